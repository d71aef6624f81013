/*
 * Plays one class video in an embedded player and reports playback events to the host, which must
 * implement VideoCallback. onAttach stores the host, and onCreate reads the id and seek flag from
 * the arguments. onActivityCreated then wires the player listener, asks the host for the video by
 * id, and starts playback at the clarity last saved under "key_clarity". Clarity exists in two
 * forms: the field clarity holds an index 0–2 into a three-entry URL map, while preferences hold
 * 360, 480 or 720. playWithClarity keeps both in step, and switchClarity turns the host's choice
 * back into an index.
 */
package app.classvideo

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.device.SpUtil
import app.device.ToastUtil
import ui.lazy.BaseFragment
import app.course.VideoCallback
import app.log.Logger
import cn.jzvd.Jzvd
import com.zenlenix.net.bean.ContentVideo
import com.melnora.app.R
import com.melnora.app.clazz.ClassJzvdStd
import cn.jzvd.JZDataSource
import kotlinx.android.synthetic.main.fragment_class_video.*
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class ClassVideoFragment : BaseFragment() {
    private var videoId: String? = null
    private var videoUrl: String? = null
    private var position: Int = 0
    private var isLandscape: Boolean = false
    private var video: ContentVideo? = null
    private var callback: VideoCallback? = null
    private var seekEnabled: Boolean = false
    /**
     * Index into the URL map built in playWithClarity: 0, 1 or 2 for the three labels, in
     * insertion order; onActivityCreated replaces the initial 1 before the first play.
     */
    private var clarity = 1

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments exist but have no "position" key, getInt yields 0; -1 appears only when
        // arguments are null.
        position = arguments?.getInt("position") ?: -1
        isLandscape = arguments?.getBoolean("isLandscape", true) ?: true
        seekEnabled = arguments?.getBoolean("video_seek", false) ?: false
        videoId = arguments?.getString("video_id")
        // onAttach runs before onCreate, so callback already holds the host here.
        callback?.onSkip()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as VideoCallback?
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_class_video, container, false)
    }

    /**
     * Saves the resolution for quality (0→360, 1→480, anything else→720), then starts playback
     * from that index at position. The index works because the map's insertion order gives each
     * label a fixed place; for example, quality 1 saves 480 and selects index 1, which is ldMp4
     * when a video is loaded. It returns without playing if there is neither a video nor a URL,
     * and player errors are printed and swallowed.
     */
    private fun playWithClarity(quality: Int, position: Long) {
        if (videoUrl == null && video == null) {
            Logger.e("Videos is null")
            return
        }
        when (quality) {
            0 -> {
                SpUtil.put(requireContext(), "key_clarity", 360)
            }
            1 -> {
                SpUtil.put(requireContext(), "key_clarity", 480)
            }
            else -> {
                SpUtil.put(requireContext(), "key_clarity", 720)
            }
        }
        clarity = quality
        val url = videoUrl ?: ""
        val LinkedHashMap = LinkedHashMap<String, String>()
        val currentVideo = video
        if (currentVideo != null) {
            LinkedHashMap.put("流畅",currentVideo.fdMp4)
            LinkedHashMap.put("标清",currentVideo.ldMp4)
            LinkedHashMap.put("高清",currentVideo.sdMp4)
        } else {
            LinkedHashMap.put("流畅", url)
            LinkedHashMap.put("标清", url)
            LinkedHashMap.put("高清", url)
        }
        try {
            val jzDataSource = JZDataSource(LinkedHashMap, "").apply {
                currentUrlIndex = clarity
                headerMap["key"] = "value"
                looping = false
            }
            requireView().findViewById<ClassJzvdStd>(R.id.videoView).setUp(
                jzDataSource,
                1
            )
            // The player jumps to this offset once playback starts, so clarity switches and
            // retries resume where they left off.
            requireView().findViewById<ClassJzvdStd>(R.id.videoView).seekToInAdvance = position // 跳转至指定位置
            requireView().findViewById<ClassJzvdStd>(R.id.videoView).setMediaInterface(CustomMediaInterface::class.java)
            requireView().findViewById<ClassJzvdStd>(R.id.videoView).startVideo()
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Prefers the video's ldMp4 (index 1) whatever clarity is chosen, then falls back to videoUrl.
     */
    fun getPlayUrl(): String {
        video?.let {
            return it.ldMp4
        } ?: return videoUrl ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (seekEnabled) {
            videoView?.progressBar?.isEnabled = true
        }
        // Registered before playback starts, so the first state change already reaches the host.
        videoView?.setOnPlayListener(object : OnPlayListener {
            override fun onStart() {

            }

            override fun onPlayStateChange(isFinish: Boolean) {
                if (isFinish) {
                    callback?.onNextStep()
                } else {
                    callback?.onStudyStart()
                }
            }

            // A retry always drops to index 0 and resumes from the position passed in.
            override fun onRetry(position: Long) {
                videoView?.reset()
                playWithClarity(0, position)
            }

            override fun onComplete() {
                callback?.onNextStep()
                callback?.onRefresh2()
            }

            // Pauses playback and reports the current index, not the saved resolution, to the
            // host.
            override fun onClarityClick(): Boolean {
                Jzvd.goOnPlayOnPause()
                callback?.onLevelSelected(clarity)
                return true
            }

        })
        // Must be set before playWithClarity, whose null check would otherwise skip playback when
        // videoUrl is unset.
        video = callback?.findVideoById(this.videoId ?: "")
        // Maps the saved resolution back to an index, with 720 as the default; any value other
        // than 360 or 480 plays index 2.
        SpUtil.get(requireContext(), "key_clarity", 720)?.let {
            when (it) {
                360 -> {
                    playWithClarity(0, 0)
                }
                480 -> {
                    playWithClarity(1, 0)
                }
                else -> {
                    playWithClarity(2, 0)
                }
            }
        } ?: run {
            playWithClarity(2, 0)
        }
    }

    override fun onPause() {
        super.onPause()
        // Jzvd's static calls act on its current player, so playback pauses and resumes with the
        // fragment.
        Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        Jzvd.goOnPlayOnResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }

    /**
     * Takes a resolution (360, 480 or other), not an index, and 0 only resumes playback. Asking
     * for the clarity already in use returns early. For example, 480 while clarity is 2 shows a
     * toast, sets clarity to 1, and replays from the captured position, which also saves 480.
     */
    fun switchClarity(quality: Int) {
        Logger.d("clarity:$quality")
        if(quality == 0){
            Jzvd.goOnPlayOnResume()
            return
        }
        // Captured before the replay so playback continues from the same point.
        val position: Long = videoView?.getCurrentPositionWhenPlaying() ?: 0
        when (quality) {
            360 -> {
                if(clarity == 0){
                    return
                }
                ToastUtil.showGlobal("已切换至流畅")
                clarity = 0
            }
            480 -> {
                if(clarity == 1){
                    return
                }
                ToastUtil.showGlobal("已切换至标清")
                clarity = 1
            }
            else -> {
                if(clarity == 2){
                    return
                }
                ToastUtil.showGlobal("已切换至高清")
                clarity = 2
            }
        }
        playWithClarity(clarity, position)
    }

    fun seekToStart() {
        // Uses the media interface set in playWithClarity, so playback must have been set up
        // first.
        videoView.mediaInterface.seekTo(0L)
    }

    companion object {
        /**
         * @param videoId      视频的id
         * @param seekEnabled  快进是否可用
         * @return 播放视频的fragment实例
         */
        @JvmOverloads
        fun newInstance(videoId: String, seekEnabled: Boolean = false): ClassVideoFragment {
            // Writes only the id and seek keys that onCreate reads; position and isLandscape keep
            // their defaults.
            val fragment = ClassVideoFragment()
            val args = Bundle()
            args.putString("video_id", videoId)
            args.putBoolean("video_seek", seekEnabled)
            fragment.arguments = args
            return fragment
        }
    }
}
