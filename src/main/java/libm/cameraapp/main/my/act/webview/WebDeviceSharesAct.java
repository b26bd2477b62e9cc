/*
 * An activity that hosts a web page for managing who a device is shared with, and connects that
 * page to the app's encrypted HTTP API. At startup it builds a JSON list of the devices this user
 * hosts and loads the page. The page then calls the `injectedAndroid` bridge to fetch a device's
 * share list, revoke a user's share, read or change a user's auth config, and decrypt images.
 * Replies go back through named JavaScript functions. A successful share-list fetch sets the
 * current `deviceId` and `devName`, and the unshare and auth-config calls made after it rely on
 * those fields.
 */
package libm.cameraapp.main.my.act.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ThreadUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import libm.cameraapp.main.R;

import libp.camera.com.ComWebAct;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilOkhttp;
import libp.camera.tool.UtilToast;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebDeviceSharesAct extends ComWebAct {

    /**
     * Account id taken from the launching intent. It is 0 when the extra is absent, and it is sent
     * as the requesting user in share-list and unshare calls.
     */
    private long userId;

    /**
     * Device whose share list was fetched last. It stays 0 until a share list arrives, and the
     * auth-config and unshare requests use it.
     */
    private long deviceId;
    /**
     * Name of the device in `deviceId`, set together with it, and sent in the unshare payload.
     */
    private String devName;
    /**
     * Same value as `deviceId`, but set a little earlier in the success path. It is copied into
     * the payload that is echoed back after an unshare.
     */
    private long shareListDeviceId;
    /**
     * Payload from the page's last unshare request, with `deviceId` added. It is kept so the
     * success callback can echo it back to the page.
     */
    private String unshareResult = "";
    /**
     * Raw cache keyed by device id, holding maps from user id to that user's auth-config JSON
     * string. Share-list results fill it, and confirmed updates overwrite it. Lookups use boxed
     * `Long` keys, so the `long` fields autobox to keys that match.
     */
    private HashMap authConfigMap = new HashMap<Long, HashMap<Long, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `super.onCreate` must run first, because `binding`, `language` and `url` used below come
        // from the base web activity.
        super.onCreate(savedInstanceState);
        // Reading `getExtras()` assumes the intent carries extras, since it is dereferenced
        // without a null check.
        userId = getIntent().getExtras().getLong("EXTRA_USER_ID", 0);
        List<UserDevice> deviceList = (List<UserDevice>) getIntent().getExtras().getSerializable("EXTRA_DEVICE_LIST");
        // The bridge is registered before `loadUrl`, so the page can call `injectedAndroid` as
        // soon as it loads.
        binding.webView.addJavascriptInterface(new H5JspHandler(), "injectedAndroid");
        try {
            // With no device list, the page still gets a valid object, but its `data` is an empty
            // string instead of an array.
            if ((deviceList == null || deviceList.size() == 0)) {
                JSONObject hostDevListObj = new JSONObject();
                hostDevListObj.put("data", "");
                hostDevListObj.put("language", language);
                emptyTitle = hostDevListObj.toString();
                binding.webView.loadUrl(url);
            } else {
                JSONArray hostDevList = new JSONArray();
                // Only devices this user hosts are offered. Shared-in devices are skipped, so the
                // array can be empty even when the list is not.
                for (UserDevice item : deviceList) {
                    if (item.isHost()) {
                        JSONObject deviceItem = new JSONObject();
                        deviceItem.put("deviceID", item.device.getId());
                        deviceItem.put("deviceName", item.device.getDevName());
                        deviceItem.put("devType", item.device.getDevType());
                        hostDevList.put(deviceItem);
                    }
                }
                JSONObject hostDevListObj = new JSONObject();
                hostDevListObj.put("data", hostDevList);
                hostDevListObj.put("language", language);
                // The JSON is kept in `emptyTitle`, and `getDeviceList` hands it to the page on
                // request. It is not pushed to the page.
                emptyTitle = hostDevListObj.toString();
                binding.webView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class H5JspHandler {
        /**
         * Bridge entry point that takes `{"did", "devName"}` and starts the share-list request.
         * Missing keys throw, and the error is only printed.
         */
        @JavascriptInterface
        public void requestShareList(String jsonStr) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                long deviceId = jsonObj.getLong("did");
                String devName = jsonObj.getString("devName");
                fetchShareList(deviceId, devName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String getDeviceList() {
            return emptyTitle;
        }

        @JavascriptInterface
        public void unshareAction(String jsonStr) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                jsonObj.put("deviceId", shareListDeviceId);
                JSONObject userObj = jsonObj.getJSONObject("user");
                String phone = userObj.getString("phone");
                String email = userObj.getString("email");
                String account = TextUtils.isEmpty(phone) ? email : phone;
                UtilLog.logDebug(WebDeviceSharesAct.class.getSimpleName(), "unshareAction JavascriptInterface : " + jsonStr);
                // This must be stored before the request starts, because the success callback
                // reads this field and not a local value.
                unshareResult = jsonObj.toString();
                unshareDevice(account);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void loadAuthConfig(String data) {
            ThreadUtils.runOnUiThread(() -> {
            try {
                JSONObject jsonObj = new JSONObject(data);
                Long id = jsonObj.getLong("uid");
                HashMap<Long, String> itemMap = (HashMap<Long, String>) authConfigMap.get(deviceId);
                if (itemMap != null) {
                    String authConfig = itemMap.get(id);
                    // The cached string is parsed back into an object, so the page receives nested
                    // JSON. A null value on Android's `JSONObject` removes the key.
                    jsonObj.put("authConfig", authConfig == null ? null : new JSONObject(authConfig));
                    String returnData = jsonObj.toString();
                    UtilLog.logDebug(WebDeviceSharesAct.class.getSimpleName(), "loadAuthConfig returnData : " + returnData);
                    notifyAuthConfigLoaded(returnData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            });
        }

        private void notifyAuthConfigLoaded(String returnData) {
            // `JSONObject.quote` turns the payload into a JS string literal, so the page function
            // receives text that it must parse itself.
            binding.webView.evaluateJavascript(String.format("onLoadedAuthConfig(%s)", JSONObject.quote(returnData)), null);
        }

        @JavascriptInterface
        public void confirmAuthConfigAction(String data) {
            try {
                UtilLog.logDebug(WebDeviceSharesAct.class.getSimpleName(), "confirmAuthConfigAction data : " + data);
                JSONObject jsonObj = new JSONObject(data);
                Long uid = jsonObj.getLong("uid");
                String authConfig = jsonObj.getString("authConfig");
                WebDeviceSharesAct.this.updateAuthConfig(uid, deviceId,  authConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void decryptImage(String data) {
            UtilLog.logDebug(WebDeviceSharesAct.class.getSimpleName(), "decryptImage data : " + data);
            try {
                JSONObject jsonObj = new JSONObject(data);
                String imageUrl = jsonObj.getString("imageUrl");
                String imageId = jsonObj.getString("imageId");

                UtilOkhttp.getInstance().get(imageUrl).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        UtilLog.logError(WebDeviceSharesAct.class.getSimpleName(), imageUrl + " loadData onFailure : " + e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            // `contentLength()` is -1 when the length is unknown, so bodies
                            // without a length header still pass this check. Only a declared
                            // length of 0 is skipped.
                            if (body != null && body.contentLength() != 0) {
                                try {
                                    byte[] imageBytes = UtilAes.decrypt(body.bytes());
                                    // `NO_WRAP` keeps the Base64 on one line, so it can be
                                    // embedded as a single JSON string value.
                                    String encryptedImage = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                                    JSONObject imageObj = new JSONObject();
                                    imageObj.put("imageUrl", imageUrl);
                                    imageObj.put("imageId", imageId);
                                    imageObj.put("imageBase64Str", encryptedImage);
                                    String userImageDecrypte = imageObj.toString();
                                    UtilLog.logDebug(WebDeviceSharesAct.class.getSimpleName(), "userImageDecrypted object : " + userImageDecrypte);
                                    // The OkHttp callback thread cannot touch the WebView, so the
                                    // reply is posted to the UI thread.
                                    ThreadUtils.runOnUiThread(() -> notifyImageDecrypted(userImageDecrypte));
                                } catch (Exception e) {
                                    UtilLog.logError(WebDeviceSharesAct.class.getSimpleName(), imageUrl + " loadData onResponse : " + e);
                                }
                            }
                        }
                        // Closing here releases the connection whether or not the body was read.
                        // Reading `bytes()` already closes a consumed body.
                        response.close();
                    }

                    private void notifyImageDecrypted(String userImageDecrypte) {
                        binding.webView.evaluateJavascript(String.format("userImageDecrypted(%s)", JSONObject.quote(userImageDecrypte)), null);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateAuthConfig(Long uid, Long deviceId, String authConfig) {
        // Every id and the config are AES-encrypted before sending. The request is retried once. A
        // -401 code returns after `super.onNext`, which handles it, so no toast follows.
        HttpObserver<HttpBody> httpObserver = new HttpObserver<HttpBody>(WebDeviceSharesAct.this,true) {
            @Override
            public void onNext(HttpBody resp) {
                super.onNext(resp);
                if(resp.code == -401) return;
                if(resp.code == 0){
                    // The cache is updated only after the server accepts the change. A later
                    // `loadAuthConfig` for this user then returns the new config without
                    // refetching.
                    HashMap<Long, String> itemMap = (HashMap<Long, String>)authConfigMap.get(deviceId);
                    if(itemMap == null){
                        itemMap = new HashMap<>();
                        authConfigMap.put(deviceId, itemMap);
                    }
                    itemMap.put(uid, authConfig);
                    UtilToast.show(getString(R.string.setting_success));
                    // Tells the page the save succeeded. Errors show a toast instead: -429 gets
                    // its own message, and any other code is shown with its number.
                    binding.webView.loadUrl("javascript:onUpdateAuthConfig()");
                }else{
                    if (resp.code == -429) {
                        UtilToast.show(getString(R.string.http_code_429));
                    } else {
                        UtilToast.show(String.format(Locale.ENGLISH,"%s : %d", getString(R.string.http_code_other_1), resp.code));
                    }
                }
            }
        };
        disposables.add(httpObserver);
        String userIdStr = UtilAes.encrypt(String.valueOf(uid));
        String deviceIdStr = UtilAes.encrypt(String.valueOf(deviceId));
        String authConfigStr = UtilAes.encrypt(authConfig);
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().updateAuthConfig(userIdStr, deviceIdStr, authConfigStr), httpObserver, 1);
    }


    /**
     * Fetches the users a device is shared with, using the encrypted device and user ids. On
     * success it caches each user's auth config and makes this device current.
     */
    private void fetchShareList(long deviceId, String devName) {
        HttpObserver<HttpBody> httpObserver = new HttpObserver<HttpBody>(WebDeviceSharesAct.this,true) {
            @Override
            public void onNext(HttpBody resp) {
                super.onNext(resp);
                if(resp.code == -401) return;
                if(resp.code == 0){
                    try {
                        // Unwrap nested JSON that the server returns as escaped strings
                        String shareListData = UtilGson.toJson(resp)
                            .replace("\\\\\\\\\"","\"")
                            .replace("\\\\\\\"","\"")
                            .replace("\\\\\"","\"")
                            .replace("\\\"","\"")
                            .replace("\"[","[")
                            .replace("]\"","]")
                            .replace("\"{","{")
                            .replace("}\"","}");
                        // For example, `"data":"[{\"a\":1}]"` becomes `"data":[{"a":1}]`. Longer
                        // backslash runs are replaced first, so a shorter pattern never leaves
                        // stray backslashes behind.
                        JSONObject jsonObj = new JSONObject(shareListData);
                        jsonObj.put("language",language);
                        // The extra keys added here, together with the device id, let the page
                        // render the list without a second request.
                        jsonObj.put("isSharedConfigAvailable","1");
                        jsonObj.put("deviceId",deviceId);
                        shareListDeviceId = deviceId;
                        UtilLog.logDebug(WebDeviceSharesAct.class.getSimpleName(), "shareList success:" + jsonObj);
                        HashMap<Long, String> itemMap = (HashMap<Long, String>)authConfigMap.get(deviceId);
                        if (itemMap == null) {
                            itemMap = new HashMap<>();
                            authConfigMap.put(deviceId, itemMap);
                        }
                        // Each element must have `user.id` and `authConfig`, or the whole response
                        // is dropped with a printed error. Repeated user ids keep the last config.
                        JSONArray dataArr = jsonObj.getJSONArray("data");
                        if (dataArr.length() > 0) {
                            for (int i = 0; i < dataArr.length(); i++) {
                                JSONObject dataObj = dataArr.getJSONObject(i);
                                JSONObject userObj = dataObj.getJSONObject("user");
                                Long uid = userObj.getLong("id");
                                String authConfig = dataObj.getString("authConfig");
                                UtilLog.logDebug(WebDeviceSharesAct.class.getSimpleName(), "shareList authConfig : " + authConfig);
                                itemMap.put(uid, authConfig);
                            }
                        }
                        String devshareData = jsonObj.toString();
                        // The current device switches only here, on success. A failed fetch leaves
                        // unshare and auth-config calls aimed at the previous device, or at 0.
                        WebDeviceSharesAct.this.deviceId = deviceId;
                        WebDeviceSharesAct.this.devName = devName;
                        UtilLog.logDebug(WebDeviceSharesAct.class.getSimpleName(), "shareList devshareData 222 : " + devshareData);
                        binding.webView.evaluateJavascript(String.format("shareList(%s)", JSONObject.quote(devshareData)), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    if (resp.code == -429) {
                        UtilToast.show(getString(R.string.http_code_429));
                    } else {
                        UtilToast.show(String.format(Locale.ENGLISH,"%s : %d", getString(R.string.http_code_other_1), resp.code));
                    }
                }
            }
        };
        disposables.add(httpObserver);
        String deviceIdStr = UtilAes.encrypt(String.valueOf(deviceId));
        String userIdStr = UtilAes.encrypt(String.valueOf(userId));
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getDeviceShares(deviceIdStr, userIdStr), httpObserver, 1);
    }

    private void unshareDevice(String phoneNum) {
        // On success the page's own unshare payload is returned to it, so the page can remove that
        // entry locally.
        HttpObserver<HttpBody> httpObserver = new HttpObserver<HttpBody>(WebDeviceSharesAct.this,true) {
            @Override
            public void onNext(HttpBody resp) {
                super.onNext(resp);
                if(resp.code == -401) return;
                if(resp.code == 0){
                    UtilLog.logDebug(WebDeviceSharesAct.class.getSimpleName(), "unShareDevice success:" + unshareResult);
                    binding.webView.evaluateJavascript(String.format("unShareAction(%s)", JSONObject.quote(unshareResult)), null);
                }else{
                    if (resp.code == -429) {
                        UtilToast.show(getString(R.string.http_code_429));
                    } else {
                        UtilToast.show(String.format(Locale.ENGLISH,"%s : %d", getString(R.string.http_code_other_1), resp.code));
                    }
                }
            }
        };
        disposables.add(httpObserver);
        // The payload is a JSON map encrypted as a whole. This differs from the per-field
        // encryption the other two requests use.
        Map<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(userId));
        map.put("account", phoneNum);
        map.put("did", String.valueOf(deviceId));
        map.put("devName", devName);
        String json = UtilGson.toJson(map);
        String encryptData = UtilAes.encrypt(json);
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().updateDeviceUS(UtilHttp.getInstance().buildDataMap(encryptData)), httpObserver, 1);
    }
}
