package com.dorroren.niviewapp;

import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Robolectric runs this in place of App (its "Test" + application class rule). ARouter finds its
 * generated route classes by scanning the installed APK's dex files, which Robolectric does not
 * have; when the app's version is the one it last saw, ARouter instead reads the route classes
 * from its own cache (preferences SP_AROUTER_CACHE). The cache is filled with the classes
 * arouter-compiler made for module "app", and those arouter-api brings (its interceptor service,
 * without which every navigation fails), before App starts ARouter. Android installs the
 * manifest's content providers before the application's onCreate (androidx.startup's
 * InitializationProvider starts WorkManager there); Robolectric creates one only when asked for it.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
            for (ProviderInfo provider : info.providers)
                ((ContentProvider) Class.forName(provider.name).getDeclaredConstructor().newInstance()).attachInfo(this, provider);
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
                            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
                            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi")))
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
