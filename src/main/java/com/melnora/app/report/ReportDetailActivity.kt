/*
 * Shows one practice report and lets the user open a stroke-score view for any of its good words.
 * onCreate inflates the binding, gets a ReportViewModel, observes its report data, reads the
 * report id and owner from the intent, sets up the lists, and then calls onContentCreated to
 * request the report. Each report delivered to the observer goes through bindReport, which fills
 * the detail list, good-word list, word-count list, dimension graph and header. A long-click on a
 * good word runs loadScoreDetail on a background coroutine, which fetches the model essay and
 * table, unpacks the gzipped score and strokes, and shows a StrokeScoreFragment. The scoreLoading
 * flag stops a second load until the fragment reports back or the load fails.
 */
package com.melnora.app.report

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.BaseApplication
import com.zenlenix.net.bean.Socket
import com.zenlenix.net.response.Calligraphy
import com.zenlenix.net.response.ReportGoodWordItem
import com.zenlenix.net.response.ReportInfoResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.routing.intent.IntentRouter
import com.tendcloud.dot.DotOnclickListener
import app.ui.binding.ActivityReportDetailBinding
import app.dialog2.StrokeScoreFragment
import app.ui.dimension.DimensionData
import app.ui.provider.ViewModelFactoryProvider
import app.report.ReportDetailAdapter
import app.report.ReportGoodWordAdapter
import app.report.ReportViewModel
import app.report.ReportWordNumAdapter
import com.melnora.app.XCStateActivity
import com.melnora.app.request.ModelEssayStoke
import com.melnora.app.request.ReqFromTable
import com.melnora.app.request.pro.ProReqGetModelEssay
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.GzipUtils
import com.melnora.app.utils.WriteSoundUtil
import com.melnora.app.utils.WriteUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch

/**
 * Displays a generated report detail page.
 */
@ExperimentalCoroutinesApi
class ReportDetailActivity : XCStateActivity() {

    /**
     * Assigned in onCreate; getFrameContainerId and every view access read it, so calling them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: ActivityReportDetailBinding
    
    private var viewModel: ReportViewModel? = null
    private var writingDetailAdapter: ReportDetailAdapter? = null
    private var goodWordAdapter: ReportGoodWordAdapter? = null
    private var wordNumAdapter: ReportWordNumAdapter? = null
    private var writeHelper: StrokeScoreFragment? = null
    /**
     * Set when a score load starts; cleared by resetScoreState, on missing data, or in the catch
     * block. While it is true, further good-word clicks are ignored.
     */
    private var scoreLoading = false

    var tempIndex:Int = 0;
    
    // 可以用于显示所属用户
    private var userName: String = "";

    // 来源用户ID
    private var fromUserId = -1;

    // 查看的报告ID
    private var reportId = -1;

    /**
     * reportId must already come from the intent, which is why onCreate calls this only after
     * reading the extras; a missing extra loads id -1.
     */
    override fun onContentCreated() {
        super.onContentCreated()
        viewModel?.loadReportInfo(reportId)
    }

    override fun initViews() {
    }

    override fun getFrameContainerId(): Int {
        return mBinding.frameContainer.id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityReportDetailBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)

        viewModel = ViewModelFactoryProvider.getInstance(application)
            .create(ReportViewModel::class.java)

        // The observer is registered before onContentCreated triggers the load, so the loaded
        // report reaches bindReport.
        observeReport(viewModel!!)

        // The "id" key must match the literal used in start().
        reportId = intent.getIntExtra("id", -1);
        fromUserId = intent.getIntExtra(KEY_FROM_USER_ID, -1);
        userName = intent.getStringExtra(KEY_FROM_USER_NAME) ?: "";

