/*
 * Shows a four-page album pager for one user id, with a sliding indicator under the tabs and a
 * delete bar. Tab taps and swipes both end in onPageSelected, which resets the delete bar and
 * select-all box and highlights the active tab. onPageScrolled moves the indicator using offsets
 * measured after the first layout. The select-all box and delete controls reach the AlbumAdapter
 * through broadcastUpdate and broadcastState, keyed by currentPage. Deleting first asks for
 * media-read permission and signals the adapter only once it is granted.
 */
package libm.cameraapp.phonealbum.act;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import libm.cameraapp.phonealbum.R;
import libm.cameraapp.phonealbum.adapter.AlbumAdapter;
import libm.cameraapp.phonealbum.databinding.AlbumActAlbumBinding;

import libp.camera.com.ComBindAct;
import libp.camera.tool.UtilToast;

@Route(path = "/album/AlbumAct")
public class AlbumActivity extends ComBindAct<AlbumActAlbumBinding> {

	/**
	 * Kept in a field so it can be detached and reattached around programmatic setChecked calls.
	 */
	private CompoundButton.OnCheckedChangeListener checkListener;
	private AlbumAdapter adapter;
	/**
	 * Both are measured in initIndicatorOffsets after the first layout; indicatorStep stays 0
	 * until then.
	 */
	private float indicatorStartX;
	private float indicatorStep;
	private int currentPage;
	private long userId;

	@Override public int getLayoutId() {
		return R.layout.album_act_album;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initToolbar(R.id.toolbar, false);

		// Saved state wins over the intent, so the id survives recreation; with neither present,
		// the id is 0.
		if (savedInstanceState != null) {
			userId = savedInstanceState.getLong("EXTRA_USER_ID");
		} else {
			userId = getIntent().getLongExtra("EXTRA_USER_ID", 0);
		}

		checkListener = (buttonView, isChecked) -> onCheckChanged(buttonView, isChecked);

		binding.vpAlbum.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Offset 0 means a page has settled; the indicator is placed exactly under it.
				if (positionOffset == 0) {
					// While indicatorStep is still 0 the offsets are unmeasured, so the indicator
					// is left where it is.
					if (indicatorStep != 0) binding.vAlbumBg.setX(indicatorStartX + indicatorStep * position);
					return;
				}

				// Follows the drag continuously: start 20, step 100, position 1 and offset 0.5
				// give 20 + 100 + 50 = 170.
				float indi = indicatorStartX + indicatorStep * position + indicatorStep * positionOffset;

				binding.vAlbumBg.setX(indi);
			}

			@Override public void onPageSelected(int position) {
				binding.clAlbumDelete.setVisibility(View.GONE);
				// Sends the same -1, -1 that the delete icon sends when closing the bar, since the
				// bar was just hidden.
				adapter.broadcastUpdate(-1, -1);
				currentPage = position;

				// The listener is detached while unchecking; otherwise onCheckChanged would send a
				// deselect to the adapter.
				binding.cbAlbumAll.setOnCheckedChangeListener(null);
				binding.cbAlbumAll.setChecked(false);
				binding.cbAlbumAll.setOnCheckedChangeListener(checkListener);

				ArrayList<?> a = adapter.getFragmentItems(currentPage);
				// The delete icon shows only when the new page's fragment reports at least one
				// item.
				binding.ivAlbumDelete.setVisibility(a == null || a.size() == 0 ? View.GONE : View.VISIBLE);

				binding.ivAlbumPic.setImageResource(
						position == 0 ? R.mipmap.mip_album_pic_press : R.mipmap.mip_album_pic_normal);
				binding.ivAlbumVideo.setImageResource(
						position == 1 ? R.mipmap.mip_album_video_press : R.mipmap.mip_album_video_normal);
				binding.ivAlbumCloud.setImageResource(
						position == 2 ? R.mipmap.mip_album_cloud_press : R.mipmap.mip_album_cloud_normal);
				binding.ivAlbumSd.setImageResource(
						position == 3 ? R.mipmap.mip_album_sd_press : R.mipmap.mip_album_sd_normal);
			}

