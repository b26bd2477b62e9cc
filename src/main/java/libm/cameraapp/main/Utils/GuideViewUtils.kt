/*
 * Shows one-time onboarding overlays that highlight views on several screens and attach tip
 * bubbles to them. Each screen's guide is gated by its own boolean preference, which defaults to
 * true. Every show method builds a HighlightPro for the given activity and registers one
 * HighlightParameter per target view, covering the view, tip layout and text, shape, padding,
 * placement constraints, margin and scale animation. It then sets a semi-transparent backdrop,
 * back-press interception and skip/finish callbacks before calling show(). Both callbacks write
 * the preference false, release the overlay and clear the single HighlightPro reference kept in
 * the companion object, which four of the methods check so they do not start a second guide while
 * one is held.
 */
package libm.cameraapp.main.Utils

import android.app.Activity
import android.graphics.Color
import android.view.View

import libm.cameraapp.main.R
import libm.cameraapp.main.data.GuideContent
import libm.cameraapp.main.ui.highlight.HighlightPro
import libm.cameraapp.main.ui.highlight.parameter.Constraints
import libm.cameraapp.main.ui.highlight.parameter.HighlightParameter
import libm.cameraapp.main.ui.highlight.parameter.MarginOffset
import libm.cameraapp.main.ui.highlight.shape.CircleShape
import libm.cameraapp.main.ui.highlight.shape.OvalShape
import libm.cameraapp.main.ui.highlight.shape.RectShape
import libm.cameraapp.main.ui.highlight.util.AnimUtil
import libm.cameraapp.main.ui.highlight.util.dpToPxFloat
import libm.cameraapp.main.ui.highlight.util.dpToPxInt

import libp.camera.tool.UtilSharedPre

/**
 * Process-wide singleton obtained through getInstance(); the private constructor prevents direct
 * construction, and the overlay reference lives in the companion rather than in the instance.
 */
class GuideViewUtils private constructor() {
    /**
     * Drops the shared reference without calling release() on it. Afterwards the methods that
     * require highlightPro == null (device list, cloud details, playback details, TF card) are
     * free to start a new guide.
     */
    fun clearHighlightPro(){
        highlightPro = null
    }

    /**
     * Returns the guide currently held, or null when none was started or the last one was skipped,
     * finished or cleared; callers can use it to tell whether an overlay is active.
     */
    fun getHighlightPro():HighlightPro? {
        return highlightPro
    }

