/*
 * Tracks a smart pen over Bluetooth for the screens built on this base, through two channels:
 * PenCommAgent, whose PenCommAgentStateListener callbacks land on this class (platform "1"), and
 * BleManager, whose events arrive in penStateListener (platform "2"). The platform value in
 * BaseApplication is set by whichever channel connects, and isPenConnected, clearPenMemory,
 * deleteOfflineData and requestOfflineData branch on it. BleManager packets go through
 * handlePenEvent, which turns raw dots into PenDot values and updates the battery, memory,
 * offline-count and firmware state shown in the battery view and the pen state and offline sync
 * dialogs. onCreate restores the stored MAC, pen type and offsets, and onResume installs the
 * BleManager and scan listeners. onStop sets pendingReconnectInternal, so the next onResume makes
 * this screen PenCommAgent's listener again.
 */
package com.melnora.app

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.zenlenix.BaseApplication
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.request.SavePenMacRequest
import com.zenlenix.widgets.BaseWriteTitleActivity
import com.melnora.app.firm.FirmUpgradeActivity
import com.melnora.app.request.ModelEssay
import com.melnora.app.request.PenStateData
import com.dalrivan.basewrite.request.ReqFromTable.TableComponentWithSerializable
import com.melnora.app.utils.BleUtils
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.CustomViewUtils
import com.melnora.app.utils.StrokeDrawer
import com.melnora.app.utils.WriteSoundUtil
import app.ui.AppVersion
import app.ui.PenPoint
import app.ui.SwitchSettings
import app.dialog2.BluetoothDeviceInfo
import app.dialog2.CustomOffsetDialog
import app.dialog2.OfflineSyncDialog
import app.dialog2.PenStateDialog
import app.dialog2.TextDialog
import app.ui.dimension.DimensionView
import app.ui.base.widget.BatteryStateView
import app.device.BitmapUtils
import app.device.SpUtil
import app.device.ToastUtil
import pen.agent.ElementCode
import pen.agent.PenCommAgent
import com.zenlenix.net.request.GetOnlineMyScriptRecognizeRequest.PenData
import pen.agent.PenDot
import pen.agent.PenStatus
import com.pen.agent.listener.PenCommAgentStateListener
import app.protocol.ProtocolCommands
import app.pen.PenListener
import com.sprsoft.blesdk.interfaces.impl.DotEvent
import com.sprsoft.blesdk.interfaces.impl.FirmVersionEvent
import com.sprsoft.blesdk.interfaces.impl.OffLineDataLenEvent
import com.sprsoft.blesdk.interfaces.impl.PowerEvent
import com.sprsoft.blesdk.interfaces.impl.UsedMemeryEvent
import com.sprsoft.blesdk.manager.BleManager
import com.sprsoft.blesdk.model.BleException
import com.sprsoft.blesdk.model.BleScanResult
import com.sprsoft.blesdk.model.DeviceResponse
import com.sprsoft.blesdk.model.DotData
import com.sprsoft.blesdk.model.PenState
import app.log.Logger
import app.routing.intent.IntentRouter
import io.reactivex.Flowable
import java.io.File
import java.io.IOException
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Most open hooks further down have empty or delegating bodies, so a subclass overrides only the
 * events its screen reacts to.
 */
@ExperimentalCoroutinesApi
abstract class BasePenStateActivity : BaseWriteTitleActivity(), PenCommAgentStateListener {
    /**
     * Set only by bindBatteryView. Every use goes through ?., so state changes that happen before
     * a screen binds a view are not shown.
     */
    private var batteryView: DimensionView? = null
    /**
     * Written from the scan listener and reset by setScanning; onSanTimeout checks it so the state
     * callback fires once for each scan that setScanning starts.
     */
    @Volatile
    private var scanTimedOut: Boolean = false

    /**
     * Only read here, as the charging flag handed to the battery view together with the level.
     */
    private var charging: Boolean = false
    /**
     * Makes showBatteryToast show its toast once per connection. initPen and onResume set it to
     * true when a pen is already connected, so reopening a screen repeats no toast, and disconnect
     * and reset clear it.
     */
    private var batteryToastShown: Boolean = false
    /**
     * SpUtil keys: saveMac writes both, and onCreate reads both back into penMac and penType.
     */
    val spMacKey = "pen_mac"
    val spPenTypeKey = "pen_type"

    private var connectMode = 1
    private var connectedDevice: BluetoothDevice? = null

    @JvmField
    var pageType = 0

