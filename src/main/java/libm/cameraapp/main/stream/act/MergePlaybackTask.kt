/*
 * Merges the activity's recorded playback segments into one MP4 in the media directory, deletes
 * the segment files, then reports the outcome. `run` is a suspend function: the merge and
 * deletions run on whatever dispatcher the caller uses, and only the media scan and toast switch
 * to `Dispatchers.Main`.
 */
package libm.cameraapp.main.stream.act

import com.blankj.utilcode.util.GsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import libm.cameraapp.main.R
import libp.camera.tool.UtilFile
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilMp4Merger
import libp.camera.tool.UtilToast
import java.io.File

internal class MergePlaybackTask(
    private val act: StreamAct,
    private val path: String
) {
    suspend fun run() {
        // Returns before touching any file when the binding is gone.
        act.getViewBinding() ?: return
        // Only files accepted by `filterValidFiles` are merged, while the deletion loop below
        // covers every entry of `getPlaybackList`.
        val ms = UtilMp4Merger.filterValidFiles(act.getPlaybackList())
        val json: String = GsonUtils.toJson(ms)
        UtilLog.logDebug(
            act.getTag(),
            " mergePlaybackRecord validRecordList :  " + json + " , list : " + GsonUtils.toJson(
                act.getPlaybackList()
            )
        )

        val isMerge: Boolean
        var savedPath: String = path
        if (ms.isNotEmpty()) {
            // Merge path
            val recordName: String = (act.getRecordUserId().toString() + "_"
                    + act.device.device.getId() + "_" + System.currentTimeMillis()
                    + ".record.mp4")
            val mergePath: String = java.lang.String.format(
                "%s%s%s", UtilFile.getMediaDir(), File.separator, recordName
            )
            val mergeFile = File(mergePath)
            savedPath = mergeFile.absolutePath
            isMerge = UtilMp4Merger.mergeFiles(ms, mergeFile.absolutePath)
            UtilLog.logDebug(
                act.getTag(),
                " mergePlaybackRecord mergePath : " + mergeFile.absolutePath + " , isMerge : " + isMerge
            )

            // Source segments are removed whether or not the merge succeeded, and a failed merge
            // also deletes its output file.
            for (fi in act.getPlaybackList()) {
                File(fi).delete()
            }
            if (!isMerge) mergeFile.delete()
        } else {
            // An empty valid list counts as a failure and ends in the error toast.
            isMerge = false
        }
        // 切换到主线程更新UI
        withContext(Dispatchers.Main) {
            if (isMerge) {
                UtilFile.scanMediaFile(savedPath)
                UtilToast.show(
                    act.getString(R.string.equipment_record_saved)
                )
            } else {
                UtilLog.logDebug(act.getTag(), " mergePlaybackRecord 报错")
                UtilToast.show(act.getString(R.string.equipment_other_err))
            }
        }
    }
}
