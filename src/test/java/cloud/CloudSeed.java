package cloud;

import libp.camera.data.data.User;
import libp.camera.http.HttpBody;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilGson;

/** Accounts and cameras put into the cloud stand-in through the app's own HttpApi. */
public class CloudSeed {

    /** Signs up by code (the code the stand-in printed) and returns the account with its token. */
    public static User signUp(CloudServer server, String phone) {
        UtilHttp http = UtilHttp.getInstance();
        CloudSignInTest.call(http.getApi().cloudServices(CloudSignInTest.data("{\"country\":\"+86\",\"phone\":\"" + phone + "\"}")));
        String code = server.codes.get(phone).code;
        HttpBody<String> body = CloudSignInTest.call(http.getApi().register(CloudSignInTest.data("{\"phone\":\"" + phone + "\",\"verify\":\"" + code + "\"}")));
        return UtilGson.fromJson(body.data, User.class);
    }

    /** Binds a 4G camera of this type to the account whose token UtilHttp holds. */
    public static void bind4g(long nid, String devType) {
        CloudSignInTest.call(UtilHttp.getInstance().getApi().bindDevice4g(CloudSignInTest.data("{\"nid\":\"" + nid + "\",\"devtype\":\"" + devType + "\"}")));
    }

    /** Billing answers unpaid; only a test settles a camera's orders, here. */
    public static void paid(CloudServer server, long did) {
        synchronized (CloudServer.class) {
            server.orders.stream().filter(o -> o.did == did).forEach(o -> o.status = 1);
        }
    }

    /** Shares the camera of the account whose token UtilHttp holds with another account. */
    public static void share(long did, String account) {
        CloudSignInTest.call(UtilHttp.getInstance().getApi().bindDeviceS(CloudSignInTest.data("{\"did\":\"" + did + "\",\"account\":\"" + account + "\",\"authConfig\":\"{}\"}")));
    }

    /** The last sign-in code the stand-in printed for this account. */
    public static String code(CloudServer server, String account) {
        return server.codes.get(account).code;
    }
}
