// Stand-in for AndroidAutoSize's AutoSize (me.jessyan:autosize, not served here): only the members
// the app calls. It rescales the display metrics so that the design size in dp fills the screen.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CancelAdapt;

public final class AutoSize {
    private static boolean initialized;

    private AutoSize() {
    }

    public static void checkAndInit(Application application) {
        if (initialized) return;
        initialized = true;
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        config.init(dm);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // A CancelAdapt activity is only skipped here and keeps any density already
                // written into the app-wide metrics; AutoSize instead restores the system density
                // for it.
                if (activity instanceof CancelAdapt) return;
                if (config.getOnAdaptListener() != null) config.getOnAdaptListener().onAdaptBefore(activity, activity);
                autoConvertDensity(activity, config.isBaseOnWidth() ? config.getDesignWidthInDp() : config.getDesignHeightInDp(), config.isBaseOnWidth());
                if (config.getOnAdaptListener() != null) config.getOnAdaptListener().onAdaptAfter(activity, activity);
            }

            // Unlike AutoSize, which adapts again each time an activity starts, this stub adapts
            // only on creation.
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        if (config.getScreenWidth() == 0) config.init(dm);
        float density = (isBaseOnWidth ? config.getScreenWidth() : config.getScreenHeight()) / sizeInDp;
        float scaledDensity = density * (config.isExcludeFontScale() ? 1 : dm.scaledDensity / dm.density);
        for (DisplayMetrics m : new DisplayMetrics[]{dm, activity.getApplication().getResources().getDisplayMetrics()}) {
            m.density = density;
            m.scaledDensity = scaledDensity;
            m.densityDpi = (int) (density * 160);
        }
    }
}
