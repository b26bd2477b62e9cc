package libp.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose listener sees each touch first and decides whether the layout takes it from
 * its children.
 */
public class MyFrameLayout extends FrameLayout {
    private TouchEventListener touchEventListener;

    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEventListener(TouchEventListener touchEventListener) {
        this.touchEventListener = touchEventListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchEventListener != null && touchEventListener.onEvent(ev)) return true;
        return super.onInterceptTouchEvent(ev);
    }

    public interface TouchEventListener {
        boolean onEvent(MotionEvent ev);
    }
}
