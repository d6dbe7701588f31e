// Stand-in for B4A's SocketWrapper.ServerSocketWrapper: a server socket and the device's own addresses.
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.Collections;

import anywheresoftware.b4a.BA;

public class SocketWrapper {
    public static class ServerSocketWrapper {
        private ServerSocket socket;

        public void Initialize(BA ba, int port, String eventName) throws IOException {
            socket = new ServerSocket(port);
        }

        /** The first IPv4 address of an interface that is up, or 127.0.0.1. */
        public String GetMyIP() throws IOException {
            return address(null);
        }

        /** The IPv4 address of the wifi interface (wlan), or 127.0.0.1. */
        public String GetMyWifiIP() throws IOException {
            return address("wlan");
        }

        private static String address(String prefix) throws IOException {
            java.util.Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            if (all != null)
                for (NetworkInterface ni : Collections.list(all)) {
                    if (!ni.isUp() || ni.isLoopback() || (prefix != null && !ni.getName().startsWith(prefix)))
                        continue;
                    for (InetAddress a : Collections.list(ni.getInetAddresses()))
                        if (a instanceof Inet4Address)
                            return a.getHostAddress();
                }
            return "127.0.0.1";
        }

        public void Close() throws IOException {
            socket.close();
        }
    }
}
