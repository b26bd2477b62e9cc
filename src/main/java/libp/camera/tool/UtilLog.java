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

}
