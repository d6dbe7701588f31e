// Stand-in for the Android system around the app, under Robolectric (the host here): it creates the
// activities and services the app starts, keeps the activity stack (pause, resume, finish), runs the
// main looper with its clock, and answers dialogs the way a user would.
package host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class AndroidHost {
    public final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final ArrayList<Service> services = new ArrayList<>();

    /**
     * A new host is a new process of the app: what the app and its runtime keep per process in
     * statics (each module's BA and instance, process globals, the starter) begins again, as after a
     * restart, since the JVM (and its statics) outlives each test's application.
     */
    public AndroidHost() {
        anywheresoftware.b4a.BA.applicationContext = null;
        anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.starterCreated = false;
        try {
            java.lang.reflect.Field w = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.class.getDeclaredField("waiting");
            w.setAccessible(true);
            ((java.util.List<?>) w.get(null)).clear();
            resetStatic(anywheresoftware.b4a.phone.Phone.PhoneWakeState.class, "lock", null);
            android.content.pm.PackageInfo pi = app().getPackageManager().getPackageInfo(app().getPackageName(),
                    android.content.pm.PackageManager.GET_ACTIVITIES | android.content.pm.PackageManager.GET_SERVICES);
            ArrayList<android.content.pm.ComponentInfo> all = new ArrayList<>();
            if (pi.activities != null)
                all.addAll(java.util.Arrays.asList(pi.activities));
            if (pi.services != null)
                all.addAll(java.util.Arrays.asList(pi.services));
            for (android.content.pm.ComponentInfo ci : all) {
                Class<?> c = Class.forName(ci.name);
                resetStatic(c, "processBA", null);
                resetStatic(c, "mostCurrent", null);
                resetStatic(c, "previousOne", null);
                resetStatic(c, "isFirst", true);
                resetStatic(c, "afterFirstLayout", false);
                resetStatic(c, "processGlobalsRun", false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void resetStatic(Class<?> c, String name, Object value) throws IllegalAccessException {
        try {
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (NoSuchFieldException e) {
            // this module keeps no such state
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the activity as the launcher would, and runs until the app is idle. */
    public Activity launch(Class<? extends Activity> cls) {
        app().startActivity(new Intent(app(), cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        pump();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** One round of the system's work; true when something happened. */
    @SuppressWarnings("unchecked")
    private boolean step() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Something runs in this step when a task is due within it; a task further on (a cursor's
        // blink, say) does not keep the app busy.
        Duration next = looper.getNextScheduledTaskTime();
        boolean did = !looper.isIdle() || (!next.equals(Duration.ZERO) && next.toMillis() <= android.os.SystemClock.uptimeMillis() + 50);
        looper.idleFor(Duration.ofMillis(50));
        ShadowApplication sa = shadowOf(app());
        for (Intent i; (i = sa.getNextStartedService()) != null;) {
            did = true;
            try {
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
                Service running = null;
                for (Service s : services)
                    if (c.isInstance(s))
                        running = s;
                if (running == null) {
                    running = Robolectric.buildService(c, i).create().get();
                    services.add(running);
                }
                running.onStartCommand(i, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        for (Intent i; (i = sa.getNextStartedActivity()) != null;) {
            if (i.getComponent() == null)
                continue;
            did = true;
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
                if (!stack.isEmpty())
                    stack.get(stack.size() - 1).pause();
                stack.add(Robolectric.buildActivity(c, i).setup());
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        for (int k = stack.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> c = stack.get(k);
            if (c.get().isFinishing()) {
                did = true;
                boolean wasTop = k == stack.size() - 1;
                stack.remove(k);
                if (wasTop) {
                    c.pause().stop().destroy();
                    if (!stack.isEmpty())
                        stack.get(stack.size() - 1).resume();
                } else {
                    c.destroy();
                }
            }
        }
        return did;
    }

    /** Runs until nothing is left to do (background work included, within a few seconds). */
    public void pump() {
        until(() -> false, 300);
    }

    /** Runs the app until the condition holds; false when it did not within the time. */
    public boolean until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            boolean did = step();
            if (condition.getAsBoolean())
                return true;
            if (System.currentTimeMillis() > end && !did)
                return false;
            if (!did)
                sleep(10);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static Dialog lastAnswered;

    /**
     * Queues a user's answer to the next dialog: the button (AlertDialog.BUTTON_POSITIVE, ...) or,
     * for a list, the item at that index. It runs inside the dialog's own wait.
     */
    public static void answer(final int buttonOrItem) {
        answer(buttonOrItem, null);
    }

    /** As answer(button), for an input box: the text is typed in its field before the button. */
    public static void answer(final int buttonOrItem, final String text) {
        // A progress dialog takes no answer, and the dialog answered last is still closing: the
        // answer waits for the next one.
        final long giveUp = System.currentTimeMillis() + 10000;
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {

            public void run() {
                Dialog d = ShadowDialog.getLatestDialog();
                android.widget.EditText input = d != null && d.isShowing() ? findInput(d.getWindow().getDecorView()) : null;
                if (d == null || !d.isShowing() || d instanceof android.app.ProgressDialog || d == lastAnswered
                        || (text != null) != (input != null)) {
                    if (System.currentTimeMillis() < giveUp)
                        new android.os.Handler(Looper.getMainLooper()).postDelayed(this, 10);
                    return;
                }
                AlertDialog a = (AlertDialog) d;
                lastAnswered = d;
                if (input != null)
                    input.setText(text);
                if (buttonOrItem >= 0) {
                    a.getListView().performItemClick(null, buttonOrItem, buttonOrItem);
                    a.dismiss();
                } else {
                    Button b = a.getButton(buttonOrItem);
                    b.performClick();
                }
            }
        });
    }

    /** The first text field in the view (a dialog's input box), or null. */
    public static android.widget.EditText findInput(android.view.View v) {
        if (v instanceof android.widget.EditText)
            return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = findInput(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null)
                    return e;
            }
        return null;
    }
}
