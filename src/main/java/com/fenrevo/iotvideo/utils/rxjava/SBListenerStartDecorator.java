/*
 * Wraps a SubscriberListener, passing success and failure straight through but letting only the
 * first allowCount onStart calls reach it.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.fenrevo.iotvideo.utils.LogUtils;

public class SBListenerStartDecorator implements SubscriberListener {
    private static final String TAG = "SBListenerStartDecorator";
    SubscriberListener mListener;
    int mAllowCount;

    public SBListenerStartDecorator(SubscriberListener listener, int allowCount) {
        mListener = listener;
        mAllowCount = allowCount;
    }

    /**
     * The count drops on every call, even when nothing is forwarded. Example: allowCount 2
     * forwards the first two calls, at counts 2 and 1, and then counts 0 and below block the rest;
     * allowCount 0 forwards none.
     */
    @Override
    public void onStart() {
        LogUtils.d(TAG,"onStart, allowCount:" + mAllowCount);
        if (mListener != null && mAllowCount > 0) {
            mListener.onStart();
        }
        mAllowCount--;
    }

    @Override
    public void onSuccess(@NonNull JsonObject jsonObject) {
        if (mListener != null) {
            mListener.onSuccess(jsonObject);
        }
    }

    @Override
    public void onFail(@NonNull Throwable e) {
        if (mListener != null) {
            mListener.onFail(e);
        }
    }
}
