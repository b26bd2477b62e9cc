package libm.cameraapp.main.stream.act

import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import io.reactivex.disposables.Disposable
import java.util.Locale
import libm.cameraapp.main.R
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.stream.adapter.BackAdapter
import libm.cameraapp.main.stream.adapter.BackCloudAdapter
import libm.cameraapp.main.stream.adapter.BackSDAdapter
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
import libp.camera.player.NIot
import libp.camera.player.data.SendResponseData
import libp.camera.player.listener.OnResult1Listener
import libp.camera.tool.UtilAes
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilTime
import libp.camera.tool.UtilToast
import libp.camera.tool.desture.GestureViewBinder
import libp.camera.ui.DialogLoading
import libp.camera.ui.ruler.ViewZoomRuler
import org.json.JSONException
import org.json.JSONObject

class SplicingAct : ComBindAct<MasterActSplicingBinding>() {
  private var selectedZoom = 0
  private var delayDisposable: Disposable? = null
  private var backAdapter: BackAdapter? = null
  private var sdAdapter: BackSDAdapter? = null
  private var pollDisposable: Disposable? = null
  private var startIndex = 0
  private var endIndex = 0
  private var scrollOffset = 0
  private var itemHeight = 0
  private var retryCount = 0
  private var zoomState = 0
  private var lastProgress = 0
  private var isTalking = false
  private var dayIndex = 0
  private var personTrackEnabled = false
  private var gestureBinder: GestureViewBinder? = null
  private var cloudAdapter: BackCloudAdapter? = null
  private var isSimpleLayout = false
  private var popupWindow: PopupWindow? = null
  private var batteryLevel = 0f
  private var pageIndex = 0
  private var adsShown = false
  private var allSettingDialog: DialogAllSetting? = null
  private var isRecording = false
  private var quickSettingDialog: DialogQuickSetting? = null
  private var desDialog: DialogDes_1? = null
  private var loadingDialog: DialogLoading? = null
  private var desDialog2: DialogDes_1? = null
  private var adsTipsDialog: DialogAdsTips? = null
  private var confirmDialog: DialogConfirm? = null
  private var isFirstLoad = false
  private var isFullScreen = false
  private var isControlsShown = false
  private var userDevice: UserDevice? = null
  private var hideLiveOption = false
  private var timerDisposable: Disposable? = null
  private var selectedIndex = 0
  private var currentIndex = 0
  private var warrantyHidden = false
  private var playMode = 0
  private var isPaused = false
  private val viewModelLazy: Lazy<*>
  private var modeFlag = 0
  private var isReconnecting = false
  private var isSdSwitched = false
  private var sdPosition = 0
  private var sdStartTime = 0L
  private val cloudListLazy: Lazy<*>
  private val fileListLazy: Lazy<*>
  private var cloudPosition = 0
  private val dateListLazy: Lazy<*>
  private var isCloudLoaded = false
  private var isFirstResume = false
  private var isPausedByUser = false
  private val handler: Handler
  private val hideControlsWhat: Int

