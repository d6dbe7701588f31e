/*
 * Runs a screen where the user types a meter reading and sends it to a server, on top of the B4A
 * activity runtime. Android lifecycle, key and menu callbacks are passed on as named events such
 * as "activity_create", "activity_resume" and "activity_keypress". The static processBA raises
 * these events and runs the underscore-prefixed static subs below. Creation waits for the first
 * layout pass before it builds activityBA, runs the globals and raises activity_create. Pressing
 * b1 checks the entered number, picks a profile, may ask for confirmation against the last stored
 * reading, and then has _sendreading post an HTTP job named "SetContatore". _jobdone handles the
 * reply and stores a letture row when the server code is "0". The subs reach views and helpers
 * through the static mostCurrent, so they dereference whichever instance is current.
 */
package net.bradavel.appsilca;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.SaxParser;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class lettura_no_foto extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. The static subs read views and helpers
	 * through it, so calling them while it is null throws NullPointerException.
	 */
	public static lettura_no_foto mostCurrent;
	/**
	 * Set false in onCreate and true once WaitForLayout sees a non-zero layout width. It stops
	 * WaitForLayout from running afterFirstLayout a second time.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised. It is passed as the
	 * firsttime argument, so the one-time setup in _activity_create runs once per process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, created by the first onCreate and reused by later instances. It holds the
	 * sub lookup table and raises every event.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to layout. It stays null until afterFirstLayout, and onResume uses
	 * that to tell whether creation has finished.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem and turned into real entries in onCreateOptionsMenu. It stays null
     * when no item was added.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Holds a paused, not-finishing instance weakly, so it can still be collected. A later
     * onCreate finishes it, so only the newest instance is kept.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Created in _process_globals. KeepAlive is taken before a transmission and released when the
     * job ends or fails.
     */
    public static Phone.PhoneWakeState _wakestate = null;

    public static JavaObject _javahelper = null;
    public static SaxParser _saxparser = null;
    public static String _lastmessage = "";

    /**
     * Caches whether activity_keypress exists. Null means not looked up yet, so the lookup runs
     * only on the first key press; onKeyUpSubExist works the same way for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblintegerpos = null;
public net.bradavel.appsilca.clswheel _wheel1 = null;
public net.bradavel.appsilca.clswheel _wheel2 = null;
public net.bradavel.appsilca.clswheel _wheel3 = null;
public net.bradavel.appsilca.clswheel _wheel4 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _b1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnesci = null;
public adr.stringfunctions.stringfunctions _stringfunctions = null;
/**
 * Static so _jobdone can read the values set while sending: the counter alias comes from
 * _sendreading, and the file name written to the letture row comes from _b1_click.
 */
public static String _alias = "";
public static String _filename = "";
public flm.b4a.betterdialogs.BetterDialogs _betterdialogs = null;
public net.bradavel.appsilca.httpjob _httpjob = null;
public com.rootsoft.customtoast.CustomToast _toast = null;
/**
 * _ld_prove receives the "data" list of a server reply. _ld_stringa holds the profile that was
 * sent, and _jobdone reads its entry 0.
 */
public anywheresoftware.b4a.objects.collections.List _ld_prove = null;
public anywheresoftware.b4a.objects.collections.List _ld_stringa = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edittext1 = null;
public b4a.example.dateutils _dateutils = null;
public net.bradavel.appsilca.main_2 _main = null;
public net.bradavel.appsilca.home _home = null;
public net.bradavel.appsilca.profilo _profilo = null;
public net.bradavel.appsilca.editprofilo _editprofilo = null;
public net.bradavel.appsilca.lettura_normale _lettura_normale = null;
public net.bradavel.appsilca.storico _storico = null;
public net.bradavel.appsilca.info _info = null;
public net.bradavel.appsilca.lettura_gas _lettura_gas = null;
public net.bradavel.appsilca.firebasemessaging _firebasemessaging = null;
public net.bradavel.appsilca.lettura_qrcode _lettura_qrcode = null;
public net.bradavel.appsilca.vedi_lettura _vedi_lettura = null;
public net.bradavel.appsilca.globale _globale = null;
public net.bradavel.appsilca.starter _starter = null;
public net.bradavel.appsilca.startatboot _startatboot = null;
public net.bradavel.appsilca.httputils2service _httputils2service = null;

