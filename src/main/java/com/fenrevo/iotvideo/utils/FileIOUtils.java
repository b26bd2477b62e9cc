/*
 * Static file helpers: a whole-file CRC32 computed by streaming 8 KB chunks, and the file length.
 */
package com.fenrevo.iotvideo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

public class FileIOUtils {
    public static long getCRC32(String path) {
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                crc.update(buf, 0, n);
            }
        } catch (IOException e) {
            // Any open or read error returns -1, which no CRC32 value can equal, since those lie
            // in 0 to 2^32-1.
            return -1;
        }
        return crc.getValue();
    }

    public static long fileLength(String path) {
        // File.length gives 0 for a path that does not exist.
        return new File(path).length();
    }
}
