/*
 * Shows a user's past handwriting attempts for one writing table or word and lets them reopen the
 * score of any component. onCreate reads the launch extras and the logged-in user, then getData
 * resolves the page layout and asks the view model for history entries. Each entry is averaged
 * into a row, the rows are sorted newest first, and the newest entry is replayed into the
 * ReviewView. Clicking a component in that view starts one of two AsyncTasks, which fetch a model
 * essay and show a score dialog. The dialog combines that essay with the stored score and strokes
 * that loadHistoryAt left in socketList and handWritingList.
 */
package com.melnora.app.write

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import compat.lifecycle.livedata.LiveDataObserver

import com.alibaba.fastjson.JSON
import com.zenlenix.bean.WriteScoreFeedbackBean
import com.zenlenix.db.User
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.bean.ContentVideo
import com.zenlenix.net.bean.WriteHistoryBean
import com.melnora.app.R
import com.dalrivan.basewrite.CustomWriteLandActivity
import com.dalrivan.basewrite.request.ModelEssay
import com.dalrivan.basewrite.request.ModelEssayStoke
import com.melnora.app.request.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable
import com.dalrivan.basewrite.request.ReqGetModelEssay
import com.dalrivan.basewrite.request.ReqWriteHistory
import com.zenlenix.net.bean.Socket
import com.dalrivan.basewrite.request.pro.ProReqGetModelEssay
import com.dalrivan.basewrite.utils.GzipUtils
import com.melnora.app.utils.WriteUtils
import com.dalrivan.basewrite.widget.ReviewView

import com.zenlenix.dialog.ResultCallback
import app.device.DensityUtil as DensityUtils
import app.device.TimeUtils as TimeUtil
import app.device.ToastUtil as ToastUtils
import app.ui.widget.BaseListAdapter as BaseRecyclerAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.wordmodel.WriteHistoryAdapter as ScoreAdapter
import app.wordmodel.WriteHistoryDate as ScoreItem
import com.melnora.app.dialog.WriteVideoDialog as FragmentFactory
import app.ui.provider.ViewModelFactoryProvider as ViewModelFactoryHelper
import app.dialog2.ScoreFeedbackDialog as FeedbackDialogFactory
import com.dalrivan.basewrite.dialog.BaseSingleScoreDialog as ScoreDialog
import app.log.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch

/**
 * 字库书写历史
 */
@ExperimentalCoroutinesApi
class WriteLibraryHistoryActivity : CustomWriteLandActivity(), ReviewView.ReviewListener {

    /**
     * Set in onCreate from UserDbModel, and the activity finishes if there is none; its id goes
     * into every request and into the ReviewView.
     */
    private lateinit var user: User
    /**
     * Picks the 203dp height in layoutReviewView; when false but isWriteCourse is true, 270dp is
     * used instead.
     */
    private var isSmallView = false

    /* 是否是书写课程*/
    private var isWriteCourse = false

    /**
     * The task started by the latest component click; its onPostExecute drops the result if this
     * field has since been replaced.
     */
    private var scoreTask: EssayScoreTask? = null
    /**
     * Same role as scoreTask, for the branch taken when hasWordId is true.
     */
    private var proScoreTask: ProEssayScoreTask? = null
    private lateinit var viewModel: WriteLibraryViewModel
    /**
     * Raw entries from the view model; loadHistoryAt finds the entry for a row here by its
     * gmtCreate value.
     */
    private var historyList: List<WriteHistoryBean>? = null
    /**
     * Snapshot of the rows given to the adapter, newest first.
     */
    private var scoreItems: List<ScoreItem>? = null
    private var adapter: ScoreAdapter? = null
    /**
     * Per-component scores of the entry now shown; both tasks look up the clicked component here
     * by componentsId.
     */
    private var socketList: List<Socket>? = null
    /**
     * Layout of the writing tables, taken from the intent or fetched in getData; layoutReviewView
     * reads it.
     */
    private var pageInfo: ReqFromTable.ModuleInfo? = null
    /**
     * Stroke groups of the entry now shown; a group belongs to the component named by its first
     * stroke's componentsId.
     */
    private var handWritingList: List<List<ModelEssayStoke>>? = null

    // 书写格id
    private var tableId = -1
    // 字库id
    private var wordId = -1
    /**
     * Passed to ReviewView.setWriteType; 2 is used when the extra is missing.
     */
    private var writeType = 2
    private var guideVideoId = ""
    private var guideVideo = ""

    // 书写底格背景类型
    private var writeBgType = 3

