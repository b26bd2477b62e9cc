package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;


import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import libm.cameraapp.main.MainAct;
import libm.cameraapp.main.R;
import libm.cameraapp.main.event.act.EventViewAct;
import libp.camera.data.data.DeviceEvent;
import libp.camera.data.data.User;
import libp.camera.data.data.UserDevice;
import libp.camera.http.UtilHttp;

/** The events tab and the event viewer against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    static CloudServer server;
    static int phone = 300;

    @BeforeClass
    public static void start() throws Exception {
        server = CloudServer.start(0);
        System.setProperty("cloud.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void mainThreadOfThisTest() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
    }

    static <T> T await(Supplier<T> value) {
        T v = value.get();
        for (long end = System.currentTimeMillis() + 10000; v == null && System.currentTimeMillis() < end; v = value.get())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return v;
    }

    /** Two cameras, an event on the first, and the events tab open. */
    MainAct eventsTab() {
        User user = CloudSeed.signUp(server, "138000003" + (phone++));
        UtilHttp.getInstance().setToken(user.getToken());
        CloudSeed.bind4g(9000 + phone * 2, "J3C7P1");
        CloudSeed.bind4g(9001 + phone * 2, "J3C7P1");
        MainAct main = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("EXTRA_USER", user)).setup().get();
        ArrayList<UserDevice> devices = await(() -> main.getUserDevices() != null && main.getUserDevices().size() == 2 ? main.getUserDevices() : null);
        CloudServer.addEvent(devices.get(0).device.getTid(), 100, "", 0);
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tab_master)).getTabAt(1).select();
        return main;
    }

    @Test
    public void deleteRemovesItFromTheServerAndAnswersTheList() {
        MainAct main = eventsTab();
        CloudServer.Event e = server.events.get(server.events.size() - 1);
        DeviceEvent event = new DeviceEvent();
        event.uid = e.uid;
        event.did = e.did;
        event.createDate = e.createDate;
        event.messType = e.messType;
        ArrayList<DeviceEvent> list = new ArrayList<>();
        list.add(event);
        EventViewAct view = Robolectric.buildActivity(EventViewAct.class, new Intent()
                .putExtra("EXTRA_ALBUM_DATA", list).putExtra("EXTRA_USER_DEVICE", main.getUserDevices()).putExtra("EXTRA_ALBUM_POS", 0)).setup().get();
        View delete = await(() -> view.findViewById(R.id.iv_rv_event_delete));
        delete.performClick();
        await(() -> view.isFinishing() ? true : null);
        assertEquals(0, server.events.stream().filter(x -> x.did == event.did && x.createDate == event.createDate).count());
        Intent result = shadowOf(view).getResultIntent();
        assertTrue(result.getStringExtra("EXTRA_DELETE_JSON").contains(String.valueOf(event.createDate)));
    }
}
