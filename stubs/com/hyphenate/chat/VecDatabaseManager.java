/*
 * Keeps each session's messages in an in-memory list keyed by session id and created on first
 * access. Saving replaces a message that has the same id, or appends it. Downloaded file paths are
 * kept with their save time in seconds and read back by age and session.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Easemob customer-service SDK's VEC message store (the SDK is not served): the
 * messages of each session and the downloaded file paths, in memory.
 */
class VecDatabaseManager {
    private static final VecDatabaseManager instance = new VecDatabaseManager();
    final Map<String, List<Message>> sessions = new HashMap<>();
    private final List<FilePathMessage> paths = new ArrayList<>();

    static VecDatabaseManager getInstance() {
        return instance;
    }

    synchronized List<Message> session(String sessionId) {
        List<Message> list = sessions.get(sessionId);
        if (list == null)
            sessions.put(sessionId, list = new ArrayList<>());
        return list;
    }

    synchronized void saveMessage(String sessionId, Message message) {
        List<Message> list = session(sessionId);
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).messageId().equals(message.messageId())) {
                list.set(i, message);
                return;
            }
        list.add(message);
    }

    void updateMessageState(String sessionId, Message message) {
        saveMessage(sessionId, message);
    }

    void updateMessageStateAndTime(String sessionId, Message message) {
        saveMessage(sessionId, message);
    }

    synchronized boolean isMessageExistedByExtMsgId(String msgId, String sessionId) {
        for (Message message : session(sessionId))
            if (msgId.equals(message.messageId()))
                return true;
        return false;
    }

    /** The newest pageSize messages of the session, oldest first. */
    synchronized List<Message> getMessages(String sessionId, int pageSize) {
        List<Message> list = session(sessionId);
        return new ArrayList<>(list.subList(Math.max(0, list.size() - pageSize), list.size()));
    }

    synchronized void saveVecPathMessage(String sessionId, Message message) {
        EMMessageBody body = message.body();
        if (body instanceof EMImageMessageBody)
            paths.add(new FilePathMessage(sessionId, 0, ((EMImageMessageBody) body).getLocalUrl(), ((EMImageMessageBody) body).thumbnailLocalPath()));
        else if (body instanceof EMVideoMessageBody)
            paths.add(new FilePathMessage(sessionId, 1, ((EMVideoMessageBody) body).getLocalUrl(), ((EMVideoMessageBody) body).getLocalThumb()));
        else if (body instanceof EMFileMessageBody)
            paths.add(new FilePathMessage(sessionId, 2, ((EMFileMessageBody) body).getLocalUrl(), null));
    }

    /** Paths saved before the given time (seconds), of the session or, for an empty id, of every session. */
    synchronized List<FilePathMessage> getVecPathMessage(String sessionId, long before) {
        List<FilePathMessage> list = new ArrayList<>();
        for (FilePathMessage path : paths)
            if (path.time < before && (sessionId.isEmpty() || sessionId.equals(path.sessionId)))
                list.add(path);
        return list;
    }

    synchronized void deletePathMessage(String sessionId, FilePathMessage path) {
        paths.remove(path);
    }
}
