/*
 * Callback contract for a stream of results, where onNext returns whether the stream is finished.
 */
package com.fenrevo.iotvideo.utils.rxjava;

public interface IIoTMultiResultListener<T> {
    public void onStart();

    public boolean onNext(T data);

    public void onError(int errorCode, String errorMsg);

    public void onComplete();
}
