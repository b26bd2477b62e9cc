/*
 * Exercises the cloud and 4G purchase pages under Robolectric against a CloudServer started once
 * for the class. payIntent signs up an account, binds one camera, fetches its device list and
 * builds the extras the pay pages read; fourG adds the 4G flag and a different H5 page. Tests
 * drive each page through its JavaScript bridge or callbacks, build the result activity from the
 * recorded intent, and check its text with shown. scripts stands in for a page load and collects
 * the JavaScript the page evaluates afterwards. Orders stay unpaid until a test calls
 * CloudSeed.paid.
 */
package libm.cameraapp.main.pay.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardavo.cecamera.wxapi.WXPayUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import cloud.CloudSeed;
import cloud.CloudServer;
import libm.cameraapp.main.R;
import libp.camera.data.data.User;
import libp.camera.data.data.UserDevice;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Cloud purchase against the cloud stand-in, whose billing answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    static CloudServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = CloudServer.start(0);
        System.setProperty("cloud.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Same polling as in MyTest, but in 100 ms steps.
     */
    static <T> T await(Supplier<T> value) {
        T v = value.get();
        for (long end = System.currentTimeMillis() + 15000; v == null && System.currentTimeMillis() < end; v = value.get())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return v;
    }

    /** A signed-up account with one camera; the intent carries what the device list hands the pay pages. */
    static Intent payIntent(String phone, Class<?> page) {
        User user = CloudSeed.signUp(server, phone);
        UtilHttp.getInstance().setToken(user.getToken());
        // The camera is bound under the phone's last four digits as a number, so phone 13800009101
        // gives 9101.
        CloudSeed.bind4g(Long.parseLong(phone.substring(7)), "J3C7P1");
        String devices = UtilAes.decrypt(UtilHttp.getInstance().getApi().devices(UtilAes.encrypt(user.getId() + "")).blockingFirst().data);
        // Wrapped in an ArrayList so putExtra can take the list as Serializable.
        ArrayList<UserDevice> list = new ArrayList<>(UtilGson.fromJsonList(devices, UserDevice.class));
        // The first device becomes the page's chosen device.
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("EXTRA_USER_DEVICE", list.get(0))
                .putExtra("EXTRA_USER_ID", user.getId()).putExtra("EXTRA_DEVICE_LIST", list)
                .putExtra("EXTRA_ATC_WEB_URL", UtilHttp.getInstance().getH5FileUrl("buycloud.html")).putExtra("EXTRA_ATC_WEB_TITLE", "");
    }

    /** What the device list's 4G button hands the page: the camera's 4G purchase (or, isFlow, 4G details) page. */
    static Intent fourG(String phone, Class<?> page, String html) {
        // The second EXTRA_ATC_WEB_URL replaces buycloud.html with the given 4G page.
        return payIntent(phone, page).putExtra("EXTRA_DEVICE_IS_4G", 1).putExtra("EXTRA_ATC_WEB_URL", UtilHttp.getInstance().getH5FileUrl(html));
    }

    /** The page has loaded: the scripts it is then handed (evaluateJavascript), one main-thread task at a time, until n have come. */
    static List<String> scripts(WebView web, int n) {
        // No real load happens under Robolectric, so the page's WebChromeClient is told progress
        // 50 and then 100 by hand.
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onProgressChanged(web, 50);
        chrome.onProgressChanged(web, 100);
        List<String> seen = new ArrayList<>();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Each pass runs one queued main-thread task, or advances 10 ms when none is queued, then
        // records the last evaluated script if it is new. Only the latest script is visible, so
        // going one task at a time keeps scripts from being overwritten unseen. Duplicates are
        // dropped, so n counts distinct scripts, and after 15 s the method returns however many
        // came.
        for (long end = System.currentTimeMillis() + 15000; seen.size() < n && System.currentTimeMillis() < end; ) {
            if (main.isIdle()) main.idleFor(Duration.ofMillis(10));
            else main.runOneTask();
            String last = shadowOf(web).getLastEvaluatedJavascript();
            if (last != null && !seen.contains(last)) seen.add(last);
        }
        return seen;
    }

    /**
     * Gives the expected string once the TextView shows it, or null on timeout, which then fails
     * the caller's assertEquals.
     */
    static String shown(Activity page, int id, int expected) {
        String want = page.getString(expected);
        return await(() -> want.equals(((TextView) page.findViewById(id)).getText().toString()) ? want : null);
    }

    @Test
    public void weChatOrderEndsUnpaidUntilATestSetsItPaid() {
        Intent pay = payIntent("13800009101", WebPurchAct.class);
        WebPurchAct purch = Robolectric.buildActivity(WebPurchAct.class, pay).setup().get();
        // An inner-class bridge is created directly and asked to pay for a package by WeChat Pay.
        purch.new H5JspHandler().toPayment("{\"payWay\":\"wxPay\",\"package\":{\"id\":1,\"newPrice\":\"$1\",\"packageName\":\"7 days\"}}");
        String noWeChat = purch.getString(R.string.pay_wx_err_1);
        // The pay_wx_err_1 toast is the expected outcome before the result is reported.
        await(() -> noWeChat.equals(ShadowToast.getTextOfLatestToast()) ? noWeChat : null);
        WXPayUtil.getInstance().onPayResult(0); // what WXPayEntryActivity reports when WeChat comes back
        // Reporting result 0 leads the page to start PayNeiResAct.
        Intent result = shadowOf(purch).getNextStartedActivity();
        assertEquals(PayNeiResAct.class.getName(), result.getComponent().getClassName());
        PayNeiResAct page = Robolectric.buildActivity(PayNeiResAct.class, result).setup().get();
        // The result page queries the server and shows pay_warn while the order is unpaid.
        assertEquals(page.getString(R.string.pay_warn), shown(page, R.id.tv_pay_res, R.string.pay_warn));
        CloudSeed.paid(server, ((UserDevice) pay.getSerializableExtra("EXTRA_USER_DEVICE")).device.getId());
        // A second page built from the same intent queries again and now shows pay_success.
        PayNeiResAct paid = Robolectric.buildActivity(PayNeiResAct.class, result).setup().get();
        assertEquals(paid.getString(R.string.pay_success), shown(paid, R.id.tv_pay_res, R.string.pay_success));
    }

    @Test
    public void fourGPurchasePageListsTheSimPackages() throws Exception {
        WebPurchAct purch = Robolectric.buildActivity(WebPurchAct.class, fourG("13800009103", WebPurchAct.class, "buy4gflow.html")).setup().get();
        WebPurchAct.H5JspHandler bridge = (WebPurchAct.H5JspHandler) shadowOf(purch.binding.webView).getJavascriptInterface("injectedAndroid");
        // getCloudPackages stays empty until the package list arrives.
        String page = await(() -> bridge.getCloudPackages().isEmpty() ? null : bridge.getCloudPackages());
        String packages = new JSONObject(page).getString("data");
        assertTrue(packages, packages.contains("1 GB, 30 days") && packages.contains("12 GB, 1 year"));
    }

    @Test
    public void fourGDetailsShowUsageAndRenewalsFromTheSimRecords() {
        Intent details = fourG("13800009104", WebFlowDetailsAct.class, "flowDetail.html");
        UserDevice camera = (UserDevice) details.getSerializableExtra("EXTRA_USER_DEVICE");
        // 12.5 of usage is recorded on the server against the camera's tid.
        CloudServer.addUsage(camera.device.getTid(), 12.5);
        // a 4G order a test settles joins the SIM's package queue
        CloudSeed.payPalOrder(camera.device.getIccid(), "F12G365");
        CloudSeed.paid(server, camera.device.getId());
        WebFlowDetailsAct page = Robolectric.buildActivity(WebFlowDetailsAct.class, details).setup().get();
        // Three distinct scripts are awaited, and their joined text is searched for each loader
        // call.
        String all = String.join("\n", scripts(page.binding.webView, 3));
        assertTrue(all, all.contains("loadSwiperContents(") && all.contains("1 GB, 30 days") && all.contains("12 GB, 1 year"));
        assertTrue(all, all.contains("loadFlowCharts(") && all.contains("12.5"));
        // The usage sits inside a JSON string within the script, so its quotes appear escaped with
        // backslashes.
        assertTrue(all, all.contains("loadFlowUsage(") && all.contains("\\\"used\\\":12.5"));
    }

    @Test
    public void payPalTokenIsAskedForWithThePagesFieldsAndItsOrderStaysUnpaid() {
        WebPurchAct purch = Robolectric.buildActivity(WebPurchAct.class, fourG("13800009105", WebPurchAct.class, "buy4gflow.html")).setup().get();
        purch.new H5JspHandler().toPayment("{\"payWay\":\"paypal\",\"package\":{\"id\":11,\"packageNumber\":\"F1G30\",\"newPrice\":\"¥10\"}}");
        String orders = await(() -> {
            // The server's order list is polled until an order made through getPayPalToken shows
            // up.
            String list = UtilAes.decrypt(UtilHttp.getInstance().getApi().cloudOrders_t(UtilAes.encrypt("0"), UtilAes.encrypt("0")).blockingFirst().data);
            return list.contains("getPayPalToken") ? list : null;
        });
        // The order must carry the page's package number, the camera's iccid and status 0, the
        // unpaid state.
        assertTrue(orders, orders.contains("\"packageNumber\":\"F1G30\"") && orders.contains("\"iccid\":\"8986") && orders.contains("\"status\":0"));
        // Braintree takes the token and asks for its configuration, which this machine can't give: PayPal fails, unpaid
        Intent result = await(() -> shadowOf(purch).getNextStartedActivity());
        assertEquals(PayWaiResAct.class.getName(), result.getComponent().getClassName());
        // ShadowLog keeps what the page logged under its own tag, where the configuration failure
        // must appear.
        assertTrue(ShadowLog.getLogsForTag("WebPurchAct").stream().anyMatch(l -> l.msg.contains("ConfigurationException")));
        PayWaiResAct page = Robolectric.buildActivity(PayWaiResAct.class, result).setup().get();
        // Read without waiting, so this page sets its text as it is created.
        assertEquals(page.getString(R.string.pay_err), ((TextView) page.findViewById(R.id.tv_pay_res)).getText().toString());
    }

    @Test
    public void freePlanIsGrantedOnce() {
        Intent free = payIntent("13800009102", PayFreeResAct.class);
        PayFreeResAct first = Robolectric.buildActivity(PayFreeResAct.class, free).setup().get();
        // The first grant on a new account shows pay_free_success.
        assertEquals(first.getString(R.string.pay_free_success), shown(first, R.id.tv_pay_res, R.string.pay_free_success));
        // Two more pages from the same intent must both show pay_free_err, so the grant is not
        // repeated.
        for (int i = 0; i < 2; i++) {
            PayFreeResAct again = Robolectric.buildActivity(PayFreeResAct.class, free).setup().get();
            assertEquals(again.getString(R.string.pay_free_err), shown(again, R.id.tv_pay_res, R.string.pay_free_err));
        }
    }
}
