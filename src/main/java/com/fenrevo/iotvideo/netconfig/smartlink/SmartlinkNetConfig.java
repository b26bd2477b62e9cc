package com.fenrevo.iotvideo.netconfig.smartlink;

import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;

/**
 * 设备的SMARTLINK配网
 */
public class SmartlinkNetConfig {

    /**
     * 开始配网
     *
     * @param ssid        wifi名称
     * @param password    wifi密码
     * @param resultCall 结果回调 SubscriberListener
     */
    public void startSmartlink(String ssid, String password, SubscriberListener resultCall) {

    }
}
