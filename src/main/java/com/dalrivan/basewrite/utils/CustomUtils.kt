/*
 * Provides stateless helpers for image URLs and page-number text, together with two pieces of
 * state kept in this singleton. One is a click-debounce timestamp; the other is a cached screen
 * aspect ratio that picks the design width in dp.
 */
package com.dalrivan.basewrite.utils

import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager

import app.log.Logger

import me.jessyan.autosize.AutoSizeConfig

object CustomUtils {
    /**
     * -1 means the ratio has not been measured yet; getSizeInDp fills it on first use and reuses
     * it afterwards.
     */
    private var mProportion = -1f

    private var lastClickTime: Long = 0

    @Synchronized
    fun isFastClick(): Boolean {
        val time = System.currentTimeMillis()
        // A click within 500 ms of the last accepted one counts as fast and leaves lastClickTime
        // unchanged, so rapid taps are all measured from the first accepted tap.
        if (time - lastClickTime < 500) {
            return true
        }
        lastClickTime = time
        return false
    }
    fun getImageUrl(url: String): String {
        var url = url
        if (TextUtils.isEmpty(url)) {
            return url
        }
        // Any value starting with http, which includes https, is returned unchanged; anything else
        // is treated as a path under the CDN host.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = "http://cdn.example/$url"
        }
        return url
    }

    fun getImageUrlWithQuality(url: String?): String {
        var url = url
        if (TextUtils.isEmpty(url)) {
            if (url == null) return ""
            return url
        }
        if (!url!!.startsWith("http") && !url.startsWith("https")) {
            url = "http://cdn.example/$url?x-oss-process=image/quality,q_75"
        } else {
            url += "?x-oss-process=image/quality,q_75"
        }
        return url
    }

    fun isEmulator(): Boolean {
        return false
    }

    fun getPageNumStr(pageNum: Int?): String {
        if (pageNum == null) {
            return ""
        }
        val result: String
        // Pads the number to three digits: 7 gives 007, 42 gives 042, and 123 stays 123.
        if (pageNum < 10) {
            result = "00$pageNum"
        } else if (pageNum < 100) {
            result = "0$pageNum"
        } else {
            result = pageNum.toString()
        }
        return result
    }


    private fun getDeviceProportion(context: Context): Float {
        val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(dm)
        val h = dm.heightPixels
        val w = dm.widthPixels
        // Divides the longer side by the shorter one, so the ratio is at least 1 in either
        // orientation.
        return if (h > w) {
            h * 1.0f / w
        } else (w * 1.0f) / h
    }

    fun getSizeInDp(context: Context): Float {
        Logger.log("mProportion... " + mProportion)
        if (mProportion == -1f) {
            mProportion = getDeviceProportion(context)
        }
        // A ratio of at most 1.43 selects 475 dp; for example, 2048x1536 gives 1.33. Taller
        // screens select 375 dp; for example, 1920x1080 gives 1.78.
        return if (mProportion <= 1.43f) {
            475f
        } else 375f
    }

    /**
     * @param isLandscape orientation 是否为 横屏
     */
    fun isBaseOnWidth(isLandscape: Boolean): Boolean {
        val screenWidth: Int = AutoSizeConfig.getInstance().getScreenWidth()
        val screenHeight: Int = AutoSizeConfig.getInstance().getScreenHeight()
        return isLandscape && screenWidth > screenHeight
    }
}
