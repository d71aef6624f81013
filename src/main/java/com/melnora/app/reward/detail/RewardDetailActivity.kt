/*
 * Hosts a full-screen page whose content area is filled with a fragment built from the launch
 * intent's extras. A back icon closes the page, and the navigation bar is hidden on creation and
 * again on every resume.
 */
package com.melnora.app.reward.detail

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.zenlenix.widgets.BaseTitleActivity
import com.melnora.app.R
import common.app.core.reward.detail.RewardDetailFragments
import common.app.core.reward.detail.RewardFragmentProvider
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 任务详情页
 */
@ExperimentalCoroutinesApi
class RewardDetailActivity : BaseTitleActivity() {
    /**
     * Replaces whatever fragment currently sits in frameContainer, so each call discards the
     * previous one.
     */
    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.frameContainer, fragment)
        }.commit()
    }

    fun showDefaultFragment() {
        replaceFragment(RewardFragmentProvider.create())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, otherwise Android throws, so
        // this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_reward_detail)
        hideNavigateBar()

        val fragmentFactory = RewardDetailFragments
        // intent?.extras is null when the page is started without extras, and create receives that
        // null.
        replaceFragment(fragmentFactory.create(intent?.extras))

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeated here so the bar is hidden again whenever the page returns to the foreground.
        hideNavigateBar()
    }

    fun setCallback(callBack: () -> Unit) {

    }
}
