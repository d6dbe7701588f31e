/*
 * Stacks the content of a screen: imglogo is centred at the top, panel1 is centred beneath it and
 * stretched down towards asbottommenu1, a centred column of labels and images sits inside panel1,
 * and lblver sits just under panel1. asbottommenu1 is never moved here, so panel1's height depends
 * on where scaleAll left it.
 */
package net.bradavel.appsilca.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frm_home {
public static void LS_general(LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale){
        LayoutBuilder.setScaleRate(0.3);

        LayoutBuilder.scaleAll(views);

views.get("imglogo").vw.setTop((int)((10d)*scale));
views.get("imglogo").vw.setLeft((int)((0.5d *width-(views.get("imglogo").vw.getWidth())/2)));
views.get("panel1").vw.setLeft((int)((0.5d *width-(views.get("panel1").vw.getWidth())/2)));
views.get("panel1").vw.setTop((int)((views.get("imglogo").vw.getTop() +(views.get("imglogo").vw.getHeight())+(10d)*scale)));
// panel1 ends 30*scale above asbottommenu1's top. With asbottommenu1 top 1100, panel1 top 200 and
// scale 2, the height is 840.
views.get("panel1").vw.setHeight((int)((views.get("asbottommenu1").vw.getTop()-(views.get("panel1").vw.getTop())-(30d)*scale)));
// Children are centred on panel1's width rather than the screen's, and label1 starts at top 0, so
// these coordinates are within panel1. A panel1 600 wide and a label1 200 wide give left 200.
views.get("label1").vw.setLeft((int)((views.get("panel1").vw.getWidth()/2d -(views.get("label1").vw.getWidth())/2)));
views.get("label1").vw.setTop((int)((0)));
views.get("label4").vw.setLeft((int)((views.get("panel1").vw.getWidth()/2d -(views.get("label4").vw.getWidth())/2)));
views.get("label4").vw.setTop((int)((views.get("label1").vw.getTop() +(views.get("label1").vw.getHeight())+(3d)*scale)));
// Each image follows the label above it with no gap, while each label keeps 3*scale below the
// image before it.
views.get("imgqrcode").vw.setTop((int)((views.get("label4").vw.getTop() +views.get("label4").vw.getHeight()) ));
views.get("imgqrcode").vw.setLeft((int)((views.get("panel1").vw.getWidth()/2d -(views.get("imgqrcode").vw.getWidth())/2)));
views.get("label2").vw.setLeft((int)((views.get("panel1").vw.getWidth()/2d -(views.get("label2").vw.getWidth())/2)));
views.get("label2").vw.setTop((int)((views.get("imgqrcode").vw.getTop() +(views.get("imgqrcode").vw.getHeight())+(3d)*scale)));
views.get("imgcontatore").vw.setTop((int)((views.get("label2").vw.getTop() +views.get("label2").vw.getHeight()) ));
views.get("imgcontatore").vw.setLeft((int)((views.get("panel1").vw.getWidth()/2d -(views.get("imgcontatore").vw.getWidth())/2)));
views.get("label3").vw.setLeft((int)((views.get("panel1").vw.getWidth()/2d -(views.get("label3").vw.getWidth())/2)));
views.get("label3").vw.setTop((int)((views.get("imgcontatore").vw.getTop() +(views.get("imgcontatore").vw.getHeight())+(3d)*scale)));
views.get("imgnofoto").vw.setTop((int)((views.get("label3").vw.getTop() +views.get("label3").vw.getHeight()) ));
views.get("imgnofoto").vw.setLeft((int)((views.get("panel1").vw.getWidth()/2d -(views.get("imgnofoto").vw.getWidth())/2)));
views.get("img_gas").vw.setLeft((int)((views.get("panel1").vw.getWidth()/2d -(views.get("img_gas").vw.getWidth())/2)));
// The 8 here is not scaled, unlike the 3*scale gaps above.
views.get("img_gas").vw.setTop((int)((views.get("imgnofoto").vw.getTop() +(views.get("imgnofoto").vw.getHeight())+(8d))));
views.get("lblver").vw.setTop((int)((views.get("panel1").vw.getTop() +(views.get("panel1").vw.getHeight())+(0.005d *height))));
views.get("lblver").vw.setLeft((int)((views.get("panel1").vw.getLeft())));
}
}
