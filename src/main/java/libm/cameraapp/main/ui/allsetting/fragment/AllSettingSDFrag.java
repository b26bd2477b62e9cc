/*
 * Shows a camera's memory-card state and usage on a settings screen, and lets the owner format the
 * card and toggle all-day recording. initViews borrows the property data, device, handler, player
 * and video id from the host StreamAct or SplicingAct. It then calls bindSdState to draw the first
 * state and registerModelListener to receive pushed property updates, which onPropertyChanged
 * renders. Formatting runs from an sdIcon click through DialogSd and the DialogDes_1 confirmation
 * to startFormatConnection, which reuses a live player or first opens an NConnection. resetSdCard
 * then either sends a tf_format command over the player or writes a tfFormat property, depending
 * on a function-list bit. A command reply with nonzero extra is re-sent once after 600 ms without
 * a callback, and callbacks check binding because they can arrive after the view is gone.
 */
package libm.cameraapp.main.ui.allsetting.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MainFragAllSettingSdBinding;
import libm.cameraapp.main.stream.act.SplicingAct;
import libm.cameraapp.main.stream.act.StreamAct;
import libm.cameraapp.main.ui.dialog.DialogSd;

import libp.camera.com.ComBindFrag;
import libp.camera.com.ui.DialogDes_1;
import libp.camera.data.data.UserDevice;
import libp.camera.http.UtilHttp;
import libp.camera.player.NConnection;
import libp.camera.player.NIot;
import libp.camera.player.NPlayer;
import libp.camera.player.data.PropertyData;
import libp.camera.player.listener.OnLiveStatusListener;
import libp.camera.player.listener.OnModelListener;
import libp.camera.player.listener.OnResult1Listener;
import libp.camera.tool.UtilLiveDataBus;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilToast;
import libp.camera.ui.DialogLoading;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The click listener is attached only to sdIcon, and onClick ignores every other view.
 */
public class AllSettingSDFrag extends ComBindFrag<MainFragAllSettingSdBinding> implements View.OnClickListener {
    private UserDevice device;
    private long videoId;
    private PropertyData propertyData;
    private Handler handler = null;
    /**
     * Holds the last state given to showSdStatus, starting at 0; onResume and onHiddenChanged read
     * it and re-enable the host activity's stream when it is 2.
     */
    private int sdState = 0;
    private DialogSd sdDialog;
    private DialogDes_1 formatDialog;
    private NPlayer player = null;
    private NConnection connection;
    private DialogLoading loadingDialog;
    /**
     * Set when a pushed state 4 arrives, so that a later state 1 or 5 shows the success toast
     * once; states 1, 3, 5 and 6 clear it again.
     */
    private boolean sdFormating = false;
    private OnModelListener modelistener;
    /**
     * Kept so code that flips the switch itself can detach it, call setChecked, and reattach it
     * without firing another property write.
     */
    private CompoundButton.OnCheckedChangeListener triggerRecordLisenter;
    /**
     * Filled by bindSdState from bit 0x8000000 of the function list; resetSdCard uses it to choose
     * the player command over the property write.
     */
    private boolean supportTfReset = false;

    /**
     * Does nothing when the dialog was never built or is already hidden, so every callback path
     * can call it without checks.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * sdState is stored before the binding check, so the resume logic still sees the state when
     * the view is gone. States 4 and 0 only show text, and 2 only makes sdIcon clickable without
     * drawing usage. Every other value draws usage through updateSdUsage, and 7 also reveals
     * sdFree, which bindSdState hides first.
     */
    private void showSdStatus(int state, long totalMB, long remainMB) {
        sdState = state;
        UtilLog.logDebug("AllSettingSDFrag", "getTFCardInfo view= " + (binding == null));
        if (binding == null) {
            return;
        }
        if (state == 4) {
            binding.sdUsed.setText(R.string.sd_formatting);
            binding.sdUsed.setVisibility(View.VISIBLE);
        } else if (state == 0) {
            binding.sdUsed.setText(R.string.no_sd);
            binding.sdUsed.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            binding.sdIcon.setOnClickListener(this);
        } else {
            if (state == 7) {
                binding.sdFree.setVisibility(View.VISIBLE);
            }
            updateSdUsage(totalMB, remainMB);
        }
    }

