/*
 * Contract for a sink that gives the capture its format header and accepts encoded-or-raw audio
 * and video frames.
 */
package com.fenrevo.iotvideo.iotvideoplayer.capture;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

public interface IAVSender {

    AVHeader getAVHeader();

    void sendVideoData(AVData avData);

    void sendAudioData(AVData avData);
}
