package libp.camera.com.util;

import android.content.Intent;

import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * Hands a file to the apps that can receive it (system share sheet).
 */
public class UtilFileShare {

    public static void shareFile(File file, String title, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(mimeType)
                .putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Utils.getApp().startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
