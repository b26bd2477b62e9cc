/*
 * Robolectric tests of SplicingAct, the live view for a camera marked as splicing. A shared
 * CloudServer stands behind CloudSeed, and StandInCamera models the device. open signs an account
 * up, binds and marks the camera, opens MainAct, taps the device's snapshot row, and builds the
 * SplicingAct that MainAct started, waiting until its player plays. The tests then drive the
 * screen's controls: snapshot, record, definition, quick settings, zoom, rocker, person tracking,
 * SD and cloud playback, and retry. They check the results on the screen, in the album files, or
 * in the camera's model. await polls by idling the main looper, and the cloud port is shared
 * through the cloud.port property.
 */
package libm.cameraapp.main.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.fenrevo.iotvideo.StandInCamera;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import cloud.CloudSeed;
import cloud.CloudServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import libm.cameraapp.main.MainAct;
import libm.cameraapp.main.R;
import libm.cameraapp.main.Utils.GuideViewUtils;
import libm.cameraapp.main.data.DataModuleSetting;
import libm.cameraapp.main.stream.act.SplicingAct;
import libm.cameraapp.main.stream.fragment.BackFragment;
import libm.cameraapp.main.ui.adapter.QuickSettingAdapter;
import libm.cameraapp.main.ui.dialog.DialogAllSetting;
import libm.cameraapp.main.ui.dialog.DialogQuickSetting;
import libm.cameraapp.phonealbum.AlbumTest;
import libp.camera.data.data.User;
import libp.camera.http.UtilHttp;
import libp.camera.player.NIot;
import libp.camera.tool.UtilConst;
import libp.camera.tool.UtilFile;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

