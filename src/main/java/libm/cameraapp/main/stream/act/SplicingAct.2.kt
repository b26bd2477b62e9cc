package libm.cameraapp.main.stream.act

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.View
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.disposables.Disposable
import java.util.Locale
import libm.cameraapp.main.R
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.stream.adapter.BackAdapter
import libm.cameraapp.main.stream.adapter.BackCloudAdapter
import libm.cameraapp.main.stream.adapter.BackSDAdapter
import libm.cameraapp.main.ui.dialog.DialogAllSetting
import libm.cameraapp.main.ui.dialog.DialogQuickSetting
import libp.camera.com.ComBindAct
import libp.camera.player.NCloud
import libp.camera.player.data.CloudData
import libp.camera.player.listener.OnResult1Listener
import libp.camera.tool.UtilConst
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilToast
import libp.camera.tool.desture.ScaleGestureListener
import libp.camera.ui.ruler.DataTimeLight

class SplicingAct : ComBindAct<MasterActSplicingBinding>() {
    private var backAdapter: BackAdapter? = null
    private var sdAdapter: BackSDAdapter? = null
    private var cloudPage = 0 //页码
    private var layoutState = 0
    private var startTime = 0L
    private var cloudEndTime = 0L
    private var animator: ValueAnimator? = null
    private var cloudAdapter: BackCloudAdapter? = null
    private var animator2: ValueAnimator? = null
    private var cloudLoaded = false
    private var scaleListener: ScaleGestureListener.ScaleEventListener? = null
    private var sdStartTime = 0L
    private var allSettingDialog: DialogAllSetting? = null
    private var quickSettingDialog: DialogQuickSetting? = null
    private var controlsVisible = false
    private var initialized = false
    private var liveDisposable: Disposable? = null
    private var barHeight = 0
    private var startX = 0f
    private var zoomLevel2 = 0f
    private lateinit var viewModelLazy: Lazy<Any>
    private var isFirstLoad = false
    private lateinit var lazyAdapter: Lazy<Any>
    private lateinit var cloudEvents: Lazy<Any>
    private var eventFilter: String = ""
    private var dateFilter: String = ""
    private lateinit var allSettingMenus: Lazy<Any>
    lateinit var dataIntent: Intent
    private var isHandlerActive = false
    private lateinit var handler: Handler

