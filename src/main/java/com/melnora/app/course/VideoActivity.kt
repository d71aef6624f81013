/*
 * Plays one course video in a fragment and reports the outcome to its launcher through the
 * activity result. onCreate reads the intent extras, builds NewHandViewModel, observes it and asks
 * it for the video. The loaded ContentVideo is cached and then a ClassVideoFragment is placed in
 * frameContainer. VideoCallback overrides toggle the back button, force landscape or show the
 * clarity picker. In onRefresh2, videoType selects one of three completion dialogs, and the result
 * code left set decides whether the callback given to launch runs.
 */
package com.melnora.app.course

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.zenlenix.net.bean.ContentVideo
import com.zenlenix.widgets.BaseWriteAutoSizeActivity
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil

import app.classvideo.ClassVideoFragment
import app.course.NewHandViewModel
import app.course.VideoCallback
import app.dialog2.DataTextDialog
import app.dialog2.TextDialog
import app.dialog2.TextFixDialogData
import app.dialog2.VideoFinishedDialog
import app.routing.intent.IntentRouter
import app.ui.provider.ViewModelFactoryProvider
import app.log.Logger

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * IntentRouter 方式启动的视频播放页，支持新手引导、写字学习与默认三种视频。
 */
@ExperimentalCoroutinesApi
class VideoActivity : BaseWriteAutoSizeActivity(), VideoCallback, SensorEventListener {

    /**
     * Assigned in onCreate, so the safe calls on it do nothing before that point.
     */
    private var videoViewModel: NewHandViewModel? = null
    /**
     * Filled by the videoResult observer and handed back unchanged by findVideoById.
     */
    private var video: ContentVideo? = null
    private var videoFragment: ClassVideoFragment? = null

    private var needSubmit: Boolean = false
    /**
     * Read from the video_seek extra, which launch never puts, so it is false on that path; it
     * controls fragment seeking and whether the back button hides.
     */
    private var seekEnabled = false
    @JvmField
    var pendingOrientation = 0


    private var videoId: String = ""
    private var day = -1
    private var directionId = -1
    /**
     * Compared with the companion constants in onRefresh2; any other value, including the empty
     * default, falls through to the plain dialog.
     */
    private var videoType: String = ""


    private fun observeViewModel(viewModel: NewHandViewModel) {
        // Closes the loading dialog opened in onContentCreated, then builds the fragment only once
        // data has arrived.
        viewModel.videoResult.observe(this) { data ->
            dismissLoadingDialog()
            video = data
            Logger.e("mVideo.... $video")

            showVideoFragment()
        }
        viewModel.finishResult.observe(this) {
            // do nothing
        }

    }


    private fun showVideoFragment() {
        videoFragment =
            ClassVideoFragment.newInstance(videoId, seekEnabled)

        // The observer can fire after state is saved, when a plain commit would throw
        // IllegalStateException; this variant accepts that the change may be lost.
        this.supportFragmentManager.beginTransaction().replace(R.id.frameContainer, videoFragment!!).commitAllowingStateLoss()
    }


