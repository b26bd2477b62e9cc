/*
 * Receives the string reply to an HTTP request tied to one device position, and logs an error with
 * that position for any reply code other than 0 or -401.
 */
package libm.cameraapp.main.stream.act

import libp.camera.http.HttpBody
import libp.camera.http.HttpObserver
import libp.camera.tool.UtilLog

class PresetObserver(private val act: StreamAct, private val devicePos : Int) :
    HttpObserver<HttpBody<String>>(act, false) {
    override fun onNext(httpBody: HttpBody<String>) {
        // The base observer handles the reply first; the branches below add only the logging.
        super.onNext(httpBody)
        when(httpBody.code){
            0 ->{

            }
            -401 ->{

            }
            else ->{
                UtilLog.logError(act.getTag(), " error delete device_d_pos $devicePos")
            }
        }
    }
    override fun shouldShowErrorToast(): Boolean {
        return false
    }
}
