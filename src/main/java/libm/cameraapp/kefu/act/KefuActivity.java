/*
 * Runs a customer-support chat screen on the chat SDK. It loads the conversation keyed by
 * imChannelId and shows it in a message list. It sends text, image, voice and emoji messages, and
 * each one carries the visitor, queue and agent identities built in onCreate. A local robot menu
 * of popular issues is added on start: picking a title adds a local question-and-answer pair,
 * typed text may post a filtered suggestion menu, and a device entry sends a text dump of device
 * properties fetched through NIot. Agent-input, wait-count, connection and emoji listeners live
 * from onCreate to onDestroy, while the message listener lives from onResume to onStop.
 */
package libm.cameraapp.kefu.act;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.PermissionUtils;
import com.hyphenate.chat.AgoraMessage;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.provider.DemoCustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.provider.EaseChatFragmentListener;
import com.hyphenate.helpdesk.easeui.recorder.MediaManager;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.hyphenate.helpdesk.easeui.widget.EaseChatInputMenu;
import com.hyphenate.helpdesk.easeui.widget.ExtendMenu;
import com.hyphenate.helpdesk.easeui.widget.MessageList;
import com.hyphenate.helpdesk.easeui.widget.ToastHelper;
import com.hyphenate.helpdesk.emojicon.Emojicon;
import com.hyphenate.helpdesk.manager.EmojiconManager;
import com.hyphenate.helpdesk.model.AgentIdentityInfo;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.RobotMenuInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.hyphenate.util.PathUtil;
import com.hyphenate.util.VersionUtils;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import libm.cameraapp.kefu.R;
import libm.cameraapp.kefu.databinding.ActivityKefuBinding;

import libp.camera.com.ComBindAct;
import libp.camera.com.hyphenate.UIProvider;
import libp.camera.com.ui.DialogDes_1;
import libp.camera.data.data.User;
import libp.camera.data.data.UserDevice;
import libp.camera.player.NIot;
import libp.camera.player.data.PropertyData;
import libp.camera.player.listener.OnResult1Listener;
import libp.camera.tool.UtilARouter;
import libp.camera.tool.UtilActivity;
import libp.camera.tool.UtilLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity reached through the router path above. It is itself the SDK message listener and emoji
 * delegate, and its listener objects are kept in fields so the same instances can be removed in
 * onDestroy.
 */
@Route(path = "/kefu/KefuActivity")
public class KefuActivity extends ComBindAct<ActivityKefuBinding> implements ChatManager.MessageListener, EmojiconManager.EmojiconManagerDelegate {

    /**
     * Conversation id, recipient of every outgoing message, and the sender filter for incoming
     * ones in onMessage. It is read from the JVM system property kefu.imChannelId and falls back
     * to the given default when that property is unset.
     */
    private final String imChannelId = System.getProperty("kefu.imChannelId", "YOUR_KEFU_IM_ID");
    /**
     * Absolute path of the file the camera was told to write; set just before launching the camera
     * and read back when request code 1 returns OK.
     */
    protected String cameraImagePath = null;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ListView listView;
    /**
     * Paging guards for loadMoreMessages: a page is fetched only when loadingHistory is false and
     * hasMoreHistory is true; a short or empty page clears hasMoreHistory for the rest of the
     * activity's life.
     */
    protected boolean loadingHistory;
    protected boolean hasMoreHistory = true;
    /**
     * Messages per history page; also the target size for the first load in loadConversation.
     */
    protected int pageSize = 20;
    protected InputMethodManager inputMethodManager;
    protected ClipboardManager clipboardManager;
    protected Conversation conversation;
    /**
     * Last message long-pressed or item-clicked in the list.
     */
    protected Message selectedMessage;
    /**
     * menuTitles, menuIcons, menuTypes and menuIds are parallel arrays read by the same index in
     * registerExtendMenuItems, so they must keep the same length and order.
     */
    protected int[] menuTitles = {R.string.attach_picture, R.string.attach_take_pic};
    protected int[] menuIcons = {R.drawable.hd_chat_image_selector, R.drawable.hd_chat_takepic_selector};
    // 2: pick from gallery, 1: take a picture (see MyMenuItemClickListener)
    protected int[] menuTypes = {2, 1};
    protected int[] menuIds = {R.id.chat_menu_pic, R.id.chat_menu_take_pic};
    protected MyMenuItemClickListener menuItemClickListener;
    private User user;
    private UserDevice userDevice;
    private String queueName;
    private String identity;
    /**
     * Set once the message list is initialised, so onResume only refreshes a list that exists.
     */
    private boolean refreshOnResume;
    /**
     * Created lazily on the first delete tap and reused afterwards.
     */
    private DialogDes_1 clearDialog;
    /**
     * Text dump sent to the agent; it stays null unless a device was passed in, which makes
     * sendDeviceInfo do nothing.
     */
    private StringBuilder deviceInfo;
    /**
     * Wait-count and agent-input callbacks go through post methods that switch to the UI thread
     * before changing views.
     */
    ChatManager.VisitorWaitListener visitorWaitListener = waitCount -> {
        postWaitCount(waitCount);
    };
    private VisitorInfo visitorInfo;
    private QueueIdentityInfo queueIdentityInfo;
    private AgentIdentityInfo agentIdentityInfo;
    ChatManager.AgentInputListener agentInputListener = inputText -> {
        postInputText(inputText);
    };
    /**
     * Only logs connect and disconnect events; the disconnect error code goes to the error log.
     */
    ChatClient.ConnectionListener connectionListener = new ChatClient.ConnectionListener() {
        @Override
        public void onConnected() {
            UtilLog.logDebug(KefuActivity.class.getSimpleName(), "addConnectionListener onConnected");
        }

        @Override
        public void onDisconnected(int errorCode) {
            UtilLog.logError(KefuActivity.class.getSimpleName(), "addConnectionListener errorcode : " + errorCode);
        }
    };

