/*
 * Turns player callbacks into view and state changes on the owning SplicingAct, reading and
 * writing its binding, flags, timers and animators directly. Each of the four callbacks returns at
 * once when the binding is null. onStatus either tears the live UI down or rebuilds it after a
 * start and asks the device for its resolution. onError restarts the stream a bounded number of
 * times before showing a warning panel. onUserData matches device replies by their JSON text,
 * updating the resolution state or turning a reported box into a scroll-and-zoom animation.
 */
package libm.cameraapp.main.stream.act

import android.animation.ValueAnimator
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import io.reactivex.disposables.Disposable
import java.util.Locale
import kotlin.math.abs
import libm.cameraapp.main.ComMainAct
import libm.cameraapp.main.R
import libm.cameraapp.main.stream.fragment.BackFragment
import libp.camera.player.NIot
import libp.camera.player.listener.OnLiveStatusListener
import libp.camera.tool.UtilActivity
import libp.camera.tool.UtilLiveDataBus
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilSharedPre
import libp.camera.tool.UtilToast
import org.json.JSONException
import org.json.JSONObject

/**
 * Receives live-stream callbacks for SplicingAct and drives its views. The offset, scale and zoom
 * values are written only here, in onUserData, and stay readable so that ScaleAnimatorListener can
 * use the latest target while the scroll animation runs.
 */
class SplicingLiveStatusListener(private val splicingAct: SplicingAct) : OnLiveStatusListener {
    /**
     * Horizontal distance, in mini-map view pixels, between the current moveX and the point that
     * would centre the reported box; set only from a frame in onUserData.
     */
    var offsetX = 0f
        private set
    /**
     * Vertical counterpart of offsetX, built the same way from moveY and the view height.
     */
    var offsetY = 0f
        private set
    /**
     * Whichever of offsetY and offsetX has the larger magnitude, with ties going to offsetX; the
     * scroll animator runs from 0 to this value.
     */
    var offset = 0f
        private set
    /**
     * Scale read from gestureBinder when the last frame arrived; it is left unchanged when
     * gestureBinder is null.
     */
    var scale = 0f
        private set
    /**
     * Current scale minus the target scale, forced to 0 when gestureBinder is null or when the
     * difference is under 0.2 in magnitude.
     */
    var zoomDelta = 0f
        private set


    override fun onStatus(state: Int, playerId: Int) {
        UtilLog.logDebug(javaClass.name, "OnLiveStatusListener state $state")

        // Every status change is ignored while currentMode is not 0, so the playback state never has
        // its views changed by live events. A null bind means the views are gone.
        if (splicingAct.binding == null || splicingAct.currentMode != 0) {
            return
        }
        // Cleared before the state is examined, so every status reaching this point leaves
        // isLoading false unless the start path below sets it again.
        splicingAct.isLoading = false
        when (state) {
            // Shows only the loading view and returns, leaving the remaining live views as they
            // are.
            2 -> {
                splicingAct.binding.loadingView.visibility = View.VISIBLE
                return

            }

            // The only state that falls through to the start-up sequence after the when; states
            // other than 2, 5 and 7 return having changed nothing but isLoading.
            5 -> {}
            // Teardown when the stream stops: bars are hidden, the back list may be unlocked,
            // timers and popups are dropped, and talking is stopped.
            7 -> {
                // In landscape the bars are left to updateBarsAfterStop.
                if (splicingAct.isPortrait) {
                    splicingAct.binding.liveTopBar.visibility = View.GONE
                    splicingAct.binding.liveBottomBar.visibility = View.GONE
                    splicingAct.binding.liveSideBar.visibility = View.GONE
                    splicingAct.binding.liveInfoBar.visibility = View.GONE
                }

                splicingAct.isPlaying = false

                // The current back page becomes selectable only outside playback mode, with an
                // empty sdRecordSaveList, and when that page exists and is not selectable yet; the
                // refresh listener is attached only if the page has a refresh layout.
                if (!splicingAct.isPlaybackMode && splicingAct.sdRecordSaveList.value.size == 0 && (splicingAct.backAdapter?.getItem(splicingAct.binding.vpBack.currentItem) as BackFragment?) != null && !(splicingAct.backAdapter!!.getItem(splicingAct.binding.vpBack.currentItem) as BackFragment)
                        .getSelectable()
                ) {
                    if ((splicingAct.backAdapter?.getItem(splicingAct.binding.vpBack.currentItem) as BackFragment?)?.getRefreshLayout() != null) {
                        splicingAct.setBackRefreshListener()
                    }
                    (splicingAct.backAdapter?.getItem(splicingAct.binding.vpBack.currentItem) as BackFragment?)?.setSelectable(true)
                }

                // Disposing the timer keeps it from firing after the stream has stopped.
                val disposable: Disposable? = splicingAct.timerDisposable
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose()
                }

                val popupWindow: PopupWindow? = splicingAct.popupWindow
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss()
                }

                val isForeignSim = splicingAct.getUserDevice().device.isForeignSim()
                val owner = splicingAct.getUserDevice().device.getOwnership()

                // Talking is stopped and both speak icons are reset before clearStreamState and
                // updateBarsAfterStop run.
                splicingAct.binding.nPlayer.liveStopTalk(null)

                splicingAct.binding.ivSplicingLiveSpeak
                    .setImageResource(R.mipmap.mip_stream_speak_off)
                splicingAct.binding.ivSplicingLiveFullSpeak
                    .setImageResource(R.mipmap.mip_stream_full_speak_off)
                splicingAct.clearStreamState()
                splicingAct.updateBarsAfterStop()
                return
            }

