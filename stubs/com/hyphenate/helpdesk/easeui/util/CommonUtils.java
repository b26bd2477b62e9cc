package com.hyphenate.helpdesk.easeui.util;

import android.os.Environment;

/** Stand-in for the Easemob kefu UI's helpers (the SDK is not served). */
public class CommonUtils {
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
