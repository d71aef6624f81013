/*
 * Runs the offline handwriting sync screen. addStroke sorts incoming pen dots into two lists:
 * whiteboard dots, which match the stored page code, and calendar dots, whose pen-down pages are
 * remembered in first-seen order. After the first connected write-done callback, a short animation
 * takes the bar to 50 and the calendar phase starts. For each remembered page, a layout is
 * requested, writeStroke turns the page's dots into gzipped per-component strokes, and
 * advanceWrite saves them to a file. The whiteboard phase then fetches one layout and walks its
 * dots in rounds, saving each round the same way, and finishSync passes the batch id on. Each step
 * calls the next one from its end, partly on background coroutines, and all steps share this
 * activity's lists and counters.
 */
package com.melnora.app.offline

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.zenlenix.BaseApplication
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.request.OffLineHandWriting
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.request.ModuleInfo
import com.melnora.app.request.ReqFromTable
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.GzipUtils

import app.ui.PenPoint
import app.dialog2.TextDialog
import app.offline.OfflineFileManager
import app.device.SpUtil
import app.device.TimeUtils
import app.device.ToastUtil
import pen.agent.PenDot
import app.log.Logger
import app.routing.intent.IntentRouter

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 离线数据同步
 *
 */
@ExperimentalCoroutinesApi
class OffLineSyncActivity : XCStateActivity(), CoroutineScope {
    /**
     * Main-thread scope behind coroutineContext, so a bare launch in this class runs on the main
     * dispatcher.
     */
    private val scope = MainScope()

    /**
     * Layout of the page being processed, replaced by each layout request; while it is null,
     * findComponentAt matches nothing and savePageFile writes nothing.
     */
    private var currentModule: ModuleInfo? = null
    private var apiService: AsyncApiService? = null
    private var userId: Int = -1

    /**
     * 白板采集到的点集合
     */
    private val mSingleWhiteLists = ArrayList<PenPoint>()

    /**
     * Dots that do not match the whiteboard page code, in arrival order; startDayWriteTask filters
     * them per page, and they are cleared when the whiteboard phase starts.
     */
    private val mSingleDayLists = ArrayList<PenPoint>()

    /**
     * Snapshot of penDownIds taken by onDayListReady; dayRowProgress indexes into it.
     */
    private var mDayStageWriteDots: Array<Int> = arrayOf()

    /**
     * First table id of the most recently fetched layout; in the calendar phase, a value listed in
     * resultCodes makes the page be skipped.
     */
    private var mTableId = -1

    /**
     * Page ids of calendar pen-down dots. The set drops repeats and keeps first-seen order, so
     * pen-downs on pages 5, 7, 5 give [5, 7], and each page is processed once.
     */
    private val penDownIds = LinkedHashSet<Int>()

    //为 true 时不再收集点
    private var ignoreDots = false

    /**
     * 连接状态计数
     */
    private var scanState = 0

    //白板点阵参数
    private var mCodeP = 1

    /**
     * These defaults apply only when no stored value exists; addStroke needs all four codes to
     * match before it treats a dot as whiteboard.
     */
    private var mCodeS = 0

    private var mCodeN = 0

    private var mCodeO = 85

    /**
     * Index of the next whiteboard dot. It is not advanced past the dot that ends a round, so the
     * next round starts on that dot.
     */
    private var whiteProgress = 0
    /**
     * Number of whiteboard dots, fixed when the whiteboard phase starts.
     */
    private var whiteWriteDotSize = 0
    private var whiteRound = 0

    //白板
    private var whiteModule: ModuleInfo? = null

    //笔内时间戳的基准时间（2010-01-01）
    private var toTime = 1L

    /**
     * -1 means the intent gave no size; in that case no time estimate is shown.
     */
    private var totalSize = -1

    //手动同步：没有离线数据时直接关闭
    private var isManual = false

    //是否是从离线列表消过来的
    private var fromList = false

    /**
     * Set in onDestroy so that a chain still running in the background gets nothing from
     * finishSync.
     */
    private var destroy = false

    @JvmField
    var syncFlag = 0

    /**
     * Formatted points of the stroke in progress. A pen-down restarts it; a pen-up, the last dot,
     * or a dot outside every component flushes it into one compressed entry.
     */
    private var pointsBuffer = ArrayList<String>()

