package com.tencent.a.a.a.a;

import android.content.Context;

/** Stand-in for the Tencent MID store 2 (the SDK piece is not served): keeps the value in a private preferences file. */
final class b_2 extends f_2 {
    b_2(Context context) {
        super(context);
    }

    @Override
    protected boolean a() {
        return true;
    }

    @Override
    protected String b() {
        return this.a.getSharedPreferences("mid", 0).getString("mid", null);
    }

    @Override
    protected void a(String str) {
        this.a.getSharedPreferences("mid", 0).edit().putString("mid", str).commit();
    }
}
