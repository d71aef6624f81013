/*
 * Shows a user's past writing attempts for one system-course character and lets them inspect
 * per-box scores. onCreate reads the course, then initWriteView ends in onContentCreated, which
 * fetches the page layout (ModuleInfo) on the IO scope. applyPageInfo draws that layout and asks
 * WriteHistoryViewModel for history; the observer passes it to showHistory, which builds dated
 * average-score rows (newest first) and displays the newest record through showRecordAt.
 * showRecordAt fills socketList and handwritingList, which the box-tap handler reads to open
 * StrokeScoreFragment with a fetched model essay, and a -10 result goes on to submitFeedback.
 */
package com.melnora.app.systemcourse

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.zenlenix.BaseApplication
import com.zenlenix.bean.WriteScoreFeedbackBean
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.bean.Socket
import com.zenlenix.net.bean.WriteHistoryBean
import com.zenlenix.net.response.Calligraphy
import com.zenlenix.net.response.SystemCourseListResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.BasePenStateActivity
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.request.ModelEssay
import com.melnora.app.request.ModelEssayStoke
import com.melnora.app.request.ModuleInfo
import com.melnora.app.request.ReqFromTable
import com.melnora.app.request.pro.ProReqGetModelEssay
import com.melnora.app.request.pro.ProReqWriteHistory
import com.melnora.app.utils.GzipUtils
import com.melnora.app.utils.WriteSoundUtil
import com.melnora.app.utils.WriteUtils
import com.melnora.app.widget.SystemHistoryWriteView
import app.device.TimeUtils.getDate
import app.device.ToastUtil
import app.systemtest.HistoryAdapter
import app.ui.binding.ActivitySystemCourseWriteHistoryBinding
import app.dialog2.ScoreFeedbackDialog
import app.dialog2.StrokeScoreFragment
import app.wordmodel.WriteHistoryDate
import app.wordmodel.WriteHistoryViewModel
import app.ui.provider.ViewModelFactoryProvider
import app.log.Logger
import app.routing.intent.IntentRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ExperimentalCoroutinesApi
class SystemCourseWriteHistoryActivity : XCStateActivity() {
    private lateinit var binding: ActivitySystemCourseWriteHistoryBinding
    private var viewModel: WriteHistoryViewModel? = null
    private var writeView: SystemHistoryWriteView? = null
    private var wrapView: View? = null
    private var wrapHeight = 0
    private var historyList: List<WriteHistoryBean>? = null
    private var displayList: List<WriteHistoryDate>? = null
    private var adapter: HistoryAdapter? = null
    private var moduleInfo: ModuleInfo? = null
    private var handwritingList: List<List<ModelEssayStoke>>? = null

    private var course: SystemCourseListResponse.Course? = null
    var selectedIndex: Int = 0

    /**
     * Background scope for the network calls; onDestroy cancels it, so pending requests are
     * dropped when the screen closes.
     */
    var scope: CoroutineScope? = CoroutineScope(Dispatchers.IO)

    /**
     * -1 means no id is known; onContentCreated gives up only when both tableId and wordId are -1.
     */
    private var tableId: Int = -1
    private var wordId: Int = -1

    /**
     * Scores of the record now on screen, replaced by showRecordAt and read by the box-tap handler
     * to find the score for a component.
     */
    private var socketList: MutableList<Socket> = ArrayList()

    /**
     * Parsed with toInt in applyPageInfo, so a non-numeric extra throws there.
     */
    private var bookType = "2"

    @SuppressLint("NotifyDataSetChanged")
    private fun showHistory(list: List<WriteHistoryBean>?) {
        this.historyList = list
        if (list.isNullOrEmpty()) {
            showEmptyState()
            return
        }

        initWriteView()
        hideEmptyView()
        val dateList = list.map { item ->
            val type = object : TypeToken<List<Socket>>() {}.type
            // Gson gives null for a null or empty string, so such a record counts as having no
            // scores.
            val socketList : MutableList<Socket> =  Gson().fromJson(item.writingScore,type) ?: mutableListOf()
            var totalScore = 0f
            socketList.forEach { totalScore += it.fixedScore }
            // Averages fixedScore over the boxes, e.g. 80, 90 and 70 give 240 / 3 = 80; an empty
            // list gives 0 instead of dividing by zero.
            val avgScore = if (socketList.isEmpty()) 0f else totalScore / socketList.size
            // gmtCreate is in seconds, so it is scaled to milliseconds for the date text, while
            // the raw value is kept as the key that showRecordAt matches.
            WriteHistoryDate(getDate(item.gmtCreate * 1000, "yyyy-MM-dd"), avgScore, item.gmtCreate)
        }.toMutableList().apply {
            // Newest first, so dateList[0] is the latest attempt and is the one shown.
            if (size > 1) sortByDescending { it.timestamp }
        }
        Logger.log(dateList)
        displayList = dateList.toList()
        adapter?.run {
            setItems(dateList)
            notifyDataSetChanged()
        }

        if (dateList.isNotEmpty()) {
            showRecordAt(dateList[0].timestamp)
        }
    }

