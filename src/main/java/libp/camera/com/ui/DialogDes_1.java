/*
 * A two-button dialog whose cancel button can be held disabled by a short countdown. onCreateView
 * binds the title, message and listeners. When countdownEnabled is true, it disables the cancel
 * button, labels it "text(3)" and starts a one-second RxJava interval on the main thread that
 * drives tick. tick decrements a shared one-element counter and re-enables the button once it
 * reaches zero. The subscription is disposed on completion, on view re-creation, in dismiss and in
 * onDismiss, so no tick outlives the dialog.
 */
package libp.camera.com.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.window.layout.WindowMetricsCalculator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import libp.camera.com.ComDialogFragment;
import libp.camera.com.R;
import libp.camera.com.databinding.ComDialogDes1Binding;
import libp.camera.tool.UtilLog;

public class DialogDes_1 extends ComDialogFragment {

    private String confirmText;
    private View.OnClickListener confirmClickListener;
    private boolean pending;
    /**
     * Kept as a field so that every teardown path can stop the timer.
     */
    private Disposable countdownDisposable;
    private View.OnClickListener cancelClickListener;
    private String countdownText;
    /**
     * A field rather than a local, because tick and setButtonState touch the views after
     * onCreateView returns.
     */
    private ComDialogDes1Binding binding;
    private boolean countdownEnabled = false;
    private String title;
    private String message;

    public DialogDes_1(String title, String message, boolean enableTouchDismiss) {
        super(enableTouchDismiss);
        this.title = title;
        this.message = message;
    }


    public DialogDes_1() {
        super(true);
        // no content was given; onCreateView dismisses such a dialog
        pending = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_FRAME, R.style.FadeDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.com_dialog_des1, container, false);
        binding = DataBindingUtil.bind(rootView);
        // A restored instance from the no-argument constructor has no content, so it closes itself
        // while still returning a view.
        if (binding == null || pending) {
            if (isAdded()) dismiss();
            return rootView;
        }
        // With a null message the message view keeps the visibility from the layout.
        if (message != null) {
            binding.tvMessage.setVisibility(View.VISIBLE);
            binding.tvMessage.setText(message);
        }
        binding.tvTitle.setText(title);
        binding.btnConfirm.setOnClickListener(confirmClickListener != null ? confirmClickListener : this::onConfirmClick);
        if (confirmText != null) binding.btnConfirm.setText(confirmText);
        // The cancel button gets no default action; without a listener it does nothing, even after
        // the countdown.
        if (cancelClickListener != null) binding.btnCancel.setOnClickListener(cancelClickListener);
        // Cancel previous countdown subscription if exists
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }

        if (countdownEnabled) {
            // The "(3)" shown here matches the starting value of the counter created next.
            setButtonState(false, R.color.color9D, String.format(Locale.ENGLISH, "%s(3)", countdownText));
            // Countdown for 3 seconds
            final Integer[] timeRemaining = {3};

            // Start countdown
            countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((count) -> tick(timeRemaining, count));
        }else{
            // Without a countdown the button is usable at once, and only the label is applied.
            if (countdownText!=null)binding.btnCancel.setText(countdownText);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        //初始化布局大小
        double percentage = 0.68;
        int currentWidth = (int) (WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(getActivity()).getBounds().width() * percentage);
        getDialog().getWindow().setLayout(currentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void onConfirmClick(View view) {
        dismiss();
    }

    /**
     * Trace: ticks at 1, 2 and 3 seconds lower the counter 3→2→1→0 and show "(2)", "(1)" and
     * "(0)". The tick at 4 seconds finds 0, enables the button with the bare text and disposes the
     * timer.
     */
    private void tick(Integer[] timeRemaining, Long count) {
        // Guards against ticks arriving when binding could not be created.
        if (binding == null) return;
        if (timeRemaining[0] <= -1) {
            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
        } else if (timeRemaining[0] <= 0) {
            setButtonState(true, R.color.colorPrimaryDark, countdownText);
            // Cancel countdown when finished
            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
        } else {
            timeRemaining[0] -= 1;
            binding.btnCancel.setText(String.format(Locale.ENGLISH, "%s(%d)", countdownText, timeRemaining[0]));
        }
    }

    /**
     * Enabled, clickable, color and label always change together, so the disabled look matches the
     * disabled state.
     */
    private void setButtonState(boolean isEnabled, int colorId, String text) {
        binding.btnCancel.setEnabled(isEnabled);
        binding.btnCancel.setClickable(isEnabled);
        binding.btnCancel.setTextColor(ResourcesCompat.getColor(getResources(), colorId, null));
        binding.btnCancel.setText(text);
    }


    /**
     * Stops the timer first. If the normal dismiss throws, for example after the host has saved
     * its state, it logs the error and falls back to dismissAllowingStateLoss.
     */
    @Override
    public void dismiss() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }

        try {
            super.dismiss();
        } catch (Exception e) {
            UtilLog.logError(DialogDes_1.class.getSimpleName(), " dismiss : " + e.toString());
            super.dismissAllowingStateLoss();
        }
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCountdownText(String countdownText) {
        this.countdownText = countdownText;
    }

    public void setCountdownEnabled(boolean countdownEnabled) {
        this.countdownEnabled = countdownEnabled;
    }



    public void setMessage(String message){
        this.message = message;
    }

    /**
     * Both listeners are read only in onCreateView, so they must be set before the dialog is
     * shown.
     */
    public void setClickListeners(View.OnClickListener confirmClickListener, View.OnClickListener cancelClickListener) {
        this.confirmClickListener = confirmClickListener;
        this.cancelClickListener = cancelClickListener;
    }

    /**
     * Covers closes that do not go through dismiss(), such as back press or an outside touch.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        super.onDismiss(dialog);
    }
}
