/*
 * Stand-in for com.umeng.message.api.UPushRegisterCallback of UMeng push 6.6.x, the register
 * callback the app is written against. The only push SDK served here (6.0.1) names it
 * com.umeng.message.IUmengRegisterCallback; UtilUMeng passes this callback's two methods to it.
 */
package com.umeng.message.api;

public interface UPushRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDesc);
}
