/*
 * Verifies the code sent to a phone number or email address during registration, then signs the
 * user in. On startup it asks the server for the account's region and points the HTTP client at
 * that region's domain, falling back to a domain chosen by continent. Only after that does it
 * request a code. The entered code is sent AES-encrypted with the account to a register endpoint;
 * success stores the token, domain and user, then opens password setup for new users or the main
 * screen otherwise. After each code is sent, a countdown blocks the resend link until it runs out.
 */
package libm.cameraapp.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.camera.register.R;
import lib.camera.register.databinding.RegisterFragSmsCodeBinding;

import libp.camera.com.ComBindFrag;
import libp.camera.com.ui.DialogConfirm;
import libp.camera.data.UtilMyRoom;
import libp.camera.data.data.Region;
import libp.camera.data.data.User;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilARouter;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilToast;
import libp.camera.ui.verify.ViewVerifyCode;

import org.json.JSONObject;

/***
 * 用于输入短信验证码
 *
 */
public class RegisterSmsCodeFragment extends ComBindFrag<RegisterFragSmsCodeBinding> implements View.OnClickListener {

    /**
     * Created on the first tap of the help text and reused after that.
     */
    private DialogConfirm confirmDialog;

    /**
     * Phone number or email from the arguments, exactly as entered; only the on-screen copy gets
     * spaces.
     */
    private String account;

    /*** 0：短信注册 1：邮件注册*/
    private int verifyType;

    /**
     * Continent key from the arguments; switchDomainByContinent recognises ap, cn, us and eur.
     */
    private String continent = "";

