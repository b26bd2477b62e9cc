/*
 * A function object called with a time it ignores. It reads the TextureView's current frame as a
 * bitmap on an IO coroutine. It then switches to the main thread and, if the bitmap is non-null,
 * shows it in ivLivePlayLinkage.
 */
package libm.cameraapp.main.stream.act

import android.view.TextureView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SetLinkeageBitmapTick(
    private val textureView: TextureView?,
    private val act: SplicingAct
): (Long) -> Unit {
    override fun invoke(time: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            val bitmap = textureView?.bitmap
            withContext(Dispatchers.Main) {
                if (bitmap != null) {
                    act.binding?.ivLivePlayLinkage?.setImageBitmap(bitmap)
                }
            }
        }
    }

}
