/*
 * Shows a list of image files as a sideways gallery, one page per image. It opens at a given index
 * and keeps its place when the activity is recreated. onCreate restores the paths and position,
 * sets the counter text and holds back the shared-element enter transition. setupRecycler then
 * scrolls to the start page and lets the transition run. Scroll listeners keep position and the "n
 * / total" counter current, and they reset the zoom on each newly settled page. Share and back
 * both work on the page now showing.
 */
package libm.cameraapp.phonealbum.act

import android.app.SharedElementCallback
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.Utils
import java.io.File
import java.util.Locale
import libm.cameraapp.phonealbum.R
import libm.cameraapp.phonealbum.adapter.AlbumImgAdapter
import libm.cameraapp.phonealbum.databinding.AlbumActImgBinding
import libm.cameraapp.phonealbum.fragment.AlbumFragment
import libp.camera.com.ComBindAct
import libp.camera.com.util.UtilFileShare
import libp.camera.tool.UtilToolBar
import libp.camera.ui.photoview.ViewPhoto

class ImgActivity : ComBindAct<AlbumActImgBinding>() {

    /**
     * One list feeds the adapter, the counter total, sharing and the cover handed back on exit. It
     * stays null if neither the saved state nor the intent carried it.
     */
    private var paths: ArrayList<String>? = null            //图片缓存集合 & 分享共用
    private var position = 0                                //当前显示的图片item
    /**
     * This is the page the snap helper last settled on. The idle handler compares against it so
     * the zoom reset runs only when the page really changed.
     */
    private var lastPosition = 0                            //上一个显示的图片item
    private var layoutManager: LinearLayoutManager? = null  //多个地方都使用到,做成成员变量
    /**
     * Built lazily so it is created after onCreate has filled paths; built any earlier, it would
     * receive null.
     */
    private val imgAdapter by lazy { AlbumImgAdapter(R.layout.album_recycle_img, paths) }   //适配器
    private val pagerSnap by lazy { PagerSnapHelper() }


    override fun getLayoutId(): Int = R.layout.album_act_img

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the intent, so a recreated activity reopens on the page the user
        // had reached, not the launch page.
        if (savedInstanceState != null) {
            paths = savedInstanceState.getStringArrayList("EXTRA_ALBUM_DATA")
            position = savedInstanceState.getInt("EXTRA_ALBUM_POS")
        } else {
            paths = intent.getStringArrayListExtra("EXTRA_ALBUM_DATA")
            position = intent.getIntExtra("EXTRA_ALBUM_POS", 0)
        }

        BarUtils.setStatusBarColor(this, 0)
        UtilToolBar.applyBarStyle(this)
        initToolbar(R.id.toolbar, true)
        // When the save string equals this exact value, the counter is formatted in the device
        // locale; otherwise English is forced. Example: position 0 with 12 paths shows "1 / 12".
        if (Utils.getApp().getString(R.string.save) == "\u062d\u0641\u0638") {
            binding.tvBarImageCount.text = String.format(Locale.getDefault(), "%s / %s", position + 1, paths?.size)
        } else {
            binding.tvBarImageCount.text = String.format(Locale.ENGLISH, "%s / %s", position + 1, paths?.size)
        }
        // The transition stays held until setupRecycler has scrolled to the start page and calls
        // supportStartPostponedEnterTransition.
        supportPostponeEnterTransition()
        setClickListeners(binding.ivImageShare)
        setupSharedElements()
        setupRecycler()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the page now showing, so the restore branch in onCreate reopens there.
        outState.putStringArrayList("EXTRA_ALBUM_DATA", paths)
        outState.putInt("EXTRA_ALBUM_POS", position)
    }

    /**
     * 分享图片
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_image_share -> {
                // The snap helper leaves one page filling the view, so the first visible item is
                // the page on screen.
                val visiblePosition = layoutManager!!.findFirstVisibleItemPosition()
                val f = File(imgAdapter.data[visiblePosition])
                UtilFileShare.shareFile(f, "", "image/*")
            }
        }
    }

    override fun onBackPressed() {
        // Publishes the path of the current page through AlbumFragment.sharedCover before the
        // activity finishes.
        AlbumFragment.sharedCover = paths?.get(position)
        super.onBackPressed()
    }

    private fun setupSharedElements() {
        setEnterSharedElementCallback(object : SharedElementCallback() {
            // Maps the first transition name to the image view in the holder for position. If that
            // holder isn't bound, the map is left unchanged.
            override fun onMapSharedElements(names: List<String?>, sharedElements: MutableMap<String?, View?>) {
                binding.rvImageView.findViewHolderForItemId(imgAdapter.getItemId(position))?.apply {
                    sharedElements[names[0]] = itemView.findViewById<View>(R.id.iv_album_img)
                }
            }
        })
    }

    private fun setupRecycler() {
        layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvImageView.apply {
            layoutManager = this@ImgActivity.layoutManager
            adapter = imgAdapter
        }
        // PagerSnapHelper makes each fling settle on a single page, and the idle handler relies on
        // this to find the settled view.
        pagerSnap.apply { attachToRecyclerView(binding.rvImageView) }
        //滚动到传递过来的位置
        layoutManager!!.scrollToPositionWithOffset(position, 0)
        // Seeded with the start page, so the first idle event after opening isn't counted as a
        // page change.
        lastPosition = position
        //开始动画
        supportStartPostponedEnterTransition()
        binding.rvImageView.addOnScrollListener(object : RecyclerView.OnScrollListener() { //图片滑动监听
            //RecycleView状态更新时调用此方法.例如:静止不动,感应滚动,程序滚动
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The snapped view is final only once scrolling is idle; earlier states would
                // catch a page halfway across.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // findSnapView can return null, for example with no items. In that case
                    // nothing is reset.
                    val snap = pagerSnap.findSnapView(layoutManager!!) ?: return
                    val snapPosition = layoutManager!!.getPosition(snap)
                    if (lastPosition == snapPosition) return
                    lastPosition = snapPosition
                    // Resets the page just snapped to, so a photo zoomed on an earlier visit comes
                    // back at scale 1, animated.
                    val viewHolder = binding.rvImageView.findViewHolderForItemId(imgAdapter.getItemId(lastPosition))
                    if (viewHolder != null && viewHolder.itemView.findViewById<ViewPhoto>(R.id.iv_album_img)!!.scale != 1.0f) {
                        viewHolder.itemView.findViewById<ViewPhoto>(R.id.iv_album_img)!!.setScale(1.0f, true)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Runs on every scroll frame, so position and the counter follow the leftmost
                // visible page even mid-swipe. Back, saved state and the shared-element mapping
                // all read this value.
                val lm = recyclerView.layoutManager as LinearLayoutManager?
                position = lm!!.findFirstVisibleItemPosition()
                binding.tvBarImageCount.text = String.format("%s / %s", position + 1, paths?.size)
            }
        })
    }

}
