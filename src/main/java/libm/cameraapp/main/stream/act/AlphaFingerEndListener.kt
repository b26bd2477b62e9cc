/*
 * Hides the finger image once its fade ends, and does nothing if the activity's binding is already
 * gone.
 */
package libm.cameraapp.main.stream.act

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class AlphaFingerEndListener(
    private val act: SplicingAct
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        act.binding?.ivFinger?.setVisibility(
            View.GONE
        )
    }
}
