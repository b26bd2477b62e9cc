package libp.camera.com.hyphenate;

import android.content.Context;

/**
 * The customer-service chat's UI side, set up once the chat client is initialised.
 */
public class UIProvider {
    private static UIProvider instance;
    private Context appContext;

    public static synchronized UIProvider getInstance() {
        if (instance == null) instance = new UIProvider();
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
