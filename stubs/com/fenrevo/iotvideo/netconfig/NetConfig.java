// Stand-in for the camera SDK's native network-configuration service (not served). No device
// comes online through it here, so the online poll has nothing to ask.
package com.fenrevo.iotvideo.netconfig;

public class NetConfig {
    public void intervalQueryDeviceOnlineStatus() {
    }
}
