/*
 * Scans a device's QR code either live through an HMS RemoteView camera view or from one image
 * picked from the gallery, and turns the code into a device id and type for the 4G binding finish
 * screen. Both sources end in handleScanResult. It pauses continuous scanning, pulls the nid and
 * devType fields out of the code text, decrypts them with UtilAes and navigates on success. On
 * failure a toast is shown once and scanning resumes after one second. The RemoteView is created
 * in initViews and receives each fragment lifecycle call forwarded from the overrides below.
 */
package libm.cameraapp.bind.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.navigation.Navigation;
import androidx.window.layout.WindowMetricsCalculator;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;

import java.util.ArrayList;
import java.util.List;

import libm.cameraapp.bind.R;
import libm.cameraapp.bind.databinding.BindFragQrScanBinding;

import libp.camera.com.ComBindFrag;
import libp.camera.com.util.UtilGlideEngine;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilToast;
import libp.camera.tool.UtilToolBar;

public class BindQRScanFragment extends ComBindFrag<BindFragQrScanBinding> implements View.OnClickListener {

    /**
     * Camera scanning view, created in initViews; the lifecycle overrides and handleScanResult all
     * call into it, so they rely on initViews having run.
     */
    private RemoteView remoteView;
    /**
     * Set while a failed-scan resume is pending, so further failures in that window add no extra
     * toasts; cleared by resumeScan and onStop.
     */
    private boolean errorShown = false;
    /**
     * Which binding entry started this scan, read from EXTRA_BIND_POSITION (default 0) and passed
     * on unchanged to the next screen.
     */
    private int bindPosition = 0;

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.bind_frag_qr_scan;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UtilToolBar.initToolBar(binding.toolbar, 0, false);
        super.initViews(savedInstanceState);
        // getArguments() must not be null here, so this fragment has to be opened with an
        // arguments bundle.
        bindPosition=getArguments().getInt("EXTRA_BIND_POSITION",0);

