/*
 * Arranges a form in which panel1 is a large area and imageview1 copies its bounds. Beneath them
 * is a row of four buttons with chkauto under the first, and at the bottom imageview2 sits with
 * label1 beside it. LS_320x480_1 works only in fractions of width and height and never calls
 * scaleAll. LS_general scales every view first and then repositions only panel1, so all other
 * views keep their scaled designer positions.
 */
package net.bradavel.appsilca.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frm_foto_gas {
public static void LS_320x480_1(LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale){
        LayoutBuilder.setScaleRate(0.3);

views.get("panel1").vw.setLeft((int)((0.05d *width)));
views.get("panel1").vw.setTop((int)((0.05d *height)));
views.get("panel1").vw.setWidth((int)((0.9d *width)));
views.get("panel1").vw.setHeight((int)((0.55d *height)));
views.get("b1").vw.setLeft((int)((views.get("panel1").vw.getLeft())));
views.get("b1").vw.setTop((int)((views.get("panel1").vw.getTop() +(views.get("panel1").vw.getHeight())+(0.05d *height))));
views.get("b1").vw.setWidth((int)((0.2d *width)));
views.get("b1").vw.setHeight((int)((0.1d *height)));
// Each button's left is read from the previous button's right edge plus a fraction of width. With
// width 320: b1 starts at 16 and is 64 wide, b3 at 86, btnesci at 159, and b4 at 248, ending at
// 312.
views.get("b3").vw.setLeft((int)((views.get("b1").vw.getLeft() +(views.get("b1").vw.getWidth())+(0.02d *width))));
views.get("b3").vw.setTop((int)((views.get("b1").vw.getTop())));
views.get("b3").vw.setWidth((int)((0.18d *width)));
views.get("b3").vw.setHeight((int)((views.get("b1").vw.getHeight())));
views.get("btnesci").vw.setLeft((int)((views.get("b3").vw.getLeft() +(views.get("b3").vw.getWidth())+(0.05d *width))));
views.get("btnesci").vw.setTop((int)((views.get("b1").vw.getTop())));
views.get("btnesci").vw.setWidth((int)((0.18d *width)));
views.get("btnesci").vw.setHeight((int)((views.get("b1").vw.getHeight())));
views.get("b4").vw.setLeft((int)((views.get("btnesci").vw.getLeft() +(views.get("btnesci").vw.getWidth())+(0.1d *width))));
views.get("b4").vw.setTop((int)((views.get("panel1").vw.getTop() +(views.get("panel1").vw.getHeight())+(0.05d *height))));
views.get("b4").vw.setWidth((int)((0.2d *width)));
views.get("b4").vw.setHeight((int)((0.1d *height)));
views.get("chkauto").vw.setLeft((int)((views.get("b1").vw.getLeft())));
views.get("chkauto").vw.setTop((int)((views.get("b1").vw.getTop() +(views.get("b1").vw.getHeight())+(0.01d *height))));
views.get("imageview2").vw.setTop((int)((0.97d *height-(views.get("imageview2").vw.getHeight())) ));
views.get("imageview2").vw.setLeft((int)((0.05d *width)));
// The 15 added here is not multiplied by scale, so the gap between imageview2 and label1 stays 15
// pixels on every screen.
views.get("label1").vw.setLeft((int)((views.get("imageview2").vw.getLeft() +(views.get("imageview2").vw.getWidth())+(15d))));
views.get("label1").vw.setTop((int)((views.get("imageview2").vw.getTop())));
// imageview1 copies panel1's bounds, so it must come after the panel1 lines. Moved above them, it
// would copy the earlier values.
views.get("imageview1").vw.setTop((int)((views.get("panel1").vw.getTop())));
views.get("imageview1").vw.setLeft((int)((views.get("panel1").vw.getLeft())));
views.get("imageview1").vw.setHeight((int)((views.get("panel1").vw.getHeight())));
views.get("imageview1").vw.setWidth((int)((views.get("panel1").vw.getWidth())));
}
public static void LS_general(LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale){
        LayoutBuilder.setScaleRate(0.3);

        LayoutBuilder.scaleAll(views);

views.get("panel1").vw.setLeft((int)((width*(0.05d))));
views.get("panel1").vw.setTop((int)((height*(0.05d))));
views.get("panel1").vw.setWidth((int)((0.9d *width)));
views.get("panel1").vw.setHeight((int)((height*(0.3d))));
}
}
