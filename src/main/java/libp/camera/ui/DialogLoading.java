/*
 * Builds a loading dialog from a fixed layout and style. The Builder collects text and cancel
 * settings, and each build call inflates a new layout and returns a new dialog that has not been
 * shown.
 */
package libp.camera.ui;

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
        private String text;
        private boolean showText = true;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public DialogLoading build() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.ui_dialog_loading, null);

            DialogLoading dialog = new DialogLoading(context, R.style.UI_DialogLoadingStyle);

            TextView text = layout.findViewById(R.id.tv_dialog_loading);
            // When showText is false the view is set GONE so it takes no layout space; showText
            // starts true.
            if (showText) {
                text.setText(this.text);
            } else {
                text.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            // Both flags follow the single cancelable setting, so back-key cancel and cancel on
            // outside touch are always on or off together; it defaults to true.
            dialog.setCancelable(this.cancelable);
            dialog.setCanceledOnTouchOutside(this.cancelable);
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

    }
}