    /**
     * Passed with spellCode to each score dialog through setSpell.
     */
    private var spellName = ""

    private var spellCode = ""

    /**
     * The user must be loaded before getData runs, because layoutReviewView and both tasks read
     * user.id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_write_library_history)
        hideNavigateBar()
        setFitSystemWindow(true)

        // The view model is created and observed before any load starts, so the first history
        // emission is not missed.
        viewModel = ViewModelFactoryHelper.of(application).create(WriteLibraryViewModel::class.java)
        observeViewModel(viewModel)

        // -1 marks a missing id; getData finishes the activity only when both tableId and wordId
        // are -1.
        tableId = intent.getIntExtra("tableId", -1)
        wordId = intent.getIntExtra("wordId", -1)
        writeType = intent.getIntExtra("writeType", 2)
        writeBgType = intent.getIntExtra("writeBgType", 3)
        guideVideoId = intent.getStringExtra("guideVideoId") ?: ""
        guideVideo = intent.getStringExtra("guideVideo") ?: ""
        isSmallView = intent.getBooleanExtra("isSmallView", false)
        isWriteCourse = intent.getBooleanExtra("isWriteCourse", false)
        spellName = intent.getStringExtra("spellName") ?: ""
        spellCode = intent.getStringExtra("spellCode") ?: ""
        val word: String? = intent.getStringExtra("word")
        (intent.getSerializableExtra("pageInfo") as ModuleInfo?)?.let {
            // The intent carries the Serializable ModuleInfo, but the rest of this class works on
            // ReqFromTable.ModuleInfo, so it is converted once here. If it is absent, getData
            // fetches it by tableId.
            pageInfo = WriteUtils.parcelize2Serialize(it!!)
        }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager

        adapter = ScoreAdapter(this)
        recyclerView.adapter = adapter

        // The history adapter reports a row selection through its long-click listener.
        adapter!!.setItemLongClickListener(object : BaseRecyclerAdapter.ItemLongClickListener<ScoreItem> {

            // Rows are matched back to their history entry by the creation timestamp, not by
            // position.
            override fun onItemLongClick(item: ScoreItem?, position: Int) {
                loadHistoryAt(item!!.timestamp)
            }
        })

        // With no stored user the activity shows a toast and closes; the return keeps getData from
        // running.
        UserDbModel.getUser()?.let {
            user = it
        } ?: run {
            ToastUtils.showToast("")
            finish()
            return
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title_text)?.let {
            it.text = word
        }
        // Starts the load chain; the list appears later through the writeHistory2 observer.
        getData()
    }

    /**
     * Hiding the navigation bar again each time the activity returns to the foreground keeps the
     * full-screen layout.
     */
    override fun onResume() {
        super.onResume()
        hideNavigateBar()
    }

    private fun showEmptyView() {
        findViewById<TextView>(R.id.tv_empty)?.let {
            it.visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_empty)?.let {
            it.visibility = View.VISIBLE
        }
    }

    private fun hideEmptyView() {
        findViewById<TextView>(R.id.tv_empty)?.let {
            it.visibility = View.GONE
        }
        findViewById<ImageView>(R.id.iv_empty)?.let {
            it.visibility = View.GONE
        }
    }

    /**
     * Builds one row per entry with the mean totalScore of its score list. Example: totals 80, 90
     * and 70 give 240 / 3 = 80. A score JSON that parses to null is treated as an empty list and
     * gives an average of 0.
     */
    private fun showHistoryList(list: List<WriteHistoryBean>?) {
        this@WriteLibraryHistoryActivity.historyList = list
        if (list.isNullOrEmpty()) {
            showEmptyView()
        } else {
            layoutReviewView()
            hideEmptyView()
            val scoreList = ArrayList<ScoreItem>()
            list.forEach {
                val type = object : TypeToken<List<Socket>>() {}.type
                val writeScore: List<Socket> = Gson().fromJson(it.writingScore, type) ?: emptyList()
                val size: Int = writeScore.size
                var sum = 0f
                var avg: Float
                writeScore.forEach {
                    sum += it.totalScore
                }
                avg = if (size == 0) {
                    0f
                } else {
                    sum / size
                }
                // gmtCreate holds seconds, so it is scaled to milliseconds before formatting.
                val date = TimeUtil.getDate(it.gmtCreate * 1000, "yyyy-MM-dd")
                scoreList.add(ScoreItem(date, avg, it.gmtCreate))
            }
            // After the newest-first sort, index 0 is the latest entry, which is replayed straight
            // away.
            if (scoreList.size > 1) {
                scoreList.sortWith(HistoryDateComparator())
            }
            Logger.logScoreList(scoreList)
            scoreItems = scoreList.toList()
            adapter?.setItems(scoreList)
            adapter?.notifyDataSetChanged()
            if (scoreList.isNotEmpty()) {
                loadHistoryAt(scoreList[0].timestamp)
            }
        }
    }

