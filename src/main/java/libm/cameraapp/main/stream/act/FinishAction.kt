/*
 * Callback that closes the given SplicingAct by calling its finish method.
 */
package libm.cameraapp.main.stream.act

internal class FinishAction(private val act: SplicingAct) : () -> Unit {

    override fun invoke() {
        act.finish()
    }
}
