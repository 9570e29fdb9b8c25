// Stand-in for the maker's web server: the update check's version file and the online effects store.
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Usage: java standins.WebServer &lt;port&gt; &lt;version&gt; on 127.0.0.1. GET /downloads/&lt;any name&gt; answers
 * the version; POST to any other path takes {"reqType":"get"} (answers the stored effects as [{"name":..,"data":..}])
 * and {"reqType":"save","name":"..","data":'..'} (200, or 409 for a name it already holds).
 */
public class WebServer {
    static final Map<String, String> effects = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        String version = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/downloads/", ex -> {
            log(ex, "");
            send(ex, 200, version);
        });
        server.createContext("/", WebServer::effects);
        server.start();
        System.out.println("web server on http://127.0.0.1:" + args[0] + " version " + version);
        System.out.flush();
    }

    static void log(HttpExchange ex, String body) {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + (body.isEmpty() ? "" : " " + body));
        System.out.flush();
    }

    static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    static synchronized void effects(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        log(ex, body);
        String type = field(body, "reqType");
        if ("get".equals(type)) {
            StringJoiner list = new StringJoiner(",", "[", "]");
            effects.forEach((n, d) -> list.add("{\"name\":" + quote(n) + ",\"data\":" + quote(d) + "}"));
            send(ex, 200, list.toString());
        } else if ("save".equals(type)) {
            String name = field(body, "name");
            String data = field(body, "data");
            if (name == null || data == null) {
                send(ex, 400, "name and data needed");
            } else if (effects.containsKey(name)) {
                send(ex, 409, "Effect already exists");
            } else {
                effects.put(name, data);
                send(ex, 200, "ok");
            }
        } else {
            send(ex, 400, "unknown reqType");
        }
    }

    /**
     * Lenient: the value after "key": up to its closing quote. The client quotes "data" with single quotes
     * and does not escape it, so a single-quoted value runs to the last single quote of the body.
     */
    static String field(String body, String key) {
        int i = body.indexOf("\"" + key + "\"");
        if (i < 0) return null;
        i = body.indexOf(':', i) + 1;
        while (Character.isWhitespace(body.charAt(i))) i++;
        char q = body.charAt(i);
        int end = q == '\'' ? body.lastIndexOf('\'') : body.indexOf('"', i + 1);
        return end > i ? body.substring(i + 1, end) : null;
    }

    static String quote(String v) {
        return "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
    }
}
