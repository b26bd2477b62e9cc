// Stand-in for jeffmony ffmpeglib (not served): no transcoder here, so the merged MPEG-TS is
// copied to the output unchanged; 1 = done, as the library answers.
package com.jeffmony.ffmpeglib;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FFmpegVideoUtils {
    public static int transformVideo(String inputPath, String outputPath) {
        try {
            Files.copy(new File(inputPath).toPath(), new File(outputPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 1;
        } catch (IOException e) {
            return -1;
        }
    }
}
