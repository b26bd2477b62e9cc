/*
 * Shows and changes a camera device's alarm mode, which the device keeps as one slMode value that
 * holds both a mode (0 to 5) and that mode's setting. initViews takes the device and its
 * PropertyData from the host StreamAct or SplicingAct. It then calls loadSettings to set up and
 * check the controls from the current value and feature bits, and only after that attaches the
 * listeners. Each switch or seek bar change builds a new slMode value and goes through sendMode,
 * which writes it with NIot. On success, sendMode updates the layout through showModePanel and
 * caches per-mode settings in shared preferences keyed by the device tid; when a write is refused
 * or fails, the control is put back without firing its listener.
 */
package libm.cameraapp.main.ui.allsetting.fragment;

import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintSet;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MainFragAllSettingAlarmBinding;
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
 * Every handler below reads binding, device and propertyData, so initViews must have filled them
 * before any control can fire.
 */
public class AllSettingAlarmFrag extends ComBindFrag<MainFragAllSettingAlarmBinding> {

    /**
     * The device from the host activity: its tid starts every shared-preference key here, and
     * isHost() decides whether sendMode may write.
     */
    private UserDevice device;
    /**
     * The device's current properties, which supply slMode and funcList; it is passed to
     * NIot.writeProperty and handed back to the host activity after a successful write.
     */
    private PropertyData propertyData;
    /**
     * Built on the first showLoading and reused; it is dismissed after each write result and in
     * onDestroy.
     */
    private DialogLoading loadingDialog;
    /**
     * Kept in fields so code that changes a switch silently (detach, setChecked, reattach) can put
     * the same listener back.
     */
    private CompoundButton.OnCheckedChangeListener modeZeroListener, modeOneListener, modeOneSubListener, modeOneAltListener, modeTwoListener, modeTwoSubListener, modeThreeListener, modeThreeSubListener, modeFourListener, modeFiveListener;
    /**
     * Kept so revertSwitch can reattach it after restoring the seek bar position without
     * triggering a write.
     */
    private SeekBar.OnSeekBarChangeListener progressListener;
    /**
     * Cloned from layoutAlarm in initViews after loadSettings, so it starts from the visibilities
     * loadSettings chose; showModePanel edits and reapplies it.
     */
    private ConstraintSet constraintSet = null;
    /**
     * Set from funcList bit 0x2000000 in loadSettings; it hides mode one's sub switch and makes
     * mode one send 0x11.
     */
    private boolean isRestricted;

