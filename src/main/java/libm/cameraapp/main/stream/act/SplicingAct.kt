package libm.cameraapp.main.stream.act

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit
import libm.cameraapp.main.R
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.stream.adapter.BackAdapter
import libm.cameraapp.main.stream.adapter.BackCloudAdapter
import libm.cameraapp.main.stream.adapter.BackSDAdapter
import libm.cameraapp.main.stream.vm.StreamViewModel
import libm.cameraapp.main.ui.dialog.DialogAdsTips
import libm.cameraapp.main.ui.dialog.DialogAllSetting
import libm.cameraapp.main.ui.dialog.DialogDate
import libm.cameraapp.main.ui.dialog.DialogEvent
import libm.cameraapp.main.ui.dialog.DialogPlayBack
import libm.cameraapp.main.ui.dialog.DialogQuickSetting
import libm.cameraapp.main.ui.dialog.DialogReminder
import libp.camera.com.ComBindAct
import libp.camera.com.network.OnNetStatListener
import libp.camera.com.ui.DialogConfirm
import libp.camera.com.ui.DialogDes_1
import libp.camera.data.data.UserDevice
import libp.camera.player.listener.OnModelListener
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilToast
import libp.camera.tool.desture.GestureViewBinder
import libp.camera.tool.desture.ScaleGestureListener
import libp.camera.tool.desture.ScrollGestureListener
import libp.camera.ui.DialogLoading

class SplicingAct : ComBindAct<MasterActSplicingBinding>() {
    private var allSettingDialog: DialogAllSetting? = null
    private var quickSettingDialog: DialogQuickSetting? = null
    private var desDialog: DialogDes_1? = null
    private var loadingDialog: DialogLoading? = null
    private var extraDesDialog: DialogDes_1? = null
    private var adsTipsDialog: DialogAdsTips? = null
    private var confirmDialog: DialogConfirm? = null
    private var reminderDialog: DialogReminder? = null
    private var playBackDialog: DialogPlayBack? = null
    private var dateDialog: DialogDate? = null
    private var eventDialog: DialogEvent? = null

    private var isDragging = false
    private var isPaused = false
    private var isMute = false
    private var isRecording = false
    private var mUserDevice: UserDevice? = null

    /** When true the network speed texts stay hidden. */
    private var isSpeedHidden = false

    private var liveDisposable: Disposable? = null
    private var cloudDisposable: Disposable? = null
    private var timerDisposable: Disposable? = null
    private var sdDisposable: Disposable? = null
    private var eventDisposable: Disposable? = null

    private var speakStatus = 0
    private var recordStatus = 0
    private var playStatus = 0
    private var lastClickTime = 0L
    private var sdPosition = 0
    private var touchX = 0f
    private var touchY = 0f
    private var timelineOffset = 0
    private var cloudPage = 0
    private var backAdapter: BackAdapter? = null
    private var sdAdapter: BackSDAdapter? = null
    private var cloudAdapter: BackCloudAdapter? = null
    private var eventType: String? = null
    private var sdPage = 0
    private var sdStartTime = 0L
    private var sdEndTime = 0L
    private var playUrl: String? = null
    private var cloudPosition = 0
    private var cloudTime = 0L
    private var playTime = 0L
    private var seekTime = 0L

    /** Whether the SD card reported the formatting state. */
    private var sdFormatting = false
    private var isTalking = false
    private var isCloudMode = false
    private var isFullScreen = false
    private var isSeeking = false
    private var isLoadingSd = false
    private var isFirstLoad = false

