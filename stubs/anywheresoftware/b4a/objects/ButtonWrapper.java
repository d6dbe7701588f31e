// Stand-in for B4A's ButtonWrapper (an Android Button).
package anywheresoftware.b4a.objects;

import android.widget.Button;

import anywheresoftware.b4a.BA;

public class ButtonWrapper extends TextViewWrapper<Button> {
    @Override
    protected Button createView(BA ba) {
        Button b = new Button(ba.context);
        // The designer gives buttons their size: no minimum width, and a small padding, so that
        // a word fits on one line.
        int pad = (int) (4 * ba.context.getResources().getDisplayMetrics().density);
        b.setMinWidth(0);
        b.setMinimumWidth(0);
        b.setPadding(pad, pad, pad, pad);
        return b;
    }
}
