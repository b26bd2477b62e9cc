/*
 * A single shared client: login only stores the user name and prepares its folders, and a stored
 * name read back from PreferenceUtil is what makes isLoggedInBefore true.
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.manager.EmojiconManager;
import com.hyphenate.util.PathUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Easemob customer-service SDK's client (the SDK is not served). No chat service
 * can be had here: it keeps its state in memory and the visitor's name in PreferenceUtil.
 */
public class ChatClient {
    private static final ChatClient instance = new ChatClient();
    boolean hasSecondChannel;
    private Context context;
    private Options options;
    private final ChatManager chatManager = new ChatManager();
    private final EmojiconManager emojiconManager = new EmojiconManager();
    /**
     * These listeners are only kept: nothing here ever calls onConnected or onDisconnected,
     * whereas the SDK's client reports connection changes to them.
     */
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int errorCode);
    }

    public static class Options {
        String appkey;
        String tenantId;
        boolean consoleLog;

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public void setConsoleLog(boolean consoleLog) {
            this.consoleLog = consoleLog;
        }
    }

    public static ChatClient getInstance() {
        return instance;
    }

    public boolean init(Context context, Options options) {
        this.context = context.getApplicationContext();
        this.options = options;
        if (isLoggedInBefore())
            PathUtil.getInstance().initDirs(options.appkey, currentUserName(), this.context);
        return true;
    }

    /** No chat service here to check the password: the visitor is signed in as the given user. */
    public void login(String userName, String password, Callback callback) {
        PreferenceUtil.getInstance().setUsername(userName);
        PathUtil.getInstance().initDirs(options.appkey, userName, context);
        if (callback != null)
            callback.onSuccess();
    }

    public Context getContext() {
        return context;
    }

    public String appKey() {
        return options.appkey;
    }

    public String tenantId() {
        return options.tenantId;
    }

    public String getReportSdkVersion() {
        return EMClient.VERSION;
    }

    /** The customer-service server: none here, so attachment paths stay as the server sent them. */
    public String kefuRestServer() {
        return "";
    }

    public String currentUserName() {
        return PreferenceUtil.getInstance().getUsername();
    }

    public boolean isLoggedInBefore() {
        return currentUserName() != null;
    }

    public void logout(boolean unbindToken, Callback callback) {
        PreferenceUtil.getInstance().setUsername(null);
        callback.onSuccess();
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public VecChatManager vecChatManager() {
        return VecChatManager.getInstance();
    }

    public EmojiconManager emojiconManager() {
        return emojiconManager;
    }

    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
