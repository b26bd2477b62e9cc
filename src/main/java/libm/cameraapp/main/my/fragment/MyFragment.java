/*
 * Runs the account screen inside the main activity. It shows the signed-in user's account, device
 * count and avatar, a menu of settings pages, and entry cards for cloud, 4G, album, sharing,
 * customer service and logout. initViews takes the user from the hosting ComMainAct, wires the
 * views to onClick or onMenuItemClick, and registers a push observer that refreshes the message
 * dot. An avatar change goes through a permission check, the picker, a copy into the local avatar
 * file and an upload, and a successful upload reloads that file. Logout and customer service each
 * make a server call whose response or failure decides the next screen, and dialogs are created
 * lazily, reused, and dismissed in onDestroy.
 */
package libm.cameraapp.main.my.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.manager.PictureCacheManager;
import com.luck.picture.lib.utils.SandboxTransformUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import libm.cameraapp.main.ComMainAct;
import libm.cameraapp.main.R;
import libm.cameraapp.main.Utils.GuideViewUtils;
import libm.cameraapp.main.data.DataMyItem;
import libm.cameraapp.main.databinding.MasterFragMyBinding;
import libm.cameraapp.main.device.fragment.DeviceRoleFragment;
import libm.cameraapp.main.my.act.GuideSettingAct;
import libm.cameraapp.main.my.act.MySettingAct;
import libm.cameraapp.main.my.act.UserPassAct;
import libm.cameraapp.main.my.act.webview.WebDeviceSharesAct;
import libm.cameraapp.main.my.act.webview.WebPurchHistoryAct;
import libm.cameraapp.main.my.act.webview.WebShareEventsAct;
import libm.cameraapp.main.my.adapter.MyAdapter;
import libm.cameraapp.main.pay.act.WebRwManagementAct;
import libm.cameraapp.main.ui.dialog.DialogKefuDeviceInfo;

import libp.camera.com.ComBindFrag;
import libp.camera.com.ComWebAct;
import libp.camera.com.ui.DialogConfirm;
import libp.camera.com.ui.DialogDes_1;
import libp.camera.com.util.UtilFileShare;
import libp.camera.com.util.UtilGlideEngine;
import libp.camera.data.UtilMyRoom;
import libp.camera.data.data.User;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilARouter;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilConst;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLiveDataBus;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSSLValue;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilToast;
import libp.camera.tool.UtilToolBar;
import libp.camera.tool.bean.ShareMsgBean;
import libp.camera.tool.glide.GlideApp;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the click listener for the cards, the avatar and the logout view. onClick tells
 * them apart by comparing the view with binding fields, and uses view ids only to choose the cloud
 * or 4G variant.
 */
public class MyFragment extends ComBindFrag<MasterFragMyBinding> implements View.OnClickListener {
    /**
     * Created on the first avatar tap made without permission, then reused. onPermissionResult
     * dismisses it, so it must exist before the permission callback runs.
     */
    private DialogConfirm avatarPermissionDialog;
    private DialogDes_1 exitDialog;
    private DialogKefuDeviceInfo deviceInfoDialog;

    /**
     * Taken from ComMainAct in initViews. The menu, click, avatar, customer service and logout
     * paths all read it, so each of them depends on initViews having run first.
     */
    private User user;
    /**
     * Holds DataMyItem rows in the order setupMenu builds them. refreshMessagePoint relies on the
     * message centre row sitting at index 2.
     */
    private ArrayList menuItems;
    private MyAdapter menuAdapter;

    private void setupMenu() {
        // The stored flag becomes the message centre row's dot state, so a true value shows the
        // dot. Opening that row clears the same key.
        boolean isMessageRead = UtilSharedPre.getBoolean("IS_READ_MESSAGE", false);
        menuItems = new ArrayList<>();
        // Row order matters: index 2 must stay the message centre row because refreshMessagePoint
        // addresses it by position. onMenuItemClick identifies rows by their text.
        menuItems.add(new DataMyItem(R.mipmap.mip_ic_reminder, getString(R.string.reminder_settings), true, false));
        menuItems.add(new DataMyItem(R.mipmap.mip_ic_app_guide, getString(R.string.app_guidance), true, false));
        menuItems.add(new DataMyItem(R.drawable.vector_my_adp_event, getString(R.string.mess_center), true, isMessageRead));
        menuItems.add(new DataMyItem(R.drawable.vector_my_adp_update_pass, getString(R.string.change_pass), true, false));
        menuItems.add(new DataMyItem(R.mipmap.mip_wifi_test, getString(R.string.wifi_test), true, false));
        // This row uses a fixed label instead of a string resource, and onMenuItemClick matches
        // that same literal.
        menuItems.add(new DataMyItem(R.mipmap.mip_ic_my_qa, "Q&A", true, false));
        menuItems.add(new DataMyItem(R.mipmap.mip_equipment_4g, getString(R.string.renewal_manager), true, false));
        menuItems.add(new DataMyItem(R.drawable.vector_my_adp_setting, getString(R.string.about), true, false));

        menuAdapter = new MyAdapter(menuItems);
        // The layout manager is built with the application context, not the fragment's context.
        binding.rvMenu.setLayoutManager(new LinearLayoutManager(Utils.getApp().getApplicationContext()));
        binding.rvMenu.setAdapter(menuAdapter);
        // Item clicks go to onMenuItemClick, which looks up the tapped row in menuItems by its
        // position.
        menuAdapter.setOnItemClickListener((adapter, view, i) -> onMenuItemClick(adapter, view, i));
    }


