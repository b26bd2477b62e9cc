/*
 * Adapts an RxJava Observer to an IMultiResultListener. It forwards every item to onSuccess, so
 * the listener may receive it once per package. Subscribing calls onStart, and errors map to a
 * code and message: a ResultThrowable's own, otherwise -1 and "error". Completion is ignored.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class MultiResultObserver<T> implements io.reactivex.Observer<T> {
    private IMultiResultListener resultListener;

    public MultiResultObserver(IMultiResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        this.resultListener.onStart();
    }

    @Override
    public void onNext(@NonNull T data) {
        resultListener.onSuccess(data);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (e instanceof ResultThrowable) {
            ResultThrowable resultThrowable = (ResultThrowable) e;
            resultListener.onError(resultThrowable.errorCode, resultThrowable.errorMsg);
        } else {
            resultListener.onError(-1, "error");
        }
    }

    @Override
    public void onComplete() {
    }
}
