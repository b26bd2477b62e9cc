package libm.cameraapp.main.stream.act

import android.animation.ValueAnimator
import android.os.Handler
import android.view.View
import android.widget.PopupWindow
import com.blankj.utilcode.util.SizeUtils
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import libm.cameraapp.main.R
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.stream.adapter.BackAdapter
import libm.cameraapp.main.ui.dialog.DialogAdsTips
import libm.cameraapp.main.ui.dialog.DialogAllSetting
import libm.cameraapp.main.ui.dialog.DialogQuickSetting
import libm.cameraapp.main.ui.dialog.DialogReminder
import libp.camera.com.ComBindAct
import libp.camera.player.NCloud
import libp.camera.player.NPlayer
import libp.camera.player.data.CloudDate
import libp.camera.player.data.PropertyData
import libp.camera.player.listener.OnResult1Listener
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilTime
import libp.camera.tool.UtilToast
import libp.camera.tool.desture.ScrollGestureListener
import libp.camera.ui.DialogLoading
import libp.camera.ui.wheel.data.DataWheelDate

class SplicingAct : ComBindAct<MasterActSplicingBinding>() {
    private var isRecording = false

    private var backAdapter: BackAdapter? = null

    private var cloudPage = 0
    private var firstIndex = 0

    private var batteryProtectPercent = 0

    private var cloudDate: String? = null
    private var startTime = 0L
    private var cloudEndTime = 0L
    private var animator: ValueAnimator? = null
    private var cloudLoaded = false
    private var popupWindow: PopupWindow? = null

    private var scrollListener: ScrollGestureListener.ScrollEventListener? = null

    private var zoomLevel = 0
    private var allSettingDialog: DialogAllSetting? = null
    private var quickSettingDialog: DialogQuickSetting? = null
    private var loadingDialog: DialogLoading? = null
    private var adsTipsDialog: DialogAdsTips? = null

    private var isCloudCn = false

    private var initialized = false
    private var reminderDialog: DialogReminder? = null
    private val viewModelLazy: Lazy<*>
    private var selectedIndex = 0
    private var cloudIndex2 = 0
    private var selectedTime = 0L

    private val lazyAdapter: Lazy<*>

    private val cloudDates: Lazy<*>
    private var dateFilter: String? = null
    private var dateIndex = 0

    private var pageStep = 0L

    private var autoPlaying = false

    private var isPaused = false

