/*
 * Stores and reads single string preferences through e_2, passing each value through c_2 first. b
 * writes c_2.b(c_2.a(), value) under key in the named file. a reads that string back and returns
 * c_2.e(c_2.a(), stored). Both methods lock on a_2.class, so a write and a read here never run at
 * the same time.
 */
package com.alipay.security.mobile.module.c;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    /**
     * Writes nothing when context is null, either name fails the a_2.d check, or any step throws;
     * the Throwable is swallowed.
     */
    public static void b(Context context, String prefName, String key, String value) {
        synchronized (a_2.class) {
            if (!com.alipay.security.mobile.module.a.a_2.d(prefName) && !com.alipay.security.mobile.module.a.a_2.d(key) && context != null) {
                try {
                    String encrypted = com.alipay.security.mobile.module.a.a.c_2.b(com.alipay.security.mobile.module.a.a.c_2.a(), value);
                    Map map = new HashMap();
                    map.put(key, encrypted);
                    e_2.b(context, prefName, map);
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Returns null when context is null, a name fails the a_2.d check, the stored string (default
     * "") fails a_2.d, or anything throws.
     */
    public static String a(Context context, String prefName, String key) {
        synchronized (a_2.class) {
            if (context != null) {
                if (!com.alipay.security.mobile.module.a.a_2.d(prefName) && !com.alipay.security.mobile.module.a.a_2.d(key)) {
                    try {
                        String encrypted = e_2.a(context, prefName, key, "");
                        if (!com.alipay.security.mobile.module.a.a_2.d(encrypted)) {
                            return com.alipay.security.mobile.module.a.a.c_2.e(com.alipay.security.mobile.module.a.a.c_2.a(), encrypted);
                        }
                    } catch (Throwable e) {
                    }
                }
            }
            return null;
        }
    }
}
