/*
 * Stand-in for HMS Scan Kit's com.huawei.hms.ml.scan.HmsScan (the SDK is not served here): one
 * decoded code and its text.
 */
package com.huawei.hms.ml.scan;

public class HmsScan extends HmsScanBase {
    private final String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