/**
 * Polls every 5 ms until the root layout has a non-zero width, then copies the measured size into
 * its layout params and calls afterFirstLayout once. It stops quietly when no instance is current
 * or the layout was already handled.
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
		// Replaces the layout params' size with the measured pixel size before any view is loaded
		// into the layout.
		mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
		mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
		afterFirstLayout = true;
		mostCurrent.afterFirstLayout();
	}
}
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so WaitForLayout and afterFirstLayout accept this instance.
        mostCurrent = this;
        // The first creation in the process builds processBA, loads the sub table from this class
        // and records the display density for scaling. Later creations instead finish a surviving
        // previous instance.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "net.bradavel.appsilca", "net.bradavel.appsilca.lettura_no_foto");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (lettura_no_foto).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout clears the flag, just before it
        // raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        
		// Clears the shared activity reference until afterFirstLayout builds the new activityBA.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is posted here only when startFromActivity returns true. Otherwise wl
        // has already been handed to the helper in this call.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Builds the activity BA and wrapper, runs process globals and then globals, and raises
	 * activity_create with isFirst. It then clears the paused flag, raises activity_resume and
	 * asks the platform to rebuild the options menu. It returns early at either identity check if
	 * another instance has become current.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "net.bradavel.appsilca", "net.bradavel.appsilca.lettura_no_foto");
       
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts the view id counter from zero for the views this instance creates.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // SHELL and CREATE are raised, and the wrapper is reinitialized, only when the runtime
        // reports shell mode; normal runs skip this block.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "net.bradavel.appsilca.lettura_no_foto", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run before _globals, which is raised as "globals". Both run before
        // activity_create, which uses the objects they create.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (lettura_no_foto) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first create, so later instances in the same process get firsttime
		// false.
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (lettura_no_foto) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is reached by reflection and only on API 11 or newer. Any failure
        // is only printed.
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
	/**
	 * If the program defines activity_actionbarhomeclick, enables the action bar home button by
	 * reflection. A hook that returns true takes over the menu. Otherwise each stored item becomes
	 * an entry with its icon, placed in the bar when addToBar is set, and a click raises
	 * "<eventname>_click" in lower case. It returns false, meaning no menu, when no item was
	 * added.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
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
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
     // The home button raises activity_actionbarhomeclick and consumes the selection; any other
     // item goes to the default handling.
     if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
     }
     else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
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
       // Raised only when the sub exists, so programs without a handler get no event.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item's title is the event sender, so one handler can tell the entries apart.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return lettura_no_foto.class;
	}
/**
 * Raises activity_keypress with the key code. A null or true result means the key is handled. A
 * false result for Back finishes the activity, and any other key falls through to the default.
 * run() is the form posted for Back on API 18 or newer.
 */
