/*
 * Runs a meter-reading screen: it opens the camera in a panel, takes a photo or accepts one picked
 * from the gallery, asks for a numeric reading, uploads the image and then posts the reading with
 * profile data to a web service. The lifecycle callbacks at the top build the BA runtime objects
 * and turn Android events into named events ("activity_create", "camera1_picturetaken",
 * "cc_result", "jobdone") handled by the static underscore methods below, which reach the live
 * screen through the static mostCurrent. A reading flows from _camera1_picturetaken or _cc_result
 * to _caricaimmagine (upload), then _inviacontatore (form post), then _jobdone, which stores it in
 * the local letture table and closes the screen. Static fields such as storagePath, photoFileName,
 * aliasContatore and autoFocusOn carry state between these steps, so the steps depend on running
 * in that order.
 */
package net.bradavel.appsilca;

import adr.stringfunctions.stringfunctions;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.SaxParser;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import com.rootsoft.customtoast.CustomToast;

import flm.b4a.betterdialogs.BetterDialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class lettura_normale extends Activity implements B4AActivity {
    /**
     * The live instance, set in onCreate and onResume and cleared in onPause; the static event
     * methods dereference it and throw NullPointerException if they run while it is null.
     */
    public static lettura_normale mostCurrent;
    /**
     * Set once WaitForLayout sees a nonzero width, and reset to false in each onCreate so the new
     * layout is measured again.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create of the process has run; passed on as firstTime so the
     * one-off setup in _activity_create happens once per process.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    BALayout layout;
    /**
     * Process-wide runtime shared by every instance; it is created only while null, so it outlives
     * activity recreation within the same process.
     */
    public static BA processBA;
    /**
     * Per-instance runtime bound to the layout; null until afterFirstLayout, which is how onResume
     * tells whether to post a resume event.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Items collected by addMenuItem before onCreateOptionsMenu turns them into Android menu
     * entries.
     */
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance paused without finishing; the next onCreate finishes it if it
     * is still alive and is not the new instance, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Passed to the camera initializer, then overwritten with the camera's own _autofocus value in
     * _initcamera.
     */
    public static boolean autoFocus = false;
    public static String pendingFileName = "";
    public static boolean cameraFlag = false;
    public static JavaObject javaHelper = null;
    public static RuntimePermissions permissions = null;
    public static SaxParser saxParser = null;
    public static Phone.PhoneWakeState phoneWakeState = null;
    /**
     * Initialized with the "cc" prefix in _activity_create, so the picked content arrives in
     * _cc_result.
     */
    public static Phone.ContentChooser contentChooser = null;
    public static String folderName = "";
    /**
     * Directory where photos are written before upload; _globals blanks it and _activity_create
     * rebuilds it, so it is empty until activity_create has run.
     */
    public static String storagePath = "";
    /**
     * Chooses between _focusandtakepicture and _takepicture in _b1_click; set true by _globals,
     * then adjusted by _camera1_ready and by the checkbox.
     */
    public static boolean autoFocusOn = false;
    public static int cameraIndex = 0;
    /**
     * Name of the last photo written, later stored in the nome_file column by _jobdone.
     */
    public static String photoFileName = "";
    public static String resultText = "";
    /**
     * Meter alias of the profile sent by _inviacontatore, read back by _jobdone for the INSERT, so
     * it holds the value of the most recent send.
     */
    public static String aliasContatore = "";

    /**
     * Caches whether an "activity_keypress" sub exists; the lookup happens on the first key press
     * only.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    public Common __c = null;
    public PanelWrapper _panel1 = null;
    public ButtonWrapper _b1 = null;
    public ButtonWrapper _b3 = null;
    public ButtonWrapper _btnesci = null;
    public ImageViewWrapper _imageview1 = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chkauto = null;
    /**
     * Camera wrapper created by _globals and opened by _initcamera; its events arrive as
     * _camera1_ready and _camera1_picturetaken.
     */
    public cameraexclass _camera1 = null;
    public stringfunctions _stringfunctions = null;
    public BetterDialogs _betterdialogs = null;
    public BetterDialogs.InputParams _inputparams = null;
    public httpjob _httpjob1 = null;
    public CustomToast _ctoast = null;
    public BetterDialogs _dialogshelper = null;
    /**
     * Receives the "data" list of the server reply in _jobdone.
     */
    public List _ld_prove = null;
    /**
     * Profile list whose first map is sent by _inviacontatore and read by _jobdone; before each
     * upload it is replaced by the single-profile list or by a one-element list holding the chosen
     * profile.
     */
    public List _ld_stringa = null;
    public ButtonWrapper _b4 = null;
    public dateutils _dateutils = null;
    public main_2 _main = null;
    public home _home = null;
    public profilo _profilo = null;
    public editprofilo _editprofilo = null;
    public storico _storico = null;
    public info _info = null;
    public lettura_no_foto _lettura_no_foto = null;
    public lettura_gas _lettura_gas = null;
    public firebasemessaging _firebasemessaging = null;
    public lettura_qrcode _lettura_qrcode = null;
    public vedi_lettura _vedi_lettura = null;
    public globale _globale = null;
    public starter _starter = null;
    public startatboot _startatboot = null;
    public httputils2service _httputils2service = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creates the process runtime on first use, or finishes a stale paused instance, then
        // installs an empty BALayout and waits until it is measured before any event code runs,
        // since the event code loads a layout into it.
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "net.bradavel.appsilca",
                    "net.bradavel.appsilca.lettura_normale");
            processBA.loadHtSubs(this.getClass());
            // Screen density is handed to BALayout so dip values are scaled for this device.
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        } else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (lettura_normale).");
                p.finish();
            }
        }
        // The paused flag stays set until afterFirstLayout or ResumeMessage clears it.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the activity runtime of a previous instance; afterFirstLayout installs the new
        // one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // Reset so WaitForLayout measures this new layout instead of returning early.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait is posted here only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false)) {
            BA.handler.postDelayed(wl, 5);
        }
    }

    /**
     * Polls every 5 ms on the main handler until the layout reports a nonzero width, then pins the
     * measured size into the layout params and runs afterFirstLayout once; it stops silently if
     * the layout was already handled or no instance is current.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Fixing the measured width and height in the params keeps later layout loads sized to
            // the area actually available.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Builds the per-instance runtime and wrapper, then runs process globals, globals,
     * activity_create and activity_resume in that order. mostCurrent is checked before and after
     * activity_create because a newer instance may have replaced this one while the event ran; in
     * that case resume is skipped.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "net.bradavel.appsilca", "net.bradavel.appsilca.lettura_normale");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the creation is announced to the shell runtime and the wrapper is
        // reinitialized before the normal events.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "net.bradavel.appsilca.lettura_normale", processBA,
                    activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process-wide state is set up before the instance globals and activity_create run.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (lettura_normale) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared after the first create so every later create gets firstTime false.
        isFirst = false;
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (lettura_normale) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection so the menu is rebuilt with items
        // added during activity_create.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // The list is allocated on the first add; items keep call order.
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Enables the action bar home button by reflection only when an
        // activity_actionbarhomeclick sub exists. A hook returning true takes over the menu
        // entirely; otherwise each stored item becomes an entry whose clicks raise "<event>_click"
        // in lower case, and false (no menu) is returned when no items were added.
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu}))
            return true;
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items marked addToBar appear in
                        // the action bar when there is space.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button raises activity_actionbarhomeclick; other items are handled by their own
        // click listeners.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Always returns true so the menu is shown; the hook can only change it.
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The event is raised only when a matching sub exists.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Carries the lower-cased event name fixed when the menu was built; a click raises
     * "<name>_click" with the item title as sender and consumes the click.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Used as the event target class for the camera and HTTP job initializers, so their events
     * arrive at the static subs of this class.
     */
    public static Class<?> getObject() {
        return lettura_normale.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order is hook first, then the activity_keypress sub if it exists, then default handling.
        // On API 18 and above the Back key is posted to the handler and reported as handled at
        // once, so whether the activity finishes is decided later by the event's result.
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hke = new HandleKeyDelayed();
                hke.kc = keyCode;
                BA.handler.post(hke);
                return true;
            } else {
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Raises activity_keypress with the key code. A null or true result consumes the key; false
     * for Back finishes the activity; false for any other key returns false so onKeyDown falls
     * through to default handling. Example: the sub returns false for Back, so finish() runs and
     * true is returned.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same hook and cached lookup as onKeyDown, for activity_keyup; a null or true result
        // consumes the key.
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        // Only the current instance that has completed its first layout raises activity_pause,
        // with UserClosed true when it is finishing. Afterwards it stops being current, and a
        // non-finishing instance is remembered in previousOne so a later onCreate can finish it.
        super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        // Any open message box is dismissed before the pause event.
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (lettura_normale) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // previousOne is cleared on any destroy, whichever instance it referred to.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        // Makes this the current instance at once but raises activity_resume through a posted
        // message, and only once the first layout has happened; on the first start
        // afterFirstLayout raises resume itself.
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { // null until the first layout has completed
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Holds the instance weakly and resumes only if that instance is still current when the
     * message runs, so a message from an instance that was replaced or paused meanwhile does
     * nothing.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            lettura_normale current = mostCurrent;
            if (current == null || current != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (lettura_normale) Resume **");
            if (current == mostCurrent) {
                processBA.raiseEvent(current._activity, "activity_resume");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to processBA before the hook; the hook receives only the two codes, not the
        // intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises "globals", handled by _globals, which recreates the per-instance fields.
        processBA.raiseEvent2(null, true, "globals", false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One activity_permissionresult event per permission, true when its grant result is 0
        // (PERMISSION_GRANTED); the resumable subs waiting for that event read result[0] and
        // result[1].
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Loads main_2 by name from the application package and invokes its static
            // initializeProcessGlobals; any reflection failure is rethrown unchecked and stops the
            // creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main_2").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Loads the layout, sets the storage path and prepares the lists and dialog helpers on every
     * create; the SAX parser, date and time formats, flash tag and content chooser are set up only
     * on the first create of the process. The layout comes first because the later lines use views
     * it provides, such as _imageview1 and _b3.
     */
    public static String _activity_create(boolean firstTime) throws Exception {
        mostCurrent._activity.LoadLayout("frm_foto_contatore", mostCurrent.activityBA);
        // Example: folderName "letture" gives "<internal files dir>/letture".
        storagePath = File.getDirInternal() + "/" + folderName;
        mostCurrent._ld_prove.Initialize();
        mostCurrent._ld_stringa.Initialize();
        // The image view stays behind the camera panel until _cc_result brings a picked photo
        // forward.
        mostCurrent._imageview1.SendToBack();
        // The toast, the string helper and the input params are rebuilt by _globals on every creation.
        mostCurrent._ctoast.Initialize(processBA);
        mostCurrent._stringfunctions._initialize(processBA);
        mostCurrent._inputparams.Initialize();
        if (firstTime) {
            saxParser.Initialize(processBA);
            // "flash_off" is the state _b3_click reads first.
            mostCurrent._b3.setTag("flash_off");
            // These formats are reapplied before every filename is built, since _jobdone switches
            // the date format to yyyy-MM-dd.
            DateTime.setDateFormat("yyyy.MM.dd");
            DateTime.setTimeFormat("HH.mm.ss");
            contentChooser.Initialize("cc");
        }
        return "";
    }

    /**
     * Stops the preview and releases the camera if it is open; an error is stored as LastException
     * and logged instead of propagating, so the pause always completes. _activity_resume reopens
     * the camera through _initcamera.
     */
    public static String _activity_pause(boolean userClosed) throws Exception {
        Common.LogImpl("826738689", "------->Pause", 0);
        try {
            if (mostCurrent._camera1.IsInitialized()) {
                mostCurrent._camera1._stoppreview();
                mostCurrent._camera1._release();
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("826738701", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        return "";
    }

    /**
     * Starts the resume state machine; the call returns at the first wait and the rest runs when
     * the awaited event arrives.
     */
    public static void _activity_resume() throws Exception {
        ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
        rsub.resume(processBA, null);
    }

    public static void _activity_permissionresult(String permission, boolean result) throws Exception {
    }

    /**
     * States: 0 logs and assumes permission; 1 checks CAMERA; 3 requests it and waits, continuing
     * at 8, which stores the answer; 4 goes to 6 only when the answer is true; 6 opens the camera
     * and sleeps 0 ms, continuing at 9, which enables the shutter button; 7 ends. Example:
     * permission already held runs 0, 1, 4, 6, then 9, 7; a denied request stores false at 8 and 4
     * jumps to 7 with the camera left closed.
     */
    public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
        boolean _result = false;
        String _permission = "";
        lettura_normale parent;

        public ResumableSub_Activity_Resume(lettura_normale parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        Common.LogImpl("826673153", "------->Resume", 0);
                        _result = true;
                        continue;
                    case 1:
                        state = 4;
                        // Not(Check) selects the request branch only when the permission is
                        // missing.
                        if (Common.Not(permissions.Check("android.permission.CAMERA"))) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        permissions.CheckAndRequest(processBA, "android.permission.CAMERA");
                        // resume returns after this wait; the runtime calls it again with the
                        // event values in result.
                        Common.WaitFor("activity_permissionresult", processBA, this, null);
                        state = 8;
                        break;
                    case 4:
                        state = 7;
                        if (_result) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        _initcamera();
                        // Sleep 0 hands control back to the message loop once and continues at
                        // state 9.
                        Common.Sleep(mostCurrent.activityBA, this, 0);
                        state = 9;
                        break;
                    case 7:
                        state = -1;
                        continue;
                    case 8:
                        state = 4;
                        // result[0] is the permission name and result[1] whether it was granted,
                        // as raised by onRequestPermissionsResult.
                        _permission = (String) result[0];
                        _result = (Boolean) result[1];
                        continue;
                    case 9:
                        state = 7;
                        mostCurrent._b1.setEnabled(true);
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * The image arrives later in _camera1_picturetaken, not as a return value.
     */
    public static String _b1_click() throws Exception {
        Common.LogImpl("827262978", "------->Start", 0);
        if (autoFocusOn) {
            mostCurrent._camera1._focusandtakepicture();
        } else {
            mostCurrent._camera1._takepicture();
        }
        return "";
    }

    /**
     * Toggles the flash using _b3's tag as the current state. When the tag is not "flash_off", it
     * applies the first flash mode for which _vvv4 of the lower-cased name with "ff" is positive
     * and sets the tag to "flash_off"; otherwise it applies the first mode matching "orc" the same
     * way and sets "flash_on". No match leaves mode and tag unchanged.
     */
    public static String _b3_click() throws Exception {
        int i = 0;
        // Logs the first three focus distances reported by the camera.
        float[] focusDistances = mostCurrent._camera1._getfocusdistances();
        Common.LogImpl("827328516",
                BA.NumberToString(focusDistances[0]) + ", " + BA.NumberToString(focusDistances[1]) + ", " + BA.NumberToString(focusDistances[2]), 0);
        List flashList = mostCurrent._camera1._getflashmodes();
        if (!mostCurrent._b3.getTag().equals("flash_off")) {
            int last = flashList.getSize() - 1;
            for (; i <= last; i++) {
                String mode = BA.ObjectToString(flashList.Get(i));
                if (mostCurrent._stringfunctions._vvv4(mode.toLowerCase(), "ff") > 0L) {
                    mostCurrent._camera1._setflashmode(mode);
                    mostCurrent._camera1._commitparameters();
                    mostCurrent._b3.setTag("flash_off");
                    return "";
                }
            }
            return "";
        }
        // The "Flash non presente." toast is shown only when the flag is off and the flash list is
        // uninitialized.
        if (flashList.IsInitialized()) {
            int last = flashList.getSize() - 1;
            for (; i <= last; i++) {
                String mode = BA.ObjectToString(flashList.Get(i));
                if (mostCurrent._stringfunctions._vvv4(mode.toLowerCase(), "orc") > 0L) {
                    mostCurrent._camera1._setflashmode(mode);
                    mostCurrent._camera1._commitparameters();
                    mostCurrent._b3.setTag("flash_on");
                    return "";
                }
            }
            return "";
        }
        Common.ToastMessageShow(BA.ObjectToCharSequence("Flash non presente."), true);
        return "";
    }

    /**
     * Starts the gallery-pick state machine; the chooser opens only after the storage permissions
     * are settled.
     */
    public static void _b4_click() throws Exception {
        ResumableSub_b4_Click rsub = new ResumableSub_b4_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Requests READ_EXTERNAL_STORAGE and then WRITE_EXTERNAL_STORAGE as needed, opening the
     * chooser only if _result is true at state 7. _result holds the answer of the last request
     * made: read denied and write then granted still opens the chooser, while read granted and
     * write already held keeps the read answer.
     */
    public static class ResumableSub_b4_Click extends BA.ResumableSub {
        boolean _result = false;
        String _permission = "";
        lettura_normale parent;

        public ResumableSub_b4_Click(lettura_normale parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        _result = true;
                        continue;
                    case 1:
                        state = 4;
                        if (Common.Not(permissions.Check("android.permission.READ_EXTERNAL_STORAGE"))) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        permissions.CheckAndRequest(processBA, "android.permission.READ_EXTERNAL_STORAGE");
                        // Continues at 11 with the read answer, then goes on to the write check.
                        Common.WaitFor("activity_permissionresult", processBA, this, null);
                        state = 11;
                        break;
                    case 4:
                        state = 7;
                        if (Common.Not(permissions.Check("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        permissions.CheckAndRequest(processBA, "android.permission.WRITE_EXTERNAL_STORAGE");
                        // Continues at 12 with the write answer, which overrides any earlier read
                        // answer.
                        Common.WaitFor("activity_permissionresult", processBA, this, null);
                        state = 12;
                        break;
                    case 7:
                        state = 10;
                        if (_result) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        _chooseimage();
                        continue;
                    case 10:
                        state = -1;
                        continue;
                    case 11:
                        state = 4;
                        _permission = (String) result[0];
                        _result = (Boolean) result[1];
                        continue;
                    case 12:
                        state = 7;
                        _permission = (String) result[0];
                        _result = (Boolean) result[1];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Releases the camera as _activity_pause does, logging any error, and then closes the screen.
     */
    public static String _btnesci_click() throws Exception {
        try {
            if (mostCurrent._camera1.IsInitialized()) {
                mostCurrent._camera1._stoppreview();
                mostCurrent._camera1._release();
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("827394060", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * Asks for a reading over the captured JPEG bytes. On OK it takes the single stored profile
     * when main_2._g_numprofili is 1, or one chosen from all rows of contatori otherwise. A
     * nonzero entry below the last saved reading asks for confirmation, and cancelling there
     * closes the screen. The bytes are then written under a name built from the profile and the
     * current time and handed to _caricaimmagine; cancelling the input or the list closes the
     * screen.
     */
    public static String _camera1_picturetaken(byte[] data) throws Exception {
        SQL.CursorWrapper cursore = new SQL.CursorWrapper();
        mostCurrent._inputparams.setQuestion("<I>Valore?</I>");
        mostCurrent._inputparams.setQuestionTextSize(18);
        mostCurrent._inputparams.setSpaceBetween(Common.DipToCurrent(4));
        mostCurrent._inputparams.setInputTextSize(24);
        mostCurrent._inputparams.setInputType(InputType.TYPE_CLASS_NUMBER);
        mostCurrent._inputparams.Gravity = Gravity.CENTER;
        // Validation goes to _input_validation, which refuses an empty answer.
        mostCurrent._inputparams.setValidationCallback("Input_Validation");
        mostCurrent._inputparams.setWithSuggestions(true);
        int result = BetterDialogs.InputBox("Lettura ( 0 per inviare comunque la foto )", mostCurrent._inputparams,
                "OK", "Annulla", "", globale.getDrawableByName(mostCurrent.activityBA, "ic_menu_edit"),
                mostCurrent.activityBA);
        if (result == DialogResponse.POSITIVE) {
            Phone.HideKeyboard(mostCurrent._activity);
            if (main_2._g_numprofili == 1) {
                // single profile
                Common.LogImpl("826935336", "Lista: " + BA.ObjectToString(main_2._g_l_profilo_unico), 0);
                // In this branch the latest row of letture overall is compared, whatever its meter
                // alias.
                cursore.setObject(main_2._database.ExecQuery("SELECT [id_lettura], [alias_contatore], [valore_lettura] FROM [letture] ORDER BY [id_lettura] DESC LIMIT 1"));
                if (cursore.getRowCount() > 0) {
                    cursore.setPosition(0);
                    // Values are parsed as double and truncated, so "1234.7" becomes 1234; a value
                    // that does not parse throws out of this method.
                    int ultimaLettura = (int) Double.parseDouble(cursore.GetString("valore_lettura"));
                    int nuovaLettura = (int) Double.parseDouble(mostCurrent._inputparams.getCompactAnswer());
                    // A reading of 0 skips the check, as the prompt promises; example: last 1500,
                    // new 1490 opens the dialog, while new 1500 or 0 does not.
                    if (nuovaLettura != 0 && ultimaLettura > nuovaLettura) {
                        int answer = BetterDialogs.MsgBox("<B>Info</B>",
                                "Attenzione, il valore immesso \u00e8 INFERIORE all'ultima lettura.<BR/><BR/>Si desidera INVIARE o ANNULLARE la trasmissione del dato?<BR/><BR/>",
                                "<B>Inviare</B>", "<B>Annullare</B>", "",
                                globale.getDrawableByName(mostCurrent.activityBA, "btn_rating_star_on_pressed"),
                                mostCurrent.activityBA);
                        // Only the cancel answer stops the send; the other button falls through to
                        // saving.
                        if (answer == DialogResponse.CANCEL) {
                            Common.Msgbox(BA.ObjectToCharSequence("Lettura annullata!"),
                                    BA.ObjectToCharSequence("Info"), mostCurrent.activityBA);
                            Phone.HideKeyboard(mostCurrent._activity);
                            mostCurrent._activity.Finish();
                            cursore.Close();
                            return "";
                        }
                    }
                }
                cursore.Close();
                Map profiloUnico = new Map();
                profiloUnico.Initialize();
                profiloUnico.setObject((Map.MyMap) main_2._g_l_profilo_unico.Get(0));
                // _inviacontatore and _jobdone later read the first map of this list.
                mostCurrent._ld_stringa = main_2._g_l_profilo_unico;
                // Reset because _jobdone leaves the date format at yyyy-MM-dd.
                DateTime.setDateFormat("yyyy.MM.dd");
                DateTime.setTimeFormat("HH.mm.ss");
                String dateTime = DateTime.Date(DateTime.getNow()) + "_" + DateTime.Time(DateTime.getNow());
                // Example: "A B'C" becomes "A_BC" before _vvvvvvv4.
                String nominativo = BA.ObjectToString(profiloUnico.Get("nominativo")).replace(" ", "_").replace("'", "");
                String nominativoOutput = mostCurrent._stringfunctions._vvvvvvv4(nominativo);
                String codiceCondominio = BA.ObjectToString(profiloUnico.Get("codice_condominio")).replace(" ", "").replace("'", "");
                String prefix = mostCurrent._stringfunctions._vvvvvvv4(codiceCondominio) + "_" + nominativoOutput;
                // Resulting pattern: <codice>_<nominativo>_<yyyy.MM.dd>_<HH.mm.ss>.jpg.
                String filename = prefix + "_" + dateTime + ".jpg";
                // Kept for the nome_file column inserted by _jobdone.
                photoFileName = filename;
                try {
                    // The preview is restarted before the write and stopped after it; the upload
                    // starts only if the write succeeded.
                    mostCurrent._camera1._startpreview();
                    // false opens the file for overwrite, not append.
                    File.OutputStreamWrapper out = File.OpenOutput(storagePath, filename, false);
                    try {
                        out.WriteBytes(data, 0, data.length);
                    } finally {
                        out.Close();
                    }
                    mostCurrent._camera1._stoppreview();
                    _caricaimmagine(storagePath, filename);
                } catch (Exception e) {
                    processBA.setLastException(e);
                    Common.LogImpl("826935449", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                    Common.Msgbox(BA.ObjectToCharSequence("Non \u00e8 possibile memorizzare la foto sul tuo dispositivo!"
                            + storagePath + " - Errore: "
                            + BA.ObjectToString(Common.LastException(mostCurrent.activityBA))),
                            BA.ObjectToCharSequence("Attenzione"), mostCurrent.activityBA);
                }
            } else {
                SQL.CursorWrapper profiliCursor = new SQL.CursorWrapper();
                List listaProfili = new List();
                List etichetteProfili = new List();
                listaProfili.Initialize();
                listaProfili.Clear();
                etichetteProfili.Initialize();
                etichetteProfili.Clear();
                // Each stored meter becomes a map with the same keys; its label is alias and code
                // joined by "-", e.g. "C1-X9".
                profiliCursor.setObject(main_2._database.ExecQuery("SELECT [id_cont], [nominativo], [indirizzo], [email], [alias_contatore], [tel], [comune], [codice_condominio], [piano], [scala] FROM [contatori]"));
                int lastRow = profiliCursor.getRowCount() - 1;
                for (int i = 0; i <= lastRow; i++) {
                    Map profilo = new Map();
                    profilo.Initialize();
                    profiliCursor.setPosition(i);
                    profilo.Put("id_cont", profiliCursor.GetString("id_cont"));
                    profilo.Put("nominativo", profiliCursor.GetString("nominativo"));
                    profilo.Put("indirizzo", profiliCursor.GetString("indirizzo"));
                    profilo.Put("alias_contatore", profiliCursor.GetString("alias_contatore"));
                    profilo.Put("tel", profiliCursor.GetString("tel"));
                    profilo.Put("comune", profiliCursor.GetString("comune"));
                    profilo.Put("codice_condominio", profiliCursor.GetString("codice_condominio"));
                    profilo.Put("piano", profiliCursor.GetString("piano"));
                    profilo.Put("scala", profiliCursor.GetString("scala"));
                    listaProfili.Add(profilo.getObject());
                    etichetteProfili.Add(profiliCursor.GetString("alias_contatore") + "-" + profiliCursor.GetString("codice_condominio"));
                }
                profiliCursor.Close();
                // InputList returns the chosen index, or DialogResponse.CANCEL when dismissed; the
                // index addresses listaProfili, which has the same order as the labels.
                int selected = Common.InputList(etichetteProfili, BA.ObjectToCharSequence("Seleziona Profilo"), -1,
                        mostCurrent.activityBA);
                if (selected == DialogResponse.CANCEL) {
                    Common.Msgbox(BA.ObjectToCharSequence("Lettura annullata!"), BA.ObjectToCharSequence("Info"),
                            mostCurrent.activityBA);
                    Phone.HideKeyboard(mostCurrent._activity);
                    mostCurrent._activity.Finish();
                } else {
                    Phone.HideKeyboard(mostCurrent._activity);
                    List profiloScelto = new List();
                    profiloScelto.Initialize();
                    Map m = new Map();
                    m.Initialize();
                    m.setObject((Map.MyMap) listaProfili.Get(selected));
                    profiloScelto.Add(m.getObject());
                    // Here the last reading is looked up for the chosen meter only.
                    profiliCursor.setObject(main_2._database.ExecQuery2("SELECT [id_lettura], [alias_contatore], [valore_lettura] FROM [letture] WHERE [alias_contatore] = ? ORDER BY [id_lettura] DESC LIMIT 1",
                            new String[]{BA.ObjectToString(m.Get("alias_contatore"))}));
                    if (profiliCursor.getRowCount() > 0) {
                        profiliCursor.setPosition(0);
                        int ultimaLettura = (int) Double.parseDouble(profiliCursor.GetString("valore_lettura"));
                        int nuovaLettura = (int) Double.parseDouble(mostCurrent._inputparams.getCompactAnswer());
                        if (nuovaLettura != 0 && ultimaLettura > nuovaLettura) {
                            int answer = BetterDialogs.MsgBox("<B>Info</B>",
                                    "Attenzione, il valore immesso \u00e8 INFERIORE all'ultima lettura.<BR/><BR/>Si desidera INVIARE o ANNULLARE la trasmissione del dato?<BR/><BR/>",
                                    "<B>Inviare</B>", "<B>Annullare</B>", "",
                                    globale.getDrawableByName(mostCurrent.activityBA, "btn_rating_star_on_pressed"),
                                    mostCurrent.activityBA);
                            if (answer == DialogResponse.CANCEL) {
                                Common.Msgbox(BA.ObjectToCharSequence("Lettura annullata!"),
                                        BA.ObjectToCharSequence("Info"), mostCurrent.activityBA);
                                Phone.HideKeyboard(mostCurrent._activity);
                                mostCurrent._activity.Finish();
                                profiliCursor.Close();
                                return "";
                            }
                        }
                    }
                    profiliCursor.Close();
                    // A one-element list, so _inviacontatore sends the chosen profile.
                    mostCurrent._ld_stringa = profiloScelto;
                    DateTime.setDateFormat("yyyy.MM.dd");
                    DateTime.setTimeFormat("HH.mm.ss");
                    String dateTime = DateTime.Date(DateTime.getNow()) + "_" + DateTime.Time(DateTime.getNow());
                    String nominativo = BA.ObjectToString(m.Get("nominativo")).replace(" ", "_").replace("'", "");
                    String nominativoOutput = mostCurrent._stringfunctions._vvvvvvv4(nominativo);
                    String codiceCondominio = BA.ObjectToString(m.Get("codice_condominio")).replace(" ", "").replace("'", "");
                    String prefix = mostCurrent._stringfunctions._vvvvvvv4(codiceCondominio) + "_" + nominativoOutput;
                    String filename = prefix + "_" + dateTime + ".jpg";
                    photoFileName = filename;
                    try {
                        mostCurrent._camera1._startpreview();
                        File.OutputStreamWrapper out = File.OpenOutput(storagePath, filename, false);
                        try {
                            out.WriteBytes(data, 0, data.length);
                        } finally {
                            out.Close();
                        }
                        mostCurrent._camera1._stoppreview();
                        _caricaimmagine(storagePath, filename);
                    } catch (Exception e) {
                        processBA.setLastException(e);
                        Common.LogImpl("826935647", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                        Common.Msgbox(BA.ObjectToCharSequence("Non \u00e8 possibile memorizzare la foto sul tuo dispositivo!"
                                + storagePath + " - Errore: "
                                + BA.ObjectToString(Common.LastException(mostCurrent.activityBA))),
                                BA.ObjectToCharSequence("Attenzione"), mostCurrent.activityBA);
                        Phone.HideKeyboard(mostCurrent._activity);
                        // On a failed write this branch also closes the screen.
                        mostCurrent._activity.Finish();
                    }
                }
            }
        } else {
            // Any answer other than POSITIVE cancels the reading and closes the screen.
            Common.Msgbox(BA.ObjectToCharSequence("Lettura annullata!"), BA.ObjectToCharSequence("Info"),
                    mostCurrent.activityBA);
            Phone.HideKeyboard(mostCurrent._activity);
            mostCurrent._activity.Finish();
        }
        return "";
    }

    /**
     * Decides autofocus after the camera opens: autoFocusOn stays true only if the focus modes can
     * be read and include "auto", and the checkbox mirrors it. On success it sets JPEG quality 90,
     * logs the zoom, picks a picture size and starts the preview; on failure only a toast is
     * shown. Focus then moves to the shutter button in both cases.
     */
    public static String _camera1_ready(boolean success) throws Exception {
        Common.LogImpl("826869761", "------->Camera Ready", 0);
        List focusModes = new List();
        focusModes.Initialize();
        try {
            focusModes = mostCurrent._camera1._getsupportedfocusmodes();
            // Set true here and corrected below; failing to read the modes turns autofocus off.
            autoFocusOn = true;
        } catch (Exception e) {
            processBA.setLastException(e);
            autoFocusOn = false;
            mostCurrent._chkauto.setChecked(false);
            Common.LogImpl("826869772", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        if (success) {
            try {
                if (autoFocusOn) {
                    // IndexOf returns -1 when "auto" is absent, which turns autofocus off.
                    if (focusModes.IndexOf("auto") >= 0) {
                        autoFocusOn = true;
                        mostCurrent._chkauto.setChecked(true);
                    } else {
                        autoFocusOn = false;
                        mostCurrent._chkauto.setChecked(false);
                    }
                }
            } catch (Exception e) {
                processBA.setLastException(e);
                autoFocusOn = false;
                mostCurrent._chkauto.setChecked(false);
                Common.LogImpl("826869802", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
            }
            // Parameters are committed after each group of changes, so a failure in the size step
            // does not undo the quality setting.
            mostCurrent._camera1._setjpegquality(90);
            mostCurrent._camera1._commitparameters();
            Common.LogImpl("826869811", BA.ObjectToString(mostCurrent._camera1._getzoom()), 0);
            try {
                cameraexclass._camerasize[] sizes = mostCurrent._camera1._getsupportedpicturesizes();
                int lastIndex = sizes.length - 1;
                int sizeIndex;
                // first size not wider than 640
                for (sizeIndex = 0; sizeIndex <= lastIndex && sizes[sizeIndex].Width > 640; sizeIndex++) {
                }
                // The modulo sends a loop that ran past the end back to index 0. Example: widths
                // 1920, 1280, 640, 320 stop at index 2 (640); widths 1920, 1280 end at index 2,
                // and 2 % 2 picks 1920. An empty array makes the modulo throw, which the catch
                // logs before the preview starts.
                cameraexclass._camerasize size = sizes[sizeIndex % sizes.length];
                mostCurrent._camera1._setpicturesize(size.Width, size.Height);
                mostCurrent._camera1._commitparameters();
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.LogImpl("826869830", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
            }
            mostCurrent._camera1._startpreview();
        } else {
            Common.ToastMessageShow(BA.ObjectToCharSequence("Non riesco ad attivare la Fotocamera!"), true);
        }
        mostCurrent._b1.RequestFocus();
        return "";
    }

    /**
     * Starts the upload state machine; the call returns at the first wait.
     */
    public static void _caricaimmagine(String path, String filename) throws Exception {
        ResumableSub_CaricaImmagine rsub = new ResumableSub_CaricaImmagine(null, path, filename);
        rsub.resume(processBA, null);
    }

    /**
     * State 0 posts the file as multipart field "file", keeps the screen awake, shows a progress
     * dialog and waits for this job's jobdone, resuming at 13 with the finished job. State 1
     * branches on success: 3 logs the reply and 4 compares it with the file name; a match (6)
     * hands over to _inviacontatore, which keeps the wake lock and dialog for its own request,
     * while a mismatch (8) or failure (11) shows a toast and releases them. State 12 releases the
     * job.
     */
    public static class ResumableSub_CaricaImmagine extends BA.ResumableSub {
        httpjob _j = null;
        String _img = "";
        httpjob._multipartfiledata _mp = null;
        lettura_normale parent;
        String _percorso;
        String _nomefile;

        public ResumableSub_CaricaImmagine(lettura_normale parent, String percorso, String nomefile) {
            this.parent = parent;
            this._percorso = percorso;
            this._nomefile = nomefile;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        _j = new httpjob();
                        _img = _nomefile;
                        _j._initialize(processBA, "", getObject());
                        _mp = new httpjob._multipartfiledata();
                        _mp.Initialize();
                        // Dir gets a trailing slash; FileName is relative to it.
                        _mp.Dir = _percorso + "/";
                        _mp.FileName = _img;
                        _mp.KeyName = "file";
                        _mp.ContentType = "image/jpg";
                        _j._postmultipart("http://upload.example/ws_studio/img_upl.php",
                                (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) Common.Null),
                                Common.ArrayToList(new Object[]{_mp}));
                        Phone.PhoneWakeState.KeepAlive(processBA, true);
                        Common.ProgressDialogShow(mostCurrent.activityBA,
                                BA.ObjectToCharSequence("Trasmissione immagine..."));
                        // Passing _j as sender means only this job's jobdone resumes the sub.
                        Common.WaitFor("jobdone", processBA, this, _j);
                        state = 13;
                        break;
                    case 1:
                        state = 12;
                        if (_j._success) {
                            state = 3;
                            continue;
                        }
                        state = 11;
                        continue;
                    case 3:
                        state = 4;
                        Common.LogImpl("827066390", _j._getstring(), 0);
                        continue;
                    case 4:
                        state = 9;
                        // the server answers with the uploaded file name
                        if (_img.equals(_j._getstring())) {
                            state = 6;
                            continue;
                        }
                        state = 8;
                        continue;
                    case 6:
                        state = 9;
                        _inviacontatore(mostCurrent._ld_stringa, _nomefile);
                        continue;
                    case 8:
                        state = 9;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Immagine NON inviata"), false);
                        Phone.PhoneWakeState.ReleaseKeepAlive();
                        Common.ProgressDialogHide();
                        continue;
                    case 9:
                        state = 12;
                        continue;
                    case 11:
                        state = 12;
                        // the upload failed; the job is released in case 12
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Immagine NON inviata"), false);
                        Phone.PhoneWakeState.ReleaseKeepAlive();
                        Common.ProgressDialogHide();
                        continue;
                    case 12:
                        state = -1;
                        _j._release();
                        continue;
                    case 13:
                        state = 1;
                        // result[0] is the completed job.
                        _j = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Handles a picked image: copies it to the external root as a temporary "provvisorio_" file,
     * rejects it above the size limit, shows it in the image view, then runs the same reading,
     * profile and lower-reading steps as _camera1_picturetaken before copying it under the final
     * name into storagePath and uploading. The temporary file is deleted after a confirmed copy,
     * on size rejection and in the outer catch. A failed pick only shows a message and hides the
     * keyboard.
     */
    public static String _cc_result(boolean success, String dir, String fileName) throws Exception {
        SQL.CursorWrapper cursore = new SQL.CursorWrapper();
        // Set first because both the temporary and the final name use these formats, and _jobdone
        // may have changed the date format.
        DateTime.setDateFormat("yyyy.MM.dd");
        DateTime.setTimeFormat("HH.mm.ss");
        if (success) {
            String dateTime = DateTime.Date(DateTime.getNow()) + "_" + DateTime.Time(DateTime.getNow());
            String fileNameProv = "provvisorio_" + dateTime + ".jpg";
            File.Copy(dir, fileName, File.getDirRootExternal(), fileNameProv);
            // The limit is 4,999,999 bytes: a file of exactly that size passes, one of 5,000,000
            // is rejected.
            if (File.Size(File.getDirRootExternal(), fileNameProv) > 4999999L) {
                Common.Msgbox(BA.ObjectToCharSequence("Il file supera la dimensione massima di 5 Mb.  Lettura Annullata!"),
                        BA.ObjectToCharSequence("Info"), mostCurrent.activityBA);
                Phone.HideKeyboard(mostCurrent._activity);
                File.Delete(File.getDirRootExternal(), fileNameProv);
                mostCurrent._activity.Finish();
            } else {
                try {
                    if (File.Exists(File.getDirRootExternal(), fileNameProv)) {
                        // LoadBitmapSample decodes a sampled bitmap close to the view's size
                        // instead of the full image.
                        mostCurrent._imageview1.setBitmap(Common.LoadBitmapSample(File.getDirRootExternal(), fileNameProv,
                                mostCurrent._imageview1.getWidth(), mostCurrent._imageview1.getHeight()).getObject());
                        // Brought in front of the camera panel, which _activity_create sent behind
                        // it.
                        mostCurrent._imageview1.BringToFront();
                        mostCurrent._imageview1.setVisible(true);
                        mostCurrent._inputparams.setQuestion("<I>Valore?</I>");
                        mostCurrent._inputparams.setQuestionTextSize(18);
                        mostCurrent._inputparams.setSpaceBetween(Common.DipToCurrent(4));
                        mostCurrent._inputparams.setInputTextSize(24);
                        mostCurrent._inputparams.setInputType(InputType.TYPE_CLASS_NUMBER);
                        mostCurrent._inputparams.Gravity = Gravity.CENTER;
                        mostCurrent._inputparams.setValidationCallback("Input_Validation");
                        mostCurrent._inputparams.setWithSuggestions(true);
                        int result = BetterDialogs.InputBox("Lettura ( 0 per inviare comunque la foto )",
                                mostCurrent._inputparams, "OK", "Annulla", "",
                                globale.getDrawableByName(mostCurrent.activityBA, "ic_menu_edit"),
                                mostCurrent.activityBA);
                        if (result == DialogResponse.POSITIVE) {
                            Phone.HideKeyboard(mostCurrent._activity);
                            if (main_2._g_numprofili == 1) {
                                // single profile
                                cursore.setObject(main_2._database.ExecQuery("SELECT [id_lettura], [alias_contatore], [valore_lettura] FROM [letture] ORDER BY [id_lettura] DESC LIMIT 1"));
                                if (cursore.getRowCount() > 0) {
                                    cursore.setPosition(0);
                                    int ultimaLettura = (int) Double.parseDouble(cursore.GetString("valore_lettura"));
                                    int nuovaLettura = (int) Double.parseDouble(mostCurrent._inputparams.getCompactAnswer());
                                    if (nuovaLettura != 0 && ultimaLettura > nuovaLettura) {
                                        int answer = BetterDialogs.MsgBox("<B>Info</B>",
                                                "Attenzione, il valore immesso \u00e8 INFERIORE all'ultima lettura.<BR/><BR/>Si desidera INVIARE o ANNULLARE la trasmissione del dato?<BR/><BR/>",
                                                "<B>Inviare</B>", "<B>Annullare</B>", "",
                                                globale.getDrawableByName(mostCurrent.activityBA,
                                                        "btn_rating_star_on_pressed"),
                                                mostCurrent.activityBA);
                                        if (answer == DialogResponse.CANCEL) {
                                            Common.Msgbox(BA.ObjectToCharSequence("Lettura annullata!"),
                                                    BA.ObjectToCharSequence("Info"), mostCurrent.activityBA);
                                            Phone.HideKeyboard(mostCurrent._activity);
                                            mostCurrent._activity.Finish();
                                            cursore.Close();
                                            return "";
                                        }
                                    }
                                }
                                cursore.Close();
                                Map profiloUnico = new Map();
                                profiloUnico.Initialize();
                                profiloUnico.setObject((Map.MyMap) main_2._g_l_profilo_unico.Get(0));
                                mostCurrent._ld_stringa = main_2._g_l_profilo_unico;
                                // The final name gets its own timestamp, so it can differ from the
                                // temporary one by the time spent in the dialogs.
                                String photoDateTime = DateTime.Date(DateTime.getNow()) + "_" + DateTime.Time(DateTime.getNow());
                                String nominativo = BA.ObjectToString(profiloUnico.Get("nominativo")).replace(" ", "_").replace("'", "");
                                String nominativoOutput = mostCurrent._stringfunctions._vvvvvvv4(nominativo);
                                String codiceCondominio = BA.ObjectToString(profiloUnico.Get("codice_condominio")).replace(" ", "")
                                        .replace("'", "");
                                String prefix = mostCurrent._stringfunctions._vvvvvvv4(codiceCondominio) + "_" + nominativoOutput;
                                String filename = prefix + "_" + photoDateTime + ".jpg";
                                photoFileName = filename;
                                File.Copy(File.getDirRootExternal(), fileNameProv, storagePath, filename);
                                try {
                                    // The temporary file is removed and the upload started only
                                    // when the copy exists; otherwise neither happens and the
                                    // temporary file stays.
                                    if (File.Exists(storagePath, filename)) {
                                        File.Delete(File.getDirRootExternal(), fileNameProv);
                                        _caricaimmagine(storagePath, filename);
                                    }
                                } catch (Exception e) {
                                    processBA.setLastException(e);
                                    Common.LogImpl("827590832",
                                            BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                                    Common.Msgbox(BA.ObjectToCharSequence("Si \u00e8 verificato un problema  - Errore: "
                                            + BA.ObjectToString(Common.LastException(mostCurrent.activityBA))),
                                            BA.ObjectToCharSequence("Attenzione"), mostCurrent.activityBA);
                                    Phone.HideKeyboard(mostCurrent._activity);
                                    mostCurrent._activity.Finish();
                                }
                            } else {
                                List listaProfili = new List();
                                List etichetteProfili = new List();
                                listaProfili.Initialize();
                                listaProfili.Clear();
                                etichetteProfili.Initialize();
                                etichetteProfili.Clear();
                                // Same list building as _camera1_picturetaken; one cursor is
                                // reused for the list and for the reading check.
                                cursore.setObject(main_2._database.ExecQuery("SELECT [id_cont], [nominativo], [indirizzo], [email], [alias_contatore], [tel], [comune], [codice_condominio], [piano], [scala] FROM [contatori]"));
                                int lastRow = cursore.getRowCount() - 1;
                                for (int i = 0; i <= lastRow; i++) {
                                    Map profilo = new Map();
                                    profilo.Initialize();
                                    cursore.setPosition(i);
                                    profilo.Put("id_cont", cursore.GetString("id_cont"));
                                    profilo.Put("nominativo", cursore.GetString("nominativo"));
                                    profilo.Put("indirizzo", cursore.GetString("indirizzo"));
                                    profilo.Put("alias_contatore", cursore.GetString("alias_contatore"));
                                    profilo.Put("tel", cursore.GetString("tel"));
                                    profilo.Put("comune", cursore.GetString("comune"));
                                    profilo.Put("codice_condominio", cursore.GetString("codice_condominio"));
                                    profilo.Put("piano", cursore.GetString("piano"));
                                    profilo.Put("scala", cursore.GetString("scala"));
                                    listaProfili.Add(profilo.getObject());
                                    etichetteProfili.Add(cursore.GetString("alias_contatore") + "-"
                                            + cursore.GetString("codice_condominio"));
                                }
                                cursore.Close();
                                int selected = Common.InputList(etichetteProfili, BA.ObjectToCharSequence("Seleziona Profilo"),
                                        -1, mostCurrent.activityBA);
                                if (selected == DialogResponse.CANCEL) {
                                    Common.Msgbox(BA.ObjectToCharSequence("Lettura annullata!"),
                                            BA.ObjectToCharSequence("Info"), mostCurrent.activityBA);
                                    Phone.HideKeyboard(mostCurrent._activity);
                                    mostCurrent._activity.Finish();
                                } else {
                                    Phone.HideKeyboard(mostCurrent._activity);
                                    List profiloScelto = new List();
                                    profiloScelto.Initialize();
                                    Map m = new Map();
                                    m.Initialize();
                                    m.setObject((Map.MyMap) listaProfili.Get(selected));
                                    profiloScelto.Add(m.getObject());
                                    cursore.setObject(main_2._database.ExecQuery2("SELECT [id_lettura], [alias_contatore], [valore_lettura] FROM [letture] WHERE [alias_contatore] = ? ORDER BY [id_lettura] DESC LIMIT 1",
                                            new String[]{BA.ObjectToString(m.Get("alias_contatore"))}));
                                    if (cursore.getRowCount() > 0) {
                                        cursore.setPosition(0);
                                        int ultimaLettura = (int) Double.parseDouble(cursore.GetString("valore_lettura"));
                                        int nuovaLettura = (int) Double.parseDouble(mostCurrent._inputparams.getCompactAnswer());
                                        if (nuovaLettura != 0 && ultimaLettura > nuovaLettura) {
                                            int answer = BetterDialogs.MsgBox("<B>Info</B>",
                                                    "Attenzione, il valore immesso \u00e8 INFERIORE all'ultima lettura.<BR/><BR/>Si desidera INVIARE o ANNULLARE la trasmissione del dato?<BR/><BR/>",
                                                    "<B>Inviare</B>", "<B>Annullare</B>", "",
                                                    globale.getDrawableByName(mostCurrent.activityBA,
                                                            "btn_rating_star_on_pressed"),
                                                    mostCurrent.activityBA);
                                            if (answer == DialogResponse.CANCEL) {
                                                Common.Msgbox(BA.ObjectToCharSequence("Lettura annullata!"),
                                                        BA.ObjectToCharSequence("Info"), mostCurrent.activityBA);
                                                Phone.HideKeyboard(mostCurrent._activity);
                                                mostCurrent._activity.Finish();
                                                cursore.Close();
                                                return "";
                                            }
                                        }
                                    }
                                    cursore.Close();
                                    mostCurrent._ld_stringa = profiloScelto;
                                    DateTime.setDateFormat("yyyy.MM.dd");
                                    DateTime.setTimeFormat("HH.mm.ss");
                                    String photoDateTime = DateTime.Date(DateTime.getNow()) + "_" + DateTime.Time(DateTime.getNow());
                                    String nominativo = BA.ObjectToString(m.Get("nominativo")).replace(" ", "_")
                                            .replace("'", "");
                                    String nominativoOutput = mostCurrent._stringfunctions._vvvvvvv4(nominativo);
                                    String codiceCondominio = BA.ObjectToString(m.Get("codice_condominio")).replace(" ", "")
                                            .replace("'", "");
                                    String prefix = mostCurrent._stringfunctions._vvvvvvv4(codiceCondominio) + "_" + nominativoOutput;
                                    String filename = prefix + "_" + photoDateTime + ".jpg";
                                    photoFileName = filename;
                                    File.Copy(File.getDirRootExternal(), fileNameProv, storagePath, filename);
                                    try {
                                        if (File.Exists(storagePath, filename)) {
                                            File.Delete(File.getDirRootExternal(), fileNameProv);
                                            _caricaimmagine(storagePath, filename);
                                        }
                                    } catch (Exception e) {
                                        processBA.setLastException(e);
                                        Common.LogImpl("827591025",
                                                BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                                        Common.Msgbox(BA.ObjectToCharSequence("Si \u00e8 verificato un problema  - Errore: "
                                                + BA.ObjectToString(Common.LastException(mostCurrent.activityBA))),
                                                BA.ObjectToCharSequence("Attenzione"), mostCurrent.activityBA);
                                        Phone.HideKeyboard(mostCurrent._activity);
                                        mostCurrent._activity.Finish();
                                    }
                                }
                            }
                        } else {
                            Common.Msgbox(BA.ObjectToCharSequence("Lettura annullata!"),
                                    BA.ObjectToCharSequence("Info"), mostCurrent.activityBA);
                            Phone.HideKeyboard(mostCurrent._activity);
                            mostCurrent._activity.Finish();
                        }
                    } else {
                        // Reached when the copied temporary file cannot be found.
                        Common.Msgbox(BA.ObjectToCharSequence("Non \u00e8 possibile gestire su questo telefono la scelta di una foto. Prova con la modalit\u00e0 SCATTA FOTO. Grazie"),
                                BA.ObjectToCharSequence("Info"), mostCurrent.activityBA);
                    }
                } catch (Exception e) {
                    // Errors from loading the bitmap, the dialogs or parsing the readings land
                    // here, which deletes the temporary file.
                    processBA.setLastException(e);
                    Common.LogImpl("827591069", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                    Common.Msgbox(BA.ObjectToCharSequence("Si \u00e8 verificato un problema  - Errore: "
                            + BA.ObjectToString(Common.LastException(mostCurrent.activityBA))),
                            BA.ObjectToCharSequence("Attenzione"), mostCurrent.activityBA);
                    File.Delete(File.getDirRootExternal(), fileNameProv);
                }
            }
        } else {
            // A cancelled or failed pick leaves the screen open.
            Common.Msgbox(BA.ObjectToCharSequence("Lettura annullata!"), BA.ObjectToCharSequence("Info"),
                    mostCurrent.activityBA);
            Phone.HideKeyboard(mostCurrent._activity);
        }
        return "";
    }

    public static String _chkauto_checkedchange(boolean checked) throws Exception {
        // Lets the user override the autofocus choice made in _camera1_ready.
        autoFocusOn = checked;
        return "";
    }

    public static String _chooseimage() throws Exception {
        // The result arrives as "cc_result" because the chooser was initialized with the "cc"
        // prefix.
        contentChooser.Show(processBA, "image/*", "Seleziona una foto");
        return "";
    }

    /**
     * Paths starting with "/" come back unchanged; anything else is parsed as a Uri, queried
     * through the content resolver for the "_data" column, and the first row's value is returned.
     */
    public static String _getrealpath(String path) throws Exception {
        // content:// URIs are resolved to a file path through the content resolver
        if (!path.startsWith("/")) {
            String[] columns = {"_data"};
            SQL.CursorWrapper cursor = new SQL.CursorWrapper();
            Reflection reflection = new Reflection();
            Object uri = reflection.RunStaticMethod("android.net.Uri", "parse", new Object[]{path},
                    new String[]{"java.lang.String"});
            // The reflection target moves from the context to its content resolver before query is
            // called with null selection, arguments and sort order.
            reflection.Target = reflection.GetContext(processBA);
            reflection.Target = reflection.RunMethod("getContentResolver");
            cursor.setObject((Cursor) reflection.RunMethod4("query",
                    new Object[]{uri, columns, Common.Null, Common.Null, Common.Null},
                    new String[]{"android.net.Uri", "[Ljava.lang.String;", "java.lang.String", "[Ljava.lang.String;",
                            "java.lang.String"}));
            cursor.setPosition(0);
            path = cursor.GetString("_data");
            cursor.Close();
        }
        return path;
    }

    /**
     * Recreates the per-instance views and helpers and resets per-instance statics each time the
     * activity is created; it runs before _activity_create, which initializes several of these
     * objects.
     */
    public static String _globals() throws Exception {
        mostCurrent._panel1 = new PanelWrapper();
        mostCurrent._b1 = new ButtonWrapper();
        mostCurrent._b3 = new ButtonWrapper();
        mostCurrent._btnesci = new ButtonWrapper();
        mostCurrent._imageview1 = new ImageViewWrapper();
        mostCurrent._chkauto = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._camera1 = new cameraexclass();
        // storagePath is blanked here and rebuilt from folderName in _activity_create.
        folderName = "letture";
        storagePath = "";
        mostCurrent._stringfunctions = new stringfunctions();
        autoFocusOn = true;
        cameraIndex = 1;
        mostCurrent._betterdialogs = new BetterDialogs();
        mostCurrent._inputparams = new BetterDialogs.InputParams();
        photoFileName = "";
        resultText = "";
        mostCurrent._httpjob1 = new httpjob();
        mostCurrent._ctoast = new CustomToast();
        mostCurrent._dialogshelper = new BetterDialogs();
        mostCurrent._ld_prove = new List();
        mostCurrent._ld_stringa = new List();
        aliasContatore = "";
        mostCurrent._b4 = new ButtonWrapper();
        return "";
    }

    /**
     * Opens the camera inside _panel1 with "Camera1" as event prefix, so readiness and pictures
     * arrive at _camera1_ready and _camera1_picturetaken. The flash tag is reset to "flash_off" at
     * each opening.
     */
    public static String _initcamera() throws Exception {
        Common.LogImpl("826804225", "------->Initialize CamerA", 0);
        mostCurrent._b3.setTag("flash_off");
        mostCurrent._camera1._initialize(mostCurrent.activityBA, mostCurrent._panel1, autoFocus, getObject(),
                "Camera1");
        // autoFocus takes the value the camera reports and is passed to the next initialization.
        autoFocus = mostCurrent._camera1._autofocus;
        return "";
    }

    /**
     * Returns error text to refuse and "" to accept; example: "" gives the message, "12" gives "".
     */
    public static String _input_validation(String tag, String newInput) throws Exception {
        return newInput.equals("") ? "Non pu\u00f2 essere vuoto!" : "";
    }

    /**
     * Sends the first profile of the list and the reading as a form-encoded POST to
     * main_2._serviceurl under job name "SetContatore"; the reply arrives in _jobdone. Each text
     * field has apostrophes removed, passes through _vvvvvvv4 and is URL-encoded as UTF-8; the
     * reading is the last InputBox answer. The wake lock and progress dialog set here are released
     * in _jobdone.
     */
    public static String _inviacontatore(List contatori, String fileName) throws Exception {
        Map m = new Map();
        m.Initialize();
        m.setObject((Map.MyMap) contatori.Get(0));
        Phone.HideKeyboard(mostCurrent._activity);
        String codiceCondominio = BA.ObjectToString(m.Get("codice_condominio"));
        String indirizzo = BA.ObjectToString(m.Get("indirizzo"));
        String comune = BA.ObjectToString(m.Get("comune"));
        String scala = BA.ObjectToString(m.Get("scala"));
        String piano = BA.ObjectToString(m.Get("piano"));
        String nominativo = BA.ObjectToString(m.Get("nominativo"));
        String lettura = mostCurrent._inputparams.getCompactAnswer();
        String tel = BA.ObjectToString(m.Get("tel"));
        // Kept in a static because _jobdone needs it for the INSERT after the reply.
        aliasContatore = BA.ObjectToString(m.Get("alias_contatore"));
        nominativo = nominativo.replace("'", "");
        nominativo = mostCurrent._stringfunctions._vvvvvvv4(nominativo);
        indirizzo = indirizzo.replace("'", "");
        indirizzo = mostCurrent._stringfunctions._vvvvvvv4(indirizzo);
        scala = scala.replace("'", "");
        scala = mostCurrent._stringfunctions._vvvvvvv4(scala);
        piano = piano.replace("'", "");
        piano = mostCurrent._stringfunctions._vvvvvvv4(piano);
        codiceCondominio = codiceCondominio.replace("'", "");
        codiceCondominio = mostCurrent._stringfunctions._vvvvvvv4(codiceCondominio);
        comune = comune.replace("'", "");
        comune = mostCurrent._stringfunctions._vvvvvvv4(comune);
        // id6 is the constant "0" put through the same cleanup; it is the only value appended
        // without URL encoding.
        String zero = "0".replace("'", "");
        zero = mostCurrent._stringfunctions._vvvvvvv4(zero);
        Phone.PhoneWakeState.KeepAlive(processBA, true);
        Common.ProgressDialogShow(mostCurrent.activityBA, BA.ObjectToCharSequence("Trasmissione dati ..."));
        // getObject() routes this job's jobdone event to _jobdone here.
        mostCurrent._httpjob1._initialize(processBA, "SetContatore", getObject());
        mostCurrent._httpjob1._poststring(main_2._serviceurl,
                "action=set_contatore&id=" + java.net.URLEncoder.encode(nominativo, "UTF8") + "&id2=" + java.net.URLEncoder.encode(indirizzo, "UTF8") + "&id3=" + java.net.URLEncoder.encode(piano, "UTF8") + "&id4=" + java.net.URLEncoder.encode(comune, "UTF8")
                        + "&id5=" + java.net.URLEncoder.encode(codiceCondominio, "UTF8") + "&id6=" + zero + "&id7=" + java.net.URLEncoder.encode(scala, "UTF8") + "&id8=" + java.net.URLEncoder.encode(lettura, "UTF8")
                        + "&id9=" + java.net.URLEncoder.encode(fileName, "UTF8") + "&id10=" + java.net.URLEncoder.encode(tel, "UTF8"));
        return "";
    }

    /**
     * For a successful "SetContatore" job it parses the JSON reply: code "0" inserts the reading
     * into the local LETTURE table, shows success, disables the shutter button and closes the
     * screen; code "1" or any other value shows "Dati NON trasmessi!". Errors while reading the
     * reply end in a toast, errors while preparing the insert in a message box. Every path then
     * releases the job, the wake lock and the progress dialog; a failed job logs its error and
     * shows a toast.
     */
    public static String _jobdone(httpjob job) throws Exception {
        Common.LogImpl("827197445", "JobName = " + job._jobname + ", Success = " + BA.ObjectToString(job._success), 0);
        if (job._success) {
            jobSwitch:
            switch (BA.switchObjectToInt(job._jobname, "SetContatore")) {
                case 0: {
                    Common.ProgressDialogShow(mostCurrent.activityBA, BA.ObjectToCharSequence("Trasmissione dati..."));
                    Exception outerError;
                    outerBlock:
                    {
                        Exception innerError;
                        innerBlock:
                        {
                            String statement;
                            List statementArgs;
                            try {
                                JSONParser json = new JSONParser();
                                json.Initialize(job._getstring());
                                mostCurrent._ld_prove.Clear();
                                Map m = json.NextObject();
                                String resp = BA.ObjectToString(m.Get("code"));
                                mostCurrent._ld_prove.setObject((java.util.List) m.Get("data"));
                                try {
                                    // Returns the index of the first argument equal to true: code
                                    // "0" gives (true, false, true), so 1 and the insert; code "1"
                                    // gives 0; code "2" gives -1 and the default toast.
                                    switch (BA.switchObjectToInt(true, resp.equals("1"), resp.equals("0"))) {
                                        case 0:
                                            mostCurrent._ctoast.Show(BA.ObjectToCharSequence("Dati NON trasmessi!"), 5,
                                                    Gravity.CENTER, 0, 0);
                                            break jobSwitch;
                                        case 1: {
                                            Map profilo = new Map();
                                            profilo.Initialize();
                                            profilo.setObject((Map.MyMap) mostCurrent._ld_stringa.Get(0));
                                            // Switches the shared date format to yyyy-MM-dd for
                                            // data_lettura; the naming code sets yyyy.MM.dd again
                                            // before building names.
                                            DateTime.setDateFormat("yyyy-MM-dd");
                                            String today = DateTime.Date(DateTime.getNow());
                                            statement = "INSERT INTO LETTURE (data_lettura, nome_file, alias_contatore, nominativo, indirizzo, valore_lettura) VALUES (?, ?, ?, ?, ?, ?)";
                                            // The reading is stored as a Long or Double through
                                            // _numericvalue; an unparsable answer throws inside
                                            // the inner try and ends in the message box.
                                            statementArgs = Common.ArrayToList(new Object[]{today, photoFileName, aliasContatore,
                                                    mostCurrent._stringfunctions._vvvvvvv4(BA.ObjectToString(profilo.Get("nominativo"))),
                                                    mostCurrent._stringfunctions._vvvvvvv4(BA.ObjectToString(profilo.Get("indirizzo"))),
                                                    _numericvalue(mostCurrent._inputparams.getCompactAnswer())});
                                            break;
                                        }
                                        default:
                                            mostCurrent._ctoast.Show(BA.ObjectToCharSequence("Dati NON trasmessi!"), 5,
                                                    Gravity.CENTER, 0, 0);
                                            break jobSwitch;
                                    }
                                } catch (Exception e) {
                                    innerError = e;
                                    break innerBlock;
                                }
                            } catch (Exception e) {
                                outerError = e;
                                break outerBlock;
                            }
                            try {
                                // An insert failure only logs and hides the dialog; the screen
                                // stays open and no message is shown.
                                main_2._database.ExecNonQuery2(statement, statementArgs);
                                Phone.PhoneWakeState.ReleaseKeepAlive();
                                Common.ProgressDialogHide();
                                mostCurrent._b1.setEnabled(false);
                                BetterDialogs.MsgBox("<B>Info</B>",
                                        "L'operazione di TRASMISSIONE LETTURA \u00e8 avvenuta con successo.<BR/><BR/>Nella sezione STORICO (seconda icona) sar\u00e0 possibile trovare tutte le Letture trasmesse.<BR/><BR/>",
                                        "<B>Ok</B>", "", "",
                                        globale.getDrawableByName(mostCurrent.activityBA, "btn_rating_star_on_pressed"),
                                        mostCurrent.activityBA);
                                mostCurrent._activity.Finish();
                            } catch (Exception e) {
                                try {
                                    processBA.setLastException(e);
                                    Common.LogImpl("827197538", "Errore", 0);
                                    Phone.PhoneWakeState.ReleaseKeepAlive();
                                    Common.ProgressDialogHide();
                                } catch (Exception e1) {
                                    innerError = e1;
                                    break innerBlock;
                                }
                            }
                            try {
                                resultText = "";
                                // This unlabeled break leaves jobSwitch, skipping both error
                                // handlers.
                                break;
                            } catch (Exception e) {
                                innerError = e;
                            }
                        }
                        try {
                            // Reached from errors inside the code switch or from the cleanup after
                            // a failed insert.
                            processBA.setLastException(innerError);
                            Common.LogImpl("827197573", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                            Common.Msgbox(BA.ObjectToCharSequence("Non \u00e8 stato possibile inviare la richiesta. Riprovare a breve."),
                                    BA.ObjectToCharSequence("Info"), mostCurrent.activityBA);
                            resultText = "";
                            break;
                        } catch (Exception e) {
                            outerError = e;
                        }
                    }
                    // Reached when the reply cannot be read as JSON with "code" and "data", or
                    // when the message box path itself fails.
                    processBA.setLastException(outerError);
                    Common.ToastMessageShow(BA.ObjectToCharSequence("Si \u00e8 verificato un errore o rete assente! Chiudere applicazione e riprovare."),
                            true);
                    break;
                }
                default:
                    break;
            }
        } else {
            // A failed request only logs and toasts; the screen stays open for another attempt.
            Common.LogImpl("827197599", "Error: " + job._errormessage, 0);
            Common.ToastMessageShow(BA.ObjectToCharSequence("Error: Server busy!"), true);
        }
        // Runs after every branch, releasing the job and dropping the wake lock and dialog held
        // since _inviacontatore.
        job._release();
        Phone.PhoneWakeState.ReleaseKeepAlive();
        Common.ProgressDialogHide();
        return "";
    }

    /**
     * Trims and parses as long, falling back to double: " 42 " gives 42L and "12.5" gives 12.5; a
     * non-numeric string throws NumberFormatException from parseDouble, and null throws
     * NullPointerException.
     */
    private static Object _numericvalue(String value) {
        String v = value.trim();
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return Double.parseDouble(v);
        }
    }

    /**
     * Creates the process-wide helpers (permissions, SAX parser, wake state, content chooser) that
     * outlive single activity instances; _activity_create initializes saxParser and contentChooser
     * only on the first create.
     */
    public static String _process_globals() throws Exception {
        autoFocus = false;
        pendingFileName = "";
        cameraFlag = false;
        javaHelper = new JavaObject();
        permissions = new RuntimePermissions();
        saxParser = new SaxParser();
        phoneWakeState = new Phone.PhoneWakeState();
        contentChooser = new Phone.ContentChooser();
        return "";
    }
}
