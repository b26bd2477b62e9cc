package libm.cameraapp.main.stream.act

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import androidx.window.layout.WindowMetrics
import androidx.window.layout.WindowMetricsCalculator
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.jakewharton.rxbinding4.view.clicks
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.Lazy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import libm.cameraapp.main.ComMainAct
import libm.cameraapp.main.R
import libm.cameraapp.main.Utils.GuideViewUtils
import libm.cameraapp.main.data.DataModuleSetting
import libm.cameraapp.main.data.GuideContent
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.device.fragment.DeviceRoleFragment
import libm.cameraapp.main.pay.act.WebPurchAct
import libm.cameraapp.main.stream.adapter.BackAdapter
import libm.cameraapp.main.stream.adapter.BackCloudAdapter
import libm.cameraapp.main.stream.adapter.BackSDAdapter
import libm.cameraapp.main.stream.fragment.BackFragment
import libm.cameraapp.main.stream.vm.StreamViewModel
import libm.cameraapp.main.ui.allsetting.data.AllSettingMenu
import libm.cameraapp.main.ui.dialog.DialogAdsTips
import libm.cameraapp.main.ui.dialog.DialogAllSetting
import libm.cameraapp.main.ui.dialog.DialogDate
import libm.cameraapp.main.ui.dialog.DialogEvent
import libm.cameraapp.main.ui.dialog.DialogPlayBack
import libm.cameraapp.main.ui.dialog.DialogQuickSetting
import libm.cameraapp.main.ui.dialog.DialogReminder
import libp.camera.com.ComBindAct
import libp.camera.com.ComWebAct
import libp.camera.com.network.CallbackNetwork
import libp.camera.com.network.OnNetStatListener
import libp.camera.com.ui.DialogConfirm
import libp.camera.com.ui.DialogDes_1
import libp.camera.data.data.UserAuthConfig
import libp.camera.data.data.UserDevice
import libp.camera.http.HttpBody
import libp.camera.http.HttpObserver
import libp.camera.http.UtilHttp
import libp.camera.player.NCloud
import libp.camera.player.NIot
import libp.camera.player.NPlayer
import libp.camera.player.data.CloudData
import libp.camera.player.data.CloudDate
import libp.camera.player.data.PlayBackData
import libp.camera.player.data.PropertyData
import libp.camera.player.data.SendResponseData
import libp.camera.player.listener.OnModelListener
import libp.camera.player.listener.OnPlayBackStatusListener
import libp.camera.player.listener.OnRecordListener
import libp.camera.player.listener.OnResult1Listener
import libp.camera.tool.UtilARouter
import libp.camera.tool.UtilActivity
import libp.camera.tool.UtilAes
import libp.camera.tool.UtilConst
import libp.camera.tool.UtilFile
import libp.camera.tool.UtilLiveDataBus
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilMp4Merger
import libp.camera.tool.UtilOther
import libp.camera.tool.UtilSharedPre
import libp.camera.tool.UtilTime
import libp.camera.tool.UtilToast
import libp.camera.tool.UtilToolBar
import libp.camera.tool.UtilsSystems
import libp.camera.tool.desture.GestureViewBinder
import libp.camera.tool.desture.ScaleGestureListener
import libp.camera.tool.desture.ScrollGestureListener
import libp.camera.ui.DialogLoading
import libp.camera.ui.MyFrameLayout
import libp.camera.ui.ViewRocker
import libp.camera.ui.ruler.DataTimeLight
import libp.camera.ui.ruler.ViewZoomRuler
import libp.camera.ui.wheel.data.DataWheelDate
import me.jessyan.autosize.AutoSize
import org.json.JSONException
import org.json.JSONObject
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * This is a stream screen with a splicing player and a second player. It switches between portrait
 * and landscape layouts and drives PTZ, talk, recording and purchase pages.
 *
 * Stream screen for one UserDevice. The device comes from saved state or the intent, and the
 * activity finishes at once if there is none.
 */
class SplicingAct : ComBindAct<MasterActSplicingBinding>() {

    // region field & value
    private var allSettingDialog: DialogAllSetting? = null
    /**
     * Built on the first quick-settings tap with the content height less the status bar, then
     * reused; each open hands it the current quickSettingDatas rows, and it is dismissed on a real
     * orientation change and in onStop.
     */
    private var quickSettingDialog: DialogQuickSetting? = null
    private var desDialog: DialogDes_1? = null
    /**
     * Created once by showLoading and reused. The model listener reads whether it is showing to
     * decide that an SD state report ends a format started on this screen, and cancelPendingTasks
     * is what dismisses it.
     */
    private var loadingDialog: DialogLoading? = null
    private var extraDesDialog: DialogDes_1? = null
    /**
     * Passed to the view model's ad prompt; the close action and onStop dismiss it.
     */
    private var adsTipsDialog: DialogAdsTips? = null
    /**
     * One dialog shared by the 4032 read error, the MCC check and the SIM package check. Whichever
     * creates it first fixes its title and text, and while it is added checkMcc and
     * checkSimPackage only stop the stream again instead of asking the server.
     */
    private var confirmDialog: DialogConfirm? = null
    var reminderDialog: DialogReminder? = null
    /**
     * Asks whether to open cloud or SD playback when both sources are allowed; showPlayBackDialog
     * creates it once and rebinds both actions each time.
     */
    private var playBackDialog: DialogPlayBack? = null
    /**
     * Reused date picker; every open gives it the year wheels and start time of the current pager
     * page.
     */
    private var dateDialog: DialogDate? = null
    private var eventDialog: DialogEvent? = null

    /**
     * A one-shot skip flag, not a drag state: onFormatSdClicked sets it when called with
     * isContinue true, and the next showFormatSdDialog call clears it and returns without showing
     * the dialog. The companion's setDragging can also set it.
     */
    private var isDragging = false
    /**
     * Gate for SD list taps rather than a pause state: a tap plays its row only while this is
     * true, and each tap clears it for 500 ms, so a quick double tap starts one file.
     */
    private var isPaused = true
    private var isMute = false
    /**
     * Read together with fingerTrackShown by onResume to skip the automatic restart for one
     * resume; onStop and onResume clear it, and onSpeakPermission clears it 500 ms after the
     * permission answer.
     */
    private var isRecording = false
    private var mUserDevice: UserDevice? = null

    /** When true the network speed texts stay hidden. */
    private var isSpeedHidden = false

    /**
     * Disposed in onDestroy, and before the player is asked for a cover snapshot in onBackPressed
     * when there is no texture view.
     */
    var liveDisposable: Disposable? = null
    private var cloudDisposable: Disposable? = null
    /**
     * Holds the one-second ticker that appends the fake loading lines. showFakeLoading disposes
     * the old ticker before starting another and the ticker ends itself after its last line;
     * getDisposable exposes it to helpers.
     */
    var timerDisposable: Disposable? = null
    /**
     * Disposed when SD playback reports status 7 or an error.
     */
    private var sdDisposable: Disposable? = null
    var eventDisposable: Disposable? = null

    private var speakStatus = 0
    private var recordStatus = 0
    private var playStatus = 0
    private var lastClickTime = 0L
    /**
     * Row of sdAdapter that refreshPlayBackTime reopens on retry. It moves down by one together
     * with sdSelectIndex when a file finishes and the next part starts.
     */
    private var sdPosition = 0
    /**
     * Counts SD reopen attempts: an error reopens the playback while it is below 4. A playing
     * status sets it to 3, so after a good start one more error still retries and the next one
     * shows the warning; from the initial 0, four retries come before any warning.
     */
    private var sdRetryCount = 0
    /**
     * Retry counter for getCloudDate: a failure calls it again while this is below 3, so at most
     * three retries follow the first failure, and only the first failure unblocks the cloud list.
     */
    private var lastIndex = 0
    /**
     * Set to 100 whenever the stream is blocked by the 4032 read error, an MCC region mismatch or
     * an expired SIM package.
     */
    private var splitIndex = 0
    private var touchX = 0f
    private var touchY = 0f
    private var timelineOffset = 0
    /**
     * Page number of the SD record query, not of the cloud list: a pull-to-refresh sets it to 0
     * and each load-more adds one before loadSdDatas passes it to queryRecordList.
     */
    private var cloudPage = 0
    /**
     * Pager adapter with the cloud fragment on page 0 and the SD fragment on page 1.
     * setupDateAndPages passes null for a source that is not allowed, so everything that reaches
     * the fragments goes through safe calls.
     */
    var backAdapter: BackAdapter? = null
    /**
     * Shows fileList, so a row index is also a fileList index. It exists only when SD playback is
     * allowed for this user.
     */
    var sdAdapter: BackSDAdapter? = null
    /**
     * Shows getCloudDataList() and exists only when cloud playback is allowed; splicingCloudClick
     * returns at once while it is null.
     */
    private var cloudAdapter: BackCloudAdapter? = null
    private var eventType: String? = null
    var sdPage = 0
    /**
     * Start of the chosen SD day in seconds, from UtilTime.parseDate. Record queries multiply it
     * by 1000, and SD ruler positions are seconds counted from it.
     */
    var sdStartTime = 0L
    /**
     * End of the chosen SD day in seconds; it closes the range passed to queryRecordList.
     */
    private var sdEndTime = 0L
    private var playUrl: String? = null
    /**
     * Compared by seekCloudClip with the matched clip index to choose between seeking inside the
     * playing clip and starting the clip; playSdFile sets it to -1 so a cloud seek after SD
     * playback always restarts a clip.
     */
    private var cloudPosition = 0
    private var cloudTime = 0L
    private var playTime = 0L
    private var seekTime = 0L

    /** Whether the SD card reported the formatting state. */
    private var sdFormatting = false
    private var isTalking = false
    private var isCloudMode = false
    var isFullScreen = false
    private var isSeeking = false
    /**
     * True when SD playback is allowed for this user: hosts, users without an auth config, or
     * users with sd_play 1. setupDateAndPages sets it once, and date answers change the shared
     * date label only while it is true.
     */
    private var isLoadingSd = false
    var isFirstLoad = false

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
    /**
     * Pinch and drag binder over flSplicingVideo and nPlayer, created in initLiveViewLandscape.
     * The zoom rulers, the rocker, the fold animation and the cloud toggle all set its scale,
     * several through !!, so it must exist before any of them runs.
     */
    var gestureBinder: GestureViewBinder? = null
    private var barAnimator: ValueAnimator? = null
    private var menuAnimator: ValueAnimator? = null
    private var tipsAnimator: ValueAnimator? = null
    private var isAnimating = false
    /**
     * Dismissed when MyHandler hides the controls, in dismissAllDialogs, before a definition
     * change and before a live restart.
     */
    var popupWindow: PopupWindow? = null
    /**
     * Created in initLiveViewLandscape and handed to gestureBinder there and to gestureViewBinder
     * in bindGesture, so both binders drive the same drag bounds on clSplicingPlay.
     */
    private var scrollListener: ScrollGestureListener.ScrollEventListener? = null
    /**
     * Created with scrollListener; it writes each pinch factor to zoomLevel2 and is passed to both
     * gesture binders.
     */
    private var scaleListener: ScaleGestureListener.ScaleEventListener? = null
    private var scale = 0f
    private var orientation = 0
    private var isHostBusy = false
    private var isOffline = false
    private var isPreview = false
    private var isFinished = false

    /**
     * Created on first use through ViewModelProvider, so the instance belongs to this activity's
     * ViewModelStore and outlives a configuration change.
     */
    val viewModel by lazy {
        ViewModelProvider(this)[StreamViewModel::class.java]
    }

    /**
     * The full-screen host entry and the host menu in the toggled live controls show only while
     * this is not -1 and the user is the host.
     */
    private var selectedIndex = -1
    var autoPlay = true
    /**
     * Gate for cloud segment taps, like isPaused for SD rows: onSegmentClick plays only while this
     * is true and clears it for 500 ms.
     */
    private var isControlsShown = true
    /**
     * Tells the shared record listener what it is finishing: 0 for a live recording saved as one
     * file, 1 for a playback recording whose parts are in recordPaths and get merged. The rockers
     * also refuse to move at 0 while person tracking is on and prepared is set.
     */
    private var pendingSignal = -1
    private var selectedTime = -1L
    private var selectedDate = ""

    /**
     * Backing list of fileList and sdAdapter, created on first read.
     */
    private val dataBackSdList = lazy(DataBackSdListFactory())
    val sdRecordSaveList = lazy(SdRecordSaveList)
    /**
     * Labels of the cloud event filter, read through getSdPlaybackList(); setupDateAndPages adds
     * three when cloud playback is allowed, matching the indices onEventSelected maps.
     */
    private val cloudEvents = lazy(CloudEventsFactory())
    /**
     * Year wheels of the cloud date dialog, read through getEventList(); getCloudDate marks the
     * days and months that have clips.
     */
    private val cloudDates = lazy(CloudDatesFactory())

    /**
     * Date label of the cloud page in yyyy.MM.dd form, put back on the shared date label whenever
     * the cloud page is chosen.
     */
    private var cloudDate = ""
    /**
     * Date chosen by querySdDates, either lastEndTime's day or the last day the card reported.
     */
    private var sdDate = ""
    private var cloudSelectIndex = -1

    /**
     * Cloud clips of the loaded pages. loadCloudDatas adds one ruler part per clip in the same
     * order and clears both together, so an index here also indexes
     * trvSplicingCloudRuler.timePartList, which splicingCloudClick relies on.
     */
    private val cloudDatas = lazy(CloudDatasFactory())

    /**
     * fileList index of the SD file playing, or -1 when none. The seek bar, the progress callback
     * and the file-end callback use it, and the file-end callback steps it down by one to play the
     * next part.
     */
    private var sdSelectIndex = -1

    /**
     * SD filter labels, five when SD playback is allowed, indexed by eventTabIndex in the same
     * order onEventSelected maps to sdRecordType.
     */
    private val sdEvents = lazy(sdEventsInit)
    private val sdDates = lazy(sdDatesInit)

    /** SD card state of the last device report. */
    private var lastSdState = 1L

    /**
     * Rows of the all-settings dialog. readAllPropertySuccess adds the consumption, PIR and
     * acousto-optic rows only when no row with the same title is present, so repeated reads add
     * each once.
     */
    private val allSettingMenus = lazy(AllSettingMenusFactory())
    /**
     * Quick-setting rows, cleared and rebuilt on every full property read and updated in place
     * from pushes by applyQuickPropertyData.
     */
    private val quickSettingDatas = lazy(quickSettingDatasInit)

    private var firstResume = true

    /**
     * Listener for device property pushes. As a lazy value the same instance is added in onCreate
     * and removed in onDestroy. A push for another tid, a null push or one after binding is gone
     * is ignored; otherwise only the first group present is handled, in this order: battery, 4G
     * signal, Wi-Fi signal, SD state, online flag, host state.
     */
    private val onModelListener by lazy {
        OnModelListener { data ->
            if (binding != null && data != null && getUserDevice().device.tid == data.tid) {
                // Both battery values must be present; a push carrying only one of them falls
                // through to the later groups.
                if (data.batteryStat != null && data.batteryPercent != null) {
                    updateBatteryIcon(data.batteryPercent!!, data.batteryStat!!)
                } else if (data.rssi4g != null) {
                    if (getUserDevice().device.is4G) {
                        updateSignal(data.rssi4g!!)
                    }
                } else if (data.rssiWifi != null) {
                    if (!getUserDevice().device.is4G) {
                        updateSignal(data.rssiWifi!!)
                    }
                } else if (data.sdState != null && data.sdTotal != null && data.sdRemain != null
                    && currentMode != 1
                ) {
                    // Reached only with state, total and remaining space all present and outside
                    // SD playback (currentMode 1), so the list is not reloaded under a playing
                    // file.
                    var formatting = false
                    // Only state 4 counts as formatting. Any other state ends a format, and if the
                    // loading dialog is up the state picks the toast: 1 or 5 success, 3 and 6
                    // their own errors, other states none.
                    if (data.sdState != 4L) {
                        if (loadingDialog?.isShowing == true) {
                            when (data.sdState) {
                                1L, 5L -> UtilToast.show(getString(R.string.sd_format_success))
                                3L -> UtilToast.show(getString(R.string.sd_format_err))
                                6L -> UtilToast.show(getString(R.string.sd_format_err_6))
                            }
                        }
                        // The loading dialog is dismissed for every state other than 4, with or
                        // without a toast.
                        cancelPendingTasks()
                    } else {
                        formatting = true
                    }
                    sdFormatting = formatting
                    val adapter = sdAdapter
                    // The SD list reloads only while it shows its empty view and the state changed
                    // to one other than 0, 2 or 4; for example a report of 1 after 0 reloads, a
                    // second 1 does not.
                    if (adapter != null && adapter.hasEmptyView()) {
                        // Reload the SD list only when the card state really changed to a usable one
                        if (data.sdState != 0L && data.sdState != 4L && data.sdState != 2L
                            && data.sdState != lastSdState
                        ) {
                            resetRefreshLayout((backAdapter?.getItem(binding.vpBack.currentItem) as BackFragment?)?.getRefreshLayout())
                        }
                    }
                    // Stored for every SD report, usable or not, so the next comparison is against
                    // the latest state.
                    lastSdState = data.sdState!!
                } else if (data.online != null) {
                    UtilLog.logDebug(SplicingAct::class.java.simpleName, "device getOnline : " + data.online)
                    // Kept on the player's property data, where isDeviceOnline reads it.
                    binding.nPlayer.curPropertyData.online = data.online
                } else if (data.hostState != null) {
                    val hostState = data.hostState
                    // The device host is upgrading: stop all streams and show the upgrade state
                    if (hostState == 10 || hostState == 45 || hostState == 100) {
                        setConnectionStopped(true)
                        hideMenus()
                        isHostBusy = true
                        if (binding.nPlayer.isLiveOpened()) {
                            binding.nPlayer.stopPlay(true)
                        }
                        if (binding.nPlayer.isPlaybackOpened()) {
                            binding.nPlayer.closePlayback(true)
                        }
                        if (binding.recordMenu.visibility == View.VISIBLE) {
                            binding.recordMenu.visibility = View.GONE
                        }
                        binding.upgradeLayout.visibility = View.VISIBLE
                        binding.upgradeText.setText(R.string.ver_uping)
                        binding.tipsText.visibility = View.GONE
                        binding.tipsText.text = ""
                        // The refresh message makes MyHandler call readAllProperty one second
                        // later; cloudIndex lets this happen at most three times.
                        handler.sendEmptyMessage(refreshMessageId)
                    }
                }
                // Runs for every matching push, whichever group above took it, so the view model
                // and the quick rows see each report.
                applyPropertyData(data)
                applyQuickPropertyData(data)
            }
        }
    }

    private var cloudFirst = true
    private var sdFirst = true

    /**
     * Returned with result code 3 from onBackPressed when the live stream was playing as the
     * screen closes.
     */
    @JvmField
    val resultIntent = Intent()

    private var canScroll = true

    /**
     * MyHandler on the main looper. finish and onDestroy remove all its callbacks and messages, so
     * delayed work posted here does not run after the screen closes.
     */
    @JvmField
    val handler: Handler = MyHandler(this)

    // Handler message ids: MyHandler ticks progress, hides the tip and the notice, retries
    // loadProperties and hides the controls.
    private val progressMessageId = 1
    private val tipMessageId = 2
    private val noticeMessageId = 3
    private val refreshMessageId = 4
    private val hideControlsMessageId = 5
    /**
     * The only public message id; MyHandler hides layoutSnapshot when it arrives.
     */
    val msgHideSnapshot = 6

    /**
     * One instance, so CallbackNetwork can unsubscribe in onDestroy the same object onCreate
     * subscribed.
     */
    private val netStatListener = OnNetStatListener { onNetStatChanged(it) }

    /**
     * Holds the SD page's date label, not an event: setupDateAndPages and the date dialog on page
     * 1 write it, and the SD source button puts it back on the shared label.
     */
    private var eventLabel: String? = null
    /**
     * Pager page in use, 0 cloud and 1 SD. The date and event dialogs and their handlers use it to
     * choose which fields to read and write.
     */
    private var currentPage: Int = 0
    private val bottomMargin: Int = 0
    /**
     * Retry counter for querySdDates: an empty answer is asked again 500 ms later while this is
     * below 2, and an error is asked again at once while below 2 unless its code is 8000.
     */
    private var firstIndex = 0
    /**
     * SD file restarted when play is tapped with the position at the end of a file; tvBackLive
     * sets it to -1.
     */
    private var sdFileIndex = 0
    /**
     * End of the chosen cloud day in seconds, the upper bound passed to NCloud.loadCloudList.
     */
    private var cloudEndTime = 0L
    /**
     * Index of the chosen cloud filter in getSdPlaybackList(), put back on the event label when
     * the cloud page is chosen.
     */
    private var eventIndex = 0
    /**
     * Start of the chosen cloud day in seconds; cloud ruler parts and seekCloudClip count seconds
     * from it.
     */
    private var startTime: Long = -1L
    var endTime: Long = -1L
    /**
     * Ruler position, in seconds from startTime, where the playing cloud clip begins; the progress
     * tick adds the seconds played to it. The zoom ruler blocks zooming during person tracking
     * only while it is 0.
     */
    private var cloudStartTime: Long = 0
    /**
     * SD filter passed to queryRecordList: empty, pir, key, live or alltime, as set by
     * onEventSelected.
     */
    private var sdRecordType: String? = null

    /**
     * 0 live, 1 SD playback on nPlayer, 2 cloud clip on ijkPlayer. Player callbacks test it so
     * events from a mode that was left do nothing, and layout code picks its anchors by it.
     */
    var currentMode: Int = 0

    /**
     * Taken from STREAMACT_IS_JUMP_FROM_MAIN_DEV. While false the full-screen button turns the
     * screen to portrait, tvBackLive applies the full-screen layout, and finish opens the splash
     * screen if ComMainAct is not running.
     */
    private var controlsVisible: Boolean = false

    private var isCloudVisible: Boolean = false

    private var isLoadingMore: Boolean = false
    /**
     * Flipped by the cloud toggle and collapse buttons. While true the bottom content becomes a
     * wrapped 190 dp strip, the PTZ, detail, extra-mode and linkage tools hide in live mode, and
     * the playback ruler moves into splicingContent; onStop also hides binding.m while it is set.
     */
    private var cloudLoaded: Boolean = false
    /**
     * Measured height of the playback ruler, starting at -1. scheduleTimelineHeight acts only when
     * it is 0, updateCloudLayout pins the ruler to it when it is not 0, and MyHandler moves the
     * cloud ruler only when it is not -1.
     */
    private var playbackRulerHeight = -1

    /**
     * Counts refresh messages; MyHandler schedules readAllProperty only for the first three.
     */
    private var cloudIndex = 0
    private var hideDelayState = 0
    private var cloudStartTime2 = 0
    private var batteryStat = 0
    /**
     * Low-battery protection percent, loaded from preferences with 15 as default and stored back
     * whenever a property read or the protect command returns it; getLpProtectValue exposes it.
     */
    private var batteryProtectPercent = 0
    /**
     * The host function button is never shown while this is -1.
     */
    private var modeFlag = 0

    /**
     * countDown starts its minute ticker only while this is true and the reminder preference is
     * on.
     */
    private var autoPlaying = false

    /**
     * With isRecording, keeps onResume from restarting playback for one resume; onResume clears
     * both.
     */
    private var fingerTrackShown = false
    /**
     * True only when the second domain contains "cloud-cn" and the UI language is Chinese. It
     * picks the view model's region visibility and lets ivResume check the SIM package for owned
     * devices.
     */
    private var isCloudCn: Boolean = false
    /**
     * Prompt shown before the buy page for 4G devices that can buy cloud; created once with a
     * confirm text and rebound on each show.
     */
    private var desDialog2: DialogDes_1? = null
    /**
     * Paging cursor of the cloud list: empty asks for the first page, otherwise it holds the
     * context of the last loaded clip. A pull-to-refresh empties it.
     */
    private var dateFilter: String? = null
    /**
     * The 20 ms rocker move loop; the rocker's release, the next direction and onDestroy dispose
     * it.
     */
    var pendingDisposable: Disposable? = null
    /**
     * Latest pinch factor, 1 when not zoomed. The drag and touch bounds scale with it, and
     * onDestroy saves 1 to the aspect-ratio preference only when it is exactly 1f.
     */
    private var zoomLevel2 = 1f
    /**
     * One-shot snapshot guard, unrelated to full screen: a live or playback snapshot is requested
     * only while it is false, and it is set true just before the request.
     */
    var fullScreenFlag = false
    /**
     * Set by openBuyPage; the next onResume restarts the live stream once and clears it.
     */
    private var hasPlayback: Boolean = false
    /**
     * Holds the mode that ivResume reopens, or the clicked clip index in cloud mode; an SD
     * playback error that shows the warning sets it to 1.
     */
    private var pendingSegmentIndex = -1

    /**
     * True when the camera reports smdActive 1. While set, the zoom buttons in portrait live, the
     * zoom ruler and the rockers show a toast instead of moving the picture.
     */
    var personTrackEnabled = false
    /**
     * The user id, despite the name: taken from saved state or EXTRA_USER_ID, replaced by
     * ComMainAct's user id when that activity runs, and used in file names, NPlayer.setDevice and
     * getVideoId.
     */
    private var playbackTime: Long = 0

    private var animating: Boolean = false
    private var isHandlerActive = false
    private var isConStop = false
    /**
     * 66 dp in pixels, set by applyLayoutConstraints; the portrait play area and the bottom bar
     * heights derive from it.
     */
    private var barHeight = 0
    /**
     * Set in onCreate, which finishes at once when it is null; getUserDevice asserts it, so it
     * must not be read before that check.
     */
    private var userDevice: UserDevice? = null
    private var eventFilter: String? = null

    /**
     * True for 4G devices, fixed in onCreate. It starts the SIM check for owned devices, limits
     * cloud playback to devices that can buy cloud, decides whether onDestroy releases ijkPlayer,
     * and hides the cloud entry and live menu.
     */
    private var initialized = false

    var animator: ValueAnimator? = null
    var animator2: ValueAnimator? = null

    /**
     * Zoom-ruler animation that animatePosition creates once and reuses through setIntValues;
     * rocker moves, syncPagerPosition and onDestroy cancel it while it is started or running.
     */
    var fadeAnimator: ValueAnimator? = null

    private var batteryLowShown = false
    /**
     * Whether the playback list panel is slid in; each tap on a detail button animates from the
     * other end and flips it.
     */
    private var detailOpened = false
    private var extraModeOn = false



    private var layoutState: Int = 0
    /**
     * When above 0, querySdDates picks that time's day and clicks btnPlayback instead of
     * refreshing the SD list.
     */
    private var lastEndTime: Long = 0
    private var slaveChannel = 0
    /**
     * The reminder's minute ticker; disposeCountDown disposes it, including from countDown before
     * a new one starts.
     */
    var countDownDisposable: Disposable? = null
    private var showFlag = false

    private var record: Boolean = false
    private var startX = 0f

    private var startIndex = 0
    private var disposable: Disposable? = null
    private var endIndex = 0
    /**
     * Read only through the companion's getItemCount.
     */
    private var itemCount = 0
    private var offset = 0
    private var level = 0
    private var step = 0
    private var lastTime = 0L
    private var slideAnimator: ValueAnimator? = null
    private var scaleAnimator: ValueAnimator? = null
    private var position = 0
    private var isMuted = false
    private var isExpanded = false
    private var taskDisposable: Disposable? = null
    private var state = 0
    private var isEditMode = false
    /**
     * Index of the cloud clip playing. At completion the clip one index lower plays, and the play
     * button restarts this clip when the position label equals the duration label.
     */
    private var cloudPlayIndex = 0
    /**
     * SD state from the last full property read, -1 when none was reported; loadSdDatas shows the
     * no-card or formatting view for 0 and 4 and queries for every other value.
     */
    private var pageStep = 0L
    private var isLoadingCloud = false
    private var ijkState = 0
    /**
     * Binder that bindGesture attaches to the current player inside splicingContainer; zoomSubTo
     * scales it.
     */
    var gestureViewBinder: GestureViewBinder? = null
    /**
     * The HD/SD popup; a tap on a definition button while it shows only closes it.
     */
    private var definitionPopup: PopupWindow? = null
    private var isShared = false
    /**
     * 200 ms refresh loop of the mini-map picture; setLinkeageBitmap replaces it and onDestroy
     * disposes it.
     */
    private var linkageDisposable: Disposable? = null
    /**
     * The player that gestures, the mini-map and error handling follow: 2 means ijkPlayer, any
     * other value nPlayer.
     */
    private var curPlayer = 0
    /**
     * Cloud player scale that bindGesture restores in landscape after rebinding.
     */
    private var ijkScale = 1.0f
    /**
     * nPlayer scale that bindGesture restores in landscape after rebinding.
     */
    private var playerScale = 1.0f
    /**
     * SD row reopened by onPlayerStateChanged; -1 or an index past fileList reopens without a
     * record.
     */
    private var playIndex = -1
    private var bannerDismissed = false
    private var eventTabIndex = 0
    private var handlerRunFlag = false
    private var lastPlayTime = 0L
    /**
     * Read by updateLayoutParams and bindGesture; isPortrait, not this, follows the configuration.
     */
    private var isLandscape = false
    /**
     * Changed only by onConfigurationChanged and only when the orientation really changes; most
     * layout choices branch on it.
     */
    var isPortrait = true
    /**
     * funcList bit 0x8000000 from the last full read: when set, the SD state comes from the
     * player's property data and formatting goes through the player's command channel.
     */
    private var isPlayerSdState = false
    /**
     * Together with personTrackEnabled and pendingSignal 0 it blocks the rockers; the mini rocker
     * also ignores directions while it is 36 dp or narrower and this is false.
     */
    private var prepared = false
    /**
     * The 100 ms zoom repeat started on a zoom button press and disposed on release, cancel or the
     * next press.
     */
    private var zoomDisposable: Disposable? = null
    private var isPanelFolded: Boolean = false
    private var scrollEventListener: ScrollGestureListener.ScrollEventListener? = null
    private var scaleEventListener: ScaleGestureListener.ScaleEventListener? = null
    /**
     * Frame height over player height, computed once in initLiveViewLandscape.
     */
    private var zoomScale: Float = 0F
    private var isUserSeeking: Boolean = false
    private var isUrlPrepared: Boolean = false

    /**
     * SD records of the loaded pages; the same list backs sdAdapter, so their indices match.
     */
    val fileList: ArrayList<PlayBackData>
        get() = dataBackSdList.value

    private var playPosition = 0
    private var tabIndex = 0
    private var layoutOffset = 0
    private var cloudEnabled = false
    private var titleHeight = 0
    /**
     * Copy of playbackTime taken in onCreate, used as the first part of recording names.
     */
    private var recordPrefix = 0L
    /**
     * updateCloudLayout and updatePtzLayout do nothing unless it is true; stopPreview clears it.
     */
    var isPlaying = false
    /**
     * Start in ms of the SD file playing. Progress is measured from it, and file-finish events for
     * other non-zero start times are ignored.
     */
    private var playStartTime = 0L
    /**
     * Parts of the current playback recording; cleared before a new recording, then merged and
     * deleted by mergePlaybackRecord or deleted by a too-short result.
     */
    private val recordPaths by lazy { ArrayList<String>() }
    /**
     * Year wheels of the SD date dialog; querySdDates clears their marks and marks the days that
     * have recordings.
     */
    private val dateList by lazy { ArrayList<DataWheelDate>() }
    private val timePoints by lazy { ArrayList<CloudData>() }
    private var currentIndex3 = 0
    /**
     * When true, updateCloudLayout shows the playback ruler together with the live controls.
     */
    private var hideTitleLayout = false


