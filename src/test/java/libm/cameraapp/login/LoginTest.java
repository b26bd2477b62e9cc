/*
 * Drives the sign-in and sign-up screens of RegisterAct under Robolectric, against one local
 * CloudServer shared by the whole class. Standard output is copied into a shared buffer, so tests
 * can read the verification codes the server prints. The await helper runs the main looper until a
 * supplier returns non-null or ten seconds pass. Each test builds RegisterAct and waits, through
 * shown, until the wanted navigation fragment is the current one and has a view. It then fills
 * that fragment's bound widgets, clicks, and checks toasts, the captured output, started intents
 * or saved preferences. The server must be started, and its port set in cloud.port, before any
 * activity is built.
 */
package libm.cameraapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cloud.CloudSeed;
import cloud.CloudServer;
import lib.camera.register.R;
import libm.cameraapp.login.act.RegisterAct;
import libm.cameraapp.login.fragment.RegisterSmsCodeFragment;
import libm.cameraapp.login.fragment.RegisterSmsFragment;
import libm.cameraapp.login.fragment.RegisterWithPassFragment;
import libm.cameraapp.login.fragment.UserPassFragment;
import libp.camera.com.ComWebAct;
import libp.camera.com.ui.DialogConfirm;
import libp.camera.data.data.User;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilSharedPre;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in and sign-up from RegisterAct, in the app (TestApp) against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Started on a free port in start and stopped in stop; every test talks to this one instance.
     */
    static CloudServer server;
    /**
     * Holds all console output since the class started and is never cleared. Tests therefore
     * either take its length as a mark and look only at later text, or take the last match.
     */
    static final StringBuffer log = new StringBuffer();
    Application app;

    @BeforeClass
    public static void start() throws Exception {
        PrintStream out = System.out;
        // Each byte goes to the real stream and is also appended as one char, so a multi-byte
        // character shows up split in log; the ASCII digits of a code are unaffected.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                log.append((char) b);
            }
        }, true));
        // Port 0 asks for any free port. The port actually bound is read back with port() and set
        // as the cloud.port system property.
        server = CloudServer.start(0);
        System.setProperty("cloud.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // RxAndroid keeps its main-thread scheduler in a static. Pointing it at this test's main
        // looper makes main-thread work run whenever await or idleFor advances the looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
    }

    /** Runs the main looper until the value shows up (10 s at most). */
    static <T> T await(Supplier<T> value) {
        // The first read happens before any idling, so a value that is already there costs no
        // looper time. Each later round advances the looper by 50 ms and reads again. After ten
        // wall-clock seconds it returns null, and the caller's next dereference or assertion fails
        // there.
        T v = value.get();
        for (long end = System.currentTimeMillis() + 10000; v == null && System.currentTimeMillis() < end; v = value.get())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return v;
    }

    /** The code the stand-in printed for this account. */
    static String loggedCode(String account) {
        // The account is quoted so it is matched literally. The whole log is scanned and the last
        // match is kept, so a code sent again wins. The result is null while nothing has been
        // printed, which lets await poll this method. For example, the line "verification code for
        // 13800000303: 123456" gives "123456".
        Matcher m = Pattern.compile("verification code for " + Pattern.quote(account) + ": (\\d{6})").matcher(log);
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    static <F extends Fragment> F shown(RegisterAct act, Class<F> type) {
        return await(() -> {
            // The current destination is the primary navigation fragment of the host in
            // frag_register. It is returned only when it has the requested type and has created
            // its view, so callers can use its binding at once.
            NavHostFragment host = (NavHostFragment) act.getSupportFragmentManager().findFragmentById(R.id.frag_register);
            Fragment f = host.getChildFragmentManager().getPrimaryNavigationFragment();
            return type.isInstance(f) && f.getView() != null ? type.cast(f) : null;
        });
    }

    Intent masterOpened() {
        // Pops the next intent started from the application; this stays null until a start
        // happens, which is what await polls for.
        return await(() -> shadowOf(app).getNextStartedActivity());
    }

    RegisterWithPassFragment openWithChina() {
        // The country preference is written before the activity is built, so the sign-in screen
        // opens with China already chosen.
        UtilSharedPre.putString("select_country", "China");
        RegisterAct act = Robolectric.buildActivity(RegisterAct.class).setup().get();
        RegisterWithPassFragment pass = shown(act, RegisterWithPassFragment.class);
        pass.binding.cbPolicy.setChecked(true);
        return pass;
    }

    @Test
    public void shortPasswordIsRefusedBeforeAnyRequest() {
        RegisterWithPassFragment pass = openWithChina();
        pass.binding.etAccount.setText("13800000302");
        // Seven characters, one short of the minimum that the expected toast text names.
        pass.binding.etPassword.setText("pass123");
        // The mark is taken just before the click, so only output caused by this click is searched
        // for a v1/user request.
        int logged = log.length();
        pass.binding.btnRegister.performClick();
        // One second of looper time gives any request or toast the chance to happen before the
        // checks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.change_pass_least_8), toast.getText().toString());
        assertFalse(log.substring(logged).contains("v1/user"));
        assertFalse(pass.requireActivity().isFinishing());
    }

    @Test
    public void passwordSignInSavesUserAndOpensMaster() {
        // The account is seeded on the server. Its password is then set through the API, using the
        // code the server printed for this phone at sign-up.
        User seeded = CloudSeed.signUp(server, "13800000301");
        UtilHttp http = UtilHttp.getInstance();
        http.setToken(seeded.getToken());
        http.getApi().changeUserInfo(UtilAes.encrypt(seeded.getId() + ""), UtilAes.encrypt("13800000301"),
                UtilAes.encrypt(loggedCode("13800000301")), UtilAes.encrypt("pass1234")).blockingFirst();
        // The seeding token is cleared, so the sign-in below starts with no session.
        http.setToken("");
        RegisterWithPassFragment pass = openWithChina();
        pass.binding.etAccount.setText("13800000301");
        pass.binding.etPassword.setText("pass1234");
        pass.binding.btnRegister.performClick();

        Intent next = masterOpened();
        assertEquals("libm.cameraapp.main.MainAct", next.getComponent().getClassName());
        // MainAct receives the signed-in user as the serializable EXTRA_USER extra.
        User user = (User) next.getSerializableExtra("EXTRA_USER");
        assertEquals("13800000301", user.getPhone());
        // The token saved under SHARE_TOKEN_USER must be the same one carried by the user handed
        // to MainAct.
        assertEquals(user.getToken(), UtilSharedPre.getString("SHARE_TOKEN_USER", ""));
        assertTrue(pass.requireActivity().isFinishing());
    }

    @Test
    public void codeSignUpPicksCountryAndGoesOnToSetPassword() {
        // No country preference is written here; the country is chosen in the dialog instead.
        RegisterAct act = Robolectric.buildActivity(RegisterAct.class).setup().get();
        shown(act, RegisterWithPassFragment.class).binding.tvSmsRegister.performClick();
        RegisterSmsFragment sms = shown(act, RegisterSmsFragment.class);

        act.showCountryDialog();
        // The dialog's view may not exist yet, so the lookup returns null until indexable_layout
        // can be found in it.
        RecyclerView list = await(() -> act.getCountryDialog().getView() == null ? null
                : act.getCountryDialog().getView().findViewById(R.id.indexable_layout));
        // Rows are bound later than the list appears. The children on screen are scanned each
        // round until one whose name starts with China shows up.
        View china = await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
                if (name.getText().toString().startsWith("China")) return list.getChildAt(i);
            }
            return null;
        });
        china.performClick();
        // Tapping the row must write the country name into the SMS page's country field.
        assertEquals("China", sms.binding.etRegisterSmsCountry.getText().toString());

        sms.binding.cbRegisterRule.setChecked(true);
        sms.binding.etRegisterSmsAccount.setText("13800000303");
        sms.binding.btnRegisterSms.performClick();
        RegisterSmsCodeFragment code = shown(act, RegisterSmsCodeFragment.class);
        // The code request is asynchronous, so the printed code is polled from the log before it
        // is typed in.
        code.binding.vvcRegisterSmsCode.setEditTextValue(await(() -> loggedCode("13800000303")));
        code.binding.btnRegisterSmsCode.performClick();

        UserPassFragment setPass = shown(act, UserPassFragment.class);
        setPass.binding.etRegisterUserPass1.setText("newpass12");
        setPass.binding.etRegisterUserPass2.setText("newpass12");
        setPass.binding.btnRegisterUserPass.performClick();
        assertEquals("libm.cameraapp.main.MainAct", masterOpened().getComponent().getClassName());
        // An API sign-in with the new password returning code 0 shows the password was stored on
        // the server.
        assertEquals(0, UtilHttp.getInstance().getApi().loginByPhone(UtilAes.encrypt("13800000303"), UtilAes.encrypt("newpass12")).blockingFirst().code);
    }

    @Test
    public void policyDialogLinksOpenTheirPagesAndAcceptChecksThePolicy() throws Exception {
        // POLICY_CHECK is set to false so the policy dialog appears on start; phoneLoginEnabled is
        // a static set before the activity is built.
        UtilSharedPre.putBoolean("POLICY_CHECK", false);
        RegisterAct.phoneLoginEnabled = true;
        RegisterAct act = Robolectric.buildActivity(RegisterAct.class).setup().get();
        RegisterWithPassFragment pass = shown(act, RegisterWithPassFragment.class);
        // The DialogConfirm is a child of the sign-in fragment; its view is awaited because the
        // dialog shows after the fragment does.
        View dialog = await(() -> {
            for (Fragment f : pass.getChildFragmentManager().getFragments())
                if (f instanceof DialogConfirm) return f.getView();
            return null;
        });
        assertFalse(pass.binding.cbPolicy.isChecked());

        Spanned message = (Spanned) ((TextView) dialog.findViewById(R.id.tv_message)).getText();
        ClickableSpan[] links = message.getSpans(0, message.length(), ClickableSpan.class);
        // The message must hold exactly two clickable links.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            // Each link must start an activity. The started intent is then used to build
            // ComWebAct, so the test can see what its WebView loaded.
            link.onClick(dialog);
            Intent page = shadowOf(act).getNextStartedActivity();
            ComWebAct web = Robolectric.buildActivity(ComWebAct.class, page).setup().get();
            String url = shadowOf(findWebView(web.getWindow().getDecorView())).getLastLoadedUrl();
            assertEquals(page.getStringExtra("EXTRA_ATC_WEB_URL"), url);
            assertTrue(web.getAssets().open(url.substring("file:///android_asset/".length())).read() > 0);
        }
        // Pressing confirm in the dialog must tick the policy box.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(pass.binding.cbPolicy.isChecked());
    }

    /**
     * Searches the view tree depth-first and returns the first WebView found, or null if there is
     * none.
     */
    static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }
}
