package libm.cameraapp.main.ui.highlight.parameter

/**
 * Pixels between the tips view and the highlight on each side.
 */
data class MarginOffset(val start: Int, val top: Int, val end: Int, val bottom: Int)
