package com.hyphenate.helpdesk.httpclient;

import android.content.Context;

/** Stand-in for the Easemob customer-service SDK's HTTP client (the SDK is not served). */
public class HttpClient {
    public HttpClient(Context context) {
    }

    public HttpRequestBuilder get(String url) {
        return new HttpRequestBuilder(url);
    }
}
