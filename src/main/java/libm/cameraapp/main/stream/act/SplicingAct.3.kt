package libm.cameraapp.main.stream.act

import android.animation.ValueAnimator
import android.net.Uri
import android.os.Handler
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import io.reactivex.disposables.Disposable
import java.util.Locale
import libm.cameraapp.main.R
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.stream.adapter.BackAdapter
import libm.cameraapp.main.stream.adapter.BackCloudAdapter
import libm.cameraapp.main.stream.adapter.BackSDAdapter
import libm.cameraapp.main.stream.fragment.BackFragment
import libm.cameraapp.main.stream.vm.StreamViewModel
import libm.cameraapp.main.ui.dialog.DialogAllSetting
import libm.cameraapp.main.ui.dialog.DialogDate
import libm.cameraapp.main.ui.dialog.DialogEvent
import libm.cameraapp.main.ui.dialog.DialogQuickSetting
import libp.camera.com.ComBindAct
import libp.camera.com.ui.DialogConfirm
import libp.camera.com.ui.DialogDes_1
import libp.camera.player.NIot
import libp.camera.player.data.CloudData
import libp.camera.player.data.PropertyData
import libp.camera.player.data.SendResponseData
import libp.camera.player.listener.OnPlayBackStatusListener
import libp.camera.player.listener.OnResult1Listener
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilSharedPre
import libp.camera.tool.UtilTime
import libp.camera.ui.DialogLoading
import org.json.JSONException
import org.json.JSONObject

class SplicingAct : ComBindAct<MasterActSplicingBinding>() {
    private var startIndex = 0
    private var disposable: Disposable? = null
    private var backAdapter: BackAdapter? = null
    private var sdAdapter: BackSDAdapter? = null
    private var cloudPage = 0
    private var endIndex = 0
    private var itemCount = 0
    private var offset = 0
    private var level = 0
    private var step = 0
    private var lastTime = 0L
    private var fadeAnimator: ValueAnimator? = null
    private var cloudAdapter: BackCloudAdapter? = null
    private var slideAnimator: ValueAnimator? = null
    private var scaleAnimator: ValueAnimator? = null
    private var isFullScreen = false
    private var popupWindow: PopupWindow? = null
    private var position = 0
    private var sdStartTime = 0L
    private var isPaused = false
    private var isMuted = false
    private var allSettingDialog: DialogAllSetting? = null
    private var quickSettingDialog: DialogQuickSetting? = null
    private var isExpanded = false
    private var desDialog: DialogDes_1? = null
    private var sdEndTime = 0L
    private var loadingDialog: DialogLoading? = null
    private var desDialog2: DialogDes_1? = null
    private var confirmDialog: DialogConfirm? = null
    private var taskDisposable: Disposable? = null
    private var state = 0
    private var playbackTime = 0L
    private var playType = 0
    private var dateDialog: DialogDate? = null
    private var eventDialog: DialogEvent? = null
    private var zoomLevel2 = 0f
    private var isDragging = false
    private val viewModelLazy: Lazy<*>
    private var isEditMode = false
    private var sdRecordType: String? = null
    private val cloudDataLazy: Lazy<*>
    private val fileListLazy: Lazy<*>
    private var cloudPlayIndex = 0
    private var pageStep = 0L
    private var isLoadingCloud = false
    private var isLoadingSd = false
    private var isFirstLoad = false
    private val handler: Handler
    private val progressMessageId: Int
    private val hideControlsMessageId: Int
    private val refreshMessageId: Int

    companion object {
        /**
         * These static accessors give other classes access to the activity's private state.
         */
        @JvmStatic
        fun getItemCount(act: SplicingAct): Int {
            return act.itemCount
        }

        @JvmStatic
        fun setPlaySpeed(act: SplicingAct, z: Float) {
            act.zoomLevel2 = z
        }

        @JvmStatic
        fun getSlideAnimator(act: SplicingAct): ValueAnimator? {
            return act.slideAnimator
        }

        @JvmStatic
        fun setDragging(act: SplicingAct, dragging: Boolean) {
            act.isDragging = dragging
        }

        @JvmStatic
        fun getViewModel(act: SplicingAct): StreamViewModel {
            return act.getStreamViewModel()
        }

        @JvmStatic
        fun runRefreshViews(act: SplicingAct) {
            act.refreshViews()
        }
    }

