/*
 * Thin static wrappers over android.util.Log at info, debug and error levels, plus a string
 * joiner.
 */
package com.fenrevo.iotvideo.utils;

import android.util.Log;

public class LogUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Appends each part's string form with no separator; a null part shows as "null".
     */
    public static String composeLogInfo(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            sb.append(p);
        }
        return sb.toString();
    }
}
