package libm.cameraapp.main.stream.act

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.SizeUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import libm.cameraapp.main.Utils.GuideViewUtils
import libm.cameraapp.main.data.GuideContent
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.stream.adapter.BackSDAdapter
import libm.cameraapp.main.ui.dialog.DialogAdsTips
import libm.cameraapp.main.ui.dialog.DialogAllSetting
import libm.cameraapp.main.ui.dialog.DialogQuickSetting
import libp.camera.com.ComBindAct
import libp.camera.com.network.OnNetStatListener
import libp.camera.com.ui.DialogDes_1
import libp.camera.player.listener.OnModelListener
import libp.camera.player.listener.OnRecordListener
import libp.camera.tool.UtilFile
import libp.camera.tool.UtilTime
import libp.camera.tool.UtilToast
import libp.camera.tool.desture.GestureViewBinder
import libp.camera.tool.desture.ScaleGestureListener
import libp.camera.tool.desture.ScrollGestureListener
import libp.camera.ui.DialogLoading
import libp.camera.ui.ViewRocker

class SplicingAct : ComBindAct<MasterActSplicingBinding>() {
    private var isRecording: Boolean = false
    private var sdAdapter: BackSDAdapter? = null
    private var zoomDisposable: Disposable? = null
    private var selectedIndex: Int = 0
    private var cloudPosition: Int = 0
    private var guideShown: Boolean = false
    private var startTime: Long = 0L
    private var gestureBinder: GestureViewBinder? = null
    private var animator2: ValueAnimator? = null
    private var isPanelFolded: Boolean = false
    private var popupWindow: PopupWindow? = null
    private var scrollEventListener: ScrollGestureListener.ScrollEventListener? = null
    private var scaleEventListener: ScaleGestureListener.ScaleEventListener? = null
    private var zoomScale: Float = 0F
    private var barHeight: Int = 0
    private var cloudLoaded: Boolean = false
    private var allSettingDialog: DialogAllSetting? = null
    private var quickSettingDialog: DialogQuickSetting? = null
    private var desDialog: DialogDes_1? = null
    private var loadingDialog: DialogLoading? = null
    private var adsTipsDialog: DialogAdsTips? = null
    private var isUserSeeking: Boolean = false
    private var isDragging: Boolean = false
    private var isCloudCn: Boolean = false
    private var cloudDisposable: Disposable? = null
    private var zoomLevel: Int = 0
    private var bannerDismissed: Boolean = false
    private var autoPlaying = false
    private var currentMode: Int = 0
    private val dialogLazy: Lazy<*>
    private var currentPage: Int = 0
    private val fileListLazy: Lazy<ArrayList<String?>>
    private var playState: Int = 0
    private val sdEventsLazy: Lazy<*>
    private val viewModelLazy: Lazy<*>
    private var isUrlPrepared: Boolean = false
    private val modelListenerLazy: Lazy<OnModelListener>

    @JvmField
    val resultIntent: Intent

    private val handler: Handler
    private val cloudMinDuration: Int
    private val cloudMaxDuration: Int
    private val bottomMargin: Int
    private val netStatListener: OnNetStatListener

