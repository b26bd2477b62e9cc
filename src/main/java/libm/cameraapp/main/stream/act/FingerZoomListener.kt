/*
 * Handles touches on the linked image view: it blocks all touches while person tracking runs in
 * mode 0, forwards pans to the gesture binder, and on a single tap marks the tapped point and
 * scrolls the image toward it. The tap marker plays a scale-up set that starts an elastic
 * shrink-and-fade set when it ends, and that set hides the marker. Both sets and the fade are
 * built lazily and cached. The scroll animator belongs to the activity and is reused, getting new
 * values on each tap.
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
import libm.cameraapp.main.R
import libp.camera.tool.UtilToast
import libp.camera.ui.ViewLinkageImage
import kotlin.math.abs

//给VLI添加的触屏回调

class FingerZoomListener(private val act: SplicingAct): ViewLinkageImage.TouchEventListener {

    /**
     * Returning true consumes the touch, and the toast is shown again on every blocked touch.
     */
    override fun shouldBlockTouch(): Boolean {
        //跟踪状态下屏蔽触屏并提示
        if (act.currentMode == 0 && act.personTrackEnabled) {
            UtilToast.show(act.getString(R.string.userdata_preson_track))
            return true
        }
        return false
    }

    //触屏--------------------------------
    private var animatorFingerZoomIn: AnimatorSet? = null
    private var animatorFingerZoomOut: AnimatorSet? = null
    private var animatorFingerAlpha: ObjectAnimator? = null
    /**
     * A half-size stays 0 until the marker has been measured, so it is filled in on the first tap
     * where it is non-zero.
     */
    private var halfWidth = 0f
    private var halfHeight = 0f
    private var deltaX = 0f
    private var deltaY = 0f
    private var maxDelta = 0f //绝对值较大的偏移量, 作为滚动动画的总距离

    private fun getAnimatorFingerZoomIn(): AnimatorSet {
        if (animatorFingerZoomIn == null) {
            animatorFingerZoomIn = animatorFingerZoomIn(act)
        }
        return animatorFingerZoomIn!!
    }

    private fun getAnimatorFingerZoomOut(): AnimatorSet {
        if (animatorFingerZoomOut == null) {
            animatorFingerZoomOut = AnimatorSet()
            animatorFingerZoomOut?.playTogether(
                ObjectAnimator.ofFloat(act.binding.ivFinger, "scaleX", 1f, 1.3f).setDuration(250),
                ObjectAnimator.ofFloat(act.binding.ivFinger, "scaleY", 1f, 1.3f).setDuration(250),
            )
            // Chains the grow step into the shrink-and-fade step, so one start call runs the whole
            // marker effect.
            animatorFingerZoomOut?.addListener(object: AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                    if (act.binding == null){
                        return
                    }
                    getAnimatorFingerZoomIn().start()
                }
            })
        }
        return animatorFingerZoomOut!!
    }

    /**
     * This instance is also placed inside the zoom-in set, so the two share one animator.
     */
    fun getAnimatorFingerAlpha(): ObjectAnimator {
        if (animatorFingerAlpha == null) {
            animatorFingerAlpha = alphaFingerAnim(act)
        }
        return animatorFingerAlpha!!
    }

    override fun onPan(distanceX: Float, distanceY: Float) {
        act.gestureBinder?.moveBy(distanceX, distanceY, true)
    }

    override fun onSingleTapConfirmed(e: MotionEvent) {
        if (act.currentMode != 0) {
            return
        }
        if (!act.binding.nPlayer.isPlaying()) {
            return
        }
        if (!act.isLinkageEnabled) {
            return
        }
        if (act.personTrackEnabled) {
            return
        }
        //单击屏幕
        if (act.binding.ivFinger.visibility == View.VISIBLE){
            return
        }
        val x = e.x
        val y = e.y
        // The tap y is relative to the touch layer, so the layer's y is added. X gets no offset.
        val fingerY = act.binding.flSplicingTouch.y + y
        if (halfWidth == 0f) {
            halfWidth = act.binding.ivFinger.width.toFloat() / 2
        }
        if (halfHeight == 0f) {
            halfHeight = act.binding.ivFinger.height.toFloat() / 2
        }
        act.binding.ivFinger.alpha = 1f
        act.binding.ivFinger.x = x - halfWidth
        act.binding.ivFinger.y = fingerY - halfHeight
        act.binding.ivFinger.visibility = View.VISIBLE
        getAnimatorFingerZoomOut().start()
        VibrateUtils.vibrate(180) //振动

        //取消事件监听
        act.eventDisposable?.takeIf { !it.isDisposed }?.dispose()

        // Running animators are cancelled so the new scroll is the only thing moving or turning
        // the image.
        if (act.scrollAnimator?.isStarted == true || act.scrollAnimator?.isRunning == true) {
            //VLI 自动滚动至指定位置属性动画
            act.scrollAnimator?.cancel()
        }
        if (act.animator?.isStarted == true || act.animator?.isRunning == true) {
            //VLI 脚动画暂停
            act.animator?.cancel()
        }
        if (act.animator2?.isStarted == true || act.animator2?.isRunning == true) {
            //VLI 旋转至指定角度属性动画
            act.animator2?.cancel()
        }

        //理论中心点
        val centerX = (act.binding.ivLivePlayLinkage.width * 1f / 2 - x * act.binding.flSplicingTouch.width / act.binding.splicingContent.width) //VLI 要偏移的x距离
        val centerY = (act.binding.ivLivePlayLinkage.height * 1f / 2 - y * act.binding.flSplicingTouch.width / act.binding.splicingContent.width) //VLI 要偏移的y距离
        // Example: moveX 600 and centerX 400 give deltaX 200.
        deltaX = act.binding.ivLivePlayLinkage.moveX - centerX
        deltaY = act.binding.ivLivePlayLinkage.moveY - centerY
        // Ties go to deltaX. Example: deltaX 200 and deltaY -50 give maxDelta 200.
        maxDelta = if (abs(deltaY) > abs(deltaX)) deltaY else deltaX
        //X, Y值判断依据(取较大值的那个, 防止滑动配置宽高问题)
        if (act.scrollAnimator == null) {
            act.scrollAnimator = ValueAnimator.ofFloat(0f, maxDelta)
            act.scrollAnimator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                private var lastValue = 0f

                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if (act.binding == null){
                        return
                    }
                    val value = animation.animatedValue as Float
                    // The listener object outlives each run, so the first frame at 0 resets
                    // lastValue.
                    if (value == 0f) {
                        lastValue = 0f
                    }
                    val moveX: Float
                    val moveY: Float
                    // The larger axis moves by the raw step and the other moves in proportion.
                    // Example: maxDelta 200, deltaY -50, value 0→100 gives moveX 100 and moveY
                    // -25.
                    if (maxDelta == deltaX) {//x方向
                        moveX = value - lastValue
                        moveY =
                            value / maxDelta * deltaY - lastValue / maxDelta * deltaY
                    } else {//y方向
                        moveY = value - lastValue
                        moveX =
                            value / maxDelta * deltaX - lastValue / maxDelta * deltaX
                    }
                    // These increments add up to deltaX and deltaY over one full run.
                    act.binding.ivLivePlayLinkage.panBy(moveX, moveY)
                    lastValue = value
                }
            })
        } else {
            act.scrollAnimator!!.setFloatValues(0f, maxDelta)
        }
        // One millisecond per pixel of the larger offset: 200 px scrolls in 200 ms.
        act.scrollAnimator!!.duration = abs(maxDelta).toLong() //时长
        act.scrollAnimator!!.start()
    }

    //弹性缩放淡化
    private fun animatorFingerZoomIn(act: SplicingAct): AnimatorSet {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(act.binding.ivFinger, "scaleX", 1.3f, 1f, 1.1f, 0f)
                .setDuration(450),
            ObjectAnimator.ofFloat(act.binding.ivFinger, "scaleY", 1.3f, 1f, 1.1f, 0f)
                .setDuration(450),
            getAnimatorFingerAlpha()
        )
        animatorSet.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {
                act.binding.ivFinger.visibility = View.INVISIBLE
            }

        })
        return animatorSet
    }

    //淡化
    private fun alphaFingerAnim(act: SplicingAct): ObjectAnimator {
        // It fades over the same 450 ms as the scale keyframes, so the marker disappears as it
        // shrinks.
        val animator = ObjectAnimator.ofFloat(act.binding.ivFinger, "alpha", 1f, 0f).setDuration(450)
        animator.repeatCount = 0 //只循环一次
        return animator
    }
}
