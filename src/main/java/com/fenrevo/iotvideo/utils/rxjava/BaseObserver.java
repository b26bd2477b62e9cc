/*
 * Adapts io.reactivex.Observer by forwarding onSubscribe, onNext and onError to onStart, onSuccess
 * and onFail, and leaves onComplete abstract.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import io.reactivex.disposables.Disposable;

/**
 * An RxJava observer told in the SDK's words: start, success, fail, complete.
 */
public abstract class BaseObserver<T> implements io.reactivex.Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
        // The Disposable is dropped here; a subclass that needs it must override onSubscribe.
        onStart();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFail(e);
    }

    public abstract void onStart();

    public abstract void onSuccess(T data);

    public abstract void onFail(Throwable e);

    @Override
    public abstract void onComplete();
}
