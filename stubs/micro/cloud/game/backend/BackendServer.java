package micro.cloud.game.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import micro.cloud.game.core.base.net.ApiUrls;

/**
 * Stand-in of the game's backend server: a small HTTP server on the loopback address and an
 * ephemeral port (see README). It logs users in, hands out cloud games, accepts hook (idle play)
 * requests and reports, and serves the full game's and the update's APK bytes. Answers are
 * computed from the request and from the settings below, which a test may change at any time.
 * Every POST is recorded in requests.
 *
 * Start it, then point the app at it: {@code server.start();
 * System.setProperty("cloudgame.baseUrl", server.baseUrl());}
 */
public class BackendServer {

    /** One POST as received: its path and form fields. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    public volatile boolean refuseLogin;
    public volatile boolean refuseStart;
    public volatile boolean refuseHook;
    public volatile String hookRefusal = "Idle play is not available now";
    /** isGameDefend of every user: 1 blocks the game. */
    public volatile int gameDefend;
    public volatile long playRemainTime = 3_600_000L;
    public volatile int unlimitedPlayTime;
    /** Samples per latency or speed report (the user's reportLogInterval). */
    public volatile int reportBatch = 1;
    public volatile String gamePackage = "com.example.fullgame";
    /** The full game's APK; null offers no download. */
    public volatile byte[] gameApk;
    /** A required app update's APK; null means none. */
    public volatile byte[] updateApk;
    /** The promoted app's APK, served at /apk/promote.apk (point promotionMaterial's url there). */
    public volatile byte[] promoteApk;
    /** More user info fields (e.g. "multiOpenSwitch" -> "1", or a JSONObject for a nested bean). */
    public final Map<String, Object> userFields = new ConcurrentHashMap<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private final AtomicLong lastUserId = new AtomicLong(10000);
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        String host = server.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + server.getAddress().getPort();
    }

    /** The POSTs received on path, oldest first. */
    public List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod())) {
                byte[] apk = "/apk/game.apk".equals(path) ? gameApk : "/apk/update.apk".equals(path) ? updateApk
                        : "/apk/promote.apk".equals(path) ? promoteApk : null;
                if (apk == null) {
                    send(exchange, 404, new byte[0]);
                } else {
                    send(exchange, 200, apk);
                }
                return;
            }
            Map<String, String> params = parseForm(readAll(exchange.getRequestBody()));
            requests.add(new Request(path, params));
            JSONObject answer = answer(path, params);
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String path, Map<String, String> params) throws Exception {
        String uid = params.getOrDefault("uid", "");
        String cid = params.getOrDefault("cid", "");
        switch (path) {
            case ApiUrls.LOGIN:
                return refuseLogin ? error(1001, "Login refused") : ok(userInfo(uid, params.getOrDefault("gameKey", "")));
            case ApiUrls.START_GAME:
                if (refuseStart) {
                    return error(1002, "No cloud game available");
                }
                String gameKey = params.getOrDefault("gameKey", "");
                if (!token(uid, gameKey).equals(params.get("token"))) {
                    return error(401, "Invalid token");
                }
                JSONObject config = new JSONObject().put("uid", uid).put("gameKey", gameKey);
                return ok(new JSONObject().put("configInfo", config.toString()));
            case ApiUrls.HOOK:
                long millis = Long.parseLong(params.getOrDefault("millis", "0"));
                if (refuseHook || cid.isEmpty() || millis <= 0) {
                    return error(2001, hookRefusal);
                }
                return ok(new JSONObject().put("cid", cid).put("millis", millis));
            case ApiUrls.REPORT_HOOK_CID:
                return ok(cid);
            case ApiUrls.REPORT_EVENT:
            case ApiUrls.REPORT_LATENCY:
            case ApiUrls.REPORT_SPEED:
                return ok("recorded");
            default:
                return error(404, "Unknown path " + path);
        }
    }

    /** The user for uid (a new one when uid is empty or not a number), with the settings above. */
    private JSONObject userInfo(String uid, String gameKey) throws Exception {
        long userId = uid.matches("\\d+") ? Long.parseLong(uid) : lastUserId.incrementAndGet();
        String base = baseUrl();
        JSONObject user = new JSONObject()
                .put("account", String.valueOf(userId))
                .put("userId", userId)
                .put("token", token(String.valueOf(userId), gameKey))
                .put("bid", gameKey)
                .put("bidKey", md5(("key/" + gameKey).getBytes(StandardCharsets.UTF_8)))
                .put("appChannelId", gameKey)
                .put("playRemainTime", playRemainTime)
                .put("isUnLimitedPlayTime", unlimitedPlayTime)
                .put("reportLogIsOpen", 1)
                .put("reportLogInterval", reportBatch)
                .put("isGameDefend", gameDefend)
                .put("officialUrl", base + "/home")
                .put("channelGameList", new JSONArray().put(new JSONObject()
                        .put("isDefault", 1).put("pkgName", gamePackage).put("channelCode", gameKey)));
        byte[] game = gameApk;
        if (game != null) {
            user.put("downloadUrl", base + "/apk/game.apk").put("appMd5", md5(game)).put("appSize", game.length);
        }
        byte[] update = updateApk;
        if (update != null) {
            user.put("versionUpdate", new JSONObject().put("url", base + "/apk/update.apk").put("md5", md5(update)));
        }
        for (Map.Entry<String, Object> field : userFields.entrySet()) {
            user.put(field.getKey(), field.getValue());
        }
        return user;
    }

    private static String token(String uid, String gameKey) throws Exception {
        return md5((uid + "/" + gameKey).getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject error(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("msg", message);
    }

    private static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
