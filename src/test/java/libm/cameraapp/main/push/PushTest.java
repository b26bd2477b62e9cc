/*
 * Robolectric tests of how camera and account events reach a signed-in phone as notifications, and
 * what each notification's tap opens. A CloudServer is started once for the class and its port is
 * published as the cloud.port system property. Each test signs a phone up, binds a camera, opens
 * MainAct, registers with PushStandIn, and waits until the server holds that push token. It then
 * triggers an event with CloudServer.addEvent, CloudSeed.share or a delivered chat message, and
 * checks the posted notification's channel, sound and text. Taps are replayed through
 * PushBroadcastAct, and doorbell calls are checked through the PushAct that MainAct starts.
 */
package libm.cameraapp.main.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import cloud.CloudSeed;
import cloud.CloudServer;
import cloud.PushStandIn;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import libm.cameraapp.kefu.act.KefuActivity;
import libm.cameraapp.main.MainAct;
import libm.cameraapp.main.R;
import libm.cameraapp.main.my.act.webview.WebShareEventsAct;
import libm.cameraapp.main.stream.act.StreamAct;
import libp.camera.data.data.User;
import libp.camera.http.UtilHttp;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Camera alarms the cloud stand-in sends through the push stand-in, on a signed-in phone. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Shared by every test in the class: created in start, stopped in stop, and passed to
     * CloudSeed helpers that need it.
     */
    static CloudServer server;
    /**
     * Set by signedIn, so any test that reads main must first call signedIn, directly or through
     * ring.
     */
    MainAct main;
    Application app;

    @BeforeClass
    public static void start() throws Exception {
        server = CloudServer.start(0);
        // The property is written once, before any test builds an activity, and holds for the
        // whole class.
        System.setProperty("cloud.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void mainThreadOfThisTest() {
        // Routes Rx main-thread work to the main Looper, so it runs only when a test idles the
        // shadow looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void realTime() {
        // Clears the computation scheduler hook, so a TestScheduler installed by the doorbell
        // timeout test does not carry over into a later test.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /**
     * Polls value until it returns non-null or 10 s of wall-clock time pass, idling the main
     * looper by 50 ms between tries. It returns null on timeout. Callers turn conditions into
     * values with "? true : null", because a false result must keep the loop running.
     */
    static <T> T await(Supplier<T> value) {
        T v = value.get();
        // The deadline uses real time while each pass advances the looper's clock by only 50 ms,
        // so delayed main-thread work up to the deadline still gets run.
        for (long end = System.currentTimeMillis() + 10000; v == null && System.currentTimeMillis() < end; v = value.get())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return v;
    }

    /** A signed-in phone with camera T{nid} in its list, registered with the push service. */
    void signedIn(String phone, long nid) {
        // The new account's token is put on the shared HTTP client before the camera is bound and
        // the main screen is opened.
        User user = CloudSeed.signUp(server, phone);
        UtilHttp.getInstance().setToken(user.getToken());
        CloudSeed.bind4g(nid, "J3C7P1");
        // setup() takes MainAct through create, start and resume, with the user passed in the
        // EXTRA_USER extra.
        main = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("EXTRA_USER", user)).setup().get();
        // The device name row being shown means the device list has loaded, so the camera is bound
        // before push registration begins.
        await(() -> {
            View v = main.findViewById(R.id.tv_rv_equipment_name);
            return v != null && v.isShown() ? v : null;
        });
        // Events are sent only after the server has recorded this exact token for the phone, so
        // the next push has a target.
        String token = PushStandIn.connect(app);
        await(() -> token.equals(CloudSeed.pushToken(server, phone)) ? true : null);
    }

    /**
     * Returns the last notification posted so far, waiting until at least one exists.
     */
    Notification notification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return await(() -> {
            List<Notification> all = shadowOf(nm).getAllNotifications();
            return all.isEmpty() ? null : all.get(all.size() - 1);
        });
    }

    /**
     * The sound is read from the notification's channel, looked up by the notification's channel
     * id.
     */
    Uri channelSound(Notification n) {
        return ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(n.getChannelId()).getSound();
    }

    @Test
    public void motionAlarmIsNotifiedAndItsTapOpensTheLiveView() {
        signedIn("13800000401", 9401);
        // Adds an event with code 0x64 for camera T9401. The asserts below expect it on the
        // ringing channel, with the PIR sound and the mobile-sensor text.
        CloudServer.addEvent("T9401", 0x64, "", 0);
        Notification n = notification();
        assertEquals("DEVICE RINGING NOTIFICATION ID", n.getChannelId());
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.push_pir), channelSound(n));
        assertEquals(app.getString(R.string.push_mess_mobile_sensor), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent gives back the Intent inside the notification's PendingIntent. Building
        // PushBroadcastAct with it plays the part of the user's tap.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Robolectric.buildActivity(PushBroadcastAct.class, tap).setup();
        Intent live = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(StreamAct.class.getName(), live.getComponent().getClassName());
    }

    @Test
    public void shareIsNotifiedAndItsTapOpensTheMessages() {
        // The host account owns camera 9404, named Porch, that is shared with the second phone.
        User host = CloudSeed.signUp(server, "13800000404");
        UtilHttp.getInstance().setToken(host.getToken());
        CloudSeed.bind4g(9404, "Porch");
        signedIn("13800000405", 9405);
        // signedIn left the second phone's token on the client, so the host's token is set again
        // before the share is made as the host.
        UtilHttp.getInstance().setToken(host.getToken());
        CloudSeed.share(server, 9404, "13800000405");
        Notification n = notification();
        assertEquals("DEVICE MESSAGE NOTIFICATION ID", n.getChannelId());
        // The text is push_mess_share formatted with the shared camera's name.
        assertEquals(app.getString(R.string.push_mess_share, "Porch"), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Robolectric.buildActivity(PushBroadcastAct.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        Intent messages = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(WebShareEventsAct.class.getName(), messages.getComponent().getClassName());
    }

    @Test
    public void aDeskReplyWhileTheChatIsClosedIsNotifiedAndItsTapOpensTheChat() {
        signedIn("13800000406", 9406);
        // Tab 2 is selected before the reply arrives, and the chat screen itself is not opened
        // yet.
        main.getTabLayout().getTabAt(2).select();
        Message reply = Message.createReceiveMessage(Message.Type.TXT);
        reply.setFrom("YOUR_KEFU_IM_ID");
        reply.setBody(new EMTextMessageBody("How can I help?"));
        // Hands the reply to the chat manager as if it had arrived from the desk's IM id.
        ChatClient.getInstance().chatManager().deliver(reply);
        Notification n = notification();
        assertEquals(app.getString(R.string.kefu_push_text), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Besides the notification, the main screen shows its kefu_point marker.
        assertEquals(View.VISIBLE, main.findViewById(R.id.kefu_point).getVisibility());
        Robolectric.buildActivity(PushBroadcastAct.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        Intent chat = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(KefuActivity.class.getName(), chat.getComponent().getClassName());

        // with the chat open, its own screen shows the next reply: no notification
        Robolectric.buildActivity(KefuActivity.class, chat).setup();
        // The count taken before the second delivery is the baseline. The idle lets any posting
        // the reply triggers happen before the sizes are compared.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int posted = shadowOf(nm).size();
        ChatClient.getInstance().chatManager().deliver(reply);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(posted, shadowOf(nm).size());
    }

    /** A doorbell press rings in PushAct on the key channel. */
    PushAct ring(String phone, long nid) {
        signedIn(phone, nid);
        CloudServer.addEvent("T" + nid, 0x68, "", 0);
        Notification n = notification();
        assertEquals("DEVICE SOS ON NOTIFICATION ID", n.getChannelId());
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.push_key), channelSound(n));
        // The call screen's Intent is read from MainAct's shadow, not from the application's.
        Intent call = await(() -> shadowOf(main).getNextStartedActivity());
        return Robolectric.buildActivity(PushAct.class, call).setup().get();
    }

    @Test
    public void answeringTheDoorbellOpensTheLiveView() {
        PushAct call = ring("13800000402", 9402);
        call.findViewById(R.id.iv_push_equipment_open).performClick();
        assertEquals(StreamAct.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        // Answering both starts the live view and finishes the call screen.
        assertTrue(call.isFinishing());
    }

    @Test
    public void theDoorbellClosesOnDeclineAndAfter15Seconds() {
        PushAct declined = ring("13800000403", 9403);
        declined.findViewById(R.id.iv_push_equipment_close).performClick();
        assertTrue(declined.isFinishing());

        // The TestScheduler is installed before the second event, so the call screen's timers run
        // on it. realTime removes it after the test.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        CloudServer.addEvent("T9403", 0x67, "", 0);
        PushAct unanswered = Robolectric.buildActivity(PushAct.class, await(() -> shadowOf(main).getNextStartedActivity())).setup().get();
        // After 14 of the 15 seconds the label reads 00:01, the one second left.
        clock.advanceTimeBy(14, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:01", ((android.widget.TextView) unanswered.findViewById(R.id.tv_push_time)).getText().toString());
        // The fifteenth second ends the call without any tap.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unanswered.isFinishing());
    }

    /** The call shows the camera's picture, and decline and answer big enough to tap, side by side in the lower half. */
    @Test
    @Config(qualifiers = "w414dp-h738dp")
    public void theCallShowsThePictureAndBothButtonsApart() {
        PushAct call = ring("13800000406", 9406);
        View decline = call.findViewById(R.id.iv_push_equipment_close), answer = call.findViewById(R.id.iv_push_equipment_open);
        assertTrue(call.findViewById(R.id.iv_push_image).isShown());
        // 40 dp turned into pixels with the screen density, as the least width and height a tap
        // target may have.
        float min = 40 * app.getResources().getDisplayMetrics().density;
        for (View v : new View[]{decline, answer})
            assertTrue(v.isShown() && v.getWidth() >= min && v.getHeight() >= min && v.getTop() > call.getWindow().getDecorView().getHeight() / 2);
        // The decline button's right edge is left of the answer button's left edge, so they sit
        // side by side with a gap between them.
        assertTrue(decline.getRight() < answer.getLeft());
    }
}
