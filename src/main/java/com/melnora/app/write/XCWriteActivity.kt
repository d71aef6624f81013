/*
 * Runs a pen-writing practice page. It loads the table layout, replays earlier handwriting from
 * the server and the local stroke store, then reads pen dots and passes those on the expected book
 * and page to the CustomWriteView. Each finished stroke is kept per logic id in handwritingMap,
 * uploaded on its own and marked as waiting for a score. Leaving or tapping a cell sends that
 * cell's strokes and a rendered image for scoring, and a scored cell opens a compare dialog with a
 * model essay. Submit scores every written cell that is still unscored. handwritingMap, scores and
 * wordImageCache are the shared state read by scoring, submit and the exit check.
 */
package com.melnora.app.write

import android.bluetooth.BluetoothDevice
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import com.alibaba.fastjson.JSON
import com.zenlenix.BaseApplication
import com.zenlenix.bean.CustomStroke
import com.zenlenix.bean.WriteScoreFeedbackBean
import com.zenlenix.db.DotStroke
import com.zenlenix.db.PrimaryStroke
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.bean.Socket
import com.zenlenix.net.response.Calligraphy
import com.melnora.app.AppLogicComponent
import com.melnora.app.BasePenStateActivity
import com.melnora.app.R
import com.melnora.app.offline.OffLineSyncActivity
import com.melnora.app.preprimary.CustomWriteView
import com.melnora.app.request.HandWritingUpload
import com.melnora.app.request.ModelEssay
import app.dialog2.StrokeScoreFragment
import com.melnora.app.request.ModelEssayComponents
import com.melnora.app.request.ModelEssayStoke
import com.melnora.app.request.ModuleInfo
import com.melnora.app.request.RecognitionVo
import com.melnora.app.request.ReqFromTable
import com.melnora.app.request.ReqReDoScoreOfflinePage
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.request.pro.ProReqGetModelEssay
import com.melnora.app.request.pro.ProReqScore
import com.melnora.app.request.pro.ProReqScoreTable
import com.melnora.app.request.pro.ProReqStrokeClear
import com.melnora.app.request.pro.ProReqStrokeUpload
import com.melnora.app.request.pro.ProReqWriteHistory
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.Events
import com.melnora.app.utils.GzipUtils
import com.melnora.app.utils.WriteSoundUtil
import app.device.SpUtil as SpUtils
import app.routing.intent.IntentRouter as Router
import app.log.Logger as LogUtil
import pen.agent.PenDot
import app.ui.LoadingFragment
import ext.pen.app.PenConnectHelper
import ext.pen.app.WriteConfig
import ext.pen.app.dialog.CompareDialog
import ext.pen.app.dialog.ConnectPenDialog
import ext.pen.app.dialog.CoverDialog
import ext.pen.app.dialog.CreditDialog
import ext.pen.app.dialog.PracticeStartDialog
import ext.pen.app.dialog.RecognizeFeedBackDialog
import ext.pen.app.dialog.SampleEssayDialog
import app.dialog2.ScoreFeedbackDialog
import ext.pen.app.dialog.SubmitLoadingDialog
import ext.pen.app.dialog.TipContent
import ext.pen.app.dialog.TipDialog
import ext.pen.app.stroke.HandwritingRecord
import ext.pen.app.upload.FileUploader
import ext.pen.app.upload.UploadFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig
import java.util.Date
import kotlin.concurrent.thread

/**
 * Subclasses supply the stroke store (getStrokesByComponent, getStrokesByPage), the session key,
 * scrolling, and what happens when a cell is scored or the practice ends. This base holds the
 * per-cell state and drives loading, scoring and submit.
 */
