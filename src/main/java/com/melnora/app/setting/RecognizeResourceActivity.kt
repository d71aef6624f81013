/*
 * Shows the screen that reports resources are being recognized, and on destroy releases a
 * ResourceHelper if one is held.
 */
package com.melnora.app.setting

import android.os.Bundle
import com.zenlenix.widgets.BaseWriteTitleActivity
import com.melnora.app.R
import app.resource.core.ResourceHelper

/**
 * 正在识别资源页
 */
class RecognizeResourceActivity: BaseWriteTitleActivity() {

    override fun initViews() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recognize_resource)
    }

    override fun onDestroy() {
        super.onDestroy()
        resourceHelper?.release()
    }



    private var resourceHelper: ResourceHelper? = null
}
