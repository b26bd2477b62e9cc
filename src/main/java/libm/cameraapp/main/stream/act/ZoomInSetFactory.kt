/*
 * Creates an AnimatorSet that shrinks the finger image to 76% on both axes over 250 ms and then,
 * through ZoomInEndListener, hands off to the owner's fade animation. SplicingAct's binding must
 * be non-null when invoked.
 */
package libm.cameraapp.main.stream.act

import android.animation.AnimatorSet
import android.animation.ObjectAnimator

class ZoomInSetFactory(
    private val act: SplicingAct,
    private val owner: FingerZoomListener
) : () -> AnimatorSet {

    override fun invoke(): AnimatorSet {
        return AnimatorSet().apply {
            val binding = act.binding!!
            val animSet = arrayOf(
                ObjectAnimator.ofFloat(binding.ivFinger, "scaleX",
                    1.0f, (0.76f)).setDuration(250L),
                ObjectAnimator.ofFloat(binding.ivFinger, "scaleY",
                    1.0f, (0.76f)).setDuration(250L)
            )
            playTogether(*animSet)
            addListener(ZoomInEndListener(act, owner))
        }
    }
}