            else -> return
        }

        // Either the view model checks the SD card, or a host device whose sdState is 2L turns off
        // autoPlay and has its live views reset.
        if (splicingAct.shouldCheckSdStatus()) {
            splicingAct.viewModel.checkSdStatus(
                splicingAct.binding.nPlayer,
                splicingAct.handler,
                splicingAct.getPropertyData(),
                splicingAct.getUserDevice(),
                splicingAct.statusCallback()
            )
        } else if (splicingAct.getUserDevice().isHost() && splicingAct.getPropertyData().sdState == 2L) {
            splicingAct.autoPlay = false
            splicingAct.resetLiveViews()
        }
        // With 3 here, the retryCount < 4 test in onError allows one automatic restart after each
        // successful start: 3 passes and becomes 4, so the next error shows the warning panel.
        splicingAct.retryCount = 3

        if (!splicingAct.isPlaybackMode
        ) {
            // Device properties are read only in live mode, not during playback.
            splicingAct.readAllProperty()
        }
        // The SIM package is checked only for an online device whose ownership is 0, while the MCC
        // check runs for any foreign SIM, online or not.
        if (splicingAct.isDeviceOnline) {
            if (splicingAct.getUserDevice().device.getOwnership() == 0) {
                splicingAct.checkSimPackage()
            }
        }
        if (splicingAct.getUserDevice().device.isForeignSim()) {
            splicingAct.checkMcc()
        }
        splicingAct.binding.liveStatusLayout.visibility = View.GONE
        // liveDisposable is dropped once the stream has started.
        val disposable3: Disposable? = splicingAct.liveDisposable
        if (disposable3 != null && !disposable3.isDisposed()) {
            disposable3.dispose()
        }
        splicingAct.hideTalkUi()
        splicingAct.updateLiveLabels()
        splicingAct.dismissRetryPrompt()
        splicingAct.binding.loadingView.visibility = View.GONE
        if (splicingAct.isPortrait) {
            splicingAct.binding.liveToolBar.visibility = View.VISIBLE
            if (!splicingAct.isDeviceOnline) {
                splicingAct.binding.liveFunctionBar.visibility = View.VISIBLE
            }

            // The resolution is cached per device tid; -1 means nothing has been stored yet, which
            // skips the icon setup below. onUserData writes this key when the device answers.
            val isUserDataHDSD: Int = UtilSharedPre.getInt(
                "SHARE_PRE_HD_SD_VERSION_" + splicingAct.getUserDevice().device.getTid(), -1
            )

            splicingAct.hdSdVersion = isUserDataHDSD

            UtilLog.logDebug(javaClass.name, " isUserDataHDSD : ${splicingAct.hdSdVersion}")

            // Icon choice: 2 selects the 4k icons; any other stored value selects the hd icons.
            if (splicingAct.hdSdVersion != -1 && splicingAct.getUserDevice().isHost()) {
                splicingAct.binding.ivSplicingSplicingHdsd
                    .setImageResource(if (splicingAct.hdSdVersion == 2) R.mipmap.mip_stream_live_4k else R.mipmap.mip_stream_live_hd)
                splicingAct.binding.ivSplicingLiveFullHdsd
                    .setImageResource(if (splicingAct.hdSdVersion == 2) R.mipmap.mip_stream_live_4k_full else R.mipmap.mip_stream_live_hd_full)

                if (splicingAct.isPortrait) {
                    splicingAct.binding.ivSplicingSplicingHdsd.visibility = View.VISIBLE
                }
                if (!splicingAct.isPortrait) {
                    splicingAct.binding.ivSplicingLiveFullHdsd.visibility = View.VISIBLE
                }
            }

            // Asks the device for its current resolution. The answer arrives through onUserData,
            // which matches it by this same JSON text.
            splicingAct.binding.nPlayer.sendCommand(
                "{\"data\":{\"hd_sd\":\"get\"}}"
            ) { code, msg ->
                if (splicingAct.binding == null) {
                    return@sendCommand
                }
                UtilLog.logDebug(
                    javaClass.name,
                    " isUserDataHDSD : ${splicingAct.hdSdVersion} , get hs_sd code : $code , msg : $msg"
                )
                // A non-zero send code triggers one resend after 600 ms. The resend passes no
                // callback, so a second failure is not retried.
                if (code != 0) {
                    splicingAct.handler.postDelayed({
                        if (splicingAct.binding == null) {
                            return@postDelayed
                        }
                        splicingAct.binding.nPlayer.sendCommand(
                            "{\"data\":{\"hd_sd\":\"get\"}}", null
                        )
                    }, 600)
                }
            }

            splicingAct.binding.liveMenu.visibility = View.VISIBLE
        }
        // A warning or prompt from an earlier failure is cleared now that the stream runs.
        if (splicingAct.binding.clSplicingWarnTips.getVisibility() == View.VISIBLE) {
            splicingAct.binding.clSplicingWarnTips.visibility = View.GONE
        }
        if (splicingAct.binding.livePromptLayout.getVisibility() == View.VISIBLE) {
            splicingAct.binding.livePromptLayout.visibility = View.GONE
        }
        splicingAct.binding.loadingView.visibility = View.GONE
        val isForeignSim2 = splicingAct.getUserDevice().device.isForeignSim()
        val owner2 =
            splicingAct.getUserDevice().device.getOwnership()
        splicingAct.stopTalkIfNeeded()
        // Orientation is unlocked to follow the sensor 100 ms later, through the handler.
        splicingAct.handler.postDelayed({ splicingAct.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR }, 100)
        // Set at the end of the start path only; every status callback clears it again at the top.
        splicingAct.isLoading = true
        splicingAct.viewModel.showSplicingGuide(
            splicingAct.binding,
            splicingAct,
            splicingAct.endTime
        )
        splicingAct.updateLiveViews(true)
        // The warranty panel appears only when the device flag is 1 and warrantyHidden is false.
        if (splicingAct.getUserDevice().device.getIsExtendedWarranty() == 1) {
            if (!splicingAct.warrantyHidden) {
                splicingAct.binding.clWarranty.visibility = View.VISIBLE
            }
        }
    }

    override fun onError(errorCode: Int, playerId: Int) {
        if (splicingAct.binding == null) {
            return
        }

        // The timeout timer is disposed for every error, including the ones that return early
        // below.
        val timeoutDesposable = splicingAct.timerDisposable
        if (timeoutDesposable != null && !timeoutDesposable.isDisposed()) {
            timeoutDesposable.dispose()
        }

        // For 20015 the app logs in to NIot again with the user from ComMainAct, then falls
        // through to the retry logic. The phone is used unless it is empty, in which case the
        // email is used, and the !! requires that value to be non-null.
        if (errorCode == 20015) {
            val mainAct: ComMainAct? = UtilActivity.getInstance().getActivity("ComMainAct") as ComMainAct?
            if (mainAct != null) {
                val user = mainAct.user
                val account: String = (if (TextUtils.isEmpty(user.getPhone())) user.getEmail() else user.getPhone())!!
                val token: String = user.getTAccessToken()
                val accessId: Long = user.getTAccessId()
                val iotId: String = ""
                NIot.login("YOUR_APP_ID", account, accessId, token, iotId)
            }
        } else if (errorCode == 20151) {
            UtilToast.show(splicingAct.getString(R.string.equipment_other_intercom))
            splicingAct.binding.nPlayer.liveStopTalk(null)
            splicingAct.binding.ivSplicingLiveSpeak
                .setImageResource(R.mipmap.mip_stream_speak_off)
            splicingAct.binding.ivSplicingLiveFullSpeak
                .setImageResource(R.mipmap.mip_stream_full_speak_off)
            return
        }
        if (splicingAct.retryCount < 4) {
            splicingAct.binding.loadingView.visibility = View.VISIBLE
            // The restart is delayed 500 ms. retryCount is raised when the restart is scheduled,
            // so a second error within the delay cannot schedule another restart.
            splicingAct.retryCount++
            splicingAct.handler.postDelayed({
                // The binding is checked again because the activity may have been torn down during
                // the 500 ms delay.
                if (splicingAct.binding == null) {
                    return@postDelayed
                }
                splicingAct.binding.nPlayer.restartLive()
            }, 500)
        } else if (splicingAct.currentMode == 0) {
            splicingAct.binding.liveToolBar.visibility = View.GONE
            splicingAct.binding.liveTopBar.visibility = View.GONE
            splicingAct.binding.liveBottomBar.visibility = View.GONE
            splicingAct.binding.liveFunctionBar.visibility = View.GONE
            splicingAct.binding.ivSplicingSplicingHdsd.visibility = View.GONE

            // The menu stays visible when linkage is enabled.
            if (!splicingAct.isLinkageEnabled) {
                splicingAct.binding.liveMenu.visibility = View.GONE
            }

            splicingAct.binding.clSplicingWarnTips.visibility = View.VISIBLE

            // 8000 has its own message. Other codes show as "text : code", formatted with
            // Locale.ENGLISH so that the digits stay ASCII; for example 1234 gives "<err text> :
            // 1234".
            if (errorCode == 8000) {
                splicingAct.binding.tvSplicingWarnTips.text = splicingAct.getString(R.string.equipment_connect_err_8000)
            } else {
                splicingAct.binding.tvSplicingWarnTips.text = String.format(
                    Locale.ENGLISH, "%s : %d",
                    splicingAct.getString(R.string.equipment_connect_err),
                    errorCode
                )
            }

            splicingAct.binding.btnSplicingWarnTips.visibility = View.VISIBLE
            splicingAct.binding.btnSplicingWarnTips.setText(R.string.retry)
            splicingAct.currentMode = 0
        }
    }

    override fun onUserData(data: String) {
        if (splicingAct.binding == null) {
            return
        }
        // Runs for every message, including ones that later fail to parse.
        splicingAct.clearPendingCommand()
        try {
            val jSONObject = JSONObject(data)
            // Replies are matched by substring on this compact serialized text, so the patterns
            // below depend on exact key order and quoting.
            val format = jSONObject.toString()
            // A format reply produces a toast chosen by result: "success", "can't start", or
            // anything else. The raw result string is then posted on the "reset.tf.card.status"
            // channel.
            if (format.contains("{\"msg\":\"tf_format\",\"result\":")) {
                val string = jSONObject.getString("result")
                if (string == "success") {
                    UtilToast.show(splicingAct.getString(R.string.sd_format_success))
                } else if (string == "can't start") {
                    UtilToast.show(splicingAct.getString(R.string.sd_format_err_6))
                } else {
                    UtilToast.show(splicingAct.getString(R.string.sd_format_err))
                }
                UtilLiveDataBus.getInstance().getChannel("reset.tf.card.status")
                    .postValue(string)
                return
            } else if (format.contains("{\"data\":{\"hd_sd\":\"get\"}")) {
                val string2 = jSONObject.getString("result")
                if (string2 == "hd" || string2 == "sd") {
                    splicingAct.hdSdVersion = if (string2 == "hd") 2 else 1
                    UtilSharedPre.putInt(
                        "SHARE_PRE_HD_SD_VERSION_" + splicingAct.getUserDevice().device.getTid(),
                        splicingAct.hdSdVersion
                    )
                    splicingAct.binding.ivSplicingSplicingHdsd
                        .setImageResource(if (splicingAct.hdSdVersion == 2) R.mipmap.mip_stream_live_4k else R.mipmap.mip_stream_live_hd)
                    splicingAct.binding.ivSplicingLiveFullHdsd
                        .setImageResource(if (splicingAct.hdSdVersion == 2) R.mipmap.mip_stream_live_4k_full else R.mipmap.mip_stream_live_hd_full)
                    // The icon is shown only on a host device, in live mode, while not talking,
                    // and only the icon for the current orientation is shown.
                    if (splicingAct.getUserDevice().isHost()) {
                        if (splicingAct.isPortrait && splicingAct.currentMode == 0 &&
                            !splicingAct.binding.nPlayer.isTalking()
                        ) {
                            splicingAct.binding.ivSplicingSplicingHdsd.visibility = View.VISIBLE
                        }
                        if (!splicingAct.isPortrait && splicingAct.currentMode == 0 &&
                            !splicingAct.binding.nPlayer.isTalking()
                        ) {
                            splicingAct.binding.ivSplicingLiveFullHdsd.visibility = View.VISIBLE
                        }
                    }
                    return
                }
            } else if (format.contains("{\"data\":{\"hd_sd\":\"set\",\"val\":\"hd\"}")
            ) {
                // A non-zero result leaves hdSdVersion and the icons unchanged, and shows a
                // generic error toast.
                if (jSONObject.getInt("result") != 0) {
                    UtilToast.show(splicingAct.getString(R.string.http_code_other_1))
                    return
                }
                // On success the state, the cache and both icons switch to 2 (4k icons), and the
                // picker popup closes.
                splicingAct.hdSdVersion = 2
                UtilSharedPre.putInt(
                    "SHARE_PRE_HD_SD_VERSION_" + splicingAct.getUserDevice().device.getTid(),
                    splicingAct.hdSdVersion
                )
                splicingAct.binding.ivSplicingLiveFullHdsd
                    .setImageResource(R.mipmap.mip_stream_live_4k_full)
                splicingAct.binding.ivSplicingSplicingHdsd
                    .setImageResource(R.mipmap.mip_stream_live_4k)
                val popupWindow3: PopupWindow? = splicingAct.popupWindow
                if (popupWindow3 != null && popupWindow3.isShowing()) {
                    popupWindow3.dismiss()
                }
                return
            } else if (format.contains(
                    "{\"data\":{\"hd_sd\":\"set\",\"val\":\"sd\"}"
                )
            ) {
                // Same handling as the hd branch, but it stores 1 and switches to the hd icons.
                if (jSONObject.getInt("result") != 0) {
                    UtilToast.show(splicingAct.getString(R.string.http_code_other_1))
                    return
                }
                splicingAct.hdSdVersion = 1
                UtilSharedPre.putInt(
                    "SHARE_PRE_HD_SD_VERSION_" + splicingAct.getUserDevice().device.getTid(),
                    splicingAct.hdSdVersion
                )
                splicingAct.binding.ivSplicingLiveFullHdsd
                    .setImageResource(R.mipmap.mip_stream_live_hd_full)
                splicingAct.binding.ivSplicingSplicingHdsd
                    .setImageResource(R.mipmap.mip_stream_live_hd)
                val popupWindow4: PopupWindow? = splicingAct.popupWindow
                if (popupWindow4 != null && popupWindow4.isShowing()) {
                    popupWindow4.dismiss()
                    return
                }
                return
            } else {
                // A frame report: p0 and p1 are the corners of a box in device coordinates, and
                // pts is only checked for presence.
                if (format.contains("{\"pts\":") && format.contains(",\"p0\":[") && format.contains(
                        ",\"p1\":["
                    )
                ) {
                    // Frames are acted on only in live mode, in portrait, with the mini-map
                    // showing.
                    if (splicingAct.currentMode != 0 ||
                        !splicingAct.isLinkageEnabled ||
                        !splicingAct.isPortrait
                    ) {
                        return
                    }
                    // Index 0 of each array is x and index 1 is y.
                    val jSONArray = jSONObject.getJSONArray("p0")
                    val jSONArray2 = jSONObject.getJSONArray("p1")

                    // 设备坐标系为 3840 x 1200
                    val scaleX = splicingAct.binding.ivLivePlayLinkage.width * 1.0f / 3840
                    val scaleY = splicingAct.binding.ivLivePlayLinkage.height * 1.0f / 1200

                    // 左上角
                    val topX = (jSONArray.getInt(0) * scaleX).toInt()
                    // 右下角
                    val bottomX = (jSONArray2.getInt(0) * scaleX).toInt()
                    val topY = (jSONArray.getInt(1) * scaleY).toInt()
                    val bottomY = (jSONArray2.getInt(1) * scaleY).toInt()

                    // The animation goes on only when all four margins between the box and the
                    // rectangles from getLEFT and getRIGHT are between 1 and 149 px. Any margin
                    // outside that range ends the method with nothing changed.
                    if (!(
                                topY - splicingAct.binding.ivLivePlayLinkage.getLEFT().top < 1 ||
                                topY - splicingAct.binding.ivLivePlayLinkage.getLEFT().top >= 150 ||
                                splicingAct.binding.ivLivePlayLinkage.getRIGHT().bottom - bottomY <= 0 ||
                                splicingAct.binding.ivLivePlayLinkage.getRIGHT().bottom - bottomY >= 150 ||
                                topX - splicingAct.binding.ivLivePlayLinkage.getLEFT().right <= 0 ||
                                topX - splicingAct.binding.ivLivePlayLinkage.getLEFT().right >= 150 ||
                                splicingAct.binding.ivLivePlayLinkage.getRIGHT().left - bottomX <= 0 ||
                                splicingAct.binding.ivLivePlayLinkage.getRIGHT().left - bottomX >= 150
                                )
                    ) {
                        return
                    }

                    // Pending work and all three animators are stopped so that only the new scroll
                    // animation runs.
                    val disposable5: Disposable? = splicingAct.pendingDisposable
                    if (disposable5 != null && !disposable5.isDisposed()) {
                        disposable5.dispose()
                    }

                    val animation: ValueAnimator? = splicingAct.fadeAnimator
                    if (animation != null && (animation.isStarted || animation.isRunning)) {
                        animation.cancel()
                    }

                    val animation2: ValueAnimator? = splicingAct.scrollAnimator
                    if (animation2 != null && (animation2.isStarted || animation2.isRunning)) {
                        animation2.cancel()
                    }
                    val animator2: ValueAnimator? = splicingAct.animator
                    if (animator2 != null &&
                        (animator2.isStarted || animator2.isRunning)
                    ) {
                        animator2.cancel()
                    }
                    // 小正方形实际高度
                    val squareHeightPx: Int = bottomY - topY + 60

                    if (splicingAct.gestureBinder != null) {
                        // 目标缩放倍数
                        val targetScale = (splicingAct.binding.ivLivePlayLinkage.height * 1.0f) / squareHeightPx

                        scale = splicingAct.gestureBinder!!.getScale()
                        // For example, a scale of 1.5 against a target of 2.0 gives -0.5, which is
                        // kept; -0.1 would be zeroed.
                        zoomDelta = scale - targetScale

                        if (splicingAct.gestureBinder == null || abs(zoomDelta.toDouble()) < 0.2) {
                            zoomDelta = 0f
                        }
                    } else {
                        zoomDelta = 0f
                    }

                    // Box centre in device coordinates, with integer halving. For example, x
                    // values of 1000 and 1401 give 1200.
                    val squarePivotX: Int = jSONArray.getInt(0) + ((jSONArray2.getInt(0) - jSONArray.getInt(0)) / 2)
                    val squarePivotY: Int = jSONArray.getInt(1) + ((jSONArray2.getInt(1) - jSONArray.getInt(1)) / 2)
                    val moveX = splicingAct.binding.ivLivePlayLinkage.moveX
                    val moveY = splicingAct.binding.ivLivePlayLinkage.moveY
                    // Ratio of container width to content width; it converts the scaled centre
                    // into the mini-map's current zoom.
                    val scaleRatio = splicingAct.binding.splicingContainer.width * 1.0f / splicingAct.binding.splicingContent.width
                    // moveX minus the distance from the view centre to the scaled box centre. For
                    // example, with width 768, centre x 1200, scaleX 0.2, ratio 1 and moveX 0: 0 -
                    // (384 - 240) = -144.
                    offsetX = moveX -
                            ((splicingAct.binding.ivLivePlayLinkage.width * 1.0f) / 2 - (squarePivotX * scaleX) * scaleRatio)
                    offsetY = moveY -
                            ((splicingAct.binding.ivLivePlayLinkage.height * 1.0f) / 2 - (squarePivotY * scaleY) * scaleRatio)
                    offset = if (abs(offsetY.toDouble()) > abs(offsetX.toDouble())) offsetY else offsetX

                    // The toLong truncates. For example, zoomDelta -0.5 gives 1.5, then 1, so 130
                    // ms; -2.3 gives 3.3, then 3, so 190 ms.
                    var duration = 100L + (abs(zoomDelta.toDouble()) + 1).toLong() * 30

                    if (zoomDelta == 0f) {
                        duration = 100L
                    }

                    // The animator and its ScaleAnimatorListener are created once. Later frames
                    // only replace the end value, so the listener is never added twice.
                    if (splicingAct.scrollAnimator == null) {
                        splicingAct.scrollAnimator = ValueAnimator.ofFloat(0f, offset)
                        splicingAct.scrollAnimator!!.addUpdateListener(ScaleAnimatorListener(splicingAct, this))
                    } else {
                        splicingAct.scrollAnimator!!.setFloatValues(0f, offset)
                    }
                    splicingAct.scrollAnimator!!.setDuration(duration)
                    splicingAct.scrollAnimator!!.start()
                    return
                }

            }
        } catch (e: JSONException) {
            // Any JSONException, from parsing or from a missing or mistyped field in a matched
            // reply, ends in a generic toast and a log line. Other exception types are not caught
            // here.
            UtilToast.show(splicingAct.getString(R.string.http_code_other_1))
            UtilLog.logError(javaClass.name, "setUserDataListener e : $e")
        }
    }

    override fun onViewers(count: Int, playerId: Int) {
        if (splicingAct.binding == null) {
            return
        }

        // The portrait and fullscreen labels always show the same count. For example, count 3
        // gives "<lives>: 3", with Locale.ENGLISH keeping the digits ASCII.
        splicingAct.binding.tvSplicingLives.text = String.format(
            Locale.ENGLISH, "%s: %d", splicingAct.getString(R.string.lives),
            count
        )
        splicingAct.binding.tvSplicingLiveFullLives.text = String.format(
            Locale.ENGLISH, "%s: %d", splicingAct.getString(R.string.lives),
            count
        )
    }

}
