/*
 * Decodes compressed audio packets with an Android MediaCodec on a background thread, with a
 * bounded queue on each side of the codec. send_packet copies packets into the input queue. The
 * decode thread's loop moves one packet into the codec, copies every ready output buffer into the
 * output queue, and then sleeps. renderBuffer, called from outside, takes frames from that queue
 * and writes them to MediaCodecAudioRender. init must run before the other calls, and release
 * stops and joins the thread before it tears down the codec and the renderer.
 */
package com.fenrevo.iotvideo.iotvideoplayer.mediacodec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioDecoder;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;

class ASyncMediaCodecAudioDecoder implements IAudioDecoder {
    private static final String TAG = "ASyncMediaCodecAudioDecoder";
    private static final boolean VERBOSE = false;

    /**
     * Timeout in microseconds for each dequeue call, so the decode thread waits only briefly on
     * the codec.
     */
    private static final long DEFAULT_TIMEOUT_US = 500;

    private static final int MIN_BUFFER_SIZE = 10;
    /**
     * A queue turns away new entries once it holds MAX_BUFFER_SIZE items. Its "reach max" flag is
     * cleared only after it falls below NORMAL_THRESHOLD_BUFFER_SIZE, which gives a hysteresis
     * band between 20 and 100.
     */
    private static final int NORMAL_THRESHOLD_BUFFER_SIZE = 20;
    private static final int MAX_BUFFER_SIZE = 100;

    /**
     * Compressed packets waiting for a codec input slot, guarded by mInputQueueLock. send_packet
     * appends to it and the decode thread removes from it.
     */
    private LinkedList<MediaConstant.MediaCodecInputBuffer> mInputQueue = new LinkedList<MediaConstant.MediaCodecInputBuffer>();
    /**
     * Heap copies of decoded frames waiting for renderBuffer, guarded by mOutputQueueLock.
     */
    private LinkedList<MediaConstant.MediaCodecOutputBuffer> mOutputQueue = new LinkedList<MediaConstant.MediaCodecOutputBuffer>();
    private final Object mInputQueueLock = new Object();
    private final Object mOutputQueueLock = new Object();


    private Thread mDecodeThread;
    /**
     * Volatile so that the loop on the decode thread sees release clear it.
     */
    private volatile boolean mIsDecoding;
    private MediaFormat mMediaFormat;
    private MediaCodec codec;

    private MediaCodecAudioRender mAudioRender;
    private IMediaCodecListener codecListener;

    private MediaConstant.OnMediaCodecStateChangedListener mDecoderStateListener;
    private MediaConstant.DecodeState mDecodeState = MediaConstant.DecodeState.Release;

    /**
     * Wall-clock anchor in microseconds, taken from System.nanoTime each time a packet with pts 0
     * arrives; each later packet's pts is added to it.
     */
    private long mFirstInputPTS;

    private boolean mInputHasReachMax;
    private boolean mOutputHasReachMax;

    ASyncMediaCodecAudioDecoder(MediaCodecAudioRender audioRender) {
        this.mAudioRender = audioRender;
    }

    void setOnMediaCodecStateChangedListener(MediaConstant.OnMediaCodecStateChangedListener listener) {
        mDecoderStateListener = listener;
    }


