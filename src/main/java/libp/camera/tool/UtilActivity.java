package libp.camera.tool;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.HashMap;

/**
 * Open activities by page name (ComBindAct.getPageName()). A page that keeps the empty page name
 * is found by the simple name of its class or of a superclass (MainAct as "ComMainAct").
 */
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
        AppCompatActivity activity = activities.get(pageName);
        if (activity != null) return activity;
        for (Activity open : ActivityUtils.getActivityList()) {
            for (Class<?> c = open.getClass(); c != null; c = c.getSuperclass()) {
                if (c.getSimpleName().equals(pageName) && open instanceof AppCompatActivity && !open.isFinishing()) {
                    return (AppCompatActivity) open;
                }
            }
        }
        return null;
    }
}
