/*
 * Scales every view, stretches imageview1 over the whole screen and centres btnesci horizontally,
 * 10 scaled units above the bottom edge.
 */
package net.bradavel.appsilca.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmshowimage2 {
    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(views);
views.get("imageview1").vw.setTop((int)(0.0*height));
views.get("imageview1").vw.setWidth((int)(1.0*width));
views.get("imageview1").vw.setTop((int)(0.0*height));
views.get("imageview1").vw.setHeight((int)(1.0*height - 0.0*height));
// The division is an int division, so an odd width is truncated: a 320 wide screen and a 101 wide
// button give 160 - 50 = 110.
views.get("btnesci").vw.setLeft((int)(0.5*width - (views.get("btnesci").vw.getWidth())/2));
views.get("btnesci").vw.setTop((int)(1.0*height - views.get("btnesci").vw.getHeight() - 10.0*scale));
    }
}
