/*
 * Opening screen of the new-user flow. It shows the start layout with a white, light-mode status
 * bar and applies ScreenAdapter, then routes either into the guide (tv_next) or straight to the
 * main screen (tv_skip). Both onBackPressed and the first back key event from onKeyDown reach
 * handleExit.
 */
package com.melnora.app.start

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.zenlenix.widgets.BaseWriteAutoSizeActivity
import com.melnora.app.NewMainActivity
import com.melnora.app.R
import app.routing.intent.IntentRouter as ActivityRouter
import common.statusbar.core.StatusBarHelper
import com.melnora.app.utils.ScreenAdapter
import kotlinx.android.synthetic.main.activity_start_new_hand.*
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 功能：新手引导
 */
@ExperimentalCoroutinesApi
class NewHandStartActivity : BaseWriteAutoSizeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_new_hand)

        StatusBarHelper.setColor(this, Color.WHITE, 0)
        StatusBarHelper.setLightMode(this)

        ScreenAdapter.adapt(this)

        initView()
    }

    private fun initView() {
        // Both views share one handler, which branches on the clicked view's id.
        tv_skip?.setOnClickListener(::onClick)
        tv_next?.setOnClickListener(::onClick)
    }

    private fun onClick(v: View) {
        when (v.id) {
            // Unlike the skip branch, this one does not finish the current activity before the
            // guide opens.
            com.zenlenix.R.id.tv_next -> {
                ActivityRouter.from(this).target(NewHandGuideActivity::class.java).start()
            }
            R.id.tv_skip -> {
                // Skipping opens the main screen and then finishes this activity.
                ActivityRouter.from(this).target(NewMainActivity::class.java).start()
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // The default back handling runs first, then handleExit.
        super.onBackPressed()
        handleExit()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the first back key event counts; held-key repeats are ignored. Passing the key to
        // the parent handler lets default back handling still follow.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
            handleExit()
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun handleExit() {

    }
}
