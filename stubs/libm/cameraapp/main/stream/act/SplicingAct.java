/*
 * Stand-in for the project's own SplicingAct (src/main/java/libm/cameraapp/main/stream/act/SplicingAct.kt),
 * which does not compile yet and stays on the left-out list (issue [splicing]); the device list and the
 * pay result only name the class. Delete this file when the real one comes into the build.
 * The settings pages (issue [settings]) call the members below on their host, under SplicingAct.kt's
 * names where it has them; setPropertyData, getVideoId, setStreamEnabled, stopPreview and onDeviceReboot
 * are still to be written there, and resultIntent needs @JvmField.
 */
package libm.cameraapp.main.stream.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import libp.camera.data.data.UserDevice;
import libp.camera.player.NPlayer;
import libp.camera.player.data.PropertyData;

public class SplicingAct extends AppCompatActivity {
    public final Intent resultIntent = new Intent();
    private PropertyData propertyData = new PropertyData(null, null);
    private NPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PropertyData getPropertyData() { return propertyData; }

    public void setPropertyData(PropertyData data) { propertyData = data; }

    public void applyPropertyData(PropertyData data) { propertyData = data; }

    public void applyQuickPropertyData(PropertyData data) { propertyData = data; }

    public UserDevice getUserDevice() { return (UserDevice) getIntent().getSerializableExtra("EXTRA_USER_DEVICE"); }

    public Handler getHandler() { return handler; }

    public NPlayer getPlayer() { return player; }

    public long getVideoId() { return getIntent().getLongExtra("EXTRA_USER_ID", 0L); }

    public int getDateOffset() { return propertyData.getLowBatteryProtectval() == null ? 0 : propertyData.getLowBatteryProtectval(); }

    public void setDeviceName(String name) { getUserDevice().device.setDevName(name); }

    public void setStreamEnabled(boolean enabled) { if (!enabled) stopPreview(); }

    public void stopPreview() { if (player != null) player.stopPlay(false); }

    public void onDeviceReboot() { stopPreview(); }

    /** BackFragment (the playback list) names these; the stand-in never hosts one. */
    public void playCloudEvent(int position) {}

    public void onAllEventsDeleted() {}

    public void onEventListEmpty() {}
}
