// Stand-in for the CustomToast library: a toast with a gravity and offsets.
package com.rootsoft.customtoast;

import android.widget.Toast;

import anywheresoftware.b4a.BA;

public class CustomToast {
    private BA ba;

    public void Initialize(BA ba) {
        this.ba = ba;
    }

    /** Shows the text; a duration over 3 counts as long. */
    public void Show(CharSequence text, int duration, int gravity, int xOffset, int yOffset) {
        Toast t = Toast.makeText(BA.applicationContext, text, duration > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        t.setGravity(gravity, xOffset, yOffset);
        t.show();
    }
}
