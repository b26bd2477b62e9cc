/*
 * Exercises the launcher SplashActivity and MainAct's device list under Robolectric, against a
 * local CloudServer shared by the class. Accounts and cameras are seeded through CloudSeed, the
 * app's UtilHttp singleton is given the account token, and activities are built with the user as
 * an extra. Helpers poll the main looper: await for any value, row for a shown view, dialog for a
 * dialog fragment in nested fragment managers, next for a started activity, call for an API reply,
 * and storedDevices for Room's list. Room, UtilHttp's token, static fields of CloudServer and
 * system properties all outlive a test, and several tests restore what they change in finally
 * blocks.
 */
package libm.cameraapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import libm.cameraapp.main.device.activity.DeviceInfoAct;
import libm.cameraapp.main.device.activity.pass.DevicePassAct;
import libm.cameraapp.main.stream.act.StreamAct;
import libm.cameraapp.main.ui.dialog.DialogAppUp;
import libp.camera.com.ComWebAct;
import libp.camera.data.data.Device;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.ui.verify.ViewVerifyCode;
import libp.camera.http.HttpObserver;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start and the device list, from the launcher activity, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * withTheServerDownTheListComesFromRoom stops this server and assigns a new one on the same
     * port, so later tests still reach cloud.port.
     */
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
        // Advances the main looper 50 ms per round until the supplier gives non-null, and returns
        // null after ten wall-clock seconds. Callers dereference the result, so a timeout fails at
        // that point.
        T v = value.get();
        for (long end = System.currentTimeMillis() + 10000; v == null && System.currentTimeMillis() < end; v = value.get())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return v;
    }

    static Intent startSplash(Intent launch) {
        // setup runs create, start and resume. The splash picks the next screen asynchronously, so
        // its started intent is awaited.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        return await(() -> shadowOf(splash).getNextStartedActivity());
    }

    static User storedUser(String phone) {
        // The account is created on the server and then inserted into Room. The insert does not
        // finish at once, so the single-user query is repeated until it returns a user with this
        // id.
        User user = CloudSeed.signUp(server, phone);
        UtilMyRoom.instance().insertUser(user);
        await(() -> {
            User[] stored = new User[1];
            // The one-element array lets the callback hand its result out of the lambda; the 50 ms
            // idle gives the callback time to arrive.
            UtilMyRoom.instance().getSingleUser(u -> stored[0] = u, e -> { });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return stored[0] != null && stored[0].getId() == user.getId() ? stored[0] : null;
        });
        return user;
    }

    @Test
    public void freshInstallGoesToSignIn() {
        // the stored user lives in UtilMyRoom's database, which outlasts a test
        UtilMyRoom.instance().delAllUser();
        // Polls until the single-user query calls its error callback, which this test takes as no
        // stored user.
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
        // The start extras must be passed on unchanged to the MainAct intent.
        Intent next = startSplash(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("EXTRA_START_ACT_PLAY", true).putExtra("EXTRA_TENCENT_ID", "T1"));
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXTRA_START_ACT_PLAY", false));
        assertEquals("T1", next.getStringExtra("EXTRA_TENCENT_ID"));
    }

    @Test
    public void shareTappedWhileClosedOpensTheMessagesAfterTheStart() {
        User user = CloudSeed.signUp(server, "13800000299");
        UtilHttp.getInstance().setToken(user.getToken());
        // With EXTRA_START_ACT_EVENT set, MainAct must start WebShareEventsAct as soon as setup
        // has run.
        MainAct main = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("EXTRA_USER", user).putExtra("EXTRA_START_ACT_EVENT", true)).setup().get();
        assertEquals(libm.cameraapp.main.my.act.webview.WebShareEventsAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceListShowsTheServersCameras() {
        User user = CloudSeed.signUp(server, "13800000202");
        UtilHttp.getInstance().setToken(user.getToken());
        CloudSeed.bind4g(9001, "J3C7P1");
        MainAct main = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("EXTRA_USER", user)).setup().get();
        // The name view exists and is shown only once the list has loaded the camera from the
        // server.
        TextView name = await(() -> {
            View v = main.findViewById(R.id.tv_rv_equipment_name);
            return v != null && v.isShown() ? (TextView) v : null;
        });
        assertEquals("J3C7P1", name.getText().toString());
    }

    static MainAct mainOf(User user) {
        UtilHttp.getInstance().setToken(user.getToken());
        return Robolectric.buildActivity(MainAct.class, new Intent().putExtra("EXTRA_USER", user)).setup().get();
    }

    /** The first camera row's view of this id, once the list shows it. */
    static View row(MainAct main, int id) {
        return await(() -> {
            View v = main.findViewById(id);
            return v != null && v.isShown() ? v : null;
        });
    }

    /**
     * Polling form of find. It searches fm and, depth-first, the child managers of added
     * fragments, and returns the first fragment of the type that has a view.
     */
    static <T extends DialogFragment> T dialog(FragmentManager fm, Class<T> type) {
        return await(() -> {
            for (Fragment f : fm.getFragments()) {
                if (type.isInstance(f) && f.getView() != null) return type.cast(f);
                T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
                if (inner != null) return inner;
            }
            return null;
        });
    }

    /**
     * One pass with no looper idling; null if nothing matches. Only added fragments are descended
     * into, because getChildFragmentManager throws on a fragment that is not attached.
     */
    static <T extends DialogFragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    static void clickRow(RecyclerView rv, int position) {
        // A RecyclerView creates its rows during layout. Measuring and laying it out on a 1080 by
        // 1920 area makes rows exist, so position counts rows from the top of that area.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(position).performClick();
    }

    static Intent next(MainAct main, Class<?> type) {
        // Waits for the next started intent and also asserts its class, so a wrong screen fails
        // here.
        Intent i = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    static HttpBody<String> call(io.reactivex.Observable<HttpBody<String>> request) {
        // The reply array is filled in onNext; super.onNext is still called so the observer's own
        // handling runs. The reply is then awaited and is null on timeout.
        HttpBody<String>[] reply = new HttpBody[1];
        UtilHttp.getInstance().subscribeWithRetry(request, new HttpObserver<HttpBody<String>>(null, false) {
            @Override
            public void onNext(HttpBody<String> body) {
                super.onNext(body);
                reply[0] = body;
            }
        }, 0);
        return await(() -> reply[0]);
    }

    /** The device list kept in Room, or null while the query has not answered. */
    static List<Device> storedDevices() {
        // Runs one query and gives it 50 ms of looper time. If the query has not answered by then
        // the result is null, so callers wrap this in await.
        List<Device>[] stored = new List[1];
        UtilMyRoom.instance().queryDeviceList(d -> stored[0] = d, e -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return stored[0];
    }

    static List<UserDevice> serverDevices(User user) {
        // The server's device list for this user, parsed from the data JSON of the reply.
        return UtilGson.fromJsonList(call(UtilHttp.getInstance().getApi().devices(UtilAes.encrypt(String.valueOf(user.getId())))).data, UserDevice.class);
    }

    @Test
    public void refusedTokenGoesToSignIn() {
        User user = CloudSeed.signUp(server, "13800000203");
        // The token is replaced with one the server never issued, so the splash's check of the
        // stored user must fail.
        user.token = "stale";
        UtilMyRoom.instance().insertUser(user);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash activity object is not kept, so the next start is read from the application's
        // queue.
        Intent next = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(RegisterAct.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainScreenUploadsThePushTokenMarksShareMessagesAndOffersANewerVersion() {
        User guest = CloudSeed.signUp(server, "13800000205");
        UtilHttp.getInstance().setToken(guest.getToken());
        CloudSeed.bind4g(9205, "J3C7P1");
        // The guest first binds a camera of its own; its tid is used below to raise an alarm.
        String guestCamera = serverDevices(guest).get(0).device.getTid();
        User host = CloudSeed.signUp(server, "13800000204");
        UtilHttp.getInstance().setToken(host.getToken());
        CloudSeed.bind4g(9204, "J3C7P1");
        long did = serverDevices(host).get(0).device.getId();
        // The host shares its camera with the guest's phone. The request body is a JSON object
        // with did, account and an empty authConfig; it is encrypted and then wrapped by
        // buildDataMap.
        call(UtilHttp.getInstance().getApi().bindDeviceS(UtilHttp.getInstance().buildDataMap(UtilAes.encrypt("{\"did\":\"" + did + "\",\"account\":\"" + guest.getPhone() + "\",\"authConfig\":\"{}\"}"))));
        // the push SDK started at App start (after the policy consent) and holds the token
        com.umeng.commonsdk.UMConfigure.isInit = true;
        // The token is stored before MainAct is built, so this is the token MainAct can upload.
        libp.camera.tool.UtilSharedPre.putString("UMENG_TOKEN", "tok-205");
        String[] pushedTo = new String[1];
        // CloudServer.pushService is a static hook that records the token each push is sent to.
        CloudServer.pushService = (token, json) -> pushedTo[0] = token;
        try {
            MainAct main = mainOf(guest);
            // The point on the third tab's custom view must become visible for the guest, who has
            // a share message from the host.
            View point = main.getTabLayout().getTabAt(2).getCustomView().findViewById(R.id.v_master_tab_point);
            assertEquals(View.VISIBLE, (int) await(() -> point.getVisibility() == View.VISIBLE ? View.VISIBLE : null));
            // an alarm of the guest's own camera reaches the uploaded token
            assertEquals("tok-205", await(() -> {
                // A new event is added on every poll, because the token upload may not have
                // reached the server yet; pushedTo is set once a push is sent.
                CloudServer.addEvent(guestCamera, 100, "", 0);
                return pushedTo[0];
            }));
        } finally {
            // Reset in finally so later tests do not see isInit left set.
            com.umeng.commonsdk.UMConfigure.isInit = false;
        }

        // The server publishes a higher version through cloud.appVersion, so the next MainAct must
        // show DialogAppUp; the property is cleared in finally.
        System.setProperty("cloud.appVersion", "99.0.0");
        try {
            MainAct again = mainOf(guest);
            assertTrue(dialog(again.getSupportFragmentManager(), DialogAppUp.class) != null);
        } finally {
            System.clearProperty("cloud.appVersion");
        }
    }

    @Test
    public void doNotDisturbIsSaved() {
        User user = CloudSeed.signUp(server, "13800000206");
        MainAct main = mainOf(user);
        // This account has no camera, so the first view shown with this id is taken.
        row(main, R.id.iv_equipment_push_disturb).performClick();
        DialogFragment dnd = dialog(main.getSupportFragmentManager(), libm.cameraapp.main.ui.dialog.DialogPushDisturb.class);
        // Picks the fifth row of the do-not-disturb list.
        clickRow(dnd.getView().findViewById(R.id.rv_push_disturb), 4);
        // Polls the server until getDisturbTime reports a delay pattern of -1, which shows the
        // choice was saved.
        assertEquals(-1, (int) await(() -> {
            User u = UtilGson.fromJson(call(UtilHttp.getInstance().getApi().getDisturbTime(UtilAes.encrypt(String.valueOf(user.getId())))).data, User.class);
            return u.getDelayPattern() == -1 ? -1 : null;
        }));
    }

    @Test
    public void menuOpensInfoPasswordWarrantyAndDeletesOnServerAndInRoom() {
        User user = CloudSeed.signUp(server, "13800000207");
        UtilHttp.getInstance().setToken(user.getToken());
        CloudSeed.bind4g(9207, "J3C7P1");
        MainAct main = mainOf(user);
        // Two parallel arrays, pairing each menu item with the activity it must start. The menu is
        // opened again for each item.
        int[] items = {R.id.tv_device_menu_info, R.id.tv_device_menu_pass, R.id.tv_device_menu_yb};
        Class<?>[] opens = {DeviceInfoAct.class, DevicePassAct.class, ComWebAct.class};
        for (int i = 0; i < items.length; i++) {
            row(main, R.id.cl_rv_equipment_setting).performClick();
            dialog(main.getSupportFragmentManager(), libm.cameraapp.main.ui.dialog.DialogDeviceMenu.class).getView().findViewById(items[i]).performClick();
            next(main, opens[i]);
        }
        row(main, R.id.cl_rv_equipment_setting).performClick();
        dialog(main.getSupportFragmentManager(), libm.cameraapp.main.ui.dialog.DialogDeviceMenu.class).getView().findViewById(R.id.tv_device_menu_delete).performClick();
        DialogFragment confirm = dialog(main.getSupportFragmentManager(), libp.camera.com.ui.DialogDes_1.class);
        // Four seconds of looper time let the dialog's count-down run before btn_cancel, the
        // delete action, is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // its count-down
        confirm.getView().findViewById(libp.camera.com.R.id.btn_cancel).performClick();
        // Deletion must empty the list both on the server and in Room.
        assertEquals(0, (int) await(() -> serverDevices(user).isEmpty() ? 0 : null));
        assertEquals(0, (int) await(() -> {
            List<Device> stored = storedDevices();
            return stored != null && stored.isEmpty() ? 0 : null;
        }));
    }

    @Test
    public void offlineCameraOffersHelpWithTheQandAPage() {
        User user = CloudSeed.signUp(server, "13800000208");
        UtilHttp.getInstance().setToken(user.getToken());
        CloudSeed.bind4g(9208, "J3C7P1");
        // The camera is marked offline on the server before MainAct loads, so its row shows the
        // offline help.
        CloudServer.setOnline(serverDevices(user).get(0).device.getTid(), false);
        org.robolectric.android.controller.ActivityController<MainAct> screen =
                Robolectric.buildActivity(MainAct.class, new Intent().putExtra("EXTRA_USER", user)).setup();
        row(screen.get(), R.id.clOfflineHelp).performClick();
        dialog(screen.get().getSupportFragmentManager(), libm.cameraapp.main.ui.dialog.DialogDeviceHelp.class);
        // rotated with the help showing: the screen comes back without it, and the help opens again
        MainAct main = screen.recreate().get();
        // Lets the recreated activity finish its queued work before checking.
        shadowOf(Looper.getMainLooper()).idle();
        // find is used instead of dialog because the dialog must be absent; this is a single check
        // with no waiting.
        assertNull(find(main.getSupportFragmentManager(), libm.cameraapp.main.ui.dialog.DialogDeviceHelp.class));
        row(main, R.id.clOfflineHelp).performClick();
        DialogFragment help = dialog(main.getSupportFragmentManager(), libm.cameraapp.main.ui.dialog.DialogDeviceHelp.class);
        // The sixth help row must open ComWebAct.
        clickRow(help.getView().findViewById(R.id.rv_help), 5);
        next(main, ComWebAct.class);
    }

    @Test
    public void passwordedCameraAsksForItThenOpensTheLiveView() {
        User user = CloudSeed.signUp(server, "13800000209");
        UtilHttp.getInstance().setToken(user.getToken());
        CloudSeed.bind4g(9209, "J3C7P1");
        String did = String.valueOf(serverDevices(user).get(0).device.getId());
        // Gives the camera the password 123456, with an empty old password, before the list is
        // opened.
        call(UtilHttp.getInstance().getApi().setDevicePwdByOldPwd(UtilAes.encrypt(did), UtilAes.encrypt("123456"), UtilAes.encrypt(""), UtilAes.encrypt("0")));
        MainAct main = mainOf(user);
        row(main, R.id.cl_rv_snap_content).performClick();
        DialogFragment pass = dialog(main.getSupportFragmentManager(), libm.cameraapp.main.ui.dialog.DialogDevicePass.class);
        ViewVerifyCode code = pass.getView().findViewById(R.id.vvc_device_pass);
        // Entering the full six digits must open StreamAct with no further button press.
        code.setText("123456");
        next(main, StreamAct.class);
    }

    @Test
    public void withTheServerDownTheListComesFromRoom() throws Exception {
        User user = CloudSeed.signUp(server, "13800000210");
        UtilHttp.getInstance().setToken(user.getToken());
        CloudSeed.bind4g(9210, "J3C7P1");
        MainAct main = mainOf(user);
        // Waits for the list to show, then for Room to hold it, so the offline run below has data
        // to read.
        row(main, R.id.tv_rv_equipment_name);
        await(() -> { // the list is kept in Room
            List<Device> stored = storedDevices();
            return stored != null && !stored.isEmpty() ? true : null;
        });
        // The port is kept so the server can restart on it and cloud.port stays valid. The finally
        // block restarts the server even if the assertion fails.
        int port = server.port();
        server.stop();
        try {
            MainAct offline = mainOf(user);
            // The server is down, so a shown camera name must have come from Room.
            assertEquals("J3C7P1", ((TextView) row(offline, R.id.tv_rv_equipment_name)).getText().toString());
        } finally {
            server = CloudServer.start(port);
        }
    }
}
