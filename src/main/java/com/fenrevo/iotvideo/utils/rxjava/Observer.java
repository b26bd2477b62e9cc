/*
 * Bridges BaseObserver callbacks to a SubscriberListener and checks JSON responses for a service
 * error code before reporting success. Each callback does nothing when no listener is set.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Observer<T> extends BaseObserver<T> {
    /**
     * With this false, nonzero codes would also be reported as success.
     */
    private static final boolean NEED_CHECK_SERVICE_ERROR = true;
    private SubscriberListener mSubscriberListener;

    public Observer(SubscriberListener listener) {
        mSubscriberListener = listener;
    }

    @Override
    public void onComplete() {
        // do nothing
    }

    @Override
    public void onFail(Throwable e) {
        if (mSubscriberListener != null) {
            mSubscriberListener.onFail(e);
        }
    }

    @Override
    public void onStart() {
        if (mSubscriberListener != null) {
            mSubscriberListener.onStart();
        }
    }

    /**
     * T must be a JsonObject or the cast throws. Example: {"code":0}, or a body with no code key,
     * goes to onSuccess; {"code":3} goes to onFail with the whole JSON text as the message; null
     * fails with "invalid data".
     */
    @Override
    public void onSuccess(T data) {
        if (mSubscriberListener == null) {
            return;
        }
        JsonObject jsonObject = (JsonObject) data;
        if (jsonObject == null) {
            mSubscriberListener.onFail(new Throwable("invalid data"));
        } else {
            JsonElement code = jsonObject.get("code");
            if (code != null) {
                if (NEED_CHECK_SERVICE_ERROR && code.getAsInt() != 0) {
                    mSubscriberListener.onFail(new Throwable(jsonObject.toString()));
                } else {
                    mSubscriberListener.onSuccess(jsonObject);
                }
            } else {
                mSubscriberListener.onSuccess(jsonObject);
            }
        }
    }
}
