/*
 * Walks the add-camera screens end to end under Robolectric. One CloudServer serves every test in
 * the class, and its port reaches the app through the cloud.port system property. Each test signs
 * up its own phone number with CloudSeed and sets that account's token, so tests never share a
 * device list. openBind opens MainAct and taps its add icon; the started intent is then built into
 * BindAct by hand. The page, click and dialogView helpers poll with await until each screen
 * exists, and devices() reads the outcome back from the server rather than from the UI.
 */
package libm.cameraapp.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.fenrevo.iotvideo.StandInCamera;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import cloud.CloudSeed;
import cloud.CloudServer;
import libm.cameraapp.bind.act.BindAct;
import libm.cameraapp.main.MainAct;
import libp.camera.data.data.User;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilSharedPre;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

/** Adding a camera from the device list's add button, against the cloud and camera stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {

    /**
     * Started once in start() before any test runs. The port is read back through port() rather
     * than taken from the 0 passed in.
     */
    static CloudServer server;
    /**
     * Set by openBind. devices() sends this user's id, so the unbind test reassigns it to the
     * owner before checking the owner's list.
     */
    User user;
    MainAct main;
    /**
     * Kept so a test can pause and resume MainAct after binding.
     */
    org.robolectric.android.controller.ActivityController<MainAct> mainScreen;

    @BeforeClass
    public static void start() throws Exception {
        server = CloudServer.start(0);
        System.setProperty("cloud.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** The phone is on the 2.4 GHz Wi-Fi "HomeNet", location on, permissions granted. */
    @Before
    public void phone() {
        // Routes RxAndroid's main-thread scheduler onto the main Looper, so main-thread callbacks
        // run whenever a test idles that looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // The GPS provider is switched on to match the "location on" the doc comment promises;
        // Wi-Fi steps of the flow may read it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        // 2437 MHz lies in the 2.4 GHz band.
        shadowOf(wifi).setFrequency(2437);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The active network is given Wi-Fi transport, so a capability check sees the phone as on
        // Wi-Fi and not on mobile data.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * Polls value until it is non-null, idling the main looper 50 ms of Robolectric time between
     * tries. The deadline is 20 s of wall-clock time, after which the last value is returned even
     * if it is still null; callers then fail on a NullPointerException. A value that is ready at
     * once is returned without idling.
     */
    static <T> T await(Supplier<T> value) {
        T v = value.get();
        for (long end = System.currentTimeMillis() + 20000; v == null && System.currentTimeMillis() < end; v = value.get())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return v;
    }

    /** Signs in as phone and opens the add screens from the device list's add button. */
    BindAct openBind(String phone) {
        // Each test passes a different number, so accounts on the shared server never collide.
        user = CloudSeed.signUp(server, phone);
        // The token is set before MainAct is created, so its first requests already carry this
        // account.
        UtilHttp.getInstance().setToken(user.getToken());
        mainScreen = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("EXTRA_USER", user)).setup();
        main = mainScreen.get();
        // Awaited because findViewById returns null until the view exists.
        BindTest.<View>await(() -> main.findViewById(libm.cameraapp.main.R.id.iv_equipment_add)).performClick();
        // MainAct starts the add screen for result. Robolectric only records that intent, so it is
        // captured here and built into BindAct by hand.
        Intent add = await(() -> shadowOf(main).getNextStartedActivityForResult()).intent;
        return Robolectric.buildActivity(BindAct.class, add).setup().get();
    }

    /**
     * Looks inside the fragment held by rl_bind_content and takes its child manager's primary
     * navigation fragment, the page currently shown. A page of another type, or one whose view
     * isn't created yet, yields null and is retried.
     */
    static Fragment page(BindAct act, Class<?> type) {
        return await(() -> {
            Fragment f = act.getSupportFragmentManager().findFragmentById(R.id.rl_bind_content).getChildFragmentManager().getPrimaryNavigationFragment();
            return type.isInstance(f) && f.getView() != null ? f : null;
        });
    }

    static View click(Fragment page, int id) {
        View v = page.getView().findViewById(id);
        v.performClick();
        // Idling after the click lets posted work, such as a page change, run before the caller
        // looks for the next view.
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    /**
     * Returns the view with id from the first child DialogFragment that has a view. If that dialog
     * lacks the id, the result is null and polling goes on.
     */
    static View dialogView(Fragment page, int id) {
        return await(() -> {
            for (Fragment f : page.getChildFragmentManager().getFragments())
                if (f instanceof DialogFragment && f.getView() != null) return f.getView().findViewById(id);
            return null;
        });
    }

    /** The alias dialog of a bound camera: the name is typed and confirmed; the screen closes with result 2. */
    static void nameIt(BindAct act, Fragment finish, String name) {
        ((EditText) dialogView(finish, libp.camera.com.R.id.et_input)).setText(name);
        dialogView(finish, libp.camera.com.R.id.btn_confirm).performClick();
        // await needs a null to keep polling, so false is mapped to null.
        await(() -> act.isFinishing() ? true : null);
        assertEquals(2, shadowOf(act).getResultCode());
    }

    /**
     * Asks the server directly for the current user's devices, sending the id AES-encrypted. The
     * reply is stored in a one-element array so the anonymous observer can hand it out, and await
     * idles the main looper until it arrives.
     */
    List<UserDevice> devices() {
        String[] reply = new String[1];
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().devices(UtilAes.encrypt(String.valueOf(user.getId()))),
                new HttpObserver<HttpBody<String>>(null, false) {
                    @Override
                    public void onNext(HttpBody<String> body) {
                        super.onNext(body);
                        reply[0] = body.data;
                    }
                }, 0);
        return UtilGson.fromJsonList(await(() -> reply[0]), UserDevice.class);
    }

    @Test
    public void wifiCameraReadsTheQrCodeIsBoundAndNamed() throws Exception {
        // The saved password for HomeNet is what the SSID page should prefill.
        UtilSharedPre.saveWifi("HomeNet", "secret123");
        BindAct act = openBind("13800000301");
        click(page(act, libm.cameraapp.bind.fragment.BindFirstFragment.class), R.id.tv_wifi);
        Fragment second = page(act, libm.cameraapp.bind.fragment.BindSecondFragment.class);
        click(second, R.id.tv_red_light);
        assertEquals(act.getString(R.string.bind_second_red_light_des), ((TextView) dialogView(second, R.id.content_text)).getText().toString());
        click(second, R.id.btn_next);
        Fragment ssid = page(act, libm.cameraapp.bind.fragment.BindSSIDPwdFragment.class);
        // the SSID comes from the phone's Wi-Fi and its password from what was saved for it
        assertEquals("HomeNet", ((EditText) ssid.getView().findViewById(R.id.et_ssid)).getText().toString());
        assertEquals("secret123", ((EditText) ssid.getView().findViewById(R.id.et_pwd)).getText().toString());
        // a password of 1 to 7 characters can't be confirmed
        EditText pwd = ssid.getView().findViewById(R.id.et_pwd);
        // "short" has 5 characters, inside the range the comment above rules out.
        pwd.setText("short");
        assertTrue(!ssid.getView().findViewById(R.id.btn_confirm).isEnabled());
        pwd.setText("secret123");
        click(ssid, R.id.btn_confirm);
        click(page(act, libm.cameraapp.bind.fragment.BindConnectApFragment.class), R.id.btn_next);
        Fragment qr = page(act, libm.cameraapp.bind.fragment.BindQRImgFifthFragment.class);
        // the reset camera reads the code the phone shows and reports itself to the cloud
        Bitmap shown = await(() -> {
            ImageView iv = qr.getView().findViewById(R.id.iv_qr);
            return iv.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv.getDrawable()).getBitmap() : null;
        });
        // The shown bitmap is decoded with the same scan kit, and its text goes to StandInCamera
        // together with 9301 and "J1W3".
        String read = ScanUtil.decodeWithBitmap(act, shown, null)[0].getOriginalValue();
        StandInCamera.readBindQR(read, 9301, "J1W3");
        click(qr, R.id.btn_next);
        nameIt(act, page(act, libm.cameraapp.bind.fragment.BindFinishFragment.class), "Hall");
        // A freshly signed-up account has no other devices, so the first entry is the one just
        // bound.
        assertEquals("Hall", devices().get(0).device.getDevName());
        // back on the device list, which reloads
        mainScreen.pause().resume();
        // await turns false into null so it keeps polling; the row must be shown and carry the new
        // name.
        assertEquals(true, await(() -> {
            TextView name = main.findViewById(libm.cameraapp.main.R.id.tv_rv_equipment_name);
            return name != null && name.isShown() && "Hall".equals(name.getText().toString()) ? true : null;
        }));
    }

    @Test
    public void wiredCameraIsBoundFromItsLabel() {
        BindAct act = openBind("13800000302");
        // The wired choice skips the Wi-Fi and QR-display pages and goes straight from the second
        // page to scanning.
        click(page(act, libm.cameraapp.bind.fragment.BindFirstFragment.class), R.id.tv_wired);
        click(page(act, libm.cameraapp.bind.fragment.BindSecondFragment.class), R.id.btn_next);
        Fragment scan = page(act, libm.cameraapp.bind.fragment.BindQRScanFragment.class);
        // The first child of fl_scan_container is the scan kit's RemoteView. Feeding it a preview
        // frame stands for the phone camera seeing the label.
        RemoteView camera = (RemoteView) ((android.view.ViewGroup) scan.getView().findViewById(R.id.fl_scan_container)).getChildAt(0);
        camera.onPreviewFrame(label("9302", "J3C7P1"));
        nameIt(act, page(act, libm.cameraapp.bind.fragment.Bind4GFinishFragment.class), "Gate");
        assertEquals("Gate", devices().get(0).device.getDevName());
    }

    /** The QR label on a camera: nid and devType, each AES-encrypted. */
    static Bitmap label(String nid, String devType) {
        try {
            // The checked exception from buildBitmap is rethrown unchecked, so callers need no
            // throws clause.
            return ScanUtil.buildBitmap("http://d?nid=" + UtilAes.encrypt(nid) + "&devType=" + UtilAes.encrypt(devType), 1, 400, 400, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void cameraOfAnotherAccountIsUnboundWithAVerifyCode() {
        // The owner signs up and binds 9303 with its own token set, so the account opened next
        // meets a camera already taken.
        User owner = CloudSeed.signUp(server, "13800000303");
        UtilHttp.getInstance().setToken(owner.getToken());
        CloudSeed.bind4g(9303, "J3C7P1");
        BindAct act = openBind("13800000304");
        click(page(act, libm.cameraapp.bind.fragment.BindFirstFragment.class), R.id.tv_4g);
        click(page(act, libm.cameraapp.bind.fragment.BindSecondFragment.class), R.id.btn_next);
        Fragment scan = page(act, libm.cameraapp.bind.fragment.BindQRScanFragment.class);
        ((RemoteView) ((android.view.ViewGroup) scan.getView().findViewById(R.id.fl_scan_container)).getChildAt(0)).onPreviewFrame(label("9303", "J3C7P1"));
        Fragment finish = page(act, libm.cameraapp.bind.fragment.Bind4GFinishFragment.class);
        // the failure dialog names the camera (DialogConfirm shows it in the field it takes as title)
        assertTrue(((TextView) dialogView(finish, libp.camera.com.R.id.tv_title)).getText().toString().contains("9303"));
        dialogView(finish, libp.camera.com.R.id.btn_unbind).performClick();
        Fragment unbind = page(act, libm.cameraapp.bind.fragment.BindToUnbindFragment.class);
        assertEquals("9303", ((TextView) unbind.getView().findViewById(R.id.tv_device_id)).getText().toString());
        // The sign-up code is recorded first, so the await below can tell the resent code from it.
        CloudSeed.minuteLater(server, user.getPhone());
        String signUpCode = CloudSeed.code(server, user.getPhone());
        click(unbind, R.id.tv_resend);
        // Returns null, which keeps polling, while the server still holds the sign-up code.
        String code = await(() -> signUpCode.equals(CloudSeed.code(server, user.getPhone())) ? null : CloudSeed.code(server, user.getPhone()));
        ((EditText) unbind.getView().findViewById(R.id.et_verify_code)).setText(code);
        ((android.widget.CheckBox) unbind.getView().findViewById(R.id.cb_agree)).setChecked(true);
        click(unbind, R.id.btn_confirm);
        // Confirming on the page opens a second dialog, and only its confirm finishes the screen.
        dialogView(unbind, libp.camera.com.R.id.btn_confirm).performClick();
        assertTrue(act.isFinishing());
        // the owner has lost the camera: it can be added again
        UtilHttp.getInstance().setToken(owner.getToken());
        // devices() queries by user's id, so both the token and user must point at the owner.
        user = owner;
        assertEquals(0, devices().size());
    }
}
