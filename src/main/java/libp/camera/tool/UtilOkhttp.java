package libp.camera.tool;

import libp.camera.http.UtilHttp;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Plain GET calls (files, images) outside the API, to the app's cloud: its certificate is trusted as UtilHttp's. */
public class UtilOkhttp {

    private static final UtilOkhttp instance = new UtilOkhttp();
    private final OkHttpClient client;

    private UtilOkhttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        UtilHttp.configureSsl(builder);
        client = builder.build();
    }

    public static UtilOkhttp getInstance() {
        return instance;
    }

    public Call newGetCall(String url) {
        return client.newCall(new Request.Builder().url(url).build());
    }

    public Call get(String url) {
        return newGetCall(url);
    }
}
