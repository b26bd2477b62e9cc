/*
 * Shows a device's system settings and writes each change back to the device. On creation it takes
 * the property snapshot and device record from the host activity, which may be a StreamAct or a
 * SplicingAct. bindSettings then uses a feature bitmask and individual property values to decide
 * which rows appear and how they start. Every switch goes through writeProperty, which sends one
 * named property through NIot.writeProperty behind a shared loading dialog, hands the snapshot
 * back to the host on success and reverts the switch on failure. The talk volume bar and the
 * reboot dialog follow the same send-then-report path, and a known non-host user is refused with a
 * toast before anything is sent.
 */
package libm.cameraapp.main.ui.allsetting.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MainFragAllSettingSystemBinding;
import libm.cameraapp.main.stream.act.SplicingAct;
import libm.cameraapp.main.stream.act.StreamAct;

import libp.camera.com.ComBindFrag;
import libp.camera.com.ui.DialogDes_1;
import libp.camera.data.data.UserDevice;
import libp.camera.player.NIot;
import libp.camera.player.data.PropertyData;
import libp.camera.player.listener.OnResult1Listener;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilToast;
import libp.camera.ui.DialogLoading;

public class AllSettingSystemFrag extends ComBindFrag<MainFragAllSettingSystemBinding> {

    /**
     * Device record taken from the host activity; its tid and TVersion go with every write, and
     * isHost decides whether a write is allowed.
     */
    private UserDevice userDevice;
    /**
     * 设备功能相关
     */
    private PropertyData propertyData;

    /**
     * Created on first use and shared by every request, so overlapping writes show one dialog
     * instead of stacking several.
     */
    private DialogLoading loadingDialog;
    /**
     * Each switch listener is kept in a field so restoreSwitch can reattach the same instance
     * after detaching it to revert a switch without firing it.
     */
    private CompoundButton.OnCheckedChangeListener cloudPushListener;
    private SeekBar.OnSeekBarChangeListener talkVolumeListener;
    private CompoundButton.OnCheckedChangeListener flipListener;
    private CompoundButton.OnCheckedChangeListener flickerListener;
    private CompoundButton.OnCheckedChangeListener ledListener;
    /**
     * Built once and reused on later reboot taps; onDestroy dismisses it if it is still attached.
     */
    private DialogDes_1 rebootDialog;

