/*
 * Turns live-view state into screen content for a camera stream: signal icons, player sizes,
 * stitched captures of several TextureViews, saved snapshots, quick-setting values and first-run
 * guide overlays. Device properties flow in as PropertyData: applyPropertyData merges a partial
 * update into the player's current copy, savePropertyData and loadPropertyData keep one JSON copy
 * per tid in shared preferences, and updateQuickSettingValues copies the values into setting rows.
 * The stitching methods run on Dispatchers.IO but read every TextureView bitmap on
 * Dispatchers.Main. Apart from shared preferences and the objects passed in, the class holds no
 * state of its own.
 */
package libm.cameraapp.main.stream.vm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.TextureView
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import libm.cameraapp.main.R
import libm.cameraapp.main.Utils.GuideViewUtils
import libm.cameraapp.main.data.DataModuleSetting
import libm.cameraapp.main.data.GuideContent
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.databinding.MasterActStreamBinding
import libm.cameraapp.main.ui.allsetting.data.AllSettingMenu
import libm.cameraapp.main.ui.dialog.DialogAdsTips
import libp.camera.com.BaseViewModel
import libp.camera.data.data.UserDevice
import libp.camera.http.UtilHttp
import libp.camera.player.NPlayer
import libp.camera.player.data.PropertyData
import libp.camera.tool.UtilConst
import libp.camera.tool.UtilFile
import libp.camera.tool.UtilGson
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilSharedPre
import org.json.JSONObject

class StreamViewModel : BaseViewModel() {
    /**
     * Both views get an icon of level 1 to 4 from the same thresholds. Non-negative values read as
     * a percentage: 0..25 is 1, 26..49 is 2, 50..74 is 3, and 75 or more is 4. Negative values
     * read like dBm: -50..-1 is 4, -70..-51 is 3, -89..-71 is 2, and -90 or less is 1. For
     * example, 60 gives level 3 and -80 gives level 2.
     */
    fun setSignalIcons(signal: Int, is4G: Boolean, ivStreamEquipmentSignal: AppCompatImageView, ivStreamLiveFullSignal: AppCompatImageView) {
        val resId = when {
            signal >= 0 -> when {
                signal <= 25 -> if (is4G) R.mipmap.mip_signal_4g_1 else R.drawable.vector_signal_wifi_1
                // Here signal is 26..74. Values of 50 or more take level 3, lower ones take level
                // 2.
                signal < 75 -> if (signal >= 50) {
                    if (is4G) R.mipmap.mip_signal_4g_3 else R.drawable.vector_signal_wifi_3
                } else {
                    if (is4G) R.mipmap.mip_signal_4g_2 else R.drawable.vector_signal_wifi_2
                }
                else -> if (is4G) R.mipmap.mip_signal_4g_4 else R.drawable.vector_signal_wifi_4
            }
            // This branch covers -89..-1. Values below -50 split at -70 into levels 3 and 2, and
            // -50..-1 gives level 4.
            signal > -90 -> when {
                signal < -50 -> if (signal >= -70) {
                    if (is4G) R.mipmap.mip_signal_4g_3 else R.drawable.vector_signal_wifi_3
                } else {
                    if (is4G) R.mipmap.mip_signal_4g_2 else R.drawable.vector_signal_wifi_2
                }
                else -> if (is4G) R.mipmap.mip_signal_4g_4 else R.drawable.vector_signal_wifi_4
            }
            else -> if (is4G) R.mipmap.mip_signal_4g_1 else R.drawable.vector_signal_wifi_1
        }
        // The thresholds match resId, but 4G uses the separate full-screen mipmaps. Wi-Fi uses the
        // same vector drawable in both views.
        val fullResId = when {
            signal >= 0 -> when {
                signal <= 25 -> if (is4G) R.mipmap.mip_signal_full_4g_1 else R.drawable.vector_signal_wifi_1
                signal < 75 -> if (signal >= 50) {
                    if (is4G) R.mipmap.mip_signal_full_4g_3 else R.drawable.vector_signal_wifi_3
                } else {
                    if (is4G) R.mipmap.mip_signal_full_4g_2 else R.drawable.vector_signal_wifi_2
                }
                else -> if (is4G) R.mipmap.mip_signal_full_4g_4 else R.drawable.vector_signal_wifi_4
            }
            signal > -90 -> when {
                signal < -50 -> if (signal >= -70) {
                    if (is4G) R.mipmap.mip_signal_full_4g_3 else R.drawable.vector_signal_wifi_3
                } else {
                    if (is4G) R.mipmap.mip_signal_full_4g_2 else R.drawable.vector_signal_wifi_2
                }
                else -> if (is4G) R.mipmap.mip_signal_full_4g_4 else R.drawable.vector_signal_wifi_4
            }
            else -> if (is4G) R.mipmap.mip_signal_full_4g_1 else R.drawable.vector_signal_wifi_1
        }
        ivStreamEquipmentSignal.setImageResource(resId)
        ivStreamLiveFullSignal.setImageResource(fullResId)
    }

