/*
 * Builds an ACTION_SEND intent carrying the file as a content uri with read permission, wraps it
 * in a chooser and starts it from the application context.
 */
package libp.camera.com.util;

import android.content.Intent;

import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * Offers a file to other apps through the system share sheet.
 */
public class UtilFileShare {

    public static void shareFile(File file, String title, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        // Needed because the chooser is started from the application context, not from an
        // Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(chooser);
    }
}
