/*
 * Stand-in for the project's own SplicingAct (src/main/java/libm/cameraapp/main/stream/act/SplicingAct.kt),
 * which does not compile yet and stays on the left-out list (issue [splicing]); the device list and the
 * pay result only name the class. Delete this file when the real one comes into the build.
 */
package libm.cameraapp.main.stream.act;

import androidx.appcompat.app.AppCompatActivity;

import libp.camera.data.data.UserDevice;
import libp.camera.player.NPlayer;

/**
 * BackFragment (the playback list) names the members below; the stand-in shows no playback and
 * never hosts a BackFragment, so the list's calls never reach them.
 */
public class SplicingAct extends AppCompatActivity {
    public UserDevice getUserDevice() {
        return (UserDevice) getIntent().getSerializableExtra("EXTRA_USER_DEVICE");
    }

    public NPlayer getPlayer() {
        return null;
    }

    public void playCloudEvent(int position) {
    }

    public void onAllEventsDeleted() {
    }

    public void onEventListEmpty() {
    }
}
