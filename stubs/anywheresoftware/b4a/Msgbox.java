// Stand-in for the B4A runtime's modal dialogs: a dialog blocks its caller by running the main
// looper's messages in a nested loop until the dialog closes (Robolectric's looper is the host's).
package anywheresoftware.b4a;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class Msgbox {
    public static boolean isDismissing;
    static ProgressDialog progress;

    /** Closes the progress dialog (the activity is pausing). */
    public static void dismiss(boolean includeProgress) {
        if (includeProgress && progress != null) {
            try {
                progress.dismiss();
            } catch (Exception e) {
                // the window is gone already
            }
            progress = null;
        }
    }

    public static void showProgress(ProgressDialog p) {
        dismiss(true);
        progress = p;
        p.show();
    }

    /**
     * Shows the dialog and runs the main looper's messages until it is dismissed. A dialog that
     * stays open with nothing left to run can never be answered, so that is an error.
     */
    public static void waitForDialog(Dialog d) {
        final boolean[] closed = {false};
        d.setOnDismissListener(x -> closed[0] = true);
        d.show();
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        long idleSince = System.currentTimeMillis();
        while (!closed[0]) {
            if (looper.isIdle() && looper.getNextScheduledTaskTime().equals(Duration.ZERO)) {
                if (System.currentTimeMillis() - idleSince > 10000) {
                    d.dismiss();
                    throw new IllegalStateException("A modal dialog is open and nothing will answer it.");
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                continue;
            }
            idleSince = System.currentTimeMillis();
            looper.runOneTask();
        }
    }
}
