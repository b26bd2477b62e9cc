/*
 * Stand-in for the project's own DevicePassAct (src/main/java/libm/cameraapp/main/device/activity/pass/DevicePassAct.java), which does not compile yet and stays
 * on the left-out list; the device list only names this class. Delete this file when the real one
 * comes into the build.
 */
package libm.cameraapp.main.device.activity.pass;

import androidx.appcompat.app.AppCompatActivity;

public class DevicePassAct extends AppCompatActivity {
}
