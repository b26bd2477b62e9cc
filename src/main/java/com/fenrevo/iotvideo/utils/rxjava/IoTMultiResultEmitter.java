/*
 * Bundles what one pending multi-result request needs: the RxJava ObservableEmitter to push values
 * into, the observer that consumes them and the listener, tagged with a message id, a timestamp
 * and optionally a path. The three constructors differ only in whether they also set path or
 * response.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import io.reactivex.ObservableEmitter;

public class IoTMultiResultEmitter<T> {
    /**
     * Emitter, listener and observer are final and set once; the id, path and timestamp stay
     * mutable and are boxed from the long arguments.
     */
    public final ObservableEmitter<T> emitter;
    public final IIoTMultiResultListener listener;
    public final IoTMultiResultObserver<T> observer;

    public Long messageId;
    public String path;
    public Long timeStamp;

    /**
     * Defaults to true; only the constructor taking a response flag changes it, so the other two
     * leave it true.
     */
    public boolean response = true;

    public IoTMultiResultEmitter(long messageId, long timeStamp, ObservableEmitter<T> emitter,
                          IoTMultiResultObserver<T> observer, IIoTMultiResultListener<T> listener) {
        this.messageId = messageId;
        this.timeStamp = timeStamp;
        this.emitter = emitter;
        this.listener = listener;
        this.observer = observer;
    }

    public IoTMultiResultEmitter(long messageId, long timeStamp, boolean response, ObservableEmitter<T> emitter,
                          IoTMultiResultObserver<T> observer, IIoTMultiResultListener<T> listener) {
        this.messageId = messageId;
        this.timeStamp = timeStamp;
        this.emitter = emitter;
        this.listener = listener;
        this.response = response;
        this.observer = observer;
    }

    public IoTMultiResultEmitter(long messageId, String path, long timeStamp, ObservableEmitter<T> emitter,
                          IoTMultiResultObserver<T> observer, IIoTMultiResultListener<T> listener) {
        this.messageId = messageId;
        this.path = path;
        this.timeStamp = timeStamp;
        this.emitter = emitter;
        this.listener = listener;
        this.observer = observer;
    }
}
