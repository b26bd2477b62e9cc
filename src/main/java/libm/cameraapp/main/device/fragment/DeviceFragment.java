/*
 * Runs the device screen: two ViewPager tabs, owned devices and guest devices, fed by a device
 * list fetched from the server, with the cached Room copy used when the request fails while the
 * list is still empty. A tab indicator slides with page scroll, using a distance measured once
 * after layout. Device property events from NIot update the shared userDevices list and refresh
 * single rows in the matching tab fragment. The push do-not-disturb state is loaded and changed
 * over HTTP, and an Rx timer resets the button icon when a timed period ends. Launch intent extras
 * can make the first load open a device's stream or purchase page, behind a password dialog when
 * the device has one.
 */
package libm.cameraapp.main.device.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import libm.cameraapp.main.ComMainAct;
import libm.cameraapp.main.R;
import libm.cameraapp.main.Utils.GuideViewUtils;
import libm.cameraapp.main.databinding.MasterFragEquipmentBinding;
import libm.cameraapp.main.device.adapter.DeviceRoleAdapter;
import libm.cameraapp.main.pay.act.PayFreeResAct;
import libm.cameraapp.main.pay.act.WebPurchAct;
import libm.cameraapp.main.stream.act.SplicingAct;
import libm.cameraapp.main.stream.act.StreamAct;
import libm.cameraapp.main.ui.dialog.DialogDevicePass;
import libm.cameraapp.main.ui.dialog.DialogPushDisturb;

import libp.camera.com.ComBindFrag;
import libp.camera.data.UtilMyRoom;
import libp.camera.data.data.Device;
import libp.camera.data.data.User;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.player.NIot;
import libp.camera.player.data.PropertyData;
import libp.camera.player.listener.OnModelListener;
import libp.camera.player.listener.OnResult1Listener;
import libp.camera.tool.UtilARouter;
import libp.camera.tool.UtilActivity;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilConst;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilToast;
import libp.camera.tool.UtilToolBar;
import libp.camera.ui.verify.ViewVerifyCode;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds the merged device list for both tabs and coordinates the two child fragments through
 * roleAdapter; child fragments reach back in through getUserDevices, enableCloudForDevice and the
 * public loading methods.
 */
public class DeviceFragment extends ComBindFrag<MasterFragEquipmentBinding> implements View.OnClickListener {

    private static final String TAG = "DeviceFragment";
    /**
     * Single pending do-not-disturb expiry timer; each new countdown disposes the previous one so
     * only one can fire.
     */
    private Disposable countdownDisposable;

    private DeviceRoleAdapter roleAdapter;

    /**
     * Captured once after layout in initIndicatorPosition; the indicator is always placed relative
     * to this value, not relative to the current page.
     */
    private float originX;        // 指示器起始位置
    /**
     * Stays 0 until the posted initIndicatorPosition runs, so scrolling before that leaves the
     * indicator at originX.
     */
    private float pageDistanceX;  // 指示器中心到第二个Tab中心的距离

    private float indicatorX;     // 指示器X轴偏移量

