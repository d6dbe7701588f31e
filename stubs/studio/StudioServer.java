// Stand-in for the studio's web service (a server that can't be had): a small HTTP server on a
// loopback port. It serves whatever host the app names, reached through the JVM's proxy setting
// (http.proxyHost=127.0.0.1, http.proxyPort=its port). Form posts with action=set_cliente,
// set_contatore or set_contatore_gas are kept as records and answered {"code":"0","data":[...]},
// or "1" when a field the action needs is empty; multipart uploads to .../img_upl.php keep the
// file and answer its file name.
package studio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StudioServer {
    /** The fields each action needs filled. */
    private static final Map<String, List<String>> REQUIRED = Map.of(
            "set_cliente", Arrays.asList("id", "id2", "id4", "id5", "id6", "id10"),
            "set_contatore", Arrays.asList("id", "id5", "id8"),
            "set_contatore_gas", Arrays.asList("id", "id5", "id8"));

    private final HttpServer server;
    public final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, byte[]> uploads = Collections.synchronizedMap(new LinkedHashMap<>());

    private StudioServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free loopback port and points the JVM's HTTP proxy setting at it. */
    public static StudioServer start() throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StudioServer st = new StudioServer(s);
        s.createContext("/", st::handle);
        s.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(st.port()));
        System.setProperty("http.nonProxyHosts", "");
        return st;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String answer;
        int status = 200;
        if (ex.getRequestURI().getPath().endsWith("/img_upl.php") && type.startsWith("multipart/form-data")) {
            answer = upload(body, type.substring(type.indexOf("boundary=") + 9));
        } else if ("POST".equals(ex.getRequestMethod())) {
            answer = form(new String(body, StandardCharsets.UTF_8));
        } else {
            status = 404;
            answer = "not found";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String form(String body) {
        Map<String, String> f = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        List<String> needed = REQUIRED.get(f.get("action"));
        if (needed == null)
            return "{\"code\":\"1\",\"data\":[]}";
        for (String k : needed)
            if (f.getOrDefault(k, "").trim().isEmpty())
                return "{\"code\":\"1\",\"data\":[]}";
        records.add(f);
        return "{\"code\":\"0\",\"data\":[{\"id\":\"" + records.size() + "\"}]}";
    }

    /** Keeps each file part of the multipart body; answers the (last) file name. */
    private String upload(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String name = "";
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int fn = part.indexOf("filename=\"");
            if (head < 0 || fn < 0 || fn > head)
                continue;
            name = part.substring(fn + 10, part.indexOf('"', fn + 10));
            String data = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            uploads.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
        }
        return name;
    }
}
