/*
 * Handles pinch scaling on the live view. In state 0 with local gestures allowed, it scales
 * linkageImage; with zoom support, it also shows the top bar at 1.5 or more and hides it below
 * that. When zoom is supported, the device zoom is synced only at exactly 1 or at doubleScale and
 * above, clamped to doubleScale.
 */
package libm.cameraapp.main.stream.act

import android.view.View
import libp.camera.tool.desture.ScaleGestureListener

/** 缩放手势监听中转并处理 */
internal class StreamActScaleListener(
    private val act: StreamAct
) : ScaleGestureListener.ScaleEventListener {

    override fun shouldBlockScale() = false

    override fun onScale(scale: Float) {
        act.binding ?: return
        if (act.isAllowLocalGesture && act.cameraState == 0) {
            // 是支持手势操作，以及处于正常状态，才处理本地画面的放大或缩小
            if (act.isSupportZoom) {
                // Visibility changes only when it differs from the side of the 1.5 threshold the
                // scale is on.
                if (scale >= 1.5 && act.binding!!.topBarLayout.visibility == View.GONE) {
                    act.binding!!.topBarLayout.visibility = View.VISIBLE
                } else if (scale < 1.5 && act.binding!!.topBarLayout.visibility == View.VISIBLE) {
                    act.binding!!.topBarLayout.visibility = View.GONE
                }
            }

            act.binding!!.linkageImage.setScale(scale)
        }

        // This runs even when local gestures are off or the state is not 0. Scales strictly
        // between 1 and doubleScale send nothing. State 2 uses the playback sync; other states use
        // the normal sync.
        if (act.isSupportZoom) {
            when {
                scale == 1f -> {
                    if (act.cameraState == 2) {
                        act.syncPlayZoom(scale)
                    } else {
                        act.syncNormalZoom(scale)
                    }
                }

                scale >= act.doubleScale -> {
                    if (act.cameraState == 2) {
                        act.syncPlayZoom(act.doubleScale)
                    } else {
                        act.syncNormalZoom(act.doubleScale)
                    }
                }
            }
        }
    }

    override fun onScaleEnd() {
        // 缩放结束
    }

}
