/*
 * Shows a bottom-anchored, undimmed dialog that lists quick device settings in a RecyclerView and
 * writes each change the user makes to the device through NIot.writeProperty. Rows come from
 * dataList, which setDataList fills before the view is built. onCreateView reads the shared
 * PropertyData and UserDevice from the host StreamAct or SplicingAct and wires the adapter's
 * button clicks and seek bars. Clicks pass through onChildItemClick and seek changes through
 * changeTalkVolume or changePirSensit. All of them end in writeProperty, which shows a loading
 * dialog, updates the row on success and hands the returned PropertyData back to the host
 * activity.
 */
package libm.cameraapp.main.ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.window.layout.WindowMetricsCalculator;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Locale;

import libm.cameraapp.main.R;
import libm.cameraapp.main.data.DataModuleSetting;
import libm.cameraapp.main.databinding.MasterDialogQuickSettingBinding;
import libm.cameraapp.main.stream.act.SplicingAct;
import libm.cameraapp.main.stream.act.StreamAct;
import libm.cameraapp.main.ui.adapter.QuickSettingAdapter;

import libp.camera.com.ComDialogFragment;
import libp.camera.data.data.UserDevice;
import libp.camera.player.NIot;
import libp.camera.player.data.PropertyData;
import libp.camera.player.listener.OnResult1Listener;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilToast;
import libp.camera.ui.DialogLoading;

public class DialogQuickSetting extends ComDialogFragment {
    private final ArrayList<DataModuleSetting> dataList = new ArrayList<>();
    private QuickSettingAdapter adapter;
    /**
     * Passed unchanged with every NIot.writeProperty call.
     */
    private int requestId;
    private String deviceId;
    /**
     * Taken from the host activity in onCreateView and sent along with each write; it stays null
     * if the host is neither StreamAct nor SplicingAct.
     */
    private PropertyData propertyData;
    /**
     * When this is null, the share checks in the write paths let writes through; only a non-null
     * device whose isHost() is false is blocked.
     */
    private UserDevice userDevice;
    /**
     * Zero means no height was given, and onStart then replaces it with 60% of the screen height.
     */
    private int dialogHeight;
    // true for an instance made by the no-arg constructor; such an instance dismisses itself
    private boolean skipSetup;
    /**
     * Built lazily by showLoading and reused for every later write.
     */
    private DialogLoading loadingDialog;

    /**
     * The no-arg form leaves deviceId and requestId unset, so this instance could not address any
     * device writes.
     */
    public DialogQuickSetting() {
        super(true);
        skipSetup = true;
    }

    public DialogQuickSetting(String deviceId, int requestId, int dialog_height, boolean isFull) {
        super(isFull);
        this.deviceId = deviceId;
        this.requestId = requestId;
        this.dialogHeight = dialog_height;
    }

    @Override
    public void dismiss() {
        // Closes the loading dialog first so it is not left on screen after this fragment goes;
        // dismissAllowingStateLoss lets dismissal happen even after the host has saved its state.
        dismissLoading();
        super.dismissAllowingStateLoss();
    }

