/*
 * Screen where the signed-in user unbinds a device by asking the server for a verification code
 * and sending it back. initViews reads the device id from the arguments, picks the phone or email
 * account from the host activity's user, and wires the listeners. Resend goes through
 * requestVerifyCode, and a success reply starts a countdown that keeps the resend button disabled.
 * Confirm is enabled only at six characters, and submission also needs the agreement checkbox,
 * which a tips dialog can tick. Every request and timer subscription is added to the inherited
 * disposables, and both lazily built dialogs are dismissed in onDestroy.
 */
package libm.cameraapp.bind.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import libm.cameraapp.bind.R;
import libm.cameraapp.bind.act.BindAct;
import libm.cameraapp.bind.databinding.BindFragToUnbindBinding;

import libp.camera.com.ComBindFrag;
import libp.camera.com.ui.DialogConfirm;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpCode;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilThreadPool;
import libp.camera.tool.UtilToast;
import libp.camera.tool.UtilToolBar;

/**
 * 解绑设备
 * 发验证码，倒计时
 */
public class BindToUnbindFragment extends ComBindFrag<BindFragToUnbindBinding> {

    /**
     * Set in initViews to 1 when the user has an email and to 0 otherwise; it picks the code
     * endpoint in requestVerifyCode and the countdown length in startCountdown.
     */
    private int accountType; // 账户类型: 0 -> 手机; 1 -> 邮箱
    private String account; // 当前账号: 手机号或者邮箱地址

    /**
     * Both dialogs are built on first need, reused afterwards, and dismissed in onDestroy if still
     * added.
     */
    private DialogConfirm unbindTipsDialog;
    private DialogConfirm unbindSubmittedDialog;

    /**
     * The button is not disabled here; it is greyed out only when a success reply starts the
     * countdown.
     */
    private void onResendClick(View v) {
        requestVerifyCode();
    }

    /**
     * Static, so it uses the activity captured in initViews; a null activity makes the click do
     * nothing.
     */
    private static void onBackClick(BindAct act, View v) {
        if (act != null) act.onBackPressed();
    }

    /**
     * Confirming the tips only ticks the checkbox, so the user must press confirm again to
     * actually submit.
     */
    private void onTipsConfirmClick(View v) {
        this.binding.cbAgree.setChecked(true);
        unbindTipsDialog.dismiss();
    }

