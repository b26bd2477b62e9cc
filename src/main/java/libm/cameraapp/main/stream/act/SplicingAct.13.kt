package libm.cameraapp.main.stream.act

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit

import libm.cameraapp.main.ComMainAct
import libm.cameraapp.main.R
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.pay.act.WebPurchAct
import libm.cameraapp.main.ui.dialog.DialogAllSetting
import libm.cameraapp.main.ui.dialog.DialogDate
import libm.cameraapp.main.ui.dialog.DialogQuickSetting

import libp.camera.com.ComBindAct
import libp.camera.com.ui.DialogConfirm
import libp.camera.com.ui.DialogDes_1
import libp.camera.data.data.UserDevice
import libp.camera.player.NIot
import libp.camera.tool.UtilActivity
import libp.camera.tool.UtilConst
import libp.camera.tool.UtilOther
import libp.camera.tool.UtilToolBar
import libp.camera.tool.desture.ScrollGestureListener
import libp.camera.ui.ViewRocker

/**
 * This is a stream screen with a splicing player and a second player. It switches between portrait
 * and landscape layouts and drives PTZ, talk, recording and purchase pages.
 */
class SplicingAct : ComBindAct<MasterActSplicingBinding>() {
    private var cloudPosition = 0
    private var talkRequested = false
    private var pendingDisposable: Disposable? = null
    private var scrollOffset = 0
    private var sdRecordType: String? = null
    private var startTime = 0L
    private var cloudEndTime = 0L
    private var animator: ValueAnimator? = null
    private var animator2: ValueAnimator? = null
    private var fadeAnimator: ValueAnimator? = null
    private var isSimpleLayout = false
    private var popupWindow: PopupWindow? = null
    private var scrollListener: ScrollGestureListener.ScrollEventListener? = null
    private var eventLabel: String? = null
    private var isPortrait = false
    private var allSettingDialog: DialogAllSetting? = null
    private var fullScreenFlag = false
    private var quickSettingDialog: DialogQuickSetting? = null
    private var desDialog: DialogDes_1? = null
    private var cloudLoaded = false
    private var confirmDialog: DialogConfirm? = null
    private var isPaused = false
    private var sdEnabled = false
    private var hasPlayback = false
    private var cloudEnabled = false
    private var userDevice: UserDevice? = null
    private var isActionHidden = false
    private var barHeight = 0
    private var portraitHeight = 0
    private var switchTopMargin = 0
    private var isDragging = false
    private var playMode = 0
    private var dateDialog: DialogDate? = null
    private var startX = 0f
    private var startY = 0f
    private var isControlsShown = false
    private var batteryProtectPercent: Int
    private var isLoadingMore: Boolean
    private var cloudLoadedDate: String
    private var pageIndex: Int
    private var fingerTrackShown: Boolean
    private var isHandlerActive: Boolean
    private var animating: Boolean
    private var rotationY: Boolean
    private val handler: Handler
    private val delayMessageWhat: Int
    private val hideBarsWhat: Int
    private val timeoutMessageWhat: Int
    private val hidePtzWhat: Int

    private fun onFormatSdClicked(v: View, isContinue: Boolean) {
        // The loading dialog is shown before either request path starts.
        showLoadingDialog()
        if (desDialog != null) desDialog!!.dismiss()
        if (isContinue) isDragging = true
        // This branches on isPortrait, not isScreenPortrait. Only the else branch sends "tfFormat"
        // with value 1 directly.
        if (isPortrait) {
            requestTfFormat()
        } else {
            NIot.writeProperty(
                requireUserDevice().device.tid,
                "tfFormat",
                1,
                null,
                SdFormatCallback(this),
                requireUserDevice().device.tVersion
            )
        }
    }

