/*
 * Asks the user for a six-digit code sent to their phone or email, then passes that code on to the
 * next step chosen by a jump string. The account comes from the User: the phone number when the
 * email is empty (accountType 0), otherwise the email (accountType 1). Tapping the resend text
 * posts an AES-encrypted JSON request to one of two endpoints; a zero result starts a countdown
 * (60 s for phone, 120 s for email) that keeps resend disabled. Confirm sends the code to the
 * password-update or unregister screens, or, in the device-password flow, either forwards it or
 * clears the password on the server and finishes the activity. The user and the jump string are
 * saved in onSaveInstanceState and read back in initViews.
 */
package libm.cameraapp.main.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.concurrent.TimeUnit;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MainFragVerifyCodeBinding;
import libm.cameraapp.main.device.activity.pass.DevicePassAct;
import libm.cameraapp.main.device.fragment.pass.DevicePassInputFragment;

import libp.camera.com.ComBindFrag;
import libp.camera.com.ui.DialogConfirm;
import libp.camera.data.data.User;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilThreadPool;
import libp.camera.tool.UtilToast;
import libp.camera.ui.verify.ViewVerifyCode;

public class VerifyCodeFragment extends ComBindFrag<MainFragVerifyCodeBinding> implements View.OnClickListener {
    private User user;
    private String account;
    /**
     * 0 for a phone account and 1 for an email account. It is set in initViews and picks the
     * endpoint, the countdown length and the help text.
     */
    private int accountType;
    /**
     * Holds either the lazily built help dialog or the success dialog that replaces it. onDestroy
     * dismisses whichever one is still added.
     */
    private DialogConfirm dialog;
    /**
     * Chooses what confirm does: "UpdateUserPass", "UnRegister" and "DevicePass" each lead
     * somewhere. Any other value builds the bundle and stops there.
     */
    private String verifyCodeJump = "";

    /**
     * Builds a one- or two-entry map, serialises it to JSON, AES-encrypts it and sends it through
     * subscribeWithRetry with a retry argument of 0. Phone and email go to different API methods.
     */
    private void sendVerifyCode() {
        HttpObserver observer = new HttpObserver(getActivity(), true) {
            @Override
            public boolean shouldShowErrorToast() {
                // Re-enables resend before the error toast is shown, so a failed request does not
                // leave the user locked out.
                setResendEnabled(true);
                return true;
            }

            @Override
            public void onNext(HttpBody value) {
                super.onNext(value);
                // For -401 the handler returns before any toast and before resend is re-enabled.
                if (value.code == -401) {
                    return;
                }

                if (value.code == 0) {
                    startCountdown();
                } else if (value.code == -4035) {
                    UtilToast.show(getString(R.string.http_code_4035));
                } else if (value.code == -4039) {
                    UtilToast.show(getString(R.string.http_code_4039));
                } else if (value.code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                } else {
                    UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), value.code));
                }

