/*
 * Handles only the failure of an SD card format: start and success do nothing here, and an error
 * ends the loading state, shows a toast and logs the details.
 */
package libm.cameraapp.main.stream.act

import libm.cameraapp.main.R
import libp.camera.player.data.PropertyData
import libp.camera.player.listener.OnResult1Listener
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilToast

/** sd 格式化的监听 */
internal class StreamActSdFormatListener(
    private val act: StreamAct
) : OnResult1Listener<PropertyData> {

    override fun onStart() {
        // nothing
    }

    override fun onSuccess(result: PropertyData) {
        // nothing
    }

    /**
     * On failure it dismisses loading, shows sd_format_err, and logs the code and message under
     * act.TAG.
     */
    override fun onError(code: Int, message: String) {
        act.dismissLoading()
        UtilToast.show(act.getString(R.string.sd_format_err))
        UtilLog.logError(act.TAG, "sdFormat i : $code , s : $message")
    }

}
