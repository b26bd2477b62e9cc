package libp.camera.com.util;

import android.content.Intent;

import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * Shares a file through the system chooser, by utilcode's file provider.
 */
public class UtilFileShare {
    public static void shareFile(File file, String title, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType(type)
                .putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Utils.getApp().startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
