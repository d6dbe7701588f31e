/*
 * Checks the history screen end to end: two readings inserted directly into letture must appear
 * newest first, each row showing "date - alias" and then its value. Tapping the older row opens
 * the reading's detail screen, which shows the photo named in nome_file. The photo is a 64x48 JPEG
 * written into the app's data folder before navigating. The detail screen's exit button must
 * return to the history list.
 */
package net.bradavel.appsilca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

import host.AndroidHost;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoricoTest {
    /**
     * Reads the text of the row's i-th child, which must be a TextView or the cast fails.
     */
    private static String text(ViewGroup row, int i) {
        return String.valueOf(((TextView) row.getChildAt(i)).getText());
    }

    @Test
    public void readingsListedNewestFirstAndPhotoShown() throws Exception {
        AndroidHost host = new AndroidHost();
        host.launch(main_2.class);
        // Emptying the table first keeps the expected row count at exactly two, whatever startup
        // left behind.
        main_2._database.ExecNonQuery("DELETE FROM letture");
        String sql = "INSERT INTO letture (data_lettura, nome_file, alias_contatore, nominativo, indirizzo, valore_lettura) VALUES (?, ?, ?, ?, ?, ?)";
        main_2._database.ExecNonQuery2(sql, Common.ArrayToList(new Object[] {"2026-11-02", "foto1.jpg", "acqua", "Rossi", "Via Roma 1", "123"}));
        // This reading is dated later but inserted second, and it has an empty file name; only the
        // first reading has a photo on disk.
        main_2._database.ExecNonQuery2(sql, Common.ArrayToList(new Object[] {"2026-12-01", "", "gas", "Rossi", "Via Roma 1", "456"}));
        // The file goes into the same folder and under the same name as stored in nome_file, so
        // the detail screen can find it.
        try (FileOutputStream out = new FileOutputStream(new java.io.File(File.getDirInternal() + "/" + main_2._datadirname, "foto1.jpg"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // history is the bottom menu's second icon
        ViewGroup icons = (ViewGroup) ((home) host.top())._asbottommenu1.getObject().getChildAt(0);
        icons.getChildAt(1).performClick();
        host.pump();
        storico s = (storico) host.top();
        ViewGroup rows = s._ulv1.getPanel().getObject();
        assertEquals(2, rows.getChildCount());
        ViewGroup newest = (ViewGroup) rows.getChildAt(0), older = (ViewGroup) rows.getChildAt(1);
        // The December reading is listed first even though it was inserted last, which shows the
        // list is sorted by date and not by insertion order.
        assertEquals("2026-12-01 - gas", text(newest, 0));
        assertTrue(text(newest, 1).contains("456"));
        assertEquals("2026-11-02 - acqua", text(older, 0));
        assertTrue(text(older, 1).contains("123"));

        older.performClick();
        host.pump();
        vedi_lettura v = (vedi_lettura) host.top();
        // A width of 64 equals the written bitmap's width, so the photo file was loaded and not
        // scaled down.
        assertEquals(64, v._imageview1.getBitmap().getWidth());
        v._btnesci.getObject().performClick();
        host.pump();
        assertTrue(host.top() instanceof storico);
    }
}
