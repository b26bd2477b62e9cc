/*
 * Starts the UMeng SDK in two steps and routes its push messages. preInitUMeng runs the light
 * pre-init. initPushAgent runs the full init, installs a custom-message handler, and registers the
 * device, passing the token or the failure straight to the given callback. Each custom message is
 * JSON whose pushType decides which UtilPush handler receives the whole text.
 */
package libp.camera.region.umeng;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import libp.camera.region.UtilPush;
import libp.camera.tool.UtilLog;

import org.json.JSONObject;

/**
 * UMeng start-up: the pre-init that needs no consent, and the push registration that hands the
 * device token to the callback. The cloud's messages come as custom messages; their pushType
 * picks what UtilPush makes of them.
 */
public class UtilUMeng {
    private static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    private static final String CHANNEL = "niview";

    public static void preInitUMeng(Context context) {
        UMConfigure.preInit(context, APP_KEY, CHANNEL);
    }

    public static void initPushAgent(Context context, UPushRegisterCallback callback) {
        // Full init runs before the handler and registration below, with the same key and channel
        // as preInitUMeng.
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET);
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                try {
                    // A body that is not JSON, or one without pushType, throws here and lands in
                    // the catch, so such a message is only logged.
                    String pushType = new JSONObject(msg.custom).getString("pushType");
                    if ("SHARE".equals(pushType)) {
                        UtilPush.getInstance().handleSharePushJson(msg.custom);
                    } else if ("REMINDER".equals(pushType)) {
                        UtilPush.getInstance().handleExpirationPushJson(msg.custom);
                    } else {
                        // Any pushType other than SHARE or REMINDER, including unknown ones, is
                        // handled as a device push.
                        UtilPush.getInstance().handleDevicePushJson(msg.custom);
                    }
                } catch (Exception e) {
                    UtilLog.logError(UtilUMeng.class.getSimpleName(), e.toString());
                }
            }
        });
        // Both register outcomes go unchanged to the caller's callback.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                callback.onSuccess(deviceToken);
            }

            @Override
            public void onFailure(String errorCode, String errorDesc) {
                callback.onFailure(errorCode, errorDesc);
            }
        });
    }
}
