/*
 * Binds a quick-settings list with three row kinds selected by item view type: type 0 is a
 * two-button toggle row, type 1 is a volume seek bar and type 2 is a PIR seek bar. Within each
 * kind, what is drawn is decided by comparing item.getMode() with localized strings, while param_1
 * and param_2 carry the current values. Seek bar rows report a finished drag through the
 * OnSeekChangeListener instances given to setSeekListeners. When the listener returns false, the
 * bar snaps back to its value from before the drag. Toggle rows are only styled here, by
 * updateItemStyles and styleActionItem, and no click handling is attached in this class.
 */
package libm.cameraapp.main.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import libm.cameraapp.main.R;
import libm.cameraapp.main.data.DataModuleSetting;

public class QuickSettingAdapter extends BaseMultiItemQuickAdapter<DataModuleSetting, BaseViewHolder> {

    /**
     * Null until setSeekListeners is called. While it is null, volume drags are kept silently and
     * never reported.
     */
    private OnSeekChangeListener volumeListener;
    /**
     * Same role as volumeListener, but for PIR rows.
     */
    private OnSeekChangeListener pirListener;

    /**
     * The view type numbers registered here are the ones convert switches on, so a new row kind
     * needs both a layout entry here and a case there.
     */
    public QuickSettingAdapter(List<DataModuleSetting> data) {
        super(data);
        //给多种类型的 item添加不同的布局
        addItemType(0, R.layout.master_recycle_stream_setting);
        addItemType(1, R.layout.master_recycle_stream_setting_volume);
        addItemType(2, R.layout.master_recycle_stream_setting_pir);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataModuleSetting item) {
        // Any view type other than 0, 1 or 2 leaves the row unbound, showing whatever a recycled
        // holder last held.
        switch (helper.getItemViewType()) {
            case 0:
                bindStreamSetting(helper, item);
                break;
            case 1:
                // The position is captured at bind time and later reported to the listener as
                // seekPosition.
                bindVolumeSetting(helper, item, helper.getBindingAdapterPosition());
                break;
            case 2:
                bindPirSetting(helper, item, helper.getBindingAdapterPosition());
                break;
        }
    }

