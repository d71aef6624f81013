/*
 * Shows a settings screen for a connected smart pen, with its MAC, name, versions, battery and
 * remaining memory. It also lets the user rename the pen, open offline sync, clear the pen's
 * offline data and toggle a switch. Values such as chargeState, penMac and totalOfflineSize are
 * not declared here but come through XCStateActivity, whose status callbacks are overridden below.
 * Every view update in those callbacks is wrapped in runOnUiThread, so they can be called from any
 * thread. When toggled, the switch is disabled and stays disabled until onAutoPowerToggle answers.
 */
package com.melnora.app.setting

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.zenlenix.BaseApplication
import com.tendcloud.dot.DotOnCheckedChangeListener
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.offline.OffLineSyncActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import app.ui.binding.MyPenBinding
import app.dialog2.TextDialog
import app.ui.AppVersion
import app.log.Logger
import app.routing.intent.IntentRouter
import kotlinx.coroutines.ExperimentalCoroutinesApi
import app.protocol.ProtocolCommands
import com.sprsoft.blesdk.manager.BleManager

@ExperimentalCoroutinesApi
class MyPenActivity : XCStateActivity() {
    private lateinit var mBinding: MyPenBinding

    @SuppressLint("SetTextI18n")
    private fun refreshRemainingMemory() {
        Logger.e("updateMemory...")
        val memory = (100 - chargeState)
        runOnUiThread {
            mBinding.tvMemory.text = "${if (memory >= 100) 99 else memory} %"
        }
    }

    private fun initLoadingViews() {
        // The switch starts from the application's debuggable flag, which onAutoPowerToggle flips
        // when the pen confirms.
        mBinding.swName.isChecked = BaseApplication.isDebuggable()
        mBinding.tvMac.text = penMac
        mBinding.tvPenVersion.text = getPenName()
        mBinding.tvMcuVersion.text = AppVersion.version
        refreshRemainingMemory()
        // All four clickable views share onClick, which tells them apart by view id.
        mBinding.ivBackground.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        mBinding.tvPenName.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        mBinding.tvSync.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        mBinding.tvClearOffline.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        mBinding.swName.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener { btn, openClick ->
            // Re-enabled once the pen answers the auto power-on request
            btn.isEnabled = false
            setAutoPowerOn(openClick)
        })
        mBinding.tvBattery.text = "${AppVersion.versionCode} %"
    }

    override fun initViews() {
    }

    override fun shouldFinish(): Boolean {
        return true
    }

    override fun getContainerId(): Int {
        // The clear-memory TextDialog is shown inside this container.
        return mBinding.frameContainer.id
    }

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
    }

    fun onSessionEnd() {
    }

    override fun startScanAndConnect() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initLoadingViews or any callback below reads mBinding,
        // otherwise the lateinit access throws.
        mBinding = MyPenBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        refreshPenStatus()
        initLoadingViews()
    }

    private fun onClick(view: View) {
        // Rapid repeat taps are dropped before the click sound plays.
        if (CustomUtils.isFastClick())
            return
        WriteSoundUtil.getInstance()?.playClickButton()
        when (view.id) {
            mBinding.ivBackground.id -> {
                finish()
            }
            mBinding.tvPenName.id -> {
                changePenName()
            }
            mBinding.tvSync.id -> {
                // The offline total goes both to gotoOffLineSync and to the new activity as the
                // totalSize extra, and then this screen closes.
                gotoOffLineSync(true, totalOfflineSize)
                IntentRouter.forAppCompatActivity(this)
                    .target(OffLineSyncActivity::class.java)
                    .withExtra("totalSize", totalOfflineSize)
                    .start()
                finish()
            }
            mBinding.tvClearOffline.id -> {
                TextDialog.newBuilder()
                    .setTexts("是否清除笔的内存数据", "", "取消", "确定")
                    .build()
                    .setOnButtonClickListener {
                        // -1 is the result of the confirm button
                        if (it == -1) {
                            // The clear is marked pending before the data is deleted, and fresh
                            // pen status is requested afterwards.
                            setClearMemoryPending(true)
                            deleteOfflineData()
                            refreshPenStatus()
                        }
                    }
                    .showIn(getContainerId(), supportFragmentManager)
            }
        }
    }

    /** Asks for the pen's new name and writes it to the pen; the pen's answer comes back through onNameChanged. */
    private fun changePenName() {
        val input = android.widget.EditText(this).apply { setText(getPenName()) }
        android.app.AlertDialog.Builder(this)
            .setTitle(R.string.lbl_rename_pen)
            .setView(input)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { _, _ ->
                val name = input.text.toString().trim()
                // A blank or whitespace-only name is ignored, and nothing is sent.
                if (name.isNotEmpty()) {
                    // Platform "2" sends the rename through BleManager, and every other platform
                    // uses PenCommAgent.
                    if (BaseApplication.getPlatform() == "2") {
                        BleManager.getInstance().sendCommand(ProtocolCommands.setNameCommand(name))
                    } else {
                        pen.agent.PenCommAgent.getInstance(application).setStringValueY(name)
                    }
                    // The label is updated at once from the local name, without waiting for a
                    // reply.
                    onNameChanged(name)
                }
            }
            .show()
    }

    override fun onNameChanged(name: String?) {
        super.onNameChanged(name)
        runOnUiThread {
            // A null name leaves the label empty.
            mBinding.tvPenVersion.text = name ?: ""
        }
    }

    override fun onAutoPowerToggle(openState: Boolean) {
        runOnUiThread { mBinding.swName.isEnabled = true }
        Logger.e("onPenAutoPowerOnSetUpResponse.....$openState")
        // Only a true response flips the debuggable flag and re-syncs the switch; a false one just
        // re-enables it.
        if (openState) {
            BaseApplication.setDebuggable(!BaseApplication.isDebuggable())
            runOnUiThread { mBinding.swName.isChecked = BaseApplication.isDebuggable() }
        }
    }

    override fun disconnectPen() {
        // Losing the pen connection shows a toast and closes the screen.
        showToast("智能笔连接断开")
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun onBatteryUpdated(battery: Int, isCharging: Boolean) {
        super.onBatteryUpdated(battery, isCharging)
        runOnUiThread { mBinding.tvBattery.text = "$battery %" }
    }

    @SuppressLint("SetTextI18n")
    override fun onMemoryChanged(memory: Int) {
        super.onMemoryChanged(memory)
        // The memory argument is not used; the text is recomputed from chargeState.
        refreshRemainingMemory()
    }

    var memoryPercent = 0
}
