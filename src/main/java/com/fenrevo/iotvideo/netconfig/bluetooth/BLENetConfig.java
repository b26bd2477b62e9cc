package com.fenrevo.iotvideo.netconfig.bluetooth;

import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;

/**
 * 设备蓝牙配网
 */
public class BLENetConfig {

    /**
     * 开始搜索设备
     *
     * @param listener 回调设备信息
     */
    public void startScan(IBluetoothListener listener) {

    }

    /**
     * 停止搜索设备
     */
    public void stopScan() {

    }

    /**
     * 建立连接
     *
     * @param bluetooth 连接设备
     */
    public void connect(Bluetooth bluetooth) {

    }

    /**
     * 断开连接
     *
     * @param bluetooth 蓝牙设备
     */
    public void disconnect(Bluetooth bluetooth) {

    }

    /**
     * 蓝牙发送信息
     *
     * @param ssid       wifi名称
     * @param password   wifi密码
     * @param bluetooth  蓝牙
     * @param resultCall 结果回调 SubscriberListener
     */
    public void sendMessage(String ssid, String password, Bluetooth bluetooth, SubscriberListener resultCall) {

    }

    /**
     * This type has no members and is only used as the parameter type of the methods above.
     */
    class Bluetooth {

    }
}
