/*
 * Simulates an incoming cloud message by broadcasting the C2DM receive intent with a title and a
 * body. It then waits for notification 8 and checks its title, big text and channel, and that the
 * app subscribed to both of its topics. Last it checks that tapping the notification starts
 * main_2. No server is needed.
 */
package net.bradavel.appsilca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import host.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void aMessageBecomesNotification8ThatOpensMain() throws Exception {
        AndroidHost host = new AndroidHost();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "Letture di marzo").putExtra("body", "Inviare la lettura entro il 31");
        AndroidHost.app().sendBroadcast(message);
        NotificationManager nm = (NotificationManager) AndroidHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The message is handled asynchronously, so the notification is polled for up to five
        // seconds.
        assertTrue(host.until(() -> shadowOf(nm).getNotification(8) != null, 5000));
        Notification n = shadowOf(nm).getNotification(8);
        assertEquals("Letture di marzo", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Inviare la lettura entro il 31", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("default", n.getChannelId());
        assertTrue(anywheresoftware.b4a.objects.FirebaseNotificationsService.FirebaseMessageWrapper.getTopics()
                .containsAll(java.util.Arrays.asList("bradavel", "android")));

        // Sending the content intent records the started activity on the application shadow, where
        // peek reads it without consuming it.
        n.contentIntent.send();
        Intent opened = shadowOf(AndroidHost.app()).peekNextStartedActivity();
        assertNotNull(opened);
        assertEquals(main_2.class.getName(), opened.getComponent().getClassName());
    }
}