private class HandleKeyDelayed implements Runnable {
    int kc;
    public void run() {
        runDirectly(kc);
    }
    public boolean runDirectly(int keyCode) {
        Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
        if (res == null || res == true) {
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }
    
}
@Override
 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
    if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
        return true;
    if (onKeySubExist == null)
        onKeySubExist = processBA.subExists("activity_keypress");
    if (onKeySubExist) {
        // On API 18 or newer, Back is posted and reported as handled at once, so the event runs
        // after onKeyDown returns and the delayed run finishes the activity if the sub returns
        // false. Other keys are raised synchronously and reach the default only when the sub
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
            HandleKeyDelayed hke = new HandleKeyDelayed();
            hke.kc = keyCode;
            BA.handler.post(hke);
            return true;
        }
        else {
            boolean res = new HandleKeyDelayed().runDirectly(keyCode);
            if (res)
                return true;
        }
    }
     return super.onKeyDown(keyCode, event);
 }
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
    if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
        return true;
    if (onKeyUpSubExist == null)
        onKeyUpSubExist = processBA.subExists("activity_keyup");
    if (onKeyUpSubExist) {
        // A null or true result from activity_keyup consumes the key; false passes it to the
        // default handling.
        Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
        if (res == null || res == true)
            return true;
        }
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it instead of the launching one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Ignored while creation is unfinished (_activity is null) or when another instance is
     * current. It closes open message boxes and raises activity_pause with whether the activity is
     * finishing. It then clears mostCurrent and, if the activity is not finishing, keeps this
     * instance as previousOne so a later onCreate can finish it.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
			return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (lettura_no_foto) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears previousOne whenever any instance is destroyed.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted rather than raised here, so it runs after onResume
        	// returns.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Raises activity_resume later, and only if the posting instance is still mostCurrent when it
      * runs. The check is repeated after logging. It holds the activity weakly, so a pending
      * message does not keep it alive.
      */
     private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
    		lettura_no_foto mc = mostCurrent;
    		if (mc == null || mc != activity.get())
				return;
		    processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (lettura_no_foto) Resume **");
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
    	}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// processBA gets the full result. The hook receives only the request and result codes, not
		// the returned intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raising "globals" runs _globals, which builds fresh wrappers for the new instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per permission, with its name and whether its
        // result equals PackageManager.PERMISSION_GRANTED (0).
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Called from every afterFirstLayout; the static method is invoked with a null receiver.
 */
public static void initializeProcessGlobals() {
    try {
		// Looks up the class named by the package plus ".main_2"; any failure, including a missing
		// class, is rethrown unchecked and aborts the activity's creation.
		Class.forName(BA.applicationContext.getPackageName() + ".main_2").getMethod("initializeProcessGlobals").invoke(null, null);
	} catch (Exception e) {
		throw new RuntimeException(e);
	}
}

/**
 * Loads the layout file first, which binds the declared view wrappers that the later lines use. It
 * then initializes wheel2 on this activity with the title "Inserire Lettura" and the arguments
 * shown; what those arguments mean is up to clswheel. Finally it initializes both lists and moves
 * focus to the reading field.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("frm_lettura_no_foto",mostCurrent.activityBA);
mostCurrent._wheel2._initialize(mostCurrent.activityBA,lettura_no_foto.getObject(),mostCurrent._activity.getObject(),"Inserire Lettura",(int)(8),(anywheresoftware.b4a.objects.collections.List[])(anywheresoftware.b4a.keywords.Common.Null),(float)(24),(int)(6),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ld_prove.Initialize();
mostCurrent._ld_stringa.Initialize();
// The toast and the string helper are rebuilt by _globals on every creation. Parser setup and the
// date and time formats are done once per process; DateTime formats are global and affect every
// later Date and Time call.
mostCurrent._toast.Initialize(processBA);
mostCurrent._stringfunctions._initialize(processBA);
if (_firsttime) { 
_saxparser.Initialize(processBA);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy.MM.dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH.mm.ss");
 };
mostCurrent._edittext1.RequestFocus();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * A value of zero or less only shows the "no value" message. With exactly one profile in main, it
 * compares against the newest letture row and sends main's profile with an empty file name.
 * Otherwise it lists every contatori row as "alias-codice", lets the user pick one, compares
 * against that alias's newest reading, and sends with a file name built from the profile and a
 * timestamp.
 */
