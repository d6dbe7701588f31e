// Stand-in for B4A's Common keywords: dialogs, toasts, progress, logs, bitmaps, WaitFor and Sleep.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final DateTime DateTime = new DateTime();
    public static final anywheresoftware.b4a.keywords.constants.Gravity Gravity = new anywheresoftware.b4a.keywords.constants.Gravity();
    public static final anywheresoftware.b4a.keywords.constants.DialogResponse DialogResponse = new anywheresoftware.b4a.keywords.constants.DialogResponse();
    public static final File File = new File();
    /**
     * Fixed at 1 here, so DipToCurrent returns dip values unchanged; in B4A it holds the device's
     * display scale.
     */
    public static float Density = 1f;

    /** A custom view that the layout loader creates in place of its designer placeholder. */
    public interface DesignerCustomView {
        void _initialize(BA ba, Object activityClass, String eventName);

        void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props);
    }

    /** The wrapper of the last exception, as B4A's LastException gives it. */
    public static Exception LastException(BA ba) {
        // Returns the stored Exception itself, while B4A's LastException gives an exception
        // wrapper object.
        BA p = ba.processBA == null ? ba : ba.processBA;
        return p.sharedProcessBA.lastException;
    }

    public static void LogImpl(String id, String message, int color) {
        BA.Log(message);
    }

    public static void Log(String message) {
        BA.Log(message);
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    public static List ArrayToList(Object[] items) {
        List l = new List();
        l.Initialize();
        for (Object o : items)
            l.Add(o);
        return l;
    }

    public static Map createMap(Object[] keysAndValues) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            m.Put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    public static String SmartStringFormatter(String format, Object o) {
        // The format argument is ignored and the value is only converted to a string; B4A applies
        // the smart string's number format, such as a set count of decimal digits.
        return BA.ObjectToString(o);
    }

    public static String CRLF = "\n";

    private static Context uiContext(BA ba) {
        BA a = ba.getActivityBA();
        if (a.activity != null)
            return a.activity;
        return a.context;
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogShow2(ba, text, true);
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialog p = new ProgressDialog(uiContext(ba));
        p.setMessage(text);
        p.setCancelable(cancelable);
        Msgbox.showProgress(p);
    }

    public static void ProgressDialogHide() {
        Msgbox.dismiss(true);
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    /** A modal message box; returns the DialogResponse value of the button pressed. */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, Bitmap icon, BA ba) {
        final int[] result = {anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL};
        AlertDialog.Builder b = new AlertDialog.Builder(uiContext(ba)).setTitle(title).setMessage(message);
        android.content.DialogInterface.OnClickListener l = (d, which) -> result[0] = which;
        if (positive.length() > 0)
            b.setPositiveButton(positive, l);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, l);
        if (negative.length() > 0)
            b.setNegativeButton(negative, l);
        Msgbox.waitForDialog(b.create());
        return result[0];
    }

    /** A modal list; returns the index chosen, or DialogResponse.CANCEL. */
    public static int InputList(List items, CharSequence title, int checkedItem, BA ba) {
        final int[] result = {anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL};
        CharSequence[] texts = new CharSequence[items.getSize()];
        for (int i = 0; i < texts.length; i++)
            texts[i] = BA.ObjectToCharSequence(items.Get(i));
        AlertDialog.Builder b = new AlertDialog.Builder(uiContext(ba)).setTitle(title);
        b.setItems(texts, (d, which) -> result[0] = which);
        Msgbox.waitForDialog(b.create());
        return result[0];
    }

    /** Parks the resumable sub until the event is raised on the module (by the given sender). */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
        ba.waitFor(event, rs, senderFilter);
    }

    /** Resumes the sub after the delay, through the main looper. */
    public static void Sleep(final BA ba, final BA.ResumableSub rs, int milliseconds) {
        BA.handler.postDelayed(() -> BA.resumeSub(ba, rs, null), Math.max(0, milliseconds));
    }

    public static Object Sender(BA ba) {
        return ba.sharedProcessBA.sender;
    }

    /** Starts the activity of the module given as its class (or a module name). */
    public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
        Context c = uiContext(ba);
        Intent i;
        if (activity instanceof Intent)
            i = (Intent) activity;
        else {
            Class<?> cls = activity instanceof Class ? (Class<?>) activity
                    : Class.forName(BA.packageName + "." + String.valueOf(activity).toLowerCase(BA.cul));
            i = new Intent(c, cls);
        }
        if (!(c instanceof Activity))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }

    /**
     * Calls the sub of a service module once that service runs: the service is started when it
     * has not been created yet.
     */
    public static void CallSubDelayed(final BA ba, final Object module, final String sub) {
        final Class<?> cls = (Class<?>) module;
        final int[] tries = {0};
        Runnable call = new Runnable() {
            public void run() {
                BA target;
                try {
                    target = (BA) cls.getField("processBA").get(null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                if (target != null && target.service != null)
                    target.raiseEvent2(null, true, sub, false);
                else if (tries[0]++ < 200)
                    BA.handler.postDelayed(this, 10);
            }
        };
        if (android.app.Service.class.isAssignableFrom(cls)) {
            try {
                if (cls.getField("processBA").get(null) == null)
                    BA.applicationContext.startService(new Intent(BA.applicationContext, cls));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        BA.handler.post(call);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        return LoadBitmapSample(dir, fileName, 0, 0);
    }

    /** Loads a bitmap, sampled down so that it is not much larger than the given size. */
    public static CanvasWrapper.BitmapWrapper LoadBitmapSample(String dir, String fileName, int maxWidth, int maxHeight)
            throws java.io.IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = File.openInputStream(dir, fileName)) {
            BitmapFactory.decodeStream(in, null, o);
        }
        int sample = 1;
        while (maxWidth > 0 && maxHeight > 0 && (o.outWidth / (sample * 2) >= maxWidth || o.outHeight / (sample * 2) >= maxHeight))
            sample *= 2;
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = sample;
        CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
        try (InputStream in = File.openInputStream(dir, fileName)) {
            Bitmap b = BitmapFactory.decodeStream(in, null, o2);
            if (b == null)
                throw new java.io.IOException("Error loading bitmap: " + fileName);
            bw.setObject(b);
        }
        return bw;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height,
            boolean keepAspectRatio) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper bw = LoadBitmapSample(dir, fileName, width, height);
        // keepAspectRatio is ignored and the bitmap is always stretched to exactly width by
        // height, whereas B4A keeps the aspect ratio when it is true.
        bw.setObject(Bitmap.createScaledBitmap(bw.getObject(), Math.max(1, width), Math.max(1, height), true));
        return bw;
    }
}