    private DialogPushDisturb pushDisturbDialog;
    private DialogDevicePass devicePassDialog;
    /**
     * Flat list of every device from the last load, owned and guest together; property events
     * search it by tid, and each successful load clears it before refilling.
     */
    private final ArrayList<UserDevice> userDevices = new ArrayList<>(); // 设备列表
    /**
     * Pattern in seconds for a timed period (900, 1800, 7200, 43200), -1 for permanent, 0 for off;
     * -100 means not yet loaded from the server.
     */
    private int disturbPattern = -100; // 推送免打扰模式
    /**
     * Epoch seconds, not milliseconds: every comparison divides System.currentTimeMillis() by
     * 1000.
     */
    private long disturbEndTime = 0; // 免打扰结束时间
    /**
     * Set by selectTab and handed to the first tab on the next setDevices call, then reset to
     * false so it applies to one load only.
     */
    private boolean pendingJump = false;
    /**
     * Created once and reused, so repeated registration in initViews and onResume always adds the
     * same instance.
     */
    private OnModelListener modelListener;
    private int currentTab = 0;
    /**
     * Cleared only by a successful network load (code 0); until then onResume never reloads even
     * when pendingRefresh is set.
     */
    private boolean firstLoad = true;
    // 是否正在添加设备
    public boolean pendingRefresh = false;

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.master_frag_equipment;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);


        // Applied again in onHiddenChanged when the fragment is shown, since other screens sharing
        // the toolbar may restyle it.
        UtilToolBar.initToolBar(binding.toolbar, 255, true);

        // 加载免打扰设置
        loadUserDisturbSettings();

        // 监听ViewPager滑动
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of exactly 0 arrives when a page settles; skipping it keeps the
                // indicator where the last scroll frame put it instead of snapping back to
                // originX.
                if (positionOffset == 0.0f) {
                    return;
                }
                // Linear interpolation between the two tab centres: with pageDistanceX 231 and
                // positionOffset 0.5 the indicator sits 115.5 px right of originX; while dragging
                // back from page 1, positionOffset falls from near 1 to 0 and the indicator moves
                // back the same way.
                float offset = pageDistanceX * positionOffset;
                UtilLog.logDebug(TAG, "onPageScrolled,distanceX:" + pageDistanceX);
                indicatorX = originX + offset;
                binding.tabIndicator.setX(indicatorX); // 指示器跟随滑动偏移
            }

            @Override
            public void onPageSelected(int position) {
                applyTabTextStyle(position);

                UtilLog.logDebug(TAG, "切换到第" + position + "个tab");
                // Read by other classes through getCurrentTab to know which list is in front.
                currentTab = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });



        // The adapter receives the refresh layout, so the child lists can take part in the same
        // pull-to-refresh gesture.
        roleAdapter = new DeviceRoleAdapter(this.getChildFragmentManager(), binding.refreshLayout);
        binding.viewPager.setAdapter(roleAdapter);

        // Posted so it runs after layout; before that getX and getWidth of the indicator and tab
        // views would still be 0.
        binding.tabIndicator.post(this::initIndicatorPosition);

        binding.addButton.setOnClickListener(this);
        binding.pushDisturbButton.setOnClickListener(this);
        binding.tabMyDevice.setOnClickListener(this);
        binding.tabGuestDevice.setOnClickListener(this);

        // 注册设备属性变更监听器
        registerModelListener();

        //主动刷新一下
        binding.refreshLayout.autoRefreshAnimationOnly();
        // Only this first load passes true, which lets launch extras pick a device to open;
        // pull-to-refresh and later reloads pass false.
        loadDeviceList(true);
        // Attached after the initial load, so the animation-only auto refresh above does not
        // trigger a second request; every pull calls loadDeviceList(false).
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);

    }



    @Override
    public void onClick(View v) {
        if (v == binding.addButton) {
            // Marks that a device may be added, so onResume reloads the list when the add flow
            // returns.
            pendingRefresh = true;
            ComMainAct activity = (ComMainAct) getActivity();
            // Opens the add-device flow with request code 1, passing the signed-in user from the
            // host activity.
            UtilARouter.build("/bind/AddAct", true, R.anim.anim_slide_right_in, R.anim.anim_slide_no_move).withSerializable("EXTRA_USER", activity.user).navigation(activity, 1);

        } else if (v == binding.pushDisturbButton) {
            // The dialog and its listener are built once with the pattern known at that time;
            // later changes reach it through restoreDuration and setDuration in updateDisturbMode.
            if (null == pushDisturbDialog) {
                pushDisturbDialog = new DialogPushDisturb(disturbPattern, disturbEndTime, true);
                // 设置选项点击监听
                pushDisturbDialog.setOnItemClickListener((adapter, view, position) -> {
                    // Seconds, matching disturbEndTime.
                    long now = System.currentTimeMillis() / 1000;
                    int mode = -100;
                    // Positions 0 to 3 are timed periods in seconds (15 min = 900, 30 min = 1800,
                    // 2 h = 7200, 12 h = 43200); choosing the one already running is ignored, but
                    // the same duration after it has expired is sent again.
                    if (position == 0) {
                        if (disturbPattern == 15 * 60 && disturbEndTime > now) {
                            return;
                        }
                        mode = 900;
                    } else if (position == 1) {
                        if (disturbPattern == 30 * 60 && disturbEndTime > now) {
                            return;
                        }
                        mode = 1800;
                    } else if (position == 2) {
                        if (disturbPattern == 2 * 60 * 60 && disturbEndTime > now) {
                            return;
                        }
                        mode = 7200;
                    } else if (position == 3) {
                        if (disturbPattern == 12 * 60 * 60 && disturbEndTime > now) {
                            return;
                        }
                        mode = 43200;
                    } else if (position == 4) {
                        if (disturbPattern == -1) {
                            return;
                        }
                        mode = -1;
                    } else if (position == 5) {
                        if (disturbPattern == 0) {
                            return;
                        }
                        mode = 0;
                    }

                    // 更新免打扰模式
                    updateDisturbMode(mode);
                });
            }

            // 只有当对话框未显示时才显示
            if (!pushDisturbDialog.isAdded()) {
                pushDisturbDialog.show(getChildFragmentManager(), DeviceRoleFragment.class.getName());
            }
        } else if (v == binding.tabMyDevice) {
            // Tab labels only move the pager; text style and indicator follow from the page change
            // listener.
            binding.viewPager.setCurrentItem(0, true);
        } else if (v == binding.tabGuestDevice) {
            binding.viewPager.setCurrentItem(1, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 注册设备属性变更监听器
        registerModelListener();
        // Runs only after the add flow was opened and a first network load has succeeded; the flag
        // is cleared first so later resumes do not reload again.
        if (!firstLoad && pendingRefresh) {
            pendingRefresh = false;
            UtilLog.logDebug(TAG, "执行获取列表");
            loadDeviceList(false);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In portrait the pager is reset to the first tab without animation, and the indicator is
        // put back at its captured origin because no scroll event will move it.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Configuration changes can arrive after the view binding is released.
            if (binding == null) {
                return;
            }
            //竖屏时回到第一个tab
            binding.viewPager.setCurrentItem(0, false);

            binding.tabIndicator.setX(originX);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 若对话框仍显示，先取消显示（避免内存泄漏）
        if (devicePassDialog != null && devicePassDialog.isAdded()) {
            devicePassDialog.dismiss();
        }

        // 清理pushDisturbDialog
        if (pushDisturbDialog != null && pushDisturbDialog.isAdded()) {
            pushDisturbDialog.dismiss();
        }

        // Prevents onDisturbCountdownEnd from touching the binding after the fragment is gone.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }

        // 移除模型监听器
        if (modelListener != null) {
            NIot.removeModelListener(modelListener);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            UtilToolBar.initToolBar(binding.toolbar, 255, true);
        }
    }

    /**
     * Marks cloud storage as active for the first device with the given tid and pushes settings to
     * the device; an unknown tid does nothing.
     */
    public void enableCloudForDevice(String tid) {
        for (UserDevice userDevice : userDevices) {
            if (userDevice.device.getTid().equals(tid)) {
                //更新设备云存到期时间（30天后）
                long newMills = System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000;
                userDevice.device.setLastCloudEndTime(newMills);
                userDevice.device.freeCloud = 2;
                // The row is refreshed only in the first tab, so this path updates owned devices.
                roleAdapter.getFirstFragment().refreshDeviceItem(userDevice, false, false, true, false,false);
                //开启告警图片上传
                NIot.writeProperty(userDevice.device.getTid(), "ProWritable._almEvtSetting.setVal.uploadImgEna", "1", null, new OnResult1Listener<PropertyData>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(int i, String s) {
                        UtilLog.logError(DeviceFragment.class.getSimpleName(), String.format(Locale.ENGLISH, "%s writeProperty i: %d , s : %s", userDevice.device.getDevName(), i, s));
                    }

                    @Override
                    public void onSuccess(PropertyData propertyData) {
                        UtilLog.logDebug(DeviceFragment.class.getSimpleName(), "writeProperty onSuccess : " + propertyData);
                    }
                }, userDevice.device.getTVersion());
                // 4G devices that can buy cloud also get csUpload set to 1, as an int this time.
                if (userDevice.device.is4G() && userDevice.device.getCanBuyCloud() == 1) {
                    NIot.writeProperty(userDevice.device.getTid(), "csUpload", 1, null, new OnResult1Listener<PropertyData>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(int i, String s) {
                            UtilLog.logError(PayFreeResAct.class.getSimpleName(), String.format(Locale.ENGLISH, "writeProperty csUpload onError i : %d , s : %s", i, s));
                        }

                        @Override
                        public void onSuccess(PropertyData propertyData) {
                            UtilLog.logDebug(PayFreeResAct.class.getSimpleName(), String.format(Locale.ENGLISH, "writeProperty csUpload onSuccess"));
                        }
                    }, userDevice.device.getTVersion());
                }

                // Stops at the first match, so duplicated tids beyond the first are never updated.
                break;
            }
        }


    }

    /**
     * Handles one property event for one device; only the first matching branch in a fixed
     * priority order runs, so an event carrying several fields applies just one of them.
     */
    private void onPropertyChanged(PropertyData data) {
        if (data == null) {
            return;
        }
        // The whole block runs only when at least one of online, battery, MCC or net mode is
        // present; an event with only sdState set is ignored.
        if (null != data.getOnline() | null != data.getBatteryStat() | null != data.getBatteryPercent() | null != data.getMccInfo()  | null != data.getDeviceNetMode()) {
            for (UserDevice userDevice : userDevices) {
                if (userDevice.device.getTid().equals(data.getTid())) {
                    // Online status wins over every other field in the same event.
                    if (null != data.getOnline()) {
                        UtilLog.logDebug(DeviceFragment.class.getSimpleName(), "device onlineStatus:" + data.getOnline());
                        userDevice.online = data.getOnline();
                        //更新对应的fragment 列表的ui
                        if (!userDevice.isHost()) {
                            roleAdapter.getSecondFragment().refreshDeviceItem(userDevice, true, false, false,false,false);
                        } else {
                            roleAdapter.getFirstFragment().refreshDeviceItem(userDevice, true, false, false,false,false);
                        }
                        break;
                    }if(data.getDeviceNetMode() != null){
                        //如果网络模式变化，重新请求列表
                        UtilLog.logDebug(DeviceFragment.class.getSimpleName(), "onModeChanged 222 getNetMode:" + userDevice.device.getNetMode() +", netMode:" + data.getDeviceNetMode());
                        // The stored net mode is compared with the event value plus 1; e.g. event
                        // 0 matches stored 1, and any mismatch reloads the whole list from the
                        // server rather than patching the row.
                        if(userDevice.device.getNetMode() != data.getDeviceNetMode()+1)
                            loadDeviceList(false);
                        break;
                    }
                    else if (null != data.getMccInfo()) {
                        userDevice.mccInfo = data.getMccInfo();
                        //刷新设备列表
                        if (!userDevice.isHost()) {
                            roleAdapter.getSecondFragment().refreshDeviceItem(userDevice, true, false, false, true,false);
                        } else {
                            roleAdapter.getFirstFragment().refreshDeviceItem(userDevice, true, false, false, true,false);
                        }
                        break;
                    } else if (null != data.getBatteryPercent() && null != data.getBatteryStat()) {
                        //刷新设备列表电量
                        userDevice.batteryPercent = data.getBatteryPercent();
                        userDevice.batteryStatus = data.getBatteryStat();
                        if (!userDevice.isHost()) {
                            roleAdapter.getSecondFragment().refreshDeviceItem(userDevice,false,true,false,false,false);
                        } else {
                            roleAdapter.getFirstFragment().refreshDeviceItem(userDevice,false,true,false,false,false);
                        }break;
                    }else if(null!= data.getSdState()){
                        userDevice.sdState = data.getSdState();
                    }
                    // 只处理第一个匹配的设备
                    break;
                }
            }
        }
    }


    /**
     * Example: guest tab at x 300, width 100 gives a centre of 350 plus 1 = 351; indicator at x
     * 100, width 40 gives centre 120; pageDistanceX becomes 231.
     */
    private void initIndicatorPosition() {
        // Runs from a posted callback, which may execute after the view has been torn down.
        if (binding == null) {
            return;
        }
        originX = binding.tabIndicator.getX();
        pageDistanceX = (binding.tabGuestDevice.getWidth() * 1.0f / 2 + binding.tabGuestDevice.getX() + 1) - (binding.tabIndicator.getWidth() * 1.0f / 2 + binding.tabIndicator.getX());
        // Styles tab 0 as selected at start, matching the pager's initial page.
        applyTabTextStyle(0);
    }

    private void applyTabTextStyle(int position) {
        // 修改各个标签页的字体大小和粗细
        binding.tabMyDevice.setTextSize(position == 0 ? 20 : 15);
        binding.tabMyDevice.setTypeface(Typeface.defaultFromStyle(position == 0 ? Typeface.BOLD : Typeface.NORMAL));
        binding.tabGuestDevice.setTextSize(position != 0 ? 20 : 15);
        binding.tabGuestDevice.setTypeface(Typeface.defaultFromStyle(position != 0 ? Typeface.BOLD : Typeface.NORMAL));
    }

    /**
     * Returns the live list, not a copy; callers see later clears and refills.
     */
    public ArrayList<UserDevice> getUserDevices() {
        return userDevices;
    }

    /**
     * 下拉刷新调用接口
     */
    private void onRefresh(RefreshLayout layout) {
        // Pull-to-refresh never reapplies launch extras.
        loadDeviceList(false);
    }

    /**
     * 免打扰到期倒计时，到期后恢复按钮图标
     */
    private void startDisturbCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }

        // 初始延迟为距离免打扰结束的秒数
        long delay = disturbEndTime - System.currentTimeMillis() / 1000 + 1;
        // take(1) limits the interval to a single emission after the initial delay, delivered on
        // the main thread so the icon can be changed.
        countdownDisposable = Observable.interval(delay, 0, TimeUnit.SECONDS)
                .take(1) // 只执行一次
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    onDisturbCountdownEnd(aLong);
                });
    }

    // 免打扰倒计时结束处理
    private void onDisturbCountdownEnd(Long aLong) {

        // Only resets the icon; disturbPattern and disturbEndTime keep their old values, and the
        // time checks elsewhere treat the expired period as off.
        binding.pushDisturbButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.mipmap.mip_push_disturb_normal, null));
    }

    // 从服务器获取用户的免打扰设置
    private void loadUserDisturbSettings() {
        ComMainAct activity = (ComMainAct) getActivity();
        HttpObserver loadObserver = new HttpObserver(activity, false) {
            @Override
            public void onNext(HttpBody value) {
                super.onNext(value);
                // -401 stops handling here; only code 0 updates the do-not-disturb state.
                if (value.code == -401) {
                    return;
                }
                if (value.code == 0) {
                    // value.data is a JSON string decoded into a User; a null result leaves the
                    // defaults in place.
                    User mUser = (User) UtilGson.fromJson((String) value.data, User.class);
                    if (mUser != null) {
                        disturbPattern = mUser.getDelayPattern();
                        disturbEndTime = mUser.getDelayTime();
                        // Pattern 0 is off, -1 is permanent, and any other value is timed, where
                        // the icon depends on whether the end time is still ahead.
                        if (disturbPattern != 0) {
                            if (disturbPattern == -1) {
                                // 永久开启 免打扰
                                binding.pushDisturbButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.mipmap.mip_push_disturb_select, null));

                            } else {
                                // 定时器免打扰
                                binding.pushDisturbButton.setBackground(ResourcesCompat.getDrawable(getResources(), disturbEndTime > System.currentTimeMillis() / 1000 ? R.mipmap.mip_push_disturb_select : R.mipmap.mip_push_disturb_normal, null));
                                // A countdown is started only for a timed period still running, so
                                // the icon resets on expiry without another request.
                                if (disturbEndTime > System.currentTimeMillis() / 1000) {
                                    // 未到时间
                                    startDisturbCountdown();
                                }
                            }
                        } else {
                            binding.pushDisturbButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.mipmap.mip_push_disturb_normal, null));
                        }
                        // 上传日志
                        if (mUser.isLogPush()) {
                            uploadLogFiles();
                        }
                    }
                }
            }
        };
        // Registered in disposables so the request is cancelled with the fragment's other
        // subscriptions.
        disposables.add(loadObserver);
        // The user id is sent AES-encrypted; retry count 1.
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getDisturbTime(UtilAes.encrypt(activity.user.getId() + "")), loadObserver, 1);
    }

    /**
     * 上传各日志目录中最新的日志文件
     */

    private void uploadLogFiles() {
        // Turns logging on globally as a side effect of a log upload request.
        UtilLog.enabled = true;
        // Looks the main activity up through the activity registry; if it is not found, nothing is
        // uploaded.
        ComMainAct activity = (ComMainAct) UtilActivity.getInstance().getActivity("ComMainAct");
        if (null != activity) {

            String logDir;
            String suffix;
            File file;
            String userId = UtilAes.encrypt(activity.user.getId() + "");
            // Four passes, one per log directory under UtilConst.logsDir, each paired with a text
            // fragment that file names must contain.
            for (int j = 0; j < 4; j++) {
                if (j == 0) {
                    logDir = String.format("%s%scrash", UtilConst.logsDir, File.separator);
                    suffix = "xcrash";
                } else if (j == 1) {
                    logDir = String.format("%s%sjw_iot", UtilConst.logsDir, File.separator);
                    suffix = "xlog";
                } else if (j == 2) {
                    logDir = String.format("%s%sniview", UtilConst.logsDir, File.separator);
                    suffix = "txt";
                } else {
                    logDir = String.format("%s%sp2p_logs", UtilConst.logsDir, File.separator);
                    suffix = "log";
                }
                // Copied into an effectively final local so the file filter and the observer
                // lambdas can capture it.
                String fileSuffix = suffix;
                File directory = new File(logDir);
                if (directory.exists()) {
                    // Sub-directories are skipped; a file matches if its name contains the suffix
                    // anywhere, not just at the end.
                    File[] files = directory.listFiles(pathname -> {
                        if (pathname.isDirectory()) {
                            return false;
                        }
                        return pathname.getName().contains(fileSuffix);
                    }); // 只获取文件名包含后缀的文件
                    if (files != null && files.length > 0) {
                        // 按修改时间倒序，取最新的文件
                        Arrays.sort(files, (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));
                        file = new File(files[0].getAbsolutePath());
                    } else {
                        file = null;
                    }

                }else{
                    file = null;
                }

                // Each directory uploads at most one file in its own request; a missing or empty
                // directory is skipped.
                if (file != null) {

                    HttpObserver logPushObserver = new HttpObserver(activity, false) {
                        @Override
                        public boolean shouldShowErrorToast() {
                            return false;
                        }

                        @Override
                        public void onNext(HttpBody value) {
                            super.onNext(value);
                            if (value.code == -401) {
                                return;
                            }
                            if (value.code == 0) {
                                UtilLog.logDebug(DeviceFragment.class.getSimpleName(), fileSuffix + " logPush success ");
                            }
                        }
                    };
                    disposables.add(logPushObserver);
                    // Sent as multipart field "file" with the original file name and a generic
                    // media type.
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(file, MediaType.parse("*/*")));
                    UtilHttp.getInstance().upload(1, logPushObserver, 1, body, userId);
                }
            }

        }
    }

    /**
     * Switches to the given tab; when pendingJump is true a refresh is started too, and the flag
     * reaches the first tab with the resulting device list.
     */
    public void selectTab(boolean pendingJump, int item) {
        this.pendingJump = pendingJump;
        if (pendingJump)
            binding.refreshLayout.autoRefresh();

        binding.viewPager.setCurrentItem(item, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 显示引导蒙层
     */
    private void showGuideOverlay() {
        // No overlay while the fragment is hidden behind another main tab.
        if (isHidden()) {
            return;
        }
        ComMainAct activity = (ComMainAct) getActivity();
        // Bottom navigation tabs 0 and 2 of the host activity provide the icons highlighted by the
        // guide.
        View mainTab = activity.getTabLayout().getTabAt(0).getCustomView();
        View settingTab = activity.getTabLayout().getTabAt(2).getCustomView();

        AppCompatImageView mainImage = mainTab.findViewById(R.id.iv_master_tab);
        AppCompatImageView settingImage = settingTab.findViewById(R.id.iv_master_tab);

        int currentItem = binding.viewPager.getCurrentItem();
        DeviceRoleFragment fragmentAt = (DeviceRoleFragment) ((DeviceRoleAdapter) binding.viewPager.getAdapter()).getItem(currentItem);
        ImageView emptyImg = null;
        // The guide needs the empty-state image of the first tab; on the guest tab, or when no
        // empty image is present, nothing is shown.
        if (fragmentAt.getTabIndex() == 0) {
            emptyImg = fragmentAt.getAdapter().getEmptyImageView();
        }
        if (emptyImg == null) {
            return;
        }

        GuideViewUtils.Companion.getInstance().showDeviceGuide(activity, binding.tabGuestDevice, mainImage, emptyImg, settingImage);
    }

    /**
     * 展示模糊背景
     */
    private void showBlurDialog(ComMainAct mainAct) {
        // 1. 生成模糊背景
        Drawable blurDrawable = ConvertUtils.bitmap2Drawable(ImageUtils.fastBlur(ImageUtils.view2Bitmap(mainAct.getWindow().getDecorView().getRootView()), 0.1f, 25f));

        // 2. 应用到对话框
        devicePassDialog.setBackgroundImage(blurDrawable);

        // 3. 显示对话框
        if (!devicePassDialog.isAdded()) {
            devicePassDialog.show(getChildFragmentManager(), DeviceFragment.class.getName());

        }
    }

    /**
     * 更新免打扰模式
     */
    private void updateDisturbMode(int newMode) {
        ComMainAct activity = (ComMainAct) getActivity();
        HttpObserver updateObserver = new HttpObserver(activity, false) {
            @Override
            public void onNext(HttpBody value) {
                // On success the server echoes the saved pattern and end time, which replace the
                // local copies rather than trusting newMode.
                super.onNext(value);
                if (value.code == -401) {
                    return;
                }
                if (value.code == 0) {
                    User mUser = (User) UtilGson.fromJson((String) value.data, User.class);
                    if (mUser != null) {
                        // 更新成功，保存新的免打扰设置
                        disturbPattern = mUser.getDelayPattern();
                        disturbEndTime = mUser.getDelayTime();
                        pushDisturbDialog.restoreDuration(disturbPattern, disturbEndTime);

                        // 刷新对话框
                        if (null != pushDisturbDialog && pushDisturbDialog.isAdded()) {
                            pushDisturbDialog.setDuration(disturbPattern, disturbEndTime);
                        }
                        //更新ui
                        binding.pushDisturbButton.setBackground(ResourcesCompat.getDrawable(getResources(), newMode != 0 ? R.mipmap.mip_push_disturb_select : R.mipmap.mip_push_disturb_normal, null));

                        UtilToast.show(getString(newMode != 0 ? R.string.push_disturb_reject : R.string.push_disturb_accept));

                        // 重新启动倒计时（如果需要）
                        if (disturbPattern != 0 && disturbPattern != -1 && disturbEndTime > System.currentTimeMillis() / 1000) {
                            startDisturbCountdown();
                        }
                    }
                    // The dialog closes after any code 0 response, even if the body could not be
                    // parsed.
                    if (pushDisturbDialog.isAdded()) {
                        pushDisturbDialog.dismiss();
                    }

                } else if (value.code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                } else {

                    // 显示错误提示
                    UtilToast.show(getString(R.string.equipment_other_err));
                }
            }
        };
        disposables.add(updateObserver);
        // Both user id and mode are sent AES-encrypted as strings; e.g. mode 1800 is encrypted
        // from "1800".
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().setDisturbTime(UtilAes.encrypt(activity.user.getId() + ""), UtilAes.encrypt(newMode + "")), updateObserver, 1);
    }

    /*
     * 注册设备属性变更监听器
     */
    private void registerModelListener() {
        if (modelListener == null) {
            modelListener = data -> onPropertyChanged(data);

        }
        // Registered under two listener types, 1 and 2, with the same callback; onDestroy removes
        // it once through removeModelListener.
        NIot.addModelListener(modelListener, 1);
        NIot.addModelListener(modelListener, 2);
    }

    /**
     * Fetches the device list, splits it into owned and guest lists for the two tabs and, when
     * isJump is true, may open a device named by launch extras.
     */
    public void loadDeviceList(boolean isJump) {
        //获取设备列表
        UtilLog.logDebug(DeviceFragment.class.getSimpleName(), "getDeviceList: isJump");
        ComMainAct activity = (ComMainAct) getActivity();

        HttpObserver listObserver = new HttpObserver(activity, false) {

            @Override
            public boolean shouldShowErrorToast() {
                UtilLog.logDebug(DeviceFragment.class.getSimpleName(), "getDeviceList: errTips");
                binding.refreshLayout.finishRefresh();
                // With nothing on screen, cached Room devices are shown instead and the toast is
                // suppressed by returning false; with devices already shown they stay, and the
                // toast appears.
                if (userDevices.isEmpty()) {
                    // 网络失败且列表为空时读取本地缓存
                    disposables.add(UtilMyRoom.instance().queryDeviceList(devices -> {
                        showDevices(isJump, activity, devices);
                    }, throwable -> {
                        // If the cache read fails as well, both tabs show their load-error state.
                        roleAdapter.getFirstFragment().showLoadError();
                        roleAdapter.getSecondFragment().showLoadError();

                    }));
                    return false;
                }else{
                    return true;
                }

            }

            @Override
            public void onNext(HttpBody value) {
                super.onNext(value);
                if (value.code == -401) {
                    return;
                }
                if (value.code == 0) {
                    // The old list is cleared before parsing, so a code 0 response with empty data
                    // leaves both tabs empty.
                    userDevices.clear();
                    firstLoad = false;
                    List<UserDevice> myDevice = new ArrayList<>();
                    List<UserDevice> guestDevice = new ArrayList<>();
                    UserDevice curDevice = null;

                    UtilLog.logDebug(DeviceFragment.class.getSimpleName(), "getDeviceData: " + value);
                    if (!TextUtils.isEmpty((String) value.data)) {
                        List<UserDevice> devices = UtilGson.fromJsonList((String) value.data, UserDevice.class);

                        UtilLog.logDebug(DeviceFragment.class.getSimpleName(), "getDeviceList: size=" + (devices == null ? 0 : devices.size()));

                        // Fills the two lists, appends to userDevices, caches to Room (isNet true)
                        // and returns the device to open, if any.
                        curDevice = splitAndStoreDevices(myDevice, guestDevice, devices, isJump, true);
                    }
                    // Only the first tab receives pendingJump; it is consumed by this load.
                    roleAdapter.getFirstFragment().setDevices(myDevice, pendingJump, false);
                    roleAdapter.getSecondFragment().setDevices(guestDevice, false, true);
                    pendingJump = false;
                    // An account with no devices at all gets the guide overlay after 500 ms,
                    // letting the pages lay out first.
                    if (myDevice.isEmpty() && guestDevice.isEmpty()) {
                        binding.viewPager.postDelayed(() -> showGuideOverlay(), 500);

                    }
                    // With only guest devices the pager moves to the guest tab; posted so it runs
                    // after setDevices has updated the pages.
                    if (myDevice.isEmpty() && !guestDevice.isEmpty()) {
                        binding.viewPager.post(() -> {
                            if (binding != null) {
                                binding.viewPager.setCurrentItem(1, true);
                            }
                        });
                    } else {

                        UtilLog.logDebug(TAG, "切换到我的设备");
                    }
                    routeDeviceSelection(myDevice, guestDevice, curDevice, activity);
                } else if (value.code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                } else {
                    roleAdapter.getFirstFragment().showLoadError();
                    roleAdapter.getSecondFragment().showLoadError();

                }
                // Also reached for -429 and other error codes, so the refresh animation ends on
                // every non -401 response.
                binding.refreshLayout.finishRefresh();
            }
        };

        disposables.add(listObserver);

        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().devices(UtilAes.encrypt(activity.user.getId() + "")), listObserver, 1);

    }

    /**
     * Acts only when a launch-selected device exists: a pay extra wins over playback, then a
     * device password gates the stream, otherwise the stream opens directly.
     */
    private void routeDeviceSelection(List<UserDevice> myDevice, List<UserDevice> guestDevice, UserDevice curDevice, ComMainAct activity) {
        if (curDevice != null) {
            boolean payPurchase = activity.getIntent().getBooleanExtra("EXTRA_START_ACT_PAY", false);

            if (payPurchase) {
                // Cloud service type 1 opens the 4G data purchase page; any other value, including
                // a missing extra (-1), opens the cloud purchase page.
                int startServ = activity.getIntent().getIntExtra("EXTRA_CLOUD_SERVICE_TYPE", -1);
                openPurchaseWeb(activity, curDevice, startServ == 1);
            } else if (!TextUtils.isEmpty(curDevice.device.getPassword())) {
                if (null == devicePassDialog) {
                    // The dialog is created once, but its listener is replaced each time so it
                    // compares against the current device.
                    devicePassDialog = new DialogDevicePass(true);
                }
                devicePassDialog.setOnCodeFinishListener(new ViewVerifyCode.OnCodeFinishListener() {
                    @Override
                    public void onCodeChanged(View view, String smsCode) {

                    }

                    @Override
                    public void onCodeFinished(View view, String str) {
                        // A wrong code clears the input and shows an error; the dialog stays until
                        // the right code is entered.
                        if (str.equals(curDevice.device.getPassword())) {

                            Intent intent = buildStreamIntent(activity, curDevice);
                            startActivityForDevice(intent, activity, curDevice, myDevice, guestDevice, true);
                            devicePassDialog.dismiss();
                        } else {
                            devicePassDialog.initCodeInput();
                            UtilToast.show(getString(R.string.device_play_pass_dialog_error));

                        }
                    }
                });
                // Posted so the screenshot for the blur is taken after the pager has drawn the new
                // list.
                binding.viewPager.post(() -> showBlurDialog(activity));
            } else {
                Intent intent = buildStreamIntent(activity, curDevice);
                startActivityForDevice(intent, activity, curDevice, myDevice, guestDevice, true);
            }
        }
    }

    /**
     * Appends devices to userDevices without clearing it; callers clear first.
     */
    private UserDevice splitAndStoreDevices(List<UserDevice> myDevice, List<UserDevice> guestDevice, List<UserDevice> devices, boolean isJump, boolean isNet) {
        //由启动参数判断进入哪个设备画面
        boolean startPlayFrom = false;
        boolean startPayFrom = false;
        String startTencentId = "";
        UserDevice curDevice = null;
        // Launch extras are read only when isJump is true, so reloads and pulls never pick a
        // device.
        if (isJump) {
            startPlayFrom = getActivity().getIntent().getBooleanExtra("EXTRA_START_ACT_PLAY", false);
            startPayFrom = getActivity().getIntent().getBooleanExtra("EXTRA_START_ACT_PAY", false);
            startTencentId = getActivity().getIntent().getStringExtra("EXTRA_TENCENT_ID");
            int startCloudServiceType = -1;

            if (startPayFrom) {
                startCloudServiceType = getActivity().getIntent().getIntExtra("EXTRA_CLOUD_SERVICE_TYPE", -1);
            }

        }
        if (devices != null && !devices.isEmpty()) {
            userDevices.addAll(devices);
            List<Device> dbDevices = new ArrayList<>();
            for (UserDevice userModel : devices) {
                // isHost decides the tab: owners go to the first list, everyone else to the guest
                // list.
                if (userModel.isHost()) {
                    myDevice.add(userModel);
                } else
                    guestDevice.add(userModel);
                // role and authConfig are copied onto the Device so the cached row can rebuild the
                // wrapper later in showDevices.
                userModel.device.setRole(userModel.role);
                userModel.device.setAuthConfig(userModel.authConfig);

                dbDevices.add(userModel.device);

                //如果是传递参数的设备,则跳
                if (startPlayFrom || startPayFrom) {
                    // If several devices share the launch tid, the last one in the list is
                    // returned.
                    if (userModel.device.getTid().equals(startTencentId)) {
                        curDevice = userModel;
                    }
                }
            }
            // 存储设备列表
            if (isNet)
                disposables.add(UtilMyRoom.instance().insertDevices(dbDevices));
        }
        return curDevice;
    }

    /**
     * Fallback display from cached Device rows when the network load failed with an empty list; it
     * follows the same split, tab assignment and launch routing as a network load, without the
     * guide overlay.
     */
    private void showDevices(boolean isJump, ComMainAct activity, List<Device> devices) {


        userDevices.clear();

        List<UserDevice> devices1 = new ArrayList<>();
        List<UserDevice> myDevice = new ArrayList<>();
        List<UserDevice> guestDevice = new ArrayList<>();


        // Each cached row is wrapped again, restoring role and authConfig from the fields stored
        // by splitAndStoreDevices; online, battery and MCC start at the wrapper's defaults.
        for (Device device : devices) {
            UserDevice userModel = new UserDevice();
            userModel.device = device;
            userModel.role = device.getRole();
            userModel.authConfig = device.getAuthConfig();
            devices1.add(userModel);
        }
        UserDevice curDevice = splitAndStoreDevices(myDevice, guestDevice, devices1, isJump, false);
        roleAdapter.getFirstFragment().setDevices(myDevice, pendingJump, false);
        roleAdapter.getSecondFragment().setDevices(guestDevice, false, true);
        pendingJump = false;
        if (myDevice.isEmpty() && !guestDevice.isEmpty()) {
            binding.viewPager.post(() -> binding.viewPager.setCurrentItem(1, true));
        }
        routeDeviceSelection(myDevice, guestDevice, curDevice, activity);

    }

    /**
     * Opens the local H5 purchase page for the chosen device, together with the owner's devices
     * eligible for the same purchase.
     */
    private void openPurchaseWeb(ComMainAct activity, UserDevice curDevice, boolean is4G) {
        Intent intent = new Intent(getActivity(), WebPurchAct.class);
        intent.putExtra("EXTRA_USER_DEVICE", curDevice);
        intent.putExtra("EXTRA_USER_ID", activity.user.getId());
        intent.putExtra("EXTRA_ACCESSID", activity.user.getTAccessId());
        intent.putExtra("EXTRA_ATC_WEB_TITLE", is4G ? getString(R.string.my_4g) : getString(R.string.cloud_buy_title));
        String webUrl;
        if (is4G)
            webUrl = String.format("file://%s%ssouce/buy4gflow.html", UtilConst.h5Dir, File.separator);
        else
            webUrl = String.format("file://%s%ssouce/buycloud.html", UtilConst.h5Dir, File.separator);
        intent.putExtra("EXTRA_ATC_WEB_URL", webUrl);
        intent.putExtra("EXTRA_DEVICE_IS_4G", is4G ? 1 : 0);
        ArrayList<UserDevice> myDevice = new ArrayList<>();
        for (UserDevice userModel : userDevices) {
            //只列出主人的设备
            if (userModel.isHost()) {
                boolean is4GModel = curDevice.device.is4G();
                // Only host devices are listed; for a cloud purchase a device is added when the
                // chosen device is not 4G or the listed device can buy cloud, and for a 4G
                // purchase every host device is added when the chosen device is 4G.
                if (!is4G && (!is4GModel || userModel.device.getCanBuyCloud() == 1))
                    myDevice.add(userModel);
                else if (is4G && is4GModel) myDevice.add(userModel);
            }
        }
        intent.putExtra("EXTRA_DEVICE_LIST", myDevice);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
    }

    /**
     * Starts the stream from the child fragment that owns the device's tab, so the result for
     * request code 2 returns to that fragment.
     */
    public void startActivityForDevice(Intent intent, ComMainAct activity, UserDevice curDevice, List<UserDevice> myDevice, List<UserDevice> guestDevice, boolean isNeedPreSet) {
        if (curDevice.isHost()) {
            if (isNeedPreSet) {
                // With isNeedPreSet the row is marked selected first; indexOf gives -1 when the
                // device is not in the list.
                int position = myDevice.indexOf(curDevice);
                roleAdapter.getFirstFragment().setSelectedPosition(position);
            }
            roleAdapter.getFirstFragment().startActivityForResult(intent, 2);
        } else {
            if (isNeedPreSet) {
                int position = guestDevice.indexOf(curDevice);
                roleAdapter.getSecondFragment().setSelectedPosition(position);
            }
            roleAdapter.getSecondFragment().startActivityForResult(intent, 2);
        }
        activity.overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
    }

    /**
     * Builds the player intent for a device, first finishing any open StreamAct or SplicingAct
     * found in the registry.
     */
    @NonNull
    public Intent buildStreamIntent(ComMainAct activity, UserDevice curDevice) {
        StreamAct streamActivity = (StreamAct) UtilActivity.getInstance().getActivity("StreamAct");
        if (streamActivity != null) {
            streamActivity.finish();
        }

        SplicingAct splicingActivity = (SplicingAct) UtilActivity.getInstance().getActivity("SplicingAct");
        if (splicingActivity != null) {
            splicingActivity.finish();
        }
        // Splicing devices open SplicingAct; all others open StreamAct.
        Class cls = curDevice.device.isSplicing() ? SplicingAct.class : StreamAct.class;
        Intent intent = new Intent(activity, cls);
        intent.putExtra("EXTRA_USER_ID", activity.user.getId());
        intent.putExtra("EXTRA_USER_DEVICE", curDevice);
        // Tells the player it was opened from the main device list.
        intent.putExtra("STREAMACT_IS_JUMP_FROM_MAIN_DEV", true);

        return intent;
    }



}