public static String  _b1_click() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _curs = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursprofili = null;
int _value = 0;
int _valuestorico = 0;
int _buttonpressed = 0;
int _scelta = 0;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _par = null;
anywheresoftware.b4a.objects.collections.List _profili = null;
anywheresoftware.b4a.objects.collections.List _etichette = null;
anywheresoftware.b4a.objects.collections.List _profiloscelto = null;
String _timestamp = "";
String _nominativo = "";
String _codice = "";
String _nomefile = "";
_curs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// The field text goes through _vvv3 and _vvv5, then Double.parseDouble, and is truncated to int,
// so a parsed 123.9 becomes 123. Text that does not parse throws NumberFormatException out of the
// click.
_value = (int)(Double.parseDouble(mostCurrent._stringfunctions._vvv3(BA.ObjectToString(mostCurrent._stringfunctions._vvv5(mostCurrent._edittext1.getText())),BA.NumberToString(0),mostCurrent._edittext1.getText())));
if (_value>0) { 
if (mostCurrent._main._g_numprofili==1) { 
// On this path the last reading comes from the whole table (highest id_lettura) and is not
// filtered by alias.
_curs.setObject(mostCurrent._main._database.ExecQuery("SELECT [id_lettura], [alias_contatore], [valore_lettura] FROM [letture] ORDER BY [id_lettura] DESC LIMIT 1"));
if (_curs.getRowCount()>0) { 
_curs.setPosition((int)(0));
// The stored value is truncated the same way, so whole numbers are compared. For example, stored
// "1500.7" against an entered 1500 gives 1500 > 1500, which is false, so no prompt appears.
_valuestorico = (int)(Double.parseDouble(_curs.GetString("valore_lettura")));
// ask for confirmation when the new value is lower than the last stored reading
if (_value!=0 && _valuestorico>_value) { 
_buttonpressed = mostCurrent._betterdialogs.MsgBox("<B>Info</B>","Attenzione, il valore immesso è INFERIORE all'ultima lettura.<BR/><BR/>Si desidera INVIARE o ANNULLARE la trasmissione del dato?<BR/><BR/>","<B>Inviare</B>","<B>Annullare</B>","",mostCurrent._globale.getDrawableByName(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA);
// Only a CANCEL answer aborts: it shows "Lettura annullata!", hides the keyboard, closes the
// screen and returns without sending.
if (_buttonpressed!=anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (_buttonpressed==anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Lettura annullata!"),BA.ObjectToCharSequence("Info"),mostCurrent.activityBA);
Phone.HideKeyboard(mostCurrent._activity);
mostCurrent._activity.Finish();
_curs.Close();
if (true) return "";
 };
 };
 };
 };
_curs.Close();
// Keeps the device awake and shows a progress dialog during transmission; _jobdone releases and
// hides them when the job ends.
_wakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Trasmissione in corso..."));
_par = new anywheresoftware.b4a.objects.collections.Map();
_par.Initialize();
// Uses the first entry of main's single-profile list. _ld_stringa is set to that same list, so
// _jobdone reads the profile that was sent.
_par.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(mostCurrent._main._g_l_profilo_unico.Get((int)(0))));
mostCurrent._ld_stringa = mostCurrent._main._g_l_profilo_unico;
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy.MM.dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH.mm.ss");
_timestamp = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"_"+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_nominativo = BA.ObjectToString(_par.Get((Object)("nominativo"))).replace(" ","_").replace("'","");
_nominativo = mostCurrent._stringfunctions._vvvvvvv4(_nominativo);
_codice = BA.ObjectToString(_par.Get((Object)("codice_condominio"))).replace(" ","").replace("'","");
_nomefile = mostCurrent._stringfunctions._vvvvvvv4(_codice)+"_"+_nominativo;
// Empty on this path, so the letture row stored by _jobdone gets an empty nome_file.
_filename = "";
try {
// An exception while building or posting the request is logged and shown in a message box, and the
// wake lock is released.
_sendreading(mostCurrent._ld_stringa,"");
} catch (Exception e) {
processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("829622405",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Operazione non completata  - Errore: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA))),BA.ObjectToCharSequence("Attenzione"),mostCurrent.activityBA);
_wakestate.ReleaseKeepAlive();
}
 }else {
// Builds parallel lists: _profili gets one map per contatori row, and _etichette gets the matching
// "alias-codice" label. The index InputList returns therefore selects the same profile.
_cursprofili = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_profili = new anywheresoftware.b4a.objects.collections.List();
_etichette = new anywheresoftware.b4a.objects.collections.List();
_profili.Initialize();
_profili.Clear();
_etichette.Initialize();
_etichette.Clear();
_cursprofili.setObject(mostCurrent._main._database.ExecQuery("SELECT [id_cont], [nominativo], [indirizzo], [email], [alias_contatore], [tel], [comune], [codice_condominio], [piano], [scala] FROM [contatori]"));
{
final int step1 = 1;
// The loop runs from 0 to rowCount-1 inclusive. With no rows the limit is -1, the loop does not
// run, and both lists stay empty.
final int limit1 = (int)(_cursprofili.getRowCount()-1);
_i = (int)(0) ;
for (;_i <= limit1 ;_i = _i + step1 ) {
_par = new anywheresoftware.b4a.objects.collections.Map();
_par.Initialize();
_cursprofili.setPosition(_i);
_par.Put((Object)("id_cont"),(Object)(_cursprofili.GetString("id_cont")));
_par.Put((Object)("nominativo"),(Object)(_cursprofili.GetString("nominativo")));
_par.Put((Object)("indirizzo"),(Object)(_cursprofili.GetString("indirizzo")));
_par.Put((Object)("alias_contatore"),(Object)(_cursprofili.GetString("alias_contatore")));
_par.Put((Object)("tel"),(Object)(_cursprofili.GetString("tel")));
_par.Put((Object)("comune"),(Object)(_cursprofili.GetString("comune")));
_par.Put((Object)("codice_condominio"),(Object)(_cursprofili.GetString("codice_condominio")));
_par.Put((Object)("piano"),(Object)(_cursprofili.GetString("piano")));
_par.Put((Object)("scala"),(Object)(_cursprofili.GetString("scala")));
_profili.Add((Object)(_par.getObject()));
_etichette.Add((Object)(_cursprofili.GetString("alias_contatore")+"-"+_cursprofili.GetString("codice_condominio")));
 }
};
_cursprofili.Close();
// -1 preselects no entry. The call returns the chosen index, or DialogResponse.CANCEL if the user
// dismisses the list.
_scelta = anywheresoftware.b4a.keywords.Common.InputList(_etichette,BA.ObjectToCharSequence("Seleziona Profilo"),(int)(-1),mostCurrent.activityBA);
if (_scelta==anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
Phone.HideKeyboard(mostCurrent._activity);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Lettura annullata!"),BA.ObjectToCharSequence("Info"),mostCurrent.activityBA);
 }else {
Phone.HideKeyboard(mostCurrent._activity);
_profiloscelto = new anywheresoftware.b4a.objects.collections.List();
_profiloscelto.Initialize();
_par = new anywheresoftware.b4a.objects.collections.Map();
_par.Initialize();
// Wraps the chosen map in a one-element list, so _sendreading and _jobdone read it as entry 0, the
// same as main's single-profile list.
_par.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_profili.Get(_scelta)));
_profiloscelto.Add((Object)(_par.getObject()));
// Here the last reading is filtered by the chosen alias, which is passed as a bound parameter.
_cursprofili.setObject(mostCurrent._main._database.ExecQuery2("SELECT [id_lettura], [alias_contatore], [valore_lettura] FROM [letture] WHERE [alias_contatore] = ? ORDER BY [id_lettura] DESC LIMIT 1",new String[]{BA.ObjectToString(_par.Get((Object)("alias_contatore")))}));
if (_cursprofili.getRowCount()>0) { 
_cursprofili.setPosition((int)(0));
_valuestorico = (int)(Double.parseDouble(_cursprofili.GetString("valore_lettura")));
// ask for confirmation when the new value is lower than the last stored reading
if (_value!=0 && _valuestorico>_value) { 
_buttonpressed = mostCurrent._betterdialogs.MsgBox("<B>Info</B>","Attenzione, il valore immesso è INFERIORE all'ultima lettura.<BR/><BR/>Si desidera INVIARE o ANNULLARE la trasmissione del dato?<BR/><BR/>","<B>Inviare</B>","<B>Annullare</B>","",mostCurrent._globale.getDrawableByName(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA);
if (_buttonpressed!=anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (_buttonpressed==anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Lettura annullata!"),BA.ObjectToCharSequence("Info"),mostCurrent.activityBA);
Phone.HideKeyboard(mostCurrent._activity);
mostCurrent._activity.Finish();
_cursprofili.Close();
if (true) return "";
 };
 };
 };
 };
_cursprofili.Close();
// Hands the chosen profile to _sendreading and, through this field, to _jobdone.
mostCurrent._ld_stringa = _profiloscelto;
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy.MM.dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH.mm.ss");
_timestamp = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"_"+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
// Spaces in the name become underscores, while spaces in codice are removed; apostrophes are
// dropped from both before _vvvvvvv4. For example, "Rossi Mario" becomes "Rossi_Mario" and "A 12"
// becomes "A12".
_nominativo = BA.ObjectToString(_par.Get((Object)("nominativo"))).replace(" ","_").replace("'","");
_nominativo = mostCurrent._stringfunctions._vvvvvvv4(_nominativo);
_codice = BA.ObjectToString(_par.Get((Object)("codice_condominio"))).replace(" ","").replace("'","");
_nomefile = mostCurrent._stringfunctions._vvvvvvv4(_codice)+"_"+_nominativo;
// Forms codice_nominativo_date_time.jpg, using the yyyy.MM.dd and HH.mm.ss formats set just above.
// _jobdone stores it as nome_file.
_filename = _nomefile+"_"+_timestamp+".jpg";
try {
_sendreading(mostCurrent._ld_stringa,_filename);
} catch (Exception e) {
processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("829622579",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Operazione non completata  - Errore: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA))),BA.ObjectToCharSequence("Attenzione"),mostCurrent.activityBA);
}
 };
 };
 }else {
// Reached when the truncated value is zero or negative.
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Non è stato inserito alcun valore!"),BA.ObjectToCharSequence("Attenzione"),mostCurrent.activityBA);
 };