    private fun createNPlaybackPlayer() {
        binding.sdPlayer.initPlayer()
        binding.sdPlayer.setOnPlayBackStatusListener(object : OnPlayBackStatusListener {
            override fun onStatusChanged(status: Int, player: Int) {
                // Status events are only handled while the playback mode is 1. Otherwise the SD
                // player stays silent while the cloud player is in use.
                if (binding != null && getPlaybackMode(this@SplicingAct) == 1) {
                    UtilLog.logDebug(javaClass.name, "mBackPlayer state : $status")
                    if (status != 2) {
                        if (status != 5) {
                            if (status == 7) {
                                // Status 7 disposes the SD subscription before the end and stop
                                // callbacks, so nothing from it can arrive after playback has
                                // ended.
                                getSdDisposable(this@SplicingAct)?.takeIf { !it.isDisposed }
                                    ?.dispose()
                                onSdPlaybackEnd(this@SplicingAct)
                                onSdPlaybackStop(this@SplicingAct)
                            }
                        } else {
                            if (binding.sdPlayer.isFirstPlay()) {
                                onSdPlaybackStart(this@SplicingAct)
                            }
                            setSdRetryCount(this@SplicingAct, 3)
                            binding.playbackLayout.visibility = View.VISIBLE
                            binding.loadingView.visibility = View.GONE
                            if (binding.errorLayout.visibility == View.VISIBLE) {
                                binding.errorLayout.visibility = View.GONE
                            }
                            if (binding.noticeLayout.visibility == View.VISIBLE) {
                                binding.noticeLayout.visibility = View.GONE
                            }
                            binding.controlBar.visibility = View.VISIBLE
                            binding.playPauseButton.setImageResource(R.drawable.vector_ijk_pause)
                            // Controls are hidden by a delayed message 5 s after playback starts.
                            getHandler(this@SplicingAct)
                                .sendEmptyMessageDelayed(getHideMessageId(this@SplicingAct), 5000L)
                        }
                    } else {
                        binding.loadingView.visibility = View.VISIBLE
                        binding.loadingView.visibility = View.VISIBLE
                    }
                }
            }

            override fun onError(error: Int, player: Int) {
                if (binding == null) {
                    return
                }
                getSdDisposable(this@SplicingAct)?.takeIf { !it.isDisposed }
                    ?.dispose()
                binding.playbackLayout.visibility = View.VISIBLE
                // A successful start sets the retry count to 3. After that, one error still gets a
                // replay (3 < 4) and the next one shows the error. Before the first start the
                // count can be lower, allowing more retries.
                if (getSdRetryCount(this@SplicingAct) < 4) {
                    // Retry the connection a few times before showing the error
                    getHandler(this@SplicingAct).postDelayed({
                        if (binding == null) return@postDelayed
                        setSdRetryCount(this@SplicingAct, getSdRetryCount(this@SplicingAct) + 1)
                        // The handler can run after the activity's views are gone, hence the
                        // binding check before touching the player.
                        binding.sdPlayer.openPlayback(0L, 0L, null)
                    }, 500L)
                } else if (getSdParts(this@SplicingAct).size > 0 && getPlaybackMode(this@SplicingAct) == 1
                    && error != 20013
                ) {
                    val errorText: TextView = binding.errorText
                    // Error 8000 has its own message. Other codes are shown as the generic text
                    // plus the number, formatted with Locale.ENGLISH so the digits do not change
                    // with the device locale.
                    val message: String = if (error == 8000) {
                        getString(R.string.equipment_connect_err_8000)
                    } else {
                        String.format(
                            Locale.ENGLISH,
                            "%s : %d",
                            getString(R.string.equipment_connect_err),
                            error
                        )
                    }
                    errorText.text = message
                    binding.retryButton.visibility = View.VISIBLE
                    binding.retryButton.setText(R.string.retry)
                    binding.errorLayout.visibility = View.VISIBLE
                    setSdErrorState(this@SplicingAct, 1)
                }
            }

            // The first progress tick after buffering only hides the loading view and returns, so
            // the seek bar and ruler start moving from the next tick.
            override fun onProgress(time: Long, player: Int) {
                if (binding != null && isSdProgressActive(this@SplicingAct)) {
                    if (binding.loadingView.visibility == View.VISIBLE) {
                        binding.loadingView.visibility = View.GONE
                        return
                    }
                    if (getSdPlayIndex(this@SplicingAct) != -1 && getSdPartStart(this@SplicingAct) != -1L
                        && binding.sdPlayer.isPlaying() == true
                    ) {
                        // Player time and the part start are both in milliseconds, so elapsed is
                        // the position inside the current part. Values outside 0..seekBar.max are
                        // ignored rather than clamped.
                        val elapsed = (time - getSdPartStart(this@SplicingAct)).toInt()
                        if (elapsed >= 0 && elapsed <= binding.seekBar.max) {
                            // The ruler index is in seconds from the timeline start, with elapsed
                            // rounded to the nearest second. For example, a part start of
                            // 3_600_000 ms, a timeline start of 3_000 and an elapsed time of 2_600
                            // ms give 3600 - 3000 + 3 = 603.
                            val timeIndex = (getSdPartStart(this@SplicingAct) / 1000
                                    - getTimelineStart(this@SplicingAct)
                                    + Math.round(elapsed * 1.0f / 1000)).toInt()
                            binding.timeRuler.setTimeIndex(timeIndex)
                            binding.currentTimeText.text = UtilTime.formatTime(elapsed.toLong(), true)
                            binding.seekBar.progress = elapsed
                        }
                    }
                }
            }

            override fun onFileFinish(time: Long, player: Int) {
                if (binding != null && getSdPlayIndex(this@SplicingAct) > -1) {
                    UtilLog.logDebug(
                        javaClass.name,
                        "mBackPlayer FileFinish : $time , mCurSDStartIndex : ${getSdPartStart(this@SplicingAct)} "
                    )
                    // A finish time of 0 is treated as the current part. Any other time that is
                    // not the current part's start belongs to a different file and is ignored.
                    if (time != 0L && getSdPartStart(this@SplicingAct) != time) {
                        return
                    }
                    binding.controlBar.visibility = View.VISIBLE
                    val max = binding.seekBar.max
                    binding.currentTimeText.text = UtilTime.formatTime(max.toLong(), true)
                    binding.seekBar.progress = max
                    binding.playPauseButton.setImageResource(R.drawable.vector_ijk_play)
                    // Parts are walked toward index 0. The next part is playIndex - 1, and the
                    // list position moves down with it, so both must stay in step.
                    if (getSdPlayIndex(this@SplicingAct) - 1 >= 0
                        && getSdPlayIndex(this@SplicingAct) <= getSdParts(this@SplicingAct).size
                    ) {
                        // Continue with the next recorded part
                        setSdListPosition(this@SplicingAct, getSdListPosition(this@SplicingAct) - 1)
                        setSdPlayIndex(this@SplicingAct, getSdPlayIndex(this@SplicingAct) - 1)
                        playSdPart(this@SplicingAct, getSdPlayIndex(this@SplicingAct), -1L)
                        return
                    }
                    // No more parts: drop the connection if still idle after a minute
                    getHandler(this@SplicingAct).postDelayed({
                        // The conditions are checked again when the delay runs, so playback that
                        // restarted within the minute keeps its connection.
                        if (binding == null) return@postDelayed
                        if (binding.sdPlayer.isPlaying() == false && binding.sdPlayer.isBuffering() == false
                            && (getSdPlayIndex(this@SplicingAct) - 1 < 0
                                    || getSdPlayIndex(this@SplicingAct) > getSdParts(this@SplicingAct).size)
                            && binding.sdPlayer.isConnected()
                        ) {
                            binding.sdPlayer.disconnect(false)
                        }
                    }, 60000L)
                    onSdPlaybackEnd(this@SplicingAct)
                    binding.sdPlayer.closePlayback()
                }
            }
        })
    }

