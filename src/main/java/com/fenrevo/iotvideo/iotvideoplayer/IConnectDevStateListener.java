package com.fenrevo.iotvideo.iotvideoplayer;

/**
 *  通知连接状态接口
 */
public interface IConnectDevStateListener{
    /**
     * 连接状态回调
     *
     * @param status 返回值：{@link Status}
     */
    void onStatus(int status);
}
