/*
 * Plays a list of video files in a sideways pager, one page per video, opened at a given index and
 * restored from saved state. onCreate restores paths and position, sets the bars and counter, and
 * holds back the shared-element transition. It then wires the recycler and keeps the screen on
 * until onDestroy clears the flag. wasPortrait drives orientation: the full-screen control flips
 * it, back first returns to portrait, and onResume picks the AutoSize design size from it.
 * Playback is paused on every resume and released on stop. Each page's player is stopped and
 * released when its view leaves the window.
 */
package libm.cameraapp.phonealbum.act

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.app.SharedElementCallback
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.window.layout.WindowMetricsCalculator
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.Utils
import java.io.File
import java.util.Locale
import libm.cameraapp.phonealbum.R
import libm.cameraapp.phonealbum.adapter.AlbumVideoAdapter
import libm.cameraapp.phonealbum.databinding.AlbumActVideoBinding
import libm.cameraapp.phonealbum.fragment.AlbumFragment
import libp.camera.com.ComBindAct
import libp.camera.com.ui.ijk.view.ViewIjkVideo
import libp.camera.com.util.UtilFileShare
import libp.camera.tool.UtilToolBar
import me.jessyan.autosize.AutoSize

class VideoActivity : ComBindAct<AlbumActVideoBinding>() {

    /**
     * The same list serves as the adapter data, the counter total, the share source and the
     * returned cover.
     */
    private var paths: ArrayList<String?>? = null       //缓存集合 & 分享 & 图标 共用
    private var position = 0                            //当前显示的图片item
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Lazy so the adapter receives paths after onCreate has filled them; the activity itself is
     * also passed in.
     */
    private val videoAdapter by lazy { AlbumVideoAdapter(R.layout.album_recycle_video, paths, this) }
    private val pagerSnap by lazy { PagerSnapHelper() }

    override fun getLayoutId(): Int = R.layout.album_act_video

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority, so a recreated activity reopens on the page last shown
        // rather than the launch page.
        if (savedInstanceState != null) {
            paths = savedInstanceState.getStringArrayList("EXTRA_ALBUM_DATA")
            position = savedInstanceState.getInt("EXTRA_ALBUM_POS")
        } else {
            paths = intent.getStringArrayListExtra("EXTRA_ALBUM_DATA")
            position = intent.getIntExtra("EXTRA_ALBUM_POS", 0)
        }

