/*
 * Collects helpers that several screens call on this object. Some pass straight to CustomUtils for
 * click throttling, image URLs and the login route. Others read the current Configuration, keep
 * the original-image choice in shared preferences through SpUtil, or check the package manager for
 * installed apps. Calls made through helper or instance reach the same members, because both
 * return the object itself. The object holds no state apart from its preference key.
 */
package com.image.select.utils

import android.content.Context
import android.content.pm.PackageManager
import app.device.SpUtil as SharedPreferencesUtil

object AppUtils {

    /**
     * setOriginal and isOriginal must use this same key; changing it loses values already stored
     * under the old one.
     */
    private var IS_ORIGINAL = "is_original"

    /** The app's fast-click guard (isFastClick). */
    val clickGuard get() = com.melnora.app.utils.CustomUtils

    /** The forms the write-task and course screens call the app's helpers in (AppUtils.helper.x, AppUtils.instance.x, AppUtils.x). */
    val helper get() = this

    val instance get() = this

    fun isFastClick(): Boolean = com.melnora.app.utils.CustomUtils.isFastClick()

    fun getImageUrl(url: String?): String = com.melnora.app.utils.CustomUtils.getImageUrl(url)

    /**
     * Gives the same result as getImageUrl for any input, null included.
     */
    fun fullUrl(url: String?): String = getImageUrl(url)

    /** A signed-out answer (voidLiveData) sends the user to login, as CustomUtils.gotoLogin does. */
    fun reLogin(context: Context?) = com.melnora.app.utils.CustomUtils.gotoLogin(context)

    /**
     * Both this and handleEvent pass straight to reLogin, so they behave exactly like it.
     */
    fun showLoginDialog(context: Context?) = reLogin(context)

    fun handleEvent(context: Context?) = reLogin(context)

    /** def is the answer without a context. */
    fun isLandscape(context: Context?, def: Boolean): Boolean =
        context?.let { it.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE } ?: def

    fun isPortrait(context: Context?, def: Boolean): Boolean =
        context?.let { it.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT } ?: def

    /**
     * The cut-off is a smallest width of 600dp, so 411 counts as not a tablet and 800 as a tablet.
     * Unlike the orientation checks, the answer does not change when the device rotates.
     */
    fun isTablet(context: Context?, def: Boolean): Boolean =
        context?.let { it.resources.configuration.smallestScreenWidthDp >= 600 } ?: def

    fun setOriginal(context: Context, isChecked: Boolean) {
        SharedPreferencesUtil.put(context, IS_ORIGINAL, isChecked)
    }

    /**
     * Returns def until setOriginal has stored a value under this key.
     */
    fun isOriginal(context: Context, def: Boolean): Boolean {
        return SharedPreferencesUtil.get(context, IS_ORIGINAL, def)
    }

    @JvmStatic
    fun isWeiXinInstalled(context: Context): Boolean = isInstalled(context, "com.tencent.mm")

    @JvmStatic
    fun isQQInstalled(context: Context): Boolean = isInstalled(context, "com.tencent.mobileqq")

    @JvmStatic
    fun isWeiBoInstalled(context: Context): Boolean = isInstalled(context, "com.sina.weibo")

    /** The credit count as the reward page shows it. */
    @JvmStatic
    fun formatCredit(credit: String): String = credit

    /**
     * Presence is judged only by whether getPackageInfo throws NameNotFoundException. Any other
     * exception is not caught and reaches the caller.
     */
    private fun isInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
