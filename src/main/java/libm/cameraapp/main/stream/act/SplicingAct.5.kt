package libm.cameraapp.main.stream.act

import android.animation.ValueAnimator
import android.os.Handler
import android.view.View
import android.widget.SeekBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import libm.cameraapp.main.R
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.stream.adapter.BackAdapter
import libm.cameraapp.main.stream.adapter.BackCloudAdapter
import libm.cameraapp.main.stream.adapter.BackSDAdapter
import libm.cameraapp.main.ui.dialog.DialogAdsTips
import libm.cameraapp.main.ui.dialog.DialogAllSetting
import libm.cameraapp.main.ui.dialog.DialogDate
import libm.cameraapp.main.ui.dialog.DialogEvent
import libm.cameraapp.main.ui.dialog.DialogQuickSetting
import libp.camera.com.ComBindAct
import libp.camera.com.ui.DialogConfirm
import libp.camera.com.ui.DialogDes_1
import libp.camera.player.data.CloudData
import libp.camera.player.data.PlayBackData
import libp.camera.tool.UtilTime
import libp.camera.tool.UtilToast
import libp.camera.tool.desture.GestureViewBinder
import libp.camera.ui.DialogLoading

class SplicingAct : ComBindAct<MasterActSplicingBinding>() {
    private lateinit var handler: Handler

    private val allSettingMenus = lazy { arrayListOf<Any>() }

    private val cloudDatas = lazy { arrayListOf<CloudData>() }

    private val cloudEvents = lazy { arrayListOf<PlayBackData>() }
    private val cloudDates = lazy { arrayListOf<Any>() }

    private var startTime = 0L
    private var backAdapter: BackAdapter? = null
    private var pendingSegmentIndex = 0
    private var currentPage = 0
    private var currentMode = 0
    private var bannerDismissed = false
    private var fullScreenFlag = false
    private var cloudEndTime = 0L
    private var isFirstLoad = false
    private var allSettingDialog: DialogAllSetting? = null
    private var quickSettingDialog: DialogQuickSetting? = null
    private var desDialog2: DialogDes_1? = null
    private var confirmDialog: DialogConfirm? = null
    private var eventFilter: String? = null
    private var isFullScreen = false
    private var eventTabIndex = 0
    private var eventLabel: String? = null
    private var handlerRunFlag = false
    private var sdRecordType: String? = null
    private var modeFlag = 0
    private var sdStartTime = 0L
    private var sdEndTime = 0L
    private var lastPlayTime = 0L
    private var cloudDate: String? = null
    private var adsTipsDialog: DialogAdsTips? = null
    private var dateDialog: DialogDate? = null
    private var eventDialog: DialogEvent? = null
    private var isLandscape = false
    private var cloudPage = 0
    private var cloudAdapter: BackCloudAdapter? = null
    private var sdAdapter: BackSDAdapter? = null
    private var layoutState = 0
    private var isLoadingMore = false
    private var isPortrait = false
    private var progressMessageId = 0
    private val secondMessageId: Int
    private val thirdMessageId: Int
    private var isControlsShown = false
    private var eventIndex = 0
    private var initialized = false
    private var animator: ValueAnimator? = null
    private var animator2: ValueAnimator? = null
    private var autoPlaying = false
    private var cloudLoaded = false
    private var isPaused = false
    private var isSeeking = false
    private var playbackTime = 0L
    private var cloudIndex = 0
    private var zoomLevel = 0
    private var prepared = false
    private var barHeight = 0
    private var gestureBinder: GestureViewBinder? = null
    private var cloudPosition = 0
    private var animating = false
    private var fadeAnimator: ValueAnimator? = null
    private var hideDelayState = 0
    private var loadingDialog: DialogLoading? = null
    private var bottomMargin = 0
    private var isCloudVisible = false
    private var isCloudCn = false
    private val viewModelLazy: Lazy<Any>

