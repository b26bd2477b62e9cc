/*
 * Pans and zooms the spliced picture as a ValueAnimator runs, using the offsets and zoom from
 * SplicingLiveStatusListener. Each update applies only the change since the last value.
 */
package libm.cameraapp.main.stream.act

import android.animation.ValueAnimator

/**
 * Moves and scales the spliced picture step by step while the animator runs.
 */
internal class ScaleAnimatorListener(private val act: SplicingAct,
                            private val player: SplicingLiveStatusListener) :
    ValueAnimator.AnimatorUpdateListener {

    private var lastValue = 0f

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (act.binding == null) {
            return
        }
        val floatValue = animation.animatedValue as Float
        // A value of 0 starts a new run, so the stored previous value is reset.
        if (floatValue == 0f) {
            lastValue = 0f
        }
        val movedX: Float
        val movedY: Float
        val offset = player.offset
        // The axis equal to offset moves by the raw delta and the other moves in proportion. For
        // example, with offset 100 and offsetY 50, a value going from 0 to 20 pans Y by 10.
        if (offset == player.offsetX) {
            movedX = floatValue - lastValue
            movedY = floatValue / player.offset * player.offsetY - lastValue / player.offset * player.offsetY
        } else {
            movedY = floatValue - lastValue
            movedX = floatValue / player.offset * player.offsetX - lastValue / player.offset * player.offsetX
        }
        if (player.zoomDelta != 0f) {
            act.gestureBinder!!.setScale(player.scale - floatValue / player.offset * player.zoomDelta)
        }
        act.binding!!.ivLivePlayLinkage.panBy(movedX, movedY)
        lastValue = floatValue
    }
}
