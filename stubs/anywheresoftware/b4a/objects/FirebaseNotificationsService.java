// Stand-in for the Firebase notifications wrapper (a service that can't be had here): topics kept in
// the app's preferences, a token made once for the install, and a message intent's data handed to
// <event>_messagearrived.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseNotificationsService {
    public static class FirebaseMessageWrapper {
        private BA ba;
        private String eventName;

        private static SharedPreferences prefs() {
            return BA.applicationContext.getSharedPreferences("firebase_messaging", 0);
        }

        public void Initialize(BA ba, String eventName) {
            this.ba = ba;
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        public void SubscribeToTopic(String topic) {
            Set<String> topics = new HashSet<String>(prefs().getStringSet("topics", new HashSet<String>()));
            topics.add(topic);
            prefs().edit().putStringSet("topics", topics).apply();
        }

        public static Set<String> getTopics() {
            return prefs().getStringSet("topics", new HashSet<String>());
        }

        /** The install's token, made on first use and kept. */
        public String getToken() {
            String t = prefs().getString("token", null);
            if (t == null) {
                t = UUID.randomUUID().toString().replace("-", "");
                prefs().edit().putString("token", t).apply();
            }
            return t;
        }

        /** Raises <event>_messagearrived when the intent carries a message (a data bundle). */
        public boolean HandleIntent(Intent intent) {
            if (intent == null || intent.getExtras() == null)
                return false;
            Bundle extras = intent.getExtras();
            Map data = new Map();
            data.Initialize();
            for (String k : extras.keySet())
                if (!k.startsWith("google.") && !k.equals("from") && !k.equals("b4a_internal_intent"))
                    data.Put(k, String.valueOf(extras.get(k)));
            if (data.getSize() == 0)
                return false;
            RemoteMessageWrapper m = new RemoteMessageWrapper();
            m.setObject(data.getObject());
            ba.raiseEvent(null, eventName + "_messagearrived", m);
            return true;
        }
    }

    public static class RemoteMessageWrapper extends AbsObjectWrapper<Map.MyMap> {
        public Map GetData() {
            Map m = new Map();
            m.setObject(getObject());
            return m;
        }
    }
}
