// Stand-in for the QRCodeReaderView library: the camera's preview frames (android.hardware.Camera)
// are decoded with ZXing; a decoded code is kept with its frame as a Bitmap and reported through the
// Callback.
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Every preview frame is decoded synchronously inside the camera's preview callback. Each hit
 * overwrites the kept text and a greyscale image built from the frame's luminance bytes, then
 * tells the listener and then the callback; scanning is not paused between hits.
 */
public class QRCodeReaderView extends SurfaceView {
    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    public interface Callback {
        void result_found();
    }

    private static int cameraId = -1;
    private final CameraManager cameraManager = new CameraManager();
    private OnQRCodeReadListener listener;
    private Callback callback;
    private String scanResult = "";
    private Bitmap myBitmap;

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setCameraId(int id) {
        cameraId = id;
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener l) {
        listener = l;
    }

    public void setCallback(Callback c) {
        callback = c;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public String getScanResult() {
        return scanResult;
    }

    public Bitmap getMyBitmap() {
        return myBitmap;
    }

    public void setFlash(boolean on) {
        cameraManager.setTorch(on);
    }

    /** Decodes one NV21 frame; true when it held a QR code. */
    boolean decode(byte[] data, int width, int height) {
        try {
            Result r = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
            int[] pixels = new int[width * height];
            for (int i = 0; i < pixels.length; i++) {
                int y = data[i] & 0xff;
                pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
            }
            scanResult = r.getText();
            myBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            if (listener != null) {
                ResultPoint[] rp = r.getResultPoints();
                PointF[] points = new PointF[rp.length];
                for (int i = 0; i < rp.length; i++)
                    points[i] = new PointF(rp[i].getX(), rp[i].getY());
                listener.onQRCodeRead(scanResult, points);
            }
            if (callback != null)
                callback.result_found();
            return true;
        } catch (com.google.zxing.ReaderException e) {
            return false;
        }
    }

    /** Opens the camera, runs its preview into this view and hands each frame to the decoder. */
    public class CameraManager {
        private Camera camera;

        @SuppressWarnings("deprecation")
        public void startPreview() {
            if (camera == null)
                camera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
            try {
                camera.setPreviewDisplay(getHolder());
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            final Camera.Size size = camera.getParameters().getPreviewSize();
            camera.setPreviewCallback((data, cam) -> decode(data, size.width, size.height));
            camera.startPreview();
        }

        public void stopPreview() {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            }
        }

        public void closeDriver() {
            if (camera != null) {
                stopPreview();
                camera.release();
                camera = null;
            }
        }

        void setTorch(boolean on) {
            if (camera == null)
                return;
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(p);
        }
    }
}
