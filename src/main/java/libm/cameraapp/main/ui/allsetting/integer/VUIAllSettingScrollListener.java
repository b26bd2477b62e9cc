/*
 * Callbacks for menu list scroll states and the first visible position at idle.
 */
package libm.cameraapp.main.ui.allsetting.integer;

public interface VUIAllSettingScrollListener {
  void onScrollIdle();

  void onScrollSettling();

  void onScrollDragging();

  void onIdlePosition(int i);
}
