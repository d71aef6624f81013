package com.dalrivan.basewrite

import android.widget.FrameLayout
import com.zenlenix.bean.WriteCourseConfig
import com.zenlenix.db.User
import com.zenlenix.net.bean.Socket
import com.zenlenix.net.response.Calligraphy
import com.dalrivan.basewrite.request.ReqFromTable
import com.dalrivan.basewrite.widget.ReviewView
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
abstract class BaseWriteCourseActivity : BaseWriteActivity() {

    protected var contents: List<WriteCourseConfig.Content> = ArrayList()
    protected var position = 0
    protected var courseTitle = ""
    /**
     * Starts at -1, which is below any valid index.
     */
    protected var selectedIndex = -1
    protected var loaded = false

    /**
     * The course API the letter screen (english.character.WriteCharacter) is written against: accessors over
     * BaseWriteActivity's state, and the steps of a course page. The page is built by the screen's own onCreate,
     * so the steps initAll asks for are: initViews = initUser, initPencilAuth, useFrameContainer; the table
     * request = loadCurrentContent; the rest have nothing to do here.
     */
    private var configType = 0

    override fun initViews() {
        initUser()
        initPencilAuth()
        useFrameContainer()
    }

    override fun initToolbar() {}
    override fun initEvents() {}
    override fun restartWriting() {}
    override fun loadCourseData() {}
    override fun playGuideVideo(videoId: String) {}

    override fun loadTableRequest() = loadCurrentContent()

    /** Requests the table of the current content (the screen sets its table id first). */
    open fun loadCurrentContent() = super.loadTableRequest()

    open fun initUser() {}
    open fun initPencilAuth() {}
    open fun useFrameContainer() {}
    open fun useDialogContainer() {}
    open fun showWritePage() {}
    open fun hideWritePage() {}
    open fun onPencilReady() {}
    open fun onPenMessage(message: String?) {}
    open fun onPenData(data: String?) {}
    /** Event codes of the course API (10001 = REQUEST_CODE_GUIDE_VIDEO); this base has no such event. */
    open fun postEvent(code: Int) {}

    /** The pen entered a component of the table (ReviewView's onComponentStart, with the dot's x and y). */
    open fun onComponentTouched(component: ReqFromTable.TableComponent, x: Float, y: Float) {}

    override fun onComponentStart(dataBean: ReqFromTable.TableComponent, x: Float, y: Float) = onComponentTouched(dataBean, x, y)

    @JvmName("contentList") fun getContents() = contents
    @JvmName("contentList") fun setContents(list: List<WriteCourseConfig.Content>) {
        contents = list
    }
    @JvmName("contentIndex") fun getSelectedIndex() = selectedIndex
    @JvmName("contentIndex") fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }
    @JvmName("tableResult") fun getTableData() = tableData
    @JvmName("tableResult") fun setTableData(data: ReqFromTable.Data?) {
        tableData = data
    }
    @JvmName("pageInfo") fun getModuleInfo() = moduleInfo
    @JvmName("pageInfo") fun setModuleInfo(info: ReqFromTable.ModuleInfo?) {
        moduleInfo = info
    }
    @JvmName("lessonName") fun getCourseName() = courseName
    @JvmName("lessonName") fun setCourseName(name: String) {
        courseName = name
    }
    @JvmName("wordCalligraphy") fun getCalligraphy(): Calligraphy? = calligraphy
    @JvmName("recognizing") fun setProcessing(value: Boolean) {
        processing = value
    }
    @JvmName("reviewPanel") fun getReviewView(): ReviewView? = reviewView

    /** The page's book (codeN) and page (codeP) numbers, which onDotReceived checks each dot's bookId and pageId against. */
    fun setCodeN(value: Int) {
        currentSheet = value
    }
    fun setCodeP(value: Int) {
        currentPage = value
    }
    fun getTable() = drawUnit
    fun setTable(table: ReqFromTable.Table?) {
        drawUnit = table
    }
    fun setStartX(x: Float) {
        strokeStartX = x
    }
    fun setStartY(y: Float) {
        strokeStartY = y
    }
    fun getInitialX() = strokeStartX
    fun getInitialY() = strokeStartY
    fun getComponentIds() = componentsIds
    fun getWriteType() = writeFrom
    fun setWriteType(type: Int) {
        writeFrom = type
    }
    /** BaseWriteActivity keeps no write style, so this stores nothing. */
    fun setWriteStyle(style: Int) {}
    /** The frame the pen base shows its dialogs in. */
    fun setFrameLayout(layout: FrameLayout) = bindDialogContainer(layout)
    fun setDialogFrameLayout(layout: FrameLayout) {
        mDialogFrameLayout = layout
    }
    fun getTableId() = tableIds
    fun setTableId(id: Int) {
        tableIds = id
    }
    /** The content id the score request sends (BaseWriteActivity's fromType). */
    fun setCurrentTableId(id: Int) {
        fromType = id
    }
    /** BaseWriteActivity keeps no subject (it picks its recognition configuration by the number cycle), so this stores nothing. */
    fun setSubject(value: String?) {}
    fun getConfigType() = configType
    fun setConfigType(type: Int) {
        configType = type
    }
    fun setSignature(value: String) {
        sign = value
    }
    fun getTableRequest() = reqFromTable
    fun setTableRequest(request: ReqFromTable?) {
        reqFromTable = request
    }
    fun getComponentTexts() = componentsListMap
    /** Whether the writing has ended and gone for scoring (BaseWriteActivity's score flag). */
    fun setWritten(value: Boolean) {
        score = value
    }
    fun getFocusedComponent() = lastComponentsId
    fun setFocusedComponent(id: Int) {
        lastComponentsId = id
    }
    /** Whether the next export is checked again after one without words (BaseWriteActivity's firstRecognition). */
    fun setPendingRecheck(value: Boolean) {
        firstRecognition = value
    }
    fun getScoredComponents() = scoreComponentsIds
    fun getSockets(): List<Socket> = socket_originalScoreList
    fun setUser(user: User) {
        mUser = user
    }
}