    private fun onSpeakPermission(
        act: SplicingAct,
        permissionIsAllowed: Boolean,
        allowed: List<*>,
        granted: List<*>,
        denied: List<*>
    ) {
        // The permission result can arrive after the screen is torn down, so a null binding ends
        // handling here.
        if (act.binding == null) {
            return
        }
        // isRecording is cleared 500 ms later whether or not permission was granted.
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
                    // A missing count is treated as 0; one or more active talkers blocks starting
                    // a new talk.
                    if ((s?.toInt() ?: 0) >= 1) {
                        UtilToast.show(act.getString(R.string.equipment_other_intercom))
                    } else {
                        act.binding.nPlayer.liveStartTalk(LiveSpeakStart(act))
                    }
                } else {
                    UtilToast.show(act.getString(R.string.equipment_other_err))
                }
            }
        }
    }

    private var currentMode = 0
    private var fullScreenFlag = false

    // 切换控件的显示与隐藏
    private fun toggleControlsVisibility() {
        // Mode 0 toggles the live controls, and only when wasPortrait is false; any other mode
        // toggles layoutBackControls.
        if (currentMode == 0) {
            if (!wasPortrait) {
                val isVisible = binding.layoutControls.visibility == View.VISIBLE
                binding.layoutControls.visibility = if (isVisible) View.GONE else View.VISIBLE

                if (isVisible) {
                    binding.layoutMenu.visibility = View.GONE
                    binding.layoutHostMenu.visibility = View.GONE
                    binding.layoutStatusExtra.visibility = View.GONE
                    binding.layoutPtz.visibility = View.GONE
                    binding.viewPtzExpand.visibility = View.GONE
                    binding.layoutActions.visibility = View.GONE
                    binding.layoutFunctions.visibility = View.GONE
                } else {
                    if (!initialized) {
                        binding.layoutMenu.visibility = View.VISIBLE
                    }
                    if (binding.layoutStatus.visibility == View.VISIBLE) {
                        binding.layoutStatusExtra.visibility = View.VISIBLE
                    }

                    if (selectedIndex != -1) {
                        if (getUserDevice().isHost) {
                            binding.layoutHostMenu.visibility = View.VISIBLE
                        }
                    }

                    // 主人或没有云台权限限制时显示云台控件
                    binding.layoutPtz.visibility =
                        if (getUserDevice().isHost || getUserDevice().authConfig?.ptz != 0) View.VISIBLE else View.GONE
                    // Posted so the width is read after layout; the expand view appears only when
                    // the PTZ bar is wider than 36 dp.
                    binding.layoutPtz.post {
                        if (binding.layoutPtz.width > SizeUtils.a(36F)) {
                            binding.viewPtzExpand.visibility = View.VISIBLE
                        }
                    }
                    binding.layoutActions.visibility = View.VISIBLE
                    binding.layoutFunctions.visibility = View.VISIBLE
                    scheduleAutoHide(binding.layoutPtz.width)
                }
            }
        } else {
            val isVisible = binding.layoutBackControls.visibility == View.VISIBLE
            binding.layoutBackControls.visibility = if (isVisible) View.GONE else View.VISIBLE
            if (!isVisible) {
                // 5秒后自动隐藏
                handler.removeMessages(cloudMinDuration)
                handler.sendEmptyMessageDelayed(cloudMinDuration, 5000L)
            }
        }
    }

    //绑定刷新加载
    private fun bindRefreshListeners2() {
        val cloudFragment = backAdapter?.cloudFragment ?: return
        cloudFragment.refreshLayout?.let { header ->
            header.I {
                // This callback clears dateFilter before reloading page 0; the other reloads page
                // 0 and keeps the current filter.
                dateFilter = ""
                loadCloudDatas(0)
            }
            header.H {
                loadCloudDatas(0)
            }
        }
    }

    private fun setConnectionStopped(isConStop: Boolean) {
        // Only an active talk is stopped; with isConStop true and no talk in progress nothing
        // happens.
        if (binding.nPlayer.isTalking() || isConStop) {
            if (binding.nPlayer.isTalking()) {
                binding.nPlayer.liveStopTalk { errCode: Int, errMsg: String? ->
                    updateSpeakIcons(
                        this,
                        errCode,
                        errMsg
                    )
                }
            }
        }
    }

    fun setDeviceName(devName: String?) {
        // Returns without effect once binding is null.
        val binding1 = binding ?: return
        binding1.tvDevName.text = devName
    }

    fun finishActivity() {
        super.finish()
    }

    fun getDateOffset(): Int {
        return batteryProtectPercent
    }

    fun getCloudDate() {
        val timeZone = UtilTime.getTimeZone(true)
        val currentTimeMillis = System.currentTimeMillis()
        // Seconds between the default zone and the device zone, e.g. UTC+8 local and UTC+0 device
        // give (28,800,000 − 0) / 1000 = 28800.
        val timeDiff =
            (TimeZone.getDefault().getOffset(currentTimeMillis) - timeZone.getOffset(currentTimeMillis)) / 1000
        val tid = getUserDevice().device.tid
        NCloud.queryCloudDates(tid, timeDiff,
            object : OnResult1Listener<List<CloudDate>> {
                override fun onSuccess(obj: List<CloudDate>) {
                    // The query can finish after the binding is cleared.
                    if (binding == null) {
                        return
                    }
                    try {
                        if (obj.isNotEmpty()) {
                            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                            // 清空之前的标记
                            for (dataWheelDate in getFileRecords(this@SplicingAct)) {
                                dataWheelDate.clearMarks()
                            }
                            // 解析通道0的云录像日期并标记
                            val channelDates = obj.filter { it.channel == 0 }
                            for (cloudDate in channelDates) {
                                // CloudDate.time is in seconds, e.g. 1700000000 becomes
                                // 1700000000000 ms before formatting.
                                val dateStr = simpleDateFormat.format(cloudDate.time * 1000L)
                                val parts =
                                    dateStr.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                                        .toTypedArray()
                                // The "yyyy-MM-dd" pattern yields exactly three parts: year,
                                // month, day.
                                val year = parts[0].toInt()
                                val month = parts[1].toInt()
                                val day = parts[2].toInt()
                                // 在fileRecords中找到对应的年份
                                var dataWheelDate =
                                    getFileRecords(this@SplicingAct).find { it.year == year }
                                // A missing year is added, but a day is marked only if its month
                                // already exists in that year's month list.
                                if (dataWheelDate == null) {
                                    // 如果找不到，创建一个新的
                                    dataWheelDate = DataWheelDate(year)
                                    getFileRecords(this@SplicingAct).add(dataWheelDate)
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
                                    dataWheelMonth.hasRecords = true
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
                            setPageName(this@SplicingAct, latestDate)

                            binding.tvDate.text = latestDate
                            // Index 0 goes to setStartTime and index 1 to setTimestamp.
                            val dayTimeRange = UtilTime.getDayTimeRange(latestDate)
                            setStartTime(this@SplicingAct, dayTimeRange[0])
                            setTimestamp(this@SplicingAct, dayTimeRange[1])
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Refresh finishes and selection is enabled only while the cloud tips layout
                    // is hidden, even after an exception above.
                    if (binding.layoutCloudTips.visibility != View.VISIBLE) {
                        onSmartRefresh(
                            this@SplicingAct,
                            getBackAdapter(this@SplicingAct)?.cloudFragment?.refreshLayout
                        )
                        getBackAdapter(this@SplicingAct)?.cloudFragment?.setSelectable(true)
                    }
                }

                override fun onError(i: Int, str: String) {
                    UtilLog.logError(javaClass.name, "getCloudDate Fail : $i , $str")
                    // Only the first attempt, with the level still at 0, finishes the refresh on
                    // failure.
                    if (getScaleLevel(this@SplicingAct) == 0) {
                        if (binding.layoutCloudTips.visibility != View.VISIBLE) {
                            onSmartRefresh(
                                this@SplicingAct,
                                getBackAdapter(this@SplicingAct)?.cloudFragment?.refreshLayout
                            )
                            getBackAdapter(this@SplicingAct)?.cloudFragment?.setSelectable(true)
                        }
                    }

                    // 最多重试3次
                    if (getScaleLevel(this@SplicingAct) < 3 && !str.contains(":10010,")) {
                        setLastIndex(this@SplicingAct, getScaleLevel(this@SplicingAct) + 1)
                        getCloudDate()
                    }
                }

                override fun onStart() {
                }
            }, getUserDevice().device.tVersion
        );
    }

    private var pageIndex = 0

    fun getPropertyData(): PropertyData {
        return binding.nPlayer.curPropertyData
    }

    fun getHandler(): Handler {
        return handler
    }

    fun getPlayer(): NPlayer {
        return binding.nPlayer
    }

    private val handler: Handler

    private val cloudMinDuration: Int
    private val cloudMaxDuration: Int
    private val bottomMargin: Int
}
