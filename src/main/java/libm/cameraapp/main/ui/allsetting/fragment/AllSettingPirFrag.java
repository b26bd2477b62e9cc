/*
 * Shows and edits a camera's sensitivity level and, when the device supports it, its person-track
 * and human-indicator switches, on a settings screen hosted by either StreamAct or SplicingAct.
 * initViews takes PropertyData and UserDevice from the host, then refreshSettings picks the
 * visible rows and labels from the funcList bit mask and fills them from stored values. Each user
 * change goes to the device through NIot.writeProperty behind a non-cancelable loading dialog. On
 * success, propertyData is handed back to the host activity to set and apply. On failure, the
 * control is put back without firing its listener, so the revert sends no second write.
 */
package libm.cameraapp.main.ui.allsetting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MainFragAllSettingPirBinding;
import libm.cameraapp.main.stream.act.DetectionGuideAct;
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

public class AllSettingPirFrag extends ComBindFrag<MainFragAllSettingPirBinding> {

    private UserDevice userDevice;
    private DialogLoading loadingDialog;
    /**
     * Obtained from the host activity in initViews, passed to every write, and given back to the
     * host through setPropertyData after each successful write.
     */
    private PropertyData propertyData;
    /**
     * Kept in a field so the error path can reattach it after detaching it for a silent revert.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener;

    /**
     * Both switch listeners stay null until refreshSettings shows the matching row; restoreSwitch
     * reattaches them after a revert.
     */
    private CompoundButton.OnCheckedChangeListener smdActiveListener;
    private CompoundButton.OnCheckedChangeListener humanIndicatorListener;

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.main_frag_all_setting_pir;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Only these two hosts supply the device data, and refreshSettings reads both fields, so
        // they must be set before that call.
        if (getActivity() instanceof StreamAct) {
            StreamAct streamAct = (StreamAct) getActivity();

            propertyData = streamAct.getPropertyData();
            userDevice = streamAct.getUserDevice();
        } else if (getActivity() instanceof SplicingAct) {
            SplicingAct splicingAct = (SplicingAct) getActivity();

            propertyData = splicingAct.getPropertyData();
            userDevice = splicingAct.getUserDevice();
        }

        // Inside refreshSettings, each switch is checked before its listener is attached, so
        // setting the initial states sends no writes.
        refreshSettings();

