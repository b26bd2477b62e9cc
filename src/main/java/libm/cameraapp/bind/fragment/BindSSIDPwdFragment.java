/*
 * Collects the Wi-Fi SSID and password for binding a camera. The fields are prefilled from the
 * current network and a password saved under that SSID, both in initViews and again on each
 * resume. A text watcher and refreshWifiInfo enable or disable the confirm button based on
 * password length. Confirm stores both values in the activity's bind parameters and then asks for
 * the camera permission before moving to the connect screen. On resume, a dialog offering Wi-Fi
 * settings appears when the network runs outside the 2.4 GHz band and its name mentions 5G.
 */
package libm.cameraapp.bind.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.navigation.Navigation;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

import libm.cameraapp.bind.R;
import libm.cameraapp.bind.act.BindAct;
import libm.cameraapp.bind.databinding.BindFragSsidPwdBinding;

import libp.camera.com.ComBindFrag;
import libp.camera.com.ui.DialogDes_1;
import libp.camera.tool.UtilNetInfo;
import libp.camera.tool.UtilOther;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilToast;
import libp.camera.tool.UtilToolBar;

public class BindSSIDPwdFragment extends ComBindFrag<BindFragSsidPwdBinding> implements View.OnClickListener {
    /**
     * Starts false, so the first tap on the eye icon reveals the password; onClick flips it after
     * every tap.
     */
    private boolean passwordVisible = false;
    /**
     * Built lazily in onResume and reused on later resumes; it stays null until a 5G network is
     * seen, which is why onDestroy checks for null.
     */
    private DialogDes_1 tips5gDialog;

    /**
     * Runs after the camera request made by the confirm button, when the SSID and password are
     * already stored. Success navigates to the connect screen; any denial only shows a toast and
     * keeps the user here.
     */
    private void onCameraPermissionResult(boolean allGranted, List grantedList, List deniedList, List permanentDeniedList) {
        if (allGranted) {
            navigateTo(R.id.connect_ap_bind_frag, null, getSlideNavOptions());
        } else {
            UtilToast.show(getString(R.string.bind_qr_scan_permission));
        }
    }

    private void dismissTips(View tipsDismiss) {
        tips5gDialog.dismiss();
    }

    private void openWifiSettings(View tipsCall) {
        UtilOther.openWifiSettings(getActivity());
        tips5gDialog.dismiss();
    }

