/*
 * Shows a bottom-sheet wheel for choosing one event type from a list supplied by the caller.
 * setEventData provides the list and the starting index. The wheel's callback then updates
 * selectedIndex as the user scrolls. The confirm listener, if set, reads the result through
 * getSelectedIndex. Without event data the dialog dismisses itself when its view is created.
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

import java.util.ArrayList;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterDialogEventBinding;

import libp.camera.com.ComDialogFragment;

/**
 * 이벤트 선택 다이얼로그
 */
public class DialogEvent extends ComDialogFragment {
    MasterDialogEventBinding binding;
    private ArrayList events;
    /**
     * A position in events, not an event value. It starts as the index given to setEventData and
     * then follows the wheel.
     */
    private int selectedIndex;

    private View.OnClickListener clickListener;

    public DialogEvent() {
        super(true);
    }

    public DialogEvent(boolean b) {
        super(b);
    }

    /**
     * 선택한 인덱스 업데이트
     */
    private void onSelectIndex(int index) {
        this.selectedIndex = index;
    }

    /**
     * 닫기 클릭
     */
    private void onCloseClick(View view) {
        this.dismiss();
    }

    /**
     * Returns the last index reported by the wheel, or the initial index if the user never
     * scrolled.
     */
    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Must be called before the view is created, because the wheel is filled only in onCreateView.
     */
    public void setEventData(ArrayList events, int selectedIndex) {
        this.events = events;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, R.style.TranslateDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.master_dialog_event, container, false);
        this.binding = DataBindingUtil.bind(view);

        if (this.binding != null && this.events != null) {
            // The wheel is handed the same list and index, so its later callbacks index into this
            // list.
            this.binding.wheelEvent.setEvents(events, this.selectedIndex);
            this.binding.wheelEvent.setListener(this::onSelectIndex);

            // The confirm button does nothing unless a listener was set, and it does not close the
            // dialog by itself.
            if (this.clickListener != null) {
                this.binding.btnConfirm.setOnClickListener(this.clickListener);
            }

            this.binding.btnClose.setOnClickListener(this::onCloseClick);
        } else {//바인딩 또는 데이터가 없으면 닫는다
            if (this.isAdded())
                this.dismiss();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = this.getDialog();
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // Full current window width at the bottom edge makes the picker a full-width sheet.
        Rect bounds = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this.getActivity()).getBounds();
        int width = bounds.width();

        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setViewClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