                // Every non-zero code re-enables resend. On 0 the countdown disables it instead.
                if (value.code != 0) {
                    setResendEnabled(true);
                }
            }
        };
        disposables.add(observer);
        HashMap<String, String> map = new HashMap<>();
        if (accountType == 0) {
            // Phone requests always carry a fixed country code.
            map.put("country", "+86");
            map.put("phone", account);
            String data = UtilAes.encrypt(UtilGson.toJson(map));
            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().cloudServices(UtilHttp.getInstance().buildDataMap(data)), observer, 0);
        } else {
            map.put("email", account);
            String data = UtilAes.encrypt(UtilGson.toJson(map));
            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().smsE(UtilHttp.getInstance().buildDataMap(data)), observer, 0);
        }
    }

    // Counts down the seconds until the code may be requested again
    private void startCountdown() {
        // Phone gets 60 ticks and email gets 120, so email users wait twice as long before
        // resending.
        int base = 60;
        if (accountType != 0) {
            base = 120;
        }

        final int finalBase = base;
        // interval emits 0, 1, 2 … once a second starting immediately, and take stops after
        // finalBase items. The map turns 0..59 into 60 down to 1 for a phone account, with
        // completion following the last tick.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.from(UtilThreadPool.getExecutor()))
                .take(finalBase)
                .map(aLong -> finalBase - aLong)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs before the first tick, so resend is disabled at once. The binding
                        // check skips UI work when the view is gone.
                        disposables.add(d);
                        if (binding != null) {
                            setResendEnabled(false);
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (binding != null) {
                            // Shows the remaining seconds, e.g. 60, then 59, down to 1.
                            binding.reenterText.setText(String.format(Locale.ENGLISH, getString(R.string.register_verify_resend_des_1), aLong));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (binding != null) {
                            // An error in the timer must not leave resend permanently disabled.
                            setResendEnabled(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (binding != null) {
                            setResendEnabled(true);
                        }
                    }
                });
    }

    private void setResendEnabled(boolean enabled) {
        // Only enabling resets the text. When disabled, the countdown's onNext supplies the text.
        if (enabled) {
            binding.reenterText.setText(getString(R.string.register_verify_resend_des_2));
        }
        binding.reenterText.setTextColor(getResources().getColor(enabled ? R.color.colorPrimaryDark : R.color.color99));
        binding.reenterText.setEnabled(enabled);
        binding.reenterText.setClickable(enabled);
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.main_frag_verify_code;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // A restored instance takes precedence over the host activity's intent extras.
        if (savedInstanceState != null) {
            user = (User) savedInstanceState.getSerializable("EXTRA_USER");
            verifyCodeJump = savedInstanceState.getString("EXTRA_VERIFY_CODE_JUMP");
        } else {
            user = (User) getActivity().getIntent().getSerializableExtra("EXTRA_USER");
            verifyCodeJump = getActivity().getIntent().getStringExtra("EXTRA_VERIFY_CODE_JUMP");
        }

        if (verifyCodeJump.equals("DevicePass")) {
            // Mode 3 clears the device password, so the confirm label changes to match.
            if (getArguments().getInt("EXTRA_DEVICE_PASS", 0) == 3) {
                binding.confirmButton.setText(R.string.device_play_pass_clear_confirm);
            }
        }

        // An empty or null email means the account is treated as a phone number.
        if (TextUtils.isEmpty(user.getEmail())) {
            accountType = 0;
            account = user.getPhone();
        } else {
            accountType = 1;
            account = user.getEmail();
        }

        binding.verifyCode.setOnCodeFinishListener(new ViewVerifyCode.OnCodeFinishListener() {
            @Override
            public void onCodeChanged(View view, String content) {
                // Confirm is dark and clickable only at exactly six characters. Any other length
                // turns it light and disabled.
                binding.confirmButton.setBackground(ResourcesCompat.getDrawable(getResources(), content.length() == 6 ? R.drawable.shape_bg_confirm_drak : R.drawable.shape_bg_confirm_light, null));
                binding.confirmButton.setClickable(content.length() == 6);
                binding.confirmButton.setEnabled(content.length() == 6);
            }

            @Override
            public void onCodeFinished(View view, String content) {
                // Finishing the code enables confirm without checking its length.
                binding.confirmButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_confirm_drak, null));
                binding.confirmButton.setClickable(true);
                binding.confirmButton.setEnabled(true);
            }
        });

        // Phone numbers are shown grouped with spaces after the 3rd and 7th digit
        String alias = account;
        if (accountType == 0) {
            StringBuilder builder = new StringBuilder();
            // A space goes before index 3 and index 7, e.g. "12345678901" becomes "123 4567 8901".
            // Email addresses are shown unchanged.
            for (int i = 0; i < account.length(); ++i) {
                if (i == 3 || i == 7) {
                    builder.append(" ");
                }
                builder.append(account.charAt(i));
            }
            alias = builder.toString();
        }

        binding.textTwo.setText(String.format(Locale.ENGLISH, getString(R.string.register_verify_des_3), alias));
        binding.descText.setOnClickListener(this);
        binding.reenterText.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.descText) {
            // The help dialog is built once, with phone or email wording chosen by accountType. It
            // is then reused.
            if (dialog == null) {
                dialog = new DialogConfirm(getString(R.string.register_verify_code_des_1), getString(accountType == 0 ? R.string.register_verify_code_phone_des_2 : R.string.register_verify_code_email_des_2), true);
                dialog.setViewClick(null);
            }

            // The isAdded check stops repeated taps from showing the same dialog twice.
            if (!dialog.isAdded()) {
                dialog.show(getChildFragmentManager(), VerifyCodeFragment.class.getName());
            }
        } else if (v == binding.reenterText) {
            sendVerifyCode();
        } else if (v == binding.confirmButton) {
            // The entered code is stored under the EXTRA_VERIFY_ACCOUNT key for every destination.
            String verifyCode = binding.verifyCode.getResult();
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_VERIFY_ACCOUNT", verifyCode);
            if (verifyCodeJump.equals("UpdateUserPass")) {
                bundle.putLong("EXTRA_USER_ID", user.getId());
                bundle.putString("EXTRA_ACCOUNT", account);
                navigateTo(R.id.user_pass_frag, bundle, getSlideNavOptions());
            } else if (verifyCodeJump.equals("UnRegister")) {
                navigateTo(R.id.unregister_frag, bundle, getSlideNavOptions());
            } else if (verifyCodeJump.equals("DevicePass")) {
                // The mode comes from the fragment arguments and defaults to 0. Mode 2 forwards
                // the code, mode 3 calls the server, and other modes do nothing.
                int devicePass = getArguments().getInt("EXTRA_DEVICE_PASS", 0);
                DevicePassAct devicePassAct = (DevicePassAct) getActivity();
                // The device id, the mode number as text and the code are each AES-encrypted
                // before being sent.
                String deviceId = UtilAes.encrypt(devicePassAct.getDevice().device.getId() + "");
                String chaId = UtilAes.encrypt(devicePass + "");
                String access = UtilAes.encrypt(verifyCode);

                if (devicePass == 2) {
                    // The code is passed on with mode 4, so the input screen handles the final
                    // password call.
                    bundle.putInt("EXTRA_DEVICE_PASS", 4);
                    navigateTo(R.id.device_pass_input_frag, bundle, getSlideNavOptions());
                } else if (devicePass == 3) {
                    HttpObserver observer = new HttpObserver(devicePassAct, false) {
                        @Override
                        public void onNext(HttpBody value) {
                            super.onNext(value);
                            if (value.code == -401) {
                                return;
                            }

                            if (value.code == 0) {
                                // A help dialog that is still shown is dismissed, and a new success
                                // dialog is created whose click finishes the activity.
                                if (VerifyCodeFragment.this.dialog != null && VerifyCodeFragment.this.dialog.isAdded()) {
                                    VerifyCodeFragment.this.dialog.dismiss();
                                }
                                VerifyCodeFragment.this.dialog = new DialogConfirm(getString(R.string.prompt), getString(R.string.setting_success), false);

                                // Only a tap on the success dialog ends the activity.
                                VerifyCodeFragment.this.dialog.setViewClick(view -> finishWithResult(devicePassAct, view));
                                if (!VerifyCodeFragment.this.dialog.isAdded()) {
                                    VerifyCodeFragment.this.dialog.show(getChildFragmentManager(), DevicePassInputFragment.class.getName());
                                }
                            } else if (value.code == -4012 || value.code == -4013) {
                                UtilToast.show(getString(R.string.http_code_4012_13));
                            } else if (value.code == -429) {
                                UtilToast.show(getString(R.string.http_code_429));
                            } else {
                                UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), value.code));
                            }
                        }

                        // Returns result code 4 with an empty EXTRA_DEVICE_PASS extra. It then
                        // dismisses the success dialog and closes the activity.
                        private void finishWithResult(DevicePassAct devicePassAct, View view) {
                            Intent i = new Intent();
                            i.putExtra("EXTRA_DEVICE_PASS", "");
                            devicePassAct.setResult(4, i);
                            VerifyCodeFragment.this.dialog.dismiss();
                            devicePassAct.finish();
                        }
                    };
                    disposables.add(observer);
                    // The second argument is an empty string, and this request is made with a
                    // retry argument of 1 instead of 0.
                    UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().setDevicePwdByVerify(deviceId, "", access, chaId), observer, 1);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog that is still attached before the fragment is torn down.
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the two values initViews reads back when savedInstanceState is not null.
        outState.putSerializable("EXTRA_USER", user);
        outState.putString("EXTRA_VERIFY_CODE_JUMP", verifyCodeJump);
    }
}