			@Override public void onPageScrollStateChanged(int state) {
			}
		});
		// Posted so positions and widths are read after layout; read now, they would still be 0.
		binding.vAlbumBg.post(() -> initIndicatorOffsets());

		adapter = new AlbumAdapter(getSupportFragmentManager());
		// Three pages on each side keeps the fragments of all four pages alive while switching
		// tabs.
		binding.vpAlbum.setOffscreenPageLimit(3);
		binding.vpAlbum.setAdapter(adapter);

		setClickListeners(binding.ivAlbumPic, binding.ivAlbumVideo, binding.ivAlbumCloud, binding.ivAlbumDelete, binding.tvAlbumDelete,
				binding.ivAlbumSd, binding.ivAlbumBack);
	}

	private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.broadcastUpdate(currentPage, isChecked ? 1 : 0);
	}

	// Distance the indicator moves per page: from its centre to just past the centre of the second tab.
	private void initIndicatorOffsets() {
		indicatorStartX = binding.vAlbumBg.getX();
		// Video tab at x 200 with width 80 has centre 240, so the target is 241; indicator at x 20
		// with width 60 has centre 50; the step is 191.
		indicatorStep = (binding.ivAlbumVideo.getWidth() * 1.f / 2 + binding.ivAlbumVideo.getX() + 1)
				- (binding.vAlbumBg.getWidth() * 1.f / 2 + binding.vAlbumBg.getX());
		// Places the indicator under whichever page is already selected, not always page 0.
		binding.vAlbumBg.setX(indicatorStartX + indicatorStep * binding.vpAlbum.getCurrentItem());
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("EXTRA_USER_ID", userId);
	}

	// Not getUserId(): Context has a hidden getUserId() returning int.
	public long getAlbumUserId() {
		return userId;
	}

	@Override public void onClick(View view) {
		if (view == binding.ivAlbumPic) {
			binding.vpAlbum.setCurrentItem(0, true);
		} else if (view == binding.ivAlbumVideo) {
			binding.vpAlbum.setCurrentItem(1, true);
		} else if (view == binding.ivAlbumCloud) {
			binding.vpAlbum.setCurrentItem(2, true);
		} else if (view == binding.ivAlbumSd) {
			binding.vpAlbum.setCurrentItem(3, true);
		} else if (view == binding.ivAlbumDelete) {
			// pre is true when the bar was hidden and is now being opened.
			boolean pre = binding.clAlbumDelete.getVisibility() == View.GONE;
			binding.clAlbumDelete.setVisibility(pre ? View.VISIBLE : View.GONE);

			binding.cbAlbumAll.setOnCheckedChangeListener(null);
			binding.cbAlbumAll.setChecked(false);
			binding.cbAlbumAll.setOnCheckedChangeListener(checkListener);

			if (adapter != null) {
				// Opening sends the current page and closing sends -1; the second value is -1
				// either way.
				adapter.broadcastUpdate(pre ? currentPage : -1, -1);
			}
		} else if (view == binding.tvAlbumDelete) {
			// From SDK 33 storage reads are split into image and video permissions; below that,
			// the PermissionUtils STORAGE group is requested.
			String[] pers =
					Build.VERSION.SDK_INT >= 33 ?
							new String[] {
									"android.permission.READ_MEDIA_IMAGES",
									"android.permission.READ_MEDIA_VIDEO" } :
							new String[] { "STORAGE" };
			PermissionUtils.permission(pers).callback(
					(isAllGranted, granted, deniedForever, denied) -> onPermissionResult(isAllGranted,
							granted, deniedForever, denied)).request();
		} else if (view == binding.ivAlbumBack) {
			onBackPressed();
		}
	}

	private void onPermissionResult(boolean isAllGranted, List<String> granted, List<String> deniedForever,
			List<String> denied) {
		// The result can arrive after the activity has started finishing, when its views should
		// not be touched.
		if (isFinishing() || binding == null) {
			return;
		}

		if (isAllGranted) {
			if (adapter != null) {
				adapter.broadcastState(currentPage);
			}
		} else {
			binding.clAlbumDelete.postDelayed(() -> showPermissionDenied(), 300);
		}
	}

	private void showPermissionDenied() {
		UtilToast.show(getString(R.string.failed_get_permission));
	}

	@Override public void finish() {
		super.finish();
		overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out);
	}

	/**
	 * Syncs the bar and select-all box with a page's selection: the bar is hidden when empty and
	 * the box checked when all items are selected, without echoing back through checkListener.
	 */
	public void updateSelectionState(boolean isEmpty, boolean isAllSelected) {
		binding.clAlbumDelete.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		binding.cbAlbumAll.setOnCheckedChangeListener(null);
		binding.cbAlbumAll.setChecked(isAllSelected);
		binding.cbAlbumAll.setOnCheckedChangeListener(checkListener);
	}
}