/** The dual-lens live view, opened from the device list with the cloud and camera stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SplicingTest {

    /**
     * Started once for the class and passed to the CloudSeed calls that need it.
     */
    static CloudServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = CloudServer.start(0);
        // Published before any test opens an activity.
        System.setProperty("cloud.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void liveControlsStandApartWithRoomToTapAndFullScreenTurnsTheScreen() {
        // The qualifiers make the screen 360 x 640 dp at xxhdpi, which is 1080 x 1920 px, the size
        // measured and laid out below.
        SplicingAct act = open("13800000904", 9904);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = act.getWindow().getDecorView();
        // Lays the whole window out at exactly that pixel size, so the control positions read
        // below are final.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        libm.cameraapp.main.databinding.MasterActSplicingBinding b = act.binding;
        // Each control must be shown, at least 40 dp each way, inside the 1080 x 1920 screen, and
        // must not overlap any control checked before it.
        View[] controls = {b.ivSplicingLiveMute, b.ivSplicingSplicingHdsd, b.ivSplicingLiveSpeak, b.ivSplicingLiveSnap,
                b.ivSplicingLiveRecord, b.ivSplicingLiveFull, b.viewRocker, b.tvBackLive, b.tvSplicingPlaybackDate, b.tvSplicingPlaybackEvent, b.vpBack,
                b.ivSplicingQuickSetting, b.clLivePlayCloud, b.clLivePlaySd, b.clZoomRuler};
        // At xxhdpi the density is 3, so the minimum is 120 px.
        float min = 40 * act.getResources().getDisplayMetrics().density;
        java.util.List<android.graphics.Rect> placed = new java.util.ArrayList<>();
        for (View v : controls) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            android.graphics.Rect r = new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
            // The resource entry name is the failure message, so a failure names the control that
            // broke the rule.
            assertTrue(v.getResources().getResourceEntryName(v.getId()), v.isShown() && r.width() >= min && r.height() >= min && r.right <= 1080 && r.bottom <= 1920);
            // Each rectangle is checked against all the earlier ones, so every pair of controls is
            // compared once.
            for (android.graphics.Rect other : placed) org.junit.Assert.assertFalse(android.graphics.Rect.intersects(r, other));
            placed.add(r);
        }
        // The title shows the name of the device the screen was opened for.
        assertEquals(act.getUserDevice().device.getDevName(), b.tvSplicingDevName.getText().toString());
        // the guide passes over the alarm icon: its row is hidden for this camera
        java.util.ArrayList<View> tip = new java.util.ArrayList<>();
        // Collects every view in the window whose text is the manual-alarm string.
        root.findViewsWithText(tip, act.getString(R.string.manual_alarm), View.FIND_VIEWS_WITH_TEXT);
        // A guide highlight is active, and no view carries the alarm text.
        assertTrue(GuideViewUtils.Companion.getInstance().getHighlightPro() != null && tip.isEmpty());

        b.ivSplicingLiveFull.performClick();
        // The full-screen control asks for landscape orientation.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, act.getRequestedOrientation());
    }

    @Before
    public void setUp() {
        // Rx main-thread work runs when the test idles the main looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
        // Both libraries are set up with the application before each test, because each test opens
        // screens that use them.
        Utils.init(RuntimeEnvironment.getApplication());
        NIot.init(RuntimeEnvironment.getApplication(), null);
        GuideViewUtils.Companion.getInstance().clearHighlightPro(); // an earlier test's screen is gone
    }

    /**
     * Polls until non-null or 10 s of wall time, idling the looper 50 ms between tries, and
     * returns null on timeout.
     */
    static <T> T await(Supplier<T> value) {
        T v = value.get();
        for (long end = System.currentTimeMillis() + 10000; v == null && System.currentTimeMillis() < end; v = value.get())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return v;
    }

    /** Camera nid bound to a new account as a dual-lens one, opened from the device list and live. */
    static SplicingAct open(String phone, long nid) {
        // 0 seconds means no cloud clip is added.
        return open(phone, nid, 0);
    }

    /** cloudClipSeconds > 0: an alarm clip that long is in the cloud before the view reads its days. */
    static SplicingAct open(String phone, long nid, int cloudClipSeconds) {
        // The account's token goes on the shared HTTP client before bind4g, and the camera is
        // marked as splicing on the server.
        User user = CloudSeed.signUp(server, phone);
        UtilHttp.getInstance().setToken(user.getToken());
        CloudSeed.bind4g(nid, "S2L");
        CloudSeed.splicing(server, nid);
        // Only a positive length adds an event, with code 100 and that many seconds, for the
        // camera T followed by its number.
        if (cloudClipSeconds > 0) CloudServer.addEvent("T" + nid, 100, "", cloudClipSeconds);
        MainAct main = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("EXTRA_USER", user)).setup().get();
        // The snapshot row being shown means the device list has loaded the bound camera.
        View row = await(() -> {
            View v = main.findViewById(R.id.cl_rv_snap_content);
            return v != null && v.isShown() ? v : null;
        });
        row.performClick();
        // The live view is started by MainAct, so its Intent comes from MainAct's shadow.
        Intent open = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(SplicingAct.class.getName(), open.getComponent().getClassName());

        SplicingAct act = Robolectric.buildActivity(SplicingAct.class, open).setup().get();
        // If the player never plays, await yields null and the test fails here.
        assertTrue(await(() -> act.binding.nPlayer.isPlaying() ? true : null));
        return act;
    }

    @Test
    public void dualLensCameraGoesLiveFromTheListSnapshotsAndSwitchesDefinition() throws Exception {
        SplicingAct act = open("13800000901", 9901);
        act.binding.ivSplicingLiveSnap.performClick();
        File[] snaps = await(() -> {
            // listFiles returns null when the media directory does not exist yet; that case is
            // mapped to null too, so the wait goes on.
            File[] f = new File(UtilFile.getMediaDir()).listFiles((dir, name) -> name.endsWith(".snap.png"));
            return f != null && f.length > 0 ? f : null;
        });
        assertEquals(1, snaps.length);
        // The snapshot's file name appears in album tab 0 for this screen's video id.
        assertTrue(AlbumTest.tab(act.getVideoId(), 0).contains(snaps[0].getName()));

        await(() -> act.getHdSdVersion() == 2 ? true : null); // read back from the camera
        act.binding.ivSplicingSplicingHdsd.performClick();
        // The definition menu is the latest popup window, and the test taps its SD entry.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_popup_sd).performClick();
        await(() -> act.getHdSdVersion() == 1 ? true : null);
        assertEquals(1, act.getHdSdVersion());
        // The choice reaches the camera, whose model now holds "sd" under hd_sd.
        assertEquals("sd", StandInCamera.get(act.getUserDevice().device.getTid()).model.optString("hd_sd"));
    }

    @Test
    public void aFewSecondsRecordingStopsAndIsListedInTheAlbum() throws Exception {
        SplicingAct act = open("13800000902", 9902);
        act.binding.ivSplicingLiveRecord.performClick();
        Thread.sleep(3000); // the player's timer reads the wall clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String label = act.binding.tvSplicingLiveRecordTime.getText().toString();
        // 3 s of sleep plus 1 s of idling leaves the label between 3 and 9 seconds.
        assertTrue(label, label.matches("00:00:0[3-9]")); // hours, minutes, seconds, as the stop reads it
        act.binding.ivSplicingLiveRecord.performClick();
        // The file is listed right after the second tap with no wait, so stopping must have
        // written it by then.
        File[] records = new File(UtilFile.getMediaDir()).listFiles((dir, name) -> name.endsWith(".record.mp4"));
        assertEquals(1, records.length);
        // The recording is listed in album tab 1 for the same video id.
        assertTrue(AlbumTest.tab(act.getVideoId(), 1).contains(records[0].getName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(records[0].getPath())); // announced as saved
    }

    @Test
    public void quickSettingsListTheCamerasRowsAndTheBatteryItsLevelAndARereadAddsNoMenuTwice() throws Exception {
        // The model is changed before open, so the screen's first property read sees these flags
        // and a 63 percent battery.
        StandInCamera.get("T9903").model.put("funcList", 16384 | 65536 | 8192).put("batteryPercent", 63);
        SplicingAct act = open("13800000903", 9903);
        assertTrue(await(() -> act.binding.batteryLayout.getVisibility() == View.VISIBLE ? true : null));
        // The battery view's private power field is read by reflection: 63 percent becomes 0.63.
        assertEquals(0.63f, (float) ReflectionHelpers.getField(act.binding.batteryView, "power"), 0.001f);
        RecyclerView rows = quickSettings(act);
        List<String> titles = new ArrayList<>();
        for (DataModuleSetting row : ((QuickSettingAdapter) rows.getAdapter()).getData()) titles.add(row.getMode());
        assertTrue(titles.toString(), titles.contains(act.getString(R.string.setting_person_track)));
        assertTrue(titles.contains(act.getString(R.string.setting_volume)));

        // A new level is set in the camera, then the properties are read again directly.
        StandInCamera.get("T9903").model.put("batteryPercent", 40);
        act.readAllProperty(); // as each live start reads them
        // 40 percent becomes 0.4 in the battery view.
        await(() -> Math.abs((float) ReflectionHelpers.getField(act.binding.batteryView, "power") - 0.4f) < 0.001f ? true : null);
        act.binding.ivSplicingAllSetting.performClick();
        // Waits for the settings sheet among the activity's fragments; its pages are its child
        // fragments.
        DialogAllSetting sheet = await(() -> (DialogAllSetting) act.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogAllSetting).findFirst().orElse(null));
        List<Fragment> pages = await(() -> sheet.getChildFragmentManager().getFragments().isEmpty() ? null : sheet.getChildFragmentManager().getFragments());
        assertEquals(7, pages.size()); // info, system, SD, push, consumption, PIR, sound and light: once each
    }

    /** The quick-settings icon tapped: the dialog's rows. */
    static RecyclerView quickSettings(SplicingAct act) {
        // Taps the quick-settings icon, then waits until a DialogQuickSetting has a view and
        // returns its rv_quick_setting list.
        act.binding.ivSplicingQuickSetting.performClick();
        return await(() -> {
            for (Fragment f : act.getSupportFragmentManager().getFragments())
                if (f instanceof DialogQuickSetting && f.getView() != null) return (RecyclerView) f.getView().findViewById(R.id.rv_quick_setting);
            return null;
        });
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void zoomedPictureMovesWhileTheRockerIsHeldAndStopsOnRelease() {
        SplicingAct act = open("13800000908", 9908);
        act.binding.zoomRulerPort.setPosition(10, true); // the ruler dragged to 2.3x
        // Position 10 on the ruler gives a scale of about 2.33 on the player.
        assertEquals(2.33f, act.binding.nPlayer.getScaleX(), 0.01f);
        View rocker = act.binding.viewRocker;
        // The press starts at the rocker's centre and the move goes to its right edge, twice the
        // centre's x.
        float x = rocker.getWidth() / 2f, y = rocker.getHeight() / 2f;
        rocker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        rocker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2 * x, y, 0)); // held to the right
        assertTrue(await(() -> act.binding.nPlayer.getTranslationX() < -100 ? true : null)); // the picture slides left: more of its right side
        rocker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2 * x, y, 0));
        // The translation at release must still hold after 300 ms of idling, so no motion goes on
        // after the finger lifts.
        float released = act.binding.nPlayer.getTranslationX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(released, act.binding.nPlayer.getTranslationX(), 0f);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void personTrackingTurnedOnInQuickSettingsZoomsAndPansTowardTheCamerasBoxes() throws Exception {
        StandInCamera.get("T9909").model.put("funcList", 16384 | 65536 | 8192).put("splicing", 1); // a dual-lens camera
        SplicingAct act = open("13800000909", 9909);
        // Three seconds of idling pass with tracking off, so any box handling would have run by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1f, act.binding.nPlayer.getScaleX(), 0f); // tracking off: no boxes
        RecyclerView rows = quickSettings(act);
        List<DataModuleSetting> data = ((QuickSettingAdapter) rows.getAdapter()).getData();
        // Walks the rows until one's mode is the person-track title. Without such a row, get
        // throws and the test fails.
        int track = 0;
        while (!data.get(track).getMode().equals(act.getString(R.string.setting_person_track))) track++;
        // A final copy of the index, so the lambda below can capture it.
        int at = track;
        // Waits until the row's view holder is bound, then taps its first switch.
        await(() -> rows.findViewHolderForAdapterPosition(at)).itemView.findViewById(R.id.tv_rv_stream_setting_1).performClick();
        // The camera's model shows tracking turned on.
        await(() -> StandInCamera.get("T9909").model.optInt("smdActive") == 1 ? true : null);
        // the box, left of the middle and smaller than the view, asks for 1.5x and the picture slides right toward it
        assertTrue(await(() -> act.binding.nPlayer.getScaleX() == 1.5f && act.binding.nPlayer.getTranslationX() > 0 ? true : null));
        // The track icon is drawn from the pressed image.
        assertEquals(R.mipmap.mip_userdata_track_press, shadowOf(act.binding.ivSplicingTrack.getDrawable()).getCreatedFromResId());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void trackingOnAtTheCameraShowsTheSwitchPressedAndRefusesZoomUntilTappedOffAndOnAgain() throws Exception {
        // Tracking is already on in the camera before the screen opens.
        StandInCamera.get("T9910").model.put("funcList", 16384).put("splicing", 1).put("smdActive", 1);
        SplicingAct act = open("13800000910", 9910);
        libm.cameraapp.main.databinding.MasterActSplicingBinding b = act.binding;
        // The switch reflects the camera's state once the properties are read.
        assertTrue(await(() -> shadowOf(b.ivSplicingTrack.getDrawable()).getCreatedFromResId() == R.mipmap.mip_userdata_track_press ? true : null));
        int at = b.zoomRulerPort.getCurPos();
        holdZoomPlus(b.ivZoomRulerPlus);
        // Zooming in is refused while tracking is on: the ruler keeps its position and a toast
        // explains why.
        assertEquals(at, b.zoomRulerPort.getCurPos());
        android.widget.TextView toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(act.getString(R.string.userdata_preson_track), toast.getText().toString());

        // The small track button turns tracking off in the camera.
        b.ivSplicingTrackSmall.performClick();
        assertTrue(await(() -> StandInCamera.get("T9910").model.optInt("smdActive") == 0 ? true : null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the last box's animation ends
        assertEquals(R.mipmap.mip_userdata_track, shadowOf(b.ivSplicingTrack.getDrawable()).getCreatedFromResId());
        holdZoomPlus(b.ivZoomRulerPlus);
        assertTrue(b.zoomRulerPort.getCurPos() < at); // the ruler steps toward its zoomed-in end

        b.ivSplicingTrack.performClick();
        // Tapping the big switch turns tracking on again, and the switch shows pressed.
        assertTrue(await(() -> StandInCamera.get("T9910").model.optInt("smdActive") == 1 ? true : null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.mip_userdata_track_press, shadowOf(b.ivSplicingTrack.getDrawable()).getCreatedFromResId());
    }

    /** The zoom button held for half a second (its repeat runs on real time). */
    static void holdZoomPlus(View plus) throws InterruptedException {
        // A press, half a second of real time, an idle so the repeats posted to the main looper
        // run, then the release.
        plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    static View row(BackFragment list, int id) {
        // Waits until the list's first row is bound. id 0 returns the whole row, and any other id
        // returns that child of it.
        View row = await(() -> {
            RecyclerView.ViewHolder h = list.getRecyclerView().findViewHolderForAdapterPosition(0);
            return h == null ? null : h.itemView;
        });
        return id == 0 ? row : row.findViewById(id);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void sdRecordingPlaysFromThePanelWithItsBarPausesAndSeeks() {
        SplicingAct act = open("13800000905", 9905);
        libm.cameraapp.main.databinding.MasterActSplicingBinding b = act.binding;
        b.clLivePlaySd.performClick();
        BackFragment sd = act.getBackAdapter().getSdFragment();
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Today's local midnight. Calendar.set leaves the milliseconds as they were, so the
        // division and multiplication by 1000 drop them, e.g. ...000123 becomes ...000000.
        day.set(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DATE), 0, 0, 0);
        long today = day.getTimeInMillis() / 1000 * 1000;
        // The expected count is the camera's records from midnight over the next 86400000 ms, one
        // full day.
        int expected = StandInCamera.get("T9905").records(today, today + 86400000L, "").size();
        assertTrue(await(() -> sd.getRecyclerView().getAdapter().getItemCount() == expected ? true : null)); // the day's recordings
        row(sd, 0).performClick(); // the first tap plays
        assertTrue(await(() -> b.nPlayer.isPlaybackPlaying() ? true : null));
        assertTrue(b.playControlBottom.isShown());
        assertFalse(b.clSplicingWarnTips.isShown()); // live stopped for it, no connection warning
        // The full-screen window flag is clear, so playback stays in portrait.
        assertEquals(0, act.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN); // portrait
        // Six seconds with no touch pass before the bar is checked for hiding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(b.playControlBottom.isShown()); // the bar hides, and a tap on the picture brings it back
        b.nPlayer.performClick();
        assertTrue(b.playControlBottom.isShown());

        // The start control pauses playback that is running.
        b.playControlStart.performClick();
        assertFalse(b.nPlayer.isPlaybackPlaying());
        // Sets the bar to 30000 and calls the listener's stop-tracking method, as a finished drag
        // would.
        b.playControlSeek.setProgress(30000);
        shadowOf(b.playControlSeek).getOnSeekBarChangeListener().onStopTrackingTouch(b.playControlSeek);
        // Playback starts again and the bar moves past 30000.
        assertTrue(await(() -> b.nPlayer.isPlaybackPlaying() && b.playControlSeek.getProgress() > 30000 ? true : null));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void cloudClipPlaysFromThePanelWithItsBarAndSeeks() {
        UtilConst.isReady = true; // no cloud-plan prompt before the list
        try {
            SplicingAct act = open("13800000906", 9906, 30);
            libm.cameraapp.main.databinding.MasterActSplicingBinding b = act.binding;
            // the view's own first load, once the cloud has told it the days, has the clip: a tap before that
            // reloads a day not yet known, and the days' answer cannot restart a refresh under way
            await(() -> b.trvSplicingCloudRuler.getTimePartList().isEmpty() ? null : true);
            // Opens the cloud panel, then taps the first row's cl_rv_cloud part.
            b.clLivePlayCloud.performClick();
            BackFragment cloud = act.getBackAdapter().getCloudFragment();
            row(cloud, R.id.cl_rv_cloud).performClick();
            // The clip is playing once the player has a URI.
            assertTrue(await(() -> b.ijkPlayer.getUri() != null ? true : null));
            assertTrue(b.playControlBottom.isShown());
            assertFalse(b.clSplicingWarnTips.isShown());
            // Half the bar's maximum is the clip's middle.
            b.playControlSeek.setProgress(b.playControlSeek.getMax() / 2);
            shadowOf(b.playControlSeek).getOnSeekBarChangeListener().onStopTrackingTouch(b.playControlSeek);
            assertEquals(15000, b.ijkPlayer.getCurrentPosition()); // three 10-second segments
        } finally {
            // The flag is static, so it is set back to false whether the test passes or fails.
            UtilConst.isReady = false;
        }
    }

    @Test
    public void retryBringsTheLiveViewBackOnceTheCameraAnswersAgain() throws Exception {
        SplicingAct act = open("13800000907", 9907);
        // The camera goes offline before the restart, so the restart fails and shows the warning
        // with its retry button.
        StandInCamera.get("T9907").model.put("online", 0);
        act.binding.nPlayer.restartLive(); // the link drops while the camera is unreachable
        assertTrue(await(() -> act.binding.btnSplicingWarnTips.isShown() ? true : null));
        // The camera is back online before retry is tapped, so retry can bring the live view back.
        StandInCamera.get("T9907").model.put("online", 1);
        act.binding.btnSplicingWarnTips.performClick();
        // The warning is hidden and the player plays again.
        assertTrue(await(() -> !act.binding.clSplicingWarnTips.isShown() && act.binding.nPlayer.isPlaying() ? true : null));
    }
}
