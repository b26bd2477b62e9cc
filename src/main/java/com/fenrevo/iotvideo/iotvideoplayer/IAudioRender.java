package com.fenrevo.iotvideo.iotvideoplayer;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

/**
 * 音频渲染回调
 */
public interface IAudioRender{
    /**
     * 开始播放回调
     *
     * @param oAVHeader 播放器初始化音频参数
     */
    void onInit(AVHeader oAVHeader);

    /**
     * 音频播放数据回调
     *
     * @param oAVData 播放的音频数据
     */
    void onFrameUpdate(AVData oAVData);

    /**
     * 不再播放回调
     */
    void onRelease();

    /**
     * 设置播放音量
     *
     * @param volumeDB 音频音量
     */
    void setPlayerVolume(float volumeDB);
}
