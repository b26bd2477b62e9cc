/*
 * Each shape draws the hole with whatever paint it is given, inside a rect copied in by setRect;
 * the guide passes a paint that clears pixels.
 */
package libm.cameraapp.main.ui.highlight.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

/**
 * The hole cut in the guide's dimmed background around the highlighted view.
 */
abstract class HighlightShape {
    protected val rect = RectF()

    fun setRect(rect: RectF) {
        this.rect.set(rect)
    }

    abstract fun draw(canvas: Canvas, paint: Paint)
}

class RectShape : HighlightShape() {
    override fun draw(canvas: Canvas, paint: Paint) {
        canvas.drawRect(rect, paint)
    }
}

class OvalShape : HighlightShape() {
    override fun draw(canvas: Canvas, paint: Paint) {
        canvas.drawOval(rect, paint)
    }
}

class CircleShape : HighlightShape() {
    override fun draw(canvas: Canvas, paint: Paint) {
        // The radius is half the longer side, so a 200 by 100 rect gets a circle of radius 100
        // that reaches past its short sides.
        canvas.drawCircle(rect.centerX(), rect.centerY(), maxOf(rect.width(), rect.height()) / 2, paint)
    }
}
