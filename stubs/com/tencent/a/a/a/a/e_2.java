package com.tencent.a.a.a.a;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Stand-in for the Tencent MID store 1 (the SDK piece is not served): keeps the value in a file of the app. */
final class e_2 extends f_2 {
    e_2(Context context) {
        super(context);
    }

    private File file() {
        return new File(this.a.getFilesDir(), "mid");
    }

    @Override
    protected boolean a() {
        return true;
    }

    @Override
    protected String b() {
        try {
            return new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void a(String str) {
        try {
            Files.write(file().toPath(), str.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
        }
    }
}
