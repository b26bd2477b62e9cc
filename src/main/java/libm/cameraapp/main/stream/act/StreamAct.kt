package libm.cameraapp.main.stream.act

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.disposables.Disposable
import java.util.Locale
import libm.cameraapp.main.R
import libm.cameraapp.main.databinding.MasterActStreamBinding
import libm.cameraapp.main.stream.adapter.PresetAdapter
import libm.cameraapp.main.ui.allsetting.data.AllSettingMenu
import libm.cameraapp.main.ui.dialog.DialogAllSetting
import libm.cameraapp.main.ui.dialog.DialogPtzCalibration
import libp.camera.com.ComBindAct
import libp.camera.com.ui.DialogInput
import libp.camera.data.data.UserDevice
import libp.camera.player.data.PropertyData
import libp.camera.player.listener.OnLiveStatusListener
import libp.camera.player.listener.OnRecordListener
import libp.camera.player.listener.OnResult1Listener
import libp.camera.tool.UtilFile
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilToast
import libp.camera.tool.desture.GestureViewBinder
import libp.camera.ui.DialogLoading

/** The live view of an ordinary camera; the helpers in this folder are its parts. */
class StreamAct : ComBindAct<MasterActStreamBinding>() {

    @JvmField val TAG = "StreamAct"
    @JvmField val resultIntent = Intent()
    val cloudTabId = 1
    lateinit var userDeviceInfo: UserDevice
    val device: UserDevice get() = userDeviceInfo
    var userId = 0L
    var propertyData = PropertyData(null, null)
    private val uiHandler = Handler(Looper.getMainLooper()) {
        if (it.what == cloudTabId) binding?.bottomBarLayout?.visibility = View.GONE
        true
    }
    var isLoading = false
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
    val zoomInAnimator: AnimatorSet by lazy { scaleAnimator(1.3f, 1f) }
    val zoomOutAnimator: AnimatorSet by lazy { scaleAnimator(1f, 1.3f) }

    // long-watch reminder
    var countDownDisposable: Disposable? = null
    private var countDownRunning = true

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

    fun getPlayer() = binding!!.player

    fun getVideoId() = userId

