package libp.camera.tool;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Plain GET calls (files, images) outside the API. */
public class UtilOkhttp {

    private static final UtilOkhttp instance = new UtilOkhttp();
    private final OkHttpClient client = new OkHttpClient();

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