    /**
     * Sets the player's tf status count to 1 before sending, and routes the reply to
     * onTfStatusResponse; onTfResetResult calls it after each reset-status bus event.
     */
    void queryTfStatus() {
        player.setTfStatusCount(1);
        player.sendCommand("{\"data\":{\"get_tf_status\":\"get\"}}",
                (extra, result) -> onTfStatusResponse(extra, result));
    }

    /**
     * Retry form of the status query: with a null callback its reply is not parsed here, so no
     * further retry or redraw follows from it.
     */
    private void requestTfStatus() {
        player.sendCommand("{\"data\":{\"get_tf_status\":\"get\"}}", null);
    }

    private void onTfStatusResponse(int extra, String result) {
        // A nonzero extra counts as a failed reply; the loading dialog is closed on both paths so
        // it never stays up while a retry is pending.
        if (extra != 0) {
            dismissLoading();
            handler.postDelayed(() -> requestTfStatus(), 600L);
            return;
        }
        dismissLoading();
        try {
            JSONObject json = new JSONObject(result);
            // Devices send either "state" or "status"; if neither key exists getInt throws, and
            // the JSONException is logged.
            int state = json.has("state") ? json.getInt("state") : json.getInt("status");
            // Missing sizes default to -1, which updateSdUsage treats as nothing to draw. For
            // example, the reply {"status":3} gives state 3 with total and remain -1, so
            // showSdStatus takes its else branch and updateSdUsage returns at once because total
            // <= 0.
            long totalMB = json.optLong("total", -1L);
            long remainMB = json.optLong("remain", -1L);
            UtilLog.logDebug("AllSettingSDFrag", "getTFStatus: state = " + state + ", total = " + totalMB + ", remain = " + remainMB);
            showSdStatus(state, totalMB, remainMB);
        } catch (JSONException e) {
            UtilLog.logError("AllSettingSDFrag", "getTFStatus parse error: " + e.getMessage());
        }
    }

    /**
     * Only the confirmation dialog's click reaches this, so formatDialog is non-null. With a
     * connected or playing player the format starts at once; otherwise the format waits for the
     * new connection's status callback.
     */
    private void startFormatConnection(View v) {
        if (player != null && (player.isConnected() || player.isPlaying())) {
            resetSdCard();
        } else {
            connection = new NConnection(getContext(), device.device.getTid(), device.device.getProductId(), device.device.getTVersion(), device.device.getNid(),
                    videoId, new OnLiveStatusListener() {
                @Override
                public void onStatus(int timeout, int dataPort) {
                    if (binding == null) return;
                    UtilLog.logDebug(AllSettingSDFrag.class.getSimpleName(), String.format(Locale.ENGLISH, "Monitor status %d", timeout));
                    // Status 3 is the only value that starts the format; every other status is
                    // only logged.
                    if (timeout == 3) {
                        resetSdCard();
                    }
                }

                @Override
                public void onError(int i, int i1) {
                    if (binding == null) return;
                    dismissLoading();
                    UtilToast.show(getString(R.string.sd_format_err));
                    // The connection is released and nulled here, so onDestroy does not release it
                    // a second time.
                    if (connection != null) {
                        connection.stop();
                        connection.release();
                        connection = null;
                    }
                }

                @Override
                public void onUserData(String s) {

                }

                @Override
                public void onViewers(int i, int i1) {

                }
            });
            // play starts the connection attempt; onStatus and onError report its outcome later.
            connection.play();
        }
        // The loading dialog and the confirmation dismissal run right after either path, so the
        // spinner covers the asynchronous wait for the format result.
        showLoading();
        formatDialog.dismiss();
    }

