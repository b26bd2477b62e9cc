package libm.cameraapp.main.stream.act

import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.blankj.utilcode.util.GsonUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import libm.cameraapp.main.R
import libm.cameraapp.main.databinding.MasterActSplicingBinding
import libm.cameraapp.main.stream.adapter.BackAdapter
import libm.cameraapp.main.stream.adapter.BackSDAdapter
import libm.cameraapp.main.ui.dialog.DialogAllSetting
import libm.cameraapp.main.ui.dialog.DialogQuickSetting
import libp.camera.com.ComBindAct
import libp.camera.com.ui.DialogConfirm
import libp.camera.com.ui.DialogDes_1
import libp.camera.player.data.PlayBackData
import libp.camera.tool.UtilFile
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilMp4Merger
import libp.camera.tool.UtilToast
import libp.camera.tool.desture.GestureViewBinder
import libp.camera.tool.desture.ScaleGestureListener
import libp.camera.tool.desture.ScrollGestureListener
import libp.camera.ui.DialogLoading
import org.json.JSONException
import org.json.JSONObject
import tv.danmaku.ijk.media.player.IMediaPlayer

class SplicingAct : ComBindAct<MasterActSplicingBinding>() {

    private val viewModel by viewModelLazy()
    private var ijkState = 0
    private var timerDisposable: Disposable? = null
    private var backAdapter: BackAdapter? = null
    private var sdAdapter: BackSDAdapter? = null
    private var gestureViewBinder: GestureViewBinder? = null
    private var definitionPopup: PopupWindow? = null
    private var scrollListener: ScrollGestureListener.ScrollEventListener? = null
    private var scaleListener: ScaleGestureListener.ScaleEventListener? = null
    private var allSettingDialog: DialogAllSetting? = null
    private var quickSettingDialog: DialogQuickSetting? = null
    private var desDialog: DialogDes_1? = null
    private var loadingDialog: DialogLoading? = null
    private var desDialog2: DialogDes_1? = null
    private var confirmDialog: DialogConfirm? = null
    private var isShared = false
    private var linkageDisposable: Disposable? = null
    private var curPlayer = 0
    private var ijkScale = 1.0f
    private var playerScale = 1.0f
    private var playIndex = -1
    private val handler = Handler(Looper.getMainLooper())

