/*
 * Video decoder contract: configured from an AVHeader, fed packets, yields frames, then released.
 */
package com.fenrevo.iotvideo.iotvideoplayer.codec;

/**
 * 视频解码器接口
 */
public interface IVideoDecoder {

    /**
     * 初始化
     */
    void init(AVHeader header);

    int receive_frame(AVData frame);

    int send_packet(AVData frame);

    void release();
}
