/*
 * Shows a guide video entry screen with a back button and a video thumbnail. Tapping the thumbnail
 * opens VideoActivity for the configured guide video and waits for its result. An OK result is
 * passed back to this screen's caller and closes this screen. onCreate sets the layout before
 * initLoadingViews, which looks both views up by id.
 */
package com.melnora.app.home

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import app.routing.intent.IntentRouter
import app.ui.GuideVideos
import com.zenlenix.widgets.BaseWriteAutoSizeActivity
import com.shehuan.niv.NiceImageView
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.course.VideoActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class NewHandVideoActivity : BaseWriteAutoSizeActivity() {

    override fun initViews() {}

    @SuppressLint("CheckResult")
    fun initLoadingViews() {
        findViewById<ImageView>(R.id.iv_back)?.let {
            // The back tap plays the click sound and closes the screen, without the fast-click
            // check that the video tap uses.
            it.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                WriteSoundUtil.getInstance()?.playClickButton()
                finish()
            })
        }
        findViewById<NiceImageView>(R.id.iv_video)?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (!CustomUtils.isFastClick()) {
                WriteSoundUtil.getInstance()?.playClickButton()
                try {
                    // An exception from this lookup or from routing is caught and printed, and the
                    // tap then does nothing more.
                    var url = GuideVideos.getVideoUrl("xsbd")
                    // Fall back to the built-in video id when none is configured
                    if (url.isEmpty()) url = "9ac71589fcf24e6f99d4dd8194fe74ee"

                    IntentRouter.instance
                        .forAppCompatActivity(this)
                        .to(VideoActivity::class.java)
                        .putExtra("video_id", url)
                        .putExtra("video_seek", true)
                        .putExtra("video_type", "new_hand_video")
                        .forResult().subscribe { result ->
                            if (result.resultCode == Activity.RESULT_OK) {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }


    var videoProgress = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_hand_video)
        // Runs after setContentView, so findViewById can find both views.
        initLoadingViews()
    }
}
