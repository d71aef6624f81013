/*
 * Base activity for one practice page: it takes pen dots, checks that they are on the expected
 * course and page, turns them into stroke strings, and scores the written components. Dots go
 * through onDotPen into writeView. Finished strokes return through onStrokeSubmit and
 * onStrokeReceived, which fill strokesByComponent and finishedComponentIds and save a local
 * DotStroke row. Scoring runs either per tapped component (requestScore, scoreComponent,
 * ModelEssayTask) or for the whole page (onSubmitStroke, scoreAllComponents, submitAll,
 * CompareTask, exit dialog). Every path shares the scores list, where a totalScore of -1 means a
 * request is in flight and -2 means the component is written but unscored or failed. isBusy keeps
 * dialogs from stacking.
 */
package com.dalrivan.basewrite

import android.annotation.SuppressLint
import android.app.Activity
import android.os.AsyncTask
import android.os.Bundle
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
import com.dalrivan.basewrite.request.ReqGetModelEssay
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
import com.dalrivan.basewrite.widget.DayWriteView
import kotlinx.coroutines.ExperimentalCoroutinesApi
import com.zenlenix.dialog.ResultCallback
import app.log.Logger
import pen.agent.PenDot
import lib.write.ui.SoundRes
import com.dalrivan.basewrite.dialog.WriteLibraryFinishDialog as ExitDialog
import app.dialog2.ScoreFeedbackDialog as FeedbackDialogFactory
import app.dialog.ProgressDialog as LoadingDialog
import com.dalrivan.basewrite.dialog.BasePlayModelDialog as ModelEssayDialog
import com.dalrivan.basewrite.dialog.GuideDialog as PromptDialog
import com.dalrivan.basewrite.dialog.SetModelDialog as ReviewDialog
import com.dalrivan.basewrite.dialog.BaseWriteScoreDialog as ScoreCompareDialog
import com.dalrivan.basewrite.dialog.BaseSingleScoreDialog as ScoreDialog

/**
 * Subclasses supply the abstract hooks and must assign user, dialogFrameLayout and writeView
 * before initAll runs and before any dialog opens.
 */
@ExperimentalCoroutinesApi
abstract class BaseDayWriteActivity : BaseTSRecognizeActivity(), BaseResponse<ReqFromTable.Data>, DayWriteView.ReviewCallback {

  /**
   * Set while a dialog or request owns the screen; taps and review dialogs return early while it
   * is true, and dialog callbacks reset it.
   */
  var isBusy = false
  /**
   * When true, a component tap opens the review dialog instead of scoring.
   */
  private var isLocked = false
  /**
   * Latest task of each kind; onPostExecute compares itself with these fields so results from a
   * replaced task are dropped.
   */
  private var modelEssayTask: ModelEssayTask? = null
  private var compareTask: CompareTask? = null
  private var progressDialog: LoadingDialog? = null
  /**
   * loadTable sends a request only while both of these are null; onDotPen nulls both when the pen
   * lands on a different page identity.
   */
  private var reqTable: ReqFromTable? = null
  var tableData: ReqFromTable.Data? = null
  /**
   * onDotPen drops every dot while canReceiveDots is false; onStop clears it, and onRestart
   * restores it only if enableDotReceiving set resumeDots earlier.
   */
  private var canReceiveDots = false
  private var resumeDots = false
  private var writeThread: Thread? = null

  private var historyTask: WriteHistoryTask? = null
  /**
   * Non-null while the wrong-book guide is open, so repeated wrong-book dots do not open a second
   * guide.
   */
  private var guideDialog: PromptDialog? = null
  lateinit var user: User
  lateinit var dialogFrameLayout: FrameLayout
  var writeView: DayWriteView? = null
  /**
   * Makes per-component scoring call setResult(RESULT_OK) only once.
   */
  private var hasScored = false

  /**
   * Page coordinates of the first dot of the stroke in progress.
   */
  var startX = 0.0f
  var startY = 0.0f
  /**
   * Formatted points of the stroke in progress; null between strokes, so the next accepted dot
   * starts a new stroke.
   */
  private var currentStrokes: ArrayList<String>? = null

