/*
 * Shows one tab's list of the user's cameras and turns taps on parts of each row into actions:
 * opening the live view (after an optional PIN check), web pages for cloud storage, 4G data and
 * warranty, sharing, a device menu with info, password and delete, and an offline help dialog that
 * first queries recent events. The `devices` field is the adapter's backing list; it is filled by
 * setDevices, reordered by drag and drop with a server sort request, and patched row by row
 * through refreshDeviceItem and updateOnlineState. Results from child activities, keyed by request
 * codes 1, 2 and 3, feed renames, deletions and password changes back into the list and the local
 * Room database. Three flags, reset by a main-thread handler or onResume, drop repeated taps.
 */
package libm.cameraapp.main.device.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import libm.cameraapp.main.ComMainAct;
import libm.cameraapp.main.R;
import libm.cameraapp.main.Utils.GuideViewUtils;
import libm.cameraapp.main.data.GuideContent;
import libm.cameraapp.main.databinding.MasterFragEquipmentPartBinding;
import libm.cameraapp.main.device.activity.Device2ShareAct;
import libm.cameraapp.main.device.activity.DeviceInfoAct;
import libm.cameraapp.main.device.activity.pass.DevicePassAct;
import libm.cameraapp.main.device.adapter.DeviceAdapter;
import libm.cameraapp.main.my.fragment.MyFragment;
import libm.cameraapp.main.pay.act.WebFlowDetailsAct;
import libm.cameraapp.main.pay.act.WebPurchAct;
import libm.cameraapp.main.stream.act.SplicingAct;
import libm.cameraapp.main.stream.act.StreamAct;
import libm.cameraapp.main.ui.dialog.DialogDeviceHelp;
import libm.cameraapp.main.ui.dialog.DialogDeviceMenu;
import libm.cameraapp.main.ui.dialog.DialogDevicePass;

import libp.camera.com.ComBindFrag;
import libp.camera.com.ComWebAct;
import libp.camera.com.ui.DialogDes_1;
import libp.camera.data.UtilMyRoom;
import libp.camera.data.data.DeviceEvent;
import libp.camera.data.data.User;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.player.NIot;
import libp.camera.player.data.PropertyData;
import libp.camera.player.data.SendResponseData;
import libp.camera.player.listener.OnResult1Listener;
import libp.camera.player.utils.MqttUtil;
import libp.camera.tool.UtilARouter;
import libp.camera.tool.UtilActivity;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilTime;
import libp.camera.tool.UtilToast;
import libp.camera.tool.UtilsSystems;
import libp.camera.tool.glide.GlideApp;
import libp.camera.ui.ViewBattery;
import libp.camera.ui.verify.ViewVerifyCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The binding from the base class exposes recyclerView; setDevices treats a null binding as the
 * view not yet being created and retries later.
 */
public class DeviceRoleFragment extends ComBindFrag<MasterFragEquipmentPartBinding> {
    /** 删除确认对话框 */
    private DialogDes_1 confirmDeleteDialog;
    /** 购买云存储点击对话框 */
    private DialogDes_1 buyCloudDialog;
    /** 设备密码输入对话框 */
    private DialogDevicePass passDialog;
    /** 设备menu */
    private DialogDeviceMenu deviceMenuDialog;
    /** 账户信息 */
    private User user;
    /**
     * Passed to every showEmptyView call; a value of 0 also makes showDeviceMenu set the update
     * panel's visibility from the device's isUpdate flag.
     */
    private int tabIndex;
    /** 刷新列表 */
    private SmartRefreshLayout refreshLayout;
    /** 设备列表 */
    private final ArrayList<UserDevice> devices = new ArrayList<>();
    /** 适配器 */
    private DeviceAdapter adapter;
    /** 选中的位置 */
    private int selectedPosition = -1;
    /** 界面点击控制 */
    private boolean canClickDevice = true;
    /**
     * Cleared on a share tap and set back 1000 ms later by the handler, or at once in onResume.
     */
    private boolean canClickShare = true;
    /**
     * Cleared on a cloud or 4G tap and set back 1000 ms later by the handler, or at once in
     * onResume.
     */
    private boolean canClickCloud = true;
    /**
     * Main-thread handler for every delayed step here: click-flag resets, the 600 ms delayed
     * delete request and the 360 ms row refresh; onDestroy removes all its callbacks so none of
     * them run after the fragment is destroyed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Unlike the other dialogs, which are built once and reused, this one is replaced with a new
     * instance on every showHelpDialog.
     */
    private DialogDeviceHelp helpDialog;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; on that
     * path refreshLayout stays null and tabIndex 0 until setTabIndex, and the drag callbacks check
     * refreshLayout for null.
     */
    public DeviceRoleFragment() {
    }

    /**
     * refreshLayout is the parent's pull-to-refresh container; the drag handling disables it while
     * a row is dragged and re-enables it when the drag ends.
     */
    public DeviceRoleFragment(int tabIndex, SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        this.tabIndex = tabIndex;
    }

    /**
     * 删除设备
     *
     * @param userDevice 设备消息
     * @param position   位置
     */
    private void unbindDevice(UserDevice userDevice, int position) {
        // Only the owner sends the unbind signal to the camera itself; a shared user goes straight
        // to the server delete below.
        if (userDevice.isHost()) {
            // Version 1 devices get an unBindDevice command, others a property write of 1; both
            // outcomes are only logged, so a failure here does not stop the server request.
            if (userDevice.device.getTVersion()==1){
                NIot.sendCommand(userDevice.device.getTid(),"unBindDevice", new OnResult1Listener<SendResponseData>() {
                    @Override
                    public void onSuccess(SendResponseData msg) {
                        UtilLog.logDebug(DeviceRoleFragment.class.getSimpleName()," unBindDevice msg : " + msg.toString());
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        UtilLog.logError(DeviceRoleFragment.class.getSimpleName()," unBindDevice errorCode : " + errorCode + " , errorMsg : " + errorMsg);
                    }

                    @Override
                    public void onStart() {
                        UtilLog.logDebug(DeviceRoleFragment.class.getSimpleName()," unBindDevice start ");
                    }
                });
            }else {
                // Same as the command branch: the listener only logs, and the trailing 2 is handed
                // to NIot unchanged.
                NIot.writeProperty(userDevice.device.getTid(),"unBindDevice", 1, null,
                        new OnResult1Listener<PropertyData>() {
                            @Override
                            public void onSuccess(PropertyData msg) {
                                UtilLog.logDebug(DeviceRoleFragment.class.getSimpleName()," unBindDevice msg onSuccess ");
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                UtilLog.logError(DeviceRoleFragment.class.getSimpleName()," unBindDevice errorCode : " + errorCode + " , errorMsg : " + errorMsg);
                            }

                            @Override
                            public void onStart() {
                                UtilLog.logDebug(DeviceRoleFragment.class.getSimpleName()," unBindDevice start ");
                            }
                        }, 2);
            }
        }

        // Handles the server's answer to the delete; all local cleanup waits for code 0, so a
        // failed delete leaves the list, the parent's list and Room untouched.
        HttpObserver httpObserver = new HttpObserver(getActivity(), true) {
            @Override
            public void onNext(HttpBody data) {
                super.onNext(data);
                // Code -401 returns at once with no toast of its own, after super.onNext has run.
                if (data.code==-401) return;
                if (data.code == 0) {//删除成功

                    // Writes the value -100 under the device's numeric id as preference key.
                    UtilSharedPre.put(Long.toString(userDevice.device.getId()), -100);
                    // MQTT removal only for owned version 2 devices, matching the property-write
                    // branch used for them above.
                    if (userDevice.isHost() && userDevice.device.getTVersion()==2) {
                        MqttUtil.removeDevice(userDevice.device.getNid(), userDevice.uid, userDevice.device.getTid(), null);
                    }
                    // Removes the zoom-version preference keyed by the device tid, the same key
                    // onActivityResult clears after a delete from the stream page.
                    UtilSharedPre.remove("SHARE_PRE_ZOOM_VERSION_" + userDevice.device.getTid());

                    //移除该设备
                    ((DeviceFragment) getParentFragment()).getUserDevices().remove(userDevice);
                    // The parent's full list has just been trimmed as well; the index is taken
                    // before removal because notifyItemRemoved needs the old position, and -1
                    // means this tab no longer holds the device, so nothing is notified.
                    int index = devices.indexOf(userDevice);
                    devices.remove(userDevice);
                    if (index != -1) {
                        adapter.notifyItemRemoved(index);
                    }

                    // Removing the last row swaps in the empty layout; -1 goes where showLoadError
                    // passes a layout id.
                    if (devices.size() == 0) {
                        adapter.showEmptyView(getString(R.string.no_equipment), tabIndex, -1, (ComMainAct) getActivity());//没有设备的布局
                    }
                    // The Room delete is added to disposables so it is disposed together with the
                    // fragment's other work.
                    disposables.add(UtilMyRoom.instance().deleteDevice(userDevice.device.getId()));
                } else if (data.code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                } else {
                    UtilToast.show(getString(R.string.http_code_other_1));
                }
            }
        };
        // Registered before the delayed post, so the request is disposed with the fragment even if
        // it is still pending.
        disposables.add(httpObserver);
        // The HTTP delete goes out 600 ms after the device command was issued; if the fragment is
        // destroyed first, onDestroy removes this callback and no request is made.
        handler.postDelayed(() -> {
            requestDeleteDevice(userDevice, httpObserver);
        }, 600);
    }