    private fun playCloudRecord(data: CloudData) {
        val uriParse: Uri = Uri.parse(data.m3u8Url)
        // A new player is only set up when there is no uri or media player yet. Otherwise the
        // source is switched on the existing player.
        if (binding.cloudPlayer.uri == null || binding.cloudPlayer.mediaPlayer == null) {
            binding.cloudPlayer.setVideoUri(uriParse, 1.0f, true)
        } else {
            binding.cloudPlayer.switchUri(uriParse)
        }
        binding.cloudPlayer.start()
    }

    private fun initCloudPlayer() {
        cloudAdapter = BackCloudAdapter(
            getCloudDataList(),
            playbackTime,
            getUserDevice().device.id,
            getUserDevice().role,
            false
        )
        binding.cloudPlayer.setOnPreparedListener {
            if (binding == null) {
                return@setOnPreparedListener
            }
            // A cloud clip that becomes prepared while playType is not 2 is paused and left
            // hidden, so it cannot play over SD playback.
            if (playType != 2) {
                binding.cloudPlayer.pause()
                return@setOnPreparedListener
            }
            binding.playbackLayout.visibility = View.VISIBLE
            if (binding.cloudPlayer.isAudioEnabled()) {
                binding.cloudPlayer.setAudioEnabled(applicationContext, true)
            }
            if (binding.sdPlayer.visibility == View.VISIBLE) {
                binding.sdPlayer.visibility = View.GONE
            }
            binding.loadingView.visibility = View.GONE
            binding.controlBar.visibility = View.VISIBLE
            binding.playPauseButton.setImageResource(R.drawable.vector_ijk_pause)
            // The seek bar range is the clip duration in milliseconds, matching the units used by
            // the progress message.
            val duration: Int = binding.cloudPlayer.duration
            binding.currentTimeText.text = UtilTime.formatTime(0L, true)
            binding.totalTimeText.text = UtilTime.formatTime(duration.toLong(), true)
            binding.seekBar.max = duration
            binding.seekBar.progress = 0
            handler.sendEmptyMessageDelayed(hideControlsMessageId, 5000L)
            // Progress updates start 1 s after prepare. Completion removes them, so no stale
            // progress arrives after the clip ends.
            handler.sendEmptyMessageDelayed(progressMessageId, 1000L)
        }
        binding.cloudPlayer.setOnCompletionListener {
            if (binding != null && cloudPlayIndex > -1) {
                binding.playbackLayout.visibility = View.VISIBLE
                handler.removeMessages(progressMessageId)
                binding.controlBar.visibility = View.VISIBLE
                val duration: Int = binding.cloudPlayer.duration
                binding.currentTimeText.text = UtilTime.formatTime(duration.toLong(), true)
                binding.seekBar.progress = duration
                binding.playPauseButton.setImageResource(R.drawable.vector_ijk_play)
                // The index is captured first and the field is pre-decremented, so cloudPlayIndex
                // already points at the clip being started. Clips are played toward index 0.
                val index = cloudPlayIndex
                // Continue with the next cloud clip
                if (index - 1 >= 0 && index <= getCloudDataList().size) {
                    playCloudItem(--cloudPlayIndex)
                }
            }
        }
        binding.cloudPlayer.setOnErrorListener { player, what, extra ->
            onCloudError(this, player, what, extra)
        }
    }

