/*
 * Receives the result of starting live talk for SplicingAct. Code 0 switches both speak icons to
 * their on images, and any other code shows an error toast.
 */
package libm.cameraapp.main.stream.act

import libm.cameraapp.main.R

import libp.camera.player.listener.OnResult2Listener
import libp.camera.tool.UtilToast

internal class LiveSpeakResultListener(private val act: SplicingAct) : OnResult2Listener {

    override fun onResult(code: Int, msg: String?) {
        // Results that arrive after the binding is gone are ignored.
        if (act.binding == null) {
            return
        }
        //对讲启动
        if (code == 0) {
            act.binding!!.ivSplicingLiveFullSpeak.setImageResource(R.mipmap.mip_stream_full_speak_on)
            act.binding!!.ivSplicingLiveSpeak.setImageResource(R.mipmap.mip_stream_speak_on)
        } else {
            UtilToast.show(act.getString(R.string.equipment_other_err))
        }
    }
}
