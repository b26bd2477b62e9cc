/*
 * Drives the app's "my" tab under Robolectric against a CloudServer started once for the whole
 * class, whose port reaches the app through the cloud.port system property. Each test signs up its
 * own account through CloudSeed, opens MainAct on that account with myTab, and clicks a button or
 * menu entry. It then checks either the next activity started or what the server reports
 * afterwards. await is the shared wait: it runs the main looper in 50 ms steps until a supplier
 * gives a non-null value, so network replies and fragment commits can land. shown and devices help
 * with nested fragments and server device lists.
 */
package libm.cameraapp.main.my.act.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.ChatClient;


import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.time.Duration;
import java.util.function.Supplier;

import cloud.CloudSeed;
import cloud.CloudServer;
import libm.cameraapp.main.MainAct;
import libm.cameraapp.main.R;
import libm.cameraapp.main.my.act.MySettingAct;
import libm.cameraapp.main.my.act.UnRegisterAct;
import libm.cameraapp.main.my.act.UserPassAct;
import libm.cameraapp.main.my.fragment.MyFragment;
import libm.cameraapp.main.my.fragment.UnRegisterFragment;
import libm.cameraapp.main.my.fragment.UserPassFragment;
import libm.cameraapp.main.my.fragment.VerifyCodeFragment;
import libm.cameraapp.main.pay.act.WebRwManagementAct;
import libp.camera.com.ui.DialogDes_1;
import libp.camera.data.data.User;
import libp.camera.data.data.UserDevice;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilOkhttp;
import libp.camera.tool.UtilSharedPre;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "my" tab and the H5 pages it opens, from the main screen, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyTest {

    /**
     * One server lives across every test of the class, and each test signs up under a different
     * phone number on it.
     */
    static CloudServer server;

    @BeforeClass
    public static void start() throws Exception {
        // The port the server actually took is read back and published as a system property before
        // any test builds an activity.
        server = CloudServer.start(0);
        System.setProperty("cloud.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** RxAndroid keeps its main-thread scheduler in a static. */
    @Before
    public void setUp() {
        // Maps the main-thread scheduler to the main Looper that Robolectric's shadow drives, so
        // work observed on the main thread runs when await idles that looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
    }

    /**
     * Polls the supplier until it gives non-null, advancing the main looper 50 ms between polls so
     * posted and delayed tasks run. After 15 s it returns the last result, possibly null, and the
     * caller then fails when it uses that value.
     */
    static <T> T await(Supplier<T> value) {
        T v = value.get();
        // The deadline is wall-clock time, while idleFor moves the looper's own clock.
        for (long end = System.currentTimeMillis() + 15000; v == null && System.currentTimeMillis() < end; v = value.get())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return v;
    }

    /** The main screen of a signed-up account, on its "my" tab. */
    static MyFragment myTab(User user) {
        // The token is set before MainAct is built, so the requests it makes at start carry this
        // account.
        UtilHttp.getInstance().setToken(user.getToken());
        // Robolectric's setup() takes the activity through create, start and resume, with the user
        // passed in EXTRA_USER.
        MainAct main = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("EXTRA_USER", user)).setup().get();
        main.getTabLayout().getTabAt(2).select();
        // Only a MyFragment that already has a view counts, because tests look up its views right
        // after this returns.
        return await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof MyFragment && f.getView() != null) return (MyFragment) f;
            return null;
        });
    }

    @Test
    public void logOutReturnsToSignInAndClearsTheUser() {
        MyFragment my = myTab(CloudSeed.signUp(server, "13800000301"));
        // Logout first asks for confirmation in a dialog held by the fragment's child manager.
        my.getView().findViewById(R.id.tv_logout).performClick();
        // ComDialogFragment.show commits a remove of the dialog before adding it, and the dialog ends
        // up listed without its tag: it is found by its class
        Fragment dialog = await(() -> {
            for (Fragment f : my.getChildFragmentManager().getFragments())
                if (f instanceof DialogDes_1 && f.getView() != null) return f;
            return null;
        });
        // Here btn_cancel is the button that goes on with the logout, as RegisterAct is expected
        // next.
        dialog.getView().findViewById(libp.camera.com.R.id.btn_cancel).performClick();
        // getNextStartedActivity gives null until an activity is started, so it is polled.
        Intent next = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("libm.cameraapp.login.act.RegisterAct", next.getComponent().getClassName());
        // A missing token and a cleared one both read as the empty default.
        assertEquals("", UtilSharedPre.getString("SHARE_TOKEN_USER", ""));
        // The chat client's own record of a login must be cleared as well.
        assertFalse(ChatClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void customerServiceIsShownForTheSignedInChatAndOpensIt() {
        MyFragment my = myTab(CloudSeed.signUp(server, "13800000308"));
        // The customer-service entry must be visible for a signed-in account before it is clicked.
        View entry = my.getView().findViewById(R.id.layout_kefu);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Intent chat = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("libm.cameraapp.kefu.act.KefuActivity", chat.getComponent().getClassName());
    }

    @Test
    public void sharesPageIsTheH5PackageFetchedAtStart() {
        MyFragment my = myTab(CloudSeed.signUp(server, "13800000302"));
        my.getView().findViewById(R.id.tv_share).performClick();
        // The started intent is read without waiting, so the click starts the activity
        // synchronously.
        Intent shares = shadowOf(my.getActivity()).getNextStartedActivity();
        assertEquals(WebDeviceSharesAct.class.getName(), shares.getComponent().getClassName());
        File page = new File(shares.getStringExtra("EXTRA_ATC_WEB_URL").replace("file://", ""));
        assertEquals(page, await(() -> page.exists() ? page : null));
    }

    @Test
    public void acceptingAShareMessageAddsTheCamera() throws Exception {
        // The host owns the camera and the guest receives the share.
        User guest = CloudSeed.signUp(server, "13800000304"), host = CloudSeed.signUp(server, "13800000303");
        UtilHttp.getInstance().setToken(host.getToken());
        // 303 is the host phone's last four digits read as a number, the same key PayTest derives
        // with substring(7).
        CloudSeed.bind4g(303, "J3C7P1");
        // The id of the host's first device is shared with the guest's phone number.
        CloudSeed.share(new JSONArray(devices(host)).getJSONObject(0).getJSONObject("device").getLong("id"), guest.getPhone());
        MyFragment my = myTab(guest);
        BaseQuickAdapter<?, ?> menu = (BaseQuickAdapter<?, ?>) ((RecyclerView) my.getView().findViewById(R.id.rv_menu)).getAdapter();
        // The menu's listener is called directly with a position instead of clicking a row, so no
        // RecyclerView layout is needed.
        menu.getOnItemClickListener().onItemClick(menu, my.getView(), 2); // the message center
        // Robolectric records started activities without launching them, so the page is built here
        // from the recorded intent.
        WebShareEventsAct page = Robolectric.buildActivity(WebShareEventsAct.class, shadowOf(my.getActivity()).getNextStartedActivity()).setup().get();
        // The page's JavaScript bridge is registered as injectedAndroid, and the test calls it as
        // the H5 page would.
        WebShareEventsAct.H5JspHandler bridge = (WebShareEventsAct.H5JspHandler) shadowOf(page.binding.webView).getJavascriptInterface("injectedAndroid");
        // getMessages stays empty until the message fetch has answered.
        String messages = await(() -> bridge.getMessages().isEmpty() ? null : bridge.getMessages());
        // The reply's data field holds the message list as a string, so it is parsed a second
        // time.
        JSONObject message = new JSONArray(new JSONObject(messages).getString("data")).getJSONObject(0);
        // Action 1 with the message passed back is what this test uses to accept the share; the
        // page finishes once it is handled.
        bridge.messageAction(new JSONObject().put("action", 1).put("messageObj", message).toString());
        await(() -> page.isFinishing() ? page : null);
        // After acceptance the guest's own device list carries the camera with role 1.
        assertEquals(1, new JSONArray(devices(guest)).getJSONObject(0).getInt("role"));
    }

    @Test
    public void changedPasswordSignsIn() {
        User user = CloudSeed.signUp(server, "13800000305");
        MyFragment my = myTab(user);
        BaseQuickAdapter<?, ?> menu = (BaseQuickAdapter<?, ?>) ((RecyclerView) my.getView().findViewById(R.id.rv_menu)).getAdapter();
        menu.getOnItemClickListener().onItemClick(menu, my.getView(), 3); // change password
        UserPassAct act = Robolectric.buildActivity(UserPassAct.class, shadowOf(my.getActivity()).getNextStartedActivity()).setup().get();
        // The verify and password fragments are swapped inside the rl_user_pass container, which
        // shown inspects.
        VerifyCodeFragment verify = shown(act, R.id.rl_user_pass, VerifyCodeFragment.class);
        // CloudSeed.code reads the verification code the server issued for this phone.
        verify.binding.verifyCode.setText(CloudSeed.code(server, user.getPhone()));
        verify.binding.confirmButton.performClick();
        UserPassFragment pass = shown(act, R.id.rl_user_pass, UserPassFragment.class);
        pass.binding.etPassword.setText("newpass123");
        pass.binding.etPasswordConfirm.setText("newpass123");
        pass.binding.btnConfirm.performClick();
        // The activity finishing is taken as the password having been saved.
        await(() -> act.isFinishing() ? act : null);
        // Signs in through the API with the AES-encrypted phone and new password; code 0 is what
        // the test expects for success.
        assertEquals(0, UtilHttp.getInstance().getApi().loginByPhone(UtilAes.encrypt(user.getPhone()), UtilAes.encrypt("newpass123")).blockingFirst().code);
    }

    @Test
    public void deletedAccountIsGoneFromTheServer() throws Exception {
        User user = CloudSeed.signUp(server, "13800000306");
        MyFragment my = myTab(user);
        BaseQuickAdapter<?, ?> menu = (BaseQuickAdapter<?, ?>) ((RecyclerView) my.getView().findViewById(R.id.rv_menu)).getAdapter();
        menu.getOnItemClickListener().onItemClick(menu, my.getView(), 7); // about
        MySettingAct setting = Robolectric.buildActivity(MySettingAct.class, shadowOf(my.getActivity()).getNextStartedActivity()).setup().get();
        setting.binding.tvMySettingUnregister.performClick();
        UnRegisterAct act = Robolectric.buildActivity(UnRegisterAct.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        VerifyCodeFragment verify = shown(act, R.id.rl_unregister, VerifyCodeFragment.class);
        verify.binding.verifyCode.setText(CloudSeed.code(server, user.getPhone()));
        verify.binding.confirmButton.performClick();
        UnRegisterFragment unregister = shown(act, R.id.rl_unregister, UnRegisterFragment.class);
        // The countdown runs on wall-clock time, which idleFor does not advance, so a real sleep
        // covers most of it.
        Thread.sleep(9000); // most of its real-time 10 s, so the wait below keeps its whole margin
        // hasOnClickListeners stays false until the countdown has ended.
        await(() -> unregister.binding.btnUnregister.hasOnClickListeners() ? unregister : null).binding.btnUnregister.performClick(); // after its 10 s
        Fragment dialog = await(() -> {
            for (Fragment f : unregister.getChildFragmentManager().getFragments())
                if (f instanceof DialogDes_1 && f.getView() != null) return f;
            return null;
        });
        // As with logout, btn_cancel goes on with the action.
        dialog.getView().findViewById(libp.camera.com.R.id.btn_cancel).performClick();
        Intent next = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("libm.cameraapp.login.act.RegisterAct", next.getComponent().getClassName());
        // The deleted account's old token is set again so the next request asks about that
        // account; -401 is the code expected for it.
        UtilHttp.getInstance().setToken(user.getToken());
        assertEquals(-401, (int) UtilHttp.getInstance().getApi().getUserInfo().blockingFirst().code);
    }

    @Test
    public void orderHistoryRebuysTheCamera() throws Exception {
        User user = CloudSeed.signUp(server, "13800000307");
        UtilHttp.getInstance().setToken(user.getToken());
        CloudSeed.bind4g(307, "J3C7P1");
        // The device id is taken from the server before MainAct opens, to compare with what rebuy
        // hands on.
        long did = new JSONArray(devices(user)).getJSONObject(0).getJSONObject("device").getLong("id");
        MyFragment my = myTab(user);
        // Waits until MainAct has loaded the account's devices before the history page is opened.
        await(() -> ((MainAct) my.getActivity()).getUserDevices().isEmpty() ? null : my);
        my.getView().findViewById(R.id.tv_my_cloud).performClick();
        WebPurchHistoryAct page = Robolectric.buildActivity(WebPurchHistoryAct.class, shadowOf(my.getActivity()).getNextStartedActivity()).setup().get();
        WebPurchHistoryAct.H5JspHandler bridge = (WebPurchHistoryAct.H5JspHandler) shadowOf(page.binding.webView).getJavascriptInterface("injectedAndroid");
        // rebuy takes a JSON string carrying the device id.
        bridge.rebuy("{\"did\":" + did + "}");
        Intent buy = shadowOf(page).getNextStartedActivity();
        // The purchase activity that rebuy starts must carry the UserDevice with that same id.
        assertEquals(did, ((UserDevice) buy.getSerializableExtra("EXTRA_USER_DEVICE")).device.getId());
    }

    @Test
    public void renewalManagementListsTheAccountsPaidPayPalSubscriptions() throws Exception {
        User user = CloudSeed.signUp(server, "13800000309");
        UtilHttp.getInstance().setToken(user.getToken());
        CloudSeed.bind4g(309, "J3C7P1");
        JSONObject camera = new JSONArray(devices(user)).getJSONObject(0).getJSONObject("device");
        // A PayPal order is seeded on the camera's SIM iccid, and paid then settles it on the
        // server.
        CloudSeed.payPalOrder(camera.getString("iccid"), "F12G365");
        CloudSeed.paid(server, camera.getLong("id"));
        MyFragment my = myTab(user);
        await(() -> ((MainAct) my.getActivity()).getUserDevices().isEmpty() ? null : my);
        BaseQuickAdapter<?, ?> menu = (BaseQuickAdapter<?, ?>) ((RecyclerView) my.getView().findViewById(R.id.rv_menu)).getAdapter();
        menu.getOnItemClickListener().onItemClick(menu, my.getView(), 6); // renewal management
        WebRwManagementAct page = Robolectric.buildActivity(WebRwManagementAct.class, shadowOf(my.getActivity()).getNextStartedActivity()).setup().get();
        // getLastLoadedUrl stays null until the page loads its URL.
        await(() -> shadowOf(page.binding.webView).getLastLoadedUrl()); // loaded once its data is in
        // the page calls its bridge's method by name, as here
        Object bridge = shadowOf(page.binding.webView).getJavascriptInterface("injectedAndroid");
        // getDeclaredMethod finds the method whether or not it is public, and setAccessible lets
        // it be invoked either way.
        java.lang.reflect.Method data = bridge.getClass().getDeclaredMethod("subscriptionData");
        data.setAccessible(true);
        JSONObject shown = new JSONObject((String) data.invoke(bridge));
        // The settled order must appear under the package name asserted here, tied to the camera's
        // id.
        assertEquals("12 GB, 1 year", shown.getJSONArray("data").getJSONObject(0).getString("packageName"));
        assertEquals(camera.getLong("id"), shown.getJSONArray("devices").getJSONObject(0).getLong("did"));
    }

    @Test
    public void qaOpensTheCloudsPage() throws Exception {
        MyFragment my = myTab(CloudSeed.signUp(server, "13800000310"));
        BaseQuickAdapter<?, ?> menu = (BaseQuickAdapter<?, ?>) ((RecyclerView) my.getView().findViewById(R.id.rv_menu)).getAdapter();
        menu.getOnItemClickListener().onItemClick(menu, my.getView(), 5); // Q&A
        String url = shadowOf(my.getActivity()).getNextStartedActivity().getStringExtra("EXTRA_ATC_WEB_URL");
        // Fetches the page with the app's own OkHttp client; the URL is the assert message, so a
        // failure shows which page was asked for.
        try (okhttp3.Response page = UtilOkhttp.getInstance().newGetCall(url).execute()) {
            assertTrue(url, page.isSuccessful() && page.body().string().contains("<h3>Q&amp;A</h3>"));
        }
    }

    /**
     * Looks up the fragment in the host container, then the primary navigation fragment of its
     * child manager. It returns that fragment only once it is of the wanted type and has a view.
     */
    static <F extends Fragment> F shown(androidx.fragment.app.FragmentActivity act, int host, Class<F> type) {
        return await(() -> {
            Fragment f = act.getSupportFragmentManager().findFragmentById(host).getChildFragmentManager().getPrimaryNavigationFragment();
            return type.isInstance(f) && f.getView() != null ? type.cast(f) : null;
        });
    }

    static String devices(User user) {
        // The user id is AES-encrypted into the request, and the reply's data is decrypted to a
        // JSON array string; tests read the first entry's device id and role from it.
        return UtilAes.decrypt(UtilHttp.getInstance().getApi().devices(UtilAes.encrypt(user.getId() + "")).blockingFirst().data);
    }
}
