/*
 * Connects the stream screen's layout to typed view references and to one included layout's
 * binding. On construction, mapBindings walks the inflated hierarchy into a 138-slot array, guided
 * by the two static tables, and the private constructor casts each slot and passes it to the
 * parent. There are no layout variables, so a rebind only clears this object's dirty bits and then
 * runs the included binding's pending work. Invalidation, pending-work checks and the lifecycle
 * owner are all passed down to that included binding as well. The dirty bits are read and written
 * only inside synchronized(this) blocks.
 */
package libm.cameraapp.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import libm.cameraapp.main.BR;
import libm.cameraapp.main.R;

/**
 * Concrete binding for the stream layout: the parent receives every view through its constructor,
 * and this class adds the dirty-flag bookkeeping and the hand-off to the included binding.
 */
public class MasterActStreamBindingImpl extends MasterActStreamBinding {

    /**
     * Built once in the static block and shared by all instances; only mapBindings reads it,
     * during construction, to find the include and place its binding in the slot array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slot numbers in the bindings array; slots 0 to 2 are absent because they
     * hold the root, the include's parent view and the included binding itself.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 138 is the slot-array size, one more than the highest slot (137) assigned below, and it
        // must equal the count passed to mapBindings in the public constructor or a slot index
        // would fall outside the array.
        sIncludes = new ViewDataBinding.IncludedLayouts(138);
        // The include sits inside the view at slot 1; the three arrays are parallel, so the single
        // include tag at position 0 pairs with slot 2 and with its layout resource, which is where
        // the included binding ends up.
        sIncludes.setIncludes(1, 
            new String[] {"layout_aov_event_type"},
            new int[] {2},
            new int[] {R.layout.layout_aov_event_type});
        // Slots 3 through 137 are each assigned once, in order, so no two ids share a position; a
        // new id'd view in the layout needs its own entry here and a larger array size.
        sViewsWithIds = new SparseIntArray();
        // For example, the view with id cl_play_root is stored in bindings[3], which the private
        // constructor later casts to ConstraintLayout before handing it to the parent.
        sViewsWithIds.put(R.id.cl_play_root, 3);
        sViewsWithIds.put(R.id.n_player, 4);
        sViewsWithIds.put(R.id.iv_zoom_101_click, 5);
        sViewsWithIds.put(R.id.iv_finger_track_click, 6);
        sViewsWithIds.put(R.id.ll_live_play_linkage, 7);
        sViewsWithIds.put(R.id.iv_live_play_linkage, 8);
        sViewsWithIds.put(R.id.ll_stream_snap_preview, 9);
        sViewsWithIds.put(R.id.iv_stream_snap_preview, 10);
        sViewsWithIds.put(R.id.clIjkPlayer, 11);
        sViewsWithIds.put(R.id.ijk_player, 12);
        sViewsWithIds.put(R.id.ijk_player2, 13);
        sViewsWithIds.put(R.id.play_control_bottom, 14);
        sViewsWithIds.put(R.id.play_control_start, 15);
        sViewsWithIds.put(R.id.play_control_position, 16);
        sViewsWithIds.put(R.id.play_control_seek, 17);
        sViewsWithIds.put(R.id.play_control_duration, 18);
        sViewsWithIds.put(R.id.playProgressView, 19);
        sViewsWithIds.put(R.id.play_control_snap, 20);
        sViewsWithIds.put(R.id.play_control_record, 21);
        sViewsWithIds.put(R.id.play_control_mute, 22);
        sViewsWithIds.put(R.id.play_control_full, 23);
        sViewsWithIds.put(R.id.tv_stream_lives, 24);
        sViewsWithIds.put(R.id.tv_stream_kb, 25);
        sViewsWithIds.put(R.id.clYbHint, 26);
        sViewsWithIds.put(R.id.ivYbHint, 27);
        sViewsWithIds.put(R.id.tvYbHint, 28);
        sViewsWithIds.put(R.id.ivYbClose, 29);
        sViewsWithIds.put(R.id.iv_stream_live_full, 30);
        sViewsWithIds.put(R.id.iv_stream_live_mute, 31);
        sViewsWithIds.put(R.id.iv_stream_stream_hdsd, 32);
        sViewsWithIds.put(R.id.cl_zoom_ruler, 33);
        sViewsWithIds.put(R.id.iv_zoom_ruler_plus, 34);
        sViewsWithIds.put(R.id.iv_zoom_ruler_minus, 35);
        sViewsWithIds.put(R.id.ivZoomRulerGuide, 36);
        sViewsWithIds.put(R.id.vzr_zoom_ruler, 37);
        sViewsWithIds.put(R.id.iv_zoom_anim, 38);
        sViewsWithIds.put(R.id.iv_stream_track_small, 39);
        sViewsWithIds.put(R.id.v_stream_full_top_mask, 40);
        sViewsWithIds.put(R.id.iv_stream_full_arrow_back, 41);
        sViewsWithIds.put(R.id.iv_stream_live_full_mute, 42);
        sViewsWithIds.put(R.id.iv_stream_live_full_hdsd, 43);
        sViewsWithIds.put(R.id.iv_stream_live_full_signal, 44);
        sViewsWithIds.put(R.id.iv_stream_live_full_ethernet, 45);
        sViewsWithIds.put(R.id.tv_stream_live_full_lives, 46);
        sViewsWithIds.put(R.id.tv_stream_live_full_kb, 47);
        sViewsWithIds.put(R.id.iv_stream_live_full_snap, 48);
        sViewsWithIds.put(R.id.iv_stream_live_full_speak, 49);
        sViewsWithIds.put(R.id.iv_stream_live_full_record, 50);
        sViewsWithIds.put(R.id.iv_stream_live_full_zoom_anim, 51);
        sViewsWithIds.put(R.id.vr_stream_live_full_shake, 52);
        sViewsWithIds.put(R.id.iv_stream_live_full_shake_close, 53);
        sViewsWithIds.put(R.id.g_stream_live_full_middle, 54);
        sViewsWithIds.put(R.id.iv_stream_live_full_zoom_in, 55);
        sViewsWithIds.put(R.id.iv_stream_live_full_zoom_out, 56);
        sViewsWithIds.put(R.id.iv_stream_live_record_point, 57);
        sViewsWithIds.put(R.id.tv_stream_live_record_time, 58);
        sViewsWithIds.put(R.id.pb_stream_loading, 59);
        sViewsWithIds.put(R.id.tv_fake_loading, 60);
        sViewsWithIds.put(R.id.g_stream_not_full, 61);
        sViewsWithIds.put(R.id.g_stream_full, 62);
        sViewsWithIds.put(R.id.tv_no_video_tips, 63);
        sViewsWithIds.put(R.id.cl_stream_warn_tips, 64);
        sViewsWithIds.put(R.id.tv_stream_warn_tips, 65);
        // Slot 66 becomes the first view argument of the parent constructor, cast to Button, so
        // the order of parent parameters follows the parent's field list rather than slot numbers.
        sViewsWithIds.put(R.id.btn_stream_warn_tips, 66);
        sViewsWithIds.put(R.id.tv_stream_2_live, 67);
        sViewsWithIds.put(R.id.toolbar, 68);
        sViewsWithIds.put(R.id.tv_bar_stream_title, 69);
        sViewsWithIds.put(R.id.iv_stream_all_setting, 70);
        sViewsWithIds.put(R.id.iv_stream_slalarm, 71);
        sViewsWithIds.put(R.id.iv_stream_ptz_calibration, 72);
        sViewsWithIds.put(R.id.cl_stream_playback_ruler, 73);
        sViewsWithIds.put(R.id.trv_stream_sd_ruler, 74);
        sViewsWithIds.put(R.id.trv_stream_cloud_ruler, 75);
        sViewsWithIds.put(R.id.tv_stream_cloud_ruler_load, 76);
        sViewsWithIds.put(R.id.cl_stream_stat_bar, 77);
        sViewsWithIds.put(R.id.cl_stream_equipment_power, 78);
        sViewsWithIds.put(R.id.bv_stream_equipment_power, 79);
        sViewsWithIds.put(R.id.cl_stream_solar_charging, 80);
        sViewsWithIds.put(R.id.iv_stream_solar_charging, 81);
        sViewsWithIds.put(R.id.iv_stream_usb_charging, 82);
        sViewsWithIds.put(R.id.cl_stream_equipment_signal, 83);
        sViewsWithIds.put(R.id.iv_stream_equipment_signal, 84);
        sViewsWithIds.put(R.id.cl_stream_equipment_ethernet, 85);
        sViewsWithIds.put(R.id.cl_play_detailed_close, 86);
        sViewsWithIds.put(R.id.iv_play_detailed_close, 87);
        sViewsWithIds.put(R.id.tv_play_detailed_close, 88);
        sViewsWithIds.put(R.id.cl_stream_quick_setting, 89);
        sViewsWithIds.put(R.id.iv_stream_quick_setting, 90);
        sViewsWithIds.put(R.id.tv_stream_quick_setting, 91);
        sViewsWithIds.put(R.id.cl_live_play_sd, 92);
        sViewsWithIds.put(R.id.iv_live_play_sd, 93);
        sViewsWithIds.put(R.id.tv_live_play_sd, 94);
        sViewsWithIds.put(R.id.cl_live_play_cloud, 95);
        sViewsWithIds.put(R.id.iv_live_play_cloud, 96);
        sViewsWithIds.put(R.id.tv_live_play_cloud, 97);
        sViewsWithIds.put(R.id.cl_stream_shake, 98);
        sViewsWithIds.put(R.id.iv_stream_shake, 99);
        sViewsWithIds.put(R.id.tv_stream_shake, 100);
        sViewsWithIds.put(R.id.tv_stream_playback_date, 101);
        sViewsWithIds.put(R.id.tv_stream_playback_event, 102);
        sViewsWithIds.put(R.id.tv_stream_cloud_expired_txt, 103);
        sViewsWithIds.put(R.id.iv_stream_cloud_expired, 104);
        sViewsWithIds.put(R.id.vp_stream_playback, 105);
        sViewsWithIds.put(R.id.cl_stream_live_shake, 106);
        sViewsWithIds.put(R.id.cl_stream_live_shake_control, 107);
        sViewsWithIds.put(R.id.tv_stream_live_calib_rate, 108);
        sViewsWithIds.put(R.id.tv_stream_live_preset, 109);
        sViewsWithIds.put(R.id.tv_stream_live_guard, 110);
        sViewsWithIds.put(R.id.vr_stream_live_shake, 111);
        sViewsWithIds.put(R.id.vzr_stream_zoom_ruler, 112);
        sViewsWithIds.put(R.id.ivZoomRulerGuide2, 113);
        sViewsWithIds.put(R.id.iv_stream_zoom_in, 114);
        sViewsWithIds.put(R.id.iv_stream_zoom_out, 115);
        sViewsWithIds.put(R.id.iv_zoom_101, 116);
        sViewsWithIds.put(R.id.iv_stream_track, 117);
        sViewsWithIds.put(R.id.tv_stream_track, 118);
        sViewsWithIds.put(R.id.cl_stream_live_preset, 119);
        sViewsWithIds.put(R.id.tv_stream_live_preset_txt, 120);
        sViewsWithIds.put(R.id.iv_stream_live_preset_close, 121);
        sViewsWithIds.put(R.id.iv_stream_live_preset_add, 122);
        sViewsWithIds.put(R.id.srl_stream_live_preset, 123);
        sViewsWithIds.put(R.id.rv_stream_live_preset, 124);
        sViewsWithIds.put(R.id.tv_blur_mask, 125);
        sViewsWithIds.put(R.id.cl_stream_live_bottom_btn, 126);
        sViewsWithIds.put(R.id.cl_stream_live_bottom_content, 127);
        sViewsWithIds.put(R.id.v_stream_live_bottom_bg, 128);
        sViewsWithIds.put(R.id.iv_stream_live_snap, 129);
        sViewsWithIds.put(R.id.iv_stream_live_speak, 130);
        sViewsWithIds.put(R.id.iv_stream_live_record, 131);
        sViewsWithIds.put(R.id.iv_replay, 132);
        sViewsWithIds.put(R.id.iv_play_detailed_open, 133);
        sViewsWithIds.put(R.id.tv_ptz_calibration, 134);
        sViewsWithIds.put(R.id.cl_ptz_calibration_finish, 135);
        sViewsWithIds.put(R.id.tv_ptz_calibration_finish, 136);
        sViewsWithIds.put(R.id.tv_ptz_calibration_finish_tips, 137);
    }

    /**
     * Entry point used when the layout is inflated: mapBindings walks the root's hierarchy once
     * and returns a 138-element array filled according to sIncludes and sViewsWithIds, which the
     * private constructor then unpacks.
     */
    public MasterActStreamBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 138, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled slot array. Each cast must match the actual view class at that slot, or
     * a ClassCastException is thrown here. The argument order must also match the parent
     * constructor's parameter order.
     */
    private MasterActStreamBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; that single field, id 0, is the included
        // binding, which onFieldChange dispatches on.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[66]
            , (libp.camera.ui.ViewBattery) bindings[79]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[95]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[92]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[86]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[135]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[85]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[78]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[83]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[126]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[127]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[119]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[106]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[107]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[73]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[89]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[98]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[80]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[77]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[64]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (androidx.constraintlayout.widget.Group) bindings[62]
            , (androidx.constraintlayout.widget.Guideline) bindings[54]
            , (androidx.constraintlayout.widget.Group) bindings[61]
            , (libp.camera.com.ui.ijk.media.IjkVideoView) bindings[12]
            , (libp.camera.com.ui.ijk.media.IjkVideoView) bindings[13]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[96]
            , (libp.camera.ui.ViewLinkageImage) bindings[8]
            , (android.widget.ImageView) bindings[93]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[87]
            , (android.widget.ImageView) bindings[133]
            , (android.widget.ImageView) bindings[132]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[70]
            , (android.widget.ImageView) bindings[104]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[84]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[41]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[30]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[45]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[43]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[42]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[50]
            , (android.widget.ImageView) bindings[53]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[44]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[48]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[49]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.ImageView) bindings[56]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (android.widget.ImageView) bindings[122]
            , (android.widget.ImageView) bindings[121]
            , (android.widget.ImageView) bindings[131]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[57]
            , (android.widget.ImageView) bindings[129]
            , (android.widget.ImageView) bindings[130]
            , (android.widget.ImageView) bindings[72]
            , (android.widget.ImageView) bindings[90]
            , (android.widget.ImageView) bindings[99]
            , (android.widget.ImageView) bindings[71]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.widget.ImageView) bindings[81]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[32]
            , (android.widget.ImageView) bindings[117]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[82]
            , (android.widget.ImageView) bindings[114]
            , (android.widget.ImageView) bindings[115]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (android.widget.ImageView) bindings[116]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[38]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[36]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[113]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[34]
            , (libm.cameraapp.main.databinding.LayoutAovEventTypeBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (libp.camera.player.NPlayer) bindings[4]
            , (android.widget.ProgressBar) bindings[59]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (android.widget.TextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (android.widget.SeekBar) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.constraintlayout.widget.Group) bindings[19]
            , (libp.camera.ui.ViewRecycler) bindings[124]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[123]
            , (androidx.appcompat.widget.Toolbar) bindings[68]
            , (libp.camera.ui.ruler.ViewRunTimeRuler) bindings[75]
            , (libp.camera.ui.ruler.ViewRunTimeRuler) bindings[74]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[125]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[97]
            , (android.widget.TextView) bindings[94]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[88]
            , (android.widget.TextView) bindings[134]
            , (android.widget.TextView) bindings[136]
            , (android.widget.TextView) bindings[137]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[103]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[76]
            , (android.widget.TextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[108]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[46]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[110]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[109]
            , (android.widget.TextView) bindings[120]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[101]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[102]
            , (android.widget.TextView) bindings[91]
            , (android.widget.TextView) bindings[100]
            , (android.widget.TextView) bindings[118]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[28]
            , (android.view.View) bindings[40]
            , (android.view.View) bindings[128]
            , (libp.camera.ui.NoScrollViewPager) bindings[105]
            , (libp.camera.ui.ViewRocker) bindings[52]
            , (libp.camera.ui.ViewRocker) bindings[111]
            , (libp.camera.ui.ruler.ViewZoomRuler) bindings[112]
            , (libp.camera.ui.ruler.ViewZoomRuler) bindings[37]
            );
        // Clearing these tags removes the binding markers that mapBindings used to locate the two
        // views, leaving their tags free for other use.
        this.topPanel.setTag(null);
        this.zoomPanel.setTag(null);
        // Marks this binding as the container of the included one; it has to come after the super
        // call, because only then is aovEventTypeBinding assigned.
        setContainedBinding(this.aovEventTypeBinding);
        // Associates the root view with this binding so the binding can be looked up from the
        // view.
        setRootTag(root);
        // Runs last, after every view and the child are in place, so the first scheduled bind sees
        // a fully built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flag 1 (0x2) marks a full refresh. Plain assignment replaces the all-ones value the
        // field starts with, so after construction only this bit is set.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated too, so its views refresh on the same pass instead
        // of waiting for their own change.
        aovEventTypeBinding.invalidateAll();
        // Schedules the rebind instead of binding right away; executeBindings runs later, on the
        // next frame or when executePendingBindings is called.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock covers only the read of mDirtyFlags, so the included binding is queried without
        // this object's monitor held; either side having work makes the result true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (aovEventTypeBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * No layout variables exist here, so nothing is stored and every call returns true, whatever
     * the id and even for a null value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the included binding so observed data in both layouts follows
        // one lifecycle.
        aovEventTypeBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only local field 0, the included binding, is observed; any other id falls through to false,
     * which requests no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return handleAovEventChange((libm.cameraapp.main.databinding.LayoutAovEventTypeBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Counts a change only when the included binding reports BR.all, meaning all its fields
     * changed. It then sets flag 0 (0x1) and returns true, so a rebind is scheduled. Any other
     * fieldId returns false and leaves the flags as they are.
     */
    private boolean handleAovEventChange(libm.cameraapp.main.databinding.LayoutAovEventTypeBinding AovEvent, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are cleared under the lock before any work, so a change that arrives during the
        // pass sets fresh bits and leads to another rebind instead of being lost.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // With no expressions of its own, the only binding work is running the included binding's
        // pending updates within this pass.
        executeBindingsOn(aovEventTypeBinding);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): aovEvent
        flag 1 (0x2L): null
    flag mapping end*/
}