    /**
     * Takes one decoded buffer from the codec and returns true only when a buffer was taken, so
     * the decode loop keeps calling it until nothing is ready. A format change records the new
     * output format and returns false.
     */
    private boolean drainOutputBuffer() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        ByteBuffer buffer = null;
        int index = codec.dequeueOutputBuffer(bufferInfo, DEFAULT_TIMEOUT_US);
        if (index >= 0) {
            buffer = codec.getOutputBuffer(index);
        } else {
            switch (index) {
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    return false;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    mMediaFormat = codec.getOutputFormat();
                    break;
                default:
                    break;
            }
        }
        if (buffer == null) return false;
        synchronized (mOutputQueueLock) {
            int size = mOutputQueue.size();
            if (size < MAX_BUFFER_SIZE) {
                if (mOutputHasReachMax && size < NORMAL_THRESHOLD_BUFFER_SIZE) {
                    LogUtils.i(TAG, "output buffer back to normal " + size);
                    mOutputHasReachMax = false;
                }
                // The codec's buffer is copied into a heap buffer of bufferInfo.size so its slot
                // can be handed back at once. put reads from the codec buffer's position up to its
                // limit.
                ByteBuffer tempBuffer = ByteBuffer.allocate(bufferInfo.size);
                tempBuffer.put(buffer);
                tempBuffer.position(0);
                mOutputQueue.addLast(new MediaConstant.MediaCodecOutputBuffer(tempBuffer, index, bufferInfo));
            } else {
                LogUtils.e(TAG, "output buffer queue is reach max!");
                mOutputHasReachMax = true;
            }
            // Runs in both branches. The render flag is false because the codec was configured
            // with no surface.
            codec.releaseOutputBuffer(index, false);
            return true;
        }
    }

    /**
     * Moves at most one queued packet into a codec input slot. The packet is removed only after
     * queueInputBuffer, so when no slot frees within the timeout it stays at the head for the next
     * pass.
     */
    private boolean feedInputBuffer() {
        synchronized (mInputQueueLock) {
            MediaConstant.MediaCodecInputBuffer inputBuffer = mInputQueue.peekFirst();
            if (inputBuffer == null) return false;
            int index = codec.dequeueInputBuffer(DEFAULT_TIMEOUT_US);
            if (index >= 0) {
                ByteBuffer buffer = codec.getInputBuffer(index);
                if (buffer == null) return false;
                // put consumes the stored copy, whose position send_packet reset to 0.
                buffer.put(inputBuffer.inputBuffer);
                codec.queueInputBuffer(index, 0, inputBuffer.size, inputBuffer.presentationTimeUs, 0);
                mInputQueue.removeFirst();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Hands the oldest decoded frame to the renderer and removes it; does nothing on an empty
     * queue. The output lock is held during the write, so the decode thread cannot append until
     * the write returns.
     */
    void renderBuffer() {
        synchronized (mOutputQueueLock) {
            MediaConstant.MediaCodecOutputBuffer renderBuffer = mOutputQueue.peekFirst();
            if (renderBuffer != null) {
                int flag = 0;
                // flag 1 tells the renderer that the queues are above the normal threshold
                if (mInputQueue.size() > NORMAL_THRESHOLD_BUFFER_SIZE || mOutputQueue.size() > NORMAL_THRESHOLD_BUFFER_SIZE) {
                    flag |= 1;
                }
                mAudioRender.write(renderBuffer, flag);
                mOutputQueue.removeFirst();
            }
        }
    }

    /**
     * Records a state change and notifies the listener for Init, Ready and Release. A repeated
     * state returns early, so each transition is reported once.
     */
    private void setDecodeState(MediaConstant.DecodeState state) {
        if (mDecodeState == state) return;
        mDecodeState = state;
        if (mDecoderStateListener != null) {
            switch (state) {
                case Init:
                    mDecoderStateListener.onInit(MediaConstant.MediaType.Audio);
                    break;
                case Release:
                    mDecoderStateListener.onRelease(MediaConstant.MediaType.Audio);
                    break;
                case Ready:
                    mDecoderStateListener.onReady(MediaConstant.MediaType.Audio);
                    break;
                default:
                    break;
            }
        }
        LogUtils.i(TAG, "setDecodeState " + state + ", package size = " + mInputQueue.size() + ", frame size = " + mOutputQueue.size());
    }

    /**
     * Builds and configures the decoder from the stream header, then starts the decode thread.
     * codecListener receives 100 when no decoder exists for the MIME type, 101 when configure
     * throws, and 0 on success. If the MIME lookup fails, the method only logs and returns, with
     * no callback.
     */
    @Override
    public void init(AVHeader header) {
        codec = null;

        String mime;
        try {
            mime = MediaConstant.getAudioMineByAVHeader(header);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "getAudioMineByAVHeader exception:" + e.getMessage());
            return;
        }

        try {
            codec = MediaCodec.createDecoderByType(mime);
        } catch (IOException e) {
            LogUtils.e(TAG, "init create codec exception:" + e.getMessage());
            if (codecListener != null) {
                codecListener.onInitResult(100, e.getMessage());
            }
            return;
        }

        // An audio-mode of 0 gives one channel; any other value gives two.
        int audioMode = header.getInteger("audio-mode", 0);
        int channelCount = audioMode == 0 ? 1 : 2;

        // Defaults to 8000 Hz when the header has no sample rate.
        int sampleRate = header.getInteger("audio-sample-rate", 8000);

        MediaFormat format = MediaFormat.createAudioFormat(mime, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, 2);
        format.setInteger(MediaFormat.KEY_PROFILE, 2);
        format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, 16);

        // csd-0 is the codec-specific data that MediaCodec reads at configure time; here it is
        // built from the header.
        format.setByteBuffer("csd-0", MediaConstant.getAacCsd0(header));
        try {
            // No surface is passed, so decoded PCM comes back in ByteBuffers that
            // drainOutputBuffer copies.
            codec.configure(format, null, null, 0);
        } catch (Exception e) {
            LogUtils.e(TAG, "init configure exception:" + e.getMessage());
            if (codecListener != null) {
                codecListener.onInitResult(101, e.getMessage());
            }
            return;
        }
        LogUtils.i(TAG, "format = " + format.toString());
        mMediaFormat = codec.getOutputFormat();

        // The renderer is set up from the same header before any frame can be queued for it.
        if (mAudioRender != null) {
            mAudioRender.init(header);
        }
        mIsDecoding = true;
        mDecodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // start runs on the decode thread, not on the caller. Each pass feeds at most one
                // packet, drains every ready frame and sleeps 20 ms, so input moves at no more
                // than one packet per pass.
                codec.start();
                while (mIsDecoding) {
                    feedInputBuffer();
                    boolean more;
                    do {
                        more = drainOutputBuffer();
                    } while (more);

                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mDecodeThread.start();

        // Reported after the thread has started; the first send_packet then moves the state to
        // Ready.
        setDecodeState(MediaConstant.DecodeState.Init);

        if (codecListener != null) {
            codecListener.onInitResult(0, "");
        }
    }

    /**
     * Queues a copy of one compressed packet. Returns -1 when 100 packets are already queued and
     * this one is dropped, and -11 otherwise; no output comes back through this call.
     */
    @Override
    public int send_packet(AVData avData) {
        if (mDecodeState == MediaConstant.DecodeState.Init) {
            setDecodeState(MediaConstant.DecodeState.Ready);
        }
        synchronized (mInputQueueLock) {
            int size = mInputQueue.size();
            if (size < MAX_BUFFER_SIZE) {
                if (mInputHasReachMax && size < NORMAL_THRESHOLD_BUFFER_SIZE) {
                    LogUtils.i(TAG, "input buffer back to normal " + size);
                    mInputHasReachMax = false;
                }

                // The copy lets the caller reuse avData.data once this returns.
                ByteBuffer tempBuffer = ByteBuffer.allocate(avData.size);
                tempBuffer.put(avData.data);
                tempBuffer.position(0);

                long pts = 0;
                if (avData.pts == 0) {
                    mFirstInputPTS = System.nanoTime() / 1000;
                }
                // Example: with the anchor at 5,000,000 µs, a packet with pts 40,000 is queued at
                // 5,040,000.
                pts = mFirstInputPTS + avData.pts;
                mInputQueue.addLast(new MediaConstant.MediaCodecInputBuffer(
                        tempBuffer,
                        avData.size,
                        pts));
            } else {
                LogUtils.e(TAG, "input buffer queue is reach max!");
                mInputHasReachMax = true;
                return -1;
            }
        }
        return -11;
    }

    /**
     * Always returns -11; decoded audio leaves through renderBuffer instead.
     */
    @Override
    public int receive_frame(AVData outData) {
        return -11;
    }

    /**
     * Clears the flag and joins the thread first, so the codec is not stopped or released while
     * the loop may still be dequeuing. It then empties both queues, releases the renderer and
     * reports Release.
     */
    @Override
    public void release() {
        LogUtils.i(TAG, "release");
        mIsDecoding = false;
        if (mDecodeThread != null && mDecodeThread.isAlive()) {
            try {
                mDecodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (codec != null) {
            codec.stop();
            codec.release();
        }

        synchronized (mInputQueueLock) {
            mInputQueue.clear();
        }

        synchronized (mOutputQueueLock) {
            mOutputQueue.clear();
        }

        if (mAudioRender != null) {
            mAudioRender.release();
        }

        setDecodeState(MediaConstant.DecodeState.Release);
    }

    public void setCodecListener(IMediaCodecListener codecListener) {
        this.codecListener = codecListener;
    }
}
