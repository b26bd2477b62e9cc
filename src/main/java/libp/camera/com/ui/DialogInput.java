/*
 * A text-entry dialog whose confirm button usually reads the input through getInput. onCreateView
 * attaches up to two TextWatchers. The first rejects edits over the byte limit and shows or hides
 * the clear button. The second, skipped when fixedBackground is set, enables confirm only for
 * non-empty text and swaps its background. The initial text is applied after the view is posted
 * through resetInput, so the watchers see it and set the button states. dismiss clears the stored
 * text so a later view creation starts empty.
 */
package libp.camera.com.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.window.layout.WindowMetricsCalculator;

import libp.camera.com.ComDialogFragment;
import libp.camera.com.R;
import libp.camera.com.databinding.ComDialogInputBinding;

public class DialogInput extends ComDialogFragment {

    private ComDialogInputBinding binding;
    /**
     * A value of 0 or less turns off the byte limit.
     */
    private int maxBytes;
    private View.OnClickListener viewClickListener;
    private String hint;
    private boolean fixedBackground = false;
    private String inputText;
    private boolean pending;

    public DialogInput(String hint, String inputText, boolean enableTouchDismiss) {
        super(enableTouchDismiss);
        this.hint = hint;
        this.inputText = inputText;
    }

    public DialogInput() {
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
        View rootView = inflater.inflate(R.layout.com_dialog_input, container, false);
        binding = DataBindingUtil.bind(rootView);
        if (binding == null || pending) {
            if (isAdded()) dismiss();
            return rootView;
        }

        binding.btnClear.setOnClickListener(this::onClearClick);
        binding.etInput.addTextChangedListener(new TextWatcher() {
            // Snapshot of the text before each edit, restored when the edit exceeds the limit.
            private String temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is measured in bytes of the default charset, which is UTF-8 on
                // Android. Example: with maxBytes 6, "你好" uses 6 bytes, so typing "a" makes 7 and
                // the text reverts to "你好".
                if ((s.toString().getBytes().length > maxBytes) && maxBytes > 0) {
                    binding.etInput.setText(temp);
                }
                // Reads the view rather than s, because the line above may have just reverted the
                // text.
                binding.btnClear.setVisibility(TextUtils.isEmpty(binding.etInput.getText().toString()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.tvTitle.setText(hint);
        if (viewClickListener != null) binding.btnConfirm.setOnClickListener(viewClickListener);
        // When fixed, the confirm button stays dark and enabled whatever the input.
        if (!fixedBackground) {
            binding.etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty field disables confirm and uses the light background; any text
                    // enables it and uses the dark one.
                    boolean isEmpty = s.toString().length() == 0;
                    int res = isEmpty ? R.drawable.shape_bg_confirm_light : R.drawable.shape_bg_confirm_drak;
                    setButtonBackground(res, !isEmpty);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else setButtonBackground(R.drawable.shape_bg_confirm_drak, true);
        // Deferred with post so that the initial text is set after the watchers are in place,
        // which updates the clear and confirm button states.
        binding.etInput.post(this::resetInput);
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

    private void onClearClick(View v) {
        binding.etInput.setText("");
        binding.btnClear.setVisibility(View.GONE);
    }

    /**
     * Clears the hint and text, then applies the stored inputText, which sets both again when it
     * is non-empty.
     */
    private void resetInput() {
        binding.etInput.setHint("");
        binding.etInput.setText("");
        setInputText(inputText);
    }

    /**
     * Clearing inputText means that if the view is created again, resetInput starts with an empty
     * field.
     */
    @Override
    public void dismiss() {
        inputText = "";
        super.dismiss();
    }

    private void setButtonBackground(int drawableId, boolean enables) {
        binding.btnConfirm.setBackground(ResourcesCompat.getDrawable(getResources(), drawableId, null));
        binding.btnConfirm.setClickable(enables);
        binding.btnConfirm.setEnabled(enables);
    }

    public void setMaxBytes(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    /**
     * Valid only after onCreateView has created binding; the result has surrounding spaces
     * trimmed.
     */
    public String getInput() {
        return binding.etInput.getText().toString().trim();
    }

    public String getHint() {
        return binding.etInput.getHint().toString().trim();
    }

    public void setViewClickListener(View.OnClickListener listener) {
        this.viewClickListener = listener;
    }

    public void setFixedBackground(boolean fixedBackground) {
        this.fixedBackground = fixedBackground;
    }


    /**
     * Before the view exists this only stores the text for resetInput. Afterwards, non-empty text
     * also fills the hint and the field and shows the clear button, while null or empty text
     * leaves the view unchanged.
     */
    public void setInputText(String inputText) {
        this.inputText = inputText;
        if (binding != null && !TextUtils.isEmpty(inputText)) {
            binding.etInput.setHint(inputText);
            binding.etInput.setText(inputText);
            binding.btnClear.setVisibility(View.VISIBLE);
        }
    }
}