    /**
     * Guide over four views, registered in the order views[0] to views[3]. The array must hold at
     * least four entries and the first four must be non-null, otherwise the indexing or the !!
     * fails. Unlike the null-guarded methods, this one does not check highlightPro first, so it
     * replaces any reference already held without releasing it.
     */
    fun showDeviceGuide(activity: Activity, vararg views: View?) {
        // The preference defaults to true, so a first run with no stored value shows the guide;
        // the callbacks below write false, which makes later calls return without doing anything.
        if (UtilSharedPre.getBoolean("show_device_guide", true)) {
            // The numeric arguments are passed through to HighlightPro unchanged; the two strings
            // come from the guide_skip and start_to_use resources, and every show method passes
            // the same pair.
            highlightPro = HighlightPro.with(
                activity,
                5,
                17,
                activity.getString(R.string.guide_skip),
                activity.getString(R.string.start_to_use)
            )
            // First step: oval highlight with 12dp padding on both axes around views[0], tip from
            // guide_up placed below the view and end-aligned, with 6dp as the fourth MarginOffset
            // value.
            highlightPro!!.setHighlightParameter {
                HighlightParameter.Builder()
                    .setHighlightView(views[0]!!)
                    .setTipsLayout(
                        R.layout.guide_up,
                        R.id.tv,
                        activity.getString(R.string.share_devices_for_other)
                    )
                    .setHighlightShape(OvalShape())
                    .setHighlightHorizontalPadding(dpToPxFloat(12f))
                    .setHighlightVerticalPadding(dpToPxFloat(12f))
                    .setConstraints(
                        Constraints.TopToBottomOfHighlight + Constraints.EndToEndOfHighlight
                    )
                    .setMarginOffset(MarginOffset(0, 0, 0, dpToPxInt(6)))
                    .setTipViewDisplayAnimation(AnimUtil.getScaleAnimation())
                    .build()
            }.setHighlightParameter {
                // Second step uses guide_down with a circle and 10dp padding, placed above
                // views[1]; here the 8dp goes into the second MarginOffset slot and the fourth is
                // 0, unlike the other steps of this guide.
                HighlightParameter.Builder()
                    .setHighlightView(views[1]!!)
                    .setTipsLayout(
                        R.layout.guide_down,
                        R.id.tv,
                        activity.getString(R.string.device_event_list)
                    )
                    .setHighlightShape(CircleShape())
                    .setHighlightHorizontalPadding(dpToPxFloat(10f))
                    .setHighlightVerticalPadding(dpToPxFloat(10f))
                    .setConstraints(
                        Constraints.BottomToTopOfHighlight + Constraints.EndToEndOfHighlight
                    )
                    .setMarginOffset(MarginOffset(0, dpToPxInt(8), 0, 0))
                    .setTipViewDisplayAnimation(AnimUtil.getScaleAnimation())
                    .build()
            }.setHighlightParameter {
                // Third and fourth steps share the placement of the second (above the view,
                // end-aligned, circle, 10dp padding) but keep 6dp in the fourth margin slot.
                HighlightParameter.Builder()
                    .setHighlightView(views[2]!!)
                    .setTipsLayout(
                        R.layout.guide_down,
                        R.id.tv,
                        activity.getString(R.string.onclick_add_device)
                    )
                    .setHighlightShape(CircleShape())
                    .setHighlightHorizontalPadding(dpToPxFloat(10f))
                    .setHighlightVerticalPadding(dpToPxFloat(10f))
                    .setConstraints(
                        Constraints.BottomToTopOfHighlight + Constraints.EndToEndOfHighlight
                    )
                    .setMarginOffset(MarginOffset(0, 0, 0, dpToPxInt(6)))
                    .setTipViewDisplayAnimation(AnimUtil.getScaleAnimation())
                    .build()
            }.setHighlightParameter {
                HighlightParameter.Builder()
                    .setHighlightView(views[3]!!)
                    .setTipsLayout(
                        R.layout.guide_down,
                        R.id.tv,
                        activity.getString(R.string.my_info)
                    )
                    .setHighlightShape(CircleShape())
                    .setHighlightHorizontalPadding(dpToPxFloat(10f))
                    .setHighlightVerticalPadding(dpToPxFloat(10f))
                    .setConstraints(
                        Constraints.BottomToTopOfHighlight + Constraints.EndToEndOfHighlight
                    )
                    .setMarginOffset(MarginOffset(0, 0, 0, dpToPxInt(6)))
                    .setTipViewDisplayAnimation(AnimUtil.getScaleAnimation())
                    .build()
            }
                .setBackgroundColor(Color.parseColor("#80000000"))
                .interceptBackPressed(true)
                .setOnSkipCallback {
                    // Skip and finish do the same three things in this order: persist that the
                    // guide was seen, release the overlay handed to the callback, and clear the
                    // shared reference.
                    UtilSharedPre.putBoolean("show_device_guide", false)
                    it.release()
                    // Without this, getHighlightPro() would keep returning a released overlay and
                    // the null-guarded show methods would never run again.
                    highlightPro = null
                }.setOnFinishCallback {
                    // Finishing the last step is treated the same as skipping, so the guide is
                    // marked as seen either way.
                    UtilSharedPre.putBoolean("show_device_guide", false)
                    it.release()
                    highlightPro = null
                }
                .show()
        }
    }