    /**
     * 处理菜单列表点击事件。
     * 根据点击的菜单项执行相应的操作，如跳转到指导设置页面、消息中心页面等。
     *
     * @param adapter 适配器对象，包含数据源和点击事件的回调。
     * @param view    点击视图对象。
     * @param i       点击项的位置索引。
     */
    private void onMenuItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Rows are dispatched by comparing their text with the current localized strings, so the
        // text acts as the key. Two rows with equal text would both reach the first matching
        // branch, and a row whose text matches no branch does nothing.
        DataMyItem item = (DataMyItem) menuItems.get(i);
        String text = item.text;
        // The guidance and reminder rows open the same activity and differ only in the title extra
        // they pass.
        if (text.equals(getString(R.string.app_guidance))) {
            Intent intent = new Intent(getActivity(), GuideSettingAct.class);
            intent.putExtra("title", getString(R.string.app_guidance));
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
        } else if (text.equals(getString(R.string.reminder_settings))) {
            Intent intent = new Intent(getActivity(), GuideSettingAct.class);
            intent.putExtra("title", getString(R.string.reminder_settings));
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
        } else if (text.equals(getString(R.string.mess_center))) {
            // The flag is cleared before the page opens, so later refreshMessagePoint calls do not
            // restore the dot while the flag stays false.
            UtilSharedPre.putBoolean("IS_READ_MESSAGE", false);
            item.isShowMsgPoint = false;
            menuAdapter.notifyItemChanged(i);
            Intent intent = new Intent(getActivity(), WebShareEventsAct.class);
            intent.putExtra("EXTRA_ATC_WEB_TITLE", getString(R.string.messages));
            intent.putExtra("EXTRA_ATC_WEB_URL", String.format("file://%s%ssouce/message.html", UtilConst.h5Dir, File.separator));
            intent.putExtra("EXTRA_USER_ID", user.getId());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
        } else if (text.equals(getString(R.string.change_pass))) {
            Intent intent = new Intent(getActivity(), UserPassAct.class);
            intent.putExtra("EXTRA_USER", user);
            intent.putExtra("EXTRA_VERIFY_CODE_JUMP", "UpdateUserPass");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
        } else if (text.equals(getString(R.string.wifi_test))) {
            // Hands the speed test page to whatever app handles ACTION_VIEW for that URI, instead
            // of an in-app web view.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.speedtest.net/"));
            startActivity(intent);
        } else if (text.equals(getString(R.string.about))) {
            startActivity(new Intent(getActivity(), MySettingAct.class));
            getActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
        } else if (text.equals(getString(R.string.renewal_manager))) {
            // The cast assumes the host activity is ComMainAct. Its current device list goes to
            // the renewal page as an extra, along with the user id and access id.
            ComMainAct mainAct = (ComMainAct) getActivity();
            Intent webIntent = new Intent(getActivity(), WebRwManagementAct.class);
            webIntent.putExtra("EXTRA_ATC_WEB_TITLE", getString(R.string.renewal_manager));
            webIntent.putExtra("EXTRA_ATC_WEB_URL", UtilHttp.getInstance().getH5FileUrl("subscriptionManagement.html"));
            webIntent.putExtra("EXTRA_USER_ID", user.getId());
            webIntent.putExtra("EXTRA_DEVICE_LIST", mainAct.getUserDevices());
            webIntent.putExtra("EXTRA_ACCESSID", user.getTAccessId());
            startActivity(webIntent);
            getActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
        } else if (text.equals("Q&A")) {
            Intent intent = new Intent(getActivity(), ComWebAct.class);
            intent.putExtra("EXTRA_ATC_WEB_TITLE", "Q&A");
            // Unlike the other pages, this URL is built from the cloud base URL instead of
            // getH5FileUrl. It is passed with EXTRA_ATC_WEB_URL_LOAD set to true.
            intent.putExtra("EXTRA_ATC_WEB_URL", UtilHttp.getInstance().getCloudUrl() + "/help/QA.html");
            intent.putExtra("EXTRA_ATC_WEB_URL_LOAD", true);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
        }
    }



    private void onPermissionResult(boolean allGranted, List grantedList, List deniedList, List permanentDeniedList) {
        // The dialog is dismissed whatever the outcome. The grant lists are not read; only
        // allGranted decides between opening the picker and showing a failure toast.
        avatarPermissionDialog.dismiss();

        if (allGranted) {
            openAvatarPicker();
        } else {
            UtilToast.show(getString(R.string.failed_get_permission));
        }
    }

    private void requestAvatarPermissions(String[] permissionGroup, View view) {
        // The array holds the names chosen in onClick: the "STORAGE" and "CAMERA" group names, or
        // a full media permission name on newer SDKs.
        PermissionUtils.permission(permissionGroup)
                .callback((allGranted, grantedList, deniedList, permanentDeniedList) ->
                        onPermissionResult(allGranted, grantedList, deniedList, permanentDeniedList)).request();
    }

    private void onLogoutConfirmed(View view) {
        // Confirming only starts the chat and server logout. Local data is cleared later, in
        // performLogout, once the server call ends.
        logoutChatAndServer();
    }

    private void onDeviceSelected(ArrayList deviceInfoList, BaseQuickAdapter adapter, View view, int i) {
        // The position indexes the list that was passed to the dialog when it was built.
        deviceInfoDialog.dismiss();
        UserDevice userDevice = (UserDevice) deviceInfoList.get(i);
        checkSellerAndOpenKefu(userDevice);
    }


    /**
     * 调整卡片布局以适应不同屏幕尺寸。
     * 此方法根据屏幕宽度动态调整卡片的宽度和高度，以确保在不同设备上具有良好的视觉效果。
     */
    private void adjustCardLayout() {
        // 检查当前activity是否为空，如果为空则直接返回
        if (getActivity() == null) {
            // The window metrics call needs an activity, so a detached fragment leaves the cards
            // unchanged.
            return;
        }

        // 获取当前窗口的度量信息
        WindowMetrics windowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(getActivity());

        // 原始宽度（dp）
        int originalWidth = 170;
        // 间隔距离（dp）
        int margin = 50;

        // 转换为像素值
        int originalWidthPx = SizeUtils.dp2px(originalWidth);
        // dp2px uses the display density. At density 3.0, 170 dp is 510 px and 50 dp is 150 px, so
        // two cards plus the gap need 1170 px.
        int marginPx = SizeUtils.dp2px(margin);

        // 计算总宽度（两个卡片加间隔的宽度）
        int totalWidth = originalWidthPx * 2 + marginPx;

        // 如果总宽度大于屏幕宽度，则进行调整
        if (totalWidth > windowMetrics.getBounds().width()) {
            // 计算新的卡片宽度
            int newWidth = (windowMetrics.getBounds().width() - marginPx) / 2;
            // 计算新的卡片高度
            int newHeight = (int) ((1f * SizeUtils.dp2px(90) / originalWidthPx) * newWidth) + SizeUtils.dp2px(2f);

            // The cards are only ever shrunk here. With a 1080 px window and the figures above,
            // each card becomes (1080 - 150) / 2 = 465 px wide. Its height is (270 / 510) * 465,
            // truncated to 246, plus 6 px for 2 dp, giving 252 px, which keeps the 170:90 ratio. A
            // window wide enough for both cards leaves the layout params untouched.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.tvMyCloud.getLayoutParams();
            layoutParams.width = newWidth;
            layoutParams.height = newHeight;
            binding.tvMyCloud.setLayoutParams(layoutParams);

            // Both cards get the same size, so they stay equal side by side.
            layoutParams = (ConstraintLayout.LayoutParams) binding.tvMy4g.getLayoutParams();
            layoutParams.width = newWidth;
            layoutParams.height = newHeight;
            binding.tvMy4g.setLayoutParams(layoutParams);
        }
    }



    /**
     * Serves as the picker's sandbox engine. It copies the source path into the app sandbox and
     * reports the original path and the copy result as a key and value. The third parameter comes
     * from the engine and is forwarded unchanged as the authority. With a null callback, nothing
     * is copied.
     */
    private static void copyToSandbox(Context context, String sourcePath, String authority, OnKeyValueResultCallbackListener call) {
        if (call != null) {
            call.onCallback(sourcePath, SandboxTransformUtils.copyPathToSandbox(context, sourcePath, authority));
        }
    }

    /**
     * 处理分享推送消息。
     * 如果传入的对象是 ShareMsgBean 类型，并且其内容不为空，则调用 refreshMessagePoint 方法。
     *
     * @param o 推送消息对象，期望类型为 ShareMsgBean。
     */
    private void handleSharePush(Object o) {
        if (o instanceof ShareMsgBean) {
            // 如果 ShareMsgBean 的内容不为空，则刷新消息提示点
            if (!TextUtils.isEmpty(((ShareMsgBean) o).getMessage())) {
                refreshMessagePoint();
            }
        }
    }


    /**
     * 加载用户头像。
     * 该方法首先检查本地是否存在对应的头像文件，如果存在，直接加载本地文件作为头像。
     * 如果本地文件不存在，则尝试从网络加载头像，并在加载成功后保存到本地以供后续使用。
     *
     * @param user 用户对象，包含用户的头像URL等信息。
     */
    private void loadAvatar(User user) {
        // The file name joins id and access id with no separator, so id 12 and access id 3 give
        // "123.png". openAvatarPicker writes the same path, so a freshly picked image is found
        // here first.
        String imgPath = String.format(Locale.ENGLISH, "%s%s%d%d.png", UtilConst.avatarDir, File.separator, user.getId(), user.getTAccessId());
        File file = new File(imgPath);
        // Memory and disk caches are skipped for the local file because each new avatar overwrites
        // the same path; a cached copy would show the old image.
        if (file.exists()) {
            // 本地存在头像文件，直接加载
            GlideApp.with(Utils.getApp().getApplicationContext()).load(file)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.ivAvatar);
        } else {
            String avatarUrl = user.getAvatarUrl();
            // 尝试从网络加载头像
            if (!TextUtils.isEmpty(avatarUrl)) {
                try {
                    // Only the last path segment, after its leading "/", is URL-encoded so
                    // that characters in the file name survive; the host, directories and the
                    // separator stay untouched. A URL with no "/" is encoded as a whole; any
                    // exception here makes the catch block show the default avatar.
                    String mNewImageUrl = String.format("%s%s", avatarUrl.substring(0, avatarUrl.lastIndexOf("/") + 1), URLEncoder.encode(avatarUrl.substring(avatarUrl.lastIndexOf("/") + 1), "utf-8"));
                    // The signature ties the bitmap's cache key to UtilSSLValue.getValue(), so a
                    // change in that value makes Glide download the image again.
                    GlideApp.with(Utils.getApp().getApplicationContext())
                            .asBitmap()
                            .load(new GlideUrl(mNewImageUrl))
                            .signature(new ObjectKey(UtilSSLValue.getValue()))
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // The download can finish after the view is destroyed. A null
                                    // binding then drops the bitmap, and nothing is displayed or
                                    // saved to the avatar file.
                                    if (binding == null) return;
                                    // 加载从网络获取的头像
                                    GlideApp.with(Utils.getApp().getApplicationContext())
                                            .load(resource)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                            .transition(DrawableTransitionOptions.withCrossFade())
                                            .into(binding.ivAvatar);

                                    // 保存头像到本地
                                    ImageUtils.save(resource, file, Bitmap.CompressFormat.PNG, 80, false);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
                } catch (Exception e) {
                    // 错误处理，加载默认头像
                    e.printStackTrace();
                    // Only exceptions thrown while building the URL or starting the request reach
                    // this catch. A failed download is reported to the target, which overrides
                    // only onResourceReady and onLoadCleared, so that case does not load the
                    // default avatar.
                    loadDefaultAvatar();
                }
            } else {
                // 头像地址为空，加载默认头像
                loadDefaultAvatar();
            }
        }
    }




    /**
     * 加载默认头像。
     * 当没有其他头像来源可用时，此方法将被调用以加载一个预设的默认头像。
     */
    private void loadDefaultAvatar() {
        // 使用Glide库加载默认头像，并将其作为圆形图像显示
        GlideApp.with(Utils.getApp().getApplicationContext()).load(R.mipmap.mip_bg_normal) // 指定默认头像图片
                .apply(RequestOptions.bitmapTransform(new CircleCrop())) // 应用圆形裁剪转换
                .transition(DrawableTransitionOptions.withCrossFade()) // 设置过渡动画
                .into(binding.ivAvatar); // 将加载的图像应用到指定的ImageView
    }


    /**
     * 执行登出流程的方法。
     * 主要步骤包括：隐藏退出对话框、清除用户数据、重置HTTP请求的相关设置、结束当前Activity、
     * 跳转到登录页面以及取消所有通知。
     */
    private void performLogout() {
        // 隐藏退出对话框，表示用户已开始登出操作
        exitDialog.dismiss();

        // 清除本地存储的用户信息和设备信息
        disposables.add(UtilMyRoom.instance().delAllUser());
        // Each deletion returns a disposable, and both join the fragment's other subscriptions in
        // disposables.
        disposables.add(UtilMyRoom.instance().delAllDevice());

        // 清除共享偏好设置中存储的用户令牌
        UtilSharedPre.putString("SHARE_TOKEN_USER", "");

        // 重置HTTP请求的令牌和相关设置
        UtilHttp.getInstance().setToken("");
        // Token and domain are reset on the shared UtilHttp instance, so any request made after
        // this carries empty values.
        UtilHttp.getInstance().setDomain("", "");

        // 结束当前Activity
        Activity activity = getActivity();
        // getActivity can be null when the fragment is detached. The login route and notification
        // clearing still run in that case.
        if (null != activity) {
            activity.finish();
        }

        // 跳转到登录页面
        UtilARouter.build("/register/LoginAc", false, -1, -1).navigation();

        // 取消所有通知
        NotificationManager notificationManager = (NotificationManager) Utils.getApp().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the application context, so notifications are cancelled even when no activity was
        // available.
        notificationManager.cancelAll();
    }




    /**
     * 打开头像选择器，并上传用户选中的头像图片。
     */
    private void openAvatarPicker() {
        String sdCardPath = UtilConst.avatarDir;
        // Creates the avatar directory if it is missing, so the later copy into it has a parent
        // directory.
        FileUtils.createOrExistsDir(sdCardPath);

        // 构建头像文件的路径并检查是否已存在，如果存在则删除
        String imgPath = String.format(Locale.ENGLISH, "%s%s%d%d.png", sdCardPath, File.separator, user.getId(), user.getTAccessId());
        File file = new File(imgPath);
        // The old avatar is deleted before the picker opens. If the pick is cancelled there is no
        // local copy, and the next loadAvatar falls back to the user's avatar URL.
        if (file.exists()) file.delete();


        // Opens a single-image gallery with camera and preview. Each chosen file passes through
        // copyToSandbox before the result arrives.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(UtilGlideEngine.getInstance())
                .setMaxSelectNum(1)
                .setImageSpanCount(4)
                .setSelectionMode(1)
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .isSelectZoomAnim(true)
                .setFilterMaxFileSize(5120)
                .setSandboxFileEngine((context, srcPath, mineType, call) -> copyToSandbox(context, srcPath, mineType, call))
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList result) {
                        // A result that arrives after the view is gone is dropped without copying
                        // or uploading.
                        if (binding == null) return;
                        if (result.size() == 0) {
                            UtilToast.show(getString(R.string.img_does_not_exist));
                            return;
                        }
                        UtilLog.logDebug(MyFragment.class.getSimpleName(), " getCompressPath : " + ((LocalMedia) result.get(0)).getAvailablePath());
                        // The picked file is copied over the local avatar path before the upload
                        // starts. The local avatar therefore changes even if the upload later
                        // fails.
                        File f = new File(((LocalMedia) result.get(0)).getAvailablePath());
                        FileUtils.copy(f, file);
                        uploadAvatar(f);
                    }


                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * 上传头像到服务器。
     * 通过HTTP请求上传头像文件到服务器。
     * 上传成功后，更新用户头像地址并刷新头像显示。
     *
     * @param file 要上传的头像文件。
     */
    private void uploadAvatar(File file) {
        // super.onNext sees each response first. Code 0 is success, -401 is silent here, -429
        // shows its own toast, and every other code shows the generic error toast.
        HttpObserver httpObserver = new HttpObserver(getActivity(), true) {
            @Override
            public void onNext(HttpBody httpBody) {
                super.onNext(httpBody);
                switch (httpBody.code) {
                    case 0:
                        // Success also requires the data to parse as a User. The parsed object
                        // only chooses between the two toasts; the fragment's user keeps all its
                        // fields except avatarUrl.
                        User user = UtilGson.fromJson((String) httpBody.data, User.class);
                        if (null == user) {
                            UtilToast.show(getString(R.string.http_code_other_1));
                        } else {
                            UtilToast.show(getString(R.string.avatar_uploaded_successfully));
                            // avatarUrl now holds the local file path. loadAvatar still finds the
                            // id-based file that openAvatarPicker wrote before the upload, and
                            // loads that.
                            MyFragment.this.user.setAvatarUrl(file.getAbsolutePath());
                            loadAvatar(MyFragment.this.user);
                        }
                        break;
                    case -401:
                        break;
                    case -429:
                        UtilToast.show(getString(R.string.http_code_429));
                        break;
                    default:
                        UtilToast.show(getString(R.string.http_code_other_1));
                        break;
                }
            }
        };
        disposables.add(httpObserver);
        String uId = user.getId() + "";
        // The user id is AES-encrypted and sent as a one-element array alongside the multipart
        // part named "file".
        String[] ids = new String[]{UtilAes.encrypt(uId)};
        MultipartBody.Part part = MultipartBody.Part.createFormData("file",
                file.getName(), RequestBody.create(file, MediaType.parse("image/*")));
        UtilHttp.getInstance().upload(0, httpObserver, 1, part, ids);
    }


    /**
     * 设置隐藏日志分享功能。
     * 该方法通过监听特定的点击事件，触发日志文件的分享功能。
     * 只有在特定条件下，用户点击特定视图多次（10次）并且在规定时间内完成操作，才会触发分享功能。
     */
    private void setupHiddenLogShare() {
        // 设置点击监听器到特定的视图上
        binding.tvVersion.setOnClickListener(new View.OnClickListener() {
            // 用于记录每次点击的时间戳，大小为10
            long[] mHints = new long[10];

            @Override
            public void onClick(View v) {
                // 将mHints数组中的时间戳向前移动一个位置
                System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
                // 当前时间戳存储在mHints的最后一个位置
                mHints[mHints.length - 1] = SystemClock.uptimeMillis();

                // 判断是否在规定时间内完成点击操作（3秒内）
                if (SystemClock.uptimeMillis() - mHints[0] <= 3000) {
                    // 重置mHints数组，准备下一次操作
                    mHints = new long[10];

                    // 定义日志文件的路径
                    String logsPath = String.format("%s%sp2p_logs", UtilConst.PATH_ROOT, File.separator);

                    // 实例化日志文件夹对象
                    File logsFile = new File(logsPath);
                    // 如果日志文件夹存在
                    if (logsFile.exists()) {
                        // 获取所有符合条件的日志文件
                        File[] newestFiles = logsFile.listFiles(file1 -> !file1.isDirectory() && file1.getName().contains("log"));
                        // 如果存在多个日志文件
                        if (null != newestFiles && newestFiles.length > 1) {
                            // 按照修改时间降序排序
                            Arrays.sort(newestFiles, (t1, t2) -> Long.compare(t2.lastModified(), t1.lastModified()));
                            // 分享第二新的日志文件
                            UtilFileShare.shareFile(new File(newestFiles[1].getAbsolutePath()), "", "*/*");
                        } else {
                            // 如果没有可分享的日志文件，显示提示信息
                            UtilToast.show("no file");
                        }
                    } else {
                        // 如果日志文件夹不存在，显示提示信息
                        UtilToast.show("no dir");
                    }
                }
            }
        });
    }


    /**
     * 打开客服页面。
     *
     * @param queueName 客服队列名称。
     * @param userDevice 用户设备状态信息。
     */
    private void openKefu(String queueName, UserDevice userDevice) {
        // The route carries the user, the queue name, an empty identity and the device. The device
        // is null when customer service is opened with no devices.
        UtilARouter.build("/kefu/KefuActivity", true, R.anim.anim_slide_right_in, R.anim.anim_slide_no_move)
                .withSerializable("EXTRA_USER", user)
                .withSerializable("EXTRA_KEFU_QUEUENAME", queueName)
                .withSerializable("EXTRA_KEFU_IDENTITY", "")
                .withSerializable("EXTRA_USER_DEVICE", userDevice)
                .navigation(getContext());
        ComMainAct mainAct = (ComMainAct) getActivity();

        if (mainAct != null) {
            // Opening customer service clears the main activity's message badge. A null activity
            // skips that step, but the navigation above has already run.
            mainAct.setMessageBadge(false);
        }
    }



    /**
     * 判断是否需要更新客服界面的显示状态。
     * 如果客服聊天未登录，则隐藏客服相关的UI元素。
     */
    private void updateKefuVisibility() {
        // This only hides the entry and its dot, when the chat client reports no earlier login.
        // Nothing in this method makes them visible again.
        if (!ChatClient.getInstance().isLoggedInBefore()) {
            binding.layoutKefu.setVisibility(View.GONE);
            binding.kefuPoint.setVisibility(View.GONE);
        }
    }

    /**
     * 查询设备的销售商并打开客服对话。
     *
     * @param userDevice 用户设备状态信息。
     */
    private void checkSellerAndOpenKefu(UserDevice userDevice) {
        // Every failure path opens customer service on the "n_nice" queue. On error,
        // shouldShowErrorToast opens it and returns false to suppress the toast.
        HttpObserver httpObserver = new HttpObserver(getActivity(), true) {
            @Override
            public boolean shouldShowErrorToast() {
                openKefu("n_nice", userDevice);
                return false;
            }

            @Override
            public void onNext(HttpBody httpBody) {
                super.onNext(httpBody);
                // A -401 response ends here without opening any chat.
                if (httpBody.code == -401) {
                    return;
                }
                // Empty data carries no seller info, so the fallback queue is used.
                if (TextUtils.isEmpty((String) httpBody.data)) {
                    openKefu("n_nice", userDevice);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject((String) httpBody.data);
                    String seller = jsonObject.getString("seller");
                    UtilLog.logDebug(MyFragment.class.getSimpleName(), "seller : " + seller);
                    // The seller is used as the queue name only when it contains "-kefu". For
                    // example, "abc-kefu" opens that queue, while "" or "abc" opens "n_nice".
                    // getString throws JSONException when "seller" is absent, which lands in the
                    // catch and falls back as well.
                    if (TextUtils.isEmpty(seller)) {
                        openKefu("n_nice", userDevice);
                    } else if (!seller.contains("-kefu")) {
                        openKefu("n_nice", userDevice);
                    } else {
                        openKefu(seller, userDevice);
                    }
                } catch (JSONException e) {
                    openKefu("n_nice", userDevice);
                    e.printStackTrace();
                }
            }
        };
        disposables.add(httpObserver);

        // The device nid is AES-encrypted for the seller lookup. userDevice must be non-null here,
        // unlike in openKefu.
        String id = UtilAes.encrypt(String.valueOf(userDevice.device.getNid()));
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getSellerInfo(id), httpObserver, 1);
    }

    /**
     * 登出聊天服务和服务器，清除所有用户信息和设备信息。
     */
    private void logoutChatAndServer() {
        // The chat logout runs independently of the server call below. Its outcome is only logged,
        // and it neither delays nor blocks performLogout.
        ChatClient.getInstance().logout(true, new Callback() {
            @Override
            public void onSuccess() {
                UtilLog.logDebug(MyFragment.class.getSimpleName(), "ChatClient logout onSuccess");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {
                UtilLog.logError(MyFragment.class.getSimpleName(), "ChatClient logout onError : " + code + " , error : " + error);
            }
        });

        // Local logout runs on a server error, through shouldShowErrorToast with the toast
        // suppressed, and on any response except -401.
        HttpObserver httpObserver = new HttpObserver(getActivity(), true) {
            @Override
            public boolean shouldShowErrorToast() {
                performLogout();
                return false;
            }

            @Override
            public void onNext(HttpBody httpBody) {
                super.onNext(httpBody);
                if (httpBody.code == -401) {
                    return;
                }
                performLogout();
            }
        };
        disposables.add(httpObserver);

        // The user id is AES-encrypted before it is sent; the second argument is passed as an
        // empty string.
        String id = UtilAes.encrypt(String.valueOf(user.getId()));
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().userOut(id, ""), httpObserver, 1);
    }


    public void setKefuEntryVisible(boolean visible) {
        // Toggles only the dot, not the entry itself. The binding check covers calls made before
        // the view exists or after it is destroyed.
        if (binding != null) {
            binding.kefuPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.master_frag_my;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The cast and the user read require the host to be ComMainAct with its user already set.
        ComMainAct mainAct = (ComMainAct) getActivity();
        UtilToolBar.setStatusBar(mainAct, 0, true);

        user = mainAct.user;
        // Phone takes priority over email. When both are empty, the account text keeps its value
        // from the layout.
        if (!TextUtils.isEmpty(user.getPhone())) {
            binding.tvAccount.setText(user.getPhone());
        } else if (!TextUtils.isEmpty(user.getEmail())) {
            binding.tvAccount.setText(user.getEmail());
        }
        // The count uses the default locale's digits only when the save string equals that fixed
        // literal; otherwise it uses English digits, so three devices show as "<equipment>: 3".
        // onHiddenChanged repeats the same choice.
        if (getString(R.string.save).equals("حفظ")) {
            binding.tvEquipment.setText(String.format(Locale.getDefault(), "%s: %d", getString(R.string.equipment), mainAct.getUserDevices().size()));
        } else {
            binding.tvEquipment.setText(String.format(Locale.ENGLISH, "%s: %d", getString(R.string.equipment), mainAct.getUserDevices().size()));
        }
        binding.tvMy4g.setVisibility(View.VISIBLE);
        binding.tvMy4g.setOnClickListener(this);

        loadAvatar(user);
        binding.ivAvatar.setOnClickListener(this);
        binding.tvAlbum.setOnClickListener(this);
        binding.tvShare.setOnClickListener(this);
        binding.tvLogout.setOnClickListener(this);
        binding.tvMyCloud.setOnClickListener(this);
        binding.layoutKefu.setOnClickListener(this);

        updateKefuVisibility();

        // setupMenu runs before the push observer is registered, so refreshMessagePoint finds the
        // menu already built.
        setupMenu();

        setupHiddenLogShare();

        //注册监听消息
        UtilLiveDataBus.getInstance().with("action.custom.local.share.push.broadcast").observe(getViewLifecycleOwner(), o -> handleSharePush(o));
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the host is ComMainAct; its device list feeds the cloud, 4G, share and
        // customer service branches.
        ComMainAct mainAct = (ComMainAct) getActivity();
        int id = v.getId();
        if (v == binding.ivAvatar) {
            // android13 media读写存储权限处理
            String[] permissionGroup = null;
            // From API 33, media read access is requested with READ_MEDIA_IMAGES; earlier levels
            // use the STORAGE group. The camera group is requested in both cases.
            if (Build.VERSION.SDK_INT >= 33) {
                permissionGroup = new String[]{"android.permission.READ_MEDIA_IMAGES", "CAMERA"};
            } else {
                permissionGroup = new String[]{"STORAGE", "CAMERA"};
            }
            boolean hasPermission = PermissionUtils.isGranted(permissionGroup);
            if (!hasPermission) {
                if (avatarPermissionDialog == null) {
                    // The dialog keeps the array it was first created with. That array depends
                    // only on the SDK level, so reusing it asks for the same permissions each
                    // time.
                    String[] finalPermissionGroup = permissionGroup;
                    avatarPermissionDialog = new DialogConfirm(getString(R.string.uploading_avatar_permission), "",
                            false);
                    avatarPermissionDialog.setViewClick((View v1) -> requestAvatarPermissions(finalPermissionGroup, v1));
                }
                // The isAdded check stops the same dialog instance from being shown twice on quick
                // repeated taps.
                if (!avatarPermissionDialog.isAdded()) {
                    avatarPermissionDialog.show(getChildFragmentManager(), MyFragment.class.getName());
                }
            } else {
                openAvatarPicker();
            }
        } else if (v == binding.tvAlbum) {
            UtilARouter
                    .build("/album/AlbumAct", true, R.anim.anim_slide_right_in, R.anim.anim_slide_no_move)
                    .withSerializable("EXTRA_USER_ID", user.getId())
                    .navigation(getActivity());
        } else if (v == binding.tvMyCloud || v == binding.tvMy4g) {
            Intent webIntent = new Intent(getActivity(), WebPurchHistoryAct.class);
            webIntent.putExtra("EXTRA_ATC_WEB_URL", UtilHttp.getInstance().getH5FileUrl("orderHistory.html"));
            webIntent.putExtra("EXTRA_USER_ID", user.getId());
            webIntent.putExtra("EXTRA_ATC_WEB_TITLE", id == R.id.tv_my_4g ? getString(R.string.my_4g) : getString(R.string.my_cloud));
            // The 4G card sends service type 2 and the cloud card sends 0; the numbers are passed
            // through as given.
            webIntent.putExtra("EXTRA_CLOUD_SERVICE_TYPE", id == R.id.tv_my_4g ? 2 : 0);
            ArrayList deviceInfoList = mainAct.getUserDevices();
            ArrayList devices = new ArrayList();
            // Only host devices are listed. For cloud, a device qualifies when it is not 4G or
            // when getCanBuyCloud() is 1; for 4G, it qualifies when it is 4G. So a host 4G device
            // with getCanBuyCloud() equal to 1 appears in both lists.
            for (UserDevice userDevice : (ArrayList<UserDevice>) deviceInfoList) {
                if (userDevice.isHost()) {
                    boolean b = userDevice.device.is4G();
                    if (id == R.id.tv_my_cloud && (!b || userDevice.device.getCanBuyCloud() == 1)) {
                        devices.add(userDevice);
                    } else if (id == R.id.tv_my_4g && b) {
                        devices.add(userDevice);
                    }
                }
            }
            webIntent.putExtra("EXTRA_DEVICE_LIST", devices);
            webIntent.putExtra("EXTRA_ACCESSID", user.getTAccessId());
            startActivity(webIntent);
            getActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
        } else if (v == binding.tvShare) {
            Intent webIntent = new Intent(getActivity(), WebDeviceSharesAct.class);
            webIntent.putExtra("EXTRA_ATC_WEB_TITLE", getString(R.string.share_equipment));
            webIntent.putExtra("EXTRA_ATC_WEB_URL", UtilHttp.getInstance().getH5FileUrl("sharedList.html"));
            webIntent.putExtra("EXTRA_USER_ID", user.getId());
            ArrayList deviceInfoList = mainAct.getUserDevices();
            webIntent.putExtra("EXTRA_DEVICE_LIST", deviceInfoList);
            startActivity(webIntent);
            getActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
        } else if (v == binding.tvLogout) {
            // Built once, with a confirm listener that starts the logout; later taps reuse it.
            if (exitDialog == null) {
                exitDialog = new DialogDes_1(getString(R.string.confirm_exit), null, true);
                exitDialog.setClickListeners(null, (View v1) -> onLogoutConfirmed(v1));
            }
            if (!exitDialog.isAdded()) {
                exitDialog.show(getChildFragmentManager(), MyFragment.class.getName());
            }
        } else if (v == binding.layoutKefu) {
            ArrayList deviceInfoList = mainAct.getUserDevices();
            // With no devices there is nothing to choose, so customer service opens at once on the
            // fallback queue with a null device.
            if (deviceInfoList == null || deviceInfoList.size() == 0) {
                openKefu("n_nice", null);
                return;
            }
            if (deviceInfoDialog == null) {
                // The dialog and its item listener capture the device list current at first use,
                // and later taps reuse them.
                deviceInfoDialog = new DialogKefuDeviceInfo(deviceInfoList, true);
                deviceInfoDialog.setOnItemClickListener((adapter, view, i) -> onDeviceSelected(deviceInfoList, adapter, view, i));
            }
            if (!deviceInfoDialog.isAdded()) {
                deviceInfoDialog.show(getChildFragmentManager(), DeviceRoleFragment.class.getName());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change to portrait resizes the cards, and the resize runs 100 ms later on the
        // cloud card's message queue. The binding check covers a view that is already gone.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (binding != null) {
                binding.tvMyCloud.postDelayed(() -> adjustCardLayout(), 100);
            }
        }
    }

    @Override
    public void onDestroy() {
        // 删除相册选择器的缓存
        String[] permissionGroup = Build.VERSION.SDK_INT >= 33
                ? new String[]{"android.permission.READ_MEDIA_IMAGES", "CAMERA"}
                : new String[]{"STORAGE", "CAMERA"};
        // Picker caches are deleted only when the same permissions used by the avatar flow are
        // granted.
        boolean hasPermission = PermissionUtils.isGranted(permissionGroup);
        if (hasPermission) {
            PictureCacheManager.deleteCacheDirFile(Utils.getApp().getApplicationContext(), SelectMimeType.ofImage());
            PictureCacheManager.deleteAllCacheDirFile(Utils.getApp().getApplicationContext());
        }
        // Each dialog is dismissed only if it was created and is currently added, before the
        // fragment itself is destroyed.
        if (avatarPermissionDialog != null && avatarPermissionDialog.isAdded()) {
            avatarPermissionDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isAdded()) {
            exitDialog.dismiss();
        }
        if (deviceInfoDialog != null && deviceInfoDialog.isAdded()) {
            deviceInfoDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, it refreshes the status bar, device count, customer
        // service entry and message dot, since each may have changed while it was hidden.
        if (!hidden) {
            ComMainAct mainAct = (ComMainAct) getActivity();
            UtilToolBar.setStatusBar(mainAct, 0, true);

            if (getString(R.string.save).equals("حفظ")) {
                binding.tvEquipment.setText(String.format(Locale.getDefault(), "%s: %d", getString(R.string.equipment), mainAct.getUserDevices().size()));
            } else {
                binding.tvEquipment.setText(String.format(Locale.ENGLISH, "%s: %d", getString(R.string.equipment), mainAct.getUserDevices().size()));
            }
            updateKefuVisibility();

            refreshMessagePoint();
        }
    }

    /**
     * 刷新消息中心的未读圆点
     */
    public void refreshMessagePoint() {
        // Returns early when called before setupMenu has built the rows, for example by an early
        // push.
        if (menuItems == null || menuItems.isEmpty()) {
            return;
        }
        boolean isMessageRead = UtilSharedPre.getBoolean("IS_READ_MESSAGE", false);
        // Index 2 is the message centre row. The row is redrawn only when the stored flag differs
        // from its current dot state.
        if (((DataMyItem) menuItems.get(2)).isShowMsgPoint != isMessageRead) {
            ((DataMyItem) menuItems.get(2)).isShowMsgPoint = isMessageRead;
            menuAdapter.notifyItemChanged(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 如果引导仍存在，则将其移除并清除
        if (GuideViewUtils.Companion.getInstance().getHighlightPro() != null) {
            GuideViewUtils.Companion.getInstance().getHighlightPro().dismiss();
            GuideViewUtils.Companion.getInstance().clearHighlightPro();
        }
    }
}
