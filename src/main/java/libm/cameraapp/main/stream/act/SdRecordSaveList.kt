/*
 * A shared function object that returns a new, empty list on each call.
 */
package libm.cameraapp.main.stream.act

object SdRecordSaveList : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
        return arrayListOf()
    }

}
