/*
 * Wraps the old android.hardware.Camera API for a module that drives it by event names.
 * _initialize must run first: it adds a SurfaceView to the panel, opens the camera, attaches the
 * preview and posts the ready event. The setters only change the cached _parameters, and nothing
 * reaches the camera until _commitparameters runs. Picture results come back asynchronously
 * through _raise, on the target module's BA when one can be found.
 */
package net.bradavel.appsilca;

import android.hardware.Camera;
import android.view.SurfaceView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;

/**
 * Class module over android.hardware.Camera: shows the preview in a panel, raises
 * "<event>_ready(success)" once the camera is open and "<event>_picturetaken(data)" with the JPEG.
 */
@SuppressWarnings("deprecation")
public class cameraexclass {
    public BA ba;
    public Camera _cam = null;
    public Camera.Parameters _parameters = null;
    public Object _target = null;
    public String _event = "";
    public boolean _autofocus = false;
    public SurfaceView _surface = null;

    /**
     * One picture size as plain width and height fields, filled by _getsupportedpicturesizes in
     * the camera's own order.
     */
    public static class _camerasize {
        public boolean IsInitialized;
        public int Width;
        public int Height;

        public void Initialize() {
            IsInitialized = true;
        }
    }

    public boolean IsInitialized() {
        return ba != null;
    }

    /** Opens the back camera in the panel; _autofocus tells whether auto focus is wanted and there. */
    public String _initialize(BA _ba, PanelWrapper _panel, boolean _wantautofocus, Object _targetmodule, String _eventname) throws Exception {
        ba = _ba;
        _target = _targetmodule;
        // Lower-cased once here, because every raised name is built from it, for example "cam" +
        // "_ready".
        _event = _eventname.toLowerCase(BA.cul);
        _surface = new SurfaceView(_ba.context);
        // Sized to the panel's size at the moment of the call; later resizes of the panel are not
        // followed.
        _panel.AddView(_surface, 0, 0, _panel.getWidth(), _panel.getHeight());
        boolean _success;
        try {
            _cam = Camera.open();
            _cam.setPreviewDisplay(_surface.getHolder());
            _parameters = _cam.getParameters();
            java.util.List<String> _modes = _parameters.getSupportedFocusModes();
            // Auto focus is on only when it was asked for and the camera lists FOCUS_MODE_AUTO; a
            // null list of modes counts as not supported.
            _autofocus = _wantautofocus && _modes != null && _modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
            _success = true;
        } catch (Exception e) {
            // Any exception while opening or configuring the camera only turns into success false
            // in the ready event; it does not escape _initialize.
            _success = false;
        }
        final boolean _ok = _success;
        // Posted rather than raised directly, so the ready event arrives after _initialize has
        // returned to its caller.
        BA.handler.post(() -> _raise("_ready", _ok));
        return "";
    }

    private void _raise(String _sub, Object _arg) {
        BA _module = ba;
        // A Class target is read by reflection for its static processBA; when that is null, or the
        // target is not a Class, the event goes through this object's own BA.
        if (_target instanceof Class) {
            try {
                BA _p = (BA) ((Class<?>) _target).getField("processBA").get(null);
                if (_p != null)
                    _module = _p;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        _module.raiseEvent2(this, true, _event + _sub, false, _arg);
    }

    public String _startpreview() {
        _cam.startPreview();
        return "";
    }

    public String _stoppreview() {
        if (_cam != null)
            _cam.stopPreview();
        return "";
    }

    public String _release() {
        if (_cam != null) {
            // Nulled after release, so a second _release or _stoppreview does nothing.
            _cam.release();
            _cam = null;
        }
        return "";
    }

    public String _takepicture() {
        // The JPEG callback raises "<event>_picturetaken" with the raw bytes as its only argument.
        _cam.takePicture(null, null, (data, camera) -> _raise("_picturetaken", data));
        return "";
    }

    /** Focuses first, then takes the picture whatever the focus result. */
    public String _focusandtakepicture() {
        // The focus result is ignored: the picture is taken when the focus callback fires, whether
        // it succeeded or not.
        _cam.autoFocus((success, camera) -> _takepicture());
        return "";
    }

    private static List _tolist(java.util.List<String> _items) {
        List _l = new List();
        // When the camera reports no list, the returned List is left uninitialized rather than
        // empty.
        if (_items != null) {
            _l.Initialize();
            for (String _s : _items)
                _l.Add(_s);
        }
        return _l;
    }

    public List _getflashmodes() {
        return _tolist(_parameters.getSupportedFlashModes());
    }

    public String _setflashmode(String _mode) {
        _parameters.setFlashMode(_mode);
        return "";
    }

    public List _getsupportedfocusmodes() {
        return _tolist(_parameters.getSupportedFocusModes());
    }

    public String _setjpegquality(int _quality) {
        _parameters.setJpegQuality(_quality);
        return "";
    }

    /** Sets the zoom, kept within what the camera supports. */
    public String _setzoom(int _zoom) {
        if (_parameters.isZoomSupported())
            _parameters.setZoom(Math.min(_zoom, _parameters.getMaxZoom()));
        return "";
    }

    public int _getzoom() {
        return _parameters.getZoom();
    }

    /** The near, optimal and far focus distances, in metres. */
    public float[] _getfocusdistances() {
        float[] _d = new float[3];
        _parameters.getFocusDistances(_d);
        return _d;
    }

    public _camerasize[] _getsupportedpicturesizes() {
        java.util.List<Camera.Size> _sizes = _parameters.getSupportedPictureSizes();
        _camerasize[] _r = new _camerasize[_sizes.size()];
        for (int _i = 0; _i < _r.length; _i++) {
            _r[_i] = new _camerasize();
            _r[_i].Initialize();
            _r[_i].Width = _sizes.get(_i).width;
            _r[_i].Height = _sizes.get(_i).height;
        }
        return _r;
    }

    public String _setpicturesize(int _width, int _height) {
        _parameters.setPictureSize(_width, _height);
        return "";
    }

    public String _commitparameters() {
        _cam.setParameters(_parameters);
        return "";
    }
}
