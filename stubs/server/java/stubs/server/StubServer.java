// Replacement server standing in for the app's backend: JDK HttpServer + Gson, state in memory, seeded from seed.json.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {
    private static final long CODE_LIFETIME = 5 * 60 * 1000L;
    private static StubServer instance;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final ProfileApi profile;
    private final OrderApi orders;
    private final WeChatApi wechat;
    private final VolleyApi volley;
    final Map<String, Doctor> doctors = new HashMap<>();
    /** Feedback as it was sent: content and feedbackImgs. */
    public final List<Map<String, String>> feedbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Video logs as save_video_log.do got them: sn, videoTypeSymbol, memo, username. */
    public final List<Map<String, String>> videoLogs = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<String, Doctor> tokens = new HashMap<>();
    private final Map<String, SmsCode> codes = new HashMap<>();
    private int nextId = 1001;

    private static class SmsCode {
        final String code;
        final long sentAt = System.currentTimeMillis();
        boolean used;

        SmsCode(String code) {
            this.code = code;
        }
    }

    private StubServer(JsonObject seed) {
        this.seed = seed;
        this.profile = new ProfileApi(this, seed);
        this.orders = new OrderApi(this, seed);
        this.wechat = new WeChatApi(this);
        this.volley = new VolleyApi(this);
    }

    public static synchronized StubServer start() {
        if (instance != null) {
            return instance;
        }
        instance = new StubServer(readSeed(System.getProperty("stub.server.seed", "stubs/server/seed.json")));
        int port = Integer.getInteger("stub.server.port", 80), tls = Integer.getInteger("stub.server.tlsPort", 443);
        try {
            serve(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), port);
        } catch (IOException | InterruptedException e) {
            System.out.println("[stub-server] not serving, port " + port + ": " + e);
        }
        // The same handler over TLS, with the key pair the build made (trusted through javax.net.ssl.trustStore).
        try {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            KeyStore keys = KeyStore.getInstance("JKS");
            try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore", "target/stub-server.jks")))) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            // Under Robolectric the first provider (Conscrypt) answers; an engine made now fixes the JDK's TLS tables before any later provider change.
            context.createSSLEngine();
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", tls), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            serve(https, tls);
        } catch (IOException | InterruptedException | GeneralSecurityException e) {
            System.out.println("[stub-server] not serving TLS, port " + tls + ": " + e);
        }
        return instance;
    }

    private static void serve(HttpServer server, int port) throws InterruptedException {
        server.createContext("/", instance);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts it, so the
        // server never keeps the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        System.out.println("[stub-server] serving on 127.0.0.1:" + port);
    }

    private static JsonObject readSeed(String path) {
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            System.out.println("[stub-server] no seed at " + path + ": " + e);
            return new JsonObject();
        }
    }

    // ---- test helpers

    public synchronized String lastSmsCode(String phone) {
        SmsCode c = codes.get(phone);
        return c == null ? null : c.code;
    }

    /** A doctor whose profile is complete (isRegister "0"), signed in with a fresh token. */
    public synchronized Doctor createAccount(String phone, String passwordDigest) {
        Doctor d = newDoctor(phone, passwordDigest);
        d.isRegister = "0";
        return signIn(d);
    }

    /** The app version the store offers from now on (the seed's one until a test changes it). */
    public synchronized void publishVersion(String version, boolean forced) {
        JsonObject v = seed.getAsJsonObject("appVersion");
        v.addProperty("lastestVersion", version);
        v.addProperty("updateInstall", forced);
    }

    /** The same, with the patch from the installed package: its size (kB) and the MD5s (hex) of the patch and of the merged package. */
    public synchronized void publishVersion(String version, boolean forced, String patchSize, String patchMd5, String lastestMd5) {
        publishVersion(version, forced);
        JsonObject v = seed.getAsJsonObject("appVersion");
        v.addProperty("patchSize", patchSize);
        v.addProperty("patchMd5", patchMd5);
        v.addProperty("lastestMd5", lastestMd5);
    }

    /** The next code exchanged at sns/oauth2/access_token gives a WeChat identity bound to this doctor; answers its unionid. */
    public synchronized String bindNextWeChat(String phone) {
        return wechat.bindNext(doctors.get(phone));
    }

    public synchronized String tokenOf(String phone) {
        Doctor d = doctors.get(phone);
        return d == null ? null : d.accessToken;
    }

    /** The doctor's orders (a copy), as placed, seeded ones first. */
    public synchronized List<Order> orders(String phone) {
        Doctor d = doctors.get(phone);
        return d == null ? null : new ArrayList<>(d.orders);
    }

    /** Answers an endpoint as if requested over HTTP, e.g. "common/order/putOrder" to place an order as a patient. */
    public synchronized JsonObject request(String key, Map<String, String> params) {
        return dispatch(key, new HashMap<>(params));
    }

    // ---- HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type == null || type.contains("urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), p);
            }
            List<ProfileApi.Part> files = ProfileApi.multipart(type, body, p);
            String path = ex.getRequestURI().getPath();
            int i = path.indexOf("/app/");
            String key = i >= 0 ? path.substring(i + 5) : path.substring(1);
            if (profile.serve(ex, key)) {
                return;
            }
            JsonObject out;
            synchronized (this) {
                profile.parts = files;
                out = dispatch(key, p);
            }
            int status = 200;
            if (out == null) {
                System.out.println("[stub-server] no endpoint " + ex.getRequestMethod() + " " + path);
                status = 404;
                out = fail("接口不存在");
            }
            byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    JsonObject dispatch(String key, Map<String, String> p) {
        // WeChat's own tokens and the Volley-era endpoints (which send a token even to sign in) first.
        if (key.startsWith("sns/")) {
            return wechat.sns(key, p);
        }
        if (key.endsWith(".do")) {
            return volley.dispatch(key, p);
        }
        // A token that is no longer valid is refused whatever it was sent to.
        if (p.containsKey("access_token") && auth(p) == null) {
            return tokenInvalid();
        }
        switch (key) {
            case "common/api/send_code":
                return sendCode(p.get("phone"), p.get("type"));
            case "common/api/checkVersion":
                return checkVersion(p.get("updateId"));
            case "expert/login/signUp":
                return signUp(p.get("username"), p.get("verifCode"), p.get("password"));
            case "expert/login/verifCode":
                return codeLogin(p.get("username"), p.get("verifCode"));
            case "expert/login":
                return passwordLogin(p.get("username"), p.get("password"));
            case "expert/login/forgetPassword":
                return forgetPassword(p.get("username"), p.get("verifCode"), p.get("newPassword"));
            case "expert/account/doctorChangePassword":
                return changePassword(p);
            case "expert/login/wechatAccessToken":
                // The backend exchanges the app's code with WeChat, adding the app id and secret it holds.
                p.put("grant_type", "authorization_code");
                return wechat.sns("sns/oauth2/access_token", p);
            case "expert/login/wechatLogin":
                return wechat.login(p.get("openid"));
            case "expert/login/bindMobile":
                return wechat.bind(p);
            case "push/pending":
                return pending(find(String.valueOf(p.get("alias"))));
            default:
                JsonObject out = profile.dispatch(key, p);
                return out != null ? out : orders.dispatch(key, p);
        }
    }

    // ---- endpoints

    private JsonObject sendCode(String phone, String type) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        boolean known = doctors.containsKey(phone);
        if ("doctor_sign_up".equals(type)) {
            if (known) {
                return fail("该手机号已注册，请直接登录");
            }
        } else if ("reset".equals(type)) {
            if (!known) {
                return fail("该手机号尚未注册");
            }
        } else if (!"doctor_login".equals(type) && !"doctor_bind_mobile".equals(type)) {
            return fail("验证码类型错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new SmsCode(code));
        System.out.println("[stub-server] SMS to " + phone + ": " + code);
        return ok("验证码已发送");
    }

    private JsonObject checkVersion(String updateId) {
        JsonObject v = seed.getAsJsonObject("appVersion");
        if (v == null || compareVersions(v.get("lastestVersion").getAsString(), updateId) <= 0) {
            return fail("已是最新版本");
        }
        JsonObject version = v.deepCopy();
        version.addProperty("clientVersion", updateId);
        JsonObject o = ok("发现新版本");
        o.add("appVersion", version);
        return o;
    }

    private JsonObject signUp(String phone, String code, String password) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        if (doctors.containsKey(phone)) {
            return fail("该手机号已注册，请直接登录");
        }
        if (isEmpty(password)) {
            return fail("请设置密码");
        }
        String error = useCode(phone, code);
        if (error != null) {
            return fail(error);
        }
        return signedIn(signIn(newDoctor(phone, password)), "注册成功");
    }

    /** Signing in with a code also opens an account for an unknown number (its profile still to complete). */
    private JsonObject codeLogin(String phone, String code) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        String error = useCode(phone, code);
        if (error != null) {
            return fail(error);
        }
        Doctor d = doctors.get(phone);
        return signedIn(signIn(d != null ? d : newDoctor(phone, null)), "登录成功");
    }

    private JsonObject passwordLogin(String phone, String password) {
        Doctor d = phone == null ? null : doctors.get(phone);
        if (d == null) {
            return fail("该手机号尚未注册");
        }
        if (d.password == null || !d.password.equalsIgnoreCase(password)) {
            return fail("密码错误");
        }
        return signedIn(signIn(d), "登录成功");
    }

    private JsonObject forgetPassword(String phone, String code, String newPassword) {
        Doctor d = phone == null ? null : doctors.get(phone);
        if (d == null) {
            return fail("该手机号尚未注册");
        }
        if (isEmpty(newPassword)) {
            return fail("请输入新密码");
        }
        String error = useCode(phone, code);
        if (error != null) {
            return fail(error);
        }
        setPassword(d, newPassword);
        signOut(d);
        return ok("密码重置成功");
    }

    /** The app sends username and no access_token here; a token, when sent, must be valid. */
    private JsonObject changePassword(Map<String, String> p) {
        String token = p.get("access_token");
        Doctor d = token != null ? tokens.get(token) : doctors.get(String.valueOf(p.get("username")));
        if (d == null) {
            return token != null ? tokenInvalid() : fail("账号不存在");
        }
        if (d.password == null || !d.password.equalsIgnoreCase(p.get("oldPassword"))) {
            return fail("原密码错误");
        }
        if (isEmpty(p.get("newPassword"))) {
            return fail("请输入新密码");
        }
        setPassword(d, p.get("newPassword"));
        return ok("密码修改成功");
    }

    /** push/pending?alias=PHONE: the doctor's queued pushes, then an empty queue (see push()). */
    private JsonObject pending(Doctor d) {
        JsonArray list = new JsonArray();
        if (d != null) {
            d.pushes.forEach(list::add);
            d.pushes.clear();
        }
        JsonObject o = ok("获取成功");
        o.add("pushes", list);
        return o;
    }

    // ---- state

    /**
     * Queues a JPush notification for the doctor's device (alias = their phone), fetched by the JPush
     * stand-in through GET http://api.vendor.example/app/push/pending?alias=PHONE, which answers
     * {"success":true,"status":1,"statusZH":"获取成功","pushes":[{"title":"新订单","alert":"您有新的订单，请及时处理",
     * "extras":{"pushType":14,"orderId":"ORDER_SN"}}]} (oldest first) and empties the queue; "extras" is what
     * JPushReceiver reads as EXTRA_EXTRA (pushType 14: a new order).
     */
    void push(Doctor d, int type, String orderSn, String title, String alert) {
        JsonObject extras = new JsonObject(), e = new JsonObject();
        extras.addProperty("pushType", type);
        extras.addProperty("orderId", orderSn);
        e.addProperty("title", title);
        e.addProperty("alert", alert);
        e.add("extras", extras);
        d.pushes.add(e);
    }

    /** The signed-in doctor for the request's access_token, or null (answer tokenInvalid()). */
    Doctor auth(Map<String, String> p) {
        String token = p.get("access_token");
        return token == null ? null : tokens.get(token);
    }

    /** By sn, id or phone. */
    Doctor find(String key) {
        for (Doctor d : doctors.values()) {
            if (d.sn.equals(key) || d.doctorId.equals(key) || d.username.equals(key)) {
                return d;
            }
        }
        return null;
    }

    /** Every new account comes with patients and orders in each state (OrderApi.seed). */
    Doctor newDoctor(String phone, String password) {
        Doctor d = new Doctor();
        d.doctorId = String.valueOf(nextId++);
        d.sn = "YS" + d.doctorId;
        d.username = phone;
        setPassword(d, password);
        doctors.put(phone, d);
        orders.seed(d);
        return d;
    }

    static void setPassword(Doctor d, String password) {
        d.password = password;
        d.isPassword = password == null ? "0" : "1";
    }

    /** A new token; the previous one stops working (status -1011 on the other device). */
    Doctor signIn(Doctor d) {
        tokens.remove(d.accessToken);
        d.accessToken = UUID.randomUUID().toString().replace("-", "");
        tokens.put(d.accessToken, d);
        return d;
    }

    void signOut(Doctor d) {
        tokens.remove(d.accessToken);
        d.accessToken = null;
    }

    String useCode(String phone, String code) {
        SmsCode c = codes.get(phone);
        if (c == null || c.used || isEmpty(code) || !c.code.equals(code)) {
            return "验证码错误";
        }
        if (System.currentTimeMillis() - c.sentAt > CODE_LIFETIME) {
            return "验证码已过期，请重新获取";
        }
        c.used = true;
        return null;
    }

    // ---- envelope: {"success":..,"status":..,"statusZH":..} plus the endpoint's fields

    JsonObject signedIn(Doctor d, String message) {
        JsonObject o = ok(message);
        o.add("appDoctor", gson.toJsonTree(d));
        return o;
    }

    static JsonObject envelope(boolean success, int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("status", status);
        o.addProperty("statusZH", message);
        return o;
    }

    static JsonObject ok(String message) {
        return envelope(true, 1, message);
    }

    static JsonObject fail(String message) {
        return envelope(false, 0, message);
    }

    static JsonObject tokenInvalid() {
        return envelope(false, -1011, "您的账户在另一台设备上登录");
    }

    // ---- helpers

    /** Compares dotted version names by their numbers: "1.0.10" is newer than "1.0.9". */
    private static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = number(i < x.length ? x[i] : "") - number(i < y.length ? y[i] : "");
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (isEmpty(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
