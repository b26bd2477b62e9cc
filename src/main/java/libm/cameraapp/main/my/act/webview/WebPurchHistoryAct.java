/*
 * Shows a purchase history page in the web view and feeds it data through a JavaScript bridge
 * named injectedAndroid. onCreate reads the user, access id, package type and device list from the
 * intent. With no devices it loads the page at once with empty data; otherwise it fetches the
 * user's cloud orders, unwraps nested JSON, adds devices, language and package type, stores the
 * result in emptyTitle and only then loads the page. The page pulls that text back, asks for
 * per-device orders (cached by device id), opens the purchase screen and submits after-sales
 * requests.
 */
package libm.cameraapp.main.my.act.webview;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import libm.cameraapp.main.R;
import libm.cameraapp.main.pay.act.WebPurchAct;

import libp.camera.com.ComWebAct;
import libp.camera.data.data.Device;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purchase history page shown in a web view, with a JavaScript bridge for the page.
 */
public class WebPurchHistoryAct extends ComWebAct {
    /**
     * Per-device order text keyed by device id; it is written only after a successful fetch in
     * loadSingleDeviceOrders and is read before any new request.
     */
    private final HashMap<Long, String> orderCache = new HashMap<>();
    private long userId;
    private long accessId;
    /**
     * Package type from the intent, defaulting to 0; it is sent with each order request, and in
     * openPurchase a value of 2 picks the 4G purchase page on rebuy.
     */
    private int cloudServiceType;
    /**
     * Order text built by AllOrderObserver through the setter below.
     */
    private String allOrderStr = "";

    /**
     * Raw list of UserDevice taken from the intent; it may be null, and the code checks for null
     * before each loop except the one inside the order reply.
     */
    private ArrayList deviceList;

    ArrayList getDeviceList() {
        return deviceList;
    }

    int getCloudServiceType() {
        return cloudServiceType;
    }

    String getAllOrderStr() {
        return allOrderStr;
    }

    void setAllOrderStr(String allOrderStr) {
        this.allOrderStr = allOrderStr;
    }

    /**
     * Walks objects and arrays recursively and replaces each string value that starts with { or [
     * (after trimming) with its parsed form. For example {"data":"[{\"id\":1}]"} becomes
     * {"data":[{"id":1}]}. Containers are changed in place, and the return value matters only to
     * the caller that stores it back.
     */
    private Object unwrapJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                obj.put(key, unwrapJson(obj.get(key)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray arr = (JSONArray) value;
            for (int i = 0; i < arr.length(); i++) {
                arr.put(i, unwrapJson(arr.get(i)));
            }
        } else if (value instanceof String) {
            String s = ((String) value).trim();
            try {
                if (s.startsWith("{")) {
                    return unwrapJson(new JSONObject(s));
                }
                if (s.startsWith("[")) {
                    return unwrapJson(new JSONArray(s));
                }
            } catch (JSONException e) {
                // A string that only looks like JSON stays as the original, untrimmed text.
                return value;
            }
        }
        return value;
    }

    /**
     * Calls the page's loadOrderList with the text quoted as one JavaScript string.
     */
    private void loadOrderList(String json) {
        binding.webView.evaluateJavascript("loadOrderList(" + JSONObject.quote(json) + ")", null);
    }

