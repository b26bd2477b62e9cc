/*
 * Reports a recording's start, its running duration and its final result code.
 */
package libp.camera.player.listener

interface OnRecordListener {
    fun onStartRecord()

    fun onDuration(duration: Long)

    fun onResult(code: Int)
}
