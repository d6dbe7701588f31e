/*
 * Runs a screen that scans a QR code with the camera, asks for a numeric meter value, saves the
 * camera frame as a JPEG, uploads it, then posts the reading and stores it in the local LETTURE
 * table. The Android lifecycle methods build a shared processBA, wait for the first layout, then
 * raise named events such as activity_create and activity_resume that reach the static underscore
 * handlers. A scan goes from _b1_click (camera permission, start scan) to _qrcrv_result_found
 * (check the text, split it, value dialog, photo), then _caricaimmagine (upload), _sendreading
 * (form post) and finally _jobdone (history insert, finish). The handlers share state through
 * mostCurrent, the static _lastqrcodetext and _photofilename, the _ld_stringa list and the
 * process-wide _wakestate and DateTime formats. _globals must run before _activity_create, because
 * activity_create initializes the wrappers that _globals creates.
 */
package net.bradavel.appsilca;

import adr.stringfunctions.stringfunctions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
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
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.SaxParser;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import com.rootsoft.customtoast.CustomToast;

import flm.b4a.betterdialogs.BetterDialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import norlevel.norleVel;

public class lettura_qrcode extends Activity implements B4AActivity{
	/**
	 * Instance that currently owns the screen. onCreate and onResume set it, and onPause clears
	 * it. Every static handler reaches the views through it.
	 */
	public static lettura_qrcode mostCurrent;
	private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Shared by all instances of this screen in the process; onCreate builds it only when it is
	 * still null.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    public static WeakReference<Activity> previousOne;
    /**
     * False from onCreate until WaitForLayout sees a measured layout, so afterFirstLayout runs
     * once per creation.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create of the process has been raised; it is passed on as the
     * FirstTime argument.
     */
    static boolean isFirst = true;
    /**
     * Cached results of subExists for the key handlers; null until the first key event asks.
     */
    private Boolean onKeySubExist = null, onKeyUpSubExist = null;
	
    public lettura_qrcode() {
    }
    @Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
        mostCurrent = this;
        // On the first creation in the process the BA is built, the event subs are loaded from
        // this class and the display density is set. Later creations finish any earlier instance
        // that onPause kept alive, so only one stays.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "net.bradavel.appsilca", "net.bradavel.appsilca.lettura_qrcode");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (lettura_qrcode).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout or ResumeMessage marks it resumed.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Drops the old instance's activity BA until afterFirstLayout stores the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When startFromActivity returns true the layout poll starts here after 5 ms; when it
        // returns false this method does not post wl itself.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a width, pins the layout params to the measured
	 * size and then runs afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means the layout has not been measured yet, so the check is tried again
			// later.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity BA and wrapper, runs the process globals and then _globals, and raises
	 * activity_create followed by activity_resume. Calls from an instance that is no longer
	 * current are ignored.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "net.bradavel.appsilca", "net.bradavel.appsilca.lettura_qrcode");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // The view id counter restarts at 0 for the views that this creation loads.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "net.bradavel.appsilca.lettura_qrcode", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // The order matters: _globals creates the wrapper objects that _activity_create then
        // initializes and fills from the layout.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (lettura_qrcode) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another screen that replaced this one; in that case the
		// resume steps are skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (lettura_qrcode) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called by reflection, on API 11 and later only, so the menu is built again with any
        // items added during activity_create.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Items are only collected here; they show up the next time onCreateOptionsMenu runs.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick
            // handler exists, so a tap always has a handler.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over building the menu.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
			return false;
		for (B4AMenuItem mi : menuItems) {
			MenuItem menuItem = menu.add(mi.title);
			if (mi.drawable != null)
				menuItem.setIcon(mi.drawable);
			if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (mi.addToBar) {
				        // Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, set only for items marked
				        // addToBar.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul, so an item with event name "Save" raises
			// "save_click".
			menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(mi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // Only the home button is handled here; other items go through their own click listener.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Raised only when a handler sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return lettura_qrcode.class;
	}
    // Returns null when the key is left to the default handling.
    private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
		// Order of handling: a hook first, then activity_keypress. On API 18 and later the Back
		// key is posted to run later and reported as handled at once. Other keys run inline, and a
		// false result falls through to null, which means default handling.
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else if (new HandleKeyDelayed().runDirectly(keyCode)) {
				return true;
			}
		}
		return null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Boolean res = onKeyDownHandler(keyCode, event);
		if (res == null)
			return super.onKeyDown(keyCode, event);
		else
			return res;
	}
	/**
	 * Runs activity_keypress either later from the handler queue (Back key) or directly (other
	 * keys).
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A true or missing result consumes the key. A false result for Back finishes the
			// screen, so Back with a handler returning False closes it and reports true.
			if (res == null || res == true)
				return true;
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
    // Returns null when the key is left to the default handling.
    private Boolean onKeyUpHandler(int keyCode, KeyEvent event) {
		// Same steps as onKeyDownHandler without the Back-key special case: a hook first, then
		// activity_keyup when it exists.
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return null;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Boolean res = onKeyUpHandler(keyCode, event);
		if (res == null)
			return super.onKeyUp(keyCode, event);
		else
			return res;
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stored so later calls to getIntent see the newest intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing happens before afterFirstLayout has built _activity, or for an instance that is
        // no longer current.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        // isFinishing is reported as UserClosed to activity_pause.
        BA.LogInfo("** Activity (lettura_qrcode) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // An instance paused without finishing is remembered, so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared so a destroyed instance is never the one finished by onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted from onResume. It raises activity_resume only when the instance it holds is still
     * mostCurrent, so a resume queued for a paused or replaced instance is dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (lettura_qrcode) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	      // The result goes to processBA with its data, while the hook receives only the two
	      // codes.
	      processBA.onActivityResult(requestCode, resultCode, data);
          processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Each permission is raised as its own activity_permissionresult event with a granted
        // flag, where 0 is PackageManager.PERMISSION_GRANTED. The wait in ResumableSub_b1_Click
        // receives these.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

    public static void initializeProcessGlobals() {
        try {
            // This calls main_2.initializeProcessGlobals by reflection. Any failure is rethrown
            // unchecked, so creation stops.
            Class.forName(BA.applicationContext.getPackageName() + ".main_2").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public Common __c = null;
public static JavaObject _javaobjecthelper = null;
public static RuntimePermissions _runtimepermissions = null;
public static SaxParser _saxparser = null;
public static Phone.PhoneWakeState _wakestate = null;
public ButtonWrapper _b1 = null;
public ButtonWrapper _b2 = null;
public PanelWrapper _p1 = null;
public LabelWrapper _l1 = null;
/**
 * Text of the last accepted scan. It keeps repeat callbacks for the same code from opening the
 * dialog again; _b2_click and _globals reset it to empty.
 */
