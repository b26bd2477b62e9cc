package libp.camera.player.data

/**
 * A day (start, in s) that has cloud recordings on a channel.
 */
data class CloudDate(var time: Long, var channel: Int)
