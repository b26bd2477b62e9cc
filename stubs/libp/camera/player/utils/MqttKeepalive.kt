// Stand-in for the MQTT broker round trip of the camera keep-alive (not served): the stand-in
// camera on this machine (StandInCamera) answers with its xp2p info ("sysXp2pInfo"); a camera that
// is offline answers 8000 with tek status 0.
package libp.camera.player.utils

import com.fenrevo.iotvideo.StandInCamera

internal object MqttKeepalive {
    class Reply(val code: Int, val xp2pInfo: String, val tekStatus: Int)

    fun isConnected() = true

    fun keepalive(nid: Long, uid: Long, tid: String): Reply {
        val camera = StandInCamera.get(tid)
        if (camera.model.optInt("online", 1) != 1) return Reply(8000, "", 0)
        return Reply(0, camera.model.optString("sysXp2pInfo", "standin/$tid"), 1)
    }
}
