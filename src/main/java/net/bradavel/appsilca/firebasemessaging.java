/*
 * Runs an Android service that receives Firebase Cloud Messaging through the B4A runtime and shows
 * incoming messages as notifications. The lifecycle overrides build one process-wide BA on the
 * first onCreate and load this class's subs into it. They then turn creation, starts and
 * destruction into service_create, service_start and service_destroy events. Those events reach
 * the static underscore subs: service_create initializes the shared firebaseMessage wrapper under
 * the fm prefix, and service_start hands it the start intent, so messages surface as
 * fm_messagearrived and token changes as fm_tokenrefresh. The static fields are process state
 * shared by every instance, and mostCurrent reaches the live one.
 */
package net.bradavel.appsilca;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.audio.Beeper;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.FirebaseNotificationsService;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import java.lang.reflect.Method;

public class firebasemessaging extends Service {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null while no instance is alive; the
     * static subs and the resumable sub reach the running instance through it.
     */
    static firebasemessaging mostCurrent;
    /**
     * Created by _process_globals and initialized by _service_create; every static sub that uses
     * it relies on both having run.
     */
    public static FirebaseNotificationsService.FirebaseMessageWrapper firebaseMessage = null;
    /**
     * Static, so it outlives each service instance; the null check in onCreate builds it once per
     * process.
     */
    public static BA processBA;
    /**
     * Starts as an empty wrapper from _process_globals and is replaced by the loaded asset bitmap
     * once a start has reached the second step of the resumable sub.
     */
    public static CanvasWrapper.BitmapWrapper notifyIcon = null;
    private ServiceHelper _service;
    public Common common = null;
    public dateutils dateUtils = null;
    public main_2 mainPage = null;
    public home homePage = null;
    public profilo profilePage = null;
    public editprofilo editProfilePage = null;
    public lettura_normale _lettura_normale = null;
    public storico historyPage = null;
    public info infoPage = null;
    public lettura_no_foto _lettura_no_foto = null;
    public lettura_gas _lettura_gas = null;
    public lettura_qrcode _lettura_qrcode = null;
    public vedi_lettura _vedi_lettura = null;
    public globale globalModule = null;
    public starter starterService = null;
    public startatboot startAtBootService = null;
    public httputils2service httpUtilsService = null;

    public static Class<?> getObject() {
        return firebasemessaging.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in the process builds processBA; later creations reuse it, its
        // loaded subs and its globals.
        if (processBA == null) {
            processBA = new BA(this, null, null, "net.bradavel.appsilca", "net.bradavel.appsilca.firebasemessaging");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }

            try {
                // Process globals of every module are set up through "<package>.main_2" before the
                // subs are loaded. Any failure is rethrown unchecked, which aborts creation.
                Class mainClass = Class.forName(BA.applicationContext.getPackageName() + ".main_2");
                mainClass.getMethod("initializeProcessGlobals").invoke(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // Fills processBA.htSubs with the subs of this class, which handleStart later looks up
            // by name.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }

        this._service = new ServiceHelper(this);
        // Rebound on every creation, since each new instance replaces the one onDestroy cleared.
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "net.bradavel.appsilca.firebasemessaging", processBA, this._service, Common.Density);
        }

        // service_create is raised here only when the helper returns true; otherwise
        // onStartCommand raises it inside its deferred runnable.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (firebasemessaging) Create ***");
            processBA.raiseEvent(null, "service_create");
        }

