/*
 * Dialog fragment that shows itself centered and takes its cancelability from one flag. That flag
 * controls outside touches, cancel calls and the back key. onStart reads the flag, so it has to be
 * set through a constructor or setDismissible before the dialog starts.
 */
package libp.camera.com;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ComDialogFragment extends DialogFragment {
    /**
     * Stays false with the no-arg constructor, which makes the dialog non-dismissible.
     */
    public boolean cancelable;

    public ComDialogFragment() {
    }

    public ComDialogFragment(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setDismissible(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this fragment first lets a second show of the same instance add it again
            // instead of failing because it is already added. Any exception, such as committing
            // after the state is saved, is printed, and the dialog is not shown.
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            manager.beginTransaction().commitAllowingStateLoss();
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        //DialogFragment的key监听
        dialog.setOnKeyListener((dialog1, keyCode, event) -> handleKeyEvent(dialog1, keyCode, event));
    }

    private boolean handleKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;//true=不继续分发事件
        // Only the back key is considered. It is consumed when the dialog is not cancelable, and
        // every other key passes through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            handled = !cancelable;//不可取消时拦截返回键事件
        }
        return handled;
    }

}