    /**
     * Sends an after-sales email request with email, message and order id, encrypted with UtilAes.
     * On success it shows a toast and steps the web view back one page if it has history.
     */
    private void sendServiceRequest(String orderId, String email, String msg) {
        HttpObserver observer = new HttpObserver(this, true) {
            @Override
            public void onNext(HttpBody httpBody) {
                super.onNext(httpBody);
                int code = httpBody.code;
                if (code == -401) {
                    return;
                }
                if (code == 0) {
                    UtilToast.show(getString(R.string.device_unbind_submitted));
                    if (binding.webView.canGoBack()) {
                        binding.webView.goBack();
                    }
                } else if (code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                } else {
                    UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), httpBody.code));
                }
            }
        };
        disposables.add(observer);

        HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("msg", msg);
        map.put("orderId", orderId);

        String jsonData = UtilGson.toJson(map);
        String jsonEnc = UtilAes.encrypt(jsonData);
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().sendAfterSalesEmail(UtilHttp.getInstance().buildDataMap(jsonEnc)), observer, 1);
    }

    /**
     * Opens the purchase screen for the first listed device whose id matches deviceId. If no
     * device matches or the list is empty, nothing happens, and any exception is only printed.
     */
    private void openPurchase(long deviceId, boolean isRebuy) {
        try {
            if (deviceList != null && deviceList.size() > 0) {
                Iterator<UserDevice> iterator = deviceList.iterator();
                UserDevice item;
                while (iterator.hasNext()) {
                    item = iterator.next();
                    if (item.device.getId() == deviceId) {


                        Intent intent = new Intent(this, WebPurchAct.class);
                        intent.putExtra("EXTRA_USER_DEVICE", item);
                        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
                        intent.putExtra("EXTRA_USER_ID", userId);
                        intent.putExtra("EXTRA_ACCESSID", accessId);
                        boolean is4G = item.device.is4G();
                        String url;

                        // A rebuy follows the package type of the list, not the device
                        if (isRebuy) {
                            // Package type 2 sends a rebuy to the 4G page and any other type sends
                            // it to the cloud page. For example, a 4G device rebuying from a
                            // type-1 list opens buycloud.html.
                            if (cloudServiceType == 2) {
                                is4G = true;
                            } else {
                                is4G = false;
                            }
                        }
                        if (is4G) {
                            intent.putExtra("EXTRA_ATC_WEB_TITLE", getString(R.string.my_4g));
                            url = "buy4gflow.html";

                        } else {
                            intent.putExtra("EXTRA_ATC_WEB_TITLE", getString(R.string.cloud_buy_title));
                            url = "buycloud.html";
                        }
                        intent.putExtra("EXTRA_ATC_WEB_URL", UtilHttp.getInstance().getH5FileUrl(url));
                        // Passed as 1 or 0 rather than a boolean.
                        intent.putExtra("EXTRA_DEVICE_IS_4G", is4G ? 1 : 0);
                        intent.putExtra("EXTRA_DEVICE_LIST", deviceList);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // If the web view has history, the device-filter label is shown again before the base
        // class handles the back press.
        if (binding != null && binding.webView.canGoBack()) {
            binding.rightText.setVisibility(View.VISIBLE);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.rightText) {
            // Asks the page to show its device filter.
            binding.webView.loadUrl("javascript:showDeviceFilter()");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() is used without a null check, so the activity must be started with extras.
        userId = getIntent().getExtras().getLong("EXTRA_USER_ID", 0);

        accessId = getIntent().getExtras().getLong("EXTRA_ACCESSID", 0);

        cloudServiceType = getIntent().getExtras().getInt("EXTRA_CLOUD_SERVICE_TYPE", 0);
        deviceList = (ArrayList) getIntent().getExtras().getSerializable("EXTRA_DEVICE_LIST");

        binding.rightText.setVisibility(View.VISIBLE);
        binding.rightText.setText(getString(R.string.equipment_choose));
        binding.rightText.setTextColor(getResources().getColor(R.color.colorTheme));
        setClickListeners(binding.rightText);

        // The page reaches the H5JspHandler methods through the name injectedAndroid.
        binding.webView.addJavascriptInterface(new H5JspHandler(), "injectedAndroid");

        binding.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The device filter is only offered on the order history page
                if (!url.contains("allorderlist.html") && url.contains("orderHistory.html")) {
                    binding.rightText.setVisibility(View.VISIBLE);
                } else {
                    binding.rightText.setVisibility(View.GONE);
                }

                // Every navigation is loaded in this same web view, and returning true stops the
                // default handling.
                view.loadUrl(url);
                return true;
            }
        });
        try {
            // With no devices, no request is made: the page gets an empty data string with the
            // language and package type, and it loads at once.
            if (deviceList == null || deviceList.size() == 0) {
                JSONObject data = new JSONObject();
                data.put("data", "");
                data.put("language", language);
                data.put("packageType", cloudServiceType);
                // emptyTitle holds the text the page reads back through loadCloudList or
                // orderData.
                emptyTitle = data.toString();
                binding.webView.loadUrl(url);
                return;
            }
            for (int i = 0; i < deviceList.size(); i++) {
                UserDevice item = (UserDevice) deviceList.get(i);
                Device device = item.device;
                if (i == 0) {
                    device.getId();
                } else {
                    device.getId();
                }
            }

            HttpObserver observer = new HttpObserver(this, true) {
                @Override
                public void onNext(HttpBody httpBody) {
                    super.onNext(httpBody);
                    int code = httpBody.code;
                    if (code == -401) {
                        return;
                    }
                    if (code == 0) {
                        try {
                            // The whole HttpBody is serialized with Gson and then reparsed, so the
                            // page receives every field of the reply.
                            JSONObject jsonObject = new JSONObject(UtilGson.toJson(httpBody));
                            // Parse nested JSON strings so the page gets plain objects and arrays
                            unwrapJson(jsonObject);

                            // The early return above guarantees at least one device, so "devices"
                            // is always added here.
                            JSONArray tempArray = new JSONArray();
                            for (UserDevice item : (ArrayList<UserDevice>) deviceList) {
                                JSONObject tempItem = new JSONObject();
                                Device device = item.device;
                                tempItem.put("devName", device.getDevName());
                                tempItem.put("did", device.getId());
                                tempItem.put("devType", device.getDevType());
                                tempArray.put(tempItem);
                            }
                            jsonObject.put("devices", tempArray);

                            jsonObject.put("language", language);
                            jsonObject.put("packageType", cloudServiceType);
                            // Stored before loadUrl so the text is ready when the loaded page asks
                            // for it.
                            emptyTitle = jsonObject.toString();

                            UtilLog.logDebug(WebPurchHistoryAct.class.getSimpleName(), " mainJson : " + emptyTitle);
                            binding.webView.loadUrl(url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (code == -429) {
                        UtilToast.show(getString(R.string.http_code_429));
                    } else {
                        UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), httpBody.code));
                    }
                }
            };

            disposables.add(observer);
            // The user id and package type are each encrypted as decimal strings before the
            // request.
            String userId = UtilAes.encrypt(String.valueOf(this.userId));
            String packageType = UtilAes.encrypt(String.valueOf(cloudServiceType));
            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().cloudOrders_t(userId, packageType), observer, 1);
        } catch (Exception e) {
            // Any failure while setting up is only logged, and the page is then not loaded.
            UtilLog.logError(WebPurchHistoryAct.class.getSimpleName(), e.toString());
        }
    }

    /**
     * Loads the orders for one device, using the cache first. On a cache miss it fetches
     * cloudOrdersThenDevices, wraps the reply data under "data", flattens escaped JSON, caches the
     * result and passes it to the page.
     */
    private void loadSingleDeviceOrders(final long deviceId) {

        String devListJson = orderCache.get(deviceId);
        // TextUtils.isEmpty treats both a cache miss (null) and an empty entry as a miss.
        if (!TextUtils.isEmpty(devListJson)) {
            // This is reached from a bridge call, so the web view call is posted to the UI thread.
            runOnUiThread(() -> loadOrderList(devListJson));

            return;
        }
        HttpObserver observer = new HttpObserver(this, true) {
            @Override
            public void onNext(HttpBody body) {
                super.onNext(body);
                int code = body.code;
                if (code == -401) {
                    return;
                }
                if (code == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject();

                        jsonObject.put("data", body.data);
                        String temp = jsonObject.toString();
                        // Same flattening as AllOrderObserver, but only for arrays. Quoted objects
                        // such as "{...}" keep their surrounding quotes here.
                        temp = temp.replace("\\\\\\\\\"", "\"");
                        temp = temp.replace("\\\\\\\"", "\"");
                        temp = temp.replace("\\\\\"", "\"");
                        temp = temp.replace("\\\"", "\"");
                        temp = temp.replace("\"[", "[");
                        temp = temp.replace("]\"", "]");
                        // Only successful replies are cached, so a failed request is retried on
                        // the next selection.
                        orderCache.put(deviceId, temp);
                        loadOrderList(temp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                } else {
                    UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), body.code));
                }
            }
        };

        disposables.add(observer);
        String userId = UtilAes.encrypt(String.valueOf(this.userId));
        String did = UtilAes.encrypt(String.valueOf(deviceId));
        String packageType = UtilAes.encrypt(String.valueOf(cloudServiceType));
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().cloudOrdersThenDevices(userId, did, packageType), observer, 1);
    }

    class H5JspHandler {

        private void showDeviceName(String devName) {
            binding.rightText.setText(devName);
        }

        private void resetDeviceName() {
            binding.rightText.setText(getString(R.string.equipment_choose));
        }

        @JavascriptInterface
        public void buyCloudStorage(String message) {

            try {
                JSONObject jsonObject = new JSONObject(message);
                long deviceId = jsonObject.getLong("deviceID");
                openPurchase(deviceId, false);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        @JavascriptInterface
        public void didSelectDevice(String message) {
            UtilLog.logDebug(WebPurchHistoryAct.class.getSimpleName(), "didSelectDevice : " + message);

            try {
                JSONObject jsonObject = new JSONObject(message);

                // If devName is present, the label shows that name; otherwise it goes back to the
                // default choose-device text.
                if (jsonObject.has("devName")) {
                    String devName = jsonObject.getString("devName");

                    // Posted because label changes must run on the UI thread and not on the bridge
                    // thread.
                    binding.rightText.post(() -> showDeviceName(devName));
                } else {

                    binding.rightText.post(() -> resetDeviceName());
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        @JavascriptInterface
        public String loadCloudList() {
            return emptyTitle;
        }

        @JavascriptInterface
        public String orderData() {
            return emptyTitle;

        }

        @JavascriptInterface
        public void rebuy(String message) {
            UtilLog.logDebug(WebPurchHistoryAct.class.getSimpleName(), "rebuy : " + message);
            try {
                JSONObject jsonObject = new JSONObject(message);
                // Rebuy reads the id from "did", while buyCloudStorage reads it from "deviceID".
                long deviceId = jsonObject.getLong("did");
                openPurchase(deviceId, true);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }

        @JavascriptInterface
        public String requestSingleDeviceOrderList(String message) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                long deviceId = jsonObject.getLong("did");
                loadSingleDeviceOrders(deviceId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return emptyTitle;
        }

        @JavascriptInterface
        public void submitServiceRequest(String message) {
            UtilLog.logDebug(WebPurchHistoryAct.class.getSimpleName(), "submitServiceRequest : " + message);
            try {
                JSONObject jsonObject = new JSONObject(message);
                String email = jsonObject.getString("email");
                String orderId = jsonObject.getString("orderId");
                // email, orderId and msg are all required; if any is missing, the JSONException is
                // rethrown and no request is sent.
                String msg = jsonObject.getString("msg");

                sendServiceRequest(orderId, email, msg);

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }


}