    /**
     * Table and component of the latest dot that hit a component. A stroke that leaves every
     * component is saved under them; while they are -1, no such stroke is saved.
     */
    private var recordTableId: Int = -1

    private var recordCompId: Int = -1

    //写到本地文件里面的
    private var dayStageWriteDots = ArrayList<OffLineHandWriting>()

    //日历区段已完成几个点阵
    private var dayRowProgress: Int = 0

    //日历阶段总共有几个点阵符合同步条件
    private var dayRowWriteDotSize: Int = 0

    /**
     * Chooses the branch taken in advanceWrite and is written into every file name.
     */
    private var phase: Int = 1   // 1:日历页 2:白板页

    /**
     * A calendar page whose first table id appears in resultCodes is skipped without writing
     * anything.
     */
    companion object {
        //不需要同步的表格 ID
        val resultCodes = arrayOf(15054, 15055, 15056)

        //日历阶段
        const val STAGE_SINGLE = 1

        //白板阶段
        const val STAGE_WHITE = 2
    }

    // 批次ID
    private var unfinishedId = ""

    /**
     * Directory from OfflineFileManager; buildFileName puts every page file inside it.
     */
    private var storageDir: String = ""

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun getFrameContainerId(): Int =
        R.id.offLineFrameContainer

    /**
     * These overrides are empty, so scanning, connecting and disconnecting do nothing from this
     * screen.
     */
    override fun initViews() {}

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {}
    override fun disconnectPen() {}
    override fun startScanAndConnect() {}

