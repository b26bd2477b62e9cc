/*
 * Builds messages through factories: a receive message starts unread with the current time, and a
 * send message gets a random UUID id, the current user as sender and the current time. Extension
 * attributes live in a Hashtable, and addContent merges into the "weichat" JSON object, parsing
 * any non-JSON stored value from its string form; a JSON error leaves the attributes unchanged.
 * Messages sort by time alone.
 */
package com.hyphenate.chat;

import android.net.Uri;

import com.hyphenate.EMCallBack;
import com.hyphenate.helpdesk.model.Content;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Easemob customer-service SDK's message (the SDK is not served): a plain message
 * with a body of the served IM SDK, its extension attributes and its state.
 */
public class Message implements Comparable<Message> {
    public enum Type { TXT, IMAGE, VIDEO, VOICE, FILE, CMD }

    public enum Status { SUCCESS, FAIL, INPROGRESS }

    public enum Direct { SEND, RECEIVE }

    public EMCallBack messageStatusCallBack;
    Hashtable<String, Object> attributes = new Hashtable<>();
    boolean unread;
    String to;
    private final Type type;
    private EMMessageBody body;
    private String msgId;
    private String from;
    private String vecUserName;
    private Status status;
    private Direct direct;
    private long msgTime;
    private boolean kefuReceived;

    Message(Type type) {
        this.type = type;
    }

    public static Message createReceiveMessage(Type type) {
        Message message = new Message(type);
        message.direct = Direct.RECEIVE;
        message.unread = true;
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    private static Message createSendMessage(Type type, EMMessageBody body, String to) {
        Message message = new Message(type);
        message.direct = Direct.SEND;
        message.body = body;
        message.to = to;
        message.from = ChatClient.getInstance().currentUserName();
        message.msgId = UUID.randomUUID().toString();
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    public static Message createTxtSendMessage(String content, String to) {
        return createSendMessage(Type.TXT, new EMTextMessageBody(content), to);
    }

    public static Message createImageSendMessage(Uri imageUri, boolean sendOriginalImage, String to) {
        EMImageMessageBody body = new EMImageMessageBody(imageUri);
        body.setSendOriginalImage(sendOriginalImage);
        return createSendMessage(Type.IMAGE, body, to);
    }

    public static Message createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        return createImageSendMessage(Uri.fromFile(new File(imagePath)), sendOriginalImage, to);
    }

    public static Message createVoiceSendMessage(String filePath, int length, String to) {
        return createSendMessage(Type.VOICE, new EMVoiceMessageBody(new File(filePath), length), to);
    }

    public static Message createCustomEmojiSendMessage(String url, String to) {
        EMImageMessageBody body = new EMImageMessageBody(Uri.parse(url));
        body.setRemoteUrl(url);
        return createSendMessage(Type.IMAGE, body, to);
    }

    public String messageId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String from() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody body() {
        return body;
    }

    public void setBody(EMMessageBody body) {
        this.body = body;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Direct direct() {
        return direct;
    }

    public void setDirection(Direct direct) {
        this.direct = direct;
    }

    public void setMessageTime(long msgTime) {
        this.msgTime = msgTime;
    }

    void setVecUserName(String vecUserName) {
        this.vecUserName = vecUserName;
    }

    void setKefuReceived(boolean kefuReceived) {
        this.kefuReceived = kefuReceived;
    }

    public Map<String, Object> ext() {
        return attributes;
    }

    public void setAttribute(String key, JSONObject value) {
        attributes.put(key, value);
    }

    public JSONObject getJSONObjectAttribute(String key) throws JSONException {
        Object value = attributes.get(key);
        return value == null || value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString());
    }

    /** Puts the content under its name in the "weichat" extension, where the service reads it. */
    public void addContent(Content content) {
        try {
            JSONObject weichat = getJSONObjectAttribute("weichat");
            setAttribute("weichat", (weichat == null ? new JSONObject() : weichat).put(content.name, content.content));
        } catch (JSONException e) {
        }
    }

    @Override
    public int compareTo(Message other) {
        return Long.compare(msgTime, other.msgTime);
    }
}
