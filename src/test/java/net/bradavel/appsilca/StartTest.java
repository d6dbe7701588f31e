/*
 * Launching the main activity under Robolectric must leave exactly one screen, the home screen, on
 * the host's stack, and must have created both the contatori and letture tables.
 */
package net.bradavel.appsilca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import host.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startingMainEndsOnHomeWithBothTables() {
        AndroidHost host = new AndroidHost();
        host.launch(main_2.class);
        assertTrue(host.top() instanceof home);
        assertEquals(1, host.stack.size());
        // sqlite_master lists the database's schema objects, and the filter counts only these two
        // table names, so 2 means both exist.
        Cursor c = main_2._database.ExecQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN ('contatori','letture')");
        assertEquals(2, c.getCount());
        c.close();
    }
}
