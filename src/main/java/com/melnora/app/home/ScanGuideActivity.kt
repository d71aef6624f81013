/*
 * Shows the pen scan guide screen. onCreate inflates the binding, then initLoadingViews wires the
 * back image, the switch and the help text to the private handlers. The switch chooses which of
 * two guide layouts is shown, the help text opens the contact screen, and the back image closes
 * the screen; each handler plays the click sound first. The scan, connect and disconnect overrides
 * from the base activity do nothing here, and getFrameContainerId returns -1.
 */
package com.melnora.app.home

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.routing.intent.IntentRouter
import app.ui.binding.ActivityScanGuideBinding
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.XCStateActivity
import com.melnora.app.setting.ContactActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil

class ScanGuideActivity : XCStateActivity() {

    /**
     * Assigned only in onCreate; any handler or initLoadingViews call before that throws because
     * the property is lateinit.
     */
    private lateinit var binding: ActivityScanGuideBinding
    var pageIndex = 0

    private fun onContactClick(view: View) {
        WriteSoundUtil.getInstance()?.playClickButton()
        IntentRouter.instance.forAppCompatActivity(this)
            .to(ContactActivity::class.java)
            .start()
    }

    private fun onBackClick(view: View) {
        // A fast repeat tap returns before the sound plays, so it cannot call finish a second
        // time.
        if (CustomUtils.isFastClick()) {
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()
        finish()
    }

    /**
     * 根据开关状态切换显示的引导布局
     */
    private fun onSwitchChecked() {
        WriteSoundUtil.getInstance()?.playClickButton()
        // Exactly one layout is visible at a time: checked shows pentype1Layout, unchecked shows
        // pentype2Layout, and GONE also drops the hidden one from the layout pass.
        if (binding.switchButton.isChecked) {
            binding.pentype1Layout.visibility = View.VISIBLE
            binding.pentype2Layout.visibility = View.GONE
        } else {
            binding.pentype1Layout.visibility = View.GONE
            binding.pentype2Layout.visibility = View.VISIBLE
        }
    }

    fun initLoadingViews() {
        binding.image.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onBackClick(it)
        })
        binding.switchButton.setOnClickCheckedListener {
            onSwitchChecked()
        }
        binding.helpText.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onContactClick(it)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScanGuideBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // Must follow the binding assignment, since it reads the views from binding.
        initLoadingViews()
    }

    override fun getFrameContainerId(): Int = -1

    override fun initViews() {

    }

    override fun startScanAndConnect() {

    }

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {

    }

    override fun disconnectPen() {

    }

    fun onPenStatusUpdated() {

    }
}
