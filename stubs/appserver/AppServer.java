/*
 * Stand-in for the maker's app-list server at CC.BASE_URL (http://apps.example/more-apps/), which is
 * not to be had. It listens on this machine (127.0.0.1, port 80); the JVM setting
 * -Djdk.net.hosts.file=stubs/hosts points the URL's host name here. Under /more-apps/ it answers:
 *   POST json.php, form field categoryName: {"frontlink":[{"logo":...,"link_path":...},...]}, the
 *        apps of that category from apps.tsv (category, logo path, link; tab-separated);
 *   GET  a logo path of apps.tsv: that image from this folder;
 *   POST gcm.php, form fields appId, appName, deviceId: records the device for the app and answers
 *        the number of devices registered for that app.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {

    private static final String ROOT = "/more-apps/";
    private static final Path DIR = Paths.get("stubs", "appserver");

    /** App id to the device ids registered for it through gcm.php. */
    public static final Map<String, Set<String>> registrations = new ConcurrentHashMap<>();

    private static HttpServer server;
    /** The rows of apps.tsv: category, logo path, link. */
    private static final List<String[]> apps = new ArrayList<>();

    public static void start() throws IOException {
        apps.clear();
        for (String line : Files.readAllLines(DIR.resolve("apps.tsv"))) {
            apps.add(line.split("\t"));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext(ROOT, AppServer::handle);
        server.start();
    }

    public static void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int status = 200;
        String type = "text/plain";
        byte[] body = new byte[0];
        if (path.equals("json.php")) {
            StringBuilder json = new StringBuilder("{\"frontlink\":[");
            for (String[] app : apps) {
                if (app[0].equals(form.get("categoryName"))) {
                    json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                            .append("{\"logo\":").append(quote(app[1]))
                            .append(",\"link_path\":").append(quote(app[2])).append('}');
                }
            }
            type = "application/json";
            body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("gcm.php")) {
            Set<String> devices = registrations.computeIfAbsent(String.valueOf(form.get("appId")),
                    id -> ConcurrentHashMap.newKeySet());
            devices.add(String.valueOf(form.get("deviceId")));
            body = String.valueOf(devices.size()).getBytes(StandardCharsets.UTF_8);
        } else if (apps.stream().anyMatch(app -> app[1].equals(path))) {
            type = "image/png";
            body = Files.readAllBytes(DIR.resolve(path));
        } else {
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
