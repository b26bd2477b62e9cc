package libm.cameraapp.main.stream.act

import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.SizeUtils
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import libm.cameraapp.main.R
import libm.cameraapp.main.Utils.GuideViewUtils
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.ui.dialog.DialogDate
import libm.cameraapp.main.ui.dialog.DialogEvent
import libm.cameraapp.main.ui.dialog.DialogQuickSetting
import libp.camera.com.ComBindAct
import libp.camera.com.ComWebAct
import libp.camera.player.NIot
import libp.camera.player.data.SendResponseData
import libp.camera.player.listener.OnResult1Listener
import libp.camera.tool.UtilFile
import libp.camera.tool.UtilTime
import libp.camera.tool.UtilToast
import org.json.JSONException
import org.json.JSONObject

class SplicingAct : ComBindAct<MasterActSplicingBinding>() {

    private var pendingSegmentIndex = 0

    private var isCloudCn = false

    override fun onClick(view: View) {
        // Clicks that arrive after binding is cleared are ignored.
        if (binding == null) return
        if (view === binding!!.ivSetting) {
            showAllSettingDialog()
            // takeIf skips show() while the fragment is already added, since showing an added
            // DialogFragment throws IllegalStateException.
            allSettingDialog?.takeIf { !it.isAdded }
                ?.show(supportFragmentManager, SplicingAct::class.java.name)
        }
        else if (view === binding!!.ivWarrantyClose) {
            warrantyClosed = true
            binding!!.clWarranty.visibility = View.GONE
        }
        else if (view === binding!!.ivQuickSetting) {
            if (quickSettingDialog == null) {
                // The dialog is built once, so the height passed here (content minus status bar)
                // comes from the first open; later opens only refresh the settings list.
                quickSettingDialog = DialogQuickSetting(
                    getUserDevice().device.tid,
                    getUserDevice().device.tVersion,
                    binding!!.clContent.height - binding!!.clStatBar.height,
                    true
                )
            }
            quickSettingDialog?.updateSettings(getQuickSettingList())
            quickSettingDialog?.takeIf { !it.isAdded }
                ?.show(supportFragmentManager, SplicingAct::class.java.name)
        }
        else if (view === binding!!.ivLowPowerAlarm) {
            // Devices with tVersion 1 get the property through NIot; all others get a JSON command
            // through the player.
            if (getUserDevice().device.tVersion == 1) {
                NIot.sendCommand(getUserDevice().device.tid, "do_s_l_alarm", object : OnResult1Listener<SendResponseData> {
                    override fun onStart() {}
                    override fun onError(code: Int, message: String) {}
                    override fun onSuccess(result: SendResponseData) {
                        try {
                            val json = JSONObject(result.data!!)
                            val data = json.getJSONObject("data")
                            // A value of -100 for do_s_l_alarm in the reply triggers the
                            // ver_up_lowpower toast. On the command path below, a non-zero code
                            // shows str_set_fail instead.
                            if (data.getInt("do_s_l_alarm") == -100) {
                                UtilToast.show(getString(R.string.ver_up_lowpower))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
            } else {
                binding!!.player.sendCommand("{\"data\":{\"do_s_l_alarm\":\"\"}}") { code, message ->
                    when(code) {
                        0 -> {
                            try {
                                // A null message becomes "", and JSONObject("") throws the
                                // JSONException caught below.
                                val data = JSONObject(message ?: "")
                                val `object` = data.getJSONObject("data")
                                if (`object`.getInt("do_s_l_alarm") == -100) {
                                    UtilToast.show(getString(R.string.ver_up_lowpower))
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        else -> {
                            UtilToast.show(getString(R.string.str_set_fail))
                        }
                    }
                }
            }
        }
        else if (view === binding!!.ivResume) {
            currentMode = pendingSegmentIndex
            updateCurrentPlayer()
            postLayoutReset()
            // 0 resumes the live stream, 1 seeks device playback to the start, and 2 restarts
            // videoView. Any other value only hides the paused overlay.
            when(pendingSegmentIndex) {
                0 -> {
                    binding!!.player.startPlay()
                    if (binding!!.clLoading.visibility == View.VISIBLE) {
                        showFakeLoading()
                    }
                    // The SIM package check runs only for isCloudCn with ownership 0.
                    if (isCloudCn && getUserDevice().device.ownership == 0) {
                        checkSimPackage()
                    }
                }
                1 -> {
                    binding!!.player.openPlayback(0L, 0L, null)
                    binding!!.clLoading.visibility = View.GONE
                }
                2 -> {
                    binding!!.videoView.start()
                    binding!!.clLoading.visibility = View.GONE

                }
            }
            binding!!.clPaused.visibility = View.GONE
        }
        else if (view === binding!!.ivExitFull) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        else if (view === binding!!.ivFullScreen || view === binding!!.ivPlaybackFullScreen) {
            // The same button returns to portrait when controlsVisible is false and goes landscape
            // otherwise.
            requestedOrientation = if (!controlsVisible) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        else if (view === binding!!.ivPlaybackPlay) {
            if (binding!!.videoView.visibility == View.VISIBLE) {
                // Progress ticks are removed before every toggle and re-posted (1 s) only when
                // starting, so a paused clip gets no ticks.
                handler.removeMessages(progressMessageId)
                if (binding!!.videoView.isPlaying) {
                    binding!!.videoView.pause()
                    binding!!.ivPlaybackPlay.setImageResource(R.drawable.vector_ijk_play)
                } else {
                    binding!!.cloudRuler.setMoving(false)
                    val clipIndex = firstIndex
                    // Equal current and end labels are taken as the end of the clip. The clip at
                    // firstIndex restarts only when that index is inside getCloudDataList();
                    // otherwise play resumes from the current position.
                    if (binding!!.tvCurrentTime.text == binding!!.tvEndTime.text && clipIndex >= 0 && clipIndex < getCloudDataList().size) {
                        playCloudClip(firstIndex)
                    } else {
                        binding!!.tvCurrentTime.text = UtilTime.formatDuration(
                            binding!!.videoView.currentPosition.toLong(),
                            true
                        )
                        binding!!.seekBar.progress = binding!!.videoView.currentPosition
                        binding!!.ivPlaybackPlay.setImageResource(R.drawable.vector_ijk_pause)
                        binding!!.videoView.start()
                    }

                    handler.sendEmptyMessageDelayed(progressMessageId, 1000)
                }
            } else if (binding!!.player.isPlaybackPlaying() == true) {
                binding!!.player.pausePlayback()
                binding!!.ivPlaybackPlay.setImageResource(R.drawable.vector_ijk_play)
            } else {
                binding!!.sdRuler.setMoving(false)
                binding!!.ivPlaybackPlay.setImageResource(R.drawable.vector_ijk_pause)
                // The same end-of-clip test applies to device playback. A valid cloudIndex2
                // restarts the file and returns, skipping resumePlayback; the pause icon is
                // already set either way.
                if (binding!!.tvCurrentTime.text == binding!!.tvEndTime.text) {
                    val fileIndex = cloudIndex2
                    if (fileIndex >= 0 && fileIndex < getFileList().size) {
                        startPlayback(cloudIndex2, -1L)
                        return
                    }
                }
                binding!!.player.resumePlayback()
            }

        }
        else if (view === binding!!.ivPlaybackMute) {
            // Mute toggles whichever player is visible, and the icon is then read back from that
            // same player.
            if (binding!!.videoView.visibility == View.VISIBLE) {
                binding!!.videoView.setMute(applicationContext, !binding!!.videoView.isMute())
            } else {
                binding!!.player.setPlaybackMuted(!binding!!.player.isPlaybackMuted())
            }
            binding!!.ivPlaybackMute.setImageResource(
                if (binding!!.videoView.visibility == View.VISIBLE) {
                    // A muted state maps to the _mute_off image here, the reverse of the live
                    // button's naming.
                    if (binding!!.videoView.isMute()) R.mipmap.mip_stream_full_mute_off else R.mipmap.mip_stream_full_mute_on
                } else {
                    if (binding!!.player.isPlaybackMuted()) R.mipmap.mip_stream_full_mute_off else R.mipmap.mip_stream_full_mute_on
                }
            )
        }
        else if (view === binding!!.ivLiveMute || view === binding!!.ivLiveFullMute) {
            binding!!.player.setLiveMuted(!binding!!.player.isLiveMuted())
            binding!!.ivLiveMute.setImageResource(
                if (binding!!.player.isLiveMuted()) R.mipmap.mip_stream_mute_on else R.mipmap.mip_stream_mute_off
            )
            // The full-screen live button uses the inverse naming: muted shows live_full_mute_off.
            binding!!.ivLiveFullMute.setImageResource(
                if (binding!!.player.isLiveMuted()) R.mipmap.mip_stream_live_full_mute_off else R.mipmap.mip_stream_live_full_mute_on
            )
        }
        else if (view === binding!!.clWarranty) {
            binding!!.clWarranty.visibility = View.GONE
            val intent = Intent(this, ComWebAct::class.java)
            intent.putExtra("EXTRA_ATC_WEB_TITLE", getString(R.string.equipment_info_yb))
            intent.putExtra("EXTRA_ATC_WEB_URL", "https://warranty.vendor.example/club")
            intent.putExtra("EXTRA_ATC_WEB_URL_LOAD", true)
            startActivity(intent)
            overridePendingTransition(
                libp.camera.com.R.anim.anim_slide_right_in,
                libp.camera.com.R.anim.anim_slide_no_move
            )
        }
        else if (view === binding!!.tvDefinition || view === binding!!.tvFullDefinition) {
            // A second tap on either definition button only closes the open popup.
            val shownPopup = qualityPopup
            if (shownPopup != null && shownPopup.isShowing) {
                qualityPopup?.dismiss()
                return
            }
            // The one-element array lets both item listeners share one mutable copy of definition
            // through onDefinitionClick.
            val definitionHolder = intArrayOf(definition)
            val popupView = LayoutInflater.from(applicationContext).inflate(R.layout.main_popup_hdsd, null)
            // Spec 0, 0 is UNSPECIFIED mode, so the popup reports its natural size before it is
            // shown; that size drives the placement below.
            popupView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0))
            val tvHd = popupView.findViewById<View>(R.id.tv_popup_hd) as TextView
            val tvSd = popupView.findViewById<View>(R.id.tv_popup_sd) as TextView
            // Value 2 highlights the item labelled 4K, and value 1 highlights the item labelled
            // HD.
            tvHd.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    if (definitionHolder[0] == 2) R.color.colorPrimaryDark else R.color.white,
                    null
                )
            )
            tvSd.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    if (definitionHolder[0] == 1) R.color.colorPrimaryDark else R.color.white,
                    null
                )
            )
            tvHd.setText(R.string.setting_definition_4k)
            tvSd.setText(R.string.setting_definition_hd)
            val act = this
            val listener = View.OnClickListener { clicked -> onDefinitionClick(act, definitionHolder, clicked) }
            tvHd.setOnClickListener(listener)
            tvSd.setOnClickListener(listener)
            // -2 is WRAP_CONTENT for both sides. The popup is not focusable and closes on an
            // outside touch.
            val newPopup = PopupWindow(popupView, -2, -2, false)
            qualityPopup = newPopup
            newPopup.isOutsideTouchable = true
            val measuredWidth = popupView.measuredWidth
            val measuredHeight = popupView.measuredHeight
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            // The popup is centred on the button: 6dp above it normally, 6dp below it in full
            // screen. Example: button x 100, width 40, popup width 120 gives x = 100 - (120 - 40)
            // / 2 = 60.
            if (view === binding!!.tvDefinition) {
                qualityPopup?.showAtLocation(
                    view, 0,
                    location[0] - (measuredWidth - view.width) / 2,
                    location[1] - measuredHeight - SizeUtils.a(6f)
                )
            } else if (view === binding!!.tvFullDefinition) {
                qualityPopup?.showAtLocation(
                    view, 0,
                    location[0] - (measuredWidth - view.width) / 2,
                    location[1] + view.height + SizeUtils.a(6f)
                )
            }
        }
        else if (view === binding!!.tvCloudTab) {
            // On page 0 with the menu closed, a tap refreshes in place, and only when z() returns
            // false. Otherwise the tab switches to page 0, refreshing first if nothing has loaded
            // yet.
            if (binding!!.clSourceMenu.visibility != View.VISIBLE && currentPage == 0) {
                val refreshLayout = backAdapter?.getCloudFragment()?.getRefreshLayout()
                if (refreshLayout != null && !refreshLayout.z()) {
                    startRefresh(backAdapter?.getCloudFragment()?.getRefreshLayout())
                }
            } else if (getCloudDataList().size == 0
                && backAdapter?.getCloudFragment()?.hasLoaded() == false
                && backAdapter?.getCloudFragment()?.getRefreshLayout()?.z() == false
            ) {
                startRefresh(backAdapter?.getCloudFragment()?.getRefreshLayout())
                backAdapter?.getCloudFragment()?.setRefreshing(true)
                binding!!.tvDate.text = cloudDate
                binding!!.tvEvent.text = getSdPlaybackList()[eventIndex]
                binding!!.viewPager.setCurrentItem(0, true)
            } else {
                binding!!.tvDate.text = cloudDate
                binding!!.tvEvent.text = getSdPlaybackList()[eventIndex]
                binding!!.viewPager.setCurrentItem(0, true)
                if (getCloudDataList().size > 0) {
                    scrollToSourcePage(true)
                }
            }

            // The source menu is always closed after a tab choice.
            if (binding!!.clSourceMenu.visibility == View.VISIBLE) {
                binding!!.clSourceMenu.visibility = View.GONE
            }
        }
        else if (view === binding!!.tvSdTab) {
            // The SD tab refreshes in place when the menu is closed and either the cloud tab is
            // hidden or page 1 is already shown.
            if (binding!!.clSourceMenu.visibility != View.VISIBLE
                && (binding!!.tvCloudTab.visibility != View.VISIBLE || currentPage == 1)
            ) {
                val refreshLayout = backAdapter?.getSdFragment()?.getRefreshLayout()
                if (refreshLayout != null && !refreshLayout.z()) {
                    startRefresh(backAdapter?.getSdFragment()?.getRefreshLayout())
                }
            } else if (getFileList().size == 0
                && backAdapter?.getSdFragment()?.hasLoaded() == false
                && backAdapter?.getSdFragment()?.getRefreshLayout()?.z() == false
            ) {
                startRefresh(backAdapter?.getSdFragment()?.getRefreshLayout())
                backAdapter?.getSdFragment()?.setRefreshing(true)
                binding!!.tvDate.text = eventLabel
                binding!!.tvEvent.text = getDeviceList2()[eventTabIndex]
                binding!!.viewPager.setCurrentItem(1, true)
            } else {
                binding!!.tvDate.text = eventLabel
                binding!!.tvEvent.text = getDeviceList2()[eventTabIndex]
                binding!!.viewPager.setCurrentItem(1, true)
                if (getFileList().size > 0) {
                    scrollToSourcePage(false)
                }
            }

            if (binding!!.clSourceMenu.visibility == View.VISIBLE) {
                binding!!.clSourceMenu.visibility = View.GONE
            }
        }
        else if (view === binding!!.tvBackLive) {
            // Returning to live clears playback flags, unmarks every list item, pauses videoView,
            // and shows the device player. resetPlayer then runs 500 ms later.
            currentMode = 0
            updateCurrentPlayer()
            postLayoutReset()
            updateLayoutParams()
            if (binding!!.player.isPlaybackStarted()) {
                binding!!.player.setPlaybackStarted(false)
            }

            if (binding!!.player.isPlaybackLoading()) {
                binding!!.player.setPlaybackLoading(false)
            }

            // 重置回放状态

            for (datum in getCloudDataList()) {
                datum.isClicked = false
            }
            // Arguments of a safe call are evaluated only when the receiver is non-null, so
            // cloudAdapter!! here cannot throw when cloudAdapter is null. The same holds for
            // sdAdapter below.
            cloudAdapter?.notifyItemRangeChanged(0, cloudAdapter!!.data.size)

            for (datum in getFileList()) {
                datum.setItemSwitched(false)
            }
            sdAdapter?.notifyItemRangeChanged(0, sdAdapter!!.data.size)

            if (binding!!.videoView.visibility == View.VISIBLE) {
                binding!!.videoView.pause()
            }

            binding!!.player.visibility = View.VISIBLE
            binding!!.videoView.visibility = View.GONE
            // -1 fails the fileIndex >= 0 check in the play handler, so a finished clip cannot
            // restart until a file is chosen again.
            cloudIndex2 = -1
            backView(true)

            if (!controlsVisible) {
                applyLayoutParams()
                val exitParams = (binding!!.ivExitFull.layoutParams as ConstraintLayout.LayoutParams)
                val mode = currentMode
                exitParams.leftToLeft = (if (mode != 0 && mode != 1) binding!!.videoView else binding!!.flPlayer).id
                binding!!.ivExitFull.layoutParams = exitParams
            } else {
                if (!cloudLoaded) {
                    if ((binding!!.clBottomBar.findViewById<View>(R.id.cl_splicing_playback_ruler) as ConstraintLayout?) != null) {
                        binding!!.clPlaybackRuler.visibility = View.GONE
                    }
                }
            }
            val act = this
            handler.postDelayed({
                resetPlayer(act)
            }, 500)
        }
        else if (view === binding!!.ivLiveRecord || view === binding!!.ivLiveFullRecord) {
            if (binding!!.player.isPlaying() == false) return
            if (binding!!.player.isRecording()) {
                stopLiveRecord()
            } else {
                //本地录像
                val recordPath = UtilFile.getAlbumPath()
                val fileName = "$startTime" + "_" + getUserDevice().device.id + "_" + System.currentTimeMillis() + ".record.mp4"
                // The UI switches to recording only when startLiveRecord returns true. The name
                // pattern is startTime_deviceId_millis.record.mp4.
                if (binding!!.player.startLiveRecord(recordPath, fileName, fileName, createRecordListener(recordPath, fileName))) {
                    binding!!.tvRecordTime.text = "00:00:00"
                    binding!!.ivLiveRecord.setImageResource(R.mipmap.mip_stream_record_on)
                    binding!!.ivLiveFullRecord.setImageResource(R.mipmap.mip_stream_full_record_on)
                }
            }
        }
        else if (view === binding!!.ivLiveSnap || view === binding!!.ivLiveFullSnap) {
            if (binding!!.player.isPlaying() == false) return
            // fullScreenFlag is set before the request, so repeat taps are ignored while it stays
            // true.
            if (fullScreenFlag == false) {
                fullScreenFlag = true
                //截图
                val path = UtilFile.getAlbumPath() + File.separator + startTime + "_" + getUserDevice().device.id + "_" + System.currentTimeMillis() + ".snap.png"
                val act = this
                binding!!.player.liveSnapshot(path) { code, message ->
                    onLiveSnapshotResult(act, path, code, message)
                }
            }
        }
        else if (view === binding!!.tvDate) {
            // Dialogs are created once and reused. Their data is reloaded on every open, with page
            // 0 using the first list and index and other pages the second.
            if (dateDialog == null) {
                dateDialog = DialogDate(true)
            }
            dateDialog?.setDateData(
                if (currentPage == 0) getCloudDateList() else getSdDateList(),
                if (currentPage == 0) cloudSelectedTime else sdSelectedTime
            )
            val act = this
            dateDialog?.setViewClick { clicked -> onDateSelected(act, clicked) }
            dateDialog?.takeIf { !it.isAdded }
                ?.show(supportFragmentManager, SplicingAct::class.java.name)
        } else if (view === binding!!.tvEvent) {
            if (eventDialog == null) {
                eventDialog = DialogEvent(true)
            }
            eventDialog?.setEventData(
                if (currentPage == 0) getSdPlaybackList() else getDeviceList2(),
                if (currentPage == 0) eventIndex else eventTabIndex
            )
            val act = this
            eventDialog?.setViewClickListener { clicked -> onEventSelected(act, clicked) }
            eventDialog?.takeIf { !it.isAdded }
                ?.show(supportFragmentManager, SplicingAct::class.java.name)
        }
        else if (view === binding!!.tvTip) {
            handleTipClick()
        }
        else if (view === binding!!.ivTipClose) {
            binding!!.tvTip.visibility = View.GONE
            binding!!.ivTipClose.visibility = View.GONE
        } else if (view === binding!!.videoView || view === binding!!.player) {
            onPlayerAreaClick()
        } else if (view === binding!!.ivSourceMenu) {
            if (binding!!.clSourceMenu.visibility == View.GONE) {
                binding!!.clSourceMenu.visibility = View.VISIBLE
            }
        }
        else if (view === binding!!.clPtz || view === binding!!.ivPtzClose) {
            // 云台面板在收起(36dp)与展开(130dp)之间切换宽度
            val targetWidth: Int
            if (view === binding!!.clPtz) {
                // A tap on the panel expands it only from the collapsed 36dp width and cancels any
                // pending collapse. The close button acts only when the panel is wider than 36dp.
                if (binding!!.clPtz.width > SizeUtils.a(36f)) return
                targetWidth = SizeUtils.a(130f)
                handler.removeMessages(collapsePtzMessageId)
            } else {
                if (binding!!.clPtz.width <= SizeUtils.a(36f)) return
                targetWidth = SizeUtils.a(36f)
                binding!!.ivPtzClose.visibility = View.GONE
            }
            // The animation starts from the current width, so a tap mid-animation continues from
            // where the panel is.
            val widthAnimator = ValueAnimator.ofInt(binding!!.clPtz.width, targetWidth)
            val act = this
            widthAnimator.addUpdateListener { animation -> onPtzWidthUpdate(act, targetWidth, view, animation) }
            widthAnimator.duration = 250
            widthAnimator.start()
        } else if (view === binding!!.tvLoadMore) {
            // The label text serves as the in-flight guard: no new page is requested while it
            // reads loading.
            if (binding!!.tvLoadMore.text != getString(R.string.loading)) {
                loadNextPage(1)
            }
        } else if (view === binding!!.ivCloudEntry) {
            // With cloudEnabled and isLoadingSd set, only the playback dialog is shown. Otherwise
            // the toggle is clicked first and the open or close action follows.
            val cloudOpen = cloudEnabled
            if (cloudOpen && isLoadingSd) {
                showPlayBackDialog()
            } else if (cloudOpen && !isLoadingSd) {
                binding!!.ivCloudToggle.performClick()
                val act = this
                // The 400 ms delay outlasts the 200 ms height animation that the toggle click
                // starts.
                binding!!.ivCloudToggle.postDelayed({
                    clickOpenButton(act)
                }, 400)
            } else {
                binding!!.ivCloudToggle.performClick()
                val act = this
                binding!!.ivCloudToggle.postDelayed({
                    clickCloseButton(act)
                }, 400)
            }
        } else if (view === binding!!.ivCloudToggle || view === binding!!.ivCloudCollapse) {
            // cloudLoaded is flipped first, so every branch below reads the new state.
            cloudLoaded = !cloudLoaded
            if (view === binding!!.ivCloudCollapse) {
                binding!!.ivCloudToggle.visibility = View.VISIBLE
                binding!!.ivCloudEntry.visibility = View.VISIBLE
            }
            // 播放区高度随底部栏高度与内容区高度的切换而变化
            val originHeight = binding!!.clLive.height
            val targetHeight: Int
            if (cloudLoaded) {
                // The two targets mirror each other, so toggling twice restores the height.
                // Example: clLive 600, barHeight 80, clContent 400 gives 600 + 80 - 400 = 280 when
                // loaded and 600 + 400 - 80 = 920 when not.
                targetHeight = binding!!.clLive.height + barHeight - binding!!.clContent.height
            } else {
                targetHeight = binding!!.clLive.height + binding!!.clContent.height - barHeight
            }
            // Scale is read once before the animation starts. The AtomicBoolean is one flag shared
            // by every frame of this animation through onLiveHeightUpdate.
            val scale = gestureBinder!!.getScale()
            val isUpdated = AtomicBoolean(false)
            val heightAnimator = ValueAnimator.ofInt(originHeight, targetHeight)
            val act = this
            heightAnimator.addUpdateListener { animation ->
                onLiveHeightUpdate(act, isUpdated, targetHeight, scale, animation)
            }
            heightAnimator.duration = 200
            heightAnimator.start()

            val set: ConstraintSet = ConstraintSet()
            set.clone(binding!!.clLive)
            set.connect(R.id.cl_jw_big_play, ConstraintSet.TOP, if (!cloudLoaded) R.id.tv_splicing_lives else ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.clear(R.id.ll_live_play_linkage, ConstraintSet.BOTTOM)
            set.connect(R.id.ll_live_play_linkage, ConstraintSet.BOTTOM, if (!cloudLoaded) R.id.iv_zoom_anim else ConstraintSet.PARENT_ID, if (!cloudLoaded) ConstraintSet.TOP else ConstraintSet.BOTTOM)
            if (currentMode == 0) {
                if (!cloudLoaded && binding!!.player.isPlaying() == true) {
                    // 主人或无权限配置时显示云台，其余按 ptz 权限决定
                    if (!getUserDevice().isHost && (getUserDevice().isHost || getUserDevice().authConfig != null)) {
                        if (!getUserDevice().isHost) {
                            val authConfig = getUserDevice().authConfig
                            if (authConfig != null && authConfig.ptz == 1) {
                                set.setVisibility(binding!!.clPtz.id, View.VISIBLE)
                            }
                        }
                    } else {
                        set.setVisibility(binding!!.clPtz.id, View.VISIBLE)
                    }
                    set.setVisibility(binding!!.ivDetailOpen.id, View.VISIBLE)
                    set.setVisibility(binding!!.ivExtraModeFull.id, View.VISIBLE)
                    set.setVisibility(binding!!.clLinkageTools.id, View.VISIBLE)
                } else if (cloudLoaded) {
                    set.setVisibility(binding!!.clPtz.id, View.GONE)
                    set.setVisibility(binding!!.ivDetailOpen.id, View.GONE)
                    set.setVisibility(binding!!.ivExtraModeFull.id, View.GONE)
                    set.setVisibility(binding!!.clLinkageTools.id, View.GONE)
                }
            } else {
                if (binding!!.clPlaybackTools.visibility == View.VISIBLE) {
                    set.setVisibility(binding!!.clPlaybackTools.id, View.GONE)
                }
            }
            set.applyTo(binding!!.clLive)

            // 底部栏
            val bottomSet: ConstraintSet = ConstraintSet()
            val textSet: ConstraintSet = ConstraintSet()
            bottomSet.clone(binding!!.clBottomContent)
            bottomSet.setMargin(R.id.cl_splicing_live_bottom_content, ConstraintSet.BOTTOM, if (cloudLoaded) SizeUtils.a(6f) else 0)
            bottomSet.constrainHeight(R.id.cl_splicing_live_bottom_content, if (cloudLoaded) ConstraintSet.WRAP_CONTENT else barHeight)
            // PARENT_ID is 0, the same value as MATCH_CONSTRAINT, so when not loaded the width
            // fills its constraints. When loaded the block wraps its height at 190dp wide.
            bottomSet.constrainWidth(R.id.cl_splicing_live_bottom_content, if (cloudLoaded) SizeUtils.a(190f) else ConstraintSet.PARENT_ID)
            bottomSet.applyTo(binding!!.clBottomContent)


            textSet.clone(binding!!.clBottomBar)
            // Loaded order is snap, speak, record across the parent, and the detail button is
            // pushed past the right edge by 100dp. Otherwise the order is speak, snap, record,
            // replay, with the detail button 22dp from the end.
            if (cloudLoaded) {
                textSet.setMargin(R.id.iv_splicing_live_speak, ConstraintSet.LEFT, 0)
                textSet.setMargin(R.id.iv_splicing_live_speak, ConstraintSet.START, 0)
                textSet.clear(R.id.iv_splicing_live_speak, ConstraintSet.START)
                textSet.connect(R.id.iv_splicing_live_speak, ConstraintSet.LEFT, R.id.iv_splicing_live_snap, ConstraintSet.RIGHT)
                textSet.connect(R.id.iv_splicing_live_speak, ConstraintSet.RIGHT, R.id.iv_splicing_live_record, ConstraintSet.LEFT)
                textSet.connect(R.id.iv_splicing_live_snap, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                textSet.connect(R.id.iv_splicing_live_snap, ConstraintSet.RIGHT, R.id.iv_splicing_live_speak, ConstraintSet.LEFT)
                textSet.connect(R.id.iv_splicing_live_record, ConstraintSet.LEFT, R.id.iv_splicing_live_speak, ConstraintSet.RIGHT)
                textSet.connect(R.id.iv_splicing_live_record, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                textSet.connect(R.id.iv_play_detailed_open, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                textSet.setMargin(R.id.iv_play_detailed_open, ConstraintSet.LEFT, SizeUtils.a(100f))
                textSet.clear(R.id.iv_play_detailed_open, ConstraintSet.END)
                textSet.setMargin(R.id.iv_play_detailed_open, ConstraintSet.END, 0)
                textSet.setMargin(R.id.v_splicing_live_bottom_bg, ConstraintSet.TOP, SizeUtils.a(7f))
                textSet.setMargin(R.id.v_splicing_live_bottom_bg, ConstraintSet.BOTTOM, SizeUtils.a(7f))
            } else {
                textSet.setMargin(R.id.iv_splicing_live_speak, ConstraintSet.START, SizeUtils.a(20f))
                textSet.clear(R.id.iv_splicing_live_speak, ConstraintSet.LEFT)
                textSet.connect(R.id.iv_splicing_live_speak, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                textSet.connect(R.id.iv_splicing_live_speak, ConstraintSet.RIGHT, R.id.iv_splicing_live_snap, ConstraintSet.LEFT)
                textSet.connect(R.id.iv_splicing_live_snap, ConstraintSet.LEFT, R.id.iv_splicing_live_speak, ConstraintSet.RIGHT)
                textSet.connect(R.id.iv_splicing_live_snap, ConstraintSet.RIGHT, R.id.iv_splicing_live_record, ConstraintSet.LEFT)
                textSet.connect(R.id.iv_splicing_live_record, ConstraintSet.LEFT, R.id.iv_splicing_live_snap, ConstraintSet.RIGHT)
                textSet.connect(R.id.iv_splicing_live_record, ConstraintSet.RIGHT, R.id.iv_replay, ConstraintSet.LEFT)
                textSet.connect(R.id.iv_replay, ConstraintSet.RIGHT, R.id.iv_play_detailed_open, ConstraintSet.LEFT)
                textSet.setMargin(R.id.iv_play_detailed_open, ConstraintSet.LEFT, 0)
                textSet.connect(R.id.iv_play_detailed_open, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                textSet.setMargin(R.id.iv_play_detailed_open, ConstraintSet.END, SizeUtils.a(22f))
                textSet.setMargin(R.id.v_splicing_live_bottom_bg, ConstraintSet.TOP, 0)
                textSet.setMargin(R.id.v_splicing_live_bottom_bg, ConstraintSet.BOTTOM, 0)
            }
            if (!cloudLoaded && currentMode != 0) {
                binding!!.clBottomBar.visibility = View.GONE
            }
            if (cloudLoaded) {
                // 回放刻度尺从底部栏移到内容区顶部
                if ((binding!!.clBottomBar.findViewById<View>(R.id.cl_splicing_playback_ruler) as ConstraintLayout?) != null) {
                    binding!!.clBottomBar.removeView(binding!!.clPlaybackRuler)
                    binding!!.clContent.addView(binding!!.clPlaybackRuler, 0)
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(binding!!.clContent)
                    constraintSet.clear(R.id.cl_splicing_playback_ruler, ConstraintSet.TOP)
                    constraintSet.clear(R.id.cl_splicing_playback_ruler, ConstraintSet.BOTTOM)
                    constraintSet.constrainHeight(R.id.cl_splicing_playback_ruler, ConstraintSet.WRAP_CONTENT)
                    constraintSet.connect(R.id.cl_splicing_playback_ruler, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                    constraintSet.connect(R.id.cl_splicing_playback_ruler, ConstraintSet.TOP, R.id.cl_splicing_stat_bar, ConstraintSet.BOTTOM)
                    constraintSet.setMargin(R.id.cl_splicing_playback_ruler, ConstraintSet.RIGHT, 0)
                    constraintSet.applyTo(binding!!.clContent)
                }
                if (currentMode != 0) {
                    binding!!.clBottomContent.visibility = View.GONE
                }
                if (currentMode == 0) {
                    binding!!.clPlaybackRuler.visibility = View.VISIBLE
                }
            }
            // The transition is started before applyTo so the bottom bar's constraint change
            // animates over 200 ms.
            TransitionManager.beginDelayedTransition(
                binding!!.clBottomBar,
                AutoTransition().setDuration(200)
            )
            textSet.applyTo(binding!!.clBottomBar)

            if (!cloudLoaded) {
                if (currentMode != 0) {
                    // 回放刻度尺从内容区移回底部栏
                    if ((binding!!.clContent.findViewById<View>(R.id.cl_splicing_playback_ruler) as ConstraintLayout?) != null) {
                        binding!!.clContent.removeView(binding!!.clPlaybackRuler)
                        binding!!.clBottomBar.addView(binding!!.clPlaybackRuler)
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(binding!!.clBottomBar)
                        constraintSet.clear(
                            R.id.cl_splicing_playback_ruler, ConstraintSet.TOP
                        )
                        constraintSet.clear(
                            R.id.cl_splicing_playback_ruler, ConstraintSet.BOTTOM
                        )
                        constraintSet.constrainHeight(
                            R.id.cl_splicing_playback_ruler, barHeight
                        )
                        constraintSet.connect(
                            R.id.cl_splicing_playback_ruler, ConstraintSet.RIGHT,
                            R.id.iv_play_detailed_open, ConstraintSet.LEFT
                        )
                        constraintSet.setMargin(
                            R.id.cl_splicing_playback_ruler, ConstraintSet.RIGHT,
                            SizeUtils.a(22f)
                        )
                        constraintSet.applyTo(binding!!.clBottomBar)
                    }
                }
                binding!!.clBottomContent.visibility = View.VISIBLE
                binding!!.clBottomBar.visibility = View.VISIBLE
            }
            // The toggle hides itself and the entry button; the collapse button shows them again.
            if (view === binding!!.ivCloudToggle) {
                binding!!.ivCloudToggle.visibility = View.GONE
                binding!!.ivCloudEntry.visibility = View.GONE

                // The guide appears 300 ms after collapsing, and only when guideFlag is set and no
                // highlight is showing.
                if (guideFlag && GuideViewUtils.getInstance().getHighlightPro() == null) {
                    binding!!.ivCloudToggle.postDelayed({
                        showGuide(act)
                    }, 300)
                }
            }
        }
        else if (view === binding!!.ivDetailOpen || view === binding!!.ivDetailOpenFull) {
            // The panel is 510dp wide. Closed animates 0 to 1 and open animates 1 to 0; the flag
            // flips after the animation starts.
            val panelWidth = SizeUtils.a(510f)
            val opened = detailOpened
            val endValue = if (opened) 0f else 1f
            val slideAnimator = ValueAnimator.ofFloat(if (!opened) 0f else 1f, endValue)
            val act = this
            slideAnimator.addUpdateListener { animation -> onDetailSlideUpdate(act, panelWidth, endValue, animation) }
            slideAnimator.duration = 250
            slideAnimator.start()
            detailOpened = !detailOpened
        }
        else if (view === binding!!.ivExtraMode || view === binding!!.ivExtraModeFull) {
            extraModeOn = !extraModeOn
            applyExtraMode()
        }
        else if (view === binding!!.ivPlaybackSnap) {
            if (binding!!.player.isPlaybackPlaying() == false) {
                UtilToast.show(getString(R.string.sd_record_play_tips))
                return
            }
            if (!fullScreenFlag) {
                fullScreenFlag = true
                val path = UtilFile.getAlbumPath() + File.separator + startTime + "_" + getUserDevice().device.id + "_" + System.currentTimeMillis() + ".snap.png"
                val act = this
                binding!!.player.playbackSnapshot(path) { code, message ->
                    onPlaybackSnapshotResult(act, path, code, message)
                }
            }
        }
        else if (view === binding!!.ivPlaybackRecord) {
            if (binding!!.player.isPlaybackPlaying() == false) {
                UtilToast.show(getString(R.string.sd_record_play_tips))
                return
            }
            if (binding!!.player.isRecording()) {
                stopPlaybackRecord()
            } else {
                getRecordFiles().clear()
                // Old record files are cleared before a new playback recording; the UI changes
                // only when the start succeeds.
                if (startPlaybackRecord()) {
                    binding!!.tvRecordTime.text = "00:00:00"
                    binding!!.ivPlaybackRecord.setImageResource(R.mipmap.mip_stream_record_on)
                }
            }
        }
        else if (view === binding!!.ivBattery) {
            // 非主人且有权限配置时，需要拥有设置权限
            if (!getUserDevice().isHost && (getUserDevice().isHost || getUserDevice().authConfig != null)) {
                if (getUserDevice().isHost) return
                val authConfig = getUserDevice().authConfig
                if (authConfig == null || authConfig.setting != 1) return
            }
            // The consumption page is found by title text; with no match nothing opens.
            val menuIndex = getAllSettingMenus().indexOfFirst {
                it.title == getString(R.string.setting_consumption)
            }
            if (menuIndex > -1) {
                showAllSettingDialog()
                allSettingDialog?.selectPage(menuIndex)
                allSettingDialog?.takeIf { !it.isAdded }
                    ?.show(supportFragmentManager, SplicingAct::class.java.name)
            }
        }

    }
}
