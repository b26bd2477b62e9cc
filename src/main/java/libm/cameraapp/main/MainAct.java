/*
 * The main screen activity, routed at "/master/MasterAct". On create it gets a UMeng push token
 * and uploads it. If the SDK is already initialised it polls for the token on a background thread;
 * otherwise it registers the push agent. It then checks for an app update, which either shows an
 * update dialog or goes on to fetch share messages. It also wires a six-tap gesture on the master
 * card that shares the newest crash log. appDialog and appVersion are shared between the HTTP
 * callback, the update button and onStop/onDestroy, which close the dialog unless the update is
 * forced.
 */
package libm.cameraapp.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushRegisterCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;

import libm.cameraapp.main.ui.dialog.DialogAppUp;

import libp.camera.com.ComApp;
import libp.camera.com.util.UtilFileShare;
import libp.camera.data.data.AppVerion;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.region.umeng.UtilUMeng;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilConst;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilThreadPool;
import libp.camera.tool.UtilToast;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/master/MasterAct")
public class MainAct extends ComMainAct {

    private DialogAppUp appDialog;
    private AppVerion appVersion;

    /**
     * Requests version info with the encrypted version name and platform. A -401 code stops there.
     * Code 0 with data and showMall false shows the update dialog and returns. Every other result,
     * including a JSON error or a network error, falls through to fetchShareMess(user id, 0).
     */
    private void checkAppUpdate() {
        HttpObserver<HttpBody<String>> httpObserver = new HttpObserver<HttpBody<String>>(this, false) {
            // Opens the store page with ACTION_VIEW; for a forced update the dialog stays open so
            // the user cannot continue past it.
            private void openAppStore(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.gardavo.cecamera"));
                startActivity(intent);
                if (!appVersion.verForce) {
                    appDialog.dismiss();
                }
            }

            @Override
            public boolean shouldShowErrorToast() {
                return false;
            }

            @Override
            public void onNext(HttpBody<String> httpBody) {
                super.onNext(httpBody);
                int code = httpBody.code;
                if (code == -401) {
                    return;
                }
                String data = httpBody.data;
                if (code == 0 && !TextUtils.isEmpty(data)) {
                    appVersion = UtilGson.fromJson(data, AppVerion.class);
                    if (appVersion != null && !appVersion.showMall) {
                        try {
                            JSONObject jsonObject = new JSONObject(appVersion.upgradeInfo);
                            // Uses the CN upgrade text when the localized save string resolves to
                            // its Chinese text; every other locale reads the "EN" key.
                            String lang = getString(R.string.save).equals("保存") ? "CN" : "EN";
                            String content = jsonObject.getString(lang);
                            // The dialog is built once, so a later response reuses the first
                            // response's text, and the isAdded check below keeps it from being
                            // added twice.
                            if (appDialog == null) {
                                // The third argument makes the dialog cancelable only when the
                                // update is not forced.
                                appDialog = new DialogAppUp(this::openAppStore, content, !appVersion.verForce);
                            }
                            if (!appDialog.isAdded()) {
                                appDialog.show(getSupportFragmentManager(), ComMainAct.class.getName());
                            }
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                fetchShareMess(user.getId(), 0);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                fetchShareMess(user.getId(), 0);
            }
        };
        disposables.add(httpObserver);
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getAppVersion(UtilAes.encrypt(AppUtils.getAppVersionName()), UtilAes.encrypt("android")), httpObserver, 1);
    }

    /**
     * Polls up to six times, 500 ms apart, for about 3 s in all. Each time it takes the app's id
     * and, if that is empty, the stored UMENG_TOKEN. It emits the first non-empty value, or ""
     * after the sixth try. Example: if the token appears on the third try, it is emitted after
     * about 1.5 s.
     */
    private static void requestUmengToken(ObservableEmitter<String> emitter) {
        String token = "";
        ComApp comApp = (ComApp) Utils.getApp();
        int times = 0;
        while (true) {
            times++;
            SystemClock.sleep(500);
            token = comApp.getAppId();
            if (TextUtils.isEmpty(token)) {
                token = UtilSharedPre.getString("UMENG_TOKEN", "");
            }
            if (!TextUtils.isEmpty(token)) {
                emitter.onNext(token);
                emitter.onComplete();
                return;
            }
            if (times >= 6) {
                break;
            }
        }
        emitter.onNext("");
        emitter.onComplete();
    }

    /**
     * An empty token means polling gave up, so nothing is uploaded; otherwise the token is wrapped
     * as {"umeng":"<token>"}.
     */
    private void uploadUmengToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            String umengBody = String.format("{\"umeng\":\"%s\"}", token);
            uploadPushToken(umengBody);
        }
    }

