/*
 * Drives a course writing page in a fixed order. onCreate reads the course extra, shows a
 * LoadingFragment and fetches the table layout. When the layout arrives, subclasses build their
 * views in initLoadingViews, the write view gets this activity as its listener, and the loading
 * fragment is removed. Dots on the course page become strokes in the write view. Each finished
 * stroke is kept per box in handwritingMap and uploaded on its own thread. Leaving a box scores
 * it, and submitWriteTask scores every box with commit set. scores keeps one Socket per box, and
 * the score sheet and re-score paths read and replace it.
 */
package com.melnora.app.systemcourse

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentManager
import app.dialog2.StrokeScoreFragment
import app.dialog2.TextDialog
import app.ui.LoadingFragment
import com.alibaba.fastjson.JSON
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.AppLogicComponent
import com.melnora.app.BasePenStateActivity
import com.melnora.app.R
import com.melnora.app.request.HandWritingUpload
import com.melnora.app.request.ModelEssay
import com.melnora.app.request.ModuleInfo
import com.melnora.app.request.RecognitionVo
import com.melnora.app.request.ReqFromTable
import com.melnora.app.request.ReqReDoScoreOfflinePage
import com.melnora.app.request.pro.ProReqGetModelEssay
import com.melnora.app.request.pro.ProReqScore
import com.melnora.app.request.pro.ProReqStrokeClear
import com.melnora.app.request.pro.ProReqStrokeUpload
import com.melnora.app.utils.Events
import com.melnora.app.widget.SystemWriteView
import com.zenlenix.bean.CustomStroke
import com.zenlenix.db.DotStroke
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.RetrofitClient
import com.zenlenix.BaseApplication
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.bean.Socket
import com.zenlenix.net.response.Calligraphy
import com.zenlenix.net.response.SystemCourseListResponse
import com.melnora.app.systemcourse.SystemCourseWriteHistoryActivity.Companion.submitFeedback
import ext.pen.app.dialog.RecognizeFeedBackDialog
import ext.pen.app.dialog.SampleEssayDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import pen.agent.PenDot
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/**
 * Base of the system-course writing page: loads the page layout of the course's table, feeds the
 * pen's dots to the SystemWriteView, keeps and uploads each stroke, scores a box when the child moves
 * on to another one, and submits the whole page.
 */