        processBA.runHook("oncreate", this, null);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Routes the legacy callback through onStartCommand so both paths share one start logic.
        this.onStartCommand(intent, 0, 0);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // When the helper returns false, the start is deferred, and the runnable below raises
        // service_create before handling the start, so on that path the create sub still runs
        // before the start sub.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            @Override
            public void run() {
                firebasemessaging.this.handleStart(intent);
            }
        })) {
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                @Override
                public void run() {
                    firebasemessaging.processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (firebasemessaging) Create **");
                    firebasemessaging.processBA.raiseEvent(null, "service_create");
                    firebasemessaging.this.handleStart(intent);
                    // Cleared only after both events have run.
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }

        processBA.runHook("onstartcommand", this, new Object[]{intent, flags, startId});
        // After being killed, the service is restarted only by a new start request.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    private void handleStart(Intent intent) {
        BA.LogInfo("** Service (firebasemessaging) Start **");
        // The sub is looked up by name, so a class without a service_start sub simply skips the
        // event.
        Method m = (Method) processBA.htSubs.get("service_start");
        if (m != null) {
            // A sub that takes a parameter receives the intent wrapped by the helper; one without
            // parameters gets the event with no arguments.
            if (m.getParameterTypes().length > 0) {
                IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, this._service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            } else {
                processBA.raiseEvent(null, "service_start");
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (firebasemessaging) Destroy **");
        // Raised before service and mostCurrent are cleared, so the destroy sub can still reach
        // the running instance.
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Reached through the fm prefix set in _service_create. Each message beeps, then posts a
     * notification built from the title and body keys of its data map, with a highlighted label as
     * summary and a fixed subtitle.
     */
    public static String _fm_messagearrived(FirebaseNotificationsService.RemoteMessageWrapper message) throws Exception {
        Common.LogImpl("838469633", "Message arrived", 0);
        Common.LogImpl("838469634", "Message data: " + Common.SmartStringFormatter("", message.GetData().getObject()), 0);
        Beeper beeper = new Beeper();
        // A 300 ms tone at 500 Hz.
        beeper.Initialize(300, 500);
        beeper.Beep();
        nb6 notification = new nb6();
        // The large icon is whatever notifyIcon holds at this moment, which is still the empty
        // wrapper if no start has reached the bitmap load.
        notification._initialize(processBA, "default", B4AApplication.getLabelName(), "DEFAULT").setLargeIcon(notifyIcon);
        CSBuilder cs = new CSBuilder();
        Object title = message.GetData().Get("title");
        // red "Importante" label
        Object summary = cs.Initialize().BackgroundColor(Color.RED).Append(BA.ObjectToCharSequence("Importante")).PopAll().getObject();
        notification.setTitleAndBody(title, summary, message.GetData().Get("body"));
        Object notificationTitle = message.GetData().Get("title");
        String notificationBody = BA.ObjectToString(message.GetData().Get("body"));
        main_2 mainPage = mostCurrent.mainPage;
        notification.buildNotification(notificationTitle, "Messaggio dallo Studio", notificationBody, main_2.getObject()).Notify(8);
        return "";
    }

    /**
     * Only logs the new token; main_2._notifica is not updated here, and in this document only
     * _subscribetotopics copies the token there.
     */
    public static String _fm_tokenrefresh(String token) throws Exception {
        Common.LogImpl("838535169", token, 0);
        return "";
    }

    /**
     * Creates both wrappers without initializing them; _service_create must run before
     * firebaseMessage is used.
     */
    public static String _process_globals() throws Exception {
        firebaseMessage = new FirebaseNotificationsService.FirebaseMessageWrapper();
        notifyIcon = new CanvasWrapper.BitmapWrapper();
        return "";
    }

    public static String _service_create() throws Exception {
        firebaseMessage.Initialize(processBA, "fm");
        return "";
    }

    public static String _service_destroy() throws Exception {
        return "";
    }

    public static void _service_start(final IntentWrapper startingintent) throws Exception {
        // Runs as a resumable sub so it can yield between handing over the intent and finishing;
        // the parent is null because every member it touches is static.
        new ResumableSub_Service_Start(null, startingintent).resume(processBA, null);
    }

    public static String _subscribetotopics() throws Exception {
        firebaseMessage.SubscribeToTopic("bradavel");
        firebaseMessage.SubscribeToTopic("android");
        main_2 mainPage = mostCurrent.mainPage;
        // The current token is handed to main_2 as _notifica, which editprofilo sends.
        main_2._notifica = firebaseMessage.getToken();
        return "";
    }

    public static class firebasemessaging_BR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (firebasemessaging) OnReceive **");
            // The received broadcast travels inside the new intent under b4a_internal_intent; a
            // null broadcast yields a start intent with no extra.
            Intent i = new Intent(context, firebasemessaging.class);
            if (intent != null) {
                i.putExtra("b4a_internal_intent", intent);
            }

            ServiceHelper.StarterHelper.startServiceFromReceiver(context, i, false, BA.class);
        }
    }

    public static class ResumableSub_Service_Start extends BA.ResumableSub {
        /**
         * Null here, because _service_start, the only place in this document that creates this
         * sub, passes null.
         */
        firebasemessaging parent;
        IntentWrapper _startingintent;

        public ResumableSub_Service_Start(firebasemessaging parent, IntentWrapper _startingintent) {
            this.parent = parent;
            this._startingintent = _startingintent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Each step sets state to -1 before its work, so a step that does not schedule another
            // makes the next loop pass return.
            while(true) {
                switch(this.state) {
                    case -1:
                        return;
                    case 0:
                        this.state = -1;
                        firebasemessaging.firebaseMessage.HandleIntent(this._startingintent.getObject());
                        // Sleep(0) yields to the message loop and later resumes this object at
                        // state 1, so the foreground stop and icon load run only after
                        // HandleIntent has returned.
                        Common.Sleep(firebasemessaging.processBA, this, 0);
                        this.state = 1;
                        return;
                    case 1:
                        this.state = -1;
                        firebasemessaging.mostCurrent._service.StopAutomaticForeground();
                        // 24 dip on each side, scaled to the device density; execution then falls
                        // through the default case and the loop exits on state -1.
                        firebasemessaging.notifyIcon = Common.LoadBitmapResize(File.getDirAssets(), "ic_notify_icon.png", Common.DipToCurrent(24), Common.DipToCurrent(24), false);
                    default:
                }
            }
        }
    }
}
