/*
 * Shows and edits a camera's PIR settings: a person-tracking switch, a sensitivity selector and a
 * list of human, vehicle and pet detection toggles. initViews takes PropertyData and UserDevice
 * from the hosting StreamAct or SplicingAct, turns the properties into flags, then builds the
 * views and hooks up listeners. Each change goes through writeProperty, which refuses non-host
 * users, shows a loading dialog and sends one key and value through NIot. On success the data is
 * handed back to the host activity and, for list keys, the row at selectedIndex is flipped. On
 * refusal or failure the switch, when one was passed in, is put back.
 */
package libm.cameraapp.main.ui.allsetting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import libm.cameraapp.main.R;
import libm.cameraapp.main.data.PirDataBean;
import libm.cameraapp.main.databinding.MainFragAovPirBinding;
import libm.cameraapp.main.stream.act.SplicingAct;
import libm.cameraapp.main.stream.act.StreamAct;
import libm.cameraapp.main.stream.adapter.PirAdapter;

import libp.camera.com.ComBindFrag;
import libp.camera.data.data.UserDevice;
import libp.camera.player.NIot;
import libp.camera.player.data.PropertyData;
import libp.camera.player.listener.OnResult1Listener;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilToast;
import libp.camera.ui.DialogLoading;

public class AllSettingAovPirFrag extends ComBindFrag<MainFragAovPirBinding> {

    /**
     * Device property snapshot from the host activity, replaced by the host's copy after each
     * successful write.
     */
    private PropertyData propertyData;
    private DialogLoading loadingDialog;
    private UserDevice userDevice;
    // 人体追踪
    private boolean humanTracking = false;
    // 人形检测
    private boolean humanDetection = false;
    // 车辆检测
    private boolean vehicleDetection = false;
    // 宠物检测
    private boolean petDetection = false;
    /**
     * Holds three PirDataBean in the order human, vehicle, pet, and onPirItemClick maps those
     * positions to property keys.
     */
    private ArrayList pirList;
    private PirAdapter adapter;
    /**
     * Set by a list tap and read only when the write reply arrives, so the row flipped is the one
     * tapped most recently.
     */
    private int selectedIndex = 0;
    /**
     * Kept so restoreSwitch can reattach it after changing the switch with the listener removed.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;


    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.main_frag_aov_pir;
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

        bindSwitchStates();
        setupViews();

    }

    // region 私有初始化方法
    private void bindSwitchStates() {
        // A null property counts as 0, and only the value 1 means on, so for example 2 gives
        // false.
        humanTracking = (propertyData.getHumanTracking() == null ? 0 : propertyData.getHumanTracking()) == 1;
        vehicleDetection = (propertyData.getVehicleDetection() == null ? 0 : propertyData.getVehicleDetection()) == 1;
        petDetection = (propertyData.getPetDetection() == null ? 0 : propertyData.getPetDetection()) == 1;
        humanDetection = (propertyData.getHumanDetection() == null ? 0 : propertyData.getHumanDetection()) == 1;
        // The sensitivity index defaults to 0 when the device reports none.
        int sens = propertyData.getPirSensit() != null ? propertyData.getPirSensit() : 0;
        binding.pirSensitivity.setSelectedIndex(sens);
    }

    private void setupViews() {
        binding.scAllSettingPersonTrack.setChecked(humanTracking);
        // The order of these adds fixes the positions used in onPirItemClick.
        pirList = new ArrayList();
        pirList.add(new PirDataBean(getString(R.string.setting_pir_human), humanDetection, R.mipmap.mip_pir_person));
        pirList.add(new PirDataBean(getString(R.string.setting_pir_car), vehicleDetection, R.mipmap.mip_pir_car));
        pirList.add(new PirDataBean(getString(R.string.setting_pir_pet), petDetection, R.mipmap.mip_pir_pet));
        adapter = new PirAdapter(pirList);
        binding.rvPir.setLayoutManager(new LinearLayoutManager(Utils.getApp().getApplicationContext()));
        binding.rvPir.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onPirItemClick);
        checkedListener = this::onPersonTrackChanged;
        binding.scAllSettingPersonTrack.setOnCheckedChangeListener(checkedListener);
        // Sensitivity writes pass no switch, so a refused or failed write leaves the selector as
        // it is.
        binding.pirSensitivity.setOnSensitivityChangeListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer value) {
                writeProperty("PirSensit", value, null);
                return null;
            }
        });
    }
    // endregion

    // region 事件回调

    private void onPirItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row's current state becomes 0 or 1 and is flipped with XOR, e.g. selected gives 1 ^
        // 1 = 0, which asks the device to turn it off.
        boolean isOpen = ((PirDataBean) pirList.get(position)).isSelect();
        int i = isOpen ? 1 : 0;

        selectedIndex = position;
        String mode;
        // Position 0 is human, 1 is vehicle, and any other position is treated as pet.
        if (position == 0) {
            mode = "HumanDetection";
        } else if (position == 1) {
            mode = "VehicleDetection";
        } else {
            mode = "PetDetection";
        }
        // The row itself is not changed here, only in the success callback after the device
        // accepts the write.
        writeProperty(mode, i ^ 1, null);
    }

    private void onPersonTrackChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is already the new state, and the switch is passed so it can be reverted if
        // the write is refused or fails.
        writeProperty("HumanTracking", isChecked ? 1 : 0, binding.scAllSettingPersonTrack);
    }
    // endregion

    // region 内部功能方法

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * isOpen is the value that was requested. The switch is set to its opposite with the listener
     * removed, so that setChecked does not start another write.
     */
    private void restoreSwitch(SwitchCompat switchCompat, boolean isOpen) {
        if (switchCompat != null) {
            switchCompat.setOnCheckedChangeListener(null);
            // 还原为修改前的状态
            switchCompat.setChecked(!isOpen);
            // Only the person-tracking switch had checkedListener attached, so only it gets it
            // back.
            if (switchCompat.getId() == R.id.sc_all_setting_person_track) {
                switchCompat.setOnCheckedChangeListener(checkedListener);
            }
        }
    }