    /**
     * Called from onCreate and paired with unregisterReceiver in onDestroy. The filter also admits
     * ACL connect and disconnect broadcasts, but BluetoothMonitorReceiver acts only on the adapter
     * turning off.
     */
    private fun registerBluetoothReceiver() {

        // The receiver is created again on each registration, so onDestroy unregisters the
        // instance registered here.
        bluetoothReceiver = BluetoothMonitorReceiver()
        val filter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        }
        registerReceiver(bluetoothReceiver, filter)
    }



    /**
     * Main-dispatcher scope for the delayed command sequence that follows a BleManager connection;
     * delay suspends the coroutine without blocking the UI thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Invoked from onSanTimeout, once per scan.
     */
    private fun notifyStateCallback() {
        stateCallback?.onPenStateChanged()
    }

    /**
     * Starts at 100 until the pen reports. Code 1004 packets, onBatteryUpdated and setBatteryLevel
     * overwrite it, and refreshUi and the pen state dialog display it.
     */
    private var batteryLevel = 100
    /**
     * penModel and keepAliveSeconds are pushed to BleManager in penStateListener.onStart on every
     * BleManager connection.
     */
    private var penModel = 1

    private var keepAliveSeconds = 60

    /**
     * The JVM accessors are renamed to penMacField because a default getPenMac accessor would
     * clash with the getPenMac() method below, which reads BaseApplication and SpUtil rather than
     * this field.
     */
    @get:JvmName("penMacField") @set:JvmName("penMacField")
    var penMac = ""
    /**
     * Selects the channel in connectToMac: "1" means PenCommAgent and "2" means BleManager.
     * onCreate falls back to "1" when nothing is stored, and setPenType can override it.
     */
    private var penType = ""
    /**
     * -1 until the pen reports. A code 1010 packet stores a percentage, onChargeStateChanged
     * stores the reported state with 0 turned into 1, and onClearMemoryResult sets 1.
     * onOfflineDataCount offers a sync only while this is not -1.
     */
    protected var chargeState = -1

    /**
     * Set when onOfflineDataCount reports waiting data, so a later onChargeStateChanged opens the
     * offline sync dialog. Each connection, each onResume and an empty count clear it.
     */
    private var offlineSyncPending = false
    private var apiService: AsyncApiService? = null

    /**
     * The offline sync dialog while one exists. A negative result or gotoOffLineSync sets this
     * back to null.
     */
    protected var batteryDialog: OfflineSyncDialog? = null

    /**
     * Set when the user picks option 1 in the pen state dialog. onClearMemoryResult shows its
     * "done" toast only while this is true, then clears it.
     */
    private var clearMemoryPending = false


    /**
     * While this or calibrating is true, playWrongPoseSound plays nothing.
     */
    private var dataSyncing = false

    private var calibrating = false

    /**
     * Shared by drawStrokesToFile and getStrokeImageBytes and created by whichever runs first. Its
     * setThickness value (3 or 2) therefore depends on which method created it.
     */
    private var mStrokeDrawer: StrokeDrawer? = null

    private var bluetoothReceiver: BluetoothMonitorReceiver? = null

    /**
     * These three switches are read from SwitchSettings in onCreate and again in every onResume.
     */
    private var poseTipEnabled = false
    private var autoConnect = false
    private var leftHandEnabled = false

    /**
     * Keeps two offset editors from opening at once; the editor's result listener clears it.
     */
    private var customEditShowing = false

    /**
     * Set when the offline sync dialog is shown and cleared only when that dialog's positive
     * button is chosen.
     */
    private var offlineSyncShowing = false

    /**
     * When false, getPenName returns "", so the battery view's left label is blank.
     */
    private var showDeviceName = true

    /**
     * The pen state dialog currently shown. onStop closes it, and disconnect and reset both close
     * it and set this to null.
     */
    protected var penStateFragment: PenStateDialog? = null

    private var stateCallback: StateCallback? = null

    /**
     * Defaults of 0 and 0.2 apply until values are stored. loadOffsetConfig and saveOffsetConfig
     * keep these, SpUtil and BaseApplication's screen offsets equal.
     */
    private var mOffsetX = 0f
    private var mOffsetY = 0.2f



    /**
     * Created lazily by playWrongPoseSound on a worker thread and released in onDestroy.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Stops a new warning from starting while one is playing. Completion, a playback error and
     * pauseSound clear it.
     */
    private var soundPlaying = false

    /**
     * SpUtil.get is given the current float as its default; casting to Number before toFloat also
     * accepts a stored value of another numeric type.
     */
    private fun loadOffsetConfig() {
        mOffsetX = (SpUtil.get(this, SP_KEY_OFFSET_X, mOffsetX) as Number).toFloat()
        mOffsetY = (SpUtil.get(this, SP_KEY_OFFSET_Y, mOffsetY) as Number).toFloat()
        BaseApplication.setScreenOffsets(mOffsetX, mOffsetY)
    }

    /**
     * Makes this activity PenCommAgent's listener before querying it. Any exception is printed and
     * shown as a toast, so onCreate carries on.
     */
    private fun initPen() {
        try {
            PenCommAgent.getInstance(application).setListener(this@BasePenStateActivity)
            if (isPenConnected()) {
                batteryToastShown = true
            }
            PenCommAgent.getInstance(application).startBSync()
            PenCommAgent.getInstance(application).stopAutoOffTime()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(e.toString())
        }
    }

    /**
     * Reads the left-hand, pose-tip and auto-connect switches that playWrongPoseSound and the scan
     * callback check.
     */
    private fun loadBluetoothSettings() {
        leftHandEnabled = SwitchSettings.isLeftHandEnabled(this)
        poseTipEnabled = SwitchSettings.isPoseTipEnabled(this)
        autoConnect = SwitchSettings.isAutoConnectEnabled(this)
    }

    /**
     * -1 means no offline data is waiting. onOfflineDataCount sets it to the count or -1, and the
     * value is handed to OfflineSyncDialog and gotoOffLineSync.
     */
    private var batteryPercent: Int = -1

    /**
     * Each onOfflineDataCount resets this to 0, so progress counts only the packets that follow
     * the latest count.
     */
    private var writtenLength = 0L

    /**
     * Installed on BleManager in every onResume. Each packet callback is moved onto the main
     * thread with runOnUiThread before touching views or fields.
     */
    private val penStateListener = object : PenListener {
        // Offline packets are handled with isOfflineBatch true, so their dots reach onDotReceived
        // instead of onPenDown.
        override fun onOfflinePacket(response: DeviceResponse?) {
            runOnUiThread {
                response?.let {
                    handlePenEvent(it, true)
                    writtenLength += it.data?.length ?: 0
                    // batteryPercent holds the offline data count from onOfflineDataCount, and
                    // writtenLength accumulates over the offline packets since that count arrived.
                    // For example, 400 characters against a count of 250 gives 400 / 2 / 250 =
                    // 0.8, which is 80%. While the count is -1 the quotient is negative.
                    val count = writtenLength / 2f / batteryPercent

                    // A result of 0 or below becomes 1, so the count of -1 shows as 1%. From 90%
                    // on, each packet reports done plus 100: a quotient of 0.95 gives 95, then
                    // onWriteDone(true) and onWriteProgress(100). Every further packet repeats
                    // both calls.
                    val pg = (count * 100).toInt().let { p -> if (p <= 0) 1 else p }
                    if (pg >= 90) {
                        onWriteDone(true)
                        onWriteProgress(100)
                    } else {
                        onWriteProgress(pg)
                    }
                }
            }
        }

        // Live packets: their dots are handed to onPenDown.
        override fun onOnlinePacket(response: DeviceResponse?) {
            runOnUiThread {
                response?.let {
                    handlePenEvent(it, false)
                }
            }
        }

        override fun onPenPacket(result: BleScanResult?) {}

        override fun onResume() {}

        override fun onRawData(raw: String?) {}

        override fun onPause() {}

        override fun onComplete() {}

        // A BleManager stop clears the connection state the same way as a Bluetooth shutdown does.
        override fun onStop() {
            resetPenState()
        }

        override fun onStatus(status: String?) {}

        // Runs when BleManager connects. Setting platform "2" first makes isPenConnected and the
        // other platform switches use BleManager from here on, and the model and keep-alive values
        // are set before any command is sent.
        override fun onStart() {
            BaseApplication.setPlatform("2")
            BleManager.getInstance().setPenModel(penModel)
            BleManager.getInstance().setKeepAlive(keepAliveSeconds)
            batteryView?.setLabels(getPenName(), getPenMac())
            offlineSyncPending = false
            stopScanning()
            // as onConnected does for platform "1": close the connecting dialog and the search, keep and upload the MAC
            runOnUiThread { dismissLoadingDialog() }
            startScanAndConnect()
            saveMac(penMac)
            savePenMacToServer()
            onConnectSuccess()

            // Waits 200 ms, runs resetPen, waits 200 ms more, then sends the name, address,
            // firmware, serial and memory queries back to back without waiting for replies.
            coroutineScope.launch {
                delay(200)
                resetPen()
                delay(200)


                val penNameCommand = ProtocolCommands.getNameCommand()
                sendCommand("penNameCommand", penNameCommand)

                //MAC
                val penMacCommand = ProtocolCommands.getAddressCommand()
                sendCommand("penMacCommand", penMacCommand)

                //firmVersion
                val penFirmVersionCommand = ProtocolCommands.buildA5Command()
                sendCommand("penFirmVersionCommand", penFirmVersionCommand)

                val penFirmSerialCodeCommand = ProtocolCommands.buildFFFCCommand()
                sendCommand("penFirmSerialCodeCommand", penFirmSerialCodeCommand)


                val penMemeryUsageCommand = ProtocolCommands.buildAACommand()
                sendCommand("penMemeryUsageCommand", penMemeryUsageCommand)
            }
        }
    }

    override fun onPageResume() {

    }

    open fun onPageStatus(status: Int) {

    }

    /**
     * The platform last set by a connection decides which channel is asked. Any platform other
     * than "2", including an unset one, asks PenCommAgent.
     */
    fun isPenConnected(): Boolean {
        return when (BaseApplication.getPlatform()) {
            "1" -> PenCommAgent.getInstance(application).isCurrentMacValid
            "2" -> BleManager.getInstance().isConnected()
            else -> PenCommAgent.getInstance(application).isCurrentMacValid
        }
    }

    /**
     * Called from penStateListener.onOfflinePacket with a percentage from 1 to 100; empty here so
     * screens can show the progress.
     */
    override fun onWriteProgress(progressValue: Int) {

    }

    /**
     * Called with true once the offline progress reaches 90% or more, and again for every later
     * packet.
     */
    override fun onWriteDone(value: Boolean) {

    }


    /**
     * Set in onStop and consumed by the next onResume, which calls PenCommAgent.setListener(this)
     * again, because another screen's initPen may have registered itself with PenCommAgent in
     * between.
     */
    private var pendingReconnectInternal = false

    fun isPendingReconnect(): Boolean = pendingReconnectInternal

    fun setPendingReconnect(pending: Boolean) {
        pendingReconnectInternal = pending
    }


    /**
     * Groups raw page numbers into blocks of 256: 300 gives 1, and 2815, the last value matched,
     * gives 10. Negative values and values above 2815 give 0.
     */
    private fun getPageIndex(p: Int): Int = when (p) {
        in 0..255 -> 0
        in 256..511 -> 1
        in 512..767 -> 2
        in 768..1023 -> 3
        in 1024..1279 -> 4
        in 1280..1535 -> 5
        in 1536..1791 -> 6
        in 1792..2047 -> 7
        in 2048..2303 -> 8
        in 2304..2559 -> 9
        in 2560..2815 -> 10
        else -> 0
    }

    /**
     * Adds the sixteenths fraction to x and scales by 2.032 / 1.524: x = 10 with dx = 8 gives 10.5
     * × 2.032 / 1.524 = 14.0.
     */
    private fun toPixelX(x: Int, dx: Double): Float = ((x.toDouble() + dx / 16.0) * 2.032 / 1.524).toFloat()

    /**
     * Subtracts the scaled y from pw before dividing, so a larger y gives a smaller result: pw =
     * 216, y = 30 and dy = 0 give (216 − 60.96) / 1.524 ≈ 101.73.
     */
    private fun toDotCoord(pw: Double, y: Int, dy: Double): Float = ((pw - (y.toDouble() + dy / 16.0) * 2.032) / 1.524).toFloat()

    /** Whether the pen is of the default type ("1"). */
    fun isDefaultPenType(): Boolean = penType == "1"

    /** The main screen sets its pen type (1 = default pen) instead of the stored one. */
    fun setPenType(type: Int) {
        penType = type.toString()
    }

    /**
     * getPointX and getPointY combine PenPoint's fields the same way: penId and pageIndex count as
     * hundredths added to colorIndex and strokeWidth.
     */
    fun getDotX(dot: PenDot): Float = dot.fx / 100f + dot.x
    fun getDotY(dot: PenDot): Float = dot.fy / 100f + dot.y
    fun getPointX(dot: PenPoint): Float = dot.penId / 100f + dot.colorIndex
    fun getPointY(dot: PenPoint): Float = dot.pageIndex / 100f + dot.strokeWidth
    /**
     * The output has three comma-separated fields, x and y to two decimals and z as an integer:
     * the shape the stroke renderers split on. The decimal mark is always '.', so (1.5, 2.25, 7)
     * gives "1.50,2.25,7".
     */
    fun formatPoint(x: Float, y: Float, z: Int): String =
            "%1\$.2f,%2\$.2f,%3\$d".format(Locale.US, x, y, z)


    /**
     * Each strokeList entry is a JSON array of strings in formatPoint's "x,y,z" form, one array
     * per stroke. The drawing is a thickness × thickness bitmap on white, written to savePath.
     */
    fun drawStrokesToFile(thickness: Int, offsetX: Int, offsetY: Int, strokeList: List<String>, savePath: String) {
        if (mStrokeDrawer == null) {
            mStrokeDrawer = StrokeDrawer().apply {
                setThickness(3)
            }
        }
        mStrokeDrawer?.run {
            clearDrawer()
            createDrawer(thickness, thickness)
            // 255 shl 24 fills the alpha byte. OR-ing in full red, green and blue gives
            // 0xFFFFFFFF, which as an Int is -1: opaque white.
            val a = 255 shl 24
            val r = (a or (255 shl 16) or (255 shl 8) or 255)
            drawBackground(r)
            strokeList.forEach {
                var index = 0
                // An entry that does not parse to a list makes this cast throw, and nothing in
                // this method catches it.
                val item = JSON.parse(it) as List<String>
                item.forEach { s ->
                    val x = 0
                    val y = 1
                    // index restarts at 0 for every stroke. It advances for every point, including
                    // points skipped for having fewer than three fields.
                    val i = index + 1
                    val itemArray = s.split(",").toTypedArray()
                    if (itemArray.size >= 3) {
                        // A value of 25.4 becomes 25.4 × 1.524 / 25.4 × 300 = 457.2 before the
                        // offset is subtracted. Dividing thickness by 174 below leaves it
                        // unchanged at 174 and doubles it at 348.
                        val xx = (itemArray[x].toFloat()) * 1.524f / 25.4f * 300f - offsetX
                        val yy = (itemArray[y].toFloat()) * 1.524f / 25.4f * 300f - offsetY
                        val force = itemArray[2].toInt()
                        drawDot(index, force, xx * thickness / 174, yy * thickness / 174)
                    }

                    index = i
                }

            }
            // saveBitmap reports failures only by printing them, so callers of this method cannot
            // tell whether the file was written.
            val bit = getStrokeBitmap()
            saveBitmap(bit, savePath)
        }
    }


    /**
     * Creates an empty file first; if that fails, the error is printed and compressAndGenImage is
     * still tried. IOExceptions from either step are printed, not thrown.
     */
    private fun saveBitmap(bitmap: Bitmap, path: String) {
        val f = File(path)
        if (!f.exists()) {
            try {
                f.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        try {
            CustomViewUtils.compressAndGenImage(bitmap, path)
            Logger.d("--->截图保存地址：$path")
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * The REQUEST_ codes let onRequestPermissionsResult and onActivityResult tell their answers
     * apart. getBleState returns one of the three STATE_ values, and onBatteryWarning compares
     * against LOW_BATTERY_THRESHOLD.
     */
    companion object {

        private const val REQUEST_STORAGE_PERMISSION = 100
        private const val REQUEST_LOCATION_PERMISSION = 200
        private const val REQUEST_ENABLE_BLUETOOTH = 300
        private const val REQUEST_ENABLE_LOCATION = 301
        const val STATE_READY = 100000
        const val STATE_BLUETOOTH_OFF = 100001
        const val STATE_LOCATION_OFF = 100002

        const val LOW_BATTERY_WARNING = 20
        const val LOW_BATTERY_THRESHOLD = 10
        const val SP_KEY_OFFSET_X = "offset_x"
        const val SP_KEY_OFFSET_Y = "offset_y"
    }


    /**
     * Set through setStateCallback and notified from onSanTimeout once per scan.
     */
    interface StateCallback {
        fun onPenStateChanged()
    }

    /**
     * The response code decides which event type the packet is cast to, and codes not listed are
     * ignored. Only the 1003 branch tolerates a null packet, and isOfflineBatch matters only
     * there.
     */
    private fun handlePenEvent(response: DeviceResponse, isOfflineBatch: Boolean) {
        when (response.code) {
            1009 -> {
                val firmVersion = ((response.packet) as FirmVersionEvent).decoded
                onFirmwareVersion(firmVersion)
            }
            1003 -> {
                response.packet?.let {
                    val dot = (it as DotEvent).getCurrentDot()
                    if (isOfflineBatch) {
                        onDotReceived(dot.toPenDot())
                    } else {
                        onPenDown(dot.toPenDot())
                    }
                }

            }
            1004 -> {
                // The level is read from the PowerEvent's pressure field and always passed on as
                // not charging.
                batteryLevel = (response.packet as PowerEvent).pressure
                onBatteryUpdated(batteryLevel, false)
            }
            1005 -> {
                onOfflineDataCount((response.packet as OffLineDataLenEvent).value)
            }
            1010 -> {
                val segmentInfo = (response.packet as UsedMemeryEvent)
                val total = segmentInfo.start + segmentInfo.count
                // The share of count in the total, in percent: start 30 and count 70 give 70. A
                // total of 0 divides by 1 instead and yields 0.
                chargeState = segmentInfo.count * 100 / if (total != 0) total else 1
                onMemoryChanged(chargeState)
            }
            1015 -> {
                // The current time in whole seconds: 5,999 ms gives 5. The AC command carrying it
                // is sent at once, and pen info is requested again only while no firmware version
                // has been received.
                val syncCommand = ProtocolCommands.buildACCommand(Calendar.getInstance().timeInMillis / 1000)
                BleManager.getInstance().sendCommand(syncCommand)
                if (TextUtils.isEmpty(AppVersion.version)) requestPenInfo()
            }
            1016 -> {
                dispatchStep(1)
            }
            1020 -> {
                dispatchStep(2)
            }
            1021 -> {
                dispatchStep(3)
            }
        }
    }

    /**
     * Shows once per connection, when batteryToastShown is false. The 20 here is a literal, so
     * changing LOW_BATTERY_WARNING does not change when the charging hint is added.
     */
    private fun showBatteryToast(value: Int) {
        if (batteryToastShown) {
            return
        }
        batteryToastShown = true
        ToastUtil.showGlobalWithDuration("连接成功，剩余电量 $value % ${if (value < 20) "\n请及时充电" else ""}", 2000)
    }


    /**
     * Both PEN_UP and PEN_MOVE_TO_UP become PEN_UP, so screens see one kind of lift.
     */
    private fun getDotTypeFromDot(data: DotData): PenDot.DotType = when (data.penState) {
        PenState.PEN_DOWN -> PenDot.DotType.PEN_DOWN
        PenState.PEN_MOVE -> PenDot.DotType.PEN_MOVE
        PenState.PEN_UP, PenState.PEN_MOVE_TO_UP -> PenDot.DotType.PEN_UP
    }

    /**
     * Builds a PenDot carrying both the raw coordinates with fractions and the converted screenX
     * and screenY. sectionId and ownerId are fixed values.
     */
    private fun DotData.toPenDot(): PenDot {
        val type = getDotTypeFromDot(this)
        val bookIndex = getPageIndex(pageRaw)
        // The page height depends on the book: books 0 and 1 use 212.4, books 8 to 10 use 263.0,
        // and all others use 216.0. A pageRaw of 2100 falls in book 8, so it uses 263.0.
        val pageHeight = if (bookIndex == 0 || bookIndex == 1) 212.4 else if (bookIndex in 8..10) 263.0 else 216.0
        val dotY = toDotCoord(pageHeight, this.getY(), fracY)
        val dotX = toPixelX(this.getX(), fracX)
        return PenDot().apply {
            this.counter = this@toPenDot.getCounter().toInt()
            this.sectionId = 0
            this.ownerId = 85
            this.bookId = bookIndex
            // The page within the book: pageRaw 300 is book 1, page 44. Above 2815 the book is 0,
            // so the raw value passes through unchanged.
            this.pageId = pageRaw - bookIndex * 256
            this.timestamp = this@toPenDot.timestamp
            this.x = this@toPenDot.getX()
            this.y = this@toPenDot.getY()
            // PenDot keeps fractions in hundredths (getDotX); the pen's are sixteenths, so x = 10
            // with fracX = 8 gives fx = 50 and reads back as 10.5.
            this.fx = (fracX * 100 / 16).toInt()
            this.fy = (fracY * 100 / 16).toInt()
            this.force = this@toPenDot.force
            this.angle = this@toPenDot.angle
            this.type = type
            this.screenX = dotX
            this.screenY = dotY
        }
    }


    private fun showClearMemoryDone() {
        ToastUtil.showGlobal("清除笔的内存数据完成")
    }

    /**
     * getPenMac reads the account id first, then the SpUtil key. The stored pen type records the
     * platform of the current connection, so the next onCreate's penType follows the last channel
     * that connected.
     */
    private fun saveMac(addr: String) {
        BaseApplication.setAccountId(addr)
        SpUtil.put(this, spMacKey, addr)
        SpUtil.put(this, spPenTypeKey, BaseApplication.getPlatform())
    }

    /**
     * Updates the battery view and pen state dialog, then shows the once-per-connection toast.
     */
    private fun onBatteryChanged(percent: Int) {
        batteryView?.setStates(true, charging, percent)
        penStateFragment?.setBatteryText(percent)
        showBatteryToast(percent)
    }

    /**
     * Runs only while BleManager is connected. Flowable's delay moves the following steps off the
     * main thread (RxJava's computation scheduler by default) 200 ms after prepare, and the five
     * queries are then sent in order.
     */
    private fun requestPenInfo() {
        val manager: BleManager = BleManager.getInstance()
        if (manager.isConnected()) {

            Flowable.just("").map {
                BleManager.getInstance().prepare()
            }.delay(200, TimeUnit.MILLISECONDS).map {
                //笔名称
                val penNameCommand = ProtocolCommands.getNameCommand()
                sendCommand("penNameCommand", penNameCommand)

            }.map {
                //笔MAC
                val addressCommand = ProtocolCommands.getAddressCommand()
                sendCommand("penMacCommand", addressCommand)
            }.map {
                //固件版本
                val firmVersionCommand = ProtocolCommands.buildA5Command()
                sendCommand("penFirmVersionCommand", firmVersionCommand)
            }.map {
                val firmSerialCodeCommand = ProtocolCommands.buildFFFCCommand()
                sendCommand("penFirmSerialCodeCommand", firmSerialCodeCommand)
            }.map {
                val penMemeryUsageCommand = ProtocolCommands.buildAACommand()
                sendCommand("penMemeryUsageCommand", penMemeryUsageCommand)
            }.subscribe()

        }
    }

    /**
     * Only the command is sent; the tag is not used.
     */
    private fun sendCommand(tag: String, command: String) {
        BleManager.getInstance().sendCommand(command)
    }

    private fun gotoFirmUpgrade() {
        IntentRouter.instance.forAppCompatActivity(this).to(FirmUpgradeActivity::class.java).start()
    }

    /**
     * Creates the Retrofit service once and reuses it for later uploads.
     */
    private fun getApiService(): AsyncApiService {
        if (apiService == null) {
            apiService = RetrofitClient.getInstance().create(AsyncApiService::class.java)
        }
        return apiService!!
    }

    // 把笔的 MAC 上传到服务器，已上传过则跳过
    private fun savePenMacToServer() {
        // The uploaded flag is set only after savePenMac returns without throwing, so a failed
        // upload is tried again at the next connection; its exceptions are only printed.
        if (BaseApplication.isPenMacUploaded()) {
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val request = SavePenMacRequest()
                val mac = getPenMac()
                request.bleMac = mac
                getApiService().savePenMac(mac, request)
                BaseApplication.setPenMacUploaded()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns while a sync dialog is already showing, closes the pen state dialog, and returns
     * again if the last dialog is still added. The positive button opens the offline sync with the
     * current count; any other result only drops the reference.
     */
    open fun showBatteryDialog() {
        if (offlineSyncShowing) {
            return
        }
        penStateFragment?.close()
        if (batteryDialog?.isAdded == true) {
            return
        }
        val dialog = OfflineSyncDialog.newBuilder().setData(chargeState, batteryPercent).build()
        batteryDialog = dialog
        dialog.setResultListener { result ->
            if (result == Dialog.BUTTON_POSITIVE) {
                gotoOffLineSync(false, batteryPercent)
                offlineSyncShowing = false
            } else {
                batteryDialog = null
            }
        }.showIn(getFrameContainerId(), supportFragmentManager)
        offlineSyncShowing = true
    }

    /**
     * onOffsetChanged runs only when fire is true. showCustomEditOffsetDialog passes true only
     * when the rounded offsets differ from the current ones.
     */
    fun saveOffsetConfig(x: Float, y: Float, fire: Boolean = false) {
        mOffsetX = x
        mOffsetY = y
        SpUtil.put(this, SP_KEY_OFFSET_X, mOffsetX)
        SpUtil.put(this, SP_KEY_OFFSET_Y, mOffsetY)
        BaseApplication.setScreenOffsets(mOffsetX, mOffsetY)
        if (fire) {
            onOffsetChanged()
        }
    }

    open fun onOffsetChanged() {}

    /**
     * On platform "1" the pen's MAC is removed from PenCommAgent; on "2" BleManager disconnects.
     * Either way the local pen state is then reset.
     */
    fun clearPenMemory() {
        when (BaseApplication.getPlatform()) {
            "1" -> PenCommAgent.getInstance(application).removeDevice(getPenMac())
            "2" -> BleManager.getInstance().disconnect()
        }
        resetPenState()
    }

    /**
     * The delete goes through the channel that matches the current platform; any other platform
     * value sends nothing.
     */
    fun deleteOfflineData() {
        when (BaseApplication.getPlatform()) {
            "1" -> PenCommAgent.getInstance(application).deleteOfflineData()
            "2" -> {
                val delOfflineDataCommand = ProtocolCommands.getDelOfflineDataCommand()
                BleManager.getInstance().sendCommand(delOfflineDataCommand)
            }
        }
    }

    /**
     * Platform "1" asks for the data length and starts the transfer; platform "2" sends a single
     * request command.
     */
    fun requestOfflineData() {
        when (BaseApplication.getPlatform()) {
            "1" -> {
                PenCommAgent.getInstance(application).requestOfflineDataLength()
                PenCommAgent.getInstance(application).startStopTransfer(true)
            }
            "2" -> {
                val requestOfflineDataCommand = ProtocolCommands.getRequestOfflineDataCommand()
                BleManager.getInstance().sendCommand(requestOfflineDataCommand)
            }
        }
    }

    /**
     * Only a result holding exactly two values is rounded and saved. For any other result changed
     * stays false, and onCalibrationResult is called in both cases.
     */
    open fun showCustomEditOffsetDialog(essay: ModelEssay, range: TableComponentWithSerializable, boxType: Int = 2) {
        if (customEditShowing) {
            return
        }
        customEditShowing = true
        CustomOffsetDialog.newBuilder().setData(essay, range).setOffset(mOffsetX, mOffsetY).setBoxType(boxType).build().setResultListener { result ->
            customEditShowing = false
            var changed = false
            if (result != null && result.size == 2) {
                // ROUND_HALF_UP rounds to the nearest hundredth. 0.239 becomes 0.24, and the
                // float -0.1 (-0.100000001 as a double) stays -0.1.
                val x = BigDecimal(result[0].toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                val y = BigDecimal(result[1].toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                showToast("校准成功，x:" + x + " y:" + y)
                // Compares the rounded values, so a result that rounds to the stored offsets
                // counts as unchanged.
                changed = mOffsetX != x || mOffsetY != y

                saveOffsetConfig(x, y, changed)
            }
            onCalibrationResult(range.componentsId, changed)
        }.showIn(getFrameContainerId(), supportFragmentManager)
    }

    open fun onCalibrationResult(componentId: Int, changed: Boolean) {}

    /**
     * The base version only closes the sync dialog and detaches its listener. A screen that
     * overrides this without calling super keeps batteryDialog set.
     */
    open fun gotoOffLineSync(isFromPenState: Boolean, percent: Int = 0) {
        batteryDialog?.close()
        batteryDialog?.setResultListener(null)
        batteryDialog = null
    }

    /**
     * Result 1 sets clearMemoryPending before asking for confirmation, so the flag stays set even
     * after a cancel. Result 2 calls clearPenMemory without asking, 3 opens the offline sync and 4
     * opens the firmware upgrade screen.
     */
    open fun showPenStateDialog() {
        if (penStateFragment?.isAdded == true) {
            return
        }
        val state = PenStateData("示例智能笔", getPenMac(), batteryLevel, chargeState)
        val dialog = PenStateDialog.newBuilder().setData(state).build()
        penStateFragment = dialog
        dialog.setResultListener { result ->
            when (result) {
                1 -> {
                    setClearMemoryPending(true)
                    TextDialog.newBuilder().setTexts("是否清除笔的内存数据", "", "取消", "确定").build().setOnButtonClickListener { r ->
                        if (r == Dialog.BUTTON_POSITIVE) {
                            deleteOfflineData()
                        }
                    }.showIn(getFrameContainerId(), supportFragmentManager)
                }
                2 -> {
                    clearPenMemory()
                }
                3 -> {
                    gotoOffLineSync(true, batteryPercent)
                }
                4 -> {
                    gotoFirmUpgrade()
                }
            }
        }.showIn(getFrameContainerId(), supportFragmentManager)
    }


    /**
     * Does nothing while connected. Otherwise it stops scanning and waits 1 s before scanning
     * again.
     */
    fun reconnectPen() {
        // Scanning restarts through setScanning, which starts a scan only if none is running.
        if (!isPenConnected()) {
            BleUtils.getInstance().stopScan()
            CoroutineScope(Dispatchers.Main).launch {
                delay(1000)
                setScanning(true)
            }

        }
    }

    /**
     * Both overloads end in bindBatteryView; the BatteryStateView form is wrapped in an adapter
     * implementing DimensionView.
     */
    fun setBatteryView(batteryView: DimensionView) = bindBatteryView(batteryView)

    /** The battery view the older letter screens pass (BatteryView1): battery shown while connected. */
    fun setBatteryView(batteryView: BatteryStateView) = bindBatteryView(object : DimensionView {
        override fun setStates(isArticleCompleted: Boolean, isTestCompleted: Boolean, count: Int) =
            batteryView.updateBatteryState(isArticleCompleted, isArticleCompleted, count)

        override fun setLabels(labelLeft: String, labelRight: String) = batteryView.setDeviceInfo(labelLeft, labelRight)

        override fun setOnClickListener(clickListener: DimensionView.ClickListener) =
            batteryView.setOnClickListener(object : BatteryStateView.ClickListener {
                override fun onClick() = clickListener.onClick()
            })
    })

    /**
     * On click: without Bluetooth permissions the request is made and the click ends; a fast
     * repeat click is ignored; while disconnected connectPen runs; otherwise sync and battery are
     * requested and the pen state dialog opens.
     */
    fun bindBatteryView(batteryView: DimensionView) {
        this.batteryView = batteryView
        this.batteryView?.setLabels(getPenName(), getPenMac())
        this.batteryView?.setOnClickListener(object : DimensionView.ClickListener {
            override fun onClick() {
                if (!checkBlePermissions()) {
                    return
                }
                if (CustomUtils.isFastClick()) {
                    return
                }
                WriteSoundUtil.getInstance()?.playClickButton()
                if (!isPenConnected()) {
                    connectPen()
                    return
                }
                PenCommAgent.getInstance(application).startBSync()
                PenCommAgent.getInstance(application).requestBattery()
                showPenStateDialog()
            }
        })
        // Draws the current connection state and battery level into the newly bound view at once.
        refreshUi()
    }

    fun keepScreenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun setBatteryLevel(level: Int) {
        batteryLevel = level
    }

    fun getBatteryLevel(): Int = batteryLevel

    fun setClearMemoryPending(pending: Boolean) {
        clearMemoryPending = pending
    }

    fun isClearMemoryPending(): Boolean = clearMemoryPending

    fun setDataSyncing(syncing: Boolean) {
        dataSyncing = syncing
    }

    fun isDataSyncing(): Boolean = dataSyncing

    fun setCalibrating(value: Boolean) {
        calibrating = value
    }

    fun isCalibrating(): Boolean = calibrating

    fun setBatteryPercent(percent: Int) {
        batteryPercent = percent
    }

    fun getBatteryPercent(): Int = batteryPercent

    fun setStateCallback(callback: StateCallback?) {
        stateCallback = callback
    }

    fun hideDeviceName() {
        showDeviceName = false
    }

    /** The form the pro word list screen sets the same flag in. */
    fun showPenInfo(show: Boolean) {
        showDeviceName = show
    }

    /**
     * Prefers BaseApplication's account id and falls back to the stored MAC, giving "" when
     * neither is set.
     */
    fun getPenMac(): String {
        val mac = BaseApplication.getAccountId()
        if (mac.isNotEmpty()) {
            return mac
        }
        return SpUtil.get(this@BasePenStateActivity, spMacKey, "")
    }

    /**
     * The name shown depends only on the platform, not on anything the pen reports.
     */
    fun getPenName(): String {
        if (!showDeviceName) {
            return ""
        }
        return when (BaseApplication.getPlatform()) {
            "1" -> "示例智能笔"
            "2" -> "示例智能笔2.0"
            else -> "示例智能笔"
        }
    }

    /**
     * Whole seconds since the epoch: 5,999 ms gives 5.
     */
    fun getCurrentTimeSeconds(): Long = Date().time / 1000

    fun requestOfflineDataLength() {
        PenCommAgent.getInstance(application).requestOfflineDataLength()
    }

    fun requestBattery() {
        PenCommAgent.getInstance(application).requestBattery()
    }

    fun setAutoPowerOn(enabled: Boolean) = setPenAutoPowerOnMode(enabled)

    fun setPenAutoPowerOnMode(enabled: Boolean) {
        Logger.e("reqSetPenAutoPowerOnMode " + enabled)
        PenCommAgent.getInstance(application).reqSetPenAutoPowerOnMode(enabled)
    }

    /**
     * Null and empty messages are dropped. runOnUiThread lets this be called from any thread.
     */
    fun showToast(message: String?) {
        if (message.isNullOrEmpty()) {
            return
        }
        runOnUiThread {
            ToastUtil.showGlobal(message)
        }
    }

    /**
     * Bluetooth is checked first. A LOCATION_MODE of 0 means location is off; if the setting
     * cannot be read, the mode stays 0 and STATE_LOCATION_OFF is returned as well.
     */
    private fun getBleState(): Int {
        if (!PenCommAgent.getInstance(application).isBluetoothOpen()) {
            return STATE_BLUETOOTH_OFF
        }
        var locationMode = 0
        try {
            locationMode = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE)
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }
        if (locationMode == 0) {
            return STATE_LOCATION_OFF
        }
        return STATE_READY
    }

    /**
     * 检查蓝牙和定位服务是否开启，未开启时弹窗提示
     */
    open fun connectPen(): Boolean = checkPenAvailable()

    /**
     * Returns true whenever it shows a dialog, so true does not mean connected. The Bluetooth
     * dialog's button starts the system enable request under REQUEST_ENABLE_BLUETOOTH, which
     * onActivityResult answers.
     */
    open fun checkPenAvailable(): Boolean {
        when (getBleState()) {
            STATE_BLUETOOTH_OFF -> {
                TextDialog.newBuilder().setTexts("", "智能笔需要使用蓝牙进行连接配对，请开启您手机的蓝牙后再进行连接", "", "好的").build().setOnButtonClickListener {
                    startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH)
                }.showIn(getFrameContainerId(), supportFragmentManager)
                return true
            }
            STATE_LOCATION_OFF -> {
                TextDialog.newBuilder().setTexts("", "智能笔连接需要使用定位服务，请先开启设备的定位服务", "", "好的").build()
                        .showIn(getFrameContainerId(), supportFragmentManager)
                return true
            }
            else -> {
                return isPenConnected()
            }
        }
    }

    /**
     * A pending reconnect re-registers with PenCommAgent and redraws before the switches and
     * listeners below are installed. The BleManager and scan listeners are installed again on
     * every resume.
     */
    override fun onResume() {
        super.onResume()
        if (pendingReconnectInternal) {

            PenCommAgent.getInstance(application).setListener(this)

            if (isPenConnected()) {
                batteryToastShown = true
            }
            refreshUi()
            pendingReconnectInternal = false
        }
        loadBluetoothSettings()
        offlineSyncPending = false
        BleManager.getInstance().setListener(penStateListener)
        BleUtils.getInstance().setListener(object : BleUtils.ScanListener {

            // Only the first timeout after a scan start notifies the state callback; setScanning
            // clears the flag again.
            override fun onSanTimeout() {
                if (!scanTimedOut) {
                    scanTimedOut = true
                    notifyStateCallback()
                }
            }

            // Devices without a name, or named "null", are skipped. Every remaining device that
            // BleUtils accepts as a pen goes to connectDevice, and it is connected only when
            // auto-connect is on and its address equals the stored penMac.
            override fun onScanDevice(device: BleScanResult?) {
                device?.let {
                    if (!TextUtils.isEmpty(device.getDevice().name) && device.getDevice().name != "null") {
                        if (BleUtils.getInstance().isPen(device.getDevice())) {
                            connectDevice(device.getDevice(), ByteArray(0))
                            try {
                                if (penMac.isNotEmpty() && penMac == device.getDevice().address && autoConnect) {
                                    connectToMac(penMac)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }

                }
            }
        })
    }

    /**
     * Runs on the main thread, so pen callbacks on other threads can call it.
     */
    open fun refreshUi() {
        runOnUiThread {
            batteryView?.setStates(isPenConnected(), charging, batteryLevel)
        }
    }

    private fun startScan2() {
        setScanning(true)
    }

    /**
     * Marks the screen for the listener rebind in onResume and closes the pen state dialog.
     */
    override fun onStop() {
        super.onStop()
        pendingReconnectInternal = true
        penStateFragment?.close()
    }

    /**
     * The stored MAC and type are restored before initPen. The SDK is started here only if storage
     * permission is already granted; otherwise onRequestPermissionsResult starts it. BleManager is
     * initialised and Bluetooth is switched on if it is off.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerBluetoothReceiver()
        penMac = SpUtil.get(this, spMacKey, "")
        penType = SpUtil.get(this, spPenTypeKey, "")
        if (penMac == "") {
            penMac = BaseApplication.getAccountId()
        }
        if (penType == "") {
            penType = "1"
        }
        initPen()
        loadBluetoothSettings()
        loadOffsetConfig()

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //授权了写内存权限
            BaseApplication.getInstance().initSdk()
        }

        BleManager.getInstance().init(this)

        if (!BleUtils.getInstance().isBleOpen()) {
            BleUtils.getInstance().enableBle()
        }
    }

    /**
     * Stops requests from stacking up while one is open; permission results and a RESULT_OK in
     * onActivityResult clear it.
     */
    private var permissionRequesting = false
    /**
     * 请求存储权限
     */
    fun requestStoragePermission() {
        // Part of a chain: storage permission first, then checkLocationPermissions, which starts
        // scanning once everything is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (permissionRequesting) {
                return
            }
            permissionRequesting = true
            // 权限未申请，发起申请权限
            ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE_PERMISSION)
            Logger.i("requestPermission1 3")
        } else {
            // 权限已经申请
            checkLocationPermissions()
        }
    }


    /**
     * Stops scanning and unregisters the receiver. Errors from stopping or releasing the media
     * player are ignored.
     */
    override fun onDestroy() {
        super.onDestroy()

        setScanning(false)
        stopScanning()
        unregisterReceiver(bluetoothReceiver)

        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: Exception) {
        }

    }

    /**
     * Only the first grant result is checked. A granted storage permission starts the SDK and
     * moves on to the location check; a granted location permission starts scanning; a denial
     * shows the rationale and calls onPermissionDenied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_STORAGE_PERMISSION -> {
                permissionRequesting = false
                Logger.e("onRequestPermissionsResult " + grantResults.getOrNull(0))
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.i("onRequestPermissionsResult PERMISSION_REQUEST1")
                    // 申请成功
                    BaseApplication.getInstance().initSdk()
                    checkLocationPermissions()
                } else {
                    // 申请失败
                    showPermissionRationale(1)
                    onPermissionDenied()
                }
            }
            REQUEST_LOCATION_PERMISSION -> {
                permissionRequesting = false
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.i("onRequestPermissionsResult PERMISSION_REQUEST2")
                    startScan2()
                } else {
                    // 申请失败
                    showPermissionRationale(2)
                    onPermissionDenied()
                }
            }
        }

    }

    /**
     * 权限申请失败之后，子类想要做的事情，可重写
     */
    open fun onPermissionDenied() {}


    /**
     * Below API 23 permissions are granted at install. Otherwise the four permissions are
     * requested under REQUEST_STORAGE_PERMISSION, so the answer is handled by the storage branch
     * of onRequestPermissionsResult.
     */
    private fun checkBlePermissions(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        val hasLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val hasBluetooth = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
        val hasBluetoothAdmin = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED
        val hasFineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (hasLocation && hasBluetooth && hasBluetoothAdmin && hasFineLocation) {
            return true
        }
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,  Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN), REQUEST_STORAGE_PERMISSION)
        return false
    }

    /**
     * 检查定位和蓝牙权限，已授权则开始扫描，否则发起申请
     */
    private fun checkLocationPermissions() {
        // Starts a scan when every check passes; otherwise requests coarse and fine location and
        // the two Bluetooth permissions, unless a request is already open.
        val ACCESS_COARSE_LOCATION = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        val REQUEST_PHONE_STATE = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        val BLUETOOTH = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH)
        val BLUETOOTH_ADMIN = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN)
        val ACCESS_FINE_LOCATION = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)

        if (ACCESS_COARSE_LOCATION == PackageManager.PERMISSION_GRANTED && REQUEST_PHONE_STATE == PackageManager.PERMISSION_GRANTED && BLUETOOTH == PackageManager.PERMISSION_GRANTED && BLUETOOTH_ADMIN == PackageManager.PERMISSION_GRANTED && ACCESS_FINE_LOCATION == PackageManager.PERMISSION_GRANTED) {
            startScan2()
        } else {
            if (!permissionRequesting) {
                permissionRequesting = true
                //申请权限
                ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH), REQUEST_LOCATION_PERMISSION)
            }
        }
    }

    /**
     * 设置 扫描状态
     * 如果参数为 false 就停止扫描
     * 反之只有当前设备不在扫描的状态的时候扫描
     */
    fun setScanning(isScanning: Boolean) {
        // Before each new start the scan duration is set to 20000 and scanTimedOut is cleared, so
        // the next timeout notifies again.
        if (!isScanning) {
            BleUtils.getInstance().stopScan()
        } else {
            if (!BleUtils.getInstance().isScaning()) {
                BleUtils.getInstance().setScanDuration(20000)

                BleUtils.getInstance().startScan()

                scanTimedOut = false
            }
        }
    }

    /**
     * Stops only a running scan.
     */
    fun stopScanning() {
        if (!BleUtils.getInstance().isScaning()) {
            return
        }
        BleUtils.getInstance().stopScan()
    }

    /** Each pen found while scanning; also handed on as onDeviceFound(device, scanRecord). */
    open fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) = onDeviceFound(device, scanRecord)

    open fun onDisconnect() {}

    /** The older base's switch for its page-select offset editor; this base opens the editor only when a screen asks. */
    open fun disableOffsetEdit() {}

    /** Bluetooth was turned off; runs after the pen state is reset (the older offline screens' hook). */
    open fun onBluetoothClosed() {}

    /** Bluetooth was turned on or off (the offline sync screen's hook); called with false when it goes off. */
    open fun onBluetoothStateChanged(isEnabled: Boolean) {}

    /** The AutoSize design size of the older pen screens (getResources/onConfigurationChanged). */
    open fun getSizeInDp(): Float = CustomUtils.getSizeInDp(this)

    /** A message with two buttons in getFrameContainerId(); a button closes the dialog and then runs its listener. */
    fun showDialog(message: String, leftText: String, leftListener: android.view.View.OnClickListener?, rightText: String, rightListener: android.view.View.OnClickListener?) {
        // A result of -1 (Dialog.BUTTON_POSITIVE) runs the right listener; any other result runs
        // the left one. Each listener receives a null view.
        TextDialog.builder().setTexts(message, "", leftText, rightText).build()
            .setResultListener { (if (it == -1) rightListener else leftListener)?.onClick(null) }
            .showIn(getFrameContainerId(), supportFragmentManager)
    }

    /** The hooks and calls the older onboarding and home screens use, under their names (onDisconnected is PenCommAgentStateListener's). */
    open fun onDeviceFound(device: BluetoothDevice, scanRecord: ByteArray) {}
    /**
     * The empty hooks here are called from this base: onConnectSuccess after each connection, and
     * startScanAndConnect further down both after a connection and when a connect is asked for
     * while already connected.
     */
    open fun onConnectSuccess() {}
    open fun refreshContent() {}
    open fun onPenStateChanged(penDot: PenDot?) {}
    fun scanPens(start: Boolean) = setScanning(start)
    fun pauseScanning() = stopScanning()
    fun checkStoragePermission() = requestStoragePermission()
    fun getDesignSize(): Float = getScale()

    open fun onScanStopped() {}

    open fun onPenStateChanged(state: Int) {}

    open fun onNameChanged(name: String?) {}

    open fun onMemoryChanged(memory: Int) {}

    /** The offline data count the pen last reported (kept in batteryPercent). */
    val totalOfflineSize: Int
        get() = batteryPercent

    /**
     * Does nothing unless BleManager is connected, like requestPenInfo.
     */
    fun refreshPenStatus() = requestPenInfo()

    /** The names the older pen dialogs and PenConnectFlow call these by. */
    fun connectPen(mac: String) = connectToMac(mac)
    fun stopScan() = stopScanning()
    fun showConnectFragment() { connectPen() }
    internal fun requestPenInfoSafely() = requestPenInfo()
    internal fun setMacSafely(mac: String) = saveMac(mac)
    internal fun getPenMacSafely() = getPenMac()
    internal fun uploadPenMacSafely() = savePenMacToServer()

    fun onDeviceFound(device: BluetoothDeviceInfo?) = handleDeviceFound(device)

    /**
     * An empty MAC is ignored. While a pen is connected only startScanAndConnect runs. Otherwise
     * penType picks the channel, and a type other than "1" or "2" connects nothing but still shows
     * the connecting message.
     */
    fun connectToMac(mac: String) {
        if (mac.isEmpty()) {
            return
        }
        if (isPenConnected()) {
            startScanAndConnect()
            return
        }
        penMac = mac
        when (penType) {
            "1" -> {
                PenCommAgent.getInstance(application).connect(penMac)
            }
            "2" -> BleManager.getInstance().connect(penMac)
        }

        runOnUiThread {
            showMessageDialog("正在连接中...")
        }
    }

    /**
     * Sets platform "1" so the platform switches use PenCommAgent, then requests name, memory,
     * battery, offline length and firmware. The MAC saved is the penMac set by connectToMac or
     * handleDeviceFound, or restored in onCreate.
     */
    override fun onConnected() {
        BaseApplication.setPlatform("1")
        runOnUiThread {
            dismissLoadingDialog()
        }
        batteryView?.setLabels(getPenName(), getPenMac())
        offlineSyncPending = false
        PenCommAgent.getInstance(application).requestPenName()
        PenCommAgent.getInstance(application).requestMemoryUsage()
        PenCommAgent.getInstance(application).requestBattery()
        PenCommAgent.getInstance(application).requestOfflineDataLength()
        PenCommAgent.getInstance(application).requestFirmwareVersion()
        stopScanning()
        refreshUi()
        startScanAndConnect()
        saveMac(penMac)
        savePenMacToServer()
        onConnectSuccess()
    }


    /**
     * The level is also stored in AppVersion.versionCode. The views are updated on the main
     * thread.
     */
    override fun onBatteryUpdated(level: Int, isCharging: Boolean) {
        batteryLevel = level
        AppVersion.versionCode = level
        runOnUiThread {
            onBatteryChanged(level)
        }
    }

    override fun onAutoPowerToggle(enabled: Boolean) {
        penStateFragment?.toggleAutoPower(enabled)
    }

    override fun onPenBeepChanged(enabled: Boolean) {
        BaseApplication.setPenBeep(enabled)
        penStateFragment?.setBeepState(enabled)
    }

    /**
     * A failed clear changes nothing. A successful one shows the toast only if the user asked for
     * it, and sets chargeState to 1.
     */
    override fun onClearMemoryResult(result: Boolean) {
        if (result) {
            if (clearMemoryPending) {
                runOnUiThread {
                    showClearMemoryDone()
                }
            }
            chargeState = 1
            clearMemoryPending = false
        }
    }

    /**
     * A null version is stored as "". Code 1015 packets request pen info again while this stays
     * empty.
     */
    override fun onFirmwareVersion(version: String?) {
        AppVersion.version = version ?: ""
        penStateFragment?.setFirmwareVersion(version ?: "")
    }


    /**
     * Only at 10 or above is the sample interval set to 10; below the threshold nothing is sent.
     */
    override fun onBatteryWarning(levelPercent: Int) {
        if (levelPercent >= LOW_BATTERY_THRESHOLD) {
            PenCommAgent.getInstance(application).setSampleInterval(10.toShort())
        }
    }

    /**
     * 0 is stored as 1. If offline data is waiting, the sync dialog opens now.
     */
    override fun onChargeStateChanged(state: Int) {
        chargeState = if (state == 0) 1 else state
        if (offlineSyncPending) {
            showBatteryDialog()
        }
    }

    /**
     * Count 250 with chargeState 40 stores 250, marks sync as pending and opens the dialog. A
     * count of 0, or any count while chargeState is -1, stores -1 and clears the pending flag.
     */
    override fun onOfflineDataCount(count: Int) {
        writtenLength = 0L
        if (count > 0 && chargeState != -1) {
            offlineSyncPending = true
            batteryPercent = count
            showBatteryDialog()
        } else {
            batteryPercent = -1
            offlineSyncPending = false
        }
    }

    /**
     * Unlike resetPenState, this keeps the firmware version and pen info and does not call
     * onPenReset.
     */
    override fun onPenDisconnected() {
        refreshUi()
        onDisconnect()
        BaseApplication.resetPenConnection()
        batteryToastShown = false
        penStateFragment?.close()
        penStateFragment = null
    }

    /**
     * Clears the firmware version, connection and pen info and drops the pen state dialog, then
     * calls onPenReset last so a screen sees the cleared state.
     */
    override fun resetPenState() {
        AppVersion.version = ""
        refreshUi()
        onDisconnect()
        BaseApplication.resetPenConnection()
        BaseApplication.resetPenInfo()
        batteryToastShown = false
        penStateFragment?.close()
        penStateFragment = null
        onPenReset()
    }

    /**
     * Always goes through PenCommAgent, including under platform "2" in penStateListener.onStart.
     */
    fun resetPen() {
        PenCommAgent.getInstance(application).startBSync()
    }

    fun setRecordingOff() {
        PenCommAgent.getInstance(application).startStopTransfer(false)
    }

    /**
     * soundPlaying is cleared even if nothing was playing, so the next warning can start.
     */
    fun pauseSound() {
        try {
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
            }
            soundPlaying = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 播放写字姿势错误的提示音
     */
    fun playWrongPoseSound(shake: Int) {
        // Plays only with pose tips on and left-handed mode off. A shake from 115 to 175 stays
        // silent: 120 plays nothing, 200 plays.
        if (poseTipEnabled && !leftHandEnabled) {
            //存在写字音效停止
            WriteSoundUtil.getInstance()?.stop()
            if (!leftHandEnabled) {
                if (shake in 115..175) {
                    return
                }
            }
            // 数据同步或校准中不播放
            if (dataSyncing || calibrating) {
                return
            }
            if (soundPlaying) {
                return
            }
            soundPlaying = true
            // The first time, the player is prepared asynchronously and started when ready; after
            // that it is rewound and restarted. Any error clears soundPlaying so later warnings
            // can still play.
            thread {
                try {
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer()
                        mediaPlayer?.reset()
                        val fd = assets.openFd("wrong_write_pose.mp3")
                        mediaPlayer?.reset()
                        mediaPlayer?.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                        mediaPlayer?.prepareAsync()
                        mediaPlayer?.setOnCompletionListener {
                            soundPlaying = false
                        }
                        mediaPlayer?.setOnPreparedListener {
                            mediaPlayer?.start()
                        }
                    } else {
                        mediaPlayer?.seekTo(0)
                        mediaPlayer?.start()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    soundPlaying = false
                }
            }
        }
    }

    /**
     * Enable-Bluetooth and enable-location results are handled here and not passed to super. A
     * refusal shows a toast; success clears permissionRequesting.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_ENABLE_BLUETOOTH -> {
                if (resultCode != Activity.RESULT_OK) { // 蓝牙没有被开启
                    showToast("蓝牙还没开启")
                } else {
                    permissionRequesting = false
                }
                return
            }
            REQUEST_ENABLE_LOCATION -> {
                if (resultCode != Activity.RESULT_OK) { // 定位服务没有被开启
                    showToast("定位服务还没开启")
                } else {
                    permissionRequesting = false
                }
                return
            }
        }

        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Unlike connectToMac, the device's own type picks the channel, not penType. A missing device
     * or an empty address is ignored.
     */
    @Throws(BleException::class)
    fun handleDeviceFound(device: BluetoothDeviceInfo?) {
        if (device == null || device.getDevice() == null) {
            return
        }

        if (device.getDevice()!!.address.isEmpty()) {
            return
        }
        if (isPenConnected()) {
            startScanAndConnect()
            return
        }
        penMac = device.getDevice()!!.address
        when (device.getType()) {
            "1" -> PenCommAgent.getInstance(application).connect(penMac)
            "2" -> {
                BleManager.getInstance().connect(penMac)
            }
        }
        runOnUiThread {
            showMessageDialog("正在连接中...")
        }
    }

    /**
     * Uses the same drawing as drawStrokesToFile but returns the bitmap's bytes. Null or empty
     * lines give null, and the default thickness of 174 leaves coordinates unscaled.
     */
    fun getStrokeImageBytes(thickness: Int = 174, offsetX: Int, offsetY: Int, lines: List<String>?): ByteArray? {
        if (lines.isNullOrEmpty()) {
            return null
        }
        if (mStrokeDrawer == null) {
            mStrokeDrawer = StrokeDrawer().apply {
                setThickness(2)
            }
        }
        mStrokeDrawer?.run {
            clearDrawer()
            createDrawer(thickness, thickness)
            val a = 255 shl 24
            val r = (a or (255 shl 16) or (255 shl 8) or 255)
            drawBackground(r)
            lines.forEach {
                var index = 0
                val item = JSON.parse(it) as List<String>
                item.forEach { s ->
                    val x = 0
                    val y = 1
                    val i = index + 1
                    val itemArray = s.split(",").toTypedArray()
                    if (itemArray.size >= 3) {
                        val xx = (itemArray[x].toFloat()) * 1.524f / 25.4f * 300f - offsetX
                        val yy = (itemArray[y].toFloat()) * 1.524f / 25.4f * 300f - offsetY
                        val force = itemArray[2].toInt()
                        drawDot(index, force, xx * thickness / 174, yy * thickness / 174)
                    }

                    index = i
                }

            }
            return BitmapUtils.toByteArray(getStrokeBitmap())
        }
        return null
    }

    /** Hooks the writing screens (XCWriteActivity) override; checkConnectState is true once a pen is connected. */
    open fun checkConnectState(): Boolean = isPenConnected()
    /**
     * These hooks are empty, and this base does not call them.
     */
    open fun onPenConnected() {}
    open fun onWrongPractice() {}
    open fun onWritePress() {}
    open fun onConnectDialogDismiss() {}
    open fun startConnectPen() {}
    open fun onOfflineDataFound(stopUploadTable: Boolean, totalSize: Int) {}
    open fun initListener() {}
    open fun onPenStateChanged() {}
    open fun onPenScanFinished() {}
    open fun onPenConnectFailedCallback() {}
    /** Hooks the write-task screen overrides; no event of this base reports them. */
    open fun onErrorHandled(error: PenDot?) {}
    open fun onSessionStarted() {}

    /**
     * Empty here. It runs after every connection and when a connect is requested while one is
     * already up.
     */
    open fun startScanAndConnect() {}

    open fun disconnectPen() {}

    /**
     * The dialog container resolves through getFragmentContainerId and getContainerId to the bound
     * frame's id, or android.R.id.content when no frame is bound.
     */
    open fun getFrameContainerId(): Int = getFragmentContainerId()

    open fun getFragmentContainerId(): Int = getContainerId()

    open fun getContainerId(): Int = dialogContainer?.id ?: android.R.id.content

    private var dialogContainer: android.widget.FrameLayout? = null

    /** The frame the base's dialogs are shown in, for screens that don't override getContainerId. */
    fun bindDialogContainer(layout: android.widget.FrameLayout) {
        dialogContainer = layout
    }

    open fun onFinishGuide() {}

    /**
     * The hooks and calls the older home and letter screens (MainActivity, WriteCharacterList) use: loadData is
     * their data load; onPenReset follows resetPenState; showTipPage has no event here; this base always handles
     * pen state, so setPenStateEnabled has nothing to switch; setPageType sets pageType.
     */
    open fun loadData() {}
    open fun onPenReset() {}
    open fun showTipPage() {}
    open fun setPenStateEnabled(enabled: Boolean) {}
    fun setPageType(type: Int) {
        pageType = type
    }
    open fun dispatchStep(stateValue: Int) {}

    /** Pen hint changes; this base has no such event, so screens overriding it are never called. */
    open fun onPenHintChanged(status: Int) {}

    /**
     * Type 1 shows the storage message; any other value shows the location message.
     */
    private fun showPermissionRationale(type: Int) {
        val message = if (type == 1) {
            "智能笔连接需要使用手机存储权限，请授权我们使用手机存储权限"
        } else {
            "智能笔连接需要使用定位权限，请授权我们使用设备定位权限"
        }
        TextDialog.newBuilder().setTexts("", message, "", "好的").build().showIn(getFrameContainerId(), supportFragmentManager)
    }

    override fun onPenSensitivityChanged(level: Int) {}
    override fun onPenTimeReceived(time: Long) {}
    override fun onPenLedColorChanged(color: Int) {}
    override fun onElementCodeReceived(code: ElementCode?) {}
    override fun onDotReceived(dot: PenDot) {}
    override fun onPenDataTimeout() {}
    override fun onPenAutoShutdownSet(success: Boolean) {}
    override fun onPenFactoryResetResult(success: Boolean) {}
    override fun onPenNameSet(success: Boolean) {}
    override fun onPenNameReceived(name: String?) {}
    override fun onPenTimeSet(success: Boolean) {}
    override fun onPenSensitivitySet(success: Boolean) {}
    override fun onPenLedColorSet(success: Boolean) {}
    override fun onPenDotTypeResult(result: Boolean?) {}
    override fun onPenAutoShutdownTime(minutes: Int) {}
    override fun onPenOfflineTransferStopped(success: Boolean) {}
    override fun onPenUsedMemory(percent: Int) {}
    override fun onPenDotTypeSet(success: Boolean) {}
    override fun onPenFirmwareUpgradeResult(success: Boolean) {}
    override fun onPenUpgradeProgress(progress: Int) {}
    override fun onPenPowerOnModeSet(success: Boolean) {}
    override fun onPenCustomerIdSet(success: Boolean) {}
    override fun onPenOfflineTransferStarted(success: Boolean) {}
    override fun onPenPageInfo(book: Int, page: Int) {}
    override fun onPenMacReceived(mac: String?) {}
    override fun onPenCustomerIdReceived(id: String?) {}
    override fun onPenBtNameSet(success: Boolean) {}
    override fun onPenLedSet(success: Boolean) {}
    override fun onPenInfoReceived(data: PenData?) {}
    override fun onPenTimeZoneSet(success: Boolean) {}
    override fun onPenStatusReceived(status: PenStatus?) {}
    override fun onPenSerialNumberReceived(serial: String?) {}

    /**
     * An inner class, so it can reach the activity's pen state and hooks.
     */
    inner class BluetoothMonitorReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action ?: return
            when (action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing extra reads as 0, which matches neither off state and is ignored.
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_OFF -> {
                            //蓝牙关闭
                            onBluetoothOff()
                        }
                    }
                }

            }
        }

        /**
         * Disconnects PenCommAgent, resets the pen state, then calls both Bluetooth hooks,
         * onBluetoothClosed first.
         */
        fun onBluetoothOff() {
            PenCommAgent.getInstance(application).disconnect()
            resetPenState()
            onBluetoothClosed()
            onBluetoothStateChanged(false)
        }
    }

}
