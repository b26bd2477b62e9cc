/*
 * Holds one PTZ preset: its position number, its name and a selected flag for list use.
 */
package libp.camera.player.data;

/**
 * A PTZ preset position.
 */
public class PresetData {
    public int pos;
    public String name;
    public boolean isChecked;

    public PresetData(int pos, String name, boolean isChecked) {
        this.pos = pos;
        this.name = name;
        this.isChecked = isChecked;
    }
}