    /**
     * Only dialogs that are added or shown are dismissed. Null references are skipped.
     */
    private fun dismissAllDialogs() {
        (confirmDialog?.takeIf { act -> act.isAdded })
            ?.dismiss()

        (popupWindow?.takeIf { act -> act.isShowing })
            ?.dismiss()


        (desDialog?.takeIf { act -> act.isAdded })
            ?.dismiss()

        (eventDialog?.takeIf { act -> act.isAdded })
            ?.dismiss()

        (dateDialog?.takeIf { act -> act.isAdded })
            ?.dismiss()

        (desDialog2?.takeIf { act -> act.isAdded })
            ?.dismiss()
    }

    private fun loadSdDatas() {
        val adapter: BackAdapter? = backAdapter
        if (adapter != null) {
            val fragment: BackFragment? = adapter.sdFragment
            if (fragment != null) {
                // The query runs 500 ms later and reads pageStep at that moment rather than when
                // it was scheduled.
                handler.postDelayed({
                    if (binding == null) return@postDelayed
                    val currentStep = pageStep
                    // 0: no SD card, 4: SD card is being formatted
                    if (currentStep == 0L || currentStep == 4L) {
                        fragment.refreshLayout?.r()
                        fragment.refreshLayout?.G(true)
                        getFileList().clear()
                        binding.timeRuler.timePartList.clear()
                        binding.timeRuler.postInvalidate()
                        sdAdapter?.notifyDataSetChanged()
                        fragment.scrollToCloud(
                            getString(if (pageStep == 4L) R.string.sd_formatting else R.string.no_sd),
                            R.drawable.vector_no_data_box
                        )
                    } else {
                        UtilLog.logDebug(
                            SplicingAct::class.java.name,
                            "loadsddatas sdStartTime : $sdStartTime , sdEndTime : $sdEndTime"
                        )
                        // The record list is requested in pages of 50, using cloudPage as the page
                        // number and filtering by sdRecordType.
                        binding.sdPlayer.queryRecordList(
                            sdStartTime,
                            sdEndTime,
                            cloudPage,
                            50,
                            sdRecordType,
                            `SplicingAct$loadSdDatas$1$1$1`(this, fragment)
                        )
                    }
                }, 500L)
            }
        }
    }

