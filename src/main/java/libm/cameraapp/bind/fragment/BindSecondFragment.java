/*
 * Runs the second step of camera binding: a help dialog about the red light and a Next button
 * whose route depends on the bind position from the arguments. For position 0 (Wi-Fi), each resume
 * prompts for location services, then location permission. Next then requests location, checks
 * services and network state, and either moves to the SSID/password screen or warns with a dialog.
 * Other positions request the camera and open the QR scan screen with the same position. All four
 * dialogs are created lazily, reused, and dismissed in onDestroy if still added.
 */
package libm.cameraapp.bind.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.navigation.Navigation;

import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;

import java.util.List;

import libm.cameraapp.bind.R;
import libm.cameraapp.bind.act.BindAct;
import libm.cameraapp.bind.databinding.BindFragSecondBinding;
import libm.cameraapp.bind.ui.DialogBindDes;

import libp.camera.com.ComBindFrag;
import libp.camera.com.ui.DialogDes_1;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilOther;
import libp.camera.tool.UtilToast;
import libp.camera.tool.UtilToolBar;
import libp.camera.tool.def.DefNetState;

public class BindSecondFragment extends ComBindFrag<BindFragSecondBinding> implements View.OnClickListener {
    /**
     * Read once in initViews. A value of 0 selects the Wi-Fi route; any other value is forwarded
     * unchanged to the QR scan screen.
     */
    private int bindPosition;
    private DialogBindDes redLightDialog;
    private DialogDes_1 openLocationDialog;
    private DialogDes_1 requestPermissionDialog;
    private DialogDes_1 ssidWarningDialog;

    /**
     * Handles the request started from the permission dialog. The dialog closes in every case, and
     * a denial opens this app's system details page so location can be granted there.
     */
    private void onLocationPermissionResult(boolean allGranted, List grantedList, List deniedList, List permanentDeniedList) {
        requestPermissionDialog.dismiss();
        if (allGranted) {
            return;
        }
        Intent newIntent = IntentUtils.getLaunchAppDetailsSettingsIntent(Utils.getApp().getPackageName());
        startActivity(newIntent);
    }

    private void requestLocationPermission(View perView) {
        PermissionUtils.permission("LOCATION")
                .callback((allGranted, grantedList, deniedList, permanentDeniedList) ->
                        onLocationPermissionResult(allGranted, grantedList, deniedList, permanentDeniedList))
                .request();
    }

    private void navigateBack(View backview) {
        Navigation.findNavController(getActivity(), R.id.rl_bind_content).navigateUp();
    }

    private void showOpenLocationDialog() {
        // Created once and reused. The isAdded test prevents a second show, because onResume may
        // call this repeatedly, for example on return from location settings.
        if (openLocationDialog == null) {
            openLocationDialog = new DialogDes_1(getString(R.string.bind_open_location), null, false);
            // Cancel closes the dialog and navigates up out of this step; confirm closes it and
            // opens the location settings screen.
            openLocationDialog.setClickListeners(v -> cancelOpenLocation(v), v -> confirmOpenLocation(v));
        }
        if (!openLocationDialog.isAdded()) {
            openLocationDialog.show(getChildFragmentManager(), BindAct.class.getName());
        }
    }

    private void showLocationPermissionDialog() {
        if (requestPermissionDialog == null) {
            requestPermissionDialog = new DialogDes_1(getString(R.string.bind_request_location_permission), null, false);
            // Cancel closes the dialog and navigates up; confirm launches the location permission
            // request.
            requestPermissionDialog.setClickListeners(v -> cancelLocationPermission(v), v -> requestLocationPermission(v));
        }
        if (!requestPermissionDialog.isAdded()) {
            requestPermissionDialog.show(getChildFragmentManager(), BindAct.class.getName());
        }
    }

    private void openLocationSettings() {
        // startActivity throws when no activity handles the settings action; the error is only
        // logged and the user stays on this screen.
        try {
            Intent locationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(locationSettingsIntent);
        } catch (Exception e) {
            UtilLog.logError(BindSecondFragment.class.getSimpleName(), " OpenLocation e : " + e);
        }
    }

    /**
     * True only when both the GPS and network providers are off; one enabled provider counts as
     * location being on.
     */
    private boolean isLocationDisabled() {
        LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enable = false;
        boolean network_enable = false;
        gps_enable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        network_enable = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return !gps_enable && !network_enable;
    }

    private void dismissSsidDialog(View tipsDismiss) {
        ssidWarningDialog.dismiss();
    }

    private void openWifiSettingsFromSsidDialog(View tipsCall) {
        ssidWarningDialog.dismiss();
        UtilOther.openWifiSettings(getActivity());
    }

