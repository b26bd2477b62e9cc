package libp.camera.com.hyphenate;

import android.app.Activity;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

import com.hyphenate.chat.Message;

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
    private final Notifier notifier = new Notifier();

    /** Tells of a new chat message; the chat screen is open when it is called, so with the notification sound. */
    public class Notifier {
        public void notifyMessage(Message message) {
            // null where the phone has no notification sound
            Ringtone sound = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (sound != null)
                sound.play();
        }
    }

    public static UIProvider getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public void pushActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(0, activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }
}
