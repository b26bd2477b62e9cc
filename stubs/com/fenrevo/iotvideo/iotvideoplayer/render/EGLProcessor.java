// Stand-in for the camera SDK's native EGL surface holder (not served): nothing is drawn here.
package com.fenrevo.iotvideo.iotvideoplayer.render;

import android.view.Surface;

public class EGLProcessor {
    public EGLProcessor(Surface surface) {
    }

    public void prepareEGL() {
    }

    public void destroyEGL() {
    }

    public void swapBuffers() {
    }
}
