package libm.cameraapp.main.ui.highlight.util

import android.view.animation.Animation
import android.view.animation.ScaleAnimation

object AnimUtil {
    /**
     * The tips view grows from nothing to full size around its centre.
     */
    fun getScaleAnimation(): Animation = ScaleAnimation(0f, 1f, 0f, 1f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply { duration = 300 }
}
