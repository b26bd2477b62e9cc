/*
 * Shows push-notification switches for motion, call-key and low-power events, on a settings screen
 * hosted by StreamAct or SplicingAct. initViews takes PropertyData and UserDevice from the host.
 * refreshSettings then shows each row only when its funcList bit allows it, sets the switch from
 * the stored value and only then attaches its listener. A toggle sends one property write through
 * NIot.writeProperty behind a loading dialog. Success hands propertyData back to the host
 * activity. A failure, or a user who is not the device's host, flips the switch back through
 * restoreSwitch without firing the listener.
 */
package libm.cameraapp.main.ui.allsetting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MainFragAllSettingPushBinding;
import libm.cameraapp.main.stream.act.SplicingAct;
import libm.cameraapp.main.stream.act.StreamAct;

import libp.camera.com.ComBindFrag;
import libp.camera.data.data.UserDevice;
import libp.camera.player.NIot;
import libp.camera.player.data.PropertyData;
import libp.camera.player.listener.OnResult1Listener;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilToast;
import libp.camera.ui.DialogLoading;

public class AllSettingPushFrag extends ComBindFrag<MainFragAllSettingPushBinding> {

    private UserDevice userDevice;
    private DialogLoading loadingDialog;
    /**
     * Obtained from the host activity, passed to every write, and given back to the host after
     * success.
     */
    private PropertyData propertyData;

    /**
     * Each listener stays null until refreshSettings shows its row; restoreSwitch reattaches them
     * after a silent revert.
     */
    private CompoundButton.OnCheckedChangeListener pirListener;
    private CompoundButton.OnCheckedChangeListener callListener;
    private CompoundButton.OnCheckedChangeListener lowPowerListener;

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.main_frag_all_setting_push;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        if (getActivity() instanceof StreamAct) {
            StreamAct streamAct = (StreamAct) getActivity();
            propertyData = streamAct.getPropertyData();
            userDevice = streamAct.getUserDevice();
        } else if (getActivity() instanceof SplicingAct) {
            SplicingAct splicingAct = (SplicingAct) getActivity();
            propertyData = splicingAct.getPropertyData();
            userDevice = splicingAct.getUserDevice();
        }

