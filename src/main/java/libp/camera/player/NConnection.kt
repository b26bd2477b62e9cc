/*
 * Manages one device's live-stream connection over one of two transports, chosen by tVersion.
 * Version 1 hands play, stop and release to a TransmissionConnection, while any other version
 * drives the XP2P service. For XP2P, play() reports a status, then either starts the service from
 * cached xp2p info or requests the info through MqttUtil keepalive. The keepalive result feeds
 * startXp2p, and a later ready event from the XP2P callback starts the HTTP-FLV delegate.
 * serviceStarted and iot2Connected are shared between these paths and the coroutines that stop or
 * restart the service.
 */
package libp.camera.player

import android.content.Context
import android.text.TextUtils
import com.tencent.xnet.XP2P
import com.tencent.xnet.XP2PCallback
import com.fenrevo.iotvideo.iotvideoplayer.player.TransmissionConnection
import com.fenrevo.iotvideo.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import libp.camera.player.listener.OnLiveStatusListener
import libp.camera.player.listener.OnResult2Listener
import libp.camera.player.utils.CoroutineManager
import libp.camera.player.utils.MqttUtil
import libp.camera.tool.UtilLog

internal class NConnection(
    private val context: Context,
    private val iotTid: String,
    private val iotProductId: String,
    private val tVersion: Int,
    private val deviceNid: Long,
    private val uid: Long,
    internal val liveStatusListener: OnLiveStatusListener?
) {
    /**
     * Only created when tVersion is 1 and null otherwise, so the version 1 branches use safe
     * calls.
     */
    private var transmissionConnection: TransmissionConnection? = null

    /**
     * Set true on callback event 1004, and false on 1003 or 1005 or when the service stops; in
     * this class it is only read for logging.
     */
    private var iot2Connected = false

    /**
     * Set before the start call so stopXp2p can stop the service; stopXp2p checks and clears it,
     * so a second stop does nothing.
     */
    private var serviceStarted = false //是否调用了startService

    /**
     * Only created in the XP2P branch; it collects every non-null keepalive listener so release()
     * can hand them to MqttUtil.removeKeepaliveListeners.
     */
    private var keepaliveListeners: ArrayList<OnResult2Listener>? = null

    /**
     * Counts the extra keepalives allowed after an 8000 result while the tek status is nonzero.
     */
    var retryCount = 3

    init {
        // The transport is fixed at construction; play, stop and release all branch on this same
        // tVersion check.
        if (tVersion == 1) {
            transmissionConnection = TransmissionConnection().apply {
                setDataResource(iotTid)
                setStatusListener { status -> dispatchStatus(status) }
                setErrorListener { error -> dispatchError(error) }
            }
        } else {
            if (keepaliveListeners == null) {
                keepaliveListeners = arrayListOf<OnResult2Listener>()
            }

            // The callback is registered through a static XP2P call and is cleared in release()
            // with setCallback(null).
            XP2P.setCallback(object : XP2PCallback {

                override fun fail(msg: String, errorCode: Int) {
                    UtilLog.logError(NConnection::class.java.simpleName, "XP2PCallback fail : $msg , $errorCode")
                    // Listener calls are posted to Dispatchers.Main, the same way the other error
                    // paths deliver them.
                    CoroutineScope(Dispatchers.Main).launch {
                        liveStatusListener?.onError(errorCode)
                    }
                }

                override fun commandRequest(productId: String, message: String) {

                }

                // Returns a fixed reply string whatever data arrives.
                override fun onDeviceMsgArrived(id: String, data: ByteArray, len: Int): String {
                    return "app reply to device"
                }

                override fun xp2pEventNotify(id: String, msg: String, event: Int) {
                    UtilLog.logDebug("hmTest", "XP2PCallback xp2pEventNotify : $id , $msg , $event")
                    CoroutineScope(Dispatchers.Main).launch {
                        when (event) {
                            // connection lost
                            1003, 1005 -> {
                                // Clearing the cached xp2p info and tek status makes the next
                                // play() skip the cache branch and request fresh info through
                                // keepalive.
                                iot2Connected = false
                                MqttUtil.let { mqtt ->
                                    mqtt.clearXp2pInfo(iotTid)
                                    mqtt.clearTekStatus(iotTid)
                                }
                                liveStatusListener?.onStatus(7)
                                // The event number itself is passed on as the error code.
                                liveStatusListener?.onError(event)
                            }

                            // connection ready
                            1004 -> {
                                iot2Connected = true
                                // Stream delegation starts only here, after the ready event, and
                                // not when the service is started.
                                playHttpFlv()
                                liveStatusListener?.onStatus(3)
                            }
                        }
                    }
                }

                override fun avDataRecvHandle(productId: String, data: ByteArray, len: Int) {
                }

                override fun avDataCloseHandle(id: String?, msg: String?, errorCode: Int) {

                }
            })
        }
    }

    private fun dispatchStatus(status: Int) {
        UtilLog.logDebug(NConnection::class.java.simpleName, "status : $status")
        liveStatusListener?.onStatus(status)
    }

    private fun dispatchError(error: Int) {
        UtilLog.logError(NConnection::class.java.simpleName, "error : $error , ${Utils.getErrorDescription(error)}")
        liveStatusListener?.onError(error)
    }

    /**
     * A non-null listener is recorded so release() can unregister it; a null listener is still
     * passed on to MqttUtil.keepalive.
     */
    private fun keepaliveAll(listener: OnResult2Listener?) {
        if (listener != null) {
            keepaliveListeners?.add(listener)
        }
        MqttUtil.keepalive(deviceNid, uid, iotTid, listener)
    }

    /**
     * Stopping the service and reporting the code run in separate coroutines, so their relative
     * order is not fixed.
     */
    private fun callBackError(code: Int) {
        if (serviceStarted) {
            CoroutineManager.launch {
                stopXp2p()
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            liveStatusListener?.onError(code)
        }
    }

    /**
     * Runs on a CoroutineManager coroutine; results 0 and -1011 count as success and anything else
     * goes to onError on the main thread. Readiness is reported later through the XP2P callback.
     */
    internal fun startXp2p(xp2pInfo: String) {
        CoroutineManager.launch {
            UtilLog.logDebug(NConnection::class.java.simpleName, "livePlay xp2pStartService")
            val iot2Code = startServiceWithXp2pInfo(xp2pInfo)
            if (iot2Code == 0 || iot2Code == -1011) {
                // P2P接口启动正常
            } else {
                withContext(Dispatchers.Main) {
                    liveStatusListener?.onError(iot2Code)
                }
            }
        }
    }

    private fun playHttpFlv() {
        CoroutineManager.launch {
            // The service id is productId/tid, the same id used to start and stop the service; the
            // result is only logged.
            val iot2Playlive = XP2P.delegateHttpFlv("$iotProductId/$iotTid")
            UtilLog.logDebug(
                NConnection::class.java.simpleName, "iot2Playlive $iotProductId/$iotTid : " + iot2Playlive
            )
        }
    }

    /**
     * With checkForStartXp2p 1, failures other than 8000 are ignored. Example: retryCount 3 and
     * repeated 8000 results with a nonzero tek status send three more keepalives, and the fourth
     * failure reaches callBackError.
     */
    private fun keepaliveWithRetry(checkForStartXp2p: Int) {
        keepaliveAll(object : OnResult2Listener {
            override fun onResult(code: Int, msg: String?) {
                UtilLog.logDebug(NConnection::class.java.simpleName, "livePlay keepaliveAll code : $code , msg : $msg")
                if (code == 0) {
                    if (!TextUtils.isEmpty(msg)) {
                        // Success restarts the service with this info even when play() already
                        // started it from the cache, because startServiceWithXp2pInfo stops any
                        // running service first.
                        startXp2p(msg!!)
                    } else {
                        UtilLog.logDebug(NConnection::class.java.simpleName, "Xp2pInfo是空的")
                    }
                } else {
                    if (code == 8000) {
                        val tekStatus = MqttUtil.getTekStatus(iotTid)
                        // A tek status of 0 ends the attempt at once without any retry.
                        if (tekStatus == 0) {
                            callBackError(code)
                        } else {
                            if (retryCount > 0) {
                                // retryCount is reset by play(), so each play() gets its own
                                // retries.
                                retryCount--
                                // 推送一次
                                keepaliveWithRetry(checkForStartXp2p)
                            } else {
                                callBackError(code)
                            }
                        }
                    } else {
                        if (checkForStartXp2p == 0) {
                            callBackError(code)
                        }
                    }
                }
            }
        })
    }

    private fun stopXp2p() {
        if (serviceStarted) {
            serviceStarted = false
            XP2P.stopService("$iotProductId/$iotTid")
            iot2Connected = false
        }
    }

    /**
     * Stops any running service, then marks serviceStarted before the start call, so a later stop
     * covers it even if the start returned an error code.
     */
    private fun startServiceWithXp2pInfo( sysXp2pInfo: String): Int {
        UtilLog.logDebug(
            NPlayer::class.java.simpleName,
            "startServiceWithXp2pInfo iot2IsConnected : $iot2Connected , sysXp2pInfo : $sysXp2pInfo , iot2IsStartService : $serviceStarted"
        )
        stopXp2p()
        serviceStarted = true
        return XP2P.startServiceWithXp2pInfo(
            context,
            "$iotProductId/$iotTid",
            iotProductId,
            iotTid,
            sysXp2pInfo
        )
    }

    /**
     * If the product id or tid is empty, nothing happens and no status is reported.
     */
    fun play() {
        if (tVersion == 1) {
            transmissionConnection?.play()
        } else {
            if (TextUtils.isEmpty(iotProductId) || TextUtils.isEmpty(iotTid)) {
            } else {
                liveStatusListener?.onStatus(2)
                retryCount = 3
                val mqttUtil = MqttUtil

                var checkForStartXp2p = 0
                if (mqttUtil.isConnected()) {
                    val tekStatus = mqttUtil.getTekStatus(iotTid)
                    // The cache is used only with tek status 1 and non-empty info; keepalive still
                    // runs afterwards with checkForStartXp2p 1, so newer info can replace it.
                    if (tekStatus == 1 && !TextUtils.isEmpty(mqttUtil.getXp2pInfo(iotTid))) {
                        // 已经有缓存了
                        checkForStartXp2p = 1
                        val iot2SysXp2pInfo = mqttUtil.getXp2pInfo(iotTid)
                        startXp2p(iot2SysXp2pInfo!!)
                        keepaliveWithRetry(checkForStartXp2p)
                    } else {
                        keepaliveWithRetry(checkForStartXp2p = 0)
                    }

                } else {
                    // 推送一次
                    keepaliveWithRetry(checkForStartXp2p = 0)
                }


            }
        }
    }

    /**
     * Unregisters the collected keepalive listeners, stops the service in the background, then
     * clears the XP2P callback.
     */
    fun release() {
        if (tVersion == 1) {
            transmissionConnection?.release()
        } else {
            MqttUtil.removeKeepaliveListeners(iotTid, keepaliveListeners)
            CoroutineManager.launch {
                if (serviceStarted) {
                    stopXp2p()
                }
            }
            XP2P.setCallback(null)
        }
    }

    /**
     * Unlike release(), this keeps the XP2P callback and keepalive listeners registered.
     */
    fun stop() {
        if (tVersion == 1) {
            transmissionConnection?.stop()
        } else {
            CoroutineManager.launch {
                if (serviceStarted) {
                    stopXp2p()
                }
            }
        }
    }
}
