/*
 * Handles the reply to an all-orders request for the purchase history activity. On success it
 * turns the reply into JSON, adds the owner's devices, language and package type, and flattens
 * escaped nested JSON by string replacement. It then stores the text on the owner and passes it to
 * the page's loadAllOrderList function. The owner field must be set before a reply arrives,
 * because every branch except -401 reads it.
 */
package libm.cameraapp.main.my.act.webview;

import java.util.ArrayList;
import java.util.Locale;

import libm.cameraapp.main.R;

import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilToast;

import org.json.JSONArray;
import org.json.JSONObject;

class AllOrderObserver extends HttpObserver {

    /**
     * Activity that supplies the device list, language and package type and receives the built
     * order text; it is not set in this class.
     */
    WebPurchHistoryAct owner;

    @Override
    public void onNext(HttpBody httpBody) {
        super.onNext(httpBody);
        int code = httpBody.code;
        // -401 ends handling with no toast and no page update.
        if (code == -401) {
            return;
        }
        if (code == 0) {
            try {
                JSONObject jsonObject = new JSONObject(UtilGson.toJson(httpBody));

                // The "devices" key is only added when the owner has at least one device, so the
                // page gets no such key for a null or empty list.
                if (owner.getDeviceList() != null && !owner.getDeviceList().isEmpty()) {
                    JSONArray tempArray = new JSONArray();
                    for (UserDevice item : (ArrayList<UserDevice>) owner.getDeviceList()) {
                        JSONObject tempItem = new JSONObject();
                        tempItem.put("devName", item.device.getDevName());
                        tempItem.put("did", item.device.getId());
                        tempItem.put("devType", item.device.getDevType());
                        tempArray.put(tempItem);
                    }
                    jsonObject.put("devices", tempArray);

                }

                jsonObject.put("language", owner.language);
                jsonObject.put("packageType", owner.getCloudServiceType());
                owner.setAllOrderStr(jsonObject.toString());
                // Escaped quotes are removed from the longest run down (four backslashes, then
                // three, two, one), since removing \" first would leave extra backslashes in front
                // of longer runs.
                owner.setAllOrderStr(owner.getAllOrderStr().replace("\\\\\\\\\"", "\""));
                owner.setAllOrderStr(owner.getAllOrderStr().replace("\\\\\\\"", "\""));
                owner.setAllOrderStr(owner.getAllOrderStr().replace("\\\\\"", "\""));
                owner.setAllOrderStr(owner.getAllOrderStr().replace("\\\"", "\""));
                // Drops the quotes around nested arrays and objects, so "x":"[1,2]" becomes
                // "x":[1,2].
                owner.setAllOrderStr(owner.getAllOrderStr().replace("\"[", "["));
                owner.setAllOrderStr(owner.getAllOrderStr().replace("]\"", "]"));
                owner.setAllOrderStr(owner.getAllOrderStr().replace("\"{", "{"));
                owner.setAllOrderStr(owner.getAllOrderStr().replace("}\"", "}"));
                UtilLog.logDebug(WebPurchHistoryAct.class.getSimpleName(), " allOrderStr : " + owner.getAllOrderStr());
                // JSONObject.quote turns the whole text into one JavaScript string literal, so it
                // reaches the page as a single argument.
                owner.binding.webView.evaluateJavascript("loadAllOrderList(" + JSONObject.quote(owner.getAllOrderStr()) + ")", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (code == -429) {
            UtilToast.show(owner.getString(R.string.http_code_429));
        } else {
            UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", owner.getString(R.string.http_code_other_1), httpBody.code));
        }
    }


    protected AllOrderObserver() {
        super(null, false);
    }
}
