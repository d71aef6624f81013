/*
 * Shows a swipeable, zoomable full-screen gallery of the images passed in the launching intent. In
 * delete mode, it also lets the user remove images and reports which ones were removed. onCreate
 * reads the list and indexes each path by its original position in srcImageArray. It then puts a
 * PreviewAdapter over the same list into the ViewPager. Deleting a page looks up that page's
 * original position, records it in deleteList and removes the item from the shared list.
 * finishWithResult runs on back press, on the back button and when the last image is deleted; it
 * returns RESULT_OK with deleteList only when something was deleted.
 */
package com.image.select.album

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.image.select.BaseActivity
import com.image.select.R
import com.image.select.bean.ImageInfo
import com.tendcloud.dot.DotOnclickListener
import com.tendcloud.dot.DotXOnPageChangeListener

import app.dialog.CommonDialog
import app.ui.widget.ZoomPageTransformer
import app.util.window.WindowUtil

import java.util.Locale

import kotlinx.android.synthetic.main.activity_album_preview.*

import uk.co.senab.photoview.PhotoView
import uk.co.senab.photoview.PhotoViewAttacher

class ImagePreviewActivity : BaseActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {
    companion object {
        const val EXTRA_PREVIEW_TYPE = "extra_preview_type"
        const val EXTRA_CURRENT_POSITION = "extra_current_position"
        const val EXTRA_IMAGE_LIST = "extra_image_list"
        const val EXTRA_DELETE_LIST = "extra_delete_list"

        const val PREVIEW_TYPE_VIEW = 0
        const val PREVIEW_TYPE_DELETE = 1
    }

    /**
     * True while the title and bottom bars are gone; swiping hides them and a photo tap toggles
     * them.
     */
    private var isControlsHidden: Boolean = false
    /**
     * Original positions (indices into the intent's list) of the deleted images, in deletion
     * order; returned to the caller as EXTRA_DELETE_LIST.
     */
    private var deleteList = ArrayList<Int>();
    /**
     * This same list object is handed to PreviewAdapter, so removals there shrink it too and the
     * title total follows.
     */
    private var imageInfos = ArrayList<ImageInfo>()
    private var currentPosition: Int = 0
    var index = 0;
    /**
     * Maps each original position to its path and is not changed after onCreate, so its keys keep
     * the pre-deletion positions after adapter positions shift.
     */
    private lateinit var srcImageArray: SparseArray<String>

    private lateinit var adapter: PreviewAdapter
    private lateinit var requestManager: RequestManager


    override fun onBackPressed() {
        finishWithResult()
    }

