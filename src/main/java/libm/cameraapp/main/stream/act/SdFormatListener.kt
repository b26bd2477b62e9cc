/*
 * Result callback for an SD card format. Start and success do nothing. A failure cancels the
 * activity's pending tasks, shows the format-error toast and logs the code and message.
 */
package libm.cameraapp.main.stream.act

import libm.cameraapp.main.R
import libp.camera.player.data.PropertyData
import libp.camera.player.listener.OnResult1Listener
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilToast

class SdFormatListener(private val act: SplicingAct): OnResult1Listener<PropertyData> {
    override fun onStart() {
    }

    override fun onSuccess(p: PropertyData) {
    }

    override fun onError(i: Int, s: String) {
        act.cancelPendingTasks()
        UtilToast.show(act.getString(R.string.sd_format_err))
        UtilLog.logError(SdFormatListener::class.java.name, "sdFormat i : $i, s : $s")
    }

}
