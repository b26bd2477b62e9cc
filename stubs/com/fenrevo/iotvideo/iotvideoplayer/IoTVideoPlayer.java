// Stand-in for the camera SDK's native player core (not served): one link to the stand-in
// camera (StandInCamera). It reports connecting (2), connected (3), playing (5) and stopped (7),
// answers user data, talk, snapshot (a blank image of the camera's video size written to the
// file), record, playback time and SD file download from what the camera holds, and sends a
// dual-lens camera's person boxes. No video.
package com.fenrevo.iotvideo.iotvideoplayer;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.fenrevo.iotvideo.IPropertySettingListener;
import com.fenrevo.iotvideo.StandInCamera;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.iotview.IoTVideoRenderView;
import com.fenrevo.iotvideo.iotvideoplayer.player.PlayerUserData;
import com.fenrevo.iotvideo.messagemgr.DownloadFileHead;
import com.fenrevo.iotvideo.messagemgr.IFileDownloadInnerDataListener;
import com.fenrevo.iotvideo.messagemgr.IMonitorInnerUserDataLister;
import com.fenrevo.iotvideo.messagemgr.IPlaybackInnerUserDataLister;
import com.fenrevo.iotvideo.messagemgr.PlaybackMessage;
import com.fenrevo.iotvideo.utils.ByteUtils;
import com.fenrevo.iotvideo.utils.rxjava.IMultiResultListener;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class IoTVideoPlayer {
    private static final int FILE_SIZE = 64 * 1024;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String devId;
    private int callType;
    private PlayerUserData userData;
    private int playState;
    private boolean mute, recording, paused;
    private String recordPath;
    private IRecordListener recordListener;
    private float speed = 1f;
    private int strategy;
    private long playTime;
    private IStatusListener statusListener;
    private IErrorListener errorListener;
    private IPreparedListener preparedListener;
    private ITimeListener timeListener;
    private IUserDataListener userDataListener;
    private IConnectDevStateListener connectDevStateListener;
    private IMonitorInnerUserDataLister monitorLister;
    private IPlaybackInnerUserDataLister playbackLister;
    private IFileDownloadInnerDataListener fileListener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (playState != 5 || callType != 2) return;
            if (!paused) {
                playTime += (long) (1000 * speed);
                if (timeListener != null) timeListener.onTime(playTime);
                List<long[]> file = camera().records(userData.offset, userData.offset + 1, "");
                if (file.isEmpty() || playTime >= file.get(0)[1]) {
                    if (playbackLister != null) playbackLister.onPlayFileFinished(userData.offset);
                    return;
                }
            }
            main.postDelayed(this, 1000);
        }
    };

    private int trackStep;
    /** A dual-lens camera (model splicing 1) with person tracking on (smdActive 1) reports, each
     * second while live, a person's box in its 3840x1200 frame, a little further right each time. */
    private final Runnable track = new Runnable() {
        @Override
        public void run() {
            if (playState != 5 || callType != 1) return;
            if (camera().model.optInt("splicing") == 1 && camera().model.optInt("smdActive") == 1 && userDataListener != null) {
                int x = 600 + trackStep++ % 24 * 100;
                String box = "{\"pts\":" + System.currentTimeMillis() + ",\"p0\":[" + x + ",400],\"p1\":[" + (x + 200) + ",800]}";
                userDataListener.onReceive(box.getBytes(StandardCharsets.UTF_8));
            }
            main.postDelayed(this, 1000);
        }
    };

    private StandInCamera camera() {
        return StandInCamera.get(devId);
    }

    private void status(int s) {
        playState = s;
        if (statusListener != null) statusListener.onStatus(s);
        if (connectDevStateListener != null) connectDevStateListener.onStatus(s);
    }

    public void setDataResource(String devId, int callType, PlayerUserData userData) {
        this.devId = devId;
        this.callType = callType;
        this.userData = userData;
    }

    public void play() {
        if (devId == null || playState == 2 || playState == 3 || playState == 5) return;
        status(2);
        main.post(() -> {
            if (playState != 2) return;
            if (camera().model.optInt("online", 1) != 1) {
                if (errorListener != null) errorListener.onError(8000);
                status(7);
                return;
            }
            status(3);
            if (callType == 1 || callType == 2) {
                if (preparedListener != null) preparedListener.onPrepared();
                status(5);
                if (monitorLister != null) monitorLister.onViewerNumberChanged((byte) 1);
                if (callType == 1) main.postDelayed(track, 1000);
                if (callType == 2) {
                    playTime = userData.fileStartTime;
                    paused = false;
                    if (playbackLister != null) playbackLister.onPlayFileStart(userData.offset);
                    main.postDelayed(tick, 1000);
                }
            } else if (callType == 6) {
                sendFile(userData.fileStartTime, (int) userData.offset);
            }
        });
    }

    private void sendFile(long fileStartTime, int offset) {
        if (fileListener == null) return;
        int size = FILE_SIZE - Math.max(0, offset);
        fileListener.onReceiveAvFileHead(new DownloadFileHead(fileStartTime, size, FILE_SIZE));
        for (int sent = 0; sent < size; sent += 16384) {
            fileListener.onReceiveAVFileData(new byte[Math.min(16384, size - sent)]);
        }
    }

    @Deprecated
    public void prepare() {
    }

    public void stop() {
        main.removeCallbacks(tick);
        main.removeCallbacks(track);
        if (recording) stopRecord();
        if (playState != 0 && playState != 7) status(7);
    }

    public void release() {
        stop();
        statusListener = null;
        errorListener = null;
        preparedListener = null;
        timeListener = null;
        userDataListener = null;
    }

    public void snapShot(String path, ISnapShotListener listener) {
        if (playState != 5) {
            main.post(() -> listener.onResult(-1, path));
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getVideoWidth(), getVideoHeight(), Bitmap.Config.ARGB_8888);
        int result = 0;
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            result = -1;
        }
        int r = result;
        main.post(() -> listener.onResult(r, path));
    }

    public boolean startRecord(String folder, String name, IRecordListener listener) {
        return startRecord(folder, name, false, listener);
    }

    public boolean startRecord(String folder, String name, boolean flag, IRecordListener listener) {
        if (playState != 5 || recording) return false;
        File f = new File(folder, name);
        f.getParentFile().mkdirs();
        try {
            f.createNewFile();
        } catch (IOException e) {
            return false;
        }
        recording = true;
        recordPath = f.getPath();
        recordListener = listener;
        if (listener != null) listener.onStartRecord();
        return true;
    }

    public void stopRecord() {
        if (!recording) return;
        recording = false;
        if (recordListener != null) recordListener.onResult(0, recordPath);
    }

    public boolean isRecording() {
        return recording;
    }

    public int sendUserData(byte[] data) {
        if (playState != 3 && playState != 5) return -1;
        String reply;
        try {
            reply = camera().userData(new String(data, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return -1;
        }
        if (reply != null) {
            main.post(() -> {
                if (userDataListener != null) userDataListener.onReceive(reply.getBytes(StandardCharsets.UTF_8));
            });
        }
        return 0;
    }

    public void notifyDevAppTalkStatus(boolean talk, IPropertySettingListener listener) {
        if (listener != null) main.post(() -> listener.onResult(playState == 5 ? 0 : 22074, null));
    }

    public void nativeStartTalk() {
    }

    public void nativeStopTalk() {
    }

    public void nativeSetCaptureHeader(AVHeader header) {
    }

    public void nativeSendAudioData(AVData data) {
    }

    public void nativeSendVideoData(AVData data) {
    }

    public void nativeOpenCamera() {
    }

    public void nativeCloseCamera() {
    }

    public float nativeGetPlaybackSpeed() {
        return speed;
    }

    public void changeDefinition(byte definition) {
        changeDefinition(definition, null);
    }

    public void changeDefinition(byte definition, IResultListener<Boolean> listener) {
        try {
            camera().write("definition", (int) definition);
            if (listener != null) main.post(() -> listener.onSuccess(true));
        } catch (Exception e) {
            if (listener != null) main.post(() -> listener.onError(-1, e.getMessage()));
        }
    }

    public void seek(long time, PlaybackMessage.PlaybackNode node) {
        userData.offset = node.startTime;
        playTime = time;
        if (timeListener != null) timeListener.onTime(playTime);
        if (playbackLister != null) playbackLister.onSeekRet(true, 0);
    }

    public void pause(IPropertySettingListener listener) {
        paused = true;
        if (listener != null) main.post(() -> listener.onResult(0, null));
    }

    public void resume(IPropertySettingListener listener) {
        paused = false;
        if (listener != null) main.post(() -> listener.onResult(0, null));
    }

    public void setPlaybackSpeed(float speed, IPropertySettingListener listener) {
        this.speed = speed;
        if (listener != null) main.post(() -> listener.onResult(0, null));
    }

    public void setPlaybackStrategy(byte strategy, IResultListener<Boolean> listener) {
        this.strategy = strategy;
        if (listener != null) main.post(() -> listener.onSuccess(true));
    }

    public int getPlayStrategy() {
        return strategy;
    }

    public void downloadThumbnail(List<Long> times, IMultiResultListener<byte[]> listener) {
        listener.onStart();
        Bitmap bitmap = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        byte[] image = jpeg.toByteArray();
        main.post(() -> {
            for (Long t : times) {
                byte[] chunk = new byte[28 + image.length];
                System.arraycopy(ByteUtils.longToBytes(t), 0, chunk, 8, 8);
                System.arraycopy(ByteUtils.intToBytes(image.length), 0, chunk, 16, 4);
                System.arraycopy(ByteUtils.intToBytes(image.length), 0, chunk, 24, 4);
                System.arraycopy(image, 0, chunk, 28, image.length);
                listener.onSuccess(chunk);
                if (listener.isLastPackage(chunk)) return;
            }
        });
    }

    public void cancelThumbnailDownload(IResultListener<byte[]> listener) {
        main.post(() -> listener.onSuccess(new byte[]{1}));
    }

    public void removeEmitterFromMap(IMultiResultListener<byte[]> listener) {
    }

    public void pauseFileDownload() {
    }

    public void resumeFileDownload(long fileStartTime, int offset, IResultListener listener) {
        main.post(() -> sendFile(fileStartTime, offset));
    }

    public void setFileDownloadInnerDataListener(IFileDownloadInnerDataListener listener) {
        fileListener = listener;
    }

    public void setStatusListener(IStatusListener l) { statusListener = l; }
    public void setErrorListener(IErrorListener l) { errorListener = l; }
    public void setPreparedListener(IPreparedListener l) { preparedListener = l; }
    public void setTimeListener(ITimeListener l) { timeListener = l; }
    public void setUserDataListener(IUserDataListener l) { userDataListener = l; }
    public void setConnectDevStateListener(IConnectDevStateListener l) { connectDevStateListener = l; }
    public void setMonitorInnerUserDataLister(IMonitorInnerUserDataLister l) { monitorLister = l; }
    public void setPlaybackInnerUserDataLister(IPlaybackInnerUserDataLister l) { playbackLister = l; }
    public void setAvReceiveRateListener(AvReceiveRateListener l) {}
    public void setVideoRenderView(IoTVideoRenderView view) {}
    public void setVideoView(IoTVideoView view) {}
    public void setSurface(Surface surface) {}
    public void setDisplay(SurfaceHolder holder) {}
    public void setVideoEncoder(IVideoEncoder e) {}
    public void setVideoDecoder(IVideoDecoder d) {}
    public void setAudioEncoder(IAudioEncoder e) {}
    public void setAudioDecoder(IAudioDecoder d) {}
    public void setVideoRender(IVideoRender r) {}
    public void setAudioRender(IAudioRender r) {}
    public void setOption(String key, String value) {}
    public void updateAccessIdAndToken(long accessId, String token) {}
    public void setPlayerVolume(float volume) {}
    public void mute(boolean mute) { this.mute = mute; }
    public boolean isMute() { return mute; }
    public int getVideoWidth() { return camera().model.optInt("videoWidth", 1920); }
    public int getVideoHeight() { return camera().model.optInt("videoHeight", 1080); }
    public int getPlayState() { return playState; }
    public boolean isPlaying() { return playState == 5 && !paused; }
    public int getAvBytesPerSec() { return 0; }
    public boolean isConnectingOrConnectedDev() { return playState == 2 || playState == 3 || playState == 5; }
    public boolean isConnectedDevice() { return playState == 3 || playState == 5; }
}
