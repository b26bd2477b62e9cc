package libp.camera.tool;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/** The app's folders, all under its own external files folder. */
public class UtilConst {

    public static final String PATH_ROOT = String.valueOf(Utils.getApp().getExternalFilesDir(null));
    public static final String logsDir = PATH_ROOT + File.separator + "logs";
    public static final String h5Dir = PATH_ROOT + File.separator + "h5";
    public static final String adsDir = PATH_ROOT + File.separator + "ads";
    public static final String snapDir = PATH_ROOT + File.separator + "snapshot";
    public static final String avatarDir = PATH_ROOT + File.separator + "avatar";

    /** Cloud prompts on the live and playback screens show only while this is false. */
    public static boolean isReady = false;
}
