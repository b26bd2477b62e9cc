/*
 * Keeps one Room database and runs each user or device DAO call as an RxJava Single, with the work
 * on the io scheduler and the result delivered on the main thread. Reads take success and error
 * callbacks. Writes only log their errors through UtilLog. Each insert first clears its table and
 * then inserts, so the new rows replace all the old ones.
 */
package libp.camera.data;

import androidx.room.Room;

import com.blankj.utilcode.util.Utils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import libp.camera.data.data.Device;
import libp.camera.data.data.User;
import libp.camera.tool.UtilLog;

/** The stored user and the cached device list; work runs on io, results come on the main thread. */
public class UtilMyRoom {

    private static UtilMyRoom instance;
    private final MyRoomDatabase db;

    private UtilMyRoom() {
        // The database file is camera.db, opened with the application context from Utils.getApp().
        db = Room.databaseBuilder(Utils.getApp(), MyRoomDatabase.class, "camera.db").build();
    }

    /**
     * The method is synchronized, so two threads calling it at once still build only one database.
     */
    public static synchronized UtilMyRoom instance() {
        if (instance == null) instance = new UtilMyRoom();
        return instance;
    }

    /**
     * The returned Disposable lets the caller drop the callbacks, for example when a screen
     * closes.
     */
    private static <T> Disposable run(Single<T> single, Consumer<T> onSuccess, Consumer<Throwable> onError) {
        return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError);
    }

    /**
     * Used by the writes, which run without callbacks: their results are dropped, and their errors
     * are logged under this class's simple name.
     */
    private static <T> Disposable run(Single<T> single) {
        return run(single, result -> { }, e -> UtilLog.logError(UtilMyRoom.class.getSimpleName(), e.toString()));
    }

    /** The stored user; fails with EmptyResultSetException when none is stored. */
    public Disposable getSingleUser(Consumer<User> onUser, Consumer<Throwable> onError) {
        return run(db.daoUser().querySingleUser(), onUser, onError);
    }

    /** Keeps this user as the only stored one. */
    public Disposable insertUser(User user) {
        // flatMap starts the insert only after the delete succeeds, and the deleted count n is
        // ignored. If the delete fails, no insert runs and the error is logged.
        return run(db.daoUser().deleteAllUser().flatMap(n -> db.daoUser().insertUser(user)));
    }

    public Disposable delAllUser() {
        return run(db.daoUser().deleteAllUser());
    }

    public Disposable getSingleDevice(Consumer<Device> onDevice, Consumer<Throwable> onError, long id) {
        return run(db.daoDevice().querySingleDevice(id), onDevice, onError);
    }

    public Disposable queryDeviceList(Consumer<List<Device>> onDevices, Consumer<Throwable> onError) {
        return run(db.daoDevice().queryDeviceList(), onDevices, onError);
    }

    /** Replaces the cached list with these devices. */
    public Disposable insertDevices(List<Device> devices) {
        // The cached devices are deleted first, so passing an empty list leaves the device table
        // empty.
        return run(db.daoDevice().deleteAllDevice().flatMap(n -> db.daoDevice().insertDevices(devices)));
    }

    public Disposable updateDevice(Device device) {
        return run(db.daoDevice().updateDevice(device));
    }

    public Disposable deleteDevice(long id) {
        return run(db.daoDevice().deleteDevice(id));
    }

    public Disposable delAllDevice() {
        return run(db.daoDevice().deleteAllDevice());
    }
}
