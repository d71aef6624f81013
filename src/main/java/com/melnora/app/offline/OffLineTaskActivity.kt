/*
 * Pulls a pen's stored offline strokes, replays them page by page into an OfflineView, and uploads
 * a snapshot plus the strokes of each page. Incoming dots are split by handleDot: dots on the page
 * code saved in shared preferences go to whiteDots, the rest go to penDots, and the page of each
 * pen-down is remembered. After onWriteDone reports true and a 3 s wait, pass 1 (taskMode 1) walks
 * the remembered pages through syncSinglePage, then pass 2 (taskMode 2) walks whiteDots through
 * drawWhiteDots and adds handwriting recognition per component. Each page ends in onReviewReady,
 * which leads to uploadOfflineData and then to the next page; progress runs 0 to 50 in pass 1, 50
 * to 96 in pass 2 and 100 on finish.
 */
package com.melnora.app.offline

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.request.GetOnlineMyScriptRecognizeRequest
import com.zenlenix.net.response.GetOnlineMyScriptRecognizeResponse
import com.melnora.app.R
import com.melnora.app.offline.myworks.MyWorksActivity
import com.dalrivan.basewrite.BaseTSRecognizeActivity
import com.dalrivan.basewrite.request.OffLineHandWriting
import com.melnora.app.request.ReqFromTable
import com.melnora.app.request.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.Table
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.dalrivan.basewrite.request.offline.ReqUploadOffline
import com.dalrivan.basewrite.utils.CustomUtils
import com.melnora.app.utils.CustomViewUtils
import com.dalrivan.basewrite.utils.GzipUtils
import com.melnora.app.utils.LiteEvents
import com.melnora.app.widget.OfflineView
import app.device.SpUtil as SharedPreferencesUtil
import app.device.TimeUtils
import app.device.ToastUtil as ToastUtils
import app.upload.ImageUploader
import app.ui.main.upload.Uploader
import app.log.Logger
import app.routing.intent.IntentRouter as ActivityRouter
import pen.agent.PenDot
import app.ui.PenPoint
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

/**
 * Its CoroutineScope is a MainScope, so a bare launch runs on the main thread and
 * launch(Dispatchers.IO) is used for lookups and replay; every job is cancelled in onDestroy.
 */
@ExperimentalCoroutinesApi
class OffLineTaskActivity : BaseTSRecognizeActivity(), CoroutineScope, OfflineView.ReviewListener {
    /**
     * Private copies of the stage codes that showStageText maps to the status text in tv_tit1.
     */
    private val stageRecognize = 1
    private val stageDraw = 2
    private val stageUpload = 3
    private val coroutineScope = MainScope()
    private lateinit var offLineView: OfflineView
    private lateinit var apiService: AsyncApiService
    private var recognizer: ImageUploader? = null
    private var userId = -1
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext
    
    /**
     * Dots whose page code differs from the stored one; replayed in pass 1 grouped by page id and
     * cleared when pass 2 starts.
     */
    private var penDots: MutableList<PenPoint> = mutableListOf()
    /**
     * Dots on the stored page code, replayed in pass 2 in arrival order; whiteDotIndex marks how
     * far that replay has got.
     */
    private var whiteDots: MutableList<PenPoint> = mutableListOf()
    /**
     * mutableSetOf keeps insertion order, so pages are synced in the order their first pen-down
     * arrived, each page id once.
     */
    private var penDownIds = mutableSetOf<Int>()
    /**
     * Snapshot of penDownIds taken by startPageSync; pageIndex walks through it.
     */
    private var mComponentIds = arrayOf<Int>()
    private var tableId = -1
    /**
     * Sent with every upload of the current page and overwritten for each page.
     */
    private var formPageId = -1
    private var allHighlightIds = arrayListOf<String>()
    /**
     * Set true just before syncing begins: onDotReceived then drops further dots, and
     * updateProgress stops writing the percentage into tv_tit2, which shows the page number
     * instead.
     */
    private var interrupted = false
    private var currentModule: ModuleInfo? = null
    /**
     * Stays 0 until onWriteDone(true) moves it to 1, which starts the sync; later onWriteDone
     * calls return at once.
     */
    private var penLongPressStage = 0
    private val cacheDirName = "offline"
    /**
     * 1 for the penDots pass, 2 for the whiteDots pass; onReviewReady and uploadOfflineData branch
     * on it.
     */
    private var taskMode = 1
    /**
     * Gzip-compressed strokes with times shifted by baseTimeMillis, sent to the server for the
     * current page.
     */
    private var pendingWritings: MutableList<OffLineHandWriting> = mutableListOf()
    /**
     * Uncompressed strokes with unshifted times for the same page; only pass 2 reads them, for
     * recognition.
     */
    private var rawWritings: MutableList<OffLineHandWriting> = mutableListOf()
    
