/*
 * Resets playback by marking the activity as not playing and then restarting the player.
 */
package libm.cameraapp.main.stream.act

/**
 * 重置
 */
internal class PlayerResetCallback(private val act: StreamAct) : () -> Unit {
    override fun invoke() {
        act.setPlaying(false)
        act.restartPlayer()
    }
}
