/*
 * Entry screen for device password actions. It shows the device from DevicePassAct and, depending
 * on whether the device already has a password, reveals either the set button or the change and
 * clear buttons. Set and change both open the input screen, with EXTRA_DEVICE_PASS set to 1 or 2,
 * while clear opens the clear screen with no arguments.
 */
package libm.cameraapp.main.device.fragment.pass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MainFragDevicePassBinding;
import libm.cameraapp.main.device.activity.pass.DevicePassAct;

import libp.camera.com.ComBindFrag;

public class DevicePassFragment extends ComBindFrag<MainFragDevicePassBinding> implements View.OnClickListener {

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.main_frag_device_pass;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        DevicePassAct activity = (DevicePassAct) getActivity();
        binding.ivDeviceIcon.setImageResource(activity.getDeviceIconRes());
        binding.tvDeviceName.setText(activity.getDevice().device.getDevName());
        // A null or empty password shows only the set button; otherwise the change button, divider
        // and clear button are shown. Listeners are attached to all three buttons whichever are
        // visible.
        if (TextUtils.isEmpty(activity.getDevice().device.getPassword())) {
            binding.setPassButton.setVisibility(View.VISIBLE);
        } else {
            binding.changePassButton.setVisibility(View.VISIBLE);
            binding.divider.setVisibility(View.VISIBLE);
            binding.clearPassButton.setVisibility(View.VISIBLE);
        }
        binding.setPassButton.setOnClickListener(this);
        binding.changePassButton.setOnClickListener(this);
        binding.clearPassButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The bundle is filled only for set and change; clear passes null instead.
        Bundle bundle = new Bundle();
        if (v == binding.setPassButton) {
            bundle.putInt("EXTRA_DEVICE_PASS", 1);
            navigateTo(R.id.device_pass_input_frag, bundle, getSlideNavOptions());
        } else if (v == binding.changePassButton) {
            bundle.putInt("EXTRA_DEVICE_PASS", 2);
            navigateTo(R.id.device_pass_input_frag, bundle, getSlideNavOptions());
        } else if (v == binding.clearPassButton) {
            navigateTo(R.id.device_pass_clear_frag, null, getSlideNavOptions());
        }
    }
}
