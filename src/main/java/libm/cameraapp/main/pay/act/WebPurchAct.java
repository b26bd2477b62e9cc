/*
 * Hosts a web page that sells cloud or SIM data packages for one device and connects it to native
 * payment. onCreate first fetches package data (through the SIM ICCID for 4G devices, otherwise
 * the cloud product list). It stores that data as JSON in the inherited emptyTitle and only then
 * loads the page, which reads it back through the injectedAndroid bridge. When the page first
 * finishes loading, more data is pushed into it through javascript: URLs. A payment request from
 * the page records price and packageNumber, asks the server for an order or token, and hands it to
 * the WeChat, Alipay or PayPal SDK. A result activity is then opened with the shared fields as
 * extras.
 */
package libm.cameraapp.main.pay.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ThreadUtils;
import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.PayPalCheckoutRequest;
import com.braintreepayments.api.PayPalClient;
import com.braintreepayments.api.PayPalListener;
import com.braintreepayments.api.UserCanceledException;
import com.gardavo.cecamera.wxapi.WXPayUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import libm.cameraapp.main.R;

import libp.camera.com.ComWebAct;
import libp.camera.com.databinding.ComActWebBinding;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.player.NIot;
import libp.camera.player.data.PropertyData;
import libp.camera.player.listener.OnResult1Listener;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilThreadPool;
import libp.camera.tool.UtilToast;
import libp.camera.ui.DialogLoading;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on binding, url, language, emptyTitle and disposables, which are not declared here; every
 * HTTP observer and the Alipay subscription created below is added to disposables.
 */
public class WebPurchAct extends ComWebAct {

    /**
     * Device being paid for; its nested device supplies the name, type, id, tid and ICCID used by
     * the page and by the order requests. Restored from saved state or from intent extras in
     * onCreate.
     */
    private UserDevice userDevice;
    private long userId;
    private long accessId;
    /**
     * The value 1 selects the SIM data package flow (ICCID-based calls and loadDeviceICCID); any
     * other value selects the cloud product flow.
     */
    private int deviceIs4G;
    /**
     * Only carried through: read in onCreate, saved in onSaveInstanceState and forwarded unchanged
     * to every result activity.
     */
    private ArrayList deviceList;
    /**
     * Set from the chosen package in toPayment. It is reset to empty first, so a package without
     * the key does not reuse the previous value. Sent with every order request and to
     * PayWaiResAct.
     */
    private String packageNumber = "";
    /**
     * Package price with its first character dropped in toPayment; only the PayPal flow uses it,
     * as the USD amount.
     */
    private String price = "";
    /**
     * Raw JSON string the page passed to toPayment, forwarded to the result screens.
     */
    private String resultData;
    /**
     * Filled by the PayPal success callback and passed on to PayWaiResAct.
     */
    private String nonce = "";
    /**
     * Seconds since the epoch, set when a WeChat or Alipay order is built and sent to PayNeiResAct
     * as EXTRA_TIME; the PayPal path never updates it.
     */
    private long timestamp;
    /**
     * Created lazily by showLoading and only used around the PayPal flow.
     */
    private DialogLoading loadingDialog;
    // Blocks repeated payment requests from the page for a short time
    private boolean paymentEnabled = true;
    /**
     * Built on the first startPayPal call with that call's client token, then reused together with
     * its listener.
     */
    private PayPalClient payPalClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Saved state takes priority over the intent, so a recreated activity uses the values
        // written in onSaveInstanceState; the keys match on both sides. On a fresh start the
        // intent must carry extras, otherwise getExtras() returns null.
        if (savedInstanceState != null) {
            userDevice = (UserDevice) savedInstanceState.getSerializable("EXTRA_USER_DEVICE");
            userId = savedInstanceState.getLong("EXTRA_USER_ID", 0);
            accessId = savedInstanceState.getLong("EXTRA_ACCESSID", 0);
            deviceIs4G = savedInstanceState.getInt("EXTRA_DEVICE_IS_4G", 0);
            deviceList = (ArrayList) savedInstanceState.getSerializable("EXTRA_DEVICE_LIST");
        } else {
            userDevice = (UserDevice) getIntent().getExtras().getSerializable("EXTRA_USER_DEVICE");
            userId = getIntent().getExtras().getLong("EXTRA_USER_ID", 0);
            accessId = getIntent().getExtras().getLong("EXTRA_ACCESSID", 0);
            deviceIs4G = getIntent().getExtras().getInt("EXTRA_DEVICE_IS_4G", 0);
            deviceList = (ArrayList) getIntent().getExtras().getSerializable("EXTRA_DEVICE_LIST");
        }

