/*
 * Drives the gas reading screen under Robolectric against a local StudioServer. Each test opens
 * lettura_gas and queues answers to its dialogs through LetturaNormaleTest's shared helpers. It
 * then fires the shutter and the camera focus, and checks the uploaded photo, the posted record
 * and the texts of the answered boxes. Answers are queued before the action that shows their
 * dialogs, and the helper's poller takes them in order, one per newly shown box.
 */
package net.bradavel.appsilca;

import static net.bradavel.appsilca.LetturaNormaleTest.answerDialog;
import static net.bradavel.appsilca.LetturaNormaleTest.assertUploadFailed;
import static net.bradavel.appsilca.LetturaNormaleTest.cutTheNetwork;
import static net.bradavel.appsilca.LetturaNormaleTest.messages;
import static net.bradavel.appsilca.LetturaNormaleTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import host.AndroidHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import studio.StudioServer;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LetturaGasTest {
    StudioServer server;
    AndroidHost host;

    /**
     * The message list, the answer queue and the answered marker are static fields of
     * LetturaNormaleTest, so they outlive a test. They are reset here first, or leftover answers
     * would land on this test's dialogs.
     */
    @Before
    public void setUp() throws Exception {
        server = StudioServer.start();
        messages.clear();
        LetturaNormaleTest.answers.clear();
        LetturaNormaleTest.answered = null;
        host = new AndroidHost();
        host.launch(main_2.class);
        shadowOf(AndroidHost.app()).grantPermissions("android.permission.CAMERA");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private lettura_gas open() {
        AndroidHost.app().startActivity(new Intent(AndroidHost.app(), lettura_gas.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
        assertTrue(host.top() instanceof lettura_gas);
        return (lettura_gas) host.top();
    }

    /** Taps the shutter; the camera focuses (auto focus is ticked once the camera is ready) and shoots. */
    private static void shoot(lettura_gas a) {
        // The camera is read before the click, so the focus callback below goes to the same
        // instance the activity opened.
        android.hardware.Camera cam = a._camera._cam;
        a._b1.getObject().performClick();
        // The shadow camera does not focus by itself; reporting a successful focus here lets the
        // shot go on.
        shadowOf(cam).invokeAutoFocusCallback(true, cam);
    }

    /** Fills the gas form (fields by tag) and confirms it. */
    private static void fillForm() {
        answerDialog(d -> {
            String[][] form = {{"tCognome", "De Luca"}, {"tCitta", "Asti"}, {"tValore", "812"}, {"tContatore", "G-77"}};
            for (String[] f : form)
                ((EditText) d.getWindow().getDecorView().findViewWithTag(f[0])).setText(f[1]);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
    }

    @Test
    public void photoAndFormAreUploadedAndSent() {
        lettura_gas a = open();
        fillForm();
        // The form answer was queued first and this one second, so this press goes to the box
        // shown after the form is confirmed.
        press(AlertDialog.BUTTON_POSITIVE);
        shoot(a);
        assertTrue(host.until(() -> a.isFinishing() || a.isDestroyed(), 10000));
        String name = lettura_gas.imageFileName;
        // The space in the surname is expected as an underscore, after a GAS_ prefix and before a
        // yyyy.MM.dd_HH.mm.ss stamp.
        assertTrue(name, name.matches("GAS_De_Luca_\\d{4}\\.\\d\\d\\.\\d\\d_\\d\\d\\.\\d\\d\\.\\d\\d\\.jpg"));
        assertTrue(server.uploads.containsKey(name));
        assertEquals(1, server.records.size());
        Map<String, String> r = server.records.get(0);
        assertEquals("set_contatore_gas", r.get("action"));
        assertEquals("De_Luca", r.get("id"));
        assertEquals("Asti", r.get("id4"));
        assertEquals("812", r.get("id8"));
        assertEquals(name, r.get("id9"));
        assertEquals("G-77", r.get("id10"));
        // Index 1 is the second box answered, the one after the form.
        assertTrue(messages.get(1).contains("LETTURA GAS"));
    }

    @Test
    public void failedUploadIsToldAndReleasesTheScreen() {
        lettura_gas a = open();
        fillForm();
        cutTheNetwork();
        shoot(a);
        assertUploadFailed(host, server);
    }

    @Test
    public void formCancelledSendsNothing() {
        lettura_gas a = open();
        // Cancelling the form is expected to show a second box carrying the cancellation message,
        // which the queued positive press closes; nothing may reach the server.
        press(AlertDialog.BUTTON_NEGATIVE);
        press(AlertDialog.BUTTON_POSITIVE);
        shoot(a);
        assertTrue(host.until(() -> a.isFinishing() || a.isDestroyed(), 5000));
        assertEquals("Lettura annullata!", messages.get(1));
        assertTrue(server.uploads.isEmpty());
        assertTrue(server.records.isEmpty());
    }
}
