package libm.cameraapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.function.Supplier;

import cloud.CloudServer;
import lib.camera.register.R;
import libm.cameraapp.login.act.RegisterAct;
import libm.cameraapp.login.fragment.RegisterWithPassFragment;
import libp.camera.tool.UtilSharedPre;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Sign-in and sign-up from RegisterAct against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginTest {

    static CloudServer server;
    static final StringBuffer log = new StringBuffer();
    Application app;

    @BeforeClass
    public static void start() throws Exception {
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                log.append((char) b);
            }
        }, true));
        server = CloudServer.start(Integer.getInteger("cloud.port", 8463));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // ARouter reads its route classes from its cache instead of scanning an APK, and keeps the
        // application it first met: each test starts it afresh with its own.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1";
        app.getSharedPreferences("SP_AROUTER_CACHE", 0).edit().putStringSet("ROUTER_MAP", new HashSet<>(List.of(
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$app", "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi", "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi")))
                .putString("LAST_VERSION_NAME", "1").putInt("LAST_VERSION_CODE", 0).commit();
        for (Class<?> c : new Class<?>[]{ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            Field hasInit = c.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, false);
        }
        LogisticsCenter.suspend();
        ARouter.init(app);
    }

    /** Runs the main looper until the value shows up (10 s at most). */
    static <T> T await(Supplier<T> value) {
        T v = value.get();
        for (long end = System.currentTimeMillis() + 10000; v == null && System.currentTimeMillis() < end; v = value.get())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return v;
    }

    static <F extends Fragment> F shown(RegisterAct act, Class<F> type) {
        return await(() -> {
            NavHostFragment host = (NavHostFragment) act.getSupportFragmentManager().findFragmentById(R.id.frag_register);
            Fragment f = host.getChildFragmentManager().getPrimaryNavigationFragment();
            return type.isInstance(f) && f.getView() != null ? type.cast(f) : null;
        });
    }

    RegisterWithPassFragment openWithChina() {
        UtilSharedPre.putString("select_country", "China");
        RegisterAct act = Robolectric.buildActivity(RegisterAct.class).setup().get();
        RegisterWithPassFragment pass = shown(act, RegisterWithPassFragment.class);
        pass.binding.cbPolicy.setChecked(true);
        return pass;
    }

    @Test
    public void shortPasswordIsRefusedBeforeAnyRequest() {
        RegisterWithPassFragment pass = openWithChina();
        pass.binding.etAccount.setText("13800000302");
        pass.binding.etPassword.setText("pass123");
        int logged = log.length();
        pass.binding.btnRegister.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.change_pass_least_8), toast.getText().toString());
        assertFalse(log.substring(logged).contains("v1/user"));
        assertFalse(pass.requireActivity().isFinishing());
    }

}
