/*
 * Wraps the IoTVideo SDK: init and login set it up, and destroy unregisters the account. Reads,
 * writes and commands go through MessageMgr. Each one passes through result(), which adapts the
 * SDK's IResultListener to OnResult1Listener and maps each ModelMessage to the caller's type.
 * Property replies and model pushes become PropertyData through toPropertyData, which matches JSON
 * keys to field names regardless of case. Model listeners are kept in a map so that the same SDK
 * wrapper can be removed later.
 */
package libp.camera.player

import android.content.Context
import com.fenrevo.iotvideo.IoTVideoSdk
import com.fenrevo.iotvideo.messagemgr.DeviceInfoService
import com.fenrevo.iotvideo.messagemgr.IModelListener
import com.fenrevo.iotvideo.messagemgr.MessageMgr
import com.fenrevo.iotvideo.messagemgr.ModelMessage
import com.fenrevo.iotvideo.httpviap2p.HttpViaP2PProxy
import com.fenrevo.iotvideo.utils.rxjava.IResultListener
import libp.camera.player.data.PropertyData
import libp.camera.player.data.SendResponseData
import libp.camera.player.listener.OnModelListener
import libp.camera.player.listener.OnResult1Listener
import libp.camera.player.listener.OnSubscriberListener
import libp.camera.tool.UtilGson
import libp.camera.tool.UtilLog
import org.json.JSONObject

/**
 * The camera's properties and commands, over the SDK's message channel: read, write, commands,
 * model pushes, firmware version query, account login and device registration.
 */
object NIot {
    /**
     * Maps each app listener to the SDK listener made for it. Without this map,
     * removeModelListener could not find the object that was handed to MessageMgr.
     */
    private val modelListeners = HashMap<OnModelListener, IModelListener>()
    /**
     * Built once by reflection, from lowercased field name to declared name. For example, a field
     * talkVolume gives the entry "talkvolume" to "talkVolume".
     */
    private val FIELDS = PropertyData::class.java.declaredFields.associate { it.name.lowercase() to it.name }

    @JvmStatic
    fun init(context: Context, path: String?) {
        IoTVideoSdk.init(context)
    }

    @JvmStatic
    fun login(appId: String, account: String, accessId: Long, token: String, iotId: String?) {
        UtilLog.logDebug(NIot::class.java.simpleName, "login $appId $account $iotId")
        IoTVideoSdk.register(accessId, token)
    }

    @JvmStatic
    fun destroy() {
        IoTVideoSdk.unregister()
    }

    /** Lets the SDK know a device (and its token) the account now holds. */
    @JvmStatic
    fun registerDevice(devToken: String?, tid: String) {
        // Reads every property (empty name) with no listener, so the reply is discarded.
        MessageMgr.getInstance().readProperty(tid, "", result(null) { })
    }

    /** Reads one property, or every property with an empty name. */
    @JvmStatic
    @JvmOverloads
    fun getProperty(tid: String, name: String, listener: OnResult1Listener<PropertyData>?, tVersion: Int = 1) {
        MessageMgr.getInstance().readProperty(tid, name, result(listener) { toPropertyData(it) })
    }

    /** Writes a property or runs an action; propertyData, when given, takes the new value too. */
    @JvmStatic
    @JvmOverloads
    fun writeProperty(
        tid: String, name: String, value: Any, propertyData: PropertyData?,
        listener: OnResult1Listener<PropertyData>?, tVersion: Int = 1
    ) {
        // The mapping lambda runs only when a listener is given, because result() calls it only
        // inside listener?.onSuccess.
        MessageMgr.getInstance().writeProperty(tid, name, value, result(listener) {
            val data = toPropertyData(it)
            if (propertyData != null) {
                for (field in PropertyData::class.java.declaredFields) {
                    // Needed because the declared fields may be private.
                    field.isAccessible = true
                    // Non-null values are copied onto the caller's object, so a field the reply
                    // left null keeps its old value. Primitive fields come back boxed and never
                    // null, so they are always overwritten, even with 0.
                    field.get(data)?.let { v -> field.set(propertyData, v) }
                }
            }
            data
        })
    }

    /** Sends a named command; the device's JSON answer comes back. */
    @JvmStatic
    fun sendCommand(tid: String, name: String, listener: OnResult1Listener<SendResponseData>?) {
        // The raw data string of the reply is handed to SendResponseData unparsed.
        MessageMgr.getInstance().sendCommand(tid, name, result(listener) { SendResponseData(it.data) })
    }

    @JvmStatic
    fun checkNewVersion(tid: String, language: String, currentVersion: String, listener: OnSubscriberListener) {
        // The version query goes over P2P through HttpViaP2PProxy, and the listener gets the SDK's
        // result directly.
        HttpViaP2PProxy.create(DeviceInfoService::class.java)
            .queryDeviceNewVersionInfo(tid, "", language, currentVersion, listener)
    }

    @JvmStatic
    @JvmOverloads
    fun addModelListener(listener: OnModelListener, tVersion: Int = 1) {
        // getOrPut reuses the wrapper made for this listener, so removeModelListener always finds
        // the one that was registered.
        val l = modelListeners.getOrPut(listener) { IModelListener { listener.onNotify(toPropertyData(it)) } }
        MessageMgr.getInstance().addModelListener(l)
    }

    @JvmStatic
    fun removeModelListener(listener: OnModelListener) {
        // Removing a listener that was never added does nothing.
        modelListeners.remove(listener)?.let { MessageMgr.getInstance().removeModelListener(it) }
    }

    private fun toPropertyData(message: ModelMessage): PropertyData {
        // the device names properties in its own case ("TalkVolume"); fields are matched ignoring it
        val json = JSONObject(message.data ?: "{}")
        val named = JSONObject()
        // Matching ignores case, for example "TalkVolume" finds the field through "talkvolume".
        // Keys that match no field keep their spelling, and Gson skips them.
        for (key in json.keys()) named.put(FIELDS[key.lowercase()] ?: key, json.get(key))
        val data = UtilGson.fromJson(named.toString(), PropertyData::class.java)
            ?: PropertyData(message.device, message.path)
        // These are always taken from the message, overriding any tid or path keys in the JSON.
        data.tid = message.device
        data.path = message.path
        return data
    }

    private fun <T> result(listener: OnResult1Listener<T>?, map: (ModelMessage) -> T) =
        object : IResultListener<ModelMessage> {
            override fun onStart() {
                listener?.onStart()
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                listener?.onError(errorCode, errorMsg ?: "")
            }

            override fun onSuccess(data: ModelMessage) {
                // With a null listener the call short-circuits, so map never runs.
                listener?.onSuccess(map(data))
            }
        }
}