    /**
     * 查询最近 3 天的设备事件，然后显示帮助对话框
     *
     * @param deviceId 设备 ID
     */
    private void queryDeviceEvents(long deviceId, UserDevice device, int position) {
        // The failure hook here only returns false and opens no dialog; the help dialog appears
        // only from onNext with code 0.
        HttpObserver observer = new HttpObserver(getActivity(), false) {
            @Override
            public boolean shouldShowErrorToast() {
                return false;
            }
            @Override
            public void onNext(HttpBody data) {
                super.onNext(data);
                // -401 is left to the base observer and shows nothing here.
                if (data.code == -401) {
                    return;
                }
                // data.data is a JSON array string; the literal "[]" is not parsed at all and
                // leaves deviceEvents null.
                if (data.code == 0) {
                    List<DeviceEvent> deviceEvents = null;
                    if (!((String) data.data).equals("[]")) {
                        deviceEvents = UtilGson.fromJsonList((String) data.data, DeviceEvent.class);
                    }

                    // hasEvent is true only when at least one event was parsed; for example "[]"
                    // gives null and an empty parsed list gives isEmpty, and both pass false.
                    showHelpDialog(deviceEvents != null && !deviceEvents.isEmpty(), device, position);
                } else if (data.code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                }
            }
        };
        disposables.add(observer);
        // The user is read from the activity at call time, shadowing the field of the same name.
        User user = ((ComMainAct) getActivity()).user;
        // Every query value is encrypted with UtilAes before sending, constants such as the page
        // number and size included.
        String uid = UtilAes.encrypt(String.format(Locale.ENGLISH, "%d", user.getId()));
        // 事件类型
        String type = UtilAes.encrypt("105");

        // Epoch seconds; the window is 72 hours back from now, e.g. d = 1,000,000 gives start
        // 1,000,000 - 259,200 = 740,800 and end 1,000,000.
        long d = System.currentTimeMillis() / 1000;
        // 计算3天前的时间
        String start = UtilAes.encrypt(String.valueOf(d - 72 * 3600));
        String end = UtilAes.encrypt(String.valueOf(d));
        String device_format = UtilAes.encrypt(String.valueOf(deviceId));
        // Requests page 1 with page size 50; the caller only uses whether the result is empty.
        String page_number = UtilAes.encrypt(String.format(Locale.ENGLISH, "%d", 1));
        String pageSize = UtilAes.encrypt("50");
        // The last argument to subscribeWithRetry is 1 here, as in every request this class makes.
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getDevMess(uid, device_format, type,
                start, end, page_number, pageSize), observer, 1);
    }

    /**
     * 获取客服名称并打开客服页面
     */
    private void fetchSellerAndOpenKefu(UserDevice device) {
        // A failed request, an empty body, a JSON error or a seller name without "-kefu" all fall
        // back to the queue "n_nice"; only -401 opens no page.
        HttpObserver observer = new HttpObserver(getActivity(), true) {
            @Override
            public boolean shouldShowErrorToast() {
                // 直接打开默认客服
                openKefu("n_nice", device);
                return false;
            }

            @Override
            public void onNext(HttpBody data) {
                super.onNext(data);
                if (data.code == -401) {
                    return;
                }
                // A null or empty body falls back to the default queue without parsing.
                if (TextUtils.isEmpty((CharSequence) data.data)) {
                    // 直接打开默认客服
                    openKefu("n_nice", device);
                } else {
                    JSONObject seller = null;
                    try {
                        seller = new JSONObject((String) data.data);
                        // getString throws JSONException when "seller" is absent, which the catch
                        // below turns into the default queue.
                        String sellerName = seller.getString("seller");
                        UtilLog.logDebug(MyFragment.class.getSimpleName(), "seller : " + sellerName);
                        // 打开客服页面
                        if (!TextUtils.isEmpty(sellerName) && sellerName.contains("-kefu")) {
                            // A seller name is used only if it contains "-kefu"; e.g. "abc-kefu"
                            // opens that queue, while "abc" or an empty value opens "n_nice".
                            openKefu(sellerName, device);
                        } else {
                            openKefu("n_nice", device);
                        }
                    } catch (JSONException e) {
                        // 直接打开默认客服
                        openKefu("n_nice", device);
                        e.printStackTrace();
                    }
                }
            }
        };
        disposables.add(observer);
        // The lookup is keyed by the device's nid, encrypted like the other request values.
        String nid = UtilAes.encrypt(String.valueOf(device.device.getNid()));
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getSellerInfo(nid), observer, 1);
    }

    /**
     * 网页跳转
     */
    private void openWebPage(ComMainAct act, User user, UserDevice device, int cloud4g, boolean isFlow) {
        // isFlow selects the data-detail page; otherwise cloud4g decides between the 4G top-up
        // page and the cloud-storage purchase page.
        Intent intentWeb = new Intent(act, isFlow ? WebFlowDetailsAct.class : WebPurchAct.class);
        intentWeb.putExtra("EXTRA_USER_DEVICE", device);
        intentWeb.putExtra("EXTRA_USER_ID", user.getId());
        intentWeb.putExtra("EXTRA_ACCESSID", user.getTAccessId());
        // cloud4g is a view id compared with the 4G button's id; callers pass that id explicitly
        // for the mask button and data details.
        boolean is4G = cloud4g == R.id.cl_rv_equipment_4g;
        // Three pages: flowDetail.html when isFlow, else buy4gflow.html for 4G, else
        // buycloud.html; the title on the next line follows the same choice.
        String url = UtilHttp.getInstance().getH5FileUrl(isFlow ? "flowDetail.html" : (is4G ? "buy4gflow.html" : "buycloud.html"));
        intentWeb.putExtra("EXTRA_ATC_WEB_TITLE", getString(isFlow ? R.string.data_details : (is4G ? R.string.my_4g : R.string.cloud_buy_title)));
        intentWeb.putExtra("EXTRA_ATC_WEB_URL", url);
        intentWeb.putExtra("EXTRA_DEVICE_IS_4G", is4G ? 1 : 0);
        // The list handed to the page holds only owned devices, taken from the activity's full
        // list rather than this tab's.
        ArrayList<UserDevice> list = new ArrayList<>();
        for (UserDevice dev : act.getUserDevices()) {
            if (dev.isHost()) {
                boolean deviceIs4G = dev.device.is4G();
                // Cloud purchase lists owned non-4G devices plus 4G devices with canBuyCloud 1; 4G
                // purchase lists only 4G devices. E.g. a 4G camera with canBuyCloud 0 appears only
                // in the 4G list.
                if (!is4G && (!deviceIs4G || dev.device.getCanBuyCloud() == 1)) {
                    list.add(dev);
                } else if (is4G && deviceIs4G) {
                    list.add(dev);
                }
            }
        }
        intentWeb.putExtra("EXTRA_DEVICE_LIST", list);
        startActivity(intentWeb);
        // The slide-in animation is set on the activity right after the start so the transition
        // uses it.
        act.overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
    }

    /**
     * 删除设备请求
     */
    private void requestDeleteDevice(UserDevice userDevice, HttpObserver httpObserver) {
        // Runs from the 600 ms delayed post, so the user and ids are read at send time, not at tap
        // time.
        User user = ((ComMainAct) getActivity()).user;
        String userId = UtilAes.encrypt(String.valueOf(user.getId()));
        String accessId = UtilAes.encrypt(String.valueOf(user.getTAccessId()));
        String tId = UtilAes.encrypt(userDevice.device.getTid());
        String deviceId = UtilAes.encrypt(String.valueOf(userDevice.device.getId()));
        // The device role is sent as the owner type, alongside the encrypted user, access id, tid
        // and device id.
        String ownerType = UtilAes.encrypt(String.valueOf(userDevice.role));
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().deleteDevice(userId, accessId, tId, deviceId, ownerType), httpObserver, 1);
    }

    /**
     * Null until initViews has run.
     */
    public DeviceAdapter getAdapter() {
        return adapter;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * 点击设备进入播放
     */
    public void onDeviceClick(UserDevice userDevice, View equipmentMaskView,
                              TextView state, int position) {
        // position -1 lets callers without a row position look the device up; indexOf gives -1
        // when the device is not in this tab, so selectedPosition stays -1 and onActivityResult
        // ignores the later result.
        if (position == -1) {
            selectedPosition = devices.indexOf(userDevice);
        } else {
            selectedPosition = position;
        }
        // With a null mask view nothing happens at all, not even opening the stream.
        if (equipmentMaskView != null) {
            // 如果是灰色遮罩，屏蔽点击
            if (equipmentMaskView.getVisibility() == View.VISIBLE
                    && equipmentMaskView.isClickable() &&
                    equipmentMaskView.isFocusable()) {
                return;
            }
            // Blocks 4G devices with a foreign SIM whose status text is the MCC-empty message; the
            // match relies on the text written by updateOnlineState or refreshDeviceItem.
            if ((state != null && state.getVisibility() == View.VISIBLE) && state.getText().equals(getString(R.string.mccinfo_empty)) && userDevice.device.isForeignSim() &&
                    userDevice.device.is4G()) {
                // 外地卡不能打开该设备
                UtilToast.showLong(getString(R.string.mccinfo_empty));
                return;
            }
            // 1.2秒之内只能点击一次
            if (!canClickDevice) {
                return;
            }
            // The flag is cleared before any dialog or activity opens and set back after 1200 ms
            // or in onResume, so a second tap within 1.2 s is ignored.
            canClickDevice = false;
            handler.postDelayed(() -> {
                        canClickDevice = true;
                    }
                    , 1200);
            ComMainAct act = (ComMainAct) getActivity();
            User user = act.user;
            // A non-empty stored password routes through the PIN dialog; the entry is compared
            // locally with the stored value, with no server check.
            if (!TextUtils.isEmpty(userDevice.device.getPassword())) {
                // Built once and reused; the listener is replaced on every tap so it captures the
                // current device and user.
                if (passDialog == null) {
                    passDialog = new DialogDevicePass(true);
                }
                passDialog.setOnCodeFinishListener(new ViewVerifyCode.OnCodeFinishListener() {
                    @Override
                    public void onCodeChanged(View vLineEnter, String str) {

                    }

                    @Override
                    public void onCodeFinished(View vLineEnter, String pass) {
                        // On a match the stream opens before the dialog is dismissed; on a
                        // mismatch the input is reset and the dialog stays open for another try.
                        if (pass.equals(userDevice.device.getPassword())) {
                            openStream(act, userDevice, user);
                            passDialog.dismiss();
                        } else {
                            passDialog.initCodeInput();
                            UtilToast.show(getString(R.string.device_play_pass_dialog_error));
                        }
                    }
                });
                // The whole window is captured, scaled by 0.1 and blurred with radius 25 to form
                // the dialog background.
                View decorView = getActivity().getWindow().getDecorView();
                // 截取当前界面，处理后作为密码对话框的背景
                passDialog.setBackgroundImage(ConvertUtils.bitmap2Drawable(ImageUtils.fastBlur(ImageUtils.view2Bitmap(decorView.getRootView()), 0.1f, 25)));
                // Showing a dialog fragment that is already added throws, so a tap while it is up
                // only refreshes its listener and background.
                if (!passDialog.isAdded()) {
                    passDialog.show(getChildFragmentManager(), DeviceRoleFragment.class.getName());
                }
            } else {
                openStream(act, userDevice, user);
            }
        }
    }

    /**
     * 显示加载数据失败的UI
     */
    public void showLoadError() {
        // adapter and tabIndex-based views exist only after initViews, so a detached fragment
        // returns early.
        if (!isAdded()) return;//未添加直接返回，避免空指针
        // Rows are rebound first, then the error layout with an explicit layout id is shown,
        // unlike the no-device case which passes -1.
        adapter.notifyDataSetChanged();
        adapter.showEmptyView(getString(R.string.http_code_other_2), tabIndex, R.layout.com_layout_no_data, (ComMainAct) getActivity());
    }

    /**
     * 设置设备数据
     *
     * @param devices 设备列表
     */
    public void setDevices(List<UserDevice> devices, boolean downPull, boolean needGuide) {
        // A null binding means the view is not created yet; the update is retried once, 300 ms
        // later on the UI thread, where updateDeviceList's isAdded check still applies.
        if (binding != null) {
            updateDeviceList(devices, downPull, needGuide);

        } else {
            ThreadUtils.runOnUiThreadDelayed(() -> {
                updateDeviceList(devices, downPull, needGuide);
            }, 300);
        }
    }

    /**
     * 布局 ID：{@code master_frag_equipment_part}
     */
    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.master_frag_equipment_part;
    }

    /**
     * 更新设备列表适配器
     *
     * @param userDeviceArray 设备列表
     */
    private void updateDeviceList(List<UserDevice> userDeviceArray, boolean downPull, boolean needGuide) {
        if (!isAdded()) {
            return;
        }
        // Refilled in place because this same list object was handed to the adapter in initViews.
        devices.clear();
        // A null or empty input leaves the list empty and leads to the no-device layout below.
        if (userDeviceArray != null && !userDeviceArray.isEmpty()) {
            devices.addAll(userDeviceArray);
        }
        adapter.notifyDataSetChanged();
        if (devices.isEmpty()) {
            adapter.showEmptyView(getString(R.string.no_equipment), tabIndex, -1, (ComMainAct) getActivity());//没有设备的布局
        } else {
            if (downPull) {
                // Only a pull-down refresh renews MQTT subscriptions, 500 ms after the rows are
                // rebound.
                binding.recyclerView.postDelayed(MqttUtil.INSTANCE::refreshSubscriptions, 500);
            }
            // When the parent's current tab is 1 the guide shows only if needGuide is set; on any
            // other parent tab it is posted regardless of needGuide.
            if (((DeviceFragment) getParentFragment()).getCurrentTab() == 1) {
                if (needGuide) {
                    // 显示新手引导
                    binding.recyclerView.postDelayed(this::showGuide, 500);
                }
            } else {
                binding.recyclerView.postDelayed(this::showGuide, 500);
            }
        }
    }

    /**
     * 刷新设备在线状态以及status字段
     *
     * @param userDevice 设备信息
     */
    public void refreshDeviceItem(UserDevice userDevice, boolean refreshOnline, boolean refreshBattery
            , boolean refreshFree, boolean refreshStatus, boolean refreshAll) {
        if (!isAdded()) {
            return;//未添加直接返回，避免空指针
        }
        // A null device or one not in this tab rebinds every row; otherwise only the flagged parts
        // of that row are patched in place.
        int indexOf = userDevice == null ? -1 : devices.indexOf(userDevice);
        if (indexOf == -1) {
            adapter.notifyItemRangeChanged(0, adapter.getData().size());
        } else {
            // Any exception while patching, such as a null view for a row that is not laid out, is
            // caught and ends in a full notifyItemChanged for that row.
            try {
                // 刷新在线状态
                if (refreshOnline) {
                    updateOnlineState(userDevice, (TextView) adapter.getViewByPosition(indexOf, R.id.tv_rv_equipment_stat)
                            , (ConstraintLayout) adapter.getViewByPosition(indexOf, R.id.clOfflineHelp), (TextView) adapter.getViewByPosition(indexOf, R.id.tvTime), indexOf);
                }
                if (refreshStatus) {
                    TextView tv_rv_equipment_stat = (TextView) adapter.getViewByPosition(indexOf, R.id.tv_rv_equipment_stat);
                    ConstraintLayout cl_equipment_offline_help = (ConstraintLayout) adapter.getViewByPosition(indexOf, R.id.clOfflineHelp);
                    TextView tv_equipment_offline_help_last_time = (TextView) adapter.getViewByPosition(indexOf, R.id.tvTime);
                    // Same check as in updateOnlineState: a non-null but blank mccInfo on a 4G
                    // device shows the MCC-empty status instead of the online state; a null
                    // mccInfo does not count.
                    if (userDevice.mccInfo != null && userDevice.mccInfo.trim().isEmpty() && userDevice.device.is4G()) {
                        tv_rv_equipment_stat.setBackground(ResourcesCompat.getDrawable(Utils.getApp().getResources(), R.drawable.shape_bg_state_unline, null));
                        tv_rv_equipment_stat.setText(Utils.getApp().getString(R.string.mccinfo_empty));
                        tv_rv_equipment_stat.setVisibility(View.VISIBLE);
                    } else {
                        updateOnlineState(userDevice, tv_rv_equipment_stat, cl_equipment_offline_help, tv_equipment_offline_help_last_time, indexOf);
                    }
                }

                if (refreshBattery) {

                    // Bits 8 to 15 hold the charging flags and the low byte goes to the battery
                    // view. E.g. 0x0301: shifting gives 0x03, bit 1 of that is 1 so USB charging
                    // shows, bit 0 is 1 so solar shows, and 0x01 goes to setBatteryStatus.
                    int battery_status = userDevice.batteryStatus >> 8;
                    int charge_time_type_usb = battery_status & 0xFF;
                    int charge_time_type_ = (charge_time_type_usb >> 1) & 0x01;
                    int solar = battery_status & 0x01;
                    boolean f_charge_usb = charge_time_type_ == 1;
                    boolean f_charging = solar == 1;
                    ConstraintLayout cl_power = (ConstraintLayout) adapter.getViewByPosition(indexOf, R.id.cl_rv_solar_charging);
                    ImageView iv_solar = (ImageView) adapter.getViewByPosition(indexOf, R.id.iv_rv_solar_charging);
                    ImageView iv_rv_usb_charging = (ImageView) adapter.getViewByPosition(indexOf, R.id.iv_rv_usb_charging);
                    // Device type "J7C1Q0" hides the charging container and both icons whatever
                    // the bits say.
                    if (!userDevice.device.getDevType().equals("J7C1Q0")) {
                        cl_power.setVisibility(f_charging || f_charge_usb ? View.VISIBLE : View.GONE);
                        iv_solar.setVisibility(f_charging ? View.VISIBLE : View.GONE);
                        iv_rv_usb_charging.setVisibility(f_charge_usb ? View.VISIBLE : View.GONE);
                    } else {
                        cl_power.setVisibility(View.GONE);
                        iv_solar.setVisibility(View.GONE);
                        iv_rv_usb_charging.setVisibility(View.GONE);
                    }
                    int charge_time_type = userDevice.batteryStatus & 0xFF;
                    // 刷新电池电量
                    ViewBattery mBatteryView = (ViewBattery) adapter.getViewByPosition(indexOf, R.id.bv_rv_equipment_power);
                    // batteryPercent is scaled by 1/100 for the view, e.g. 75 becomes 0.75.
                    mBatteryView.setPower(userDevice.batteryPercent / 100f);
                    mBatteryView.setBatteryStatus(charge_time_type);
                    mBatteryView.refreshView();
                    mBatteryView.setVisibility(View.VISIBLE);
                }

                if (refreshFree) {
                    // The cloud dot shows only for owned devices with freeCloud 1.
                    adapter.getViewByPosition(indexOf, R.id.v_rv_equipment_cloud_point).setVisibility(userDevice.device.freeCloud == 1 && userDevice.isHost() ? View.VISIBLE : View.GONE);
                }
                if (refreshAll) {
                    // refreshAll adds a full rebind of the row after any partial updates above.
                    adapter.notifyItemChanged(indexOf);
                }
            } catch (Exception e) {
                UtilLog.logError(DeviceRoleFragment.class.getSimpleName(), " getViewByPosition e : " + e);
                adapter.notifyItemChanged(indexOf);
            }
        }
    }

    /**
     * 设置选中的设备位置
     *
     * @param position 位置
     */
    public void setSelectedPosition(int position) {
        // Read by onActivityResult to find the row a returned result belongs to.
        this.selectedPosition = position;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The host is cast to ComMainAct; its user is cached in the field and its id given to the
        // adapter.
        ComMainAct com = (ComMainAct) getActivity();
        this.user = com.user;
        // The adapter wraps the devices field itself, so every change to devices here is followed
        // by a matching notify call.
        adapter = new DeviceAdapter(devices, user.getId(), com);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(Utils.getApp().getApplicationContext()));
        binding.recyclerView.setAdapter(adapter);
        // Drag-to-reorder: onSelectedChanged records the start, onMove swaps rows live, and
        // clearView sends one sort request when the drag ends.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // State for a single drag: the start index and dragged device, plus targetBean, the
            // device treated as the swap partner; the beans are cleared when the drag completes or
            // fails.
            private int fromIndex = -1;
            private UserDevice fromBean, targetBean;

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Restores the alpha lowered to 0.6 at drag start and lets pull-to-refresh work
                // again.
                viewHolder.itemView.setAlpha(1.0f);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableRefresh(true);
                }
                // No request when the drag never started, no swap happened, or the row ended where
                // it began; e.g. lifting row 2 and dropping it at row 2 only clears the beans.
                if (fromIndex == -1 || fromBean == null || targetBean == null || fromIndex == viewHolder.getAdapterPosition()) {
                    fromBean = targetBean = null;
                    return;
                }
                // The server receives the two devices' sort values, not list indices.
                String fromSort = UtilAes.encrypt(String.valueOf(fromBean.sort));
                String targetSort = UtilAes.encrypt(String.valueOf(targetBean.sort));
                // fromIndex is copied before being reset so the rollbacks in the observer still
                // know the start position.
                int index = this.fromIndex;
                fromIndex = -1;
                HttpObserver httpObserver = new HttpObserver(getActivity(), false) {
                    @Override
                    public void onNext(HttpBody httpBody) {
                        super.onNext(httpBody);
                        if (httpBody.code == -401) {
                            return;
                        }
                        // Any nonzero code other than -401 moves the row back from its current
                        // adapter position to the start index, e.g. from 4 back to 1, and shows
                        // the code.
                        if (httpBody.code != 0) {
                            // 排序失败，移回原位置
                            int current = viewHolder.getAdapterPosition();
                            devices.add(index, devices.remove(current));
                            // 通知适配器数据变化
                            adapter.notifyItemMoved(current, index);
                            UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", getString(R.string.equipment_other_err), httpBody.code));
                        }
                        fromBean = targetBean = null;
                    }

                    // The failure path does the same rollback, with a toast that has no code, and
                    // returns false.
                    @Override
                    public boolean shouldShowErrorToast() {
                        // 排序失败，移回原位置
                        int current = viewHolder.getAdapterPosition();
                        devices.add(index, devices.remove(current));
                        // 通知适配器数据变化
                        adapter.notifyItemMoved(current, index);
                        fromBean = targetBean = null;
                        UtilToast.show(getString(R.string.equipment_other_err));
                        return false;
                    }
                };
                disposables.add(httpObserver);
                UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().sortForDevice(fromSort, targetSort), httpObserver, 1);
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // item支持上下拖拽
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                // Up and down drags only; swipe flags are 0, so ItemTouchHelper never calls
                // onSwiped.
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Each call swaps the dragged row with its neighbour in both the list and the
                // adapter, so the list already matches the screen when the drag ends.
                if (devices.size() > 0 && adapter != null) {
                    int fromPosition = viewHolder.getAdapterPosition();
                    int targetPosition = target.getAdapterPosition();
                    // 目标位置的bean
                    UserDevice temp = devices.get(targetPosition);
                    // 判断是否交换了
                    if (temp.equals(targetBean)) {
                        // 已经交换了
                        if (fromPosition < targetPosition) {
                            // Moving down onto a row already recorded as targetBean moves
                            // targetBean one further down, clamped to the last index; e.g. with 5
                            // devices, target 2 gives index 3 and target 3 gives 4.
                            int index = targetPosition + 1;
                            if (targetPosition + 1 >= devices.size() - 1) {
                                index = devices.size() - 1;
                            }
                            targetBean = devices.get(index);
                        }
                        else if (fromPosition > targetPosition) {
                            // Moving up mirrors this, clamped at 0; e.g. target 3 gives index 2
                            // and target 1 gives 0.
                            int index = targetPosition - 1;
                            if (targetPosition - 1 <= 0) {
                                index = 0;
                            }
                            targetBean = devices.get(index);
                        }
                    } else {
                        // 还没交换
                        targetBean = temp;
                    }
                    // 交换数据
                    Collections.swap(devices, fromPosition, targetPosition);
                    // 通知适配器数据变化
                    adapter.notifyItemMoved(fromPosition, targetPosition);
                }
                // Returning true tells ItemTouchHelper the move was applied.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Only the drag start is handled here; the end of the drag is handled in
                // clearView.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    // 记录开始的index，和bean
                    if (viewHolder != null) {
                        // A position of -1 or an empty list records no fromBean, which makes
                        // clearView skip the request.
                        fromIndex = viewHolder.getAdapterPosition();
                        if (fromIndex != -1 && !devices.isEmpty()) {
                            fromBean = devices.get(fromIndex);
                            viewHolder.itemView.setAlpha(0.6f);
                        }
                    }
                    if (refreshLayout != null)
                        //  开始拖拽, 刷新控件不允许拖拽了
                        refreshLayout.setEnableRefresh(false);
                }
            }
        }).attachToRecyclerView(binding.recyclerView);
        // Only these child views reach onItemChildClick; taps elsewhere on a row are not handled
        // here.
        adapter.addChildClickViewIds(
                R.id.cl_rv_equipment_setting
                , R.id.cl_rv_equipment_cloud
                , R.id.cl_rv_equipment_4g
                , R.id.btn_rv_equipment_mask
                , R.id.cl_rv_equipment_share
                , R.id.cl_rv_snap_content
                , R.id.cl_rv_equipment_yb
                , R.id.clDataDetails
                , R.id.clOfflineHelp
                , R.id.otaViewBg
        );
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(com, adapter, view, position));
    }

    /**
     * 点击事件处理
     * 1. 购买4G
     * 2. 购买云存储
     * 3. 跳转分享页面
     * 4. 点击播放
     * 5. 点击保修
     * 6. 显示设备菜单对话框
     *
     * @param com 主活动
     * @param adapter 设备适配器
     * @param view 点击的视图
     * @param position 当前位置
     */
    private void onItemChildClick(ComMainAct com, BaseQuickAdapter adapter, View view, int position) {
        // The tapped position is kept so later activity results apply to this row.
        selectedPosition = position;
        UserDevice userDevice = (UserDevice) devices.get(position);
        int id_view = view.getId();
        // The settings gear opens the menu, passing the extended-warranty state and the update
        // flag.
        if (id_view == R.id.cl_rv_equipment_setting) {
            // 显示dev menu相关dialog
            showDeviceMenu(adapter, position, userDevice, user, userDevice.device.getIsExtendedWarranty() == 1, userDevice.isUpdate);
        } else if (id_view == R.id.btn_rv_equipment_mask) {
            // The grey mask's button leads to the 4G purchase page.
            openWebPage(com, user, userDevice, R.id.cl_rv_equipment_4g, false);
        } else if (id_view == R.id.cl_rv_equipment_cloud || id_view == R.id.cl_rv_equipment_4g) {
            // Only the 4G button checks the foreign-SIM block; the cloud button skips it.
            if (id_view == R.id.cl_rv_equipment_4g) {
                TextView state = (TextView) adapter.getViewByPosition(position, R.id.tv_rv_equipment_stat);
                if ((state != null && state.getVisibility() == View.VISIBLE) && state.getText().equals(getString(R.string.mccinfo_empty)) && userDevice.device.isForeignSim() &&
                        userDevice.device.is4G()) {
                    // 外地卡不能打开该设备
                    UtilToast.showLong(getString(R.string.mccinfo_empty));
                    return;
                }
            }
            // 1s之内只能点击一次
            if (!canClickCloud) {
                return;
            }
            canClickCloud = false;
            handler.postDelayed(() -> canClickCloud = true, 1000);
            // A 4G device that can buy cloud storage gets a confirm dialog before the cloud page;
            // the 4G button and non-4G devices open the page directly.
            if (userDevice.device.is4G() && userDevice.device.getCanBuyCloud() == 1 && id_view == R.id.cl_rv_equipment_cloud) {
                // Built once; the countdown is re-enabled and the confirm listener replaced on
                // each tap so they match this device.
                if (buyCloudDialog == null) {
                    buyCloudDialog = new DialogDes_1(getString(R.string.prompt), getString(R.string.buy_4g_cloud), true);
                    buyCloudDialog.setCountdownText(getString(R.string.ok));
                }
                buyCloudDialog.setCountdownEnabled(true);
                buyCloudDialog.setClickListeners(null, v -> confirmBuyCloud(com, userDevice, id_view, v));
                if (!buyCloudDialog.isAdded()) {
                    buyCloudDialog.show(getChildFragmentManager(), DeviceRoleFragment.class.getName());
                }
            } else {
                openWebPage(com, user, userDevice, id_view, false);
            }
        } else if (id_view == R.id.cl_rv_equipment_share) {
            // 1s之内只能点击一次
            if (!canClickShare) {
                return;
            }
            canClickShare = false;
            handler.postDelayed(() -> canClickShare = true, 1000);
            // Passes name, user id and device id to the share screen.
            Intent intentShare = new Intent(com, Device2ShareAct.class);
            intentShare.putExtra("EXTRA_DEVICE_NAME", userDevice.device.getDevName());
            intentShare.putExtra("EXTRA_USER_ID", user.getId());
            intentShare.putExtra("EXTRA_DEVICE_ID", userDevice.device.getId());
            com.startActivity(intentShare);
            com.overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
        } else if (id_view == R.id.cl_rv_snap_content) {
            //开始播放
            onDeviceClick(userDevice, adapter.getViewByPosition(position, R.id.v_rv_equipment_mask),
                    (TextView) adapter.getViewByPosition(position, R.id.tv_rv_equipment_stat), position);
        } else if (id_view == R.id.cl_rv_equipment_yb) {
            // Same page and extras as openWarrantyWeb, opened straight from the row without the
            // menu.
            Intent intent = new Intent(getActivity(), ComWebAct.class);
            intent.putExtra("EXTRA_ATC_WEB_TITLE", getString(R.string.equipment_info_yb));
            intent.putExtra("EXTRA_ATC_WEB_URL", "https://warranty.brand.example/club");
            intent.putExtra("EXTRA_ATC_WEB_URL_LOAD", true);
            startActivity(intent);
            getActivity().overridePendingTransition(libp.camera.com.R.anim.anim_slide_right_in, libp.camera.com.R.anim.anim_slide_no_move);
        } else if (id_view == R.id.clDataDetails) {
            // Data details reuse openWebPage with the 4G button id, so the page receives the owned
            // 4G devices.
            openWebPage(com, user, userDevice, R.id.cl_rv_equipment_4g, true);

        } else if (id_view == R.id.clOfflineHelp) {
            // Offline help first queries events; the dialog appears only once the response
            // arrives.
            queryDeviceEvents(userDevice.device.getId(), userDevice, position);
        } else if (id_view == R.id.otaViewBg) {
            Intent intentInfo = new Intent(getActivity(), DeviceInfoAct.class);
            intentInfo.putExtra("EXTRA_USER_DEVICE_INFO", userDevice);
            // Request code 1, as with openDeviceInfo, so a rename comes back through
            // onActivityResult.
            startActivityForResult(intentInfo, 1);
            getActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 2 is a rename from the info page; it updates the row and the Room
        // copy.
        if (requestCode == 1 && resultCode == 2 && data != null) {
            String extra = data.getStringExtra("EXTRA_DEVICE_NAME");
            if (!TextUtils.isEmpty(extra)) {
                // selectedPosition -1 means no row was recorded, so the result is dropped.
                if (selectedPosition != -1) {
                    UserDevice userDevice = devices.get(selectedPosition);
                    userDevice.device.setDevName(extra);
                    adapter.notifyItemChanged(selectedPosition);
                    disposables.add(UtilMyRoom.instance().updateDevice(userDevice.device));
                }
            }
        } else if (requestCode == 2 && resultCode == 3) {
            // Request 2 with result 3 is the return from the stream page, which may report a
            // deletion, a new name, or nothing.
            if (selectedPosition != -1) {
                if (data != null) {
                    UserDevice userDevice = devices.get(selectedPosition);
                    boolean delete = data.getBooleanExtra("EXTRA_DELETE", false);
                    if (delete) {

                        // 缩放图地址清除
                        UtilSharedPre.remove("SHARE_PRE_ZOOM_VERSION_" + userDevice.device.getTid());

                        //移除该设备
                        ((DeviceFragment) getParentFragment()).getUserDevices().remove(userDevice);
                        devices.remove(userDevice);
                        // Uses selectedPosition, the position recorded before the stream opened.
                        adapter.notifyItemRemoved(selectedPosition);

                        if (devices.size() == 0) {
                            adapter.showEmptyView(getString(R.string.no_equipment), tabIndex, -1, (ComMainAct) getActivity());//没有设备的布局

                        }
                        disposables.add(UtilMyRoom.instance().deleteDevice(userDevice.device.getId()));
                        // Returns before the delayed refresh, since the row no longer exists.
                        return;
                    }
                    String extra = data.getStringExtra("EXTRA_DEVICE_NAME");
                    if (!TextUtils.isEmpty(extra)) {
                        userDevice.device.setDevName(extra);
                        adapter.notifyItemChanged(selectedPosition);
                    }
                }
                // The row is rebound 360 ms later, even when no data came back.
                handler.postDelayed(() -> {
                    refreshSelectedItem();
                }, 360);
            }
        } else if (requestCode == 3 && resultCode == 4) {
            // Request 3 with result 4 carries the password from DevicePassAct; it is stored
            // without an emptiness check, and an empty or null value makes onDeviceClick skip the
            // PIN dialog.
            if (data != null) {
                String extra = data.getStringExtra("EXTRA_DEVICE_PASS");
                if (selectedPosition != -1) {
                    UserDevice userDevice = devices.get(selectedPosition);
                    userDevice.device.setPassword(extra);
                    adapter.notifyItemChanged(selectedPosition);
                    disposables.add(UtilMyRoom.instance().updateDevice(userDevice.device));
                }
            }
        }
    }

    /**
     * 刷新选定设备信息
     */
    private void refreshSelectedItem() {
        // Rebinds the recorded row; posted 360 ms after a stream result.
        adapter.notifyItemChanged(selectedPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending click resets, the delayed delete request and the delayed refresh;
        // afterwards only dialogs still attached are dismissed.
        handler.removeCallbacksAndMessages(null);
        if (deviceMenuDialog != null && deviceMenuDialog.isAdded()) {
            deviceMenuDialog.dismiss();
        }
        if (confirmDeleteDialog != null && confirmDeleteDialog.isAdded()) {
            confirmDeleteDialog.dismiss();
        }
        if (buyCloudDialog != null && buyCloudDialog.isAdded()) {
            buyCloudDialog.dismiss();
        }
        if (passDialog != null && passDialog.isAdded()) {
            passDialog.dismiss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment closes any highlight guide on screen and clears it in
        // GuideViewUtils.
        if (hidden) {
            if (GuideViewUtils.Companion.getInstance().getHighlightPro() != null) {
                GuideViewUtils.Companion.getInstance().getHighlightPro().dismiss();
                GuideViewUtils.Companion.getInstance().clearHighlightPro();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen re-enables all three kinds of tap without waiting for the
        // delayed resets.
        canClickDevice = true;
        canClickShare = true;
        canClickCloud = true;
    }

    /**
     * 显示设备菜单对话框
     *
     * @param adapter 设备适配器
     * @param position 位置
     * @param userDevice 用户设备
     * @param user 用户信息
     * @param extraSetting 是否显示扩展设置
     * @param isUpdate 是否需要更新
     */
    private void showDeviceMenu(BaseQuickAdapter adapter, int position, UserDevice userDevice,
                                User user, boolean extraSetting, boolean isUpdate) {
        // Built once; visibility and listeners are reset for the current device on every show.
        if (deviceMenuDialog == null) {
            deviceMenuDialog = new DialogDeviceMenu(true);
        }
        // The update panel is set only when tabIndex is 0. Otherwise it keeps its last state.
        if (tabIndex == 0) {
            deviceMenuDialog.setPanelVisibility(isUpdate ? View.VISIBLE : View.GONE);
        }
        // The header is shown only for the owner.
        deviceMenuDialog.setHeaderVisible(userDevice.isHost());
        deviceMenuDialog.setExtraVisible(extraSetting);

        // Shared users get a null password listener.
        View.OnClickListener passListener = userDevice.isHost() ? v -> openDevicePass(userDevice, user, v) : null;

        // Listeners for info, delete, password and warranty; each action also dismisses the menu.
        deviceMenuDialog.setClickListeners(v -> openDeviceInfo(userDevice, user, v), v -> showDeleteDialog(userDevice, position, v),
                passListener, v -> openWarrantyWeb(v));
        if (!deviceMenuDialog.isAdded()) {
            deviceMenuDialog.show(getChildFragmentManager(), DeviceRoleFragment.class.getName());
        }
    }

    /**
     * 打开设备密码设置页面
     *
     * @param userDevice 用户设备
     * @param user 用户信息
     * @param v 视图
     */
    private void openDevicePass(UserDevice userDevice, User user, View v) {
        // Request code 3 brings the new password back through onActivityResult.
        Intent intentPass = new Intent(getActivity(), DevicePassAct.class);
        intentPass.putExtra("EXTRA_USER_DEVICE_INFO", userDevice);
        intentPass.putExtra("EXTRA_USER", user);
        intentPass.putExtra("EXTRA_VERIFY_CODE_JUMP", "DevicePass");
        startActivityForResult(intentPass, 3);
        getActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
        deviceMenuDialog.dismiss();
    }

    /**
     * 打开设备信息页面
     *
     * @param userDevice 用户设备
     * @param user 用户信息
     * @param v 视图
     */
    private void openDeviceInfo(UserDevice userDevice, User user, View v) {
        // Request code 1 brings a rename back through onActivityResult.
        Intent intentInfo = new Intent(getActivity(), DeviceInfoAct.class);
        intentInfo.putExtra("EXTRA_USER_DEVICE_INFO", userDevice);
        intentInfo.putExtra("EXTRA_USER_ID", user.getId());
        startActivityForResult(intentInfo, 1);
        getActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
        deviceMenuDialog.dismiss();
    }

    /**
     * 显示删除确认对话框
     *
     * @param userDevice 用户设备
     * @param position 位置
     * @param view 视图
     */
    private void showDeleteDialog(UserDevice userDevice, int position, View view) {
        if (confirmDeleteDialog == null) {
            // Built with an empty message; setMessage below fills in owner or shared wording for
            // each device.
            confirmDeleteDialog = new DialogDes_1(getString(R.string.confirm_delete), "", true);
            confirmDeleteDialog.setCountdownText(getString(R.string.ok));
        }
        confirmDeleteDialog.setCountdownEnabled(true);
        confirmDeleteDialog.setMessage(getString(userDevice.isHost() ? R.string.equipment_host_delete_des : R.string.equipment_share_delete_des));
        // Rebuilt each time so the confirm action captures this device and position.
        confirmDeleteDialog.setClickListeners(null, v -> confirmDelete(userDevice, position, v));
        if (!confirmDeleteDialog.isAdded()) {
            confirmDeleteDialog.show(getChildFragmentManager(), DeviceRoleFragment.class.getName());
        }
        // The menu closes as the confirm dialog opens.
        deviceMenuDialog.dismiss();
    }

    /**
     * 确认删除设备
     *
     * @param userDevice 用户设备
     * @param position 位置
     * @param v 视图
     */
    private void confirmDelete(UserDevice userDevice, int position, View v) {
        // unbindDevice locates the row with indexOf rather than this position.
        unbindDevice(userDevice, position);
        confirmDeleteDialog.dismiss();
    }

    /**
     * 打开保修页面
     *
     * @param view 视图
     */
    private void openWarrantyWeb(View view) {
        Intent webIntent = new Intent(getActivity(), ComWebAct.class);
        webIntent.putExtra("EXTRA_ATC_WEB_TITLE", getString(R.string.equipment_info_yb));
        webIntent.putExtra("EXTRA_ATC_WEB_URL", "https://warranty.brand.example/club");
        webIntent.putExtra("EXTRA_ATC_WEB_URL_LOAD", true);
        startActivity(webIntent);
        getActivity().overridePendingTransition(libp.camera.com.R.anim.anim_slide_right_in, libp.camera.com.R.anim.anim_slide_no_move);
        deviceMenuDialog.dismiss();
    }

    /**
     * 显示帮助对话框
     *
     * @param hasEvent 是否有事件
     * @param userDevice 用户设备
     * @param position 位置
     */
    private void showHelpDialog(boolean hasEvent, UserDevice userDevice, int position) {
        // 关闭已显示的对话框
        if (helpDialog != null && helpDialog.isAdded()) {
            helpDialog.dismiss();
        }
        // A new dialog each time because hasEvent is fixed when it is constructed.
        helpDialog = new DialogDeviceHelp(hasEvent);
        helpDialog.setOnClickCallBack(type -> onHelpItemClick(userDevice, position, type));
        if (!helpDialog.isAdded()) {
            helpDialog.show(getChildFragmentManager(), DeviceRoleFragment.class.getName());
        }
    }

    /**
     * 处理帮助项点击
     *
     * @param device 用户设备
     * @param position 位置
     * @param type 点击类型
     */
    private void onHelpItemClick(UserDevice device, int position, int type) {
        // Type 101 opens customer service after a seller lookup, 100 the Q&A page; any other type
        // opens the stream as a row tap would.
        if (type == 101) {
            fetchSellerAndOpenKefu(device);
        } else if (type == 100) {
            Intent webIntent = new Intent(requireActivity(), ComWebAct.class);
            webIntent.putExtra("EXTRA_ATC_WEB_TITLE", "Q&A");
            webIntent.putExtra("EXTRA_ATC_WEB_URL", UtilHttp.getInstance().getCloudUrl() + "/help/QA.html");
            webIntent.putExtra("EXTRA_ATC_WEB_URL_LOAD", true);
            startActivity(webIntent);
            requireActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
        } else {
            // Goes through onDeviceClick, so the mask, foreign-SIM, throttle and PIN checks still
            // apply.
            onDeviceClick(device, adapter.getViewByPosition(position, R.id.v_rv_equipment_mask),
                    (TextView) adapter.getViewByPosition(position, R.id.tv_rv_equipment_stat), position);
        }
    }

    /**
     * 更新设备状态
     *
     * @param userDevice 用户设备
     * @param equipmentState 设备状态
     * @param equipmentOfflineHelp 离线帮助
     * @param equipmentOfflineHelpLastTime 最后在线时间
     * @param position 位置
     */
    private void updateOnlineState(UserDevice userDevice, TextView equipmentState, ConstraintLayout equipmentOfflineHelp,
                                   TextView equipmentOfflineHelpLastTime, int position) {
        // Blank but non-null mccInfo on a 4G device shows the MCC-empty status and skips the OTA,
        // last-online and cloud badge updates below.
        if (userDevice.mccInfo != null && userDevice.mccInfo.trim().isEmpty() && userDevice.device.is4G()) {
            equipmentState.setBackground(ResourcesCompat.getDrawable(Utils.getApp().getResources(), R.drawable.shape_bg_state_unline, null));
            equipmentState.setText(Utils.getApp().getString(R.string.mccinfo_empty));
            equipmentState.setVisibility(View.VISIBLE);
            return;
        }
        UtilLog.logDebug(DeviceRoleFragment.class.getSimpleName(), " updateOnline equipment : " + userDevice);
        View equipmentOtaBg = adapter.getViewByPosition(position, R.id.otaViewBg);
        AppCompatImageView equipmentOta = (AppCompatImageView) adapter.getViewByPosition(position, R.id.ivOtaUpdate);
        // online 0 is offline, 1 online and 2 sleep; for 2 an "aov" type stored per tid picks a
        // different label. Any other value leaves the text unchanged.
        switch (userDevice.online) {
            case 0:
                equipmentState.setBackground(ResourcesCompat.getDrawable(Utils.getApp().getResources(), R.drawable.shape_bg_state_unline, null));
                equipmentState.setText(Utils.getApp().getString(R.string.offline));//设备离线
                break;
            case 1:
                equipmentState.setBackground(ResourcesCompat.getDrawable(Utils.getApp().getResources(), R.drawable.shape_bg_play_back_panel_pressed, null));
                equipmentState.setText(Utils.getApp().getString(R.string.online));//设备在线
                break;
            case 2:
                String type = UtilSharedPre.getString("deviceType_" + userDevice.device.getTid(), "");
                equipmentState.setBackground(ResourcesCompat.getDrawable(Utils.getApp().getResources(), R.drawable.shape_bg_state_offline, null));
                equipmentState.setText(type.equals("aov") ? Utils.getApp().getString(R.string.setting_sb_model) : Utils.getApp().getString(R.string.unline));//设备休眠
                break;
        }
        // OTA 升级提示
        if (userDevice.online == 0 || !userDevice.isUpdate) {
            // The OTA badge shows only when online is not 0 and isUpdate is set; online -1
            // therefore counts as not offline.
            equipmentOta.setVisibility(View.GONE);
            equipmentOtaBg.setVisibility(View.GONE);
        } else {
            equipmentOta.setVisibility(View.VISIBLE);
            equipmentOtaBg.setVisibility(View.VISIBLE);
            GlideApp.with(requireActivity())
                    .load(R.drawable.device_ota_update)
                    .into(equipmentOta);
        }
        // 离线设备显示最近一次在线时间和离线求助
        if (userDevice.device.getLastLoginTime() > 0 && userDevice.online == 0) {
            // Last login time is in seconds and converted to milliseconds; 1000L keeps the product
            // a long, e.g. 1,700,000,000 becomes 1,700,000,000,000.
            equipmentOfflineHelpLastTime.setVisibility(View.VISIBLE);
            equipmentOfflineHelpLastTime.setText(getContext().getString(R.string.last_online_time) + "：" + UtilTime.formatTime(userDevice.device.getLastLoginTime() * 1000L));
        } else {
            equipmentOfflineHelpLastTime.setVisibility(View.GONE);
        }
        // The offline help row shows only when online is 0.
        equipmentOfflineHelp.setVisibility(userDevice.online == 0 ? View.VISIBLE : View.GONE);
        // online -1 leaves the status view's visibility as the adapter set it.
        if (userDevice.online != -1)
            equipmentState.setVisibility(View.VISIBLE);
        // The cloud and 4G buttons are adjusted here only for owned devices whose type contains
        // "J3C7P1".
        if (userDevice.device.getDevType().contains("J3C7P1")) {
            if (userDevice.isHost()) {
                ConstraintLayout equipmentTf = (ConstraintLayout) adapter.getViewByPosition(position, R.id.cl_rv_equipment_cloud);
                ConstraintLayout equipment4G = (ConstraintLayout) adapter.getViewByPosition(position, R.id.cl_rv_equipment_4g);
                TextView equipmentFree = (TextView) adapter.getViewByPosition(position, R.id.v_rv_equipment_cloud_point);
                if (userDevice.online > 0) {
                    // isCStr is true only with a second domain containing "cloud-cn" and a Chinese
                    // UI language; it gates the Chinese badge texts.
                    boolean isCStr = !TextUtils.isEmpty(UtilHttp.getInstance().getSecondDomain()) && UtilHttp.getInstance().getSecondDomain().contains("cloud-cn") && UtilsSystems.isChineseLanguage();
                    if (isCStr && userDevice.device.getLastCloudEndTime() != 0 && (!userDevice.device.is4G() || (userDevice.device.is4G() && userDevice.device.getCanBuyCloud() == 1))) {
                        long d = System.currentTimeMillis() / 1000;
                        // Seconds left on the cloud plan; e.g. end 1,000 with now 1,200 gives
                        // -200, which marks it expired.
                        long cloudTime = (userDevice.device.getLastCloudEndTime() - d);
                        if (cloudTime <= 0) {
                            equipmentFree.setText("已过期");
                            equipmentFree.setVisibility(View.VISIBLE);
                        }
                    }
                    if (userDevice.device.is4G()) {
                        // canGet4g is false only when canBuyCloud is nonzero and freeCloud is 1;
                        // in that case the free badge shows.
                        boolean canGet4g = userDevice.device.getCanBuyCloud() == 0 || userDevice.device.freeCloud != 1;
                        equipment4G.setVisibility(View.VISIBLE);
                        // A 4G device shows the cloud button only when canBuyCloud is nonzero.
                        equipmentTf.setVisibility(userDevice.device.getCanBuyCloud() != 0 ? View.VISIBLE : View.GONE);
                        if (!canGet4g) {
                            if (isCStr) {
                                equipmentFree.setText("未领取");
                            }
                            equipmentFree.setVisibility(View.VISIBLE);
                        }
                    } else {
                        equipment4G.setVisibility(View.GONE);
                        equipmentTf.setVisibility(View.VISIBLE);
                        if (userDevice.device.freeCloud == 1) {
                            if (isCStr) {
                                equipmentFree.setText("未领取");
                            }
                            // Skips the call when the expired branch above already made the badge
                            // visible.
                            if (equipmentFree.getVisibility() != View.VISIBLE) {
                                equipmentFree.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // Offline 4G devices hide the cloud button and badge but keep the 4G button;
                    // offline non-4G devices hide both buttons.
                    if (userDevice.device.is4G()) {
                        equipmentTf.setVisibility(View.GONE);
                        equipmentFree.setVisibility(View.GONE);
                    } else {
                        equipment4G.setVisibility(View.GONE);
                        equipmentTf.setVisibility(View.GONE);

                    }
                }
            }
        }
    }

    /**
     * 确认购买云存储
     *
     * @param com 主活动
     * @param userDevice 用户设备
     * @param id_view 视图id
     * @param v 视图
     */
    private void confirmBuyCloud(ComMainAct com, UserDevice userDevice, int id_view, View v) {
        openWebPage(com, user, userDevice, id_view, false);
        buyCloudDialog.dismiss();
    }

    /**
     * 打开播放页面
     *
     * @param userDevice 用户设备
     */
    private void openStream(ComMainAct com, UserDevice userDevice, User user) {
        // Any open stream or splicing activity is finished first so the new one does not stack on
        // an old one.
        StreamAct streamAct = (StreamAct) UtilActivity.getInstance().getActivity("StreamAct");
        if (streamAct != null) {
            streamAct.finish();
        }
        SplicingAct splicingAct = (SplicingAct) UtilActivity.getInstance().getActivity("SplicingAct");
        if (splicingAct != null) {
            splicingAct.finish();
        }
        // isSplicing picks SplicingAct, otherwise StreamAct, with the same extras.
        Intent intent = new Intent(com, userDevice.device.isSplicing() ? SplicingAct.class : StreamAct.class);
        // 参数传递
        intent.putExtra("EXTRA_USER_ID", user.getId());
        intent.putExtra("EXTRA_USER_DEVICE", userDevice);
        intent.putExtra("STREAMACT_IS_JUMP_FROM_MAIN_DEV", true);
        // Request code 2 returns delete and rename results to onActivityResult.
        startActivityForResult(intent, 2);
        // 动画切出
        com.overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
    }

    /**
     * 显示新手引导
     */
    private void showGuide() {
        // Targets are the parent's two toolbar icons, then views of the first row that are present
        // and visible; anything missing because row 0 is not laid out is skipped.
        if (!isHidden()) {
            List<GuideContent> list = new ArrayList<>();
            DeviceFragment parentFragment = (DeviceFragment) getParentFragment();
            if (parentFragment != null) {
                View parentView = parentFragment.getView();
                if (parentView != null) {
                    list.add(new GuideContent(parentView.findViewById(R.id.iv_equipment_push_disturb), getString(R.string.do_not_disturb_mode)));
                    list.add(new GuideContent(parentView.findViewById(R.id.iv_equipment_add), getString(R.string.bind_finish_des_1)));
                }
            }
            //组装guide 列表
            View guide = adapter.getViewByPosition(0, R.id.ivGuide);
            // The row's guide view is added only when row 0 is bound.
            if (guide != null)
                list.add(new GuideContent(guide, getString(R.string.enter_and_monitoring)));
            View cl_rv_equipment_share = adapter.getViewByPosition(0, R.id.cl_rv_equipment_share);
            View cl_rv_equipment_4g = adapter.getViewByPosition(0, R.id.cl_rv_equipment_4g);
            View cl_rv_equipment_cloud = adapter.getViewByPosition(0, R.id.cl_rv_equipment_cloud);
            View cl_rv_equipment_setting = adapter.getViewByPosition(0, R.id.cl_rv_equipment_setting);

            View iv_rv_equipment_share = adapter.getViewByPosition(0, R.id.iv_rv_equipment_share);
            View iv_rv_equipment_4g = adapter.getViewByPosition(0, R.id.iv_rv_equipment_4g);
            View iv_rv_equipment_cloud = adapter.getViewByPosition(0, R.id.iv_rv_equipment_cloud);
            View iv_rv_equipment_setting = adapter.getViewByPosition(0, R.id.iv_rv_equipment_setting);
            if (cl_rv_equipment_share != null && iv_rv_equipment_share != null)
                if (cl_rv_equipment_share.getVisibility() == View.VISIBLE) {
                    list.add(new GuideContent(iv_rv_equipment_share, getString(R.string.share_family)));
                }
            if (cl_rv_equipment_4g != null && iv_rv_equipment_4g != null)
                if (cl_rv_equipment_4g.getVisibility() == View.VISIBLE) {
                    list.add(new GuideContent(iv_rv_equipment_4g, getString(R.string.data_top_up)));
                }
            if (cl_rv_equipment_cloud != null && iv_rv_equipment_cloud != null) {
                if (cl_rv_equipment_cloud.getVisibility() == View.VISIBLE) {
                    list.add(new GuideContent(iv_rv_equipment_cloud, getString(R.string.cloud_storage_purchase)));
                }
            }
            if (cl_rv_equipment_setting != null && iv_rv_equipment_setting != null)
                if (cl_rv_equipment_setting.getVisibility() == View.VISIBLE) {
                    list.add(new GuideContent(iv_rv_equipment_setting, getString(R.string.device_management_delete)));
                }
            // The list may hold only the toolbar targets when row 0 has no views.
            GuideViewUtils.Companion.getInstance().showDeviceListGuide(getActivity(), list);
        }
    }

    /**
     * 打开客服页面
     */
    private void openKefu(String sellerName, UserDevice userDevice) {
        // The kefu route receives the user, the chosen queue name, an empty identity and the
        // device.
        UtilARouter.build("/kefu/KefuActivity", true, R.anim.anim_slide_right_in, R.anim.anim_slide_no_move)
                .withSerializable("EXTRA_USER", user)
                .withSerializable("EXTRA_KEFU_QUEUENAME", sellerName)
                .withSerializable("EXTRA_KEFU_IDENTITY", "")
                .withSerializable("EXTRA_USER_DEVICE", userDevice)
                .navigation(getContext());
        ComMainAct act = (ComMainAct) getActivity();
        if (act != null) {
            // Clears the message badge on the main activity once support opens.
            act.setMessageBadge(false);
        }
    }
}
