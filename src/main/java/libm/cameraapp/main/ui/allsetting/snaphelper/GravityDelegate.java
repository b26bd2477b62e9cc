/*
 * Snap logic for a LinearLayoutManager list. It finds the child nearest to the chosen edge and
 * computes the scroll needed to align that child there, with extra handling when padding is not
 * clipped. findSnapView picks the child, records its adapter position and marks a snap as pending.
 * The scroll listener then reports that position to the SnapListener once scrolling goes idle.
 * attachToRecyclerView must run first, because the distance and snap methods read the stored
 * recyclerView.
 */
package libm.cameraapp.main.ui.allsetting.snaphelper;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

public class GravityDelegate {

  /**
   * Fires onSnap only on the idle state after findSnapView found a child. The flag is cleared even
   * when the position is NO_POSITION, so one search yields at most one callback.
   */
  private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      if (newState == RecyclerView.SCROLL_STATE_IDLE && hasPendingSnap
          && snapListener != null) {
        if (targetPosition != RecyclerView.NO_POSITION) {
          snapListener.onSnap(targetPosition);
        }
        hasPendingSnap = false;
      }
    }
  };
  private int gravity;
  private RecyclerView recyclerView;
  /**
   * Adapter position of the last child found by findSnapView; left unchanged when none is found.
   */
  private int targetPosition;
  private OrientationHelper verticalHelper;
  private OrientationHelper horizontalHelper;
  /**
   * When false, no snap target is returned once the list already shows its last or first item
   * completely (see isAtBoundary).
   */
  private boolean snapToEdgeAllowed;
  private boolean isRtl;
  private GravitySnapHelper.SnapListener snapListener;
  /**
   * True if an idle state transition needs to run the {@link #snapListener} callback.
   */
  private boolean hasPendingSnap = false;

  public GravityDelegate(int gravity, boolean edge, GravitySnapHelper.SnapListener snapListener) {
    // Only the four single constants are accepted; combined flags such as START|TOP throw.
    if (gravity != Gravity.START && gravity != Gravity.END && gravity != Gravity.BOTTOM && gravity != Gravity.TOP) {
      throw new IllegalArgumentException("Invalid gravity value. Use START | END | BOTTOM | TOP constants");
    }
    this.snapToEdgeAllowed = edge;
    this.gravity = gravity;
    this.snapListener = snapListener;
  }

  /**
   * Calculates the distance from the end side of the view to the end of the layout
   */
  private int calculateDistanceToEnd(View targetView, LinearLayoutManager manager, OrientationHelper helper) {
    final int start;
    int childLayoutPosition = recyclerView.getChildLayoutPosition(targetView);
    // The padded case applies only when padding is not clipped and the view is the list's end item
    // for this direction. Example: getEnd() 1000 and end-after-padding 960 give a threshold of
    // 980. A decorated end of 970 returns 10, aligning with the padded edge, while 990 returns
    // -10, aligning with the outer edge.
    if ((childLayoutPosition == 0 && (isRtl || manager.getReverseLayout())
        || (childLayoutPosition == manager.getItemCount() - 1 && (!isRtl || manager.getReverseLayout())))
        && !recyclerView.getClipToPadding()) {
      start = helper.getDecoratedEnd(targetView);
      if (start < helper.getEnd() - (helper.getEnd() - helper.getEndAfterPadding()) / 2) {
        return start - helper.getEndAfterPadding();
      }
      return start - helper.getEnd();
    } else {
      // Every other view aligns its decorated end with the outer end, ignoring padding.
      return helper.getDecoratedEnd(targetView) - helper.getEnd();
    }
  }

  /**
   * Calculates the distance from the start side of the view to the start of the layout
   */
  private int calculateDistanceToStart(View targetView, LinearLayoutManager manager, OrientationHelper helper) {
    int childLayoutPosition = recyclerView.getChildLayoutPosition(targetView);
    // Mirror of the end case for the first item. Example: with startAfterPadding 40 the threshold
    // is 20, so a decorated start of 30 returns -10 (aligning with the padded start) and 10
    // returns 10 (aligning with the outer start).
    if ((childLayoutPosition == 0 && (!isRtl || manager.getReverseLayout())
        || (childLayoutPosition == manager.getItemCount() - 1 && (isRtl || manager.getReverseLayout())))
        && !recyclerView.getClipToPadding()) {
      int distance = helper.getDecoratedStart(targetView);
      if (distance >= helper.getStartAfterPadding() / 2) {
        distance -= helper.getStartAfterPadding();
      }
      return distance;
    } else {
      // Otherwise the decorated start is aligned with 0, the outer start.
      return helper.getDecoratedStart(targetView);
    }
  }

  /**
   * Returns null for an empty layout, or at a boundary when edge snapping is off. Otherwise it
   * returns the child whose start or end lies closest to the outer start or end, with ties going
   * to the lower child index.
   */
  private View findNearestChild(LinearLayoutManager manager, OrientationHelper helper, boolean start) {
    View closestChild = null;
    if (manager.getChildCount() == 0) {
      return closestChild;
    }
    if (isAtBoundary(manager)) {
      if (!snapToEdgeAllowed) {
        return closestChild;
      }
    }
    int absDistance;
    int minDistance = Integer.MAX_VALUE;
    int i = 0;
    while (i < manager.getChildCount()) {
      View child = manager.getChildAt(i);
      // The start side is measured for start gravity in LTR or end gravity in RTL; the end side
      // otherwise.
      if (start && !isRtl || !start && isRtl) {
        absDistance = Math.abs(helper.getDecoratedStart(child));
      } else {
        absDistance = Math.abs(helper.getDecoratedEnd(child) - helper.getEnd());
      }
      if (absDistance < minDistance) {
        minDistance = absDistance;
        closestChild = child;
      }
      ++i;
    }
    return closestChild;
  }

  /**
   * Both helpers are created lazily and cached for the first layout manager passed in.
   */
  private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
    if (horizontalHelper == null) {
      horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
    }
    return horizontalHelper;
  }

  private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
    if (verticalHelper == null) {
      verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
    }
    return verticalHelper;
  }

  /**
   * For START in normal order or END in reverse order, the boundary is the last item being fully
   * visible; in every other case it is the first item being fully visible.
   */
  private boolean isAtBoundary(final LinearLayoutManager manager) {
    if ((!manager.getReverseLayout() && gravity == Gravity.START)
        || (manager.getReverseLayout() && gravity == Gravity.END)) {
      return manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1;
    } else {
      return manager.findFirstCompletelyVisibleItemPosition() == 0;
    }
  }

  public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
    if (recyclerView != null) {
      // Clears any fling listener already set on the list.
      recyclerView.setOnFlingListener(null);

      // Only respect RTL if the gravity is START or END
      if (gravity == Gravity.START || gravity == Gravity.END) {
        // The layout direction is read from Locale.ENGLISH; TOP and BOTTOM leave isRtl false.
        isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.ENGLISH) == View.LAYOUT_DIRECTION_RTL;
      }

      if (snapListener != null) {
        // monitor state changes
        recyclerView.addOnScrollListener(scrollListener);
      }
      // Stored only for a non-null argument; a null call changes nothing.
      this.recyclerView = recyclerView;
    }
  }

  /**
   * Returns {dx, dy}. Both stay 0 for a non-linear layout manager, and each stays 0 for an axis
   * that cannot scroll.
   */
  public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
    int[] out = new int[2];

    if (!(layoutManager instanceof LinearLayoutManager)) {
      return out;
    }

    final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
    if (linearLayoutManager.canScrollHorizontally()) {
      if ((isRtl && gravity == Gravity.END)
          || (!isRtl && gravity == Gravity.START)) {
        out[0] = calculateDistanceToStart(targetView, linearLayoutManager, getHorizontalHelper(linearLayoutManager));
      } else {
        out[0] = calculateDistanceToEnd(targetView, linearLayoutManager, getHorizontalHelper(linearLayoutManager));
      }
    } else {
      out[0] = 0;
    }

    if (linearLayoutManager.canScrollVertically()) {
      // On a vertical list any gravity other than TOP, including START and END, measures to the
      // end.
      if (gravity == Gravity.TOP) {
        out[1] = calculateDistanceToStart(targetView, linearLayoutManager, getVerticalHelper(linearLayoutManager));
      } else {
        out[1] = calculateDistanceToEnd(targetView, linearLayoutManager, getVerticalHelper(linearLayoutManager));
      }
    } else {
      out[1] = 0;
    }
    return out;
  }

  @Nullable
  public View findSnapView(RecyclerView.LayoutManager layoutManager) {
    if (!(layoutManager instanceof LinearLayoutManager)) {
      return null;
    }

    final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
    View nearestChild = null;
    switch (gravity) {
      case Gravity.TOP:
        nearestChild = findNearestChild(linearLayoutManager, getVerticalHelper(linearLayoutManager), true);
        break;
      case Gravity.BOTTOM:
        nearestChild = findNearestChild(linearLayoutManager, getVerticalHelper(linearLayoutManager), false);
        break;
      case Gravity.START:
        nearestChild = findNearestChild(linearLayoutManager, getHorizontalHelper(linearLayoutManager), true);
        break;
      case Gravity.END:
        nearestChild = findNearestChild(linearLayoutManager, getHorizontalHelper(linearLayoutManager), false);
        break;
    }

    // Set on every call, so a search that finds nothing cancels a pending snap from an earlier
    // search.
    hasPendingSnap = nearestChild != null;
    if (nearestChild != null) {
      // Relies on attachToRecyclerView having stored the list.
      targetPosition = recyclerView.getChildAdapterPosition(nearestChild);
    }

    return nearestChild;
  }
}
