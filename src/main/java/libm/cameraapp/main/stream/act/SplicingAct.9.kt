package libm.cameraapp.main.stream.act

import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Locale
import libm.cameraapp.main.R
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.stream.adapter.BackAdapter
import libm.cameraapp.main.stream.adapter.BackCloudAdapter
import libm.cameraapp.main.stream.adapter.BackSDAdapter
import libm.cameraapp.main.stream.fragment.BackFragment
import libm.cameraapp.main.ui.dialog.DialogAllSetting
import libm.cameraapp.main.ui.dialog.DialogQuickSetting
import libp.camera.com.ComBindAct
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilTime
import libp.camera.ui.wheel.data.DataWheelDate

class SplicingAct : ComBindAct<MasterActSplicingBinding>() {

    private var timerDisposable: Disposable? = null
    private var backAdapter: BackAdapter? = null
    private var sdAdapter: BackSDAdapter? = null
    private var currentPage: Int = 0
    private var layoutState: Int = 0

    private var modeFlag: Int = 0

    private var cloudDate: String? = null
    private var startTime: Long = 0
    private var cloudEndTime: Long = 0
    private var cloudAdapter: BackCloudAdapter? = null


    private var isLandscape: Boolean = false
    private var eventLabel: String? = null
    private var eventTabIndex: Int = 0
    private var zoomLevel: Int = 0
    private var sdStartTime: Long = 0
    private var allSettingDialog: DialogAllSetting? = null
    private var cloudEnabled: Boolean = false

    private var quickSettingDialog: DialogQuickSetting? = null
    private var isLoadingSd: Boolean = false
    private var sdEndTime: Long = 0
    private var isCloudCn: Boolean = false
    private var initialized: Boolean = false


    private var selectedIndex: Int = 0

    private val viewModelLazy: Lazy<*>? = null

    @JvmField
    val dataIntent: Intent? = null

    private val handler: Handler = Handler()

    private val liveMinHeight: Int = 0
    private val bottomMargin: Int = 0

