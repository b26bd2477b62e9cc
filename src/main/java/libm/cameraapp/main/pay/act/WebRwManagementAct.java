/*
 * Shows the account's subscriptions in the inherited WebView and lets the page start a repurchase
 * for one device. onCreate restores the device, ids and device list, registers H5JspHandler as
 * injectedAndroid, and requests the subscription list. The page URL is loaded only after that
 * reply has been merged with the device list, language and debug flag into the JSON that
 * subscriptionData() returns. A rebuy call from the page carries a device id, and startRebuyDevice
 * matches it against deviceList to open WebPurchAct.
 */
package libm.cameraapp.main.pay.act;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.Locale;

import libm.cameraapp.main.R;
import libm.cameraapp.main.my.act.webview.WebPurchHistoryAct;

import libp.camera.com.ComWebAct;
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

public class WebRwManagementAct extends ComWebAct {

    /**
     * Restored from the saved state or the launch extras; unlike the flow screen no 4G flag is
     * kept, since it is worked out per device when rebuying.
     */
    private UserDevice userDevice;
    private long userId;
    private long accessId;
    private ArrayList deviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            // A saved state takes precedence over the intent; on first launch the intent must
            // carry extras.
            if (null != savedInstanceState) {
                userDevice = (UserDevice) savedInstanceState.getSerializable("EXTRA_USER_DEVICE");
                userId = savedInstanceState.getLong("EXTRA_USER_ID", 0);
                accessId = savedInstanceState.getLong("EXTRA_ACCESSID", 0);
                deviceList = (ArrayList) savedInstanceState.getSerializable("EXTRA_DEVICE_LIST");
            } else {
                userDevice = (UserDevice) getIntent().getExtras().getSerializable("EXTRA_USER_DEVICE");
                userId = getIntent().getExtras().getLong("EXTRA_USER_ID", 0);
                accessId = getIntent().getExtras().getLong("EXTRA_ACCESSID", 0);
                deviceList = (ArrayList) getIntent().getExtras().getSerializable("EXTRA_DEVICE_LIST");
            }
        }

        binding.webView.addJavascriptInterface(new H5JspHandler(), "injectedAndroid");

        // No page is loaded here; loadSubscriptionData loads it once the data has arrived.
        loadSubscriptionData(userId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("EXTRA_USER_DEVICE", userDevice);
        outState.putLong("EXTRA_USER_ID", userId);
        outState.putLong("EXTRA_ACCESSID", accessId);
        outState.putSerializable("EXTRA_DEVICE_LIST", deviceList);
    }

    // region H5 js 事件
    class H5JspHandler {

        @JavascriptInterface
        public String subscriptionData() {
            UtilLog.logDebug(WebRwManagementAct.class.getSimpleName(), " subscriptionData json :" + emptyTitle);
            return emptyTitle;
        }

        @JavascriptInterface
        public void rebuy(String param) {
            UtilLog.logDebug(WebRwManagementAct.class.getSimpleName(), "rebuy : " + param);
            // param must be a JSON object with a numeric did, for example {"did":12}; malformed
            // text or a missing did turns the JSONException into a RuntimeException.
            try {
                JSONObject jsonObject = new JSONObject(param);
                long did = jsonObject.getLong("did");
                runRebuyDevice(WebRwManagementAct.this, did);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }
    // endregion

    private void loadSubscriptionData(long userId) {
        HttpObserver hodLoadSubscriptionData = new HttpObserver(this, true) {
            @Override
            public void onNext(HttpBody hb) {
                super.onNext(hb);
                if (hb.code == -401) return;
                if (hb.code == 0) {

                    try {
                        // The whole response body, not only its data field, becomes the base
                        // object the page receives.
                        JSONObject valuesJsonObject = new JSONObject(UtilGson.toJson(hb));

                        JSONArray devicesJsonArray = new JSONArray();
                        // Each device becomes an object with devName, did and devType; deviceList
                        // must be non-null here and hold UserDevice elements.
                        for (UserDevice it : (ArrayList<UserDevice>) getDeviceList(WebRwManagementAct.this)) {
                            JSONObject deviceJson = new JSONObject();
                            deviceJson.put("devName", it.device.getDevName());
                            deviceJson.put("did", it.device.getId());
                            deviceJson.put("devType", it.device.getDevType());

                            devicesJsonArray.put(deviceJson);
                        }

                        valuesJsonObject.put("devices", devicesJsonArray);
                        valuesJsonObject.put("language", language);
                        // debug carries whether UtilHttp reports a custom environment.
                        valuesJsonObject.put("debug", UtilHttp.getInstance().isCustomEnv());

                        // undo the escaping of nested JSON values
                        emptyTitle = valuesJsonObject.toString()
                                .replace("\\\\\\\\\"", "\"")
                                .replace("\\\\\\\"", "\"")
                                .replace("\\\\\"", "\"")
                                .replace("\\\"", "\"")
                                .replace("\"[", "[")
                                .replace("]\"", "]")
                                .replace("\"{", "{")
                                .replace("}\"", "}");

                        // Braces are unquoted too, so an object stored as a string becomes a
                        // nested object: "x":"{\"a\":1}" ends up as "x":{"a":1}.
                        UtilLog.logDebug(WebRwManagementAct.class.getSimpleName(), " mainJson : " + emptyTitle);

                        // Loading here, after emptyTitle is set, ensures subscriptionData returns
                        // the finished JSON.
                        binding.webView.loadUrl(url);

                    } catch (JSONException e) {
                        UtilLog.logDebug(WebRwManagementAct.class.getSimpleName(), " json error : " + e.getMessage());
                    }

                } else if (hb.code == -4045) {
                    // -4045 and -429 each show their own message; -401 returned earlier with
                    // nothing shown.
                    UtilToast.show(getString(R.string.http_code_non_original_sim_card));
                } else if (hb.code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                } else {
                    // Any other code shows the generic message followed by the number, for example
                    // "<message> : 500"; Locale.ENGLISH keeps the digits ASCII.
                    UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), hb.code));
                }
            }
        };
        disposables.add(hodLoadSubscriptionData);
        // The user id is sent as its decimal string, AES-encrypted through UtilAes.
        String userIdEt = UtilAes.encrypt(String.valueOf(userId));
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getPayPalPaySubscriptionList(userIdEt), hodLoadSubscriptionData, 1);
    }

    private void startRebuyDevice(final long deviceIdLong) {
        try {

            // A null or empty list, or an id with no match, opens nothing; the first matching
            // device wins and the loop stops.
            ArrayList<UserDevice> userDevices = deviceList;

            if (userDevices != null && !userDevices.isEmpty()) {
                UtilLog.logDebug(WebPurchHistoryAct.class.getSimpleName(), "userDevices >0");

                for (UserDevice each : userDevices) {

                    if (each.device.getId() != deviceIdLong) continue;

                    Intent intent = new Intent(WebRwManagementAct.this, WebPurchAct.class);
                    intent.putExtra("EXTRA_USER_DEVICE", each);
                    intent.putExtra("EXTRA_DEVICE_ID", deviceIdLong);
                    intent.putExtra("EXTRA_USER_ID", userId);
                    intent.putExtra("EXTRA_ACCESSID", accessId);
                    // The device's own 4G flag picks the screen: 4G devices get buy4gflow.html
                    // with the 4G title, others get buycloud.html with the cloud title.
                    int is4G = each.device.is4G() ? 1 : 0;
                    intent.putExtra("EXTRA_ATC_WEB_TITLE", getString(is4G == 1 ? R.string.my_4g : R.string.cloud_buy_title));
                    intent.putExtra("EXTRA_ATC_WEB_URL", UtilHttp.getInstance().getH5FileUrl(is4G == 1 ? "buy4gflow.html" : "buycloud.html"));

                    intent.putExtra("EXTRA_DEVICE_IS_4G", is4G);
                    intent.putExtra("EXTRA_DEVICE_LIST", deviceList);


                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Static accessor used by the anonymous observer to read this instance's deviceList.
     */
    static ArrayList getDeviceList(WebRwManagementAct act) {
        return act.deviceList;
    }

    static void runRebuyDevice(WebRwManagementAct act, long did) {
        act.startRebuyDevice(did);
    }
}
