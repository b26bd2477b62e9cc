/*
 * Finishes a snapshot on the caller's thread. With a bitmap, it registers the saved file with the
 * media scanner, briefly reveals the bottom bar if it was gone, and shows a rounded thumbnail in
 * `modeIcon`. Without a bitmap, it shows an error toast. `act.isLoading` is cleared in both cases,
 * but not when the binding is missing and `run` returns early.
 */
package libm.cameraapp.main.stream.act

import android.graphics.Bitmap
import android.view.View
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import libm.cameraapp.main.R
import libm.cameraapp.main.databinding.MasterActStreamBinding
import libp.camera.tool.UtilFile
import libp.camera.tool.UtilToast
import com.bumptech.glide.Glide

internal class SnapShotTask(
    private val act: StreamAct,
    private val bitmap: Bitmap?,
    private val file: String
) {
    fun run() {
        val binding: MasterActStreamBinding = act.getViewBinding() ?: return
        if (bitmap != null) {
            UtilFile.scanMediaFile(file)

            // 如果被隐藏时，需要显示，并延时发送消息
            if (binding.bottomBarLayout.visibility == View.GONE) {
                binding.bottomBarLayout.visibility = View.VISIBLE
                // Removing any queued hideSnapshotMessageId first means repeated snapshots restart
                // the 1 s delay instead of stacking several messages.
                act.getUiHandler().removeMessages(act.hideSnapshotMessageId)
                act.getUiHandler().sendEmptyMessageDelayed(
                    act.hideSnapshotMessageId,
                    1000L
                )
            }

            // Glide is bound to the application context, and the thumbnail gets 6-pixel rounded
            // corners.
            Glide.with(act.applicationContext)
                .load(bitmap)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(6)))
                .into(binding.modeIcon)
        } else {
            UtilToast.show(act.getString(R.string.equipment_other_err))
        }
        // Clearing `isLoading` after both branches lets the next snapshot start.
        act.isLoading = false
    }
}
