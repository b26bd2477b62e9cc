package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.hyphenate.helpdesk.emojicon.Emojicon;

/**
 * Stand-in for the Easemob kefu UI's input bar (the SDK is not served): a "+" that shows the
 * registered extend items, a text field and a send button; no emoji panel or voice recorder.
 */
public class EaseChatInputMenu extends LinearLayout {
    private final LinearLayout extendMenu;
    private EditText editText;
    private ImageButton sendButton;
    private boolean hasSendButton = true;
    private ChatInputMenuListener listener;

    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onBigExpressionClicked(Emojicon emojicon);

        void onRecorderCompleted(float seconds, String filePath);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        extendMenu = new LinearLayout(context);
        extendMenu.setVisibility(GONE);
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId, int viewId, ExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        ImageButton item = new ImageButton(getContext());
        item.setId(viewId);
        item.setImageResource(drawableRes);
        item.setContentDescription(getContext().getString(nameRes));
        item.setOnClickListener(v -> listener.onExtendMenuItemClick(itemId, v));
        extendMenu.addView(item);
    }

    public void init() {
        ImageButton more = new ImageButton(getContext());
        more.setImageResource(android.R.drawable.ic_input_add);
        more.setOnClickListener(v -> extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE));
        editText = new EditText(getContext());
        sendButton = new ImageButton(getContext());
        sendButton.setImageResource(android.R.drawable.ic_menu_send);
        sendButton.setVisibility(hasSendButton ? VISIBLE : GONE);
        sendButton.setOnClickListener(v -> {
            if (listener != null && editText.length() > 0)
                listener.onSendMessage(editText.getText().toString());
            editText.setText("");
        });
        addView(more);
        addView(extendMenu);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(sendButton);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void setHasSendButton(boolean hasSendButton) {
        this.hasSendButton = hasSendButton;
        if (sendButton != null)
            sendButton.setVisibility(hasSendButton ? VISIBLE : GONE);
    }

    /** No voice recorder in this stand-in. */
    public boolean isVoiceRecording() {
        return false;
    }

    public void hideExtendMenuContainer() {
        extendMenu.setVisibility(GONE);
    }

    /** No emoji panel in this stand-in, so there is nothing to redraw. */
    public void onEmojiconChanged() {
    }

    public boolean onBackPressed() {
        boolean shown = extendMenu.getVisibility() == VISIBLE;
        hideExtendMenuContainer();
        return shown;
    }
}
