/*
 * Adapts an RxJava Observer to an IIoTMultiResultListener. Subscribing calls onStart, each item
 * goes to the listener's onNext, and errors become a code and message. The boolean the listener
 * returns from onNext decides when the stream counts as finished, and at that point this observer
 * reports itself to the MessageMgr singleton.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import com.fenrevo.iotvideo.messagemgr.MessageMgr;
import com.fenrevo.iotvideo.utils.LogUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class IoTMultiResultObserver<T> implements io.reactivex.Observer<T> {
    private static final String TAG = "IoTMultiResultObserver";
    private IIoTMultiResultListener resultListener;
    private boolean isFinished = false;

    public IoTMultiResultObserver(IIoTMultiResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        this.resultListener.onStart();
    }

    @Override
    public void onNext(@NonNull T data) {
        if (resultListener != null) {
            // Overwritten on every item, so a false after a true resets it; each true return
            // reports this observer as finished again.
            isFinished = resultListener.onNext(data);
            if (isFinished) {
                MessageMgr.getInstance().onObserverFinished(this);
            }
        }
        LogUtils.i(TAG, "onNext isFinished:" + isFinished);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // A ResultThrowable keeps its own code and message; any other Throwable becomes code -1
        // with message "error".
        isFinished = true;
        if (e instanceof ResultThrowable) {
            ResultThrowable resultThrowable = (ResultThrowable) e;
            resultListener.onError(resultThrowable.errorCode, resultThrowable.errorMsg);
        } else {
            resultListener.onError(-1, "error");
        }
    }

    @Override
    public void onComplete() {
        LogUtils.d(TAG, "onComplete");
        if (resultListener != null) {
            resultListener.onComplete();
        }
    }
}
