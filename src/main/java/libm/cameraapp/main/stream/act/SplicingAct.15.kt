package libm.cameraapp.main.stream.act

import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Handler
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.FileUtils
import io.reactivex.disposables.Disposable
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import libm.cameraapp.main.R
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.stream.vm.StreamViewModel
import libm.cameraapp.main.ui.dialog.DialogAdsTips
import libm.cameraapp.main.ui.dialog.DialogAllSetting
import libm.cameraapp.main.ui.dialog.DialogQuickSetting
import libp.camera.com.ComBindAct
import libp.camera.com.ui.DialogConfirm
import libp.camera.com.ui.DialogDes_1
import libp.camera.data.data.UserDevice
import libp.camera.player.data.PropertyData
import libp.camera.player.listener.OnResult1Listener
import libp.camera.tool.UtilActivity
import libp.camera.tool.UtilARouter
import libp.camera.tool.UtilConst
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilTime
import libp.camera.tool.UtilToolBar
import libp.camera.ui.wheel.data.DataWheelDate

class SplicingAct : ComBindAct<MasterActSplicingBinding>() {

    private val handler: Handler
    private val progressMessageId: Int
    private val cloudMinDuration: Int
    private val delayMessageId: Int

    private var animator: ValueAnimator? = null

    private var layoutState: Int = 0
    private var zoomLevel = 0
    private var lastEndTime: Long = 0
    private var allSettingDialog: DialogAllSetting? = null
    private var quickSettingDialog: DialogQuickSetting? = null
    private var desDialog: DialogDes_1?=null
    private var desDialog2: DialogDes_1?=null
    private var adsTipsDialog: DialogAdsTips?=null
    private var confirmDialog: DialogConfirm? = null

    private var controlsVisible = false


    private var isCloudCn = false
    private var slaveChannel = 0
    lateinit var userDevice: UserDevice
    private var liveDisposable: Disposable? = null
    private var cloudDateDisposable: Disposable? = null
    private var barHeight = 0
    private var showFlag = false

    private var playbackTime:Long = 0L

    private var record: Boolean = false
    private val streamModel: StreamViewModel by lazy { ViewModelProvider(this)[StreamViewModel::class.java] }
    private var autoPlaying = false

    @JvmField
    val resultIntent: Intent

