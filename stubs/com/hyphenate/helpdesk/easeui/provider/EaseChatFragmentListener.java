package com.hyphenate.helpdesk.easeui.provider;

import android.view.View;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.widget.MessageList;

/** Stand-in for the Easemob kefu UI's chat screen listener (the SDK is not served). */
public interface EaseChatFragmentListener {
    CustomChatRowProvider onSetCustomChatRowProvider();

    void onAvatarClick(String username);

    boolean onMessageBubbleClick(Message message);

    void onMessageBubbleLongClick(Message message);

    boolean onExtendMenuItemClick(int itemId, View view);

    void onMessageItemClick(Message message, MessageList.ItemAction action);
}