    @Override
    public int getLayoutId(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.main_frag_all_setting_system;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Both supported hosts expose the same getters, so where the data comes from depends only
        // on which activity holds this fragment.
        FragmentActivity activity = getActivity();
        if (activity instanceof StreamAct) {
            StreamAct streamAct = (StreamAct) getActivity();
            propertyData = streamAct.getPropertyData();
            userDevice = streamAct.getUserDevice();
        } else if (activity instanceof SplicingAct) {
            SplicingAct splicingAct = (SplicingAct) getActivity();
            propertyData = splicingAct.getPropertyData();
            userDevice = splicingAct.getUserDevice();
        }

        UtilLog.logDebug(AllSettingSystemFrag.class.getSimpleName(), " viewCreated : " + propertyData);
        // Runs before the seek bar listener is created, so setting the starting volume in
        // bindSettings sends nothing to the device.
        bindSettings();
        talkVolumeListener = new SeekBar.OnSeekBarChangeListener() {

            // Progress captured when a drag starts, and -1 until the first touch; it is compared
            // on release and restored on failure.
            private int lastProgress = -1;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                this.lastProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag that ends where it began, say from 40 back to 40, sends nothing; only a
                // changed value goes to the device.
                if (lastProgress != seekBar.getProgress()) {
                    if (userDevice == null || userDevice.isHost()) {
                        showLoading();
                        // The bar's progress is sent unchanged as the TalkVolume value.
                        int is = seekBar.getProgress();
                        NIot.writeProperty(userDevice.device.getTid(), "TalkVolume", is, propertyData, new OnResult1Listener<PropertyData>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(PropertyData data) {
                                dismissLoading();
                                UtilToast.show(Utils.getApp().getString(R.string.setting_success));
                                FragmentActivity activity = getActivity();
                                if (activity instanceof StreamAct) {
                                    StreamAct streamAct = (StreamAct) getActivity();
                                    // Hands the fragment's own propertyData, the object passed to
                                    // writeProperty, to the host and has the host store and apply
                                    // it; the callback's data argument is not used here.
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
                                // The reply can arrive after the view is destroyed, and then there
                                // is no bar to restore.
                                if (binding == null) return;
                                // 恢复原音量，避免触发监听
                                binding.talkVolumeSeekBar.setOnSeekBarChangeListener(null);
                                binding.talkVolumeSeekBar.setProgress(lastProgress);
                                binding.talkVolumeSeekBar.setOnSeekBarChangeListener(talkVolumeListener);

                                dismissLoading();
                                UtilToast.show(Utils.getApp().getString(R.string.setting_failed));
                                UtilLog.logError(AllSettingSystemFrag.class.getSimpleName(), String.format(Locale.ENGLISH, "writeProperty i : %d , s : %s", i, s));
                            }
                        }, userDevice.device.getTVersion());
                    } else {
                        UtilToast.show(Utils.getApp().getString(R.string.device_share_setting_tips));
                        // No listener detach is needed here because a programmatic setProgress
                        // only reaches onProgressChanged, which does nothing.
                        seekBar.setProgress(lastProgress);
                    }
                }
            }
        };
        // Attached last, after bindSettings has already set the starting progress.
        binding.talkVolumeSeekBar.setOnSeekBarChangeListener(talkVolumeListener);
    }


    /**
     * 绑定设备功能配置
     */
    private void bindSettings() {
        // A null or non-positive func list falls back to the value saved under the tid plus
        // _SHARE_FUNC_LIST. If that is absent too, the mask is 0, every hide flag is clear and
        // digital zoom counts as unsupported.
        long funcList = (propertyData.getFuncList() == null)
                ? 0 : propertyData.getFuncList();
        if (funcList <= 0) {
            funcList = UtilSharedPre.getLong(userDevice.device.getTid() + "_SHARE_FUNC_LIST", 0L);
        }
        boolean isOnTable = (funcList & 0x00008000) != 0L;

        // Each flag is one bit of the mask; for example 0x00280000 sets 0x00080000 and 0x00200000,
        // which hides the flip and talk volume rows and leaves the LED row shown.
        boolean isVideoFilpInvisible = (funcList & 0x00080000) != 0L;   // 是否隐藏翻转设置
        boolean isLedIndicatorInvisible = (funcList & 0x00100000) != 0L;   // 是否隐藏指示灯设置
        boolean isDPTZSupported = (funcList & 0x00020000) != 0L;        // 是否支持数字变焦
        boolean isTalkVolumeInvisible = (funcList & 0x00200000) != 0L;   // 是否隐藏说话音量设置
        boolean isDPTZInvisible = (funcList & 0x00400000) != 0L;        // 是否去掉数字变焦

        // The cloud push row is set up only when csUpload is reported, the device is 4G and
        // getCanBuyCloud is 1; otherwise it keeps its layout visibility and gets no listener.
        if (propertyData.getCsUpload() != null && userDevice.device.is4G() && userDevice.device.getCanBuyCloud() == 1) {
            // 云存储上传,0是关1是开
            binding.scAllSettingCloudPush.setChecked(propertyData.getCsUpload() == 1);
            binding.scAllSettingCloudPush.setVisibility(View.VISIBLE);
            binding.cloudPushTitle.setVisibility(View.VISIBLE);
            binding.cloudPushDesc.setVisibility(View.VISIBLE);
            cloudPushListener = (buttonView, isChecked) -> onCsUploadChanged(buttonView, isChecked);
            binding.scAllSettingCloudPush.setOnCheckedChangeListener(cloudPushListener);
        }

        if (!isVideoFilpInvisible) {
            binding.videoFlipTitle.setVisibility(View.VISIBLE);
            binding.videoFlipDesc.setVisibility(View.VISIBLE);
            binding.scAllSettingFilp.setVisibility(View.VISIBLE);

            // When bit 0x00008000 is set, the same switch is labelled setting_hang_upsise_down
            // instead of setting_video_flip.
            binding.videoFlipTitle.setText(isOnTable ? R.string.setting_hang_upsise_down : R.string.setting_video_flip);

            // 视频翻转, 值为0或1 0表示正常,1表示翻转
            int videoFlip = propertyData.getVideoFlip() == null ? -1 : propertyData.getVideoFlip();
            // A missing value becomes -1, which leaves the switch off just as 0 does.
            boolean isAutoFlip = videoFlip == 1;
            binding.scAllSettingFilp.setChecked(isAutoFlip);
            flipListener = (buttonView, isChecked) -> onVideoFlipChanged(buttonView, isChecked);
            binding.scAllSettingFilp.setOnCheckedChangeListener(flipListener);
        }

        // 抗频闪,值为50或者60,50代表50Hz,60代表60Hz
        int antiFlickerType = propertyData.getAntiFlicker() == null ? -1 : propertyData.getAntiFlicker();
        // Anti-flicker has no visibility gate. Only 60 turns the switch on; 50, or a missing value
        // mapped to -1, leaves it off, and onAntiFlickerChanged sends 60 or 50 back.
        binding.scAllSettingFlicker.setChecked(antiFlickerType == 60);
        flickerListener = (buttonView, isChecked) -> onAntiFlickerChanged(buttonView, isChecked);
        binding.scAllSettingFlicker.setOnCheckedChangeListener(flickerListener);

        if (!isLedIndicatorInvisible) {
            binding.ledTitle.setVisibility(View.VISIBLE);
            binding.ledDesc.setVisibility(View.VISIBLE);
            binding.scAllSettingLed.setVisibility(View.VISIBLE);

            // 工作指示灯
            int workingSwitch = propertyData.getLedIndicator() == null ? -1 : propertyData.getLedIndicator();
            // As with flip, anything other than 1, including a missing value, shows the LED switch
            // off.
            boolean isOpen = workingSwitch == 1;
            binding.scAllSettingLed.setChecked(isOpen);
            ledListener = (buttonView, isChecked) -> onLedChanged(buttonView, isChecked);
            binding.scAllSettingLed.setOnCheckedChangeListener(ledListener);
        }

        if (isTalkVolumeInvisible) {
            binding.talkVolumeSeekBar.setVisibility(View.GONE);
            binding.talkVolumeTitle.setVisibility(View.GONE);
        } else {
            // 说话音量
            int talk = propertyData.getTalkVolume() == null ? -1 : propertyData.getTalkVolume();
            binding.talkVolumeSeekBar.setProgress(talk);
        }

        if (isDPTZSupported && !isDPTZInvisible) {
            // Calibration is offered to the host, to a guest with no authConfig, and to a guest
            // whose authConfig.setting is 1. The null test comes before the setting test, so a
            // null authConfig short-circuits and is never read.
            if ((userDevice.isHost())
                    || (!userDevice.isHost() && userDevice.authConfig == null)
                    || (!userDevice.isHost() && userDevice.authConfig.setting == 1)) {
                binding.zoomCalibrationView.setVisibility(View.VISIBLE);
                binding.zoomCalibrationTitle.setVisibility(View.VISIBLE);
                FragmentActivity activity = getActivity();
                if (activity instanceof StreamAct) {
                    StreamAct streamAct = (StreamAct) getActivity();
                    // The number in the tip is getZoomCalibrationTime divided by 60, so 120 gives
                    // 2; under SplicingAct it is fixed at 2.
                    binding.zoomCalibrationTips.setText(String.format(getString(R.string.zoom_calibration_tips), streamAct.getZoomCalibrationTime() / 60));
                } else if (activity instanceof SplicingAct) {
                    binding.zoomCalibrationTips.setText(String.format(getString(R.string.zoom_calibration_tips), 2));
                }
                binding.zoomCalibrationTips.setVisibility(View.VISIBLE);
                // The activity is captured here; onZoomCalibrationClick acts only for StreamAct,
                // so under SplicingAct a click on these views has no effect.
                View.OnClickListener clickListener = (v) -> onZoomCalibrationClick(activity,v);
                binding.zoomCalibrationView.setOnClickListener(clickListener);
                binding.zoomCalibrationTitle.setOnClickListener(clickListener);
                binding.zoomCalibrationTips.setOnClickListener(clickListener);
            }
        }

        // Reboot is offered when the device reports a devReboot property, or when its TVersion is
        // 2 even without that property.
        if (propertyData.getDevReboot() != null || userDevice.device.getTVersion() == 2) {
            binding.rebootView.setVisibility(View.VISIBLE);
            binding.rebootTitle.setVisibility(View.VISIBLE);
            View.OnClickListener rebootClickListener = (v) -> onRebootClick(v);
            binding.rebootView.setOnClickListener(rebootClickListener);
            binding.rebootTitle.setOnClickListener(rebootClickListener);
        }
    }

    private void onCsUploadChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked picks the value sent, here 1 or 0, and also lets restoreSwitch set the switch
        // back to !isChecked on refusal or failure.
        writeProperty("csUpload", isChecked ? 1 : 0, isChecked, ((MainFragAllSettingSystemBinding) binding).scAllSettingCloudPush);
    }

    private void onVideoFlipChanged(CompoundButton buttonView, boolean isChecked) {
        writeProperty("VideoFlip", isChecked ? 1 : 0, isChecked, ((MainFragAllSettingSystemBinding) binding).scAllSettingFilp);
    }

    private void onAntiFlickerChanged(CompoundButton buttonView, boolean isChecked) {
        writeProperty("AntiFlicker", isChecked ? 60 : 50, isChecked, ((MainFragAllSettingSystemBinding) binding).scAllSettingFlicker);
    }

    private void onLedChanged(CompoundButton buttonView, boolean isChecked) {
        writeProperty("LedIndicator", isChecked ? 1 : 0, isChecked, ((MainFragAllSettingSystemBinding) binding).scAllSettingLed);
    }

    private void onZoomCalibrationClick(Activity activity,@NonNull View v) {
        if (activity instanceof StreamAct) {
            StreamAct streamAct = (StreamAct) getActivity();
            streamAct.startZoomCalibration();
        }
    }

    private void onRebootClick(@NonNull View v) {
        // A null userDevice passes this check and reaches the dialog; only a known non-host is
        // refused.
        if (userDevice != null && !userDevice.isHost()) {
            UtilToast.show(Utils.getApp().getString(R.string.device_share_setting_tips));
        } else {
            showRebootDialog();
        }
    }

    /**
     * 重启弹窗
     */
    private void showRebootDialog() {
        if (rebootDialog == null) {
            rebootDialog = new DialogDes_1(getString(R.string.prompt), getString(R.string.dev_reboot), true);
            rebootDialog.setCountdownText(getString(R.string.ok));
        }
        // The countdown and listeners are set again on each show, so the reused dialog always
        // sends confirm to onRebootConfirmed.
        rebootDialog.setCountdownEnabled(false);
        rebootDialog.setClickListeners(null, (v) -> onRebootConfirmed(v));
        // Skipping show while the dialog is already added avoids adding the same dialog fragment
        // twice, which FragmentManager rejects with an exception.
        if (!rebootDialog.isAdded()) {
            rebootDialog.show(getChildFragmentManager(), AllSettingSystemFrag.class.getName());
        }
    }

    private void onRebootConfirmed(@NonNull View v) {
        rebootDialog.dismiss();
        // Writes dev_reboot as 1; the host activity is told through onDeviceReboot only after the
        // device accepts the write.
        NIot.writeProperty(userDevice.device.getTid(), "dev_reboot", 1, propertyData, new OnResult1Listener<PropertyData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PropertyData data) {
                // The reply can arrive after the fragment's view is gone; returning early then
                // also skips the host notification, the loading dismissal and the toast.
                if (binding == null) {
                    return;
                }

                FragmentActivity activity = getActivity();
                if (activity instanceof StreamAct) {
                    ((StreamAct) getActivity()).onDeviceReboot();
                } else if (activity instanceof SplicingAct) {
                    ((SplicingAct) getActivity()).onDeviceReboot();
                }
                dismissLoading();
                UtilLog.logDebug(AllSettingSystemFrag.class.getSimpleName(), "dev_reboot : " + data.toString());
                UtilToast.show(getString(R.string.dev_rebooting));
            }

            @Override
            public void onError(int i, String s) {
                if (binding == null) return;
                dismissLoading();
                UtilLog.logError(AllSettingSystemFrag.class.getSimpleName(), String.format(Locale.ENGLISH, " dev_reboot onError : %d , s : %s", i, s));
                UtilToast.show(getString(R.string.equipment_other_err));
            }
        }, userDevice.device.getTVersion());
        showLoading();
    }

    /**
     * Reverts a switch to !isChecked, the state before the user's tap, with its listener detached
     * so the revert does not fire another write. The listener to reattach is chosen by view id,
     * and a switch whose id matches none of the four is left with no listener.
     */
    private void restoreSwitch(SwitchCompat switchCompat, boolean isChecked) {
        if (switchCompat != null) {
            switchCompat.setOnCheckedChangeListener(null);
            switchCompat.setChecked(!isChecked);
            if (switchCompat.getId() == R.id.sc_all_setting_filp) {
                switchCompat.setOnCheckedChangeListener(flipListener);
            } else if (switchCompat.getId() == R.id.sc_all_setting_flicker) {
                switchCompat.setOnCheckedChangeListener(flickerListener);
            } else if (switchCompat.getId() == R.id.sc_all_setting_led) {
                switchCompat.setOnCheckedChangeListener(ledListener);
            } else if (switchCompat.getId() == R.id.sc_all_setting_cloud_push) {
                switchCompat.setOnCheckedChangeListener(cloudPushListener);
            }
        }
    }

    private void writeProperty(String propertyName, int value, boolean isChecked, SwitchCompat switchCompat) {
        // Only a known non-host is refused. The switch has already toggled by the time this runs,
        // so it is reverted before returning.
        if (userDevice != null && !userDevice.isHost()) {
            UtilToast.show(Utils.getApp().getString(R.string.device_share_setting_tips));
            restoreSwitch(switchCompat, isChecked);
            return;
        }
        showLoading();
        // The name and value go out with the current snapshot; on success the host gets this same
        // propertyData object.
        NIot.writeProperty(userDevice.device.getTid(), propertyName, value, propertyData, new OnResult1Listener<PropertyData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PropertyData data) {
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
                // The revert comes first: for example, a flip switch the user turned on goes back
                // off if the device rejects VideoFlip set to 1.
                restoreSwitch(switchCompat, isChecked);
                dismissLoading();
                UtilToast.show(Utils.getApp().getString(R.string.setting_failed));
                UtilLog.logError(AllSettingSystemFrag.class.getSimpleName(), String.format(Locale.ENGLISH, "writeProperty i : %d , s : %s", i, s));
            }
        }, userDevice.device.getTVersion());
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading.Builder(getActivity()).setText(getString(R.string.loading)).build();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        // Does nothing when the dialog was never built or is already hidden, so the success and
        // error paths can call it unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Both dialogs are closed before super.onDestroy so that neither outlives the fragment.
        dismissLoading();
        if (rebootDialog != null && rebootDialog.isAdded()) {
            rebootDialog.dismiss();
        }
        super.onDestroy();
    }
}
