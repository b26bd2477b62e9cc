package libm.cameraapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dorroren.niviewapp.SplashActivity;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.time.Duration;
import java.util.function.Supplier;

import cloud.CloudSeed;
import cloud.CloudServer;
import libm.cameraapp.login.act.RegisterAct;
import libp.camera.data.UtilMyRoom;
import libp.camera.data.data.User;
import libp.camera.http.UtilHttp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start and the device list, from the launcher activity, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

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

    /** RxAndroid keeps its main-thread scheduler in a static; each test has a main looper of its own. */
    @Before
    public void mainThreadOfThisTest() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
    }

    /** Runs the main looper until the value shows up (10 s at most). */
    static <T> T await(Supplier<T> value) {
        T v = value.get();
        for (long end = System.currentTimeMillis() + 10000; v == null && System.currentTimeMillis() < end; v = value.get())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return v;
    }

    static Intent startSplash(Intent launch) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        return await(() -> shadowOf(splash).getNextStartedActivity());
    }

    static User storedUser(String phone) {
        User user = CloudSeed.signUp(server, phone);
        UtilMyRoom.instance().insertUser(user);
        await(() -> {
            User[] stored = new User[1];
            UtilMyRoom.instance().getSingleUser(u -> stored[0] = u, e -> { });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return stored[0];
        });
        return user;
    }

    @Test
    public void freshInstallGoesToSignIn() {
        // the stored user lives in UtilMyRoom's database, which outlasts a test
        UtilMyRoom.instance().delAllUser();
        await(() -> {
            Throwable[] none = new Throwable[1];
            UtilMyRoom.instance().getSingleUser(u -> { }, e -> none[0] = e);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return none[0];
        });
        Intent next = startSplash(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(RegisterAct.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void acceptedUserGoesToMainWithTheStartExtras() {
        storedUser("13800000201");
        Intent next = startSplash(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("EXTRA_START_ACT_PLAY", true).putExtra("EXTRA_TENCENT_ID", "T1"));
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXTRA_START_ACT_PLAY", false));
        assertEquals("T1", next.getStringExtra("EXTRA_TENCENT_ID"));
    }

    @Test
    public void deviceListShowsTheServersCameras() {
        User user = CloudSeed.signUp(server, "13800000202");
        UtilHttp.getInstance().setToken(user.getToken());
        CloudSeed.bind4g(9001, "J3C7P1");
        MainAct main = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("EXTRA_USER", user)).setup().get();
        TextView name = await(() -> {
            View v = main.findViewById(R.id.tv_rv_equipment_name);
            return v != null && v.isShown() ? (TextView) v : null;
        });
        assertEquals("J3C7P1", name.getText().toString());
    }
}
