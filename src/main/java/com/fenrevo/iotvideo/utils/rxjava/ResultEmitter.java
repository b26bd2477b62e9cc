/*
 * Holds the state of one pending single-result request: the RxJava SingleEmitter that delivers its
 * value, the listener for it, a message id, a timestamp and an optional path. All fields are
 * public and can be reassigned.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import io.reactivex.SingleEmitter;

public class ResultEmitter<T> {
    public SingleEmitter<T> emitter;
    public IResultListener<T> listener;
    public Long messageId;
    public String path;
    public Long timeStamp;

    /**
     * Defaults to true; only the constructor with a response argument changes it.
     */
    public boolean response = true;

    public ResultEmitter(long messageId, long timeStamp, SingleEmitter<T> emitter,
                  IResultListener<T> listener) {
        this.messageId = messageId;
        this.timeStamp = timeStamp;
        this.emitter = emitter;
        this.listener = listener;
    }

    public ResultEmitter(long messageId, long timeStamp, boolean response, SingleEmitter<T> emitter,
                  IResultListener<T> listener) {
        this.messageId = messageId;
        this.timeStamp = timeStamp;
        this.emitter = emitter;
        this.listener = listener;
        this.response = response;
    }

    /**
     * The only constructor that sets path; the other two leave it null.
     */
    public ResultEmitter(long messageId, String path, long timeStamp, SingleEmitter<T> emitter,
                  IResultListener<T> listener) {
        this.messageId = messageId;
        this.path = path;
        this.timeStamp = timeStamp;
        this.emitter = emitter;
        this.listener = listener;
    }
}
