package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * 用户自定义数据消息回调接口
 */
public interface IUserDataListener {
    /**
     * 收到用户自定义数据回调
     * @param userData 用户自定义数据
     */
    void onReceive(byte[] userData);
}
