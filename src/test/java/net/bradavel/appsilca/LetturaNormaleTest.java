/*
 * Tests the photo reading screen end to end and also holds the dialog, network and failure helpers
 * that the gas and QR tests import. Answers are queued as consumers in a static deque.
 * answerDialog starts a main-looper poller that every 10 ms hands the next answer to the latest
 * showing dialog not yet answered, first noting its message text. A test queues its answers, then
 * triggers the camera, the gallery chooser or a cancel. Last it checks the server's uploads and
 * records, the letture row and the saved photo file.
 */
package net.bradavel.appsilca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.Common;

import host.AndroidHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import studio.StudioServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class LetturaNormaleTest {
    /** Texts of the message boxes answered, in order. */
    static final ArrayList<String> messages = new ArrayList<>();
    StudioServer server;
    AndroidHost host;

    @Before
    public void setUp() throws Exception {
        // The static helper state is cleared first because it outlives each test; the database is
        // then emptied and seeded with a single profile.
        server = StudioServer.start();
        messages.clear();
        answers.clear();
        answered = null;
        host = new AndroidHost();
        host.launch(main_2.class);
        main_2._database.ExecNonQuery("DELETE FROM contatori");
        main_2._database.ExecNonQuery("DELETE FROM letture");
        // The condominium code C 12 holds a space, which assertSent expects to be dropped from the
        // file name.
        main_2._database.ExecNonQuery2("INSERT INTO contatori (nominativo, indirizzo, comune, alias_contatore, tel, email, scala, piano, codice_condominio) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                Common.ArrayToList(new Object[] {"Mario Rossi", "Via Roma 1", "Torino", "ACQUA1", "0111234", "m@r.it", "A", "2", "C 12"}));
        main_2._caricaprofili();
        // Camera and storage permissions are granted here, before any screen is opened.
        shadowOf(AndroidHost.app()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The user's answers to the coming dialogs, in order. */
    static final ArrayDeque<Consumer<AlertDialog>> answers = new ArrayDeque<>();
    /**
     * The last dialog answered, kept so a box that stays showing is not answered twice.
     */
    static Dialog answered;

    /**
     * Queues the answer to the next dialog that is not a progress dialog: it runs on that dialog,
     * inside the dialog's own wait, after its message has been noted.
     */
    static void answerDialog(Consumer<AlertDialog> action) {
        answers.add(action);
        // Only the first queued answer starts a poller; later ones are served by the poller
        // already running, which reposts itself while the queue is not empty.
        if (answers.size() > 1)
            return;
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            public void run() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Progress dialogs, hidden dialogs and the box just answered are skipped, so the
                // answer stays queued until the next real box appears.
                if (d != null && d != answered && d.isShowing() && !(d instanceof ProgressDialog)) {
                    AlertDialog a = (AlertDialog) d;
                    TextView m = a.findViewById(android.R.id.message);
                    // A box without a message view is noted as an empty string, so positions in
                    // messages still follow the order of the answers.
                    messages.add(m == null ? "" : m.getText().toString());
                    answered = d;
                    answers.poll().accept(a);
                }
                // Once the queue is empty the poller stops; the next answerDialog call starts a
                // new one.
                if (!answers.isEmpty())
                    h.postDelayed(this, 10);
            }
        });
    }

    static void press(int button) {
        // The button is one of AlertDialog's BUTTON_ constants, and the dialog that gets this
        // answer must have that button.
        answerDialog(a -> a.getButton(button).performClick());
    }

    /** Types the text in the input box's field, then presses OK. */
    static void type(String text) {
        answerDialog(a -> {
            AndroidHost.findInput(a.getWindow().getDecorView()).setText(text);
            a.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
    }

    private lettura_normale open() {
        AndroidHost.app().startActivity(new Intent(AndroidHost.app(), lettura_normale.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
        assertTrue(host.top() instanceof lettura_normale);
        return (lettura_normale) host.top();
    }

    private void assertSent(Activity a) {
        // Waits up to ten seconds for the screen to close after the send.
        assertTrue(host.until(() -> a.isFinishing() || a.isDestroyed(), 10000));
        String name = lettura_normale.photoFileName;
        // The space in the code is expected to be dropped and the space in the name turned into an
        // underscore, followed by a yyyy.MM.dd_HH.mm.ss stamp.
        assertTrue(name, name.matches("C12_Mario_Rossi_\\d{4}\\.\\d\\d\\.\\d\\d_\\d\\d\\.\\d\\d\\.\\d\\d\\.jpg"));
        assertTrue(server.uploads.containsKey(name));
        assertEquals(1, server.records.size());
        assertEquals("set_contatore", server.records.get(0).get("action"));
        // 457 is the value that every caller types in the input box.
        assertEquals("457", server.records.get(0).get("id8"));
        assertEquals(name, server.records.get(0).get("id9"));
        // Exactly one history row must exist, and it must carry the same file name as the upload.
        Cursor c = main_2._database.ExecQuery("SELECT nome_file, valore_lettura FROM letture");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(name, c.getString(0));
        c.close();
    }

    @Test
    public void photoTakenIsUploadedAndSent() {
        lettura_normale a = open();
        android.hardware.Camera cam = a._camera1._cam;
        assertNotNull(cam);
        // The input box's answer is queued first and the confirming box's second; both are queued
        // before the shutter is pressed.
        type("457");
        press(AlertDialog.BUTTON_POSITIVE);
        a._b1.getObject().performClick();
        // The shadow camera needs this focus report before the picture is taken.
        shadowOf(cam).invokeAutoFocusCallback(true, cam);
        assertSent(a);
        // The photo must also be kept in the app's storage folder under the uploaded name.
        assertTrue(new File(lettura_normale.storagePath, lettura_normale.photoFileName).exists());
    }

    /** Points the app's hosts at a loopback port where nothing listens, so the next upload fails. */
    static void cutTheNetwork() {
        System.setProperty("http.proxyPort", "1");
    }

    /** A failed upload is told, leaves no progress dialog nor wake lock behind, and sends nothing. */
    static void assertUploadFailed(AndroidHost host, StudioServer server) {
        // Only the toast is waited for; the other checks run once it has appeared.
        assertTrue(host.until(() -> "Immagine NON inviata".equals(ShadowToast.getTextOfLatestToast()), 10000));
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(server.uploads.isEmpty());
        assertTrue(server.records.isEmpty());
    }

    @Test
    public void failedUploadIsToldAndReleasesTheScreen() {
        lettura_normale a = open();
        android.hardware.Camera cam = a._camera1._cam;
        type("457");
        // The network is cut after the input answer is queued but before the shot, so only the
        // upload meets the changed property.
        cutTheNetwork();
        a._b1.getObject().performClick();
        shadowOf(cam).invokeAutoFocusCallback(true, cam);
        assertUploadFailed(host, server);
    }

    @Test
    public void imageChosenFromGalleryIsUploadedAndSent() throws Exception {
        lettura_normale a = open();
        // A 40x30 JPEG written to the app cache serves as the gallery image.
        File img = new File(AndroidHost.app().getCacheDir(), "meter.jpg");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        a._b4.getObject().performClick();
        host.pump();
        ShadowActivity sa = shadowOf(a);
        // The gallery button starts an activity for a result; the chooser request is kept so the
        // result below goes back to that same request.
        ShadowActivity.IntentForResult chooser = sa.getNextStartedActivityForResult();
        assertNotNull(chooser);
        type("457");
        press(AlertDialog.BUTTON_POSITIVE);
        // Returning the file URI as the result drives the screen as if the image had been picked,
        // and the answers queued above handle the boxes that follow.
        sa.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        assertSent(a);
        // The upload must have the file's exact byte count, so the chosen image is expected to be
        // sent without being re-encoded.
        assertEquals(img.length(), server.uploads.get(lettura_normale.photoFileName).length);
        assertNotNull(a._imageview1.getBitmap());
    }

    @Test
    public void inputBoxCancelledSendsNothing() {
        lettura_normale a = open();
        android.hardware.Camera cam = a._camera1._cam;
        // The neutral button cancels the input box, and the positive one closes the cancellation
        // box that follows, which becomes messages index 1.
        press(AlertDialog.BUTTON_NEUTRAL);
        press(AlertDialog.BUTTON_POSITIVE);
        a._b1.getObject().performClick();
        shadowOf(cam).invokeAutoFocusCallback(true, cam);
        assertTrue(host.until(() -> a.isFinishing() || a.isDestroyed(), 5000));
        assertEquals("Lettura annullata!", messages.get(1));
        assertTrue(server.uploads.isEmpty());
        assertTrue(server.records.isEmpty());
        // Beyond finishing, the screen must also no longer be on top.
        assertFalse(host.top() instanceof lettura_normale);
    }
}