return "";
}
/**
 * Closes the screen without sending anything.
 */
public static String  _btnesci_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _edittext1_enterpressed() throws Exception{
return "";
}
/**
 * Raised as "globals" on each creation. It replaces the view wrappers and helpers listed here with
 * new objects and clears _alias, _filename and _lastmessage, so they do not carry over from an
 * earlier instance.
 */
public static String  _globals() throws Exception{
mostCurrent._lblintegerpos = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._wheel1 = new net.bradavel.appsilca.clswheel();
mostCurrent._wheel2 = new net.bradavel.appsilca.clswheel();
mostCurrent._wheel3 = new net.bradavel.appsilca.clswheel();
mostCurrent._wheel4 = new net.bradavel.appsilca.clswheel();
mostCurrent._b1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnesci = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._stringfunctions = new adr.stringfunctions.stringfunctions();
mostCurrent._betterdialogs = new flm.b4a.betterdialogs.BetterDialogs();
_lastmessage = "";
mostCurrent._httpjob = new net.bradavel.appsilca.httpjob();
mostCurrent._toast = new com.rootsoft.customtoast.CustomToast();
mostCurrent._ld_prove = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._ld_stringa = new anywheresoftware.b4a.objects.collections.List();
_alias = "";
_filename = "";
mostCurrent._edittext1 = new anywheresoftware.b4a.objects.EditTextWrapper();
return "";
}
/**
 * Reads the profile map at index 0 of _ld, so an empty list makes Get throw. It cleans the text
 * fields, sets _alias for _jobdone, takes the wake lock and shows progress. It then posts a form
 * to main's _serviceurl as job "SetContatore"; the reply comes back through _jobdone.
 */
