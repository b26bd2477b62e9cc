package libp.camera.tool.desture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

/** Pinch-zoom and drag of a view by touches on its parent group. */
public class GestureViewBinder {

    private final View view;
    private final ScaleGestureListener scaleListener = new ScaleGestureListener(this);
    private final ScrollGestureListener scrollListener = new ScrollGestureListener(this);
    private float scale = 1.0f;
    private float minScale = 1.0f;
    private float maxScale = 4.0f;
    private boolean fitParent = true;
    private boolean gestureEnabled = true;

    public static GestureViewBinder bind(Context context, ViewGroup group, View view) {
        return new GestureViewBinder(context, group, view);
    }

    private GestureViewBinder(Context context, ViewGroup group, View view) {
        this.view = view;
        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(context, scaleListener);
        GestureDetector scrollDetector = new GestureDetector(context, scrollListener);
        group.setOnTouchListener((v, event) -> {
            if (!gestureEnabled) return false;
            scaleDetector.onTouchEvent(event);
            if (!scaleDetector.isInProgress()) scrollDetector.onTouchEvent(event);
            return true;
        });
    }

    public float getScale() {
        return scale;
    }

    /** Scales the view, kept between min and max scale. */
    public void setScale(float scale) {
        this.scale = Math.max(minScale, Math.min(maxScale, scale));
        view.setScaleX(this.scale);
        view.setScaleY(this.scale);
        moveBy(0, 0, fitParent);
    }

    /**
     * Moves what is seen over the view by dx, dy (the view itself moves the other way, as a scroll
     * does); with fit, its scaled edges stay outside the parent's (one wider than its parent moves at 1x).
     */
    public void moveBy(float dx, float dy, boolean fit) {
        float x = view.getTranslationX() - dx;
        float y = view.getTranslationY() - dy;
        if (fit) {
            View parent = (View) view.getParent();
            float maxX = Math.max(0, (view.getWidth() * scale - parent.getWidth()) / 2);
            float maxY = Math.max(0, (view.getHeight() * scale - parent.getHeight()) / 2);
            x = Math.max(-maxX, Math.min(maxX, x));
            y = Math.max(-maxY, Math.min(maxY, y));
        }
        view.setTranslationX(x);
        view.setTranslationY(y);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setFitParent(boolean fitParent) {
        this.fitParent = fitParent;
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public void setScaleEventListener(ScaleGestureListener.ScaleEventListener listener) {
        scaleListener.listener = listener;
    }

    public void setScrollEventListener(ScrollGestureListener.ScrollEventListener listener) {
        scrollListener.listener = listener;
    }

}
