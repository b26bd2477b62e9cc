package libm.cameraapp.main.stream.act

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.window.layout.WindowMetricsCalculator
import com.blankj.utilcode.util.SizeUtils
import libm.cameraapp.main.R
import libm.cameraapp.main.Utils.GuideViewUtils
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.stream.adapter.BackAdapter
import libm.cameraapp.main.stream.adapter.BackCloudAdapter
import libm.cameraapp.main.stream.adapter.BackSDAdapter
import libm.cameraapp.main.stream.vm.StreamViewModel
import libp.camera.com.ComBindAct
import libp.camera.com.ui.DialogConfirm
import libp.camera.player.NCloud
import libp.camera.player.data.CloudData
import libp.camera.player.data.PropertyData
import libp.camera.player.listener.OnResult1Listener
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilToast

class SplicingAct : ComBindAct<MasterActSplicingBinding>() {
    private var backAdapter: BackAdapter? = null
    private var sdAdapter: BackSDAdapter? = null
    private var cloudAdapter: BackCloudAdapter? = null
    private var cloudLoaded = false
    private var zoomLevel = 0
    private var currentMode = 0
    private var currentIndex3 = 0
    private var cloudStartTime = 0
    private var hideTitleLayout = false
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 摄像头实时视频电池图标更新
     * @param batteryPercent 充电电量
     * @param batteryStat 充电状态 0 未充电
     */
    private fun updateBatteryIcon(batteryPercent: Float, batteryStat: Int) {
        // -1 in either argument means the value is unknown. Nothing is touched, so the previous
        // icons stay on screen.
        if (batteryPercent != -1f && batteryStat != -1) {
            // 高8位为充电标志，低8位为电池状态
            val j = batteryStat shr 8
            // Kotlin infix calls share one precedence, left to right, and bind tighter than ==.
            // This reads as (((j and 0xff) shr 1) and 1) == 1, which is bit 1 of the high byte.
            // For example, batteryStat 0x0250 gives j = 2, so this is true and the next line is
            // false.
            val isCharging = j and 0xff shr 1 and 1 == 1
            // Bit 0 of the high byte. Bit 0 drives the lightning icon and bit 1 drives the warning
            // icon. Either bit shows chargeLayout.
            val isCharged = j and 1 == 1
            //充电图标
            binding.chargeLayout.visibility = if (isCharged || isCharging) View.VISIBLE
            else View.GONE
            //闪电
            binding.ivChargeLightning.visibility = if (isCharged) View.VISIBLE else View.GONE
            //感叹号
            binding.ivChargeWarning.visibility = if (isCharging) View.VISIBLE else View.GONE
            // Input is 0..100 and the view takes a fraction, so 85 becomes 0.85.
            binding.batteryView.setPower(batteryPercent / 100)
            // Only the low byte reaches the battery view. For 0x0250 that is 0x50.
            binding.batteryView.setBatteryStatus(batteryStat and 0xff)
            binding.batteryView.refresh()
        }
    }

    private val viewModel by lazy {
        getViewModel(StreamViewModel::class.java)
    }

    private val mViewModel: StreamViewModel
        get() = viewModel

    private fun hideMenus() {
        binding.ivRecord.setImageResource(R.mipmap.mip_record_off_white)
        binding.tvRecordTime.visibility = View.GONE
        binding.ivRecordDot.visibility = View.GONE
        if (binding.playerView.isRecording()) {
            binding.playerView.stopRecord()
        }
    }

    /**
     * Only measures while no height is cached. post runs after the next layout pass, so the height
     * read there is the measured one.
     */
    private fun scheduleTimelineHeight() {
        if (zoomLevel == 0) {
            binding.timelineLayout.post {
                applyTimelineHeight(this)
            }
        }
    }

    private fun updateSignal(signal: Int) {
        val sVm = mViewModel
        val device1 = userDevice.device
        sVm.setSignalIcons(signal, device1.is4G(), binding.ivSplicingEquipmentSignal, binding.ivSplicingLiveFullSignal)
        binding.signalLayout.visibility = View.VISIBLE
    }

