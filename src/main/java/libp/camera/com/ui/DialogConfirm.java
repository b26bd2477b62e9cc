/*
 * A confirmation dialog fragment that the caller configures through the constructor and setters
 * before it is shown. onCreateView reads those fields once to fill the layout. The unbind button
 * and cancel button appear only on request, and confirm dismisses unless a listener replaces it.
 * With hasLinks set, two clickable spans are placed in the message by searching for markers chosen
 * from the translation of R.string.save, and each span opens a bundled HTML page in ComWebAct.
 * onStart sizes the window to 68% of the window width.
 */
package libp.camera.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.window.layout.WindowMetricsCalculator;

import libp.camera.com.ComDialogFragment;
import libp.camera.com.ComWebAct;
import libp.camera.com.R;
import libp.camera.com.databinding.ComDialogConfirmBinding;

public class DialogConfirm extends ComDialogFragment {

    private View.OnClickListener unbindClickListener;
    private String message;
    /**
     * Defaults to false, so only setCancelVisible(true) shows the cancel button.
     */
    private boolean cancelVisible = false;
    private String cancelText;
    private View.OnClickListener confirmClickListener;
    private String confirmText;
    private String title;
    /**
     * True only for the no-argument constructor; it makes onCreateView dismiss immediately.
     */
    private boolean pending;
    private boolean hasLinks = false;

    public DialogConfirm(String message, String title, boolean enableTouchDismiss) {
        super(enableTouchDismiss);
        this.message = message;
        this.title = title;
    }


