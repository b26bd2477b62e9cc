/*
 * Renders video onto an Android Surface by pairing the base class's frame rendering with an EGL
 * processor. The view's surface events reach the render thread given out by
 * getSurfaceCallbackConsumer, which calls back the onIoT methods to build, resize and tear down
 * EGL state. A frame update renders first and swaps buffers only on success.
 */
package com.fenrevo.iotvideo.iotvideoplayer.render;

import android.view.Surface;

import com.fenrevo.iotvideo.iotvideoplayer.iotview.IoTIPCVideoView;
import com.fenrevo.iotvideo.utils.LogUtils;

/**
 * IoT通用视频渲染，基于Surface
 *
 */
public class IPCSurfaceRender extends AIoTBaseRender implements IIoTGLRender {
    private static final String TAG = "IPCSurfaceRender";
    // Render Surface;
    private Surface renderSurface;
    private EGLProcessor mEGLProcessor = null;
    private final IoTIPCSurfaceRenderThread mRenderThread = new IoTIPCSurfaceRenderThread();

    /**
     * Registers this renderer with the thread so callbacks queued there reach the onIoT methods,
     * and starts the thread, which runs the surface-created event that the surface callback queues.
     */
    public IPCSurfaceRender() {
        mRenderThread.setIoTGLRender(this);
        mRenderThread.start();
    }

    /**
     * An existing processor is reused and only prepared again; a new one wraps the given surface
     * only after destroy has cleared the field.
     */
    private void prepareEGL(Surface renderSurface) {
        if (mEGLProcessor == null) {
            mEGLProcessor = new EGLProcessor(renderSurface);
        }
        mEGLProcessor.prepareEGL();
    }

    public IoTIPCVideoView.IIPCSurfaceCallback getSurfaceCallbackConsumer() {
        return mRenderThread;
    }

    @Override
    public void onIoTSurfaceCreated(Surface surface) {
        LogUtils.i(TAG, "onIoTSurfaceCreated");
        renderSurface = surface;
        prepareEGL(renderSurface);
        // EGL is prepared first, so base-class work in onSurfaceCreated runs after EGL is
        // prepared.
        onSurfaceCreated(); // 通知基类
    }

    @Override
    public void onIoTSurfaceDestroy() {
        LogUtils.i(TAG, "onIoTSurfaceDestroy");
        if (mEGLProcessor != null) {
            mEGLProcessor.destroyEGL();
            mEGLProcessor = null;
        }
        // Destroy also releases the render thread this renderer owns.
        if (mRenderThread != null) {
            mRenderThread.release();
        }
    }

    @Override
    public void onIoTSurfaceSizeChanged(final int width, final int height) {
        LogUtils.i(TAG, "onIoTSurfaceSizeChanged");
        onSurfaceChanged(width, height);
    }

    @Override
    public void onIoTUpdateFrame() {
        // Swap happens only when renderFrame returns true and a processor exists, so between
        // destroy and the next create nothing is presented.
        if (renderFrame()) {
            if (mEGLProcessor != null) {
                mEGLProcessor.swapBuffers();
            }
        }
    }

    /**
     * Hands any runnable given to this hook to the render thread's queue.
     */
    @Override
    protected void queueEvent(Runnable runnable) {
        if (mRenderThread != null) {
            mRenderThread.queueEvent(runnable);
        }
    }
}
