/*
 * Stand-in for HMS Scan Kit's com.huawei.hms.ml.scan.HmsScanBase (the SDK is not served here):
 * only the scan type the app names.
 */
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
}
