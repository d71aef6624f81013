/*
 * Abstract base activity that finds, connects and monitors a Bluetooth smart pen through a shared
 * PenAgent, which receives this activity as its PenListener. Scanning is reached through a
 * permission chain: checkStoragePermission, then requestBluetoothPermissions, then startScan. A
 * scan hit whose address equals the saved penMac starts connectPen, and onConnected then saves the
 * MAC, blocks further scanning and calls the subclass hook. The connected, battery and penMode
 * fields are updated from listener callbacks and mirrored into the bound BatteryView and
 * BatteryPanel. Dialogs need bindDialogContainer first, and pen offsets are kept in shared
 * preferences and pushed to BaseApplication.
 */
package com.dalrivan.basewrite

import android.Manifest.permission
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.zenlenix.BaseApplication
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.request.SavePenMacRequest
import com.zenlenix.widgets.BaseWriteTitleActivity
import com.dalrivan.basewrite.request.ModelEssay
import com.dalrivan.basewrite.request.PenStateData
import com.dalrivan.basewrite.request.ReqFromTable
import com.dalrivan.basewrite.utils.CustomUtils
import com.dalrivan.basewrite.widget.BatteryView
import com.zenlenix.dialog.ResultCallback
import lib.common.dialog.TipDialog
import app.device.SpUtil as SharedPreferencesUtil
import app.device.ToastUtil as ToastUtils
import app.log.Logger
import lib.pen.sdk.PenAgent
import lib.pen.sdk.PenData
import pen.agent.PenDot
import lib.pen.sdk.PenError
import lib.pen.sdk.PenObject
import lib.pen.sdk.PenScanner
import lib.pen.sdk.callback.PenListener
import lib.write.core.DotSample
import lib.write.core.ShowResultRunnable
import lib.write.core.dialog.OffsetDialog
import lib.write.core.dialog.OffsetEditBuilder
import lib.write.core.dialog.PenDialog
import lib.write.core.widget.BatteryPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.util.Date
import java.util.Locale

@ExperimentalCoroutinesApi
abstract class BasePenStateActivity : BaseWriteTitleActivity(), PenListener {
    /**
     * Set in initPenAgent. Every use goes through ?., so if getInstance threw, all pen operations
     * quietly do nothing.
     */
    private var mPenAgent: PenAgent? = null
    /**
     * Its id is the fragment container for every dialog; while it is null, dialogs are skipped and
     * permission messages fall back to a toast.
     */
    var dialogContainer: FrameLayout? = null
    var penDialog: PenDialog? = null
    var offsetDialog: OffsetDialog? = null
    private var bluetoothReceiver: BluetoothMonitorReceiver? = null

    private var batteryView: BatteryView? = null
    private var batteryPanel: BatteryPanel? = null
    /**
     * -1 until onPenModeChanged reports a mode. onPageSelected treats -1 as unknown and then does
     * not open the offset dialog.
     */
    private var penMode = -1


    private var scanning = false
    /**
     * Set by pauseScanning, which makes scanPens(true) return early; showConnectHint clears it
     * once Bluetooth and location are ready.
     */
    private var scanBlocked = false

    /**
     * True only while a user-started clear from the pen menu is pending, so onMemoryCleared shows
     * the completion toast only in that case.
     */
    private var clearingMemory = false
    private var connected = false
    /**
     * Lets showBatteryToast fire once per connection. It is preset to true when the pen is already
     * connected at creation or resume, and reset on disconnect.
     */
    private var batteryWarned = false

    /**
     * Set by onPageSelected for a valid page, so a later onPenModeChanged reopens the offset
     * dialog; cleared by onConnected and onResume.
     */
    private var offsetPending = false
    /**
     * Stops the offset dialog from opening twice; it is reset only when that dialog returns -1.
     */
    private var offsetDialogShown = false
    var wasStopped = false
    /**
     * Allows one outstanding permission request at a time; onRequestPermissionsResult clears it.
     */
    private var permissionRequesting = false

