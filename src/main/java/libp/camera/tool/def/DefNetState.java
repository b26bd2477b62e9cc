/*
 * Reads the active network's transports and maps them onto the NONE, WIFI and MOBILE codes.
 */
package libp.camera.tool.def;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/** Network state: 3 Wi-Fi, 4 cellular, 0 none (as CallbackNetwork). */
public class DefNetState {

    public static final int NONE = 0;
    public static final int WIFI = 3;
    public static final int MOBILE = 4;

    public static int getNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no capabilities for the active network both end as
        // NONE.
        NetworkCapabilities caps = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (caps == null) return NONE;
        // Wi-Fi is tested first, so a network with both transports reports WIFI; any other
        // transport falls through to NONE.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return WIFI;
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return MOBILE;
        return NONE;
    }
}
