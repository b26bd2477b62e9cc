package libm.cameraapp.main.stream.act

import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import libm.cameraapp.main.R
import libm.cameraapp.main.data.DataModuleSetting
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.ui.allsetting.data.AllSettingMenu
import libm.cameraapp.main.ui.dialog.DialogAdsTips
import libm.cameraapp.main.ui.dialog.DialogAllSetting
import libm.cameraapp.main.ui.dialog.DialogQuickSetting
import libp.camera.com.ComBindAct
import libp.camera.com.network.OnNetStatListener
import libp.camera.com.ui.DialogDes_1
import libp.camera.data.data.UserAuthConfig
import libp.camera.data.data.UserDevice
import libp.camera.player.NIot
import libp.camera.player.data.PropertyData
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilSharedPre
import libp.camera.tool.UtilTime
import libp.camera.tool.UtilToast
import libp.camera.ui.DialogLoading
import libp.camera.ui.ViewRocker

class SplicingAct : ComBindAct<MasterActSplicingBinding>() {

    private var batteryProtectPercent: Int = 0
    private var hintVisible: Boolean = false
    private var animator: ValueAnimator? = null
    private var isPortrait = false
    private var allSettingDialog: DialogAllSetting? = null
    private var quickSettingDialog: DialogQuickSetting? = null
    private var sdEndTime: Long = 0L
    private var loadingDialog: DialogLoading? = null
    private var desDialog2: DialogDes_1? = null
    private var adsTipsDialog: DialogAdsTips? = null
    private var userDevice: UserDevice? = null
    private var initialized: Boolean = false
    private lateinit var netStatListener: OnNetStatListener
    private var barHeight = 0
    private var currentMode: Int = 0
    private lateinit var lazyAdapter: Lazy<*>
    private var cloudStartTime: Long = 0L
    private lateinit var viewModelLazy: Lazy<*>
    private var zoomLevel2 = 0f


    private var pageStep = 0L


    private var autoPlaying = false


    private var cloudMinDuration: Int = 0

