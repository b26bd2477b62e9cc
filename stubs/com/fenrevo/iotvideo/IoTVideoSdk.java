// Stand-in for the camera SDK's native P2P core facade (not served): it reaches the stand-in
// camera on this machine (StandInCamera) instead of a network.
package com.fenrevo.iotvideo;

import android.content.Context;

import com.fenrevo.iotvideo.messagemgr.MessageMgr;
import com.fenrevo.iotvideo.netconfig.NetConfig;

public class IoTVideoSdk {
    private static final NetConfig NET_CONFIG = new NetConfig();
    private static long terminalId;
    private static String accessToken;

    public static void init(Context context) {
        StandInCamera.setDir(new java.io.File(context.getFilesDir(), "standin-camera"));
        // the cloud stand-in reaches these cameras: their firmware, and the upgrades it publishes
        cloud.CloudServer.firmwareOf = tid -> StandInCamera.get(tid).model.optString("swVer");
        cloud.CloudServer.firmwareService = MessageMgr.getInstance()::hostUpgrade;
    }

    public static void register(long accessId, String token) {
        terminalId = accessId;
        accessToken = token;
    }

    public static void unregister() {
        terminalId = 0;
        accessToken = null;
    }

    public static boolean isSupportedCurrentAbi() {
        return true;
    }

    public static NetConfig getNetConfig() {
        return NET_CONFIG;
    }

    public static MessageMgr getMessageMgr() {
        return MessageMgr.getInstance();
    }

    public static int getHLSPort() {
        return 0;
    }

    public static long getTerminalId() {
        return terminalId;
    }
}
