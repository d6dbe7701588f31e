/*
 * Exercises the profile list and the profile editor. From home it opens profilo and taps a row to
 * open editprofilo, filling its fields through the activity's static mostCurrent instance. It then
 * checks the contatori table, the set_cliente records posted to the StudioServer, the list rows
 * and the messages shown. The tests expect OK to be enabled once the switch is on with valid
 * fields. A bad character turns the switch off with a box, and a duplicate alias shows a box
 * instead of saving.
 */
package net.bradavel.appsilca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.TextView;

import host.AndroidHost;
import studio.StudioServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfiloTest {
    private StudioServer server;
    private AndroidHost host;

    @Before
    public void start() throws Exception {
        server = StudioServer.start();
        host = new AndroidHost();
        host.launch(main_2.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** From home, as its menu does: the profile list; the rows of ulv1 (the first one adds). */
    private ViewGroup openProfiles() {
        host.top().startActivity(new Intent(host.top(), profilo.class));
        host.pump();
        assertTrue(host.top() instanceof profilo);
        // The panel's children are the list rows: row 0 is the add row and saved profiles follow
        // it.
        return profilo.mostCurrent._ulv1.getPanel().getObject();
    }

    private void tapRow(int index) {
        // Clicking any row must open the editor: row 0 opens an empty one, and a saved profile's
        // row opens with its values.
        profilo.mostCurrent._ulv1.getPanel().getObject().getChildAt(index).performClick();
        host.pump();
        assertTrue(host.top() instanceof editprofilo);
    }

    private static void fill(String alias, String code, String name) {
        editprofilo e = editprofilo.mostCurrent;
        // IndexOf gives the alias's position in the spinner, so the alias must be one of its
        // items.
        e._spinalias.setSelectedIndex(e._spinalias.IndexOf(alias));
        e._txtcodicecondominio.setText(code);
        e._txtnominativo.setText(name);
        e._txtindirizzo.setText("Via Roma, 1");
        e._txtcomune.setText("Torino");
        e._txttel.setText("0111234567");
    }

    private static void switchOn() {
        editprofilo.mostCurrent._acswitch1.getObject().performClick();
    }

    private static int rows(String where) {
        // where is appended as raw SQL, so an empty string counts every profile.
        Cursor c = main_2._database.ExecQuery("SELECT * FROM contatori " + where);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void addThenEditAProfileSavesItAndSendsSetClienteWithTheToken() {
        // The push token held by main_2 must already be set, since the saved profile's record is
        // expected to carry it as id10.
        String token = main_2._notifica;
        assertFalse(token.isEmpty());
        ViewGroup list = openProfiles();
        // A fresh list holds only the add row.
        assertEquals(1, list.getChildCount());

        tapRow(0);
        fill("AppartamentoA", "C123", "Rossi Mario");
        switchOn();
        assertTrue(editprofilo.mostCurrent._acbtn_ok.getEnabled());
        editprofilo.mostCurrent._acbtn_ok.getObject().performClick();
        assertTrue(host.until(() -> host.top() instanceof profilo, 5000));
        host.pump();
        assertEquals("Profilo memorizzato!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("WHERE alias_contatore='AppartamentoA' AND nominativo='Rossi Mario'"));
        Map<String, String> r = server.records.get(0);
        assertEquals("set_cliente", r.get("action"));
        assertEquals(token, r.get("id10"));
        // The test expects id11 to be 1 on this first save and 0 on the later edit.
        assertEquals("1", r.get("id11"));
        assertEquals("AppartamentoA", r.get("id12"));
        // The list is refreshed in place: the same panel now holds the add row plus the new
        // profile.
        assertEquals(2, list.getChildCount());
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        assertEquals("AppartamentoA", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("C123", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals("Rossi Mario", ((TextView) row.getChildAt(2)).getText().toString());
        // After one save the global profile count is 1.
        assertEquals(1, main_2._g_numprofili);

        tapRow(1);
        assertEquals("Rossi Mario", editprofilo.mostCurrent._txtnominativo.getText());
        editprofilo.mostCurrent._txtnominativo.setText("Bianchi Anna");
        switchOn();
        editprofilo.mostCurrent._acbtn_ok.getObject().performClick();
        assertTrue(host.until(() -> host.top() instanceof profilo, 5000));
        host.pump();
        assertEquals(1, rows("WHERE nominativo='Bianchi Anna'"));
        // One row in total shows the edit updated the profile rather than adding a second one.
        assertEquals(1, rows(""));
        assertEquals(2, server.records.size());
        assertEquals("0", server.records.get(1).get("id11"));
        assertEquals(token, server.records.get(1).get("id10"));
        assertEquals("Bianchi Anna", ((TextView) ((ViewGroup) list.getChildAt(1)).getChildAt(2)).getText().toString());
    }

    @Test
    public void aCharacterNotAllowedTurnsTheSwitchOffAndLeavesOkDisabled() {
        openProfiles();
        tapRow(0);
        // The code C*12 holds an asterisk, the character the editor is expected to refuse.
        fill("AppartamentoB", "C*12", "Rossi Mario");
        // The box about the bad character opens during the switch click, so its answer is queued
        // before that click.
        AndroidHost.answer(AlertDialog.BUTTON_POSITIVE);
        switchOn();
        assertFalse(editprofilo.mostCurrent._acswitch1.getChecked());
        assertFalse(editprofilo.mostCurrent._acbtn_ok.getEnabled());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("CODICE CONDOMINIO"));
    }

    @Test
    public void anAliasAlreadyUsedShowsTheDuplicateMessageAndSendsNothing() {
        // The clashing profile needs only a name and the alias; the other columns stay empty.
        main_2._database.ExecNonQuery("INSERT INTO contatori (nominativo, alias_contatore) VALUES ('Verdi Luca', 'BoxA')");
        openProfiles();
        tapRow(0);
        fill("BoxA", "C9", "Neri Paolo");
        switchOn();
        // The answer is queued before OK because the duplicate box appears during that click.
        AndroidHost.answer(AlertDialog.BUTTON_POSITIVE);
        editprofilo.mostCurrent._acbtn_ok.getObject().performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("stesso IDENTIFICATIVO CONTATORE"));
        host.pump();
        // The editor stays on top and the table keeps only the seeded row.
        assertTrue(host.top() instanceof editprofilo);
        assertEquals(1, rows(""));
        assertTrue(server.records.isEmpty());
    }
}
