/*
 * Lays out a header of imageview1 and label1, then a centred stack of lblintegerpos0,
 * lblintegerpos and edittext1. b1 and btnesci form a bottom row split around the screen centre.
 */
package net.bradavel.appsilca.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frm_lettura_no_foto {
public static void LS_general(LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale){
        LayoutBuilder.setScaleRate(0.3);

        LayoutBuilder.scaleAll(views);

views.get("imageview1").vw.setTop((int)((10d)*scale));
views.get("imageview1").vw.setLeft((int)((10d)*scale));
views.get("label1").vw.setTop((int)((10d)*scale));
views.get("label1").vw.setLeft((int)((views.get("imageview1").vw.getLeft() +(views.get("imageview1").vw.getWidth())+(10d)*scale)));
views.get("lblintegerpos0").vw.setLeft((int)((0.5d *width-(views.get("lblintegerpos0").vw.getWidth())/2)));
views.get("lblintegerpos").vw.setLeft((int)((0.5d *width-(views.get("lblintegerpos").vw.getWidth())/2)));
views.get("lblintegerpos0").vw.setTop((int)((views.get("imageview1").vw.getTop() +(views.get("imageview1").vw.getHeight())+(20d)*scale)));
views.get("lblintegerpos").vw.setTop((int)((views.get("lblintegerpos0").vw.getTop() +(views.get("lblintegerpos0").vw.getHeight()))));
// edittext1 takes lblintegerpos's top, so the two share one row.
views.get("edittext1").vw.setTop((int)((views.get("lblintegerpos").vw.getTop())));
views.get("edittext1").vw.setLeft((int)((0.5d *width-(views.get("edittext1").vw.getWidth())/2)));
views.get("b1").vw.setTop((int)(1d *height-(40d)*scale-(views.get("b1").vw.getHeight())));
// btnesci copies b1's top, so b1's top must be set first.
views.get("btnesci").vw.setTop((int)((views.get("b1").vw.getTop())));
// b1's right edge and btnesci's left edge sit 10*scale on either side of centre. With width 720
// and scale 2 they are at 340 and 380.
views.get("b1").vw.setLeft((int)((0.5d *width-(scale*10d)-(views.get("b1").vw.getWidth()))));
views.get("btnesci").vw.setLeft((int)((0.5d *width+(scale*10d))));
}
}
