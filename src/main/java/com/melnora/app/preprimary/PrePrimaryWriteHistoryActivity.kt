/*
 * Shows a learner's saved handwriting attempts for one character and replays a chosen attempt with
 * its scores. onCreate reads the Calligraphy and book type extras, wires the view model and the
 * list, and then calls initWriteView, whose onContentCreated fetches the page layout on an IO
 * coroutine. applyPageInfo then configures the write view and asks the view model for history.
 * Each history result becomes a dated list row with an averaged score, newest first, and the
 * newest is replayed by selectHistory, which keeps that attempt's parsed scores and strokes in
 * sockets and handWriting. Selecting a scored component starts a ModelEssayLoadTask that fetches
 * the model essay and opens a stroke score fragment built from it and those kept values.
 */
package com.melnora.app.preprimary

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlenix.BaseApplication
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.bean.Socket
import com.zenlenix.net.bean.WriteHistoryBean
import com.zenlenix.net.response.Calligraphy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.AppLogicComponent
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.request.ModelEssayStoke
import com.melnora.app.request.ModuleInfo
import com.melnora.app.request.ReqFromTable
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.request.pro.ProReqGetModelEssay
import com.melnora.app.request.pro.ProReqWriteHistory
import com.melnora.app.utils.WriteSoundUtil
import com.melnora.app.utils.WriteUtils
import app.device.DensityUtil
import app.device.TimeUtils
import app.device.ToastUtil
import app.log.Logger
import app.routing.intent.IntentRouter
import app.ui.binding.PrePrimaryWriteHistoryBinding
import app.dialog2.StrokeScoreFragment
import app.wordmodel.WriteHistoryAdapter
import app.wordmodel.WriteHistoryDate
import app.wordmodel.WriteHistoryViewModel
import app.ui.provider.ViewModelFactoryProvider
import pen.agent.PenDot
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch

@ExperimentalCoroutinesApi
class PrePrimaryWriteHistoryActivity : XCStateActivity(), CustomWriteView.WriteViewListener {

    private lateinit var binding: PrePrimaryWriteHistoryBinding
    private var viewModel: WriteHistoryViewModel? = null
    private var writeView: CustomWriteView? = null
    private var viewWrap: View? = null
    /**
     * Stays 0 until the post in initWriteView runs after layout, so applyPageInfo only resizes the
     * wrapper once a real height is known.
     */
    private var viewWrapHeight: Int = 0
    /**
     * Raw beans from the latest history load; selectHistory looks attempts up here by gmtCreate.
     */
    private var historyBeans: List<WriteHistoryBean>? = null
    private var historyDates: List<WriteHistoryDate?>? = null
    private var adapter: WriteHistoryAdapter? = null
    private var pageInfo: ModuleInfo? = null
    /**
     * Strokes of the replayed attempt, grouped so that each inner list belongs to one component;
     * ModelEssayLoadTask picks its user strokes from here.
     */
    private var handWriting: List<List<ModelEssayStoke>>? = null
    private var calligraphy: Calligraphy? = null
    /**
     * Only the most recently started task may show its result; older tasks see that they were
     * replaced and drop theirs.
     */
    private var loadTask: ModelEssayLoadTask? = null
    var extraCount = 0
    /**
     * -1 means the extra was missing; onContentCreated gives up only when both this and wordId are
     * -1.
     */
    private var tableId = -1
    private var wordId = -1
    /**
     * Scores of the replayed attempt; onComponentSelected and the load task need an entry here for
     * the component before a score is shown.
     */
    private var sockets: List<Socket> = ArrayList()
    private var bookType = "2"
    private var userId = -1

