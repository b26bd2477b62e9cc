/*
 * Contract for a player view that supplies a gesture-capable video renderer and an audio renderer,
 * and receives pause and resume.
 */
package com.fenrevo.iotvideo.iotvideoplayer.iotview;

import com.fenrevo.iotvideo.iotvideoplayer.IAudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.IVideoGestureRender;

public interface IIoTVideoView {
    //视频渲染接口。可实现手势控制
    IVideoGestureRender getVideoRender();

    IAudioRender getAudioRender();

    void onPause();

    void onResume();
}
