/*
 * Writes one string preference the same way as a_2.b in this package: value goes through c_2.b
 * with c_2.a() and is stored via e_2.b under prefKey.
 */
package com.alipay.security.mobile.module.c;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class d {
    /**
     * The method is already synchronized on d.class, so the inner block reenters the same lock;
     * failures are swallowed.
     */
    public static synchronized void a(Context context, String prefName, String prefKey, String value) {
        synchronized (d.class) {
            if (!com.alipay.security.mobile.module.a.a_2.d(prefName) && !com.alipay.security.mobile.module.a.a_2.d(prefKey) && context != null) {
                try {
                    String encrypted = com.alipay.security.mobile.module.a.a.c_2.b(com.alipay.security.mobile.module.a.a.c_2.a(), value);
                    Map map = new HashMap();
                    map.put(prefKey, encrypted);
                    e_2.b(context, prefName, map);
                } catch (Throwable e) {
                }
            }
        }
    }
}
