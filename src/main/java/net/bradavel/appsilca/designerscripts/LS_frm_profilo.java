/*
 * Puts imageview1 and label1 side by side 10*scale from the top, then fills the space below with
 * ulv1, whose height is taken from asbottommenu1's position after scaleAll.
 */
package net.bradavel.appsilca.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frm_profilo {
public static void LS_general(LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale){
        LayoutBuilder.setScaleRate(0.3);

        LayoutBuilder.scaleAll(views);

views.get("imageview1").vw.setTop((int)((10d)*scale));
views.get("imageview1").vw.setLeft((int)((10d)*scale));
views.get("label1").vw.setTop((int)((10d)*scale));
views.get("label1").vw.setLeft((int)((views.get("imageview1").vw.getLeft() +(views.get("imageview1").vw.getWidth())+(10d)*scale)));
// ulv1's top must be set before its height, since the next line subtracts it. With imageview1 top
// 10, height 50 and scale 1, ulv1's top is 70.
views.get("ulv1").vw.setTop((int)((views.get("imageview1").vw.getTop() +(views.get("imageview1").vw.getHeight())+(10d)*scale)));
// Stretches ulv1 so that its bottom is 20*scale above asbottommenu1's top.
views.get("ulv1").vw.setHeight((int)((views.get("asbottommenu1").vw.getTop()-(20d)*scale-(views.get("ulv1").vw.getTop()))));
}
}
