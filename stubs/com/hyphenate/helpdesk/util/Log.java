package com.hyphenate.helpdesk.util;

/** Stand-in for the Easemob customer-service SDK's log (the SDK is not served): Android's log. */
public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