    /**
     * Builds the popular-issue table and posts it as a local choice menu. Keys are titles and
     * values are answers, and LinkedHashMap keeps insertion order, so menu ids follow the order
     * below. Must run after loadConversation has set conversation, since the menu is added to it.
     */
    private void initPopularIssues() {
        popularIssues.put(getString(R.string.kefu_rebot_title_1), getString(R.string.kefu_rebot_content_1));
        popularIssues.put(getString(R.string.kefu_rebot_title_2), getString(R.string.kefu_rebot_content_2));
        popularIssues.put(getString(R.string.kefu_rebot_title_3), getString(R.string.kefu_rebot_content_3));
        popularIssues.put(getString(R.string.kefu_rebot_title_4), getString(R.string.kefu_rebot_content_4));
        popularIssues.put(getString(R.string.kefu_rebot_title_5), getString(R.string.kefu_rebot_content_5));
        popularIssues.put(getString(R.string.kefu_rebot_title_6), getString(R.string.kefu_rebot_content_6));
        popularIssues.put(getString(R.string.kefu_rebot_title_7), getString(R.string.kefu_rebot_content_7));
        popularIssues.put(getString(R.string.kefu_rebot_title_8), getString(R.string.kefu_rebot_content_8));
        popularIssues.put(getString(R.string.kefu_rebot_title_9), getString(R.string.kefu_rebot_content_9));
        popularIssues.put(getString(R.string.kefu_rebot_title_10), getString(R.string.kefu_rebot_content_10));
        // With a device, an extra entry with an empty answer is added; onRobotItemClick matches
        // its title to send deviceInfo instead of an answer.
        if (userDevice != null) {
            popularIssues.put(getString(R.string.kefu_rebot_send_device_info), "");
            deviceInfo = new StringBuilder()
                    .append("Device：").append(userDevice.device.getDevName())
                    .append("\nType：").append(userDevice.device.getDevType())
                    .append("\nDID：").append(userDevice.device.getId())
                    .append("\nNID ID：").append(userDevice.device.getNid())
                    .append("\nTID：").append(userDevice.device.getTid());
            // Fetches live properties asynchronously. On success they are appended to the base
            // fields and the whole dump is sent once, without the extra notice line. On error
            // nothing is sent automatically, and deviceInfo keeps only the base fields for a later
            // manual send.
            NIot.getProperty(userDevice.device.getTid(), "", new OnResult1Listener<PropertyData>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(PropertyData propertyData) {
                    // Returns early when binding is null, so a reply that arrives after the views
                    // are gone sends nothing.
                    if (binding == null)
                        return;
                    deviceInfo.append("\nswVer：").append(propertyData.getSwVer());
                    deviceInfo.append("\n_online：").append(propertyData.getOnline());
                    deviceInfo.append("\ntimezone：").append(propertyData.getTimezone());
                    deviceInfo.append("\nNID：").append(propertyData.getNid());
                    deviceInfo.append("\nrssi4g：").append(propertyData.getRssi4g());
                    deviceInfo.append("\nrssiWifi：").append(propertyData.getRssiWifi());
                    deviceInfo.append("\nmac：").append(propertyData.getWirelessMac());
                    deviceInfo.append("\ncurrent_ip：").append(propertyData.getWirelessIp());
                    deviceInfo.append("\nmod4g：").append(propertyData.getMod4g());
                    deviceInfo.append("\nmodWifi：").append(propertyData.getModWifi());
                    deviceInfo.append("\nmcuVersion：").append(propertyData.getMcuVersion());
                    deviceInfo.append("\ncurrent_ap：").append(propertyData.getWifiName());
                    deviceInfo.append("\nimei：").append(propertyData.getImei());
                    deviceInfo.append("\niccid：").append(propertyData.getIccid());
                    deviceInfo.append("\noperator：").append(propertyData.getOperator());
                    deviceInfo.append("\nEthInforMation mac：").append(propertyData.getEthInforMac());
                    deviceInfo.append("\nEthInforMation ip：").append(propertyData.getEthInforIp());
                    deviceInfo.append("\nstate：").append(propertyData.getSdState());
                    deviceInfo.append("\ntotal：").append(propertyData.getSdTotal());
                    deviceInfo.append("\nremain：").append(propertyData.getSdRemain());
                    sendDeviceInfo(false);
                }

                @Override
                public void onError(int errorCode, String msg) {

                }
            }, userDevice.device.getTVersion());
        }
        // Ids count from 1 in map order. With a device, the menu has ids 1 to 10 for the fixed
        // titles and 11 for the send-device-info title.
        try {
            JSONArray items = new JSONArray();
            Iterator<Map.Entry<String, String>> it = popularIssues.entrySet().iterator();
            int index = 0;
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                JSONObject item = new JSONObject();
                item.put("id", ++index);
                item.put("name", entry.getKey());
                items.put(item);
            }
            JSONObject choice = new JSONObject();
            choice.put("items", items);
            final JSONObject msgtype = new JSONObject();
            msgtype.put("choice", choice);
            // A receive-type message built locally and only added to the conversation, never sent.
            // The random UUID gives it a unique id, and the choice JSON goes into ext under
            // msgtype.
            Message messageP = Message.createReceiveMessage(Message.Type.TXT);
            messageP.setMsgId(UUID.randomUUID().toString());
            messageP.ext().put("msgtype", msgtype.toString());
            conversation.addMessage(messageP);
        } catch (JSONException e) {
            UtilLog.logError(KefuActivity.class.getSimpleName(), " initPopularIssues e : " + e);
        }
    }

    /**
     * Shows the queue banner only for a positive count. For example, 3 shows the formatted text
     * with 3, while 0 or a negative count hides it with GONE so it takes no space.
     */
    private void updateWaitCount(int waitCount) {
        if (waitCount > 0) {
            binding.tvTipWaitcount.setVisibility(View.VISIBLE);
            binding.tvTipWaitcount.setText(getString(R.string.current_wait_count, waitCount));
        } else {
            binding.tvTipWaitcount.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the SDK listener. It skips all work once binding is null; otherwise it applies
     * the count on the UI thread.
     */
    private void postWaitCount(final int waitCount) {
        if (binding == null)
            return;
        runOnUiThread(() -> updateWaitCount(waitCount));
    }

    /**
     * Shows the agent's live input text in the title bar; a null value restores the fixed title.
     */
    private void setInputText(final String inputText) {
        UtilLog.logDebug(KefuActivity.class.getSimpleName(), " input : " + inputText);
        if (inputText != null)
            binding.tvBarKefuTitle.setText(inputText);
        else
            binding.tvBarKefuTitle.setText("客服");
    }

    private void postInputText(final String inputText) {
        runOnUiThread(() -> setInputText(inputText));
    }

    private void clearMessages() {
        if (binding != null) {
            binding.messageList.clear();
        }
    }

    /**
     * Clears the conversation in the SDK and releases the voice player before dismissing the
     * dialog. The list view is cleared 100 ms later, and clearMessages checks binding in case the
     * activity is gone by then.
     */
    private void onClearConfirmed(View v) {
        ChatClient.getInstance().chatManager().clearConversation(imChannelId);
        MediaManager.release();
        clearDialog.dismiss();
        binding.ivBarKefuDelete.postDelayed(() -> clearMessages(), 100);
    }

    /**
     * Shows a toast, then asks the input menu to reload its emoji panels if the views still exist.
     */
    private void refreshEmojicons() {
        ToastHelper.show(this, R.string.emoji_icon_update);
        if (binding != null)
            binding.inputMenu.onEmojiconChanged();
    }

    /**
     * Tapping the list hides the keyboard and the extend menu unless a voice recording is in
     * progress. Returning false lets the list still handle the touch for scrolling and clicks.
     */
    private boolean onListTouch(View v, MotionEvent event) {
        if (!binding.inputMenu.isVoiceRecording()) {
            hideKeyboard();
            binding.inputMenu.hideExtendMenuContainer();
        }
        return false;
    }

    /**
     * Loads one older page when the list is scrolled to the top. The anchor is the id of the first
     * shown message, and up to pageSize messages before it are loaded. Example: with pageSize 20,
     * a result of 12 messages is shown and hasMoreHistory is set false; an empty or null result
     * also sets it false. Any exception from loading only stops the spinner.
     */
    private void loadMoreMessages() {
        if (binding == null)
            return;
        if (listView.getFirstVisiblePosition() == 0 &&
                !loadingHistory && hasMoreHistory) {
            List<Message> messages;
            try {
                messages = conversation.loadMessages(binding.messageList.getItem(0).messageId(), pageSize);
            } catch (Exception e) {
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            if (messages != null && messages.size() > 0) {
                // Refreshes and seeks to the last of the newly loaded messages, so the view stays
                // near where the user was reading.
                binding.messageList.refreshSeekTo(messages.size() - 1);

                if (messages.size() != pageSize) {
                    hasMoreHistory = false;
                }
            } else {
                hasMoreHistory = false;
            }
            loadingHistory = false;
        } else {
            // Reached when the list is not at the top, is already loading, or has no more history.
            ToastHelper.show(this, R.string.no_more);

        }
        // The spinner is stopped on every path that gets this far.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Delays the load by 600 ms after the pull gesture; the no-argument Handler posts to the
     * looper of the calling thread.
     */
    private void scheduleLoadMore() {
        new Handler().postDelayed(() -> loadMoreMessages(), 600);
    }

    /**
     * Sends the device dump as a text message. With next true (a menu pick), a local notice marked
     * SUCCESS is added first; with false (the automatic send after the property fetch), it is not.
     * After the send call, the dump message is removed from the local conversation by its id. A
     * null return, as for text over 1500 characters, skips that removal.
     */
    private void sendDeviceInfo(boolean next) {
        if (deviceInfo != null) {
            if (next) {
                Message msgs = Message.createTxtSendMessage(getString(R.string.kefu_rebot_device_info_has_been_send), imChannelId);
                msgs.setStatus(Message.Status.SUCCESS);
                conversation.addMessage(msgs);
            }
            final Message deviceInfoMess = sendTextMessage(deviceInfo.toString());
            UtilLog.logDebug(KefuActivity.class.getSimpleName(), "sb len : " + deviceInfo.toString().length() + " , deviceInfoMess : " + deviceInfoMess);
            if (null != deviceInfoMess) {
                conversation.removeMessage(deviceInfoMess.messageId());
            }
        }
    }

    /**
     * Adds each identity that onCreate built to an outgoing message. Every send method here calls
     * it before sendMessage, so each outgoing message carries the visitor details and, when given,
     * the queue and agent names. Null identities are skipped.
     */
    public void attachIdentities(Message message) {
        if (visitorInfo != null) {
            message.addContent(visitorInfo);
        }
        if (queueIdentityInfo != null) {
            message.addContent(queueIdentityInfo);
        }
        if (agentIdentityInfo != null) {
            message.addContent(agentIdentityInfo);
        }
    }

    // Not getUser(): a Context subclass cannot declare getUser() with another return type
    // (ContextWrapper has one returning UserHandle).
    public User getChatUser() {
        return user;
    }

    @Override
    public String getPageName() {
        return KefuActivity.class.getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kefu;
    }

    /**
     * Restores the user, device, queue name and identity from saved state when recreating, and
     * otherwise from the launch intent, using the keys written in onSaveInstanceState. A user must
     * be present, since its phone is read without a null check.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(R.id.toolbar, true);
        if (savedInstanceState != null) {
            user = (User) savedInstanceState.getSerializable("EXTRA_USER");
            userDevice = (UserDevice) savedInstanceState.getSerializable("EXTRA_USER_DEVICE");
            queueName = savedInstanceState.getString("EXTRA_KEFU_QUEUENAME");
            identity = savedInstanceState.getString("EXTRA_KEFU_IDENTITY");
        } else {
            user = (User) getIntent().getSerializableExtra("EXTRA_USER");
            userDevice = (UserDevice) getIntent().getSerializableExtra("EXTRA_USER_DEVICE");
            queueName = getIntent().getStringExtra("EXTRA_KEFU_QUEUENAME");
            identity = getIntent().getStringExtra("EXTRA_KEFU_IDENTITY");
        }
        UtilLog.logDebug(KefuActivity.class.getSimpleName(), " getStringExtra identity : " + identity + " , queueName : " + queueName);

        // Phone wins over email: a user with both is identified by phone. With no phone the email
        // is used, and a missing email becomes an empty string.
        String userPhoneOrEmail;
        if (TextUtils.isEmpty(user.getPhone())) {
            userPhoneOrEmail = user.getEmail();
        } else {
            userPhoneOrEmail = user.getPhone();
        }
        if (userPhoneOrEmail == null) {
            userPhoneOrEmail = "";
        }
        visitorInfo = ContentFactory.createVisitorInfo(null);
        visitorInfo.nickName(userPhoneOrEmail).name(userPhoneOrEmail);
        // Same test as above, so the chosen value lands in the matching phone or email field.
        if (TextUtils.isEmpty(user.getPhone())) {
            visitorInfo.email(userPhoneOrEmail);
        } else {
            visitorInfo.phone(userPhoneOrEmail);
        }

        // Queue and agent identities are built only for non-empty extras; otherwise they stay null
        // and attachIdentities skips them.
        if (!TextUtils.isEmpty(queueName)) {
            queueIdentityInfo = ContentFactory.createQueueIdentityInfo(null);
            queueIdentityInfo.queueName(queueName);
        }
        if (!TextUtils.isEmpty(identity)) {
            agentIdentityInfo = ContentFactory.createAgentIdentityInfo(null);
            agentIdentityInfo.agentName(identity);
        }

        // These three registrations are undone in onDestroy. initView must run before
        // initPopularIssues because it loads the conversation that the menu is added to.
        ChatClient.getInstance().chatManager().addAgentInputListener(agentInputListener);
        ChatClient.getInstance().addConnectionListener(connectionListener);
        ChatClient.getInstance().emojiconManager().addDelegate(this);
        initView();
        initPopularIssues();
        setClickListeners(binding.ivBarKefuDelete);
    }

    /**
     * Wires the input menu and the message list. loadConversation must set conversation before
     * initMessageList binds the list and setRefreshListener attaches paging.
     */
    protected void initView() {
        binding.messageList.setShowUserNick(true);
        listView = binding.messageList.getListView();
        menuItemClickListener = new MyMenuItemClickListener();
        registerExtendMenuItems();
        binding.inputMenu.init();
        binding.inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                // The trimmed text is sent first, and the suggestion check then uses the same
                // trimmed value.
                final String inputContent = content.trim();
                sendTextMessage(inputContent);
                int minLength = getString(R.string.save).equals("保存") ? 2 : 5;// 简体中文界面超过2个字符才匹配常见问题，其它语言超过5个字符
                if (inputContent.length() > minLength) {
                    try {
                        JSONArray items = new JSONArray();
                        Iterator<Map.Entry<String, String>> it = popularIssues.entrySet().iterator();
                        int index = 0;
                        String key;
                        // Matching is case-insensitive and checks whether a title contains the
                        // whole input, not the other way round. Matched items are renumbered from
                        // 1.
                        while (it.hasNext()) {
                            key = it.next().getKey();
                            if (key.toLowerCase().contains(inputContent.toLowerCase())) {
                                JSONObject item = new JSONObject();
                                item.put("id", ++index);
                                item.put("name", key);
                                items.put(item);
                            }
                        }
                        if (items.length() > 0) {
                            JSONObject choice = new JSONObject();
                            choice.put("items", items);
                            choice.put("title", getString(R.string.kefu_rebot_title_may));
                            final JSONObject msgtype = new JSONObject();
                            msgtype.put("choice", choice);
                            // Posted 300 ms later so the suggestion appears after the user's own
                            // message.
                            binding.messageList.postDelayed(() -> sendChoiceMessage(msgtype), 300);
                        }
                    } catch (JSONException e) {
                        UtilLog.logError(KefuActivity.class.getSimpleName(), " onSendMessage e : " + e);
                    }
                }
            }

            // Adds the suggestion menu as a local receive message, as initPopularIssues does, then
            // scrolls to it; it is skipped once binding is null.
            private void sendChoiceMessage(JSONObject msgtype) {
                if (binding == null)
                    return;
                Message messageP = Message.createReceiveMessage(Message.Type.TXT);
                messageP.setMsgId(UUID.randomUUID().toString());
                messageP.ext().put("msgtype", msgtype.toString());
                conversation.addMessage(messageP);
                binding.messageList.refreshSelectLast();
            }

            @Override
            public void onBigExpressionClicked(Emojicon emojiconLabel) {
                if (!TextUtils.isEmpty(emojiconLabel.getBigIconRemotePath())) {
                    sendCustomEmoji(emojiconLabel.getBigIconRemotePath());
                } else if (!TextUtils.isEmpty(emojiconLabel.getIconRemotePath())) {
                    sendCustomEmoji(emojiconLabel.getIconRemotePath());
                } else if (!TextUtils.isEmpty(emojiconLabel.getBigIconPath())) {
                    sendImagePath(emojiconLabel.getBigIconPath());
                } else if (!TextUtils.isEmpty(emojiconLabel.getIconPath())) {
                    sendImagePath(emojiconLabel.getIconPath());
                }
            }

            @Override
            public void onRecorderCompleted(final float seconds, final String filePath) {
                // Voice length in whole seconds, at least 1: 0.4 s gives 1 and 3.7 s gives 3.
                int length = seconds > 1 ? (int) seconds : 1;
                sendVoiceMessage(filePath, length);
            }
        });

        binding.inputMenu.setHasSendButton(true);

        // Pull-to-refresh on the list's own layout triggers the delayed history load.
        swipeRefreshLayout = binding.messageList.getSwipeRefreshLayout();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Removed in onDestroy along with the other listeners.
        ChatClient.getInstance().chatManager().addVisitorWaitListener(visitorWaitListener);

        loadConversation();
        initMessageList();
        setRefreshListener();
    }

    protected void hideKeyboard() {
        // Skips the call when the window's soft input mode is exactly the hidden state, and needs
        // a focused view to supply the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Fetches the conversation for imChannelId and marks it read locally. It then calls
     * asyncMarkAllMessagesAsRead with each loaded message's session id. If fewer than a page of
     * messages are in memory and more exist in total, older ones are loaded to fill the page: 5 in
     * memory out of 50 loads 15 before the oldest. With none in memory the anchor id is null. A
     * null conversation returns early and leaves the field null.
     */
    protected void loadConversation() {
        conversation = ChatClient.getInstance().chatManager().getConversation(imChannelId);
        if (conversation == null) {
            return;
        }
        conversation.markAllMessagesAsRead();
        List<Message> messages = conversation.getAllMessages();
        int msgCount = messages != null ? messages.size() : 0;
        if (msgCount > 0) {
            for (Message message : messages) {
                String sessionId = AgoraMessage.getSessionIdFromMessage(message);
                ChatClient.getInstance().chatManager().asyncMarkAllMessagesAsRead("100304", sessionId, null);
            }
        }
        if (msgCount < conversation.getAllMsgCount() && msgCount < pageSize) {
            String msgId = null;
            if (msgCount > 0) {
                msgId = messages.get(0).messageId();
            }
            conversation.loadMessages(msgId, pageSize - msgCount);
        }
    }

    /**
     * Gives the list the row provider from chatListener, then hooks item callbacks and the
     * tap-to-hide touch handler. Finally it enables the refresh in onResume.
     */
    protected void initMessageList() {
        binding.messageList.init(imChannelId, chatListener != null ? chatListener.onSetCustomChatRowProvider() : null);
        setMessageListListener();
        binding.messageList.getListView().setOnTouchListener((v, event) -> onListTouch(v, event));
        refreshOnResume = true;
    }

    /**
     * Registers one extend-menu item per title, all sharing one listener that dispatches on item
     * id.
     */
    protected void registerExtendMenuItems() {
        for (int i = 0; i < menuTitles.length; i++) {
            binding.inputMenu.registerExtendMenuItem(menuTitles[i], menuIcons[i], menuTypes[i], menuIds[i], menuItemClickListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 1: camera, 2: gallery
            if (requestCode == 1) {
                sendImagePath(cameraImagePath);
            } else if (requestCode == 2) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        sendImageUri(selectedImage);
                    }
                }
            }
        }
    }

    /**
     * Needs external storage; without it a toast is shown and the camera is not started.
     */
    protected void selectPicFromCamera() {
        if (!CommonUtils.isExitsSdcard()) {
            ToastHelper.show(this, R.string.sd_card_does_not_exist);
            return;
        }
        try {
            // The file name joins the SDK's current user name with the current millisecond, so
            // repeated shots get distinct names. Missing parent folders are created before the
            // camera starts.
            File cameraOutputFile = new File(PathUtil.getInstance().getImagePath(), ChatClient.getInstance().currentUserName()
                    + System.currentTimeMillis() + ".jpg");

            cameraImagePath = cameraOutputFile.getAbsolutePath();
            if (!cameraOutputFile.getParentFile().exists()) {
                cameraOutputFile.getParentFile().mkdirs();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Up to API level M a plain file Uri is passed. Later levels get a content Uri from
            // FileProvider, whose authority must match a provider declared in the manifest, with
            // read permission granted to the receiving app.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraOutputFile));
            } else {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".easefileprovider", cameraOutputFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            // Any failure here is only logged, and no camera is launched.
            UtilLog.logError(KefuActivity.class.getSimpleName(), " selectPicFromCamera e : " + e);
        }
    }

    /**
     * When the app targets Q or later it uses the document picker, otherwise the gallery pick
     * action. Both are limited to images and return under request code 2.
     */
    protected void selectPicFromGallery() {
        Intent selectPicIntent;
        if (VersionUtils.isTargetQ(this)) {
            selectPicIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            selectPicIntent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            selectPicIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        selectPicIntent.setType("image/*");
        startActivityForResult(selectPicIntent, 2);
    }

    /**
     * Empty URLs are ignored; the message time is stamped explicitly before identities are
     * attached.
     */
    protected void sendCustomEmoji(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Message message = Message.createCustomEmojiSendMessage(url, imChannelId);
        message.setMessageTime(System.currentTimeMillis());
        attachIdentities(message);
        ChatClient.getInstance().chatManager().sendMessage(message);
    }

    protected void sendImageUri(Uri imageUri) {
        // The factory's result is checked for null, and nothing is sent in that case.
        Message message = Message.createImageSendMessage(imageUri, false, imChannelId);
        if (message != null) {
            attachIdentities(message);
            ChatClient.getInstance().chatManager().sendMessage(message);
        }
    }

    /**
     * Does nothing for an empty path or a file that does not exist.
     */
    protected void sendImagePath(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        File file = new File(imagePath);
        if (!file.exists()) {
            return;
        }
        Message message = Message.createImageSendMessage(imagePath, false, imChannelId);
        attachIdentities(message);
        ChatClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Rejects text over 1500 characters with a toast and returns null; for example, 1500
     * characters are sent but 1501 are not. Otherwise it returns the sent message so callers such
     * as sendDeviceInfo can use its id.
     */
    protected Message sendTextMessage(String content) {
        if (content != null && content.length() > 1500) {
            ToastHelper.show(this, R.string.message_content_beyond_limit);
            return null;
        }
        Message message = Message.createTxtSendMessage(content, imChannelId);
        attachIdentities(message);
        ChatClient.getInstance().chatManager().sendMessage(message);
        return message;
    }

    protected void sendVoiceMessage(String filePath, int length) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        Message message = Message.createVoiceSendMessage(filePath, length, imChannelId);
        attachIdentities(message);
        ChatClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Plays a slide-out animation whenever the screen closes.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out);
    }

    /**
     * Each list event is passed to chatListener when present, and a bubble click counts as handled
     * only if it returns true. Long-press and item clicks store the message in selectedMessage
     * first.
     */
    protected void setMessageListListener() {
        binding.messageList.setItemClickListener(new MessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(Message message) {
                return chatListener != null && chatListener.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(Message message) {
                selectedMessage = message;
                if (chatListener != null) {
                    chatListener.onMessageBubbleLongClick(message);
                }
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (chatListener != null) {
                    chatListener.onAvatarClick(username);
                }
            }

            @Override
            public void onMessageItemClick(Message message, MessageList.ItemAction action) {
                selectedMessage = message;
                if (chatListener != null) {
                    chatListener.onMessageItemClick(message, action);
                }
            }

            @Override
            public void onResendClick(final Message message) {
                // Resend goes through the SDK as is, without attaching identities again.
                ChatClient.getInstance().chatManager().resendMessage(message);
            }

            // Robot menu picks are answered locally. The device entry sends the dump with a
            // notice. Any other title adds a question and an answer from popularIssues to the
            // conversation without calling sendMessage, then scrolls to the end.
            @Override
            public void onRobotItemClick(RobotMenuInfo.Item item) {
                String sendText = item.getName();
                if (sendText.equals(getString(R.string.kefu_rebot_send_device_info))) {
                    sendDeviceInfo(true);
                } else {
                    Message messageP = Message.createTxtSendMessage(sendText, imChannelId);
                    // Marked SUCCESS although it is only added to the local conversation.
                    messageP.setStatus(Message.Status.SUCCESS);
                    conversation.addMessage(messageP);
                    messageP = Message.createReceiveMessage(Message.Type.TXT);
                    messageP.setMsgId(UUID.randomUUID().toString());
                    messageP.setBody(new EMTextMessageBody(popularIssues.get(sendText)));
                    conversation.addMessage(messageP);
                    binding.messageList.refreshSelectLast();
                }
            }
        });
    }

    protected void setRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(() -> scheduleLoadMore());
    }

    /**
     * The input menu gets the back press first, then the activity handles it as usual.
     */
    public void onBackPressed() {
        binding.inputMenu.onBackPressed();
        super.onBackPressed();
    }

    /**
     * The delete button opens a yes/no dialog whose second click listener runs onClearConfirmed.
     * The isAdded check stops the dialog from being shown twice on quick taps.
     */
    public void onClick(View v) {
        if (v == binding.ivBarKefuDelete) {
            if (clearDialog == null) {
                clearDialog = new DialogDes_1(getString(R.string.kefu_clear_all_chats), "", true);
                clearDialog.setCountdownText(getString(R.string.yes));
                clearDialog.setConfirmText(getString(R.string.no));
            }
            clearDialog.setClickListeners(null, view -> onClearConfirmed(view));
            if (!clearDialog.isAdded())
                clearDialog.show(getSupportFragmentManager(), KefuActivity.class.getName());
        }
    }

    /**
     * Undoes every listener registered in onCreate and initView. If no activity is registered
     * under ComMainAct, the splash route is opened in a new, cleared task.
     */
    public void onDestroy() {
        super.onDestroy();

        if (clearDialog != null && clearDialog.isAdded())
            clearDialog.dismiss();
        UtilLog.logDebug(KefuActivity.class.getSimpleName(), " onDestroy ");
        ChatClient.getInstance().chatManager().removeAgentInputListener(agentInputListener);
        ChatClient.getInstance().chatManager().removeVisitorWaitListener(visitorWaitListener);
        ChatClient.getInstance().removeConnectionListener(connectionListener);
        ChatClient.getInstance().emojiconManager().removeDelegate(this);

        if (UtilActivity.getInstance().getActivity("ComMainAct") == null) {
            UtilARouter.build("/app/SplashActivity", false, -1, -1).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
        }
    }

    /**
     * Delegate callback; the refresh is posted to the UI thread.
     */
    public void onEmojiconChanged() {
        runOnUiThread(() -> refreshEmojicons());
    }

    @Override
    public void onMessage(List<Message> messages) {
        for (Message message : messages) {
            String from = message.from();
            if (from == null || !from.equals(imChannelId)) {
                continue;
            }
            binding.messageList.refreshSelectLast();
            UIProvider.getInstance().getNotifier().notifyMessage(message);
            String sessionId = AgoraMessage.getSessionIdFromMessage(message);
            ChatClient.getInstance().chatManager().asyncMarkAllMessagesAsRead("100304", sessionId, null);
        }
    }

    @Override
    public void onCmdMessage(List<Message> messages) {
    }

    @Override
    public void onMessageSent() {
        binding.messageList.refreshSelectLast();
    }

    @Override
    public void onMessageStatusUpdate() {
        binding.messageList.refreshSelectLast();
    }

    public void onPause() {
        // Pauses voice playback while the screen is hidden; onResume resumes it.
        super.onPause();
        MediaManager.pause();
    }

    public void onResume() {
        // Refreshes the list once it exists and resumes playback. It then registers with
        // UIProvider and the SDK message listener, and onStop undoes those last two.
        super.onResume();
        if (refreshOnResume) {
            binding.messageList.refresh();
        }
        MediaManager.resume();
        UIProvider.getInstance().pushActivity(this);
        ChatClient.getInstance().chatManager().addMessageListener(this);
    }

    public void onSaveInstanceState(Bundle outState) {
        // Keys match those read in onCreate, so a recreated activity gets the same user, device
        // and identities.
        super.onSaveInstanceState(outState);
        outState.putSerializable("EXTRA_USER", user);
        outState.putSerializable("EXTRA_USER_DEVICE", userDevice);
        outState.putString("EXTRA_KEFU_QUEUENAME", queueName);
        outState.putString("EXTRA_KEFU_IDENTITY", identity);
    }

    public void onStop() {
        super.onStop();
        ChatClient.getInstance().chatManager().removeMessageListener(this);
        UIProvider.getInstance().popActivity(this);
    }

    /**
     * Handles the extend menu. chatListener may consume a click; otherwise id 1 asks for camera
     * permission and id 2 for media access before opening the matching picker.
     */
    class MyMenuItemClickListener implements ExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onExtendMenuItemClick(int itemId, View view) {
            if (chatListener != null) {
                if (chatListener.onExtendMenuItemClick(itemId, view)) {
                    return;
                }
            }
            switch (itemId) {
                case 1:
                    PermissionUtils.permission("CAMERA").
                            callback((allGranted, granted, deniedForever, denied) -> onCameraPermissionResult(allGranted, granted, deniedForever, denied)).
                            request();
                    break;
                case 2:
                    // From API 33 the media image and video permissions are requested; older
                    // levels ask for the storage group.
                    String[] array2 = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                    String[] permsStorage = Build.VERSION.SDK_INT >= 33 ? array2 : new String[]{"STORAGE"};
                    PermissionUtils.permission(permsStorage).
                            callback((allGranted, granted, deniedForever, denied) -> onStoragePermissionResult(allGranted, granted, deniedForever, denied)).
                            request();
                    break;
                default:
                    break;
            }
        }

        /**
         * Opens the camera only when every requested permission is granted and the views still
         * exist; a denial does nothing.
         */
        private void onCameraPermissionResult(boolean allGranted, List<String> granted, List<String> deniedForever, List<String> denied) {
            if (binding == null)
                return;
            if (allGranted) {
                selectPicFromCamera();
            }
        }

        /**
         * Same rule as the camera callback, opening the gallery picker instead.
         */
        private void onStoragePermissionResult(boolean allGranted, List<String> granted, List<String> deniedForever, List<String> denied) {
            if (binding == null)
                return;
            if (allGranted) {
                selectPicFromGallery();
            }
        }
    }

    /**
     * Popular-issue titles mapped to answers. As a field initializer, it exists before onCreate
     * fills it.
     */
    private LinkedHashMap<String, String> popularIssues = new LinkedHashMap<>();

    /**
     * Default hook object. It supplies the custom chat row provider, and its other callbacks do
     * nothing or return false, so the activity's own handling runs for extend-menu clicks and
     * bubble clicks are not consumed.
     */
    protected EaseChatFragmentListener chatListener = new EaseChatFragmentListener() {

        @Override
        public CustomChatRowProvider onSetCustomChatRowProvider() {
            return new DemoCustomChatRowProvider(KefuActivity.this);
        }

        @Override
        public void onAvatarClick(String username) {

        }

        @Override
        public boolean onMessageBubbleClick(final Message message) {

            return false;
        }

        @Override
        public void onMessageBubbleLongClick(Message message) {
        }

        @Override
        public boolean onExtendMenuItemClick(final int itemId, View view) {
            return false;
        }

        @Override
        public void onMessageItemClick(Message message, MessageList.ItemAction action) {

        }

    };

}
