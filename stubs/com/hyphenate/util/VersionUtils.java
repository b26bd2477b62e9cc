package com.hyphenate.util;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the served IM SDK's version helper (io.hyphenate:hyphenate-chat 3.9.2), whose class
 * file has no stack maps, which the JVM refuses; it takes the served class's place in the build.
 */
public class VersionUtils {
    public static boolean isTargetQ(Context context) {
        return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q;
    }
}
