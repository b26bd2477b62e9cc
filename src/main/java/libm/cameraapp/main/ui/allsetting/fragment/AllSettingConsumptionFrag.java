/*
 * Shows and edits a camera device's power settings inside a settings screen hosted by StreamAct or
 * SplicingAct, taking the shared PropertyData and UserDevice from that host. initViews loads
 * battery, power-mode and low-power-protect state into the views. A capability bit in the device's
 * function list then decides whether the three-option power-mode panel or the work-mode panel with
 * its two duration seek bars is shown. Every user change goes through writeProperty, which sends
 * one property to the device via NIot and shows a loading dialog. On success it updates the fields
 * and views chosen by its successType, then hands propertyData back to the host activity.
 */
package libm.cameraapp.main.ui.allsetting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MainFragAllSettingConsumptionBinding;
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

/**
 * 功耗管理设置页面
 */
public class AllSettingConsumptionFrag extends ComBindFrag<MainFragAllSettingConsumptionBinding>
        implements View.OnClickListener {

    /**
     * Taken from the host activity in loadDeviceData; isHost() decides whether writes are allowed,
     * and device.getTid() addresses each NIot write.
     */
    private UserDevice userDevice;
    /**
     * Shared property snapshot from the host; read for every displayed value, passed to
     * NIot.writeProperty, and handed to the host's applyPropertyData after each successful write.
     */
    private PropertyData propertyData;
    /**
     * Created lazily by showLoadingDialog and reused for all later writes.
     */
    private DialogLoading loadingDialog;

    /**
     * -1 when the device reports no value, otherwise 0, 1 or 2. Assigned only in loadDeviceData
     * and on a successful type-1 write, and read by onLpProtectChanged to keep protection forced
     * on in mode 2.
     */
    private int powerMode; // 工作模式
    /**
     * 1 means protection on and -1 means unreported; used to restore the switch after a power-mode
     * write.
     */
    private int lpProtect;
    /**
     * Threshold formatted into the protection tip text; stays 0 unless the host is a StreamAct or
     * SplicingAct.
     */
    private int lpProtectValue;
    /**
     * Device value for recording time; the seek bar shows it shifted up by one.
     */
    private int recordingTime; // 录影时长
    // 工作模式选功能标记
    private boolean isModeTwoSelected = false;
    /**
     * Together with isModeTwoSelected, set only by updateWorkModeSelection; a click on an icon
     * whose flag is already true sends nothing.
     */
    private boolean isModeZeroSelected = false;

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.main_frag_all_setting_consumption;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Must run first, because initWorkMode reads the propertyData and userDevice filled in
        // here.
        loadDeviceData();
        // 电池工作模式
        binding.layoutModeZero.setOnClickListener(this);
        binding.layoutModeOne.setOnClickListener(this);
        binding.layoutModeTwo.setOnClickListener(this);
        // 工作模式和时长设置
        initWorkMode();
    }

    @Override
    public void onClick(View v) {
        // 电池工作模式
        if (v == binding.layoutModeTwo) {
            // The three panel layouts send a type-1 write even when that mode is already current;
            // backgrounds and switch change only once the device confirms.
            writeProperty("powerMode", 2, false, null, 1, true, null);
        } else if (v == binding.layoutModeZero) {
            writeProperty("powerMode", 0, false, null, 1, true, null);
        } else if (v == binding.layoutModeOne) {
            writeProperty("powerMode", 1, false, null, 1, true, null);
        } else if (v == binding.layoutWorkMode.ivModeZero) {
            if (!isModeZeroSelected) {
                updateWorkModeSelection(0);
                // The third argument is a refresh selector for onWriteSuccess, not a power mode: 0
                // leaves the icons as just set, while the mode-two branch passes 1 so the
                // selection is redrawn from propertyData.
                writeSettingAndNotify("powerMode", 0, 0);
            }
        } else if (v == binding.layoutWorkMode.ivModeTwo) {
            if (!isModeTwoSelected) {
                updateWorkModeSelection(2);
                writeSettingAndNotify("powerMode", 2, 1);
            }
        }
    }

    private void loadDeviceData() {
        // 从宿主页面获取设备和属性数据
        if (getActivity() instanceof StreamAct) {
            StreamAct streamAct = (StreamAct) getActivity();
            propertyData = streamAct.getPropertyData();
            userDevice = streamAct.getUserDevice();
            lpProtectValue = streamAct.getLpProtectValue();
        } else if (getActivity() instanceof SplicingAct) {
            SplicingAct splicingAct = (SplicingAct) getActivity();
            propertyData = splicingAct.getPropertyData();
            userDevice = splicingAct.getUserDevice();
            lpProtectValue = splicingAct.getLpProtectValue();
        }
        binding.tvTipsSub.setText(String.format(getString(R.string.setting_lowpower_protect_sub), lpProtectValue));
        // -1 stands for a missing value; updateBatteryInfo leaves the battery views untouched if
        // either value is -1.
        float mBatteryPercent = propertyData.getBatteryPercent() == null ? -1 : propertyData.getBatteryPercent();
        int mBatteryStat = propertyData.getBatteryStat() == null ? -1 : propertyData.getBatteryStat();
        // 电池电量信息
        updateBatteryInfo(mBatteryPercent, mBatteryStat);
        // 工作模式
        powerMode = propertyData.getPowerMode() == null ? -1 : propertyData.getPowerMode();
        // Exactly one of the three panels gets the pressed background; for -1 or any other value
        // none of them is changed.
        if (powerMode == 0) {
            binding.layoutModeZero.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_lowpower_mode_press, null));
            binding.layoutModeOne.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_lowpower_mode_normal, null));
            binding.layoutModeTwo.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_lowpower_mode_normal, null));
        } else if (powerMode == 1) {
            binding.layoutModeZero.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_lowpower_mode_normal, null));
            binding.layoutModeOne.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_lowpower_mode_press, null));
            binding.layoutModeTwo.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_lowpower_mode_normal, null));
        } else if (powerMode == 2) {
            binding.layoutModeZero.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_lowpower_mode_normal, null));
            binding.layoutModeOne.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_lowpower_mode_normal, null));
            binding.layoutModeTwo.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_lowpower_mode_press, null));
        }
        // 低功耗保护
        lpProtect = propertyData.getLpProtect() == null ? -1 : propertyData.getLpProtect();
        // 低功耗模式需要强制开启低功耗保护
        if (powerMode == 2) {
            // The switch is set before its listener is attached below, so this initial state sends
            // no write.
            binding.sc.setChecked(true);
        } else {
            binding.sc.setChecked(lpProtect == 1);
        }
        // Kept in a field so it can be detached and reattached around programmatic setChecked
        // calls elsewhere.
        lpProtectListener = this::onLpProtectChanged;
        binding.sc.setOnCheckedChangeListener(lpProtectListener);
    }

    private void updateBatteryInfo(float mBatteryPercent, int mBatteryStat) {
        if (mBatteryPercent == -1 || mBatteryStat == -1) return;
        int power = (int) mBatteryPercent;
        // Only the low byte carries the status; for example a raw 0x103 gives 3 and shows the
        // charging text.
        int batteryStat = mBatteryStat & 0xFF;
        // The view takes a fraction while the label takes a truncated whole percent: 57.8 gives
        // setPower(0.578) and the text 57%.
        binding.battery.setPower(mBatteryPercent / 100);
        binding.battery.setBatteryStatus(batteryStat);
        binding.battery.refreshView();
        binding.tvDesc.setText(String.format(Locale.ENGLISH, "%d%%", power));
        if (batteryStat == 5) {
            binding.tvBatteryStat.setText(R.string.setting_battery_usb);
        } else if (batteryStat == 3) {
            binding.tvBatteryStat.setText(R.string.setting_battery_charging);
        } else if (batteryStat == 4) {
            binding.tvBatteryStat.setText(R.string.setting_battery_chargend);
        } else {
            // Without a charging status, 20 percent or less shows the low-power text and any other
            // level the normal text.
            if (mBatteryPercent >= 100) {
                binding.tvBatteryStat.setText(R.string.setting_battery_normal);
            } else if (mBatteryPercent <= 20) {
                binding.tvBatteryStat.setText(R.string.setting_battery_lowpower);
            } else {
                binding.tvBatteryStat.setText(R.string.setting_battery_normal);
            }
        }
    }

    // 工作模式
    private void initWorkMode() {
        // A missing or non-positive function list falls back to the value cached in shared
        // preferences under the device tid plus _SHARE_FUNC_LIST, defaulting to 0.
        long funcList = propertyData.getFuncList() == null ? 0 : propertyData.getFuncList();
        if (funcList <= 0) {
            funcList = UtilSharedPre.getLong(userDevice.device.getTid() + "_SHARE_FUNC_LIST", 0L);
        }
        // Bit 26 of the function list chooses the work-mode panel over the power-mode panel.
        boolean isSupport = (funcList & 0x4000000L) != 0;
        if (isSupport) {
            binding.layoutWorkMode.layoutDuration.layoutDurationRoot.setOnClickListener(this);
            binding.layoutWorkMode.layoutWorkModeRoot.setVisibility(View.VISIBLE);
            binding.layoutPowerMode.setVisibility(View.GONE);
            binding.layoutWorkMode.tvWorkMode.setText(getString(R.string.setting_work_model) + ":");
            // 录制时长和AOV时长，第一次进入时需更新 progress
            recordingTime = propertyData.getRecordingTime() == null ? -1 : propertyData.getRecordingTime();
            int aovSecondPerFrame = propertyData.getAovSecondPerFrame() == null ? -1 : propertyData.getAovSecondPerFrame();
            if (recordingTime >= 0) {
                // The recording seek bar is offset by one: a device value of 4 shows as progress
                // 5, and onStopTrackingTouch subtracts the one again.
                binding.layoutWorkMode.layoutDuration.sbRecordingTime.setProgress(recordingTime + 1);
            }
            if (aovSecondPerFrame >= 0) {
                // A device value of 1 is shown at progress 0; the listener maps progress 0 back to
                // 1, so progress 0 and 1 both send 1.
                binding.layoutWorkMode.layoutDuration.sbAovSecondPerFrame.setProgress((aovSecondPerFrame == 1) ? 0 : aovSecondPerFrame);
            }
            // Icon listeners are set only in this branch, so the icon branches of onClick run only
            // for devices with the work-mode bit.
            binding.layoutWorkMode.ivModeZero.setOnClickListener(this);
            binding.layoutWorkMode.ivModeTwo.setOnClickListener(this);
            // 时长调整
            bindSeekBars();
            // 刷新数据
            refreshFromData(true);
        } else {
            binding.layoutPowerMode.setVisibility(View.VISIBLE);
        }
    }

    // 录制时长和AOV时长调整接口
    private void bindSeekBars() {
        // Progress changes are ignored while dragging; only the final position is written, once
        // per drag.
        binding.layoutWorkMode.layoutDuration.sbRecordingTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 暂不做处理
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 停止拖动后再设置状态
                int progress = seekBar.getProgress();
                // Type-2 write with refresh selector 2: on success onWriteSuccess re-reads the
                // durations from propertyData without touching the mode icons.
                writeSettingAndNotify("RecordingTime", progress - 1, 2);
            }
        });
        // AOV时长调整接口
        binding.layoutWorkMode.layoutDuration.sbAovSecondPerFrame.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 暂不做处理
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 停止拖动后再设置状态
                int progress = seekBar.getProgress();
                // Progress 0 is sent as 1, so this bar never sends 0 to the device.
                if (progress == 0) {
                    progress = progress + 1;
                }
                writeSettingAndNotify("AOVSecondPerFrame", progress, 2);
            }
        });
    }

    // 低功耗保护状态变更监听器
    private CompoundButton.OnCheckedChangeListener lpProtectListener;

    // 设置工作模式的选择图标状态
    private void updateWorkModeSelection(int mode) {
        // Any mode other than 0, including 1, selects the mode-two icon.
        if (mode == 0) {
            isModeZeroSelected = true;
            isModeTwoSelected = false;
            binding.layoutWorkMode.ivModeZero.setImageResource(R.drawable.vector_item_select);
            binding.layoutWorkMode.ivModeTwo.setImageResource(R.drawable.vector_item_select_normal);
        } else {
            isModeZeroSelected = false;
            isModeTwoSelected = true;
            binding.layoutWorkMode.ivModeZero.setImageResource(R.drawable.vector_item_select_normal);
            binding.layoutWorkMode.ivModeTwo.setImageResource(R.drawable.vector_item_select);
        }
    }

    // 滚动到底部
    private void scrollToBottom() {
        binding.scrollView.fullScroll(View.FOCUS_DOWN);
    }

    // 隐藏数据加载框显示
    private void dismissLoading() {
        // Does nothing when the dialog was never created or is already hidden, so every path may
        // call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // 低功耗保护状态属性改变
    private void onLpProtectChanged(CompoundButton buttonView, boolean isChecked) {
        // 这里只处理逻辑上的限制，实际的UI和状态更新在writeProperty中处理
        if (powerMode == 2 && !isChecked) {
            // Turning protection off is refused in mode 2: the switch is put back on with its
            // listener detached so the re-check triggers no write, and nothing is sent.
            UtilToast.show(getString(R.string.setting_lowpower_protect_tips));
            binding.sc.setOnCheckedChangeListener(null);
            binding.sc.setChecked(true);
            binding.sc.setOnCheckedChangeListener(lpProtectListener);
            return;
        }
        // 调用writeProperty写入属性值
        writeProperty("lpProtect", isChecked ? 1 : 0, isChecked, binding.sc, 0, true, null);
    }

    // 成功后更新相应的UI标记
    private void onWriteSuccess(int mode) {
        // Reached only through the type-2 callback, which skips the dialog dismissal and toast in
        // writeProperty, so both happen here.
        dismissLoading();
        UtilToast.show(getString(R.string.setting_success));
        // Only selector 1, from the mode-two icon, redraws the icon selection.
        refreshFromData(mode == 1);
    }

    // 更新录制时长和AOV时长标签
    private void updateTimeLabels(int powerMode, int recordingTime, int aovSecondPerFrame, boolean updateWorkMode) {
        // 保持滚动到底部
        binding.scrollView.post(this::scrollToBottom);

        // Zero or negative values leave the previous label text in place.
        if (recordingTime > 0) {
            binding.layoutWorkMode.layoutDuration.tvRecordingTime.setText(recordingTime + "s");
        }

        if (aovSecondPerFrame > 0) {
            binding.layoutWorkMode.layoutDuration.tvAovSecondPerFrame.setText(aovSecondPerFrame + "s");
        }
        if (updateWorkMode) {
            updateWorkModeSelection(powerMode);
        }
    }

    // 恢复开关的状态
    private void revertSwitchState(SwitchCompat switchCompat, boolean targetState) {
        // Null for every write except the protection switch, so power-mode and duration failures
        // revert nothing.
        if (switchCompat != null) {
            switchCompat.setOnCheckedChangeListener(null);
            // The switch goes to the opposite of the requested state, back to where it was before
            // the user toggled it.
            switchCompat.setChecked(!targetState);
            // Only the protection switch gets its listener back; any other switch passed here is
            // left without one.
            if (switchCompat.getId() == R.id.sc_all_setting_lowpower_protect) {
                switchCompat.setOnCheckedChangeListener(lpProtectListener);
            }
        }
    }

    // 属性值写入更新
    private void writeProperty(final String property, final int value, final boolean targetState, final SwitchCompat switchCompat, final int successType, final boolean showLoading, final onBackListener callback) {
        // 检查设备权限
        if (userDevice != null && !userDevice.isHost()) {
            // Users who are not the host cannot change settings; the toggled switch is put back
            // and no request is sent.
            UtilToast.show(Utils.getApp().getString(R.string.device_share_setting_tips));
            revertSwitchState(switchCompat, targetState);
            return;
        }
        // 显示加载框
        if (showLoading) {
            showLoadingDialog();
        }
        // 调用NIot设置属性
        NIot.writeProperty(userDevice.device.getTid(), property, value, propertyData, new OnResult1Listener<PropertyData>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(PropertyData propertyData) {
                // If the view is gone by the time the device answers, nothing is updated, the host
                // included.
                if (binding == null) return;
                // Type 2 leaves the dialog and toast to its callback.
                if (successType != 2) {
                    dismissLoading();
                    UtilToast.show(Utils.getApp().getString(R.string.setting_success));
                }
                if (successType == 1) {
                    // type = 1 工作模式，更新工作模式
                    binding.sc.setOnCheckedChangeListener(null);
                    // The switch is restored from the stored lpProtect with its listener detached
                    // so no protection write follows; mode 2 then forces it on without changing
                    // lpProtect.
                    binding.sc.setChecked(lpProtect == 1);
                    powerMode = value;
                    if (powerMode == 0) {
                        binding.layoutModeZero.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_lowpower_mode_press, null));
                        binding.layoutModeOne.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_lowpower_mode_normal, null));
                        binding.layoutModeTwo.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_lowpower_mode_normal, null));
                    } else if (powerMode == 1) {
                        binding.layoutModeZero.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_lowpower_mode_normal, null));
                        binding.layoutModeOne.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_lowpower_mode_press, null));
                        binding.layoutModeTwo.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_lowpower_mode_normal, null));
                    } else if (powerMode == 2) {
                        binding.layoutModeZero.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_lowpower_mode_normal, null));
                        binding.layoutModeOne.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_lowpower_mode_normal, null));
                        binding.layoutModeTwo.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_lowpower_mode_press, null));
                        // 低功耗模式需要强制开启低功耗保护
                        binding.sc.setChecked(true);
                    }
                    binding.sc.setOnCheckedChangeListener(lpProtectListener);
                    // type = 0 低功耗保护，更新低功耗保护
                } else if (successType == 0) {
                    lpProtect = value;
                }
                // type = 2 AOV间隔时间和录制时长时更新
                else {
                    // NIot has already merged the device's reply into the cached propertyData.
                    // Type 2 callers must pass a callback, because it is called here without a
                    // null check.
                    callback.onSuccess();
                }
                // Hands the fragment's propertyData field, not the listener parameter, to the host
                // activity.
                if (getActivity() instanceof StreamAct) {
                    ((StreamAct) getActivity()).applyPropertyData(AllSettingConsumptionFrag.this.propertyData);
                } else if (getActivity() instanceof SplicingAct) {
                    ((SplicingAct) getActivity()).applyPropertyData(AllSettingConsumptionFrag.this.propertyData);
                }
            }

            @Override
            public void onError(int i, String s) {
                // 写入失败，恢复开关状态
                revertSwitchState(switchCompat, targetState);
                // Failures close the dialog here for every type, including type-2 writes whose
                // callback never runs.
                dismissLoading();
                UtilToast.show(Utils.getApp().getString(R.string.setting_failed));
                UtilLog.logError(AllSettingAlarmFrag.class.getSimpleName(), String.format(Locale.ENGLISH, "writeProperty i : %d , s : %s", i, s));
            }
        }, userDevice.device.getTVersion());
    }

    // 通用监听接口，写入属性值并更新UI
    private void writeSettingAndNotify(String property, int value, int mode) {
        // 写入成功后按 mode 刷新界面
        writeProperty(property, value, false, null, 2, true, () -> onWriteSuccess(mode));
    }

    /**
     * Callback for type-2 writes, run on success before propertyData is handed to the host.
     */
    interface onBackListener {
        void onSuccess();
    }

    // 数据加载框显示
    private void showLoadingDialog() {
        // Built once with the activity as context and reused for every later write.
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading.Builder(getActivity()).setText(getString(R.string.loading)).build();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    // 刷新 powerMode, AOV间隔时间和录制时长
    private void refreshFromData(boolean updateWorkMode) {
        // A missing power mode counts as 0 here, unlike the -1 in loadDeviceData, so the mode-zero
        // icon is chosen when selection is redrawn.
        int aovSecondPerFrame = propertyData.getAovSecondPerFrame() == null ? -1 : propertyData.getAovSecondPerFrame();
        // Also refreshes the recordingTime field.
        recordingTime = propertyData.getRecordingTime() == null ? -1 : propertyData.getRecordingTime();
        int powerMode = propertyData.getPowerMode() == null ? 0 : propertyData.getPowerMode();
        updateTimeLabels(powerMode, recordingTime, aovSecondPerFrame, updateWorkMode);
    }

    @Override
    public void onDestroy() {
        // Closes a dialog still showing from an unanswered write before the fragment goes away.
        dismissLoading();
        super.onDestroy();
    }
}
