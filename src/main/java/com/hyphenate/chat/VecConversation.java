/*
 * Holds an in-memory, sorted, duplicate-free message list for the current video chat session,
 * shared through one lazily created instance. The public mIsOpen flag gates adding and loading.
 * When the conversation is open, check copies the session id from vecChatManager and throws a
 * RuntimeException if no chat is bound. Messages enter through addMessage, addMessageToList and
 * loadMessages, or are filled from VecDatabaseManager when getAllMessages(pageSize) finds the list
 * empty; clear closes and empties the conversation.
 */
package com.hyphenate.chat;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VecConversation {
    private static VecConversation sVecConversation;

    public boolean mIsOpen;// only this property belong to public

    private final List<Message> messages = Collections.synchronizedList(new ArrayList<>());
    private final List<Message> tempMessages = Collections.synchronizedList(new ArrayList<>());

    private String mRtcSessionId;

    /**
     * Does nothing while closed, so mRtcSessionId keeps its previous value, which is null after
     * clear.
     */
    private void check(){
        if(!mIsOpen){
            return;
        }
        mRtcSessionId = ChatClient.getInstance().vecChatManager().mRtcSessionId;
        if(TextUtils.isEmpty(mRtcSessionId)){
            throw new RuntimeException("请先调用ChatClient.getInstance().vecChatManager().bindVecChat()绑定聊天页面！");
        }
    }

    public static VecConversation getInstance(){
        if(sVecConversation == null){
            synchronized (VecDatabaseManager.class){
                if(sVecConversation == null){
                    sVecConversation = new VecConversation();
                }
            }
        }
        return sVecConversation;
    }

    void addMessage(Message message){
        if (!mIsOpen) {
            return;
        }
        check();
        synchronized (messages){
            // Comparing with the last element catches a re-add of the newest message before the
            // full scan; the list is re-sorted after every add, so Message must be Comparable.
            if (messages.size() > 0) {
                Message top = messages.get(messages.size() - 1);
                if (message.messageId() != null && top.messageId() != null && message.messageId().equals(top.messageId())) {
                    return;
                }
            }
            for(Message m : messages){
                if(m.messageId().equals(message.messageId())){
                    return;
                }
            }
            messages.add(message);

            Collections.sort(messages);
        }
    }

    public void addMessageToList(List<Message> list){
        synchronized (messages) {
            // Each added item joins messages at once, so duplicates within list are dropped too;
            // unlike addMessage this runs even when the conversation is closed.
            for(Message mm : list) {
                boolean unique = true;
                for (Message m : messages) {
                    if(m.messageId().equals(mm.messageId())){
                        unique = false;
                        break;
                    }
                }
                if (unique) {
                    messages.add(mm);
                }
            }
            Collections.sort(messages);
        }
    }

    public void clear() {
        mIsOpen = false;
        mRtcSessionId = null;
        messages.clear();
    }

    public List<Message> getAllMessages(int pageSize){
        synchronized (messages) {
            // Only an empty list is filled from the database; the live list is returned, not a
            // copy.
            if(messages.size()==0){
                check();
                List<Message> list = VecDatabaseManager.getInstance().getMessages(mRtcSessionId, pageSize);
                messages.addAll(list);
            }
        }
        return messages;
    }

    public Message getMessage(String messageId){
        synchronized (messages) {
            for(Message m : messages){
                if (m.messageId().equals(messageId)) {
                    return m;
                }
            }
        }
        return null;
    }

    public List<Message> loadMessages(Message msg, int count) {
        if (!mIsOpen) {
            return new ArrayList<>();
        }
        check();
        synchronized (messages) {
            //read message
            List<Message> list = KefuDBManager.getInstance().findVecMessages(mRtcSessionId, msg, count);
            // The database page itself is returned, not the merged list; only ids not already held
            // are merged before the whole list is re-sorted.
            if (list.size() > 0) {
                for (Message mm : list) {
                    boolean unique = true;
                    for (Message m : messages) {
                        if (m.messageId().equals(mm.messageId())){
                            unique = false;
                            break;
                        }
                    }
                    if (unique) {
                        messages.add(mm);
                    }
                }
                Collections.sort(messages);
            }
            return list;
        }
    }

    public List<Message> getAllMessages(){
        return messages;
    }
}
