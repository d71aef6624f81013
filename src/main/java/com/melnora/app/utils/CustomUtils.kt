/*
 * Gathers app-wide helpers: turning relative resource paths into full CDN URLs with optional image
 * or video processing suffixes, choosing a 375 or 475 dp design width from the screen's
 * proportion, storage size queries, Glide image loading, logging out and routing to login, version
 * comparison, and click debouncing. Shared state is limited to lastClickTime, which isFastClick
 * and isSlowClick both read and update, and mProportion, computed on the first getSizeInDp call
 * with a context and reused afterwards. Several one-line aliases forward to these helpers under
 * other names.
 */
package com.melnora.app.utils

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.ImageView
import app.device.SpUtil
import app.device.StorageUtils
import app.routing.intent.IntentRouter
import com.zenlenix.BaseApplication
import com.zenlenix.db.model.BabyDbModel
import com.zenlenix.db.model.UserDbModel
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnora.app.R
import com.melnora.app.login.LoginActivity
import app.log.Logger
import java.io.File
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
object CustomUtils {
    /**
     * Window in milliseconds within which a second tap counts as a fast click; isSlowClick uses
     * its own 1000 ms window instead.
     */
    private const val MIN_CLICK_DELAY_TIME = 500
    /**
     * Time of the last accepted click, shared by isFastClick and isSlowClick, so a click accepted
     * through either one restarts the window for both.
     */
    private var lastClickTime: Long = 0
    private var startLoginTime: Long = 0


    /**
     * -1 marks "not computed yet"; getSizeInDp fills it once and then reuses it for the life of
     * the process.
     */
    private var mProportion = -1f
    /**
     * Divides the long side of the real display by the short side, so the ratio does not depend on
     * orientation; for example 2400x1080 gives about 2.22.
     */
    private fun getDeviceProportion(context: Context): Float {
        val wmManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val displayMetrics = DisplayMetrics()
        wmManager?.defaultDisplay?.getRealMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        return if (height > width) (height * 1f / width) else (width * 1f / height)
    }

    /**
     * Builds the storage object key for an uploaded image by prefixing the name with app/image/.
     */
    fun buildUploadImageKey(imageName: String): String {
        return "app/image/$imageName"
    }

    fun getAudioUrl(url: String?): String {
        // Null or empty input comes back as an empty string.
        if (TextUtils.isEmpty(url)) {
            return url ?: ""
        }
        // Needed for the smart cast, since the compiler cannot learn non-null from
        // TextUtils.isEmpty.
        url ?: return ""
        return if (url.startsWith("http") || url.startsWith("https")) {
            url
        } else {
            "http://cdn.sample.example/$url"
        }
    }

    /**
     * Free space on the data partition, block size times available blocks, returned as a formatted
     * string rather than a byte count.
     */
    fun getAvailableInternalMemorySize(): String {
        val path: File = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        return StorageUtils.getFormatSize(blockSize * availableBlocks)
    }

    /**
     * Being reified lets the TypeToken capture the full generic type at each call site, so a
     * List<X> parses into X items; nothing here catches Gson's exceptions on malformed input.
     */
    inline fun <reified T> getGsonData(data: String): T {
        val type = object : TypeToken<T>() {}.type
        return Gson().fromJson(data, type)
    }


    fun getImageFromLocal(url: String?): String {
        if (TextUtils.isEmpty(url)) {
            return url ?: ""
        }
        return ""
    }


    /**
     * Same resolution rule as getAudioUrl: null or empty gives "", http-prefixed values pass
     * through, anything else is joined to the CDN base.
     */
    fun getImageUrl(url: String?): String {
        if (TextUtils.isEmpty(url)) {
            return url ?: ""
        }
        url ?: return ""
        return if (url.startsWith("http") || url.startsWith("https")) {
            url
        } else {
            //如果不是http 或者https开头，则需要拼接成阿里云地址
            "http://cdn.sample.example/$url"
        }
    }


