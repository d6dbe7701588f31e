/*
 * Wraps a QRCodeReaderView as a view that can be built in code or in the designer, and raises a
 * "<event>_result_found" event with the scan text and bitmap. Initialize creates the reader,
 * installs the callback and stops the preview. This leaves the scanner off until startScan is
 * called. Events reach the caller only after setScanNow(true). Flash calls act only while the
 * scanner is on. The position and size accessors read and write BALayout.LayoutParams, so the
 * reader must first be added with AddToParent or DesignerCreateView.
 */
package norlevel;

import android.graphics.PointF;
import android.hardware.Camera;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

@BA.Author("Github: Sample Dev, Wrapped by: Sample Packager")
@BA.Version(1.02f)
@BA.ShortName("QRCodeReaderV102")

public class norleVel extends ViewWrapper<QRCodeReaderView> implements Common.DesignerCustomView {

    private BA ba;
    private QRCodeReaderView cv;

    private String eventName;

    private QRCodeReaderView.OnQRCodeReadListener mOnQRCodeReadListener;

    private String retval = "";
    private String prevstring = "";
    private boolean scannerOn = false;
    public int CAMERA_FRONT = -1;
    public int CAMERA_BACK = -1;

    private boolean flashIsOn = false;
    private boolean scannow = false;

    @Override
    public void Initialize(BA ba, String eventName) {
        _initialize(ba, null, eventName);
    }

    @Override
    @BA.Hide
    public void _initialize(BA ba, Object vw, String eventName) {
        // Lower-cased once, so each event name built from it later has the same form.
        this.eventName = eventName.toLowerCase(BA.cul);
        this.ba = ba;
        cv = new QRCodeReaderView(ba.context, null);
        setObject(cv);
        addListener();
        // addListener3 runs last and calls stopScan, so every new instance starts with the preview
        // stopped and scannerOn false.
        addListener3();
    }

    @BA.Hide
    public void addListener() {
        cv.setCallback(new QRCodeReaderView.Callback() {
            @Override
            public void result_found() {
                // A result found while scannow is false is dropped. scannow starts false.
                if (scannow){
                    // The event is raised only if the caller defines a matching sub.
                    if (ba.subExists(eventName + "_result_found")) {
                        ba.raiseEvent2(ba, false, eventName + "_result_found", true, cv.getScanResult(), cv.getMyBitmap());
                    }
                }
            }
        } );
    }

    @BA.Hide
    public void addListener3() {
        cv.setOnQRCodeReadListener(mOnQRCodeReadListener);
        stopScan();
    }

    @BA.Hide
    public void AddToParent(ViewGroup parent, @BA.Pixel int Left, @BA.Pixel int Top, @BA.Pixel int Width, @BA.Pixel int Height) {
        parent.addView(cv, new BALayout.LayoutParams(Left, Top, Width, Height));
    }

    @Override
    public void DesignerCreateView(PanelWrapper Parent, LabelWrapper lw, Map Props) {
        // The reader takes the designer panel's place in the panel's parent, with the panel's
        // bounds, and then the panel is removed.
        ViewGroup parent = (ViewGroup) Parent.getObject().getParent();
        AddToParent(parent, Parent.getLeft(), Parent.getTop(), Parent.getWidth(), Parent.getHeight());
        Parent.RemoveView();
    }
    
    public void setLeft(int Left)
    {
        ((BALayout.LayoutParams)cv.getLayoutParams()).left = Left;
        // The new value is stored in the layout params and the parent is asked to lay out again.
        // This needs cv to already have a parent.
        cv.getParent().requestLayout();
    }
    
    public int getLeft()
    {
        // Returns the stored layout value, not the measured size on screen.
        return((BALayout.LayoutParams)cv.getLayoutParams()).left;
    }
    
    public void setTop(int Top)
    {
        ((BALayout.LayoutParams)cv.getLayoutParams()).top = Top;
        cv.getParent().requestLayout();
    } 

    public int getTop()
    {
        return((BALayout.LayoutParams)cv.getLayoutParams()).top;
    }    
    
    public void setWidth(int Width)
    {
        ((BALayout.LayoutParams)cv.getLayoutParams()).width = Width;
        cv.getParent().requestLayout();
    }
    public int getWidth()
    {
        return((BALayout.LayoutParams)cv.getLayoutParams()).width;
    }
    public void setHeight(int Height)
    {
        ((BALayout.LayoutParams)cv.getLayoutParams()).height = Height;
        cv.getParent().requestLayout();
    }
    public int getHeight()
    {
        return((BALayout.LayoutParams)cv.getLayoutParams()).height;
    }
    
    public void startScan()
    {
        scannerOn = true;
        // The flag is set before the preview starts, so setFlashOn works right after this call.
        cv.getCameraManager().startPreview();
    }
    
    public void stopScan()
    {
        // Clears prevstring and the flag along with stopping the preview.
        prevstring = "";
        scannerOn = false;
        cv.getCameraManager().stopPreview();

    }
    @BA.Hide
    public void onQRCodeRead(String text, PointF[] points) {}

    public void setCameraId(int id){
        QRCodeReaderView.setCameraId(id);
    }

    /**
     * Return the ID of the cameraView that is facing the front of the user, -1 if none was found
     */
    public int getFrontFacingCamera() {
        // Takes the first front-facing camera index. It stays -1 if there are no cameras or none
        // faces front. The result is also stored in CAMERA_FRONT.
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        CAMERA_FRONT = cameraId;
        return cameraId;
    }

    /**
     * Return the ID of the cameraView that is facing away from the user, -1 if none was found
     */
    public int getBackFacingCamera() {
        // Same search as getFrontFacingCamera, but for the first back-facing camera. The result is
        // stored in CAMERA_BACK.
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        CAMERA_BACK = cameraId;
        return cameraId;
    }

    public void setFlashOn(){
        // Does nothing while the scanner is stopped or the flash is already on, so flashIsOn
        // changes only when cv.setFlash is called.
        if (scannerOn){
            if (!flashIsOn){
                flashIsOn = true;
                cv.setFlash(true);
            }
        }
    }
    public void setFlashOff(){
        // Mirrors setFlashOn: it acts only while scanning and only if the flash is on.
        if (scannerOn){
            if (flashIsOn){
                flashIsOn = false;
                cv.setFlash(false);
            }
        }
    }
    public boolean isFlashOn(){return flashIsOn;}

    public void closeDriver(){
        cv.getCameraManager().closeDriver();
    }

    public void setScanNow(boolean switchScan){
        // Controls whether result_found is passed on to the caller. It does not start or stop the
        // camera.
        scannow = switchScan;
    }
}
