/*
 * Drives one camera's screen: the live stream with its controls, plus playback of that camera's
 * SD-card and cloud recordings inside the same activity. onCreate reads the user id and UserDevice
 * from the intent, wires the player, gestures, rockers and buttons, then starts the stream. When
 * the live listener sees state 5, it starts the reminder countdown and speed ticker and reads the
 * properties. The funcList bits in those properties decide which controls, quick settings and
 * setting pages appear. Most actions are JSON commands sent through the player with a reply
 * callback. currentMode switches between live (0), SD (1) and cloud (2), and playback callbacks
 * ignore other modes.
 */
package libm.cameraapp.main.stream.act

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import java.util.Locale
import libm.cameraapp.main.R
import libm.cameraapp.main.data.DataModuleSetting
import libm.cameraapp.main.databinding.MasterActStreamBinding
import libm.cameraapp.main.stream.adapter.BackAdapter
import libm.cameraapp.main.stream.adapter.BackCloudAdapter
import libm.cameraapp.main.stream.adapter.BackSDAdapter
import libm.cameraapp.main.pay.act.WebPurchAct
import libm.cameraapp.main.stream.vm.StreamViewModel
import libm.cameraapp.main.stream.adapter.PresetAdapter
import libm.cameraapp.main.stream.fragment.BackFragment
import libm.cameraapp.main.ui.allsetting.data.AllSettingMenu
import libm.cameraapp.main.ui.dialog.DialogAllSetting
import libm.cameraapp.main.ui.dialog.DialogDate
import libm.cameraapp.main.ui.dialog.DialogEvent
import libm.cameraapp.main.ui.dialog.DialogAdsTips
import libm.cameraapp.main.ui.dialog.DialogPtzCalibration
import libm.cameraapp.main.ui.dialog.DialogQuickSetting
import libm.cameraapp.main.ui.dialog.DialogReminder
import libp.camera.com.ComBindAct
import libp.camera.com.ui.DialogInput
import libp.camera.data.data.UserDevice
import libp.camera.player.NCloud
import libp.camera.player.data.CloudDate
import libp.camera.player.data.PropertyData
import libp.camera.player.listener.OnLiveStatusListener
import libp.camera.player.listener.OnPlayBackStatusListener
import libp.camera.player.listener.OnRecordListener
import libp.camera.player.listener.OnResult1Listener
import libp.camera.player.utils.CoroutineManager
import libp.camera.player.ui.PtzCalibrationLayout
import libp.camera.tool.UtilFile
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilSharedPre
import libp.camera.tool.UtilToast
import libp.camera.tool.desture.GestureViewBinder
import libp.camera.ui.ViewRocker
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import libp.camera.ui.DialogLoading
import libp.camera.ui.ruler.DataTimeLight
import libp.camera.ui.wheel.data.DataWheelDate

/** The live view of an ordinary camera; the helpers in this folder are its parts. */
class StreamAct : ComBindAct<MasterActStreamBinding>() {

    /**
     * Log tag used by every UtilLog call in this class.
     */
    @JvmField val TAG = "StreamAct"
    /**
     * The same Intent goes to every setResult(3, ...) call, so extras put into it before leaving
     * travel back with it.
     */
    @JvmField val resultIntent = Intent()
    /**
     * The Message.what value that uiHandler treats as "hide the bottom bar"; other messages are
     * consumed with no effect, since the callback always returns true.
     */
    val hideSnapshotMessageId = 1
    /**
     * Set from the intent in onCreate; as a lateinit, reading it earlier throws.
     */
    lateinit var userDeviceInfo: UserDevice
    val device: UserDevice get() = userDeviceInfo
    var userId = 0L
    /**
     * Replaced by the player's merged curPropertyData each time applyPropertyData runs; before
     * that it carries only the device tid.
     */
    var propertyData = PropertyData(null, null)
    /**
     * Main-looper handler shared by the hide-bar message, the speed ticker and the cloud progress
     * loop; onDestroy clears all of them at once.
     */
    private val uiHandler = Handler(Looper.getMainLooper()) {
        if (it.what == hideSnapshotMessageId) binding?.bottomBarLayout?.visibility = View.GONE
        true
    }
    /**
     * Set by snapshot() so a second tap cannot start another capture while one is pending.
     */
    var isLoading = false
    /**
     * True only while the live stream reports state 5; snapshots, live recording, PTZ readiness
     * and the cover picture on leaving all check it.
     */
    private var playing = false
    private var loadingDialog: DialogLoading? = null

    // gestures, zoom and finger tracking
    var bindHelper: GestureViewBinder? = null
    var isAllowLocalGesture = true
    var cameraState = 0
    var isSupportZoom = false
    var isSupportTouch = false
    var isPtzEnabled = false
    var isFingerTrackEnabled = false
    var ysStreamIsStarted = false
    val doubleScale = 2f
    /**
     * Lazy because the animators touch binding.alarmIcon, which exists only once the layout is
     * bound; zoom-in shrinks the icon from 1.3 to 1, zoom-out grows it from 1 to 1.3.
     */
    val zoomInAnimator: AnimatorSet by lazy { scaleAnimator(1.3f, 1f) }
    val zoomOutAnimator: AnimatorSet by lazy { scaleAnimator(1f, 1.3f) }

    // long-watch reminder
    var countDownDisposable: Disposable? = null
    /**
     * Lets helpers switch the reminder off: while it is false, countDown cancels any running timer
     * and starts none.
     */
    private var countDownRunning = true
    var reminderDialog: DialogReminder? = null

    /**
     * Shared helper for the ads tip, property merging, signal icons and the cover picture path.
     */
    val streamViewModel = StreamViewModel()
    /**
     * Reused list: showQuickSetting clears and refills it on every open.
     */
    private val quickSettingDatas = StreamActQuickSettingDatasFactory().invoke()
    private var quickSettingDialog: DialogQuickSetting? = null
    private var adsTipsDialog: DialogAdsTips? = null

    /**
     * Backing list of presetAdapter; savePreset inserts into it and hands a copy to propertyData.
     */
    private val presetList = StreamActPresetDataListFactory().invoke()
    private var presetAdapter: PresetAdapter? = null
    private var ptzCalibrationDialog: DialogPtzCalibration? = null

    override fun getLayoutId() = R.layout.master_act_stream

    override fun getPageName() = "StreamAct"

    fun getTag() = TAG

    fun getViewBinding(): MasterActStreamBinding? = binding

    fun getUiHandler() = uiHandler

    fun getHandler() = uiHandler

    fun getUserDevice() = userDeviceInfo

    /**
     * Uses binding!!, so it throws once the binding is gone.
     */
    fun getPlayer() = binding!!.player

    fun getVideoId() = userId

