/*
 * Observes one HttpBody response stream, showing a blocking loading dialog while the request runs.
 * onNext replaces the data string with its decrypted form, logs the body, and on code -401 clears
 * the stored login and opens the login screen. onError shows a rate-limit or network toast.
 * onError and onComplete dismiss the dialog and drop the reference, so later calls to show it do
 * nothing. Subclasses override the two should* hooks to turn off the logout or the toast.
 */
package libp.camera.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

import io.reactivex.observers.DisposableObserver;

import libp.camera.tool.UtilARouter;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilToast;

public class HttpObserver<T extends HttpBody> extends DisposableObserver<T> {

    private boolean dismissOnComplete = true;
    private DialogLoading loadingDialog;
    private final boolean showLoading;

    public HttpObserver(Context c, boolean showLoading) {
        this.showLoading = showLoading;
        // The dialog is built and shown right away, before subscription. The isShowing check in
        // showLoadingDialog keeps onStart from showing it twice.
        if (showLoading) {
            loadingDialog = new DialogLoading.Builder(c)
                    .setMessage(Utils.getApp().getString(R.string.http_loading))
                    .setCancelable(false)
                    .build();
            showLoadingDialog();
        }
    }

    private static void showTooManyRequestsToast() {
        UtilToast.show(Utils.getApp().getString(R.string.http_code_429));
    }

    private static void showNetworkErrorToast() {
        UtilToast.show(Utils.getApp().getString(R.string.http_code_net));
    }

    private static void showUnauthorizedToast() {
        UtilToast.show(Utils.getApp().getString(R.string.http_code_401));
    }

    private void showLoadingDialog() {
        if (showLoading && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    // Subclasses may return false to skip the logout on code -401
    public boolean shouldHandleUnauthorized() {
        return true;
    }

    // Subclasses may return false to suppress the error toast in onError
    public boolean shouldShowErrorToast() {
        return true;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        showLoadingDialog();
    }

    @Override
    public void onNext(final T httpBody) {

        // Decrypt
        httpBody.data = TextUtils.isEmpty((String) httpBody.data) ? "" : UtilAes.decrypt((String) httpBody.data);

        if (httpBody.code != 0) {
            UtilLog.logError(HttpObserver.class.getSimpleName(),
                    " !!!! onNext error : " + UtilGson.toJson(httpBody));
        } else {
            UtilLog.logDebug(HttpObserver.class.getSimpleName(),
                    " onNext : " + UtilGson.toJson(httpBody));
        }

        // onNext does not dismiss the dialog, so it stays up until onComplete or onError even
        // after a logout.
        if (shouldHandleUnauthorized() && httpBody.code == -401) {
            // The toast is posted to the UI thread after 100 ms because onNext may run on a
            // background thread.
            ThreadUtils.runOnUiThreadDelayed(HttpObserver::showUnauthorizedToast, 100L);

            // Reset User Account
            UtilHttp.getInstance().setToken("");
            UtilHttp.getInstance().setDomain("", "");
            UtilSharedPre.putString("SHARE_TOKEN_USER", "");
            //跳转到登录界面
            UtilARouter.build("/register/LoginAc",
                    false, -1, -1)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation();
        }
    }

    @Override
    public void onError(Throwable e) {

        UtilLog.logError(HttpObserver.class.getSimpleName(), " onError : " + e.toString());

        if (shouldShowErrorToast()) {
            // Retrofit's HttpException messages start with "HTTP " and the status, so 429 and 529
            // both give the rate-limit toast. Any other throwable, HTTP or not, gives the network
            // toast.
            if (e.toString().contains("HTTP 429") || e.toString().contains("HTTP 529")) { //429: Too Many Requests
                ThreadUtils.runOnUiThreadDelayed(HttpObserver::showTooManyRequestsToast, 100L);
            } else {
                ThreadUtils.runOnUiThreadDelayed(HttpObserver::showNetworkErrorToast, 100L);
            }
        }
        dismissLoadingDialog();
        // With the field null, a later call to showLoadingDialog or dismissLoadingDialog does
        // nothing.
        loadingDialog = null;
    }

    @Override
    public void onComplete() {
        if (dismissOnComplete) {
            dismissLoadingDialog();
            loadingDialog = null;
        }
    }

}
