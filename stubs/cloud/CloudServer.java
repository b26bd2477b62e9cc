/*
 * Stand-in for the app's cloud server, the REST API behind libp.camera.http.HttpApi (accounts,
 * verification codes, devices with owners and shares, share messages, events, orders, versions).
 * It is the project's own, runs on this machine over TLS with the certificate UtilSSLValue pins
 * (stubs/cloud/cloud.p12), and keeps its state in memory. Requests and replies use the app's
 * UtilAes: bodies {"data": AES(json)}, query values AES, replies {code, data: AES(json), msg}.
 * Verification codes are not sent anywhere: the code is printed in this server's log.
 * Billing answers unpaid: orders are recorded and stay unpaid. Pushes (share, unshare, camera
 * events) go to pushService, which the push stand-in sets.
 * Settings (system properties): cloud.host (default localhost), cloud.port (8463),
 * cloud.keystore (stubs/cloud/cloud.p12), cloud.appVersion (newest app version, none by default),
 * cloud.h5 (the folder of H5 pages it publishes as the app's H5 package, stubs/cloud/h5),
 * cloud.firmware (type:version,... firmware offered per camera type, none by default),
 * cloud.seller (type:queue,... the customer-service queue of a camera type's seller, none by default).
 * It keeps SIM records for 4G cameras, serves help/QA.html and the cloud ad's pictures.
 */
package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import libp.camera.tool.UtilAes;

import okhttp3.internal.tls.OkHostnameVerifier;

public class CloudServer {

    static class Acc {
        long id, tAccessId;
        String phone = "", email = "", token = "", tAccessToken = "", avatarUrl = "", domainName;
        int delayPattern, isNewUserState;
        long delayTime;
        boolean logPush;
        transient String pass = "", pushToken = "";
        transient byte[] avatar;

        String account() { return phone.isEmpty() ? email : phone; }
    }

    static class Dev {
        long id, nid, lastCloudEndTime, lastLoginTime;
        String tid, devType = "", devName = "", iccid = "", password = "", productId = "", devToken;
        int tVersion = 1, netMode, platform, canBuyCloud = 1, ownership, isExtendedWarranty, freeCloud = 1;
        int splicing; // 1: a dual-lens (splicing) camera
        int isShowAds; // 1: the live view shows the cloud ad
        String freeContent = "7";
        transient boolean online = true;
    }

    // one account's place in a device: role 0 owner, 1 guest
    static class Link {
        long uid, did;
        int role, sort;
        String remark = "";
        JsonElement authConfig;
    }

    static class Event {
        long id, uid, did, createDate;
        int messType, recordType, recordLength;
        String imgUrl = "", devName = "";
    }

    static class Order {
        long id, uid, did, tStartTime, tEndTime, createTime;
        String csid, packageNumber, packageName, payPrice, payType, time, tid, iccid;
        int status; // 0 unpaid, 1 paid
    }

    // a 4G camera's SIM: its data packages are the starter one from activation, then each paid 4G order, one after another
    static class Sim {
        String iccid, region = "CN"; // the SIMs issued here are home-network ones (ICCID 8986...)
        long activated;
        final TreeMap<String, Double> usage = new TreeMap<>(); // day -> MB used
    }

    static class ShareMess {
        long id, hostUid, shareUid, did, createTime;
        String devName, hostAccount, authConfig;
        int status; // 0 waiting, 1 accepted, 2 refused
    }

    // a cloud recording the camera uploaded with an event: start/end in s, played as HLS from here
    static class Clip {
        String tid, videoURL, thumbnail;
        long start, end;
        int alarmType; // 0x1 motion (event 100), 0x20000 doorbell (104)
    }

    static class Code {
        String code;
        long sent;
    }

    static final Gson GSON = new Gson();
    static final long CODE_LIFE = 10 * 60 * 1000L, CODE_GAP = 60 * 1000L;
    // plans on sale: what the purchase page lists
    static final String[][] PLANS = {{"1", "C7M", "7-day cloud, 1 month", "¥15"}, {"2", "C30Y", "30-day cloud, 1 year", "¥298"}};
    // 4G data plans: id, package number, name, price, MB, days; the first is also the starter package of a new SIM
    static final String[][] SIM_PLANS = {{"11", "F1G30", "1 GB, 30 days", "¥10", "1024", "30"}, {"12", "F12G365", "12 GB, 1 year", "¥98", "12288", "365"}};
    private static CloudServer running;
    /** Where pushes go (push token, message json): the push stand-in sets it; until then they are logged. */
    public static BiConsumer<String, String> pushService = (token, json) -> log("push to " + token + ": " + json);
    /** Where a firmware upgrade goes (camera tid, version): the camera stand-in sets it; until then it is logged. */
    public static BiConsumer<String, String> firmwareService = (tid, version) -> log("upgrade " + tid + " to " + version);
    /** A camera's firmware as the camera reports it (tid): the camera stand-in sets it; until then none is known. */
    public static Function<String, String> firmwareOf = tid -> "";

    final String host = System.getProperty("cloud.host", "localhost");
    final AtomicLong ids = new AtomicLong(10000);
    final List<Acc> accs = new ArrayList<>();
    final List<Dev> devs = new ArrayList<>();
    final List<Link> links = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<ShareMess> shareMess = new ArrayList<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String[]> waitingBinds = new HashMap<>();
    final List<Clip> clips = new ArrayList<>();
    final Map<String, Sim> sims = new HashMap<>();
    final byte[] signKey = new SecureRandom().generateSeed(16);
    HttpsServer server;

    public static void main(String[] args) throws Exception {
        start(Integer.getInteger("cloud.port", 8463));
    }

