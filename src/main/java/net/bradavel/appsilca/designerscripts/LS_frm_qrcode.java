/*
 * Sets the positions and sizes of the views of a QR code screen as fractions of the screen width
 * and height, with names used as map keys. LS_320x480_1 places the p1 panel, an overlapping qrcrv
 * view and a row of buttons. LS_general does not set the buttons, cb1, b2 or imageview2, and,
 * unlike LS_320x480_1, calls scaleAll first. A name missing from the map makes get return null and
 * the call throws.
 */
package net.bradavel.appsilca.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frm_qrcode {
    public static void LS_320x480_1(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
views.get("p1").vw.setLeft((int)(0.05*width));
views.get("p1").vw.setTop((int)(0.05*height));
views.get("p1").vw.setWidth((int)(0.9*width));
views.get("p1").vw.setHeight((int)(0.55*height));
// qrcrv is pulled left by 3% and up by 5% of p1, so it overlaps p1's corner; for 320x480, p1 is
// 16,24 at 288x264, giving qrcrv 7,10 at 273x242 after int truncation.
views.get("qrcrv").vw.setLeft((int)(views.get("p1").vw.getLeft()-(0.03*views.get("p1").vw.getWidth())));
views.get("qrcrv").vw.setTop((int)(views.get("p1").vw.getTop()-(0.05*views.get("p1").vw.getHeight())));
views.get("qrcrv").vw.setWidth((int)(views.get("p1").vw.getWidth()*0.95));
views.get("qrcrv").vw.setHeight((int)(0.92*views.get("p1").vw.getHeight()));
views.get("b1").vw.setLeft((int)(views.get("p1").vw.getLeft()));
// The button row sits 5% of the height below p1's bottom: 24+264+24 = 312 on a 480 high screen.
views.get("b1").vw.setTop((int)(views.get("p1").vw.getTop() + views.get("p1").vw.getHeight() + 0.05*height));
views.get("b1").vw.setWidth((int)(0.3*width));
views.get("b1").vw.setHeight((int)(0.1*height));
// Each button is placed from the right edge of the one before it, so b1 must be set first: b3 left
// = 16+96+6.4, truncated to 118.
views.get("b3").vw.setLeft((int)(views.get("b1").vw.getLeft() + views.get("b1").vw.getWidth() + 0.02*width));
views.get("b3").vw.setTop((int)(views.get("b1").vw.getTop()));
views.get("b3").vw.setWidth((int)(0.18*width));
views.get("b3").vw.setHeight((int)(views.get("b1").vw.getHeight()));
views.get("btnesci").vw.setLeft((int)(views.get("b3").vw.getLeft() + views.get("b3").vw.getWidth() + 0.05*width));
views.get("btnesci").vw.setTop((int)(views.get("b1").vw.getTop()));
views.get("btnesci").vw.setWidth((int)(0.18*width));
views.get("btnesci").vw.setHeight((int)(views.get("b1").vw.getHeight()));
// Only the top is set for cb1 and b2, so their left edge and size stay as the layout defines them.
views.get("cb1").vw.setTop((int)views.get("b3").vw.getTop());
views.get("b2").vw.setTop((int)views.get("b3").vw.getTop());
// Uses imageview2's current height to put its bottom at 97% of the screen height.
views.get("imageview2").vw.setTop((int) (0.97*height - views.get("imageview2").vw.getHeight() ));
views.get("imageview2").vw.setLeft((int)(0.05*width));
    }
    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(views);
views.get("p1").vw.setLeft((int)(width*0.05));
views.get("p1").vw.setTop((int)(height*0.05));
views.get("p1").vw.setWidth((int)(0.9*width));
views.get("p1").vw.setHeight((int)(height*0.3));
views.get("qrcrv").vw.setLeft((int)(views.get("p1").vw.getLeft()-(0.03*views.get("p1").vw.getWidth())));
views.get("qrcrv").vw.setTop((int)(views.get("p1").vw.getTop()-(views.get("p1").vw.getHeight()*0.05)));
views.get("qrcrv").vw.setWidth((int)(views.get("p1").vw.getWidth()*0.95));
views.get("qrcrv").vw.setHeight((int)(0.92*views.get("p1").vw.getHeight()));
    }
}