public static String _lastqrcodetext = "";
public ButtonWrapper _b3 = null;
public CompoundButtonWrapper.CheckBoxWrapper _cb1 = null;
public norleVel _qrcrv = null;
public ImageViewWrapper _imageview1 = null;
public static String _lastmessage = "";
public BetterDialogs _inputdialogs = null;
public stringfunctions _stringfunctions = null;
public httpjob _httpjob = null;
public CustomToast _toast = null;
/**
 * Filled with the data array of the SetContatore reply.
 */
public List _ld_prove = null;
/**
 * Fields of the scanned code, indexes 0 to 6; _sendreading, the photo name and the history insert
 * all read them by index.
 */
public List _ld_stringa = null;
/**
 * Folder for saved photos, set in _activity_create under the internal directory.
 */
public static String _photodir = "";
/**
 * Settings and answer of the value dialog; _sendreading and _jobdone read the typed value through
 * getCompactAnswer.
 */
public BetterDialogs.InputParams _inputparams = null;
/**
 * Name of the last saved photo, stored in the history row by _jobdone.
 */
public static String _photofilename = "";
public BetterDialogs _msgdialogs = null;
public ButtonWrapper _btnesci = null;
public dateutils _dateutils = null;
public main_2 _main = null;
public home _home = null;
public profilo _profilo = null;
public editprofilo _editprofilo = null;
public lettura_normale _lettura_normale = null;
public storico _storico = null;
public info _info = null;
public lettura_no_foto _lettura_no_foto = null;
public lettura_gas _lettura_gas = null;
public firebasemessaging _firebasemessaging = null;
public vedi_lettura _vedi_lettura = null;
public globale _globale = null;
public starter _starter = null;
public startatboot _startatboot = null;
public httputils2service _httputils2service = null;

