/*
 * Two-step guide shown before the pen search. Each tap on tv_next advances stepIndex and fills
 * both titles and the picture from guideSteps. A tap made while the last step is showing opens
 * SearchPenActivity and closes this screen. tv_skip goes straight to the new-user course. The pen
 * callbacks from the base activity are left empty here, and AutoSize density handling matches the
 * search screen.
 */
package com.melnora.app.start

import android.bluetooth.BluetoothDevice
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.melnora.app.BasePenStateActivity
import com.melnora.app.R
import pen.agent.PenDot
import app.routing.intent.IntentRouter as ActivityRouter
import common.statusbar.core.StatusBarHelper
import common.write.core.adapter.GuideStep
import kotlinx.android.synthetic.main.activity_search_pen_guide.*
import kotlinx.coroutines.ExperimentalCoroutinesApi
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

/**
 * 功能：蓝牙搜索引导
 */
@ExperimentalCoroutinesApi
class SearchPenGuideActivity : BasePenStateActivity() {

    /**
     * List order is the display order, and the last entry decides when the button reads 开始连接 and
     * when the next tap leaves for the search screen.
     */
    private val guideSteps = arrayListOf(
            GuideStep(R.drawable.image_search_pen_guide1, "请按住开关3秒钟来开启智能笔，当指示灯亮起白灯后便代表已成功开启，同时请确保设备的蓝牙保持开启状态", "按压开关3秒钟开启笔"),
            GuideStep(R.drawable.image_search_pen_guide2, "请按住开关3秒钟来开启智能笔，当指示灯亮起白灯后便代表已成功开启，同时请确保设备的蓝牙保持开启状态", "指示灯长亮白灯即说明已成功开启"))


    /**
     * Starts at -1 so that the first showCurrentStep call, made from initView, moves to index 0.
     * Trace with two steps: -1 to 0 (button 下一步), then 0 to 1 (button 开始连接); the third call sees 1
     * == size-1 and leaves.
     */
    private var stepIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_pen_guide)

        StatusBarHelper.setColor(this, Color.WHITE, 0)
        StatusBarHelper.setLightMode(this)

        initView()
    }

    private fun initView() {
        showCurrentStep()

        tv_next?.setOnClickListener(::onClick)
        tv_skip?.setOnClickListener(::onClick)
    }

    private fun showCurrentStep() {
        // The check happens before the increment, so stepIndex never goes past size-1.
        if (isLastStep()) {
            ActivityRouter.from(this).target(SearchPenActivity::class.java).start()
            finish()
            return
        }

        stepIndex++
        tv_title1?.text = guideSteps[stepIndex].title1
        tv_title2?.text = guideSteps[stepIndex].title2
        iv_step?.setImageResource(guideSteps[stepIndex].imageRes)
        // The check is repeated after the increment to label the button for the step now shown.
        tv_next?.text = if (isLastStep()) "开始连接" else "下一步"
    }

    private fun onClick(v: View) {
        when (v.id) {
            com.zenlenix.R.id.tv_next -> {
                showCurrentStep()
            }
            R.id.tv_skip -> {
                // Skip goes directly to the course screen without going through the pen search.
                ActivityRouter.from(this).target(NewHandCourseActivity::class.java).start()
                finish()
            }
        }
    }

    /**
     * With two entries this is true only when stepIndex is 1. An empty list would make it true at
     * the starting -1, so the first call would navigate immediately.
     */
    private fun isLastStep() = stepIndex == guideSteps.size - 1

    override fun onDeviceFound(device: BluetoothDevice, scanRecord: ByteArray) {
    }

    override fun onPenStateChanged(penDot: PenDot?) {
    }

    override fun onDisconnected() {
    }

    override fun onConnectSuccess() {
    }

    override fun refreshContent() {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // After rotation, density is converted again and is based on width unless the orientation
        // is landscape.
        AutoSize.autoConvertDensity(this, getDesignSize(), newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun getResources(): Resources {
        // Only main-thread calls convert density; width is the base when the screen width is less
        // than its height.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            val targetHeight = getDesignSize()
            val shouldAdaptWidth = AutoSizeConfig.getInstance().screenWidth < AutoSizeConfig.getInstance().screenHeight
            AutoSizeCompat.autoConvertDensity(super.getResources(), targetHeight, shouldAdaptWidth)
        }
        return super.getResources()
    }
}
