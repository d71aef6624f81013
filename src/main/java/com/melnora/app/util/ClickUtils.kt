/*
 * Forwards to CustomUtils.isFastClick and keeps no click state of its own.
 */
package com.melnora.app.util

import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

/** Guard against repeated taps: the app's click window (CustomUtils.isFastClick). */
@ExperimentalCoroutinesApi
object ClickUtils {
    fun isQuickClick(): Boolean = CustomUtils.isFastClick()
}
