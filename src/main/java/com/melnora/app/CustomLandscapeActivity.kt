/*
 * Base for landscape writing screens. AutoSize scales them by screen height, using a size taken
 * from CustomUtils, and the navigation bar is hidden on create and again on every resume.
 */
package com.melnora.app

import android.os.Bundle
import com.zenlenix.widgets.BaseWriteTitleActivity
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import me.jessyan.autosize.internal.CustomAdapt

/**
 * 横屏练字窗口基类
 */
@ExperimentalCoroutinesApi
abstract class CustomLandscapeActivity : BaseWriteTitleActivity(), CustomAdapt {
    /**
     * Returning false makes AutoSize scale by height rather than width.
     */
    override fun isBaseOnWidth(): Boolean {
        return false
    }

    override fun getSizeInDp(): Float {
        return CustomUtils.getSizeInDp(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideNavigateBar()
    }

    override fun onResume() {
        super.onResume()
        hideNavigateBar()
    }

}
