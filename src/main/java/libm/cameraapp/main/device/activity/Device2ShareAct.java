/*
 * Shows the users a device is shared with, and lets the owner share it with a new account, remove
 * a share, change a share's remark or open a permission editor. onCreate reads the user id, device
 * id and device name from saved state or from the intent, binds deviceList to the adapter and
 * loads the current shares. Every server call here encrypts its arguments with UtilAes, runs
 * through subscribeWithRetry with the argument 1, and registers its observer in disposables. A tap
 * on a row goes through onItemChildClick to either a popup (delete or permission) or a remark
 * dialog. Delete and remark results change deviceList and the adapter in place, while permission
 * changes come back through onActivityResult.
 */
package libm.cameraapp.main.device.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterActDeviceShareBinding;
import libm.cameraapp.main.device.adapter.ShareListAdapter;
import libm.cameraapp.main.device.fragment.DeviceRoleFragment;

import libp.camera.com.ComBindAct;
import libp.camera.com.ui.DialogDes_1;
import libp.camera.com.ui.DialogInput;
import libp.camera.data.data.UserAuthConfig;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilToast;

/**
 * 分享设备给他人
 */
public class Device2ShareAct extends ComBindAct<MasterActDeviceShareBinding> {
    /**
     * Ids and device name come from the intent or saved state in onCreate and are written back in
     * onSaveInstanceState; the ids default to 0 when the intent extra is missing.
     */
    private long userId;
    private long deviceId;
    private String deviceName;

    /**
     * Holds UserDevice rows and is the list passed to ShareListAdapter in onCreate. It is cast to
     * UserDevice on every read.
     */
    private final List deviceList = new ArrayList<UserDevice>();
    private ShareListAdapter shareListAdapter;

    /**
     * Both dialogs and the popup are created lazily and reused; onDestroy dismisses whichever is
     * still showing.
     */
    private DialogInput remarkDialog;
    private DialogDes_1 deleteDialog;
    private PopupWindow popupWindow;

    // 删除？
    private void confirmDelete(UserDevice user, View view) {
        // Dismisses only after the delete request has been started; the list is updated later, in
        // deleteShare's callback.
        deleteShare(user);
        deleteDialog.dismiss();
    }

    // 确认删除？
    private void showDeleteDialog(UserDevice user, View v) {
        // Closes the option popup first so it does not stay over the confirmation dialog.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // A new dialog is built only when none exists or the old one is not attached. The title
        // shows the phone number, or the email when the phone is empty.
        if (deleteDialog == null || !deleteDialog.isAdded()) {
            String account = TextUtils.isEmpty(user.user.getPhone()) ? user.user.getEmail() : user.user.getPhone();
            String title = String.format(Locale.ENGLISH, getString(R.string.confirm_delete_with_name), account);
            deleteDialog = new DialogDes_1(title, "", true);
            deleteDialog.setCountdownText(getString(R.string.ok));
        }
        // The listener is set again on every call, even for a reused dialog, so confirming always
        // deletes the user passed in this time.
        deleteDialog.setClickListeners(
                null,
                view -> {
                    confirmDelete(user, view);
                }
        );
        // Prevents a second show of a dialog that is already attached.
        if (!deleteDialog.isAdded()) {
            deleteDialog.show(getSupportFragmentManager(), DeviceRoleFragment.class.getName());
        }
    }

    // 更新权限
    private void openPermissionEditor(UserDevice user, View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Request code 1 is what onActivityResult matches; the editor returns the updated
        // UserDevice under the same extra key.
        Intent intent = new Intent(this, SharePermissionAct.class);
        intent.putExtra("EXTRA_USER_DEVICE", user);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        startActivityForResult(intent, 1);
    }

