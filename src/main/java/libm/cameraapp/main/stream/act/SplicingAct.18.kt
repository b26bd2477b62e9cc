package libm.cameraapp.main.stream.act

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.blankj.utilcode.util.ThreadUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.Lazy
import kotlin.jvm.internal.Ref
import libm.cameraapp.main.R
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.stream.adapter.BackAdapter
import libm.cameraapp.main.stream.adapter.BackCloudAdapter
import libm.cameraapp.main.stream.adapter.BackSDAdapter
import libm.cameraapp.main.ui.dialog.DialogEvent
import libm.cameraapp.main.ui.dialog.DialogQuickSetting
import libp.camera.com.ComBindAct
import libp.camera.com.ui.DialogDes_1
import libp.camera.tool.UtilSharedPre
import libp.camera.tool.UtilTime
import libp.camera.tool.desture.ScrollGestureListener
import libp.camera.ui.DialogLoading

class SplicingAct : ComBindAct<MasterActSplicingBinding>() {

    private var pendingSegmentIndex: Int = 0
    private var backAdapter: BackAdapter? = null
    private var sdAdapter: BackSDAdapter? = null
    private var currentPage: Int = 0
    private var hideDelayState: Int = 0
    private var layoutState: Int = 0
    private var cloudDate: String? = null
    private var cloudEndTime: Long = 0L
    private var cloudAdapter: BackCloudAdapter? = null
    private var cloudLoaded: Boolean = false
    private var scrollListener: ScrollGestureListener.ScrollEventListener? = null
    private var rulerZoom: Int = 0
    private var quickSettingDialog: DialogQuickSetting? = null
    private var formatDialog: DialogDes_1? = null
    private var loadingDialog: DialogLoading? = null
    private var desDialog: DialogDes_1? = null
    private var controlsVisible: Boolean = false
    private var isCloudCn: Boolean = false
    private var cloudDateDisposable: Disposable? = null
    private var isDragging: Boolean = false
    private var currentMode: Int = 0
    private var eventDialog: DialogEvent? = null
    private var selectedIndex: Int = 0
    private val cloudDates: Lazy<*>
    private var cloudPosition: Int = 0
    private var autoPlaying: Boolean = false
    private var isControlsShown: Boolean = false
    private var isPaused: Boolean = false
    private var isHandlerActive: Boolean = false
    private val handler: Handler
    private val progressMessageId: Int
    private val bottomMargin: Int

    fun clearSdList() {
        backAdapter?.sdFragment?.getRefreshLayout()?.r()
        backAdapter?.sdFragment?.getRefreshLayout()?.G(true)
        getFileList().clear()
        sdAdapter?.notifyDataSetChanged()
        backAdapter?.sdFragment?.scrollToCloud(getString(R.string.no_cloud_data), R.drawable.vector_no_data_box)
        binding.sdTimeRuler.run {
            getTimePartList().clear()
            postInvalidate()
        }
    }

    fun showFormatSdDialog(isSdUi: Boolean) {
        // A call that arrives while a drag is flagged only clears the flag and shows nothing, so
        // the first call after each drag is swallowed.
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
        // The listener is set again on every call, even for the reused dialog, so the click
        // handler always gets this call's isSdUi.
        formatDialog?.setClickListeners(null, View.OnClickListener { onFormatSdClicked(isSdUi, it) })
        formatDialog?.let {
            // Shown only when not already added, so repeated calls never show the same dialog
            // instance twice.
            if (!it.isAdded) {
                it.show(supportFragmentManager, SplicingAct::class.java.name)
            }
        }
    }

    fun clearCloudList() {
        backAdapter?.cloudFragment?.getRefreshLayout()?.r()
        backAdapter?.cloudFragment?.getRefreshLayout()?.G(true)
        getCloudDataList().clear()
        cloudAdapter?.notifyDataSetChanged()
        backAdapter?.cloudFragment?.scrollToCloud(getString(R.string.no_cloud_data), R.drawable.vector_no_data_box)
        binding.cloudTipText.let {
            it.visibility = View.GONE
            it.text = ""
        }
        binding.cloudTimeRuler.run {
            getTimePartList().clear()
            postInvalidate()
        }
    }

