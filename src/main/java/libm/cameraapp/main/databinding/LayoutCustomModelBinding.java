/*
 * Holds typed references to a duration root layout, two seek bars and the two text views beside
 * them, each final and set once through the protected constructor.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutCustomModelBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout layoutDurationRoot;

    @NonNull
    public final android.widget.SeekBar sbAovSecondPerFrame;

    @NonNull
    public final android.widget.SeekBar sbRecordingTime;

    @NonNull
    public final android.widget.TextView tvAovSecondPerFrame;

    @NonNull
    public final android.widget.TextView tvRecordingTime;

    /**
     * The views arrive in field-name order, which need not match their order in the layout;
     * _localFieldCount goes on to ViewDataBinding.
     */
    protected LayoutCustomModelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout layoutDurationRoot
        , android.widget.SeekBar sbAovSecondPerFrame
        , android.widget.SeekBar sbRecordingTime
        , android.widget.TextView tvAovSecondPerFrame
        , android.widget.TextView tvRecordingTime
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutDurationRoot = layoutDurationRoot;
        this.sbAovSecondPerFrame = sbAovSecondPerFrame;
        this.sbRecordingTime = sbRecordingTime;
        this.tvAovSecondPerFrame = tvAovSecondPerFrame;
        this.tvRecordingTime = tvRecordingTime;
    }
}
