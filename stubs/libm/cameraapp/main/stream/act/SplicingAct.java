/*
 * Stand-in for the project's own SplicingAct (src/main/java/libm/cameraapp/main/stream/act/SplicingAct.kt),
 * which does not compile yet and stays on the left-out list (issue [splicing]); the device list and the
 * pay result only name the class. Delete this file when the real one comes into the build.
 */
package libm.cameraapp.main.stream.act;

import androidx.appcompat.app.AppCompatActivity;

public class SplicingAct extends AppCompatActivity {
    public void finishActivity() {
        super.finish();
    }
}
