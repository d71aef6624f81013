package com.melnora.app.start

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import app.ui.binding.ActivityNewHandGuideBinding
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.XCStateActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil

/**
 * Beginner guide with the pen (activity_new_hand_guide): the pen state bar, the practice area and
 * the back / next buttons. Opened from Home's start button (fromHome) or by a dot on the guide page
 * (from_any_dot).
 */
class NewHandGuideActivity : XCStateActivity() {

    private lateinit var binding: ActivityNewHandGuideBinding

    var fromHome = false
    var fromAnyDot = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewHandGuideBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        fromHome = intent.getBooleanExtra("fromHome", false)
        fromAnyDot = intent.getBooleanExtra("from_any_dot", false)
        bindBatteryView(binding.batteryView)
        binding.backButton.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (CustomUtils.isFastClick()) return@getDotOnclickListener
            WriteSoundUtil.getInstance()?.playClickButton()
            finish()
        })
        binding.nextText.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (CustomUtils.isFastClick()) return@getDotOnclickListener
            WriteSoundUtil.getInstance()?.playClickButton()
            setResult(RESULT_OK)
            finish()
        })
    }

    override fun getFrameContainerId(): Int = binding.frameContainer.id

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {}

    override fun startScanAndConnect() {}

    override fun disconnectPen() {}
}
