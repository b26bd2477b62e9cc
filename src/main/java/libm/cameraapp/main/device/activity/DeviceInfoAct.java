/*
 * Shows one camera device's details (name, firmware and module versions, network, SIM, time zone,
 * SD card) and runs its SD format and firmware upgrade flows. The view is filled from a device
 * property read, with shared-preference values keyed by the device tid used when the read fails.
 * Format and upgrade both set operationState, show a loading dialog and call connection.play();
 * when the monitor reports status 3, the matching operation is dispatched. Upgrade progress comes
 * from device property pushes to modelListener and from timers owned by upgradeDialog. Each flow
 * ends by dismissing its dialogs and stopping the connection.
 */
package libm.cameraapp.main.device.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterActEquipmentInfoBinding;
import libm.cameraapp.main.device.fragment.DeviceRoleFragment;
import libm.cameraapp.main.ui.dialog.DialogDeviceUp;
import libm.cameraapp.main.ui.dialog.DialogSd;

import libp.camera.com.ComBindAct;
import libp.camera.com.ui.DialogDes_1;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.player.NConnection;
import libp.camera.player.NIot;
import libp.camera.player.data.PropertyData;
import libp.camera.player.data.SendResponseData;
import libp.camera.player.listener.OnLiveStatusListener;
import libp.camera.player.listener.OnModelListener;
import libp.camera.player.listener.OnResult1Listener;
import libp.camera.player.listener.OnSubscriberListener;
import libp.camera.player.type.LanguageEnum;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilOther;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilTime;
import libp.camera.tool.UtilToast;
import libp.camera.tool.UtilsSystems;
import libp.camera.ui.DialogLoading;

public class DeviceInfoAct extends ComBindAct<MasterActEquipmentInfoBinding> {

    /**
     * Device record restored in onCreate from the saved state or the launching intent; nearly
     * every method reads its tid, nid and TVersion from it, so it must be non-null before any
     * other call.
     */
    private UserDevice userDevice;
    /**
     * Built once on first use by showLoading and reused; dismissLoading tolerates it still being
     * null.
     */
    private DialogLoading loadingDialog;
    private int operationState = -1;//-1 初始状态  1 格式化中  2 升级中

    /**
     * Set when a pushed SD state 4 is seen in updateSdUi, so that a later state 1 or 5 toasts the
     * format success once and then clears it.
     */
    private boolean sdFormatting = false;
    private DialogDes_1 formatDialog;
    private DialogDeviceUp upgradeDialog;
    /**
     * Live monitor opened in startMonitor; play() is called only to start a format or upgrade, and
     * every ending path calls stop(); onDestroy also releases it.
     */
    private NConnection connection;
    private DialogSd sdDialog;
    /**
     * Read from the same extra key as the device record; -1 when the extra is absent.
     */
    private long userId;
    /**
     * Built once and kept so that onDestroy removes the same instance that registerModelListener
     * added.
     */
    private OnModelListener modelListener;
    //读属性错误重试次数，属性读取失败时可以显示sp存储的设备数据
    private int propertyErrorCount = 0;

    /**
     * Counts monitor errors for the retry rule in onError; onStatus sets it to 100 on a successful
     * connection, so any later error skips retries and ends the operation at once.
     */
    private int liveErrorCount = 0;

    /**
     * Reading the saved state first keeps the same device after the activity is recreated, rather
     * than relying on the intent again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(R.id.toolbar, true);
        if (savedInstanceState != null) {
            userDevice = (UserDevice) savedInstanceState.getSerializable("EXTRA_USER_DEVICE_INFO");
            userId = savedInstanceState.getLong("EXTRA_USER_ID", -1);
        } else {
            userDevice = (UserDevice) getIntent().getSerializableExtra("EXTRA_USER_DEVICE_INFO");
            userId = getIntent().getLongExtra("EXTRA_USER_ID", -1);
        }
        // Assumes userDevice is non-null; both sources above must supply the serializable extra.
        binding.alDiNick.setText(userDevice.device.getDevName());

        // Only the host may open the SD menu or rename the device; for others the SD entry is
        // hidden and the nickname loses its trailing drawable and click handler.
        if (!userDevice.isHost()) {
            binding.tvEquipmentInfoMasterSd.setVisibility(View.GONE);
            binding.alDiNick.setCompoundDrawables(null, null, null, null);
        } else {
            binding.alDiNick.setOnClickListener(this);
        }

        // Caps the Wi-Fi name view at half the current window width minus 10 px, so a long name
        // cannot push the row layout off screen.
        WindowMetrics windowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this);
        binding.alDiWifiName.setMaxWidth(windowMetrics.getBounds().width() / 2 - 10);

        // Property read, monitor creation and listener registration all start here; startMonitor
        // must run before any confirm handler calls connection.play().
        readProperty();
        startMonitor();
        registerModelListener();
        // Copies the displayed nid on long press; returning false leaves the long click
        // unconsumed.
        binding.alDiNid.setOnLongClickListener(view -> {
            ClipboardUtils.copyText(binding.alDiNid.getText());
            UtilToast.show(getString(R.string.copied_to_clipboard));
            return false;
        });
        //KeepScreenOn
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Creates the monitor connection only; it does not call play(), which is left to the format
     * and upgrade confirm handlers.
     */
    private void startMonitor() {
        connection = new NConnection(getApplicationContext(), userDevice.device.getTid(), userDevice.device.getProductId(), userDevice.device.getTVersion(), userDevice.device.getNid(), userId, new OnLiveStatusListener() {
            @Override
            public void onStatus(int i, int i1) {
                //监控状态 3是连接成功
                if (binding == null) return;
                // Every status is logged before the binding check below can stop further handling.
                String log = String.format(Locale.ENGLISH, "Monitor status %d", i);
                UtilLog.logDebug(DeviceInfoAct.class.getSimpleName(), log);
                // Example: user confirms a format, operationState becomes 1, play() connects,
                // status 3 arrives and formatSdCard() sends the tfFormat write; with state 2 the
                // upgrade starts instead.
                if (i == 3) {
                    liveErrorCount = 100;
                    if (operationState == 1)
                        formatSdCard();
                    else if (operationState == 2) {
                        // TVersion 1 devices start the upgrade without the delay used for other
                        // versions.
                        if (userDevice.device.getTVersion() == 1) {
                            startUpgradeFlow();
                        } else {
                            //直播连接成功后延时1s发起升级
                            ThreadUtils.runOnUiThreadDelayed(() -> {
                                startUpgradeFlow();
                            }, 1_000);
                        }
                    }
                }
            }

            // Retries play() after 1 s while liveErrorCount is below 3; example from a fresh
            // count: errors one to three each retry, the fourth ends the operation, shows the
            // matching toast and stops the connection.
            @Override
            public void onError(int i, int i1) {
                //监控出错
                String log = String.format(Locale.ENGLISH, "Monitor onError %d", i);
                UtilLog.logDebug(DeviceInfoAct.class.getSimpleName(), log);
                if (binding == null) return;
                if (liveErrorCount < 3) {
                    ThreadUtils.runOnUiThreadDelayed(() -> {
                        connection.play();
                    }, 1_000);
                    liveErrorCount++;
                } else {
                    dismissLoading();
                    // Only the toast and upgrade dialog depend on the state; the loading dialog is
                    // closed in both cases.
                    if (operationState == 1) {
                        UtilToast.show(getString(R.string.sd_format_err));
                    } else if (operationState == 2) {
                        UtilToast.show(getString(R.string.ver_up_err_1));
                        dismissUpgradeDialog();
                    }
                    // Resetting to -1 means a late status 3 after this failure will start neither
                    // operation.
                    operationState = -1;
                    connection.stop();
                }
            }

            @Override
            public void onUserData(String s) {

            }

            @Override
            public void onViewers(int i, int i1) {

            }
        });
    }

