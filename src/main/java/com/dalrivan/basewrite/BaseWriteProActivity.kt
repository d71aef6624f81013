/*
 * Provides an abstract dot-pen writing screen that collects strokes per grid cell (component),
 * stores them locally and in memory, sends them for scoring, and shows scores and model essays.
 * Pen dots enter through onDotReceived and go to the review view. Finished strokes come back
 * through onStrokeFinished into recordStroke, which fills the handwriting map and the DotStroke
 * rows and drops that cell's cached recognition. Scoring runs either per cell (onComponentClick →
 * scoreComponent → requestScore) or for the whole word (submitWriting → submitScores), and both
 * merge returned Socket records into the shared sockets list that drawScore renders. Subclasses
 * set user, wordId, componentIds and reviewView, normally in the init hooks, before initialize
 * reaches setupReviewView, and call enableDrawing before dots are drawn.
 */
package com.dalrivan.basewrite

import android.annotation.SuppressLint
import android.app.Activity
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.zenlenix.bean.WriteScoreFeedbackBean
import com.zenlenix.db.DotStroke
import com.zenlenix.db.User
import com.zenlenix.db.model.DotStrokeDbModel
import com.zenlenix.net.response.Calligraphy
import com.melnora.app.request.HandWritingUpload
import com.dalrivan.basewrite.request.ModelEssay
import com.dalrivan.basewrite.request.ModelEssayComponents
import com.dalrivan.basewrite.request.ModelEssayStoke
import com.melnora.app.request.RecognitionVo
import com.dalrivan.basewrite.request.ReqClearModelEssay
import com.dalrivan.basewrite.request.ReqFromTable
import com.dalrivan.basewrite.request.ReqSetModelEssayByWordId
import com.zenlenix.net.bean.Socket
import com.dalrivan.basewrite.request.core.BaseRequest
import com.dalrivan.basewrite.request.core.BaseResponse
import com.dalrivan.basewrite.request.pro.ProReqGetModelEssay
import com.melnora.app.request.pro.ProReqScore
import com.melnora.app.request.pro.ProReqScoreTable
import com.dalrivan.basewrite.request.pro.ProReqStrokeClear
import com.dalrivan.basewrite.request.pro.ProReqWriteHistory
import com.dalrivan.basewrite.utils.CustomUtils
import com.dalrivan.basewrite.utils.Events
import com.dalrivan.basewrite.utils.GzipUtils
import com.melnora.app.utils.WriteSoundUtil
import com.melnora.app.utils.WriteUtils
import com.dalrivan.basewrite.widget.pro.ProReviewView
import pen.agent.PenDot
import app.log.Logger
import com.zenlenix.dialog.ResultCallback
import lib.write.ui.SoundRes as SoundConfig
import com.dalrivan.basewrite.dialog.ErrorTipDialog as ErrorDialog
import com.dalrivan.basewrite.dialog.WriteLibraryFinishDialog as ExitDialog
import app.dialog2.ScoreFeedbackDialog as FeedbackDialogFactory
import app.dialog.ProgressDialog as LoadingDialog
import com.dalrivan.basewrite.dialog.GuideDialog as PromptDialog
import com.dalrivan.basewrite.dialog.SetModelDialog as RewriteDialog
import com.dalrivan.basewrite.dialog.BaseSingleScoreDialog as ScoreDialog
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 进阶练字书写页基类：接收点阵笔数据，按格评分并展示范文
 */