    // 获取已经分享给的用户列表
    private void loadShareList() {
        HttpObserver callback = new HttpObserver(this, true) {
            @Override
            public void onNext(HttpBody body) {
                super.onNext(body);
                // For -401 nothing is done beyond super.onNext, so no toast is shown here.
                if (body.code == -401) {
                    return;
                }
                if (body.code == 0) {
                    List list = UtilGson.fromJsonList((String) body.data, UserDevice.class);
                    // Clears before adding so repeated loads don't duplicate rows. Non-empty
                    // results are announced as a range starting at 0, e.g. 3 users →
                    // notifyItemRangeInserted(0, 3).
                    deviceList.clear();
                    deviceList.addAll(list);
                    if (deviceList.isEmpty()) {
                        shareListAdapter.showNoData(getString(R.string.no_data), R.drawable.vector_no_data_box);
                    } else {
                        shareListAdapter.notifyItemRangeInserted(0, deviceList.size());
                    }
                } else if (body.code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                } else {
                    String msg = String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), body.code);
                    UtilToast.show(msg);
                }
            }
        };
        disposables.add(callback);
        final String encDid = UtilAes.encrypt(String.valueOf(deviceId));
        final String encUid = UtilAes.encrypt(String.valueOf(userId));
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getDeviceShares(encDid, encUid), callback, 1);
    }

    // 显示选项列表，更新权限或者取消分享
    private void showPopupMenu(View view, UserDevice user) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // A fresh popup view is inflated on every call, and any popup that is already open is
        // closed first.
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.main_popup_hdsd, null);
        contentView.setAlpha(0.7f);

        TextView textUnshare = contentView.findViewById(R.id.tv_popup_hd);
        textUnshare.setText(R.string.del);

        TextView textPermission = contentView.findViewById(R.id.tv_popup_sd);
        textPermission.setText(R.string.share_permission_update);

        // The last argument makes the popup focusable. Together with the transparent background
        // and outside-touchable flag, a tap outside closes it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        textUnshare.setOnClickListener(v -> showDeleteDialog(user, v));
        textPermission.setOnClickListener(v -> openPermissionEditor(user, v));

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // 测量View的宽高
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // View的宽
        int viewWidth = contentView.getMeasuredWidth();
        // 获取当前View在屏幕中的位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // View的宽高
        int width = view.getWidth();
        int height = view.getHeight();
        // popupWindow弹出偏移量
        int x = location[0] + (width - viewWidth) / 2;
        int y = location[1] + height + SizeUtils.dp2px(6);

        // 以view为基准，在它下方偏移
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
    }

    // 取消分享
    private void deleteShare(UserDevice user) {
        HttpObserver callback = new HttpObserver(this, true) {
            @Override
            public void onNext(HttpBody body) {
                super.onNext(body);
                if (body.code == -401) {
                    return;
                }
                if (body.code == 0) {
                    UtilToast.show(getString(R.string.delete_success));
                    // The emptiness check below reads deviceList, the same list handed to the
                    // adapter in onCreate.
                    shareListAdapter.remove(user);
                    if (deviceList.isEmpty()) {
                        shareListAdapter.showNoData(getString(R.string.no_data), R.drawable.vector_no_data_box);
                    }
                } else if (body.code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                } else {
                    String msg = String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), body.code);
                    UtilToast.show(msg);
                }
            }
        };
        disposables.add(callback);
        // The account is picked by the same phone-then-email rule as the dialog title. The whole
        // map is turned into JSON, encrypted as a single string, then wrapped by buildDataMap.
        final Map map = new HashMap<>();
        map.put("uid", String.valueOf(userId));
        map.put("account", TextUtils.isEmpty(user.user.getPhone()) ? user.user.getEmail() : user.user.getPhone());
        map.put("did", String.valueOf(deviceId));
        map.put("devName", deviceName);
        final String data = UtilAes.encrypt(UtilGson.toJson(map));
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().updateDeviceUS(UtilHttp.getInstance().buildDataMap(data)), callback, 1);
    }

    // 更改分享时的备注
    private void updateRemark(UserDevice user, String rmk) {
        HttpObserver callback = new HttpObserver(this, true) {
            @Override
            public void onNext(HttpBody body) {
                super.onNext(body);
                if (body.code == -401) {
                    return;
                }
                if (body.code == 0) {
                    UtilToast.show(getString(R.string.setting_success));
                    // The new remark is stored locally only after the server accepts it. The row
                    // is found by indexOf on the same object taken from deviceList.
                    user.remark = rmk;
                    shareListAdapter.notifyItemChanged(deviceList.indexOf(user));
                } else if (body.code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                } else {
                    String msg = String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), body.code);
                    UtilToast.show(msg);
                }
            }
        };
        disposables.add(callback);
        final String encUid = UtilAes.encrypt(String.valueOf(userId));
        final String encAid = UtilAes.encrypt(String.valueOf(user.user.getId()));
        final String encDid = UtilAes.encrypt(String.valueOf(deviceId));
        final String encRmk = UtilAes.encrypt(rmk);
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().editShareDeviceRemark(encUid, encAid, encDid, encRmk), callback, 1);
    }

    private void onRemarkConfirm(UserDevice user, View view) {
        // The input text is read after dismissing; the null check covers only the dismiss, while
        // getInput assumes the dialog already exists.
        if (remarkDialog != null && remarkDialog.isAdded()) {
            remarkDialog.dismiss();
        }
        String remark = remarkDialog.getInput();
        // 调接口
        updateRemark(user, remark);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        final UserDevice user = (UserDevice) deviceList.get(position);
        // iv_share_user_edit_mark opens the delete/permission popup; iv_share_user_edit_more opens
        // the remark dialog.
        if (id == R.id.iv_share_user_edit_mark) {
            showPopupMenu(view, user);
        } else if (id == R.id.iv_share_user_edit_more) {
            // The dialog is built once and kept. Its click listener is replaced on each tap, so
            // the confirm action uses the row tapped most recently.
            if (remarkDialog == null) {
                remarkDialog = new DialogInput(getString(R.string.remark_update), "", true);
            }
            remarkDialog.setFixedBackground(false);
            remarkDialog.setViewClickListener(
                    v -> {
                        onRemarkConfirm(user, v);
                    }
            );
            if (!remarkDialog.isAdded()) {
                remarkDialog.show(getSupportFragmentManager(), Device2ShareAct.class.getName());
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.master_act_device_share;
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        switch (reqCode) {
            case 1:
                // Handles only result code 2 with data. The returned user is matched by user id
                // and only its authConfig is copied into the row in deviceList; the first match
                // ends the loop.
                if (resCode == 2 && data != null) {
                    UserDevice ud = (UserDevice) data.getSerializableExtra("EXTRA_USER_DEVICE");
                    if (ud != null) {
                        long uid = ud.user.getId();
                        for (Object o : deviceList) {
                            UserDevice ud2 = (UserDevice) o;
                            if (ud2.user.getId() == uid) {
                                ud2.authConfig = ud.authConfig;
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnShare) {
            String account = binding.etAccount.getText().toString().trim();
            // The account must pass either the email check or the simple mobile check; otherwise a
            // toast is shown and no request is sent.
            if (!RegexUtils.isEmail(account) && !RegexUtils.isMobileSimple(account)) {
                UtilToast.show(getString(R.string.account_format_err));
                return;
            }
            HttpObserver callback = new HttpObserver(this, true) {
                @Override
                public void onNext(HttpBody body) {
                    super.onNext(body);
                    if (body.code == -401) {
                        return;
                    }
                    // Success shows a toast only; the share list is not reloaded here.
                    if (body.code == 0) {
                        UtilToast.show(getString(R.string.share_success));
                    } else if (body.code == -4028) {
                        UtilToast.show(getString(R.string.http_code_4028));
                    } else if (body.code == -4031) {
                        UtilToast.show(getString(R.string.http_code_4031));
                    } else if (body.code == -4037) {
                        UtilToast.show(getString(R.string.http_code_4037));
                    } else if (body.code == -4040) {
                        UtilToast.show(getString(R.string.http_code_4040));
                    } else if (body.code == -4041) {
                        UtilToast.show(getString(R.string.http_code_4041));
                    } else if (body.code == -429) {
                        UtilToast.show(getString(R.string.http_code_429));
                    } else {
                        String msg = String.format(Locale.ENGLISH, "%s : %d", getString(R.string.share_err), body.code);
                        UtilToast.show(msg);
                    }
                }
            };
            disposables.add(callback);
            final Map<String, String> param = new HashMap<>();
            param.put("uid", "" + userId);
            param.put("did", "" + deviceId);
            param.put("account", account);
            param.put("devName", deviceName);
            // Each checkbox becomes 1 when checked, else 0. The config is serialised to JSON and
            // nested as a string value inside the encrypted parameter map.
            final UserAuthConfig config = new UserAuthConfig();
            config.sd_play = binding.cbSdPlay.isChecked() ? 1 : 0;
            config.cloud_play = binding.cbCloudPlay.isChecked() ? 1 : 0;
            config.ptz = binding.cbPtz.isChecked() ? 1 : 0;
            config.talk = binding.cbTalk.isChecked() ? 1 : 0;
            config.push = binding.cbPush.isChecked() ? 1 : 0;
            config.setting = binding.cbSetting.isChecked() ? 1 : 0;
            final String authCfg = UtilGson.toJson(config);
            param.put("authConfig", authCfg);
            final String data = UtilAes.encrypt(UtilGson.toJson(param));
            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().bindDeviceS(UtilHttp.getInstance().buildDataMap(data)), callback, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(R.id.toolbar, true);
        // Saved state, when present, takes priority over the intent so the same device is restored
        // after recreation.
        if (savedInstanceState != null) {
            deviceName = savedInstanceState.getString("EXTRA_DEVICE_NAME");
            userId = savedInstanceState.getLong("EXTRA_USER_ID");
            deviceId = savedInstanceState.getLong("EXTRA_DEVICE_ID");
        } else {
            deviceName = getIntent().getStringExtra("EXTRA_DEVICE_NAME");
            userId = getIntent().getLongExtra("EXTRA_USER_ID", 0);
            deviceId = getIntent().getLongExtra("EXTRA_DEVICE_ID", 0);
        }

        shareListAdapter = new ShareListAdapter(deviceList);
        // Only these two child views raise onItemChildClick.
        shareListAdapter.addChildClickViewIds(R.id.iv_share_user_edit_more, R.id.iv_share_user_edit_mark);
        shareListAdapter.setOnItemChildClickListener((ad, view, pos) -> onItemChildClick(ad, view, pos));
        binding.rvShareList.setLayoutManager(new LinearLayoutManager(Utils.getApp().getApplicationContext()));
        binding.rvShareList.setAdapter(shareListAdapter);

        // Runs after the adapter is attached, because the callback notifies shareListAdapter.
        loadShareList();

        binding.etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The share button is styled and enabled only while the field is not empty. The
                // check uses the raw text, so spaces alone enable it, but onClick trims and
                // validates before sending.
                binding.btnShare.setBackgroundColor(ResourcesCompat.getColor(getResources(), !s.toString().isEmpty() ? R.color.colorPrimaryDark : R.color.primaryLight, null));
                binding.btnShare.setClickable(!s.toString().isEmpty());
                binding.btnShare.setEnabled(!s.toString().isEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.btnShare.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open popup or dialog as the activity is destroyed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (deleteDialog != null && deleteDialog.isAdded()) {
            deleteDialog.dismiss();
        }
        if (remarkDialog != null && remarkDialog.isAdded()) {
            remarkDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that onCreate reads back from savedInstanceState.
        outState.putString("EXTRA_DEVICE_NAME", deviceName);
        outState.putLong("EXTRA_USER_ID", userId);
        outState.putLong("EXTRA_DEVICE_ID", deviceId);
    }
}
