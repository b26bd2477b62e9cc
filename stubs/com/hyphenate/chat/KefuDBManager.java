package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Easemob customer-service SDK's message database (the SDK is not served): reads the in-memory VEC store. */
class KefuDBManager {
    private static final KefuDBManager instance = new KefuDBManager();

    static KefuDBManager getInstance() {
        return instance;
    }

    /** Up to count messages of the session older than msg (the newest ones for a null msg), oldest first. */
    List<Message> findVecMessages(String sessionId, Message msg, int count) {
        synchronized (VecDatabaseManager.getInstance()) {
            List<Message> list = VecDatabaseManager.getInstance().session(sessionId);
            int end = msg == null ? list.size() : Math.max(0, list.indexOf(msg));
            return new ArrayList<>(list.subList(Math.max(0, end - count), end));
        }
    }

    /** The body lives on the message itself; true when the message is stored. */
    boolean updateVecMessageBody(Message msg) {
        synchronized (VecDatabaseManager.getInstance()) {
            for (List<Message> list : VecDatabaseManager.getInstance().sessions.values())
                if (list.contains(msg))
                    return true;
            return false;
        }
    }
}
