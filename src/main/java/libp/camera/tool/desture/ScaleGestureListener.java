/*
 * The binder's ScaleGestureDetector calls it on each pinch step; it multiplies the binder's scale
 * and reports the clamped result to the listener.
 */
package libp.camera.tool.desture;

import android.view.ScaleGestureDetector;

/** Pinch on the group: scales the bound view between the binder's min and max scale. */
public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    public interface ScaleEventListener {
        boolean shouldBlockScale();

        void onScale(float scale);

        void onScaleEnd();
    }

    private final GestureViewBinder binder;
    ScaleEventListener listener;

    ScaleGestureListener(GestureViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Returning false leaves the step unconsumed, so the detector keeps measuring the factor
        // from the last accepted span.
        if (listener != null && listener.shouldBlockScale()) return false;
        // E.g. scale 2 and factor 1.1 ask for 2.2; setScale clamps that, and the listener then
        // hears the clamped value.
        binder.setScale(binder.getScale() * detector.getScaleFactor());
        if (listener != null) listener.onScale(binder.getScale());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (listener != null) listener.onScaleEnd();
    }
}
