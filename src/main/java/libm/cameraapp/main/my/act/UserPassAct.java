/*
 * Hosts the username and password screens inside the navigation container rl_user_pass. Back steps
 * up through the graph first. The activity closes with a slide-out only when no destination is
 * left to pop.
 */
package libm.cameraapp.main.my.act;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterActUserPassBinding;

import libp.camera.com.ComBindAct;

/**
 * 我的页面-用户名设置、密码修改
 */
public class UserPassAct extends ComBindAct<MasterActUserPassBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.master_act_user_pass;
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
        NavController navController = Navigation.findNavController(this, R.id.rl_user_pass);
        // A true result means a destination was popped, so the activity stays open.
        boolean isBack = navController.navigateUp();
        if (isBack) {
            return;
        }
        super.onBackPressed();
    }
}
