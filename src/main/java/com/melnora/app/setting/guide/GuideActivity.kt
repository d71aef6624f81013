/*
 * Shows the write guide layout with fit-system-window and an immersive status bar, and closes when
 * the back icon is tapped.
 */
package com.melnora.app.setting.guide

import android.os.Bundle
import com.melnora.app.CustomPortraitActivity
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils as AppUtils
import kotlinx.android.synthetic.main.activity_write_guide.*
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class GuideActivity : CustomPortraitActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_guide)

        setFitSystemWindow(true)
        setImmersiveStatusBar(true)

        iv_back?.setOnClickListener {
            // When clickGuard reports a fast click, the tap is ignored, so quick repeated taps do
            // not call finish again.
            if (AppUtils.clickGuard.isFastClick())return@setOnClickListener
            finish()
        }
    }
}
