/*
 * Feeds synthetic camera frames carrying a QR code to the QR reading screen and checks the
 * outcome. A valid seven-field code leads to a box for the value, an uploaded JPEG, one posted
 * record and one history row. A failed upload is reported, and a code with the wrong number of
 * fields is refused. setUp registers a back camera, resets the one-time explanation flag and taps
 * the reader's b1 before any test feeds frames.
 */
package net.bradavel.appsilca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import host.AndroidHost;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import studio.StudioServer;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
    private StudioServer server;
    private final AndroidHost host = new AndroidHost();

    @Before
    public void setUp() throws Exception {
        server = StudioServer.start();
        shadowOf(AndroidHost.app()).grantPermissions("android.permission.CAMERA");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back-facing camera is registered with the shadow so the reader view has a camera to
        // open.
        ShadowCamera.addCameraInfo(0, back);
        host.launch(main_2.class);
        // Emptying the flag makes the explanation box appear, and its answer is queued before the
        // reader screen opens.
        main_2._preferencemanager.SetString("okQRcode", "");
        AndroidHost.answer(AlertDialog.BUTTON_POSITIVE); // the explanation box, shown once
        AndroidHost.app().startActivity(new Intent(AndroidHost.app(), lettura_qrcode.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
        ((lettura_qrcode) host.top())._b1.getObject().performClick();
        host.pump();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void qrFrameEndsAsUploadedPhotoRecordAndHistoryRow() throws Exception {
        byte[] frame = qrFrame("Rossi;Mario;Milano;MI;Condominio Sole;Via Roma 1;12");
        // The box the code opens gets 123 typed in, then OK.
        AndroidHost.answer(AlertDialog.BUTTON_POSITIVE, "123");
        shadowOf(camera()).invokePreviewCallback(frame);
        // The same frame fed twice must still give a single upload and record.
        shadowOf(camera()).invokePreviewCallback(frame); // the same code again is not taken
        AndroidHost.answer(AlertDialog.BUTTON_POSITIVE, null); // the success box
        assertTrue(host.until(() -> !(host.top() instanceof lettura_qrcode), 10000));

        // After a successful read the flag is stored as 1.
        assertEquals("1", main_2._preferencemanager.GetString("okQRcode"));
        assertEquals(1, server.uploads.size());
        String photo = server.uploads.keySet().iterator().next();
        // The photo name is expected to begin with the code's first and last fields.
        assertTrue(photo.startsWith("Rossi_12_") && photo.endsWith(".jpg"));
        byte[] jpeg = server.uploads.get(photo);
        // FF D8 is the JPEG start-of-image marker, so the uploaded bytes must form a JPEG.
        assertTrue((jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
        assertEquals(1, server.records.size());
        Map<String, String> r = server.records.get(0);
        assertEquals("set_contatore", r.get("action"));
        // The record is expected to carry the code's last field as id and its first field as id5.
        assertEquals("12", r.get("id"));
        assertEquals("Rossi", r.get("id5"));
        assertEquals("123", r.get("id8"));
        assertEquals(photo, r.get("id9"));
        // QR readings are stored under the fixed alias qrCode, with the code's last field as the
        // name.
        Cursor c = main_2._database.ExecQuery2("SELECT nome_file, nominativo, valore_lettura FROM letture WHERE alias_contatore = ?",
                new String[] {"qrCode"});
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(Arrays.asList(photo, "12", "123"), Arrays.asList(c.getString(0), c.getString(1), c.getString(2)));
        c.close();
    }

    @Test
    public void failedUploadIsToldAndReleasesTheScreen() throws Exception {
        AndroidHost.answer(AlertDialog.BUTTON_POSITIVE, "123");
        LetturaNormaleTest.cutTheNetwork();
        shadowOf(camera()).invokePreviewCallback(qrFrame("Rossi;Mario;Milano;MI;Condominio Sole;Via Roma 1;12"));
        LetturaNormaleTest.assertUploadFailed(host, server);
    }

    @Test
    public void codeWithWrongNumberOfFieldsIsRefused() throws Exception {
        AndroidHost.answer(AlertDialog.BUTTON_POSITIVE, null);
        // Three fields instead of seven is the refused case; the answer queued above closes the
        // error box.
        shadowOf(camera()).invokePreviewCallback(qrFrame("Rossi;Mario;Milano"));
        host.pump();
        assertEquals("Formato non valido!", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(server.uploads.isEmpty());
        assertTrue(server.records.isEmpty());
        assertTrue(host.top() instanceof lettura_qrcode);
    }

    /** The camera the QR reader view opened. */
    private Camera camera() throws Exception {
        QRCodeReaderView v = (QRCodeReaderView) ((lettura_qrcode) host.top())._qrcrv.getObject();
        // The camera sits in a private field named camera of the view's CameraManager and is
        // reached by reflection, so renaming that field breaks this helper.
        java.lang.reflect.Field f = QRCodeReaderView.CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        return (Camera) f.get(v.getCameraManager());
    }

    /** An NV21 frame of the camera's preview size showing the QR code of the text. */
    private byte[] qrFrame(String text) throws Exception {
        Camera.Size size = camera().getParameters().getPreviewSize();
        int w = size.width, h = size.height, side = Math.min(w, h) - 40;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes; filling with 128
        // makes the chroma neutral, and the loop then overwrites only the luma part.
        byte[] f = new byte[w * h * 3 / 2];
        Arrays.fill(f, (byte) 128);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                // The code is centred: for a 640x480 preview, side is 440 and the square starts at
                // x 100 and y 20, leaving 20 pixels above and below.
                int qx = x - (w - side) / 2, qy = y - (h - side) / 2;
                boolean dark = qx >= 0 && qy >= 0 && qx < side && qy < side && m.get(qx, qy);
                // Dark modules become luma 0 and everything else, margin included, 255, giving a
                // black code on white.
                f[y * w + x] = (byte) (dark ? 0 : 255);
            }
        return f;
    }
}
