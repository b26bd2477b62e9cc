// Stand-in for Tencent XP2P (com.tencent.iot.thirdparty.android:xp2p-sdk, not served): a service
// per "productId/tid" that links to the stand-in camera (StandInCamera) and reports ready (event
// 1004), or lost (1003) when the camera is offline. No media: no local HTTP-FLV proxy is opened.
package com.tencent.xnet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenrevo.iotvideo.StandInCamera;

import java.util.HashSet;
import java.util.Set;

public class XP2P {
    private static XP2PCallback callback;
    private static final Set<String> services = new HashSet<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void setCallback(XP2PCallback cb) {
        callback = cb;
    }

    public static int startServiceWithXp2pInfo(Context context, String id, String productId, String deviceName, String xp2pInfo) {
        if (!services.add(id)) return -1011;
        boolean online = StandInCamera.get(deviceName).model.optInt("online", 1) == 1;
        main.post(() -> {
            if (callback != null) callback.xp2pEventNotify(id, online ? "connected" : "disconnected", online ? 1004 : 1003);
        });
        return 0;
    }

    public static String delegateHttpFlv(String id) {
        return services.contains(id) ? "" : null;
    }

    public static void stopService(String id) {
        services.remove(id);
    }
}
