package net.bradavel.appsilca;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

/**
 * The bottom menu (asbottommenu1 of frm_home and frm_profilo), created by the layout loader in place
 * of its designer placeholder: four icons in a row, home, history (storico, the second), profiles and
 * info, each opening its screen. It wraps the designer's base panel, so the designer scripts move it.
 */
public class asbottommenu extends ViewWrapper<android.view.ViewGroup> implements Common.DesignerCustomView {
    private static final String[] _icons = {"menu_home.png", "menu_storico.png", "menu_profili.png", "menu_info.png"};
    private static final Class<?>[] _screens = {home.class, storico.class, profilo.class, info.class};

    public void _initialize(BA _ba, Object _activityclass, String _eventname) {
        ba = _ba;
        eventName = _eventname;
    }

    public void DesignerCreateView(PanelWrapper _base, LabelWrapper _lbl, Map _props) {
        setObject(_base.getObject());
        _base.setColor(0xFFECEFF1);
        // the icons share the base's width, whatever size the designer script gives it
        LinearLayout row = new LinearLayout(ba.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        _base.AddView(row, 0, 0, -1, -1);
        for (int i = 0; i < _icons.length; i++) {
            ImageView icon = new ImageView(ba.context);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            try {
                icon.setImageBitmap(Common.LoadBitmap(File.getDirAssets(), _icons[i]).getObject());
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            final Class<?> screen = _screens[i];
            icon.setOnClickListener((View v) -> _openscreen(screen));
            row.addView(icon, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private void _openscreen(Class<?> _screen) {
        try {
            Common.StartActivity(ba, (Object) _screen);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