    /**
     * Starts the calendar flow once. The first call with connected true raises scanState to 1 and
     * runs the animation, and every later call returns at the first check; calls with false before
     * that do nothing.
     */
    override fun onWriteDone(connected: Boolean) {
        if (scanState == 1) {
            return
        }
        if (connected) {
            scanState++
        }
        if (scanState == 1) {
            try {
                runProgressAnimation()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * showDialog shows a toast and a dialog; a dialog result of -1 closes the screen.
     */
    override fun onPenDisconnected() {
        super.onPenDisconnected()
        runOnUiThread { ToastUtil.showGlobal("笔连接断开") }
        showDialog("笔连接断开")
    }

    override fun onPenDown(dot: PenDot) {}

    /**
     * Dots that arrive while ignoreDots is true are dropped; all others are sorted by addStroke.
     */
    override fun onDotReceived(dot: PenDot) {
        super.onDotReceived(dot)
        if (ignoreDots) {
            return
        }
        addStroke(dot)
    }

    override fun onConnectFailed() {
        super.onConnectFailed()
        runOnUiThread { ToastUtil.showGlobal("笔连接断开") }
        showDialog("笔连接断开")
    }

    /**
     * Scales the pen's transfer progress into the start of the bar, so 100 becomes 48 and 49 and
     * 50 are left for the animation.
     */
    override fun onWriteProgress(progress: Int) {
        if (scanState == 2) {
            return
        }
        updateProgress(progress.times(0.48f).toInt())
    }

    fun onPenStatusUpdated() {}

    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_task)
        keepScreenOn()
        isManual = intent.getBooleanExtra("isManual", false)
        totalSize = intent.getIntExtra("totalSize", -1)
        fromList = intent.getBooleanExtra("fromList", false)
        setBatteryPercent(totalSize)
        // Batch id that appears in every file name and that finishSync hands on.
        unfinishedId = OfflineFileManager.createUnfinishedId(this)
        // 存储目录
        storageDir = OfflineFileManager.getOfflineDir(this)
        // toTime is local midnight of 2010-01-01 in epoch milliseconds, since both
        // SimpleDateFormat and Calendar use the default time zone; writeStroke adds it to pen
        // timestamps.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val formatToDate = simpleDateFormat.parse("2010-01-01 00:00:00")
        val mCalendar = Calendar.getInstance()
        mCalendar.time = formatToDate!!
        toTime = mCalendar.timeInMillis
        apiService = RetrofitClient.getInstance().create(AsyncApiService::class.java)
        loadPreferences()
        userId = UserDbModel.getUserId()
        if (totalSize == -1) {
            val tvContent = findViewById<TextView>(R.id.tv_content)
            tvContent?.text = "请勿关闭象辞智能笔、设备蓝牙和智能笔开关"
        } else {
            // Example: totalSize 1000 gives 1000 / 500 * 1.33 = 2.66, truncated to 2, plus 6 = 8,
            // which TimeUtils.formatDuration turns into the shown text.
            val time = (totalSize.div(500f).times(1.33f).toInt() + 6)
            val timeText = TimeUtils.formatDuration(time)
            val tvContent = findViewById<TextView>(R.id.tv_content)
            tvContent?.text = "大约需要 $timeText , 请勿关闭象辞智能笔、设备蓝牙和智能笔开关"
        }
        requestOfflineData()

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        // A fast repeated tap is ignored; any other tap closes the screen, which leads to
        // onDestroy setting destroy.
        ivBack?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (CustomUtils.isFastClick()) {
                return@getDotOnclickListener
            }
            finish()
        })
    }

    /**
     * Once destroy is set, a background step that reaches finishSync returns without deleting data
     * or routing.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroy = true
        setRecordingOff()
    }

    override fun onResume() {
        super.onResume()
        onPageResume()
    }

    /**
     * Bluetooth turning off always shows a toast, but only a manual sync closes the screen.
     */
    override fun onBluetoothStateChanged(isEnabled: Boolean) {
        if (!isEnabled) {
            runOnUiThread { ToastUtil.showGlobal("暂无离线数据") }
            if (isManual) {
                finish()
            }
        }
    }

    /**
     * 读取白板点阵参数
     */
    private fun loadPreferences() {
        // Each stored value is read back as a Number and narrowed to Int, with the field's current
        // value as the default.
        mCodeN = (SpUtil.get(this, "pro_page_code_n", mCodeN) as Number).toInt()
        mCodeP = (SpUtil.get(this, "pro_page_code_p", mCodeP) as Number).toInt()
        mCodeO = (SpUtil.get(this, "pro_page_code_o", mCodeO) as Number).toInt()
        mCodeS = (SpUtil.get(this, "pro_page_code_s", mCodeS) as Number).toInt()
    }

    /**
     * 添加笔迹
     *
     * @param dot 点阵信息
     */
    private fun addStroke(dot: PenDot?) {
        if (dot == null) {
            return
        }

        // A dot counts as whiteboard only when page, book, section and owner all match the stored
        // codes; such dots never add to penDownIds.
        if (dot.pageId == mCodeP && dot.bookId == mCodeN
            && dot.sectionId == mCodeS
            && dot.ownerId == mCodeO
        ) {
            val whitePenPoint = PenPoint(
                dot.counter,
                dot.sectionId,
                dot.ownerId,
                dot.bookId,
                dot.pageId,
                dot.timestamp,
                dot.x,
                dot.y,
                dot.fx,
                dot.fy,
                dot.force,
                dot.angle,
                dot.type
            )
            // tiltX and tiltY carry the dot's screen coordinates, which writeStroke uses as x and
            // y on platforms other than "1".
            whitePenPoint.tiltX = dot.screenX
            whitePenPoint.tiltY = dot.screenY
            mSingleWhiteLists.add(whitePenPoint)
            return
        }

        val penPoint = PenPoint(
            dot.counter,
            dot.sectionId,
            dot.ownerId,
            dot.bookId,
            dot.pageId,
            dot.timestamp,
            dot.x,
            dot.y,
            dot.fx,
            dot.fy,
            dot.force,
            dot.angle,
            dot.type
        )
        penPoint.tiltX = dot.screenX
        penPoint.tiltY = dot.screenY
        mSingleDayLists.add(penPoint)
        // Only calendar pen-downs register their page for the calendar phase.
        if (dot.type == PenDot.DotType.PEN_DOWN) {
            penDownIds.add(dot.pageId)
        }
    }

    /**
     * 找框
     */
    private fun findComponentAt(module: ModuleInfo?, x: Float, y: Float): TableComponent? {
        // Returns the first component, in list order, whose rectangle contains the point, and it
        // only looks inside tables whose own rectangle contains it; a null module or a negative
        // coordinate gives null.
        if (module == null) {
            return null
        }
        if (x < 0 || y < 0) {
            return null
        }
        module.tableList.forEach { table ->
            val tableRect = table.rectF
            if (tableRect.contains(x, y)) {
                table.tableComponentsList.forEach { comp ->
                    if (comp.rectF.contains(x, y)) {
                        return comp
                    }
                }
            }
        }
        return null
    }

    //按框收集笔迹，返回 true 表示本轮写入结束
    private fun writeStroke(
        u: PenPoint,
        isBlankTable: Boolean = false,
        isLast: Boolean = false
    ): Boolean {
        val x: Float
        val y: Float
        val timeStamp: Long
        // Platform "1" maps coordinates through getPointX and getPointY and shifts the timestamp
        // by toTime; other platforms use the stored screen coordinates and the raw timestamp.
        if (BaseApplication.getPlatform() == "1") {
            x = getPointX(u)
            y = getPointY(u)
            timeStamp = u.timestamp.plus(toTime)
        } else {
            x = u.tiltX.toFloat()
            y = u.tiltY.toFloat()
            timeStamp = u.timestamp
        }
        val comp = findComponentAt(currentModule, x, y)
        var compWhiteId = comp?.componentsId ?: -1
        if (comp != null && compWhiteId != -1) {
            recordTableId = comp.tableId
            recordCompId = comp.componentsId
            // In whiteboard rounds, a dot in a higher component id than the previous one ends the
            // round before that dot is buffered; for example, ids 3, 3, 5 stop at the 5. The
            // caller does not advance past that dot, so the next round starts on it.
            if (isBlankTable) {
                if (lastComponentId != -1 && lastComponentId < compWhiteId) {
                    return true
                }
                lastComponentId = compWhiteId
            }

            when (u.action) {
                // A pen-up closes the stroke: the buffer is serialized to JSON, gzipped and stored
                // as one entry, stamped with the pen-up dot's time.
                PenDot.DotType.PEN_UP -> {
                    pointsBuffer.add(formatPoint(x, y, u.tableId))
                    val linePoints = JSON.toJSONString(pointsBuffer)
                    val compressed = GzipUtils.compress(linePoints)
                    dayStageWriteDots.add(
                        OffLineHandWriting(
                            compWhiteId,
                            compressed,
                            comp.tableId,
                            timeStamp,
                            ""
                        )
                    )
                    pointsBuffer.clear()
                }

                PenDot.DotType.PEN_DOWN -> {
                    pointsBuffer.clear()
                    pointsBuffer.add(formatPoint(x, y, u.tableId))
                }

                else -> {
                    pointsBuffer.add(formatPoint(x, y, u.tableId))
                }
            }

            // On the last dot, a stroke that has had no pen-up yet is flushed too, and true ends
            // the caller's loop.
            if (isLast) {
                if (pointsBuffer.isNotEmpty()) {
                    val json = JSON.toJSONString(pointsBuffer)
                    Logger.e("")
                    val compressed = GzipUtils.compress(json)
                    dayStageWriteDots.add(
                        OffLineHandWriting(comp.componentsId, compressed, comp.tableId, timeStamp, "")
                    )
                }
                return true
            }
            return false
        } else {
            // A dot outside every component ends the current stroke; its buffered points go to the
            // last component hit, and the outside dot itself is not kept.
            if (pointsBuffer.isNotEmpty() && recordTableId != -1) {
                val json = JSON.toJSONString(pointsBuffer)
                Logger.e("")
                val compressed = GzipUtils.compress(json)
                dayStageWriteDots.add(
                    OffLineHandWriting(recordCompId, compressed, recordTableId, timeStamp, "")
                )
            }
            pointsBuffer.clear()
        }
        if (isLast) {
            return true
        }
        return false
    }

    /**
     * Posts to the UI thread because background coroutines call it; a dialog result of -1 closes
     * the screen.
     */
    private fun showDialog(text: String?) {
        runOnUiThread {
            ToastUtil.showGlobal(text)
            TextDialog.builder().setTexts(text ?: "", "", "", "确定")
                .build()
                .setResultListener {
                    if (it == -1) {
                        finish()
                    }
                }
                .showIn(R.id.offLineFrameContainer, supportFragmentManager)
        }
    }

    //日历
    private fun runProgressAnimation() {
        // Runs on the main scope; two 1.5 s pauses step the bar to 49 and then 50 before the
        // calendar phase begins.
        launch {
            delay(1500)
            updateProgress(49)
            delay(1500)
            updateProgress(50)
            onDayListReady()
        }
    }

    //日历
    private fun onDayListReady() {
        Logger.trace()
        mDayStageWriteDots = penDownIds.toTypedArray()

        dayRowWriteDotSize = mDayStageWriteDots.size
        // With no pen-down pages, or with every page already done, the calendar phase is skipped
        // and progress jumps to 70.
        if (dayRowWriteDotSize == 0 || dayRowProgress == dayRowWriteDotSize) {
            updateProgress(70)
            startWhitePhase()
        } else {
            startDayWriteTask()
        }
    }


    /**
     * 组装要写到本地文件里面的
     */
    private fun advanceWrite() {
        val lastHandWriting: OffLineHandWriting?
        if (dayStageWriteDots.isNotEmpty()) {
            // The file is named after the time of the last entry; a round that produced no entries
            // saves nothing.
            lastHandWriting = dayStageWriteDots[dayStageWriteDots.size - 1]
            savePageFile(lastHandWriting.timestamp, currentModule)
        }

        if (phase == 1) {
            // Calendar progress maps into 50 to 70; for example, 2 of 4 pages gives 20 * 2 / 4 +
            // 50 = 60.
            updateProgress(20f.times(dayRowProgress).div(dayRowWriteDotSize).toInt() + 50)
            startDayWriteTask()
        } else {
            // When the round ended on the final dot, the sync finishes.
            if (!isLastWhite()) {
                // Whiteboard progress maps into 70 up to just under 90; for example, dot 50 of 100
                // gives 80.
                updateProgress(20f.times(whiteProgress).div(whiteWriteDotSize).toInt() + 70)
                startWhiteWriteTask()
            } else {
                Logger.print("ysl 所有任务都✅")
                updateProgress(98)
                finishSync()
            }
        }
    }

    /**
     * Deletes the offline data and shows 100 with the completion toast. It then either returns the
     * batch id to the calling list with RESULT_OK or opens OffLineListActivity with it, and
     * closes.
     */
    private fun finishSync() {
        if (destroy) {
            return
        }
        deleteOfflineData()
        updateProgress(100, true)
        if (fromList) {
            val intent = Intent()
            intent.putExtra("batch_id", unfinishedId)
            setResult(RESULT_OK, intent)
        } else {
            IntentRouter.instance.forAppCompatActivity(this)
                .to(OffLineListActivity::class.java)
                .withString("batch_id", unfinishedId)
                .start()
        }
        finish()
    }


    /**
     * 当前 页的点阵 全部转为 byte[] 结束时 调这里
     */
    private fun savePageFile(timestamp: Long, currentModule: ModuleInfo?) {
        if (currentModule == null) {
            return
        }
        val fileName = buildFileName(timestamp, currentModule)
        Logger.e("savePageFile  fileName: $fileName")

        // Every entry collected for the current page or round goes into one JSON array.
        val json = JSON.toJSONString(dayStageWriteDots)

        try {
            val file = File(fileName)
            // An existing file with the same name is kept and nothing is written, so a given
            // batch, time, form, phase and page is saved only once.
            if (file.exists()) {
                return
            }
            val out = FileOutputStream(file)

            out.write(json.toByteArray())
            out.close()
            file.writeText(json, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            e.printStackTrace()
            showDialog("保存文件失败：$Unit")
        }
    }

    private fun buildFileName(timestamp: Long, currentModule: ModuleInfo): String {
        val fileName =
            "${unfinishedId}@${timestamp}@${currentModule.formName ?: "default"}@${currentModule.formPageId}@${phase}@${currentModule.pageNum}.txt"
        return "$storageDir/$fileName"
    }

    //日历
    private fun startDayWriteTask() {
        Logger.e("startSingleDayWriteTask $dayRowProgress $dayRowWriteDotSize")
        // Once every page has been handled, the flow moves on to the whiteboard phase.
        if (dayRowProgress >= dayRowWriteDotSize) {
            startWhitePhase()
            return
        }

        // Entries left from the previous page are dropped so that each saved file holds one page.
        dayStageWriteDots.clear()  //义务写到本地
        Logger.e("startSingleDayWriteTask $penDownIds $dayRowWriteDotSize $dayRowProgress ${mSingleDayLists.size}")

        val pageCode = mDayStageWriteDots[dayRowProgress];
        // The layout request and the stroke conversion run on a background dispatcher, and the
        // next step is started from that thread.
        CoroutineScope(Dispatchers.Default).launch {
            val result: Boolean = kotlin.run {
                // This page's dots are selected by matching tiltAngle to the page code, and the
                // first of them supplies the other request arguments.
                val tempLists = mSingleDayLists.filter {
                    it.tiltAngle == pageCode
                }
                val firstPenDot = tempLists[0]
                val result =
                    ReqFromTable(
                        ReqFromTable.Params(1, ""),
                        pageCode,
                        firstPenDot.size,
                        firstPenDot.pressure,
                        firstPenDot.y,
                    ).requestAsync()
                var moduleInfo = result?.data ?: return@run false
                mTableId = moduleInfo.tableList[0].tableId
                currentModule = moduleInfo
                var compWhiteId = mTableId
                // A skipped page writes nothing but still counts as done.
                if (resultCodes.contains(compWhiteId)) {
                    return@run false
                }
                val size = tempLists.size -1
                tempLists.forEachIndexed {index, dot ->
                    val isLast = (size == index)
                    writeStroke(dot, false,isLast)
                }

                return@run true
            }

            // The counter is advanced on both paths. On success, advanceWrite then starts the
            // next step.
            dayRowProgress++
            if (result) {
                advanceWrite()
            } else {
                // On failure, the next page starts directly, with no save and no progress update.
                startDayWriteTask()
            }
        }
    }

    //白板 开始前，先清空 日历数据
    private fun startWhitePhase() {
        // Calendar dots are dropped and phase is set to 2 first, so file names and advanceWrite
        // follow the whiteboard path from here on.
        mSingleDayLists.clear()
        phase = 2
        //开始做 白板
        whiteWriteDotSize = mSingleWhiteLists.size
        Logger.print("ysl: mWhiteWriteDotSize $whiteWriteDotSize")
        // With no whiteboard dots, the sync finishes at 99 and then 100.
        if (whiteWriteDotSize == 0) {
            Logger.print("ysl 全部完成")
            updateProgress(99)
            finishSync()
            return
        }
        CoroutineScope(Dispatchers.Default).launch {
            // One layout is fetched for the whole whiteboard list, using the first dot's values; a
            // missing layout stops the sync with an error dialog.
            val firstPenDot = mSingleWhiteLists[0]
            val querySrcIndex =
                ReqFromTable(
                    ReqFromTable.Params(1, ""),
                    firstPenDot.tiltAngle,
                    firstPenDot.size,
                    firstPenDot.pressure,
                    firstPenDot.y,
                ).requestAsync()
            var moduleInfo = querySrcIndex?.data
            if (moduleInfo == null) {
                showDialog("获取数据异常")
                return@launch
            }
            this@OffLineSyncActivity.whiteModule = moduleInfo
            this@OffLineSyncActivity.currentModule = moduleInfo
            mTableId = moduleInfo.tableList[0].tableId
            startWhiteWriteTask()
        }
    }


    /**
     * True when whiteProgress points at the final dot; with 100 dots, that is index 99.
     */
    private fun isLastWhite(): Boolean {
        return whiteProgress == whiteWriteDotSize - 1
    }


    /**
     * Component id of the latest buffered dot in the current whiteboard round; it is -1 at round
     * start, so a round's first dot never ends it.
     */
    private var lastComponentId: Int = -1

    private fun startWhiteWriteTask() {
        Logger.e("startSingleWhiteWriteTask")
        dayStageWriteDots.clear()  //义务写到本地
        lastComponentId = -1
        // Counts whiteboard rounds started.
        whiteRound++
        val size = whiteProgress
        // Each round resumes at whiteProgress, which advances only past dots that did not end the
        // round, so isLastWhite always checks the current index.
        for (i in size until whiteWriteDotSize) {
            val currentWhiteWriteDot = mSingleWhiteLists[i]
            val isLast = isLastWhite()
            val result =  writeStroke(currentWhiteWriteDot, true,isLast)
            if (result) {
                // advanceWrite saves this round, then starts the next round or finishes.
                advanceWrite()
                break
            }
            whiteProgress++
        }
    }


    /**
     * Always posts to the UI thread, so background steps can call it; the completion toast appears
     * only for 100 with isFinish true.
     */
    @SuppressLint("SetTextI18n")
    private fun updateProgress(progress: Int, isFinish: Boolean? = false) {
        runOnUiThread {
            val progressView = findViewById<ProgressBar>(R.id.progressView)
            progressView?.progress = progress
            val tvTitle = findViewById<TextView>(R.id.tv_tit2)
            tvTitle?.text = "$progress %"
            if (progress == 100 && isFinish == true) {
                ToastUtil.showGlobal("同步完成")
            }
        }
    }
}
