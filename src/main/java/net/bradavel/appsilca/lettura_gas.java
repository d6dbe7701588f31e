/*
 * Drives one screen for taking a gas meter reading. The reading can come from a camera photo
 * (camera1_picturetaken) or from an image picked through the content chooser (cc_result). In both
 * cases the user fills a form dialog, the JPEG is saved under folderPath, and the file is uploaded
 * as multipart. If the server echoes the file name back, the form values are posted as a
 * SetContatore job, whose JSON "code" decides the final message. Android lifecycle callbacks
 * become named events on processBA, and the static underscore subs receive those events. Those
 * subs share state through mostCurrent and statics such as _s_valore, _s_cod_contatore and
 * mostCurrent._ld_stringa.
 */
package net.bradavel.appsilca;

import adr.stringfunctions.stringfunctions;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.SaxParser;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import com.rootsoft.customtoast.CustomToast;

import flm.b4a.betterdialogs.BetterDialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity that forwards Android callbacks to subs looked up by lowercase name on processBA. The
 * UI exists only after WaitForLayout has seen a measured layout and has called afterFirstLayout.
 */
public class lettura_gas extends Activity implements B4AActivity{
	/**
	 * The instance that the static subs act on. onCreate and onResume set it, and onPause clears
	 * it, so a sub that runs while the activity is paused sees null.
	 */
	public static lettura_gas mostCurrent;
	/**
	 * Set by WaitForLayout once the first measured layout has been handled, and reset in each
	 * onCreate, so every new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised. It is passed as
	 * _firsttime, so the one-time setup in _activity_create runs once per process rather than once
	 * per instance.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event dispatcher. onCreate builds it only while it is null, so it and the subs
	 * it loaded outlive any single activity instance.
	 */
	public static BA processBA;
    /**
     * Per-instance dispatcher tied to the view layout. It stays null from onCreate until
     * afterFirstLayout; onResume relies on that to skip its own resume message.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Menu items registered through addMenuItem, created lazily on the first add; null means no
     * items.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing, so the next onCreate can finish
     * it and keep a single live instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Chooses between _focusandtakepicture and _takepicture in _b1_click. The checkbox writes it,
     * and _initcamera overwrites it with the camera's own _autofocus.
     */
    public static boolean autoFocus = false;
    public static String savedText = "";
    public static boolean processReady = false;
    public static JavaObject javaObject = null;
    public static RuntimePermissions permissions = null;
    public static SaxParser saxParser = null;
    public static Phone.PhoneWakeState wakeState = null;
    public static Phone.ContentChooser contentChooser = null;
    public static B4XViewWrapper.XUI xui = null;
    /**
     * _globals sets this to "letture", and _activity_create appends it to the internal directory
     * to build folderPath.
     */
    public static String folderName = "";
    /**
     * Destination directory for saved and copied readings. _globals resets it to empty, so it is
     * only usable after _activity_create has rebuilt it.
     */
    public static String folderPath = "";
    /**
     * Starts true in _globals. _camera1_ready clears it when focus modes cannot be read or contain
     * no "auto".
     */
    public static boolean autoFocusAvailable = false;
    public static int cameraMode = 0;
    /**
     * Last JPEG name built by the picture or chooser flow; the upload and the reading post both
     * use this name.
     */
    public static String imageFileName = "";
    public static String statusMessage = "";
    public static String aliasContatore = "";
    /**
     * Meter value typed in the form dialog. It is static because the resumable subs write it and
     * _sendreading reads it later as id8.
     */
    public static String _s_valore = "";
    /**
     * Meter code typed in the form dialog, written by the same subs and sent by _sendreading as
     * id10.
     */
    public static String _s_cod_contatore = "";
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this; 
		// Only the first creation in the process builds processBA, loads its subs by reflection
		// and records the display density used to scale layouts.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "net.bradavel.appsilca", "net.bradavel.appsilca.lettura_gas");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (lettura_gas).");
				p.finish();
			}
		}
        // Events stay marked as paused until afterFirstLayout runs, because the views do not exist
        // yet.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
		
            // Drops the shared reference to the old activity dispatcher; afterFirstLayout installs
            // the new one.
            processBA.sharedProcessBA.activityBA = null;
            layout = new BALayout(this);
            setContentView(layout);
            // Each new instance must wait for its own layout pass, so the flag is cleared before
            // wl is scheduled.
            afterFirstLayout = false;
            WaitForLayout wl = new WaitForLayout();
            // wl is handed to the starter helper. Only when startFromActivity returns true does
            // this method post it itself, after 5 ms.
            if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
                BA.handler.postDelayed(wl, 5);

    
	}
	private void afterFirstLayout() {
        // Another instance may have become current between scheduling and running this; in that
        // case this stale instance does nothing.
        if (this != mostCurrent)
			return;
        activityBA = new BA(this, layout, processBA, "net.bradavel.appsilca", "net.bradavel.appsilca.lettura_gas");
        
        // The shared process dispatcher keeps only a weak reference, so it does not hold this
        // activity alive after it is destroyed.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the counter used to give view ids before this instance's layout is loaded.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Only in shell runtime mode are the SHELL and CREATE events raised and the activity
        // wrapper rebuilt.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "net.bradavel.appsilca.lettura_gas", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Order matters: process globals first, then _globals, which creates the wrappers (_toast,
        // _ld_prove, _camera and others). activity_create calls Initialize on those wrappers and
        // would fail on null without this step.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (lettura_gas) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared only after activity_create has seen true, so later instances get _firsttime
		// false.
		isFirst = false;
		// activity_create can finish the activity or let another instance take over; resume is
		// raised only if this one is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (lettura_gas) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is invalidated by reflection, so items added during
        // activity_create are rebuilt; a failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
                    }
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists; reflection errors are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
         // A hook that returns true takes over menu creation completely, and the stored items are
         // skipped.
         if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
             return true;
		// Returning false with no stored items means no options menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Only items flagged addToBar get setShowAsAction with value 1; every
				        // other item stays in the overflow menu.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each menu entry raises "<eventName>_click" with the event name lowercased through
			// BA.cul; for example, eventName "Save" raises save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only an item with this id is turned into activity_actionbarhomeclick; every other item goes
    // to the framework default.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The hook may change the menu, but the return value is always true, so the menu is always
    // shown.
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
       // The focus change is raised only when an activity_windowfocuschanged sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Click listener bound to one menu item's event name; the item title is the event sender.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * The class object is the event target given to cameraexclass and httpjob, so their events
     * reach the static subs here.
     */
    public static Class<?> getObject() {
		return lettura_gas.class;
	}
    /**
     * Cached results of subExists. null means not looked up yet, so each lookup runs once per
     * instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, Back is consumed at once and the keypress event runs on a later
			// handler turn; that later run decides whether to finish.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys are raised inline, and the key falls through to the framework only
				// when the sub returns false.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. A false result on Back
		 * finishes the activity, and a false result on any other key returns false for default
		 * handling.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
                return true;
            }
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule for key-up: null or true consumes the key, and false falls to the
			// framework.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent calls see the newest one rather than the
		// launching one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null || this != mostCurrent) // only the current, fully created instance handles the pause
            return;
		// Open message boxes are dismissed before the pause event so none outlive the visible
		// activity.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (lettura_gas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // activity_pause gets isFinishing as UserClosed: true when the activity is closing, false
        // when it is only going to the background.
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes static subs that run while paused see null instead of this
        // instance.
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so a new instance can finish it in
        // onCreate.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the reference so a destroyed instance is not finished again by a later onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Becomes current before the resume message is posted; ResumeMessage checks against this
        // value.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is raised on a later handler turn rather than inline from onResume.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// The message is dropped if another instance became current, or this one paused,
			// between post and run.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (lettura_gas) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The result is forwarded to processBA first; the hook then gets only the two codes, not
		// the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the "globals" event, which runs _globals and recreates the per-instance wrappers.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Each permission in the batch is raised as its own activity_permissionresult, with a
        // Boolean that is true when the grant value is 0 (granted). For example, CAMERA granted
        // gives ("android.permission.CAMERA", true). The WaitFor calls in the resumable subs
        // receive these events.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            
        }

    }

/**
 * Per-instance wrappers created by _globals; those with view names are bound to the views of
 * layout frm_foto_gas by LoadLayout.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _b1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _b3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnesci = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkauto = null;
/**
 * Camera helper that _initcamera initializes on _panel1 with the event prefix Camera1, so its
 * events arrive in _camera1_ready and _camera1_picturetaken.
 */
