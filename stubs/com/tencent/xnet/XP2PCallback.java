// Stand-in for Tencent XP2P's callback interface (com.tencent.iot.thirdparty.android:xp2p-sdk,
// not served): the members NConnection implements.
package com.tencent.xnet;

public interface XP2PCallback {
    void fail(String msg, int errorCode);

    void commandRequest(String productId, String message);

    String onDeviceMsgArrived(String id, byte[] data, int len);

    void xp2pEventNotify(String id, String msg, int event);

    void avDataRecvHandle(String productId, byte[] data, int len);

    void avDataCloseHandle(String id, String msg, int errorCode);
}
