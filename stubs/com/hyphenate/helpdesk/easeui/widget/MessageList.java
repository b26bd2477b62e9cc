/*
 * Draws every message as a plain text row, built anew on each getView, with no avatar, so
 * onUserAvatarClick is never called here, unlike the kefu SDK, whose chat rows show the sender's
 * avatar and report taps on it.
 */
package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.recorder.MediaManager;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.model.RobotMenuInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Easemob kefu UI's message list (the SDK is not served): a pull-to-refresh list
 * of the conversation's messages as plain text rows, an image under its name; a robot choice shows
 * its items, each one clickable; a voice plays on a tap; a failed sent message is resent on a tap.
 */
public class MessageList extends FrameLayout {
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final ListView listView;
    private final List<Message> messages = new ArrayList<>();
    private final BaseAdapter adapter;
    private String toChatUsername;
    private boolean showUserNick;
    private MessageListItemClickListener listener;

    public enum ItemAction { }

    public interface MessageListItemClickListener {
        boolean onBubbleClick(Message message);

        void onBubbleLongClick(Message message);

        void onUserAvatarClick(String username);

        void onMessageItemClick(Message message, ItemAction action);

        void onResendClick(Message message);

        void onRobotItemClick(RobotMenuInfo.Item item);
    }

    public MessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        adapter = new BaseAdapter() {
            public int getCount() {
                return messages.size();
            }

            public Message getItem(int position) {
                return messages.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                return row(getItem(position));
            }
        };
        listView.setAdapter(adapter);
        swipeRefreshLayout.addView(listView);
        addView(swipeRefreshLayout);
    }

    private View row(Message message) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(message.direct() == Message.Direct.SEND ? Gravity.END : Gravity.START);
        TextView text = new TextView(getContext());
        String body = message.body() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.body()).getMessage() : String.valueOf(message.body());
        text.setText((showUserNick && message.from() != null ? message.from() + ": " : "") + (message.status() == Message.Status.FAIL ? "(!) " : "") + body);
        text.setOnClickListener(v -> {
            if (listener != null && listener.onBubbleClick(message))
                return;
            if (listener != null && message.status() == Message.Status.FAIL)
                listener.onResendClick(message);
            else if (message.body() instanceof EMVoiceMessageBody)
                MediaManager.playSound(((EMVoiceMessageBody) message.body()).getLocalUrl());
        });
        text.setOnLongClickListener(v -> {
            if (listener != null)
                listener.onBubbleLongClick(message);
            return true;
        });
        row.addView(text);
        if (message.body() instanceof EMImageMessageBody) {
            EMImageMessageBody image = (EMImageMessageBody) message.body();
            ImageView picture = new ImageView(getContext());
            Glide.with(this).load(image.getLocalUri() != null ? image.getLocalUri() : image.getRemoteUrl()).into(picture);
            row.addView(picture);
        }
        Object msgtype = message.ext().get("msgtype");
        try {
            JSONObject choice = new JSONObject(String.valueOf(msgtype)).getJSONObject("choice");
            text.setText(choice.optString("title"));
            JSONArray items = choice.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                TextView item = new TextView(getContext());
                RobotMenuInfo.Item menuItem = new RobotMenuInfo.Item(items.getJSONObject(i).getString("name"));
                item.setText(menuItem.getName());
                item.setOnClickListener(v -> {
                    if (listener != null)
                        listener.onRobotItemClick(menuItem);
                });
                row.addView(item);
            }
        } catch (Exception e) {
            // no robot choice in this message
        }
        return row;
    }

    public void init(String toChatUsername, CustomChatRowProvider provider) {
        // The row provider is ignored in this stub, while the kefu SDK's list uses it to draw
        // custom message types with their own rows.
        this.toChatUsername = toChatUsername;
        refresh();
    }

    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        this.listener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public Message getItem(int position) {
        return messages.get(position);
    }

    public void refresh() {
        messages.clear();
        messages.addAll(ChatClient.getInstance().chatManager().getConversation(toChatUsername).getAllMessages());
        adapter.notifyDataSetChanged();
    }

    public void refreshSelectLast() {
        refresh();
        listView.setSelection(messages.size() - 1);
    }

    public void refreshSeekTo(int position) {
        refresh();
        listView.setSelection(position);
    }

    public void clear() {
        messages.clear();
        adapter.notifyDataSetChanged();
    }
}
