/*
 * Plays one course video inside a host activity, with three clarity levels. onCreate reads the
 * arguments and fixes the activity's orientation. onActivityCreated connects player events to the
 * host, fetches the ContentVideo from the host, and starts at the clarity saved under key_clarity.
 * initPlay is the one path that saves the clarity, builds the JZDataSource and starts the player.
 * onClaritySelected reuses initPlay with the current position, so switching clarity keeps the
 * playback point. The lifecycle overrides pause, resume or release the shared Jzvd player.
 */
package com.melnora.app.clazz

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import com.zenlenix.net.bean.ContentVideo
import app.device.SpUtil as SharedPreferencesUtil
import app.device.ToastUtil
import com.melnora.app.R
import com.melnora.app.course.BaseCourseFragment
import com.yuri.xlog.XLog
import java.util.LinkedHashMap
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class ClassVideoFragment : BaseCourseFragment() {

    companion object {
        /**
         * Only video_id is set here, so instances made this way fall back to landscape and
         * position 0.
         */
        fun newInstance(videoId: String): ClassVideoFragment {
            val instance = ClassVideoFragment()
            val bundle = Bundle()
            bundle.putString("video_id", videoId)
            instance.arguments = bundle
            return instance
        }
    }

    /**
     * This is the index into the three-entry URL map: 0 is smooth (360), 1 is standard (480) and 2
     * is high (720).
     */
    private var mCurrentPlayIndex: Int = 1      // 标清=1
    private var mVideoUrl: String? = null
    private var mVideo: ContentVideo? = null
    private var mPosition = 0
    private var mVideoId: String? = null
    private var isLandscape = false

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when the key is missing; -1 results only when there are no arguments at
        // all.
        mPosition = arguments?.getInt("position") ?: -1
        mVideoId = arguments?.getString("video_id")
        isLandscape = arguments?.getBoolean("isLandscape", true) ?: true
        if (isLandscape) {
            mActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            mActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_class_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 播放视频
        view!!.findViewById<ClassJzvdStd>(R.id.videoView)?.apply {
            // The listener sends player events to the host activity. Pressing the clarity button
            // pauses playback and shows the host's picker marked with the current index.
            val onPlayListener = object : PlayListener {
                override fun showClarity(): Boolean {
                    Jzvd.goOnPlayOnPause()
                    mActivity?.showVideoClarity(mCurrentPlayIndex)
                    return true
                }

                override fun onPlayComplete() {
                    mActivity?.apply {
                        showControlBar()
                        onVideoComplete()
                    }
                }

                // Retry resets the player and restarts from the beginning at index 0, which also
                // overwrites the saved key_clarity with 360.
                override fun onRetry() {
                    view!!.findViewById<ClassJzvdStd>(R.id.videoView)?.reset()
                    initPlay(0, 0)
                }

                override fun onShowController(show: Boolean) {
                    if (show) {
                        mActivity?.showControlBar()
                    } else {
                        mActivity?.hideControlBar()
                    }
                }

                override fun onFinish() {
                    mActivity?.finish()
                }

            }
            setOnPlayListener(onPlayListener)
        }
        // When no video_id argument was given, an empty id is passed, and the result depends on
        // the host's getVideoData.
        mVideo = mActivity?.getVideoData(mVideoId ?: "")
        // The saved value, 720 by default, picks the starting index: 360 gives 0, 480 gives 1, and
        // anything else gives 2.
        when (SharedPreferencesUtil.get(context, "key_clarity", 720)) {
            360 -> {
                initPlay(0, 0)
            }
            480 -> {
                initPlay(1, 0)
            }
            else -> {
                initPlay(2, 0)
            }
        }
    }

    private fun initPlay(clarityIndex: Int, seekToInAdvance: Long) {
        // Playback needs either a fetched ContentVideo or a direct URL; with neither, the error is
        // logged and the player is left unchanged.
        if (mVideoUrl == null && mVideo == null) {
            XLog.e("Videos is null")
            return
        }
        // Every start saves its clarity, so the next video opens at the last level used.
        when (clarityIndex) {
            0 -> {
                // 流畅
                SharedPreferencesUtil.put(context, "key_clarity", 360)
            }
            1 -> {
                // 标清
                SharedPreferencesUtil.put(context, "key_clarity", 480)
            }
            else -> {
                // 高清
                SharedPreferencesUtil.put(context, "key_clarity", 720)
            }
        }
        mCurrentPlayIndex = clarityIndex
        val videoUrl: String = mVideoUrl?: ""
        val replace = videoUrl
        // LinkedHashMap keeps insertion order, so currentUrlIndex 0, 1 and 2 match the smooth,
        // standard and high entries.
        val map: MutableMap<String, String> = LinkedHashMap()
        if (mVideo != null) {
            map["流畅"] = mVideo!!.fdMp4
            map["标清"] = mVideo!!.ldMp4
            map["高清"] = mVideo!!.sdMp4
        } else {
            // Without a ContentVideo, all three levels share one URL, so switching clarity only
            // restarts the same stream at the kept position.
            map["流畅"] = replace
            map["标清"] = replace
            map["高清"] = replace
        }
        val jzDataSource = JZDataSource(map, "")
        jzDataSource.currentUrlIndex = mCurrentPlayIndex
        jzDataSource.headerMap["key"] = "value"
        jzDataSource.looping = false
        view!!.findViewById<ClassJzvdStd>(R.id.videoView).setUp(jzDataSource, 1)
        // This is set before startVideo so the new source begins at that point; a value of 0
        // starts from the beginning.
        view!!.findViewById<ClassJzvdStd>(R.id.videoView).seekToInAdvance = seekToInAdvance
        view!!.findViewById<ClassJzvdStd>(R.id.videoView).startVideo()
    }

    fun getUrl(): String {
        if (mVideo != null) {
            // Returns the URL stored under the standard label (ldMp4), whatever clarity is
            // currently playing.
            return mVideo!!.ldMp4
        }
        return mVideoUrl ?: ""
    }

    fun onClaritySelected(clarity: Int) {
        XLog.d("clarity:$clarity")
        // A clarity of 0 only resumes playback, undoing the pause made in showClarity.
        if (clarity == 0) {
            Jzvd.goOnPlayOnResume()
            return
        }
        // The position is read before initPlay replaces the source; if no player view is found it
        // becomes 0.
        val currentPositionWhenPlaying = view!!.findViewById<ClassJzvdStd>(R.id.videoView)?.getCurrentPositionWhenPlaying()
        var index = 0
        when (clarity) {
            360 -> {
                // Choosing the level that is already playing returns with no toast and no restart.
                if (mCurrentPlayIndex == 0) return
                index = 0
                ToastUtil.showToast("已切换至流畅")
            }
            480 -> {
                if (mCurrentPlayIndex == 1) return
                index = 1
                ToastUtil.showToast("已切换至标清")
            }
            else -> {
                if (mCurrentPlayIndex == 2) return
                index = 2
                ToastUtil.showToast("已切换至高清")
            }
        }
        mCurrentPlayIndex = index
        initPlay(index, currentPositionWhenPlaying?: 0)
    }

    override fun onResume() {
        super.onResume()
        Jzvd.goOnPlayOnResume()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    override fun onDestroyView() {
        // Both this and onDetach pause before their super calls; only onDestroy releases players,
        // and releaseAllVideos acts on every Jzvd player, not only this fragment's.
        Jzvd.goOnPlayOnPause()
        super.onDestroyView()
    }

    override fun onDetach() {
        Jzvd.goOnPlayOnPause()
        super.onDetach()
    }

    override fun onDestroy() {
        Jzvd.releaseAllVideos()
        super.onDestroy()
    }
}