        refreshSettings();
    }

    private void onPirPostChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch writes its own property name with 1 for on and 0 for off.
        writeProperty("pirPostCfg", isChecked ? 1 : 0, isChecked, binding.scAllSettingPushPir);
    }

    private void onKeyPostChanged(CompoundButton buttonView, boolean isChecked) {
        writeProperty("keyPostCfg", isChecked ? 1 : 0, isChecked, binding.scAllSettingPushCall);
    }

    private void onLowPowerPostChanged(CompoundButton buttonView, boolean isChecked) {
        writeProperty("lowpowerPostCfg", isChecked ? 1 : 0, isChecked, binding.scAllSettingPushLowPower);
    }

    /**
     * isSwitch is the state the user chose, so the switch is set to !isSwitch with its listener
     * detached. The listener is then reattached by view id, and an unknown id leaves none.
     */
    private void restoreSwitch(SwitchCompat switchCompat, boolean isSwitch) {
        if (switchCompat != null) {

            switchCompat.setOnCheckedChangeListener(null);
            switchCompat.setChecked(!isSwitch);

            if (switchCompat.getId() == R.id.sc_all_setting_push_pir) {
                switchCompat.setOnCheckedChangeListener(pirListener);
            } else if (switchCompat.getId() == R.id.sc_all_setting_push_call) {
                switchCompat.setOnCheckedChangeListener(callListener);
            } else if (switchCompat.getId() == R.id.sc_all_setting_push_low_power) {
                switchCompat.setOnCheckedChangeListener(lowPowerListener);
            }
        }
    }

    private void refreshSettings() {
        long funcList = 0;

        // A null funcList counts as 0 and so falls back to the stored copy.
        if (propertyData.getFuncList() == null) {
            funcList = 0;
        } else {
            funcList = propertyData.getFuncList();
        }

        // A zero or negative mask is replaced by the value saved under the device tid plus
        // "_SHARE_FUNC_LIST". A default of 0 leaves only the low-power row visible.
        if (funcList <= 0) {
            funcList = UtilSharedPre.getLong(userDevice.device.getTid() + "_SHARE_FUNC_LIST", 0L);
        }

        // Example: 0x1041 sets isKey, isPir and noLowPowerPost, so the motion and call rows show
        // and the low-power row stays hidden.
        boolean isKey = (funcList & 0x1L) != 0;
        // the low power push switch is shown only while this bit is clear
        boolean noLowPowerPost = (funcList & 0x1000L) != 0;

        boolean isPir = (funcList & 0x40L) != 0;
        boolean isHuman = (funcList & 0x4000L) != 0;

        // Either motion flag is enough to show the one motion push switch.
        if (isPir || isHuman) {
            // A missing value becomes -1, which shows the switch unchecked. Each listener is
            // attached after setChecked, so filling the rows sends no writes.
            int pirPostCfg = propertyData.getPirPostCfg() == null ? -1 : propertyData.getPirPostCfg();
            binding.rlAllSettingPushPir.setVisibility(View.VISIBLE);
            binding.scAllSettingPushPir.setVisibility(View.VISIBLE);
            binding.scAllSettingPushPir.setChecked(pirPostCfg == 1);
            pirListener = (compoundButton, isSwitch) -> onPirPostChanged(compoundButton, isSwitch);
            binding.scAllSettingPushPir.setOnCheckedChangeListener(pirListener);
        }

        if (isKey) {
            int keyPostCfg = propertyData.getKeyPostCfg() == null ? -1 : propertyData.getKeyPostCfg();
            binding.rlAllSettingPushCall.setVisibility(View.VISIBLE);
            binding.scAllSettingPushCall.setVisibility(View.VISIBLE);
            binding.scAllSettingPushCall.setChecked(keyPostCfg == 1);
            callListener = (compoundButton, isSwitch) -> onKeyPostChanged(compoundButton, isSwitch);
            binding.scAllSettingPushCall.setOnCheckedChangeListener(callListener);
        }

        // This test is inverted: the row appears only when bit 0x1000 is clear.
        if (!noLowPowerPost) {
            int lowpowerPostCfg = propertyData.getLowpowerPostCfg() == null ? -1 : propertyData.getLowpowerPostCfg();
            binding.rlAllSettingPushLowPower.setVisibility(View.VISIBLE);
            binding.scAllSettingPushLowPower.setVisibility(View.VISIBLE);
            binding.scAllSettingPushLowPower.setChecked(lowpowerPostCfg == 1);
            lowPowerListener = (compoundButton, isSwitch) -> onLowPowerPostChanged(compoundButton, isSwitch);
            binding.scAllSettingPushLowPower.setOnCheckedChangeListener(lowPowerListener);
        }
    }

    private void writeProperty(String tag, int status, boolean isSwitch, SwitchCompat switchCompat) {
        // A non-host user gets a notice and the toggle is undone. A null userDevice skips this
        // check.
        if (userDevice != null && !userDevice.isHost()) {
            String s = Utils.getApp().getString(R.string.device_share_setting_tips);
            UtilToast.show(s);

            restoreSwitch(switchCompat, isSwitch);
            return;
        }

        showLoading();

        NIot.writeProperty(userDevice.device.getTid(), tag, status, propertyData, new OnResult1Listener<PropertyData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PropertyData data) {
                // The switch already shows the new state, so success only closes the dialog and
                // notifies the host.
                dismissLoading();

                UtilToast.show(Utils.getApp().getString(R.string.setting_success));

                FragmentActivity activity = getActivity();

                if (activity instanceof StreamAct) {
                    StreamAct streamAct = (StreamAct) getActivity();
                    streamAct.setPropertyData(propertyData);
                    streamAct.applyPropertyData(propertyData);
                } else if (activity instanceof SplicingAct) {
                    SplicingAct splicingAct = (SplicingAct) getActivity();
                    splicingAct.setPropertyData(propertyData);
                    splicingAct.applyPropertyData(propertyData);
                }
            }

            @Override
            public void onError(int i, String s) {

                // Puts the switch back to its old state, silently, before closing the dialog.
                restoreSwitch(switchCompat, isSwitch);

                dismissLoading();

                UtilToast.show(Utils.getApp().getString(R.string.setting_failed));

                UtilLog.logError(AllSettingPushFrag.class.getSimpleName(), String.format(Locale.ENGLISH,
                        "writeProperty i : %d , s : %s", i, s));
            }
        }, userDevice.device.getTVersion());
    }

    /**
     * Built once on first use and reused; the isShowing check keeps writes that overlap from
     * showing it twice.
     */
    private void showLoading() {

        if (loadingDialog == null) {
            DialogLoading.Builder builder = new DialogLoading.Builder(getActivity())
                    .setText(getString(R.string.loading));

            loadingDialog = builder.build();
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Closes a dialog left open by a pending write so it doesn't outlive the fragment.
        dismissLoading();

        super.onDestroy();
    }
}