    private fun setupRockers() {
        // A null authConfig makes the ptz check false, so non-host users without a config still
        // get the PTZ layout.
        if (!getUserDevice().isHost() && getUserDevice().authConfig?.ptz == 0) {
            return
        }

        binding.layoutPtz.visibility = View.VISIBLE

        if (currentMode == 0) {
            binding.layoutRocker.visibility = View.VISIBLE
            if (binding.viewRockerMini.visibility == View.GONE) {
                updateLiveMuteButton()
            }
        }

        binding.viewRocker.setOnRockerListener(object : ViewRocker.OnRockerListener {
            override fun onStart() {}

            override fun onDirection(direction: ViewRocker.Direction, angle: Double) {
                if (getPendingSignal(this@SplicingAct) == 0 && this@SplicingAct.guideShown && isPrepared(
                        this@SplicingAct
                    )
                ) {
                    UtilToast.showTip(getString(libm.cameraapp.main.R.string.userdata_preson_track))
                    return
                }
                handleRockerDirection(this@SplicingAct, direction)
            }

            override fun onFinish() {
                getRockerSubscription(this@SplicingAct)?.takeIf { !it.isDisposed }?.dispose()
            }
        })

        binding.viewRockerMini.setOnRockerListener(object : ViewRocker.OnRockerListener {
            override fun onStart() {}

            override fun onDirection(direction: ViewRocker.Direction, angle: Double) {
                if (getPendingSignal(this@SplicingAct) == 0 && this@SplicingAct.guideShown && isPrepared(
                        this@SplicingAct
                    )
                ) {
                    UtilToast.showTip(getString(libm.cameraapp.main.R.string.userdata_preson_track))
                    return
                }
                // A collapsed mini rocker (36dp or narrower) ignores direction input until the
                // player is prepared.
                if (binding.viewRockerMini.width <= SizeUtils.dp2px(36f) && !isPrepared(this@SplicingAct)) {
                    return
                }
                handleRockerDirection(this@SplicingAct, direction)
            }

            override fun onFinish() {
                getRockerSubscription(this@SplicingAct)?.takeIf { !it.isDisposed }?.dispose()
            }
        })
    }

    private val fileList: ArrayList<String?>
        get() = fileListLazy.value