/**
 * Loads the frm_qrcode layout into the view fields, initializes the lists and helpers that
 * _globals created, hides the scanner and selects the back camera. Scanning starts only through
 * _b1_click.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("frm_qrcode",mostCurrent.activityBA);
_javaobjecthelper.InitializeContext(processBA);
mostCurrent._ld_prove.Initialize();
mostCurrent._ld_stringa.Initialize();
// The toast, the string helper and the input params are rebuilt by _globals on every creation.
mostCurrent._toast.Initialize(processBA);
mostCurrent._stringfunctions._initialize(processBA);
mostCurrent._inputparams.Initialize();
if (_firsttime) { 
_saxparser.Initialize(processBA);
// DateTime formats are process-wide. _jobdone switches the date format to yyyy-MM-dd, and
// _qrcrv_result_found sets these same formats again before it names a photo.
DateTime.setDateFormat("yyyy.MM.dd");
DateTime.setTimeFormat("HH.mm.ss");
 };
// The folder sits under the internal directory in the subfolder named by main_2._datadirname.
_photodir = File.getDirInternal()+"/"+main_2._datadirname;
mostCurrent._qrcrv.setVisible(false);
// The four log lines record the camera ids that _qrcrv reports, before the back camera is chosen.
Common.LogImpl("838797338",BA.NumberToString(mostCurrent._qrcrv.getBackFacingCamera()),0);
Common.LogImpl("838797339",BA.NumberToString(mostCurrent._qrcrv.getFrontFacingCamera()),0);
Common.LogImpl("838797341",BA.NumberToString(mostCurrent._qrcrv.CAMERA_BACK),0);
Common.LogImpl("838797342",BA.NumberToString(mostCurrent._qrcrv.CAMERA_FRONT),0);
mostCurrent._qrcrv.setCameraId(mostCurrent._qrcrv.CAMERA_BACK);
// The explanation dialog is shown only once.
if (!(main_2._preferencemanager.GetString("okQRcode").equals("1"))) { 
mostCurrent._msgdialogs.MsgBox("<B>Lettura con QRCode</B>","In questa modalità sarà sufficiente inquadrare il contatore con il QRCode, sovrapposto al contatore, per scattare la foto.<BR/><BR/>Non appena avverrà il riconoscimento del QRCode, sarà possibile immettere il VALORE della LETTURA.<BR/><BR/>Dopo la conferma avverrà l"+"'"+"invio automatico dei dati.","<B>Ok</B>","","",globale.getDrawableByName(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA);
// The flag is written after the dialog is shown. The check compares with "1", so any other stored
// value, empty included, shows the dialog again.
main_2._preferencemanager.SetString("okQRcode","1");
 };
return "";
}

public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}

public static String  _activity_resume() throws Exception{
return "";
}

/**
 * Starts the resumable sub; it runs inline until its first wait or sleep, then this method
 * returns.
 */
public static void  _b1_click() throws Exception{
ResumableSub_b1_Click rsub = new ResumableSub_b1_Click(null);
rsub.resume(processBA, null);
}
/**
 * States: 0 assumes permission, 1 checks CAMERA, 3 requests it and waits for
 * activity_permissionresult, 8 takes the granted flag, 4 goes on only when granted, 6 shows the
 * scanner and sleeps, 9 starts scanning. State -1 ends the sub.
 */
public static class ResumableSub_b1_Click extends BA.ResumableSub {
public ResumableSub_b1_Click(lettura_qrcode parent) {
this.parent = parent;
}
lettura_qrcode parent;
boolean _result = false;
String _permission = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state. A return suspends the sub until WaitFor or Sleep calls resume
    // again, with the event arguments in result.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_result = true;
 if (true) break;

case 1:
this.state = 4;
if (Common.Not(_runtimepermissions.Check("android.permission.CAMERA"))) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_runtimepermissions.CheckAndRequest(processBA,"android.permission.CAMERA");
// When resumed, result[0] is the permission name and result[1] the granted flag, in the order
// onRequestPermissionsResult raises them.
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 8;
return;
case 8:
this.state = 4;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

case 4:
this.state = 7;
if (_result) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
mostCurrent._qrcrv.setVisible(true);
// Sleep(0) lets queued UI messages run, so the scanner is visible before startScan is called.
Common.Sleep(mostCurrent.activityBA,this,0);
this.state = 9;
return;
case 9:
this.state = 7;
mostCurrent._qrcrv.startScan();
mostCurrent._qrcrv.setScanNow(true);
 if (true) break;

case 7:
this.state = -1;
if (true) break;
}
}
}
}

/**
 * Kept empty; the waiting sub in ResumableSub_b1_Click receives the event.
 */
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}

public static void  _b2_click() throws Exception{
ResumableSub_b2_Click rsub = new ResumableSub_b2_Click(null);
rsub.resume(processBA, null);
}
/**
 * Stops scanning, yields once with Sleep(0), then hides the scanner and clears the last text, the
 * label and the image. Because _lastqrcodetext is emptied, the same code can be read again.
 */
