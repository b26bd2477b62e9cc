/*
 * Stand-in for HMS Scan Kit's com.huawei.hms.hmsscankit.WriterException (the SDK is not served here).
 */
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {
    public WriterException(Throwable cause) {
        super(cause);
    }
}
