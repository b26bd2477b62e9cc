package com.fenrevo.iotvideo.utils.rxjava;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

/**
 * Result listener for JSON replies, used by Observer.
 */
public interface SubscriberListener {
    public void onStart();

    public void onSuccess(@NonNull JsonObject jsonObject);

    public void onFail(@NonNull Throwable e);
}
