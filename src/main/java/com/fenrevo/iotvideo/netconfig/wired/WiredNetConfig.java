/*
 * Lists devices reachable over a wired connection by calling a native lookup on an RxJava IO
 * thread. The result is delivered to a callback on the Android main thread. The only shared state
 * is one Disposable, which allows just one lookup at a time per instance. A failed lookup reaches
 * the caller as a null array, not as an exception.
 */
package com.fenrevo.iotvideo.netconfig.wired;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.netconfig.DeviceInfo;
import com.fenrevo.iotvideo.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 有线配网
 */
public class WiredNetConfig {

    private static final String TAG = "WiredNetConfig";

    /**
     * This field is non-null and not disposed while a lookup is running, and it is checked before
     * a new one starts.
     */
    private Disposable mFindDeviceDisposable;

    /**
     * 获取有线连接设备列表
     *
     * @param callBack 结果回调
     */
    public void getDeviceList(final FindDeviceCallBack callBack) {
        // If a lookup is already running, the new call is only logged, and its callback is never
        // invoked.
        if (mFindDeviceDisposable == null || mFindDeviceDisposable.isDisposed()) {
            mFindDeviceDisposable = Observable.create(new ObservableOnSubscribe<DeviceInfo[]>() {
                @Override
                public void subscribe(
                        ObservableEmitter<DeviceInfo[]> emitter) throws Exception {
                    DeviceInfo[] deviceInfos = null;
                    // On an unsupported ABI the native method is not called, so deviceInfos stays
                    // null and the error path below is taken.
                    if (IoTVideoSdk.isSupportedCurrentAbi()) {
                        deviceInfos = nativeGetDeviceList();
                    }
                    if (deviceInfos == null) {
                        emitter.onError(new Throwable("get deviceInfo error"));
                    } else {
                        emitter.onNext(deviceInfos);
                    }
                    // After onError, RxJava's emitter drops this onComplete, so each run ends with
                    // exactly one terminal event.
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DeviceInfo[]>() {
                        @Override
                        public void accept(DeviceInfo[] deviceInfos) throws Exception {
                            // observeOn places this on the main thread, so the callback may touch
                            // UI directly.
                            if (callBack != null) {
                                callBack.onResult(deviceInfos);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (callBack != null) {
                                // Errors are collapsed into a null result, so callers must treat
                                // null as failure.
                                callBack.onResult(null);
                            }
                        }
                    });
        } else {
            LogUtils.i(TAG, "finding device and ignore this time");
        }
    }

    private static native DeviceInfo[] nativeGetDeviceList();

    /**
     * 发现设备结果回调
     */
    public interface FindDeviceCallBack {

        /**
         * 发现设备结果回调
         *
         * @param deviceInfos 设备列表
         */
        void onResult(DeviceInfo[] deviceInfos);
    }

}
