/*
 * Serves every request through one HttpServer context and matches the path exactly. Files under
 * static/ are checked first, then the open routes, then the routes that need the accessToken
 * header to name a user. A path that none of these match gets 404. All state is kept only in
 * memory maps, and the server's own lock guards them.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend (the service, H5 and event hosts that Host names), written from the
 * Retrofit services in common/network/api. It runs on a localhost port; the JVM property
 * patientapp.backend points the app at it. It issues SMS codes (printed to its log, as an SMS gateway
 * would send them) and checks them at login, keeps users and their access tokens (the accessToken
 * header), logs a WeChat account in by its auth code (the code names the account here, WeChat itself
 * being absent) and answers its unionId until a phone is bound, and keeps install info, doctor
 * binding, ring history, ring device and sleep data and the uploaded analytics events. Welcome page,
 * version, switch, doctors and the ring licence dictionary come from backend-data.json beside it.
 */
public class BackendServer {
    private static final String AUTH_EXPIRED = "登录已失效，请重新登录";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final String base;
    private final JsonObject data;

    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, List<String>> smsOutbox = new LinkedHashMap<>();
    private final Map<String, JsonObject> usersByMobile = new LinkedHashMap<>();
    private final Map<String, JsonObject> usersByToken = new HashMap<>();
    private final Map<String, JsonObject> usersByUnionId = new HashMap<>();
    private final Map<String, String> installParams = new HashMap<>();
    private final JsonArray events = new JsonArray();
    private int nextUserId = 20001;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try (InputStream in = BackendServer.class.getResourceAsStream("backend-data.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            data = JsonParser.parseString(text).getAsJsonObject();
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port (0: a free one). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** Base URL, ending with "/". */
    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS messages sent to a mobile number, oldest first (the gateway's log). */
    public synchronized List<String> smsSentTo(String mobile) {
        return new ArrayList<>(smsOutbox.getOrDefault(mobile, new ArrayList<>()));
    }

    /** What the server holds: {"users": [...], "events": [...], "installParams": {...}}. */
    public synchronized JsonObject state() {
        JsonObject state = new JsonObject();
        JsonArray users = new JsonArray();
        usersByMobile.values().forEach(users::add);
        state.add("users", users.deepCopy());
        state.add("events", events.deepCopy());
        state.add("installParams", gson.toJsonTree(installParams));
        return state;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        if (path.startsWith("static/")) {
            send(exchange, URLConnection.guessContentTypeFromName(path), staticFile(path));
            return;
        }
        JsonObject reply;
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            JsonElement body = readBody(exchange);
            String token = exchange.getRequestHeaders().getFirst("accessToken");
            String version = exchange.getRequestHeaders().getFirst("version");
            synchronized (this) {
                reply = route(path, query, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), token, version);
            }
        } catch (RuntimeException e) {
            reply = fail(500, "服务器错误: " + e.getMessage());
        }
        send(exchange, "application/json; charset=utf-8", reply == null ? null : gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** A file the data names under {base}static/, lying beside this class (the welcome image); null when there is none. */
    private static byte[] staticFile(String path) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** Answers 200 with the bytes, or 404 when there are none. */
    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String path, Map<String, String> query, JsonObject body, String token, String version) {
        switch (path) {
            case "api/login/getVerifyCode":
                return sendVerifyCode(str(body, "mobile"));
            case "api/login/patient/appMobileLogin":
                return mobileLogin(str(body, "mobile"), str(body, "vcode"), str(body, "unionId"));
            case "api/login/patient/appWxLogin":
                return wxLogin(str(body, "code"));
            case "api/login/get/app/welcome-page/info":
                return ok(data.get("welcomePage"));
            case "api/ctr/get":
                return ok(data.get("config"));
            case "api/applet/system/check-version":
                return checkVersion(version);
            case "appInstall/save":
                installParams.put(str(body, "key"), gson.toJson(body.get("value")));
                return ok(new JsonPrimitive("ok"));
            case "appInstall/info": {
                String params = installParams.get(query.getOrDefault("key", ""));
                return params == null ? fail(404, "无安装参数") : ok(new JsonPrimitive(params));
            }
            case "api/app/dic/get": {
                JsonObject dict = data.getAsJsonObject("ringTokenDict");
                return str(dict, "identifier").equals(str(body, "identifier")) ? ok(dict) : fail(404, "字典不存在");
            }
            case "api/mini/doctor/get/doctorInfo/by/qrCode":
                return doctorByQrCode(query.getOrDefault("url", ""));
            case "dw/dw/ods/up":
                body.getAsJsonArray("itemList").forEach(events::add);
                return ok(new JsonPrimitive(true));
            default:
                break;
        }
        JsonObject user = token == null ? null : usersByToken.get(token);
        switch (path) {
            case "patientApp/installInfo":
            case "api/mini/doctor/bind":
            case "api/mini/BluetoothRing/save":
            case "api/mini/BluetoothRing/yongXin/token":
            case "api/mini/BluetoothRing/getRingLatestHistory":
            case "api/mini/BluetoothRing/sleepService/update":
            case "api/mini/BluetoothRing/ringDevice/update":
                if (user == null) return fail(401, AUTH_EXPIRED);
                return userRoute(path, body, user);
            default:
                return null;
        }
    }

    private JsonObject userRoute(String path, JsonObject body, JsonObject user) {
        switch (path) {
            case "patientApp/installInfo":
                user.addProperty("installSource", str(body, "installSource"));
                return ok(new JsonPrimitive("ok"));
            case "api/mini/doctor/bind": {
                String doctorId = str(body, "doctorId");
                for (JsonElement doctor : data.getAsJsonArray("doctors")) {
                    if (str(doctor.getAsJsonObject(), "id").equals(doctorId)) {
                        user.addProperty("doctorId", doctorId);
                        return ok(new JsonPrimitive("ok"));
                    }
                }
                return fail(404, "医生不存在");
            }
            case "api/mini/BluetoothRing/save": {
                JsonArray history = user.getAsJsonArray("ringHistory");
                int saved = 0;
                for (JsonElement record : body.getAsJsonArray("data")) {
                    if (!containsRecord(history, record.getAsJsonObject())) {
                        JsonObject copy = record.getAsJsonObject().deepCopy();
                        copy.addProperty("id", history.size() + 1);
                        history.add(copy);
                        saved++;
                    }
                }
                return ringResult(saved + " saved");
            }
            case "api/mini/BluetoothRing/yongXin/token":
                return ringResult(str(user, "ringToken"));
            case "api/mini/BluetoothRing/getRingLatestHistory": {
                JsonObject latest = null;
                for (JsonElement record : user.getAsJsonArray("ringHistory")) {
                    if (latest == null || record.getAsJsonObject().get("time").getAsLong() > latest.get("time").getAsLong()) {
                        latest = record.getAsJsonObject();
                    }
                }
                return ok(latest == null ? JsonNull.INSTANCE : latest);
            }
            case "api/mini/BluetoothRing/sleepService/update":
                user.getAsJsonArray("sleep").add(body);
                return ringResult("ok");
            default: // ringDevice/update
                user.add("ringDevice", body);
                return ringResult("ok");
        }
    }

    private JsonObject sendVerifyCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) return fail(400, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        String text = "您的验证码是" + code + "，5分钟内有效。";
        smsOutbox.computeIfAbsent(mobile, k -> new ArrayList<>()).add(text);
        System.out.println("[backend] SMS to " + mobile + ": " + text);
        JsonObject result = new JsonObject();
        result.addProperty("time", 60);
        result.addProperty("token", UUID.randomUUID().toString());
        return ok(result);
    }

    private JsonObject mobileLogin(String mobile, String code, String unionId) {
        // A code works only once because it is removed on success. A wrong code leaves the stored
        // one in place, and no expiry is checked, whatever the SMS text says.
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) return fail(400, "验证码错误");
        smsCodes.remove(mobile);
        JsonObject user = usersByMobile.get(mobile);
        boolean newLogin = user == null;
        if (newLogin) {
            user = new JsonObject();
            user.addProperty("userId", String.valueOf(nextUserId++));
            user.addProperty("mobile", mobile);
            user.addProperty("ringToken", UUID.randomUUID().toString());
            user.add("ringHistory", new JsonArray());
            user.add("sleep", new JsonArray());
            usersByMobile.put(mobile, user);
        }
        if (!unionId.isEmpty()) {
            user.addProperty("unionId", unionId);
            usersByUnionId.put(unionId, user);
        }
        return ok(loginResult(user, newLogin));
    }

