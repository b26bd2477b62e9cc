/*
 * Lazily created singleton that owns one WeChat API object, built from the application context and
 * the appId in the wechat.appId system property (empty if unset). pay stores the caller's
 * callback, checks that the app is installed and new enough, then sends the PayReq on a pool
 * thread. The result arrives later through WXPayEntryActivity, which calls onPayResult to report
 * it on the stored callback. Only the callback from the latest pay call is kept.
 */
package com.gardavo.cecamera.wxapi;

import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import libp.camera.tool.UtilThreadPool;

public class WXPayUtil {

    private static WXPayUtil sInstance;
    private final IWXAPI wxApi = WXAPIFactory.createWXAPI(Utils.getApp().getApplicationContext(),
            System.getProperty("wechat.appId", ""),
            true);
    private WXPayResCallBack callback;

    public static WXPayUtil getInstance(){
        if (sInstance == null) {
            synchronized (WXPayUtil.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from building two instances.
                if (sInstance == null) {
                    sInstance = new WXPayUtil();
                }
            }
        }
        return sInstance;
    }

    private void sendPayRequest(PayReq request, ObservableEmitter<Object> emitter) {
        wxApi.sendReq(request);
    }

    public void pay(PayReq req, WXPayResCallBack callBack){
        this.callback = callBack;
        if(callBack==null){
            return;
        }

        if (!wxApi.isWXAppInstalled()) {
            // Code 0 means the app is missing and 1 that its API level is below the pay minimum.
            callback.onError(0);
            return;
        }
        if (wxApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            callback.onError(1);
            return;
        }

        // sendReq runs on the UtilThreadPool executor; the observable emits nothing, so it serves
        // only to move the call off the caller's thread.
        Observable.create(emitter -> {
                    sendPayRequest(req, emitter);
                }).subscribeOn(Schedulers.from(UtilThreadPool.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }


    public IWXAPI getWxApi(){
        return wxApi;
    }


    public void onPayResult(int errCode){
        // 微信返回0: 成功, -1错误, -2用户取消
        if(callback==null){
            return;
        }

        // -1 becomes onError(3), apart from codes 0 and 1 that pay uses before sending; any other
        // code calls no callback.
        switch (errCode){
            case 0:
                callback.onSuccess();
                break;
            case -1:
                callback.onError(3);
                break;
            case -2:
                callback.onCancel();
                break;
        }
    }

    public interface WXLoginResCallBack{
    }

    public interface WXPayResCallBack{
        void onSuccess();
        void onError(int errorCode);
        void onCancel();
    }
}
