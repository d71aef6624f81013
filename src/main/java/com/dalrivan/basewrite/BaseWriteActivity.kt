package com.dalrivan.basewrite

import com.melnora.app.BasePenStateActivity
import android.annotation.SuppressLint
import android.app.Activity
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import com.zenlenix.db.DotStroke
import com.zenlenix.db.User
import com.zenlenix.db.model.DotStrokeDbModel
import com.zenlenix.dialog.ResultCallback as DialogCallback
import com.zenlenix.net.response.Calligraphy
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.myscript.iink.ContentBlock
import com.myscript.iink.ContentPackage
import com.myscript.iink.ContentPart
import com.myscript.iink.Editor
import com.myscript.iink.Engine
import com.myscript.iink.IEditorListener2
import com.myscript.iink.MimeType
import com.myscript.iink.ParameterSet
import com.myscript.iink.PointerEvent
import com.myscript.iink.Renderer
import pen.agent.PenDot
import com.dalrivan.basewrite.dialog.BaseSingleScoreDialog as EssayUploader
import com.dalrivan.basewrite.dialog.WriteLibraryFinishDialog as ExitDialogFactory
import com.dalrivan.basewrite.dialog.GuideDialog
import app.dialog.ProgressDialog
import com.dalrivan.basewrite.dialog.SetModelDialog as ScoreDialogFactory
import com.dalrivan.basewrite.dialog.BaseWriteScoreDialog as ScoreUploader
import com.dalrivan.basewrite.recognize.FontMetricsProvider
import com.dalrivan.basewrite.recognize.FontUtils
import com.dalrivan.basewrite.recognize.JiixDefinitions
import com.melnora.app.request.HandWritingUpload
import com.dalrivan.basewrite.request.ModelEssayStoke
import com.dalrivan.basewrite.request.RecognitionVo
import com.dalrivan.basewrite.request.ReqFromTable
import com.dalrivan.basewrite.request.ReqGetModelEssay
import com.dalrivan.basewrite.request.ReqScore
import com.dalrivan.basewrite.request.ReqScoreTable
import com.dalrivan.basewrite.request.ReqSetModelEssay
import com.dalrivan.basewrite.request.ReqStrokeClear
import com.dalrivan.basewrite.request.ReqWriteHistory
import com.zenlenix.net.bean.Socket
import com.dalrivan.basewrite.request.core.BaseRequest
import com.dalrivan.basewrite.request.core.BaseResponse
import com.dalrivan.basewrite.sound.SoundIds
import com.dalrivan.basewrite.utils.CustomUtils
import com.dalrivan.basewrite.utils.Events
import com.dalrivan.basewrite.utils.GzipUtils
import com.melnora.app.utils.WriteSoundUtil
import com.melnora.app.utils.WriteUtils
import com.dalrivan.basewrite.widget.ReviewView
import com.yuri.xlog.XLogger
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Acts as the BaseResponse for the ReqFromTable request and as ReviewView's listener, so stroke,
 * selection and write-end callbacks come back into the overrides below. Subclasses supply the
 * views, toolbar, events, course data, restart behaviour and guide-video playback.
 */
@ExperimentalCoroutinesApi
abstract class BaseWriteActivity : BasePenStateActivity(), BaseResponse<ReqFromTable.Data>, ReviewView.ReviewListener {

    companion object {
        /**
         * Written into requestCode_to_Calligraphy just before ModelEssayTask plays a guide video.
         */
        const val REQUEST_CODE_GUIDE_VIDEO = 10001
        const val REQUEST_CODE_GUIDE_VIDEO_2 = 10002
    }

