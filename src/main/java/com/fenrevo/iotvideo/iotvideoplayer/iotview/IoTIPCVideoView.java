/*
 * Builds a fresh AudioRender and IPCSurfaceRender for each instance and serves them through the
 * IIoTVideoView accessors. Pause and resume reach only the video renderer, never the audio one.
 * getSurfaceConsumer exposes the renderer's IIPCSurfaceCallback, the nested interface that carries
 * surface creation, size change and destruction.
 */
package com.fenrevo.iotvideo.iotvideoplayer.iotview;

import android.view.Surface;

import com.fenrevo.iotvideo.iotvideoplayer.IAudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.IVideoGestureRender;
import com.fenrevo.iotvideo.iotvideoplayer.render.AudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.render.IPCSurfaceRender;

public class IoTIPCVideoView implements IIoTVideoView {
    public IVideoGestureRender mVideoRenderer;
    public AudioRender mAudioRender;


    public IoTIPCVideoView() {
        mAudioRender = new AudioRender();
        mVideoRenderer = new IPCSurfaceRender();
    }

    @Override
    public IAudioRender getAudioRender() {
        return mAudioRender;
    }

    @Override
    public IVideoGestureRender getVideoRender() {
        return mVideoRenderer;
    }

    @Override
    public void onPause() {
        // The fields are public and may be reassigned, so a null renderer turns pause into a
        // no-op.
        if (null != mVideoRenderer) {
            mVideoRenderer.onPause();
        }
    }

    @Override
    public void onResume() {
        if (null != mVideoRenderer) {
            mVideoRenderer.onResume();
        }
    }

    public IIPCSurfaceCallback getSurfaceConsumer() {
        // instanceof is also false for null, so if mVideoRenderer was replaced by another renderer
        // type or cleared, callers get null and must check for it.
        if (mVideoRenderer instanceof IPCSurfaceRender) {
            return ((IPCSurfaceRender) mVideoRenderer).getSurfaceCallbackConsumer();
        }
        return null;
    }

    /**
     * 封装Surface的获取创建与销毁
     */
    public interface IIPCSurfaceCallback {
        void onSurfaceCreated(Surface surface);

        void onSurfaceDestroy();

        void onSurfaceSizeChanged(int width, int height);
    }
}
