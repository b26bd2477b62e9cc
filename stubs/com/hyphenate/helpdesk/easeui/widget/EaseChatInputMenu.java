/*
 * Creates its buttons only when init() runs, so a setHasSendButton call made before then is
 * applied there. The send button passes non-empty text to the listener and always clears the
 * field. Holding the voice button records AMR-NB to a file named after the user and the start
 * time. Releasing it reports the duration in seconds, so a 2,500 ms hold gives 2.5f, while a
 * cancel stops the recording without reporting it. If the recorder fails to start, none is kept,
 * so the later release does nothing.
 */
package com.hyphenate.helpdesk.easeui.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.emojicon.Emojicon;
import com.hyphenate.util.PathUtil;

import java.io.File;

/**
 * Stand-in for the Easemob kefu UI's input bar (the SDK is not served): a "+" that shows the
 * registered extend items, a text field, a send button, a hold-to-talk voice button that records
 * to the chat user's voice folder, and an emoji button that shows the desk's emoji.
 */
public class EaseChatInputMenu extends LinearLayout {
    private final LinearLayout extendMenu;
    private final LinearLayout emojiPanel;
    private EditText editText;
    private ImageButton sendButton;
    private boolean hasSendButton = true;
    private ChatInputMenuListener listener;
    private MediaRecorder recorder;
    private File voiceFile;
    private long recordStart;

    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onBigExpressionClicked(Emojicon emojicon);

        void onRecorderCompleted(float seconds, String filePath);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        extendMenu = new LinearLayout(context);
        extendMenu.setVisibility(GONE);
        emojiPanel = new LinearLayout(context);
        emojiPanel.setVisibility(GONE);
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
        ImageButton voice = new ImageButton(getContext());
        voice.setImageResource(android.R.drawable.ic_btn_speak_now);
        voice.setOnTouchListener(this::onVoiceTouch);
        ImageButton emoji = new ImageButton(getContext());
        emoji.setImageResource(android.R.drawable.star_on);
        emoji.setOnClickListener(v -> emojiPanel.setVisibility(emojiPanel.getVisibility() == VISIBLE ? GONE : VISIBLE));
        addView(voice);
        addView(emoji);
        addView(emojiPanel);
        onEmojiconChanged();
    }

    /** Records while held; on release the recording goes to the listener, a cancelled one is dropped. */
    @SuppressLint("ClickableViewAccessibility")
    private boolean onVoiceTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Without the microphone permission, the press only asks for it, and the user must
            // press again after granting it.
            if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                PermissionUtils.permission(Manifest.permission.RECORD_AUDIO).request();
                return true;
            }
            File dir = PathUtil.getInstance().getVoicePath();
            dir.mkdirs();
            voiceFile = new File(dir, ChatClient.getInstance().currentUserName() + System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(voiceFile.getAbsolutePath());
                recorder.prepare();
                recorder.start();
                recordStart = System.currentTimeMillis();
            } catch (Exception e) {
                recorder.release();
                recorder = null;
            }
        } else if (recorder != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            recorder.stop();
            recorder.release();
            recorder = null;
            if (event.getAction() == MotionEvent.ACTION_UP && listener != null)
                listener.onRecorderCompleted((System.currentTimeMillis() - recordStart) / 1000f, voiceFile.getAbsolutePath());
        }
        return true;
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void setHasSendButton(boolean hasSendButton) {
        this.hasSendButton = hasSendButton;
        if (sendButton != null)
            sendButton.setVisibility(hasSendButton ? VISIBLE : GONE);
    }

    public boolean isVoiceRecording() {
        return recorder != null;
    }

    public void hideExtendMenuContainer() {
        extendMenu.setVisibility(GONE);
        emojiPanel.setVisibility(GONE);
    }

    /** Shows the desk's emoji again, each one sent as a big expression when tapped. */
    public void onEmojiconChanged() {
        emojiPanel.removeAllViews();
        for (Emojicon emojicon : ChatClient.getInstance().emojiconManager().getEmojicons()) {
            ImageButton item = new ImageButton(getContext());
            Glide.with(this).load(emojicon.getIconRemotePath()).into(item);
            item.setOnClickListener(v -> {
                if (listener != null)
                    listener.onBigExpressionClicked(emojicon);
            });
            emojiPanel.addView(item);
        }
    }

    public boolean onBackPressed() {
        boolean shown = extendMenu.getVisibility() == VISIBLE || emojiPanel.getVisibility() == VISIBLE;
        hideExtendMenuContainer();
        return shown;
    }
}