    fun onSegmentClick(position: Int) {
        // A click plays a clip only while the flag is set, and every click clears it. Later clicks
        // do nothing until it is set again.
        if (isControlsShown) {
            playCloudClip(position)
        }
        isControlsShown = false
        handler.postDelayed({ markLayoutReady() }, 500L)
    }

    // Ticks once a minute while the playback reminder is enabled
    fun countDown() {
        // Any earlier subscription in this field is disposed first, so repeated calls never leave
        // two intervals running.
        disposeCloudDateRequest()
        if (UtilSharedPre.getBoolean("is_show_reminder", true) && autoPlaying) {
            // The IntRef gives the ticker a counter that it can change and that lasts across
            // ticks, starting at 9.
            val countVal = Ref.IntRef()
            countVal.element = 9
            // Observable.interval waits one full period first, so the first tick comes a minute
            // after subscribing.
            cloudDateDisposable = Observable.interval(1L, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reminderTicker(countVal, this))
        }
    }

    private class MyHandler(activity: SplicingAct) : Handler(Looper.getMainLooper()) {
        /**
         * Holding the activity weakly lets it be collected while messages are still queued.
         * Messages handled after that are dropped.
         */
        private val activityRef: WeakReference<SplicingAct> = WeakReference(activity)

        private fun runDeferredRefresh(it: SplicingAct) {
            it.loadProperties()
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            if (activity == null) return

            when (msg.what) {
                // The branches compare msg.what with the activity's values, not constants. If two
                // of those values are equal, only the earlier branch runs.
                activity.minWidth -> {
                    activity.binding?.videoView?.let { videoView ->
                        val currentFrame = videoView.currentPosition
                        activity.binding?.playTimeText?.text = UtilTime.formatDuration(currentFrame, true)
                        activity.binding?.playSeekBar?.progress = currentFrame
                        if (activity.zoomLevel != -1) {
                            // The ruler index is segmentCount plus the rounded seconds played, for
                            // example 2600 becomes 3. It is skipped when zoomLevel is -1.
                            activity.binding?.cloudTimeRuler?.setTimeIndex(activity.segmentCount + Math.round(currentFrame * 1.0f / 1000))
                        }
                    }
                    // Re-posts itself every second with no exit condition, so the loop runs until
                    // this message is removed from the queue.
                    activity.uiHandler.sendEmptyMessageDelayed(activity.minWidth, 1000L)
                }
                activity.minHeight -> {
                    activity.binding?.tipView?.visibility = View.GONE
                }
                activity.maxWidth -> {
                    activity.binding?.noticeView?.visibility = View.GONE
                }
                activity.maxHeight -> {
                    // Retries the deferred refresh at most three times
                    if (activity.cloudIndex < 3) {
                        ThreadUtils.runOnUiThreadDelayed({ runDeferredRefresh(activity) }, 1000L)
                    }
                    activity.setSeekState(activity.cloudIndex + 1)
                }
                activity.hideDelay -> {
                    // Hides the playback controls
                    activity.binding?.controlGroup?.visibility = View.GONE
                    activity.binding?.controlOverlay?.visibility = View.GONE
                    activity.binding?.controlPanel?.visibility = View.GONE
                    activity.binding?.controlBar?.visibility = View.GONE
                    activity.binding?.controlLayout?.visibility = View.GONE
                    activity.binding?.controlImage?.visibility = View.GONE
                    activity.binding?.controlContainer?.visibility = View.GONE
                    activity.binding?.controlIcon?.visibility = View.GONE
                    activity.popupWindow?.dismiss()
                }
            }
        }
    }

}