    // Animates the fold panel height and keeps scale, cover alpha and bar corner radius in step with it.
    private fun onFoldAnimationUpdate(
        isAnimatorEnd: AtomicBoolean,
        targetHeight: Int,
        startScale: Float,
        animation: ValueAnimator
    ) {
        // Animator callbacks can arrive after the binding is gone, so each frame does nothing
        // then.
        if (binding == null) return
        val animatedValue = animation.animatedValue as Int
        // Once a frame has reached targetHeight, later frames are ignored, so onFoldAnimationEnd
        // runs only once per isAnimatorEnd flag.
        if (isAnimatorEnd.get()) return
        if (animatedValue == targetHeight) {
            isAnimatorEnd.set(true)
        }
        val params = binding.layoutFold.layoutParams as ConstraintLayout.LayoutParams
        // Layout params are reassigned only when the height changes, which avoids a layout request
        // on every frame.
        if (params.height != animatedValue) {
            params.height = animatedValue
            binding.layoutFold.layoutParams = params
        }
        val scale: Float
        var alpha: Float
        val radius: Float
        // Folded branch, with startScale 2 and targetHeight 100: at animatedValue 200 the scale is
        // 2 - 1*100/200 = 1.5, alpha is (1 - 2 + 1)/1.3 = 0 and radius is 100/200*180 = 90. At 100
        // the scale reaches 1 and the radius 180.
        if (isPanelFolded) {
            scale = startScale - (startScale - 1) * targetHeight / animatedValue
            alpha = (1 - animatedValue * 1.0f / targetHeight + 1) / 1.3f
            if (isAnimatorEnd.get()) {
                // The formula gives only 1/1.3 ≈ 0.77 at targetHeight, so the last frame forces
                // full opacity.
                alpha = 1.0f
            }
            radius = targetHeight * 1.0f / animatedValue * 180
        } else {
            // Unfolded branch: the scale moves from startScale at 0 down to 1 at targetHeight. At
            // half height (ratio 0.5) alpha is 0.5 and the radius is 90.
            scale = startScale - (startScale - 1) * animatedValue / targetHeight
            val ratio = animatedValue * 1.0f / targetHeight
            alpha = 1 - ratio
            radius = 180 - ratio * 180
        }
        // View properties are written only when they change. The bar background is rebuilt every
        // frame because its radius changes.
        if (binding.layoutFoldContent.alpha != alpha) {
            binding.layoutFoldContent.alpha = alpha
        }
        if (gestureBinder!!.getScale() != scale) {
            gestureBinder!!.setScale(scale)
        }
        val background = GradientDrawable()
        background.setColor(ResourcesCompat.getColor(resources, libm.cameraapp.main.R.color.white, null))
        background.cornerRadius = radius
        binding.viewFoldBar.background = background
        if (isAnimatorEnd.get()) {
            onFoldAnimationEnd()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupZoomTouch() {
        binding.ivZoomIn.setOnTouchListener { v: View?, event: MotionEvent ->
            onZoomInTouch(
                v,
                event
            )
        }
        binding.ivZoomPlus.setOnTouchListener { v: View?, event: MotionEvent ->
            onZoomInTouch(
                v,
                event
            )
        }

        binding.ivZoomOut.setOnTouchListener { v: View?, event: MotionEvent -> onZoomOutTouch(v, event) }
        binding.ivZoomMinus.setOnTouchListener { v: View?, event: MotionEvent -> onZoomOutTouch(v, event) }
    }

    private fun showPlaybackGuide() {
        // Only entries whose layouts are visible are added, so the list can be empty.
        val list = ArrayList<GuideContent>()
        val suffix = "\n" + getString(libm.cameraapp.main.R.string.playback_recording)
        if (binding.layoutLivePlayCloud.visibility == View.VISIBLE) {
            val view = binding.ivLivePlayCloud
            val text = getString(libm.cameraapp.main.R.string.cloud_storage) + suffix
            list.add(GuideContent(view, text))
        }
        if (binding.layoutLivePlaySd.visibility == View.VISIBLE) {
            val view = binding.ivLivePlaySd
            val text = getString(libm.cameraapp.main.R.string.equipment_info_sdcard) + suffix
            list.add(GuideContent(view, text))
        }
        GuideViewUtils.getInstance().showGuide(this, list)
    }

    private fun onZoomInTouch(view: View?, event: MotionEvent): Boolean {
        // Gestures with two or more pointers are not consumed here, so the zoom buttons never
        // start a repeat for them.
        if (event.pointerCount >= 2) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false on ACTION_DOWN means this listener gets no further events for
                // that gesture, so no repeat starts.
                if (currentMode == 0 && guideShown && isPortrait) {
                    UtilToast.showTip(getString(libm.cameraapp.main.R.string.userdata_preson_track))
                    return false
                }
                // Any running repeat is disposed first, so only one interval drives zoom at a
                // time.
                zoomDisposable?.takeIf { !it.isDisposed }?.dispose()
                // Repeats the zoom step every 100 ms while the button is held.
                zoomDisposable = Observable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { zoomIn() }
                binding.ivZoomIn.setImageResource(libm.cameraapp.main.R.mipmap.mip_zoom_in_press)
                binding.ivZoomPlus.setImageResource(libm.cameraapp.main.R.mipmap.mip_zoom_plus_press)
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                binding.ivZoomIn.setImageResource(libm.cameraapp.main.R.mipmap.mip_zoom_in)
                binding.ivZoomPlus.setImageResource(libm.cameraapp.main.R.mipmap.mip_zoom_plus)
                // Both UP and CANCEL stop the repeat; otherwise zoom would keep running after the
                // finger leaves.
                zoomDisposable?.takeIf { !it.isDisposed }?.dispose()
                return true
            }

            else -> return false
        }
    }

    // Animates the "more" panel open and rotates its toggle icons.
    private fun onMoreAnimationUpdate(targetSize: Int, endValue: Float, animation: ValueAnimator) {
        if (binding == null) return
        val value = animation.animatedValue as Float
        // Portrait grows the panel height toward barHeight. Landscape grows its width toward
        // targetSize. With value 0.5 and barHeight 120, the height is 60 and the icons turn 22.5°.
        val size = ((if (isPortrait) barHeight else targetSize) * value).toInt()
        val rotation = 45 * value
        binding.ivMore.rotation = rotation
        binding.ivMoreLand.rotation = rotation
        binding.layoutMore.alpha = value
        val layoutParams = binding.layoutMore.layoutParams
        if (isPortrait) {
            layoutParams.height = size
        } else {
            layoutParams.width = size
        }
        binding.layoutMore.layoutParams = layoutParams
        // Exact float equality fires the shake only on the frame that lands on endValue.
        if (value == endValue) {
            startShake(binding.viewRockerMini.width)
        }
    }

    private fun getModelListener(): OnModelListener {
        return modelListenerLazy.value
    }

