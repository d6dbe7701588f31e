// Stand-in for B4A's TextViewWrapper: text members shared by labels, buttons and edit texts.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {
    public String getText() {
        return String.valueOf(getObject().getText());
    }

    public void setText(CharSequence text) {
        getObject().setText(text);
    }

    public float getTextSize() {
        // Gives pixels, not the sp that setTextSize takes; B4A's TextSize reads back in sp.
        return getObject().getTextSize();
    }

    public void setTextSize(float size) {
        getObject().setTextSize(size);
    }

    public void setTextColor(int color) {
        getObject().setTextColor(color);
    }

    public void setGravity(int gravity) {
        getObject().setGravity(gravity);
    }

    @SuppressWarnings("unchecked")
    protected T textView(BA ba) {
        return (T) new TextView(ba.context);
    }
}
