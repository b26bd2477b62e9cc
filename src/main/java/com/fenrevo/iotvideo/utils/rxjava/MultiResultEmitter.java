/*
 * Extends ResultEmitter for results that arrive as several packages: the parent's SingleEmitter is
 * passed as null, so values go through multiEmitter, an ObservableEmitter, and the listener is
 * kept both as the base listener and under its multi-result type.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import io.reactivex.ObservableEmitter;

public class MultiResultEmitter<T> extends ResultEmitter<T> {
    public final ObservableEmitter<T> multiEmitter;
    public final IMultiResultListener multiListener;

    public MultiResultEmitter(long messageId, long timeStamp, boolean response, ObservableEmitter<T> multiEmitter,
                              IMultiResultListener<T> multiListener) {
        super(messageId, timeStamp, response, null, multiListener);
        this.multiEmitter = multiEmitter;
        this.multiListener = multiListener;
    }
}
