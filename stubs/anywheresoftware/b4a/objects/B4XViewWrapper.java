// Stand-in for B4A's B4XViewWrapper: a view seen the cross-platform way, and the XUI object.
package anywheresoftware.b4a.objects;

import android.view.View;

public class B4XViewWrapper extends ViewWrapper<View> {
    public static class XUI {
    }
}
