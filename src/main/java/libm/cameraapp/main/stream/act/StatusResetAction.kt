package libm.cameraapp.main.stream.act

internal class StatusResetAction (private val act: SplicingAct) : () -> Unit {

    /**
     * Clears the playing flag first so createNLivePlayer does not treat the stream as already running.
     */
    override fun invoke() {
        act.isPlaying = false
        act.createNLivePlayer()
    }
}