public static class ResumableSub_b2_Click extends BA.ResumableSub {
public ResumableSub_b2_Click(lettura_qrcode parent) {
this.parent = parent;
}
lettura_qrcode parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
mostCurrent._qrcrv.stopScan();
Common.Sleep(mostCurrent.activityBA,this,0);
this.state = 1;
return;
case 1:
this.state = -1;
mostCurrent._qrcrv.setVisible(false);
_lastqrcodetext = "";
mostCurrent._l1.setText(BA.ObjectToCharSequence(""));
mostCurrent._imageview1.SetBackgroundImageNew((Bitmap)(Common.Null));
mostCurrent._imageview1.Invalidate();
if (true) break;
}
}
}
}

public static String  _b3_click() throws Exception{
// Each click flips the flash state that _qrcrv reports.
if (mostCurrent._qrcrv.isFlashOn()) { 
mostCurrent._qrcrv.setFlashOff();
 }else {
mostCurrent._qrcrv.setFlashOn();
 };
return "";
}

public static String  _btnesci_click() throws Exception{
// Scanning is switched off before it is stopped, and the screen is then closed.
mostCurrent._qrcrv.setScanNow(false);
mostCurrent._qrcrv.stopScan();
mostCurrent._activity.Finish();
return "";
}

public static void  _caricaimmagine(String _percorso,String _nomefile) throws Exception{
ResumableSub_CaricaImmagine rsub = new ResumableSub_CaricaImmagine(null,_percorso,_nomefile);
rsub.resume(processBA, null);
}
/**
 * Uploads one photo as a multipart post with key "file" and type image/jpg, reading it from
 * _percorso plus "/". It holds a wake lock and a progress dialog while it waits for its own
 * jobdone.
 */
public static class ResumableSub_CaricaImmagine extends BA.ResumableSub {
public ResumableSub_CaricaImmagine(lettura_qrcode parent,String _percorso,String _nomefile) {
this.parent = parent;
this._percorso = _percorso;
this._nomefile = _nomefile;
}
lettura_qrcode parent;
String _percorso;
String _nomefile;
httpjob _j = null;
String _img = "";
httpjob._multipartfiledata _mp = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_j = new httpjob();
_img = _nomefile;
_j._initialize(lettura_qrcode.processBA,"",lettura_qrcode.getObject());
_mp = new httpjob._multipartfiledata();
_mp.Initialize();
_mp.Dir = _percorso+"/";
_wakestate.KeepAlive(processBA,true);
_mp.FileName = _img;
_mp.KeyName = "file";
_mp.ContentType = "image/jpg";
// No extra form fields are sent; the map wraps null and the list carries only the file part.
_j._postmultipart("http://upload.example/ws_studio/img_upl.php",(Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(Common.Null))),Common.ArrayToList(new Object[]{(Object)(_mp)}));
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Trasmissione immagine..."));
// The wait is bound to _j as sender, so this sub resumes only when this upload finishes. The wake
// lock taken above is released in case 8 or 11, or at the end of _jobdone for "SetContatore".
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 13;
return;
case 13:
this.state = 1;
_j = (httpjob) result[0];
if (true) break;

case 1:
this.state = 12;
// Success goes to 3 to log the reply and to 4 to compare it; failure goes to 11. Every path ends
// in 12.
if (_j._success) { 
this.state = 3;
}else {
this.state = 11;
}if (true) break;

case 3:
this.state = 4;
Common.LogImpl("839387157",_j._getstring(),0);
if (true) break;

case 4:
this.state = 9;
// The server answers with the stored file name.
if ((_img).equals(_j._getstring())) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
// The wake lock and progress dialog stay up here, because _sendreading takes them again and
// _jobdone releases them.
_sendreading(mostCurrent._ld_stringa,_nomefile);
 if (true) break;

case 8:
this.state = 9;
Common.ToastMessageShow(BA.ObjectToCharSequence("Immagine NON inviata"),false);
_wakestate.ReleaseKeepAlive();
Common.ProgressDialogHide();
 if (true) break;

case 9:
this.state = 12;
 if (true) break;

case 11:
this.state = 12;
// The upload failed; the job is released in case 12.
Common.ToastMessageShow(BA.ObjectToCharSequence("Immagine NON inviata"),false);
_wakestate.ReleaseKeepAlive();
Common.ProgressDialogHide();
 if (true) break;

