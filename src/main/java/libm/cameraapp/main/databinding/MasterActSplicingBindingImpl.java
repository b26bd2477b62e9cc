/*
 * Turns an inflated layout into typed view references. A static table assigns each of 251 view ids
 * a slot number from 1 to 251. The public constructor has the data binding library walk the view
 * tree under the root and fill a 252-entry array by those slots. The private constructor then
 * casts each entry to its view type and passes them to the superclass in slot order, keeping slot
 * 0 as the root ConstraintLayout. The layout binds no variables or expressions, so the only
 * changing state is dirtyFlags, guarded by the object's monitor: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reads it.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import libm.cameraapp.main.R;

/**
 * Concrete binding for one layout. It supplies the view table, the casts into the superclass
 * fields, and the dirty-flag bookkeeping the ViewDataBinding base class calls into. It has no
 * bindable variables, so every override below is a fixed or near-fixed answer.
 */
public class MasterActSplicingBindingImpl extends MasterActSplicingBinding {

    /**
     * Null tells mapBindings that no included layouts are bound as nested bindings of their own.
     * Views inside includes are reached only if their ids appear in viewIndexes.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids to slots in the bindings array; slot i + 1 holds the i-th field of the binding.
     */
    private static final android.util.SparseIntArray viewIndexes = new android.util.SparseIntArray();

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Pending-work bitmask read and written only under synchronized(this). It starts as -1L, all
     * 64 bits set, but the constructor calls invalidateAll before returning, which sets it to 1.
     * After that the shown code only ever stores 1 (invalidateAll) or 0 (executeBindings).
     */
    private long dirtyFlags = -1L;

