/*
 * Shows one image in a zoomable PhotoView, loaded by Glide from the string passed as
 * EXTRA_IMAGE_URL. A loading indicator is visible until the load succeeds or fails. The companion
 * start builds the intent, so callers only supply a context and the URL. A single tap on the photo
 * acts like the back key and closes the screen.
 */
package com.image.select.album

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.image.select.BaseActivity
import com.image.select.R

import app.util.window.WindowUtil

import kotlinx.android.synthetic.main.activity_album_preview_single.*

import uk.co.senab.photoview.PhotoView
import uk.co.senab.photoview.PhotoViewAttacher

class SingleImagePreviewActivity : BaseActivity() {
    companion object {
        const val EXTRA_IMAGE_URL = "extra_image_url"
        fun start(context: Context, url: String) {
            val intent = Intent()
            intent.setClass(context, SingleImagePreviewActivity::class.java)
            intent.putExtra(EXTRA_IMAGE_URL, url)
            context.startActivity(intent)
        }
    }


    private lateinit var attacher: PhotoViewAttacher
    private lateinit var requestManager: RequestManager
    private var isControlsHidden: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_preview_single)
        WindowUtil.applyStyle(window, true)

        // Read from the extra set by start, then passed unchanged to Glide's load below.
        val imageInfo = intent.getStringExtra(EXTRA_IMAGE_URL)
        requestManager = Glide.with(this)

        val photoView = findViewById<PhotoView>(R.id.photoView)
        // The attacher adds zoom and pan to photoView and delivers taps to PhotoTapListener.
        attacher = PhotoViewAttacher(photoView)
        attacher.setOnPhotoTapListener(PhotoTapListener())

        // No other result is ever set here, so the caller always sees cancellation.
        setResult(Activity.RESULT_CANCELED)

        // Shown before the request starts; both listener callbacks hide it, so it disappears on
        // success or failure.
        loading_view.show()


        requestManager.load(imageInfo)
                .fitCenter()
                .thumbnail(0.2f)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        loading_view.hide()
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        loading_view.hide()
                        return false
                    }
                })
                .into(photoView)

    }

    override fun initViews() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    inner class PhotoTapListener : PhotoViewAttacher.OnPhotoTapListener {

        override fun onPhotoTap(view: View, x: Float, y: Float) {
            // Routes through onBackPressed, so tapping closes the preview the same way the back
            // key does.
            onBackPressed()
        }

        fun onOutsidePhotoTap() {
        }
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

}
