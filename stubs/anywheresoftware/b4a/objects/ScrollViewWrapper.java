// Stand-in for B4A's ScrollViewWrapper: a vertical ScrollView whose inner panel holds the views;
// the inner panel's Height is how far the content scrolls.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
    private final PanelWrapper panel = new PanelWrapper() {
        @Override
        public int getHeight() {
            return getObject().getMinimumHeight();
        }

        @Override
        public void setHeight(int height) {
            getObject().setMinimumHeight(height);
            getObject().requestLayout();
        }
    };

    @Override
    protected ScrollView createView(BA ba) {
        ScrollView sv = new ScrollView(ba.context);
        BALayout inner = new BALayout(ba.context);
        sv.addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.setObject(inner);
        return sv;
    }

    public PanelWrapper getPanel() {
        return panel;
    }
}
