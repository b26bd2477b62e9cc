/*
 * Base for a store that holds a c_2 record in one string slot. Subclasses supply the raw read b(),
 * the raw write a(String) and the on switch a(). a(c_2) saves info.toString() through h_2.g, and
 * o() reads it back through h_2.f and c_2.e.
 */
package com.tencent.a.a.a.a;

import android.content.Context;

public abstract class f_2 {
    protected Context a = null;

    protected abstract String b();

    protected abstract void a(String str);

    protected abstract boolean a();

    protected f_2(Context context) {
        this.a = context;
    }

    public final void a(c_2 info) {
        if (info != null) {
            String infoText = info.toString();
            if (a()) {
                a(h_2.g(infoText));
            }
        }
    }

    public final c_2 o() {
        String decoded = null;
        if (a()) {
            String stored = b();
            decoded = h_2.f(stored);
        }
        // A disabled store or a null from h_2.f yields null rather than a c_2.
        if (decoded != null) {
            return c_2.e(decoded);
        }
        return null;
    }
}
