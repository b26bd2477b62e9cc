/*
 * Hosts the account-deletion flow inside the navigation container rl_unregister. Back first steps
 * up through that graph's destinations. Only at the start destination does it close the activity,
 * and finish then slides it out.
 */
package libm.cameraapp.main.my.act;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterActUnregisterBinding;

import libp.camera.com.ComBindAct;

/**
 * 注销账号(验证登陆密码、发送验证码、注销账号）
 */
public class UnRegisterAct extends ComBindAct<MasterActUnregisterBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.master_act_unregister;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(R.id.toolbar, true);

    }



    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out);
    }

    @Override
    public void onBackPressed() {
        NavController navController = Navigation.findNavController(this, R.id.rl_unregister);
        // navigateUp returns true when it popped a destination. Only false falls through to the
        // default back handling.
        boolean isBack = navController.navigateUp();
        if (isBack) {
            return;
        }
        super.onBackPressed();
    }
}