        // Creates the adapters before any report arrives; bindReport uses safe calls on them, so
        // binding without this step would silently skip the lists.
        initLoadingViews()
        onContentCreated()
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    private fun bindReport(report: ReportInfoResponse?) {
        // A null report leaves every view as it was.
        if (report == null) return

        // 1. 主列表
        writingDetailAdapter?.setItems(report.writingReportDetailResList)
        writingDetailAdapter?.notifyDataSetChanged()
        
        // 2. 好字
        report.writingReportGoodWordResList?.forEach { word ->
            word.customerWordDataRes?.tableId = word.tableId
        }

        // The loop just above copies each entry's tableId onto its customerWordDataRes, so the
        // mapped items carry the tableId that loadScoreDetail later reads. A null
        // customerWordDataRes stays in the list as null, so a list of only nulls still counts as
        // non-empty.
        val goodWordItems = report.writingReportGoodWordResList?.map { it.customerWordDataRes }

        if (goodWordItems.isNullOrEmpty()) {
            mBinding.goodWordLayout.visibility = View.GONE
        } else {
            mBinding.goodWordLayout.visibility = View.VISIBLE
            goodWordAdapter?.setItems(goodWordItems)
            goodWordAdapter?.notifyDataSetChanged()
        }
        
        // 3. 字数统计
        if (report.writingReportWordNumResList.isNullOrEmpty()) {
            mBinding.wordNumLayout.visibility = View.GONE
        } else {
            mBinding.wordNumLayout.visibility = View.VISIBLE
            
            // Largest writingNum, skipping nulls, and 0 when none is positive; for counts 3, null
            // and 7, max is 7. It is given to the adapter before the items.
            var max = 0
            for (item in report.writingReportWordNumResList.orEmpty()) {
                val num = item.writingNum
                if (num != null && num > max) {
                    max = num
                }
            }
            wordNumAdapter?.setMaxNum(max)
            wordNumAdapter?.setItems(report.writingReportWordNumResList)
            wordNumAdapter?.notifyDataSetChanged()
        }
        
        // 4. 多维度占比
        if (report.writingReportGraphResList.isNullOrEmpty()) {
            mBinding.graphLayout.visibility = View.GONE
        } else {
            mBinding.graphLayout.visibility = View.VISIBLE
            
            // Each percent is score / totalScore * 100, cut to an Int: 45 of 60 gives 75. A null
            // score counts as 0 and a null total as 1. A total of 0 gives Int.MAX_VALUE for a
            // positive score and 0 for a zero score, following float division and toInt.
            val data = mutableListOf<DimensionData>()
            for (item in report.writingReportGraphResList.orEmpty()) {
                data.add(
                    DimensionData(
                        item.typeName ?: "",
                        (1.0f * (item.score ?: 0) / (item.totalScore ?: 1) * 100.0f).toInt()
                    )
                )
            }
            mBinding.dimensionGraph.setData(data)
        }
        
        // 5. 顶部数据
        mBinding.subtitleText.text = if (userName.isBlank()) {
            "练习报告 ${report.date}"
        } else {
            "${userName}的练习报告 ${report.date}"
        }
        // A null score shows "-"; otherwise toInt drops any fraction, so 87.6 shows 87.
        val finish = report.synthesisScore
        mBinding.titleText.text = finish?.toInt()?.toString() ?: "-"
        mBinding.captionText.text = report.writingNum.toString()
        mBinding.bigSmallWordView.setDayStr(report.writingDuration)
    }

    private fun setupRecyclerViews() {
        writingDetailAdapter = ReportDetailAdapter(this)
        mBinding.wordList.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        mBinding.wordList.adapter = writingDetailAdapter
        
        // The long-click hands the item to onGoodWordClicked; the position argument is ignored.
        goodWordAdapter = ReportGoodWordAdapter(this).apply {
            setItemLongClickListener { item, _ -> 
                onGoodWordClicked(item)
            }
        }
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        mBinding.recyclerView.adapter = goodWordAdapter
        
        wordNumAdapter = ReportWordNumAdapter(this)
        mBinding.numberList.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        mBinding.numberList.adapter = wordNumAdapter
    }

    private fun onGoodWordClicked(item: ReportGoodWordItem?) {
        if (CustomUtils.isFastClick()) return;
        // Repeated fast clicks are dropped, and a null item returns without loading.
        loadScoreDetail(item ?: return)
    }

    private fun initLoadingViews() {
        // The back image click is wrapped by DotOnclickListener and then routed through
        // onViewClicked to onClick.
        mBinding.imageView.setOnClickListener(DotOnclickListener.getDotOnclickListener { view: View -> onViewClicked(view) })
        setupRecyclerViews()
    }

    private fun onViewClicked(view: View) {
        onClick(view)
    }

    /**
     * Debounces, plays the click sound if a WriteSoundUtil instance exists, and finishes only when
     * the clicked view is the back image.
     */
    private fun onClick(view: View) {
        if (CustomUtils.isFastClick()) return

        val soundUtil = WriteSoundUtil.getInstance()
        soundUtil?.playClickButton()

        val id = view.id
        if (id == mBinding.imageView.id) {
            finish()
        } 
    }
    
    private fun observeReport(viewModel: ReportViewModel) {
        viewModel.getReportInfoData().observe(this) { report ->
            onReportLoaded(report)
        }
    }
    
    private fun onReportLoaded(report: ReportInfoResponse?) {
        bindReport(report)
    }

