/*
 * Stand-in for the app's backend (the taoke API behind RetrofitClient's base URL), which cannot
 * be reached here. A small HTTP server on a loopback port (OkHttp's MockWebServer, which takes
 * request lines as OkHttp writes them): it checks each request's X-BXK-Sign as
 * HeaderInterceptor makes it, knows the user by X-BXK-TOKEN, computes its answers from the request
 * and from data.json beside this file, and wraps them in the envelope the app reads
 * (code, success, msg, data). Started in-process by the tests and by AppStart.
 */
package bxkserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class LocalServer {

    /** The secret HeaderInterceptor signs with. */
    private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    private static final String DATA_FILE = "stubs/server/bxkserver/data.json";
    /** Every image the data names is served as this one placeholder. */
    private static final String IMAGE_FILE = "stubs/server/bxkserver/placeholder.png";
    private static LocalServer running;

    /** Answers one path; returns the reply's data, or throws Refusal for a failed reply. */
    public interface Route {
        Object answer(Call call);
    }

    /** A refused request: the envelope carries this code and message and no data. */
    public static final class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public Refusal(String msg) {
            this(500, msg);
        }
    }

    /**
     * One request: its data parameter, the user its token names (or null) and the server. A route
     * may set msg, the message of a successful reply.
     */
    public final class Call {
        public final JsonObject data;
        public final JsonObject user;
        public final String path;
        public String msg = "ok";
        private final Route route;

        Call(Route route, String path, JsonObject data, JsonObject user) {
            this.route = route;
            this.path = path;
            this.data = data;
            this.user = user;
        }

        /** The user, or a 206 reply when the request carries no known token. */
        public JsonObject requireUser() {
            if (user == null) {
                throw new Refusal(206, "请先登录");
            }
            return user;
        }

        public String string(String key) {
            JsonElement value = data.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        public int integer(String key, int fallback) {
            String value = string(key);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }

        public LocalServer server() {
            return LocalServer.this;
        }

        /** The page of rows that offset and pageSize (20 when not sent) ask for. */
        public <T> List<T> page(List<T> rows) {
            int offset = Math.min(integer("offset", 0), rows.size());
            return rows.subList(offset, Math.min(rows.size(), offset + integer("pageSize", 20)));
        }
    }

    private final MockWebServer http = new MockWebServer();
    private final Map<String, Route> routes = new HashMap<>();
    /** Replies that stand in for a path's answer until the next reset, set by tests. */
    private final Map<String, MockResponse> faults = new HashMap<>();
    private JsonObject db;
    private final Gson gson = new Gson();

    private LocalServer() throws IOException {
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        http.start(InetAddress.getLoopbackAddress(), 0);
        reset();
        ConfigRoutes.register(this);
        LoginRoutes.register(this);
        HomeRoutes.register(this);
        GoodsRoutes.register(this);
        UserRoutes.register(this);
        FundRoutes.register(this);
        WebRoutes.register(this);
    }

    /**
     * The one server of this process, started on first use; the app is pointed at it through the
     * bxk.baseUrl setting that RetrofitClient reads.
     */
    public static synchronized LocalServer get() {
        if (running == null) {
            try {
                running = new LocalServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("bxk.baseUrl", running.baseUrl());
        }
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getPort() + "/taoke/";
    }

    /**
     * Reloads the data file, dropping what earlier requests changed; ${server} in it stands for
     * this server's address.
     */
    public synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
            String server = "http://127.0.0.1:" + http.getPort() + "/";
            db = new JsonParser().parse(text.replace("${server}", server)).getAsJsonObject();
            faults.clear();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public JsonObject db() {
        return db;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /**
     * Answers every request to this path with the given reply (an HTTP error status, a dropped
     * connection, a bare body) until the next reset.
     */
    public synchronized void fail(String path, MockResponse reply) {
        faults.put(path, reply);
    }

    public JsonElement toJson(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value);
    }

    private MockResponse handle(RecordedRequest request) {
        MockResponse response = new MockResponse().setResponseCode(200).setHeader("Cache-Control", "no-store");
        if (request.getPath().startsWith("/img/")) {
            try {
                return response.setHeader("Content-Type", "image/png")
                        .setBody(new Buffer().write(Files.readAllBytes(Paths.get(IMAGE_FILE))));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        JsonObject envelope = new JsonObject();
        synchronized (this) {
            String path = request.getPath().replaceFirst("^/taoke/", "").replaceFirst("\\?.*", "");
            if (faults.containsKey(path)) {
                return faults.get(path);
            }
            try {
                Call call = call(request);
                envelope.add("data", toJson(call.route.answer(call)));
                envelope.addProperty("code", 200);
                envelope.addProperty("success", true);
                envelope.addProperty("msg", call.msg);
            } catch (Refusal refusal) {
                envelope.addProperty("code", refusal.code);
                envelope.addProperty("success", false);
                envelope.addProperty("msg", refusal.getMessage());
            }
        }
        // HTTP 200 for every answer: a refusal is told in the envelope; fail() gives other statuses.
        return response.setHeader("Content-Type", "application/json; charset=utf-8").setBody(envelope.toString());
    }

    /** The request as the app signed it: scheme, the host it called, path and raw query. */
    private Call call(RecordedRequest request) {
        String target = request.getPath();
        String timestamp = request.getHeader("X-BXK-Timestamp");
        String signed = "http://" + request.getHeader("Host") + target;
        if (timestamp == null || !md5(signed + timestamp + SIGN_SECRET).equals(request.getHeader("X-BXK-Sign"))) {
            throw new Refusal(401, "签名错误");
        }
        int query = target.indexOf('?');
        String rawPath = query < 0 ? target : target.substring(0, query);
        String path = rawPath.startsWith("/taoke/") ? rawPath.substring("/taoke/".length()) : rawPath;
        Route route = routes.get(path);
        if (route == null) {
            throw new Refusal(404, "未知接口：" + path);
        }
        JsonObject data = new JsonObject();
        if (query >= 0) {
            for (String pair : target.substring(query + 1).split("&")) {
                if (pair.startsWith("data=")) {
                    try {
                        data = new JsonParser().parse(URLDecoder.decode(pair.substring(5), "UTF-8")).getAsJsonObject();
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return new Call(route, path, data, userByToken(request.getHeader("X-BXK-TOKEN")));
    }

    private JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonElement user : users()) {
            if (token.equals(user.getAsJsonObject().get("token").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonArray users() {
        return db.getAsJsonArray("users");
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