    private void bindVolumeSetting(BaseViewHolder helper, DataModuleSetting item, int index) {
        // Rows of this type whose mode is not the volume string are left untouched, which also
        // means no listener is attached to their seek bar.
        if (!item.getMode().equals(getContext().getString(R.string.setting_volume))) {
            return;
        }
        AppCompatSeekBar seekBar = helper.getView(R.id.sb_rv_stream_setting_vol);
        seekBar.setProgress(item.param_1);
        helper.setText(R.id.tv_rv_stream_setting_vol_txt, Utils.getApp().getString(R.string.setting_volume));
        // The icon buckets are 0, 1–33, 34–66 and 67–100; for example, 50 picks mip_vol_2. A value
        // below 0 or above 100 matches none of them and keeps the previous icon.
        if (item.param_1 == 0) {
            helper.setImageResource(R.id.iv_rv_stream_setting_vol, R.mipmap.mip_vol_0);
        } else if (item.param_1 > 0 && item.param_1 <= 33) {
            helper.setImageResource(R.id.iv_rv_stream_setting_vol, R.mipmap.mip_vol_1);
        } else if (item.param_1 > 33 && item.param_1 <= 66) {
            helper.setImageResource(R.id.iv_rv_stream_setting_vol, R.mipmap.mip_vol_2);
        } else if (item.param_1 > 66 && item.param_1 <= 100) {
            helper.setImageResource(R.id.iv_rv_stream_setting_vol, R.mipmap.mip_vol_3);
        }
        // A fresh listener replaces the old one on each bind, so the captured item and index
        // always belong to the row currently shown.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress at the start of the drag; it stays -1 until a touch begins.
            private int progress = -1;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                progress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a real change is reported; dragging from 40 and releasing at 40 sends
                // nothing. If the listener returns false, the bar is set back to 40, and
                // item.param_1 is not touched here either way.
                if (progress != seekBar.getProgress() && volumeListener != null) {
                    if (!volumeListener.onSeekChanged(item, seekBar.getProgress(), index)) {
                        seekBar.setProgress(progress);
                    }
                }
            }
        });
    }

    private void bindPirSetting(BaseViewHolder helper, DataModuleSetting item, int index) {
        // Both PIR modes share one layout and differ only in the end labels: near/far for the
        // plain mode and low/high for the human mode.
        if (item.getMode().equals(getContext().getString(R.string.setting_pir)) || item.getMode().equals(getContext().getString(R.string.setting_pir_human))) {
            helper.setText(R.id.tv_rv_stream_setting_pir_txt, item.getMode());
            AppCompatSeekBar pirSeekBar = helper.getView(R.id.sb_rv_stream_setting_pir);
            pirSeekBar.setProgress(item.param_1);
            if (item.getMode().equals(getContext().getString(R.string.setting_pir))) {
                helper.setText(R.id.tv_rv_stream_setting_pir_near_txt, getContext().getString(R.string.near));
                helper.setText(R.id.tv_rv_stream_setting_pir_far_txt, getContext().getString(R.string.far));
            } else if (item.getMode().equals(getContext().getString(R.string.setting_pir_human))) {
                helper.setText(R.id.tv_rv_stream_setting_pir_near_txt, getContext().getString(R.string.low));
                helper.setText(R.id.tv_rv_stream_setting_pir_far_txt, getContext().getString(R.string.high));
            }
            // Exactly one of the four level labels is highlighted for param_1 values 0–3; for
            // example, 2 highlights the middle label and greys the rest. Any other value greys all
            // four labels.
            helper.setTextColor(R.id.tv_rv_stream_setting_pir_far_txt, ResourcesCompat.getColor(pirSeekBar.getResources(), item.param_1 == 3 ? R.color.colorPrimaryDark : R.color.color99, null));
            helper.setTextColor(R.id.tv_rv_stream_setting_pir_middle_txt, ResourcesCompat.getColor(pirSeekBar.getResources(), item.param_1 == 2 ? R.color.colorPrimaryDark : R.color.color99, null));
            helper.setTextColor(R.id.tv_rv_stream_setting_pir_near_txt, ResourcesCompat.getColor(pirSeekBar.getResources(), item.param_1 == 1 ? R.color.colorPrimaryDark : R.color.color99, null));
            helper.setTextColor(R.id.tv_rv_stream_setting_pir_close_txt, ResourcesCompat.getColor(pirSeekBar.getResources(), item.param_1 == 0 ? R.color.colorPrimaryDark : R.color.color99, null));
            // The background image follows the same 0–3 levels, and a value outside that range
            // keeps the image from the recycled holder.
            if (item.param_1 == 0) {
                helper.setBackgroundResource(R.id.iv_rv_stream_setting_pir, R.mipmap.mip_pir_0);
            } else if (item.param_1 == 1) {
                helper.setBackgroundResource(R.id.iv_rv_stream_setting_pir, R.mipmap.mip_pir_1);
            } else if (item.param_1 == 2) {
                helper.setBackgroundResource(R.id.iv_rv_stream_setting_pir, R.mipmap.mip_pir_2);
            } else if (item.param_1 == 3) {
                helper.setBackgroundResource(R.id.iv_rv_stream_setting_pir, R.mipmap.mip_pir_3);
            }
            // Uses the same snap-back rule as the volume bar but reports to pirListener, so the
            // two callbacks can be answered differently.
            pirSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                private int progress = -1;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    progress = seekBar.getProgress();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (progress != seekBar.getProgress() && pirListener != null) {
                        if (!pirListener.onSeekChanged(item, seekBar.getProgress(), index)) {
                            seekBar.setProgress(progress);
                        }
                    }
                }
            });
        }
    }

    private void bindStreamSetting(BaseViewHolder helper, DataModuleSetting item) {
        // Visibility, padding and icons are reset first because the push branch below can hide a
        // button or add icons, and recycled holders would carry those over.
        helper.setVisible(R.id.tv_rv_stream_setting_2, true);
        helper.setVisible(R.id.tv_rv_stream_setting_1, true);
        AppCompatTextView tvRvStreamSetting2 = helper.getView(R.id.tv_rv_stream_setting_2);
        AppCompatTextView tvRvStreamSetting1 = helper.getView(R.id.tv_rv_stream_setting_1);
        tvRvStreamSetting2.setPadding(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
        tvRvStreamSetting1.setPadding(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
        tvRvStreamSetting2.setCompoundDrawables(null, null, null, null);
        tvRvStreamSetting1.setCompoundDrawables(null, null, null, null);
        // The modes in this group all use the same two-button shape: button 1 is "on" (param_1 ==
        // 1) and button 2 is "off" (param_1 == 0).
        if (item.getMode().equals(getContext().getString(R.string.setting_led)) ||
                item.getMode().equals(getContext().getString(R.string.setting_video_flip)) || item.getMode().equals(getContext().getString(R.string.setting_hang_upsise_down))
                || item.getMode().equals(getContext().getString(R.string.setting_all_time)) || item.getMode().equals(getContext().getString(R.string.setting_push_low_power))
                || item.getMode().equals(getContext().getString(R.string.setting_person_track)) || item.getMode().equals(getContext().getString(R.string.setting_human_indicator))) {
            helper.setText(R.id.tv_rv_stream_setting_txt, item.getMode());
            // No third button exists, so null is passed. A param_1 value other than 0 or 1 leaves
            // both buttons unselected.
            updateItemStyles(item.param_1 == 1, item.param_1 == 0, false,
                    tvRvStreamSetting1, tvRvStreamSetting2, null
            );

            // Each icon follows its button's selection, white when selected and black otherwise,
            // to match the white text drawn on the pressed background.
            if (item.getMode().equals(getContext().getString(R.string.setting_led))) {
                tvRvStreamSetting2.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
                tvRvStreamSetting1.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
                Drawable drawL = ResourcesCompat.getDrawable(tvRvStreamSetting2.getResources(), item.param_1 == 0 ? R.mipmap.mip_led_white_off : R.mipmap.mip_led_black_off, null);
                drawL.setBounds(0, 0, SizeUtils.dp2px(20), SizeUtils.dp2px(20));
                tvRvStreamSetting2.setCompoundDrawables(drawL, null, null, null);
                Drawable drawR = ResourcesCompat.getDrawable(tvRvStreamSetting1.getResources(), item.param_1 == 1 ? R.mipmap.mip_led_white_on : R.mipmap.mip_led_black_on, null);
                drawR.setBounds(0, 0, SizeUtils.dp2px(20), SizeUtils.dp2px(20));
                tvRvStreamSetting1.setCompoundDrawables(drawR, null, null, null);
            } else if (item.getMode().equals(getContext().getString(R.string.setting_video_flip)) || item.getMode().equals(getContext().getString(R.string.setting_hang_upsise_down))) {
                tvRvStreamSetting2.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
                tvRvStreamSetting1.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
                Drawable drawL = ResourcesCompat.getDrawable(tvRvStreamSetting2.getResources(), item.param_1 == 0 ? R.mipmap.mip_flip_off_white : R.mipmap.mip_flip_off_black, null);
                drawL.setBounds(0, 0, SizeUtils.dp2px(20), SizeUtils.dp2px(20));
                tvRvStreamSetting2.setCompoundDrawables(drawL, null, null, null);
                Drawable drawR = ResourcesCompat.getDrawable(tvRvStreamSetting1.getResources(), item.param_1 == 1 ? R.mipmap.mip_flip_on_white : R.mipmap.mip_flip_on_black, null);
                drawR.setBounds(0, 0, SizeUtils.dp2px(20), SizeUtils.dp2px(20));
                tvRvStreamSetting1.setCompoundDrawables(drawR, null, null, null);
            } else if (item.getMode().equals(getContext().getString(R.string.setting_push_low_power))) {
                tvRvStreamSetting2.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
                tvRvStreamSetting1.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
                // This mode uses the "on" drawable to mark whichever button is selected. For
                // example, param_1 == 0 gives the off button the on icon and the on button the off
                // icon, both sized 26×20 dp.
                Drawable drawL = ResourcesCompat.getDrawable(tvRvStreamSetting2.getResources(), item.param_1 == 0 ? R.drawable.vector_stream_setting_low_power_on : R.drawable.vector_stream_setting_low_power_off, null);
                drawL.setBounds(0, 0, SizeUtils.dp2px(26), SizeUtils.dp2px(20));
                tvRvStreamSetting2.setCompoundDrawables(drawL, null, null, null);
                Drawable drawR = ResourcesCompat.getDrawable(tvRvStreamSetting1.getResources(), item.param_1 == 1 ? R.drawable.vector_stream_setting_low_power_on : R.drawable.vector_stream_setting_low_power_off, null);
                drawR.setBounds(0, 0, SizeUtils.dp2px(26), SizeUtils.dp2px(20));
                tvRvStreamSetting1.setCompoundDrawables(drawR, null, null, null);
            }
            // These texts apply to the whole group. Modes without an icon branch, such as all
            // time, person track and human indicator, keep the plain padding and no drawables.
            tvRvStreamSetting2.setText(Utils.getApp().getString(R.string.off));
            tvRvStreamSetting1.setText(Utils.getApp().getString(R.string.on));
        }

        if (item.getMode().equals(getContext().getString(R.string.setting_anti_flicker))) {
            // Button 1 is selected for 50 and button 2 for 60; any other param_1 value selects
            // neither.
            updateItemStyles(item.param_1 == 50, item.param_1 == 60, false,
                    tvRvStreamSetting1, tvRvStreamSetting2, null
            );
            helper.setText(R.id.tv_rv_stream_setting_txt, Utils.getApp().getString(R.string.setting_anti_flicker));
            tvRvStreamSetting2.setText(Utils.getApp().getString(R.string.setting_anti_flicker_60));
            tvRvStreamSetting1.setText(Utils.getApp().getString(R.string.setting_anti_flicker_50));
        } else if (item.getMode().equals(getContext().getString(R.string.setting_push))) {
            ArrayList<TextView> textViews = new ArrayList<>();
            textViews.add(tvRvStreamSetting1);
            textViews.add(tvRvStreamSetting2);
            tvRvStreamSetting2.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
            tvRvStreamSetting1.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
            helper.setText(R.id.tv_rv_stream_setting_txt, Utils.getApp().getString(R.string.setting_push));
            if (item.param_1 != -1) {
                AppCompatTextView tv = (AppCompatTextView) textViews.remove(0);
                // Tags the view with which push setting it currently shows, since the same view
                // can hold either setting depending on param_1.
                tv.setTag("pirPostCfg");
                styleActionItem(tv, item.param_1 == 1, Utils.getApp().getString(R.string.setting_push_pir), item.param_1 == 1 ? R.drawable.vector_stream_setting_pir_on : R.drawable.vector_stream_setting_pir_off);
            }
            if (item.param_2 != -1) {
                AppCompatTextView tv = (AppCompatTextView) textViews.remove(0);
                tv.setTag("keyPostCfg");
                styleActionItem(tv, item.param_2 == 1, Utils.getApp().getString(R.string.setting_push_call), item.param_2 == 1 ? R.drawable.vector_stream_setting_call_on : R.drawable.vector_stream_setting_call_off);
            }
            for (TextView tv : textViews) {
                // INVISIBLE keeps the hidden button's space in the layout, so the remaining button
                // does not shift position.
                tv.setVisibility(View.INVISIBLE);
            }
            textViews.clear();
        }
    }

    private void styleActionItem(AppCompatTextView view, boolean on, String text, int icon) {
        view.setText(text);
        Drawable drawable = ResourcesCompat.getDrawable(view.getResources(), icon, null);
        // The bounds come from the drawable's minimum size rather than the fixed dp sizes used by
        // the toggle icons.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(drawable, null, null, null);
        view.setBackgroundDrawable(ResourcesCompat.getDrawable(view.getResources(), on ? R.drawable.shape_bg_play_back_panel_pressed : R.drawable.shape_stream_setting_item_normal, null));
        view.setTextColor(ResourcesCompat.getColor(view.getResources(), on ? R.color.white : R.color.black, null));
    }

    /**
     * For each non-null view, a selected view gets the pressed background and white text, and an
     * unselected one gets the normal background and black text. Null views are skipped, so callers
     * pass null for a button that does not exist.
     */
    private void updateItemStyles(boolean firstSelected, boolean secondSelected, boolean thirdSelected,
                                  AppCompatTextView first, AppCompatTextView second, AppCompatTextView third) {
        if (third != null) {
            third.setBackgroundDrawable(ResourcesCompat.getDrawable(third.getResources(), thirdSelected ? R.drawable.shape_bg_play_back_panel_pressed : R.drawable.shape_stream_setting_item_normal, null));
            third.setTextColor(ResourcesCompat.getColor(third.getResources(), thirdSelected ? R.color.white : R.color.black, null));
        }
        if (second != null) {
            second.setBackgroundDrawable(ResourcesCompat.getDrawable(second.getResources(), secondSelected ? R.drawable.shape_bg_play_back_panel_pressed : R.drawable.shape_stream_setting_item_normal, null));
            second.setTextColor(ResourcesCompat.getColor(second.getResources(), secondSelected ? R.color.white : R.color.black, null));
        }
        if (first != null) {
            first.setBackgroundDrawable(ResourcesCompat.getDrawable(first.getResources(), firstSelected ? R.drawable.shape_bg_play_back_panel_pressed : R.drawable.shape_stream_setting_item_normal, null));
            first.setTextColor(ResourcesCompat.getColor(first.getResources(), firstSelected ? R.color.white : R.color.black, null));
        }
    }

    /**
     * Both listeners are replaced together, so passing null for one stops that callback.
     */
    public void setSeekListeners(OnSeekChangeListener volumeListener, OnSeekChangeListener pirListener) {
        this.volumeListener = volumeListener;
        this.pirListener = pirListener;
    }

    /**
     * seekPosition is the adapter position captured when the row was bound, so it can be outdated
     * if items are inserted or removed above the row without a rebind.
     */
    public interface OnSeekChangeListener {
        /**
         * true 保留该变化
         * false 设回上一次的值
         */
        boolean onSeekChanged(DataModuleSetting moduleSetting, int newValue, int seekPosition);
    }
}
