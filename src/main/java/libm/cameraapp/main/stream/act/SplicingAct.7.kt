package libm.cameraapp.main.stream.act

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.window.layout.WindowMetricsCalculator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import libm.cameraapp.main.R
import libm.cameraapp.main.Utils.GuideViewUtils
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.device.fragment.DeviceRoleFragment
import libm.cameraapp.main.stream.adapter.BackAdapter
import libm.cameraapp.main.stream.adapter.BackSDAdapter
import libm.cameraapp.main.ui.dialog.DialogAllSetting
import libm.cameraapp.main.ui.dialog.DialogAdsTips
import libm.cameraapp.main.ui.dialog.DialogDate
import libm.cameraapp.main.ui.dialog.DialogPlayBack
import libm.cameraapp.main.ui.dialog.DialogQuickSetting
import libm.cameraapp.main.ui.dialog.DialogReminder
import libp.camera.com.ComBindAct
import libp.camera.com.ui.DialogConfirm
import libp.camera.com.ui.DialogDes_1
import libp.camera.player.data.CloudData
import libp.camera.player.data.PlayBackData
import libp.camera.tool.UtilFile
import libp.camera.tool.desture.GestureViewBinder
import libp.camera.tool.desture.ScaleGestureListener
import libp.camera.tool.desture.ScrollGestureListener
import libp.camera.ui.DialogLoading
import libp.camera.ui.MyFrameLayout

class SplicingAct : ComBindAct<MasterActSplicingBinding>() {

    private var playPosition = 0
    private var backAdapter: BackAdapter? = null
    private var sdAdapter: BackSDAdapter? = null
    private var layoutState = -1
    private var tabIndex = 0
    private var isFullScreen = false
    private var cloudDate = ""
    private var gestureBinder: GestureViewBinder? = null
    private var cloudLoaded = true
    private var scrollListener: ScrollGestureListener.ScrollEventListener? = null
    private var scaleListener: ScaleGestureListener.ScaleEventListener? = null
    private var zoomScale = 0f
    private var layoutOffset = 0
    private var isPortrait = false
    private var isLandscape = false
    private var allSettingDialog: DialogAllSetting? = null
    private var cloudEnabled = false
    private var quickSettingDialog: DialogQuickSetting? = null
    private var isLoadingSd = false
    private var desDialog: DialogDes_1? = null
    private var loadingDialog: DialogLoading? = null
    private var desDialog2: DialogDes_1? = null
    private var adsTipsDialog: DialogAdsTips? = null
    private var confirmDialog: DialogConfirm? = null
    private var controlsVisible = false
    private var isCloudCn = true
    private var reminderDialog: DialogReminder? = null
    private var titleHeight = 0
    private var playBackDialog: DialogPlayBack? = null
    private var recordPrefix = 0L
    private var currentMode = 0
    private var dateDialog: DialogDate? = null
    private var zoomLevel = 0f
    private var zoomLevel2 = 0f
    private var fullScreenFlag = false
    private var cloudPage = 0
    private var isPlaying = false
    private var sdPosition = -1
    private var playStartTime = 0L
    private val recordPaths by lazy { ArrayList<String>() }
    private var eventFilter = ""
    private var cloudPosition = 0
    private var cloudStartTime2 = 0
    private val cloudDates by lazy { ArrayList<String>() }
    private val dateList by lazy { ArrayList<Any>() }
    private var pageStep = 0L
    private val timePoints by lazy { ArrayList<CloudData>() }
    private var isHandlerActive = false
    private val handler = Handler(Looper.getMainLooper())

