// Stand-in for B4A's ServiceHelper: service start-up, and the starter service that runs before
// the first activity or service of the process.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    public static void init() {
    }

    public void StopAutomaticForeground() {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    public static class StarterHelper {
        /** Whether the starter service has been created in this process. */
        public static boolean starterCreated;
        private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

        private static Class<?> starter() {
            try {
                return Class.forName(BA.packageName + ".starter");
            } catch (ClassNotFoundException e) {
                return null;
            }
        }

        /** Starts the starter service when it has not run yet; the runnable waits for it. */
        private static boolean ensureStarter(Context context, Runnable r) {
            if (starterCreated || starter() == null)
                return true;
            if (r != null)
                waiting.add(r);
            if (waiting.size() <= 1)
                context.startService(new Intent(context, starter()));
            return false;
        }

        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean unused) {
            return ensureStarter(activity, waitForLayout);
        }

        /** Called by a service's onCreate: true when its service_create may run now. */
        public static boolean startFromServiceCreate(BA processBA, boolean unused) {
            if (processBA.service != null && starter() != null && starter().isInstance(processBA.service))
                return true;
            return starterCreated || starter() == null;
        }

        /** Called by a service's onStartCommand: runs the start now, or returns false to wait. */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            if (starterCreated || starter() == null || (processBA.service != null && starter().isInstance(processBA.service))) {
                handleStart.run();
                return true;
            }
            ensureStarter(processBA.context, null);
            return false;
        }

        public static void addWaitForLayout(Runnable r) {
            waiting.add(r);
        }

        public static void removeWaitForLayout() {
        }

        /** The starter's service_create has run: what waited for it runs now. */
        public static void starterCreated() {
            starterCreated = true;
            ArrayList<Runnable> l = new ArrayList<Runnable>(waiting);
            waiting.clear();
            for (Runnable r : l)
                BA.handler.post(r);
        }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            IntentWrapper iw = new IntentWrapper();
            if (intent != null && intent.hasExtra("b4a_internal_intent"))
                intent = (Intent) intent.getParcelableExtra("b4a_internal_intent");
            iw.setObject(intent);
            return iw;
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> baClass) {
            context.startService(intent);
        }
    }
}
