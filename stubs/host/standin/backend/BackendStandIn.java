// Stand-in for the app's backend: the HTTP API behind the *ApiService Retrofit interfaces, served on 127.0.0.1.
// It keeps accounts, sessions, captcha codes, devices, shares, custom programs, collections, massage records,
// health reports and the app update in memory and answers in the app's envelope {errCode, errMsg, data}.
package standin.backend;

import com.clj.fastble.standin.StandInChair;
import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.softap.SoftApChairStandIn;

/** The backend stand-in: start() serves it and points RetrofitManager at it; the public methods let tests seed and read its state. */
public final class BackendStandIn {
    public static final String BASE_URL_PROPERTY = "ogawaworld.baseUrl";
    public static final String TOKEN_HEADER = "token";
    public static final String EXPIRED = "E0300";
    public static final String CHAIR_TYPE = "EC-628Y2-OGU";
    public static final String WIFI_TYPE = "EC-W100-OGU";
    private static final String OXYGEN = "\u8840\u6c27\u9971\u548c\u5ea6", PULSE = "\u8109\u7387";
    private static final String[] DEVICE_FIELDS = {"name", "bluetoothName", "androidUuid", "readUuid", "writerUuid", "peripheralUuid", "iosUuid", "label"};
    private static final String[] TYPE_FIELDS = {"imageSrc", "typeCode", "typeName", "netMethod", "wifiRules", "controlType", "h5Path", "categoryId", "netTips", "netImg"};
    private static final String[] PAIN_FIELDS = {"neck", "shoulder", "shoulderOut", "shoulderBone", "back", "waist"};
    private static final int[] PAIN_IDS = {11, 12, 32, 13, 14, 15}, RECOMMEND_IDS = {11, 13, 14, 15};
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mP8/x8AAwMCAO+ip1sAAAAASUVORK5CYII=");

    private interface Api { JsonElement call(Req r) throws Exception; }

    private static final class Route {
        final String method; final Pattern path; final boolean auth; final Api api;
        Route(String method, String path, boolean auth, Api api) { this.method = method; this.path = Pattern.compile(path); this.auth = auth; this.api = api; }
    }

    private static final class Fail extends RuntimeException {
        final String code;
        Fail(String code, String message) { super(message); this.code = code; }
    }

    private static final class Req {
        Matcher m; User user; final Map<String, String> query = new HashMap<>(); JsonObject body = new JsonObject();
        String q(String k) { String v = query.get(k); return v == null || v.isEmpty() ? null : v; }
        String s(String k) { return str(body, k); }
        String need(String k) {
            String v = s(k) != null ? s(k) : q(k);
            if (v == null || v.trim().isEmpty()) throw new Fail("E0400", k + " is required");
            return v.trim();
        }
    }

    private static final class User {
        final int id; final String email; String password; final JsonObject info = new JsonObject(); final long created = System.currentTimeMillis();
        User(int id, String email, String password) { this.id = id; this.email = email; this.password = password; info.addProperty("nickName", email.substring(0, Math.max(0, email.indexOf('@')))); }
    }

    private static final class Device {
        final int id; final String sn; String typeCode; boolean online = true;
        Device(int id, String sn, String typeCode) { this.id = id; this.sn = sn; this.typeCode = typeCode; }
    }

    private static final class Bound {
        final int id; final User user; final Device device; final Bound source; final JsonObject props = new JsonObject(); int enable = 1; final long created = System.currentTimeMillis();
        Bound(int id, User user, Device device, Bound source) { this.id = id; this.user = user; this.device = device; this.source = source; }
    }

    private static final class Share {
        final int id; final Bound from; final User to; int status; final long created = System.currentTimeMillis();
        Share(int id, Bound from, User to) { this.id = id; this.from = from; this.to = to; }
    }

    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, String> macs = new HashMap<>();
    private final List<Bound> bound = new ArrayList<>();
    private final List<Share> shares = new ArrayList<>();
    private final Map<String, List<JsonObject>> held = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> calls = new ArrayList<>();
    private final JsonArray categories = new JsonArray(), types = new JsonArray();
    private final Random random = new Random();
    private int seq = 1000;
    private int latestCode = 1044100104;
    private String latestName = "1.0.1", notice = "", apk;
    private boolean force;
    private HttpServer server;
    private String base = "";

