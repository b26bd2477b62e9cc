/*
 * Shows a device's 4G data-plan page in the inherited WebView and feeds it data in stages.
 * onCreate restores the device and account values, registers H5JspHandler as injectedAndroid,
 * builds the JSON the page reads through data(), and then loads the URL. When a load reaches 100
 * percent, loadRenewList runs. Only its success starts loadUsageLog and loadCurrentPackageUsage.
 * Each loader pushes its result into a page function. Page buttons call back into openPurchase,
 * which passes this screen's values on to WebPurchAct.
 */
package libm.cameraapp.main.pay.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;

import libm.cameraapp.main.R;

import libp.camera.com.ComWebAct;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFlowDetailsAct extends ComWebAct {

    /**
     * Filled from the saved state or the launch extras, and written back in onSaveInstanceState
     * under the same keys; userDevice's ICCID drives every request below.
     */
    private UserDevice userDevice;
    private long userId,accessId;
    private int is4G;
    private ArrayList deviceList;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            // A saved state takes precedence over the intent, so after recreation the values come
            // from onSaveInstanceState; on first launch the intent must carry extras.
            if (null != savedInstanceState) {
                userDevice = (UserDevice) savedInstanceState.getSerializable("EXTRA_USER_DEVICE");
                userId = savedInstanceState.getLong("EXTRA_USER_ID", 0);
                accessId = savedInstanceState.getLong("EXTRA_ACCESSID", 0);
                is4G = savedInstanceState.getInt("EXTRA_DEVICE_IS_4G", 0);
                deviceList = (ArrayList) savedInstanceState.getSerializable("EXTRA_DEVICE_LIST");
            } else {
                userDevice = (UserDevice) getIntent().getExtras().getSerializable("EXTRA_USER_DEVICE");
                userId = getIntent().getExtras().getLong("EXTRA_USER_ID", 0);
                accessId = getIntent().getExtras().getLong("EXTRA_ACCESSID", 0);
                is4G = getIntent().getExtras().getInt("EXTRA_DEVICE_IS_4G", 0);
                deviceList = (ArrayList) getIntent().getExtras().getSerializable("EXTRA_DEVICE_LIST");
            }
        }

        // Registered before loadUrl so the page's first load can already reach the handler as
        // injectedAndroid.
        binding.webView.addJavascriptInterface(new H5JspHandler(), "injectedAndroid");

        {
            try {
                // isAdmin is true only when the device role is 0; userDevice and its device must
                // be non-null here.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("language", language);
                jsonObject.put("iccid", userDevice.device.getIccid());
                jsonObject.put("isAdmin", userDevice.device.getRole() == 0);

                emptyTitle = jsonObject.toString();

                // If building the JSON throws, the catch skips this call and the page is never
                // loaded.
                binding.webView.loadUrl(url);
            } catch (JSONException e) {
            }
        }

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // The early return for a missing binding leaves the whole method, so
                // super.onProgressChanged is skipped as well.
                do {
                    if (binding == null) return;
                    // While loading, the bar is made visible and set to the reported value, for
                    // example 40.
                    if (newProgress != 100) {
                        if (binding.progressBar.getVisibility() == View.GONE)
                            binding.progressBar.setVisibility(View.VISIBLE);
                        binding.progressBar.setProgress(newProgress);
                    } else {
                        // page finished loading for the first time: fetch the data it shows
                        if (binding.progressBar.getVisibility() == View.VISIBLE) {
                            // Visibility acts as a once-per-load flag: the bar is hidden right
                            // after this, so repeated 100 reports do not refetch until a new load
                            // drops progress below 100 and shows the bar again.
                            runLoadRenewList(WebFlowDetailsAct.this);
                        }
                        binding.progressBar.setVisibility(View.GONE);
                    }
                } while (false);
                super.onProgressChanged(webView, newProgress);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("EXTRA_USER_DEVICE", userDevice);
        outState.putLong("EXTRA_USER_ID", userId);
        outState.putLong("EXTRA_ACCESSID", accessId);
        outState.putInt("EXTRA_DEVICE_IS_4G", is4G);
        outState.putSerializable("EXTRA_DEVICE_LIST", deviceList);
    }

    // region H5 js 事件
    class H5JspHandler {

        /**
         * Page script calls this to read the JSON built in onCreate, returned as a string.
         */
        @JavascriptInterface
        public String data() {
            UtilLog.logDebug(WebFlowDetailsAct.class.getSimpleName(), " data json :" + emptyTitle);
            return emptyTitle;
        }


        /**
         * The free-package and purchase actions both open the same purchase screen; the argument
         * from the page is not read.
         */
        @JavascriptInterface
        public void claimFreePackage(String param) {
            runOpenPurchase(WebFlowDetailsAct.this);
        }

        @JavascriptInterface
        public void purchasePackage(String s) {
            runOpenPurchase(WebFlowDetailsAct.this);
        }
    }
    // endregion

    private void openPurchase() {
        // Always opens the purchase page in 4G mode: is4G is forced to 1 and the page is
        // buy4gflow.html with the 4G title, alongside the device, ids and list this screen
        // received.
        Intent intent = new Intent(WebFlowDetailsAct.this, WebPurchAct.class);
        intent.putExtra("EXTRA_USER_DEVICE", userDevice);
        intent.putExtra("EXTRA_USER_ID", userId);
        intent.putExtra("EXTRA_ACCESSID", accessId);
        intent.putExtra("extra_is_data_details", false);
        intent.putExtra("EXTRA_ATC_WEB_TITLE", getString(R.string.my_4g));
        intent.putExtra("EXTRA_ATC_WEB_URL", UtilHttp.getInstance().getH5FileUrl("buy4gflow.html"));
        intent.putExtra("EXTRA_DEVICE_IS_4G", 1);
        intent.putExtra("EXTRA_DEVICE_LIST", deviceList);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
    }

    /**
     * The static run helpers let the inner handler and the anonymous observers reach private
     * methods through an explicit instance.
     */
    static void runOpenPurchase(WebFlowDetailsAct act) {
        act.openPurchase();
    }

    static void runLoadUsageLog(WebFlowDetailsAct act) {
        act.loadUsageLog();
    }

    private void loadUsageLog() {
        HttpObserver hodLoadUsageLog = new HttpObserver(this, false) {
            @Override
            public void onNext(HttpBody hb) {
                super.onNext(hb);
                // -401 ends handling with no page update; other non-zero codes fall through and
                // are ignored too.
                if (hb.code == -401) return;
                // The replacements run from four backslashes before a quote down to one, so each
                // deeper escaping level collapses to a bare quote before a shorter pattern can
                // match part of it.
                if (hb.code == 0) {
                    // undo the escaping of the nested JSON and drop its surrounding quotes
                    String tmp = UtilGson.toJson(hb.data)
                            .replace("\\\\\\\\\"", "\"")
                            .replace("\\\\\\\"", "\"")
                            .replace("\\\\\"", "\"")
                            .replace("\\\"", "\"")
                            .replace("\"[", "[")
                            .replace("]\"", "]");

                    // Two characters are cut from each end of the unescaped text; tmp must be at
                    // least four characters long or substring throws.
                    final String s = tmp.substring(2, tmp.length() - 2);

                    UtilLog.logDebug(WebFlowDetailsAct.class.getSimpleName(), "usagelog : " + s);

                    // JSONObject.quote makes s a quoted, escaped JavaScript string literal, so
                    // loadFlowCharts receives text that it must parse itself.
                    binding.webView.evaluateJavascript(
                            String.format("loadFlowCharts(%s)", JSONObject.quote(s)), null);
                }
            }
        };
        disposables.add(hodLoadUsageLog);
        // The device ICCID is sent AES-encrypted through UtilAes as the request parameter.
        UtilHttp.getInstance().subscribeWithRetry(
                UtilHttp.getInstance().getApi().getLog(
                        UtilAes.encrypt(String.valueOf(userDevice.device.getIccid()))), hodLoadUsageLog, 1);
    }

    static void runLoadRenewList(WebFlowDetailsAct act) {
        act.loadRenewList();
    }

    private void loadRenewList() {
        HttpObserver hodLoadRenewList = new HttpObserver(this, false) {
            @Override
            public void onNext(HttpBody hb) {
                super.onNext(hb);
                if (hb.code == -401) return;
                if (hb.code == 0) {
                    // undo the escaping of the nested JSON and drop its surrounding quotes
                    String tmp = UtilGson.toJson(hb.data)
                            .replace("\\\\\\\\\"", "\"")
                            .replace("\\\\\\\"", "\"")
                            .replace("\\\\\"", "\"")
                            .replace("\\\"", "\"")
                            .replace("\"[", "[")
                            .replace("]\"", "]");

                    final String s = tmp.substring(2, tmp.length() - 2);

                    UtilLog.logDebug(WebFlowDetailsAct.class.getSimpleName(), "get_device_renew_list : " + s);

                    // The renew list goes to loadSwiperContents using the same unescape, trim and
                    // quote steps as the other loaders.
                    binding.webView.evaluateJavascript(
                            String.format("loadSwiperContents(%s)", JSONObject.quote(s)), null);

                    // Both remaining requests start only after a successful renew list, so a
                    // failed or non-zero reply leaves the usage chart and current usage unloaded.
                    runLoadUsageLog(WebFlowDetailsAct.this);
                    runLoadCurrentPackageUsage(WebFlowDetailsAct.this);
                }
            }
        };
        disposables.add(hodLoadRenewList);
        UtilHttp.getInstance().subscribeWithRetry(
                UtilHttp.getInstance().getApi().getDeviceRenewList(
                        UtilAes.encrypt(String.valueOf(userDevice.device.getIccid()))), hodLoadRenewList, 1);
    }

    static void runLoadCurrentPackageUsage(WebFlowDetailsAct act) {
        act.loadCurrentPackageUsage();
    }

    private void loadCurrentPackageUsage() {
        HttpObserver hodLoadRenewList = new HttpObserver(this, false) {
            @Override
            public void onNext(HttpBody hb) {
                super.onNext(hb);
                if (hb.code == -401) return;
                if (hb.code == 0) {
                    // undo the escaping of the nested JSON and drop its surrounding quotes
                    String tmp = UtilGson.toJson(hb.data)
                            .replace("\\\\\\\\\"", "\"")
                            .replace("\\\\\\\"", "\"")
                            .replace("\\\\\"", "\"")
                            .replace("\\\"", "\"")
                            .replace("\"[", "[")
                            .replace("]\"", "]");

                    final String s = tmp.substring(2, tmp.length() - 2);

                    UtilLog.logDebug(WebFlowDetailsAct.class.getSimpleName(), "get_device_current_package_usage : " + s);

                    // The current package usage ends in loadFlowUsage on the page; apart from the
                    // endpoint and the target function, the steps match the other loaders.
                    binding.webView.evaluateJavascript(
                            String.format("loadFlowUsage(%s)", JSONObject.quote(s)), null);
                }
            }
        };
        disposables.add(hodLoadRenewList);
        UtilHttp.getInstance().subscribeWithRetry(
                UtilHttp.getInstance().getApi().getDeviceCurrentPackageUsage(
                        UtilAes.encrypt(String.valueOf(userDevice.device.getIccid()))), hodLoadRenewList, 1);
    }
}