    private JsonObject wxLogin(String code) {
        if (code.isEmpty()) return fail(400, "微信授权失败");
        String unionId = "union-" + code;
        JsonObject user = usersByUnionId.get(unionId);
        if (user == null) {
            // no phone bound to this WeChat account yet: the app binds one with a code login
            JsonObject result = new JsonObject();
            result.addProperty("unionId", unionId);
            return ok(result);
        }
        return ok(loginResult(user, false));
    }

    private JsonObject loginResult(JsonObject user, boolean newLogin) {
        String token = UUID.randomUUID().toString();
        if (user.has("accessToken")) usersByToken.remove(str(user, "accessToken"));
        user.addProperty("accessToken", token);
        usersByToken.put(token, user);
        JsonObject result = new JsonObject();
        result.addProperty("access_token", token);
        result.addProperty("userId", str(user, "userId"));
        // This userSig is a plain string built from the user ID and the token, not a ticket signed
        // with the app's secret key as TRTC's UserSig is.
        result.addProperty("userSig", "sig-" + str(user, "userId") + "-" + token.substring(0, 8));
        result.addProperty("newLogin", newLogin);
        return result;
    }

    private JsonObject checkVersion(String clientVersion) {
        JsonObject version = data.getAsJsonObject("version").deepCopy();
        boolean need = compareVersions(clientVersion == null ? "" : clientVersion, str(version, "latest")) < 0;
        version.addProperty("isNeedUpdate", need);
        if (!need) version.addProperty("type", 1);
        return ok(version);
    }

    private JsonObject doctorByQrCode(String url) {
        String prefix = str(data, "qrPrefix");
        JsonObject result = new JsonObject();
        if (!url.startsWith(prefix)) {
            result.addProperty("doctorId", "0");
            return ok(result);
        }
        String code = url.substring(prefix.length());
        for (JsonElement doctor : data.getAsJsonArray("doctors")) {
            if (str(doctor.getAsJsonObject(), "qrCode").equals(code)) {
                result.addProperty("doctorId", str(doctor.getAsJsonObject(), "id"));
            }
        }
        return ok(result);
    }

    private static boolean containsRecord(JsonArray history, JsonObject record) {
        for (JsonElement old : history) {
            JsonObject o = old.getAsJsonObject();
            if (str(o, "mac").equals(str(record, "mac")) && o.get("time").getAsLong() == record.get("time").getAsLong()) {
                return true;
            }
        }
        return false;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0, q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject ringResult(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("data", message);
        result.addProperty("message", "success");
        return ok(result);
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "success");
        reply.add("data", payload == null ? JsonNull.INSTANCE : payload);
        return reply;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", JsonNull.INSTANCE);
        return reply;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonElement readBody(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(reader);
            return body == null ? JsonNull.INSTANCE : body;
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** Runs the server alone: java stubs.backend.BackendServer [port]. */
    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] listening on " + backend.url());
    }
}
