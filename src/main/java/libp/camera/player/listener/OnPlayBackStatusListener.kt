package libp.camera.player.listener

/**
 * SD playback: status 2 buffering, 5 playing, 7 stopped; errors; play time (ms); end of a file.
 */
interface OnPlayBackStatusListener {
    fun onStatusChanged(status: Int, player: Int)

    fun onError(error: Int, player: Int)

    fun onProgress(time: Long, player: Int)

    fun onFileFinish(time: Long, player: Int)
}