        // Registered before any loadUrl call, so the page can reach injectedAndroid from its first
        // script run.
        binding.webView.addJavascriptInterface(new H5JspHandler(), "injectedAndroid");


        //获取云套餐
        if (deviceIs4G == 1) {
            // 4G flow: the reply to getPackageManage decides whether the page is loaded at all and
            // with which data.
            HttpObserver httpObserver1 = new HttpObserver(this, true) {

                @Override
                public void onNext(HttpBody httpBody) {

                    super.onNext(httpBody);
                    // After the base observer's own handling, a -401 code stops here with no toast
                    // and no page load.
                    if (httpBody.code == -401) {
                        return;
                    }
                    if (httpBody.code == 0) {
                        if (!TextUtils.isEmpty((String) httpBody.data)) {
                            try {

                                // Strips layers of escaping. Quotes preceded by four, three, two
                                // and then one backslash each become a plain quote, longest run
                                // first so a shorter pattern never splits a longer run, and quoted
                                // arrays lose their quotes. For example, the quoted payload
                                // "{\"list\":\"[1]\"}" becomes "{"list":[1]}", and the next line
                                // cuts the outer quotes to leave {"list":[1]}.
                                httpBody.data = ((String) httpBody.data).replace("\\\\\\\\\"", "\"").replace("\\\\\\\"", "\"").replace("\\\\\"", "\"").replace("\\\"", "\"").replace("\"[", "[").replace("]\"", "]");

                                httpBody.data = ((String) httpBody.data).substring(1, ((String) httpBody.data).length() - 1);

                                // The unwrapped payload carries its own code field. Only 0 loads
                                // the page; any other value is shown with its number in a toast. A
                                // parse failure is only printed, and the page stays unloaded.
                                int i = new JSONObject((String) httpBody.data).getInt("code");
                                if (i == 0) {

                                    // The page input is stored in emptyTitle before loadUrl,
                                    // because getCloudPackages returns that field when the page
                                    // asks for it. The data entry stays a string rather than a
                                    // nested object.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("devName", userDevice.device.getDevName());
                                    jsonObject.put("language", language);
                                    jsonObject.put("region", "CN");
                                    jsonObject.put("free", 0);
                                    jsonObject.put("data", httpBody.data);
                                    jsonObject.put("debug", UtilHttp.getInstance().isCustomEnv());
                                    jsonObject.put("devType", userDevice.device.getDevType());
                                    emptyTitle = jsonObject.toString();

                                    binding.webView.loadUrl(url);

                                } else {
                                    UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_2), i));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        } else {
                            UtilToast.show(getString(R.string.http_code_other_2));
                        }

                    } else if (httpBody.code == -4045 ||
                            httpBody.code == -4049 ||
                            httpBody.code == -4050 ||
                            httpBody.code == -4051 ||
                            httpBody.code == -4052) {

                        // Still show the page, passing the error code to it
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("devName", userDevice.device.getDevName());
                            jsonObject.put("language", language);
                            jsonObject.put("region", "CN");
                            jsonObject.put("free", 0);
                            jsonObject.put("debug", UtilHttp.getInstance().isCustomEnv());
                            jsonObject.put("devType", userDevice.device.getDevType());
                            JSONObject jsonObject1;
                            if (!TextUtils.isEmpty((String) httpBody.data)) {
                                // Here the outer quotes are cut first and only the backslash runs
                                // are unescaped, so arrays keep their quotes. Empty data yields an
                                // empty object, so the page always receives at least the server
                                // code, for example {"code":-4049}.
                                httpBody.data = ((String) httpBody.data).substring(1, ((String) httpBody.data).length() - 1).replace("\\\\\\\\\"", "\"").replace("\\\\\\\"", "\"").replace("\\\\\"", "\"").replace("\\\"", "\"");
                                jsonObject1 = new JSONObject((String) httpBody.data);
                            } else {
                                jsonObject1 = new JSONObject();
                            }
                            jsonObject1.put("code", httpBody.code);
                            jsonObject.put("data", jsonObject1.toString());
                            emptyTitle = jsonObject.toString();

                            binding.webView.loadUrl(url);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (httpBody.code == -429) {
                        // -429 has its own message. Every other code gets the generic one, and in
                        // both cases the page is never loaded.
                        UtilToast.show(getString(R.string.http_code_429));
                    } else {
                        UtilToast.show(getString(R.string.http_code_other_2));
                    }
                }
            };
            disposables.add(httpObserver1);
            if (TextUtils.isEmpty(userDevice.device.getIccid())) {
                // No ICCID known yet: read it from the device, falling back to the cached one
                NIot.getProperty(userDevice.device.getTid(), "netInfo4G", new OnResult1Listener<PropertyData>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(PropertyData property) {
                        // Starts from the ICCID cached per tid. A non-empty value from the device
                        // replaces it and refreshes the cache, so a later open can still proceed
                        // when the device reports none.
                        String iccid = UtilSharedPre.getString(userDevice.device.getTid() + "_SHARE_PRE_ICCID", "");
                        if (!TextUtils.isEmpty(property.getIccid())) {
                            iccid = property.getIccid();
                            UtilSharedPre.putString(userDevice.device.getTid() + "_SHARE_PRE_ICCID", iccid);
                        }
                        userDevice.device.setIccid(iccid);
                        if (!TextUtils.isEmpty(userDevice.device.getIccid())) {
                            // Packages are requested only once an ICCID is known; the ICCID is
                            // encrypted with UtilAes before it is sent.
                            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getPackageManage(UtilAes.encrypt(userDevice.device.getIccid())), httpObserver1, 1);
                        } else {
                            // Without any ICCID no request is made, so the observer's loading
                            // dialog is closed here and the page stays unloaded.
                            httpObserver1.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        UtilLog.logError(WebPurchAct.class.getSimpleName(), "readProperty i : " + i + " , s : " + s);
                        // A failed device query also closes the dialog and leaves the page
                        // unloaded, with a generic toast.
                        httpObserver1.dismissLoadingDialog();
                        UtilToast.show(getString(R.string.http_code_other_2));
                    }
                }, userDevice.device.getTVersion());
            } else {
                // The ICCID is already stored on the device object, so the device query is
                // skipped.
                UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getPackageManage(UtilAes.encrypt(userDevice.device.getIccid())), httpObserver1, 1);
            }

        } else {
            // Cloud flow: on code 0 with non-empty data, the product list is passed as-is,
            // together with the device's free-cloud and ad flags. Empty data loads nothing and
            // shows no toast.
            HttpObserver httpObserver = new HttpObserver(this, true) {
                @Override
                public void onNext(HttpBody httpBody) {

                    super.onNext(httpBody);
                    if (httpBody.code == -401) {
                        return;
                    }
                    if (httpBody.code == 0) {
                        if (!TextUtils.isEmpty((String) httpBody.data)) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("devName", userDevice.device.getDevName());
                                jsonObject.put("data", httpBody.data);
                                jsonObject.put("language", language);
                                jsonObject.put("region", "CN");
                                jsonObject.put("free", userDevice.device.freeCloud);
                                jsonObject.put("freeContent", userDevice.device.freeContent);
                                jsonObject.put("hasSalePackage", userDevice.device.isShowAds);
                                jsonObject.put("debug", UtilHttp.getInstance().isCustomEnv());
                                jsonObject.put("devType", userDevice.device.getDevType());
                                emptyTitle = jsonObject.toString();

                                binding.webView.loadUrl(url);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (httpBody.code == -429) {
                        UtilToast.show(getString(R.string.http_code_429));
                    } else {
                        UtilToast.show(getString(R.string.http_code_other_2));
                    }
                }
            };
            disposables.add(httpObserver);
            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getCloudProductList(UtilAes.encrypt("0")), httpObserver, 1);
        }


        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Ignores progress callbacks that arrive after binding has been cleared.
                if (binding == null) {
                    return;
                }

                // Below 100 the bar is shown and updated, so it becomes visible again whenever a
                // new load starts.
                if (newProgress != 100) {
                    if (binding.progressBar.getVisibility() == View.GONE) {
                        binding.progressBar.setVisibility(View.VISIBLE);
                    }
                    binding.progressBar.setProgress(newProgress);
                } else {
                    // Page finished loading for the first time: push the extra data into it
                    if (binding.progressBar.getVisibility() == View.VISIBLE) {
                        // 4G flow: the ICCID is pushed first, then fetchRenewList runs, which
                        // chains into fetchFlowCharts and fetchPackageUsage. The cloud flow only
                        // needs fetchCloudInfo.
                        if (deviceIs4G == 1) {
                            binding.webView.loadUrl(String.format("javascript:loadDeviceICCID(%s)", toJsString(userDevice.device.getIccid())));
                            fetchRenewList();
                        } else {
                            fetchCloudInfo();

                        }
                    }
                    // Hiding the bar after reaching 100 makes the visibility check above fail on
                    // repeated 100 callbacks, so the data is pushed once per load that showed the
                    // bar.
                    binding.progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the PayPal loading dialog before the activity is destroyed.
        dismissLoading();
        super.onDestroy();
    }

    // Renders a value as a JavaScript string literal for the page's functions
    private static String toJsString(String value) {
        // JSONObject.quote adds the surrounding quotes and escapes. U+2028 and U+2029 are also
        // escaped, because JavaScript before ES2019 treats them as line breaks inside string
        // literals. A null value becomes the text null, so a missing ICCID reaches loadDeviceICCID
        // as "null".
        return JSONObject.quote(String.valueOf(value))
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a payment SDK or a result screen re-enables payment at once, without
        // waiting for the delayed reset.
        paymentEnabled = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that onCreate reads back.
        super.onSaveInstanceState(outState);

        outState.putSerializable("EXTRA_USER_DEVICE", userDevice);
        outState.putLong("EXTRA_USER_ID", userId);
        outState.putLong("EXTRA_ACCESSID", accessId);
        outState.putInt("EXTRA_DEVICE_IS_4G", deviceIs4G);
        outState.putSerializable("EXTRA_DEVICE_LIST", deviceList);
    }

    // Bridge called from the page's JavaScript
    class H5JspHandler {

        /**
         * Posted to the UI thread by toPayment one second after each accepted request.
         */
        private void enablePayment() {
            paymentEnabled = true;
        }

        /**
         * Called by the page to fetch the JSON built in onCreate, which is assigned just before
         * the page is loaded.
         */
        @JavascriptInterface
        public String getCloudPackages() {

            UtilLog.logDebug(WebPurchAct.class.getSimpleName(), " getCloudPackages json :" + emptyTitle);
            return emptyTitle;
        }

        @JavascriptInterface
        public void getFree() {
            // Opens PayFreeResAct directly, with no server call.
            openFreeResult();
        }

        @JavascriptInterface
        public void toPayment(final String data) {

            // WebView calls bridge methods off the UI thread. The flag drops repeated requests
            // until it is set again, either after 1000 ms or in onResume, whichever comes first.
            if (!paymentEnabled) {
                return;
            }
            paymentEnabled = false;
            ThreadUtils.runOnUiThreadDelayed(this::enablePayment, 1000);

            try {
                UtilLog.logDebug(WebPurchAct.class.getSimpleName(), " toPayment : " + data);
                // Expects an object with payWay and a package object holding newPrice, plus
                // optional id and packageNumber. For example,
                // {"payWay":"paypal","package":{"id":7,"newPrice":"$4.99"}} gives id 7, price 4.99
                // and an empty packageNumber.
                JSONObject jsonObject = new JSONObject(data);
                JSONObject jsonObject1 = jsonObject.getJSONObject("package");

                price = jsonObject1.getString("newPrice").substring(1);
                long id = 0;

                if (jsonObject1.has("id")) {
                    id = jsonObject1.getLong("id");
                }
                packageNumber = "";
                if (jsonObject1.has("packageNumber")) {

                    packageNumber = jsonObject1.getString("packageNumber");
                }

                // Matching is case-insensitive. An unknown payWay starts nothing, and any parse
                // error is only printed, leaving paymentEnabled to the timer.
                String payWay = jsonObject.getString("payWay");
                resultData = data;
                if (payWay.equalsIgnoreCase("alipay")) {
                    requestAliOrder(id);
                } else if (payWay.equalsIgnoreCase("wxPay")) {
                    requestWxOrder(id);
                } else if (payWay.equalsIgnoreCase("paypal")) {
                    requestPayPalToken(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //wxpay
    private void requestWxOrder(long productId) {

        // On code 0 the data is parsed into a string map and passed to launchWxPay; an empty or
        // unparsable map shows the generic error.
        HttpObserver httpObserver = new HttpObserver(this, true) {
            @Override
            public void onNext(HttpBody httpBody) {

                super.onNext(httpBody);

                if (httpBody.code == -401) {
                    return;
                }
                if (httpBody.code == 0) {
                    Map<String, String> wxPayData = UtilGson.toMap((String) httpBody.data);
                    if (wxPayData != null && wxPayData.size() > 0) {
                        launchWxPay(wxPayData);
                    } else {
                        UtilToast.show(getString(R.string.http_code_other_1));
                    }
                } else if (httpBody.code == -4045) {

                    UtilToast.show(getString(R.string.http_code_non_original_sim_card));
                } else if (httpBody.code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                } else {
                    UtilToast.show(getString(R.string.http_code_other_1));
                }
            }
        };
        disposables.add(httpObserver);
        // Order body: user, access, device and tid ids, the ICCID (only for 4G, empty string when
        // missing), packageNumber and a timestamp in seconds. The JSON is encrypted with UtilAes
        // and wrapped by buildDataMap.
        Map<String, String> map = new HashMap<>();
        map.put("csid", String.valueOf(productId));
        map.put("uid", String.valueOf(userId));
        map.put("accessId", String.valueOf(accessId));
        map.put("did", String.valueOf(userDevice.device.getId()));
        map.put("tid", userDevice.device.getTid());
        if (deviceIs4G == 1) {
            map.put("iccid", userDevice.device.getIccid() != null ? userDevice.device.getIccid() : "");
        } else {
            map.put("iccid", "");
        }
        map.put("packageNumber", packageNumber);
        // Seconds since the epoch
        timestamp = System.currentTimeMillis() / 1000;
        map.put("time", String.valueOf(timestamp));
        UtilLog.logDebug(WebPurchAct.class.getSimpleName(), " wxOrder : " + UtilGson.toJson(map));
        String s = UtilAes.encrypt(UtilGson.toJson(map));

        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().wxPayOrder(UtilHttp.getInstance().buildDataMap(s)), httpObserver, 1);
    }

    //wxpay
    private void launchWxPay(Map<String, String> wxPayData) {

        // Copies the server's lowercase keys into the WeChat request fields; a missing key leaves
        // its field null.
        PayReq request = new PayReq();
        request.appId = wxPayData.get("appid");
        request.partnerId = wxPayData.get("partnerid");
        request.prepayId = wxPayData.get("prepayid");
        request.packageValue = wxPayData.get("package");
        request.nonceStr = wxPayData.get("noncestr");
        request.timeStamp = wxPayData.get("timestamp");
        request.sign = wxPayData.get("sign");

        WXPayUtil.getInstance().pay(request, new WXPayUtil.WXPayResCallBack() {
            @Override
            public void onSuccess() {
                openNeiResult(true);
            }

            @Override
            public void onError(int errCode) {
                UtilLog.logError(WebPurchAct.class.getSimpleName(), "wxpay onError : " + errCode);
                // errCode 0 and 1 show their own messages and stay on the page, while any other
                // code opens the failure screen. Success opens PayNeiResAct with true, and a
                // cancel is only logged.
                switch (errCode) {
                    case 0:
                        UtilToast.show(getString(R.string.pay_wx_err_1));
                        break;
                    case 1:
                        UtilToast.show(getString(R.string.pay_wx_err_2));
                        break;

                    default:
                        openNeiResult(false);
                        break;
                }
            }

            @Override
            public void onCancel() {
                UtilLog.logDebug(WebPurchAct.class.getSimpleName(), "wxpay onCancel");
            }
        });
    }

    //alipay
    private void requestAliOrder(long productId) {
        // Same status handling as the WeChat order. On success the order string is data with its
        // first and last character cut, so a quoted "abc" becomes abc, and it is passed to
        // startAlipay.
        HttpObserver httpObserver = new HttpObserver(this, true) {
            @Override
            public void onNext(HttpBody httpBody) {

                super.onNext(httpBody);

                if (httpBody.code == -401) {
                    return;
                }
                if (httpBody.code == 0) {
                    UtilLog.logError(WebPurchAct.class.getSimpleName(), String.format(" 1111 alipayOrder ： %s", httpBody.data));
                    String info = ((String) httpBody.data).substring(1, ((String) httpBody.data).length() - 1);
                    startAlipay(info);

                } else if (httpBody.code == -4045) {
                    UtilToast.show(getString(R.string.http_code_non_original_sim_card));
                } else if (httpBody.code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                } else {
                    UtilToast.show(getString(R.string.http_code_other_1));
                }
            }
        };
        disposables.add(httpObserver);
        Map<String, String> map = new HashMap<>();
        map.put("csid", String.valueOf(productId));
        map.put("uid", String.valueOf(userId));
        map.put("accessId", String.valueOf(accessId));
        map.put("did", String.valueOf(userDevice.device.getId()));
        // Here tid goes through String.valueOf, so a null tid is sent as the text null; the WeChat
        // order puts the value directly.
        map.put("tid", String.valueOf(userDevice.device.getTid()));

        if (deviceIs4G == 1) {
            map.put("iccid", userDevice.device.getIccid() != null ? userDevice.device.getIccid() : "");
        } else {
            map.put("iccid", "");
        }

        map.put("packageNumber", packageNumber);

        // Seconds since the epoch
        timestamp = System.currentTimeMillis() / 1000;
        map.put("time", String.valueOf(timestamp));
        UtilLog.logDebug(WebPurchAct.class.getSimpleName(), " aliOrder : " + UtilGson.toJson(map));


        String aesJson = UtilAes.encrypt(UtilGson.toJson(map));
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().aliPayOrder(UtilHttp.getInstance().buildDataMap(aesJson)), httpObserver, 1);
    }

    //alipay
    private void startAlipay(String orderInfo) {

        // The result is observed on the main thread before any activity is opened, and the
        // subscription is kept in disposables.
        disposables.add(Observable.create((ObservableOnSubscribe<Map<String, String>>) emitter -> {
            // The payment call blocks, so it runs off the main thread
            PayTask alipay = new PayTask(WebPurchAct.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);

            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.from(UtilThreadPool.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringStringMap -> {

                    // A null map shows the Alipay error toast. Statuses other than success that
                    // are not the cancel code open the failure screen.
                    if (stringStringMap != null) {
                        UtilLog.logDebug(WebPurchAct.class.getSimpleName(), String.format(" alipay stringStringMap ： %s", stringStringMap));

                        String resultStatus = stringStringMap.get("resultStatus");
                        // 9000 and 8000 count as success, 6001 is a cancel
                        if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                            openNeiResult(true);

                        } else {

                            if (!TextUtils.equals(resultStatus, "6001")) {
                                openNeiResult(false);
                            }
                        }
                    } else {
                        UtilToast.show(getString(R.string.pay_ali_err));
                    }
                }));
    }

    //paypal
    private void requestPayPalToken(long productId) {

        // On code 0 the data minus its first and last character is the Braintree client token for
        // startPayPal. Unlike the other flows, the generic error toast here includes the server
        // code.
        HttpObserver httpObserver = new HttpObserver(this, true) {
            @Override
            public void onNext(HttpBody httpBody) {

                super.onNext(httpBody);

                if (httpBody.code == -401) {
                    return;
                }
                if (httpBody.code == 0) {
                    String info = ((String) httpBody.data).substring(1, ((String) httpBody.data).length() - 1);
                    startPayPal(info);
                } else if (httpBody.code == -4045) {
                    UtilToast.show(getString(R.string.http_code_non_original_sim_card));
                } else if (httpBody.code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                } else {

                    UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), httpBody.code));
                }
            }

        };
        disposables.add(httpObserver);

        // The token request carries only the package id, ICCID and packageNumber, with no user,
        // device or time fields.
        Map<String, String> map = new HashMap<>();
        map.put("csid", String.valueOf(productId));
        if (deviceIs4G == 1) {
            map.put("iccid", userDevice.device.getIccid() != null ? userDevice.device.getIccid() : "");
        } else {
            map.put("iccid", "");
        }
        map.put("packageNumber", packageNumber);
        UtilLog.logDebug(WebPurchAct.class.getSimpleName(), " getPayPalToken : " + UtilGson.toJson(map));


        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getPayPalToken(UtilHttp.getInstance().buildDataMap(UtilAes.encrypt(UtilGson.toJson(map)))), httpObserver, 1);
    }

    //paypal
    private void startPayPal(String clientToken) {

        try {

            // The dialog stays up until the listener or the catch block below closes it.
            showLoading();
            if (payPalClient == null) {

                // Only the first token builds the client; later calls skip this block and reuse
                // the same client.
                BraintreeClient braintreeClient = new BraintreeClient(WebPurchAct.this, clientToken);

                payPalClient = new PayPalClient(WebPurchAct.this, braintreeClient);

                payPalClient.setListener(new PayPalListener() {
                    @Override
                    public void onPayPalSuccess(PayPalAccountNonce payPalAccountNonce) {

                        dismissLoading();
                        // The nonce is stored before openWaiResult so that it reaches PayWaiResAct
                        // as EXTRA_NONCE.
                        nonce = payPalAccountNonce.getString();
                        openWaiResult(true);

                        UtilLog.logDebug(WebPurchAct.class.getSimpleName(), " onPayPalSuccess : " + nonce);
                    }

                    @Override
                    public void onPayPalFailure(Exception e) {

                        UtilLog.logError(WebPurchAct.class.getSimpleName(), String.format("Brain Error : %s", e.toString()));
                        // Error handling is moved to the UI thread before it touches the dialog or
                        // starts an activity.
                        runOnUiThread(() -> handleError(e));
                    }

                    private void handleError(Exception e) {
                        dismissLoading();
                        // A user cancel only closes the dialog; any other error opens the failure
                        // screen.
                        if (!(e instanceof UserCanceledException)) {
                            openWaiResult(false);
                        }
                    }
                });
            }

            // price comes from toPayment and is charged in USD; with an empty price no checkout is
            // started.
            if (!TextUtils.isEmpty(price)) {

                PayPalCheckoutRequest payPalRequest = new PayPalCheckoutRequest(price);
                payPalRequest.setCurrencyCode("USD");

                payPalClient.tokenizePayPalAccount(WebPurchAct.this, payPalRequest);
            }

        } catch (Exception e) {

            // Exceptions from client setup or checkout close the dialog and are only printed.
            dismissLoading();
            e.printStackTrace();
        }
    }

    private void showLoading() {
        if (loadingDialog == null) {
            // Built once and non-cancelable, so the user cannot dismiss it; later calls only show
            // it again if it is hidden.
            loadingDialog = new DialogLoading.Builder(WebPurchAct.this).setText(getString(R.string.loading)).setCancelable(false).build();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        // Does nothing when the dialog was never built or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void openFreeResult() {
        // The free result screen gets only the identity extras, with no result flag or payment
        // data.
        Intent intent = new Intent(this, PayFreeResAct.class);
        intent.putExtra("EXTRA_USER_DEVICE", userDevice);
        intent.putExtra("EXTRA_USER_ID", userId);
        intent.putExtra("EXTRA_ACCESSID", accessId);
        intent.putExtra("EXTRA_DEVICE_LIST", deviceList);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
    }

    private void openNeiResult(boolean succeed) {
        // Used by the WeChat and Alipay flows; EXTRA_TIME carries the seconds timestamp set by the
        // order request.
        Intent intent = new Intent(this, PayNeiResAct.class);
        intent.putExtra("EXTRA_USER_DEVICE", userDevice);
        intent.putExtra("EXTRA_RESULT", succeed);
        intent.putExtra("EXTRA_USER_ID", userId);
        intent.putExtra("EXTRA_ACCESSID", accessId);
        intent.putExtra("EXTRA_TIME", timestamp);
        intent.putExtra("EXTRA_RESULT_DATA", resultData);
        intent.putExtra("EXTRA_DEVICE_LIST", deviceList);
        intent.putExtra("EXTRA_DEVICE_IS_4G", deviceIs4G);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
    }

    private void openWaiResult(boolean succeed) {
        // PayPal result: this activity finishes first and the new one still starts, so going back
        // skips the purchase page. It also carries the nonce and packageNumber.
        finish();
        Intent intent = new Intent(this, PayWaiResAct.class);
        intent.putExtra("EXTRA_USER_DEVICE", userDevice);
        intent.putExtra("EXTRA_RESULT", succeed);
        intent.putExtra("EXTRA_USER_ID", userId);
        intent.putExtra("EXTRA_ACCESSID", accessId);
        intent.putExtra("EXTRA_RESULT_DATA", resultData);
        intent.putExtra("EXTRA_NONCE", nonce);
        intent.putExtra("EXTRA_DEVICE_LIST", deviceList);
        intent.putExtra("EXTRA_DEVICE_IS_4G", deviceIs4G);
        intent.putExtra("EXTRA_DEVICE_ICCID_PACKAGENUMBER", packageNumber);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
    }

    // Loads the SIM card's data usage log into the page's charts
    private void fetchFlowCharts() {

        // Only code 0 is acted on; other codes leave the charts empty without a toast.
        HttpObserver httpObserver = new HttpObserver(this, false) {
            @Override
            public void onNext(HttpBody httpBody) {

                super.onNext(httpBody);

                if (httpBody.code == -401) {
                    return;
                }

                if (httpBody.code == 0) {

                    // The data is serialized back to JSON and unescaped as in onCreate, then two
                    // characters are cut from each end to remove the wrapping left by
                    // serialization.
                    String str = UtilGson.toJson(httpBody.data).replace("\\\\\\\\\"", "\"").replace("\\\\\\\"", "\"").replace("\\\\\"", "\"").replace("\\\"", "\"").replace("\"[", "[").replace("]\"", "]");
                    String usageLog = str.substring(2, str.length() - 2);
                    UtilLog.logDebug(WebPurchAct.class.getSimpleName(), "usagelog : " + usageLog);
                    binding.webView.loadUrl(String.format("javascript:loadFlowCharts(%s)", toJsString(usageLog)));
                }
            }
        };
        disposables.add(httpObserver);

        // String.valueOf turns a null ICCID into the text null before encryption; the two other
        // ICCID fetches below do the same.
        String iccid = UtilAes.encrypt(String.valueOf(userDevice.device.getIccid()));

        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getLog(iccid), httpObserver, 1);
    }

    // Loads the device's current cloud service info into the page
    private void fetchCloudInfo() {
        HttpObserver httpObserver = new HttpObserver(this, false) {
            @Override
            public void onNext(HttpBody httpBody) {

                super.onNext(httpBody);

                if (httpBody.code == -401) {
                    return;
                }

                if (httpBody.code == 0) {

                    // The whole HttpBody is serialized and unescaped, not just its data, so the
                    // page receives the code and the data together.
                    String cloudInfo = UtilGson.toJson(httpBody).replace("\\\\\\\\\"", "\"").replace("\\\\\\\"", "\"").replace("\\\\\"", "\"").replace("\\\"", "\"").replace("\"[", "[").replace("]\"", "]");
                    binding.webView.loadUrl(String.format("javascript:loadCurrentCloudInfo(%s)", toJsString(cloudInfo)));
                }
            }
        };
        disposables.add(httpObserver);

        String aesUserId = UtilAes.encrypt(String.valueOf(userId));
        String aesDeviceId = UtilAes.encrypt(String.valueOf(userDevice.device.getId()));
        String aes0 = UtilAes.encrypt("0");

        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().cloudOrdersThenDevices(aesUserId, aesDeviceId, aes0), httpObserver, 1);
    }

    // Loads the renewal list for the ICCID, then the usage data
    private void fetchRenewList() {
        HttpObserver httpObserver = new HttpObserver(this, false) {
            @Override
            public void onNext(HttpBody httpBody) {

                super.onNext(httpBody);

                if (httpBody.code == -401) {
                    return;
                }

                if (httpBody.code == 0) {
                    // Same unescaping and two-character trim as fetchFlowCharts.
                    String str = UtilGson.toJson(httpBody.data).replace("\\\\\\\\\"", "\"").replace("\\\\\\\"", "\"").replace("\\\\\"", "\"").replace("\\\"", "\"").replace("\"[", "[").replace("]\"", "]");
                    str = str.substring(2, str.length() - 2);
                    UtilLog.logDebug(WebPurchAct.class.getSimpleName(), "get_device_renew_list : " + str);

                    binding.webView.loadUrl(String.format("javascript:loadSwiperContents(%s)", toJsString(str)));

                    // Both follow-ups start only after a renew list with code 0 arrives, so the
                    // usage calls never run if this request fails.
                    fetchFlowCharts();
                    fetchPackageUsage();
                }
            }
        };
        disposables.add(httpObserver);

        String iccid = UtilAes.encrypt(String.valueOf(userDevice.device.getIccid()));

        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getDeviceRenewList(iccid), httpObserver, 1);
    }

    // Loads the current package usage for the ICCID into the page
    private void fetchPackageUsage() {
        HttpObserver httpObserver = new HttpObserver(this, false) {
            @Override
            public void onNext(HttpBody httpBody) {

                super.onNext(httpBody);

                if (httpBody.code == -401) {
                    return;
                }

                if (httpBody.code == 0) {
                    // Same unescaping and trim as the other ICCID fetches, then the result goes to
                    // loadFlowUsage.
                    String str = UtilGson.toJson(httpBody.data).replace("\\\\\\\\\"", "\"").replace("\\\\\\\"", "\"").replace("\\\\\"", "\"").replace("\\\"", "\"").replace("\"[", "[").replace("]\"", "]");
                    str = str.substring(2, str.length() - 2);
                    UtilLog.logDebug(WebPurchAct.class.getSimpleName(), "get_device_current_package_usage : " + str);

                    binding.webView.loadUrl(String.format("javascript:loadFlowUsage(%s)", toJsString(str)));
                }
            }
        };
        disposables.add(httpObserver);

        String iccid = UtilAes.encrypt(String.valueOf(userDevice.device.getIccid()));

        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getDeviceCurrentPackageUsage(iccid), httpObserver, 1);
    }

}
