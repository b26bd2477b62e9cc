/*
 * Callback for device online status: failure reports a code and message, and success delivers a
 * NetConfigResult.
 */
package com.fenrevo.iotvideo.netconfig;

/**
 * 设备上线状态监听器，设备上线之后，会将 NetConfigResult 通过该接口返回给业务方。
 */
public interface IOnlineStatusListener {

    void onFail(int errorCode, String errorMsg);

    void onNetConfigResult(NetConfigResult netConfigResult);
}
