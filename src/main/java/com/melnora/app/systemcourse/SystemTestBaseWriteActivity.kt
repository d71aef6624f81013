/*
 * Runs a pen-based system test screen: onCreate reads the course from the intent, shows a
 * LoadingFragment and asks the view model for the test, and loadTable fetches the answer-sheet
 * layout whose tables and components give each writing box its rectangle. Once onLoadingDone has
 * run, onPenDown checks each pen dot against the expected book and page, finds the component under
 * it and forwards the dot to a SystemTestWriteView. The views call back uploadStroke, which
 * records strokes in handwritingMap and sends them to the server, and fetchScore, which renders a
 * box's strokes to an image, uploads it and requests a score. handwritingMap is shared state:
 * scoring and clearing remove entries, and a non-empty map makes leaving the screen ask for
 * confirmation.
 */
package com.melnora.app.systemcourse

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import com.zenlenix.BaseApplication
import com.zenlenix.bean.CustomStroke
import com.zenlenix.db.DotStroke
import com.zenlenix.db.PrimaryStroke
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.bean.Socket
import com.zenlenix.net.request.SystemTestRequest
import com.zenlenix.net.response.Calligraphy
import com.zenlenix.net.response.SystemCourseListResponse
import com.melnora.app.BasePenStateActivity
import com.melnora.app.offline.OffLineSyncActivity
import com.melnora.app.request.ModuleInfo
import com.melnora.app.request.RecognitionVo
import com.melnora.app.request.ReqClearHandWriting
import com.melnora.app.request.ReqFromTable
import com.dalrivan.basewrite.request.ReqFromTable.Table
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.request.pro.ProReqScore
import com.melnora.app.request.pro.ProReqStrokeUpload
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.Events
import com.melnora.app.utils.WriteSoundUtil
import com.melnora.app.widget.SystemTestWriteView
import app.device.DensityUtil
import app.device.SpUtil
import app.log.Logger
import app.routing.intent.IntentRouter
import app.ui.LoadingFragment
import ext.pen.app.PenConnectHelper
import app.ui.SoundEffects
import app.dialog2.CreditGetDialog
import app.dialog2.EssayCompareFragment
import app.dialog2.PenSearchFragment
import app.dialog2.TextDialogData
import app.dialog2.TextDialogFragment
import app.dialog2.WriteBookDialog
import app.practice.LocalStroke
import app.ui.provider.ViewModelFactoryProvider
import app.systemtest.SystemTestSubmitViewModel
import app.upload.OssUploader
import app.upload.UploadWriteTaskItem
import pen.agent.PenDot
import com.melnora.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.concurrent.thread
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig
import java.util.Date

/**
 * Subclasses supply the views (initLoadingViews), the session id, the book name and timestamp
 * handling. This class owns pen routing, stroke storage, scoring and exit handling.
 */
