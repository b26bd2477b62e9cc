/*
 * Robolectric tests of StreamAct, the live view of an ordinary camera, opened with the extras the
 * device list passes. open builds a Device and UserDevice, or takes one from the cloud, starts
 * StreamAct and waits until it plays. The tests then tap its controls and check the effects in the
 * player, in the property data, in album files, or in the keys of StandInCamera's model read
 * through camera. A CloudServer is shared by the class for the tests that need accounts, preset
 * saving and ads. The two await forms poll by idling the main looper for up to 10 s.
 */
package libm.cameraapp.main.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.fenrevo.iotvideo.StandInCamera;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import cloud.CloudSeed;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import libm.cameraapp.main.R;
import libm.cameraapp.main.stream.act.StreamAct;
import libm.cameraapp.main.ui.dialog.DialogAdsTips;
import libm.cameraapp.main.ui.dialog.DialogQuickSetting;
import libm.cameraapp.main.ui.dialog.DialogReminder;
import libm.cameraapp.phonealbum.AlbumTest;
import libp.camera.data.data.Device;
import libp.camera.data.data.User;
import libp.camera.data.data.UserDevice;
import libp.camera.http.UtilHttp;
import libp.camera.player.NIot;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilConst;
import libp.camera.tool.UtilFile;
import libp.camera.tool.UtilGson;
import cloud.CloudServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The live view of an ordinary camera, opened as the device list opens it, with the stand-in camera and cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamTest {

    /**
     * Started once for the class, with its port published as cloud.port.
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

    @Before
    public void setUp() {
        // Both libraries are set up with the application before each test.
        Utils.init(RuntimeEnvironment.getApplication());
        NIot.init(RuntimeEnvironment.getApplication(), null);
    }

    /**
     * Idles the main looper 50 ms at a time until done is true or 10 s of wall time pass. It
     * returns nothing on timeout, so callers check the state again themselves afterwards.
     */
    static void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; )
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static <T> T await(Supplier<T> value) {
        // A one-slot array keeps the last value seen, since a lambda cannot assign a local
        // variable.
        Object[] v = new Object[1];
        await(() -> (v[0] = value.get()) != null);
        // The cast is unchecked. On timeout the value is null.
        return (T) v[0];
    }

    /** The extras DeviceFragment.buildStreamIntent puts. */
    static StreamAct open(String tid) {
        // Device id 7, product p, version 1, name Gate, freeCloud 0; the tid is the key for
        // StandInCamera.
        Device device = new Device();
        device.setId(7);
        device.setTid(tid);
        device.setProductId("p");
        device.setTVersion(1);
        device.setDevName("Gate");
        device.freeCloud = 0;
        UserDevice userDevice = new UserDevice();
        userDevice.device = device;
        userDevice.cameraNum = 1;
        // User id 3. Other tests use it again, for the album and the result code.
        return open(userDevice, 3);
    }

    static StreamAct open(UserDevice userDevice, long userId) {
        // The three extras: user id, the UserDevice, and the flag for a start from the main device
        // list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamAct.class)
                .putExtra("EXTRA_USER_ID", userId).putExtra("EXTRA_USER_DEVICE", userDevice)
                .putExtra("STREAMACT_IS_JUMP_FROM_MAIN_DEV", true);
        StreamAct act = Robolectric.buildActivity(StreamAct.class, intent).setup().get();
        // Only waits for playing; a test that needs it asserts it afterwards.
        await(act::isPlaying);
        return act;
    }

    static String camera(String tid, String key) {
        // optString gives "" for a key the model lacks, so comparisons with it are simply false.
        return StandInCamera.get(tid).model.optString(key);
    }

    /**
     * Waits for the first fragment of the given type that has a view, and returns it cast to that
     * type.
     */
    static <T extends Fragment> T dialog(StreamAct act, Class<T> type) {
        return await(() -> {
            for (Fragment f : act.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            return null;
        });
    }

    static int albumFiles(String suffix) {
        File[] files = new File(UtilFile.getMediaDir()).listFiles((dir, name) -> name.endsWith(suffix));
        // A missing media directory counts as no files.
        return files == null ? 0 : files.length;
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are both the current uptime.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void liveReachesPlayingWithBatteryAndSignal() throws Exception {
        StandInCamera.get("live1").model.put("batteryPercent", 63);
        StreamAct act = open("live1");
        assertTrue(act.binding.player.isPlaying());
        assertTrue(act.binding.subtitleText.getText().toString().endsWith("KB/s"));
        await(() -> act.getPropertyData().getBatteryPercent() != null);
        assertEquals(63f, act.getPropertyData().getBatteryPercent(), 0f);
        assertEquals(0.63f, (float) ReflectionHelpers.getField(act.binding.batteryView, "power"), 0.001f);
        // The Wi-Fi signal is read back from the camera as -50.
        assertEquals(-50, (int) act.getPropertyData().getRssiWifi());
        assertFalse(act.binding.rightRocker.isShown() || act.binding.hdIcon.isShown()); // no pan and tilt in its funcList
    }

    @Test
    public void aFailedStreamShowsItsErrorUntilTheRetryConnects() throws Exception {
        StreamAct act = open("fail1");
        // The camera goes offline after the stream is up, so only the restart below fails.
        StandInCamera.get("fail1").model.put("online", 0);
        act.binding.rightPanel.performClick(); // to SD playback and back to live, which restarts the stream
        act.binding.portText.performClick();
        await(() -> act.binding.sidePanel.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(act.binding.sidePanel.isShown()); // after the player's status 7 too
        StandInCamera.get("fail1").model.put("online", 1);
        // With the camera back online, the action button retries the connection.
        act.binding.actionButton.performClick();
        await(act::isPlaying);
        assertFalse(act.binding.sidePanel.isShown());
    }

    @Test
    public void muteDefinitionAndTalk() {
        StreamAct act = open("mute1");
        // deleteIcon mutes the live audio.
        act.binding.deleteIcon.performClick();
        assertTrue(act.binding.player.isLiveMuted());
        // layoutIcon's tag shows the definition: "hd" is read from the camera first, and one tap
        // switches to "sd".
        await(() -> "hd".equals(act.binding.layoutIcon.getTag()));
        act.binding.layoutIcon.performClick();
        await(() -> "sd".equals(act.binding.layoutIcon.getTag()));
        assertEquals("sd", camera("mute1", "hd_sd"));
        // a microphone whose reads fill half the buffer: only the bytes read go to the camera, in order
        int[] next = {0};
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // The 5 ms sleep keeps each read from returning at once.
                try { Thread.sleep(5); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
                // Only the first half of each buffer is filled, with a running counter cast to
                // byte.
                for (int i = 0; i < size / 2; i++) data[offset + i] = (byte) next[0]++;
                return size / 2;
            }
        });
        // The capture filter and the final read both lock sent.
        java.io.ByteArrayOutputStream sent = new java.io.ByteArrayOutputStream();
        ((com.fenrevo.iotvideo.iotvideoplayer.player.MonitorPlayer) ReflectionHelpers.getField(act.binding.player, "livePlayer"))
                .setAudioCaptureFilter(frame -> { synchronized (sent) { sent.write(frame, 0, frame.length); } return frame; });
        act.binding.sdIcon.performClick();
        await(() -> act.binding.player.isTalking());
        assertTrue(act.binding.player.isTalking());
        // Waits until at least 4096 bytes have reached the camera.
        await(() -> sent.size() >= 4096);
        act.binding.sdIcon.performClick();
        await(() -> !act.binding.player.isTalking());
        byte[] bytes;
        synchronized (sent) { bytes = sent.toByteArray(); }
        // The first 4096 bytes run 0, 1, 2 and on, wrapping at 256: index 256 holds 0 and index
        // 300 holds 44. A gap or the unfilled half of a buffer would break this run.
        for (int i = 0; i < 4096; i++) assertEquals((byte) i, bytes[i]);
    }

    @Test
    public void snapshotAndRecordLandInTheAlbum() throws Exception {
        StreamAct act = open("snap1");
        // nightIcon takes the snapshot, and albumIcon starts and, 3 s later, stops the recording.
        act.binding.nightIcon.performClick();
        await(() -> albumFiles(".snap.png") == 1);
        assertEquals(1, albumFiles(".snap.png"));
        act.binding.albumIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        act.binding.albumIcon.performClick();
        // Waits for the file and for cameraIcon to be gone, both signs that recording has stopped.
        await(() -> albumFiles(".record.mp4") == 1 && act.binding.cameraIcon.getVisibility() == View.GONE);
        assertEquals(1, albumFiles(".record.mp4"));
        assertEquals("", act.binding.valueText.getText().toString()); // no stale record time
        File record = new File(UtilFile.getMediaDir()).listFiles((dir, name) -> name.endsWith(".record.mp4"))[0];
        // The recording is listed in album tab 1 for user id 3, the id open passes.
        assertTrue(AlbumTest.tab(3L, 1).contains(record.getName()));
    }

    @Test
    public void presetNamedInTheDialogIsSavedListedAndGoneTo() throws Exception {
        // A signed-up account's token is on the HTTP client before the view opens.
        UtilHttp.getInstance().setToken(CloudSeed.signUp(server, "13800000811").getToken());
        // The model's funcList is set before opening, so the first property read sees it.
        StandInCamera.get("ptz1").model.put("funcList", 0x20000);
        StreamAct act = open("ptz1");
        // uploadIcon opens the name input; the test enters Door and confirms.
        act.binding.uploadIcon.performClick();
        DialogFragment input = dialog(act, libp.camera.com.ui.DialogInput.class);
        ((EditText) input.getView().findViewById(libp.camera.com.R.id.et_input)).setText("Door");
        input.getView().findViewById(libp.camera.com.R.id.btn_confirm).performClick();
        await(() -> act.binding.thumbnailRecycler.getAdapter().getItemCount() == 1);
        assertEquals("Door", act.getPropertyData().getPresetDataList().get(0).name);
        // The preset the camera stored under key 1 is kept as a string to compare with what the
        // camera later receives.
        String kept = new JSONObject(camera("ptz1", "presets")).getJSONObject("1").toString();
        assertEquals(1, new JSONObject(kept).getInt("pos"));
        // The recycler is measured and laid out so that its first child exists and can be tapped.
        act.binding.thumbnailRecycler.measure(0, 0);
        act.binding.thumbnailRecycler.layout(0, 0, 1000, 300);
        act.binding.thumbnailRecycler.getChildAt(0).performClick();
        await(() -> kept.equals(camera("ptz1", "ptz_preset")));
        assertEquals(kept, camera("ptz1", "ptz_preset")); // the camera went to the preset it kept
    }

    @Test
    public void rockerFingerTrackZoomAndCalibrationsReachTheCamera() throws Exception {
        StandInCamera.get("ptz2").model.put("funcList", 0x20000);
        StreamAct act = open("ptz2");
        // Waits until the properties have enabled pan and tilt.
        await(() -> act.isPtzEnabled());
        assertTrue(act.binding.rightRocker.isShown() && act.binding.hdIcon.isShown());
        // timeIcon comes before the tap on the picture at (100, 10), which must reach the camera
        // as a finger-track command holding px.
        act.binding.timeIcon.performClick();
        touch(act.binding.controlPanel, MotionEvent.ACTION_DOWN, 100, 10);
        touch(act.binding.controlPanel, MotionEvent.ACTION_UP, 100, 10);
        await(() -> camera("ptz2", "ptz_finger_track").contains("px"));
        assertTrue(camera("ptz2", "ptz_finger_track").contains("px"));
        // A press left of the rocker's origin sends left, and the release sends stop.
        touch(act.binding.rightRocker, MotionEvent.ACTION_DOWN, -50, 0);
        await(() -> "left".equals(camera("ptz2", "ptz_ctrl")));
        touch(act.binding.rightRocker, MotionEvent.ACTION_UP, -50, 0);
        await(() -> "stop".equals(camera("ptz2", "ptz_ctrl")));
        assertEquals("stop", camera("ptz2", "ptz_ctrl"));
        // contrastIcon sends a zoom-in command.
        act.binding.contrastIcon.performClick();
        await(() -> "in".equals(camera("ptz2", "zoom_ctrl")));
        assertEquals("in", camera("ptz2", "zoom_ctrl"));
        // hdIcon opens the calibration dialog. After confirming, a tap on the grid laid out at 300
        // x 300 px sends set.
        act.binding.hdIcon.performClick();
        dialog(act, libm.cameraapp.main.ui.dialog.DialogPtzCalibration.class).getView().findViewById(R.id.btn_confirm).performClick();
        View grid = act.binding.player.getPtzCalibrationLayout();
        grid.layout(0, 0, 300, 300);
        touch(grid, MotionEvent.ACTION_UP, 10, 10);
        await(() -> "set".equals(camera("ptz2", "ptz_cali")));
        assertEquals("set", camera("ptz2", "ptz_cali"));
        // Zoom calibration is started directly, and start must reach the camera.
        act.startZoomCalibration();
        await(() -> "start".equals(camera("ptz2", "zoom_cali")));
        assertEquals("start", camera("ptz2", "zoom_cali"));
    }

    @Test
    public void quickSettingToggleIsWrittenToTheCamera() {
        StreamAct act = open("quick1");
        // batteryPanel opens the quick settings, and the list is laid out at 1000 x 2000 px so its
        // first row exists.
        act.binding.batteryPanel.performClick();
        DialogQuickSetting quick = dialog(act, DialogQuickSetting.class);
        RecyclerView list = quick.getView().findViewById(R.id.rv_quick_setting);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.tv_rv_stream_setting_1).performClick();
        // The first row's switch sets LedIndicator to 1, both in the property data and, as the
        // string "1", in the camera.
        await(() -> act.getPropertyData().getLedIndicator() != null && act.getPropertyData().getLedIndicator() == 1);
        assertEquals(1, (int) act.getPropertyData().getLedIndicator());
        assertEquals("1", camera("quick1", "LedIndicator"));
    }

    @Test
    public void longWatchReminderStopsTheStreamAndGoesOn() {
        // The TestScheduler stands in for the computation scheduler before the view opens, so its
        // timers run on this clock.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            StreamAct act = open("remind1");
            // Ten minutes on the clock bring the reminder up, and the player has stopped by then.
            clock.advanceTimeBy(10, TimeUnit.MINUTES);
            DialogReminder reminder = dialog(act, DialogReminder.class);
            assertFalse(act.binding.player.isPlaying());
            reminder.getView().findViewById(R.id.tv_reminder_confirm).performClick();
            await(act::isPlaying);
            assertTrue(act.binding.player.isPlaying());
            // rotated with the reminder showing: the screen comes back without it
            org.robolectric.android.controller.ActivityController<StreamAct> screen =
                    Robolectric.buildActivity(StreamAct.class, act.getIntent()).setup();
            await(screen.get()::isPlaying);
            clock.advanceTimeBy(10, TimeUnit.MINUTES);
            dialog(screen.get(), DialogReminder.class);
            StreamAct again = screen.recreate().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(again.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogReminder));
        } finally {
            // reset clears every RxJava hook, the computation one set here included, even when the
            // test fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void cloudAdOfACameraMarkedForItShowsThePictureTheCloudServes() {
        // The cached ad image is deleted first, so a non-empty file afterwards means it was
        // fetched during this test.
        File ad = new File(UtilConst.adsDir, "cloud_ads_en.png");
        ad.delete();
        User user = CloudSeed.signUp(server, "13800009201");
        UtilHttp.getInstance().setToken(user.getToken());
        CloudSeed.bind4g(9201, "J3C7P1");
        CloudSeed.ads(server, 9201);
        // The device list is fetched as the app fetches it: the user id is encrypted, the response
        // data decrypted, and the list parsed.
        String devices = UtilAes.decrypt(UtilHttp.getInstance().getApi().devices(UtilAes.encrypt(user.getId() + "")).blockingFirst().data);
        // The first device from the cloud, which CloudSeed.ads has marked, opens the view for this
        // user.
        StreamAct act = open(UtilGson.fromJsonList(devices, UserDevice.class).get(0), user.getId());
        assertNotNull(dialog(act, DialogAdsTips.class));
        assertTrue(ad.length() > 0);
    }

    @Test
    public void leavingGivesTheListItsResult() {
        StreamAct act = open("back1");
        // tiltIcon leaves the screen and sets result code 3 for the list.
        act.binding.tiltIcon.performClick();
        assertTrue(act.isFinishing());
        assertEquals(3, shadowOf(act).getResultCode());
        // Exactly one cover image whose name holds the tid is left in the snap directory.
        File[] covers = new File(UtilConst.snapDir).listFiles((dir, name) -> name.contains("back1"));
        assertEquals(1, covers == null ? 0 : covers.length);
    }

    /** What a user taps on the live view is shown, 40dp or more, on the screen and apart; the player keeps 16:9 (a 1080x1920 phone, which AutoSize makes 414dp wide). */
    @Test
    @Config(qualifiers = "w414dp-h738dp")
    public void liveControlsAreShownBigEnoughAndApart() throws Exception {
        StandInCamera.get("screen1").model.put("funcList", 0x20000);
        StreamAct act = open("screen1");
        libm.cameraapp.main.databinding.MasterActStreamBinding b = act.binding;
        // The controls checked below, among them the rocker and hdIcon that funcList turns on.
        View[] controls = {b.tiltIcon, b.wifiIcon, b.playbackPanel, b.deleteIcon, b.layoutIcon, b.nightIcon, b.albumIcon, b.sdIcon,
                b.batteryPanel, b.rightPanel, b.leftPanel, b.tipText, b.contrastIcon, b.colorIcon, b.rightRocker, b.timeIcon, b.hdIcon};
        float min = 40 * act.getResources().getDisplayMetrics().density;
        View root = act.getWindow().getDecorView();
        Rect[] rects = new Rect[controls.length];
        for (int i = 0; i < controls.length; i++) {
            rects[i] = new Rect();
            // getGlobalVisibleRect returns false when no part of the view is visible.
            assertTrue(i + " shown", controls[i].isShown() && controls[i].getGlobalVisibleRect(rects[i]));
            // At least 40 dp each way and no lower than the bottom of the window.
            assertTrue(i + " " + rects[i], rects[i].width() >= min && rects[i].height() >= min && rects[i].bottom <= root.getHeight());
            // Each control is compared with every earlier one, so no two of them overlap.
            for (int j = 0; j < i; j++) assertFalse(i + " over " + j, Rect.intersects(rects[i], rects[j]));
        }
        // The panel's height is its width times 9/16, within 1 px: a width of 1080 gives 607.5.
        assertEquals(b.controlPanel.getWidth() * 9 / 16f, b.controlPanel.getHeight(), 1f);
    }
}
