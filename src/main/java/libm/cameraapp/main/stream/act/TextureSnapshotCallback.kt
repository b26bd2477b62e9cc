/*
 * Takes a snapshot of the video views off the main thread and shows it in the linkage image. With
 * more than one view it stitches them vertically and stores the result in the shared reference.
 * With one view, a bitmap already stored there is used before the first view's own bitmap.
 */
package libm.cameraapp.main.stream.act

import android.graphics.Bitmap
import android.view.TextureView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 视频快照
 */
internal class TextureSnapshotCallback (
    private val textureViews: List<TextureView>,
    private val stitchedBitmap: Ref.ObjectRef<Bitmap?>,
    private val act: StreamAct
) : (Long) -> Unit {
    override fun invoke(curTime: Long) {
        CoroutineScope(Dispatchers.Default).launch {
            //多路画面时拼接
            act.run {
                if (textureViews.size > 1) {
                    stitchedBitmap.element = streamViewModel.verticalStitchTextures(textureViews)
                }
                //设置图片
                (stitchedBitmap.element ?: textureViews[0].bitmap)
            }.let {
                // The image view is set on the main thread, and a null bitmap leaves it unchanged.
                withContext(Dispatchers.Main) {
                    it?.apply {
                        act.binding?.linkageImage?.setImageBitmap(this)
                    }
                }
            }
        }
    }
}
