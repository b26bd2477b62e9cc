/*
 * Single-method callback that passes a listener an integer error code.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * 出错回调接口
 * 详细状态参考IOTErrorCode
 */
public interface IErrorListener {

    void onError(int code);
}
