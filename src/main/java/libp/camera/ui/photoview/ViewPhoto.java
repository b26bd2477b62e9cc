/*
 * The view's own scaleX/scaleY and translation do the zoom and pan, so the image scales about the
 * view's pivot; both detectors and the pan code see every touch.
 */
package libp.camera.ui.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view zoomed by pinch (1x to 3x) and panned by drag while zoomed; a double tap resets it.
 */
public class ViewPhoto extends AppCompatImageView {
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float lastX, lastY;

    public ViewPhoto(Context context) {
        this(context, null);
    }

    public ViewPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override public boolean onScale(ScaleGestureDetector detector) {
                setScale(getScale() * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDoubleTap(MotionEvent e) {
                setScale(1f, true);
                return true;
            }
        });
    }

    public float getScale() {
        return getScaleX();
    }

    public void setScale(float scale) {
        setScale(scale, false);
    }

    public void setScale(float scale, boolean animate) {
        // Scale is clamped to 1..3, and at exactly 1 the pan is reset so the image sits back in
        // place.
        float s = Math.max(1f, Math.min(3f, scale));
        float tx = s == 1f ? 0 : getTranslationX(), ty = s == 1f ? 0 : getTranslationY();
        if (animate) {
            animate().scaleX(s).scaleY(s).translationX(tx).translationY(ty).start();
        } else {
            setScaleX(s);
            setScaleY(s);
            setTranslationX(tx);
            setTranslationY(ty);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Raw coordinates: the view's own ones move with its translation.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            // The pan limit is half the extra scaled size: a width of 400 at 2x allows 200 either
            // way.
            float maxX = getWidth() * (getScale() - 1) / 2, maxY = getHeight() * (getScale() - 1) / 2;
            setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + event.getRawX() - lastX)));
            setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + event.getRawY() - lastY)));
        }
        // Updated on every event, DOWN included, so the first single-finger move after a press
        // measures from the press point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // While zoomed the pager must not take the drag.
        getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        // The view always claims the touch so that the detectors keep receiving the rest of the
        // gesture.
        return true;
    }
}