    private fun initSdAdapter() {
        sdAdapter = BackSDAdapter(getFileList(), playbackTime, getUserDevice().device.id, false)
        sdAdapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            if (isPaused) {
                startPlayback(i, -1L)
            }
            isPaused = false;
            handler.postDelayed({ isPaused = true }, 500L);
        }
    }

    private fun initClickListeners() {
        binding.playSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.playTimeText.text = UtilTime.formatDuration(seekBar.progress, true)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // The periodic progress message is removed so it cannot move the bar while the
                // user drags it.
                isSeeking = false
                handler.removeMessages(progressMessageId)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (binding.cloudVideoView.visibility == View.VISIBLE) {
                    // For cloud video the bar progress is a millisecond position, and progress
                    // updates resume one second after the seek.
                    binding.cloudVideoView.seekTo(seekBar.progress)
                    handler.sendEmptyMessageDelayed(progressMessageId, 1000L)
                } else if (getSelectedIndex(this@SplicingAct) == -1 || getPlaybackList(this@SplicingAct).size == 0) {
                } else {
                    val playBackData = getPlaybackList(this@SplicingAct)[getSelectedIndex(this@SplicingAct)]
                    // For SD the bar progress is an offset added to the selected clip's start
                    // time.
                    val newStartTime = playBackData.startTime + seekBar.progress
                    binding.sdPlayerView.openPlayback(newStartTime, 0L, playBackData)
                    binding.sdLoadingView.visibility = View.VISIBLE
                    // The flag is set 800 ms after the seek is issued, with the loading view shown
                    // until then.
                    handler.postDelayed({ isSeeking = true }, 800L)
                }
            }
        })
    }

    companion object {

        private fun onFileChosen(act: SplicingAct, file: String, code: Int, message: String?) {
            act.saveSnapShot(file)
        }

        // Position is an offset in seconds from the start of the selected cloud day
        private fun seekCloudClip(act: SplicingAct, position: Long) {
            val time = act.startTime + position
            val size = act.getCloudDataList().size
            var index = 0
            while (true) {
                if (index >= size) {
                    index = -1
                    break
                }
                val data = act.getCloudDataList()[index]
                val clipStart = data.startTime
                if (clipStart > time || data.endTime < time) {
                    index++
                    continue
                }
                // If the hit clip is already loaded in mode 2, seek within it instead of
                // reloading. Clip times are seconds and the player wants milliseconds, so a clip
                // from 1000 with target 1015 seeks to 15000.
                if (act.currentMode == 2 && act.cloudPosition == index) {
                    val seekTime = (time - clipStart).toInt() * 1000
                    act.handler.removeMessages(act.progressMessageId)
                    act.binding.cloudVideoView.seekTo(seekTime)
                    if (!act.binding.cloudVideoView.isPlaying) {
                        act.binding.cloudVideoView.start()
                        act.binding.playPauseIcon.setImageResource(R.drawable.`vector_ijk_pause`)
                        act.binding.playTimeText.text = UtilTime.formatDuration(seekTime, true)
                        act.binding.playSeekBar.progress = seekTime
                    }

                    act.updateViewVisibility(false)
                    act.handler.sendEmptyMessageDelayed(act.progressMessageId, 1000L)
                    // The timeline is released 100 ms later, after the seek has been issued.
                    act.handler.postDelayed(Runnable { stopTimelineMoving(act) }, 100L)
                } else {
                    act.playCloudClip(index)
                }
                break
            }

            // Index 0 also comes here, so a hit on the first clip can still trigger the page load
            // below.
            if (index == -1 || index == 0) {
                if (index == -1) {
                    // Jump to the latest clip that starts less than an hour after the target time
                    for (i in act.getCloudDataList().size - 1 downTo 0) {
                        val clipStart = act.getCloudDataList()[i].startTime
                        // Gap is in seconds, so only clips starting 1 to 3599 seconds after the
                        // target qualify. Scanning from the end keeps the last such clip in list
                        // order.
                        val gap = clipStart - time
                        if (1L <= gap && gap < 3600L) {
                            // The scroll target is an offset from the day start, one second into
                            // the clip. A clip 3600 s after the day start scrolls to 3601.
                            act.binding.cloudTimeline.scrollToTime(clipStart - act.startTime + 1L)
                            index = i
                            break
                        }
                    }
                }

                // Page 1 is requested only when the list is not empty and the target is not past
                // the end of its last clip.
                if (act.getCloudDataList().size > 0 && time <= act.getCloudDataList()[act.getCloudDataList().size - 1].endTime) {
                    act.loadCloudDatas(1)
                }

                // Still no clip: stop cloud playback and the progress ticks, then show the
                // empty-record view.
                if (index == -1) {
                    if (act.binding.cloudVideoView.isPlaying) {
                        act.handler.removeMessages(act.progressMessageId)
                        act.binding.cloudVideoView.pause()
                        act.binding.playPauseIcon.setImageResource(R.drawable.`vector_ijk_play`)
                    }

                    act.binding.noRecordView.visibility = View.VISIBLE
                    act.binding.noRecordTip.visibility = View.VISIBLE
                }
            }
        }

        // Position is an offset in seconds from the start of the selected SD day; clip times are in milliseconds
        private fun seekSdClip(act: SplicingAct, position: Long) {
            val time = act.sdStartTime + position
            val msPerSecond = 1000L
            // File clip times are in milliseconds, so the second-based target is scaled. A day
            // start of 1000 plus an offset of 20 gives 1020000.
            val timeMs = time * msPerSecond
            val size = act.getFileList().size
            var index = 0
            while (true) {
                if (index >= size) {
                    index = -1
                    break
                }
                val data = act.getFileList()[index]
                if (data.startTime <= timeMs && data.endTime >= timeMs) {
                    act.startPlayback(index, timeMs)
                    break
                }
                index++
            }

            if (index == -1) {
                for (i in act.getFileList().size - 1 downTo 0) {
                    val data = act.getFileList()[i]
                    val gap = data.startTime - timeMs
                    // Same one-hour window as the cloud search, here in milliseconds.
                    if (1L <= gap && gap < 3600000L) {
                        // Converts back to a second offset from the day start. A clip at 1120500
                        // ms with a day start of 1000 scrolls to 121; the division drops the 500
                        // ms.
                        act.binding.sdTimeline.scrollToTime(data.startTime / msPerSecond - act.sdStartTime + 1L)
                        index = i
                        break
                    }
                }

                // No clip within the hour: pause the SD player and show the empty-record view.
                if (index == -1) {
                    if (act.binding.sdPlayerView.isPlaying() == true) {
                        act.binding.sdPlayerView.pausePlayback()
                        act.binding.playPauseIcon.setImageResource(R.drawable.`vector_ijk_play`)
                    }

                    act.binding.noRecordView.visibility = View.VISIBLE
                    act.binding.noRecordTip.visibility = View.VISIBLE
                }
            }
        }

        private fun onEquipmentResult(act: SplicingAct, success: Int, resultMessage: String?) {
            if (act.binding == null) {
                return
            } else {
                // Any non-zero result shows the generic equipment error; zero is silent.
                if (success != 0) {
                    UtilToast.show(act.getString(R.string.`equipment_other_err`))
                }

            }
        }

        private fun refreshSdPlayer(act: SplicingAct) {
            if (act.binding == null) {
                return
            }
            act.binding.sdPlayerView.refresh()
        }

        private fun clickHideButton(act: SplicingAct) {
            // Visibility 0 is View.VISIBLE, so only a visible button is clicked.
            if (act.binding.hideButton.visibility == 0) {
                act.binding.hideButton.performClick()
            }
        }

        private fun clickCloseButton(act: SplicingAct) {
            if (act.binding.closeButton.visibility == 0) {
                act.binding.closeButton.performClick()
            }
        }

        private fun onDateSelected(act: SplicingAct, view: View) {
            var refreshLayout: SmartRefreshLayout?
            try {
                // Page 0 stores the range as the cloud day and page 1 as the SD day, using the
                // first and second entries of the day range. Any other page changes only the date
                // label.
                val showDate = act.dateDialog!!.formatDate()
                act.binding.dateText.text = showDate
                val dateList = UtilTime.getDayRange(showDate)
                if (act.currentPage == 0) {
                    act.cloudDate = showDate
                    act.startTime = dateList[0]
                    act.cloudEndTime = dateList[1]
                    refreshLayout = act.backAdapter?.getCloudFragment()?.getRefreshLayout()

                    act.resetRefreshLayout(refreshLayout)
                } else if (act.currentPage == 1) {
                    act.eventLabel = showDate
                    act.sdStartTime = dateList[0]
                    act.sdEndTime = dateList[1]
                    refreshLayout = act.backAdapter?.getSdFragment()?.getRefreshLayout()

                    act.resetRefreshLayout(refreshLayout)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            act.dateDialog?.dismiss()
        }

        private fun stopTimelineMoving(act: SplicingAct) {
            if (act.binding == null) {
                return
            } else {
                act.binding.cloudTimeline.setMoving(false)
            }
        }

        private fun onZoomUpdate(act: SplicingAct, targetSize: Int, currentView: View, animation: ValueAnimator) {
            if (act.binding == null) {
                return
            } else {
                val lp = act.binding.zoomView.getLayoutParams()
                // The animated value sets both width and height, so the zoom view stays square.
                val newSize = animation.getAnimatedValue() as Int
                lp.width = newSize
                lp.height = newSize
                act.binding.zoomView.setLayoutParams(lp)
                // On the final frame, animating the zoom view itself shows the zoom panel, while
                // any other view schedules auto-hide with the target size.
                if (targetSize == newSize) {
                    if (currentView === act.binding.zoomView) {
                        act.binding.zoomPanel.visibility = 0
                    } else {
                        act.scheduleAutoHide(targetSize)
                    }
                }

            }
        }

        private fun onEventSelected(act: SplicingAct, view: View) {
            var refreshLayout: SmartRefreshLayout?
            val selected = act.eventDialog!!.getSelectedIndex()
            // Cloud filters map indexes 0 to 2 and SD filters 0 to 4. Index 0 stores an empty
            // filter with the "all" label, and an index outside the range leaves the filter and
            // label unchanged.
            if (act.currentPage == 0) {
                if (selected == 0) {
                    act.eventFilter = ""
                    act.binding.eventTypeText.setText(act.getString(R.string.`push_type_all`))
                } else if (selected == 1) {
                    act.eventFilter = "pir"
                    act.binding.eventTypeText.setText(act.getString(R.string.`push_type_mobile_sensor`))
                } else if (selected == 2) {
                    act.eventFilter = "key"
                    act.binding.eventTypeText.setText(act.getString(R.string.`push_type_button_detect`))
                }

                // The chosen index is stored even when unmapped, and the matching list's refresh
                // layout is reset so it reloads.
                act.eventIndex = selected
                refreshLayout = act.backAdapter?.getCloudFragment()?.getRefreshLayout()
                act.resetRefreshLayout(refreshLayout)
            } else if (act.currentPage == 1) {
                if (selected != 0) {
                    if (selected == 1) {
                        act.sdRecordType = "pir"
                        act.binding.eventTypeText.setText(act.getString(R.string.`push_type_mobile_sensor`))
                    } else if (selected == 2) {
                        act.sdRecordType = "key"
                        act.binding.eventTypeText.setText(act.getString(R.string.`push_type_button_detect`))
                    } else if (selected == 3) {
                        act.sdRecordType = "live"
                        act.binding.eventTypeText.setText(act.getString(R.string.`push_type_equipment_up`))
                    } else if (selected == 4) {
                        act.sdRecordType = "alltime"
                        act.binding.eventTypeText.setText(act.getString(R.string.`push_type_all_time`))
                    }
                } else {
                    act.sdRecordType = ""
                    act.binding.eventTypeText.setText(act.getString(R.string.`push_type_all`))
                }

                act.eventTabIndex = selected
                refreshLayout = act.backAdapter?.getSdFragment()?.getRefreshLayout()
                act.resetRefreshLayout(refreshLayout)
            }

            act.eventDialog?.dismiss()
        }
    }

    private fun getDeviceList(): ArrayList<Any> {
        return allSettingMenus.value
    }

    private fun getCloudDataList(): ArrayList<CloudData> {
        return cloudDatas.value
    }

    private fun getEventList(): ArrayList<Any> {
        return cloudDates.value
    }

    private fun getSdPlaybackList(): ArrayList<PlayBackData> {
        return cloudEvents.value
    }

}
