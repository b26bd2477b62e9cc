/*
 * Receives paged SD-card record results for SplicingAct and copies them into the activity's file
 * list, its adapter, the fragment's refresh layout and the time ruler's colored segments. Page 0
 * replaces earlier data and later pages append, both keyed by act.sdPage. When act.endTime holds a
 * requested playback time, a success either plays the matching record or increments sdPage and
 * calls loadSdDatas again, so the listener drives its own paging until it finds a match. Errors
 * retry loadSdDatas up to three times before everything is cleared.
 */
package libm.cameraapp.main.stream.act

import libm.cameraapp.main.R
import libm.cameraapp.main.stream.fragment.BackFragment

import libp.camera.player.data.PlayBackData
import libp.camera.player.listener.OnResult1Listener
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilToast
import libp.camera.ui.ruler.DataTimeLight

class SdLoadListener(
    private val act: SplicingAct,
    private val fragment: BackFragment
) : OnResult1Listener<ArrayList<PlayBackData>> {

    override fun onStart() {}

    override fun onSuccess(msg: ArrayList<PlayBackData>) {
        UtilLog.logDebug(
            javaClass.name,
            "loadsddatas : " + act.getUserDevice().device.devName + " , msg : " + msg
        )
        if (act.binding == null) {
            return
        }
        // A non-empty first page replaces earlier results, so the list, the no-more-data flag and
        // the ruler segments are reset before anything is added.
        if (!msg.isEmpty() && act.sdPage == 0) {
            act.fileList.clear()
            fragment.getRefreshLayout()?.resetNoMoreData()
            act.binding?.trvSplicingSdRuler?.getTimePartList()?.clear()
        }
        // A page with fewer than 50 entries is treated as the last one, which disables further
        // load-more.
        if (msg.size < 50) {
            fragment.getRefreshLayout()?.setNoMoreData(true)
        }
        // An empty first page clears all SD state; the toast appears only when a specific time was
        // being searched (endTime > 0).
        if (msg.isEmpty() && act.sdPage == 0) {
            act.clearSdList()
            if (act.endTime > 0) {
                UtilToast.show(act.getString(R.string.device_SD_record_not_found))
            }
        } else if (msg.isEmpty()) {
            fragment.getRefreshLayout()?.finishLoadMoreWithNoMoreData()
        } else {
            if (act.sdPage == 0) {
                fragment.getRefreshLayout()?.finishRefresh()
            } else {
                fragment.getRefreshLayout()?.finishLoadMore()
            }
            fragment.getRefreshLayout()?.setEnableLoadMore(true)
            fragment.updateEditLayout(false)

            val selected = fragment.getSelectable()
            for (data in msg) {
                data.isChecked = selected
                act.fileList.add(data)

                // recordType is matched case-insensitively; unknown types pass a null color string
                // to the segment.
                val colorStr = when {
                    data.recordType.equals("PIR", true)    -> "#DDF5B354"
                    data.recordType.equals("KEY", true)    -> "#DD46E3BB"
                    data.recordType.equals("LIVE", true)   -> "#DD29BFDF"
                    data.recordType.equals("ALLTIME", true) ||
                            data.recordType.equals("AOV", true)     -> "#DD10B784"
                    else -> null
                }
                // Segments are in seconds relative to act.sdStartTime: a startTime of 86_400_000
                // ms with sdStartTime 82_800 gives 86_400 − 82_800 = 3_600.
                act.binding!!.trvSplicingSdRuler.getTimePartList().add(
                    DataTimeLight(
                        (data.startTime / 1000 - act.sdStartTime).toInt(),
                        (data.endTime / 1000 - act.sdStartTime).toInt(),
                        colorStr)
                )
            }
            act.sdAdapter?.notifyDataSetChanged()

            if (msg.size > 0 && act.sdPage == 0 && act.endTime <= 0 && act.autoPlay) {
                act.autoPlay = false
                act.isFirstLoad = false
            }

            // msg was non-empty, so the segment list has at least one entry and last() has an
            // element here.
            val nextTime = act.binding!!.trvSplicingSdRuler.getTimePartList().last().start
            if (nextTime > 0 && act.sdPage == 0) {
                act.binding!!.trvSplicingSdRuler.setMoving(false)
                act.binding!!.trvSplicingSdRuler.setTimeIndex(nextTime)
            } else {
                act.binding!!.trvSplicingSdRuler.postInvalidate()
            }

            if (act.endTime > 0) {
                val records = act.fileList
                val targetTime = act.endTime / 1000
                UtilLog.logError(
                    javaClass.name,
                    "sdPlayTime : " + targetTime + " , " + records.size + " : " + records.last().startTime / 1000
                )
                // The list is searched only when the target is not before the last loaded record's
                // start; otherwise the next page is fetched, and because endTime stays set this
                // check runs again on that page.
                if (targetTime >= records.last().startTime / 1000) {
                    var found = false
                    for (i in records.indices) {
                        val record = records[i]
                        // Each record matches with a 10-second margin on both sides: a record
                        // spanning 100–160 s matches any target from 90 to 170, such as 165.
                        val start = record.startTime / 1000 - 10
                        val end= record.endTime / 1000 + 10
                        UtilLog.logDebug(
                            javaClass.name,
                            "loadSdCard startTime : " + start + " , endTime : " + end + "}"
                        )
                        if (start <= targetTime && targetTime <= end) {
                            found = true
                            // Switches to mode 1 through the same view click the UI uses, before
                            // playback starts.
                            if (act.currentMode != 1) {
                                act.binding!!.clLivePlaySd.performClick()
                            }
                            act.playSdFile(i, act.endTime)
                            break
                        }
                    }
                    // Cleared whether or not a match was found, so later pages no longer trigger
                    // seeking.
                    act.endTime = 0
                    if (!found) {
                        UtilToast.show(act.getString(R.string.device_SD_record_not_found))
                    }
                } else {
                    UtilLog.logDebug(javaClass.name, "sdPlayTime loadmore")
                    // A short page shows the not-found toast here, and the next page is still
                    // requested afterwards.
                    if (msg.size < 50) {
                        UtilToast.show(act.getString(R.string.device_SD_record_not_found))
                    }
                    act.sdPage = act.sdPage + 1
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
        act.cancelPendingTasks()

        // Retries up to three times unless the error code is 8000; retryCount is not reset
        // anywhere in this listener.
        if(act.retryCount < 3 && i != 8000) {
            act.retryCount = act.retryCount + 1
            act.loadSdDatas()
            return
        }
        if (act.binding == null) {
            return
        }

        // Once retries are used up, the list, adapter, refresh layout and ruler are all emptied
        // and the fragment shows its no-data view.
        act.fileList.clear()
        act.sdAdapter?.notifyDataSetChanged()
        fragment.scrollToCloud(
            act.getString(R.string.http_code_other_2), R.drawable.vector_no_data_ufo
        )
        if (act.sdPage == 0) {
            fragment.getRefreshLayout()?.finishRefresh()
        } else {
            fragment.getRefreshLayout()?.finishLoadMore()
        }
        fragment.getRefreshLayout()?.setNoMoreData(true)

        act.binding!!.trvSplicingSdRuler.getTimePartList().clear()
        act.binding!!.trvSplicingSdRuler.postInvalidate()
    }
}