    /**
     * Starts the stand-in on this machine's loopback at port (0: any free port) and returns it.
     * The JVM's default hostname verifier refuses every name; on Android the platform's default
     * is OkHttp's verifier, so the same one is set here for UtilHttp's default check.
     */
    public static synchronized CloudServer start(int port) throws Exception {
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        CloudServer s = new CloudServer();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pass = "changeit".toCharArray();
        try (FileInputStream in = new FileInputStream(System.getProperty("cloud.keystore", "stubs/cloud/cloud.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, new SecureRandom());
        // sets up the engine's tables now: under Robolectric, once Conscrypt is installed the JDK's can't
        ssl.createSSLEngine();
        // this machine trusts the stand-in's certificate as a phone trusts the real cloud's picture
        // hosts: the cloud ad is read with Glide, over the platform's default HttpsURLConnection
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext trust = SSLContext.getInstance("TLS");
        trust.init(null, tmf.getTrustManagers(), new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(trust.getSocketFactory());
        s.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.server.createContext("/", s::exchange);
        s.server.start();
        running = s;
        log("cloud stand-in on https://" + s.host + ":" + s.port());
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** For the camera stand-in: a Wi-Fi camera that read the app's QR code (uid, time) reports itself. */
    public static synchronized void deviceJoined(String uid, String time, long nid, String devType) {
        running.waitingBinds.put(uid + "/" + time, new String[]{String.valueOf(nid), devType});
    }

    /** For the camera stand-in: an event the camera uploads (messType 100, 104, 105 ...). */
    public static synchronized void addEvent(String tid, int messType, String imgUrl, int recordLength) {
        CloudServer s = running;
        for (Dev d : s.find(s.devs, d -> d.tid.equals(tid))) {
            if (recordLength > 0) { // the event's video goes to the cloud storage
                Clip c = new Clip();
                c.tid = tid;
                c.start = System.currentTimeMillis() / 1000;
                c.end = c.start + recordLength;
                c.videoURL = "cloud/" + tid + "/" + c.start;
                c.thumbnail = imgUrl;
                c.alarmType = messType == 104 ? 0x20000 : 0x1;
                s.clips.add(c);
            }
            for (Link l : s.find(s.links, l -> l.did == d.id)) {
                Event e = new Event();
                e.id = s.ids.incrementAndGet();
                e.uid = l.uid;
                e.did = d.id;
                e.devName = d.devName;
                e.createDate = System.currentTimeMillis() / 1000;
                e.messType = messType;
                e.recordType = messType;
                e.imgUrl = imgUrl;
                e.recordLength = recordLength;
                s.events.add(e);
                Acc a = s.one(s.accs, x -> x.id == l.uid);
                boolean quiet = a == null || a.delayPattern == -1 || a.delayTime > e.createDate || l.authConfig.getAsJsonObject().has("push")
                        && l.authConfig.getAsJsonObject().get("push").getAsInt() == 0;
                if (!quiet) s.push(a, Map.of("pushType", "EVENT", "messType", String.valueOf(messType), "did", b64(d.id),
                        "messImage", b64(imgUrl), "devName", d.devName));
            }
        }
    }

    /** For the camera stand-in: the camera's connection to the cloud came up or went down. */
    public static synchronized void setOnline(String tid, boolean online) {
        running.find(running.devs, d -> d.tid.equals(tid)).forEach(d -> d.online = online);
    }

    /** A 4G camera used this much mobile data (MB) today, as its SIM's carrier counts it (tests record it). */
    public static synchronized void addUsage(String tid, double mb) {
        Dev d = running.one(running.devs, x -> x.tid.equals(tid));
        running.sims.get(d.iccid).usage.merge(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()), mb, Double::sum);
    }

    static void log(String s) {
        System.out.println("[cloud] " + s);
    }

    <T> List<T> find(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    <T> T one(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).findFirst().orElse(null);
    }

    private void exchange(HttpExchange ex) {
        Object[] reply;
        try {
            Map<String, String> p = params(ex);
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("cloud/")) {
                clip(ex, path);
                return;
            }
            if (path.equals("help/QA.html") || path.matches("app_ads/cloud_ads_(en|cn)\\.png")) {
                byte[] b = path.startsWith("help/") ? Files.readAllBytes(new File("stubs/cloud", path).toPath()) : adPicture(path.contains("_cn"));
                ex.getResponseHeaders().set("Content-Type", path.startsWith("help/") ? "text/html; charset=utf-8" : "image/png");
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
                ex.close();
                return;
            }
            if (path.startsWith("avatar/") || path.equals("h5/h5.zip")) {
                Acc a = one(accs, x -> path.equals("avatar/" + x.id));
                byte[] b = path.startsWith("h5/") ? h5Zip() : a == null || a.avatar == null ? new byte[0] : a.avatar;
                ex.sendResponseHeaders(a == null && !path.startsWith("h5/") ? 404 : 200, b.length);
                ex.getResponseBody().write(b);
                ex.close();
                return;
            }
            String token = decrypt(ex.getRequestHeaders().getFirst("token"));
            synchronized (CloudServer.class) {
                Acc me = token == null || token.isEmpty() ? null : one(accs, a -> token.equals(a.token));
                reply = handle(ex.getRequestMethod() + " " + path, p, me);
            }
            log(ex.getRequestMethod() + " " + path + " " + p.keySet() + " -> " + reply[0]);
        } catch (Exception e) {
            log(ex.getRequestURI() + " failed: " + e);
            reply = new Object[]{-1, null, String.valueOf(e)};
        }
        try {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", reply[0]);
            body.put("data", reply[1] == null ? "" : UtilAes.encrypt(reply[1] instanceof String ? (String) reply[1] : GSON.toJson(reply[1])));
            body.put("msg", reply.length > 2 ? reply[2] : (int) reply[0] == 0 ? "success" : "error");
            byte[] b = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        } catch (Exception e) {
            log("reply failed: " + e);
        }
    }

    static String decrypt(String s) {
        if (s == null) return null;
        try {
            return UtilAes.decrypt(s);
        } catch (Exception e) {
            return s; // a value the caller sent in plain text
        }
    }

    // query values and the AES json of a {"data": ...} body, or the text parts of a multipart body
    private Map<String, String> params(HttpExchange ex) throws Exception {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String kv : q.split("&")) {
            String[] s = kv.split("=", 2);
            p.put(URLDecoder.decode(s[0], "UTF-8"), decrypt(s.length > 1 ? URLDecoder.decode(s[1], "UTF-8") : ""));
        }
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + type.replaceFirst(".*boundary=", ""))) {
                int gap = part.indexOf("\r\n\r\n");
                if (gap < 0) continue;
                String name = part.replaceFirst("(?s).*?name=\"([^\"]*)\".*", "$1");
                String value = part.substring(gap + 4, part.length() - 2);
                if (part.substring(0, gap).contains("filename=")) p.put("file", value);
                else p.put(name, decrypt(new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).replace("\"", "")));
            }
        } else if (raw.length > 0) {
            JsonObject body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement json = body.has("data") ? JsonParser.parseString(UtilAes.decrypt(body.get("data").getAsString())) : body;
            if (json != null && json.isJsonObject()) {
                JsonObject data = json.getAsJsonObject();
                for (String k : data.keySet())
                    p.put(k, data.get(k).isJsonPrimitive() ? data.get(k).getAsString() : data.get(k).toString());
            }
        }
        return p;
    }

    static Object[] r(int code, Object data) {
        return new Object[]{code, data};
    }

    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    Object[] handle(String call, Map<String, String> p, Acc me) throws Exception {
        switch (call) {
            case "GET v1/user/userRegion":
                return r(0, Map.of("serverDomain", host));
            case "POST v1/cloudService/sms_p":
                return sendCode(p.get("phone"));
            case "POST v1/cloudService/sms_e":
                return sendCode(p.get("email"));
            case "POST v1/user/user":
                return signInByCode(p.get("phone"), p.get("verify"), true);
            case "POST v1/user/user_e":
                return signInByCode(p.get("email"), p.get("verify"), false);
            case "GET v1/user/user":
            case "GET v1/user/user_e": {
                String account = call.endsWith("_e") ? p.get("email") : p.get("phone");
                Acc a = one(accs, x -> x.account().equals(account));
                if (a == null || a.pass.isEmpty() || !a.pass.equals(p.get("pass"))) return r(-4019, null);
                a.token = newToken();
                a.isNewUserState = 0;
                return r(0, a);
            }
            case "GET v1/appVersion/appversion": {
                String newest = System.getProperty("cloud.appVersion", "");
                if (newest.isEmpty() || newest.equals(p.get("cur_version"))) return r(0, null);
                return r(0, Map.of("verName", newest, "verForce", false, "showMall", false,
                        "upgradeInfo", GSON.toJson(Map.of("CN", "新版本 " + newest, "EN", "Version " + newest))));
            }
            case "GET v1/h5Version/getNewVersion":
                return r(0, Map.of("fileUrl", "https://" + host + ":" + port() + "/h5/h5.zip", "md5", md5(h5Zip())));
        }
        if (me == null) return new Object[]{-401, null, "token"};
        long uid = me.id;
        switch (call) {
            case "GET v1/user/user_t":
                return r(0, me);
            case "GET v1/user/user_out":
                me.token = "";
                return r(0, null);
            case "PUT v1/user/user":
                if (!codeOk(me.account(), p.get("verify"))) return r(-4012, null);
                me.pass = p.get("pass");
                return r(0, null);
            case "DELETE v1/user/unregister": {
                if (!codeOk(me.account(), p.get("verify"))) return r(-4012, null);
                for (Link l : find(links, l -> l.uid == uid && l.role == 0)) removeDevice(l.did);
                links.removeIf(l -> l.uid == uid);
                events.removeIf(e -> e.uid == uid);
                accs.remove(me);
                return r(0, null);
            }
            case "GET v1/user/getDisturbTime":
                return r(0, me);
            case "GET v1/user/setDisturbTime":
                me.delayPattern = (int) num(p.get("delayPattern"));
                me.delayTime = me.delayPattern > 0 ? System.currentTimeMillis() / 1000 + me.delayPattern : 0;
                return r(0, me);
            case "PUT v1/user/pushToken":
                String pushToken = p.getOrDefault("token", "");
                me.pushToken = pushToken.startsWith("{") ? JsonParser.parseString(pushToken).getAsJsonObject().get("umeng").getAsString() : pushToken;
                return r(0, null);
            case "POST v1/user/user_img":
                me.avatar = p.getOrDefault("file", "").getBytes(StandardCharsets.ISO_8859_1);
                me.avatarUrl = "https://" + host + ":" + port() + "/avatar/" + me.id;
                return r(0, me);
            case "POST v1/user/app_lp":
            case "POST v1/device/device_p_pos":
            case "POST v1/device/device_d_pos":
                log("received " + p.getOrDefault("file", "").length() + " bytes");
                return r(0, null);
            case "GET v1/device/devices":
                return r(0, userDevices(uid));
            case "PUT v1/device/device": {
                Dev d = myDevice(uid, p.get("did"), true);
                if (d == null) return r(-4041, null);
                d.devName = p.get("devName");
                return r(0, null);
            }
            case "DELETE v1/device/device": {
                Link l = one(links, x -> x.uid == uid && x.did == num(p.get("did")));
                if (l == null) return r(-4041, null);
                if (l.role == 0) removeDevice(l.did);
                else links.remove(l);
                return r(0, null);
            }
            case "PUT v1/device/sortForDevice": {
                List<Link> mine = find(links, l -> l.uid == uid);
                Link a = one(mine, l -> l.sort == num(p.get("startSort"))), b = one(mine, l -> l.sort == num(p.get("endSort")));
                if (a == null || b == null) return r(-1, null);
                a.sort = b.sort;
                b.sort = (int) num(p.get("startSort"));
                return r(0, null);
            }
            case "POST v2/device/bind_d_2": {
                String[] joined = waitingBinds.remove(p.get("uid") + "/" + p.get("time"));
                return joined == null ? r(0, null) : bind(me, num(joined[0]), joined[1]);
            }
            case "POST v1/device/bind_d_4g": {
                Object[] bound = bind(me, num(p.get("nid")), p.getOrDefault("devtype", ""));
                if ((int) bound[0] == 0) issueSim((Dev) bound[1]);
                return bound;
            }
            case "POST v1/device/bind_d_poe":
                return bind(me, num(p.get("nid")), p.getOrDefault("devtype", ""));
            case "POST v1/device/applyUnbind": {
                Dev d = one(devs, x -> x.nid == num(p.get("nid")));
                if (d == null) return r(-4022, null);
                Acc owner = owner(d.id);
                // the one asking proves the account with a code sent to it; the owner loses the camera
                if (owner == null || !codeOk(me.account(), p.get("verify"))) return r(-4012, null);
                removeDevice(d.id);
                return r(0, null);
            }
            case "POST v1/device/clearDeviceActiveCode":
                return r(0, null);
            case "PUT v1/device/set_device_pwd_by_oldpwd": {
                Dev d = myDevice(uid, p.get("did"), true);
                if (d == null) return r(-4041, null);
                if (!d.password.equals(p.getOrDefault("oldpwd", ""))) return r(-4019, null);
                d.password = p.getOrDefault("pwd", "");
                return r(0, null);
            }
            case "PUT v1/device/set_device_pwd_by_verify": {
                Dev d = myDevice(uid, p.get("did"), true);
                if (d == null) return r(-4041, null);
                if (!codeOk(me.account(), p.get("verify"))) return r(-4012, null);
                d.password = p.getOrDefault("pwd", "");
                return r(0, null);
            }
            case "POST v1/device/device_s": {
                Dev d = myDevice(uid, p.get("did"), true);
                if (d == null) return r(-4040, null);
                Acc guest = one(accs, a -> a.account().equals(p.get("account")));
                if (guest == null) return r(-4028, null);
                if (guest == me) return r(-4031, null);
                if (one(links, l -> l.uid == guest.id && l.did == d.id) != null) return r(-4037, null);
                ShareMess m = new ShareMess();
                m.id = ids.incrementAndGet();
                m.hostUid = uid;
                m.shareUid = guest.id;
                m.did = d.id;
                m.devName = d.devName;
                m.hostAccount = me.account();
                m.authConfig = p.get("authConfig");
                m.createTime = System.currentTimeMillis() / 1000;
                shareMess.add(m);
                push(guest, Map.of("pushType", "SHARE", "devName", b64(d.devName), "shareType", 0));
                return r(0, null);
            }
            case "GET v1/device/shares": {
                if (myDevice(uid, p.get("did"), true) == null) return r(-4040, null);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Link l : find(links, l -> l.did == num(p.get("did")) && l.role == 1))
                    list.add(userDevice(l, one(accs, a -> a.id == l.uid)));
                return r(0, list);
            }
            case "POST v1/device/device_us": {
                Acc guest = one(accs, a -> a.account().equals(p.get("account")));
                Dev d = myDevice(uid, p.get("did"), true);
                if (d == null || guest == null) return r(-4040, null);
                if (links.removeIf(l -> l.uid == guest.id && l.did == d.id))
                    push(guest, Map.of("pushType", "SHARE", "devName", b64(d.devName), "shareType", 1));
                return r(0, null);
            }
            case "PUT v1/device/updateAuthConfig":
            case "PUT v1/device/editShareDeviceRemark": {
                long guest = num(p.getOrDefault("shareUid", p.get("uid")));
                Link l = one(links, x -> x.uid == guest && x.did == num(p.get("did")) && x.role == 1);
                if (l == null || myDevice(uid, p.get("did"), true) == null) return r(-4040, null);
                if (p.containsKey("remark")) l.remark = p.get("remark");
                else l.authConfig = JsonParser.parseString(p.get("authConfig"));
                return r(0, null);
            }
            case "GET v1/shareMess/shareMess": {
                List<ShareMess> list = find(shareMess, m -> m.shareUid == uid || m.hostUid == uid);
                list.sort(Comparator.comparingLong((ShareMess m) -> m.createTime).reversed());
                int limit = (int) Math.max(1, num(p.get("limit"))), from = (int) Math.max(0, (num(p.get("page")) - 1) * limit);
                return r(0, list.subList(Math.min(from, list.size()), Math.min(from + limit, list.size())));
            }
            case "PUT v1/shareMess/shareMess": {
                ShareMess m = one(shareMess, x -> x.id == num(p.get("sid")) && x.shareUid == uid);
                if (m == null || m.status != 0) return r(-4032, null);
                Dev d = one(devs, x -> x.id == m.did);
                if (d == null) return r(-4038, null);
                m.status = (int) num(p.get("choose"));
                if (m.status != 1) return r(0, null);
                Link l = link(uid, d.id, 1);
                l.authConfig = JsonParser.parseString(m.authConfig == null ? "{}" : m.authConfig);
                return r(0, Map.of("tid", d.tid, "devToken", d.devToken));
            }
            case "GET v1/devMess/devMess": {
                List<Event> list = events(uid, p);
                int limit = (int) Math.max(1, num(p.get("limit"))), from = (int) Math.max(0, (num(p.get("page")) - 1) * limit);
                return r(0, list.subList(Math.min(from, list.size()), Math.min(from + limit, list.size())));
            }
            case "GET v1/devMess/devMessDates": {
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                TreeSet<Long> days = new TreeSet<>();
                for (Event e : events(uid, p)) {
                    try {
                        days.add(day.parse(day.format(e.createDate * 1000)).getTime() / 1000);
                    } catch (Exception ignored) {
                    }
                }
                return r(0, days);
            }
            case "POST v1/devMess/devMess": {
                for (JsonElement del : JsonParser.parseString(p.get("deleteStr")).getAsJsonArray()) {
                    JsonObject o = del.getAsJsonObject();
                    events.removeIf(e -> e.uid == uid && e.did == o.get("did").getAsLong() && e.createDate == o.get("createDate").getAsLong());
                }
                return r(0, null);
            }
            case "GET v2/cloudOrder/describeCloudStorageDate": {
                if (myDevice(uid, String.valueOf(deviceId(p.get("tid"))), false) == null) return r(-4041, null);
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                TreeSet<String> days = new TreeSet<>();
                for (Clip c : find(clips, c -> c.tid.equals(p.get("tid")))) days.add(day.format(c.start * 1000));
                return r(0, Map.of("Data", days));
            }
            case "GET v2/cloudOrder/describeCloudStorageEvents": {
                if (myDevice(uid, String.valueOf(deviceId(p.get("tid"))), false) == null) return r(-4041, null);
                List<Clip> list = find(clips, c -> c.tid.equals(p.get("tid")) && c.start >= num(p.get("startTime")) && c.start <= num(p.get("endTime")));
                list.sort(Comparator.comparingLong((Clip c) -> c.start).reversed());
                int from = (int) Math.max(0, num(p.getOrDefault("context", "0"))), to = (int) Math.min(list.size(), from + Math.max(1, num(p.get("size"))));
                List<Map<String, Object>> events = new ArrayList<>();
                for (Clip c : list.subList(Math.min(from, to), to))
                    events.add(Map.of("StartTime", c.start, "EndTime", c.end, "Thumbnail", c.thumbnail, "EventId", "alarm", "VideoURL", c.videoURL, "AlarmType", c.alarmType));
                return r(0, Map.of("Events", events, "Context", String.valueOf(to), "Listover", to >= list.size()));
            }
            case "GET v2/cloudOrder/generateSignedVideoURL": {
                // without a video URL (the event viewer), the clip that overlaps the event's start and end
                String url = p.getOrDefault("videoURL", "");
                Clip c = one(clips, x -> x.tid.equals(p.get("tid")) && (url.isEmpty() ? x.start <= num(p.get("endTime")) && x.end >= num(p.get("startTime")) : x.videoURL.equals(url)));
                if (c == null || myDevice(uid, String.valueOf(deviceId(c.tid)), false) == null) return r(-4041, null);
                String expire = p.get("expireTime");
                return r(0, Map.of("SignedVideoURL", "https://" + host + ":" + port() + "/" + c.videoURL + ".m3u8?expire=" + expire + "&sign=" + sign(c.videoURL + expire)));
            }
            case "POST v2/cloudOrder/deleteCloudStorageEvent": {
                if (myDevice(uid, String.valueOf(deviceId(p.get("tid"))), true) == null) return r(-4040, null);
                List<Long> starts = new ArrayList<>();
                for (JsonElement t : JsonParser.parseString(p.get("startTimes")).getAsJsonArray()) starts.add(t.getAsLong());
                int before = clips.size();
                clips.removeIf(c -> c.tid.equals(p.get("tid")) && starts.contains(c.start));
                return r(0, Map.of("Deleted", before - clips.size()));
            }
            case "GET v1/cloudService/cloudServices": {
                List<Map<String, String>> plans = new ArrayList<>();
                for (String[] s : PLANS)
                    plans.add(Map.of("csid", s[0], "sContent", s[1], "packageName", s[2], "newPrice", s[3]));
                return r(0, plans);
            }
            case "POST v1/pay/wxPayOrder":
            case "POST v1/pay/aliPayOrder":
            case "POST v1/pay/getPayPalToken": {
                // PayPal's request names no device: a 4G plan's camera is the one holding the SIM
                String iccid = p.getOrDefault("iccid", "");
                Dev d = p.containsKey("did") ? myDevice(uid, p.get("did"), false) : iccid.isEmpty() ? null : simDevice(uid, iccid);
                if (d == null && !(call.endsWith("getPayPalToken") && iccid.isEmpty())) return r(-4041, null);
                Order o = order(uid, d, p, call.substring(call.lastIndexOf('/') + 1));
                // WeChat Pay issues the prepayid from its own order API, and the app signs its
                // request. Here prepayid and noncestr are just the order id ("wx" plus the id, and
                // the id in hex), with no sign field, so no WeChat payment stands behind them.
                if (call.endsWith("wxPayOrder"))
                    return r(0, Map.of("prepayid", "wx" + o.id, "noncestr", Long.toHexString(o.id), "timestamp", o.time, "package", "Sign=WXPay"));
                // Alipay's SDK expects a signed order string from the merchant server. Here the
                // string is only "order" and the id, written as a JSON string, so it holds no
                // payable order.
                if (call.endsWith("aliPayOrder")) return r(0, GSON.toJson("order " + o.id));
                // a Braintree client token for this order; its configuration address is this cloud's, which Braintree (trusting only its own certificates) can't read: PayPal fails, unpaid
                String token = Base64.getEncoder().encodeToString(GSON.toJson(Map.of("version", 2, "authorizationFingerprint", sign("paypal " + o.id),
                        "configUrl", "https://" + host + ":" + port() + "/v1/pay/paypal/" + o.id + "/configuration")).getBytes(StandardCharsets.UTF_8));
                return r(0, "\"" + token + "\"");
            }
            case "GET v1/pay/pay_result": {
                Order o = one(orders, x -> x.uid == uid && x.did == num(p.get("did")) && x.time.equals(p.get("time")));
                if (o == null) return r(-1, null);
                return r(o.status == 1 ? 0 : -1, o);
            }
            case "POST v1/pay/free_cloud": {
                Dev d = myDevice(uid, p.get("did"), false);
                if (d == null || d.freeCloud != 1) return r(-1, null);
                Order o = order(uid, d, p, "free");
                o.status = 1;
                o.payPrice = "0";
                o.tStartTime = System.currentTimeMillis() / 1000;
                o.tEndTime = o.tStartTime + 30 * 24 * 3600L;
                d.freeCloud = 2;
                d.lastCloudEndTime = o.tEndTime * 1000;
                return r(0, o);
            }
            case "GET v1/cloudOrder/cloudOrders_t":
                return r(0, find(orders, o -> o.uid == uid));
            case "GET v1/cloudOrder/cloudOrders_d_t":
                return r(0, find(orders, o -> o.uid == uid && o.did == num(p.get("did"))));
            case "POST v1/cloudOrder/send_after_sales_email":
                log("after-sales request from " + p.get("email") + " on order " + p.get("orderId") + ": " + p.get("msg"));
                return r(0, null);
            case "POST v1/pay/payPalPay": // billing answers unpaid: the PayPal nonce settles nothing here
                return r(-1, null);
            case "GET v1/pay/getPayPalPaySubscriptionList": // the account's PayPal orders that were paid
                return r(0, find(orders, o -> o.uid == uid && o.payType.equals("getPayPalToken") && o.status == 1));
            case "GET v1/device/seller":
            case "GET v2/device/appCheckFirmwareUpdate":
            case "POST v2/device/appPublishFirmwareUpdateMessage": {
                Dev d = one(devs, x -> x.nid == num(p.get("nid")));
                if (d == null || myDevice(uid, String.valueOf(d.id), false) == null) return r(-4041, null);
                if (call.endsWith("seller")) return r(0, Map.of("seller", forType("cloud.seller", d.devType).stream().findFirst().orElse("")));
                String offer = firmware(d);
                if (call.startsWith("GET")) return r(0, Map.of("CurrentVersion", firmwareOf.apply(d.tid), "DstVersion", offer));
                if (offer.isEmpty()) return r(-1, null);
                firmwareService.accept(d.tid, offer);
                return r(0, null);
            }
        }
        if (call.startsWith("GET v1/sim/")) {
            Sim s = mySim(uid, p.getOrDefault("iccid", ""));
            if (s == null) return r(-4045, null); // not a SIM of this account's cameras
            return sim(call.substring(call.lastIndexOf('/') + 1), s);
        }
        return new Object[]{-404, null, "unknown " + call};
    }

    /** A 4G camera bound the first time gets its SIM, with the starter package from now. */
    void issueSim(Dev d) {
        if (!d.iccid.isEmpty()) return;
        d.iccid = String.format("89860%015d", d.nid);
        Sim s = new Sim();
        s.iccid = d.iccid;
        s.activated = System.currentTimeMillis() / 1000;
        sims.put(s.iccid, s);
    }

    /** The account's camera that holds this SIM, or null. */
    Dev simDevice(long uid, String iccid) {
        Dev d = one(devs, x -> !iccid.isEmpty() && x.iccid.equals(iccid));
        return d == null ? null : myDevice(uid, String.valueOf(d.id), false);
    }

    Sim mySim(long uid, String iccid) {
        return simDevice(uid, iccid) == null ? null : sims.get(iccid);
    }

    /** The SIM's packages in the order they run, each from the end of the one before: the starter one, then its paid 4G orders. */
    List<Map<String, Object>> packages(Sim s) {
        List<String[]> plans = new ArrayList<>(List.<String[]>of(SIM_PLANS[0]));
        for (Order o : find(orders, o -> s.iccid.equals(o.iccid) && o.status == 1))
            for (String[] plan : SIM_PLANS) if (plan[1].equals(o.packageNumber) || plan[0].equals(o.csid)) plans.add(plan);
        List<Map<String, Object>> list = new ArrayList<>();
        long start = s.activated, now = System.currentTimeMillis() / 1000;
        for (String[] plan : plans) {
            long end = start + num(plan[5]) * 86400;
            list.add(Map.of("packageNumber", plan[1], "packageName", plan[2], "flow", num(plan[4]), "startTime", start, "endTime", end,
                    "state", now >= end ? "expired" : now >= start ? "in use" : "queued"));
            start = end;
        }
        return list;
    }

    /**
     * The SIM calls. The app's web pages read their data as a JSON text inside a JSON string (json2),
     * the live view's checks read it as plain JSON.
     */
    Object[] sim(String call, Sim s) {
        List<Map<String, Object>> packages = packages(s);
        Map<String, Object> current = one(packages, x -> x.get("state").equals("in use"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        switch (call) {
            case "get_package_manage": {
                List<Map<String, Object>> sale = new ArrayList<>();
                for (String[] plan : SIM_PLANS)
                    sale.add(Map.of("id", num(plan[0]), "packageNumber", plan[1], "packageName", plan[2], "newPrice", plan[3], "flow", num(plan[4]), "days", num(plan[5])));
                return r(0, json2(Map.of("code", 0, "iccid", s.iccid, "data", sale)));
            }
            case "get_device_renew_list":
                return r(0, json2(Map.of("iccid", s.iccid, "list", packages)));
            case "usagelog": {
                List<Map<String, Object>> log = new ArrayList<>();
                s.usage.forEach((d, mb) -> log.add(Map.of("day", d, "flow", mb)));
                return r(0, json2(Map.of("iccid", s.iccid, "list", log)));
            }
            case "get_device_current_package_usage": {
                if (current == null) return r(0, json2(Map.of("iccid", s.iccid, "flow", 0, "used", 0, "remain", 0)));
                double used = s.usage.entrySet().stream().filter(e -> e.getKey().compareTo(day.format((long) current.get("startTime") * 1000)) >= 0)
                        .mapToDouble(Map.Entry::getValue).sum();
                return r(0, json2(Map.of("iccid", s.iccid, "packageName", current.get("packageName"), "flow", current.get("flow"), "used", used,
                        "remain", Math.max(0, (long) current.get("flow") - used), "endTime", current.get("endTime"))));
            }
            case "getPackageQueueLastTime": { // days left until the last package ends, 0 when none is left
                long left = (long) packages.get(packages.size() - 1).get("endTime") - System.currentTimeMillis() / 1000;
                return r(0, Map.of("lastTime", Math.max(0, (left + 86399) / 86400)));
            }
            case "getMccRegion":
                return r(0, Map.of("simMccRegion", s.region, "packageMccRegion", current == null ? "" : s.region, "deviceMccRegion", s.region));
        }
        return new Object[]{-404, null, "unknown sim call " + call};
    }

    static String json2(Object o) {
        return GSON.toJson(GSON.toJson(o));
    }

    /** The values a setting of the form "type:value,..." gives this camera type. */
    static List<String> forType(String setting, String devType) {
        List<String> values = new ArrayList<>();
        for (String f : System.getProperty(setting, "").split(",")) {
            String[] tv = f.split(":", 2);
            if (tv.length == 2 && tv[0].equals(devType)) values.add(tv[1]);
        }
        return values;
    }

    /** The newest firmware the setting cloud.firmware offers this camera, "" when none is newer than its own. */
    static String firmware(Dev d) {
        String offer = "";
        for (String v : forType("cloud.firmware", d.devType)) if (newer(v, offer.isEmpty() ? firmwareOf.apply(d.tid) : offer)) offer = v;
        return offer;
    }

    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long diff = (i < x.length ? num(x[i]) : -1) - (i < y.length ? num(y[i]) : -1);
            if (diff != 0) return diff > 0;
        }
        return false;
    }

    /** The cloud ad's placeholder picture: one solid shape, red for Chinese, blue for English. */
    static byte[] adPicture(boolean cn) throws Exception {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 180);
        g.setColor(cn ? new Color(0xD32F2F) : new Color(0x1976D2));
        g.fillRoundRect(20, 20, 280, 140, 40, 40);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    long deviceId(String tid) {
        Dev d = one(devs, x -> x.tid.equals(tid));
        return d == null ? -1 : d.id;
    }

    String sign(String s) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(signKey, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A signed clip: cloud/<tid>/<start>.m3u8 lists its 10-second MPEG-TS segments (two at least),
     * cloud/<tid>/<start>/<i>.ts is one, of null packets (no real video); an unsigned, expired or
     * deleted clip is 403.
     */
    private void clip(HttpExchange ex, String path) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (String kv : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) p.put(kv.replaceFirst("=.*", ""), kv.replaceFirst("^[^=]*=", ""));
        String id = path.replaceFirst("(\\.m3u8|/\\d+\\.ts)$", "");
        String expire = p.getOrDefault("expire", "0");
        Clip c;
        synchronized (CloudServer.class) {
            c = one(clips, x -> x.videoURL.equals(id));
        }
        byte[] b;
        if (c == null || num(expire) < System.currentTimeMillis() / 1000 || !sign(id + expire).equals(p.get("sign"))) {
            b = new byte[0];
        } else if (path.endsWith(".m3u8")) {
            StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
            long n = Math.max(2, (c.end - c.start + 9) / 10);
            for (int i = 0; i < n; i++)
                m.append("#EXTINF:").append((c.end - c.start) * 1.0 / n).append(",\nhttps://").append(host).append(':').append(port()).append('/')
                        .append(id).append('/').append(i).append(".ts?expire=").append(expire).append("&sign=").append(p.get("sign")).append('\n');
            b = m.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
        } else {
            b = new byte[188 * 10];
            // Each 188-byte packet has the sync byte 0x47 and PID 0x1FFF, which MPEG-TS reserves
            // for null packets that demuxers discard. A segment therefore yields no frames, where
            // the real cloud's would carry the recorded video.
            for (int i = 0; i < b.length; i++) b[i] = (byte) (i % 188 == 0 ? 0x47 : i % 188 == 1 ? 0x1F : i % 188 == 2 ? 0xFF : i % 188 == 3 ? 0x10 : 0xFF);
        }
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "video/mp2t");
        ex.sendResponseHeaders(b.length == 0 ? 403 : 200, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
        ex.close();
    }

    /** The H5 package: the pages of cloud.h5, zipped at its root. */
    static byte[] h5Zip() throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(b)) {
            File[] pages = new File(System.getProperty("cloud.h5", "stubs/cloud/h5")).listFiles();
            Arrays.sort(pages);
            for (File f : pages) {
                ZipEntry page = new ZipEntry(f.getName());
                page.setTime(f.lastModified()); // the same bytes, so the same md5, on each request
                zip.putNextEntry(page);
                zip.write(Files.readAllBytes(f.toPath()));
            }
        }
        return b.toByteArray();
    }

    static String md5(byte[] b) throws Exception {
        StringBuilder s = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
        return s.toString();
    }

    void push(Acc to, Map<String, Object> message) {
        if (!to.pushToken.isEmpty()) pushService.accept(to.pushToken, GSON.toJson(message));
    }

    static String b64(Object s) {
        return Base64.getEncoder().encodeToString(String.valueOf(s).getBytes(StandardCharsets.UTF_8));
    }

    Object[] sendCode(String account) {
        if (account == null || account.isEmpty()) return r(-1, null);
        Code c = codes.get(account);
        if (c != null && System.currentTimeMillis() - c.sent < CODE_GAP) return r(-429, null);
        c = new Code();
        c.code = String.format("%06d", new SecureRandom().nextInt(1000000));
        c.sent = System.currentTimeMillis();
        codes.put(account, c);
        log("verification code for " + account + ": " + c.code);
        return r(0, null);
    }

    boolean codeOk(String account, String code) {
        Code c = codes.get(account);
        return c != null && c.code.equals(code) && System.currentTimeMillis() - c.sent < CODE_LIFE;
    }

    Object[] signInByCode(String account, String code, boolean phone) {
        Code c = codes.get(account);
        if (c == null || !c.code.equals(code)) return r(-4012, null);
        if (System.currentTimeMillis() - c.sent >= CODE_LIFE) return r(-4013, null);
        Acc a = one(accs, x -> x.account().equals(account));
        if (a == null) {
            a = new Acc();
            a.id = ids.incrementAndGet();
            a.tAccessId = a.id;
            a.domainName = host;
            if (phone) a.phone = account;
            else a.email = account;
            a.isNewUserState = 1;
            accs.add(a);
        } else a.isNewUserState = 0;
        a.token = newToken();
        return r(0, a);
    }

    static String newToken() {
        byte[] b = new byte[16];
        new SecureRandom().nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    Object[] bind(Acc me, long nid, String devType) {
        if (nid < 0) return r(-4022, null);
        Dev d = one(devs, x -> x.nid == nid);
        Acc owner = d == null ? null : owner(d.id);
        if (owner != null && owner != me)
            return r(-4026, GSON.toJson(Map.of("NID", String.valueOf(nid), "ACCOUNT", owner.account().replaceAll("(?<=..).(?=...)", "*"))));
        if (d == null) {
            d = new Dev();
            d.id = ids.incrementAndGet();
            d.nid = nid;
            d.tid = "T" + nid;
            d.devType = devType;
            d.devName = devType;
            d.devToken = newToken();
            devs.add(d);
        }
        if (owner == null) link(me.id, d.id, 0);
        return r(0, d);
    }

    Link link(long uid, long did, int role) {
        Link l = new Link();
        l.uid = uid;
        l.did = did;
        l.role = role;
        l.sort = find(links, x -> x.uid == uid).stream().mapToInt(x -> x.sort + 1).max().orElse(0);
        l.authConfig = JsonParser.parseString("{\"setting\":1,\"ptz\":1,\"push\":1,\"sd_play\":1,\"cloud_play\":1,\"talk\":1}");
        links.add(l);
        return l;
    }

    Acc owner(long did) {
        Link l = one(links, x -> x.did == did && x.role == 0);
        return l == null ? null : one(accs, a -> a.id == l.uid);
    }

    Dev myDevice(long uid, String did, boolean ownerOnly) {
        Link l = one(links, x -> x.uid == uid && x.did == num(did) && (!ownerOnly || x.role == 0));
        return l == null ? null : one(devs, d -> d.id == l.did);
    }

    void removeDevice(long did) {
        devs.removeIf(d -> d.id == did);
        links.removeIf(l -> l.did == did);
        events.removeIf(e -> e.did == did);
        shareMess.removeIf(m -> m.did == did && m.status == 0);
    }

    List<Map<String, Object>> userDevices(long uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Link l : find(links, l -> l.uid == uid)) list.add(userDevice(l, null));
        list.sort(Comparator.comparingInt(m -> (int) m.get("sort")));
        return list;
    }

    Map<String, Object> userDevice(Link l, Acc user) {
        Map<String, Object> ud = new HashMap<>();
        ud.put("uid", l.uid);
        ud.put("role", l.role);
        ud.put("sort", l.sort);
        ud.put("remark", l.remark);
        ud.put("authConfig", l.authConfig);
        Dev d = one(devs, x -> x.id == l.did);
        ud.put("device", d);
        ud.put("online", d.online ? 1 : 0);
        if (user != null) ud.put("user", Map.of("id", user.id, "phone", user.phone, "email", user.email, "avatarUrl", user.avatarUrl));
        return ud;
    }

    List<Event> events(long uid, Map<String, String> p) {
        long did = num(p.getOrDefault("did", "-1")), type = num(p.getOrDefault("messType", "-1"));
        long from = p.containsKey("startDate") ? num(p.get("startDate")) : 0, to = p.containsKey("endDate") ? num(p.get("endDate")) : Long.MAX_VALUE;
        List<Event> list = find(events, e -> e.uid == uid && (did == -1 || e.did == did) && (type == -1 || e.messType == type)
                && e.createDate >= from && e.createDate <= to);
        list.sort(Comparator.comparingLong((Event e) -> e.createDate).reversed());
        return list;
    }

    Order order(long uid, Dev d, Map<String, String> p, String payType) {
        Order o = new Order();
        o.id = ids.incrementAndGet();
        o.uid = uid;
        o.did = d == null ? 0 : d.id;
        o.tid = d == null ? "" : d.tid;
        o.iccid = p.getOrDefault("iccid", "");
        o.csid = p.get("csid");
        o.packageNumber = p.getOrDefault("packageNumber", p.get("freeContent"));
        String[] plan = null;
        for (String[] s : o.iccid.isEmpty() ? PLANS : SIM_PLANS) if (s[0].equals(o.csid) || s[1].equals(o.packageNumber)) plan = s;
        o.packageName = plan == null ? "" : plan[2];
        o.payPrice = plan == null ? "" : plan[3];
        o.payType = payType;
        o.time = p.getOrDefault("time", String.valueOf(System.currentTimeMillis() / 1000));
        o.createTime = System.currentTimeMillis() / 1000;
        orders.add(o);
        return o;
    }
}
