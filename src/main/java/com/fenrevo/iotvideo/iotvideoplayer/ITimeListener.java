/*
 * Single-method callback that reports a time value as a long.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * 录放时间接口
 */
public interface ITimeListener {
    void onTime(long time);
}
