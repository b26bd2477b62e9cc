/*
 * Callback through which a finished network-configuration attempt hands back its NetConfigResult.
 */
package com.fenrevo.iotvideo.netconfig;

/**
 * 配网结果监听器，配网结果以 NetConfigResult 通过该接口返回给业务方
 */
public interface INetConfigResultListener {
    void onNetConfigResult(NetConfigResult result);
}
