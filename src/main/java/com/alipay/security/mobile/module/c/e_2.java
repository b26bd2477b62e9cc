/*
 * Thin SharedPreferences helpers: b commits every entry of a map as a string into the named file,
 * and a reads one string with a default.
 */
package com.alipay.security.mobile.module.c;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public final class e_2 {
    /**
     * Mode 0 is MODE_PRIVATE; each value is cast to String, so a non-String value throws
     * ClassCastException before commit is reached.
     */
    public static void b(Context context, String prefName, Map map) {
        SharedPreferences pref = context.getSharedPreferences(prefName, 0);
        SharedPreferences.Editor editor = pref.edit();
        if (editor != null) {
            Set<String> keys = map.keySet();
            for (String item : keys) {
                editor.putString(item, (String) map.get(item));
            }
            editor.commit();
        }
    }

    public static String a(Context context, String prefName, String prefKey, String defValue) {
        SharedPreferences pref = context.getSharedPreferences(prefName, 0);
        return pref.getString(prefKey, defValue);
    }
}