    /**
     * Sets both players to the same width and height by changing the given params objects in
     * place. A null params object is skipped. Nothing here requests a new layout, so the size
     * takes effect only when the views are next laid out with these params.
     */
    fun setPlayerLayoutSize(
        nPlayerParams: ConstraintLayout.LayoutParams?,
        ijkPlayerParams: ConstraintLayout.LayoutParams?,
        w: Int,
        h: Int
    ) {
        nPlayerParams?.width = w
        nPlayerParams?.height = h
        ijkPlayerParams?.width = w
        ijkPlayerParams?.height = h
    }

    /**
     * Places the current frames side by side, left to right in list order. The output is as wide
     * as the sum of the widths and as tall as the tallest frame. Views that return no bitmap are
     * skipped, and null is returned when none returns one.
     */
    suspend fun horizontalStitchTextures(textureViews: List<TextureView>, printLog: Boolean): Bitmap? = withContext(
        Dispatchers.IO) {
        val bitmaps = mutableListOf<Bitmap>()
        for (tv in textureViews) {
            // The TextureView is read on the main thread, and the coroutine then goes back to IO
            // to do the drawing.
            val bitmap = withContext(Dispatchers.Main) { tv.bitmap }
            bitmap?.let { bitmaps.add(it) }
        }
        if (bitmaps.isEmpty()) return@withContext null

        val totalWidth = bitmaps.sumOf { it.width }
        val totalHeight = bitmaps.maxOf { it.height }

        if (printLog) UtilLog.logDebug(
            "hmTest", "horizontalStitchTextures: totalWidth = $totalWidth, totalHeight = $totalHeight"
        )

        val output = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        var left = 0
        for (bitmap in bitmaps) {
            // Each frame is centred vertically using integer division. For frames 640x360 and
            // 480x240, the output is 1120x360 and the second frame is drawn at left 640, top
            // (360-240)/2 = 60.
            canvas.drawBitmap(bitmap, left.toFloat(), ((totalHeight - bitmap.height) / 2).toFloat(), null)
            left += bitmap.width
        }
        output
    }

    /**
     * Despite the name, the frames are stacked top to bottom. Each frame is first scaled to
     * newWidth x newHeight, so three views at 640x360 give a 640x1080 bitmap. Each view must
     * already have a texture, because its bitmap is dereferenced with !!. Null is returned only
     * for an empty list.
     */
    suspend fun horizontalScreenshot(
        textureViews: List<TextureView>, printLog: Boolean, newWidth: Int,
        newHeight: Int
    ): Bitmap? = withContext(Dispatchers.IO) {
        UtilLog.logDebug("hmTest", "执行horizontalScreenshot")
        val bitmaps = textureViews.map {
            //将每个bitmap都压缩到一致
            withContext(Dispatchers.Main) {
                // Scaling runs on the main thread together with the capture. The filter flag is
                // false, so pixels are sampled without bilinear smoothing.
                val originalBitmap = it.bitmap!!
                Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, false)
            }
        }

        if (bitmaps.isEmpty()) return@withContext null

        // All frames now share one size, so the width is newWidth and the height is newHeight
        // times the number of views.
        val totalWidth = bitmaps.maxOf { it.width }
        val totalHeight = bitmaps.sumOf { it.height }

        if (printLog) {
            UtilLog.logDebug("hmTest", "截图尺寸，totalWidth:${totalWidth}，totalHeight:${totalHeight}，屏幕高度：${ScreenUtils.getScreenHeight()}，屏幕宽度：${ScreenUtils.getScreenWidth()}")
        }

