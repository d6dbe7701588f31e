/*
 * Bridges Android Service callbacks into the service_create, service_start and service_destroy
 * subs through processBA. The first onCreate in the process builds processBA, runs main_2's
 * process globals by reflection and loads this class's subs, and every onCreate then raises
 * service_create and calls starterCreated.
 */
package net.bradavel.appsilca;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * The starter service: created before the first activity or service of the process, it asks
 * firebasemessaging to subscribe to its topics.
 */
public class starter extends Service {
    static starter mostCurrent;
    public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
        return starter.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "net.bradavel.appsilca", "net.bradavel.appsilca.starter");
            try {
                // Any reflection failure is rethrown unchecked, so the service cannot be created
                // without main_2's globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main_2").getMethod("initializeProcessGlobals").invoke(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        this._service = new ServiceHelper(this);
        // Points processBA at this instance until onDestroy clears it.
        processBA.service = this;
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        ServiceHelper.StarterHelper.starterCreated();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BA.LogInfo("** Service (starter) Start **");
        processBA.raiseEvent(null, "service_start");
        // The same return code on every start, while service_start is raised for each start
        // request.
        return 2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        mostCurrent = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding gives no interface; the service is only started.
        return null;
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static String _service_create() throws Exception {
        // A delayed call, so SubscribeToTopics runs on firebasemessaging after service_create has
        // returned rather than inside it.
        Common.CallSubDelayed(processBA, firebasemessaging.getObject(), "SubscribeToTopics");
        return "";
    }

    public static String _service_start() throws Exception {
        return "";
    }

    public static String _service_destroy() throws Exception {
        return "";
    }
}
