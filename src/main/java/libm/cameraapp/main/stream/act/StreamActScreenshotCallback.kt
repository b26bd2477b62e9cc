/*
 * Passes the player's screenshot result string to act.handleScreenshotResult, with the second
 * argument false.
 */
package libm.cameraapp.main.stream.act

/** 播放器截图完成后回调 */
internal class StreamActScreenshotCallback(
    private val act: StreamAct
) : (String) -> Unit {

    override fun invoke(p1: String) {
        act.handleScreenshotResult(p1, false)
    }

}
