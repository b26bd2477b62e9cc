package libp.camera.tool;

import android.util.Log;

/** Log output of the app; nothing is written while enabled is false. */
public class UtilLog {

    public static boolean enabled = true;

    public static void logDebug(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void info(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void log(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg);
    }

    public static void e(String tag, String msg) {
        logError(tag, msg);
    }
}
