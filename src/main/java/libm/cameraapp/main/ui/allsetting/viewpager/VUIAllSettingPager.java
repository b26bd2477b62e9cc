/*
 * ViewPager whose user swiping can be turned off with setScrollable. When it is off, touch
 * interception and handling return false, so the pager neither drags nor consumes touches, and
 * setCurrentItem(int) jumps without animation.
 */
package libm.cameraapp.main.ui.allsetting.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class VUIAllSettingPager extends ViewPager {

  private boolean scrollable = true;

  public VUIAllSettingPager(@NonNull Context context) {
    super(context);
  }

  public VUIAllSettingPager(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    if (scrollable) return super.dispatchTouchEvent(ev);
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Returning false lets child views keep every gesture instead of the pager taking over a
   * horizontal drag.
   */
  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (scrollable) return super.onInterceptTouchEvent(ev);
    return false;
  }

  @SuppressLint("ClickableViewAccessibility") @Override public boolean onTouchEvent(MotionEvent ev) {
    if (scrollable) return super.onTouchEvent(ev);
    return false;
  }

  @Override public void setCurrentItem(int item) {
    if (scrollable) {
      super.setCurrentItem(item);
    } else {
      // The two-argument overload with false switches pages immediately.
      setCurrentItem(item, false);
    }
  }

  public void setScrollable(boolean scrollable) {
    this.scrollable = scrollable;
  }
}
