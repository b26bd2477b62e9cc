/*
 * Tests how HttpObserver handles a decoded reply body and a transport error, under Robolectric. An
 * encrypted data field must be decrypted in place. Body code -401 must blank the stored user token
 * and show a toast. An HTTP 429 failure must show its own toast. setUp initialises Utils and
 * ARouter with a seeded route cache before any observer is built. latestToast advances the main
 * looper before it reads the newest toast.
 */
package libp.camera.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilSharedPre;

import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpObserverTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // ARouter reads its route list from this cache instead of scanning an APK.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1";
        // commit() writes at once, so the cache is in place before ARouter.init reads it. The
        // stored version name matches the one set on the package info just above.
        app.getSharedPreferences("SP_AROUTER_CACHE", 0).edit().putStringSet("ROUTER_MAP", new HashSet<>())
                .putString("LAST_VERSION_NAME", "1").putInt("LAST_VERSION_CODE", 0).commit();
        ARouter.init(app);
    }

    private String latestToast() {
        // Runs the main-looper work due within one second, which includes showing a toast posted
        // there. If no toast was shown, getLatestToast returns null and the next call throws.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        return text.getText().toString();
    }

    @Test
    public void decryptsData() {
        HttpBody<String> body = new HttpBody<>();
        body.data = UtilAes.encrypt("{\"id\":7}");
        new HttpObserver<HttpBody<String>>(app, false).onNext(body);
        assertEquals("{\"id\":7}", body.data);
    }

    @Test
    public void code401SignsOut() {
        UtilSharedPre.putString("SHARE_TOKEN_USER", "token-1");
        HttpBody<String> body = new HttpBody<>();
        body.code = -401;
        new HttpObserver<HttpBody<String>>(app, false).onNext(body);
        // The expected value is an empty string, not the null default, so the token key must be
        // overwritten with "" rather than removed.
        assertEquals("", UtilSharedPre.getString("SHARE_TOKEN_USER", null));
        assertEquals(app.getString(R.string.http_code_401), latestToast());
    }

    @Test
    public void http429ShowsTooManyRequests() {
        // Retrofit's Response.error accepts only codes of 400 or more. HttpException wraps it the
        // way a failed call reaches onError.
        Response<Object> response = Response.error(429, ResponseBody.create("", null));
        new HttpObserver<HttpBody<String>>(app, false).onError(new HttpException(response));
        assertEquals(app.getString(R.string.http_code_429), latestToast());
    }
}
