package libm.cameraapp.bind.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import libm.cameraapp.bind.R;
import libm.cameraapp.bind.databinding.BindFragFirstBinding;

import libp.camera.com.ComBindFrag;
import libp.camera.tool.UtilToolBar;

/**
 * First step of binding: the camera type. Position 0 is a Wi-Fi camera, 1 a wired one, 2 a 4G one;
 * it goes on to the reset help as EXTRA_BIND_POSITION.
 */
public class BindFirstFragment extends ComBindFrag<BindFragFirstBinding> implements View.OnClickListener {

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.bind_frag_first;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UtilToolBar.initToolBar(binding.toolbar, 255, true);
        super.initViews(savedInstanceState);
        binding.tvWifi.setOnClickListener(this);
        binding.tvWired.setOnClickListener(this);
        binding.tv4g.setOnClickListener(this);
        binding.ivBack.setOnClickListener(v -> getActivity().finish());
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_BIND_POSITION", view == binding.tvWifi ? 0 : view == binding.tvWired ? 1 : 2);
        navigateTo(R.id.second_bind_frag, bundle, getSlideNavOptions());
    }
}