@ExperimentalCoroutinesApi
abstract class BaseWriteProActivity : BaseTSRecognizeActivity(), BaseResponse<ReqFromTable.Data>,
    ProReviewView.ReviewListener {
    /**
     * Lateinit: every request and setupReviewView read user.id, so it must be assigned before
     * initialize gets past initData.
     */
    lateinit var user: User
    /**
     * True from submitWriting until that submit fails or resetState runs; while true,
     * scoreComponent only dismisses the progress dialog and does not request a score.
     */
    private var scoring = false
    /**
     * Set while a dialog or the submit progress is up; onTableSelected, showRewriteDialog and
     * showFeedbackDialog return early while it is true.
     */
    var busy = false
    /**
     * Set after a successful whole-word submit; from then on, clicking a cell opens the rewrite
     * dialog instead of scoring it.
     */
    private var submitted = false
    /**
     * Latest model-essay task; ScoreTask.onPostExecute compares itself with this field, so only
     * the newest task opens a dialog. onDestroy cancels it.
     */
    private var scoreTask: ScoreTask? = null
    /**
     * Only the dialog built by showPreparingDialog; dismissProgress closes it, separately from the
     * base class's showProgressDialog/dismissProgressDialog.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * requestTable sends a request only while both this and tableData are null; onDotReceived
     * nulls both when a dot comes from a different section, owner, book or page.
     */
    private var tableRequest: ReqFromTable? = null
    var tableData: ReqFromTable.Data? = null
    /**
     * Gates onDotReceived. onStop clears it, and onRestart sets it again only if resumable is set.
     */
    private var canDraw = false
    /**
     * Records that enableDrawing has been called, so drawing resumes after the activity is stopped
     * and restarted.
     */
    private var resumable = false
    private var scoreThread: Thread? = null
    private var historyTask: HistoryLoadTask? = null
    /**
     * Non-null while the wrong-book hint is shown, so showFeedbackDialog does not stack a second
     * one; the dialog callback clears it.
     */
    private var hintDialog: PromptDialog? = null
    /**
     * Plays the same role as hintDialog for the error dialog shown to non-default pen types.
     */
    private var errorDialog: ErrorDialog? = null
    lateinit var dialogFrame: FrameLayout
    var reviewView: ProReviewView? = null
    /**
     * Makes the per-cell score path call setResult(RESULT_OK) only on its first success.
     */
    private var resultSet = false
    /**
     * Keys every request and every local DotStroke row (as pageId); the subclass assigns it.
     */
    var wordId = -1
    /**
     * Section, owner and book of the last accepted dot; a change in any of them resets the cached
     * table and the stroke in progress.
     */
    private var lastDotA = -1
    private var lastDotB = -1
    private var lastDotC = -1
    /**
     * Page id of the last accepted dot. onDotReceived compares each dot's page with it before
     * drawing.
     */
    var penSerial = -1
    /**
     * Expected book id: a dot whose bookId differs from it, or whose pageId differs from
     * penSerial, is not drawn and triggers showFeedbackDialog instead.
     */
    var penGroup = -1
    var pendingText: String = ""
    /**
     * Coordinates of the first dot of the current stroke, exposed through originX/originY.
     */
    var startX = 0f
    var startY = 0f
    /**
     * Formatted points of the stroke in progress; null between strokes, and its being null marks
     * the next dot as pen-down.
     */
    private var penPoints: ArrayList<String>? = null
    var moduleInfo: ReqFromTable.ModuleInfo? = null
    /**
     * Cells that received a stroke this session; isComplete adds its size to scoredIds' size.
     */
    var completedIds: MutableSet<Int> = mutableSetOf()
    /**
     * Cells whose strokes came from history (server or local rows) in HistoryLoadTask.
     */
    private var scoredIds: MutableSet<Int> = mutableSetOf()
    var pendingComponent = -1
    /**
     * Private and not reassigned in this class, so every score request sends -1 for both indexes.
     */
    private var componentIndex = -1
    private var pageIndex = -1
    private var pendingIds = arrayListOf<Int>()
    /**
     * Recognition result per cell. recordStroke removes a cell's entry, so the next scoring
     * recomputes it. requestScore stops when the cell has no entry.
     */
    private var recognitionCache = mutableMapOf<Int, Array<String>>()
    /**
     * Cell id → strokes in write order, filled by recordStroke and history; its key count is used
     * as the number of written cells.
     */
    var handwriting: MutableMap<Int, MutableList<String>> = mutableMapOf()
    private var dirty = false
    var calligraphy: Calligraphy? = null
    var requestCode = REQUEST_CODE
    var writeType = 2
    var scoreMode = 3
    var table: ReqFromTable.Table? = null
    private var currentComponent: ReqFromTable.TableComponent? = null
    /**
     * Cell last clicked for scoring; requestScore opens the model-essay dialog only when the
     * scored cell equals this, then resets it to -1.
     */
    var focusComponent = -1
    /**
     * Score record per cell: totalScore -1 means a score request is in progress, -2 means the
     * request failed or no score came back, and 0 or above is a real score. updateSocket and
     * setComponentScore replace or add by component id; loadScores swaps in the server's list.
     */
    var sockets: MutableList<Socket> = mutableListOf()
    /**
     * Sent with every request and stored on each DotStroke row.
     */
    var tableId: Int = 10462
    var remark: String = ""
    /**
     * Cells of the current word. collectUploadStrokes and buildRecognitionList walk this list, so
     * strokes in cells missing from it are not uploaded.
     */
    var componentIds: MutableList<Int> = mutableListOf()
    /**
     * Sent with the set-model-essay and clear-model-essay requests.
     */
    private var phoneNumber: String = "12300000001"

    companion object {
        const val REQUEST_CODE = 10001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake while the pen is in use.
        keepScreenOn()
    }

    /**
     * Order matters: the init hooks set fields first, setupReviewView then reads user and
     * reviewView, and the table request goes last.
     */
    fun initialize() {
        initData()
        initContent()
        initDialogContainer()
        initListeners()
        setupReviewView()
        requestTable()
    }

    /**
     * 请求字表
     */
    private fun requestTable() {
        // Guards against sending a second table request while one is cached or its data is held.
        if (tableRequest == null && tableData == null) {
            tableRequest = ReqFromTable(ReqFromTable.Params(tableId, "sign"), this, null)
            tableRequest?.request()
        }
    }

    /**
     * The base implementation ignores the table response, so tableData is not filled here.
     */
    override fun onResponse(request: BaseRequest<*, *>?, data: ReqFromTable.Data?) {}

    // 通过接口设置范文
    private fun setModelEssay(phone: String, componentId: Int) {
        // Runs the request off the UI thread and posts toasts back to it. A null result shows no
        // message, and a thrown exception shows the retry message.
        Thread {
            val reqParams =
                ReqSetModelEssayByWordId.Params(tableId, user.id, wordId, phone, componentId, "", "sign")
            val request: BaseRequest<ReqSetModelEssayByWordId.Params, ReqSetModelEssayByWordId.Data> =
                ReqSetModelEssayByWordId(reqParams)
            try {
                val data = request.requestAsync()
                if (data != null) {
                    runOnUiThread {
                        showToast("设置范文成功")
                    }
                }
            } catch (e: Exception) {
                runOnUiThread {
                    showToast("设置失败，请稍后重试")
                }
            }
        }.start()
    }

    /**
     * 添加笔迹
     * @param componentsId Int
     * @param handwriting String
     */
    private fun addHandwriting(componentsId: Int, handwriting: String) {
        // Appends to the cell's existing list or creates a new one, keeping strokes in write
        // order.
        if (this@BaseWriteProActivity.handwriting.containsKey(componentsId)) {
            this@BaseWriteProActivity.handwriting[componentsId]?.apply {
                add(handwriting)
                this@BaseWriteProActivity.handwriting[componentsId] = this
            }
        } else {
            this@BaseWriteProActivity.handwriting[componentsId] = arrayListOf(handwriting)
        }
    }

    /**
     * 清除笔迹
     */
    private fun requestStrokeClear() {
        // Asks the server to drop this word's strokes; the result is not checked.
        val params = ProReqStrokeClear.Params(tableId, user.id, wordId)
        ProReqStrokeClear(params).request()
    }

    /**
     * Adjust offset and review
     */
    private fun adjustOffsetAndSend() {
        // Rebuilds a history payload from in-memory strokes, one inner list per cell, and reloads
        // the review view with the flag set. For example, handwriting {5:[a,b], 7:[c]} becomes
        // [[(5,a),(5,b)],[(7,c)]]. onHistoryLoaded is the listener callback here that dismisses
        // the progress dialog.
        reviewView?.clearAll()
        runOnUiThread { showProgressDialog("正在调整偏移量，请勿书写", false) }
        val list = arrayListOf<List<ModelEssayStoke>>()
        for (componentId in handwriting.keys) {
            val strokes = arrayListOf<ModelEssayStoke>()
            handwriting[componentId]?.forEach { stroke ->
                strokes.add(ModelEssayStoke(componentId, stroke))
            }
            list.add(strokes)
        }
        val data = ProReqWriteHistory.Data()
        data.data = list
        reviewView?.loadHistory(data, true)
    }

    /**
     * Review-view callback; it re-sends all strokes so they are redrawn with the new offset.
     */
    override fun onOffsetChanged() {
        adjustOffsetAndSend()
    }

    /**
     * 重置
     */
    private fun resetState() {
        // Clears the canvas, scores and all per-word memory, but not the local DotStroke rows or
        // server data; submitted stays as it is. Any exception is printed and swallowed. Calling
        // onHandwritingChanged lets the subclass refresh.
        try {
            reviewView?.resetCanvas()
            reviewView?.clearDrawn()
            reviewView?.clearScores()
            handwriting.clear()
            completedIds.clear()
            scoredIds.clear()
            sockets.clear()
            scoring = false
            recognitionCache.clear()
            dirty = false
            focusComponent = -1
            pendingComponent = -1
            onHandwritingChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 移除笔迹
     */
    private fun removeDotStrokesByWord() {
        // Deletes all local stroke rows of this word; submitScores calls it after a successful
        // submit.
        DotStrokeDbModel.removeDotStrokeByWordId(wordId)
    }

    /**
     * Removes dot strokes by component id
     * @param componentsId Int
     */
    private fun removeComponentStrokes(componentsId: Int) {
        // Deletes only one cell's local rows; requestScore calls it after that cell scores, so
        // those strokes are not uploaded again.
        DotStrokeDbModel.removeDotStrokeByComponentsIdAndWordId(wordId, componentsId)
    }

    /**
     * 创建笔迹
     * @param componentsId Int
     * @param stroke String
     * @param timestamp Long
     */
    private fun saveDotStroke(componentsId: Int, stroke: String, timestamp: Long) {
        // Persists one stroke keyed by tableId, wordId (as pageId) and cell. collectUploadStrokes
        // and HistoryLoadTask read these rows back.
        DotStroke().apply {
            this.componentsId = componentsId
            this.stroke = stroke
            this.timestamp = timestamp
            this.tableId = this@BaseWriteProActivity.tableId
            this.pageId = wordId
            save()
        }
    }

    /**
     * Collect upload strokes
     * @param componentId Int  componentId, -1 for the whole word
     * @return MutableList<HandWritingUpload>
     */
    private fun collectUploadStrokes(componentId: Int): MutableList<HandWritingUpload> {
        // A componentId of -1 reads every row of the word; any other value reads only that cell's
        // rows. Rows are grouped in componentIds order, and cells without rows are skipped:
        // componentIds [3,4] with rows only for 4 give one upload, for 4.
        val dotStrokes = if (componentId == -1) DotStrokeDbModel.getDotStrokeByWordId(
            wordId
        ) else DotStrokeDbModel.getDotStrokeByWordIdAndComponentsId(wordId, componentId)
        val list = mutableListOf<HandWritingUpload>()
        componentIds.forEach {
            val dots = dotStrokes.filter { c -> c.componentsId == it }
            if (dots.isNotEmpty()) {
                val hwUploads = mutableListOf<HandWritingUpload.HandWrite>()
                dots.forEach { dot ->
                    hwUploads.add(HandWritingUpload.HandWrite().apply {
                        timestamp = dot.timestamp
                        val compressed = GzipUtils.compress(dot.stroke)
                        // An empty compression result sends the raw stroke in handwriting;
                        // otherwise handwriting is blanked and the compressed text goes in
                        // handwritingC.
                        if (compressed == "") {
                            handwriting = dot.stroke
                        } else {
                            handwriting = ""
                            handwritingC = compressed
                        }
                    })
                }
                list.add(HandWritingUpload().apply {
                    componentsId = it
                    handWritingVoList = hwUploads
                })
            }
        }
        return list
    }

    /**
     * 构建识别列表
     * @return MutableList<RecognitionVo>
     */
    private fun buildRecognitionList(): MutableList<RecognitionVo> {
        // Skips cells that already have a real score (≥0) or have no in-memory strokes. Every
        // other cell gets its recognition from the cache or from a fresh computation.
        val list = mutableListOf<RecognitionVo>()
        componentIds.forEach {
            if (hasScoredComponent(it) || handwriting[it] == null) return@forEach
            val collection = getRecognitionFor(it)
            list.add(RecognitionVo().apply {
                componentsId = it
                recognition = collection.toTypedArray()
            })
        }
        return list
    }

    /**
     * Gets recognition for
     * @param componentId Int
     * @return List<String>
     */
    private fun getRecognitionFor(componentId: Int): List<String> {
        // A cached result wins. Otherwise the cell is looked up in table by id, and a missing
        // table, cell or stroke list yields an empty list. The result is not cached here;
        // scoreComponent does that.
        recognitionCache[componentId]?.apply { return toList() }
        val component = table?.tableComponentsList?.firstOrNull {
            it.componentsId == componentId
        } ?: return emptyList()
        return if (handwriting.containsKey(componentId)) {
            // Recognition uses the cell's x0/y0 as origin and the strokes in write order.
            getRecognizeResultByTs(component.x0, component.y0, handwriting[componentId]!!.toList(), true)
        } else emptyList()
    }

    /**
     * 评分
     * @param componentId Int  组件ID
     * @param showDialog Boolean 是否显示对话框
     */
    private fun requestScore(componentId: Int, showDialog: Boolean) {
        // Requires the cache entry that scoreComponent fills. The recognition and the cell's
        // stored strokes are gathered on the calling thread, and only the request runs on the new
        // thread.
        if (!recognitionCache.containsKey(componentId)) {
            runOnUiThread { dismissProgressDialog() }
            return
        }
        val recognition = RecognitionVo()
        recognition.componentsId = componentId
        recognition.recognition = recognitionCache[componentId]
        val requestList = arrayListOf(recognition)
        val longcodeStrokuList = collectUploadStrokes(componentId)
        scoreThread = Thread {
            val params = ProReqScore.Params(
                "2",
                tableId,
                user.id,
                wordId,
                pageIndex,
                componentIndex,
                componentId,
                requestList,
                longcodeStrokuList,
                remark,
                table?.pageId ?: 0,
                false
            )
            val data = ProReqScore(params).requestAsync()
            runOnUiThread { dismissProgressDialog() }
            val scores = data?.data
            // Failure marks the cell -2, so isUnscored treats it as unscored and the next click
            // scores it again.
            if (scores == null || scores.isEmpty()) {
                showToast("获取评分异常，请稍后再试")
                for (socket in sockets) {
                    if (socket.componentsId == componentId) {
                        socket.totalScore = -2f
                        reviewView?.drawScore(socket)
                    }
                }
                return@Thread
            }
            if (!resultSet) {
                resultSet = true
                setResult(Activity.RESULT_OK)
            }
            // Only local rows are removed; the in-memory strokes stay for drawing and recognition.
            removeComponentStrokes(componentId)
            for (socket in scores) {
                updateSocket(socket)
            }
            if (showDialog) {
                // Opens the model-essay dialog for the clicked cell; moduleInfo must be non-null
                // here or the !! throws.
                if (table != null && currentComponent != null) {
                    scoreTask = ScoreTask(moduleInfo!!, currentComponent!!)
                    scoreTask?.execute()
                }
                focusComponent = -1
            }
        }
        scoreThread?.start()
    }

    /**
     * 评分
     * @param componentId Int  组件ID
     */
    fun scoreComponent(componentId: Int) {
        // The cache is filled even when a submit is running. The cell is then marked -1 (in
        // progress) before the request, and the dialog flag is true only when this cell is the
        // clicked one.
        if (!recognitionCache.containsKey(componentId)) {
            recognitionCache[componentId] = getRecognitionFor(componentId).toTypedArray()
        }
        if (scoring) {
            runOnUiThread { dismissProgressDialog() }
            return
        }
        setComponentScore(componentId, -1f)
        requestScore(componentId, focusComponent == componentId)
    }

    /**
     * Update socket
     * @param socket Socket
     */
    private fun updateSocket(socket: Socket) {
        // Replaces the record with the same component id or appends it, then redraws it.
        val index = sockets.indexOfFirst { it.componentsId == socket.componentsId }
        if (index >= 0) sockets[index] = socket
        else sockets.add(socket)
        reviewView?.drawScore(socket)
    }

    /**
     * Dismiss progress
     */
    private fun dismissProgress() {
        // Posted to the UI thread; also clears busy.
        runOnUiThread {
            progressDialog?.dismiss()
            busy = false
        }
    }

    /**
     * 提交
     */
    fun submitWriting() {
        // Does nothing without in-memory strokes. Setting scoring blocks per-cell scoring until
        // the submit ends.
        if (handwriting.isEmpty()) return
        showPreparingDialog()
        scoring = true
        submitScores()
    }

    /**
     * 提交评分
     */
    private fun submitScores() {
        // Whole-word request: componentId -1, all local rows, recognition only for cells not yet
        // scored, and the final flag true. The surrounding try only catches errors thrown while
        // creating or starting the thread, not errors inside it.
        val recognitionList = buildRecognitionList()
        val strokuList = collectUploadStrokes(-1)
        try {
            Thread {
                val params = ProReqScore.Params(
                    "2",
                    tableId,
                    user.id,
                    wordId,
                    pageIndex,
                    componentIndex,
                    -1,
                    recognitionList,
                    strokuList,
                    remark,
                    table?.pageId ?: 0,
                    true
                )
                val data = ProReqScore(params).requestAsync()
                dismissProgress()
                val scores = data?.data
                if (scores != null) {
                    for (socket in scores) {
                        updateSocket(socket)
                    }
                    setResult(Activity.RESULT_OK)
                    // Computed before resetState clears handwriting, which would otherwise make
                    // the count 0. For example, 14 written cells give true.
                    val isComplete = handwriting.size >= 14
                    // After success the local rows, memory and server strokes are all cleared, so
                    // the next attempt starts from an empty word.
                    removeDotStrokesByWord()
                    resetState()
                    requestStrokeClear()
                    submitted = true
                    onSubmitFinished(isComplete)
                    onSubmitResult(true)
                } else {
                    showToast("提交失败，请稍后重试")
                    // Re-allows per-cell scoring after a failed submit.
                    scoring = false
                    onSubmitResult(false)
                }
            }.start()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("提交失败，请稍后重试")
            scoring = false
            dismissProgress()
        }
    }

    /**
     * 加载得分
     */
    fun loadScores() {
        // Loads stored scores for the word on a background thread. A null response or null data
        // marks every written cell -2.
        try {
            Thread {
                val reqParams = ProReqScoreTable.Params(wordId, tableId, user.id)
                val data = ProReqScoreTable(reqParams).requestAsync()
                if (data?.data == null) {
                    for (componentId in handwriting.keys) {
                        setComponentScore(componentId, -2f)
                    }
                }
                runOnUiThread {
                    dismissProgressDialog()
                }
                val scores = data?.data
                if (scores != null) {
                    // A list whose first element is null is treated as no result, and nothing is
                    // drawn.
                    if (scores.size > 0 && scores[0] == null) return@Thread
                    // From here sockets and scores are the same list, so the -2 records added
                    // below also appear in scores; toList iterates a snapshot that includes them.
                    sockets = scores
                    for (componentId in handwriting.keys) {
                        if (sockets.any { it.componentsId == componentId }) continue
                        setComponentScore(componentId, -2f)
                    }
                    for (socket in scores.toList()) {
                        reviewView?.drawScore(socket)
                    }
                }
            }.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置组分评分
     * @param componentsId Int
     * @param totalScore Float
     */
    fun setComponentScore(componentsId: Int, totalScore: Float) {
        // Updates the existing record for the cell in place, or creates and appends one, and
        // redraws it either way.
        sockets.firstOrNull { it.componentsId == componentsId }?.apply {
            this.totalScore = totalScore
            reviewView?.drawScore(this)
        } ?: Socket().apply {
            this.componentsId = componentsId
            this.totalScore = totalScore
            sockets.add(this)
            reviewView?.drawScore(this)
        }
    }

    /**
     * 是否有得分组件
     * @param i Int
     * @return Boolean
     */
    fun hasScoredComponent(i: Int) = sockets.any { it.componentsId == i && it.totalScore >= 0 }

    override fun onDifferentLesson() {}

    override fun onNotInArea() {}

    /**
     * Ignores the table argument and asks the server to clear the model essay for this word;
     * skipped while busy.
     */
    override fun onTableSelected(table: ReqFromTable.Table?) {
        if (busy) return
        Thread {
            val params =
                ReqClearModelEssay.Params(user.id.toString(), wordId, phoneNumber, tableId, "sign")
            val data = ReqClearModelEssay(params).requestAsync()
            if (data != null) showToast("清除范文成功")
        }.start()
    }

    /**
     * Called after each recorded stroke, after the history merge and by resetState.
     */
    abstract fun onHandwritingChanged()

    open fun onSubmitFinished(isComplete: Boolean) {}

    /**
     * Called after the exit dialog's result 1 has reset the screen.
     */
    abstract fun onWritingCleared()

    abstract fun onResults(results: Array<String>)

    abstract fun onText(text: String)

    /**
     * initialize calls initData, initContent and initListeners in that order, with
     * initDialogContainer between the last two.
     */
    abstract fun initData()

    abstract fun initContent()

    abstract fun initListeners()

    /** The hooks and calls the pro write library screen uses: its view lookup cache, dialog frame, screen basis and the video-id message. */
    open fun findViewCached(resId: Int): View? = findViewById(resId)

    open fun clearViewCache() {}

    /**
     * dialogFrame is lateinit and every dialog uses its id as container, so this must run before
     * any dialog is shown.
     */
    fun bindDialogFrame(frame: FrameLayout) {
        dialogFrame = frame
    }

    open fun initDialogContainer() {}

    /**
     * Passes whether the screen is in landscape.
     */
    fun isScreenBasedOnWidth(): Boolean = CustomUtils.isBaseOnWidth(!isPortrait())

    open fun onReceiveMessage(id: String) {}

    /** Called after each submit: true once the scores are stored, false when the submit failed. */
    open fun onSubmitResult(success: Boolean) {}

    /**
     * Three paths: offset calibration, scoring or showing a cell before submit, and the rewrite
     * dialog after submit.
     */
    override fun onComponentClick(
        mPageInfo: ReqFromTable.ModuleInfo,
        mDrawUnit: ReqFromTable.Table,
        range: ReqFromTable.TableComponent
    ) {
        currentComponent = range
        // Calibration mode builds a model essay from the cell bounds and its strokes and opens the
        // offset editor; an empty cell only shows a toast.
        if (calibrationPending) {
            handwriting[range.componentsId]?.let {
                val modelEssay = ModelEssay()
                modelEssay.components = ModelEssayComponents().apply {
                    componentsId = range.componentsId
                    y1 = range.y1
                    y0 = range.y0
                    x1 = range.x1
                    x0 = range.x0
                }
                modelEssay.userHwList = listOf()
                val handWrite: MutableList<ModelEssayStoke> = arrayListOf()
                for (stoke in it) {
                    handWrite.add(ModelEssayStoke(range.componentsId, stoke))
                }
                modelEssay.hwList = handWrite
                // The JSON round trip copies fields by name into the other ModelEssay class that
                // the dialog takes.
                showCustomEditOffsetDialog(JSON.parseObject(JSON.toJSONString(modelEssay), com.melnora.app.request.ModelEssay::class.java), WriteUtils.tableComponentSerializable(range))
            } ?: showToast("该空格没有笔迹～")
            return
        }
        if (!submitted) {
            val socket = sockets.firstOrNull { it.componentsId == range.componentsId }
            focusComponent = range.componentsId
            // An unscored cell is scored if anything is drawn or held for it; a scored cell shows
            // its model essay. A cell at -1 (in progress) matches neither branch, so the click
            // does nothing.
            if (isUnscored(socket)) {
                if (reviewView?.isDrawn(range.componentsId) != true
                    && handwriting[range.componentsId] == null) {
                    Logger.log("此空格没有书写")
                    return
                }
                runOnUiThread {
                    showProgressDialog("正在评分...", true)
                }
                scoreComponent(range.componentsId)
            } else if (socket!!.totalScore >= 0) {
                runOnUiThread {
                    showProgressDialog("正在评分...")
                }
                scoreTask = ScoreTask(mPageInfo, range)
                scoreTask?.execute()
            }
        } else {
            showRewriteDialog(range.componentsId)
        }
    }

    /**
     * No record or -2 counts as unscored; -1 does not.
     */
    private fun isUnscored(socket: Socket?) = socket == null || socket.totalScore == -2f

    override fun onTableEntered(table: ReqFromTable.Table?) {

    }

    override fun onStrokeFinished(
        componentId: Int,
        handwriting: String?,
        timestamp: Long?
    ) {
        // The !! throws if the timestamp is null.
        recordStroke(componentId, handwriting, timestamp!!)
    }

    /**
     * 请求历史
     */
    fun loadHistory() {
        // A new task replaces the old one; onPostExecute drops results from replaced tasks.
        try {
            historyTask = HistoryLoadTask(wordId, user.id)
            historyTask?.execute()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("获取历史书写笔记失败")
        }
    }

    override fun onHistoryLoaded() {
        runOnUiThread {
            dismissProgressDialog()
        }
    }

    override fun onDotReceived(dot: PenDot) {
        // Ignores dots until a review view exists and drawing is enabled.
        if (reviewView == null || !canDraw) {
            return
        }
        if (lastDotA != dot.sectionId || lastDotB != dot.ownerId || lastDotC != dot.bookId || penSerial != dot.pageId) {
            tableRequest = null
            tableData = null
            penPoints = null
        }
        // penSerial is reassigned only after this check has passed, so the expected book and page
        // come from outside this method. Mismatched dots open the wrong-book hint, throttled by
        // isFastClick.
        if (penGroup != dot.bookId || penSerial != dot.pageId) {
            if (CustomUtils.isFastClick()) {
                return
            }
            penPoints = null
            showFeedbackDialog()
            return
        }

        val x = getDotX(dot)
        val y = getDotY(dot)
        lastDotA = dot.sectionId
        lastDotB = dot.ownerId
        lastDotC = dot.bookId
        penSerial = dot.pageId
        // The first dot of a stroke records the origin and is forced to PEN_DOWN.
        if (penPoints == null) {
            penPoints = arrayListOf()
            startX = x
            startY = y
            dot.type = PenDot.DotType.PEN_DOWN
        }
        penPoints?.add(formatPoint(x, y, dot.force))
        Logger.log("dev setEvent origin $x $y ${dot.force}")
        // The event carries the same growing list, not a copy.
        reviewView?.setEvent(Events.ReceiveDot(x, y, dot, penPoints))
        // PEN_UP ends the stroke, so the next dot starts a new list.
        if (dot.type == PenDot.DotType.PEN_UP) {
            penPoints = null
        }
    }

    fun originX(): Float = startX

    fun originY(): Float = startY

    /**
     * Returns a new empty list when no stroke is in progress.
     */
    fun currentPenPoints(): ArrayList<String> = penPoints ?: ArrayList()

    fun enableDrawing() {
        resumable = true
        canDraw = true
    }

    /**
     * Show preparing dialog
     */
    private fun showPreparingDialog() {
        // Built on the calling thread and shown on the UI thread, where busy is also set.
        progressDialog = LoadingDialog.newBuilder(this).build()
        runOnUiThread {
            busy = true
            progressDialog?.showInManager(supportFragmentManager)
        }
    }

    /**
     * Show rewrite dialog
     * @param componentId Int
     */
    private fun showRewriteDialog(componentId: Int) {
        // Guarded by busy. Result 0 asks the review view to refresh, result 1 sets this cell's
        // model essay on the server, and any result clears busy.
        if (busy) return
        busy = true
        RewriteDialog.with().setCallback(object : ResultCallback<Int> {
            override fun onResult(result: Int?) {
                busy = false
                when (result) {
                    0 -> reviewView?.notifyReviewReady()
                    1 -> setModelEssay(phoneNumber, componentId)
                }
            }
        }).show(dialogFrame.id, supportFragmentManager)
    }

    /**
     * Show exit dialog
     */
    private fun showExitDialog() {
        // Result -1 closes the screen; result 1 clears memory and scores (not the local rows) and
        // notifies the subclass.
        busy = true
        ExitDialog.with()
            .build()
            .setCallback(object : ResultCallback<Int> {
                override fun onResult(result: Int?) {
                    busy = false
                    if (result == -1) {
                        finish()
                    } else if (result == 1) {
                        resetState()
                        onWritingCleared()
                    }
                }
            })
            .show(dialogFrame.id, supportFragmentManager)
    }

    /**
     * 记录笔迹
     * @param componentsId Int
     * @param handwriting String
     * @param timestamp Long
     */
    open fun recordStroke(componentsId: Int, handwriting: String?, timestamp: Long) {
        // Order: drop null or empty strokes, append in memory, invalidate the cell's recognition,
        // persist the row, mark the cell completed, then notify.
        if (handwriting.isNullOrEmpty()) {
            return
        }
        addHandwriting(componentsId, handwriting)
        recognitionCache.remove(componentsId)
        saveDotStroke(componentsId, handwriting, timestamp)
        completedIds.add(componentsId)
        onHandwritingChanged()
    }

    /**
     * Is complete
     * @return Boolean
     */
    fun isComplete(): Boolean {
        // True when the history cells plus this session's cells reach the cell count, or the
        // written-cell count does. For example, 4 cells with 2 from history and 2 written give 2+2
        // ≥ 4, so true.
        return (componentIds.size <= scoredIds.size + completedIds.size)
            .also { Logger.log("historyComponentCount ${scoredIds.size} ${componentIds.size} ${handwriting.size}") }
            || componentIds.size <= handwriting.size
    }

    /**
     * All scored
     * @return Boolean
     */
    fun allScored(): Boolean {
        // False while fewer cells are written than exist, or while any record is -1 or -2. With
        // enough cells written and an empty sockets list, it returns true.
        if (componentIds.size > handwriting.size) return false
        for (socket in sockets) {
            if (socket.totalScore < 0) return false
        }
        return true
    }

    /**
     * Sets up review view
     */
    private fun setupReviewView() {
        // Passes the user, listener, write type and word to the review view; a null view skips all
        // of it.
        reviewView?.setUserId(user.id)
        reviewView?.setOnReviewListener(this)
        reviewView?.setWriteType(writeType)
        reviewView?.setWordId(wordId)
    }

    /**
     * 历史加载任务类
     * @property wordId Int
     * @property userId String
     * @constructor
     */
    @SuppressLint("StaticFieldLeak")
    inner class HistoryLoadTask(var wordId: Int, userId: Int) :
        AsyncTask<Any, Any, ProReqWriteHistory.Data?>() {
        /**
         * Kept as a string because the history request takes a string user id; it is set in init.
         */
        var userId: String

        /**
         * Do in background
         * @param params Array<out Any>
         * @return Data?
         */
        override fun doInBackground(vararg params: Any): ProReqWriteHistory.Data? {
            // Runs the history request on the task's background thread.
            val param = ProReqWriteHistory.Params(tableId, wordId, userId, "sign")
            return ProReqWriteHistory(param).requestAsync()
        }

        /**
         * On post execute
         * @param data Data?
         */
        override fun onPostExecute(data: ProReqWriteHistory.Data?) {
            // Finishing screens and replaced tasks are ignored. The server history is loaded into
            // the view even when it is null.
            if (isFinishing) return
            if (this != historyTask) return
            reviewView?.loadHistory(data, false)
            if (data == null) return
            val list = data.data ?: return
            // Local rows are appended as one extra group after the server groups, so strokes not
            // yet uploaded are restored too.
            val linkedList = list.toMutableList()
            // 服务器笔迹之后加入本地笔迹
            val list1 = mutableListOf<ModelEssayStoke>()
            val dotStrokeList =
                DotStrokeDbModel.getDotStrokeByWordId(wordId)
            dotStrokeList?.forEach {
                list1.add(
                    ModelEssayStoke().apply {
                        componentsId = it.componentsId
                        tableId = it.tableId
                        handwriting = it.stroke
                        pageId = it.pageId
                    }
                )
            }
            linkedList.add(list1)
            data.data = linkedList
            // Every stroke, from the server or a local row, goes into handwriting and counts its
            // cell as history in scoredIds.
            for (components in linkedList) {
                for (stoke in components) {
                    // The !! throws if a stroke has no handwriting.
                    addHandwriting(stoke.componentsId, stoke.handwriting!!)
                    scoredIds.add(stoke.componentsId)
                }
            }
            onHandwritingChanged()
            // Scores are fetched only after the strokes are merged, so cells with strokes but no
            // score can be marked -2.
            loadScores()
        }

        init {
            this.userId = userId.toString()
        }
    }

    /**
     * 得分任务类
     * @property pageInfo ModuleInfo
     * @property component TableComponent
     * @constructor
     */
    @SuppressLint("StaticFieldLeak")
    inner class ScoreTask(pageInfo: ReqFromTable.ModuleInfo, component: ReqFromTable.TableComponent) :
        AsyncTask<Any?, Any?, ProReqGetModelEssay.Data?>() {
        /**
         * Page info and cell passed to the score dialog and used for the model-essay request.
         */
        var pageInfo: ReqFromTable.ModuleInfo
        var component: ReqFromTable.TableComponent

        /**
         * Do in background
         * @param objArray Array<out Any?>
         * @return Data?
         */
        override fun doInBackground(vararg objArray: Any?): ProReqGetModelEssay.Data? {
            // Fetches the model essay for this cell on the task's background thread.
            val modelEssayRes = ProReqGetModelEssay(
                ProReqGetModelEssay.Params(
                    user.id.toString(),
                    tableId,
                    wordId,
                    component.componentsId,
                    "sign"
                )
            )
            return modelEssayRes.requestAsync()
        }

        /**
         * On post execute
         * @param t Data?
         */
        override fun onPostExecute(t: ProReqGetModelEssay.Data?) {
            // Dismisses the progress dialog before any early return.
            runOnUiThread {
                dismissProgressDialog()
            }
            if (isFinishing) return
            // Only the newest task assigned to scoreTask continues.
            if (this != scoreTask) return
            val data = t?.data ?: run {
                showToast("暂未设置范本")
                return
            }
            val socket = sockets.firstOrNull { it.componentsId == component.componentsId }
            // A record still at -1 means the score is not ready. The cell is marked -2 and the
            // pending state is cleared instead of opening the dialog.
            if (socket != null && socket.totalScore == -1f) {
                showToast("评分异常")
                runOnUiThread {
                    dismissProgressDialog()
                }
                setComponentScore(socket.componentsId, -2f)
                pendingIds.clear()
                dirty = false
                return
            }
            runOnUiThread {
                dismissProgressDialog()
            }
            busy = true
            // Default pens open the dialog with level 3, other pens with 2.
            val scoreLevel = if (isDefaultPenType()) 3 else 2

            ScoreDialog.with().setData(
                pageInfo,
                WriteUtils.tableComponentSerializable(component),
                data,
                socket,
                3
            ).setSpell(calligraphy?.spellName ?: "", calligraphy?.spellCode ?: "").build(scoreLevel)
                .setCallback(object : ResultCallback<Int> {
                    override fun onResult(result: Int?) {
                        busy = false
                        // Result -3 opens the feedback dialog with the user's strokes, each
                        // compressed and then encoded as a JSON array, plus the score record as
                        // JSON; errors while building it are only printed.
                        if (result == -3) {
                            try {
                                val hwList: MutableList<String> = arrayListOf()
                                data.userHwList.forEach {
                                    val gzip = GzipUtils.compress(it.handwriting ?: "")
                                    hwList.add(gzip)
                                }
                                val bean = WriteScoreFeedbackBean(
                                    tableId, wordId, component.componentsId,
                                    type = "1",
                                    handwriting = JSON.toJSONString(hwList),
                                    scoreResJson = JSON.toJSONString(socket)
                                )
                                FeedbackDialogFactory.createLauncher()
                                    .setData(bean)
                                    .create()
                                    .showIn(R.id.frameContainer, supportFragmentManager)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }).show(dialogFrame.id, supportFragmentManager)
        }

        /**
         * Copies the constructor arguments into the fields read by doInBackground and
         * onPostExecute.
         */
        init {
            this.pageInfo = pageInfo
            this.component = component
        }
    }

    /**
     * Show wrong-workbook hint
     */
    private fun showFeedbackDialog() {
        // Skipped while busy. Default pens get a spoken cue and the workbook hint; other pens get
        // an error dialog. Each dialog opens only while its field is null, and its callback clears
        // the field.
        if (busy) return
        if (isDefaultPenType()) {
            if (hintDialog == null) {
                WriteSoundUtil.getInstance()?.play(SoundConfig.Voice.wrongBook())
                hintDialog = PromptDialog
                    .newBuilder()
                    .setContent(moduleInfo?.formCover ?: "", "写错练习册了", "请使用封面是左边的图片的一字一练田字格本进行书写练习哦", "好的")
                    .build()
                hintDialog?.setCallback(object : ResultCallback<Int> {
                    override fun onResult(result: Int?) {
                        hintDialog = null
                        WriteSoundUtil.getInstance()?.stop()
                    }
                })?.show(dialogFrame.id, supportFragmentManager)
            }
            return
        } else if (errorDialog == null) {
            errorDialog = ErrorDialog.with()
                .setData("出错啦", "请使用示例进阶练字本进行本次书写练习哦")
                .build()
            errorDialog?.setCallback(object : ResultCallback<Int> {
                override fun onResult(result: Int?) {
                    errorDialog = null
                }
            })?.show(dialogFrame.id, supportFragmentManager)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Drawing resumes only if enableDrawing was called earlier.
        if (resumable) {
            canDraw = true
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops accepting dots and any hint sound while the screen is not visible.
        canDraw = false
        WriteSoundUtil.getInstance()?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels running tasks; their onPostExecute also checks isFinishing.
        historyTask?.cancel(true)
        scoreTask?.cancel(true)
    }

}
