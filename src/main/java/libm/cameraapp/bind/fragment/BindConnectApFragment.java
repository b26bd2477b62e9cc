package libm.cameraapp.bind.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.Navigation;

import libm.cameraapp.bind.R;
import libm.cameraapp.bind.databinding.BindFragSecondBinding;

import libp.camera.com.ComBindFrag;
import libp.camera.tool.UtilToolBar;

/**
 * Wi-Fi step after SSID and password: the camera, reset and waiting to connect, is put in front of
 * the phone before the QR code with the Wi-Fi is shown to it.
 */
public class BindConnectApFragment extends ComBindFrag<BindFragSecondBinding> {

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.bind_frag_second;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UtilToolBar.initToolBar(binding.toolbar, 255, true);
        super.initViews(savedInstanceState);
        binding.tvTitle.setText(R.string.bind_connect_ap);
        binding.tvRedLight.setText(R.string.bind_connect_ap_des);
        binding.btnNext.setOnClickListener(v -> navigateTo(R.id.qr_img_bind_frag, null, getSlideNavOptions()));
        binding.btnBack.setOnClickListener(v -> Navigation.findNavController(getActivity(), R.id.rl_bind_content).navigateUp());
    }
}
