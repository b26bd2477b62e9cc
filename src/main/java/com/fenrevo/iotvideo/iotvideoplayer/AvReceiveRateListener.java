package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * 获取音视频数据接收速率回调接口
 */
public interface AvReceiveRateListener{
    /**
     * 音视频数据接收速率回调
     *
     * @param bytes 参数bytes是音视频数据接收速率，单位是字节/秒
     */
    void onAvBytesPerSec(int bytes);
}
