// Stand-in for the camera SDK's native audio renderer (not served): no sound is played here.
package com.fenrevo.iotvideo.iotvideoplayer.render;

import com.fenrevo.iotvideo.iotvideoplayer.IAudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

public class AudioRender implements IAudioRender {
    private float volume = 1f;

    @Override
    public void onInit(AVHeader header) {
    }

    @Override
    public void onFrameUpdate(AVData data) {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void setPlayerVolume(float volumeDB) {
        volume = volumeDB;
    }
}