    private fun openBuyPage(is4G: Boolean) {
        // Without ComMainAct in the activity list, nothing opens and no error is shown.
        val comMainAc =
            UtilActivity.getInstance().getActivity("ComMainAct") ?: return
        val user = (comMainAc as ComMainAct).user
        val intent = Intent(comMainAc, WebPurchAct::class.java)
        intent.putExtra("EXTRA_USER_DEVICE", requireUserDevice())
        intent.putExtra("EXTRA_USER_ID", user.id)
        intent.putExtra("EXTRA_ACCESSID", user.tAccessId)
        intent.putExtra(
            "EXTRA_ATC_WEB_TITLE",
            getString(if (is4G) R.string.my_4g else R.string.cloud_buy_title)
        )
        intent.putExtra(
            "EXTRA_ATC_WEB_URL",
            if (is4G) String.format("file://%s%ssouce/buy4gflow.html", UtilConst.h5Dir, File.separator)
            else String.format("file://%s%ssouce/buycloud.html", UtilConst.h5Dir, File.separator)
        )
        // This is passed as an int flag (1 or 0), not a Boolean.
        intent.putExtra("EXTRA_DEVICE_IS_4G", if (is4G) 1 else 0)
        val directAdd = ArrayList<UserDevice>()
        val userDeviceList = comMainAc.userDevices
        // Only host devices are offered; the filter follows the device this page was opened for
        for (device in userDeviceList) {
            if (device.isHost) {
                // This depends only on the current device, yet it is read on every loop pass.
                val currentIs4G = requireUserDevice().device.is4G
                // A cloud purchase lists every host device when the current device is not 4G; when
                // it is 4G, only hosts with canBuyCloud == 1 are listed.
                if (!is4G && (!currentIs4G || device.device.canBuyCloud == 1)) {
                    directAdd.add(device)
                    continue
                }
                // A 4G purchase lists host devices only when the current device is 4G; otherwise
                // the list stays empty.
                if (is4G && currentIs4G) {
                    directAdd.add(device)
                }
            }
        }
        intent.putExtra("EXTRA_DEVICE_LIST", directAdd)
        // This is set before the purchase page starts.
        hasPlayback = true
        startActivity(intent)
        // The transition is applied on comMainAc, not on this activity.
        comMainAc.overridePendingTransition(
            R.anim.anim_slide_right_in,
            R.anim.anim_slide_no_move
        )
    }

    private fun pauseAnimations() {
        // Both the portrait and landscape record indicators are reset together.
        binding.ivRecord.setImageResource(R.mipmap.mip_stream_record_off)
        binding.ivFullRecord.setImageResource(R.mipmap.mip_stream_full_record_off)
        binding.recordTimeLayout.visibility = View.GONE
        binding.fullRecordTimeLayout.visibility = View.GONE
        // The icons and timers are reset even when no recording is running; stopRecord is called
        // only while recording.
        if (binding.splicingPlayer.isRecording()) binding.splicingPlayer.stopRecord()
    }

