package libm.cameraapp.main.stream.act

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import androidx.window.layout.WindowMetricsCalculator
import com.huawei.hms.activity.a_2
import com.jakewharton.rxbinding4.view.RxView

import io.reactivex.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

import libm.cameraapp.main.ComMainAct
import libm.cameraapp.main.R
import libm.cameraapp.main.Utils.GuideViewUtils
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.ui.dialog.DialogAdsTips
import libm.cameraapp.main.ui.dialog.DialogAllSetting
import libm.cameraapp.main.ui.dialog.DialogQuickSetting
import libm.cameraapp.main.ui.dialog.DialogReminder

import libp.camera.com.ComBindAct
import libp.camera.com.network.CallbackNetwork
import libp.camera.com.network.OnNetStatListener
import libp.camera.com.ui.DialogConfirm
import libp.camera.com.ui.DialogDes_1
import libp.camera.data.data.UserDevice
import libp.camera.http.UtilHttp
import libp.camera.player.NIot
import libp.camera.tool.UtilActivity
import libp.camera.tool.UtilConst
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilSharedPre
import libp.camera.tool.UtilTime
import libp.camera.tool.UtilsSystems
import libp.camera.tool.desture.GestureViewBinder
import libp.camera.tool.desture.ScaleGestureListener

import me.jessyan.autosize.AutoSize

/**
 * Stream screen for one UserDevice. The device comes from saved state or the intent, and the
 * activity finishes at once if there is none.
 */
class SplicingAct : ComBindAct<MasterActSplicingBinding>() {

    // region field & value
    private var eventLabel: String? = null

    private var isFirstLoad: Boolean = false
    private var currentPage: Int = 0
    private val bottomMargin: Int = 0
    private var firstIndex = 0
    private var cloudIndex2 = 0
    private var cloudEndTime = 0L
    private var cloudDate: String? = null
    private var eventIndex = 0
    private var cloudPosition = 0
    private var startTime: Long = -1L
    private var endTime: Long = -1L
    private var cloudStartTime: Long = 0
    private var sdRecordType: String? = null

    private var currentMode: Int = 0

    private var controlsVisible: Boolean = false
    private var isFullScreen: Boolean = false
    private var isRecording: Boolean = false

    private var isCloudVisible: Boolean = false

    private var isLoadingMore: Boolean = false
    private var cloudLoaded: Boolean = false


    private lateinit var gestureBinder: GestureViewBinder
    private var zoomLevel = -1
    private var selectedIndex: Int = -1


    private val lazyAdapter: Lazy<*>
    private val lazyTimeFormat: Lazy<*>
    private val lazyTimeline: Lazy<*>
    private val cloudEvents: Lazy<*>
    private val cloudDatas: Lazy<*>

    private var cloudIndex = 0
    private var hideDelayState = 0
    private var cloudStartTime2 = 0
    private var batteryStat = 0
    private var batteryProtectPercent = 0
    private var modeFlag = 0
    private var scaleListener: ScaleGestureListener.ScaleEventListener? = null

    private var autoPlaying = false
    private var isPaused = false

    private var fingerTrackShown = false
    private var isCloudCn: Boolean = false

    private var allSettingDialog: DialogAllSetting? = null
    private var quickSettingDialog: DialogQuickSetting? = null
    private var desDialog: DialogDes_1? = null
    private var desDialog2: DialogDes_1? = null
    private var confirmDialog: DialogConfirm? = null
    private var adsTipsDialog: DialogAdsTips? = null
    private var reminderDialog: DialogReminder? = null
    private var dateFilter: String? = null
    private var pendingDisposable: Disposable? = null
    private var zoomLevel2 = 1f
    private var fullScreenFlag = false
    private var liveDisposable: Disposable? = null
    private var hasPlayback: Boolean = false
    private var pendingSegmentIndex = -1

    private var guideShown = false
    private var playbackTime: Long = 0

    private var animating: Boolean = false
    private var isHandlerActive = false
    private var isConStop = false
    private var barHeight = 0
    private var userDevice: UserDevice? = null
    private var eventFilter: String? = null
    private var cloudDisposable: Disposable? = null

    private var initialized = false

    private val handler: Handler
    private val progressMessageId: Int

    private var animator: ValueAnimator? = null
    private var animator2: ValueAnimator? = null

    private var fadeAnimator: ValueAnimator? = null