public static String  _sendreading(anywheresoftware.b4a.objects.collections.List _ld,String _nomefile) throws Exception{
anywheresoftware.b4a.objects.collections.Map _par = null;
String _codice_condominio = "";
String _indirizzo = "";
String _comune = "";
String _scala = "";
String _piano = "";
String _nominativo = "";
String _nlettura = "";
String _tel = "";
String _id6 = "";
_par = new anywheresoftware.b4a.objects.collections.Map();
_par.Initialize();
_par.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_ld.Get((int)(0))));
Phone.HideKeyboard(mostCurrent._activity);
_codice_condominio = BA.ObjectToString(_par.Get((Object)("codice_condominio")));
_indirizzo = BA.ObjectToString(_par.Get((Object)("indirizzo")));
_comune = BA.ObjectToString(_par.Get((Object)("comune")));
_scala = BA.ObjectToString(_par.Get((Object)("scala")));
_piano = BA.ObjectToString(_par.Get((Object)("piano")));
_nominativo = BA.ObjectToString(_par.Get((Object)("nominativo")));
// Sends the raw field text, not the truncated integer that _b1_click used for its comparison.
_nlettura = mostCurrent._edittext1.getText();
_tel = BA.ObjectToString(_par.Get((Object)("tel")));
_alias = BA.ObjectToString(_par.Get((Object)("alias_contatore")));
// Each profile field has apostrophes removed and is then passed through _vvvvvvv4; the reading and
// tel values are sent unchanged. Every value is URL-encoded in the form body.
_nominativo = _nominativo.replace("'","");
_nominativo = mostCurrent._stringfunctions._vvvvvvv4(_nominativo);
_indirizzo = _indirizzo.replace("'","");
_indirizzo = mostCurrent._stringfunctions._vvvvvvv4(_indirizzo);
_scala = _scala.replace("'","");
_scala = mostCurrent._stringfunctions._vvvvvvv4(_scala);
_piano = _piano.replace("'","");
_piano = mostCurrent._stringfunctions._vvvvvvv4(_piano);
_codice_condominio = _codice_condominio.replace("'","");
_codice_condominio = mostCurrent._stringfunctions._vvvvvvv4(_codice_condominio);
_comune = _comune.replace("'","");
_comune = mostCurrent._stringfunctions._vvvvvvv4(_comune);
// id6 is built from the constant "0", not from the profile.
_id6 = "0".replace("'","");
_id6 = mostCurrent._stringfunctions._vvvvvvv4(_id6);
_wakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Trasmissione dati ..."));
// "SetContatore" is the name _jobdone switches on. Passing this class as the target directs the
// job-done event to _jobdone here.
mostCurrent._httpjob._initialize(processBA,"SetContatore",lettura_no_foto.getObject());
// The body maps id to nominativo, id2 to indirizzo, id3 to piano, id4 to comune, id5 to
// codice_condominio, id7 to scala, id8 to the reading and id10 to tel; id9 is sent empty.
mostCurrent._httpjob._poststring(mostCurrent._main._serviceurl,"action=set_contatore&id="+java.net.URLEncoder.encode(_nominativo,"UTF8")+"&id2="+java.net.URLEncoder.encode(_indirizzo,"UTF8")+"&id3="+java.net.URLEncoder.encode(_piano,"UTF8")+"&id4="+java.net.URLEncoder.encode(_comune,"UTF8")+"&id5="+java.net.URLEncoder.encode(_codice_condominio,"UTF8")+"&id6="+_id6+"&id7="+java.net.URLEncoder.encode(_scala,"UTF8")+"&id8="+java.net.URLEncoder.encode(_nlettura,"UTF8")+"&id9=&id10="+java.net.URLEncoder.encode(_tel,"UTF8"));
return "";
}
/**
 * Logs the outcome. For a successful "SetContatore" job, it parses the body as a JSON object and
 * reads "code" and "data". Code "0" stores a letture row, releases the wake lock, confirms and
 * closes the screen. Code "1" or any other code shows "Dati NON trasmessi!". A failed job logs the
 * error and shows a busy toast. Every path ends by releasing the job and wake lock and hiding
 * progress.
 */
