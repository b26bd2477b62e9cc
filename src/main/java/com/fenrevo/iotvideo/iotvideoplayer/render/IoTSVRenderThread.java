/*
 * Adapts SurfaceHolder callbacks to the render thread. Each callback queues a runnable that
 * forwards the event to the registered IIoTGLRender when run.
 */
package com.fenrevo.iotvideo.iotvideoplayer.render;

import android.view.SurfaceHolder;

/**
 * @Description IoT SurfaceView渲染线程，可用于GLES渲染
 */
public class IoTSVRenderThread extends GLRenderThread implements SurfaceHolder.Callback {

    @Override
    public void surfaceChanged(SurfaceHolder holder, final int format, final int width, final int height) {
        // The pixel format is dropped; only width and height reach the renderer.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mIoTGLRender != null) mIoTGLRender.onIoTSurfaceSizeChanged(width, height);
            }
        });
    }

    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // The holder's getSurface is called when the runnable runs, not when
                // surfaceCreated fires.
                if (mIoTGLRender != null) mIoTGLRender.onIoTSurfaceCreated(surfaceHolder.getSurface());
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mIoTGLRender != null) mIoTGLRender.onIoTSurfaceDestroy();
            }
        });
    }
}
