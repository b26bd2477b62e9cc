package com.alipay.security.mobile.module.a;

/** Stand-in for the Alipay security module's string helper (the SDK piece is not served): d = is blank. */
public final class a_2 {
    public static boolean d(String s) {
        return s == null || s.trim().length() == 0;
    }
}
