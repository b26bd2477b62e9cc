/*
 * Subclass of f_2 that keeps one string in the app's default SharedPreferences under a fixed key,
 * with read and write both guarded by the instance lock. a() returns true, so f_2 always routes
 * saves and loads through it.
 */
package com.tencent.a.a.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

final class d extends f_2 {
    @Override
    protected final void a(String str) {
        synchronized (this) {
            Log.i("MID", "write mid to sharedPreferences");
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.a).edit();
            edit.putString(h_2.f("4kU71lN96TJUomD1vOU9lgj9Tw=="), str);
            // commit writes synchronously while the lock is held, so a later b() on this instance
            // sees the new value.
            edit.commit();
        }
    }

    @Override
    protected final boolean a() {
        return true;
    }

    public d(Context context) {
        super(context);
    }

    @Override
    protected final String b() {
        String string;
        synchronized (this) {
            Log.i("MID", "read mid from sharedPreferences");
            string = PreferenceManager.getDefaultSharedPreferences(this.a).getString(h_2.f("4kU71lN96TJUomD1vOU9lgj9Tw=="), null);
        }
        return string;
    }
}