public net.bradavel.appsilca.cameraexclass _camera = null;
public adr.stringfunctions.stringfunctions _stringfunctions = null;
public flm.b4a.betterdialogs.BetterDialogs _dialogs = null;
public flm.b4a.betterdialogs.BetterDialogs.InputParams _inputparams = null;
/**
 * Job reused by _sendreading for the SetContatore post; _jobdone releases it after each reply.
 */
public net.bradavel.appsilca.httpjob _httpjob = null;
public com.rootsoft.customtoast.CustomToast _toast = null;
public flm.b4a.betterdialogs.BetterDialogs _custdialogs = null;
/**
 * Receives the "data" array of a SetContatore reply in _jobdone.
 */
public anywheresoftware.b4a.objects.collections.List _ld_prove = null;
/**
 * One-element list holding the map that describes the reading. The picture and chooser flows
 * replace it, and _sendreading reads its element 0.
 */
public anywheresoftware.b4a.objects.collections.List _ld_stringa = null;
public anywheresoftware.b4a.objects.ButtonWrapper _b4 = null;
public b4a.example.dateutils _dateutils = null;
public net.bradavel.appsilca.main_2 _main_2 = null;
public net.bradavel.appsilca.home _home = null;
public net.bradavel.appsilca.profilo _profilo = null;
public net.bradavel.appsilca.editprofilo _editprofilo = null;
public net.bradavel.appsilca.lettura_normale _lettura_normale = null;
public net.bradavel.appsilca.storico _storico = null;
public net.bradavel.appsilca.info _info = null;
public net.bradavel.appsilca.lettura_no_foto _lettura_no_foto = null;
public net.bradavel.appsilca.firebasemessaging _firebasemessaging = null;
public net.bradavel.appsilca.lettura_qrcode _lettura_qrcode = null;
public net.bradavel.appsilca.vedi_lettura _vedi_lettura = null;
public net.bradavel.appsilca.globale _globale = null;
public net.bradavel.appsilca.starter _starter = null;
public net.bradavel.appsilca.startatboot _startatboot = null;
public net.bradavel.appsilca.httputils2service _httputils2service = null;

/**
 * Runs main_2.initializeProcessGlobals by reflection. Any failure becomes a RuntimeException,
 * which ends the activity creation.
 */
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main_2").getMethod("initializeProcessGlobals")
                .invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}

