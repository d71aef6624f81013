package com.image.select.utils

import android.content.Context
import android.content.pm.PackageManager
import app.device.SpUtil as SharedPreferencesUtil

object AppUtils {

    private var IS_ORIGINAL = "is_original"

    /** The app's fast-click guard (isFastClick). */
    val clickGuard get() = com.melnora.app.utils.CustomUtils

    fun setOriginal(context: Context, isChecked: Boolean) {
        SharedPreferencesUtil.put(context, IS_ORIGINAL, isChecked)
    }

    /**
     * Returns def when nothing is stored. The cast assumes the stored value is a Boolean, as
     * setOriginal writes it.
     */
    fun isOriginal(context: Context, def: Boolean): Boolean {
        return SharedPreferencesUtil.get(context, IS_ORIGINAL, def) as Boolean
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

    private fun isInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
