package com.fenrevo.iotvideo.utils;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

/**
 * 转码工具类
 */
public final class AVUtils {

    /**
     * 通用转码接口
     *
     * @param localFilesPath 本地路径
     * @param dstFilePath 目标文件路径
     * @return 返回值为 0 表示成功，其它为失败
     */
    public static native int remuxings(String[] localFilesPath, String dstFilePath);

    /**
     * 获取声道数
     *
     * @param avHeader 音视频头信息，audio-mode 为 1 表示立体声
     * @return 声道
     */
    public static int getChannelCounts(AVHeader avHeader) {
        if (avHeader == null) {
            return 1;
        }
        int channel = avHeader.getInteger("audio-mode", 0);
        // The result is 2 channels only when audio-mode is 1. Any other value, including a missing
        // key (default 0), gives 1.
        return channel != 0 && channel
                == 1 ? 2 : 1;
    }

    /**
     * 获取声道格式
     *
     * @param avHeader 音视频头信息，audio-mode 为 1 表示立体声
     * @return 声道格式
     */
    public static int getChannelLayout(AVHeader avHeader) {
        if (avHeader == null) {
            return 16;
        }
        int channel = avHeader.getInteger("audio-mode", 0);
        // When audio-mode is 1 this returns 12, otherwise 16. It follows the same rule as
        // getChannelCounts.
        return channel != 0 && channel
                == 1 ? 12 : 16;
    }

    /**
     * 获取采样位数
     *
     * @param avHeader audio-bit-width，0 表示 8 位，1 表示 16 位。
     * @return 采样位数
     */
    public static int getSampleFormat(AVHeader avHeader) {
        if (avHeader == null) {
            // A null header is treated the same as 16-bit audio, which is the default when the key
            // is missing (1).
            return 2;
        }
        int channel = avHeader.getInteger("audio-bit-width", 1);
        // A bit width of 0 (8-bit) maps to 3, and every other value maps to 2, including 1
        // (16-bit).
        return channel == 0 ? 3 : 2;
    }

    /**
     * 获取采样长度
     *
     * @param avHeader audio-bit-width，0 表示 8 位，1 表示 16 位。
     * @return 采样长度 1 = 8 位   2 = 16位
     */
    public static int getSampleSize(AVHeader avHeader) {
        if (avHeader == null) {
            return 2;
        }
        int test = avHeader.getInteger("audio-bit-width", 1);
        // The result is the number of bytes per sample. For example, 0 gives 1 byte and 1 gives 2
        // bytes. Unknown values also give 2.
        return test == 0 ? 1 : 2;
    }

    /**
     * 获取采样率
     *
     * @param avHeader audio-sample-rate 为采样率，不支持的值按 8000 处理
     * @return 采样率
     */
    public static int getSampleRate(AVHeader avHeader) {
        if (avHeader == null) {
            return 8000;
        }
        int sampleRate = avHeader.getInteger("audio-sample-rate", 8000);
        // Only the listed rates pass through. Any other value, such as 8000 itself or 44000, falls
        // back to 8000.
        switch (sampleRate) {
            case 11025:
            case 12000:
            case 16000:
            case 22050:
            case 24000:
            case 32000:
            case 44100:
            case 48000:
            case 64000:
            case 96000:
                return sampleRate;
            default:
                return 8000;
        }
    }
}
