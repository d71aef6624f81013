/*
 * Plays one video in a rounded-corner player inside a dialog, with three clarity choices and a
 * clarity setting that is remembered. Builder.build packs a URL and an optional ContentVideo into
 * the arguments. initData reads them back, wires the play, retry and clarity listeners, and starts
 * playback at the clarity index stored under key_clarity. initPlay is the single path that starts
 * playback: it saves the clarity for the chosen index, builds the three-entry URL map and starts
 * from a given position. Completion and the close button both report -1 and cancel, and the
 * lifecycle methods pause, resume and release the Jzvd players.
 */
package com.melnora.app.dialog

import android.graphics.Outline
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView

import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd

import com.zenlenix.dialog.BaseCustomDialog as BaseCustomDialog1
import com.zenlenix.net.bean.ContentVideo
import app.device.SpUtil as SharedPreferencesUtil
import app.device.ToastUtil
import com.melnora.app.R
import com.melnora.app.clazz.ClarityListener
import com.melnora.app.clazz.ClassJzvdStd
import com.melnora.app.clazz.PlayListener
import com.melnora.app.utils.CustomUtils
import com.yuri.xlog.XLog

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WriteVideoDialog : BaseCustomDialog1<Int>() {
    override fun getContentResId(): Int = R.layout.layout_dialog_write_video
    /**
     * Index 0, 1 or 2 of the clarity now playing, or -1 before the first initPlay;
     * onClaritySelected compares against it so it does not reload the same clarity.
     */
    private var mCurrentPlayIndex = -1
    private var mVideo: ContentVideo? = null
    private var mVideoUrl: String? = null
    override fun initData() {
        // Without arguments no player is set up at all, and only the close button gets a handler.
        if (arguments != null) {
            mVideoUrl = arguments?.getString("video", "")
            mVideo = arguments?.getSerializable("videoInfo") as ContentVideo?
            requireView().findViewById<ClassJzvdStd>(R.id.videoView)?.setOnPlayListener(object : PlayListener {
                override fun showClarity(): Boolean {
                    return false
                }

                override fun onPlayComplete() {
                    onResult(-1)
                    cancel()
                }

                override fun onShowController(show: Boolean) {
                }

                override fun onRetry() {
                    requireView().findViewById<ClassJzvdStd>(R.id.videoView)?.reset()
                    // A retry resets the player and restarts from position 0 at index 1, which
                    // initPlay also saves as 480.
                    initPlay(1, 0)
                }

                override fun onFinish() {
                }
            })
            //清晰度切换
            requireView().findViewById<ClassJzvdStd>(R.id.videoView)?.setOnClaritySelected(object : ClarityListener {
                override fun onClaritySelected(clarity: Int) {
                    this@WriteVideoDialog.onClaritySelected(clarity)
                }
            })
            // The outline together with clipToOutline rounds the player's corners with a radius of
            // 40 pixels.
            requireView().findViewById<ClassJzvdStd>(R.id.videoView)?.outlineProvider = JzViewOutline(40F)
            requireView().findViewById<ClassJzvdStd>(R.id.videoView)?.clipToOutline = true
            // Maps the saved height to an index: 360 gives 0, 480 gives 1, and 720 or any other
            // value gives 2. The default of 720 applies when nothing has been saved yet.
            when (SharedPreferencesUtil.get<Int>(context, "key_clarity", 720)) {
                360 -> initPlay(0, 0)
                480 -> initPlay(1, 0)
                720 -> initPlay(2, 0)
                else -> {
                    initPlay(2, 0)
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onResult(-1)
                cancel()
            }
        })
    }

    private fun initPlay(index: Int, position: Long) {
        // Example: initPlay(0, 0) saves 360, sets mCurrentPlayIndex to 0 and plays the first map
        // entry from the start.
        if (mVideoUrl != null || mVideo != null) {
            when (index) {
                0 -> SharedPreferencesUtil.put(context, "key_clarity", 360)
                1 -> SharedPreferencesUtil.put(context, "key_clarity", 480)
                else -> SharedPreferencesUtil.put(context, "key_clarity", 720)
            }
            mCurrentPlayIndex = index
            val video = mVideoUrl
                    ?: ""
            // LinkedHashMap keeps insertion order, so indexes 0, 1 and 2 line up with fdMp4, ldMp4
            // and sdMp4. Without a ContentVideo all three entries hold the same URL, so a clarity
            // change only restarts that URL.
            val clarityUrls = LinkedHashMap<String, String>()
            if (mVideo != null) {
                clarityUrls["流畅"] = mVideo!!.fdMp4
                clarityUrls["标清"] = mVideo!!.ldMp4
                clarityUrls["高清"] = mVideo!!.sdMp4
            } else {
                clarityUrls["流畅"] = video
                clarityUrls["标清"] = video
                clarityUrls["高清"] = video
            }

            val jzDataSource = JZDataSource(clarityUrls, "")
            jzDataSource.currentUrlIndex = mCurrentPlayIndex
            val headerMap = jzDataSource.headerMap
            headerMap["key"] = "value"
            jzDataSource.looping = false
            requireView().findViewById<ClassJzvdStd>(R.id.videoView).setUp(jzDataSource, 1)
            // The seek position is set after setUp and before startVideo, so a clarity switch
            // resumes near the point the previous stream had reached.
            requireView().findViewById<ClassJzvdStd>(R.id.videoView).seekToInAdvance = position
            requireView().findViewById<ClassJzvdStd>(R.id.videoView).startVideo()
        } else {
            XLog.e("Videos is null")
        }
    }

    private fun onClaritySelected(clarity: Int) {
        if (CustomUtils.isFastClick()) {
            return
        }
        try {
            // A missing view or player gives a null position, which falls back to 0 so playback
            // restarts from the beginning.
            val currentPositionWhenPlaying = requireView().findViewById<ClassJzvdStd>(R.id.videoView)?.currentPositionWhenPlaying
            // Clarity 0 and 1 select those indexes, and any other value selects 2. Choosing the
            // clarity already playing returns with no toast and no reload. Example: at index 2 and
            // position 30000, picking 0 calls initPlay(0, 30000).
            when {
                //流畅
                clarity == 0 -> {
                    if (mCurrentPlayIndex == 0) {
                        return
                    }
                    ToastUtil.showToast("已切换至流畅")
                    initPlay(0, currentPositionWhenPlaying
                            ?: 0L)
                }
                //标清
                clarity == 1 -> {
                    if (mCurrentPlayIndex == 1) {
                        return
                    }
                    ToastUtil.showToast("已切换至标清")
                    initPlay(1, currentPositionWhenPlaying
                            ?: 0L)
                }
                //高清
                else -> {
                    if (mCurrentPlayIndex == 2) {
                        return
                    }
                    ToastUtil.showToast("已切换至高清")
                    initPlay(2, currentPositionWhenPlaying
                            ?: 0L)
                }
            }
        } catch (e: Exception) {
            // Any exception raised while switching is printed and not rethrown.
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes the player that onPause paused when the dialog comes back to the foreground.
        Jzvd.goOnPlayOnResume()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases all Jzvd players so that playback does not outlive the dialog.
        Jzvd.releaseAllVideos()
    }

    inner class JzViewOutline(private val mRadius: Float) : ViewOutlineProvider() {

        /**
         * Uses only the visible size of the view, placed at the origin, as the rounded rectangle.
         * Example: a visible rect from (100, 200) to (740, 560) gives (0, 0, 640, 360). If part of
         * the view is off screen, the outline shrinks to the visible part.
         */
        override fun getOutline(view: View, outline: Outline) {
            val rect = Rect()
            view.getGlobalVisibleRect(rect)

            val leftMargin = 0
            val topMargin = 0
            val selfRect = Rect(leftMargin, topMargin,
                    rect.right - rect.left - leftMargin, rect.bottom - rect.top - topMargin)

            outline.setRoundRect(selfRect, mRadius)
        }
    }

    override fun dismiss() {
        // Sends every dismiss through cancel, so the dialog closes the same way as from the close
        // button or on completion.
        cancel()
    }

    class Builder {
        private var mVideoUrl: String = ""
        private var mVideo: ContentVideo? = null

        fun setVideoUrl(url: String, video: ContentVideo?): Builder {
            this.mVideoUrl = url
            this.mVideo = video
            return this@Builder
        }

        /**
         * Alias of setVideoUrl that takes the same arguments.
         */
        fun setVideo(url: String, video: ContentVideo?): Builder = setVideoUrl(url, video)

        fun build(): WriteVideoDialog {
            val contentDialog = WriteVideoDialog()
            val bundle = Bundle()
            // The URL is always stored, as the empty string when it was never set, while the
            // ContentVideo may be null.
            bundle.putString("video", mVideoUrl)
            bundle.putSerializable("videoInfo", mVideo)
            contentDialog.arguments = bundle
            return contentDialog
        }
    }

    companion object {
        fun with(): Builder {
            return Builder()
        }

        fun builder(): Builder = with()
    }
}