  var moduleInfo: ReqFromTable.ModuleInfo? = null
  var calligraphy: Calligraphy? = null
  var table: ReqFromTable.Table? = null
  private var selectedComponent: ReqFromTable.TableComponent? = null
  /**
   * Serves as the table id for local DotStroke rows and for every score, history and clear
   * request.
   */
  var bookId = -1
  /**
   * Page identity of the last accepted dot. lastPageNum also acts as the expected page: a dot
   * whose pageId differs is rejected, so a subclass sets it before writing starts.
   */
  private var lastSectionId = -1
  private var lastBookId = -1
  private var lastCourseId = -1
  var lastPageNum = -1
  /**
   * Must equal the dot's bookId, or onDotPen shows the wrong-book guide.
   */
  var courseId = -1
  var courseName = ""
  var wordId = -1
  /**
   * Components that have at least one stroke; isAllWritten and isFinishedWrite compare its size
   * with componentIds.
   */
  var finishedComponentIds: MutableSet<Int> = mutableSetOf()
  var pendingComponentId = -1
  private var subjectId = -1
  private var classId = -1
  private var queuedIds = arrayListOf<Int>()
  /**
   * Recognition strings cached per component; a new stroke removes the entry so the next scoring
   * recomputes it.
   */
  private var recognitionResults = mutableMapOf<Int, Array<String>>()
  var strokesByComponent: MutableMap<Int, MutableList<String>> = mutableMapOf()
  var writeType = 10001
  /**
   * Value 2 makes onSubmitStroke score the whole page.
   */
  var writeMode = 2
  var displayMode = 3
  /**
   * Component the user tapped last; scoreComponent opens the result dialog only for this id and
   * then resets it to -1.
   */
  var currentComponentId = -1
  /**
   * totalScore >= 0 is a real score, -1 marks a request in flight, and -2 marks written but
   * unscored or failed.
   */
  var scores: MutableList<Socket> = mutableListOf()
  /**
   * Components that count toward completion, uploads and the average score.
   */
  var componentIds: List<Int> = ArrayList()
  var signature = ""
  var isDirty = false
  /**
   * True during whole-page submission; while set, requestScore only caches recognition and does
   * not start single-component scoring.
   */
  var isSubmitting = false
  // Account sent when a written stroke is set as the model essay
  private var accountNo = "10000000000"
  abstract fun initDataLoader()
  abstract fun setupRecognition()
  abstract fun setupListeners()
  abstract fun onWriteDone()
  /**
   * Called after each accepted stroke and after history is merged.
   */
  abstract override fun refreshUi()
  abstract fun showTitle(title: String)
  companion object{
    const val WRITE_REQUEST = 10001
  }

  fun firstDotX(): Float = startX

  fun firstDotY(): Float = startY

  fun currentStrokeList(): ArrayList<String> = currentStrokes ?: ArrayList()

  /**
   * Sets resumeDots too, so dot receiving comes back after the activity is stopped and restarted.
   */
  fun enableDotReceiving() {
    resumeDots = true
    canReceiveDots = true
  }

  override fun onRestart() {
    super.onRestart()
    if (resumeDots) {
      canReceiveDots = true
    }
  }

  override fun onStop() {
    super.onStop()
    canReceiveDots = false
    WriteSoundUtil.instance?.stop()
  }

  /**
   * The three hooks run before bindViews, which copies user.id, writeMode and wordId into
   * writeView, so those values must be ready by then; loadTable runs last.
   */
  fun initAll() {
    initDataLoader()
    setupRecognition()
    setupListeners()
    bindViews()
    loadTable()
    if (CustomUtils.isEmulator()) {
    }
  }

  /**
   * Inside apply, unqualified names resolve to the view before the activity, which is why wordId
   * on the right side is qualified with the activity label.
   */
  private fun bindViews() {
    writeView?.apply {
      userId = user.id
      setOnReviewListener(this@BaseDayWriteActivity)
      writeType = writeMode
      wordId = this@BaseDayWriteActivity.wordId
    }
  }

  /**
   * Requests at most once until onDotPen clears the fields; the base onResponse ignores the reply,
   * so a subclass must store it to fill tableData.
   */
  open fun loadTable() {
    if (reqTable == null && tableData == null) {
      reqTable = ReqFromTable(ReqFromTable.Params(bookId, "sign"), this, null)
      reqTable?.request()
    }
  }

  open fun onPageReady() {}

  open fun onWriteReady() {}

  /** A screen's resume-writing hook; the base has no such event, so nothing calls it here. */
  open fun onWriteResume() {}

  /** Refreshes the battery view with the pen's connection state (BasePenStateActivity.refreshUi). */
  fun refreshConnected() = super.refreshUi()

  open fun onPageHidden() {}

  /** Called by WriteLibraryLoadingFragment once its bar is full; a screen that shows it overrides this. */
  open fun onLoadingComplete() {}

  override fun onResponse(request: BaseRequest<*, *>?, data: ReqFromTable.Data?) {}

  /**
   * Only creating or starting the task can throw here; a failed network call arrives in
   * onPostExecute as a null result.
   */
  fun loadHistory() {
    try {
      historyTask = WriteHistoryTask(bookId, user.id)
      historyTask?.execute()
    } catch (e: Exception) {
      e.printStackTrace()
      showToast("获取历史书写笔记失败")
    }
  }

  /**
   * Sends the clear request without waiting; it does not touch strokes in memory or local
   * DotStroke rows.
   */
  fun clearStrokeRecords() {
    ProReqStrokeClear(ProReqStrokeClear.Params(bookId, user.id, wordId)).request()
  }

