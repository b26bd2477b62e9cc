package com.fenrevo.iotvideo.messagemgr;

/**
 * Running result of an SD delete: how many files the device has deleted so far.
 */
public class DelPlaybackData {
    public int totalDelCnt;
}
