/*
 * Reads the phone's current Wi-Fi connection through WifiManager, falling back to "" or 0 when the
 * service or connection info is missing.
 */
package libp.camera.tool;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The phone's current Wi-Fi. */
public class UtilNetInfo {

    private static WifiInfo wifiInfo(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return manager == null ? null : manager.getConnectionInfo();
    }

    /** The SSID without quotes, or "" when unknown. */
    public static String getWifiSsid(Context context) {
        WifiInfo info = wifiInfo(context);
        // Android reports an unavailable SSID as UNKNOWN_SSID, which is also turned into "".
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) return "";
        // Android wraps UTF-8 SSIDs in double quotes; removing them gives the bare name.
        return info.getSSID().replace("\"", "");
    }

    /** The frequency in MHz, 0 when unknown. */
    public static int getWifiFrequency(Context context) {
        WifiInfo info = wifiInfo(context);
        // Any negative frequency is clamped to 0.
        return info == null ? 0 : Math.max(info.getFrequency(), 0);
    }
}
