/*
 * Gathers static helpers for the app's screens: counting a character in a text, reading a device
 * identifier and the package name, checking network and Wi-Fi state, looking up a system drawable
 * by name, and filling the navigation menu list. Helpers that need a context, a socket owner or a
 * place to record errors prefer the caller's processBA when it has one and fall back to the BA
 * itself. No helper keeps state between calls.
 */
package net.bradavel.appsilca;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.phone.Phone;

import b4a.example.dateutils;

public class globale {
    private static globale mostCurrent = new globale();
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
    public firebasemessaging firebaseMessaging = null;
    public lettura_qrcode _lettura_qrcode = null;
    public vedi_lettura _vedi_lettura = null;
    public starter starterService = null;
    public startatboot startAtBootService = null;
    public httputils2service httpUtilsService = null;

    public static Object getObject() {
        // A code module has no instance object to return, so any call fails.
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Scans only if the character occurs at all and returns 0 otherwise; for example, "a,b,c" with
     * ',' gives 2. A null text throws before any scan.
     */
    public static int countChar(BA ba, String text, char c) throws Exception {
        int count = 0;
        if (text.contains(BA.ObjectToString(c))) {
            int last = text.length() - 1;

            for(int i = 0; i <= last; ++i) {
                if (text.charAt(i) == c) {
                    ++count;
                }
            }
        }

        return count;
    }

    public static String getDeviceSerial(BA ba) throws Exception {
        String se = "";
        Reflection reflection = new Reflection();
        // before API 9 there is no Build.SERIAL, fall back to the android id
        if ((int)BA.ObjectToNumber(reflection.GetStaticField("android.os.Build$VERSION", "SDK_INT")) < 9) {
            se = Phone.GetSettings("android_id");
        } else {
            se = BA.ObjectToString(reflection.GetStaticField("android.os.Build", "SERIAL"));
            // Compared in lower case, so UNKNOWN or Unknown also falls back to the android id.
            if (se.toLowerCase().equals("unknown")) {
                se = Phone.GetSettings("android_id");
            }
        }

        return se;
    }

    public static String getPackageName(BA ba) throws Exception {
        Reflection reflection = new Reflection();
        // Reads BA's static packageName field by reflection instead of asking a Context.
        return BA.ObjectToString(reflection.GetStaticField("anywheresoftware.b4a.BA", "packageName"));
    }

    public static boolean isNetworkConnected(BA ba) throws Exception {
        // Stays false unless both checks below pass; an exception also leaves it false and is
        // recorded on the BA instead of thrown.
        boolean success = false;
        SocketWrapper.ServerSocketWrapper s = new SocketWrapper.ServerSocketWrapper();

        try {
            BA target;
            if (ba.processBA == null) {
                target = ba;
            } else {
                target = ba.processBA;
            }

            // Port 0 is passed; the socket serves only to query the device's addresses below.
            s.Initialize(target, 0, "");
            String dataState = Phone.GetDataState();
            String wifiOn = Phone.GetSettings("wifi_on");
            Common.LogImpl("843319301", "mobile data state: " + dataState + " wifi_on: " + wifiOn + " server ip: " + s.GetMyIP() + "\n" + "wifi ip: " + s.GetMyWifiIP(), 0);
            // connected when there is a non-loopback address and either mobile data or wifi is up
            if (!s.GetMyIP().equals("127.0.0.1")) {
                boolean mobileData = Phone.GetDataState().equalsIgnoreCase("CONNECTED");
                if (mobileData || !s.GetMyWifiIP().equals("127.0.0.1")) {
                    success = true;
                }
            }
        } catch (Exception e) {
            BA errorBA = ba;
            if (ba.processBA != null) {
                errorBA = ba.processBA;
            }

            // The caller finds the failure as the BA's last exception.
            errorBA.setLastException(e);
        }

        return success;
    }

    public static boolean isWifiEnabled(BA ba) throws Exception {
        // True only when the setting is exactly "1", the text NumberToString(1) produces.
        return Phone.GetSettings("wifi_on").equals(BA.NumberToString(1));
    }

    public static Object getDrawableByName(BA ba, String name) throws Exception {
        Reflection r = new Reflection();
        BA target;
        if (ba.processBA == null) {
            target = ba;
        } else {
            target = ba.processBA;
        }

        // The identifier is looked up in the system resources, so name must be a drawable of the
        // android package; the drawable itself is then fetched through the app's own resources
        // using that id.
        r.Target = r.GetContext(target);
        r.Target = r.RunMethod("getResources");
        r.Target = r.RunMethod("getSystem");
        // getIdentifier returns 0 when no drawable of that name exists.
        int id = (int)BA.ObjectToNumber(r.RunMethod4("getIdentifier", new Object[]{name, "drawable", "android"}, new String[]{"java.lang.String", "java.lang.String", "java.lang.String"}));
        if (ba.processBA != null) {
            target = ba.processBA;
        } else {
            target = ba;
        }

        r.Target = r.GetContext(target);
        r.Target = r.RunMethod("getResources");
        // The id is passed as text with the type java.lang.int so the reflection call converts it
        // to the int parameter.
        return r.RunMethod2("getDrawable", BA.NumberToString(id), "java.lang.int");
    }

    /**
     * Initializes the caller's list, with events under the "lvv" prefix, and fills it. Row indexes
     * follow this order, 0 Home through 7 Info.
     */
    public static String fillMenuList(BA ba, ListViewWrapper lv) throws Exception {
        lv.Initialize(ba, "lvv");
        // Styles the label of this list's single-line rows.
        lv.getSingleLineLayout().Label.setTextSize(17.0F);
        lv.AddSingleLine(BA.ObjectToCharSequence("Home"));
        lv.AddSingleLine(BA.ObjectToCharSequence("Login"));
        lv.AddSingleLine(BA.ObjectToCharSequence("Saldo"));
        lv.AddSingleLine(BA.ObjectToCharSequence("Piano Cure"));
        lv.AddSingleLine(BA.ObjectToCharSequence("Appuntamenti"));
        lv.AddSingleLine(BA.ObjectToCharSequence("Promo/News"));
        lv.AddSingleLine(BA.ObjectToCharSequence("Servizi"));
        lv.AddSingleLine(BA.ObjectToCharSequence("Info"));
        return "";
    }

    /**
     * Nothing to set up, since the module keeps no process globals.
     */
    public static String _process_globals() throws Exception {
        return "";
    }
}