    companion object {
        const val NEW_HAND_VIDEO_TYPE = "new_hand_video"
        const val WRITE_STUDY_VIDEO_TYPE = "write_study_video"
        const val DEFAULT_VIDEO_TYPE = "default"

        /**
         * 通过 IntentRouter 的 Observable 方式启动页面。
         *
         * callback：页面以 RESULT_OK 结束时回调。
         */
        @SuppressLint("CheckResult")
        fun launch(context: Context, videoId: String, videoType: String, callback: () -> Unit) {
            // Only video_id and video_type are passed, so the other extras read in onCreate keep
            // their defaults.
            IntentRouter.forContext(context)
                .target(VideoActivity::class.java)
                .putExtra("video_id", videoId)
                .putExtra("video_type", videoType)
                .startForResult().subscribe { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // Any other result code, such as the RESULT_CANCELED left when finishing
                        // without setResult, skips the callback.
                        callback()
                    }
                }

        }

    }

    /**
     * 返回键/关闭入口，防止快速双击导致重复关闭。
     */
    private fun initLoadingViews() {
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                // Rapid repeat taps are dropped, so finish runs only once.
                if (CustomUtils.isFastClick()) return@getDotOnclickListener
                WriteSoundUtil.getInstance()?.playClickButton()
                // Finishes with whatever result was last set, so backing out after a new-hand
                // video has finished still reports RESULT_OK.
                finish()
            }
        )
    }

    private fun hideBackButton() {
        findViewById<ImageView>(R.id.iv_back)?.visibility = View.GONE
    }

    private fun showBackButton() {
        findViewById<ImageView>(R.id.iv_back)?.visibility = View.VISIBLE

    }

    /**
     * Called directly from onCreate; it depends on videoViewModel already existing, otherwise no
     * load is requested and the loading dialog stays up.
     */
    override fun onContentCreated() {

        super.onContentCreated()
        showLoadingDialog()
        videoViewModel?.loadVideoInfo(videoId)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_video)

        enterImmersiveMode()
        applyStatusBarPadding(true)
        // Missing string extras become empty strings, and missing int extras become -1.
        videoId = intent.getStringExtra("video_id") ?: ""

        needSubmit = intent.getBooleanExtra("need_submit", false)

        day = intent.getIntExtra("day", -1)
        directionId = intent.getIntExtra("direction_id", -1)

        seekEnabled = intent.getBooleanExtra("video_seek", false)

        videoType = intent.getStringExtra("video_type") ?: ""
        // The observers are attached before onContentCreated requests the load, so the result is
        // not missed.
        videoViewModel = ViewModelFactoryProvider.of(application)
            .create(NewHandViewModel::class.java)
            .also {
                observeViewModel(it)
            }
        onContentCreated()

        initLoadingViews()

    }

    override fun onResume() {
        super.onResume()
        // Reapplied each time the activity returns to the foreground.
        enterImmersiveMode()
    }

    override fun initViews() {

    }

    override fun onRefresh2() {

        // Set first so that the new-hand and default branches finish with RESULT_OK.
        setResult(Activity.RESULT_OK)
        //引导视频
        if (videoType == NEW_HAND_VIDEO_TYPE) {
            videoViewModel?.finishNewHand()

            DataTextDialog.builder().setData(
                TextFixDialogData(
                    "看完啦！接下来试试新手体验训练吧",
                    "暂时跳过",
                    "好的"
                )
            ).build().setResultListener {
                finish()
            }.showIn(R.id.frameContainer, this.supportFragmentManager)

            return
        }

        //写字视频
        if (videoType == WRITE_STUDY_VIDEO_TYPE) {
            // 0 equals RESULT_CANCELED; only choice 1002 switches it to RESULT_OK.
            setResult(0)
            runOnUiThread {
                VideoFinishedDialog.create().setResultListener {
                    Logger.e("CommonWriteVideoFinishedDialog ret: $it")
                    when (it) {
                        // Replay: the activity stays open, the video seeks back to the start and
                        // the result stays cancelled.
                        1001 -> {
                            setResult(Activity.RESULT_CANCELED)
                            videoFragment?.seekToStart()
                        }

                        1002 -> {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                        else -> {
                            // Any other code closes with the cancelled result, so the launch
                            // callback does not run.
                            finish()
                        }
                    }
                }
                    .showIn(R.id.frameContainer, this.supportFragmentManager)
            }
            return
        }

        // Default branch: a single confirm button that closes with the RESULT_OK set above.
        TextDialog.builder()
            .setTexts("视频播放完成","","","确定")
            .build()
            .setResultListener {
                finish()
            }.showIn(R.id.frameContainer, supportFragmentManager)



    }

    override fun onStudyStart() {
        super.onStudyStart()
        // When seeking is allowed, the back button stays visible during study; otherwise it hides
        // until onNextStep shows it again.
        if (seekEnabled) return
        runOnUiThread {
            hideBackButton()
        }
    }


    override fun onSkip() {
        super.onSkip()
        // Skipping and any sensor event both force landscape.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }


    override fun onSensorChanged(event: SensorEvent?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun onNextStep() {
        super.onNextStep()
        runOnUiThread {
            showBackButton()
        }
    }


    /**
     * The argument is not compared; the single video loaded for this activity is returned.
     */
    override fun findVideoById(videoId: String): ContentVideo? {
        return video
    }

    override fun onLevelSelected(level: Int) {
        // Level 0, 1 or 2 marks the 360, 480 or 720 option; for example, level 1 selects only
        // tv_clarity_480.
        findViewById<FrameLayout>(R.id.fl_clarity_root).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_clarity_360)?.isSelected = level == 0
        findViewById<TextView>(R.id.tv_clarity_480)?.isSelected = level == 1
        findViewById<TextView>(R.id.tv_clarity_720)?.isSelected = level == 2
        findViewById<FrameLayout>(R.id.fl_clarity_root)
            ?.setOnClickListener(DotOnclickListener.getDotOnclickListener { view ->
                videoFragment?.switchClarity(0)
                findViewById<FrameLayout>(R.id.fl_clarity_root)?.visibility = View.GONE
            })
        // Each option passes its resolution to the fragment and then hides the panel.
        findViewById<TextView>(R.id.tv_clarity_360)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener { view ->
                videoFragment?.switchClarity(360)
                findViewById<FrameLayout>(R.id.fl_clarity_root)?.visibility = View.GONE

            })
        findViewById<TextView>(R.id.tv_clarity_480)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener { view ->
                videoFragment?.switchClarity(480)
                findViewById<FrameLayout>(R.id.fl_clarity_root)?.visibility = View.GONE
            })
        findViewById<TextView>(R.id.tv_clarity_720)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { view ->
            videoFragment?.switchClarity(720)
            findViewById<FrameLayout>(R.id.fl_clarity_root)?.visibility = View.GONE
        })
    }


}