        binding.tvLight.setOnClickListener(this);
        binding.tvAlbum.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);

        // The scan box is inset 100 px left and right, starts 200 px from the top and ends 100 px
        // below mid-screen; on a 1080 x 2400 screen that gives Rect(100, 200, 980, 1300).
        int with = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(getActivity()).getBounds().width();
        int pad = 100;
        Rect rect = new Rect(pad, 200, with - pad, ScreenUtils.getScreenHeight() / 2 + pad);


        remoteView = new RemoteView.Builder()
                .setContext(getActivity())
                .setBoundingBox(rect)
                .setFormat(HmsScan.QRCODE_SCAN_TYPE)
                .build();

        remoteView.setOnResultCallback(this::onScanResult);
        // The RemoteView gets onCreate with the saved state here, first of the lifecycle calls
        // forwarded to it below.
        remoteView.onCreate(savedInstanceState);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        binding.flScanContainer.addView(remoteView, params);

    }

    private void onScanResult(HmsScan[] hmsScans) {
        handleScanResult(hmsScans);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.tvLight) {
            // getLightStatus is true while the torch is on; the icon and label then change to
            // offer turning it on again before the light is toggled, and the else branch does the
            // reverse.
            if (remoteView.getLightStatus()) {
                Drawable scanOffDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.mip_qr_scan_light_off, null);
                scanOffDrawable.setBounds(0, 0, scanOffDrawable.getMinimumWidth(), scanOffDrawable.getMinimumHeight());
                binding.tvLight.setCompoundDrawables(null, scanOffDrawable, null, null);
                binding.tvLight.setText(R.string.bind_scan_light_on);
                remoteView.switchLight();
            } else {
                Drawable scanOnDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.mip_qr_scan_light_on, null);
                scanOnDrawable.setBounds(0, 0, scanOnDrawable.getMinimumWidth(), scanOnDrawable.getMinimumHeight());
                binding.tvLight.setCompoundDrawables(null, scanOnDrawable, null, null);
                binding.tvLight.setText(R.string.bind_scan_light_off);
                remoteView.switchLight();
            }
        } else if (v == binding.tvAlbum) {
            // Android 13 (API 33) and later request READ_MEDIA_IMAGES; older versions request the
            // STORAGE permission group name that PermissionUtils accepts.
            String[] permissions = (Build.VERSION.SDK_INT >= 33)
                    ? new String[]{"android.permission.READ_MEDIA_IMAGES"}
                    : new String[]{"STORAGE"};
            PermissionUtils.permission(permissions).callback(this::onPermissionResult).request();
        } else if (v == binding.btnBack) {
            Navigation.findNavController(getActivity(), R.id.rl_bind_content).navigateUp();
        }
    }

    /**
     * The gallery opens only when every requested permission is granted; any denial, including a
     * permanent one, just shows a toast.
     */
    private void onPermissionResult(boolean isAllGranted, List<String> granted, List<String> deniedForever, List<String> denied) {
        if (isAllGranted) {
            openGallery();
        } else {
            UtilToast.show(getString(R.string.failed_get_permission));
        }
    }

    @Override
    public void onDestroy() {
        remoteView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        remoteView.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        remoteView.onResume();
        // Restarts continuous detection on each return to the screen, since handleScanResult
        // pauses it after every result.
        remoteView.resumeContinuouslyScan();
    }

    @Override
    public void onStop() {
        remoteView.onStop();
        // Reset so the first failure after coming back to the screen shows its toast again.
        errorShown = false;
        super.onStop();
    }

    /**
     * 选择相册中的二维码
     */
    private void openGallery() {
        // Picks a single image only; the chosen file goes through copyToSandbox so an app-local
        // path is available for decoding.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(UtilGlideEngine.getInstance())
                .setMaxSelectNum(1)
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isPreviewImage(true)
                .isSelectZoomAnim(true)
                .setSandboxFileEngine(this::copyToSandbox)
                .forResult(new OnResultCallbackListener<LocalMedia>() {

                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // The picker result can arrive after the view is destroyed, in which case
                        // nothing is done.
                        if (binding==null) return;
                        if (result.size() == 0) {
                            UtilToast.show(getString(R.string.img_does_not_exist));
                        } else {
                            String path = result.get(0).getAvailablePath();
                            // Decodes the picked image in photo mode limited to QR codes. Handling
                            // is delayed 600 ms and rechecks binding, because the view can be
                            // destroyed in between.
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(getActivity(), bitmap,
                                    new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE).setPhotoMode(true).create());
                            binding.scanOverlay.postDelayed(() -> onGallerySelected(hmsScans), 600);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    private void onGallerySelected(HmsScan[] hmsScans) {
                        if (binding == null) return;
                        handleScanResult(hmsScans);
                    }

                });
    }

    /**
     * 沙盒机制，将外部文件拷贝至应用沙盒内部
     */
    private void copyToSandbox(Context context, String availablePath, String bt, OnKeyValueResultCallbackListener callback) {
        // Reports to the picker the sandbox copy made for the original path; with no callback
        // nothing is copied.
        if (callback != null) {
            callback.onCallback(availablePath, SandboxTransformUtils.copyPathToSandbox(context, availablePath, bt));
        }
    }

    /**
     * Only the first detected code is used; a null or empty array, a null first entry or blank
     * text all go to showScanError.
     */
    private void handleScanResult(HmsScan[] hmsScans) {
        remoteView.pauseContinuouslyScan();
        if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
            String onScanQRCodeSuccess = hmsScans[0].getOriginalValue();
            UtilLog.logDebug(BindQRScanFragment.class.getSimpleName(), "onScanQRCodeSuccess :" + onScanQRCodeSuccess);
            if (onScanQRCodeSuccess == null) {
                showScanError();
                return;
            }
            // Expects text containing nid=<id>&devType=<type>, optionally followed by &apName=...;
            // e.g. ...nid=AAA&devType=BBB&apName=CCC gives encNid AAA and encType BBB, while
            // without &apName= everything after devType= is taken.
            if (onScanQRCodeSuccess.contains("nid=") && onScanQRCodeSuccess.contains("&devType=")) {
                String encNid = onScanQRCodeSuccess.substring(onScanQRCodeSuccess.indexOf("nid=") + 4, onScanQRCodeSuccess.indexOf("&devType="));
                String encType = onScanQRCodeSuccess.substring(onScanQRCodeSuccess.indexOf("&devType=") + 9);
                if (encType.contains("&apName=")) {
                    encType = onScanQRCodeSuccess.substring(onScanQRCodeSuccess.indexOf("&devType=") + 9, onScanQRCodeSuccess.indexOf("&apName="));
                }
                String nid = UtilAes.decrypt(encNid);
                String devType = UtilAes.decrypt(encType);

                // When decryption yields nothing, the raw value is accepted as plain text if it
                // fits the expected shape: a 24-character nid, or a devType of at most 6
                // characters.
                if (TextUtils.isEmpty(nid) && encNid.length() == 24) {
                    nid = encNid;
                }
                if (TextUtils.isEmpty(devType) && encType.length() <= 6) {
                    devType = encType;
                }
                UtilLog.logDebug(BindQRScanFragment.class.getSimpleName(),
                        String.format("encNid :%s , encType : %s , nid : %s , devType : %s",
                                encNid, encType, nid, devType));
                // Both values are required; if either is missing, the raw and decoded texts are
                // logged and the scan counts as failed.
                if (TextUtils.isEmpty(nid) || TextUtils.isEmpty(devType)) {
                    UtilLog.logError(BindQRScanFragment.class.getSimpleName(),
                            String.format("encNid :%s , encType : %s , nid : %s , devType : %s",
                                    encNid, encType, nid, devType));
                    showScanError();
                    return;
                }
                // Skip navigation if the view has already been destroyed.
                if (binding==null) return;
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_DEVICE_ID", nid);
                bundle.putString("EXTRA_DEVICE_TYPE", devType);
                bundle.putInt("EXTRA_BIND_POSITION", bindPosition);
                // Passes the id, the type and the original bind position to the 4G finish screen.
                navigateTo(R.id.finish_4g_bind_frag, bundle, getSlideNavOptions());
                return;
            }
            showScanError();
            return;
        }
        showScanError();
    }

    /**
     * The toast shows only once until resumeScan clears the flag, but each call still schedules a
     * resume one second later, which restarts the continuous scan that handleScanResult paused.
     */
    private void showScanError() {
        if (!errorShown) {
            UtilToast.show(getString(R.string.bind_scan_error));
        }
        errorShown = true;
        binding.scanOverlay.postDelayed(this::resumeScan, 1000);
    }

    private void resumeScan() {
        // The delayed resume does nothing once binding is gone, so a destroyed screen is left
        // alone.
        if (binding == null) return;
        errorShown = false;
        remoteView.resumeContinuouslyScan();
    }
}
