/*
 * A numeric text field capped at six characters that reports each text change to one listener and,
 * once the text is six long, also reports the finished code. The TextWatcher added in the
 * constructor is the only route to the listener, so setEditTextValue and clearCode notify it just
 * as typing does. requestInput focuses the field and asks the input method to show the soft
 * keyboard.
 */
package libp.camera.ui.verify;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit code field: the listener hears every change and, once all six digits are in, the
 * finished code.
 */
public class ViewVerifyCode extends AppCompatEditText {
    /**
     * Shared by the LengthFilter and the finish check, so the text cannot grow past six and the
     * finish call fires exactly at six.
     */
    private static final int CODE_LENGTH = 6;
    private OnCodeFinishListener onCodeFinishListener;

    public ViewVerifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, changes are dropped; a listener set later does not hear
                // text entered before it.
                if (onCodeFinishListener == null) return;
                onCodeFinishListener.onCodeChanged(ViewVerifyCode.this, s.toString());
                // Both calls come from the same change: typing the sixth digit of 123456 first
                // reports onCodeChanged with 123456, then onCodeFinished with it.
                if (s.length() == CODE_LENGTH) onCodeFinishListener.onCodeFinished(ViewVerifyCode.this, s.toString());
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.onCodeFinishListener = onCodeFinishListener;
    }

    public String getResult() {
        return getText() == null ? "" : getText().toString();
    }

    public void setEditTextValue(String value) {
        setText(value);
        // Puts the cursor after the new text; getResult gives an empty string when getText is
        // null, so the selection is then 0.
        setSelection(getResult().length());
    }

    public void clearCode() {
        setText("");
    }

    public void requestInput() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    public interface OnCodeFinishListener {
        void onCodeChanged(View view, String content);

        void onCodeFinished(View view, String content);
    }
}
