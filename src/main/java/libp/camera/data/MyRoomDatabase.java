package libp.camera.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import libp.camera.data.dao.DaoDevice;
import libp.camera.data.dao.DaoDevice_Impl;
import libp.camera.data.dao.DaoUser;
import libp.camera.data.data.Device;
import libp.camera.data.data.User;

/** The app's Room database. DaoDevice_Impl is the project's own DAO code, so it is built here. */
@Database(entities = {User.class, Device.class}, version = 1, exportSchema = false)
public abstract class MyRoomDatabase extends RoomDatabase {

    private DaoDevice daoDevice;

    public abstract DaoUser daoUser();

    public synchronized DaoDevice daoDevice() {
        if (daoDevice == null) daoDevice = new DaoDevice_Impl(this);
        return daoDevice;
    }
}
