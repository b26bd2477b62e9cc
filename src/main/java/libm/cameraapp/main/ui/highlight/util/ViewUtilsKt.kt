/*
 * Moves a highlight target's on-screen bounds into the coordinate space of a root layout's content
 * area, then widens them by the parameter's horizontal and vertical padding before passing them to
 * the highlight shape. The remaining helpers convert dp to pixels with the system display metrics,
 * report window attachment, and measure a view's absolute screen rectangle.
 */
package libm.cameraapp.main.ui.highlight.util

import android.content.res.Resources
import android.graphics.RectF
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import libm.cameraapp.main.ui.highlight.parameter.HighlightParameter

/**
 * 将高亮视图在屏幕上的位置转换为相对于rootView（去除其padding）的位置，
 * 然后按水平/垂直间距向外扩展后交给高亮形状
 */
internal fun HighlightParameter.offsetHighlightToRoot(rootView: ViewGroup) {
    // Without a highlight view nothing is computed and the shape keeps its previous rect.
    val anchorView = getHighlightView() ?: return
    val hRectF = getViewRectOnScreen(anchorView)
    val rootLocation = IntArray(2).also { rootView.getLocationOnScreen(it) }

    // 计算锚点相对于根布局的位置
    hRectF.left -= rootLocation[0]
    hRectF.right -= rootLocation[0]
    hRectF.top -= rootLocation[1]
    hRectF.bottom -= rootLocation[1]

    // 再减去根布局的padding
    hRectF.left -= rootView.paddingLeft
    hRectF.right -= rootView.paddingLeft
    hRectF.top -= rootView.paddingTop
    hRectF.bottom -= rootView.paddingTop
    // Example: anchor at screen (300, 500) with size 100x40, root at (0, 80) with paddingTop 16
    // gives top 404 and bottom 444. A horizontal padding of 8 then makes the shape's left 292 and
    // right 408.
    setHighlightRect(hRectF)
    val tempRectF = getHighlightRect()
    tempRectF.left -= getHorizontalPadding()
    tempRectF.top -= getVerticalPadding()
    tempRectF.right += getHorizontalPadding()
    tempRectF.bottom += getVerticalPadding()
    getHighlightShape()?.setRect(tempRectF)
}

/**
 * The system-wide display metrics are used, not those of any particular context.
 */
internal fun dpToPxFloat(dp: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics
    )
}

/**
 * toInt truncates, so 3 dp at density 2.625 gives 7.875 and becomes 7.
 */
internal fun dpToPxInt(dp: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

internal fun isViewAttached(view: View): Boolean {
    return view.isAttachedToWindow
}

/**
 * A null view yields an all-zero RectF, and a view that is not yet laid out has zero width and
 * height.
 */
internal fun getViewRectOnScreen(view: View?): RectF {
    return view?.let { view ->
        // 1. 获取 View 在屏幕上的绝对位置
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // 2. 创建 RectF
        RectF().apply {
            left = location[0].toFloat()
            top = location[1].toFloat()
            right = left + view.width
            bottom = top + view.height
        }
    } ?: RectF()
}
