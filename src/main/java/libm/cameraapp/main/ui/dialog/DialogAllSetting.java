/*
 * Bottom-anchored settings sheet that pairs a horizontal menu strip with a ViewPager holding one
 * page per menu entry. Tapping a menu entry moves the pager. Selecting a page marks that entry
 * selected, redraws the strip and smooth-scrolls it to the entry, so the strip follows the pager.
 * A page set with setPendingPage before the view exists is applied after the pager is laid out.
 * Without menus, as after the no-argument constructor, the dialog dismisses itself.
 */
package libm.cameraapp.main.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.window.layout.WindowMetricsCalculator;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterDialogAllSettingBinding;
import libm.cameraapp.main.ui.allsetting.adapter.AllSettingMenuAdapter;
import libm.cameraapp.main.ui.allsetting.adapter.AllSettingPagerAdapter;
import libm.cameraapp.main.ui.allsetting.data.AllSettingMenu;
import libm.cameraapp.main.ui.allsetting.snaphelper.GravitySnapHelper;

import libp.camera.com.ComDialogFragment;

public class DialogAllSetting extends ComDialogFragment {

  /**
   * Raw list whose items are cast to AllSettingMenu when a page is selected, so any other item
   * type throws.
   */
  private ArrayList menus;
  private MasterDialogAllSettingBinding binding;
  private AllSettingPagerAdapter pagerAdapter;
  /**
   * 0 means a default height is computed in onStart.
   */
  private int height;
  /**
   * -1 means no pending page.
   */
  private int pendingPage = -1;
  private GravitySnapHelper snapHelper;
  private AllSettingMenuAdapter menuAdapter;

  public DialogAllSetting() {
    super(true);
  }

  public DialogAllSetting(int height, ArrayList menus, boolean isDark) {
    super(isDark);
    this.height = height;
    this.menus = menus;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.TranslateDialog);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.master_dialog_all_setting, container, false);
    binding = DataBindingUtil.bind(view);

    if (binding != null && menus != null) {
      // The snap helper and adapter are built only on the first view creation; later views reuse
      // the same adapter.
      if (menuAdapter == null) {
        snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(binding.rvDialogAllSettingMenu);
        menuAdapter = new AllSettingMenuAdapter(menus);
        menuAdapter.setOnItemClickListener((adapter, menuView, menuPosition) -> onMenuItemClick(adapter, menuView, menuPosition));
      }

      binding.rvDialogAllSettingMenu.setLayoutManager(new LinearLayoutManager(Utils.getApp().getApplicationContext(),
          RecyclerView.HORIZONTAL, false));
      binding.rvDialogAllSettingMenu.setAdapter(menuAdapter);

      pagerAdapter = new AllSettingPagerAdapter(getChildFragmentManager(), menus);

      // Keep every settings page alive
      binding.vpDialogAllSetting.setOffscreenPageLimit(menus.size());

      // Mark the menu of the selected page and scroll it into view
      binding.vpDialogAllSetting.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        }

        @Override public void onPageSelected(int position) {
          // Clears every flag first so exactly one entry ends up selected, then the whole strip is
          // redrawn.
          for (Object menu : menus) ((AllSettingMenu) menu).selected = false;
          ((AllSettingMenu)menus.get(position)).selected = true;
          menuAdapter.notifyItemRangeChanged(0, menuAdapter.getData().size());
          // Brings the selected entry into view in the strip.
          binding.rvDialogAllSettingMenu.smoothScrollToPosition(position);
        }

        @Override public void onPageScrollStateChanged(int state) {
        }
      });
      binding.vpDialogAllSetting.setAdapter(pagerAdapter);

      // Reset to pending page after displaying layouts
      if (pendingPage != -1) {
        // Posted so the page change runs after the pager has its adapter and layout.
        binding.vpDialogAllSetting.post(() -> scrollToPendingPage());
      }
    } else {
      if (isAdded()) {
        dismiss();
      }
    }
    return view;
  }

  private void onMenuItemClick(BaseQuickAdapter adapter, View menuView, int menuPosition) {
    // Animated page change; the page listener then updates the menu strip.
    binding.vpDialogAllSetting.setCurrentItem(menuPosition, true);
  }

  @Override public void onStart() {
    super.onStart();
    // Zero means no height was given, so 60% of the value from ScreenUtils.getScreenHeight() is used.
    if (height == 0) {
      // Example: a screen height of 2400 gives 1440 pixels.
      height = (int)(0.6 * ScreenUtils.getScreenHeight());
    }
    Dialog dialog = getDialog();
    WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
    // No dimming behind the sheet.
    windowParams.dimAmount = 0.0f;
    // Full width of the hosting activity's current window.
    int width = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(getActivity()).getBounds().width();
    dialog.getWindow().setLayout(width,height);
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.getWindow().setAttributes(windowParams);
  }

  @Override
  public void dismiss() {
    // Lets the dialog be dismissed after the host's state is saved without throwing
    // IllegalStateException.
    super.dismissAllowingStateLoss();
  }

  public void setPendingPage(int index) {
    pendingPage = index;
  }

  private void scrollToPendingPage() {
    // The view may be gone by the time the posted call runs.
    if (binding == null) return;
    binding.vpDialogAllSetting.setCurrentItem(pendingPage);
    // Cleared so a later view creation does not jump to the same page again.
    pendingPage = -1;
  }
}
