package libm.cameraapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import cloud.CloudSeed;
import cloud.CloudServer;
import libm.cameraapp.main.my.fragment.MyFragment;
import libp.camera.data.data.User;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilSharedPre;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "my" tab, opened from the main screen, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    static CloudServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = CloudServer.start(0);
        System.setProperty("cloud.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void logOutReturnsToSignInAndClearsTheUser() {
        User user = CloudSeed.signUp(server, "13800000301");
        UtilHttp.getInstance().setToken(user.getToken());
        MainAct main = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("EXTRA_USER", user)).setup().get();
        main.getTabLayout().getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MyFragment my = HomeTest.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof MyFragment && f.getView() != null) return (MyFragment) f;
            return null;
        });
        my.getView().findViewById(libm.cameraapp.main.R.id.tv_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = my.getChildFragmentManager().findFragmentByTag(MyFragment.class.getName());
        dialog.getView().findViewById(libp.camera.com.R.id.btn_cancel).performClick();
        Intent next = HomeTest.await(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("libm.cameraapp.login.act.RegisterAct", next.getComponent().getClassName());
        assertEquals("", UtilSharedPre.getString("SHARE_TOKEN_USER", ""));
    }
}
