// Stand-in for B4A's SocketWrapper.ServerSocketWrapper: a server socket and the device's own addresses,
// read from Android's ConnectivityManager (so Robolectric's shadow is the device's network).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.ServerSocket;

import anywheresoftware.b4a.BA;

public class SocketWrapper {
    public static class ServerSocketWrapper {
        private ServerSocket socket;
        private Context context;

        public void Initialize(BA ba, int port, String eventName) throws IOException {
            context = ba.context.getApplicationContext();
            socket = new ServerSocket(port);
        }

        /** The first IPv4 address of the device's networks, or 127.0.0.1. */
        public String GetMyIP() throws IOException {
            return address(false);
        }

        /** The IPv4 address of the wifi network, or 127.0.0.1. */
        public String GetMyWifiIP() throws IOException {
            return address(true);
        }

        @SuppressWarnings("deprecation")
        private String address(boolean wifiOnly) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (Network n : cm.getAllNetworks()) {
                NetworkInfo ni = cm.getNetworkInfo(n);
                LinkProperties lp = cm.getLinkProperties(n);
                if (lp == null || (wifiOnly && (ni == null || ni.getType() != ConnectivityManager.TYPE_WIFI)))
                    continue;
                for (LinkAddress la : lp.getLinkAddresses()) {
                    InetAddress a = la.getAddress();
                    if (a instanceof Inet4Address && !a.isLoopbackAddress())
                        return a.getHostAddress();
                }
            }
            return "127.0.0.1";
        }

        public void Close() throws IOException {
            socket.close();
        }
    }
}
