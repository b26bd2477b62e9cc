/*
 * Decodes compressed video packets with an Android MediaCodec that renders straight to a Surface,
 * driven by its own background thread. send_packet copies packets into a bounded input queue, and
 * key frames are kept even when the queue is full. The decode thread's loop moves one packet into
 * the codec, then releases every ready output buffer to the surface with a display time taken from
 * the packet's rebased pts. Decoded frames never reach Java memory, so renderBuffer and
 * receive_frame do no output work. init must come first, and release joins the thread before it
 * tears down the codec.
 */
package com.fenrevo.iotvideo.iotvideoplayer.mediacodec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoDecoder;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;

class ASyncMediaCodecVideoDecoder implements IVideoDecoder {
    private static final String TAG = "ASyncMediaCodecVideoDecoder";
    private static final boolean VERBOSE = false;

    /**
     * Timeout in microseconds for each dequeue call.
     */
    private static final long DEFAULT_TIMEOUT_US = 500;

    private static final int MIN_BUFFER_SIZE = 25;
    /**
     * At 256 queued packets, packets that are not key frames are dropped. The full flag clears
     * only once the queue falls below 50.
     */
    private static final int NORMAL_THRESHOLD_BUFFER_SIZE = 50;
    private static final int MAX_BUFFER_SIZE = 256;

    /**
     * Compressed packets waiting for a codec input slot, guarded by mInputQueueLock.
     */
    private LinkedList<MediaConstant.MediaCodecInputBuffer> mInputQueue = new LinkedList<MediaConstant.MediaCodecInputBuffer>();
    private LinkedList<MediaConstant.MediaCodecOutputBuffer> mOutputQueue = new LinkedList<MediaConstant.MediaCodecOutputBuffer>();
    private final Object mInputQueueLock = new Object();
    private final Object mOutputQueueLock = new Object();

    private Thread mDecodeThread;
    /**
     * Volatile so that the decode thread sees release clear it.
     */
    private volatile boolean mIsDecoding;
    private MediaFormat mMediaFormat;
    private MediaCodec codec;
    private Surface mSurface;
    private IMediaCodecListener codecListener;
    private MediaCodecPlayer mMediaCodecPlayer;

    private MediaConstant.OnMediaCodecStateChangedListener mDecoderStateListener;
    private MediaConstant.DecodeState mDecodeState = MediaConstant.DecodeState.Release;

    /**
     * Wall-clock anchor in microseconds, reset from System.nanoTime at each packet whose pts is 0.
     */
    private long mFirstInputPTS;

    private boolean mInputHasReachMax;

    ASyncMediaCodecVideoDecoder(Surface surface, MediaCodecPlayer mediaPlayer) {
        this.mSurface = surface;
        this.mMediaCodecPlayer = mediaPlayer;
    }

    void setOnMediaCodecStateChangedListener(MediaConstant.OnMediaCodecStateChangedListener listener) {
        mDecoderStateListener = listener;
    }


    /**
     * Releases one decoded frame to the surface and returns true, or returns false when nothing is
     * ready, so the loop drains until the codec is empty. A format change records the new format
     * and returns false.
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
                    // no output available yet
                    return false;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    mMediaFormat = codec.getOutputFormat();
                    break;
                default:
                    break;
            }
        }
        if (buffer == null) return false;
        // Input pts were rebased on System.nanoTime in microseconds, so multiplying by 1000 gives
        // nanoseconds on the same clock, which releaseOutputBuffer(index, long) uses to schedule
        // display. Example: 5,040,000 µs becomes 5,040,000,000 ns.
        long renderTime = bufferInfo.presentationTimeUs * 1000;

        codec.releaseOutputBuffer(index, renderTime);
        return true;
    }

    /**
     * Moves at most one queued packet into a codec input slot. The packet leaves the queue only
     * after queueInputBuffer, so it is retried when no slot frees within the timeout.
     */
    private boolean feedInputBuffer() {
        synchronized (mInputQueueLock) {
            MediaConstant.MediaCodecInputBuffer inputBuffer = mInputQueue.peekFirst();
            if (inputBuffer == null) return false;

            mMediaCodecPlayer.getNowUs();
            int index = codec.dequeueInputBuffer(DEFAULT_TIMEOUT_US);
            if (index >= 0) {
                ByteBuffer buffer = codec.getInputBuffer(index);
                if (buffer == null) return false;
                buffer.put(inputBuffer.inputBuffer);
                codec.queueInputBuffer(index, 0, inputBuffer.size, inputBuffer.presentationTimeUs, 0);
                mInputQueue.removeFirst();
                return true;
            } else {
                // no input buffer available yet
                return false;
            }
        }
    }

