/*
 * Shows a firmware-update dialog that starts as a titled confirmation and can switch into a
 * progress display. The caller may hand it a Disposable for the running update, which dismiss
 * cancels before closing. Progress is shown on a bar with a maximum of 100, so setProgress takes a
 * percentage. Progress calls are ignored until the view is bound. The constructor that takes a
 * cancel click wires that click to the confirm button.
 */
package libm.cameraapp.main.ui.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.window.layout.WindowMetricsCalculator;

import io.reactivex.disposables.Disposable;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterDialogDeviceUpBinding;

import libp.camera.com.ComDialogFragment;
import libp.camera.tool.UtilLog;

/**
 * 장치 업데이트 다이얼로그
 */
public class DialogDeviceUp extends ComDialogFragment {
    private MasterDialogDeviceUpBinding binding;

    private View.OnClickListener cancelClick;
    /**
     * Owned by this dialog for disposal: dismiss disposes it if it is still active, so closing the
     * dialog also stops the running work.
     */
    private Disposable progressTask;
    private boolean notConfigured;
    private String title;

    public DialogDeviceUp() {
        super(true);
        // Only this constructor marks the dialog unconfigured; the two-argument one leaves it
        // usable even with a null click.
        this.notConfigured = true;
    }

    public DialogDeviceUp(View.OnClickListener cancelClick, boolean dim) {
        super(dim);
        this.cancelClick = cancelClick;
    }

    /**
     * 닫기 클릭
     */
    private void onCloseClick(View view) {
        this.dismiss();
    }

    public void dismiss() {
        //진행 Task 취소한다
        if (this.progressTask != null)
            if (!this.progressTask.isDisposed()) this.progressTask.dispose();

        try {
            super.dismiss();
        } catch (Exception e) {
            UtilLog.logError(DialogDevicePass.class.getSimpleName(), " dismiss : " + e.toString());
            super.dismissAllowingStateLoss();
        }
    }


    public Disposable getProgressTask() {
        return this.progressTask;
    }

    public String getTitle() {
        // A missing title is returned as an empty string.
        return this.title == null ? "" : this.title;
    }

    /**
     * 현재 진행 값
     */
    public int getProgress() {
        if (this.binding != null) {
            // Returns 0 before the view exists, the same value as an empty bar.
            return this.binding.progressBar.getProgress();
        }

        return 0;
    }

    public void setProgressTask(Disposable task) {
        this.progressTask = task;
    }

    /**
     * 타이틀 설정
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 진행 업데이트
     */
    public void setProgress(int progress) {
        if (this.binding != null) {
            this.binding.progressBar.setProgress(progress);
        }
    }

    /**
     * 업데이트 진행 표시
     */
    public void showProgress() {
        // Switches to progress mode by hiding the title, message and both buttons. After that the
        // dialog offers no button to close it.
        if (this.binding != null) {
            this.binding.progressHint.setVisibility(View.VISIBLE);
            this.binding.progressText.setVisibility(View.VISIBLE);
            this.binding.progressBar.setVisibility(View.VISIBLE);

            this.binding.tvMessage.setVisibility(View.GONE);
            this.binding.tvTitle.setVisibility(View.GONE);
            this.binding.btnConfirm.setVisibility(View.GONE);
            this.binding.btnClose.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, R.style.FadeDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.master_dialog_device_up, container, false);
        this.binding = DataBindingUtil.bind(view);

        if (this.binding != null && !this.notConfigured) {
            if (this.cancelClick != null) {
                this.binding.btnConfirm.setOnClickListener(this.cancelClick);
            }

            this.binding.tvTitle.setText(title);
            // A maximum of 100 makes setProgress values percentages; values outside 0 to 100 are
            // limited by the ProgressBar itself.
            this.binding.progressBar.setMax(100);

            this.binding.btnClose.setOnClickListener(this::onCloseClick);
        } else {//표시할 수 없으면 닫는다
            if (this.isAdded())
                this.dismiss();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Rect bounds = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this.getActivity()).getBounds();

        // Uses 68% of the current window width, truncated to whole pixels. For example, 1080 px
        // gives 734 px.
        int width = (int) (bounds.width() * 0.68);
        this.getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
