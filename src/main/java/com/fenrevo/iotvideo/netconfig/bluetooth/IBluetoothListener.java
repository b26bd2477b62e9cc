package com.fenrevo.iotvideo.netconfig.bluetooth;

/**
 * 蓝牙设备回调接口
 */
public interface IBluetoothListener {

}