    /**
     * 布局书写区域
     */
    private fun layoutReviewView() {
        // Heights change only in small or course mode, to 203dp or 270dp; the ReviewView and
        // ScrollView always get the same value.
        if (isSmallView || isWriteCourse) {
            val params = findViewById<ReviewView>(R.id.review)?.layoutParams
            params?.height = if (isSmallView) DensityUtils.dpToPx(this, 203f) else DensityUtils.dpToPx(this, 270f)
            findViewById<ReviewView>(R.id.review)?.let {
                it.layoutParams = params
            }
            val imgParams = findViewById<ScrollView>(R.id.scrollView)?.layoutParams
            imgParams?.height = if (isSmallView) DensityUtils.dpToPx(this, 203f) else DensityUtils.dpToPx(this, 270f)
            findViewById<ScrollView>(R.id.scrollView)?.let {
                it.layoutParams = imgParams
            }
        }
        // Registering this activity as the listener is what routes component clicks back to
        // onComponentClick.
        findViewById<ReviewView>(R.id.review)?.setUserId(user.id)
        findViewById<ReviewView>(R.id.review)?.setOnReviewListener(this)
        findViewById<ReviewView>(R.id.review)?.setWriteType(writeType)
        // Only the first table's rect center is used. A missing rect gives (0, 0). The empty
        // stroke list means no strokes are drawn until an entry is loaded.
        val firstTable: ReqFromTable.Table? = pageInfo?.tableList?.get(0)
        Logger.debug("first ======== $firstTable")
        firstTable?.let { table ->
            val centerX: Float = table.rectF?.centerX() ?: 0f
            val centerY: Float = table.rectF?.centerY() ?: 0f
            findViewById<ReviewView>(R.id.review)?.loadModule(pageInfo, ArrayList<String>(), centerX, centerY)
        }
    }

    /**
     * A positive wordId selects ProEssayScoreTask; 0 and -1 both fall back to EssayScoreTask.
     */
    private fun hasWordId(): Boolean {
        return wordId > 0
    }

    /**
     * Each writeHistory2 emission closes the progress dialog that getData opened, then rebuilds
     * the list. Each video emission shows the video dialog in fl_view with the guide video from
     * the intent.
     */
    private fun observeViewModel(viewModel: WriteLibraryViewModel) {
        viewModel.writeHistory2.observe(this, object : LiveDataObserver<List<WriteHistoryBean>>() {

            override fun onChanged(value: List<WriteHistoryBean>?) {
                dismissProgressDialog()
                showHistoryList(value)
            }
        })
        viewModel.video.observe(this, object : LiveDataObserver<ContentVideo?>() {

            override fun onChanged(value: ContentVideo?) {
                FragmentFactory.with()
                        .setVideo(guideVideo, value)
                        .build()
                        .show(R.id.fl_view, supportFragmentManager)
            }
        })
    }

    /**
     * Clears the ink first so strokes from the previous entry do not stay on screen. If no entry
     * has this timestamp, the empty view is shown. With duplicate timestamps, the first match in
     * historyList order wins. Nothing happens while historyList is null.
     */
    private fun loadHistoryAt(time: Long) {
        historyList?.let { list ->
            hideEmptyView()
            findViewById<ReviewView>(R.id.review)?.clearInk()
            val entry: WriteHistoryBean? = list.firstOrNull { it.gmtCreate == time }
            if (entry == null) {
                showEmptyView()
            } else {
                val type = object : TypeToken<List<Socket>>() {}.type
                val writeScore: List<Socket>? = Gson().fromJson(entry.writingScore, type)
                val history = writeScore?.toMutableList()
                history?.let{
                    it.forEach {socket ->
                        findViewById<ReviewView>(R.id.review)?.onScoreReceived(socket)
                    }
                }
                // Replaced on every load, even with null, so the tasks always read the scores of
                // the entry now shown.
                socketList = history
                val type1 = object : TypeToken<List<List<ModelEssayStoke>>>() {}.type
                this@WriteLibraryHistoryActivity.handWritingList = Gson().fromJson(entry.handWriting, type1)
                val writeHistory = ReqWriteHistory.Data()
                writeHistory.data = this.handWritingList
                findViewById<ReviewView>(R.id.review)?.loadHistory(writeHistory)
            }
        }
    }

