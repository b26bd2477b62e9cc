package com.hyphenate.helpdesk.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the Easemob customer-service SDK's emoji manager (the SDK is not served): the delegates told of emoji changes. */
public class EmojiconManager {
    private final List<EmojiconManagerDelegate> delegates = new CopyOnWriteArrayList<>();

    public interface EmojiconManagerDelegate {
        void onEmojiconChanged();
    }

    public void removeDelegate(EmojiconManagerDelegate delegate) {
        delegates.remove(delegate);
    }
}
