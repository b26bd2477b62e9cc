/*
 * Serves two settings on one screen, chosen by the "title" extra. When the title equals the
 * app-guidance string, tapping the row writes true to every guide flag. Any other title turns the
 * screen into a switch bound to the "is_show_reminder" preference.
 */
package libm.cameraapp.main.my.act;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterActGuideSetBinding;

import libp.camera.com.ComBindAct;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilToast;

/**
 * 我的页面-应用指引
 */

public class GuideSettingAct extends ComBindAct<MasterActGuideSetBinding> {

    /**
     * Must be present in the launching intent, since onCreate calls equals on it.
     */
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.master_act_guide_set;
    }

    @Override
    public void onClick(View v) {
        // Clicks are registered only in guidance mode, so this branch runs only there. Each guide
        // key is set back to true.
        if (v == binding.layoutShowGuide) {
            UtilSharedPre.putBoolean("show_device_guide", true);
            UtilSharedPre.putBoolean("show_device_list_guide", true);
            UtilSharedPre.putBoolean("show_cloud_details_guide", true);
            UtilSharedPre.putBoolean("show_sd_card_details_guide", true);
            UtilSharedPre.putBoolean("show_stream_main_guide", true);
            UtilSharedPre.putBoolean("show_tf_guide", true);
            UtilSharedPre.putBoolean("show_play_back_guide", true);
            UtilSharedPre.putBoolean("show_stream_main_single_guide", true);
            // 显示主界面sd卡提醒
            UtilSharedPre.putBoolean("is_show_sd_guide", true);
            // 显示主界面录播提醒
            UtilSharedPre.putBoolean("is_show_cloud_sd_guide", true);

            UtilToast.show(getString(R.string.setting_success));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar(R.id.toolbar, true);
        title = getIntent().getStringExtra("title");
        binding.tvTitle.setText(title);

        if (title.equals(getString(R.string.app_guidance))) {
            setClickListeners(binding.layoutShowGuide);
            binding.tvItemTitle.setText(getString(R.string.show_again) + getString(R.string.app_guidance));
        } else {
            binding.tvItemTitle.setText(getString(R.string.watch_time_reminder));
            binding.tvItemHint.setText(getString(R.string.reminder_notification));
            binding.switchReminder.setVisibility(View.VISIBLE);
            // The listener is attached before setChecked. With the switch starting unchecked and
            // no stored value, the default true flips it and fires the listener, which writes true
            // to "is_show_reminder" on first open.
            binding.switchReminder.setOnCheckedChangeListener((buttonView, isChecked) -> {
                saveReminderSetting(buttonView, isChecked);
            });
            binding.switchReminder.setChecked(UtilSharedPre.getBoolean("is_show_reminder", true));
        }
    }

    // 保存观看时间提醒的状态
    private static void saveReminderSetting(CompoundButton buttonView, boolean isChecked) {
        UtilSharedPre.putBoolean("is_show_reminder", isChecked);
    }

    @Override
    public void finish() {
        super.finish();
        // Reverses the slide-in used when this screen was opened.
        overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out);
    }
}
