/*
 * Exercises SD-card and cloud playback in StreamAct, opened with the intent extras the device list
 * uses. cameraWithClips signs up a fresh account, binds one camera and adds two 30-second clips a
 * second apart, and open waits until the live view plays. Each test then taps a panel to switch to
 * the SD or cloud list, waits for rows through await, and checks playback, seeking, downloads,
 * deletion or recording results on disk, in the album and in the media scanner.
 */
package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;

import com.fenrevo.iotvideo.StandInCamera;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.util.DataSource;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import libm.cameraapp.main.R;
import libm.cameraapp.main.stream.act.StreamAct;
import libm.cameraapp.main.stream.fragment.BackFragment;
import libm.cameraapp.phonealbum.AlbumTest;
import libp.camera.data.data.Device;
import libp.camera.data.data.User;
import libp.camera.data.data.UserDevice;
import libp.camera.http.UtilHttp;
import libp.camera.player.NIot;
import libp.camera.tool.UtilFile;

/** SD-card and cloud playback in StreamAct, opened as the device list opens it, with the stand-in camera and cloud. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    static CloudServer server;
    /**
     * Appended to 138000005 for a fresh account per test; the camera nid 7000 + phone uses the
     * already bumped value, so the first test binds nid 7501.
     */
    static int phone = 500;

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
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
        NIot.init(RuntimeEnvironment.getApplication(), null);
    }

    static void await(BooleanSupplier done) {
        // Polls for up to 15 s of wall time in 50 ms looper steps and returns quietly on timeout,
        // which is why the tests assert the condition again afterwards.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; )
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A signed-in owner's camera with two 30-second clips in the cloud, its live view open. */
    static StreamAct cameraWithClips() {
        User user = CloudSeed.signUp(server, "138000005" + (phone++));
        UtilHttp.getInstance().setToken(user.getToken());
        CloudSeed.bind4g(7000 + phone, "J3C7P1");
        // Reads the bound camera back from the devices API so it carries the id and tid the server
        // assigned.
        UserDevice device = new Gson().fromJson(CloudSignInTest.call(UtilHttp.getInstance().getApi().devices(String.valueOf(user.getId()))).data, UserDevice[].class)[0];
        CloudServer.addEvent(device.device.getTid(), 100, "", 30);
        sleep(1000); // the next clip starts a second later
        CloudServer.addEvent(device.device.getTid(), 100, "", 30);
        return open(user.getId(), device);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static StreamAct open(long userId, UserDevice device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamAct.class)
                .putExtra("EXTRA_USER_ID", userId).putExtra("EXTRA_USER_DEVICE", device).putExtra("STREAMACT_IS_JUMP_FROM_MAIN_DEV", true);
        StreamAct act = Robolectric.buildActivity(StreamAct.class, intent).setup().get();
        // Every test starts from a playing live view.
        await(act::isPlaying);
        return act;
    }

    static View row(BackFragment fragment, int position, int id) {
        // Waits until the row's view holder is bound; id 0 asks for the whole row instead of one
        // child view.
        await(() -> fragment.getRecyclerView().findViewHolderForAdapterPosition(position) != null);
        View item = fragment.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    @Test
    public void sdShowsTheNewestDayWithRecordingsPlaysPausesOneAndDownloadsIt() {
        // Built by hand rather than fetched from the server, with tid sd1 so
        // StandInCamera.get("sd1") answers its SD record queries.
        Device d = new Device();
        d.setId(7);
        d.setTid("sd1");
        d.setProductId("p");
        d.setTVersion(1);
        UserDevice device = new UserDevice();
        device.device = d;
        device.cameraNum = 1;
        StreamAct act = open(3L, device);
        act.binding.rightPanel.performClick();
        BackFragment sd = act.getBackAdapter().getSdFragment();
        Calendar c = Calendar.getInstance();
        // Midnight today to midnight tomorrow is the range the SD list is expected to show first.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        int expected = StandInCamera.get("sd1").records(today, today + 86400000L, "").size();
        await(() -> sd.getRecyclerView().getAdapter().getItemCount() == expected);
        assertEquals(expected, sd.getRecyclerView().getAdapter().getItemCount());
        assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).format(System.currentTimeMillis()), act.binding.startText.getText().toString());
        row(sd, 0, 0).performClick();
        await(() -> act.binding.player.isPlaybackPlaying());
        assertTrue(act.binding.player.isPlaybackPlaying());
        act.binding.nextButton.performClick();
        assertFalse(act.binding.player.isPlaybackPlaying());
        // After the pause the button must show the play icon.
        assertEquals(R.drawable.vector_ijk_play, shadowOf(act.binding.nextButton.getDrawable()).getCreatedFromResId());
        row(sd, 0, R.id.vt_rv_sd_download).performClick();
        // The download name joins user id, device id and the first item's start time, here 3_7_
        // followed by that time and .sd.mp4.
        File saved = new File(UtilFile.getMediaDir(), "3_7_" + act.getCloudList().get(0).getStartTime() + ".sd.mp4");
        await(saved::exists);
        assertTrue(saved.length() > 0);
        // Going back to the live view must stop playback and hide the playback bar.
        act.binding.portText.performClick();
        await(act::isPlaying);
        assertTrue(act.isPlaying() && !act.binding.player.isPlaybackPlaying());
        assertFalse(act.binding.loadingPanel.isShown());
    }

    @Test
    public void cloudListsTheDaysClipsPlaysOneByItsSignedAddressWithItsLengthAndSeeks() {
        StreamAct act = cameraWithClips();
        act.binding.leftPanel.performClick();
        BackFragment cloud = act.getBackAdapter().getCloudFragment();
        await(() -> cloud.getRecyclerView().getAdapter().getItemCount() == 2);
        assertEquals(2, cloud.getRecyclerView().getAdapter().getItemCount());
        row(cloud, 0, R.id.cl_rv_cloud).performClick();
        await(() -> act.binding.primaryVideoView.getUri() != null);
        // The clip address must be HTTPS under a cloud path, end in .m3u8 and carry expire and
        // sign query parameters.
        assertTrue(act.binding.primaryVideoView.getUri().toString().matches("https://.*/cloud/.*\\.m3u8\\?expire=\\d+&sign=\\w+"));
        assertTrue(act.binding.loadingPanel.isShown()); // the playback bar: pause, seek, sound
        await(() -> act.binding.timeText.getText().toString().equals("00:30"));
        assertEquals("00:30", act.binding.timeText.getText().toString()); // three 10-second segments
        // Progress 50 is expected to land at 15000 ms, half of the 30-second clip;
        // onStopTrackingTouch is invoked directly, as a finished drag would.
        act.binding.progressSeekBar.setProgress(50);
        shadowOf(act.binding.progressSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(act.binding.progressSeekBar);
        assertEquals(15000, act.binding.primaryVideoView.getCurrentPosition());
    }

    @Test
    public void cloudDownloadMergesTheClipIntoTheAlbum() {
        StreamAct act = cameraWithClips();
        act.binding.leftPanel.performClick();
        BackFragment cloud = act.getBackAdapter().getCloudFragment();
        row(cloud, 0, R.id.v_rv_cloud_download).performClick();
        // Named from user id, device id and the first cloud item's start time with .ts.mp4; the
        // expected size is 3 × 188 × 10 = 5640 bytes.
        File saved = new File(UtilFile.getMediaDir(), act.getUserId() + "_" + act.getUserDevice().device.getId() + "_" + act.getCloudDataList().get(0).startTime + ".ts.mp4");
        await(() -> saved.length() == 3 * 188 * 10); // the merged file is created first and filled after
        assertEquals(3 * 188 * 10, saved.length()); // three 10-second segments of the 30-second clip, merged
    }

    @Test
    public void cloudDeleteRemovesTheClipOnTheServerAndFromTheList() {
        StreamAct act = cameraWithClips();
        String tid = act.getUserDevice().device.getTid();
        act.binding.leftPanel.performClick();
        BackFragment cloud = act.getBackAdapter().getCloudFragment();
        row(cloud, 0, R.id.v_rv_cloud_delete).performClick();
        await(() -> cloud.getRecyclerView().getAdapter().getItemCount() == 1);
        assertEquals(1, cloud.getRecyclerView().getAdapter().getItemCount());
        // One of this camera's two clips remains on the server.
        assertEquals(1, server.clips.stream().filter(c -> c.tid.equals(tid)).count());
    }

    @Test
    public void sdRecordingIsMergedIntoTheAlbumsVideoTab() throws Exception {
        StreamAct act = cameraWithClips();
        act.binding.rightPanel.performClick();
        row(act.getBackAdapter().getSdFragment(), 0, 0).performClick();
        await(() -> act.binding.player.isPlaybackPlaying());
        // The first tap starts recording a piece of the SD playback; the second tap below stops it
        // and triggers the merge.
        act.binding.captureButton.performClick();
        // the camera's video fills the piece, as the phone's extractor reads it from the file
        File piece = new File(act.getPlaybackList().get(0));
        // One byte makes the piece non-empty, and ShadowMediaExtractor gets an H.264 1920 by 1080
        // track for that path so the merge has a track to read.
        Files.write(piece.toPath(), new byte[]{1});
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(piece.getPath()), MediaFormat.createVideoFormat("video/avc", 1920, 1080), new byte[]{1});
        act.binding.captureButton.performClick();
        // The piece is deleted once it has been merged.
        await(() -> !piece.exists());
        File[] merged = new File(UtilFile.getMediaDir()).listFiles((dir, name) -> name.endsWith(".record.mp4"));
        assertEquals(1, merged.length);
        assertTrue(merged[0].getName().startsWith(act.getUserId() + "_" + act.getUserDevice().device.getId() + "_"));
        // AlbumTest.tab lists the names in the user's album tab 1, the video tab.
        assertTrue(AlbumTest.tab(act.getUserId(), 1).contains(merged[0].getName()));
        // the merged file, not the deleted piece, goes to the phone's media library
        await(() -> ShadowMediaScannerConnection.getSavedPaths().contains(merged[0].getAbsolutePath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(merged[0].getAbsolutePath()));
    }
}