case 12:
this.state = -1;
// Releasing the job here covers the success path and both failure paths.
_j._release();
if (true) break;
}
}
}
}

/**
 * Scanning follows the checkbox state, using the same setScanNow that _b1_click and _btnesci_click
 * use.
 */
public static String  _cb1_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._cb1.getChecked()) { 
mostCurrent._qrcrv.setScanNow(true);
 }else {
mostCurrent._qrcrv.setScanNow(false);
 };
return "";
}

/**
 * Runs through initializeGlobals before each activity_create. It gives each instance fresh view
 * wrappers and helpers and resets the static text fields, so a new instance starts without the
 * previous scan or photo name.
 */
public static String  _globals() throws Exception{
mostCurrent._b1 = new ButtonWrapper();
mostCurrent._b2 = new ButtonWrapper();
mostCurrent._p1 = new PanelWrapper();
mostCurrent._l1 = new LabelWrapper();
_lastqrcodetext = "";
mostCurrent._b3 = new ButtonWrapper();
mostCurrent._cb1 = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._qrcrv = new norleVel();
mostCurrent._imageview1 = new ImageViewWrapper();
_lastmessage = "";
mostCurrent._inputdialogs = new BetterDialogs();
mostCurrent._stringfunctions = new stringfunctions();
mostCurrent._httpjob = new httpjob();
mostCurrent._toast = new CustomToast();
mostCurrent._ld_prove = new List();
mostCurrent._ld_stringa = new List();
_photodir = "";
mostCurrent._inputparams = new BetterDialogs.InputParams();
_photofilename = "";
mostCurrent._msgdialogs = new BetterDialogs();
mostCurrent._btnesci = new ButtonWrapper();
return "";
}

/**
 * Registered by name as the dialog's validation callback. An empty return accepts the input: ""
 * gives the error message, while "0" passes.
 */
public static String  _input_validation(String _tagid,String _valore) throws Exception{
if ((_valore).equals("")) { 
return "Non può essere vuoto!";
 };
return "";
}

/**
 * Reads indexes 0 to 6 of the list, so it needs at least seven items, which the six-separator
 * check in _qrcrv_result_found provides. Each field has its apostrophes removed and passes through
 * _vvvvvvv4 before it is URL-encoded.
 */
public static String  _sendreading(List _ld_stringa,String _nomefile) throws Exception{
String _codicecondominio = "";
String _indirizzo = "";
String _comune = "";
String _provincia = "";
String _scala = "";
String _piano = "";
String _nominativo = "";
String _compactanswer = "";
_codicecondominio = BA.ObjectToString(_ld_stringa.Get((int) (0)));
_indirizzo = BA.ObjectToString(_ld_stringa.Get((int) (1)));
_comune = BA.ObjectToString(_ld_stringa.Get((int) (2)));
_provincia = BA.ObjectToString(_ld_stringa.Get((int) (3)));
_scala = BA.ObjectToString(_ld_stringa.Get((int) (4)));
_piano = BA.ObjectToString(_ld_stringa.Get((int) (5)));
_nominativo = BA.ObjectToString(_ld_stringa.Get((int) (6)));
_compactanswer = mostCurrent._inputparams.getCompactAnswer();
_nominativo = mostCurrent._stringfunctions._vvvvvvv4(_nominativo.replace("'",""));
_indirizzo = mostCurrent._stringfunctions._vvvvvvv4(_indirizzo.replace("'",""));
_scala = mostCurrent._stringfunctions._vvvvvvv4(_scala.replace("'",""));
_piano = mostCurrent._stringfunctions._vvvvvvv4(_piano.replace("'",""));
_codicecondominio = mostCurrent._stringfunctions._vvvvvvv4(_codicecondominio.replace("'",""));
_comune = mostCurrent._stringfunctions._vvvvvvv4(_comune.replace("'",""));
_provincia = mostCurrent._stringfunctions._vvvvvvv4(_provincia.replace("'",""));
// Held until _jobdone handles the SetContatore reply.
_wakestate.KeepAlive(processBA,true);
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Trasmissione dati ..."));
// The job name SetContatore and this class as target route the reply to this class's _jobdone.
mostCurrent._httpjob._initialize(processBA,"SetContatore",lettura_qrcode.getObject());
// Fields go out in this mapping: id=6, id2=1, id3=5, id4=2, id5=0, id6=3, id7=4. id8 carries the
// dialog answer and id9 carries _nomefile. The reply arrives in _jobdone under the job name
// "SetContatore".
mostCurrent._httpjob._poststring(main_2._serviceurl,"action=set_contatore&id="+java.net.URLEncoder.encode(_nominativo,"UTF8")+"&id2="+java.net.URLEncoder.encode(_indirizzo,"UTF8")+"&id3="+java.net.URLEncoder.encode(_piano,"UTF8")+"&id4="+java.net.URLEncoder.encode(_comune,"UTF8")+"&id5="+java.net.URLEncoder.encode(_codicecondominio,"UTF8")+"&id6="+java.net.URLEncoder.encode(_provincia,"UTF8")+"&id7="+java.net.URLEncoder.encode(_scala,"UTF8")+"&id8="+java.net.URLEncoder.encode(_compactanswer,"UTF8")+"&id9="+java.net.URLEncoder.encode(_nomefile,"UTF8"));
return "";
}

