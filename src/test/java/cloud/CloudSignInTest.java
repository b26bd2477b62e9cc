/*
 * Runs UtilHttp requests against a CloudServer and checks sign-up, password change, sign-in and
 * token handling. call subscribes one request and pumps the Robolectric main looper until a body
 * arrives, and data encrypts a JSON body into the map the API takes; CloudSeed and the other test
 * classes reuse both helpers. The server starts once for the class and stops after its last test.
 */
package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import io.reactivex.Observable;

import java.util.Map;

import libp.camera.data.data.User;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's UtilHttp and HttpObserver against the cloud stand-in, over its pinned TLS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudSignInTest {

    static CloudServer server;

    @BeforeClass
    public static void start() throws Exception {
        // Integer.getInteger reads the cloud.port system property, which the other test classes
        // set to their own server's port, and uses 8463 when it is unset.
        server = CloudServer.start(Integer.getInteger("cloud.port", 8463)); // the port UtilHttp is set to
    }

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static HttpBody<String> call(Observable<HttpBody<String>> request) {
        // A one-slot array lets the anonymous observer hand the body back to this method.
        HttpBody<String>[] reply = new HttpBody[1];
        UtilHttp.getInstance().subscribeWithRetry(request, new HttpObserver<HttpBody<String>>(null, false) {
            @Override
            public boolean shouldHandleUnauthorized() {
                return false; // no sign-in screen is routed to in this test
            }

            @Override
            public void onNext(HttpBody<String> body) {
                super.onNext(body);
                reply[0] = body;
            }
        }, 0);
        // Idles the main looper 50 ms at a time for up to 30 s of wall time; with no body by then
        // the method returns null, so a caller reading .code throws NullPointerException.
        for (long end = System.currentTimeMillis() + 30000; reply[0] == null && System.currentTimeMillis() < end; )
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        return reply[0];
    }

    static Map<String, String> data(String json) {
        return UtilHttp.getInstance().buildDataMap(UtilAes.encrypt(json));
    }

    @Test
    public void signInGivesTokenAndRefusesWrongPasswordAndBadToken() {
        UtilHttp http = UtilHttp.getInstance();
        String phone = "13800000001";
        assertEquals(0, call(http.getApi().cloudServices(data("{\"country\":\"+86\",\"phone\":\"" + phone + "\"}"))).code);
        String code = server.codes.get(phone).code; // what the stand-in printed in its log
        HttpBody<String> signUp = call(http.getApi().register(data("{\"phone\":\"" + phone + "\",\"verify\":\"" + code + "\"}")));
        assertEquals(0, signUp.code);
        User user = UtilGson.fromJson(signUp.data, User.class);
        http.setToken(user.getToken());
        // Sets password1 using the new token and the sign-up code; the loginByPhone below depends
        // on it.
        assertEquals(0, call(http.getApi().changeUserInfo(UtilAes.encrypt(String.valueOf(user.getId())), UtilAes.encrypt(phone), UtilAes.encrypt(code), UtilAes.encrypt("password1"))).code);

        HttpBody<String> signIn = call(http.getApi().loginByPhone(UtilAes.encrypt(phone), UtilAes.encrypt("password1")));
        assertEquals(0, signIn.code);
        String token = UtilGson.fromJson(signIn.data, User.class).getToken();
        assertFalse(token.isEmpty());
        http.setToken(token);
        assertEquals(0, call(http.getApi().getUserInfo()).code);

        // A wrong password answers code -4019, and once the token is replaced by an unknown one,
        // getUserInfo answers -401.
        assertEquals(-4019, call(http.getApi().loginByPhone(UtilAes.encrypt(phone), UtilAes.encrypt("password2"))).code);
        http.setToken("not-a-token");
        assertEquals(-401, call(http.getApi().getUserInfo()).code);
    }
}
