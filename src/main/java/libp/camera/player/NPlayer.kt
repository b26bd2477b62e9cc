/*
 * A FrameLayout with a TextureView child that drives two SDK players for the device set by
 * setDevice: a MonitorPlayer for live view and a PlaybackPlayer for SD recordings. Each player is
 * created on first use, given tid once, and kept until stopPlay(true), closePlayback(true) or
 * release. JSON commands sent over the live link queue their listeners in pendingCommands, and
 * user-data replies are handed out in send order. Recording progress, card-status retries and the
 * firstPlay update run on a main-thread Handler. Status callbacks pass 0 for live and 1 for
 * playback as their last argument.
 */
package libp.camera.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout
import com.fenrevo.iotvideo.iotvideoplayer.IRecordListener
import com.fenrevo.iotvideo.iotvideoplayer.player.MonitorPlayer
import com.fenrevo.iotvideo.iotvideoplayer.player.PlaybackPlayer
import com.fenrevo.iotvideo.messagemgr.IMonitorInnerUserDataLister
import com.fenrevo.iotvideo.messagemgr.IPlaybackInnerUserDataLister
import com.fenrevo.iotvideo.messagemgr.PlaybackExistDateMessage
import com.fenrevo.iotvideo.messagemgr.PlaybackMessage
import com.fenrevo.iotvideo.utils.rxjava.IResultListener
import libp.camera.player.data.PlayBackData
import libp.camera.player.data.PropertyData
import libp.camera.player.listener.OnLiveStatusListener
import libp.camera.player.listener.OnPlayBackStatusListener
import libp.camera.player.listener.OnRecordListener
import libp.camera.player.listener.OnResult1Listener
import libp.camera.player.listener.OnResult2Listener
import libp.camera.player.ui.PtzCalibrationLayout
import libp.camera.player.utils.SDVideoDownObserver
import libp.camera.player.utils.VideoDownUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The camera's player view: live (status, talk, snapshot, record, mute, user-data commands), SD
 * playback (dates, recordings, open, pause, resume, snapshot, record, download).
 */
class NPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Posts the once-a-second record tick, the retries of card-status commands and the firstPlay
     * update.
     */
    private val main = Handler(Looper.getMainLooper())
    private val textureView = TextureView(context).also { addView(it) }
    private var tid = ""
    private var tVersion = 1
    private var playMode = 1
    private var livePlayer: MonitorPlayer? = null
    private var playbackPlayer: PlaybackPlayer? = null
    private var liveStatusListener: OnLiveStatusListener? = null
    private var playBackStatusListener: OnPlayBackStatusListener? = null
    /**
     * One entry per command the live player accepted, null when the caller gave no listener, so
     * replies still line up with their commands. Clearing it drops listeners that were never
     * answered.
     */
    private val pendingCommands = ArrayDeque<OnResult2Listener?>()
    /**
     * Retries left for a failed get_tf_status command, set by setTfStatusCount.
     */
    private var tfStatusCount = 0
    /**
     * True from the time openPlayback opens a recording until the playback player reports status
     * 5.
     */
    private var firstPlay = true
    private var playbackData: PlayBackData? = null
    /**
     * The wall-clock time in ms when a recording started; the tick reports the time elapsed since
     * then.
     */
    private var recordStart = 0L
    var curPropertyData = PropertyData(null, null)
    var ptzCalibrationLayout: PtzCalibrationLayout? = null

    /**
     * Only tid is given to a player, and only when the player is created. After switching devices,
     * call stopPlay(true) or closePlayback(true) so that the next start builds a player for the
     * new tid.
     */
    fun setDevice(uid: Long, tid: String, productId: String?, tVersion: Int, devType: Int, cameraNum: Int, nid: Long) {
        this.tid = tid
        this.tVersion = tVersion
        curPropertyData = PropertyData(tid, null)
    }

    fun setPlayMode(mode: Int) {
        playMode = mode
    }

    fun setOnLiveStatusListener(listener: OnLiveStatusListener?) {
        liveStatusListener = listener
    }

    fun setOnPlayBackStatusListener(listener: OnPlayBackStatusListener?) {
        playBackStatusListener = listener
    }

    fun getTextureView(): TextureView = textureView

    /** Opens the live link and plays it. */
    fun startPlay() {
        // An existing player is reused as is; its data resource and listeners were set once, when
        // it was created.
        val player = livePlayer ?: MonitorPlayer().also { p ->
            livePlayer = p
            p.setDataResource(tid)
            p.setStatusListener { liveStatusListener?.onStatus(it, 0) }
            p.setErrorListener { liveStatusListener?.onError(it, 0) }
            // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
            p.setUserDataListener { onUserData(String(it)) }
            p.setMonitorInnerUserDataLister(object : IMonitorInnerUserDataLister {
                override fun onViewerNumberChanged(viewerNumber: Byte) {
                    liveStatusListener?.onViewers(viewerNumber.toInt(), 0)
                }

                override fun onTalkerNumberChanged(talkNumber: Byte) {}
            })
        }
        player.play()
    }

    fun restartLive() {
        // The queue is cleared so that replies on the new link are not matched to commands sent on
        // the old one.
        livePlayer?.stop()
        pendingCommands.clear()
        startPlay()
    }

    /**
     * With release false the player is kept for the next startPlay. With true it is released and
     * dropped, so the next startPlay builds a new one.
     */
    fun stopPlay(release: Boolean = false) {
        livePlayer?.stop()
        pendingCommands.clear()
        if (release) {
            livePlayer?.release()
            livePlayer = null
        }
    }

    fun isPlaying(): Boolean = livePlayer?.isPlaying == true

    fun isConnected(): Boolean = livePlayer?.isConnectedDevice == true

    fun isLiveOpened(): Boolean = livePlayer?.isConnectingOrConnectedDev == true

    fun getNetSpeed(): Int = livePlayer?.avBytesPerSec ?: 0

    fun setLiveMuted(mute: Boolean) {
        livePlayer?.mute(mute)
    }

    fun isLiveMuted(): Boolean = livePlayer?.isMute == true

    private fun onUserData(data: String) {
        // a person box the camera sends by itself answers no command
        val pending = if (data.startsWith("{\"pts\":")) null else pendingCommands.removeFirstOrNull()
        pending?.onResult(0, data)
        // The live status listener sees every piece of user data, including the ones that answer
        // commands.
        liveStatusListener?.onUserData(data)
    }

    /** Sends a JSON command over the live link; the device's replies come in order, each to its listener. */
    fun sendCommand(json: String, listener: OnResult2Listener? = null) {
        // -1 when there is no live player.
        val code = livePlayer?.sendUserData(json.toByteArray()) ?: -1
        if (code == 0) {
            // Queued only when the send succeeded; a null listener is queued too, to keep its
            // place in the order.
            pendingCommands.addLast(listener)
        } else if (tfStatusCount > 0 && json.contains("get_tf_status")) {
            // a card-status query waits for the link: it is tried again each second, tfStatusCount times
            tfStatusCount--
            main.postDelayed({ sendCommand(json, listener) }, 1000)
        } else {
            // The listener gets the send code at once, with null data, and nothing is queued.
            listener?.onResult(code, null)
        }
    }

    /**
     * For example, a count of 3 allows 3 retries, one second apart, before the failure reaches the
     * listener; 0 turns retrying off.
     */
    fun setTfStatusCount(count: Int) {
        tfStatusCount = count
    }

    fun readAllProperty(listener: OnResult1Listener<PropertyData>) {
        NIot.getProperty(tid, "", object : OnResult1Listener<PropertyData> {
            override fun onStart() = listener.onStart()

            override fun onSuccess(data: PropertyData) {
                // curPropertyData is replaced only on success; on error the old value stays.
                curPropertyData = data
                listener.onSuccess(data)
            }

            override fun onError(code: Int, msg: String) = listener.onError(code, msg)
        }, tVersion)
    }

    fun getTalkerNumber(listener: OnResult2Listener) {
        // Answers from the local talk state, "1" while talking and "0" otherwise; the device is
        // not asked.
        listener.onResult(0, if (isTalking()) "1" else "0")
    }

    fun liveStartTalk(listener: OnResult2Listener?) {
        // Without a live player, 22074 is reported at once and no talk starts.
        val player = livePlayer ?: return listener?.onResult(22074, null) ?: Unit
        player.startTalk { code, msg -> listener?.onResult(code, msg) }
    }

    fun liveStopTalk(listener: OnResult2Listener?) {
        livePlayer?.stopTalk { code, msg -> listener?.onResult(code, msg) }
    }

    fun isTalking(): Boolean = livePlayer?.isTalking == true

    fun liveSnapshot(path: String, listener: OnResult2Listener) {
        // Without a live player, -1 comes back together with the requested path.
        val player = livePlayer ?: return listener.onResult(-1, path)
        player.snapShot(path) { result, file -> listener.onResult(result, file) }
    }

    fun playbackSnapshot(path: String, listener: OnResult2Listener) {
        val player = playbackPlayer ?: return listener.onResult(-1, path)
        player.snapShot(path) { result, file -> listener.onResult(result, file) }
    }

    /** Records the live view into dir/name; the listener hears start, elapsed time and result. */
    fun startLiveRecord(dir: String, name: String, title: String?, listener: OnRecordListener): Boolean {
        // False without a live player; otherwise the SDK's own result.
        val player = livePlayer ?: return false
        return player.startRecord(dir, name, recordListener(listener))
    }

    /** Records the SD playback into dir/name. */
    fun startRecord(dir: String, name: String, listener: OnRecordListener): Boolean {
        val player = playbackPlayer ?: return false
        return player.startRecord(dir, name, recordListener(listener))
    }

    /**
     * Both the live and playback recordings use this listener, and both write the shared
     * recordStart.
     */
    private fun recordListener(listener: OnRecordListener) = object : IRecordListener {
        // The tick re-posts itself every 1000 ms until onResult removes it. For example, 3 s after
        // the start it reports about 3000 ms.
        private val tick = object : Runnable {
            override fun run() {
                listener.onDuration(System.currentTimeMillis() - recordStart)
                main.postDelayed(this, 1000)
            }
        }

        override fun onStartRecord() {
            recordStart = System.currentTimeMillis()
            listener.onStartRecord()
            main.postDelayed(tick, 1000)
        }

        override fun onResult(result: Int, sFilePath: String?) {
            // Stops the tick before reporting, so no duration arrives after the result.
            main.removeCallbacks(tick)
            listener.onResult(result)
        }

        override fun onPositionUpdated(processTime: Long, fileSize: Long) {}
    }

    fun isRecording(): Boolean = livePlayer?.isRecording == true || playbackPlayer?.isRecording == true

    fun stopRecord() {
        // Each player is stopped only if it is recording, so a player that is not recording gets
        // no stop call.
        livePlayer?.takeIf { it.isRecording }?.stopRecord()
        playbackPlayer?.takeIf { it.isRecording }?.stopRecord()
    }

    /** Days that hold SD recordings, as "yyyy.MM.dd". */
    fun getSdDateList(start: Long, end: Long, pageNo: Int, pageSize: Int, locale: Locale, listener: OnResult1Listener<ArrayList<String>>) {
        PlaybackPlayer.getExistRecordDateList(tid, start, end, pageNo, pageSize, object : IResultListener<PlaybackExistDateMessage> {
            override fun onStart() = listener.onStart()

            override fun onError(errorCode: Int, errorMsg: String?) = listener.onError(errorCode, errorMsg ?: "")

            override fun onSuccess(data: PlaybackExistDateMessage) {
                // Each date is formatted as "yyyy.MM.dd" in the caller's locale.
                val format = SimpleDateFormat("yyyy.MM.dd", locale)
                listener.onSuccess(ArrayList(data.dateList.map { format.format(it) }))
            }
        })
    }

    /** One page of SD recordings between start and end (ms); type "pir", "key", "live" or null for all. */
    fun queryRecordList(start: Long, end: Long, pageNo: Int, pageSize: Int, type: String?, listener: OnResult1Listener<ArrayList<PlayBackData>>) {
        // The scope is the type's index in RECORD_TYPES, matched without regard to case: "pir"
        // gives "1", "live" gives "3", and null gives "" for all. A type not in the list gives
        // "-1".
        val scope = if (type == null) "" else RECORD_TYPES.indexOfFirst { it.equals(type, true) }.toString()
        PlaybackPlayer.getPlaybackListV2(tid, start, end, pageNo, pageSize, scope, object : IResultListener<PlaybackMessage> {
            override fun onStart() = listener.onStart()

            override fun onError(errorCode: Int, errorMsg: String?) = listener.onError(errorCode, errorMsg ?: "")

            override fun onSuccess(data: PlaybackMessage) {
                listener.onSuccess(ArrayList(data.playbackList.map {
                    // A recordType outside the array's range falls back to "ALLTIME".
                    PlayBackData(it.startTime, it.endTime, RECORD_TYPES.getOrElse(it.recordType) { "ALLTIME" })
                }))
            }
        })
    }

    fun initPlayer() {
        // The playback player and its listeners are set up only once.
        if (playbackPlayer != null) return
        // Status 5 clears firstPlay, posted to the main thread; every status is forwarded with
        // source 1.
        playbackPlayer = PlaybackPlayer().also { p ->
            p.setStatusListener { status ->
                if (status == 5) main.post { firstPlay = false }
                playBackStatusListener?.onStatusChanged(status, 1)
            }
            p.setErrorListener { playBackStatusListener?.onError(it, 1) }
            p.setTimeListener { playBackStatusListener?.onProgress(it, 1) }
            p.setPlaybackInnerUserDataLister(object : IPlaybackInnerUserDataLister {
                override fun onSeekRet(success: Boolean, cmdId: Long) {}
                override fun onPlayFileStart(timestamp: Long) {}
                override fun onPlayFileFinished(timestamp: Long) {
                    playBackStatusListener?.onFileFinish(timestamp, 1)
                }

                override fun onViewerNumberChanged(viewerNumber: Byte) {}
            })
        }
    }

    /** Plays the recording data from startTime + offset (ms); a null recording closes playback. */
    fun openPlayback(startTime: Long, offset: Long, data: PlayBackData?) {
        initPlayer()
        val player = playbackPlayer!!
        // A null recording only stops the player. playbackData keeps its old value, but the player
        // is no longer playing, so the next open takes the re-open path.
        if (data == null) {
            player.stop()
            return
        }
        // The type is uppercased before its index is looked up, so "pir" gives 1; a type not in
        // the list gives -1.
        val node = PlaybackMessage.PlaybackNode(data.startTime, data.endTime, RECORD_TYPES.indexOf(data.recordType.uppercase()))
        // The same recording (by equals) while it is playing is sought without reconnecting;
        // anything else re-opens the player.
        if (player.isPlaying && playbackData == data) {
            player.seek(startTime + offset, node)
        } else {
            // The player is stopped first only if it is connecting or connected, and firstPlay is
            // set again for the new recording.
            if (player.isConnectingOrConnectedDev) player.stop()
            firstPlay = true
            player.setDataResource(tid, startTime + offset, node)
            player.play()
        }
        playbackData = data
    }

    fun pausePlayback() {
        playbackPlayer?.pause(null)
    }

    fun resumePlayback() {
        playbackPlayer?.resume(null)
    }

    fun closePlayback(release: Boolean = false) {
        playbackPlayer?.stop()
        if (release) {
            playbackPlayer?.release()
            playbackPlayer = null
        }
        // Clearing playbackData makes the next openPlayback re-open the player rather than seek.
        playbackData = null
    }

    fun isPlaybackPlaying(): Boolean = playbackPlayer?.isPlaying == true

    fun isPlaybackOpened(): Boolean = playbackPlayer?.isConnectingOrConnectedDev == true

    /** Connecting to or connected with the recording, not yet playing. */
    fun isBuffering(): Boolean = playbackPlayer?.playState.let { it == 2 || it == 3 }

    fun setPlaybackMuted(mute: Boolean) {
        playbackPlayer?.mute(mute)
    }

    fun isPlaybackMuted(): Boolean = playbackPlayer?.isMute == true

    fun isFirstPlay(): Boolean = firstPlay

    fun downloadSdVideo(observer: SDVideoDownObserver) {
        VideoDownUtil.getInstance().downSdVideo(tid, observer)
    }

    fun release() {
        // Stops and releases both players, so either one is rebuilt if the view is used again.
        stopPlay(true)
        closePlayback(true)
    }

    companion object {
        /**
         * The position of each name is the record type number exchanged with the SDK, in
         * queryRecordList and in openPlayback, so the order must stay as it is.
         */
        val RECORD_TYPES = arrayOf("ALLTIME", "PIR", "KEY", "LIVE", "AOV")
    }
}
