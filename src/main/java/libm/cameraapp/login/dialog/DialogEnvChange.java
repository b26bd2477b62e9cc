/*
 * Bottom-sheet dialog that lets the user pick one of three server environments and saves the
 * choice under the env_select preference. onCreateView binds the layout, builds the row list from
 * envUrls with the saved entry marked, and wires row taps and the two buttons. A tap only moves
 * the selection in memory. Confirm persists it, while Cancel closes the dialog without saving.
 */
package libm.cameraapp.login.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.window.layout.WindowMetricsCalculator;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import lib.camera.register.R;
import lib.camera.register.databinding.RegisterDialogEnvChangeBinding;

import libm.cameraapp.login.bean.EnvDataBean;
import libm.cameraapp.login.ui.country.adapter.EnvChangeAdapter;

import libp.camera.com.ComDialogFragment;
import libp.camera.tool.UtilSharedPre;

public class DialogEnvChange extends ComDialogFragment {

    RegisterDialogEnvChangeBinding binding;

    private ArrayList<EnvDataBean> envList;
    private EnvChangeAdapter       adapter;
    /**
     * Index of the row currently marked selected; initEnvList sets it and onEnvItemClick moves it,
     * using the old value to clear that row.
     */
    private int                    selectedIndex = -1;

    /**
     * URL that Confirm will save; it starts as the stored value, which defaults to the first
     * entry.
     */
    private String selectedEnvUrl;

    private final String[] envUrls = {"cloud-nc.vendor.example", "http://203.0.113.174:8463/", "http://172.16.1.82:8463/"};


    public DialogEnvChange() {
        super(true);
    }

    private void initEnvList() {
        selectedEnvUrl = UtilSharedPre.getString("env_select", envUrls[0]);

        envList = new ArrayList<>();
        for (int i = 0; i < envUrls.length; i++) {
            // Marks the row whose URL equals the stored one; for example, a saved second URL gives
            // selectedIndex 1 and only that row selected.
            if (selectedEnvUrl.equals(envUrls[i])) {
                selectedIndex = i;
            }
            EnvDataBean envDataBean = new EnvDataBean(selectedEnvUrl.equals(envUrls[i]), envUrls[i]);
            envList.add(envDataBean);
        }
        adapter = new EnvChangeAdapter(getContext(), envList);
        binding.rvEnv.setLayoutManager(new LinearLayoutManager(Utils.getApp().getApplicationContext()));
        binding.rvEnv.setAdapter(adapter);
        adapter.setOnItemClickListener((ad, view, position) -> onEnvItemClick(ad, view, position));
    }

    private void onEnvItemClick(BaseQuickAdapter ad, View v, int position) {
        selectedEnvUrl = envUrls[position];
        // Tapping the already selected row changes nothing. Otherwise both the old and new rows
        // are redrawn so exactly one stays checked.
        if (selectedIndex != position) {
            envList.get(selectedIndex).selected = false;
            envList.get(position).selected = true;
            adapter.notifyItemChanged(selectedIndex);
            adapter.notifyItemChanged(position);
            selectedIndex = position;
        }
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        UtilSharedPre.putString("env_select", selectedEnvUrl);
        dismiss();
    }

    private void bindClickListeners() {
        binding.btnCancel.setOnClickListener(v -> onCancelClick(v));
        binding.btnConfirm.setOnClickListener(v -> onConfirmClick(v));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TranslateDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.register_dialog_env_change, container, false);
        binding = DataBindingUtil.bind(v);
        // When the inflated view yields no binding there is nothing to wire, so the dialog closes
        // itself and returns the bare view.
        if (binding == null) {
            if (isAdded()) {
                dismiss();
            }
            return v;
        }
        initEnvList();
        bindClickListeners();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Done in onStart, once the dialog window exists, to pin it to the bottom at the full
        // current window width.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        int screenWidth = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(getActivity()).getBounds().width();
        dialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