        seekBarListener = new SeekBar.OnSeekBarChangeListener() {

            // progress at the start of the last touch, restored when writing fails
            private int progress = -1;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Saves the level at the start of the drag, to compare against and to restore.
                progress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int old = progress;

                // A drag that ends on the level it started from sends nothing.
                if (old != seekBar.getProgress()) {

                    // A user who is not the device's host may not change settings; the bar snaps
                    // back to the start-of-drag level. A null userDevice skips this check.
                    if (userDevice != null && !userDevice.isHost()) {
                        String s = Utils.getApp().getString(R.string.device_share_setting_tips);
                        UtilToast.show(s);

                        seekBar.setProgress(old);
                        return;
                    }

                    showLoading();

                    // The bar's progress is sent as the PirSensit value unchanged.
                    int level = seekBar.getProgress();

                    NIot.writeProperty(userDevice.device.getTid(), "PirSensit", level, propertyData, new OnResult1Listener<PropertyData>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(PropertyData data) {

                            // Labels and image update only once the device confirms, reading the
                            // bar's progress again at that moment.
                            updateSensitivityUi(seekBar.getProgress());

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
                            // The callback can arrive after the fragment's view is gone. With
                            // binding null there is nothing to revert or dismiss.
                            if (binding == null) return;

                            // The listener is detached around the revert so the programmatic
                            // setProgress reaches no listener.
                            binding.sbAllSettingPir.setOnSeekBarChangeListener(null);
                            // progress is the listener's start-of-drag field. For example, a drag
                            // from 2 to 3 that fails puts the bar back at 2.
                            binding.sbAllSettingPir.setProgress(progress);
                            binding.sbAllSettingPir.setOnSeekBarChangeListener(seekBarListener);

                            dismissLoading();

                            UtilToast.show(Utils.getApp().getString(R.string.setting_failed));

                            UtilLog.logError(AllSettingPirFrag.class.getSimpleName(), String.format(Locale.ENGLISH,
                                    "writeProperty i : %d , s : %s", i, s));
                        }
                    }, userDevice.device.getTVersion());

                }
            }
        };

        binding.sbAllSettingPir.setOnSeekBarChangeListener(seekBarListener);

        // The title and the help icon both open the same detection guide.
        binding.tvAllSettingPirTitle.setOnClickListener(this::onPirTitleClick);
        binding.ivAllSettingPirHelp.setOnClickListener(this::onHelpButtonClick);
    }

    private void onPirTitleClick(View view) {
        openDetectionGuide();
    }

    private void onHelpButtonClick(View view) {
        openDetectionGuide();
    }

    private void onSmdActiveChanged(CompoundButton compoundButton, boolean isSwitch) {
        // Maps the new checked state to 1 or 0. It passes that state on so a failure can set the
        // opposite one.
        writeProperty("smdActive", isSwitch ? 1 : 0, isSwitch, binding.scAllSettingPersonTrack);
    }

    private void onHumanIndicatorChanged(CompoundButton compoundButton, boolean isSwitch) {
        writeProperty("humanIndicator", isSwitch ? 1 : 0, isSwitch, binding.scAllSettingPirHumanIndicator);
    }

    /**
     * isSwitch is the state the user just chose, so setting !isSwitch undoes the toggle. The
     * matching listener is picked by view id, and a switch with any other id is left with no
     * listener.
     */
    private void restoreSwitch(SwitchCompat switchCompat, boolean isSwitch) {
        if (switchCompat != null) {

            switchCompat.setOnCheckedChangeListener(null);
            switchCompat.setChecked(!isSwitch);

            if (switchCompat.getId() == R.id.sc_all_setting_person_track) {
                switchCompat.setOnCheckedChangeListener(smdActiveListener);
            } else if (switchCompat.getId() == R.id.sc_all_setting_pir_human_indicator) {
                switchCompat.setOnCheckedChangeListener(humanIndicatorListener);
            }
        }
    }

    private void refreshSettings() {
        long funcList = 0;

        // A null funcList is treated as 0, so it falls through to the stored copy below.
        if (propertyData.getFuncList() == null) {
            funcList = 0;
        } else {
            funcList = propertyData.getFuncList();
        }

        // A zero or negative mask is replaced by the value saved under the device tid plus
        // "_SHARE_FUNC_LIST". Its default of 0 leaves every flag false and every optional row
        // hidden.
        if (funcList <= 0) {
            funcList = UtilSharedPre.getLong(userDevice.device.getTid() + "_SHARE_FUNC_LIST", 0L);
        }

        // Example: a funcList of 0x4040 sets both isPir and isHuman, so the person-track row shows
        // and the PIR labels are used.
        boolean isPir = (funcList & 0x40L) != 0;
        boolean isHuman = (funcList & 0x4000L) != 0;

        if (isHuman) {
            binding.rlAllSettingPersonTrack.setVisibility(View.VISIBLE);
            binding.scAllSettingPersonTrack.setVisibility(View.VISIBLE);
            // A missing smdActive becomes -1, which shows the switch unchecked.
            int smdActive = propertyData.getSmdActive() == null ? -1 : propertyData.getSmdActive();
            binding.scAllSettingPersonTrack.setChecked(smdActive == 1);
            smdActiveListener = (compoundButton, isSwitch) -> onSmdActiveChanged(compoundButton, isSwitch);
            binding.scAllSettingPersonTrack.setOnCheckedChangeListener(smdActiveListener);


            // 人形检测灯控; the 0x1000000 bit hides this switch
            if (propertyData.getHumanIndicator() != null && (funcList & 0x1000000L) == 0) {
                binding.rlAllSettingPirHumanIndicator.setVisibility(View.VISIBLE);
                binding.scAllSettingPirHumanIndicator.setVisibility(View.VISIBLE);
                int humanIndicator = propertyData.getHumanIndicator() == null ? -1 : propertyData.getHumanIndicator();
                binding.scAllSettingPirHumanIndicator.setChecked(humanIndicator == 1);
                humanIndicatorListener = (compoundButton, isSwitch) -> onHumanIndicatorChanged(compoundButton, isSwitch);
                binding.scAllSettingPirHumanIndicator.setOnCheckedChangeListener(humanIndicatorListener);
            }
        }

        // isPir wins over isHuman for the labels. With neither bit set, the layout's own texts
        // remain.
        if (isPir) {
            binding.tvAllSettingPirTitle.setText(R.string.setting_pir);
            binding.tvAllSettingPirLow.setText(R.string.near);
            binding.tvAllSettingPirHigh.setText(R.string.far);
        } else if (isHuman) {
            binding.tvAllSettingPirTitle.setText(R.string.setting_pir_human);
            binding.tvAllSettingPirLow.setText(R.string.low);
            binding.tvAllSettingPirHigh.setText(R.string.high);
        }

        // A missing sensitivity becomes -1. Then no label is highlighted and the image is left as
        // it was.
        int pirSensit = propertyData.getPirSensit() != null ? propertyData.getPirSensit() : -1;
        binding.sbAllSettingPir.setProgress(pirSensit);
        updateSensitivityUi(pirSensit);
    }

    /**
     * Highlights the one label matching level 3, 2, 1 or 0 in colorPrimaryDark and greys the rest
     * with color99. It also picks the matching mip_pir image. Any other level greys all four
     * labels and keeps the current image.
     */
    private void updateSensitivityUi(int level) {
        binding.tvAllSettingPirHigh.setTextColor(ResourcesCompat.getColor(getResources(), level == 3 ? R.color.colorPrimaryDark : R.color.color99, null));
        binding.tvAllSettingPirMiddle.setTextColor(ResourcesCompat.getColor(getResources(), level == 2 ? R.color.colorPrimaryDark : R.color.color99, null));
        binding.tvAllSettingPirLow.setTextColor(ResourcesCompat.getColor(getResources(), level == 1 ? R.color.colorPrimaryDark : R.color.color99, null));
        binding.tvAllSettingPirOff.setTextColor(ResourcesCompat.getColor(getResources(), level == 0 ? R.color.colorPrimaryDark : R.color.color99, null));

        if (level == 0) {
            binding.ivAllSettingPir.setImageResource(R.mipmap.mip_pir_0);
        } else if (level == 1) {
            binding.ivAllSettingPir.setImageResource(R.mipmap.mip_pir_1);
        } else if (level == 2) {
            binding.ivAllSettingPir.setImageResource(R.mipmap.mip_pir_2);
        } else if (level == 3) {
            binding.ivAllSettingPir.setImageResource(R.mipmap.mip_pir_3);
        }
    }

    private void openDetectionGuide() {
        // The host's preview is stopped before the guide activity opens over it.
        stopActivityPreview();

        Intent intent = new Intent(getActivity(), DetectionGuideAct.class);
        startActivity(intent);
        // Overrides the transition so the guide slides in from the right while the current screen
        // stays still.
        getActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
    }

    private void stopActivityPreview() {
        FragmentActivity activity = getActivity();

        if (activity instanceof StreamAct) {
            ((StreamAct) getActivity()).stopPreview();
        } else if (activity instanceof SplicingAct) {
            ((SplicingAct) getActivity()).stopPreview();
        }
    }

    /**
     * tag is the device property name and status the value to write. On a non-host user or a
     * failed write, switchCompat is reverted to the opposite of isSwitch.
     */
    private void writeProperty(String tag, int status, boolean isSwitch, SwitchCompat switchCompat) {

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

                // Reverts before closing the dialog, so the switch is back to its old state when
                // the user sees the result.
                restoreSwitch(switchCompat, isSwitch);

                dismissLoading();

                UtilToast.show(Utils.getApp().getString(R.string.setting_failed));

                UtilLog.logError(AllSettingPirFrag.class.getSimpleName(), String.format(Locale.ENGLISH,
                        "writeProperty i : %d , s : %s", i, s));
            }
        }, userDevice.device.getTVersion());
    }

    /**
     * The dialog is built once on first use and reused. Being non-cancelable, it can't be
     * dismissed while a write is pending, and the isShowing check stops a second show.
     */
    private void showLoading() {

        if (loadingDialog == null) {
            DialogLoading.Builder builder = new DialogLoading.Builder(getActivity())
                    .setText(getString(R.string.loading))
                    .setCancelable(false);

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
        // Closes a dialog still open from a pending write so it doesn't outlive the fragment.
        dismissLoading();

        super.onDestroy();
    }
}
