/*
 * Byte constants naming playback order, passed as the strategy argument of
 * IPlaybackFileDownloader.initDownloader.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

public final class PlaybackPlayStrategy {
    //升序模式（从小到大）
    public static final byte PLAY_STRATEGY_ASCENDING  = 0x00;
    //降序模式（从大到小）
    public static final byte PLAY_STRATEGY_DESCENDING = 0x01;
    //单次模式
    public static final byte PLAY_STRATEGY_SINGLE     = 0x02;
}
