/*
 * Runs a free-writing practice screen: it lays out the writing view from the module's first table,
 * stores each pen stroke locally as a DotStroke keyed by wordId, uploads each stroke on its own
 * thread, and scores one component (recognizeComponent) or the whole page (submitWriting) through
 * doScore2. Both scoring paths flatten handwriting uploads into DoScore2RequestHandWritingItem
 * lists, add one word request per component, and pass the returned scores to updateScore. Fields
 * such as pageIndex, isRecognizing, isSubmitting, scores and wordImageCache are written from
 * background coroutines and threads as well as the UI thread. onCreate assigns binding before
 * calling super.onCreate, and every override that reads binding relies on that lateinit being set.
 */
package com.melnora.app.write

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.DensityUtil
import app.device.SpUtil
import app.ui.binding.FreeWriteBinding
import app.dialog2.CreditGetDialog
import app.dialog2.TextDialogData
import app.dialog2.TextDialogFragment
import app.upload.OssUploader
import app.upload.UploadWriteTaskItem
import app.log.Logger
import app.routing.intent.IntentRouter
import com.zenlenix.BaseApplication
import com.zenlenix.bean.CustomStroke
import com.zenlenix.db.DotStroke
import com.zenlenix.db.model.DotStrokeDbModel
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.bean.MyWorksDetail
import com.zenlenix.net.bean.Socket
import com.zenlenix.net.request.DoScore2Request
import com.zenlenix.net.request.DoScore2RequestHandWriting
import com.zenlenix.net.request.DoScore2RequestHandWritingItem
import com.zenlenix.net.request.DoScore2RequestWord
import com.zenlenix.net.request.OffLineHandWriting
import com.zenlenix.net.response.DoScore2Response
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.AppLogicComponent
import com.melnora.app.R
import com.melnora.app.request.HandWritingUpload
import com.melnora.app.request.ModelEssayStoke
import com.melnora.app.request.ModuleInfo
import com.melnora.app.request.RecognitionVo
import com.dalrivan.basewrite.request.ReqFromTable.Table
import com.melnora.app.request.offline.ReqUploadOffline
import com.melnora.app.request.pro.ProReqWriteHistory
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.GzipUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import java.util.Date
import kotlin.concurrent.thread

@ExperimentalCoroutinesApi
class FreeWriteActivity : XCWriteActivity() {

    /**
     * Measured height of wrapView, taken in a post after layout; stays 0 until captureViewHeight
     * runs, and adjustQuestionLayout compares against it.
     */
    private var contentHeight: Int = 0
    /**
     * 7dp converted to pixels in onCreate; adjustQuestionLayout adds it twice to the container
     * height.
     */
    private var paddingPx: Int = 0

    override fun shouldAttachHandwriting(): Boolean {
        return true
    }

    /**
     * Assigned in onCreate before super.onCreate; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FreeWriteBinding

    override fun initViews() {

    }

    /**
     * The same key goes into every handwriting request and offline upload, and loadWriteHistory
     * passes the same literal to getCustomerLatestPage.
     */
    override fun getSessionKey(): String {
        return "3"
    }

    override fun onOutsideTable() {

    }

