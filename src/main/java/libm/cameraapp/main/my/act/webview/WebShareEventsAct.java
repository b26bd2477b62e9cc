/*
 * Shows device-share messages in the web view and lets the page act on them through the
 * injectedAndroid bridge. onCreate fetches page 1 of the user's share messages with size 1500,
 * wraps them with the user id and language into emptyTitle, and only then loads the page, which
 * reads that text through getMessages. When the page reports an action, messageAction stores the
 * message and sendMessageAction posts the encrypted ids and the action. On success, action 2
 * updates that message on the page, and action 1 registers the device token and leaves for the
 * main device tab.
 */
package libm.cameraapp.main.my.act.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.util.Locale;

import libm.cameraapp.main.ComMainAct;
import libm.cameraapp.main.R;

import libp.camera.com.ComWebAct;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.player.NIot;
import libp.camera.tool.UtilActivity;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilToast;

import org.json.JSONException;
import org.json.JSONObject;

public class WebShareEventsAct extends ComWebAct {

    /**
     * JSON of the last message the page acted on; it is written by messageAction just before each
     * request.
     */
    private String messageObjJson = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the intent has no user id.
        final long userId = getIntent().getLongExtra("EXTRA_USER_ID", 0);

        binding.webView.addJavascriptInterface(new H5JspHandler(), "injectedAndroid");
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
                        JSONObject data = new JSONObject();
                        data.put("uid", userId);
                        data.put("data", httpBody.data);
                        data.put("language", language);
                        // Kept so that getMessages can return it after the page loads.
                        emptyTitle = data.toString();
                        UtilLog.logError("megListWeb", "webUrl:" + url);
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

        String userID = UtilAes.encrypt(String.valueOf(userId));
        // The page number and size are encrypted as decimal strings, like the ids.
        String page = UtilAes.encrypt(String.valueOf(1));
        String size = UtilAes.encrypt(String.valueOf(1500));
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getShareMessage(userID, page, size), observer, 1);
    }

    private void sendMessageAction(long id, long hostUid, long shareUid, long did, int action) {
        // Copied when the request starts, so the reply updates the message that was sent even if
        // another action changes the field first.
        final String messageJson = messageObjJson;
        HttpObserver observer = new HttpObserver(this, true) {
            @Override
            public void onNext(HttpBody httpBody) {
                super.onNext(httpBody);
                int code = httpBody.code;
                if (code == -401) {
                    return;
                }
                if (code == 0) {
                    // Actions other than 1 or 2 do nothing on success.
                    if (action == 2) {
                        binding.webView.evaluateJavascript("updateMessageStatus(" + JSONObject.quote(messageJson) + ")", null);
                    } else if (action == 1) {
                        try {
                            // The reply data must be a JSON string with "tid". The device is
                            // registered only when devToken is present and both values are
                            // non-empty.
                            JSONObject jsonObject = new JSONObject((String) httpBody.data);
                            String tid = jsonObject.getString("tid");
                            if (jsonObject.has("devToken")) {
                                String devToken = jsonObject.getString("devToken");
                                if (!TextUtils.isEmpty(devToken) && !TextUtils.isEmpty(tid)) {
                                    NIot.registerDevice(devToken, tid);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The main activity is looked up by name and may be null if it is not
                        // open. This activity finishes either way, even if registration failed.
                        final ComMainAct activity = (ComMainAct) UtilActivity.getInstance().getActivity("ComMainAct");
                        if (activity != null) {
                            activity.showDeviceTab();
                        }
                        WebShareEventsAct.this.finish();
                    }
                } else if (code == -4032) {
                    UtilToast.show(getString(R.string.http_code_4032));
                } else if (code == -4038) {
                    UtilToast.show(getString(R.string.http_code_4038));
                } else if (code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                } else {
                    UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), httpBody.code));
                }
            }
        };
        disposables.add(observer);

        String tid = UtilAes.encrypt(String.valueOf(id));
        String _userHostId = UtilAes.encrypt(String.valueOf(hostUid));
        String _userGuestId = UtilAes.encrypt(String.valueOf(shareUid));
        String _did = UtilAes.encrypt(String.valueOf(did));
        String _action = UtilAes.encrypt(String.valueOf(action));

        // agreeShareDevice takes the guest id before the host id, unlike the order of this
        // method's parameters.
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().agreeShareDevice(tid, _userGuestId, _userHostId, _did, _action), observer, 1);
    }

    class H5JspHandler {

        @JavascriptInterface
        public String getMessages() {
            return emptyTitle;
        }

        @JavascriptInterface
        public void messageAction(String message) {

            try {
                JSONObject jsonObject = new JSONObject(message);
                int action = jsonObject.getInt("action");
                JSONObject messageObj = jsonObject.getJSONObject("messageObj");
                long id = messageObj.getLong("id");
                long hostUid = messageObj.getLong("hostUid");
                long shareUid = messageObj.getLong("shareUid");
                long did = messageObj.getLong("did");
                messageObjJson = messageObj.toString();
                sendMessageAction(id, hostUid, shareUid, did, action);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
