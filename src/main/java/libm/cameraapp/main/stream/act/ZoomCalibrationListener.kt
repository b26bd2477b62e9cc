/*
 * Handles a user-data result from the player: code 0 does nothing, and any other code shows an
 * error toast and resets the stream activity's display.
 */
package libm.cameraapp.main.stream.act

import libm.cameraapp.main.R
import libp.camera.player.listener.OnUserDataListener
import libp.camera.tool.UtilToast

class ZoomCalibrationListener(private val act : StreamAct) : OnUserDataListener {
    override fun onUserData(code1: Int, data1: String) {
        // Results that arrive after the activity's binding is gone are ignored.
        if (act.binding == null) return
        when (code1) {
            0 -> {
                //OK
            }
            else -> {
                UtilToast.show(act.getString(R.string.equipment_other_err))
                act.resetDisplay()
            }
        }
    }
}
