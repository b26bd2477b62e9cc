/*
 * Runs the last step of binding a camera: a one-second ticker fills a progress view while the
 * server is asked whether the device has been bound, and on success a fast animation completes the
 * bar and asks the user to name the device. The fields bindStarted, deviceFound and verifying are
 * shared by the timers and HTTP callbacks, so each kind of request is started only once. In non-AP
 * mode the first tick starts polling. In AP mode polling starts only after a status check
 * succeeds, and that check is sent no earlier than tick 6. A found device leads to the naming
 * request and then finishes the activity with result 2. Errors and timeouts end in one confirm
 * dialog.
 */
package libm.cameraapp.bind.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import libm.cameraapp.bind.R;
import libm.cameraapp.bind.act.BindAct;
import libm.cameraapp.bind.databinding.BindFragFinishBinding;

import libp.camera.com.ComBindFrag;
import libp.camera.com.ui.DialogConfirm;
import libp.camera.com.ui.DialogInput;
import libp.camera.data.data.Device;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.player.NIot;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilToast;
import libp.camera.tool.UtilToolBar;
import libp.camera.tool.def.DefNetState;

import org.json.JSONObject;

public class BindFinishFragment extends ComBindFrag<BindFragFinishBinding> {

    /**
     * Five-second poll of the bind result. It is disposed on success, on a final error code, on
     * -401, or after the poll with index 8.
     */
    private Disposable bindDisposable;
    /**
     * Set once polling or the naming request has begun. It stops the tick handler and the status
     * check from starting polling a second time.
     */
    private boolean bindStarted = false;
    /**
     * Set when the server returns a device; the next tick then stops the ticker.
     */
    private boolean deviceFound = false;
    /**
     * Guards sendStatusCheck so only one check is in flight at a time. Both callbacks clear it, so
     * a later tick may retry.
     */
    private boolean verifying = false;
    /**
     * One-second ticker whose count is written straight into the progress view.
     */
    private Disposable tickDisposable;
    /**
     * Ten-millisecond timer that fills the bar after success, one unit per tick.
     */
    private Disposable progressDisposable;
    /**
     * Percent at which the ticker reports failure, or at which the success animation stops.
     */
    private final int maxProgress = 100;
    /**
     * Created on first use and reused. Later calls to showFailDialog change only its buttons and
     * listeners, not the message it was built with.
     */
    private DialogConfirm confirmDialog;
    private DialogInput inputDialog;

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.bind_frag_finish;
    }

    @Override
    public void initViews(Bundle bundle) {
        UtilToolBar.initToolBar(binding.toolbar, 0xff, true);

        super.initViews(bundle);
        BindAct act = (BindAct) getActivity();
        // Chooses the flow in onProgressTick: in AP mode polling waits for a status check,
        // otherwise it starts on the first tick.
        boolean isAp = getArguments().getBoolean("EXTRA_DEVICE_IS_AP", false);
        // 进度条计时重置
        binding.progressView.setProgress(0);

        // 进度条计时开始
        tickDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(along -> onProgressTick(isAp, along));

        binding.ivBack.setOnClickListener(v -> goBack(act, v));
    }


    /**
     * AP 模式下，发送一次检查设备绑定请求
     */
    private void sendStatusCheck() {
        if (verifying) {
            return;
        }
        // 1. 仅需发送一次请求，发送完之后就开启计时器并在回调中停止
        verifying = true;
        // Built with false as its second argument; the request is sent with 0 as the last argument
        // of subscribeWithRetry.
        HttpObserver verifyObserver = new HttpObserver(getActivity(), false) {

            @Override
            public boolean shouldShowErrorToast() {
                // A failed check clears verifying so the next AP tick can send another check, and
                // returns false.
                verifying = false;
                return false;
            }

            @Override
            public void onNext(HttpBody httpBody) {
                super.onNext(httpBody);
                // 验证完成，允许后续再验证
                verifying = false;
                // -401 ends this check without starting polling.
                if (httpBody.code == -401) {
                    return;
                }

                // 若验证未绑定定，但是已经开始连续发送，不需要重复处理
                if (bindStarted) {
                    return;
                }
                // 若验证未绑定，需立刻开始连续发送
                startBindPolling();
            }
        };
        disposables.add(verifyObserver);
        String unKnowDevNo = "";
        String devModel = "";
        UtilHttp.getInstance()
                .subscribeWithRetry(UtilHttp.getInstance()
                        .getApi()
                        .checkDevice(unKnowDevNo, devModel), verifyObserver, 0);

    }

    /**
     * 开启计时器轮询
     */
    private void startBindPolling() {
        // Guards the replacement of any earlier poll subscription before a new one is created.
        if (bindDisposable != null && bindDisposable.isDisposed()) {
            bindDisposable.dispose();
        }

        // The initial delay of 0 makes the first query fire at once and the next ones every 5 s.
        // Counts 0 to 8 give at most nine queries over 40 s.
        bindDisposable = Observable
                // 轮询刷新直到停止
                .interval(0, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBindPoll);

        bindStarted = true;
    }

    private void onBindPoll(Long along) {
        // Emissions can arrive after the view binding is gone, so view-dependent work is skipped
        // then.
        if (binding == null) {
            return;
        }

        UtilLog.logDebug(BindFinishFragment.class.getSimpleName(),
                "bindDisposable along : " + along);
        if (bindDisposable != null && bindDisposable.isDisposed()) {
            return;
        }

        // The query is sent before the limit check, so count 8 still sends the ninth and last
        // request.
        queryBindStatus(along);

        if (along.intValue() >= 8) {
            // 超过次数后停止轮询
            if (bindDisposable != null && !bindDisposable.isDisposed()) {
                bindDisposable.dispose();
            }
        }
    }

    private void queryBindStatus(long along) {
        BindAct act = (BindAct) getActivity();
        final HttpObserver resultObserver = new HttpObserver(getActivity(), false) {

            @Override
            public void onNext(HttpBody httpBody) {
                super.onNext(httpBody);
                if (httpBody.code == -401) {
                    if (bindDisposable != null && !bindDisposable.isDisposed()) {
                        bindDisposable.dispose();
                    }
                    return;
                }

                if (httpBody.code == 0) {
                    // Only code 0 with a parsable device counts as success. Code 0 with no device
                    // matches no case below, so qrId stays null and polling goes on.
                    Device device = UtilGson.fromJson((String) httpBody.data, Device.class);
                    if (device != null) {
                        deviceFound = true;
                        if (bindDisposable != null && !bindDisposable.isDisposed()) {
                            bindDisposable.dispose();
                        }

                        // The success animation adds one unit every 10 ms, so an empty bar fills
                        // in about one second. This ticker itself stops once deviceFound is seen.
                        progressDisposable = Observable.interval(10, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(al -> onBindProgress(device, act, al));
                        return;
                    }
                }

                // Default text for codes no case handles. It is shown only when the poll limit has
                // been reached.
                String msg = String.format(Locale.ENGLISH, "%s : %d", getString(R.string.bind_failed_normal), httpBody.code);
                // qrId decides the outcome. Null means the code is unknown: keep polling. Non-null
                // means a final error: stop polling and show the dialog, with a copy button only
                // when qrId is non-empty.
                String qrId = null;
                String deviceId = null;
                switch (httpBody.code) {
                    // Another account owns the device. The whole data string becomes qrId, so the
                    // dialog offers to copy it. If the NID field parses, deviceId also enables the
                    // unbind action.
                    case -4026:
                        // 识别码被他人绑定
                        try {
                            JSONObject jsonObject = new JSONObject((String) httpBody.data);
                            deviceId = jsonObject.getString("NID");
                            String account = jsonObject.getString("ACCOUNT");

                            msg = String.format(Locale.ENGLISH, getString(R.string.http_code_4026), account) + " : \n"
                                    + deviceId + "\n" + getString(R.string.copied_to_clipboard);
                        } catch (Exception e) {
                            // 若无法解析返回的 data 字段
                            UtilLog.logError(BindFinishFragment.class.getSimpleName(), e.toString());
                            // If parsing fails, deviceId stays null, so no unbind listener is
                            // attached and the raw data is shown instead.
                            msg = String.format(Locale.ENGLISH, getString(R.string.http_code_4026), "") + " : \n"
                                    + httpBody.data + "\n" + getString(R.string.copied_to_clipboard);
                        }
                        ClipboardUtils.copyText((CharSequence) httpBody.data);
                        qrId = (String) httpBody.data;
                        break;
                    case -4022:
                        msg = getString(R.string.http_code_4022);
                        qrId = "";
                        break;
                    case -4023:
                        msg = getString(R.string.http_code_4023);
                        qrId = "";
                        break;
                    case -4056:
                        msg = getString(R.string.http_code_4056);
                        qrId = "";
                        break;
                    case -303:
                        msg = getString(R.string.http_code_303);
                        qrId = "";
                        break;
                    case -304:
                    case -305:
                    case -306:
                    case -307:
                        msg = String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_304_5_6_7), httpBody.code);
                        qrId = "";
                        break;
                    case -1003:
                        UtilLog.logDebug(BindFinishFragment.class.getSimpleName(), "bind httpBody : " + httpBody);
                        // With data present, a clear-active-code request replaces the dialog.
                        // Polling stops and this callback returns, and the nested observer shows
                        // the result.
                        if (httpBody.data != null) {
                            HttpObserver observer = new HttpObserver(getActivity(), true) {
                                @Override
                                public void onNext(HttpBody clearBody) {
                                    super.onNext(clearBody);

                                    if (clearBody.code == -401) {
                                        return;
                                    }
                                    if (clearBody.code == 0) {
                                        showFailDialog(getString(R.string.cleardeviceactivecode), null, "");

                                    } else {
                                        // This message formats the code and data of the outer bind
                                        // reply, not those of clearBody.
                                        showFailDialog(String.format(Locale.ENGLISH, "%s : %d - %s",
                                                getString(R.string.bind_failed), httpBody.code,
                                                httpBody.data == null ? "" : httpBody.data), null, "");

                                    }
                                }
                            };
                            disposables.add(observer);
                            Map<String, Object> params = new HashMap<>();
                            // The nid value is encrypted, and then the JSON holding it is
                            // encrypted again, before buildDataMap wraps it.
                            params.put("nid", UtilAes.encrypt((String) httpBody.data));

                            String json = UtilAes.encrypt(UtilGson.toJson(params));

                            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance()
                                    .getApi()
                                    .clearDeviceActiveCode(UtilHttp.getInstance().buildDataMap(json)), observer, 1);
                            if (bindDisposable != null && !bindDisposable.isDisposed()) {
                                bindDisposable.dispose();
                            }
                            return;
                        }
                        msg = String.format(Locale.ENGLISH, "%s : %d - %s",
                                getString(R.string.bind_failed), httpBody.code,
                                httpBody.data == null ? "" : httpBody.data);
                        qrId = "";
                        break;
                }

                if (qrId != null) {
                    if (bindDisposable != null && !bindDisposable.isDisposed()) {
                        bindDisposable.dispose();
                    }
                }
                // Once the limit is reached, an unknown code is shown with the 4023 text.
                if (qrId == null && along >= 8) {
                    msg = getString(R.string.http_code_4023);
                }
                // With qrId null before the last poll, nothing is shown, and the next poll tries
                // again.
                if (qrId != null || along >= 8) {
                    showFailDialog(msg, qrId, deviceId);
                }
            }

            @Override
            public boolean shouldShowErrorToast() {
                // A network failure shows the dialog only on the last poll; earlier failures are
                // skipped silently while polling continues.
                if (along >= 8) {
                    showFailDialog(getString(R.string.bind_failed_normal), null, "");
                }
                return false;
            }
        };
        disposables.add(resultObserver);

        Map<String, Object> params = new HashMap<>();
        // The query is keyed by user id and the ADD_TIME bind parameter, encrypted together as one
        // JSON string.
        params.put("uid", String.valueOf(act.user.getId()));
        params.put("time", (String) act.getBindParams().get("ADD_TIME"));
        String dataJson = UtilAes.encrypt(UtilGson.toJson(params));

        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance()
                .getApi()
                .bindDevice2(UtilHttp.getInstance().buildDataMap(dataJson)), resultObserver, 0);
    }


    private void onBindProgress(Device device, BindAct act, Long along) {
        if (binding == null) {
            return;
        }
        // Once the bar is full, the isDisposed check makes sure a late emission from the 10 ms
        // timer cannot run the success steps a second time.
        if (binding.progressView.getPercent() >= maxProgress) {
            if (progressDisposable != null) {
                if (progressDisposable.isDisposed()) {
                    return;
                }
                progressDisposable.dispose();
            }

            // 绑定通知的消息订阅
            if (!TextUtils.isEmpty(device.devToken) && !TextUtils.isEmpty(device.getTid())) {
                NIot.registerDevice(device.devToken, device.getTid());
            }

            String title;
            // The third character of the device type chooses the title; 'D' in either case means
            // doorbell. The type must be at least three characters long.
            if (device.getDevType().charAt(2) == 'D' || device.getDevType().charAt(2) == 'd') {
                title = getString(R.string.smart_doorbell);
            } else {
                title = getString(R.string.smart_camera);
            }

            if (inputDialog == null) {
                inputDialog = new DialogInput(getString(R.string.bind_success), title, false);
            }
            inputDialog.setFixedBackground(true);
            // An empty input falls back to the hint, so a name is always sent.
            inputDialog.setViewClickListener((view) -> {
                String input = inputDialog.getInput();
                if (TextUtils.isEmpty(input)) {
                    input = inputDialog.getHint();
                }
                requestBind(String.valueOf(device.getId()), input);
            });

            if (!inputDialog.isAdded()) {
                inputDialog.show(getChildFragmentManager(), BindQRImgFifthFragment.class.getName());
            }

            // Saves the SSID and password used for binding, taken from the activity's bind
            // parameters.
            UtilSharedPre.saveWifi((String) act.getBindParams().get("BIND_SSID"),
                    (String) act.getBindParams().get("BIND_PWD"));

        } else {
            // Each 10 ms step adds one unit; a bar at 37 reaches 100 after 63 steps.
            binding.progressView.setProgress(binding.progressView.getProgress() + 1);
        }
    }

    /**
     * 复制到剪贴板并销毁当前页面
     */
    private void copyAndFinish(String qrId, View v) {
        // Copies the text that was passed in; for -4026 this is the raw reply data.
        ClipboardUtils.copyText(qrId);
        UtilToast.show(getString(R.string.copied_to_clipboard));
        getActivity().finish();
    }

    /**
     * 销毁当前页面
     */
    private void finishActivity(View v) {
        getActivity().finish();
    }

    /**
     * 跳转解绑设备页面
     */
    private void navigateToUnbind(String qrId, View v) {
        Bundle unbindBundle = new Bundle();
        unbindBundle.putString("EXTRA_DEVICE_ID", qrId);
        // Opens the unbind screen with the device id taken from the NID field.
        navigateTo(R.id.to_unbind_frag, unbindBundle, getSlideNavOptions());
    }

    /**
     * 进度条计时结束，关闭计时器，
     */
    private void showFailure() {
        // 关闭计时器轮询，
        if (tickDisposable != null && !tickDisposable.isDisposed()) {
            // Stopping the ticker here keeps the full bar from raising the failure again each
            // second.
            tickDisposable.dispose();
        }
        // 提示绑定失败
        showFailDialog(getString(R.string.bind_failed_normal), null, "");
    }

    private void showFailDialog(String msg, String qrId, String deviceId) {
        if (confirmDialog == null) {
            confirmDialog = new DialogConfirm(getString(R.string.bind_failed), msg, false);
        }
        // A non-empty qrId makes the confirm button copy and close; otherwise the button gets
        // empty text and only closes the activity.
        if (!TextUtils.isEmpty(qrId)) {
            confirmDialog.setConfirmText(getString(R.string.copy));
            confirmDialog.setViewClick(v -> copyAndFinish(qrId, v));
        } else {
            confirmDialog.setConfirmText("");
            confirmDialog.setViewClick(this::finishActivity);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            confirmDialog.setOnUnbindListener(v -> navigateToUnbind(deviceId, v));
        }
        // The isAdded check stops a second show while the dialog is already attached.
        if (!confirmDialog.isAdded()) {
            confirmDialog.show(getChildFragmentManager(), BindQRImgFifthFragment.class.getName());
        }
    }

    private static void goBack(BindAct act, View v) {
        if (act != null) {
            act.onBackPressed();
        }
    }

    private void onProgressTick(boolean isAp, Long along) {
        if (binding == null) {
            return;
        }
        // Skips emissions that were queued before the ticker was disposed.
        if (tickDisposable != null && tickDisposable.isDisposed()) {
            return;
        }
        if (deviceFound) {
            // 如果已找到设备，停止计时器
            if (tickDisposable != null && !tickDisposable.isDisposed()) {
                tickDisposable.dispose();
            }
            return;
        }
        // For example, once the count reaches 100 and the bar reports 100 percent, the next tick
        // shows the failure.
        if (binding.progressView.getPercent() >= maxProgress) {
            // 停止计时器并显示绑定失败
            showFailure();
        } else {
            // 更新 ProgressBar 进度为 along
            binding.progressView.setProgress(along.intValue());

            if (isAp) {
                // From the seventh tick (count 6), AP mode sends a check while polling has not
                // started, but only if the network state is neither 0 nor 1. verifying keeps these
                // checks one at a time.
                if (along.intValue() > 5 && !bindStarted) {
                    // 2. 检查网络状态
                    int netState = DefNetState.getNetState(Utils.getApp().getApplicationContext());
                    if (netState != 1 && netState != 0) {
                        // 需要发送一次检查设备绑定请求
                        sendStatusCheck();
                    }
                }

            } else {
                // 1. 立刻开始轮询绑定结果
                if (!bindStarted) {
                    // 如果绑定未开始，开始绑定发送
                    startBindPolling();
                }
            }
        }
    }

    private void requestBind(String devNo, String alias) {
        final HttpObserver resultObserver = new HttpObserver(getActivity(), true) {

            @Override
            public boolean shouldShowErrorToast() {
                // A failed rename still ends the flow with result 2, after a generic toast.
                getActivity().setResult(2);
                getActivity().finish();
                UtilToast.show(getString(R.string.http_code_other_1));
                return false;
            }

            @Override
            public void onNext(HttpBody httpBody) {
                super.onNext(httpBody);
                if (httpBody.code == -401) {
                    return;
                }

                // -429 leaves the dialog open so the user can try again later. Any other code
                // closes the activity with result 2, and a toast shows the code when it is
                // non-zero.
                if (httpBody.code == -429) {
                    // 频繁操作
                    UtilToast.show(getString(R.string.http_code_429));
                    return;
                }
                getActivity().setResult(2);
                getActivity().finish();
                if (httpBody.code != 0) {
                    String msg = String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), httpBody.code);
                    UtilToast.show(msg);
                }
            }
        };
        disposables.add(resultObserver);

        // Both the device number and the alias are encrypted before they go into the request.
        devNo = UtilAes.encrypt(devNo);
        alias = UtilAes.encrypt(alias);

        UtilHttp.getInstance()
                .subscribeWithRetry(UtilHttp.getInstance().getApi().updateDeviceName(devNo, alias), resultObserver, 1);
        // Marks the flow as started, so a tick that is still running cannot start polling again.
        bindStarted = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // All three timers post to the main thread, so they are disposed here to stop callbacks
        // after destruction. Both dialogs are dismissed if still attached.
        if (bindDisposable != null && !bindDisposable.isDisposed()) {
            bindDisposable.dispose();
        }
        if (tickDisposable != null && !tickDisposable.isDisposed()) {
            tickDisposable.dispose();
        }
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        if (confirmDialog != null && confirmDialog.isAdded()) {
            confirmDialog.dismiss();
        }
        if (inputDialog != null && inputDialog.isAdded()) {
            inputDialog.dismiss();
        }
    }
}