    /**
     * Resolves the same way as getImageUrl, then appends the quality-75 image processing suffix in
     * both branches.
     */
    fun getImageUrlWithQuality(url: String?): String {
        if (TextUtils.isEmpty(url)) {
            return url ?: ""
        }
        url ?: return ""
        return if (url.startsWith("http") || url.startsWith("https")) {
            "$url?x-oss-process=image/quality,q_75"
        } else {
            //如果不是http 或者https开头，则需要拼接成阿里云地址
            "http://cdn.sample.example/$url?x-oss-process=image/quality,q_75"
        }
    }

    /**
     * Zero-pads to three digits: 7 gives "007", 42 gives "042", and 123 stays "123"; null gives
     * "".
     */
    fun getPageNumStr(pageNum: Int?): String {
        pageNum ?: return ""
        return if (pageNum < 10) {
            "00$pageNum"
        } else if (pageNum < 100) {
            "0$pageNum"
        } else {
            "$pageNum"
        }
    }

    fun getResizeImageUrl(url: String?, size: Int): String {
        //处理图片裁剪
        val finallyUrl= getImageUrl(url)
        if (TextUtils.isEmpty(finallyUrl)) {
            return finallyUrl
        }
        return if(!finallyUrl.contains("x-oss-process=image")){
            "$finallyUrl?x-oss-process=image/resize,l_$size"
        }else{
            finallyUrl
        }
    }

    /**
     * A null context yields 375 and leaves the cached proportion untouched.
     */
    fun getSizeInDp(context: Context?): Float {
        //目前使用的标准是，横向view使用375dp,纵向view使用475dp
        if (context == null) {
            return 375f
        }
        if (mProportion == -1f) {
            mProportion = getDeviceProportion(context)
        }
        // Squarer screens get 475, for example a 4:3 screen at 1.33; taller ones such as 16:9 at
        // 1.78 get 375.
        return if (mProportion <= 1.43f) {
            475f
        } else {
            375f
        }
    }

    /**
     * Total size of the data partition in bytes, returned as a raw Long, unlike the formatted
     * free-space value.
     */
    fun getTotalInternalMemorySize(): Long {
        val path: File = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        return blockSize * totalBlocks
    }

    /**
     * Builds a snapshot-frame URL from the resolved video URL (t_1000, JPEG, h_404, fast mode);
     * empty input stays empty.
     */
    fun getVideoPreview(url: String?): String {
        val finallyUrl = getVideoUrl(url)
        return if (!TextUtils.isEmpty(finallyUrl)) {
            "$finallyUrl?x-oss-process=video/snapshot,t_1000,f_jpg,h_404,m_fast"
        } else {
            finallyUrl
        }
    }

    fun getVideoUrl(url: String?): String {
        if (TextUtils.isEmpty(url)) {
            return url ?: ""
        }
        url ?: return ""
        return if (url.startsWith("http://") || url.startsWith("https://")) {
            url.replace("https://", "http://")
        } else {
            "http://cdn.sample.example/$url"
        }
    }

    fun toLogin(context: Context?) = gotoLogin(context)

    /** The names the older home and letter screens call these by (imported there as ClickGuard). */
    fun computerUrl(url: String?) = getImageUrl(url)
    fun getAutoSizeUnit(context: Context?) = getSizeInDp(context)
    fun handleNotLogin(context: Context?) = gotoLogin(context)
    fun isFastDoubleClick() = isFastClick()

    /**
     * Session data is cleared first, even when context is null; only with a context is the
     * guide-video flag removed, LoginActivity started with the launch and loginExpire extras, and
     * MyActivityUtil.finishAll called.
     */
    fun gotoLogin(context: Context?) {
        logout()
        if (context == null) {
            return
        }
        SpUtil.remove(context,  "has_finish_the_new_hand_guide_video")
        IntentRouter.instance.forContext(context)
                .to(LoginActivity::class.java)
                .putExtra("launch", true)
                .putExtra("loginExpire",true)
                .start()
        MyActivityUtil.finishAll()
    }

