package com.hyphenate.helpdesk.httpclient;

/** Stand-in for the Easemob customer-service SDK's HTTP response (the SDK is not served). */
public class HttpResponse {
    private final int statusCode;

    HttpResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
