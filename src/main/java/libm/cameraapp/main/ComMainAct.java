package libm.cameraapp.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import libm.cameraapp.main.databinding.MasterActBinding;
import libm.cameraapp.main.device.fragment.DeviceFragment;
import libm.cameraapp.main.my.act.webview.WebShareEventsAct;
import libm.cameraapp.main.my.fragment.MyFragment;

import libp.camera.com.ComBindAct;
import libp.camera.data.data.User;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.region.UtilPush;
import libp.camera.tool.UtilActivity;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilConst;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSharedPre;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The main screen: three tabs (devices, events, my) over one fragment container. The events and my
 * tabs are made by class name when first shown.
 */
public class ComMainAct extends ComBindAct<MasterActBinding> {

    private static final String[] TAB_FRAGMENTS = {DeviceFragment.class.getName(),
            "libm.cameraapp.main.event.fragment.EventFragment", "libm.cameraapp.main.my.fragment.MyFragment"};
    private static final int[] TAB_ICONS = {R.mipmap.mip_master_tab_equipment, R.drawable.vector_master_event, R.drawable.vector_master_user};
    private static final int[] TAB_TEXTS = {R.string.equipment, R.string.event, R.string.mine};

    // A field, not getUser(): a Context subclass cannot declare getUser() with another return type
    // (ContextWrapper has one returning UserHandle).
    public User user;
    private final Fragment[] fragments = new Fragment[3];

    /**
     * A desk reply while the chat screen is not open: a notification whose tap opens the chat (the
     * default queue, as the my tab's chat entry), the my tab's badge and its chat entry's point.
     */
    private final ChatManager.MessageListener chatListener = new ChatManager.MessageListener() {
        @Override
        public void onMessage(List<Message> messages) {
            runOnUiThread(() -> {
                if (UtilActivity.getInstance().getActivity("KefuActivity") != null)
                    return;
                UtilPush.getInstance().showKefuNotification("", "n_nice", user);
                setMessageBadge(true);
                if (fragments[2] != null)
                    ((MyFragment) fragments[2]).setKefuEntryVisible(true);
            });
        }

        @Override
        public void onCmdMessage(List<Message> messages) {
        }

        @Override
        public void onMessageSent() {
        }

        @Override
        public void onMessageStatusUpdate() {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.master_act;
    }

    @Override
    public String getPageName() {
        return "ComMainAct";
    }

    public TabLayout getTabLayout() {
        return binding.tabMaster;
    }

    public ArrayList<UserDevice> getUserDevices() {
        return getDeviceFragment().getUserDevices();
    }

    private DeviceFragment getDeviceFragment() {
        return (DeviceFragment) fragments[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        user = (User) getIntent().getSerializableExtra("EXTRA_USER");
        super.onCreate(savedInstanceState);
        signInChat();
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            View tab = LayoutInflater.from(this).inflate(R.layout.master_tab_item, binding.tabMaster, false);
            ((AppCompatImageView) tab.findViewById(R.id.iv_master_tab)).setImageResource(TAB_ICONS[i]);
            ((TextView) tab.findViewById(R.id.tv_master_tab)).setText(TAB_TEXTS[i]);
            binding.tabMaster.addTab(binding.tabMaster.newTab().setCustomView(tab), i == 0);
        }
        binding.tabMaster.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(0);
        disposables.add(UtilHttp.getInstance().getH5ZipObserver(this));
        if (getIntent().getBooleanExtra("EXTRA_START_ACT_EVENT", false)) {
            // a share push tapped while the app was closed: its messages page, as PushBroadcast opens it
            Intent intent = new Intent(this, WebShareEventsAct.class);
            intent.putExtra("EXTRA_ATC_WEB_TITLE", getString(R.string.messages));
            intent.putExtra("EXTRA_ATC_WEB_URL", String.format("file://%s%ssouce/message.html", UtilConst.h5Dir, File.separator));
            intent.putExtra("EXTRA_USER_ID", user.getId());
            startActivity(intent);
        }
    }

    /**
     * Signs the customer-service chat visitor in as this user (the my tab shows the chat entry only
     * then) and listens for the desk's replies; MyFragment signs it out with the user.
     */
    private void signInChat() {
        ChatClient.getInstance().chatManager().addMessageListener(chatListener);
        if (ChatClient.getInstance().isLoggedInBefore())
            return;
        ChatClient.getInstance().login(String.valueOf(user.getId()), user.getToken(), new Callback() {
            @Override
            public void onSuccess() {
                UtilLog.logDebug(ComMainAct.class.getSimpleName(), "ChatClient login onSuccess");
            }

            @Override
            public void onError(int code, String error) {
                UtilLog.logError(ComMainAct.class.getSimpleName(), "ChatClient login onError : " + code + " , error : " + error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        ChatClient.getInstance().chatManager().removeMessageListener(chatListener);
        super.onDestroy();
    }

    /**
     * Adds the tab's fragment on first use and hides the others, so each keeps its state and gets
     * onHiddenChanged.
     */
    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) fragments[i] = fm.findFragmentByTag(TAB_FRAGMENTS[i]);
        }
        if (fragments[index] == null) {
            fragments[index] = fm.getFragmentFactory().instantiate(getClassLoader(), TAB_FRAGMENTS[index]);
            transaction.add(R.id.fl_master, fragments[index], TAB_FRAGMENTS[index]);
        }
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) continue;
            if (i == index) transaction.show(fragments[i]);
            else transaction.hide(fragments[i]);
        }
        transaction.commitNow();
    }