@ExperimentalCoroutinesApi
abstract class SystemBaseWriteActivity : BasePenStateActivity(), LoadingFragment.Companion.LoadingCallback,
    SystemWriteView.WriteListener {

    /** Session key of the strokes and scores ("1" unless the page has a book type). */
    abstract val recordId: String

    /** Container the page's dialogs are shown in. */
    abstract val submitButtonId: Int

    abstract fun onWriteError()
    abstract fun scrollToY(i: Int)
    abstract fun saveStrokeTimestamp(time: Long)
    abstract fun setScoreResult(componentsId: Int)
    abstract fun closePage()
    abstract fun onStrokeRecorded(componentsId: Int, stroke: String, timestamp: Long)
    abstract fun getPageStrokes(i: Int): List<CustomStroke>
    abstract fun getStrokesByBook(i: Int): List<CustomStroke>
    abstract fun onWriteCompleted()
    abstract fun initLoadingViews()
    abstract fun getWriteExampleText(): String

    var course: SystemCourseListResponse.Course? = null
    var moduleInfo: ModuleInfo? = null
    var writeView: SystemWriteView? = null
    var tableId = -1
    /**
     * tableId and wordId start at -1 and take the course's values in onCreate when the course
     * extra is present. Every request below sends them.
     */
    var wordId = -1
    // Named apart from Context.getUserId(), which the framework itself calls on every Context.
    @get:JvmName("getUserIdValue") @set:JvmName("setUserIdValue")
    var userId = -1

    /** Strokes written per box (componentsId), each a JSON array of "x,y,force". */
    var handwritingMap: MutableMap<Int, MutableList<String>> = ConcurrentHashMap()
    /**
     * Entries are replaced per box on the UI thread by score and reScore; showScoreSheet searches
     * a copy of the list from the IO scope.
     */
    var scores: MutableList<Socket> = ArrayList()
    var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private var loading: LoadingFragment? = null
    /**
     * Points of the stroke in progress. It is null between strokes and is reset when a dot lands
     * on another page.
     */
    private var pendingDots: ArrayList<String>? = null

    /** The score sheet of a submitted box while it is open (SubmitEssayCoroutine). */
    var sheetDialog: StrokeScoreFragment? = null
    /**
     * Set true just before SubmitEssayCoroutine is started, so a second score sheet is not opened
     * while one is being shown.
     */
    var submittingEssay = false

    /** Whether the score sheet offers the feedback button; off unless a page turns it on. */
    open val isAutoScoreEnabled: Boolean get() = false

    /** Score sheet result -10: hands the box's handwriting in as score feedback, as the course's write history does. */
    open fun uploadEssay(essay: ModelEssay, socket: Socket) = submitFeedback(course, essay, socket)

    /** Score sheet result -11: asks which character was written and has the box scored against it, as the copybook page does. */
    open fun bridgeShowRecognize(socket: Socket) {
        // The named character is re-scored on the IO scope, because reScore blocks on its request.
        RecognizeFeedBackDialog().setOnResultListener { word: String ->
            scope.launch { reScore(word, socket) }
        }.show(getContainerId(), supportFragmentManager)
    }

    private fun reScore(word: String, socket: Socket) {
        // reScore runs in a coroutine, so the dialog is shown and dismissed through runOnUiThread.
        runOnUiThread { showCancelableMessageDialog("正在重新评分", false) }
        val result = try {
            ReqReDoScoreOfflinePage(
                ReqReDoScoreOfflinePage.Params(word, socket.componentsId, -1, tableId, wordId, "", socket.modelEssayType ?: "")
            ).requestAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        runOnUiThread { dismissLoadingDialog() }
        val data = result?.data
        if (data == null) {
            showToast(result?.message ?: "评分失败，请稍后重试")
            return
        }
        // the new score carries its ids and the character named, then shows as a tap on the box would
        val s: Socket = data.wordScoreRes
        s.id = data.id
        s.wordId = data.wordId
        s.regWord = word
        s.word = data.wordRes?.word ?: ""
        runOnUiThread {
            scores.removeAll { it.componentsId == s.componentsId }
            scores.add(s)
            writeView?.onScoreReceived(s)
            setScoreResult(s.componentsId)
            // The sheet is opened back on the IO scope, because showScoreSheet requests the model
            // essay.
            scope.launch { showScoreSheet(s.componentsId) }
        }
    }

    /** The score sheet of a scored box (SubmitEssayCoroutine): the model against the child's strokes. */
    private fun showScoreSheet(componentsId: Int) {
        val info = moduleInfo ?: return
        // toList copies scores before the search, since the UI thread may replace entries
        // meanwhile. Only a score of 0 or more counts, so a box with a negative score opens no
        // sheet.
        val socket = scores.toList().firstOrNull { it.componentsId == componentsId && it.score >= 0f } ?: return
        // tableList[0] requires the layout to hold a table; a box that is missing from it opens no
        // sheet.
        val component = info.tableList[0].tableComponentsList.firstOrNull { it.componentsId == componentsId } ?: return
        val essay = try {
            ProReqGetModelEssay(ProReqGetModelEssay.Params(userId.toString(), tableId, wordId, componentsId)).requestAsync()?.data
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        runOnUiThread {
            if (essay == null) showToast("获取数据失败")
            else if (!submittingEssay) {
                submittingEssay = true
                SubmitEssayCoroutine(this, info, component, essay, socket, null).submit()
            }
        }
    }

    fun getCalligraphyFromCourse(course: SystemCourseListResponse.Course?): Calligraphy =
        SystemCourseWriteHistoryActivity.toCalligraphy(course)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        course = intent.getSerializableExtra("data") as SystemCourseListResponse.Course?
        tableId = course?.tableId ?: tableId
        wordId = course?.wordId ?: wordId
        userId = UserDbModel.getUserId()
        loading = LoadingFragment()
        // The loading fragment covers the frame container until onLoadingDone removes it.
        supportFragmentManager.beginTransaction().add(getFrameContainerId(), loading!!).commit()
        loadTable()
    }

    private fun loadTable() {
        scope.launch {
            val info = try {
                ReqFromTable(ReqFromTable.Params(tableId), null, null).requestAsync()?.data
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            runOnUiThread {
                // moduleInfo is assigned even when null, so onPenDown keeps ignoring dots until a
                // layout has loaded.
                moduleInfo = info
                if (info == null) {
                    showToast("获取数据异常，请稍后重试")
                    // A failed layout load closes the page; onRetry starts the same load again.
                    closePage()
                    return@runOnUiThread
                }
                initLoadingViews()
                // writeView is only given a listener if initLoadingViews has assigned it.
                writeView?.setOnListener(this@SystemBaseWriteActivity)
                onLoadingDone()
            }
        }
    }

    override fun onLoadingDone() {
        // commitAllowingStateLoss lets the removal go through even when the layout reply arrives
        // after the activity's state was saved.
        loading?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
        loading = null
    }

    override fun onRetry() {
        loadTable()
    }

    override fun initViews() {}

    /** The writing page has no pen search of its own: the course screens connect the pen before it opens. */
    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) = Unit

    override fun startScanAndConnect() = Unit

    override fun getFrameContainerId(): Int = submitButtonId

    fun getDialogFragmentManager(): FragmentManager = supportFragmentManager

    fun dotToCustomStroke(dot: DotStroke): CustomStroke =
        CustomStroke(dot.timestamp, dot.componentsId, dot.stroke, dot.tableId)

    /** Only dots on this course's page are drawn; another page is refused with a prompt. */
    override fun onPenDown(dot: PenDot) {
        val info = moduleInfo ?: return
        // A dot whose book or page code differs from the layout's codeN or codeP drops the stroke
        // in progress. Only a PEN_DOWN dot shows the error, so one wrong stroke gives one toast,
        // not one per dot.
        if (dot.bookId != info.codeN || dot.pageId != info.codeP) {
            pendingDots = null
            if (dot.type == PenDot.DotType.PEN_DOWN) runOnUiThread { onWriteError(); showToast("写错练习册了") }
            return
        }
        // platform "1" dots are in page units already; the SPP pen's are converted into screenX/screenY
        val x = if (BaseApplication.getPlatform() == "1") getDotX(dot) else dot.screenX
        val y = if (BaseApplication.getPlatform() == "1") getDotY(dot) else dot.screenY
        // A dot that arrives with no stroke open is marked PEN_DOWN, so the view always starts a
        // stroke with it.
        if (pendingDots == null) {
            pendingDots = ArrayList()
            dot.type = PenDot.DotType.PEN_DOWN
        }
        pendingDots?.add(formatPoint(x, y, dot.force))
        writeView?.setEvent(Events.ReceiveDot(x, y, dot, pendingDots))
        if (dot.type == PenDot.DotType.PEN_UP) pendingDots = null
    }

    override fun onStrokeFinished(componentId: AppLogicComponent, dotListStr: String?, validTime: Long, did: Int) {
        if (dotListStr.isNullOrEmpty()) return
        val componentsId = componentId.paperComponentId
        // Strokes are kept by paper component id, the id that the score and upload requests use.
        handwritingMap.getOrPut(componentsId) { ArrayList() }.add(dotListStr)
        onStrokeRecorded(componentsId, dotListStr, validTime)
        // Each stroke is uploaded on a new thread of its own, so uploads can finish in any order.
        // The timestamp is saved only when the reply has no return_msg.
        thread {
            try {
                val r = ProReqStrokeUpload(
                    ProReqStrokeUpload.Params(tableId, userId, wordId, componentsId, moduleInfo?.formPageId ?: -1, dotListStr, validTime, recordId)
                ).requestAsync()
                if (r != null && r.return_msg == null) saveStrokeTimestamp(validTime)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** Leaving a box for another scores the box just left. */
    override fun onComponentChanged(componentId: Int, lastComponentId: Int) {
        // lastComponentId is a logicId. It is mapped to the box's paper id, which is scored
        // without committing.
        val last = writeView?.mAppCanWriteList?.firstOrNull { it.logicId == lastComponentId } ?: return
        scope.launch { score(last.paperComponentId, false) }
    }

    /** Tapping a scored box shows its score sheet. */
    override fun onComponentTap(componentId: Int) {
        val box = writeView?.mAppCanWriteList?.firstOrNull { it.logicId == componentId } ?: return
        scope.launch { showScoreSheet(box.paperComponentId) }
    }

    override fun onComponentLongPress(componentId: Int) {}
    override fun onBlankTap() {}
    override fun onComponentStart(componentId: TableComponent, x: Float, y: Float) {}
    override fun onOutsideTap() {}
    override fun onDot(dot: PenDot) {}

    /**
     * componentsId -1 selects every box, and any other id selects only that box, giving an empty
     * list if it has no strokes. For example, the map {5:[a,b], 7:[c]} gives two uploads with -1,
     * and one upload holding c with 7.
     */
    private fun uploads(componentsId: Int): List<HandWritingUpload> =
        handwritingMap.filterKeys { componentsId == -1 || it == componentsId }.map { (id, strokes) ->
            HandWritingUpload().apply {
                this.componentsId = id
                handWritingVoList = strokes.map { s -> HandWritingUpload.HandWrite().apply { handwriting = s } }
            }
        }

    /** Scores one box (or the whole page with -1) and shows the results on the view. */
    private fun score(componentsId: Int, commit: Boolean): List<Socket>? {
        // The recognition list uses the same selection as uploads: one RecognitionVo for each box
        // that has strokes.
        val recognition = handwritingMap.keys.filter { componentsId == -1 || it == componentsId }
            .map { RecognitionVo().apply { setComponentsId(it) } }
        val result = try {
            ProReqScore(
                ProReqScore.Params("2", recordId, tableId, userId, wordId, componentsId, recognition, uploads(componentsId),
                    course?.word ?: "", moduleInfo?.formPageId ?: -1, commit)
            ).requestAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // A failed request returns null without touching scores, and submitWriteTask reports that
        // as a failed submit.
        val list = result?.data ?: return null
        runOnUiThread {
            for (s in list) {
                // Each returned score replaces any earlier one for the same box, so scores holds
                // at most one entry per box.
                scores.removeAll { it.componentsId == s.componentsId }
                scores.add(s)
                writeView?.onScoreReceived(s)
                setScoreResult(s.componentsId)
            }
        }
        // The list is returned before the UI thread has applied it to the view.
        return list
    }

    /** Scores every written box and ends the page. */
    fun submitWriteTask() {
        showLoadingDialog()
        scope.launch {
            // -1 with commit true sends every box in one request.
            val list = score(-1, true)
            runOnUiThread {
                dismissLoadingDialog()
                if (list == null) showToast("提交失败，请稍后重试") else onWriteCompleted()
            }
        }
    }

    /** Tells the gateway the page is left. */
    fun writeComplete() {
        scope.launch {
            // Failures are only printed, and the caller does not wait for this call.
            try {
                RetrofitClient.getInstance().create(AsyncApiService::class.java).leaveWrite(tableId, wordId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun clearAllStrokes() {
        // Local strokes, scores and the view are cleared at once, before the clear request is
        // sent; a failed request is only printed.
        handwritingMap.clear()
        scores.clear()
        writeView?.clearAll()
        thread {
            try {
                ProReqStrokeClear(ProReqStrokeClear.Params(tableId, userId, wordId)).requestAsync()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** The model character as a demonstration. */
    fun loadWriteExample() {
        scope.launch {
            val essay = try {
                ProReqGetModelEssay(ProReqGetModelEssay.Params(userId.toString(), tableId, wordId, -1)).requestAsync()?.data
            } catch (e: Exception) {
                // A failed request is treated like an empty reply, and the subclass's example text
                // is shown instead of the dialog.
                null
            }
            runOnUiThread {
                if (essay == null) showToast(getWriteExampleText())
                else SampleEssayDialog.builder().setEssay(essay).build().show(submitButtonId, supportFragmentManager)
            }
        }
    }

    /** Asks before leaving a page with unsubmitted writing. */
    fun onExitRequest() {
        // With no strokes kept, the page closes without asking. clearAllStrokes empties the map,
        // so a cleared page also closes at once.
        if (handwritingMap.isEmpty()) {
            closePage()
            return
        }
        // Only a result of -1 closes the page; any other result, or null, keeps it open.
        TextDialog.builder().setTexts("", getString(R.string.write_pro_exit_tip), getString(R.string.cancel), getString(R.string.ok))
            .build().setResultListener { if (it != null && it == -1) closePage() }.showIn(submitButtonId, supportFragmentManager)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the first event of a back press asks to exit; repeat events from a held key go on
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
            onExitRequest()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