    fun querySdDates() {
        if (binding==null)return
        // Arabic UI keeps the device locale for dates, other languages use English
        val extension =  if (getString(R.string.save) == "حفظ") Locale.getDefault() else Locale.ENGLISH
        // query up to one day ahead of now
        binding.nPlayer.getSdDateList(0,System.currentTimeMillis()+86400000L,0, 1000, extension, object :
            OnResult1Listener<ArrayList<String>> {
            override fun onSuccess(result: ArrayList<String>) {
                if (binding==null)return
                UtilLog.d(javaClass.name, " getSDDate : $result")
                // An empty list is retried twice more, 500 ms apart, counted in firstIndex; on the
                // third empty result the list is refreshed once and no further query is posted.
                if (result.size == 0) {
                    if (firstIndex < 2) {
                        firstIndex++
                        handler.postDelayed({querySdDates()}, 500)
                    } else if (firstIndex == 2) {
                        if (isShowingTime&&userDevice.device.canBuyCloud==0&&binding.layoutTip.visibility!= View.VISIBLE){
                            onSmartRefresh(backAdapter?.getCurrentFragment()?.getRefreshLayout())
                            backAdapter?.getCurrentFragment()?.setLoaded(true)
                        }
                    }
                    return
                }
                // Every existing entry is cleared before marking, so years absent from this result
                // stay in dateList but lose their flags.
                for (i in dateList.indices) {
                    dateList[i].reset()
                }
                for (itemTime in result) {
                    // Each entry is split on literal dots into year, month and day.
                    val timeList = itemTime.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    val year = timeList[0].toInt()
                    val month = timeList[1].toInt()
                    val day = timeList[2].toInt()
                    var data = dateList.firstOrNull { it.year == year }
                    data = if (data == null) {
                        val newDate = DataWheelDate(year)
                        dateList.add(newDate)
                        newDate
                    } else {
                        data
                    }
                    // A month or day not already listed for that year is skipped without error.
                    data.months.firstOrNull { it.month == month }
                        ?.apply {
                            this.days.firstOrNull { it.day == day }?.apply { hasRecord = true }
                            // The month is flagged even when its day is not found.
                            hasRecord = true
                        }
                }
                try {
                    // A previous end time selects its own day, formatted in the device time zone;
                    // otherwise the last entry of the result is used.
                    if (lastEndTime > 0) {
                        val format = SimpleDateFormat("yyyy.MM.dd",extension)
                        format.timeZone = UtilTime.getTimeZone(true)
                        tagText = format.format(lastEndTime)
                    } else {
                        tagText = result[result.size - 1]
                    }
                    if (isShowingTime&&userDevice.device.canBuyCloud==0) binding.tvDate.text = tagText
                    // On a parse failure, dayStart and lastTimestamp keep their previous values.
                    val time = UtilTime.getDayRange(tagText)
                    dayStart = time[0].toLong()
                    lastTimestamp = time[1].toLong()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // With a previous end time, playback is started for that day instead of refreshing
                // the list.
                if (lastEndTime > 0) {
                    binding.btnPlayback.performClick()
                }else if (isShowingTime&&userDevice.device.canBuyCloud==0&&binding.layoutTip.visibility!= View.VISIBLE){
                    onSmartRefresh(backAdapter?.getCurrentFragment()?.getRefreshLayout())
                    backAdapter?.getCurrentFragment()?.setLoaded(true)
                }
                linkage = true
            }

            override fun onError(error: Int, message: String) {
                UtilLog.e(javaClass.name, "getSDDate error i : $error , s : $message")
                // The list is refreshed only on the first failed attempt, not on each retry.
                if (firstIndex == 0&&isShowingTime&&userDevice.device.canBuyCloud==0&&binding.layoutTip.visibility!= View.VISIBLE){
                    onSmartRefresh(backAdapter?.getCurrentFragment()?.getRefreshLayout())
                    backAdapter?.getCurrentFragment()?.setLoaded(true)
                }

                // Errors retry immediately, without delay, and share firstIndex with the
                // empty-result retries, so both kinds together allow at most two retries; error
                // 8000 is never retried.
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

    fun applyPropertyData(propertyData: PropertyData) {
        streamModel.updateAllSetting(binding.nPlayer, propertyData) {  }
    }

    fun showAllSettingDialog() {
        // Built once; its height comes from the layout at the first call.
        if (allSettingDialog == null)
            allSettingDialog = DialogAllSetting(binding.layoutRoot.height - binding.layoutTitle.height,deviceList,true)
    }

    fun getPlaybackTime(): Long {
        return playbackTime
    }

    /**
     * Both pending message kinds are removed first so no queued tick rewrites the zeroed controls.
     */
    fun resetPlaybackUi() {
        handler.removeMessages(progressMessageId)
        handler.removeMessages(cloudMinDuration)
        binding.ivPlay.setImageResource(R.drawable.vector_ijk_play)
        binding.tvCurrentTime.text = UtilTime.formatTime(0L, true)
        binding.tvDuration.text = UtilTime.formatTime(0L, true)
        binding.seekBar.max = 0
        binding.seekBar.progress = 0
        binding.layoutProgress.visibility = View.GONE
    }

    fun scrollToSourcePage(isCloud: Boolean) {
        if (isCloud){
            binding.tvCloud.postDelayed( {showCloudGuide(this)},300)
        }else{
            binding.tvSd.postDelayed( {showSdGuide(this)},300)
        }
    }

    override fun finish() {
        // With controls hidden and no ComMainAct in the stack, the splash screen is started in a
        // cleared new task.
        if (!controlsVisible && UtilActivity.getInstance().getActivity("ComMainAct") == null) {
            UtilARouter.build("/app/SplashActivity", false, -1, -1)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation()
        }
        // Drops delayed querySdDates retries and other queued work so none runs after finishing.
        handler.removeCallbacksAndMessages(null)
        super.finish()
        overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out)
    }

    fun dismissAllSettingDialog() {
        allSettingDialog?.takeIf { it.isAdded }?.dismiss()
    }

    override fun getTag() = "SplicingAct"

    fun disposeCloudDate() {
        if (cloudDateDisposable != null) {
            if (!cloudDateDisposable!!.isDisposed) {
                cloudDateDisposable!!.dispose()
            }
        }
    }

    fun applyQuickPropertyData(propertyData: PropertyData) {
        streamModel.updateQuickSetting(settingList, propertyData, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.master_act_splicing
    }

    override fun initStatusBar() {
        UtilToolBar.setStatusBar(this, 0, false)
    }

    override fun onBackPressed() {
        // In landscape, back only returns to portrait and does not leave the screen.
        if (!isPortrait) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }else{
            if (binding.nPlayer.isPlaying() == true) {
                val filePath = UtilConst.SNAPSHOT_DIR
                FileUtils.i(filePath)
                // Fields are joined with no separator: playbackTime 5, id 12 and tid 3 give "5123"
                // followed by devType and ".jpg".
                val filePathName = String.format(
                    Locale.ENGLISH, "%s%s%d%d%s%s.jpg", filePath,
                    File.separator, playbackTime, userDevice.device.id , userDevice.device.tid,
                    userDevice.device.devType
                )
                val cacheBitmap = File(filePathName)
                // An old file is removed so a failed capture leaves no stale image.
                if (cacheBitmap.exists()) {
                    cacheBitmap.delete()
                }
                // The fallback runs only when there is no texture view; a texture view with a null
                // bitmap saves nothing.
                binding.nPlayer.getTextureView()?.let {
                    val printCacheBitmap = it.bitmap
                    if (printCacheBitmap != null)
                        binding.nPlayer.saveBitmap(printCacheBitmap,cacheBitmap,null)
                }?: run {
                    // The live subscription is disposed only if still active, before the player
                    // snapshot is taken.
                    liveDisposable?.run {
                        if (!isDisposed)this else null
                    }?.dispose()
                    binding.nPlayer.snapshot(filePathName){ i: Int, s: String ->
                    }}
                // Result code 3 is set only when leaving in portrait while playing.
                setResult(3,resultIntent)
            }
        }

        super.onBackPressed()
    }
}