    var pageIndex = -1
    private var offsetEditing = false

    var stateFlag = false

    var penMac = ""
    /**
     * These defaults are overwritten in loadOffsets by any stored values.
     */
    private var mOffsetX: Float = 0f
    private var mOffsetY: Float = 0.2f
    /**
     * When false, getPenTypeName returns "", so the battery panel shows no type name.
     */
    private var offsetEnabled = true
    private val offsetXKey = "offset_x"
    private val offsetYKey = "offset_y"
    private var bluetoothDevice: BluetoothDevice? = null
    private var penType = PEN_TYPE_DEFAULT

    private val spMacKey = "pen_mac"
    private var powerOn = false
    /**
     * Last level from onBatteryUpdate, or 100 before the first update; used by the pen menu and
     * refreshBatteryViews.
     */
    private var batteryLevel = 100
    /**
     * Starts at 1, and retryConnect runs only while it is below 4, so at most three scan restarts
     * happen per activity.
     */
    private var retryCount = 1

    companion object {
        const val REQUEST_STORAGE_PERMISSION = 100
        const val REQUEST_BLUETOOTH_PERMISSION = 200
        const val REQUEST_BLUETOOTH_ENABLE = 300

        const val STATE_READY = 100000
        const val STATE_BLUETOOTH_OFF = 100001
        const val STATE_LOCATION_OFF = 100002

        const val PEN_TYPE_DEFAULT = 1
        const val PEN_TYPE_OTHER = 2
        const val LOW_BATTERY_LEVEL = 10
        const val BATTERY_WARNING_LEVEL = 20
    }

    /**
     * The receiver is registered here and unregistered in onDestroy. penMac must be read before
     * the agent starts, because scan callbacks compare against it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerBluetoothReceiver()
        penMac = SharedPreferencesUtil.get(this, spMacKey, "") as String
        initPenAgent()
        loadOffsets()
    }

    private fun registerBluetoothReceiver() {
        bluetoothReceiver = BluetoothMonitorReceiver()
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        registerReceiver(bluetoothReceiver, filter)
    }

    /**
     * The current field values act as defaults when nothing is stored, and the loaded pair is
     * published to BaseApplication.
     */
    private fun loadOffsets() {
        mOffsetX = SharedPreferencesUtil.get(this, offsetXKey, mOffsetX)
        mOffsetY = SharedPreferencesUtil.get(this, offsetYKey, mOffsetY)
        BaseApplication.setPenOffset(mOffsetX, mOffsetY)
    }

    /**
     * If the pen is already connected, batteryWarned is preset so the first battery update shows
     * no connection toast. Any exception is printed and shown as a toast, and mPenAgent may stay
     * null.
     */
    private fun initPenAgent() {
        try {
            mPenAgent = PenAgent.getInstance(application)
            mPenAgent?.setPenListener(this)
            connected = mPenAgent?.isConnect() == true
            if (connected) {
                batteryWarned = true
            }
            mPenAgent?.refreshStatus()
            mPenAgent?.queryInfo()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(e.toString())
        }
    }

    abstract fun onConnectSuccess()

    open fun onPenStateChanged() {

    }

    abstract fun onDisconnected()

    abstract fun refreshContent()