@ExperimentalCoroutinesApi
abstract class SystemTestBaseWriteActivity : BasePenStateActivity(), LoadingFragment.Companion.LoadingCallback,
    SystemTestWriteView.WriteCallback {

    /**
     * 答题部分的 table 解析数据
     * */
    var moduleInfo: ModuleInfo? = null

    /**
     * 答题卡部分的视图集合，用于获取其组件的位置等等信息
     * */
    var customWriteViews: ArrayList<SystemTestWriteView>? = null

    /**
     * 当前正在书写的视图
     * */
    var currentWriteView: SystemTestWriteView? = null

    //当前进度值
    private var progress = 0f

    /**
     * 等待笔信息参数
     * */
    var loadingDialog3: PenSearchFragment? = null

    /**
     * 等待服务器自学评测响应
     * */
    private var waitDialog: EssayCompareFragment? = null

    /**
     * 临摹信息
     * */
    var model: SystemTestSubmitViewModel? = null

    /**
     * Progress overlay shown while the test and table load. addProgress feeds it, and
     * onLoadingDone removes it and drops the reference.
     */
    private var writeFragment: LoadingFragment? = null
    /**
     * Must run before requestSystemTest in onCreate, so that the first addProgress call reaches a
     * fragment and is not skipped by the null-safe call.
     */
    private fun initWriteFragment() {
        writeFragment = LoadingFragment()
        writeFragment?.setBackgroundColor("#e1e1fb")
        supportFragmentManager
            .beginTransaction()
            .add(getFrameContainerId(), writeFragment!!)
            .commit()
    }

    /**
     * Used by loadTable when the table response has no data or the request throws. It shows the
     * message and closes the screen.
     */
    private fun showDataError() {
        showToast("获取数据异常，请稍后重试")
        finish()
    }

    /**
     * 初始化各种视图
     * */
    abstract fun initLoadingViews()

    /**
     * Background scope that loadTable launches its table request in.
     */
    var scope: CoroutineScope? =
        CoroutineScope(Dispatchers.Default)
    /**
     * Write-view callback for writing outside the expected exercise. It stays silent while the
     * write-book dialog is up (calibrating).
     */
    override fun onMiss() {
        if (isCalibrating()) return
        showToast("不在同一个练习")
        WriteSoundUtil.getInstance()
            ?.play(SoundEffects.SoundGroup.sounds.wrongSound())
    }

    override fun onFinish() {
        if (isCalibrating()) return
        WriteSoundUtil.getInstance()
            ?.play(SoundEffects.SoundGroup.sounds.finishSound())
    }

    /**
     * Setting destroyed to true is what lets onPenDown start accepting dots. Before the loading
     * overlay reports done, every pen-down is ignored.
     */
    override fun onLoadingDone() {
        destroyed = true
        if (writeFragment != null) supportFragmentManager
            .beginTransaction()
            .remove(writeFragment!!)
            .commit()
        writeFragment = null
    }

    /**
     * Reset to -1 by resetState together with hasWriting.
     */
    var componentId = -1

    var hasWriting = false

    //存储笔迹， key：组件标识，value：该组件下的笔迹列表
    var handwritingMap: MutableMap<Int, MutableList<LocalStroke>> =
        mutableMapOf()
    /**
     * Uploaded image key per component id, so that a second scoring attempt does not upload the
     * same image again. Entries go after a successful score or on resetState.
     */
    var imageKeyCache = HashMap<Int, String>()
    var socketList = mutableListOf<Socket>()
    var courseId: Int = -1
    var courseLabel: String = ""
    // Named apart from Context.getUserId(), which the framework itself calls on every Context.
    @get:JvmName("getUserIdValue") @set:JvmName("setUserIdValue")
    var userId: Int = -1
    /**
     * Set by loadTable and sent with every stroke upload and score request.
     */
    var tableId: Int = -1

    /**
     * Maps a course list entry to a Calligraphy by position. Fields the course does not carry are
     * filled with "" or 0, and a null course yields a default Calligraphy.
     */
    private fun buildCalligraphy(course: SystemCourseListResponse.Course?): Calligraphy {
        return if (course == null) Calligraphy() else Calligraphy(
            course.id,
            "",
            course.guideVideoId,
            0,
            0,
            course.score.toFloat(),
            "",
            course.isStudy,
            course.tableId,
            "",
            course.teachVideoId,
            course.word,
            course.label,
            course.grouping,
            course.wordId,
            "",
            "",
            0,
            0,
            "",
            0,
            course.phoneticize,
            course.stroke,
            "",
            course.spell,
            course.modelEssayType,
            course.type,
            course.modelImage,
            course.spellName,
            course.spellCode,
            course.courseId,
            course.structure,
            -1
        )
    }

    /**
     * Left empty; the writing views are built later in initLoadingViews, once the table data has
     * arrived.
     */
    override fun initViews() {}

    /**
     * 转化获取自由的笔迹点
     * @param dotModel DotStroke
     * @return CustomStroke
     */
    fun toCustomStroke(dotModel: DotStroke): CustomStroke {
        return CustomStroke(
            dotModel.timestamp,
            dotModel.componentsId,
            dotModel.stroke,
            dotModel.tableId
        )
    }

    /**
     * 转化获取自由的笔迹点
     * @param dotModel PrimaryStroke
     * @return CustomStroke
     */
    fun toCustomStroke(dotModel: PrimaryStroke): CustomStroke {
        // Only PrimaryStroke carries a page id, which goes into pageId. The DotStroke variant
        // leaves it at its default.
        return CustomStroke(
            dotModel.timestamp,
            dotModel.componentsId,
            dotModel.stroke,
            dotModel.tableId,
            pageId = dotModel.pageId
        )
    }

    /**
     * 添加进度，支持异步
     * @param value Float
     */
    fun addProgress(value: Float) {
        // Progress accumulates and is never reset: requestSystemTest adds 50, and loadTable adds
        // 50 and then 100, so the fragment receives 50, 100 and finally 200.
        progress += value
        writeFragment?.setTotal(progress)
    }

    /**
     * 上传笔迹到服务器
     * @param stroke String
     * @param timestamp Long
     * @param userId Int
     * @param formPageId Int
     * @param componentId Int
     */
    open fun uploadStroke(
        stroke: String?,
        timestamp: Long,
        userId: Int,
        formPageId: Int,
        componentId: Int
    ) {
        // Each upload runs on its own new thread. A failure is only printed, and the stroke stays
        // in handwritingMap because addHandwriting ran first.
        thread {
            try {
                // this.userId is the logged-in user from onCreate; the userId argument is sent as
                // a separate field.
                val params = ProReqStrokeUpload.Params(
                    tableId,
                    this.userId,
                    formPageId,
                    componentId,
                    userId,
                    stroke,
                    timestamp,
                    getSessionId()
                )
                val data = ProReqStrokeUpload(params).requestAsync()
                val returnMsg = data?.return_msg
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取某个书写视图上评测结果
     * @param customWriteViewId Int
     * @return Socket?
     */
    fun findSocket(customWriteViewId: Int): Socket? {
        // Searches a copy of socketList, so a list being changed at the same time is not iterated
        // directly. The first socket for the component wins, and null is returned if none matches.
        return socketList.toList().firstOrNull {
            it.componentsId == customWriteViewId
        }
    }

    fun loadTable(tableId: Int) {
        addProgress(50f)
        this.tableId = tableId
        // The request runs on Dispatchers.Default. Only the progress update and initLoadingViews
        // are posted back to the UI thread.
        scope?.launch {
            try {
                val request = ReqFromTable(ReqFromTable.Params(tableId), null, null)
                val data = request.requestAsync()
                moduleInfo = data?.data
                // showDataError is called from the background coroutine here. Execution does not
                // stop, so block and page fall back to 0 below.
                if (this@SystemTestBaseWriteActivity.moduleInfo == null) {
                    showDataError()
                }
                // codeP and codeN become the page and book that onPenDown requires every dot to
                // match.
                currentBlock = moduleInfo?.codeP ?: 0
                currentPage = moduleInfo?.codeN ?: 0
                runOnUiThread {
                    addProgress(100f)
                    initLoadingViews()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showDataError()
            }
        }
    }

    abstract fun onTimestampUpdated(newTimestamp: Long)

    /**
     * 返回session 标识
     * @return String
     */
    abstract fun getSessionId(): String


    /**
     * 请求系统测评数据
     */
    fun requestSystemTest() {
        // The response goes to the view model; this method only builds the request and advances
        // the progress by 50.
        val request = SystemTestRequest()
        request.courseId = courseId
        request.label = courseLabel
        addProgress(50f)
        model?.loadSystemTest(request)
    }

    /**
     * 上传组件的笔迹图像，返回图片 key
     * @param componentId Int
     * @return String
     */
    suspend fun recognizeComponentImage(componentId: Int): String =
        if (imageKeyCache.containsKey(componentId)) imageKeyCache[componentId] ?: "" else {
            // Collects the raw stroke strings stored for this component. If none exist, null is
            // passed to the renderer.
            val strokes =
                handwritingMap[componentId]?.mapTo(ArrayList()) { it.stroke }
            var imageKey = ""
            // The component's origin is looked up only in the first table of the layout. A missing
            // component gives origin 0,0.
            val data =
                moduleInfo?.tableList?.get(0)?.tableComponentsList?.filter { it.componentsId == componentId }
                    ?.getOrNull(0)
            // Renders the strokes at a size of 64dp converted to pixels, offset by the component
            // origin. A null result skips the upload, and "" is returned.
            val bitmap = getStrokeImageBytes(
                DensityUtil.dp2px(
                    this,
                    64f
                ), data?.x0 ?: 0, data?.y0 ?: 0, strokes
            )
            if (bitmap != null) {
                //上传图片
                try {
                    // For user 12 and component 3 the file name is write_12_3_<current
                    // millis>.png, which buildUploadImageKey turns into the upload key.
                    val key =
                        CustomUtils.buildUploadImageKey("write_${userId}_${componentId}_${Date().time}.png")

                    val items = UploadWriteTaskItem(bitmap, key)
                    val ret = OssUploader.uploadItems(
                        this,
                        listOf(items)
                    )
                    Logger.e("upload imageKey $key ret $ret")
                    // The upload counts as successful only if a returned item's url equals the key
                    // that was sent. Only then is the key cached and returned.
                    val path = ret?.firstOrNull { it.url == key }?.url
                    if (path != null) {
                        imageKey = path
                        imageKeyCache[componentId] = imageKey
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            imageKey
        }

    /**
     * Returns null without any request when the component has no stored strokes. The formPageId,
     * timestamp and userId arguments are not read: the request uses moduleInfo.formPageId and
     * this.userId instead.
     */
    suspend fun recognizeAndScore(
        formPageId: Int,
        timestamp: Long,
        userId: Int,
        moduleId: Int,
        componentId: Int,
        spell: String?
    ): ProReqScore.Data? {
        val strokes = handwritingMap[componentId]
        if (strokes.isNullOrEmpty()) return null
        runOnUiThread {
            showCancelableMessageDialog("正在评分", false)
        }
        // The recognition array is sent empty. The score is based on the uploaded image key and
        // the stroke list below.
        val wordVo = RecognitionVo().apply {
            this.componentsId = componentId
            recognition = arrayOf()
        }
        val recognitionList = arrayListOf(wordVo)
        val images = ArrayList<com.melnora.app.request.HandWritingUpload>()
        // the box's strokes of this attempt go with the request: the box is scored from them
        images.add(com.melnora.app.request.HandWritingUpload().apply {
            this.componentsId = componentId
            handWritingVoList = strokes.map { com.melnora.app.request.HandWritingUpload.HandWrite().apply { handwriting = it.stroke } }
        })

        try {
            // Reuses a cached key when one exists. Otherwise an upload failure yields "", and
            // scoring still goes ahead.
            val imageKey =
                recognizeComponentImage(componentId)
            wordVo.wordImage = imageKey
            val params = ProReqScore.Params(
                "2",
                getSessionId(),
                tableId,
                this.userId,
                moduleId,
                componentId,
                recognitionList,
                images,
                spell,
                moduleInfo?.formPageId ?: 0,
                false
            )
            val request = ProReqScore(params)
            val result = request.requestAsync()
            // The scoring dialog is dismissed before the result is checked, so it closes on both
            // the success path and the empty-result path.
            runOnUiThread {
                dismissLoadingDialog()
            }
            // A non-empty result ends the attempt: the component's cached image and strokes are
            // dropped so a rewrite starts fresh, and the first item gets the uploaded image key as
            // wordImgUrl.
            return if (result?.data != null && result.data.isNotEmpty()) {
                imageKeyCache.remove(componentId)
                handwritingMap.remove(componentId)
                result.data[0]?.wordImgUrl = imageKey
                result
            } else {
                showToast(result?.message ?: "获取评分异常，请稍后再试")
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runOnUiThread {
                dismissLoadingDialog()
            }
            return null
        }
    }

    override fun onTap(penDot: Int) {}

    override fun onComponentSelected(viewId: Int) {}

    /**
     * 查找组件所在的模块 Table
     * @param dotX Float
     * @param dotY Float
     * @return Table?
     */
    private fun findTable(dotX: Float, dotY: Float): Table? {
        // Negative coordinates are rejected. moduleInfo must already be loaded here, or the !!
        // throws.
        if (dotX < 0 || dotY < 0) return null
        return moduleInfo!!.tableList.firstOrNull { table ->
            table.rectF.contains(dotX, dotY)
        }
    }

    /**
     * 查找组件所在的组件
     * @param dotX Float
     * @param dotY Float
     * @param table Table
     * @return TableComponent?
     */
    private fun findTableComponent(
        dotX: Float,
        dotY: Float,
        table: Table
    ): TableComponent? {
        // The first component whose rectangle holds the point wins, so with overlapping rectangles
        // list order decides.
        return table.tableComponentsList.firstOrNull { model ->
            val rectF = model.rectF
            rectF.contains(dotX, dotY)
        }
    }

    /**
     * The calibrating flag keeps this dialog from stacking and silences onMiss, onFinish and onDot
     * until the user answers it.
     */
    private fun showWriteBookDialog(error: Boolean = false) {
        if (isCalibrating()) return
        setCalibrating(true)
        val title = if (error) "写错练习册了" else "书写练习开始了"
        val wave = if (error) "好的" else "准备好了"
        val bookName = getBookName()
        WriteBookDialog.builder()
            .setData(moduleInfo?.formCover ?: "", title, bookName, wave)
            .build()
            .setResultListener {
                setCalibrating(false)
            }
            .showIn(getFrameContainerId(), supportFragmentManager)
    }

    abstract fun getBookName(): String

    /**
     * 处理笔时间回调
     * @param dot PenDot
     */
    override fun onPenDown(dot: PenDot) {
        // Despite its name, destroyed turns true only in onLoadingDone, so dots that arrive during
        // loading are dropped.
        if (!destroyed) return
        // lastDotX, lastDotY and lastDotPageId hold the section, owner and book ids of the last
        // accepted dot. A change in any of them, or in the page, discards the partly built stroke.
        if (lastDotX != dot.sectionId || lastDotY != dot.ownerId || lastDotPageId != dot.bookId || currentBlock != dot.pageId) {
            if (dotsStr != null) dotsStr = null
        }
        // 书写位置不在当前练习页时提示切换练习册
        if (currentPage != dot.bookId || currentBlock != dot.pageId) {
            // isFastClick throttles the wrong-book dialog so that a burst of stray dots does not
            // open it repeatedly.
            if (CustomUtils.isFastClick()) return
            dotsStr = null
            showWriteBookDialog(true)
            return
        }
        if (currentWriteView == null) return
        val dotX: Float
        val dotY: Float
        // On platform "1" the coordinates come from getDotX and getDotY; otherwise the dot's own
        // screen coordinates are used.
        if (BaseApplication.getPlatform() == "1") {
            dotX = getDotX(dot)
            dotY = getDotY(dot)
        } else {
            dotX = dot.screenX
            dotY = dot.screenY
        }
        // Dots outside every table or component are dropped without any feedback.
        val table = findTable(dotX, dotY) ?: return
        val component = findTableComponent(dotX, dotY, table) ?: return
        // A view whose componentId is -1 accepts dots from any component. Otherwise a dot on
        // another component moves input to the view of that component, else to the first view
        // without an active stroke, or to view 0 if all are active. This only happens when there
        // is more than one view.
        if (currentWriteView!!.componentId != -1 && component.componentsId != currentWriteView!!.componentId) {
            val views = customWriteViews
            if (views != null && views.size > 1) {
                // With views for components [5, 7, 9], a dot on 9 selects index 2. A dot on 11
                // selects the first view without an active stroke, or index 0 if all three are
                // active.
                val nextId = views.indexOfFirst { it.componentId == component.componentsId }.takeIf { it >= 0 }
                    ?: views.indexOfFirst { !it.isStrokeActive() }.takeIf { it >= 0 } ?: 0
                currentWriteView = views[nextId]
                currentWriteView?.setOnListener(this)
            }
        }
        lastDotX = dot.sectionId
        lastDotY = dot.ownerId
        lastDotPageId = dot.bookId
        currentBlock = dot.pageId
        // A missing buffer means this dot starts a stroke, so it is marked PEN_DOWN whatever type
        // it arrived with.
        if (dotsStr == null) {
            dotsStr = arrayListOf()
            dot.type = PenDot.DotType.PEN_DOWN
        }

        dotsStr?.add(formatPoint(dotX, dotY, dot.force))
        val mapX = dotX
        val mapY = dotY
        // The view receives the dot together with the whole point list of the current stroke so
        // far.
        currentWriteView?.setEvent(Events.ReceiveDot(mapX, mapY, dot, dotsStr))
        // PEN_UP closes the stroke, so the next dot opens a new buffer.
        if (dot.type === PenDot.DotType.PEN_UP) {
            dotsStr = null
        }

    }

    /**
     * Warns about pen posture from each dot's angle, except while the write-book dialog is up.
     */
    override fun onDot(dot: PenDot) {
        if (isCalibrating()) return
        playWrongPoseSound(dot.angle)
    }


    /**
     * A null or empty list leaves currentWriteView as it was; while it is null, onPenDown ignores
     * every dot.
     */
    fun initCustomWriteViews(customWriteViews: ArrayList<SystemTestWriteView>?) {
        this.customWriteViews = customWriteViews
        if (customWriteViews != null && customWriteViews.size > 0) {
            currentWriteView = customWriteViews[0]
            currentWriteView?.setOnListener(this)
        }
    }

    fun showCreditOrCompletion() {
        // A non-zero is_show_credit shows the credit dialog with homework_credit (default 1);
        // otherwise a plain completion dialog appears. Both finish the activity when answered.
        val isShow = SpUtil.getInt(this, "is_show_credit", 0)

        if (isShow != 0) {
            val credit = SpUtil.getInt(this, "homework_credit", 1)
            CreditGetDialog.FACTORY.builder().setCredit(credit)
                .build()
                .setResultListener {
                    finish()
                }.showIn(getFrameContainerId(), supportFragmentManager)
        } else TextDialogFragment.factory.builder()
            .setData(
                TextDialogData(
                    "恭喜你",
                    "本次练习已经完成",
                    "",
                    getString(R.string.ok)
                )
            )
            .build().setResultListener {
                finish()
            }
            .showIn(getFrameContainerId(), supportFragmentManager)
    }

    private var exitDialogShowing = false
    fun tryExit() {
        // With no stored strokes there is nothing to lose, so the screen closes without asking.
        if (handwritingMap.isEmpty()) {
            finish()
            return
        }
        // The flag keeps repeated back presses from stacking dialogs. It is cleared on any answer,
        // and only the result -1 finishes.
        if (exitDialogShowing) return
        exitDialogShowing = true
        TextDialogFragment.factory.builder()
            .setData(
                TextDialogData(
                    "提示",
                    content = getString(R.string.write_pro_exit_tip),
                    left = getString(R.string.cancel),
                    right = getString(R.string.ok)
                )
            )
            .build()
            .setResultListener {
                if (it == -1) finish()
                exitDialogShowing = false
            }
            .showIn(getFrameContainerId(), supportFragmentManager)
    }

    /**
     * Book and page that incoming dots must match. loadTable sets them from codeN and codeP, and
     * -1 before that.
     */
    private var currentPage = -1
    private var currentBlock = -1

    /**
     * Opens the offline sync screen with totalSize. The uploaded flag goes only to the superclass.
     */
    override fun gotoOffLineSync(uploaded: Boolean, totalSize: Int) {
        super.gotoOffLineSync(uploaded, totalSize)
        IntentRouter.instance
            .forAppCompatActivity(this)
            .target(OffLineSyncActivity::class.java)
            .putExtra("totalSize", totalSize)
            .start()
    }
    /**
     * 添加获取到的笔迹
     * @param customWriteViewId Int
     * @param strokes String
     */
    fun addHandwriting(customWriteViewId: Int, strokes: String) {
        // Appends a LocalStroke to the list for this view id, creating the list on the first
        // stroke.
        if (handwritingMap.containsKey(customWriteViewId)) {
            val list = handwritingMap[customWriteViewId]
            list?.add(
                LocalStroke(
                    stroke = strokes
                )
            )
            if (list != null) {
                handwritingMap[customWriteViewId] = list
            }
        } else {
            handwritingMap[customWriteViewId] = arrayListOf<LocalStroke>().apply {
                add(
                    LocalStroke(
                        stroke = strokes
                    )
                )
            }
        }
    }

    override fun uploadStroke(
        customWriteViewId: Int,
        strokes: String?,
        timestamp: Long,
        userId: Int,
        formPageId: Int,
        componentId: Int
    ) {
        // Any pending wait dialog is retried and released before the new stroke is handled.
        waitDialog?.retry()
        waitDialog = null
        // Empty strokes are neither stored nor uploaded. Storing happens before the upload so that
        // scoring and exit checks see the stroke at once.
        if (strokes.isNullOrEmpty()) return
        addHandwriting(customWriteViewId, strokes)
        uploadStroke(strokes, timestamp, userId, formPageId, componentId)
    }


    /**
     * Clears every per-attempt store and every view's drawing, so the next attempt starts with no
     * cached images or strokes.
     */
    fun resetState() {
        socketList.clear()
        customWriteViews?.forEach { it.clearWriting() }
        imageKeyCache.clear()
        handwritingMap.clear()
        hasWriting = false
        componentId = -1
    }

    override suspend fun fetchScore(
        code: Int,
        timestamp: Long,
        userId: Int,
        moduleId: Int,
        componentId: Int,
        spell: String?
    ): ProReqScore.Data? {
        // The view's code is passed in the formPageId position, which recognizeAndScore does not
        // read.
        return recognizeAndScore(code, timestamp, userId, moduleId, componentId, spell)
    }

    /**
     * 清空书写
     */
    override suspend fun uploadPage(customWriteViewId: Int, componentId: Int, tableId: Int) {
        // Sends a clear request for the view, table, user and component, then forgets the view's
        // local strokes. If the request throws, the local strokes are kept; the dialog closes in
        // either case.
        withContext(Dispatchers.Default) {
            runOnUiThread {
                showCancelableMessageDialog("", false)
            }
            try {
                val params = ReqClearHandWriting.Params(
                    customWriteViewId,
                    tableId,
                    userId,
                    componentId
                )
                val request = ReqClearHandWriting(params)
                val data = request.requestAsync()
                handwritingMap.remove(customWriteViewId)
                runOnUiThread {
                    dismissLoadingDialog()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    dismissLoadingDialog()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        onPageResume()
    }

    override fun onBackPressed() {
        // Leaving needs confirmation only while unscored strokes are stored.
        if (handwritingMap.isEmpty()) super.onBackPressed() else tryExit()
    }

    /**
     * Per-stroke pen state used by onPenDown; dotsStr holds the formatted points of the stroke in
     * progress and is null between strokes.
     */
    private var destroyed = false
    private var lastDotX = -1
    private var lastDotY = -1
    private var lastDotPageId = -1
    private var dotsStr: ArrayList<String>? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Density is recomputed for the new orientation; anything other than landscape counts as
        // portrait.
        AutoSize.autoConvertDensity(
            this, scale,
            newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE
        )
    }

    override fun getResources(): Resources {
        // The density fix is applied only on the main thread, with portrait taken to mean a screen
        // narrower than it is tall.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensity(
                super.getResources(), scale,
                AutoSizeConfig.getInstance().screenWidth <
                        AutoSizeConfig.getInstance().screenHeight
            )
        }
        return super.getResources()
    }

    /**
     * Overridden with an empty body, so this screen shows no battery dialog.
     */
    override fun showBatteryDialog() {

    }

    fun startPenConnect() {
        PenConnectHelper.start(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The course id and label must be read before requestSystemTest, which copies them into
        // the request.
        courseId = intent.getIntExtra("id", -1)
        courseLabel = intent.getStringExtra("title") ?: ""
        userId = UserDbModel.getUserId()
        model = ViewModelFactoryProvider.getInstance(application)
            .create(SystemTestSubmitViewModel::class.java)
        keepScreenOn()
        initWriteFragment()
        requestSystemTest()
        refreshUi()
    }
    
    override fun startScanAndConnect() {
        // The pending search dialog restarts its scan once, and the reference is dropped so a
        // later call does nothing.
        loadingDialog3?.restartScan()
        loadingDialog3 = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the first back-key event (repeat count 0) asks to exit. The method returns false
        // for every key and never calls super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
            tryExit()
        }
        return false
    }
}
