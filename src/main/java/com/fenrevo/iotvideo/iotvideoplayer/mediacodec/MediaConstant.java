/*
 * Holds the shared enums for decoder lifecycle and media kind, plus a listener that receives those
 * states per media type. Two holder classes pair a ByteBuffer with either its valid size and
 * timestamp or its codec index and BufferInfo. The static helpers turn an AVHeader into what
 * MediaCodec needs: a MIME string for the audio or video type, and AAC codec-specific data. A last
 * helper tests whether raw H.264 bytes start a key frame.
 */
package com.fenrevo.iotvideo.iotvideoplayer.mediacodec;

import android.media.MediaCodec;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVConstants;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.utils.AVUtils;

import java.nio.ByteBuffer;

/**
 * Buffers, states and format helpers shared by the MediaCodec decoders.
 */
public class MediaConstant {
    public enum DecodeState {Init, Ready, Release}

    public enum MediaType {Audio, Video}

    public interface OnMediaCodecStateChangedListener {
        void onInit(MediaType type);

        void onReady(MediaType type);

        void onRelease(MediaType type);
    }

    /**
     * One input chunk: the buffer, its valid byte count and its presentation time in microseconds,
     * which are the values MediaCodec.queueInputBuffer takes.
     */
    public static class MediaCodecInputBuffer {
        public ByteBuffer inputBuffer;
        public int size;
        public long presentationTimeUs;

        public MediaCodecInputBuffer(ByteBuffer inputBuffer, int size, long presentationTimeUs) {
            this.inputBuffer = inputBuffer;
            this.size = size;
            this.presentationTimeUs = presentationTimeUs;
        }
    }

    /**
     * The index is the codec's own output slot, which MediaCodec needs back when the buffer is
     * released.
     */
    public static class MediaCodecOutputBuffer {
        public ByteBuffer outputBuffer;
        public int index;
        public MediaCodec.BufferInfo bufferInfo;

        public MediaCodecOutputBuffer(ByteBuffer outputBuffer, int index, MediaCodec.BufferInfo bufferInfo) {
            this.outputBuffer = outputBuffer;
            this.index = index;
            this.bufferInfo = bufferInfo;
        }
    }

    public static String getAudioMineByAVHeader(AVHeader header) {
        // A header without "audio-type" reads -1, falls to default and throws like any other
        // unknown type.
        switch (header.getInteger("audio-type", -1)) {
            case AVConstants.AUDIO_TYPE_PT_AAC: return "audio/mp4a-latm";
            case AVConstants.AUDIO_TYPE_G711A: return "audio/g711-alaw";
            case AVConstants.AUDIO_TYPE_G711U: return "audio/g711-mlaw";
            case AVConstants.AUDIO_TYPE_PT_AMR: return "audio/3gpp";
            default: throw new IllegalArgumentException("unsupported audio type");
        }
    }

    public static String getVideoMineByAVHeader(AVHeader header) {
        switch (header.getInteger("video-type", -1)) {
            case AVConstants.VIDEO_TYPE_H264: return "video/avc";
            case AVConstants.VIDEO_TYPE_H265: return "video/hevc";
            case AVConstants.VIDEO_TYPE_MPEG4: return "video/mp4v-es";
            default: throw new IllegalArgumentException("unsupported video type");
        }
    }

    /** AAC AudioSpecificConfig: object type, sampling index, channel count. */
    public static ByteBuffer getAacCsd0(AVHeader header) {
        // The standard AAC sampling-frequency table; a rate's position in it is the 4-bit index
        // written into the config.
        int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        int rate = AVUtils.getSampleRate(header), index = 11;
        for (int i = 0; i < rates.length; i++) {
            // The loop scans every entry without breaking; a rate absent from the table keeps
            // index 11, the 8000 Hz slot, and 44100 gives index 4.
            if (rates[i] == rate) index = i;
        }
        int profile = header.getInteger("audio-codec-option", AVConstants.AAC_OPTION_TYPE_LC);
        int channels = AVUtils.getChannelCounts(header);
        // Packs 5 bits of object type, the 4-bit rate index split across both bytes, and 4 bits of
        // channels; for index 4 and 2 channels, byte 1 is (0<<7)|(2<<3) = 0x10.
        return ByteBuffer.wrap(new byte[]{(byte) ((profile << 3) | (index >> 1)), (byte) (((index & 1) << 7) | (channels << 3))});
    }

    /** True when the frame starts with an IDR or SPS NAL unit. */
    public static boolean isH264KeyFrame(byte[] data) {
        // A third byte of 1 means a 3-byte start code 00 00 01, otherwise a 4-byte one is assumed;
        // for 00 00 00 01 67 the NAL byte 0x67 & 0x1F is 7, so the frame counts as a key frame.
        int start = data.length > 4 && data[2] == 1 ? 3 : 4;
        int nal = data[Math.min(start, data.length - 1)] & 0x1F;
        return nal == 5 || nal == 7;
    }
}