    private var streamWidth = 0
    private var streamHeight = 0
    private var fullWidth = 0
    private var fullHeight = 0
    private var marginTop = 0
    private var marginBottom = 0
    private var menuHeight = 0
    private var menuWidth = 0
    private var hasAudio = false
    private var isScaled = false
    private var isScrolled = false
    private var gestureBinder: GestureViewBinder? = null
    private var barAnimator: ValueAnimator? = null
    private var menuAnimator: ValueAnimator? = null
    private var tipsAnimator: ValueAnimator? = null
    private var isAnimating = false
    private var popupWindow: PopupWindow? = null
    private var scrollListener: ScrollGestureListener.ScrollEventListener? = null
    private var scaleListener: ScaleGestureListener.ScaleEventListener? = null
    private var scale = 0f
    private var orientation = 0
    private var isHostBusy = false
    private var isOffline = false
    private var isPreview = false
    private var isFinished = false

    private val viewModel by lazy {
        ViewModelProvider(this)[StreamViewModel::class.java]
    }

    private var selectedIndex = -1
    private var autoPlay = true
    private var isControlsShown = true
    private var pendingSignal = -1
    private var selectedTime = -1L
    private var selectedDate = ""

    private val dataBackSdList by lazy { ArrayList<Any>() }
    private val sdRecordSaveList by lazy { ArrayList<Any>() }
    private val cloudEvents by lazy { ArrayList<Any>() }
    private val cloudDates by lazy { ArrayList<Any>() }

    private var cloudDate = ""
    private var sdDate = ""
    private var cloudSelectIndex = -1

    private val cloudDatas by lazy { ArrayList<Any>() }

    private var sdSelectIndex = -1

    private val sdEvents by lazy { ArrayList<Any>() }
    private val sdDates by lazy { ArrayList<Any>() }

    /** SD card state of the last device report. */
    private var lastSdState = 1L

    private val allSettingMenus by lazy { ArrayList<Any>() }
    private val quickSettingDatas by lazy { ArrayList<Any>() }

    private var firstResume = true

    private val onModelListener by lazy {
        OnModelListener { data ->
            if (mBinding != null && data != null && getUserDevice().device.tid == data.tid) {
                if (data.batteryStat != null && data.batteryPercent != null) {
                    updateBattery(data.batteryPercent!!, data.batteryStat!!)
                } else if (data.rssi4g != null) {
                    // Only the signal of the link the device uses is shown. A Wi-Fi RSSI from a 4G
                    // device, or a 4G RSSI from a Wi-Fi device, is ignored.
                    if (getUserDevice().device.is4G) {
                        updateSignal(data.rssi4g!!)
                    }
                } else if (data.rssiWifi != null) {
                    if (!getUserDevice().device.is4G) {
                        updateSignal(data.rssiWifi!!)
                    }
                } else if (data.sdState != null && data.sdTotal != null && data.sdRemain != null
                    && !isSdCheckSkipped()
                ) {
                    var formatting = false
                    // State 4 is the only state treated as still formatting. Any other state ends
                    // a pending format, and a result toast appears only if a format was requested:
                    // 1 and 5 show success, 3 and 6 show separate errors, and other states show
                    // nothing.
                    if (data.sdState != 4L) {
                        if (isFormatRequested()) {
                            when (data.sdState) {
                                1L, 5L -> UtilToast.show(getString(R.string.sd_format_success))
                                3L -> UtilToast.show(getString(R.string.sd_format_err))
                                6L -> UtilToast.show(getString(R.string.sd_format_err_6))
                            }
                        }
                        onSdFormatFinished()
                    } else {
                        formatting = true
                    }
                    sdFormatting = formatting
                    val adapter = sdAdapter
                    if (adapter != null && adapter.L()) {
                        // Reload the SD list only when the card state really changed to a usable one
                        if (data.sdState != 0L && data.sdState != 4L && data.sdState != 2L
                            && data.sdState != lastSdState
                        ) {
                            refreshBackList(backAdapter?.getFragment()?.getRefreshLayout())
                        }
                    }
                    // This is stored after the comparison above, so the reload fires once per
                    // state change and not on every repeated report of the same state. The
                    // non-null assertion holds because the branch condition already checked
                    // sdState.
                    lastSdState = data.sdState!!
                } else if (data.online != null) {
                    UtilLog.debug(SplicingAct::class.java.simpleName, "device getOnline : " + data.online)
                    mBinding.player.curPropertyData.online = data.online
                } else if (data.hostState != null) {
                    val hostState = data.hostState
                    // The device host is upgrading: stop all streams and show the upgrade state
                    if (hostState == 10 || hostState == 45 || hostState == 100) {
                        // Talk and recording are stopped along with live and playback, so nothing
                        // keeps using the device while the upgrade state is shown.
                        stopTalk()
                        stopRecord()
                        setUpgrading(true)
                        if (mBinding.player.isLiveOpened()) {
                            mBinding.player.stopPlay(true)
                        }
                        if (mBinding.player.isPlaybackOpened()) {
                            mBinding.player.closePlayback(true)
                        }
                        if (isRecordMenuShown()) {
                            mBinding.recordMenu.visibility = View.GONE
                        }
                        mBinding.upgradeLayout.visibility = View.VISIBLE
                        mBinding.upgradeText.setText(R.string.ver_uping)
                        mBinding.tipsText.visibility = View.GONE
                        mBinding.tipsText.text = ""
                        sendHandlerMessage(upgradeMessageWhat())
                    }
                }
                updateDeviceViews(data)
                updateDeviceState(data)
            }
        }
    }

