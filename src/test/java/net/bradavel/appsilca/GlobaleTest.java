/*
 * Launches the app from main_2 under Robolectric and uses the activityBA of the home screen to
 * check globale's public helpers against controlled device state. Secure and global settings,
 * Build.SERIAL and a shadow ConnectivityManager are set before each call, so every result follows
 * from known input. Build.SERIAL is put back after use. fillMenuList is checked by filling a new
 * ListViewWrapper owned by the test.
 */
package net.bradavel.appsilca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.provider.Settings;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ListViewWrapper;
import host.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class GlobaleTest {
    @Test
    public void publicCallsFollowTheirRules() throws Exception {
        AndroidHost host = new AndroidHost();
        host.launch(main_2.class);
        BA ba = home.mostCurrent.activityBA;
        Context app = AndroidHost.app();
        ContentResolver cr = app.getContentResolver();

        // countChar
        assertEquals(2, globale.countChar(ba, "a.b.c", '.'));
        assertEquals(0, globale.countChar(ba, "abc", ';'));
        assertEquals(0, globale.countChar(ba, "", ';'));

        // getDeviceSerial: Build.SERIAL, or the android id when it is unknown
        Settings.Secure.putString(cr, Settings.Secure.ANDROID_ID, "a1b2c3");
        String serial = android.os.Build.SERIAL;
        ReflectionHelpers.setStaticField(android.os.Build.class, "SERIAL", "SER123");
        assertEquals("SER123", globale.getDeviceSerial(ba));
        ReflectionHelpers.setStaticField(android.os.Build.class, "SERIAL", "UNKNOWN");
        assertEquals("a1b2c3", globale.getDeviceSerial(ba));
        // The static field outlives this check, so the original serial is restored.
        ReflectionHelpers.setStaticField(android.os.Build.class, "SERIAL", serial);

        // getPackageName
        assertEquals("net.bradavel.appsilca", globale.getPackageName(ba));

        // isWifiEnabled: only wifi_on = 1
        Settings.Global.putInt(cr, Settings.Global.WIFI_ON, 1);
        assertTrue(globale.isWifiEnabled(ba));
        // A value of 2 being false shows that only the exact value 1 counts as on, not any nonzero
        // value.
        Settings.Global.putInt(cr, Settings.Global.WIFI_ON, 2);
        assertFalse(globale.isWifiEnabled(ba));

        // isNetworkConnected: no address; mobile data up with an address; an address with data down;
        // wifi with an address
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // After clearing, no network exists, so the first check must be false.
        shadowOf(cm).clearAllNetworks();
        assertFalse(globale.isNetworkConnected(ba));
        addNetwork(cm, 7, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED, "10.0.0.5");
        assertTrue(globale.isNetworkConnected(ba));
        shadowOf(cm).clearAllNetworks();
        // The list is cleared again, so only a disconnected mobile network with an address remains
        // and the result is false; the wifi network is then added on top of it.
        addNetwork(cm, 7, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED, "10.0.0.5");
        assertFalse(globale.isNetworkConnected(ba));
        addNetwork(cm, 8, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED, "192.168.1.20");
        assertTrue(globale.isNetworkConnected(ba));

        // getDrawableByName: a system drawable, an unknown name fails
        assertTrue(globale.getDrawableByName(ba, "btn_rating_star_on_pressed") instanceof Drawable);
        try {
            globale.getDrawableByName(ba, "no_such_drawable");
            // Reached only if the unknown name did not throw.
            fail();
        } catch (Exception e) {
            // id 0 is not a drawable
        }

        // fillMenuList fills the caller's list
        ListViewWrapper menu = new ListViewWrapper();
        assertEquals("", globale.fillMenuList(ba, menu));
        // The filled list has 8 entries, and the last one, at index 7, is "Info".
        assertEquals(8, menu.getSize());
        assertEquals("Info", menu.getObject().getItemAtPosition(7));
    }

    /**
     * Registers a shadow network with the given id and a NetworkInfo whose detailed state matches
     * state, makes it the info for that type, and gives it a single /24 address.
     */
    private static void addNetwork(ConnectivityManager cm, int id, int type, NetworkInfo.State state, String ip) throws Exception {
        Network n = ShadowNetwork.newInstance(id);
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        NetworkInfo info = ShadowNetworkInfo.newInstance(detailed, type, 0, true, state);
        shadowOf(cm).addNetwork(n, info);
        // The per-type info is replaced by each call, so the wifi call leaves the earlier mobile
        // entry in place.
        shadowOf(cm).setNetworkInfo(type, info);
        LinkProperties lp = new LinkProperties();
        lp.addLinkAddress(new LinkAddress(InetAddress.getByName(ip), 24));
        shadowOf(cm).setLinkProperties(n, lp);
    }
}
