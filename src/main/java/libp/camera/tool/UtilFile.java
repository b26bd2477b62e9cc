package libp.camera.tool;

import android.media.MediaScannerConnection;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/** The phone album's folder: snapshots, recordings and downloads. */
public class UtilFile {

    public static String getMediaDir() {
        String dir = UtilConst.PATH_ROOT + File.separator + "media";
        FileUtils.createOrExistsDir(dir);
        return dir;
    }

    /** Tells the media store about a new file. */
    public static void scanMediaFile(String path) {
        if (path == null) return;
        MediaScannerConnection.scanFile(Utils.getApp(), new String[]{path}, null, null);
    }

}