  /**
   * Returns early while no SD adapter exists; position must be a valid index into that adapter's
   * data.
   */
  private fun playSdFile(position: Int, playStartTime: Long) {
    val adapter = sdAdapter ?: return

    // Release the ruler's moving state a little after the switch
    handler.postDelayed({
      val viewBinding = binding ?: return@postDelayed
      viewBinding.ngSettings.setMoving(false)
    }, 500L)

    // Checked before playMode is overwritten, so the layout is re-measured only when leaving
    // another mode, not on every SD file change.
    val isModeChanged = playMode != 1
    playMode = 1
    updateCurrentPlayer()
    postLayoutReset()
    if (isModeChanged) {
      updateLayoutParams()
    }

    binding.ivPlayerIcon.visibility = View.GONE

    sdPosition = position
    val record = adapter.data[position]

    sdStartTime = record.startTime
    // Kept false for the whole switch and set true only after the list states below are updated.
    isSdSwitched = false

    // Scroll the list to the selected item
    backAdapter?.getCurrentFragment()?.getRecyclerView()?.scrollToPosition(position)

    // Live tasks and the connection are stopped before playback starts, so the live stream does
    // not keep running alongside it.
    stopLiveTasks()
    setConnectionStopped(true)

    if (binding.playerLayout.isPTZEnabled()) {
      binding.playerLayout.pauseRecord(false)
    }
    if (binding.videoPlayer.visibility == View.VISIBLE) {
      binding.videoPlayer.pause()
    }
    binding.playerLayout.visibility = View.VISIBLE
    resetPlaybackUI()
    binding.btnPlayerAudio.setImageResource(
      if (binding.playerLayout.isMuted()) R.mipmap.mip_stream_full_mute_off
      else R.mipmap.mip_stream_full_mute_on
    )
    binding.videoPlayer.visibility = View.GONE
    binding.layoutPlaybackBar.visibility = View.VISIBLE
    binding.layoutPlaybackTime.visibility = View.VISIBLE
    binding.layoutPlaybackTools.visibility = View.VISIBLE
    binding.vLayoutSetting.visibility = View.GONE
    // A running player is moved to playStartTime on the same session; otherwise a new play starts
    // at the record's own start with offset 0.
    if (binding.playerLayout.isPlaying()) {
      binding.playerLayout.playBack(playStartTime, record)
    } else {
      if (binding.playerLayout.isPauseWatch()) {
        binding.playerLayout.enablePTZ(false)
      }
      binding.playerLayout.play(record.startTime, 0L, record)
    }

    resetPlaybackUI2()

    binding.btnPlayerStatus.setImageResource(R.drawable.vector_ijk_pause)

    // The seekbar spans the record length, e.g. startTime 1000 and endTime 1090 give max 90 with
    // progress reset to 0.
    val duration = (record.endTime - record.startTime).toInt()
    binding.tvPlayerProgress.text = UtilTime.formatDuration(0L, true)
    binding.tvPlayerCache.text = UtilTime.formatDuration(duration.toLong(), true)
    binding.fullLayoutSeekbar.max = duration
    binding.fullLayoutSeekbar.progress = 0

    updateLiveViews(false)

    // -1 means no cloud item is selected, so SD and cloud selections never both show.
    cloudPosition = -1

    // Reset cloud clicked states
    for (cloudData in getCloudDataList()) {
      cloudData.isClicked = false
    }
    cloudAdapter?.let { it.notifyItemRangeChanged(0, it.data.size) }

    // Mark only the selected file as switched
    for (item in getFileList()) {
      item.setItemSwitched(false)
    }
    record.setItemSwitched(true)
    adapter.notifyItemRangeChanged(0, adapter.data.size)
    isSdSwitched = true

    // Controls hide after 5 seconds unless this message is removed first.
    handler.sendEmptyMessageDelayed(hideControlsWhat, 5000L)
  }

  private fun initZoomRulers() {
    binding.pRlTimeAxis.setNumbers(4)
    if (!isSimpleLayout && isPortrait) {
      binding.rvTimeAxis.visibility = View.VISIBLE
      binding.ivPersonTrackSmall.visibility = View.VISIBLE
      binding.shRlMotionAlbum.visibility = View.VISIBLE
    }

    binding.tvLianDong.setNumbers(4)
    binding.tvLianDong.visibility = View.VISIBLE
    scheduleTimelineHeight()
    binding.pRlTimeAxis.setIndicatorShow(true)
    binding.tvLianDong.setIndicatorShow(true)
    binding.pRlTimeAxis.setPosition(30, false)
    binding.tvLianDong.setPosition(30, false)
    binding.layoutTimeAxis.visibility = View.VISIBLE
    binding.layoutTimeButtons.visibility = View.VISIBLE
    binding.ivPersonTrack.visibility = View.VISIBLE
    binding.layoutZoomRuler.visibility = View.VISIBLE
    val zoomMoveListener = object : ViewZoomRuler.ZoomMoveListener {
      override fun onZoomChanged(pos: Int) {
        onRulerZoom(pos)
      }

      // Zooming is blocked while person tracking is on
      override fun interceptMove(): Boolean {
        // Returning true blocks the move; this only happens when there are no segments and person
        // tracking is on.
        if (getSegmentCount() == 0 && isPersonTrackingOn()) {
          UtilToast.showShort(getString(R.string.userdata_preson_track))
          return true
        }
        return false
      }

      override fun onZoomMoving(pos: Int) {}

      override fun onZoomStop(pos: Int) {
        onRulerSelect(pos)
      }
    }
    // Both rulers share one listener and the same start position 30, so either one drives the same
    // zoom handling.
    binding.pRlTimeAxis.setZoomMoveListener(zoomMoveListener)
    binding.tvLianDong.setZoomMoveListener(zoomMoveListener)
    setupZoomTouch()
  }

