/*
 * A relay activity that copies the extras it was started with onto a new broadcast with a fixed
 * action and sends it. It then finishes at once, so it shows no screen of its own.
 */
package libm.cameraapp.main.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

public class PushBroadcastAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundles=getIntent().getExtras();
        Intent intentPush=new Intent();
        intentPush.setAction("libm.cameraapp.main.broadcast.push.receiver");
        // From API 26 on the broadcast is made explicit by naming the receiver class inside this
        // app's own package.
        if (Build.VERSION.SDK_INT>=26){
            intentPush.setComponent(new ComponentName(Utils.getApp().getApplicationContext().getPackageName(),"libm.cameraapp.main.push.PushBroadcast"));
        }
        // Extras are copied only when present, so a launch without extras still sends an empty
        // broadcast.
        if (bundles!=null){
            intentPush.putExtras(bundles);
        }
        sendBroadcast(intentPush);
        finish();
    }


}