    /**
     * Runs after a mode switch's write succeeds. It shows only the chosen mode's sub controls and
     * locks the chosen switch by making it unclickable, while the other switches stay clickable.
     * It silently unchecks the other mode switches and refreshes the chosen mode's sub controls
     * from the cached settings. Example: with mode 2 and a cached low_2 of 0, the seek bar and
     * mode one rows are hidden and switchModeTwoSub is shown and checked.
     */
    private void showModePanel(int mode) {
        constraintSet.setVisibility(binding.seekBarModeZero.getId(), mode == 0 ? View.VISIBLE : View.GONE);
        constraintSet.setVisibility(binding.seekBarTitle.getId(), mode == 0 ? View.VISIBLE : View.GONE);
        constraintSet.setVisibility(binding.seekBarMinLabel.getId(), mode == 0 ? View.VISIBLE : View.GONE);
        constraintSet.setVisibility(binding.seekBarMaxLabel.getId(), mode == 0 ? View.VISIBLE : View.GONE);

        constraintSet.setVisibility(binding.switchModeOneSub.getId(), !isRestricted && mode == 1 ? View.VISIBLE : View.GONE);
        constraintSet.setVisibility(binding.modeOneSubTitle.getId(), !isRestricted && mode == 1 ? View.VISIBLE : View.GONE);
        constraintSet.setVisibility(binding.modeOneSubDivider.getId(), !isRestricted && mode == 1 ? View.VISIBLE : View.GONE);
        constraintSet.setVisibility(binding.switchModeOneAlt.getId(), mode == 1 ? View.VISIBLE : View.GONE);
        constraintSet.setVisibility(binding.modeOneAltTitle.getId(), mode == 1 ? View.VISIBLE : View.GONE);
        constraintSet.setVisibility(binding.modeOneAltDivider.getId(), mode == 1 ? View.VISIBLE : View.GONE);

        constraintSet.setVisibility(binding.switchModeTwoSub.getId(), mode == 2 ? View.VISIBLE : View.GONE);

        constraintSet.setVisibility(binding.switchModeThreeSub.getId(), mode == 3 ? View.VISIBLE : View.GONE);

        // Starting the delayed transition before applyTo animates the visibility change instead of
        // letting it jump.
        TransitionManager.beginDelayedTransition(binding.layoutAlarm);
        constraintSet.applyTo(binding.layoutAlarm);

        // The active mode's switch can't be tapped, so it can't be turned off directly; it is only
        // cleared when another mode's write succeeds.
        binding.switchModeZero.setClickable(mode != 0);
        binding.switchModeOne.setClickable(mode != 1);
        binding.switchModeTwo.setClickable(mode != 2);
        binding.switchModeThree.setClickable(mode != 3);
        binding.switchModeFour.setClickable(mode != 4);
        binding.switchModeFive.setClickable(mode != 5);


        if (mode != 0) {
            // The listener is detached around setChecked so that clearing the switch does not
            // reach sendMode and send another write.
            binding.switchModeZero.setOnCheckedChangeListener(null);
            binding.switchModeZero.setChecked(false);
            binding.switchModeZero.setOnCheckedChangeListener(modeZeroListener);
        } else {
            // low_0 caches the value that was sent, and positions 0 and 1 are swapped relative to
            // it: cached 0 shows at position 1, cached 1 at position 0, and cached 5 at position
            // 5.
            int low0 = UtilSharedPre.getInt(device.device.getTid() + "_slMode_low_0", 0);
            if (low0 == 0) {
                binding.seekBarModeZero.setProgress(1);
            } else if (low0 == 1) {
                binding.seekBarModeZero.setProgress(0);
            } else {
                binding.seekBarModeZero.setProgress(low0);
            }
        }

        if (mode != 1) {
            binding.switchModeOne.setOnCheckedChangeListener(null);
            binding.switchModeOne.setChecked(false);
            binding.switchModeOne.setOnCheckedChangeListener(modeOneListener);
        } else {
            int low1 = UtilSharedPre.getInt(device.device.getTid() + "_slMode_low_1", 0);
            // Sub and alt form a pair: a cached 0 checks sub, a cached 1 checks alt.
            binding.switchModeOneSub.setChecked(low1 == 0);
            binding.switchModeOneAlt.setChecked(low1 == 1);
        }

        if (mode != 2) {
            binding.switchModeTwo.setOnCheckedChangeListener(null);
            binding.switchModeTwo.setChecked(false);
            binding.switchModeTwo.setOnCheckedChangeListener(modeTwoListener);
        } else {
            // A cached 0 means the sub switch is on (sent as 0x20) and 1 means it is off (0x21).
            int low2 = UtilSharedPre.getInt(device.device.getTid() + "_slMode_low_2", 0);
            binding.switchModeTwoSub.setChecked(low2 == 0);
        }

        if (mode != 3) {
            binding.switchModeThree.setOnCheckedChangeListener(null);
            binding.switchModeThree.setChecked(false);
            binding.switchModeThree.setOnCheckedChangeListener(modeThreeListener);
        } else {
            int low3 = UtilSharedPre.getInt(device.device.getTid() + "_slMode_low_3", 0);
            binding.switchModeThreeSub.setChecked(low3 == 0);
        }

        // Modes four and five have no sub controls, so only the clearing branch exists for them.
        if (mode != 4) {
            binding.switchModeFour.setOnCheckedChangeListener(null);
            binding.switchModeFour.setChecked(false);
            binding.switchModeFour.setOnCheckedChangeListener(modeFourListener);
        }

        if (mode != 5) {
            binding.switchModeFive.setOnCheckedChangeListener(null);
            binding.switchModeFive.setChecked(false);
            binding.switchModeFive.setOnCheckedChangeListener(modeFiveListener);
        }
    }

