/*
 * Runs the firmware upgrade screen for the pen: it shows one of six layouts chosen by stage,
 * downloads a firmware file, checks the file's MD5 against the stored record, and streams the file
 * to the pen through PenManager. setStage stores the stage and redraws on the UI thread, and the
 * download listener and the OTA steps move it through download, install, success or failure.
 * During OTA a FileSendThread fills packetQueue while dispatchStep sends the queue head, removes
 * it and sends the next, or resends it. Every non-final send arms a five-second timeout that fails
 * the upgrade, and both success and failure clear the queue, stop the reader thread and restore
 * normal pen and packet modes.
 */
package com.melnora.app.firm

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.device.ToastUtil
import com.liulishuo.okdownload.DownloadTask
import app.ui.AppUpdater
import app.ui.AppVersion
import app.firmware.FirmwareUpdateViewModel
import app.ui.provider.ViewModelFactoryProvider
import app.pen.sdk.device.PenManager
import app.ota.OtaCommand
import app.protocol.PacketManager
import app.util.FileUtils
import app.routing.intent.IntentRouter
import com.zenlenix.db.DbManager
import com.zenlenix.db.FirmVersionUpdate
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.home.HomeActivity
import com.melnora.app.utils.WriteSoundUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope

/**
 * 固件升级页面
 */
@ExperimentalCoroutinesApi
class FirmUpgradeActivity : XCStateActivity(), CoroutineScope {
    /**
     * Coroutines launched with this activity as their scope use MainScope's context, so they run
     * on the main dispatcher under a supervisor job.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Holds one of the STATE_ constants and is read only by updateStageViews; change it through
     * setStage so the layouts follow.
     */
    private var stage = STATE_LATEST
    private var upgradeViewModel: FirmwareUpdateViewModel? = null
    /**
     * Set when the download completes and read later by startFileUpgrade, so it must be assigned
     * before dispatchStep step 1 starts the file transfer.
     */
    private var firmFile: File? = null
    private var fileSendThread: FileSendThread? = null
    private val scope = MainScope()

    /**
     * 控制页面的刷新显示
     */
    private fun setStage(stage2: Int) {
        stage = stage2
        // Redraws through runOnUiThread because setStage is also called from download callbacks
        // and Rx worker threads.
        runOnUiThread { updateStageViews() }
    }


    /**
     * 配置模式，请求和监听ota回调
     */
    private fun startOta() {
        //设置模式为ota
        setOtaMode()
        //正式开始ota
        sendOtaStart()
    }

    //恢复为普通模式
    private fun setNormalMode() {
        // Pen and packet layer are switched together, and OTA mode below sets both in the same
        // order, so the two layers never run in different modes.
        PenManager.instance.setMode(PenManager.PenMode.NORMAL)
        PacketManager.getInstance().setMode(PacketManager.WorkMode.NORMAL)
    }

    //设置为OTA模式
    private fun setOtaMode() {
        PenManager.instance.setMode(PenManager.PenMode.OTA)
        PacketManager.getInstance().setMode(PacketManager.WorkMode.OTA)
    }

    /**开始OTA,发送重启指令*/
    private fun sendOtaStart() {
        // Without a connection the boot command is not sent and the upgrade is reported as failed,
        // which restores normal mode.
        if (PenManager.instance.isConnected) {
            // The boot command is only sent here. The file transfer itself begins later, when
            // dispatchStep receives step 1.
            val hex = OtaCommand.getBootHex()
            PenManager.instance.send(hex)
        } else {
            ToastUtil.showGlobal("蓝牙未连接")
            onUpgradeFailed()
        }
    }

    //延迟300ms发送包类型指令
    private fun sendDelayedBegin() {
        // Two items each go through the delay, so the packet type code is sent twice, about 300 ms
        // later, on the delay's scheduler. By then onUpgradeFailed has already finished and normal
        // mode is restored.
        Flowable.just("1", "2")
            .delay(300L, TimeUnit.MILLISECONDS)
            .map {
                val packetTypeCode = OtaCommand.getPacketTypeCode()
                PenManager.instance.send(packetTypeCode)
            }
            .subscribe()
    }