    private fun updateCloudLayout() {
        // Only live portrait mode is rearranged. In every other mode this method leaves the layout
        // as it is.
        if (liveMode && currentMode == CURRENT_MODE_PORTRAIT) {
            if (cloudLoaded) {
                binding.liveControlLayout.visibility = View.GONE
                binding.liveToolLayout.visibility = View.GONE
                binding.timelineLayout.visibility = View.GONE
            } else {
                binding.liveControlLayout.visibility = View.VISIBLE
                binding.liveToolLayout.visibility = View.VISIBLE
                // The timeline comes back only when hideTitleLayout is set. Otherwise it keeps its
                // current visibility.
                if (hideTitleLayout) {
                    binding.timelineLayout.visibility = View.VISIBLE
                }
            }

            binding.splicingView.setPortrait(true)
            /*竖屏时的时间轴布局*/
            binding
                .timelineLayout
                .layoutParams = (binding.timelineLayout.layoutParams as ConstraintLayout.LayoutParams).let {
                // The params are reassigned rather than only mutated, because setting layoutParams
                // requests a new layout.
                it.width = SizeUtils.dp2px(40f)
                // Both bottom anchors are cleared first because exactly one is set again below. A
                // stale one would pull the timeline to the wrong edge.
                it.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                it.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                it.leftToLeft = binding.liveControlLayout.id
                it.rightToRight = binding
                    .liveControlLayout
                    .id
                it.rightToLeft = ConstraintLayout
                    .LayoutParams
                    .UNSET
                it.rightMargin = 0
                val mWindowMetrics =
                    WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this)
                val width = mWindowMetrics.bounds.width()
                val bounds = mWindowMetrics.bounds
                val height = bounds.height()
                //屏幕高宽比
                val percent = height * 1f / width
                if (zoomLevel == 0) {
                    if (percent < 1.5) {
                        it.topToTop = R.id.tv_splicing_lives
                    } else {
                        it.topToTop = binding.titleLayout.id
                    }
                } else {
                    it.height = zoomLevel
                    it.topToTop = ConstraintLayout.LayoutParams.UNSET
                }

                if (percent < 1.5) {
                    it.bottomToTop = R.id.iv_zoom_anim
                } else {
                    it.bottomToBottom = binding.bottomLayout.id
                }

                it
            }
            binding.topToolbar.setPadding(0, binding.topToolbar.paddingLeft, 0, binding.topToolbar.paddingRight)
            binding
                .topToolbar
                .layoutParams = (binding.topToolbar.layoutParams as ConstraintLayout.LayoutParams).let {
                it.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                it.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                it.height = SizeUtils.dp2px(32f)
                it.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                it
            }
            binding.bottomToolbar.setPadding(SizeUtils.dp2px(4f), 0, 0, binding.bottomToolbar.paddingRight)
            binding
                .bottomToolbar
                .layoutParams = (binding.bottomToolbar.layoutParams as ConstraintLayout.LayoutParams).let {
                it.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                it.topToTop = ConstraintLayout.LayoutParams.UNSET
                it.height = SizeUtils.dp2px(32f)
                it.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                it
            }

            binding.splicingView.layoutParams = (
                    binding.splicingView.layoutParams as ConstraintLayout.LayoutParams
                    ).let {
                it.leftToRight = ConstraintLayout.LayoutParams.UNSET
                it.rightToLeft = ConstraintLayout.LayoutParams.UNSET
                it.bottomToTop = binding.bottomToolbar.id
                it.topToBottom = binding.topToolbar.id
                // A height of 0 with top and bottom constraints fills the space between the two
                // toolbars.
                it.height = 0
                it.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                it
            }
        }
    }

    private fun readAllProperty() {
        binding?.playerView?.readAllProperty(object : OnResult1Listener<PropertyData> {
            override fun onSuccess(propertyData: PropertyData) {
                var pData = propertyData
                // A null nid is not empty here, so it is saved like a valid result. Only an empty
                // nid falls back to the data cached for this tid.
                if (propertyData.nid?.isEmpty() == true) {
                    pData = mViewModel.loadPropertyData(userDevice.device.tid)
                } else mViewModel.savePropertyData(pData, userDevice.device.tid)
                applyProperty(pData)
            }

            override fun onError(erroCode: Int, errorMsg: String) {
                // This code stops playback and closes the screen once the dialog is clicked. One
                // dialog instance is reused for all errors of this kind.
                if (erroCode == -4032) {
                    splitIndex = 100
                    //停止播放
                    binding.playerView.stopPlay(true)
                    if (confirmDialog == null) confirmDialog =
                        DialogConfirm(
                            getString(R.string.prompt),
                            getString(R.string.http_code_4032),
                            false
                        )
                    confirmDialog!!.setViewClick {
                        confirmDialog!!.dismiss()
                        finish()
                    }
                    // Skips show when the dialog is already added, so a repeated error does not
                    // add it twice.
                    if (!confirmDialog!!.isAdded) confirmDialog!!.show(
                        supportFragmentManager,
                        javaClass.name
                    )
                } else {
                    showError(erroCode, errorMsg)
                }
            }

            override fun onStart() {}
        })
    }

    private var pendingSegmentIndex = 0

    private fun splicingCloudClick(position: Int) {
        // Without the cloud adapter the click is ignored before any playback is stopped.
        val dataAdapter =
            cloudAdapter ?: return
        // Posted on the main looper, so it runs about 99 ms after the rest of this method has
        // finished.
        handler.postDelayed(
            {
                clearMovingState()
            },
            99L
        )

        hideMenus()
        pauseAnimations()
        setConnectionStopped(true)
        if (binding.playerView.isPlaying()) binding
            .playerView
            .stopPlay(true)
        if (binding.playerView.isTalking()) binding.playerView.liveStopTalk(null)
        // Set before the address request starts. Both callbacks drop their result unless the mode
        // is still 2, so a late reply cannot start cloud playback after the user has left this
        // mode.
        currentMode = 2
        updateCurrentPlayer()
        binding.playbackTipLayout.visibility = View.GONE
        pendingSegmentIndex = position
        // position must index both the adapter data and the ruler's timePartList. The two lists
        // are assumed to be in the same order, and a shorter list throws.
        val cloudData = dataAdapter.data[position] as CloudData
        cloudStartTime = binding.trvSplicingCloudRuler.timePartList[position].`start_time`
        binding
            .cloudPlayerView.visibility = View.VISIBLE
        resetPlaybackUi()
        binding
            .ivCloudMute.setImageResource(
                if (binding
                        .cloudPlayerView.isMute()
                ) R.mipmap.mip_stream_full_mute_off else {
                    R.mipmap.mip_stream_full_mute_on
                }
            )
        postLayoutReset()
        updateViewVisibility(/* isLive = */ false)
        // -1 clears the SD selection while a cloud clip is playing.
        currentIndex3 = -1
        for (element in getFileList()) {
            element.setItemSwitched(false)
        }
        // If sdAdapter is null the safe call skips evaluating its arguments, so the !! here never
        // runs on null.
        sdAdapter?.notifyItemRangeChanged(0, sdAdapter!!.data.size)
        /*重置所有剪辑列表item点击状态*/
        for (element in getCloudDataList()) {
            element.isClicked = false
        }
        /*标记当前点击的剪辑*/
        cloudData.isClicked = true
        dataAdapter.notifyItemRangeChanged(0, dataAdapter.data.size)
        backAdapter
            ?.getCloudFragment()
            ?.getRecyclerView()
            ?.scrollToPosition(position)
        binding
            .ivSnapshot.visibility = View.GONE
        binding
            .ivRecord.visibility = View.GONE
        binding
            .cloudControlLayout.visibility = View.VISIBLE
        // The play address is cached on the CloudData. Only the first click on a clip asks NCloud,
        // and later clicks play straight away.
        if (TextUtils.isEmpty(cloudData.m3u8Url)) {
            NCloud.getVideoPlayAddress(
                userDevice.device.tid,
                "${cloudData.startTime}",
                "${cloudData.endTime}",
                cloudData.videoURL,
                object : OnResult1Listener<List<String>> {
                    override fun onStart() {}

                    override fun onSuccess(list: List<String>) {
                        if (binding == null || currentMode != 2) return
                        //判空结果
                        if (list.isEmpty()) {
                            UtilToast.show(getString(R.string.cloud_loading_err))
                            return
                        }
                        //获取到时移播放地址后开始播放
                        cloudData.m3u8Url = list[0]
                        playCloudRecord(cloudData)
                        binding
                            .cloudPlayerView.post {
                                refreshPlayback()
                            }
                    }

                    override fun onError(code: Int, msg: String) {
                        if (binding == null || currentMode != 2) return
                        UtilToast.show(getString(R.string.cloud_loading_err))
                        UtilLog.log(
                            javaClass.name,
                            "getVideoPlayAddress error : $code , msg ： $msg"
                        )
                    }
                },
                userDevice.device.tVersion
            )
        } else {
            playCloudRecord(cloudData)
            binding
                .cloudPlayerView.post {
                    refreshAfterDelay()
                }
        }
    }

    private fun updatePtzLayout() {
        if (liveMode && currentMode == CURRENT_MODE_PORTRAIT) {
            val ptzSupported = binding.playerView.isPtzSupported() == true
            var ptzVisibility = View.GONE
            if (ptzSupported) {
                val size = SizeUtils.dp2px(98f)
                binding.ptzView.layoutParams =
                    (binding.ptzView.layoutParams as ConstraintLayout.LayoutParams).let {
                        it.leftMargin = SizeUtils.dp2px(12f)
                        it.width = size
                        it.height = size
                        it.rightToRight = ConstraintLayout.LayoutParams.UNSET
                        it.rightToLeft = ConstraintLayout.LayoutParams.UNSET
                        it.topToTop = ConstraintLayout.LayoutParams.UNSET
                        it.topToBottom = ConstraintLayout.LayoutParams.UNSET
                        it.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        it.bottomToBottom = R.id.iv_splicing_live_mute
                        it
                    }
                // 主账号或拥有云台权限时显示云台控制
                if (!cloudLoaded) {
                    if (!userDevice.isHost()) {
                        val authConfig = userDevice.authConfig
                        // A missing authConfig is treated as permitted. Otherwise ptz must be
                        // non-zero.
                        if (authConfig == null || authConfig.ptz != 0) {
                            ptzVisibility = View.VISIBLE
                        }
                    } else {
                        ptzVisibility = View.VISIBLE
                    }
                }
                binding.ptzView.visibility = ptzVisibility
            } else {
                binding.ptzView.visibility = View.GONE
            }
        }
    }

    companion object {
        //正常
        const val CURRENT_MODE_PORTRAIT: Int = 0

        private fun showSdGuide(act: SplicingAct) {
            // Both views come from the first SD item. The !! below throws if sdAdapter is null or
            // that item is not bound yet.
            val imageView = act.sdAdapter?.getViewByPosition(0, R.id.iv_rv_stream_sd_img)
            val downloadView = act.sdAdapter?.getViewByPosition(0, R.id.vt_rv_sd_download)
            GuideViewUtils.instance.showSdPlaybackGuide(
                act,
                act.binding.trvSplicingSdRuler,
                act.binding.tvSplicingPlaybackDate,
                downloadView!!,
                imageView!!
            )
        }

        /**
         * A height of 0 means the view is not laid out yet. zoomLevel stays 0 and the params stay
         * unchanged, so a later scheduleTimelineHeight tries again.
         */
        private fun applyTimelineHeight(act: SplicingAct) {
            act.zoomLevel = act.binding.timelineLayout.height
            // Once cached, the timeline keeps this fixed height and loses its top anchor.
            // updateCloudLayout then takes the else branch below.
            if (act.zoomLevel != 0) {
                act.binding.timelineLayout.layoutParams =
                    (act.binding.timelineLayout.layoutParams as ConstraintLayout.LayoutParams).let {
                        it.topToTop = ConstraintLayout.LayoutParams.UNSET
                        it.height = act.zoomLevel
                        it
                    }
            }
        }
    }

}
