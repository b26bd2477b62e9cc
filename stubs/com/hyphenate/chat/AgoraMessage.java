package com.hyphenate.chat;

import com.hyphenate.helpdesk.model.ContentFactory;

import org.json.JSONObject;

/** Stand-in for the Easemob customer-service SDK's visitor-message helper (the SDK is not served). */
public class AgoraMessage {
    private static final AgoraMessage instance = new AgoraMessage();

    public static AgoraMessage newAgoraMessage() {
        return instance;
    }

    public String getNickname() {
        return ChatClient.getInstance().currentUserName();
    }

    public void addVisitorInfoToMessage(Message message) {
        message.addContent(ContentFactory.createVisitorInfo(null).nickName(getNickname()));
    }

    /** The session the service put in the message's "weichat" extension, or null. */
    public static String getSessionIdFromMessage(Message message) {
        try {
            JSONObject session = message.getJSONObjectAttribute("weichat").optJSONObject("service_session");
            return session == null ? null : session.optString("serviceSessionId", null);
        } catch (Exception e) {
            return null;
        }
    }
}
