package com.alipay.security.mobile.module.http.v2;

/** Stand-in for the Alipay security module's log uploader (the SDK piece is not served): a = upload, true when sent. */
public interface a_2 {
    boolean a(String json);
}
