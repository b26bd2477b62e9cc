/*
 * Records PCM from an AudioRecord on a worker thread and can pass it through echo cancellation
 * (AECManager) and gain control. It then cuts the stream into fixed-size frames and hands each
 * frame to every registered sender. start() takes the audio format from the first sender's header,
 * or from a default header, and sizes the frames from it. stop() ends the thread, clears the
 * senders and drops any carried-over bytes. Senders must be added before start(), which refuses an
 * empty list, and removing the last sender stops capture.
 */
package com.fenrevo.iotvideo.iotvideoplayer.capture;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.annotation.NonNull;

import com.fenrevo.iotvideo.iotvideoplayer.AECManager;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.webrtc.WebRtcAgcControl;
import com.fenrevo.iotvideo.utils.AVUtils;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioCapture implements IAudioCapture {
    private static final String TAG = "AudioCapture";
    private static final long MAX_WAIT_RECORD_THREAD_EXIT_TIME = 1000;

    private static final boolean DEBUG_AUDIO_PCM_DATA = false;

    private FileOutputStream debugOutputStream = null;
    private volatile boolean isRecording = false;
    private AudioRecord mAudioRecord = null;
    private AudioRecord mOemAudioRecord = null;
    private int mAudioSource = MediaRecorder.AudioSource.MIC;
    private Thread mAudioRecordThread = null;
    /**
     * A copy-on-write list lets the record thread iterate over senders while add and remove run on
     * other threads.
     */
    private List<IAVSender> mAVSenderList = new CopyOnWriteArrayList<>();

    /**
     * Holds the bytes left after the last whole frame until the next read completes it; start()
     * sizes it to two frames.
     */
    private byte[] remainData;
    private int remainDataLength = 0;

    private int mMinBufferSize;
    private int oneFrameSize = 0;
    private AVHeader mAVHeader;

    private WebRtcAgcControl mAgcControl = null;

    public AudioCapture() {
    }

    public AudioCapture(int audioSource) {
        mAudioSource = audioSource;
    }

    public AudioCapture(AudioRecord audioRecord) {
        mOemAudioRecord = audioRecord;
    }

    /**
     * Reads oneFrameSize bytes per call, or a 20 ms chunk when AEC or AGC is on, so read sizes may
     * differ from frame sizes; getSendAudioData reslices every read into frames of exactly
     * oneFrameSize.
     */
    private Runnable mRecordRunnable = new Runnable() {
        @Override
        public void run() {
            byte[] audioData;
            int frameLength = oneFrameSize;
            if (AECManager.getInstance().isUsingAEC() || WebRtcAgcControl.isOpenAgc) {
                frameLength = AECManager.getInstance().get20msAudioLength();
            }
            audioData = new byte[frameLength];

            // One direct buffer and one AVData are reused for every frame and every sender, so
            // each sendAudioData call sees contents that the next put overwrites.
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(oneFrameSize);
            AVData avData = new AVData();
            avData.data = byteBuffer;
            avData.size = oneFrameSize;

            while (isRecording && mAudioRecord != null) {
                // A negative result is an error code; that chunk is skipped and the loop reads
                // again.
                int readData = mAudioRecord.read(audioData, 0, frameLength);
                if (readData >= 0) {
                    if (AECManager.getInstance().isUsingAEC()) {
                        AECManager.getInstance().capture(audioData);
                        AECManager.getInstance().get20MsCaptureData(audioData);
                    }
                    if (mAgcControl != null) {
                        // The result is reassigned because gain control returns an array, and that
                        // array is the one the next read fills.
                        audioData = mAgcControl.agcAudioData(audioData);
                    }
                    // Only the bytes this read filled are framed; a short read leaves older bytes
                    // past readData.
                    byte[][] bytesBuffer = getSendAudioData(readData < audioData.length ? Arrays.copyOf(audioData, readData) : audioData);
                    if (bytesBuffer != null) {
                        for (int i = 0; i < bytesBuffer.length; ++i) {
                            for (IAVSender tmpSender : mAVSenderList) {
                                avData.data.position(0);
                                // Each slice is oneFrameSize bytes, equal to the buffer's
                                // capacity, so put always fits after rewinding to 0.
                                avData.data.put(bytesBuffer[i]);
                                avData.data.position(0);
                                avData.size = bytesBuffer[i].length;
                                tmpSender.sendAudioData(avData);
                            }
                        }
                    }
                }
            }
            LogUtils.i(TAG, "stop audio capture");
        }
    };

    /**
     * Fallback format when the first sender supplies no header: 8000 Hz sample rate, mode 0 and
     * bit width 1.
     */
    private AVHeader createDefaultAvHeader(){
        AVHeader avHeader = new AVHeader();
        avHeader.setInteger("audio-sample-rate",
                8000);
        avHeader.setInteger("audio-mode",
                0);
        avHeader.setInteger("audio-bit-width",
                1);
        return avHeader;
    }

    /**
     * Joins the carried bytes with the new data and returns whole frames, keeping the tail.
     * Example with oneFrameSize 320, 100 carried bytes and 600 new bytes: length 700, count 2,
     * remainder 60, so two frames are returned and 60 bytes are kept. Returns null and only
     * appends when fewer than one frame exists.
     */
    private byte[][] getSendAudioData(byte[] audioData) {
        int sendLength = 0;
        int length = remainDataLength + audioData.length;
        int count = length / oneFrameSize;
        int remainder = (remainDataLength + audioData.length) % oneFrameSize;
        if (count <= 0) {
            // count 0 means the total is below oneFrameSize, so the append fits inside remainData.
            System.arraycopy(audioData, 0, remainData, remainDataLength, audioData.length);
            remainDataLength += audioData.length;
            return null;
        } else {
            byte[] tempBuffer;
            if (remainDataLength > 0) {
                tempBuffer = new byte[remainDataLength + audioData.length];
                System.arraycopy(remainData, 0, tempBuffer, 0, remainDataLength);
                System.arraycopy(audioData, 0, tempBuffer, remainDataLength, audioData.length);
            } else {
                // With nothing carried over, frames are sliced straight from the input without
                // copying it first.
                tempBuffer = audioData;
            }
            byte[][] bufferRet = new byte[count][oneFrameSize];
            for (int i = 0; i < count; ++i) {
                System.arraycopy(tempBuffer, sendLength, bufferRet[i], 0, oneFrameSize);
                sendLength += oneFrameSize;
            }
            if (remainder > 0) {
                // remainder is always below oneFrameSize, so the tail fits in remainData.
                System.arraycopy(tempBuffer, count * oneFrameSize, remainData, 0, remainder);
            }
            remainDataLength = remainder;
            return bufferRet;
        }
    }


    @Override
    public void addAVSender(IAVSender avSender) {
        // Adding the same sender twice is ignored, so no sender receives a frame twice.
        if (!mAVSenderList.contains(avSender)) {
            mAVSenderList.add(avSender);
        }
        LogUtils.i(TAG,"there is " + mAVSenderList.size() + " device talking now");
    }

    @Override
    public int getAVSenderSize() {
        return mAVSenderList.size();
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public void release() {
        stop();
        // Also tears down the echo canceller held by AECManager.getInstance(), not just this
        // instance's state.
        AECManager.getInstance().destroyAEC();
        if (mAgcControl != null) {
            mAgcControl.freeAgcControl();
            mAgcControl = null;
        }
    }

    @Override
    public void removeAVSender(@androidx.annotation.NonNull IAVSender avSender) {
        mAVSenderList.remove(avSender);
        // Removing the last sender stops recording, and stop() also empties the list.
        if (mAVSenderList.size() == 0) {
            stop();
        }
        LogUtils.i(TAG,"there is " + mAVSenderList.size() + " device talking now");
    }

    @Override
    public void start() {
        // A running capture makes this a no-op; mAudioRecord is null again after a failed start,
        // so start() can be retried.
        if (mAudioRecord != null) {
            return;
        }
        if (mAVSenderList.isEmpty()) {
            LogUtils.e(TAG, "start failure:sender list is null");
            return;
        }

        if(WebRtcAgcControl.isOpenAgc && mAgcControl == null){
            mAgcControl = new WebRtcAgcControl();
            // Gain control is set up with 8000, 2 and 1 regardless of the header's format.
            mAgcControl.initAgcControl(8000,2,1);
            mAgcControl.setAgcControlConfig(true);
        }

        if (!mAVSenderList.isEmpty()) {
            // Only the first sender's header decides the format; later senders get the same
            // frames.
            mAVHeader = mAVSenderList.get(0).getAVHeader();
        }
        if(mAVHeader == null){
            LogUtils.e(TAG, "use default avHeader when get av header failure for sender list");
            mAVHeader = createDefaultAvHeader();
        }

        int sampleRate = AVUtils.getSampleRate(mAVHeader);
        int channelLayout = AVUtils.getChannelLayout(mAVHeader);
        int sampleFormat = AVUtils.getSampleFormat(mAVHeader);

        mMinBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelLayout, sampleFormat);
        int audioType = mAVHeader.getInteger("audio-type", 4);
        if (5 == audioType) {
            // Type 5 frames hold 20 ms of audio: with 8000 Hz, one channel and a sampleFormat
            // value of 2, 8000*1*2/50 = 320 bytes. Other types use samples per frame (1024 by
            // default) times the sample size.
            oneFrameSize = sampleRate * AVUtils.getChannelCounts(mAVHeader) * sampleFormat / 50;
        } else {
            oneFrameSize = mAVHeader.getInteger("audio-sample-num-perframe", 1024) * AVUtils.getSampleSize(mAVHeader);
        }
        LogUtils.d(TAG, "sampleRate: " + sampleRate + ", channelLayout : " + channelLayout + ", sampleFormat : " + sampleFormat + "; " + "mMinBufferSize:" + mMinBufferSize + "; " + "oneFrameSize:" + oneFrameSize + "; " + "mAudioSource:" + mAudioSource);

        // AEC is initialized once with this format and started only if it is not already running.
        if (!AECManager.getInstance().hasInitAEC()) {
            AECManager.getInstance().initAEC(sampleRate, AVUtils.getChannelCounts(mAVHeader), AVUtils.getSampleSize(mAVHeader));
        }
        if (!AECManager.getInstance().isUsingAEC()) {
            AECManager.getInstance().startAEC();
        }

        remainData = new byte[oneFrameSize * 2];
        //启动录音器
        try {
            // A record supplied to the constructor is used instead of building one. stop() only
            // stops it, so a later start() can record with it again; its owner releases it.
            if (mOemAudioRecord != null) {
                mAudioRecord = mOemAudioRecord;
            } else {
                mAudioRecord = new AudioRecord(mAudioSource, sampleRate, channelLayout, sampleFormat, mMinBufferSize);
            }
            if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                mAudioRecord.startRecording();
                isRecording = true;
                mAudioRecordThread = new Thread(mRecordRunnable);
                mAudioRecordThread.start();
            } else {
                // On an uninitialized record the fields are reset and no thread starts, so
                // isRecording stays false.
                mAudioRecord = null;
                mMinBufferSize = 0;
                LogUtils.e(TAG, "new AudioRecord error");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "start error " + e.getMessage());
            mAudioRecord = null;
        }
    }

    @Override
    public void stop() {
        // Waits up to one second for the thread to leave read() before stopping the record and
        // releasing one that start() built.
        if (mAudioRecord != null && mAudioRecordThread != null) {
            // The loop checks this flag after each read, so the thread exits once its current read
            // returns.
            isRecording = false;
            try {
                mAudioRecordThread.join(MAX_WAIT_RECORD_THREAD_EXIT_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                mAudioRecord.stop();
                if (mAudioRecord != mOemAudioRecord) mAudioRecord.release();
            } catch (Exception e) {
                LogUtils.e(TAG, "stopRecord error" + e.getMessage());
            }
            mAudioRecord = null;
            mAudioRecordThread = null;
        }
        // Senders are cleared even when nothing was recording, so a later start() fails until
        // senders are added again.
        mAVSenderList.clear();
        AECManager.getInstance().stopAEC();
        // Drops partial-frame bytes so the next session does not begin with stale audio.
        remainDataLength = 0;
    }
}
