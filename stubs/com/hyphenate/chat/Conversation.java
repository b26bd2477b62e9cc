package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the Easemob customer-service SDK's conversation (the SDK is not served): its messages, in memory. */
public class Conversation {
    private final List<Message> messages = new CopyOnWriteArrayList<>();

    public void addMessage(Message message) {
        if (!messages.contains(message))
            messages.add(message);
    }

    public void removeMessage(String messageId) {
        for (Message message : messages)
            if (messageId.equals(message.messageId()))
                messages.remove(message);
    }

    public List<Message> getAllMessages() {
        return messages;
    }

    public int getAllMsgCount() {
        return messages.size();
    }

    /** Every message is held in memory already, so no older ones are left to load. */
    public List<Message> loadMessages(String startMsgId, int count) {
        return new ArrayList<>();
    }

    public void markAllMessagesAsRead() {
        for (Message message : messages)
            message.unread = false;
    }

    void clear() {
        messages.clear();
    }
}
