/*
 * The binder's GestureDetector feeds it; drags move the bound view through the binder, and downs,
 * taps and double taps go to the listener, which may block drags or taps.
 */
package libp.camera.tool.desture;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Drag and taps on the group: a drag moves the bound view, taps are passed on. */
public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    public interface ScrollEventListener {
        boolean shouldBlockScroll();

        boolean shouldBlockTap();

        void onScrollY(float distanceY);

        void onScrollX(float distanceX);

        void onDoubleTap();

        void onDown(MotionEvent e);

        void onSingleTapConfirmed(MotionEvent e);
    }

    private final GestureViewBinder binder;
    ScrollEventListener listener;

    ScrollGestureListener(GestureViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (listener != null) listener.onDown(e);
        return true;
    }

    /**
     * distanceX and distanceY are the previous position minus the current one, so a finger moving
     * right gives a negative dx; the clamp to the parent is always applied here, whatever the
     * binder's fitParent says.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (listener != null && listener.shouldBlockScroll()) return false;
        binder.moveBy(distanceX, distanceY, true);
        if (listener != null) {
            listener.onScrollX(distanceX);
            listener.onScrollY(distanceY);
        }
        return true;
    }

    /**
     * Called only once no second tap follows, so a double tap never also yields a single tap;
     * without a listener, taps go unhandled.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (listener == null || listener.shouldBlockTap()) return false;
        listener.onSingleTapConfirmed(e);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (listener == null || listener.shouldBlockTap()) return false;
        listener.onDoubleTap();
        return true;
    }
}