    public void showDeviceTab() {
        TabLayout.Tab tab = binding.tabMaster.getTabAt(0);
        if (tab != null) tab.select();
        getDeviceFragment().loadDeviceList(false);
    }

    /**
     * A device whose free cloud was just taken: the device tab marks it and turns on its cloud
     * upload.
     */
    public void searchDevices(String tid) {
        getDeviceFragment().enableCloudForDevice(tid);
    }

    /**
     * Opens the device's live view at the given time (ms) for playback.
     */
    public void openDeviceAt(long did, long timeMs) {
        for (UserDevice userDevice : getUserDevices()) {
            if (userDevice.device.getId() == did) {
                Intent intent = getDeviceFragment().buildStreamIntent(this, userDevice);
                intent.putExtra("EXTRA_TIME", timeMs);
                getDeviceFragment().startActivityForDevice(intent, this, userDevice, null, null, false);
                return;
            }
        }
    }

    /**
     * The red point on the "my" tab.
     */
    public void setMessageBadge(boolean show) {
        TabLayout.Tab tab = binding.tabMaster.getTabAt(2);
        if (tab != null && tab.getCustomView() != null) {
            tab.getCustomView().findViewById(R.id.v_master_tab_point).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loads the share messages; any whose status equals {@code status} counts as unread and sets
     * IS_READ_MESSAGE and the badge.
     */
    public void fetchShareMess(long userId, int status) {
        HttpObserver observer = new HttpObserver(this, false) {
            @Override
            public boolean shouldShowErrorToast() {
                return false;
            }

            @Override
            public void onNext(HttpBody httpBody) {
                super.onNext(httpBody);
                if (httpBody.code != 0 || httpBody.data == null) return;
                try {
                    JSONArray messages = new JSONArray((String) httpBody.data);
                    for (int i = 0; i < messages.length(); i++) {
                        if (messages.getJSONObject(i).optInt("status", -1) == status) {
                            UtilSharedPre.putBoolean("IS_READ_MESSAGE", true);
                            setMessageBadge(true);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        disposables.add(observer);
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getShareMessage(UtilAes.encrypt(String.valueOf(userId)),
                UtilAes.encrypt("1"), UtilAes.encrypt("1500")), observer, 1);
    }

    /**
     * Sends the push token body ({"umeng":"…"}) for this user.
     */
    public void uploadPushToken(String tokenBody) {
        HttpObserver observer = new HttpObserver(this, false) {
            @Override
            public boolean shouldShowErrorToast() {
                return false;
            }
        };
        disposables.add(observer);
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().pushToken(UtilAes.encrypt(String.valueOf(user.getId())),
                UtilAes.encrypt(tokenBody)), observer, 1);
    }
}
