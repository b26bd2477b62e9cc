/*
 * Declares the contract of a device player. A caller names the source with setDataResource, can
 * plug in encoders, decoders, renderers and an output target, and drives the connection with
 * prepare, play, stop and release. Listeners report status, time, errors, preparation, receive
 * rate and incoming user data. Mute, volume, snapshot, recording, definition change and raw
 * command sending sit beside these, and the interface itself fixes no call order.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.fenrevo.iotvideo.iotvideoplayer.AvReceiveRateListener;
import com.fenrevo.iotvideo.iotvideoplayer.IAudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.IErrorListener;
import com.fenrevo.iotvideo.iotvideoplayer.IPreparedListener;
import com.fenrevo.iotvideo.iotvideoplayer.IRecordListener;
import com.fenrevo.iotvideo.iotvideoplayer.ISnapShotListener;
import com.fenrevo.iotvideo.iotvideoplayer.IStatusListener;
import com.fenrevo.iotvideo.iotvideoplayer.ITimeListener;
import com.fenrevo.iotvideo.iotvideoplayer.IUserDataListener;
import com.fenrevo.iotvideo.iotvideoplayer.IVideoRender;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoView;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoEncoder;

/**
 * What every connection to a device offers: connect and play, media, listeners, user data.
 */
public interface IIoTVideoPlayer {
    void prepare();
    /**
     * setDisplay, setVideoView and setSurface are three separate ways of giving the player its
     * video output target.
     */
    void setDisplay(SurfaceHolder videoSurface);
    void setVideoView(IoTVideoView view);
    void setVideoEncoder(IVideoEncoder videoEncoder);
    void setVideoDecoder(IVideoDecoder videoDecoder);
    void setAudioEncoder(IAudioEncoder audioEncoder);
    void setAudioDecoder(IAudioDecoder audioDecoder);
    void setVideoRender(IVideoRender videoRender);
    void setAudioRender(IAudioRender audioRender);
    void setAvReceiveRateListener(AvReceiveRateListener listener);
    /**
     * Lets a caller hand in a new access id and token without rebuilding the player.
     */
    void updateAccessIdAndToken(long accessId, String token);
    int getVideoWidth();
    int getVideoHeight();
    int getPlayState();
    boolean isPlaying();
    int getAvBytesPerSec();
    boolean isMute();
    /**
     * Together with the PlayerUserData fields, this names the device and the channel the
     * connection asks for.
     */
    void setDataResource(String deviceId, int sourceId, PlayerUserData playerUserData);
    /**
     * Two separate queries: one also counts a connection still in progress, the other does not.
     */
    boolean isConnectingOrConnectedDev();
    boolean isConnectedDevice();
    void setPlayerVolume(float volume);
    void setStatusListener(IStatusListener listener);
    void setTimeListener(ITimeListener timeListener);
    void setErrorListener(IErrorListener errorListener);
    void setPreparedListener(IPreparedListener playPreparedListener);
    /**
     * Sends raw bytes to the device; the interface leaves the meaning of the int result to
     * implementations.
     */
    int sendUserData(byte[] command);
    void setUserDataListener(IUserDataListener listener);
    void release();
    void mute(boolean mute);
    void snapShot(String s, ISnapShotListener playerSnapShotListener);
    /**
     * This overload has no videoOnly flag; both overloads return a boolean and report through an
     * IRecordListener.
     */
    boolean startRecord(String folder, String prefix, IRecordListener listener);
    boolean startRecord(String folder, String prefix, boolean videoOnly, IRecordListener listener);
    void stopRecord();
    boolean isRecording();
    void setOption(String name, String value);
    void play();
    void stop();
    /**
     * The definition level is passed as a single byte.
     */
    void changeDefinition(byte definition);
    void setSurface(Surface videoSurface);
}
