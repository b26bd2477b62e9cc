/*
 * Handles the result of a speak request: code 0 switches both speak icons to their on state, and
 * any other code shows a generic error toast.
 */
package libm.cameraapp.main.stream.act

import libm.cameraapp.main.R
import libp.camera.player.listener.OnResult2Listener
import libp.camera.tool.UtilToast

class LiveSpeakListener(private val act: StreamAct) : OnResult2Listener {

    override fun onResult(code: Int, msg: String?) {
        // Does nothing once the activity has no view binding.
        val binding = act.getViewBinding() ?: return
        if (code == 0) {
            // 语音回调成功
            binding.presetIcon.setImageResource(R.mipmap.mip_stream_full_speak_on)
            binding.sdIcon.setImageResource(R.mipmap.mip_stream_speak_on)
        } else {
            UtilToast.show(act.getString(R.string.equipment_other_err))
        }
    }
}
