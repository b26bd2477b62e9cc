/*
 * Single-method result callback; MqttUtil passes xp2p info as msg when code is 0, otherwise null.
 */
package libp.camera.player.listener

fun interface OnResult2Listener {
    fun onResult(code: Int, msg: String?)
}