    /**
     * The confirmation dialog is built once, but its click is rebound on every call. sdDialog is
     * closed first so only one dialog shows, and the isAdded guard keeps rapid taps from showing
     * it twice. sdDialog is non-null here because only its own click calls this.
     */
    private void showFormatDialog(View v) {
        if (formatDialog == null)
            formatDialog = new DialogDes_1(getString(R.string.sd_format_des_1),
                    getString(R.string.sd_format_des_2), true);
        formatDialog.setClickListeners(null, v1 -> startFormatConnection(v1));
        if (sdDialog.isAdded()) {
            sdDialog.dismiss();
        }
        if (!formatDialog.isAdded()) {
            formatDialog.show(getChildFragmentManager(), AllSettingSDFrag.class.getName());
        }
    }

    /**
     * Retry of the format command with a null callback, so a second failure is not retried again.
     */
    private void requestTfFormat() {
        player.sendCommand("{\"data\":{\"tf_format\":\"set\"}}", null);
    }

    private void showFormatting() {
        // This runs 500 ms after the start toast, so the view may already be gone and binding is
        // checked again.
        if (binding == null) return;
        binding.sdUsed.setText(R.string.sd_formatting);
        binding.sdUsed.setVisibility(View.VISIBLE);
    }

    /**
     * On success the start toast shows and the formatting text follows 500 ms later; further
     * progress arrives through property pushes to onPropertyChanged.
     */
    private void onFormatResponse(int extra, String result) {
        if (extra != 0) {
            handler.postDelayed(() -> {
                requestTfFormat();
            }, 600L);
        } else if (binding != null) {
            UtilToast.showLong(getString(R.string.sd_format_start));
            binding.sdUsed.postDelayed(() -> showFormatting(), 500L);
        }
    }