    private fun readAllPropertySuccess(propertyData: PropertyData) {
        if (binding == null) return

        when (propertyData.hostState) {
            // For these host states the screen shows the ver_uping message and closes before any
            // property is cached or any setting entry is built.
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
        if (timezone != null) {
            val mobileTz: String = UtilTime.getMobileTz().trim()
            var timezone2: String = timezone
            if (timezone2.contains("UTC")) {
                propertyData.timezone = timezone2.replace("UTC", "GMT")
                timezone2 = propertyData.timezone!!
            }
            // Only the host account pushes the phone timezone to the device. The "UTC" to "GMT"
            // rewrite above is kept in propertyData either way.
            if (timezone2.contains("GMT") && getUserDevice().isHost()) {
                try {
                    // Offsets are compared as numbers, not text, so "+08:00" and "+8:00" match.
                    // Example: phone "GMT+08:00" gives ["+08","00"], which is 8 and 0; device
                    // "UTC-05:00" becomes "GMT-05:00", which is -5 and 0, so the phone zone is
                    // pushed.
                    val list: List<String> = Regex(":").split(mobileTz.replace("GMT", ""), 0)
                    // Trailing empty pieces are dropped. A bare "GMT" leaves no pieces, so
                    // array[0] throws and the catch below leaves the timezone untouched.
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
                        // propertyData.timezone takes the phone value only inside the callback
                        // given to setProperty, not right after the call.
                        NIot.writeProperty(
                            getUserDevice().device.tid,
                            "timezone",
                            mobileTz,
                            null,
                            { propertyData.timezone = mobileTz },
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
        // A zero or negative reported value falls back to the list cached for this tid; with
        // nothing cached all bits read as clear.
        if (funList <= 0) {
            funList = UtilSharedPre.getLong(getUserDevice().device.tid + "_" + "SHARE_FUNC_LIST", 0L)
        }
        val isBatterySetting: Boolean = funList and 1L != 0L
        val isBatteryStates: Boolean = funList and 4096L != 0L
        val isPerson: Boolean = funList and 64L != 0L
        this.hintVisible = funList and 16384L != 0L
        this.isPortrait = 134217728L and funList != 0L
        val isAcoustoOptic: Boolean = funList and 8192L != 0L
        val isVideo: Boolean = funList and 32768L != 0L
        val isConsumption: Boolean = 65536L and funList != 0L
        val isMirror: Boolean = 524288L and funList != 0L
        val isLedIndicator: Boolean = 1048576L and funList != 0L
        val isRadarAov: Boolean = funList and 67108864L != 0L
        UtilSharedPre.putBoolean(getUserDevice().device.tid.toString(), isRadarAov)
        // Some bits add an entry when set and others when clear: LED, mirror and battery-state
        // entries appear only when their bit is clear.
        if (!isLedIndicator) {
            val data = DataModuleSetting(getString(R.string.setting_led))
            getFileList2().add(data)
            data.param_1 = propertyData.ledIndicator ?: -1
        }
        if (!isMirror) {
            val data = DataModuleSetting(
                getString(
                    if (isVideo) R.string.setting_hang_upsise_down
                    else R.string.setting_video_flip
                )
            )
            getFileList2().add(data)
            data.param_1 = propertyData.videoFlip ?: -1
        }
        if (isConsumption) {
            // Inserting at index 3 needs getDeviceList() to already hold at least three items.
            getDeviceList().add(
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
            getFileList2().add(data2)
            data2.param_1 = propertyData.allDayRecord ?: -1
        }
        if (!isBatteryStates) {
            binding.layoutBattery.setVisibility(if (propertyData.batteryPercent != null && propertyData.batteryStat != null) View.VISIBLE else View.GONE)
            val batteryStat: Int = propertyData.batteryStat ?: -1
            val batteryPercent: Float = propertyData.batteryPercent ?: -1.0f
            UtilLog.logDebug(
                SplicingAct::class.java.name,
                "EquipmentPowerChange power : $batteryPercent , batteryStat : $batteryStat"
            )
            updateBatteryIcon(batteryPercent, batteryStat)
        } else {
            binding.layoutBattery.setVisibility(View.GONE)
        }
        if (this.hintVisible) {
            val data3 = DataModuleSetting(getString(R.string.setting_person_track))
            getFileList2().add(data3)
            data3.param_1 = propertyData.smdActive ?: -1
            // The human indicator entry needs the value to be present and bit 24 (16777216) to be
            // clear.
            if (propertyData.humanIndicator != null && (funList and 16777216L) == 0L) {
                val data4 = DataModuleSetting(getString(R.string.setting_human_indicator))
                getFileList2().add(data4)
                data4.param_1 = propertyData.humanIndicator ?: -1
            }
        }
        val data5 = DataModuleSetting(getString(R.string.setting_anti_flicker))
        getFileList2().add(data5)
        data5.param_1 = propertyData.antiFlicker ?: -1
        if (isPerson || this.hintVisible || isBatterySetting) {
            val data6 = DataModuleSetting(getString(R.string.setting_push))
            getFileList2().add(data6)
            // Each half is -1 unless its own feature bit allows it: pirPostCfg needs person or
            // hint, keyPostCfg needs battery setting.
            data6.param_1 = if (isPerson || this.hintVisible) propertyData.pirPostCfg ?: -1 else -1
            data6.param_2 = if (isBatterySetting) propertyData.keyPostCfg ?: -1 else -1
        }
        if (!isBatteryStates) {
            val data7 = DataModuleSetting(getString(R.string.setting_push_low_power))
            getFileList2().add(data7)
            data7.param_1 = propertyData.lowpowerPostCfg ?: -1
        }
        val data8 = DataModuleSetting(getString(R.string.setting_volume))
        getFileList2().add(data8)
        data8.param_1 = propertyData.talkVolume ?: -1
        // When the portrait bit is set, sdState comes from getPropertyData() rather than from the
        // data passed in. pageStep is -1 when it is null.
        this.pageStep = (if (this.isPortrait) {
            getPropertyData().sdState
        } else {
            propertyData.sdState
        }) ?: -1L
        if (isPerson || this.hintVisible) {
            // Matched by title so repeated reads do not add a second PIR menu.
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
            getFileList2().add(data9)
            data9.param_1 = propertyData.pirSensit ?: -1
        }
        binding.layoutAlarm.setVisibility(if (isAcoustoOptic) View.VISIBLE else View.GONE)
        if (isAcoustoOptic) {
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
        // If the rssi for the active link is null, the signal view keeps its last value.
        if (getUserDevice().device.is4G()) {
            propertyData.rssi4g?.let {
                this@SplicingAct.updateSignal(it)
            }
        } else {
            propertyData.rssiWifi?.let {
                this@SplicingAct.updateSignal(it)
            }
        }
        // Either value alone shows the ethernet icon. This method never hides it again.
        if (!TextUtils.isEmpty(propertyData.ethInforMac) || !TextUtils.isEmpty(propertyData.ethInforIp)) {
            binding.ivEthernet.setVisibility(View.VISIBLE)
        }
        // Shared users only see the setting entries when their permission allows it
        if (!getUserDevice().isHost() && getUserDevice().authConfig != null) {
            val authConfig: UserAuthConfig? = getUserDevice().authConfig
            // Returning here leaves both setting views at their current visibility. A shared user
            // whose authConfig is null still reaches them.
            if (authConfig == null || authConfig.setting != 1) return
        }
        binding.layoutSetting.setVisibility(View.VISIBLE)
        binding.ivSetting.setVisibility(View.VISIBLE)
    }

    private fun updateLayoutParams() {
        val paramVideo = binding.layoutVideo.getLayoutParams() as ConstraintLayout.LayoutParams
        val paramLive = binding.layoutLive.getLayoutParams() as ConstraintLayout.LayoutParams

        // -1 clears a constraint, so anchors left over from the previous orientation or mode do
        // not combine with the new ones.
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
            paramVideo.topMargin = SizeUtils.a(9.0f)
            // 0 anchors to the parent.
            paramLive.rightToRight = 0
            paramLive.rightMargin = SizeUtils.a(13.0f)
        } else {
            paramVideo.bottomToTop = binding.layoutControl.id
            paramVideo.leftToLeft = binding.layoutControl.id
            paramVideo.rightToRight = binding.layoutControl.id
            when (this.currentMode) {
                0 -> {
                    val bottomBar = binding.layoutBottom.id
                    paramLive.bottomToTop = bottomBar
                    paramLive.leftToLeft = bottomBar
                    paramLive.rightToRight = bottomBar
                }

                1 -> {
                    // Anchored to the parent bottom instead of layoutBottom in this mode.
                    paramLive.bottomToBottom = 0
                    // Uses the current width in integer math. For example, width 200 gives (200 -
                    // 32) / 2 + 60 = 144 before SizeUtils.a.
                    paramLive.rightMargin = SizeUtils.a(((paramLive.width - 32) / 2 + 60).toFloat())
                }
            }
            // Both panes share one bottom margin: 16 for mode 0, 40 for mode 1 and 0 for any other
            // mode.
            val marginBottom = SizeUtils.a(
                when (this.currentMode) {
                    0 -> 16.0f
                    1 -> 40.0f
                    else -> 0.0f
                }
            )
            paramVideo.bottomMargin = marginBottom
            paramLive.bottomMargin = marginBottom
        }
        // The changes take effect only when the params are set back, which requests a new layout.
        binding.layoutVideo.setLayoutParams(paramVideo)
        binding.layoutLive.setLayoutParams(paramLive)
    }

    companion object {
        private fun resetPlaybackUiTask(splicingAct: SplicingAct) {
            splicingAct.resetPlaybackUi2()
        }

        fun getAnimator(splicingAct: SplicingAct): ValueAnimator? {
            return splicingAct.animator
        }

        fun handleRockerDirection(splicingAct: SplicingAct, direction: ViewRocker.Direction) {
            splicingAct.onRockerDirection(direction)
        }

        private fun bindRefreshListenersTask(splicingAct: SplicingAct) {
            if (splicingAct.binding == null) return
            splicingAct.bindRefreshListeners()
        }
    }

    /**
     * A null layout is ignored.
     */
    private fun resetRefreshLayout(refreshLayout: SmartRefreshLayout?) {
        if (refreshLayout != null) {
            refreshLayout.m()
            refreshLayout.r()
            refreshLayout.E(true)
            refreshLayout.j()
        }
    }
}