    /**
     * Scores a single component. It returns silently if either lookup fails. An already scored
     * component skips the network and only opens the comparison when showDetail is set. Otherwise
     * the component is marked in-progress and a one-component doScore2 request runs off the main
     * thread.
     */
    override fun recognizeComponent(logicId: Int, showDetail: Boolean) {
        val tableComponent = this.findTableComponent(logicId) ?: return
        val logicComponent = this.findComponentByLogicId(logicId) ?: return
        val componentsId = tableComponent.componentsId
        if (this.hasValidScore(componentsId)) {
            if (!showDetail) return
            runOnUiThread {
                this.showCancelableMessageDialog("正在评分", false)
            }
            // Reuses the stored score's wordId; a missing score record passes null.
            this.startCompareTask(
                this.moduleInfo,
                tableComponent,
                findScoreByComponent(componentsId)?.wordId,
            )
            return
        }
        // Remembered so the response only opens the comparison if the user has not selected
        // another component in the meantime.
        this.selectedComponentId = logicId
        // The ING_SCORE placeholder is replaced by WAIT_SCORE on failure or by the real score on
        // success.
        this.updateScore(
            Socket(
                componentsId,
                Socket.ING_SCORE.toFloat(),
            ),
        )
        this.isRecognizing = true
        // Only this component's strokes are collected here; submitWriting passes -1 instead.
        val uploads = buildHandWritingUploads(logicComponent.logicId)
        val handWritingItems = ArrayList<DoScore2RequestHandWritingItem>()
        for (upload in uploads) {
            for (write in upload.handWritingVoList) {
                // One item per stroke, tagged with the upload's componentsId, the current tableId
                // and the stroke's timestamp.
                handWritingItems.add(
                    DoScore2RequestHandWritingItem(
                        upload.componentsId,
                        write.handwritingC,
                        upload.componentsId,
                        this.tableId,
                        write.timestamp,
                    ),
                )
            }
        }
        CoroutineScope(Dispatchers.Default).launch {
            try {
                var failed = 0
                // pageId comes from the first table, or -1 when moduleInfo or its table list is
                // missing.
                val handWriting = DoScore2RequestHandWriting(
                    handWritingItems,
                    "",
                    moduleInfo?.tableList?.get(0)?.pageId ?: -1,
                    getSessionKey(),
                    userId,
                )
                // One word request for this component, with the image from loadWordImage.
                val wordRequests = ArrayList<DoScore2RequestWord>().also {
                    it.add(
                        buildWordScoreRequest(
                            componentsId,
                            this@FreeWriteActivity.loadWordImage(logicComponent),
                        ),
                    )
                }
                // The second argument is false here and true in submitWriting.
                val scoreRequest = DoScore2Request(
                    this@FreeWriteActivity.pageIndex,
                    false,
                    handWriting,
                    wordRequests,
                )
                // A null asyncApiService gives a null response, which is handled below as a
                // failure.
                val response = this@FreeWriteActivity.asyncApiService?.doScore2(scoreRequest)
                runOnUiThread {
                    this@FreeWriteActivity.dismissLoadingDialog()
                }
                val list = response?.data
                Logger.e("res. " + list + " " + list?.isEmpty())
                // Null or empty data counts as failure; any non-empty list is treated as success.
                if (list == null || list.isEmpty()) {
                    failed = 1
                }
                if (failed != 0) {
                    // Prefers the server's errmsg and falls back to a fixed message. The component
                    // goes back to WAIT_SCORE so it can be scored again.
                    this@FreeWriteActivity.showToast(response?.errmsg ?: "获取评分异常，请稍后再试")
                    this@FreeWriteActivity.updateScore(
                        Socket(
                            tableComponent.componentsId,
                            Socket.WAIT_SCORE.toFloat(),
                        ),
                    )
                    this@FreeWriteActivity.isRecognizing = false
                } else {
                    // Deletes the locally stored DotStroke rows for this component under the
                    // current wordId once the server has scored it.
                    this@FreeWriteActivity.onComponentScored(componentsId)
                    applyScoreResponses(list)
                    // Looked up again after the request returns; it may now be null and is still
                    // passed on to startCompareTask.
                    val component = this@FreeWriteActivity.findTableComponent(logicId)
                    if (component == null) {
                        Logger.w("current LogicId: " + logicId)
                    }
                    if (showDetail) {
                        if (this@FreeWriteActivity.selectedComponentId == logicId) {
                            this@FreeWriteActivity.startCompareTask(
                                this@FreeWriteActivity.moduleInfo,
                                component,
                                findScoreByComponent(componentsId)?.wordId,
                            )
                            // Cleared only after the comparison has been started for the
                            // still-selected component.
                            this@FreeWriteActivity.activeComponentId = -1
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception restores the same state as an empty response: dialog dismissed,
                // WAIT_SCORE shown and isRecognizing cleared.
                e.printStackTrace()
                runOnUiThread {
                    this@FreeWriteActivity.dismissLoadingDialog()
                }
                this@FreeWriteActivity.updateScore(
                    Socket(
                        componentsId,
                        Socket.WAIT_SCORE.toFloat(),
                    ),
                )
                this@FreeWriteActivity.isRecognizing = false
            }
        }
    }

    /**
     * Submits every component at once. isSubmitting blocks repeated taps; it is reset when the
     * response has no data, and on success by resetWriteState once the practice is finished.
     */
    override fun submitWriting() {
        // The guard stays closed until the flag is reset on failure or by the finish path.
        if (this.isSubmitting) {
            return
        }
        showSubmitLoading()
        this.isSubmitting = true
        // Both lists are built on the calling thread before the coroutine starts, so later edits
        // to the handwriting do not affect this submission.
        val recognitionList: List<RecognitionVo> = this.buildRecognitionList()
        val handWritingUploads: List<HandWritingUpload> = this.buildHandWritingUploads(-1)
        val info: ModuleInfo? = moduleInfo
        if (info != null) {
            val tableList: List<Table>? = info.tableList
            if (tableList != null) {
                val table: Table? = tableList.get(0)
                if (table != null) {
                    table.pageId
                }
            }
        }

        val scope2: CoroutineScope? = this.scope
        if (scope2 != null) {
            scope2.launch {
                try {
                    val uploadArray = ArrayList<UploadWriteTaskItem>()
                    for (stampVo in recognitionList) {
                        val component = this@FreeWriteActivity.findComponentByComponentsId(stampVo.componentsId)
                        if (component != null) {
                            val logicId = component.logicId
                            // Only components without a cached image URL are rendered and
                            // uploaded; a resubmit reuses URLs from an earlier attempt.
                            if (!this@FreeWriteActivity.wordImageCache.containsKey(stampVo.componentsId)) {
                                val strokesList = this@FreeWriteActivity.handwritingMap[logicId]
                                    ?.mapTo(ArrayList()) { it.handwriting }
                                // If rendering returns null, the component is skipped, and its
                                // word request later carries an empty image string.
                                val bytes = this@FreeWriteActivity.getStrokeImageBytes(
                                    174,
                                    component.paperStartX,
                                    component.paperStartY,
                                    strokesList
                                ) ?: continue

                                // The name embeds userId, paperComponentId and the current millis.
                                // For example, user 12 and component 5 give
                                // write_12_pic_5_<millis>.png. The pic_<id>_ segment is what the
                                // match below searches for.
                                val key = CustomUtils.buildUploadImageKey(
                                    "write_${this@FreeWriteActivity.userId}_pic_${component.paperComponentId}_${Date().time}.png"
                                )

                                uploadArray.add(UploadWriteTaskItem(bytes, key))
                            }
                        }
                    }

                    // The work list is cleared once the upload has returned its results.
                    val connectResults = OssUploader.uploadItems(this@FreeWriteActivity, uploadArray)
                    uploadArray.clear()

                    for (stampVo in recognitionList) {
                        // Matching on the substring pic_<componentsId>_ keeps ids apart. For
                        // example, id 5 matches ..._pic_5_... but not ..._pic_15_..., because of
                        // the underscore before the digits.
                        val result = connectResults.firstOrNull { it.url.contains("pic_${stampVo.componentsId}_") }
                        if (result != null) {
                            this@FreeWriteActivity.wordImageCache[stampVo.componentsId] = result.url
                        }
                    }
                    // Flattened the same way as in recognizeComponent, but over all components.
                    val writeList = ArrayList<DoScore2RequestHandWritingItem>()
                    for (upload in handWritingUploads) {
                        for (vo in upload.handWritingVoList) {
                            writeList.add(
                                DoScore2RequestHandWritingItem(
                                    upload.componentsId,
                                    vo.handwritingC,
                                    upload.componentsId,
                                    this@FreeWriteActivity.tableId,
                                    vo.timestamp
                                )
                            )
                        }
                    }

                    val writeRequest = DoScore2RequestHandWriting(
                        writeList,
                        "",
                        moduleInfo?.tableList?.get(0)?.pageId ?: -1,
                        getSessionKey(),
                        this@FreeWriteActivity.userId
                    )

                    val wordRequestList = ArrayList<DoScore2RequestWord>()
                    // Components without a cached URL send an empty image string.
                    for (stampVo in recognitionList) {
                        wordRequestList.add(this@FreeWriteActivity.buildWordScoreRequest(stampVo.componentsId, this@FreeWriteActivity.wordImageCache[stampVo.componentsId] ?: ""))
                    }

                    val scoreRequest = DoScore2Request(this@FreeWriteActivity.pageIndex, true, writeRequest, wordRequestList)
                    val result = this@FreeWriteActivity.asyncApiService?.doScore2(scoreRequest)

                    this@FreeWriteActivity.runOnUiThread {
                        this@FreeWriteActivity.dismissLoadingDialog()
                    }
                    this@FreeWriteActivity.hideSubmitLoading()

                    val responses = result?.data
                    // Only null data is treated as failure and re-enables submitting. An empty
                    // list falls through to the success path.
                    if (responses == null) {
                        this@FreeWriteActivity.showToast(result?.errmsg ?: "提交失败，请稍后重试")
                        this@FreeWriteActivity.isSubmitting = false
                        return@launch
                    }

                    applyScoreResponses(responses)
                    // onPracticeFinished touches views and dialogs, so it is posted to the UI
                    // thread.
                    this@FreeWriteActivity.runOnUiThread { this@FreeWriteActivity.onPracticeFinished() }
                } catch (e: Exception) {
                    e.printStackTrace()
                    this@FreeWriteActivity.runOnUiThread {
                        this@FreeWriteActivity.dismissLoadingDialog()
                    }
                    this@FreeWriteActivity.hideSubmitLoading()
                    // Any exception dismisses the loading UI and re-enables submitting, so the
                    // user can tap submit again.
                    this@FreeWriteActivity.isSubmitting = false
                }
            }
        }

    }

    /**
     * Does nothing when no handwriting has been collected or while calibration is running.
     */
    private fun submitIfReady() {
        if (this.handwritingMap.isEmpty()) {
            return
        }
        if (this.isCalibrating()) {
            return
        }
        this.submitWriting()
    }

    /**
     * Reads is_show_credit (default 0). A nonzero value shows the credit dialog, and only when
     * hasFullBoard is true. The credit amount comes from homework_credit (default 1). A value of 0
     * shows a plain text dialog instead.
     */
    private fun showSubmitResult(hasFullBoard: Boolean) {
        val showCredit = SpUtil.get(this, "is_show_credit", 0)
        if (showCredit == null || showCredit != 0) {
            if (!hasFullBoard) return
            val credit = SpUtil.get(this, "homework_credit", 1)
            this.runOnUiThread {
                showCreditDialog(
                    credit,
                    this,
                )
            }
        } else {
            val dialogData = TextDialogData(
                "",
                this.getString(R.string.write_pro_submit_finish_tip),
                "",
                "好的",
            )
            // The dialog is placed in the same container as the credit dialog, frameContainer.
            TextDialogFragment.builder().setData(dialogData).build().showIn(
                this.getSubmitButtonId(),
                this.supportFragmentManager,
            )
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initLoadingViews() {
        this.writeView = binding.writeView
        this.writeView?.setQuestionWidth(550)
        // Posted so the height is read after layout, when measuredHeight is no longer 0.
        binding.wrapView.post { this.captureViewHeight() }
        val info: ModuleInfo? = this.moduleInfo
        if (info != null) {
            val tableComponentsList = info.tableList[0].tableComponentsList
            // The sort works in place on the module's list, so setPageInfo and the filter below
            // see components ordered by descending componentsId.
            if (tableComponentsList.size > 1) {
                tableComponentsList.sortWith(TableComponentComparator())
            }

            binding.writeView.setPageInfo(info)
            // Only components with componentsType 2 are counted as writable slots.
            val writableComponents = info.tableList[0].tableComponentsList.filter { it.componentsType == 2 }
            val writableCount = writableComponents.size
            binding.writeView.setupWriting(writableCount, 2, this.getSessionKey())
        }
        runOnUiThread { this.adjustQuestionLayout() }
    }

    override fun getSubmitButtonId(): Int {
        return binding.frameContainer.id
    }

    override fun onRetry() {
        this.finish()
    }

    override fun scrollToY(i: Int) {
        runOnUiThread { scrollToPosition(this, i) }
    }

    /**
     * Debounced with isFastClick. The click sound plays before the action, and the action is
     * chosen by comparing the view with the binding's views.
     */
    fun onClick(view: View) {
        if (CustomUtils.isFastClick()) {
            return
        }

        val sound = WriteSoundUtil.getInstance()
        sound?.playClickButton()
        if (view == binding.imageView) {
            this.confirmExit()
        } else {
            if (view == binding.submitLayout) {
                this.submitIfReady()
            } else {
                if (view == binding.bookInfoLayout) {
                    this.showCoverDialog()
                }
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        binding = FreeWriteBinding.inflate(LayoutInflater.from(this))
        this.setContentView(binding.root)
        // paddingPx is needed by adjustQuestionLayout, so it is set here before super.onCreate.
        this.paddingPx = DensityUtil.dip2px(this, 7f)
        // -1 when no table id has been saved.
        this.tableId = SpUtil.get(this, "pro_table_id", -1)
        this.setBatteryView(binding.batteryView)
        super.onCreate(bundle)
    }

    override fun getFormCoverText(): String {
        return "请使用封面是左边的图片的一字一练田字格本进行书写练习哦"
    }

    /**
     * Creates the API service on first use, then fetches the latest page with the same session
     * key.
     */
    override fun loadWriteHistory() {
        if (this.asyncApiService == null) {
            this.asyncApiService =
                RetrofitClient.getInstance().create(AsyncApiService::class.java)
        }
        // This try covers only the launch call; errors inside the coroutine are caught by the
        // inner try.
        try {
            CoroutineScope(Dispatchers.Default).launch {
                // A failed request becomes null, and applyWorksDetail still runs so progress
                // reaches 100.
                val latestHistory = try {
                    this@FreeWriteActivity.asyncApiService?.getCustomerLatestPage("3")
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                applyWorksDetail(latestHistory?.data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViews2() {

    }

    /**
     * Sets pageIndex to -1 so the next successful uploadStroke adopts the page id the server
     * returns.
     */
    override fun onPracticeFinished() {
        this.pageIndex = -1
        // Counted before the reset calls below. For example, 14 or more entries in handwritingMap
        // make hasFullBoard true.
        val size = this.handwritingMap.size
        val hasFullBoard = size >= 14
        // Deletes every stored stroke for this wordId and tableId.
        DotStrokeDbModel.removeDotStrokeByWordIdAndTableId(this.wordId, this.tableId)
        this.resetWriteState()
        this.clearRemoteStrokes()
        this.showSubmitResult(hasFullBoard)
    }

    /**
     * Sends one gzip-compressed stroke on a new thread.
     */
    override fun uploadStroke(component: AppLogicComponent, stroke: String?, timestamp: Long, pageNo: Int) {
        thread {
            try {
                val handwriting = OffLineHandWriting(
                    component.paperComponentId,
                    GzipUtils.compress(stroke),
                    tableId,
                    timestamp,
                    ""
                )
                val req = ReqUploadOffline(
                    ReqUploadOffline.Params(
                        userId,
                        moduleInfo?.formPageId ?: -1,
                        getSessionKey(),
                        listOf(handwriting)
                    )
                )

                val res = req.requestAsync()
                // Success means a response with a null return_msg; only then is the local
                // DotStroke row with this timestamp deleted.
                if (res != null && res.return_msg == null) {
                    this.onStrokeUploaded(timestamp)
                }

                // Checked even if the upload failed. A data value that cannot be converted is
                // caught and leaves pageIndex at -1.
                if (pageIndex == -1) {
                    try {
                        val newPageIndex = res?.data?.toInt()
                        if (newPageIndex != null) this.pageIndex = newPageIndex
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }

    /**
     * Reads the locally stored strokes for this wordId and component, converted with
     * toCustomStroke.
     */
    override fun getStrokesByComponent(i: Int): List<CustomStroke> {
        return DotStrokeDbModel.getDotStrokeByWordIdAndComponentsId(this.wordId, i)
            .map { toCustomStroke(it) }
    }

    /**
     * Returns every stroke stored under the current wordId.
     */
    override fun getStrokesByPage(i: Int): List<CustomStroke> {
        return DotStrokeDbModel.getDotStrokeByWordId(this.wordId).map { toCustomStroke(it) }
    }

    /**
     * Note the argument order: wordId is passed first, then the component id.
     */
    override fun onComponentScored(i: Int) {
        DotStrokeDbModel.removeDotStrokeByComponentsIdAndWordId(this.wordId, i)
    }

    override fun onStrokeUploaded(l: Long) {
        DotStrokeDbModel.removeDotStrokeByTimeStamp(l)
    }

    /**
     * Saves the stroke with pageId set to wordId; the queries above filter on that same wordId.
     */
    override fun onStrokeAdded(componentsId: Int, stroke: String, timestamp: Long) {
        val dotStroke = DotStroke()
        dotStroke.componentsId = componentsId
        dotStroke.timestamp = timestamp
        dotStroke.stroke = stroke
        dotStroke.tableId = this.tableId
        dotStroke.pageId = this.wordId
        dotStroke.save()
    }

    companion object {
        @SuppressLint("CheckResult")
        fun launch(context: Context) {
            IntentRouter.forContext(context).to(FreeWriteActivity::class.java).start()
        }

        /**
         * Shows the credit dialog in the submit button's container.
         */
        @JvmStatic
        private fun showCreditDialog(credit: Int, activity: FreeWriteActivity) {
            val creditDialog = CreditGetDialog.builder()
                .setCredit(credit)
                .build()

            val containerId = activity.getSubmitButtonId()
            val fragmentManager = activity.supportFragmentManager
            creditDialog.showIn(containerId, fragmentManager)
        }

        @JvmStatic
        private fun scrollToPosition(activity: FreeWriteActivity, top: Int) {
            activity.binding.scrollView.smoothScrollTo(0, top)
        }

        @JvmStatic
        private fun showWriteHistory(
            activity: FreeWriteActivity,
            writeObj: ProReqWriteHistory.Data,
        ) {
            activity.binding.writeView.loadHistory(writeObj, false)
        }

        /**
         * The three forwarders behave the same; each passes the clicked view to onClick.
         */
        @JvmStatic
        private fun forwardFirstClick(target: FreeWriteActivity, view: View) {
            target.onClick(view)
        }

        @JvmStatic
        private fun forwardSecondClick(target: FreeWriteActivity, view: View) {
            target.onClick(view)
        }

        @JvmStatic
        private fun forwardThirdClick(target: FreeWriteActivity, view: View) {
            target.onClick(view)
        }
    }

    /**
     * Builds one word-scoring request. Screen offsets are negated, pageIndex is sent as
     * customerPageId, and the build channel is sent as modelEssayType.
     */
    private fun FreeWriteActivity.buildWordScoreRequest(
        componentsId: Int,
        imageUrl: String,
    ): DoScore2RequestWord {
        Logger.e("正在用范本类型 ${BaseApplication.getChannelOrDefault()} 评分")
        return DoScore2RequestWord(
            componentId = componentsId,
            customerPageId = this.pageIndex,
            macAddress = this.getPenMac(),
            offsetX = -BaseApplication.getScreenOffsetX(),
            offsetY = -BaseApplication.getScreenOffsetY(),
            tableId = this.tableId,
            wordImage = imageUrl,
            modelEssayType = BaseApplication.getChannelOrDefault(),
        )
    }

    /**
     * Restores a previous session from the server. It sets progress to 100 first, so loading
     * finishes even when detail is null. It then replays the handwriting, shows it grouped by
     * component, and adds one score entry per component that has handwriting.
     */
    private fun FreeWriteActivity.applyWorksDetail(detail: MyWorksDetail?) {
        this.addProgress(100f)
        if (detail == null) return
        val components = LinkedHashSet<Int>()
        val outList = ArrayList<List<ModelEssayStoke>>()
        val inList = ArrayList<ModelEssayStoke>()
        val handledComponents = ArrayList<Int>()

        for (handWriting in detail.handWritings) {
            // Entries with componentsId -1 add no handwriting, but they still update pageIndex.
            if (handWriting.componentsId != -1) {
                inList.add(
                    ModelEssayStoke(
                        handWriting.componentsId,
                        handWriting.handwriting,
                    ),
                )
                components.add(handWriting.componentsId)
                val component = this.findComponentByComponentsId(handWriting.componentsId)
                val logicId = component?.logicId ?: -1
                // Uses logicId -1 when no component matches the componentsId.
                this.addHandwriting(logicId, handWriting.handwriting)
            }
            // Runs for every entry, so the last handwriting's customerPageId wins.
            this.pageIndex = handWriting.customerPageId
        }

        // group the strokes by component, in first-seen order
        val groupedMap = LinkedHashMap<Int?, ArrayList<ModelEssayStoke>>()
        for (item in inList) {
            val group = groupedMap.getOrPut(item.componentsId) { ArrayList() }
            group.add(item)
        }

        for (entry in groupedMap.entries) {
            outList.add(entry.value)
        }

        // The grouped strokes are drawn on the UI thread; the score loop below continues on the
        // current thread.
        val data = ProReqWriteHistory.Data()
        data.data = outList
        runOnUiThread {
            showWriteHistory(this, data)
        }

        // A null score list becomes empty, so every component gets a WAIT_SCORE entry.
        val writingScores = detail.writingScores ?: ArrayList<MyWorksDetail.WriteScore>()

        for (componentId in components) {
            // The first score with a matching componentsId is used.
            val writingScore = writingScores.firstOrNull { it.componentsId == componentId }
            val socket = Socket(componentId, Socket.WAIT_SCORE.toFloat())
            var targetWord = ""
            var wordId = -1

            // The word and wordId come from the component's first handwriting entry; if none
            // matches, they stay empty and -1.
            for (customHandWriting in detail.handWritings) {
                if (customHandWriting.componentsId == componentId) {
                    targetWord = customHandWriting.word ?: ""
                    wordId = customHandWriting.wordId
                    break
                }
            }

            if (writingScore == null) {
                socket.componentsId = componentId
                socket.regWord = targetWord
                socket.wordId = wordId
                socket.setScore(Socket.WAIT_SCORE.toFloat())
                binding.writeView.onScoreReceived(socket)
                this.scores.add(socket)
            } else {
                // A component that already has a score is locked against further writing.
                val selectedComponent =
                    this.writeView?.mAppCanWriteList?.firstOrNull { it.paperComponentId == componentId }
                selectedComponent?.canWrite = false
                // Copies identifying and spelling fields from the outer record into wordScoreRes.
                // Spelling fields become empty strings when wordRes is null, and noScore is forced
                // to false.
                writingScore.wordScoreRes.id = writingScore.id
                writingScore.wordScoreRes.componentsId = writingScore.componentsId
                writingScore.wordScoreRes.tableId = writingScore.tableId
                writingScore.wordScoreRes.wordId = writingScore.wordId
                writingScore.wordScoreRes.spellCode = writingScore.wordRes?.spellCode ?: ""
                writingScore.wordScoreRes.spellName = writingScore.wordRes?.spellName ?: ""
                writingScore.wordScoreRes.word = writingScore.wordRes?.word ?: ""
                writingScore.wordScoreRes.regWord = targetWord
                writingScore.wordScoreRes.noScore = false
                binding.writeView.onScoreReceived(writingScore.wordScoreRes)
                this.scores.add(writingScore.wordScoreRes)
            }
        }
    }

    /**
     * Null or empty lists are ignored, and entries without wordScoreRes are skipped. Spelling
     * fields are copied from wordRes and become null when wordRes is null.
     */
    private fun FreeWriteActivity.applyScoreResponses(list: List<DoScore2Response>?) {
        if (list != null && list.isNotEmpty()) {
            for (doScore2Response in list) {
                val score = doScore2Response.wordScoreRes
                if (score != null) {
                    score.spellCode = doScore2Response.wordRes?.spellCode
                    score.spellName = doScore2Response.wordRes?.spellName
                    score.word = doScore2Response.wordRes?.word
                    this.updateScore(score)
                }
            }
        }
        return
    }

    private fun FreeWriteActivity.captureViewHeight() {
        // Stored for adjustQuestionLayout.
        this.contentHeight = binding.wrapView.measuredHeight
    }

    /**
     * Sets the writing view to its question height. If the container is more than 50px taller, it
     * shrinks the container to the question height plus padding on both sides. For example,
     * contentHeight 1000, questionHeight 600 and paddingPx 14 give 600 < 950, so the height
     * becomes 628. When contentHeight is still 0, the condition fails and the container is left
     * unchanged.
     */
    private fun FreeWriteActivity.adjustQuestionLayout() {
        val questionLp = binding.writeView.layoutParams
        val minHeight = binding.writeView.questionHeight

        questionLp.height = minHeight
        binding.writeView.layoutParams = questionLp

        val container = binding.wrapView
        val containerParams = container.layoutParams as ConstraintLayout.LayoutParams?
        val containerHeight = this.contentHeight

        if (minHeight < containerHeight - 50) {
            val diff = containerHeight - minHeight
            containerParams?.topMargin = containerParams?.topMargin ?: (diff / 2)
            containerParams?.bottomMargin = containerParams?.bottomMargin ?: (diff / 2)
            containerParams?.height = minHeight + (this.paddingPx * 2)
            binding.wrapView.layoutParams = containerParams
        }

        // Each listener is wrapped with DotOnclickListener and leads to onClick through a
        // companion forwarder.
        binding.imageView.setOnClickListener(
            DotOnclickListener.getDotOnclickListener(
                View.OnClickListener { view -> forwardFirstClick(this, view) },
            ),
        )
        binding.submitLayout.setOnClickListener(
            DotOnclickListener.getDotOnclickListener(
                View.OnClickListener { view -> forwardSecondClick(this, view) },
            ),
        )
        binding.bookInfoLayout.setOnClickListener(
            DotOnclickListener.getDotOnclickListener(
                View.OnClickListener { view -> forwardThirdClick(this, view) },
            ),
        )
    }
}
