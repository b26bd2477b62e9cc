/*
 * Callback contract for one result: start, error with code and message, or success value.
 */
package com.fenrevo.iotvideo.utils.rxjava;

public interface IResultListener<T> {
    void onStart();

    void onError(int errorCode, String errorMsg);

    void onSuccess(T data);
}
