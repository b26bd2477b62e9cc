package libm.cameraapp.main.stream.act

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.window.layout.WindowMetrics
import androidx.window.layout.WindowMetricsCalculator
import com.blankj.utilcode.util.SizeUtils
import libm.cameraapp.main.R
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.ui.dialog.DialogAdsTips
import libm.cameraapp.main.ui.dialog.DialogAllSetting
import libm.cameraapp.main.ui.dialog.DialogQuickSetting
import libp.camera.com.ComBindAct
import libp.camera.com.ui.DialogConfirm
import libp.camera.com.ui.DialogDes_1
import libp.camera.data.data.UserDevice
import libp.camera.http.HttpBody
import libp.camera.http.HttpObserver
import libp.camera.http.UtilHttp
import libp.camera.tool.UtilAes
import libp.camera.tool.desture.GestureViewBinder
import org.json.JSONException
import org.json.JSONObject

class SplicingAct : ComBindAct<MasterActSplicingBinding>() {
   
   private var hideDelayState = 0
   private var batteryStat = -1
   private var batteryProtectPercent = 0
   private var isFullScreen = false
   private var cloudDate: String? = null

   private var gestureBinder: GestureViewBinder? = null
   private var cloudEndTime: Long = 0
   private var animator: ValueAnimator? = null
   private var fadeAnimator: ValueAnimator? = null
   private var cloudLoaded = false
   private var zoomScale = 0f
   private var zoomLevel = -1

   private var allSettingDialog: DialogAllSetting? = null
   private var quickSettingDialog: DialogQuickSetting? = null

   private var desDialog: DialogDes_1? = null
   private var adsTipsDialog: DialogAdsTips? = null
   private var confirmDialog: DialogConfirm? = null

   private var controlsVisible = true
   private var hasPlayback = false
   private var isCloudCn = false
   private var userDevice: UserDevice? = null

   private var initialized = false
   private var barHeight = 0
   private var containerHeight = 0
   private var contentTopMargin = 0

   private var zoomLevel2 = 1f
   private var fullScreenFlag = false
   private val viewModel by viewModels<DevicePlayDetailedViewModel>()
   private var fingerTrackShown = false
   private var isFirstLoad = true
   private var cloudIndex2 = 0
   private var dateFilter: String? = null

   private var isHandlerActive = false
   private val timerChecker = 0

