/*
 * Adapts an owned IoTVideoPlayer to the IIoTVideoPlayer interface for data transmission without
 * media playback. Connection, listener, user-data, rate and lifecycle calls are forwarded to the
 * player. Snapshot, recording, rendering, codec, surface, size, mute and play-state methods throw
 * IllegalStateException instead. It also adds thumbnail download, cancel and emitter removal,
 * which ThumbnailDownloader uses after setting its listeners, calling setDataResource and play,
 * and checking isConnectedDevice.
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
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoPlayer;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoView;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoEncoder;
import com.fenrevo.iotvideo.utils.rxjava.IMultiResultListener;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.util.List;

/**
 * desc   : Transmission 连接操作
 */
public class TransmissionConnection implements IIoTVideoPlayer {

    /**
     * Protected, so subclasses reach the same player instance that every forwarding method here
     * uses.
     */
    protected IoTVideoPlayer mIoTVideoPlayer;

    /**
     * Each connection builds its own player, so stop and release affect only this connection.
     */
    public TransmissionConnection() {
        this.mIoTVideoPlayer = new IoTVideoPlayer();
    }


    /**
     * A caller holding only the IIoTVideoPlayer type must check its concrete class before calling
     * any media method, because they throw at runtime instead of returning a default.
     */
    @Override
    public void snapShot(String s, ISnapShotListener playerSnapShotListener) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public boolean startRecord(String folder, String prefix, IRecordListener listener) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public boolean startRecord(String folder, String prefix, boolean videoOnly, IRecordListener listener) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void stopRecord() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public boolean isRecording() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }


    /**
     * Options are silently ignored rather than forwarded or rejected.
     */
    @Override
    public void setOption(String name, String value) {

    }

    @Override
    public void play() {
        mIoTVideoPlayer.play();
    }

    @Override
    @Deprecated
    public void prepare() {
        // Still forwarded even though deprecated, so older callers keep working.
        mIoTVideoPlayer.prepare();
    }

    @Override
    public void stop() {
        mIoTVideoPlayer.stop();
    }

    @Override
    public void changeDefinition(byte definition) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }


    @Override
    public void setSurface(Surface videoSurface) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setDisplay(SurfaceHolder videoSurface) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setVideoView(IoTVideoView view) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setVideoEncoder(IVideoEncoder videoEncoder) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setVideoDecoder(IVideoDecoder videoDecoder) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setAudioEncoder(IAudioEncoder audioEncoder) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setAudioDecoder(IAudioDecoder audioDecoder) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setVideoRender(IVideoRender videoRender) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setAudioRender(IAudioRender audioRender) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setAvReceiveRateListener(AvReceiveRateListener listener) {
        mIoTVideoPlayer.setAvReceiveRateListener(listener);
    }

    @Override
    public void updateAccessIdAndToken(long accessId, String token) {
        mIoTVideoPlayer.updateAccessIdAndToken(accessId, token);
    }

    @Override
    public int getVideoWidth() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public int getVideoHeight() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    /**
     * Play state is not available here. Use isConnectedDevice or isConnectingOrConnectedDev to
     * find out the connection status.
     */
    @Override
    public int getPlayState() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public boolean isPlaying() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public int getAvBytesPerSec() {
        return mIoTVideoPlayer.getAvBytesPerSec();
    }

    /**
     * The emitter passed here is the same object later handed to removeEmitterFromMap, so callers
     * must keep that reference to detach it.
     */
    public void downloadThumb(List<Long> fileTimeList,
                              IMultiResultListener<byte[]> emitter) {
        mIoTVideoPlayer.downloadThumbnail(fileTimeList, emitter);
    }

    /**
     * The listener gets the device's reply bytes. ThumbnailDownloader reads its first byte to
     * decide whether the cancel worked.
     */
    public void cancelThumbDownload(IResultListener<byte[]> listener) {
        mIoTVideoPlayer.cancelThumbnailDownload(listener);
    }

    @Override
    public boolean isMute() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setDataResource(String deviceId, int sourceId, PlayerUserData playerUserData) {
        mIoTVideoPlayer.setDataResource(deviceId,
                sourceId,
                playerUserData);
    }

    /**
     * Convenience form with source id 3 and PlayerUserData(0, 0L, 0L). ThumbnailDownloader calls
     * the three-argument form with its own values instead.
     */
    public void setDataResource(String deviceId) {
        setDataResource(deviceId, 3,
                new PlayerUserData(0, 0L, 0L));
    }

    @Override
    public boolean isConnectingOrConnectedDev() {
        // True while a connection is still being set up as well as once it is up.
        // isConnectedDevice below is the stricter check that ThumbnailDownloader uses before
        // sending a request.
        return mIoTVideoPlayer.isConnectingOrConnectedDev();
    }

    @Override
    public boolean isConnectedDevice() {
        return mIoTVideoPlayer.isConnectedDevice();
    }


    @Override
    public void setPlayerVolume(float volume) {
        mIoTVideoPlayer.setPlayerVolume(volume);
    }

    @Override
    public void setStatusListener(IStatusListener listener) {
        // Status events from the player reach this listener. ThumbnailDownloader relies on them to
        // start a download that was deferred until the connection is up.
        mIoTVideoPlayer.setStatusListener(listener);
    }

    @Override
    public void setTimeListener(ITimeListener timeListener) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setErrorListener(IErrorListener errorListener) {
        mIoTVideoPlayer.setErrorListener(errorListener);
    }


    @Override
    public void setPreparedListener(IPreparedListener playPreparedListener) {
        mIoTVideoPlayer.setPreparedListener(playPreparedListener);
    }


    @Override
    public int sendUserData(byte[] command) {
        // The result of sending user data is returned unchanged from the player.
        return mIoTVideoPlayer.sendUserData(command);
    }

    /**
     * Detaches a thumbnail emitter from the player, as ThumbnailDownloader does after a confirmed
     * cancel.
     */
    public void removeEmitterFromMap(IMultiResultListener<byte[]> listener) {
        mIoTVideoPlayer.removeEmitterFromMap(listener);
    }


    @Override
    public void setUserDataListener(IUserDataListener listener) {
        mIoTVideoPlayer.setUserDataListener(listener);
    }

    @Override
    public void release() {
        // Releases the underlying player. The field is not cleared, so later calls still go to the
        // released instance.
        mIoTVideoPlayer.release();
    }

    @Override
    public void mute(boolean mute) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }
}