    /**
     * Dismisses only when the dialog exists and is showing, so it can run after every result and
     * again in onDestroy.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

    }

    /**
     * Choosing mode zero again sends the cached low_0 value, whose high nibble is zero; for
     * example, a cached 3 sends slMode 0x03. Passing -1 as progress marks this as a mode switch,
     * so sendMode refuses to turn it off.
     */
    private void onModeZeroChecked(CompoundButton v, boolean isOn) {
        int low0 = UtilSharedPre.getInt(device.device.getTid() + "_slMode_low_0", 0);
        sendMode(low0, isOn, binding.switchModeZero, -1);
    }

    /**
     * The value is 0x10 plus the cached setting, which gives 0x10 or 0x11; on a restricted device
     * it is 0x11 whatever is cached.
     */
    private void onModeOneChecked(CompoundButton v, boolean isOn) {

        int low1 = UtilSharedPre.getInt(device.device.getTid() + "_slMode_low_1", 0);
        if (isRestricted) {
            low1 = 0x11;
        } else {
            low1 += 0x10;
        }
        sendMode(low1, isOn, binding.switchModeOne, -1);
    }

    /**
     * Sub and alt each send a fixed value; because progress is -1, unchecking either one is
     * refused and the switch is put back on.
     */
    private void onModeOneSubChecked(CompoundButton v, boolean isOn) {
        sendMode(0x10, isOn, binding.switchModeOneSub, -1);
    }

    private void onModeOneAltChecked(CompoundButton v, boolean isOn) {
        sendMode(0x11, isOn, binding.switchModeOneAlt, -1);
    }

    /**
     * Same pattern as mode one: 0x20 plus the cached low_2, so a cached 1 sends 0x21.
     */
    private void onModeTwoChecked(CompoundButton v, boolean isOn) {
        int low2 = UtilSharedPre.getInt(device.device.getTid() + "_slMode_low_2", 0);
        sendMode(0x20 + low2, isOn, binding.switchModeTwo, -1);
    }

    /**
     * Unlike the mode switches, this passes progress 0, so sendMode lets it turn off: turning it
     * on sends 0x20 and turning it off sends 0x21.
     */
    private void onModeTwoSubChecked(CompoundButton v, boolean isOn) {
        sendMode(0x20 + (!isOn ? 1 : 0), isOn, binding.switchModeTwoSub, 0);
    }

    private void onModeThreeChecked(CompoundButton v, boolean isOn) {
        int low3 = UtilSharedPre.getInt(device.device.getTid() + "_slMode_low_3", 0);
        sendMode(0x30 + low3, isOn, binding.switchModeThree, -1);
    }

    /**
     * Same as the mode two sub switch, sending 0x30 when turned on and 0x31 when turned off.
     */
    private void onModeThreeSubChecked(CompoundButton v, boolean isOn) {
        sendMode(0x30 + (!isOn ? 1 : 0), isOn, binding.switchModeThreeSub, 0);
    }

    /**
     * Modes four and five carry no setting, so their low nibble is 0 and they send 0x40 and 0x50.
     */
    private void onModeFourChecked(CompoundButton v, boolean isOn) {
        sendMode(0x40 + 0, isOn, binding.switchModeFour, -1);
    }

    private void onModeFiveChecked(CompoundButton v, boolean isOn) {
        sendMode(0x50 + 0, isOn, binding.switchModeFive, -1);
    }

    // Restores the switch (or the seek bar when c is null) without firing its listener.
    private void revertSwitch(CompoundButton c, boolean isOn, int progress) {
        if (c != null) {
            c.setOnCheckedChangeListener(null);
            // Sets the state the control had before the change that started the write.
            c.setChecked(!isOn);

            // The listener to reattach is chosen by comparing c with each binding switch; a
            // CompoundButton not listed here is left with no listener.
            if (c == binding.switchModeZero) {
                c.setOnCheckedChangeListener(modeZeroListener);
            } else if (c == binding.switchModeOne) {
                c.setOnCheckedChangeListener(modeOneListener);
            } else if (c == binding.switchModeOneSub) {
                c.setOnCheckedChangeListener(modeOneSubListener);
            } else if (c == binding.switchModeOneAlt) {
                c.setOnCheckedChangeListener(modeOneAltListener);
            } else if (c == binding.switchModeTwo) {
                c.setOnCheckedChangeListener(modeTwoListener);
            } else if (c == binding.switchModeTwoSub) {
                c.setOnCheckedChangeListener(modeTwoSubListener);
            } else if (c == binding.switchModeThree) {
                c.setOnCheckedChangeListener(modeThreeListener);
            } else if (c == binding.switchModeThreeSub) {
                c.setOnCheckedChangeListener(modeThreeSubListener);
            } else if (c == binding.switchModeFour) {
                c.setOnCheckedChangeListener(modeFourListener);
            } else if (c == binding.switchModeFive) {
                c.setOnCheckedChangeListener(modeFiveListener);
            }
        } else {
            // The seek bar returns to progress, the position it held when the drag began, with its
            // listener detached so that no second write is sent.
            binding.seekBarModeZero.setOnSeekBarChangeListener(null);
            binding.seekBarModeZero.setProgress(progress);
            binding.seekBarModeZero.setOnSeekBarChangeListener(progressListener);
        }
    }

