/*
 * Opens system settings pages, switches an activity in and out of full screen, and formats an int
 * as fixed-width binary.
 */
package libp.camera.tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

public class UtilOther {

    public static void openWifiSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /** The app's page in the system settings. */
    public static void open(Activity activity) {
        // A package URI for this app makes the settings open on its own details page.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public static void setFullScreen(boolean fullScreen, Activity activity) {
        if (fullScreen) {
            // FLAG_FULLSCREEN hides the status bar while set; clearing it brings the bar back.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The low 16 bits as 16 binary digits, most significant first. */
    public static String toPaddedBinary(int value) {
        String bits = Integer.toBinaryString(value & 0xFFFF);
        // Pads with leading zeros to 16 digits, e.g. 5 gives "101" and gets 13 zeros in front. The
        // mask keeps bits at most 16 long, so the substring index never goes out of range.
        return "0000000000000000".substring(bits.length()) + bits;
    }
}
