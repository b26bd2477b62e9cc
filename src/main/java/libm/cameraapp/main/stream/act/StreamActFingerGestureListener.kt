/*
 * Turns finger gestures on the live view into local zoom, pan and PTZ finger-track actions. Scroll
 * deltas are rescaled from the control panel's size to the top bar's size and sent to
 * linkageImage. A confirmed tap in the upper half of the player is mapped to a 2560×1440 grid,
 * marked by snapshotIcon, and sent as a ptz_finger_track JSON command; a tap in the lower half
 * goes to act.onTapBelowPtzArea. The three animators form a chain: grow, then shrink, then fade,
 * then hide. A double tap switches the local scale between 1 and act.doubleScale and syncs the
 * device zoom.
 */
package libm.cameraapp.main.stream.act

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.VibrateUtils
import java.util.Locale
import libm.cameraapp.main.R
import libp.camera.tool.UtilToast
import libp.camera.tool.desture.GestureViewBinder
import libp.camera.tool.desture.ScrollGestureListener

/** 指尖手势监听中转并处理 */
internal class StreamActFingerGestureListener(
    private val act: StreamAct
) : ScrollGestureListener.ScrollEventListener {

    /**
     * Half of snapshotIcon's size, so the icon is centred on the finger. It is read once and then
     * cached, but stays 0 and is read again while the icon still has zero width or height.
     */
    private var fingerOffsetX = 0f
    private var fingerOffsetY = 0f

    /**
     * Last step of the chain: fades from 1 to 0 over 250 ms, then sets the icon to GONE. The tap
     * handler ignores taps while the icon is VISIBLE, so this is what lets the next tap through.
     */
    private val alphaAnimatorLazy = lazy {
        ObjectAnimator.ofFloat(act.binding?.snapshotIcon, "alpha", 1f, 0f).apply {
            duration = 250
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    act.binding?.snapshotIcon?.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Second step: shrinks from 1 to 0.76 over 250 ms, then starts the fade unless binding has
     * been cleared.
     */
    private val zoomInAnimatorLazy = lazy {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(act.binding?.snapshotIcon, "scaleX", 1f, 0.76f).apply {
                    duration = 250
                },
                ObjectAnimator.ofFloat(act.binding?.snapshotIcon, "scaleY", 1f, 0.76f).apply {
                    duration = 250
                }
            )
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    act.binding ?: return
                    alphaAnimator.start()
                }
            })
        }
    }

    /**
     * First step, started by the tap: grows from 1 to 1.3 over 250 ms, then starts the shrink
     * unless binding has been cleared.
     */
    private val zoomOutAnimatorLazy = lazy {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(act.binding?.snapshotIcon, "scaleX", 1f, 1.3f).apply {
                    duration = 250
                },
                ObjectAnimator.ofFloat(act.binding?.snapshotIcon, "scaleY", 1f, 1.3f).apply {
                    duration = 250
                }
            )
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    act.binding ?: return
                    zoomInAnimator.start()
                }
            })
        }
    }

    /**
     * Each animator's target is read from act.binding at the first access, not at construction.
     */
    private val alphaAnimator: ObjectAnimator by alphaAnimatorLazy
    private val zoomInAnimator: AnimatorSet by zoomInAnimatorLazy
    private val zoomOutAnimator: AnimatorSet by zoomOutAnimatorLazy

    /**
     * Scrolls and taps are never blocked, so the gesture source keeps delivering them.
     */
    override fun shouldBlockScroll() = false

    override fun shouldBlockTap() = false

    override fun onScrollY(distanceY: Float) {
        if (!act.isAllowLocalGesture) return
        if (act.cameraState != 0) return
        val linkage = act.binding?.linkageImage ?: return
        // Rescales the scroll from control panel size to top bar size. Example: distanceY 100, top
        // bar height 60, control panel height 600 gives 10.
        linkage.setScrollY(
            distanceY * act.binding!!.topBarLayout.height / act.binding!!.controlPanel.height
        )
    }

    override fun onScrollX(distanceX: Float) {
        if (!act.isAllowLocalGesture) return
        if (act.cameraState != 0) return
        val linkage = act.binding?.linkageImage ?: return
        linkage.setScrollX(
            distanceX * act.binding!!.topBarLayout.width / act.binding!!.controlPanel.width
        )
    }

    override fun onDown(e: MotionEvent) {
        // nothing
    }

    /**
     * The guards must all pass in order: touch support, local gestures allowed, PTZ enabled,
     * finger track enabled, and state 0.
     */
    override fun onSingleTapConfirmed(e: MotionEvent) {
        if (!act.isSupportTouch) return
        if (!act.isAllowLocalGesture) return
        if (!act.isPtzEnabled) return
        if (!act.isFingerTrackEnabled) return
        if (act.cameraState != 0) return
        // bindHelper must be non-null here, because the bindHelper getter below uses !!.
        val bindIsShowing = act.isPtzReady() && act.isSupportZoom && act.bindHelper != null
        if (!bindIsShowing) return
        // 校准布局存在且未隐藏时不处理
        if (act.binding!!.player.ptzCalibrationLayout != null && act.binding!!.player.ptzCalibrationLayout?.visibility != View.GONE) return

        // Only the upper half of the player's height is the PTZ lens area.
        val lensHeight = act.binding!!.player.height / 2f
        // Removes the vertical margin of the scaled player centred in the control panel. Example:
        // panel 1000, player 600, scale 1 gives margin 200, so e.y 350 becomes lensY 150, then
        // ptzY 150, which is inside 0..300.
        val lensY = e.y - (act.binding!!.controlPanel.height -
                act.binding!!.player.height * bindHelper.getScale()) / 2f

        val ptzY = lensY / bindHelper.getScale()

        // ptzY from 0 to lensHeight sends a finger-track command. Above lensHeight, up to the
        // player height, it calls the below-PTZ handler. Anything else does nothing.
        if ((0f..lensHeight).contains(ptzY)) {
            if (act.binding!!.snapshotIcon.visibility == View.VISIBLE) {
                return
            }
            // Example: e.x 540 on a 1080-wide player gives 1280; ptzY 150 out of 300 gives 720.
            val x = (e.x / act.binding!!.player.width * 2560).toInt()
            val y = (ptzY / lensHeight * 1440).toInt()
            if (fingerOffsetX == 0f) {
                fingerOffsetX = act.binding!!.snapshotIcon.width * 1f / 2
            }
            if (fingerOffsetY == 0f) {
                fingerOffsetY = act.binding!!.snapshotIcon.height * 1f / 2
            }
            act.binding!!.snapshotIcon.alpha = 1f
            act.binding!!.snapshotIcon.x = e.x - fingerOffsetX
            act.binding!!.snapshotIcon.y = e.y - fingerOffsetY
            act.binding!!.snapshotIcon.visibility = View.VISIBLE
            zoomOutAnimator.start()
            VibrateUtils.vibrate(180) // 添加震动反馈
            // Locale.ENGLISH keeps the %d digits ASCII inside the JSON.
            val p = String.format(
                Locale.ENGLISH,
                "{\"data\":{\"ptz_finger_track\":{\"px\":%d,\"py\":%d}}}",
                x, y
            )
            // A non-zero result code shows a generic error toast; the result is ignored once
            // binding has been cleared.
            act.binding!!.player.sendCommand(
                p, { code: Int, _: String? ->
                    if (act.binding == null) return@sendCommand
                    if (code != 0) {
                        UtilToast.show(act.getString(R.string.equipment_other_err))
                    }
                }
            )
        } else if (ptzY > lensHeight && ptzY <= act.binding!!.player.height) {
            if (!act.ysStreamIsStarted) {
                act.onTapBelowPtzArea(e.x, e.y)
            }
        }
    }

    override fun onDoubleTap() {
        val doubleScale = act.doubleScale
        val currentScale = act.bindHelper?.getScale() ?: 1.0f
        // If the current scale is below doubleScale, it animates from 1 to doubleScale; otherwise
        // from the current scale to 1. Example: doubleScale 2 and current 2.5 animate from 2.5 to
        // 1.
        val targetScale = if (currentScale < act.doubleScale) doubleScale else 1.0f
        ValueAnimator.ofFloat(
            if (targetScale == 1.0f) currentScale else 1.0f, targetScale
        ).apply {
            duration = 150
            addUpdateListener { animator: ValueAnimator ->
                if (act.binding == null) return@addUpdateListener
                val scale = animator.animatedValue as Float
                act.bindHelper?.setScale(scale)
            }
            start()

            // The device zoom is synced with the target at once, not after the animation. State 2
            // uses the playback sync; every other state uses the normal sync.
            if (act.isSupportZoom) {
                if (act.cameraState == 2) {
                    act.syncPlayZoom(targetScale)
                } else {
                    act.syncNormalZoom(targetScale)
                }
            }
        }
    }

    /**
     * Throws if act.bindHelper is null. The tap handler only reaches it after checking bindHelper
     * != null.
     */
    private val bindHelper
        get(): GestureViewBinder {
            return act.bindHelper!!
        }

}