    /**
     * Runs once from initViews before any listener is attached, so its setChecked and setProgress
     * calls send nothing. It first fills the sub controls from the cached settings. If the
     * isSupport_F bit is set, it overrides them from the device's current slMode. With only
     * isSupport_IRE set, the mode switches are hidden and the seek bar is shown; with neither bit
     * set, the controls keep the layout defaults plus the cached values.
     */
    private void loadSettings() {
        int low0 = UtilSharedPre.getInt(device.device.getTid() + "_slMode_low_0", 0);
        if (low0 == 0) {
            binding.seekBarModeZero.setProgress(1);
        } else if (low0 == 1) {
            binding.seekBarModeZero.setProgress(0);
        } else {
            binding.seekBarModeZero.setProgress(low0);
        }

        int low1 = UtilSharedPre.getInt(device.device.getTid() + "_slMode_low_1", 0);
        binding.switchModeOneSub.setChecked(low1 == 0);
        binding.switchModeOneAlt.setChecked(low1 == 1);

        int low2 = UtilSharedPre.getInt(device.device.getTid() + "_slMode_low_2", 0);
        binding.switchModeTwoSub.setChecked(low2 == 0);

        int low3 = UtilSharedPre.getInt(device.device.getTid() + "_slMode_low_3", 0);
        binding.switchModeThreeSub.setChecked(low3 == 0);


        // A null or non-positive funcList from the device falls back to the value cached under the
        // tid plus _SHARE_FUNC_LIST; if neither has a value, every feature bit reads as 0.
        long funcList = propertyData.getFuncList() == null ? 0 : propertyData.getFuncList();
        if (funcList <= 0) {
            funcList = UtilSharedPre.getLong(device.device.getTid() + "_SHARE_FUNC_LIST", 0L);
        }

        boolean isSupport_IRE = (funcList & 0x0020L) != 0;
        boolean isSupport_F = (funcList & 0x2000L) != 0;
        isRestricted = (funcList & 0x2000000L) != 0;

        // slMode: high nibble selects the mode, low nibble holds its setting
        int slMode = propertyData.getSlMode() == null ? 0 : propertyData.getSlMode();
        // Example: slMode 0x31 gives mode 3 and data 1, so switchModeThree is checked and
        // switchModeThreeSub is left unchecked; a mode above 5 matches no branch below.
        int mode = slMode >> 4;
        int data = slMode & 0x0F;


        if (isSupport_F) {
            // On restricted devices, mode one's sub row is hidden, alt stays visible but can't be
            // tapped, and the rows for modes four and five are shown.
            if (isRestricted) {
                binding.switchModeOneAlt.setClickable(false);
                binding.switchModeOneSub.setVisibility(View.GONE);
                binding.modeOneSubTitle.setVisibility(View.GONE);
                binding.modeOneSubDivider.setVisibility(View.GONE);

                binding.switchModeFour.setVisibility(View.VISIBLE);
                binding.modeFourTitle.setVisibility(View.VISIBLE);
                binding.modeFourDivider.setVisibility(View.VISIBLE);
                binding.switchModeFive.setVisibility(View.VISIBLE);
                binding.modeFiveTitle.setVisibility(View.VISIBLE);
                binding.modeFiveDivider.setVisibility(View.VISIBLE);
            }

            // Visibility is set directly on the views here, and the later clone into constraintSet
            // picks these values up.
            if (mode == 0) {
                binding.seekBarModeZero.setVisibility(View.VISIBLE);
                binding.seekBarTitle.setVisibility(View.VISIBLE);
                binding.seekBarMinLabel.setVisibility(View.VISIBLE);
                binding.seekBarMaxLabel.setVisibility(View.VISIBLE);

                binding.switchModeZero.setChecked(true);
                if (data == 0) {
                    binding.seekBarModeZero.setProgress(1);
                } else if (data == 1) {
                    binding.seekBarModeZero.setProgress(0);
                } else {
                    binding.seekBarModeZero.setProgress(data);
                }
            } else if (mode == 1) {
                if (!isRestricted) {
                    binding.switchModeOneSub.setVisibility(View.VISIBLE);
                    binding.modeOneSubTitle.setVisibility(View.VISIBLE);
                    binding.modeOneSubDivider.setVisibility(View.VISIBLE);
                }

                binding.switchModeOneAlt.setVisibility(View.VISIBLE);

                binding.modeOneAltTitle.setVisibility(View.VISIBLE);
                binding.modeOneAltDivider.setVisibility(View.VISIBLE);

                binding.switchModeOne.setChecked(true);
                binding.switchModeOneSub.setChecked(data == 0);
                binding.switchModeOneAlt.setChecked(data == 1);
            } else if (mode == 2) {
                binding.switchModeTwoSub.setVisibility(View.VISIBLE);

                binding.switchModeTwo.setChecked(true);
                binding.switchModeTwoSub.setChecked(data == 0);
            } else if (mode == 3) {
                binding.switchModeThreeSub.setVisibility(View.VISIBLE);

                binding.switchModeThree.setChecked(true);
                binding.switchModeThreeSub.setChecked(data == 0);
            } else if (mode == 4) {
                binding.switchModeFour.setChecked(true);
            } else if (mode == 5) {
                binding.switchModeFive.setChecked(true);
            }
        } else if (isSupport_IRE) {
            // Only the seek bar is left: mode zero is checked but hidden, and the other mode rows
            // are hidden.
            binding.switchModeZero.setChecked(true);
            binding.switchModeZero.setVisibility(View.GONE);
            binding.modeZeroTitle.setVisibility(View.GONE);

            binding.switchModeOne.setVisibility(View.GONE);
            binding.modeOneTitle.setVisibility(View.GONE);
            binding.modeOneDivider.setVisibility(View.GONE);

            binding.switchModeTwo.setVisibility(View.GONE);
            binding.modeTwoTitle.setVisibility(View.GONE);
            binding.modeTwoDivider.setVisibility(View.GONE);

            binding.switchModeThree.setVisibility(View.GONE);
            binding.seekBarModeZero.setVisibility(View.VISIBLE);
            binding.seekBarTitle.setVisibility(View.VISIBLE);
            binding.seekBarMinLabel.setVisibility(View.VISIBLE);
            binding.seekBarMaxLabel.setVisibility(View.VISIBLE);

            // data is used whatever mode the high nibble gives, with the same swap of positions 0
            // and 1.
            if (data == 0) {
                binding.seekBarModeZero.setProgress(1);
            } else if (data == 1) {
                binding.seekBarModeZero.setProgress(0);
            } else {
                binding.seekBarModeZero.setProgress(data);
            }
        }
    }

