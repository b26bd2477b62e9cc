package com.fenrevo.iotvideo.iotvideoplayer;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

/**
 * 视频渲染接口
 */
public interface IVideoRender{
    /**
     * 通知渲染开始
     *
     * @param oAVHeader 用户传入的视频header信息
     */
    void onInit(AVHeader oAVHeader);

    /**
     * 通知开始渲染单帧图像
     *
     * @param oAVData 用户传入的视频数据
     */
    void onFrameUpdate(AVData oAVData);

    /**
     * 通知渲染结束，退出登录并且停止播放时需要调用
     */
    void onRelease();

    /**
     * 回调暂停渲染
     */
    void onPause();

    /**
     * 回调继续渲染
     */
    void onResume();
}