    static {
        // Each put ties one id to the argument position it fills in the super call. Slot 1 here
        // becomes the first view argument, read from bindings[1]. SparseIntArray.put overwrites on
        // a repeated key, so listing one id twice would leave the earlier slot unfilled and pass
        // null for it. Slot numbers must stay unique and contiguous up to 251, because the array
        // size 252 is derived from the largest one.
        viewIndexes.put(R.id.a, 1);
        viewIndexes.put(R.id.action_bg, 2);
        viewIndexes.put(R.id.action_layout, 3);
        viewIndexes.put(R.id.aux_view, 4);
        viewIndexes.put(R.id.background_view, 5);
        viewIndexes.put(R.id.battery_layout, 6);
        // Slot 7 is cast to libp.camera.ui.ViewBattery in the super call, so the view carrying
        // this id in the layout must be that class or a subclass, or construction throws
        // ClassCastException.
        viewIndexes.put(R.id.battery_view, 7);
        viewIndexes.put(R.id.below_toolbar_panel, 8);
        viewIndexes.put(R.id.below_toolbar_view, 9);
        viewIndexes.put(R.id.bottom_layout, 10);
        viewIndexes.put(R.id.bottom_toolbar, 11);
        viewIndexes.put(R.id.btn_action, 12);
        viewIndexes.put(R.id.btn_host_function, 13);
        viewIndexes.put(R.id.btn_playback, 14);
        viewIndexes.put(R.id.btn_player_audio, 15);
        viewIndexes.put(R.id.btn_player_status, 16);
        viewIndexes.put(R.id.btn_splicing_warn_tips, 17);
        viewIndexes.put(R.id.charge_layout, 18);
        viewIndexes.put(R.id.cl_linkage_tools, 19);
        viewIndexes.put(R.id.cl_live, 20);
        viewIndexes.put(R.id.cl_live_play_cloud, 21);
        viewIndexes.put(R.id.cl_live_play_sd, 22);
        viewIndexes.put(R.id.close_button, 23);
        viewIndexes.put(R.id.cloud_layout, 24);
        viewIndexes.put(R.id.cl_paused, 25);
        viewIndexes.put(R.id.cl_play_root, 26);
        viewIndexes.put(R.id.cl_ptz, 27);
        viewIndexes.put(R.id.cl_source_menu, 28);
        viewIndexes.put(R.id.cl_splicing_cloud_expire, 29);
        viewIndexes.put(R.id.cl_splicing_live_bottom_btn, 30);
        viewIndexes.put(R.id.cl_splicing_live_bottom_content, 31);
        viewIndexes.put(R.id.cl_splicing_play, 32);
        viewIndexes.put(R.id.cl_splicing_playback_ruler, 33);
        viewIndexes.put(R.id.cl_splicing_stat_bar, 34);
        viewIndexes.put(R.id.cl_splicing_title, 35);
        viewIndexes.put(R.id.cl_splicing_warn_tips, 36);
        viewIndexes.put(R.id.cl_toolbar, 37);
        viewIndexes.put(R.id.cl_warranty, 38);
        viewIndexes.put(R.id.cl_zoom_ruler, 39);
        viewIndexes.put(R.id.control_bottom_bar, 40);
        viewIndexes.put(R.id.control_container, 41);
        viewIndexes.put(R.id.control_group, 42);
        viewIndexes.put(R.id.control_icon, 43);
        viewIndexes.put(R.id.control_image, 44);
        viewIndexes.put(R.id.control_layout, 45);
        viewIndexes.put(R.id.control_overlay, 46);
        viewIndexes.put(R.id.control_panel, 47);
        viewIndexes.put(R.id.date_bar, 48);
        viewIndexes.put(R.id.e, 49);
        viewIndexes.put(R.id.extra_view, 50);
        viewIndexes.put(R.id.f, 51);
        // Slot 52 is cast to libp.camera.ui.MyFrameLayout and slot 53 on the next line to
        // android.widget.FrameLayout. Changing either view's type in the layout means changing the
        // matching cast.
        viewIndexes.put(R.id.fl_splicing_touch, 52);
        viewIndexes.put(R.id.fl_splicing_video, 53);
        viewIndexes.put(R.id.full_host_entry, 54);
        viewIndexes.put(R.id.full_option, 55);
        viewIndexes.put(R.id.full_panel, 56);
        viewIndexes.put(R.id.full_ptz_button, 57);
        viewIndexes.put(R.id.full_record_time_layout, 58);
        viewIndexes.put(R.id.G, 59);
        viewIndexes.put(R.id.g, 60);
        viewIndexes.put(R.id.H, 61);
        viewIndexes.put(R.id.h, 62);
        viewIndexes.put(R.id.h0, 63);
        viewIndexes.put(R.id.hide_button, 64);
        viewIndexes.put(R.id.hint_view, 65);
        viewIndexes.put(R.id.I, 66);
        // Slot 67 is cast to libp.camera.com.ui.ijk.media.IjkVideoView. The cast is checked once,
        // when the binding is built, not when the field is later used.
        viewIndexes.put(R.id.ijk_player, 67);
        viewIndexes.put(R.id.iv_battery, 68);
        viewIndexes.put(R.id.iv_charge_lightning, 69);
        viewIndexes.put(R.id.iv_charge_warning, 70);
        viewIndexes.put(R.id.iv_cloud_collapse, 71);
        viewIndexes.put(R.id.iv_cloud_entry, 72);
        viewIndexes.put(R.id.iv_cloud_toggle, 73);
        viewIndexes.put(R.id.iv_ethernet, 74);
        viewIndexes.put(R.id.iv_exit_full, 75);
        viewIndexes.put(R.id.iv_extended_warranty, 76);
        viewIndexes.put(R.id.iv_extra_mode, 77);
        viewIndexes.put(R.id.iv_extra_mode_full, 78);
        viewIndexes.put(R.id.iv_finger, 79);
        viewIndexes.put(R.id.iv_finger_track, 80);
        viewIndexes.put(R.id.iv_live_play_cloud, 81);
        // Slot 82 is the one entry in this run of ImageView slots (68 to 117) that is cast to a
        // different class, libp.camera.ui.ViewLinkageImage. Its position in the super argument
        // list is fixed by this number.
        viewIndexes.put(R.id.iv_live_play_linkage, 82);
        viewIndexes.put(R.id.iv_live_play_sd, 83);
        viewIndexes.put(R.id.iv_more, 84);
        viewIndexes.put(R.id.iv_more_land, 85);
        viewIndexes.put(R.id.iv_play_detailed_open, 86);
        viewIndexes.put(R.id.iv_play_detailed_open_full, 87);
        viewIndexes.put(R.id.iv_player_icon, 88);
        viewIndexes.put(R.id.iv_ptz_close, 89);
        viewIndexes.put(R.id.iv_resume, 90);
        viewIndexes.put(R.id.iv_snapshot, 91);
        viewIndexes.put(R.id.iv_source_menu, 92);
        viewIndexes.put(R.id.iv_splicing_all_setting, 93);
        viewIndexes.put(R.id.iv_splicing_back, 94);
        viewIndexes.put(R.id.iv_splicing_equipment_signal, 95);
        viewIndexes.put(R.id.iv_splicing_live_full, 96);
        viewIndexes.put(R.id.iv_splicing_live_full_hdsd, 97);
        viewIndexes.put(R.id.iv_splicing_live_full_mute, 98);
        viewIndexes.put(R.id.iv_splicing_live_full_record, 99);
        viewIndexes.put(R.id.iv_splicing_live_full_signal, 100);
        viewIndexes.put(R.id.iv_splicing_live_full_snap, 101);
        viewIndexes.put(R.id.iv_splicing_live_full_speak, 102);
        viewIndexes.put(R.id.iv_splicing_live_mute, 103);
        viewIndexes.put(R.id.iv_splicing_live_record, 104);
        viewIndexes.put(R.id.iv_splicing_live_record_point, 105);
        viewIndexes.put(R.id.iv_splicing_live_snap, 106);
        viewIndexes.put(R.id.iv_splicing_live_speak, 107);
        viewIndexes.put(R.id.iv_splicing_slalarm, 108);
        viewIndexes.put(R.id.iv_splicing_splicing_hdsd, 109);
        viewIndexes.put(R.id.iv_splicing_track, 110);
        viewIndexes.put(R.id.iv_splicing_track_small, 111);
        viewIndexes.put(R.id.iv_tip_close, 112);
        viewIndexes.put(R.id.iv_warranty_close, 113);
        viewIndexes.put(R.id.iv_zoom_in, 114);
        viewIndexes.put(R.id.iv_zoom_out, 115);
        viewIndexes.put(R.id.iv_zoom_ruler_minus, 116);
        // Slots 116 and 117 end the ImageView run. Slots 118 to 123 on the following lines are
        // passed as plain android.view.View, so any view class is accepted for those ids.
        viewIndexes.put(R.id.iv_zoom_ruler_plus, 117);
        viewIndexes.put(R.id.j, 118);
        viewIndexes.put(R.id.k0, 119);
        viewIndexes.put(R.id.L, 120);
        viewIndexes.put(R.id.l, 121);
        viewIndexes.put(R.id.l0, 122);
        viewIndexes.put(R.id.l1, 123);
        // Slots 124 to 156, starting here, are all cast to ConstraintLayout. Switching one of
        // these layouts to another container class in the XML breaks construction unless the cast
        // changes too.
        viewIndexes.put(R.id.landscape_control_layout, 124);
        viewIndexes.put(R.id.landscape_record_layout, 125);
        viewIndexes.put(R.id.landscape_snap_layout, 126);
        viewIndexes.put(R.id.landscape_talk_layout, 127);
        viewIndexes.put(R.id.layout_alarm, 128);
        viewIndexes.put(R.id.layout_back_controls, 129);
        viewIndexes.put(R.id.layout_fold, 130);
        viewIndexes.put(R.id.layout_fold_content, 131);
        viewIndexes.put(R.id.layout_free_cloud, 132);
        viewIndexes.put(R.id.layout_host_menu, 133);
        viewIndexes.put(R.id.layout_live_option, 134);
        viewIndexes.put(R.id.layout_more, 135);
        viewIndexes.put(R.id.layout_playback_bar, 136);
        viewIndexes.put(R.id.layout_playback_time, 137);
        viewIndexes.put(R.id.layout_playback_title, 138);
        viewIndexes.put(R.id.layout_playback_tools, 139);
        viewIndexes.put(R.id.layout_progress, 140);
        viewIndexes.put(R.id.layout_rocker, 141);
        viewIndexes.put(R.id.layout_ruler_overlay, 142);
        viewIndexes.put(R.id.layout_setting, 143);
        viewIndexes.put(R.id.layout_snapshot, 144);
        viewIndexes.put(R.id.layout_time_buttons, 145);
        viewIndexes.put(R.id.layout_track_tip, 146);
        viewIndexes.put(R.id.live_bottom_bar, 147);
        viewIndexes.put(R.id.live_control_layout, 148);
        viewIndexes.put(R.id.live_function_bar, 149);
        viewIndexes.put(R.id.live_info_bar, 150);
        viewIndexes.put(R.id.live_menu, 151);
        viewIndexes.put(R.id.live_prompt_layout, 152);
        viewIndexes.put(R.id.live_side_bar, 153);
        viewIndexes.put(R.id.live_status_layout, 154);
        viewIndexes.put(R.id.live_tool_bar, 155);
        viewIndexes.put(R.id.live_top_bar, 156);
        // Slot 157 is cast to LinearLayout, and slot 159 two lines down to ProgressBar. The slot
        // between them is a plain View.
        viewIndexes.put(R.id.ll_live_play_linkage, 157);
        viewIndexes.put(R.id.ll_position_controller, 158);
        viewIndexes.put(R.id.loading_view, 159);
        viewIndexes.put(R.id.M, 160);
        viewIndexes.put(R.id.m, 161);
        viewIndexes.put(R.id.m0, 162);
        viewIndexes.put(R.id.next_button, 163);
        viewIndexes.put(R.id.no_record_view, 164);
        viewIndexes.put(R.id.notice_view, 165);
        // Slot 166 is cast to libp.camera.player.NPlayer. The entries on either side of it are not
        // in strict alphabetical order, so the slot number, not the position in this list, decides
        // the argument order.
        viewIndexes.put(R.id.n_player, 166);
        viewIndexes.put(R.id.O, 167);
        viewIndexes.put(R.id.overlay_view, 168);
        viewIndexes.put(R.id.P, 169);
        viewIndexes.put(R.id.person_track_view, 170);
        viewIndexes.put(R.id.playback_layout, 171);
        viewIndexes.put(R.id.playback_tip_layout, 172);
        viewIndexes.put(R.id.play_control_bottom, 173);
        viewIndexes.put(R.id.play_control_duration, 174);
        viewIndexes.put(R.id.play_control_full, 175);
        viewIndexes.put(R.id.play_control_mute, 176);
        viewIndexes.put(R.id.play_control_position, 177);
        viewIndexes.put(R.id.play_control_record, 178);
        // Slot 179 is cast to android.widget.SeekBar. Slots 174 and 177 are cast to TextView, and
        // the other play_control slots here from 175 to 181 to ImageView.
        viewIndexes.put(R.id.play_control_seek, 179);
        viewIndexes.put(R.id.play_control_snap, 180);
        viewIndexes.put(R.id.play_control_start, 181);
        viewIndexes.put(R.id.portrait_bar, 182);
        viewIndexes.put(R.id.portrait_menu, 183);
        viewIndexes.put(R.id.portrait_option, 184);
        viewIndexes.put(R.id.prev_button, 185);
        viewIndexes.put(R.id.ptz_hint, 186);
        viewIndexes.put(R.id.Q, 187);
        viewIndexes.put(R.id.q, 188);
        viewIndexes.put(R.id.q0, 189);
        viewIndexes.put(R.id.r, 190);
        viewIndexes.put(R.id.R_2, 191);
        viewIndexes.put(R.id.record_menu, 192);
        viewIndexes.put(R.id.record_time_layout, 193);
        viewIndexes.put(R.id.rv_time_axis, 194);
        viewIndexes.put(R.id.s0, 195);
        viewIndexes.put(R.id.sd_layout, 196);
        viewIndexes.put(R.id.sh_rl_motion_album, 197);
        viewIndexes.put(R.id.signal_layout, 198);
        viewIndexes.put(R.id.splicing_container, 199);
        viewIndexes.put(R.id.splicing_content, 200);
        viewIndexes.put(R.id.switch_bar, 201);
        viewIndexes.put(R.id.T, 202);
        viewIndexes.put(R.id.tips_text, 203);
        // Slot 204 is cast to androidx.appcompat.widget.Toolbar, so the layout must use that
        // Toolbar class rather than the framework android.widget.Toolbar.
        viewIndexes.put(R.id.toolbar, 204);
        // Slots 205 and 206 are both cast to libp.camera.ui.ruler.ViewRunTimeRuler.
        viewIndexes.put(R.id.trv_splicing_cloud_ruler, 205);
        viewIndexes.put(R.id.trv_splicing_sd_ruler, 206);
        viewIndexes.put(R.id.tv_back_live, 207);
        viewIndexes.put(R.id.tv_cloud_tip, 208);
        viewIndexes.put(R.id.tv_fake_loading, 209);
        viewIndexes.put(R.id.tv_live_play_cloud, 210);
        viewIndexes.put(R.id.tv_live_play_sd, 211);
        viewIndexes.put(R.id.tv_play_detailed_close, 212);
        viewIndexes.put(R.id.tv_player_cache, 213);
        viewIndexes.put(R.id.tv_player_progress, 214);
        viewIndexes.put(R.id.tv_push_type, 215);
        viewIndexes.put(R.id.tv_splicing_cloud_back, 216);
        viewIndexes.put(R.id.tv_splicing_cloud_expire, 217);
        viewIndexes.put(R.id.tv_splicing_cloud_ruler_load, 218);
        viewIndexes.put(R.id.tv_splicing_dev_name, 219);
        viewIndexes.put(R.id.tv_splicing_kb, 220);
        viewIndexes.put(R.id.tv_splicing_live_full_kb, 221);
        viewIndexes.put(R.id.tv_splicing_live_full_lives, 222);
        viewIndexes.put(R.id.tv_splicing_live_record_time, 223);
        viewIndexes.put(R.id.tv_splicing_lives, 224);
        viewIndexes.put(R.id.tv_splicing_playback_date, 225);
        viewIndexes.put(R.id.tv_splicing_playback_event, 226);
        viewIndexes.put(R.id.tv_splicing_quick_setting, 227);
        viewIndexes.put(R.id.tv_splicing_sd_back, 228);
        viewIndexes.put(R.id.tv_splicing_shake, 229);
        viewIndexes.put(R.id.tv_splicing_warn_tips, 230);
        viewIndexes.put(R.id.tv_tip, 231);
        viewIndexes.put(R.id.tv_title, 232);
        viewIndexes.put(R.id.upgrade_layout, 233);
        viewIndexes.put(R.id.upgrade_text, 234);
        viewIndexes.put(R.id.V, 235);
        viewIndexes.put(R.id.v, 236);
        viewIndexes.put(R.id.view_fold_bar, 237);
        viewIndexes.put(R.id.view_ptz_expand, 238);
        // Slots 239 and 240 are both cast to libp.camera.ui.ViewRocker.
        viewIndexes.put(R.id.view_rocker, 239);
        viewIndexes.put(R.id.view_rocker_mini, 240);
        viewIndexes.put(R.id.view_splicing_bottom, 241);
        viewIndexes.put(R.id.view_splicing_frame, 242);
        // Slot 243 is cast to libp.camera.ui.NoScrollViewPager.
        viewIndexes.put(R.id.vp_back, 243);
        viewIndexes.put(R.id.W, 244);
        viewIndexes.put(R.id.W0, 245);
        viewIndexes.put(R.id.X, 246);
        viewIndexes.put(R.id.Z, 247);
        viewIndexes.put(R.id.z, 248);
        // Slots 249 and 250 are both cast to libp.camera.ui.ruler.ViewZoomRuler.
        viewIndexes.put(R.id.zoom_ruler_land, 249);
        viewIndexes.put(R.id.zoom_ruler_port, 250);
        // Highest slot and the last argument of the super call, cast to ImageView. The 252 passed
        // to mapBindings is this 251 plus one for slot 0. A new view id needs the next slot
        // number, a larger array size and a new cast appended to the super call, all in step.
        viewIndexes.put(R.id.iv_splicing_quick_setting, 251);
    }

