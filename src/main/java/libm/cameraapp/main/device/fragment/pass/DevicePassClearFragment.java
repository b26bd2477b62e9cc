/*
 * Clears a device's password once the user enters a six-character code. It reads the device icon,
 * name and id from the hosting DevicePassAct and enables the confirm button only while the code
 * view holds six characters. On confirm it sends the AES-encrypted id and code, with an empty new
 * password, to setDevicePwdByOldPwd. A zero response code shows a success dialog whose click
 * returns result 4 with an empty EXTRA_DEVICE_PASS to the activity and finishes it, while other
 * codes show toasts. The forget-password text and link instead navigate to the verify-code screen
 * with EXTRA_DEVICE_PASS set to 3.
 */
package libm.cameraapp.main.device.fragment.pass;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import java.util.Locale;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MainFragDevicePassClearBinding;
import libm.cameraapp.main.device.activity.pass.DevicePassAct;

import libp.camera.com.ComBindFrag;
import libp.camera.com.ui.DialogConfirm;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilToast;
import libp.camera.ui.verify.ViewVerifyCode;

public class DevicePassClearFragment extends ComBindFrag<MainFragDevicePassClearBinding> implements View.OnClickListener {

    /**
     * Created on the first successful response and reused after that; onDestroy dismisses it if it
     * is still added.
     */
    private DialogConfirm confirmDialog;

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.main_frag_device_pass_clear;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The cast assumes the host is DevicePassAct; any other host throws ClassCastException
        // here.
        DevicePassAct activity = (DevicePassAct) getActivity();
        binding.ivDeviceIcon.setImageResource(activity.getDeviceIconRes());
        binding.tvDeviceName.setText(activity.getDevice().device.getDevName());
        binding.verifyCodeView.setOnCodeFinishListener(new ViewVerifyCode.OnCodeFinishListener() {
            @Override
            public void onCodeChanged(View view, String content) {
                // The button follows the code length on every change. With five characters it gets
                // the primaryLight background and is disabled; with six it gets the rounded button
                // drawable and is enabled.
                binding.btnConfirm.setBackground(
                        ResourcesCompat.getDrawable(getResources(),
                                content.length() == 6 ? R.drawable.shape_button_bg_new : R.color.primaryLight,
                                null
                        )
                );
                binding.btnConfirm.setClickable(content.length() == 6);
                binding.btnConfirm.setEnabled(content.length() == 6);
            }

            @Override
            public void onCodeFinished(View view, String content) {
                // Finishing the code enables the button without checking the length again.
                binding.btnConfirm.setBackground(
                        ResourcesCompat.getDrawable(getResources(), R.drawable.shape_button_bg_new, null)
                );
                binding.btnConfirm.setClickable(true);
                binding.btnConfirm.setEnabled(true);
            }
        });
        binding.btnConfirm.setOnClickListener(this);
        binding.forgetPassText.setOnClickListener(this);
        binding.forgetPassLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnConfirm) {
            DevicePassAct act = (DevicePassAct) getActivity();
            // The id, the code and the literal 3 are each passed through UtilAes.encrypt before
            // sending; the id becomes a string by concatenation with an empty string.
            String id = UtilAes.encrypt(act.getDevice().device.getId() + "");
            String code = UtilAes.encrypt(binding.verifyCodeView.getResult());
            String id_md5 = UtilAes.encrypt("3");
            HttpObserver observer = new HttpObserver(getActivity(), false) {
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
                        // Nothing happens for -401 beyond what super.onNext does.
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
                            // The click handler is rebound on each success so that it captures the
                            // activity of this request.
                            confirmDialog.setViewClick(view -> returnPassResult("", act, view));
                            if (!confirmDialog.isAdded()) {
                                confirmDialog.show(getChildFragmentManager(), DevicePassInputFragment.class.getName());
                            }
                            break;
                        }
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

            // This is the endpoint DevicePassInputFragment uses for set and change, but here an
            // empty string goes where those requests send the encrypted new password.
            UtilHttp.getInstance().subscribeWithRetry(
                    UtilHttp.getInstance().getApi()
                            .setDevicePwdByOldPwd(id, "", code, id_md5), observer, 1
            );
        } else if (v == binding.forgetPassText || v == binding.forgetPassLink) {
            Bundle bundle = new Bundle();
            // This 3 matches the value this screen encrypts as id_md5.
            bundle.putInt("EXTRA_DEVICE_PASS", 3);
            navigateTo(R.id.verify_code_frag, bundle, getSlideNavOptions());
        }
    }

    @Override
    public void onDestroy() {
        // Only a dialog that is currently added is dismissed; a null or unshown one is left alone.
        if (confirmDialog != null && confirmDialog.isAdded()) {
            confirmDialog.dismiss();
        }
        super.onDestroy();
    }
}
