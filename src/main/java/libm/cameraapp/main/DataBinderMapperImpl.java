/*
 * Maps this module's layout resource ids to their binding classes and builds a binding for a root
 * view whose tag names that layout. getDataBinder turns a layout id into a local index from 1 to
 * 80 through layoutIndexes and checks that the view has a tag. It then passes the index to one of
 * two switch methods, each covering a block of up to 50 indexes, which compare the tag with one
 * exact string and construct the matching binding class. getLayoutId goes the other way, from tag
 * string to layout id, through a map that is built on first use, and convertBrIdToString resolves
 * variable ids through a one-entry table. collectDependencies names four more mappers for layouts
 * not listed here, and the three lookups (layoutIndexes, the switch cases and idsByTag) must stay
 * in step, entry for entry.
 */
package libm.cameraapp.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import libm.cameraapp.main.databinding.ItemFpsBindingImpl;
import libm.cameraapp.main.databinding.LayoutAovEventTypeBindingImpl;
import libm.cameraapp.main.databinding.LayoutCustomModelBindingImpl;
import libm.cameraapp.main.databinding.LayoutIjkPlayerBindingImpl;
import libm.cameraapp.main.databinding.LayoutRecycleStreamAovBindingImpl;
import libm.cameraapp.main.databinding.LayoutVocWorkModelBindingImpl;
import libm.cameraapp.main.databinding.MainActDevicePassBindingImpl;
import libm.cameraapp.main.databinding.MainDialogDevicePassBindingImpl;
import libm.cameraapp.main.databinding.MainFragAllSettingAlarmBindingImpl;
import libm.cameraapp.main.databinding.MainFragAllSettingConsumptionBindingImpl;
import libm.cameraapp.main.databinding.MainFragAllSettingInfoBindingImpl;
import libm.cameraapp.main.databinding.MainFragAllSettingPirBindingImpl;
import libm.cameraapp.main.databinding.MainFragAllSettingPushBindingImpl;
import libm.cameraapp.main.databinding.MainFragAllSettingSdBindingImpl;
import libm.cameraapp.main.databinding.MainFragAllSettingSystemBindingImpl;
import libm.cameraapp.main.databinding.MainFragAovPirBindingImpl;
import libm.cameraapp.main.databinding.MainFragDevicePassBindingImpl;
import libm.cameraapp.main.databinding.MainFragDevicePassClearBindingImpl;
import libm.cameraapp.main.databinding.MainFragDevicePassInputBindingImpl;
import libm.cameraapp.main.databinding.MainFragVerifyCodeBindingImpl;
import libm.cameraapp.main.databinding.MasterActAboutVerBindingImpl;
import libm.cameraapp.main.databinding.MasterActBindingImpl;
import libm.cameraapp.main.databinding.MasterActDetectionGuideBindingImpl;
import libm.cameraapp.main.databinding.MasterActDeviceNameBindingImpl;
import libm.cameraapp.main.databinding.MasterActDeviceShareBindingImpl;
import libm.cameraapp.main.databinding.MasterActEquipmentInfoBindingImpl;
import libm.cameraapp.main.databinding.MasterActEventImgBindingImpl;
import libm.cameraapp.main.databinding.MasterActEventPlayBindingImpl;
import libm.cameraapp.main.databinding.MasterActEventViewBindingImpl;
import libm.cameraapp.main.databinding.MasterActGuideSetBindingImpl;
import libm.cameraapp.main.databinding.MasterActMySettingBindingImpl;
import libm.cameraapp.main.databinding.MasterActPayResBindingImpl;
import libm.cameraapp.main.databinding.MasterActPushBindingImpl;
import libm.cameraapp.main.databinding.MasterActSharePermissionBindingImpl;
import libm.cameraapp.main.databinding.MasterActSplicingBindingImpl;
import libm.cameraapp.main.databinding.MasterActStreamBindingImpl;
import libm.cameraapp.main.databinding.MasterActUnregisterBindingImpl;
import libm.cameraapp.main.databinding.MasterActUserPassBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogAdsTipsBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogAllSettingBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogAppUpBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogDateBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogDetectionGuideBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogDeviceHelpBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogDeviceMenuBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogDeviceUpBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogDevicesGuideBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogEventBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogEventOfEquipmentBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogFpsSelectBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogKefuDeviceInfoBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogPlaybackBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogPtzCalibrationBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogPushDisturbBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogQuickSettingBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogReminderBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogSdBindingImpl;
import libm.cameraapp.main.databinding.MasterDialogTestIsoBindingImpl;
import libm.cameraapp.main.databinding.MasterFragAovBackBindingImpl;
import libm.cameraapp.main.databinding.MasterFragBackBindingImpl;
import libm.cameraapp.main.databinding.MasterFragEquipmentBindingImpl;
import libm.cameraapp.main.databinding.MasterFragEquipmentPartBindingImpl;
import libm.cameraapp.main.databinding.MasterFragEventBindingImpl;
import libm.cameraapp.main.databinding.MasterFragEventTypeBindingImpl;
import libm.cameraapp.main.databinding.MasterFragMyBindingImpl;
import libm.cameraapp.main.databinding.MasterFragPassUserBindingImpl;
import libm.cameraapp.main.databinding.MasterFragUnregisterBindingImpl;
import libm.cameraapp.main.databinding.MasterItemPirBindingImpl;
import libm.cameraapp.main.databinding.MasterRecycleDeviceHelpBindingImpl;
import libm.cameraapp.main.databinding.MasterRecycleEquipmentBindingImpl;
import libm.cameraapp.main.databinding.MasterRecycleEventBindingImpl;
import libm.cameraapp.main.databinding.MasterRecycleEventEquipmentBindingImpl;
import libm.cameraapp.main.databinding.MasterRecycleMyBindingImpl;
import libm.cameraapp.main.databinding.MasterRecyclePresetBindingImpl;
import libm.cameraapp.main.databinding.MasterRecycleShareListBindingImpl;
import libm.cameraapp.main.databinding.MasterRecycleStreamAovCloudBindingImpl;
import libm.cameraapp.main.databinding.MasterRecycleStreamCloudBindingImpl;
import libm.cameraapp.main.databinding.MasterRecycleStreamSettingBindingImpl;
import libm.cameraapp.main.databinding.MasterRecycleStreamSettingPirBindingImpl;
import libm.cameraapp.main.databinding.MasterRecycleStreamSettingVolumeBindingImpl;

