/*
 * Hosts a navigation graph for one device's screens and supplies shared data to them. The device
 * is read from saved state or the intent before `super.onCreate`. An icon resource is then picked
 * by matching substrings of the device type. Both values are exposed through getters. Back presses
 * first move up inside the navigation host and close the activity only when there is nothing left
 * to pop.
 */
package libm.cameraapp.main.device.activity.pass;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MainActDevicePassBinding;

import libp.camera.com.ComBindAct;
import libp.camera.data.data.UserDevice;

public class DevicePassAct extends ComBindAct<MainActDevicePassBinding> {
    private UserDevice device;
    private int deviceIconRes;

    @Override
    public int getLayoutId() {
        return R.layout.main_act_device_pass;
    }

    /**
     * Stays 0 when the device type matches none of the branches in `onCreate`.
     */
    public int getDeviceIconRes() {
        return deviceIconRes;
    }
    public UserDevice getDevice(){
        return device;
    }

    @Override
    public void onBackPressed() {
        NavController navController = Navigation.findNavController(this, R.id.rl_device_pass);
        // `navigateUp` returns false at the start destination; only then does the default back
        // behaviour close the activity.
        if (navController.navigateUp()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The device and icon are resolved before `super.onCreate`, so both are set by the time
        // the base class setup runs.
        if (savedInstanceState != null) {
            device = (UserDevice) savedInstanceState.getSerializable("EXTRA_USER_DEVICE_INFO");
        } else {
            device = (UserDevice) getIntent().getSerializableExtra("EXTRA_USER_DEVICE_INFO");
        }
        String devType = device.device.getDevType();
        // Branches are tested in order and the first substring hit wins. For example, a type
        // containing "J3C5P1" misses every earlier pattern and gets the 4-series icon. A type
        // matching nothing leaves `deviceIconRes` at 0.
        if (devType.contains("J1D1")) {
            deviceIconRes = R.mipmap.mip_dev_d1;
        }
        else if (devType.contains("J1C1") || devType.contains("H1C1")) {
            deviceIconRes = R.mipmap.mip_dev_j1c1;
        } else if (devType.contains("J1C3") || devType.contains("J1C2") || devType.contains("J2C4") || devType.contains("J6C2Q0")) {
            deviceIconRes = R.mipmap.mip_dev_t2_z1_m1;
        } else if (devType.contains("J3C1") || devType.contains("J3C2") || devType.contains("J3C3P0") || devType.contains("J6C3Q0") || devType.contains("J6C4Q0") || devType.contains("J6C7Q0")) {
            deviceIconRes = R.mipmap.mip_dev_t3a_z2;
        } else if (devType.contains("J3C5P0") || devType.contains("J3C5P1") || devType.contains("J3C5P2") || devType.contains("J3C5P3")) {
            deviceIconRes = R.mipmap.mip_dev_4_series;
        } else if (devType.contains("J1T1C0")||devType.contains("J1T2C0")) {
            deviceIconRes = R.mipmap.mip_dev_t1_z3;
        } else if (devType.contains("J4C1P0") || devType.contains("J4C1P1") || devType.contains("J4C1P2") || devType.contains("J4C1Q1") || devType.contains("J4C3P1")||devType.contains("J4C3P2")) {
            deviceIconRes = R.mipmap.mip_dev_5_series;
        } else if (devType.contains("J1C4G0")) {
            deviceIconRes = R.mipmap.mip_dev_t10;
        } else if (devType.contains("J6C4P0")||devType.contains("J3C8P0")||devType.contains("J3C6P0")||devType.contains("J3C6Q0")||devType.contains("J3C7P1")) {
            deviceIconRes = R.mipmap.mip_dev_6_series;
        }


        else if (devType.contains("J7C1")) {
            deviceIconRes = R.mipmap.mip_dev_j7c1;
        }


        super.onCreate(savedInstanceState);
        initToolbar(R.id.toolbar, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, @Nullable PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Saving the device lets a recreated activity restore it without the original intent.
        outState.putSerializable("EXTRA_USER_DEVICE_INFO", device);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("EXTRA_USER_DEVICE_INFO", device);
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out);
    }
}
