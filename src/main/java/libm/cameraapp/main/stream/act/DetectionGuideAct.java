/*
 * Shows a swipeable guide screen with one image per entry in the guide image array, plus a title,
 * text and two indicator views below it. The setup builds all image views up front and hands them
 * to a pager adapter that only attaches and detaches them. A page change listener sends each newly
 * selected position to the method that updates the indicators and text, and it slides the screen
 * out to the right when finishing.
 */
package libm.cameraapp.main.stream.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterActDetectionGuideBinding;

import libp.camera.com.ComBindAct;

public class DetectionGuideAct extends ComBindAct<MasterActDetectionGuideBinding> {

    /**
     * The length of this array sets both the number of image views built and the adapter's page
     * count.
     */
    private int[] guideImageIds = new int[] {R.mipmap.mip_pir_guide1, R.mipmap.mip_pir_guide2};

    private ImageView[] imageViews;



    @Override
    public void finish(){
        super.finish();
        overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.master_act_detection_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化toolbar
        initToolbar(R.id.toolbar, true);
        // onPageSelected is the only callback used; swipe progress and scroll state are ignored.
        binding.vpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                selectGuidePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        setupPages();
        // Sets the indicators and text for the starting page directly instead of relying on the
        // listener.
        selectGuidePage(0);
    }

    private void setupPages() {
        imageViews = new ImageView[guideImageIds.length];
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(guideImageIds[i]);
            imageViews[i] = imageView;
        }
        binding.vpGuide.setAdapter(new ImageAdapter());

        binding.vpGuide.setCurrentItem(0);
    }

    /**
     * Index 0 selects the first indicator and the first title and text; every other index selects
     * the second set, so a third page would reuse the second page's content.
     */
    private void selectGuidePage(int index) {
        binding.vGuideFirst.setSelected(index == 0);
        binding.vGuideSecond.setSelected(index != 0);

        String title = getString(index == 0 ? R.string.pir_avoid_situations : R.string.pir_install_tip);
        String content = getString(index == 0 ? R.string.pir_guide_1 : R.string.pir_guide_2);

        binding.tvGuideTitle.setText(title + ":");
        binding.tvGuideContent.setText(content);
    }

    /**
     * Serves the image views prebuilt in setupPages instead of inflating new ones; the view itself
     * is the key object, which is why isViewFromObject compares by identity.
     */
    class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViews[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews[position], 0);
            return imageViews[position];
        }

    }
}
