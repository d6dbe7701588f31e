// Stand-in for B4A's Phone library: settings, data state, keyboard, wake lock and the content chooser.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;

public class Phone {
    /** A value of Settings.Secure (or Settings.Global, where it lives there), as text. */
    public static String GetSettings(String name) {
        String v = Settings.Secure.getString(BA.applicationContext.getContentResolver(), name);
        if (v == null)
            v = Settings.Global.getString(BA.applicationContext.getContentResolver(), name);
        return v == null ? "" : v;
    }

    /** The mobile data state: CONNECTED, DISCONNECTED, CONNECTING, SUSPENDED or UNKNOWN. */
    @SuppressWarnings("deprecation")
    public static String GetDataState() {
        ConnectivityManager cm = (ConnectivityManager) BA.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (ni == null)
            return "DISCONNECTED";
        // Gives the name of a NetworkInfo.State, so DISCONNECTING can also come back. In B4A's
        // Phone the value comes from the telephony data state, which has no DISCONNECTING.
        return ni.getState().toString();
    }

    public static void HideKeyboard(ActivityWrapper activity) {
        Activity a = (Activity) activity.getObject().getContext();
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getObject().getWindowToken(), 0);
    }

    /** Keeps the device awake while a reading is sent. */
    public static class PhoneWakeState {
        private static PowerManager.WakeLock lock;

        @SuppressWarnings("deprecation")
        public static void KeepAlive(BA ba, boolean brightScreen) {
            if (lock == null) {
                PowerManager pm = (PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE);
                lock = pm.newWakeLock(brightScreen ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK, "B4A:keepalive");
            }
            if (!lock.isHeld())
                lock.acquire();
        }

        public static void ReleaseKeepAlive() {
            if (lock != null && lock.isHeld())
                lock.release();
        }
    }

    /** Lets the user pick a file (ACTION_GET_CONTENT); raises <event>_result(success, dir, filename). */
    public static class ContentChooser {
        private String eventName;

        public void Initialize(String eventName) {
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        public boolean IsInitialized() {
            return eventName != null;
        }

        public void Show(final BA ba, String mimeType, String title) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType(mimeType);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            ba.startActivityForResult((resultCode, intent) -> {
                if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null)
                    ba.raiseEvent(null, eventName + "_result", true, anywheresoftware.b4a.objects.streams.File.CONTENT,
                            intent.getData().toString());
                else
                    ba.raiseEvent(null, eventName + "_result", false, "", "");
            }, Intent.createChooser(i, title));
        }
    }
}