    /**
     * Only the path is used; which and text are ignored.
     */
    private fun onRecordFileAction(file: String, which: Int, text: String?) {
        handleRecordFile(file)
    }

    private fun onZoomOutTouch(view: View?, event: MotionEvent): Boolean {
        if (event.pointerCount >= 2) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (currentMode == 0 && guideShown && isPortrait) {
                    UtilToast.showTip(getString(libm.cameraapp.main.R.string.userdata_preson_track))
                    return false
                }
                zoomDisposable?.takeIf { !it.isDisposed }?.dispose()
                // Repeats the zoom step every 100 ms while the button is held.
                zoomDisposable = Observable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { zoomOut() }
                binding.ivZoomOut.setImageResource(libm.cameraapp.main.R.mipmap.mip_zoom_out_press)
                binding.ivZoomMinus.setImageResource(libm.cameraapp.main.R.mipmap.mip_zoom_minus_press)
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                binding.ivZoomOut.setImageResource(libm.cameraapp.main.R.mipmap.mip_zoom_out)
                binding.ivZoomMinus.setImageResource(libm.cameraapp.main.R.mipmap.mip_zoom_minus)
                zoomDisposable?.takeIf { !it.isDisposed }?.dispose()
                return true
            }

            else -> return false
        }
    }

    private fun createRecordListener(dir: String, fileName: String): OnRecordListener {
        return object : OnRecordListener {
            override fun onDuration(duration: Long) {
                if (binding == null) return
                binding.tvRecordTime.text = UtilTime.formatDuration(duration)
            }

            override fun onResult(code: Int) {
                if (binding == null) return

                // The elapsed time is read back from the on-screen label rather than from the
                // result code.
                val duration = binding.tvRecordTime.text.toString().trim { it <= ' ' }
                // An empty label returns early and leaves the record dot and timer visible.
                if (TextUtils.isEmpty(duration)) {
                    UtilToast.show(getString(libm.cameraapp.main.R.string.equipment_other_err))
                    return
                }

                val targetFile = String.format("%s%s%s", dir, File.separator, fileName)
                // The label must have three colon-separated fields, hours first. "00:00:02" gives
                // 0, 0, 2.
                val parts =
                    duration.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val hour = parts[0].toInt()
                val minute = parts[1].toInt()
                val second = parts[2].toInt()

                // Recordings under 3 seconds are discarded. With pending signal 0 the single
                // target file is deleted. With 1 every path from getItems is deleted.
                if (hour == 0 && minute == 0 && second < 3) {
                    UtilToast.show(getString(libm.cameraapp.main.R.string.equipment_orecord_too_short))
                    when (getPendingSignal(this@SplicingAct)) {
                        0 -> File(targetFile).delete()
                        1 -> for (item in getItems(this@SplicingAct) as ArrayList<String>) {
                            File(item).delete()
                        }
                    }
                } else if (code == 0) {
                    when (getPendingSignal(this@SplicingAct)) {
                        0 -> {
                            UtilFile.scanFile(targetFile)
                            UtilToast.show(getString(libm.cameraapp.main.R.string.equipment_record_saved))
                        }

                        1 -> handleSplicedRecord(this@SplicingAct, targetFile)
                    }
                } else {
                    // With pending signal 1, a non-zero code still goes to handleSplicedRecord, as
                    // success does. Other signals only show the error.
                    if (getPendingSignal(this@SplicingAct) == 1) {
                        handleSplicedRecord(this@SplicingAct, targetFile)
                    } else {
                        UtilToast.show(getString(libm.cameraapp.main.R.string.equipment_other_err))
                    }
                }

                // The timer and dot are hidden on every path that reaches here, including
                // too-short and failed results.
                if (binding.tvRecordTime.visibility == View.VISIBLE) {
                    binding.tvRecordTime.visibility = View.GONE
                    binding.ivRecordDot.visibility = View.GONE
                }
            }

            override fun onStartRecord() {
                if (binding == null) return
                binding.ivRecordDot.visibility = View.VISIBLE
                binding.tvRecordTime.visibility = View.VISIBLE
            }
        }
    }
}
