/*
 * Callback contract with a start, per-item progress carrying DelPlaybackData, completion, and an
 * error with a code and message.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import com.fenrevo.iotvideo.messagemgr.DelPlaybackData;

public interface IDelFileResultListener {
    public void onStart();
    public void onProgress(DelPlaybackData data);
    public void onComplete();
    public void onError(int errorCode,String errorMsg);
}