    override fun onClick(v: View?) {
        if (v == null) return
        if (v.id == R.id.iv_preview_back) {
            finishWithResult()
        } else if (v.id == R.id.iv_preview_delete) {
            CommonDialog.newBuilder(this)
                .setTitle("提示")
                .setMessage("将删除这张照片")
                .setPositiveButton("确定") { dil, _ -> deleteCurrentImage(dil) }
                .setNegativeButton("取消", null)
                .build()
                .showInActivity(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_preview)
        WindowUtil.applyStyle(window, true)
        // A missing extra yields an empty list, giving zero pages and a title of "1/0".
        imageInfos = intent.getParcelableArrayListExtra(EXTRA_IMAGE_LIST) ?: ArrayList()
        currentPosition = intent.getIntExtra(EXTRA_CURRENT_POSITION, 0)
        val previewType = intent.getIntExtra(EXTRA_PREVIEW_TYPE, PREVIEW_TYPE_VIEW)

        srcImageArray = SparseArray(imageInfos.size)

        for (index in imageInfos.indices) {
            val imageInfo = imageInfos[index]
            srcImageArray.put(index, imageInfo.path)
        }

        iv_preview_back.setOnClickListener(DotOnclickListener.getDotOnclickListener(this))

        if (previewType == PREVIEW_TYPE_VIEW) {
            iv_preview_delete.visibility = View.GONE
        } else {
            iv_preview_delete.visibility = View.VISIBLE
            iv_preview_delete.setOnClickListener(DotOnclickListener.getDotOnclickListener(this))
        }

        requestManager = Glide.with(this)
        adapter = PreviewAdapter(imageInfos)

        preview_viewpager.adapter = adapter
        preview_viewpager.addOnPageChangeListener(DotXOnPageChangeListener.getDotOnPageChangeListener(preview_viewpager,this))
        preview_viewpager.setPageTransformer(true, ZoomPageTransformer())
        // Keeps one page on each side alive; pages further away are destroyed and reloaded through
        // Glide when revisited.
        preview_viewpager.setOffscreenPageLimit(1)
        preview_viewpager.setCurrentItem(currentPosition)

        updateTitle()
        // Default result, so leaving without deletions reports cancellation; finishWithResult
        // replaces it only when deleteList is non-empty.
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onDestroy() {
        super.onDestroy()
        imageInfos.clear()
        // Clears Glide's shared memory cache, not only this screen's images.
        Glide.get(applicationContext).clearMemory()
        requestManager.onDestroy()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // A nonzero offset means a swipe is under way, so the bars hide on the first drag frame
        // and stay hidden until a photo tap.
        if (positionOffset > 0 && !isControlsHidden) {
            hideControls()
        }
    }

    override fun onPageSelected(position: Int) {
        currentPosition = position
        updateTitle()


    }

    override fun initViews() {
    }

    private fun deleteCurrentImage(di: DialogInterface) {
        di.dismiss()
        // Converts the adapter position to the original one: with A, B, C, deleting B stores 1; C
        // then sits at adapter position 1, and deleting it finds C's path and stores 2.
        val index = srcImageArray.indexOfValue(adapter.getItem(currentPosition).path)
        val key = srcImageArray.keyAt(index)
        deleteList.add(key)
        if (adapter.count == 1) finishWithResult()
        adapter.removeItem(currentPosition)
        // Re-read from the pager, which adjusts its current item to the shortened list after
        // notifyDataSetChanged.
        currentPosition = preview_viewpager.currentItem
        updateTitle()
    }

    private fun finishWithResult() {
        if (deleteList.size == 0) {
            finish()
            return
        }
        val intent = Intent()
        intent.putIntegerArrayListExtra(EXTRA_DELETE_LIST, deleteList)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun updateTitle() {
        // One-based position over the current list size, e.g. position 2 of five images gives
        // "3/5".
        val title = String.format(Locale.CHINA, "%d/%d", currentPosition + 1, imageInfos.size)
        tv_preview_title.text = title
    }

    /**
     * 隐藏上下菜单栏
     */
    private fun hideControls() {
        isControlsHidden = true
        rl_preview_title.visibility = View.GONE
        rl_preview_bottom.visibility = View.GONE
    }

    /**
     * 显示上下菜单栏
     */
    private fun showControls() {
        isControlsHidden = false
        rl_preview_title.visibility = View.VISIBLE
        rl_preview_bottom.visibility = View.VISIBLE
    }

    /**
     * 切换上下菜单栏的显示隐藏状态
     */
    private fun toggleControls() {
        if (!isControlsHidden) {
            hideControls()
        } else {
            showControls()
        }
    }

    inner class PreviewAdapter(private val data: ArrayList<ImageInfo>) : PagerAdapter() {
        private val inflater = layoutInflater
        private lateinit var attacher: PhotoViewAttacher

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = inflater.inflate(R.layout.item_image_preview, container, false)
            val photoView = view.findViewById<PhotoView>(R.id.preview_photoview)
            val loadingBar = view.findViewById<ProgressBar>(R.id.loading_bar)
            attacher = PhotoViewAttacher(photoView)
            attacher.setOnPhotoTapListener(PhotoTapListener())
            val path: String = data[position].path
            loadingBar.visibility = View.VISIBLE
            // Loads a thumbnail at 20% size first, then the full image scaled to fit; the listener
            // hides the spinner on success or failure.
            requestManager.load(path)
                .fitCenter()
                .thumbnail(0.2f)
                .listener(PreviewLoadListener(loadingBar))
                .into(photoView)
            container.addView(view)
            return view
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun getItemPosition(obj: Any): Int {
            // Reporting every page as gone makes the pager destroy and rebuild all live pages on
            // notifyDataSetChanged, so a removal shows the shifted images.
            return POSITION_NONE
        }

        override fun getCount(): Int {
            return data.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        fun getItem(position: Int): ImageInfo {
            return data[position]
        }

        fun getData(): ArrayList<ImageInfo> {
            return data
        }

        fun removeItem(position: Int) {
            data.removeAt(position)
            notifyDataSetChanged()
        }
    }

    /**
     * Returning false from both callbacks lets Glide still set the image or error drawable on the
     * target.
     */
    private class PreviewLoadListener(private val bar: ProgressBar) : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            bar.visibility = View.GONE
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            bar.visibility = View.GONE
            return false
        }
    }

    inner class PhotoTapListener : PhotoViewAttacher.OnPhotoTapListener {

        override fun onPhotoTap(view: View, x: Float, y: Float) {
            // Any tap on the photo switches the bars between hidden and shown.
            toggleControls()
        }

        fun onOutsidePhotoTap() {
        }
    }
}