    /**
     * @param isLand 是否为横向view
     */
    fun isBaseOnWidth(context: Context?,isLand: Boolean): Boolean {
        // Without a context, the view's own orientation is assumed to match the screen.
        if (context == null) {
            return isLand
        }
        val wmManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val displayMetrics = DisplayMetrics()
        wmManager?.defaultDisplay?.getRealMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        //目前使用的标准是，横向view使用375dp,纵向view使用475dp
        Logger.d("isBaseOnWidth!!! $height $width")
        // A landscape view matches a landscape or square screen, while a portrait view matches
        // only a strictly taller one.
        return if (isLand) {
            height <= width
        } else {
            height > width
        }
    }

    /** The form older screens call the click guard in (AppUtils.clickGuard.isFastClick()). */
    val clickGuard: CustomUtils get() = this

    /**
     * Synchronized so that reading and updating lastClickTime happen as one step across threads.
     */
    @Synchronized
    fun isFastClick(): Boolean {
        val nowTime = System.currentTimeMillis()
        // A rejected click does not move the timestamp, so under steady tapping one click still
        // gets through every 500 ms.
        if (nowTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true
        }
        lastClickTime = nowTime
        return false
    }

    fun isNeedVersionUpdate(newVersion:String):Boolean{
        try {
            // The comparison is against the running app's version name.
            val oldVersion = BaseApplication.getInstance().let { it.packageManager.getPackageInfo(it.packageName, 0).versionName }
            // dropLastWhile removes trailing empty pieces, so "1.7." splits into 1 and 7.
            val oldVersions= oldVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val newVersions= newVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if(newVersions.size-1>=0){
                // For example, with 1.7.5 running, "1.8" returns true at the second part (7 < 8).
                // "1.7" and "1.7.5" match part by part and return false. A non-numeric part throws
                // and also ends in false.
                for(i in newVersions.indices){
                    val current2:Int = newVersions[i].toInt()
                    val current1:Int = oldVersions[i].toInt()
                    if(current1>current2){
                        return false
                    }else if(current1<current2){
                        return true
                    }
                    // Reached after the last part of the new version equals the running one's, so
                    // equal versions report no update.
                    if(i + 1>newVersions.size - 1){
                        return false
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
            Logger.e(e.message)
        }
        return false
    }

    /**
     * Same pattern as isFastClick but with a 1000 ms window, sharing lastClickTime with it.
     */
    @Synchronized
    fun isSlowClick(): Boolean {
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastClickTime < 1000) {
            return true
        }
        lastClickTime = nowTime
        return false
    }


    /**
     * Unlike loadImage, a null or empty headImg still goes to Glide, with the boy placeholder
     * drawable shown while loading.
     */
    fun loadAvatar(context: Context?, headImg: String?, iv: ImageView?) {
        if (context == null || iv == null) {
            return
        }
        try {
            Glide.with(context)
                    .load(getImageUrl(headImg))
                    .placeholder(R.drawable.icon_default_boy)
                    .into(iv)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns before touching Glide when the URL is null or empty; an exception from Glide is
     * printed and the view is left as it is.
     */
    fun loadImage(context: Context?, imageUrl: String?, iv: ImageView?) {
        if (context == null || imageUrl ==null || imageUrl.isEmpty() || iv == null) {
            return
        }
        try {
            Glide.with(context).load(getImageUrl(imageUrl)).into(iv)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the token, then the stored user and baby records; no navigation happens here.
     */
    fun logout() {
        BaseApplication.setToken("")
        UserDbModel.clearUser()
        BabyDbModel.clear()

    }

    /**
     * Parses with the default-locale NumberFormat, then groups with "#,###", so "1234567" gives
     * "1,234,567" and fractions round to a whole number; unparseable text leaves s empty.
     */
    fun num2thousand(num: String): String {
        if (num.isEmpty()) {
            return ""
        }
        var s = ""
        val numberFormat = NumberFormat.getInstance()
        try {
            s = DecimalFormat("#,###").format(numberFormat.parse(num))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return s
    }

}
