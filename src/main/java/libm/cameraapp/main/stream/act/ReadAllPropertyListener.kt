/*
 * Result callback for a property write. On success it logs the returned data and stores the given
 * timezone string on the held PropertyData. On error it only logs the code and message. Start does
 * nothing.
 */
package libm.cameraapp.main.stream.act

import libp.camera.player.data.PropertyData
import libp.camera.player.listener.OnResult1Listener
import libp.camera.tool.UtilLog

class ReadAllPropertyListener(
    private val data: PropertyData,
    private val timezone: String
): OnResult1Listener<PropertyData> {
    override fun onStart() {

    }

    override fun onSuccess(p: PropertyData) {
        UtilLog.logDebug(ReadAllPropertyListener::class.java.name, "writeProperty tz : "+p)
        data.timezone = timezone
    }

    override fun onError(i: Int, s: String) {
        UtilLog.logError(ReadAllPropertyListener::class.java.name, "writeProperty tz error : $i , content : $s")
    }
}