    private fun loadScoreDetail(goodWordItem: ReportGoodWordItem) {
        if (scoreLoading) {
            // 已经在加载评分啦
            return
        }

        scoreLoading = true
        
        // A missing tableId becomes -1 and is used for both the model-essay and the table request.
        val tableId = goodWordItem.tableId ?: -1
        // This dialog is dismissed on the UI thread on every path: after the requests succeed, or
        // in the catch block.
        showCancelableMessageDialog("正在获取评分详情", false)
        
        // Runs on the Default dispatcher in a fresh scope that is not bound to the activity's
        // lifecycle; only the dialog dismissals are posted with runOnUiThread.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                // 4.1 拿模范字
                val customerId = goodWordItem.customerId.toString()
                // Null ids fall back to -1, and a null modelEssayType falls back to the
                // application's channel default.
                val paperId = goodWordItem.wordId ?: -1
                val componentId = goodWordItem.componentsId ?: -1
                val modelEssayType = goodWordItem.modelEssayType ?: BaseApplication.getChannelOrDefault()
                
                val modelEssayData = ProReqGetModelEssay(
                    ProReqGetModelEssay.Params(
                        customerId,
                        tableId,  // tableId
                        paperId,  // paperId
                        componentId, 
                        modelEssayType
                    )
                ).requestAsync()
                val modelEssayInfo = modelEssayData?.data

                // 4.2 拿模块组件和模块信息
                val data2 = ReqFromTable(ReqFromTable.Params(tableId), null, null).requestAsync()
                val table = data2?.data
                // Looks up the component by the raw componentsId, which may be null, not by the -1
                // fallback used for the request.
                val component = WriteUtils.getComponentByPaperComponentId(table, goodWordItem.componentsId)

                // 4.3 解压拿评分结果
                val scoreResult = GzipUtils.decompress(goodWordItem.scoreResJson)
                // The score JSON is gunzipped and parsed into a Socket. The handwriting below is
                // unpacked the same way into a list of strokes. Any decompression or parse error
                // jumps to the catch block.
                val scoreInfo = Gson().fromJson<Socket>(scoreResult, object : TypeToken<Socket>() {}.type)

                // 4.4 解压拿手写轨迹点
                val handWritings = GzipUtils.decompress(goodWordItem.wordHandWritings)
                val userHwList = Gson().fromJson<List<ModelEssayStoke>>(handWritings, object : TypeToken<List<ModelEssayStoke>>() {}.type)
                val userStrokeBount = ArrayList<Int>()

                // 检查拿到的数据
                runOnUiThread {
                    dismissLoadingDialog()
                }
                // Only a missing model essay or table is checked here; the user gets a toast and
                // the flag is cleared so another word can be tried.
                if (modelEssayInfo == null || table == null) {
                    showToast("暂无分数")
                    scoreLoading = false
                    return@launch
                }

                // 自己操作模范字数据结构
                modelEssayInfo.userHwList = userHwList;

                // The user's strokes are attached to the model essay first, so the fragment gets
                // the table, the serialized component, the model essay, the parsed score and the
                // word itself.
                val helper = StrokeScoreFragment.builder()
                    .setRangeAndScore(table, WriteUtils.tableComponentSerializable(component), modelEssayInfo, scoreInfo, 3)
                    .setCalligraphy(Calligraphy(word = goodWordItem.word))
                    .build()
                
                writeHelper = helper
                // The fragment's result callback clears the loading state. The fragment is then
                // shown in this activity's frame container.
                helper.setResultListener { i: Int? -> resetScoreState(i) }
                    ?.showIn(getFrameContainerId(), supportFragmentManager)
            } catch (e: Exception) {
                // A failure only logs the error, clears the flag and closes the dialog; no message
                // is shown.
                e.printStackTrace()
                scoreLoading = false
                runOnUiThread {
                    dismissLoadingDialog()
                }
            }
        }
    }

    /**
     * Clears the flag and drops the fragment reference; the result value is not used.
     */
    private fun resetScoreState(integer: Int?) {
        scoreLoading = false
        writeHelper = null
    }

    /**
     * Pen and Bluetooth hooks from the base class do nothing on this screen.
     */
    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {}

    override fun disconnectPen() {}

    override fun startScanAndConnect() {}

    fun onDeviceConnected() {}

    override fun shouldFinish(): Boolean {
        return true
    }
    
    companion object {
        /**
         * Extra keys shared by start() and onCreate.
         */
        private const val KEY_FROM_USER_ID = "from_user_id"
        private const val KEY_FROM_USER_NAME = "from_user_name"

        /**
         * 打开报告详情页
         */
        fun start(
            context: Context,
            id: Int,
            fromUserId: Int = -1,
            fromUserName: String = ""
        ) {
            // The defaults of -1 and "" mean no owner is given, so the subtitle shows the report
            // date without a user name.
            IntentRouter.instance
                .forContext(context)
                .target(ReportDetailActivity::class.java)
                .withInt("id", id)
                .withInt(KEY_FROM_USER_ID, fromUserId)
                .withString(KEY_FROM_USER_NAME, fromUserName)
                .start()
        }
    }
}