    @Override
    public int getLayoutId(LayoutInflater inflate, ViewGroup viewGroup, Bundle savedInstanceState) {
        return R.layout.main_frag_all_setting_alarm;
    }

    private void showLoading() {

        // Built once with the host activity and reused on later calls.
        if (loadingDialog == null)
            loadingDialog = new DialogLoading.Builder(getActivity())
                    .setText(getString(R.string.loading))
                    .build();

        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // device and propertyData are taken from whichever of the two host activities is showing
        // this fragment.
        if (getActivity() instanceof StreamAct) {
            StreamAct intent = (StreamAct) getActivity();
            propertyData = intent.getPropertyData();
            device = intent.getUserDevice();
        } else if (getActivity() instanceof SplicingAct) {
            SplicingAct intent = (SplicingAct) getActivity();
            propertyData = intent.getPropertyData();
            device = intent.getUserDevice();
        }

        // This must run before constraintSet is cloned and before listeners are attached: the
        // clone has to capture the visibilities it sets, and listeners attached earlier would turn
        // its setChecked calls into writes.
        loadSettings();

        constraintSet = new ConstraintSet();
        constraintSet.clone(binding.layoutAlarm);

        modeZeroListener = (v, isOn) -> onModeZeroChecked(v, isOn);
        binding.switchModeZero.setOnCheckedChangeListener(modeZeroListener);

        progressListener = new SeekBar.OnSeekBarChangeListener() {

            // Position when the touch starts. It is compared at release so that a drag ending
            // where it began sends nothing, and it is restored by revertSwitch if the write fails.
            private int startProgress = -1;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
                if (startProgress != seek.getProgress()) {
                    // positions 0 and 1 map to the swapped values
                    int progress = seek.getProgress();
                    if (seek.getProgress() == 0) progress = 1;
                    else if (seek.getProgress() == 1) progress = 0;

                    // Example: releasing at position 0 sends 1, and releasing at 4 sends 4. Here
                    // isOn is false but progress holds the start position rather than -1, so
                    // sendMode does not treat this as a switch being turned off.
                    sendMode(progress, false, null, startProgress);
                }
            }
        };
        binding.seekBarModeZero.setOnSeekBarChangeListener(progressListener);


