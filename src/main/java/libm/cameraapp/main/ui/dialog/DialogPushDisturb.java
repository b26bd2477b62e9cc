/*
 * Lists six options in a dialog at the bottom of the screen: 15 and 30 minutes, 2 and 12 hours,
 * then the localized "always" and "close" strings. The current choice and its duration are kept in
 * selectedValue and durationTime, and each view creation passes them to the adapter through
 * setDisturbState. setDuration updates both fields and, while the dialog is showing (as tracked by
 * dismissed), also redraws every row. restoreDuration updates only the fields, which take effect
 * the next time the view is built. Row taps go to the listener given to setOnItemClickListener
 * before the view is created.
 */
package libm.cameraapp.main.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterDialogPushDisturbBinding;
import libm.cameraapp.main.ui.adapter.PushDisturbAdapter;

import libp.camera.com.ComDialogFragment;

public class DialogPushDisturb extends ComDialogFragment {
    MasterDialogPushDisturbBinding binding;
    // Set only by the no-argument constructor; such an instance dismisses itself.
    private boolean ready;
    /**
     * True after onDismiss, and false again once the view is created or the dialog starts;
     * setDuration checks it to skip redrawing rows that are not on screen.
     */
    private boolean dismissed;
    private ArrayList options;

    private PushDisturbAdapter adapter;
    private OnItemClickListener itemClickListener;
    private int selectedValue;
    private long durationTime;

    public DialogPushDisturb(int selectedValue, long duration, boolean isCancelable) {
        super(isCancelable);
        this.selectedValue = selectedValue;
        this.durationTime = duration;
    }

    public DialogPushDisturb() {
        super(true);
        selectedValue = -100;
        ready = true;
    }

    public void setDuration(int value, long duration) {
        this.selectedValue = value;
        this.durationTime = duration;
        if (!dismissed && adapter != null) {
            adapter.setDisturbState(value, duration);
            // Redraws every row from 0 to the data size, for example all 6 built-in options, since
            // the selection may have moved to any of them.
            adapter.notifyItemRangeChanged(0, adapter.getData().size());
        }
    }

    /**
     * Only stores the values; the adapter sees them the next time onCreateView calls
     * setDisturbState.
     */
    public void restoreDuration(int value, long duration) {
        this.selectedValue = value;
        this.durationTime = duration;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NO_TITLE;
        int theme = R.style.TranslateDialog;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.master_dialog_push_disturb, container, false);
        binding = DataBindingUtil.bind(view);
        if (binding == null || ready) {
            if (isAdded()) {
                dismiss();
            }
            return view;
        }

        // The labels are built once and kept, so later view creations reuse the strings from the
        // first one.
        if (options == null) {
            options = new ArrayList();

            options.add(String.format("15 %s", DialogPushDisturb.this.getString(R.string.minutes)));
            options.add(String.format("30 %s", DialogPushDisturb.this.getString(R.string.minutes)));
            options.add(String.format("2 %s", DialogPushDisturb.this.getString(R.string.hours)));
            options.add(String.format("12 %s", DialogPushDisturb.this.getString(R.string.hours)));
            options.add(DialogPushDisturb.this.getString(R.string.always));
            options.add(DialogPushDisturb.this.getString(R.string.push_disturb_title_close));
        }

        // Reusing the adapter keeps its click listener and row state across view creations.
        if (adapter == null) {
            adapter = new PushDisturbAdapter(options);
        }

        if (itemClickListener != null) {
            adapter.setOnItemClickListener(itemClickListener);
        }
        // Runs on every view creation, so values stored while the dialog was hidden appear when it
        // is shown.
        adapter.setDisturbState(selectedValue, durationTime);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(Utils.getApp().getApplicationContext()));
        binding.recyclerView.setAdapter(adapter);

        dismissed = false;
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Set before calling the superclass, so any setDuration call from this point on skips the
        // adapter refresh.
        dismissed = true;
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowMetrics metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(getActivity());
        int width = metrics.getBounds().width();
        double widthPercent = 0.9;
        // For example, a 1200-pixel-wide window gives (int)(1200 * 0.9) = 1080 pixels.
        int marginX = (int) ((width) * widthPercent);
        dialog.getWindow().setLayout(marginX, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Cleared here as well as in onCreateView, so after the dialog is shown again setDuration
        // redraws its rows.
        dismissed = false;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
