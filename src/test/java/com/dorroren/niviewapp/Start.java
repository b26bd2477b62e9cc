package com.dorroren.niviewapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cloud.CloudSeed;
import cloud.CloudServer;
import libp.camera.data.UtilMyRoom;
import libp.camera.data.data.User;
import libp.camera.http.UtilHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (README): launches the manifest's launcher activity as Android
 * would, with the cloud stand-in running on this machine, follows the activities it starts, then
 * prints the screen reached and its visible text and writes target/start.png.
 * With -Dstart.signedIn=true an account with one camera is made on the stand-in and stored first,
 * as on a signed-in install.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        CloudServer server = CloudServer.start(Integer.getInteger("cloud.port", 0));
        System.setProperty("cloud.port", String.valueOf(server.port()));
        if (Boolean.getBoolean("start.signedIn")) {
            User user = CloudSeed.signUp(server, "13900000001");
            UtilHttp.getInstance().setToken(user.getToken());
            CloudSeed.bind4g(8001, "J3C7P1");
            UtilMyRoom.instance().insertUser(user);
            idle(2000);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(ApplicationProvider.getApplicationContext().getPackageName());
        ResolveInfo info = ApplicationProvider.getApplicationContext().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity screen = open(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        for (Intent next; (next = waitForNext(screen)) != null; ) screen = open(next);
        idle(3000);
        System.out.println("Screen reached: " + screen.getClass().getName());
        List<String> texts = new ArrayList<>();
        View root = screen.getWindow().getDecorView();
        collectText(root, texts);
        System.out.println("Visible text: " + String.join(" | ", texts));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
        server.stop();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** The next screen the current one starts; null once it has stayed for 3 s without starting one. */
    private static Intent waitForNext(Activity screen) {
        for (int i = 0; i < 50; i++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) return next;
            if (i >= 15 && !screen.isFinishing()) return null;
            idle(200);
        }
        return null;
    }

    private static void idle(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; )
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void collectText(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectText(((ViewGroup) view).getChildAt(i), texts);
    }
}
