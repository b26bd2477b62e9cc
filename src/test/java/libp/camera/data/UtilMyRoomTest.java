/*
 * Checks that UtilMyRoom keeps one stored user and one device list, and that each insert replaces
 * what was there rather than adding to it. Results come back through callback queries. Writes
 * finish on other threads, so every read goes through poll. poll runs the query again and pumps
 * Robolectric's main looper until a predicate accepts the result. The device helper gives each row
 * an auth config, so the test can also check that this nested value survives storage.
 */
package libp.camera.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import libp.camera.data.data.Device;
import libp.camera.data.data.User;
import libp.camera.data.data.UserAuthConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilMyRoomTest {

    /** Runs the query until its result passes (writes finish on Room's own threads). */
    private static <T> T poll(BiConsumer<Consumer<T>, Consumer<Throwable>> query, Predicate<T> done) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        // The loop stops at the first non-null result that passes done, or after 250 tries of
        // about 20 ms each, roughly five seconds. Either way it returns the last value seen, which
        // may be null or stale, so a timeout shows up as a failed assertion in the caller.
        for (int i = 0; i < 250 && (result.get() == null || !done.test(result.get())); i++) {
            // The error callback does nothing, so a failed read just counts as one more try.
            query.accept(result::set, e -> { });
            Thread.sleep(20);
            // Under Robolectric, work posted to the main looper waits until the looper is idled.
            // Idling it here lets a callback posted there set result before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    private static Device device(long id, String tid, int ptz) {
        Device device = new Device();
        device.setId(id);
        device.setTid(tid);
        UserAuthConfig config = new UserAuthConfig();
        config.ptz = ptz;
        device.setAuthConfig(config);
        return device;
    }

    @Test
    public void storesUserAndDevices() throws Exception {
        Utils.init((Application) RuntimeEnvironment.getApplication());
        UtilMyRoom room = UtilMyRoom.instance();

        User first = new User();
        first.id = 1;
        room.insertUser(first);
        // A predicate that is always true accepts any non-null user, so this only waits for the
        // first write to appear.
        assertEquals(1, poll(room::getSingleUser, u -> true).getId());
        User second = new User();
        second.id = 2;
        second.token = "t2";
        room.insertUser(second);
        // The stored user is replaced, not added beside the first.
        User user = poll(room::getSingleUser, u -> u.getId() == 2);
        assertEquals("t2", user.getToken());

        room.insertDevices(Arrays.asList(device(10, "a", 1), device(11, "b", 0)));
        assertEquals(2, poll(room::queryDeviceList, l -> l.size() == 2).size());
        room.insertDevices(Collections.singletonList(device(12, "c", 1)));
        // Waiting for exactly one row only succeeds if the second insert replaced the two earlier
        // devices. Had it appended them, the list would hold three and poll would time out.
        List<Device> devices = poll(room::queryDeviceList, l -> l.size() == 1);
        assertEquals("c", devices.get(0).getTid());
        // The nested auth config must come back with the ptz value given to device(), not a
        // default.
        assertEquals(1, devices.get(0).getAuthConfig().ptz);
    }
}
