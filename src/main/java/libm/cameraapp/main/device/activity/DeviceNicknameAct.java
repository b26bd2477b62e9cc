/*
 * Lets the user rename a device and sends the trimmed name to the server with the user id, both
 * encrypted with UtilAes. A text watcher limits the trimmed length to 1–16 characters by enabling
 * or disabling the save action and updating a counter. On success it returns the new name with
 * result code 2 under EXTRA_DEVICE_NAME and closes.
 */
package libm.cameraapp.main.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import java.util.Locale;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterActDeviceNameBinding;

import libp.camera.com.ComBindAct;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilToast;

/**
 * 设备昵称
 */
public class DeviceNicknameAct extends ComBindAct<MasterActDeviceNameBinding> {

    /**
     * Read under the key EXTRA_ALBUM_DATA from the intent or saved state; defaults to 0 when the
     * extra is missing.
     */
    private long userId;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.master_act_device_name;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.tvSave) {
            // The name is trimmed here in the same way the watcher trims it when counting, so the
            // sent length matches the counter.
            final String nickname = binding.etDeviceName.getText().toString().trim();
            HttpObserver callback = new HttpObserver(this, false) {
                @Override
                public void onNext(HttpBody body) {
                    super.onNext(body);
                    if (body.code == -401) {
                        return;
                    }
                    if (body.code == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_DEVICE_NAME", nickname);
                        // The caller gets result code 2 with the new name; on failure the screen
                        // stays open and shows a toast.
                        setResult(2, intent);
                        finish();
                        overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out);
                    } else if (body.code == -429) {
                        UtilToast.show(getString(R.string.http_code_429));
                    } else {
                        String msg = String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), body.code);
                        UtilToast.show(msg);
                    }
                }
            };
            disposables.add(callback);
            final String encUid = UtilAes.encrypt("" + userId);
            final String encNkn = UtilAes.encrypt(nickname);
            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().updateDeviceName(encUid, encNkn), callback, 1);
        } else if (v == binding.ivClear) {
            // Hides the clear icon at once. Clearing also leaves the save action disabled, because
            // the watcher sees a length of 0.
            binding.etDeviceName.setText("");
            binding.ivClear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(R.id.toolbar, true);
        String nickname;
        // Saved state, when present, takes priority over the intent.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getLong("EXTRA_ALBUM_DATA");
            nickname = savedInstanceState.getString("EXTRA_DEVICE_NAME");
        } else {
            userId = getIntent().getLongExtra("EXTRA_ALBUM_DATA", 0);
            nickname = getIntent().getStringExtra("EXTRA_DEVICE_NAME");
        }
        if (!TextUtils.isEmpty(nickname)) {
            // Filled in before the watcher below is attached, so this setText does not run the
            // watcher's length check or counter update.
            binding.etDeviceName.setText(nickname);
            binding.ivClear.setVisibility(View.VISIBLE);
        }
        binding.etDeviceName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final int len = s.toString().trim().length();
                // Accepts trimmed lengths from 1 to 16. Example: "  cam 1 " trims to 5 characters,
                // which enables save and shows "5 / 16"; 17 characters disables it.
                if (len == 0 || len > 16) {
                    binding.tvSave.setClickable(false);
                    binding.tvSave.setEnabled(false);
                    binding.tvSave.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color99, null));
                } else {
                    binding.tvSave.setClickable(true);
                    binding.tvSave.setEnabled(true);
                    binding.tvSave.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null));
                }
                // The clear icon follows the untrimmed text, so a field holding only spaces still
                // shows it.
                binding.ivClear.setVisibility(s.toString().isEmpty() ? View.GONE : View.VISIBLE);
                binding.tvCount.setText(String.format(Locale.ENGLISH, "%d / 16", len));
            }

            public void afterTextChanged(Editable s) {
            }
        });

        setClickListeners(binding.tvSave, binding.ivClear);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only userId is put into the saved state.
        outState.putSerializable("EXTRA_ALBUM_DATA", userId);
    }
}