    private fun setupDateAndPages() {
        val vb = binding

        // An Arabic UI formats the date with the default locale, every other language with English digits
        val saveText = getString(R.string.save)
        val dateText: String = when (saveText) {
            "حفظ" -> SimpleDateFormat(
                "yyyy.MM.dd",
                Locale.getDefault()
            ).format(System.currentTimeMillis())
            else -> SimpleDateFormat(
                "yyyy.MM.dd",
                Locale.ENGLISH
            ).format(System.currentTimeMillis())
        }

        vb.tvDate.text = dateText

        // Index 0 and index 1 become the start and end of the query range for both SD and cloud
        // playback.
        val dateList = UtilTime.getDayRange(dateText)
        // The "yyyy.MM.dd" pattern puts the four year digits first, so the first four characters
        // give the year for the date wheel.
        val parts = dateText.substring(0, 4)
        val year = parts.toInt()

        // SD playback: hosts and users without an auth config always may; others need sd_play
        var shouldLoadSd: Boolean
        if (getUserDevice().isHost) {
            shouldLoadSd = true
        } else if (getUserDevice().authConfig == null) {
            shouldLoadSd = true
        } else {
            if (getUserDevice().isHost) {
                shouldLoadSd = false
            } else {
                val authConfig = getUserDevice().authConfig
                shouldLoadSd = authConfig != null && authConfig.sd_play == 1
            }
        }
        isLoadingSd = shouldLoadSd

        // Cloud playback additionally depends on whether cloud can be bought for the device
        var shouldLoadCloud: Boolean
        // Before initialization the canBuyCloud check is skipped. Afterwards cloud playback also
        // needs canBuyCloud == 1, then the same host and auth rule as SD with cloud_play in place
        // of sd_play.
        if (!initialized || getUserDevice().device.canBuyCloud == 1) {
            if (getUserDevice().isHost) {
                shouldLoadCloud = true
            } else if (getUserDevice().authConfig == null) {
                shouldLoadCloud = true
            } else {
                if (getUserDevice().isHost) {
                    shouldLoadCloud = false
                } else {
                    val authConfig = getUserDevice().authConfig
                    shouldLoadCloud = authConfig != null && authConfig.cloud_play == 1
                }
            }
        } else {
            shouldLoadCloud = false
        }
        cloudEnabled = shouldLoadCloud

        // The order of these labels matters, because eventTabIndex indexes this list when only SD
        // is available. The list must be filled before that lookup.
        if (isLoadingSd) {
            getDeviceList2().add(getString(R.string.push_type_all))
            getDeviceList2().add(getString(R.string.push_type_mobile_sensor))
            getDeviceList2().add(getString(R.string.push_type_button_detect))
            getDeviceList2().add(getString(R.string.push_type_equipment_up))
            getDeviceList2().add(getString(R.string.push_type_all_time))
            sdStartTime = dateList[0]
            sdEndTime = dateList[1]
            eventLabel = dateText
            getRecordList().add(DataWheelDate(year))
            initSdAdapter()
            vb.tabSd.visibility = View.VISIBLE
        }

        if (cloudEnabled) {
            getSdPlaybackList().add(getString(R.string.push_type_all))
            getSdPlaybackList().add(getString(R.string.push_type_mobile_sensor))
            getSdPlaybackList().add(getString(R.string.push_type_button_detect))
            startTime = dateList[0]
            cloudEndTime = dateList[1]
            cloudDate = dateText
            getEventList().add(DataWheelDate(year))
            initCloudPlayer()
            vb.tvCloudTip.setOnClickListener(this)
            vb.tabCloud.visibility = View.VISIBLE
        }

        if (isLoadingSd || cloudEnabled) {
            vb.vpBack.visibility = View.VISIBLE
            vb.tvDate.visibility = View.VISIBLE
            vb.tvType.visibility = View.VISIBLE
        }

        // With both sources, pager page 0 is cloud and page 1 is SD. The pager starts on page 0,
        // so the cloud bar is shown first. Only this branch registers a page listener, because
        // only here can the page change.
        if (isLoadingSd && cloudEnabled) {
            vb.cloudTimeBar.visibility = View.VISIBLE
            vb.sdTimeBar.visibility = View.GONE
            backAdapter = BackAdapter(
                supportFragmentManager,
                BackFragment(cloudAdapter, false),
                BackFragment(sdAdapter, false)
            )
            vb.vpBack.adapter = backAdapter
            vb.vpBack.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    setProgress2(this@SplicingAct, position)
                    // Page 0 is cloud playback, page 1 is SD playback
                    binding.sdTimeBar.visibility = if (position == 1) View.VISIBLE else View.GONE
                    binding.cloudTimeBar.visibility = if (position == 0) View.VISIBLE else View.GONE
                    // The tip appears only on the cloud page, only when the cloud timeline has at
                    // least one part and the tip text is not empty.
                    binding.tvCloudTip.visibility = if (position == 0 && binding.cloudTimeBar.timePartList != null && !binding.cloudTimeBar.timePartList.isEmpty() && !TextUtils.isEmpty(binding.tvCloudTip.text)) View.VISIBLE else View.GONE
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            // Deferred until the pager has been laid out. The callback checks binding, since the
            // activity may be gone by the time it runs.
            vb.vpBack.post { initViewsAfterLayout(this) }
        } else if (isLoadingSd) {
            vb.cloudTimeBar.visibility = View.GONE
            vb.sdTimeBar.visibility = View.VISIBLE
            // The adapter keeps two slots with the cloud slot null, so SD stays at index 1 and
            // currentPage must match it.
            currentPage = 1
            vb.tvDate.text = eventLabel
            vb.tvType.text = getDeviceList2()[eventTabIndex]
            backAdapter = BackAdapter(
                supportFragmentManager,
                null,
                BackFragment(sdAdapter, false)
            )
            vb.vpBack.adapter = backAdapter
            vb.vpBack.post { runDelayedCheck(this) }
        } else if (cloudEnabled) {
            vb.cloudTimeBar.visibility = View.VISIBLE
            vb.sdTimeBar.visibility = View.GONE
            // Cloud keeps slot 0, and the SD slot is left null.
            currentPage = 0
            backAdapter = BackAdapter(
                supportFragmentManager,
                BackFragment(cloudAdapter, false),
                null
            )
            vb.vpBack.adapter = backAdapter
            vb.vpBack.post { onDelayedInit(this) }
        }
    }

    private fun onReadPropertyFailed(errorCode: Int, error: String) {
        handler.sendEmptyMessageDelayed(liveMinHeight, 500L)
        UtilLog.logError(
            SplicingAct::class.java.name,
            "readProperty all fail : $errorCode , s : $error"
        )
    }

