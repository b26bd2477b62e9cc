/*
 * Each call steps the zoom ruler one position higher; the tick argument is ignored.
 */
package libm.cameraapp.main.stream.act

internal class ZoomOutTouchCallback(private val act: SplicingAct) : (Long?) -> Unit {

    override fun invoke(tick: Long?) {
        // Does nothing while binding is null.
        act.binding ?: return
        val pos = act.binding!!.zoomRulerPort.curPos
        act.binding!!.zoomRulerPort.setPosition(pos + 1, true)
    }

}