    /**
     * Builds one step per GuideContent in list order, reading each entry's view and content text.
     * It only starts when no other guide is held, so a call made while another overlay is up is
     * dropped without touching the preference and has effect only if the method is called again
     * later.
     */
    fun showDeviceListGuide(activity: Activity, contentList: List<GuideContent>) {
        if (UtilSharedPre.getBoolean("show_device_list_guide", true)) {
            if (highlightPro==null){
                highlightPro = HighlightPro.with(
                    activity,
                    3,
                    17,
                    activity.getString(R.string.guide_skip),
                    activity.getString(R.string.start_to_use)
                )
                // bean and contentList[i] are the same entry. The shape is a rectangle only for
                // the view whose id is ivGuide and a circle for every other view. An empty list
                // adds no steps but still reaches show().
                for ((i, bean) in contentList.withIndex()) {
                    highlightPro!!.setHighlightParameter {
                        HighlightParameter.Builder()
                            .setHighlightView(contentList[i].view)
                            .setTipsLayout(
                                R.layout.guide_up, R.id.tv, contentList[i].content
                            )
                            .setHighlightShape(if (bean.view.id == R.id.ivGuide) RectShape() else CircleShape())
                            .setHighlightHorizontalPadding(dpToPxFloat(5f))
                            .setHighlightVerticalPadding(dpToPxFloat(5f))
                            .setConstraints(
                                Constraints.TopToBottomOfHighlight + Constraints.EndToEndOfHighlight
                            )
                            .setMarginOffset(
                                MarginOffset(
                                    0,
                                    dpToPxInt(5),
                                    0,
                                    dpToPxInt(6)
                                )
                            )
                            .setTipViewDisplayAnimation(AnimUtil.getScaleAnimation())
                            .build()
                    }
                }
                // #80000000 parses as black with alpha 0x80, about half opaque, drawn behind the
                // highlighted views; back-press interception is enabled as in every other guide
                // here.
                highlightPro!!
                    .setBackgroundColor(Color.parseColor("#80000000"))
                    .interceptBackPressed(true)
                    .setOnSkipCallback {
                        // Marks the device list guide as seen, so later calls return at the
                        // preference check.
                        UtilSharedPre.putBoolean("show_device_list_guide", false)
                        it.release()
                        highlightPro = null
                    }.setOnFinishCallback {
                        UtilSharedPre.putBoolean("show_device_list_guide", false)
                        it.release()
                        highlightPro = null
                    }
                    .show()
            }
        }
    }

