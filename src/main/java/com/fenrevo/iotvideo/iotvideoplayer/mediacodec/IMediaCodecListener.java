package com.fenrevo.iotvideo.iotvideoplayer.mediacodec;

/**
 * The decoders report 0 on success, 100 on create failure, and 101 on configure failure.
 */
public interface IMediaCodecListener {
    /**
     * 解码器初始化结果
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    void onInitResult(int errCode, String errMsg);
}
