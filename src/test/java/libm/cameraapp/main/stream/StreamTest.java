package libm.cameraapp.main.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.app.Application;
import libm.cameraapp.main.stream.act.StreamAct;
import libp.camera.player.NIot;
import libp.camera.data.data.Device;
import libp.camera.data.data.UserDevice;
import libp.camera.tool.UtilFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The live view of an ordinary camera, opened as the device list opens it, with the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamTest {

    @Before
    public void setUp() {
        NIot.init(RuntimeEnvironment.getApplication(), null);
    }

    static void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; )
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The extras DeviceFragment.buildStreamIntent puts. */
    static StreamAct open(String tid) {
        Device device = new Device();
        device.setId(7);
        device.setTid(tid);
        device.setProductId("p");
        device.setTVersion(1);
        device.setDevName("Gate");
        UserDevice userDevice = new UserDevice();
        userDevice.device = device;
        userDevice.cameraNum = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamAct.class)
                .putExtra("EXTRA_USER_ID", 3L).putExtra("EXTRA_USER_DEVICE", userDevice)
                .putExtra("STREAMACT_IS_JUMP_FROM_MAIN_DEV", true);
        StreamAct act = Robolectric.buildActivity(StreamAct.class, intent).setup().get();
        await(act::isPlaying);
        return act;
    }

    static int albumFiles(String suffix) {
        File[] files = new File(UtilFile.getMediaDir()).listFiles((dir, name) -> name.endsWith(suffix));
        return files == null ? 0 : files.length;
    }

    @Test
    public void liveReachesPlaying() {
        StreamAct act = open("live1");
        assertTrue(act.isPlaying());
        assertTrue(act.binding.player.isPlaying());
    }

    @Test
    public void snapshotAndRecordLandInTheAlbum() {
        StreamAct act = open("snap1");
        act.binding.nightIcon.performClick();
        await(() -> albumFiles(".snap.png") == 1);
        assertEquals(1, albumFiles(".snap.png"));
        act.binding.albumIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        act.binding.albumIcon.performClick();
        await(() -> albumFiles(".record.mp4") == 1);
        assertEquals(1, albumFiles(".record.mp4"));
    }

    @Test
    public void savedPresetIsListed() {
        StreamAct act = open("ptz1");
        act.savePreset(0, "Door", true, false, 1);
        await(() -> act.binding.thumbnailRecycler.getAdapter().getItemCount() == 1);
        assertEquals(1, act.binding.thumbnailRecycler.getAdapter().getItemCount());
        assertEquals("Door", act.getPropertyData().getPresetDataList().get(0).name);
    }
}
