package com.tencent.a.a.a.a;

import org.json.JSONObject;

/** Stand-in for the Tencent MID entity (the SDK piece is not served): a device id, b mac, c the mid, T when written; text form is JSON. */
public class c_2 {
    String a = null;
    String b = null;
    String c = "0";
    long T = 0;

    static c_2 e(String text) {
        c_2 info = new c_2();
        try {
            JSONObject json = new JSONObject(text);
            info.a = json.optString("ui", null);
            info.b = json.optString("mc", null);
            info.c = json.optString("mid", "0");
            info.T = json.optLong("ts");
        } catch (Exception e) {
        }
        return info;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("ui", a).put("mc", b).put("mid", c).put("ts", T).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