    /**
     * Runs when there is no word id, and asks for the model essay by the clicked table and
     * component. As an inner class it reads user, socketList and handWritingList from the
     * activity.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class EssayScoreTask(private val pageInfo: ReqFromTable.ModuleInfo, private val table: ReqFromTable.Table,
                                       private val range: ReqFromTable.TableComponent) : AsyncTask<Any?, Any?, ReqGetModelEssay.Data?>() {

        override fun doInBackground(vararg params: Any?): ReqGetModelEssay.Data? {
            return ReqGetModelEssay(ReqGetModelEssay.Params(user.id.toString(), table.tableId, range.componentsId, "sign")).requestAsync()
        }

        override fun onPostExecute(data: ReqGetModelEssay.Data?) {
            // The progress dialog closes before the staleness check, so it also closes for a
            // result that is thrown away.
            runOnUiThread {
                dismissProgressDialog()
            }
            // Drops the result if the screen is closing or a newer click has replaced this task.
            if (isFinishing || scoreTask != this) {
                return
            }
            if (data == null || data?.data == null) {
                return
            }
            val modelEssay: ModelEssay = data!!.data
            // Without a stored score for this component only a toast is shown, and no dialog
            // opens.
            val socket: Socket? = socketList?.firstOrNull { it.componentsId == range.componentsId }
            if (socket == null) {
                ToastUtils.showToast("暂无分数")
            } else {
                // Keeps the last stroke group whose first stroke matches the component; with no
                // match the dialog gets an empty list.
                var userStrokes = emptyList<ModelEssayStoke>()
                handWritingList?.forEach { strokes ->
                    if (strokes.isNotEmpty() && strokes[0].componentsId == range.componentsId) {
                        userStrokes = strokes
                    }
                }
                modelEssay.userHwList = userStrokes
                val parcelable: ReqFromTable.TableComponentWithSerializable = WriteUtils.tableComponentSerializable(range)
                // Uses the background type from the intent; a callback result of -2 goes to
                // handleScoreError.
                ScoreDialog.with()
                        .setData(pageInfo, parcelable, modelEssay, socket, writeBgType)
                        .setSpell(spellName, spellCode)
                        .build(3)
                        .setCallback(ResultCallback<Int> {
                            if (it == -2) {
                                this@WriteLibraryHistoryActivity.handleScoreError()
                            }
                        })
                        .show(R.id.fl_view, supportFragmentManager)
            }
        }
    }

    /**
     * 有字id时获取范文
     */
    @SuppressLint("StaticFieldLeak")
    private inner class ProEssayScoreTask(private val pageInfo: ReqFromTable.ModuleInfo, table: ReqFromTable.Table,
                                          private val range: ReqFromTable.TableComponent) : AsyncTask<Any?, Any?, ProReqGetModelEssay.Data?>() {

        /**
         * Sends the activity's tableId and wordId rather than the table passed to this task.
         */
        override fun doInBackground(vararg params: Any?): ProReqGetModelEssay.Data? {
            return ProReqGetModelEssay(ProReqGetModelEssay.Params(user.id.toString(), tableId, wordId, range.componentsId, "sign")).requestAsync()
        }

        override fun onPostExecute(data: ProReqGetModelEssay.Data?) {
            runOnUiThread {
                dismissProgressDialog()
            }

            if (isFinishing || proScoreTask != this) {
                return
            }
            if (data == null || data?.data == null) {
                return
            }
            val modelEssay: ModelEssay = data!!.data
            val socket: Socket? = socketList?.firstOrNull { it.componentsId == range.componentsId }
            if (socket == null) {
                ToastUtils.showToast("暂无分数")
            } else {
                var userStrokes = emptyList<ModelEssayStoke>()
                handWritingList?.forEach { strokes ->
                    if (strokes.isNotEmpty() && strokes[0].componentsId == range.componentsId) {
                        userStrokes = strokes
                    }
                }
                modelEssay.userHwList = userStrokes
                val parcelable: ReqFromTable.TableComponentWithSerializable = WriteUtils.tableComponentSerializable(range)
                // Unlike EssayScoreTask, the background type is fixed at 3 here.
                ScoreDialog.with()
                        .setData(pageInfo, parcelable, modelEssay, socket, 3)
                        .setSpell(spellName, spellCode)
                        .build(3)
                        .setCallback(ResultCallback<Int> {
                            // A result of -3 opens the feedback dialog. Each user stroke is
                            // gzip-compressed, with a null handwriting treated as an empty string,
                            // and the list and score are sent as JSON. Any exception is printed
                            // and no feedback dialog is shown.
                            if (it == -3) {
                                try {
                                    val userHwList = ArrayList<String>()
                                    modelEssay.userHwList.forEach {
                                        userHwList.add(GzipUtils.compress(it.handwriting ?: ""))
                                    }
                                    val bean = WriteScoreFeedbackBean(tableId, wordId, range.componentsId,
                                            "1", JSON.toJSONString(userHwList), "", JSON.toJSONString(socket))
                                    FeedbackDialogFactory.createLauncher()
                                            .setData(bean)
                                            .create()
                                            .showIn(R.id.fl_view, supportFragmentManager)
                                } catch (ignored: Exception) {
                                    ignored.printStackTrace()
                                }
                            }
                        })
                        .show(R.id.fl_view, supportFragmentManager)
            }
        }

    }

