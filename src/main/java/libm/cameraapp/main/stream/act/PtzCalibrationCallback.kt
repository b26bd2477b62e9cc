/*
 * Handles the PTZ calibration layout's events for the stream activity. Finish and confirm changes
 * set the name text and colours of the status panel. A selected grid point is mapped to fixed
 * coordinates and sent to the player as a JSON command, with a loading indicator shown first. A
 * failed reply shows a toast and resets calibration.
 */
package libm.cameraapp.main.stream.act

import androidx.core.content.res.ResourcesCompat
import java.util.Locale
import libm.cameraapp.main.R
import libp.camera.player.ui.PtzCalibrationLayout
import libp.camera.tool.UtilToast

/**
 * ptz校准回调
 */
internal class PtzCalibrationCallback(private val act: StreamAct) : PtzCalibrationLayout.OnPtzCalibrationListener {
    /**
     * Coordinates for the three columns and the three rows of the grid, read as position % 3 and
     * position / 3.
     */
    private val xPositions = intArrayOf(428, 1280, 2132)
    private val yPositions = intArrayOf(400, 760, 1120)

    override fun onFinishChanged(isFinish: Boolean) {
        if (isFinish) {
            act.binding!!.nameText.setText(R.string.ptz_calibration_reset)
            act.binding!!.nameText.setBackgroundColor(
                ResourcesCompat.getColor(
                    act.resources,
                    R.color.ffffd000,
                    null
                )
            )
        }
        // The panel can only be used once calibration has finished, and its colour follows that
        // state.
        act.binding!!.statusPanel.isEnabled = isFinish
        act.binding!!.statusPanel.setBackgroundColor(
            ResourcesCompat.getColor(
                act.resources,
                if (isFinish) R.color.colorPrimaryDark else R.color.color9D,
                null
            )
        )

    }

    override fun onPointSelected(varPx: Int, varPy: Int, position: Int) {
        //position的规则是三个为一行，每一行都是0,1,2;3,4,5;6,7,8...这样循环
        val x = xPositions[position % 3]
        // Position must lie from 0 to 8; for example, 5 gives column 2 and row 1, so x is 2132 and
        // y is 760.
        val y = yPositions[position / 3]
        act.showPtzLoading()

        // The command carries the mapped px and py and the raw position, and Locale.ENGLISH keeps
        // the digits in ASCII.
        val value =
            String.format(Locale.ENGLISH, "{\"data\":{\"ptz_cali\":\"set\",\"px\":%d,\"py\":%d,\"pos\": %d}}", x, y, position)
        act.binding!!.player.sendCommand(value){status, json ->
            onPtzCaliResult(act, status, json)
        }
    }

    override fun onConfirmChanged(isComfirm: Boolean) {
        act.binding!!.nameText.setText(if (isComfirm) R.string.ptz_calibration_reset else R.string.ptz_calibration_comfirm)
        act.binding!!.nameText.setBackgroundColor(
            ResourcesCompat.getColor(
                act.resources,
                if (isComfirm) R.color.ffffd000 else R.color.ffffa000, null
            )
        )
    }

    private fun onPtzCaliResult(act: StreamAct, status: Int, json: String?){
        // The reply can arrive after the views are gone, and it is ignored when the binding is
        // null.
        if (act.binding == null) {
            return
        }
        // Any non-zero status counts as a failure.
        if (status != 0) {
            val toastMsg = act.getString(R.string.equipment_other_err)
            UtilToast.show(toastMsg)
            //设置失败 -> 重置校准
            act.resetPtzCalibration()
        }
    }
}
