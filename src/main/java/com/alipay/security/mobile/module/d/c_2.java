/*
 * Runnable that runs b_2.d on its own thread and hands any Exception to d.c for file logging.
 */
package com.alipay.security.mobile.module.d;

final class c_2 implements Runnable {
    final b_2 a;

    c_2(b_2 cleaner) {
        this.a = cleaner;
    }

    @Override
    public final void run() {
        try {
            this.a.d();
        } catch (Exception e) {
            d.c(e);
        }
    }
}