    /**
     * Polling sleeps, so it runs on the pooled executor; the upload runs back on the main thread.
     */
    private void subscribeUmengToken() {
        disposables.add(Observable.create(MainAct::requestUmengToken)
                .subscribeOn(Schedulers.from(UtilThreadPool.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::uploadUmengToken));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLog.logDebug(MainAct.class.getSimpleName(), "umeng.isInit : " + UMConfigure.isInit);
        if (UMConfigure.isInit) {
            subscribeUmengToken();
        } else {
            UtilUMeng.initPushAgent(getApplicationContext(), new UPushRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    UtilLog.logDebug(MainAct.class.getSimpleName(), " umeng onSuccess : " + deviceToken);
                    // Stored so a later launch, where the SDK is already initialised, can find the
                    // token by polling.
                    UtilSharedPre.putString("UMENG_TOKEN", deviceToken);
                    String umengBody = String.format("{\"umeng\":\"%s\"}", deviceToken);
                    uploadPushToken(umengBody);
                }

                @Override
                public void onFailure(String errorCode, String errorDesc) {
                    // A failed registration is only logged and no token is uploaded.
                    UtilLog.logError(MainAct.class.getSimpleName(), String.format("umeng init fail s ：%s , s1 : %s", errorCode, errorDesc));
                }
            });
        }
        checkAppUpdate();
        setupCrashShare();
    }

    @Override
    protected void onDestroy() {
        // Uses the state-loss variant because the activity's state may already be saved at this
        // point.
        if (appDialog != null && appDialog.isAdded()) {
            appDialog.dismissAllowingStateLoss();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // A forced-update dialog is kept through onStop; an optional one is closed when the
        // activity stops.
        if (appVersion != null && appVersion.verForce) {

        } else if (appDialog != null && appDialog.isAdded()) {
            appDialog.dismissAllowingStateLoss();
        }
        super.onStop();
    }

    private void setupCrashShare() {
        binding.cardMaster.setOnClickListener(new View.OnClickListener() {
            // Uptime of the last six clicks, oldest first; each click shifts the array left and
            // writes the newest time at the end.
            private long[] clickTimes = new long[6];

            @Override
            public void onClick(View v) {
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间相差不超过3秒，即连续6次点击
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                // Example: clicks at uptime 1000, 1500, ... 3500 give 3500 − 1000 = 2500 ≤ 3000,
                // so it fires. After the reset below, slot 0 stays 0 until six new clicks arrive,
                // so the gap is the whole uptime and fires only if uptime is 3000 ms or less.
                if (SystemClock.uptimeMillis() - clickTimes[0] <= 3000L) {
                    clickTimes = new long[6];
                    // Builds the path PATH_ROOT + separator + "crash"; only plain files there are
                    // considered.
                    String pathRoot = String.format("%s%s" + "crash", UtilConst.PATH_ROOT, File.separator);
                    File dir = new File(pathRoot);
                    if (dir.exists()) {
                        File[] files = dir.listFiles(file -> !file.isDirectory());
                        if (files != null && files.length > 0) {
                            // Sorts by lastModified, newest first, so files[0] is the most recent
                            // crash log that gets shared.
                            Arrays.sort(files, (File first, File second) -> Long.compare(second.lastModified(), first.lastModified()));
                            File crashFile = new File(files[0].getAbsolutePath());
                            UtilFileShare.shareFile(crashFile, "", "*/*");
                        } else {
                            UtilToast.show("no file");
                        }
                    } else {
                        UtilToast.show("no dir");
                    }
                }
            }
        });
    }

}