    /**
     * Entry point of the permission chain. Each step skips straight to the next when already
     * granted, and a denial ends in onRequestPermissionsResult.
     */
    fun checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            requestBluetoothPermissions()
            return
        }
        if (permissionRequesting) {
            return
        }
        permissionRequesting = true
        ActivityCompat.requestPermissions(
            this, arrayOf(permission.WRITE_EXTERNAL_STORAGE),
            REQUEST_STORAGE_PERMISSION
        )
    }

    /**
     * All listed permissions must be granted before scanning starts; otherwise the location and
     * Bluetooth group is requested with code 200.
     */
    private fun requestBluetoothPermissions() {
        val location =
            ContextCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION)
        val granted = location == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, permission.BLUETOOTH) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, permission.BLUETOOTH_ADMIN) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        if (granted) {
            startScan()
            return
        }
        if (permissionRequesting) {
            return
        }
        permissionRequesting = true
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                permission.ACCESS_COARSE_LOCATION,
                permission.ACCESS_FINE_LOCATION,
                permission.BLUETOOTH_ADMIN,
                permission.BLUETOOTH
            ),
            REQUEST_BLUETOOTH_PERMISSION
        )
    }

    private fun startScan() {
        scanPens(true)
    }

    /**
     * Only the first grant result is read. A grant moves the chain on; a denial shows the matching
     * dialog and then calls the onPermissionDenied hook.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            permissionRequesting = false
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.log("onRequestPermissionsResult PERMISSION_REQUEST1")
                requestBluetoothPermissions()
            } else {
                showPermissionDialog(1)
                onPermissionDenied()
            }
        } else if (requestCode == REQUEST_BLUETOOTH_PERMISSION) {
            permissionRequesting = false
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.log("onRequestPermissionsResult PERMISSION_REQUEST2")
                startScan()
            } else {
                showPermissionDialog(2)
                onPermissionDenied()
            }
        }
    }

    open fun onPermissionDenied() {

    }

    /**
     * type 1 selects the storage message and any other value selects the location message.
     */
    private fun showPermissionDialog(type: Int) {
        val message = if (type == 1) {
            "智能笔连接需要使用手机存储权限，请授权我们使用手机存储权限"
        } else {
            "智能笔连接需要使用定位权限，请授权我们使用设备定位权限"
        }
        if (dialogContainer != null) {
            TipDialog.builder()
                .setContent(-1, message, "", "好的")
                .build()
                .show(dialogContainer!!.id, supportFragmentManager)
        } else {
            showToast(message)
        }
    }

    /**
     * Called on a scan timeout. Stopping before starting is needed because scanPens(true) does
     * nothing while the scanning flag is set. Counts 1, 2 and 3 pass the check, giving three
     * retries.
     */
    private fun retryConnect() {
        if (!connected && retryCount < 4) {
            retryCount += 1
            scanPens(false)
            scanPens(true)
        }
    }

    /**
     * Closes the pen menu first so the two dialogs don't stack. A result of -1 opens offline sync
     * for the current pageIndex and allows the dialog to be shown again.
     */
    open fun showOffsetDialog() {
        if (offsetDialogShown) {
            return
        }
        penDialog?.dismiss()
        if (offsetDialog?.isAdded == true) {
            return
        }
        if (dialogContainer != null) {
            offsetDialog = OffsetDialog.builder()
                .setData(penMode, pageIndex).build()
            offsetDialog!!.setCallback(object : ResultCallback<Int> {
                override fun onResult(result: Int?) {
                    if (result != null && result == -1) {
                        gotoOffLineSyncActivity(false, pageIndex)
                        offsetDialogShown = false
                    }
                }
            }).show(dialogContainer!!.id, supportFragmentManager)
            offsetDialogShown = true
        }

    }

    /**
     * The dialog is built from the current MAC, battery level and mode. Result 1 asks for
     * confirmation and then clears pen memory, 2 reconnects to penMac, and 3 opens offline sync.
     */
    open fun showPenMenuDialog() {
        if (penDialog?.isAdded == true) {
            return
        }
        val data = PenStateData("云笺智能笔", penMac, batteryLevel, penMode)
        penDialog = PenDialog.builder().setData(data).build()
        if (dialogContainer != null) {
            penDialog!!.setCallback(object : ResultCallback<Int> {
                override fun onResult(result: Int?) {
                    if (result != null && result == 1) {
                        clearingMemory = true
                        showDialog(
                            "是否清除笔的内存数据",
                            "取消",
                            null,
                            "确定",
                            object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    clearPenMemory()
                                }
                            })
                        //清除笔的内存
                    } else if (result != null && result == 2) {
                        //重新连接
                        mPenAgent?.reconnect(penMac)
                        runOnUiThread(ShowResultRunnable.INSTANCE)
                    } else if (result != null && result == 3) {
                        //离线数据同步
                        gotoOffLineSyncActivity(true, pageIndex)
                    }
                }
            }).show(dialogContainer!!.id, supportFragmentManager)
        }
    }

    open fun gotoOffLineSyncActivity(fromButton: Boolean, pageIndex: Int = 0) {

    }

    /**
     * Null or empty messages are dropped. The toast is posted with runOnUiThread, so callers do
     * not need to be on the main thread.
     */
    fun showToast(message: String?) {
        if (message.isNullOrEmpty()) {
            return
        }
        runOnUiThread(ToastRunnable(message))
    }

    /**
     * Returns true when the caller should not scan: no container, a hint was shown, or the pen is
     * already connected. Returns false only when ready, after clearing scanBlocked so that a
     * following scanPens(true) goes ahead.
     */
    open fun showConnectHint(): Boolean {
        if (dialogContainer == null) {
            return true
        }
        when (getLocationMode()) {
            STATE_BLUETOOTH_OFF -> {
                TipDialog.builder()
                    .setContent(-1, "智能笔需要使用蓝牙进行连接配对，请开启您手机的蓝牙后再进行连接", "", "好的")
                    .build()
                    .show(dialogContainer!!.id, supportFragmentManager)
                return true
            }
            STATE_LOCATION_OFF -> {
                TipDialog.builder()
                    .setContent(-1, "智能笔连接需要使用定位服务，请先开启设备的定位服务", "", "好的")
                    .build()
                    .show(dialogContainer!!.id, supportFragmentManager)
                return true
            }
            else -> {
                if (isPenConnected()) {
                    return true
                }
            }
        }
        scanBlocked = false
        return false
    }

    // Returns STATE_BLUETOOTH_OFF, STATE_LOCATION_OFF or STATE_READY
    private fun getLocationMode(): Int {
        if (mPenAgent?.isBluetoothEnabled() == false) {
            return STATE_BLUETOOTH_OFF
        }
        var locationMode = 0
        try {
            locationMode =
                Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE)
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }
        return if (locationMode == 0) {
            STATE_LOCATION_OFF
        } else {
            STATE_READY
        }
    }

    fun disableOffsetEdit() {
        offsetEnabled = false
    }

    /**
     * scanPens(false) always stops the scan. scanPens(true) is ignored while scanning or blocked.
     * Every hit goes to onDeviceFound, and a hit matching the saved MAC also connects.
     */
    fun scanPens(start: Boolean) {
        if (!start) {
            scanning = false
            mPenAgent?.stopScan()
            return
        }
        if (scanning) {
            return
        }
        if (scanBlocked) {
            return
        }
        mPenAgent?.startScan(object : PenScanner.Callback {
            override fun onScanFound(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray) {
                onDeviceFound(device, scanRecord)
                try {
                    // An empty penMac never matches, so no pen connects until a MAC has been saved
                    // or set by connectPen.
                    if (penMac.length > 0 && penMac == device.address) {
                        connectPen(penMac)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onScanFailed(error: PenError?) {
                Logger.log("FindAllDevices onScanFailed " + error?.message)
                // Only a scan failure whose message equals this fixed text triggers a retry; other
                // failures are only logged.
                if (error?.message == "扫描超时") {
                    retryConnect()
                }
            }
        })
    }

    private fun getPenTypeName(): String {
        if (!offsetEnabled) {
            return ""
        }
        if (penType == PEN_TYPE_DEFAULT) {
            return "云笺练字笔"
        }
        return "青禾练字笔"
    }

    fun setPenType(type: Int) {
        penType = type
    }

    abstract fun onDeviceFound(device: BluetoothDevice, scanRecord: ByteArray)
    fun isPenConnected(): Boolean {
        return mPenAgent?.isConnect() == true
    }

    /**
     * Re-reads the connection state from the agent and redraws both battery views with it.
     */
    fun refreshConnectState() {
        connected = mPenAgent?.isConnect() == true
        refreshBatteryViews()
    }

    /**
     * offsetEditing blocks re-entry until the callback runs, and the callback clears it on any
     * result.
     */
    open fun showOffsetEditDialog(
        essay: ModelEssay,
        range: ReqFromTable.TableComponentWithSerializable
    ) {
        if (offsetEditing) {
            return
        }
        if (dialogContainer == null) return
        offsetEditing = true
        Logger.debug("showCustomEditOffsetDialog $mOffsetX $mOffsetY")
        OffsetEditBuilder.builder()
            .setData(essay, range).setOffset(mOffsetX, mOffsetY).build()
            .setCallback(object : ResultCallback<Array<Float>> {
                override fun onResult(result: Array<Float>?) {
                    offsetEditing = false
                    var offsetChanged = false
                    if (result != null && result.size == 2) {
                        val x1 = result[0]
                        val y1 = result[1]
                        // Converting through toString rounds the decimal text of the float toward
                        // positive infinity at two places. For example, 0.123f becomes 0.13 and
                        // -0.123f becomes -0.12.
                        val x = BigDecimal(x1.toString())
                            .setScale(2, BigDecimal.ROUND_CEILING).toFloat()
                        val y = BigDecimal(y1.toString())
                            .setScale(2, BigDecimal.ROUND_CEILING).toFloat()
                        showToast("校准成功，x:$x y:$y")
                        // The rounded values are compared with the stored ones, and only a
                        // difference calls onOffsetChanged through saveOffsetConfig.
                        if (mOffsetX != x || mOffsetY != y) {
                            offsetChanged = true
                        }
                        saveOffsetConfig(x, y, offsetChanged)
                    }
                    // Runs even when the result is null or not two values, and then reports
                    // offsetChanged as false.
                    onCalibrated(range.componentsId, offsetChanged)
                }
            }).show(dialogContainer!!.id, supportFragmentManager)
    }

    open fun onCalibrated(componentId: Int, offsetChanged: Boolean) {

    }

    open fun onOffsetChanged() {

    }

    fun keepScreenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * A null or empty MAC is never written, so an earlier stored MAC stays.
     */
    private fun saveMac(mac: String?) {
        if (mac.isNullOrEmpty()) {
            return
        }
        SharedPreferencesUtil.put(this, spMacKey, mac)
    }


    fun isDefaultPenType(): Boolean {
        return penType == PEN_TYPE_DEFAULT
    }

    /**
     * Only sets flags. A scan already running is stopped by scanPens(false), as onDestroy does
     * before calling this.
     */
    fun pauseScanning() {
        scanBlocked = true
        if (!scanning) {
            return
        }
        scanning = false
    }

    /**
     * Stops and blocks scanning, then unregisters the receiver that onCreate registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        scanPens(false)
        pauseScanning()
        unregisterReceiver(bluetoothReceiver)
    }

    fun stopPenAgent() {
        mPenAgent?.stop()
    }

    fun resetPenAgent() {
        mPenAgent?.stop()
        mPenAgent?.setActive(true)
    }

    fun deactivatePenAgent() {
        mPenAgent?.setActive(false)
    }

    fun refreshPenStatus() {
        mPenAgent?.refreshStatus()
    }

    fun bindDialogContainer(layout: FrameLayout) {
        dialogContainer = layout
    }

    /**
     * Fast repeated clicks are ignored. If Bluetooth is off or the pen is not connected, a hint is
     * shown; otherwise the status is refreshed and the pen menu opens.
     */
    fun bindBatteryView(batteryView: BatteryView) {
        this.batteryView = batteryView
        batteryView.setOnClickListener(object : BatteryView.ClickListener {
            override fun onClick() {
                if (CustomUtils.isFastClick()) {
                    return
                }
                if (mPenAgent?.isBluetoothEnabled() == false || !connected) {
                    showConnectHint()
                    return
                }
                mPenAgent?.refreshStatus()
                mPenAgent?.stop()
                showPenMenuDialog()
            }
        })
    }

    /**
     * The name and MAC are bound now and bound again in onConnected, once penMac is known.
     */
    fun bindBatteryPanel(batteryView: BatteryPanel) {
        this.batteryPanel = batteryView
        batteryView.bind(getPenTypeName(), penMac)
        batteryPanel?.setOnClickListener(object : BatteryPanel.ClickListener {
            override fun onClick() {
                if (CustomUtils.isFastClick()) {
                    return
                }
                Logger.debug("mPenAgent?.isConnect " + mPenAgent?.isConnect())
                if (isPenConnected()) {
                    mPenAgent?.refreshStatus()
                    mPenAgent?.queryMode()
                    showPenMenuDialog()
                } else {
                    showConnectHint()
                }
            }
        })
    }

    override fun onEnabledChanged(value: Boolean) {

    }

    override fun onRotationChanged(value: Boolean) {

    }

    override fun onErrorChanged(value: Boolean) {

    }

    override fun onIndexChanged(value: Int) {

    }

    override fun onPenDataReceived(data: PenData?) {

    }

    override fun onPenStatusChanged(value: Boolean) {

    }

    override fun onWriteChanged(value: Boolean) {

    }

    open fun onPenHintChanged(hintId: Int) {
    }

    override fun onCountChanged(value: Int) {
    }

    override fun onRecordChanged(value: Boolean) {

    }

    override fun onStatusFlag(value: Boolean) {

    }

    override fun onOrientationChanged(value: Int) {

    }

    override fun onSwitchChanged(value: Boolean) {

    }

    override fun onVisibleChanged(value: Boolean) {

    }

    override fun onSettingChanged(value: Boolean) {

    }

    override fun onReadyChanged(value: Boolean) {

    }

    override fun onActiveChanged(value: Boolean) {

    }

    override fun onStepChanged(value: Int) {

    }

    override fun onSizeChanged(width: Int, height: Int) {

    }

    override fun onMessage(message: String?) {

    }

    override fun onErrorReceived(error: PenError?) {
    }

    override fun onLevelChanged(value: Int) {

    }

    override fun onObjectReceived(value: PenObject?) {

    }

    override fun onLockChanged(value: Boolean) {

    }

    override fun onModeChanged(value: Boolean) {

    }

    override fun onCodeReceived(code: String?) {
    }

    override fun onNameReceived(name: String?) {
    }

    override fun onFinished(value: Boolean) {
    }

    override fun onAddressReceived(address: String?) {
    }

    override fun onCalibrationChanged(value: Boolean) {
    }

    /**
     * Any limit of 10 or more is set to 10 and lower limits are left as they are: 15 becomes 10,
     * while 8 is not changed.
     */
    override fun onLimitReceived(limit: Int) {
        if (limit >= 10) {
            mPenAgent?.setLimit(10.toShort())
        }
    }

    /**
     * On success penMode becomes 1. The completion toast appears only if the clear came from the
     * pen menu.
     */
    override fun onMemoryCleared(success: Boolean) {
        if (success) {
            if (clearingMemory) {
                runOnUiThread(ClearDataRunnable)
            }
            penMode = 1
            clearingMemory = false
        }
    }

    fun clearPenMemory() {
        mPenAgent?.clearMemory()
    }

    fun reconnectPen() {
        mPenAgent?.reconnect(penMac)
    }

    /**
     * When already connected, it calls onConnectSuccess at once and leaves penMac unchanged.
     * Otherwise penMac is set before connecting, so that onConnected saves the MAC in use.
     */
    fun connectPen(mac: String) {
        if (mPenAgent?.isConnect() == true) {
            onConnectSuccess()
            return
        }
        penMac = mac
        mPenAgent?.connect(mac)
        // Dismissed in onConnected or onConnectFailed.
        runOnUiThread {
            // Dismissed in onConnected or onConnectFailed.
            showProgressDialog("正在连接中...")
        }
    }

    /**
     * Returns "" only when the agent reports not connected. With a null agent the check is false,
     * so the stored MAC is returned.
     */
    fun loadPenMac(): String {
        if (mPenAgent?.isConnect() == false) {
            return ""
        }
        penMac = SharedPreferencesUtil.get(this, spMacKey, "") as String
        return penMac
    }

    /**
     * Prefers the in-memory MAC and falls back to the stored one when it is blank.
     */
    fun readPenMac(): String {
        return penMac.ifBlank { SharedPreferencesUtil.get(this, spMacKey, "") as String }
    }

    override fun onFlagChanged(value: Boolean?) {
    }

    /**
     * Also the path for a Bluetooth shutdown from the receiver. Resetting batteryWarned lets the
     * next connection show its battery toast.
     */
    override fun onBluetoothClosed() {
        connected = false
        refreshBatteryViews()
        onDisconnected()
        batteryWarned = false
    }

    /**
     * A reported mode of 0 is stored as 1. If a page is waiting, the offset dialog opens now that
     * the mode is known.
     */
    override fun onPenModeChanged(penMode: Int) {
        this.penMode = if (penMode == 0) 1 else penMode
        if (offsetPending) {
            showOffsetDialog()
        }
    }

    /**
     * Marks the pen connected, saves the MAC locally, binds the panel again, queries the mode and
     * blocks further scanning. It then calls onConnectSuccess and finally tries the remote save.
     */
    override fun onConnected() {
        runOnUiThread {
            dismissProgressDialog()
        }
        connected = true
        saveMac(penMac)
        batteryPanel?.bind(getPenTypeName(), penMac)
        mPenAgent?.setConnectState(true)
        offsetPending = false
        mPenAgent?.queryMode()
        mPenAgent?.stop()
        pauseScanning()
        refreshBatteryViews()
        onConnectSuccess()
        savePenMacAsync()
    }

    /**
     * Skipped once BaseApplication records a save. That flag is set only when the request returns
     * without an exception, so a failure is retried on the next connection.
     */
    private fun savePenMacAsync() {
        if (BaseApplication.isPenMacSaved()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val request = SavePenMacRequest()
                request.bleMac = penMac
                RetrofitClient.getInstance().create(AsyncApiService::class.java)
                    .savePenMac(penMac, request)
                BaseApplication.setPenMacSaved()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Clears the logger and goes through the same disconnect path as onBluetoothClosed.
     */
    override fun onConnectFailed() {
        runOnUiThread {
            dismissProgressDialog()
        }
        Logger.clear()
        connected = false
        refreshBatteryViews()
        onDisconnected()
        batteryWarned = false
    }

    /**
     * Stores the level for later refreshes and updates the views, the open menu and the one-time
     * toast on the UI thread.
     */
    override fun onBatteryUpdate(level: Int, charging: Boolean) {
        batteryLevel = level
        runOnUiThread {
            batteryView?.updateBatteryState(true, powerOn, level)
            batteryPanel?.update(true, powerOn, level)
            penDialog?.updateBattery(level)
            showBatteryToast(level)
        }
    }

    /**
     * Shown once per connection. A level below 20 adds an extra line to the message: 15 gets it,
     * 20 does not.
     */
    private fun showBatteryToast(level: Int) {
        if (batteryWarned) {
            return
        }
        batteryWarned = true
        val message = "连接成功，剩余电量 $level % ${if (level < BATTERY_WARNING_LEVEL) "\n请及时充电" else ""}"
        ToastUtils.show(message, 2000)
    }

    /**
     * Uses the stored connected state and level, so it can redraw without a fresh battery update.
     */
    private fun refreshBatteryViews() {
        runOnUiThread {
            batteryView?.updateBatteryState(connected, powerOn, batteryLevel)
            batteryPanel?.update(connected, powerOn, batteryLevel)
        }
    }

    override fun onTimeReceived(time: Long) {
    }

    override fun onSyncChanged(value: Boolean) {

    }

    override fun onDotReceived(dot: PenDot?) {
    }

    override fun onPageChanged(value: Boolean) {
    }

    /**
     * A non-positive size or an unknown mode (-1) resets the page state. Otherwise the size is
     * kept as pageIndex and the offset dialog is shown.
     */
    override fun onPageSelected(pageSize: Int) {
        if (pageSize <= 0 || penMode == -1) {
            offsetPending = false
            pageIndex = -1
        } else {
            offsetPending = true
            pageIndex = pageSize
            showOffsetDialog()
        }
    }

    override fun onStop() {
        super.onStop()
        wasStopped = true
    }

    /**
     * Only after onStop does this register as the listener again and re-read the connection,
     * presetting batteryWarned if the pen is connected. offsetPending is cleared on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (wasStopped) {
            mPenAgent?.setPenListener(this)
            connected = mPenAgent?.isConnect() == true
            if (connected) {
                batteryWarned = true
            }
            refreshBatteryViews()
            wasStopped = false
        }
        offsetPending = false
    }

    /**
     * The Bluetooth-enable result is handled here and not passed to super; other request codes go
     * to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_BLUETOOTH_ENABLE) {
            if (resultCode != RESULT_OK) {
                showToast("蓝牙还没开启")
            } else {
                permissionRequesting = false
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Updates the fields, shared preferences and BaseApplication together, so all three hold the
     * same offsets. onOffsetChanged runs only when activate is true.
     */
    private fun saveOffsetConfig(offsetX: Float, offsetY: Float, activate: Boolean = false) {
        mOffsetX = offsetX
        mOffsetY = offsetY
        SharedPreferencesUtil.put(this, offsetXKey, mOffsetX)
        SharedPreferencesUtil.put(this, offsetYKey, mOffsetY)
        BaseApplication.setPenOffset(mOffsetX, mOffsetY)
        if (activate) {
            onOffsetChanged()
        }
    }

    /**
     * Both TURNING_OFF and OFF call handleBluetoothOff, so one shutdown can run it twice.
     */
    inner class BluetoothMonitorReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        BluetoothAdapter.STATE_TURNING_OFF -> {
                            handleBluetoothOff()
                        }
                        BluetoothAdapter.STATE_OFF -> {
                            handleBluetoothOff()
                        }
                    }
                }
            }
        }

        /**
         * Clears the agent before calling onBluetoothClosed, which marks the pen disconnected and
         * calls the subclass hook.
         */
        fun handleBluetoothOff() {
            Logger.log("clear-----------------")
            mPenAgent?.clear()
            onBluetoothClosed()
        }
    }

    // Whole part plus hundredths
    fun getDotX(dot: PenDot): Float {
        // For example, x = 12 with fractionX = 34 gives 12.34.
        return dot.fractionX / 100f + dot.x
    }

    fun getDotY(dot: PenDot): Float {
        return dot.fractionY / 100f + dot.y
    }

    fun getDotX(dot: DotSample): Float {
        return dot.fractionX / 100f + dot.x
    }

    fun getDotY(dot: DotSample): Float {
        return dot.fractionY / 100f + dot.y
    }

    override fun onTextReceived(text: String?) {

    }

    override fun onProgress(progress: Int) {

    }

    /**
     * Whole seconds since the epoch; the millisecond remainder is dropped.
     */
    fun getTimestamp(): Long {
        return Date().time / 1000
    }

    fun formatCoordinates(x: Float, y: Float, z: Int): String {
        // For example, (1.5, 2.25, 3) gives "1.50,2.25,3". The decimal separator is always '.'.
        val string = String.format(Locale.US, "%1\$.2f,%2\$.2f,%3\$d", x, y, z)
        return string
    }
}