    public BackendStandIn() {
        on("POST", "/api/uac/v1/user/login", false, this::login);
        on("POST", "/api/uac/v1/user/register", false, this::register);
        on("GET", "/api/uac/v1/user/isRegister", false, r -> new JsonPrimitive(users.containsKey(key(r.need("mobile")))));
        on("GET", "/api/uac/v1/user/captcha", false, this::captcha);
        on("POST", "/api/uac/v1/user/password/set", true, r -> { r.user.password = password(r.need("password")); return ok(); });
        on("POST", "/api/uac/v1/user/password/change", true, this::changePassword);
        on("POST", "/api/uac/v1/user/password", false, this::resetPassword);
        on("DELETE", "/api/uac/v1/user/delete", true, this::unregister);
        on("POST", "/api/app/v1/feedbacks", true, this::feedback);
        on("GET", "/api/uac/v1/userInfos/(\\d+)", true, r -> info(byId(r.m.group(1), null)));
        on("PUT", "/api/uac/v1/userInfos", true, this::editInfo);
        on("GET", "/api/deviceService/v1/deviceShare", true, r -> messages(r.user));
        on("PUT", "/api/deviceService/v1/deviceShare", true, this::answerShare);
        on("POST", "/api/deviceService/v1/deviceShare", true, this::share);
        on("GET", "/api/deviceService/v1/deviceShare/shared", true, this::sharedOut);
        on("PUT", "/api/deviceService/v1/deviceShare/shared", true, this::setShared);
        on("PUT", "/api/deviceService/v1/userDevices", true, this::bind);
        on("PUT", "/api/deviceService/v1/userDevices/(\\d+)", true, this::modifyDevice);
        on("DELETE", "/api/deviceService/v1/userDevices/deviceIds", true, this::deleteDevices);
        on("GET", "/api/deviceService/v1/userDevices/devices", true, r -> userDevices(r.user));
        on("GET", "/api/deviceService/v1/devices/([^/]+)", false, this::checkDevice);
        on("GET", "/api/deviceService/v1/category", false, r -> categories.deepCopy());
        on("GET", "/api/deviceService/v1/deviceTypes", false, this::deviceTypes);
        on("GET", "/api/deviceService/v1/deviceTypes/search", false, this::searchTypes);
        on("GET", "/api/commonApp/v1/sentence", false, r -> sentence());
        on("GET", "/api/device-gw/v1/chair/status", false, this::chairStatus);
        on("POST", "/api/programService/v1/records/(\\d+)", true, this::commitRecord);
        on("GET", "/api/programService/v1/records", true, this::records);
        on("GET", "/api/programService/v1/healthCheck/heartRate", true, r -> new JsonPrimitive(basicInfo(r.user)));
        on("POST", "/api/programService/v1/healthCheck/fatigue", true, this::fatigue);
        on("POST", "/api/recommendationService/v1/recommendation/smart", true, this::recommend);
        on("GET", "/api/programService/v1/healthCheck/(\\d+)/healthInfos", true, this::healthInfos);
        on("GET", "/api/programService/v1/customPrograms", true, r -> sorted(mine("customPrograms", r.user, r.q("typeCode")), "sort"));
        on("POST", "/api/programService/v1/customPrograms", true, this::createCustom);
        on("PUT", "/api/programService/v1/customPrograms", true, this::updateCustom);
        on("DELETE", "/api/programService/v1/customPrograms", true, this::deleteCustom);
        on("GET", "/api/collectionService/v1/collections", true, this::collections);
        on("POST", "/api/collectionService/v1/collections", true, this::collect);
        on("DELETE", "/api/collectionService/v1/collections", true, this::cancelCollect);
        on("POST", "/api/app/v1/versions/check", false, this::checkUpdate);
        files.put("device.png", PNG);
        registerChair(StandInChair.serialNumber, CHAIR_TYPE);
        registerChair(SoftApChairStandIn.SERIAL_NUMBER, CHAIR_TYPE);
        publishUpdate(latestCode, latestName, "", false, "OGAWAWORLD-APK".getBytes(StandardCharsets.UTF_8));
    }

