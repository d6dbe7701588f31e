/*
 * Lets the user create or edit one meter profile, stores it in the local CONTATORI table and then
 * posts the same fields to a web service. The Android lifecycle methods drive the BA runtime:
 * onCreate waits for the first layout, then afterFirstLayout raises globals, activity_create and
 * activity_resume in that order. OK starts disabled; turning the switch on runs _validateform,
 * which enables OK only when every check passes. _acbtn_ok_click validates again, writes an UPDATE
 * or INSERT depending on main_2._g_id_contatore, and starts the SetCliente job, whose result
 * reaches _jobdone. The static event subs work on the views of mostCurrent, so they depend on an
 * instance being current.
 */
package net.bradavel.appsilca;

import adr.stringfunctions.stringfunctions;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.SaxParser;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import com.rootsoft.customtoast.CustomToast;

import de.amberhome.objects.appcompat.ACButtonWrapper;
import de.amberhome.objects.appcompat.ACSwitchCompatWrapper;

import flm.b4a.betterdialogs.BetterDialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class editprofilo extends Activity implements B4AActivity{
	/**
	 * Instance whose views the static event subs act on. It is set in onCreate and onResume and
	 * cleared in onPause, so a sub running while paused sees null.
	 */
	public static editprofilo mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a measured width. It stops further polling, and
	 * each onCreate resets it to false.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has run. It is passed as firsttime, so
	 * process-level setup such as saxParser.Initialize runs once.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime context. The first onCreate in the process builds it and later
	 * instances reuse it; hooks and events are raised through it.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing. The next onCreate finishes
     * that instance, so two copies of this screen do not stay alive together.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached result of subExists("activity_keypress"). It stays null until the first key press,
     * and after that the lookup is not repeated.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public static Phone.PhoneWakeState wakeState = null;
    public static Phone phone=null;
    public static SaxParser saxParser = null;
public static String lastMessage = "";
    public Common __c = null;
    public stringfunctions _stringfunctions = null;
    public EditTextWrapper _txtalias = null;
    public EditTextWrapper _txtcodicecondominio = null;
    public EditTextWrapper _txtnominativo = null;
    public EditTextWrapper _txtindirizzo = null;
    public EditTextWrapper _txtcomune = null;
    public EditTextWrapper _txtscala = null;
    public EditTextWrapper _txtpiano = null;
    public EditTextWrapper _txttel = null;
    public ACSwitchCompatWrapper _acswitch1 = null;
    public ACButtonWrapper _acbtn_ok = null;
    public ACButtonWrapper _acbtn_nok = null;
public CustomToast _toast = null;
    public SpinnerWrapper _spinalias = null;
    public EditTextWrapper _txtemail = null;
    public httpjob _httpjob = null;
    public BetterDialogs _betterdialogs = null;
    /**
     * Receives the "data" array of the service response in _jobdone.
     */
    public List _ld_prove = null;
    public List _ld_stringa = null;
    public dateutils _dateutils = null;
    public main_2 _main_2 = null;
    public home _home = null;
    public profilo _profilo = null;
    public lettura_normale _lettura_normale = null;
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
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first creation in the process builds processBA and registers this class's subs,
		// so events can later be raised by name.
		if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "net.bradavel.appsilca", "net.bradavel.appsilca.editprofilo");
            processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (editprofilo).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout has raised activity_create.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }

        // Stays null until afterFirstLayout stores a weak reference to the new activityBA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When startFromActivity returns true, the layout wait is posted here after 5 ms.
        // Otherwise it is not posted here; the helper has been given wl.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a width, then pins its measured size into the layout
	 * params. It calls afterFirstLayout once, guarded by the static flag.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means the layout is not measured yet. For example, if the first poll
			// sees 0 it reposts itself; a later poll that sees 1080 proceeds.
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
	 * Builds the per-activity BA and wrapper, runs process and activity globals, raises
	 * activity_create with isFirst, and then raises activity_resume. This replaces the resume that
	 * onResume skips while activityBA is null.
	 */
	private void afterFirstLayout() {
        // An instance that has been replaced while it waited for layout does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "net.bradavel.appsilca", "net.bradavel.appsilca.editprofilo");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this activity creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "net.bradavel.appsilca.editprofilo", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Both globals must run before activity_create, because _globals creates the wrapper
        // objects that LoadLayout and the create code fill.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (editprofilo) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again after activity_create. If another instance became current meanwhile,
		// resume is not raised for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (editprofilo) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11+ the options menu is invalidated, so that items added during activity_create
        // are built. The call goes through reflection.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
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
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists, and it is called by reflection.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A hook returning true takes over menu creation entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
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
				        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items marked addToBar
				        // go on the action bar when there is space.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
			// A click raises the lower-cased event name plus "_click", with the item title as
			// sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
         // The home button goes to activity_actionbarhomeclick; all other items use the listener
         // set in onCreateOptionsMenu.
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
       // The focus event is raised only when its sub exists.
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
    /**
     * Passed to httpjob as the event target, so the job's result is raised on this class's
     * _jobdone.
     */
    public static Class<?> getObject() {
		return editprofilo.class;
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook returning true consumes the key before activity_keypress is consulted.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18+ the back key is consumed at once and activity_keypress is raised later on
			// the handler. The decision to finish is therefore made asynchronously.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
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
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * The key counts as consumed when the sub returns null or true. A false for back finishes
		 * the activity; a false for any other key lets Android's default handling run.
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
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Works like onKeyDown but without deferral: a null or true result from activity_keyup
        // consumes the key.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it instead of the launch intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }
    @Override 
	public void onPause() {
		super.onPause();
        // A pause before afterFirstLayout, or for an instance that is no longer current, skips the
        // pause event.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are closed before activity_pause is raised.
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (editprofilo) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only a pause that is not finishing keeps this instance in previousOne for the next
        // onCreate to finish.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears previousOne on every destroy, so a destroyed activity is not finished again.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // On the first resume the create flow raises activity_resume itself, so the message is
        // only posted once activityBA exists.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Raises activity_resume only if the activity it was posted for is still mostCurrent. The
      * weak reference does not keep a finished activity alive.
      */
     private static class ResumeMessage implements Runnable {
    	 private final WeakReference<Activity> activity;
    	 public ResumeMessage(Activity activity) {
    		 this.activity = new WeakReference<Activity>(activity);
    	 }
		public void run() {
            editprofilo mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (editprofilo) Resume **");
		  // Checked a second time just before the event is raised.
		  if (mc != mostCurrent)
		    	return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        // The hook receives only the request and result codes; the data intent goes to
        // processBA.onActivityResult.
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

@Override
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
// Raises one activity_permissionresult per permission, and 0 is PackageManager.PERMISSION_GRANTED.
// For example, grants {0, -1} for two permissions raise (p1, true) and then (p2, false).
for (int i = 0;i < permissions.length;i++) {
Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
}

}
/**
 * Delegates to main_2's initializeProcessGlobals by reflection. Any failure is rethrown unchecked,
 * which aborts afterFirstLayout.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main_2").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
    }

/**
 * Hides the keyboard and closes the screen without saving anything.
 */
public static String  _acbtn_nok_click() throws Exception{
phone.HideKeyboard(mostCurrent._activity);
mostCurrent._activity.Finish();
return "";
}
/**
 * Reads and cleans every field, validates again, saves locally, and only if the database write
 * succeeded posts the profile as the SetCliente job. Validation is repeated because fields may
 * have changed since the switch was turned on.
 */
public static String  _acbtn_ok_click() throws Exception{
String _nominativo = "";
String _indirizzo = "";
String _comune = "";
String _nome_immobile = "";
String _stel = "";
String _str_scala = "";
String _str_piano = "";
String _semail = "";
String _str_cod_cond = "";
String _query = "";
int _risultato = 0;
String _token = "";
// Each field goes through _vvvvvvv4 and then loses every single quote. If the helper returns
// D'Angelo, the value stored and sent is DAngelo, so the quote cannot close the SQL literal it is
// concatenated into.
_nominativo = mostCurrent._stringfunctions._vvvvvvv4(mostCurrent._txtnominativo.getText());
_nominativo = _nominativo.replace("'","");
_indirizzo = mostCurrent._stringfunctions._vvvvvvv4(mostCurrent._txtindirizzo.getText());
_indirizzo = _indirizzo.replace("'","");
_comune = mostCurrent._stringfunctions._vvvvvvv4(mostCurrent._txtcomune.getText());
_comune = _comune.replace("'","");
_nome_immobile = mostCurrent._stringfunctions._vvvvvvv4(mostCurrent._txtalias.getText());
_nome_immobile = _nome_immobile.replace("'","");
_stel = mostCurrent._stringfunctions._vvvvvvv4(mostCurrent._txttel.getText());
_stel = _stel.replace("'","");
_str_scala = mostCurrent._stringfunctions._vvvvvvv4(mostCurrent._txtscala.getText());
_str_scala = _str_scala.replace("'","");
_str_piano = mostCurrent._stringfunctions._vvvvvvv4(mostCurrent._txtpiano.getText());
_str_piano = _str_piano.replace("'","");
_semail = mostCurrent._stringfunctions._vvvvvvv4(mostCurrent._txtemail.getText());
_semail = _semail.replace("'","");
_str_cod_cond = mostCurrent._stringfunctions._vvvvvvv4(mostCurrent._txtcodicecondominio.getText());
_str_cod_cond = _str_cod_cond.replace("'","");
if (_validateform()) { 
// The token is read from main_2 and sent as id10.
_token = main_2._notifica;
// A positive id means an existing row is edited; zero or less means a new profile is inserted.
if (main_2._g_id_contatore>0) { 
mostCurrent._txtalias.setText(BA.ObjectToCharSequence(mostCurrent._spinalias.getSelectedItem()));
_query = "UPDATE CONTATORI SET nominativo = '"+_nominativo+"', indirizzo = '"+_indirizzo+"', comune = '"+_comune+"', alias_contatore = '"+_nome_immobile+"', tel = '"+_stel+"', scala = '"+_str_scala+"', piano = '"+_str_piano+"', email = '"+_semail+"', codice_condominio = '"+_str_cod_cond+"'  WHERE id_cont = "+BA.NumberToString(main_2._g_id_contatore);
// Any database failure is reported as a duplicate identifier. It unchecks the switch and sets
// _risultato to 1, which skips the HTTP request.
try {
main_2._database.ExecNonQuery(_query);
_risultato = (int) (0);
 } 
       catch (Exception e32) {
			processBA.setLastException(e32);Common.LogImpl("826148922","Errore",0);
_risultato = (int) (1);
mostCurrent._acswitch1.setChecked(Common.False);
Common.Msgbox(BA.ObjectToCharSequence("Non è possibile utilizzare due volte lo stesso IDENTIFICATIVO CONTATORE (primo campo)!"),BA.ObjectToCharSequence("Err"),mostCurrent.activityBA);
 };
if (_risultato==0) { 
// The keep-alive and progress dialog are released and hidden by _jobdone.
wakeState.KeepAlive(processBA,Common.True);
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Trasmissione dati ..."));
// The job is named SetCliente so that _jobdone can pick its branch by name.
mostCurrent._httpjob._initialize(processBA,"SetCliente",getObject());
// All text values are URL-encoded as UTF-8. The update request sends id6 = 0 and id11 = 0.
mostCurrent._httpjob._poststring(main_2._serviceurl,"action=set_cliente&id="+java.net.URLEncoder.encode(_nominativo,"UTF8")+"&id2="+java.net.URLEncoder.encode(_indirizzo,"UTF8")+"&id3="+java.net.URLEncoder.encode(_str_piano,"UTF8")+"&id4="+java.net.URLEncoder.encode(_comune,"UTF8")+"&id5="+java.net.URLEncoder.encode(_str_cod_cond,"UTF8")+"&id6="+BA.NumberToString(0)+"&id7="+java.net.URLEncoder.encode(_str_scala,"UTF8")+"&id8="+java.net.URLEncoder.encode(_stel,"UTF8")+"&id9="+java.net.URLEncoder.encode(_semail,"UTF8")+"&id10="+java.net.URLEncoder.encode(_token,"UTF8")+"&id11="+BA.NumberToString(0)+"&id12="+java.net.URLEncoder.encode(_nome_immobile,"UTF8"));
 };
 }else {
mostCurrent._txtalias.setText(BA.ObjectToCharSequence(mostCurrent._spinalias.getSelectedItem()));
// The INSERT reads each field again, after the spinner selection was copied into the alias field.
// It strips quotes the same way the fields were stripped above.
_query = "INSERT INTO CONTATORI (nominativo, indirizzo, comune, alias_contatore, tel, email, scala, piano, codice_condominio) VALUES ('"+mostCurrent._stringfunctions._vvvvvvv4(mostCurrent._txtnominativo.getText()).replace("'","")+"','"+mostCurrent._stringfunctions._vvvvvvv4(mostCurrent._txtindirizzo.getText()).replace("'","")+"','"+mostCurrent._stringfunctions._vvvvvvv4(mostCurrent._txtcomune.getText()).replace("'","")+"','"+mostCurrent._stringfunctions._vvvvvvv4(mostCurrent._txtalias.getText()).replace("'","")+"','"+mostCurrent._stringfunctions._vvvvvvv4(mostCurrent._txttel.getText()).replace("'","")+"','"+mostCurrent._stringfunctions._vvvvvvv4(mostCurrent._txtemail.getText()).replace("'","")+"','"+mostCurrent._stringfunctions._vvvvvvv4(mostCurrent._txtscala.getText()).replace("'","")+"','"+mostCurrent._stringfunctions._vvvvvvv4(mostCurrent._txtpiano.getText()).replace("'","")+"','"+mostCurrent._stringfunctions._vvvvvvv4(mostCurrent._txtcodicecondominio.getText()).replace("'","")+"')";
try {
main_2._database.ExecNonQuery(_query);
_risultato = (int) (0);
 } 
       catch (Exception e47) {
			processBA.setLastException(e47);Common.LogImpl("826148986","Errore",0);
_risultato = (int) (1);
mostCurrent._acswitch1.setChecked(Common.False);
Common.Msgbox(BA.ObjectToCharSequence("Non è possibile utilizzare due volte lo stesso IDENTIFICATIVO CONTATORE (primo campo)!"),BA.ObjectToCharSequence("Err"),mostCurrent.activityBA);
 };
if (_risultato==0) { 
wakeState.KeepAlive(processBA,Common.True);
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Trasmissione dati ..."));
mostCurrent._httpjob._initialize(processBA,"SetCliente",getObject());
// Identical to the update request except that id11 is 1.
mostCurrent._httpjob._poststring(main_2._serviceurl,"action=set_cliente&id="+java.net.URLEncoder.encode(_nominativo,"UTF8")+"&id2="+java.net.URLEncoder.encode(_indirizzo,"UTF8")+"&id3="+java.net.URLEncoder.encode(_str_piano,"UTF8")+"&id4="+java.net.URLEncoder.encode(_comune,"UTF8")+"&id5="+java.net.URLEncoder.encode(_str_cod_cond,"UTF8")+"&id6="+BA.NumberToString(0)+"&id7="+java.net.URLEncoder.encode(_str_scala,"UTF8")+"&id8="+java.net.URLEncoder.encode(_stel,"UTF8")+"&id9="+java.net.URLEncoder.encode(_semail,"UTF8")+"&id10="+java.net.URLEncoder.encode(_token,"UTF8")+"&id11="+BA.NumberToString(1)+"&id12="+java.net.URLEncoder.encode(_nome_immobile,"UTF8"));
 };
 };
 };
return "";
}
/**
 * Turning the switch on runs validation, which can enable OK. Turning it off disables OK, so OK is
 * usable only after a passing validation.
 */
public static String  _acswitch1_checkedchange(boolean _checked) throws Exception{
phone.HideKeyboard(mostCurrent._activity);
if (_checked) { 
_validateform();
 }else {
mostCurrent._acbtn_ok.setEnabled(Common.False);
 };
return "";
}
/**
 * Loads the form layout and prepares the lists and helpers. When main_2._g_id_contatore is
 * positive, it fills the fields from that row of contatori.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
SQL.CursorWrapper _curs = null;
int _indicelista = 0;
mostCurrent._activity.LoadLayout("frm_edit_profilo",mostCurrent.activityBA);
mostCurrent._ld_prove.Initialize();
mostCurrent._ld_stringa.Initialize();
// The string helper and the toast are rebuilt by _globals on every creation; only the parser is
// kept by the process and initialized on its first creation.
mostCurrent._stringfunctions._initialize(processBA);
mostCurrent._toast.Initialize(processBA);
// Runs only on the first creation in the process, because saxParser is a process global.
if (_firsttime==Common.True) { 
saxParser.Initialize(processBA);
 };
if (main_2._g_id_contatore>0) { 
_curs = new SQL.CursorWrapper();
_curs.setObject(main_2._database.ExecQuery("SELECT [id_cont], [nominativo], [indirizzo], [email], [alias_contatore], [tel], [comune], [codice_condominio], [piano], [scala] FROM [contatori] WHERE [id_cont] ="+BA.NumberToString(main_2._g_id_contatore)));
// The spinner is filled only when a matching row exists, and its selection is moved to the stored
// alias.
if (_curs.getRowCount()>0) { 
_fillaliasspinner();
_curs.setPosition((int) (0));
mostCurrent._txtalias.setText(BA.ObjectToCharSequence(_curs.GetString("alias_contatore")));
_indicelista = mostCurrent._spinalias.IndexOf(_curs.GetString("alias_contatore"));
mostCurrent._spinalias.setSelectedIndex(_indicelista);
mostCurrent._txtcodicecondominio.setText(BA.ObjectToCharSequence(_curs.GetString("codice_condominio")));
mostCurrent._txtnominativo.setText(BA.ObjectToCharSequence(_curs.GetString("nominativo")));
mostCurrent._txtindirizzo.setText(BA.ObjectToCharSequence(_curs.GetString("indirizzo")));
mostCurrent._txtcomune.setText(BA.ObjectToCharSequence(_curs.GetString("comune")));
mostCurrent._txtscala.setText(BA.ObjectToCharSequence(_curs.GetString("scala")));
mostCurrent._txtpiano.setText(BA.ObjectToCharSequence(_curs.GetString("piano")));
mostCurrent._txttel.setText(BA.ObjectToCharSequence(_curs.GetString("tel")));
mostCurrent._txtemail.setText(BA.ObjectToCharSequence(_curs.GetString("email")));
 };
// When no row matches, the cursor is still closed, but the fields and the spinner stay empty.
_curs.Close();
// OK stays disabled in both branches until the switch runs a passing validation.
mostCurrent._acbtn_ok.setEnabled(Common.False);
 }else {
mostCurrent._acbtn_ok.setEnabled(Common.False);
_fillaliasspinner();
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
 * Clears the spinner first, so repeated calls do not duplicate entries. It then adds 23 fixed
 * aliases, the first of which is an empty string.
 */
public static String  _fillaliasspinner() throws Exception{
mostCurrent._spinalias.Clear();
mostCurrent._spinalias.Add("");
mostCurrent._spinalias.Add("AppartamentoA");
mostCurrent._spinalias.Add("AppartamentoB");
mostCurrent._spinalias.Add("AppartamentoC");
mostCurrent._spinalias.Add("AppartamentoD");
mostCurrent._spinalias.Add("AppartamentoE");
mostCurrent._spinalias.Add("AppartamentoF");
mostCurrent._spinalias.Add("BoxA");
mostCurrent._spinalias.Add("BoxB");
mostCurrent._spinalias.Add("BoxC");
mostCurrent._spinalias.Add("BoxD");
mostCurrent._spinalias.Add("CantinolaA");
mostCurrent._spinalias.Add("CantinolaB");
mostCurrent._spinalias.Add("CantinolaC");
mostCurrent._spinalias.Add("CucinaA");
mostCurrent._spinalias.Add("CucinaB");
mostCurrent._spinalias.Add("CucinaC");
mostCurrent._spinalias.Add("GarageA");
mostCurrent._spinalias.Add("GarageB");
mostCurrent._spinalias.Add("GarageC");
mostCurrent._spinalias.Add("AltroA");
mostCurrent._spinalias.Add("AltroB");
mostCurrent._spinalias.Add("AltroC");
return "";
}
/**
 * Runs the checks in a fixed order and stops at the first failure. A failure shows its message,
 * unchecks the switch and returns false. OK is enabled only when every check passes; a failing
 * check does not disable it here.
 */
public static boolean  _validateform() throws Exception{
boolean _ret_val = false;
Regex.MatcherWrapper _matcher = null;
String _pattern = "";
_ret_val = Common.True;
// Copies the spinner selection into the alias field first, so the alias check tests the current
// selection.
mostCurrent._txtalias.setText(BA.ObjectToCharSequence(mostCurrent._spinalias.getSelectedItem()));
_matcher = new Regex.MatcherWrapper();
// Find succeeds on any single occurrence of one of these characters. For example, "Scala B." fails
// because of the period, while "Scala B" passes.
_pattern = "\\`|\\~|\\!|\\@|\\#|\\$|\\%|\\^|\\&|\\*|\\(|\\)|\\+|\\=|\\[|\\{|\\]|\\}|\\||\\\\|\\'|\\<|\\,|\\.|\\>|\\?|\\/|\\\"|\\;|\\:";
_matcher = Regex.Matcher(_pattern,mostCurrent._txtcodicecondominio.getText());
if (_matcher.Find()==Common.True) { 
mostCurrent._acswitch1.setChecked(Common.False);
_ret_val = Common.False;
Common.Msgbox(BA.ObjectToCharSequence("E' necessario eliminare i caratteri non ammessi (es. * + ! ' \" = ... ecc.) dal campo CODICE CONDOMINIO!"),BA.ObjectToCharSequence("Errore"),mostCurrent.activityBA);
 }else {
_matcher = Regex.Matcher(_pattern,mostCurrent._txtnominativo.getText());
if (_matcher.Find()==Common.True) { 
mostCurrent._acswitch1.setChecked(Common.False);
_ret_val = Common.False;
Common.Msgbox(BA.ObjectToCharSequence("E' necessario eliminare i caratteri non ammessi (es. * + ! ' \" = ... ecc.) dal campo COGNOME!"),BA.ObjectToCharSequence("Errore"),mostCurrent.activityBA);
 }else {
// the address may contain commas
_matcher = Regex.Matcher("\\`|\\~|\\!|\\@|\\#|\\$|\\%|\\^|\\&|\\*|\\(|\\)|\\+|\\=|\\[|\\{|\\]|\\}|\\||\\\\|\\'|\\<|\\.|\\>|\\?|\\/|\\\"|\\;|\\:",mostCurrent._txtindirizzo.getText());
if (_matcher.Find()==Common.True) { 
mostCurrent._acswitch1.setChecked(Common.False);
_ret_val = Common.False;
Common.Msgbox(BA.ObjectToCharSequence("E' necessario eliminare i caratteri non ammessi (es. * + ! ' \" = ... ecc.) dal campo INDIRIZZO!"),BA.ObjectToCharSequence("Errore"),mostCurrent.activityBA);
 }else {
_matcher = Regex.Matcher(_pattern,mostCurrent._txtcomune.getText());
if (_matcher.Find()==Common.True) { 
mostCurrent._acswitch1.setChecked(Common.False);
_ret_val = Common.False;
Common.Msgbox(BA.ObjectToCharSequence("E' necessario eliminare i caratteri non ammessi (es. * + ! ' \" = ... ecc.) dal campo COMUNE!"),BA.ObjectToCharSequence("Errore"),mostCurrent.activityBA);
 }else {
_matcher = Regex.Matcher(_pattern,mostCurrent._txtscala.getText());
if (_matcher.Find()==Common.True) { 
mostCurrent._acswitch1.setChecked(Common.False);
_ret_val = Common.False;
Common.Msgbox(BA.ObjectToCharSequence("E' necessario eliminare i caratteri non ammessi (es. * + ! ' \" = ... ecc.) dal campo SCALA!"),BA.ObjectToCharSequence("Errore"),mostCurrent.activityBA);
 }else {
_matcher = Regex.Matcher(_pattern,mostCurrent._txtpiano.getText());
if (_matcher.Find()==Common.True) { 
mostCurrent._acswitch1.setChecked(Common.False);
_ret_val = Common.False;
Common.Msgbox(BA.ObjectToCharSequence("E' necessario eliminare i caratteri non ammessi (es. * + ! ' \" = ... ecc.) dal campo PIANO!"),BA.ObjectToCharSequence("Errore"),mostCurrent.activityBA);
 }else {
// the e-mail may contain @ and . but no whitespace
_pattern = "\\`|\\~|\\!|\\#|\\$|\\%|\\^|\\&|\\*|\\(|\\)|\\+|\\=|\\[|\\{|\\]|\\}|\\||\\\\|\\'|\\<|\\,|\\>|\\?|\\/|\\\"|\\;|\\:|\\s";
_matcher = Regex.Matcher(_pattern,mostCurrent._txtemail.getText());
if (_matcher.Find()==Common.True) { 
mostCurrent._acswitch1.setChecked(Common.False);
_ret_val = Common.False;
Common.Msgbox(BA.ObjectToCharSequence("E' necessario eliminare i caratteri non ammessi (es. * + ! ' \" = ... ecc.) dal campo EMAIL!"),BA.ObjectToCharSequence("Errore"),mostCurrent.activityBA);
 }else {
// The required checks run only after all character checks. Scala, piano and email get no _vvv5
// check, and the phone number gets no character check.
if (mostCurrent._stringfunctions._vvv5(mostCurrent._txtalias.getText())==Common.True) { 
Common.Msgbox(BA.ObjectToCharSequence("E' necessario completare il campo ALIAS (primo campo)!"),BA.ObjectToCharSequence("Info"),mostCurrent.activityBA);
mostCurrent._acswitch1.setChecked(Common.False);
_ret_val = Common.False;
 }else {
if (mostCurrent._stringfunctions._vvv5(mostCurrent._txtcodicecondominio.getText())==Common.True) { 
Common.Msgbox(BA.ObjectToCharSequence("E' necessario completare il campo CODICE CONDOMINIO!"),BA.ObjectToCharSequence("Info"),mostCurrent.activityBA);
mostCurrent._acswitch1.setChecked(Common.False);
_ret_val = Common.False;
 }else {
if (mostCurrent._stringfunctions._vvv5(mostCurrent._txtnominativo.getText())==Common.True) { 
Common.Msgbox(BA.ObjectToCharSequence("E' necessario completare il campo NOMINATIVO!"),BA.ObjectToCharSequence("Info"),mostCurrent.activityBA);
mostCurrent._acswitch1.setChecked(Common.False);
_ret_val = Common.False;
 }else {
if (mostCurrent._stringfunctions._vvv5(mostCurrent._txtindirizzo.getText())==Common.True) { 
Common.Msgbox(BA.ObjectToCharSequence("E' necessario completare il campo INDIRIZZO!"),BA.ObjectToCharSequence("Info"),mostCurrent.activityBA);
mostCurrent._acswitch1.setChecked(Common.False);
_ret_val = Common.False;
 }else {
if (mostCurrent._stringfunctions._vvv5(mostCurrent._txtcomune.getText())==Common.True) { 
Common.Msgbox(BA.ObjectToCharSequence("E' necessario completare il campo COMUNE!"),BA.ObjectToCharSequence("Info"),mostCurrent.activityBA);
mostCurrent._acswitch1.setChecked(Common.False);
_ret_val = Common.False;
 }else {
if (mostCurrent._stringfunctions._vvv5(mostCurrent._txttel.getText())==Common.True) { 
Common.Msgbox(BA.ObjectToCharSequence("E' necessario completare il campo TELEFONO!"),BA.ObjectToCharSequence("Info"),mostCurrent.activityBA);
mostCurrent._acswitch1.setChecked(Common.False);
_ret_val = Common.False;
 }else {
// This is the only place in the method that enables OK.
mostCurrent._acbtn_ok.setEnabled(Common.True);
 };
 };
 };
 };
 };
 };
 };
 };
 };
 };
 };
 };
 };
return _ret_val;
}
/**
 * Runs on every creation before activity_create. It gives each instance fresh wrappers, helper,
 * http job and lists, and it resets lastMessage.
 */
public static String  _globals() throws Exception{
mostCurrent._stringfunctions = new stringfunctions();
mostCurrent._txtalias = new EditTextWrapper();
mostCurrent._txtcodicecondominio = new EditTextWrapper();
mostCurrent._txtnominativo = new EditTextWrapper();
mostCurrent._txtindirizzo = new EditTextWrapper();
mostCurrent._txtcomune = new EditTextWrapper();
mostCurrent._txtscala = new EditTextWrapper();
mostCurrent._txtpiano = new EditTextWrapper();
mostCurrent._txttel = new EditTextWrapper();
mostCurrent._acswitch1 = new ACSwitchCompatWrapper();
mostCurrent._acbtn_ok = new ACButtonWrapper();
mostCurrent._acbtn_nok = new ACButtonWrapper();
mostCurrent._toast = new CustomToast();
mostCurrent._spinalias = new SpinnerWrapper();
mostCurrent._txtemail = new EditTextWrapper();
lastMessage = "";
mostCurrent._httpjob = new httpjob();
mostCurrent._betterdialogs = new BetterDialogs();
mostCurrent._ld_prove = new List();
mostCurrent._ld_stringa = new List();
return "";
}
/**
 * Handles the result of the SetCliente request. On success it parses the JSON reply and picks a
 * toast from its "code". It then closes the screen and releases the job, the keep-alive and the
 * progress dialog.
 */
public static String  _jobdone(httpjob _job) throws Exception{
JSONParser _parser = null;
Map _map_resp = null;
String _code_str = "";
Common.LogImpl("826411013","JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success),0);
if (_job._success) { 
// A job name other than SetCliente matches no case, so a successful job with another name only
// reaches the cleanup at the end.
switch (BA.switchObjectToInt(_job._jobname,"SetCliente")) {
case 0: {
// The dialog shown here is hidden by the ProgressDialogHide at the end of the method.
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Trasmissione dati..."));
try {
_parser = new JSONParser();
_parser.Initialize(_job._getstring());
mostCurrent._ld_prove.Clear();
_map_resp = new Map();
_map_resp = _parser.NextObject();
_code_str = BA.ObjectToString(_map_resp.Get((Object)("code")));
mostCurrent._ld_prove.setObject((java.util.List)(_map_resp.Get((Object)("data"))));
try {
// switchObjectToInt returns the index of the first argument equal to true. So code "1" selects
// case 0 (not transmitted), and code "0" selects case 1 ("Profilo memorizzato!"); any other code
// goes to default.
switch (BA.switchObjectToInt(Common.True,_code_str.equals("1"),_code_str.equals("0"))) {
case 0: {
mostCurrent._toast.Show(BA.ObjectToCharSequence("Dati NON trasmessi!"),(int) (5),Common.Gravity.CENTER,(int) (0),(int) (0));
mostCurrent._activity.Finish();
 break; }
case 1: {
mostCurrent._toast.Show(BA.ObjectToCharSequence("Profilo memorizzato!"),(int) (5),Common.Gravity.CENTER,(int) (0),(int) (0));
lastMessage = "";
mostCurrent._activity.Finish();
 break; }
default: {
mostCurrent._toast.Show(BA.ObjectToCharSequence("Dati NON trasmessi!"),(int) (5),Common.Gravity.CENTER,(int) (0),(int) (0));
mostCurrent._activity.Finish();
 break; }
}
;
 } 
       catch (Exception e120) {
			processBA.setLastException(e120);Common.LogImpl("826411088",Common.LastException(mostCurrent.activityBA).getMessage(),0);
mostCurrent._toast.Show(BA.ObjectToCharSequence("Dati NON trasmessi!"),(int) (5),Common.Gravity.CENTER,(int) (0),(int) (0));
lastMessage = "";
mostCurrent._activity.Finish();
 };
 } 
       catch (Exception e136) {
			processBA.setLastException(e136);
Common.ToastMessageShow(BA.ObjectToCharSequence("Si è verificato un errore o rete assente! Chiudere applicazione e riprovare."),Common.True);
mostCurrent._activity.Finish();
 };
 break; }
}
;
 }else {
// A failed job logs the error message and shows a server-busy toast.
Common.LogImpl("826411118","Error: "+_job._errormessage,0);
Common.ToastMessageShow(BA.ObjectToCharSequence("Error: Server busy!"),Common.True);
mostCurrent._activity.Finish();
 };
// Cleanup runs after every branch and releases the keep-alive taken in _acbtn_ok_click.
_job._release();
wakeState.ReleaseKeepAlive();
Common.ProgressDialogHide();
return "";
}
/**
 * Created once per process; these static objects are shared by every instance of this activity.
 */
public static String  _process_globals() throws Exception{
wakeState = new Phone.PhoneWakeState();
phone = new Phone();
saxParser = new SaxParser();
return "";
}
}
