package libp.camera.tool;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

/** Open activities by page name (ComBindAct.getPageName()). */
public class UtilActivity {

    private static final UtilActivity instance = new UtilActivity();
    private final HashMap<String, AppCompatActivity> activities = new HashMap<>();

    public static UtilActivity getInstance() {
        return instance;
    }

    public synchronized void addActivity(String pageName, AppCompatActivity activity) {
        activities.put(pageName, activity);
    }

    public synchronized void removeActivity(String pageName) {
        activities.remove(pageName);
    }

    public synchronized AppCompatActivity getActivity(String pageName) {
        return activities.get(pageName);
    }
}
