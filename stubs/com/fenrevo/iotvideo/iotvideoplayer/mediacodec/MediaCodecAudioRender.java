// Stand-in for the camera SDK's native decoded-audio sink (not served): no sound is played here.
package com.fenrevo.iotvideo.iotvideoplayer.mediacodec;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

public class MediaCodecAudioRender {
    public void init(AVHeader header) {
    }

    public void write(MediaConstant.MediaCodecOutputBuffer buffer, int flag) {
    }

    public void release() {
    }
}
