package com.hyphenate.chat;

/** Stand-in for the Easemob customer-service SDK's usage report call (the SDK is not served): no report service here; the report is accepted. */
class MarketingHttpClient {
    static boolean reportSdk(String tenantId, String content) {
        return true;
    }
}
