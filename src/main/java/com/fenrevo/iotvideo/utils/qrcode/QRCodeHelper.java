/*
 * Parses text-form QR content into a new QRCode and returns it, even when nothing was set.
 */
package com.fenrevo.iotvideo.utils.qrcode;

public class QRCodeHelper {
    private static final String TAG = "QRCodeHelper";

    public static QRCode analyse(String result) {
        QRCode qrCode = new QRCode();
        qrCode.analyse(result);
        return qrCode;
    }

}
