/*
 * Single-method callback that hands back a result code together with a data string.
 */
package libp.camera.player.listener

fun interface OnUserDataListener {
    fun onUserData(code: Int, data: String)
}
