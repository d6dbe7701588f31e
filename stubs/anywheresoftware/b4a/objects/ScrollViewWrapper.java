// Stand-in for B4A's ScrollViewWrapper: a vertical ScrollView holding one panel (getPanel) whose
// height follows the views added to it, or the Height set on it when that is larger.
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
        ScrollView s = new ScrollView(ba.context);
        BALayout inner = new BALayout(ba.context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int bottom = getMinimumHeight();
                for (int i = 0; i < getChildCount(); i++) {
                    ViewGroup.LayoutParams p = getChildAt(i).getLayoutParams();
                    if (p instanceof BALayout.LayoutParams)
                        bottom = Math.max(bottom, ((BALayout.LayoutParams) p).top + getChildAt(i).getMeasuredHeight());
                }
                setMeasuredDimension(getMeasuredWidth(), bottom);
            }
        };
        s.addView(inner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        panel.setObject(inner);
        return s;
    }

    /** The panel inside the scroll view; rows are added to it. */
    public PanelWrapper getPanel() {
        return panel;
    }
}
