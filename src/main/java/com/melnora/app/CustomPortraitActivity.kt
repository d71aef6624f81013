/*
 * Base for portrait writing screens. CustomUtils supplies both the AutoSize design size and the
 * choice between width and height, and fixed getters give the layout, the white background color
 * and a shown title bar.
 */
package com.melnora.app

import com.zenlenix.widgets.BaseWriteTitleActivity
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import me.jessyan.autosize.internal.CustomAdapt

/**
 * 竖屏练字窗口基类
 */
@ExperimentalCoroutinesApi
abstract class CustomPortraitActivity : BaseWriteTitleActivity(), CustomAdapt {

    override fun getSizeInDp(): Float {
        return CustomUtils.getSizeInDp(this)
    }

    override fun isBaseOnWidth(): Boolean {
        // Unlike the landscape class, the width or height basis comes from CustomUtils, with false
        // passed in.
        return CustomUtils.isBaseOnWidth(this, false)
    }

    private fun isFullscreenEnabled(): Boolean {
        return false
    }

    /**
     * These getters are plain functions rather than overrides, so they take effect only where
     * other code calls them.
     */
    fun getLayoutId(): Int {
        return R.layout.activity_write_book
    }

    fun getBackgroundColorRes(): Int {
        return R.color.white
    }

    fun shouldShowTitleBar(): Boolean {
        return true
    }

}
