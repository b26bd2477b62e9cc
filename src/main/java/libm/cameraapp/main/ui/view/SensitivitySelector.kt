/*
 * Draws a horizontal row of five tappable dots joined by short lines on a rounded background, with
 * one dot filled in the accent colour. onSizeChanged computes the dot centres and the vertical
 * centre, and both onDraw and onTouchEvent read these values. A touch-down near a dot changes
 * selectedIndex, notifies onSensitivityChangeListener and redraws. setSelectedIndex changes the
 * selection without calling the listener. getSensitivityLevel maps the current index to a fixed
 * label.
 */
package libm.cameraapp.main.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.jvm.JvmOverloads
import kotlin.math.sqrt

class SensitivitySelector @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 颜色配置
    private val selectedColor = Color.parseColor("#FF10B784")
    private val unselectedColor = Color.parseColor("#CCCCCC")
    private val lineColor = Color.parseColor("#DDDDDD")
    private val labelColor = Color.parseColor("#999999")
    private val backgroundColor = Color.parseColor("#F8F8F8")

    /**
     * onSizeChanged writes thumbXPositions up to index levelCount-1, so levelCount cannot exceed
     * that array's size of 5.
     */
    private var levelCount = 5  // 5个档位
    private var selectedIndex = 3  // 默认选中较高

    // 间距配置
    private var thumbRadius = 30f // 默认滑块半径
    private var defaultStrokeWidth = 4f
    private var lineStrokeWidth = 3f
    private var cornerRadius = 30f

    // 滑块位置
    private var thumbXPositions = FloatArray(5)
    private var centerY = 0f

    // 监听器
    var onSensitivityChangeListener: ((Int) -> Unit)? = null

    init {
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isAntiAlias = true

        linePaint.color = lineColor
        linePaint.strokeWidth = lineStrokeWidth
        linePaint.isAntiAlias = true

        backgroundPaint.color = backgroundColor
        backgroundPaint.isAntiAlias = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // resolveSize takes the exact size under EXACTLY, the smaller of 800 and the limit under
        // AT_MOST, and 800 under UNSPECIFIED.
        val desiredWidth = 800  // 期望宽度800px
        val desiredHeight = 140

        val width = resolveSize(desiredWidth, widthMeasureSpec)
        val height = resolveSize(desiredHeight, heightMeasureSpec)

        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // 计算滑块位置
        val padding = 10 * resources.displayMetrics.density
        // Example: w = 800 at density 2 gives padding 20, availableWidth 800-40-60 = 700 and step
        // 175. The dot centres are then 50, 225, 400, 575 and 750.
        val availableWidth = w - padding * 2 - thumbRadius * 2
        // With a single level the step is 0 and the division by zero is avoided.
        val step = if (levelCount > 1) availableWidth / (levelCount - 1) else 0f

        for (i in 0 until levelCount) {
            thumbXPositions[i] = padding + thumbRadius + i * step
        }

        // Y轴中心位置
        centerY = h / 2f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 1. 绘制背景（圆角）
        val backgroundRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint)

        // 2. 绘制水平连接线
        for (i in 0 until levelCount - 1) {
            // Each line runs from the right edge of one dot to the left edge of the next. When the
            // width is so small that neighbouring dots overlap, x1 >= x2 and the line is skipped.
            val x1 = thumbXPositions[i] + thumbRadius
            val x2 = thumbXPositions[i + 1] - thumbRadius
            if (x1 < x2) {
                canvas.drawLine(x1, centerY, x2, centerY, linePaint)
            }
        }

        // 3. 绘制所有圆点
        for (i in 0 until levelCount) {
            val x = thumbXPositions[i]

            // Both branches draw the same white inner dot at half the radius, and only the outer
            // circle's colour differs.
            if (i == selectedIndex) {
                // 选中状态：填充圆 + 中心白点
                circlePaint.color = selectedColor
                circlePaint.style = Paint.Style.FILL
                canvas.drawCircle(x, centerY, thumbRadius, circlePaint)

                // 中心白点
                circlePaint.color = Color.WHITE
                circlePaint.style = Paint.Style.FILL
                canvas.drawCircle(x, centerY, thumbRadius * 0.5f, circlePaint)
            } else {
                // 非选中状态：灰色圆 + 中心白点
                circlePaint.color = unselectedColor
                circlePaint.style = Paint.Style.FILL
                canvas.drawCircle(x, centerY, thumbRadius, circlePaint)

                circlePaint.color = Color.WHITE
                circlePaint.style = Paint.Style.FILL
                canvas.drawCircle(x, centerY, thumbRadius * 0.5f, circlePaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Only ACTION_DOWN is handled here. Returning true claims the gesture, and the later
            // move and up events go to super.
            MotionEvent.ACTION_DOWN -> {
                val x = event.x
                val y = event.y

                // 检查是否点击了某个滑块
                for (i in 0 until levelCount) {
                    val distance = sqrt(
                        (x - thumbXPositions[i]) * (x - thumbXPositions[i]) + (y - centerY) * (y - centerY)
                    )

                    // The hit radius is 1.8 times thumbRadius, which is 54 px by default. Dots are
                    // tested in index order and the first one in range wins; with a 175 px step
                    // the zones do not overlap.
                    if (distance <= thumbRadius * 1.8f) {
                        // Tapping the dot that is already selected consumes the event but does not
                        // notify or redraw.
                        if (i != selectedIndex) {
                            selectedIndex = i
                            onSensitivityChangeListener?.invoke(selectedIndex)
                            invalidate()
                        }
                        return true
                    }
                }
                // A touch-down that misses every dot is still consumed.
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Out-of-range indices are silently ignored.
     */
    fun setSelectedIndex(index: Int) {
        if (index in 0 until levelCount) {
            selectedIndex = index
            invalidate()
        }
    }

    fun getSelectedIndex(): Int = selectedIndex

    /**
     * Labels are tied to fixed indices 0 to 4, and any other value falls through to the last
     * branch.
     */
    fun getSensitivityLevel(): String {
        return when (selectedIndex) {
            0 -> "最低"
            1 -> "较低"
            2 -> "中等"
            3 -> "较高"
            4 -> "最高"
            else -> "未知"
        }
    }
}