    private fun hideEmptyView() {
        binding.emptyLayout.visibility = View.GONE
    }

    override fun getContainerId(): Int {
        return binding.frameView.id
    }

    private fun initWriteView() {
        writeView = findViewById(R.id.preWriteView)

        wrapView = findViewById(R.id.view_wrap)
        // post waits until the view has been laid out, so measuredHeight is real; wrapHeight stays
        // 0 until then.
        wrapView?.post { wrapHeight = wrapView?.measuredHeight ?: 0 }

        writeView?.setQuestionWidth(328)

        writeView?.setOnListener(object : SystemHistoryWriteView.OnComponentClickListener {
            override fun onComponentSelected(selectedId: Int) {
                // Courses with empty components ignore box taps.
                if (course?.isEmptyComponent() == true) return

                scope?.launch {
                    // Maps the tapped view id (logicId) to the paper component, and stops if no
                    // writable box matches.
                    val appCanWrite = writeView?.mAppCanWriteList?.firstOrNull { it.logicId == selectedId } ?: return@launch

                    if (moduleInfo == null) return@launch
                    val socket = socketList.firstOrNull { it.componentsId == appCanWrite.paperComponentId }

                    // Only the first table of the page is searched.
                    val tableComponent = moduleInfo!!.tableList[0].tableComponentsList.firstOrNull {
                        it.componentsId == appCanWrite.paperComponentId
                    } ?: return@launch

                    // loadModelEssay returns null on any exception, which ends in the failure
                    // toast.
                    val modelEssayFlow = loadModelEssay(socket, tableComponent.componentsId, course!!.wordId) ?: run {
                        showToast("获取数据失败")
                        return@launch
                    }

                    val modelEssay = modelEssayFlow.data
                    // Attaches the shown record's handwriting for this box: the stroke list whose
                    // first stroke has the same componentsId, or null.
                    modelEssay.userHwList =  handwritingList?.firstOrNull { it.firstOrNull()?.componentsId == appCanWrite.paperComponentId }

                    // The fragment is built and shown on the main thread.
                    withContext(Dispatchers.Main) {
                        val fragment = StrokeScoreFragment.newBuilder()
                            .setRangeAndScore(
                                moduleInfo,
                                WriteUtils.tableComponentSerializable(tableComponent),
                                modelEssay,
                                socket,
                                3
                            )
                            .setShowFeedback(false)
                            .setCalligraphy(toCalligraphy(course))
                            .build()
                        // The listener is cleared on its first result, so one dialog reports at
                        // most once.
                        fragment?.setResultListener { result ->
                            fragment?.setResultListener(null)
                            setCalibrating(false)
                            if (result != null) {
                                // -10: the user asked to send feedback on the score
                                if (result == -10) {
                                    WriteSoundUtil.getInstance()?.playClickTab()
                                    submitFeedback(course, modelEssay , socket)
                                }
                            }
                        }?.showIn(getContainerId(), supportFragmentManager)
                    }
                }
            }
        })

        onContentCreated()
    }

    override fun initViews() {
    }

    override fun shouldFinish(): Boolean {
        return true
    }

    override fun startScanAndConnect() {

    }