    override fun onComponentStart(range: ReqFromTable.TableComponent, x: Float, y: Float) {
        // do nothing
    }

    /**
     * Each click overwrites the task field, so the result of an earlier request still in flight is
     * discarded when it arrives.
     */
    override fun onComponentClick(mPageInfo: ReqFromTable.ModuleInfo, mDrawUnit: ReqFromTable.Table, range: ReqFromTable.TableComponent) {
        this@WriteLibraryHistoryActivity.runOnUiThread {
            showProgressDialog("正在获取评分", false)
        }
        if (hasWordId()) {
            proScoreTask = ProEssayScoreTask(mPageInfo, mDrawUnit, range)
            proScoreTask?.execute()
        } else {
            scoreTask = EssayScoreTask(mPageInfo, mDrawUnit, range)
            scoreTask?.execute()
        }
    }

    override fun onTableClick(info: ReqFromTable.ModuleInfo?, table: ReqFromTable.Table?) {
        // do nothing
    }

    override fun onTableSelected(table: ReqFromTable.Table?) {
        // do nothing
    }

    override fun onTableChanged(table: ReqFromTable.Table?) {
        // do nothing
    }

    override fun onSignSubmit(code: Int, index: Int, sign: String?) {
        // do nothing
    }

    /**
     * Forwards to onScoreUpdated, whose body is empty.
     */
    override fun onStrokeUpload(code: Int, sign: String?, time: Long?) {
        onScoreUpdated(code, sign, time!!)
    }

    override fun onStrokeCancelled() {
        // do nothing
    }

    override fun onTableMissed() {
        // do nothing
    }

    override fun onVideoClick(url: String?) {
        // do nothing
    }

    override fun onAudioClick(url: String?) {
        // do nothing
    }

    override fun onToast(msg: String?) {
        // do nothing
    }

    /**
     * do nothing
     */
    fun onScoreUpdated(code: Int, sign: String?, time: Long) {}

    /**
     * do nothing
     */
    private fun handleScoreError() {}

    /**
     * Exits early when neither id is set. Otherwise the layout is resolved on the main dispatcher
     * before history is requested. A failed layout request shows a toast and closes the screen.
     */
    override fun getData() {
        super.getData()
        showProgressDialog()
        if (tableId == -1 && wordId == -1) {
            ToastUtils.showToast("数据异常")
            finish()
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
           // The layout from the intent is reused; only when it is absent is it fetched by
           // tableId.
           val pageInfo = pageInfo ?: kotlin.run {
                try {
                    ReqFromTable(ReqFromTable.Params(tableId, "sign"), null, null).requestAsync()?.data
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showToast("数据异常")
                    finish()
                    return@launch
                }
            }
            // Stored before the history load, so layoutReviewView can see it when the observer
            // fires.
            this@WriteLibraryHistoryActivity.pageInfo = pageInfo
            // The view model gets 0 as the third argument for writing courses and 1 for other
            // cases.
            if (isWriteCourse) {
                viewModel.loadWriteHistoryByWordId(wordId, user.id, 0)
            } else {
                viewModel.loadWriteHistoryByWordId(wordId, user.id, 1)
            }
        }
    }

    // 按时间倒序
    internal class HistoryDateComparator : Comparator<ScoreItem> {

        /**
         * The arguments are swapped, so larger timestamps come first. Example: for 200 and 100,
         * compareValues(100, 200) is negative, which places 200 first.
         */
        override fun compare(o1: ScoreItem, o2: ScoreItem): Int {
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }

}