  private fun formatTfCard() {
    getPlayer().sendCommand("{\"data\":{\"tf_format\":\"set\"}}") { result, _ ->
      // Retry once if the first request failed
      if (result != 0) {
        getHandler().postDelayed({
          // No callback is passed here, so a failed retry is not retried again.
          getPlayer().sendCommand("{\"data\":{\"tf_format\":\"set\"}}", null)
        }, 600L)
      }
    }
  }

  private fun checkEquipmentUp() {
    // The host state is only queried when getTVersion() is 1.
    if (getUserDevice().device.getTVersion() == 1) {
      NIot.sendCommand(
        getUserDevice().device.getTid(),
        "hostState",
        object : OnResult1Listener<SendResponseData> {
          override fun onSuccess(response: SendResponseData) {
            try {
              // A null response.data throws here; only JSON errors are caught below.
              val data = response.data!!
              val hostState = JSONObject(data).getJSONObject("data").getInt("get_host_state")
              // States 30 and 100 close this screen after the toast; any other state leaves it
              // open.
              if (hostState == 30 || hostState == 100) {
                UtilToast.showLong(getString(R.string.ver_uping))
                finish()
              }
            } catch (e: JSONException) {
              e.printStackTrace()
            }
          }

          override fun onError(code: Int, message: String) {
            UtilLog.log(javaClass.name, " checkEquipmentUp onError : " + code + " , s : " + message)
          }

          override fun onStart() {}
        })
    }
  }

  private fun initFingerTrackIcon() {
    // INVISIBLE rather than GONE, so the view is laid out and has a real width and height when the
    // posted block reads them.
    binding.ivFingerTrack.visibility = View.INVISIBLE
    // Center the pivot once the view has been measured
    binding.ivFingerTrack.post {
      val viewBinding = binding ?: return@post
      val fingerTrack = viewBinding.ivFingerTrack
      // Pivot at the view's centre, e.g. a 48x48 view gets pivot 24,24, so scaling and rotation
      // stay centred.
      fingerTrack.pivotX = fingerTrack.width * 1.0f / 2
      fingerTrack.pivotY = fingerTrack.height * 1.0f / 2
      // Hidden again only after the pivot is set.
      binding.ivFingerTrack.visibility = View.GONE
      binding.ivFingerTrack.setImageResource(R.mipmap.mip_finger_track_click)
    }
  }

  private fun updateLiveViews(isLive: Boolean) {
    binding.ivFingerTrack.visibility = View.GONE
    if (binding.llPositionController.visibility == View.VISIBLE) {
      binding.llPositionController.visibility = View.GONE
    }
    if (binding.layoutTrackTip.visibility == View.VISIBLE) {
      binding.layoutTrackTip.visibility = View.GONE
    }

    if (isLive) {
      binding.layoutPlaybackTitle.visibility = View.GONE
      binding.vLayoutSetting.visibility = View.GONE
      binding.layoutLiveTools.visibility = View.VISIBLE
    } else {
      if (isSimpleLayout) {
        binding.layoutLiveTools.visibility = View.GONE
      }
      binding.layoutRulerOverlay.visibility = View.GONE
      binding.rvTimeAxis.visibility = View.GONE
      binding.ivPersonTrackSmall.visibility = View.GONE
      binding.shRlMotionAlbum.visibility = View.GONE
      binding.btnHostFunction.visibility = View.GONE
    }

    if (isPortrait) {
      // The host button is only touched when modeFlag is not -1; otherwise its visibility stays as
      // set above.
      if (modeFlag != -1 && getUserDevice().isHost()) {
        binding.btnHostFunction.visibility = if (isLive) View.VISIBLE else View.GONE
      }
      binding.layoutLiveSwitch.visibility = if (isLive) View.VISIBLE else View.GONE
      binding.layoutLiveAction.visibility = if (isLive) View.VISIBLE else View.GONE
      binding.layoutLiveBottom.visibility = if (isLive) View.VISIBLE else View.GONE
      binding.ivExtendedWarranty.visibility =
        if (isLive && getUserDevice().device.getIsExtendedWarranty() == 1 && !warrantyHidden) View.VISIBLE
        else View.GONE
      // When hideLiveOption is set, the option row keeps whatever visibility it already has.
      if (!hideLiveOption) {
        binding.layoutLiveOption.visibility = if (isLive) View.VISIBLE else View.GONE
      }
      // PTZ controls need host rights or a ptz permission
      val ptzAllowed = getUserDevice().isHost() ||
        getUserDevice().authConfig.let { it == null || it.ptz != 0 }
      binding.ptzLayout.visibility = if (ptzAllowed && isLive) View.VISIBLE else View.GONE
    }
  }