@ExperimentalCoroutinesApi
abstract class XCWriteActivity : BasePenStateActivity(), LoadingFragment.Companion.LoadingCallback,
    CustomWriteView.WriteViewListener {

    private var progressBar: LoadingFragment? = null
    private var isLoadFinished = false
    var asyncApiService: AsyncApiService? = null
    /**
     * Book id the pen must write on. It stays -1 until the table info arrives and becomes 0 if the
     * table info has no codeN.
     */
    private var expectedCodeN = -1
    var isSubmitting = false
    var tipDialog: ConnectPenDialog? = null
    /**
     * Points of the stroke in progress, as formatPoint strings. It is null between strokes, and
     * creating a new list marks the next accepted dot as PEN_DOWN.
     */
    private var pendingHandwritings: ArrayList<String>? = null
    var calligraphy: Calligraphy? = null
    var moduleInfo: ModuleInfo? = null
    var isRecognizing = false
    var scope: CoroutineScope? = CoroutineScope(Dispatchers.IO)
    /**
     * Logic id of the latest recognizeComponent call. After the response it is compared with the
     * cell that was sent, so the compare dialog only opens if no other cell started recognition in
     * the meantime.
     */
    var selectedComponentId = -1
    var writeView: CustomWriteView? = null
    /**
     * Logic id of the cell last tapped. It is reset to -1 once its compare task starts, and by
     * clearWriting.
     */
    var activeComponentId = -1
    var pageIndex = -1
    /**
     * Strokes per logic id in the order they arrived. The number of keys is also what
     * isAllComponentsWritten and the exit prompt compare against the cell count.
     */
    var handwritingMap: MutableMap<Int, MutableList<HandwritingRecord>> = LinkedHashMap()
    /**
     * componentsId to uploaded image key, filled by loadWordImage. A cell's image is rendered and
     * uploaded once, until clearWriting empties the cache.
     */
    var wordImageCache: HashMap<Int, String> = HashMap()
    /**
     * Holds at most one Socket per componentsId when filled through updateScore, but reloadScores
     * replaces the whole list with the server's. Readers iterate toList() copies because
     * background threads and coroutines change it.
     */
    var scores: MutableList<Socket> = ArrayList()
    /**
     * Taken from the calligraphy extra in onCreate and kept at -1 when the extra is missing.
     */
    var tableId = -1
    var wordId = -1
    // Named apart from Context.getUserId(), which the framework itself calls on every Context.
    @get:JvmName("getUserIdValue") @set:JvmName("setUserIdValue")
    var userId = -1
    /**
     * Section, owner and book of the last accepted dot. A dot that differs from any of these drops
     * the stroke in progress.
     */
    private var lastSection = -1
    private var lastOwner = -1
    private var lastCodeN = -1
    /**
     * Page id the pen must write on. It is set from the table's codeP and rewritten from each
     * accepted dot, which only happens when the two are already equal.
     */
    private var expectedCodeP = -1
    /**
     * Running total passed to the loading fragment. The table load adds 100, and history and
     * scores add 50 each.
     */
    private var progressValue = 0f
    /**
     * Lets only one compare task run at a time. It is cleared when that task's coroutine ends.
     */
    private var isScoring = false
    private var reportDialog: CompareDialog? = null
    private var tipDialogFragment: SampleEssayDialog? = null
    private var isShowingSample = false
    private var submitLoadingDialog: SubmitLoadingDialog? = null
    /**
     * Logic id last scrolled to, so repeated change events for the same cell do not scroll again.
     */
    private var currentComponentIndex = -1
    /**
     * Keeps a single exit prompt on screen when back is pressed several times.
     */
    private var isExitDialogShowing = false

    /**
     * Found devices are forwarded on the UI thread to the connect dialog, if one is open.
     */
    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
        runOnUiThread { tipDialog?.onDeviceFound(device) }
    }

    /**
     * A cell with no score entry counts as waiting, so onComponentClick treats it like a cell
     * whose strokes changed.
     */
    private fun isScoreWaiting(score: Socket?) = score == null || score.score == Socket.WAIT_SCORE

    /**
     * Shows the start dialog or, with isLeaveBook, the wrong-book dialog. Pen input stays held
     * while it is open and is released in onPracticeDialogDismissed. Nothing is shown once the
     * page is finishing.
     */
    private fun showWriteBookDialog(isLeaveBook: Boolean = false) {
        if (isFinishingState()) return
        setLoadingState(true)
        val text = if (isLeaveBook) "写错练习册了" else "书写练习开始了"
        val button = if (isLeaveBook) "好的" else "准备好了"
        val script = getFormCoverText()
        PracticeStartDialog.builder().setContent(
            moduleInfo?.formCover ?: "",
            text,
            script,
            button
        ).build().setOnResultListener(
            this::onPracticeDialogDismissed
        ).show(getFrameContainerId(), supportFragmentManager)
    }

    private fun onPracticeDialogDismissed(integer: Int?) {
        setLoadingState(false)
    }

    /**
     * Scrolls so the cell's top sits just below the pinyin band. For example, top 600 with a
     * pinyin height of 80 gives scrollToY(520).
     */
    private fun updateCurrentComponent(currentId: Int) {
        if (currentComponentIndex == currentId) {
            return
        }

        currentComponentIndex = currentId
        val model = findComponentByLogicId(currentId) ?: return

        // 将当前书写的组件滚动到拼音区域下方
        runOnUiThread { scrollToY(model.top - (writeView?.componentPinyinHeight ?: 0)) }
    }

    /**
     * Creates the API service on first use, then posts the leave notice for this table and word on
     * the IO scope.
     */
    private fun reportLeaveWrite() {
        if (asyncApiService == null) {
            asyncApiService = RetrofitClient.getInstance().create(AsyncApiService::class.java)
        }
        scope?.launch {
            asyncApiService?.leaveWrite(tableId, wordId)
        }
    }

    /**
     * Re-scores one cell with a word the user typed in. The cell's image is rendered and uploaded,
     * or taken from the cache, and sent with the page, the table and the score's modelEssayType. A
     * reply is turned into a Socket carrying the reply's ids and word data, stored through
     * updateScore, and opened in the compare dialog.
     */
    private fun reDoScore(word: String, componentsId: Int, scoreWordId: Int = -1) {
        if (isFinishingState()) return

        runOnUiThread { showCancelableMessageDialog("正在重新评分", false) }
        val node = findComponentByComponentsId(componentsId) ?: return
        val score = findScoreByComponent(componentsId)
        // Runs on its own IO scope, not on the nullable scope field, so it starts even when that
        // field is null.
        CoroutineScope(Dispatchers.IO).launch {
            val img = loadWordImage(node)
            val param = ReqReDoScoreOfflinePage(
                ReqReDoScoreOfflinePage.Params(
                    word,
                    componentsId,
                    pageIndex,
                    tableId,
                    -1,
                    img,
                    score?.modelEssayType ?: ""
                )
            )

            val result = param.requestAsync()
            runOnUiThread { dismissLoadingDialog() }
            // With no data the progress dialog is already gone, so pen input is released and the
            // server's message, or a default text, is shown.
            if (result?.data == null) {
                setLoadingState(false)
                showToast(result?.message ?: "评分失败，请稍后重试")
                return@launch
            }

            val resData = result.data
            val tempScore: Socket = resData.wordScoreRes
            tempScore.id = resData.id
            tempScore.wordId = resData.wordId
            tempScore.regWord = word
            tempScore.spellCode = resData.wordRes?.spellCode ?: ""
            tempScore.spellName = resData.wordRes?.spellName ?: ""
            tempScore.word = resData.wordRes?.word ?: ""

            updateScore(tempScore)
            val component = findTableComponent(node.logicId)
            startCompareTask(moduleInfo, component, tempScore.wordId)
        }
    }

    /**
     * The order matters. Table info first, then the expected book and page, the subclass views and
     * the view listener, and only then the history. Replaying history looks up cells in
     * writeView.mAppCanWriteList.
     */
    private fun loadWriteInitData() {
        scope?.launch {
            try {
                val data = ReqFromTable(ReqFromTable.Params(tableId), null, null).requestAsync()
                moduleInfo = data?.data
                if (moduleInfo == null) {
                    showDataError()
                }
                expectedCodeP = moduleInfo?.codeP ?: 0
                expectedCodeN = moduleInfo?.codeN ?: 0
                addProgress(100f)
                initLoadingViews()
                writeView?.setOnListener(this@XCWriteActivity)
                loadWriteHistory()
            } catch (e: Exception) {
                e.printStackTrace()
                showDataError()
            }
        }
    }

    /**
     * Runs on a plain thread. With no data, every written cell is marked waiting. With a list that
     * is empty or starts with a non-null item, scores is replaced wholesale, written cells missing
     * from it are added as waiting, and each server score is passed to the view unless the
     * calligraphy is an empty-component type. Progress gets 50 in every case.
     */
    private fun reloadScores() {
        thread {
            try {
                val data = ProReqScoreTable(ProReqScoreTable.Params(wordId, tableId, userId)).requestAsync()
                runOnUiThread { dismissLoadingDialog() }
                if (data?.data == null) {
                    for (logicId in handwritingMap.keys) {
                        val componentsId = findComponentByLogicId(logicId)?.componentsId ?: continue
                        updateScore(Socket(componentsId, Socket.WAIT_SCORE))
                    }
                }
                if (data != null) {
                    val list = data.data
                    // Accepts an empty list, or a list whose first item is not null.
                    if (list != null && (list.size <= 0 || list[0] != null)) {
                        scores = list
                        for (logicId in handwritingMap.keys) {
                            val componentsId = findComponentByLogicId(logicId)?.componentsId ?: continue
                            if (findScoreByComponent(componentsId) == null) {
                                updateScore(Socket(componentsId, Socket.WAIT_SCORE))
                            }
                        }
                        if (calligraphy != null && !calligraphy!!.isEmptyComponent()) {
                            for (socket in list) {
                                writeView?.onScoreReceived(socket)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                addProgress(50f)
            }
        }
    }

    /**
     * Gzips every stroke in the essay's userHwList and sends them as a JSON array, together with
     * the score as JSON, to the feedback dialog. Errors are only printed.
     */
    private fun showScoreFeedback(essay: ModelEssay?, score: Socket?) {
        if (essay == null || score == null) return
        try {
            val handwritings = ArrayList<String>()
            essay.userHwList?.forEach {
                handwritings.add(GzipUtils.compress(it.handwriting ?: ""))
            }
            val feedbackTableId = calligraphy?.tableId ?: -1
            val feedbackWordId = calligraphy?.wordId ?: -1
            val bean = WriteScoreFeedbackBean(
                feedbackTableId,
                feedbackWordId,
                score.componentsId,
                "1",
                JSON.toJSONString(handwritings),
                scoreResJson = JSON.toJSONString(score)
            )
            ScoreFeedbackDialog.createLauncher().setData(bean).create().showIn(getFrameContainerId(), supportFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The text the user enters becomes the word that reDoScore sends for this cell.
     */
    private fun showRecognizeFeedback(score: Socket?) {
        if (score == null) return
        RecognizeFeedBackDialog().setOnResultListener { result: String ->
            LogUtil.e("RecognizeFeedBackDialog: $result")
            reDoScore(result, score.componentsId, score.wordId)
        }.show(getFrameContainerId(), supportFragmentManager)
    }

    fun showDataError() {
        showToast("获取数据异常，请稍后重试")
        finish()
    }

    private fun attachLoadingFragment() {
        progressBar = LoadingFragment()
        supportFragmentManager.beginTransaction().add(getFrameContainerId(), progressBar!!).commit()
    }

    /**
     * Appends to the cell's list, or starts a new list when the cell has no strokes yet.
     */
    fun addHandwriting(logicId: Int, handwriting: String) {
        if (handwritingMap.containsKey(logicId)) {
            val list = handwritingMap[logicId]
            list?.add(HandwritingRecord(handwriting = handwriting))
            if (list != null) {
                handwritingMap[logicId] = list
            }
        } else {
            val list: MutableList<HandwritingRecord> = ArrayList()
            list.add(HandwritingRecord(handwriting = handwriting))
            handwritingMap[logicId] = list
        }
    }

    /**
     * Fetches the model essay with componentsId -1 and wordId as the score id. When nothing comes
     * back, only the progress dialog is closed.
     */
    fun loadSampleEssay() {
        CoroutineScope(Dispatchers.IO).launch {
            if (isShowingSample) {
                return@launch
            }
            runOnUiThread { showCancelableMessageDialog("正在获取书写示范", false) }
            val result = getModelEssay(-1, wordId)
            val essay = result?.data
            runOnUiThread { dismissLoadingDialog() }

            if (essay == null) {
                isShowingSample = false
                return@launch
            }

            runOnUiThread { showSampleDialog(essay) }
        }
    }

    private fun showSampleDialog(essay: ModelEssay) {
        tipDialogFragment = SampleEssayDialog.builder().setEssay(essay).build()
        tipDialogFragment?.setOnResultListener { onSampleDismissed(it) }?.show(
            getFrameContainerId(),
            supportFragmentManager
        )
    }

    private fun onSampleDismissed(integer: Int?) {
        tipDialogFragment = null
        isShowingSample = false
    }

    /**
     * Uses request() rather than the requestAsync() used by the other calls, and passes the same
     * table, user and word ids.
     */
    fun clearRemoteStrokes() {
        ProReqStrokeClear(ProReqStrokeClear.Params(tableId, userId, wordId)).request()
    }

    /**
     * 比较主体核心逻辑
     */
    fun startCompareTask(
        info: ModuleInfo?,
        tableComponent: TableComponent?,
        essayWordId: Int? = -1,
        callback: ((Int?) -> Unit)? = null
    ) {
        // Needs both the table info and the table component. A second call while one is running
        // returns at once.
        if (info == null || tableComponent == null) return
        if (isScoring) return

        isScoring = true
        try {
            scope?.launch {
                val score = findScoreByComponent(tableComponent.componentsId)
                // A missing score, or one still being scored, ends the task with a toast. The
                // completion handler still resets isScoring.
                if (score == null || score.score == Socket.ING_SCORE) {
                    showToast("评分异常")
                    return@launch
                }
                if (isFinishingState()) {
                    return@launch
                }

                // Picks the page's wordId when set, else essayWordId, else -1. For example, wordId
                // -1 and essayWordId 35 give 35.
                val tempId = if (wordId != -1) wordId else if (essayWordId != null && essayWordId != -1) essayWordId else -1
                // A no-score result needs no server essay. A stub holding only the cell's bounds
                // is enough for the dialog, while any other result fetches the model essay, and a
                // failed fetch ends the task.
                val modelEssay = if (score.isNoScore()) {
                    ModelEssay().apply {
                        components = ModelEssayComponents().apply {
                            x1 = tableComponent.x1
                            x0 = tableComponent.x0
                            y0 = tableComponent.y0
                            y1 = tableComponent.y1
                        }
                    }
                } else {
                    val r = getModelEssay(tableComponent.componentsId, tempId)
                    if (r == null) {
                        showToast("获取数据失败")
                    }
                    r?.data
                } ?: return@launch

                // Only subclasses that return true send this cell's own strokes to the dialog as
                // userHwList.
                if (shouldAttachHandwriting()) {
                    val a: MutableList<ModelEssayStoke> = ArrayList()
                    val id = findComponentByComponentsId(tableComponent.componentsId)?.logicId ?: -1
                    handwritingMap[id]?.forEach {
                        a.add(ModelEssayStoke(tableComponent.componentsId, it.handwriting))
                    }
                    modelEssay.userHwList = a
                }

                setLoadingState(true)
                prepareCompare()

                // The dialog is created on the main thread. Its result listener releases pen input
                // and passes the result to the caller's callback.
                withContext(Dispatchers.Main) {
                    reportDialog = CompareDialog.newInstance(info, tableComponent, modelEssay, score)
                    reportDialog?.setOnFeedbackListener { showScoreFeedback(modelEssay, score) }
                    reportDialog?.setOnRecognizeListener { showRecognizeFeedback(score) }
                    reportDialog?.setOnResultListener {
                        reportDialog = null
                        setLoadingState(false)
                        callback?.invoke(it)
                    }
                    reportDialog?.show(getFrameContainerId(), supportFragmentManager)
                }
            }?.invokeOnCompletion {
                isScoring = false
                runOnUiThread { dismissLoadingDialog() }
            } ?: run {
                isScoring = false
                runOnUiThread { dismissLoadingDialog() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            isScoring = false
            runOnUiThread { dismissLoadingDialog() }
        }
    }

    /**
     * 清空所有手写分数
     */
    fun clearWriting() {
        // Local state only. Strokes already uploaded or kept in the subclass's store are
        // untouched.
        scores.clear()
        writeView?.clearAll()
        wordImageCache.clear()
        handwritingMap.clear()
        isSubmitting = false
        activeComponentId = -1
    }

    /**
     * 组装并上传到服务器进行识别
     */
    open fun recognizeComponent(index: Int, isCompare: Boolean) {
        // Skips empty-component calligraphy and cells with no strokes.
        if (calligraphy != null && calligraphy!!.isEmptyComponent()) {
            return
        }
        if (handwritingMap[index].isNullOrEmpty()) {
            return
        }

        val node = findComponentByLogicId(index) ?: return
        val scoreData = findScoreByComponent(node.componentsId)
        // A cell that already has a score of 0 or more is not sent again. With isCompare it just
        // reopens the compare dialog.
        if (scoreData != null && scoreData.score >= 0f) {
            if (!isCompare) {
                return
            }
            runOnUiThread { showCancelableMessageDialog("正在评分", false) }
            startCompareTask(moduleInfo, findTableComponent(index))
            return
        }

        selectedComponentId = index
        // Marking the cell as being scored blocks taps and compare tasks on it until the reply
        // arrives.
        updateScore(Socket(node.componentsId, Socket.ING_SCORE))
        isRecognizing = true
        val componentsId = node.componentsId
        val recognition = RecognitionVo()
        recognition.setComponentsId(componentsId)
        recognition.setRecognition(arrayOf<String>())
        val recognitionList = arrayListOf(recognition)
        // Only the strokes of this cell, since its logic id resolves to one componentsId.
        val handWrings = buildHandWritingUploads(index)

        scope?.launch {
            try {
                // Only normal components send a rendered image of the handwriting.
                if (calligraphy?.isNormalComponent() == true) {
                    recognition.setWordImage(loadWordImage(node))
                }

                val result = ProReqScore(ProReqScore.Params(
                    "2",
                    getSessionKey(),
                    tableId,
                    userId,
                    wordId,
                    componentsId,
                    recognitionList,
                    handWrings,
                    calligraphy?.word ?: "",
                    moduleInfo?.formPageId ?: 0,
                    false
                )).requestAsync()

                runOnUiThread { dismissLoadingDialog() }
                if (result?.data != null && result.data.isNotEmpty()) {
                    // A scored cell is locked against more writing, and the page result becomes
                    // RESULT_OK.
                    node.canWrite = false
                    setResult(RESULT_OK)
                    onComponentScored(node.componentsId)

                    // Only scores for the cell that was sent are stored, even if the reply holds
                    // more.
                    for (score in result.data) {
                        if (score.componentsId == componentsId) {
                            updateScore(score)
                        }
                    }

                    val component = findTableComponent(index)
                    if (component == null) LogUtil.d("current LogicId: $index")

                    // The compare dialog opens only if the user asked for it and no other cell was
                    // sent for recognition while this request ran.
                    if (isCompare && selectedComponentId == index) {
                        startCompareTask(moduleInfo, component)
                        activeComponentId = -1
                    }
                } else {
                    // The cell goes back to waiting, so a later tap or change sends it again.
                    showToast(result?.message ?: "获取评分异常，请稍后再试")
                    updateScore(Socket(componentsId, Socket.WAIT_SCORE))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Copies the stored stroke's timestamp, component, stroke data and table id into a
     * CustomStroke.
     */
    fun toCustomStroke(dotStroke: DotStroke): CustomStroke {
        return CustomStroke(
            dotStroke.timestamp,
            dotStroke.componentsId,
            dotStroke.stroke,
            dotStroke.tableId,
        )
    }

    /**
     * 提交手写板所有内容
     */
    open fun submitWriting() {
        // isSubmitting stays true after a successful submit, so later calls do nothing until
        // clearWriting resets it. Failures reset it so the user can retry.
        if (isSubmitting) {
            return
        }

        showSubmitLoading()
        isSubmitting = true

        // Written cells without a score of 0 or more, and the whole page's strokes, since logic id
        // -1 selects every stroke of the page.
        val recognitionList: List<RecognitionVo> = buildRecognitionList()
        val handWrites = buildHandWritingUploads(-1)
        // The form page id comes from the first table entry, or -1 without one.
        val formPageId = moduleInfo?.tableList?.get(0)?.pageId ?: -1

        try {
            // Only components that have no cached image URL are rendered and uploaded here. The
            // others use their cached URL.
            scope?.launch {
                try {
                // 上传书写图片
                if (calligraphy?.isNormalComponent() == true) {
                    val files: MutableList<UploadFile> = ArrayList()
                    for (vo in recognitionList) {
                        val component = findComponentByComponentsId(vo.getComponentsId()) ?: continue
                        val logicId = component.logicId
                        if (!wordImageCache.containsKey(vo.getComponentsId())) {
                            val positions: ArrayList<String>? =
                                handwritingMap[logicId]?.map { it.handwriting }?.let { ArrayList(it) }
                            val img = getStrokeImageBytes(174, component.imageWidth, component.imageHeight, positions)
                                ?: continue
                            val imageKey = CustomUtils.buildUploadImageKey(
                                "write_" + userId + "_pic_" + component.componentsId + "_" + Date().time + ".png"
                            )
                            files.add(UploadFile(img, imageKey))
                        } else {
                            vo.setWordImage(wordImageCache[vo.getComponentsId()] ?: "")
                        }
                    }

                    val urls = FileUploader.upload(this@XCWriteActivity, files)
                    files.clear()
                    for (vo in recognitionList) {
                        // Uploaded files are matched back to components by the
                        // "pic_<componentsId>_" fragment in their key, e.g.
                        // "write_7_pic_42_<time>.png" for component 42.
                        val url = urls.firstOrNull { it.key.contains("pic_${vo.getComponentsId()}_") }
                        if (url != null) vo.setWordImage(url.key)
                    }
                }

                // componentsId -1 together with the final flag true marks this as the submit of
                // the whole page rather than a single cell.
                val result = ProReqScore(ProReqScore.Params(
                    "2",
                    getSessionKey(),
                    tableId,
                    userId,
                    wordId,
                    -1,
                    recognitionList,
                    handWrites,
                    calligraphy?.word ?: "",
                    formPageId,
                    true
                )).requestAsync()

                hideSubmitLoading()
                // Without data nothing is stored and the user can submit again.
                if (result?.data == null) {
                    showToast("提交失败，请稍后重试")
                    isSubmitting = false
                    return@launch
                }

                // Every returned score is stored and drawn, whatever cell it belongs to.
                for (score in result.data) {
                    updateScore(score)
                }

                setResult(RESULT_OK)
                runOnUiThread { onPracticeFinished() }
                } catch (e: Exception) {
                    e.printStackTrace()
                    hideSubmitLoading()
                    showToast("提交失败，请稍后重试")
                    isSubmitting = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("提交失败，请稍后重试")
            isSubmitting = false
        }
    }

    /**
     * Like toCustomStroke, but also passes the stroke's pageId.
     */
    fun toCustomStrokeFromPrimary(dotStroke: PrimaryStroke): CustomStroke {
        return CustomStroke(
            dotStroke.timestamp,
            dotStroke.componentsId,
            dotStroke.stroke,
            dotStroke.tableId,
            dotStroke.pageId,
            dotStroke.tableId
        )
    }

    /**
     * 退出检查
     */
    fun confirmExit() {
        // The prompt only appears when something was written and some cells are still empty. A
        // result of -1 closes the page, and any other result, including null, only closes the
        // prompt.
        if (handwritingMap.isNotEmpty() && !isAllComponentsWritten()) {
            if (isExitDialogShowing) {
                return
            }

            isExitDialogShowing = true
            TipDialog.builder()
                .setContent(TipContent("提示", getString(R.string.write_pro_exit_tip), getString(R.string.cancel), getString(R.string.ok)))
                .build()
                .setOnResultListener {
                    if (it != null && it == -1) {
                        finish()
                    }
                    isExitDialogShowing = false
                }
                .show(getFrameContainerId(), supportFragmentManager)
            return
        }
        finish()
    }

    /**
     * Adds to the total rather than setting it. After the table, history and score loads, the
     * total reaches 100 + 50 + 50 = 200.
     */
    fun addProgress(value: Float) {
        progressValue += value
        progressBar?.setTotal(progressValue)
    }

    /**
     * 更新分数
     */
    fun updateScore(score: Socket) {
        // Walks a copy but writes into the live list at the found index, so the order of scores is
        // kept. A new component is appended.
        val list = scores.toList()
        var find = false
        for ((index, socket) in list.withIndex()) {
            if (socket.componentsId == score.componentsId) {
                scores[index] = score
                find = true
                break
            }
        }

        if (!find) {
            scores.add(score)
        }

        // A score for a component that has no cell in the view is stored but not drawn.
        val id = writeView?.mAppCanWriteList?.firstOrNull { it.componentsId == score.componentsId }?.logicId
            ?: return

        if (calligraphy == null || !calligraphy!!.isEmptyComponent()) {
            writeView?.drawScore(id, score)
        }
    }

    /**
     * 上传某个笔画
     */
    open fun uploadStroke(component: AppLogicComponent, handwriting: String?, timestamp: Long, atLocationId: Int) {
        // Runs on a plain thread. A reply without a return_msg counts as success and calls
        // onStrokeUploaded with the stroke's timestamp. Failures are only printed.
        thread {
            try {
                val params = ProReqStrokeUpload.Params(
                    tableId,
                    userId,
                    wordId,
                    component.componentsId,
                    atLocationId,
                    handwriting,
                    timestamp,
                    getSessionKey()
                )
                val r = ProReqStrokeUpload(params).requestAsync()
                if (null != r && r.return_msg == null) {
                    onStrokeUploaded(timestamp)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 构造手写上传数据
     */
    fun buildHandWritingUploads(logicId: Int): List<HandWritingUpload> {
        // A logic id of -1, or one with no cell, selects the whole page's strokes. Otherwise only
        // that cell's strokes are used. For example, logic id 3 mapped to component 42 yields at
        // most one upload, for component 42.
        var componentsId = -1
        if (logicId != -1) {
            val component = findComponentByLogicId(logicId)
            if (component != null) {
                componentsId = component.componentsId
            }
        }

        val strokes = if (componentsId == -1) {
            getStrokesByPage(wordId)
        } else {
            getStrokesByComponent(componentsId)
        }

        val uploads = ArrayList<HandWritingUpload>()
        // Strokes are grouped per cell in the view's cell order. Cells with no strokes send
        // nothing.
        writeView?.mAppCanWriteList?.forEach { component ->
            val handWrites = ArrayList<HandWritingUpload.HandWrite>()
            val temp = ArrayList<CustomStroke>()
            strokes.forEach {
                if (it.paperComponent == component.componentsId) {
                    temp.add(it)
                }
            }

            if (temp.isNotEmpty()) {
                temp.forEach {
                    val writing = GzipUtils.compress(it.stroke)
                    val vo = HandWritingUpload.HandWrite().apply {
                        timestamp = it.timestamp
                        // When compression gives an empty string, the raw stroke is sent in
                        // handwriting. Otherwise handwriting is empty and the compressed data goes
                        // in handwritingC.
                        if (writing == "") {
                            handwriting = it.stroke
                        } else {
                            handwriting = ""
                            handwritingC = writing
                        }
                    }
                    handWrites.add(vo)
                }

                val vo = HandWritingUpload().apply {
                    this.componentsId = component.componentsId
                    handWritingVoList = handWrites
                }
                uploads.add(vo)
            }
        }

        return uploads
    }

    /**
     * 根据逻辑 ID 查找组件
     */
    fun findComponentByLogicId(i: Int): AppLogicComponent? {
        // Linear search. Returns null while the view or its cell list is missing.
        val list = this.writeView?.mAppCanWriteList ?: return null

        for (node in list) {
            if (node.logicId == i) return node
        }
        return null
    }

    /**
     * When the base reports a connection, this returns true. Otherwise it opens the connect dialog
     * and returns false, and a dialog result of 10001 starts the pen connection.
     */
    override fun checkConnectState(): Boolean {
        if (super.checkConnectState()) {
            return true
        }
        tipDialog = ConnectPenDialog()
        tipDialog!!.setOnResultListener {
            if (it != null && it == 10001) {
                startConnectPen()
            }
        }.show(getFrameContainerId(), supportFragmentManager)
        return false
    }

    /**
     * 根据组件 ID 查找组件
     */
    fun findComponentByComponentsId(i: Int): AppLogicComponent? {
        val list = this.writeView?.mAppCanWriteList ?: return null

        for (node in list) {
            if (node.componentsId == i) return node
        }
        return null
    }

    /**
     * Closes the connect dialog once the base has handled the connection.
     */
    override fun onPenConnected() {
        super.onPenConnected()
        tipDialog?.dismissDialog()
    }

    /** The base calls this once the pen has connected: the connect dialog closes as on onPenConnected. */
    override fun startScanAndConnect() = onPenConnected()

    /**
     * Wrong practice: a toast and the error sound, unless the page is finishing.
     */
    override fun onWrongPractice() {
        if (isFinishingState()) {
            return
        }
        showToast("不在同一个练习")
        WriteSoundUtil.getInstance()?.play(WriteConfig.Sound.getErrorSound())
    }

    override fun onWritePress() {
        if (isFinishingState()) {
            return
        }
        WriteSoundUtil.getInstance()?.play(WriteConfig.Sound.getWriteSound())
    }

    override fun onConnectDialogDismiss() {
        tipDialog?.dismissDialog()
        tipDialog = null
    }

    /**
     * activeComponentId is set even when the tap is then ignored.
     */
    fun onComponentClick(atLocationId: Int) {
        val node = writeView?.mAppCanWriteList?.firstOrNull { it.logicId == atLocationId } ?: return
        val range = TableComponent().apply {
            x0 = node.left
            y0 = node.top
            rectF = node.rectF
        }

        val score = findScoreByComponent(node.componentsId)
        activeComponentId = atLocationId
        // A cell being scored ignores taps until the reply arrives.
        if (score != null && score.score == Socket.ING_SCORE) {
            return
        }

        // A waiting cell is scored and compared, but only if it has strokes. A cell with a score
        // of 0 or more goes straight to the compare dialog with the score's own wordId. Any other
        // score does nothing.
        if (isScoreWaiting(score)) {
            if (handwritingMap.containsKey(atLocationId)) {
                runOnUiThread { showCancelableMessageDialog("正在评分...", true) }
                recognizeComponent(atLocationId, true)
            }
        } else {
            if (score!!.score >= 0f) {
                runOnUiThread { showMessageDialog("正在评分...") }
                val item = findTableComponent(atLocationId) ?: return
                startCompareTask(moduleInfo!!, item, score.wordId)
            }
        }
    }

    /**
     * Plays the wrong-posture sound for the dot's angle. Only the base decides whether it sounds.
     */
    override fun onDotReceived(dot: PenDot) {
        if (isFinishingState()) {
            return
        }
        playWrongPoseSound(dot.angle)
    }

    /**
     * Leaving a cell scores it without opening the compare dialog. For example, moving from 3 to 4
     * scrolls to 4 and sends 3. When before is -1, nothing is sent.
     */
    override fun onComponentChanged(currentId: Int, before: Int) {
        updateCurrentComponent(currentId)
        if (currentId != before && before != -1) {
            recognizeComponent(before, false)
        }
    }

    /**
     * On the main thread only, density is adapted to the design width each time resources are
     * read. Portrait is assumed when the screen is narrower than it is tall.
     */
    override fun getResources(): Resources {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensity(
                super.getResources(),
                BaseApplication.getDesignWidth(),
                AutoSizeConfig.getInstance().screenWidth < AutoSizeConfig.getInstance().screenHeight
            )
        }
        return super.getResources()
    }

    /**
     * Runs on IO and returns null on any exception. The score's modelEssayType is used when the
     * cell has a score, else the channel default. A null yxScoreId falls back to wordId, while the
     * default -1 is passed as is.
     */
    suspend fun getModelEssay(componentsId: Int, yxScoreId: Int? = -1): ProReqGetModelEssay.Data? =
        withContext(Dispatchers.IO) {
            val score = findScoreByComponent(componentsId)
            try {
                ProReqGetModelEssay(ProReqGetModelEssay.Params(
                    userId.toString(),
                    tableId,
                    yxScoreId ?: wordId,
                    componentsId,
                    score?.modelEssayType ?: BaseApplication.getChannelOrDefault()
                )).requestAsync()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    /**
     * From this point onPenDown accepts dots. The loading fragment is removed and its reference
     * dropped.
     */
    override fun onLoadingDone() {
        isLoadFinished = true
        if (null != progressBar) {
            supportFragmentManager.beginTransaction().remove(progressBar!!).commit()
        }
        progressBar = null
    }

    /**
     * 根据逻辑 id 寻找对应的表格组件
     */
    fun findTableComponent(i: Int): TableComponent? {
        // Only the first table on the page is searched for the cell's componentsId.
        val node = this.writeView?.mAppCanWriteList?.firstOrNull {
            it.logicId == i
        } ?: return null

        val componentId = node.componentsId
        val pageInfo = writeView?.getPageInfo() ?: return null
        val page = pageInfo.tableList[0]
        return page.tableComponentsList.firstOrNull { it.componentsId == componentId }
    }

    /**
     * 收集还没有有效分数且已书写的组件
     */
    fun buildRecognitionList(): List<RecognitionVo> {
        // Written cells that still lack a score of 0 or more, each with an empty recognition array
        // for the server to fill.
        val list = ArrayList<RecognitionVo>()
        writeView?.mAppCanWriteList?.forEach {
            if (!hasValidScore(it.componentsId) && handwritingMap[it.logicId] != null) {
                val vo = RecognitionVo()
                vo.setComponentsId(it.componentsId)
                vo.setRecognition(arrayOf<String>())
                list.add(vo)
            }
        }
        return list
    }

    override fun startConnectPen() {
        PenConnectHelper.startConnect(this)
    }

    /**
     * 根据 id 查找最新的分数
     */
    fun findScoreByComponent(i: Int): Socket? {
        // Reads a copy of scores and returns the first match, or null.
        return scores.toList().firstOrNull { it.componentsId == i }
    }

    override fun onBackPressed() {
        confirmExit()
    }

    /**
     * Density is adapted again on rotation. Any orientation other than landscape counts as
     * portrait.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AutoSize.autoConvertDensity(this, BaseApplication.getDesignWidth(), newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
    }

    /**
     * The calligraphy extra is read first so tableId and wordId are set before any request. The
     * loading fragment is attached before loading so addProgress has something to update.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        calligraphy = intent.getSerializableExtra("calligraphy") as Calligraphy?
        tableId = calligraphy?.tableId ?: tableId
        wordId = calligraphy?.wordId ?: wordId

        userId = UserDbModel.getUserId()
        keepScreenOn()
        attachLoadingFragment()
        loadWriteInitData()
        initViews2()
    }

    /**
     * The leave notice is sent after the base teardown. Any error is only printed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            reportLeaveWrite()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the first back press confirms the exit, not repeats. The method always returns false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
            confirmExit()
        }
        return false
    }

    /**
     * Views are rebuilt each time the page resumes.
     */
    override fun onResume() {
        super.onResume()
        initViews()
    }

    /**
     * 生成组件书写图片并上传，返回图片地址
     */
    suspend fun loadWordImage(component: AppLogicComponent): String {
        // A cached key is returned without rendering. A cell whose strokes give no image returns
        // an empty string.
        val componentsId = component.componentsId
        if (wordImageCache.containsKey(componentsId)) {
            return wordImageCache[componentsId] ?: ""
        }

        val positions: ArrayList<String>? =
            handwritingMap[component.logicId]?.map { it.handwriting }?.let { ArrayList(it) }
        val img = getStrokeImageBytes(174, component.imageWidth, component.imageHeight, positions) ?: return ""

        return try {
            val imageKey = CustomUtils.buildUploadImageKey(
                "write_" + userId + "_" + componentsId + "_" + Date().time + ".png"
            )
            val urls = FileUploader.upload(this, listOf(UploadFile(img, imageKey)))
            LogUtil.e("upload imageKey $imageKey ret $urls")
            // Only an upload whose key equals the requested key counts. Failures are not cached,
            // so the next call renders and uploads again.
            val url = urls.firstOrNull { it.key == imageKey }
            if (url != null) {
                wordImageCache[componentsId] = url.key
                url.key
            } else {
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * A new stroke closes any open sample dialog. Empty strokes are dropped.
     */
    override fun onStrokeFinished(component: AppLogicComponent, handwriting: String?, timestamp: Long, atLocationId: Int) {
        tipDialogFragment?.dismissDialog()
        tipDialogFragment = null

        if (handwriting.isNullOrEmpty()) {
            return
        }
        addHandwriting(component.logicId, handwriting)

        // Setting the cell back to waiting drops any earlier valid score, so the next submit or
        // cell change sends it again.
        updateScore(Socket(component.componentsId, Socket.WAIT_SCORE))

        // Local bookkeeping comes first, then the subclass hook stores the stroke, and the upload
        // runs last on its own thread.
        onStrokeAdded(component.componentsId, handwriting, timestamp)

        uploadStroke(component, handwriting, timestamp, atLocationId)
    }

    /**
     * Runs on a plain thread. Server history and local strokes are merged as one extra group.
     * Every stroke locks its cell and is added to handwritingMap. The result goes to the view even
     * when it is null.
     */
    open fun loadWriteHistory() {
        thread {
            try {
                val result = ProReqWriteHistory(
                    ProReqWriteHistory.Params(tableId, wordId, userId.toString())
                ).requestAsync()

                if (result?.data != null) {
                    val history = result.data
                    // 把本地尚未上传的笔画也加入历史
                    val temp = getStrokesByPage(wordId)
                    val vos: MutableList<ModelEssayStoke> = ArrayList()

                    temp.forEach {
                        val vo = ModelEssayStoke()
                        vo.componentsId = it.paperComponent
                        vo.tableId = it.tableId
                        vo.handwriting = it.stroke
                        vos.add(vo)
                    }
                    history.add(vos)
                    result.data = history

                    for (items in history) {
                        for (item in items) {
                            val node = writeView?.mAppCanWriteList?.firstOrNull { it.componentsId == item.componentsId }
                                ?: continue
                            node.canWrite = false
                            addHandwriting(node.logicId, item.handwriting)
                        }
                    }
                }

                writeView?.loadHistory(result, false)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Scores load after history in every case, so written cells are known when waiting
                // entries are filled in. That load adds its own 50 on top of this one.
                reloadScores()
                addProgress(50f)
            }
        }
    }

    override fun onPenDown(dot: PenDot) {
        // Dots are ignored until the loading fragment reports done.
        if (!isLoadFinished) return

        // A dot from another section, owner, book or page than the last accepted one ends the
        // pending stroke, so strokes never mix positions from two places.
        if ((lastSection != dot.sectionId ||
                lastOwner != dot.ownerId ||
                lastCodeN != dot.bookId ||
                expectedCodeP != dot.pageId) && null != pendingHandwritings
        ) {
            pendingHandwritings = null
        }

        if (expectedCodeN == dot.bookId && expectedCodeP == dot.pageId) {
            val x: Float
            val y: Float
            // Platform "1" maps the dot through getDotX and getDotY. Other platforms use the dot's
            // screen coordinates.
            if (BaseApplication.getPlatform() == "1") {
                x = getDotX(dot)
                y = getDotY(dot)
            } else {
                x = dot.screenX
                y = dot.screenY
            }

            lastSection = dot.sectionId
            lastOwner = dot.ownerId
            lastCodeN = dot.bookId
            expectedCodeP = dot.pageId

            // The first dot of a new stroke is forced to PEN_DOWN, even when the pen reported
            // another type.
            if (null == pendingHandwritings) {
                pendingHandwritings = ArrayList()
                dot.type = PenDot.DotType.PEN_DOWN
            }
            pendingHandwritings?.add(formatPoint(x, y, dot.force))
            // The view gets the whole pending list with each dot, and a PEN_UP dot ends the
            // stroke.
            writeView?.setEvent(Events.ReceiveDot(x, y, dot, pendingHandwritings))
            if (dot.type == PenDot.DotType.PEN_UP) {
                pendingHandwritings = null
            }
            return
        }

        // 写在了别的练习册上
        if (CustomUtils.isFastClick()) {
            return
        }

        pendingHandwritings = null
        showWriteBookDialog(true)
    }

    /**
     * Only a score of 0 or more counts. Other values, like the markers set by onStrokeFinished and
     * recognizeComponent, do not.
     */
    fun hasValidScore(componentId: Int): Boolean {
        val score = scores.toList().firstOrNull {
            it.componentsId == componentId && it.score >= 0f
        }
        return score != null
    }

    /**
     * With is_show_credit at 0, its default, a plain completion dialog is shown. Otherwise the
     * credit dialog shows homework_credit, which defaults to 1. Either one closes the page.
     */
    fun showCreditDialog() {
        val isShowCredit = SpUtils.get(this, "is_show_credit", 0)
        if (isShowCredit != null && isShowCredit == 0) {
            TipDialog.builder().setContent(
                TipContent(
                    "恭喜你",
                    "本次练习已经完成",
                    "",
                    getString(R.string.ok)
                )
            ).build().setOnResultListener {
                finish()
            }.show(getFrameContainerId(), supportFragmentManager)
            return
        }

        val credit = SpUtils.get(this, "homework_credit", 1)
        CreditDialog.builder().setCredit(credit).build().setOnResultListener {
            finish()
        }.show(getFrameContainerId(), supportFragmentManager)
    }

    /**
     * On the UI thread, removes the submit dialog and releases pen input. The dialog reference is
     * kept until the next showSubmitLoading.
     */
    fun hideSubmitLoading() {
        runOnUiThread {
            submitLoadingDialog?.let {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }
            setLoadingState(false)
        }
    }

    /**
     * Opens the sync screen with the number of offline items after the base has handled them.
     */
    override fun onOfflineDataFound(stopUploadTable: Boolean, totalSize: Int) {
        super.onOfflineDataFound(stopUploadTable, totalSize)
        Router.with(this).to(OffLineSyncActivity::class.java).putExtra("totalSize", totalSize).start()
    }

    fun showCoverDialog() {
        CoverDialog.newInstance(moduleInfo?.formCover ?: "").show(
            getFrameContainerId(),
            supportFragmentManager
        )
    }

    /**
     * Compares counts only. For example, 6 cells and 4 written logic ids give false, and an empty
     * cell list gives true.
     */
    fun isAllComponentsWritten() = (writeView?.mAppCanWriteList?.size ?: 0) <= handwritingMap.size

    /**
     * A new dialog is built on each call and shown on the UI thread while pen input is held.
     */
    fun showSubmitLoading() {
        submitLoadingDialog = null
        submitLoadingDialog = SubmitLoadingDialog.builder().build()
        runOnUiThread {
            setLoadingState(true)
            submitLoadingDialog?.show(getFrameContainerId(), supportFragmentManager)
        }
    }

    /**
     * When true, the compare dialog gets the cell's own strokes. The base never sends them.
     */
    open fun shouldAttachHandwriting(): Boolean {
        return false
    }

    /**
     * Called on the UI thread after a successful submit has stored every returned score.
     */
    abstract fun onPracticeFinished()

    override fun initListener() {
    }

    /**
     * Sent with each cell score, with submit and with each stroke upload.
     */
    abstract fun getSessionKey(): String

    /**
     * Strokes of one component, used to build the upload for a single cell.
     */
    abstract fun getStrokesByComponent(componentId: Int): List<CustomStroke>

    abstract fun scrollToY(y: Int)

    /**
     * Strokes of the whole page. They are used for submit and merged into the history at load.
     */
    abstract fun getStrokesByPage(wordId: Int): List<CustomStroke>

    override fun onPenStateChanged() {
    }

    override fun onPenScanFinished() {
    }

    /**
     * Called after a cell's score reply arrives, once the cell is locked and before its score is
     * stored.
     */
    abstract fun onComponentScored(componentsId: Int)

    /**
     * Called with the stroke's timestamp once the server accepted the stroke.
     */
    abstract fun onStrokeUploaded(timestamp: Long)

    /**
     * Called for each non-empty finished stroke, before its upload starts.
     */
    abstract fun onStrokeAdded(componentsId: Int, handwriting: String, timestamp: Long)

    /**
     * Called from the IO coroutine once the table info is in, before the view listener is set.
     */
    abstract fun initLoadingViews()

    /**
     * Taps on a cell go through onComponentClick.
     */
    override fun onComponentSelected(logicId: Int) {
        onComponentClick(logicId)
    }

    override fun onRecognizeRequested(tableComponentId: Int) {}

    /**
     * The page closes when loading is retried.
     */
    override fun onRetry() = finish()

    override fun onStrokeSkipped() {}

    override fun onOutsideTable() {}

    override fun onPenConnectFailedCallback() {
    }

    override fun onComponentStarted(range: TableComponent, x: Float, y: Float) {
    }

    abstract fun getFormCoverText(): String

    /** Clears the page for the next practice: its handwriting, scores and cell locks, and isSubmitting. */
    open fun resetWriteState() = clearWriting()

    /** Called when the page's writing session changes; pages that keep no session leave it empty. */
    open fun updateWriteSession() {}

    /** Container of the page's dialogs and the submit and result dialogs: the layout's frameContainer. */
    override fun getFrameContainerId(): Int = getSubmitButtonId()

    /**
     * Resolves through getSubmitViewId, so overriding either one moves all dialogs.
     */
    open fun getSubmitButtonId(): Int = getSubmitViewId()

    open fun getSubmitViewId(): Int = R.id.frameContainer

    open fun closePage() = finish()

    /**
     * Dialogs and sounds are skipped once this is true.
     */
    fun isFinishingState() = isFinishing || isDestroyed

    /** While a dialog covers the page the pen's strokes are held back (as during calibration). */
    fun setLoadingState(loading: Boolean) = setCalibrating(loading)

    /** Clears the scoring message before the compare dialog opens. */
    private fun prepareCompare() = runOnUiThread { dismissLoadingDialog() }

    /** The score sheet SubmitAction opens for a box, and the page's own handlers of its results. */
    private var scoreSheet: StrokeScoreFragment? = null

    companion object {
        /**
         * Static accessors that reach the private score sheet, loading state and feedback dialogs
         * of a given page.
         */
        @JvmStatic fun getReportDialog(activity: XCWriteActivity): StrokeScoreFragment? = activity.scoreSheet
        @JvmStatic fun setReportDialog(activity: XCWriteActivity, dialog: StrokeScoreFragment?) { activity.scoreSheet = dialog }
        @JvmStatic fun setLoadingState(activity: XCWriteActivity, loading: Boolean) = activity.setLoadingState(loading)
        @JvmStatic fun uploadFeedbackFor(activity: XCWriteActivity, essay: ModelEssay?, score: Socket?) = activity.showScoreFeedback(essay, score)
        @JvmStatic fun showFeedbackFor(activity: XCWriteActivity, score: Socket?) = activity.showRecognizeFeedback(score)
    }
}