        val output = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        var top = 0
        for (bitmap in bitmaps) {
            canvas.drawBitmap(bitmap, 0f, top.toFloat(), null)
            top += bitmap.height
        }
        output
    }

    /**
     * Stacks frames top to bottom, left-aligned, in list order. Views with no bitmap are dropped
     * by mapNotNull. The width is the widest frame and the height is the sum of all heights.
     */
    suspend fun verticalStitchTextures(textureViews: List<TextureView>, printLog: Boolean = false): Bitmap? = withContext(
        Dispatchers.IO) {
        val bitmaps = textureViews.mapNotNull {
            withContext(Dispatchers.Main) { it.bitmap }
        }
        if (bitmaps.isEmpty()) return@withContext null
        val totalWidth = bitmaps.maxOf { it.width }
        val totalHeight = bitmaps.sumOf { it.height }
        if (printLog) {
            UtilLog.logDebug("hmTest", "截图尺寸，totalWidth:${totalWidth}，totalHeight:${totalHeight}，屏幕高度：${ScreenUtils.getScreenHeight()}，屏幕宽度：${ScreenUtils.getScreenWidth()}")
        }
        // A narrower frame leaves its right-hand strip unpainted. For frames 640x360 and 480x360,
        // the output is 640x720, and x 480..639 of the lower half keeps the new bitmap's initial
        // pixels.
        val output = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        var top = 0
        for (bitmap in bitmaps) {
            canvas.drawBitmap(bitmap, 0f, top.toFloat(), null)
            top += bitmap.height
        }
        output
    }

    /**
     * Works the same way as verticalStitchTextures but takes bitmaps already captured, so no hop
     * to the main thread is needed. An empty list gives null.
     */
    suspend fun verticalStitchBitmap(bitmaps: List<Bitmap>, printLog: Boolean): Bitmap? = withContext(
        Dispatchers.IO) {
        if (bitmaps.isEmpty()) return@withContext null
        var totalWidth = bitmaps.maxOf { it.width }
        var totalHeight = bitmaps.sumOf { it.height }
        if (printLog) {
            UtilLog.logDebug("hmTest", "截图尺寸，totalWidth:${totalWidth}，totalHeight:${totalHeight}，屏幕高度：${ScreenUtils.getScreenHeight()}，屏幕宽度：${ScreenUtils.getScreenWidth()}")
        }
        val output = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        var top = 0
        for (bitmap in bitmaps) {
            canvas.drawBitmap(bitmap, 0f, top.toFloat(), null)
            top += bitmap.height
        }
        output
    }

    /**
     * Merges a partial update into nPlayer.curPropertyData. Only non-null fields overwrite values,
     * so fields missing from an update keep their previous values.
     */
    fun applyPropertyData(nPlayer: NPlayer, propertyData: PropertyData, callback: () -> Unit) {
        propertyData.csUpload?.let { nPlayer.curPropertyData.csUpload = it }
        propertyData.videoFlip?.let { nPlayer.curPropertyData.videoFlip = it }
        propertyData.antiFlicker?.let { nPlayer.curPropertyData.antiFlicker = it }
        propertyData.ledIndicator?.let { nPlayer.curPropertyData.ledIndicator = it }
        propertyData.talkVolume?.let { nPlayer.curPropertyData.talkVolume = it }
        propertyData.allDayRecord?.let { nPlayer.curPropertyData.allDayRecord = it }
        propertyData.pirPostCfg?.let { nPlayer.curPropertyData.pirPostCfg = it }
        propertyData.keyPostCfg?.let { nPlayer.curPropertyData.keyPostCfg = it }
        propertyData.lowpowerPostCfg?.let { nPlayer.curPropertyData.lowpowerPostCfg = it }
        // The callback runs before smdActive is stored, so it still sees the old value. The same
        // holds for humanTracking below. An update carrying both fields invokes the callback
        // twice.
        propertyData.smdActive?.let {
            callback()
            nPlayer.curPropertyData.smdActive = it
        }
        propertyData.humanIndicator?.let { nPlayer.curPropertyData.humanIndicator = it }
        propertyData.pirSensit?.let { nPlayer.curPropertyData.pirSensit = it }
        propertyData.lpProtect?.let { nPlayer.curPropertyData.lpProtect = it }
        propertyData.powerMode?.let { nPlayer.curPropertyData.powerMode = it }
        propertyData.slMode?.let { nPlayer.curPropertyData.slMode = it }
        propertyData.timezone?.let { nPlayer.curPropertyData.timezone = it }
        propertyData.rssi4g?.let { nPlayer.curPropertyData.rssi4g = it }
        propertyData.rssiWifi?.let { nPlayer.curPropertyData.rssiWifi = it }
        propertyData.sdState?.let { nPlayer.curPropertyData.sdState = it }
        propertyData.sdTotal?.let { nPlayer.curPropertyData.sdTotal = it }
        propertyData.sdRemain?.let { nPlayer.curPropertyData.sdRemain = it }
        propertyData.batteryStat?.let { nPlayer.curPropertyData.batteryStat = it }
        propertyData.batteryPercent?.let { nPlayer.curPropertyData.batteryPercent = it }
        propertyData.humanTracking?.let {
            callback()
            nPlayer.curPropertyData.humanTracking = it
        }
        propertyData.humanDetection?.let { nPlayer.curPropertyData.humanDetection = it }
        propertyData.petDetection?.let { nPlayer.curPropertyData.petDetection = it }
        propertyData.vehicleDetection?.let { nPlayer.curPropertyData.vehicleDetection = it }
    }

    /**
     * Counts how many of the three lowest bits of funcList are set. Higher bits are ignored. For
     * example, 5 (binary 101) gives 2, and 8 gives 0.
     */
    fun countEnabledFunctions(funcList: Long): Int {
        val support4G = (funcList and (1L shl 0)) != 0L
        val supportPIR = (funcList and (1L shl 1)) != 0L
        val supportLight = (funcList and (1L shl 2)) != 0L
        var funcNum = 0
        if (support4G) funcNum++
        if (supportPIR) funcNum++
        if (supportLight) funcNum++
        return funcNum
    }

    /**
     * When isCn is true, the views are made visible with 2 dp vertical padding. Otherwise they are
     * made GONE with 5 dp. Start and end padding are left as they are.
     */
    fun setViewsVisibilityByRegion(views: Array<View>, isCn: Boolean) {
        val visibility = if (isCn) View.VISIBLE else View.GONE
        val paddingTop = if (isCn) SizeUtils.dp2px(2f) else SizeUtils.dp2px(5f)
        val paddingBottom = if (isCn) SizeUtils.dp2px(2f) else SizeUtils.dp2px(5f)
        for (view in views) {
            view.visibility = visibility
            view.setPadding(view.paddingStart, paddingTop, view.paddingEnd, paddingBottom)
        }
    }

    /**
     * Builds a name of the form <mediaDir>/<uid>_<id>_<millis>.snap.png. For uid 12 and id 34 the
     * name starts with 12_34_. Locale.ENGLISH keeps the digits ASCII on every device locale.
     */
    fun buildSnapshotPath(uid: Long, id: Long): String = String.format(
        Locale.ENGLISH,
        "%s%s%d_%d_%d%s",
        UtilFile.getMediaDir(),
        File.separator,
        uid,
        id,
        System.currentTimeMillis(),
        ".snap.png"
    )

    /**
     * Joins uid, device id and tid with no separator, then appends devType and tag. With uid 12,
     * id 34, tid T1, devType 3 and tag _a, the name is 1234T13_a.jpg under UtilConst.snapDir.
     */
    fun buildDevicePhotoPath(uid: Long, userDevice: UserDevice, tag: String = ""): String {
        val fileName = "${userDevice.device.devType}$tag"
        return String.format(
            Locale.ENGLISH, "%s%s%d%d%s%s.jpg",
            UtilConst.snapDir, File.separator, uid, userDevice.device.id, userDevice.device.tid, fileName,
        )
    }

    /**
     * Reads the JSON that savePropertyData wrote under the key propertyData_<tid>. The key prefix
     * must stay the same in both methods.
     */
    fun loadPropertyData(tid: String): PropertyData {
        return UtilGson.fromJson(UtilSharedPre.getString("propertyData_$tid", null), PropertyData::class.java)
    }

    /**
     * A new Gson instance serialises the whole object. The key matches loadPropertyData, so the
     * latest save for a tid replaces the earlier one.
     */
    fun savePropertyData(propertyData: PropertyData, tid: String) {
        val json = Gson().toJson(propertyData)
        UtilSharedPre.putString("propertyData_$tid", json)
    }

    /**
     * Asks the device for its TF card status and stores state, remaining space and total space in
     * curPropertyData. It also records the status in shared preferences under the device id. The
     * callback fires only for the host device when the state equals 2.
     */
    fun checkSdStatus(nPlayer: NPlayer, mHandler: Handler, curPropertyData: PropertyData, userDevice: UserDevice, callback: () -> Unit) {
        nPlayer.setTfStatusCount(5)
        nPlayer.sendCommand("{\"data\":{\"get_tf_status\":\"get\"}}") { errorCode, message ->
            if (errorCode != 0) {
                // On an error the same request is sent again after 500 ms with a null callback.
                // The reply to that retry therefore does not pass through the parsing below.
                mHandler.postDelayed({ nPlayer.sendCommand("{\"data\":{\"get_tf_status\":\"get\"}}", null) }, 500)
            } else {
                val jsonObject = JSONObject(message)
                // The reply may carry the value under state or under status, and state is used
                // when both are present. A reply that lacks remain or total makes getLong throw.
                val status = if (jsonObject.has("state")) jsonObject.getInt("state") else jsonObject.getInt("status")
                curPropertyData.sdState = status.toLong()
                curPropertyData.sdRemain = jsonObject.getLong("remain")
                curPropertyData.sdTotal = jsonObject.getLong("total")
                UtilLog.logDebug(javaClass.name, "getSdCardStatus getSdState : ${curPropertyData.sdState}")
                // The raw status is stored as an int keyed by the device id, alongside the Long
                // copy kept in curPropertyData.
                UtilSharedPre.putInt(userDevice.device.id.toString(), status)
                if (userDevice.isHost()) {
                    val sdState = curPropertyData.sdState
                    if (sdState != null && sdState == 2L) {
                        callback()
                    }
                }
            }
        }
    }

    /**
     * Returns a hex colour string per record type. aov and other share one colour, and any unknown
     * type falls back to the pir colour.
     */
    fun getRecordTypeColor(recordType: String): String {
        return when (recordType) {
            "pir" -> "#F5B353"
            "key" -> "#8E8EF8"
            "alltime" -> "#12B583"
            "aov" -> "#00DE46"
            "live" -> "#28C0DF"
            "other" -> "#00DE46"
            else -> "#F5B353"
        }
    }

    /**
     * Appends four menu entries without clearing the list, so a second call adds duplicates. Only
     * the first entry passes true for its boolean argument.
     */
    fun addAllSettingMenus(context: Context, allSettingMenus: ArrayList<AllSettingMenu?>) {
        allSettingMenus.add(AllSettingMenu(context.getString(R.string.equipment_info), R.mipmap.mip_all_settings_info, R.mipmap.mip_all_settings_info_selected, true, ""))
        allSettingMenus.add(AllSettingMenu(context.getString(R.string.setting_system), R.mipmap.mip_all_settings_system, R.mipmap.mip_all_settings_system_selected, false, ""))
        allSettingMenus.add(AllSettingMenu(context.getString(R.string.equipment_info_sdcard), R.mipmap.mip_all_settings_sd, R.mipmap.mip_all_settings_sd_selected, false, ""))
        allSettingMenus.add(AllSettingMenu(context.getString(R.string.setting_push_all), R.mipmap.mip_all_settings_push, R.mipmap.mip_all_settings_push_selected, false, ""))
    }

    fun updateQuickSettingValues(quickSettingDatas: List<DataModuleSetting>, propertyData: PropertyData, context: Context) {
        if (quickSettingDatas.isEmpty()) return
        // Each item is checked in turn, and every item that matches a branch gets its value from
        // the first branch it matches.
        for (item in quickSettingDatas) {
            if (propertyData.ledIndicator != null && item.mode == context.getString(R.string.setting_led)) {
                item.param_1 = propertyData.ledIndicator!!
                continue
            } else if (propertyData.videoFlip != null &&
                (item.mode == context.getString(R.string.setting_video_flip) ||
                        item.mode == context.getString(R.string.setting_hang_upsise_down))
            ) {
                item.param_1 = propertyData.videoFlip!!
                continue
            } else if (propertyData.allDayRecord != null && item.mode == context.getString(R.string.setting_all_time)) {
                item.param_1 = propertyData.allDayRecord!!
                continue
            } else if (propertyData.antiFlicker != null && item.mode == context.getString(R.string.setting_anti_flicker)) {
                item.param_1 = propertyData.antiFlicker!!
                continue
            } else if ((propertyData.pirPostCfg != null || propertyData.keyPostCfg != null) && item.mode == context.getString(R.string.setting_push)) {
                propertyData.pirPostCfg?.let { item.param_1 = it }
                propertyData.keyPostCfg?.let { item.param_2 = it }
                continue
            } else if (propertyData.talkVolume != null && item.mode == context.getString(R.string.setting_volume)) {
                item.param_1 = propertyData.talkVolume!!
                continue
            } else if (propertyData.pirSensit != null &&
                (item.mode == context.getString(R.string.setting_pir) ||
                        item.mode == context.getString(R.string.setting_pir_human))
            ) {
                item.param_1 = propertyData.pirSensit!!
                continue
            } else if (propertyData.lowpowerPostCfg != null && item.mode == context.getString(R.string.setting_push_low_power)) {
                item.param_1 = propertyData.lowpowerPostCfg!!
                continue
            } else if (propertyData.humanTracking != null && item.mode == context.getString(R.string.setting_person_track)) {
                item.param_1 = propertyData.humanTracking!!
                continue
            } else if (propertyData.smdActive != null && item.mode == context.getString(R.string.setting_person_track)) {
                item.param_1 = propertyData.smdActive!!
                continue
            } else if (propertyData.humanIndicator != null && item.mode == context.getString(R.string.setting_human_indicator)) {
                item.param_1 = propertyData.humanIndicator!!
                continue
            }
        }
    }

    /**
     * Writes the bitmap at quality 100 to the path from buildSnapshotPath. The callback receives
     * the absolute path only after the stream is closed.
     */
    fun saveBitmapAsJpeg(bitmap: Bitmap, uid: Long, id: Long, callback: (String) -> Unit) {
        try {
            val filePath = buildSnapshotPath(uid, id)
            // use closes the stream even when compress throws.
            FileOutputStream(filePath).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            }
            callback.invoke(File(filePath).absolutePath)
        } catch (e: Exception) {
            // On any exception the trace is printed and the callback is never invoked, so callers
            // get no result on failure.
            e.printStackTrace()
        }
    }

    /**
     * Shows the ads dialog for a device, reusing the dialog passed in when there is one. The image
     * is downloaded once into UtilConst.adsDir and the dialog is shown after the file is saved. If
     * the file already exists, the dialog is shown after a 500 ms delay.
     */
    fun showAdsTips(
        context: AppCompatActivity,
        mHandler: Handler,
        adsTipsDialog: DialogAdsTips?,
        userDevice: UserDevice,
        callback: (DialogAdsTips) -> Unit
    ) {
        // The stored value is compared in epoch seconds. With no stored value the default 0 is
        // used, and the dialog logic runs. If a stored time is not yet past, the method does
        // nothing.
        val showInterval = UtilSharedPre.getLong("SHARE_PRE_ADS_TIPS_" + userDevice.device.tid, 0L)
        if (System.currentTimeMillis() / 1000 - showInterval > 0) {
            // The image host is chosen from the region marker in the secondary domain. When no
            // marker matches (a domain of this machine), the cloud host serves the picture.
            val url = when {
                (UtilHttp.getInstance().secondDomain.contains("cloud-ap")) -> "https://as-pic.storage.example"
                (UtilHttp.getInstance().secondDomain.contains("cloud-cn")) -> "https://cn-pic.storage.example"
                (UtilHttp.getInstance().secondDomain.contains("cloud-eur")) -> "https://eu-pic.storage.example"
                (UtilHttp.getInstance().secondDomain.contains("cloud-us")) -> "https://na-pic.storage.example"
                else -> UtilHttp.getInstance().cloudUrl
            }
            val file: File
            val loadUrl: String
            // The cn image variant is chosen when the app's localized save label equals this
            // literal. Every other locale gets the en variant, both for the cached file name and
            // for the download path.
            if (context.getString(R.string.save) == "保存") {
                file = File(String.format(Locale.ENGLISH, "%s/cloud_ads_cn.png", UtilConst.adsDir))
                loadUrl = String.format("%s/app_ads/cloud_ads_cn.png", url)
            } else {
                file = File(String.format(Locale.ENGLISH, "%s/cloud_ads_en.png", UtilConst.adsDir))
                loadUrl = String.format("%s/app_ads/cloud_ads_en.png", url)
            }
            UtilLog.logDebug(javaClass.name, " glide loadUrl : $loadUrl")
            // A dialog is created only when none was passed in. Its click listener hands the
            // dialog to the callback, and a dialog passed in keeps whatever listener it already
            // has.
            val adsTipsDialog = adsTipsDialog ?: DialogAdsTips(userDevice.device.tid, true).also { dialog ->
                dialog.setViewClickListener {
                    callback(dialog)
                }
            }
            // File existence decides whether to download, so a deleted or missing file triggers a
            // new fetch. An existing file is never refreshed.
            if (!file.exists()) {
                // Both Glide caches are skipped because the saved file under adsDir acts as the
                // cache. Nothing here shows the dialog if the download fails.
                Glide.with(context).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).load(loadUrl)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            ImageUtils.save(resource, file, Bitmap.CompressFormat.PNG, 100, false)
                            // The isAdded check keeps a dialog that is already showing from being
                            // added to the fragment manager a second time.
                            if (adsTipsDialog != null && !adsTipsDialog.isAdded) {
                                adsTipsDialog.show(context.supportFragmentManager, DialogAdsTips::class.java.name)
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            } else {
                // The delay runs on the given Handler. By the time it fires, the dialog may
                // already have been added, which the isAdded check covers.
                mHandler.postDelayed({
                    if (adsTipsDialog != null && !adsTipsDialog.isAdded) {
                        adsTipsDialog.show(context.supportFragmentManager, DialogAdsTips::class.java.name)
                    }
                }, 500)
            }
        }
    }

    /**
     * The guide is built only when the runnable fires on zoomPanel's thread. It therefore reads
     * view visibility as it stands 300 ms after this call.
     */
    fun showStreamGuideDelayed(bind: MasterActStreamBinding, context: AppCompatActivity, sdPlayTimeByEvent: Long) {
        val delayTime = 300L
        bind.zoomPanel.postDelayed({
            showStreamGuide(sdPlayTimeByEvent, bind, context)
        }, delayTime)
    }


    /**
     * Builds the ordered list of guide steps for the stream screen, and the list order is the
     * order the steps appear. Nothing is shown when sdPlayTimeByEvent is non-zero, when another
     * highlight is already active, or when dateRuler is not GONE.
     */
    private fun showStreamGuide(sdPlayTimeByEvent: Long, bind: MasterActStreamBinding, activity: AppCompatActivity) {
        if (sdPlayTimeByEvent == 0L) {
            if (GuideViewUtils.getInstance().getHighlightPro() == null && bind.dateRuler.visibility == View.GONE) {
                val guideList = ArrayList<GuideContent>()
                val ivMasterStreamManualAlarm = bind.gridIcon
                val ivMasterStreamSetting = bind.wifiIcon
                val imRockerLeft = bind.leftRocker
                val ivMasterDirectionLeft = bind.moreIcon
                val ivMasterScale = bind.scaleIcon
                val imRockerRight = bind.rightRocker
                val ivMasterDirectionRight = bind.helpIcon
                val ivMasterTimes = bind.timeIcon
                val tvMasterHd = bind.layoutIcon
                val tvMasterRecordType = bind.flashIcon
                val subCloud = bind.leftPanel
                val subCard = bind.rightPanel

                // isVisible checks only each view's own visibility flag, not whether its parents
                // are visible.
                if (ivMasterStreamManualAlarm.isVisible) {
                    guideList.add(GuideContent(ivMasterStreamManualAlarm, activity.getString(R.string.manual_alarm)))//手动报警
                }
                if (ivMasterStreamSetting.isVisible) {
                    guideList.add(GuideContent(ivMasterStreamSetting, activity.getString(R.string.device_setting)))//设备设置
                }
                // If the left rocker is visible, the left group of three controls is offered.
                // Otherwise only the right group is checked, so the two groups never both appear.
                if (imRockerLeft.isVisible) {
                    guideList.add(GuideContent(imRockerLeft, activity.getString(R.string.directional_joystick)))//方向摇杆
                    if (ivMasterDirectionLeft.isVisible)
                        guideList.add(GuideContent(ivMasterDirectionLeft, activity.getString(R.string.zoom_adjustment)))//变焦调整
                    if (ivMasterScale.isVisible)
                        guideList.add(GuideContent(ivMasterScale, activity.getString(R.string.human_tracking_switch)))//人体追踪开关
                } else {
                    if (imRockerRight.isVisible)
                        guideList.add(GuideContent(imRockerRight, activity.getString(R.string.directional_joystick)))//方向摇杆
                    if (ivMasterDirectionRight.isVisible)
                        guideList.add(GuideContent(ivMasterDirectionRight, activity.getString(R.string.zoom_adjustment)))//变焦调整
                    if (ivMasterTimes.isVisible)
                        guideList.add(GuideContent(ivMasterTimes, activity.getString(R.string.human_tracking_switch)))//人体追踪开关
                }

                if (tvMasterHd.isVisible)
                    guideList.add(GuideContent(tvMasterHd, activity.getString(R.string.clarity_switch)))//清晰度切换


                // These five controls are added without any visibility check, so they appear in
                // every guide that gets built.
                val ivMasterMute = bind.deleteIcon
                guideList.add(GuideContent(ivMasterMute, activity.getString(R.string.monitoring_switch)))//监听开关

                val ivMasterFullScreen = bind.zoomIcon
                guideList.add(GuideContent(ivMasterFullScreen, activity.getString(R.string.full_screen_mode)))//全屏模式

                val ivMasterSpeak = bind.sdIcon
                guideList.add(GuideContent(ivMasterSpeak, activity.getString(R.string.intercom_switch)))//对讲开关

                val ivMasterPhoto = bind.nightIcon
                guideList.add(GuideContent(ivMasterPhoto, activity.getString(R.string.surveillance_screenshot)))//监控截图

                //录屏
                val ivMasterStreamVideo = bind.albumIcon
                guideList.add(GuideContent(ivMasterStreamVideo, activity.getString(R.string.screen_recording)))//录屏

                // A visible record-type view replaces the cloud and SD entries with one entry.
                // Otherwise those entries depend on a preference that defaults to true, so they
                // show until that flag is stored as false.
                if (tvMasterRecordType.isVisible) {
                    //回放录像
                    guideList.add(GuideContent(tvMasterRecordType, activity.getString(R.string.playback_recording_cloud_set)))
                } else {
                    // The cloud and SD entries point at recordIcon and micIcon, not at the panels
                    // whose visibility gates them.
                    val isShowCloudAndSdGuide = UtilSharedPre.getBoolean("is_show_cloud_sd_guide", true)
                    if (isShowCloudAndSdGuide) {
                        if (subCloud.isVisible) {
                            //云存储和回放录像
                            val text = "${activity.getString(R.string.cloud_storage)}\n${activity.getString(R.string.playback_recording)}"
                            val ivMasterDownloadRecordPlay = bind.recordIcon
                            guideList.add(GuideContent(ivMasterDownloadRecordPlay, text))
                        }
                        if (subCard.isVisible) {
                            //SD卡和回放录像
                            val title = "${activity.getString(R.string.equipment_info_sdcard)}\n${activity.getString(R.string.playback_recording)}"
                            val ivMasterDownloadRecord = bind.micIcon
                            guideList.add(GuideContent(ivMasterDownloadRecord, title))
                        }
                    }
                }
                //显示主码流指引
                GuideViewUtils.getInstance().showStreamMainGuide(activity, guideList)
            }

        }
    }

    /**
     * Follows the same step order as showStreamGuide for the splicing screen. It differs in three
     * ways: it runs at once instead of after a delay, it has no dateRuler condition, and it tests
     * isShown.
     */
    fun showSplicingGuide(bind: MasterActSplicingBinding, context: AppCompatActivity, sdPlayTimeByEvent: Long) {
        if (sdPlayTimeByEvent == 0L) {
            if (GuideViewUtils.getInstance().getHighlightPro() == null) {
                val guideList = ArrayList<GuideContent>()
                val ivStreamSplicingLiveAlarm = bind.ivSplicingSlalarm
                val ivStreamSplicingLiveSetting = bind.ivSplicingAllSetting
                val imStreamWatchLiveDirectionLevel = bind.viewRocker
                val ivStreamWatchMulZoom = bind.zoomRulerLand
                val ivStreamWatchMulTrackCircle = bind.ivSplicingTrackSmall
                val imStreamWatchLiveDirection = bind.viewRockerMini
                val ivStreamWatchZoom = bind.zoomRulerPort
                val ivStreamWatchTrackCircle = bind.ivSplicingTrack
                val tvStreamWatchLiveHd = bind.ivSplicingSplicingHdsd
                val streamWatchRelativeBottom = bind.ivSplicingLiveMute
                val llStreamWatchBtnFullscreen = bind.ivSplicingLiveFull
                val llStreamWatchBtnVoice = bind.ivSplicingLiveSpeak
                val llStreamWatchBtnCapture = bind.ivSplicingLiveSnap
                val llStreamWatchBtnVideo = bind.ivSplicingLiveRecord
                val tvMasterRecordType = bind.ivPlayDetailedOpen
                val subCloud = bind.clLivePlayCloud
                val subCard = bind.clLivePlaySd

                // isShown also requires every ancestor to be visible and the view to be attached,
                // so a control inside a hidden container gets no step here.
                if (ivStreamSplicingLiveAlarm.isShown) {
                    guideList.add(GuideContent(ivStreamSplicingLiveAlarm, context.getString(R.string.manual_alarm)))//手动报警
                }
                if (ivStreamSplicingLiveSetting.isShown) {
                    guideList.add(GuideContent(ivStreamSplicingLiveSetting, context.getString(R.string.device_setting)))//设备设置
                }
                if (imStreamWatchLiveDirectionLevel.isShown) {
                    guideList.add(GuideContent(imStreamWatchLiveDirectionLevel, context.getString(R.string.directional_joystick)))//方向摇杆
                    if (ivStreamWatchMulZoom.isShown)
                        guideList.add(GuideContent(ivStreamWatchMulZoom, context.getString(R.string.zoom_adjustment)))//变焦调整
                    if (ivStreamWatchMulTrackCircle.isShown)
                        guideList.add(GuideContent(ivStreamWatchMulTrackCircle, context.getString(R.string.human_tracking_switch)))//人体追踪开关
                } else {
                    if (imStreamWatchLiveDirection.isShown)
                        guideList.add(GuideContent(imStreamWatchLiveDirection, context.getString(R.string.directional_joystick)))//方向摇杆
                    if (ivStreamWatchZoom.isShown)
                        guideList.add(GuideContent(ivStreamWatchZoom, context.getString(R.string.zoom_adjustment)))//变焦调整
                    if (ivStreamWatchTrackCircle.isShown)
                        guideList.add(GuideContent(ivStreamWatchTrackCircle, context.getString(R.string.human_tracking_switch)))//人体追踪开关
                }

                if (tvStreamWatchLiveHd.isShown)
                    guideList.add(GuideContent(tvStreamWatchLiveHd, context.getString(R.string.clarity_switch)))//清晰度切换

                // These five steps are added whatever their visibility. A control that is not on
                // screen still receives a step.
                guideList.add(GuideContent(streamWatchRelativeBottom, context.getString(R.string.monitoring_switch)))//监听开关
                guideList.add(GuideContent(llStreamWatchBtnFullscreen, context.getString(R.string.full_screen_mode)))//全屏模式
                guideList.add(GuideContent(llStreamWatchBtnVoice, context.getString(R.string.intercom_switch)))//对讲开关
                guideList.add(GuideContent(llStreamWatchBtnCapture, context.getString(R.string.surveillance_screenshot)))//监控截图
                guideList.add(GuideContent(llStreamWatchBtnVideo, context.getString(R.string.screen_recording)))//录屏


                if (tvMasterRecordType.isShown) {
                    //回放录像
                    guideList.add(GuideContent(tvMasterRecordType, context.getString(R.string.playback_recording_cloud_set)))
                } else {
                    val isShowCloudAndSdGuide = UtilSharedPre.getBoolean("is_show_cloud_sd_guide", true)
                    if (isShowCloudAndSdGuide) {
                        if (subCloud.isShown) {
                            //云存储和回放录像
                            val title = "${context.getString(R.string.cloud_storage)}\n${context.getString(R.string.playback_recording)}"
                            val ivSplicingDownloadRecordPlay = bind.ivLivePlayCloud
                            guideList.add(GuideContent(ivSplicingDownloadRecordPlay, title))
                        }
                        if (subCard.isShown) {
                            //SD卡和回放录像
                            val title = "${context.getString(R.string.equipment_info_sdcard)}\n${context.getString(R.string.playback_recording)}"
                            val ivSplicingDownloadRecord = bind.ivLivePlaySd
                            guideList.add(GuideContent(ivSplicingDownloadRecord, title))
                        }
                    }
                }
                //显示主码流指引
                GuideViewUtils.getInstance().showStreamMainGuide(context, guideList)
            }
        }
    }
}