    private void showLoading() {
        // The dialog is built lazily once, cannot be cancelled by the user, and is reused for
        // later writes.
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading.Builder(getActivity()).setText(getString(R.string.loading)).setCancelable(false).build();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void writeProperty(String key, int value, SwitchCompat switchCompat) {
        if (userDevice != null) {
            // On a shared device a non-host user gets a tip, the switch is reverted and nothing is
            // sent.
            if (!userDevice.isHost()) {
                UtilToast.show(Utils.getApp().getString(R.string.device_share_setting_tips));
                if (switchCompat != null) {
                    restoreSwitch(switchCompat, value == 1);
                }
                return;
            }
        }
        showLoading();
        // Sends the key and value with the device id, the current property data and the device
        // version.
        NIot.writeProperty(userDevice.device.getTid(), key, value, propertyData, new OnResult1Listener<PropertyData>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(PropertyData result) {
                dismissLoading();
                UtilToast.show(Utils.getApp().getString(R.string.setting_success));
                if (getActivity() instanceof StreamAct) {
                    StreamAct streamAct = (StreamAct) getActivity();
                    streamAct.setPropertyData(propertyData);
                    streamAct.applyPropertyData(propertyData);
                    // The fragment keeps the host's data (NIot merged the reply into it) so later
                    // writes start from the device's latest state.
                    AllSettingAovPirFrag.this.propertyData = streamAct.getPropertyData();
                } else if (getActivity() instanceof SplicingAct) {
                    SplicingAct splicingAct = (SplicingAct) getActivity();
                    splicingAct.setPropertyData(propertyData);
                    splicingAct.applyPropertyData(propertyData);
                    AllSettingAovPirFrag.this.propertyData = splicingAct.getPropertyData();
                }

                // These two keys have no row in the list, so the list is left alone.
                if (key.equals("HumanTracking") || key.equals("PirSensit")) {
                    // PIR灵敏度和人体追踪不在列表中 所以不刷新列表
                    return;
                }
                // The row state is flipped locally rather than read back from the result.
                boolean isOpen = ((PirDataBean) pirList.get(selectedIndex)).isSelect();
                ((PirDataBean) pirList.get(selectedIndex)).setSelect(!isOpen);
                adapter.notifyItemChanged(selectedIndex);
            }

            @Override
            public void onError(int msgId, String msg) {
                // On failure the switch is put back to its state before the write.
                dismissLoading();
                // For list and sensitivity writes switchCompat is null, and restoreSwitch then
                // does nothing.
                restoreSwitch(switchCompat, value == 1);
                UtilToast.show(Utils.getApp().getString(R.string.setting_failed));
                UtilLog.logError(AllSettingAovPirFrag.class.getSimpleName(), String.format(Locale.ENGLISH, "writeProperty i : %d , s : %s", msgId, msg));
            }
        }, userDevice.device.getTVersion());
    }
    // endregion 内部功能方法

    @Override
    public void onDestroy() {
        // A dialog still showing is dismissed before the fragment is destroyed.
        dismissLoading();
        super.onDestroy();
    }
}
