/*
 * Scales all views, then sets both label1 and label2 to the full width of the layout, leaving
 * their height and position unchanged.
 */
package net.bradavel.appsilca.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lay_ulv_storico {
    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(views);
views.get("label1").vw.setWidth((int)(width*1.0));
views.get("label2").vw.setWidth((int)(width*1.0));
    }
}
