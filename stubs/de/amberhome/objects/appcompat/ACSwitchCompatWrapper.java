// Stand-in for the AppCompat library's switch: Android's own Switch, raising <event>_checkedchange.
package de.amberhome.objects.appcompat;

import android.widget.Switch;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;

public class ACSwitchCompatWrapper extends CompoundButtonWrapper<Switch> {
    @Override
    protected Switch createView(BA ba) {
        return new Switch(ba.context);
    }
}