    companion object {
        const val STAGE_RECOGNIZE = 1
        const val STAGE_DRAW = 2
        // syncSinglePage skips any page whose first table has one of these ids, with no drawing
        // and no upload.
        val EXCLUDED_TABLE_IDS = arrayOf(15054, 15055, 15056)
        // Set in onCreate to the epoch millis of a fixed moment parsed in the device's time zone,
        // then added to every stroke time in pendingWritings.
        var baseTimeMillis = 1L
    }
    
    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_task)
        setFitSystemWindow(true)
        setImmersive(true)
        keepScreenOn()
        offLineView = findViewById(R.id.offline_view)
        offLineView.setOnReviewListener(this)
        offLineView.setKeepBitmaps()
        
        // isManual makes onModeChanged close the screen when there is no offline data; totalSize
        // only drives the time estimate below.
        isManual = intent.getBooleanExtra("isManual", false)
        totalSize = intent.getIntExtra("totalSize", -1)
        // captureScreenshot writes its files here, so the folder must exist before the first page
        // is uploaded.
        val dirPath = "${cacheDir.absolutePath}/$cacheDirName"
        with(File(dirPath)) {
            if (!exists()) {
                mkdirs()
            }
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // SimpleDateFormat parses in the default time zone, so baseTimeMillis differs between
        // devices set to different zones.
        val date = sdf.parse("2010-01-01 00:00:00")
        val calendar = Calendar.getInstance()
        calendar.time = date!!
        baseTimeMillis = calendar.timeInMillis
        apiService = RetrofitClient.getInstance().create(AsyncApiService::class.java)
        // Page codes must be loaded before requestOfflineData, because handleDot compares every
        // incoming dot against them.
        loadPageCodes()
        userId = UserDbModel.getUserId()
        recognizer = ImageUploader(this)
        if (totalSize == -1) {
            findViewById<TextView>(R.id.tv_content)?.text = "请勿关闭墨香书法、设备蓝牙和智能笔开关"
        } else {
            // The estimate is totalSize / 500 + 6 seconds with integer division; for example
            // totalSize 10000 gives 20 + 6 = 26 seconds.
            val sec = TimeUtils.formatSeconds(totalSize / 500 + 6)
            "大约需要 $sec , 请勿关闭墨香书法、设备蓝牙和智能笔开关".also {
                findViewById<TextView>(R.id.tv_content)?.text = it
            }
        }
        // Requested dots arrive through onDotReceived; syncing itself waits for onWriteDone.
        requestOfflineData()
        bindClickListeners()
    }
    
    /**
     * Callable from IO coroutines because it hops to the UI thread; the dialog's only button
     * finishes the activity, which ends the whole sync.
     */
    private fun showErrorDialog(msg: String) {
        runOnUiThread {
            ToastUtils.show(msg)
            showDialog(msg, "", null, "确定", View.OnClickListener {
                finish()
            })
        }
    }
    private fun handleDot(dotOrNull: PenDot?) {
        // A null dot is ignored.
        val dot = dotOrNull ?: return
        // A dot counts as on the stored page only if all four codes match; any single mismatch
        // sends it to pass 1.
        if (dot.pageId == pageCodeP && dot.bookId == pageCodeN &&
            dot.sectionId == pageCodeS && dot.ownerId == pageCodeO) {
            whiteDots.add(
                PenPoint(dot.counter, dot.sectionId, dot.ownerId, dot.bookId, dot.pageId, dot.timestamp, dot.x, dot.y, dot.fx, dot.fy, dot.force, dot.angle, dot.type)
            )
        } else {
            penDots.add(
                PenPoint(dot.counter, dot.sectionId, dot.ownerId, dot.bookId, dot.pageId, dot.timestamp, dot.x, dot.y, dot.fx, dot.fy, dot.force, dot.angle, dot.type)
            )
            // Only the pageId of a pen-down dot marks a page for pass 1. It is passed fifth to
            // PenPoint, and syncSinglePage filters on tiltAngle.
            if (dot.type == PenDot.DotType.PEN_DOWN) {
                penDownIds.add(dot.pageId)
            }
        }
    }



    /**
     * 获取组件在 table 里的位置
     */
    private fun getComponentPosition(componentId: Int): Array<Float> {
        // Looks in the first table of currentModule for the component with this id and returns its
        // x0, y0 as floats; returns 0, 0 when there is no module, no table or no match, and
        // currentModule is only set in pass 2.
        return currentModule?.run {
            tableList?.get(0)?.tableComponentsList?.find {
                it.componentsId == componentId
            }
        }?.run {
            arrayOf(x0 * 1f, y0 * 1f)
        } ?: arrayOf(0f, 0f)
    }

    // Page codes read from shared prefs, used to filter dots
    private var pageCodeP = 1
    private var pageCodeS = 0
    private var pageCodeN = 0
    private var pageCodeO = 85

    private var isManual = false
    private var totalSize = -1

    /**
     * isFastClick drops rapid repeat taps, so a double tap cannot clear pen memory or finish
     * twice.
     */
    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tv_clear_offline)?.setOnClickListener {
            if (CustomUtils.isFastClick()) return@setOnClickListener
            clearPenMemory()
        }
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            if (CustomUtils.isFastClick()) return@setOnClickListener
            finish()
        }
    }

    private fun loadPageCodes() {
        // Each stored value must be numeric, since the cast to Number throws otherwise; a missing
        // key falls back to the field's current value.
        pageCodeN = (SharedPreferencesUtil.get(this, "pro_page_code_n", pageCodeN) as Number).toInt()
        pageCodeP = (SharedPreferencesUtil.get(this, "pro_page_code_p", pageCodeP) as Number).toInt()
        pageCodeO = (SharedPreferencesUtil.get(this, "pro_page_code_o", pageCodeO) as Number).toInt()
        pageCodeS = (SharedPreferencesUtil.get(this, "pro_page_code_s", pageCodeS) as Number).toInt()
    }

    /**
     * Index into mComponentIds of the page being synced; after pass 1 it equals totalPages and is
     * reused for page numbering in pass 2.
     */
    private var pageIndex = 0
    private var totalPages = 0
    /**
     * Runs once per entry of mComponentIds. Only pages that were skipped call it again directly. A
     * drawn page continues through onReviewDone, uploadOfflineData and back here. pageIndex
     * reaching totalPages hands over to pass 2.
     */
    private fun syncSinglePage() {
        // Every page is done or skipped: hand over to the whiteDots pass.
        if (pageIndex == totalPages) {
            prepareWhiteDraw()
            return
        }
        // extraPageOffset is still 0 in pass 1, so page k is shown as k + 1.
        showSyncingPage(pageIndex + extraPageOffset + 1)
        // Per-page buffers must be empty before replay, since the view's stroke callbacks refill
        // them.
        pendingWritings.clear()
        rawWritings.clear()
        originalComponentIds.clear()
        Logger.d("startSingleDayWriteTask $penDownIds ${totalPages} ${pageIndex} ${penDots.size}")
        val item = mComponentIds[pageIndex]
        launch(Dispatchers.IO) {
            // Picks every dot of this page in arrival order; temp[0] below needs at least one
            // match, which handleDot provides by storing each pen-down page id together with its
            // dot.
            val temp = penDots.filter {
                it.tiltAngle == item
            }
            val firstDot = temp[0]
            // The lookup gets the page id plus firstDot's size, pressure and y fields, which by
            // position in handleDot's PenPoint call hold bookId, ownerId and sectionId.
            val moduleBean = ReqFromTable(
                ReqFromTable.Params(1, ""),
                item, firstDot.size, firstDot.pressure, firstDot.y
            ).requestAsync()?.data ?: run {
                // No module for this page: skip it without drawing or uploading, and recurse on
                // this IO thread to the next one.
                pageIndex ++
                syncSinglePage()
                return@launch
            }
            tableId = moduleBean.tableList[0].tableId
            if (EXCLUDED_TABLE_IDS.contains(tableId)) {
                pageIndex ++
                syncSinglePage()
                return@launch
            }
            formPageId = moduleBean.formPageId
            val rectF = moduleBean.tableList?.firstOrNull()?.let{
                it.rectF
            }
            // The view is centred on the first table's rectangle; with no table or rectangle both
            // offsets are 0.
            val offsetX = rectF?.centerX() ?: 0f
            val offsetY = rectF?.centerY() ?: 0f
            offLineView.setIsWhiteWriteType(false)
            offLineView.loadPage(moduleBean, arrayListOf(), offsetX, offsetY)
            val ids = arrayListOf<String>()
            // Index of the last dot; the true flag sent with it marks the end of this page's input
            // for the view.
            val size = temp.size - 1
            showStageText(stageDraw)
            temp.forEachIndexed { index, rawDot ->
                val tempX = getPointX(rawDot)
                val tempY = getPointY(rawDot)
                // Each dot is locked while it is copied into a fresh PenPoint with the same field
                // order.
                synchronized(rawDot) {
                    val temp = PenPoint(
                        rawDot.x, rawDot.y, rawDot.pressure, rawDot.size, rawDot.tiltAngle, rawDot.timestamp, rawDot.colorIndex, rawDot.strokeWidth,
                        rawDot.penId, rawDot.pageIndex, rawDot.tableId, rawDot.pageNumber, rawDot.getAction()
                    )
                    offLineView.onReceiveDot(LiteEvents.LiteReceiveDot(tempX, tempY, temp, ids), index == size)
                }
            }
            // Advanced after the replay, so the next syncSinglePage call from uploadOfflineData
            // moves on to the following page.
            pageIndex ++
        }
    }

    private var mWhiteWriteDotSize = 0
    /**
     * Pass 1 is over here, so its dots are dropped, and taskMode switches onReviewReady and
     * uploadOfflineData to the recognition flow.
     */
    private fun prepareWhiteDraw() {
        penDots.clear()
        taskMode = 2
        mWhiteWriteDotSize = whiteDots.size
        offLineView.setIsWhiteWriteType(true)
        Logger.d("qrn: mWhiteWriteDotSize $mWhiteWriteDotSize")
        // No white dots: progress jumps straight from 50 to 96 and the task finishes.
        if (mWhiteWriteDotSize == 0) {
            Logger.d("qrn 全部完成")
            updateProgress(96)
            navigateToMyWorks()
            return
        }
        launch(Dispatchers.IO) {
            val tempDot = whiteDots[0]
            // The whole pass uses one module, looked up from the first white dot, since every
            // white dot carries the stored page code.
            val moduleBean = ReqFromTable(
                ReqFromTable.Params(1, ""),
                tempDot.tiltAngle, tempDot.size, tempDot.pressure, tempDot.y
            ).requestAsync()?.data ?: run {
                // Unlike in pass 1, a failed lookup is not skipped here; the dialog closes the
                // activity.
                showErrorDialog("获取数据异常")
                return@launch
            }
            currentModule = moduleBean
            tableId = moduleBean.tableList[0].tableId
            formPageId = moduleBean.formPageId
            val rectF = moduleBean.tableList?.firstOrNull()?.let {
                it.rectF
            }
            val offsetX = rectF?.centerX() ?: 0f
            val offsetY = rectF?.centerY() ?: 0f
            offLineView.setIsWhiteWriteType(true)
            offLineView.loadPage(moduleBean, allHighlightIds, offsetX, offsetY)
            drawWhiteDots()
        }
    }

    private var whiteDotIndex = 0
    /**
     * True when the index sits on the final dot, e.g. index 199 of 200; uploadOfflineData uses it
     * to decide that the task is complete.
     */
    private fun isLastWhiteDot(): Boolean = whiteDotIndex == mWhiteWriteDotSize - 1
    private fun drawWhiteDots() {
        // Each call draws one page: the view is cleared and the buffers emptied before replay
        // resumes.
        offLineView.reset()
        offLineView.setIsWhiteWriteType(true)
        pendingWritings.clear()
        originalComponentIds.clear()
        rawWritings.clear()
        showSyncingPage(pageIndex + extraPageOffset + 1)
        // White pages are numbered after the pass-1 pages: with pageIndex 3, the first white page
        // shows 4 and the next shows 5.
        extraPageOffset ++
        showStageText(stageDraw)
        // Continues from the current index; stops once the view reports a finished page
        while (whiteDotIndex < mWhiteWriteDotSize) {
            val rawDot = whiteDots[whiteDotIndex]
            val tempX = getPointX(rawDot)
            val tempY = getPointY(rawDot)
            synchronized(rawDot) {
                val temp = PenPoint(
                    rawDot.x,
                    rawDot.y,
                    rawDot.pressure,
                    rawDot.size,
                    rawDot.tiltAngle,
                    rawDot.timestamp,
                    rawDot.colorIndex,
                    rawDot.strokeWidth,
                    rawDot.penId,
                    rawDot.pageIndex,
                    rawDot.tableId,
                    rawDot.pageNumber,
                    rawDot.getAction()
                )
                val lld = LiteEvents.LiteReceiveDot(tempX, tempY, temp, allHighlightIds)
                val finished = offLineView.onReceiveDot(lld, isLastWhiteDot())
                // Returns before the index is advanced, so the next drawWhiteDots call resumes
                // with this same dot.
                if (finished) return
            }
            whiteDotIndex ++
        }
    }



    /**
     * Clears the pen's stored data before leaving, then forces 100 so the completion toast shows.
     */
    private fun navigateToMyWorks() {
        clearPenMemory()
        updateProgress(100, true)
        ActivityRouter.with(this).target(MyWorksActivity::class.java).start()
        finish()
    }

    private fun delayThenSync() {
        launch {
            // The pause runs on the main dispatcher; after it the header texts are reset, and
            // interrupted stops both dot intake and the percentage text.
            delay(3000)
            runOnUiThread {
                findViewById<TextView>(R.id.tv_tit2)?.text = ""
                findViewById<TextView>(R.id.tv_content)?.text = "请勿关闭墨香书法、设备蓝牙和智能笔开关"
            }
            interrupted = true
            startPageSync()
        }
    }

    private var extraPageOffset = 0
    private fun startPageSync() {
        // Page ids are frozen here; dots arriving later are dropped because interrupted is already
        // true.
        mComponentIds = penDownIds.toTypedArray()
        totalPages = mComponentIds.size
        updateProgress(0)
        // With no pen-down pages, pass 1 is skipped and progress jumps to 50.
        if (totalPages == 0 || pageIndex == totalPages) {
            updateProgress(50)
            prepareWhiteDraw()
        } else {
            syncSinglePage()
        }
    }

    override fun onStrokeFinished(componentId: Int, stroke: String?, page: Int, time: Long) {
        // Compression happens before the -1 check, so a stroke with componentId -1 is compressed
        // and then dropped.
        val compressed = GzipUtils.compress(stroke)
        if (componentId == -1) return
        // Example: a stroke at time 5000 is stored as 5000 + baseTimeMillis for upload, but as
        // 5000 in rawWritings.
        pendingWritings.add(OffLineHandWriting(componentId, compressed, page, time + baseTimeMillis, ""))
        rawWritings.add(OffLineHandWriting(componentId, stroke, page, time, ""))
    }

    /**
     * Maps each original component id to the component id the view reported; uploadOfflineData
     * copies it onto pass-2 writings, and it is cleared for each page.
     */
    private var originalComponentIds = hashMapOf<Int, Int>()
    override fun onComponentStrokeFinished(originalId: Int, componentId: Int, stroke: String?, page: Int, time: Long) {
        val compressed = GzipUtils.compress(stroke)
        if (originalId == -1) return
        // A repeated originalId overwrites the earlier mapping, so the last one wins.
        originalComponentIds[originalId] = componentId
        pendingWritings.add(OffLineHandWriting(originalId, compressed, page, time + baseTimeMillis, ""))
        rawWritings.add(OffLineHandWriting(originalId, componentId, stroke, page, time, ""))
    }



    private fun recognizeAndSubmit(list: List<OffLineHandWriting>) {
        // Groups writings by componentsId; mutableMapOf keeps first-seen order, so components are
        // recognized in the order their first stroke arrived.
        val grouped = mutableMapOf<Int, MutableList<OffLineHandWriting>>()
        list.forEach {
            grouped.getOrPut(it.componentsId) {
                mutableListOf()
            }.apply {
                add(it)
            }
        }
        val word = hashMapOf<Int, String>()
        // Runs on the main scope; each recognition suspends in turn, and the upload starts only
        // after every component has a word.
        launch {
            grouped.forEach { (componentId, writings) ->
                if (writings.isNotEmpty()) {
                    word[componentId] = recognizeHandwriting(writings.map { it.handwritingC })
                }
            }
            uploadOfflineData(word)
        }
    }

    /**
     * Builds one PenData per stroke string, sends them all in a single recognition request and
     * returns the first result's word.
     */
    suspend fun recognizeHandwriting(handwritings: List<String>): String {
        val requestBody = GetOnlineMyScriptRecognizeRequest()
        val penDatas = mutableListOf<GetOnlineMyScriptRecognizeRequest.PenData>()
        handwritings.forEach {
            // Each string should be a JSON array of comma-separated points; a string that does not
            // parse to a list fails here, before the try below.
            val list = JSON.parse(it) as List<String>
            var strokeXs = ""
            var strokeYs = ""
            list.forEach { string ->
                val split = string.split(",")
                // Points without exactly three comma parts are skipped; for example
                // ["10,20,1","11,21,1"] gives xs "10,11," and ys "20,21,", trailing commas kept.
                if (split.size == 3) {
                    strokeXs += split[0] + ","
                    strokeYs += split[1] + ","
                }
            }
            val penData = GetOnlineMyScriptRecognizeRequest.PenData(strokeXs, strokeYs)
            penDatas.add(penData)
        }
        requestBody.scriptType = "GB2312CN"
        requestBody.languages = "zh_CN"
        requestBody.viewSizeWidth = 10000
        requestBody.viewSizeHeight = 10000
        requestBody.macAddress = getPenMac()
        requestBody.penData = JSON.toJSONString(penDatas)
        // Returns "" when the call throws, when data is null or empty, or when the first word is
        // null.
        return try {
            val tempResponse = apiService.getOnlineMyScriptRecognize(requestBody)
            (if (tempResponse?.data == null || (tempResponse.data as List<GetOnlineMyScriptRecognizeResponse>).size <= 0) ""
            else (tempResponse.data as List<GetOnlineMyScriptRecognizeResponse>)[0].word) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun uploadOfflineData(map: Map<Int, String>?) {
        Logger.trace()
        showStageText(stageUpload)
        launch(Dispatchers.IO) {
            // The snapshot shows the view as currently drawn, so it must follow the page's full
            // replay.
            val savePath = captureScreenshot()
            if (savePath.startsWith("error")) {
                showErrorDialog("图片生成失败")
                return@launch
            }
            val imgUrl = uploadImage(savePath)
            // This is a substring test: any result containing "error" counts as a failed upload.
            if (imgUrl.contains("error")) {
                showErrorDialog("图片上传失败" + imgUrl)
                return@launch
            }
            // Only pass 2 attaches recognized words and the component mapping; pass 1 sends
            // strokes without words.
            if (taskMode == 2) {
                pendingWritings.forEach {
                    val word = map?.get(it.componentsId) ?: ""
                    it.word = word
                    it.originalComponentsId = originalComponentIds[it.componentsId] ?: -1
                }
            }
            // A page with no strokes still uploads its image but sends no writing request.
            if (pendingWritings.isNotEmpty()) {
                val uploadParams = ReqUploadOffline.Params(
                    userId, imgUrl, formPageId, pendingWritings
                )
                val uploadResult = ReqUploadOffline(uploadParams).requestAsync()
                if (uploadResult?.data == null) {
                    val msg = uploadResult?.message ?: "数据上传失败"
                    showErrorDialog(msg)
                    return@launch
                }
            }
            // Cleared before moving on so the next page starts empty.
            pendingWritings.clear()
            if (taskMode == 1) {
                // Example: after 2 of 4 pages, 2 * 50 / 4 gives 25.
                updateProgress((pageIndex * 50f / totalPages).toInt())
                syncSinglePage()
            } else {
                // When the page ended on the final white dot, the task is complete.
                if (isLastWhiteDot()) {
                    Logger.d("qrn 所有任务都✅")
                    updateProgress(96)
                    navigateToMyWorks()
                    return@launch
                }
                // Example: with 200 white dots and index 100, progress is 50 + 100 * 46 / 200 =
                // 73.
                updateProgress((50 + whiteDotIndex * 46f / mWhiteWriteDotSize).toInt())
                drawWhiteDots()
            }
        }
    }

    /**
     * Resumes with the message from viewShot, which uploadImage then opens as a file path. On
     * failure it resumes with "error" plus the message.
     */
    suspend fun captureScreenshot() = suspendCoroutine<String> { cont ->
        val savePath = "${cacheDir.absolutePath}/$cacheDirName/${Date().time}.png"
        CustomViewUtils.viewShot(offLineView, savePath) { b, msg ->
            Logger.d("qrn 图片生成完成 success. $b $msg")
            cont.resume(if (b) msg else "error" + msg)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showSyncingPage(page: Int) {
        runOnUiThread {
            findViewById<TextView>(R.id.tv_tit2)?.text = "正在同步第 $page 页"
        }
    }

    /**
     * An unknown stage code shows a single space.
     */
    private fun showStageText(stage: Int) {
        val text = when {
            stage == stageRecognize -> "正在识别..."
            stage == stageDraw -> "正在绘制..."
            stage == stageUpload -> "正在上传数据..."
            else -> " "
        }
        runOnUiThread {
            findViewById<TextView>(R.id.tv_tit1)?.text = text
        }
    }

    private fun updateProgress(v: Int, force: Boolean = false) {
        runOnUiThread {
            findViewById<ProgressBar>(R.id.progressView)?.progress = v
            // Once interrupted, tv_tit2 holds the page text from showSyncingPage, so only the bar
            // is updated.
            if (!interrupted) {
                findViewById<TextView>(R.id.tv_tit2)?.text = "$v %"
            }
            // The toast needs both 100 and force, which only navigateToMyWorks passes.
            if (v == 100 && force) {
                ToastUtils.show("同步完成")
            }
        }
    }

    /**
     * Reads the whole file into memory and uploads it through the shared uploader, resuming with
     * the result or with "error" plus the message; each call replaces the uploader's callback, and
     * each page awaits this result before the next upload starts.
     */
    suspend fun uploadImage(it: String) = suspendCoroutine<String> { cont ->
        val file = File(it)
        recognizer?.setCallback(object : Uploader.Callback<String> {
            override fun onPrepare() {
            }

            override fun onError(errorMsg: String) {
                Logger.e(errorMsg)
                cont.resume("error" + errorMsg)
            }

            override fun onSuccess(result: String) {
                Logger.d("qrn 图片上传完成")
                cont.resume(result)
            }

            override fun onUploaded() {
            }

            override fun onProgress(progress: Int) {
            }

            override fun onWaiting() {
            }
        })
        recognizer?.startUpload(file.readBytes())

    }


    private object NoDataToast : Runnable {
        override fun run() {
            ToastUtils.show("暂无离线数据")
        }
    }

    /**
     * Only the first true call moves penLongPressStage to 1 and schedules delayThenSync; a false
     * call leaves it at 0.
     */
    override fun onWriteDone(b: Boolean) {
        if (penLongPressStage == 1) return
        if (b) penLongPressStage += 1
        if (penLongPressStage == 1) {
            try {
                delayThenSync()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private object ConnectFailedToast : Runnable {
        override fun run() {
            ToastUtils.show("笔连接断开")
        }
    }
    /**
     * A lost connection ends the sync: a toast, then a dialog that finishes the activity.
     */
    override fun onConnectFailed() {
        super.onConnectFailed()
        runOnUiThread(ConnectFailedToast)
        showErrorDialog("笔连接断开")
    }
    override fun onConnectSuccess() {
    }

    override fun onDisconnect() {
    }
    /**
     * Called once a replayed page is drawn; pass 2 recognizes before uploading, while pass 1
     * uploads directly.
     */
    override fun onReviewReady() {
        if (taskMode == 2) {
            showStageText(stageRecognize)
            recognizeAndSubmit(rawWritings)
        } else {
            uploadOfflineData(null)
        }
    }

    // 笔连接断开
    private object PenDisconnectToast : Runnable {
        override fun run() {
            ToastUtils.show("笔连接断开")
        }
    }

    /**
     * Handled the same way as onConnectFailed.
     */
    override fun onBluetoothClosed() {
        super.onBluetoothClosed()
        runOnUiThread(PenDisconnectToast)
        showErrorDialog("笔连接断开")
    }

    override fun onDotReceived(dot: PenDot) {
        super.onDotReceived(dot)
        // Dots arriving after the sync has begun are ignored, so the page list and the white dot
        // list stay fixed.
        if (interrupted) return
        handleDot(dot)
    }

    override fun onPenDown(dot: PenDot) {
    }

    override fun onDeviceFound(device: BluetoothDevice, scanRecord: ByteArray) {
    }
    fun onComponentPair(component: TableComponent?, parent: TableComponent?) {
    }
    override fun onWriteProgress(i: Int) {
        if (penLongPressStage == 2) return
        // Scaled by 0.98, so for example 50 becomes 49.
        updateProgress((i * 0.98f).toInt())
    }
    override fun onComponentTouched(componentsId: TableComponent?, x: Float, y: Float) {
    }
    override fun onTableFound(table: Table?) {
    }
    override fun onTableSelected(table2: Table?) {
    }
    override fun onResume() {
        super.onResume()
        hideNavigateBar()
    }

    override fun onDestroy() {
        // Cancelling first stops pending coroutines before the view is released below.
        coroutineScope.cancel()
        super.onDestroy()
        setRecordingOff()
        recognizer?.cancel()
        offLineView.release()
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        // AutoSize density is only adjusted on the main thread, and the screen is treated as
        // portrait when its width is less than its height.
        if(Looper.getMainLooper().thread == Thread.currentThread()){
            AutoSizeCompat.autoConvertDensity(res, getSizeInDp(), AutoSizeConfig.getInstance().screenWidth < AutoSizeConfig.getInstance().screenHeight)
        }
        return res
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any orientation other than landscape is treated as portrait for the density conversion.
        AutoSize.autoConvertDensity(this, getSizeInDp(), newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onComponentClicked(module: ModuleInfo?, table: TableComponent?) {
    }

    override fun onPageMismatch() {
    }

    override fun onTableNotFound() {
    }

    override fun onModeChanged(offline: Boolean) {
        // No offline data: a toast, and the screen closes only when it was opened manually.
        if (!offline) {
            runOnUiThread(NoDataToast)
            if (isManual) finish()
        }
    }

    override fun refreshContent() {
    }
}