    // Restarts the delayed hiding of the landscape PTZ controls
    private fun scheduleHidePtz(shakeSize: Int) {
        // In portrait nothing is scheduled or removed here; updateOrientationLayout clears the
        // message itself.
        if (!isScreenPortrait) {
            handler.removeMessages(hidePtzWhat)
            // If either PTZ view is already gone, the hide is always rescheduled. With both
            // showing, it is rescheduled only for a shake size up to SizeUtils.a(36.0f), and while
            // ptzControl is visible, only once ptzHint is hidden (alpha 0 or width 0).
            if (binding.ptzControl.visibility != View.GONE
                && binding.ptzLayout.visibility != View.GONE
            ) {
                if (shakeSize <= SizeUtils.a(36.0f)) {
                    if (binding.ptzControl.visibility == View.VISIBLE) {
                        if (binding.ptzHint.alpha == 0.0f || binding.ptzHint.width == 0) {
                            handler.sendEmptyMessageDelayed(hidePtzWhat, 5000L)
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(hidePtzWhat, 5000L)
                    }
                }
            } else {
                handler.sendEmptyMessageDelayed(hidePtzWhat, 5000L)
            }
        }
    }

    private fun updateOrientationLayout() {
        UtilOther.setFullScreen(!isScreenPortrait, this)
        binding.portraitBar.visibility = if (isScreenPortrait) View.VISIBLE else View.GONE
        binding.tipLayout.visibility = View.GONE
        val screenWidth = ScreenUtils.c()
        val screenHeight = ScreenUtils.b()
        binding.ptzControl.setSpeed(30, false)
        binding.fullPtzControl.setSpeed(30, false)
        val playParams = binding.playLayout.layoutParams as ConstraintLayout.LayoutParams
        val secondParams = binding.secondPlayer.layoutParams as ConstraintLayout.LayoutParams
        val splicingParams = binding.splicingPlayer.layoutParams as ConstraintLayout.LayoutParams
        val pipParams = binding.pipLayout.layoutParams as ConstraintLayout.LayoutParams
        val bigParams = binding.bigPlayLayout.layoutParams as ConstraintLayout.LayoutParams
        playParams.verticalBias = 0.0f
        if (isScreenPortrait) {
            // The landscape PTZ hide has no use in portrait.
            handler.removeMessages(hidePtzWhat)
            // For these params -1 means MATCH_PARENT for sizes and unset for constraints. For
            // constraints, 0 means the parent.
            playParams.width = -1
            playParams.bottomToBottom = -1
            playParams.leftToLeft = -1
            playParams.rightToRight = -1
            UtilToolBar.setStatusBar(this, 0, false)
            // The simple layout subtracts the toolbar height; otherwise barHeight is subtracted.
            playParams.height =
                portraitHeight - if (isSimpleLayout) binding.toolbar.height else barHeight
            playParams.topToTop = R.id.toolbar
            bigParams.height = 0
            // "h,4:3" derives the height from the width. For example, a width of 1080 px gives a
            // height of 810 px.
            bigParams.dimensionRatio = "h,4:3"
            bigParams.topToTop = if (isSimpleLayout) 0 else R.id.tv_splicing_lives
            bigParams.bottomToTop = R.id.ll_live_play_linkage
            bigParams.bottomToBottom = -1
            splicingParams.width = 0
            splicingParams.height = -1
            // "w,32:10" derives the width from the height. For example, a height of 1000 px gives
            // a width of 3200 px.
            splicingParams.dimensionRatio = "w,32:10"
            secondParams.width = 0
            secondParams.height = -1
            secondParams.dimensionRatio = "w,32:10"
            pipParams.width = -1
            pipParams.topToBottom = R.id.cl_jw_big_play
            pipParams.bottomToTop = -1
            pipParams.bottomToBottom = -1
            pipParams.topToTop = -1
            pipParams.leftToLeft = -1
            pipParams.leftMargin = 0
            pipParams.bottomMargin = 0
            binding.pipLayout.visibility = View.VISIBLE
            binding.pipLayout.background = null
            binding.pipLayout.setPadding(0, 0, 0, 0)
            if (isSimpleLayout) {
                pipParams.bottomToBottom = 0
            } else {
                pipParams.bottomToTop = R.id.iv_zoom_anim
            }
            if (binding.splicingPlayer.visibility == View.VISIBLE && playMode == 0) {
                binding.portraitMenu.visibility = View.VISIBLE
                if (!isActionHidden) {
                    binding.actionLayout.visibility = View.VISIBLE
                }
                if (batteryProtectPercent != -1 && requireUserDevice().isHost) {
                    binding.batteryLayout.visibility = View.VISIBLE
                }
                binding.liveTabs.visibility = View.VISIBLE
                binding.landscapeMenu.visibility = View.GONE
                binding.ptzLayout.visibility = View.GONE
                refreshPortraitButtons()
                refreshPortraitMenu()
            } else if (binding.splicingPlayer.visibility == View.VISIBLE && playMode == 1
                || binding.secondPlayer.visibility == View.VISIBLE && playMode == 2
            ) {
                binding.switchBar.visibility = View.VISIBLE
                binding.controlBottomBar.visibility = View.VISIBLE
                // This restarts the 5 s auto-hide of the switch and bottom bars instead of
                // stacking a second message.
                handler.removeMessages(hideBarsWhat)
                handler.sendEmptyMessageDelayed(hideBarsWhat, 5000L)
            }
            binding.landscapeControlLayout.visibility = View.GONE
            binding.landscapeTopBar.visibility = View.GONE
            binding.landscapeTalkLayout.visibility = View.GONE
            binding.landscapeRecordLayout.visibility = View.GONE
            binding.landscapeSnapLayout.visibility = View.GONE
            val switchParams = binding.switchBar.layoutParams as ConstraintLayout.LayoutParams
            // leftToLeft is unset only after a landscape pass, so the portrait anchor and top
            // margin are restored just once per switch back.
            if (switchParams.leftToLeft == -1) {
                switchParams.leftToLeft = R.id.cl_play_root
                switchParams.rightToRight = -1
                switchParams.topMargin = switchTopMargin
                binding.switchBar.layoutParams = switchParams
            }
        } else {
            playParams.dimensionRatio = null
            playParams.height = screenHeight
            playParams.width = screenWidth + 1
            playParams.topToBottom = -1
            playParams.bottomToBottom = 0
            playParams.topToTop = 0
            playParams.leftToLeft = 0
            playParams.rightToRight = 0
            bigParams.height = -1
            bigParams.dimensionRatio = null
            bigParams.topToTop = 0
            bigParams.bottomToBottom = 0
            bigParams.bottomToTop = -1
            splicingParams.width = -1
            splicingParams.height = 0
            // In landscape the height comes from the width instead. A width of 3200 px gives a
            // height of 1000 px.
            splicingParams.dimensionRatio = "h,32:10"
            secondParams.width = -1
            secondParams.height = 0
            secondParams.dimensionRatio = "h,32:10"
            // The border width becomes padding over a white background, so a thin white frame
            // shows around the picture-in-picture.
            val borderWidth = SizeUtils.a(0.8f)
            val margin = SizeUtils.a(7.0f)
            pipParams.width = SizeUtils.a(220.0f)
            pipParams.bottomToTop = -1
            pipParams.topToBottom = -1
            pipParams.bottomToBottom = -1
            pipParams.leftToLeft = 0
            pipParams.leftMargin = margin
            pipParams.bottomMargin = margin
            // With a mode other than 0, the picture-in-picture sits above the bottom control bar;
            // in mode 0 it sits on the parent bottom.
            if (playMode != 0) {
                pipParams.bottomToTop = R.id.play_control_bottom
            } else {
                pipParams.bottomToBottom = 0
            }
            binding.pipLayout.visibility = View.GONE
            binding.pipLayout.background =
                ResourcesCompat.getDrawable(resources, R.color.white, null)
            binding.pipLayout.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
            if (playMode != 0) {
                binding.controlBottomBar.visibility = View.VISIBLE
                handler.removeMessages(hideBarsWhat)
                handler.sendEmptyMessageDelayed(hideBarsWhat, 5000L)
            } else {
                refreshLandscapeControls()
            }
            val controlParams =
                binding.landscapeControlLayout.layoutParams as ConstraintLayout.LayoutParams
            val mode = playMode
            // Any mode other than 0 or 1 aligns the landscape controls with secondPlayer; modes 0
            // and 1 use bigPlayLayout.
            controlParams.leftToLeft =
                (if (mode != 0 && mode != 1) binding.secondPlayer else binding.bigPlayLayout).id
            binding.landscapeControlLayout.layoutParams = controlParams
            binding.landscapeControlLayout.visibility = View.VISIBLE
            binding.portraitMenu.visibility = View.GONE
            binding.actionLayout.visibility = View.GONE
            binding.batteryLayout.visibility = View.GONE
            binding.cloudLayout.visibility = View.GONE
            binding.sdLayout.visibility = View.GONE
            if (isSimpleLayout) {
                binding.liveTabs.visibility = View.GONE
            }
            val switchParams = binding.switchBar.layoutParams as ConstraintLayout.LayoutParams
            switchParams.leftToLeft = -1
            switchParams.rightToRight = R.id.cl_play_root
            switchParams.marginEnd = margin
            switchParams.topMargin = SizeUtils.a(16.0f)
            binding.switchBar.layoutParams = switchParams
        }
        // Params are assigned back only after both branches, so every view gets one layout
        // request.
        binding.playLayout.layoutParams = playParams
        binding.bigPlayLayout.layoutParams = bigParams
        binding.secondPlayer.layoutParams = secondParams
        binding.splicingPlayer.layoutParams = splicingParams
        binding.pipLayout.layoutParams = pipParams
        refreshControls()
        // Posting waits for the layout pass, so refreshPlayerSize sees the new layout params.
        binding.splicingPlayer.post { refreshPlayerSize() }
    }

    private fun toggleTalk() {
        // Talk is toggled only while the splicing player is playing.
        if (binding.splicingPlayer.isPlaying() == false) {
            return
        }
        if (binding.splicingPlayer.isTalking()) {
            stopTalk(false)
        } else {
            // The flag is set before the microphone permission request. The result goes to
            // onMicPermissionResult.
            talkRequested = true
            PermissionUtils.y("MICROPHONE").callback { isAllGranted, granted, deniedForever, denied ->
                onMicPermissionResult(isAllGranted, granted, deniedForever, denied)
            }.request()
        }
    }

    // Keeps moving the zoomed picture every 20 ms while the rocker points in a direction
    private fun sendRockerDirection(direction: ViewRocker.Direction) {
        // Each call replaces the previous interval, so only one direction drives the picture at a
        // time.
        pendingDisposable?.takeIf { !it.isDisposed }?.dispose()
        // Running animations are cancelled so they do not fight the manual moves.
        animator?.takeIf { it.isStarted || it.isRunning }?.cancel()
        animator2?.takeIf { it.isStarted || it.isRunning }?.cancel()
        fadeAnimator?.takeIf { it.isStarted || it.isRunning }?.cancel()
        pendingDisposable = Observable.interval(20L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The interval can still tick after the view binding is released.
                if (binding == null) return@subscribe
                // LEFT keeps this default, so it needs no branch. Any other direction leaves both
                // offsets at 0, so the picture does not move.
                var dx = -15.0f
                var dy = 0.0f
                when (direction) {
                    ViewRocker.Direction.DIRECTION_LEFT -> {}
                    ViewRocker.Direction.DIRECTION_RIGHT -> dx = 15.0f
                    ViewRocker.Direction.DIRECTION_UP -> {
                        dy = -15.0f
                        dx = 0.0f
                    }
                    ViewRocker.Direction.DIRECTION_DOWN -> {
                        dx = 0.0f
                        dy = 15.0f
                    }
                    else -> dx = 0.0f
                }
                // The step grows with the current zoom. At scale 2 each 20 ms tick moves 30, which
                // is 1500 per second.
                val moveX = dx * gestureViewBinder!!.getScale()
                val moveY = dy * gestureViewBinder!!.getScale()
                gestureViewBinder!!.moveBy(moveX, moveY, false)
            }
    }

}
