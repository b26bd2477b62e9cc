/*
 * Throwable carrying an integer error code and message; the Throwable's own message stays null.
 */
package com.fenrevo.iotvideo.utils.rxjava;

public class ResultThrowable extends Throwable {
    public int errorCode;
    public String errorMsg;

    public ResultThrowable(int errCode, String errMsg) {
        this.errorCode = errCode;
        this.errorMsg = errMsg;
    }
}
