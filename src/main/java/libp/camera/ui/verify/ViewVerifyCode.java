package libp.camera.ui.verify;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input of a six-character code: reports each change and the moment all six are entered.
 */
public class ViewVerifyCode extends AppCompatEditText {

    public interface OnCodeFinishListener {
        void onCodeChanged(View view, String content);

        void onCodeFinished(View view, String content);
    }

    private static final int LENGTH = 6;

    private OnCodeFinishListener listener;

    public ViewVerifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) return;
                listener.onCodeChanged(ViewVerifyCode.this, s.toString());
                if (s.length() == LENGTH) listener.onCodeFinished(ViewVerifyCode.this, s.toString());
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    public String getResult() {
        return getText() == null ? "" : getText().toString();
    }

    public void setEditTextValue(String value) {
        setText(value);
    }
}
