/*
 * Runs a guide as one overlay view added over the activity's content. Steps are kept as factories,
 * and each is called only when its step is shown, so positions are read at that moment. The
 * overlay holds the current step's parameter and paints the dim background with that step's shape
 * erased. A tap calls showStep(index + 1), and past the last step it finishes. Both ending paths
 * remove the overlay before running their callback, and release also drops the steps and
 * callbacks.
 */
package libm.cameraapp.main.ui.highlight

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import libm.cameraapp.main.ui.highlight.parameter.Constraints
import libm.cameraapp.main.ui.highlight.parameter.HighlightParameter
import libm.cameraapp.main.ui.highlight.util.offsetHighlightToRoot

/**
 * A step-by-step guide over the activity's content: each step dims the screen, cuts its shape
 * around one view and shows its tips beside it. A tap goes to the next step; skip ends it at once,
 * and the start button on the last step finishes it.
 */
class HighlightPro private constructor(
    private val activity: Activity,
    private val skipGravity: Int,
    private val startGravity: Int,
    private val skipText: String,
    private val startText: String
) {
    private val steps = ArrayList<() -> HighlightParameter>()
    private var backgroundColor = 0
    private var interceptBack = false
    private var onSkip: ((HighlightPro) -> Unit)? = null
    private var onFinish: ((HighlightPro) -> Unit)? = null
    /**
     * Set by show and cleared by dismiss; show uses it to refuse a second overlay, and showStep
     * uses it to ignore calls, such as the posted first step, that arrive after dismissal.
     */
    private var layout: GuideLayout? = null
    private var index = 0

    fun setHighlightParameter(step: () -> HighlightParameter) = apply { steps.add(step) }
    fun setBackgroundColor(color: Int) = apply { backgroundColor = color }
    fun interceptBackPressed(intercept: Boolean) = apply { interceptBack = intercept }
    fun setOnSkipCallback(callback: (HighlightPro) -> Unit) = apply { onSkip = callback }
    fun setOnFinishCallback(callback: (HighlightPro) -> Unit) = apply { onFinish = callback }

    fun show() {
        if (steps.isEmpty() || layout != null) return
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val guide = GuideLayout(activity)
        layout = guide
        root.addView(guide, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Steps are placed once the root is laid out, when the highlighted views have their places.
        root.post { showStep(0) }
    }

    fun dismiss() {
        layout?.let { (it.parent as? ViewGroup)?.removeView(it) }
        layout = null
    }

    fun release() {
        dismiss()
        steps.clear()
        onSkip = null
        onFinish = null
    }

    private fun showStep(i: Int) {
        val guide = layout ?: return
        // With three steps, a tap on step 2 calls showStep(3), which finishes the guide the same
        // way the start button does.
        if (i >= steps.size) {
            finish()
            return
        }
        index = i
        val parameter = steps[i]()
        parameter.offsetHighlightToRoot(guide.parent as ViewGroup)
        guide.removeAllViews()
        guide.parameter = parameter
        // Inflated with the overlay as parent so the layout's FrameLayout params apply; the
        // translations below add to wherever those place the tips, the top-left corner unless the
        // layout sets gravity or margins.
        val tips = LayoutInflater.from(activity).inflate(parameter.tipsLayoutId, guide, false)
        // The text view id must exist in the tips layout, or !! throws.
        tips.findViewById<TextView>(parameter.tipsTextId)!!.text = parameter.tipsText
        guide.addView(tips)
        // Gives the tips their natural size before layout, which the bottom, end and centre
        // constraints need.
        tips.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val rect = parameter.getHighlightRect()
        val margin = parameter.marginOffset
        // Constraints apply in list order, so a later one on the same axis overrides an earlier
        // one, and an empty list leaves the tips untranslated. For example, a highlight from top
        // 300 to bottom 400 with tips 100 high and margins of 20 gives 420 for TopToBottom and 180
        // for BottomToTop.
        for (c in parameter.constraints) {
            when (c) {
                Constraints.TopToBottomOfHighlight -> tips.translationY = rect.bottom + margin.top
                Constraints.BottomToTopOfHighlight -> tips.translationY = rect.top - tips.measuredHeight - margin.bottom
                Constraints.StartToStartOfHighlight -> tips.translationX = rect.left + margin.start
                Constraints.EndToEndOfHighlight -> tips.translationX = rect.right - tips.measuredWidth - margin.end
                Constraints.CenterHorizontalOfHighlight -> tips.translationX = rect.centerX() - tips.measuredWidth / 2f
            }
        }
        parameter.tipViewDisplayAnimation?.let { tips.startAnimation(it) }
        val last = i == steps.size - 1
        guide.addView(button(if (last) startText else skipText, if (last) startGravity else skipGravity) {
            if (last) finish() else end(onSkip)
        })
        guide.invalidate()
    }

    private fun finish() = end(onFinish)

    private fun end(callback: ((HighlightPro) -> Unit)?) {
        dismiss()
        callback?.invoke(this)
    }

    private fun button(text: String, gravity: Int, click: () -> Unit): TextView {
        val button = TextView(activity)
        button.text = text
        button.setTextColor(-0x1)
        // 16 dp converted to pixels, for example 44 at density 2.75.
        val padding = (16 * activity.resources.displayMetrics.density).toInt()
        button.setPadding(padding, padding, padding, padding)
        button.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, gravity or Gravity.BOTTOM)
        button.setOnClickListener { click() }
        return button
    }

    @SuppressLint("ViewConstructor")
    private inner class GuideLayout(context: Context) : FrameLayout(context) {
        var parameter: HighlightParameter? = null
        private val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

        init {
            // FrameLayout skips onDraw unless this is cleared.
            setWillNotDraw(false)
            // A software layer lets the CLEAR paint erase only this view's dim pixels, so the hole
            // shows the content below instead of black.
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            // Clickable so taps stop here instead of reaching the content under the guide.
            isClickable = true
            isFocusableInTouchMode = true
            setOnClickListener { showStep(index + 1) }
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // Taking focus lets back key events reach dispatchKeyEvent.
            requestFocus()
        }

        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            if (interceptBack && event.keyCode == KeyEvent.KEYCODE_BACK) return true
            return super.dispatchKeyEvent(event)
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(backgroundColor)
            parameter?.getHighlightShape()?.draw(canvas, clear)
        }
    }

    companion object {
        fun with(activity: Activity, skipGravity: Int, startGravity: Int, skipText: String, startText: String) =
            HighlightPro(activity, skipGravity, startGravity, skipText, startText)
    }
}