    private var batteryLowShown = false

    private val netStatListener: OnNetStatListener
    private var sdEndTime = 0L
    // endregion field & value

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        UtilLog.logDebug(
            SplicingAct::class.java.name,
            "onConfigurationChanged orientation: ${newConfig.orientation} , isPortrait : $isPortrait"
        )
        // When the orientation is unchanged, only a delayed refresh runs. A real change also
        // closes the setting dialogs and the guide highlight, since they were laid out for the old
        // orientation.
        val isPort = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        if (isPortrait == isPort) {
            binding.l.postDelayed({ refreshLayoutDelayed(this) }, 110L)
        } else {
            //Orientation has changed
            isPortrait = isPort
            dismissAllSettingDialog()
            quickSettingDialog?.takeIf { it.isAdded }?.dismiss()
            binding.l.post { refreshLayout(this) }
            if (GuideViewUtils.getInstance().getHighlightPro() != null) {
                GuideViewUtils.getInstance().getHighlightPro()?.dismiss()
                GuideViewUtils.getInstance().clearHighlightPro()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is applied only on API 28 and later. The attributes are assigned back to the window
        // so the change takes effect.
        if (Build.VERSION.SDK_INT >= 28) {
            val attributes: WindowManager.LayoutParams? = window.attributes
            if (attributes != null) {
                a_2.a(attributes, 1)
                window.attributes = attributes
            }
        }
        initToolbar(R.id.toolbar, true)
        // Saved state takes precedence over the intent. The jump flag and EXTRA_TIME are read only
        // on first creation.
        if (savedInstanceState != null) {
            playbackTime =
                savedInstanceState.getLong("EXTRA_USER_ID")
            userDevice =
                savedInstanceState.getSerializable("EXTRA_USER_DEVICE") as UserDevice?
        } else {
            playbackTime = intent.getLongExtra("EXTRA_USER_ID", 0)
            userDevice = intent.getSerializableExtra("EXTRA_USER_DEVICE") as UserDevice?
            controlsVisible =
                intent.getBooleanExtra("STREAMACT_IS_JUMP_FROM_MAIN_DEV", false)
            endTime = intent.getLongExtra("EXTRA_TIME", 0)

        }
        // Everything below calls getUserDevice(), so nothing may run without a device.
        if (userDevice == null) {
            finish(); return
        }
        // This holds whether the device is 4G. The SIM package is checked only when ownership is
        // 0.
        initialized =
            getUserDevice().device.is4G()
        if (initialized && getUserDevice().device.ownership == 0) {
            checkSimPackage()
        }
        // When ComMainAct is still alive, its user id replaces the value restored above.
        val act = UtilActivity.getInstance().getActivity("ComMainAct") as ComMainAct?
        act?.let { playbackTime = it.getUser().id }

        // This falls back to an empty string, so isCloudCn is false unless the domain contains
        // "cloud-cn" and the system language is Chinese.
        val region = if (!TextUtils.isEmpty(UtilHttp.getInstance().getSecDomain())) UtilHttp.getInstance().getSecDomain() else ""
        isCloudCn = region.contains("cloud-cn") && UtilsSystems.isChineseLanguage()
        getStreamModel().setViewsVisibilityByRegion(arrayOf<View>(
                binding.tvPlayDetailedClose ,
                binding.tvSplicingQuickSetting  ,
                binding.tvLivePlayCloud ,
                binding.tvLivePlaySd ,
                binding.tvSplicingShake   ),
            isCloudCn)
        // lastCloudEndTime is in seconds, so it is compared with the current time divided by 1000.
        // Zero means no end time and shows no banner.
        if (!UtilConst.isReady && getUserDevice().isHost()) {
            if (getUserDevice().device.lastCloudEndTime != 0L) {
                val st = System.currentTimeMillis() / 1000
                if ((getUserDevice().device.lastCloudEndTime -st) <= 0) {
                    binding.U0.text = getString(R.string.cloud_expire_des)
                    binding.U0.visibility = View.VISIBLE
                    binding.J.visibility = View.VISIBLE
                } else if (getUserDevice().device.lastCloudEndTime -st < 259200) {
                    var f = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    var t = f.format(getUserDevice().device.lastCloudEndTime * 1000)
                    binding.U0.text =
                        String.format(getString(R.string.cloud_will_expire_des), t)
                    binding.U0.visibility = View.VISIBLE
                    binding.J.visibility = View.VISIBLE
                }
            }
        }

        checkEquipmentUpdate()

        setClickListeners(
            binding.I  , binding.q  , binding.h0  ,
            binding.M  , binding.W  ,
            binding.c1  , binding.b1  ,
            binding.k0  , binding.O  ,
            binding.P  , binding.T0  ,    binding.X  ,binding.Z ,
            binding.a  ,  binding.L  ,
            binding.T  ,   binding.Q ,

            binding.D0  , binding.J0,
            binding.E0 , binding.B0 ,
            binding.U0  , binding.J  ,

            binding.e  , binding.f  , binding.A  ,
            binding.z0  , binding.r  ,

            binding.l1  , binding.R_2  ,

            binding.g  , binding.G  ,

            binding.s0  , binding.H  ,

            binding.V  , binding.I0  ,
            binding.G0  , binding.j  ,
            binding.l0  , binding.m0  ,
            binding.q0  , binding.v  )



        // Both speak buttons go to the same onSpeakClick handler.
        RxView.a(binding.ivSplicingLiveFullSpeak).n(600L, TimeUnit.MILLISECONDS).j(object : Consumer<Unit> {
                override fun accept(it: Unit) { onSpeakClick(this@SplicingAct) }   })

        RxView.a(binding.ivSplicingLiveSpeak).n(600L, TimeUnit.MILLISECONDS).j(object : Consumer<Unit> {
                override fun accept(it: Unit) {
                    onSpeakClick(this@SplicingAct)
                }
            })
        initClickListeners()
        binding.a1.text= "${getString(R.string.lives)}: 1"
        binding.Y0.text= "${getString(R.string.lives)}: 1"
        applyLayoutConstraints()
        setupDateAndPages()
        checkTalkAuth()
        val act2 = this
        binding.h.postDelayed({ initLayoutDelayed(act2) }, 200)
        binding.z0.setDevice(
            playbackTime,
            getUserDevice().device.tid,
            getUserDevice().device.productId,
            getUserDevice().device.tVersion,
            getUserDevice().device.devType,
            getUserDevice().cameraNum,
            getUserDevice().device.nid
        )
        // The model listener and the network listener registered here are removed again in
        // onDestroy.
        initNLivePlayer()  ;       initNetwork()
        NIot.addModelListener(getModelListener(), getUserDevice().device.tVersion)
        initSubscriptions()
        getStreamModel().bindDeviceList(this, getDeviceList())
        CallbackNetwork.subscribeListener(netStatListener)
        // The screen stays on while this screen exists, and the flag is cleared in onDestroy.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The ads tip shows only for the host when freeCloud and isShowAds are both 1.
        if (getUserDevice().isHost() && getUserDevice().device.freeCloud == 1 && getUserDevice().device.isShowAds == 1) {
            getStreamModel().showAdsTips(this, handler, adsTipsDialog, getUserDevice()){ it ->
                hideAds(this@SplicingAct)
                onAdsDismissed(this@SplicingAct, it)
                getAdsDialog(this)?.dismiss()
            }
        }
        // This defaults to 15 when no value has been stored.
        batteryProtectPercent = UtilSharedPre.getInt("SHARE_GETBATTERYPROTECTPERCENT_", 15)
    }

    override fun onDestroy() {
        // Only subscriptions that are still live are disposed.
        liveDisposable?.takeIf { !it.isDisposed }?.dispose()
        pendingDisposable?.takeIf { !it.isDisposed }?.dispose()
        // Cancel the animators that are still started or running
        animator?.takeIf { it.isStarted || it.isRunning }?.cancel()
        animator2?.takeIf { it.isStarted || it.isRunning }?.cancel()
        fadeAnimator?.takeIf { it.isStarted || it.isRunning }?.cancel()

        cloudDisposable?.takeIf { !it.isDisposed }?.dispose()
        // The aspect choice is stored per device tid: 1 when zoomLevel2 is exactly 1f, otherwise
        // 0.
        userDevice?.takeIf { userDevice?.device != null } ?.let {
            UtilSharedPre.putInt("SHARE_ASPECT_RATIO_${userDevice!!.device.tid}", if (zoomLevel2 == 1f) 1 else 0)
        }
        // This also drops the delayed playFromState posts and progress messages queued by
        // onResume.
        handler.removeCallbacksAndMessages(null)
        CallbackNetwork.unSubscribeListener(netStatListener)
        cancelPendingTasks()
        dismissAllDialogs()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        NIot.removeModelListener(getModelListener())
        // For 4G devices binding.A is torn down only when canBuyCloud is 1. For all other devices
        // it is always torn down.
        if (initialized) {
            if (userDevice != null && userDevice!!.device != null && (userDevice!!.device.canBuyCloud == 1)) {
                binding.A.Q()
                binding.A.P(true)
            }
        } else {
            binding.A.Q()
            binding.A.P(true)
        }
        binding.z0.stopPlay()
        binding.z0.release()
        disposeCloudDateRequest()
        UtilLog.logDebug(SplicingAct::class.java.name, "onDestroy ------")
        // super.onDestroy() runs last, after the bindings above have been stopped and released.
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // In portrait, a screen with height/width below 1.5 (for example 1600x2000 gives 1.25)
        // adapts on height with 736. Taller screens adapt on width with 414. Landscape always
        // adapts on width with 736.
        if (isPortrait) {
            val windowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this)
            var screenWidth = windowMetrics.bounds.width()
            var screenHeight = windowMetrics.bounds.height()
            if (screenHeight * 1f / screenWidth < 1.5) {
                AutoSize.autoConvertDensity(this, 736f, false)
            } else {
                AutoSize.autoConvertDensity(this, 414f, true)
            }
        } else {
            AutoSize.autoConvertDensity(this, 736f, true)
        }
        // Playback restarts only when neither flag was set before resuming. Mode 2 resumes
        // binding.A only if onStop saw something playing, and then ticks progress every 1000 ms.
        if (!fingerTrackShown && !isRecording) {
            when {
                currentMode == 2 && isFullScreen -> {
                    binding.A.start()
                    binding.J0.setImageResource(R.drawable.vector_ijk_pause)
                    var currentPosition = binding.A.getCurrentPosition()
                    binding.F0.text = UtilTime.formatTime(currentPosition, true)
                    binding.H0.progress = currentPosition
                    handler.sendEmptyMessageDelayed(progressMessageId, 1000)
                }
                // Modes 1 and 0 restart after 500 ms. onDestroy removes these posts if the
                // activity ends first.
                currentMode == 1  -> {
                    val act = this
                    handler.postDelayed({ playFromState1(act) }, 500L)
                }
                currentMode == 0  -> {
                    val act = this
                    handler.postDelayed({ playFromState0(act) }, 500L)
                }
            }
        }
        if (hasPlayback) {
            reloadStream()
        }
        // These flags are cleared on every resume, so each one covers a single stop/resume cycle.
        hasPlayback = false
        fingerTrackShown = false
        isRecording = false
        isFullScreen = false
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putLong("EXTRA_USER_ID", playbackTime)
        outState.putSerializable("EXTRA_USER_DEVICE", getUserDevice())
    }

