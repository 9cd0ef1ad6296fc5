// Host side: a stand-in for the maker's exit-apps server, a JDK HttpServer on 127.0.0.1. It serves
// exit_15/<key> as {"data":[{"application_name","application_link","icon"}]} from the app list it
// is given (or, when told, as an empty answer), and images/<icon> from the icon files; any other
// address gets 404.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class ExitServer {
    private static ExitServer running;

    private final HttpServer server;
    private final String key;
    private volatile List<App> apps = new ArrayList<>();
    private volatile int requests;
    private volatile boolean emptyAnswer;

    /** One app of the list: its name, its store link and its icon file. */
    public static final class App {
        final String name;
        final String link;
        final File icon;

        public App(String name, String link, File icon) {
            this.name = name;
            this.link = link;
            this.icon = icon;
        }
    }

    private ExitServer(String key) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /**
     * Starts the server once per run, for the given key, and points the app at it through the
     * "app.server" setting, which the app reads the first time it needs the address.
     */
    public static synchronized ExitServer start(String key) throws IOException {
        if (running == null) {
            running = new ExitServer(key);
            System.setProperty("app.server", "http://127.0.0.1:" + running.server.getAddress().getPort() + "/");
        }
        return running;
    }

    public void setApps(List<App> apps) {
        this.apps = new ArrayList<>(apps);
        emptyAnswer = false;
    }

    /** From now on the app list is asked for with an empty answer, until setApps. */
    public void answerEmpty() {
        emptyAnswer = true;
    }

    /** How many times the app list was asked for so far. */
    public int listRequests() {
        return requests;
    }

    private String appListJson() throws IOException {
        try {
            JSONArray data = new JSONArray();
            for (App app : apps) {
                data.put(new JSONObject().put("application_name", app.name).put("application_link", app.link).put("icon", app.icon.getName()));
            }
            return new JSONObject().put("data", data).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json";
        if (path.equals("/exit_15/" + key)) {
            requests++;
            body = emptyAnswer ? new byte[0] : appListJson().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/images/")) {
            for (App app : apps) {
                if (path.equals("/images/" + app.icon.getName())) {
                    body = Files.readAllBytes(app.icon.toPath());
                    type = "image/png";
                }
            }
        }
        int code = body == null ? 404 : 200;
        if (body == null) {
            body = ("no such address: " + path).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
