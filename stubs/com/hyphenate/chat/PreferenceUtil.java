/*
 * Keeps the user name, report id and per-user report flags in the app's private "kefu_sdk"
 * preferences, which are opened on the first getInstance call.
 */
package com.hyphenate.chat;

import android.content.SharedPreferences;

/** Stand-in for the Easemob customer-service SDK's settings store (the SDK is not served): private preferences of the app. */
class PreferenceUtil {
    private static PreferenceUtil instance;
    private final SharedPreferences prefs;

    private PreferenceUtil() {
        prefs = ChatClient.getInstance().getContext().getSharedPreferences("kefu_sdk", 0);
    }

    static synchronized PreferenceUtil getInstance() {
        if (instance == null)
            instance = new PreferenceUtil();
        return instance;
    }

    String getUsername() {
        return prefs.getString("username", null);
    }

    void setUsername(String username) {
        prefs.edit().putString("username", username).apply();
    }

    String getUniqueId() {
        return prefs.getString("uniqueId", null);
    }

    String getSdkReportUUid() {
        return prefs.getString("sdkReportUUid", null);
    }

    void setSdkReportUUid(String uuid) {
        prefs.edit().putString("sdkReportUUid", uuid).apply();
    }

    boolean getSdkReport(String username) {
        return prefs.getBoolean("sdkReport_" + username, false);
    }

    void setSdkReport(String username, boolean reported) {
        prefs.edit().putBoolean("sdkReport_" + username, reported).apply();
    }
}
