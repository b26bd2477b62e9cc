/*
 * Starts the activity's zoom-in animator when an animation ends, and skips it when the view
 * binding is gone.
 */
package libm.cameraapp.main.stream.act

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * 放大动画结束监听
 */
internal class ZoomInAnimEndListener(private val act: StreamAct) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (act.binding == null) {
            return
        }
        act.zoomInAnimator.start()
    }
}