/**
 * Only a successful SetContatore job is handled. Its JSON reply gives "code" and "data", where
 * code "1" means rejected, "0" leads to the history insert, and anything else is rejected. On
 * every path the job, the wake lock and the progress dialog are released at the end.
 */
public static String  _jobdone(httpjob _job) throws Exception{
JSONParser _json = null;
Map _risposta = null;
String _code = "";
List _ls_objects = null;
String _sql = "";
String _data_prev = "";
Common.LogImpl("839518213","JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success),0);
if (_job._success) { 
switch (BA.switchObjectToInt(_job._jobname,"SetContatore")) {
case 0: {
// The progress dialog is shown again while the reply is parsed and stored.
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Trasmissione dati..."));
try {
_json = new JSONParser();
_json.Initialize(_job._getstring());
mostCurrent._ld_prove.Clear();
_risposta = new Map();
_risposta = _json.NextObject();
_code = BA.ObjectToString(_risposta.Get((Object)("code")));
mostCurrent._ld_prove.setObject((java.util.List)(_risposta.Get((Object)("data"))));
try {
// The case index is the first argument after true that equals true. Code "0" makes the first test
// false and the second true, so it picks case 1, while "1" picks case 0 and anything else the
// default.
switch (BA.switchObjectToInt(true,(_code).equals("1"),(_code).equals("0"))) {
case 0: {
mostCurrent._toast.Show(BA.ObjectToCharSequence("Dati NON trasmessi!"),5,Gravity.CENTER,0,0);
 break; }
case 1: {
// Code "0": the reading was accepted, store it in the local history.
_ls_objects = new List();
_ls_objects.Initialize();
// This date format stays in force for the whole process until _qrcrv_result_found sets its own
// again.
DateTime.setDateFormat("yyyy-MM-dd");
_data_prev = DateTime.Date(DateTime.getNow());
// Values bind in this order: today's date, the photo name, the literal qrCode alias, field 6,
// field 1 and the typed value.
_sql = "INSERT INTO LETTURE (data_lettura, nome_file, alias_contatore, nominativo, indirizzo, valore_lettura) VALUES (?, ?, 'qrCode', ?, ?, ?)";
try {
// _numericvalue runs inside this try, so a value it can't parse ends up in the catch below and the
// screen stays open.
main_2._database.ExecNonQuery2(_sql,Common.ArrayToList(new Object[]{(Object)(_data_prev),(Object)(_photofilename),(Object)(mostCurrent._stringfunctions._vvvvvvv4(BA.ObjectToString(mostCurrent._ld_stringa.Get((int) (6))))),(Object)(mostCurrent._stringfunctions._vvvvvvv4(BA.ObjectToString(mostCurrent._ld_stringa.Get((int) (1))))),_numericvalue(mostCurrent._inputparams.getCompactAnswer())}));
_wakestate.ReleaseKeepAlive();
Common.ProgressDialogHide();
mostCurrent._msgdialogs.MsgBox("<B>Info</B>","L'operazione di TRASMISSIONE LETTURA è avvenuta con successo.<BR/><BR/>Nella sezione STORICO (seconda icona) sarà possibile trovare tutte le Letture trasmesse.<BR/><BR/>","<B>Ok</B>","","",globale.getDrawableByName(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA);
// The screen closes only after a successful insert.
mostCurrent._activity.Finish();
 } 
       catch (Exception e37) {
			processBA.setLastException(e37);
Common.LogImpl("839518302","Errore",0);
_wakestate.ReleaseKeepAlive();
Common.ProgressDialogHide();
 };
_lastmessage = "";
 break; }
default: {
mostCurrent._toast.Show(BA.ObjectToCharSequence("Dati NON trasmessi!"),5,Gravity.CENTER,0,0);
 break; }
}
 } 
       catch (Exception e60) {
			processBA.setLastException(e60);
Common.LogImpl("839518337",Common.LastException(mostCurrent.activityBA).getMessage(),0);
Common.Msgbox(BA.ObjectToCharSequence("Non è stato possibile inviare la richiesta. Riprovare a breve."),BA.ObjectToCharSequence("Info"),mostCurrent.activityBA);
_wakestate.ReleaseKeepAlive();
Common.ProgressDialogHide();
_lastmessage = "";
 };
 } 
       catch (Exception e70) {
			processBA.setLastException(e70);
Common.ToastMessageShow(BA.ObjectToCharSequence("Si è verificato un errore o rete assente! Chiudere applicazione e riprovare."),true);
_wakestate.ReleaseKeepAlive();
Common.ProgressDialogHide();
 };
 break; }
}
;
 }else {
// Failed jobs of any name are logged and shown as a busy server.
Common.LogImpl("839518369","Error: "+_job._errormessage,0);
Common.ToastMessageShow(BA.ObjectToCharSequence("Error: Server busy!"),true);
 };
_job._release();
_wakestate.ReleaseKeepAlive();
Common.ProgressDialogHide();
return "";
}

/**
 * The trimmed text is tried as a long first, then as a double. For example " 0123 " gives 123L and
 * "12.5" gives 12.5, while "abc" throws NumberFormatException from the second parse.
 */
private static Object _numericvalue(String _value) {
String _trimmed = _value.trim();
try {
return Long.parseLong(_trimmed);
 } catch (NumberFormatException e) {
return Double.parseDouble(_trimmed);
 }
}

/**
 * Creates the process-wide helpers once per process; the wake lock object here is the one held and
 * released during uploads.
 */
public static String  _process_globals() throws Exception{
_javaobjecthelper = new JavaObject();
_runtimepermissions = new RuntimePermissions();
_saxparser = new SaxParser();
_wakestate = new Phone.PhoneWakeState();
return "";
}

/**
 * Called with each decoded text and its frame. A new text with seven ';'-separated fields opens
 * the value dialog. On OK the frame is saved as a JPEG and its upload starts, which leads on to
 * _sendreading and _jobdone.
 */
public static String  _qrcrv_result_found(String _text,Object _bitmap) throws Exception{
int _nsep = 0;
int _dr = 0;
CanvasWrapper.BitmapWrapper _bw = null;
File.OutputStreamWrapper _os = null;
String _datenow = "";
String _datetimestring = "";
String _nomefile = "";
String _prefisso = "";
// The same code is handled only once.
if (!_lastqrcodetext.equals(_text)) { 
try {
// Counts the ';' characters. "A;B;C;D;E;F;G" has 6 and is accepted; any other count shows "Formato
// non valido!".
_nsep = globale.countChar(mostCurrent.activityBA,_text,BA.ObjectToChar(";"));
 } 
       catch (Exception e7) {
			processBA.setLastException(e7);
Common.LogImpl("838993930",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
Common.Msgbox(BA.ObjectToCharSequence("Formato non valido!"),BA.ObjectToCharSequence("Info"),mostCurrent.activityBA);
_wakestate.ReleaseKeepAlive();
Common.ProgressDialogHide();
return "";
 };
if (_nsep==6) { 
// Recorded before the dialog, so further callbacks with the same text are ignored from here on.
_lastqrcodetext = _text;
Common.LogImpl("838993952","B4A: "+_lastqrcodetext,0);
mostCurrent._l1.setText(BA.ObjectToCharSequence(_lastqrcodetext));
// playTone is run through the JavaObject bound to this context in _activity_create.
_javaobjecthelper.RunMethod("playTone",(Object[])(Common.Null));
try {
// Replaces the list initialized in _activity_create with the split fields.
mostCurrent._ld_stringa = mostCurrent._stringfunctions._vvvvvv5(_text,";");
 } catch (Exception e27) {
			processBA.setLastException(e27);
Common.LogImpl("838993963",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
Common.Msgbox(BA.ObjectToCharSequence("Formato non valido!"),BA.ObjectToCharSequence("Info"),mostCurrent.activityBA);
_wakestate.ReleaseKeepAlive();
Common.ProgressDialogHide();
return "";
 };
// Cleared until a new photo is saved further down this branch.
_photofilename = "";
mostCurrent._inputparams.setQuestion("<I>Valore?</I>");
mostCurrent._inputparams.setQuestionTextSize((int) (18));
mostCurrent._inputparams.setSpaceBetween(Common.DipToCurrent((int) (4)));
mostCurrent._inputparams.setInputTextSize((int) (24));
// Opens a number keypad; together with Input_Validation this makes an empty value impossible.
mostCurrent._inputparams.setInputType(InputType.TYPE_CLASS_NUMBER);
mostCurrent._inputparams.Gravity = Gravity.CENTER_HORIZONTAL+Gravity.CENTER_VERTICAL;
mostCurrent._inputparams.setValidationCallback("Input_Validation");
mostCurrent._inputparams.setWithSuggestions(true);
// The title tells the user that a value of 0 still sends the photo.
_dr = mostCurrent._inputdialogs.InputBox("Lettura ( 0 per inviare comunque la foto )",mostCurrent._inputparams,"OK","Annulla","",globale.getDrawableByName(mostCurrent.activityBA,"ic_menu_edit"),mostCurrent.activityBA);
Common.LogImpl("838993993","DR="+BA.NumberToString(_dr),0);
// Only OK goes on; any other result shows "Lettura annullata!".
if (_dr == DialogResponse.POSITIVE) {
Phone.HideKeyboard(mostCurrent._activity);
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Trasmissione..."));
_bw = new CanvasWrapper.BitmapWrapper();
_bw.setObject((Bitmap)(_bitmap));
mostCurrent._imageview1.setBitmap(_bw.getObject());
DateTime.setDateFormat("yyyy.MM.dd");
DateTime.setTimeFormat("HH.mm.ss");
_datenow = DateTime.Date(DateTime.getNow());
// Before _vvvvvvv4 runs, field 0 "A 1" becomes "A1" and field 6 "B C" becomes "B_C". The name then
// reads A1_B_C_ followed by the date, "_", the time and ".jpg".
_datetimestring = _datenow+"_"+DateTime.Time(DateTime.getNow());
_nomefile = BA.ObjectToString(mostCurrent._ld_stringa.Get((int) (6))).replace(" ","_").replace("'","");
_nomefile = mostCurrent._stringfunctions._vvvvvvv4(_nomefile);
_prefisso = BA.ObjectToString(mostCurrent._ld_stringa.Get((int) (0))).replace(" ","").replace("'","");
_nomefile = mostCurrent._stringfunctions._vvvvvvv4(_prefisso)+"_"+_nomefile;
_nomefile = _nomefile+"_"+_datetimestring+".jpg";
_photofilename = _nomefile;
_os = new File.OutputStreamWrapper();
try {
// With append false, an existing file of the same name is replaced; the bitmap is written as JPEG
// at quality 100.
_os = File.OpenOutput(_photodir,_nomefile,false);
_bw.WriteToStream(_os.getObject(),(int) (100),BA.getEnumFromString(Bitmap.CompressFormat.class,"JPEG"));
_os.Close();
// The image view is reloaded from the saved file, so it shows what will be uploaded.
mostCurrent._imageview1.setBitmap(Common.LoadBitmap(_photodir,_nomefile).getObject());
// The upload returns at its first wait, so this handler ends with the progress dialog still shown.
_caricaimmagine(_photodir,_nomefile);
 } 
       catch (Exception e189) {
			processBA.setLastException(e189);
Common.LogImpl("838994049",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
// The stream is closed only if OpenOutput got as far as opening it.
if (_os.IsInitialized()) _os.Close();
Common.Msgbox(BA.ObjectToCharSequence("Formato QRCode non valido o problemi nel memorizzare la foto sul cellulare!"),BA.ObjectToCharSequence("Info"),mostCurrent.activityBA);
_wakestate.ReleaseKeepAlive();
Common.ProgressDialogHide();
 };
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Lettura annullata!"),BA.ObjectToCharSequence("Info"),mostCurrent.activityBA);
_wakestate.ReleaseKeepAlive();
Common.ProgressDialogHide();
 };
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Formato non valido!"),BA.ObjectToCharSequence("Info"),mostCurrent.activityBA);
_wakestate.ReleaseKeepAlive();
Common.ProgressDialogHide();
 };
 };
return "";
}

/**
 * Plays a short beep on the notification stream at volume 100, the top of ToneGenerator's 0 to 100
 * range; it is called through _javaobjecthelper when a valid code is read.
 */
public void playTone(){
   ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION , 100);
   toneG.startTone(ToneGenerator.TONE_PROP_BEEP);
   // The generator is released once the beep has played.
   new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(toneG::release, 500);
   
}
}
