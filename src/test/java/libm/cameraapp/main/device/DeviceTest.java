/*
 * Tests DeviceInfoAct, DeviceNicknameAct, Device2ShareAct and DevicePassAct, opened with the
 * intent extras the device list passes, against a local CloudServer and StandInCamera models. The
 * plain Application in Config keeps the app's own Application subclass from running, so setUp
 * initializes Utils and NIot by hand. ownDevice seeds an account with one 4G camera and sets both
 * the user field and UtilHttp's token. devices and call read back server state, and
 * clickDialogConfirm presses a button in the first shown dialog. Tests set up the camera model or
 * system properties, open a screen and drive it, then assert on widgets, toasts, result codes and
 * the server or camera state.
 */
package libm.cameraapp.main.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.fenrevo.iotvideo.StandInCamera;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import cloud.CloudSeed;
import cloud.CloudServer;
import libm.cameraapp.main.R;
import libm.cameraapp.main.device.activity.Device2ShareAct;
import libm.cameraapp.main.device.activity.DeviceInfoAct;
import libm.cameraapp.main.device.activity.DeviceNicknameAct;
import libm.cameraapp.main.device.activity.pass.DevicePassAct;
import libp.camera.com.ui.DialogDes_1;
import libp.camera.data.data.User;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.player.NIot;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The device screens, opened as the device list opens them, against the cloud and camera stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceTest {

    static CloudServer server;
    /**
     * Set by ownDevice and read by devices and the intent builders, so ownDevice must run before
     * either of them.
     */
    User user;

    @BeforeClass
    public static void start() throws Exception {
        server = CloudServer.start(0);
        System.setProperty("cloud.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Robolectric gives each test a new application, so both are initialized again before
        // every test.
        Utils.init(RuntimeEnvironment.getApplication());
        NIot.init(RuntimeEnvironment.getApplication(), null);
    }

    static <T> T await(Supplier<T> value) {
        // Advances the main looper 50 ms per round until the supplier gives non-null; returns null
        // after ten wall-clock seconds.
        T v = value.get();
        for (long end = System.currentTimeMillis() + 10000; v == null && System.currentTimeMillis() < end; v = value.get())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return v;
    }

    /** An account holding one 4G camera; UtilHttp carries its token. */
    UserDevice ownDevice(String phone, long nid) {
        user = CloudSeed.signUp(server, phone);
        UtilHttp.getInstance().setToken(user.getToken());
        CloudSeed.bind4g(nid, "J3C7P1");
        // The account has just bound one camera, so it is the first and only entry.
        return devices().get(0);
    }

    List<UserDevice> devices() {
        return UtilGson.fromJsonList(call(UtilHttp.getInstance().getApi().devices(UtilAes.encrypt(String.valueOf(user.getId())))).data, UserDevice.class);
    }

    static HttpBody<String> call(io.reactivex.Observable<HttpBody<String>> request) {
        // The reply is kept from onNext after the observer's own handling, then awaited; null
        // means no reply within the timeout.
        HttpBody<String>[] reply = new HttpBody[1];
        UtilHttp.getInstance().subscribeWithRetry(request,
                new HttpObserver<HttpBody<String>>(null, false) {
                    @Override
                    public void onNext(HttpBody<String> body) {
                        super.onNext(body);
                        reply[0] = body;
                    }
                }, 0);
        return await(() -> reply[0]);
    }

    static void clickDialogConfirm(FragmentManager fm, int button) {
        // Takes the first DialogFragment with a view among fm's direct fragments, not their
        // children. After the click the looper is idled so the click's effects run.
        DialogFragment dialog = await(() -> {
            for (Fragment f : fm.getFragments()) if (f instanceof DialogFragment && f.getView() != null) return (DialogFragment) f;
            return null;
        });
        dialog.getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    DeviceInfoAct openInfo(UserDevice ud) {
        // The same extras the list passes: the device as EXTRA_USER_DEVICE_INFO and the owner's
        // id.
        return Robolectric.buildActivity(DeviceInfoAct.class, new Intent(RuntimeEnvironment.getApplication(), DeviceInfoAct.class)
                .putExtra("EXTRA_USER_DEVICE_INFO", ud).putExtra("EXTRA_USER_ID", user.getId())).setup().get();
    }

    @Test
    public void infoReadsVersions() {
        DeviceInfoAct info = openInfo(ownDevice("13800000701", 9701));
        // The firmware field stays empty until the camera answers; here it then shows two versions
        // joined by a bar.
        assertEquals("1.0.0|1.0.0", await(() -> {
            String v = ((android.widget.TextView) info.findViewById(R.id.tv_equipment_info_firm_ver)).getText().toString();
            return v.isEmpty() ? null : v;
        }));
    }

    @Test
    public void infoPageKeepsItsCameraWhenTheScreenIsRecreated() {
        UserDevice ud = ownDevice("13800000709", 9709);
        // Recreating right after setup checks that the page rebuilds and still reads the same
        // camera.
        DeviceInfoAct info = (DeviceInfoAct) Robolectric.buildActivity(DeviceInfoAct.class, new Intent(RuntimeEnvironment.getApplication(), DeviceInfoAct.class)
                .putExtra("EXTRA_USER_DEVICE_INFO", ud).putExtra("EXTRA_USER_ID", user.getId())).setup().recreate().get();
        TextView version = info.findViewById(R.id.tv_equipment_info_firm_ver);
        assertEquals("1.0.0|1.0.0", await(() -> version.getText().toString().isEmpty() ? null : version.getText().toString()));
    }

    @Test
    public void offeredUpgradeEndsCompleteWithTheNewVersion() throws Exception {
        UserDevice ud = ownDevice("13800000706", 9706);
        // With otaVersion set on the camera model, the page offers an upgrade as a dialog, and the
        // test confirms it.
        StandInCamera.get(ud.device.getTid()).model.put("otaVersion", "1.1.0");
        DeviceInfoAct info = openInfo(ud);
        clickDialogConfirm(info.getSupportFragmentManager(), R.id.btn_confirm);
        TextView version = info.findViewById(R.id.tv_equipment_info_firm_ver);
        await(() -> version.getText().toString().equals("1.1.0") ? true : null);
        assertEquals("1.1.0", version.getText().toString());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(info.getString(R.string.ver_up_complete), toast.getText().toString());
        // The camera's own swVer must also report the new version.
        assertEquals("1.1.0", StandInCamera.get(ud.device.getTid()).model.getString("swVer"));
    }

    @Test
    public void cloudPublishedUpgradeOfACameraNotOfTVersion1EndsCompleteWithTheNewVersion() throws Exception {
        // cloud.firmware makes the server publish 1.2.0 for the model; it is cleared in finally.
        System.setProperty("cloud.firmware", "J3C7P1:1.2.0");
        try {
            UserDevice ud = ownDevice("13800000708", 9708);
            ud.device.setTVersion(2); // the cloud offers and publishes its upgrade; the camera reports it in hostState
            ud.device.setProductId("p");
            DeviceInfoAct info = openInfo(ud);
            clickDialogConfirm(info.getSupportFragmentManager(), R.id.btn_confirm);
            TextView version = info.findViewById(R.id.tv_equipment_info_firm_ver);
            await(() -> version.getText().toString().equals("1.2.0") ? true : null);
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
            assertEquals(info.getString(R.string.ver_up_complete), toast.getText().toString());
            JSONObject camera = StandInCamera.get(ud.device.getTid()).model;
            assertEquals(0, (int) await(() -> camera.optInt("hostState") == 0 ? 0 : null)); // the host is idle again
            // the cloud reads the camera's new version as its own: nothing newer to offer
            JSONObject check = new JSONObject(call(UtilHttp.getInstance().getApi().checkFirmwareUpdate(UtilAes.encrypt("9708"))).data);
            assertEquals("1.2.0", check.getString("CurrentVersion"));
            assertEquals("", check.getString("DstVersion"));
        } finally {
            System.clearProperty("cloud.firmware");
        }
    }

    @Test
    public void formatShowsTheCardsNewFigures() throws Exception {
        UserDevice ud = ownDevice("13800000707", 9707);
        // The asserted text shows 8 * 1024 * 1024 as 8.00G and 2 * 1024 * 1024 as 2.00G.
        StandInCamera.get(ud.device.getTid()).model.put("sdTotal", 8 * 1024 * 1024).put("sdRemain", 2 * 1024 * 1024);
        DeviceInfoAct info = openInfo(ud);
        TextView figures = info.findViewById(R.id.tv_equipment_info_master_sd_available);
        await(() -> figures.getText().toString().equals("2.00G/8.00G") ? true : null);
        info.findViewById(R.id.tv_equipment_info_master_sd).performClick();
        // Confirms the first dialog with action_button. The format is then done by DialogDes_1's
        // btn_cancel, which can be pressed only once its count-down has enabled it.
        clickDialogConfirm(info.getSupportFragmentManager(), R.id.action_button);
        View format = await(() -> {
            for (Fragment f : info.getSupportFragmentManager().getFragments())
                if (f instanceof DialogDes_1 && f.getView() != null && f.getView().findViewById(libp.camera.com.R.id.btn_cancel).isEnabled())
                    return f.getView().findViewById(libp.camera.com.R.id.btn_cancel); // after its count-down
            return null;
        });
        format.performClick();
        // After the format, free space equals the card's total.
        await(() -> figures.getText().toString().equals("8.00G/8.00G") ? true : null);
        assertEquals("8.00G/8.00G", figures.getText().toString());
    }

    @Test
    public void renameIsSeenOnTheNextRead() {
        DeviceInfoAct info = openInfo(ownDevice("13800000705", 9705));
        info.findViewById(R.id.al_di_nick).performClick();
        // The nickname screen is built from the intent DeviceInfoAct started, so it gets exactly
        // the extras the info page sends.
        Intent open = shadowOf(info).getNextStartedActivity();
        DeviceNicknameAct nick = Robolectric.buildActivity(DeviceNicknameAct.class, open).setup().get();
        ((android.widget.EditText) nick.findViewById(R.id.et_device_name)).setText("Garden");
        nick.findViewById(R.id.tv_save).performClick();
        // Polls until the nickname screen finishes, then requires result code 2.
        assertEquals(2, (int) await(() -> nick.isFinishing() ? shadowOf(nick).getResultCode() : null));
        assertEquals("Garden", devices().get(0).device.getDevName());
    }

    @Test
    public void shareListsTheAccountAndCancelRemovesIt() throws Exception {
        User guest = CloudSeed.signUp(server, "13800000703");
        UserDevice ud = ownDevice("13800000702", 9702);
        // The share screen needs the device name, the owner's id and the device id.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Device2ShareAct.class).putExtra("EXTRA_DEVICE_NAME", ud.device.getDevName())
                .putExtra("EXTRA_USER_ID", user.getId()).putExtra("EXTRA_DEVICE_ID", ud.device.getId());
        Device2ShareAct share = Robolectric.buildActivity(Device2ShareAct.class, open).setup().get();
        ((android.widget.EditText) share.findViewById(R.id.et_account)).setText(guest.getPhone());
        share.findViewById(R.id.btn_share).performClick();
        String shared = share.getString(R.string.share_success);
        // Waits for the share success toast, so the server holds the share before the guest reads
        // it.
        await(() -> ShadowToast.getLatestToast() != null && shared.equals(((android.widget.TextView) ShadowToast.getLatestToast().getView()
                .findViewById(android.R.id.message)).getText().toString()) ? true : null);
        // the guest accepts the share message
        UtilHttp http = UtilHttp.getInstance();
        http.setToken(guest.getToken());
        // The guest's first share message, from page 1 with 10 per page, gives the id to accept.
        String sid = new org.json.JSONArray(call(http.getApi().getShareMessage(UtilAes.encrypt(String.valueOf(guest.getId())), UtilAes.encrypt("1"), UtilAes.encrypt("10"))).data)
                .getJSONObject(0).optString("id");
        HttpBody<String> accepted = call(http.getApi().agreeShareDevice(UtilAes.encrypt(sid), UtilAes.encrypt(String.valueOf(guest.getId())),
                UtilAes.encrypt(String.valueOf(user.getId())), UtilAes.encrypt(String.valueOf(ud.device.getId())), UtilAes.encrypt("1")));
        assertEquals(0, accepted.code);
        // The token goes back to the owner, so the share list is read as the owner.
        UtilHttp.getInstance().setToken(user.getToken());

        Device2ShareAct again = Robolectric.buildActivity(Device2ShareAct.class, open).setup().get();
        RecyclerView list = again.findViewById(R.id.rv_share_list);
        // Measuring and laying out on each poll is needed because rows appear only in layout and
        // only after the server answers.
        View row = await(() -> { list.measure(0, 0); list.layout(0, 0, 1000, 2000); return list.getChildCount() > 0 ? list.getChildAt(0) : null; });
        assertEquals(guest.getPhone(), ((android.widget.TextView) row.findViewById(R.id.tv_share_user_account)).getText().toString());

        row.findViewById(R.id.iv_share_user_edit_mark).performClick();
        // The edit mark opens a popup. Its tv_popup_hd item leads to a dialog, whose btn_cancel
        // carries out the removal.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_popup_hd).performClick();
        clickDialogConfirm(again.getSupportFragmentManager(), libp.camera.com.R.id.btn_cancel);
        await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty() ? true : null); // the row goes once the cloud answers
        // The server must report no shares left for this device.
        assertEquals("[]", call(http.getApi().getDeviceShares(UtilAes.encrypt(String.valueOf(ud.device.getId())), UtilAes.encrypt(String.valueOf(user.getId())))).data);
    }

    @Test
    public void devicePasswordSetThenClearedAfterAWrongOne() {
        UserDevice ud = ownDevice("13800000704", 9704);
        // EXTRA_VERIFY_CODE_JUMP set to DevicePass, along with the device and the user, is what
        // the password screen is opened with.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DevicePassAct.class).putExtra("EXTRA_USER_DEVICE_INFO", ud)
                .putExtra("EXTRA_USER", user).putExtra("EXTRA_VERIFY_CODE_JUMP", "DevicePass");
        DevicePassAct set = Robolectric.buildActivity(DevicePassAct.class, open).setup().get();
        set.findViewById(R.id.set_pass_button).performClick();
        // Idling lets the set-password page open before the field is filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) set.findViewById(R.id.et_password)).setText("123456");
        set.findViewById(R.id.btn_confirm).performClick();
        // The confirm dialog belongs to the child manager of the current navigation page, not to
        // the activity.
        Fragment input = set.getSupportFragmentManager().findFragmentById(R.id.rl_device_pass).getChildFragmentManager().getPrimaryNavigationFragment();
        clickDialogConfirm(input.getChildFragmentManager(), libp.camera.com.R.id.btn_confirm);
        // Setting the password must end with result code 4 and the server holding 123456.
        assertEquals(4, shadowOf(set).getResultCode());
        assertEquals("123456", devices().get(0).device.getPassword());

        // The device is read again, so the second screen receives it with the password now set.
        ud = devices().get(0);
        // putExtra changes open in place, so the same intent now carries the updated device.
        DevicePassAct clear = Robolectric.buildActivity(DevicePassAct.class, open.putExtra("EXTRA_USER_DEVICE_INFO", ud)).setup().get();
        clear.findViewById(R.id.clear_pass_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = clear.getSupportFragmentManager().findFragmentById(R.id.rl_device_pass).getChildFragmentManager().getPrimaryNavigationFragment();
        libp.camera.ui.verify.ViewVerifyCode old = page.getView().findViewById(R.id.verify_code_view);
        // A wrong code first must bring the error toast and leave the page open. The right code
        // then leads to a confirm dialog, result code 4 and an empty password on the server.
        old.setText("654321");
        page.getView().findViewById(R.id.btn_confirm).performClick();
        String wrong = clear.getString(R.string.device_play_pass_dialog_error);
        assertEquals(wrong, await(() -> ShadowToast.getLatestToast() != null && wrong.equals(((android.widget.TextView) ShadowToast.getLatestToast().getView()
                .findViewById(android.R.id.message)).getText().toString()) ? wrong : null));
        old.setText("123456");
        page.getView().findViewById(R.id.btn_confirm).performClick();
        clickDialogConfirm(page.getChildFragmentManager(), libp.camera.com.R.id.btn_confirm);
        assertEquals(4, shadowOf(clear).getResultCode());
        assertEquals("", devices().get(0).device.getPassword());
    }
}
