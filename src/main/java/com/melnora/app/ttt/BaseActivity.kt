/*
 * Sets up a screen's status bar and content view from a few overridable hooks. onCreate first
 * styles the status bar, only on API 23 and later, then requires a nonzero layout id and sets it
 * as the content view. Subclasses choose the bar color and whether its icons use light mode.
 */
package com.melnora.app.ttt

import android.os.Build
import android.os.Bundle
import android.view.View
import com.zenlenix.widgets.BaseWriteTitleActivity
import com.melnora.app.R
import common.statusbar.core.StatusBarHelper as StatusBarUtil

abstract class BaseActivity : BaseWriteTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
        // Zero is rejected as no layout, after the status bar has already been styled.
        if (getLayoutId() == 0) {
            throw IllegalArgumentException("you must return a right resource id".toString())
        }
        setContentView(getLayoutId())
    }

    private fun setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isStatusBarTransparent()) {
                StatusBarUtil.setTransparent(this)
            } else {
                val color = getStatusBarColor()
                StatusBarUtil.setColor(this, color)
            }
            if (isLightStatusBar()) {
                // isStatusBarTransparent always returns false here, so the bar always takes
                // getStatusBarColor.
                StatusBarUtil.setLightMode(this, true, isStatusBarTransparent())
            }
        }
    }

    private fun isStatusBarTransparent() = false

    protected abstract fun getLayoutId(): Int

    /** Shows or hides the base layout's title bar. */
    protected fun setTitleVisible(visible: Boolean) {
        // Call this after super.onCreate, once the content view is set, so that group_titlebar can
        // be found.
        findViewById<View>(R.id.group_titlebar).visibility = if (visible) View.VISIBLE else View.GONE
    }

    protected open fun getStatusBarColor() = R.color.white

    protected open fun isLightStatusBar() = true
}