        modeOneListener = (v, isOn) -> onModeOneChecked(v, isOn);
        binding.switchModeOne.setOnCheckedChangeListener(modeOneListener);

        modeOneSubListener = (v, isOn) -> onModeOneSubChecked(v, isOn);
        binding.switchModeOneSub.setOnCheckedChangeListener(modeOneSubListener);

        modeOneAltListener = (v, isOn) -> onModeOneAltChecked(v, isOn);
        binding.switchModeOneAlt.setOnCheckedChangeListener(modeOneAltListener);


        modeTwoListener = (v, isOn) -> onModeTwoChecked(v, isOn);
        binding.switchModeTwo.setOnCheckedChangeListener(modeTwoListener);

        modeTwoSubListener = (v, isOn) -> onModeTwoSubChecked(v, isOn);
        binding.switchModeTwoSub.setOnCheckedChangeListener(modeTwoSubListener);

        modeThreeListener = (v, isOn) -> onModeThreeChecked(v, isOn);
        binding.switchModeThree.setOnCheckedChangeListener(modeThreeListener);

        modeThreeSubListener = (v, isOn) -> onModeThreeSubChecked(v, isOn);
        binding.switchModeThreeSub.setOnCheckedChangeListener(modeThreeSubListener);

        modeFourListener = (v, isOn) -> onModeFourChecked(v, isOn);
        binding.switchModeFour.setOnCheckedChangeListener(modeFourListener);