  private fun checkMcc() {
    val dialog = confirmDialog
    // While the confirm dialog is already added, recording is paused again and no new request is
    // made.
    if (dialog != null && dialog.isAdded) {
      binding?.playerLayout?.pauseRecord(true)
      return
    }
    val observer = object : HttpObserver(this, false) {
      override fun showErrorToast(): Boolean {
        return false
      }

      override fun onNext(httpBody: HttpBody) {
        super.onNext(httpBody)
        val code = httpBody.code
        // -401 stops processing after the base class has handled the body.
        if (code == -401) {
          return
        }
        if (code == 0 && !TextUtils.isEmpty(httpBody.data as CharSequence?)) {
          try {
            val json = JSONObject(httpBody.data as String)
            val simMccRegion = json.getString("simMccRegion")
            val packageMccRegion = json.getString("packageMccRegion")
            val deviceMccRegion = json.getString("deviceMccRegion")
            // && binds tighter than ||: a mismatch is a device region starting with "NF-", a
            // device region differing from the package region, or a non-empty SIM region differing
            // from the device region.
            if (deviceMccRegion.startsWith("NF-") || deviceMccRegion != packageMccRegion ||
              !TextUtils.isEmpty(simMccRegion) && deviceMccRegion != simMccRegion
            ) {
              // Recording is paused now and again at 5 and 10 seconds, in case playback resumes in
              // the meantime.
              setSplitIndex(100)
              binding.playerLayout.pauseRecord(true)
              handler.postDelayed({ binding?.playerLayout?.pauseRecord(true) }, 5000L)
              handler.postDelayed({ binding?.playerLayout?.pauseRecord(true) }, 10000L)
              if (confirmDialog == null) {
                val title = getString(R.string.prompt)
                // Message lists regions in the order device, SIM, package, e.g. "text(A,B,C)".
                val message = String.format(
                  Locale.ENGLISH, "%s(%s,%s,%s)",
                  getString(R.string.mcc_error_2), deviceMccRegion, simMccRegion, packageMccRegion
                )
                // The dialog is created once and reused on later checks.
                confirmDialog = DialogConfirm(title, message, false)
              }
              confirmDialog!!.setViewClick {
                confirmDialog!!.dismiss()
                finish()
              }
              // Guard against showing the same fragment twice.
              if (!confirmDialog!!.isAdded) {
                confirmDialog!!.show(supportFragmentManager, javaClass.name)
              }
            }
          } catch (e: JSONException) {
            e.printStackTrace()
          }
        }
      }
    }
    // Added so the request is disposed together with the activity's other subscriptions.
    compositeDisposable.add(observer)
    UtilHttp.getInstance().request(
      UtilHttp.getInstance().getApi().getMccRegion(UtilAes.encrypt(getUserDevice().device.getIccid())),
      observer,
      1
    )
  }

  private fun updatePersonTrackIcons() {
    binding.ivPersonTrack.setImageResource(
      if (personTrackEnabled) R.mipmap.mip_userdata_track_press else R.mipmap.mip_userdata_track
    )
    binding.ivPersonTrackSmall.setImageResource(
      if (personTrackEnabled) R.mipmap.mip_userdata_track_small_press else R.mipmap.mip_userdata_track_small
    )
    binding.personTrackView.setUserDataPresonTrack(personTrackEnabled && isPortrait)
  }

  private fun checkTalkAuth() {
    // Hosts always keep the talk controls.
    if (getUserDevice().isHost()) return
    val authConfig = getUserDevice().authConfig
    // A null authConfig leaves the views shown; only an explicit talk value of 0 hides them.
    if (authConfig != null && authConfig.talk == 0) {
      hideNavigationViews()
    }
  }
}
