/*
 * Checks the reading screen that sends a meter value without taking a photo. Profiles are inserted
 * straight into the app's database and reloaded, a value is typed or picked on the number wheels,
 * and the tests check the records posted to the StudioServer and the rows written to the letture
 * table. The database handle sits in main_2's static fields, so each test empties both tables
 * first. Answers to dialogs are queued with AndroidHost.answer before the action that shows them.
 */
package net.bradavel.appsilca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import anywheresoftware.b4a.keywords.Common;
import host.AndroidHost;
import studio.StudioServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LetturaNoFotoTest {
    private StudioServer server;
    private final AndroidHost host = new AndroidHost();

    @Before
    public void start() throws Exception {
        server = StudioServer.start();
        host.launch(main_2.class);
        // the process globals (and so the open database) outlive a test
        main_2._database.ExecNonQuery("DELETE FROM contatori");
        main_2._database.ExecNonQuery("DELETE FROM letture");
    }

    @After
    public void stop() {
        server.stop();
    }

    private void addProfile(String alias, String name, String code) throws Exception {
        // Only the nine listed columns are filled; the profile code goes last and is later
        // expected back as id5.
        main_2._database.ExecNonQuery2("INSERT INTO contatori (nominativo, indirizzo, comune, alias_contatore, tel, email, scala, piano, codice_condominio) VALUES (?,?,?,?,?,?,?,?,?)",
                Common.ArrayToList(new Object[] {name, "Via Roma 1", "Milano", alias, "+39 02 1234", "a@b.it", "A", "2", code}));
        // main_2._caricaprofili is called after the insert so the app's loaded profiles include
        // the new row before the screen opens.
        main_2._caricaprofili();
    }

    private lettura_no_foto open() {
        AndroidHost.app().startActivity(new Intent(AndroidHost.app(), lettura_no_foto.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
        return (lettura_no_foto) host.top();
    }

    private int count(String sql) {
        // ExecQuerySingleResult returns text, so the count is parsed; the query must yield exactly
        // one number.
        return Integer.parseInt(main_2._database.ExecQuerySingleResult(sql));
    }

    /** Types the value, taps b1 and (after the list choice, if any) confirms the success message. */
    private lettura_no_foto send(String value, int pick) throws Exception {
        // The row count is taken before sending, so the wait below can tell when exactly one new
        // history row has been written.
        final int rows = count("SELECT COUNT(*) FROM letture");
        lettura_no_foto a = open();
        a._edittext1.setText(value);
        // A negative pick queues no list choice and is used while only one profile exists. With
        // two profiles, the index is queued before the click so it answers the profile list that
        // the click brings up.
        if (pick >= 0)
            AndroidHost.answer(pick);
        a._b1.getObject().performClick();
        // This answer confirms the success message that follows the send.
        AndroidHost.answer(AlertDialog.BUTTON_POSITIVE);
        // Finishing alone is not enough: the wait also needs the new row, for up to ten seconds.
        assertTrue(host.until(() -> a.isFinishing() && count("SELECT COUNT(*) FROM letture") == rows + 1, 10000));
        return a;
    }

    @Test
    public void readingIsSentForTheOnlyProfileAndForOnePickedAmongTwo() throws Exception {
        addProfile("ACQUA1", "Mario Rossi", "C01");
        send("1234", -1);
        addProfile("GAS2", "Anna Bianchi", "C02");
        // Index 1 picks the second of the two profiles, the one added just before.
        send("77", 1);

        assertEquals(2, server.records.size());
        Map<String, String> first = server.records.get(0), second = server.records.get(1);
        assertEquals("set_contatore", first.get("action"));
        assertEquals("Mario Rossi", first.get("id"));
        assertEquals("C01", first.get("id5"));
        assertEquals("1234", first.get("id8"));
        assertEquals("+39 02 1234", first.get("id10"));
        assertEquals("Anna Bianchi", second.get("id"));
        assertEquals("C02", second.get("id5"));
        assertEquals("77", second.get("id8"));
        // Only the first reading's row has an empty file name. The second is expected to carry a
        // name that starts with the profile code and name joined by underscores.
        assertEquals(1, count("SELECT COUNT(*) FROM letture WHERE alias_contatore = 'ACQUA1' AND valore_lettura = '1234' AND nome_file = ''"));
        assertEquals(1, count("SELECT COUNT(*) FROM letture WHERE alias_contatore = 'GAS2' AND valore_lettura = '77' AND nome_file LIKE 'C02_Anna_Bianchi_%.jpg'"));
    }

    @Test
    public void lowerValueAnsweredAnnullareSendsNothing() throws Exception {
        addProfile("ACQUA1", "Mario Rossi", "C01");
        // A stored reading of 5000 for the same alias makes the typed 100 lower than the last one.
        main_2._database.ExecNonQuery2("INSERT INTO letture (data_lettura, nome_file, alias_contatore, nominativo, indirizzo, valore_lettura) VALUES (?,?,?,?,?,?)",
                Common.ArrayToList(new Object[] {"2026-01-01", "", "ACQUA1", "Mario Rossi", "Via Roma 1", "5000"}));
        lettura_no_foto a = open();
        a._edittext1.setText("100");
        // Two answers are queued: the neutral button for the box about the lower value, then the
        // positive button for the box after it. The test expects nothing posted and the table
        // still holding only the seeded row.
        AndroidHost.answer(AlertDialog.BUTTON_NEUTRAL);
        AndroidHost.answer(AlertDialog.BUTTON_POSITIVE);
        a._b1.getObject().performClick();
        host.pump();

        assertTrue(a.isFinishing());
        assertEquals(0, server.records.size());
        assertEquals(1, count("SELECT COUNT(*) FROM letture"));
    }

    @Test
    public void numberPickedOnTheWheelsIsSentAndStored() throws Exception {
        addProfile("ACQUA1", "Mario Rossi", "C01");
        lettura_no_foto a = open();
        a._edittext1.setText("120");
        // Tapping the label opens the wheel dialog, preset from the typed value.
        a._lblintegerpos.getObject().performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        android.widget.NumberPicker[] wheels = a._wheel2._wheels;
        assertEquals(8, wheels.length);
        // The test expects the digits right-aligned over the eight wheels: 120 puts 1 on wheel 5
        // and 2 on wheel 6.
        assertEquals(1, wheels[5].getValue());
        assertEquals(2, wheels[6].getValue());
        wheels[4].setValue(4);
        wheels[5].setValue(1);
        wheels[6].setValue(7);
        wheels[7].setValue(2);
        // With wheels 4 to 7 set to 4, 1, 7 and 2, confirming writes 4172 back to the field, with
        // no leading zeros from wheels 0 to 3.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.pump();
        assertEquals("4172", a._edittext1.getText());

        a._b1.getObject().performClick();
        AndroidHost.answer(AlertDialog.BUTTON_POSITIVE);
        // Here the only history row is the new one, since the tables were emptied in start.
        assertTrue(host.until(() -> a.isFinishing() && count("SELECT COUNT(*) FROM letture") == 1, 10000));
        assertEquals("4172", server.records.get(0).get("id8"));
        assertEquals(1, count("SELECT COUNT(*) FROM letture WHERE alias_contatore = 'ACQUA1' AND valore_lettura = '4172'"));
    }
}
