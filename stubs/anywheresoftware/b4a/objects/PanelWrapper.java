// Stand-in for B4A's PanelWrapper: a BALayout that holds views and loads layouts.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class PanelWrapper extends ViewWrapper<android.view.ViewGroup> {
    @Override
    protected android.view.ViewGroup createView(BA ba) {
        return new BALayout(ba.context);
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    public int getNumberOfViews() {
        return getObject().getChildCount();
    }

    public ViewWrapper<View> GetView(int index) {
        ViewWrapper<View> w = new ViewWrapper<View>();
        w.setObject(getObject().getChildAt(index));
        return w;
    }

    public void RemoveAllViews() {
        getObject().removeAllViews();
    }

    /** Loads the layout file into this panel, sized as the panel is. */
    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        LayoutBuilder.loadLayout(layoutFile, ba, this, getWidth(), getHeight());
    }
}
