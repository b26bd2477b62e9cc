/*
 * Forwards the start, error and success callbacks of a DataMessage request to a wrapped listener,
 * and on success also starts the SDK's interval query of device online status.
 */
package com.fenrevo.iotvideo.netconfig;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

public class NetConfigResultDecorator implements IResultListener<DataMessage> {
    /**
     * May be null; every callback checks it before forwarding.
     */
    private IResultListener listener;

    public NetConfigResultDecorator(IResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onError(errorCode, errorMsg);
        }
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onSuccess(DataMessage dataMessage) {
        if (listener != null) {
            listener.onSuccess(dataMessage);
        }
        // Runs even when the listener is null, and only on success.
        IoTVideoSdk.getNetConfig().intervalQueryDeviceOnlineStatus();
    }
}
