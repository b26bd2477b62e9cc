/*
 * Adapts the video view's surface callbacks to the render thread. Each callback queues a runnable
 * that later forwards the same event to the registered IIoTGLRender instead of calling it
 * directly.
 */
package com.fenrevo.iotvideo.iotvideoplayer.render;

import android.view.Surface;

import com.fenrevo.iotvideo.iotvideoplayer.iotview.IoTIPCVideoView;

/**
 * IoT Surface渲染线程，可用于GLES渲染。
 */
public class IoTIPCSurfaceRenderThread extends GLRenderThread implements IoTIPCVideoView.IIPCSurfaceCallback {

    @Override
    public void onSurfaceCreated(Surface surface) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // The renderer is checked when the runnable runs, not when it was queued; if it is
                // null then, the event does nothing.
                if (mIoTGLRender != null) mIoTGLRender.onIoTSurfaceCreated(surface);
            }
        });
    }

    @Override
    public void onSurfaceDestroy() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mIoTGLRender != null) mIoTGLRender.onIoTSurfaceDestroy();
            }
        });
    }

    @Override
    public void onSurfaceSizeChanged(final int surfaceWidth, final int surfaceHeight) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mIoTGLRender != null) mIoTGLRender.onIoTSurfaceSizeChanged(surfaceWidth, surfaceHeight);
            }
        });
    }
}
