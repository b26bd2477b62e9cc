/*
 * Consumes pages of SD-card playback records for the stream activity. Each page is appended to
 * `act.cloudList` and drawn as coloured segments on the date ruler, and the refresh layout of the
 * `BackFragment` is finished to match. Page 0 (`act.currentPosition == 0`) replaces the earlier
 * data. When `act.lastTimestamp` holds a requested time, the loaded records are searched for one
 * covering it; otherwise `currentPosition` is advanced and `act.loadSdDatas` fetches another page.
 * Errors retry through `loadSdDatas` up to three times unless the code is 8000.
 */
package libm.cameraapp.main.stream.act

import libm.cameraapp.main.R
import libm.cameraapp.main.databinding.MasterActStreamBinding
import libm.cameraapp.main.stream.fragment.BackFragment
import libp.camera.player.data.PlayBackData
import libp.camera.player.listener.OnResult1Listener
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilToast
import libp.camera.ui.ruler.DataTimeLight

class SdDataLoadListener(private val act: StreamAct, private val fragment: BackFragment) :
    OnResult1Listener<ArrayList<PlayBackData>> {

    override fun onSuccess(records: ArrayList<PlayBackData>) {
        // `resetDisplay` runs even when the binding turns out to be gone.
        act.resetDisplay()
        UtilLog.logDebug(
            "NPlayer", "loadSdCard : " + act.recordDir + " , msg : " + records
        )
        val binding = act.getViewBinding() ?: return

        // Old data is cleared only when the first page has records; an empty first page keeps it
        // and shows the empty state instead.
        if (records.size > 0 && act.currentPosition == 0) {
            // 刷新第一页的数据，删除原有的数据
            act.cloudList.clear()
            fragment.getRefreshLayout()?.resetNoMoreData()
            binding.dateRuler.getTimePartList().clear()
        }
        // 表示数据已经加载完成了
        if (records.size < 50) act.sdAllLoaded = true
        if (records.size == 0 && act.currentPosition == 0) {
            UtilLog.logDebug(
                "NPlayer",
                "loadSdCard : " + act.currentPosition + " , liveIsPlaying : " + binding.player.isPlaying()
            )
            act.showEmptyList()
            // The not-found toast appears only when a specific time was requested.
            if (act.lastTimestamp > 0) {
                UtilToast.show(act.getString(R.string.device_SD_record_not_found))
            }
        } else if (records.size == 0) {
            fragment.getRefreshLayout()?.finishLoadMoreWithNoMoreData()
        } else {
            if (act.currentPosition == 0) {
                fragment.getRefreshLayout()?.finishRefresh()
            } else {
                fragment.getRefreshLayout()?.finishLoadMore()
            }
            fragment.getRefreshLayout()?.setEnableLoadMore(true)
            fragment.updateEditLayout(false)
            // New rows take over the current select-all state.
            val sdChecked: Boolean = fragment.isSelectAllChecked()
            // 更新时间轴数据
            for (i in 0 until records.size) {
                val recordPlayback = records[i]
                recordPlayback.isChecked = sdChecked
                act.cloudList.add(recordPlayback)
                // The ruler colour of the record type, as the splicing list draws it.
                val label: String? = when (recordPlayback.recordType.uppercase()) {
                    "PIR" -> "#DDF5B354"
                    "KEY" -> "#DD46E3BB"
                    "LIVE" -> "#DD29BFDF"
                    "ALLTIME", "AOV" -> "#DD10B784"
                    else -> null
                }
                // Record times are in milliseconds, and ruler indices are seconds from
                // `act.baseTime2` over an 86400-second day. For example, a start of baseTime2 +
                // 3600 s gives index 3600, and an end after `act.lastSyncTime` is stretched to
                // 86400.
                val endTime: Long = recordPlayback.endTime / 1000
                val startTime: Long = recordPlayback.startTime / 1000
                var startIndex: Int =
                    if (startTime < act.baseTime2) 0 else (startTime - act.baseTime2).toInt()
                var endIndex: Int =
                    if (endTime > act.lastSyncTime) 24 * 60 * 60 else (endTime - act.baseTime2).toInt()
                // Starts are capped at 86400 and ends are floored at 0, so an out-of-range record
                // stays in the list with squeezed bounds.
                startIndex = if (startIndex > 60 * 60 * 24) 60 * 60 * 24 else startIndex
                endIndex = if (endIndex < 0) 0 else endIndex
                binding.dateRuler.getTimePartList().add(
                    DataTimeLight(
                        startIndex,
                        endIndex,
                        label,
                    )
                )
            }
            act.sdAdapter?.notifyDataSetChanged()

            // A first page loaded with no target time while live switches the activity out of live
            // and seeking mode.
            if (records.size > 0 && act.currentPosition == 0
                && act.lastTimestamp <= 0 && act.isLive
            ) {
                act.isLive = false
                act.isSeeking = false
            }
            // Multi-channel devices focus the first ruler entry, and others focus the last one
            // added; the list is non-empty here because this page had records.
            val listIndex: Int =
                if (act.device.device.isMoreChanel(act.device.cameraNum)) 0
                else binding.dateRuler.getTimePartList().size - 1
            val lastDT: DataTimeLight = binding.dateRuler.getTimePartList().get(listIndex)
            val timeIndex: Int = lastDT.start
            // The ruler only jumps on the first page and when the start is above 0; otherwise it
            // is just redrawn.
            if (timeIndex > 0 && act.currentPosition == 0) {
                binding.dateRuler.setMoving(false)
                binding.dateRuler.setTimeIndex(timeIndex)
            } else {
                binding.dateRuler.postInvalidate()
            }
            UtilLog.logError("NPlayer", "loadSdCard sdPlayTimeByEvent:" + act.lastTimestamp)
            if (act.lastTimestamp > 0) {
                val sdPlayTime: Long = act.lastTimestamp / 1000
                UtilLog.logError(
                    "NPlayer", "loadSdCard sdPlayTime : " + sdPlayTime + " , " + act.cloudList.size
                            + " : " + act.cloudList.get(act.cloudList.size - 1).startTime / 1000
                )
                var isPlay = false
                // When the target is not earlier than the last loaded record's start, the loaded
                // records are searched; otherwise the next page is requested.
                if (sdPlayTime >= act.cloudList.get(act.cloudList.size - 1).startTime / 1000) {
                    for (i in 0 until act.cloudList.size) {
                        val recordPlayback = act.cloudList.get(i)
                        // Each record is widened by 15 s on both sides, so a record spanning
                        // 100–200 s matches targets from 85 to 215 s.
                        val startTime: Long = recordPlayback.startTime / 1000 - 15
                        val endTime: Long = recordPlayback.endTime / 1000 + 15
                        UtilLog.logDebug(
                            "NPlayer",
                            "loadSdCard startTime : $startTime , endTime : $endTime}"
                        )
                        // 说明该事件包含在某一个sd卡录像中
                        if (startTime <= sdPlayTime && sdPlayTime <= endTime) {
                            if (!act.stopping) {
                                binding.centerPanel.performClick()
                            }
                            // Playback starts at the first matching index, with the original
                            // millisecond target.
                            act.startPlayback(i, act.lastTimestamp)
                            isPlay = true
                            UtilLog.logDebug("NPlayer", "loadSdCard 开始播放sdCard回放")
                            break
                        }
                    }
                    // The target is cleared after the search, so later pages do not search again.
                    act.lastTimestamp = 0
                    if (!isPlay) {
                        UtilToast.show(act.getString(R.string.device_SD_record_not_found))
                    }
                } else {
                    UtilLog.logDebug("NPlayer", "loadSdCard loadmore")
                    // The not-found toast shows once all pages are loaded, and the next page is
                    // requested in either case.
                    if (act.sdAllLoaded) {
                        UtilToast.show(act.getString(R.string.device_SD_record_not_found))
                    }
                    // 继续寻找下一页的数据
                    act.currentPosition = act.currentPosition + 1
                    act.loadSdDatas()
                }
            }
        }
    }

    override fun onError(i: Int, s: String) {
        UtilLog.logError(act.getTag(), "loadSdCard i : $i , s : $s")
        val binding: MasterActStreamBinding = act.getViewBinding() ?: return

        act.resetDisplay()
        // 最多重试3次
        if (act.retryCount < 3 && i != 8000) {
            act.retryCount = act.retryCount + 1
            UtilLog.logDebug(
                "NPlayer", "loadSdCard onError , liveIsPlaying : " + binding.player.isPlaying()
            )
            act.loadSdDatas()
            return
        }
        // On final failure the list, adapter, refresh layout and ruler are all emptied, and
        // load-more is disabled.
        act.cloudList.clear()
        act.sdAdapter?.notifyDataSetChanged()
        act.sdAdapter?.showNoData(act.getString(R.string.http_code_other_2), R.drawable.vector_no_data_ufo)
        if (act.currentPosition == 0) {
            fragment.getRefreshLayout()?.finishRefresh()
        } else {
            fragment.getRefreshLayout()?.finishLoadMore()
        }
        fragment.getRefreshLayout()?.setNoMoreData(true)
        binding.dateRuler.getTimePartList().clear()
        binding.dateRuler.postInvalidate()
    }

    override fun onStart() {
        // Controls are hidden while a page loads.
        act.hideControls()
    }
}