/**
 * Coroutine for activity_resume. It makes sure the camera permission is granted and then starts
 * the camera. Each break leaves the switch and returns, suspending until WaitFor or Sleep calls
 * resume again; continue moves straight to the state just set.
 */
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
    public ResumableSub_Activity_Resume(net.bradavel.appsilca.lettura_gas parent) {
        this.parent = parent;
    }
    net.bradavel.appsilca.lettura_gas parent;
    boolean _result = false;
    String _permission = "";

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            switch (state) {
                case -1:
                    break;
                case 0:
                    state = 1;
                    // _result starts true, so a permission that is already granted goes straight
                    // on to camera start.
                    Common.LogImpl("830146561", "------->Resume", 0);
                    _result = true;
                    continue;
                case 1:
                    state = 4;
                    // Permission already granted: state 4. Missing: state 3, which requests it.
                    if (Common.Not(permissions.Check("android.permission.CAMERA"))) {
                        state = 3;
                    }
                    continue;
                case 3:
                    state = 4;
                    permissions.CheckAndRequest(processBA, "android.permission.CAMERA");
                    // Suspends on the next permission event; state 8 then reads result as
                    // [permission name, granted flag].
                    Common.WaitFor("activity_permissionresult", processBA, this, null);
                    state = 8;
                    break;
                case 4:
                    state = 7;
                    // A denied request leaves _result false and ends the sub at state 7; the
                    // camera is not started and b1 is not enabled here.
                    if (_result) {
                        state = 6;
                    }
                    continue;
                case 6:
                    state = 7;
                    _initcamera();
                    // Sleep 0 yields once to the message queue; the sub continues in state 9,
                    // which enables b1.
                    Common.Sleep(mostCurrent.activityBA, this, 0);
                    state = 9;
                    break;
                case 7:
                    state = -1;
                    continue;
                case 8:
                    state = 4;
                    _permission = (String) result[0];
                    // Overwrites the initial true with the user's answer. For example, a denial
                    // makes state 4 skip camera start.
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

public static String _activity_create(boolean _firsttime) throws Exception {
    // Loading the layout binds the view wrappers created by _globals to the named views.
    mostCurrent._activity.LoadLayout("frm_foto_gas", mostCurrent.activityBA);
    // folderPath becomes the internal directory plus "/" plus folderName; for example, folderName
    // "letture" yields "<internal dir>/letture".
    folderPath = File.getDirInternal() + "/" + folderName;
    mostCurrent._ld_prove.Initialize();
    mostCurrent._ld_stringa.Initialize();
    mostCurrent._imageview1.SendToBack();
    // The toast, the string helper and the input params are rebuilt by _globals on every creation.
    mostCurrent._toast.Initialize(processBA);
    // These three are recreated by _globals for every instance, so they are initialized on every
    // creation, not just the first.
    mostCurrent._stringfunctions._initialize(processBA);
    mostCurrent._inputparams.Initialize();
    // Process-level objects and the global DateTime formats are set only on the first creation in
    // the process.
    if (_firsttime) {
        saxParser.Initialize(processBA);
        mostCurrent._b3.setTag("flash_off");
        // The formats give timestamps of the form yyyy.MM.dd_HH.mm.ss in file names. They are
        // global to DateTime and stay in effect for later instances.
        DateTime.setDateFormat("yyyy.MM.dd");
        DateTime.setTimeFormat("HH.mm.ss");
        // The event prefix "cc" routes the chooser result to _cc_result.
        contentChooser.Initialize("cc");
    }
    return "";
}
public static String _activity_pause(boolean _userclosed) throws Exception {
    Common.LogImpl("830212097", "------->Pause", 0);
    try {
        // The camera is released on every pause and reacquired through _initcamera when
        // activity_resume runs. An error here is logged and does not stop the pause.
        if (mostCurrent._camera.IsInitialized()) {
            mostCurrent._camera._stoppreview();
            mostCurrent._camera._release();
        }
    } catch (Exception e) {
        processBA.setLastException(e);
        Common.LogImpl("830212109", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
    }
    return "";
}
public static void _activity_resume() throws Exception {
    // Each resume starts a new coroutine at state 0, so the permission check and camera start
    // repeat on every resume.
    ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
    rsub.resume(processBA, null);
}
/**
 * Empty body: permission results are received by the WaitFor calls in the resumable subs.
 */
public static void _activity_permissionresult(String _permission, boolean _result) throws Exception {
}
public static String _b1_click() throws Exception {
    Common.LogImpl("830736386", "------->Start", 0);
    // The picture result arrives later as _camera1_picturetaken.
    if (autoFocus) {
        mostCurrent._camera._focusandtakepicture();
    } else {
        mostCurrent._camera._takepicture();
    }
    return "";
}
public static String _b3_click() throws Exception {
    int _w = 0;
    // Only the first three focus distances are logged; the method indexes 0, 1 and 2.
    float[] _focusdistances = mostCurrent._camera._getfocusdistances();
    Common.LogImpl("830801924",
            BA.NumberToString(_focusdistances[0]) + ", " + BA.NumberToString(_focusdistances[1]) + ", " + BA.NumberToString(_focusdistances[2]), 0);
    List _flashmodes = mostCurrent._camera._getflashmodes();
    // the tag holds the current flash state: when on, look for an "off" mode
    if (!mostCurrent._b3.getTag().equals("flash_off")) {
        // The loop stops at the first mode for which _vvv4 returns more than 0 for "ff"; it sets
        // that mode, commits it and records flash_off. If no mode matches, the tag and the camera
        // stay unchanged.
        int _limit = _flashmodes.getSize() - 1;
        for (; _w <= _limit; _w++) {
            String _mode = BA.ObjectToString(_flashmodes.Get(_w));
            if (mostCurrent._stringfunctions._vvv4(_mode.toLowerCase(), "ff") > 0L) {
                mostCurrent._camera._setflashmode(_mode);
                mostCurrent._camera._commitparameters();
                mostCurrent._b3.setTag("flash_off");
                return "";
            }
        }
        return "";
    }
    // Reached only with the tag flash_off. The first mode for which _vvv4 returns more than 0 for
    // "orc" is applied and the tag becomes flash_on.
    if (_flashmodes.IsInitialized()) {
        int _limit = _flashmodes.getSize() - 1;
        for (; _w <= _limit; _w++) {
            String _mode = BA.ObjectToString(_flashmodes.Get(_w));
            if (mostCurrent._stringfunctions._vvv4(_mode.toLowerCase(), "orc") > 0L) {
                mostCurrent._camera._setflashmode(_mode);
                mostCurrent._camera._commitparameters();
                mostCurrent._b3.setTag("flash_on");
                return "";
            }
        }
        return "";
    }
    // The toast is shown only when the tag is flash_off and no flash mode list was returned.
    Common.ToastMessageShow(BA.ObjectToCharSequence("Flash non presente."), true);
    return "";
}
public static void  _b4_click() throws Exception{
// Runs the storage permission coroutine, which opens the chooser only if the last permission
// answer was a grant.
ResumableSub_b4_Click rsub = new ResumableSub_b4_Click(null);
rsub.resume(processBA, null);
}
/**
 * Checks read and then write storage permission. _result starts true and is overwritten by each
 * requested answer, so only the last request decides. For example: read denied and write already
 * granted gives no chooser; both already granted opens it.
 */
public static class ResumableSub_b4_Click extends BA.ResumableSub {
    public ResumableSub_b4_Click(net.bradavel.appsilca.lettura_gas parent) {
        this.parent = parent;
    }
    net.bradavel.appsilca.lettura_gas parent;
    boolean _result = false;
    String _permission = "";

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
                    // Whatever the read answer is, the flow always goes on to check write
                    // permission.
                    if (Common.Not(permissions.Check("android.permission.READ_EXTERNAL_STORAGE"))) {
                        state = 3;
                    }
                    continue;
                case 3:
                    state = 4;
                    permissions.CheckAndRequest(processBA, "android.permission.READ_EXTERNAL_STORAGE");
                    // Suspends; state 11 stores the read answer and continues at the write check.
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
                    // Suspends; state 12 stores the write answer, replacing any read answer.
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
                    // The chooser result arrives later in _cc_result.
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

public static String _btnesci_click() throws Exception {
    try {
        // Same release as _activity_pause, done before Finish; an error is logged and the activity
        // still finishes.
        if (mostCurrent._camera.IsInitialized()) {
            mostCurrent._camera._stoppreview();
            mostCurrent._camera._release();
        }
    } catch (Exception e) {
        processBA.setLastException(e);
        Common.LogImpl("830867468", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
    }
    mostCurrent._activity.Finish();
    return "";
}
public static void  _camera1_picturetaken(byte[] _data) throws Exception{
// _data holds the JPEG bytes from the camera; the coroutine owns them until they are written.
ResumableSub_Camera1_PictureTaken rsub = new ResumableSub_Camera1_PictureTaken(null,_data);
rsub.resume(processBA, null);
}
/**
 * Coroutine for a camera photo. It shows the form dialog described by form_contatore_gas.json and
 * waits for "complete". On OK it builds the names, writes the bytes to folderPath and chains to
 * _caricaimmagine. On any other answer it ends the activity.
 */
public static class ResumableSub_Camera1_PictureTaken extends BA.ResumableSub {
public ResumableSub_Camera1_PictureTaken(net.bradavel.appsilca.lettura_gas parent,byte[] _data) {
this.parent = parent;
this._data = _data;
}
net.bradavel.appsilca.lettura_gas parent;
byte[] _data;
String _filename = "";
int _row = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
int _rownumber = 0;
int _ultimovalore = 0;
int _valoreimmesso = 0;
int _dr = 0;
String _dir = "";
net.bradavel.appsilca.preferencesdialog _prefdialog = null;
anywheresoftware.b4a.objects.collections.Map _formvalues = null;
int _result = 0;
anywheresoftware.b4a.phone.Phone _p = null;
String _appendicedate = "";
String _cognome = "";
String _citta = "";
String _nominat = "";
String _condominio = "";
anywheresoftware.b4a.objects.collections.Map _mm = null;
anywheresoftware.b4a.objects.collections.List _l_scelto = null;
String _primapartenomefile = "";
String _nomefileimg = "";
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            try {
                while (true) {
                    switch (state) {
                        case -1:
                            break;
                        case 0:
                            state = 1;
                            _filename = "";
                            _row = 0;
                            _cursor1 = new SQL.CursorWrapper();
                            _rownumber = 0;
                            _ultimovalore = 0;
                            _valoreimmesso = 0;
                            _dr = 0;
                            _dir = folderPath;
                            _prefdialog = new preferencesdialog();
                            _formvalues = new Map();
                            _formvalues = Common.createMap(new Object[0]);
                            // The dialog is 300 dip square and is placed on the activity's root
                            // view.
                            _prefdialog._initialize(mostCurrent.activityBA,
                                    AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                    mostCurrent._activity.getObject()), "Lettura GAS",
                                    Common.DipToCurrent(300), Common.DipToCurrent(300));
                            _prefdialog._loadfromjson(File.ReadString(File.getDirAssets(), "form_contatore_gas.json"));
                            // Suspends until the dialog's complete event; state 13 reads the
                            // Integer answer. The form values are written into _formvalues.
                            Common.WaitFor("complete", processBA, this,
                                    _prefdialog._showdialog(_formvalues, "OK", "ANNULLA"));
                            state = 13;
                            break;
                        case 1:
                            state = 12;
                            // Only DialogResponse.POSITIVE continues; cancel goes to state 11,
                            // which shows a message and finishes.
                            if (_result == DialogResponse.POSITIVE) {
                                state = 3;
                                continue;
                            }
                            state = 11;
                            continue;
                        case 3:
                            state = 4;
                            _p = new Phone();
                            Phone.HideKeyboard(mostCurrent._activity);
                            _appendicedate = DateTime.Date(DateTime.getNow()) + "_" + DateTime.Time(DateTime.getNow());
                            _cognome = BA.ObjectToString(_formvalues.Get("tCognome"));
                            _citta = BA.ObjectToString(_formvalues.Get("tCitta"));
                            // These statics are not sent here; _sendreading reads them after the
                            // upload succeeds.
                            _s_valore = BA.ObjectToString(_formvalues.Get("tValore"));
                            _s_cod_contatore = BA.ObjectToString(_formvalues.Get("tContatore"));
                            _nominat = _cognome;
                            // Spaces become underscores and apostrophes are dropped before
                            // _vvvvvvv4 runs; for example, "a b'c" becomes "a_bc" and is then
                            // passed to _vvvvvvv4.
                            _nominat = _nominat.replace(" ", "_");
                            _nominat = _nominat.replace("'", "");
                            _nominat = mostCurrent._stringfunctions._vvvvvvv4(_nominat);
                            _condominio = "GAS";
                            _condominio = _condominio.replace(" ", "");
                            _condominio = _condominio.replace("'", "");
                            _condominio = mostCurrent._stringfunctions._vvvvvvv4(_condominio);
                            _mm = new Map();
                            _mm.Initialize();
                            // id_cont is always 0, and the address, phone, floor and stair fields
                            // are empty for this flow; _sendreading reads these keys back.
                            _mm.Put("id_cont", 0);
                            _mm.Put("nominativo", _nominat);
                            _mm.Put("indirizzo", "");
                            _mm.Put("alias_contatore", "CONT_GAS");
                            _mm.Put("tel", "");
                            _mm.Put("comune", _citta);
                            _mm.Put("codice_condominio", _condominio);
                            _mm.Put("piano", "");
                            _mm.Put("scala", "");
                            _l_scelto = new List();
                            _l_scelto.Initialize();
                            _l_scelto.Clear();
                            _l_scelto.Add(_mm.getObject());
                            // _ld_stringa is replaced so that _sendreading, reached through
                            // _caricaimmagine, sends this reading.
                            mostCurrent._ld_stringa = _l_scelto;
                            _primapartenomefile = _condominio + "_" + _nominat;
                            // The name joins the condominium part, the name part and the
                            // timestamp, e.g. "GAS_a_bc_<date>_<time>.jpg", with both parts as
                            // returned by _vvvvvvv4.
                            _nomefileimg = _primapartenomefile + "_" + _appendicedate + ".jpg";
                            imageFileName = _nomefileimg;
                            _filename = imageFileName;
                            continue;
                        case 4:
                            state = 9;
                            // Opens a try region: any exception from state 6 jumps to state 8.
                            catchState = 8;
                            state = 6;
                            continue;
                        case 6:
                            state = 9;
                            catchState = 8;
                            mostCurrent._camera._startpreview();
                            _out = new File.OutputStreamWrapper();
                            // The file is opened without append, so a name that already exists is
                            // overwritten.
                            _out = File.OpenOutput(_dir, _filename, false);
                            _out.WriteBytes(_data, 0, _data.length);
                            _out.Close();
                            mostCurrent._camera._stoppreview();
                            // The upload starts only after the output stream is closed and the
                            // preview has stopped.
                            _caricaimmagine(folderPath, _nomefileimg);
                            continue;
                        case 8:
                            state = 9;
                            // catchState 0 means an exception thrown from here on is rethrown
                            // instead of being caught again.
                            catchState = 0;
                            Common.LogImpl("830408829",
                                    BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                            // The stream is closed only if it was opened, so a failure during
                            // OpenOutput does not touch it.
                            if (_out != null && _out.IsInitialized()) _out.Close();
                            Common.Msgbox(BA.ObjectToCharSequence("Non \u00e8 possibile memorizzare la foto sul tuo dispositivo!"
                                    + folderPath
                                    + " - Errore: "
                                    + BA.ObjectToString(Common.LastException(mostCurrent.activityBA))),
                                    BA.ObjectToCharSequence("Attenzione"), mostCurrent.activityBA);
                            _p = new Phone();
                            Phone.HideKeyboard(mostCurrent._activity);
                            // A storage failure ends the activity after the message.
                            mostCurrent._activity.Finish();
                            continue;
                        case 9:
                            state = 12;
                            catchState = 0;
                            continue;
                        case 11:
                            state = 12;
                            Common.Msgbox(BA.ObjectToCharSequence("Lettura annullata!"),
                                    BA.ObjectToCharSequence("Info"), mostCurrent.activityBA);
                            _p = new Phone();
                            Phone.HideKeyboard(mostCurrent._activity);
                            mostCurrent._activity.Finish();
                            // break, not continue: after Finish the coroutine returns and is never
                            // resumed.
                            break;
                        case 12:
                            state = -1;
                            continue;
                        case 13:
                            state = 1;
                            // The dialog answer comes back as result[0] when the coroutine is
                            // resumed.
                            _result = (Integer) result[0];
                            continue;
                        default:
                            continue;
                    }
                    return;
                }
            } catch (Exception e) {
                // With no active try region the exception leaves the coroutine. Otherwise the loop
                // restarts at catchState with the exception stored for LastException.
                if (catchState == 0) {
                    throw e;
                }
                state = catchState;
                processBA.setLastException(e);
            }
        }
    }
}

/**
 * Empty body: dialog answers are received by WaitFor("complete").
 */
public static void  _complete(int _result) throws Exception{
}
public static String _camera1_ready(boolean _success) throws Exception {
    Common.LogImpl("830343169", "------->Camera Ready", 0);
    List _focusmodes = new List();
    _focusmodes.Initialize();
    try {
        // If the camera cannot list focus modes, autofocus is marked unavailable and the checkbox
        // is cleared, but setup goes on.
        _focusmodes = mostCurrent._camera._getsupportedfocusmodes();
        autoFocusAvailable = true;
    } catch (Exception e) {
        processBA.setLastException(e);
        autoFocusAvailable = false;
        mostCurrent._chkauto.setChecked(false);
        Common.LogImpl("830343180", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
    }
    if (_success) {
        try {
            if (autoFocusAvailable) {
                // Autofocus stays available only when the supported modes include "auto", and the
                // checkbox follows that result.
                if (_focusmodes.IndexOf("auto") >= 0) {
                    autoFocusAvailable = true;
                    mostCurrent._chkauto.setChecked(true);
                } else {
                    autoFocusAvailable = false;
                    mostCurrent._chkauto.setChecked(false);
                }
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            autoFocusAvailable = false;
            mostCurrent._chkauto.setChecked(false);
            Common.LogImpl("830343210", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        // The zoom value is committed before the picture size is chosen; the resulting zoom is
        // logged.
        mostCurrent._camera._setzoom(90);
        mostCurrent._camera._commitparameters();
        Common.LogImpl("830343219", BA.ObjectToString(mostCurrent._camera._getzoom()), 0);
        try {
            cameraexclass._camerasize[] _sizes = mostCurrent._camera._getsupportedpicturesizes();
            int _i = 0;
            // first size not wider than 640, or the first one if none is
            while (_i <= _sizes.length - 1 && _sizes[_i].Width > 640) {
                _i = _i + 1;
            }
            // With sizes of widths [1280, 800, 640] the loop stops at index 2. If every width is
            // above 640, _i reaches the array length and the modulo wraps it to 0. An empty array
            // throws ArithmeticException, which is logged below.
            cameraexclass._camerasize _size = _sizes[_i % _sizes.length];
            mostCurrent._camera._setpicturesize(_size.Width, _size.Height);
            mostCurrent._camera._commitparameters();
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("830343238", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        // Preview starts only when the camera reported success; otherwise a toast is shown and no
        // preview starts.
        mostCurrent._camera._startpreview();
    } else {
        Common.ToastMessageShow(BA.ObjectToCharSequence("Non riesco ad attivare la Fotocamera!"), true);
    }
    // Focus moves to b1 whether or not the camera started.
    mostCurrent._b1.RequestFocus();
    return "";
}
/**
 * Uploads one file from _percorso; on success the reading is posted through _sendreading.
 */
public static void  _caricaimmagine(String _percorso,String _nomefile) throws Exception{
ResumableSub_CaricaImmagine rsub = new ResumableSub_CaricaImmagine(null,_percorso,_nomefile);
rsub.resume(processBA, null);
}
/**
 * Coroutine for the multipart upload. It waits for the job's jobdone event. If the response body
 * equals the file name, the reading is sent; otherwise "Immagine NON inviata" is shown. The job is
 * always released in state 12.
 */
public static class ResumableSub_CaricaImmagine extends BA.ResumableSub {
public ResumableSub_CaricaImmagine(net.bradavel.appsilca.lettura_gas parent,String _percorso,String _nomefile) {
this.parent = parent;
this._percorso = _percorso;
this._nomefile = _nomefile;
}
net.bradavel.appsilca.lettura_gas parent;
String _percorso;
String _nomefile;
net.bradavel.appsilca.httpjob _j = null;
String _img = "";
net.bradavel.appsilca.httpjob._multipartfiledata _mp = null;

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
                    // The job name is empty, so if _jobdone receives this job its switch goes to
                    // the default branch.
                    _j._initialize(processBA, "", getObject());
                    _mp = new httpjob._multipartfiledata();
                    _mp.Initialize();
                    // A "/" is appended to the directory. The file is sent under form key "file"
                    // with content type image/jpg and no extra form fields.
                    _mp.Dir = _percorso + "/";
                    _mp.FileName = _img;
                    _mp.KeyName = "file";
                    _mp.ContentType = "image/jpg";
                    _j._postmultipart("http://www.letture.example/web/ws_studio/img_upl.php",
                            AbsObjectWrapper.ConvertToWrapper(new Map(), Common.Null),
                            Common.ArrayToList(new Object[]{_mp}));
                    // The keep-alive and progress dialog started here are ended on the failure
                    // paths. On the success path they stay active for _sendreading and are ended
                    // by _jobdone.
                    Phone.PhoneWakeState.KeepAlive(processBA, true);
                    Common.ProgressDialogShow(mostCurrent.activityBA,
                            BA.ObjectToCharSequence("Trasmissione immagine..."));
                    // Passing _j as sender makes the coroutine resume only on this job's jobdone;
                    // state 13 then takes the job from result[0].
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
                    Common.LogImpl("830539798", _j._getstring(), 0);
                    continue;
                case 4:
                    state = 9;
                    // the server answers with the stored file name
                    if (_img.equals(_j._getstring())) {
                        state = 6;
                        continue;
                    }
                    state = 8;
                    continue;
                case 6:
                    state = 9;
                    // Sends the reading described by _ld_stringa, with the uploaded file name as
                    // id9.
                    _sendreading(mostCurrent._ld_stringa, _nomefile);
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
                    // The job is released on every path that reaches state 12.
                    _j._release();
                    continue;
                case 13:
                    state = 1;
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
 * Result of the content chooser; _success is false when the user picked nothing.
 */
public static void  _cc_result(boolean _success,String _dir,String _filename) throws Exception{
ResumableSub_cc_Result rsub = new ResumableSub_cc_Result(null,_success,_dir,_filename);
rsub.resume(processBA, null);
}
/**
 * Coroutine for a picked image. It copies the file to the external root as
 * provvisorio_<timestamp>.jpg, rejects files over 4999999 bytes, previews the copy and shows the
 * form dialog. On OK it copies the temporary file into folderPath under the final name, deletes
 * the temporary copy and uploads it. States 9 to 31 sit in an outer try region caught at 33;
 * states 18 to 22 sit in an inner one caught at 24.
 */
public static class ResumableSub_cc_Result extends BA.ResumableSub {
public ResumableSub_cc_Result(net.bradavel.appsilca.lettura_gas parent,boolean _success,String _dir,String _filename) {
this.parent = parent;
this._success = _success;
this._dir = _dir;
this._filename = _filename;
}
net.bradavel.appsilca.lettura_gas parent;
boolean _success;
String _dir;
String _filename;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bitmapd = null;
String _copiedfile = "";
int _dr = 0;
String _dirletture = "";
String _nomefilefinal = "";
anywheresoftware.b4a.objects.collections.List _l_scelto = null;
int _row = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
int _rownumber = 0;
int _ultimovalore = 0;
int _valoreimmesso = 0;
String _datatemp = "";
anywheresoftware.b4a.phone.Phone _p = null;
net.bradavel.appsilca.preferencesdialog _prefdialog = null;
anywheresoftware.b4a.objects.collections.Map _data = null;
int _result = 0;
String _appendicedate = "";
String _cognome = "";
String _citta = "";
String _nominat = "";
String _condominio = "";
anywheresoftware.b4a.objects.collections.Map _mm = null;
String _primapartenomefile = "";
String _nomefileimg = "";

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            try {
                while (true) {
                    switch (state) {
                        case -1:
                            break;
                        case 0:
                            state = 1;
                            _bitmapd = new BitmapDrawable();
                            _copiedfile = "";
                            _dr = 0;
                            _dirletture = folderPath;
                            _nomefilefinal = "";
                            _l_scelto = new List();
                            _row = 0;
                            _cursor1 = new SQL.CursorWrapper();
                            _rownumber = 0;
                            _ultimovalore = 0;
                            _valoreimmesso = 0;
                            // The timestamp pattern is set here as well, so names do not depend on
                            // activity_create having run with _firsttime true.
                            DateTime.setDateFormat("yyyy.MM.dd");
                            DateTime.setTimeFormat("HH.mm.ss");
                            continue;
                        case 1:
                            state = 37;
                            if (_success) {
                                state = 3;
                                continue;
                            }
                            state = 36;
                            continue;
                        case 3:
                            state = 4;
                            _datatemp = DateTime.Date(DateTime.getNow()) + "_" + DateTime.Time(DateTime.getNow());
                            _copiedfile = "provvisorio_" + _datatemp + ".jpg";
                            // The picked file is copied before its size is checked, so the check
                            // measures the copy.
                            File.Copy(_dir, _filename, File.getDirRootExternal(), _copiedfile);
                            continue;
                        case 4:
                            state = 7;
                            // Example: a 5000000-byte file goes to state 6 and is rejected, while
                            // a 4999999-byte file passes.
                            if (File.Size(File.getDirRootExternal(), _copiedfile) > 4999999L) {
                                state = 6;
                            }
                            continue;
                        case 6:
                            state = 7;
                            Common.Msgbox(BA.ObjectToCharSequence("Il file supera la dimensione massima di 5 Mb.  Lettura Annullata!"),
                                    BA.ObjectToCharSequence("Info"), mostCurrent.activityBA);
                            _p = new Phone();
                            Phone.HideKeyboard(mostCurrent._activity);
                            File.Delete(File.getDirRootExternal(), _copiedfile);
                            mostCurrent._activity.Finish();
                            // break ends the coroutine after the rejected copy is deleted and the
                            // activity finishes.
                            break;
                        case 7:
                            state = 34;
                            catchState = 33;
                            state = 9;
                            continue;
                        case 9:
                            state = 10;
                            catchState = 33;
                            continue;
                        case 10:
                            state = 31;
                            if (File.Exists(File.getDirRootExternal(), _copiedfile)) {
                                state = 12;
                                continue;
                            }
                            state = 30;
                            continue;
                        case 12:
                            state = 13;
                            // The bitmap is sampled to the ImageView's current size and brought to
                            // the front, so the user sees the picked image behind the dialog.
                            mostCurrent._imageview1.setBitmap(Common.LoadBitmapSample(File.getDirRootExternal(),
                                    _copiedfile, mostCurrent._imageview1.getWidth(),
                                    mostCurrent._imageview1.getHeight()).getObject());
                            mostCurrent._imageview1.BringToFront();
                            mostCurrent._imageview1.setVisible(true);
                            _prefdialog = new preferencesdialog();
                            _data = new Map();
                            _data = Common.createMap(new Object[0]);
                            _prefdialog._initialize(mostCurrent.activityBA,
                                    AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                    mostCurrent._activity.getObject()), "Lettura GAS",
                                    Common.DipToCurrent(300), Common.DipToCurrent(300));
                            _prefdialog._loadfromjson(File.ReadString(File.getDirAssets(), "form_contatore_gas.json"));
                            // Suspends until the dialog completes; state 38 stores the Integer
                            // answer and continues at state 13.
                            Common.WaitFor("complete", processBA, this,
                                    _prefdialog._showdialog(_data, "OK", "ANNULLA"));
                            state = 38;
                            break;
                        case 13:
                            state = 28;
                            if (_result == DialogResponse.POSITIVE) {
                                state = 15;
                                continue;
                            }
                            state = 27;
                            continue;
                        case 15:
                            state = 16;
                            _p = new Phone();
                            Phone.HideKeyboard(mostCurrent._activity);
                            _appendicedate = DateTime.Date(DateTime.getNow()) + "_" + DateTime.Time(DateTime.getNow());
                            _cognome = BA.ObjectToString(_data.Get("tCognome"));
                            _citta = BA.ObjectToString(_data.Get("tCitta"));
                            // Same naming and static values as the camera flow, so _sendreading
                            // posts either kind of reading the same way.
                            _s_valore = BA.ObjectToString(_data.Get("tValore"));
                            _s_cod_contatore = BA.ObjectToString(_data.Get("tContatore"));
                            _nominat = _cognome;
                            _nominat = _nominat.replace(" ", "_");
                            _nominat = _nominat.replace("'", "");
                            _nominat = mostCurrent._stringfunctions._vvvvvvv4(_nominat);
                            _condominio = "GAS";
                            _condominio = _condominio.replace(" ", "");
                            _condominio = _condominio.replace("'", "");
                            _condominio = mostCurrent._stringfunctions._vvvvvvv4(_condominio);
                            _mm = new Map();
                            _mm.Initialize();
                            _mm.Put("id_cont", 0);
                            _mm.Put("nominativo", _nominat);
                            _mm.Put("indirizzo", "");
                            _mm.Put("alias_contatore", "CONT_GAS");
                            _mm.Put("tel", "");
                            _mm.Put("comune", _citta);
                            _mm.Put("codice_condominio", _condominio);
                            _mm.Put("piano", "");
                            _mm.Put("scala", "");
                            _l_scelto = new List();
                            _l_scelto.Initialize();
                            _l_scelto.Clear();
                            _l_scelto.Add(_mm.getObject());
                            mostCurrent._ld_stringa = _l_scelto;
                            _primapartenomefile = _condominio + "_" + _nominat;
                            _nomefileimg = _primapartenomefile + "_" + _appendicedate + ".jpg";
                            imageFileName = _nomefileimg;
                            _nomefilefinal = imageFileName;
                            // The temporary copy is copied to its final name inside folderPath;
                            // the existence check in state 19 confirms the copy.
                            File.Copy(File.getDirRootExternal(), _copiedfile, _dirletture, _nomefilefinal);
                            continue;
                        case 16:
                            state = 25;
                            catchState = 24;
                            state = 18;
                            continue;
                        case 18:
                            state = 19;
                            catchState = 24;
                            continue;
                        case 19:
                            state = 22;
                            // If the final file is missing, the temporary copy is kept and nothing
                            // is uploaded.
                            if (File.Exists(_dirletture, _nomefilefinal)) {
                                state = 21;
                            }
                            continue;
                        case 21:
                            state = 22;
                            File.Delete(File.getDirRootExternal(), _copiedfile);
                            // The upload uses folderPath and _nomefileimg, which is the same name
                            // just copied into _dirletture.
                            _caricaimmagine(folderPath, _nomefileimg);
                            continue;
                        case 22:
                            state = 25;
                            continue;
                        case 24:
                            state = 25;
                            // Leaving the inner region restores the outer catch target, so later
                            // errors are only logged at state 33.
                            catchState = 33;
                            Common.LogImpl("831064223",
                                    BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                            Common.Msgbox(BA.ObjectToCharSequence("Si \u00e8 verificato un problema  - Errore: "
                                    + BA.ObjectToString(Common.LastException(mostCurrent.activityBA))),
                                    BA.ObjectToCharSequence("Attenzione"), mostCurrent.activityBA);
                            _p = new Phone();
                            Phone.HideKeyboard(mostCurrent._activity);
                            // A failure in the copy, delete or upload start shows the error and
                            // ends the activity.
                            mostCurrent._activity.Finish();
                            continue;
                        case 25:
                            state = 28;
                            catchState = 33;
                            continue;
                        case 27:
                            state = 28;
                            Common.Msgbox(BA.ObjectToCharSequence("Lettura annullata!"),
                                    BA.ObjectToCharSequence("Info"), mostCurrent.activityBA);
                            _p = new Phone();
                            Phone.HideKeyboard(mostCurrent._activity);
                            mostCurrent._activity.Finish();
                            // Cancel shows a message, finishes, and break ends the coroutine.
                            break;
                        case 28:
                            state = 31;
                            continue;
                        case 30:
                            state = 31;
                            // Reached when the temporary copy is not found after copying; the user
                            // is pointed to the photo mode.
                            Common.Msgbox(BA.ObjectToCharSequence("Non \u00e8 possibile gestire su questo telefono la scelta di una foto. Prova con la modalit\u00e0 SCATTA FOTO. Grazie"),
                                    BA.ObjectToCharSequence("Info"), mostCurrent.activityBA);
                            continue;
                        case 31:
                            state = 34;
                            continue;
                        case 33:
                            state = 34;
                            // Outer catch: the error is logged only, and the activity stays open.
                            catchState = 0;
                            Common.LogImpl("831064606",
                                    BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                            continue;
                        case 34:
                            state = 37;
                            catchState = 0;
                            continue;
                        case 36:
                            state = 37;
                            // Reached when the chooser returned no file; the activity is not
                            // finished on this path.
                            Common.Msgbox(BA.ObjectToCharSequence("Lettura annullata!"),
                                    BA.ObjectToCharSequence("Info"), mostCurrent.activityBA);
                            _p = new Phone();
                            Phone.HideKeyboard(mostCurrent._activity);
                            continue;
                        case 37:
                            state = -1;
                            continue;
                        case 38:
                            state = 13;
                            _result = (Integer) result[0];
                            continue;
                        default:
                            continue;
                    }
                    return;
                }
            } catch (Exception e) {
                if (catchState == 0) {
                    throw e;
                }
                state = catchState;
                processBA.setLastException(e);
            }
        }
    }
}

public static String _chkauto_checkedchange(boolean _checked) throws Exception {
    // Only the flag changes; _b1_click reads it on the next shot.
    autoFocus = _checked;
    return "";
}
public static String _chooseimage() throws Exception {
    // Only image MIME types are offered; the pick arrives in _cc_result through the "cc" prefix.
    contentChooser.Show(processBA, "image/*", "Seleziona una foto");
    return "";
}
// resolves a content URI to a file path through the content resolver
public static String _getrealpath(String _path) throws Exception {
    // Paths that already start with "/" are returned unchanged. Anything else is parsed as a Uri
    // and the "_data" column of its first row is read.
    if (!_path.startsWith("/")) {
        String[] _cols = {"_data"};
        SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
        Reflection _reflection = new Reflection();
        Object _uri = _reflection.RunStaticMethod("android.net.Uri", "parse", new Object[]{_path},
                new String[]{"java.lang.String"});
        _reflection.Target = _reflection.GetContext(processBA);
        _reflection.Target = _reflection.RunMethod("getContentResolver");
        _cursor.setObject((Cursor) _reflection.RunMethod4("query",
                new Object[]{_uri, _cols, Common.Null, Common.Null, Common.Null},
                new String[]{"android.net.Uri", "[Ljava.lang.String;", "java.lang.String", "[Ljava.lang.String;",
                "java.lang.String"}));
        // Only the first row is read, and the cursor is closed before returning.
        _cursor.setPosition(0);
        _path = _cursor.GetString("_data");
        _cursor.Close();
    }
    return _path;
}
public static String _globals() throws Exception {
    // Runs on every instance creation and recreates all view and helper wrappers, so references
    // from an earlier instance are not reused.
    mostCurrent._panel1 = new PanelWrapper();
    mostCurrent._b1 = new ButtonWrapper();
    mostCurrent._b3 = new ButtonWrapper();
    mostCurrent._btnesci = new ButtonWrapper();
    mostCurrent._imageview1 = new ImageViewWrapper();
    mostCurrent._chkauto = new CompoundButtonWrapper.CheckBoxWrapper();
    mostCurrent._camera = new cameraexclass();
    folderName = "letture";
    // folderPath is reset to empty here and rebuilt in _activity_create, which runs afterwards.
    folderPath = "";
    mostCurrent._stringfunctions = new stringfunctions();
    autoFocusAvailable = true;
    // cameraMode is set to 1 here and read nowhere else in this class.
    cameraMode = 1;
    mostCurrent._dialogs = new BetterDialogs();
    mostCurrent._inputparams = new BetterDialogs.InputParams();
    imageFileName = "";
    statusMessage = "";
    mostCurrent._httpjob = new httpjob();
    mostCurrent._toast = new CustomToast();
    mostCurrent._custdialogs = new BetterDialogs();
    mostCurrent._ld_prove = new List();
    mostCurrent._ld_stringa = new List();
    aliasContatore = "";
    mostCurrent._b4 = new ButtonWrapper();
    _s_valore = "";
    _s_cod_contatore = "";
    return "";
}
public static String _initcamera() throws Exception {
    Common.LogImpl("830277633", "------->Initialize CamerA", 0);
    // The flash tag is reset because a new camera starts with its own flash settings.
    mostCurrent._b3.setTag("flash_off");
    // The preview is hosted in _panel1, and event prefix Camera1 routes the ready and picture
    // events to this class.
    mostCurrent._camera._initialize(mostCurrent.activityBA, mostCurrent._panel1, autoFocus, getObject(), "Camera1");
    // Reads back the camera's own autofocus decision, which can differ from the value passed in.
    autoFocus = mostCurrent._camera._autofocus;
    return "";
}
public static String _input_validation(String _tag, String _newinput) throws Exception {
    // Returns the error text for an empty input and "" for any other input; "" signals that the
    // input is accepted.
    return _newinput.equals("") ? "Non pu\u00f2 essere vuoto!" : "";
}
public static String _sendreading(List _contatori, String _nomefile) throws Exception {
    Map _mm = new Map();
    _mm.Initialize();
    // Only element 0 of the list is read; both flows put exactly one map in it.
    _mm.setObject((Map.MyMap) _contatori.Get(0));
    Phone.HideKeyboard(mostCurrent._activity);
    String _codicecondominio = BA.ObjectToString(_mm.Get("codice_condominio"));
    String _indirizzo = BA.ObjectToString(_mm.Get("indirizzo"));
    String _comune = BA.ObjectToString(_mm.Get("comune"));
    String _scala = BA.ObjectToString(_mm.Get("scala"));
    String _piano = BA.ObjectToString(_mm.Get("piano"));
    String _nominativo = BA.ObjectToString(_mm.Get("nominativo"));
    aliasContatore = BA.ObjectToString(_mm.Get("alias_contatore"));
    // Each text field has its apostrophes removed and is then passed through _vvvvvvv4, the same
    // treatment the file-name parts get.
    _nominativo = _nominativo.replace("'", "");
    _nominativo = mostCurrent._stringfunctions._vvvvvvv4(_nominativo);
    _indirizzo = _indirizzo.replace("'", "");
    _indirizzo = mostCurrent._stringfunctions._vvvvvvv4(_indirizzo);
    _scala = _scala.replace("'", "");
    _scala = mostCurrent._stringfunctions._vvvvvvv4(_scala);
    _piano = _piano.replace("'", "");
    _piano = mostCurrent._stringfunctions._vvvvvvv4(_piano);
    _codicecondominio = _codicecondominio.replace("'", "");
    _codicecondominio = mostCurrent._stringfunctions._vvvvvvv4(_codicecondominio);
    _comune = _comune.replace("'", "");
    _comune = mostCurrent._stringfunctions._vvvvvvv4(_comune);
    // The constant "0" goes through the same cleanup and is sent as id6 without URL encoding.
    String _zero = "0".replace("'", "");
    _zero = mostCurrent._stringfunctions._vvvvvvv4(_zero);
    // The keep-alive and progress dialog stay on until _jobdone finishes handling the reply.
    Phone.PhoneWakeState.KeepAlive(processBA, true);
    Common.ProgressDialogShow(mostCurrent.activityBA, BA.ObjectToCharSequence("Trasmissione dati ..."));
    // The job name SetContatore selects the handling branch in _jobdone.
    mostCurrent._httpjob._initialize(processBA, "SetContatore", getObject());
    // Field mapping: id=name, id2=address, id3=floor, id4=town, id5=condominium code, id6=zero,
    // id7=stair, id8=_s_valore, id9=image file name, id10=_s_cod_contatore. All except id6 are
    // URL-encoded as UTF-8 and posted to main_2._serviceurl.
    mostCurrent._httpjob._poststring(main_2._serviceurl,
            "action=set_contatore_gas&id=" + java.net.URLEncoder.encode(_nominativo, "UTF8") + "&id2=" + java.net.URLEncoder.encode(_indirizzo, "UTF8") + "&id3=" + java.net.URLEncoder.encode(_piano, "UTF8")
            + "&id4=" + java.net.URLEncoder.encode(_comune, "UTF8") + "&id5=" + java.net.URLEncoder.encode(_codicecondominio, "UTF8") + "&id6=" + _zero + "&id7=" + java.net.URLEncoder.encode(_scala, "UTF8")
            + "&id8=" + java.net.URLEncoder.encode(_s_valore, "UTF8") + "&id9=" + java.net.URLEncoder.encode(_nomefile, "UTF8") + "&id10=" + java.net.URLEncoder.encode(_s_cod_contatore, "UTF8"));
    return "";
}
public static String _jobdone(httpjob _job) throws Exception {
    Common.LogImpl("830670853",
            "JobName = " + _job._jobname + ", Success = " + BA.ObjectToString(_job._success), 0);
    if (_job._success) {
        // switchObjectToInt gives 0 when the job name equals "SetContatore" and -1 otherwise, so
        // only that job's reply is parsed.
        switch (BA.switchObjectToInt(_job._jobname, "SetContatore")) {
            case 0:
                // The progress dialog is shown again while the reply is parsed; it is hidden at
                // the end of the method.
                Common.ProgressDialogShow(mostCurrent.activityBA, BA.ObjectToCharSequence("Trasmissione dati..."));
                try {
                    JSONParser _parser = new JSONParser();
                    _parser.Initialize(_job._getstring());
                    mostCurrent._ld_prove.Clear();
                    Map _response = _parser.NextObject();
                    String _code = BA.ObjectToString(_response.Get("code"));
                    // The reply's "data" array is wrapped as the content of _ld_prove.
                    mostCurrent._ld_prove.setObject((java.util.List) _response.Get("data"));
                    try {
                        // The index is that of the first test equal to true. "1" gives 0 (not
                        // sent), "0" gives 1 (success), and any other code gives -1 and falls to
                        // default.
                        switch (BA.switchObjectToInt(true, _code.equals("1"), _code.equals("0"))) {
                            case 0: {
                                mostCurrent._toast.Show(BA.ObjectToCharSequence("Dati NON trasmessi!"), 5, Gravity.CENTER, 0, 0);
                                break;
                            }
                            case 1: {
                                // On success b1 is disabled, so a second reading is not taken
                                // before the activity finishes.
                                mostCurrent._b1.setEnabled(false);
                                BetterDialogs.MsgBox("<B>Info</B>",
                                        "L'operazione di TRASMISSIONE LETTURA GAS \u00e8 avvenuta con successo.<BR/><BR/>",
                                        "<B>Ok</B>", "", "",
                                        globale.getDrawableByName(mostCurrent.activityBA, "btn_rating_star_on_pressed"),
                                        mostCurrent.activityBA);
                                mostCurrent._activity.Finish();
                                statusMessage = "";
                                break;
                            }
                            default: {
                                mostCurrent._toast.Show(BA.ObjectToCharSequence("Dati NON trasmessi!"), 5, Gravity.CENTER, 0, 0);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        processBA.setLastException(e);
                        // An error while showing the result is logged with its message and
                        // reported as a failed request.
                        Common.LogImpl("830670994", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                        Common.Msgbox(BA.ObjectToCharSequence("Non \u00e8 stato possibile inviare la richiesta. Riprovare a breve."),
                                BA.ObjectToCharSequence("Info"), mostCurrent.activityBA);
                        statusMessage = "";
                    }
                } catch (Exception e) {
                    processBA.setLastException(e);
                    // Reached when the reply cannot be parsed as a JSON object or read as
                    // expected.
                    Common.ToastMessageShow(BA.ObjectToCharSequence("Si \u00e8 verificato un errore o rete assente! Chiudere applicazione e riprovare."),
                            true);
                }
                break;
            default:
                break;
        }
    } else {
        Common.LogImpl("830671020", "Error: " + _job._errormessage, 0);
        Common.ToastMessageShow(BA.ObjectToCharSequence("Error: Server busy!"), true);
    }
    // After either branch the job is released and the keep-alive and progress dialog from
    // _sendreading or _caricaimmagine are ended.
    _job._release();
    Phone.PhoneWakeState.ReleaseKeepAlive();
    Common.ProgressDialogHide();
    return "";
}
/**
 * Process-level objects created once per process; the permissions object and the content chooser
 * are shared by every instance.
 */
public static String _process_globals() throws Exception {
    autoFocus = false;
    savedText = "";
    processReady = false;
    javaObject = new JavaObject();
    permissions = new RuntimePermissions();
    saxParser = new SaxParser();
    wakeState = new Phone.PhoneWakeState();
    contentChooser = new Phone.ContentChooser();
    xui = new B4XViewWrapper.XUI();
    return "";
}

    /**
     * Polls every 5 ms until the layout has a nonzero width. It then copies the measured height
     * and width into the layout params and calls afterFirstLayout once. It stops early if that has
     * already happened or no activity is current.
     */
    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Copying the measured size into the layout params fixes the layout at that size.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }
}
