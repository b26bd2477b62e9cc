package com.fenrevo.iotvideo.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 直接用框架提供的handler 容易出现内存泄漏
 */

public class WeakHandler<T extends IHandlerConsumer> extends Handler {

    /**
     * Keeps only a weak reference, so a pending message does not keep the consumer alive.
     */
    private final WeakReference<T> mWeakHandler;

    public WeakHandler(T consumer) {
        super();
        mWeakHandler = new WeakReference<T>(consumer);
    }

    public WeakHandler(T consumer, Looper looper) {
        super(looper);
        mWeakHandler = new WeakReference<T>(consumer);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages arriving after the consumer has been collected are dropped.
        T consumer = mWeakHandler.get();
        if (consumer == null) {
            return;
        }
        // Uses the reference read once above; the local keeps the consumer reachable for this
        // call.
        consumer.receiveHandlerMessage(msg);
    }
}
