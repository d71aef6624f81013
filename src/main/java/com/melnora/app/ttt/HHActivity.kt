/*
 * Shows the write book layout with its title bar visible, on a primary-colored status bar without
 * light mode.
 */
package com.melnora.app.ttt

import android.os.Bundle
import com.melnora.app.R

class HHActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleVisible(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_write_book
    }

    override fun getStatusBarColor() = R.color.primary

    override fun isLightStatusBar() = false
}
