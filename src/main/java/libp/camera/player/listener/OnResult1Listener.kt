/*
 * Generic callback for one request: a start, a typed result, or an error code with a message.
 */
package libp.camera.player.listener

interface OnResult1Listener<T> {
    fun onStart()

    fun onSuccess(data: T)

    fun onError(code: Int, msg: String)
}
