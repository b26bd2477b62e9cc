/*
 * Stand-in for UMeng's push service (its servers and the channel to the phone), which can't be had
 * here; the UMeng push library itself is the served one. connect() does the service's part for
 * this app: the register callback the app gave PushAgent gets a device token, and what the cloud
 * stand-in pushes to that token reaches the message handler the app set on PushAgent as a custom
 * message, as UMeng delivers one.
 */
package cloud;

import android.content.Context;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushStandIn {

    /** Registers this phone with the push service and returns its device token. */
    public static String connect(Context context) {
        PushAgent agent = PushAgent.getInstance(context);
        String token = CloudServer.newToken();
        CloudServer.pushService = (to, json) -> {
            if (!to.equals(token)) return;
            try {
                JSONObject message = new JSONObject().put("msg_id", CloudServer.newToken())
                        .put("display_type", UMessage.DISPLAY_TYPE_CUSTOM).put("body", new JSONObject().put("custom", json));
                agent.getMessageHandler().handleMessage(context, new UMessage(message));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        };
        agent.getRegisterCallback().onSuccess(token);
        return token;
    }
}
