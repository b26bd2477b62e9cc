package com.hyphenate.util;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the served IM SDK's storage paths (io.hyphenate:hyphenate-chat 3.9.2), whose class
 * file has no stack maps, which the JVM refuses; it takes the served class's place in the build.
 * The folders of the signed-in chat user lie under the app's external files.
 */
public class PathUtil {
    private static final PathUtil instance = new PathUtil();
    private File imagePath;
    private File voicePath;
    private File filePath;

    public static PathUtil getInstance() {
        return instance;
    }

    public void initDirs(String appKey, String user, Context context) {
        File userDir = new File(new File(context.getExternalFilesDir(null), appKey.replace('#', '_')), user);
        imagePath = new File(userDir, "image");
        voicePath = new File(userDir, "voice");
        filePath = new File(userDir, "file");
    }

    public File getImagePath() {
        return imagePath;
    }

    public File getVoicePath() {
        return voicePath;
    }

    public File getFilePath() {
        return filePath;
    }
}
