/*
 * Shows a full-screen PIN entry dialog built around a verify-code view. The caller supplies the
 * finish listener, an optional background and an optional cancel action before showing it. On
 * creation the code field is cleared on the view's message queue, and it is asked for input 200 ms
 * later. Every dismiss clears the entered code first, and falls back to dismissing with state loss
 * if the normal dismiss throws. An instance made with the no-argument constructor closes itself on
 * creation.
 */
package libm.cameraapp.main.ui.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MainDialogDevicePassBinding;

import libp.camera.com.ComDialogFragment;
import libp.camera.tool.UtilLog;
import libp.camera.ui.verify.ViewVerifyCode;

/**
 * 장치 비밀번호 입력 다이얼로그
 */
public class DialogDevicePass extends ComDialogFragment {
    private MainDialogDevicePassBinding binding;

    private ViewVerifyCode.OnCodeFinishListener codeFinishListener;
    /**
     * True only for the no-argument constructor, which is the path a system recreation takes. The
     * listener and background would then be missing, so the dialog closes instead.
     */
    private boolean notConfigured;
    private Drawable background;
    private View.OnClickListener cancelClick;

    public DialogDevicePass() {
        super(true);
        this.notConfigured = true;
    }

    public DialogDevicePass(boolean b) {
        super(b);
    }

    /**
     * Both helpers check the binding because they run later from the view's message queue.
     */
    private void clearCodeInput() {
        if (this.binding != null) {
            this.binding.verifyCode.clearCode();
        }
    }

    /**
     * 닫기 클릭
     */
    private void onCloseClick(View view) {
        this.dismiss();
    }

    private void focusCodeInput() {
        if (this.binding != null) {
            this.binding.verifyCode.requestInput();
        }
    }

    @Override
    public void dismiss() {
        //비밀번호 클리어
        if (this.binding != null) {
            // Clears the code before closing, so a reused instance does not show digits typed
            // earlier.
            this.binding.verifyCode.clearCode();
        }

        try {
            super.dismiss();
        } catch (Exception e) {
            UtilLog.logError(DialogDevicePass.class.getSimpleName(), " dismiss : " + e.toString());
            // Reached when the normal dismiss throws, for example after the host has saved its
            // state. The fallback still closes the dialog.
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * 핀코드 입력창 초기 설정
     */
    public void initCodeInput() {
        if (this.binding != null) {
            // Posting defers the clear until the verify-code view has been attached and laid out.
            this.binding.verifyCode.post(this::clearCodeInput);
        }
    }

    /**
     * 배경 이미지 설정
     */
    public void setBackgroundImage(Drawable drawable) {
        this.background = drawable;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, R.style.FadeDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_dialog_device_pass, container, false);
        this.binding = DataBindingUtil.bind(view);

        if (this.binding != null && !this.notConfigured) {
            // A null listener is passed through unchanged, so completing the code then triggers
            // nothing here.
            this.binding.verifyCode.setOnCodeFinishListener(this.codeFinishListener);

            if (this.background != null) this.binding.rootLayout.setBackground(this.background);

            this.initCodeInput();//핀코드 입력창 초기 설정

            // A caller-supplied cancel action replaces the default close. It then owns dismissing
            // the dialog.
            if (this.cancelClick != null) {
                this.binding.imageView.setOnClickListener(this.cancelClick);
            } else {
                this.binding.imageView.setOnClickListener(this::onCloseClick);
            }

            if (this.binding != null) {
                // The 200 ms delay gives the dialog window time to appear before input is
                // requested.
                this.binding.verifyCode.postDelayed(this::focusCodeInput, 200);
            }
        } else {//표시할 수 없으면 닫는다
            if (this.isAdded())
                this.dismiss();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setCancelClick(View.OnClickListener cancelClick) {
        this.cancelClick = cancelClick;
    }

    public void setOnCodeFinishListener(ViewVerifyCode.OnCodeFinishListener finishListener) {
        this.codeFinishListener = finishListener;
    }
}