    private fun cancelPendingTasks() {
        loadingDialog?.takeIf { act -> act.isShowing }
            ?.dismiss()

    }

    private fun loadLowBatteryProtect() {
        // Devices with tVersion 1 read the value through sendProperty and a JSON reply. Other
        // devices query the property only when the cached property data has no value yet.
        if (getUserDevice().device.tVersion == 1) {
            val tsnNumber: String = getUserDevice().device.tid
            NIot.sendCommand(
                tsnNumber,
                "lowBatteryProtectval",
                object : OnResult1Listener<SendResponseData> {

                    override fun onSuccess(responseData: SendResponseData) {
                        try {
                            // The reply nests the percentage under data.getBatteryProtectPercent.
                            // A JSON parse failure is logged and leaves the stored value
                            // unchanged.
                            val b: Int =
                                JSONObject(responseData.data!!).getJSONObject("data")
                                    .getInt("getBatteryProtectPercent")
                            setBatteryProtectPercent(this@SplicingAct, b)
                            // The fetched percentage is also saved to shared preferences under
                            // this key.
                            UtilSharedPre.putInt(
                                "SHARE_GETBATTERYPROTECTPERCENT_",
                                getBatteryProtectPercent()
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    // Errors are ignored, so the previous percentage stays in effect.
                    override fun onError(i: Int, str: String) {}

                    override fun onStart() {}
                })
        } else if (binding.sdPlayer.curPropertyData.lowBatteryProtectval == null) {
            val tsnNumber: String = getUserDevice().device.tid
            NIot.getProperty(tsnNumber, "lowBatteryProtectval", object : OnResult1Listener<PropertyData> {
                override fun onStart() {}

                override fun onSuccess(propertyData: PropertyData) {
                    if (propertyData.lowBatteryProtectval != null) {
                        setBatteryProtectPercent(this@SplicingAct, propertyData.lowBatteryProtectval!!)
                        UtilSharedPre.putInt(
                            "SHARE_GETBATTERYPROTECTPERCENT_",
                            getBatteryProtectPercent()
                        )
                    }
                }

                override fun onError(i: Int, str: String) {}
            }, 2)
        }
    }
}