    private void navigateBack(View backview) {
        Navigation.findNavController(getActivity(), R.id.rl_bind_content).navigateUp();
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.bind_frag_ssid_pwd;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        UtilToolBar.initToolBar(binding.toolbar, 255, true);
        super.initViews(savedInstanceState);
        binding.tvTitle.setText(R.string.bind_third);

        // A non-empty password shorter than 8 characters disables the confirm button
        binding.etPwd.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                int pwdLength = charSequence.toString().length();
                if (pwdLength != 0 && pwdLength < 8) {
                    binding.btnConfirm.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_confirm_light, null));
                    binding.btnConfirm.setClickable(false);
                    binding.btnConfirm.setEnabled(false);
                } else {
                    binding.btnConfirm.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_confirm_drak, null));
                    binding.btnConfirm.setClickable(true);
                    binding.btnConfirm.setEnabled(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        // Prefills the fields before the listeners are attached; onResume calls it again so a
        // network changed in system settings is picked up.
        refreshWifiInfo();
        binding.tvSpeedTest.setOnClickListener(this);
        binding.btnConfirm.setOnClickListener(this);
        binding.ivPwdEye.setOnClickListener(this);
        binding.tvSwitchWifi.setOnClickListener(this);
        binding.btnBack.setOnClickListener(view -> navigateBack(view));
    }

    @Override
    public void onClick(View view) {
        // Both values go into the activity's bind parameter map under BIND_SSID and BIND_PWD
        // before the permission prompt, so they are stored whatever the prompt's outcome.
        if (view == binding.btnConfirm) {
            String ssid = binding.etSsid.getText().toString();
            String pwd = binding.etPwd.getText().toString();
            ((BindAct) getActivity()).getBindParams().put("BIND_SSID", ssid);
            ((BindAct) getActivity()).getBindParams().put("BIND_PWD", pwd);
            PermissionUtils.permission("CAMERA")
                    .callback((allGranted, grantedList, deniedList, permanentDeniedList) ->
                            onCameraPermissionResult(allGranted, grantedList, deniedList, permanentDeniedList))
                    .request();
        } else if (view == binding.ivPwdEye) {
            // Example: with the flag false, a tap shows plain text and the eye-show icon and sets
            // the flag true; the next tap masks the text again.
            if (passwordVisible) {
                binding.etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                binding.ivPwdEye.setImageResource(R.drawable.vector_eye_hide);
            } else {
                binding.etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                binding.ivPwdEye.setImageResource(R.drawable.vector_eye_show);
            }
            passwordVisible = !passwordVisible;
        } else if (view == binding.tvSwitchWifi) {
            UtilOther.openWifiSettings(getActivity());
        } else if (view == binding.tvSpeedTest) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.speedtest.net/")));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses only a dialog that is currently added; null means no 5G warning was ever
        // built.
        if (tips5gDialog != null && tips5gDialog.isAdded()) {
            tips5gDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ((BindAct) getActivity()).onBackPressed();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        String wifi_ssid = refreshWifiInfo();
        int freq = UtilNetInfo.getWifiFrequency(getActivity().getApplicationContext());
        // Frequency outside the 2.4 GHz band and an SSID that mentions 5G
        if (freq != 0 && (freq < 2000 || freq > 2600) && !TextUtils.isEmpty(wifi_ssid)) {
            // The name check ignores case. Example: frequency 5180 with SSID "Home_5G" shows the
            // warning, while a frequency of 2437 or 0 skips it whatever the name.
            if (wifi_ssid.toLowerCase().contains("5g")) {
                if (tips5gDialog == null) {
                    tips5gDialog = new DialogDes_1(getString(R.string.wifi_5g_tips), "", false);
                    tips5gDialog.setCountdownText(getString(R.string.bind_qr_fourth_wifi_switch));
                    tips5gDialog.setConfirmText(getString(R.string.ok));
                }
                // Listeners are reattached on every resume: the first dismisses, the second opens
                // Wi-Fi settings and then dismisses. The isAdded test keeps a dialog already on
                // screen from being shown twice.
                tips5gDialog.setClickListeners(v -> dismissTips(v), v -> openWifiSettings(v));
                if (!tips5gDialog.isAdded()) {
                    tips5gDialog.show(getChildFragmentManager(), BindSSIDPwdFragment.class.getName());
                }
            }
        }
    }

    /**
     * Returns the current SSID, possibly empty, for onResume's 5G check. The fields are changed
     * only when an SSID is known and the binding exists.
     */
    private String refreshWifiInfo() {
        String ssid = UtilNetInfo.getWifiSsid(getActivity().getApplicationContext());
        if (!TextUtils.isEmpty(ssid) && binding != null) {
            String old_ssid = binding.etSsid.getText().toString().trim();
            String old_pwd = binding.etPwd.getText().toString().trim();
            binding.etSsid.setText(ssid);
            String pwd = UtilSharedPre.getString(ssid, "");
            // The stored password, looked up with the SSID as key and defaulting to empty,
            // replaces the field only if the network changed or the field is empty. Example: old
            // "Cam" with an empty field loads the saved value; old "Cam" with "abc12345" keeps the
            // typed text.
            if ((old_ssid.equals(ssid) && TextUtils.isEmpty(old_pwd))) {
                binding.etPwd.setText(pwd);
            } else if (!old_ssid.equals(ssid)) {
                binding.etPwd.setText(pwd);
            }
            String wifi_pwd = binding.etPwd.getText().toString().trim();
            // The combined test passes only for a trimmed password of 8 or more characters. A
            // shorter or empty one leaves the button as the text watcher last set it.
            if (!wifi_pwd.equals("") &&
                    (wifi_pwd.length() == 0 || wifi_pwd.length() >= 8)) {
                binding.btnConfirm.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_confirm_drak, null));
                binding.btnConfirm.setClickable(true);
                binding.btnConfirm.setEnabled(true);
            }
        }
        return ssid;
    }
}
