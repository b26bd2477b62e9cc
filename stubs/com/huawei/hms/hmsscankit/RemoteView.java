/*
 * Stand-in for HMS Scan Kit's com.huawei.hms.hmsscankit.RemoteView (the SDK is not served here):
 * the scanning view over the phone's camera. There is no camera here: each preview frame the
 * camera would give is handed to onPreviewFrame, which, while scanning runs, reads the QR codes in
 * it and passes them to the result callback. The light only keeps its state.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    private OnResultCallback callback;
    private boolean scanning;
    private boolean light;

    public interface OnResultCallback {
        void onResult(HmsScan[] result);
    }

    RemoteView(Context context) {
        super(context);
    }

    public static class Builder {
        private Activity context;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        public Builder setFormat(int format, int... formats) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    public void onPreviewFrame(Bitmap frame) {
        if (!scanning || callback == null) {
            return;
        }
        HmsScan[] result = ScanUtil.decodeWithBitmap(getContext(), frame, null);
        if (result.length > 0) {
            callback.onResult(result);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        scanning = true;
    }

    public void onPause() {
        scanning = false;
    }

    public void onStop() {
    }

    public void onDestroy() {
        callback = null;
    }

    public boolean getLightStatus() {
        return light;
    }

    public void switchLight() {
        light = !light;
    }

    public void pauseContinuouslyScan() {
        scanning = false;
    }

    public void resumeContinuouslyScan() {
        scanning = true;
    }
}