  /**
   * Clears the view and all per-component state in memory. Because scores is emptied, every
   * component counts as missing again. Local DotStroke rows are kept.
   */
  fun resetWriting() {
    try {
      writeView?.resetDrawing()
      writeView?.clearScores()
      writeView?.clearWrittenIds()
      strokesByComponent.clear()
      finishedComponentIds.clear()
      scores.clear()
      isSubmitting = false
      recognitionResults.clear()
      isDirty = false
      currentComponentId = -1
      pendingComponentId = -1
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Appends to the component's list, creating it on first use; for example, component 5 holding
   * [a] becomes [a, b]. No duplicate check is done.
   */
  private fun addStroke(componentId: Int, stroke: String) {
    if (strokesByComponent.containsKey(componentId)) {
      val list = strokesByComponent[componentId]
      list?.add(stroke)
      if (list != null) {
        strokesByComponent[componentId] = list
      }
    } else {
      val list = arrayListOf<String>()
      list.add(stroke)
      strokesByComponent[componentId] = list
    }
  }

  /**
   * Persists the stroke so that unsent writing can be uploaded and replayed from history; the row
   * is removed after that component or table is scored.
   */
  private fun saveDotStroke(componentId: Int, stroke: String, timestamp: Long) {
    val dotStroke = DotStroke()
    dotStroke.componentsId = componentId
    dotStroke.stroke = stroke
    dotStroke.timestamp = timestamp
    dotStroke.tableId = bookId
    dotStroke.save()
  }

  /**
   * Runs on a background thread; a null response shows nothing, and only success or an exception
   * produces a toast.
   */
  private fun setModelEssayWord(account: String, componentId: Int) {
    Thread {
      val params = ReqSetModelEssayByWordId.Params(bookId, user.id, wordId, account, componentId, "", "sign")
      val request = ReqSetModelEssayByWordId(params)
      try {
        if (request.requestAsync() != null) {
          runOnUiThread { showToast("设置范文成功") }
        }
      } catch (e: Exception) {
        runOnUiThread { showToast("设置失败，请稍后重试") }
      }
    }.start()
  }

  /**
   * isSubmitting is set before the loop, so requestScore here only fills recognitionResults for
   * components without a score. needSubmit stays true, so submitAll always follows.
   */
  private fun scoreAllComponents() {
    Logger.trace()
    showWritingDialog()
    isSubmitting = true
    var needSubmit = true
    for (componentId in componentIds) {
      val socket = scores.firstOrNull { it.componentsId == componentId }
      if (isScoreMissing(socket)) {
        requestScore(componentId)
        needSubmit = true
      }
    }
    if (needSubmit) {
      submitAll()
    }
  }

  /**
   * Like scoreAllComponents but without the caching pass; buildRecognitionVos computes any missing
   * recognition itself.
   */
  fun startSubmit() {
    showWritingDialog()
    isSubmitting = true
    submitAll()
  }

  /**
   * Recognition and uploads are built on the calling thread. Uploads cover every local DotStroke
   * row of the table (-1), and the request passes -1 as its component and isAllWritten as its last
   * value.
   */
  private fun submitAll() {
    val voList = buildRecognitionVos()
    val uploadList = buildHandWritingUploads(-1)
    // The catch covers only creating and starting the thread; exceptions inside the thread body
    // are not caught here.
    try {
      Thread {
        val data = ProReqScore(
            ProReqScore.Params(
              "2",
              bookId,
              user.id,
              wordId,
              classId,
              subjectId,
              -1,
              voList,
              uploadList,
              signature,
              table?.pageId ?: 0,
              isAllWritten()
            )
        ).requestAsync()
        // The dialog is closed before the result is checked, so both failure and success leave the
        // screen unblocked.
        hideDialogAndStop()
        val socketList = data?.data
        if (socketList == null) {
          showToast("提交失败，请稍后重试")
          isSubmitting = false
          return@Thread
        }
        setResult(Activity.RESULT_OK)
        for (socket in socketList) {
          updateScore(socket)
        }
        // Local rows are deleted only after the server returned a score list, so a failed submit
        // keeps them for a retry.
        removeDotStrokeByTable()
        finishWriting()
      }.start()
    } catch (e: Exception) {
      e.printStackTrace()
      showToast("提交失败，请稍后重试")
      isSubmitting = false
      hideDialogAndStop()
    }

  }

  /**
   * Called from the compare dialog once every component is finished, with the rounded-down average
   * score; the default opens the exit dialog.
   */
  open fun onScoreShown(averageScore: Int) {
    showExitDialog()
  }

  /**
   * A -1 (in flight) score is not missing, so a component being scored is not requested twice.
   */
  private fun isScoreMissing(socket: Socket?): Boolean {
    return socket == null || socket.totalScore == -2.0f
  }

  /**
   * An argument of -1 loads all rows of the table; any other value loads one component. Rows are
   * grouped in componentIds order, components without rows are skipped, and rows for ids outside
   * componentIds are dropped.
   */
  private fun buildHandWritingUploads(i: Int): List<HandWritingUpload> {
    val dotStrokes = if (i == -1) DotStrokeDbModel.getDotStrokeByTableId(bookId) else DotStrokeDbModel.getDotStrokeByComponentsId(i)
    val uploadList = arrayListOf<HandWritingUpload>()
    for (componentId in componentIds) {
      val dots = arrayListOf<HandWritingUpload.HandWrite>()
      val matched = dotStrokes.filter { it.componentsId == componentId }
      if (matched.isEmpty()) continue
      for (stroke in matched) {
        val upload = HandWritingUpload.HandWrite()
        upload.timestamp = stroke.timestamp
        val compressed = GzipUtils.compress(stroke.stroke)
        // An empty result from compress means the raw stroke is sent in handwriting; otherwise
        // handwriting is blank and the compressed form goes in handwritingC.
        if (compressed == "") {
          upload.handwriting = stroke.stroke
        } else {
          upload.handwriting = ""
          upload.handwritingC = compressed
        }
        dots.add(upload)
      }
      val item = HandWritingUpload().apply {
        this.componentsId = componentId
        this.handWritingVoList = dots
      }
      uploadList.add(item)
    }
    return uploadList
  }

  /**
   * The callback clears guideDialog and stops the voice, which lets a later wrong-book dot show
   * the guide again.
   */
  private fun showPracticeGuide() {
    if (guideDialog == null) {
      WriteSoundUtil.instance?.play(SoundRes.Voice.wrongBook())
      guideDialog = PromptDialog.newBuilder()
        .setContent(
          moduleInfo?.formCover ?: "",
          "写错练习册了", "请根据左边的图片找出《 ${moduleInfo?.formName} 》，" +
              "并翻到第 ${moduleInfo?.pageNum ?: 0} 页，" +
              "然后开始接下来的练习吧",
          "好的"
        )
        .build()
      guideDialog?.setCallback(ResultCallback {
        guideDialog = null
        WriteSoundUtil.instance?.stop()
      })?.show(dialogFrameLayout.id, supportFragmentManager)
    }
  }

  /**
   * Rebuilds the history from strokes in memory, one list per component, and redraws it after the
   * offset changed; onHistoryLoaded closes the progress dialog shown here.
   */
  private fun refreshWriteHistory() {
    writeView?.resetDrawing()
    runOnUiThread { showProgressDialog("正在调整偏移量，请勿书写", false) }
    val historyList = arrayListOf<List<ModelEssayStoke>>()
    for (componentId in strokesByComponent.keys) {
      val strokeList = strokesByComponent[componentId]
      val modelStokes = arrayListOf<ModelEssayStoke>().apply {
        strokeList?.forEach { add(ModelEssayStoke(componentId, it)) }
      }
      historyList.add(modelStokes)
    }
    val history = ProReqWriteHistory.Data().apply { data = historyList }
    writeView?.loadHistory(history, true)
  }

  /**
   * Compares counts only. onStrokeReceived adds any component id, while history loading adds only
   * ids found in componentIds.
   */
  fun isAllWritten(): Boolean {
    Logger.info("isAllWrite.... ${finishedComponentIds.size} ${componentIds.size}")
    return finishedComponentIds.size == componentIds.size
  }

  private fun finishWriting() {
    showGreatWriteDialog()
  }

  /**
   * Needs at least as many finished components as listed ones and no negative score among listed
   * ones; for example, three components scored 80, -2 and 90 give false.
   */
  private fun isFinishedWrite(): Boolean {
    val size = componentIds.size
    Logger.info("isFinishedWrite $size ${finishedComponentIds.size}")
    if (size > finishedComponentIds.size) return false
    for (socket in scores) {
      if (componentIds.contains(socket.componentsId) && socket.totalScore < 0) {
        return false
      }
    }
    return true
  }

  /**
   * Skips components that already have a score >= 0 and components with no strokes in memory.
   */
  private fun buildRecognitionVos(): List<RecognitionVo> {
    val voList = arrayListOf<RecognitionVo>()
    for (componentId in componentIds) {
      if (hasScoreFor(componentId)) continue
      if (strokesByComponent[componentId] == null) continue
      val recognition = getRecognitionStrings(componentId)
      voList.add(
        RecognitionVo().apply {
          this.componentsId = componentId
          this.recognition = recognition.toTypedArray()
        }
      )
    }
    return voList
  }

  /**
   * Returns the cached result if present, else recognizes the strokes relative to the component
   * origin (x0, y0); unknown components or ones without strokes give an empty list. The result is
   * not cached here.
   */
  private fun getRecognitionStrings(componentId: Int): List<String> {
    val existing = recognitionResults[componentId]
    if (existing != null) return existing.toList()
    val component = table?.tableComponentsList?.firstOrNull { it.componentsId == componentId }
    return if (component != null) {
      if (strokesByComponent.containsKey(componentId)) {
        getRecognizeResultByTs(
          component.x0,
          component.y0,
          strokesByComponent[componentId]!!.toList()
        )
      } else {
        emptyList()
      }
    } else {
      emptyList()
    }
  }

  fun hasScoreFor(componentId: Int): Boolean {
    return scores.firstOrNull {
      it.componentsId == componentId && it.totalScore >= 0
    } != null
  }

  /**
   * Closes the progress dialog that refreshWriteHistory opened.
   */
  override fun onHistoryLoaded() {
    runOnUiThread { dismissProgressDialog() }
  }

  /**
   * Checks isBusy but does not set it, so this request does not block other taps.
   */
  override fun onClearModelEssay(table: ReqFromTable.Table?) {
    if (isBusy) return
    Thread {
      val params = ReqClearModelEssay.Params(user.id.toString(), wordId, accountNo, bookId, "sign")
      if (ReqClearModelEssay(params).requestAsync() != null) {
        showToast("清除范文成功")
      }
    }.start()
  }

  /**
   * isBusy is set before the thread starts. Every path resets it: the dialog callback, a null
   * response, or the toast shown when no data came back or the components id is 0.
   */
  override fun onTableTap(info: ReqFromTable.ModuleInfo, table: ReqFromTable.Table) {
    if (isBusy) return
    isBusy = true
    Thread {
      val response = ReqGetModelEssay(ReqGetModelEssay.Params(table.tableId, "sign")).requestAsync()
      if (response != null) {
        val data = response.data
        if (data != null) {
          val components = data.components
          if (components == null || components.componentsId != 0) {
            runOnUiThread {
              ModelEssayDialog.with()
                .setIsXCApp(isDefaultPenType())
                .setData(info, table, data, displayMode)
                .build()
                .setCallback(ResultCallback {
                  isBusy = false
                })
                .show(dialogFrameLayout.id, supportFragmentManager)
            }
            return@Thread
          }
        }
        showToast("暂未录入书写示范")
        isBusy = false
      } else {
        isBusy = false
      }
    }.start()
  }

  /**
   * Handles three modes in order: offset calibration, locked review, and normal scoring or result
   * display.
   */
  override fun onComponentTap(
    mPageInfo: ReqFromTable.ModuleInfo,
    mDrawUnit: ReqFromTable.Table,
    range: ReqFromTable.TableComponent
  ) {
    selectedComponent = range
    // Calibration needs strokes in memory for a listed component; the essay is passed through JSON
    // to turn it into the ModelEssay type from the other request package.
    if (calibrationPending) {
      if (!strokesByComponent.containsKey(range.componentsId)) {
        showToast("该空格没有笔迹～")
        return
      }
      if (componentIds.contains(range.componentsId)) {
        val strokes = strokesByComponent[range.componentsId]
        strokes?.let {
          val essay = ModelEssay().apply {
            components = ModelEssayComponents().also {
              it.componentsId = range.componentsId
              it.y1 = range.y1
              it.y0 = range.y0
              it.x1 = range.x1
              it.x0 = range.x0
            }
            userHwList = emptyList()
            hwList = arrayListOf<ModelEssayStoke>().apply {
              strokes.forEach { add(ModelEssayStoke(range.componentsId, it)) }
            }
          }
          showCustomEditOffsetDialog(JSON.parseObject(JSON.toJSONString(essay), com.melnora.app.request.ModelEssay::class.java), WriteUtils.tableComponentSerializable(range))
        }
      }
      return
    }
    if (isLocked) {
      showReviewDialog(range.componentsId)
      return
    }
    val socket = scores.firstOrNull {
      it.componentsId == range.componentsId
    }
    currentComponentId = range.componentsId
    Logger.debug("componentsId ${range.componentsId}")
    // A missing score triggers scoring only if the component has writing in the view or in memory.
    if (isScoreMissing(socket)) {
      if (writeView?.isWritten(range.componentsId) == true ||
        strokesByComponent[range.componentsId] != null
      ) {
        runOnUiThread { showProgressDialog("正在评分...", true) }
        requestScore(range.componentsId)
        // While submitting, requestScore only caches recognition, so the dialog just opened is
        // closed again.
        if (isSubmitting) runOnUiThread { dismissProgressDialog() }
      } else {
        Logger.debug("此空格没有书写")
      }
    } else if (socket!!.totalScore >= 0) {
      runOnUiThread { showProgressDialog("正在评分...") }
      modelEssayTask = ModelEssayTask(mPageInfo, mDrawUnit, range)
      modelEssayTask?.execute()
    }
  }

  /**
   * timestamp must not be null here.
   */
  override fun onStrokeSubmit(componentId: Int, text: String?, timestamp: Long?) {
    onStrokeReceived(componentId, text, timestamp!!)
  }

  /**
   * Null or empty text is ignored; an accepted stroke invalidates cached recognition, is saved
   * locally, and marks the component finished.
   */
  open fun onStrokeReceived(
    componentId: Int,
    text: String?,
    timestamp: Long
  ) {
    if (text == null) return
    if (text.isEmpty()) return
    addStroke(componentId, text)
    recognitionResults.remove(componentId)
    saveDotStroke(componentId, text, timestamp)
    finishedComponentIds.add(componentId)
    refreshUi()
  }

  override fun onTableLoaded(table: ReqFromTable.Table?) {}

  override fun onTableChanged(currentTable: ReqFromTable.Table?) {}

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    keepScreenOn()
  }

  /**
   * Cancelled tasks do not reach onPostExecute; scoring and submit threads are not stopped here.
   */
  override fun onDestroy() {
    super.onDestroy()
    historyTask?.cancel(true)
    modelEssayTask?.cancel(true)
    compareTask?.cancel(true)
  }

  override fun onOffsetChanged() {
    refreshWriteHistory()
  }

  /**
   * With no score data, every component with strokes is marked -2, so tapping it requests scoring.
   */
  fun fetchScoreTable() {
    try {
      Thread {
        val data = ProReqScoreTable(
            ProReqScoreTable.Params(wordId, bookId, user.id)
        ).requestAsync()
        runOnUiThread { dismissProgressDialog() }
        if (data?.data == null) {
          for (componentId in strokesByComponent.keys) {
            setScoreFor(componentId, -2.0f)
          }
        }
        data?.data?.let { list ->
          if (list.size > 0 && list[0] == null) {
            return@Thread
          }
          // Replaces the whole score list; components that have strokes but no entry in the list
          // are then marked -2.
          scores = list
          for (componentId in strokesByComponent.keys) {
            val score = scores.firstOrNull { it.componentsId == componentId }
            if (score == null) {
              setScoreFor(componentId, -2.0f)
            }
          }
          for (socket in list) {
            writeView?.drawScore(socket)
          }
        }
      }.start()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Dots pass several checks before they are drawn: receiving is enabled, the book matches
   * courseId, and the page matches lastPageNum.
   */
  override fun onDotPen(dot: PenDot) {
    if (writeView == null) return
    if (!canReceiveDots) return
    // Any change in page identity drops the cached table and the current stroke; on the first dot
    // the fields are still -1, so this always runs once.
    if (lastSectionId != dot.sectionId ||
      lastBookId != dot.ownerId ||
      lastCourseId != dot.bookId ||
      lastPageNum != dot.pageId
    ) {
      reqTable = null
      tableData = null
      currentStrokes = null
    }
    if (courseId != dot.bookId) {
      // isFastClick throttles repeated warnings from a stream of wrong dots; a throttled dot is
      // simply dropped.
      if (CustomUtils.isFastClick()) return
      currentStrokes = null
      showPracticeGuide()
      return
    }
    if (lastPageNum != dot.pageId) {
      if (CustomUtils.isFastClick()) return
      showToast("写错页码了")
      WriteSoundUtil.instance?.play(SoundRes.Voice.wrongPage())
      currentStrokes = null
      return
    }
    val dotX = getDotX(dot)
    val dotY = getDotY(dot)
    lastSectionId = dot.sectionId
    lastBookId = dot.ownerId
    lastCourseId = dot.bookId
    lastPageNum = dot.pageId
    // The first dot of a new stroke records the start point and is forced to PEN_DOWN, even if the
    // pen reported another type.
    if (currentStrokes == null) {
      currentStrokes = arrayListOf()
      startX = dotX
      startY = dotY
      dot.type = PenDot.DotType.PEN_DOWN
    }
    currentStrokes?.add(formatPoint(dotX, dotY, dot.force))
    // The event carries the live point list, which keeps growing until a PEN_UP dot ends the
    // stroke.
    writeView?.setEvent(Events.ReceiveDot(dotX, dotY, dot, currentStrokes))
    if (dot.type == PenDot.DotType.PEN_UP) {
      currentStrokes = null
    }
  }

  override fun onIncomplete(text: String?) {
    WriteSoundUtil.instance?.play(SoundRes.Voice.incomplete())
  }

  /**
   * In writeMode 2 this starts whole-page scoring, once per submission; other modes only clear
   * isBusy here.
   */
  override fun onSubmitStroke(componentsId: Int, userId: Int, paperCode: String?) {
    isBusy = false
    Logger.trace()
    if (writeMode == 2) {
      if (isSubmitting) return
      scoreAllComponents()
    }
  }

  /**
   * Always caches recognition first. Only when not submitting does it mark the component -1 and
   * start scoring, opening the result only for the tapped component.
   */
  fun requestScore(componentId: Int) {
    if (!recognitionResults.containsKey(componentId)) {
      recognitionResults[componentId] = getRecognitionStrings(componentId).toTypedArray()
    }
    if (!isSubmitting) {
      setScoreFor(componentId, -1.0f)
      scoreComponent(componentId, currentComponentId == componentId)
    }
  }

  private fun scoreComponent(
    componentId: Int,
    showWriteResult: Boolean
  ) {
    // Without cached recognition nothing is sent; only the dialog is closed.
    if (!recognitionResults.containsKey(componentId)) {
      runOnUiThread { dismissProgressDialog() }
      return
    }
    val voList = arrayListOf(
      RecognitionVo().apply {
        this.componentsId = componentId
        this.recognition = recognitionResults[componentId]
      }
    )
    // Uploads only the local rows of this component.
    val uploadList = buildHandWritingUploads(componentId)
    writeThread = Thread {
      val req = ProReqScore.Params(
        "2",
        bookId,
        user.id,
        wordId,
        classId,
        subjectId,
        componentId,
        voList,
        uploadList,
        signature,
        table?.pageId ?: 0,
        false
      )
      val data = ProReqScore(req).requestAsync()
      runOnUiThread { dismissProgressDialog() }
      val socketList = data?.data
      // On failure the -1 entry created by requestScore becomes -2, so a later tap retries.
      if (socketList == null || socketList.isEmpty()) {
        showToast("获取评分异常，请稍后再试")
        for (socket in scores) {
          if (socket.componentsId == componentId) {
            socket.totalScore = -2.0f
            writeView?.drawScore(socket)
          }
        }
        return@Thread
      }
      if (!hasScored) {
        hasScored = true
        setResult(Activity.RESULT_OK)
      }
      removeDotStrokeByComponent(componentId)
      for (socket in socketList) {
        updateScore(socket)
      }
      if (showWriteResult) {
        // moduleInfo must be non-null when table and selectedComponent are set, or the !! throws.
        if (table != null && selectedComponent != null) {
          modelEssayTask = ModelEssayTask(moduleInfo!!, table!!, selectedComponent!!)
          modelEssayTask?.execute()
        }
        currentComponentId = -1
      }
    }
    writeThread?.start()
  }

  override fun onNoTable() {
    if (CustomUtils.isFastClick()) return
    showToast("当前课程是$courseName ，不在同一个课程")
    WriteSoundUtil.instance?.play(SoundRes.Voice.wrongCourse())
  }

  override fun onNoComponent() {
    WriteSoundUtil.instance?.play(SoundRes.Voice.noComponent())
  }

  /**
   * Builds a new dialog each time and keeps only the latest reference, which hideDialogAndStop
   * later dismisses.
   */
  private fun showWritingDialog() {
    progressDialog = LoadingDialog.newBuilder(this).build()
    runOnUiThread {
      isBusy = true
      progressDialog?.showInManager(
        supportFragmentManager
      )
    }
  }

  /**
   * Result 0 tells the view the table is ready, 1 sets this component's writing as the model essay
   * under accountNo, and null only clears busy.
   */
  private fun showReviewDialog(componentId: Int) {
    if (isBusy) return
    isBusy = true
    ReviewDialog.with()
      .setCallback(ResultCallback {
        isBusy = false
        if (it == null) return@ResultCallback
        if (it == 0) {
          writeView?.notifyTableReady()
        } else if (it == 1) {
          setModelEssayWord(accountNo, componentId)
        }
      })
      .show(
        dialogFrameLayout.id,
        supportFragmentManager
      )
  }

  /**
   * Picks the listed component with the highest score, keeping the first on ties; the strict
   * comparison with -1 means -1 and -2 never win. For example, 70 on id 3, 85 on id 4 and -2 on id
   * 5 pick id 4. If none is picked, no dialog is shown.
   */
  private fun showGreatWriteDialog() {
    var highestScore = -1f
    var highestComponentId = -1
    for (socket in scores) {
      if (!componentIds.contains(socket.componentsId)) continue
      if (socket.totalScore > highestScore) {
        highestScore = socket.totalScore
        highestComponentId = socket.componentsId
      }
    }
    val component = table?.tableComponentsList?.firstOrNull {
      it.componentsId == highestComponentId
    }
    Logger.info("showTheGreatWriteDialog......$component ${component?.componentsId}")
    if (component != null) {
      compareTask = CompareTask(
        moduleInfo!!,
        bookId,
        highestComponentId,
        component
      )
      compareTask?.execute()
    }
  }

  /**
   * Replaces the entry with the same component id, or appends one, and redraws it.
   */
  private fun updateScore(socket: Socket) {
    var found = false
    for (index in scores.indices) {
      if (scores[index].componentsId == socket.componentsId) {
        found = true
        scores[index] = socket
        writeView?.drawScore(socket)
        break
      }
    }
    if (!found) {
      scores.add(socket)
      writeView?.drawScore(socket)
    }
  }

  /**
   * Changes an existing entry in place; a new entry carries only the component id and the score.
   */
  fun setScoreFor(componentId: Int, score: Float) {
    val existing = scores.firstOrNull { it.componentsId == componentId }
    if (existing != null) {
      existing.totalScore = score
      writeView?.drawScore(existing)
    } else {
      val socket = Socket().apply {
        this.componentsId = componentId
        this.totalScore = score
      }
      scores.add(socket)
      writeView?.drawScore(socket)
    }
  }

  private fun hideDialogAndStop() {
    runOnUiThread {
      progressDialog?.dismiss()
      isBusy = false
    }
  }

  /**
   * Result -1 closes the activity, 1 resets the page and calls onWriteDone, and any other value
   * only clears busy.
   */
  private fun showExitDialog() {
    isBusy = true
    ExitDialog.with()
      .build()
      .setCallback(ResultCallback {
        isBusy = false
        if (it == null) return@ResultCallback
        if (it == -1) {
          finish()
        } else if (it == 1) {
          resetWriting()
          onWriteDone()
        }
      })
      .show(
        dialogFrameLayout.id,
        supportFragmentManager
      )
  }

  /**
   * Fetches the model essay for the best component and shows the comparison dialog with the page
   * average.
   */
  @SuppressLint("StaticFieldLeak")
  inner class CompareTask(
    var moduleInfo: ReqFromTable.ModuleInfo,
    var tableId: Int,
    var componentId: Int,
    var range: ReqFromTable.TableComponent
  ) : AsyncTask<Any, Any, ProReqGetModelEssay.Data>() {
    override fun doInBackground(vararg params: Any?): ProReqGetModelEssay.Data? {
      val data = ProReqGetModelEssay(
          ProReqGetModelEssay.Params(
            user.id.toString(),
            tableId,
            wordId,
            componentId,
            "sign"
          )
      ).requestAsync()
      return data
    }

    override fun onPostExecute(result: ProReqGetModelEssay.Data?) {
      // isFinishing and the compareTask identity check drop results that arrive after the activity
      // closes or after another task replaced this one.
      if (isFinishing) {
        Logger.info("CompareTaskSimple isFinish")
        return
      }
      if (compareTask != this) {
        Logger.info("CompareTaskSimple not this")
        return
      }
      val data = result?.data
      if (data == null) {
        showToast("暂未设置范本")
        isSubmitting = false
        return
      }
      var total = 0.0f
      var selectedSocket: Socket? = null
      for (socket in scores) {
        if (componentIds.contains(socket.componentsId)) {
          total += socket.totalScore
          if (socket.componentsId == componentId) {
            selectedSocket = socket
          }
        }
      }
      // Sums the scores of listed components, negative ones included, and divides by the number of
      // listed components; 80, 90 and 70 over three components give 80. An empty score list gives
      // 0.
      val average = if (scores.isEmpty()) 0 else (total * 1.0f / componentIds.size).toInt()
      val displayStyle = if (isDefaultPenType()) 3 else 2
      Logger.info("CompareTaskSimple showWriteScore")
      isBusy = true
      runOnUiThread {
        ScoreCompareDialog.with()
          .setData(moduleInfo, WriteUtils.tableComponentSerializable(range), data, selectedSocket, average, displayMode)
          .setSpell(calligraphy?.spellName ?: "", calligraphy?.spellCode ?: "")
          .build(displayStyle)
          .setCallback(ResultCallback {
            isBusy = false
            Logger.debug("是否全部完成 ${isFinishedWrite()}")
            // Only a fully finished page goes on to onScoreShown; isSubmitting is cleared after
            // the dialog closes in either case.
            if (isFinishedWrite()) {
              onScoreShown(average)
            }
            isSubmitting = false
          })
          .show(dialogFrameLayout.id, supportFragmentManager)
      }
    }
  }

  /**
   * Loads server history, then merges local strokes that have not been sent yet.
   */
  @SuppressLint("StaticFieldLeak")
  inner class WriteHistoryTask(
    private var bookId: Int,
    userId: Int
  ) : AsyncTask<Any, Any, ProReqWriteHistory.Data>() {

    private var userId = userId.toString()

    override fun doInBackground(vararg params: Any?): ProReqWriteHistory.Data? {
      val req = ProReqWriteHistory(
          ProReqWriteHistory.Params(
            bookId,
            wordId,
            userId,
            "sign"
          )
      )
      return req.requestAsync()
    }

    override fun onPostExecute(result: ProReqWriteHistory.Data?) {
      if (isFinishing) return
      if (historyTask != this) return
      // The view gets the server result before local rows are appended to it.
      writeView?.loadHistory(result, false)
      if (result?.data != null) {
        val histories = result.data
        val strokes = DotStrokeDbModel.getDotStrokeByTableId(bookId)
        val modelStokes = arrayListOf<ModelEssayStoke>()
        strokes?.forEach {
          modelStokes.add(
            ModelEssayStoke().apply {
              componentsId = it.componentsId
              tableId = it.tableId
              handwriting = it.stroke
            }
          )
        }
        // Local DotStroke rows of the table are added as one extra list, so unsent strokes are
        // replayed with server history into strokesByComponent.
        histories.add(modelStokes)
        result.data = histories
        for (stroke in histories) {
          for (item in stroke) {
            addStroke(item.componentsId, item.handwriting)
            // Only listed components are marked finished, although strokes of every component are
            // stored.
            if (componentIds.contains(item.componentsId)) {
              finishedComponentIds.add(item.componentsId)
            }
          }
        }
        refreshUi()
        // Scores are fetched after the strokes are replayed, so fetchScoreTable can mark stroked
        // but unscored components -2.
        fetchScoreTable()
      }
    }
  }

  fun removeDotStrokeByTable() {
    DotStrokeDbModel.removeDotStrokeByTableId(bookId)
  }

  private fun removeDotStrokeByComponent(componentId: Int) {
    DotStrokeDbModel.removeDotStrokeByComponentsId(componentId)
  }

  /**
   * Fetches the model essay for one component and shows its single score dialog.
   */
  @SuppressLint("StaticFieldLeak")
  inner class ModelEssayTask(
    var moduleInfo: ReqFromTable.ModuleInfo,
    var table: ReqFromTable.Table,
    var component: ReqFromTable.TableComponent
  ) : AsyncTask<Any, Any, ProReqGetModelEssay.Data>() {
    override fun doInBackground(vararg params: Any?): ProReqGetModelEssay.Data? {
      val req = ProReqGetModelEssay(
          ProReqGetModelEssay.Params(
            user.id.toString(),
            table.tableId,
            wordId,
            component.componentsId,
            "sign"
          )
      )
      return req.requestAsync()
    }

    override fun onPostExecute(result: ProReqGetModelEssay.Data?) {
      // The dialog is closed before the staleness checks, so even a dropped result unblocks the
      // screen.
      runOnUiThread { dismissProgressDialog() }
      if (isFinishing) return
      if (modelEssayTask != this) return
      val data = result?.data
      if (data == null) {
        showToast("暂未设置范本")
        return
      }
      val score = scores.firstOrNull {
        it.componentsId == component.componentsId
      }
      // A score still at -1 means scoring never replaced it; it is marked -2 so a tap retries, and
      // the queued state is reset.
      if (score != null && score.totalScore == -1.0f) {
        showToast("评分异常")
        runOnUiThread {
          dismissProgressDialog()
        }
        setScoreFor(score.componentsId, -2.0f)
        queuedIds.clear()
        isDirty = false
        return
      }
      runOnUiThread {
        dismissProgressDialog()
      }
      isBusy = true
      val displayStyle = if (isDefaultPenType()) 3 else 2
      ScoreDialog.with()
        .setData(
          moduleInfo,
          WriteUtils.tableComponentSerializable(component),
          data,
          score,
          displayMode
        )
        .setSpell(calligraphy?.spellName ?: "", calligraphy?.spellCode ?: "")
        .build(displayStyle)
        .setCallback(ResultCallback {
          isBusy = false
          if (it == null) return@ResultCallback
          // Result -3 opens the feedback dialog with the user's compressed handwriting list and
          // the score, both as JSON, shown in frameContainer rather than dialogFrameLayout.
          if (it == -3) {
            try {
              val hwList = arrayListOf<String>()
              for (historyItem in data.userHwList) {
                val hw = historyItem.handwriting ?: ""
                hwList.add(GzipUtils.compress(hw))
              }
              val feedbackBean = WriteScoreFeedbackBean(
                  tableId = bookId,
                  wordId = wordId,
                  componentsId = component.componentsId,
                  type = "1",
                  handwriting = JSON.toJSONString(hwList),
                  scoreResJson = JSON.toJSONString(score)
              )
              FeedbackDialogFactory.createLauncher()
                .setData(feedbackBean)
                .create()
                .showIn(R.id.frameContainer, supportFragmentManager)
            } catch (e: Exception) {
              e.printStackTrace()
            }
          }
        })
        .show(dialogFrameLayout.id, supportFragmentManager)
    }
  }
}