public static String  _jobdone(net.bradavel.appsilca.httpjob _job) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _risposta = null;
anywheresoftware.b4a.objects.collections.Map _profiloinviato = null;
anywheresoftware.b4a.objects.collections.List _args = null;
String _code = "";
String _datalettura = "";
String _sql = "";
anywheresoftware.b4a.keywords.Common.LogImpl("829753349","JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success),0);
if (_job._success) { 
// Returns 0 for "SetContatore"; any other job name goes to the default branch and does nothing.
switch (BA.switchObjectToInt(_job._jobname,"SetContatore")) {
case 0: {
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Trasmissione dati..."));
try {
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_job._getstring());
mostCurrent._ld_prove.Clear();
_risposta = _parser.NextObject();
_code = BA.ObjectToString(_risposta.Get((Object)("code")));
// "data" must be a JSON array. Any other type fails the cast, and the outer catch shows the
// network-error toast.
mostCurrent._ld_prove.setObject((java.util.List)(_risposta.Get((Object)("data"))));
try {
// the server answers "0" when the reading was accepted
switch (BA.switchObjectToInt(true,_code.equals("1"),_code.equals("0"))) {
case 0: {
mostCurrent._toast.Show(BA.ObjectToCharSequence("Dati NON trasmessi!"),(int)(5),anywheresoftware.b4a.keywords.Common.Gravity.CENTER,(int)(0),(int)(0));
 break; }
case 1: {
_profiloinviato = new anywheresoftware.b4a.objects.collections.Map();
_profiloinviato.Initialize();
_profiloinviato.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(mostCurrent._ld_stringa.Get((int)(0))));
// Changes the global date format to yyyy-MM-dd for the stored row; _b1_click sets the dotted
// format again before its next timestamp.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
_datalettura = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_sql = "INSERT INTO LETTURE (data_lettura, nome_file, alias_contatore, nominativo, indirizzo, valore_lettura) VALUES (?,?,?,?,?,?)";
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
_args.Add((Object)(_datalettura));
_args.Add((Object)(_filename));
_args.Add((Object)(_alias));
_args.Add((Object)(mostCurrent._stringfunctions._vvvvvvv4(BA.ObjectToString(_profiloinviato.Get((Object)("nominativo"))))));
_args.Add((Object)(mostCurrent._stringfunctions._vvvvvvv4(BA.ObjectToString(_profiloinviato.Get((Object)("indirizzo"))))));
// Stores the field text as it is when the reply arrives.
_args.Add((Object)(mostCurrent._edittext1.getText()));
try {
// If the insert fails, it only logs "Errore", releases the wake lock and hides progress. No
// message is shown and the screen stays open.
mostCurrent._main._database.ExecNonQuery2(_sql,_args);
_wakestate.ReleaseKeepAlive();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
mostCurrent._betterdialogs.MsgBox("<B>Info</B>","L'operazione di TRASMISSIONE LETTURA è avvenuta con successo.<BR/><BR/>Nella sezione STORICO (seconda icona) sarà possibile trovare tutte le Letture trasmesse.<BR/><BR/>","<B>Ok</B>","","",mostCurrent._globale.getDrawableByName(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA);
mostCurrent._activity.Finish();
} catch (Exception e) {
processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("829753442","Errore",0);
_wakestate.ReleaseKeepAlive();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
}
_lastmessage = "";
 break; }
default: {
mostCurrent._toast.Show(BA.ObjectToCharSequence("Dati NON trasmessi!"),(int)(5),anywheresoftware.b4a.keywords.Common.Gravity.CENTER,(int)(0),(int)(0));
 break; }
}
} catch (Exception e) {
processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("829753477",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
// Catches exceptions from handling the code outside the insert's own catch, such as reading the
// sent profile, and asks the user to retry.
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Non è stato possibile inviare la richiesta. Riprovare a breve."),BA.ObjectToCharSequence("Info"),mostCurrent.activityBA);
_lastmessage = "";
}
} catch (Exception e) {
processBA.setLastException(e);
// Catches exceptions from reading or parsing the reply, for example a body that is not a JSON
// object.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Si è verificato un errore o rete assente! Chiudere applicazione e riprovare."),anywheresoftware.b4a.keywords.Common.True);
}
 break; }
default:
 break;
}
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("829753503","Error: "+_job._errormessage,0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error: Server busy!"),anywheresoftware.b4a.keywords.Common.True);
 };
// Runs on every outcome, including after the screen has already been finished on success.
_job._release();
_wakestate.ReleaseKeepAlive();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
public static String  _lblintegerpos_click() throws Exception{
// Opens wheel2 on the reading field that b1_click sends, starting from its current text.
mostCurrent._wheel2._show(mostCurrent._edittext1.getObject(),mostCurrent._edittext1.getText());
return "";
}
/**
 * Creates the process-level objects. _wakestate must exist before _b1_click or _sendreading call
 * KeepAlive, and _saxparser before the first _activity_create initializes it.
 */
public static String  _process_globals() throws Exception{
_wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_javahelper = new anywheresoftware.b4j.object.JavaObject();
_saxparser = new anywheresoftware.b4a.objects.SaxParser();
return "";
}
}