    override fun onStop() {
        super.onStop()
        isRecording = false
        dismissAllSettingDialog()
        quickSettingDialog?.takeIf { it.isAdded }?.dismiss()
        adsTipsDialog?.takeIf { it.isAdded }?.dismiss()
        hideMenus()
        pauseAnimations()
        setConnectionStopped(true)
        // isFullScreen records that playback was running at stop, which onResume uses to resume
        // mode 2.
        if (binding.A.isPlaying || binding.z0.isPlaying() == true) {
            isFullScreen = true
        }
        // When binding.A is hidden, binding.A0 is shown instead. Otherwise binding.A is paused and
        // its button shows the play icon.
        if (binding.A.visibility != View.VISIBLE) {
            binding.A0.visibility = View.VISIBLE
        } else {
            binding.A.pause()
            binding.J0.setImageResource(R.drawable.vector_ijk_play)
        }
        binding.z.visibility = View.GONE
        binding.s0.visibility = View.GONE
        binding.m0.visibility = View.GONE
        binding.W0.visibility = View.GONE
        binding.k0.visibility = View.GONE
        if (cloudLoaded) binding.m.visibility = View.GONE

        // Recording and talking are ended on stop so they do not continue while the screen is not
        // visible.
        if (binding.z0.isRecording()) binding.z0.stopRecord(true)
        if (binding.z0.isTalking()) binding.z0.liveStopTalk(null)

    }
}