    /** Serves on an ephemeral port of 127.0.0.1, sets the base-URL property and returns the base URL. */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        if (types.size() == 0) catalogue();
        System.setProperty(BASE_URL_PROPERTY, base);
        return base;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (base.equals(System.getProperty(BASE_URL_PROPERTY))) System.clearProperty(BASE_URL_PROPERTY);
        server = null;
    }

    public synchronized String baseUrl() { return base; }

    /** Creates an account; a null password makes one that only logs in by e-mail code. */
    public synchronized int registerUser(String email, String password) { return newUser(key(email), password).id; }

    /** Issues a session token for a registered account, as a login would. */
    public synchronized String login(String email) { return session(users.get(key(email))).get("token").getAsString(); }

    /** The code last issued for this address and type (register, login or reset), or null. */
    public synchronized String captcha(String email, String type) { return captchas.get(key(email) + "|" + type); }

    /** Makes a serial known as a chair of the given type; a null type makes it unknown (findDevice 0). */
    public synchronized void registerChair(String sn, String typeCode) { device(sn).typeCode = typeCode; }

    /** Maps a Wi-Fi chair's MAC to its serial for GET chair/status. */
    public synchronized void registerWifiChair(String mac, String sn) { macs.put(mac(mac), sn); }

    public synchronized void setOnline(String sn, boolean online) { device(sn).online = online; }

    /** Makes this release the newest one that checkUpdate offers and the file it serves. */
    public synchronized void publishUpdate(int versionCode, String versionName, String notice, boolean force, byte[] file) {
        latestCode = versionCode; latestName = versionName; this.notice = notice; this.force = force;
        apk = "ogawaworld-" + versionName + ".apk";
        files.put(apk, file);
    }

    /** Forgets every session token, so the next call that needs one gets E0300. */
    public synchronized void expireSessions() { tokens.clear(); }

    /** The account's UserInfoBean as the app reads it, with "password" added; null if not registered. */
    public synchronized JsonObject account(String email) {
        User u = users.get(key(email));
        if (u == null) return null;
        JsonObject o = info(u);
        o.addProperty("password", u.password);
        return o;
    }

    /** The account's device list as GET userDevices/devices returns it. */
    public synchronized JsonArray devices(String email) { return userDevices(users.get(key(email))); }

    /** Pending share messages for this account. */
    public synchronized JsonArray shareMessages(String email) { return messages(users.get(key(email))); }

    /** What the account holds of: records, collections, customPrograms, healthInfos, feedbacks. */
    public synchronized JsonArray held(String kind, String email) { return mine(kind, users.get(key(email)), null); }

    /** Adds an item of that kind to the account, as an earlier upload would have (createTime defaults to now). */
    public synchronized void hold(String kind, String email, JsonObject item) { add(kind, users.get(key(email)), item.deepCopy()); }

    /** Every request served so far, as "METHOD /path". */
    public synchronized List<String> calls() { return new ArrayList<>(calls); }

    private void on(String method, String path, boolean auth, Api api) { routes.add(new Route(method, path, auth, api)); }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        calls.add(method + " " + path);
        byte[] out;
        if (path.startsWith("/files/")) {
            out = files.get(path.substring(7));
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".apk") ? "application/vnd.android.package-archive" : path.endsWith(".png") ? "image/png" : "image/jpeg");
        } else {
            out = gson.toJson(answer(ex, method, path)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null || out.length == 0 ? -1 : out.length);
        if (out != null && out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject answer(HttpExchange ex, String method, String path) {
        JsonObject envelope = new JsonObject();
        try {
            Req r = new Req();
            Route hit = null;
            for (Route route : routes) {
                if (route.method.equals(method) && (r.m = route.path.matcher(path)).matches()) { hit = route; break; }
            }
            if (hit == null) throw new Fail("E0404", "no such endpoint: " + method + " " + path);
            parse(r.query, ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                Map<String, String> form = new HashMap<>();
                parse(form, text);
                form.forEach(r.body::addProperty);
            } else if (text.startsWith("{")) {
                r.body = JsonParser.parseString(text).getAsJsonObject();
            }
            r.user = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst(TOKEN_HEADER)));
            if (hit.auth && r.user == null) throw new Fail(EXPIRED, "Login expired, please log in again");
            JsonElement data = hit.api.call(r);
            envelope.addProperty("errCode", "0");
            envelope.addProperty("errMsg", "");
            if (data != null) envelope.add("data", data);
        } catch (Fail f) {
            envelope.addProperty("errCode", f.code);
            envelope.addProperty("errMsg", f.getMessage());
        } catch (Exception e) {
            envelope.addProperty("errCode", "E0400");
            envelope.addProperty("errMsg", "Bad request: " + e);
        }
        return envelope;
    }

    private JsonElement login(Req r) {
        String email = key(r.need("userName")), type = r.need("loginType");
        User u = users.get(email);
        if (type.equals("emailCaptcha")) {
            useCaptcha(email, "login", r.s("captcha"));
            if (u == null) u = newUser(email, null);
        } else if (!type.equals("email")) {
            throw new Fail("E0400", "Unknown login type " + type);
        } else if (u == null || u.password == null || !u.password.equals(r.s("password"))) {
            throw new Fail("E0401", "Wrong e-mail address or password");
        }
        return session(u);
    }

    private JsonElement register(Req r) {
        String email = key(r.need("userName")), psw = password(r.need("password"));
        if (users.containsKey(email)) throw new Fail("E0409", "This e-mail address is already registered");
        useCaptcha(email, "register", r.s("captcha"));
        return session(newUser(email, psw));
    }

    private JsonElement captcha(Req r) {
        String email = key(r.need("email")), type = r.need("type");
        if (!Arrays.asList("register", "login", "reset").contains(type)) throw new Fail("E0400", "Unknown code type " + type);
        if (type.equals("register") && users.containsKey(email)) throw new Fail("E0409", "This e-mail address is already registered");
        if (type.equals("reset") && !users.containsKey(email)) throw new Fail("E0404", "This e-mail address is not registered");
        captchas.put(email + "|" + type, String.format("%06d", random.nextInt(1_000_000)));
        return new JsonPrimitive("");
    }

    private JsonElement changePassword(Req r) {
        if (r.user.password != null && !r.user.password.equals(r.s("oldPassword"))) throw new Fail("E0401", "The old password is wrong");
        r.user.password = password(r.need("password"));
        return ok();
    }

    private JsonElement resetPassword(Req r) {
        String email = key(r.need("account")), psw = password(r.need("newPassword"));
        User u = users.get(email);
        if (u == null) throw new Fail("E0404", "This e-mail address is not registered");
        useCaptcha(email, r.s("type") == null ? "reset" : r.s("type"), r.s("captcha"));
        u.password = psw;
        return ok();
    }

    private JsonElement unregister(Req r) {
        User u = r.user;
        users.values().remove(u);
        tokens.values().removeIf(x -> x == u);
        bound.removeIf(b -> b.user == u || b.source != null && b.source.user == u);
        shares.removeIf(s -> s.to == u || s.from.user == u);
        held.values().forEach(list -> list.removeIf(o -> o.get("userId").getAsInt() == u.id));
        return null;
    }

    private JsonElement feedback(Req r) {
        r.need("content");
        return add("feedbacks", r.user, r.body.deepCopy());
    }

    private JsonElement editInfo(Req r) {
        User u = r.user;
        if (r.s("userId") != null && !r.s("userId").equals(String.valueOf(u.id))) throw new Fail("E0403", "Cannot edit another user's information");
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            if (e.getValue().isJsonNull() || e.getKey().equals("userId")) continue;
            String k = e.getKey(), v = e.getValue().getAsString();
            switch (k) {
                case "image": u.info.addProperty("avatar", store("avatar-" + u.id + "-" + ++seq + ".jpg", Base64.getMimeDecoder().decode(v))); break;
                case "sex": case "tolerance": u.info.addProperty(k, Integer.parseInt(v)); break;
                case "birthDate": u.info.addProperty(k, Long.parseLong(v)); break;
                case "nickName": case "height": case "weight": case "massageExperience": u.info.addProperty(k, v); break;
                default: throw new Fail("E0400", "Unknown field " + k);
            }
        }
        return info(u);
    }

    private JsonElement answerShare(Req r) {
        String id = r.need("id"), status = r.need("status");
        Share s = shares.stream().filter(x -> String.valueOf(x.id).equals(id) && x.to == r.user && x.status == 0).findFirst()
                .orElseThrow(() -> new Fail("E0404", "No such share message"));
        if (!status.equals("1") && !status.equals("2")) throw new Fail("E0400", "Unknown status " + status);
        s.status = Integer.parseInt(status);
        if (s.status == 1) bound.add(new Bound(++seq, r.user, s.from.device, s.from));
        return new JsonObject();
    }

    private JsonElement share(Req r) {
        Bound b = own(r.user, devices.get(r.need("sn")));
        User to = users.get(key(r.need("userName")));
        if (b == null) throw new Fail("E0404", "This device is not bound to your account");
        if (to == null) throw new Fail("E0404", "No account is registered with this e-mail address");
        if (to == r.user) throw new Fail("E0400", "A device cannot be shared with yourself");
        if (shares.stream().anyMatch(s -> s.from == b && s.to == to && s.status == 0) || bound.stream().anyMatch(x -> x.source == b && x.user == to)) {
            throw new Fail("E0409", "This device is already shared with this account");
        }
        shares.add(new Share(++seq, b, to));
        return new JsonObject();
    }

    private JsonElement sharedOut(Req r) {
        JsonArray a = new JsonArray();
        for (Bound x : bound) {
            if (x.source == null || x.source.user != r.user) continue;
            a.add(obj("userDeviceId", x.id, "userId", x.user.id, "userName", x.user.email, "sn", x.device.sn, "typeName", type(x.device.typeCode).get("typeName"), "status", x.enable));
        }
        return a;
    }

    private JsonElement setShared(Req r) {
        int id = Integer.parseInt(r.need("userDeviceId"));
        Bound x = bound.stream().filter(b -> b.id == id && b.source != null && b.source.user == r.user).findFirst()
                .orElseThrow(() -> new Fail("E0404", "No such shared device"));
        x.enable = Integer.parseInt(r.need("status"));
        return ok();
    }

    private JsonElement bind(Req r) {
        Device d = device(r.need("sn"));
        if (d.typeCode == null) throw new Fail("E0404", "Unknown device " + d.sn);
        if (bound.stream().anyMatch(b -> b.device == d && b.source == null && b.user != r.user)) throw new Fail("E0409", "This device is bound to another account");
        Bound b = own(r.user, d);
        if (b == null) bound.add(b = new Bound(++seq, r.user, d, null));
        edit(b, r.body);
        return obj("id", b.id, "deviceId", d.id);
    }

    private JsonElement modifyDevice(Req r) {
        int path = Integer.parseInt(r.m.group(1));
        Integer id = r.s("id") == null ? null : Integer.valueOf(r.s("id"));
        Bound b = bound.stream().filter(x -> x.user == r.user && (id != null ? x.id == id : x.id == path || x.device.id == path)).findFirst()
                .orElseThrow(() -> new Fail("E0404", "No such device in your list"));
        edit(b, r.body);
        return ok();
    }

    private JsonElement deleteDevices(Req r) {
        Set<Integer> ids = new HashSet<>();
        if (r.body.has("deviceIds")) r.body.getAsJsonArray("deviceIds").forEach(e -> ids.add(e.getAsInt()));
        if (ids.isEmpty()) throw new Fail("E0400", "deviceIds is required");
        for (Bound b : new ArrayList<>(bound)) {
            if (b.user == r.user && ids.contains(b.device.id)) {
                bound.removeIf(x -> x == b || x.source == b);
                shares.removeIf(s -> s.from == b);
            }
        }
        return ok();
    }

    private JsonElement checkDevice(Req r) {
        Device d = device(r.m.group(1));
        return obj("findDevice", d.typeCode == null ? 0 : 1, "deviceTypeCode", d.typeCode == null ? "" : d.typeCode);
    }

    private JsonElement deviceTypes(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement t : types) if (t.getAsJsonObject().get("categoryId").getAsString().equals(r.q("categoryId"))) a.add(t.deepCopy());
        return a;
    }

    private JsonElement searchTypes(Req r) {
        String name = r.q("name") == null ? "" : r.q("name").toLowerCase(Locale.ROOT);
        JsonArray a = new JsonArray();
        for (JsonElement t : types) {
            JsonObject o = t.getAsJsonObject();
            if ((str(o, "typeName") + " " + str(o, "typeCode")).toLowerCase(Locale.ROOT).contains(name)) a.add(o.deepCopy());
        }
        return a;
    }

    private JsonElement sentence() {
        long now = System.currentTimeMillis();
        return obj("id", 1, "sentenceTimeId", 1, "content", "A relaxed body is a clear mind.", "createTime", now, "updateTime", now);
    }

    private JsonElement chairStatus(Req r) {
        String param = r.need("param"), sn = param;
        if ("1".equals(r.q("isMac"))) {
            String mac = mac(param);
            sn = macs.computeIfAbsent(mac, m -> "WF" + m + "000".substring(0, Math.max(0, 15 - m.length())));
            if (!devices.containsKey(sn)) devices.put(sn, new Device(++seq, sn, WIFI_TYPE));
        }
        return obj("cmd", "status", "code", "0", "sn", sn);
    }

    private JsonElement commitRecord(Req r) {
        JsonObject p = r.body.getAsJsonObject("program"), rec = new JsonObject();
        if (p == null || str(p, "startTime") == null) throw new Fail("E0400", "program.startTime is required");
        rec.add("typeCode", r.body.get("typeCode"));
        rec.add("sn", r.body.get("sn"));
        for (String k : new String[]{"programName", "command", "duration", "startTime", "endTime"}) rec.add(k, p.get(k));
        add("records", r.user, rec);
        return null;
    }

    private JsonElement records(Req r) {
        String from = r.q("startTime"), to = r.q("endTime"), first = null;
        int size = r.q("size") == null ? 6 : Integer.parseInt(r.q("size")), total = 0;
        Map<String, Integer> seconds = new HashMap<>();
        Set<String> days = new HashSet<>();
        for (JsonElement e : mine("records", r.user, r.q("typeCode"))) {
            JsonObject x = e.getAsJsonObject();
            String start = str(x, "startTime").replace('-', '/'), month = start.substring(0, 7).replace('/', '-');
            if (first == null || start.substring(0, 4).compareTo(first) < 0) first = start.substring(0, 4);
            if (from != null && month.compareTo(from) < 0 || to != null && month.compareTo(to) > 0) continue;
            int d = num(x, "duration", 0);
            total += d;
            days.add(start.substring(0, 10));
            seconds.merge(String.valueOf(str(x, "programName")), d, Integer::sum);
        }
        JsonArray list = new JsonArray();
        seconds.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(size)
                .forEach(en -> list.add(obj("_id", en.getKey(), "time", minutes(en.getValue()))));
        return obj("firstRecord", first == null ? "" : first, "dayNum", days.size(), "totalTime", minutes(total),
                "avg", days.isEmpty() ? 0 : minutes(total) / days.size(), "programList", list);
    }

    private JsonElement fatigue(Req r) {
        JsonObject health = r.body.getAsJsonObject("healthReport"), pain = r.body.getAsJsonObject("painReport");
        JsonObject rec = obj("typeCode", r.body.get("typeCode"), "sn", r.body.get("serialNo"), "bloodOxygen", 0, "pulseRate", 0);
        for (String f : PAIN_FIELDS) rec.addProperty(f, 0);
        if (health != null && health.has("list")) {
            for (JsonElement c : health.getAsJsonArray("list")) {
                if (!c.getAsJsonObject().has("list")) continue;
                for (JsonElement v : c.getAsJsonObject().getAsJsonArray("list")) {
                    String n = str(v.getAsJsonObject(), "name");
                    if (OXYGEN.equals(n) || PULSE.equals(n)) rec.addProperty(OXYGEN.equals(n) ? "bloodOxygen" : "pulseRate", num(v.getAsJsonObject(), "value", 0));
                }
            }
        }
        int sum = 0;
        if (pain != null && pain.has("painList")) {
            for (JsonElement e : pain.getAsJsonArray("painList")) {
                int part = indexOf(PAIN_IDS, num(e.getAsJsonObject(), "partId", 0)), v = num(e.getAsJsonObject(), "painIndex", 0);
                if (part >= 0) { rec.addProperty(PAIN_FIELDS[part], v); sum += v; }
            }
        }
        int result = sum == 0 ? 0 : Math.min(3, 1 + sum / 4);
        rec.addProperty("fatigued", result);
        add("healthInfos", r.user, rec);
        return obj("result", result, "reportId", rec.get("id"));
    }

    private JsonElement recommend(Req r) {
        JsonObject pain = r.body.getAsJsonObject("pain");
        int mask = 0, worst = 0;
        if (pain != null && pain.has("list")) {
            for (JsonElement e : pain.getAsJsonArray("list")) {
                int bit = indexOf(RECOMMEND_IDS, num(e.getAsJsonObject(), "partId", 0)), v = num(e.getAsJsonObject(), "painIndex", 0);
                if (bit >= 0 && v > 0) { mask |= 1 << bit; worst = Math.max(worst, v); }
            }
        }
        return new JsonPrimitive(String.format("%02X%02X", mask == 0 ? 0x0F : mask, Math.max(1, 3 - worst)));
    }

    private JsonElement healthInfos(Req r) {
        JsonArray list = sorted(mine("healthInfos", byId(r.m.group(1), r.user), r.q("typeCode")), "createTime");
        return list.size() == 0 ? new JsonObject() : obj("lastHealthInfo", list.get(list.size() - 1).deepCopy(), "healthInfoList", list);
    }

    private JsonElement createCustom(Req r) {
        String name = r.need("name"), command = r.need("command"), typeCode = r.s("typeCode");
        int sort = Integer.parseInt(r.need("sort"));
        JsonArray mine = mine("customPrograms", r.user, typeCode);
        for (JsonElement e : mine) {
            if (num(e.getAsJsonObject(), "sort", -1) == sort || name.equals(str(e.getAsJsonObject(), "name"))) throw new Fail("E0409", "A custom program with this name or place exists");
        }
        if (mine.size() >= 3) throw new Fail("E0400", "At most 3 custom programs");
        add("customPrograms", r.user, obj("typeCode", typeCode, "name", name, "command", command, "sort", sort));
        return ok();
    }

    private JsonElement updateCustom(Req r) {
        String name = r.need("name"), command = r.need("command"), sort = r.s("sort");
        JsonObject o = list("customPrograms").stream().filter(x -> x.get("userId").getAsInt() == r.user.id && same(x, "typeCode", r.s("typeCode"))
                && (sort != null ? sort.equals(str(x, "sort")) : name.equals(str(x, "name")))).findFirst()
                .orElseThrow(() -> new Fail("E0404", "No such custom program"));
        o.addProperty("name", name);
        o.addProperty("command", command);
        return ok();
    }

    private JsonElement deleteCustom(Req r) {
        String name = r.need("name");
        if (!list("customPrograms").removeIf(x -> x.get("userId").getAsInt() == r.user.id && same(x, "typeCode", r.q("typeCode")) && name.equals(str(x, "name")))) {
            throw new Fail("E0404", "No such custom program");
        }
        return null;
    }

    private JsonElement collections(Req r) {
        JsonArray all = mine("collections", r.user, r.q("typeCode")), page = new JsonArray();
        int rows = r.q("rows") == null ? 50 : Integer.parseInt(r.q("rows"));
        for (int i = 0; i < all.size() && i < rows; i++) page.add(all.get(i));
        return obj("list", page, "total", all.size());
    }

    private JsonElement collect(Req r) {
        String program = r.need("program"), typeCode = r.s("typeCode");
        int type = Integer.parseInt(r.need("type")), max = num(r.body, "maxCollection", 20);
        JsonArray mine = mine("collections", r.user, typeCode);
        for (JsonElement e : mine) if (program.equals(str(e.getAsJsonObject(), "program")) && num(e.getAsJsonObject(), "type", 0) == type) return null;
        if (mine.size() >= max) throw new Fail("E0400", "At most " + max + " collected programs");
        add("collections", r.user, obj("program", program, "programName", r.s("programName"), "type", type, "typeCode", typeCode));
        return null;
    }

    private JsonElement cancelCollect(Req r) {
        String id = r.q("programId"), program = r.q("program"), typeCode = r.q("typeCode"), type = r.q("type");
        List<JsonObject> list = list("collections");
        if (!list.removeIf(x -> x.get("userId").getAsInt() == r.user.id && (id != null ? id.equals(str(x, "id"))
                : program != null && program.equals(str(x, "program")) && same(x, "typeCode", typeCode) && String.valueOf(type).equals(str(x, "type"))))) {
            list.removeIf(x -> x.get("userId").getAsInt() == r.user.id && id == null && program != null && program.equals(str(x, "program")) && same(x, "typeCode", typeCode));
        }
        return null;
    }

    private JsonElement checkUpdate(Req r) throws Exception {
        long current;
        try { current = Long.parseLong(r.need("appversion")); } catch (NumberFormatException e) { current = 0; }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(files.get(apk))) md5.append(String.format("%02x", b));
        return obj("isupgrade", latestCode > current ? 1 : 0, "appversion", latestName, "isforce", force ? 1 : 0,
                "url", base + "files/" + apk, "notice", notice, "md5", md5.toString());
    }

    private void catalogue() {
        categories.add(category(1, "Massage chair", "massage_chair"));
        categories.add(category(2, "Smart massage chair (Wi-Fi)", "smart_chair"));
        types.add(type(1, 1, CHAIR_TYPE, "OGAWA 628Y2", "bluetooth", "OGAWA-628Y2", "", "native", "", "Turn on the chair and keep the phone near it."));
        types.add(type(2, 2, WIFI_TYPE, "OGAWA W100", "wifi", "", "OGAWATECH-WIFI", "h5", "/h5/" + WIFI_TYPE + "/index.html", "Hold the chair's Wi-Fi key for 5 seconds until the light flashes."));
    }

    private JsonObject category(int id, String name, String code) {
        long now = System.currentTimeMillis();
        return obj("id", id, "name", name, "code", code, "parentId", 0, "createTime", now, "updateTime", now);
    }

    private JsonObject type(int id, int categoryId, String code, String name, String netMethod, String bleRules, String wifiRules, String control, String h5, String tips) {
        return obj("id", id, "categoryId", categoryId, "imageSrc", base + "files/device.png", "typeName", name, "bluetoothRules", bleRules, "typeCode", code,
                "netMethod", netMethod, "wifiRules", wifiRules, "controlType", control, "h5Path", h5, "netTips", tips, "netImg", base + "files/device.png");
    }

    private JsonObject type(String code) {
        for (JsonElement t : types) if (str(t.getAsJsonObject(), "typeCode").equals(code)) return t.getAsJsonObject();
        JsonObject o = types.get(0).getAsJsonObject().deepCopy();
        o.addProperty("typeCode", code);
        o.addProperty("typeName", code);
        return o;
    }

    private JsonArray userDevices(User u) {
        JsonArray a = new JsonArray();
        for (Bound b : bound) {
            if (b.user != u) continue;
            JsonObject t = type(b.device.typeCode), c = categories.get(t.get("categoryId").getAsInt() - 1).getAsJsonObject();
            JsonObject o = obj("id", b.id, "deviceId", b.device.id, "sn", b.device.sn, "categoryName", c.get("name"), "categoryCode", c.get("code"));
            for (String k : TYPE_FIELDS) o.add(k, t.get(k));
            if (b.source != null) merge(o, b.source.props);
            merge(o, b.props);
            if (b.source != null) o.addProperty("quoteUserDeviceId", String.valueOf(b.source.id));
            a.add(merge(o, obj("connStatus", "wifi".equals(str(t, "netMethod")) && b.device.online ? 1 : 0, "createTime", b.created, "checked", false, "enable", b.enable)));
        }
        return a;
    }

    private JsonArray messages(User u) {
        JsonArray a = new JsonArray();
        for (Share s : shares) {
            if (s.to != u || s.status != 0) continue;
            JsonObject t = type(s.from.device.typeCode);
            String from = str(s.from.user.info, "nickName");
            a.add(obj("id", s.id, "sn", s.from.device.sn, "imgUrl", t.get("imageSrc"), "fromUserName", from == null || from.isEmpty() ? s.from.user.email : from,
                    "typeName", t.get("typeName"), "label", s.from.props.get("name"), "status", s.status, "createTime", s.created));
        }
        return a;
    }

    private JsonObject userBean(User u) {
        JsonObject o = obj("id", String.valueOf(u.id), "userName", u.email, "email", u.email, "platform", "OGAWAWORLD", "createTime", String.valueOf(u.created),
                "nickName", u.info.get("nickName"), "avatar", u.info.has("avatar") ? u.info.get("avatar") : "");
        for (String k : new String[]{"mobile", "countryCode", "sex", "birthDate", "country", "province", "city", "address"}) o.addProperty(k, "");
        return o;
    }

    private JsonObject info(User u) {
        return merge(u.info.deepCopy(), obj("userId", String.valueOf(u.id), "email", u.email, "isQuestionComplete", false));
    }

    private String basicInfo(User u) {
        JsonObject i = u.info;
        int age = i.has("birthDate") ? Period.between(Instant.ofEpochMilli(i.get("birthDate").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate(), LocalDate.now()).getYears() : 30;
        int[] v = {num(i, "sex", 1), age, num(i, "height", 170), num(i, "weight", 60), num(i, "tolerance", 2), 0};
        StringBuilder sb = new StringBuilder();
        for (int x : v) sb.append(String.format("%02X", Math.max(0, Math.min(255, x))));
        return sb.toString();
    }

    private JsonObject session(User u) {
        if (u == null) throw new Fail("E0404", "This e-mail address is not registered");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return obj("token", token, "firstLogin", u.password == null, "user", userBean(u));
    }

    private User newUser(String email, String password) {
        if (users.containsKey(email)) throw new Fail("E0409", "This e-mail address is already registered");
        User u = new User(++seq, email, password);
        users.put(email, u);
        return u;
    }

    private User byId(String id, User fallback) {
        for (User u : users.values()) if (String.valueOf(u.id).equals(id)) return u;
        if (fallback != null) return fallback;
        throw new Fail("E0404", "No such user " + id);
    }

    private void useCaptcha(String email, String type, String code) {
        if (code == null || !code.equals(captchas.get(email + "|" + type))) throw new Fail("E0401", "Wrong verification code");
        captchas.remove(email + "|" + type);
    }

    /** A serial not registered yet is unknown (no type) until registerChair gives it one. */
    private Device device(String sn) { return devices.computeIfAbsent(sn, s -> new Device(++seq, s, null)); }

    private Bound own(User u, Device d) {
        for (Bound b : bound) if (b.user == u && b.device == d && b.source == null) return b;
        return null;
    }

    private void edit(Bound b, JsonObject body) {
        for (String k : DEVICE_FIELDS) if (body.has(k) && !body.get(k).isJsonNull()) b.props.add(k, body.get(k));
    }

    private String store(String name, byte[] bytes) {
        files.put(name, bytes);
        return base + "files/" + name;
    }

    private List<JsonObject> list(String kind) { return held.computeIfAbsent(kind, k -> new ArrayList<>()); }

    private JsonObject add(String kind, User u, JsonObject o) {
        o.addProperty("id", ++seq);
        o.addProperty("userId", u.id);
        if (!o.has("createTime")) o.addProperty("createTime", System.currentTimeMillis());
        list(kind).add(o);
        return o;
    }

    private JsonArray mine(String kind, User u, String typeCode) {
        JsonArray a = new JsonArray();
        if (u != null) for (JsonObject o : list(kind)) if (o.get("userId").getAsInt() == u.id && same(o, "typeCode", typeCode)) a.add(o.deepCopy());
        return a;
    }

    private static JsonArray sorted(JsonArray a, String by) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        l.sort(Comparator.comparingLong(e -> e.getAsJsonObject().get(by).getAsLong()));
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return into;
    }

    private static boolean same(JsonObject o, String k, String wanted) { return wanted == null || wanted.equals(str(o, k)); }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String k, int fallback) {
        try { return (int) Float.parseFloat(str(o, k)); } catch (RuntimeException e) { return fallback; }
    }

    private static int minutes(int seconds) { return (seconds + 59) / 60; }

    private static String password(String p) {
        if (p.length() < 6) throw new Fail("E0400", "The password must have at least 6 characters");
        return p;
    }

    private static String key(String email) { return email.trim().toLowerCase(Locale.ROOT); }

    private static String mac(String mac) { return mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.ROOT); }

    private static JsonPrimitive ok() { return new JsonPrimitive("OK"); }

    private static int indexOf(int[] a, int v) {
        for (int i = 0; i < a.length; i++) if (a[i] == v) return i;
        return -1;
    }

    private static void parse(Map<String, String> into, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
