/*
 * Builds a loading dialog from a fixed layout and style, showing a message line and setting
 * whether back presses and outside touches close it.
 */
package libp.camera.http;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class DialogLoading extends Dialog {

    public DialogLoading(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String message;
        private boolean showMessage = true;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public DialogLoading build() {
            // Passing null as the parent makes the layout's root width and height attributes
            // ignored, so the dialog style and window decide its size.
            View view = LayoutInflater.from(context).inflate(R.layout.http_dialog_loading, null);
            final DialogLoading loadingDialog = new DialogLoading(context, R.style.HTTP_DialogLoadingStyle);
            TextView txt = (TextView) view.findViewById(R.id.tv_dialog_loading);

            // If setMessage was never called, message is null and the text view is shown empty.
            if (showMessage) {
                txt.setText(message);
            } else {
                txt.setVisibility(View.GONE);
            }
            loadingDialog.setContentView(view);
            loadingDialog.setCancelable(cancelable);
            // Outside touches follow the same flag as back-press cancel, so setCancelable(false)
            // makes the dialog close only by code.
            loadingDialog.setCanceledOnTouchOutside(cancelable);
            return loadingDialog;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
    }
}
