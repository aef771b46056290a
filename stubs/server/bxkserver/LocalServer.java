/*
 * Stand-in for the app's backend (the taoke API behind RetrofitClient's base URL), which cannot
 * be reached here. A small HTTP server on a loopback port: it checks each request's X-BXK-Sign as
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
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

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

    /** One request: its data parameter, the user its token names (or null) and the server. */
    public final class Call {
        public final JsonObject data;
        public final JsonObject user;
        public final String path;

        Call(String path, JsonObject data, JsonObject user) {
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
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private JsonObject db;
    private final Gson gson = new Gson();

    private LocalServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        relay = relay(http.getAddress().getPort());
        reset();
        ConfigRoutes.register(this);
        LoginRoutes.register(this);
        HomeRoutes.register(this);
        GoodsRoutes.register(this);
        UserRoutes.register(this);
        FundRoutes.register(this);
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
        return "http://127.0.0.1:" + relay.getLocalPort() + "/taoke/";
    }

    /**
     * Reloads the data file, dropping what earlier requests changed; ${server} in it stands for
     * this server's address.
     */
    public synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
            String server = "http://127.0.0.1:" + relay.getLocalPort() + "/";
            db = new JsonParser().parse(text.replace("${server}", server)).getAsJsonObject();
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

    public JsonElement toJson(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/img/")) {
            send(exchange, "image/png", Files.readAllBytes(Paths.get(IMAGE_FILE)));
            return;
        }
        JsonObject envelope = new JsonObject();
        synchronized (this) {
            try {
                envelope.add("data", toJson(answer(exchange)));
                envelope.addProperty("code", 200);
                envelope.addProperty("success", true);
                envelope.addProperty("msg", "ok");
            } catch (Refusal refusal) {
                envelope.addProperty("code", refusal.code);
                envelope.addProperty("success", false);
                envelope.addProperty("msg", refusal.getMessage());
            }
        }
        // Always HTTP 200: the app reads the body of every reply without a null check.
        send(exchange, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(HttpExchange exchange) throws IOException {
        String rawPath = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        String signed = "http://" + exchange.getRequestHeaders().getFirst("Host") + rawPath
                + (rawQuery == null ? "" : "?" + unrelay(rawQuery));
        String timestamp = exchange.getRequestHeaders().getFirst("X-BXK-Timestamp");
        if (timestamp == null || !md5(signed + timestamp + SIGN_SECRET).equals(exchange.getRequestHeaders().getFirst("X-BXK-Sign"))) {
            throw new Refusal(401, "签名错误");
        }
        String path = rawPath.startsWith("/taoke/") ? rawPath.substring("/taoke/".length()) : rawPath;
        Route route = routes.get(path);
        if (route == null) {
            throw new Refusal(404, "未知接口：" + path);
        }
        JsonObject data = new JsonObject();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("data=")) {
                    data = new JsonParser().parse(URLDecoder.decode(pair.substring(5), "UTF-8")).getAsJsonObject();
                }
            }
        }
        return route.answer(new Call(path, data, userByToken(exchange.getRequestHeaders().getFirst("X-BXK-TOKEN"))));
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

    /**
     * OkHttp leaves some characters raw in a query that the JDK's HTTP server refuses in a request
     * line (400): the app talks to this relay, which percent-encodes them in each request line and
     * passes the connection on to the server. unrelay gives the query back as the app signed it.
     */
    private static final String RAW = "[]\\^`{|}";
    private final ServerSocket relay;

    private static ServerSocket relay(int port) throws IOException {
        ServerSocket relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                Socket client = relay.accept();
                daemon(() -> {
                    try (Socket upstream = new Socket(InetAddress.getLoopbackAddress(), port)) {
                        daemon(() -> copy(upstream.getInputStream(), client.getOutputStream()));
                        InputStream in = new BufferedInputStream(client.getInputStream());
                        OutputStream out = new BufferedOutputStream(upstream.getOutputStream());
                        boolean requestLine = true;
                        int length = 0;
                        for (int b; (b = in.read()) != -1; ) {
                            if (requestLine && RAW.indexOf(b) >= 0) {
                                out.write(String.format("%%%02X", b).getBytes(StandardCharsets.US_ASCII));
                            } else {
                                out.write(b);
                            }
                            if (b == '\n') {
                                requestLine = length == 0;
                                length = 0;
                                if (requestLine) {
                                    out.flush();
                                }
                            } else if (b != '\r') {
                                length++;
                            }
                        }
                    } finally {
                        client.close();
                    }
                });
            }
        });
        return relay;
    }

    private static String unrelay(String rawQuery) {
        for (char c : RAW.toCharArray()) {
            rawQuery = rawQuery.replace(String.format("%%%02X", (int) c), String.valueOf(c));
        }
        return rawQuery;
    }

    private interface Io {
        void run() throws IOException;
    }

    private static void daemon(Io io) {
        Thread thread = new Thread(() -> {
            try {
                io.run();
            } catch (IOException e) {
                // the connection ended
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
            out.flush();
        }
    }
}
