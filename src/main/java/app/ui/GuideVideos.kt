/*
 * Looks up guide-video ids by key in a JSON config parsed with Gson, and opens VideoActivity
 * through IntentRouter with the id it finds. The config string comes from
 * BaseApplication.getDeviceId(), and the built-in JSON is used when that string is blank.
 * openGuideVideo always asks for the KEY_KQZNB entry.
 */
package app.ui

import android.content.Context

import com.zenlenix.BaseApplication
import com.zenlenix.bean.GuideVideoConfig
import com.melnora.app.course.VideoActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import app.routing.intent.IntentRouter

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
object GuideVideos {

    /**
     * Each key equals a property name in the config JSON and selects the matching GuideVideoConfig
     * field in getVideoUrl.
     */
    const val KEY_AZBX = "azbx"
    const val KEY_BHWQBTB = "bhwqbtb"
    const val KEY_BJPY = "bjpy"
    const val KEY_BHBFBTB = "bhbfbtb"
    const val KEY_KQZNB = "kqznb"
    const val KEY_BJNL = "bjnl"
    const val KEY_WBZS = "wbzs"
    const val KEY_PFJS = "pfjs"
    const val KEY_XSBD = "xsbd"

    /**
     * Fallback JSON with one id for each key constant above.
     */
    private var defaultConfig = "{\"azbx\":\"f3b13bd794b842c5933f6f9b2fec1d47\",\"bhwqbtb\":\"f84da6d147b64f2ba258abe288c9ac11\",\"bjpy\":\"0d4f4c84be954e8ba76dbf2e69daca83\",\"bhbfbtb\":\"dfcad49f60154df4a396837e89667913\",\"kqznb\":\"7012e23b50ac47009594159cc6cffcf6\",\"bjnl\":\"dd283225eb5e4a65b9fd5a833b558505\",\"wbzs\":\"e9371d4bf40041768ab60a92b82afc0b\",\"pfjs\":\"a8a772add52942fd85128549d314d770\", \"xsbd\":\"9ac71589fcf24e6f99d4dd8194fe74ee\"}"

    /**
     * Subclassing TypeToken captures GuideVideoConfig as the type Gson deserializes into.
     */
    class GuideVideoConfigType : TypeToken<GuideVideoConfig>()

    /**
     * 从引导视频配置中读取指定类型的视频，配置为空时使用默认配置
     */
    fun getVideoUrl(type: String): String {
        /**
         * Stays empty when the key is unknown or when parsing throws.
         */
        var url = ""
        var config = BaseApplication.getDeviceId()
        /**
         * isBlank treats empty and whitespace-only strings alike, and both switch to the default
         * config.
         */
        if (config.isBlank()) {
            config = defaultConfig
        }

        try {
            // Malformed JSON throws here and is caught below, so callers get an empty string
            // rather than an exception.
            val guideVideoConfig = Gson().fromJson(config, GuideVideoConfigType().type) as GuideVideoConfig
            url = when (type) {
                KEY_AZBX -> {
                    guideVideoConfig.azbx
                }
                KEY_BHBFBTB -> {
                    guideVideoConfig.bhbfbtb
                }
                KEY_BHWQBTB -> {
                    guideVideoConfig.bhwqbtb
                }
                KEY_BJNL -> {
                    guideVideoConfig.bjnl
                }
                KEY_BJPY -> {
                    guideVideoConfig.bjpy
                }
                KEY_PFJS -> {
                    guideVideoConfig.pfjs
                }
                KEY_WBZS -> {
                    guideVideoConfig.wbzs
                }
                KEY_XSBD -> {
                    guideVideoConfig.xsbd
                }
                KEY_KQZNB -> {
                    guideVideoConfig.kqznb
                }
                else -> {
                    ""
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return url
    }

    fun getVideoPath(videoId: String): String {
        return ""
    }

    /**
     * 打开引导视频
     */
    fun openGuideVideo(context: Context) {
        // The id may be empty if the lookup failed, and it is passed to VideoActivity as is.
        val videoId = getVideoUrl(KEY_KQZNB)
        IntentRouter.instance.forContext(context)
                .target(VideoActivity::class.java)
                .putBoolean("need_submit", false)
                .putString("video_id", videoId)
                .start()
    }
}