    /**
     * Fallback when no server region is known: it maps the continent key to a fixed domain. An
     * empty or unknown key leaves whatever domain fetchRegion set, which is the client's own host.
     */
    private void switchDomainByContinent() {
        if (!TextUtils.isEmpty(continent)) {
            switch (continent) {
                case "ap":
                    UtilHttp.getInstance().setDomain("cloud-ap1.vendor.example", "");
                    break;
                case "cn":
                    UtilHttp.getInstance().setDomain("cloud-cn1.vendor.example", "");
                    break;
                case "us":
                    UtilHttp.getInstance().setDomain("cloud-us1.vendor.example", "");
                    break;
                case "eur":
                    UtilHttp.getInstance().setDomain("cloud-eur1.vendor.example", "");
                    break;
                default:
                    break;
            }
        }
        UtilLog.logDebug(RegisterSmsCodeFragment.class.getSimpleName(), " continent : " + continent + " , SecDomain : " + UtilHttp.getInstance().getSecondDomain());
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.register_frag_sms_code;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Requires arguments carrying EXTRA_VERIFY_ACCOUNT, EXTRA_TYPE_VERIFY and
        // EXTRA_ACCOUNT_CONTINENT.
        account = getArguments().getString("EXTRA_VERIFY_ACCOUNT");
        verifyType = getArguments().getInt("EXTRA_TYPE_VERIFY");
        continent = getArguments().getString("EXTRA_ACCOUNT_CONTINENT");
        // The region lookup runs first because it decides the domain; the code request is issued
        // from its callbacks.
        fetchRegion();
        binding.vvcRegisterSmsCode.setOnCodeFinishListener(new ViewVerifyCode.OnCodeFinishListener() {
            @Override
            public void onCodeChanged(View view, String content) {
                // The confirm button is enabled only while exactly six characters are entered; for
                // example, five characters leave it light and disabled.
                boolean codeVerified = content.length() == 6;
                binding.btnRegisterSmsCode.setBackground(ResourcesCompat.getDrawable(getResources(), codeVerified ? R.drawable.shape_bg_confirm_drak : R.drawable.shape_bg_confirm_light, null));
                binding.btnRegisterSmsCode.setClickable(codeVerified);
                binding.btnRegisterSmsCode.setEnabled(codeVerified);
            }

            @Override
            public void onCodeFinished(View view, String content) {
                // Called when entry completes; it enables the button without a length check.
                binding.btnRegisterSmsCode.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_confirm_drak, null));
                binding.btnRegisterSmsCode.setClickable(true);
                binding.btnRegisterSmsCode.setEnabled(true);
            }
        });
        String account = this.account;
        // Phone numbers are shown in 3-4-4 groups: a space goes before the characters at index 3
        // and 7, so 12345678901 displays as 123 4567 8901. Email addresses are shown unchanged.
        if (verifyType == 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < this.account.length(); i++) {
                if (i == 3 || i == 7) {
                    sb.append(" ");
                }
                sb.append(this.account.charAt(i));
            }
            account = sb.toString();
        }
        binding.tvRegisterSmsCodeTxt2.setText(String.format(Locale.ENGLISH, getString(R.string.register_verify_des_3), account));
        binding.tvRegisterSmsCodeDes.setOnClickListener(this);
        binding.tvRegisterSmsCodeRe.setOnClickListener(this);
        binding.btnRegisterSmsCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The help text opens a dialog worded for phone or email, the resend link requests a new
        // code, and the button submits the entered code.
        if (v == binding.tvRegisterSmsCodeDes) {
            if (confirmDialog == null) {
                confirmDialog = new DialogConfirm(getString(R.string.register_verify_code_des_1), getString(verifyType == 0 ? R.string.register_verify_code_phone_des_2 : R.string.register_verify_code_email_des_2), true);
                confirmDialog.setViewClick(null);
            }
            if (!confirmDialog.isAdded()) confirmDialog.show(getChildFragmentManager(), RegisterSmsCodeFragment.class.getName());
        } else if (v == binding.tvRegisterSmsCodeRe) {
            sendVerifyCode();
        } else if (v == binding.btnRegisterSmsCode) {
            String verifyCode = binding.vvcRegisterSmsCode.getResult();
            if (verifyType != 0) {
                verifyEmailCode(verifyCode);
            } else {
                verifyPhoneCode(verifyCode);
            }
        }
    }

    /**
     * Sends the phone number and code as AES-encrypted JSON to the register endpoint; the observer
     * from createRegisterObserver handles the reply.
     */
    private void verifyPhoneCode(String verifyCode) {
        Map<String, Object> params = new HashMap();
        params.put("phone", account);
        params.put("verify", verifyCode);
        String data = UtilAes.encrypt(UtilGson.toJson(params));
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().register(UtilHttp.getInstance().buildDataMap(data)), createRegisterObserver(verifyCode), 1);

    }

    /**
     * Same as verifyPhoneCode, but keyed by email and sent to the email register endpoint.
     */
    private void verifyEmailCode(String verifyCode) {
        Map<String, Object> params = new HashMap();
        params.put("email", account);
        params.put("verify", verifyCode);
        String data = UtilAes.encrypt(UtilGson.toJson(params));
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().registerByEmail(UtilHttp.getInstance().buildDataMap(data)), createRegisterObserver(verifyCode), 1);
    }

    /**
     * Builds the reply handler shared by both submit paths and adds it to disposables so it is
     * released with the fragment.
     */
    private HttpObserver createRegisterObserver(String verifyCode) {
        HttpObserver verifyCodeObserver = new HttpObserver(getActivity(), true) {
            @Override
            public void onNext(HttpBody baseModel) {
                super.onNext(baseModel);
                int returnCode = baseModel.code;
                // After super.onNext has seen it, a -401 reply ends here with nothing further done
                // by this handler.
                if (returnCode == -401) return;
                switch (returnCode) {
                    case 0:
                        // On success, data is a JSON string for User; a null parse shows the
                        // generic error and stays on this page.
                        User user = UtilGson.fromJson((String) baseModel.data, User.class);
                        if (user == null) {
                            UtilToast.show(getString(R.string.http_code_other_1));
                            break;
                        }
                        // The account that is stored and passed to setDomain is the phone number
                        // if the server returned one, otherwise the email address.
                        String account = TextUtils.isEmpty(user.getPhone()) ? user.getEmail() : user.getPhone();
                        UtilHttp.getInstance().setToken(user.getToken());
                        UtilHttp.getInstance().setDomain(user.domainName, account);
                        disposables.add(UtilMyRoom.instance().insertUser(user));
                        UtilSharedPre.putString("SHARE_TOKEN_USER", user.getToken());
                        UtilSharedPre.putString("SHARE_LOGIN_USER_ACCOUNT_", account);
                        // isNewUserState 1 sends the user to password setup with the entered
                        // account, the verification code under EXTRA_VERIFY_ACCOUNT and the User.
                        // Any other value opens the main screen and finishes this activity.
                        if (user.isNewUserState == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("EXTRA_ACCOUNT", RegisterSmsCodeFragment.this.account);
                            bundle.putString("EXTRA_VERIFY_ACCOUNT", verifyCode);
                            bundle.putSerializable("EXTRA_USER", user);
                            navigateTo(R.id.regster_user_pass_frag, bundle, getFadeNavOptions());
                        } else {
                            UtilARouter.build("/master/MasterAct", false, -1, -1).withSerializable("EXTRA_USER", user).navigation();
                            RegisterSmsCodeFragment.this.getActivity().finish();
                        }
                        break;
                    // Both codes share one message.
                    case -4013:
                    case -4012:
                        UtilToast.show(getString(R.string.http_code_4012_13));
                        break;
                    case -429:
                        UtilToast.show(getString(R.string.http_code_429));
                        break;
                    default:
                        // Unlisted codes show the generic message followed by the number, for
                        // example the message text, a colon and -500.
                        UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), baseModel.code));
                        break;
                }
            }
        };
        disposables.add(verifyCodeObserver);
        return verifyCodeObserver;
    }

    /**
     * Requests a new code by email or by phone, using the same observer for both.
     */
    private void sendVerifyCode() {
        HttpObserver verifyCodeObserver = new HttpObserver(getActivity(), true) {

            // Fills the code boxes from a verifyCode field in the reply; if reading the field
            // throws, nothing is filled.
            private void fillVerifyCode(JSONObject object) {
                try {
                    binding.vvcRegisterSmsCode.setEditTextValue(object.getString("verifyCode"));
                } catch (Exception e) {

                }
            }

            @Override
            public boolean shouldShowErrorToast() {
                // Re-enables the resend link whenever this hook is consulted, then defers to the
                // default toast decision.
                setResendEnabled(true);
                return super.shouldShowErrorToast();
            }

            @Override
            public void onNext(HttpBody httpBody) {
                super.onNext(httpBody);
                if (httpBody.code == -401) return;
                switch (httpBody.code) {
                    case 0:
                        try {
                            // A successful reply may carry the code itself; when it does, the code
                            // is filled in half a second later.
                            if (!TextUtils.isEmpty((String) httpBody.data)) {// 获取servcer/ 的code
                                JSONObject object = new JSONObject((String) httpBody.data);
                                UtilLog.logDebug(RegisterSmsCodeFragment.class.getName(), "sms success:" + object);
                                if (object.has("verifyCode")) {
                                    binding.vvcRegisterSmsCode.postDelayed(() -> fillVerifyCode(object), 500L);
                                }
                            }
                            // The countdown starts after any success, with or without a returned
                            // code.
                            startResendCountdown();
                        } catch (Exception e) {

                        }
                        break;
                    case -4035:
                        UtilToast.show(getString(R.string.http_code_4035));
                        break;
                    case -4039:
                        UtilToast.show(getString(R.string.http_code_4039));
                        break;
                    case -429:
                        UtilToast.show(getString(R.string.http_code_429));
                        break;
                    default:
                        UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), httpBody.code));
                        break;
                }
                // Any non-zero code re-enables resend at once so the user can try again.
                if (httpBody.code != 0) {
                    setResendEnabled(true);
                }
            }
        };
        disposables.add(verifyCodeObserver);
        Map<String, Object> params = new HashMap<>();
        if (verifyType != 0) {
            params.put("email", account);
            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().smsE(UtilHttp.getInstance().buildDataMap(UtilAes.encrypt(UtilGson.toJson(params)))), verifyCodeObserver, 0);
        } else {
            // The phone request always sends the prefix +86 along with the number.
            params.put("country", "+86");
            params.put("phone", account);
            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().cloudServices(UtilHttp.getInstance().buildDataMap(UtilAes.encrypt(UtilGson.toJson(params)))), verifyCodeObserver, 0);
        }

    }

    /**
     * Resets the domain to the client's host with no account, then asks for the region of the
     * encrypted account.
     */
    private void fetchRegion() {
        UtilLog.logDebug(RegisterSmsCodeFragment.class.getSimpleName(), " continent : " + continent);
        UtilHttp.getInstance().setDomain(UtilHttp.getInstance().getHost(), "");
        HttpObserver regionObserver = new HttpObserver(getActivity(), true) {
            @Override
            public boolean shouldShowErrorToast() {
                // On this path the continent fallback is applied and a code is still requested;
                // returning false suppresses the error toast.
                switchDomainByContinent();
                sendVerifyCode();
                return false;
            }

            @Override
            public void onNext(HttpBody baseModel) {
                super.onNext(baseModel);
                int returnCode = baseModel.code;
                if (returnCode == -401) return;
                // Success with a parsable Region uses its serverDomain; an unparsable body or any
                // other code falls back to the continent.
                if (baseModel.code == 0) {
                    Region region = UtilGson.fromJson((String) baseModel.data, Region.class);
                    if (region != null) {
                        UtilLog.logDebug(RegisterSmsCodeFragment.class.getSimpleName(), " continent : " + continent + " , userRegion : " + region.serverDomain);
                        UtilHttp.getInstance().setDomain(region.serverDomain, account);
                    } else switchDomainByContinent();
                } else {
                    switchDomainByContinent();
                }
                // Every reply except -401 ends by requesting the code, so the domain is settled
                // before that request is sent.
                sendVerifyCode();
            }
        };
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().setUserRegion(UtilAes.encrypt(account)), regionObserver, 1);
    }

    private void startResendCountdown() {
        // Email codes lock resend for 120 seconds, phone codes for 60.
        int countdown = verifyType != 0 ? 120 : 60;
        // interval emits 0, 1, 2 and so on, and take stops after countdown ticks. computeCountdown
        // turns each tick into the seconds left, for example 60, then 59, down to 1, after which
        // onComplete restores the link.
        Observable.interval(0, 1, TimeUnit.SECONDS).take(countdown)
                .map(v -> computeCountdown(countdown, v))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long remaining) {
                        // Ticks can arrive after the view is gone, so each callback checks binding
                        // first. This subscription is added to disposables.
                        if (RegisterSmsCodeFragment.this.binding != null) {
                            RegisterSmsCodeFragment.this.binding.tvRegisterSmsCodeRe.setText(String.format(Locale.ENGLISH, RegisterSmsCodeFragment.this.getString(R.string.register_verify_resend_des_1), remaining));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (RegisterSmsCodeFragment.this.binding != null) {
                            setResendEnabled(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (RegisterSmsCodeFragment.this.binding != null) {
                            setResendEnabled(true);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        // The link is disabled as soon as the countdown subscribes, before the
                        // first tick arrives.
                        if (RegisterSmsCodeFragment.this.binding != null) setResendEnabled(false);
                    }
                });
    }

    @NonNull
    private static Long computeCountdown(int totalSeconds, Long tick) {
        return totalSeconds - tick;
    }

    /**
     * Enabling also resets the link text, while disabling leaves the text for countdown ticks to
     * overwrite. Both paths read binding, so callers must make sure the view still exists.
     */
    private void setResendEnabled(boolean enabled) {
        if (enabled) {
            binding.tvRegisterSmsCodeRe.setText(getString(R.string.register_verify_resend_des_2));
        }
        binding.tvRegisterSmsCodeRe.setTextColor(getResources().getColor(enabled ? R.color.colorPrimaryDark : R.color.color99));
        binding.tvRegisterSmsCodeRe.setEnabled(enabled);
        binding.tvRegisterSmsCodeRe.setClickable(enabled);
    }

    @Override
    public void onDestroy() {
        // Closes the help dialog if it is still showing when the fragment is destroyed.
        if (confirmDialog != null && confirmDialog.isAdded()) confirmDialog.dismiss();
        super.onDestroy();
    }
}
