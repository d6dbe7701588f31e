// Stand-in for B4A's ScrollViewWrapper: a vertical ScrollView holding one panel (getPanel) whose
// height follows the views added to it.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
    @Override
    protected ScrollView createView(BA ba) {
        ScrollView s = new ScrollView(ba.context);
        BALayout inner = new BALayout(ba.context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int bottom = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    ViewGroup.LayoutParams p = getChildAt(i).getLayoutParams();
                    if (p instanceof BALayout.LayoutParams)
                        bottom = Math.max(bottom, ((BALayout.LayoutParams) p).top + getChildAt(i).getMeasuredHeight());
                }
                setMeasuredDimension(getMeasuredWidth(), bottom);
            }
        };
        s.addView(inner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return s;
    }

    /** The panel inside the scroll view; rows are added to it. */
    public PanelWrapper getPanel() {
        PanelWrapper p = new PanelWrapper();
        p.setObject((ViewGroup) getObject().getChildAt(0));
        return p;
    }
}
