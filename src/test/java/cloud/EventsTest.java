/*
 * Drives MainAct's events tab and EventViewAct against a CloudServer on a free port, plus a
 * loopback HTTP server that answers every path with one small PNG for event snapshots. Each test
 * signs up a new phone number, binds two cameras, adds events to the first camera and selects the
 * tab, then polls the UI through await, which pumps the main looper until a supplier returns
 * non-null. The tests cover paging, the date wheel's mark, the device filter, clip playback, the
 * SD playback launch and deleting an event.
 */
package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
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
import libm.cameraapp.main.event.fragment.EventTypeFragment;
import libm.cameraapp.main.stream.act.StreamAct;
import libm.cameraapp.main.ui.dialog.DialogDate;
import libp.camera.com.ui.ijk.view.ViewIjkVideo;
import libp.camera.data.data.User;
import libp.camera.data.data.UserDevice;
import libp.camera.http.UtilHttp;
import libp.camera.ui.wheel.ViewWheel;

/** The events tab and the event viewer against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    static CloudServer server;
    static HttpServer images;
    /**
     * Bumped per test so each test gets a fresh account: 138000003300, then 138000003301, and so
     * on; the camera nids derive from it too.
     */
    static int phone = 300;

    @BeforeClass
    public static void start() throws Exception {
        server = CloudServer.start(0);
        // Publishes the free port that CloudServer.start(0) picked as the cloud.port property.
        System.setProperty("cloud.port", String.valueOf(server.port()));
        // the event snapshots: the cloud keeps them on a storage host of its own
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // BufferedImage type 1 is TYPE_INT_RGB; the PNG is encoded once and the same bytes are
        // served to every request.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, 1), "png", png);
        images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path answers 200 with the exact PNG length, so any snapshot URL under this host
        // loads the image.
        images.createContext("/", x -> {
            x.sendResponseHeaders(200, png.size());
            x.getResponseBody().write(png.toByteArray());
            x.close();
        });
        images.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
        images.stop(0);
    }

    @Before
    public void mainThreadOfThisTest() {
        // Routes RxAndroid's main-thread scheduler to the Robolectric main looper, so work
        // observed on the main thread runs when await idles that looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
    }

    static <T> T await(Supplier<T> value) {
        T v = value.get();
        // Polls every 50 ms of looper time for up to 10 s of wall time and returns null on timeout
        // rather than failing.
        for (long end = System.currentTimeMillis() + 10000; v == null && System.currentTimeMillis() < end; v = value.get())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return v;
    }

    /** Two cameras, {@code count} events (with clips of this many seconds) on the first, and the events tab open. */
    MainAct eventsTab(int count, String imgUrl, int seconds) {
        User user = CloudSeed.signUp(server, "138000003" + (phone++));
        UtilHttp.getInstance().setToken(user.getToken());
        // phone was already bumped by the sign-up, so with phone 301 the two nids are 9602 and
        // 9603; the step of two keeps nids distinct across tests.
        CloudSeed.bind4g(9000 + phone * 2, "J3C7P1");
        CloudSeed.bind4g(9001 + phone * 2, "J3C7P1");
        MainAct main = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("EXTRA_USER", user)).setup().get();
        // Waits until MainAct holds both bound cameras, since the events must go to the first
        // one's tid.
        ArrayList<UserDevice> devices = await(() -> main.getUserDevices() != null && main.getUserDevices().size() == 2 ? main.getUserDevices() : null);
        for (int i = 0; i < count; i++) CloudServer.addEvent(devices.get(0).device.getTid(), 100, imgUrl, seconds);
        main.getTabLayout().getTabAt(1).select();
        return main;
    }

    /** The first (all types) page of the events tab. */
    static EventTypeFragment allPage(MainAct main) {
        // The events tab is MainAct's second fragment; among its child pages only the resumed
        // EventTypeFragment is taken as the all-types page.
        return (EventTypeFragment) main.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EventTypeFragment && f.isResumed()).findFirst().orElse(null);
    }

    /**
     * Returns count once the list is shown and its adapter holds exactly that many items, or -1
     * after the await timeout, so assertEquals reports a mismatch instead of a null.
     */
    static int shown(EventTypeFragment page, int count) {
        return await(() -> {
            RecyclerView rv = page.getView().findViewById(R.id.recycler_view);
            return rv.isShown() && ((BaseQuickAdapter) rv.getAdapter()).getData().size() == count ? count : null;
        }) == null ? -1 : count;
    }

    @Test
    public void dayWithEventsListsThemTwentyAPageAndIsMarked() {
        MainAct main = eventsTab(21, "", 0);
        EventTypeFragment page = await(() -> allPage(main));
        // With 21 events the first page shows 20; loading more must bring in the 21st.
        assertEquals(20, shown(page, 20));
        // once the refresh has settled, the user pulls up at the end of the list
        SmartRefreshLayout refresh = page.getView().findViewById(R.id.refresh_layout);
        await(() -> refresh.getState() == RefreshState.None ? true : null);
        refresh.autoLoadMore();
        assertEquals(21, shown(page, 21));

        main.findViewById(R.id.tv_date).performClick();
        ViewWheel days = await(() -> {
            Fragment d = main.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof DialogDate).findFirst().orElse(null);
            return d != null && d.getView() != null ? d.getView().findViewById(R.id.wheel_day) : null;
        });
        // The day wheel starts at day 1, so today sits at index today - 1; ViewWheel.setDays
        // appends the bullet only to days whose selected flag is set.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertTrue(days.getDisplayedValues()[today - 1].endsWith("•"));
    }

    @Test
    public void anotherDevicesFilterHidesThem() {
        MainAct main = eventsTab(1, "", 0);
        EventTypeFragment page = await(() -> allPage(main));
        shown(page, 1);
        main.findViewById(R.id.tv_device).performClick();
        RecyclerView rows = await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager().getFragments())
                if (f.getView() != null && !(f instanceof EventTypeFragment) && f.getView().findViewById(R.id.recycler_view) != null) {
                    RecyclerView r = f.getView().findViewById(R.id.recycler_view);
                    // Measures and lays out the dialog's list at 1080 by 1920 so its rows exist as
                    // children; the wait ends once more than four rows are bound.
                    r.measure(1080, 1920);
                    r.layout(0, 0, 1080, 1920);
                    return r.getChildCount() > 4 ? r : null;
                }
            return null;
        });
        // rows: header all, all, header mine, first camera, second camera
        rows.getChildAt(4).findViewById(R.id.iv_event_qeuipment_switch).performClick();
        // The second camera has no events, so filtering to it leaves zero rows.
        assertEquals(0, shown(page, 0));
    }

    @Test
    public void eventWithALengthPlaysItsCloudClipInTheViewer() {
        // A 20-second clip length gives the event a cloud clip, and the snapshot URL points at the
        // local image server.
        MainAct main = eventsTab(1, "http://localhost:" + images.getAddress().getPort() + "/e.jpg", 20);
        EventTypeFragment page = await(() -> allPage(main));
        shown(page, 1);
        ((RecyclerView) page.getView().findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.iv_rv_event_snap).performClick();
        // The recorded start intent is replayed into a new EventViewAct, since Robolectric does
        // not launch the next activity by itself.
        EventViewAct view = Robolectric.buildActivity(EventViewAct.class, await(() -> shadowOf(main).getNextStartedActivity())).setup().get();
        android.net.Uri clip = await(() -> {
            ViewIjkVideo v = view.findViewById(R.id.vui_rv_event_view);
            return v == null ? null : v.getIjkVideoView().getUri();
        });
        // The message shows the URI when the check fails.
        assertTrue(String.valueOf(clip), clip != null && clip.getPath().endsWith(".m3u8"));
    }

    @Test
    public void snapshotOpensTheViewerWhoseDeleteLeavesTheListAndSdIconOpensPlayback() {
        MainAct main = eventsTab(1, "http://localhost:" + images.getAddress().getPort() + "/e.jpg", 0);
        EventTypeFragment page = await(() -> allPage(main));
        shown(page, 1);
        RecyclerView rv = page.getView().findViewById(R.id.recycler_view);
        // The last event in the server's list is the one added for this test.
        CloudServer.Event e = server.events.get(server.events.size() - 1);

        rv.getChildAt(0).findViewById(R.id.iv_rv_event_sd_play).performClick();
        Intent stream = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(StreamAct.class.getName(), stream.getComponent().getClassName());
        // createDate is in seconds, while StreamAct receives the time in milliseconds.
        assertEquals(e.createDate * 1000, stream.getLongExtra("EXTRA_TIME", 0));

        rv.getChildAt(0).findViewById(R.id.iv_rv_event_snap).performClick();
        Intent open = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(EventViewAct.class.getName(), open.getComponent().getClassName());
        EventViewAct view = Robolectric.buildActivity(EventViewAct.class, open).setup().get();
        View image = await(() -> {
            View v = view.findViewById(R.id.iv_rv_event_view);
            return v != null && v.isShown() ? v : null;
        });
        assertTrue(image != null);
        view.findViewById(R.id.iv_rv_event_delete).performClick();
        await(() -> view.isFinishing() ? true : null);
        // No event of that device is left on the server after the delete.
        assertEquals(0, server.events.stream().filter(x -> x.did == e.did).count());
        // Hands the viewer's result back to MainAct by hand; that result is what empties the list.
        shadowOf(main).receiveResult(open, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
        assertEquals(0, shown(page, 0));
    }
}