        modeFiveListener = (v, isOn) -> onModeFiveChecked(v, isOn);
        binding.switchModeFive.setOnCheckedChangeListener(modeFiveListener);
    }

    /**
     * The common path for every control. p is the control that changed (null for the seek bar) and
     * isOn is its new checked state. progress is -1 for switches that may not be turned off, 0 for
     * the sub switches that may, or the start position for the seek bar. Refusals and failures
     * hand the same p, isOn and progress to revertSwitch.
     */
    private void sendMode(int data, boolean isOn, CompoundButton p, int progress) {
        // Only the host account may change settings; any other account gets a tip toast and the
        // control is restored.
        if (device != null && !device.isHost()) {
            UtilToast.show(Utils.getApp().getString(R.string.device_share_setting_tips));
            revertSwitch(p, isOn, progress);
            return;
        }

        // Turning off a switch passed with progress -1 is never sent and the switch is rechecked,
        // so the only way to leave a mode is to choose another one.
        if (!isOn && progress == -1) {
            revertSwitch(p, false, progress);
            return;
        }

        // The debug log wraps data in a setVal JSON-like string; the value actually written is
        // data itself.
        UtilLog.logDebug(AllSettingAlarmFrag.class.getSimpleName(), " writeDevProperty : " + String.format(Locale.ENGLISH, "{\"setVal\":%s}", data));
        // The loading dialog stays up until onSuccess or onError dismisses it.
        showLoading();

        // Writes data as the slMode property for this device's tid, passing the device's TVersion
        // as the last argument.
        NIot.writeProperty(device.device.getTid(), "slMode", data, propertyData, new OnResult1Listener<PropertyData>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PropertyData out1) {
                // The fragment's view may be gone by the time the callback arrives, and with it
                // the switches p is told apart by.
                if (p != null && binding == null) return;
                // Which control started the write decides the follow-up, found by comparing p with
                // the binding fields. A null p is the seek bar, whose sent value is cached as
                // low_0 already swapped; for example, position 0 caches 1.
                if (p != null) {
                    if (p == binding.switchModeZero) {
                        showModePanel(0);
                    } else if (p == binding.switchModeOne) {
                        // A restricted mode one write sent 0x11, so the cache is set to 1 to keep
                        // showModePanel(1) checking alt.
                        if (isRestricted)
                            UtilSharedPre.putInt(device.device.getTid() + "_slMode_low_1", 0x01);
                        showModePanel(1);
                    } else if (p == binding.switchModeOneSub) {
                        // Sub and alt behave like radio buttons: the one just chosen becomes
                        // unclickable so it can't be turned off, and the other is unchecked
                        // silently and made tappable again.
                        UtilSharedPre.putInt(device.device.getTid() + "_slMode_low_1", 0x00);
                        binding.switchModeOneSub.setClickable(false);
                        binding.switchModeOneAlt.setClickable(true);
                        binding.switchModeOneAlt.setOnCheckedChangeListener(null);
                        binding.switchModeOneAlt.setChecked(false);
                        binding.switchModeOneAlt.setOnCheckedChangeListener(modeOneAltListener);
                    } else if (p == binding.switchModeOneAlt) {
                        UtilSharedPre.putInt(device.device.getTid() + "_slMode_low_1", 0x01);
                        binding.switchModeOneSub.setClickable(true);
                        binding.switchModeOneAlt.setClickable(false);
                        binding.switchModeOneSub.setOnCheckedChangeListener(null);
                        binding.switchModeOneSub.setChecked(false);
                        binding.switchModeOneSub.setOnCheckedChangeListener(modeOneSubListener);
                    } else if (p == binding.switchModeTwo) {
                        showModePanel(2);
                    } else if (p == binding.switchModeTwoSub) {
                        // Caches 1 when the switch is now off, matching the 0x21 just sent, and 0
                        // when it is on.
                        UtilSharedPre.putInt(device.device.getTid() + "_slMode_low_2", (!p.isChecked() ? 1 : 0));
                    } else if (p == binding.switchModeThree) {
                        showModePanel(3);
                    } else if (p == binding.switchModeThreeSub) {
                        UtilSharedPre.putInt(device.device.getTid() + "_slMode_low_3", (!p.isChecked() ? 1 : 0));
                    } else if (p == binding.switchModeFour) {
                        showModePanel(4);
                    } else if (p == binding.switchModeFive) {
                        showModePanel(5);
                    }
                } else {
                    // seek bar value
                    UtilSharedPre.putInt(device.device.getTid() + "_slMode_low_0", data);
                }
                // The dialog is dismissed and the success toast shown after every successful
                // write, whatever control started it.
                dismissLoading();
                UtilToast.show(Utils.getApp().getString(R.string.setting_success));

                // Hands propertyData back to whichever host activity is showing the fragment; with
                // no activity attached, neither branch runs.
                if (getActivity() instanceof StreamAct) {
                    ((StreamAct) getActivity()).applyPropertyData(propertyData);
                } else if (getActivity() instanceof SplicingAct) {
                    ((SplicingAct) getActivity()).applyPropertyData(propertyData);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Passes the original isOn so revertSwitch sets the control to the opposite of
                // what the user chose, which was its state before the tap. A view that is gone
                // has no control to put back.
                if (binding != null) revertSwitch(p, isOn, progress);
                dismissLoading();
                UtilToast.show(Utils.getApp().getString(R.string.setting_failed));
                // Logs the error code and message returned by NIot after the user has already seen
                // the failure toast.
                UtilLog.logError(AllSettingAlarmFrag.class.getSimpleName(), String.format(Locale.ENGLISH, "writeProperty i : %d , s : %s", code, message));
            }

        }, device.device.getTVersion());
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog from outliving the fragment while a write is still
        // pending.
        dismissLoading();
        super.onDestroy();
    }
}