    /**
     * Resolves a logic component id to its table component in two steps: it looks up the
     * paperComponentId in the write view's writable list, then finds the entry with that id in the
     * first table of the page. It returns null if either lookup fails or no page info is set, and
     * it never searches tables after index 0.
     */
    private fun findTableComponent(componentId: Int): TableComponent? {
        val appCanWriteList = writeView?.mAppCanWriteList
        val paperId: Int? = appCanWriteList?.firstOrNull {
            it.logicId == componentId
        }?.paperComponentId
        if (paperId == null) {
            return null
        }
        val pageInfo = writeView?.getPageInfo() ?: return null
        val tableComponentsList = pageInfo.tableList[0].tableComponentsList
        tableComponentsList.forEach {
            if (it.componentsId == paperId) {
                return it
            }
        }
        return null
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onHistoryLoaded(list: List<WriteHistoryBean>?) {
        historyBeans = list
        if (list != null && list.isNotEmpty()) {
            // Runs again on every non-empty load; onContentCreated skips the table request once
            // pageInfo has been set.
            initWriteView()
            hideEmptyState()
            val objectList = ArrayList<WriteHistoryDate>()

            list.forEach { bean ->
                val type = object : TypeToken<List<Socket>?>() {}.type
                // writingScore is a JSON array of Socket; a null parse counts as no scores.
                val scores =
                    Gson().fromJson<List<Socket>>(bean.writingScore, type) ?: emptyList()
                var score = 0f
                scores.forEach {
                    score += it.fixedScore
                }
                // Plain mean of fixedScore, for example 80 and 90 give 85; an attempt with no
                // scores gets 0 rather than dividing by zero.
                score = if (scores.isNotEmpty()) {
                    score / scores.size
                } else 0f
                objectList.add(
                    WriteHistoryDate(
                        TimeUtils.getDate(
                            bean.gmtCreate * 1000,
                            "yyyy-MM-dd"
                        ), score, bean.gmtCreate
                    )
                )
            }

            // newest entries first
            if (objectList.size > 1) {
                objectList.sortWith { o1, o2 ->
                    o2!!.timestamp!!.compareTo(o1!!.timestamp!!)
                }
            }
            Logger.log(objectList)
            historyDates = objectList.toList()
            adapter?.setItems(objectList)
            adapter?.notifyDataSetChanged()
            if (objectList.isNotEmpty()) {
                // After the descending sort, index 0 is the newest attempt, so it is replayed
                // first.
                selectHistory(objectList[0]!!.timestamp!!)
            }
        } else {
            showEmptyState()
        }
    }

    private fun hideEmptyState() {
        binding.emptyLayout.visibility = View.GONE
    }

    private fun initWriteView() {
        // Also sets the view's listener and question width and then calls onContentCreated, so
        // tableId and wordId must already be set.
        writeView = findViewById(R.id.preWriteView)
        viewWrap = findViewById(R.id.view_wrap)
        viewWrap?.post {
            viewWrapHeight = viewWrap?.measuredHeight ?: 0
        }
        writeView?.setOnListener(this)
        writeView?.setQuestionWidth(550)
        onContentCreated()
    }

    private fun observeWriteHistory(vm: WriteHistoryViewModel) {
        vm.writeHistory.observe(
            this,
            { list: List<WriteHistoryBean>? ->
                dismissLoadingDialog()
                onHistoryLoaded(list)
            })
    }

    private fun setupList() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.historyList.layoutManager = layoutManager

        adapter = WriteHistoryAdapter(this)
        binding.historyList.adapter = adapter
        // A long press on a row replays the attempt whose gmtCreate matches that row's timestamp.
        adapter!!.setItemLongClickListener { data1, _ ->
            WriteSoundUtil.getInstance()?.playClickTab()
            selectHistory(data1!!.timestamp!!)
        }

        binding.backgroundImage.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                WriteSoundUtil.getInstance()?.playClickButton()
                finish()
            }
        )
        // The title is only set when setupList runs, after the null check on calligraphy in
        // onCreate.
        binding.titleText.text = calligraphy?.word
        applyTheme()
    }

    private fun applyTheme() {
        // Book types "1" and "5" share one theme, "0" has its own, and any other value, including
        // the default "2", uses the image background.
        when (bookType) {
            "1", "5" -> {
                binding.contentLayout.setBackgroundColor(Color.parseColor("#CFE9FF"))
                binding.backgroundImage.setImageResource(R.drawable.icon_back4)
                binding.titleText.setTextColor(Color.parseColor("#333333"))
            }

            "0" -> {
                binding.contentLayout.setBackgroundColor(Color.parseColor("#FCF0C7"))
                binding.backgroundImage.setImageResource(R.drawable.icon_back5)
                binding.titleText.setTextColor(Color.parseColor("#333333"))
            }

            else -> {
                binding.contentLayout.setBackgroundResource(R.drawable.bg_image_activity_pre_primary_study_list)
                binding.backgroundImage.setImageResource(R.drawable.icon_back6)
                binding.titleText.setTextColor(Color.parseColor("#ffffff"))
            }
        }
    }

    /**
     * Replays one attempt: it clears earlier score marks, feeds each saved score to the write
     * view, and then loads the saved strokes. It does nothing while no history has loaded, and it
     * shows the empty state when no bean has the given timestamp.
     */
    private fun selectHistory(timestamp: Long) {
        if (historyBeans != null) {
            hideEmptyState()
            writeView?.clearScoreCanvas()
            val finalWriteHistoryBean = historyBeans?.firstOrNull { writeHistoryBean1 ->
                writeHistoryBean1.gmtCreate == timestamp
            }
            if (finalWriteHistoryBean == null) {
                showEmptyState()
            } else {
                var type: Type = object : TypeToken<List<Socket>?>() {}.type
                val socketList =
                    Gson().fromJson<List<Socket>>(
                        finalWriteHistoryBean.writingScore,
                        type
                    )
                val mutableSockets = socketList?.toMutableList()
                mutableSockets?.forEach {
                    writeView?.onScoreReceived(it)
                }
                // If the scores cannot be parsed, the previous attempt's sockets stay in place.
                if (mutableSockets != null) {
                    sockets = mutableSockets
                }
                type = object : TypeToken<List<List<ModelEssayStoke>>?>() {}.type
                handWriting = Gson().fromJson<List<List<ModelEssayStoke>>>(
                    finalWriteHistoryBean.handWriting, type
                )
                val data = ProReqWriteHistory.Data()
                data.data = handWriting
                writeView?.loadHistory(data, false)
            }
        }
    }

    private fun showEmptyState() {
        binding.emptyLayout.visibility = View.VISIBLE
        binding.emptyImage.visibility = View.VISIBLE
        binding.emptyText.visibility = View.VISIBLE
    }

    /**
     * Runs from initWriteView, so it can run several times; the pageInfo check limits the table
     * request to the first call that finds no page.
     */
    override fun onContentCreated() {
        super.onContentCreated()
        if (tableId == -1 && wordId == -1) {
            ToastUtil.showGlobal("数据异常")
            finish()
            return
        }
        // The table request runs off the main thread. applyPageInfo is called from this coroutine
        // and posts its layout changes back to the UI thread.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            if (pageInfo == null) {
                try {
                    pageInfo = ReqFromTable(
                        ReqFromTable.Params(tableId, "sign"),
                        null,
                        null
                    ).requestAsync()?.data
                    applyPageInfo(pageInfo)
                } catch (e: Exception) {
                    e.printStackTrace()
                    runOnUiThread { ToastUtil.showGlobal("数据异常") }
                    finish()
                }
            }
        }
    }

    /**
     * This and the other empty pen, stroke and device callbacks do nothing, because the screen
     * only replays saved history and takes no live input.
     */
    override fun onStrokeFinished(
        component: AppLogicComponent,
        strokeString: String?,
        duration: Long,
        index: Int
    ) {

    }

    override fun onStrokeSkipped() {

    }

    override fun onRecognizeRequested(componentId: Int) {

    }

    override fun onOutsideTable() {

    }

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {

    }

    override fun shouldFinish(): Boolean {
        return true
    }

    override fun getFragmentContainerId(): Int {
        return binding.frameView.id
    }

    override fun disconnectPen() {

    }

    override fun startScanAndConnect() {

    }

    override fun onDotReceived(dot: PenDot) {

    }

    override fun onComponentStarted(range: TableComponent, x: Float, y: Float) {

    }

    override fun onComponentChanged(componentId: Int, type: Int) {

    }

    /**
     * Opens the score breakdown only for a writable component that has a saved score in sockets;
     * other selections return silently before any dialog appears.
     */
    override fun onComponentSelected(componentId: Int) {
        val components = writeView?.mAppCanWriteList
        val component = components?.firstOrNull { logicComponent ->
            logicComponent.logicId == componentId
        }
        if (component == null) {
            return
        }
        val hasScoreRecord = sockets.any { socket ->
            socket.componentsId == component.paperComponentId
        }
        if (!hasScoreRecord) {
            return
        }
        runOnUiThread { showCancelableMessageDialog("正在获取评分", false) }
        val componentSelected = findTableComponent(componentId) ?: return
        val info = writeView?.getPageInfo() ?: return
        loadTask =
            ModelEssayLoadTask(info, componentSelected)
        // The new task replaces loadTask before it runs, so a result from an earlier selection is
        // ignored in onPostExecute.
        loadTask!!.execute()
    }

    override fun onPenConnected() {

    }

    @SuppressLint("StaticFieldLeak")
    inner class ModelEssayLoadTask(
        private val pageInfo: ModuleInfo,
        private val range: TableComponent
    ) : AsyncTask<Any, Any, ProReqGetModelEssay.Data?>() {
        override fun doInBackground(vararg params: Any): ProReqGetModelEssay.Data? {
            // Reads userId, tableId and wordId from the activity when the task runs, together with
            // the selected component's id.
            return ProReqGetModelEssay(
                ProReqGetModelEssay.Params(
                    userId.toString(),
                    tableId,
                    wordId,
                    range.componentsId
                )
            ).requestAsync()
        }

        /**
         * AsyncTask delivers this on the main thread, so the runOnUiThread call runs at once. A
         * task cancelled in onDestroy does not reach this method.
         */
        override fun onPostExecute(data: ProReqGetModelEssay.Data?) {
            runOnUiThread { dismissLoadingDialog() }
            if (this@PrePrimaryWriteHistoryActivity.isFinishing) {
                return
            }
            if (loadTask !== this) {
                return
            }
            // Without model essay data the dialog is dismissed and nothing else is shown.
            val modelEssay = data?.data ?: return
            val finalSocket = sockets.firstOrNull {
                it.componentsId == range.componentsId
            }
            if (finalSocket == null) {
                ToastUtil.showGlobal("暂无分数")
                return
            }
            // the last matching stroke group wins
            var userList: List<ModelEssayStoke> = emptyList()
            handWriting?.forEach {
                // A group's first stroke decides its component, so empty groups are skipped before
                // indexing.
                if (it.isNotEmpty()) {
                    if (it[0].componentsId == range.componentsId) {
                        userList = it
                    }
                }
            }
            modelEssay.userHwList = userList
            StrokeScoreFragment.builder()
                .setRangeAndScore(
                    pageInfo,
                    WriteUtils.tableComponentSerializable(range),
                    modelEssay,
                    finalSocket,
                    3
                )
                .setCalligraphy(calligraphy!!)
                .build()
                .setResultListener {  }
                .showIn(R.id.fl_view, supportFragmentManager)
        }
    }

    /**
     * Gets the page ready for replay: it sorts the first table's components for the current book
     * type, hands the page to the write view, sets up writing slots from the count of components
     * with type 2, sizes the views, and then requests history. A null page shows an error and
     * closes the screen.
     */
    private fun applyPageInfo(info: ModuleInfo?) {
        val dp2 = DensityUtil.dp2px(this, 7.0f)
        if (info == null) {
            runOnUiThread {
                ToastUtil.showGlobal("数据异常")
                finish()
            }
            return
        }
        if (bookType == "1" || bookType == "5") {
            val tableComponentsList = info.tableList[0].tableComponentsList
            if (tableComponentsList.size > 1) {
                // For book types "1" and "5" the components are ordered by componentsId, largest
                // first.
                tableComponentsList.sortWith { o1, o2 ->
                    compareValues(o2.componentsId, o1.componentsId)
                }
            }
        } else if (bookType == "0") {
            val tableComponentsList = info.tableList[0].tableComponentsList
            // For book type "0" the components are ordered top to bottom by y0, then left to right
            // by x0.
            tableComponentsList.sortWith(compareBy({ it.y0 }, { it.x0 }))
        }

        writeView?.setPageInfo(info)
        val tableComponentsList = info.tableList[0].tableComponentsList
        val components = ArrayList<TableComponent>()
        tableComponentsList.forEach {
            if (it.componentsType == 2) {
                components.add(it)
            }
        }
        val componentSize = components.size
        // The second argument of setupWriting depends on whether calligraphy is a pinyin
        // component, an empty component, or neither.
        if (calligraphy?.isPinyinComponent() == true) {
            writeView?.setupWriting(componentSize, 1)
        } else if (calligraphy?.isEmptyComponent() == true) {
            writeView?.setupWriting(componentSize, 3)
        } else {
            writeView?.setupWriting(componentSize, 2)
        }

        runOnUiThread {
            // The write view takes the question height it computed in setupWriting.
            val writeViewParams = writeView?.layoutParams
            val questionHeight = writeView?.questionHeight ?: 0
            writeViewParams?.height = questionHeight
            writeView?.layoutParams = writeViewParams

            val layoutParams: ConstraintLayout.LayoutParams? =
                viewWrap?.layoutParams as ConstraintLayout.LayoutParams?
            if (questionHeight < viewWrapHeight - 50) {
                val heightDiff = viewWrapHeight - questionHeight
                // existing margins are kept; half the difference is only a fallback
                layoutParams?.topMargin = layoutParams?.topMargin ?: (heightDiff / 2)
                layoutParams?.bottomMargin = layoutParams?.bottomMargin ?: (heightDiff / 2)
                // The wrapper is shrunk to the question height plus a 7 dp border on each side;
                // with dp2 = 14 and a question height of 400 it becomes 428.
                layoutParams?.height = questionHeight + dp2 * 2
                viewWrap?.layoutParams = layoutParams
            }
        }

        // History is requested only here, after the page is set, so replaying an attempt always
        // has a page to draw on.
        viewModel?.loadWriteHistory(
            wordId,
            userId,
            bookType.toInt()
        )
    }

    override fun onPenDisconnected() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters: the extras set tableId and wordId before initWriteView triggers
        // onContentCreated, and the observer is registered before any history request.
        super.onCreate(savedInstanceState)
        binding = PrePrimaryWriteHistoryBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        bookType = intent.getStringExtra("bookType") ?: "2"
        // The screen cannot work without a Calligraphy, so a missing one shows an error and closes
        // the activity before anything else is set up.
        calligraphy = intent.getSerializableExtra("calligraphy") as Calligraphy?
        if (calligraphy == null) {
            ToastUtil.showGlobal("数据异常")
            finish()
            return
        }

        BaseApplication.setChannelId(calligraphy!!.modelEssayType)
        userId = UserDbModel.getUserId()
        val factory =
            ViewModelFactoryProvider.getInstance(application)
        viewModel = factory.create(WriteHistoryViewModel::class.java)!!

        observeWriteHistory(viewModel!!)

        tableId = calligraphy?.tableId ?: -1
        wordId = calligraphy?.wordId ?: -1

        initWriteView()
        setupList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pending essay task is cancelled so that its result is never delivered after the
        // activity is gone.
        viewModel?.release()
        loadTask?.cancel(true)
    }

    override fun onResume() {
        super.onResume()
        enterImmersiveMode()
    }

    companion object {
        /**
         * Starts this screen with the two extras onCreate reads; the keys must match "calligraphy"
         * and "bookType" there.
         */
        fun launch(context: Context, calligraphy: Calligraphy, bookType: String) {
            IntentRouter.forContext(context)
                .to(PrePrimaryWriteHistoryActivity::class.java)
                .withSerializable("calligraphy", calligraphy)
                .withString("bookType", bookType)
                .start()
        }
    }
}
