/*
 * Reports a merge result: on success the file at path goes to the media scanner and a saved toast
 * is shown, otherwise an error toast is shown.
 */
package libm.cameraapp.main.stream.act

import libm.cameraapp.main.R
import libp.camera.tool.UtilFile
import libp.camera.tool.UtilToast

class MergeResultHandler(
    private val act: SplicingAct,
    private val isMerge: Boolean,
    private val path: String
) {
    fun show() {
        if (isMerge) {
            UtilFile.scanMediaFile(path)
            UtilToast.show(act.getString(R.string.equipment_record_saved))
        } else {
            UtilToast.show(act.getString(R.string.equipment_other_err))
        }
    }
}
