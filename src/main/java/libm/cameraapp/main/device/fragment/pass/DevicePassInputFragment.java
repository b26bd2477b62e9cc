/*
 * Collects a new six-character device password, plus the old one in change mode, and sends it
 * AES-encrypted to the server. passMode, read from the EXTRA_DEVICE_PASS argument, picks the
 * request. Mode 4 posts to setDevicePwdByVerify with a code taken from EXTRA_VERIFY_ACCOUNT; every
 * other mode posts to setDevicePwdByOldPwd with the old password in mode 2, or an empty one
 * otherwise. A zero response shows a success dialog whose click hands the plain new password back
 * to DevicePassAct under result 4. The forget links lead to the verify-code screen with mode 2.
 */
package libm.cameraapp.main.device.fragment.pass;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import java.util.Locale;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MainFragDevicePassInputBinding;
import libm.cameraapp.main.device.activity.pass.DevicePassAct;

import libp.camera.com.ComBindFrag;
import libp.camera.com.ui.DialogConfirm;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilToast;

public class DevicePassInputFragment extends ComBindFrag<MainFragDevicePassInputBinding> implements View.OnClickListener {

    /**
     * Read once in initViews and used by both the text watcher and onClick. It is 0 when the
     * argument is absent, and any value other than 1 or 4 makes the watcher require the old
     * password as well.
     */
    private int passMode;
    private DialogConfirm confirmDialog;

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.main_frag_device_pass_input;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // 左侧图标
        DevicePassAct activity = (DevicePassAct) getActivity();
        binding.ivDeviceIcon.setImageResource(activity.getDeviceIconRes());
        binding.tvDeviceName.setText(activity.getDevice().device.getDevName());
        // 传递的类型 1：设置密码；2：输入密码。
        passMode = getArguments().getInt("EXTRA_DEVICE_PASS", 0);
        if (passMode == 2) {
            binding.etOldPassword.setVisibility(View.VISIBLE);
            binding.forgetPassText.setVisibility(View.VISIBLE);
            binding.forgetPassLink.setVisibility(View.VISIBLE);;
        }
        // 监测输入变化。
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入
                String text1 = binding.etPassword.getText().toString();
                boolean b = false;
                if (passMode == 1 || passMode == 4) {
                    b = !TextUtils.isEmpty(text1) && text1.length() == 6;
                } else {
                    String text2 = binding.etOldPassword.getText().toString();
                    b = !TextUtils.isEmpty(text1) && text1.length() == 6 && !TextUtils.isEmpty(text2) && text2.length() == 6;
                }
                binding.btnConfirm.setBackground(
                        ResourcesCompat.getDrawable(getResources(), b ? R.drawable.shape_button_bg_new : R.color.primaryLight, null)
                );
                binding.btnConfirm.setEnabled(b);
                binding.btnConfirm.setFocusable(b);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        };
        // The old-password field gets the watcher even when it is hidden; its text matters only
        // outside modes 1 and 4.
        binding.etOldPassword.addTextChangedListener(watcher);
        binding.etPassword.addTextChangedListener(watcher);
        binding.btnConfirm.setOnClickListener(this);
        binding.forgetPassText.setOnClickListener(this);
        binding.forgetPassLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnConfirm) {
            String pass = binding.etPassword.getText().toString();
            // The plain text stays in pass for the result intent; only the encrypted form is sent.
            String newPassword = UtilAes.encrypt(pass);
            if (passMode == 4) {
                // In mode 4 the verification code comes from the arguments rather than from a
                // field, and defaults to an empty string.
                String code = getArguments().getString("EXTRA_VERIFY_ACCOUNT", "");
                DevicePassAct act = (DevicePassAct) getActivity();
                String id = UtilAes.encrypt(act.getDevice().device.getId() + "");
                // Mode 4 sends an encrypted 2 as id_md5, not its own mode number.
                String id_md5 = UtilAes.encrypt("2");
                String vCode = UtilAes.encrypt(code);
                HttpObserver observer = new HttpObserver(act, false) {
                    // Called from the success dialog's click: it puts the plain password into
                    // EXTRA_DEVICE_PASS, sets result 4, dismisses the dialog and finishes
                    // DevicePassAct, so the caller receives the password the user typed.
                    private void returnPassResult(String pass, DevicePassAct act, View view) {
                        // 完成修改。
                        Intent data = new Intent();
                        data.putExtra("EXTRA_DEVICE_PASS", pass);
                        act.setResult(4, data);
                        confirmDialog.dismiss();
                        act.finish();
                    }

                    @Override
                    public void onNext(HttpBody httpBody) {
                        super.onNext(httpBody);
                        switch (httpBody.code) {
                            // No handling for -401 here beyond super.onNext.
                            case -401: {
                                break;
                            }
                            case 0: {
                                if (confirmDialog == null) {
                                    confirmDialog = new DialogConfirm(
                                            getString(R.string.prompt),
                                            getString(R.string.setting_success),
                                            false
                                    );
                                }
                                // The listener is replaced on every success so that it captures
                                // this request's password and activity.
                                confirmDialog.setViewClick(view -> returnPassResult(pass, act, view));
                                if (!confirmDialog.isAdded()) {
                                    confirmDialog.show(getChildFragmentManager(), DevicePassInputFragment.class.getName());
                                }
                                break;
                            }
                            // -4012 and -4013 share one message.
                            case -4012:
                            case -4013: {
                                UtilToast.show(getString(R.string.http_code_4012_13));
                                break;
                            }
                            case -429: {
                                UtilToast.show(getString(R.string.http_code_429));
                                break;
                            }
                            default: {
                                UtilToast.show(String.format(Locale.ENGLISH,
                                        "%s : %d",
                                        getString(R.string.http_code_other_1), httpBody.code)
                                );
                                break;
                            }
                        }
                    }
                };
                // The observer is registered in disposables before subscribing; the final 1 is
                // passed straight to subscribeWithRetry.
                disposables.add(observer);
                UtilHttp.getInstance().subscribeWithRetry(
                        UtilHttp.getInstance().getApi()
                                .setDevicePwdByVerify(id, newPassword, vCode,id_md5), observer, 1
                );
            } else {
                DevicePassAct act = (DevicePassAct) getActivity();
                String id = UtilAes.encrypt(act.getDevice().device.getId() + "");
                // Here passMode itself, normally 1 or 2, is encrypted as id_md5. The old-password
                // argument is the encrypted old field in mode 2 and an encrypted empty string in
                // any other mode.
                String id_md5 = UtilAes.encrypt(passMode + "");
                String code = UtilAes.encrypt(passMode == 2 ? binding.etOldPassword.getText().toString() : "");
                HttpObserver observer = new HttpObserver(act, false) {
                    private void returnPassResult(String pass, DevicePassAct act, View view) {
                        // 完成修改。
                        Intent data = new Intent();
                        data.putExtra("EXTRA_DEVICE_PASS", pass);
                        act.setResult(4, data);
                        confirmDialog.dismiss();
                        act.finish();
                    }

                    @Override
                    public void onNext(HttpBody httpBody) {
                        super.onNext(httpBody);
                        switch (httpBody.code) {
                            case -401: {
                                break;
                            }
                            case 0: {
                                if (confirmDialog == null) {
                                    confirmDialog = new DialogConfirm(
                                            getString(R.string.prompt),
                                            getString(R.string.setting_success),
                                            false
                                    );
                                }
                                confirmDialog.setViewClick(view -> returnPassResult(pass, act, view));
                                if (!confirmDialog.isAdded()) {
                                    confirmDialog.show(getChildFragmentManager(), DevicePassInputFragment.class.getName());
                                }
                                break;
                            }
                            // -4019 shows the same device_play_pass_dialog_error message that the
                            // clear screen uses.
                            case -4019: {
                                UtilToast.show(getString(R.string.device_play_pass_dialog_error));
                                break;
                            }
                            case -429: {
                                UtilToast.show(getString(R.string.http_code_429));
                                break;
                            }
                            default: {
                                UtilToast.show(String.format(Locale.ENGLISH,
                                        "%s : %d",
                                        getString(R.string.http_code_other_1), httpBody.code)
                                );
                                break;
                            }
                        }
                    }
                };
                disposables.add(observer);
                UtilHttp.getInstance().subscribeWithRetry(
                        UtilHttp.getInstance().getApi()
                                .setDevicePwdByOldPwd(id, newPassword, code,id_md5), observer, 1
                );
            }

        } else if (v == binding.forgetPassText || v == binding.forgetPassLink) {
            Bundle bundle = new Bundle();
            // This passes 2, whereas the clear screen's forget links pass 3.
            bundle.putInt("EXTRA_DEVICE_PASS", 2);
            navigateTo(R.id.verify_code_frag, bundle, getSlideNavOptions());
        }
    }

    @Override
    public void onDestroy() {
        // Only a dialog that is currently added is dismissed; a null or unshown one is skipped.
        if (confirmDialog != null && confirmDialog.isAdded()) {
            confirmDialog.dismiss();
        }
        super.onDestroy();
    }
}
