package libp.camera.data.dao;

import io.reactivex.Single;

import java.util.List;

import libp.camera.data.data.Device;

/** The device table; DaoDevice_Impl holds its SQL and is built by UtilMyRoom's database. */
public interface DaoDevice {

    Single<Integer> deleteAllDevice();

    Single<Integer> deleteDevice(long id);

    Single<Long[]> insertDevices(List<Device> equipmentList);

    Single<List<Device>> queryDeviceList();

    Single<Device> querySingleDevice(long id);

    Single<Integer> updateDevice(Device device);
}
