// Starts the app under Robolectric (its host here) with the web-service stand-in, as a launcher tap
// would, and says which screen it opened. Run: see the README.
package host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import studio.StudioServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RunApp {
    @Test
    public void run() throws Exception {
        StudioServer server = StudioServer.start();
        try {
            AndroidHost host = new AndroidHost();
            Activity a = host.launch(net.bradavel.appsilca.main_2.class);
            System.out.println("Web-service stand-in on 127.0.0.1:" + server.port());
            System.out.println("Opened screen: " + a.getClass().getSimpleName() + " (layout "
                    + anywheresoftware.b4a.keywords.LayoutBuilder.lastLayout + ")");
        } finally {
            server.stop();
        }
    }

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(RunApp.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Robolectric's looper thread does not end by itself: the run ends here.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
