/*
 * Stand-in for HMS Scan Kit's com.huawei.hms.ml.scan.HmsScanAnalyzerOptions (the SDK is not served
 * here): the decoder here reads QR codes only, so the options are only carried.
 */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public static class Creator {
        public Creator setHmsScanTypes(int type, int... others) {
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
