/*
 * Reacts to pinch gestures on SplicingAct's live view. Scaling is blocked while person tracking is
 * on in mode 0. Otherwise the listener shows or hides the linkage overlay at the 1.5x threshold,
 * mirrors the scale onto ivLivePlayLinkage and both zoom rulers, and in double-tap-zoom mode
 * forwards boundary scales to the main or sub zoom, depending on currentMode.
 */
package libm.cameraapp.main.stream.act

import android.view.View

import libm.cameraapp.main.R

import libp.camera.tool.UtilToast
import libp.camera.tool.desture.ScaleGestureListener

class SplicingScaleListener(
    private val act: SplicingAct
) : ScaleGestureListener.ScaleEventListener {

    override fun shouldBlockScale(): Boolean {
        return act.currentMode == 0 && act.personTrackEnabled
    }

    override fun onScale(scale: Float) {
        val binding = act.binding ?: return
        // Any running fade animation is cancelled only when isNotChangePos is false on both
        // rulers.
        if (!binding.zoomRulerPort.isNotChangePos() && !binding.zoomRulerLand.isNotChangePos()) {
            act.fadeAnimator?.takeIf { it.isStarted || it.isRunning }?.cancel()
        }
        if (!act.isDoubleTapZoom()) {
            // The overlay appears at 1.5x or more and hides below it, and visibility is set only
            // when the state actually changes.
            if (scale >= 1.5 && binding.llLivePlayLinkage.getVisibility() == View.GONE) {
                binding.llLivePlayLinkage.setVisibility(View.VISIBLE)
            } else if (scale < 1.5 && binding.llLivePlayLinkage.getVisibility() == View.VISIBLE) {
                binding.llLivePlayLinkage.setVisibility(View.GONE)
            }
        }
        binding.ivLivePlayLinkage.setScale(scale)

        // Keep the zoom rulers in sync with the gesture scale
        val total = binding.zoomRulerPort.getNumber() * 10
        // Maps scale to ruler position at 15 positions per 1x: with getNumber() 5, total is 50 and
        // scale 2 gives 50 − (10 + 15) = 25; a ruler already at 25 yields curPos 1.5 and
        // expectedScale 2, so no update is pushed.
        val remaining = total - binding.zoomRulerPort.getCurPos() - 10
        val curPos = remaining / 10.0f
        val newPos =
            (total - (10f +
                    (scale - 1f) * 3 / 2 *
                    10.0f)
                    ).toInt()
        val expectedScale =
            (curPos * 2 / 3) + 1f

        if (expectedScale != scale) {
            binding.zoomRulerPort.setPosition(newPos, false)
            binding.zoomRulerLand.setPosition(newPos, false)
        }

        // Only the endpoints are forwarded: exactly 1x, or anything at or above getMaxZoom(),
        // which is clamped to that maximum; mode 2 uses the main zoom and other modes the sub
        // zoom.
        if (act.isDoubleTapZoom()) {
            when {
                scale == 1.0f -> if (act.currentMode == 2) {
                    act.zoomMainTo(scale)
                } else {
                    act.zoomSubTo(scale)
                }

                scale >= act.getMaxZoom() -> if (act.currentMode == 2) {
                    act.zoomMainTo(act.getMaxZoom())
                } else {
                    act.zoomSubTo(act.getMaxZoom())
                }
            }
        }
    }

    override fun onScaleEnd() {
        if (act.currentMode == 0 && act.personTrackEnabled) {
            UtilToast.show(
                act.getString(R.string.userdata_preson_track)
            )
        }
    }
}