    /**
     * Empty, because the codec renders each frame to the surface inside drainOutputBuffer.
     */
    void renderBuffer() {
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
                    mDecoderStateListener.onInit(MediaConstant.MediaType.Video);
                    break;
                case Release:
                    mDecoderStateListener.onRelease(MediaConstant.MediaType.Video);
                    break;
                case Ready:
                    mDecoderStateListener.onReady(MediaConstant.MediaType.Video);
                    break;
                default:
                    break;
            }
        }
        LogUtils.i(TAG, "setDecodeState " + state + ", package size = " + mInputQueue.size() + ", frame size = " + mOutputQueue.size());
    }

    /**
     * codecListener receives 100 when no decoder exists for the MIME type, 101 when configure
     * throws, and 0 on success. If the MIME lookup fails, the method returns with no callback.
     */
    @Override
    public void init(AVHeader header) {
        codec = null;

        String mime;
        try {
            mime = MediaConstant.getVideoMineByAVHeader(header);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "getVideoMineByAVHeader exception:" + e.getMessage());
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

        // Width and height default to 0 and the frame rate to 20 when the header lacks them.
        int w = header.getInteger("width", 0);
        int h = header.getInteger("height", 0);
        int fps = header.getInteger("frame-rate", 20);

        MediaFormat format = MediaFormat.createVideoFormat(mime, w, h);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        try {
            // Passing the surface makes the codec draw decoded frames into it instead of returning
            // them in buffers.
            codec.configure(format, mSurface, null, 0);
        } catch (Exception e) {
            LogUtils.e(TAG, "init configure exception:" + e.getMessage());
            if (codecListener != null) {
                codecListener.onInitResult(101, e.getMessage());
            }
            return;
        }
        LogUtils.i(TAG, "format = " + format.toString());
        LogUtils.i(TAG, "surface valid = " + (mSurface != null && mSurface.isValid()));
        mMediaFormat = codec.getOutputFormat();
        mIsDecoding = true;
        mDecodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop has no sleep: it feeds one packet and drains all ready output, paced
                // only by the 500 µs dequeue timeouts.
                codec.start();
                while (mIsDecoding) {

                    feedInputBuffer();

                    while (drainOutputBuffer()) {
                    }
                }
            }
        });
        mDecodeThread.start();

        setDecodeState(MediaConstant.DecodeState.Init);

        if (codecListener != null) {
            codecListener.onInitResult(0, "");
        }
    }

    /**
     * Queues a copy of one packet. Returns -1 when the packet is dropped and -11 otherwise.
     */
    @Override
    public int send_packet(AVData avData) {
        if (mDecodeState == MediaConstant.DecodeState.Init) {
            setDecodeState(MediaConstant.DecodeState.Ready);
        }
        synchronized (mInputQueueLock) {
            int size = mInputQueue.size();
            if (size >= MAX_BUFFER_SIZE) {
                LogUtils.e(TAG, "input buffer queue is reach max!");
                mInputHasReachMax = true;

                // key frames are queued even when the queue is full
                byte[] ds = new byte[5];
                // Reads the first five bytes for the key-frame test, then resets the position to 0
                // so the copy below still takes the whole packet.
                avData.data.get(ds, 0, 5);
                avData.data.position(0);
                if (MediaConstant.isH264KeyFrame(ds)) {
                    LogUtils.e(TAG, "can not discard key frame, current input queue size = " + mInputQueue.size());
                } else {
                    return -1;
                }
            } else if (mInputHasReachMax && mInputQueue.size() < NORMAL_THRESHOLD_BUFFER_SIZE) {
                LogUtils.i(TAG, "input buffer back to normal");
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
        }
        return -11;
    }

    /**
     * Always returns -11; frames go to the surface instead.
     */
    @Override
    public int receive_frame(AVData outData) {
        return -11;
    }

    /**
     * Joins the decode thread before stopping and releasing the codec, so the loop is not
     * mid-dequeue. It then empties the queues and reports Release.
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

        setDecodeState(MediaConstant.DecodeState.Release);
    }

    public void setCodecListener(IMediaCodecListener codecListener) {
        this.codecListener = codecListener;
    }
}
