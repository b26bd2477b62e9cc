/*
 * Passes pan drags on the linkage image to the gesture binder; taps are ignored and touches are
 * never blocked.
 */
package libm.cameraapp.main.stream.act

import android.view.MotionEvent
import libp.camera.ui.ViewLinkageImage

/** 拖动手势监听中转并处理 */
internal class StreamActTouchListener(
    private val act: StreamAct
) : ViewLinkageImage.TouchEventListener {

    override fun shouldBlockTouch() = false

    override fun onSingleTapConfirmed(e: MotionEvent) {
        // nothing
    }

    /**
     * The deltas go to moveBy unchanged, with true; nothing happens while bindHelper is null.
     */
    override fun onPan(distanceX: Float, distanceY: Float) {
        /* 将拖动距离交给手势绑定器处理 */
        act.bindHelper?.moveBy(distanceX, distanceY, true)
    }

}
