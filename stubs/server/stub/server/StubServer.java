/*
 * Stand-in for the app's two backend servers (the gateway API and the write service), for tests and
 * the start command. It listens on 127.0.0.1 only and keeps real state in memory (users, SMS codes it
 * issued, profiles, config, pages, strokes, scores) built from the requests it receives.
 * Each part of the app registers its endpoints in its own Module class (see MODULES).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {

    /** The parts of the app that add endpoints; each registers its own routes. */
    private static final Module[] MODULES = {
            new AccountModule(),
            new HomeInfoModule(),
            new WriteServiceModule(),
            new GamesModule(),
            new PenModule(),
            new WriteJobsModule(),
            new SystemCourseModule(),
            new OssModule(),
            new PenAuthModule(),
    };

    /** The registered module of a class, for a module that works on another's state. */
    public static <T extends Module> T module(Class<T> cls) {
        for (Module m : MODULES) if (cls.isInstance(m)) return cls.cast(m);
        throw new IllegalArgumentException(cls.getName());
    }

    /** One endpoint: returns the `data` of the gateway's {code, errmsg, data} envelope. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    public interface Module {
        void register(StubServer server);
    }

    /** An error answer in the gateway's envelope (e.g. 30004 = login expired). */
    public static final class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer outside the gateway's envelope (object storage): status, headers and body as they are. */
    public static final class Raw {
        final int status;
        final Map<String, String> headers;
        final byte[] body;

        public Raw(int status, Map<String, String> headers, byte[] body) {
            this.status = status;
            this.headers = headers;
            this.body = body;
        }
    }

    /** What a route sees of one request. */
    public static final class Call {
        public final String method;
        public final String path;
        /** The path as sent, not decoded and with a leading "//" kept (the OSS SDK sends //<key>). */
        public final String rawPath;
        public final Map<String, String> query;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;
        public final StubServer server;

        Call(StubServer server, HttpExchange ex, byte[] body) {
            this.server = server;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            this.rawPath = ex.getRequestURI().getRawSchemeSpecificPart().replaceFirst("\\?.*", "");
            this.query = parseQuery(ex.getRequestURI().getRawQuery());
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            this.body = body;
        }

        public JsonObject json() {
            if (body.length == 0) return new JsonObject();
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        public String q(String name) {
            return query.get(name);
        }

        /** The signed-in user that the token header names; refuses with 30004 (login expired) otherwise. */
        public Store.User user() {
            Store.User u = server.store.userByToken(headers.get("token"));
            if (u == null) throw new Fail(30004, "登录已过期");
            return u;
        }
    }

    public final Store store = new Store();
    public final Gson gson = new Gson();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Route> prefixRoutes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer http;

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (Module m : MODULES) m.register(s);
        s.http.setExecutor(Executors.newCachedThreadPool());
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stand-in servers on " + s.gatewayUrl() + " and " + s.writeServiceFormat());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The gateway base URL the app's setting takes (app.gateway.url). */
    public String gatewayUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The write-service URL pattern the app's setting takes (app.write.url). */
    public String writeServiceFormat() {
        return "http://127.0.0.1:" + port() + "/api/%s/app/%s";
    }

    /** Points the app's setting at this server: read by com.zenlenix.net.ServerSettings. */
    public StubServer pointApp() {
        System.setProperty("app.gateway.url", gatewayUrl());
        System.setProperty("app.write.url", writeServiceFormat());
        System.setProperty("app.oss.url", ossEndpoint());
        return this;
    }

    /** The object-storage endpoint the app's setting takes (app.oss.url); objects are PUT to /<key>, the bucket in the Host header (OssModule). */
    public String ossEndpoint() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers METHOD + path, e.g. on("GET", "/gateway/config/list", call -> ...). */
    public void on(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    /** The route registered so far for METHOD + path (null if none), for a module that answers a shared path in part. */
    public Route route(String method, String path) {
        return routes.get(method + " " + path);
    }

    /** Registers METHOD for the paths under a prefix that have no route of their own (object storage's /<bucket>/<key>). */
    public void onPrefix(String method, String prefix, Route route) {
        prefixRoutes.put(method + " " + prefix, route);
    }

    /** Serves raw bytes at a path (downloads: app package, firmware, media). */
    public String file(String path, byte[] content) {
        files.put(path, content);
        return "http://127.0.0.1:" + port() + path;
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        try {
            byte[] raw = files.get(path);
            if (raw != null && "GET".equals(ex.getRequestMethod())) {
                send(ex, 200, "application/octet-stream", raw);
                return;
            }
            Route r = routes.get(ex.getRequestMethod() + " " + path);
            if (r == null) r = routes.get("ANY " + path);
            for (Map.Entry<String, Route> p : prefixRoutes.entrySet()) {
                if (r == null && (ex.getRequestMethod() + " " + path).startsWith(p.getKey())) r = p.getValue();
            }
            if (r == null) {
                send(ex, 404, "text/plain", ("no route " + ex.getRequestMethod() + " " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object data = r.handle(new Call(this, ex, body));
            if (data instanceof Raw) {
                Raw answer = (Raw) data;
                answer.headers.forEach(ex.getResponseHeaders()::set);
                send(ex, answer.status, answer.headers.getOrDefault("Content-Type", "application/xml"), answer.body);
                return;
            }
            sendJson(ex, envelope(0, "", data));
        } catch (Fail f) {
            sendJson(ex, envelope(f.code, f.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, envelope(500, String.valueOf(e), null));
        }
    }

    private JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("errmsg", msg);
        o.add("data", gson.toJsonTree(data));
        return o;
    }

    private void sendJson(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }
}
