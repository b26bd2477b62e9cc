/*
 * Gives every IVideoRender callback an empty body, so a subclass overrides only the callbacks it
 * needs.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

abstract public class AVideoRender implements IVideoRender {
    @Override
    public void onInit(AVHeader header) {
    }

    /**
     * Frames are dropped unless a subclass overrides this.
     */
    @Override
    public void onFrameUpdate(AVData data) {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