    /**
     * 加载云播放列表
     * @param loadMode 为1时表示加载更多
     */
    private fun loadCloudDatas(loadMode: Int) {
        val layout = backAdapter?.getCloudFragment() ?: return
        // The purchase or free-trial prompt is checked only on the first load, and only for the
        // host device while UtilConst.isReady is false. When no prompt text applies, loading goes
        // on as usual.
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
                layout.refreshLayout?.r()
                layout.refreshLayout?.G(true)
                getCloudDataList().clear()
                cloudAdapter?.notifyDataSetChanged()
                layout.showNoCloud(text) { showBuyCloudDialog() }
                binding!!.timeRuler.timePartList.clear()
                binding!!.timeRuler.postInvalidate()
                return
            }
        }
        val tid = getUserDevice().device.getTid()
        NCloud.loadCloudList(
            tid, startTime, cloudEndTime, eventFilter, 50, dateFilter,
            object : OnResult1Listener<List<CloudData>> {
                override fun onSuccess(list: List<CloudData>) {
                    // The callback can arrive after the binding has been released, so a null
                    // binding ends it with no UI changes.
                    if (binding == null) return
                    // A non-empty first page replaces the old records and ruler segments; later
                    // pages are appended to them.
                    if (list.isNotEmpty() && TextUtils.isEmpty(cloudContext)) {
                        getRecordPaths().clear()
                        layout.refreshLayout?.D()
                        binding!!.timeRuler.timePartList.clear()
                    }
                    // An empty first page clears everything. An empty later page only hides the
                    // load-more entry and keeps what is already shown.
                    if (list.isEmpty() && TextUtils.isEmpty(cloudContext)) clearCloudList()
                    else if (list.isEmpty()) {
                        layout.refreshLayout?.q()
                        binding!!.tvLoadMore.visibility = View.GONE
                        binding!!.tvLoadMore.text = ""
                    } else {
                        if (TextUtils.isEmpty(cloudContext)) layout.refreshLayout?.r()
                        else layout.refreshLayout?.m()
                        layout.refreshLayout?.E(true)
                        layout.updateEditLayout(false)

                        val sType = binding!!.tvPushType.text.toString()
                        val isChecked = layout.isSelectAll()
                        for (data in list) {
                            data.isChecked = isChecked
                            val type = data.alarmType
                            // Bit 0x20000 is checked before bit 1, so a record with both bits set
                            // gets the first colour. A record with neither bit set gets a null
                            // colour.
                            val color = if (type and 0x20000L != 0L) {
                                // The colour depends on the exact text of tvPushType, so changing
                                // that label's string changes the colour.
                                if (sType == getString(R.string.push_type_mobile_sensor)) "#DDF5B355"
                                else "#DD46E3BA"
                            } else if (type and 1L != 0L) "#DDF5B353"
                            else null
                            // Segment bounds are offsets from getStartTime(), cut to Int. For
                            // example, start 1000 and end 1060 with getStartTime() 1000 give the
                            // segment 0..60.
                            binding!!.timeRuler.timePartList.add(
                                DataTimeLight(
                                    (data.startTime - getStartTime()).toInt(),
                                    (data.endTime - getStartTime()).toInt(),
                                    color
                                )
                            )
                        }
                        getRecordPaths().addAll(list)
                        cloudAdapter?.setPushType(sType)
                        cloudAdapter?.notifyDataSetChanged()

                        // With a page size of 50, a total of 50 or fewer means only the first page
                        // is loaded. The scroll also needs the ruler to be visible.
                        if (getRecordPaths().size <= 50 && binding!!.timeRuler.visibility == View.VISIBLE) scrollToSourcePage(
                            true
                        )
                        // This index is never out of range: this branch only runs for a non-empty
                        // list, and the segments for that list were added just above.
                        val lastEnd =
                            binding!!.timeRuler.timePartList[binding!!.timeRuler.timePartList.size - 1].time
                        // cloudContext is still empty here on the first page because it is only
                        // reassigned further down, so the ruler jumps to the newest segment only
                        // on a fresh load. Moving the assignment above this check would stop that
                        // jump.
                        if (lastEnd > 0 && TextUtils.isEmpty(cloudContext)) {
                            binding!!.timeRuler.setMoving(false)
                            binding!!.timeRuler.setTimeIndex(lastEnd)
                        } else binding!!.timeRuler.postInvalidate()

                        // The context of the last record is kept as the cursor for the next page,
                        // so an empty cloudContext always means a first-page load.
                        cloudContext = getRecordPaths()[getRecordPaths().size - 1].context
                        binding!!.tvLoadMore.setText(R.string.ui_load_more)
                        binding!!.tvLoadMore.visibility = View.VISIBLE
                        if (loadMode == 1) UtilToast.show(getString(R.string.ui_more_loaded))
                    }
                }

                override fun onError(code: Int, message: String) {
                    if (binding == null) return
                    // Failures while loading more leave the current list and ruler unchanged and
                    // are not logged.
                    if (loadMode != 1) {
                        binding!!.tvLoadMore.visibility = View.GONE
                        binding!!.tvLoadMore.setText(R.string.ui_load_more)
                        // Messages containing ":10010," or ":14003," go through clearCloudList
                        // instead of showing the error placeholder.
                        if (message.contains(":10010,") || message.contains(":14003,")) clearCloudList()
                        else {
                            getRecordPaths().clear()
                            cloudAdapter?.notifyDataSetChanged()
                            layout.scrollToCloud(
                                getString(R.string.http_code_other_2),
                                R.drawable.vector_no_data_ufo
                            )
                            if (TextUtils.isEmpty(cloudContext)) layout.refreshLayout?.r()
                            else layout.refreshLayout?.m()

                            binding!!.timeRuler.timePartList.clear()
                            binding!!.timeRuler.postInvalidate()
                            layout.refreshLayout?.G(true)
                        }
                        UtilLog.logError(
                            javaClass.name, "loadCloudDatas : $code - $message"
                        )
                    }
                }

                override fun onStart() {
                    binding!!.tvLoadMore.setText(R.string.loading)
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
        // Resetting the page to 0 and then reloading gives first-page behaviour.
        cloudPage = 0
        postLoadSdData()
    }

    /**
     * 加载更多数据
     * @param refreshLayout [RefreshLayout]
     */
    private fun loadNextPage(refreshLayout: RefreshLayout) {
        cloudPage += 1
        postLoadSdData()
    }


}
