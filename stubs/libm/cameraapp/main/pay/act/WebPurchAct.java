/*
 * Stand-in for the project's own WebPurchAct (src/main/java/libm/cameraapp/main/pay/act/WebPurchAct.java), which does not compile yet and stays
 * on the left-out list; the device list only names this class. Delete this file when the real one
 * comes into the build.
 */
package libm.cameraapp.main.pay.act;

import androidx.appcompat.app.AppCompatActivity;

public class WebPurchAct extends AppCompatActivity {
}
