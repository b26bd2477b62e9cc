package libm.cameraapp.bind.act;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

import libm.cameraapp.bind.R;
import libm.cameraapp.bind.databinding.BindActBindBinding;

import libp.camera.com.ComBindAct;
import libp.camera.data.data.User;

/**
 * 添加设备: hosts the bind steps (graph bind_nav in rl_bind_content) and what they share: the
 * signed-in user and the bind params (BIND_SSID, BIND_PWD, ADD_TIME).
 */
@Route(path = "/bind/AddAct")
public class BindAct extends ComBindAct<BindActBindBinding> {
    private final Map<String, Object> bindParams = new HashMap<>();
    /** A field, not getUser(): Context has a getUser() of its own. */
    public User user;

    @Override
    public int getLayoutId() {
        return R.layout.bind_act_bind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        user = (User) getIntent().getSerializableExtra("EXTRA_USER");
        super.onCreate(savedInstanceState);
    }

    public Map<String, Object> getBindParams() {
        return bindParams;
    }

    @Override
    public void onBackPressed() {
        NavController navController = Navigation.findNavController(this, R.id.rl_bind_content);
        if (navController.navigateUp()) {
            return;
        }
        super.onBackPressed();
    }
}
