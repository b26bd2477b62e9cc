/*
 * Static factory that returns a new WifiNetworkSpecifier.Builder for callers to configure.
 */
package libm.cameraapp.bind.fragment;

import android.net.wifi.WifiNetworkSpecifier;

public abstract class WifiSpecifierHelper {
    public static WifiNetworkSpecifier.Builder newWifiSpecifierBuilder() {
        return new WifiNetworkSpecifier.Builder();
    }
}
