/*
 * Conversations are made on first lookup under the message's id, and each listener list is
 * copy-on-write, so a listener may remove itself while being notified.
 */
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Easemob customer-service SDK's chat manager (the SDK is not served): keeps the
 * conversations in memory; a sent message joins its conversation, is printed for the desk and is
 * reported sent. What a desk sends back (an agent's message, the queue count, the agent typing)
 * comes in through deliver, queued and agentTyping, and goes to the listeners as the service's would.
 */
public class ChatManager {
    private final Map<String, Conversation> conversations = new HashMap<>();
    private final List<MessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<VisitorWaitListener> visitorWaitListeners = new CopyOnWriteArrayList<>();
    private final List<AgentInputListener> agentInputListeners = new CopyOnWriteArrayList<>();

    public interface MessageListener {
        void onMessage(List<Message> messages);

        void onCmdMessage(List<Message> messages);

        void onMessageSent();

        void onMessageStatusUpdate();
    }

    public interface VisitorWaitListener {
        void waitCount(int num);
    }

    public interface AgentInputListener {
        void onInputState(String input);
    }

    public synchronized Conversation getConversation(String id) {
        Conversation conversation = conversations.get(id);
        if (conversation == null)
            conversations.put(id, conversation = new Conversation());
        return conversation;
    }

    public void sendMessage(Message message) {
        getConversation(message.to).addMessage(message);
        System.out.println("[kefu] to " + message.to + ": " + message.body() + " " + message.ext().get("weichat"));
        resendMessage(message);
    }

    /**
     * Nothing is sent: the status becomes SUCCESS at once, and the message's callback and every
     * listener hear it on the caller's thread.
     */
    public void resendMessage(Message message) {
        message.setStatus(Message.Status.SUCCESS);
        if (message.messageStatusCallBack != null)
            message.messageStatusCallBack.onSuccess();
        for (MessageListener listener : messageListeners)
            listener.onMessageSent();
    }

    public void deliver(Message message) {
        getConversation(message.from()).addMessage(message);
        for (MessageListener listener : messageListeners)
            listener.onMessage(Collections.singletonList(message));
    }

    public void queued(int waitCount) {
        for (VisitorWaitListener listener : visitorWaitListeners)
            listener.waitCount(waitCount);
    }

    public void agentTyping(String input) {
        for (AgentInputListener listener : agentInputListeners)
            listener.onInputState(input);
    }

    public void clearConversation(String id) {
        getConversation(id).clear();
    }

    /**
     * The id is ignored; every conversation is scanned and only messages whose session matches are
     * marked (none for a null sessionId); the callback runs before returning.
     */
    public synchronized void asyncMarkAllMessagesAsRead(String id, String sessionId, Callback callback) {
        for (Conversation conversation : conversations.values())
            for (Message message : conversation.getAllMessages())
                if (sessionId != null && sessionId.equals(AgoraMessage.getSessionIdFromMessage(message)))
                    message.unread = false;
        if (callback != null)
            callback.onSuccess();
    }

    public void addMessageListener(MessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addVisitorWaitListener(VisitorWaitListener listener) {
        visitorWaitListeners.add(listener);
    }

    public void removeVisitorWaitListener(VisitorWaitListener listener) {
        visitorWaitListeners.remove(listener);
    }

    public void addAgentInputListener(AgentInputListener listener) {
        agentInputListeners.add(listener);
    }

    public void removeAgentInputListener(AgentInputListener listener) {
        agentInputListeners.remove(listener);
    }
}