    /**
     * The head is the packet in flight. It stays in the queue until step 2 polls it, so step 3 can
     * resend it. FileSendThread adds at the tail while Rx io workers read the head, which is why a
     * thread-safe queue is used.
     */
    private var packetQueue = LinkedBlockingQueue<Packet>()


    /**
     * setStage时回调（运行到ui线程）
     * 更新布局的显示
     */
    private fun updateStageViews() {
        // Each branch sets all six layouts, so exactly one is visible, and it rebinds that
        // layout's click listener every time the stage is shown.
        when (stage) {
            STATE_LATEST -> {
                //是最新固件
                findViewById<View>(R.id.layout_is_latest_version)
                    .visibility = View.VISIBLE
                findViewById<View>(R.id.layout_has_new_version)
                    .visibility = View.GONE
                //固件下载中的view
                findViewById<View>(R.id.layout_download_firm).visibility = View.GONE
                //固件安装中
                findViewById<View>(R.id.layout_intall_firm).visibility = View.GONE
                findViewById<View>(R.id.layout_upgrade_succ).visibility = View.GONE
                findViewById<View>(R.id.layout_upgrade_failed).visibility = View.GONE
                // Both this layout and the new-version layout have their own tv_current_version,
                // so the lookup goes through the parent layout to reach the correct view.
                findViewById<View>(R.id.layout_is_latest_version)
                    .findViewById<TextView>(R.id.tv_current_version).text =
                    "当前版本：${AppVersion.version}"
                //主动检查固件版本更新
                findViewById<TextView>(R.id.tv_check_firm_version)
                    .setOnClickListener(DotOnclickListener.getDotOnclickListener {
                        WriteSoundUtil.getInstance()?.playClickButton()
                        showLoadingDialog()
                        // The result arrives through updateLiveData in onVersionChanged, which
                        // also dismisses the loading dialog shown here.
                        upgradeViewModel?.checkFirmwareUpdate()
                    })
            }
            STATE_HAS_NEW -> {
                //有新固件
                findViewById<View>(R.id.layout_is_latest_version).visibility =
                    View.GONE
                findViewById<View>(R.id.layout_has_new_version).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.layout_download_firm).visibility = View.GONE
                findViewById<View>(R.id.layout_intall_firm).visibility = View.GONE
                findViewById<View>(R.id.layout_upgrade_succ).visibility = View.GONE
                findViewById<View>(R.id.layout_upgrade_failed).visibility = View.GONE
                val tv_curVersion =
                    findViewById<View>(R.id.layout_has_new_version).findViewById<TextView>(R.id.tv_current_version)
                val tv_latestVersion =
                    findViewById<View>(R.id.layout_has_new_version).findViewById<TextView>(R.id.tv_latest_version)
                val tv_description =
                    findViewById<View>(R.id.layout_has_new_version).findViewById<TextView>(R.id.tv_description)
                val tv_do_upgrade =
                    findViewById<View>(R.id.layout_has_new_version).findViewById<TextView>(R.id.tv_do_upgrade)
                // Fields are filled only when a stored record exists; otherwise the texts keep
                // their layout defaults.
                val firmVersionUpdate =
                    DbManager.getInstance().dataBase.firmVersionDao().findFrist()
                if (firmVersionUpdate != null) {
                    tv_curVersion.text =
                        "当前版本：${AppVersion.version}"
                    tv_latestVersion.text =
                        "新版本：${firmVersionUpdate.versionCode}"
                    tv_description.text =
                        "${firmVersionUpdate.description}"
                }
                tv_do_upgrade.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                    WriteSoundUtil.getInstance()?.playClickButton()
                    // The record is read again at click time, so its MD5 matches what is current
                    // when the download starts.
                    val firm = DbManager.getInstance().dataBase.firmVersionDao().findFrist()
                    val md5 = firm.md5
                    setStage(STATE_DOWNLOAD)
                    // The stage switches to download before the download starts, so a
                    // ProgressHandler for the download bar is being installed while onProgress
                    // messages begin to arrive.
                    AppUpdater.startDownload(this, firm, object : AppUpdater.DownloadListener {
                        /**下载中*/
                        override fun onProgress(task: DownloadTask, progress: Int) {
                            // The message goes to whichever ProgressHandler is current. Before the
                            // download layout has been drawn that may be null, and the update is
                            // then dropped.
                            progressHandler?.obtainMessage()?.apply {
                                arg1 = progress
                                sendToTarget()
                            }
                        }

                        /**
                         * 下载完成
                         */
                        override fun onComplete(file: File) {
                            // Setting the install stage first replaces progressHandler with one
                            // bound to the install bar, so OTA progress goes to that bar and not
                            // to the download bar.
                            setStage(STATE_INSTALL)
                            firmFile = file
                            val localMd5 = FileUtils.getMd5(file)
                            // The comparison ignores case, so an upper-case stored MD5 still
                            // matches a lower-case computed one.
                            if (md5.equals(localMd5, true)) {

                                //正式开始OTA
                                startOta()

                            } else {
                                ToastUtil.showGlobal("固件文件已损坏，不能升级")
                                onUpgradeFailed()
                            }
                        }

                        // An error only shows a toast; the stage stays at download and upgrading
                        // is unchanged.
                        override fun onError(task: DownloadTask, errorMsg: String) {
                            ToastUtil.showGlobal(errorMsg)
                        }

                        // A cancelled download goes back to the download stage rather than to the
                        // new-version stage.
                        override fun onCancelled(task: DownloadTask) {
                            setStage(STATE_DOWNLOAD)
                        }

                    })
                })
            }
            //下载中
            STATE_DOWNLOAD -> {
                findViewById<View>(R.id.layout_is_latest_version).visibility =
                    View.GONE
                findViewById<View>(R.id.layout_has_new_version).visibility = View.GONE
                findViewById<View>(R.id.layout_download_firm).visibility = View.VISIBLE
                val pb_bar = findViewById<View>(R.id.layout_download_firm).findViewById<ProgressBar>(R.id.pb_bar)
                findViewById<View>(R.id.layout_intall_firm).visibility = View.GONE
                findViewById<View>(R.id.layout_upgrade_succ).visibility = View.GONE
                findViewById<View>(R.id.layout_upgrade_failed).visibility = View.GONE
                // A new handler is made each time this stage is drawn, bound to this layout's bar;
                // updateProgress and onProgress always post to the latest one.
                progressHandler = ProgressHandler(pb_bar)
            }
            //安装中
            STATE_INSTALL -> {
                findViewById<View>(R.id.layout_is_latest_version).visibility =
                    View.GONE
                findViewById<View>(R.id.layout_has_new_version).visibility = View.GONE
                findViewById<View>(R.id.layout_download_firm).visibility = View.GONE
                findViewById<View>(R.id.layout_intall_firm).visibility =
                    View.VISIBLE
                val pb_bar = findViewById<View>(R.id.layout_intall_firm).findViewById<ProgressBar>(R.id.pb_bar)
                findViewById<View>(R.id.layout_upgrade_succ).visibility = View.GONE
                findViewById<View>(R.id.layout_upgrade_failed).visibility = View.GONE
                progressHandler = ProgressHandler(pb_bar)
            }
            //安装成功
            STATE_SUCCESS -> {
                findViewById<View>(R.id.layout_is_latest_version).visibility =
                    View.GONE
                findViewById<View>(R.id.layout_has_new_version).visibility = View.GONE
                findViewById<View>(R.id.layout_download_firm).visibility = View.GONE
                findViewById<View>(R.id.layout_intall_firm).visibility = View.GONE
                findViewById<View>(R.id.layout_upgrade_succ).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.layout_upgrade_failed).visibility = View.GONE

                findViewById<TextView>(R.id.tv_succ_back_home)
                    .setOnClickListener(DotOnclickListener.getDotOnclickListener {
                        goHome()
                    })
            }
            //安装失败
            STATE_FAILED -> {
                findViewById<View>(R.id.layout_is_latest_version).visibility =
                    View.GONE
                findViewById<View>(R.id.layout_has_new_version).visibility = View.GONE
                findViewById<View>(R.id.layout_download_firm).visibility = View.GONE
                findViewById<View>(R.id.layout_intall_firm).visibility = View.GONE
                findViewById<View>(R.id.layout_upgrade_succ).visibility = View.GONE
                findViewById<View>(R.id.layout_upgrade_failed).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tv_failed_back_home)
                    .setOnClickListener(DotOnclickListener.getDotOnclickListener {
                        goHome()
                    })
            }
        }

    }

    /**
     * Stages run 0 to 5. checkVersion and onVersionChanged choose latest or new; download,
     * install, success and failure follow from the upgrade flow.
     */
    companion object {
        const val TAG = "FirmUpgradeActivity"
        /**最新版本*/
        const val STATE_LATEST = 0
        /**有新版本*/
        const val STATE_HAS_NEW = 1
        /**下载中*/
        const val STATE_DOWNLOAD = 2
        /**安装中*/
        const val STATE_INSTALL = 3
        /**安装成功*/
        const val STATE_SUCCESS = 4
        /**安装失败*/
        const val STATE_FAILED = 5
        /**安装超时时间ms*/
        const val TIMEOUT_MS: Long = 5000L
    }

    /**
     * Holds the single pending OTA timeout. It is replaced in sendPacket and cleared by
     * cancelTimeout before every send.
     */
    private var timeoutDisposable: Disposable? = null

    /**
     * Locks the activity, the same monitor sendPacket takes, so cancelling and re-arming cannot
     * interleave between io workers.
     */
    @Synchronized
    private fun cancelTimeout() {
        timeoutDisposable?.let { disposable ->
            if (!disposable.isDisposed) {
                disposable.dispose()
                timeoutDisposable = null
            }
        }
    }

    /** 升级状态 */
    private var upgrading = false

    //设置当前版本
    private fun checkVersion() {
        val version = AppVersion.version
        // Reads the same stored record that the new-version layout and the upgrade button use.
        val firmVersionUpdate = DbManager.getInstance().dataBase.firmVersionDao().findFrist()
        if (firmVersionUpdate != null) {
            // The stored firmware record is compared with AppVersion.version, ignoring case.
            // With no stored record, the page shows the latest-version state.
            if (firmVersionUpdate.versionCode.equals(version, true)) {
                setStage(STATE_LATEST)
            } else {
                setStage(STATE_HAS_NEW)
            }
        } else setStage(STATE_LATEST)
    }

    private fun goHome() {
        WriteSoundUtil.getInstance()?.playClickButton()
        // The home screen is started before this page finishes, and the button's click sound plays
        // first.
        IntentRouter.forAppCompatActivity(this)
            .target(HomeActivity::class.java)
            .start()
        finish()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeVersion(vm: FirmwareUpdateViewModel) {
        // Bound to this activity's lifecycle, so version results only arrive while the page is
        // active.
        vm.updateLiveData.observe(this) { firmVersionUpdate ->
            onVersionChanged(firmVersionUpdate)
        }
    }

    private fun onVersionChanged(firmVersionUpdate: FirmVersionUpdate) {
        dismissLoadingDialog()
        // The fetched record is saved first, so the new-version layout, which reads the database,
        // shows this version.
        firmVersionUpdate.save()
        // Compares ignoring case. For example, "v1.2" against "V1.2" counts as latest and shows
        // the toast.
        val stage_ = if (AppVersion.version.equals(firmVersionUpdate.versionCode, true)) {
            ToastUtil.showGlobal("固件已经是最新版本")
            STATE_LATEST
        } else {
            STATE_HAS_NEW
        }
        setStage(stage_)
    }

    private fun startFileUpgrade() {
        // Leftover packets from an earlier attempt are dropped before the new begin packet is
        // queued.
        packetQueue.clear()
        val firmFile = firmFile
        if (firmFile != null && firmFile.exists()) {
            fileSendThread = FileSendThread(firmFile)
            fileSendThread?.start()
            // Set after the thread starts; while it is true the back button refuses to close the
            // page.
            upgrading = true
        } else ToastUtil.showGlobal("所选固件不存在")
    }

    /**
     * Holds the encoded packet text and the file percentage reached once that packet is sent; the
     * begin packet carries 0.
     */
    data class Packet(private val data: String, private val percent: Int) {
        val packetData get() = data
        val percentValue get() = percent
    }

    /**
     * Inner class, so it writes straight into the activity's packetQueue and calls
     * startPacketSending.
     */
    inner class FileSendThread(private val file: File) : Thread() {
        /**
         * Written by the caller of cancel and read on this thread at each loop pass, so it is
         * volatile.
         */
        @Volatile
        private var cancelled = false

        private fun transferFile(file: File) {
            val fileSize = FileUtils.getFileSize(file)
            val beginCommand = OtaCommand.buildBeginCommand(file)
            // The begin command is queued first with percent 0 and sent at once by
            // startPacketSending, while data packets queue up behind it.
            packetQueue.offer(Packet(beginCommand, 0))
            startPacketSending()
            val buffer = ByteArray(OtaCommand.OTA_PACK_SIZE)
            val inputStream = FileInputStream(file)
            var bytesRead = 0
            var totalSent = 0
            while (bytesRead >= 0 && !cancelled) {
                bytesRead = inputStream.read(buffer)
                // Stops at end of file (read returns -1) or on a zero-length read, so an empty
                // file queues only the begin packet.
                if (bytesRead <= 0) break
                val dataPacket = OtaCommand.buildDataPacket(buffer, bytesRead)

                totalSent += bytesRead
                // Percent of the file queued so far. With a fileSize of 1000 and 250 bytes read,
                // it is (250 / 1000) * 100 = 25. When all 1000 bytes are read it is 100, which
                // sendPacket treats as the last packet.
                val percent = ((totalSent.toFloat() / fileSize) * 100).toInt()
                packetQueue.offer(Packet(dataPacket, percent))
                // Pauses 10 ms between chunks. Packets are not sent here; they wait in the queue
                // until a step sends them.
                sleep(10)
            }
            if (cancelled) {
                inputStream.close()
            }
        }

        /**
         * Only stops the read loop at its next check; packets already queued stay until the queue
         * is cleared.
         */
        fun cancel() {
            cancelled = true
        }

        override fun run() {
            super.run()
            transferFile(file)
        }
    }

    /**
     * Sends one packet without removing it from the queue. Removal happens only in
     * startPacketPolling.
     */
    private fun sendPacket(packet: Packet) {
        val dataPacket = packet.packetData
        PenManager.instance.send(dataPacket)
        val progress = packet.percentValue
        // The 100 percent packet ends the transfer: no timeout is armed, and success is reported
        // once the reset command has gone out.
        if (progress >= 100) {
            // The reset command goes out 200 ms after the last data packet, and onUpgradeSuccess
            // runs on the delay's worker thread; setStage moves the redraw to the UI thread.
            Flowable.just("")
                .delay(200, TimeUnit.MILLISECONDS)
                .map {
                    val endPacket = OtaCommand.buildResetCommand()
                    PenManager.instance.send(endPacket)
                    Log.e(TAG, "-----endPacket$endPacket")
                }.subscribeOn(Schedulers.io())
                .subscribe {
                    onUpgradeSuccess()
                }
        } else {
            // Non-final packets, including the begin packet at 0, update the install bar and
            // re-arm the timeout. The next step must run within TIMEOUT_MS or the upgrade fails.
            updateProgress(progress)
            // The previous handle is disposed under the same lock before it is replaced, so only
            // one timeout is pending.
            synchronized(this) {
                cancelTimeout()
                timeoutDisposable = Flowable.just("").delay(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        ToastUtil.showGlobal("超时,OTA失败")
                        onUpgradeFailed()
                    }
            }
        }
        val logContent = "-----progress:$progress , dataPacket: $dataPacket"
    }

    //清理队列和文件传输
    private fun onUpgradeFailed() {
        // Queued before the state is reset, but its sends run 300 ms later, after normal mode has
        // been restored.
        sendDelayedBegin()
        setStage(STATE_FAILED)
        packetQueue.clear()
        // Stops the reader after the queue is cleared. A chunk read in between can still be added
        // to the emptied queue.
        fileSendThread?.cancel()
        upgrading = false
        setNormalMode()
    }

    private fun onUpgradeSuccess() {
        // Normal mode is restored before the success layout is shown and before the queue is
        // cleared.
        setNormalMode()
        setStage(STATE_SUCCESS)
        upgrading = false
        packetQueue.clear()
        fileSendThread?.cancel()
    }

    var progressState: Int = 0

    /**重写父类,返回状态布局容器id*/
    override fun getFrameContainerId(): Int {
        // Looks up frameContainer in the current content view, so setContentView must have run
        // before the parent asks for the id.
        return findViewById<FrameLayout>(R.id.frameContainer).id
    }

    private var progressHandler: ProgressHandler? = null

    override fun initViews() {}


    /**
     * The content view must be set before checkVersion, because setStage and updateStageViews look
     * up views in it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_firm_upgrade)
        val vm = ViewModelFactoryProvider.of(application)[FirmwareUpdateViewModel::class.java]
        upgradeViewModel = vm
        //监听最新固件的更新
        observeVersion(vm)

        //返回键
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(DotOnclickListener.getDotOnclickListener {
            // Closing is refused only after startFileUpgrade has set upgrading. During the
            // download and the boot command the page can still close.
            if (upgrading) {
                ToastUtil.showGlobal("正在固件升级，不能关闭此页面")
            } else finish()
        })
        //设置当前版本
        checkVersion()
        //保持屏幕常亮
        keepScreenOn()
        // Draws the stage at once; the redraw that setStage posted through runOnUiThread runs
        // again afterwards with the same stage.
        updateStageViews()
    }


    fun updateProgress(progress: Int) {
        progressHandler?.obtainMessage()?.apply {
            arg1 = progress
            sendToTarget()
        }
    }

    /**
     * Maps three steps to the OTA flow: 1 starts the file reader, 2 removes the sent head and
     * sends the next packet, 3 resends the current head. Other values are ignored.
     */
    override fun dispatchStep(step: Int) {
        when (step) {
            1 -> {
                /*往队列添加数据包*/
                startFileUpgrade()
            }
            2 -> {
                /*移除已发送的数据包后发送下一个*/
                startPacketPolling()
            }
            3 -> {
                /*发送队列中的数据包*/
                startPacketSending()
            }
        }
    }

    /**
     * Runs on an io worker: removes the head, cancels the pending timeout, then sends the new head
     * if one is queued.
     */
    fun startPacketPolling() {
        Flowable.just("")
            .map {
                // On an empty queue poll returns null without throwing, so a duplicate step 2 just
                // skips the removal.
                packetQueue.poll()
                "1"
            }
            .map {
                cancelTimeout()
            }
            .map {
                //获取队列头部但不移除，-如果队列为空不抛异常
                val dataPacket = packetQueue.peek()
                // If the reader has not queued the next packet yet, nothing is sent and no timeout
                // is armed until a later step sends.
                if (dataPacket != null) sendPacket(dataPacket)
                "1"
            }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { th ->
                val log = "---sendNextPacket error:${th.message}"
            })
    }

    /**
     * Like startPacketPolling but keeps the head, so the same packet is sent again with a fresh
     * timeout.
     */
    fun startPacketSending() {
        Flowable.just("")
            .map {
                cancelTimeout()
            }
            .map {
                //获取队列头部但不移除，-如果队列为空不抛异常
                val dataPacket = packetQueue.peek()
                if (dataPacket != null) sendPacket(dataPacket)
                "1"
            }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { th ->
                val log = "---sendPacket error:${th.message}"
            })
    }

    /**
     * Always reports true; the scan and connect callbacks below do nothing on this page.
     */
    override fun connectPen(): Boolean = true

    override fun onConnected() {}

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {}

    override fun onScanStopped() {}

    override fun startScanAndConnect() {}

    /**
     * [ProgressHandler] 进度更新
     */
    class ProgressHandler(private val progressBar: ProgressBar) :
        Handler(Looper.getMainLooper()) {
        /**
         * Runs on the main looper, so the progress bar is only touched on the UI thread; arg1
         * holds the percentage from 0 to 100.
         */
        override fun handleMessage(msg: Message) {
            val progress = msg.arg1
            progressBar.progress = progress
        }
    }

}