        BarUtils.setStatusBarColor(this, 0)
        window.navigationBarColor = ResourcesCompat.getColor(resources, R.color.black, null)
        initToolbar(R.id.toolbar, true)
        // When the save string equals this exact value, the counter uses the device locale;
        // otherwise English is forced. Example: position 2 of 5 videos shows "3 / 5".
        if (Utils.getApp().getString(R.string.save) == "\u062d\u0641\u0638") {
            binding.tvBarVideoCount.text = String.format(Locale.getDefault(), "%s / %s", position + 1, paths?.size)
        } else {
            binding.tvBarVideoCount.text = String.format(Locale.ENGLISH, "%s / %s", position + 1, paths?.size)
        }
        // The transition stays held until setupRecycler has scrolled to the start page and started
        // it.
        supportPostponeEnterTransition()
        setupSharedElements()
        setupRecycler()
        setClickListeners(binding.ivVideoShare)
        // Keeps the display awake while this window is visible. onDestroy clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onBackPressed() {
        // In landscape, back only requests portrait and stays open. A later back, after
        // onConfigurationChanged has set wasPortrait, leaves the activity.
        if (!wasPortrait) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }
        // Reads the first visible item directly. A result of -1, meaning nothing is laid out,
        // skips publishing the cover.
        val visiblePosition = layoutManager!!.findFirstVisibleItemPosition()
        if (visiblePosition != -1) {
            AlbumFragment.sharedCover = paths?.get(visiblePosition)
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Clearing the listener first means the adapter keeps no reference to this activity after
        // it is destroyed.
        videoAdapter.setActClickListener(null)
        videoAdapter.destroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (wasPortrait) { //竖屏
            val metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this)
            val width = metrics.bounds.width()
            val height: Int = metrics.bounds.height()
            // Float division of height by width. A near-square window such as 1600x2000 gives 1.25
            // and uses 736 with false. A tall one such as 1080x2340 gives about 2.17 and uses 414
            // with true.
            if (height * 1F / width < 1.5) {
                AutoSize.autoConvertDensity(this, 736f, false)
            } else {
                AutoSize.autoConvertDensity(this, 414f, true)
            }
        } else {  //横屏
            AutoSize.autoConvertDensity(this, 736f, true)
        }

        UtilToolBar.applyBarStyle(this)
        // Runs on every resume, including the first, so returning to the screen never resumes a
        // video on its own.
        videoAdapter.pauseCurrentVideo()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs only when the activity handles the orientation change itself instead of being
        // recreated. This keeps back and full-screen in step with the real orientation.
        wasPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    override fun onStop() {
        super.onStop()
        // Releases the player once the activity is no longer visible. onResume only pauses, so a
        // stop-and-return needs the adapter to prepare the video again.
        videoAdapter.releaseCurrentVideo()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList("EXTRA_ALBUM_DATA", paths)
        outState.putInt("EXTRA_ALBUM_POS", position)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_video_share -> {
                // With pager snapping, the first visible item is the video on screen.
                val visiblePosition = layoutManager!!.findFirstVisibleItemPosition()
                val f = File(videoAdapter.data[visiblePosition])
                UtilFileShare.shareFile(f, "", "video/*")
            }

            R.id.play_control_full -> {
                // Flips orientation; the new value reaches wasPortrait through
                // onConfigurationChanged.
                requestedOrientation = if (wasPortrait) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    private fun setupSharedElements() {
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: List<String?>, sharedElements: MutableMap<String?, View?>) {
                // Maps the first transition name to the video view in the holder for position, if
                // that holder is bound.
                binding.rvVideo.findViewHolderForItemId(videoAdapter.getItemId(position))?.apply {
                    sharedElements[names[0]] = itemView.findViewById<View>(R.id.vui_ijk_video)
                }
            }
        })
    }

    private fun setupRecycler() {
        layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Registered before the adapter is attached, so every bound page can forward clicks to
        // onClick.
        videoAdapter.setActClickListener(this)
        binding.rvVideo.apply {
            layoutManager = this@VideoActivity.layoutManager
            adapter = videoAdapter
        }
        pagerSnap.apply { attachToRecyclerView(binding.rvVideo) }
        //滚动到传递过来的位置
        layoutManager!!.scrollToPositionWithOffset(position, 0)
        //开始动画
        supportStartPostponedEnterTransition()
        binding.rvVideo.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}
            // Every item layout must contain vui_ijk_video, or the !! throws. A page scrolled off
            // or recycled stops playback and releases its player, so it does not keep playing out
            // of sight.
            override fun onChildViewDetachedFromWindow(view: View) {
                val vuiIjkVideo = view.findViewById<ViewIjkVideo>(R.id.vui_ijk_video)!!
                vuiIjkVideo.setVideoViewLayout(false)
                vuiIjkVideo.clearPendingMessages()
                vuiIjkVideo.ijkVideoView.stopPlayback()
                vuiIjkVideo.ijkVideoView.release(true)
            }
        })
        binding.rvVideo.addOnScrollListener(object : RecyclerView.OnScrollListener() { //滑动监听
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Runs on every scroll frame, so position and the counter track the leftmost
                // visible page. Saved state and the shared-element mapping use this value.
                val lm = recyclerView.layoutManager as LinearLayoutManager?
                position = lm!!.findFirstVisibleItemPosition()
                binding.tvBarVideoCount.text = String.format("%s / %s", position + 1, paths?.size)
            }
        })
    }
}