    /**
     * Null or empty input is ignored and the previous rows stay. The adapter is built on this same
     * list in onCreateView and nothing here notifies it, so call this before the view is created.
     */
    public void setDataList(ArrayList<DataModuleSetting> allList) {
        if (allList != null && allList.size() > 0) {
            dataList.clear();
            dataList.addAll(allList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TranslateDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.master_dialog_quick_setting, container, false);
        MasterDialogQuickSettingBinding binding = DataBindingUtil.bind(view);
        // A failed bind or a no-arg instance gets the bare view back without setup; dismiss is
        // only called once the fragment is attached to an activity.
        if (binding == null || skipSetup) {
            if (isAdded()) {
                dismiss();
            }
            return view;
        }
        if (getActivity() instanceof StreamAct) {
            propertyData = ((StreamAct) getActivity()).getPropertyData();
            userDevice = ((StreamAct) getActivity()).getUserDevice();
        } else if (getActivity() instanceof SplicingAct) {
            propertyData = ((SplicingAct) getActivity()).getPropertyData();
            userDevice = ((SplicingAct) getActivity()).getUserDevice();
        }
        // The adapter is kept across view recreation, so its click and seek listeners are
        // registered only once.
        if (adapter == null) {
            adapter = new QuickSettingAdapter(dataList);
            adapter.addChildClickViewIds(R.id.tv_rv_stream_setting_1, R.id.tv_rv_stream_setting_2, R.id.tv_rv_stream_setting_3);
            adapter.setOnItemChildClickListener(this::onChildItemClick);
            adapter.setSeekListeners(this::changeTalkVolume, this::changePirSensit);
        }
        binding.rvQuickSetting.setLayoutManager(new LinearLayoutManager(Utils.getApp().getApplicationContext()));
        binding.rvQuickSetting.setAdapter(adapter);
        return view;
    }

    /**
     * Toggles the push flag named by prop: pirPostCfg reads param_1 and keyPostCfg reads param_2.
     * A current value of 1 gives 0 and anything else gives 1, so param_1 = 0 or 2 both give 1. Any
     * other prop gives 0.
     */
    private int resolveParamValue(DataModuleSetting data, String prop) {
        if (prop.equalsIgnoreCase("pirPostCfg")) {
            return data.param_1 != 1 ? 1 : 0;
        }
        if (prop.equalsIgnoreCase("keyPostCfg")) {
            return data.param_2 != 1 ? 1 : 0;
        }
        return 0;
    }

    /**
     * Returns false with a toast and no write for a shared, non-host device; true only means a
     * write was started, which can still fail in writeProperty's callback.
     */
    private boolean changeTalkVolume(DataModuleSetting data, int progress, int position) {
        if (userDevice != null && !userDevice.isHost()) {
            UtilToast.show(Utils.getApp().getString(R.string.device_share_setting_tips));
            return false;
        }
        writeProperty("TalkVolume", progress, data, position);
        return true;
    }

    /**
     * Same gate as changeTalkVolume, but writes the seek progress to PirSensit.
     */
    private boolean changePirSensit(DataModuleSetting data, int progress, int position) {
        if (userDevice != null && !userDevice.isHost()) {
            UtilToast.show(Utils.getApp().getString(R.string.device_share_setting_tips));
            return false;
        }
        writeProperty("PirSensit", progress, data, position);
        return true;
    }

    private void onChildItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks up the row by the clicked position in the adapter's data, which is built on
        // dataList.
        DataModuleSetting data = (DataModuleSetting) this.adapter.getData().get(position);

        // The property name is chosen by matching the row's mode label against localized strings;
        // a mode with no match, such as push, leaves it empty unless a branch below sets it.
        String prop = "";
        if (data.getMode().equals(getString(R.string.setting_led))) {
            prop = "LedIndicator";
        } else if (data.getMode().equals(getString(R.string.setting_video_flip))
                || data.getMode().equals(getString(R.string.setting_hang_upsise_down))) {
            prop = "VideoFlip";
        } else if (data.getMode().equals(getString(R.string.setting_all_time))) {
            prop = "allDayRecord";
        } else if (data.getMode().equals(getString(R.string.setting_anti_flicker))) {
            prop = "AntiFlicker";
        } else if (data.getMode().equals(getString(R.string.setting_push_low_power))) {
            prop = "lowpowerPostCfg";
        } else if (data.getMode().equals(getString(R.string.setting_person_track))) {
            prop = "smdActive";
        } else if (data.getMode().equals(getString(R.string.setting_human_indicator))) {
            prop = "humanIndicator";
        }

        int property_value = 0;
        // Button 2 means off for the on/off modes and 60 for anti-flicker, and it toggles one push
        // flag; button 1 below means on and 50, and it toggles the other push flag.
        if (view.getId() == R.id.tv_rv_stream_setting_2) {
            if ((data.getMode().equals(getString(R.string.setting_led))
                    || data.getMode().equals(getString(R.string.setting_video_flip))
                    || data.getMode().equals(getString(R.string.setting_hang_upsise_down))
                    || data.getMode().equals(getString(R.string.setting_all_time))
                    || data.getMode().equals(getString(R.string.setting_push_low_power))
                    || data.getMode().equals(getString(R.string.setting_person_track))
                    || data.getMode().equals(getString(R.string.setting_human_indicator))
            ) && data.param_1 == 0) {
                // The setting is already off, so nothing is written. For example, an LED row with
                // param_1 = 0 returns here, while one with param_1 = 1 goes on to write
                // LedIndicator = 0.
                return;
            }
            if (data.getMode().equals(getString(R.string.setting_anti_flicker))) {
                if (data.param_1 == 60) {
                    return;
                }
                property_value = 60;
            }
            if (data.getMode().equals(getString(R.string.setting_push))) {
                // When the view has a tag, the tag names the push property; otherwise the second
                // button defaults to keyPostCfg.
                prop = view.getTag() == null ? "keyPostCfg" : ((String) view.getTag());
                property_value = resolveParamValue(data, prop);
            }
        } else if (view.getId() == R.id.tv_rv_stream_setting_1) {
            if (data.getMode().equals(getString(R.string.setting_led))
                    || data.getMode().equals(getString(R.string.setting_video_flip))
                    || data.getMode().equals(getString(R.string.setting_hang_upsise_down))
                    || data.getMode().equals(getString(R.string.setting_all_time))
                    || data.getMode().equals(getString(R.string.setting_push_low_power))
                    || data.getMode().equals(getString(R.string.setting_person_track))
                    || data.getMode().equals(getString(R.string.setting_human_indicator))) {
                // The setting is already on, so nothing is written; otherwise property_value
                // becomes 1.
                if (data.param_1 == 1) {
                    return;
                }
                property_value = 1;
            }
            if (data.getMode().equals(getString(R.string.setting_anti_flicker))) {
                if (data.param_1 == 50) {
                    return;
                }
                property_value = 50;
            }
            if (data.getMode().equals(getString(R.string.setting_push))) {
                // With no tag, the first button defaults to pirPostCfg, whose current value is
                // read from param_1.
                prop = view.getTag() == null ? "pirPostCfg" : ((String) view.getTag());
                property_value = resolveParamValue(data, prop);
            }
        }

        // Every click that did not return early ends in a write of the chosen prop and value.
        writeProperty(prop, property_value, data, position);
    }

