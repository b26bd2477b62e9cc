package com.tencent.a.a.a.a;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Tencent MID helper (the SDK piece is not served): f/g decode/encode stored
 * text (Base64), c = a usable mid, b(String) = text is set, a = the device id, b(Context) = the mac.
 */
final class h_2 {
    static String f(String s) {
        return s == null ? null : new String(Base64.decode(s, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    static String g(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    static boolean c(String mid) {
        return b(mid) && !mid.equals("0");
    }

    static boolean b(String s) {
        return s != null && s.trim().length() != 0;
    }

    static String a(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static String b(Context context) {
        try {
            StringBuilder mac = new StringBuilder();
            for (byte x : NetworkInterface.getByName("wlan0").getHardwareAddress())
                mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02x", x));
            return mac.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
