/*
 * When the finger shrink animation ends, this starts FingerZoomListener's finger fade, unless
 * SplicingAct's binding has been released.
 */
package libm.cameraapp.main.stream.act

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ZoomInEndListener(
    private val act: SplicingAct,
    private val owner: FingerZoomListener
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        act.binding ?: return
        val alphaAnim = owner.getAnimatorFingerAlpha()
        alphaAnim.start()
    }
}
