/*
 * Keeps this write screen's density scaled by AutoSize to the design size from getDesignSizeInDp.
 * It reapplies the scaling whenever resources are fetched on the main thread and again after every
 * configuration change.
 */
package com.dalrivan.basewrite

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Looper
import com.zenlenix.widgets.BaseWriteTitleActivity
import com.melnora.app.utils.CustomUtils
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

/**
 * 自定义书写页，使用AutoSize适配屏幕密度
 */
abstract class CustomWriteLandActivity : BaseWriteTitleActivity() {

    /** Design width in dp for AutoSize: 475 on screens up to 1.43:1, else 375. */
    open fun getDesignSizeInDp(): Float = CustomUtils.getSizeInDp(this)

    override fun getResources(): Resources {
        // Only the main thread converts. The screen is scaled by width when it is taller than
        // wide, and by height otherwise.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), getDesignSizeInDp(), AutoSizeConfig.getInstance().screenWidth < AutoSizeConfig.getInstance().screenHeight)
        }
        return super.getResources()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape scales by height, and any other orientation scales by width.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AutoSize.autoConvertDensity(this, getDesignSizeInDp(), false)
        } else {
            AutoSize.autoConvertDensity(this, getDesignSizeInDp(), true)
        }
    }

}