    /**
     * Guide for the stream main screen, built from a list whose entries choose their own layout,
     * constraints, padding and margin by view id, list index and text. It does not check
     * highlightPro before assigning, so any reference held at that moment is replaced without
     * being released.
     */
    fun showStreamMainGuide(activity: Activity, contentList: List<GuideContent>) {

        if (UtilSharedPre.getBoolean("show_stream_main_guide", true)) {
            highlightPro = HighlightPro.with(
                activity,
                3,
                17,
                activity.getString(R.string.guide_skip),
                activity.getString(R.string.start_to_use)
            )
            // Tip layout choice: the two track views (iv_stream_track, iv_splicing_track) get
            // guide_left_down; otherwise entries from index 2 on get guide_down unless their text
            // contains the cloud_storage or equipment_info_sdcard string, and everything else gets
            // guide_up. Example: index 0 gives guide_up, index 3 with plain text gives guide_down,
            // and index 3 whose text contains the cloud storage string gives guide_up.
            for ((i, bean) in contentList.withIndex()){
                highlightPro!!.setHighlightParameter {
                    // Placement is decided in this order: track views go above the view and
                    // start-aligned; text exactly equal to zoom_adjustment goes above; text
                    // containing the cloud storage or SD card string goes below; other entries
                    // from index 2 go above; indexes 0 and 1 go below, all of these end-aligned.
                    // The same contains-checks send those cloud and SD entries to guide_up, so the
                    // tip layout and the side it sits on agree.
                    HighlightParameter.Builder()
                        .setHighlightView(contentList[i].view)
                        .setTipsLayout(
                            if (bean.view.id == R.id.iv_stream_track
                                || bean.view.id == R.id.iv_splicing_track
                            ) R.layout.guide_left_down else if (i > 1&&
                                !contentList[i].content.contains(activity.getString(R.string.cloud_storage))&&
                                !contentList[i].content.contains(activity.getString(R.string.equipment_info_sdcard))
                            ) R.layout.guide_down else R.layout.guide_up,
                            R.id.tv,
                            contentList[i].content
                        )
                        .setHighlightShape(CircleShape())
                        .setHighlightHorizontalPadding(
                            when(contentList[i].content){
                                // Padding is matched on the exact text: 15dp for the three
                                // recording, screenshot and screen-recording strings, 6dp for
                                // zoom_adjustment, and 2dp for anything else; for example an entry
                                // whose text is the screenshot string gets 15dp.
                                activity.getString(R.string.playback_recording_cloud_set),
                                activity.getString(R.string.surveillance_screenshot),
                                activity.getString(R.string.screen_recording) -> dpToPxFloat(15f)
                                // zoom_adjustment is also special-cased in the constraints and in
                                // the margin, where it gets 10dp in the third MarginOffset slot;
                                // every entry gets 6dp in the fourth slot.
                                activity.getString(R.string.zoom_adjustment) -> dpToPxFloat(6f)
                                else->dpToPxFloat(2f)
                            }

                        )
                        .setHighlightVerticalPadding(
                            when(contentList[i].content){
                                // Same table as the horizontal padding, so both axes always get
                                // equal padding; a change to one of the two when blocks must be
                                // mirrored in the other.
                                activity.getString(R.string.playback_recording_cloud_set),
                                activity.getString(R.string.surveillance_screenshot),
                                activity.getString(R.string.screen_recording) -> dpToPxFloat(15f)
                                activity.getString(R.string.zoom_adjustment) -> dpToPxFloat(6f)
                                else->dpToPxFloat(2f)
                            }
                        )
                        .setConstraints(
                            if (bean.view.id == R.id.iv_stream_track
                                || bean.view.id == R.id.iv_splicing_track
                            ) Constraints.BottomToTopOfHighlight + Constraints.StartToStartOfHighlight else if (contentList[i].content==activity.getString(R.string.zoom_adjustment)) Constraints.BottomToTopOfHighlight + Constraints.EndToEndOfHighlight else if (contentList[i].content.contains(activity.getString(R.string.cloud_storage))
                                    || contentList[i].content.contains(activity.getString(R.string.equipment_info_sdcard))) Constraints.TopToBottomOfHighlight + Constraints.EndToEndOfHighlight
                            else if (i > 1) Constraints.BottomToTopOfHighlight + Constraints.EndToEndOfHighlight else Constraints.TopToBottomOfHighlight + Constraints.EndToEndOfHighlight
                        )
                        .setMarginOffset(
                            MarginOffset(
                                0,
                                0,
                                dpToPxInt(if (contentList[i].content==activity.getString(R.string.zoom_adjustment)) 10 else 0),
                                dpToPxInt(6)
                            )
                        )
                        .setTipViewDisplayAnimation(AnimUtil.getScaleAnimation())
                        .build()
                }
            }
            highlightPro!!.setBackgroundColor(Color.parseColor("#80000000"))
                .interceptBackPressed(true)
                .setOnSkipCallback {
                    // If any entry's text exactly equals the cloud storage or SD card string, the
                    // separate cloud/SD guide is also marked as seen, so showCloudAndTfGuide does
                    // nothing later. Text that only contains those strings, which the layout and
                    // placement logic above accept, does not set it.
                    for (u in contentList){
                        if (u.content.equals(activity.getString(R.string.cloud_storage))
                            || u.content.equals(activity.getString(R.string.equipment_info_sdcard))){
                            UtilSharedPre.putBoolean("is_show_cloud_sd_guide", false)
                        }
                    }
                    UtilSharedPre.putBoolean("show_stream_main_guide", false)
                    it.release()
                    highlightPro = null
                }.setOnFinishCallback {
                    // The finish path repeats the same check, so finishing and skipping suppress
                    // the cloud/SD guide alike.
                    for (u in contentList){
                        if (u.content.equals(activity.getString(R.string.cloud_storage))
                            || u.content.equals(activity.getString(R.string.equipment_info_sdcard))){
                            UtilSharedPre.putBoolean("is_show_cloud_sd_guide", false)
                        }
                    }
                    UtilSharedPre.putBoolean("show_stream_main_guide", false)
                    it.release()
                    highlightPro = null
                }
                .show()
        }
    }

