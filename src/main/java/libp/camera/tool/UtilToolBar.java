package libp.camera.tool;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;

/** Status bar colour and icons, toolbar background. */
public class UtilToolBar {

    /** darkIcons: dark status bar icons, for a light bar. */
    public static void setStatusBar(Activity activity, int color, boolean darkIcons) {
        activity.getWindow().setStatusBarColor(color);
        BarUtils.setStatusBarLightMode(activity, darkIcons);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setStatusBar(activity, color, true);
    }

    /** Dark pages (album viewers): transparent bar with light icons. */
    public static void applyBarStyle(Activity activity) {
        setStatusBar(activity, Color.TRANSPARENT, false);
    }

    /** Toolbar background alpha (0-255) and the status bar icons of its page. */
    public static void initToolBar(Toolbar toolbar, int alpha, boolean darkIcons) {
        Drawable background = toolbar.getBackground();
        if (background != null) background.mutate().setAlpha(alpha);
        Activity activity = ActivityUtils.getActivityByContext(toolbar.getContext());
        if (activity != null) BarUtils.setStatusBarLightMode(activity, darkIcons);
    }

}
