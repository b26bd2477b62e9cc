package libp.camera.player.utils

import android.os.Handler
import android.os.Looper
import libp.camera.player.listener.OnResult2Listener

/**
 * The MQTT keep-alive that wakes a camera and brings back its xp2p info, with the last info and
 * tek status each camera gave.
 */
object MqttUtil {
    private val xp2pInfos = HashMap<String, String>()
    private val tekStatus = HashMap<String, Int>()
    private val keepaliveListeners = HashMap<String, ArrayList<OnResult2Listener>>()
    private val main = Handler(Looper.getMainLooper())

    fun isConnected(): Boolean = MqttKeepalive.isConnected()

    fun keepalive(nid: Long, uid: Long, tid: String, listener: OnResult2Listener?) {
        if (listener != null) keepaliveListeners.getOrPut(tid) { ArrayList() }.add(listener)
        CoroutineManager.launch {
            val reply = MqttKeepalive.keepalive(nid, uid, tid)
            main.post {
                if (reply.code == 0) {
                    xp2pInfos[tid] = reply.xp2pInfo
                }
                tekStatus[tid] = reply.tekStatus
                listener?.takeIf { keepaliveListeners[tid]?.contains(it) == true }
                    ?.onResult(reply.code, if (reply.code == 0) reply.xp2pInfo else null)
            }
        }
    }

    fun getTekStatus(tid: String): Int = tekStatus[tid] ?: 0

    fun getXp2pInfo(tid: String): String? = xp2pInfos[tid]

    fun clearXp2pInfo(tid: String) {
        xp2pInfos.remove(tid)
    }

    fun clearTekStatus(tid: String) {
        tekStatus.remove(tid)
    }

    fun removeKeepaliveListeners(tid: String, listeners: List<OnResult2Listener>?) {
        if (listeners != null) keepaliveListeners[tid]?.removeAll(listeners.toSet())
    }

    /** A device left the account: its keep-alive listeners and what it last reported go. */
    @JvmStatic
    fun removeDevice(nid: Long, uid: Long, tid: String, listener: OnResult2Listener?) {
        keepaliveListeners.remove(tid)
        clearXp2pInfo(tid)
        clearTekStatus(tid)
        listener?.onResult(0, null)
    }

    /** After the device list is pulled again, every camera is asked afresh on its next keep-alive. */
    fun refreshSubscriptions() {
        xp2pInfos.clear()
        tekStatus.clear()
    }
}
