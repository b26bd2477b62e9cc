/*
 * Hides the light icon once an animation ends, reaching the icon through the activity's view
 * binding.
 */
package libm.cameraapp.main.stream.act

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * 透明度动画结束监听，结束后隐藏
 */
internal class AlphaZoom101AnimEndListener(private val act: StreamAct) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // The binding is null once the views are gone, so a late end event does nothing then.
        if (act.binding == null) {
            return
        }
        act.binding!!.lightIcon.visibility = View.GONE
    }
}
