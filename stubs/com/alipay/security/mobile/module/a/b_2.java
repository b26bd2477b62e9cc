package com.alipay.security.mobile.module.a;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Stand-in for the Alipay security module's file helper (the SDK piece is not served): a = read a file as text. */
public final class b_2 {
    public static String a(String dir, String name) {
        try {
            return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
