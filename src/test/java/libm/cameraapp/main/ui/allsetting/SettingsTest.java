/*
 * Robolectric tests that drive the live-view settings sheet from end to end. A CloudServer shared
 * by the class starts on a free port, and that port is published under the cloud.port system
 * property. Each test signs up a user, binds a camera, opens StreamAct from the MainAct device
 * list and then opens the DialogAllSetting sheet. It then checks that clicks on the sheet's pages
 * reach the StandInCamera and the live view. The await helper polls while advancing the main
 * looper, so posted network and Rx work gets to run, and camera() builds on it to poll the
 * camera's stored values.
 */
package libm.cameraapp.main.ui.allsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.fenrevo.iotvideo.StandInCamera;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import cloud.CloudSeed;
import cloud.CloudServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import libm.cameraapp.main.MainAct;
import libm.cameraapp.main.R;
import libm.cameraapp.main.stream.act.DetectionGuideAct;
import libm.cameraapp.main.stream.act.StreamAct;
import libm.cameraapp.main.ui.allsetting.fragment.*;
import libm.cameraapp.main.ui.dialog.DialogAllSetting;
import libp.camera.data.data.User;
import libp.camera.http.UtilHttp;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSeekBar;

/** The settings sheet of the live view, opened from the device list, against the cloud and camera stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Shared by every test in the class; it is started once before the first test and stopped
     * after the last.
     */
    static CloudServer server;
    MainAct main;
    StreamAct act;
    DialogAllSetting sheetView;
    ShadowActivity.IntentForResult open;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the server choose a free port, and the chosen one is read back and published
        // under cloud.port.
        server = CloudServer.start(0);
        System.setProperty("cloud.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void mainThreadOfThisTest() {
        // Routes Rx's main-thread scheduler to the Robolectric main looper before each test, so
        // main-thread work runs only when the looper is idled, as await does.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
    }

    /**
     * Polls the supplier until it gives something other than null or Boolean.FALSE, idling 50 ms
     * of looper time between reads, for at most 10 s of wall-clock time. The last value is
     * returned even if it is still null or false, so callers either assert on it or fail when they
     * use it.
     */
    static <T> T await(Supplier<T> value) {
        T v = value.get();
        for (long end = System.currentTimeMillis() + 10000; (v == null || Boolean.FALSE.equals(v)) && System.currentTimeMillis() < end; v = value.get())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return v;
    }

    /** Signs up, binds a camera whose funcList is given, taps it in the device list and opens the sheet (from the settings or the battery icon). */
    List<Fragment> openSheet(String phone, long nid, long funcList, boolean battery) throws Exception {
        // Each test uses its own phone so that sign-ups do not collide on the shared server, and
        // the token is set before MainAct is built.
        User user = CloudSeed.signUp(server, phone);
        UtilHttp.getInstance().setToken(user.getToken());
        CloudSeed.bind4g(nid, "J3C7P1");
        main = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("EXTRA_USER", user)).setup().get();
        // Waits until the bound device's row is actually shown in the list before tapping it.
        View row = await(() -> {
            View v = main.findViewById(R.id.cl_rv_snap_content);
            return v != null && v.isShown() ? v : null;
        });
        row.performClick();
        // The captured intent is checked here, then reused to build StreamAct and, in the info
        // test, to hand StreamAct's result back to MainAct.
        open = await(() -> shadowOf(main).getNextStartedActivityForResult());
        assertEquals(StreamAct.class.getName(), open.intent.getComponent().getClassName());
        String tid = ((libp.camera.data.data.UserDevice) open.intent.getSerializableExtra("EXTRA_USER_DEVICE")).device.getTid();
        // The funcList is written to the camera before StreamAct is built, and the wait after
        // setup makes sure it has reached the property data before the sheet is opened.
        StandInCamera.get(tid).write("funcList", funcList);
        act = Robolectric.buildActivity(StreamAct.class, open.intent).setup().get();
        await(() -> act.getPropertyData().getFuncList() != null);
        (battery ? act.binding.playbackPanel : act.binding.wifiIcon).performClick();
        DialogAllSetting sheet = await(() -> (DialogAllSetting) act.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogAllSetting).findFirst().orElse(null));
        sheetView = sheet;
        // Returns the sheet's child fragments, one per page in pager order, once any have been
        // added; the tests pick pages by these indexes.
        return await(() -> sheet.getChildFragmentManager().getFragments().isEmpty() ? null : sheet.getChildFragmentManager().getFragments());
    }

    /** Clicks the view of that id in a dialog the page shows. */
    static void clickInDialog(Fragment page, int id) {
        // Looks through the page's child fragments for a shown view with that id, waiting until
        // one appears. It then clicks that view and drains the main looper so the click's effects
        // run.
        await(() -> page.getChildFragmentManager().getFragments().stream()
                .map(f -> f.getView() == null ? null : (View) f.getView().findViewById(id)).filter(v -> v != null && v.isShown()).findFirst().orElse(null)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the camera comes to hold the value wanted under key (within 10 s). */
    boolean camera(String key, Object want) {
        Supplier<Object> read = () -> {
            try {
                // Reads the camera's stored value for key out of the JSON it returns, and wraps
                // checked exceptions so the read fits a Supplier.
                return new JSONObject(StandInCamera.get(act.getUserDevice().device.getTid()).read(key)).opt(key);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
        // Both sides go through String.valueOf, so a wanted int 1 matches a stored 1 whether the
        // JSON holds an Integer or a Long.
        await(() -> String.valueOf(want).equals(String.valueOf(read.get())));
        // One more idle lets the app handle the camera's answer before the value is read and
        // compared for the result.
        shadowOf(Looper.getMainLooper()).idle();
        return String.valueOf(want).equals(String.valueOf(read.get()));
    }

    @Test
    public void eachPageWritesItsChangeToTheCamera() throws Exception {
        // With this funcList the sheet has six pages; from the casts, index 1 is system, 2 SD, 3
        // push, 4 PIR and 5 alarm.
        List<Fragment> pages = openSheet("13800000401", 9401, 0x40 | 0x2000, false);
        assertEquals(6, pages.size());
        ((AllSettingSystemFrag) pages.get(1)).binding.scAllSettingLed.performClick();
        assertTrue(camera("LedIndicator", 1));
        ((AllSettingSDFrag) pages.get(2)).binding.formatSwitch.performClick();
        assertTrue(camera("allDayRecord", 1));
        AllSettingSDFrag sd = (AllSettingSDFrag) pages.get(2);
        sd.binding.sdIcon.performClick();
        // The SD icon opens a dialog whose action button leads to a second dialog, which is
        // cancelled; the camera is then expected to hold sdRemain 30000.
        clickInDialog(sd, R.id.action_button);
        clickInDialog(sd, libp.camera.com.R.id.btn_cancel);
        assertTrue(camera("sdRemain", 30000));
        ((AllSettingPushFrag) pages.get(3)).binding.scAllSettingPushPir.performClick();
        assertTrue(camera("pirPostCfg", 1));
        SeekBar pir = ((AllSettingPirFrag) pages.get(4)).binding.sbAllSettingPir;
        SeekBar.OnSeekBarChangeListener drag = ((ShadowSeekBar) org.robolectric.shadow.api.Shadow.extract(pir)).getOnSeekBarChangeListener();
        // setProgress alone is not a drag, so the listener's start and stop tracking callbacks are
        // called around it, the way a user's drag would trigger them.
        drag.onStartTrackingTouch(pir);
        pir.setProgress(2);
        drag.onStopTrackingTouch(pir);
        assertTrue(camera("PirSensit", 2));
        ((AllSettingAlarmFrag) pages.get(5)).binding.switchModeOne.performClick();
        assertTrue(camera("slMode", 0x10));
        // the live view keeps what the pages wrote
        assertEquals(Integer.valueOf(1), act.getPropertyData().getLedIndicator());
        assertEquals(Integer.valueOf(2), act.getPropertyData().getPirSensit());
        // the PIR help stops the live view and opens the detection guide
        ((AllSettingPirFrag) pages.get(4)).binding.ivAllSettingPirHelp.performClick();
        Intent guide = shadowOf(act).getNextStartedActivity();
        assertEquals(DetectionGuideAct.class.getName(), guide.getComponent().getClassName());
        assertFalse(act.isPlaying());
        // The guide activity is built from the started intent to check that it sets up from what
        // the live view sent.
        Robolectric.buildActivity(DetectionGuideAct.class, guide).setup();
        // the sheet closed before the camera answers a write: the answer comes to a page that is gone
        ((AllSettingAlarmFrag) pages.get(5)).binding.switchModeTwo.performClick();
        // dismissNow removes the sheet at once, so the camera's answer to the mode-two write
        // reaches a page that no longer exists; the write must still land.
        sheetView.dismissNow();
        assertTrue(camera("slMode", 0x20));
    }

    @Test
    public void batteryOpensPowerAndConsumptionAndAovPirWrites() throws Exception {
        // Opened from the battery view, the pager is expected to start on page 4; with this
        // funcList, page 4 is consumption and page 5 is the AOV PIR page.
        List<Fragment> pages = openSheet("13800000402", 9402, 0x10000 | 0x40 | 0x4000000, true);
        androidx.viewpager.widget.ViewPager pager = sheetView.getView().findViewById(R.id.vp_dialog_all_setting);
        assertEquals(4, pager.getCurrentItem());
        ((AllSettingConsumptionFrag) pages.get(4)).binding.layoutModeTwo.performClick();
        assertTrue(camera("powerMode", 2));
        // The live view's property data must follow the power-mode write.
        assertEquals(Integer.valueOf(2), act.getPropertyData().getPowerMode());
        ((AllSettingAovPirFrag) pages.get(5)).binding.scAllSettingPersonTrack.performClick();
        assertTrue(camera("HumanTracking", 1));
    }

    @Test
    public void infoPageRenamesThenDeletesBackToTheList() throws Exception {
        // With a funcList of 0 the info page still comes first.
        List<Fragment> pages = openSheet("13800000403", 9403, 0, false);
        AllSettingInfoFrag info = (AllSettingInfoFrag) pages.get(0);
        assertEquals("1.0.0|1.0.0", info.binding.tvVersion.getText().toString());
        info.binding.tvDeviceName.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) info.getChildFragmentManager().getFragments().get(0).getView().findViewById(libp.camera.com.R.id.et_input)).setText("Porch");
        clickInDialog(info, libp.camera.com.R.id.btn_confirm);
        assertTrue(await(() -> "Porch".equals(act.getUserDevice().device.getDevName())));
        // The new name is also placed in StreamAct's result intent for the device list.
        assertEquals("Porch", shadowOf(act).getResultIntent().getStringExtra("EXTRA_DEVICE_NAME"));
        info.binding.btnDelete.performClick();
        // Lets four seconds of looper time pass after the delete tap, so delayed main-thread work
        // has run before the dialog button is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        clickInDialog(info, libp.camera.com.R.id.btn_cancel);
        assertTrue(await(act::isFinishing));
        // Result code 3 carrying EXTRA_DELETE is handed to MainAct by hand, since the two
        // activities were built separately and no result travels between them by itself.
        assertEquals(3, shadowOf(act).getResultCode());
        assertTrue(shadowOf(act).getResultIntent().getBooleanExtra("EXTRA_DELETE", false));
        shadowOf(main).receiveResult(open.intent, 3, shadowOf(act).getResultIntent());
        // The device's row must leave the list once MainAct has handled the delete result.
        assertTrue(await(() -> main.findViewById(R.id.cl_rv_snap_content) == null));
    }
}
