/*
 * Drives NIot and NPlayer after NIot.init has run for the test application. Every callback result
 * goes into the shared results list, in the order the callbacks arrive. One test writes a property
 * and reads it back. One starts live play, then takes a snapshot to a file. One lists SD-card
 * dates, then queries recordings for the last day and for a day ten days back. Each test idles the
 * main looper before asserting, so callbacks queued there have run first.
 */
package libp.camera.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import libp.camera.player.data.PlayBackData;
import libp.camera.player.data.PropertyData;
import libp.camera.player.listener.OnLiveStatusListener;
import libp.camera.player.listener.OnResult1Listener;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NPlayerTest {
    private Application app;
    /**
     * Successes are stored as their data and errors as their Integer code. An unexpected error
     * therefore fails a later cast instead of being skipped. JUnit makes a new instance for each
     * test, so the list starts empty every time.
     */
    private final List<Object> results = new ArrayList<>();

    private <T> OnResult1Listener<T> collect() {
        return new OnResult1Listener<T>() {
            public void onStart() {}
            public void onSuccess(T data) { results.add(data); }
            public void onError(int code, String msg) { results.add(code); }
        };
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NIot.init(app, null);
    }

    @Test
    public void writtenPropertyReadsBack() {
        // With null callbacks the write adds nothing to results, so results.get(0) below is the
        // read's result.
        NIot.writeProperty("cam1", "TalkVolume", 7, null, null);
        NIot.getProperty("cam1", "TalkVolume", collect());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(7), ((PropertyData) results.get(0)).getTalkVolume());
    }

    @Test
    public void livePlaysAndSnapshotIsWritten() {
        List<Integer> states = new ArrayList<>();
        NPlayer player = new NPlayer(app);
        player.setDevice(1L, "cam2", "p", 1, 0, 1, 2L);
        player.setOnLiveStatusListener(new OnLiveStatusListener() {
            public void onStatus(int state, int playerId) { states.add(state); }
            public void onError(int errorCode, int playerId) {}
            public void onUserData(String data) {}
            public void onViewers(int count, int playerId) {}
        });
        player.startPlay();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last status delivered is checked, so any earlier states may come in any order.
        assertEquals(Integer.valueOf(5), states.get(states.size() - 1));
        File snap = new File(app.getCacheDir(), "snap.jpg");
        player.liveSnapshot(snap.getPath(), (code, path) -> results.add(code));
        shadowOf(Looper.getMainLooper()).idle();
        // The snapshot callback's code goes into results, and 0 is expected. The decode check
        // below then needs the file to exist and hold a readable image.
        assertEquals(0, results.get(0));
        assertEquals(1920, BitmapFactory.decodeFile(snap.getPath()).getWidth());
    }

    @Test
    public void sdRecordsComeBackOnlyForADayWithRecordings() {
        NPlayer player = new NPlayer(app);
        player.setDevice(1L, "cam3", "p", 1, 0, 1, 3L);
        // Times here are in milliseconds, and day is 86,400,000 of them.
        long now = System.currentTimeMillis(), day = 86400000L;
        // The indices 0 to 2 below assume the three callbacks arrive in the order the calls were
        // made.
        player.getSdDateList(0, now + day, 0, 1000, Locale.ENGLISH, collect());
        player.queryRecordList(now - day, now, 0, 50, null, collect());
        // The date list spans from time zero to tomorrow, so any recorded day makes it non-empty.
        // The last day must hold recordings. The window from ten to nine days ago must hold none.
        player.queryRecordList(now - 10 * day, now - 9 * day, 0, 50, null, collect());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((List<?>) results.get(0)).size() >= 1);
        assertTrue(((List<PlayBackData>) results.get(1)).size() > 0);
        assertEquals(0, ((List<?>) results.get(2)).size());
    }
}
