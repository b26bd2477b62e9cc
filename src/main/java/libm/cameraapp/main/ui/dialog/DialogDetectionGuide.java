/*
 * Shows a full-screen, transparent-background guide that pages through two motion-detection images
 * with a ViewPager. The title and text beneath the pager change with the page. All page views are
 * built once in initPages and handed to a small adapter. The adapter only attaches and detaches
 * those prebuilt views. A page-change listener keeps two tab indicators and the text in step with
 * the current page.
 */
package libm.cameraapp.main.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterDialogDetectionGuideBinding;

import libp.camera.com.ComDialogFragment;

/**
 * 감지 설명 다이얼로그
 */
public class DialogDetectionGuide extends ComDialogFragment {
    private MasterDialogDetectionGuideBinding binding;
    /**
     * Captured in onCreateView before initPages runs, because the page ImageViews are constructed
     * with it.
     */
    private Context context;

    private int[] guideImages = new int[]{
            R.mipmap.mip_pir_guide1,
            R.mipmap.mip_pir_guide2
    };

    /**
     * Built once with one view per guide image. The adapter's count and positions come from this
     * array, so the two arrays must have the same length.
     */
    private ImageView[] pageViews;

    public DialogDetectionGuide() {
        super(true);
    }

    class ImageAdapter extends PagerAdapter {

        public int getCount() {
            return pageViews.length;
        }

        /**
         * instantiateItem returns the view itself as the page key, so an identity check is enough.
         */
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews[position]);
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view instead of inflating a new one. Adding a view that is already
            // attached would throw, so this relies on destroyItem removing it first.
            container.addView(pageViews[position], 0);
            return pageViews[position];
        }
    }

    private void updateGuideText(int position) {
        // Page 0 selects the first tab and shows the avoid-situations text. Every other page
        // selects the second tab and shows the install tip.
        this.binding.tabFirst.setSelected(position == 0);
        this.binding.tabSecond.setSelected(position != 0);

        String str1 = this.getString(position == 0 ? R.string.pir_avoid_situations : R.string.pir_install_tip);
        String str2 = this.getString(position == 0 ? R.string.pir_guide_1 : R.string.pir_guide_2);

        this.binding.tvTitle.setText(str1 + ":");
        this.binding.tvContent.setText(str2);
    }

    private void initPages() {
        this.pageViews = new ImageView[this.guideImages.length];
        for (int a = 0; a < this.pageViews.length; a++) {
            final ImageView img = new ImageView(this.context);
            img.setBackgroundResource(this.guideImages[a]);
            pageViews[a] = img;
        }

        final ImageAdapter adapter = new ImageAdapter();
        this.binding.viewPager.setAdapter(adapter);
        this.binding.viewPager.setCurrentItem(0);
    }

    private void onCloseClick(View view) {
        this.dismiss();
    }

    /**
     * Dismisses while allowing state loss, so closing after the activity has saved its state does
     * not throw.
     */
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, R.style.TranslateDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.master_dialog_detection_guide, container, false);
        this.binding = DataBindingUtil.bind(view);

        if (this.binding != null) {
            this.context = this.getContext();

            // Registered before the adapter is set, so page changes from that point update the
            // text.
            this.binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    updateGuideText(arg0);
                }
            });

            this.binding.ivClose.setOnClickListener(DialogDetectionGuide.this::onCloseClick);//닫기 클릭

            this.initPages();//감지 설명 이미지 보여준다
            // Sets the first page's text directly rather than depending on setCurrentItem(0)
            // triggering the listener.
            this.updateGuideText(0);//설명 업데이트
        } else {//바인딩이 없으면 닫는다
            if (this.isAdded())
                this.dismiss();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        this.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
