package libp.camera.ui.ruler;

/** One lit part of the playback ruler: seconds of the day from start to end, drawn in color (#AARRGGBB). */
public class DataTimeLight {
    public int start, end;
    public String color;

    public DataTimeLight(int start, int end, String color) {
        this.start = start;
        this.end = end;
        this.color = color;
    }
}
