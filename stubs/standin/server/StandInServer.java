/*
 * Stand-in for the servers this app talks to, which cannot be had here: the app backend
 * (BuildConfig.hostname, under /api/), the login SDK's account server (AppConfig.apiUrl, under
 * /account/), the key SDK's gateway (BuildConfig.quariria_url, under /gateway/), the DSP server
 * (ApiConstant.BASE_API, under /dsp/), the SDK's analytics uploads (/collect/, where the key
 * gateway's strategy points them) and a file host for downloads (/files/). One HTTP server
 * on the loopback address, doing the work on its own small in-memory store (accounts, SMS codes,
 * devices). start() points the app at it through the system properties welvofen.hostname,
 * gtmc.apiUrl, quariria.url and dsp.url.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Each request enters handle, which picks a branch by path prefix: /files/ serves the store's byte
 * arrays, /gateway/ and /collect/ parse a JSON body, /dsp/ passes the raw body text, and any other
 * path gets its query and body merged into one map for the account server or the app backend.
 * Every branch builds its reply while holding the store's monitor, so replies are computed one at
 * a time. start() keeps a single running instance until stop() clears it.
 */
public class StandInServer {
    private static StandInServer running;
    /** The first start's port, taken again on later starts, so clients that keep a base URL still reach it. */
    private static int port;

    private final HttpServer http;
    private final Gson gson = new Gson();
    final Store store = new Store();

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        port = http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server (once) and points the app's base URLs at it. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
            String base = "http://127.0.0.1:" + running.http.getAddress().getPort();
            System.setProperty("welvofen.hostname", base + "/api/");
            System.setProperty("gtmc.apiUrl", base + "/account/");
            System.setProperty("quariria.url", base + "/gateway");
            System.setProperty("dsp.url", base + "/dsp/");
            running.store.collectUrl = base + "/collect/";
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public Store getStore() {
        return store;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            serveFile(exchange, store.files.get(path.substring("/files/".length())));
            return;
        }
        if (path.startsWith("/gateway/")) {
            JsonObject request = gson.fromJson(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8),
                    JsonObject.class);
            JsonObject reply;
            synchronized (store) {
                reply = KeyGateway.answer(store, request, exchange.getRequestHeaders().getFirst("appId"),
                        exchange.getRequestHeaders().getFirst("Authorization"));
            }
            byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        if (path.startsWith("/collect/")) {
            // The SDK's analytics uploads: a batch of events under its body cipher.
            JsonObject upload = gson.fromJson(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8),
                    JsonObject.class);
            JsonArray events = gson.fromJson(KeyGateway.decrypt(upload.get("appId").getAsString(),
                    upload.get("data").getAsString()), JsonArray.class);
            synchronized (store) {
                for (JsonElement event : events) {
                    store.analyticsEvents.add(event.getAsJsonObject());
                }
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        if (path.startsWith("/dsp/")) {
            String[] reply;
            synchronized (store) {
                reply = Dsp.answer(store, path.substring("/dsp/".length()),
                        new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8),
                        exchange.getRequestHeaders().getFirst("Authorization"));
            }
            byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        // The query is parsed first, so a body field with the same name overwrites the query
        // value.
        parseBody(exchange, params);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject answer;
        synchronized (store) {
            if (path.startsWith("/account/")) {
                answer = Account.answer(store, path.substring("/account/".length()), params, auth);
            } else if (path.startsWith("/api/")) {
                answer = Backend.answer(store, path.substring("/api/".length()), params, auth);
            } else {
                answer = null;
            }
        }
        byte[] body = (answer == null ? "{\"resultCode\":404,\"message\":\"no such path\"}" : gson.toJson(answer))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A stored file, whole or the byte range asked for (HEAD gives its length only). */
    private static void serveFile(HttpExchange exchange, byte[] file) throws IOException {
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int from = 0;
        int to = file.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-");
            from = Integer.parseInt(bounds[0]);
            if (bounds.length > 1 && !bounds[1].isEmpty()) {
                to = Math.min(to, Integer.parseInt(bounds[1]));
            }
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        // For example, "bytes=100-199" on a 1000-byte file sends bytes 100 to 199 (100 bytes) with
        // status 206; an end past the file is cut to its last byte.
        int length = Math.max(0, to - from + 1);
        exchange.sendResponseHeaders(range == null ? 200 : 206, length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file, from, length);
        }
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException ignored) {
                // UTF-8 is always there
            }
        }
    }

    private void parseBody(HttpExchange exchange, Map<String, String> into) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] bytes = readAll(exchange.getRequestBody());
        if (type == null || bytes.length == 0) {
            return;
        }
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(text, into);
        } else if (type.startsWith("application/json")) {
            JsonObject json = gson.fromJson(text, JsonObject.class);
            for (String key : json.keySet()) {
                into.put(key, json.get(key).isJsonNull() ? "" : json.get(key).getAsString());
            }
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : text.split(boundary)) {
                int nameAt = part.indexOf("name=\"");
                int valueAt = part.indexOf("\r\n\r\n");
                if (nameAt < 0 || valueAt < 0) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(valueAt + 4);
                into.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static JsonObject ok(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", 200);
        answer.addProperty("message", "success");
        if (data != null) {
            answer.add("data", new Gson().toJsonTree(data));
        }
        return answer;
    }

    static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", code);
        answer.addProperty("message", message);
        return answer;
    }
}
