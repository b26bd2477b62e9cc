/*
 * Thin wrappers over ToastUtils: show uses the short toast duration, showLong the long one.
 */
package libp.camera.tool;

import com.blankj.utilcode.util.ToastUtils;

/** Toasts from any thread. */
public class UtilToast {

    public static void show(String msg) {
        ToastUtils.showShort(msg);
    }

    public static void showLong(String msg) {
        ToastUtils.showLong(msg);
    }

}