    /**
     * True while a component's strokes are in the editor awaiting a result. recognizeComponent
     * starts the queue only when this is false, and onRecognitionResult and clear() reset it.
     */
    protected var processing: Boolean = false
    protected var calligraphy: Calligraphy? = null
    private var mEditor: Editor? = null
    private var engine: Engine? = null
    private var exportParams: ParameterSet? = null
    private var contentPackage: ContentPackage? = null
    private var contentPart: ContentPart? = null
    private var renderer: Renderer? = null
    private var currentBlock: ContentBlock? = null
    private var currentEditBlock: ContentBlock? = null
    protected var drawUnit: ReqFromTable.Table? = null
    private var range: ReqFromTable.TableComponent? = null
    /**
     * Marks batch scoring from scoreAllRecognized or submitAllComponents. While it is true,
     * onRecognitionResult skips per-component scoring and calls submitScores when the queue
     * empties. It is reset on submit failure, when no model essay is found, or when the score
     * dialog closes.
     */
    protected var score = false
    /**
     * Guard against overlapping selections and dialogs. It is set when a dialog or request starts
     * and cleared in that dialog's callback or when the request ends.
     */
    protected var requesting = false
    private var modelEssayTask: ModelEssayTask? = null
    private var createScoreTask: ScoreTask? = null
    private var progressDialog: ProgressDialog? = null
    protected var reqFromTable: ReqFromTable? = null
    protected var tableData: ReqFromTable.Data? = null
    @JvmField protected var visible = false
    protected var recording = false
    /**
     * Works with recognizeCompletedFlag in parseBlockWordsOf to decide on which export pass an
     * empty recognition is delivered.
     */
    protected var firstRecognition = false
    private var recognizeThread: Thread? = null
    private var historyTask: HistoryTask? = null
    private var guideDialog: GuideDialog? = null
    protected lateinit var mUser: User
    protected lateinit var mDialogFrameLayout: FrameLayout
    protected var reviewView: ReviewView? = null
    /**
     * Makes single-component scoring call setResult(RESULT_OK) at most once per activity.
     */
    private var resultSet = false
    protected var strokeStartX: Float = 0f
    protected var strokeStartY: Float = 0f
    /**
     * Formatted dots of the stroke now being written. It is null between strokes and reset on
     * pen-up, on a change of paper and on a wrong book or page.
     */
    private var strokeDotsWriting: ArrayList<String>? = null
    protected var moduleInfo: ReqFromTable.ModuleInfo? = null
    private val tag = "BaseWriteActivity"
    /**
     * The last accepted section, owner and book ids, compared against every dot to detect that the
     * pen moved to different paper.
     */
    private var lastGroup: Int = -1
    private var lastBook: Int = -1
    private var lastPenDot: Int = -1
    protected var currentPage: Int = -1
    protected var currentSheet: Int = -1
    protected var courseName = ""
    /**
     * Counted by isAllComponentsWritten next to penDrawCheck, and cleared by ScoreTask.
     */
    protected var scoreComponentsIds: MutableSet<Int> = LinkedHashSet()
    /**
     * Ids of components that have strokes loaded by HistoryTask. Its size counts toward
     * isAllComponentsWritten.
     */
    private var penDrawCheck: MutableSet<Int> = LinkedHashSet()
    protected var lastComponentsId: Int = -1
    private var cycleIndex: Int = -1
    protected var fromType: Int = -1
    private var pendingComponentsId: Int = -1
    /**
     * FIFO of component ids awaiting recognition. The head is the component whose strokes are in
     * the editor. recognizeComponent does not check for duplicates, so an id can appear twice.
     */
    private var recognizeQueue: ArrayList<Int> = ArrayList()
    /**
     * Last recognition candidates per component id. An empty array records that there were no
     * strokes or no words.
     */
    private var currentResultsNoneForTurnPage: MutableMap<Int, Array<String>> = LinkedHashMap()
    /**
     * Strokes per component, in arrival order. Each stroke is a JSON string array whose items
     * begin with "x,y", which is how replayStrokes parses them.
     */
    protected var componentsListMap: MutableMap<Int, MutableList<String>> = LinkedHashMap()
    protected var requestCode_to_Calligraphy: Int = REQUEST_CODE_GUIDE_VIDEO
    protected var writeFrom = 2
    protected var cycle: Int = 3
    /**
     * The component whose strokes were last replayed; it is passed to parseBlockWordsOf from the
     * listener.
     */
    private var currentComponentsId: Int = -1
    /**
     * The component the user picked in onComponentSelected. When its own recognition is scored,
     * matchComponent is true and the model essay is opened afterwards. It is reset to -1 after
     * each result.
     */
    private var challengeComponentsId: Int = -1
    /**
     * Score per component id: totalScore -1 means pending, -2 means unscored or failed, and 0 or
     * more means scored.
     */
    protected var socket_originalScoreList: MutableList<Socket> = ArrayList()
    protected var tableIds: Int = -1
    protected var sign: String = ""
    protected var componentsIds: MutableList<Int> = ArrayList()
    private var testPhone: String = "19900000001"
    /**
     * A user whose mobile is in this list, or contains the prefix checked in onComponentSelected,
     * takes the set-model-essay path instead of scoring.
     */
    private var testPhones: ArrayList<String> = arrayListOf("19900000001", "12300000000", "19900000002")
    /**
     * Editor callbacks. Only activeBlockChanged and contentChanged change state, by tracking the
     * block whose export yields the recognition.
     */
    private var editorListener: IEditorListener2 = object : IEditorListener2 {
        override fun selectionChanged(editor: Editor, strings: Array<String>) {
            Log.i(tag, "iEditorListener2 selectionChanged: ")
        }

        // Records the newly active block as currentBlock.
        override fun activeBlockChanged(editor: Editor, blockId: String) {
            currentBlock = editor.getBlockById(blockId)
            if (currentEditBlock != null && currentEditBlock?.id == blockId) {
                return
            }
        }

        override fun partChanging(editor: Editor, oldPart: ContentPart?, newPart: ContentPart?) {
            Log.i(tag, "iEditorListener2 partChanging: ")
        }

        override fun partChanged(editor: Editor) {
            Log.i(tag, "iEditorListener2 partChanged: ")
        }

        // When exactly one block changed, it becomes currentBlock. A block that is no longer valid
        // is re-fetched by id, and if it is gone, parseBlockWordsOf receives null, which delivers
        // nothing.
        override fun contentChanged(editor: Editor, blockIds: Array<String>) {
            if (blockIds.size == 1) {
                currentBlock = editor.getBlockById(blockIds[0])
                Log.i(tag, "iEditorListener2 contentChanged 3333 activeBlock: $currentBlock")
            }

            if (currentBlock != null) {
                if (!currentBlock!!.isValid) {
                    currentBlock = editor.getBlockById(currentBlock!!.id)
                    if (currentBlock == null) {
                        parseBlockWordsOf(null, currentComponentsId)
                        return
                    }
                }
            }

            // Parses only when the tracked block is among the changed ones. The first such block
            // after a replay is kept as currentEditBlock, since replayStrokes resets it to null.
            if (currentBlock != null && blockIds.toList().contains(currentBlock!!.id)) {
                if (currentEditBlock == null) {
                    currentEditBlock = currentBlock
                }
                parseBlockWordsOf(currentBlock, currentComponentsId)
            }
        }

        override fun onError(editor: Editor, blockId: String, message: String) {
        }

    }

