/*
 * Shows a static usage layout whose back image closes the screen.
 */
package com.melnora.app.setting

import android.os.Bundle
import android.widget.ImageView

import com.melnora.app.R
import com.melnora.app.util.ClickUtils
import com.dalrivan.basewrite.CustomWriteLandActivity

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class BookUsageActivity : CustomWriteLandActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_usage)
        
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            // A tap that ClickUtils.isQuickClick reports as quick is dropped, so finish does not
            // run for it.
            if (ClickUtils.isQuickClick()) {
                return@setOnClickListener
            }
            finish()
        }
    }
}
