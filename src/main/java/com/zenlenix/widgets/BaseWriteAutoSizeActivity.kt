/*
 * Adapts screen density through AutoSize using getScale. It bases adaptation on width in portrait,
 * both when resources are fetched and when the configuration changes. On every resume it re-enters
 * immersive mode unless skipAutoSize is set.
 */
package com.zenlenix.widgets

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Looper
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

open class BaseWriteAutoSizeActivity: BaseWriteTitleActivity()  {
    /**
     * 为 true 时 onResume 不进入沉浸式
     */
    var skipAutoSize = false

    override fun getResources(): Resources {
        // Converts only on the main thread; other threads get the resources unchanged. Example: a
        // 1080x1920 screen gives width < height, so conversion is width-based.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            //如果不限制所有页面均为竖屏，需要自行判断横竖屏
            AutoSizeCompat.autoConvertDensity(
                super.getResources(),
                getScale(),
                AutoSizeConfig.getInstance().getScreenWidth() < AutoSizeConfig.getInstance().getScreenHeight()
            )
        }
        return super.getResources()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //如果不限制所有页面均为竖屏，需要自行判断横竖屏
        AutoSize.autoConvertDensity(this, getScale(), !(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE))

    }

    override fun initViews() {
    }

    override fun onResume() {
        super.onResume()
        /**
         * 沉浸式
         */
        if(skipAutoSize){
            return
        }
        enterImmersiveMode()
    }
}
