/*
 * Scales every view, then puts imageview1 10 scaled units from the top left, with label1 beside it
 * and ulv1 below it, each with a 10 unit gap.
 */
package net.bradavel.appsilca.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frm_storico {
    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(views);
views.get("imageview1").vw.setTop((int)(10.0*scale));
views.get("imageview1").vw.setLeft((int)(10.0*scale));
views.get("label1").vw.setTop((int)(10.0*scale));
// label1's left depends on imageview1's left and width, so imageview1 must be placed first.
views.get("label1").vw.setLeft((int)(views.get("imageview1").vw.getLeft() + views.get("imageview1").vw.getWidth() +10.0*scale));
views.get("ulv1").vw.setTop((int)(views.get("imageview1").vw.getTop() + views.get("imageview1").vw.getHeight() +10.0*scale));
    }
}