    /**
     * A denial does nothing. On grant, location services are checked first and, if off, the
     * open-location dialog ends the handling. Then network state 3 navigates to the SSID/password
     * screen, and any other state shows the SSID warning with a Wi-Fi settings action.
     */
    private void onWifiLocationPermissionResult(boolean allGranted, List grantedList, List deniedList, List permanentDeniedList) {
        if (allGranted) {
            if (isLocationDisabled()) {
                showOpenLocationDialog();
                return;
            }
            int state = DefNetState.getNetState(Utils.getApp().getApplicationContext());
            if (state != 3) {
                if (ssidWarningDialog == null) {
                    ssidWarningDialog = new DialogDes_1(getString(R.string.bind_second_ssid_des), null, false);
                    ssidWarningDialog.setClickListeners(v -> dismissSsidDialog(v), v -> openWifiSettingsFromSsidDialog(v));
                }
                if (!ssidWarningDialog.isAdded()) {
                    ssidWarningDialog.show(getChildFragmentManager(), BindAct.class.getName());
                }
            } else {
                navigateTo(R.id.ssid_pwd_bind_frag, null, getSlideNavOptions());
            }
        }
    }

    /**
     * Puts bindPosition into the QR scan screen's arguments under the same key this fragment reads
     * its own position from.
     */
    private void onQrCameraPermissionResult(boolean allGranted, List grantedList, List deniedList, List permanentDeniedList) {
        if (allGranted) {
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_BIND_POSITION", bindPosition);
            navigateTo(R.id.qr_scan_bind_frag, bundle, getSlideNavOptions());
        } else {
            UtilToast.show(getString(R.string.bind_qr_scan_permission));
        }
    }

    private void cancelOpenLocation(View cancelView) {
        openLocationDialog.dismiss();
        Navigation.findNavController(getActivity(), R.id.rl_bind_content).navigateUp();
    }

    private void confirmOpenLocation(View confirmView) {
        openLocationDialog.dismiss();
        openLocationSettings();
    }

    private void cancelLocationPermission(View cancelView) {
        requestPermissionDialog.dismiss();
        Navigation.findNavController(getActivity(), R.id.rl_bind_content).navigateUp();
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.bind_frag_second;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        UtilToolBar.initToolBar(binding.toolbar, 255, true);
        super.initViews(savedInstanceState);
        binding.tvTitle.setText(R.string.bind_second);
        binding.tvRedLight.setOnClickListener(this);
        binding.btnNext.setOnClickListener(this);
        Bundle arguments = getArguments();
        // getInt falls back to 0 when the key is missing, which selects the Wi-Fi route.
        bindPosition = arguments.getInt("EXTRA_BIND_POSITION", 0);
        binding.btnBack.setOnClickListener(view -> navigateBack(view));
    }

    @Override
    public void onClick(View view) {
        if (view == binding.tvRedLight) {
            // Built with the red-light title and description once; the isAdded test stops a quick
            // second tap from adding the same dialog again.
            if (redLightDialog == null) {
                redLightDialog = new DialogBindDes(getString(R.string.bind_second_red_light),
                        getString(R.string.bind_second_red_light_des), true);
            }
            if (!redLightDialog.isAdded()) {
                redLightDialog.show(getChildFragmentManager(), BindSecondFragment.class.getName());
            }
        } else if (view == binding.btnNext) {
            // Position 0 binds over Wi-Fi and needs location, the rest scan a QR code
            if (bindPosition == 0) {
                PermissionUtils.permission("LOCATION")
                        .callback((allGranted, grantedList, deniedList, permanentDeniedList) ->
                                onWifiLocationPermissionResult(allGranted, grantedList, deniedList, permanentDeniedList))
                        .request();
            } else {
                PermissionUtils.permission("CAMERA")
                        .callback((allGranted, grantedList, deniedList, permanentDeniedList) ->
                                onQrCameraPermissionResult(allGranted, grantedList, deniedList, permanentDeniedList))
                        .request();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each dialog is dismissed only if it exists and is still added, before the base class
        // tears down.
        if (redLightDialog != null && redLightDialog.isAdded()) {
            redLightDialog.dismiss();
        }
        if (openLocationDialog != null && openLocationDialog.isAdded()) {
            openLocationDialog.dismiss();
        }
        if (ssidWarningDialog != null && ssidWarningDialog.isAdded()) {
            ssidWarningDialog.dismiss();
        }
        if (requestPermissionDialog != null && requestPermissionDialog.isAdded()) {
            requestPermissionDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from location settings or the app details
        // page, so the prompts repeat until location is on and coarse and fine location are
        // granted. Services are checked first, so at most one of the two dialogs is shown per
        // resume.
        if (bindPosition == 0) {
            if (isLocationDisabled()) {
                showOpenLocationDialog();
            } else if (!PermissionUtils.isGranted(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                showLocationPermissionDialog();
            }
        }
    }
}
