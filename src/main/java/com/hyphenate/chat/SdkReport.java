/*
 * Sends a device and SDK report once per user name after login, recording success in
 * PreferenceUtil so that later logins skip it. loginReport makes one attempt on the caller's
 * thread. If that fails, it hands a retry task to a two-thread pool, which makes up to two more
 * attempts two seconds apart and stops once the client is no longer logged in. getContent builds
 * the JSON body that each attempt posts through MarketingHttpClient.reportSdk. The per-user
 * success flag is the state the caller and the retry thread share.
 */
package com.hyphenate.chat;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.hyphenate.helpdesk.util.Log;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

class SdkReport {
    private static final String TAG = "SdkReport";

    /**
     * Delay in milliseconds before each retry attempt, two seconds.
     */
    private static final int sTime = 2 * 1000;

    /**
     * Created lazily by getSdkReport under a lock on the class, so all callers share one instance
     * and its thread pool.
     */
    private static SdkReport sSdkReport;

    /**
     * Volatile because the retry task reads it on a pool thread while another loginReport call may
     * overwrite it.
     */
    private volatile String mUserName;

    private final ExecutorService mSendThreadPool;

    private SdkReport(){
        // Two threads, so at most two retry tasks run at once and further tasks wait in the pool's
        // queue.
        mSendThreadPool = Executors.newFixedThreadPool(2);
    }

    public static SdkReport getSdkReport(){
        if (sSdkReport == null) {
            synchronized (SdkReport.class){
                if (sSdkReport == null) {
                    sSdkReport = new SdkReport();
                }
            }
        }
        return sSdkReport;
    }

    /**
     * Returns an empty string, not null, when no user name is stored, and loginReport still posts
     * that empty body.
     */
    public String getContent() throws Exception {
        String username = PreferenceUtil.getInstance().getUsername();
        if (TextUtils.isEmpty(username)) {
            Log.e(TAG, "SdkReport getContent username = null.");
            return "";
        }
        JSONObject obj = new JSONObject();
        obj.put("sys_version", Build.VERSION.SDK_INT);
        if (ChatClient.getInstance().getContext() != null) {
            obj.put("packageName", ChatClient.getInstance().getContext().getPackageName());
        }
        obj.put("platform_id", 10);
        if (ChatClient.getInstance() != null) {
            obj.put("sdk_versions", ChatClient.getInstance().getReportSdkVersion());
        }
        obj.put("timestamp", System.currentTimeMillis());
        if (PreferenceUtil.getInstance() != null) {
            // The device id is taken from the stored report UUID, then the preference unique id,
            // then a fresh random UUID; only the random one is saved, so later reports reuse it.
            String uuid = PreferenceUtil.getInstance().getSdkReportUUid();
            if (TextUtils.isEmpty(uuid)) {
                uuid = PreferenceUtil.getInstance().getUniqueId();
                if (TextUtils.isEmpty(uuid)) {
                    uuid = UUID.randomUUID().toString();
                    PreferenceUtil.getInstance().setSdkReportUUid(uuid);
                }
            }
            obj.put("platform_uuid", uuid);
        }
        obj.put("equipment", android.os.Build.MODEL);
        obj.put("visitorUserName", username);
        obj.put("appKey", ChatClient.getInstance().appKey());
        Log.e(TAG, "content = " + obj);
        return obj.toString();
    }

    void loginReport() throws Exception {
        // This user name keys both the already-reported check and the success flag.
        mUserName = PreferenceUtil.getInstance().getUsername();
        if (PreferenceUtil.getInstance().getSdkReport(mUserName)) {
            return;
        }
        String tenantId = ChatClient.getInstance().tenantId();
        String content = getContent();
        // The first attempt blocks the caller until reportSdk returns; only a false result
        // schedules retries.
        boolean ok = MarketingHttpClient.reportSdk(tenantId, content);
        if (ok) {
            PreferenceUtil.getInstance().setSdkReport(mUserName, ok);
        }else{
            //start thread report
            if (mSendThreadPool != null) {
                mSendThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!ChatClient.getInstance().isLoggedInBefore()) {
                                Log.e(TAG, "loginReport isLoggedInBefore = false");
                                return;
                            }
                            // mName pins the user name this run records, since mUserName can
                            // change if loginReport is called again meanwhile.
                            String mName = mUserName;
                            if (PreferenceUtil.getInstance().getSdkReport(mUserName)) {
                                return;
                            }
                            // Every wait is followed by a fresh login check, so logging out during
                            // the delay stops further attempts.
                            SystemClock.sleep(sTime);
                            if (!ChatClient.getInstance().isLoggedInBefore()) {
                                Log.e(TAG, "loginReport isLoggedInBefore = false");
                                return;
                            }
                            // The second attempt rebuilds the body so its timestamp is current;
                            // the third attempt reuses this same body.
                            String tenantId = ChatClient.getInstance().tenantId();
                            String content = getContent();
                            boolean ok = MarketingHttpClient.reportSdk(tenantId, content);
                            Log.e(TAG, "loginReport setSdkReport 2 mame = " + mName + "，isOK = " + ok);
                            if (ok) {
                                PreferenceUtil.getInstance().setSdkReport(mName, ok);
                                return;
                            }
                            SystemClock.sleep(sTime);
                            if (!ChatClient.getInstance().isLoggedInBefore()) {
                                Log.e(TAG, "loginReport isLoggedInBefore = false");
                                return;
                            }
                            boolean ok1 = MarketingHttpClient.reportSdk(tenantId, content);
                            Log.e(TAG, "loginReport setSdkReport 3 mame = " + mName + "，isOK = " + ok1);
                            if (ok1) {
                                PreferenceUtil.getInstance().setSdkReport(mName, ok1);
                            }
                        } catch (Exception e) {
                            // Any exception, including one from getContent, ends the run after
                            // logging; the flag stays unset, so the next loginReport tries again.
                            e.printStackTrace();
                            Log.e(TAG, "loginReport setSdkReport error = " + e.getMessage());
                        }
                    }
                });
            }
        }
    }
}
