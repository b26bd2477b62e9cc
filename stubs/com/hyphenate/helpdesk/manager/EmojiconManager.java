package com.hyphenate.helpdesk.manager;

import com.hyphenate.helpdesk.emojicon.Emojicon;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Easemob customer-service SDK's emoji manager (the SDK is not served): the desk's
 * emoji, which the desk sets through setEmojicons, and the delegates told of each change.
 */
public class EmojiconManager {
    private final List<EmojiconManagerDelegate> delegates = new CopyOnWriteArrayList<>();
    private List<Emojicon> emojicons = new ArrayList<>();

    public interface EmojiconManagerDelegate {
        void onEmojiconChanged();
    }

    public List<Emojicon> getEmojicons() {
        return emojicons;
    }

    public void setEmojicons(List<Emojicon> emojicons) {
        this.emojicons = new ArrayList<>(emojicons);
        for (EmojiconManagerDelegate delegate : delegates)
            delegate.onEmojiconChanged();
    }

    public void addDelegate(EmojiconManagerDelegate delegate) {
        delegates.add(delegate);
    }

    public void removeDelegate(EmojiconManagerDelegate delegate) {
        delegates.remove(delegate);
    }
}
