/*
 * A step's settings, filled through Builder and read by the guide when the step is shown. The
 * Builder creates one parameter up front, and build returns that same object, so setters called
 * after build, or a second build, change a parameter already handed out. The highlight rect is the
 * only value that can be replaced afterwards, through setHighlightRect.
 */
package libm.cameraapp.main.ui.highlight.parameter

import android.graphics.RectF
import android.view.View
import android.view.animation.Animation
import libm.cameraapp.main.ui.highlight.shape.HighlightShape

/**
 * One step of a guide: the view to highlight, the shape cut around it, and the tips layout placed
 * next to it by constraints and margins.
 */
class HighlightParameter private constructor() {
    private var highlightView: View? = null
    /**
     * Starts empty; getHighlightRect returns this object itself, not a copy, so a caller that
     * edits it edits the step.
     */
    private var highlightRect = RectF()
    private var highlightShape: HighlightShape? = null
    private var horizontalPadding = 0f
    private var verticalPadding = 0f
    /**
     * The guide inflates this id and looks up tipsTextId inside it, so both must be set before the
     * step is shown.
     */
    var tipsLayoutId = 0
        private set
    var tipsTextId = 0
        private set
    var tipsText = ""
        private set
    /**
     * Empty by default, which leaves the tips where their layout puts them.
     */
    var constraints: List<Constraints> = emptyList()
        private set
    var marginOffset = MarginOffset(0, 0, 0, 0)
        private set
    var tipViewDisplayAnimation: Animation? = null
        private set

    fun getHighlightView(): View? = highlightView
    fun getHighlightRect(): RectF = highlightRect
    fun setHighlightRect(rect: RectF) {
        highlightRect = rect
    }
    fun getHighlightShape(): HighlightShape? = highlightShape
    fun getHorizontalPadding(): Float = horizontalPadding
    fun getVerticalPadding(): Float = verticalPadding

    class Builder {
        private val parameter = HighlightParameter()

        fun setHighlightView(view: View) = apply { parameter.highlightView = view }

        fun setTipsLayout(layoutId: Int, textId: Int, text: String) = apply {
            parameter.tipsLayoutId = layoutId
            parameter.tipsTextId = textId
            parameter.tipsText = text
        }

        fun setHighlightShape(shape: HighlightShape) = apply { parameter.highlightShape = shape }
        fun setHighlightHorizontalPadding(padding: Float) = apply { parameter.horizontalPadding = padding }
        fun setHighlightVerticalPadding(padding: Float) = apply { parameter.verticalPadding = padding }
        fun setConstraints(constraints: List<Constraints>) = apply { parameter.constraints = constraints }
        fun setMarginOffset(offset: MarginOffset) = apply { parameter.marginOffset = offset }
        fun setTipViewDisplayAnimation(animation: Animation) = apply { parameter.tipViewDisplayAnimation = animation }
        fun build() = parameter
    }
}