    /**
     * The framework recreates fragments through this constructor, so a restored instance has no
     * message, title or listeners and is closed instead of showing empty content.
     */
    public DialogConfirm() {
        super(true);
        // no content was given; onCreateView dismisses such a dialog
        pending = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, R.style.FadeDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.com_dialog_confirm, container, false);
        ComDialogConfirmBinding binding = DataBindingUtil.bind(rootView);
        // A view must still be returned even when the dialog is being closed; the isAdded check
        // avoids dismissing a fragment that is not attached.
        if (binding == null || pending) {
            if (isAdded()) dismiss();
            return rootView;
        }
        //unbind
        if (unbindClickListener != null) {
            // Setting a non-null unbind listener is what makes this button visible; otherwise it
            // keeps its layout visibility.
            binding.btnUnbind.setVisibility(View.VISIBLE);
            binding.btnUnbind.setOnClickListener(unbindClickListener);
        }
        binding.tvMessage.setText(message);
        if (cancelVisible) {
            binding.btnCancel.setVisibility(View.VISIBLE);
            binding.btnCancel.setOnClickListener(this::onCancelClick);
        }
        if (hasLinks) {
            // Spans are built over the plain message just set on the view; it must contain the
            // markers for the current language, because indexOf returns -1 when one is absent and
            // the span range becomes invalid.
            String content = binding.tvMessage.getText().toString();
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            String save = getString(R.string.save);
            // The translated save label identifies the active language, which decides how the two
            // span ranges are found.
            if (save.equals("保存")) {
                // Example: in "读《A》和《B》", the terms span runs from index 2 to 3, which is "A". The
                // policy span starts two characters after 和 to skip "和《" and ends at the last 》.
                builder.setSpan(new ServiceClick("file:///android_asset/html/termsofservice.html"), content.indexOf("《") + 1, content.indexOf("》"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new PolicyClick("file:///android_asset/html/privacy.html"), content.indexOf("和") + 2, content.lastIndexOf("》"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (save.equals("حفظ")) {
                // The added numbers are the lengths of the searched words (6 and 8 characters), so
                // each span ends just after its word.
                builder.setSpan(new ServiceClick("file:///android_asset/html/termsofservice-en.html"), content.indexOf("شروط"), content.indexOf("الخدمة") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new PolicyClick("file:///android_asset/html/privacy-en.html"), content.indexOf("وسياسة"), content.lastIndexOf("الخصوصية") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (save.equals("Save")) {
                // The terms span covers "Terms" through "Service" (7 characters), and the policy
                // span covers "Privacy" through the last "Policy" (6 characters).
                builder.setSpan(new ServiceClick("file:///android_asset/html/termsofservice-en.html"), content.indexOf("Terms"), content.indexOf("Service") + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new PolicyClick("file:///android_asset/html/privacy-en.html"), content.indexOf("Privacy"), content.lastIndexOf("Policy") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Other languages share the bracket layout. The terms span sits inside the first
                // 《》 pair. The policy span starts after the marker text that ends in the second 《.
                String mid;
                int startIndex;
                int endIndex;
                switch (save) {
                    case "Salva":
                        // Each startIndex equals the length of its mid string, for example 4 for
                        // "la 《", so start lands right after the 《.
                        startIndex = 2;
                        mid = "'《";
                        break;
                    case "Salvare":
                    case "Guardar":
                        startIndex = 4;
                        mid = "la 《";
                        break;
                    case "Salvar":
                        startIndex = 3;
                        mid = "e 《";
                        break;
                    case "保存する":
                        startIndex = 2;
                        mid = "と《";
                        break;
                    case "Kaydet":
                        startIndex = 4;
                        mid = "ve 《";
                        break;
                    default:
                        // With an empty mid, indexOf returns 0, so the policy span simply starts
                        // at index 2.
                        startIndex = 2;
                        mid = "";
                        break;
                }
                builder.setSpan(new ServiceClick("file:///android_asset/html/termsofservice-en.html"), content.indexOf("《") + 1, content.indexOf("》"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                endIndex = content.lastIndexOf("》");
                int end = endIndex;
                int start = content.indexOf(mid) + startIndex;

                builder.setSpan(new PolicyClick("file:///android_asset/html/privacy-en.html"), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // LinkMovementMethod is needed for the ClickableSpans to receive taps; without it the
            // text only shows the link color.
            binding.tvMessage.setText(builder);
            // 设置TextView可点击
            binding.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }
        binding.tvTitle.setText(title);
        // Null or empty labels fall back to the R.string.ok and R.string.cancel resources.
        if (!TextUtils.isEmpty(confirmText)) binding.btnConfirm.setText(confirmText);
        else binding.btnConfirm.setText(R.string.ok);
        if (!TextUtils.isEmpty(cancelText)) binding.btnCancel.setText(cancelText);
        else binding.btnCancel.setText(R.string.cancel);
        // A custom confirm listener replaces the default dismiss, so that listener is responsible
        // for closing the dialog.
        if (confirmClickListener != null) binding.btnConfirm.setOnClickListener(confirmClickListener);
        else binding.btnConfirm.setOnClickListener(this::onConfirmClick);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        //初始化布局大小
        double percentage = 0.68;
        // Example: a window 1080 px wide gives 1080 × 0.68 = 734.4, which is truncated to 734 px;
        // the height wraps its content.
        int currentWidth = (int) (WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(getActivity()).getBounds().width() * percentage);
        getDialog().getWindow().setLayout(currentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        dismiss();
    }

    /**
     * Like the other setters, this only takes effect when called before onCreateView, which is the
     * only place the fields are read.
     */
    public void setOnUnbindListener(View.OnClickListener listener) {
        this.unbindClickListener = listener;
    }

    public void setViewClick(View.OnClickListener listener) {
        this.confirmClickListener = listener;
    }


    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelVisible(boolean visible) {
        cancelVisible = visible;
    }

    public void setHasLinks(boolean hasLinks) {
        this.hasLinks = hasLinks;
    }

    /**
     * Opens its page with the service agreement title; updateDrawState keeps the default link
     * styling but replaces the color with colorPrimaryDark.
     */
    class ServiceClick extends ClickableSpan {
        private final String url;

        public ServiceClick(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            openWebPage(getString(R.string.service_agreement), url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null));
        }
    }

    /**
     * Same as ServiceClick, but titled with the privacy policy string.
     */
    class PolicyClick extends ClickableSpan {

        private final String url;

        public PolicyClick(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            openWebPage(getString(R.string.privacy_polocy), url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null));
        }
    }

    /**
     * Passes the title and URL to ComWebAct through extras, with the load flag set to true, then
     * plays a slide-in transition over the current activity.
     */
    private void startWebActivity(String title, String url) {
        Intent intent = new Intent(getActivity(), ComWebAct.class);
        intent.putExtra("EXTRA_ATC_WEB_TITLE", title);
        intent.putExtra("EXTRA_ATC_WEB_URL", url);
        intent.putExtra("EXTRA_ATC_WEB_URL_LOAD", true);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
    }

    private void openWebPage(String title, String url) {
        startWebActivity(title, url);
    }

}
