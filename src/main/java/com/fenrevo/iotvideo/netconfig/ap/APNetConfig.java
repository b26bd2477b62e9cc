/*
 * Builds and sends AP-mode network configuration data for a device: two methods pass Wi-Fi details
 * to the device through InnerMessageSender, and two overloads turn a NetConfigInfo into a QR
 * payload string. The send methods return nothing; results come back only through the supplied
 * listener, wrapped in a NetConfigResultDecorator. The QR overloads copy the same fields into a
 * fresh QRCode and differ only in how the string is produced.
 */
package com.fenrevo.iotvideo.netconfig.ap;

import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.messagemgr.InnerMessageSender;
import com.fenrevo.iotvideo.netconfig.NetConfigInfo;
import com.fenrevo.iotvideo.netconfig.NetConfigResultDecorator;
import com.fenrevo.iotvideo.utils.qrcode.QRCode;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

/**
 * AP配网接口
 */
public class APNetConfig {

    /**
     * 发送从路由器获得的wifi信息，到设备端,指定设备端主动向路由器发起连接
     *
     * @param deviceIp   设备ip地址
     * @param wifiInfo   json wifi配置信息
     * @param timeout    配网超时时间
     * @param resultCall 结果回调 DataMessage
     */
    public void sendWifiInfo(
            String deviceIp,
            String wifiInfo,
            int timeout,
            IResultListener<DataMessage> resultCall) {
        // The device is addressed directly by IP here, and the timeout is passed through unchanged
        // to InnerMessageSender.
        InnerMessageSender.sendNetConfigToDeviceWithIp(
                deviceIp,
                wifiInfo,
                timeout,
                new NetConfigResultDecorator(
                        resultCall));
    }

    /**
     * 发送从路由器获得的wifi信息，到设备端,由设备端自动扫描并配网
     *
     * @param wifiInfo   json wifi配置信息
     * @param extraInfo  附加信息
     * @param resultCall 结果回调DataMessage
     */
    public void sendMessage(
            String wifiInfo,
            String extraInfo,
            IResultListener<DataMessage> resultCall) {
        // No IP or timeout is given; the message goes through InnerMessageSender's device-side
        // scan path, together with extraInfo.
        InnerMessageSender.sendNetConfigInfoToDevice(wifiInfo,
                extraInfo,
                new NetConfigResultDecorator(
                        resultCall));
    }

    /**
     * 生成二维码payload字符串
     *
     * @param netConfigInfo 配网信息
     * @return 二维码payload字符串
     */
    public String toNetConfigString(NetConfigInfo netConfigInfo) {
        // A new QRCode is built on each call, so no state is kept between calls.
        QRCode qrCode = new QRCode();
        qrCode.netMatchId = netConfigInfo.getNetMatchId();
        qrCode.wifiName = netConfigInfo.getWifiName();
        qrCode.wifiPassword = netConfigInfo.getWifiPassword();
        // Enums are encoded by ordinal, not name, so a constant declared third becomes "2";
        // reordering the enum changes every payload produced. A null enum leaves the QRCode field
        // at its default.
        if (netConfigInfo.getEncType() != null) {
            qrCode.encType = String.valueOf(netConfigInfo.getEncType().ordinal());
        }
        if (netConfigInfo.getLanguage() != null) {
            qrCode.language = String.valueOf(netConfigInfo.getLanguage().ordinal());
        }
        // 100 works as a "no time zone" marker: a time zone of 8 is written as "8", while 100
        // leaves the field unset.
        if (100 != netConfigInfo.getTimeZone()) {
            qrCode.timeZone = String.valueOf(netConfigInfo.getTimeZone());
        }
        qrCode.userId = netConfigInfo.getUserId();
        return qrCode.toQRContentString();
    }

    /**
     * 生成二维码payload字符串
     *
     * @param isP2p          是否P2P
     * @param netConfigInfo 配网信息
     * @return 二维码payload字符串
     */
    @Deprecated
    public String toNetConfigString(boolean isP2p, NetConfigInfo netConfigInfo) {
        // Same field mapping as the one-argument overload; only the final serialization differs.
        QRCode qrCode = new QRCode();
        qrCode.netMatchId = netConfigInfo.getNetMatchId();
        qrCode.wifiName = netConfigInfo.getWifiName();
        qrCode.wifiPassword = netConfigInfo.getWifiPassword();
        if (netConfigInfo.getEncType() != null) {
            qrCode.encType = String.valueOf(netConfigInfo.getEncType().ordinal());
        }
        if (netConfigInfo.getLanguage() != null) {
            qrCode.language = String.valueOf(netConfigInfo.getLanguage().ordinal());
        }
        if (100 != netConfigInfo.getTimeZone()) {
            qrCode.timeZone = String.valueOf(netConfigInfo.getTimeZone());
        }
        qrCode.userId = netConfigInfo.getUserId();
        // isP2p is used only here, as an argument to the QRCode serializer.
        return qrCode.toQRContentString(isP2p);
    }
}
