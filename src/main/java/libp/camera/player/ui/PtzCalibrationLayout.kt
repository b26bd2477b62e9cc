/*
 * Lays a 3 x 3 grid of tap points over a FrameLayout for PTZ calibration. Each lifted touch marks
 * the cell under it, redraws, and reports the touch position and cell index to the listener. Once
 * all nine cells are marked, it reports finish. reset clears the marks and reports unfinished,
 * while setConfirm only stores a flag and forwards it.
 */
package libp.camera.player.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * PTZ calibration over the live view: a 3 x 3 grid of points; each tap picks one, and the layout
 * is finished once every point was picked.
 */
class PtzCalibrationLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * One flag per cell, indexed row * 3 + column from the top left.
     */
    private val picked = BooleanArray(9)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: OnPtzCalibrationListener? = null
    private var confirm = false

    init {
        // A FrameLayout skips onDraw by default; this turns drawing on so the points show.
        setWillNotDraw(false)
    }

    fun setOnPtzCalibrationListener(listener: OnPtzCalibrationListener?) {
        this.listener = listener
    }

    fun setConfirm(confirm: Boolean) {
        this.confirm = confirm
        listener?.onConfirmChanged(confirm)
    }

    fun reset() {
        picked.fill(false)
        listener?.onFinishChanged(false)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until 9) {
            paint.color = if (picked[i]) Color.GREEN else Color.WHITE
            // Each point is at its cell's centre, e.g. i = 5 is row 1, column 2, so x = 5w/6 and y
            // = h/2.
            canvas.drawCircle(width * (i % 3 * 2 + 1) / 6f, height * (i / 3 * 2 + 1) / 6f, 12f, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && width > 0 && height > 0) {
            // The touch is scaled to thirds and clamped to 0..2 so edge touches stay in the grid,
            // e.g. x = 0.9w, y = 0.5h gives position 5.
            val position = (event.y * 3 / height).toInt().coerceIn(0, 2) * 3 + (event.x * 3 / width).toInt().coerceIn(0, 2)
            picked[position] = true
            invalidate()
            listener?.onPointSelected(event.x.toInt(), event.y.toInt(), position)
            // Checked on every lifted touch, so a tap after all cells are marked reports finish
            // again.
            if (picked.all { it }) listener?.onFinishChanged(true)
        }
        return true
    }

    interface OnPtzCalibrationListener {
        fun onFinishChanged(isFinish: Boolean)

        fun onPointSelected(varPx: Int, varPy: Int, position: Int)

        fun onConfirmChanged(isComfirm: Boolean)
    }
}
