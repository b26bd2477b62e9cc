/*
 * A callback for a component that is handed Android Handler messages to process.
 */
package com.fenrevo.iotvideo.utils;

public interface IHandlerConsumer {
    void receiveHandlerMessage(android.os.Message msg);
}
