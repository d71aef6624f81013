/*
 * Adapts screen density through AutoSize using a design size picked from the screen's aspect
 * ratio. Every getResources call re-applies the conversion with computeBaseDesignWidth and
 * isBaseOnWidth, and a change to landscape applies it again to the activity.
 */
package com.dalrivan.basewrite

import android.content.res.Configuration
import android.content.res.Resources

import com.zenlenix.widgets.BaseWriteTitleActivity
import com.dalrivan.basewrite.utils.CustomUtils

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.internal.CustomAdapt

abstract class CustomWritePortraitActivity : BaseWriteTitleActivity(), CustomAdapt {

    // 长边与短边之比不超过 1.43 时使用较大的设计尺寸
    private fun computeBaseDesignWidth(): Float {
        // Despite their names, neither value is a ratio; the function returns one of them as the
        // design size, and the aspect-ratio limit is the 1.43 literal.
        val maxRatio = 475.0f
        val minRatio = 375.0f

        val width = AutoSizeConfig.getInstance().screenWidth
        val height = AutoSizeConfig.getInstance().screenHeight
        return if (width > height) {
            // For example, 1280x800 gives 1.6, which is above 1.43, so the result is 375; 1024x768
            // gives about 1.33, so the result is 475.
            if (width * 1.0 / height.toDouble() <= 1.43f) {
                maxRatio
            } else {
                minRatio
            }
        } else {
            // The same test runs with the sides swapped, so the result does not depend on
            // orientation.
            if (height * 1.0 / width.toDouble() <= 1.43f) {
                maxRatio
            } else {
                minRatio
            }
        }
    }

    override fun getSizeInDp(): Float {
        return CustomUtils.getSizeInDp(this)
    }

    /**
     * @return 屏幕宽度大于高度（横屏）时为 `true`，否则为 `false`
     */
    override fun isBaseOnWidth(): Boolean {
        val width = AutoSizeConfig.getInstance().screenWidth
        val height = AutoSizeConfig.getInstance().screenHeight
        return height < width
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        res?.let {
            // Because this runs on every resource lookup, the adapted density is set again before
            // each caller reads resources.
            AutoSizeCompat.autoConvertDensity(super.getResources(), computeBaseDesignWidth(), isBaseOnWidth())
        }
        return res
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a switch to landscape converts here; other orientations rely on the conversion in
        // getResources.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AutoSize.autoConvertDensity(this, computeBaseDesignWidth(), isBaseOnWidth())
        }
    }
}
