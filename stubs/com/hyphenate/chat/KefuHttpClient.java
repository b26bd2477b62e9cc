package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.helpdesk.callback.ValueCallBack;

/**
 * Stand-in for the Easemob customer-service SDK's REST calls (the SDK is not served). No chat
 * service can be had: no agent writes, so a pull brings no messages, and a send is accepted.
 */
class KefuHttpClient {
    static void asyncGetVecChatMessage(String rtcSessionId, String imServiceNum, ValueCallBack<String> callBack) {
        callBack.onSuccess("{\"status\":\"OK\",\"entities\":[]}");
    }

    static void sendVecMessageByKefuRest(boolean isResend, String rtcSessionId, String visitUser, Message message, EMCallBack callBack) {
        callBack.onSuccess();
    }
}
