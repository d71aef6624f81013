/*
 * Shows a static contact layout whose only wired control, iv_back, closes the screen after a
 * fast-click check and a click sound.
 */
package com.melnora.app.setting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.zenlenix.widgets.BaseWriteAutoSizeActivity
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil

class ContactActivity : BaseWriteAutoSizeActivity() {
    override fun initViews() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.activity_contact)
        // findViewById gives null if the layout has no iv_back. The safe call then leaves no
        // listener attached.
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back?.setOnClickListener(getOnClick())
    }

    private fun getOnClick(): View.OnClickListener{
        return DotOnclickListener.getDotOnclickListener(View.OnClickListener { v ->
            if (CustomUtils.isFastClick()) {
                // Returns from the lambda only. A fast repeat tap therefore neither plays the
                // sound nor finishes the screen.
                return@OnClickListener
            }
            val singleInstance: WriteSoundUtil? = WriteSoundUtil.getInstance()
            singleInstance?.playClickButton()
            finish()
        })


    }
}