   private fun applyLayoutConstraints() {
      barHeight = SizeUtils.a(66f)
      binding.overlayView.setVisibility(View.VISIBLE)
      binding.auxView.setVisibility(View.VISIBLE)
      binding.extraView.setVisibility(View.VISIBLE)
      binding.toolbar.setPadding(0, SizeUtils.a(20f), 0, 0)
      binding.toolbar.setNavigationIcon(R.drawable.vector_arrow_left_white)
      binding.toolbar.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null))
      binding.tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null))
      val set1: ConstraintSet = ConstraintSet()
      set1.clone(binding.bottomLayout)
      val leftId: Int = R.id.cl_splicing_live_bottom_content
      set1.setMargin(leftId, 4, 0)
      set1.constrainHeight(leftId, barHeight)
      set1.constrainWidth(leftId, 0)
      set1.applyTo(binding.bottomLayout)
      val set2: ConstraintSet = ConstraintSet()
      set2.clone(binding.rootLayout)
      val leftId2: Int = R.id.cl_play_root
      // Sides 3 and 4 are ConstraintSet.TOP and BOTTOM: the play root spans from the toolbar top
      // to the top of the bottom button bar.
      set2.connect(leftId2, 3, R.id.toolbar, 3)
      set2.connect(leftId2, 4, R.id.cl_splicing_live_bottom_btn, 3)
      // A null ratio drops any aspect ratio, so the height follows the two vertical constraints.
      set2.setDimensionRatio(leftId2, null)
      set2.applyTo(binding.rootLayout)
      // Posted so it runs after the next layout pass, when rootLayout has a measured height; read
      // here directly it could still be 0.
      binding.rootLayout.post(Runnable { layoutAfterMeasure(this@SplicingAct) })
      val set3: ConstraintSet = ConstraintSet()
      set3.clone(binding.playLayout)
      val leftId3: Int = R.id.tv_splicing_lives
      val marginDp: Int = SizeUtils.a(62f)
      set3.setMargin(leftId3, 3, marginDp)
      set3.setMargin(R.id.tv_splicing_2_live, 3, marginDp)
      val bounds: WindowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this)
      val windowRatio: Float = bounds.bounds.height().toFloat() / bounds.bounds.width()
      // Height over width, e.g. a 1200x1600 window gives 1.33. On wide windows the zoom ruler is
      // unhooked from its bottom anchor and placed between the live label and the zoom icon.
      if (windowRatio < 1.5) {
         val leftId4: Int = R.id.cl_zoom_ruler
         set3.clear(leftId4, 4)
         set3.connect(leftId4, 3, leftId3, 3)
         set3.connect(leftId4, 4, R.id.iv_zoom_anim, 3)
      }
      set1.constrainWidth(R.id.cl_zoom_ruler, SizeUtils.a(40f))
      set3.applyTo(binding.playLayout)
      val set4: ConstraintSet = ConstraintSet()
      set4.clone(binding.bottomContentLayout)
      val leftId5: Int = R.id.iv_splicing_live_speak
      // Sides 1, 2, 6 and 7 are LEFT, RIGHT, START and END. This builds a horizontal chain speak,
      // snap, record, replay, open, held to the parent at start and end.
      set4.clear(leftId5, 1)
      set4.connect(leftId5, 6, ConstraintSet.PARENT_ID, 6)
      val rightId: Int = R.id.iv_splicing_live_snap
      set4.connect(leftId5, 2, rightId, 1)
      set4.setMargin(leftId5, 6, SizeUtils.a(20f))
      set4.connect(rightId, 1, leftId5, 2)
      val rightId2: Int = R.id.iv_splicing_live_record
      set4.connect(rightId, 2, rightId2, 1)
      set4.connect(rightId2, 1, rightId, 2)
      set4.connect(rightId2, 2, R.id.iv_replay, 1)
      set4.connect(R.id.iv_replay, 2, R.id.iv_play_detailed_open, 1)
      set4.connect(R.id.iv_play_detailed_open, 7, ConstraintSet.PARENT_ID, 7)
      set4.setMargin(R.id.iv_play_detailed_open, 7, SizeUtils.a(22f))
      val leftId6: Int = R.id.v_splicing_live_bottom_bg
      set4.setMargin(leftId6, 3, 0)
      set4.setMargin(leftId6, 4, 0)
      set4.applyTo(binding.bottomContentLayout)
      val drawable: GradientDrawable = GradientDrawable()
      drawable.setColor(ResourcesCompat.getColor(getResources(), R.color.white, null))
      drawable.setCornerRadius(0f)
      binding.backgroundView.setBackground(drawable)
   }

   private fun syncPagerPosition(pos: Int) {
      binding.zoomRuler.setNotChangPos(false)
      binding.zoomRulerAlt.setNotChangPos(false)
      var prePos: Int = 0
      if (binding.zoomRuler.curPos != pos) {
         prePos = binding.zoomRuler.curPos
         binding.zoomRuler.scrollToPos(pos, false)
      }
      // If both rulers were off target, prePos ends up as the alt ruler's old position.
      if (binding.zoomRulerAlt.curPos != pos) {
         prePos = binding.zoomRulerAlt.curPos
         binding.zoomRulerAlt.scrollToPos(pos, false)
      }
      val diff: Int = Math.abs((pos - prePos))
      // The scale is set directly only for a one-step move; no move or a jump returns without
      // touching the scale.
      if (diff == 0) return
      if (diff > 1) return
      // Running animators are cancelled first so they cannot overwrite the scale set below.
      var current = fadeAnimator
      if (current != null && (current.isStarted || current.isRunning)) current.cancel()
      current = animator
      if (current != null && (current.isStarted || current.isRunning)) current.cancel()
      binding.zoomRuler.setPrePos(prePos)
      binding.zoomRulerAlt.setPrePos(prePos)
      // Maps the ruler position to a zoom scale
      val newZoom = 1f + (binding.zoomRuler.number * 10 - pos - 10) / 10F * 2f / 3f
      // With number 5, pos 40 gives 1.0 and pos 30 gives about 1.67; each step changes the scale
      // by 1/15.
      if (newZoom != gestureBinder!!.getScale()) {
         gestureBinder!!.setScale(newZoom)
      }
   }

   // Asks the server whether the device's SIM package has run out and, if so, stops the player and prompts the user
   private fun checkSimPackage() {
      // While the expiry dialog is showing, the player is only stopped again and no new request is
      // sent.
      if (confirmDialog != null && confirmDialog!!.isAdded()) {
         binding?.player?.stopPlay(true)
         return
      }
      val observer: HttpObserver = object : HttpObserver(this, false) {
         override fun shouldShowErrorToast(): Boolean {
            return false
         }

         public override fun onNext(httpBody: HttpBody) {
            super.onNext(httpBody)
            if (httpBody.code == -401) return
            if (httpBody.code == 0) {
               // Empty data and malformed JSON or a missing "lastTime" key end with nothing done.
               if (!TextUtils.isEmpty(httpBody.data as CharSequence?)) {
                  try {
                     val json: JSONObject = JSONObject(httpBody.data as String)
                     val remaining: Int = json.getInt("lastTime")
                     // Zero remaining means the package has run out. Playback is stopped now and
                     // again after 5 s and 10 s.
                     if (remaining == 0) {
                        setSplitIndex(this@SplicingAct, 100)
                        binding.player.stopPlay(true)
                        uiHandler.postDelayed({ binding?.player?.stopPlay(true) }, (5 * 1000L).toLong())
                        uiHandler.postDelayed({ binding?.player?.stopPlay(true) }, (10 * 1000L).toLong())
                        if (confirmDialog == null) {
                           // For an internal SIM only ownership 1 may dismiss the prompt; for any
                           // other SIM it can always be dismissed.
                           val showDismiss: Boolean = if (getUserDevice().device.isInternalSim()) {
                              getUserDevice().device.getOwnership() == 1
                           } else {
                              true
                           }
                           // The dialog is built once and reused on later expiry results. The
                           // click handler is set again on each result.
                           confirmDialog = DialogConfirm(
                              getString(R.string.prompt),
                              getString(R.string.sim_expired),
                              showDismiss
                           )
                           if (getUserDevice().isHost()) {
                              confirmDialog!!.setConfirmText(getString(R.string.sim_recharge))
                           }
                           confirmDialog!!.setCancelVisible(showDismiss)
                        }
                        confirmDialog!!.setViewClick { view: View ->
                           confirmDialog!!.dismiss()
                           if (getUserDevice().isHost()) {
                              applyNetworkType(this@SplicingAct, true)
                           }
                           finish()
                        }
                        // Guards against showing the same fragment twice.
                        if (!confirmDialog!!.isAdded()) {
                           confirmDialog!!.show(getSupportFragmentManager(), javaClass.getName())
                        }
                     }
                  } catch (e: JSONException) {
                     e.printStackTrace()
                  }
               }
            }
         }
      }
      // Kept in disposables with the activity's other subscriptions.
      disposables.add(observer)
      UtilHttp.getInstance().subscribeWithRetry(
         UtilHttp.getInstance().getApi().querySimPackage(
            UtilAes.encrypt(getUserDevice().device.getIccid()),
         ),
         observer,
         1
      )
   }

   private fun animatePosition(targetPos: Int) {
      // Nothing to do when both rulers already sit on the target.
      if (binding.zoomRuler.curPos == binding.zoomRulerAlt.curPos && binding.zoomRuler.curPos == targetPos) return
      binding.zoomRuler.setNotChangPos(false)
      binding.zoomRulerAlt.setNotChangPos(false)
      var prePos: Int = 0
      if (binding.zoomRuler.curPos != targetPos) {
         binding.zoomRuler.scrollToPos(targetPos, false)
      } else {
         prePos = binding.zoomRuler.prePos
      }
      if (binding.zoomRulerAlt.curPos != targetPos) {
         binding.zoomRulerAlt.scrollToPos(targetPos, false)
      } else {
         prePos = binding.zoomRulerAlt.prePos
      }
      if (targetPos == prePos) return
      val diff: Int = Math.abs((targetPos - prePos))
      var current = fadeAnimator
      if (current != null && (current.isStarted || current.isRunning)) current.cancel()
      current = animator
      if (current != null && (current.isStarted || current.isRunning)) current.cancel()
      // The duration is 100 ms up to a 10-step move, plus 20 ms per extra step: a 25-step move
      // takes 100 + 15*20 = 400 ms.
      var duration: Long = 100
      if (diff > 10) {
         duration += ((diff - 10) * 20).toLong()
      }
      // One animator is created and reused; later calls only replace its start and end values.
      if (fadeAnimator == null) {
         fadeAnimator = ValueAnimator.ofInt(prePos, targetPos)
         fadeAnimator!!.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
            if (binding == null) return@AnimatorUpdateListener
            val value: Int = animation.getAnimatedValue() as Int
            // Rulers are flagged not to change position while the animation drives the scale, so
            // the animated value uses the same ruler-to-scale formula.
            binding.zoomRuler.setNotChangPos(true)
            binding.zoomRulerAlt.setNotChangPos(true)
            val newZoom = 1f + (binding.zoomRuler.number * 10 - value - 10) / 10F * 2f / 3f
            if (newZoom != gestureBinder!!.getScale()) {
               gestureBinder!!.setScale(newZoom)
            }
         })
      } else {
         fadeAnimator!!.setIntValues(prePos, targetPos)
      }
      fadeAnimator!!.setDuration(duration)
      fadeAnimator!!.start()
   }

   companion object {

      private fun layoutAfterMeasure(act: SplicingAct) {
         if (act.binding == null) return
         // Read only after the posted layout pass, so the height is real.
         act.containerHeight = act.binding.rootLayout.getHeight()
         val layoutParams: ConstraintLayout.LayoutParams =
            act.binding.playLayout.getLayoutParams() as ConstraintLayout.LayoutParams
         layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
         layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
         layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
         layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET
         // The play area is detached from bottom, left and right and sized as the container minus
         // the 66dp bar. For example, with 66dp at 198px, a 1800px container gives 1602px.
         layoutParams.height = (act.containerHeight - act.barHeight)
         layoutParams.topToTop = R.id.toolbar
         act.binding.playLayout.setLayoutParams(layoutParams)

         // The margin is the toolbar bottom less 5dp, but never below 62dp, so panels under the
         // toolbar clear it even when it is short.
         act.contentTopMargin = Math.max(
            (act.binding.toolbar.getY() + act.binding.toolbar.getHeight() - SizeUtils.a(5f)).toInt().toDouble(),
            SizeUtils.a(62f).toDouble()
         ).toInt()
         val params2: ConstraintLayout.LayoutParams =
            act.binding.belowToolbarView.getLayoutParams() as ConstraintLayout.LayoutParams
         params2.topMargin = act.contentTopMargin
         act.binding.belowToolbarView.setLayoutParams(params2)
         val params3: ConstraintLayout.LayoutParams =
            act.binding.belowToolbarPanel.getLayoutParams() as ConstraintLayout.LayoutParams
         params3.topMargin = act.contentTopMargin
         act.binding.belowToolbarPanel.setLayoutParams(params3)

         // The finger-track hint waits one second and is skipped if the view has gone.
         act.binding.hintView.postDelayed({
            if (act.binding == null) return@postDelayed
            act.resetFingerTrackHint()
         }, 1000)
         // Rockers are set up last, after the sizes above are in place.
         act.setupRockers()
      }
   }
}
