/*
 * Takes a property read result and starts XP2P with its xp2p info, or reports -1 to the
 * connection's listener when that info is empty; read errors pass their code through. connection
 * is lateinit and must be assigned before any callback runs.
 */
package libp.camera.player

import android.text.TextUtils
import libp.camera.player.data.PropertyData
import libp.camera.player.listener.OnResult1Listener
import libp.camera.tool.UtilLog

internal class NConnectionIot2LiveReadXp2pInfo : OnResult1Listener<PropertyData> {

    lateinit var connection: NConnection

    override fun onStart() {

    }

    override fun onSuccess(data: PropertyData) {
        UtilLog.logDebug(NConnection::class.java.simpleName, "livePlay readProperty : $data ")
        if (TextUtils.isEmpty(data.sysXp2pInfo)) {
            connection.liveStatusListener?.onError(-1)
        } else {
            connection.startXp2p(data.sysXp2pInfo!!)
        }
    }

    override fun onError(code: Int, msg: String) {
        connection.liveStatusListener?.onError(code)
    }
}
