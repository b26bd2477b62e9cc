/*
 * A single callback that reports a property setting's result code and message.
 */
package com.fenrevo.iotvideo;

public interface IPropertySettingListener {
    void onResult(int code, String msg);
}