    /**
     * Guide built from a list in which every entry is a circle with 3dp padding and a guide_up tip
     * below the view. Its preference is also cleared by showStreamMainGuide's callbacks when that
     * guide held a matching entry. It replaces any held reference without checking it first.
     */
    fun showCloudAndTfGuide(activity: Activity, contentList: List<GuideContent>) {
        if (UtilSharedPre.getBoolean("is_show_cloud_sd_guide", true)) {
            highlightPro = HighlightPro.with(
                activity,
                3,
                17,
                activity.getString(R.string.guide_skip),
                activity.getString(R.string.start_to_use)
            )
            // Iterates indices only; every entry gets identical settings apart from its view and
            // text.
            for (i in contentList.indices){
                highlightPro!!.setHighlightParameter {
                    HighlightParameter.Builder()
                        .setHighlightView(contentList[i].view)
                        .setTipsLayout(
                            R.layout.guide_up, R.id.tv, contentList[i].content
                        )
                        .setHighlightShape(CircleShape())
                        .setHighlightHorizontalPadding(dpToPxFloat(3f))
                        .setHighlightVerticalPadding(dpToPxFloat(3f))
                        .setConstraints(
                            Constraints.TopToBottomOfHighlight + Constraints.EndToEndOfHighlight
                        )
                        .setMarginOffset(MarginOffset(0, 0, 0, dpToPxInt(6)))
                        .setTipViewDisplayAnimation(AnimUtil.getScaleAnimation())
                        .build()
                }
            }
            highlightPro!!.setBackgroundColor(Color.parseColor("#80000000"))
                .interceptBackPressed(true)
                .setOnSkipCallback {
                    // Clearing this preference either here or in showStreamMainGuide's callbacks
                    // stops the guide from appearing again.
                    UtilSharedPre.putBoolean("is_show_cloud_sd_guide", false)
                    it.release()
                    highlightPro = null
                }.setOnFinishCallback {
                    UtilSharedPre.putBoolean("is_show_cloud_sd_guide", false)
                    it.release()
                    highlightPro = null
                }
                .show()
        }
    }

    /**
     * Four-step guide for views[0] to views[3] that runs only while its preference is still true
     * and no other guide is held. The views are non-null here, but at least four must be passed or
     * indexing fails.
     */
    fun showCloudDetailsGuide(activity: Activity, vararg views: View) {
        if (UtilSharedPre.getBoolean("show_cloud_details_guide", true)
            &&highlightPro==null) {
            highlightPro = HighlightPro.with(
                activity,
                3,
                17,
                activity.getString(R.string.guide_skip),
                activity.getString(R.string.start_to_use)
            )
            // First step centers the tip horizontally above a rectangular highlight; it is the
            // only step in this method that is not end-aligned.
            highlightPro!!.setHighlightParameter {
                HighlightParameter.Builder()
                    .setHighlightView(views[0])
                    .setTipsLayout(
                        R.layout.guide_down, R.id.tv, activity.getString(R.string.movable_timeline_quick_playback)
                    )
                    .setHighlightShape(RectShape())
                    .setHighlightHorizontalPadding(dpToPxFloat(5f))
                    .setHighlightVerticalPadding(dpToPxFloat(5f))
                    .setConstraints(
                        Constraints.BottomToTopOfHighlight + Constraints.CenterHorizontalOfHighlight)
                    .setMarginOffset(MarginOffset(0, 0, 0, dpToPxInt(6)))
                    .setTipViewDisplayAnimation(AnimUtil.getScaleAnimation())
                    .build()
            }.setHighlightParameter {
                // Second step puts 8dp in the second MarginOffset slot instead of the fourth,
                // matching the date selection step of the playback guide.
                HighlightParameter.Builder()
                    .setHighlightView(views[1])
                    .setTipsLayout(
                        R.layout.guide_down, R.id.tv, activity.getString(R.string.date_selection)
                    )
                    .setHighlightShape(RectShape())
                    .setHighlightHorizontalPadding(dpToPxFloat(5f))
                    .setHighlightVerticalPadding(dpToPxFloat(5f))
                    .setConstraints(
                        Constraints.BottomToTopOfHighlight + Constraints.EndToEndOfHighlight
                    )
                    .setMarginOffset(
                        MarginOffset(
                            0, dpToPxInt(8), 0, 0)
                    )
                    .setTipViewDisplayAnimation(AnimUtil.getScaleAnimation())
                    .build()
            }.setHighlightParameter {
                // Third step keeps the rectangle; only the fourth step switches to a circle.
                HighlightParameter.Builder()
                    .setHighlightView(views[2])
                    .setTipsLayout(
                        R.layout.guide_down, R.id.tv, activity.getString(R.string.download_delete_recording)
                    )
                    .setHighlightShape(RectShape())
                    .setHighlightHorizontalPadding(dpToPxFloat(5f))
                    .setHighlightVerticalPadding(dpToPxFloat(5f))
                    .setConstraints(
                        Constraints.BottomToTopOfHighlight + Constraints.EndToEndOfHighlight
                    )
                    .setMarginOffset(MarginOffset(0, 0, 0, dpToPxInt(6)))
                    .setTipViewDisplayAnimation(AnimUtil.getScaleAnimation())
                    .build()
            }.setHighlightParameter {
                HighlightParameter.Builder()
                    .setHighlightView(views[3])
                    .setTipsLayout(
                        R.layout.guide_down,
                        R.id.tv,
                        activity.getString(R.string.play_current_event_recording)
                    )
                    .setHighlightShape(CircleShape())
                    .setHighlightHorizontalPadding(dpToPxFloat(5f))
                    .setHighlightVerticalPadding(dpToPxFloat(5f))
                    .setConstraints(
                        Constraints.BottomToTopOfHighlight + Constraints.EndToEndOfHighlight
                    )
                    .setMarginOffset(
                        MarginOffset(
                            0, 0, 0, dpToPxInt(6)
                        )
                    )
                    .setTipViewDisplayAnimation(AnimUtil.getScaleAnimation())
                    .build()
            }
                .setBackgroundColor(Color.parseColor("#80000000"))
                .interceptBackPressed(true)
                .setOnSkipCallback {
                    // Uses its own preference key, so seeing this guide does not suppress the
                    // playback details guide, which highlights similar steps.
                    UtilSharedPre.putBoolean("show_cloud_details_guide", false)
                    it.release()
                    highlightPro = null
                }.setOnFinishCallback {
                    UtilSharedPre.putBoolean("show_cloud_details_guide", false)
                    it.release()
                    highlightPro = null
                }
                .show()
        }
    }

