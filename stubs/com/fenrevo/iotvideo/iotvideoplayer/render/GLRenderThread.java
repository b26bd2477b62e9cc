// Stand-in for the camera SDK's native render thread (not served): a thread that runs queued
// events in order until released.
package com.fenrevo.iotvideo.iotvideoplayer.render;

import java.util.concurrent.LinkedBlockingQueue;

public class GLRenderThread extends Thread {
    protected IIoTGLRender mIoTGLRender;
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private volatile boolean released;

    public void setIoTGLRender(IIoTGLRender render) {
        mIoTGLRender = render;
    }

    public void queueEvent(Runnable runnable) {
        queue.offer(runnable);
    }

    @Override
    public void run() {
        while (!released) {
            try {
                queue.take().run();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void release() {
        released = true;
        interrupt();
    }
}