/**
 * Holds no instance fields, only static tables, so every instance answers the same way; each
 * public method reads the tables and never changes them after they are built.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keyed by R.layout id and valued by a local index from 1 to 80, which is also the case label
   * used by the two create methods. SparseIntArray.get returns 0 for an absent key, so 0 means
   * "not a layout of this module" and no entry may use it. The initial capacity of 80 equals the
   * number of puts below.
   */
  private static final SparseIntArray layoutIndexes = new SparseIntArray(80);

  static {
    // Indexes run one after another from 1, in the same order as the switch cases. If an index
    // here changes without its case, a view for this layout reaches another layout's case and
    // fails that case's tag check with IllegalArgumentException. For example, item_fps maps to 1,
    // so getDataBinder computes (1 - 1) / 50 = 0 and runs case 1 of createBindingFirstGroup.
    layoutIndexes.put(R.layout.item_fps, 1);
    layoutIndexes.put(R.layout.layout_aov_event_type, 2);
    layoutIndexes.put(R.layout.layout_custom_model, 3);
    layoutIndexes.put(R.layout.layout_ijk_player, 4);
    layoutIndexes.put(R.layout.layout_recycle_stream_aov, 5);
    layoutIndexes.put(R.layout.layout_voc_work_model, 6);
    layoutIndexes.put(R.layout.main_act_device_pass, 7);
    layoutIndexes.put(R.layout.main_dialog_device_pass, 8);
    layoutIndexes.put(R.layout.main_frag_all_setting_alarm, 9);
    layoutIndexes.put(R.layout.main_frag_all_setting_consumption, 10);
    layoutIndexes.put(R.layout.main_frag_all_setting_info, 11);
    layoutIndexes.put(R.layout.main_frag_all_setting_pir, 12);
    layoutIndexes.put(R.layout.main_frag_all_setting_push, 13);
    layoutIndexes.put(R.layout.main_frag_all_setting_sd, 14);
    layoutIndexes.put(R.layout.main_frag_all_setting_system, 15);
    layoutIndexes.put(R.layout.main_frag_aov_pir, 16);
    layoutIndexes.put(R.layout.main_frag_device_pass, 17);
    layoutIndexes.put(R.layout.main_frag_device_pass_clear, 18);
    layoutIndexes.put(R.layout.main_frag_device_pass_input, 19);
    layoutIndexes.put(R.layout.main_frag_verify_code, 20);
    layoutIndexes.put(R.layout.master_act, 21);
    layoutIndexes.put(R.layout.master_act_about_ver, 22);
    layoutIndexes.put(R.layout.master_act_detection_guide, 23);
    layoutIndexes.put(R.layout.master_act_device_name, 24);
    layoutIndexes.put(R.layout.master_act_device_share, 25);
    layoutIndexes.put(R.layout.master_act_equipment_info, 26);
    layoutIndexes.put(R.layout.master_act_event_img, 27);
    layoutIndexes.put(R.layout.master_act_event_play, 28);
    layoutIndexes.put(R.layout.master_act_event_view, 29);
    layoutIndexes.put(R.layout.master_act_guide_set, 30);
    layoutIndexes.put(R.layout.master_act_my_setting, 31);
    layoutIndexes.put(R.layout.master_act_pay_res, 32);
    layoutIndexes.put(R.layout.master_act_push, 33);
    layoutIndexes.put(R.layout.master_act_share_permission, 34);
    layoutIndexes.put(R.layout.master_act_splicing, 35);
    layoutIndexes.put(R.layout.master_act_stream, 36);
    layoutIndexes.put(R.layout.master_act_unregister, 37);
    layoutIndexes.put(R.layout.master_act_user_pass, 38);
    layoutIndexes.put(R.layout.master_dialog_ads_tips, 39);
    layoutIndexes.put(R.layout.master_dialog_all_setting, 40);
    layoutIndexes.put(R.layout.master_dialog_app_up, 41);
    layoutIndexes.put(R.layout.master_dialog_date, 42);
    layoutIndexes.put(R.layout.master_dialog_detection_guide, 43);
    layoutIndexes.put(R.layout.master_dialog_device_help, 44);
    layoutIndexes.put(R.layout.master_dialog_device_menu, 45);
    layoutIndexes.put(R.layout.master_dialog_device_up, 46);
    layoutIndexes.put(R.layout.master_dialog_devices_guide, 47);
    layoutIndexes.put(R.layout.master_dialog_event, 48);
    layoutIndexes.put(R.layout.master_dialog_event_of_equipment, 49);
    // Index 50 is the last one served by createBindingFirstGroup, since (50 - 1) / 50 = 49 / 50 =
    // 0 in integer division.
    layoutIndexes.put(R.layout.master_dialog_fps_select, 50);
    // Index 51 opens the second group: (51 - 1) / 50 = 1, so master_dialog_kefu_device_info is
    // built in createBindingSecondGroup.
    layoutIndexes.put(R.layout.master_dialog_kefu_device_info, 51);
    layoutIndexes.put(R.layout.master_dialog_playback, 52);
    layoutIndexes.put(R.layout.master_dialog_ptz_calibration, 53);
    layoutIndexes.put(R.layout.master_dialog_push_disturb, 54);
    layoutIndexes.put(R.layout.master_dialog_quick_setting, 55);
    layoutIndexes.put(R.layout.master_dialog_reminder, 56);
    layoutIndexes.put(R.layout.master_dialog_sd, 57);
    layoutIndexes.put(R.layout.master_dialog_test_iso, 58);
    layoutIndexes.put(R.layout.master_frag_aov_back, 59);
    layoutIndexes.put(R.layout.master_frag_back, 60);
    layoutIndexes.put(R.layout.master_frag_equipment, 61);
    layoutIndexes.put(R.layout.master_frag_equipment_part, 62);
    layoutIndexes.put(R.layout.master_frag_event, 63);
    layoutIndexes.put(R.layout.master_frag_event_type, 64);
    layoutIndexes.put(R.layout.master_frag_my, 65);
    layoutIndexes.put(R.layout.master_frag_pass_user, 66);
    layoutIndexes.put(R.layout.master_frag_unregister, 67);
    layoutIndexes.put(R.layout.master_item_pir, 68);
    layoutIndexes.put(R.layout.master_recycle_device_help, 69);
    layoutIndexes.put(R.layout.master_recycle_equipment, 70);
    layoutIndexes.put(R.layout.master_recycle_event, 71);
    layoutIndexes.put(R.layout.master_recycle_event_equipment, 72);
    layoutIndexes.put(R.layout.master_recycle_my, 73);
    layoutIndexes.put(R.layout.master_recycle_preset, 74);
    layoutIndexes.put(R.layout.master_recycle_share_list, 75);
    layoutIndexes.put(R.layout.master_recycle_stream_aov_cloud, 76);
    layoutIndexes.put(R.layout.master_recycle_stream_cloud, 77);
    layoutIndexes.put(R.layout.master_recycle_stream_setting, 78);
    layoutIndexes.put(R.layout.master_recycle_stream_setting_pir, 79);
    // The table ends at 80. A new layout would need index 81 here, a case 81 in
    // createBindingSecondGroup and a tag entry in idsByTag. Indexes up to 100 still route to the
    // second group, and index 101 would give methodIndex 2, which getDataBinder does not handle.
    layoutIndexes.put(R.layout.master_recycle_stream_setting_volume, 80);
  }

  /**
   * Builds bindings for local indexes 1 to 50. Each case compares the view's tag with the one
   * literal "layout/<name>_0" for its layout and constructs the binding with the given component
   * and view only when they are equal. The literal is the receiver of equals, so a tag that is not
   * a String simply compares unequal and leads to the exception. getDataBinder has already thrown
   * for a null tag before calling here.
   */
  private final ViewDataBinding createBindingFirstGroup(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    // Switches on the local index from layoutIndexes, not on the R.layout id, so the case labels
    // are the plain constants 1 to 50.
    switch(localizedLayoutId) {
      case 1:
        // The check needs an exact, case-sensitive match. A view tagged "layout/item_fps_0"
        // passes, while a view tagged for another layout, such as "layout/layout_custom_model_0",
        // fails here even though it has a tag.
        if(!"layout/item_fps_0".equals(tag)) {
          // The message names the expected layout and includes the received tag, so a mismatch
          // between layoutIndexes and the inflated view shows up at this point with both values
          // visible.
          throw new IllegalArgumentException("The tag for item_fps is invalid. Received: " + tag);
        }
        // Creates a new binding object on every call and keeps no reference to it, so two calls on
        // the same view produce two separate bindings.
        return new ItemFpsBindingImpl(component, view);
      case 2:
        if(!"layout/layout_aov_event_type_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_aov_event_type is invalid. Received: " + tag);
        }
        return new LayoutAovEventTypeBindingImpl(component, view);
      case 3:
        if(!"layout/layout_custom_model_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_custom_model is invalid. Received: " + tag);
        }
        return new LayoutCustomModelBindingImpl(component, view);
      case 4:
        if(!"layout/layout_ijk_player_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_ijk_player is invalid. Received: " + tag);
        }
        return new LayoutIjkPlayerBindingImpl(component, view);
      case 5:
        if(!"layout/layout_recycle_stream_aov_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_recycle_stream_aov is invalid. Received: " + tag);
        }
        return new LayoutRecycleStreamAovBindingImpl(component, view);
      case 6:
        if(!"layout/layout_voc_work_model_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_voc_work_model is invalid. Received: " + tag);
        }
        return new LayoutVocWorkModelBindingImpl(component, view);
      case 7:
        if(!"layout/main_act_device_pass_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for main_act_device_pass is invalid. Received: " + tag);
        }
        return new MainActDevicePassBindingImpl(component, view);
      case 8:
        if(!"layout/main_dialog_device_pass_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for main_dialog_device_pass is invalid. Received: " + tag);
        }
        return new MainDialogDevicePassBindingImpl(component, view);
      case 9:
        if(!"layout/main_frag_all_setting_alarm_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for main_frag_all_setting_alarm is invalid. Received: " + tag);
        }
        return new MainFragAllSettingAlarmBindingImpl(component, view);
      case 10:
        if(!"layout/main_frag_all_setting_consumption_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for main_frag_all_setting_consumption is invalid. Received: " + tag);
        }
        return new MainFragAllSettingConsumptionBindingImpl(component, view);
      case 11:
        if(!"layout/main_frag_all_setting_info_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for main_frag_all_setting_info is invalid. Received: " + tag);
        }
        return new MainFragAllSettingInfoBindingImpl(component, view);
      case 12:
        if(!"layout/main_frag_all_setting_pir_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for main_frag_all_setting_pir is invalid. Received: " + tag);
        }
        return new MainFragAllSettingPirBindingImpl(component, view);
      case 13:
        if(!"layout/main_frag_all_setting_push_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for main_frag_all_setting_push is invalid. Received: " + tag);
        }
        return new MainFragAllSettingPushBindingImpl(component, view);
      case 14:
        if(!"layout/main_frag_all_setting_sd_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for main_frag_all_setting_sd is invalid. Received: " + tag);
        }
        return new MainFragAllSettingSdBindingImpl(component, view);
      case 15:
        if(!"layout/main_frag_all_setting_system_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for main_frag_all_setting_system is invalid. Received: " + tag);
        }
        return new MainFragAllSettingSystemBindingImpl(component, view);
      case 16:
        if(!"layout/main_frag_aov_pir_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for main_frag_aov_pir is invalid. Received: " + tag);
        }
        return new MainFragAovPirBindingImpl(component, view);
      case 17:
        if(!"layout/main_frag_device_pass_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for main_frag_device_pass is invalid. Received: " + tag);
        }
        return new MainFragDevicePassBindingImpl(component, view);
      case 18:
        if(!"layout/main_frag_device_pass_clear_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for main_frag_device_pass_clear is invalid. Received: " + tag);
        }
        return new MainFragDevicePassClearBindingImpl(component, view);
      case 19:
        if(!"layout/main_frag_device_pass_input_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for main_frag_device_pass_input is invalid. Received: " + tag);
        }
        return new MainFragDevicePassInputBindingImpl(component, view);
      case 20:
        if(!"layout/main_frag_verify_code_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for main_frag_verify_code is invalid. Received: " + tag);
        }
        return new MainFragVerifyCodeBindingImpl(component, view);
      // Worked path: getDataBinder(component, view, R.layout.master_act) reads index 21, computes
      // (21 - 1) / 50 = 0 and arrives here. It succeeds only if the view's tag is
      // "layout/master_act_0".
      case 21:
        if(!"layout/master_act_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_act is invalid. Received: " + tag);
        }
        return new MasterActBindingImpl(component, view);
      case 22:
        if(!"layout/master_act_about_ver_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_act_about_ver is invalid. Received: " + tag);
        }
        return new MasterActAboutVerBindingImpl(component, view);
      case 23:
        if(!"layout/master_act_detection_guide_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_act_detection_guide is invalid. Received: " + tag);
        }
        return new MasterActDetectionGuideBindingImpl(component, view);
      case 24:
        if(!"layout/master_act_device_name_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_act_device_name is invalid. Received: " + tag);
        }
        return new MasterActDeviceNameBindingImpl(component, view);
      case 25:
        if(!"layout/master_act_device_share_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_act_device_share is invalid. Received: " + tag);
        }
        return new MasterActDeviceShareBindingImpl(component, view);
      case 26:
        if(!"layout/master_act_equipment_info_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_act_equipment_info is invalid. Received: " + tag);
        }
        return new MasterActEquipmentInfoBindingImpl(component, view);
      case 27:
        if(!"layout/master_act_event_img_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_act_event_img is invalid. Received: " + tag);
        }
        return new MasterActEventImgBindingImpl(component, view);
      case 28:
        if(!"layout/master_act_event_play_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_act_event_play is invalid. Received: " + tag);
        }
        return new MasterActEventPlayBindingImpl(component, view);
      case 29:
        if(!"layout/master_act_event_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_act_event_view is invalid. Received: " + tag);
        }
        return new MasterActEventViewBindingImpl(component, view);
      case 30:
        if(!"layout/master_act_guide_set_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_act_guide_set is invalid. Received: " + tag);
        }
        return new MasterActGuideSetBindingImpl(component, view);
      case 31:
        if(!"layout/master_act_my_setting_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_act_my_setting is invalid. Received: " + tag);
        }
        return new MasterActMySettingBindingImpl(component, view);
      case 32:
        if(!"layout/master_act_pay_res_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_act_pay_res is invalid. Received: " + tag);
        }
        return new MasterActPayResBindingImpl(component, view);
      case 33:
        if(!"layout/master_act_push_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_act_push is invalid. Received: " + tag);
        }
        return new MasterActPushBindingImpl(component, view);
      case 34:
        if(!"layout/master_act_share_permission_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_act_share_permission is invalid. Received: " + tag);
        }
        return new MasterActSharePermissionBindingImpl(component, view);
      case 35:
        if(!"layout/master_act_splicing_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_act_splicing is invalid. Received: " + tag);
        }
        return new MasterActSplicingBindingImpl(component, view);
      case 36:
        if(!"layout/master_act_stream_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_act_stream is invalid. Received: " + tag);
        }
        return new MasterActStreamBindingImpl(component, view);
      case 37:
        if(!"layout/master_act_unregister_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_act_unregister is invalid. Received: " + tag);
        }
        return new MasterActUnregisterBindingImpl(component, view);
      case 38:
        if(!"layout/master_act_user_pass_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_act_user_pass is invalid. Received: " + tag);
        }
        return new MasterActUserPassBindingImpl(component, view);
      case 39:
        if(!"layout/master_dialog_ads_tips_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_ads_tips is invalid. Received: " + tag);
        }
        return new MasterDialogAdsTipsBindingImpl(component, view);
      case 40:
        if(!"layout/master_dialog_all_setting_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_all_setting is invalid. Received: " + tag);
        }
        return new MasterDialogAllSettingBindingImpl(component, view);
      case 41:
        if(!"layout/master_dialog_app_up_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_app_up is invalid. Received: " + tag);
        }
        return new MasterDialogAppUpBindingImpl(component, view);
      case 42:
        if(!"layout/master_dialog_date_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_date is invalid. Received: " + tag);
        }
        return new MasterDialogDateBindingImpl(component, view);
      case 43:
        if(!"layout/master_dialog_detection_guide_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_detection_guide is invalid. Received: " + tag);
        }
        return new MasterDialogDetectionGuideBindingImpl(component, view);
      case 44:
        if(!"layout/master_dialog_device_help_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_device_help is invalid. Received: " + tag);
        }
        return new MasterDialogDeviceHelpBindingImpl(component, view);
      case 45:
        if(!"layout/master_dialog_device_menu_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_device_menu is invalid. Received: " + tag);
        }
        return new MasterDialogDeviceMenuBindingImpl(component, view);
      case 46:
        if(!"layout/master_dialog_device_up_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_device_up is invalid. Received: " + tag);
        }
        return new MasterDialogDeviceUpBindingImpl(component, view);
      case 47:
        if(!"layout/master_dialog_devices_guide_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_devices_guide is invalid. Received: " + tag);
        }
        return new MasterDialogDevicesGuideBindingImpl(component, view);
      case 48:
        if(!"layout/master_dialog_event_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_event is invalid. Received: " + tag);
        }
        return new MasterDialogEventBindingImpl(component, view);
      case 49:
        if(!"layout/master_dialog_event_of_equipment_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_event_of_equipment is invalid. Received: " + tag);
        }
        return new MasterDialogEventOfEquipmentBindingImpl(component, view);
      case 50:
        if(!"layout/master_dialog_fps_select_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_fps_select is invalid. Received: " + tag);
        }
        return new MasterDialogFpsSelectBindingImpl(component, view);
      // Returns null for an index outside 1 to 50. getDataBinder never sends such an index here,
      // because methodIndex 0 covers exactly the positive indexes 1 to 50.
      default:
        return null;
    }
  }

  /**
   * Same shape as createBindingFirstGroup, for indexes 51 to 80. getDataBinder calls it when
   * (index - 1) / 50 is 1, which also covers any index from 81 to 100, so a layout added in that
   * range must get its case in this switch.
   */
  private final ViewDataBinding createBindingSecondGroup(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Example: master_dialog_kefu_device_info has index 51, and (51 - 1) / 50 = 1, so its tag is
      // checked here and not in the first group.
      case 51:
        if(!"layout/master_dialog_kefu_device_info_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_kefu_device_info is invalid. Received: " + tag);
        }
        return new MasterDialogKefuDeviceInfoBindingImpl(component, view);
      case 52:
        if(!"layout/master_dialog_playback_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_playback is invalid. Received: " + tag);
        }
        return new MasterDialogPlaybackBindingImpl(component, view);
      case 53:
        if(!"layout/master_dialog_ptz_calibration_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_ptz_calibration is invalid. Received: " + tag);
        }
        return new MasterDialogPtzCalibrationBindingImpl(component, view);
      case 54:
        if(!"layout/master_dialog_push_disturb_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_push_disturb is invalid. Received: " + tag);
        }
        return new MasterDialogPushDisturbBindingImpl(component, view);
      case 55:
        if(!"layout/master_dialog_quick_setting_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_quick_setting is invalid. Received: " + tag);
        }
        return new MasterDialogQuickSettingBindingImpl(component, view);
      case 56:
        if(!"layout/master_dialog_reminder_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_reminder is invalid. Received: " + tag);
        }
        return new MasterDialogReminderBindingImpl(component, view);
      case 57:
        if(!"layout/master_dialog_sd_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_sd is invalid. Received: " + tag);
        }
        return new MasterDialogSdBindingImpl(component, view);
      case 58:
        if(!"layout/master_dialog_test_iso_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_dialog_test_iso is invalid. Received: " + tag);
        }
        return new MasterDialogTestIsoBindingImpl(component, view);
      case 59:
        if(!"layout/master_frag_aov_back_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_frag_aov_back is invalid. Received: " + tag);
        }
        return new MasterFragAovBackBindingImpl(component, view);
      case 60:
        if(!"layout/master_frag_back_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_frag_back is invalid. Received: " + tag);
        }
        return new MasterFragBackBindingImpl(component, view);
      case 61:
        if(!"layout/master_frag_equipment_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_frag_equipment is invalid. Received: " + tag);
        }
        return new MasterFragEquipmentBindingImpl(component, view);
      case 62:
        if(!"layout/master_frag_equipment_part_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_frag_equipment_part is invalid. Received: " + tag);
        }
        return new MasterFragEquipmentPartBindingImpl(component, view);
      case 63:
        if(!"layout/master_frag_event_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_frag_event is invalid. Received: " + tag);
        }
        return new MasterFragEventBindingImpl(component, view);
      case 64:
        if(!"layout/master_frag_event_type_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_frag_event_type is invalid. Received: " + tag);
        }
        return new MasterFragEventTypeBindingImpl(component, view);
      case 65:
        if(!"layout/master_frag_my_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_frag_my is invalid. Received: " + tag);
        }
        return new MasterFragMyBindingImpl(component, view);
      case 66:
        if(!"layout/master_frag_pass_user_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_frag_pass_user is invalid. Received: " + tag);
        }
        return new MasterFragPassUserBindingImpl(component, view);
      case 67:
        if(!"layout/master_frag_unregister_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_frag_unregister is invalid. Received: " + tag);
        }
        return new MasterFragUnregisterBindingImpl(component, view);
      case 68:
        if(!"layout/master_item_pir_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_item_pir is invalid. Received: " + tag);
        }
        return new MasterItemPirBindingImpl(component, view);
      case 69:
        if(!"layout/master_recycle_device_help_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_recycle_device_help is invalid. Received: " + tag);
        }
        return new MasterRecycleDeviceHelpBindingImpl(component, view);
      case 70:
        if(!"layout/master_recycle_equipment_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_recycle_equipment is invalid. Received: " + tag);
        }
        return new MasterRecycleEquipmentBindingImpl(component, view);
      case 71:
        if(!"layout/master_recycle_event_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_recycle_event is invalid. Received: " + tag);
        }
        return new MasterRecycleEventBindingImpl(component, view);
      case 72:
        if(!"layout/master_recycle_event_equipment_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_recycle_event_equipment is invalid. Received: " + tag);
        }
        return new MasterRecycleEventEquipmentBindingImpl(component, view);
      case 73:
        if(!"layout/master_recycle_my_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_recycle_my is invalid. Received: " + tag);
        }
        return new MasterRecycleMyBindingImpl(component, view);
      case 74:
        if(!"layout/master_recycle_preset_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_recycle_preset is invalid. Received: " + tag);
        }
        return new MasterRecyclePresetBindingImpl(component, view);
      case 75:
        if(!"layout/master_recycle_share_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_recycle_share_list is invalid. Received: " + tag);
        }
        return new MasterRecycleShareListBindingImpl(component, view);
      case 76:
        if(!"layout/master_recycle_stream_aov_cloud_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_recycle_stream_aov_cloud is invalid. Received: " + tag);
        }
        return new MasterRecycleStreamAovCloudBindingImpl(component, view);
      case 77:
        if(!"layout/master_recycle_stream_cloud_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_recycle_stream_cloud is invalid. Received: " + tag);
        }
        return new MasterRecycleStreamCloudBindingImpl(component, view);
      case 78:
        if(!"layout/master_recycle_stream_setting_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_recycle_stream_setting is invalid. Received: " + tag);
        }
        return new MasterRecycleStreamSettingBindingImpl(component, view);
      case 79:
        if(!"layout/master_recycle_stream_setting_pir_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_recycle_stream_setting_pir is invalid. Received: " + tag);
        }
        return new MasterRecycleStreamSettingPirBindingImpl(component, view);
      // Index 80 is the highest in layoutIndexes; (80 - 1) / 50 = 79 / 50 = 1 routes it here.
      case 80:
        if(!"layout/master_recycle_stream_setting_volume_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for master_recycle_stream_setting_volume is invalid. Received: " + tag);
        }
        return new MasterRecycleStreamSettingVolumeBindingImpl(component, view);
      // Not reached from getDataBinder with the current table, whose indexes stop at 80. An index
      // from 81 to 100 without a case here would return null instead of a binding.
      default:
        return null;
    }
  }

  /**
   * Lists the mappers of other modules. The data binding library combines them with this mapper,
   * so a layout id missing from layoutIndexes (for which this mapper returns null) can still be
   * bound by one of them. Each call builds a fresh list holding fresh mapper instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four adds that follow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // Each dependency is another class named DataBinderMapperImpl in its own package, so it is
    // written with its fully qualified name to keep it apart from this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new libp.camera.com.DataBinderMapperImpl());
    result.add(new libp.camera.ui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Single-root-view path. Ids that layoutIndexes lacks give 0 and go straight to the final return
   * null. For an id of this module, a null view tag throws RuntimeException before any group is
   * chosen, and a non-null tag that differs from the expected string throws
   * IllegalArgumentException inside the group method. Example: R.layout.master_frag_my gives index
   * 65, then (65 - 1) / 50 = 1, so the work goes to createBindingSecondGroup case 65.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Gives 0 when layoutId is not one of the 80 keys, because SparseIntArray.get defaults to 0.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    // Only positive indexes go on, so the tag check below runs only for this module's layouts, and
    // a view from another module with no tag passes through without an exception.
    if(localizedLayoutId > 0) {
      // Reads the root view's own tag once; the same object is then compared in the chosen case.
      final Object tag = view.getTag();
      // A missing tag gets its own message, separate from the wrong-tag IllegalArgumentException
      // thrown in the group methods.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Bindings are split across methods in groups of 50 layouts.
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Because the index is at least 1, index - 1 is never negative. Indexes 1 to 50 give
      // methodIndex 0: for example, index 50 gives 49 / 50 = 0.
      if(methodIndex == 0) {
        return createBindingFirstGroup(component, view, localizedLayoutId, tag);
      }
      // Indexes 51 to 100 give methodIndex 1: for example, index 80 gives 79 / 50 = 1.
      if(methodIndex == 1) {
        return createBindingSecondGroup(component, view, localizedLayoutId, tag);
      }
    }
    // Reached for an id from another module, or when methodIndex is 2 or more (index 101 and up),
    // which neither branch covers.
    return null;
  }

  /**
   * Multi-root overload. For any input that does not throw, it returns null, so no layout of this
   * module is built from an array of root views here. A null or empty array returns null before
   * any lookup, so the array has at least one element when views[0] is read below.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload: 0 for any layout id that layoutIndexes lacks.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    // Only the first view's tag is checked, and only for this module's layouts. A null tag throws
    // RuntimeException, while a non-null tag of any value falls through to return null.
    if((localizedLayoutId > 0) && (views[0].getTag() == null)) {
      throw new RuntimeException("view must have a tag");
    }
    // Null here means this mapper supplies no binding for the view array, including for layouts it
    // does know.
    return null;
  }

  /**
   * Reverse lookup from a tag string to its R.layout id. It returns 0 for a null tag or for any
   * tag that is not one of the 80 keys, the same "unknown" value that layoutIndexes uses.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning before the map is touched means a null tag does not cause InnerLayoutIdLookup to
    // be initialized.
    if (tag == null) {
      return 0;
    }
    // The first access to idsByTag initializes InnerLayoutIdLookup and fills all 80 entries, and
    // later calls reuse that map. The boxed Integer is null when the tag is absent, which tells a
    // miss apart from a stored id.
    Integer tmpVal = InnerLayoutIdLookup.idsByTag.get(tag);
    // Unboxes the id when it is present. Example: "layout/master_frag_my_0" returns
    // R.layout.master_frag_my, and "layout/master_frag_my" (no suffix) is not a key, so it returns
    // 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Resolves a binding variable id to its name through InnerBrLookup. Only id 0 is stored, giving
   * "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0, and that null is returned to the
    // caller as is.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holder class: its static table is built the first time convertBrIdToString reads sKeys, not
   * when DataBinderMapperImpl itself is loaded.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 matches the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Key 0 with name "_all" is the only variable this mapper can name; every other id resolves
      // to null.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout map, initialized on the first getLayoutId call with a non-null
   * tag. Its 80 keys are the same literals the create methods compare against, each paired with
   * the R.layout id that layoutIndexes maps to the matching index. Renaming a layout therefore
   * means changing its string both here and in its case.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are whole tag strings including the "layout/" prefix and "_0" suffix. Values are
     * resource ids, not local indexes, so getLayoutId returns ids that getDataBinder can take
     * directly. Capacity 80 equals the number of puts.
     */
    static final HashMap<String, Integer> idsByTag = new HashMap<String, Integer>(80);

    static {
      // Round trip: "layout/item_fps_0" gives R.layout.item_fps here, layoutIndexes turns that id
      // into 1, and case 1 accepts a view whose tag is this same string.
      idsByTag.put("layout/item_fps_0", R.layout.item_fps);
      idsByTag.put("layout/layout_aov_event_type_0", R.layout.layout_aov_event_type);
      idsByTag.put("layout/layout_custom_model_0", R.layout.layout_custom_model);
      idsByTag.put("layout/layout_ijk_player_0", R.layout.layout_ijk_player);
      idsByTag.put("layout/layout_recycle_stream_aov_0", R.layout.layout_recycle_stream_aov);
      idsByTag.put("layout/layout_voc_work_model_0", R.layout.layout_voc_work_model);
      idsByTag.put("layout/main_act_device_pass_0", R.layout.main_act_device_pass);
      idsByTag.put("layout/main_dialog_device_pass_0", R.layout.main_dialog_device_pass);
      idsByTag.put("layout/main_frag_all_setting_alarm_0", R.layout.main_frag_all_setting_alarm);
      idsByTag.put("layout/main_frag_all_setting_consumption_0", R.layout.main_frag_all_setting_consumption);
      idsByTag.put("layout/main_frag_all_setting_info_0", R.layout.main_frag_all_setting_info);
      idsByTag.put("layout/main_frag_all_setting_pir_0", R.layout.main_frag_all_setting_pir);
      idsByTag.put("layout/main_frag_all_setting_push_0", R.layout.main_frag_all_setting_push);
      idsByTag.put("layout/main_frag_all_setting_sd_0", R.layout.main_frag_all_setting_sd);
      idsByTag.put("layout/main_frag_all_setting_system_0", R.layout.main_frag_all_setting_system);
      idsByTag.put("layout/main_frag_aov_pir_0", R.layout.main_frag_aov_pir);
      idsByTag.put("layout/main_frag_device_pass_0", R.layout.main_frag_device_pass);
      idsByTag.put("layout/main_frag_device_pass_clear_0", R.layout.main_frag_device_pass_clear);
      idsByTag.put("layout/main_frag_device_pass_input_0", R.layout.main_frag_device_pass_input);
      idsByTag.put("layout/main_frag_verify_code_0", R.layout.main_frag_verify_code);
      // Entries follow the same order as layoutIndexes for easier checking; the HashMap itself
      // ignores order, and only the pairing of each string with its layout id matters.
      idsByTag.put("layout/master_act_0", R.layout.master_act);
      idsByTag.put("layout/master_act_about_ver_0", R.layout.master_act_about_ver);
      idsByTag.put("layout/master_act_detection_guide_0", R.layout.master_act_detection_guide);
      idsByTag.put("layout/master_act_device_name_0", R.layout.master_act_device_name);
      idsByTag.put("layout/master_act_device_share_0", R.layout.master_act_device_share);
      idsByTag.put("layout/master_act_equipment_info_0", R.layout.master_act_equipment_info);
      idsByTag.put("layout/master_act_event_img_0", R.layout.master_act_event_img);
      idsByTag.put("layout/master_act_event_play_0", R.layout.master_act_event_play);
      idsByTag.put("layout/master_act_event_view_0", R.layout.master_act_event_view);
      idsByTag.put("layout/master_act_guide_set_0", R.layout.master_act_guide_set);
      idsByTag.put("layout/master_act_my_setting_0", R.layout.master_act_my_setting);
      idsByTag.put("layout/master_act_pay_res_0", R.layout.master_act_pay_res);
      idsByTag.put("layout/master_act_push_0", R.layout.master_act_push);
      idsByTag.put("layout/master_act_share_permission_0", R.layout.master_act_share_permission);
      idsByTag.put("layout/master_act_splicing_0", R.layout.master_act_splicing);
      idsByTag.put("layout/master_act_stream_0", R.layout.master_act_stream);
      idsByTag.put("layout/master_act_unregister_0", R.layout.master_act_unregister);
      idsByTag.put("layout/master_act_user_pass_0", R.layout.master_act_user_pass);
      idsByTag.put("layout/master_dialog_ads_tips_0", R.layout.master_dialog_ads_tips);
      idsByTag.put("layout/master_dialog_all_setting_0", R.layout.master_dialog_all_setting);
      idsByTag.put("layout/master_dialog_app_up_0", R.layout.master_dialog_app_up);
      idsByTag.put("layout/master_dialog_date_0", R.layout.master_dialog_date);
      idsByTag.put("layout/master_dialog_detection_guide_0", R.layout.master_dialog_detection_guide);
      idsByTag.put("layout/master_dialog_device_help_0", R.layout.master_dialog_device_help);
      idsByTag.put("layout/master_dialog_device_menu_0", R.layout.master_dialog_device_menu);
      idsByTag.put("layout/master_dialog_device_up_0", R.layout.master_dialog_device_up);
      idsByTag.put("layout/master_dialog_devices_guide_0", R.layout.master_dialog_devices_guide);
      idsByTag.put("layout/master_dialog_event_0", R.layout.master_dialog_event);
      idsByTag.put("layout/master_dialog_event_of_equipment_0", R.layout.master_dialog_event_of_equipment);
      idsByTag.put("layout/master_dialog_fps_select_0", R.layout.master_dialog_fps_select);
      // Tag strings in the second half match the cases of createBindingSecondGroup; for example,
      // this key's layout has index 51 and is checked in case 51 against the identical literal.
      idsByTag.put("layout/master_dialog_kefu_device_info_0", R.layout.master_dialog_kefu_device_info);
      idsByTag.put("layout/master_dialog_playback_0", R.layout.master_dialog_playback);
      idsByTag.put("layout/master_dialog_ptz_calibration_0", R.layout.master_dialog_ptz_calibration);
      idsByTag.put("layout/master_dialog_push_disturb_0", R.layout.master_dialog_push_disturb);
      idsByTag.put("layout/master_dialog_quick_setting_0", R.layout.master_dialog_quick_setting);
      idsByTag.put("layout/master_dialog_reminder_0", R.layout.master_dialog_reminder);
      idsByTag.put("layout/master_dialog_sd_0", R.layout.master_dialog_sd);
      idsByTag.put("layout/master_dialog_test_iso_0", R.layout.master_dialog_test_iso);
      idsByTag.put("layout/master_frag_aov_back_0", R.layout.master_frag_aov_back);
      idsByTag.put("layout/master_frag_back_0", R.layout.master_frag_back);
      idsByTag.put("layout/master_frag_equipment_0", R.layout.master_frag_equipment);
      idsByTag.put("layout/master_frag_equipment_part_0", R.layout.master_frag_equipment_part);
      idsByTag.put("layout/master_frag_event_0", R.layout.master_frag_event);
      idsByTag.put("layout/master_frag_event_type_0", R.layout.master_frag_event_type);
      idsByTag.put("layout/master_frag_my_0", R.layout.master_frag_my);
      idsByTag.put("layout/master_frag_pass_user_0", R.layout.master_frag_pass_user);
      idsByTag.put("layout/master_frag_unregister_0", R.layout.master_frag_unregister);
      idsByTag.put("layout/master_item_pir_0", R.layout.master_item_pir);
      idsByTag.put("layout/master_recycle_device_help_0", R.layout.master_recycle_device_help);
      idsByTag.put("layout/master_recycle_equipment_0", R.layout.master_recycle_equipment);
      idsByTag.put("layout/master_recycle_event_0", R.layout.master_recycle_event);
      idsByTag.put("layout/master_recycle_event_equipment_0", R.layout.master_recycle_event_equipment);
      idsByTag.put("layout/master_recycle_my_0", R.layout.master_recycle_my);
      idsByTag.put("layout/master_recycle_preset_0", R.layout.master_recycle_preset);
      idsByTag.put("layout/master_recycle_share_list_0", R.layout.master_recycle_share_list);
      idsByTag.put("layout/master_recycle_stream_aov_cloud_0", R.layout.master_recycle_stream_aov_cloud);
      idsByTag.put("layout/master_recycle_stream_cloud_0", R.layout.master_recycle_stream_cloud);
      idsByTag.put("layout/master_recycle_stream_setting_0", R.layout.master_recycle_stream_setting);
      idsByTag.put("layout/master_recycle_stream_setting_pir_0", R.layout.master_recycle_stream_setting_pir);
      // The 80th and last entry; the key count must equal the size of layoutIndexes so that every
      // layout this mapper can bind also round-trips through getLayoutId.
      idsByTag.put("layout/master_recycle_stream_setting_volume_0", R.layout.master_recycle_stream_setting_volume);
    }
  }
}