    /**
     * funcList bit 16384 from the last full read; it adds the person-track and human-indicator
     * rows, puts PIR on the push row and adds the PIR menu.
     */
    private var hintVisible: Boolean = false
  private var selectedZoom = 0
  private var delayDisposable: Disposable? = null
  private var pollDisposable: Disposable? = null
  private var scrollOffset = 0
  private var itemHeight = 0
  var retryCount = 0
  private var zoomState = 0
  private var lastProgress = 0
  private var dayIndex = 0
  /**
   * Switches several heights and anchors between toolbar-based and bar-based layouts and keeps
   * extra live views hidden.
   */
  private var isSimpleLayout = false
  private var batteryLevel = 0f
  private var pageIndex = 0
  private var adsShown = false
  /**
   * While true, updateLiveViews leaves layoutLiveOption as it is.
   */
  private var hideLiveOption = false
  private var currentIndex = 0
  /**
   * Set once the warranty banner is closed; the extended-warranty icon then stays hidden for this
   * screen.
   */
  var warrantyHidden = false
  private var isReconnecting = false
  private var isSdSwitched = false
  private var isCloudLoaded = false
  private var isFirstResume = false
  private var isPausedByUser = false
   /**
    * Height of clPlayRoot measured in layoutAfterMeasure; the portrait play area takes it minus
    * the bar or toolbar height.
    */
   private var containerHeight = 0
   /**
    * Top margin of the views below the toolbar: the toolbar bottom less 5 dp, but never under 62
    * dp.
    */
   private var contentTopMargin = 0
   private val timerChecker = 0
    private var talkRequested = false
    /**
     * Set after the first non-empty answer of the SD date query.
     */
    private var sdEnabled = false
    /**
     * Keeps actionLayout hidden in portrait live layout.
     */
    private var isActionHidden = false
    private var portraitHeight = 0
    /**
     * Portrait top margin given back to switchBar after the landscape layout moved it.
     */
    private var switchTopMargin = 0
    private var startY = 0f
    private var dateIndex = 0
    private var rulerZoom: Int = 0
    /**
     * SD format confirmation, built once; its countdown button carries the yes text and its
     * confirm button the no text, and each show rebinds the format action with the caller's
     * isSdUi.
     */
    private var formatDialog: DialogDes_1? = null
    // state the helpers (SplicingLiveStatusListener, FingerZoomListener, CountDownTick) keep here
    var scrollAnimator: ValueAnimator? = null
    /**
     * Definition the camera last reported: 2 for the HD entry, 1 for the SD entry; the definition
     * popup highlights the matching entry.
     */
    var hdSdVersion = -1
    var isLoading = false
    var needReminder = true
    // endregion field & value

    companion object {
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
            return act.viewModel
        }

        @JvmStatic
        fun runRefreshViews(act: SplicingAct) {
            act.refreshLayout()
        }

        /**
         * The code and message are not checked: the file is decoded and saveSnapShot receives the
         * bitmap with its path.
         */
        private fun onFileChosen(act: SplicingAct, file: String, code: Int, message: String?) {
            act.saveSnapShot(BitmapFactory.decodeFile(file), file)
        }

        // Position is an offset in seconds from the start of the selected cloud day
        private fun seekCloudClip(act: SplicingAct, position: Long) {
            // Absolute seconds: for example a day start of 1,000,000 and a ruler position of 3,600
            // give 1,003,600.
            val time = act.startTime + position
            val size = act.getCloudDataList().size
            var index = 0
            // Linear search for the first clip whose start and end both enclose the time; both
            // ends count as inside.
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
                // The clip already playing in cloud mode is seeked in place instead of reopened; a
                // time 12 s after the clip start seeks to 12,000 ms.
                if (act.currentMode == 2 && act.cloudPosition == index) {
                    val seekTime = (time - clipStart).toInt() * 1000
                    // The progress tick is removed before seeking so it cannot overwrite the new
                    // position, and is restarted one second later.
                    act.handler.removeMessages(act.progressMessageId)
                    act.binding.ijkPlayer.seekTo(seekTime)
                    if (!act.binding.ijkPlayer.isPlaying) {
                        act.binding.ijkPlayer.start()
                        act.binding.playControlStart.setImageResource(R.drawable.`vector_ijk_pause`)
                        act.binding.playControlPosition.text = UtilTime.formatDuration(seekTime, true)
                        act.binding.playControlSeek.progress = seekTime
                    }

                    act.updateLiveViews(false)
                    act.handler.sendEmptyMessageDelayed(act.progressMessageId, 1000L)
                    // The ruler leaves its moving state 100 ms later, after the seek has been
                    // issued.
                    act.handler.postDelayed(Runnable { stopTimelineMoving(act) }, 100L)
                } else {
                    // Any other clip is started from its beginning through splicingCloudClick.
                    act.splicingCloudClick(index)
                }
                break
            }

