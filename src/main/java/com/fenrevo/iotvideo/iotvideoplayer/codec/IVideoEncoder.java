/*
 * Video encoder contract: configured from an AVHeader, fed frames, yields packets, then released.
 */
package com.fenrevo.iotvideo.iotvideoplayer.codec;

/**
 * 视频编码器接口
 */
public interface IVideoEncoder {

    /**
     * 初始化
     */
    void init(AVHeader header);

    int receive_packet(AVData packet);

    int send_frame(AVData frame);

    void release();
}
