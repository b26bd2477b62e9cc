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

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showShort(String msg) {
        show(msg);
    }

    public static void showTip(String msg) {
        show(msg);
    }

    public static void showHint(String msg) {
        show(msg);
    }

    public static void showWarning(String msg) {
        show(msg);
    }

    public static void showError(String msg) {
        show(msg);
    }
}
