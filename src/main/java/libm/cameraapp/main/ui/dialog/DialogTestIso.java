/*
 * Shows a centered dialog at 80% of the window width with six numeric fields for exposure, ISO,
 * gain, brightness, contrast and saturation. The fields are filled from the matching int fields,
 * and a value of -1 shows as blank. A confirm button uses a listener supplied from outside. Text
 * watchers cap the contrast and saturation entries at 255.
 */
package libm.cameraapp.main.ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.window.layout.WindowMetricsCalculator;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterDialogTestIsoBinding;

import libp.camera.com.ComDialogFragment;

public class DialogTestIso extends ComDialogFragment {
    MasterDialogTestIsoBinding binding;
    private View.OnClickListener viewClickListener;

    /**
     * -1 marks an unknown value, and the matching text field is left blank.
     */
    private int isoSetting = -1;
    private int exposureSetting = -1;
    private int gainSetting = -1;
    private int brightnessSetting = -1;
    private int contrastSetting = -1;
    private int saturationSetting = -1;

    /**
     * While this is true, onCreateView skips all setup and dismisses the dialog.
     */
    private boolean skipSetup = true;

    public DialogTestIso() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TranslateDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.master_dialog_test_iso, container, false);
        binding = DataBindingUtil.bind(view);
        // dismiss is only called once the fragment is attached, and the bare view is still
        // returned.
        if (binding == null || skipSetup) {
            if (isAdded()) {
                dismiss();
            }
            return view;
        }
        if (viewClickListener != null) {
            binding.confirmButton.setOnClickListener(viewClickListener);
        }
        // Each field shows its stored number or stays empty for -1; for example, exposureSetting =
        // 40 shows "40".
        binding.tvExposure.setText(exposureSetting == -1 ? "" : String.valueOf(exposureSetting));
        binding.tvIso.setText(isoSetting == -1 ? "" : String.valueOf(isoSetting));
        binding.tvGain.setText(gainSetting == -1 ? "" : String.valueOf(gainSetting));
        binding.tvBrightness.setText(brightnessSetting == -1 ? "" : String.valueOf(brightnessSetting));
        binding.tvContrast.setText(contrastSetting == -1 ? "" : String.valueOf(contrastSetting));
        binding.tvSaturation.setText(saturationSetting == -1 ? "" : String.valueOf(saturationSetting));


        binding.tvContrast.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // Typing 300 replaces the text with 255. That setText fires this watcher
                    // again, and 255 is not above the limit, so the cycle stops there.
                    if (Integer.parseInt(s.toString()) > 255) {
                        binding.tvContrast.setText("255");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.tvSaturation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // Same cap as for contrast, applied to saturation.
                    if (Integer.parseInt(s.toString()) > 255) {
                        binding.tvSaturation.setText("255");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.getWindow().setGravity(Gravity.CENTER);
        Rect size = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(getActivity()).getBounds();
        // For example, a 1080 px wide window gives an 864 px dialog; the cast drops any fraction.
        int width = (int) (size.width() * 0.8);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

    }
}