    // Rearranges the controls for the full-screen (landscape) layout
    private fun applyLayoutParams() {
        val vb = binding
        vb.fullTopBar.visibility = View.VISIBLE
        if (!initialized) {
            vb.fullCloudEntry.visibility = View.VISIBLE
        }

        // A selectedIndex of -1 keeps the host entry hidden, even for a host.
        if (selectedIndex != -1 && getUserDevice().isHost) {
            vb.fullHostEntry.visibility = View.VISIBLE
        }

        // The full-screen options mirror the portrait options and appear only when those are
        // visible.
        if (vb.portraitOption.visibility == View.VISIBLE) {
            vb.fullOption.visibility = View.VISIBLE
        }

        val btnSize = SizeUtils.a(36f)
        val muteParams = vb.fullPtzButton.layoutParams as ConstraintLayout.LayoutParams
        muteParams.leftMargin = 0
        muteParams.width = btnSize
        muteParams.height = btnSize
        muteParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
        muteParams.leftToRight = ConstraintLayout.LayoutParams.UNSET
        // Unsetting the left constraints before adding rightToRight leaves the button anchored
        // only to the mute view's right edge and to the parent's top and bottom.
        muteParams.rightToRight = R.id.iv_splicing_live_full_mute
        muteParams.bottomToBottom = 0
        muteParams.topToTop = 0
        vb.fullPtzButton.layoutParams = muteParams

        val authConfig = getUserDevice().authConfig
        // The PTZ button is hidden only for a non-host whose auth config sets ptz to 0. Hosts and
        // users without a config always see it.
        vb.fullPtzButton.visibility = if (!getUserDevice().isHost && authConfig != null && authConfig.ptz == 0) View.GONE else View.VISIBLE
        vb.portraitBar.visibility = View.GONE
        vb.fullPanel.visibility = View.VISIBLE
        vb.fullSideBar.visibility = View.VISIBLE
        vb.dateBar.setPortrait(false)

        // A height of 0 with top and bottom tied to the side bar makes the panel match the side
        // bar's height. Its right edge sits 10 units left of the side bar.
        val listParams = vb.fullPanel.layoutParams as ConstraintLayout.LayoutParams
        listParams.height = 0
        listParams.width = SizeUtils.a(510f)
        listParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
        listParams.bottomToBottom = vb.fullSideBar.id
        listParams.topToTop = vb.fullSideBar.id
        listParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
        listParams.rightToRight = ConstraintLayout.LayoutParams.UNSET
        listParams.rightToLeft = vb.fullSideBar.id
        listParams.rightMargin = SizeUtils.a(10f)
        vb.fullPanel.layoutParams = listParams

        // The padding order is left, top, right, bottom. The old top and bottom padding move to
        // the left and right sides, and the vertical padding becomes 0.
        vb.prevButton.setPadding(vb.prevButton.paddingTop, 0, vb.prevButton.paddingBottom, 0)
        val prevParams = vb.prevButton.layoutParams as ConstraintLayout.LayoutParams
        prevParams.rightToRight = ConstraintLayout.LayoutParams.UNSET
        prevParams.bottomToBottom = 0
        prevParams.width = SizeUtils.a(32f)
        prevParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        vb.prevButton.layoutParams = prevParams

        // The old bottom padding becomes the right padding, and the vertical padding becomes 0.
        vb.nextButton.setPadding(SizeUtils.a(4f), 0, vb.nextButton.paddingBottom, 0)
        val nextParams = vb.nextButton.layoutParams as ConstraintLayout.LayoutParams
        nextParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
        nextParams.topToTop = 0
        nextParams.width = SizeUtils.a(32f)
        nextParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        vb.nextButton.layoutParams = nextParams

        // A width of 0 between prevButton and nextButton stretches the date bar across the gap
        // between them. The vertical chain constraints are cleared so it fills the height.
        val wheelParams = vb.dateBar.layoutParams as ConstraintLayout.LayoutParams
        wheelParams.leftToRight = vb.prevButton.id
        wheelParams.rightToLeft = vb.nextButton.id
        wheelParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
        wheelParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
        wheelParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        wheelParams.width = 0
        vb.dateBar.layoutParams = wheelParams

        // The same button size computed above is passed on to the auto-hide scheduling.
        scheduleAutoHide(btnSize)
    }

    companion object {

        /**
         * Exposes the private timer so code outside the class can read or dispose it.
         */
        @JvmStatic
        fun getDisposable(act: SplicingAct): Disposable? = act.timerDisposable

        @JvmStatic
        fun onSmartRefresh(act: SplicingAct, smartRefresh: SmartRefreshLayout) {
            act.resetRefreshLayout(smartRefresh)
        }

        // Runs once the pager is laid out when both cloud and SD playback are available
        @JvmStatic
        private fun initViewsAfterLayout(act: SplicingAct) {
            // Runs from a posted callback, so binding may already be null after teardown. In that
            // case nothing is bound or loaded.
            if (act.binding == null) return
            act.bindRefreshListeners()
            act.bindRefreshListeners2()
            // The refresh listeners are bound before the cloud dates are loaded.
            act.loadCloudDates()
        }

        @JvmStatic
        private fun clearMovingState(act: SplicingAct) {
            val vb = act.binding ?: return
            vb.cloudTimeBar.moving = false
        }
    }
}