    /**
     * Same structure and guard as showCloudDetailsGuide with a different preference key; the third
     * step differs, using a circle and the download-current-recording text.
     */
    fun showPlayBackDetailsGuide(activity: Activity, vararg views: View) {
        if (UtilSharedPre.getBoolean("show_sd_card_details_guide", true)&&highlightPro==null) {
            highlightPro = HighlightPro.with(
                activity,
                3,
                17,
                activity.getString(R.string.guide_skip),
                activity.getString(R.string.start_to_use)
            )
            highlightPro!!.setHighlightParameter {
                    HighlightParameter.Builder()
                        .setHighlightView(views[0])
                        .setTipsLayout(
                            R.layout.guide_down, R.id.tv, activity.getString(R.string.movable_timeline_quick_playback)
                        )
                        .setHighlightShape(RectShape())
                        .setHighlightHorizontalPadding(dpToPxFloat(5f))
                        .setHighlightVerticalPadding(dpToPxFloat(5f))
                        .setConstraints(
                            Constraints.BottomToTopOfHighlight + Constraints.CenterHorizontalOfHighlight)
                        .setMarginOffset(MarginOffset(0, 0, 0, dpToPxInt(6)))
                        .setTipViewDisplayAnimation(AnimUtil.getScaleAnimation())
                        .build()
                }.setHighlightParameter {
                    HighlightParameter.Builder()
                        .setHighlightView(views[1])
                        .setTipsLayout(
                            R.layout.guide_down, R.id.tv, activity.getString(R.string.date_selection)
                        )
                        .setHighlightShape(RectShape())
                        .setHighlightHorizontalPadding(dpToPxFloat(5f))
                        .setHighlightVerticalPadding(dpToPxFloat(5f))
                        .setConstraints(
                            Constraints.BottomToTopOfHighlight + Constraints.EndToEndOfHighlight
                        )
                        .setMarginOffset(
                            MarginOffset(0, dpToPxInt(8), 0, 0)
                        )
                        .setTipViewDisplayAnimation(AnimUtil.getScaleAnimation())
                        .build()
                }.setHighlightParameter {
                    // Unlike the matching step of the cloud details guide, this highlight is a
                    // circle rather than a rectangle.
                    HighlightParameter.Builder()
                        .setHighlightView(views[2])
                        .setTipsLayout(
                            R.layout.guide_down, R.id.tv, activity.getString(R.string.download_current_recording)
                        )
                        .setHighlightShape(CircleShape())
                        .setHighlightHorizontalPadding(dpToPxFloat(5f))
                        .setHighlightVerticalPadding(dpToPxFloat(5f))
                        .setConstraints(
                            Constraints.BottomToTopOfHighlight + Constraints.EndToEndOfHighlight
                        )
                        .setMarginOffset(MarginOffset(0, 0, 0, dpToPxInt(6)))
                        .setTipViewDisplayAnimation(AnimUtil.getScaleAnimation())
                        .build()
                }.setHighlightParameter {
                    HighlightParameter.Builder()
                        .setHighlightView(views[3])
                        .setTipsLayout(
                            R.layout.guide_down,
                            R.id.tv,
                            activity.getString(R.string.play_current_event_recording)
                        )
                        .setHighlightShape(CircleShape())
                        .setHighlightHorizontalPadding(dpToPxFloat(5f))
                        .setHighlightVerticalPadding(dpToPxFloat(5f))
                        .setConstraints(
                            Constraints.BottomToTopOfHighlight + Constraints.EndToEndOfHighlight
                        )
                        .setMarginOffset(MarginOffset(0, 0, 0, dpToPxInt(6)))
                        .setTipViewDisplayAnimation(AnimUtil.getScaleAnimation())
                        .build()
                }
                    .setBackgroundColor(Color.parseColor("#80000000"))
                    .interceptBackPressed(true)
                    .setOnSkipCallback {
                        // Marks it as seen under show_sd_card_details_guide; the cloud details
                        // guide is unaffected.
                        UtilSharedPre.putBoolean("show_sd_card_details_guide", false)
                        it.release()
                        highlightPro = null
                    }.setOnFinishCallback {
                        UtilSharedPre.putBoolean("show_sd_card_details_guide", false)
                        it.release()
                        highlightPro = null
                    }
                    .show()
        }
    }

