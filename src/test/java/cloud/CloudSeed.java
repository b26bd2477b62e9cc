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

    /** The owner (whose token UtilHttp holds) shares camera nid with the account. */
    public static void share(CloudServer server, long nid, String account) {
        long did = server.one(server.devs, d -> d.nid == nid).id;
        CloudSignInTest.call(UtilHttp.getInstance().getApi().bindDeviceS(CloudSignInTest.data("{\"did\":\"" + did + "\",\"account\":\"" + account + "\"}")));
    }

    /** A minute passes for the account's last code: the stand-in sends it another. */
    public static void minuteLater(CloudServer server, String account) {
        server.codes.get(account).sent -= 60 * 1000L;
    }

    /** The code the stand-in last printed for this account. */
    public static String code(CloudServer server, String account) {
        return server.codes.get(account).code;
    }

    /** The push token the account's phone last uploaded. */
    public static String pushToken(CloudServer server, String account) {
        return server.one(server.accs, a -> a.account().equals(account)).pushToken;
    }

    /** Marks the bound camera with this nid as a dual-lens (splicing) one, as the device list then reports it. */
    public static void splicing(CloudServer server, long nid) {
        server.one(server.devs, d -> d.nid == nid).splicing = 1;
    }

    /** Billing answers unpaid; only a test settles a camera's orders, here. */
    public static void paid(CloudServer server, long did) {
        synchronized (CloudServer.class) {
            server.orders.stream().filter(o -> o.did == did).forEach(o -> o.status = 1);
        }
    }

    /** Asks for a PayPal token for a 4G plan of the SIM, as WebPurchAct does: the account's order, unpaid. */
    public static void payPalOrder(String iccid, String packageNumber) {
        CloudSignInTest.call(UtilHttp.getInstance().getApi().getPayPalToken(CloudSignInTest.data("{\"csid\":\"0\",\"iccid\":\"" + iccid + "\",\"packageNumber\":\"" + packageNumber + "\"}")));
    }

    /** Marks the bound camera with this nid for the cloud ad in the live view, as the device list then reports it. */
    public static void ads(CloudServer server, long nid) {
        server.one(server.devs, d -> d.nid == nid).isShowAds = 1;
    }

    /** Shares the camera of the account whose token UtilHttp holds with another account. */
    public static void share(long did, String account) {
        CloudSignInTest.call(UtilHttp.getInstance().getApi().bindDeviceS(CloudSignInTest.data("{\"did\":\"" + did + "\",\"account\":\"" + account + "\",\"authConfig\":\"{}\"}")));
    }
}
