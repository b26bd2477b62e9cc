/*
 * One frame or packet: three buffers paired by suffix with their sizes, plus dimensions, a
 * key-frame flag and pts/dts.
 */
package com.fenrevo.iotvideo.iotvideoplayer.codec;

import java.nio.ByteBuffer;

/**
 * 数据帧结构体
 */
public class AVData {
    public ByteBuffer data;
    public ByteBuffer data1;
    public ByteBuffer data2;
    public int size;
    public int size1;
    public int size2;
    public int height;
    public int width;
    public int keyFrame;
    public long pts;
    public long dts;
}
