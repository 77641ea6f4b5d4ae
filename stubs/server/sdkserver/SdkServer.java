/*
 * Stand-in for the game SDK's server (not the product's server): one small in-process HTTP server on
 * 127.0.0.1:8787 that answers the SDK's POSTs with the envelope {"code","message","data"}. Users, codes,
 * orders and records live in memory; nothing is canned. Each part of the SDK registers its own paths.
 */
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs one shared HttpServer whose root handler first serves any stored file. Otherwise it looks
 * up the route registered for the path without its leading slash, parses the body as JSON or as
 * multipart, and records it in requests before calling the route. A route's return becomes the
 * data under code 200, and an Answer also sets the message. An ApiError becomes its own code and
 * message with null data, and the HTTP status stays 200 in all three cases. An unknown path gives
 * 404, and a RuntimeException gives 500 with its text. The route classes read and change the
 * shared users, tokens and files through userOf, tokenUid, newUser, newToken and setRealName. Ids
 * from nextId come from one counter, so the first one is 100001.
 */
public class SdkServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8787;
    public static final String BASE = "http://" + HOST + ":" + PORT + "/";
    public static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .serializeNulls().disableHtmlEscaping().create();

    /** A path's logic: the request body in, the answer's data out; an ApiError gives an error envelope. */
    public interface Route {
        Object handle(Map<String, Object> body) throws ApiError;
    }

    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A route's data with its own message in place of "success". */
    public static class Answer {
        final String message;
        final Object data;

        public Answer(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    private static SdkServer instance;
    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Every request received, in order: path and body. */
    public final List<Map<String, Object>> requests = Collections.synchronizedList(new ArrayList<>());
    /** Users by uid; tokens to uid. */
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Files served as they are at their path (e.g. uploaded heads). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);

    private SdkServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        http.createContext("/", this::serve);
        record("dot/report");
        UserRoutes.register(this);
        PayRoutes.register(this);
        AdRoutes.register(this);
        RedRoutes.register(this);
        WsAdRoutes.register(this);
        RealNameRoutes.register(this);
    }

    /** Starts the server once for this JVM and returns it. */
    public static synchronized SdkServer start() throws IOException {
        if (instance == null) {
            instance = new SdkServer();
            instance.http.start();
        }
        return instance;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A path whose requests are only recorded. */
    public void record(String path) {
        route(path, body -> null);
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** The bodies received on a path, oldest first. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> received(String path) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (requests) {
            for (Map<String, Object> r : requests) {
                if (path.equals(r.get("path"))) {
                    out.add((Map<String, Object>) r.get("body"));
                }
            }
        }
        return out;
    }

    // ---- users -------------------------------------------------------------------------------

    /** Creates a user with a fresh uid and token; realName starts as not real-named. */
    public Map<String, Object> newUser(String memberLevel, String mobile, String nickName) {
        Map<String, Object> user = new LinkedHashMap<>();
        String uid = nextId();
        user.put("weuser_id", uid);
        user.put("nickName", nickName);
        user.put("member_level", memberLevel);
        user.put("mobile", mobile == null ? "" : mobile);
        user.put("headImg", "");
        setRealName(user, false, 1);
        users.put(uid, user);
        newToken(user);
        return user;
    }

    public void newToken(Map<String, Object> user) {
        String token = "tk" + nextId() + Long.toHexString(System.nanoTime());
        user.put("token", token);
        tokens.put(token, (String) user.get("weuser_id"));
    }

    public void setRealName(Map<String, Object> user, boolean isReal, int isAdult) {
        Map<String, Object> realName = new LinkedHashMap<>();
        realName.put("isReal", String.valueOf(isReal));
        realName.put("isAdult", isAdult);
        user.put("realName", GSON.toJson(realName));
    }

    public String tokenUid(String token) throws ApiError {
        String uid = token == null ? null : tokens.get(token);
        if (uid == null) {
            throw new ApiError(401, "登录已失效, 请重新登录");
        }
        return uid;
    }

    public Map<String, Object> userOf(String uid) throws ApiError {
        Map<String, Object> user = uid == null ? null : users.get(uid);
        if (user == null) {
            throw new ApiError(404, "用户不存在");
        }
        return user;
    }

    public static String str(Map<String, Object> body, String key) {
        Object v = body.get(key);
        return v == null ? null : v.toString();
    }

    // ---- http --------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (files.containsKey(path)) {
                Map<String, Object> fetched = new HashMap<>();
                fetched.put("path", path);
                requests.add(fetched);
                reply(ex, 200, "application/octet-stream", files.get(path));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                reply(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> body = parse(ex, raw);
            Map<String, Object> entry = new HashMap<>();
            entry.put("path", path);
            entry.put("body", body);
            requests.add(entry);
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                Object data = route.handle(body);
                boolean own = data instanceof Answer;
                envelope.put("code", 200);
                envelope.put("message", own ? ((Answer) data).message : "success");
                envelope.put("data", own ? ((Answer) data).data : data);
            } catch (ApiError e) {
                envelope.put("code", e.code);
                envelope.put("message", e.getMessage());
                envelope.put("data", null);
            }
            reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> parse(HttpExchange ex, byte[] raw) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            return multipart(type.substring(type.indexOf("boundary=") + 9), raw);
        }
        String text = new String(raw, StandardCharsets.UTF_8);
        Map<String, Object> body = text.trim().isEmpty() ? null
                : GSON.fromJson(text, new TypeToken<Map<String, Object>>() {}.getType());
        return body == null ? new HashMap<>() : body;
    }

    /** A multipart form: text fields as strings, file fields as bytes. */
    static Map<String, Object> multipart(String boundary, byte[] raw) {
        Map<String, Object> body = new HashMap<>();
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            body.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    part.substring(0, split).contains("filename=") ? value : new String(value, StandardCharsets.UTF_8));
        }
        return body;
    }

    /** The stand-in's data files, beside its sources. */
    static final Path DIR = Paths.get("stubs/server/sdkserver");

    /** A JSON file, read on each call. */
    static <T> T json(Path file, Type type) {
        try {
            return GSON.fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
