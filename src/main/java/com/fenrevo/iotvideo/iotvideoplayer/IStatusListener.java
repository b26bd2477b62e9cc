package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * Playback state of the current view, passed as an int Status value.
 */
public interface IStatusListener {
    /**
     * 当前View播放的状态, 对应 {@link Status}
     */
    void onStatus(int status);
}
