// Stand-in for the app's community backend, which can't be had: a small HTTP server on 127.0.0.1
// (JDK com.sun.net.httpserver + Gson) that answers the app's REST calls in the envelope
// {errorCode, errorMsg, success, data} and computes every answer from in-memory state.
// Each area registers its endpoints from its own file (XxxApi.register(Backend), listed in start())
// and keeps its state in a class reached through data(Class).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    // Envelope codes (shared/endpoints.md, "Conventions").
    public static final int OK = 0;
    public static final int LOGIN_NEEDED = 401;        // no user named at all (token-expired class)
    public static final int TOKEN_INVALID = 9050001;   // unknown or expired BIT-TOKEN
    public static final int BAD_PARAM = 1000;
    public static final int NOT_FOUND = 1004;
    public static final int SERVER_ERROR = 500;

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** An endpoint: returns the envelope's data (or a Raw reply), or throws fail(code, msg). */
    public interface Handler {
        Object handle(Req r);
    }

    public static class ApiException extends RuntimeException {
        public final int code;

        ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static ApiException fail(int code, String msg) {
        return new ApiException(code, msg);
    }

    /** A reply outside the envelope (images, H5 pages). */
    public static class Raw {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public Raw header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static class Route {
        final String method;
        final String[] parts;
        final Handler handler;
        final int literals;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
            int n = 0;
            for (String p : parts) if (!p.startsWith("{")) n++;
            this.literals = n;
        }

        Map<String, String> match(String[] path) {
            if (path.length != parts.length) return null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}") && !path[i].isEmpty()) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final Map<Class<?>, Object> data = new HashMap<>();
    private long lastId = 10000;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
    }

    /** Starts a backend on 127.0.0.1:port (0 = a free port) with every area registered. */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend(port);
        AccountApi.register(b);
        CommunityApi.register(b);
        H5Pages.register(b);
        OpenDoorApi.register(b);
        IntercomApi.register(b);
        PushApi.register(b);
        HouseApi.register(b);
        HomeApi.register(b);
        MonitorApi.register(b);
        MomentApi.register(b);
        OssApi.register(b);
        TradeApi.register(b);
        VisitApi.register(b);
        FeeApi.register(b);
        FaultApi.register(b);
        PersonalApi.register(b);
        b.server.start();
        return b;
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("[backend] listening on " + b.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void get(String pattern, Handler h) {
        routes.add(new Route("GET", pattern, h));
    }

    public void post(String pattern, Handler h) {
        routes.add(new Route("POST", pattern, h));
    }

    /** Any method (for calls the app makes by GET on one stack and POST on the other). */
    public void any(String pattern, Handler h) {
        routes.add(new Route("*", pattern, h));
    }

    /** The state object of an area, made on first use with its no-argument constructor. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T data(Class<T> type) {
        Object o = data.get(type);
        if (o == null) {
            try {
                o = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            data.put(type, o);
        }
        return (T) o;
    }

    /** A new id, unique across all areas of this backend. */
    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    /** A paged list as the app reads it: {currentPage, total, totalPage, records}. */
    public static Map<String, Object> page(List<?> all, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = 10;
        int from = Math.min((page - 1) * size, all.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("currentPage", page);
        m.put("total", all.size());
        m.put("totalPage", (all.size() + size - 1) / size);
        m.put("records", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
        return m;
    }

    // Test-side methods: what a real user would read off the phone or the screen.

    /** The last SMS code sent to the phone (there is no SMS; it is also logged). */
    public synchronized String lastSmsCode(String phone) {
        return data(Accounts.class).lastSms.get(phone);
    }

    /** The text of the captcha image served last. */
    public synchronized String lastCaptchaText() {
        Accounts acc = data(Accounts.class);
        return acc.captchaText(acc.lastCaptchaUuid);
    }

    /** Registers an account directly; returns its user id. */
    public synchronized String addUser(String phone, String password) {
        return data(Accounts.class).add(newId(), phone, password).id;
    }

    /** Makes a session token expire now. */
    public synchronized void expireToken(String token) {
        data(Accounts.class).expireToken(token);
    }

    // Requests are served one at a time; the test-side methods synchronize on the backend too.
    private void serve(HttpExchange ex) throws IOException {
        int code = OK;
        String msg = "success";
        Object result = null;
        try {
            synchronized (this) {
                Req r = new Req(this, ex);
                Route route = null;
                for (Route rt : routes) {
                    if ((rt.method.equals("*") || rt.method.equals(r.method))
                            && rt.match(r.parts) != null && (route == null || rt.literals > route.literals)) {
                        route = rt;
                    }
                }
                if (route == null) throw fail(NOT_FOUND, "接口不存在: " + r.method + " " + r.path);
                r.vars.putAll(route.match(r.parts));
                result = route.handler.handle(r);
            }
        } catch (ApiException e) {
            code = e.code;
            msg = e.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = SERVER_ERROR;
            msg = "服务器错误: " + e;
        }
        System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code
                + (code == OK ? "" : " " + msg));
        if (result instanceof Raw) {
            Raw raw = (Raw) result;
            for (Map.Entry<String, String> h : raw.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            send(ex, raw.status, raw.type, raw.body);
            return;
        }
        JsonObject env = new JsonObject();
        env.addProperty("errorCode", code);
        env.addProperty("errorMsg", msg);
        env.addProperty("success", code == OK);   // NetworkUtil.isSuccess reads this flag
        env.add("data", result == null ? JsonNull.INSTANCE : GSON.toJsonTree(result));
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: path variables, query parameters, JSON (or form) body and headers. */
    public static class Req {
        public final Backend backend;
        public final String method;
        public final String path;
        public final Map<String, String> vars = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        /** The JSON body; JsonNull when there is none. */
        public final JsonElement body;
        /** The body's bytes as sent. */
        public final byte[] raw;
        final String[] parts;
        private final Headers headers;

        Req(Backend backend, HttpExchange ex) throws IOException {
            this.backend = backend;
            this.method = ex.getRequestMethod().toUpperCase();
            java.net.URI uri = ex.getRequestURI();
            // A path starting "//" (the image store's) parses as an authority: keep it in the path.
            this.path = uri.getRawAuthority() == null ? uri.getPath() : "//" + uri.getAuthority() + uri.getPath();
            this.parts = path.split("/");
            this.headers = ex.getRequestHeaders();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            this.raw = readBytes(ex.getRequestBody());
            String text = new String(raw, StandardCharsets.UTF_8);
            String type = headers.getFirst("Content-Type");
            JsonElement b = JsonNull.INSTANCE;
            if (type != null && type.contains("x-www-form-urlencoded")) {
                parseForm(text, query);
            } else if (type != null && (type.startsWith("image/") || type.contains("octet-stream"))) {
                // a file body (an image stored by PUT): kept only as raw
            } else if (!text.trim().isEmpty()) {
                try {
                    b = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw fail(BAD_PARAM, "请求体不是JSON");
                }
            }
            this.body = b;
        }

        public String header(String name) {
            String v = headers.getFirst(name);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        /** A parameter: path variable, else body field, else query parameter; null when absent. */
        public String str(String name) {
            if (vars.containsKey(name)) return vars.get(name);
            JsonObject o = obj();
            if (o.has(name) && !o.get(name).isJsonNull()) {
                JsonElement e = o.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return query.get(name);
        }

        /** A parameter that must be present and not blank (else BAD_PARAM). */
        public String need(String name) {
            String v = str(name);
            if (v == null || v.trim().isEmpty()) throw fail(BAD_PARAM, "缺少参数 " + name);
            return v.trim();
        }

        public int num(String name, int def) {
            String v = str(name);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw fail(BAD_PARAM, "参数 " + name + " 不是数字");
            }
        }

        public JsonObject obj() {
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** The page of a list by the request's page/size (defaults 1 and 10). */
        public Map<String, Object> page(List<?> all) {
            return Backend.page(all, num("page", 1), num("size", 10));
        }

        /**
         * The current user. The one rule for all areas: a BIT-TOKEN header, when sent, decides
         * (unknown or expired = TOKEN_INVALID); without it a BIT-UID header or a userId parameter
         * naming an account is taken (the stand-in requires no header); with neither, LOGIN_NEEDED.
         */
        public Accounts.User user() {
            Accounts acc = backend.data(Accounts.class);
            String token = header("BIT-TOKEN");
            if (token != null) {
                Accounts.User u = acc.byToken(token);
                if (u == null) throw fail(TOKEN_INVALID, "登录已失效，请重新登录");
                return u;
            }
            String uid = header("BIT-UID") != null ? header("BIT-UID") : str("userId");
            Accounts.User u = uid == null ? null : acc.users.get(uid);
            if (u == null) throw fail(LOGIN_NEEDED, "请先登录");
            return u;
        }

        private static byte[] readBytes(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }

        private static void parseForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                String v = i < 0 ? "" : kv.substring(i + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }
}