    //=== setting 点击修改 ===
    private void onAllDayRecordChanged(CompoundButton v, boolean init) {
        // init is the switch's new checked state. A non-host user sees a toast, and the switch
        // goes back to !init with its listener detached so that the revert does not call this
        // method again. A host writes allDayRecord as 1 or 0.
        if (device != null && !device.isHost()) {
            UtilToast.show(Utils.getApp().getString(R.string.device_share_setting_tips));
            binding.formatSwitch.setOnCheckedChangeListener(null);
            binding.formatSwitch.setChecked(!init);
            binding.formatSwitch.setOnCheckedChangeListener(triggerRecordLisenter);
            return;
        }
        showLoading();
        final boolean setChecked = init;
        NIot.writeProperty(device.device.getTid(),
                "allDayRecord",
                init ? 1 : 0,
                propertyData, new OnResult1Listener<PropertyData>() {
                    @Override
                    public void onError(int i1, String s) {
                        // A failed write puts the switch back the same detached way, so the switch
                        // matches the device again.
                        if (binding != null) {
                            binding.formatSwitch.setOnCheckedChangeListener(null);
                            binding.formatSwitch.setChecked(!init);
                            binding.formatSwitch.setOnCheckedChangeListener(triggerRecordLisenter);
                        }
                        dismissLoading();
                        UtilToast.show(Utils.getApp().getString(R.string.setting_failed));
                        UtilLog.logError(AllSettingSDFrag.class.getSimpleName(),
                                String.format(Locale.ENGLISH, "writeProperty i : %d , s : %s", i1, s));
                    }

                    @Override
                    public void onSuccess(PropertyData propertyData1) {
                        dismissLoading();
                        // The all-day success text is used only when recording was switched on and
                        // the reply carries an allDayRecord value; otherwise the generic success
                        // text shows.
                        if (propertyData1.getAllDayRecord() != null && setChecked == true) {
                            UtilToast.show(Utils.getApp().getString(R.string.setting_all_day_success));
                        } else {
                            UtilToast.show(Utils.getApp().getString(R.string.setting_success));
                        }
                        //更新缓存在 Activity 里面的属性数据
                        FragmentActivity act = getActivity();
                        if (act instanceof StreamAct) {
                            ((StreamAct) getActivity()).setPropertyData(propertyData);
                            ((StreamAct) getActivity()).applyPropertyData(propertyData);
                        } else if (act instanceof SplicingAct) {
                            ((SplicingAct) getActivity()).setPropertyData(propertyData);
                            ((SplicingAct) getActivity()).applyPropertyData(propertyData);
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                }, device.device.getTVersion());
    }

    /**
     * Pushes for another device, matched by tid, are ignored, and so is any push that lacks state,
     * total or remain. The method never changes sdState, so pushed states do not affect the stream
     * re-enabling in onResume.
     */
    private void onPropertyChanged(PropertyData propertyData) {
        if (binding == null) return;
        if (propertyData == null) return;
        if (!device.device.getTid().equals(propertyData.getTid())) return;
        if (propertyData.getSdState() == null) return;
        if (propertyData.getSdTotal() == null) return;
        if (propertyData.getSdRemain() == null) return;
        UtilLog.logDebug("StreamAct", " modelistener getSdState : " + propertyData.getSdState() + " , propertyData : " + propertyData);
        // SD 卡状态: 0 无SD卡, 1 正常, 3 异常, 4 正在格式化, 5 格式化完成, 6 异常
        if (propertyData.getSdState() == 4) {
            sdFormating = true;
            binding.sdUsed.setText(R.string.sd_formatting);
            binding.sdUsed.setVisibility(View.VISIBLE);
        } else if (propertyData.getSdState() == 0) {
            //无sd卡，显示
            binding.sdUsed.setText(R.string.no_sd);
            binding.sdUsed.setVisibility(View.VISIBLE);
        } else if (propertyData.getSdState() == 1) {
            // The success toast appears only if state 4 was seen earlier while this fragment was
            // alive.
            if (sdFormating) {
                UtilToast.show(getString(R.string.sd_format_success));
            }
            updateSdUsage(propertyData.getSdTotal(), propertyData.getSdRemain());
            sdFormating = false;
        } else if (propertyData.getSdState() == 3) {
            UtilToast.show(getString(R.string.sd_format_err));
            //更新sd卡使用情况
            updateSdUsage(propertyData.getSdTotal(), propertyData.getSdRemain());
            sdFormating = false;
        } else if (propertyData.getSdState() == 5) {
            if (sdFormating) {
                UtilToast.show(getString(R.string.sd_format_success));
            }
            updateSdUsage(propertyData.getSdTotal(), propertyData.getSdRemain());
            sdFormating = false;
        } else if (propertyData.getSdState() == 6) {
            UtilToast.show(getString(R.string.sd_format_err_6));
            //更新sd卡使用情况
            updateSdUsage(propertyData.getSdTotal(), propertyData.getSdRemain());
            sdFormating = false;
        }
    }

    /**
     * The bus value is ignored; each event simply triggers a fresh status query.
     */
    private void onTfResetResult(Object value) {
        UtilLog.logDebug("NPlayer", "tFCardResult: ");
        queryTfStatus();
    }

    private void resetSdCard() {
        // With the reset bit set the player command is used and its reply goes to
        // onFormatResponse; otherwise the tfFormat property write is used.
        if (supportTfReset) {
            sendFormatCommand();
            return;
        }
        NIot.writeProperty(device.device.getTid(),
                "tfFormat",
                1,
                propertyData, new OnResult1Listener<PropertyData>() {
                    @Override
                    public void onError(int i1, String s) {
                        if (binding == null) return;
                        dismissLoading();
                        UtilToast.show(getString(R.string.sd_format_err));
                        UtilLog.logError(AllSettingSDFrag.class.getSimpleName(), String.format(Locale.ENGLISH, "resetSdcard error code : %d , content : %s", i1, s));
                        // Both outcomes of the property write release any connection opened by
                        // startFormatConnection, since it was only needed for this write.
                        if (connection != null) {
                            connection.stop();
                            connection.release();
                        }
                    }

                    @Override
                    public void onSuccess(PropertyData propertyData1) {
                        if (binding == null) return;
                        dismissLoading();
                        // sdDialog is non-null here because the format flow can only start from
                        // its click.
                        if (sdDialog.isAdded()) sdDialog.dismiss();
                        UtilToast.show(getString(R.string.sd_format_start));
                        binding.sdUsed.setText(R.string.sd_format_start);
                        binding.sdUsed.setVisibility(View.VISIBLE);
                        if (connection != null) {
                            connection.stop();
                            connection.release();
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                }, device.device.getTVersion());
    }

    /**
     * Used only when supportTfReset is set; the reply goes to onFormatResponse, which may re-send
     * the command once.
     */
    void sendFormatCommand() {
        player.sendCommand("{\"data\":{\"tf_format\":\"set\"}}",
                (extra, result) -> onFormatResponse(extra, result));
    }

    private void bindSdState() {
        // A missing or non-positive function list falls back to the value cached under the device
        // tid plus "_SHARE_FUNC_LIST". For example, funcList 0x8010000 has both tested bits: the
        // recording controls are not made visible, and the command format path is selected.
        long funcList = propertyData.getFuncList() == null ? 0L : propertyData.getFuncList();
        if (funcList <= 0L) {
            funcList = UtilSharedPre.getLong(device.device.getTid() + "_SHARE_FUNC_LIST", 0L);
        }
        boolean sharedDevice = (0x10000L & funcList) != 0;
        supportTfReset = (0x8000000L & funcList) != 0;
        if (supportTfReset) {
            // Subscribing here, from initViews, means the view already exists, which
            // getViewLifecycleOwner requires.
            observeTfResetStatus();
        }
        if (!sharedDevice) {
            binding.sdTitle.setVisibility(View.VISIBLE);
            binding.sdSize.setVisibility(View.VISIBLE);
            binding.formatSwitch.setVisibility(View.VISIBLE);
            binding.divider.setVisibility(View.VISIBLE);
            //全天录制
            int allDayRecord = propertyData.getAllDayRecord() == null ? -1 : propertyData.getAllDayRecord().intValue();
            // The checked state is set before the listener is attached, so showing the stored
            // value does not trigger a property write.
            binding.formatSwitch.setChecked(allDayRecord == 1);
            triggerRecordLisenter = (v, checked) -> onAllDayRecordChanged(v, checked);
            binding.formatSwitch.setOnCheckedChangeListener(triggerRecordLisenter);
        }
        // sdFree stays hidden unless showSdStatus later receives state 7.
        binding.sdFree.setVisibility(View.GONE);
        if (propertyData.getSdState() != null) {
            // A missing total becomes 0, so updateSdUsage returns without drawing, and only the
            // state text (if any) is shown.
            long sdTotal = (propertyData.getSdTotal() == null) ? 0L : propertyData.getSdTotal().longValue();
            long sdRemain = (propertyData.getSdRemain() == null) ? 0L : propertyData.getSdRemain().longValue();
            // toIntExact throws ArithmeticException if the state is outside int range.
            int state = Math.toIntExact((propertyData.getSdState()));
            showSdStatus(state, sdTotal, sdRemain);
        }
    }

    private void registerModelListener() {
        // The null check keeps repeated calls from registering a second listener; onDestroy
        // removes the one that is registered.
        if (modelistener == null) {
            modelistener = propertyData -> onPropertyChanged(propertyData);
            NIot.addModelListener(modelistener, device.device.getTVersion());
        }
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading.Builder(getActivity()).setText(getString(R.string.loading)).build();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Called only while sdState is 2; does nothing if the host is neither activity.
     */
    private void enableActivityStream() {
        FragmentActivity activity = getActivity();
        if (activity instanceof StreamAct) {
            ((StreamAct) getActivity()).setStreamEnabled(true);
        } else if (activity instanceof SplicingAct) {
            ((SplicingAct) getActivity()).setStreamEnabled(true);
        }
    }

    private void observeTfResetStatus() {
        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed.
        UtilLiveDataBus.getInstance().with("reset.tf.card.status")
                .observe(getViewLifecycleOwner(), value -> onTfResetResult(value));
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.main_frag_all_setting_sd;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof StreamAct) {
            propertyData = ((StreamAct) getActivity()).getPropertyData();
            device = ((StreamAct) getActivity()).getUserDevice();
            handler = ((StreamAct) getActivity()).getHandler();
            player = ((StreamAct) getActivity()).getPlayer();
            videoId = ((StreamAct) getActivity()).getVideoId();
        } else if (activity instanceof SplicingAct) {
            propertyData = ((SplicingAct) getActivity()).getPropertyData();
            device = ((SplicingAct) getActivity()).getUserDevice();
            handler = ((SplicingAct) getActivity()).getHandler();
            player = ((SplicingAct) getActivity()).getPlayer();
            videoId = ((SplicingAct) getActivity()).getVideoId();
        }
        bindSdState();
        registerModelListener();
    }

    @Override
    public void onClick(View v) {
        // sdIcon gets this listener from showSdStatus for state 2 and from updateSdUsage for host
        // users only.
        if (v == binding.sdIcon) {
            if (sdDialog == null) {
                sdDialog = new DialogSd(true);
            }
            sdDialog.setViewClickListener(v1 -> showFormatDialog(v1));
            if (!sdDialog.isAdded()) {
                sdDialog.show(getChildFragmentManager(), AllSettingSDFrag.class.getName());
            }
        }
    }

    @Override
    public void onDestroy() {
        if (modelistener != null) {
            NIot.removeModelListener(modelistener);
        }
        if (formatDialog != null && formatDialog.isAdded()) {
            formatDialog.dismiss();
        }
        dismissLoading();
        if (sdDialog != null && sdDialog.isAdded()) {
            sdDialog.dismiss();
        }
        if (connection != null) {
            connection.stop();
            connection.release();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        UtilLog.logDebug(AllSettingSDFrag.class.getSimpleName(), String.format(Locale.ENGLISH, "onHiddenChanged %b", hidden));
        // Showing the fragment again re-enables the host activity's stream for state 2, as
        // onResume does.
        if (!hidden && sdState == 2) {
            enableActivityStream();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sdState == 2) {
            enableActivityStream();
        }
    }

    public void updateSdUsage(long total, long remain) {
        // Nothing is drawn when the total is unknown or zero, or when remain holds the -1 default
        // from a reply without sizes.
        if (total <= 0 || remain == -1) return;
        UtilLog.logDebug("AllSettingSDFrag", "bind.ivAllSettingSd = " + (binding == null));
        if (binding == null) {
            return;
        }
        // Non-host users lose the icon here, so this path does not open the format dialogs for
        // them.
        if (!device.isHost()) {
            binding.sdIcon.setVisibility(View.GONE);
        } else {
            binding.sdIcon.setOnClickListener(this);
        }
        binding.sdUsed.setVisibility(View.GONE);
        long usage = total - remain;
        // The percentage view is used only when the second domain contains "cloud-cn" and the
        // app's save string equals the literal shown. With total 31457280 and remain 10485760,
        // usage is 20971520 and the percent is 66, cast down from 66.67; a result below 1 shows
        // "<1 %".
        if (!TextUtils.isEmpty(UtilHttp.getInstance().getSecondDomain()) && UtilHttp.getInstance().getSecondDomain().contains("cloud-cn")
                && getString(R.string.save).equals("保存")) {
            int percent = (int) (usage * 1F / total * 100);
            if (percent < 1) {
                binding.sdHint.setText("<1 %");
            } else {
                binding.sdHint.setText(String.format(Locale.ENGLISH, "%d %%", percent));
            }
        } else {
            // Each value is divided by 1024 twice for the label, so the example above shows
            // 10.00G/30.00G.
            binding.sdHint.setText(String.format(Locale.ENGLISH, "%.2fG/%.2fG", remain / 1024D / 1024D, total / 1024D / 1024D));
        }
        // Dividing by 1024 keeps the bar's values in int range; the example gives max 30720 and
        // progress 20480.
        binding.usageBar.setMax((int) (total / 1024L));
        int progress = (int) (usage / 1024L);
        // The animated setProgress overload exists only from API 24 (N), so older devices set the
        // progress without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.usageBar.setProgress(progress, true);
        } else {
            binding.usageBar.setProgress(progress);
        }
    }


}
