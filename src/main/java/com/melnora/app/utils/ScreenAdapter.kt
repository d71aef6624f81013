/*
 * Delegates to AutoSize, which rescales the activity's display density from the design size and
 * the orientation flag that CustomUtils returns.
 */
package com.melnora.app.utils

import android.app.Activity
import me.jessyan.autosize.AutoSize
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Adapts a portrait screen's density to the design size (CustomUtils' size in dp) while it is shown.
 */
@ExperimentalCoroutinesApi
object ScreenAdapter {

    fun adapt(activity: Activity) {
        // false is passed to CustomUtils.isBaseOnWidth, and its answer decides whether width or
        // height is the base of the conversion.
        AutoSize.autoConvertDensity(activity, CustomUtils.getSizeInDp(activity), CustomUtils.isBaseOnWidth(activity, false))
    }

    /** Nothing is held between adapt and release; the next screen converts the density again. */
    fun release() {
    }
}