    /**
     * Click dispatcher for views wired to this activity; the SD entry is wired only in
     * updateSdUsage and the time zone row only when its offset differs from local, so those
     * branches fire only after that setup.
     */
    @Override
    public void onClick(View view) {
        if (view == binding.tvEquipmentInfoMasterSd) {
            // The SD dialog is created once; its listener is reset on every open so it always
            // points at showFormatDialog.
            if (sdDialog == null) {
                sdDialog = new DialogSd(true);
            }
            sdDialog.setViewClickListener(this::showFormatDialog);
            if (!sdDialog.isAdded())
                sdDialog.show(getSupportFragmentManager(), DeviceInfoAct.class.getName());
        } else if (view == binding.alDiNick) {

            // Opens the rename screen with request code 1; the new name comes back through
            // onActivityResult.
            Intent intent = new Intent(getApplicationContext(), DeviceNicknameAct.class);
            intent.putExtra("EXTRA_DEVICE_NAME", binding.alDiNick.getText().toString());
            intent.putExtra("EXTRA_ALBUM_DATA", userDevice.device.getId());
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
        } else if (view == binding.tvEquipmentInfoTz) {
            //设置时区
            showLoading();
            // Writes the phone's current GMT offset to the device as its time zone; on success the
            // row text is updated locally without rereading properties.
            String tz = UtilTime.getGmtOffset().trim();
            NIot.writeProperty(userDevice.device.getTid(), "timezone", tz, null, new OnResult1Listener<PropertyData>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(PropertyData propertyData) {
                    // After a successful write the offsets match, so the mismatch marker and click
                    // handler are removed.
                    binding.tvEquipmentInfoTz.setOnClickListener(null);
                    binding.ivEquipmentInfoTz.setVisibility(View.GONE);
                    binding.tvEquipmentInfoTz.setText(tz);
                    dismissLoading();
                    UtilToast.show(getString(R.string.setting_success));
                }

                @Override
                public void onError(int i, String s) {
                    dismissLoading();
                    UtilToast.show(getString(R.string.setting_failed));
                    String log = String.format(Locale.ENGLISH, "tv_equipment_info_tz error code : %d , content : %s", i, s);
                    UtilLog.logError(DeviceInfoAct.class.getSimpleName(), log);
                }
            }, userDevice.device.getTVersion());
        } else if (view == binding.tvEquipmentInfoMasterWifi) {
            UtilOther.openWifiSettings(this);
        }
    }

    /**
     * Shows the shared loading dialog only if it is not already visible, so nested calls from
     * several flows do not stack dialogs.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading.Builder(this).setText(getString(R.string.loading)).build();
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    /**
     * Invoked from the SD dialog; it closes that dialog first and then shows the format
     * confirmation, whose confirm button leads to onFormatConfirm.
     */
    private void showFormatDialog(View view) {
        if (formatDialog == null) {
            formatDialog = new DialogDes_1(getString(R.string.sd_format_des_1), getString(R.string.sd_format_des_2), true);
        }
        formatDialog.setClickListeners(null, this::onFormatConfirm);
        if (sdDialog.isAdded())
            sdDialog.dismiss();
        if (!formatDialog.isAdded())
            formatDialog.show(getSupportFragmentManager(), DeviceRoleFragment.class.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the rename request (code 1) with result code 2 and a non-empty name, then
        // returns the same result code and name to this screen's caller.
        if (requestCode == 1 && resultCode == 2 && data != null) {
            String deviceName = data.getStringExtra("EXTRA_DEVICE_NAME");
            if (!TextUtils.isEmpty(deviceName)) {
                binding.alDiNick.setText(deviceName);
                Intent mIntent = new Intent();
                mIntent.putExtra("EXTRA_DEVICE_NAME", deviceName);
                setResult(2, mIntent);
            }
        }
    }

    /**
     * 读属性
     */
    private void readProperty() {
        // Requests the device properties; success fills the screen and may start an update check,
        // while failure shows cached values and retries.
        NIot.getProperty(userDevice.device.getTid(), "", new OnResult1Listener<PropertyData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PropertyData propertyData) {
                if (binding == null) return;

                // The software version is both shown and cached under tid + _SHARE_PRE_OTA_VER,
                // the key loadCachedDeviceInfo reads back on failure.
                binding.tvEquipmentInfoFirmVer.setText(propertyData.getSwVer());
                //存储索引 TID+_SHARE_PRE_OTA_VER
                UtilSharedPre.putString(userDevice.device.getTid() + "_SHARE_PRE_OTA_VER", propertyData.getSwVer());
                // When a second version is present it is appended with a bar, e.g. software 1.2
                // and firmware 3.4 display as "1.2|3.4".
                if (!TextUtils.isEmpty(propertyData.getFwVer()))
                    binding.tvEquipmentInfoFirmVer.append("|" + propertyData.getFwVer());

                // Update checks run only for the host and only when a software version was
                // reported, since the comparison needs it.
                if (userDevice.isHost() && propertyData.getSwVer() != null) {
                    //检测固件升级
                    int lang = UtilsSystems.isChineseLanguage() ? LanguageEnum.Chinese.getLanguage() : LanguageEnum.English.getLanguage();
                    // TVersion 1 devices are checked through NIot; all others go through the HTTP
                    // firmware endpoint further below.
                    if (userDevice.device.getTVersion() == 1) {
                        NIot.checkNewVersion(userDevice.device.getTid(), String.valueOf(lang), propertyData.getSwVer(), new OnSubscriberListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(JsonObject object) {
                                if (binding == null) return;
                                //在线时读取hostState属性，不为100或30时解析新版本
                                if (propertyData.getOnline() != null && propertyData.getOnline() == 1) {

                                    // Asks the online device for its host state; the answer's
                                    // data.get_host_state is read, and values 100 and 30 suppress
                                    // the update prompt.
                                    NIot.sendCommand(userDevice.device.getTid(), "hostState", new OnResult1Listener<SendResponseData>() {
                                        @Override
                                        public void onSuccess(SendResponseData sendResponseData) {
                                            try {
                                                JSONObject responseObject = new JSONObject(new String(sendResponseData.getData()));
                                                JSONObject obj = responseObject.getJSONObject("data");
                                                int i = obj.getInt("get_host_state");
                                                if (i != 100 && i != 30) {
                                                    //继续解析
                                                    parseNewVersion(object, propertyData.getSwVer());
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // If the state query itself fails, the prompt logic still
                                        // runs, so an unreachable state does not hide an available
                                        // update.
                                        @Override
                                        public void onError(int i, String s) {
                                            parseNewVersion(object, propertyData.getSwVer());
                                            String log = String.format(Locale.ENGLISH, " checkEquipmentUp onError : %d , s : %s", i, s);
                                            UtilLog.logError(DeviceInfoAct.class.getSimpleName(), log);
                                        }

                                        @Override
                                        public void onStart() {

                                        }
                                    });
                                } else {
                                    parseNewVersion(object, propertyData.getSwVer());
                                }

                            }

                            @Override
                            public void onFail(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                    } else {
                        // HTTP check runs when hostState is absent or is none of 10, 45 and 100;
                        // example: hostState 45 skips the check and no prompt appears.
                        if (propertyData.getHostState() == null || (propertyData.getHostState() != null && propertyData.getHostState() != 10 && propertyData.getHostState() != 45 && propertyData.getHostState() != 100)) {
                            // The device nid is encrypted with UtilAes before being passed as the
                            // check parameter.
                            String mid = UtilAes.encrypt(String.valueOf(userDevice.device.getNid()));
                            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().checkFirmwareUpdate(mid), new HttpObserver(null, false) {
                                @Override
                                public void onNext(HttpBody body) {
                                    super.onNext(body);
                                    int code = body.code;
                                    // A -401 code ends handling here, after super.onNext has seen
                                    // the body.
                                    if (code == -401) return;
                                    if (code == 0 && !TextUtils.isEmpty((CharSequence) body.data)) {
                                        try {
                                            String data = (String) body.data;
                                            // Strips backslash-escaped quotes from the longest run
                                            // to the shortest, then removes quotes wrapped around
                                            // arrays and objects, so a nested JSON string can be
                                            // parsed as one object.
                                            data = data.replace("\\\\\\\\\"", "\"");
                                            data = data.replace("\\\\\\\"", "\"");
                                            data = data.replace("\\\\\"", "\"");
                                            data = data.replace("\\\"", "\"");
                                            data = data.replace("\"[", "[");
                                            data = data.replace("]\"", "]");
                                            data = data.replace("\"{", "{");
                                            data = data.replace("}\"", "}");
                                            body.data = data;

                                            JSONObject object = new JSONObject((String) body.data);
                                            String cur = object.getString("CurrentVersion");
                                            String des = object.getString("DstVersion");

                                            // Prompts only when a target version exists and
                                            // differs from CurrentVersion; equal versions show
                                            // nothing.
                                            if (!TextUtils.isEmpty(des) && !cur.equals(des)) {

                                                if (upgradeDialog == null) {
                                                    // The dialog is created once; its confirm does the
                                                    // same steps as onUpgradeConfirm, setting state 2 so
                                                    // status 3 from the monitor starts the upgrade.
                                                    upgradeDialog = new DialogDeviceUp(v -> onDialogConfirm(v), false);
                                                }
                                                upgradeDialog.setTitle(des);
                                                if (!upgradeDialog.isAdded())
                                                    upgradeDialog.show(getSupportFragmentManager(), DeviceInfoAct.class.getName());
                                            }
                                        } catch (JSONException e) {
                                            String e2 = e.toString();
                                            String log = " appCheckFirmwareUpdate e : " + e2;
                                            UtilLog.logError(DeviceInfoAct.class.getSimpleName(), log);
                                        }
                                    }
                                }

                                private void onDialogConfirm(View v) {
                                    upgradeDialog.showProgress();
                                    operationState = 2;
                                    showLoading();
                                    connection.play();
                                }

                                @Override
                                public boolean shouldShowErrorToast() {
                                    return false;
                                }
                            }, 1);
                        }
                    }
                }

                // The raw device value is shown first; UTC is then rewritten to GMT so both forms
                // are compared the same way.
                if (propertyData.getTimezone() != null) {
                    binding.tvEquipmentInfoTz.setText(propertyData.getTimezone());
                    String gmt = UtilTime.getGmtOffset().trim();
                    if (propertyData.getTimezone().contains("UTC")) {
                        propertyData.setTimezone(propertyData.getTimezone().replace("UTC", "GMT"));
                    }
                    if (propertyData.getTimezone().contains("GMT")) {
                        try {
                            // Example: "GMT+08:00" becomes "+08:00", splits to "+08" and "00",
                            // giving h 8 and m 0; the local offset is parsed the same way and any
                            // difference marks the row for the host.
                            String[] p1 = propertyData.getTimezone().replace("GMT", "").split(":");
                            int h = Integer.parseInt(p1[0]);
                            int m = Integer.parseInt(p1[1]);
                            String[] p2 = gmt.replace("GMT", "").split(":");
                            int h1 = Integer.parseInt(p2[0]);
                            int m1 = Integer.parseInt(p2[1]);
                            if (userDevice.isHost() && (h != h1 || m != m1)) {
                                binding.ivEquipmentInfoTz.setVisibility(View.VISIBLE);
                                binding.tvEquipmentInfoTz.setOnClickListener(DeviceInfoAct.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (userDevice.isHost()) {
                            binding.ivEquipmentInfoTz.setVisibility(View.VISIBLE);
                            binding.tvEquipmentInfoTz.setOnClickListener(DeviceInfoAct.this);
                        }
                    }
                }

                // Nid source order: the fresh property wins and is cached; otherwise the cached
                // value is used; if both are empty the three nid views are hidden.
                String nid = UtilSharedPre.getString(userDevice.device.getTid() + "_SHARE_PRE_NID", "");
                if (!TextUtils.isEmpty(propertyData.getNid())) {
                    nid = propertyData.getNid();
                    UtilSharedPre.putString(userDevice.device.getTid() + "_SHARE_PRE_NID", nid);
                }
                if (!TextUtils.isEmpty(nid)) {
                    UtilLog.logDebug(DeviceInfoAct.class.getSimpleName(), "nid : " + nid);
                    binding.alDiNid.setText(nid);
                } else {
                    binding.alDiNid.setVisibility(View.GONE);
                    binding.alDiNidTitle.setVisibility(View.GONE);
                    binding.alDiNidLine.setVisibility(View.GONE);
                }

                // A null or empty wireless MAC both hide the same three views; only a non-empty
                // value is displayed.
                if (propertyData.getWirelessMac() != null) {
                    if (TextUtils.isEmpty(propertyData.getWirelessMac())) {
                        binding.alDiWmacLine.setVisibility(View.GONE);
                        binding.tvEquipmentInfoMasterCopyWmac2.setVisibility(View.GONE);
                        binding.tvEquipmentInfoMasterCopyWMac.setVisibility(View.GONE);
                    } else
                        binding.tvEquipmentInfoMasterCopyWmac2.setText(propertyData.getWirelessMac());
                } else {
                    binding.alDiWmacLine.setVisibility(View.GONE);
                    binding.tvEquipmentInfoMasterCopyWmac2.setVisibility(View.GONE);
                    binding.tvEquipmentInfoMasterCopyWMac.setVisibility(View.GONE);
                }

                if (propertyData.getWirelessIp() != null) {
                    if (TextUtils.isEmpty(propertyData.getWirelessIp())) {
                        binding.alDiWipLine.setVisibility(View.GONE);
                        binding.tvEquipmentInfoMasterCopyWip2.setVisibility(View.GONE);
                        binding.tvEquipmentInfoMasterCopyWip.setVisibility(View.GONE);
                    } else
                        binding.tvEquipmentInfoMasterCopyWip2.setText(propertyData.getWirelessIp());
                } else {
                    binding.alDiWipLine.setVisibility(View.GONE);
                    binding.tvEquipmentInfoMasterCopyWip2.setVisibility(View.GONE);
                    binding.tvEquipmentInfoMasterCopyWip.setVisibility(View.GONE);
                }
                // The MCU rows are hidden by default and only turned visible here when a version
                // is reported.
                if (propertyData.getMcuVersion() != null && !TextUtils.isEmpty(propertyData.getMcuVersion())) {
                    binding.alDiMcu.setVisibility(View.VISIBLE);
                    binding.alDiMcu2.setVisibility(View.VISIBLE);
                    binding.alDiModVer.setVisibility(View.VISIBLE);
                    binding.alDiMcu2.setText(propertyData.getMcuVersion());
                }

                // Signal and module version come from the Wi-Fi fields for non-4G devices and from
                // the 4G fields otherwise.
                if (!userDevice.device.is4G()) {
                    // A missing RSSI counts as 0; a negative value is shifted by 100, e.g. -55
                    // displays as "45%".
                    int rssi = (propertyData.getRssiWifi() == null) ? 0 : propertyData.getRssiWifi();
                    if (rssi < 0) rssi += 100;
                    binding.tvEquipmentInfoMasterSignal.setText(String.format(Locale.ENGLISH, "%d%%", rssi));
                    // An empty module version hides all four module rows, including alDiModVer,
                    // which the MCU block above may have just made visible.
                    if (TextUtils.isEmpty(propertyData.getModWifi())) {
                        binding.alDiModVer.setVisibility(View.GONE);
                        binding.alDiModTitle.setVisibility(View.GONE);
                        binding.alDiModVer2.setVisibility(View.GONE);
                        binding.alDiModSoft.setVisibility(View.GONE);
                    } else
                        binding.alDiModVer2.setText(propertyData.getModWifi());

                    if (!TextUtils.isEmpty(propertyData.getWifiName())) {
                        binding.alDiWifiTitle.setVisibility(View.VISIBLE);
                        binding.alDiWifiName.setVisibility(View.VISIBLE);
                        binding.alDiWifi.setVisibility(View.VISIBLE);
                        binding.alDiWifiName.setText(propertyData.getWifiName());
                    }
                } else {
                    int rssi = (propertyData.getRssi4g() == null) ? 0 : propertyData.getRssi4g();
                    if (rssi < 0) rssi += 100;
                    binding.tvEquipmentInfoMasterSignal.setText(String.format(Locale.ENGLISH, "%d%%", rssi));
                    if (TextUtils.isEmpty(propertyData.getMod4g())) {
                        binding.alDiModVer.setVisibility(View.GONE);
                        binding.alDiModTitle.setVisibility(View.GONE);
                        binding.alDiModVer2.setVisibility(View.GONE);
                        binding.alDiModSoft.setVisibility(View.GONE);
                    } else
                        binding.alDiModVer2.setText(propertyData.getMod4g());

                    if (!TextUtils.isEmpty(propertyData.getImei())) {
                        binding.alDiImei.setText(propertyData.getImei());
                        binding.alDiImeiTitle.setVisibility(View.VISIBLE);
                        binding.alDiImei.setVisibility(View.VISIBLE);
                        binding.alDiImei1.setVisibility(View.VISIBLE);
                    }

                    // ICCID source order: the fresh property (also cached), then the cached value,
                    // then the device record's own ICCID.
                    String icc_id = UtilSharedPre.getString(userDevice.device.getTid() + "_SHARE_PRE_ICCID", "");
                    if (!TextUtils.isEmpty(propertyData.getIccid())) {
                        icc_id = propertyData.getIccid();
                        UtilSharedPre.putString(userDevice.device.getTid() + "_SHARE_PRE_ICCID", icc_id);
                    }
                    if (TextUtils.isEmpty(icc_id))
                        icc_id = userDevice.device.getIccid();

                    if (!TextUtils.isEmpty(icc_id)) {
                        binding.alDiSimCard.setText(icc_id);
                        binding.alDiSimCardTitle.setVisibility(View.VISIBLE);
                        binding.alDiSimCard.setVisibility(View.VISIBLE);
                        binding.alDiSimCard1.setVisibility(View.VISIBLE);
                    }
                    // When the save label resolves to the Chinese text, the three known carrier
                    // names are replaced by their Chinese names; any other operator string is
                    // shown unchanged.
                    if (!TextUtils.isEmpty(propertyData.getOperator())) {
                        String operator = propertyData.getOperator();
                        if (getString(R.string.save).equals("保存")) {
                            switch (operator) {
                                case "CHINA TELECOM":
                                    operator = "中国电信";
                                    break;
                                case "CHINA MOBILE":
                                    operator = "中国移动";
                                    break;
                                case "CHINA UNICOM":
                                    operator = "中国联通";
                                    break;
                            }
                        }
                        binding.alDiOperTitle.setVisibility(View.VISIBLE);
                        binding.alDiOper.setVisibility(View.VISIBLE);
                        binding.alDiOper1.setVisibility(View.VISIBLE);
                        binding.alDiOper.setText(operator);
                    }
                }
                // The Ethernet section appears when either address is present, and each row inside
                // it only when its own value is present.
                if (!TextUtils.isEmpty(propertyData.getEthInforMac()) || !TextUtils.isEmpty(propertyData.getEthInforIp())) {
                    binding.alDiRegion.setVisibility(View.VISIBLE);
                    binding.alDiAreaRegion.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(propertyData.getEthInforIp())) {
                        binding.alDiIpAddress.setText(propertyData.getEthInforIp());
                        binding.alDiIpAddress.setVisibility(View.VISIBLE);
                        binding.alDiIpAddress1.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(propertyData.getEthInforMac())) {
                        binding.alDiMac.setVisibility(View.VISIBLE);
                        binding.alDiMac0.setText(propertyData.getEthInforMac());
                        binding.alDiMac0.setVisibility(View.VISIBLE);
                        binding.alDiMac1.setVisibility(View.VISIBLE);
                    }
                }
                // The format hint is hidden before applySdState, which shows it again only for SD
                // state 7.
                binding.tvEquipmentTfFormat.setVisibility(View.GONE);

                if (propertyData.getFuncList() != null) {
                    // Bit 27 (0x8000000) of the function list hides the SD section entirely; when
                    // the bit is clear or the list is absent the SD state is applied.
                    boolean isUsefunLiveChannelCheckTf = (propertyData.getFuncList() & 0x8000000L) != 0;
                    UtilLog.logDebug(DeviceInfoAct.class.getSimpleName(), "isUsefunLiveChannelCheckTf : " + isUsefunLiveChannelCheckTf);
                    if (isUsefunLiveChannelCheckTf) {
                        binding.rlEquipmentTfFormat.setVisibility(View.GONE);
                        binding.viewEquipmentInfoSdLine.setVisibility(View.GONE);
                    } else {
                        applySdState(propertyData);
                    }
                } else {
                    applySdState(propertyData);
                }
            }

            // Reads data.version from the NIot check result and prompts when it is non-empty and
            // differs from the device software version; a missing field throws and is only
            // printed.
            private void parseNewVersion(JsonObject object, String swVer) {
                String log = "getEquipmentNewVer response : " + object;
                UtilLog.logDebug(DeviceInfoAct.class.getSimpleName(), log);
                try {
                    JsonObject jObject = object.getAsJsonObject("data");
                    String ver = jObject.get("version").getAsString();
                    if (!TextUtils.isEmpty(ver) && !swVer.equals(ver)) {
                        if (upgradeDialog == null) {
                            // Shares the single upgradeDialog with the HTTP path; whichever path
                            // creates it first fixes its confirm handler.
                            upgradeDialog = new DialogDeviceUp(v -> onUpgradeConfirm(v), false);
                        }
                        upgradeDialog.setTitle(ver);
                        if (!upgradeDialog.isAdded())
                            upgradeDialog.show(getSupportFragmentManager(), DeviceInfoAct.class.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Cached values are shown only on the first failure; retries are scheduled 500 ms
            // apart while the count is below 3, so at most four reads happen in total.
            @Override
            public void onError(int i, String s) {
                if (binding == null) return;

                if (propertyErrorCount == 0)
                        loadCachedDeviceInfo(userDevice);
                //属性读取失败 重试
                if (propertyErrorCount < 3) {
                    ThreadUtils.runOnUiThreadDelayed(() -> {
                        readProperty();
                    }, 500);
                }
                propertyErrorCount++;
                String log = String.format(Locale.ENGLISH, "readProperty Error i : %d , s : %s", i, s);
                UtilLog.logError(DeviceInfoAct.class.getSimpleName(), log);
            }
        }, userDevice.device.getTVersion());
    }

    /**
     * Makes the SD section visible; with no SD state nothing else changes, with state 4 or 0 a
     * status text is shown, and any other state shows usage.
     */
    private void applySdState(PropertyData propertyData) {
        binding.rlEquipmentTfFormat.setVisibility(View.VISIBLE);
        binding.viewEquipmentInfoSdLine.setVisibility(View.VISIBLE);
        if (propertyData.getSdState() == null) return;
        if (propertyData.getSdState() == 4) {
            binding.tvEquipmentInfoMasterShowSd.setText(R.string.sd_formatting);
            binding.tvEquipmentInfoMasterShowSd.setVisibility(View.VISIBLE);
        } else if (propertyData.getSdState() == 0) {
            binding.tvEquipmentInfoMasterShowSd.setText(R.string.no_sd);
            binding.tvEquipmentInfoMasterShowSd.setVisibility(View.VISIBLE);
        } else {
            if (propertyData.getSdState() == 7) {
                //显示sd卡提示文本
                binding.tvEquipmentTfFormat.setVisibility(View.VISIBLE);
            }
            // Missing total or remaining size is treated as 0 before updateSdUsage.
            updateSdUsage(propertyData.getSdTotal() == null ? 0 : propertyData.getSdTotal(), (propertyData.getSdRemain() == null ? 0 : propertyData.getSdRemain()));
        }
    }

    /**
     * Fallback view used after the first failed property read, filling ICCID (4G only), nid and
     * firmware version from the values readProperty cached.
     */
    private void loadCachedDeviceInfo(UserDevice userDevice) {
        //从SP中读取缓存的显示
        if (userDevice.device.is4G()) {
            String icc_id = UtilSharedPre.getString(userDevice.device.getTid() + "_SHARE_PRE_ICCID", "");
            if (!TextUtils.isEmpty(icc_id)) {
                binding.alDiSimCard.setText(icc_id);
                binding.alDiSimCardTitle.setVisibility(View.VISIBLE);
                binding.alDiSimCard.setVisibility(View.VISIBLE);
                binding.alDiSimCard1.setVisibility(View.VISIBLE);
            }
        }
        //读取缓存的nid
        String nid = UtilSharedPre.getString(userDevice.device.getTid() + "_SHARE_PRE_NID", "");
        if (!TextUtils.isEmpty(nid))
            binding.alDiNid.setText(nid);
        else {

            binding.alDiNid.setVisibility(View.GONE);
            binding.alDiNidTitle.setVisibility(View.GONE);
            binding.alDiNidLine.setVisibility(View.GONE);
        }

        String ota = UtilSharedPre.getString(userDevice.device.getTid() + "_SHARE_PRE_OTA_VER", "");
        // An empty cache clears the firmware text rather than leaving stale content.
        binding.tvEquipmentInfoFirmVer.setText(ota);
    }

    /**
     * Receives property pushes for every device the listener is registered with, so the first
     * check drops any whose tid differs from this device.
     */
    private void registerModelListener() {
        if (modelListener == null) {
            modelListener = (propertyData -> {
                if (binding == null || propertyData == null || !userDevice.device.getTid().equals(propertyData.getTid())) {
                    return;
                }
                // The upgrade branch applies only while upgradeDialog exists: TVersion 1 looks at
                // OTA fields, TVersion 2 at hostState; otherwise a push with full SD data updates
                // the SD section.
                if (((userDevice.device.getTVersion() == 1 && (propertyData.getOtaVersion() != null || propertyData.getOtaUpgrade() != null))
                        || (userDevice.device.getTVersion() == 2 && propertyData.getHostState() != null)) && upgradeDialog != null) {
                    int progress = 0;
                    if (userDevice.device.getTVersion() == 1) {
                        // A TVersion 1 push carrying only otaVersion gives progress 0.
                        progress = propertyData.getOtaUpgrade() != null ? propertyData.getOtaUpgrade() : 0;
                    } else {
                        progress = propertyData.getHostState();
                    }
                    String log = " modelistener progress : " + progress + " , propertyData : " + propertyData;
                    UtilLog.logDebug(DeviceInfoAct.class.getSimpleName(), log);
                    // Four failure codes get their own toasts; any other negative value shares one
                    // failure path guarded by upgradeFailed, so it is reported only once.
                    if (progress == -32) {
                        UtilToast.show(getString(R.string.ver_up_lowpower));
                        dismissUpgradeDialog();
                        connection.stop();
                    } else if (progress == -4) {
                        //下载出错
                        UtilToast.show(getString(R.string.ver_up_ota_err_down));
                        dismissUpgradeDialog();
                        connection.stop();
                    } else if (progress == -38) {
                        UtilToast.show(getString(R.string.ver_up_code_38));
                        dismissUpgradeDialog();
                        connection.stop();
                    } else if (progress == -39) {
                        UtilToast.show(getString(R.string.ver_up_code_39));
                        dismissUpgradeDialog();
                        connection.stop();
                    } else if (progress < 0) {
                        UtilLog.logDebug(DeviceInfoAct.class.getSimpleName(), "升级失败333");
                        if (!upgradeFailed) {
                            upgradeFailed = true;
                            UtilToast.show(getString(R.string.ver_up_code_2));
                            dismissUpgradeDialog();
                            connection.stop();
                        }
                    } else if (progress != 100 && progress != 0) {
                        if (progress > upgradeDialog.getProgress())
                            upgradeDialog.setProgress(progress);
                    } else if (userDevice.device.getTVersion() == 1 && progress == 100) {
                        pollUpgradeProgress();
                    } else if (upgradeDialog.getProgress() >= 45) {
                        pollUpgradeProgress();
                    }
                } else if (propertyData.getSdState() != null && propertyData.getSdTotal() != null && propertyData.getSdRemain() != null) {
                    if (propertyData.getFuncList() != null) {
                        boolean isUsefunLiveChannelCheckTf = (propertyData.getFuncList() & 0x8000000L) != 0;
                        UtilLog.logDebug(DeviceInfoAct.class.getSimpleName(), "isUsefunLiveChannelCheckTf : " + isUsefunLiveChannelCheckTf);
                        if (isUsefunLiveChannelCheckTf) {
                            binding.rlEquipmentTfFormat.setVisibility(View.GONE);
                            binding.viewEquipmentInfoSdLine.setVisibility(View.GONE);
                        } else {
                            updateSdUi(propertyData);
                        }
                    } else {
                        updateSdUi(propertyData);
                    }
                }
            });
        }
        // Registered on every call, outside the null check, with the device's TVersion; onDestroy
        // removes it.
        NIot.addModelListener(modelListener, userDevice.device.getTVersion());
    }
    /**
     * Pushed SD state handler: 4 marks formatting in progress, 1 and 5 show usage and toast
     * success only if formatting was seen, 3 and 6 toast their errors and show usage; other states
     * only show the section.
     */
    private void updateSdUi(PropertyData propertyData) {
        binding.rlEquipmentTfFormat.setVisibility(View.VISIBLE);
        binding.viewEquipmentInfoSdLine.setVisibility(View.VISIBLE);
        if (propertyData.getSdState() == 4) {
            //格式化中
            sdFormatting = true;
            binding.tvEquipmentInfoMasterShowSd.setText(R.string.sd_formatting);
            binding.tvEquipmentInfoMasterShowSd.setVisibility(View.VISIBLE);
        } else if (propertyData.getSdState() == 0) {
            //无内存卡
            binding.tvEquipmentInfoMasterShowSd.setText(R.string.no_sd);
            binding.tvEquipmentInfoMasterShowSd.setVisibility(View.VISIBLE);
        } else if (propertyData.getSdState() == 1) {
            if (sdFormatting)
                UtilToast.show(getString(R.string.sd_format_success));
            updateSdUsage(propertyData.getSdTotal(), propertyData.getSdRemain());
            sdFormatting = false;
        } else if (propertyData.getSdState() == 3) {
            //格式化失败
            UtilToast.show(getString(R.string.sd_format_err));
            updateSdUsage(propertyData.getSdTotal(), propertyData.getSdRemain());
            sdFormatting = false;
        } else if (propertyData.getSdState() == 5) {
            if (sdFormatting)
                UtilToast.show(getString(R.string.sd_format_success));
            updateSdUsage(propertyData.getSdTotal(), propertyData.getSdRemain());
            sdFormatting = false;
        } else if (propertyData.getSdState() == 6) {
            //发生错误
            UtilToast.show(getString(R.string.sd_format_err_6));
            updateSdUsage(propertyData.getSdTotal(), propertyData.getSdRemain());
            sdFormatting = false;
        }
    }

    //升级完成的去重，避免进多处
    private boolean upgradeFailed = false;

    /**
     * Confirm handler for the NIot update prompt; setting state 2 before play() lets the status 3
     * callback start startUpgradeFlow.
     */
    private void onUpgradeConfirm(View view) {
        //开始升级流程
        upgradeDialog.showProgress();
        operationState = 2;
        showLoading();
        connection.play();
    }

    /**
     * Dismisses only when the dialog is attached, so ending paths may call it repeatedly.
     */
    private void dismissUpgradeDialog() {
        if (upgradeDialog != null && upgradeDialog.isAdded()) {
            upgradeDialog.dismiss();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * 发起升级
     */
    private void startUpgradeFlow() {
        //区分设备
        if (userDevice.device.getTVersion() == 1) {
            //发送升级属性
            String params = "{\"stVal\":\"\"}";
            NIot.writeProperty(userDevice.device.getTid(), "Action._otaVersion", params, null, new OnResult1Listener<PropertyData>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(PropertyData propertyData) {
                    if (binding == null) return;
                    String log = String.format("upEquipmentStep1 onSuccess modelMessage : %s", propertyData.toString());
                    UtilLog.logDebug(DeviceInfoAct.class.getSimpleName(), log);
                    // The second step is sent only after the first write succeeds; its failure
                    // path resets the state and stops the connection.
                    startOtaUpgrade();
                }

                @Override
                public void onError(int i, String s) {
                    if (binding == null) return;
                    operationState = -1;
                    dismissLoading();
                    UtilToast.show(getString(R.string.ver_up_code_2));
                    String log = String.format(Locale.ENGLISH, "upEquipmentStep1 error code : %d , content : %s", i, s);
                    UtilLog.logError(DeviceInfoAct.class.getSimpleName(), log);
                    dismissUpgradeDialog();
                    connection.stop();
                }
            }, 1);
        } else {
            HttpObserver o = new HttpObserver(null, false) {
                @Override
                public void onNext(HttpBody body) {
                    super.onNext(body);
                    if (body.code == -401) return;
                    String log = String.format(Locale.ENGLISH, "appPublishFirmwareUpdateMessage code : %d , msg : %s", body.code, body.msg);
                    UtilLog.logDebug(DeviceInfoAct.class.getSimpleName(), log);
                    dismissLoading();
                    if (body.code == 0) {
                        // A progress timer is started only if none exists, so a repeated success
                        // cannot stack timers.
                        if (upgradeDialog.getProgressTask() == null) {
                            final Random random = new Random();
                            upgradeDialog.setProgressTask(Observable.interval(1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(t -> tickProgress(random, t)));
                        }
                    } else {
                        // Uses the same failure codes and toasts as the pushed progress in the
                        // model listener.
                        if (body.code == -32) {
                            UtilToast.show(getString(R.string.ver_up_lowpower));
                        } else if (body.code == -4) {
                            //下载出错
                            UtilToast.show(getString(R.string.ver_up_ota_err_down));
                        } else if (body.code == -38) {
                            UtilToast.show(getString(R.string.ver_up_code_38));
                        } else if (body.code == -39) {
                            UtilToast.show(getString(R.string.ver_up_code_39));
                        } else {
                            UtilLog.logDebug(DeviceInfoAct.class.getSimpleName(), "升级失败4444");
                            UtilToast.show(getString(R.string.ver_up_code_2));
                        }
                        dismissUpgradeDialog();
                        connection.stop();
                    }
                    // Reset for every code, so a later monitor status 3 will not resend the
                    // request.
                    operationState = -1;
                }

                @Override
                public boolean shouldShowErrorToast() {
                    // Used as the request failure hook: it resets the state, closes both dialogs,
                    // stops the connection and returns false.
                    if (binding == null) return false;
                    operationState = -1;
                    dismissLoading();
                    UtilLog.logError(DeviceInfoAct.class.getSimpleName(), "appPublishFirmwareUpdateMessage error");
                    dismissUpgradeDialog();
                    connection.stop();
                    return false;
                }

                // Runs each second from the timer started above; t counts ticks from 0, so t 600
                // is ten minutes and ends the upgrade as failed.
                private void tickProgress(Random random, Long t) {
                    if (binding == null) return;
                    if (upgradeDialog.getProgressTask() == null || upgradeDialog.getProgressTask().isDisposed()) {
                        return;
                    }
                    //超过10分钟，进入失败
                    if (t >= 10 * 60) {
                        UtilLog.logDebug(DeviceInfoAct.class.getSimpleName(), "升级失败333");
                        UtilToast.show(getString(R.string.ver_up_code_2));
                        dismissUpgradeDialog();
                        connection.stop();
                    } else {
                        //超过30%再向上移动
                        if (userDevice.device.getTVersion() == 1) {
                            if (upgradeDialog.getProgress() < 30)
                                return;
                        }
                        // Adds 0 to 3 per tick and caps at 99, e.g. 97 + 3 gives 99, so only a
                        // pushed 100 or pollUpgradeProgress can reach 100.
                        int increce = random.nextInt(4);
                        int progress = upgradeDialog.getProgress() + increce;
                        if (progress < 99)
                            upgradeDialog.setProgress(progress);
                        else
                            upgradeDialog.setProgress(99);
                    }


                }
            };
            // The observer is added to the inherited disposables before the request is subscribed.
            disposables.add(o);

            Map<Object, Object> params = new HashMap<>();
            params.put("nid", String.valueOf(userDevice.device.getNid()));
            // The nid is wrapped in a map, serialized with Gson, encrypted with UtilAes and sent
            // as the request's data map, with one retry.
            String param = UtilAes.encrypt(UtilGson.toJson(params));
            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().appPublishFirmwareUpdateMessage(UtilHttp.getInstance().buildDataMap(param)), o, 1);
        }
    }

    /**
     * Second TVersion 1 step: writes otaUpgrade 1, and on success starts the one-second progress
     * timer if none exists.
     */
    private void startOtaUpgrade() {
        NIot.writeProperty(userDevice.device.getTid(), "otaUpgrade", 1, null, new OnResult1Listener<PropertyData>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(PropertyData propertyData) {
                if (binding == null) return;
                dismissLoading();
                if (upgradeDialog.getProgressTask() == null) {
                    final Random random = new Random();
                    upgradeDialog.setProgressTask(Observable.interval(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(t -> tickProgress(random, t)));
                }
                operationState = -1;
            }

            // Same timing as the HTTP path, but for TVersion 1 the bar holds until pushed progress
            // lifts it to 30, then creeps by 0 to 3 per second up to 99.
            private void tickProgress(Random random, Long t) {
                if (binding == null) return;
                if (upgradeDialog.getProgressTask() == null || upgradeDialog.getProgressTask().isDisposed()) {
                    return;
                }
                //超过10分钟，进入失败
                if (t >= 10 * 60) {
                    UtilLog.logDebug(DeviceInfoAct.class.getSimpleName(), "升级失败222");
                    UtilToast.show(getString(R.string.ver_up_code_2));
                    dismissUpgradeDialog();
                    connection.stop();
                } else {
                    //超过30%再向上移动
                    if (userDevice.device.getTVersion() == 1) {
                        if (upgradeDialog.getProgress() < 30)
                            return;
                    }
                    int increce = random.nextInt(4);
                    int progress = upgradeDialog.getProgress() + increce;
                    if (progress < 99)
                        upgradeDialog.setProgress(progress);
                    else
                        upgradeDialog.setProgress(99);
                }


            }

            @Override
            public void onError(int i, String s) {
                if (binding == null) return;
                operationState = -1;
                dismissLoading();
                String log = String.format(Locale.ENGLISH, "upEquipmentStep2 error code : %d , content : %s", i, s);
                UtilLog.logError(DeviceInfoAct.class.getSimpleName(), log);
                dismissUpgradeDialog();
                connection.stop();
            }
        }, userDevice.device.getTVersion());
    }

    /**
     * Reached from the model listener at a final progress; an attached dialog below 100 gets a
     * fast timer, otherwise completion is reported directly, once.
     */
    private void pollUpgradeProgress() {
        //进度未到100时快速走完剩余进度
        if (upgradeDialog != null && upgradeDialog.getProgress() < 100 && upgradeDialog.isAdded()) {
            if (upgradeDialog.getProgressTask() != null && !upgradeDialog.getProgressTask().isDisposed()) {
                // The slower one-second timer is disposed first so the two timers do not both move
                // the bar.
                upgradeDialog.getProgressTask().dispose();
            }
            // Ticks every 10 ms adding 1, e.g. from 60 the bar reaches 100 after 40 ticks, about
            // 0.4 s.
            upgradeDialog.setProgressTask(Observable.interval(10, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(t -> onUpgradeProgressTick(t)));
        } else {
            if (!upgradeFailed) {
                upgradeFailed = true;
                binding.tvEquipmentInfoFirmVer.setText(upgradeDialog.getTitle());
                UtilToast.show(getString(R.string.ver_up_complete));
                dismissUpgradeDialog();
                connection.stop();
            }
        }
    }

    /**
     * Fast-timer tick: a missing or disposed task ends the upgrade as complete, above 100 the tick
     * does nothing, and reaching 100 shows the new version and stops the connection.
     */
    private void onUpgradeProgressTick(Long t) {
        if (binding == null) return;
        if (upgradeDialog.getProgressTask() == null || upgradeDialog.getProgressTask().isDisposed()) {
            // The dialog title holds the target version set when the prompt was shown, so it
            // becomes the displayed firmware version.
            binding.tvEquipmentInfoFirmVer.setText(upgradeDialog.getTitle());
            UtilToast.show(getString(R.string.ver_up_complete));
            dismissUpgradeDialog();
            connection.stop();
            return;
        }
        if (upgradeDialog.getProgress() > 100) {
            return;
        }
        int progress = upgradeDialog.getProgress() + 1;
        upgradeDialog.setProgress(progress);
        if (progress >= 100) {
            binding.tvEquipmentInfoFirmVer.setText(upgradeDialog.getTitle());
            UtilToast.show(getString(R.string.ver_up_complete));
            dismissUpgradeDialog();
            connection.stop();
        }
    }

    /**
     * Shows SD usage and enables the SD menu click, since the click handler is wired only here.
     */
    public void updateSdUsage(long sd_totle, long sd_remain) {

        binding.tvEquipmentInfoMasterShowSd.setVisibility(View.GONE);
        binding.tvEquipmentInfoMasterSd.setOnClickListener(this);
        long use = sd_totle - sd_remain;
        // Remaining/total in G is shown unless the second domain contains cloud-cn and the UI is
        // Chinese, which shows used percent instead.
        if (TextUtils.isEmpty(UtilHttp.getInstance().getSecondDomain())
                || !UtilHttp.getInstance().getSecondDomain().contains("cloud-cn") || !getString(R.string.save).equals("保存")) {
            // Sizes are divided by 1024*1024 before printing, e.g. total 31457280 prints as
            // 30.00G.
            binding.tvEquipmentInfoMasterSdAvailable.setText(String.format(Locale.ENGLISH, "%.2fG/%.2fG", sd_remain / (1024d * 1024), sd_totle / (1024d * 1024)));
        } else {
            //进度百分比
            int percent = (int) (use * 1f / sd_totle * 100f);
            if (percent < 1)
                binding.tvEquipmentInfoMasterSdAvailable.setText("<1 %");
            else
                binding.tvEquipmentInfoMasterSdAvailable.setText(String.format(Locale.ENGLISH, "%d %%", percent));
        }


        // The bar uses sizes divided by 1024 for both max and progress, keeping the values inside
        // int range.
        binding.tvEquipmentMasterSdProgress.setMax((int) (sd_totle / 1024));
        int progress = (int) (use / 1024);
        // The animated setProgress overload exists only from API 24, so older devices set the
        // value directly.
        if (Build.VERSION.SDK_INT >= 24) {
            binding.tvEquipmentMasterSdProgress.setProgress(progress, true);
        } else {
            binding.tvEquipmentMasterSdProgress.setProgress(progress);
        }
    }

    /**
     * State 1 is set before play() so the status 3 callback recognizes a format rather than an
     * upgrade.
     */
    private void onFormatConfirm(View view) {
        operationState = 1;
        showLoading();
        connection.play();
        formatDialog.dismiss();
        //格式化请求在直播连接成功之后执行formatSdCard()
    }

    /**
     * Writes tfFormat 1 over NIot; success announces the start, resets the state and stops the
     * monitor, while completion is later reported by SD state pushes to updateSdUi.
     */
    private void formatSdCard() {
        NIot.writeProperty(userDevice.device.getTid(), "tfFormat", 1, null, new OnResult1Listener<PropertyData>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(PropertyData propertyData) {
                if (binding == null) return;
                dismissLoading();
                // sdDialog is non-null here because the format flow can only start from its own
                // click listener.
                sdDialog.dismiss();
                UtilToast.show(getString(R.string.sd_format_start));
                binding.tvEquipmentInfoMasterShowSd.setText(R.string.sd_format_start);
                binding.tvEquipmentInfoMasterShowSd.setVisibility(View.VISIBLE);
                operationState = -1;
                connection.stop();
            }

            @Override
            public void onError(int i, String s) {
                if (binding == null) return;
                operationState = -1;
                dismissLoading();
                UtilToast.show(getString(R.string.sd_format_err));
                String log = String.format(Locale.ENGLISH, "resetSdcard error code : %d , content : %s", i, s);
                UtilLog.logError(DeviceInfoAct.class.getSimpleName(), log);
                connection.stop();
            }
        }, userDevice.device.getTVersion());
    }

    /**
     * Stores the device and user id under the same keys onCreate reads, so a recreated activity
     * reconnects to the same device.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("EXTRA_USER_DEVICE_INFO", userDevice);
        outState.putLong("EXTRA_USER_ID", userId);
    }

    /**
     * Removes the listener and stops and releases the connection before the base class is
     * destroyed; the state-loss variants let dialogs close after the state has been saved.
     */
    @Override
    public void onDestroy() {
        //KeepScreenOn
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dismissUpgradeDialog();
        if (modelListener != null)
            NIot.removeModelListener(modelListener);
        connection.stop();
        connection.release();
        if (formatDialog != null && formatDialog.isAdded())
            formatDialog.dismissAllowingStateLoss();
        dismissLoading();
        if (sdDialog != null && sdDialog.isAdded())
            sdDialog.dismissAllowingStateLoss();
        super.onDestroy();
    }

    /**
     * Returns the layout whose generated binding class is MasterActEquipmentInfoBinding, the type
     * this activity is bound to.
     */
    @Override
    public int getLayoutId() {
        return R.layout.master_act_equipment_info;
    }

    /**
     * Plays the slide-out transition on every finish, mirroring the slide-in used when opening the
     * rename screen.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out);
    }
}
