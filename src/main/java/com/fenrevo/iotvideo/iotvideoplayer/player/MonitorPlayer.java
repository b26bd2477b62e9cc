/*
 * Wraps a native IoTVideoPlayer for live monitoring and two-way talk. Most calls are passed
 * straight through to it. The class adds audio capture for talking: a static AudioCapture feeds
 * mAVSender, which optionally filters each audio frame and hands it to the native player. The
 * capture header is built in the constructor and sent to native code, and it also supplies the
 * parameters for echo-cancellation setup. A wrapped status listener stops the player when status 7
 * arrives during talk. stop ends talk before stopping playback, and release frees the capture, the
 * native player and the filter.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import android.content.Context;
import android.media.MediaRecorder;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.fenrevo.iotvideo.IPropertySettingListener;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.iotvideoplayer.AECManager;
import com.fenrevo.iotvideo.iotvideoplayer.AvReceiveRateListener;
import com.fenrevo.iotvideo.iotvideoplayer.IAudioCaptureFilter;
import com.fenrevo.iotvideo.iotvideoplayer.IAudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.IConnectDevStateListener;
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
import com.fenrevo.iotvideo.iotvideoplayer.capture.AudioCapture;
import com.fenrevo.iotvideo.iotvideoplayer.capture.IAVSender;
import com.fenrevo.iotvideo.iotvideoplayer.capture.IAudioCapture;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.iotview.IoTVideoRenderView;
import com.fenrevo.iotvideo.iotvideoplayer.webrtc.WebRtcAgcControl;
import com.fenrevo.iotvideo.messagemgr.IMonitorInnerUserDataLister;
import com.fenrevo.iotvideo.utils.AVUtils;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

public class MonitorPlayer implements IIoTVideoPlayer {
    private static final String TAG = "MonitorPlayer";
    /**
     * Static, so it is shared by every MonitorPlayer and subclass instance. Releasing one player
     * releases and nulls it for all of them.
     */
    protected static IAudioCapture mAudioCapture;
    /**
     * Describes the outgoing audio and video format. It is read by the capture through
     * mAVSender.getAVHeader and by setAecSwitch.
     */
    protected AVHeader mAVCaptureHeader = new AVHeader();
    protected IoTVideoPlayer mIoTVideoPlayer;
    /**
     * Used only when startTalk first creates the shared capture. Changing it afterwards has no
     * effect until the capture is released.
     */
    private int mAudioSource = MediaRecorder.AudioSource.MIC;
    private IAudioCaptureFilter mAudioCaptureFilter = null;
    /**
     * Bridge handed to the audio and video captures. Captured frames enter the native player only
     * through these methods.
     */
    protected IAVSender mAVSender = new IAVSender() {
        @Override
        public AVHeader getAVHeader() {
            return mAVCaptureHeader;
        }

        @Override
        public void sendAudioData(AVData AVData) {
            if (!IoTVideoSdk.isSupportedCurrentAbi()) {
                return;
            }
            if (mAudioCaptureFilter != null) {
                // The copy covers only the valid bytes, 0 to size, not the buffer's whole
                // capacity.
                byte[] inData = new byte[AVData.size];
                AVData.data.get(inData, 0, AVData.size); // from 0 to valid size

                byte[] outData = mAudioCaptureFilter.audioFilter(inData);
                // A null or empty filter result drops the frame: nothing is sent to native code
                // for it.
                if (outData == null || outData.length <= 0) {
                    LogUtils.e(TAG, "sendAudioData failure:filter failure");
                    return;
                }

                AVData.data.position(0); // must clear first
                AVData.data.put(outData);
                // Rewinds so the native side reads the filtered bytes from the start. size is
                // updated to the filtered length, which may differ from the input length.
                AVData.data.position(0);
                AVData.size = outData.length;
            }
            mIoTVideoPlayer.nativeSendAudioData(AVData);
        }

        @Override
        public void sendVideoData(AVData AVData) {
            LogUtils.i(TAG, "sendVideoData " + AVData.size);
            if (!IoTVideoSdk.isSupportedCurrentAbi()) {
                return;
            }
            mIoTVideoPlayer.nativeSendVideoData(AVData);
        }
    };

    public MonitorPlayer() {
        this(null);
    }

    public MonitorPlayer(AVHeader avHeader) {
        mIoTVideoPlayer = new IoTVideoPlayer();

        // The default header is 8000 Hz audio with 1024 samples per frame, which is 128 ms per
        // audio frame, and 240x320 video at 15 fps.
        if (avHeader == null) {
            mAVCaptureHeader.setInteger("audio-type", 4);
            mAVCaptureHeader.setInteger("audio-mode", 0);
            mAVCaptureHeader.setInteger("audio-bit-width", 1);
            mAVCaptureHeader.setInteger("audio-sample-rate", 8000);
            mAVCaptureHeader.setInteger("audio-sample-num-perframe", 1024);
            mAVCaptureHeader.setInteger("audio-codec-option", 2);

            mAVCaptureHeader.setInteger("video-type", 0);
            mAVCaptureHeader.setInteger("width", 240);
            mAVCaptureHeader.setInteger("height", 320);
            mAVCaptureHeader.setInteger("frame-rate", 15);
        } else {
            mAVCaptureHeader.copy(avHeader);
        }
        // The header is still filled on unsupported ABIs so Java-side readers work, but it is only
        // pushed to native code when the ABI is supported.
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            return;
        }
        mIoTVideoPlayer.nativeSetCaptureHeader(mAVCaptureHeader);
    }

    /**
     * Deprecated changeDefinition(byte definition)
     *
     * @param definition
     */
    @Deprecated
    @Override
    public void changeDefinition(byte definition) {
        mIoTVideoPlayer.changeDefinition(definition);
    }

    /**
     * These getters return live state from the wrapped native player. No copy is kept here.
     */
    @Override
    public int getAvBytesPerSec() {
        return mIoTVideoPlayer.getAvBytesPerSec();
    }

    @Override
    public int getPlayState() {
        return mIoTVideoPlayer.getPlayState();
    }

    @Override
    public int getVideoHeight() {
        return mIoTVideoPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mIoTVideoPlayer.getVideoWidth();
    }

    @Override
    public boolean isConnectedDevice() {
        return mIoTVideoPlayer.isConnectedDevice();
    }

    @Override
    public boolean isConnectingOrConnectedDev() {
        return mIoTVideoPlayer.isConnectingOrConnectedDev();
    }

    /**
     * 是否静音
     *
     * @return true静音, false开音
     */
    @Override
    public boolean isMute() {
        return mIoTVideoPlayer.isMute();
    }

    @Override
    public boolean isPlaying() {
        return mIoTVideoPlayer.isPlaying();
    }

    @Override
    public boolean isRecording() {
        return mIoTVideoPlayer.isRecording();
    }

    /**
     * 是否正在通话，即是否正在采集音频。
     */
    public boolean isTalking() {
        // Talking means the shared capture exists and reports that it is recording. Before the
        // first startTalk, or after release, this is false.
        if (mAudioCapture == null) {
            return false;
        }

        return mAudioCapture.isRecording();
    }

    /**
     * 静音
     *
     * @param isMute true静音, false开音
     */
    @Override
    public void mute(boolean isMute) {
        mIoTVideoPlayer.mute(isMute);
    }

    /**
     * 开始播放
     */
    @Override
    public void play() {
        LogUtils.i(TAG, "MonitorPlayer:play");
        mIoTVideoPlayer.play();
    }

    @Override
    @Deprecated
    public void prepare() {
        LogUtils.i(TAG, "MonitorPlayer:prepare");
        mIoTVideoPlayer.prepare();
    }

    @Override
    public void release() {
        LogUtils.i(TAG, "MonitorPlayer:release");
        if (mAudioCapture != null) {
            mAudioCapture.release();
            mAudioCapture = null;
        }
        // Audio capture is released before the native player, so no more frames are pushed into a
        // released player. The filter is cleared last.
        mIoTVideoPlayer.release();
        mAudioCaptureFilter = null;
    }

    @Override
    public int sendUserData(byte[] data) {
        return mIoTVideoPlayer.sendUserData(data);
    }

    /**
     * 设置是否开启回音消除
     * 开启时若aec lib尚未初始化, 会在新线程中初始化
     *
     * @param isOpenAec 是否开启
     */
    public void setAecSwitch(boolean isOpenAec, Context context) {
        LogUtils.i(TAG, "setAecSwitch, isOpenAec:" + isOpenAec + "; context == null:" + (context == null));
        // A null context returns without any log beyond the one above and without any change to
        // the AEC switch.
        if (context == null) {
            return;
        }

        // The switch is recorded first. When turning it on with no AEC initialized yet,
        // initialization runs on a new background thread using the sample rate, channel count and
        // sample size derived from mAVCaptureHeader, so the caller is not blocked.
        AECManager.getInstance().setAecSwitch(isOpenAec, context);
        if (isOpenAec && !AECManager.getInstance().hasInitAEC()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The thread checks again because another call may have initialized AEC
                    // between the outer check and the thread starting.
                    if (!AECManager.getInstance().hasInitAEC()) {
                        int ret = AECManager.getInstance().initAEC(AVUtils.getSampleRate(mAVCaptureHeader),
                                AVUtils.getChannelCounts(mAVCaptureHeader),
                                AVUtils.getSampleSize(mAVCaptureHeader));
                        LogUtils.i(TAG, "setAecSwitch ret:" + ret);
                    }
                }
            }).start();
        } else {
            // This branch also runs when enabling while AEC is already initialized, not only when
            // disabling.
            LogUtils.i(TAG, "close aec lib");
        }
    }

    public void setAudioCaptureFilter(IAudioCaptureFilter audioCaptureFilter) {
        mAudioCaptureFilter = audioCaptureFilter;
    }

    @Override
    public void setAudioDecoder(IAudioDecoder audioDecoder) {
        mIoTVideoPlayer.setAudioDecoder(audioDecoder);
    }

    @Override
    public void setAudioEncoder(IAudioEncoder audioEncoder) {
        mIoTVideoPlayer.setAudioEncoder(audioEncoder);
    }

    @Override
    public void setAudioRender(IAudioRender audioRender) {
        mIoTVideoPlayer.setAudioRender(audioRender);
    }

    public void setAudioSource(int audioSource) {
        this.mAudioSource = audioSource;
    }

    @Override
    public void setAvReceiveRateListener(AvReceiveRateListener listener) {
        mIoTVideoPlayer.setAvReceiveRateListener(listener);
    }

    public void setConnectDevStateListener(IConnectDevStateListener
                                                   connectDevStateListener) {
        mIoTVideoPlayer.setConnectDevStateListener(connectDevStateListener);
    }

    /**
     * @param accountId
     */
    public void setDataResource(String accountId) {
        setDataResource(accountId, 2);
    }

    /**
     * @param accountId
     * @param mRole
     */
    public void setDataResource(String accountId, int mRole) {
        // With two arguments the user data carries only the role, no module. For example,
        // setDataResource("id") becomes ("id", 2), then ("id", 1, new PlayerUserData(2)).
        setDataResource(accountId, 1, new PlayerUserData(mRole));
    }

    /**
     * @param accountId
     * @param mRole
     * @param mModule
     */
    public void setDataResource(String accountId, int mRole, short mModule) {
        setDataResource(accountId, 1, new PlayerUserData(mRole, mModule));
    }

    /**
     * @param accountId
     * @param mRole
     * @param userData
     */
    @Override
    public void setDataResource(String accountId, int mRole, PlayerUserData userData) {
        mIoTVideoPlayer.setDataResource(accountId, mRole, userData);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        mIoTVideoPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void setErrorListener(IErrorListener errorListener) {
        mIoTVideoPlayer.setErrorListener(errorListener);
    }

    public void setMonitorInnerUserDataLister(
            IMonitorInnerUserDataLister monitorInnerUserDataLister) {
        mIoTVideoPlayer.setMonitorInnerUserDataLister(monitorInnerUserDataLister);
    }

    @Override
    public void setOption(String key, String value) {
        mIoTVideoPlayer.setOption(key, value);
    }

    @Override
    public void setPlayerVolume(float volume) {
        mIoTVideoPlayer.setPlayerVolume(volume);
    }

    @Override
    public void setPreparedListener(IPreparedListener preparedListener) {
        mIoTVideoPlayer.setPreparedListener(preparedListener);
    }

    @Override
    public void setStatusListener(IStatusListener statusListener) {
        // A wrapper is always installed, even for a null listener, so the auto-stop below still
        // works without a caller listener.
        mIoTVideoPlayer.setStatusListener(new IStatusListener() {
            @Override
            public void onStatus(int status) {
                if (statusListener != null) {
                    statusListener.onStatus(status);
                }

                //对端设备自动断开连接时，若正在对讲则停止播放
                if (7 == status
                        && MonitorPlayer.this.isTalking()) {
                    LogUtils.i(TAG, "onStatus change,stop player when dev auto disconnected");
                    // stop ends talk first, through isTalking and stopTalk, and then stops the
                    // native player.
                    MonitorPlayer.this.stop();
                }
            }
        });
    }

    @Override
    public void setSurface(Surface surface) {
        mIoTVideoPlayer.setSurface(surface);
    }

    /**
     * 设置是否开启对讲的agc自动增益
     *
     * @param isOpenAgc    是否开启
     * @param audioGainDB 增益大小
     */
    public void setTalkAgcSwitch(boolean isOpenAgc, int audioGainDB) {
        LogUtils.i(TAG, "setTalkAgcSwitch, isOpenAgc:" + isOpenAgc + "; talkAudioGainDb:" + audioGainDB);
        // These are static fields, so the AGC setting applies to every player's talk, not just
        // this instance.
        WebRtcAgcControl.isOpenAgc = isOpenAgc;
        WebRtcAgcControl.audioGainDB = audioGainDB;
    }

    @Override
    public void setTimeListener(ITimeListener timeListener) {
        mIoTVideoPlayer.setTimeListener(timeListener);
    }

    @Override
    public void setUserDataListener(IUserDataListener userDataListener) {
        mIoTVideoPlayer.setUserDataListener(userDataListener);
    }

    @Override
    public void setVideoDecoder(IVideoDecoder videoDecoder) {
        mIoTVideoPlayer.setVideoDecoder(videoDecoder);
    }

    @Override
    public void setVideoEncoder(IVideoEncoder videoEncoder) {
        mIoTVideoPlayer.setVideoEncoder(videoEncoder);
    }

    @Override
    public void setVideoRender(IVideoRender videoRender) {
        mIoTVideoPlayer.setVideoRender(videoRender);
    }

    public void setVideoRenderView(IoTVideoRenderView videoRenderView) {
        mIoTVideoPlayer.setVideoRenderView(videoRenderView);
    }

    @Override
    public void setVideoView(IoTVideoView videoView) {
        mIoTVideoPlayer.setVideoView(videoView);
    }

    @Override
    public void snapShot(String snapShotPath, ISnapShotListener listener) {
        mIoTVideoPlayer.snapShot(snapShotPath, listener);
    }

    @Override
    public boolean startRecord(String recordSavePath, String recordFileName, IRecordListener listener) {
        return mIoTVideoPlayer.startRecord(recordSavePath, recordFileName, listener);
    }

    /**
     * 启动双向语音对讲功能。启动成功后，Player开始采集音频
     */
    public void startTalk(IPropertySettingListener listener) {
        // Result codes tell the failures apart: 22073 for an unsupported ABI and 22074 when not
        // playing. Only a non-null listener is told.
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            if (listener != null) {
                listener.onResult(22073, null);
            }
            return;
        }
        if (!isPlaying()) {
            LogUtils.e(TAG, "startTalk Player is not playing");
            if (listener != null) {
                listener.onResult(22074, null);
            }
            return;
        }
        // The listener is handed to the device notification, so it receives that outcome. Local
        // capture starts regardless of the result.
        mIoTVideoPlayer.notifyDevAppTalkStatus(true, listener);

        if (mAudioCapture == null) {
            // Created lazily with the current mAudioSource and then reused by later talks and by
            // other players.
            mAudioCapture = new AudioCapture(mAudioSource);
        }

        // Attaching the sender before start makes the first captured frames go through
        // sendAudioData.
        mAudioCapture.addAVSender(mAVSender);

        mAudioCapture.start();
        mIoTVideoPlayer.nativeStartTalk();
    }


    @Override
    public void stop() {
        LogUtils.i(TAG, "MonitorPlayer:stop");
        if (isTalking()) {
            // A null listener is passed, so no result is reported for this implicit stop.
            stopTalk(null);
        }
        mIoTVideoPlayer.stop();
    }

    @Override
    public void stopRecord() {
        mIoTVideoPlayer.stopRecord();
    }

    /**
     * 停止双向语音对讲功能。
     */
    public void stopTalk(IPropertySettingListener listener) {
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            if (listener != null) {
                listener.onResult(22073, null);
            }
            return;
        }
        // The device is notified before the local check, so a listener can get both that
        // notification's result and 22075 when no capture exists.
        mIoTVideoPlayer.notifyDevAppTalkStatus(false, listener);

        if (mAudioCapture == null) {
            if (listener != null) {
                listener.onResult(22075, null);
            }

            return;
        }

        // Only this player's sender is detached and native talk stopped. The shared capture object
        // is not released here, so whether isTalking turns false depends on the capture itself.
        mAudioCapture.removeAVSender(mAVSender);
        mIoTVideoPlayer.nativeStopTalk();
    }

    @Override
    public void updateAccessIdAndToken(long accessId, String token) {
        mIoTVideoPlayer.updateAccessIdAndToken(accessId, token);
    }

    /**
     * 设置清晰度
     *
     * @param level           清晰度
     * @param iResultListener 结果监听
     */
    public void changeDefinition(byte level, IResultListener<Boolean> iResultListener) {
        // The replacement for the deprecated one-argument form; the outcome comes back through
        // iResultListener.
        mIoTVideoPlayer.changeDefinition(level, iResultListener);
    }


    /**
     * 开始录像
     *
     * @param recordSavePath 录像保存路径
     * @param recordFileName 录像文件名字
     * @param isH264         是否保存为h264
     * @param listener       录像过程监听
     */
    @Override
    public boolean startRecord(String recordSavePath, String recordFileName, boolean isH264, IRecordListener listener) {
        // Same as the three-argument startRecord but passes isH264 through to the native player.
        return mIoTVideoPlayer.startRecord(recordSavePath, recordFileName, isH264, listener);
    }
}