    /**
     * Entry point used with an already inflated root view. mapBindings walks the views under root
     * and puts each one it finds into the Object array at the slot viewIndexes gives for its id. A
     * slot whose view is not found keeps the array's default null, and that null is passed through
     * to the superclass unchanged.
     */
    public MasterActSplicingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The size 252 must exceed every slot number in viewIndexes. A smaller size leaves no room
        // for the highest slot, 251.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 252, includedLayouts, viewIndexes));
    }

    /**
     * Receives the filled array so the cast happens in one pass. Index 0 holds the root, and
     * indexes 1 to 251 match viewIndexes.
     */
    private MasterActSplicingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 after root is the number of observable fields this binding listens to. It agrees
        // with onFieldChange, which reports no change for any field. Each following argument is
        // bindings[n] cast to the type of the superclass parameter in position n. A wrong cast
        // fails here with ClassCastException and no binding object is produced.
        super(bindingComponent, root, 0,
                ((android.view.View) bindings[1]),
                ((android.view.View) bindings[2]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[3]),
                ((android.view.View) bindings[4]),
                ((android.view.View) bindings[5]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[6]),
                ((libp.camera.ui.ViewBattery) bindings[7]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[8]),
                ((android.view.View) bindings[9]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[10]),
                ((android.view.View) bindings[11]),
                ((android.view.View) bindings[12]),
                ((android.view.View) bindings[13]),
                ((android.view.View) bindings[14]),
                ((android.widget.ImageView) bindings[15]),
                ((android.widget.ImageView) bindings[16]),
                ((android.widget.Button) bindings[17]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[18]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[19]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[20]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[21]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[22]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[23]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[24]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[25]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[26]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[27]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[28]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[29]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[30]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[31]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[32]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[33]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[34]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[35]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[36]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[37]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[38]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[39]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[40]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[41]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[42]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[43]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[44]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[45]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[46]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[47]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[48]),
                ((android.view.View) bindings[49]),
                ((android.view.View) bindings[50]),
                ((android.view.View) bindings[51]),
                ((libp.camera.ui.MyFrameLayout) bindings[52]),
                ((android.widget.FrameLayout) bindings[53]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[54]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[55]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[56]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[57]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[58]),
                ((android.view.View) bindings[59]),
                ((android.view.View) bindings[60]),
                ((android.view.View) bindings[61]),
                ((android.view.View) bindings[62]),
                ((android.view.View) bindings[63]),
                ((android.view.View) bindings[64]),
                ((android.view.View) bindings[65]),
                ((android.view.View) bindings[66]),
                ((libp.camera.com.ui.ijk.media.IjkVideoView) bindings[67]),
                ((android.widget.ImageView) bindings[68]),
                ((android.widget.ImageView) bindings[69]),
                ((android.widget.ImageView) bindings[70]),
                ((android.widget.ImageView) bindings[71]),
                ((android.widget.ImageView) bindings[72]),
                ((android.widget.ImageView) bindings[73]),
                ((android.widget.ImageView) bindings[74]),
                ((android.widget.ImageView) bindings[75]),
                ((android.widget.ImageView) bindings[76]),
                ((android.widget.ImageView) bindings[77]),
                ((android.widget.ImageView) bindings[78]),
                ((android.widget.ImageView) bindings[79]),
                ((android.widget.ImageView) bindings[80]),
                ((android.widget.ImageView) bindings[81]),
                ((libp.camera.ui.ViewLinkageImage) bindings[82]),
                ((android.widget.ImageView) bindings[83]),
                ((android.widget.ImageView) bindings[84]),
                ((android.widget.ImageView) bindings[85]),
                ((android.widget.ImageView) bindings[86]),
                ((android.widget.ImageView) bindings[87]),
                ((android.widget.ImageView) bindings[88]),
                ((android.widget.ImageView) bindings[89]),
                ((android.widget.ImageView) bindings[90]),
                ((android.widget.ImageView) bindings[91]),
                ((android.widget.ImageView) bindings[92]),
                ((android.widget.ImageView) bindings[93]),
                ((android.widget.ImageView) bindings[94]),
                ((android.widget.ImageView) bindings[95]),
                ((android.widget.ImageView) bindings[96]),
                ((android.widget.ImageView) bindings[97]),
                ((android.widget.ImageView) bindings[98]),
                ((android.widget.ImageView) bindings[99]),
                ((android.widget.ImageView) bindings[100]),
                ((android.widget.ImageView) bindings[101]),
                ((android.widget.ImageView) bindings[102]),
                ((android.widget.ImageView) bindings[103]),
                ((android.widget.ImageView) bindings[104]),
                ((android.widget.ImageView) bindings[105]),
                ((android.widget.ImageView) bindings[106]),
                ((android.widget.ImageView) bindings[107]),
                ((android.widget.ImageView) bindings[108]),
                ((android.widget.ImageView) bindings[109]),
                ((android.widget.ImageView) bindings[110]),
                ((android.widget.ImageView) bindings[111]),
                ((android.widget.ImageView) bindings[112]),
                ((android.widget.ImageView) bindings[113]),
                ((android.widget.ImageView) bindings[114]),
                ((android.widget.ImageView) bindings[115]),
                ((android.widget.ImageView) bindings[116]),
                ((android.widget.ImageView) bindings[117]),
                ((android.view.View) bindings[118]),
                ((android.view.View) bindings[119]),
                ((android.view.View) bindings[120]),
                ((android.view.View) bindings[121]),
                ((android.view.View) bindings[122]),
                ((android.view.View) bindings[123]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[124]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[125]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[126]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[127]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[128]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[129]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[130]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[131]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[132]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[133]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[134]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[135]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[136]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[137]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[138]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[139]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[140]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[141]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[142]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[143]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[144]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[145]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[146]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[147]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[148]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[149]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[150]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[151]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[152]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[153]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[154]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[155]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[156]),
                ((android.widget.LinearLayout) bindings[157]),
                ((android.view.View) bindings[158]),
                ((android.widget.ProgressBar) bindings[159]),
                ((android.view.View) bindings[160]),
                ((android.view.View) bindings[161]),
                ((android.view.View) bindings[162]),
                ((android.view.View) bindings[163]),
                ((android.view.View) bindings[164]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[165]),
                ((libp.camera.player.NPlayer) bindings[166]),
                ((android.view.View) bindings[167]),
                ((android.view.View) bindings[168]),
                ((android.view.View) bindings[169]),
                ((android.view.View) bindings[170]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[171]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[172]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[173]),
                ((android.widget.TextView) bindings[174]),
                ((android.widget.ImageView) bindings[175]),
                ((android.widget.ImageView) bindings[176]),
                ((android.widget.TextView) bindings[177]),
                ((android.widget.ImageView) bindings[178]),
                ((android.widget.SeekBar) bindings[179]),
                ((android.widget.ImageView) bindings[180]),
                ((android.widget.ImageView) bindings[181]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[182]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[183]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[184]),
                ((android.view.View) bindings[185]),
                ((android.view.View) bindings[186]),
                ((android.view.View) bindings[187]),
                ((android.view.View) bindings[188]),
                ((android.view.View) bindings[189]),
                ((android.view.View) bindings[190]),
                ((android.view.View) bindings[191]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[192]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[193]),
                ((android.view.View) bindings[194]),
                ((android.view.View) bindings[195]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[196]),
                ((android.view.View) bindings[197]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[198]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[199]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[200]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[201]),
                ((android.view.View) bindings[202]),
                ((android.widget.TextView) bindings[203]),
                ((androidx.appcompat.widget.Toolbar) bindings[204]),
                ((libp.camera.ui.ruler.ViewRunTimeRuler) bindings[205]),
                ((libp.camera.ui.ruler.ViewRunTimeRuler) bindings[206]),
                ((android.widget.TextView) bindings[207]),
                ((android.widget.TextView) bindings[208]),
                ((android.widget.TextView) bindings[209]),
                ((android.widget.TextView) bindings[210]),
                ((android.widget.TextView) bindings[211]),
                ((android.widget.TextView) bindings[212]),
                ((android.widget.TextView) bindings[213]),
                ((android.widget.TextView) bindings[214]),
                ((android.widget.TextView) bindings[215]),
                ((android.widget.TextView) bindings[216]),
                ((android.widget.TextView) bindings[217]),
                ((android.widget.TextView) bindings[218]),
                ((android.widget.TextView) bindings[219]),
                ((android.widget.TextView) bindings[220]),
                ((android.widget.TextView) bindings[221]),
                ((android.widget.TextView) bindings[222]),
                ((android.widget.TextView) bindings[223]),
                ((android.widget.TextView) bindings[224]),
                ((android.widget.TextView) bindings[225]),
                ((android.widget.TextView) bindings[226]),
                ((android.widget.TextView) bindings[227]),
                ((android.widget.TextView) bindings[228]),
                ((android.widget.TextView) bindings[229]),
                ((android.widget.TextView) bindings[230]),
                ((android.widget.TextView) bindings[231]),
                ((android.widget.TextView) bindings[232]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[233]),
                ((android.widget.TextView) bindings[234]),
                ((android.view.View) bindings[235]),
                ((android.view.View) bindings[236]),
                ((androidx.constraintlayout.widget.ConstraintLayout) bindings[237]),
                ((android.view.View) bindings[238]),
                ((libp.camera.ui.ViewRocker) bindings[239]),
                ((libp.camera.ui.ViewRocker) bindings[240]),
                ((android.view.View) bindings[241]),
                ((android.view.View) bindings[242]),
                ((libp.camera.ui.NoScrollViewPager) bindings[243]),
                ((android.view.View) bindings[244]),
                ((android.view.View) bindings[245]),
                ((android.view.View) bindings[246]),
                ((android.view.View) bindings[247]),
                ((android.view.View) bindings[248]),
                ((libp.camera.ui.ruler.ViewZoomRuler) bindings[249]),
                ((libp.camera.ui.ruler.ViewZoomRuler) bindings[250]),
                ((android.widget.ImageView) bindings[251]));
        // Slot 0 has no entry in viewIndexes. It is the root of the mapped tree and is kept only
        // in this class, not passed to the superclass.
        this.rootLayout = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]);
        // Clears the tag on the root layout once mapping is done, so the tag does not survive into
        // the running view.
        this.rootLayout.setTag(null);
        // Attaches this binding to root through the base class, so library lookups that start from
        // the root view can find this binding object.
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so the first pass happens without any
        // variable being set. Worked through: dirtyFlags goes from -1 to 1 here,
        // hasPendingBindings then reports true, and after executeBindings runs it is 0 and reports
        // false.
        invalidateAll();
    }

    /**
     * Called by the base class during a rebind pass. There are no binding expressions to evaluate,
     * so the pass writes nothing to any view.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting under the lock means a concurrent invalidateAll either completes before
            // this point and is cleared here, or runs after it and leaves 1 for the next pass. Its
            // mark is never partly applied.
            dirtyFlags = 0;
        }
    }

    /**
     * Reports whether invalidateAll has marked work that executeBindings has not yet cleared.
     */
    @Override
    public boolean hasPendingBindings() {
        // The read takes the same monitor as every write, so it sees the latest stored value of
        // the long.
        synchronized(this) {
            // Any nonzero value counts as pending, which covers both the initial -1 and the 1
            // stored by invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when dirtyFlags is 0, which happens only after executeBindings has run
        // since the last invalidateAll.
        return false;
    }

    /**
     * Public way to force a fresh pass. With no variables, this is the only shown path that makes
     * hasPendingBindings true again.
     */
    @Override
    public void invalidateAll() {
        // The monitor is held only while writing the flag and is released before requestRebind, so
        // scheduling runs outside the lock.
        synchronized(this) {
            // Stores 1 rather than OR-ing bits, since this layout has no per-variable bits to keep
            // apart.
            dirtyFlags = 1;
        }
        // Base-class call that arranges for the rebind pass which ends in executeBindings. It is
        // placed after the flag write, so the pass sees the layout as dirty.
        requestRebind();
    }

    /**
     * Part of the ViewDataBinding contract for setting a layout variable by id. This layout
     * declares none, so the method stores nothing and does not touch dirtyFlags.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The result is true for every variableId and every value, including null, and nothing
        // else in the method reads or changes it.
        boolean changed = true;
        // Because no dirty bit is set and no rebind is requested, calling this method never causes
        // executeBindings to run.
        return changed;
    }

    /**
     * Called by the base class when an observed field reports a change. The super call registered
     * zero observed fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means a field change never marks the binding dirty, so only
        // invalidateAll can schedule a pass.
        return false;
    }
}
