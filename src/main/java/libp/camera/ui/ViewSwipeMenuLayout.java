/*
 * The menu shows by scrolling the layout's content left: scrollX runs from 0 when collapsed to the
 * menu's width when expanded. Interception decides when a horizontal drag is taken from the
 * children, onTouchEvent follows the drag, and setExpand snaps to a state on release and tells the
 * listener of changes.
 */
package libp.camera.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A row whose first child fills the width and whose second child, a menu, lies to its right and is
 * revealed by swiping left; the listener hears each expand and collapse.
 */
public class ViewSwipeMenuLayout extends ViewGroup {
    private final int touchSlop;
    private OnExpandListener onExpandListener;
    private boolean expanded;
    private float downX;
    private int downScroll;
    private boolean dragging;

    public ViewSwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child gets the parent's width spec and the others get an unspecified
            // width, so the menu measures at its natural width.
            measureChild(child, i == 0 ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + width, getMeasuredHeight());
            left += width;
        }
        // Reapplies the stored state after each layout, so a changed menu width is picked up.
        scrollTo(expanded ? menuWidth() : 0, 0);
    }

    private int menuWidth() {
        // With no second child the width is 0, so drags scroll nowhere and expanding has no
        // visible effect.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downScroll = getScrollX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // E.g. with a menu 200 wide, collapsed, and the finger 120 px left of its press
                // point, the scroll is 120, clamped to 0..200.
                scrollTo((int) Math.max(0, Math.min(menuWidth(), downScroll + downX - ev.getX())), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps at the halfway point: at 120 of 200 it expands, at 90 it
                // collapses.
                setExpand(getScrollX() > menuWidth() / 2);
                break;
        }
        return true;
    }

    public void setOnExpandListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void collapse() {
        setExpand(false);
    }

    public void setExpand(boolean expand) {
        boolean changed = expanded != expand;
        expanded = expand;
        scrollTo(expand ? menuWidth() : 0, 0);
        if (changed && onExpandListener != null) onExpandListener.onExpand(expand, this);
    }

    public interface OnExpandListener {
        void onExpand(boolean isExpand, ViewSwipeMenuLayout layout);
    }
}
