package libp.camera.com.hyphenate;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer-service UI state, set up once ChatClient is initialised: the app context and the chat
 * activities currently open.
 */
public class UIProvider {
    private static final UIProvider instance = new UIProvider();
    private final List<Activity> activities = new ArrayList<>();
    private Context appContext;

    public static UIProvider getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void pushActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(0, activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }
}
