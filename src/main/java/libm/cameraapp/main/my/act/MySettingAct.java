package libm.cameraapp.main.my.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import libm.cameraapp.main.ComMainAct;
import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterActMySettingBinding;

import libp.camera.com.ComBindAct;
import libp.camera.com.ComWebAct;
import libp.camera.data.data.User;
import libp.camera.tool.UtilActivity;

/**
 * 我的页面-选项设置（关于,隐私协议、服务协议、注销账号）
 */
public class MySettingAct extends ComBindAct<MasterActMySettingBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.master_act_my_setting;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.tvMySettingAbout){
            //关于
            startActivity(new Intent(this, AboutVerAct.class));
            // Slides the new screen in from the right while this one stays still; finish in each
            // screen reverses it.
            overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
        } else if (v == binding.tvMySettingPrivacy){
            // 隐私政策
            Intent intent = new Intent(this, ComWebAct.class);
            intent.putExtra("EXTRA_ATC_WEB_TITLE", getString(R.string.privacy_polocy));
            // The asset language is chosen by comparing the "save" string with its Chinese text,
            // so the Chinese page is used only when Chinese resources are active.
            String path = getString(R.string.save).equals("保存") ? "file:///android_asset/html/privacy.html" : "file:///android_asset/html/privacy-en.html";
            intent.putExtra("EXTRA_ATC_WEB_URL", path);
            // Tells the web screen to load the given URL.
            intent.putExtra("EXTRA_ATC_WEB_URL_LOAD", true);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
        } else if (v == binding.tvMySettingAgreement){
            // 服务协议
            Intent intent = new Intent(this, ComWebAct.class);
            intent.putExtra("EXTRA_ATC_WEB_TITLE", getString(R.string.service_agreement));
            // Same language check as the privacy page, choosing the Chinese or English terms
            // asset.
            String path = getString(R.string.save).equals("保存") ? "file:///android_asset/html/termsofservice.html" : "file:///android_asset/html/termsofservice-en.html";
            intent.putExtra("EXTRA_ATC_WEB_URL", path);
            intent.putExtra("EXTRA_ATC_WEB_URL_LOAD", true);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
        } else if (v == binding.tvMySettingUnregister){
            // 到注销界面
            ComMainAct comMainAct = (ComMainAct) UtilActivity.getInstance().getActivity("ComMainAct");

            if (comMainAct != null) {
                User user = comMainAct.getUser();
                Intent intent = new Intent(this, UnRegisterAct.class);
                intent.putExtra("EXTRA_USER", user);
                // Tells the unregister flow which verification path started it.
                intent.putExtra("EXTRA_VERIFY_CODE_JUMP", "UnRegister");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar(R.id.toolbar, true);
        setClickListeners(binding.tvMySettingAbout, binding.tvMySettingPrivacy, binding.tvMySettingAgreement, binding.tvMySettingUnregister);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out);
    }
}
