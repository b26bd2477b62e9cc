/*
 * Shows a bottom-sheet menu of up to four clickable items plus an optional panel. The caller
 * configures it through setters before the view is created. onCreateView applies those settings
 * once: the third and fourth items show or hide with their dividers, and each item gets a click
 * listener only if one was supplied. An instance made with the no-argument constructor dismisses
 * itself when its view is created, so only the boolean constructor gives a usable menu.
 */
package libm.cameraapp.main.ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.window.layout.WindowMetricsCalculator;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterDialogDeviceMenuBinding;

import libp.camera.com.ComDialogFragment;

/**
 * 장치 메뉴 다이얼로그
 */
public class DialogDeviceMenu extends ComDialogFragment {
    MasterDialogDeviceMenuBinding binding;
    private boolean headerVisible;
    /**
     * Takes a View visibility constant and is passed straight to the panel. The default keeps the
     * panel hidden.
     */
    private int panelVisibility = View.GONE;
    private boolean extraVisible;
    /**
     * Set only by the no-argument constructor, which the system also uses when it recreates the
     * fragment. A recreated menu therefore closes itself instead of showing items whose setters
     * were never called again.
     */
    private boolean notConfigured;

    private View.OnClickListener firstClickListener,  secondClickListener, thirdClickListener,fourthClickListener;

    public DialogDeviceMenu() {
        super(true);
        this.notConfigured = true;
    }

    public DialogDeviceMenu(boolean b) {
        super(b);
    }

    /**
     * 닫기 클릭
     */
    private void onCloseClick(View view) {
        this.dismiss();
    }

    /**
     * 세 번째 항목 보이기
     */
    public void setHeaderVisible(boolean visible) {
        // Controls the third item and its divider together. The value is read only in
        // onCreateView, so a change made after the view exists has no effect.
        this.headerVisible = visible;
    }

    public void setPanelVisibility(int val) {
        this.panelVisibility = val;
    }

    public void setExtraVisible(boolean visible) {
        this.extraVisible = visible;
    }

    /**
     * 클릭 설정
     */
    public void setClickListeners(View.OnClickListener first, View.OnClickListener second, View.OnClickListener third,View.OnClickListener fourth) {
        // Any of these may be null. That item then stays without a click handler, and none of them
        // closes the menu automatically.
        this.firstClickListener = first;
        this.secondClickListener = second;
        this.thirdClickListener = third;
        this.fourthClickListener = fourth;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, R.style.TranslateDialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = this.getDialog();
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // The current window's full width plus bottom gravity makes the menu span the screen at
        // the bottom.
        Rect bounds = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this.getActivity()).getBounds();
        int width = bounds.width();

        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.master_dialog_device_menu, container, false);
        this.binding = DataBindingUtil.bind(view);

        if (this.binding != null && !this.notConfigured) {
            this.binding.itemThird.setVisibility(this.headerVisible ? View.VISIBLE : View.GONE);
            this.binding.dividerThird.setVisibility(this.headerVisible ? View.VISIBLE : View.GONE);
            this.binding.itemFourth.setVisibility(this.extraVisible ? View.VISIBLE : View.GONE);
            this.binding.dividerFourth.setVisibility(this.extraVisible ? View.VISIBLE : View.GONE);

            this.binding.panel.setVisibility(this.panelVisibility);
            
            //클릭 설정
            if (this.secondClickListener != null) this.binding.itemSecond.setOnClickListener(this.secondClickListener);
            if (this.firstClickListener != null) this.binding.itemFirst.setOnClickListener(this.firstClickListener);
            if (this.thirdClickListener != null) this.binding.itemThird.setOnClickListener(this.thirdClickListener);

            if (this.fourthClickListener != null) this.binding.itemFourth.setOnClickListener(this.fourthClickListener);

            this.binding.btnClose.setOnClickListener(this::onCloseClick);
        } else {//표시할 수 없으면 닫는다
            if (this.isAdded())
                this.dismiss();
        }

        return view;
    }
}