    // states 3 and 4 reopen whichever player is current
    private fun onPlayerStateChanged(state: Int) {
        if (state == 3 || state == 4) {
            when (curPlayer) {
                0 -> {
                    // An open live stream is stopped and closed before openLive(), so the reopen
                    // always starts from a closed player.
                    if (binding.nPlayer.isLiveOpened()) {
                        hidePopups()
                        stopStream(true)
                        binding.nPlayer.stopPlay(true)
                    }
                    binding.nPlayer.startPlay()
                }
                1 -> {
                    if (binding.nPlayer.isPlaybackOpened()) {
                        hideMenus()
                        binding.nPlayer.closePlayback(true)
                    }
                    if (playIndex != -1 && playIndex < getPlaybackList().size) {
                        val adapter = sdAdapter
                        if (adapter != null) {
                            // Resumes the selected recording at the seek bar's current progress;
                            // the index was checked against getPlaybackList() and -1 means nothing
                            // is selected.
                            val data = adapter.data[playIndex] as PlayBackData
                            binding.nPlayer.openPlayback(
                                data.startTime,
                                binding.sbPlayback.progress.toLong(),
                                data
                            )
                        }
                    } else {
                        // With no valid selection, playback opens at zero with no recording data.
                        binding.nPlayer.openPlayback(0L, 0L, null)
                    }
                    binding.clToolbar.setVisibility(View.VISIBLE)
                }
                2 -> {
                    binding.ijkPlayer.start()
                    binding.clToolbar.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    private fun onIjkError(player: IMediaPlayer?, what: Int, extra: Int): Boolean {
        if (binding == null) return false
        // Errors from the ijk player while another player is current only pause it and show no
        // error view.
        if (curPlayer != 2) {
            binding.ijkPlayer.pause()
            return false
        }
        binding.clToolbar.setVisibility(View.VISIBLE)
        ijkState = 2
        binding.llError.setVisibility(View.VISIBLE)
        binding.tvError.setText(getString(R.string.cloud_loading_err))
        binding.btnRetry.setVisibility(View.VISIBLE)
        binding.btnRetry.setText(R.string.retry)
        return false
    }

    private fun showFakeLoading() {
        // A running timer is disposed first so a second call restarts the sequence instead of
        // appending from two timers.
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }

        binding.tvFakeLoading.setVisibility(View.VISIBLE)
        binding.tvFakeLoading.setText(R.string.fake_loading_1)

        // interval emits 0 after one second, then 1, 2, ... each second, so the lines for ticks 1,
        // 4, 6 and 9 appear about 2, 5, 7 and 10 seconds after the first line.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Ticks can arrive after the view binding is gone, so they are ignored then.
                if (binding == null) return@subscribe

                if (it == 1L) {
                    binding.tvFakeLoading.append("\n${getString(R.string.fake_loading_2)}")
                } else if (it == 4L) {
                    binding.tvFakeLoading.append("\n${getString(R.string.fake_loading_3)}")
                } else if (it == 6L) {
                    binding.tvFakeLoading.append("\n${getString(R.string.fake_loading_4)}")
                } else if (it == 9L) {
                    binding.tvFakeLoading.append("\n${getString(R.string.fake_loading_5)}")
                    // The last line ends the sequence, so the timer stops itself here.
                    if (timerDisposable != null && !timerDisposable!!.isDisposed) {
                        timerDisposable!!.dispose()
                    }
                }
            }
        disposables.add(timerDisposable!!)
    }

    private fun mergePlaybackRecord(path: String) {
        CoroutineScope(Dispatchers.IO).launch {
            if (binding == null) return@launch
            val list = UtilMp4Merger.getValidFiles(validRecordList)
            UtilLog.logDebug(
                this.javaClass.name,
                " mergePlaybackRecord validRecordList :  ${validRecordList.size} , list : ${GsonUtils.toJson(validRecordList)}"
            )
            var isMerge = false
            // With no valid files nothing is merged, isMerge stays false and onRecordMerged still
            // runs.
            if (list!!.isNotEmpty()) {
                // Owner id, device id and the current millisecond keep each merged file name
                // distinct.
                val name = "${ownerId}_${userDevice.device.id}_${System.currentTimeMillis()}.record.mp4"
                val file = File(String.format("%s%s%s", UtilFile.getRecordDir(), File.separator, name))
                isMerge = UtilMp4Merger.merge(list, file.absolutePath)
                UtilLog.logDebug(
                    this.javaClass.name,
                    " mergePlaybackRecord mergePath : ${file.absolutePath} , isMerge : $isMerge"
                )
                // Source segments are deleted whatever the merge result; a failed output file is
                // removed too.
                for (record in validRecordList) {
                    File(record).delete()
                }
                if (!isMerge) {
                    file.delete()
                }
            }
            // The result is handed back on the main thread because onRecordMerged runs outside the
            // IO context.
            withContext(Dispatchers.Main) {
                onRecordMerged(isMerge, path)
            }
        }
    }

    private fun updateCurPlayer() {
        binding.linkageView.setCurPlayer(curPlayer)
    }

    private fun hideActionButton() {
        binding.btnAction.setVisibility(View.INVISIBLE)
        // INVISIBLE keeps the button's layout space while it is disabled.
        binding.btnAction.isClickable = false
        binding.btnAction.isEnabled = false
        binding.actionBg.setVisibility(View.GONE)
    }

    private fun setLinkeageBitmap() {
        if (binding == null) return
        binding.linkageView.setLinkLineDraw(true)
        // Ratios are container size over player size, e.g. a 1080 px wide container over a 2160 px
        // wide player gives 0.5.
        binding.linkageView.setSizeRatio(
            binding.clPlayer.width * 1.0f / (if (curPlayer == 2) binding.ijkPlayer else binding.nPlayer).width,
            binding.clPlayer.height * 1.0f / (if (curPlayer == 2) binding.ijkPlayer else binding.nPlayer).height,
            binding.clPlayer.width,
            binding.clPlayer.height
        )
        // The frame is read from whichever TextureView backs the current player; the ijk render
        // view is cast to TextureView.
        val view: TextureView? = if (curPlayer == 2) {
            val holder = binding.ijkPlayer.getiRenderView()
            if (holder != null) holder.renderView as TextureView else null
        } else {
            binding.nPlayer.getTextureView()
        }
        val bitmap = view?.bitmap
        binding.linkageView.setImageBitmap(bitmap)
        if (linkageDisposable != null && !linkageDisposable!!.isDisposed) {
            linkageDisposable!!.dispose()
        }
        // The preview is refreshed every 200 ms, about five frames a second; any earlier refresher
        // is disposed above so only one runs.
        linkageDisposable = Observable.interval(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (binding == null) return@subscribe
                binding.linkageView.setImageBitmap(view?.bitmap)
            }
    }

    private fun resetGesture() {
        // Posted to the main looper so binding runs after the current message has finished.
        handler.post { bindGesture() }
    }

    private fun bindGesture() {
        if (binding == null) return
        // Both players are reset to identity so pan and zoom from a previous binding do not carry
        // over.
        binding.ijkPlayer.scaleX = 1.0f
        binding.ijkPlayer.scaleY = 1.0f
        binding.ijkPlayer.translationX = 0.0f
        binding.ijkPlayer.translationY = 0.0f
        binding.nPlayer.scaleX = 1.0f
        binding.nPlayer.scaleY = 1.0f
        binding.nPlayer.translationX = 0.0f
        binding.nPlayer.translationY = 0.0f
        val group: ViewGroup = if (curPlayer == 2) binding.ijkPlayer else binding.nPlayer
        gestureViewBinder = GestureViewBinder.bind(applicationContext, binding.clPlayer, group)
        gestureViewBinder?.setScale(1.0f)
        gestureViewBinder?.setOnScrollListener(scrollListener)
        val listener = scaleListener
        if (listener != null) {
            gestureViewBinder?.setOnScaleListener(listener)
        }
        binding.linkageView.setSizeRatio(
            binding.clPlayer.width * 1.0f / (if (curPlayer == 2) binding.ijkPlayer else binding.nPlayer).width,
            binding.clPlayer.height * 1.0f / (if (curPlayer == 2) binding.ijkPlayer else binding.nPlayer).height,
            binding.clPlayer.width,
            binding.clPlayer.height
        )
        gestureViewBinder?.setFitParent(true)
        // restore the scale the current player had before rebinding
        if (isLandscape) {
            // The non-ijk player gets its saved scale at once and returns early, having already
            // refreshed.
            if (curPlayer != 2 && gestureViewBinder!!.getScale() != playerScale) {
                gestureViewBinder!!.setScale(playerScale)
                refreshScaleView()
                updateCurPlayer()
                return
            }
            if (curPlayer == 2 && gestureViewBinder!!.getScale() != ijkScale) {
                // The ijk scale is posted to the view, so refreshScaleView() below runs before
                // this scale is applied.
                binding.ijkPlayer.post {
                    gestureViewBinder!!.setScale(ijkScale)
                }
            }
        }
        refreshScaleView()
        updateCurPlayer()
    }

    // definition[0]: 2 = hd, 1 = sd
    private fun onDefinitionClick(definition: IntArray, v: View) {
        hidePopups()
        val id = v.id
        if (id == R.id.tv_popup_hd) {
            // Choosing the definition already active only closes the popup and sends no command.
            if (definition[0] == 2) {
                definitionPopup?.dismiss()
                return
            }
            definition[0] = 2
        } else if (id == R.id.tv_popup_sd) {
            if (definition[0] == 1) {
                definitionPopup?.dismiss()
                return
            }
            definition[0] = 1
        }
        // The command carries "hd" or "sd" following definition[0]; loading stays shown until
        // onDefinitionResult.
        val command = if (definition[0] == 2) "{\"data\":{\"hd_sd\":\"set\",\"val\":\"hd\"}}"
        else "{\"data\":{\"hd_sd\":\"set\",\"val\":\"sd\"}}"
        showLoading()
        binding.nPlayer.sendCommand(command) { i, s -> onDefinitionResult(i, s) }
    }

    private fun initTimeRulerListener() {
        // The cloud ruler only gets a listener on devices that are not shared or that have
        // canBuyCloud set to 1; the SD ruler always does.
        if (!isShared || userDevice.device.canBuyCloud == 1) {
            binding.cloudTimeRuler.setOnChangedListener { onCloudTimeChanged(it) }
        }
        binding.sdTimeRuler.setOnChangedListener { onSdTimeChanged(it) }
    }
}

private fun onLowPowerResult(act: SplicingAct, i: Int, data: String?) {
    // Only a zero status is parsed; a result of -100 shows the low-power toast, and malformed JSON
    // is just printed.
    if (i == 0) {
        try {
            val result = JSONObject(data!!).getInt("result")
            if (result == -100) {
                UtilToast.show(act.getString(R.string.ver_up_lowpower))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

private fun onSetResult(i: Int, data: String?) {
}
