/*
 * Positions the views of a form over the sizes that LayoutBuilder.scaleAll leaves, with most
 * offsets given in multiples of scale. imageview1 is the anchor. txtalias, spinalias and
 * txtcodicecondominio sit to its right, while the text fields, acswitch1 and lblprivacy stack
 * below it, and the two action buttons sit on either side of the screen centre. Each step reads a
 * left, top, width or height that an earlier step wrote, so statement order is part of the layout.
 * A key missing from views makes get return null and the call fails.
 */
package net.bradavel.appsilca.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frm_edit_profilo {
public static void LS_general(LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale){
        LayoutBuilder.setScaleRate(0.3);

        // scaleAll runs before any positioning, so every getWidth and getHeight read below returns
        // the size after scaling.
        LayoutBuilder.scaleAll(views);

// The (int) cast truncates: with scale 1.5 the offset 10*scale gives 15, and with 1.25 it gives
// 12.
views.get("imageview1").vw.setTop((int)((10d)*scale));
views.get("imageview1").vw.setLeft((int)((10d)*scale));
views.get("txtalias").vw.setTop((int)((11d)*scale));
views.get("txtalias").vw.setLeft((int)((views.get("imageview1").vw.getLeft() +(views.get("imageview1").vw.getWidth())+(10d)*scale)));
views.get("spinalias").vw.setTop((int)((10d)*scale));
views.get("spinalias").vw.setLeft((int)((views.get("imageview1").vw.getLeft() +(views.get("imageview1").vw.getWidth())+(10d)*scale)));
// Places label1 so that its bottom edge lies 9*scale below spinalias's top. With scale 1,
// spinalias top 10 and label1 height 20, label1's top is -1.
views.get("label1").vw.setTop((int)(views.get("spinalias").vw.getTop()+9d*scale-views.get("label1").vw.getHeight()));
views.get("label1").vw.setLeft((int)((views.get("spinalias").vw.getLeft())));
views.get("panel1").vw.setTop((int)((views.get("spinalias").vw.getTop() +(views.get("spinalias").vw.getHeight())+(1d)*scale)));
views.get("panel1").vw.setLeft((int)((views.get("spinalias").vw.getLeft())));
views.get("panel1").vw.setWidth((int)((views.get("spinalias").vw.getWidth())));
views.get("txtcodicecondominio").vw.setTop((int)((views.get("spinalias").vw.getTop() +(views.get("spinalias").vw.getHeight())+(3d)*scale)));
views.get("txtcodicecondominio").vw.setLeft((int)((views.get("imageview1").vw.getLeft() +(views.get("imageview1").vw.getWidth())+(10d)*scale)));
// From here each field sits 5*scale under the one before, left-aligned with imageview1. With scale
// 1, imageview1 top 10 and height 50, txtnominativo's top is 65.
views.get("txtnominativo").vw.setTop((int)((views.get("imageview1").vw.getTop() +(views.get("imageview1").vw.getHeight())+(5d)*scale)));
views.get("txtnominativo").vw.setLeft((int)((views.get("imageview1").vw.getLeft())));
views.get("txtindirizzo").vw.setTop((int)((views.get("txtnominativo").vw.getTop() +(views.get("txtnominativo").vw.getHeight())+(5d)*scale)));
views.get("txtindirizzo").vw.setLeft((int)((views.get("imageview1").vw.getLeft())));
views.get("txtcomune").vw.setTop((int)((views.get("txtindirizzo").vw.getTop() +(views.get("txtindirizzo").vw.getHeight())+(5d)*scale)));
views.get("txtcomune").vw.setLeft((int)((views.get("imageview1").vw.getLeft())));
views.get("txtscala").vw.setTop((int)((views.get("txtcomune").vw.getTop() +(views.get("txtcomune").vw.getHeight())+(5d)*scale)));
views.get("txtscala").vw.setLeft((int)((views.get("imageview1").vw.getLeft())));
views.get("txtpiano").vw.setTop((int)((views.get("txtscala").vw.getTop() +(views.get("txtscala").vw.getHeight())+(5d)*scale)));
views.get("txtpiano").vw.setLeft((int)((views.get("imageview1").vw.getLeft())));
views.get("txttel").vw.setTop((int)((views.get("txtpiano").vw.getTop() +(views.get("txtpiano").vw.getHeight())+(5d)*scale)));
views.get("txttel").vw.setLeft((int)((views.get("imageview1").vw.getLeft())));
views.get("txtemail").vw.setTop((int)((views.get("txttel").vw.getTop() +(views.get("txttel").vw.getHeight())+(5d)*scale)));
views.get("txtemail").vw.setLeft((int)((views.get("imageview1").vw.getLeft())));
views.get("acswitch1").vw.setTop((int)((views.get("txtemail").vw.getTop() +(views.get("txtemail").vw.getHeight())+(5d)*scale)));
views.get("acswitch1").vw.setLeft((int)((views.get("imageview1").vw.getLeft())));
views.get("lblprivacy").vw.setLeft((int)((views.get("acswitch1").vw.getLeft() +(views.get("acswitch1").vw.getWidth())+(5d)*scale)));
views.get("lblprivacy").vw.setTop((int)((views.get("acswitch1").vw.getTop())));
views.get("acbtn_ok").vw.setTop((int)((views.get("lblprivacy").vw.getTop() +(views.get("lblprivacy").vw.getHeight())+(5d)*scale)));
// acbtn_ok is centred 60*scale right of mid-screen and acbtn_nok 60*scale left of it. With width
// 720, scale 2 and buttons 200 wide, ok starts at 380 and nok at 140, leaving 40 between them.
views.get("acbtn_ok").vw.setLeft((int)((0.5d *width+(60d)*scale-(views.get("acbtn_ok").vw.getWidth())/2)));
views.get("acbtn_nok").vw.setTop((int)((views.get("acbtn_ok").vw.getTop())));
views.get("acbtn_nok").vw.setLeft((int)((0.5d *width-(60d)*scale-(views.get("acbtn_nok").vw.getWidth())/2)));
}
}