    fun getLpProtectValue() = propertyData.lowBatteryProtectval ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = intent.getLongExtra("EXTRA_USER_ID", 0L)
        userDeviceInfo = intent.getSerializableExtra("EXTRA_USER_DEVICE") as UserDevice
        val d = userDeviceInfo.device
        propertyData = PropertyData(d.tid, null)
        binding.dateText.text = d.devName
        binding.player.setDevice(userId, d.tid, d.productId, d.tVersion, d.devType?.toIntOrNull() ?: 0, userDeviceInfo.cameraNum, d.nid)
        binding.player.setOnLiveStatusListener(liveStatusListener)
        presetAdapter = PresetAdapter(presetList).also { it.setDeviceSn(d.tid) }
        binding.thumbnailRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.thumbnailRecycler.adapter = presetAdapter
        presetAdapter!!.setOnItemClickListener { _, _, position -> goToPreset(presetList[position].pos) }
        bindHelper = GestureViewBinder.bind(this, binding.controlPanel, binding.player).apply {
            setScaleEventListener(StreamActScaleListener(this@StreamAct))
            setScrollEventListener(StreamActFingerGestureListener(this@StreamAct))
        }
        binding.linkageImage.setTouchEventListener(StreamActTouchListener(this))
        setClickListeners(binding.deleteIcon, binding.layoutIcon, binding.nightIcon, binding.sdIcon, binding.presetIcon,
            binding.albumIcon, binding.tipText, binding.uploadIcon,
            binding.downloadIcon, binding.hdIcon, binding.statusPanel, binding.tiltIcon, binding.actionButton, binding.wifiIcon, binding.playbackPanel)
        binding.player.startPlay()
    }

    private val liveStatusListener = object : OnLiveStatusListener {
        override fun onStatus(state: Int, playerId: Int) {
            val b = binding ?: return
            UtilLog.logDebug(TAG, "live status $state")
            b.loadingBar.visibility = if (state == 2 || state == 3) View.VISIBLE else View.GONE
            setPlaying(state == 5)
            if (state == 5) {
                b.subtitleText.text = String.format(Locale.ENGLISH, "%dKB/s", b.player.getNetSpeed() / 1024)
                b.player.sendCommand("{\"data\":{\"hd_sd\":\"get\"}}") { _, json -> showDefinition(json) }
                b.player.readAllProperty(object : OnResult1Listener<PropertyData> {
                    override fun onStart() {}
                    override fun onSuccess(data: PropertyData) = applyPropertyData(data)
                    override fun onError(code: Int, msg: String) = UtilLog.logError(TAG, "readAllProperty $code $msg")
                })
            }
        }

        override fun onError(errorCode: Int, playerId: Int) {
            binding ?: return
            binding.sidePanel.visibility = View.VISIBLE
            binding.bottomText.text = getString(R.string.equipment_other_err)
        }

        override fun onUserData(data: String) {}

        override fun onViewers(count: Int, playerId: Int) {
            binding?.unitText?.text = count.toString()
        }
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing
        binding?.sidePanel?.visibility = View.GONE
    }

    fun isPlaying() = playing

    fun restartPlayer() {
        binding.player.stopPlay()
        binding.player.startPlay()
    }

    fun resumeStream() {
        if (!binding.player.isPlaying()) restartPlayer()
    }

    fun setCountDownRunning(running: Boolean) {
        countDownRunning = running
    }

    fun applyPropertyData(data: PropertyData) {
        propertyData = data
        data.batteryPercent?.let { binding.batteryView.setPower(it) }
    }

    fun setStreamEnabled(enabled: Boolean) {
        if (enabled) restartPlayer() else stopPreview()
    }

    fun stopPreview() {
        binding.player.stopPlay()
        setPlaying(false)
    }

    fun onDeviceReboot() = stopPreview()

    fun getZoomCalibrationTime() = 120 // s: the camera runs its zoom lens end to end for two minutes

    fun startZoomCalibration() = binding.player.sendCommand("{\"data\":{\"zoom_cali\":\"start\"}}") { code, msg -> ZoomCalibrationListener(this).onUserData(code, msg ?: "") }

    /** The settings sheet: info, system, SD and push, then the pages the camera's funcList asks for; the battery opens consumption. */
    private fun showAllSetting(battery: Boolean) {
        val f = propertyData.funcList ?: 0L
        val menus = AllSettingMenusFactory().invoke()
        fun add(title: Int, icon: Int, selected: Int, tag: String = "") = menus.add(AllSettingMenu(getString(title), icon, selected, menus.isEmpty(), tag))
        add(R.string.equipment_info, R.mipmap.mip_all_settings_info, R.mipmap.mip_all_settings_info_selected)
        add(R.string.setting_system, R.mipmap.mip_all_settings_system, R.mipmap.mip_all_settings_system_selected)
        add(R.string.equipment_info_sdcard, R.mipmap.mip_all_settings_sd, R.mipmap.mip_all_settings_sd_selected)
        add(R.string.setting_push_all, R.mipmap.mip_all_settings_push, R.mipmap.mip_all_settings_push_selected)
        if (f and 0x10000L != 0L) add(R.string.setting_consumption, R.mipmap.mip_all_settings_consumption, R.mipmap.mip_all_settings_consumption_selected)
        if (f and 0x4040L != 0L) add(R.string.setting_pir_all, R.mipmap.mip_all_settings_pir, R.mipmap.mip_all_settings_pir_selected, if (f and 0x4000000L != 0L) "AOV" else "")
        if (f and 0x2000L != 0L) add(R.string.setting_acousto_optic, R.mipmap.mip_all_settings_alarm, R.mipmap.mip_all_settings_alarm_selected)
        val page = menus.indexOfFirst { it.iconRes == R.mipmap.mip_all_settings_consumption }
        if (battery && page < 0) return
        DialogAllSetting(0, menus, true).apply { if (battery) setPendingPage(page) }.show(supportFragmentManager, DialogAllSetting::class.java.name)
    }

    fun updateDeviceName(name: String) {
        userDeviceInfo.device.devName = name
        binding.dateText.text = name
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    fun showPtzLoading() {
        loadingDialog = DialogLoading.Builder(this).setText(getString(R.string.ptz_calibration_loading)).build().also { it.show() }
    }

    fun resetDisplay() {
        dismissLoading()
        binding.player.ptzCalibrationLayout?.visibility = View.GONE
        binding.statusPanel.visibility = View.GONE
    }

    fun resetPtzCalibration() {
        dismissLoading()
        binding.statusPanel.isEnabled = false
    }

    fun syncNormalZoom(scale: Float) {
        binding.linkageImage.setScale(scale)
    }

    fun syncPlayZoom(scale: Float) {
        binding.linkageImage.setScale(scale)
    }

    fun isPtzReady() = isPtzEnabled && playing

    fun onTapBelowPtzArea(x: Float, y: Float) {
        binding.lightIcon.x = x
        binding.lightIcon.y = y
    }

    private fun scaleAnimator(from: Float, to: Float) = AnimatorSet().apply {
        playTogether(ObjectAnimator.ofFloat(binding.alarmIcon, "scaleX", from, to), ObjectAnimator.ofFloat(binding.alarmIcon, "scaleY", from, to))
        duration = 250
    }

    /** A snapshot (or stitched frame) lands in the album folder and shows in the preview corner. */
    fun handleScreenshotResult(path: String, failed: Boolean) {
        SnapShotTask(this, if (failed) null else android.graphics.BitmapFactory.decodeFile(path), path).run()
    }

    private fun snapshot() {
        if (!playing || isLoading) return
        isLoading = true
        val path = String.format(Locale.ENGLISH, "%s%s%d_%d_%d.snap.png", UtilFile.getMediaDir(), java.io.File.separator, userId, userDeviceInfo.device.id, System.currentTimeMillis())
        binding.player.liveSnapshot(path) { code, _ -> handleScreenshotResult(path, code != 0) }
    }

    private fun toggleRecord() {
        if (!playing) return
        if (binding.player.isRecording()) {
            binding.player.stopRecord()
            return
        }
        val name = "${System.currentTimeMillis() / 1000}_${userDeviceInfo.device.id}_${System.currentTimeMillis()}.record.mp4"
        val path = UtilFile.getMediaDir() + java.io.File.separator + name
        binding.player.startLiveRecord(UtilFile.getMediaDir(), name, name, object : OnRecordListener {
            override fun onStartRecord() {
                binding?.cameraIcon?.visibility = View.VISIBLE
                binding?.valueText?.text = "00:00:00"
            }

            override fun onDuration(duration: Long) {
                binding?.valueText?.text = String.format(Locale.ENGLISH, "%02d:%02d:%02d", duration / 3600000, duration / 60000 % 60, duration / 1000 % 60)
            }

            override fun onResult(code: Int) {
                binding?.cameraIcon?.visibility = View.GONE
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
            binding.player.liveStopTalk(null)
            binding.presetIcon.setImageResource(R.mipmap.mip_stream_full_speak_off)
            binding.sdIcon.setImageResource(R.mipmap.mip_stream_speak_off)
        } else {
            binding.player.liveStartTalk(LiveSpeakListener(this))
        }
    }

    private fun toggleMute() {
        val mute = !binding.player.isLiveMuted()
        binding.player.setLiveMuted(mute)
        binding.deleteIcon.setImageResource(if (mute) R.mipmap.mip_stream_mute_on else R.mipmap.mip_stream_mute_off)
    }

    private fun toggleDefinition() {
        val next = if (binding.layoutIcon.tag == "hd") "sd" else "hd"
        binding.player.sendCommand("{\"data\":{\"hd_sd\":\"$next\"}}") { code, _ ->
            if (code == 0) showDefinition("{\"result\":\"$next\"}") else UtilToast.show(getString(R.string.equipment_other_err))
        }
    }

    private fun showDefinition(json: String?) {
        val hd = json?.contains("\"hd\"") == true
        binding?.layoutIcon?.tag = if (hd) "hd" else "sd"
        binding?.layoutIcon?.setImageResource(if (hd) R.mipmap.mip_stream_live_hd else R.mipmap.mip_stream_live_sd)
    }

    /** A preset saved: the camera keeps the position, the list keeps its name. */
    fun savePreset(index: Int, name: String, checked: Boolean, goTo: Boolean, presetValue: Int) {
        binding.player.sendCommand(String.format(Locale.ENGLISH, "{\"data\":{\"ptz_preset\":\"set\",\"pos\":%d}}", presetValue)) { code, _ ->
            if (binding == null) return@sendCommand
            if (code != 0) {
                UtilToast.show(getString(R.string.equipment_other_err))
                return@sendCommand
            }
            presetList.forEach { it.isChecked = false }
            presetList.add(index.coerceIn(0, presetList.size), libp.camera.player.data.PresetData(presetValue, name, checked))
            presetAdapter?.notifyDataSetChanged()
            propertyData.presetDataList = ArrayList(presetList)
            if (goTo) goToPreset(presetValue)
        }
    }

    private fun goToPreset(pos: Int) {
        binding.player.sendCommand(String.format(Locale.ENGLISH, "{\"data\":{\"ptz_preset\":\"go\",\"pos\":%d}}", pos))
    }

    private fun addPreset() {
        val pos = (presetList.maxOfOrNull { it.pos } ?: 0) + 1
        val input = DialogInput(getString(R.string.preset_name) + pos, "", true)
        input.setViewClickListener {
            input.dismiss()
            savePreset(presetList.size, if (input.getInput().isNullOrEmpty()) input.getHint() else input.getInput(), true, false, pos)
        }
        input.show(supportFragmentManager, DialogInput::class.java.name)
    }

    private fun openPtzCalibration() {
        ptzCalibrationDialog = DialogPtzCalibration(true).also {
            it.setClickListeners({ _ ->
                it.dismiss()
                binding.statusPanel.visibility = View.VISIBLE
                binding.player.ptzCalibrationLayout?.apply {
                    visibility = View.VISIBLE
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
            binding.statusPanel -> binding.player.sendCommand("{\"data\":{\"ptz_cali\":\"finish\"}}") { _, _ -> resetDisplay() }
            binding.actionButton -> restartPlayer()
            binding.tiltIcon -> onBackPressed()
            binding.wifiIcon, binding.playbackPanel -> showAllSetting(view == binding.playbackPanel)
        }
    }

    override fun finish() {
        setResult(3, resultIntent)
        super.finish()
    }

    override fun onDestroy() {
        uiHandler.removeCallbacksAndMessages(null)
        binding?.player?.stopPlay(true)
        super.onDestroy()
    }
}
