package libp.camera.data.data;

/** The cloud's newest app version. */
public class AppVerion {
    /** True when updates go through the app store (no update dialog). */
    public boolean showMall;
    /** JSON with the notes per language: {"CN": ..., "EN": ...}. */
    public String upgradeInfo;
    public boolean verForce;
}
