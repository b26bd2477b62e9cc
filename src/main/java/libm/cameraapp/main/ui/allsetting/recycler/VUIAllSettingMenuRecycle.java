/*
 * Horizontal menu list that reports scroll state changes and the first visible item to a
 * VUIAllSettingScrollListener. Its smoothScrollToPosition centers the target item instead of
 * aligning an edge. onScrolled keeps firstVisiblePosition current, and onScrollStateChanged
 * forwards each state, plus that stored position when the list goes idle. Nothing is forwarded
 * until setAGMenuOnScrollListener has registered the internal scroll listener.
 */
package libm.cameraapp.main.ui.allsetting.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import libm.cameraapp.main.ui.allsetting.integer.VUIAllSettingScrollListener;

public class VUIAllSettingMenuRecycle extends RecyclerView {

  Context context;
  /**
   * Stays -1 until the first onScrolled call, so an idle event before any scroll reports -1.
   */
  int firstVisiblePosition = -1;
  VUIAllSettingScrollListener scrollListener;
  /**
   * Last state seen by the internal scroll listener; -1 before any change.
   */
  int scrollState = -1;

  public VUIAllSettingMenuRecycle(@NonNull Context context) {
    this(context, null);
  }

  public VUIAllSettingMenuRecycle(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VUIAllSettingMenuRecycle(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
  }

  /**
   * Smooth scroller that moves the target to the middle of the list at a fixed speed.
   */
  private class CenterSmoothScroller extends LinearSmoothScroller {

    CenterSmoothScroller(Context context) {
      super(context);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
        int snapPreference) {
      // Ignores snapPreference and returns the gap between the box center and the view center.
      // Example: box 0..1000 (center 500) and view 700..900 (center 800) give -300, which moves
      // the view 300 pixels toward the start.
      return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
      // Constant 0.4 ms per pixel regardless of screen density, so a 1000-pixel scroll takes about
      // 400 ms.
      return 0.4f;
    }
  }

  /**
   * Each call adds another scroll listener, and every one reads the same scrollListener field, so
   * two calls deliver every callback twice.
   */
  public void attachScrollListener() {
    super.addOnScrollListener(new OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
        if (scrollListener != null) {
          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrollListener.onScrollIdle();
            scrollListener.onIdlePosition(firstVisiblePosition);
          } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            scrollListener.onScrollDragging();
          } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            scrollListener.onScrollSettling();
          }
        }
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast is unchecked, so the list needs a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition != VUIAllSettingMenuRecycle.this.firstVisiblePosition) {
          VUIAllSettingMenuRecycle.this.firstVisiblePosition = firstVisibleItemPosition;
        }
      }
    });
  }

  public void setAGMenuOnScrollListener(VUIAllSettingScrollListener listener) {
    scrollListener = listener;
    attachScrollListener();
  }

  @Override
  public void smoothScrollToPosition(int position) {
    // A layout manager must be set before this call, since getLayoutManager() is used directly.
    RecyclerView.SmoothScroller scroller = new CenterSmoothScroller(context);
    scroller.setTargetPosition(position);
    getLayoutManager().startSmoothScroll(scroller);
  }
}