    private void showLoading() {
        if (loadingDialog == null) {
            // Not cancelable, so the user cannot close the spinner while a write is in flight;
            // writeProperty's callbacks and dismiss close it.
            loadingDialog = new DialogLoading.Builder(getActivity())
                    .setText(getString(R.string.loading))
                    .setCancelable(false)
                    .build();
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

    /**
     * Repeats the host check because button clicks reach this method directly, without passing the
     * seek-bar gate.
     */
    private void writeProperty(String prop, int property_value, DataModuleSetting data, final int position) {
        if (userDevice != null && !userDevice.isHost()) {
            UtilToast.show(Utils.getApp().getString(R.string.device_share_setting_tips));
            return;
        }
        showLoading();
        NIot.writeProperty(deviceId, prop, property_value, propertyData, new OnResult1Listener<PropertyData>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(PropertyData propertyData) {
                // Which field of the reply is set decides where the value is stored. Any of these
                // fields goes to param_1, and keyPostCfg alone goes to param_2, matching where
                // resolveParamValue reads each push flag.
                if (propertyData.getLedIndicator() != null ||
                        propertyData.getVideoFlip() != null ||
                        propertyData.getAllDayRecord() != null ||
                        propertyData.getAntiFlicker() != null ||
                        propertyData.getTalkVolume() != null ||
                        propertyData.getPirSensit() != null ||
                        propertyData.getPirPostCfg() != null ||
                        propertyData.getLowpowerPostCfg() != null ||
                        propertyData.getSmdActive() != null ||
                        propertyData.getHumanIndicator() != null
                ) {
                    data.param_1 = property_value;
                } else if (propertyData.getKeyPostCfg() != null) {
                    data.param_2 = property_value;
                }
                dismissLoading();
                // Turning all-day recording on gets its own message; every other success uses the
                // generic one.
                if (propertyData.getAllDayRecord() != null && property_value == 1) {
                    UtilToast.show(getString(R.string.setting_all_day_success));
                } else {
                    UtilToast.show(getString(R.string.setting_success));
                }
                // Redraws only the changed row, then passes the reply to the host so the host's
                // own state follows the device.
                adapter.notifyItemChanged(position);
                if (getActivity() instanceof StreamAct) {
                    ((StreamAct) DialogQuickSetting.this.getActivity()).applyPropertyData(propertyData);
                } else if (getActivity() instanceof SplicingAct) {
                    ((SplicingAct) DialogQuickSetting.this.getActivity()).applyQuickPropertyData(propertyData);
                }
            }

            @Override
            public void onError(int i, String s) {
                dismissLoading();
                UtilToast.show(getString(R.string.setting_failed));
                // Locale.ENGLISH keeps the number formatting of the log line the same on every
                // device locale.
                UtilLog.logError(DialogQuickSetting.class.getSimpleName(), String.format(Locale.ENGLISH, "writeProperty i : %d , s : %s", i, s));
            }
        }, requestId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // For example, a 2000 px screen gives 1200 px; a height passed to the constructor is kept.
        if (dialogHeight == 0) {
            dialogHeight = (int) (ScreenUtils.getScreenHeight() * 0.6);
        }
        WindowManager.LayoutParams layoutParams;
        Dialog dialog = getDialog();
        layoutParams = dialog.getWindow().getAttributes();
        // Zero removes the dimming behind the dialog, so the view underneath stays fully visible.
        layoutParams.dimAmount = 0;
        // Width follows the activity's current window bounds rather than the physical screen, so
        // resized or split windows are respected.
        Rect size = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(getActivity()).getBounds();
        dialog.getWindow().setLayout(size.width(), dialogHeight);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Writes back the attributes so the changed dimAmount reaches the window.
        dialog.getWindow().setAttributes(layoutParams);
    }

}
