/*
 * Stand-in for the project's own Device2ShareAct (src/main/java/libm/cameraapp/main/device/activity/Device2ShareAct.java), which does not compile yet and stays
 * on the left-out list; the device list only names this class. Delete this file when the real one
 * comes into the build.
 */
package libm.cameraapp.main.device.activity;

import androidx.appcompat.app.AppCompatActivity;

public class Device2ShareAct extends AppCompatActivity {
}
