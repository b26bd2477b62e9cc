/*
 * Adapts an RxJava SingleObserver to an IResultListener. Subscribing calls onStart and the single
 * value goes to onSuccess. An error becomes a code and message, taken from a ResultThrowable or
 * else -1 and "error".
 */
package com.fenrevo.iotvideo.utils.rxjava;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class ResultObserver<T> implements SingleObserver<T> {
    private IResultListener resultListener;

    public ResultObserver(IResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.resultListener.onStart();
    }

    @Override
    public void onSuccess(T data) {
        resultListener.onSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ResultThrowable) {
            ResultThrowable resultThrowable = (ResultThrowable) e;
            resultListener.onError(resultThrowable.errorCode, resultThrowable.errorMsg);
        } else {
            resultListener.onError(-1, "error");
        }
    }
}