    /**
     * 首次解析识别结果的标记
     */
    protected var recognizeCompletedFlag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Order matters: configureReviewView needs reviewView and mUser, which initViews is expected
     * to provide. The try only catches a failure to start the thread, not exceptions thrown inside
     * loadCourseData. On an emulator, course data is not loaded.
     */
    fun initAll() {
        initViews()
        initToolbar()
        initEvents()
        configureReviewView()
        loadTableRequest()
        if (CustomUtils.isEmulator()) {
            return
        }
        try {
            thread {
                loadCourseData()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("")
        }

    }

    /**
     * With visible false, onDotReceived drops every dot until onRestart (only while recording) or
     * resumeRecording sets it again.
     */
    override fun onStop() {
        super.onStop()
        visible = false
        XLogger.e("BaseWrite Activity")
        WriteSoundUtil.getInstance()?.stop()
    }

    override fun onRestart() {
        super.onRestart()
        if (recording) {
            visible = true
        }
    }


    /**
     * 继续书写时调用
     */
    fun resumeRecording() {
        recording = true
        visible = true
    }


    /**
     * Creates the engine from the certificate and a renderer and editor sized to the display. It
     * opens a "Text" part in a package file under filesDir and attaches editorListener. The export
     * parameters are then set so the JIIX holds only the words and their candidates. cycle must be
     * set before this call because it picks the recognition configuration.
     */
    fun initEngine(certificate: ByteArray) {
        this.engine = Engine.create(certificate)
        val configuration = engine!!.configuration
        // Chooses the configuration directory from cycle: 1 uses confmath, 2 confenglish, 4
        // confchar, and 3 or any other value uses conf.
        val configurationDir =
            when (cycle) {
                1 -> "zip://$packageCodePath!/assets/confmath"
                2 -> "zip://$packageCodePath!/assets/confenglish"
                3 -> "zip://$packageCodePath!/assets/conf"
                4 -> "zip://$packageCodePath!/assets/confchar"
                else -> "zip://$packageCodePath!/assets/conf"
            }
        configuration.setStringArray("configuration-manager.search-path", arrayOf(configurationDir))
        configuration.setString(
            "content-package.temp-folder",
            this.filesDir.path + File.separator + "tmp"
        )
        configuration.setString("lang", "zh_CN")
        val assetManager = applicationContext.assets
        val fonts = FontUtils.loadFontsFromAssets(assetManager)
        val metrics = resources.displayMetrics
        renderer = this.engine!!.createRenderer(metrics.xdpi, metrics.ydpi, null)
        this.mEditor = this.engine!!.createEditor(renderer)
        this.mEditor?.setViewSize(metrics.widthPixels, metrics.heightPixels)
        this.mEditor!!.setFontMetricsProvider(FontMetricsProvider(metrics, fonts))

        val editorConfiguration = mEditor!!.getConfiguration()
        //处理留白
        editorConfiguration.setNumber("text.margin.top", 10000)
        editorConfiguration.setNumber("text.margin.left", 10000)
        editorConfiguration.setNumber("text.margin.right", 10000)
        // If creating the package or part throws, the error is logged, contentPart stays null and
        // the listener is still added.
        val fileURI = File(this.filesDir, "my_iink_package.iink")
        if (mEditor != null) {
            try {
                contentPackage = engine?.createPackage(fileURI)
                contentPart = contentPackage!!.createPart("Text")
                mEditor!!.setPart(contentPart)
            } catch (e: IOException) {
                e.printStackTrace()
                Log.e(tag, "Failed to open package \"my_iink_package.iink\"", e)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                Log.e(tag, "Failed to open package \"my_iink_package.iink\"", e)
            }

            mEditor!!.addListener(editorListener)
        }

        // The five flags below turn off strokes, bounding boxes, glyphs, primitives and chars in
        // the exported JIIX.
        exportParams = mEditor?.engine?.createParameterSet()
        exportParams!!.setBoolean("export.jiix.strokes", false)
        exportParams!!.setBoolean("export.jiix.bounding-box", false)
        exportParams!!.setBoolean("export.jiix.glyphs", false)
        exportParams!!.setBoolean("export.jiix.primitives", false)
        exportParams!!.setBoolean("export.jiix.chars", false)
    }


    /**
     * 解析文字块
     *
     * @param block
     * @return
     */
    private fun parseBlockWordsOf(block: ContentBlock?, componentsId: Int): List<String>? {
        val list: List<String> = ArrayList()
        // A null block or a non-Text block delivers nothing, so the queue head waits for a later
        // contentChanged.
        if (block != null && block.type == "Text") {
            val gson = Gson()

            try {
                val jiixString = mEditor!!.export_(block, MimeType.JIIX, exportParams)
                Log.i(tag, "update: jiixString$componentsId=$jiixString")
                val result = gson.fromJson(jiixString, JiixDefinitions.Result::class.java)
                val words = result?.words
                val recognizeSuccessed = words != null && words.isNotEmpty()
                // First export ever: words found are delivered as candidates, and no words are
                // delivered as an empty array right away.
                if (recognizeCompletedFlag) {
                    recognizeCompletedFlag = false
                    if (result != null && recognizeSuccessed) {
                        if (recognizeQueue.size != 0) {
                            if (recognizeQueue[0] != componentsId) {
                                return list
                            }
                            val candidates = extractCandidates(result)
                            onRecognitionResult(candidates, componentsId)
                        }
                        return list
                    }
                    if (recognizeQueue.size != 0 && recognizeQueue[0] == componentsId) {
                        val candidates = arrayOf<String>()
                        onRecognitionResult(candidates, componentsId)
                    }
                } else if (firstRecognition) {
                    firstRecognition = false
                    if (!(result != null && recognizeSuccessed) && !firstRecognition) {
                        if (recognizeQueue.size != 0) {
                            if (recognizeQueue[0] != componentsId) {
                                return list
                            }
                            val candidates = arrayOf<String>()
                            onRecognitionResult(candidates, componentsId)
                        }
                        return list
                    }
                    if (recognizeQueue.size != 0 && recognizeQueue[0] == componentsId) {
                        val candidates = extractCandidates(result)
                        onRecognitionResult(candidates, componentsId)
                    }
                } else {
                    firstRecognition = true
                    if (result != null && recognizeSuccessed) {
                        firstRecognition = false
                        if (recognizeQueue.size != 0 && recognizeQueue[0] == componentsId) {
                            val candidates = extractCandidates(result)
                            onRecognitionResult(candidates, componentsId)
                        }
                    }
                }
            } catch (e: JsonSyntaxException) {
                Log.e(tag, "Failed to parse jiix string as json words: $e")
            } catch (e: Exception) {
                return null
            }
        }

        return list
    }


    /**
     * Flattens the candidates of every word, in order. Words [{candidates:[a,b]},{candidates:[c]}]
     * give [a,b,c]. Words without candidates are skipped, and any exception yields an empty array.
     */
    private fun extractCandidates(result: JiixDefinitions.Result): Array<String> {
        val data = ArrayList<String>()
        try {
            val words = result.words
            for (word in words) {
                val candidates = word.candidates
                if (candidates != null) {
                    for (candidate in candidates) {
                        data.add(candidate)
                    }
                }
            }
            return data.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            return arrayOf()
        }
    }

    private fun configureReviewView() {
        // mUser is lateinit, so this throws if it has not been assigned before initAll.
        reviewView?.setUserId(mUser.id)
        reviewView?.setOnReviewListener(this)
        reviewView?.setWriteType(writeFrom)
    }

    /**
     * 加载按键密码本书写请求
     */
    open fun loadTableRequest() {
        if (reqFromTable == null && tableData == null) {
            reqFromTable = ReqFromTable(ReqFromTable.Params(tableIds, "sign"), this, null)
            reqFromTable?.request()
        }
    }


    /**
     * 在准备阶段接收点阵的方法
     * @param position
     */
    override fun onDotReceived(position: PenDot) {
        if (reviewView == null) {
            return
        }
        if (!visible) {
            return
        }
        // lastPenDot holds the book id, and these fields are updated only after the book and page
        // checks below pass.
        if (lastGroup != position.sectionId || lastBook != position.ownerId || lastPenDot != position.bookId || currentPage != position.pageId) {
            reqFromTable = null
            tableData = null
            if (strokeDotsWriting != null) {
                strokeDotsWriting = null
            }
        }
        // The book check runs before the page check. Until currentSheet and currentPage hold the
        // book and page the pen is on, every dot stops in one of these two branches.
        if (currentSheet != position.bookId) {
            if (CustomUtils.isFastClick()) {
                return
            }

            strokeDotsWriting = null
            showGuideDialog()
            return
        }
        if (currentPage != position.pageId) {
            if (CustomUtils.isFastClick()) {
                return
            }

            showToast("写错页码了")
            WriteSoundUtil.getInstance()?.play(SoundIds.wrongPageSound())
            strokeDotsWriting = null
            return
        }
        val x = getDotX(position)
        val y = getDotY(position)

        lastGroup = position.sectionId
        lastBook = position.ownerId
        lastPenDot = position.bookId
        currentPage = position.pageId

        // The first dot of a stroke is forced to PEN_DOWN, and its coordinates become
        // strokeStartX/Y.
        if (strokeDotsWriting == null) {
            strokeDotsWriting = ArrayList<String>()
            strokeStartX = x
            strokeStartY = y
            position.type = PenDot.DotType.PEN_DOWN
        }

        // The dot is appended before ReviewView is notified, so the event carries the list
        // including it. On PEN_UP the list is still passed, then dropped.
        strokeDotsWriting?.add(formatPoint(x, y, position.force))
        reviewView?.setEvent(Events.ReceiveDot(x, y, position, strokeDotsWriting))

        if (position.type == PenDot.DotType.PEN_UP) {
            strokeDotsWriting = null
        }
    }

    /**
     * Ignored while another request or dialog is active. EssayLoadTask runs on a plain thread and
     * clears requesting itself.
     */
    override fun onTableSelected(info: ReqFromTable.ModuleInfo, table: ReqFromTable.Table) {
        if (requesting) {
            return
        }
        requesting = true
        Thread(EssayLoadTask(this, table, info)).start()
    }


    /**
     * 书写开始姿势提示
     */
    override fun onPostureHint() {
        WriteSoundUtil.getInstance()?.play(SoundIds.postureSound())
    }

    override fun onWrongCourse() {
        if (CustomUtils.isFastClick()) {
            return
        }
        showToast("当前课程是$courseName ，不在同一个课程")
        WriteSoundUtil.getInstance()?.play(SoundIds.wrongCourseSound())
    }

    /**
     * Branches on the component's score. For ordinary users, a missing or -2 score sends the
     * strokes to recognition if any exist, and a score of 0 or more loads the model essay; a
     * pending -1 does nothing. Listed test users go to confirmComponentReview instead. This can
     * run on EssayLoadTask's thread, which is why the dialogs are posted with runOnUiThread.
     */
    override fun onComponentSelected(mPageInfo: ReqFromTable.ModuleInfo, mDrawUnit: ReqFromTable.Table, range: ReqFromTable.TableComponent) {
        this.range = range
        if (!testPhones.contains(mUser.mobile)) {
            val mobile = mUser.mobile
            if (!mobile.contains("199000000")) {
                val socket = socket_originalScoreList.find { it.componentsId == range.componentsId }

                challengeComponentsId = range.componentsId
                XLogger.e("componentsId ${range.componentsId}")
                // Returns without feedback when the component has neither ready strokes in
                // ReviewView nor strokes in componentsListMap.
                if (isComponentUnscored(socket)) {
                    if (reviewView?.isComponentReady(range.componentsId) != true &&
                            componentsListMap[range.componentsId] == null) {
                        XLogger.e("此空格没有书写")
                        return
                    }
                    runOnUiThread {
                        showProgressDialog("正在评分...", true)
                    }
                    recognizeComponent(range.componentsId)
                    return
                }

                // socket is non-null here, because a null socket takes the branch above.
                if (socket!!.totalScore >= 0) {
                    runOnUiThread {
                        showProgressDialog("正在评分...")
                    }
                    modelEssayTask = ModelEssayTask(mPageInfo, mDrawUnit, range)
                    modelEssayTask?.execute()
                }
                return
            }
        }
        confirmComponentReview(range.componentsId)
    }

    /**
     * 开始评分
     *
     * @param componentsId
     */
    fun recognizeComponent(componentsId: Int) {
        recognizeQueue.add(componentsId)
        if (!processing) {
            processing = true
            recognizeComponentQueue(componentsId)
        }
        setComponentScore(componentsId, -1f)
    }

    /**
     * Updates the first socket with this id, or appends a new one, and pushes it to ReviewView.
     */
    fun setComponentScore(componentsId: Int, score: Float) {
        var socket: Socket? = null
        var exist = false
        for (mSocket in socket_originalScoreList) {
            if (mSocket.componentsId == componentsId) {
                mSocket.totalScore = score
                socket = mSocket
                exist = true
                break
            }
        }

        if (!exist) {
            socket = Socket()
            socket.componentsId = componentsId
            socket.totalScore = score
            socket_originalScoreList.add(socket)
        }

        socket?.let {
            reviewView?.updateSocket(it)
        }
    }

    /**
     * Swaps the whole server-returned socket in by component id, or appends it, and refreshes
     * ReviewView.
     */
    private fun replaceSocketOfScore(socket: Socket) {
        var replace = false
        for (index in socket_originalScoreList.indices) {
            if (socket_originalScoreList[index].componentsId == socket.componentsId) {
                socket_originalScoreList[index] = socket
                reviewView?.updateSocket(socket)
                replace = true
                break
            }
        }

        if (!replace) {
            socket_originalScoreList.add(socket)
            reviewView?.updateSocket(socket)
        }
    }

    /**
     * 识别队列中的待评项
     *
     * @param componentsId
     */
    private fun recognizeComponentQueue(componentsId: Int) {
        // With no strokes, an empty result is delivered so the queue moves on.
        val componentsList = componentsListMap[componentsId]

        //判空检查，没有书写为空
        if (componentsList == null || componentsList.isEmpty()) {
            // Empty input is delivered straight to onRecognitionResult, which dequeues and may
            // call back into this method. A run of components without strokes is therefore drained
            // recursively.
            processing = false
            XLogger.e("没有手写笔迹")
            onRecognitionResult(arrayOf(), componentsId)
            return
        }

        /**
         * 缓存当前要识别的块
         */
        currentComponentsId = componentsId

        /**
         * 重放笔迹
         */
        replayStrokes(componentsList)
    }

    /**
     * 识别调用处  解析字符串重写笔迹
     */
    private fun replayStrokes(componentsList: List<String>) {
        // Clears the editor and block tracking so the listener treats the coming block as new. It
        // then rebuilds every stored stroke as pointer events and sends them in one batch. The
        // result comes back asynchronously through editorListener.
        processing = true
        try {
            currentEditBlock = null
            currentBlock = null
            mEditor?.clear()
            val gson = Gson()
            val pointerEvents = ArrayList<PointerEvent>()
            for (i in componentsList.indices) {
                val type = object : TypeToken<ArrayList<String>>() {}.type
                val splitList = gson.fromJson<ArrayList<String>>(componentsList[i], type)
                for (index in splitList.indices) {
                    val points = splitList[index].split(",").toTypedArray()
                    // Scales each stored coordinate. A stored x of 10 becomes 10 × 1.524 / 25.4 ×
                    // 300 = 180.0.
                    val x = points[0].toFloat() * 1.524f / 25.4f * 300.0f
                    val y = points[1].toFloat() * 1.524f / 25.4f * 300.0f
                    // A stroke of three points becomes down, move, up. A single-point stroke gets
                    // a down followed by an up at the same spot.
                    when (index) {
                        0 -> {
                            pointerEvents.add(PointerEvent().down(x, y))
                            if (splitList.size == 1) pointerEvents.add(PointerEvent().up(x, y))
                        }
                        splitList.size - 1 -> pointerEvents.add(PointerEvent().up(x, y))
                        else -> pointerEvents.add(PointerEvent().move(x, y))
                    }
                }
            }

            //传入融合的最终PointerEvent,执行识别
            mEditor?.pointerEvents(pointerEvents.toTypedArray(), false)
        } catch (e: Exception) {
            // Bad JSON, a point missing its y or a non-numeric value ends the replay with an empty
            // result, so the queue still advances.
            e.printStackTrace()
            showToast("识别失败，请稍后重试")
            onRecognitionResult(arrayOf(), currentComponentsId)
        }
    }


    /**
     * 判断当前选中的题目是否评过分
     */
    private fun isComponentUnscored(socket: Socket?): Boolean {
        return socket == null || socket.totalScore == -2f
    }

    /**
     * The dialog's result 0 restores the original image. Any other result, including null, sets a
     * model essay for this component under testPhone.
     */
    private fun confirmComponentReview(componentsId: Int) {
        if (requesting) {
            return
        }
        requesting = true
        val dialog = ScoreDialogFactory.with().setCallback(object : DialogCallback<Int> {
            override fun onResult(result: Int?) {
                requesting = false
                if (result == null || result != 0) {
                    uploadModelEssay(testPhone, componentsId)
                } else {
                    reviewView?.onRestoreToOriginalImg()
                }
            }
        })
        dialog.show(mDialogFrameLayout.id, supportFragmentManager)
    }

    /**
     * 设置范本
     *
     * @param componentsId
     */
    private fun uploadModelEssay(testPhoneS: String, componentsId: Int) {
        Thread {
            val param = ReqSetModelEssay.Params(
                mUser.id,
                testPhoneS,
                componentsId,
                "",
                "sign"
            )
            val request = ReqSetModelEssay(param)
            try {
                val response = request.requestAsync()
                if (response != null)
                    runOnUiThread { showToast("设置范文成功") }
            } catch (e: Exception) {
                runOnUiThread { showToast("设置失败，请稍后重试") }
            }
        }.start()
    }


    /**
     * The dialog's result -1 finishes the activity, 1 clears the session and calls restartWriting,
     * and any other value or null only closes the dialog.
     */
    private fun showExitDialog() {
        requesting = true
        val dialog = ExitDialogFactory.with().build().setCallback(object : DialogCallback<Int> {
            override fun onResult(result: Int?) {
                requesting = false
                if (result == null || result != -1) {
                    if (result == null || result != 1) {
                        return
                    }
                    clear()
                    restartWriting()
                    return
                }
                finish()
            }
        })
        dialog.show(mDialogFrameLayout.id, supportFragmentManager)
    }

    /**
     * 清除本次的书写状态和笔迹
     */
    private fun clear() {
        try {
            reviewView?.clearStrokes()
            reviewView?.clearScores()
            reviewView?.resetView()
            componentsListMap.clear()
            scoreComponentsIds.clear()
            penDrawCheck.clear()
            socket_originalScoreList.clear()
            score = false
            currentResultsNoneForTurnPage.clear()
            processing = false
            challengeComponentsId = -1
            lastComponentsId = -1
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Synchronized on the activity. The candidates are stored under the queue head's id, not under
     * the componentsId argument, and the head is removed. Outside a batch, the head is scored at
     * once. Then the next queued id is replayed or, in a batch with an empty queue, the table is
     * submitted. For example, queue [3,8] in a batch stores 3 and replays 8, then stores 8 and
     * calls submitScores.
     */
    @Synchronized
    private fun onRecognitionResult(candidates: Array<String>, componentsId: Int) {
        processing = false

        if (recognizeQueue.isNotEmpty()) {
            val queueComponentsId = recognizeQueue[0]
            currentResultsNoneForTurnPage[queueComponentsId] = candidates
            recognizeQueue.removeAt(0)

            if (!score) {
                /**
                 * 识别结果回调执行的评分方法
                 */
                scoreRecognizedComponent(queueComponentsId, challengeComponentsId == queueComponentsId)
            }
            challengeComponentsId = -1
        } else {
            XLogger.i("识别列表为空！！")
        }


        if (recognizeQueue.isNotEmpty()) {
            recognizeComponentQueue(recognizeQueue[0])
        } else {
            if (score) {
                /**
                 * 综合评分回调
                 */
                submitScores()
            }
        }
    }

    /**
     * 单道题评分调用
     *
     * @param componentsId
     * @param matchComponent
     */
    private fun scoreRecognizedComponent(componentsId: Int, matchComponent: Boolean) {
        //评分判空提前结束
        if (!currentResultsNoneForTurnPage.containsKey(componentsId)) {
            runOnUiThread { dismissProgressDialog() }
            return
        }
        val recognitionVo = RecognitionVo()
        recognitionVo.componentsId = componentsId
        recognitionVo.recognition = currentResultsNoneForTurnPage[componentsId]
        val recognitionVoList = arrayListOf(recognitionVo)
        val handWritingUploads = buildHandWritingUploads(componentsId)


        recognizeThread = Thread(Runnable {
            val table = drawUnit
            val param = ReqScore.Params(
                "2",
                mUser.id,
                tableIds,
                fromType,
                cycleIndex,
                componentsId,
                recognitionVoList,
                handWritingUploads,
                sign,
                table?.pageId ?: 0,
                false
            )
            val response = ReqScore(param).requestAsync()

            runOnUiThread { dismissProgressDialog() }

            if (response?.data != null && !response.data.isEmpty()) {
                if (!resultSet) {
                    resultSet = true
                    setResult(Activity.RESULT_OK)
                }
                deleteComponentStrokes(componentsId)
                for (mSocket in response.data) {
                    replaceSocketOfScore(mSocket)
                }

                if (matchComponent) {
                    if (drawUnit != null && range != null) {
                        // moduleInfo must have been set by the time a chosen component is scored.
                        modelEssayTask = ModelEssayTask(moduleInfo!!, drawUnit!!, range!!)
                        modelEssayTask?.execute()
                    }
                    challengeComponentsId = -1
                }
                return@Runnable
            }
            showToast("获取评分异常，请稍后再试")
            for (socket in socket_originalScoreList) {
                if (socket.componentsId == componentsId) {
                    socket.totalScore = -2f
                    reviewView?.updateSocket(socket)
                }
            }
        })
        recognizeThread?.start()
    }

    /**
     * Submits the whole table: candidates for the components not yet scored, all of the table's
     * local strokes and the completion flag, with component id -1. On success it merges the
     * scores, deletes the table's local strokes and opens the best component's score dialog. A
     * null result clears score.
     */
    private fun submitScores() {
        val recognitionVoList = buildRecognitionVoList()
        val uploads = buildHandWritingUploads(-1)
        try {
            Thread(Runnable {
                val table = drawUnit
                val param = ReqScore.Params(
                    "2",
                    mUser.id,
                    tableIds,
                    fromType,
                    cycleIndex,
                    -1,
                    recognitionVoList,
                    uploads,
                    sign,
                    table?.pageId ?: 0,
                    isAllComponentsWritten()
                )
                val request = ReqScore(param)
                val socketResponse = request.requestAsync()
                dismissScoringProgress()
                if (socketResponse?.data == null) {
                    showToast("提交失败，请稍后重试")
                    score = false
                    return@Runnable
                }
                setResult(Activity.RESULT_OK)
                socketResponse.data.forEach { socket: Socket ->
                    replaceSocketOfScore(socket)
                }
                clearTableStrokes()
                scoreBestComponent()
            }).start()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("提交失败，请稍后重试")
            score = false
            dismissScoringProgress()
        }
    }

    /**
     * 找到最大分数的componentId并加载范本
     */
    private fun scoreBestComponent() {
        findBestComponentAndScore()
    }

    /**
     * 在socket中找到分数的最大值
     *
     */
    private fun findBestComponentAndScore() {
        var bestScore = -1f
        var bestComponentsId = -1
        for (mSocket in socket_originalScoreList) {
            if (mSocket.totalScore > bestScore) {
                bestScore = mSocket.totalScore
                bestComponentsId = mSocket.componentsId
            }
        }

        val tmpRange = drawUnit?.tableComponentsList?.find { it.componentsId == bestComponentsId }
        tmpRange?.let { tmpRange ->
            createScoreTask = ScoreTask(moduleInfo!!, tableIds, bestComponentsId, tmpRange)
            createScoreTask?.execute()
        }
    }

    /**
     * 批量评分的调用处
     */
    fun scoreAllRecognized() {
        if (componentsListMap.isEmpty()) {
            return
        }
        showScoringProgress()
        score = true
        var scored = true
        for (componentsList in componentsListMap) {
            val socket = socket_originalScoreList.firstOrNull { it.componentsId == componentsList.key }
            if (isComponentUnscored(socket)) {
                recognizeComponent(componentsList.key)
                scored = false
            }
        }
        if (scored) {
            //批量提交成绩
            submitScores()
        }
    }

    /**
     * The dialog is built on the calling thread, while requesting is set and the dialog shown on
     * the UI thread. Callers may run on a worker thread.
     */
    private fun showScoringProgress() {
        progressDialog = ProgressDialog.newBuilder(this).build()
        runOnUiThread {
            requesting = true
            progressDialog?.showInManager(supportFragmentManager)
        }
    }

    private fun dismissScoringProgress() {
        runOnUiThread {
            progressDialog?.dismissDialog()
            requesting = false
        }
    }


    /**
     * 构建识别匹配对象
     *
     * @return
     */
    private fun buildRecognitionVoList(): List<RecognitionVo> {
        val recognitionVoList: MutableList<RecognitionVo> = ArrayList()
        for (mComponentsId in componentsIds) {
            if (hasValidScore(mComponentsId)) {
                continue
            }

            if (currentResultsNoneForTurnPage[mComponentsId] != null && currentResultsNoneForTurnPage[mComponentsId]!!.isNotEmpty()) {
                val recognitionVo = RecognitionVo()
                recognitionVo.componentsId = mComponentsId
                recognitionVo.recognition = currentResultsNoneForTurnPage[mComponentsId]
                recognitionVoList.add(recognitionVo)
            }

        }
        return recognitionVoList
    }

    /**
     * 构建笔迹
     *
     * @return
     */
    private fun buildHandWritingUploads(componentsId: Int): List<HandWritingUpload> {
        //传入题目id查询，否则查询当前书本所有记录
        val strokeList = if (componentsId != -1) DotStrokeDbModel.getDotStrokeByComponentsId(componentsId) else
            DotStrokeDbModel.getDotStrokeByTableId(tableIds)
        val listUploadHandWritings: MutableList<HandWritingUpload> = ArrayList()
        for (mComponentsId in componentsIds) {
            val handriteList = ArrayList<HandWritingUpload.HandWrite>()
            val list = strokeList.filter { it.componentsId == mComponentsId }

            if (list.isEmpty()) {
                continue
            }

            list.forEach {
                val handwriting = HandWritingUpload.HandWrite()
                handwriting.timestamp = it.timestamp
                val compress = GzipUtils.compress(it.stroke)
                if (compress == "") {
                    handwriting.handwriting = it.stroke
                } else {
                    handwriting.handwriting = ""
                    handwriting.handwritingC = compress
                }
                handriteList.add(handwriting)
            }
            val handwriting = HandWritingUpload()
            handwriting.componentsId = mComponentsId
            handwriting.handWritingVoList = handriteList
            listUploadHandWritings.add(handwriting)

        }

        return listUploadHandWritings
    }

    /**
     * True only when a score of 0 or more exists; -1 and -2 do not count.
     */
    private fun hasValidScore(componentsId: Int): Boolean {
        return socket_originalScoreList.any { socket -> socket.componentsId == componentsId && socket.totalScore >= 0 }
    }

    /**
     * Between strokes this returns a new empty list that is not kept.
     */
    fun getmDotsWriting(): ArrayList<String> {
        return strokeDotsWriting ?: ArrayList()
    }

    /**
     * 拿到所有笔迹起始点X坐标
     *
     * @return
     */
    fun getStartX(): Float {
        return strokeStartX
    }

    /**
     * 拿到所有笔迹起始点Y坐标
     *
     * @return
     */
    fun getStartY(): Float {
        return strokeStartY
    }


    /**
     * Keeps the task in historyTask so onPostExecute can ignore a superseded run. It reads
     * tableIds and mUser.id at call time.
     */
    fun loadWriteHistory() {
        try {
            historyTask = HistoryTask(tableIds, mUser.id)
            historyTask?.execute()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("获取历史书写笔记失败")
        }
    }

    /**
     * 保存笔迹到本地数据库
     *
     * @param componentsId
     * @param stroke     笔迹
     * @param handwritingTime 时间
     */
    private fun saveStroke(componentsId: Int, stroke: String, handwritingTime: Long) {
        val strokeDots = DotStroke()
        strokeDots.componentsId = componentsId
        strokeDots.stroke = stroke
        strokeDots.timestamp = handwritingTime
        strokeDots.tableId = tableIds
        //插入数据
        strokeDots.save()
    }

    /**
     * 记录笔记，保存到数据
     */
    open fun recordStroke(componentsId: Int, stroke: String?, handwritingTime: Long) {
        if (stroke.isNullOrEmpty()) {
            return
        }
        addComponentText(componentsId, stroke!!)
        saveStroke(componentsId, stroke, handwritingTime)

    }

    /**
     * handwritingTime must be non-null, because the !! throws on null.
     */
    override fun onStrokeRecorded(componentsId: Int, stroke: String?, handwritingTime: Long?) {
        recordStroke(componentsId, stroke, handwritingTime!!)
    }

    /**
     * Appends strokes in arrival order, which is the order replayStrokes feeds them to the editor.
     */
    private fun addComponentText(componentsId: Int, stroke: String) {
        val textStrokes = componentsListMap[componentsId]
        if (textStrokes != null) {
            textStrokes.add(stroke)
            componentsListMap[componentsId] = textStrokes
        } else {
            val newComponentStrokes: MutableList<String> = ArrayList()
            newComponentStrokes.add(stroke)
            componentsListMap[componentsId] = newComponentStrokes
        }
    }

    /**
     * 按题目删除
     * @param componentId
     */
    private fun deleteComponentStrokes(componentId: Int) {
        // Deletes only local rows, after the server has scored this component.
        DotStrokeDbModel.removeDotStrokeByComponentsId(componentId)
    }

    /**
     * 按tableId删除
     */
    private fun clearTableStrokes() {
        // Deletes every local row of the current table, after a successful table submission.
        DotStrokeDbModel.removeDotStrokeByTableId(tableIds)
    }

    /**
     * 清除历史笔迹
     */
    private fun clearStrokeHistory() {
        // Sends the request through request() rather than requestAsync(), and its result is not
        // read here.
        val param = ReqStrokeClear.Params(mUser.id, tableIds, 0, "sign")
        val request = ReqStrokeClear(param)
        request.request()
    }

    /**
     * Counts the table as written when history plus scored ids, or the in-memory stroke map,
     * covers all components. With 5 components, 2 history ids, 0 scored ids and 3 map entries, the
     * result is false; a map with 5 entries gives true.
     */
    private fun isAllComponentsWritten(): Boolean {
        val historyCount = penDrawCheck.size
        val scoredCount = scoreComponentsIds.size
        val componentsCount = componentsIds.size
        XLogger.e("historyComponentCount $historyCount $componentsCount ${componentsListMap.size}")
        return componentsCount <= historyCount + scoredCount || componentsCount <= componentsListMap.size
    }

    /**
     * Needs at least as many components with strokes as there are components, and no negative
     * socket score. An empty socket list passes the second test.
     */
    private fun isAllComponentsScored(): Boolean {
        if (componentsIds.size > componentsListMap.size) {
            return false
        }
        for (socket in socket_originalScoreList) {
            if (socket.totalScore < 0) {
                return false
            }
        }
        return true
    }

    /**
     * The part and font provider are detached before the editor is closed. The renderer, part,
     * package and engine are then closed in that order. Cancelling the AsyncTasks stops their
     * onPostExecute from running.
     */
    override fun onDestroy() {
        super.onDestroy()
        mEditor?.let {
            it.setPart(null)
            it.setFontMetricsProvider(null)
            it.close()
        }
        if (renderer != null) {
            if (renderer?.isClosed != true) {
                renderer?.close()
                renderer = null
            }
        }
        if (contentPart != null) {
            contentPart!!.close()
            contentPart = null
        }
        if (contentPackage != null) {
            contentPackage!!.close()
            contentPackage = null
        }
        engine?.close()
        engine = null
        historyTask?.cancel(true)
        modelEssayTask?.cancel(true)
        createScoreTask?.cancel(true)
    }

    /**
     * Allows one guide dialog at a time. The callback clears guideDialog and stops the guide
     * sound, so a later wrong-book dot can open it again.
     */
    private fun showGuideDialog() {
        if (guideDialog == null) {
            if (guideDialog?.isAdded != true) {
                WriteSoundUtil.getInstance()?.play(SoundIds.guideSound())
                val builder = GuideDialog.newBuilder().setMode(toImitateExercises())
                val formName = moduleInfo?.formName ?: ""
                val formCover = moduleInfo?.formCover ?: ""
                guideDialog = builder.setForm(formName, formCover, moduleInfo?.pageNum ?: 0, courseName).build()
                guideDialog?.setCallback(object : DialogCallback<Int> {
                    override fun onResult(result: Int?) {
                        guideDialog = null
                        WriteSoundUtil.getInstance()?.stop()
                    }
                })?.show(mDialogFrameLayout.id, supportFragmentManager)
                return
            }
        }
    }

    override fun onConfirmHint(message: String?) {
        //提示按确定键
        WriteSoundUtil.getInstance()?.play(SoundIds.confirmKeySound())
    }

    /**
     * Only for writeFrom 2. It is ignored while a batch is already scoring.
     */
    override fun onWriteEnd(code: Int, count: Int, message: String?) {
        requesting = false
        XLogger.e()
        if (writeFrom == 2) {
            if (score) {
                return
            }
            submitAllComponents()
        }
    }

    /**
     * showScoringProgress runs before score is set. If every component with strokes already has a
     * score or is pending, the table is submitted immediately.
     */
    private fun submitAllComponents() {
        XLogger.e()
        showScoringProgress()
        score = true
        var scored = true
        // Unlike scoreAllRecognized, this walks every table component. Components without strokes
        // are skipped.
        for (mComponentsId in componentsIds) {
            val socket = socket_originalScoreList.firstOrNull { it.componentsId == mComponentsId }
            if (isComponentUnscored(socket) && componentsListMap[mComponentsId]?.isNotEmpty() == true) {
                recognizeComponent(mComponentsId)
                scored = false
            }
        }
        if (scored) {
            submitScores()
        }
    }

    override fun onTableReady(table: ReqFromTable.Table?) {
    }

    override fun onResponse(request: BaseRequest<*, *>?, response: ReqFromTable.Data?) {
    }

    override fun onTableError(table: ReqFromTable.Table?) {
    }

    /** The dots of the stroke being written (null between strokes), for a screen that reloads its card. */
    fun getStrokeDots(): ArrayList<String>? = strokeDotsWriting

    /**
     * Reached from ScoreTask's dialog once every component is scored. By default it offers the
     * exit or restart dialog.
     */
    open fun onWriteCompleted() {
        showExitDialog()
    }

    open fun onPrepare() {
    }

    /** Called by WriteLibraryCourseStartUp's next button; a screen that shows that intro overrides it. */
    open fun gotoMain() {
    }

    open fun onRelease() {
    }

    /** Whether this screen runs imitation exercises: they use the 3-box dialogs and guideVideoId2. */
    open fun toImitateExercises(): Boolean = false

    abstract fun playGuideVideo(videoId: String)

    abstract override fun initViews()

    abstract fun initToolbar()

    abstract fun initEvents()

    abstract fun restartWriting()

    abstract fun loadCourseData()

    /**
     * Looks up the component for the selected table through ReviewView. It clears requesting
     * before forwarding, so onComponentSelected runs on this worker thread.
     */
    private class EssayLoadTask(
        private val activity: BaseWriteActivity,
        private val drawUnit: ReqFromTable.Table,
        private val pageInfo: ReqFromTable.ModuleInfo
    ) : Runnable {
        override fun run() {
            val range = activity.reviewView?.getTableComponent(drawUnit.tableId, drawUnit.pageId)
            activity.requesting = false
            if (range == null) {
                return
            }
            activity.range = range
            activity.onComponentSelected(pageInfo, drawUnit, range)
        }
    }

    /**
     * Fetches the model essay for one component in the background. On the UI thread it ignores
     * results that arrive after the activity is finishing or after a newer task replaced it. It
     * then opens the single-score dialog, with 3 boxes for imitation exercises and 2 otherwise.
     */
    @SuppressLint("StaticFieldLeak")
    inner class ModelEssayTask(
        private val pageInfo: ReqFromTable.ModuleInfo,
        private val drawUnit: ReqFromTable.Table,
        private val range: ReqFromTable.TableComponent
    ) : AsyncTask<Any, Void, ReqGetModelEssay.Data?>() {

        override fun onPostExecute(data: ReqGetModelEssay.Data?) {
            runOnUiThread { dismissProgressDialog() }
            if (isFinishing) {
                return
            }
            if (modelEssayTask !== this) {
                return
            }
            val modelEssay = data?.data
            if (modelEssay == null) {
                showToast("暂未设置范本")
                return
            }

            val socket =
                socket_originalScoreList.find { it.componentsId == range.componentsId }

            // A component still at -1 when the essay arrives is set to -2. The whole recognition
            // queue is dropped and processing is cleared, so nothing left in the queue is
            // recognized.
            if (socket != null && socket.totalScore == -1f) {
                showToast("评分异常")
                runOnUiThread { dismissProgressDialog() }
                setComponentScore(socket.componentsId, -2f)
                recognizeQueue.clear()
                processing = false
                return
            }

            runOnUiThread { dismissProgressDialog() }
            requesting = true
            val writeBox = if (toImitateExercises()) 3 else 2
            EssayUploader.with()
                .setData(pageInfo, WriteUtils.tableComponentSerializable(range), modelEssay, socket, cycle)
                .build(writeBox)
                .setCallback(object : DialogCallback<Int> {
                    override fun onResult(result: Int?) {
                        requesting = false
                        // Dialog result -2 plays a guide video: guideVideoId2 for imitation
                        // exercises, guideVideoId otherwise. A missing id shows a toast instead.
                        if (result != null && result == -2) {
                            if (toImitateExercises()) {
                                if (calligraphy?.guideVideoId2.isNullOrEmpty()) {
                                    showToast("暂无视频")
                                    return
                                }
                                calligraphy?.guideVideoId2?.let {
                                    playGuideVideo(it)
                                    requestCode_to_Calligraphy = REQUEST_CODE_GUIDE_VIDEO
                                }
                            } else {
                                if (calligraphy?.guideVideoId.isNullOrEmpty()) {
                                    showToast("暂无视频")
                                    return
                                }
                                calligraphy?.guideVideoId?.let {
                                    playGuideVideo(it)
                                    requestCode_to_Calligraphy = REQUEST_CODE_GUIDE_VIDEO
                                }
                            }
                            if (cycle == 2) {
                                // 2 英语
                                showToast("暂无视频")
                            }
                        }
                    }
                })
                .show(mDialogFrameLayout.id, supportFragmentManager)
        }

        /**
         * Sends the user id as text, the table and the component id.
         */
        override fun doInBackground(vararg params: Any): ReqGetModelEssay.Data? {
            return ReqGetModelEssay(ReqGetModelEssay.Params(mUser.id.toString(), drawUnit.tableId, range.componentsId, "sign")).requestAsync()
        }
    }

    /**
     * Loads the server's writing history for the table and hands it to ReviewView. It then adds
     * the strokes still saved locally as one extra group, loads every stroke into
     * componentsListMap and penDrawCheck, and fetches the table's scores.
     */
    @SuppressLint("StaticFieldLeak")
    inner class HistoryTask(private val tableId: Int, userId: Int) : AsyncTask<Any, Void, ReqWriteHistory.Data?>() {
        private val userIdText: String = userId.toString()

        override fun onPostExecute(data: ReqWriteHistory.Data?) {
            if (isFinishing) {
                return
            }
            if (historyTask !== this) {
                return
            }

            reviewView?.setHistory(data)
            if (data?.data != null) {
                val historyStrokes = data.data
                val savedStrokes = DotStrokeDbModel.getDotStrokeByTableId(tableId)
                val strokeList2: MutableList<ModelEssayStoke> = ArrayList()
                if (savedStrokes != null)
                    for (i in savedStrokes.indices) {
                        val socket = savedStrokes[i]
                        val stroke = ModelEssayStoke()
                        stroke.componentsId = socket.componentsId
                        stroke.tableId = socket.tableId
                        stroke.handwriting = socket.stroke
                        strokeList2.add(stroke)
                    }

                // The local database strokes are appended as their own list, so unsent strokes are
                // replayed together with the server history.
                historyStrokes.add(strokeList2)
                data.data = historyStrokes

                for (stroke in historyStrokes) {
                    for (s in stroke) {
                        addComponentText(s.componentsId, s.handwriting)
                        penDrawCheck.add(s.componentsId)
                    }
                }

                scoreHistoryTable()
            }
        }

        /**
         * Fetches the table's scores on a new thread. A null result marks every component with
         * strokes as -2. Otherwise the score list is replaced wholesale, and each component with
         * strokes but no returned score is set to -2.
         */
        private fun scoreHistoryTable() {
            try {
                Thread(Runnable {
                    val table = drawUnit
                    val param = ReqScoreTable.Params(tableIds, mUser.id, table?.pageId ?: 0)
                    val socketResponse = ReqScoreTable(param).requestAsync()
                    if (socketResponse?.data == null) {
                        componentsListMap.keys.forEach { setComponentScore(it, -2f) }
                    }
                    if (socketResponse != null) {
                        val socketArray = socketResponse.data ?: return@Runnable
                        // A response whose first element is null leaves the current scores
                        // untouched.
                        if (socketArray.size > 0 && socketArray[0] == null) {
                            return@Runnable
                        }
                        socket_originalScoreList = socketArray
                        componentsListMap.keys.forEach { key -> if (socket_originalScoreList.firstOrNull { it.componentsId == key } == null) setComponentScore(key, -2f) }

                        for (socket in socketArray) {
                            reviewView?.updateSocket(socket)
                        }
                    }
                }).start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun doInBackground(vararg params: Any): ReqWriteHistory.Data? {
            return ReqWriteHistory(ReqWriteHistory.Params(tableId, userIdText, "sign")).requestAsync()
        }
    }

    /**
     * Fetches the model essay for the best-scoring component. It opens the score dialog with the
     * truncated mean of every socket's totalScore, sentinels included: [80, 60, -2] gives 138 / 3
     * = 46. When everything is scored, it clears the server-side history first.
     */
    @SuppressLint("StaticFieldLeak")
    inner class ScoreTask(
        private val pageInfo: ReqFromTable.ModuleInfo,
        private val tableId: Int,
        private val componentsId: Int,
        private val range: ReqFromTable.TableComponent
    ) : AsyncTask<Any, Void, ReqGetModelEssay.Data?>() {

        override fun onPostExecute(data: ReqGetModelEssay.Data?) {
            if (isFinishing) {
                return
            }
            if (createScoreTask !== this) {
                return
            }
            val modelEssay = data?.data
            if (modelEssay == null) {
                showToast("暂未设置范本")
                score = false
                return
            }

            var totalScore = 0f
            var socket: Socket? = null
            for (tmp in socket_originalScoreList) {
                totalScore += tmp.totalScore
                if (tmp.componentsId == componentsId) {
                    socket = tmp
                }
            }

            val finalScore = if (socket_originalScoreList.isEmpty()) 0 else (totalScore / socket_originalScoreList.size).toInt()
            scoreComponentsIds.clear()
            // Checked before the dialog opens, so the server history is cleared only when the
            // whole table is already scored.
            if (isAllComponentsScored()) {
                clearStrokeHistory()
            }
            val writeBox = if (toImitateExercises()) 3 else 2
            requesting = true
            ScoreUploader.with()
                .setData(pageInfo, WriteUtils.tableComponentSerializable(range), modelEssay, socket, finalScore, cycle)
                .build(writeBox)
                .setCallback(object : DialogCallback<Int> {
                    // When the dialog closes and all components are scored, onWriteCompleted
                    // follows. score is cleared either way, so a new batch can start.
                    override fun onResult(result: Int?) {
                        requesting = false
                        XLogger.e("是否全部完成 ${isAllComponentsScored()}")
                        if (isAllComponentsScored()) {
                            onWriteCompleted()
                        }
                        score = false
                    }
                })
                .show(mDialogFrameLayout.id, supportFragmentManager)
        }

        override fun doInBackground(vararg params: Any): ReqGetModelEssay.Data? {
            // Uses the table and component ids passed in, not the fields of the activity.
            return ReqGetModelEssay(ReqGetModelEssay.Params(mUser.id.toString(), tableId, componentsId, "sign")).requestAsync()
        }
    }
}
