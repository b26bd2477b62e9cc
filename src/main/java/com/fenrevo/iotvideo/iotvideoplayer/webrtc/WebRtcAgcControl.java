/*
 * Wraps a native automatic gain control instance, held as a long handle, and drives it through
 * JNI. The constructor creates the handle. initAgcControl works out the byte length of a 10 ms PCM
 * chunk and initialises the native side with the sample rate. setAgcControlConfig applies the
 * shared static gain, and agcAudioData runs 16-bit little-endian PCM through the native processor
 * one chunk at a time. freeAgcControl releases the handle. All four public methods return early on
 * an unsupported ABI or a zero handle.
 */
package com.fenrevo.iotvideo.iotvideoplayer.webrtc;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WebRtcAgcControl {
    private static final String TAG = "WebRtcAgcControl";
    /**
     * Native handle; 0 means not created or already freed, and each public method checks it before
     * any native call.
     */
    private long nativeAgcInstance;
    private int audioSample;
    /**
     * Byte length of one 10 ms chunk, set only by initAgcControl; agcAudioData steps through its
     * input by this amount.
     */
    private int m10msAudioPcmLength;
    /**
     * Shared by all instances and read as the compression gain when setAgcControlConfig runs, so
     * it must be set before that call.
     */
    public static int audioGainDB;
    /**
     * Shared switch checked by initAgcControl and setAgcControlConfig; agcAudioData and
     * freeAgcControl do not check it.
     */
    public static boolean isOpenAgc;

    public WebRtcAgcControl() {
        nativeAgcInstance = nativeAgcCreate();
        LogUtils.i(TAG, "WebRtcAgcControl create native instance addr:" + nativeAgcInstance + "; audioGainDB:" + audioGainDB);
    }

    /**
     * Returns a new array of the same length with gain applied. It returns the input itself when
     * the input is null or empty, the ABI is unsupported, or the handle is 0.
     */
    public byte[] agcAudioData(byte[] data) {
        if (data != null && data.length > 0) {
            if (!IoTVideoSdk.isSupportedCurrentAbi()) {
                LogUtils.e(TAG, "agcAudioData failure:don't support abi");
                return data;
            }

            if (nativeAgcInstance == 0L) {
                LogUtils.e(TAG, "agcAudioData failure:native obj has not created");
                return data;
            }

            byte[] outData = new byte[data.length];
            byte[] dataTemp = new byte[m10msAudioPcmLength];
            short[] realData = new short[m10msAudioPcmLength / 2];
            short[] outRealData = new short[m10msAudioPcmLength / 2];

            // process the PCM data in 10ms chunks
            for (int i = 0; i < data.length; i = i + m10msAudioPcmLength) {
                // The final chunk may be shorter: 400 bytes in 160-byte chunks gives offsets 0,
                // 160 and 320, and the last chunk copies only 80 bytes.
                int chunkLength = Math.min(m10msAudioPcmLength, data.length - i);
                System.arraycopy(data, i, dataTemp, 0, chunkLength);
                // Decodes the bytes as little-endian 16-bit samples; on a short final chunk the
                // tail of dataTemp still holds the previous chunk's bytes.
                ByteBuffer.wrap(dataTemp).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(realData);
                // The sample count is the number of 16-bit samples in one 10 ms chunk.
                nativeAgcProcess(nativeAgcInstance, realData, 1, realData.length, outRealData, 0, 0, 0, false);
                // Encodes the processed samples back over the same byte array, so dataTemp serves
                // as both input and output staging.
                ByteBuffer.wrap(dataTemp).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(outRealData);

                // Copying only chunkLength bytes keeps the output length equal to the input
                // length.
                System.arraycopy(dataTemp, 0, outData, i, chunkLength);
            }

            return outData;
        } else {
            LogUtils.e(TAG, "agcAudioData failure:input data or outData is invalid");
        }

        return data;
    }

    public void freeAgcControl() {
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            LogUtils.e(TAG, "freeAgcControl failure:don't support abi");
            return;
        }

        if (nativeAgcInstance == 0L) {
            LogUtils.e(TAG, "freeAgcControl failure:native obj has not created");
            return;
        }

        nativeAgcFree(nativeAgcInstance);
        // Zeroing the handle makes a repeated free, and any later call, return early instead of
        // reaching the released native instance.
        nativeAgcInstance = 0L;
    }

    public int initAgcControl(int audioSampleSize, int channel, int audioBitDept) {
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            LogUtils.e(TAG, "initAgcControl failure:don't support abi");
            return -1;
        }

        if (!isOpenAgc) {
            LogUtils.i(TAG, "initAgcControl failure:is not open agc");
            return -1;
        }

        if (nativeAgcInstance == 0L) {
            LogUtils.e(TAG, "initAgcControl failure:native obj has not created");
            return -1;
        }

        audioSample = audioSampleSize;
        // The result is used as a byte count, so audioBitDept acts as bytes per sample: 8000 Hz, 1
        // channel and 2 give 8000*1*2*10/1000 = 160 bytes, or 80 samples.
        m10msAudioPcmLength = audioSample * channel * audioBitDept * 10 / 1000;
        LogUtils.i(TAG, "initAgcControl m10msAudioPcmLength:" + m10msAudioPcmLength);
        // Passes 0 and 255 as minimum and maximum, mode 3 and the sample rate, and returns the
        // native result unchanged.
        return nativeAgcInit(nativeAgcInstance, 0, 255, 3, audioSample);
    }

    public int setAgcControlConfig(boolean limiterEnable) {
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            LogUtils.e(TAG, "setAgcControlConfig failure:don't support abi");
            return -1;
        }

        if (!isOpenAgc) {
            LogUtils.i(TAG, "initAgcControl failure:is not open agc");
            return -1;
        }

        if (nativeAgcInstance == 0L) {
            LogUtils.e(TAG, "setAgcControlConfig failure:native obj has not created");
            return -1;
        }

        // The target level is fixed at 0, and the static audioGainDB is narrowed to a short to
        // serve as the compression gain.
        return nativeAgcSetConfig(nativeAgcInstance, (short) 0, (short) audioGainDB, limiterEnable);
    }

    private native int nativeAgcAddFarend(long nativeAgcInstance, short[] farend, int num_samples);

    private native int nativeAgcAddMic(long nativeAgcInstance, short[] farend, int num_samples, int level);

    private native long nativeAgcCreate();

    private native int nativeAgcFree(long nativeAgcInstance);

    private native int nativeAgcInit(long nativeAgcInstance, int minimum, int maximum, int mode, int numFs);

    private native int nativeAgcProcess(long nativeAgcInstance, short[] in, int num_bands, int num_samples, short[] out, int level, int outLevel, int inEchoDelay, boolean saturationWarning);

    private native int nativeAgcSetConfig(long nativeAgcInstance, short targetLevelDbfs, short compressionGaindB, boolean limiterEnable);

    private native int nativeAgcVirtualMic(long nativeAgcInstance, short[] resampled, int num_samples, int sample_rate_hz, int num_band, int digital_gain);
}