    private fun setupOrientationBasedLayout() {
        if (binding == null) {
            return
        }
        resources.displayMetrics
        val currentBounds = WindowMetricsCalculator.getOrCreate()
            .computeCurrentWindowMetrics(this).bounds
        if (isPortraitMode) {
            // 调整设备名称的宽度
            val nameViewParams = binding!!.tvSplicingDevName.layoutParams
            // The device name is limited to half the window width.
            nameViewParams.width = currentBounds.width() / 2
            binding!!.tvSplicingDevName.layoutParams = nameViewParams
            titleHeight = binding!!.clSplicingTitle.height
            layoutOffset = 0

            // 根据屏幕高宽比设置播放区域的约束
            val horizontalLayoutParams = binding!!.clSplicingPlay.layoutParams as ConstraintLayout.LayoutParams
            val width = currentBounds.width()
            // Ratio of window height to width. A 1080x2400 window gives 2.22, so the play area
            // spans from the video frame down to the bottom view. A 1200x1600 window gives 1.33
            // (below 1.5), so it sits between the lives label and the zoom animation instead.
            val aspectRatio = currentBounds.height() * 1.0f / width
            // In a ConstraintLayout, a height of 0 means match constraints, so the top and bottom
            // constraints chosen below decide the height.
            horizontalLayoutParams.height = 0
            horizontalLayoutParams.topToTop =
                if (aspectRatio < 1.5) R.id.tv_splicing_lives else binding!!.flSplicingVideo.id
            if (aspectRatio < 1.5) {
                horizontalLayoutParams.bottomToTop = R.id.iv_zoom_anim
            } else {
                horizontalLayoutParams.bottomToBottom = binding!!.viewSplicingBottom.id
            }
            binding!!.clSplicingPlay.layoutParams = horizontalLayoutParams
        }
        // Open dialogs are dismissed before the layout is recomputed for the new orientation.
        dismissAllDialogs()
        updateLayoutForOrientation()
    }

