/*
 * Writes one-line entries to a size-capped log file. b must be called first to set the static
 * directory, file name and header that d uses. c (stack trace) and a (plain message) each build
 * the body, then d writes "header, body" plus a newline. d writes only when the file name and
 * header pass the a_2.d check.
 */
package com.alipay.security.mobile.module.d;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class d {
    private static String a = "";
    private static String b = "";
    private static String c = "";

    public static synchronized void b(String fileDir, String itemName, String itemHeader) {
        a = fileDir;
        b = itemName;
        c = itemHeader;
    }

    public static synchronized void c(Throwable throwable) {
        List<String> lines = new ArrayList<>();
        String stackTrace = "";
        // A null throwable still writes a line, with an empty body.
        if (throwable != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            stackTrace = sw.toString();
        }
        lines.add(stackTrace);
        d(lines);
    }

    public static synchronized void a(String message) {
        List<String> lines = new ArrayList<>();
        lines.add(message);
        d(lines);
    }

    private static synchronized void d(List<String> lines) {
        if (!com.alipay.security.mobile.module.a.a_2.d(b) && !com.alipay.security.mobile.module.a.a_2.d(c)) {
            StringBuffer msg = new StringBuffer();
            msg.append(c);
            for (String line : lines) {
                msg.append(", " + line);
            }
            msg.append("\n");
            try {
                FileWriter writer = null;
                File dir = new File(a);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File oFile = new File(a, b);
                if (!oFile.exists()) {
                    oFile.createNewFile();
                }
                // Example: a 51000-byte file and a 300-character line total 51300, above 51200, so
                // the file is reopened without append and keeps only the new line.
                long size = oFile.length();
                // append while under 50 KB, otherwise start the file over
                if (msg.length() + size <= 51200) {
                    writer = new FileWriter(oFile, true);
                } else {
                    writer = new FileWriter(oFile);
                }
                try {
                    writer.write(msg.toString());
                    writer.flush();
                } finally {
                    // Close runs even if the write fails; any exception, including a failure to
                    // create the directory or file, is swallowed.
                    writer.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
