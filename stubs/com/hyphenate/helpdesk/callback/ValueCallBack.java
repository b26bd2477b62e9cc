package com.hyphenate.helpdesk.callback;

/** Stand-in for the Easemob customer-service SDK's value callback (the SDK is not served). */
public interface ValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