    /**
     * Two stages: without the agreement checkbox only the tips dialog appears, and the isAdded
     * check keeps repeated taps from showing it twice.
     */
    private void onUnbindClick(String nid, View v) {
        if (!this.binding.cbAgree.isChecked()) {
            // 弹窗确认
            if (unbindTipsDialog == null) {
                unbindTipsDialog = new DialogConfirm(getString(R.string.prompt), getString(R.string.device_Unbind_Tips), false);
                unbindTipsDialog.setViewClick(this::onTipsConfirmClick);
            }
            if (!unbindTipsDialog.isAdded())
                unbindTipsDialog.show(getChildFragmentManager(), BindQRImgFifthFragment.class.getName());
            return;
        }
        HttpObserver observer = new HttpObserver(getActivity(), true) {
            @Override
            public void onNext(HttpBody data) {
                super.onNext(data);
                // -401 stops here after the base handling, with no log and no toast.
                if (data.code == -401) return;
                UtilLog.logDebug(BindToUnbindFragment.class.getSimpleName(), String.format(Locale.ENGLISH, "applyUnbind code : %d , msg : %s", data.code, data.msg));
                switch (data.code) {
                    // On success the submitted dialog's button finishes the host activity, which
                    // ends the unbind flow.
                    case 0:

                        if (unbindSubmittedDialog == null) {
                            unbindSubmittedDialog = new DialogConfirm(getString(R.string.device_unbind_submitted), getString(R.string.device_unbind_submit_msg), false);
                            unbindSubmittedDialog.setViewClick(v -> {
                                getActivity().finish();
                                unbindSubmittedDialog.dismiss();
                            });
                        }
                        if (!unbindSubmittedDialog.isAdded())
                            unbindSubmittedDialog.show(getChildFragmentManager(), BindQRImgFifthFragment.class.getName());
                        break;
                    // Both codes share one message.
                    case -4012:
                    case -4013:
                        UtilToast.show(getString(R.string.http_code_4012_13));
                        break;
                    case -429:
                        UtilToast.show(getString(R.string.http_code_429));
                        break;
                    // Other codes: ERR_4022 and -4057 get their own messages, anything else shows
                    // the generic text with the number, e.g. code -5 gives "<text> : -5".
                    default:
                        if (data.code == HttpCode.ERR_4022)
                            UtilToast.show(getString(R.string.http_code_4022));
                        else if (data.code == -4057)
                            UtilToast.show(getString(R.string.http_code_4057));
                        else
                            UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), data.code));
                        break;
                }
            }
        };
        // Registered so the request is disposed along with the fragment's other subscriptions.
        disposables.add(observer);
        Map<String, Object> params = new HashMap<>();
        params.put("nid", nid);
        params.put("account", account);
        // Sends whatever is in the code field; the text watcher only lets this run at six
        // characters.
        params.put("verify", this.binding.etVerifyCode.getText().toString());
        // "+86" is sent for every account, including email ones.
        params.put("country", "+86");
        // Parameters are turned into JSON, encrypted with UtilAes, then wrapped by buildDataMap
        // before the applyUnbind call.
        String dataMap = UtilAes.encrypt(UtilGson.toJson(params));
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().applyUnbind(UtilHttp.getInstance().buildDataMap(dataMap)), observer, 1);
    }

    /**
     * true restores the resend text, primary color and clicks; false only greys and disables the
     * button, leaving the text to the countdown.
     */
    private void updateResendButton(boolean boo) {
        if (boo) binding.tvResend.setText(getString(R.string.register_verify_resend_des_2));
        binding.tvResend.setTextColor(getResources().getColor(boo ? R.color.colorPrimaryDark : R.color.color99));
        binding.tvResend.setEnabled(boo);
        binding.tvResend.setClickable(boo);
    }

    private void requestVerifyCode() {
        HttpObserver o = new HttpObserver(getActivity(), true) {
            // When the base observer asks whether to toast an error, resend is re-enabled first
            // and true keeps the toast.
            @Override
            public boolean shouldShowErrorToast() {
                updateResendButton(true);
                return true;
            }

            @Override
            public void onNext(HttpBody data) {
                super.onNext(data);
                // -401 returns before the resend button is re-enabled.
                if(data.code == -401) return;
                if (data.code == 0) {
                    startCountdown();
                } else if (data.code == -4035) {
                    UtilToast.show(getString(R.string.http_code_4035));
                } else if (data.code == -4039) {
                    UtilToast.show(getString(R.string.http_code_4039));
                } else if (data.code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                } else
                    UtilToast.show(String.format(Locale.ENGLISH,"%s : %d",getString(R.string.http_code_other_1),data.code));
                // Every other non-zero code, whichever toast it showed, makes resend usable again.
                if (data.code != 0)
                    updateResendButton(true);
            }
        };
        disposables.add(o);
        Map<String, Object> params = new HashMap<>();
        // Phone accounts send country and phone to cloudServices; email accounts send only the
        // email to smsE.
        if (accountType == 0) {
            params.put("country", "+86");
            params.put("phone", account);
            String dataMap = UtilAes.encrypt(UtilGson.toJson(params));
            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().cloudServices(UtilHttp.getInstance().buildDataMap(dataMap)), o, 0);
        } else {
            params.put("email", account);
            String dataMap = UtilAes.encrypt(UtilGson.toJson(params));
            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().smsE(UtilHttp.getInstance().buildDataMap(dataMap)), o, 0);
        }
    }

    private void startCountdown() {
        // 手机 60 秒，邮箱 120 秒
        int repeatLimit = accountType == 0 ? 60 : 120;
        // interval(0, 1s) emits 0, 1, 2…; take(60) stops after 60 values and map turns them into
        // 60, 59, … 1, so a phone account shows 60 down to 1 before onComplete re-enables resend;
        // email runs 120 down to 1.
        Observable.interval(0, 1,TimeUnit.SECONDS)
                .subscribeOn(Schedulers.from(UtilThreadPool.getExecutor()))
                .take(repeatLimit)
                .map(aLong -> repeatLimit - aLong)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each callback checks binding, since the timer is disposed together
                        // with disposables and may fire after the view is gone.
                        disposables.add(d);
                        // Resend is disabled as soon as the timer subscribes, before the first
                        // tick.
                        if(binding!=null)updateResendButton(false);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Fills the resource format string with the remaining seconds.
                        if(binding!=null) binding.tvResend.setText(String.format(Locale.ENGLISH,getString(R.string.register_verify_resend_des_1), aLong));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A timer error re-enables resend, the same as a normal finish.
                        if(binding!=null) updateResendButton(true);
                    }

                    @Override
                    public void onComplete() {
                        if(binding!=null) updateResendButton(true);
                    }
                });
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.bind_frag_to_unbind;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UtilToolBar.initToolBar(binding.toolbar, 255, true);
        super.initViews(savedInstanceState);
        // Assumes arguments are set; a missing id becomes an empty string.
        String nid = getArguments().getString("EXTRA_DEVICE_ID", "");
        BindAct act = (BindAct) getActivity();
        // A null or empty email selects the phone account.
        if (TextUtils.isEmpty(act.user.getEmail())) {
            accountType = 0;
            account = act.user.getPhone();
        } else {
            accountType = 1;
            account = act.user.getEmail();
        }
        binding.tvDeviceId.setText(nid);
        binding.tvAccount.setText(account);
        binding.etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled only at exactly six characters; five or seven disable it.
                boolean enable = s.length() == 6;
                binding.btnConfirm.setBackground(ResourcesCompat.getDrawable(getResources(), enable ? R.drawable.shape_bg_confirm_drak : R.drawable.shape_bg_confirm_light, null));
                binding.btnConfirm.setClickable(enable);
                binding.btnConfirm.setEnabled(enable);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.tvResend.setOnClickListener(this::onResendClick);
        // The activity cast above is captured once for the back button.
        binding.ivBack.setOnClickListener(v -> onBackClick(act, v));
        binding.btnConfirm.setOnClickListener(v -> onUnbindClick(nid, v));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still shown so it does not outlive the fragment.
        if (unbindSubmittedDialog != null && unbindSubmittedDialog.isAdded())
            unbindSubmittedDialog.dismiss();
        if (unbindTipsDialog != null && unbindTipsDialog.isAdded())
            unbindTipsDialog.dismiss();
    }
}
