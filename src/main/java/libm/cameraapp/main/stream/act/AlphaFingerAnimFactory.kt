/*
 * Builds a 250 ms fade-out of SplicingAct's finger image, which is hidden when it ends; binding
 * must be non-null when invoked.
 */
package libm.cameraapp.main.stream.act

import android.animation.ObjectAnimator

class AlphaFingerAnimFactory(
    private val act: SplicingAct
) : () -> ObjectAnimator {

    override fun invoke(): ObjectAnimator {
        return ObjectAnimator.ofFloat(
            act.binding!!.ivFinger, "alpha",
            1.0f,
            0.0f
        ).apply {
            duration = 250L
            addListener(AlphaFingerEndListener(act))
        }
    }
}
