/*
 * Extension on SplicingAct that shows a saved snapshot. For a non-null bitmap, it scans the file
 * into media and shows a preview that hides after one second. It then loads the bitmap with
 * rounded corners through Glide. A null bitmap shows an error toast instead.
 */
package libm.cameraapp.main.stream.act

import android.graphics.Bitmap
import android.view.View

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import libm.cameraapp.main.R

import libp.camera.tool.UtilFile
import libp.camera.tool.UtilToast
import com.bumptech.glide.Glide

internal fun SplicingAct.saveSnapShot(bitmap: Bitmap?, file: String?) {
    val binding = binding
    // Stops early after the view is gone, leaving fullScreenFlag unchanged.
    if (null == binding) return
    if (bitmap != null) {
        UtilFile.scanMediaFile(file)
        // The hide timer is only set when the preview was hidden, so snapshots taken while it is
        // visible keep the earlier timer.
        if (binding.layoutSnapshot.visibility == View.GONE) {
            binding.layoutSnapshot.visibility = View.VISIBLE
            handler
                .removeMessages(msgHideSnapshot)
            handler
                .sendEmptyMessageDelayed(msgHideSnapshot, 1000)
        }
        Glide
            .with(applicationContext)
            .load(bitmap).apply(RequestOptions.bitmapTransform(RoundedCorners(6)))
            .into(binding.ivSnapshot)
    } else {
        UtilToast.show(getString(R.string.equipment_other_err))
    }
    fullScreenFlag = false
}
