/*
 * Fills a QRCode object from a NetConfigInfo and returns the object itself rather than a payload
 * string. Enum fields are stored as their ordinal numbers, and null enums are skipped. Unlike the
 * AP helper, no time zone is copied.
 */
package com.fenrevo.iotvideo.netconfig.qr;

import com.fenrevo.iotvideo.netconfig.NetConfigInfo;
import com.fenrevo.iotvideo.utils.qrcode.QRCode;

/**
 * 二维码配网
 */
public class QRCodeNetConfig {

    public QRCodeNetConfig() {
    }

    /**
     * 创建二维码
     *
     * @param netConfigInfo 设备配网信息
     * @return 二维码
     */
    public QRCode createQRCode(NetConfigInfo netConfigInfo) {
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
        // The QRCode is returned unserialized, so the caller decides how to render it.
        qrCode.userId = netConfigInfo.getUserId();
        return qrCode;
    }
}
