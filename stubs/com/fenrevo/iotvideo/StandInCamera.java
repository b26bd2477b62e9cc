// Stand-in for the camera on the far side of the SDK's native P2P link (not served): one per
// device id, on this machine. It keeps its properties as model JSON (saved under the app's files
// dir), answers reads, writes, commands and user data from what it holds, and keeps its SD
// recordings. No video: a snapshot is a blank image of the camera's video size.
package com.fenrevo.iotvideo;

import com.fenrevo.iotvideo.utils.ByteUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class StandInCamera {
    private static final Map<String, StandInCamera> CAMERAS = new HashMap<>();
    private static File dir;
    /** Reply keys the device uses for some commands. */
    private static final Map<String, String> REPLY_KEYS = new HashMap<>();

    static {
        REPLY_KEYS.put("hostState", "get_host_state");
        REPLY_KEYS.put("lowBatteryProtectval", "getBatteryProtectPercent");
    }

    public final String tid;
    public final JSONObject model;

    public static void setDir(File d) {
        dir = d;
        CAMERAS.clear();
    }

    public static synchronized StandInCamera get(String tid) {
        StandInCamera c = CAMERAS.get(tid);
        if (c == null) {
            c = new StandInCamera(tid);
            CAMERAS.put(tid, c);
        }
        return c;
    }

    private StandInCamera(String tid) {
        this.tid = tid;
        JSONObject m = null;
        File f = file();
        if (f != null && f.exists()) {
            try {
                m = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException ignored) {
            }
        }
        model = m != null ? m : defaults();
    }

    private File file() {
        return dir == null ? null : new File(dir, tid + ".json");
    }

    private JSONObject defaults() {
        JSONObject m = new JSONObject();
        try {
            int off = TimeZone.getDefault().getRawOffset() / 60000;
            m.put("tid", tid).put("nid", tid).put("online", 1).put("funcList", 0)
                    .put("batteryStat", 0).put("batteryPercent", 100).put("rssiWifi", -50)
                    .put("swVer", "1.0.0").put("fwVer", "1.0.0").put("otaVersion", System.getProperty("camera.otaVersion", "1.0.0"))
                    .put("hostState", 0).put("lowBatteryProtectval", 20)
                    .put("timezone", String.format("GMT%s%02d:%02d", off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60))
                    .put("sdState", 1).put("sdTotal", 30000).put("sdRemain", 20000)
                    .put("allDayRecord", 0).put("hd_sd", "hd")
                    .put("videoWidth", 1920).put("videoHeight", 1080);
            // two days of recordings: one minute every two hours, types in turn
            JSONArray records = new JSONArray();
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long today = c.getTimeInMillis();
            for (long t = today - 86400000L; t < today + 86400000L && t < System.currentTimeMillis(); t += 7200000L) {
                records.put(new JSONArray().put(t).put(t + 60000L).put(records.length() % 3));
            }
            m.put("sdRecords", records);
        } catch (JSONException ignored) {
        }
        return m;
    }

    private void save() {
        File f = file();
        if (f == null) return;
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(model.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    /** One property (or all with an empty name), as JSON. */
    public synchronized String read(String name) throws JSONException {
        if (name == null || name.isEmpty()) {
            JSONObject all = new JSONObject(model.toString());
            all.remove("sdRecords");
            return all.toString();
        }
        Object v = model.opt(name);
        return new JSONObject().put(name, v == null ? JSONObject.NULL : v).toString();
    }

    /** Writes a value (a dotted path writes into nested objects); returns what changed. */
    public synchronized String write(String path, Object value) throws JSONException {
        String[] parts = path.split("\\.");
        JSONObject o = model;
        for (int i = 0; i < parts.length - 1; i++) {
            JSONObject next = o.optJSONObject(parts[i]);
            if (next == null) {
                next = new JSONObject();
                o.put(parts[i], next);
            }
            o = next;
        }
        o.put(parts[parts.length - 1], value);
        JSONObject changed = new JSONObject().put(parts[0], model.opt(parts[0]));
        if ("tfFormat".equals(path)) {
            model.put("sdRecords", new JSONArray()).put("sdRemain", model.optLong("sdTotal"));
            for (String k : new String[]{"sdState", "sdTotal", "sdRemain"}) changed.put(k, model.opt(k));
        }
        save();
        return changed.toString();
    }

    /**
     * The next step of an upgrade under way (key otaUpgrade, or hostState for one the cloud published,
     * 1-99): a third further, and at 100 the camera runs the offered version (otaVersion); a host at
     * 100 then goes back to idle (0). Returns what changed, or null when none is under way.
     */
    public synchronized String upgradeStep(String key) throws JSONException {
        int progress = model.optInt(key);
        if (progress == 100 && key.equals("hostState")) return write(key, 0);
        if (progress < 1 || progress >= 100) return null;
        if (progress + 33 >= 100) model.put("swVer", model.optString("otaVersion"));
        return write(key, Math.min(100, progress + 33));
    }

    /** A command by name: the reply carries the value it names under the device's reply key. */
    public synchronized String command(String name) throws JSONException {
        String key = REPLY_KEYS.containsKey(name) ? REPLY_KEYS.get(name) : name;
        Object v = model.opt(name);
        return new JSONObject().put("data", new JSONObject().put(key, v == null ? 0 : v)).toString();
    }

    /** JSON user data sent over a player link; returns the device's reply, or null for none. */
    public synchronized String userData(String json) throws JSONException {
        JSONObject in = new JSONObject(json);
        JSONObject data = in.optJSONObject("data");
        if (data == null) return null;
        if (data.has("get_tf_status")) {
            return new JSONObject().put("msg", "get_tf_status").put("state", model.optInt("sdState"))
                    .put("total", model.optLong("sdTotal")).put("remain", model.optLong("sdRemain")).toString();
        }
        if (data.has("hd_sd")) {
            if ("get".equals(data.optString("hd_sd"))) {
                return in.put("result", model.optString("hd_sd")).toString();
            }
            write("hd_sd", data.optString("val"));
            return in.put("result", 0).toString();
        }
        if (data.has("ptz_preset")) {
            // a preset keeps its whole command under its position; going to one moves to what was kept
            String pos = data.optString("pos");
            if ("set".equals(data.optString("ptz_preset"))) {
                write("presets." + pos, data);
                return in.put("result", 0).toString();
            }
            JSONObject presets = model.optJSONObject("presets"), kept = presets == null ? null : presets.optJSONObject(pos);
            if (kept == null) return in.put("result", -1).toString();
            write("ptz_preset", kept);
            return in.put("result", 0).put("preset", kept).toString();
        }
        if (data.has("tf_format")) {
            write("tfFormat", 1);
            return new JSONObject().put("msg", "tf_format").put("result", "success").toString();
        }
        String key = data.keys().next();
        write(key, data.get(key));
        return new JSONObject().put("data", new JSONObject().put(key, 0)).toString();
    }

    /** Recordings [start, end, type] (ms) overlapping start..end whose type is in types (empty = all). */
    public synchronized List<long[]> records(long start, long end, String types) {
        List<long[]> out = new ArrayList<>();
        JSONArray a = model.optJSONArray("sdRecords");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONArray r = a.optJSONArray(i);
            long s = r.optLong(0), e = r.optLong(1), t = r.optLong(2);
            if (e > start && s < end && (types.isEmpty() || types.contains(String.valueOf(t)))) {
                out.add(new long[]{s, e, t});
            }
        }
        return out;
    }

    /** Answers a binary device command (reply: 8-byte header [ver, cmd, 0...] + body). */
    public byte[] binary(int cmd, byte[] req) {
        if (cmd == 0x12 || cmd == 16 || cmd == 0) {
            boolean legacy = cmd == 0;
            int o = legacy ? 0 : 1;
            long start = ByteUtils.bytesTolong(req, o), end = ByteUtils.bytesTolong(req, o + 8);
            int pageSize = ByteUtils.bytesToInt(req, o + 16), pageNo = ByteUtils.bytesToInt(req, o + 20);
            String types = legacy ? "" : new String(req, 25, 17, StandardCharsets.UTF_8).trim().replace("\0", "");
            List<long[]> recs = records(start, end, types);
            if (cmd == 0x12) {
                List<Long> days = new ArrayList<>();
                Calendar c = Calendar.getInstance();
                for (long[] r : recs) {
                    c.setTimeInMillis(r[0]);
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    if (!days.contains(c.getTimeInMillis())) days.add(c.getTimeInMillis());
                }
                byte[] out = new byte[12 + days.size() * 8];
                head(out, req, cmd);
                put(out, 8, ByteUtils.intToBytes(days.size()));
                for (int i = 0; i < days.size(); i++) put(out, 12 + i * 8, ByteUtils.longToBytes(days.get(i)));
                return out;
            }
            int from = Math.min(recs.size(), Math.max(0, pageNo) * pageSize), to = Math.min(recs.size(), from + pageSize);
            byte[] out = new byte[24 + (to - from) * 20];
            head(out, req, cmd);
            put(out, 8, ByteUtils.intToBytes(recs.size()));
            put(out, 12, ByteUtils.intToBytes(1));
            put(out, 16, ByteUtils.intToBytes(0));
            put(out, 20, ByteUtils.intToBytes(to - from));
            for (int i = from; i < to; i++) {
                int p = 24 + (i - from) * 20;
                put(out, p, ByteUtils.longToBytes(recs.get(i)[0]));
                put(out, p + 8, ByteUtils.longToBytes(recs.get(i)[1]));
                put(out, p + 16, ByteUtils.intToBytes((int) recs.get(i)[2]));
            }
            return out;
        }
        if (cmd == 28) {
            int deleted = delete(req);
            byte[] out = new byte[24];
            head(out, req, 0x1C);
            put(out, 16, ByteUtils.intToBytes(1));
            put(out, 20, ByteUtils.intToBytes(deleted));
            return out;
        }
        return new byte[8];
    }

    private synchronized int delete(byte[] req) {
        JSONArray a = model.optJSONArray("sdRecords"), kept = new JSONArray();
        boolean range = req[1] == 1;
        List<Long> files = new ArrayList<>();
        if (!range) {
            for (int i = 0, n = ByteUtils.bytesToInt(req, 4); i < n; i++) files.add(ByteUtils.bytesTolong(req, 8 + i * 8));
        }
        long s = range ? ByteUtils.bytesTolong(req, 4) : 0, e = range ? ByteUtils.bytesTolong(req, 12) : 0;
        int deleted = 0;
        for (int i = 0; a != null && i < a.length(); i++) {
            long t = a.optJSONArray(i).optLong(0);
            if (range ? (t >= s && t < e) : files.contains(t)) deleted++;
            else kept.put(a.opt(i));
        }
        try {
            model.put("sdRecords", kept);
        } catch (JSONException ignored) {
        }
        save();
        return deleted;
    }

    private static void head(byte[] out, byte[] req, int cmd) {
        out[0] = req.length > 0 ? req[0] : 0;
        out[1] = (byte) cmd;
    }

    private static void put(byte[] out, int at, byte[] v) {
        System.arraycopy(v, 0, out, at, v.length);
    }

    /**
     * A reset Wi-Fi camera (nid, devType) reads the app's binding QR code (DataBindQR's JSON), joins
     * that Wi-Fi and reports itself to the cloud with the user and the time the code carries.
     */
    public static void readBindQR(String qr, long nid, String devType) throws JSONException {
        JSONObject data = new JSONObject(qr);
        cloud.CloudServer.deviceJoined(data.getString("uid"), data.getString("time"), nid, devType);
    }
}
