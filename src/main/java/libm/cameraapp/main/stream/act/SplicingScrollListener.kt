/*
 * Handles scroll, tap and double-tap gestures for SplicingAct's linkage view. Scrolls pan
 * ivLivePlayLinkage, and a double tap animates gestureBinder's scale between 1x and 2x. While
 * person tracking is on in mode 0, scroll and tap are blocked, and the double-tap and press
 * handlers show a toast instead.
 */
package libm.cameraapp.main.stream.act

import android.animation.ValueAnimator
import android.view.MotionEvent

import com.blankj.utilcode.util.Utils

import libm.cameraapp.main.R

import libp.camera.tool.UtilToast
import libp.camera.tool.desture.ScrollGestureListener

class SplicingScrollListener(
    private val act: SplicingAct
) : ScrollGestureListener.ScrollEventListener {

    override fun shouldBlockScroll(): Boolean {
        return act.currentMode == 0 && act.personTrackEnabled
    }

    override fun shouldBlockTap(): Boolean {
        return act.currentMode == 0 && act.personTrackEnabled
    }

    override fun onScrollY(distanceY: Float) {
        act.binding?.run {
            // Pan distance is scaled by the ratio of linkage view size to player size: 40 px on an
            // 800 px-high player with a 200 px linkage view pans 10 px.
            ivLivePlayLinkage.panBy(
                0f, distanceY * llLivePlayLinkage.getHeight() / nPlayer.getHeight()
            )
        }
    }

    override fun onScrollX(distanceX: Float) {
        act.binding?.run {
            ivLivePlayLinkage.panBy(
                distanceX * llLivePlayLinkage.getWidth() / nPlayer.getWidth(), 0f
            )
        }
    }

    override fun onDoubleTap() {
        if (act.currentMode == 0 && act.personTrackEnabled) {
            UtilToast.show(
                Utils.getApp().applicationContext.getString(R.string.userdata_preson_track)
            )
            return
        }

        val current = act.gestureBinder?.getScale() ?: 1f
        // At 2x or more the target is 1x, otherwise 2x: from 2.5 it animates 2.5 to 1, and from
        // 1.3 it animates 1 to 2.
        val target = if (current >= 2f) 1f else 2f
        // Zooming in always starts from 1x; zooming out starts from the current zoom
        ValueAnimator.ofFloat(if (target == 1f) current else 1f, target).apply {
            addUpdateListener { applyZoomAnimation(act, it) }
            setDuration(150L)
        }.start()

        // The device zoom is set to the target at once, not stepped along with the animation.
        if (act.isDoubleTapZoom()) {
            if (act.currentMode == 2) {
                act.zoomMainTo(target)
            } else {
                act.zoomSubTo(target)
            }
        }
    }


    override fun onDown(e: MotionEvent) {
        if (act.currentMode == 0 && act.personTrackEnabled) {
            UtilToast.show(
                act.getString(R.string.userdata_preson_track)
            )
        }
    }

    override fun onSingleTapConfirmed(e: MotionEvent) {
    }
    private fun applyZoomAnimation(act: SplicingAct, animation: ValueAnimator) {
        // Animation frames that arrive after the activity's binding is released are dropped.
        if (act.binding == null) {
            return
        }
        animation.run {
            val scale = animatedValue as Float
            act.gestureBinder?.setScale(scale)
        }
    }
}