    override fun disconnectPen() {
    }

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
    }

    override fun onDisconnected() {
    }

    /**
     * Without page info the screen cannot draw, so it warns and closes on the UI thread.
     */
    private fun applyPageInfo(info: ModuleInfo?) {
        if (info == null) {
            runOnUiThread {
                ToastUtil.showGlobal("数据异常")
                finish()
            }
            return
        }

        // Sorts the components in place by componentsId, so the view gets them in id order; the
        // list must be mutable.
        info.tableList[0].tableComponentsList.also { list ->
            if (list.size > 1) list.sortBy { it.componentsId }
        }
        writeView?.setPageInfo(info)

        // Only components of type 2 are counted as questions.
        val componentCount = info.tableList[0].tableComponentsList.filter { it.componentsType == 2 }.size
        // question mode: 3 for empty components, 2 for normal ones (and when no course is known), else 1
        val questionType = course?.let {
            when {
                it.isEmptyComponent() -> 3
                it.isNormalComponent() -> 2
                else -> 1
            }
        } ?: 2
        writeView?.loadQuestion(componentCount, questionType, "1")

        // Called from the IO scope, so the height change goes through the UI thread; the height
        // comes from the question just loaded.
        runOnUiThread {
            val params: ViewGroup.LayoutParams? = writeView?.layoutParams
            val h = writeView?.getQuestionHeight() ?: 0
            params?.height = h
            writeView?.layoutParams = params
        }
        // History is requested only after the layout is drawn, so showHistory always has boxes to
        // paint onto.
        viewModel?.loadWriteHistory(wordId, userId, bookType.toInt())
    }

    private fun initLoadingViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        // The flag tells the adapter whether the course uses empty components.
        adapter = HistoryAdapter(this, course?.isEmptyComponent() ?: false)
        binding.recyclerView.adapter = adapter
        // A long press on a date row shows that attempt, matched by its timestamp.
        adapter!!.setItemLongClickListener { timeBean, position ->
            WriteSoundUtil.getInstance()?.playClickTab()
            showRecordAt(timeBean.timestamp)
        }

        binding.placeholderImage.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            WriteSoundUtil.getInstance()?.playClickButton()
            finish()
        })

        binding.contentTitleText.text = "${course?.grouping}: ${course?.word}"
    }

    /**
     * -1 until onCreate reads the stored user id.
     */
    private var userId = -1
    private fun observeHistory(viewModel: WriteHistoryViewModel) {
        viewModel.run {
            // Tied to this activity's lifecycle; each emission hides the loading dialog and
            // rebuilds the list.
            writeHistory.observe(this@SystemCourseWriteHistoryActivity) {
                dismissLoadingDialog()
                showHistory(it)
            }
        }
    }

    /**
     * Clears the strokes before drawing, so only one attempt is ever on screen; an unknown
     * timestamp switches to the empty state.
     */
    private fun showRecordAt(timestamp: Long) {
        if (historyList == null) return
        hideEmptyView()
        writeView?.clearStrokes()
        val record = historyList?.firstOrNull { it.gmtCreate == timestamp }
        if (record == null) {
            showEmptyState()
            return
        }
        binding.containerLayout.visibility = View.VISIBLE

        val type = object : TypeToken<List<Socket>>() {}.type
        val socketList : MutableList<Socket>? =  Gson().fromJson<List<Socket>?>(record.writingScore,type)?.toMutableList()

        if (socketList != null) {
            // Scores are drawn only when the course is known and not of the empty-component kind;
            // a null course skips them too.
            if (course?.isEmptyComponent() == false) {
                socketList.forEach { writeView?.onSocketScore(it) }
            }
            // When the scores fail to parse, socketList keeps the previous record's scores.
            this.socketList = socketList
        }
        val type2 = object : TypeToken<List<List<ModelEssayStoke>>>() {}.type
       // May be null when handWriting is missing; it is still handed to loadHistory.
       handwritingList =  Gson().fromJson(record.handWriting,type2)
        val data2 = ProReqWriteHistory.Data()
        data2.data = handwritingList
        writeView?.loadHistory(data2, false)
    }

    private fun showEmptyState() {
        binding.containerLayout.visibility = View.GONE
        binding.emptyLayout.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySystemCourseWriteHistoryBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        bookType = intent.getStringExtra("bookType") ?: "2"

        // The course is required; without it the screen closes right away.
        course = intent.getSerializableExtra("data") as SystemCourseListResponse.Course?
        if (course == null) {
            ToastUtil.showGlobal("数据异常")
            finish()
            return
        }
        // Stored application-wide before any request is made.
        BaseApplication.setChannelId(course?.modelEssayType)
        userId = UserDbModel.getUserId()

        val m = ViewModelFactoryProvider.getFactory(application)[WriteHistoryViewModel::class.java]
        viewModel = m
        m.apply { observeHistory(m) }

        tableId = course?.tableId ?: -1
        wordId = course?.wordId ?: -1

        // initWriteView ends by calling onContentCreated, which starts loading, so the adapter is
        // created only after loading begins; showHistory uses adapter?.run for that reason.
        initWriteView()
        initLoadingViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // release comes after super.onDestroy and before the scope is cancelled.
        viewModel?.release()
        scope?.cancel()
    }

    override fun onResume() {
        super.onResume()
        enterImmersiveMode()
    }

    /**
     * A null wordIdArg falls back to the wordId field, while the default -1 is sent as it is; the
     * essay type comes from the socket or, without one, from getChannelOrDefault. Any exception
     * gives null.
     */
    suspend fun loadModelEssay(socket: Socket?, componentId: Int, wordIdArg: Int? = -1): ProReqGetModelEssay.Data? {
        return withContext(Dispatchers.IO) {
            try {
                ProReqGetModelEssay(
                    ProReqGetModelEssay.Params(
                        userId.toString(),
                        tableId,
                        wordIdArg ?: wordId,
                        componentId,
                        socket?.modelEssayType ?: BaseApplication.getChannelOrDefault(),
                    )
                ).requestAsync()
            }catch (e : Exception){
                e.printStackTrace()
                null
            }

        }
    }

    override fun onContentCreated() {
        super.onContentCreated()

        // Only both ids being -1 closes the screen; one known id is enough to go on.
        if (tableId == -1 && wordId == -1) {
            ToastUtil.showGlobal("数据异常")
            finish()
            return
        }

        scope?.launch {
            // Fetches only once; later calls, such as from showHistory's initWriteView, find
            // moduleInfo set and do nothing.
            if (moduleInfo == null) {
                try {
                    moduleInfo = ReqFromTable(ReqFromTable.Params(tableId,"123"), null, null).requestAsync()?.data
                    applyPageInfo(moduleInfo)
                }catch (e : Exception){
                    e.printStackTrace()
                    runOnUiThread {
                        ToastUtil.showGlobal("数据异常")
                    }
                    finish()
                    return@launch
                }
            }
        }
    }

    companion object {
        /** Sends score feedback on a box of a system-course page (its history or its writing page). */
        fun BasePenStateActivity.submitFeedback(course: SystemCourseListResponse.Course?, essay: ModelEssay?, socket: Socket?) {
            try {
                // Returns silently without an essay or a score, so no dialog opens.
                if (essay == null) return
                if (socket == null) return

                val list = mutableListOf<String>()
                // Each stroke list's handwriting is gzip-compressed, with an empty string for
                // null, and the results are sent as a JSON array.
                essay.userHwList?.forEach {
                    list.add(GzipUtils.compress(it.handwriting ?: ""))
                }

                // Missing course ids become -1; the score object is sent whole as JSON.
                val bean = WriteScoreFeedbackBean(
                    course?.tableId ?: -1,
                    course?.wordId ?: -1,
                    socket.componentsId,
                    "1",
                    JSON.toJSONString(list),
                    "",
                    JSON.toJSONString(socket)
                )
                ScoreFeedbackDialog.createLauncher()
                    .setData(bean)
                    .create()
                    .showIn(getContainerId(), supportFragmentManager)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun toCalligraphy(course: SystemCourseListResponse.Course?): Calligraphy {
            // A null course maps to a default Calligraphy.
            if (course == null) return Calligraphy()
            // Fills the constructor by position from the course, with empty strings, zeros and a
            // final -1 for fields the course lacks.
            return Calligraphy(
                course.id, "", course.guideVideoId, 0, 0, course.score.toFloat(), "", course.isStudy, course.tableId, "",
                course.teachVideoId, course.word, course.label, course.grouping, course.wordId, "", "", 0, 0,
                "", 0, course.phoneticize, course.stroke, "", course.spell, course.modelEssayType, course.type,
                course.modelImage, course.spellName, course.spellCode, course.courseId, course.structure, -1
            )
        }

        fun start(context: Context, course: SystemCourseListResponse.Course, bookType: String) {
            // The extra keys data and bookType are the ones onCreate reads back.
            IntentRouter.forContext(context)
                .to(SystemCourseWriteHistoryActivity::class.java)
                .put("data", course)
                .put("bookType", bookType)
                .start()
        }
    }
}
