package com.fenrevo.iotvideo.iotvideoplayer.capture;

import androidx.annotation.NonNull;

/**
 * Audio capture feeding one or more IAVSender peers. Capture can start only once a sender has been
 * added.
 */
public interface IAudioCapture {
    /**
     * AudioCapture工作状态，是否正在采集
     * @return true:正在采集 false:停止采集
     */
    public boolean isRecording();

    /**
     * 增加对端，用来关联发送器
     * @param sender 音视频发送器
     */
    public void addAVSender(IAVSender sender);

    /**
     * 获取AVsender列表的长度
     * @return AVsender列表的长度
     */
    public int getAVSenderSize();

    /**
     * 移除对端，移除之后，本实例中将不再为该对端发送数据
     * @param sender 音视频发送器
     */
    public void removeAVSender(@NonNull IAVSender sender);

    /**
     * 释放AudioCapture内部资源
     */
    public void release();

    /**
     * 开始工作
     */
    public void start();

    /**
     * 停止工作
     */
    public void stop();
}
