package libm.cameraapp.main.stream.act

import libm.cameraapp.main.R
import libm.cameraapp.main.stream.fragment.BackFragment

import libp.camera.player.data.PlayBackData
import libp.camera.player.listener.OnResult1Listener
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilToast
import libp.camera.ui.ruler.DataTimeLight

/**
 * Handles one page of SD-card playback records: fills the record list and the time ruler, then
 * seeks to a pending play time or asks for the next page.
 */
class SdLoadListener(
    private val act: SplicingAct,
    private val fragment: BackFragment
) : OnResult1Listener<ArrayList<PlayBackData>> {

    override fun onStart() {}

    override fun onSuccess(msg: ArrayList<PlayBackData>) {
        UtilLog.logDebug(
            javaClass.name,
            "loadsddatas : " + act.deviceName() + " , msg : " + msg
        )
        // The view binding can be gone by the time the result arrives, so nothing is touched after
        // the screen is torn down.
        if (act.binding == null) {
            return
        }
        // Old records and ruler segments are cleared only when page 0 returns data, so an empty
        // first page leaves nothing to redraw over.
        if (!msg.isEmpty() && act.page() == 0) {
            act.sdRecords().clear()
            fragment.refreshLayout()?.resetNoMoreData()
            act.binding?.trvSplicingSdRuler?.getTimePartList()?.clear()
        }
        // A page with fewer than 50 items is taken as the last one.
        if (msg.size < 50) {
            act.setNoMoreData(true)
        }
        if (msg.isEmpty() && act.page() == 0) {
            act.showNoRecord()
            if (act.sdPlayTime() > 0) {
                UtilToast.show(act.getString(R.string.device_SD_record_not_found))
            }
        } else if (msg.isEmpty()) {
            fragment.refreshLayout()?.finishLoadMoreWithNoMoreData()
        } else {
            if (act.page() == 0) {
                fragment.refreshLayout()?.finishRefresh()
            } else {
                fragment.refreshLayout()?.finishLoadMore()
            }
            fragment.refreshLayout()?.setEnableLoadMore(true)
            fragment.updateEditLayout(false)

            val selected = fragment.isSelectable()
            for (data in msg) {
                data.isChecked = selected
                act.sdRecords().add(data)

                // Record types are matched ignoring case; an unknown type gives a null colour for
                // the ruler segment.
                val colorStr = when {
                    data.recordType.equals("PIR", true)    -> "#DDF5B354"
                    data.recordType.equals("KEY", true)    -> "#DD46E3BB"
                    data.recordType.equals("LIVE", true)   -> "#DD29BFDF"
                    data.recordType.equals("ALLTIME", true) ||
                            data.recordType.equals("AOV", true)     -> "#DD10B784"
                    else -> null
                }
                // Ruler positions are seconds relative to the base time, e.g. startTime
                // 1700000005000 ms with base 1700000000 gives 5.
                act.binding!!.trvSplicingSdRuler.getTimePartList().add(
                    DataTimeLight(
                        (data.startTime / 1000 - act.baseTime()).toInt(),
                        (data.endTime / 1000 - act.baseTime()).toInt(),
                        colorStr)
                )
            }
            act.timeAdapter()?.notifyDataSetChanged()

            if (msg.size > 0 && act.page() == 0 && act.sdPlayTime() <= 0 && act.canAutoPlay()) {
                act.setAutoPlay(false)
                act.setFirstLoad(false)
            }

            // The list is non-empty here because this branch only runs when msg had items.
            val nextTime = act.binding!!.trvSplicingSdRuler.getTimePartList().last().start
            if (nextTime > 0 && act.page() == 0) {
                act.binding!!.trvSplicingSdRuler.setMoving(false)
                act.binding!!.trvSplicingSdRuler.setTimeIndex(nextTime)
            } else {
                act.binding!!.trvSplicingSdRuler.postInvalidate()
            }

            if (act.sdPlayTime() > 0) {
                val records = act.sdRecords()
                val targetTime = act.sdPlayTime() / 1000
                UtilLog.logError(
                    javaClass.name,
                    "sdPlayTime : " + targetTime + " , " + records.size + " : " + records.last().startTime / 1000
                )
                // The target lies at or after the last loaded record's start; otherwise it must be
                // on a later page, so loading continues.
                if (targetTime >= records.last().startTime / 1000) {
                    var found = false
                    for (i in records.indices) {
                        val record = records[i]
                        // A 10-second margin on each side lets a target just outside a record
                        // still match it.
                        val start = record.startTime / 1000 - 10
                        val end= record.endTime / 1000 + 10
                        UtilLog.logDebug(
                            javaClass.name,
                            "loadSdCard startTime : " + start + " , endTime : " + end + "}"
                        )
                        if (start <= targetTime && targetTime <= end) {
                            found = true
                            if (!act.isSdMode()) {
                                act.binding!!.clLivePlaySd.performClick()
                            }
                            act.seekToRecord(i, act.sdPlayTime())
                            break
                        }
                    }
                    // The pending play time is cleared whether or not a record matched, so the
                    // search never repeats.
                    act.setSdPlayTime(0)
                    if (!found) {
                        UtilToast.show(act.getString(R.string.device_SD_record_not_found))
                    }
                } else {
                    UtilLog.logDebug(javaClass.name, "sdPlayTime loadmore")
                    if (act.shouldShowNotFound()) {
                        UtilToast.show(act.getString(R.string.device_SD_record_not_found))
                    }
                    act.setPage(act.page() + 1)
                    act.loadSdDatas()
                }
            }
        }
    }

    override fun onError(i: Int, s: String) {
        UtilLog.logError(javaClass.name, "loadsddatas i : " + i + " , s : " + s)
        if (act.binding == null) {
            return
        }
        act.stopLoading()

        // Up to three retries, skipped for code 8000.
        if(act.retryCount < 3 && i != 8000) {
            act.retryCount = act.retryCount + 1
            act.loadSdDatas()
            return
        }
        // loadSdDatas may have run before, so the binding is checked again before clearing the
        // view.
        if (act.binding == null) {
            return
        }

        act.sdRecords().clear()
        act.timeAdapter()?.notifyDataSetChanged()
        fragment.scrollToCloud(
            act.getString(R.string.http_code_other_2), R.drawable.vector_no_data_ufo
        )
        if (act.page() == 0) {
            fragment.refreshLayout()?.finishRefresh()
        } else {
            fragment.refreshLayout()?.finishLoadMore()
        }
        fragment.refreshLayout()?.setNoMoreData(true)

        act.binding!!.trvSplicingSdRuler.getTimePartList().clear()
        act.binding!!.trvSplicingSdRuler.postInvalidate()
    }
}
