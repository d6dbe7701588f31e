/*
 * Launches the app from main_2 and checks the home screen under Robolectric. The first test reads
 * the version label and clicks each mode image, expecting the matching reading activity. The
 * second clicks the bottom menu icons in order and, for the last one, lets info start and reads
 * its label.
 */
package net.bradavel.appsilca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import host.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /** Taps the view and returns the class name of the activity it started (not run yet). */
    private static String started(View v) {
        assertTrue(v.performClick());
        Intent i = shadowOf(AndroidHost.app()).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees only the intent
        // from its own click.
        return i.getComponent().getClassName();
    }

    @Test
    public void eachModeImageOpensItsReadingScreen() {
        AndroidHost host = new AndroidHost();
        host.launch(main_2.class);
        home h = (home) host.top();
        assertTrue(h._lblver.getText().endsWith("1.0"));
        assertEquals(lettura_qrcode.class.getName(), started(h._imgqrcode.getObject()));
        assertEquals(lettura_normale.class.getName(), started(h._imgcontatore.getObject()));
        assertEquals(lettura_no_foto.class.getName(), started(h._imgnofoto.getObject()));
        assertEquals(lettura_gas.class.getName(), started(h._img_gas.getObject()));
    }

    @Test
    public void bottomMenuIconsOpenHomeHistoryProfilesAndInfo() {
        AndroidHost host = new AndroidHost();
        host.launch(main_2.class);
        home h = (home) host.top();
        // The icons are the children of the bottom menu's first child, at positions 0 to 3.
        ViewGroup icons = (ViewGroup) h._asbottommenu1.getObject().getChildAt(0);
        assertEquals(home.class.getName(), started(icons.getChildAt(0)));
        assertEquals(storico.class.getName(), started(icons.getChildAt(1)));
        assertEquals(profilo.class.getName(), started(icons.getChildAt(2)));
        // The fourth icon is clicked without using started, and after pump the test expects info
        // at the top so its label can be read.
        icons.getChildAt(3).performClick();
        host.pump();
        info i = (info) host.top();
        assertEquals("AppSilca 1.0", i._label1.getText());
    }
}
