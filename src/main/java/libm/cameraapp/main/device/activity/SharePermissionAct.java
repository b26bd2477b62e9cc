/*
 * Lets the user edit a shared device's permission flags and send them to the server. The device
 * and its id come from saved state when the activity is recreated, otherwise from the launching
 * intent. Each of six toggles is seeded from an `authConfig` field, where 1 means checked. Toggle
 * changes are written straight back into that same in-memory `authConfig`. A click on `binding.a`
 * then sends the whole config. On success the activity returns result code 2 carrying the edited
 * device.
 */
package libm.cameraapp.main.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import java.util.Locale;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterActSharePermissionBinding;

import libp.camera.com.ComBindAct;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilToast;

public class SharePermissionAct extends ComBindAct<MasterActSharePermissionBinding> {
    private UserDevice device;
    private long deviceId;

    @Override
    public int getLayoutId() {
        return R.layout.master_act_share_permission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(R.id.toolbar, true);
        // Saved state wins over the intent, so toggle edits made before a recreation are not lost
        // by re-reading the original extras.
        if (savedInstanceState != null) {
            device = (UserDevice) savedInstanceState.getSerializable("EXTRA_USER_DEVICE");
            deviceId = savedInstanceState.getLong("EXTRA_DEVICE_ID");
        } else {
            // Both extras must be supplied by the launcher, since `device` is dereferenced
            // immediately below.
            device = (UserDevice) getIntent().getExtras().getSerializable("EXTRA_USER_DEVICE");
            deviceId = getIntent().getExtras().getLong("EXTRA_DEVICE_ID");
        }

        //sd_play
        binding.f.setChecked(device.authConfig.sd_play == 1);
        //云回放
        binding.c.setChecked(device.authConfig.cloud_play == 1);
        //推送
        binding.e.setChecked(device.authConfig.push == 1);
        //控制
        binding.d.setChecked(device.authConfig.ptz == 1);
        //设备对讲
        binding.h.setChecked(device.authConfig.talk == 1);
        //设置
        binding.g.setChecked(device.authConfig.setting == 1);

        // Listeners are attached only after the initial `setChecked` calls, so seeding the toggles
        // does not run `updateAuthConfig`. One shared listener serves all six toggles.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = this::updateAuthConfig;

        binding.f.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.c.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.e.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.d.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.h.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.g.setOnCheckedChangeListener(onCheckedChangeListener);

        binding.a.setOnClickListener(this);
    }

    /**
     * Identifies the changed toggle by reference and stores 1 for checked or 0 for unchecked in
     * the matching field. Nothing is sent here; the server only learns of changes on the
     * `binding.a` click.
     */
    private void updateAuthConfig(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == binding.f) {
            device.authConfig.sd_play = isChecked ? 1 : 0;
        } else if (buttonView == binding.c) {
            device.authConfig.cloud_play = isChecked ? 1 : 0;
        } else if (buttonView == binding.e) {
            device.authConfig.push = isChecked ? 1 : 0;
        } else if (buttonView == binding.d) {
            device.authConfig.ptz = isChecked ? 1 : 0;
        } else if (buttonView == binding.h) {
            device.authConfig.talk = isChecked ? 1 : 0;
        } else if (buttonView == binding.g) {
            device.authConfig.setting = isChecked ? 1 : 0;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The serialized device carries the edited `authConfig`, so unsent toggle changes survive
        // recreation.
        outState.putSerializable("EXTRA_USER_DEVICE", device);
        outState.putLong("EXTRA_DEVICE_ID", deviceId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, @Nullable PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Mirrors the one-argument overload so both save paths store the same keys.
        outState.putSerializable("EXTRA_USER_DEVICE", device);
        outState.putSerializable("EXTRA_DEVICE_ID", deviceId);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.a) {
            HttpObserver<HttpBody<Void>> observer = new HttpObserver<HttpBody<Void>>(this, true) {
                @Override
                public void onNext(HttpBody<Void> body) {
                    super.onNext(body);
                    // A -401 code is deliberately left with no action in this handler.
                    if (body.code == -401) {

                    } else if (body.code == 0) {
                        // The returned intent carries the edited device under the same key it
                        // arrived with, so the caller can replace its copy.
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_USER_DEVICE", device);
                        setResult(2, intent);
                        UtilToast.show(getString(R.string.setting_success));
                    } else if (body.code == -429) {
                        UtilToast.show(getString(R.string.http_code_429));
                    } else {
                        // Any other code is shown with its number appended. For example, -500
                        // appears as the message text followed by " : -500".
                        UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), body.code));
                    }
                }
            };
            // Tracked in `disposables` alongside the activity's other subscriptions.
            disposables.add(observer);
            String uidString = UtilAes.encrypt(String.valueOf(this.device.user.getId()));
            String deviceId = UtilAes.encrypt(String.valueOf(this.deviceId));
            // The whole `authConfig` is serialized to JSON, so every flag is sent, not only the
            // one that changed. Each parameter is encrypted separately.
            String config = UtilAes.encrypt(UtilGson.toJson(this.device.authConfig));
            UtilHttp.getInstance().subscribeWithRetry(
                    UtilHttp.getInstance().getApi().updateAuthConfig(uidString, deviceId, config), observer, 1
            );
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out);
    }
}