    private var cloudFirst = true
    private var sdFirst = true

    val resultIntent = Intent()

    private var canScroll = true

    private val handler: Handler = MyHandler(this)

    private val msgFirst = 1
    private val msgSecond = 2
    private val msgThird = 3
    private val msgFourth = 4
    private val msgFifth = 5

    private val netStatListener = OnNetStatListener { onNetStatChanged(it) }

    private fun onSpeakResult(code: Int, msg: String?) {
        if (mBinding == null) {
            return
        }
        // Code 0 means success and both speak buttons switch to the off icon. Any other code only
        // shows an error toast and leaves the icons unchanged.
        if (code == 0) {
            mBinding.fullSpeakButton.setImageResource(R.mipmap.mip_stream_full_speak_off)
            mBinding.speakButton.setImageResource(R.mipmap.mip_stream_speak_off)
        } else {
            UtilToast.show(getString(R.string.equipment_other_err))
        }
    }

    private fun setBackRefreshListener() {
        // Returns without registering anything when there is no fragment or refresh layout yet.
        val layout = backAdapter?.getFragment()?.getRefreshLayout() ?: return
        layout.I { onBackRefresh(it) }
        layout.H { onBackLoadMore(it) }
    }

    private fun createNLivePlayer() {
        mBinding.loadingView.visibility = View.GONE
        mBinding.errorView.visibility = View.GONE
        mBinding.player.setPlayMode(2)
        initPlayerSize()
        // The status listener is set before startPlay below, so no early status change is missed.
        mBinding.player.setOnLiveStatusListener(LiveStatusListener(this))
        if (!isSpeedHidden) {
            disposables.add(
                Observable.interval(2L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // A tick can still arrive after the binding is gone.
                        if (mBinding == null) return@subscribe
                        // Locale.ENGLISH keeps a dot as the decimal separator on every device
                        // locale. The value is divided by 1024, so 3072 becomes "3.00 KB/s".
                        val speed = String.format(
                            Locale.ENGLISH,
                            "%.2f KB/s",
                            mBinding.player.getNetSpeed() * 1.0f / 1024
                        )
                        mBinding.speedText.text = speed
                        mBinding.fullSpeedText.text = speed
                    }
            )
        } else {
            mBinding.speedText.visibility = View.GONE
            mBinding.fullSpeedText.visibility = View.GONE
        }
        mBinding.player.startPlay()
        initAudio()
        if (getUserDevice().device.isForeignSim) {
            showForeignSimTips()
        }
    }
}