            // Reached when nothing matched and also when the first clip matched: the one-hour
            // search and the pause run only for no match, while the load-more check runs for both.
            if (index == -1 || index == 0) {
                if (index == -1) {
                    // Jump to the latest clip that starts less than an hour after the target time
                    for (i in act.getCloudDataList().size - 1 downTo 0) {
                        val clipStart = act.getCloudDataList()[i].startTime
                        val gap = clipStart - time
                        if (1L <= gap && gap < 3600L) {
                            // The ruler snaps one second into that clip; a clip starting 3,600 s
                            // into the day gives index 3,601.
                            act.binding.trvSplicingCloudRuler.setTimeIndex((clipStart - act.startTime + 1L).toInt())
                            index = i
                            break
                        }
                    }
                }

                // A time not later than the last loaded clip's end can belong to a page not loaded
                // yet, so the next page is requested.
                if (act.getCloudDataList().size > 0 && time <= act.getCloudDataList()[act.getCloudDataList().size - 1].endTime) {
                    act.loadCloudDatas(1)
                }

                // Still no clip: the cloud player pauses and the no-record view shows.
                if (index == -1) {
                    if (act.binding.ijkPlayer.isPlaying) {
                        act.handler.removeMessages(act.progressMessageId)
                        act.binding.ijkPlayer.pause()
                        act.binding.playControlStart.setImageResource(R.drawable.`vector_ijk_play`)
                    }

                    act.binding.noRecordView.visibility = View.VISIBLE
                    act.binding.noRecordView.visibility = View.VISIBLE
                }
            }
        }

        // Position is an offset in seconds from the start of the selected SD day; clip times are in milliseconds
        private fun seekSdClip(act: SplicingAct, position: Long) {
            // Absolute seconds; SD record times are in milliseconds, hence the conversion below.
            val time = act.sdStartTime + position
            val msPerSecond = 1000L
            val timeMs = time * msPerSecond
            val size = act.fileList.size
            var index = 0
            while (true) {
                if (index >= size) {
                    index = -1
                    break
                }
                val data = act.fileList[index]
                // The first file that encloses the time plays from that exact millisecond.
                if (data.startTime <= timeMs && data.endTime >= timeMs) {
                    act.playSdFile(index, timeMs)
                    break
                }
                index++
            }

            if (index == -1) {
                // With no match, the newest file starting within the next hour (3,600,000 ms) is
                // searched from the end of the list.
                for (i in act.fileList.size - 1 downTo 0) {
                    val data = act.fileList[i]
                    val gap = data.startTime - timeMs
                    if (1L <= gap && gap < 3600000L) {
                        // The ruler index is in seconds from the day start, one second into the
                        // file: a file starting at sdStartTime + 7,200 s gives 7,201.
                        act.binding.trvSplicingSdRuler.setTimeIndex((data.startTime / msPerSecond - act.sdStartTime + 1L).toInt())
                        index = i
                        break
                    }
                }

                // Still nothing: SD playback pauses and the no-record view shows.
                if (index == -1) {
                    if (act.binding.nPlayer.isPlaying() == true) {
                        act.binding.nPlayer.pausePlayback()
                        act.binding.playControlStart.setImageResource(R.drawable.`vector_ijk_play`)
                    }

                    act.binding.noRecordView.visibility = View.VISIBLE
                    act.binding.noRecordView.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Only a non-zero result is reported, as a generic error toast; success shows nothing.
         */
        private fun onEquipmentResult(act: SplicingAct, success: Int, resultMessage: String?) {
            if (act.binding == null) {
                return
            } else {
                if (success != 0) {
                    UtilToast.show(act.getString(R.string.`equipment_other_err`))
                }

            }
        }

        /**
         * Redraws the player view; does nothing once binding is gone.
         */
        private fun refreshSdPlayer(act: SplicingAct) {
            if (act.binding == null) {
                return
            }
            act.binding.nPlayer.invalidate()
        }

        private fun clickHideButton(act: SplicingAct) {
            // Only a visible button is clicked.
            if (act.binding.hideButton.visibility == View.VISIBLE) {
                act.binding.hideButton.performClick()
            }
        }

        private fun clickCloseButton(act: SplicingAct) {
            if (act.binding.closeButton.visibility == View.VISIBLE) {
                act.binding.closeButton.performClick()
            }
        }

        /**
         * Reads the dialog's date, sets the shared date label and turns the date into a day range
         * of seconds with UtilTime.parseDate. Page 0 stores it as the cloud range, page 1 as the
         * SD range, and resetRefreshLayout then auto-refreshes that page, which loads the new day.
         * A parse error leaves the ranges unchanged, and the dialog closes either way.
         */
        private fun onDateSelected(act: SplicingAct, view: View) {
            var refreshLayout: SmartRefreshLayout?
            try {
                val showDate = act.dateDialog!!.formatDate()
                act.binding.tvSplicingPlaybackDate.text = showDate
                val dateList = UtilTime.parseDate(showDate)
                if (act.currentPage == 0) {
                    act.cloudDate = showDate
                    act.startTime = dateList[0]
                    act.cloudEndTime = dateList[1]
                    refreshLayout = act.backAdapter?.cloudFragment?.getRefreshLayout()

                    act.resetRefreshLayout(refreshLayout)
                } else if (act.currentPage == 1) {
                    act.eventLabel = showDate
                    act.sdStartTime = dateList[0]
                    act.sdEndTime = dateList[1]
                    refreshLayout = act.backAdapter?.sdFragment?.getRefreshLayout()

                    act.resetRefreshLayout(refreshLayout)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            act.dateDialog?.dismiss()
        }

        /**
         * Posted after an in-place cloud seek so the cloud ruler follows progress again.
         */
        private fun stopTimelineMoving(act: SplicingAct) {
            if (act.binding == null) {
                return
            } else {
                act.binding.trvSplicingCloudRuler.setMoving(false)
            }
        }

        /**
         * Update step of the zoom-ruler size animation: width and height both follow the animated
         * value, and on the final frame the ruler is shown when it was the animated view,
         * otherwise the PTZ hide is rescheduled with the target size.
         */
        private fun onZoomUpdate(act: SplicingAct, targetSize: Int, currentView: View, animation: ValueAnimator) {
            if (act.binding == null) {
                return
            } else {
                val lp = act.binding.clZoomRuler.getLayoutParams()
                val newSize = animation.getAnimatedValue() as Int
                lp.width = newSize
                lp.height = newSize
                act.binding.clZoomRuler.setLayoutParams(lp)
                if (targetSize == newSize) {
                    if (currentView === act.binding.clZoomRuler) {
                        act.binding.clZoomRuler.visibility = View.VISIBLE
                    } else {
                        act.scheduleHidePtz(targetSize)
                    }
                }

            }
        }

        /**
         * Maps the event dialog choice to a filter and a label and refreshes the current page.
         * Cloud page: 0 all, 1 pir, 2 key, stored in eventIndex. SD page: 0 all, 1 pir, 2 key, 3
         * live, 4 alltime, stored in eventTabIndex. The index is stored even when no branch
         * matched it.
         */
        private fun onEventSelected(act: SplicingAct, view: View) {
            var refreshLayout: SmartRefreshLayout?
            val selected = act.eventDialog!!.getSelectedIndex()
            if (act.currentPage == 0) {
                if (selected == 0) {
                    act.eventFilter = ""
                    act.binding.tvSplicingPlaybackEvent.setText(act.getString(R.string.`push_type_all`))
                } else if (selected == 1) {
                    act.eventFilter = "pir"
                    act.binding.tvSplicingPlaybackEvent.setText(act.getString(R.string.`push_type_mobile_sensor`))
                } else if (selected == 2) {
                    act.eventFilter = "key"
                    act.binding.tvSplicingPlaybackEvent.setText(act.getString(R.string.`push_type_button_detect`))
                }

                act.eventIndex = selected
                refreshLayout = act.backAdapter?.cloudFragment?.getRefreshLayout()
                act.resetRefreshLayout(refreshLayout)
            } else if (act.currentPage == 1) {
                if (selected != 0) {
                    if (selected == 1) {
                        act.sdRecordType = "pir"
                        act.binding.tvSplicingPlaybackEvent.setText(act.getString(R.string.`push_type_mobile_sensor`))
                    } else if (selected == 2) {
                        act.sdRecordType = "key"
                        act.binding.tvSplicingPlaybackEvent.setText(act.getString(R.string.`push_type_button_detect`))
                    } else if (selected == 3) {
                        act.sdRecordType = "live"
                        act.binding.tvSplicingPlaybackEvent.setText(act.getString(R.string.`push_type_equipment_up`))
                    } else if (selected == 4) {
                        act.sdRecordType = "alltime"
                        act.binding.tvSplicingPlaybackEvent.setText(act.getString(R.string.`push_type_all_time`))
                    }
                } else {
                    act.sdRecordType = ""
                    act.binding.tvSplicingPlaybackEvent.setText(act.getString(R.string.`push_type_all`))
                }

                act.eventTabIndex = selected
                refreshLayout = act.backAdapter?.sdFragment?.getRefreshLayout()
                act.resetRefreshLayout(refreshLayout)
            }

            act.eventDialog?.dismiss()
        }
        //正常
        const val CURRENT_MODE_PORTRAIT: Int = 0

        /**
         * Highlights the first SD row's picture and download button; both must already be laid
         * out, because the non-null assertions throw otherwise.
         */
        private fun showSdGuide(act: SplicingAct) {
            val imageView = act.sdAdapter?.getViewByPosition(0, R.id.iv_rv_stream_sd_img)
            val downloadView = act.sdAdapter?.getViewByPosition(0, R.id.vt_rv_sd_download)
            GuideViewUtils.getInstance().showPlayBackDetailsGuide(
                act,
                act.binding.trvSplicingSdRuler,
                act.binding.tvSplicingPlaybackDate,
                downloadView!!,
                imageView!!
            )
        }

        /**
         * A height of 0 means the view is not laid out yet. playbackRulerHeight stays 0 and the params stay
         * unchanged, so a later scheduleTimelineHeight tries again.
         */
        private fun applyTimelineHeight(act: SplicingAct) {
            act.playbackRulerHeight = act.binding.clSplicingPlaybackRuler.height
            if (act.playbackRulerHeight != 0) {
                act.binding.clSplicingPlaybackRuler.layoutParams =
                    (act.binding.clSplicingPlaybackRuler.layoutParams as ConstraintLayout.LayoutParams).let {
                        // The top link is cleared so the measured height is kept as a fixed height
                        // instead of stretching between constraints.
                        it.topToTop = ConstraintLayout.LayoutParams.UNSET
                        it.height = act.playbackRulerHeight
                        it
                    }
            }
        }

        @JvmStatic
        fun getDisposable(act: SplicingAct): Disposable? = act.timerDisposable

        @JvmStatic
        fun onSmartRefresh(act: SplicingAct, smartRefresh: SmartRefreshLayout) {
            act.resetRefreshLayout(smartRefresh)
        }

        // Runs once the pager is laid out when both cloud and SD playback are available
        @JvmStatic
        private fun initViewsAfterLayout(act: SplicingAct) {
            // setBackRefreshListener returns early without an SD fragment and
            // bindRefreshListeners2 without a cloud fragment, so this same call serves the SD-only
            // and cloud-only pagers too; getCloudDate then asks for the days with clips.
            if (act.binding == null) return
            act.setBackRefreshListener()
            act.bindRefreshListeners2()
            act.getCloudDate()
        }

        @JvmStatic
        private fun clearMovingState(act: SplicingAct) {
            val vb = act.binding ?: return
            vb.trvSplicingCloudRuler.setMoving(false)
        }
        private fun resetPlaybackUiTask(splicingAct: SplicingAct) {
            splicingAct.resetPlaybackUi()
        }

        fun getAnimator(splicingAct: SplicingAct): ValueAnimator? {
            return splicingAct.animator
        }

        /**
         * Starts the 20 ms move loop for the given rocker direction.
         */
        fun handleRockerDirection(splicingAct: SplicingAct, direction: ViewRocker.Direction) {
            splicingAct.sendRockerDirection(direction)
        }

        private fun bindRefreshListenersTask(splicingAct: SplicingAct) {
            if (splicingAct.binding == null) return
            splicingAct.setBackRefreshListener()
        }

      /**
       * Runs after the play root is measured, from onCreate's 200 ms delay and from
       * applyLayoutConstraints' post, so it may run twice; every step assigns values rather than
       * adding to them, and setupRockers sets the same listeners again.
       */
      private fun layoutAfterMeasure(act: SplicingAct) {
         if (act.binding == null) return
         act.containerHeight = act.binding.clPlayRoot.getHeight()
         val layoutParams: ConstraintLayout.LayoutParams =
            act.binding.clSplicingPlay.getLayoutParams() as ConstraintLayout.LayoutParams
         layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
         layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
         layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
         layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET
         // The play area spans the measured root height less the bottom bar and hangs from the
         // toolbar.
         layoutParams.height = (act.containerHeight - act.barHeight)
         layoutParams.topToTop = R.id.toolbar
         act.binding.clSplicingPlay.setLayoutParams(layoutParams)

         // For example a toolbar ending at 200 px with 5 dp at 15 px gives 185 px, raised to 62 dp
         // in pixels when that is larger.
         act.contentTopMargin = Math.max(
            (act.binding.toolbar.getY() + act.binding.toolbar.getHeight() - SizeUtils.dp2px(5f)).toInt().toDouble(),
            SizeUtils.dp2px(62f).toDouble()
         ).toInt()
         val params2: ConstraintLayout.LayoutParams =
            act.binding.belowToolbarView.getLayoutParams() as ConstraintLayout.LayoutParams
         params2.topMargin = act.contentTopMargin
         act.binding.belowToolbarView.setLayoutParams(params2)
         val params3: ConstraintLayout.LayoutParams =
            act.binding.belowToolbarPanel.getLayoutParams() as ConstraintLayout.LayoutParams
         params3.topMargin = act.contentTopMargin
         act.binding.belowToolbarPanel.setLayoutParams(params3)

         // The finger-track icon is set up one second later; the posted work returns if binding is
         // gone by then.
         act.binding.hintView.postDelayed({
            if (act.binding == null) return@postDelayed
            act.initFingerTrackIcon()
         }, 1000)
         act.setupRockers()
      }
    }

    // endregion field & value

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Only a real change of orientation flips isPortrait, closes the settings dialogs and any
        // guide highlight, and relays out on the next frame; other configuration changes relay out
        // after 110 ms.
        super.onConfigurationChanged(newConfig)
        UtilLog.logDebug(
            SplicingAct::class.java.name,
            "onConfigurationChanged orientation: ${newConfig.orientation} , isPortrait : $isPortrait"
        )
        val isPort = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        if (isPortrait == isPort) {
            binding.l.postDelayed({ refreshLayout() }, 110L)
        } else {
            //Orientation has changed
            isPortrait = isPort
            dismissAllSettingDialog()
            quickSettingDialog?.takeIf { it.isAdded }?.dismiss()
            binding.l.post { refreshLayout() }
            if (GuideViewUtils.getInstance().getHighlightPro() != null) {
                GuideViewUtils.getInstance().getHighlightPro()?.dismiss()
                GuideViewUtils.getInstance().clearHighlightPro()
            }
        }
    }

    /**
     * Sets up the screen in a fixed order: window and toolbar, device and user id, region and
     * cloud-expiry views, click wiring, layout constraints, playback pages, the live player then
     * the playback player, then the listeners and the ad prompt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 28 and above the window draws into the display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= 28) {
            val attributes: WindowManager.LayoutParams? = window.attributes
            if (attributes != null) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = attributes
            }
        }
        initToolbar(R.id.toolbar, true)
        // A restored instance takes the user id and device from saved state; a fresh start also
        // reads the jump flag and EXTRA_TIME from the intent.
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
        // Without a device nothing else can run, because getUserDevice asserts it.
        if (userDevice == null) {
            finish(); return
        }
        initialized =
            getUserDevice().device.is4G()
        // Owned 4G devices (ownership 0) check their SIM package at once.
        if (initialized && getUserDevice().device.ownership == 0) {
            checkSimPackage()
        }
        // A running ComMainAct supplies the user id, replacing the one from the intent or saved
        // state.
        val act = UtilActivity.getInstance().getActivity("ComMainAct") as ComMainAct?
        act?.let { playbackTime = it.user.id }
        recordPrefix = playbackTime

        // An empty second domain counts as no region, so isCloudCn is false.
        val region = if (!TextUtils.isEmpty(UtilHttp.getInstance().getSecondDomain())) UtilHttp.getInstance().getSecondDomain() else ""
        isCloudCn = region.contains("cloud-cn") && UtilsSystems.isChineseLanguage()
        viewModel.setViewsVisibilityByRegion(arrayOf<View>(
                binding.tvPlayDetailedClose ,
                binding.tvSplicingQuickSetting  ,
                binding.tvLivePlayCloud ,
                binding.tvLivePlaySd ,
                binding.tvSplicingShake   ),
            isCloudCn)
        // Only hosts see the cloud expiry banner, and only while UtilConst.isReady is false. An
        // end time at or before now shows the expired text; one less than 259,200 s (three days)
        // ahead, for example 100,000 s, shows the end day in yyyy-MM-dd.
        if (!UtilConst.isReady && getUserDevice().isHost()) {
            if (getUserDevice().device.lastCloudEndTime != 0L) {
                val st = System.currentTimeMillis() / 1000
                if ((getUserDevice().device.lastCloudEndTime -st) <= 0) {
                    binding.tvSplicingCloudExpire.text = getString(R.string.cloud_expire_des)
                    binding.tvSplicingCloudExpire.visibility = View.VISIBLE
                    binding.clSplicingCloudExpire.visibility = View.VISIBLE
                } else if (getUserDevice().device.lastCloudEndTime -st < 259200) {
                    var f = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    var t = f.format(getUserDevice().device.lastCloudEndTime * 1000)
                    binding.tvSplicingCloudExpire.text =
                        String.format(getString(R.string.cloud_will_expire_des), t)
                    binding.tvSplicingCloudExpire.visibility = View.VISIBLE
                    binding.clSplicingCloudExpire.visibility = View.VISIBLE
                }
            }
        }

        checkEquipmentUp()

        setClickListeners(
            binding.I  , binding.q  , binding.h0  ,
            binding.M  , binding.W  ,
            binding.tvSplicingQuickSetting  , binding.tvSplicingPlaybackDate  ,
            binding.k0  , binding.O  ,
            binding.P  , binding.tvSplicingCloudBack  ,    binding.X  ,binding.Z ,
            binding.a  ,  binding.L  ,
            binding.T  ,   binding.Q ,

            binding.playControlFull  , binding.playControlStart,
            binding.playControlMute , binding.playControlBottom ,
            binding.tvSplicingCloudExpire  , binding.clSplicingCloudExpire  ,

            binding.e  , binding.f  , binding.ijkPlayer  ,
            binding.nPlayer  , binding.r  ,

            binding.l1  , binding.R_2  ,

            binding.g  , binding.G  ,

            binding.s0  , binding.H  ,

            binding.V  , binding.playControlSnap  ,
            binding.playControlRecord  , binding.j  ,
            binding.l0  , binding.m0  ,
            binding.q0  , binding.v  )



        // The live controls onClick answers (their places among S.17's one-letter views are unknown).
        setClickListeners(binding.ivSplicingLiveSnap, binding.ivSplicingLiveFullSnap, binding.ivSplicingLiveRecord,
            binding.ivSplicingLiveFullRecord, binding.ivSplicingLiveMute, binding.ivSplicingLiveFullMute,
            binding.ivSplicingSplicingHdsd, binding.ivSplicingLiveFullHdsd, binding.ivSplicingAllSetting, binding.ivSplicingSlalarm,
            binding.btnSplicingWarnTips, binding.ivSplicingTrack, binding.ivSplicingTrackSmall)
        // throttleFirst drops clicks within 600 ms of the last handled one, so a rapid double tap
        // toggles talk once.
        binding.ivSplicingLiveFullSpeak.clicks().throttleFirst(600L, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Unit> {
                override fun accept(it: Unit) { toggleTalk() }   })

        binding.ivSplicingLiveSpeak.clicks().throttleFirst(600L, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Unit> {
                override fun accept(it: Unit) {
                    toggleTalk()
                }
            })
        // Wires the playback seek bar.
        initClickListeners()
        binding.tvSplicingLives.text= "${getString(R.string.lives)}: 1"
        binding.tvSplicingLiveFullLives.text= "${getString(R.string.lives)}: 1"
        applyLayoutConstraints()
        setupDateAndPages()
        checkTalkAuth()
        // layoutAfterMeasure runs 200 ms later, when the views it measures have sizes.
        binding.h.postDelayed({ layoutAfterMeasure(this) }, 200)
        // The player gets the user id, tid, product id, protocol version, device type (0 when
        // devType is not a number), camera count and nid.
        binding.nPlayer.setDevice(
            playbackTime,
            getUserDevice().device.tid,
            getUserDevice().device.productId,
            getUserDevice().device.tVersion,
            getUserDevice().device.devType?.toIntOrNull() ?: 0,
            getUserDevice().cameraNum,
            getUserDevice().device.nid
        )
        createNLivePlayer()  ;  createNPlaybackPlayer()  ;  initLiveViewLandscape()  ;  initZoomRulers()  ;       initNetwork()
        // once laid out: the layout for the screen's orientation, and the mini-map's source and picture
        binding.nPlayer.post { runRefreshViews(this) }
        NIot.addModelListener(getModelListener(), getUserDevice().device.tVersion)
        initSubscriptions()
        @Suppress("UNCHECKED_CAST")
        viewModel.addAllSettingMenus(this, getDeviceList() as ArrayList<AllSettingMenu?>)
        CallbackNetwork.subscribeListener(netStatListener)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The ad prompt is for hosts of devices with free cloud and the ad flag; closing it hides
        // the ad for a day, offers the buy page through checkBuyCloud and dismisses the dialog.
        if (getUserDevice().isHost() && getUserDevice().device.freeCloud == 1 && getUserDevice().device.isShowAds == 1) {
            viewModel.showAdsTips(this, handler, adsTipsDialog, getUserDevice()){ it ->
                hideAds(this@SplicingAct)
                onAdsDismissed(this@SplicingAct, it)
                adsTipsDialog?.dismiss()
            }
        }
        // Cached percent from the last read, 15 when none was stored.
        batteryProtectPercent = UtilSharedPre.getInt("SHARE_GETBATTERYPROTECTPERCENT_", 15)
    }

    override fun onDestroy() {
        // Rx loops are disposed before the players they drive are released.
        liveDisposable?.takeIf { !it.isDisposed }?.dispose()
        pendingDisposable?.takeIf { !it.isDisposed }?.dispose()
        linkageDisposable?.takeIf { !it.isDisposed }?.dispose()
        // Cancel the animators that are still started or running
        animator?.takeIf { it.isStarted || it.isRunning }?.cancel()
        animator2?.takeIf { it.isStarted || it.isRunning }?.cancel()
        fadeAnimator?.takeIf { it.isStarted || it.isRunning }?.cancel()

        cloudDisposable?.takeIf { !it.isDisposed }?.dispose()
        // The aspect-ratio preference for this tid stores 1 when the picture was unzoomed at exit
        // and 0 otherwise.
        userDevice?.takeIf { userDevice?.device != null } ?.let {
            UtilSharedPre.putInt("SHARE_ASPECT_RATIO_${userDevice!!.device.tid}", if (zoomLevel2 == 1f) 1 else 0)
        }
        // Pending handler work is dropped before the players go, so no delayed tick reaches a
        // released player.
        handler.removeCallbacksAndMessages(null)
        CallbackNetwork.unSubscribeListener(netStatListener)
        cancelPendingTasks()
        dismissAllDialogs()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        NIot.removeModelListener(getModelListener())
        // For 4G devices binding.ijkPlayer is torn down only when canBuyCloud is 1. For all other devices
        // it is always torn down.
        if (initialized) {
            if (userDevice != null && userDevice!!.device != null && (userDevice!!.device.canBuyCloud == 1)) {
                binding.ijkPlayer.stopPlayback()
                binding.ijkPlayer.release(true)
            }
        } else {
            binding.ijkPlayer.stopPlayback()
            binding.ijkPlayer.release(true)
        }
        // The live and SD player is stopped and released last, after its listeners are removed.
        binding.nPlayer.stopPlay()
        binding.nPlayer.release()
        disposeCountDown()
        UtilLog.logDebug(SplicingAct::class.java.name, "onDestroy ------")
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // AutoSize picks the design size by window shape: in portrait a window less than 1.5 times
        // as tall as wide uses 736 on the height and taller ones 414 on the width; landscape uses
        // 736 on the width. A 1080 x 2400 window has ratio 2.22 and takes 414.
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
        // binding.ijkPlayer only if onStop saw something playing, and then ticks progress every 1000 ms.
        if (!fingerTrackShown && !isRecording) {
            when {
                // isFullScreen here is the marker onStop sets when a player was still playing.
                currentMode == 2 && isFullScreen -> {
                    binding.ijkPlayer.start()
                    binding.playControlStart.setImageResource(R.drawable.vector_ijk_pause)
                    var currentPosition = binding.ijkPlayer.getCurrentPosition()
                    binding.playControlPosition.text = UtilTime.formatTime(currentPosition.toLong(), true)
                    binding.playControlSeek.progress = currentPosition
                    handler.sendEmptyMessageDelayed(progressMessageId, 1000)
                }
                // SD playback resumes 500 ms later if it is still open, and live starts 500 ms
                // later if it is not already playing.
                currentMode == 1  -> {
                    handler.postDelayed({ playFromState1(this) }, 500L)
                }
                currentMode == 0  -> {
                    handler.postDelayed({ playFromState0(this) }, 500L)
                }
            }
        }
        // Returning from the buy page restarts the live stream once.
        if (hasPlayback) {
            binding.nPlayer.restartLive()
        }
        // These flags last for one stop and resume cycle.
        hasPlayback = false
        fingerTrackShown = false
        isRecording = false
        isFullScreen = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same keys onCreate reads back; getUserDevice asserts the device that onCreate required.
        outState.putLong("EXTRA_USER_ID", playbackTime)
        outState.putSerializable("EXTRA_USER_DEVICE", getUserDevice())
    }

    override fun onStop() {
        super.onStop()
        // Ends per-visit work: settings dialogs, recording and talk (setConnectionStopped stops
        // talk only while talking), then pauses or covers the players.
        isRecording = false
        dismissAllSettingDialog()
        quickSettingDialog?.takeIf { it.isAdded }?.dismiss()
        adsTipsDialog?.takeIf { it.isAdded }?.dismiss()
        hideMenus()
        pauseAnimations()
        setConnectionStopped(true)
        // Marks that a player was playing, so onResume restarts cloud playback in mode 2.
        if (binding.ijkPlayer.isPlaying || binding.nPlayer.isPlaying() == true) {
            isFullScreen = true
        }
        // When binding.ijkPlayer is hidden, binding.clPaused is shown instead. Otherwise binding.ijkPlayer is paused and
        // its button shows the play icon.
        if (binding.ijkPlayer.visibility != View.VISIBLE) {
            binding.clPaused.visibility = View.VISIBLE
        } else {
            binding.ijkPlayer.pause()
            binding.playControlStart.setImageResource(R.drawable.vector_ijk_play)
        }
        binding.z.visibility = View.GONE
        binding.s0.visibility = View.GONE
        binding.m0.visibility = View.GONE
        binding.W0.visibility = View.GONE
        binding.k0.visibility = View.GONE
        if (cloudLoaded) binding.m.visibility = View.GONE

        // A recording still running is stopped, which fires the record listener's result and saves
        // or deletes the file.
        if (binding.nPlayer.isRecording()) binding.nPlayer.stopRecord()
        if (binding.nPlayer.isTalking()) binding.nPlayer.liveStopTalk(null)

    }

    /**
     * Asks the player for the days that have SD recordings, from 0 to one day past now, up to 1000
     * entries, and marks them in dateList. The shown SD day becomes lastEndTime's day when set,
     * otherwise the last date returned, and its range goes to sdStartTime and sdEndTime.
     */
    fun querySdDates() {
        if (binding==null)return
        // Arabic UI keeps the device locale for dates, other languages use English
        val extension =  if (getString(R.string.save) == "حفظ") Locale.getDefault() else Locale.ENGLISH
        // query up to one day ahead of now
        binding.nPlayer.getSdDateList(0,System.currentTimeMillis()+86400000L,0, 1000, extension, object :
            OnResult1Listener<ArrayList<String>> {
            override fun onSuccess(result: ArrayList<String>) {
                if (binding==null)return
                UtilLog.logDebug(javaClass.name, " getSDDate : $result")
                // An empty answer is asked again twice, 500 ms apart (firstIndex 0 then 1); the
                // third empty answer only refreshes the list, and only when SD is allowed, the
                // device cannot buy cloud and the live prompt is hidden.
                if (result.size == 0) {
                    if (firstIndex < 2) {
                        firstIndex++
                        handler.postDelayed({querySdDates()}, 500)
                    } else if (firstIndex == 2) {
                        if (isLoadingSd&&getUserDevice().device.canBuyCloud==0&&binding.livePromptLayout.visibility!= View.VISIBLE){
                            resetRefreshLayout((backAdapter?.getItem(binding.vpBack.currentItem) as BackFragment?)?.getRefreshLayout())
                            (backAdapter?.getItem(binding.vpBack.currentItem) as BackFragment?)?.setSelectable(true)
                        }
                    }
                    return
                }
                // Old marks are cleared first so days that lost their recordings lose their marks.
                for (i in dateList.indices) {
                    dateList[i].clearSelection()
                }
                for (itemTime in result) {
                    // Each entry is split on dots into year, month and day numbers.
                    val timeList = itemTime.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    val year = timeList[0].toInt()
                    val month = timeList[1].toInt()
                    val day = timeList[2].toInt()
                    // A year missing from dateList gets a new wheel entry; months not found in
                    // that entry are skipped.
                    var data = dateList.firstOrNull { it.year == year }
                    data = if (data == null) {
                        val newDate = DataWheelDate(year)
                        dateList.add(newDate)
                        newDate
                    } else {
                        data
                    }
                    data.months.firstOrNull { it.month == month }
                        ?.apply {
                            this.days.firstOrNull { it.day == day }?.apply { hasRecord = true }
                            selected = true
                        }
                }
                try {
                    if (lastEndTime > 0) {
                        val format = SimpleDateFormat("yyyy.MM.dd",extension)
                        format.timeZone = UtilTime.getTimeZone(true)
                        sdDate = format.format(lastEndTime)
                    } else {
                        sdDate = result[result.size - 1]
                    }
                    // The shared label shows the SD day only when SD is allowed and the device
                    // cannot buy cloud.
                    if (isLoadingSd&&getUserDevice().device.canBuyCloud==0) binding.tvSplicingPlaybackDate.text = sdDate
                    // On a parse failure, sdStartTime and sdEndTime keep their previous values.
                    val time = UtilTime.parseDate(sdDate)
                    sdStartTime = time[0].toLong()
                    sdEndTime = time[1].toLong()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // With lastEndTime set, a programmatic btnPlayback click opens playback for that
                // time instead of refreshing the list.
                if (lastEndTime > 0) {
                    binding.btnPlayback.performClick()
                }else if (isLoadingSd&&getUserDevice().device.canBuyCloud==0&&binding.livePromptLayout.visibility!= View.VISIBLE){
                    resetRefreshLayout((backAdapter?.getItem(binding.vpBack.currentItem) as BackFragment?)?.getRefreshLayout())
                    (backAdapter?.getItem(binding.vpBack.currentItem) as BackFragment?)?.setSelectable(true)
                }
                sdEnabled = true
            }

            override fun onError(error: Int, message: String) {
                UtilLog.logError(javaClass.name, "getSDDate error i : $error , s : $message")
                // Only the first failure refreshes the list, under the same conditions as the
                // empty case.
                if (firstIndex == 0&&isLoadingSd&&getUserDevice().device.canBuyCloud==0&&binding.livePromptLayout.visibility!= View.VISIBLE){
                    resetRefreshLayout((backAdapter?.getItem(binding.vpBack.currentItem) as BackFragment?)?.getRefreshLayout())
                    (backAdapter?.getItem(binding.vpBack.currentItem) as BackFragment?)?.setSelectable(true)
                }

                // Unlike an empty answer, an error retries at once; code 8000 is never retried.
                if (firstIndex < 2 && error != 8000) {
                    firstIndex++
                    querySdDates()
                }
            }

            override fun onStart() {
            }
        }
        )
    }

    /**
     * Passes one property report to the view model together with the player; the empty lambda is
     * its completion callback.
     */
    fun applyPropertyData(propertyData: PropertyData) {
        viewModel.applyPropertyData(binding.nPlayer, propertyData) {  }
    }

    /**
     * Creates the dialog once with the root height less the title bar; it does not show it, so
     * each caller shows it afterwards.
     */
    fun showAllSettingDialog() {
        if (allSettingDialog == null)
            allSettingDialog = DialogAllSetting(binding.clPlayRoot.height - binding.clSplicingTitle.height,getDeviceList(),true)
    }

    fun getPlaybackTime(): Long {
        return playbackTime
    }

    /**
     * Removing both messages first keeps a stale progress tick or hide from touching the reset
     * controls; the seek bar max of 0 stays until the next duration arrives.
     */
    fun resetPlaybackUi() {
        handler.removeMessages(progressMessageId)
        handler.removeMessages(hideControlsMessageId)
        binding.playControlStart.setImageResource(R.drawable.vector_ijk_play)
        binding.playControlPosition.text = UtilTime.formatTime(0L, true)
        binding.playControlDuration.text = UtilTime.formatTime(0L, true)
        binding.playControlSeek.max = 0
        binding.playControlSeek.progress = 0
        binding.layoutProgress.visibility = View.GONE
    }

    /**
     * The guide opens 300 ms later, posted on the matching source button.
     */
    fun scrollToSourcePage(isCloud: Boolean) {
        if (isCloud){
            binding.tvLivePlayCloud.postDelayed( {showCloudGuide()},300)
        }else{
            binding.tvLivePlaySd.postDelayed( {showSdGuide(this)},300)
        }
    }

    /**
     * When the screen was not opened from the device list and ComMainAct is not running, the
     * splash screen starts as a new task that clears the old one.
     */
    override fun finish() {
        if (!controlsVisible && UtilActivity.getInstance().getActivity("ComMainAct") == null) {
            UtilARouter.build("/app/SplashActivity", false, -1, -1)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation()
        }
        // Handler work is dropped before super.finish and the slide-out transition.
        handler.removeCallbacksAndMessages(null)
        super.finish()
        overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out)
    }

    fun dismissAllSettingDialog() {
        allSettingDialog?.takeIf { it.isAdded }?.dismiss()
    }

    override fun getPageName() = "SplicingAct"

    fun disposeCountDown() {
        if (countDownDisposable != null) {
            if (!countDownDisposable!!.isDisposed) {
                countDownDisposable!!.dispose()
            }
        }
    }

    /**
     * Quick rows are refreshed from the report; smdActive, when present, also sets person tracking
     * and its icons.
     */
    fun applyQuickPropertyData(propertyData: PropertyData) {
        viewModel.updateQuickSettingValues(quickSettingDatas.value, propertyData, this)
        propertyData.smdActive?.let {
            personTrackEnabled = it == 1
            updatePersonTrackIcons()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.master_act_splicing
    }

    override fun initStatusBar() {
        UtilToolBar.setStatusBar(this, 0, false)
    }

    /**
     * In landscape, back turns the screen to portrait and does not close it. In portrait with live
     * playing, a cover JPEG is written to snapDir with user id, device id, tid and devType run
     * together, for example 12, 34, ab and 5 give 1234ab5.jpg, after deleting the old file; result
     * code 3 is set before closing.
     */
    override fun onBackPressed() {
        if (!isPortrait) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }else{
            if (binding.nPlayer.isPlaying() == true) {
                val filePath = UtilConst.snapDir
                FileUtils.createOrExistsDir(filePath)
                val filePathName = String.format(
                    Locale.ENGLISH, "%s%s%d%d%s%s.jpg", filePath,
                    File.separator, playbackTime, getUserDevice().device.id , getUserDevice().device.tid,
                    getUserDevice().device.devType
                )
                val cacheBitmap = File(filePathName)
                if (cacheBitmap.exists()) {
                    cacheBitmap.delete()
                }
                binding.nPlayer.getTextureView()?.let {
                    val printCacheBitmap = it.bitmap
                    // The picture comes from the texture view when there is one, and a texture
                    // view without a bitmap saves nothing; without a texture view the player's
                    // snapshot writes the file.
                    if (printCacheBitmap != null)
                        ImageUtils.save(printCacheBitmap, cacheBitmap, Bitmap.CompressFormat.JPEG)
                }?: run {
                    liveDisposable?.run {
                        if (!isDisposed)this else null
                    }?.dispose()
                    binding.nPlayer.liveSnapshot(filePathName){ _, _ ->
                    }}
                setResult(3,resultIntent)
            }
        }

        super.onBackPressed()
    }

    /**
     * One handler for every view wired in onCreate, matched by identity: the first matching branch
     * runs and the rest are skipped.
     */
    override fun onClick(view: View) {
        if (binding == null) return
        if (view === binding!!.ivSplicingAllSetting) {
            // showAllSettingDialog only builds the dialog; it is shown here unless already added.
            showAllSettingDialog()
            allSettingDialog?.takeIf { !it.isAdded }
                ?.show(supportFragmentManager, SplicingAct::class.java.name)
        }
        else if (view === binding!!.ivWarrantyClose) {
            warrantyHidden = true
            binding!!.clWarranty.visibility = View.GONE
        }
        else if (view === binding!!.ivSplicingQuickSetting || view === binding!!.tvSplicingQuickSetting) {
            // Built once with the content height less the status bar; each open hands it the
            // current rows.
            if (quickSettingDialog == null) {
                quickSettingDialog = DialogQuickSetting(
                    getUserDevice().device.tid,
                    getUserDevice().device.tVersion,
                    binding!!.splicingContent.height - binding!!.clSplicingStatBar.height,
                    true
                )
            }
            quickSettingDialog?.setDataList(quickSettingDatas.value)
            quickSettingDialog?.takeIf { !it.isAdded }
                ?.show(supportFragmentManager, SplicingAct::class.java.name)
        }
        else if (view === binding!!.ivSplicingTrack || view === binding!!.ivSplicingTrackSmall) {
            // Turns the camera's person tracking over, as the quick-settings row writes it.
            if (!getUserDevice().isHost) {
                UtilToast.show(getString(R.string.device_share_setting_tips))
                return
            }
            // Writes 0 when tracking is on and 1 when off; a success refreshes the icons from the
            // returned report.
            NIot.writeProperty(getUserDevice().device.tid, "smdActive", if (personTrackEnabled) 0 else 1, null,
                object : OnResult1Listener<PropertyData> {
                    override fun onStart() {}
                    override fun onSuccess(data: PropertyData) {
                        UtilToast.show(getString(R.string.setting_success))
                        applyQuickPropertyData(data)
                    }
                    override fun onError(code: Int, msg: String) {
                        UtilToast.show(getString(R.string.setting_failed))
                    }
                }, getUserDevice().device.tVersion)
        }
        else if (view === binding!!.ivSplicingSlalarm) {
            // Protocol version 1 sends the command through NIot, other versions through the
            // player's command channel; both read do_s_l_alarm from the reply and show the
            // low-power toast for -100.
            if (getUserDevice().device.tVersion == 1) {
                NIot.sendCommand(getUserDevice().device.tid, "do_s_l_alarm", object : OnResult1Listener<SendResponseData> {
                    override fun onStart() {}
                    override fun onError(code: Int, message: String) {}
                    override fun onSuccess(result: SendResponseData) {
                        try {
                            val json = JSONObject(result.data!!)
                            val data = json.getJSONObject("data")
                            if (data.getInt("do_s_l_alarm") == -100) {
                                UtilToast.show(getString(R.string.ver_up_lowpower))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
            } else {
                binding!!.nPlayer.sendCommand("{\"data\":{\"do_s_l_alarm\":\"\"}}") { code, message ->
                    when(code) {
                        0 -> {
                            try {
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
            // Reopens what the mode held when the paused overlay was tapped: live restarts, with
            // the fake loading text while the loading view shows and a SIM check for owned devices
            // under cloud-cn; SD playback reopens with no start or record; the cloud player
            // resumes.
            pendingSegmentIndex = currentMode
            updateCurPlayer()
            binding.nPlayer.post { refreshLayout() }
            when(pendingSegmentIndex) {
                0 -> {
                    binding!!.nPlayer.startPlay()
                    if (binding!!.loadingView.visibility == View.VISIBLE) {
                        showFakeLoading()
                    }
                    if (isCloudCn && getUserDevice().device.ownership == 0) {
                        checkSimPackage()
                    }
                }
                1 -> {
                    binding!!.nPlayer.openPlayback(0L, 0L, null)
                    binding!!.loadingView.visibility = View.GONE
                }
                2 -> {
                    binding!!.ijkPlayer.start()
                    binding!!.loadingView.visibility = View.GONE

                }
            }
            binding!!.clPaused.visibility = View.GONE
        }
        else if (view === binding!!.ivExitFull) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        else if (view === binding!!.btnSplicingWarnTips) {
            // Retry reopens what failed, by mode as ivResume does: the SD recording at the bar's
            // place, the cloud clip, or the live stream; a new failure shows the warning again.
            binding!!.clSplicingWarnTips.visibility = View.GONE
            when (currentMode) {
                1 -> refreshPlayBackTime()
                2 -> binding!!.ijkPlayer.start()
                else -> binding!!.nPlayer.restartLive()
            }
        }
        else if (view === binding!!.ivSplicingLiveFull || view === binding!!.playControlFull) {
            requestedOrientation = if (!controlsVisible) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        else if (view === binding!!.playControlStart) {
            if (binding!!.ijkPlayer.visibility == View.VISIBLE) {
                // The tick is removed first so only one progress chain runs; it is restarted one
                // second after play.
                handler.removeMessages(progressMessageId)
                if (binding!!.ijkPlayer.isPlaying) {
                    binding!!.ijkPlayer.pause()
                    binding!!.playControlStart.setImageResource(R.drawable.vector_ijk_play)
                } else {
                    binding!!.trvSplicingCloudRuler.setMoving(false)
                    val clipIndex = cloudPlayIndex
                    // Equal current and end labels are taken as the end of the clip. The clip at
                    // cloudPlayIndex restarts only when that index is inside getCloudDataList();
                    // otherwise play resumes from the current position.
                    if (binding!!.playControlPosition.text == binding!!.playControlDuration.text && clipIndex >= 0 && clipIndex < getCloudDataList().size) {
                        splicingCloudClick(clipIndex)
                    } else {
                        binding!!.playControlPosition.text = UtilTime.formatDuration(
                            binding!!.ijkPlayer.currentPosition.toLong(),
                            true
                        )
                        binding!!.playControlSeek.progress = binding!!.ijkPlayer.currentPosition
                        binding!!.playControlStart.setImageResource(R.drawable.vector_ijk_pause)
                        binding!!.ijkPlayer.start()
                    }

                    handler.sendEmptyMessageDelayed(progressMessageId, 1000)
                }
            } else if (binding!!.nPlayer.isPlaybackPlaying() == true) {
                binding!!.nPlayer.pausePlayback()
                binding!!.playControlStart.setImageResource(R.drawable.vector_ijk_play)
            } else {
                binding!!.trvSplicingSdRuler.setMoving(false)
                binding!!.playControlStart.setImageResource(R.drawable.vector_ijk_pause)
                // The same end-of-clip test applies to device playback. A valid sdFileIndex
                // restarts the file and returns, skipping resumePlayback; the pause icon is
                // already set either way.
                if (binding!!.playControlPosition.text == binding!!.playControlDuration.text) {
                    val fileIndex = sdFileIndex
                    if (fileIndex >= 0 && fileIndex < fileList.size) {
                        playSdFile(sdFileIndex, -1L)
                        return
                    }
                }
                binding!!.nPlayer.resumePlayback()
            }

        }
        else if (view === binding!!.playControlMute) {
            // Mute goes to whichever player is visible, and the icon is read back from that player
            // after the change.
            if (binding!!.ijkPlayer.visibility == View.VISIBLE) {
                binding!!.ijkPlayer.applyMute(applicationContext, !binding!!.ijkPlayer.isMute())
            } else {
                binding!!.nPlayer.setPlaybackMuted(!binding!!.nPlayer.isPlaybackMuted())
            }
            binding!!.playControlMute.setImageResource(
                if (binding!!.ijkPlayer.visibility == View.VISIBLE) {
                    if (binding!!.ijkPlayer.isMute()) R.mipmap.mip_stream_full_mute_off else R.mipmap.mip_stream_full_mute_on
                } else {
                    if (binding!!.nPlayer.isPlaybackMuted()) R.mipmap.mip_stream_full_mute_off else R.mipmap.mip_stream_full_mute_on
                }
            )
        }
        else if (view === binding!!.ivSplicingLiveMute || view === binding!!.ivSplicingLiveFullMute) {
            // The portrait and full-screen live icons use opposite resource names for the same
            // muted state.
            binding!!.nPlayer.setLiveMuted(!binding!!.nPlayer.isLiveMuted())
            binding!!.ivSplicingLiveMute.setImageResource(
                if (binding!!.nPlayer.isLiveMuted()) R.mipmap.mip_stream_mute_on else R.mipmap.mip_stream_mute_off
            )
            binding!!.ivSplicingLiveFullMute.setImageResource(
                if (binding!!.nPlayer.isLiveMuted()) R.mipmap.mip_stream_live_full_mute_off else R.mipmap.mip_stream_live_full_mute_on
            )
        }
        else if (view === binding!!.clWarranty) {
            // Hides the banner and opens the warranty page in ComWebAct with a slide-in
            // transition.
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
        else if (view === binding!!.ivSplicingSplicingHdsd || view === binding!!.ivSplicingLiveFullHdsd) {
            // A second tap while the popup shows only closes it.
            val shownPopup = definitionPopup
            if (shownPopup != null && shownPopup.isShowing) {
                definitionPopup?.dismiss()
                return
            }
            // A one-element array so onDefinitionClick can change the value the popup compares
            // against.
            val definitionHolder = intArrayOf(hdSdVersion)
            val popupView = LayoutInflater.from(applicationContext).inflate(R.layout.main_popup_hdsd, null)
            popupView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0))
            val tvHd = popupView.findViewById<View>(R.id.tv_popup_hd) as TextView
            val tvSd = popupView.findViewById<View>(R.id.tv_popup_sd) as TextView
            tvHd.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    if (definitionHolder[0] == 2) R.color.colorPrimaryDark else android.R.color.white,
                    null
                )
            )
            tvSd.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    if (definitionHolder[0] == 1) R.color.colorPrimaryDark else android.R.color.white,
                    null
                )
            )
            // tvHd carries the 4K label and tvSd the HD label.
            tvHd.setText(R.string.setting_definition_4k)
            tvSd.setText(R.string.setting_definition_hd)
            val act = this
            val listener = View.OnClickListener { clicked -> onDefinitionClick(definitionHolder, clicked) }
            tvHd.setOnClickListener(listener)
            tvSd.setOnClickListener(listener)
            // -2 is WRAP_CONTENT for both sizes; the popup is not focusable and closes on an
            // outside touch.
            val newPopup = PopupWindow(popupView, -2, -2, false)
            definitionPopup = newPopup
            newPopup.isOutsideTouchable = true
            val measuredWidth = popupView.measuredWidth
            val measuredHeight = popupView.measuredHeight
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            // The portrait button gets the popup centered above it with a 6 dp gap, the
            // full-screen button centered below it; a 40 px button at x 100 with a 120 px popup
            // places it at x 60.
            if (view === binding!!.ivSplicingSplicingHdsd) {
                definitionPopup?.showAtLocation(
                    view, 0,
                    location[0] - (measuredWidth - view.width) / 2,
                    location[1] - measuredHeight - SizeUtils.dp2px(6f)
                )
            } else if (view === binding!!.ivSplicingLiveFullHdsd) {
                definitionPopup?.showAtLocation(
                    view, 0,
                    location[0] - (measuredWidth - view.width) / 2,
                    location[1] + view.height + SizeUtils.dp2px(6f)
                )
            }
        }
        else if (view === binding!!.clLivePlayCloud) {
            // Tapped on the cloud page with the source menu closed, it only refreshes a list that
            // is not refreshing. Otherwise an empty, unselectable, idle cloud list is refreshed
            // and made selectable; then the labels switch to the cloud date and filter and the
            // pager moves to page 0, with the guide when clips are loaded. The source menu closes
            // in every case.
            if (binding!!.clSourceMenu.visibility != View.VISIBLE && currentPage == 0) {
                val refreshLayout = backAdapter?.cloudFragment?.getRefreshLayout()
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    backAdapter?.cloudFragment?.getRefreshLayout()?.autoRefresh()
                }
            } else if (getCloudDataList().size == 0
                && backAdapter?.cloudFragment?.getSelectable() == false
                && backAdapter?.cloudFragment?.getRefreshLayout()?.isRefreshing() == false
            ) {
                backAdapter?.cloudFragment?.getRefreshLayout()?.autoRefresh()
                backAdapter?.cloudFragment?.setSelectable(true)
                binding!!.tvSplicingPlaybackDate.text = cloudDate
                binding!!.tvSplicingPlaybackEvent.text = getSdPlaybackList()[eventIndex]
                binding!!.vpBack.setCurrentItem(0, true)
            } else {
                binding!!.tvSplicingPlaybackDate.text = cloudDate
                binding!!.tvSplicingPlaybackEvent.text = getSdPlaybackList()[eventIndex]
                binding!!.vpBack.setCurrentItem(0, true)
                if (getCloudDataList().size > 0) {
                    scrollToSourcePage(true)
                }
            }

            if (binding!!.clSourceMenu.visibility == View.VISIBLE) {
                binding!!.clSourceMenu.visibility = View.GONE
            }
        }
        else if (view === binding!!.clLivePlaySd) {
            // Same flow for SD; staying on the SD page also counts when the cloud button is
            // hidden, as in the SD-only pager.
            if (binding!!.clSourceMenu.visibility != View.VISIBLE
                && (binding!!.clLivePlayCloud.visibility != View.VISIBLE || currentPage == 1)
            ) {
                val refreshLayout = backAdapter?.sdFragment?.getRefreshLayout()
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    backAdapter?.sdFragment?.getRefreshLayout()?.autoRefresh()
                }
            } else if (fileList.size == 0
                && backAdapter?.sdFragment?.getSelectable() == false
                && backAdapter?.sdFragment?.getRefreshLayout()?.isRefreshing() == false
            ) {
                backAdapter?.sdFragment?.getRefreshLayout()?.autoRefresh()
                backAdapter?.sdFragment?.setSelectable(true)
                binding!!.tvSplicingPlaybackDate.text = eventLabel
                binding!!.tvSplicingPlaybackEvent.text = sdEvents.value[eventTabIndex]
                binding!!.vpBack.setCurrentItem(1, true)
            } else {
                binding!!.tvSplicingPlaybackDate.text = eventLabel
                binding!!.tvSplicingPlaybackEvent.text = sdEvents.value[eventTabIndex]
                binding!!.vpBack.setCurrentItem(1, true)
                if (fileList.size > 0) {
                    scrollToSourcePage(false)
                }
            }

            if (binding!!.clSourceMenu.visibility == View.VISIBLE) {
                binding!!.clSourceMenu.visibility = View.GONE
            }
        }
        else if (view === binding!!.tvBackLive) {
            // Returns to live: mode 0, playback closed (also while still buffering), list
            // highlights cleared, cloud player paused and hidden, sdFileIndex -1, and live starts
            // 500 ms later through playFromState0.
            currentMode = 0
            updateCurPlayer()
            binding.nPlayer.post { refreshLayout() }
            updateLayoutParams()
            if (binding!!.nPlayer.isPlaybackOpened()) {
                binding!!.nPlayer.closePlayback()
            }

            if (binding!!.nPlayer.isBuffering()) {
                binding!!.nPlayer.closePlayback()
            }

            // 重置回放状态

            for (datum in getCloudDataList()) {
                datum.isClicked = false
            }
            cloudAdapter?.notifyItemRangeChanged(0, cloudAdapter!!.data.size)

            for (datum in fileList) {
                datum.itemSwitched = false
            }
            sdAdapter?.notifyItemRangeChanged(0, sdAdapter!!.data.size)

            if (binding!!.ijkPlayer.visibility == View.VISIBLE) {
                binding!!.ijkPlayer.pause()
            }

            binding!!.nPlayer.visibility = View.VISIBLE
            binding!!.ijkPlayer.visibility = View.GONE
            sdFileIndex = -1
            updateLiveViews(true)

            // When not opened from the device list, the full-screen layout applies and the exit
            // button anchors to the video frame, since the mode is 0 here.
            if (!controlsVisible) {
                applyLayoutParams()
                val exitParams = (binding!!.ivExitFull.layoutParams as ConstraintLayout.LayoutParams)
                val mode = currentMode
                exitParams.leftToLeft = (if (mode != 0 && mode != 1) binding!!.ijkPlayer else binding!!.flSplicingVideo).id
                binding!!.ivExitFull.layoutParams = exitParams
            } else {
                if (!cloudLoaded) {
                    if ((binding!!.clSplicingLiveBottomBtn.findViewById<View>(R.id.cl_splicing_playback_ruler) as ConstraintLayout?) != null) {
                        binding!!.clSplicingPlaybackRuler.visibility = View.GONE
                    }
                }
            }
            val act = this
            handler.postDelayed({
                playFromState0(act)
            }, 500)
        }
        else if (view === binding!!.ivSplicingLiveRecord || view === binding!!.ivSplicingLiveFullRecord) {
            // Needs a playing live stream; while recording, hideMenus stops the recording and its
            // listener then saves or deletes the file.
            if (binding!!.nPlayer.isPlaying() == false) return
            if (binding!!.nPlayer.isRecording()) {
                hideMenus()
            } else {
                //本地录像
                val recordPath = UtilFile.getMediaDir()
                val fileName = "$recordPrefix" + "_" + getUserDevice().device.id + "_" + System.currentTimeMillis() + ".record.mp4"
                // The UI switches to recording only when startLiveRecord returns true. The name
                // pattern is userId_deviceId_millis.record.mp4, as the album lists recordings.
                pendingSignal = 0
                if (binding!!.nPlayer.startLiveRecord(recordPath, fileName, fileName, createRecordListener(recordPath, fileName))) {
                    binding!!.tvSplicingLiveRecordTime.text = "00:00:00"
                    binding!!.ivSplicingLiveRecord.setImageResource(R.mipmap.mip_stream_record_on)
                    binding!!.ivSplicingLiveFullRecord.setImageResource(R.mipmap.mip_stream_full_record_on)
                }
            }
        }
        else if (view === binding!!.ivSplicingLiveSnap || view === binding!!.ivSplicingLiveFullSnap) {
            // Needs a playing live stream; the file is userId_deviceId_millis.snap.png in the
            // media folder, and onFileChosen hands it to saveSnapShot.
            if (binding!!.nPlayer.isPlaying() == false) return
            if (fullScreenFlag == false) {
                fullScreenFlag = true
                //截图
                val path = UtilFile.getMediaDir() + File.separator + playbackTime + "_" + getUserDevice().device.id + "_" + System.currentTimeMillis() + ".snap.png"
                val act = this
                binding!!.nPlayer.liveSnapshot(path) { code, message ->
                    onFileChosen(act, path, code, message)
                }
            }
        }
        else if (view === binding!!.tvSplicingPlaybackDate) {
            // The dialog shows the cloud year wheels with startTime on page 0 and the SD ones with
            // sdStartTime on page 1; its click handler is rebound each time.
            if (dateDialog == null) {
                dateDialog = DialogDate(true)
            }
            dateDialog?.setDate(
                if (currentPage == 0) cloudDates.value else dateList,
                if (currentPage == 0) startTime else sdStartTime
            )
            val act = this
            dateDialog?.setViewClick { clicked -> onDateSelected(act, clicked) }
            dateDialog?.takeIf { !it.isAdded }
                ?.show(supportFragmentManager, SplicingAct::class.java.name)
        } else if (view === binding!!.tvSplicingPlaybackEvent) {
            // Same for the event dialog: cloud labels with eventIndex on page 0, SD labels with
            // eventTabIndex on page 1.
            if (eventDialog == null) {
                eventDialog = DialogEvent(true)
            }
            eventDialog?.setEventData(
                if (currentPage == 0) getSdPlaybackList() else sdEvents.value,
                if (currentPage == 0) eventIndex else eventTabIndex
            )
            val act = this
            eventDialog?.setViewClickListener { clicked -> onEventSelected(act, clicked) }
            eventDialog?.takeIf { !it.isAdded }
                ?.show(supportFragmentManager, SplicingAct::class.java.name)
        }
        else if (view === binding!!.tvTip) {
            checkBuyCloud()
        }
        else if (view === binding!!.ivTipClose) {
            binding!!.tvTip.visibility = View.GONE
            binding!!.ivTipClose.visibility = View.GONE
        } else if (view === binding!!.ijkPlayer || view === binding!!.nPlayer) {
            // A tap on either player toggles the controls of the current mode.
            toggleControlsVisibility()
        } else if (view === binding!!.ivSourceMenu) {
            if (binding!!.clSourceMenu.visibility == View.GONE) {
                binding!!.clSourceMenu.visibility = View.VISIBLE
            }
        }
        else if (view === binding!!.clPtz || view === binding!!.ivPtzClose) {
            // 云台面板在收起(36dp)与展开(130dp)之间切换宽度
            val targetWidth: Int
            if (view === binding!!.clPtz) {
                // Opening works only from the collapsed width and cancels the pending auto-hide;
                // closing works only when wider and hides the close button at once.
                if (binding!!.clPtz.width > SizeUtils.dp2px(36f)) return
                targetWidth = SizeUtils.dp2px(130f)
                handler.removeMessages(hideControlsMessageId)
            } else {
                if (binding!!.clPtz.width <= SizeUtils.dp2px(36f)) return
                targetWidth = SizeUtils.dp2px(36f)
                binding!!.ivPtzClose.visibility = View.GONE
            }
            // onPtzWidthUpdate shows the close button and schedules the next hide when the opening
            // animation reaches its target.
            val widthAnimator = ValueAnimator.ofInt(binding!!.clPtz.width, targetWidth)
            val act = this
            widthAnimator.addUpdateListener { animation -> onPtzWidthUpdate(act, targetWidth, view, animation) }
            widthAnimator.duration = 250
            widthAnimator.start()
        } else if (view === binding!!.tvSplicingCloudRulerLoad) {
            // Ignored while the label reads loading, so only one page request runs at a time.
            if (binding!!.tvSplicingCloudRulerLoad.text != getString(R.string.loading)) {
                loadCloudDatas(1)
            }
        } else if (view === binding!!.ivCloudEntry) {
            // With cloud and SD both allowed, the choice dialog opens. With cloud but no SD, the
            // bar is toggled and hideButton clicked 400 ms later. Without cloud, the bar is
            // toggled and closeButton clicked 400 ms later.
            val cloudOpen = cloudEnabled
            if (cloudOpen && isLoadingSd) {
                showPlayBackDialog()
            } else if (cloudOpen && !isLoadingSd) {
                binding!!.ivCloudToggle.performClick()
                val act = this
                binding!!.ivCloudToggle.postDelayed({
                    clickHideButton(act)
                }, 400)
            } else {
                binding!!.ivCloudToggle.performClick()
                val act = this
                binding!!.ivCloudToggle.postDelayed({
                    clickCloseButton(act)
                }, 400)
            }
        } else if (view === binding!!.ivCloudToggle || view === binding!!.ivCloudCollapse) {
            // The flag flips first; every size and constraint below reads the new value.
            cloudLoaded = !cloudLoaded
            if (view === binding!!.ivCloudCollapse) {
                binding!!.ivCloudToggle.visibility = View.VISIBLE
                binding!!.ivCloudEntry.visibility = View.VISIBLE
            }
            // 播放区高度随底部栏高度与内容区高度的切换而变化
            val originHeight = binding!!.clLive.height
            val targetHeight: Int
            if (cloudLoaded) {
                // For example clLive 600 px, barHeight 198 px and splicingContent 400 px give 398
                // px when the flag becomes true and 802 px when it becomes false.
                targetHeight = binding!!.clLive.height + barHeight - binding!!.splicingContent.height
            } else {
                targetHeight = binding!!.clLive.height + binding!!.splicingContent.height - barHeight
            }
            // The zoom before the resize is kept and restored on the last frame; the AtomicBoolean
            // limits that to one restore.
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
            // In live mode with the flag false and live playing, the linkage tools, detail and
            // extra-mode buttons show, and PTZ for hosts, users without an auth config or with ptz
            // 1; with the flag true all of them hide. Outside live mode only the playback tools
            // hide.
            if (currentMode == 0) {
                if (!cloudLoaded && binding!!.nPlayer.isPlaying() == true) {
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
                    set.setVisibility(binding!!.ivPlayDetailedOpen.id, View.VISIBLE)
                    set.setVisibility(binding!!.ivExtraModeFull.id, View.VISIBLE)
                    set.setVisibility(binding!!.clLinkageTools.id, View.VISIBLE)
                } else if (cloudLoaded) {
                    set.setVisibility(binding!!.clPtz.id, View.GONE)
                    set.setVisibility(binding!!.ivPlayDetailedOpen.id, View.GONE)
                    set.setVisibility(binding!!.ivExtraModeFull.id, View.GONE)
                    set.setVisibility(binding!!.clLinkageTools.id, View.GONE)
                }
            } else {
                if (binding!!.layoutPlaybackTools.visibility == View.VISIBLE) {
                    set.setVisibility(binding!!.layoutPlaybackTools.id, View.GONE)
                }
            }
            set.applyTo(binding!!.clLive)

            // 底部栏
            val bottomSet: ConstraintSet = ConstraintSet()
            val textSet: ConstraintSet = ConstraintSet()
            // The bottom content becomes a wrapped 190 dp strip with a 6 dp bottom margin when the
            // flag is true, and a full-width strip of barHeight otherwise.
            bottomSet.clone(binding!!.clSplicingLiveBottomContent)
            bottomSet.setMargin(R.id.cl_splicing_live_bottom_content, ConstraintSet.BOTTOM, if (cloudLoaded) SizeUtils.dp2px(6f) else 0)
            bottomSet.constrainHeight(R.id.cl_splicing_live_bottom_content, if (cloudLoaded) ConstraintSet.WRAP_CONTENT else barHeight)
            bottomSet.constrainWidth(R.id.cl_splicing_live_bottom_content, if (cloudLoaded) SizeUtils.dp2px(190f) else ConstraintSet.PARENT_ID)
            bottomSet.applyTo(binding!!.clSplicingLiveBottomContent)


            // With the flag true, speak sits between snap and record in a three-button row and the
            // detail button moves past the right edge; otherwise the row runs speak, snap, record,
            // replay and detail from the start edge.
            textSet.clone(binding!!.clSplicingLiveBottomBtn)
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
                textSet.setMargin(R.id.iv_play_detailed_open, ConstraintSet.LEFT, SizeUtils.dp2px(100f))
                textSet.clear(R.id.iv_play_detailed_open, ConstraintSet.END)
                textSet.setMargin(R.id.iv_play_detailed_open, ConstraintSet.END, 0)
                textSet.setMargin(R.id.v_splicing_live_bottom_bg, ConstraintSet.TOP, SizeUtils.dp2px(7f))
                textSet.setMargin(R.id.v_splicing_live_bottom_bg, ConstraintSet.BOTTOM, SizeUtils.dp2px(7f))
            } else {
                textSet.setMargin(R.id.iv_splicing_live_speak, ConstraintSet.START, SizeUtils.dp2px(20f))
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
                textSet.setMargin(R.id.iv_play_detailed_open, ConstraintSet.END, SizeUtils.dp2px(22f))
                textSet.setMargin(R.id.v_splicing_live_bottom_bg, ConstraintSet.TOP, 0)
                textSet.setMargin(R.id.v_splicing_live_bottom_bg, ConstraintSet.BOTTOM, 0)
            }
            if (!cloudLoaded && currentMode != 0) {
                binding!!.clSplicingLiveBottomBtn.visibility = View.GONE
            }
            if (cloudLoaded) {
                // 回放刻度尺从底部栏移到内容区顶部
                if ((binding!!.clSplicingLiveBottomBtn.findViewById<View>(R.id.cl_splicing_playback_ruler) as ConstraintLayout?) != null) {
                    binding!!.clSplicingLiveBottomBtn.removeView(binding!!.clSplicingPlaybackRuler)
                    binding!!.splicingContent.addView(binding!!.clSplicingPlaybackRuler, 0)
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(binding!!.splicingContent)
                    constraintSet.clear(R.id.cl_splicing_playback_ruler, ConstraintSet.TOP)
                    constraintSet.clear(R.id.cl_splicing_playback_ruler, ConstraintSet.BOTTOM)
                    constraintSet.constrainHeight(R.id.cl_splicing_playback_ruler, ConstraintSet.WRAP_CONTENT)
                    constraintSet.connect(R.id.cl_splicing_playback_ruler, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                    constraintSet.connect(R.id.cl_splicing_playback_ruler, ConstraintSet.TOP, R.id.cl_splicing_stat_bar, ConstraintSet.BOTTOM)
                    constraintSet.setMargin(R.id.cl_splicing_playback_ruler, ConstraintSet.RIGHT, 0)
                    constraintSet.applyTo(binding!!.splicingContent)
                }
                if (currentMode != 0) {
                    binding!!.clSplicingLiveBottomContent.visibility = View.GONE
                }
                if (currentMode == 0) {
                    binding!!.clSplicingPlaybackRuler.visibility = View.VISIBLE
                }
            }
            // The transition starts before the constraints are applied, so the button moves
            // animate over 200 ms.
            TransitionManager.beginDelayedTransition(
                binding!!.clSplicingLiveBottomBtn,
                AutoTransition().setDuration(200)
            )
            textSet.applyTo(binding!!.clSplicingLiveBottomBtn)

            if (!cloudLoaded) {
                if (currentMode != 0) {
                    // 回放刻度尺从内容区移回底部栏
                    if ((binding!!.splicingContent.findViewById<View>(R.id.cl_splicing_playback_ruler) as ConstraintLayout?) != null) {
                        binding!!.splicingContent.removeView(binding!!.clSplicingPlaybackRuler)
                        binding!!.clSplicingLiveBottomBtn.addView(binding!!.clSplicingPlaybackRuler)
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(binding!!.clSplicingLiveBottomBtn)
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
                            SizeUtils.dp2px(22f)
                        )
                        constraintSet.applyTo(binding!!.clSplicingLiveBottomBtn)
                    }
                }
                binding!!.clSplicingLiveBottomContent.visibility = View.VISIBLE
                binding!!.clSplicingLiveBottomBtn.visibility = View.VISIBLE
            }
            // The toggle and entry buttons hide after use; the source guide follows 300 ms later
            // when a playback source exists and no guide is showing.
            if (view === binding!!.ivCloudToggle) {
                binding!!.ivCloudToggle.visibility = View.GONE
                binding!!.ivCloudEntry.visibility = View.GONE

                if ((cloudEnabled || isLoadingSd) && GuideViewUtils.getInstance().getHighlightPro() == null) {
                    binding!!.ivCloudToggle.postDelayed({
                        act.showPlaybackGuide()
                    }, 300)
                }
            }
        }
        else if (view === binding!!.ivPlayDetailedOpen || view === binding!!.ivPlayDetailedOpenFull) {
            // The list panel is 510 dp wide; opening animates 0 to 1 and closing 1 to 0, and
            // onDetailSlideUpdate offsets it by the width times one minus the value, so 0.5 leaves
            // it half in view.
            val panelWidth = SizeUtils.dp2px(510f)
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
        else if (view === binding!!.playControlSnap) {
            // Snapshots and recordings in playback need the SD playback playing; otherwise a hint
            // toast shows.
            if (binding!!.nPlayer.isPlaybackPlaying() == false) {
                UtilToast.show(getString(R.string.sd_record_play_tips))
                return
            }
            if (!fullScreenFlag) {
                fullScreenFlag = true
                val path = UtilFile.getMediaDir() + File.separator + playbackTime + "_" + getUserDevice().device.id + "_" + System.currentTimeMillis() + ".snap.png"
                val act = this
                binding!!.nPlayer.playbackSnapshot(path) { code, message ->
                    onFileChosen(act, path, code, message)
                }
            }
        }
        else if (view === binding!!.playControlRecord) {
            if (binding!!.nPlayer.isPlaybackPlaying() == false) {
                UtilToast.show(getString(R.string.sd_record_play_tips))
                return
            }
            if (binding!!.nPlayer.isRecording()) {
                binding!!.nPlayer.stopRecord()
            } else {
                // Parts of the last playback recording are forgotten before a new one starts; the
                // UI turns to recording only when startRecording reports success.
                recordPaths.clear()
                if (startRecording()) {
                    binding!!.tvSplicingLiveRecordTime.text = "00:00:00"
                    binding!!.playControlRecord.setImageResource(R.mipmap.mip_stream_record_on)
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
            // The all-settings dialog opens on the consumption page, and only when that row
            // exists.
            val menuIndex = allSettingMenus.value.indexOfFirst {
                it.title == getString(R.string.setting_consumption)
            }
            if (menuIndex > -1) {
                showAllSettingDialog()
                allSettingDialog?.setPendingPage(menuIndex)
                allSettingDialog?.takeIf { !it.isAdded }
                    ?.show(supportFragmentManager, SplicingAct::class.java.name)
            }
        }

    }

    /**
     * Result of stopping talk: 0 turns both speak icons off, any other code only shows an error
     * toast.
     */
    private fun onSpeakResult(code: Int, msg: String?) {
        if (binding == null) {
            return
        }
        if (code == 0) {
            binding.ivSplicingLiveFullSpeak.setImageResource(R.mipmap.mip_stream_full_speak_off)
            binding.ivSplicingLiveSpeak.setImageResource(R.mipmap.mip_stream_speak_off)
        } else {
            UtilToast.show(getString(R.string.equipment_other_err))
        }
    }

    fun setBackRefreshListener() {
        // Returns without registering anything when there is no SD fragment or refresh layout yet.
        val layout = backAdapter?.sdFragment?.getRefreshLayout() ?: return
        layout.setOnRefreshListener { reloadFromFirstPage(it) }
        layout.setOnLoadMoreListener { loadNextPage(it) }
    }

    /**
     * Starts the live stream: play mode 2, the 32:10 player size, the status listener, a speed
     * label refreshed every two seconds unless hidden, then play, the mute state and, for foreign
     * SIMs, the MCC check.
     */
    fun createNLivePlayer() {
        binding.loadingView.visibility = View.GONE
        binding.clSplicingWarnTips.visibility = View.GONE
        binding.nPlayer.setPlayMode(2)
        initPlayerSize()
        binding.nPlayer.setOnLiveStatusListener(SplicingLiveStatusListener(this))
        if (!isSpeedHidden) {
            disposables.add(
                Observable.interval(2L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (binding == null) return@subscribe
                        // Network speed in bytes over 1024 with two decimals, so 2048 reads 2.00
                        // KB/s.
                        val speed = String.format(
                            Locale.ENGLISH,
                            "%.2f KB/s",
                            binding.nPlayer.getNetSpeed() * 1.0f / 1024
                        )
                        binding.tvSplicingKb.text = speed
                        binding.tvSplicingLiveFullKb.text = speed
                    }
            )
        } else {
            binding.tvSplicingKb.visibility = View.GONE
            binding.tvSplicingLiveFullKb.visibility = View.GONE
        }
        binding.nPlayer.startPlay()
        initAudio()
        if (getUserDevice().device.isForeignSim) {
            checkMcc()
        }
    }

    /**
     * 加载云播放列表
     * @param loadMode 为1时表示加载更多
     */
    private fun loadCloudDatas(loadMode: Int) {
        // Without a cloud fragment nothing loads.
        val layout = backAdapter?.cloudFragment ?: return
        // A host on a first load while UtilConst.isReady is false may get a prompt instead of a
        // list: the free-cloud text when the device has free cloud and either no end time or a
        // shown free banner, the buy text when it has no end time; any other case loads normally.
        if (!UtilConst.isReady && getUserDevice().isHost && loadMode == 0) {
            if (binding == null) return
            val text =
                if (getUserDevice().device.freeCloud == 1 && (getUserDevice().device.getLastCloudEndTime() == 0L || getUserDevice().device.getLastCloudEndTime() != 0L && binding!!.layoutFreeCloud.visibility == View.VISIBLE)
                ) {
                    String.format(
                        Locale.ENGLISH, "%s >", getString(R.string.pay_free)
                    )
                } else if (getUserDevice().device.getLastCloudEndTime() == 0L) {
                    String.format(
                        Locale.ENGLISH, "%s >", getString(R.string.cloud_buy_title)
                    )
                } else {
                    null
                }
            if (text != null) {
                layout.refreshLayout?.finishRefresh()
                layout.refreshLayout?.setNoMoreData(true)
                getCloudDataList().clear()
                cloudAdapter?.notifyDataSetChanged()
                layout.showNoCloudView(text) { checkBuyCloud() }
                binding!!.trvSplicingCloudRuler.timePartList.clear()
                binding!!.trvSplicingCloudRuler.postInvalidate()
                return
            }
        }
        // Asks NCloud for up to 50 clips of the chosen day and filter, after the dateFilter
        // cursor.
        val tid = getUserDevice().device.getTid()
        NCloud.loadCloudList(
            tid, startTime, cloudEndTime, eventFilter, 50, dateFilter,
            object : OnResult1Listener<List<CloudData>> {
                override fun onSuccess(list: List<CloudData>) {
                    if (binding == null) return
                    // A first page with clips replaces the list and the ruler parts.
                    if (list.isNotEmpty() && TextUtils.isEmpty(dateFilter)) {
                        getCloudDataList().clear()
                        layout.refreshLayout?.resetNoMoreData()
                        binding!!.trvSplicingCloudRuler.timePartList.clear()
                    }
                    // An empty first page shows the no-data state; an empty later page only ends
                    // load-more and hides the ruler's load label.
                    if (list.isEmpty() && TextUtils.isEmpty(dateFilter)) clearCloudList()
                    else if (list.isEmpty()) {
                        layout.refreshLayout?.finishLoadMoreWithNoMoreData()
                        binding!!.tvSplicingCloudRulerLoad.visibility = View.GONE
                        binding!!.tvSplicingCloudRulerLoad.text = ""
                    } else {
                        if (TextUtils.isEmpty(dateFilter)) layout.refreshLayout?.finishRefresh()
                        else layout.refreshLayout?.finishLoadMore()
                        layout.refreshLayout?.setEnableLoadMore(true)
                        layout.updateEditLayout(false)

                        // The push type label decides one of the color choices below and is handed
                        // to the adapter.
                        val sType = binding!!.tvPushType.text.toString()
                        val isChecked = layout.isSelectAllChecked()
                        for (data in list) {
                            data.isChecked = isChecked
                            val type = data.alarmType
                            // Alarm bit 0x20000 takes one of two colors depending on the label,
                            // bit 1 another color, and other clips the ruler's default.
                            val color = if (type and 0x20000 != 0) {
                                if (sType == getString(R.string.push_type_mobile_sensor)) "#DDF5B355"
                                else "#DD46E3BA"
                            } else if (type and 1 != 0) "#DDF5B353"
                            else null
                            // Part bounds are seconds from the day start: a clip from startTime +
                            // 3,600 to startTime + 3,660 gives 3,600 to 3,660.
                            binding!!.trvSplicingCloudRuler.timePartList.add(
                                DataTimeLight(
                                    (data.startTime - startTime).toInt(),
                                    (data.endTime - startTime).toInt(),
                                    color
                                )
                            )
                        }
                        getCloudDataList().addAll(list)
                        cloudAdapter?.setPushType(sType)
                        cloudAdapter?.notifyDataSetChanged()

                        // The source guide opens only while the list holds at most 50 clips and
                        // the cloud ruler is visible.
                        if (getCloudDataList().size <= 50 && binding!!.trvSplicingCloudRuler.visibility == View.VISIBLE) scrollToSourcePage(
                            true
                        )
                        val lastEnd =
                            binding!!.trvSplicingCloudRuler.timePartList[binding!!.trvSplicingCloudRuler.timePartList.size - 1].start
                        // dateFilter is still empty here on the first page because it is only
                        // reassigned further down, so the ruler jumps to the newest segment only
                        // on a fresh load. Moving the assignment above this check would stop that
                        // jump.
                        if (lastEnd > 0 && TextUtils.isEmpty(dateFilter)) {
                            binding!!.trvSplicingCloudRuler.setMoving(false)
                            binding!!.trvSplicingCloudRuler.setTimeIndex(lastEnd)
                        } else binding!!.trvSplicingCloudRuler.postInvalidate()

                        // The context of the last record is kept as the cursor for the next page,
                        // so an empty dateFilter always means a first-page load.
                        dateFilter = getCloudDataList()[getCloudDataList().size - 1].context
                        binding!!.tvSplicingCloudRulerLoad.setText(R.string.ui_load_more)
                        binding!!.tvSplicingCloudRulerLoad.visibility = View.VISIBLE
                        if (loadMode == 1) UtilToast.show(getString(R.string.ui_more_loaded))
                    }
                }

                override fun onError(code: Int, message: String) {
                    if (binding == null) return
                    // A load-more failure changes nothing on screen; a first-load failure clears
                    // the list and ruler and ends paging.
                    if (loadMode != 1) {
                        binding!!.tvSplicingCloudRulerLoad.visibility = View.GONE
                        binding!!.tvSplicingCloudRulerLoad.setText(R.string.ui_load_more)
                        // Codes 10010 and 14003 inside the message get the plain no-data state
                        // instead of the error picture.
                        if (message.contains(":10010,") || message.contains(":14003,")) clearCloudList()
                        else {
                            getCloudDataList().clear()
                            cloudAdapter?.notifyDataSetChanged()
                            layout.scrollToCloud(
                                getString(R.string.http_code_other_2),
                                R.drawable.vector_no_data_ufo
                            )
                            if (TextUtils.isEmpty(dateFilter)) layout.refreshLayout?.finishRefresh()
                            else layout.refreshLayout?.finishLoadMore()

                            binding!!.trvSplicingCloudRuler.timePartList.clear()
                            binding!!.trvSplicingCloudRuler.postInvalidate()
                            layout.refreshLayout?.setNoMoreData(true)
                        }
                        UtilLog.logError(
                            javaClass.name, "loadCloudDatas : $code - $message"
                        )
                    }
                }

                override fun onStart() {
                    // This label also blocks the ruler's load tap until the answer arrives.
                    binding!!.tvSplicingCloudRulerLoad.setText(R.string.loading)
                }
            },
            getUserDevice().device.getTVersion()
        )
    }

    /**
     * 刷新回第一页
     * @param refreshLayout [RefreshLayout]
     */
    private fun reloadFromFirstPage(refreshLayout: RefreshLayout) {
        // cloudPage is the SD page number, so this restarts the SD query at page 0.
        cloudPage = 0
        loadSdDatas()
    }

    /**
     * 加载更多数据
     * @param refreshLayout [RefreshLayout]
     */
    private fun loadNextPage(refreshLayout: RefreshLayout) {
        // Asks for the next SD page with the same day and filter.
        cloudPage += 1
        loadSdDatas()
    }

    /**
     * Prepares nPlayer for SD playback and installs its status callbacks, which act only while
     * binding exists and, except for errors, only in SD mode or with a file selected.
     */
    private fun createNPlaybackPlayer() {
        binding.nPlayer.initPlayer()
        binding.nPlayer.setOnPlayBackStatusListener(object : OnPlayBackStatusListener {
            override fun onStatusChanged(status: Int, player: Int) {
                if (binding != null && currentMode == 1) {
                    UtilLog.logDebug(javaClass.name, "mBackPlayer state : $status")
                    // Status 2 shows the loading view, 5 means playing, 7 ends playback; other
                    // statuses are ignored.
                    if (status != 2) {
                        if (status != 5) {
                            if (status == 7) {
                                sdDisposable?.takeIf { !it.isDisposed }
                                    ?.dispose()
                                onSdPlaybackEnd(this@SplicingAct)
                                onSdPlaybackStop(this@SplicingAct)
                            }
                        } else {
                            // The bar's length is taken from the selected file on the first play
                            // only.
                            if (binding.nPlayer.isFirstPlay()) {
                                onSdPlaybackStart(this@SplicingAct)
                            }
                            sdRetryCount = 3
                            binding.playbackLayout.visibility = View.VISIBLE
                            binding.loadingView.visibility = View.GONE
                            if (binding.clSplicingWarnTips.visibility == View.VISIBLE) {
                                binding.clSplicingWarnTips.visibility = View.GONE
                            }
                            if (binding.noticeView.visibility == View.VISIBLE) {
                                binding.noticeView.visibility = View.GONE
                            }
                            binding.playControlBottom.visibility = View.VISIBLE
                            binding.playControlStart.setImageResource(R.drawable.vector_ijk_pause)
                            // Controls hide five seconds after playback starts.
                            handler
                                .sendEmptyMessageDelayed(hideControlsMessageId, 5000L)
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
                sdDisposable?.takeIf { !it.isDisposed }
                    ?.dispose()
                binding.playbackLayout.visibility = View.VISIBLE
                // The playback is reopened 500 ms after each error while sdRetryCount is below 4.
                if (sdRetryCount < 4) {
                    // Retry the connection a few times before showing the error
                    sdRetryCount = sdRetryCount + 1
                    handler.postDelayed({
                        if (binding == null) return@postDelayed
                        binding.nPlayer.openPlayback(0L, 0L, null)
                    }, 500L)
                } else if (fileList.size > 0 && currentMode == 1
                    && error != 20013
                ) {
                    // With retries used up, the warning shows only with files listed, in SD mode
                    // and for codes other than 20013; 8000 has its own text, other codes are shown
                    // with it, and the retry button reopens SD playback.
                    val errorText: TextView = binding.tvSplicingWarnTips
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
                    binding.btnSplicingWarnTips.visibility = View.VISIBLE
                    binding.btnSplicingWarnTips.setText(R.string.retry)
                    binding.clSplicingWarnTips.visibility = View.VISIBLE
                    pendingSegmentIndex = 1
                }
            }

            override fun onProgress(time: Long, player: Int) {
                if (binding != null && currentMode == 1) {
                    // The first progress after loading only hides the loading view.
                    if (binding.loadingView.visibility == View.VISIBLE) {
                        binding.loadingView.visibility = View.GONE
                        return
                    }
                    if (sdSelectIndex != -1 && playStartTime != -1L
                        && binding.nPlayer.isPlaybackPlaying()
                    ) {
                        // Progress is ms since the file start and is applied only within the bar's
                        // range. The ruler index is seconds from the day start: a file at day
                        // start + 3,600 s with 2,600 ms played gives 3,603.
                        val elapsed = (time - playStartTime).toInt()
                        if (elapsed >= 0 && elapsed <= binding.playControlSeek.max) {
                            val timeIndex = (playStartTime / 1000
                                    - sdStartTime
                                    + Math.round(elapsed * 1.0f / 1000)).toInt()
                            binding.trvSplicingSdRuler.setTimeIndex(timeIndex)
                            binding.playControlPosition.text = UtilTime.formatTime(elapsed.toLong(), true)
                            binding.playControlSeek.progress = elapsed
                        }
                    }
                }
            }

            override fun onFileFinish(time: Long, player: Int) {
                if (binding != null && sdSelectIndex > -1) {
                    UtilLog.logDebug(
                        javaClass.name,
                        "mBackPlayer FileFinish : $time , mCurSDStartIndex : ${playStartTime} "
                    )
                    // Only a finish for the file playing counts; a time of 0 is also accepted.
                    if (time != 0L && playStartTime != time) {
                        return
                    }
                    binding.playControlBottom.visibility = View.VISIBLE
                    val max = binding.playControlSeek.max
                    binding.playControlPosition.text = UtilTime.formatTime(max.toLong(), true)
                    binding.playControlSeek.progress = max
                    binding.playControlStart.setImageResource(R.drawable.vector_ijk_play)
                    // The next part is the row one index lower: when row 3 finishes, row 2 starts
                    // from its beginning.
                    if (sdSelectIndex - 1 >= 0
                        && sdSelectIndex <= fileList.size
                    ) {
                        // Continue with the next recorded part
                        sdPosition = sdPosition - 1
                        sdSelectIndex = sdSelectIndex - 1
                        playSdFile(sdSelectIndex, -1L)
                        return
                    }
                    // No more parts: drop the connection if still idle after a minute
                    handler.postDelayed({
                        if (binding == null) return@postDelayed
                        if (binding.nPlayer.isPlaying() == false && binding.nPlayer.isBuffering() == false
                            && (sdSelectIndex - 1 < 0
                                    || sdSelectIndex > fileList.size)
                            && binding.nPlayer.isConnected()
                        ) {
                            binding.nPlayer.stopPlay()
                        }
                    }, 60000L)
                    // Without a next part the bar stays shown and playback closes.
                    onSdPlaybackEnd(this@SplicingAct)
                    binding.nPlayer.closePlayback()
                }
            }
        })
    }

    /**
     * Uses setVideoUri the first time or after the player was released, changeVideoUri for later
     * clips, then starts.
     */
    private fun playCloudRecord(data: CloudData) {
        val uriParse: Uri = Uri.parse(data.m3u8Url)
        if (binding.ijkPlayer.uri == null || binding.ijkPlayer.mediaPlayer == null) {
            binding.ijkPlayer.setVideoUri(uriParse, 1.0f, true)
        } else {
            binding.ijkPlayer.changeVideoUri(uriParse)
        }
        binding.ijkPlayer.start()
    }

    /**
     * Builds the cloud adapter and the cloud player's listeners; setupDateAndPages calls it only
     * when cloud playback is allowed.
     */
    private fun initCloudPlayer() {
        cloudAdapter = BackCloudAdapter(
            getCloudDataList(),
            playbackTime,
            getUserDevice().device.id,
            getUserDevice().role,
            false
        )
        binding.ijkPlayer.setOnPreparedListener {
            if (binding == null) {
                return@setOnPreparedListener
            }
            // A cloud clip that becomes prepared while currentMode is not 2 is paused and left
            // hidden, so it cannot play over SD playback.
            if (currentMode != 2) {
                binding.ijkPlayer.pause()
                return@setOnPreparedListener
            }
            binding.playbackLayout.visibility = View.VISIBLE
            // An unmuted player gets its unmuted state applied again when a clip is ready.
            if (!binding.ijkPlayer.isMute()) {
                binding.ijkPlayer.applyMute(applicationContext, false)
            }
            if (binding.nPlayer.visibility == View.VISIBLE) {
                binding.nPlayer.visibility = View.GONE
            }
            binding.loadingView.visibility = View.GONE
            binding.playControlBottom.visibility = View.VISIBLE
            binding.playControlStart.setImageResource(R.drawable.vector_ijk_pause)
            // The clip duration in ms sizes the seek bar and the duration label.
            val duration: Int = binding.ijkPlayer.duration
            binding.playControlPosition.text = UtilTime.formatTime(0L, true)
            binding.playControlDuration.text = UtilTime.formatTime(duration.toLong(), true)
            binding.playControlSeek.max = duration
            binding.playControlSeek.progress = 0
            // Controls hide in five seconds and the first progress tick comes in one.
            handler.sendEmptyMessageDelayed(hideControlsMessageId, 5000L)
            handler.sendEmptyMessageDelayed(progressMessageId, 1000L)
        }
        binding.ijkPlayer.setOnCompletionListener {
            // Completion acts only while a clip index is set: the bar moves to the end and shows
            // the play icon. For example cloudPlayIndex 4 plays clip 3 next, while clip 0 ends the
            // chain.
            if (binding != null && cloudPlayIndex > -1) {
                binding.playbackLayout.visibility = View.VISIBLE
                handler.removeMessages(progressMessageId)
                binding.playControlBottom.visibility = View.VISIBLE
                val duration: Int = binding.ijkPlayer.duration
                binding.playControlPosition.text = UtilTime.formatTime(duration.toLong(), true)
                binding.playControlSeek.progress = duration
                binding.playControlStart.setImageResource(R.drawable.vector_ijk_play)
                val index = cloudPlayIndex
                // Continue with the next cloud clip
                if (index - 1 >= 0 && index <= getCloudDataList().size) {
                    splicingCloudClick(--cloudPlayIndex)
                }
            }
        }
        binding.ijkPlayer.setOnErrorListener { player, what, extra ->
            onIjkError(player, what, extra)
        }
    }

    /**
     * Dismisses only the dialogs that are added and the popup if it is showing.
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

    /**
     * Loads one SD page 500 ms later, at the page in cloudPage with the filter in sdRecordType,
     * through SdLoadListener. SD states 0 and 4 show the empty view instead, while a pageStep of
     * -1 still queries.
     */
    fun loadSdDatas() {
        val adapter: BackAdapter? = backAdapter
        if (adapter != null) {
            val fragment: BackFragment? = adapter.sdFragment
            if (fragment != null) {
                handler.postDelayed({
                    if (binding == null) return@postDelayed
                    val currentStep = pageStep
                    // 0: no SD card, 4: SD card is being formatted
                    if (currentStep == 0L || currentStep == 4L) {
                        fragment.refreshLayout?.finishRefresh()
                        fragment.refreshLayout?.setNoMoreData(true)
                        fileList.clear()
                        binding.trvSplicingSdRuler.timePartList.clear()
                        binding.trvSplicingSdRuler.postInvalidate()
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
                        // The day range goes to the player in ms, 50 records per page.
                        binding.nPlayer.queryRecordList(
                            sdStartTime * 1000,
                            sdEndTime * 1000,
                            cloudPage,
                            50,
                            sdRecordType,
                            SdLoadListener(this, fragment)
                        )
                    }
                }, 500L)
            }
        }
    }

    /**
     * The loading dialog is the only task ended here, whatever started it.
     */
    fun cancelPendingTasks() {
        loadingDialog?.takeIf { act -> act.isShowing }
            ?.dismiss()

    }

    /**
     * Reads the low-battery protection percent: protocol version 1 by a command whose reply holds
     * getBatteryProtectPercent, other versions by a property read skipped when the player already
     * has the value. A value received is kept and cached.
     */
    private fun loadLowBatteryProtect() {
        if (getUserDevice().device.tVersion == 1) {
            val tsnNumber: String = getUserDevice().device.tid
            NIot.sendCommand(
                tsnNumber,
                "lowBatteryProtectval",
                object : OnResult1Listener<SendResponseData> {

                    override fun onSuccess(responseData: SendResponseData) {
                        try {
                            val b: Int =
                                JSONObject(responseData.data!!).getJSONObject("data")
                                    .getInt("getBatteryProtectPercent")
                            batteryProtectPercent = b
                            UtilSharedPre.putInt(
                                "SHARE_GETBATTERYPROTECTPERCENT_",
                                batteryProtectPercent
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    override fun onError(i: Int, str: String) {}

                    override fun onStart() {}
                })
        } else if (binding.nPlayer.curPropertyData.lowBatteryProtectval == null) {
            val tsnNumber: String = getUserDevice().device.tid
            NIot.getProperty(tsnNumber, "lowBatteryProtectval", object : OnResult1Listener<PropertyData> {
                override fun onStart() {}

                override fun onSuccess(propertyData: PropertyData) {
                    if (propertyData.lowBatteryProtectval != null) {
                        batteryProtectPercent = propertyData.lowBatteryProtectval!!
                        UtilSharedPre.putInt(
                            "SHARE_GETBATTERYPROTECTPERCENT_",
                            batteryProtectPercent
                        )
                    }
                }

                override fun onError(i: Int, str: String) {}
            }, 2)
        }
    }

    // states 3 and 4 reopen whichever player is current
    private fun onPlayerStateChanged(state: Int) {
        if (state == 3 || state == 4) {
            when (curPlayer) {
                0 -> {
                    // An open live stream is stopped before it starts again.
                    if (binding.nPlayer.isLiveOpened()) {
                        popupWindow?.dismiss()
                        binding.nPlayer.stopPlay(true)
                        binding.nPlayer.stopPlay(true)
                    }
                    binding.nPlayer.startPlay()
                }
                1 -> {
                    if (binding.nPlayer.isPlaybackOpened()) {
                        hideMenus()
                        binding.nPlayer.closePlayback(true)
                    }
                    if (playIndex != -1 && playIndex < fileList.size) {
                        val adapter = sdAdapter
                        if (adapter != null) {
                            // Resumes the selected recording at the seek bar's current progress;
                            // the index was checked against fileList and -1 means nothing
                            // is selected.
                            val data = adapter.data[playIndex]
                            binding.nPlayer.openPlayback(
                                data.startTime,
                                binding.playControlSeek.progress.toLong(),
                                data
                            )
                        }
                    } else {
                        binding.nPlayer.openPlayback(0L, 0L, null)
                    }
                    binding.clToolbar.setVisibility(View.VISIBLE)
                }
                2 -> {
                    binding.ijkPlayer.start()
                    binding.clToolbar.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Errors from the cloud player while it is not current only pause it; otherwise the toolbar
     * shows with the cloud warning and its retry button.
     */
    private fun onIjkError(player: IMediaPlayer?, what: Int, extra: Int): Boolean {
        if (binding == null) return false
        if (curPlayer != 2) {
            binding.ijkPlayer.pause()
            return false
        }
        binding.clToolbar.setVisibility(View.VISIBLE)
        ijkState = 2
        binding.clSplicingWarnTips.setVisibility(View.VISIBLE)
        binding.tvSplicingWarnTips.setText(getString(R.string.cloud_loading_err))
        binding.btnSplicingWarnTips.setVisibility(View.VISIBLE)
        binding.btnSplicingWarnTips.setText(R.string.retry)
        return false
    }

    /**
     * Shows staged loading text: the first line now and one more at ticks 1, 4, 6 and 9 of a
     * one-second interval, after which the ticker disposes itself.
     */
    private fun showFakeLoading() {
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }

        binding.tvFakeLoading.setVisibility(View.VISIBLE)
        binding.tvFakeLoading.setText(R.string.fake_loading_1)

        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (binding == null) return@subscribe

                if (it == 1L) {
                    binding.tvFakeLoading.append("\n${getString(R.string.fake_loading_2)}")
                } else if (it == 4L) {
                    binding.tvFakeLoading.append("\n${getString(R.string.fake_loading_3)}")
                } else if (it == 6L) {
                    binding.tvFakeLoading.append("\n${getString(R.string.fake_loading_4)}")
                } else if (it == 9L) {
                    binding.tvFakeLoading.append("\n${getString(R.string.fake_loading_5)}")
                    if (timerDisposable != null && !timerDisposable!!.isDisposed) {
                        timerDisposable!!.dispose()
                    }
                }
            }
        disposables.add(timerDisposable!!)
    }

    /**
     * Merges playback recording parts on an IO coroutine: valid parts go into a new
     * userId_deviceId_millis.record.mp4, every part is deleted afterwards, and a failed merge
     * output is deleted too. The result and the saved path (the merged file, or the given path
     * when no part was valid) go to MergeResultHandler on the main thread.
     */
    private fun mergePlaybackRecord(path: String) {
        CoroutineScope(Dispatchers.IO).launch {
            if (binding == null) return@launch
            val list = UtilMp4Merger.filterValidFiles(recordPaths)
            UtilLog.logDebug(
                this.javaClass.name,
                " mergePlaybackRecord recordPaths :  ${recordPaths.size} , list : ${GsonUtils.toJson(recordPaths)}"
            )
            var isMerge = false
            var savedPath = path
            if (list!!.isNotEmpty()) {
                val name = "${playbackTime}_${getUserDevice().device.id}_${System.currentTimeMillis()}.record.mp4"
                val file = File(String.format("%s%s%s", UtilFile.getMediaDir(), File.separator, name))
                savedPath = file.absolutePath
                isMerge = UtilMp4Merger.mergeFiles(list, file.absolutePath)
                UtilLog.logDebug(
                    this.javaClass.name,
                    " mergePlaybackRecord mergePath : ${file.absolutePath} , isMerge : $isMerge"
                )
                for (record in recordPaths) {
                    File(record).delete()
                }
                if (!isMerge) {
                    file.delete()
                }
            }
            withContext(Dispatchers.Main) {
                MergeResultHandler(this@SplicingAct, isMerge, savedPath).show()
            }
        }
    }

    /**
     * Tells the mini-map which player is current.
     */
    private fun updateCurPlayer() {
        binding.ivLivePlayLinkage.setCurPlayer(curPlayer)
    }

    private fun hideActionButton() {
        binding.btnAction.setVisibility(View.INVISIBLE)
        binding.btnAction.isClickable = false
        binding.btnAction.isEnabled = false
        binding.actionBg.setVisibility(View.GONE)
    }

    /**
     * Feeds the mini-map: the container size over the current player's size, so a 1,000 px
     * container over a 2,000 px player gives 0.5, then the player's current frame, refreshed every
     * 200 ms; the previous refresh loop is disposed first.
     */
    private fun setLinkeageBitmap() {
        if (binding == null) return
        binding.ivLivePlayLinkage.setLinkLineDraw(true)
        binding.ivLivePlayLinkage.setSourceInfo(
            binding.splicingContainer.width * 1.0f / (if (curPlayer == 2) binding.ijkPlayer else binding.nPlayer).width,
            binding.splicingContainer.height * 1.0f / (if (curPlayer == 2) binding.ijkPlayer else binding.nPlayer).height,
            binding.splicingContainer.width,
            binding.splicingContainer.height
        )
        // The cloud player's first child is used only when it is a TextureView; otherwise the
        // mini-map gets no picture.
        val view: TextureView? = if (curPlayer == 2) {
            binding.ijkPlayer.getChildAt(0) as? TextureView
        } else {
            binding.nPlayer.getTextureView()
        }
        val bitmap = view?.bitmap
        binding.ivLivePlayLinkage.setImageBitmap(bitmap)
        if (linkageDisposable != null && !linkageDisposable!!.isDisposed) {
            linkageDisposable!!.dispose()
        }
        linkageDisposable = Observable.interval(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (binding == null) return@subscribe
                binding.ivLivePlayLinkage.setImageBitmap(view?.bitmap)
            }
    }

    /**
     * Rebinding is posted so it runs after the work already queued on the handler.
     */
    private fun resetGesture() {
        handler.post { bindGesture() }
    }

    /**
     * Clears both players' scale and offset, binds a new binder to the current player with the
     * shared listeners and source ratio, restores in landscape the scale kept for that player, and
     * refreshes the mini-map.
     */
    private fun bindGesture() {
        if (binding == null) return
        binding.ijkPlayer.scaleX = 1.0f
        binding.ijkPlayer.scaleY = 1.0f
        binding.ijkPlayer.translationX = 0.0f
        binding.ijkPlayer.translationY = 0.0f
        binding.nPlayer.scaleX = 1.0f
        binding.nPlayer.scaleY = 1.0f
        binding.nPlayer.translationX = 0.0f
        binding.nPlayer.translationY = 0.0f
        val group: ViewGroup = if (curPlayer == 2) binding.ijkPlayer else binding.nPlayer
        gestureViewBinder = GestureViewBinder.bind(applicationContext, binding.splicingContainer, group)
        gestureViewBinder?.setScale(1.0f)
        gestureViewBinder?.setScrollEventListener(scrollListener)
        val listener = scaleListener
        if (listener != null) {
            gestureViewBinder?.setScaleEventListener(listener)
        }
        binding.ivLivePlayLinkage.setSourceInfo(
            binding.splicingContainer.width * 1.0f / (if (curPlayer == 2) binding.ijkPlayer else binding.nPlayer).width,
            binding.splicingContainer.height * 1.0f / (if (curPlayer == 2) binding.ijkPlayer else binding.nPlayer).height,
            binding.splicingContainer.width,
            binding.splicingContainer.height
        )
        gestureViewBinder?.setFitParent(true)
        // restore the scale the current player had before rebinding
        if (isLandscape) {
            // For nPlayer a differing scale is set at once and the method ends; for ijkPlayer it
            // is set on the player's next frame.
            if (curPlayer != 2 && gestureViewBinder!!.getScale() != playerScale) {
                gestureViewBinder!!.setScale(playerScale)
                setLinkeageBitmap()
                updateCurPlayer()
                return
            }
            if (curPlayer == 2 && gestureViewBinder!!.getScale() != ijkScale) {
                binding.ijkPlayer.post {
                    gestureViewBinder!!.setScale(ijkScale)
                }
            }
        }
        setLinkeageBitmap()
        updateCurPlayer()
    }

    // definition[0]: 2 = hd, 1 = sd
    private fun onDefinitionClick(definition: IntArray, v: View) {
        // Any other popup closes first. Choosing the current definition only closes the popup; a
        // new choice is stored, the loading dialog shows and the hd_sd command is sent.
        popupWindow?.dismiss()
        val id = v.id
        if (id == R.id.tv_popup_hd) {
            if (definition[0] == 2) {
                definitionPopup?.dismiss()
                return
            }
            definition[0] = 2
        } else if (id == R.id.tv_popup_sd) {
            if (definition[0] == 1) {
                definitionPopup?.dismiss()
                return
            }
            definition[0] = 1
        }
        val command = if (definition[0] == 2) "{\"data\":{\"hd_sd\":\"set\",\"val\":\"hd\"}}"
        else "{\"data\":{\"hd_sd\":\"set\",\"val\":\"sd\"}}"
        showLoading()
        binding.nPlayer.sendCommand(command) { i, s -> onDefinitionResult(i, s) }
    }

    /**
     * The SD ruler always seeks SD recordings; the cloud ruler seeks clips only when isShared is
     * false or the device can buy cloud.
     */
    private fun initTimeRulerListener() {
        if (!isShared || getUserDevice().device.canBuyCloud == 1) {
            binding.trvSplicingCloudRuler.setOnChangedListener { seekCloudClip(this, it.toLong()) }
        }
        binding.trvSplicingSdRuler.setOnChangedListener { seekSdClip(this, it.toLong()) }
    }

    /**
     * SD adapter over fileList; a tap plays that row from its start.
     */
    private fun initSdAdapter() {
        sdAdapter = BackSDAdapter(fileList, playbackTime, getUserDevice().device.id, false)
        sdAdapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            if (isPaused) {
                playSdFile(i, -1L)
            }
            isPaused = false;
            handler.postDelayed({ isPaused = true }, 500L);
        }
    }

    private fun initClickListeners() {
        // Dragging stops the progress tick. On release the cloud player seeks in ms; SD playback
        // reopens at the file start plus the bar value, for example 1,000,000 + 30,000 ms, and
        // shows loading; with no file selected nothing happens.
        binding.playControlSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.playControlPosition.text = UtilTime.formatDuration(seekBar.progress, true)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeeking = false
                handler.removeMessages(progressMessageId)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (binding.ijkPlayer.visibility == View.VISIBLE) {
                    binding.ijkPlayer.seekTo(seekBar.progress)
                    handler.sendEmptyMessageDelayed(progressMessageId, 1000L)
                } else if (sdSelectIndex == -1 || fileList.size == 0) {
                } else {
                    val playBackData = fileList[sdSelectIndex]
                    val newStartTime = playBackData.startTime + seekBar.progress
                    binding.nPlayer.openPlayback(newStartTime, 0L, playBackData)
                    binding.loadingView.visibility = View.VISIBLE
                    // isSeeking turns true 800 ms after an SD seek.
                    handler.postDelayed({ isSeeking = true }, 800L)
                }
            }
        })
    }

    private fun getDeviceList(): ArrayList<AllSettingMenu> {
        return allSettingMenus.value
    }

    private fun getCloudDataList(): ArrayList<CloudData> {
        return cloudDatas.value
    }

    /**
     * Returns the cloud year wheels.
     */
    private fun getEventList(): ArrayList<DataWheelDate> {
        return cloudDates.value
    }

    /**
     * Returns the cloud event labels, despite the name.
     */
    private fun getSdPlaybackList(): ArrayList<String> {
        return cloudEvents.value
    }

    /**
     * Shared users whose ptz permission is 0 get no PTZ at all. Otherwise both rockers start the
     * move loop for a direction and stop it on release.
     */
    private fun setupRockers() {
        if (!getUserDevice().isHost() && getUserDevice().authConfig?.ptz == 0) {
            return
        }

        binding.clPtz.visibility = View.VISIBLE

        if (currentMode == 0) {
            binding.layoutRocker.visibility = View.VISIBLE
            if (binding.viewRockerMini.visibility == View.GONE) {
                updateLiveMuteButton()
            }
        }

        binding.viewRocker.setOnRockerListener(object : ViewRocker.OnRockerListener {
            override fun onStart() {}

            override fun onDirection(direction: ViewRocker.Direction, angle: Double) {
                if (pendingSignal == 0 && this@SplicingAct.personTrackEnabled && prepared
                ) {
                    UtilToast.show(getString(libm.cameraapp.main.R.string.userdata_preson_track))
                    return
                }
                handleRockerDirection(this@SplicingAct, direction)
            }

            override fun onFinish() {
                pendingDisposable?.takeIf { !it.isDisposed }?.dispose()
            }
        })

        binding.viewRockerMini.setOnRockerListener(object : ViewRocker.OnRockerListener {
            override fun onStart() {}

            override fun onDirection(direction: ViewRocker.Direction, angle: Double) {
                if (pendingSignal == 0 && this@SplicingAct.personTrackEnabled && prepared
                ) {
                    UtilToast.show(getString(libm.cameraapp.main.R.string.userdata_preson_track))
                    return
                }
                if (binding.viewRockerMini.width <= SizeUtils.dp2px(36f) && !prepared) {
                    return
                }
                handleRockerDirection(this@SplicingAct, direction)
            }

            override fun onFinish() {
                pendingDisposable?.takeIf { !it.isDisposed }?.dispose()
            }
        })
    }

    // Animates the fold panel height and keeps scale, cover alpha and bar corner radius in step with it.
    private fun onFoldAnimationUpdate(
        isAnimatorEnd: AtomicBoolean,
        targetHeight: Int,
        startScale: Float,
        animation: ValueAnimator
    ) {
        if (binding == null) return
        val animatedValue = animation.animatedValue as Int
        // Frames after the target frame are ignored once the end flag is set.
        if (isAnimatorEnd.get()) return
        if (animatedValue == targetHeight) {
            isAnimatorEnd.set(true)
        }
        val params = binding.layoutFold.layoutParams as ConstraintLayout.LayoutParams
        if (params.height != animatedValue) {
            params.height = animatedValue
            binding.layoutFold.layoutParams = params
        }
        val scale: Float
        var alpha: Float
        val radius: Float
        if (isPanelFolded) {
            // Folded branch, for example start scale 2, target 100 and value 200: scale 1.5, alpha
            // 0 and radius 90.
            scale = startScale - (startScale - 1) * targetHeight / animatedValue
            alpha = (1 - animatedValue * 1.0f / targetHeight + 1) / 1.3f
            if (isAnimatorEnd.get()) {
                alpha = 1.0f
            }
            radius = targetHeight * 1.0f / animatedValue * 180
        } else {
            // Unfolding, for example start scale 2, target 100 and value 50: scale 1.5, alpha 0.5
            // and radius 90.
            scale = startScale - (startScale - 1) * animatedValue / targetHeight
            val ratio = animatedValue * 1.0f / targetHeight
            alpha = 1 - ratio
            radius = 180 - ratio * 180
        }
        if (binding.layoutFoldContent.alpha != alpha) {
            binding.layoutFoldContent.alpha = alpha
        }
        if (gestureBinder!!.getScale() != scale) {
            gestureBinder!!.setScale(scale)
        }
        val background = GradientDrawable()
        background.setColor(ResourcesCompat.getColor(resources, android.R.color.white, null))
        background.cornerRadius = radius
        binding.viewFoldBar.background = background
        if (isAnimatorEnd.get()) {
            onFoldAnimationEnd()
        }
    }

    /**
     * Both zoom-in buttons share one handler and both zoom-out buttons another.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupZoomTouch() {
        binding.ivZoomIn.setOnTouchListener { v: View?, event: MotionEvent ->
            onZoomInTouch(
                v,
                event
            )
        }
        binding.ivZoomRulerPlus.setOnTouchListener { v: View?, event: MotionEvent ->
            onZoomInTouch(
                v,
                event
            )
        }

        binding.ivZoomOut.setOnTouchListener { v: View?, event: MotionEvent -> onZoomOutTouch(v, event) }
        binding.ivZoomRulerMinus.setOnTouchListener { v: View?, event: MotionEvent -> onZoomOutTouch(v, event) }
    }

    /**
     * Builds one guide step for each visible source button and shows them in that order.
     */
    private fun showPlaybackGuide() {
        val list = ArrayList<GuideContent>()
        val suffix = "\n" + getString(libm.cameraapp.main.R.string.playback_recording)
        if (binding.clLivePlayCloud.visibility == View.VISIBLE) {
            val view = binding.ivLivePlayCloud
            val text = getString(libm.cameraapp.main.R.string.cloud_storage) + suffix
            list.add(GuideContent(view, text))
        }
        if (binding.clLivePlaySd.visibility == View.VISIBLE) {
            val view = binding.ivLivePlaySd
            val text = getString(libm.cameraapp.main.R.string.equipment_info_sdcard) + suffix
            list.add(GuideContent(view, text))
        }
        GuideViewUtils.getInstance().showCloudAndTfGuide(this, list)
    }

    private fun onZoomInTouch(view: View?, event: MotionEvent): Boolean {
        // Multi-finger events are not handled.
        if (event.pointerCount >= 2) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Blocked in portrait live while tracking; the toast replaces the zoom.
                if (currentMode == 0 && personTrackEnabled && isPortrait) {
                    UtilToast.show(getString(libm.cameraapp.main.R.string.userdata_preson_track))
                    return false
                }
                zoomDisposable?.takeIf { !it.isDisposed }?.dispose()
                // Repeats the zoom step every 100 ms while the button is held.
                zoomDisposable = Observable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ZoomInTouchCallback(this)::invoke)
                binding.ivZoomIn.setImageResource(libm.cameraapp.main.R.mipmap.mip_zoom_in_press)
                binding.ivZoomRulerPlus.setImageResource(libm.cameraapp.main.R.mipmap.mip_zoom_plus_press)
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                binding.ivZoomIn.setImageResource(libm.cameraapp.main.R.mipmap.mip_zoom_in)
                binding.ivZoomRulerPlus.setImageResource(libm.cameraapp.main.R.mipmap.mip_zoom_plus)
                zoomDisposable?.takeIf { !it.isDisposed }?.dispose()
                return true
            }

            else -> return false
        }
    }

    // Animates the "more" panel open and rotates its toggle icons.
    private fun onMoreAnimationUpdate(targetSize: Int, endValue: Float, animation: ValueAnimator) {
        if (binding == null) return
        val value = animation.animatedValue as Float
        // The panel grows to barHeight in portrait or targetSize across in landscape, times the
        // value; 0.5 gives half the size and a 22.5 degree turn, and the final frame reschedules
        // the PTZ hide.
        val size = ((if (isPortrait) barHeight else targetSize) * value).toInt()
        val rotation = 45 * value
        binding.ivMore.rotation = rotation
        binding.ivMoreLand.rotation = rotation
        binding.layoutMore.alpha = value
        val layoutParams = binding.layoutMore.layoutParams
        if (isPortrait) {
            layoutParams.height = size
        } else {
            layoutParams.width = size
        }
        binding.layoutMore.layoutParams = layoutParams
        if (value == endValue) {
            scheduleHidePtz(binding.viewRockerMini.width)
        }
    }

    /**
     * Returns the single lazy instance, so add and remove see the same listener.
     */
    private fun getModelListener(): OnModelListener {
        return onModelListener
    }

    /**
     * Registers the file with the media scanner; which and text are ignored.
     */
    private fun onRecordFileAction(file: String, which: Int, text: String?) {
        UtilFile.scanMediaFile(file)
    }

    private fun onZoomOutTouch(view: View?, event: MotionEvent): Boolean {
        if (event.pointerCount >= 2) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (currentMode == 0 && personTrackEnabled && isPortrait) {
                    UtilToast.show(getString(libm.cameraapp.main.R.string.userdata_preson_track))
                    return false
                }
                zoomDisposable?.takeIf { !it.isDisposed }?.dispose()
                // Repeats the zoom step every 100 ms while the button is held.
                zoomDisposable = Observable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ZoomOutTouchCallback(this)::invoke)
                binding.ivZoomOut.setImageResource(libm.cameraapp.main.R.mipmap.mip_zoom_out_press)
                binding.ivZoomRulerMinus.setImageResource(libm.cameraapp.main.R.mipmap.mip_zoom_minus_press)
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                binding.ivZoomOut.setImageResource(libm.cameraapp.main.R.mipmap.mip_zoom_out)
                binding.ivZoomRulerMinus.setImageResource(libm.cameraapp.main.R.mipmap.mip_zoom_minus)
                zoomDisposable?.takeIf { !it.isDisposed }?.dispose()
                return true
            }

            else -> return false
        }
    }

    /**
     * Record listener shared by live recordings (pendingSignal 0) and playback recordings (1); it
     * shows the running time and decides on the result what happens to the files.
     */
    private fun createRecordListener(dir: String, fileName: String): OnRecordListener {
        return object : OnRecordListener {
            override fun onDuration(duration: Long) {
                if (binding == null) return
                binding.tvSplicingLiveRecordTime.text = UtilTime.formatDuration(duration)
            }

            override fun onResult(code: Int) {
                if (binding == null) return

                // The length is read back from the time label in hh:mm:ss; an empty label means
                // the recording never reported a time.
                val duration = binding.tvSplicingLiveRecordTime.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(duration)) {
                    UtilToast.show(getString(libm.cameraapp.main.R.string.equipment_other_err))
                    return
                }

                val targetFile = String.format("%s%s%s", dir, File.separator, fileName)
                val parts =
                    duration.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val hour = parts[0].toInt()
                val minute = parts[1].toInt()
                val second = parts[2].toInt()

                // Under three seconds, for example 00:00:02, the live file or every playback part
                // is deleted.
                if (hour == 0 && minute == 0 && second < 3) {
                    UtilToast.show(getString(libm.cameraapp.main.R.string.equipment_orecord_too_short))
                    when (pendingSignal) {
                        0 -> File(targetFile).delete()
                        1 -> for (item in recordPaths) {
                            File(item).delete()
                        }
                    }
                } else if (code == 0) {
                    // Success: live files are scanned and announced, playback parts merged. A
                    // failed playback recording is still merged, a failed live one only shows an
                    // error.
                    when (pendingSignal) {
                        0 -> {
                            UtilFile.scanMediaFile(targetFile)
                            UtilToast.show(getString(libm.cameraapp.main.R.string.equipment_record_saved))
                        }

                        1 -> mergePlaybackRecord(targetFile)
                    }
                } else {
                    if (pendingSignal == 1) {
                        mergePlaybackRecord(targetFile)
                    } else {
                        UtilToast.show(getString(libm.cameraapp.main.R.string.equipment_other_err))
                    }
                }

                if (binding.tvSplicingLiveRecordTime.visibility == View.VISIBLE) {
                    binding.tvSplicingLiveRecordTime.visibility = View.GONE
                    binding.ivSplicingLiveRecordPoint.visibility = View.GONE
                }
            }

            override fun onStartRecord() {
                if (binding == null) return
                binding.ivSplicingLiveRecordPoint.visibility = View.VISIBLE
                binding.tvSplicingLiveRecordTime.visibility = View.VISIBLE
            }
        }
    }

    /**
     * In portrait, sets the device name to half the window width and anchors the play area by
     * window shape: below 1.5 from the live label to the zoom animation, otherwise from the video
     * frame to the bottom view. Both orientations then close the dialogs and relay out.
     */
    private fun setupOrientationBasedLayout() {
        if (binding == null) {
            return
        }
        resources.displayMetrics
        val currentBounds = WindowMetricsCalculator.getOrCreate()
            .computeCurrentWindowMetrics(this).bounds
        if (isPortrait) {
            // 调整设备名称的宽度
            val nameViewParams = binding!!.tvSplicingDevName.layoutParams
            nameViewParams.width = currentBounds.width() / 2
            binding!!.tvSplicingDevName.layoutParams = nameViewParams
            titleHeight = binding!!.clSplicingTitle.height
            layoutOffset = 0

            // 根据屏幕高宽比设置播放区域的约束
            val horizontalLayoutParams = binding!!.clSplicingPlay.layoutParams as ConstraintLayout.LayoutParams
            val width = currentBounds.width()
            val aspectRatio = currentBounds.height() * 1.0f / width
            horizontalLayoutParams.height = 0
            horizontalLayoutParams.topToTop =
                if (aspectRatio < 1.5) R.id.tv_splicing_lives else binding!!.flSplicingVideo.id
            if (aspectRatio < 1.5) {
                horizontalLayoutParams.bottomToTop = R.id.iv_zoom_anim
            } else {
                horizontalLayoutParams.bottomToBottom = binding!!.viewSplicingBottom.id
            }
            binding!!.clSplicingPlay.layoutParams = horizontalLayoutParams
        }
        dismissAllDialogs()
        updateOrientationLayout()
    }

    private fun refreshLayout() {
        updateOrientationLayout()
    }

    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogLoading.Builder(this)
                .setText(getString(R.string.loading))
                .build()
        }
        loadingDialog?.takeIf { !it.isShowing }?.show()
    }

    /**
     * Sets up the live view's gestures: device name at half width, a gesture binder over the video
     * frame and player with scale 1 to 3, the drag and pinch listeners, and a touch filter on
     * flSplicingTouch; zoomLevel2 starts at 1.
     */
    private fun initLiveViewLandscape() {
        if (binding == null) {
            return
        }
        val currentBounds = WindowMetricsCalculator.getOrCreate()
            .computeCurrentWindowMetrics(this).bounds
        val nameViewParams = binding!!.tvSplicingDevName.layoutParams
        nameViewParams.width = currentBounds.width() / 2
        binding!!.tvSplicingDevName.layoutParams = nameViewParams
        binding!!.tvSplicingDevName.text = getUserDevice().device.devName

        gestureBinder = GestureViewBinder.bind(
            applicationContext,
            binding!!.flSplicingVideo,
            binding!!.nPlayer
        )
        zoomScale = binding!!.viewSplicingFrame.height * 1.0f / binding!!.nPlayer.height
        binding!!.ivLivePlayLinkage.setTouchEventListener(FingerZoomListener(this))

        scrollListener = object : ScrollGestureListener.ScrollEventListener {
            override fun shouldBlockScroll() = false

            override fun shouldBlockTap() = false

            override fun onScrollX(distanceX: Float) {
                onScrolling(distanceX, 0f)
            }

            override fun onScrollY(distanceY: Float) {
                onScrolling(0f, distanceY)
            }

            override fun onDoubleTap() {}

            override fun onSingleTapConfirmed(e: MotionEvent) {}

            override fun onDown(e: MotionEvent) {
            }

            fun onScrolling(dx: Float, dy: Float): Boolean {
                val gesLayout = binding!!.clSplicingPlay
                val currentX = gesLayout.x + dx
                val currentY = gesLayout.y + dy
                // A move is applied only if both scaled coordinates stay within plus or minus the
                // layout size times zoomLevel2. Otherwise the layout keeps its position.
                val maxOffsetX = gesLayout.width * zoomLevel2
                val maxOffsetY = gesLayout.height * zoomLevel2
                val scaledX = (binding!!.nPlayer.x + currentX) * zoomLevel2
                val scaledY = (binding!!.nPlayer.y + currentY) * zoomLevel2

                // For example a 500 px wide layout at zoom 2 allows scaled x between -1,000 and
                // 1,000 px.
                val leftLimit: Float = maxOffsetX
                val rightLimit: Float = maxOffsetX
                val canMoveX = scaledX > -leftLimit && scaledX < rightLimit
                val leftLimitY: Float = maxOffsetY
                val rightLimitY: Float = maxOffsetY
                if (canMoveX && scaledY > -leftLimitY && scaledY < rightLimitY) {
                    gesLayout.x = currentX
                    gesLayout.y = currentY
                }

                return false
            }
        }

        scaleListener = object : ScaleGestureListener.ScaleEventListener {
            override fun shouldBlockScale() = false

            override fun onScale(
                scaleFactor: Float
            ) {
                // The zoom follows the latest scale factor. The scroll and touch handlers read it.
                zoomLevel2 = scaleFactor
            }

            override fun onScaleEnd() {
            }
        }

        gestureBinder?.setMaxScale(3.0f)
        gestureBinder?.setScaleEventListener(scaleListener)

        binding!!.flSplicingTouch.setTouchEventListener(
            object :
                MyFrameLayout.TouchEventListener {
                private var downX = -1.0f

                override fun onEvent(ev: MotionEvent?): Boolean {
                    // How far the zoomed frame overhangs each side of the player: a 2,000 px
                    // player with an 800 px frame at zoom 2 gives 200 px.
                    val edgeOffset = (binding!!.nPlayer.width -
                            binding!!.viewSplicingFrame.width * zoomLevel2) / 2.0f

                    if (ev!!.action == MotionEvent.ACTION_DOWN) {
                        downX = ev.x
                    }

                    if (ev.action == MotionEvent.ACTION_UP) {
                        downX = -1.0f
                    }

                    // Unzoomed, or with no press in progress, touches pass through.
                    if (zoomLevel2 <= 1.0f || downX == -1.0f) {
                        return false
                    }

                    // With an overhang of 1 px or less nothing is taken; otherwise rightward drags
                    // beyond the overhang and leftward drags other than exactly the overhang are
                    // taken, and short rightward drags pass.
                    if (edgeOffset < 0.0f) {
                        return false
                    } else if (edgeOffset <= 1.0f) {
                        return false
                    } else if (edgeOffset > 1.0f && edgeOffset < ev.x - downX) {
                        return true
                    } else if (-edgeOffset < ev.x - downX &&
                        ev.x - downX < 0.0f
                    ) {
                        return true
                    } else if (ev.x - downX < -edgeOffset &&
                        ev.x - downX < -1.0f
                    ) {
                        return true
                    }

                    return false
                }
            })

        gestureBinder?.setScrollEventListener(scrollListener)
        gestureBinder?.setGestureEnabled(true)
        gestureBinder?.setMinScale(1.0f)

        zoomLevel2 = 1.0f

        updatePersonTrackIcons()
    }

    /**
     * Each choice closes the dialog, clicks ivSplicingBack and 400 ms later opens the cloud or SD
     * back view if it became visible.
     */
    private fun showPlayBackDialog() {
        if (playBackDialog == null) {
            playBackDialog = DialogPlayBack(true)
        }
        playBackDialog?.setClickListeners({
            playBackDialog?.dismiss()
            binding!!.ivSplicingBack.performClick()
            binding!!.ivSplicingBack.postDelayed({
                if (binding!!.tvSplicingCloudBack.visibility == View.VISIBLE) {
                    binding!!.tvSplicingCloudBack.performClick()
                }
            }, 400L)
        }, {
            playBackDialog?.dismiss()
            binding!!.ivSplicingBack.performClick()
            binding!!.ivSplicingBack.postDelayed({
                if (binding!!.tvSplicingSdBack.visibility == View.VISIBLE) {
                    binding!!.tvSplicingSdBack.performClick()
                }
            }, 400L)
        })
        playBackDialog?.takeIf { !it.isAdded }
            ?.show(supportFragmentManager, DeviceRoleFragment::class.java.name)
    }

    /**
     * Reopens SD playback at the bar position within the file at sdPosition, or with no record
     * when that index is -1 or past fileList.
     */
    private fun refreshPlayBackTime() {
        if (binding == null) {
            return
        }
        val position = sdPosition
        if (position != -1 && position < fileList.size) {
            sdAdapter?.let { adapter ->
                val data: PlayBackData = adapter.data[sdPosition]
                binding!!.nPlayer.openPlayback(
                    data.startTime,
                    binding!!.playControlSeek.progress.toLong(),
                    data
                )
            }
        } else {
            binding!!.nPlayer.openPlayback(0L, 0L, null)
        }
    }

    private fun stopPlayer() {
        if (binding == null) {
            return
        }
        binding!!.nPlayer.stopPlay()
    }

    /**
     * 4G devices that can buy cloud first see a prompt whose confirm opens the buy page; other
     * devices go straight to it. Both use the cloud buy page.
     */
    private fun checkBuyCloud() {
        if (getUserDevice().device.is4G && getUserDevice().device.canBuyCloud == 1) {
            if (desDialog2 == null) {
                val dialog = DialogDes_1(
                    getString(R.string.prompt),
                    getString(R.string.buy_4g_cloud),
                    true
                )
                dialog.setConfirmText(getString(R.string.ok))
                desDialog2 = dialog
            }
            desDialog2?.isCancelable = true
            desDialog2?.setClickListeners(null) {
                openBuyPage(false)
                desDialog2?.dismiss()
            }
            desDialog2?.takeIf { !it.isAdded }
                ?.show(supportFragmentManager, SplicingAct::class.java.name)
        } else {
            openBuyPage(false)
        }
    }

    /**
     * Rewrites a snapshot as a 5120 x 1600 JPEG at quality 100 on an IO coroutine, for example
     * scaling 3840 x 1200 by 1.33 both ways; a file that does not decode is left alone.
     */
    private fun getSnapShot(file: String) {
        CoroutineScope(Dispatchers.IO).launch {
            if (binding == null) {
                return@launch
            }
            val bitmap = BitmapFactory.decodeFile(file)
            if (bitmap != null) {
                var stream: OutputStream? = null
                try {
                    // 将截图缩放到 5120x1600 后覆盖原文件
                    val matrix = Matrix()
                    matrix.postScale(5120.0f / bitmap.width, 1600.0f / bitmap.height)
                    val scaled = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
                    )
                    stream = BufferedOutputStream(FileOutputStream(file))
                    scaled.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        stream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            withContext(Dispatchers.Main) {
            }
        }
    }

    /**
     * Starts one playback recording part named userId_deviceId_millis.record.mp4 in the media
     * folder. The path joins recordPaths before the start so the listener can delete or merge it,
     * and pendingSignal 1 marks the recording as playback.
     */
    private fun startRecording(): Boolean {
        val dir = UtilFile.getMediaDir()
        val builder = StringBuilder()
        builder.append(recordPrefix)
        builder.append("_")
        builder.append(getUserDevice().device.id)
        builder.append("_")
        builder.append(System.currentTimeMillis())
        builder.append(".record.mp4")
        recordPaths.add(String.format("%s%s%s", dir, File.separator, builder))
        pendingSignal = 1
        val nPlayer = binding!!.nPlayer
        return nPlayer.startRecord(
            dir!!,
            builder.toString(),
            listener = createRecordListener(dir, builder.toString())
        )
    }

    private fun showCloudGuide() {
        val guideView = backAdapter?.cloudFragment?.getCloudAdapter()
            ?.getViewByPosition(0, R.id.iv_rv_cloud_img)
        val view = backAdapter?.cloudFragment?.getRecyclerView()
        // Both non-null assertions throw if the cloud fragment, its guide view or the first row's
        // picture is absent.
        GuideViewUtils.getInstance().showCloudDetailsGuide(
            this,
            binding!!.trvSplicingCloudRuler,
            binding!!.tvSplicingPlaybackDate,
            view!!,
            guideView!!
        )
    }

    /**
     * 摄像头实时视频电池图标更新
     * @param batteryPercent 充电电量
     * @param batteryStat 充电状态 0 未充电
     */
    private fun updateBatteryIcon(batteryPercent: Float, batteryStat: Int) {
        // -1 in either value means unknown and changes nothing.
        if (batteryPercent != -1f && batteryStat != -1) {
            // 高8位为充电标志，低8位为电池状态
            val j = batteryStat shr 8
            val isCharging = j and 0xff shr 1 and 1 == 1
            val isCharged = j and 1 == 1
            //充电图标
            binding.chargeLayout.visibility = if (isCharged || isCharging) View.VISIBLE
            else View.GONE
            //闪电
            binding.ivChargeLightning.visibility = if (isCharged) View.VISIBLE else View.GONE
            //感叹号
            binding.ivChargeWarning.visibility = if (isCharging) View.VISIBLE else View.GONE
            // The percent becomes a fraction, 75 giving 0.75; the low 8 bits of batteryStat are
            // the status.
            binding.batteryView.setPower(batteryPercent / 100)
            binding.batteryView.setBatteryStatus(batteryStat and 0xff)
            binding.batteryView.refreshView()
        }
    }

    /**
     * Returns the record icon to off and stops a running recording, whose listener then finishes
     * the file.
     */
    private fun hideMenus() {
        binding.ivSplicingLiveRecord.setImageResource(R.mipmap.mip_record_off_white)
        binding.tvSplicingLiveRecordTime.visibility = View.GONE
        binding.ivSplicingLiveRecordPoint.visibility = View.GONE
        if (binding.nPlayer.isRecording()) {
            binding.nPlayer.stopRecord()
        }
    }

    /**
     * Posts the measurement only while the height is 0.
     */
    private fun scheduleTimelineHeight() {
        if (playbackRulerHeight == 0) {
            binding.clSplicingPlaybackRuler.post {
                applyTimelineHeight(this)
            }
        }
    }

    /**
     * Sets both signal icons for the device's network type and shows the signal area that
     * initNetwork hid until a first report.
     */
    private fun updateSignal(signal: Int) {
        val sVm = viewModel
        val device1 = getUserDevice().device
        sVm.setSignalIcons(signal, device1.is4G(), binding.ivSplicingEquipmentSignal as AppCompatImageView, binding.ivSplicingLiveFullSignal as AppCompatImageView)
        binding.signalLayout.visibility = View.VISIBLE
    }

    /**
     * Acts only in live mode while isPlaying: the flag true hides the live controls and ruler,
     * false shows them (the ruler only with hideTitleLayout). The ruler becomes 40 dp wide inside
     * liveControlLayout, fixed at playbackRulerHeight once known or stretched from the live label
     * or title by window shape; toolbars and mini-map take the full width.
     */
    private fun updateCloudLayout() {
        if (isPlaying && currentMode == CURRENT_MODE_PORTRAIT) {
            if (cloudLoaded) {
                binding.liveControlLayout.visibility = View.GONE
                binding.liveToolBar.visibility = View.GONE
                binding.clSplicingPlaybackRuler.visibility = View.GONE
            } else {
                binding.liveControlLayout.visibility = View.VISIBLE
                binding.liveToolBar.visibility = View.VISIBLE
                if (hideTitleLayout) {
                    binding.clSplicingPlaybackRuler.visibility = View.VISIBLE
                }
            }
            /*竖屏时的时间轴布局*/
            binding
                .clSplicingPlaybackRuler
                .layoutParams = (binding.clSplicingPlaybackRuler.layoutParams as ConstraintLayout.LayoutParams).let {
                it.width = SizeUtils.dp2px(40f)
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
                if (playbackRulerHeight == 0) {
                    if (percent < 1.5) {
                        it.topToTop = R.id.tv_splicing_lives
                    } else {
                        it.topToTop = binding.clSplicingTitle.id
                    }
                } else {
                    it.height = playbackRulerHeight
                    it.topToTop = ConstraintLayout.LayoutParams.UNSET
                }

                if (percent < 1.5) {
                    it.bottomToTop = R.id.iv_zoom_anim
                } else {
                    it.bottomToBottom = binding.bottomLayout.id
                }

                it
            }
            binding.toolbar.setPadding(0, binding.toolbar.paddingLeft, 0, binding.toolbar.paddingRight)
            binding
                .toolbar
                .layoutParams = (binding.toolbar.layoutParams as ConstraintLayout.LayoutParams).let {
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

            binding.ivLivePlayLinkage.layoutParams = (
                    binding.ivLivePlayLinkage.layoutParams as ConstraintLayout.LayoutParams
                    ).let {
                it.leftToRight = ConstraintLayout.LayoutParams.UNSET
                it.rightToLeft = ConstraintLayout.LayoutParams.UNSET
                it.bottomToTop = binding.bottomToolbar.id
                it.topToBottom = binding.toolbar.id
                it.height = 0
                it.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                it
            }
        }
    }

    /**
     * Reads every property of the device. An answer with an empty nid is replaced by the cached
     * data for this tid, other answers are cached. Error -4032 stops the stream and offers only
     * closing; other errors retry through onReadPropertyFailed.
     */
    fun readAllProperty() {
        binding?.nPlayer?.readAllProperty(object : OnResult1Listener<PropertyData> {
            override fun onSuccess(propertyData: PropertyData) {
                var pData = propertyData
                if (propertyData.nid?.isEmpty() == true) {
                    pData = viewModel.loadPropertyData(getUserDevice().device.tid)
                } else viewModel.savePropertyData(pData, getUserDevice().device.tid)
                applyPropertyData(pData)
                // A whole read (not a model push, which applyPropertyData also takes) builds the
                // quick settings, menus and battery.
                readAllPropertySuccess(pData)
            }

            override fun onError(erroCode: Int, errorMsg: String) {
                if (erroCode == -4032) {
                    splitIndex = 100
                    //停止播放
                    binding.nPlayer.stopPlay(true)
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
                    if (!confirmDialog!!.isAdded) confirmDialog!!.show(
                        supportFragmentManager,
                        javaClass.name
                    )
                } else {
                    onReadPropertyFailed(erroCode, errorMsg)
                }
            }

            override fun onStart() {}
        })
    }

    /**
     * Plays one cloud clip: stops live, talk and recording, switches to mode 2 and the cloud
     * player, highlights and scrolls to the row, then plays the clip's m3u8 address, asking NCloud
     * for it first when it is empty. Answers that arrive after leaving mode 2 are dropped.
     */
    private fun splicingCloudClick(position: Int) {
        val dataAdapter =
            cloudAdapter ?: return
        // The cloud ruler leaves its moving state 99 ms later.
        handler.postDelayed(
            {
                clearMovingState(this)
            },
            99L
        )

        hideMenus()
        pauseAnimations()
        setConnectionStopped(true)
        if (binding.nPlayer.isPlaying()) binding
            .nPlayer
            .stopPlay(true)
        if (binding.nPlayer.isTalking()) binding.nPlayer.liveStopTalk(null)
        currentMode = 2
        updateCurPlayer()
        binding.playbackTipLayout.visibility = View.GONE
        pendingSegmentIndex = position
        cloudPlayIndex = position
        val cloudData = dataAdapter.data[position]
        // Ruler parts share the clip order, so this is the clip's start in seconds from the day
        // start, which the progress tick adds to.
        cloudStartTime = binding.trvSplicingCloudRuler.timePartList[position].start.toLong()
        binding
            .ijkPlayer.visibility = View.VISIBLE
        resetPlaybackUi()
        binding
            .playControlMute.setImageResource(
                if (binding
                        .ijkPlayer.isMute()
                ) R.mipmap.mip_stream_full_mute_off else {
                    R.mipmap.mip_stream_full_mute_on
                }
            )
        binding.nPlayer.post { refreshLayout() }
        updateLiveViews(/* isLive = */ false)
        currentIndex3 = -1
        for (element in fileList) {
            element.itemSwitched = false
        }
        sdAdapter?.notifyItemRangeChanged(0, sdAdapter!!.data.size)
        /*重置所有剪辑列表item点击状态*/
        for (element in getCloudDataList()) {
            element.isClicked = false
        }
        /*标记当前点击的剪辑*/
        cloudData.isClicked = true
        dataAdapter.notifyItemRangeChanged(0, dataAdapter.data.size)
        backAdapter
            ?.cloudFragment
            ?.getRecyclerView()
            ?.scrollToPosition(position)
        binding
            .ivSnapshot.visibility = View.GONE
        binding
            .ivSplicingLiveRecord.visibility = View.GONE
        binding
            .playControlBottom.visibility = View.VISIBLE
        if (TextUtils.isEmpty(cloudData.m3u8Url)) {
            NCloud.getVideoPlayAddress(
                getUserDevice().device.tid,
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
                        // The address was kept on the clip, so a later tap on the same clip skips
                        // the request.
                        playCloudRecord(cloudData)
                        binding
                            .ijkPlayer.post {
                                refreshLayout()
                            }
                    }

                    override fun onError(code: Int, msg: String) {
                        if (binding == null || currentMode != 2) return
                        UtilToast.show(getString(R.string.cloud_loading_err))
                        UtilLog.logDebug(
                            javaClass.name,
                            "getVideoPlayAddress error : $code , msg ： $msg"
                        )
                    }
                },
                getUserDevice().device.tVersion
            )
        } else {
            playCloudRecord(cloudData)
            binding
                .ijkPlayer.post {
                    refreshLayout()
                }
        }
    }

    /**
     * In live mode while playing, a shown mini-map gives a 98 dp PTZ pad at the left, visible for
     * hosts and for users whose ptz permission is missing or not 0, and hidden while the cloud
     * flag is set.
     */
    private fun updatePtzLayout() {
        if (isPlaying && currentMode == CURRENT_MODE_PORTRAIT) {
            val ptzSupported = isLinkageEnabled
            var ptzVisibility = View.GONE
            if (ptzSupported) {
                val size = SizeUtils.dp2px(98f)
                binding.clPtz.layoutParams =
                    (binding.clPtz.layoutParams as ConstraintLayout.LayoutParams).let {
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
                    if (!getUserDevice().isHost()) {
                        val authConfig = getUserDevice().authConfig
                        if (authConfig == null || authConfig.ptz != 0) {
                            ptzVisibility = View.VISIBLE
                        }
                    } else {
                        ptzVisibility = View.VISIBLE
                    }
                }
                binding.clPtz.visibility = ptzVisibility
            } else {
                binding.clPtz.visibility = View.GONE
            }
        }
    }

    /**
     * Decides from host status, auth config and the 4G cloud rule which playback sources exist,
     * fills their labels, dates and adapters, and builds the pager with the cloud page, the SD
     * page or both. Today is the starting day for both sources.
     */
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

        vb.tvSplicingPlaybackDate.text = dateText

        // Today's range in seconds; the first four characters of the label are the year.
        val dateList = UtilTime.parseDate(dateText)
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

        if (isLoadingSd) {
            sdEvents.value.add(getString(R.string.push_type_all))
            sdEvents.value.add(getString(R.string.push_type_mobile_sensor))
            sdEvents.value.add(getString(R.string.push_type_button_detect))
            sdEvents.value.add(getString(R.string.push_type_equipment_up))
            sdEvents.value.add(getString(R.string.push_type_all_time))
            sdStartTime = dateList[0]
            sdEndTime = dateList[1]
            eventLabel = dateText
            this.dateList.add(DataWheelDate(year))
            initSdAdapter()
            vb.clLivePlaySd.visibility = View.VISIBLE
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
            vb.clLivePlayCloud.visibility = View.VISIBLE
        }

        if (isLoadingSd || cloudEnabled) {
            vb.vpBack.visibility = View.VISIBLE
            vb.tvSplicingPlaybackDate.visibility = View.VISIBLE
            vb.tvSplicingPlaybackEvent.visibility = View.VISIBLE
        }

        if (isLoadingSd && cloudEnabled) {
            vb.trvSplicingCloudRuler.visibility = View.VISIBLE
            vb.trvSplicingSdRuler.visibility = View.GONE
            // Both sources: the cloud page comes first, and page changes swap the rulers.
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
                    currentPage = position
                    // Page 0 is cloud playback, page 1 is SD playback
                    binding.trvSplicingSdRuler.visibility = if (position == 1) View.VISIBLE else View.GONE
                    binding.trvSplicingCloudRuler.visibility = if (position == 0) View.VISIBLE else View.GONE
                    binding.tvCloudTip.visibility = if (position == 0 && binding.trvSplicingCloudRuler.timePartList != null && !binding.trvSplicingCloudRuler.timePartList.isEmpty() && !TextUtils.isEmpty(binding.tvCloudTip.text)) View.VISIBLE else View.GONE
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            // After the pager is laid out the refresh listeners bind and the cloud days load.
            vb.vpBack.post { initViewsAfterLayout(this) }
        } else if (isLoadingSd) {
            vb.trvSplicingCloudRuler.visibility = View.GONE
            vb.trvSplicingSdRuler.visibility = View.VISIBLE
            currentPage = 1
            vb.tvSplicingPlaybackDate.text = eventLabel
            vb.tvSplicingPlaybackEvent.text = sdEvents.value[eventTabIndex]
            backAdapter = BackAdapter(
                supportFragmentManager,
                null,
                BackFragment(sdAdapter, false)
            )
            vb.vpBack.adapter = backAdapter
            vb.vpBack.post { initViewsAfterLayout(this) }
        } else if (cloudEnabled) {
            vb.trvSplicingCloudRuler.visibility = View.VISIBLE
            vb.trvSplicingSdRuler.visibility = View.GONE
            currentPage = 0
            backAdapter = BackAdapter(
                supportFragmentManager,
                BackFragment(cloudAdapter, false),
                null
            )
            vb.vpBack.adapter = backAdapter
            vb.vpBack.post { initViewsAfterLayout(this) }
        }
    }

    /**
     * A failed full read is retried through the refresh message after 500 ms.
     */
    private fun onReadPropertyFailed(errorCode: Int, error: String) {
        handler.sendEmptyMessageDelayed(refreshMessageId, 500L)
        UtilLog.logError(
            SplicingAct::class.java.name,
            "readProperty all fail : $errorCode , s : $error"
        )
    }

    // Rearranges the controls for the full-screen (landscape) layout
    private fun applyLayoutParams() {
        val vb = binding
        vb.liveTopBar.visibility = View.VISIBLE
        if (!initialized) {
            vb.ivCloudEntry.visibility = View.VISIBLE
        }

        if (selectedIndex != -1 && getUserDevice().isHost) {
            vb.fullHostEntry.visibility = View.VISIBLE
        }

        if (vb.portraitOption.visibility == View.VISIBLE) {
            vb.fullOption.visibility = View.VISIBLE
        }

        // The full-screen PTZ button is 36 dp beside the full-screen mute; shared users with ptz 0
        // do not get it.
        val btnSize = SizeUtils.dp2px(36f)
        val muteParams = vb.fullPtzButton.layoutParams as ConstraintLayout.LayoutParams
        muteParams.leftMargin = 0
        muteParams.width = btnSize
        muteParams.height = btnSize
        muteParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
        muteParams.leftToRight = ConstraintLayout.LayoutParams.UNSET
        muteParams.rightToRight = R.id.iv_splicing_live_full_mute
        muteParams.bottomToBottom = 0
        muteParams.topToTop = 0
        vb.fullPtzButton.layoutParams = muteParams

        val authConfig = getUserDevice().authConfig
        vb.fullPtzButton.visibility = if (!getUserDevice().isHost && authConfig != null && authConfig.ptz == 0) View.GONE else View.VISIBLE
        vb.portraitBar.visibility = View.GONE
        vb.fullPanel.visibility = View.VISIBLE
        vb.liveSideBar.visibility = View.VISIBLE
        vb.zoomRulerLand.setPortrait(false)

        // The 510 dp list panel sits left of the side bar with a 10 dp gap, as tall as the bar.
        val listParams = vb.fullPanel.layoutParams as ConstraintLayout.LayoutParams
        listParams.height = 0
        listParams.width = SizeUtils.dp2px(510f)
        listParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
        listParams.bottomToBottom = vb.liveSideBar.id
        listParams.topToTop = vb.liveSideBar.id
        listParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
        listParams.rightToRight = ConstraintLayout.LayoutParams.UNSET
        listParams.rightToLeft = vb.liveSideBar.id
        listParams.rightMargin = SizeUtils.dp2px(10f)
        vb.fullPanel.layoutParams = listParams

        vb.prevButton.setPadding(vb.prevButton.paddingTop, 0, vb.prevButton.paddingBottom, 0)
        val prevParams = vb.prevButton.layoutParams as ConstraintLayout.LayoutParams
        prevParams.rightToRight = ConstraintLayout.LayoutParams.UNSET
        prevParams.bottomToBottom = 0
        prevParams.width = SizeUtils.dp2px(32f)
        prevParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        vb.prevButton.layoutParams = prevParams

        vb.nextButton.setPadding(SizeUtils.dp2px(4f), 0, vb.nextButton.paddingBottom, 0)
        val nextParams = vb.nextButton.layoutParams as ConstraintLayout.LayoutParams
        nextParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
        nextParams.topToTop = 0
        nextParams.width = SizeUtils.dp2px(32f)
        nextParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        vb.nextButton.layoutParams = nextParams

        val wheelParams = vb.dateBar.layoutParams as ConstraintLayout.LayoutParams
        wheelParams.leftToRight = vb.prevButton.id
        wheelParams.rightToLeft = vb.nextButton.id
        wheelParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
        wheelParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
        wheelParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        wheelParams.width = 0
        vb.dateBar.layoutParams = wheelParams

        // PTZ hiding is scheduled with the 36 dp size.
        scheduleHidePtz(btnSize)
    }

    /**
     * Applies a full property read: an upgrading device closes the screen; otherwise the
     * protection percent, timezone, feature rows and menus, battery, signal and Ethernet follow,
     * and the setting entry shows last for those allowed.
     */
    private fun readAllPropertySuccess(propertyData: PropertyData) {
        if (binding == null) return

        when (propertyData.hostState) {
            10, 45,  100 -> {
                UtilToast.show(getString(R.string.ver_uping))
                finish()
                return
            }
        }
        val lowBatteryProtectval: Int? = propertyData.lowBatteryProtectval
        if (lowBatteryProtectval != null) {
            this.batteryProtectPercent = lowBatteryProtectval
            UtilSharedPre.putInt("SHARE_GETBATTERYPROTECTPERCENT_", this.batteryProtectPercent)
        }
        val timezone: String? = propertyData.timezone
        // UTC names are stored as GMT. For hosts, the phone's offset and the device's are split on
        // colons and compared by hours and minutes, so GMT+07:00 on the device against GMT+08:00
        // on the phone writes the phone's offset to the device.
        if (timezone != null) {
            val mobileTz: String = UtilTime.getGmtOffset().trim()
            var timezone2: String = timezone
            if (timezone2.contains("UTC")) {
                propertyData.timezone = timezone2.replace("UTC", "GMT")
                timezone2 = propertyData.timezone!!
            }
            if (timezone2.contains("GMT") && getUserDevice().isHost()) {
                try {
                    val list: List<String> = Regex(":").split(mobileTz.replace("GMT", ""), 0)
                    val lastIndex: Int = list.indexOfLast { x: String -> x.isNotEmpty() }
                    var subList: List<String> = emptyList()
                    if (lastIndex >= 0) {
                        subList = list.take(lastIndex + 1)
                    }
                    val array: Array<String> = subList.toTypedArray()
                    val list2: List<String> = Regex(":").split(timezone2.replace("GMT", ""), 0)
                    val lastIndex2: Int = list2.indexOfLast { x: String -> x.isNotEmpty() }
                    var subList2: List<String> = emptyList()
                    if (lastIndex2 >= 0) {
                        subList2 = list2.take(lastIndex2 + 1)
                    }
                    val array2: Array<String> = subList2.toTypedArray()
                    if (!(array2[0].toInt() == array[0].toInt() && array2[1].toInt() == array[1].toInt())) {
                        NIot.writeProperty(
                            getUserDevice().device.tid,
                            "timezone",
                            mobileTz,
                            null,
                            object : OnResult1Listener<PropertyData> {
                                override fun onStart() {}
                                override fun onSuccess(data: PropertyData) {
                                    propertyData.timezone = mobileTz
                                }
                                override fun onError(code: Int, msg: String) {}
                            },
                            getUserDevice().device.tVersion
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Feature bits reported by the device, falling back to the cached value
        val num: Long = propertyData.funcList ?: 0L
        var funList: Long = num
        if (funList <= 0) {
            funList = UtilSharedPre.getLong(getUserDevice().device.tid + "_" + "SHARE_FUNC_LIST", 0L)
        }
        // Bits: 1 battery settings, 64 person, 4096 battery states, 8192 acousto-optic, 16384
        // tracking, 32768 video, 65536 consumption, 524288 mirror, 1048576 LED, 67108864 radar
        // AOV, 134217728 player SD state.
        val isBatterySetting: Boolean = funList and 1L != 0L
        val isBatteryStates: Boolean = funList and 4096L != 0L
        val isPerson: Boolean = funList and 64L != 0L
        this.hintVisible = funList and 16384L != 0L
        this.isPlayerSdState = 134217728L and funList != 0L
        val isAcoustoOptic: Boolean = funList and 8192L != 0L
        val isVideo: Boolean = funList and 32768L != 0L
        val isConsumption: Boolean = 65536L and funList != 0L
        val isMirror: Boolean = 524288L and funList != 0L
        val isLedIndicator: Boolean = 1048576L and funList != 0L
        val isRadarAov: Boolean = funList and 67108864L != 0L
        // The radar flag is stored under the tid as the preference key.
        UtilSharedPre.putBoolean(getUserDevice().device.tid.toString(), isRadarAov)
        // Some bits add an entry when set and others when clear: LED, mirror and battery-state
        // entries appear only when their bit is clear. Each whole read lists the rows anew.
        quickSettingDatas.value.clear()
        if (!isLedIndicator) {
            val data = DataModuleSetting(getString(R.string.setting_led))
            quickSettingDatas.value.add(data)
            data.param_1 = propertyData.ledIndicator ?: -1
        }
        if (!isMirror) {
            val data = DataModuleSetting(
                getString(
                    if (isVideo) R.string.setting_hang_upsise_down
                    else R.string.setting_video_flip
                )
            )
            quickSettingDatas.value.add(data)
            data.param_1 = propertyData.videoFlip ?: -1
        }
        if (isConsumption) {
            // Inserting at index 3 needs getDeviceList() to already hold at least three items.
            // Matched by title so repeated reads do not add a second consumption menu.
            if (getDeviceList().none { el: AllSettingMenu -> el.title == getString(R.string.setting_consumption) }) getDeviceList().add(
                3, AllSettingMenu(
                    getString(R.string.setting_consumption),
                    R.mipmap.mip_all_settings_consumption,
                    R.mipmap.mip_all_settings_consumption_selected,
                    false,
                    ""
                )
            )
        } else {
            val data2 = DataModuleSetting(getString(R.string.setting_all_time))
            quickSettingDatas.value.add(data2)
            data2.param_1 = propertyData.allDayRecord ?: -1
        }
        if (!isBatteryStates) {
            binding.batteryLayout.setVisibility(if (propertyData.batteryPercent != null && propertyData.batteryStat != null) View.VISIBLE else View.GONE)
            val batteryStat: Int = propertyData.batteryStat ?: -1
            val batteryPercent: Float = propertyData.batteryPercent ?: -1.0f
            UtilLog.logDebug(
                SplicingAct::class.java.name,
                "EquipmentPowerChange power : $batteryPercent , batteryStat : $batteryStat"
            )
            updateBatteryIcon(batteryPercent, batteryStat)
        } else {
            binding.batteryLayout.setVisibility(View.GONE)
        }
        if (this.hintVisible) {
            val data3 = DataModuleSetting(getString(R.string.setting_person_track))
            quickSettingDatas.value.add(data3)
            data3.param_1 = propertyData.smdActive ?: -1
            personTrackEnabled = data3.param_1 == 1
            updatePersonTrackIcons()
            // The human indicator row also needs bit 16777216 clear.
            if (propertyData.humanIndicator != null && (funList and 16777216L) == 0L) {
                val data4 = DataModuleSetting(getString(R.string.setting_human_indicator))
                quickSettingDatas.value.add(data4)
                data4.param_1 = propertyData.humanIndicator ?: -1
            }
        }
        val data5 = DataModuleSetting(getString(R.string.setting_anti_flicker))
        quickSettingDatas.value.add(data5)
        data5.param_1 = propertyData.antiFlicker ?: -1
        if (isPerson || this.hintVisible || isBatterySetting) {
            val data6 = DataModuleSetting(getString(R.string.setting_push))
            quickSettingDatas.value.add(data6)
            // The push row carries the PIR setting when the person or tracking bit is set and the
            // key setting when battery settings are, -1 otherwise.
            data6.param_1 = if (isPerson || this.hintVisible) propertyData.pirPostCfg ?: -1 else -1
            data6.param_2 = if (isBatterySetting) propertyData.keyPostCfg ?: -1 else -1
        }
        if (!isBatteryStates) {
            val data7 = DataModuleSetting(getString(R.string.setting_push_low_power))
            quickSettingDatas.value.add(data7)
            data7.param_1 = propertyData.lowpowerPostCfg ?: -1
        }
        val data8 = DataModuleSetting(getString(R.string.setting_volume))
        quickSettingDatas.value.add(data8)
        data8.param_1 = propertyData.talkVolume ?: -1
        // When bit 0x8000000 is set, sdState comes from getPropertyData() rather than from the
        // data passed in. pageStep is -1 when it is null.
        this.pageStep = (if (isPlayerSdState) {
            getPropertyData().sdState
        } else {
            propertyData.sdState
        }) ?: -1L
        if (isPerson || this.hintVisible) {
            if (getDeviceList().none { el: AllSettingMenu -> el.title == getString(R.string.setting_pir_all) }) {
                getDeviceList().add(
                    AllSettingMenu(
                        getString(R.string.setting_pir_all),
                        R.mipmap.mip_all_settings_pir,
                        R.mipmap.mip_all_settings_pir_selected,
                        false,
                        if (isRadarAov) "AOV" else ""
                    )
                )
            }
            val data9 = DataModuleSetting(
                getString(if (isPerson) R.string.setting_pir else R.string.setting_pir_human)
            )
            quickSettingDatas.value.add(data9)
            data9.param_1 = propertyData.pirSensit ?: -1
        }
        binding.layoutAlarm.setVisibility(if (isAcoustoOptic) View.VISIBLE else View.GONE)
        if (isAcoustoOptic && getDeviceList().none { el: AllSettingMenu -> el.title == getString(R.string.setting_acousto_optic) }) {
            getDeviceList().add(
                AllSettingMenu(
                    getString(R.string.setting_acousto_optic),
                    R.mipmap.mip_all_settings_alarm,
                    R.mipmap.mip_all_settings_alarm_selected,
                    false,
                    ""
                )
            )
        }
        // Signal icons follow the device's network type.
        if (getUserDevice().device.is4G()) {
            propertyData.rssi4g?.let {
                this@SplicingAct.updateSignal(it)
            }
        } else {
            propertyData.rssiWifi?.let {
                this@SplicingAct.updateSignal(it)
            }
        }
        if (!TextUtils.isEmpty(propertyData.ethInforMac) || !TextUtils.isEmpty(propertyData.EthInforIp)) {
            binding.ivEthernet.setVisibility(View.VISIBLE)
        }
        // Shared users only see the setting entries when their permission allows it
        if (!getUserDevice().isHost() && getUserDevice().authConfig != null) {
            val authConfig: UserAuthConfig? = getUserDevice().authConfig
            if (authConfig == null || authConfig.setting != 1) return
        }
        binding.layoutSetting.setVisibility(View.VISIBLE)
        binding.ivSplicingAllSetting.setVisibility(View.VISIBLE)
    }

    /**
     * Rebuilds the anchors of the video frame and live view. Links are cleared first (-1 is UNSET)
     * so those of another mode do not remain; landscape hangs both under the mode's live label,
     * portrait puts the video above controlLayout with a bottom margin of 16 dp in live, 40 dp in
     * SD playback and none otherwise.
     */
    private fun updateLayoutParams() {
        val paramVideo = binding.flSplicingVideo.getLayoutParams() as ConstraintLayout.LayoutParams
        val paramLive = binding.clLive.getLayoutParams() as ConstraintLayout.LayoutParams

        paramVideo.topToBottom = -1
        paramVideo.bottomToTop = -1
        paramVideo.rightToRight = -1
        paramVideo.topMargin = 0
        paramVideo.bottomMargin = 0

        paramLive.bottomToBottom = -1
        paramLive.topToTop = -1
        paramLive.bottomToTop = -1
        paramLive.leftToLeft = -1
        paramLive.rightMargin = 0
        paramLive.bottomMargin = 0

        if (this.isLandscape) {
            when (this.currentMode) {
                0 -> {
                    val topBar = R.id.tv_splicing_lives
                    paramVideo.topToBottom = topBar
                    paramVideo.leftToLeft = topBar
                    paramLive.bottomToBottom = topBar
                    paramLive.topToTop = topBar
                }

                1 -> {
                    val topBar = R.id.tv_splicing_2_live
                    paramVideo.topToBottom = topBar
                    paramVideo.leftToLeft = topBar
                    paramLive.bottomToBottom = topBar
                    paramLive.topToTop = topBar
                }
            }
            paramVideo.topMargin = SizeUtils.dp2px(9.0f)
            paramLive.rightToRight = 0
            paramLive.rightMargin = SizeUtils.dp2px(13.0f)
        } else {
            paramVideo.bottomToTop = binding.controlLayout.id
            paramVideo.leftToLeft = binding.controlLayout.id
            paramVideo.rightToRight = binding.controlLayout.id
            when (this.currentMode) {
                0 -> {
                    val bottomBar = binding.bottomLayout.id
                    paramLive.bottomToTop = bottomBar
                    paramLive.leftToLeft = bottomBar
                    paramLive.rightToRight = bottomBar
                }

                1 -> {
                    paramLive.bottomToBottom = 0
                    // For example a width of 232 gives a right margin of dp2px(160).
                    paramLive.rightMargin = SizeUtils.dp2px(((paramLive.width - 32) / 2 + 60).toFloat())
                }
            }
            val marginBottom = SizeUtils.dp2px(
                when (this.currentMode) {
                    0 -> 16.0f
                    1 -> 40.0f
                    else -> 0.0f
                }
            )
            paramVideo.bottomMargin = marginBottom
            paramLive.bottomMargin = marginBottom
        }
        binding.flSplicingVideo.setLayoutParams(paramVideo)
        binding.clLive.setLayoutParams(paramLive)
    }

    /**
     * Ends any refresh and load-more, enables load-more and starts an auto refresh, which fires
     * the layout's refresh listener and reloads page one.
     */
    private fun resetRefreshLayout(refreshLayout: SmartRefreshLayout?) {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()
            refreshLayout.setEnableLoadMore(true)
            refreshLayout.autoRefresh()
        }
    }

  fun playSdFile(position: Int, playStartTime: Long) {
    // Plays the SD file at a row of sdAdapter in mode 1; playStartTime is a seek target in ms, or
    // -1 from a plain tap. The row must exist in the adapter.
    val adapter = sdAdapter ?: return

    // Release the ruler's moving state a little after the switch
    handler.postDelayed({
      val viewBinding = binding ?: return@postDelayed
      viewBinding.trvSplicingSdRuler.setMoving(false)
    }, 500L)

    // Checked before currentMode is overwritten, so the layout is re-measured only when leaving
    // another mode, not on every SD file change.
    val isModeChanged = currentMode != 1
    currentMode = 1
    updateCurPlayer()
    binding.nPlayer.post { refreshLayout() }
    if (isModeChanged) {
      updateLayoutParams()
    }

    binding.ivPlayerIcon.visibility = View.GONE

    sdPosition = position
    sdSelectIndex = position
    sdFileIndex = position
    val record = adapter.data[position]

    this.playStartTime = record.startTime
    isSdSwitched = false

    // Scroll the list to the selected item
    (backAdapter?.getItem(binding.vpBack.currentItem) as BackFragment?)?.getRecyclerView()?.scrollToPosition(position)

    stopPlayer()
    setConnectionStopped(true)

    if (binding.nPlayer.isLiveOpened()) {
      binding.nPlayer.stopPlay()
    }
    if (binding.ijkPlayer.visibility == View.VISIBLE) {
      binding.ijkPlayer.pause()
    }
    binding.nPlayer.visibility = View.VISIBLE
    resetPlaybackUi()
    binding.btnPlayerAudio.setImageResource(
      if (binding.nPlayer.isPlaybackMuted()) R.mipmap.mip_stream_full_mute_off
      else R.mipmap.mip_stream_full_mute_on
    )
    binding.ijkPlayer.visibility = View.GONE
    binding.layoutPlaybackBar.visibility = View.VISIBLE
    binding.layoutPlaybackTime.visibility = View.VISIBLE
    binding.layoutPlaybackTools.visibility = View.VISIBLE
    binding.layoutSetting.visibility = View.GONE
    // While nPlayer still reports playing, playback opens at the playStartTime argument; otherwise
    // any open live stream is stopped and playback opens at the record's start.
    if (binding.nPlayer.isPlaying()) {
      binding.nPlayer.openPlayback(playStartTime, 0L, record)
    } else {
      if (binding.nPlayer.isLiveOpened()) {
        binding.nPlayer.stopPlay(true)
      }
      binding.nPlayer.openPlayback(record.startTime, 0L, record)
    }

    resetPlaybackUi()

    binding.btnPlayerStatus.setImageResource(R.drawable.vector_ijk_pause)

    // Length in ms: a record from 1,000,000 to 1,060,000 gives 60,000, which becomes the seek
    // bar's max.
    val duration = (record.endTime - record.startTime).toInt()
    binding.tvPlayerProgress.text = UtilTime.formatDuration(0L, true)
    binding.tvPlayerCache.text = UtilTime.formatDuration(duration.toLong(), true)
    binding.playControlSeek.max = duration
    binding.playControlSeek.progress = 0

    updateLiveViews(false)

    cloudPosition = -1

    // Reset cloud clicked states
    for (cloudData in getCloudDataList()) {
      cloudData.isClicked = false
    }
    cloudAdapter?.let { it.notifyItemRangeChanged(0, it.data.size) }

    // Mark only the selected file as switched
    for (item in fileList) {
      item.itemSwitched = false
    }
    record.itemSwitched = true
    adapter.notifyItemRangeChanged(0, adapter.data.size)
    isSdSwitched = true

    // Controls hide five seconds after the switch.
    handler.sendEmptyMessageDelayed(hideControlsMessageId, 5000L)
  }

  /**
   * Sets up both zoom rulers with 4 numbers at position 30 and one shared listener. With
   * onRulerZoom's formula 1 + (40 − pos − 10) / 10 × 2/3, position 30 is 1x and position 0 is 3x,
   * the gesture maximum.
   */
  private fun initZoomRulers() {
    binding.zoomRulerPort.setNumbers(4)
    if (!isSimpleLayout && isPortrait) {
      binding.rvTimeAxis.visibility = View.VISIBLE
      binding.ivSplicingTrackSmall.visibility = View.VISIBLE
      binding.shRlMotionAlbum.visibility = View.VISIBLE
    }

    binding.zoomRulerLand.setNumbers(4)
    binding.zoomRulerLand.visibility = View.VISIBLE
    scheduleTimelineHeight()
    binding.zoomRulerPort.setIndicatorShow(true)
    binding.zoomRulerLand.setIndicatorShow(true)
    binding.zoomRulerPort.setPosition(30, false)
    binding.zoomRulerLand.setPosition(30, false)
    binding.rvTimeAxis.visibility = View.VISIBLE
    binding.layoutTimeButtons.visibility = View.VISIBLE
    binding.ivSplicingTrack.visibility = View.VISIBLE
    binding.clZoomRuler.visibility = View.VISIBLE
    val zoomMoveListener = object : ViewZoomRuler.ZoomMoveListener {
      override fun onPositionChange(pos: Int) {
        onRulerZoom(pos)
      }

      // Zooming is blocked while person tracking is on
      override fun shouldIntercept(): Boolean {
        if (cloudStartTime == 0L && personTrackEnabled) {
          UtilToast.show(getString(R.string.userdata_preson_track))
          return true
        }
        return false
      }

      override fun onStart(pos: Int) {}

      override fun onStop(pos: Int) {
        onRulerSelect(pos)
      }
    }
    binding.zoomRulerPort.setZoomMoveListener(zoomMoveListener)
    binding.zoomRulerLand.setZoomMoveListener(zoomMoveListener)
    setupZoomTouch()
  }

  /**
   * Sends the format command on the player's channel; a failed first send is repeated once after
   * 600 ms without waiting for its answer.
   */
  private fun formatTfCard() {
    getPlayer().sendCommand("{\"data\":{\"tf_format\":\"set\"}}") { result, _ ->
      // Retry once if the first request failed
      if (result != 0) {
        getHandler().postDelayed({
          getPlayer().sendCommand("{\"data\":{\"tf_format\":\"set\"}}", null)
        }, 600L)
      }
    }
  }

  /**
   * Protocol version 1 asks for the host state, and 30 or 100 closes the screen with the upgrading
   * toast; other versions are not asked here.
   */
  private fun checkEquipmentUp() {
    if (getUserDevice().device.getTVersion() == 1) {
      NIot.sendCommand(
        getUserDevice().device.getTid(),
        "hostState",
        object : OnResult1Listener<SendResponseData> {
          override fun onSuccess(response: SendResponseData) {
            try {
              val data = response.data!!
              val hostState = JSONObject(data).getJSONObject("data").getInt("get_host_state")
              if (hostState == 30 || hostState == 100) {
                UtilToast.showLong(getString(R.string.ver_uping))
                finish()
              }
            } catch (e: JSONException) {
              e.printStackTrace()
            }
          }

          override fun onError(code: Int, message: String) {
            UtilLog.logDebug(javaClass.name, " checkEquipmentUp onError : " + code + " , s : " + message)
          }

          override fun onStart() {}
        })
    }
  }

  /**
   * Hides the icon while it is measured, then centers its pivot and leaves it gone with the click
   * image.
   */
  private fun initFingerTrackIcon() {
    binding.ivFingerTrack.visibility = View.INVISIBLE
    // Center the pivot once the view has been measured
    binding.ivFingerTrack.post {
      val viewBinding = binding ?: return@post
      val fingerTrack = viewBinding.ivFingerTrack
      fingerTrack.pivotX = fingerTrack.width * 1.0f / 2
      fingerTrack.pivotY = fingerTrack.height * 1.0f / 2
      binding.ivFingerTrack.visibility = View.GONE
      binding.ivFingerTrack.setImageResource(R.mipmap.mip_finger_track_click)
    }
  }

  /**
   * Shows the live controls for true or hides the live-only parts for false. Portrait also
   * switches the switch, action and bottom bars, warranty icon, live options and PTZ, the last for
   * hosts and users whose ptz permission is missing or not 0.
   */
  fun updateLiveViews(isLive: Boolean) {
    binding.ivFingerTrack.visibility = View.GONE
    if (binding.llPositionController.visibility == View.VISIBLE) {
      binding.llPositionController.visibility = View.GONE
    }
    if (binding.layoutTrackTip.visibility == View.VISIBLE) {
      binding.layoutTrackTip.visibility = View.GONE
    }

    if (isLive) {
      binding.layoutPlaybackTitle.visibility = View.GONE
      binding.layoutSetting.visibility = View.GONE
      binding.liveToolBar.visibility = View.VISIBLE
    } else {
      if (isSimpleLayout) {
        binding.liveToolBar.visibility = View.GONE
      }
      binding.layoutRulerOverlay.visibility = View.GONE
      binding.rvTimeAxis.visibility = View.GONE
      binding.ivSplicingTrackSmall.visibility = View.GONE
      binding.shRlMotionAlbum.visibility = View.GONE
      binding.btnHostFunction.visibility = View.GONE
    }

    if (isPortrait) {
      if (modeFlag != -1 && getUserDevice().isHost()) {
        binding.btnHostFunction.visibility = if (isLive) View.VISIBLE else View.GONE
      }
      binding.switchBar.visibility = if (isLive) View.VISIBLE else View.GONE
      binding.actionLayout.visibility = if (isLive) View.VISIBLE else View.GONE
      binding.liveBottomBar.visibility = if (isLive) View.VISIBLE else View.GONE
      binding.ivExtendedWarranty.visibility =
        if (isLive && getUserDevice().device.getIsExtendedWarranty() == 1 && !warrantyHidden) View.VISIBLE
        else View.GONE
      if (!hideLiveOption) {
        binding.layoutLiveOption.visibility = if (isLive) View.VISIBLE else View.GONE
      }
      // PTZ controls need host rights or a ptz permission
      val ptzAllowed = getUserDevice().isHost() ||
        getUserDevice().authConfig.let { it == null || it.ptz != 0 }
      binding.clPtz.visibility = if (ptzAllowed && isLive) View.VISIBLE else View.GONE
    }
  }

  /**
   * Compares the device, SIM and package MCC regions the server returns for the ICCID. A device
   * region starting with NF-, differing from the package region, or differing from a non-empty SIM
   * region stops the stream now and again at 5 s and 10 s, and a dialog offers only closing. Code
   * -401 is ignored.
   */
  fun checkMcc() {
    val dialog = confirmDialog
    if (dialog != null && dialog.isAdded) {
      binding?.nPlayer?.stopPlay(true)
      return
    }
    val observer = object : HttpObserver<HttpBody<String>>(this, false) {
      override fun shouldShowErrorToast(): Boolean {
        return false
      }

      override fun onNext(httpBody: HttpBody<String>) {
        super.onNext(httpBody)
        val code = httpBody.code
        if (code == -401) {
          return
        }
        // The body must be a non-empty JSON string; a parse error only prints.
        if (code == 0 && !TextUtils.isEmpty(httpBody.data as CharSequence?)) {
          try {
            val json = JSONObject(httpBody.data as String)
            val simMccRegion = json.getString("simMccRegion")
            val packageMccRegion = json.getString("packageMccRegion")
            val deviceMccRegion = json.getString("deviceMccRegion")
            if (deviceMccRegion.startsWith("NF-") || deviceMccRegion != packageMccRegion ||
              !TextUtils.isEmpty(simMccRegion) && deviceMccRegion != simMccRegion
            ) {
              splitIndex = 100
              binding.nPlayer.stopPlay(true)
              handler.postDelayed({ binding?.nPlayer?.stopPlay(true) }, 5000L)
              handler.postDelayed({ binding?.nPlayer?.stopPlay(true) }, 10000L)
              if (confirmDialog == null) {
                val title = getString(R.string.prompt)
                val message = String.format(
                  Locale.ENGLISH, "%s(%s,%s,%s)",
                  getString(R.string.mcc_error_2), deviceMccRegion, simMccRegion, packageMccRegion
                )
                confirmDialog = DialogConfirm(title, message, false)
              }
              confirmDialog!!.setViewClick {
                confirmDialog!!.dismiss()
                finish()
              }
              if (!confirmDialog!!.isAdded) {
                confirmDialog!!.show(supportFragmentManager, javaClass.name)
              }
            }
          } catch (e: JSONException) {
            e.printStackTrace()
          }
        }
      }
    }
    disposables.add(observer)
    UtilHttp.getInstance().subscribeWithRetry(
      UtilHttp.getInstance().getApi().getMccRegion(UtilAes.encrypt(getUserDevice().device.getIccid())),
      observer,
      1
    )
  }

  /**
   * Both track icons and the person-track view follow personTrackEnabled; the view shows only in
   * portrait.
   */
  private fun updatePersonTrackIcons() {
    binding.ivSplicingTrack.setImageResource(
      if (personTrackEnabled) R.mipmap.mip_userdata_track_press else R.mipmap.mip_userdata_track
    )
    binding.ivSplicingTrackSmall.setImageResource(
      if (personTrackEnabled) R.mipmap.mip_userdata_track_small_press else R.mipmap.mip_userdata_track_small
    )
    binding.personTrackView.visibility = if (personTrackEnabled && isPortrait) View.VISIBLE else View.GONE
  }

  /**
   * Shared users whose talk permission is 0 lose both speak buttons.
   */
  private fun checkTalkAuth() {
    if (getUserDevice().isHost()) return
    val authConfig = getUserDevice().authConfig
    if (authConfig != null && authConfig.talk == 0) {
      binding.ivSplicingLiveSpeak.visibility = View.GONE
      binding.ivSplicingLiveFullSpeak.visibility = View.GONE
    }
  }

   /**
    * Fixes the starting constraints: barHeight, a transparent toolbar padded 20 dp, the bottom
    * content height, the play root between toolbar and bottom buttons, 62 dp tops for the live
    * labels, the live button row and a white background. Numeric sides are ConstraintSet's: 1
    * left, 2 right, 3 top, 4 bottom, 6 start, 7 end.
    */
   private fun applyLayoutConstraints() {
      barHeight = SizeUtils.dp2px(66f)
      binding.overlayView.setVisibility(View.VISIBLE)
      binding.auxView.setVisibility(View.VISIBLE)
      binding.extraView.setVisibility(View.VISIBLE)
      binding.toolbar.setPadding(0, SizeUtils.dp2px(20f), 0, 0)
      binding.toolbar.setNavigationIcon(R.drawable.vector_arrow_left_white)
      binding.toolbar.setBackgroundColor(ResourcesCompat.getColor(getResources(), android.R.color.transparent, null))
      binding.tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.white, null))
      val set1: ConstraintSet = ConstraintSet()
      set1.clone(binding.bottomLayout)
      val leftId: Int = R.id.cl_splicing_live_bottom_content
      set1.setMargin(leftId, 4, 0)
      set1.constrainHeight(leftId, barHeight)
      set1.constrainWidth(leftId, 0)
      set1.applyTo(binding.bottomLayout)
      val set2: ConstraintSet = ConstraintSet()
      set2.clone(binding.clPlayRoot)
      val leftId2: Int = R.id.cl_play_root
      set2.connect(leftId2, 3, R.id.toolbar, 3)
      set2.connect(leftId2, 4, R.id.cl_splicing_live_bottom_btn, 3)
      set2.setDimensionRatio(leftId2, null)
      set2.applyTo(binding.clPlayRoot)
      // layoutAfterMeasure runs once the play root has its new size.
      binding.clPlayRoot.post(Runnable { layoutAfterMeasure(this@SplicingAct) })
      val set3: ConstraintSet = ConstraintSet()
      set3.clone(binding.clSplicingPlay)
      val leftId3: Int = R.id.tv_splicing_lives
      val marginDp: Int = SizeUtils.dp2px(62f)
      set3.setMargin(leftId3, 3, marginDp)
      set3.setMargin(R.id.tv_splicing_2_live, 3, marginDp)
      val bounds: WindowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this)
      val windowRatio: Float = bounds.bounds.height().toFloat() / bounds.bounds.width()
      // On windows less than 1.5 times as tall as wide, the zoom ruler spans from the live label
      // to the zoom animation.
      if (windowRatio < 1.5) {
         val leftId4: Int = R.id.cl_zoom_ruler
         set3.clear(leftId4, 4)
         set3.connect(leftId4, 3, leftId3, 3)
         set3.connect(leftId4, 4, R.id.iv_zoom_anim, 3)
      }
      set1.constrainWidth(R.id.cl_zoom_ruler, SizeUtils.dp2px(40f))
      set3.applyTo(binding.clSplicingPlay)
      val set4: ConstraintSet = ConstraintSet()
      set4.clone(binding.clSplicingLiveBottomContent)
      val leftId5: Int = R.id.iv_splicing_live_speak
      set4.clear(leftId5, 1)
      set4.connect(leftId5, 6, ConstraintSet.PARENT_ID, 6)
      val rightId: Int = R.id.iv_splicing_live_snap
      set4.connect(leftId5, 2, rightId, 1)
      set4.setMargin(leftId5, 6, SizeUtils.dp2px(20f))
      set4.connect(rightId, 1, leftId5, 2)
      val rightId2: Int = R.id.iv_splicing_live_record
      set4.connect(rightId, 2, rightId2, 1)
      set4.connect(rightId2, 1, rightId, 2)
      set4.connect(rightId2, 2, R.id.iv_replay, 1)
      set4.connect(R.id.iv_replay, 2, R.id.iv_play_detailed_open, 1)
      set4.connect(R.id.iv_play_detailed_open, 7, ConstraintSet.PARENT_ID, 7)
      set4.setMargin(R.id.iv_play_detailed_open, 7, SizeUtils.dp2px(22f))
      val leftId6: Int = R.id.v_splicing_live_bottom_bg
      set4.setMargin(leftId6, 3, 0)
      set4.setMargin(leftId6, 4, 0)
      set4.applyTo(binding.clSplicingLiveBottomContent)
      val drawable: GradientDrawable = GradientDrawable()
      drawable.setColor(ResourcesCompat.getColor(getResources(), android.R.color.white, null))
      drawable.setCornerRadius(0f)
      binding.backgroundView.setBackground(drawable)
   }

   /**
    * Moves both rulers to pos; only a one-step move also cancels running zoom animations and sets
    * the zoom from the formula, while no change or a larger jump only moves the rulers.
    */
   private fun syncPagerPosition(pos: Int) {
      binding.zoomRulerPort.setNotChangPos(false)
      binding.zoomRulerLand.setNotChangPos(false)
      var prePos: Int = 0
      if (binding.zoomRulerPort.curPos != pos) {
         prePos = binding.zoomRulerPort.curPos
         binding.zoomRulerPort.setPosition(pos, false)
      }
      if (binding.zoomRulerLand.curPos != pos) {
         prePos = binding.zoomRulerLand.curPos
         binding.zoomRulerLand.setPosition(pos, false)
      }
      val diff: Int = Math.abs((pos - prePos))
      if (diff == 0) return
      if (diff > 1) return
      var current = fadeAnimator
      if (current != null && (current.isStarted || current.isRunning)) current.cancel()
      current = animator
      if (current != null && (current.isStarted || current.isRunning)) current.cancel()
      binding.zoomRulerPort.setPrePos(prePos)
      binding.zoomRulerLand.setPrePos(prePos)
      // Maps the ruler position to a zoom scale
      val newZoom = 1f + (binding.zoomRulerPort.number * 10 - pos - 10) / 10F * 2f / 3f
      // For example four numbers and position 20 give 1 + (40 − 20 − 10) / 10 × 2/3, about 1.67.
      if (newZoom != gestureBinder!!.getScale()) {
         gestureBinder!!.setScale(newZoom)
      }
   }

   // Asks the server whether the device's SIM package has run out and, if so, stops the player and prompts the user
   fun checkSimPackage() {
      // While the dialog is up the stream is only stopped again.
      if (confirmDialog != null && confirmDialog!!.isAdded()) {
         binding?.nPlayer?.stopPlay(true)
         return
      }
      val observer: HttpObserver<HttpBody<String>> = object : HttpObserver<HttpBody<String>>(this, false) {
         override fun shouldShowErrorToast(): Boolean {
            return false
         }

         public override fun onNext(httpBody: HttpBody<String>) {
            super.onNext(httpBody)
            if (httpBody.code == -401) return
            if (httpBody.code == 0) {
               if (!TextUtils.isEmpty(httpBody.data as CharSequence?)) {
                  try {
                     val json: JSONObject = JSONObject(httpBody.data as String)
                     val remaining: Int = json.getInt("lastTime")
                     // A lastTime of 0 means the package has run out: the stream stops now and
                     // again at 5 s and 10 s.
                     if (remaining == 0) {
                        splitIndex = 100
                        binding.nPlayer.stopPlay(true)
                        handler.postDelayed({ binding?.nPlayer?.stopPlay(true) }, (5 * 1000L).toLong())
                        handler.postDelayed({ binding?.nPlayer?.stopPlay(true) }, (10 * 1000L).toLong())
                        if (confirmDialog == null) {
                           // Cancel shows for internal SIMs only with ownership 1 and always for
                           // other SIMs; hosts get the recharge button, which opens the 4G buy
                           // page before closing.
                           val showDismiss: Boolean = if (getUserDevice().device.isInternalSim()) {
                              getUserDevice().device.getOwnership() == 1
                           } else {
                              true
                           }
                           confirmDialog = DialogConfirm(
                              getString(R.string.prompt),
                              getString(R.string.sim_expired),
                              showDismiss
                           )
                           if (getUserDevice().isHost()) {
                              confirmDialog!!.setConfirmText(getString(R.string.sim_recharge))
                           }
                           confirmDialog!!.setCancelVisible(showDismiss)
                        }
                        confirmDialog!!.setViewClick { view: View ->
                           confirmDialog!!.dismiss()
                           if (getUserDevice().isHost()) {
                              openBuyPage(true)
                           }
                           finish()
                        }
                        if (!confirmDialog!!.isAdded()) {
                           confirmDialog!!.show(getSupportFragmentManager(), javaClass.getName())
                        }
                     }
                  } catch (e: JSONException) {
                     e.printStackTrace()
                  }
               }
            }
         }
      }
      disposables.add(observer)
      UtilHttp.getInstance().subscribeWithRetry(
         UtilHttp.getInstance().getApi().getPackageQueueLastTime(
            UtilAes.encrypt(getUserDevice().device.getIccid()),
         ),
         observer,
         1
      )
   }

   /**
    * Animates both rulers from the previous position to targetPos and the zoom along with them.
    * The animator is created once and reused.
    */
   private fun animatePosition(targetPos: Int) {
      if (binding.zoomRulerPort.curPos == binding.zoomRulerLand.curPos && binding.zoomRulerPort.curPos == targetPos) return
      binding.zoomRulerPort.setNotChangPos(false)
      binding.zoomRulerLand.setNotChangPos(false)
      var prePos: Int = 0
      if (binding.zoomRulerPort.curPos != targetPos) {
         binding.zoomRulerPort.setPosition(targetPos, false)
      } else {
         prePos = binding.zoomRulerPort.prePos
      }
      if (binding.zoomRulerLand.curPos != targetPos) {
         binding.zoomRulerLand.setPosition(targetPos, false)
      } else {
         prePos = binding.zoomRulerLand.prePos
      }
      if (targetPos == prePos) return
      val diff: Int = Math.abs((targetPos - prePos))
      var current = fadeAnimator
      if (current != null && (current.isStarted || current.isRunning)) current.cancel()
      current = animator
      if (current != null && (current.isStarted || current.isRunning)) current.cancel()
      // 100 ms plus 20 ms per step beyond ten, so 25 steps take 400 ms.
      var duration: Long = 100
      if (diff > 10) {
         duration += ((diff - 10) * 20).toLong()
      }
      if (fadeAnimator == null) {
         fadeAnimator = ValueAnimator.ofInt(prePos, targetPos)
         fadeAnimator!!.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
            if (binding == null) return@AnimatorUpdateListener
            val value: Int = animation.getAnimatedValue() as Int
            binding.zoomRulerPort.setNotChangPos(true)
            binding.zoomRulerLand.setNotChangPos(true)
            val newZoom = 1f + (binding.zoomRulerPort.number * 10 - value - 10) / 10F * 2f / 3f
            if (newZoom != gestureBinder!!.getScale()) {
               gestureBinder!!.setScale(newZoom)
            }
         })
      } else {
         fadeAnimator!!.setIntValues(prePos, targetPos)
      }
      fadeAnimator!!.setDuration(duration)
      fadeAnimator!!.start()
   }

    /**
     * Shows loading, closes the description dialog, marks isDragging when the format continues,
     * then formats.
     */
    private fun onFormatSdClicked(v: View, isContinue: Boolean) {
        showLoading()
        if (desDialog != null) desDialog!!.dismiss()
        if (isContinue) isDragging = true
        // This branches on funcList bit 0x8000000, not on the screen's isPortrait. Only the else
        // branch sends "tfFormat" with value 1 directly.
        if (isPlayerSdState) {
            formatTfCard()
        } else {
            NIot.writeProperty(
                getUserDevice().device.tid,
                "tfFormat",
                1,
                null,
                SdFormatListener(this),
                getUserDevice().device.tVersion
            )
        }
    }

    /**
     * Opens the buy page in WebPurchAct from ComMainAct with the user, the device and the host
     * devices offered: for cloud, all hosts when this device is not 4G, otherwise hosts that can
     * buy cloud; for 4G, all hosts when this device is 4G. Does nothing without ComMainAct.
     */
    private fun openBuyPage(is4G: Boolean) {
        val comMainAc =
            UtilActivity.getInstance().getActivity("ComMainAct") ?: return
        val user = (comMainAc as ComMainAct).user
        val intent = Intent(comMainAc, WebPurchAct::class.java)
        intent.putExtra("EXTRA_USER_DEVICE", getUserDevice())
        intent.putExtra("EXTRA_USER_ID", user.id)
        intent.putExtra("EXTRA_ACCESSID", user.tAccessId)
        intent.putExtra(
            "EXTRA_ATC_WEB_TITLE",
            getString(if (is4G) R.string.my_4g else R.string.cloud_buy_title)
        )
        intent.putExtra(
            "EXTRA_ATC_WEB_URL",
            if (is4G) String.format("file://%s%ssouce/buy4gflow.html", UtilConst.h5Dir, File.separator)
            else String.format("file://%s%ssouce/buycloud.html", UtilConst.h5Dir, File.separator)
        )
        intent.putExtra("EXTRA_DEVICE_IS_4G", if (is4G) 1 else 0)
        val directAdd = ArrayList<UserDevice>()
        val userDeviceList = comMainAc.userDevices
        // Only host devices are offered; the filter follows the device this page was opened for
        for (device in userDeviceList) {
            if (device.isHost) {
                val currentIs4G = getUserDevice().device.is4G
                if (!is4G && (!currentIs4G || device.device.canBuyCloud == 1)) {
                    directAdd.add(device)
                    continue
                }
                if (is4G && currentIs4G) {
                    directAdd.add(device)
                }
            }
        }
        intent.putExtra("EXTRA_DEVICE_LIST", directAdd)
        hasPlayback = true
        startActivity(intent)
        comMainAc.overridePendingTransition(
            R.anim.anim_slide_right_in,
            R.anim.anim_slide_no_move
        )
    }

    /**
     * Returns both record icons to off, hides the record timers and stops a running recording.
     */
    private fun pauseAnimations() {
        binding.ivSplicingLiveRecord.setImageResource(R.mipmap.mip_stream_record_off)
        binding.ivSplicingLiveFullRecord.setImageResource(R.mipmap.mip_stream_full_record_off)
        binding.recordTimeLayout.visibility = View.GONE
        binding.fullRecordTimeLayout.visibility = View.GONE
        if (binding.nPlayer.isRecording()) binding.nPlayer.stopRecord()
    }

    // Restarts the delayed hiding of the landscape PTZ controls
    private fun scheduleHidePtz(shakeSize: Int) {
        if (!isPortrait) {
            handler.removeMessages(hideControlsMessageId)
            // If either PTZ view is already gone, the hide is always rescheduled. With both
            // showing, it is rescheduled only for a shake size up to SizeUtils.dp2px(36.0f), and while
            // ptzControl is visible, only once ptzHint is hidden (alpha 0 or width 0).
            if (binding.viewRocker.visibility != View.GONE
                && binding.clPtz.visibility != View.GONE
            ) {
                if (shakeSize <= SizeUtils.dp2px(36.0f)) {
                    if (binding.viewRocker.visibility == View.VISIBLE) {
                        if (binding.ptzHint.alpha == 0.0f || binding.ptzHint.width == 0) {
                            handler.sendEmptyMessageDelayed(hideControlsMessageId, 5000L)
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(hideControlsMessageId, 5000L)
                    }
                }
            } else {
                handler.sendEmptyMessageDelayed(hideControlsMessageId, 5000L)
            }
        }
    }

    /**
     * Applies the orientation layout. Portrait: play area from the toolbar at the measured height,
     * big player 4:3, splicing player and mini-map 32:10, menus by mode. Landscape: play area
     * fills the screen, players 32:10 across, the mini-map a 220 dp bordered inset, and playback
     * controls hide after five seconds. Both refresh the mini-map on the next frame.
     */
    private fun updateOrientationLayout() {
        UtilOther.setFullScreen(!isPortrait, this)
        binding.portraitBar.visibility = if (isPortrait) View.VISIBLE else View.GONE
        binding.livePromptLayout.visibility = View.GONE
        val screenWidth = ScreenUtils.getAppScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val playParams = binding.clSplicingPlay.layoutParams as ConstraintLayout.LayoutParams
        val secondParams = binding.llLivePlayLinkage.layoutParams as ConstraintLayout.LayoutParams
        val splicingParams = binding.nPlayer.layoutParams as ConstraintLayout.LayoutParams
        val pipParams = binding.llLivePlayLinkage.layoutParams as ConstraintLayout.LayoutParams
        val bigParams = findViewById<View>(R.id.cl_jw_big_play)!!.layoutParams as ConstraintLayout.LayoutParams
        playParams.verticalBias = 0.0f
        if (isPortrait) {
            handler.removeMessages(hideControlsMessageId)
            // -1 here is MATCH_PARENT for sizes and UNSET for links, and 0 is PARENT_ID.
            playParams.width = -1
            playParams.bottomToBottom = -1
            playParams.leftToLeft = -1
            playParams.rightToRight = -1
            UtilToolBar.setStatusBar(this, 0, false)
            playParams.height =
                containerHeight - if (isSimpleLayout) binding.toolbar.height else barHeight
            playParams.topToTop = R.id.toolbar
            bigParams.height = 0
            bigParams.dimensionRatio = "h,4:3"
            bigParams.topToTop = if (isSimpleLayout) 0 else R.id.tv_splicing_lives
            bigParams.bottomToTop = R.id.ll_live_play_linkage
            bigParams.bottomToBottom = -1
            splicingParams.width = 0
            splicingParams.height = -1
            splicingParams.dimensionRatio = "w,32:10"
            secondParams.width = 0
            secondParams.height = -1
            secondParams.dimensionRatio = "w,32:10"
            pipParams.width = -1
            pipParams.topToBottom = R.id.cl_jw_big_play
            pipParams.bottomToTop = -1
            pipParams.bottomToBottom = -1
            pipParams.topToTop = -1
            pipParams.leftToLeft = -1
            pipParams.leftMargin = 0
            pipParams.bottomMargin = 0
            binding.llLivePlayLinkage.visibility = View.VISIBLE
            binding.llLivePlayLinkage.background = null
            binding.llLivePlayLinkage.setPadding(0, 0, 0, 0)
            if (isSimpleLayout) {
                pipParams.bottomToBottom = 0
            } else {
                pipParams.bottomToTop = R.id.iv_zoom_anim
            }
            if (binding.nPlayer.visibility == View.VISIBLE && currentMode == 0) {
                binding.portraitMenu.visibility = View.VISIBLE
                if (!isActionHidden) {
                    binding.actionLayout.visibility = View.VISIBLE
                }
                if (batteryProtectPercent != -1 && getUserDevice().isHost) {
                    binding.batteryLayout.visibility = View.VISIBLE
                }
                binding.switchBar.visibility = View.VISIBLE
                binding.liveMenu.visibility = View.GONE
                binding.clPtz.visibility = View.GONE
                updatePersonTrackIcons()
                updatePtzLayout()
            } else if (binding.nPlayer.visibility == View.VISIBLE && currentMode == 1
                || binding.llLivePlayLinkage.visibility == View.VISIBLE && currentMode == 2
            ) {
                binding.switchBar.visibility = View.VISIBLE
                binding.controlBottomBar.visibility = View.VISIBLE
                handler.removeMessages(hideControlsMessageId)
                handler.sendEmptyMessageDelayed(hideControlsMessageId, 5000L)
            }
            binding.landscapeControlLayout.visibility = View.GONE
            binding.liveTopBar.visibility = View.GONE
            binding.landscapeTalkLayout.visibility = View.GONE
            binding.landscapeRecordLayout.visibility = View.GONE
            binding.landscapeSnapLayout.visibility = View.GONE
            val switchParams = binding.switchBar.layoutParams as ConstraintLayout.LayoutParams
            if (switchParams.leftToLeft == -1) {
                switchParams.leftToLeft = R.id.cl_play_root
                switchParams.rightToRight = -1
                switchParams.topMargin = switchTopMargin
                binding.switchBar.layoutParams = switchParams
            }
        } else {
            playParams.dimensionRatio = null
            playParams.height = screenHeight
            // One pixel wider than the app screen width.
            playParams.width = screenWidth + 1
            playParams.topToBottom = -1
            playParams.bottomToBottom = 0
            playParams.topToTop = 0
            playParams.leftToLeft = 0
            playParams.rightToRight = 0
            bigParams.height = -1
            bigParams.dimensionRatio = null
            bigParams.topToTop = 0
            bigParams.bottomToBottom = 0
            bigParams.bottomToTop = -1
            splicingParams.width = -1
            splicingParams.height = 0
            splicingParams.dimensionRatio = "h,32:10"
            secondParams.width = -1
            secondParams.height = 0
            secondParams.dimensionRatio = "h,32:10"
            val borderWidth = SizeUtils.dp2px(0.8f)
            val margin = SizeUtils.dp2px(7.0f)
            pipParams.width = SizeUtils.dp2px(220.0f)
            pipParams.bottomToTop = -1
            pipParams.topToBottom = -1
            pipParams.bottomToBottom = -1
            pipParams.leftToLeft = 0
            pipParams.leftMargin = margin
            pipParams.bottomMargin = margin
            if (currentMode != 0) {
                pipParams.bottomToTop = R.id.play_control_bottom
            } else {
                pipParams.bottomToBottom = 0
            }
            binding.llLivePlayLinkage.visibility = View.GONE
            binding.llLivePlayLinkage.background =
                ResourcesCompat.getDrawable(resources, android.R.color.white, null)
            binding.llLivePlayLinkage.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
            if (currentMode != 0) {
                binding.controlBottomBar.visibility = View.VISIBLE
                handler.removeMessages(hideControlsMessageId)
                handler.sendEmptyMessageDelayed(hideControlsMessageId, 5000L)
            } else {
                updateLiveViews(true)
            }
            val controlParams =
                binding.landscapeControlLayout.layoutParams as ConstraintLayout.LayoutParams
            val mode = currentMode
            controlParams.leftToLeft =
                (if (mode != 0 && mode != 1) binding.llLivePlayLinkage else binding.clSplicingPlay).id
            binding.landscapeControlLayout.layoutParams = controlParams
            binding.landscapeControlLayout.visibility = View.VISIBLE
            binding.portraitMenu.visibility = View.GONE
            binding.actionLayout.visibility = View.GONE
            binding.batteryLayout.visibility = View.GONE
            binding.cloudLayout.visibility = View.GONE
            binding.sdLayout.visibility = View.GONE
            if (isSimpleLayout) {
                binding.switchBar.visibility = View.GONE
            }
            val switchParams = binding.switchBar.layoutParams as ConstraintLayout.LayoutParams
            switchParams.leftToLeft = -1
            switchParams.rightToRight = R.id.cl_play_root
            switchParams.marginEnd = margin
            switchParams.topMargin = SizeUtils.dp2px(16.0f)
            binding.switchBar.layoutParams = switchParams
        }
        binding.clSplicingPlay.layoutParams = playParams
        findViewById<View>(R.id.cl_jw_big_play)!!.layoutParams = bigParams
        binding.llLivePlayLinkage.layoutParams = secondParams
        binding.nPlayer.layoutParams = splicingParams
        binding.llLivePlayLinkage.layoutParams = pipParams
        updateCurPlayer()
        binding.nPlayer.post { setLinkeageBitmap() }
    }

    /**
     * Live only: a talk in progress stops; otherwise the microphone permission is requested and
     * onSpeakPermission starts talk.
     */
    private fun toggleTalk() {
        if (binding.nPlayer.isPlaying() == false) {
            return
        }
        if (binding.nPlayer.isTalking()) {
            setConnectionStopped(false)
        } else {
            talkRequested = true
            PermissionUtils.permission("MICROPHONE").callback { isAllGranted, granted, deniedForever, denied ->
                onSpeakPermission(this, isAllGranted, granted, deniedForever, denied)
            }.request()
        }
    }

    // Keeps moving the zoomed picture every 20 ms while the rocker points in a direction
    private fun sendRockerDirection(direction: ViewRocker.Direction) {
        pendingDisposable?.takeIf { !it.isDisposed }?.dispose()
        animator?.takeIf { it.isStarted || it.isRunning }?.cancel()
        animator2?.takeIf { it.isStarted || it.isRunning }?.cancel()
        fadeAnimator?.takeIf { it.isStarted || it.isRunning }?.cancel()
        pendingDisposable = Observable.interval(20L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (binding == null) return@subscribe
                // Left keeps the default 15 px step and unknown directions do not move. The step
                // is multiplied by the zoom, so at 2x the picture moves 30 px every 20 ms.
                var dx = -15.0f
                var dy = 0.0f
                when (direction) {
                    ViewRocker.Direction.DIRECTION_LEFT -> {}
                    ViewRocker.Direction.DIRECTION_RIGHT -> dx = 15.0f
                    ViewRocker.Direction.DIRECTION_UP -> {
                        dy = -15.0f
                        dx = 0.0f
                    }
                    ViewRocker.Direction.DIRECTION_DOWN -> {
                        dx = 0.0f
                        dy = 15.0f
                    }
                    else -> dx = 0.0f
                }
                val moveX = dx * gestureBinder!!.getScale()
                val moveY = dy * gestureBinder!!.getScale()
                gestureBinder!!.moveBy(moveX, moveY, false)
            }
    }

    /**
     * After the permission, asks the camera how many talkers are active: one or more shows the
     * intercom-busy toast, zero starts talk with LiveSpeakResultListener. isRecording clears 500
     * ms after the answer.
     */
    private fun onSpeakPermission(
        act: SplicingAct,
        permissionIsAllowed: Boolean,
        allowed: List<*>,
        granted: List<*>,
        denied: List<*>
    ) {
        if (act.binding == null) {
            return
        }
        act.handler.postDelayed(
            { act.isRecording = false },
            500
        )
        if (!permissionIsAllowed) {
            UtilToast.show(act.getString(R.string.speak_permission_denied))
        } else {
            act.binding.nPlayer.getTalkerNumber { i, s ->
                if (act.binding == null) {
                    return@getTalkerNumber
                }
                if (i == 0) {
                    if ((s?.toInt() ?: 0) >= 1) {
                        UtilToast.show(act.getString(R.string.equipment_other_intercom))
                    } else {
                        act.binding.nPlayer.liveStartTalk(LiveSpeakResultListener(act))
                    }
                } else {
                    UtilToast.show(act.getString(R.string.equipment_other_err))
                }
            }
        }
    }

    // 切换控件的显示与隐藏
    private fun toggleControlsVisibility() {
        // Mode 0 toggles the live controls, and only when wasPortrait is false; any other mode
        // toggles the playback bar.
        if (currentMode == 0) {
            if (!wasPortrait) {
                val isVisible = binding.controlLayout.visibility == View.VISIBLE
                binding.controlLayout.visibility = if (isVisible) View.GONE else View.VISIBLE

                if (isVisible) {
                    binding.liveMenu.visibility = View.GONE
                    binding.layoutHostMenu.visibility = View.GONE
                    binding.liveInfoBar.visibility = View.GONE
                    binding.clPtz.visibility = View.GONE
                    binding.viewPtzExpand.visibility = View.GONE
                    binding.actionLayout.visibility = View.GONE
                    binding.liveFunctionBar.visibility = View.GONE
                } else {
                    if (!initialized) {
                        binding.liveMenu.visibility = View.VISIBLE
                    }
                    if (binding.liveStatusLayout.visibility == View.VISIBLE) {
                        binding.liveInfoBar.visibility = View.VISIBLE
                    }

                    if (selectedIndex != -1) {
                        if (getUserDevice().isHost) {
                            binding.layoutHostMenu.visibility = View.VISIBLE
                        }
                    }

                    // 主人或没有云台权限限制时显示云台控件
                    binding.clPtz.visibility =
                        if (getUserDevice().isHost || getUserDevice().authConfig?.ptz != 0) View.VISIBLE else View.GONE
                    binding.clPtz.post {
                        if (binding.clPtz.width > SizeUtils.dp2px(36F)) {
                            binding.viewPtzExpand.visibility = View.VISIBLE
                        }
                    }
                    binding.actionLayout.visibility = View.VISIBLE
                    binding.liveFunctionBar.visibility = View.VISIBLE
                    scheduleHidePtz(binding.clPtz.width)
                }
            }
        } else {
            val isVisible = binding.playControlBottom.visibility == View.VISIBLE
            binding.playControlBottom.visibility = if (isVisible) View.GONE else View.VISIBLE
            if (!isVisible) {
                // 5秒后自动隐藏
                handler.removeMessages(hideControlsMessageId)
                handler.sendEmptyMessageDelayed(hideControlsMessageId, 5000L)
            }
        }
    }

    //绑定刷新加载
    private fun bindRefreshListeners2() {
        // Pull-to-refresh clears the cursor for page one; load-more keeps it for the next page.
        val cloudFragment = backAdapter?.cloudFragment ?: return
        cloudFragment.refreshLayout?.let { header ->
            header.setOnRefreshListener {
                dateFilter = ""
                loadCloudDatas(0)
            }
            header.setOnLoadMoreListener {
                loadCloudDatas(0)
            }
        }
    }

    /**
     * Stops talk when it is running; the flag changes nothing else.
     */
    private fun setConnectionStopped(isConStop: Boolean) {
        if (binding.nPlayer.isTalking() || isConStop) {
            if (binding.nPlayer.isTalking()) {
                binding.nPlayer.liveStopTalk { errCode: Int, errMsg: String? ->
                    onSpeakResult(errCode, errMsg)
                }
            }
        }
    }

    fun setDeviceName(devName: String?) {
        val binding1 = binding ?: return
        binding1.tvSplicingDevName.text = devName
    }

    /**
     * Closes without the splash check and handler cleanup of finish.
     */
    fun finishActivity() {
        super.finish()
    }

    fun getLpProtectValue(): Int {
        return batteryProtectPercent
    }

    /**
     * Asks NCloud for the days with cloud clips, passing the phone's offset minus the device
     * zone's in seconds; 8 h against 7 h gives 3,600. Channel 0 days are marked and the newest
     * becomes the shown cloud day, then the list refreshes unless the tip shows. Errors retry up
     * to three times unless 10010.
     */
    fun getCloudDate() {
        val timeZone = UtilTime.getTimeZone(true)
        val currentTimeMillis = System.currentTimeMillis()
        val timeDiff =
            (TimeZone.getDefault().getOffset(currentTimeMillis) - timeZone.getOffset(currentTimeMillis)) / 1000
        val tid = getUserDevice().device.tid
        NCloud.queryCloudDates(tid, timeDiff,
            object : OnResult1Listener<List<CloudDate>> {
                override fun onSuccess(obj: List<CloudDate>) {
                    if (binding == null) {
                        return
                    }
                    try {
                        if (obj.isNotEmpty()) {
                            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                            // 清空之前的标记
                            for (dataWheelDate in cloudDates.value) {
                                dataWheelDate.clearSelection()
                            }
                            // 解析通道0的云录像日期并标记
                            val channelDates = obj.filter { it.channel == 0 }
                            for (cloudDate in channelDates) {
                                val dateStr = simpleDateFormat.format(cloudDate.time * 1000L)
                                val parts =
                                    dateStr.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                                        .toTypedArray()
                                val year = parts[0].toInt()
                                val month = parts[1].toInt()
                                val day = parts[2].toInt()
                                // 在fileRecords中找到对应的年份
                                var dataWheelDate =
                                    cloudDates.value.find { it.year == year }
                                if (dataWheelDate == null) {
                                    // 如果找不到，创建一个新的
                                    dataWheelDate = DataWheelDate(year)
                                    cloudDates.value.add(dataWheelDate)
                                }
                                // 在对应的年份的月份列表中找到对应的月份
                                val dataWheelMonth = dataWheelDate.months.find { it.month == month }
                                if (dataWheelMonth != null) {
                                    // 标记日期
                                    val dataWheelDay = dataWheelMonth.days.find { it.day == day }
                                    if (dataWheelDay != null) {
                                        dataWheelDay.hasRecord = true
                                    }
                                    // 标记月份
                                    dataWheelMonth.selected = true
                                }
                            }
                            // 取最后一个云录像日期作为页面标题
                            val latestDate = if (getString(R.string.save) == "حفظ") {
                                SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(
                                    channelDates[channelDates.size - 1].time * 1000L
                                )
                            } else {
                                SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).format(
                                    channelDates[channelDates.size - 1].time * 1000L
                                )
                            }
                            cloudDate = latestDate

                            binding.tvSplicingPlaybackDate.text = latestDate
                            val dayTimeRange = UtilTime.parseDate(latestDate)
                            startTime = dayTimeRange[0]
                            cloudEndTime = dayTimeRange[1]
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (binding.tvCloudTip.visibility != View.VISIBLE) {
                        resetRefreshLayout(backAdapter?.cloudFragment?.getRefreshLayout())
                        backAdapter?.cloudFragment?.setSelectable(true)
                    }
                }

                override fun onError(i: Int, str: String) {
                    UtilLog.logError(javaClass.name, "getCloudDate Fail : $i , $str")
                    if (lastIndex == 0) {
                        if (binding.tvCloudTip.visibility != View.VISIBLE) {
                            resetRefreshLayout(backAdapter?.cloudFragment?.getRefreshLayout())
                            backAdapter?.cloudFragment?.setSelectable(true)
                        }
                    }

                    // 最多重试3次
                    if (lastIndex < 3 && !str.contains(":10010,")) {
                        lastIndex = lastIndex + 1
                        getCloudDate()
                    }
                }

                override fun onStart() {
                }
            }, getUserDevice().device.tVersion
        );
    }

    fun getPropertyData(): PropertyData {
        return binding.nPlayer.curPropertyData
    }

    fun getHandler(): Handler {
        return handler
    }

    /**
     * Throws when called before onCreate set the device.
     */
    fun getUserDevice(): UserDevice {
        return userDevice!!
    }

    fun getPlayer(): NPlayer {
        return binding.nPlayer
    }

    /**
     * Empties the SD list, ruler and page and ends its refresh with no more data.
     */
    fun clearSdList() {
        backAdapter?.sdFragment?.getRefreshLayout()?.finishRefresh()
        backAdapter?.sdFragment?.getRefreshLayout()?.setNoMoreData(true)
        fileList.clear()
        sdAdapter?.notifyDataSetChanged()
        backAdapter?.sdFragment?.scrollToCloud(getString(R.string.no_cloud_data), R.drawable.vector_no_data_box)
        binding.trvSplicingSdRuler.run {
            getTimePartList().clear()
            postInvalidate()
        }
    }

    /**
     * Asks to confirm an SD format; a pending isDragging swallows this one call.
     */
    fun showFormatSdDialog(isSdUi: Boolean) {
        if (isDragging) {
            isDragging = false
            return
        }
        if (formatDialog == null) {
            val dialog = DialogDes_1(getString(R.string.sd_format), getString(R.string.sd_format_err_2), true)
            dialog.setCountdownText(getString(R.string.yes))
            dialog.setConfirmText(getString(R.string.no))
            formatDialog = dialog
        }
        formatDialog?.setClickListeners(null, View.OnClickListener { onFormatSdClicked(it, isSdUi) })
        formatDialog?.let {
            if (!it.isAdded) {
                it.show(supportFragmentManager, SplicingAct::class.java.name)
            }
        }
    }

    /**
     * Empties the cloud list, ruler, tip and page and ends its refresh with no more data.
     */
    fun clearCloudList() {
        backAdapter?.cloudFragment?.getRefreshLayout()?.finishRefresh()
        backAdapter?.cloudFragment?.getRefreshLayout()?.setNoMoreData(true)
        getCloudDataList().clear()
        cloudAdapter?.notifyDataSetChanged()
        backAdapter?.cloudFragment?.scrollToCloud(getString(R.string.no_cloud_data), R.drawable.vector_no_data_box)
        binding.tvCloudTip.let {
            it.visibility = View.GONE
            it.text = ""
        }
        binding.trvSplicingCloudRuler.run {
            getTimePartList().clear()
            postInvalidate()
        }
    }

    /**
     * Same 500 ms tap gate as the SD list, for cloud segments.
     */
    fun onSegmentClick(position: Int) {
        if (isControlsShown) {
            splicingCloudClick(position)
        }
        isControlsShown = false
        handler.postDelayed({ isControlsShown = true }, 500L)
    }

    // Ticks once a minute while the playback reminder is enabled
    fun countDown() {
        // Restarts the minute ticker with a counter starting at 9, handed to CountDownTick.
        disposeCountDown()
        if (UtilSharedPre.getBoolean("is_show_reminder", true) && autoPlaying) {
            val countVal = Ref.IntRef()
            countVal.element = 9
            countDownDisposable = Observable.interval(1L, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CountDownTick(countVal, this)::invoke)
        }
    }

    // region members the settings pages and the playback list call on their host (as StreamAct has them)
    fun setPropertyData(data: PropertyData) {
        binding.nPlayer.curPropertyData = data
    }

    /**
     * The user id kept in playbackTime.
     */
    fun getVideoId() = playbackTime

    fun setStreamEnabled(enabled: Boolean) {
        if (enabled) binding.nPlayer.restartLive() else stopPreview()
    }

    fun stopPreview() {
        binding.nPlayer.stopPlay()
        isPlaying = false
    }

    fun onDeviceReboot() = stopPreview()

    fun playCloudEvent(position: Int) = splicingCloudClick(position)

    fun onAllEventsDeleted() {
        binding.ijkPlayer.stopPlayback()
        binding.ijkPlayer.release(true)
    }

    fun onEventListEmpty() = clearCloudList()
    // endregion

    // region members the helpers call, written from their callers
    /** A ruler position is a zoom: 1x at the bottom, 2/3 per step of 10 (as SplicingScaleListener reads it). */
    private fun onRulerZoom(pos: Int) {
        gestureBinder?.setScale(1f + (binding.zoomRulerPort.number * 10 - pos - 10) / 10f * 2f / 3f)
    }

    private fun onRulerSelect(pos: Int) = animatePosition(pos)
    /** The fold ends: folded shows the content, unfolded hides it. */
    private fun onFoldAnimationEnd() {
        binding.layoutFoldContent.visibility = if (isPanelFolded) View.VISIBLE else View.GONE
    }

    /** The playback list slides in from the right (1 = open). */
    private fun onDetailSlideUpdate(act: SplicingAct, panelWidth: Int, endValue: Float, animation: ValueAnimator) {
        val binding = act.binding ?: return
        binding.vpBack.translationX = panelWidth * (1 - animation.animatedValue as Float)
    }

    private fun applyExtraMode() {
        binding.ivExtraMode.isSelected = extraModeOn
        binding.ivExtraModeFull.isSelected = extraModeOn
    }
    /** The definition command answered: the loading ends; the icons follow the camera's echo (SplicingLiveStatusListener). */
    private fun onDefinitionResult(code: Int, msg: String?) {
        cancelPendingTasks()
        definitionPopup?.dismiss()
        if (code != 0) UtilToast.show(getString(R.string.str_set_fail))
    }

    /**
     * Width step of the PTZ panel animation.
     */
    private fun onPtzWidthUpdate(act: SplicingAct, targetWidth: Int, view: View, animation: ValueAnimator) {
        val binding = act.binding ?: return
        val lp = binding.clPtz.layoutParams
        lp.width = animation.animatedValue as Int
        binding.clPtz.layoutParams = lp
        // Opened: the close button shows and the panel folds again after 5 s.
        if (lp.width == targetWidth && view === binding.clPtz) {
            binding.ivPtzClose.visibility = View.VISIBLE
            act.scheduleHidePtz(targetWidth)
        }
    }

    private fun onLiveHeightUpdate(act: SplicingAct, isUpdated: AtomicBoolean, targetHeight: Int, scale: Float, animation: ValueAnimator) {
        val binding = act.binding ?: return
        val lp = binding.clLive.layoutParams
        lp.height = animation.animatedValue as Int
        binding.clLive.layoutParams = lp
        // On the last frame the picture gets back the zoom it had before the bar moved.
        if (lp.height == targetHeight && isUpdated.compareAndSet(false, true)) act.gestureBinder?.setScale(scale)
    }
    /** The first frame of an SD part: the bar spans the part. */
    private fun onSdPlaybackStart(act: SplicingAct) {
        val data = act.fileList.getOrNull(act.sdSelectIndex) ?: return
        act.binding.playControlSeek.max = (data.endTime - data.startTime).toInt()
        act.binding.playControlDuration.text = UtilTime.formatTime(data.endTime - data.startTime, true)
    }

    /**
     * Stops the pending hide so the bar stays shown at the end of a file.
     */
    private fun onSdPlaybackEnd(act: SplicingAct) {
        act.handler.removeMessages(act.hideControlsMessageId)
        act.binding.playControlBottom.visibility = View.VISIBLE
    }

    private fun onSdPlaybackStop(act: SplicingAct) {
        act.binding.playControlStart.setImageResource(R.drawable.vector_ijk_play)
    }
    /** The splicing picture is 32:10 (3840 x 1200): the player takes the screen width. */
    private fun initPlayerSize() {
        // A 1,080 px wide screen gives 337 px.
        val lp = binding.nPlayer.layoutParams
        lp.height = ScreenUtils.getScreenWidth() * 10 / 32
        binding.nPlayer.layoutParams = lp
    }

    /**
     * Applies the starting mute choice to the live stream and both icons.
     */
    private fun initAudio() {
        binding.nPlayer.setLiveMuted(isMute)
        updateLiveMuteButton()
    }

    private fun updateLiveMuteButton() {
        val muted = binding.nPlayer.isLiveMuted()
        binding.ivSplicingLiveMute.setImageResource(if (muted) R.mipmap.mip_stream_mute_on else R.mipmap.mip_stream_mute_off)
        binding.ivSplicingLiveFullMute.setImageResource(if (muted) R.mipmap.mip_stream_live_full_mute_off else R.mipmap.mip_stream_live_full_mute_on)
    }

    /** The signal icons wait for the device's first signal report (updateSignal shows them). */
    private fun initNetwork() {
        binding.signalLayout.visibility = View.GONE
    }

    /** A card format's result (SplicingLiveStatusListener posts it) ends the format's loading dialog. */
    private fun initSubscriptions() {
        UtilLiveDataBus.getInstance().getChannel("reset.tf.card.status").observe(this) { cancelPendingTasks() }
    }
    /** Back on a network while the live stream stands stopped: it starts again. */
    private fun onNetStatChanged(netState: Int) {
        if (netState != 0 && currentMode == 0 && binding != null && !binding.nPlayer.isPlaying()) binding.nPlayer.restartLive()
    }
    /**
     * Starts live only when it is not already playing.
     */
    private fun playFromState0(act: SplicingAct) {
        if (act.binding != null && !act.binding.nPlayer.isPlaying()) act.binding.nPlayer.startPlay()
    }

    /**
     * Resumes SD playback only while it is open.
     */
    private fun playFromState1(act: SplicingAct) {
        if (act.binding != null && act.binding.nPlayer.isPlaybackOpened()) act.binding.nPlayer.resumePlayback()
    }

    /** The ad is not shown again for a day. */
    private fun hideAds(act: SplicingAct) {
        // Stores now plus 86,400 s under this tid's key.
        UtilSharedPre.putLong("SHARE_PRE_ADS_TIPS_" + act.getUserDevice().device.tid, System.currentTimeMillis() / 1000 + 86400)
    }

    /**
     * Offers the buy flow once the ad closes.
     */
    private fun onAdsDismissed(act: SplicingAct, dialog: DialogAdsTips) {
        act.checkBuyCloud()
    }

    /**
     * A shown mini-map means the PTZ layout applies.
     */
    val isLinkageEnabled get() = binding.llLivePlayLinkage.visibility == View.VISIBLE
    val isPlaybackMode get() = currentMode != 0
    /**
     * Online unless the player's data says 0, so a missing value counts as online.
     */
    val isDeviceOnline get() = getPropertyData().online != 0

    /** Devices whose player reports the SD state (funcList bit 0x8000000) are asked for it once live. */
    fun shouldCheckSdStatus() = (getPropertyData().funcList ?: 0L) and 0x8000000L != 0L

    /**
     * Re-applies the player's current property data to the quick rows.
     */
    fun statusCallback(): () -> Unit = { applyQuickPropertyData(getPropertyData()) }

    fun resetLiveViews() {
        binding.loadingView.visibility = View.GONE
        binding.clSplicingWarnTips.visibility = View.GONE
    }

    fun hideTalkUi() {
        binding.ivSplicingLiveSpeak.setImageResource(R.mipmap.mip_stream_speak_off)
        binding.ivSplicingLiveFullSpeak.setImageResource(R.mipmap.mip_stream_full_speak_off)
    }

    fun updateLiveLabels() {
        val shown = if (isSpeedHidden) View.GONE else View.VISIBLE
        binding.tvSplicingKb.visibility = shown
        binding.tvSplicingLiveFullKb.visibility = shown
    }

    fun dismissRetryPrompt() {
        binding.btnSplicingWarnTips.visibility = View.GONE
    }

    fun stopTalkIfNeeded() = setConnectionStopped(false)

    fun clearStreamState() {
        binding.tvSplicingKb.text = ""
        binding.tvSplicingLiveFullKb.text = ""
    }

    /**
     * A stop is no failure: live stops for playback and on onStop (which shows the paused overlay);
     * the warning with its retry is onError's. Nothing in the tree says what else this step shows.
     */
    fun updateBarsAfterStop() {}

    fun clearPendingCommand() {
        handler.removeMessages(noticeMessageId)
    }

    /** Double-tap and pinch also zoom the camera while the zoom ruler is shown. */
    fun isDoubleTapZoom() = binding.clZoomRuler.visibility == View.VISIBLE

    /** The ruler's top position: 1x plus 2/3 per step of 10. */
    fun getMaxZoom() = 1f + (binding.zoomRulerPort.number - 1) * 2f / 3f

    fun zoomMainTo(scale: Float) {
        gestureBinder?.setScale(scale)
    }

    fun zoomSubTo(scale: Float) {
        gestureViewBinder?.setScale(scale)
    }
    // endregion

    private class MyHandler(activity: SplicingAct) : Handler(Looper.getMainLooper()) {
        /**
         * A weak reference, so queued messages do not keep a closed activity; messages after it is
         * collected are dropped.
         */
        private val activityRef: WeakReference<SplicingAct> = WeakReference(activity)

        private fun runDeferredRefresh(it: SplicingAct) {
            it.readAllProperty()
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            if (activity == null) return

            when (msg.what) {
                activity.progressMessageId -> {
                    // Progress tick: the cloud player's position in ms drives the label, the bar
                    // and the cloud ruler.
                    activity.binding?.ijkPlayer?.let { videoView ->
                        val currentFrame = videoView.currentPosition
                        activity.binding?.playControlPosition?.text = UtilTime.formatDuration(currentFrame, true)
                        activity.binding?.playControlSeek?.progress = currentFrame
                        if (activity.playbackRulerHeight != -1) {
                            // The ruler index is segmentCount plus the rounded seconds played, for
                            // example 2600 becomes 3. It is skipped when playbackRulerHeight is -1.
                            activity.binding?.trvSplicingCloudRuler?.setTimeIndex(activity.cloudStartTime.toInt() + Math.round(currentFrame * 1.0f / 1000))
                        }
                    }
                    // The tick reposts itself, so it runs until removeMessages stops it.
                    activity.handler.sendEmptyMessageDelayed(activity.progressMessageId, 1000L)
                }
                activity.tipMessageId -> {
                    activity.binding?.livePromptLayout?.visibility = View.GONE
                }
                activity.noticeMessageId -> {
                    activity.binding?.noticeView?.visibility = View.GONE
                }
                activity.refreshMessageId -> {
                    // Retries the deferred refresh at most three times
                    if (activity.cloudIndex < 3) {
                        ThreadUtils.runOnUiThreadDelayed({ runDeferredRefresh(activity) }, 1000L)
                    }
                    // The counter grows on every refresh message, so later messages stop retrying.
                    activity.cloudIndex = activity.cloudIndex + 1
                }
                activity.hideControlsMessageId -> {
                    // Hides the playback controls
                    activity.binding?.controlGroup?.visibility = View.GONE
                    activity.binding?.controlOverlay?.visibility = View.GONE
                    activity.binding?.controlPanel?.visibility = View.GONE
                    activity.binding?.playControlBottom?.visibility = View.GONE
                    activity.binding?.controlLayout?.visibility = View.GONE
                    activity.binding?.controlImage?.visibility = View.GONE
                    activity.binding?.controlContainer?.visibility = View.GONE
                    activity.binding?.controlIcon?.visibility = View.GONE
                    activity.popupWindow?.dismiss()
                }
                activity.msgHideSnapshot -> activity.binding?.layoutSnapshot?.visibility = View.GONE
            }
        }
    }
}

/**
 * Reads result from a JSON reply and shows the low-power toast for -100; a non-zero code or other
 * results show nothing.
 */
private fun onLowPowerResult(act: SplicingAct, i: Int, data: String?) {
    if (i == 0) {
        try {
            val result = JSONObject(data!!).getInt("result")
            if (result == -100) {
                UtilToast.show(act.getString(R.string.ver_up_lowpower))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

private fun onSetResult(i: Int, data: String?) {
}
