// Stand-in for the camera SDK's native GL video renderer base (not served): it keeps the
// fit, aspect and zoom a gesture sets; no frame is drawn (no video here).
package com.fenrevo.iotvideo.iotvideoplayer.render;

import com.fenrevo.iotvideo.iotvideoplayer.IVideoGestureRender;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

public abstract class AIoTBaseRender implements IVideoGestureRender {
    private float scale = 1f;

    protected abstract void queueEvent(Runnable runnable);

    public void onSurfaceCreated() {
    }

    public void onSurfaceChanged(int width, int height) {
    }

    public boolean renderFrame() {
        return false;
    }

    @Override public void onInit(AVHeader header) {}
    @Override public void onFrameUpdate(AVData data) {}
    @Override public void onRelease() {}
    @Override public void onPause() {}
    @Override public void onResume() {}
    @Override public void setFitType(int type) {}
    @Override public void setVideoAspectRatio(float ratio) {}
    @Override public float getScale() { return scale; }
    @Override public void scaleTo(float scale) { this.scale = scale; }
    @Override public void scaleTo(float scale, float screenX, float screenY) { this.scale = scale; }
    @Override public void translateBy(float deltaX, float deltaY) {}
}
