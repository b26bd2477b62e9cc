/*
 * Stand-in for HMS Scan Kit's com.huawei.hms.ml.scan.HmsBuildBitmapOption (the SDK is not served
 * here): black on white, as the app uses it.
 */
package com.huawei.hms.ml.scan;

public class HmsBuildBitmapOption {
    public static class Creator {
        public HmsBuildBitmapOption create() {
            return new HmsBuildBitmapOption();
        }
    }
}
