/*
 * Places imageview1 10*scale from the top-left corner and label1 beside it at the same top, then
 * centres label2 horizontally after scaleAll.
 */
package net.bradavel.appsilca.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frm_info {
public static void LS_general(LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale){
        LayoutBuilder.setScaleRate(0.3);

        LayoutBuilder.scaleAll(views);

views.get("imageview1").vw.setTop((int)((10d)*scale));
views.get("imageview1").vw.setLeft((int)((10d)*scale));
views.get("label1").vw.setTop((int)((10d)*scale));
views.get("label1").vw.setLeft((int)((views.get("imageview1").vw.getLeft() +(views.get("imageview1").vw.getWidth())+(10d)*scale)));
// Only label2's left changes; its top stays where scaleAll put it.
views.get("label2").vw.setLeft((int)((0.5d *width-(views.get("label2").vw.getWidth())/2)));
}
}