    private fun refreshLayout() {
        updateLayoutForOrientation()
    }

    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogLoading.Builder(this)
                .setMessage(getString(R.string.loading))
                .create()
        }
        // A single loading dialog is created once and shown only when it is not already visible.
        loadingDialog?.takeIf { !it.isShowing }?.show()
    }

    private fun initLiveViewLandscape() {
        if (binding == null) {
            return
        }
        val currentBounds = WindowMetricsCalculator.getOrCreate()
            .computeCurrentWindowMetrics(this).bounds
        val nameViewParams = binding!!.tvSplicingDevName.layoutParams
        nameViewParams.width = currentBounds.width() / 2
        binding!!.tvSplicingDevName.layoutParams = nameViewParams
        binding!!.tvSplicingDevName.text = getUserDevice().device.devName

        gestureBinder = GestureViewBinder.bind(
            applicationContext,
            binding!!.flSplicingVideo,
            binding!!.nPlayer
        )
        zoomScale = binding!!.viewSplicingFrame.height * 1.0f / binding!!.nPlayer.height

        scrollListener = object : ScrollGestureListener.ScrollEventListener {
            override fun onStart(x: Float, y: Float) {
            }

            override fun onScrolling(dx: Float, dy: Float): Boolean {
                val gesLayout = binding!!.clSplicingPlay
                val currentX = gesLayout.x + dx
                val currentY = gesLayout.y + dy
                // A move is applied only if both scaled coordinates stay within plus or minus the
                // layout size times zoomLevel. Otherwise the layout keeps its position.
                val maxOffsetX = gesLayout.width * zoomLevel
                val maxOffsetY = gesLayout.height * zoomLevel
                val scaledX = (binding!!.nPlayer.x + currentX) * zoomLevel
                val scaledY = (binding!!.nPlayer.y + currentY) * zoomLevel

                val leftLimit: Float = maxOffsetX
                val rightLimit: Float = maxOffsetX
                val canMoveX = scaledX > -leftLimit && scaledX < rightLimit
                val leftLimitY: Float = maxOffsetY
                val rightLimitY: Float = maxOffsetY
                if (canMoveX && scaledY > -leftLimitY && scaledY < rightLimitY) {
                    gesLayout.x = currentX
                    gesLayout.y = currentY
                }

                // Returning false does not consume the scroll.
                return false
            }

            override fun onEnd() {
            }
        }

        scaleListener = object : ScaleGestureListener.ScaleEventListener {
            override fun onScale(
                scaleFactor: Float,
                focusX: Float,
                focusY: Float,
                right: Boolean
            ): Boolean {
                // Both zoom fields follow the latest scale factor. The scroll and touch handlers
                // read zoomLevel.
                zoomLevel = scaleFactor
                zoomLevel2 = scaleFactor
                return false
            }

            override fun onEnd() {
            }
        }

        gestureBinder?.setMaxScale(3.0f)
        gestureBinder?.setScaleEventListener(scaleListener)

        binding!!.flSplicingTouch.setTouchEventListener(
            object :
                MyFrameLayout.TouchEventListener {
                private var downX = -1.0f

                override fun onEvent(ev: MotionEvent?): Boolean {
                    // Half the horizontal space the player has beyond the zoomed frame. A player
                    // 1080 wide, a frame 600 wide and zoom 1.5 give (1080 - 900) / 2 = 90.
                    val edgeOffset = (binding!!.nPlayer.width -
                            binding!!.viewSplicingFrame.width * zoomLevel) / 2.0f

                    // A downX of -1 marks that no touch is in progress. It is set on ACTION_DOWN
                    // and cleared on ACTION_UP.
                    if (ev!!.action == MotionEvent.ACTION_DOWN) {
                        downX = ev.x
                    }

                    if (ev.action == MotionEvent.ACTION_UP) {
                        downX = -1.0f
                    }

                    // Touches are never claimed when not zoomed in or outside a press.
                    if (zoomLevel <= 1.0f || downX == -1.0f) {
                        return false
                    }

                    if (edgeOffset < 0.0f) {
                        return false
                    } else if (edgeOffset <= 1.0f) {
                        return false
                    } else if (edgeOffset > 1.0f && edgeOffset < ev.x - downX) {
                        return true
                    } else if (-edgeOffset < ev.x - downX &&
                        ev.x - downX < 0.0f
                    ) {
                        return true
                    } else if (ev.x - downX < -edgeOffset &&
                        ev.x - downX < -1.0f
                    ) {
                        return true
                    }

                    return false
                }
            })

        gestureBinder?.setScrollEventListener(scrollListener)
        gestureBinder?.setGestureEnabled(true)
        gestureBinder?.setMinScale(1.0f)

        // Zoom starts at 1.0, matching the minimum scale set above, so touch claiming stays off
        // until the user zooms in.
        zoomLevel2 = 1.0f
        zoomLevel = 1.0f

        updateUserDataTrackIcons()
    }

    private fun showPlayBackDialog() {
        if (playBackDialog == null) {
            playBackDialog = DialogPlayBack(true)
        }
        playBackDialog?.setOnClickListeners({
            playBackDialog?.dismiss()
            binding!!.ivSplicingBack.performClick()
            // The tab is clicked 400 ms after the back button. It is clicked only if the tab is
            // visible at that moment.
            binding!!.ivSplicingBack.postDelayed({
                if (binding!!.tvSplicingCloudBack.visibility == View.VISIBLE) {
                    binding!!.tvSplicingCloudBack.performClick()
                }
            }, 400L)
        }, {
            playBackDialog?.dismiss()
            binding!!.ivSplicingBack.performClick()
            binding!!.ivSplicingBack.postDelayed({
                if (binding!!.tvSplicingSdBack.visibility == View.VISIBLE) {
                    binding!!.tvSplicingSdBack.performClick()
                }
            }, 400L)
        })
        // The dialog is shown only when not already added, because adding the same fragment twice
        // throws.
        playBackDialog?.takeIf { !it.isAdded }
            ?.show(supportFragmentManager, DeviceRoleFragment::class.java.name)
    }

    private fun refreshPlayBackTime() {
        if (binding == null) {
            return
        }
        val position = sdPosition
        // An sdPosition of -1 means no file is selected. In that case the player receives zero
        // times and null data.
        if (position != -1 && position < getFileList().size) {
            sdAdapter?.let { adapter ->
                val data: PlayBackData = adapter.data[sdPosition]
                // The file's start time is passed with the seek bar progress as the current
                // offset.
                binding!!.nPlayer.openPlayback(
                    data.startTime,
                    binding!!.sbSplicingPlay.progress.toLong(),
                    data
                )
            }
        } else {
            binding!!.nPlayer.openPlayback(0L, 0L, null)
        }
    }

    private fun stopPlayer() {
        if (binding == null) {
            return
        }
        binding!!.nPlayer.stopPlay()
    }

    private fun checkBuyCloud() {
        // 4G devices with canBuyCloud == 1 see a prompt first. All other devices go straight to
        // the purchase page.
        if (getUserDevice().device.is4G && getUserDevice().device.canBuyCloud == 1) {
            if (desDialog2 == null) {
                val dialog = DialogDes_1(
                    getString(R.string.prompt),
                    getString(R.string.buy_4g_cloud),
                    true
                )
                dialog.setOkText(getString(R.string.ok))
                desDialog2 = dialog
            }
            desDialog2?.setOutsideCancel(true)
            // The first listener is null, so only the OK action opens the purchase page and closes
            // the dialog.
            desDialog2?.setOnClickListeners(null) {
                openBuyPage(false)
                desDialog2?.dismiss()
            }
            // The same dialog instance is reused and is not re-added while it is showing.
            desDialog2?.takeIf { !it.isAdded }
                ?.show(supportFragmentManager, SplicingAct::class.java.name)
        } else {
            openBuyPage(false)
        }
    }

    private fun getSnapShot(file: String) {
        CoroutineScope(Dispatchers.IO).launch {
            if (binding == null) {
                return@launch
            }
            // If decoding fails, the file is left untouched.
            val bitmap = BitmapFactory.decodeFile(file)
            if (bitmap != null) {
                var stream: OutputStream? = null
                try {
                    // 将截图缩放到 5120x1600 后覆盖原文件
                    val matrix = Matrix()
                    // Each axis is scaled on its own, so the aspect ratio is not kept. 2560x800
                    // scales by 2.0 on both axes, while 1920x1080 scales by 2.667 horizontally and
                    // 1.481 vertically.
                    matrix.postScale(5120.0f / bitmap.width, 1600.0f / bitmap.height)
                    val scaled = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
                    )
                    // The source file is overwritten in place with a JPEG at quality 100.
                    stream = BufferedOutputStream(FileOutputStream(file))
                    scaled.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        stream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            withContext(Dispatchers.Main) {
            }
        }
    }

    private fun startRecording(): Boolean {
        val dir = UtilFile.getVideoDir()
        val builder = StringBuilder()
        // File name pattern is prefix_deviceId_currentMillis.record.mp4.
        builder.append(recordPrefix)
        builder.append("_")
        builder.append(getUserDevice().device.id)
        builder.append("_")
        builder.append(System.currentTimeMillis())
        builder.append(".record.mp4")
        // The path is listed before startRecord runs, so it is kept whether or not the start
        // succeeds.
        recordPaths.add(String.format("%s%s%s", dir, File.separator, builder))
        val nPlayer = binding!!.nPlayer
        return nPlayer.startRecord(
            dir!!,
            builder.toString(),
            listener = createRecordListener(dir, builder.toString())
        )
    }

    private fun showCloudGuide() {
        val guideView = backAdapter?.cloudFragment?.recordAdapter
            ?.getViewByPosition(0, R.id.ivCloudGuide)
        val view = backAdapter?.cloudFragment?.guideView
        // Both non-null assertions throw if the cloud fragment, its guide view or the first row's
        // ivCloudGuide is absent.
        GuideViewUtils.instance.showCloudGuide(
            this,
            binding!!.trvSplicingCloudRuler,
            binding!!.tvSplicingPlaybackDate,
            view!!,
            guideView!!
        )
    }
}