    /**
     * Falls back to 0 when the camera has not reported a low-battery protection value.
     */
    fun getLpProtectValue() = propertyData.lowBatteryProtectval ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 0 when the extra is missing.
        userId = intent.getLongExtra("EXTRA_USER_ID", 0L)
        // An unchecked cast: a missing extra ends in an exception here.
        userDeviceInfo = intent.getSerializableExtra("EXTRA_USER_DEVICE") as UserDevice
        val d = userDeviceInfo.device
        propertyData = PropertyData(d.tid, null)
        binding.dateText.text = d.devName
        // A devType that is null or not a number is passed as 0.
        binding.player.setDevice(userId, d.tid, d.productId, d.tVersion, d.devType?.toIntOrNull() ?: 0, userDeviceInfo.cameraNum, d.nid)
        binding.player.setOnLiveStatusListener(liveStatusListener)
        presetAdapter = PresetAdapter(presetList).also { it.setDeviceSn(d.tid) }
        binding.thumbnailRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.thumbnailRecycler.adapter = presetAdapter
        // A tap sends the camera to that preset's stored pos, not to the list index.
        presetAdapter!!.setOnItemClickListener { _, _, position -> goToPreset(presetList[position].pos) }
        // Builds the playback lists, adapters and player listeners; the live status listener was
        // already set above.
        initPlayback()
        // Pinch and drag on controlPanel reach the player through GestureViewBinder; the scale and
        // scroll listeners get this activity for zoom and finger tracking.
        bindHelper = GestureViewBinder.bind(this, binding.controlPanel, binding.player).apply {
            setScaleEventListener(StreamActScaleListener(this@StreamAct))
            setScrollEventListener(StreamActFingerGestureListener(this@StreamAct))
        }
        binding.linkageImage.setTouchEventListener(StreamActTouchListener(this))
        setClickListeners(binding.deleteIcon, binding.layoutIcon, binding.nightIcon, binding.sdIcon, binding.presetIcon,
            binding.albumIcon, binding.tipText, binding.uploadIcon,
            binding.downloadIcon, binding.hdIcon, binding.statusPanel, binding.tiltIcon, binding.actionButton, binding.wifiIcon, binding.playbackPanel)
        // Both rockers share one listener, so its memory of the last direction is common to both.
        binding.rightRocker.setOnRockerListener(rockerListener)
        binding.leftRocker.setOnRockerListener(rockerListener)
        setClickListeners(binding.batteryPanel, binding.muteIcon, binding.timeIcon, binding.contrastIcon, binding.colorIcon)
        // Starts the live view; the rest of the setup waits for state 5 in liveStatusListener.
        binding.player.startPlay()
        // The cloud ad shows only to the host of a camera with a free plan that still shows ads.
        if (userDeviceInfo.isHost() && d.freeCloud == 1 && d.isShowAds == 1) {
            // The callback gets the dialog: it is kept, closed, and the purchase page opens with
            // the same user and device and a 4G flag of 0.
            streamViewModel.showAdsTips(this, uiHandler, adsTipsDialog, userDeviceInfo) {
                adsTipsDialog = it
                it.dismiss()
                startActivity(Intent(this, WebPurchAct::class.java).putExtra("EXTRA_USER_DEVICE", userDeviceInfo).putExtra("EXTRA_USER_ID", userId)
                    .putExtra("EXTRA_ATC_WEB_TITLE", getString(R.string.cloud_buy_title)).putExtra("EXTRA_DEVICE_IS_4G", 0))
            }
        }
    }

    /** The rocker turns the camera while held: one PTZ command per direction, a stop on release. */
    private val rockerListener = object : ViewRocker.OnRockerListener {
        // Last direction sent; reset to null on release so the next press always sends.
        private var last: ViewRocker.Direction? = null
        override fun onStart() {}

        override fun onDirection(direction: ViewRocker.Direction, angle: Double) {
            // Repeated reports of the same direction are dropped, so the camera gets one command
            // per change.
            if (direction == last) return
            last = direction
            // The value is the enum constant's name without a leading DIRECTION_, lower-cased with
            // the English locale so it does not vary with the device language.
            ptzCommand(direction.name.removePrefix("DIRECTION_").lowercase(Locale.ENGLISH))
        }

        override fun onFinish() {
            last = null
            ptzCommand("stop")
        }
    }

    /**
     * Sends {"data":{"ptz_ctrl":value}}; any non-zero reply code shows the generic error toast,
     * code 0 does nothing.
     */
    private fun ptzCommand(value: String) {
        binding.player.sendCommand("{\"data\":{\"ptz_ctrl\":\"$value\"}}") { code, _ ->
            if (code != 0) UtilToast.show(getString(R.string.equipment_other_err))
        }
    }

    /**
     * Sends zoom_ctrl in or out; the icon pulse plays only on code 0 and only while the binding
     * still exists.
     */
    private fun zoom(value: String) = binding.player.sendCommand("{\"data\":{\"zoom_ctrl\":\"$value\"}}") { code, _ ->
        if (code == 0 && binding != null) (if (value == "in") zoomInAnimator else zoomOutAnimator).start()
    }

    /** The long-watch reminder: after ten minutes of live view the stream stops and asks to go on. */
    fun countDown() {
        // Cancels a running countdown first, so each call restarts the timer instead of adding a
        // second one.
        countDownDisposable?.takeIf { !it.isDisposed }?.dispose()
        if (UtilSharedPre.getBoolean("is_show_reminder", true) && countDownRunning) {
            // A shared mutable counter starting at 9, handed to CountDownListener, which receives
            // every tick.
            val countVal = Ref.IntRef()
            countVal.element = 9
            val tick = CountDownListener(countVal, this)
            // Observable.interval emits 0, 1, 2… one minute apart, delivered on the main thread;
            // the subscription is kept so countDown and onDestroy can dispose it.
            countDownDisposable = Observable.interval(1L, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread())
                .subscribe { tick(it) }
        }
    }

    fun showReminder(dialog: DialogReminder) {
        // Keeps the dialog reachable, then stops the live stream while it shows.
        reminderDialog = dialog
        stopPreview()
    }

    /** Quick settings: the rows this camera's funcList offers, with the values last read. */
    private fun showQuickSetting() {
        // A camera without a reported funcList counts as 0, so rows guarded by a clear bit all
        // show and rows needing a set bit all hide.
        val f = propertyData.funcList ?: 0L
        quickSettingDatas.clear()
        // Each row keeps its value in param_1 (-1 when unknown) and an optional second value in
        // param_2 (default -1).
        fun add(title: Int, value: Int?, value2: Int = -1) = quickSettingDatas.add(DataModuleSetting(getString(title)).apply { param_1 = value ?: -1; param_2 = value2 })
        if (f and 0x100000L == 0L) add(R.string.setting_led, propertyData.ledIndicator)
        // With bit 0x8000 set, the flip row uses the hang-upside-down title; its value is
        // videoFlip either way.
        if (f and 0x80000L == 0L) add(if (f and 0x8000L != 0L) R.string.setting_hang_upsise_down else R.string.setting_video_flip, propertyData.videoFlip)
        if (f and 0x10000L == 0L) add(R.string.setting_all_time, propertyData.allDayRecord)
        add(R.string.setting_anti_flicker, propertyData.antiFlicker)
        // The push row appears when bit 0x40 or 0x1 is set, and each half carries its value only
        // when its own bit is set; e.g. funcList 0x1 gives param_1 -1 and param_2 keyPostCfg.
        if (f and 0x41L != 0L) add(R.string.setting_push, if (f and 0x40L != 0L) propertyData.pirPostCfg ?: -1 else -1, if (f and 0x1L != 0L) propertyData.keyPostCfg ?: -1 else -1)
        if (f and 0x200000L == 0L) add(R.string.setting_volume, propertyData.talkVolume)
        if (f and 0x40L != 0L) add(R.string.setting_pir, propertyData.pirSensit)
        // Built once and reused; its height argument is half of the zoom panel's current height.
        val dialog = quickSettingDialog ?: DialogQuickSetting(userDeviceInfo.device.tid, userDeviceInfo.device.tVersion, binding.zoomPanel.height / 2, true).also { quickSettingDialog = it }
        dialog.setDataList(quickSettingDatas)
        // isAdded keeps a second tap from showing the same fragment twice.
        if (!dialog.isAdded) dialog.show(supportFragmentManager, DialogQuickSetting::class.java.name)
    }

    /**
     * Live status drives the spinner, the playing flag and, on state 5, the reminder, speed
     * ticker, definition query and property read.
     */
    private val liveStatusListener = object : OnLiveStatusListener {
        override fun onStatus(state: Int, playerId: Int) {
            // Callbacks can arrive after the screen is gone; a null binding ends them here.
            val b = binding ?: return
            UtilLog.logDebug(TAG, "live status $state")
            // States 2 and 3 show the spinner; every other state hides it.
            b.loadingBar.visibility = if (state == 2 || state == 3) View.VISIBLE else View.GONE
            // Only state 5 counts as playing; every other state, loading included, clears the
            // flag.
            setPlaying(state == 5)
            if (state == 5) {
                countDown()
                // Removing the ticker first keeps a repeated state 5 from starting a second
                // 2-second chain.
                uiHandler.removeCallbacks(speedTick)
                speedTick.run()
                // Asks for the current definition so the HD/SD icon matches the camera.
                b.player.sendCommand("{\"data\":{\"hd_sd\":\"get\"}}") { _, json -> showDefinition(json) }
                // Reads all properties; success goes through applyPropertyData, errors are only
                // logged.
                b.player.readAllProperty(object : OnResult1Listener<PropertyData> {
                    override fun onStart() {}
                    override fun onSuccess(data: PropertyData) = applyPropertyData(data)
                    override fun onError(code: Int, msg: String) = UtilLog.logError(TAG, "readAllProperty $code $msg")
                })
            }
        }

        override fun onError(errorCode: Int, playerId: Int) {
            binding ?: return
            // Every error code shows the same panel and text; the code itself is not displayed.
            binding.sidePanel.visibility = View.VISIBLE
            binding.bottomText.text = getString(R.string.equipment_other_err)
        }

        override fun onUserData(data: String) {}

        override fun onViewers(count: Int, playerId: Int) {
            // The viewer count is shown as plain text.
            binding?.unitText?.text = count.toString()
        }
    }

    /** The live speed, refreshed every 2 s while the screen lives. */
    private val speedTick: Runnable = Runnable {
        // The chain ends once the binding is gone; otherwise the runnable posts itself again.
        val b = binding ?: return@Runnable
        // Integer division: a speed of 1500 shows "1KB/s" and anything under 1024 shows "0KB/s".
        b.subtitleText.text = String.format(Locale.ENGLISH, "%dKB/s", b.player.getNetSpeed() / 1024)
        uiHandler.postDelayed(speedTick, 2000)
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing
        // the failure panel stays up, with its retry, until the stream connects again
        if (playing) binding?.sidePanel?.visibility = View.GONE
    }

    fun isPlaying() = playing

    fun restartPlayer() {
        // Used by the retry button, setStreamEnabled and closePlay; a stop always comes before the
        // start.
        binding.player.stopPlay()
        binding.player.startPlay()
    }

    fun resumeStream() {
        // Restarts only when the player says it is not playing, so a running stream is left alone.
        if (!binding.player.isPlaying()) restartPlayer()
    }

    fun setCountDownRunning(running: Boolean) {
        countDownRunning = running
    }

    fun applyPropertyData(data: PropertyData) {
        // A write answers with the written fields only: they are merged into what was read.
        streamViewModel.applyPropertyData(binding.player, data) {}
        // Reads back the merged copy, not the partial data passed in.
        propertyData = binding.player.curPropertyData
        val f = propertyData.funcList ?: 0L
        // PTZ counts as present when bit 0x20000 is set and bit 0x400000 is clear; e.g. 0x20000
        // alone enables it, 0x420000 does not. Zoom and touch follow the same flag.
        isPtzEnabled = f and 0x20000L != 0L && f and 0x400000L == 0L
        isSupportZoom = isPtzEnabled
        isSupportTouch = isPtzEnabled
        binding.previewPanel.visibility = if (isPtzEnabled) View.VISIBLE else View.GONE
        propertyData.batteryPercent?.let { binding.batteryView.setPower(it / 100); binding.batteryView.refreshView() }
        val is4G = userDeviceInfo.device.is4G()
        (if (is4G) propertyData.rssi4g else propertyData.rssiWifi)?.let { streamViewModel.setSignalIcons(it, is4G, binding.panIcon, binding.rotateIcon) }
    }

    fun setStreamEnabled(enabled: Boolean) {
        // Disabling only stops the stream; enabling always restarts it.
        if (enabled) restartPlayer() else stopPreview()
    }

    fun stopPreview() {
        binding.player.stopPlay()
        setPlaying(false)
    }

    fun onDeviceReboot() = stopPreview()

    fun getZoomCalibrationTime() = 120 // s: the camera runs its zoom lens end to end for two minutes

    /**
     * A null reply message reaches the calibration listener as an empty string.
     */
    fun startZoomCalibration() = binding.player.sendCommand("{\"data\":{\"zoom_cali\":\"start\"}}") { code, msg -> ZoomCalibrationListener(this).onUserData(code, msg ?: "") }

    /** The settings sheet: info, system, SD and push, then the pages the camera's funcList asks for; the battery opens consumption. */
    private fun showAllSetting(battery: Boolean) {
        // As in showQuickSetting, a missing funcList counts as 0, which leaves only the four fixed
        // pages.
        val f = propertyData.funcList ?: 0L
        val menus = AllSettingMenusFactory().invoke()
        // The fourth argument is true only for an entry added while menus is still empty; the tag
        // defaults to empty.
        fun add(title: Int, icon: Int, selected: Int, tag: String = "") = menus.add(AllSettingMenu(getString(title), icon, selected, menus.isEmpty(), tag))
        add(R.string.equipment_info, R.mipmap.mip_all_settings_info, R.mipmap.mip_all_settings_info_selected)
        add(R.string.setting_system, R.mipmap.mip_all_settings_system, R.mipmap.mip_all_settings_system_selected)
        add(R.string.equipment_info_sdcard, R.mipmap.mip_all_settings_sd, R.mipmap.mip_all_settings_sd_selected)
        add(R.string.setting_push_all, R.mipmap.mip_all_settings_push, R.mipmap.mip_all_settings_push_selected)
        if (f and 0x10000L != 0L) add(R.string.setting_consumption, R.mipmap.mip_all_settings_consumption, R.mipmap.mip_all_settings_consumption_selected)
        // The PIR page appears when bit 0x40 or 0x4000 is set, and is tagged "AOV" when bit
        // 0x4000000 is also set.
        if (f and 0x4040L != 0L) add(R.string.setting_pir_all, R.mipmap.mip_all_settings_pir, R.mipmap.mip_all_settings_pir_selected, if (f and 0x4000000L != 0L) "AOV" else "")
        if (f and 0x2000L != 0L) add(R.string.setting_acousto_optic, R.mipmap.mip_all_settings_alarm, R.mipmap.mip_all_settings_alarm_selected)
        // The consumption page is found by its icon; the index is -1 when bit 0x10000 was clear.
        val page = menus.indexOfFirst { it.iconRes == R.mipmap.mip_all_settings_consumption }
        // The battery entry opens nothing when there is no consumption page.
        if (battery && page < 0) return
        // The battery entry opens the sheet on the consumption page through setPendingPage; the
        // other entry opens it at its default page.
        DialogAllSetting(0, menus, true).apply { if (battery) setPendingPage(page) }.show(supportFragmentManager, DialogAllSetting::class.java.name)
    }

    fun updateDeviceName(name: String) {
        userDeviceInfo.device.devName = name
        binding.dateText.text = name
    }

    fun dismissLoading() {
        // Dismisses only the latest loading dialog, since showPtzLoading overwrites the reference
        // each time.
        loadingDialog?.dismiss()
    }

    fun showPtzLoading() {
        loadingDialog = DialogLoading.Builder(this).setText(getString(R.string.ptz_calibration_loading)).build().also { it.show() }
    }

    /**
     * Undoes what openPtzCalibration shows: closes the loading dialog, then hides the calibration
     * layout and the finish panel.
     */
    fun resetDisplay() {
        dismissLoading()
        binding.player.ptzCalibrationLayout?.visibility = View.GONE
        binding.statusPanel.visibility = View.GONE
    }

    fun resetPtzCalibration() {
        dismissLoading()
        // The finish panel stays visible but no longer takes taps.
        binding.statusPanel.isEnabled = false
    }

    fun syncNormalZoom(scale: Float) {
        binding.linkageImage.setScale(scale)
    }

    fun syncPlayZoom(scale: Float) {
        binding.linkageImage.setScale(scale)
    }

    /**
     * PTZ gestures need both the capability and a running stream.
     */
    fun isPtzReady() = isPtzEnabled && playing

    fun onTapBelowPtzArea(x: Float, y: Float) {
        // The icon's top-left corner is placed at the tap point.
        binding.lightIcon.x = x
        binding.lightIcon.y = y
    }

    private fun scaleAnimator(from: Float, to: Float) = AnimatorSet().apply {
        // Scales alarmIcon on both axes together for 250 ms.
        playTogether(ObjectAnimator.ofFloat(binding.alarmIcon, "scaleX", from, to), ObjectAnimator.ofFloat(binding.alarmIcon, "scaleY", from, to))
        duration = 250
    }

    /** A snapshot (or stitched frame) lands in the album folder and shows in the preview corner. */
    fun handleScreenshotResult(path: String, failed: Boolean) {
        // A failed capture passes a null bitmap; otherwise the file at path is decoded on the
        // calling thread.
        SnapShotTask(this, if (failed) null else android.graphics.BitmapFactory.decodeFile(path), path).run()
    }

    private fun snapshot() {
        // Needs a running stream and no pending snapshot.
        if (!playing || isLoading) return
        isLoading = true
        // Name pattern userId_deviceId_millis.snap.png in the media directory; e.g. user 7 and
        // device 3 give 7_3_<millis>.snap.png.
        val path = String.format(Locale.ENGLISH, "%s%s%d_%d_%d.snap.png", UtilFile.getMediaDir(), java.io.File.separator, userId, userDeviceInfo.device.id, System.currentTimeMillis())
        // Any non-zero code counts as a failed capture.
        binding.player.liveSnapshot(path) { code, _ -> handleScreenshotResult(path, code != 0) }
    }

    private fun toggleRecord() {
        // Recording needs the live stream; a second tap while recording stops it.
        if (!playing) return
        if (binding.player.isRecording()) {
            binding.player.stopRecord()
            return
        }
        // The .record.mp4 name uses the same userId_deviceId_millis pattern as snapshots.
        val name = "${userId}_${userDeviceInfo.device.id}_${System.currentTimeMillis()}.record.mp4"
        val path = UtilFile.getMediaDir() + java.io.File.separator + name
        binding.player.startLiveRecord(UtilFile.getMediaDir(), name, name, object : OnRecordListener {
            override fun onStartRecord() {
                binding?.cameraIcon?.visibility = View.VISIBLE
                binding?.valueText?.text = "00:00:00"
            }

            override fun onDuration(duration: Long) {
                // Milliseconds become h:m:s; e.g. 3723000 gives 01:02:03, and hours are not
                // wrapped.
                binding?.valueText?.text = String.format(Locale.ENGLISH, "%02d:%02d:%02d", duration / 3600000, duration / 60000 % 60, duration / 1000 % 60)
            }

            override fun onResult(code: Int) {
                // Either result clears the recording badge and timer before the outcome toast.
                binding?.cameraIcon?.visibility = View.GONE
                binding?.valueText?.text = ""
                if (code == 0) {
                    UtilFile.scanMediaFile(path)
                    UtilToast.show(getString(R.string.equipment_record_saved))
                } else {
                    UtilToast.show(getString(R.string.equipment_other_err))
                }
            }
        })
    }

    private fun toggleTalk() {
        if (binding.player.isTalking()) {
            // Stopping resets both talk icons here; starting hands the outcome to
            // LiveSpeakListener.
            binding.player.liveStopTalk(null)
            binding.presetIcon.setImageResource(R.mipmap.mip_stream_full_speak_off)
            binding.sdIcon.setImageResource(R.mipmap.mip_stream_speak_off)
        } else {
            binding.player.liveStartTalk(LiveSpeakListener(this))
        }
    }

    private fun toggleMute() {
        // The new state is the inverse of what the player reports, and the icon follows it.
        val mute = !binding.player.isLiveMuted()
        binding.player.setLiveMuted(mute)
        binding.deleteIcon.setImageResource(if (mute) R.mipmap.mip_stream_mute_on else R.mipmap.mip_stream_mute_off)
    }

    private fun toggleDefinition() {
        // The current definition lives in the icon's tag: "hd" switches to "sd", and any other
        // tag, null included, switches to "hd".
        val next = if (binding.layoutIcon.tag == "hd") "sd" else "hd"
        // On success showDefinition gets a built reply naming the new value, so tag and icon
        // update as they would after a get.
        binding.player.sendCommand("{\"data\":{\"hd_sd\":\"set\",\"val\":\"$next\"}}") { code, _ ->
            if (code == 0) showDefinition("{\"result\":\"$next\"}") else UtilToast.show(getString(R.string.equipment_other_err))
        }
    }

    private fun showDefinition(json: String?) {
        // HD is found by the quoted text "hd" anywhere in the reply; a null reply or no match
        // means SD.
        val hd = json?.contains("\"hd\"") == true
        binding?.layoutIcon?.tag = if (hd) "hd" else "sd"
        binding?.layoutIcon?.setImageResource(if (hd) R.mipmap.mip_stream_live_hd else R.mipmap.mip_stream_live_sd)
    }

    /** A preset saved: the camera keeps the position, the list keeps its name. */
    fun savePreset(index: Int, name: String, checked: Boolean, goTo: Boolean, presetValue: Int) {
        // The camera stores its current position under presetValue.
        binding.player.sendCommand(String.format(Locale.ENGLISH, "{\"data\":{\"ptz_preset\":\"set\",\"pos\":%d}}", presetValue)) { code, _ ->
            if (binding == null) return@sendCommand
            // A failed set leaves the list untouched.
            if (code != 0) {
                UtilToast.show(getString(R.string.equipment_other_err))
                return@sendCommand
            }
            // Existing entries are unchecked; the new one takes the checked flag passed in.
            presetList.forEach { it.isChecked = false }
            // The index is clamped into 0..size, so -1 inserts first and a too-large index
            // appends.
            presetList.add(index.coerceIn(0, presetList.size), libp.camera.player.data.PresetData(presetValue, name, checked))
            presetAdapter?.notifyDataSetChanged()
            // propertyData gets a copy, so later list edits do not show through it.
            propertyData.presetDataList = ArrayList(presetList)
            if (goTo) goToPreset(presetValue)
        }
    }

    private fun goToPreset(pos: Int) {
        binding.player.sendCommand(String.format(Locale.ENGLISH, "{\"data\":{\"ptz_preset\":\"go\",\"pos\":%d}}", pos))
    }

    private fun addPreset() {
        // The next position is the highest stored pos plus one, or 1 for an empty list; e.g. pos
        // 1, 2 and 5 give 6.
        val pos = (presetList.maxOfOrNull { it.pos } ?: 0) + 1
        // The input dialog starts with the preset name string followed by that number.
        val input = DialogInput(getString(R.string.preset_name) + pos, "", true)
        input.setViewClickListener {
            input.dismiss()
            // The preset's picture goes to the cloud first; PresetNameObserver then saves it on the camera.
            val path = cacheDir.path + java.io.File.separator + "preset_" + pos + ".jpg"
            // The picture goes into the cache dir as preset_<pos>.jpg; the upload starts in the
            // snapshot callback, whatever its code.
            binding.player.liveSnapshot(path) { _, _ ->
                val file = java.io.File(path)
                val body = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/jpeg".toMediaTypeOrNull()))
                // PresetNameObserver gets the input dialog, the current list size as insert index
                // and the new pos.
                libp.camera.http.UtilHttp.getInstance().upload(2, PresetNameObserver(this, input, presetList.size, pos), 1, body, userDeviceInfo.device.tid, pos.toString())
            }
        }
        input.show(supportFragmentManager, DialogInput::class.java.name)
    }

    private fun openPtzCalibration() {
        // The dialog reference is replaced on every open.
        ptzCalibrationDialog = DialogPtzCalibration(true).also {
            it.setClickListeners({ _ ->
                it.dismiss()
                binding.statusPanel.visibility = View.VISIBLE
                (binding.player.ptzCalibrationLayout ?: PtzCalibrationLayout(this@StreamAct).also { l ->
                    binding.player.addView(l)
                    // The new layout is stored on the player, so later opens reuse it instead of
                    // adding another view.
                    binding.player.ptzCalibrationLayout = l
                }).apply {
                    visibility = View.VISIBLE
                    // A fresh callback is set on every open.
                    setOnPtzCalibrationListener(PtzCalibrationCallback(this@StreamAct))
                }
            }, { _ -> it.dismiss() })
            it.show(supportFragmentManager, DialogPtzCalibration::class.java.name)
        }
    }

    override fun onClick(view: View) {
        when (view) {
            binding.deleteIcon -> toggleMute()
            binding.layoutIcon -> toggleDefinition()
            binding.nightIcon -> snapshot()
            binding.sdIcon, binding.presetIcon -> toggleTalk()
            binding.albumIcon -> toggleRecord()
            binding.tipText -> binding.infoPanel.visibility = View.VISIBLE
            binding.downloadIcon -> binding.infoPanel.visibility = View.GONE
            binding.uploadIcon -> addPreset()
            binding.hdIcon -> openPtzCalibration()
            // The finish command resets the display whatever the reply code.
            binding.statusPanel -> binding.player.sendCommand("{\"data\":{\"ptz_cali\":\"finish\"}}") { _, _ -> resetDisplay() }
            binding.actionButton -> restartPlayer()
            binding.tiltIcon -> onBackPressed()
            binding.batteryPanel, binding.muteIcon -> showQuickSetting()
            binding.timeIcon -> {
                // Flips finger tracking and mirrors it in the icon's selected state.
                isFingerTrackEnabled = !isFingerTrackEnabled
                binding.timeIcon.isSelected = isFingerTrackEnabled
            }
            binding.contrastIcon -> zoom("in")
            binding.colorIcon -> zoom("out")
            // playbackPanel passes battery = true, so it aims at the consumption page; wifiIcon
            // opens the sheet normally.
            binding.wifiIcon, binding.playbackPanel -> showAllSetting(view == binding.playbackPanel)
        }
    }

    /** Leaving while live keeps a cover picture, which the device list reloads on result 3. */
    override fun onBackPressed() {
        // The cover picture is taken only while live; its path comes from streamViewModel and the
        // capture result is ignored.
        if (playing) {
            // The snapshot directory is created first if it is missing.
            com.blankj.utilcode.util.FileUtils.createOrExistsDir(libp.camera.tool.UtilConst.snapDir)
            binding.player.liveSnapshot(streamViewModel.buildDevicePhotoPath(userId, userDeviceInfo)) { _, _ -> }
        }
        // Set before super, so the caller receives code 3.
        setResult(3, resultIntent)
        super.onBackPressed()
    }

    override fun finish() {
        // Every finish through this override also reports 3.
        setResult(3, resultIntent)
        super.finish()
    }

    fun finishActivity() {
        // Bypasses this class's finish override, so no setResult(3) is added here.
        super.finish()
    }

    override fun onDestroy() {
        // null removes every callback and message: the speed ticker, the cloud progress loop and
        // the hide message.
        uiHandler.removeCallbacksAndMessages(null)
        countDownDisposable?.dispose()
        // The live and playback sessions are both closed before super.onDestroy.
        binding?.player?.stopPlay(true)
        binding?.player?.closePlayback(true)
        super.onDestroy()
    }

    // ---- playback: SD card and cloud recordings (the live view above stays apart) ----

    /** 0 live, 1 SD-card playback, 2 cloud playback. */
    var currentMode = 0
    /**
     * Despite its name, this holds the SD recordings: sdAdapter shows it, and startPlayback,
     * seekSdTo and onProgress index into it.
     */
    val cloudList = DataBackSdListFactory().invoke()
    /**
     * Cloud events shown by cloudAdapter, filled page by page by loadCloudDatas.
     */
    val cloudDataList = CloudDatasFactory().invoke()
    /**
     * Years with marked months and days for the date dialog in SD mode; cloudDates does the same
     * for cloud mode.
     */
    private val sdDates = sdDatesInit()
    private val cloudDates = CloudDatesFactory().invoke()
    /**
     * Filter labels, in the order showEventDialog maps to record types.
     */
    private val sdEvents = sdEventsInit()
    /**
     * Paths written during one playback recording, reset at each start.
     */
    private val playbackList = sdRecordSaveListInit()
    var sdAdapter: BackSDAdapter? = null
    var cloudAdapter: BackCloudAdapter? = null
    var backAdapter: BackAdapter? = null
    private var dateDialog: DialogDate? = null
    private var eventDialog: DialogEvent? = null
    /** SD page being loaded, its day (start and end, s) and the record type filter (null all). */
    var currentPosition = 0
    var baseTime2 = 0L
    var lastSyncTime = 0L
    var sdRecordType: String? = null
    private var eventTabIndex = 0
    var sdAllLoaded = false
    var retryCount = 0
    /** A time (ms) the SD list should play when it is loaded, 0 none. */
    var lastTimestamp = 0L
    var isLive = true
    /**
     * True while the seek bar is held, so SD progress does not move it under the finger.
     */
    var isSeeking = false
    var stopping = false
    /**
     * Index into cloudList of the SD recording being played; -1 when none is.
     */
    private var sdPlayIndex = -1
    /**
     * Start of the chosen cloud day, in seconds.
     */
    private var cloudDay = 0L
    /**
     * Paging cursor for cloud events; empty means the next load is the first page.
     */
    private var cloudContext = ""
    /**
     * The cloud event last tapped; a late play address is used only if it still matches.
     */
    private var cloudPlayData: libp.camera.player.data.CloudData? = null
    private var playbackRecordPath = ""
    /**
     * Recomputed on every read.
     */
    val recordDir: String get() = UtilFile.getMediaDir()

    private val cloudProgress = object : Runnable {
        override fun run() {
            // The loop ends when the binding is gone or the mode is no longer cloud; closePlayback
            // also removes it.
            val video = binding?.primaryVideoView ?: return
            if (currentMode != 2) return
            // Position and duration in ms, refreshed once a second.
            showPlayTime(video.currentPosition.toLong(), video.duration.toLong())
            uiHandler.postDelayed(this, 1000)
        }
    }

    private fun initPlayback() {
        // Five labels; index 0 means no filter.
        sdEvents.addAll(listOf(getString(R.string.all), getString(R.string.push_type_mobile_sensor), getString(R.string.push_type_button_detect),
            getString(R.string.push_type_equipment_up), getString(R.string.push_type_all_time)))
        val d = userDeviceInfo.device
        // Tapping an SD row plays it from its start, since -1 never lies inside a recording.
        sdAdapter = BackSDAdapter(cloudList, userId, d.id, false).also { a ->
            a.setOnItemClickListener { _, _, position -> startPlayback(position, -1L) }
        }
        // The fourth argument is 0 for the host and 1 for anyone else.
        cloudAdapter = BackCloudAdapter(cloudDataList, userId, d.id, if (userDeviceInfo.isHost) 0 else 1, false)
        // Cloud fragment first, SD second; openPlayback picks the pager page by this order.
        backAdapter = BackAdapter(supportFragmentManager, BackFragment(cloudAdapter, false), BackFragment(sdAdapter, false))
        binding.pagerView.adapter = backAdapter
        binding.player.initPlayer()
        binding.player.setOnPlayBackStatusListener(object : OnPlayBackStatusListener {
            override fun onStatusChanged(status: Int, player: Int) {
                // SD status is ignored outside SD mode; status 2 shows the spinner, and status 5
                // shows the pause icon and resets retryCount.
                if (binding == null || currentMode != 1) return
                binding.loadingBar.visibility = if (status == 2) View.VISIBLE else View.GONE
                binding.nextButton.setImageResource(if (status == 5) R.drawable.vector_ijk_pause else R.drawable.vector_ijk_play)
                if (status == 5) retryCount = 0
            }

            override fun onError(error: Int, player: Int) {
                if (binding == null || currentMode != 1) return
                binding.loadingBar.visibility = View.GONE
                UtilToast.show(getString(R.string.equipment_other_err))
            }

            override fun onProgress(time: Long, player: Int) {
                // Progress is ignored when no list entry is playing, e.g. after closePlayback set
                // the index to -1.
                val data = cloudList.getOrNull(sdPlayIndex) ?: return
                if (binding == null || isSeeking) return
                // Times shown are relative to the recording's start; the ruler gets seconds since
                // the day start, e.g. a time of (baseTime2 + 3600) * 1000 gives index 3600.
                showPlayTime(time - data.startTime, data.endTime - data.startTime)
                binding.dateRuler.setTimeIndex((time / 1000 - baseTime2).toInt())
            }

            override fun onFileFinish(time: Long, player: Int) {
                // When a file ends, the next list entry plays from its start; the last one just
                // stops.
                if (sdPlayIndex + 1 < cloudList.size) startPlayback(sdPlayIndex + 1, -1L)
            }
        })
        // The ruler reports seconds from the day start, turned here into an absolute ms time for
        // seekSdTo.
        binding.dateRuler.setOnChangedListener { seekSdTo((baseTime2 + it) * 1000) }
        binding.progressSeekBar.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: android.widget.SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: android.widget.SeekBar) {
                isSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: android.widget.SeekBar) {
                isSeeking = false
                // The seek happens only on release, using the bar's 0..100 value.
                seekTo(seekBar.progress)
            }
        })
        binding.primaryVideoView.setOnPreparedListener {
            binding?.loadingBar?.visibility = View.GONE
            // A prepared cloud video starts the one-second progress loop.
            uiHandler.post(cloudProgress)
        }
        binding.primaryVideoView.setOnErrorListener { _, _, _ ->
            binding?.loadingBar?.visibility = View.GONE
            UtilToast.show(getString(R.string.equipment_other_err))
            true
        }
        // Every playback control routes to onPlaybackClick.
        listOf(binding.rightPanel, binding.leftPanel, binding.portText, binding.startText, binding.endText,
            binding.nextButton, binding.prevButton, binding.captureButton, binding.muteButton).forEach { it.setOnClickListener(::onPlaybackClick) }
    }

    private fun onPlaybackClick(view: View) {
        when (view) {
            // rightPanel opens SD playback, leftPanel cloud playback.
            binding.rightPanel -> openPlayback(1)
            binding.leftPanel -> openPlayback(2)
            binding.portText -> closePlay()
            binding.startText -> showDateDialog()
            binding.endText -> showEventDialog()
            binding.nextButton -> togglePlaybackPause()
            binding.prevButton -> playbackSnapshot()
            binding.captureButton -> togglePlaybackRecord()
            binding.muteButton -> togglePlaybackMute()
        }
    }

    /** Leaves the live view for the SD (1) or cloud (2) recordings of the newest day that has some. */
    private fun openPlayback(mode: Int) {
        // Reopening the current mode does nothing.
        if (currentMode == mode) return
        // Any earlier playback is torn down first, so moving from SD to cloud leaves no SD session
        // or recording behind.
        closePlayback()
        stopPreview()
        currentMode = mode
        binding.timePanel.visibility = View.VISIBLE
        // SD uses dateRuler and the event filter; cloud uses timeRuler.
        binding.dateRuler.visibility = if (mode == 1) View.VISIBLE else View.GONE
        binding.timeRuler.visibility = if (mode == 2) View.VISIBLE else View.GONE
        binding.endText.visibility = if (mode == 1) View.VISIBLE else View.GONE
        // Page 0 is the cloud list and page 1 the SD list, as passed to BackAdapter.
        binding.pagerView.currentItem = if (mode == 2) 0 else 1
        if (mode == 1) querySdDates() else getCloudDate()
    }

    private fun closePlayback() {
        // A running recording is stopped before the session closes.
        if (binding.player.isRecording()) binding.player.stopRecord()
        binding.player.closePlayback()
        binding.primaryVideoView.release(true)
        uiHandler.removeCallbacks(cloudProgress)
        hideControls()
        // Clearing both play markers makes late progress and address callbacks do nothing.
        sdPlayIndex = -1
        cloudPlayData = null
    }

    /** Back from playback to the live view. */
    fun closePlay() {
        // Already live: there is nothing to close.
        if (currentMode == 0) return
        closePlayback()
        currentMode = 0
        binding.timePanel.visibility = View.GONE
        // The live stream restarts from scratch.
        restartPlayer()
    }

    /** The days that hold SD recordings ("yyyy.MM.dd"), marked for the date wheels; the newest is loaded. */
    fun querySdDates() {
        // The default locale is used only when the save string equals that literal; otherwise the
        // request uses English.
        val locale = if (getString(R.string.save) == "حفظ") Locale.getDefault() else Locale.ENGLISH
        // Asks for dates from 0 up to one day past now, first page, up to 1000 entries.
        binding.player.getSdDateList(0, System.currentTimeMillis() + 86400000L, 0, 1000, locale, object : OnResult1Listener<ArrayList<String>> {
            override fun onStart() {}

            override fun onSuccess(data: ArrayList<String>) {
                if (binding == null) return
                sdDates.clear()
                // Each "yyyy.MM.dd" text becomes local midnight in seconds, since SimpleDateFormat
                // uses the default time zone; text that does not parse throws.
                val days = data.map { java.text.SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).parse(it)!!.time / 1000 }
                markDates(sdDates, days)
                // The newest day is loaded; no days shows the empty SD list.
                if (days.isEmpty()) showEmptyList() else loadSdDay(days.maxOrNull()!!)
            }

            override fun onError(code: Int, msg: String) {
                UtilLog.logError(TAG, "getSdDateList $code $msg")
                showEmptyList()
            }
        })
    }

    private fun markDates(dates: ArrayList<DataWheelDate>, days: List<Long>) {
        val c = Calendar.getInstance()
        for (day in days) {
            c.timeInMillis = day * 1000
            // One DataWheelDate per year, created on first use.
            val year = dates.firstOrNull { it.year == c.get(Calendar.YEAR) } ?: DataWheelDate(c.get(Calendar.YEAR)).also { dates.add(it) }
            // the date wheels mark a selected month and day with a dot, as the events tab marks its days
            year.months[c.get(Calendar.MONTH)].selected = true
            // Months are 0-based as in Calendar and days 1-based, so the 5th of the third month
            // marks months[2].days[4].
            year.months[c.get(Calendar.MONTH)].days[c.get(Calendar.DAY_OF_MONTH) - 1].selected = true
        }
    }

    private fun loadSdDay(day: Long) {
        baseTime2 = day
        // End of the day: the start plus 86399 s.
        lastSyncTime = day + 24 * 60 * 60 - 1
        binding.startText.text = java.text.SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).format(day * 1000)
        // Paging restarts at page 0 with nothing marked as fully loaded.
        currentPosition = 0
        sdAllLoaded = false
        loadSdDatas()
    }

    /** One page (50) of the day's SD recordings of the chosen type; SdDataLoadListener shows it. */
    fun loadSdDatas() {
        val fragment = backAdapter?.sdFragment ?: return
        // The load-more listener is set again on every load; each pull asks for the next page.
        fragment.getRefreshLayout()?.setOnLoadMoreListener {
            currentPosition++
            loadSdDatas()
        }
        // Bounds are sent in ms; a null filter asks for every type.
        binding.player.queryRecordList(baseTime2 * 1000, lastSyncTime * 1000, currentPosition, 50, sdRecordType, SdDataLoadListener(this, fragment))
    }

    fun showEmptyList() {
        // Clears the SD list and the ruler marks, then shows the no-record view.
        cloudList.clear()
        sdAdapter?.notifyDataSetChanged()
        sdAdapter?.showNoData(getString(R.string.device_SD_record_not_found), R.drawable.vector_no_data_ufo)
        binding.dateRuler.getTimePartList().clear()
        binding.dateRuler.postInvalidate()
    }

    fun hideControls() {
        binding.loadingPanel.visibility = View.GONE
    }

    /** Plays the SD recording at position, from time (ms) or from its start when time is not inside it. */
    fun startPlayback(position: Int, time: Long) {
        val data = cloudList.getOrNull(position) ?: return
        // Only the chosen row stays switched on.
        cloudList.forEach { it.itemSwitched = false }
        data.itemSwitched = true
        sdAdapter?.notifyDataSetChanged()
        sdPlayIndex = position
        binding.loadingPanel.visibility = View.VISIBLE
        // The offset is time minus the recording's start when time lies inside it, else 0; e.g.
        // start 10000, end 70000 and time 40000 give 30000, and time -1 gives 0.
        binding.player.openPlayback(data.startTime, if (time in data.startTime..data.endTime) time - data.startTime else 0L, data)
    }

    private fun seekSdTo(time: Long) {
        // Takes the first recording whose span holds time; no match shows a not-found toast.
        val index = cloudList.indexOfFirst { time in it.startTime..it.endTime }
        if (index < 0) UtilToast.show(getString(R.string.device_SD_record_not_found)) else startPlayback(index, time)
    }

    /** The seek bar (0..100) moves the SD recording or the cloud video. */
    private fun seekTo(progress: Int) {
        if (currentMode == 1) {
            val data = cloudList.getOrNull(sdPlayIndex) ?: return
            // The target is the start plus that fraction of the length; e.g. start 1000, end 61000
            // and progress 50 give 31000, which startPlayback turns into offset 30000.
            startPlayback(sdPlayIndex, data.startTime + (data.endTime - data.startTime) * progress / 100)
        } else if (currentMode == 2) {
            // Cloud playback seeks by the same fraction of the video's duration.
            binding.primaryVideoView.seekTo((binding.primaryVideoView.duration.toLong() * progress / 100).toInt())
        }
    }

    private fun showPlayTime(position: Long, duration: Long) {
        // Minutes are not wrapped: 125000 ms shows 02:05, 3700000 ms shows 61:40.
        binding.speedText.text = String.format(Locale.ENGLISH, "%02d:%02d", position / 60000, position / 1000 % 60)
        binding.timeText.text = String.format(Locale.ENGLISH, "%02d:%02d", duration / 60000, duration / 1000 % 60)
        // Progress is a percentage; a zero duration leaves the bar unchanged.
        if (duration > 0) binding.progressSeekBar.progress = (position * 100 / duration).toInt()
    }

    private fun togglePlaybackPause() {
        if (currentMode == 1) {
            if (binding.player.isPlaybackPlaying()) binding.player.pausePlayback() else binding.player.resumePlayback()
            // The icon follows the state read after the toggle.
            binding.nextButton.setImageResource(if (binding.player.isPlaybackPlaying()) R.drawable.vector_ijk_pause else R.drawable.vector_ijk_play)
        } else if (currentMode == 2) {
            if (binding.primaryVideoView.isPlaying) binding.primaryVideoView.pause() else binding.primaryVideoView.start()
            binding.nextButton.setImageResource(if (binding.primaryVideoView.isPlaying) R.drawable.vector_ijk_pause else R.drawable.vector_ijk_play)
        }
    }

    private fun togglePlaybackMute() {
        // SD mode flips the player's playback mute; any other mode flips the video view's.
        if (currentMode == 1) binding.player.setPlaybackMuted(!binding.player.isPlaybackMuted())
        else binding.primaryVideoView.applyMute(this, !binding.primaryVideoView.isMute)
    }

    private fun playbackSnapshot() {
        // Works only while SD playback is playing.
        if (currentMode != 1 || !binding.player.isPlaybackPlaying()) return
        val path = String.format(Locale.ENGLISH, "%s%s%d_%d_%d.snap.png", recordDir, java.io.File.separator, userId, userDeviceInfo.device.id, System.currentTimeMillis())
        // Shares the result path with live snapshots.
        binding.player.playbackSnapshot(path) { code, _ -> handleScreenshotResult(path, code != 0) }
    }

    fun getPlaybackList() = playbackList

    /** The first field of a recording's name (MergePlaybackTask's merged one): the signed-in user's id, as the album lists recordings. */
    fun getRecordUserId() = userId

    /** Records the SD playback; when it stops, the pieces are merged into one file in the album. */
    private fun togglePlaybackRecord() {
        // Only SD playback can be recorded; a second tap stops the recording.
        if (currentMode != 1) return
        if (binding.player.isRecording()) {
            binding.player.stopRecord()
            return
        }
        // Pieces use .part.mp4; MergePlaybackTask produces the merged file.
        val name = "${getRecordUserId()}_${userDeviceInfo.device.id}_${System.currentTimeMillis()}.part.mp4"
        // Clears earlier pieces before a new recording.
        playbackList.clear()
        playbackRecordPath = recordDir + java.io.File.separator + name
        binding.player.startRecord(recordDir, name, object : OnRecordListener {
            override fun onStartRecord() {
                // Each start adds the path to the list that getPlaybackList returns.
                playbackList.add(playbackRecordPath)
                binding?.valueText?.text = "00:00:00"
            }

            override fun onDuration(duration: Long) {
                binding?.valueText?.text = String.format(Locale.ENGLISH, "%02d:%02d:%02d", duration / 3600000, duration / 60000 % 60, duration / 1000 % 60)
            }

            override fun onResult(code: Int) {
                binding?.valueText?.text = ""
                // The merge runs through CoroutineManager whatever the result code.
                CoroutineManager.launch { MergePlaybackTask(this@StreamAct, playbackRecordPath).run() }
            }
        })
    }

    private fun showDateDialog() {
        // Built once and reused.
        val dialog = dateDialog ?: DialogDate(true).also { dateDialog = it }
        // Cloud mode shows cloudDates at cloudDay; SD mode shows sdDates at baseTime2.
        dialog.setDate(if (currentMode == 2) cloudDates else sdDates, if (currentMode == 2) cloudDay else baseTime2)
        dialog.setViewClick {
            dialog.dismiss()
            // The chosen date is parsed with yyyy.M.d, which also accepts two-digit months and
            // days, into local midnight in seconds.
            val day = java.text.SimpleDateFormat("yyyy.M.d", Locale.ENGLISH).parse(dialog.formatDate())!!.time / 1000
            if (currentMode == 2) loadCloudDay(day) else loadSdDay(day)
        }
        if (!dialog.isAdded) dialog.show(supportFragmentManager, StreamAct::class.java.name)
    }

    /** The SD record type filter: all, PIR, key, live, all-day. */
    private fun showEventDialog() {
        val dialog = eventDialog ?: DialogEvent(true).also { eventDialog = it }
        dialog.setEventData(sdEvents, eventTabIndex)
        dialog.setViewClickListener {
            dialog.dismiss()
            eventTabIndex = dialog.selectedIndex
            // Indexes 1 to 4 map to pir, key, live and alltime; 0 clears the filter.
            sdRecordType = if (eventTabIndex == 0) null else arrayOf("pir", "key", "live", "alltime")[eventTabIndex - 1]
            binding.endText.text = sdEvents[eventTabIndex]
            // Reloads the same day with the new filter, starting from page 0.
            loadSdDay(baseTime2)
        }
        if (!dialog.isAdded) dialog.show(supportFragmentManager, StreamAct::class.java.name)
    }

    /** The days with cloud recordings; the newest is loaded. */
    fun getCloudDate() {
        val d = userDeviceInfo.device
        NCloud.queryCloudDates(d.tid, 0, object : OnResult1Listener<List<CloudDate>> {
            override fun onStart() {}

            override fun onSuccess(data: List<CloudDate>) {
                if (binding == null) return
                cloudDates.clear()
                // Cloud dates go to markDates as seconds, with no text parsing.
                markDates(cloudDates, data.map { it.time })
                // The newest day is loaded; none shows the empty cloud view.
                if (data.isEmpty()) onEventListEmpty() else loadCloudDay(data.maxOf { it.time })
            }

            override fun onError(code: Int, msg: String) {
                UtilLog.logError(TAG, "queryCloudDates $code $msg")
                onEventListEmpty()
            }
        }, d.tVersion)
    }

    private fun loadCloudDay(day: Long) {
        cloudDay = day
        // Resetting the cursor makes the next load replace the list.
        cloudContext = ""
        binding.startText.text = java.text.SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).format(day * 1000)
        loadCloudDatas()
    }

    /** The next page (50) of the day's cloud events, after the cursor of the last page. */
    fun loadCloudDatas() {
        val fragment = backAdapter?.cloudFragment ?: return
        val d = userDeviceInfo.device
        // Each pull loads the page after the current cursor.
        fragment.getRefreshLayout()?.setOnLoadMoreListener { loadCloudDatas() }
        // Day bounds in seconds, no type filter, 50 per page.
        NCloud.loadCloudList(d.tid, cloudDay, cloudDay + 24 * 60 * 60 - 1, null, 50, cloudContext, object : OnResult1Listener<List<libp.camera.player.data.CloudData>> {
            override fun onStart() {}

            override fun onSuccess(data: List<libp.camera.player.data.CloudData>) {
                if (binding == null) return
                // An empty cursor marks the first page, which clears the list and the ruler.
                val first = cloudContext.isEmpty()
                if (first) {
                    cloudDataList.clear()
                    binding.timeRuler.getTimePartList().clear()
                }
                cloudDataList.addAll(data)
                // Each event marks the ruler from start to end in seconds since the day start;
                // e.g. an event from cloudDay + 3600 to cloudDay + 3660 marks 3600..3660.
                data.forEach { binding.timeRuler.getTimePartList().add(DataTimeLight((it.startTime - cloudDay).toInt(), (it.endTime - cloudDay).toInt(), "#DDF5B354")) }
                binding.timeRuler.postInvalidate()
                // The cursor moves to the last event's context; an empty page keeps the old one.
                cloudContext = data.lastOrNull()?.context ?: cloudContext
                if (first) fragment.getRefreshLayout()?.finishRefresh() else fragment.getRefreshLayout()?.finishLoadMore()
                // A page shorter than 50 ends the paging.
                fragment.getRefreshLayout()?.setNoMoreData(data.size < 50)
                if (cloudDataList.isEmpty()) onEventListEmpty() else cloudAdapter?.notifyDataSetChanged()
            }

            override fun onError(code: Int, msg: String) {
                UtilLog.logError(TAG, "loadCloudList $code $msg")
                fragment.getRefreshLayout()?.finishLoadMore()
                // A message holding code 10010 or 14003 shows the empty view; any other shows a
                // toast.
                if (msg.contains(":10010,") || msg.contains(":14003,")) onEventListEmpty() else UtilToast.show(getString(R.string.http_code_other_2))
            }
        }, d.tVersion)
    }

    /** Plays the cloud event at position: its signed m3u8 address is asked for once. */
    fun playCloudEvent(position: Int) {
        val data = cloudDataList.getOrNull(position) ?: return
        // Only the tapped row stays marked.
        cloudDataList.forEach { it.isClicked = false }
        data.isClicked = true
        cloudAdapter?.notifyDataSetChanged()
        cloudPlayData = data
        binding.loadingBar.visibility = View.VISIBLE
        binding.loadingPanel.visibility = View.VISIBLE
        // A known address plays at once, with no second request.
        if (!data.m3u8Url.isNullOrEmpty()) return playCloudClip(data)
        val d = userDeviceInfo.device
        NCloud.getVideoPlayAddress(d.tid, data.startTime.toString(), data.endTime.toString(), data.videoURL ?: "", object : OnResult1Listener<List<String>> {
            override fun onStart() {}

            override fun onSuccess(urls: List<String>) {
                if (binding == null || urls.isEmpty()) return
                data.m3u8Url = urls[0]
                // The address is cached on the item, but it plays only if this item is still the
                // one last tapped.
                if (cloudPlayData === data) playCloudClip(data)
            }

            override fun onError(code: Int, msg: String) {
                binding?.loadingBar?.visibility = View.GONE
                UtilToast.show(getString(R.string.equipment_other_err))
            }
        }, d.tVersion)
    }

    private fun playCloudClip(data: libp.camera.player.data.CloudData) {
        // The ruler jumps to the event's start second within the day.
        binding.timeRuler.setTimeIndex((data.startTime - cloudDay).toInt())
        // Plays at speed 1 and keeps the current mute state.
        binding.primaryVideoView.setVideoUri(Uri.parse(data.m3u8Url), 1f, binding.primaryVideoView.isMute)
        binding.primaryVideoView.start()
    }

    /** Every event of the day was deleted: the video of one of them stops. */
    fun onAllEventsDeleted() {
        // Stops the video and forgets the tapped event, so a late address is not played.
        binding.primaryVideoView.release(true)
        cloudPlayData = null
    }

    fun onEventListEmpty() {
        // The empty view's retry asks for the cloud dates again.
        cloudDataList.clear()
        cloudAdapter?.notifyDataSetChanged()
        binding.timeRuler.getTimePartList().clear()
        binding.timeRuler.postInvalidate()
        backAdapter?.cloudFragment?.showNoCloudView(getString(R.string.no_cloud_record)) { getCloudDate() }
    }
}
