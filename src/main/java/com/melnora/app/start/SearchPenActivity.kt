/*
 * Bluetooth pen search screen. Devices reported by the scan are listed in a vertical RecyclerView,
 * and a tap on a row connects to that device. A successful connection opens the new-user course
 * and closes this screen. A startup sound plays when the view is set up and is stopped on pause
 * and on destroy, and scanning is switched off on destroy. Resource density is recomputed on the
 * main thread through AutoSize.
 */
package com.melnora.app.start

import android.bluetooth.BluetoothDevice
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import com.melnora.app.R
import com.melnora.app.BasePenStateActivity
import com.melnora.app.utils.WriteSoundUtil
import app.AppConfig
import app.dialog2.BluetoothDeviceInfo as PenDevice
import pen.agent.PenDot
import common.base.adapter.BaseRecyclerAdapter
import app.routing.intent.IntentRouter as ActivityRouter
import common.statusbar.core.StatusBarHelper
import app.practice.SearchPenAdapter as PenDeviceAdapter
import com.image.select.utils.AppUtils
import kotlinx.android.synthetic.main.activity_search_pen.*
import kotlinx.coroutines.ExperimentalCoroutinesApi
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

/**
 * 功能：蓝牙搜索
 */
@ExperimentalCoroutinesApi
class SearchPenActivity : BasePenStateActivity() {

    /**
     * Created in initView and null before that, so every use goes through a safe call.
     */
    private var penAdapter: PenDeviceAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_pen)

        StatusBarHelper.setColor(this, Color.parseColor("#3BA1FF"), 0)
        StatusBarHelper.setLightMode(this)

        initView()
    }

    private fun initView() {
        penAdapter = PenDeviceAdapter(this)
        penAdapter?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<PenDevice> {
            override fun onItemClick(item: PenDevice, position: Int) {
                if(AppUtils.clickGuard.isFastClick())return
                // The connection is requested by the device's address, which falls back to an
                // empty string when getDevice() returns null.
                connectPen(item.getDevice()?.address ?: "")
            }
        })

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = penAdapter

        // This step also runs checkStoragePermission right after the sound starts.
        playStartupSound()
    }

    override fun onConnectSuccess() {
        showToast("连接成功")

        // On success the course screen opens and this activity finishes.
        ActivityRouter.from(this).target(NewHandCourseActivity::class.java).start()
        finish()
    }

    override fun refreshContent() {

    }

    override fun onDeviceFound(device: BluetoothDevice, scanRecord: ByteArray) {
        // Each scan result is passed to the adapter with its name, or with an empty string when
        // the device reports no name.
        penAdapter?.addDevice(device, device.name ?: "")
    }

    override fun onPenStateChanged(penDot: PenDot?) {
    }

    override fun onDisconnected() {

    }

    private fun playStartupSound() {
        WriteSoundUtil.getInstance()?.playStartUp(AppConfig.Sounds.INSTANCE.startUpSound())
        checkStoragePermission()
    }

    override fun onPause() {
        super.onPause()
        // The adapter is released and the sound is stopped on every pause, so both end whenever
        // the screen leaves the foreground.
        penAdapter?.release()

        WriteSoundUtil.getInstance()?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()

        WriteSoundUtil.getInstance()?.stop()

        // The sound is stopped a second time here, then scanning is turned off by scanPens(false)
        // followed by pauseScanning().
        scanPens(false)
        pauseScanning()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // After a configuration change, density is converted again and is based on width in every
        // orientation except landscape.
        AutoSize.autoConvertDensity(this, getDesignSize(), newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun getResources(): Resources {
        // Conversion runs only on the main thread, and calls from other threads get the resources
        // unchanged. Width is the base when the screen is taller than it is wide; for example,
        // 1080x1920 gives true.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            val targetHeight = getDesignSize()
            val shouldAdaptWidth = AutoSizeConfig.getInstance().screenWidth < AutoSizeConfig.getInstance().screenHeight
            AutoSizeCompat.autoConvertDensity(super.getResources(), targetHeight, shouldAdaptWidth)
        }
        return super.getResources()
    }
}