    /**
     * Single-step guide for one view, which takes the view before the activity, unlike the other
     * methods. It is guarded by both its preference and highlightPro being null, so a call is
     * dropped while another guide is held.
     */
    fun showStreamTfCardGuide(view: View, activity: Activity){
        if (UtilSharedPre.getBoolean("show_tf_guide",true)&&highlightPro==null){
            highlightPro = HighlightPro.with(
                activity,
                3,
                17,
                activity.getString(R.string.guide_skip),
                activity.getString(R.string.start_to_use)
            )
            // This is the only step in the class that pairs guide_down with a below-the-view
            // constraint; every other guide_down step is placed above its view.
            highlightPro!!.setHighlightParameter {
                        HighlightParameter.Builder().setHighlightView(view)
                            .setTipsLayout(
                                R.layout.guide_down, R.id.tv, activity.getString(R.string.please_select_other_date)
                            )
                            .setHighlightShape(RectShape())
                            .setHighlightHorizontalPadding(dpToPxFloat(12f))
                            .setHighlightVerticalPadding(dpToPxFloat(12f))
                            .setConstraints(
                                Constraints.TopToBottomOfHighlight + Constraints.EndToEndOfHighlight
                            )
                            .setMarginOffset(MarginOffset(0, 0, 0, dpToPxInt(6)))
                            .setTipViewDisplayAnimation(AnimUtil.getScaleAnimation())
                            .build()
                    }
                    .setBackgroundColor(Color.parseColor("#80000000"))
                    .interceptBackPressed(true)
                    .setOnSkipCallback {
                        // Setting show_tf_guide false means later calls return immediately at the
                        // preference check.
                        UtilSharedPre.putBoolean("show_tf_guide", false)
                        it.release()
                        highlightPro = null
                    }.setOnFinishCallback {
                        UtilSharedPre.putBoolean("show_tf_guide", false)
                        it.release()
                        highlightPro = null
                    }
                    .show()
        }
    }

    /**
     * Holds the singleton and the one HighlightPro reference shared by all show methods. Because
     * this state outlives any single activity, a guide started from one activity stays referenced
     * until a callback or clearHighlightPro() clears it.
     */
    companion object {
        private var instance : GuideViewUtils ?= null
        /**
         * The overlay currently held; each show method writes it when its preference allows, and
         * the skip/finish callbacks and clearHighlightPro() set it back to null.
         */
        private var highlightPro: HighlightPro?=null

        /**
         * Double-checked creation: the outer check skips locking once the instance exists, and the
         * inner check under synchronized stops two threads that both saw null from creating two
         * instances.
         */
        fun getInstance(): GuideViewUtils {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = GuideViewUtils()
                    }
                }
            }
            // Non-null here, since either an earlier call or the branch above has assigned it.
            return instance!!
        }

    }
}
