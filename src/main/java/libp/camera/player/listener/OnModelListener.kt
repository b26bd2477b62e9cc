package libp.camera.player.listener

import libp.camera.player.data.PropertyData

/**
 * Hears every property change a camera pushes.
 */
fun interface OnModelListener {
    fun onNotify(data: PropertyData?)
}
