package com.hyphenate.helpdesk.httpclient;

/** Stand-in for the Easemob customer-service SDK's download progress listener (the SDK is not served): progress in percent. */
public interface ProgressListener {
    void loadProgress(long progress);
}
