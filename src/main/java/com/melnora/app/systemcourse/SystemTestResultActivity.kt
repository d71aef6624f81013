/*
 * Shows the result of a system test. onCreate reads a test id and a quiz-id-to-Socket score map
 * from the intent, and the view model loads the detailed result, which is shown as a mean score, a
 * tip and a horizontal word list. Tapping a word sends message 1001 through a main-looper handler.
 * The handler finds the word's component id in the score map and calls submitAnswer, which fetches
 * a model essay on an IO scope, attaches the user's strokes and shows a StrokeScoreFragment on the
 * main thread. pageInfo lives in the companion object and is set by launch; while it is null,
 * submitAnswer returns at once.
 */
package com.melnora.app.systemcourse

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.zenlenix.BaseApplication
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.bean.Socket
import com.zenlenix.net.response.Calligraphy
import com.zenlenix.net.response.SystemTestResultDetailResponse
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.XCStateActivity
import com.melnora.app.request.ModelEssayStoke
import com.melnora.app.request.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.request.pro.ProReqGetModelEssay
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import com.melnora.app.utils.WriteUtils
import app.ui.binding.SystemTestResultBinding
import app.dialog2.PenSearchFragment
import app.dialog2.StrokeScoreFragment
import app.systemtest.SystemTestResultAdapter
import app.systemtest.SystemTestResultViewModel
import app.routing.intent.IntentRouter
import activity.result.ActivityResultInfo
import app.ui.provider.ViewModelFactoryProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * 评定结果
 */
@ExperimentalCoroutinesApi
class SystemTestResultActivity : XCStateActivity(), CoroutineScope {

    private lateinit var binding: SystemTestResultBinding
    private var bluetoothHelper: PenSearchFragment? = null
    private var viewModel: SystemTestResultViewModel? = null
    private var adapter: SystemTestResultAdapter? = null
    /**
     * Keyed by quiz id in submitAnswer, but the word-tap handler scans its values by wordId.
     */
    private var scoreMap: HashMap<Int, Socket>? = null
    private var detailResponse: SystemTestResultDetailResponse? = null
    /**
     * Kept so its own result listener can clear it once the scoring fragment reports back.
     */
    private var evaluator: StrokeScoreFragment? = null
    /**
     * Blocks a second submission until the current job completes or launching it throws.
     */
    private var isSubmitting = false

    @JvmField
    var currentIndex = 0

    /**
     * Coroutines launched on the activity itself use the main scope's context, so they are
     * cancelled in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    private val mainScope = MainScope()

    private var testId = -1

    companion object {
        /**
         * Shared by every instance; findComponentById and submitAnswer read the value stored by
         * the most recent launch call.
         */
        var pageInfo : ModuleInfo? = null

        /**
         * @param id 系统测试的id
         */
        @SuppressLint("CheckResult")
        fun launch(context: Context, pageInfo: ModuleInfo, id: Int, scoreMap: HashMap<Int, Socket>, callback: (ActivityResultInfo) -> Unit) {
            // The "data" extra must be a serializable HashMap, because onCreate casts
            // getSerializableExtra to that type without a check.
            IntentRouter.instance.forContext(context)
                    .to(SystemTestResultActivity::class.java)
                    .putExtra("id", id)
                    .putExtra("data", scoreMap)
                    .forResult()
                    .subscribe {
                        callback(it)
                    }
            this.pageInfo = pageInfo
        }

    }

    /**
     * Runs submitAnswer's work off the main thread, so UI work inside it must switch with
     * withContext(Main) or runOnUiThread.
     */
    var activityScope: CoroutineScope? = CoroutineScope(Dispatchers.IO)


    fun onCalibrating() {
    }


    /**
     * The model essay type comes from the quiz's socket, falling back to the channel default; a
     * null stepIndex is sent as -1, and any exception yields null.
     */
    suspend fun requestModelEssay(quizId: Int, tableId: Int, componentsId: Int, stepIndex: Int? = -1): ProReqGetModelEssay.Data? {
        return withContext(Dispatchers.IO) {
            try {
                val socket = scoreMap?.get(quizId)
                val userId = UserDbModel.getUserId().toString()
                val params = ProReqGetModelEssay.Params(userId, tableId, stepIndex
                        ?: -1, componentsId, socket?.modelEssayType ?: BaseApplication.getChannelOrDefault())
                return@withContext ProReqGetModelEssay(params).requestAsync()
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext null
            }
        }
    }

    private fun toCalligraphy(item: SystemTestResultDetailResponse.Word?): Calligraphy {
        if (item == null) return Calligraphy()
        return Calligraphy()
    }


    /**
     * Runs on the UI thread, and only reaches a search fragment after connectPen has created one.
     */
    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
        runOnUiThread {
            bluetoothHelper?.addDevice(device)
        }
    }


    /**
     * Searches only the first table's components and returns the first id match. For example, with
     * ids 3 and 7, id 7 returns the second component and id 9 returns null.
     */
    fun findComponentById(componentId: Int): TableComponent? {
        if (pageInfo == null) return null
        for (component in pageInfo!!.tableList[0].tableComponentsList) {
            if ((component as TableComponent).componentsId == componentId)
                return component
        }
        return null
    }


    /**
     * Returns true when the base class connects. Otherwise it shows the pen search fragment and
     * returns false; result code 10001 from that fragment calls onFinishGuide.
     */
    override fun connectPen(): Boolean {
        if (super.connectPen()) return true
        bluetoothHelper = PenSearchFragment()
        bluetoothHelper!!.setResultListener {
            if (it == 10001) {
                onFinishGuide()
            }
        }!!.showIn(getContainerId(), supportFragmentManager)
        return false

    }

    override fun onPermissionDenied() {
        super.onPermissionDenied()
        bluetoothHelper?.restartScan()
    }

    override fun onContentCreated() {
        viewModel?.loadSystemTestResult(testId)
    }

    fun initLoadingViews() {
        binding.image.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        binding.tvDone.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        initRecyclerView()
    }

    override fun startScanAndConnect() {
        bluetoothHelper?.restartScan()
        bluetoothHelper = null
    }

    override fun disconnectPen() {
    }

    /**
     * Does nothing unless pageInfo is set, id is not -1 and no submission is running.
     */
    fun submitAnswer(quiz: SystemTestResultDetailResponse.Word, id: Int = -1, pos: Int? = -1, function: ((pos: Int?) -> Unit)? = null) {
        if (pageInfo == null || id == -1) return
        if (isSubmitting) return
        isSubmitting = true
        try {
            activityScope?.launch {
                val socket = scoreMap?.run {
                    this[quiz.quizId]
                }
                // 分数异常，需要toast显示
                if (socket == null || socket.score == Socket.ING_SCORE) {
                    showToast("评分异常")
                    return@launch
                }
                /**
                 * 如果当前有弹框未消失，则不响应按键
                 */
                if (isCalibrating()) return@launch
                val tableId = pageInfo!!.tableList[0].tableId
                val result = requestModelEssay(quiz.quizId, tableId, id, pos)
                // A failed request only shows a toast here; the null check on modelEssay below
                // stops the flow.
                if (result == null) showToast("获取数据失败")
                val modelEssay = result?.data
                val array = try {
                    // wordHandwriting must parse as a JSON array. Each element becomes one
                    // ModelEssayStoke tagged with id, so three strokes give three entries.
                    JSON.parse(quiz.wordHandwriting) as JSONArray
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@launch
                }
                val userHw = ArrayList<ModelEssayStoke>()
                array.forEach {
                    val strokeBean = ModelEssayStoke()
                    strokeBean.componentsId = id
                    strokeBean.handwriting = it.toString()
                    userHw.add(strokeBean)
                }
                modelEssay?.userHwList = userHw
                if (modelEssay == null) return@launch
                // Set before the fragment is shown and cleared in its result listener, so word
                // taps stay ignored in between.
                setCalibrating(true)
                this@SystemTestResultActivity.pauseSound()

                withContext(Dispatchers.Main) {
                    evaluator = StrokeScoreFragment.builder().setRangeAndScore(pageInfo,
                            WriteUtils.tableComponentSerializable(findComponentById(id)),
                            modelEssay, socket, 3)
                            .setOffline(false)
                            .setCalligraphy(toCalligraphy(quiz))
                            .build()
                    // The listener removes itself and drops the fragment reference, then clears
                    // calibrating so the next word can be scored.
                    evaluator?.setResultListener {
                        evaluator?.setResultListener(null)
                        evaluator = null
                        setCalibrating(false)
                    }?.showIn(getContainerId(), supportFragmentManager)
                }
            }?.invokeOnCompletion {
                runOnUiThread {
                    isSubmitting = false
                    dismissLoadingDialog()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            isSubmitting = false
            runOnUiThread {
                dismissLoadingDialog()
            }
        }
    }

    override fun getContainerId(): Int {
        return binding.frameContainer.id
    }

    fun onClick(view: View) {
        // Debounces rapid taps. The back image closes the screen without setting a result; the
        // done button sets RESULT_OK first.
        if (CustomUtils.isFastClick()) return
        WriteSoundUtil.getInstance()?.playClickButton()
        when (view.id) {
            binding.image.id -> {
                finish()
            }
            binding.tvDone.id -> {
                setResult(RESULT_OK)
                finish()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keepScreenOn()
        binding = SystemTestResultBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        testId = intent.getIntExtra("id", -1)
        // A missing or differently typed extra makes this cast throw.
        scoreMap = intent.getSerializableExtra("data") as HashMap<Int, Socket>
        initLoadingViews()

        setBatteryView(binding.batteryView)
        viewModel = ViewModelFactoryProvider.getInstance(application).get(SystemTestResultViewModel::class.java)
        // The observer is registered before onContentCreated asks the view model to load testId.
        observeResult(viewModel!!)
        onContentCreated()
    }

    fun onCleanup() {
    }

    override fun onDestroy() {
        // Both scopes are cancelled, so a pending submitAnswer job stops with the activity.
        activityScope?.cancel()
        mainScope.cancel()
        super.onDestroy()
    }


    private fun initRecyclerView() {
        adapter = SystemTestResultAdapter(this)
        // The adapter posts message 1001 with the tapped Word in obj; the handler returns true for
        // every message.
        adapter?.updateHandler(Handler(Looper.getMainLooper()) {
            if (it.what == 1001) {
                val word: SystemTestResultDetailResponse.Word = it.obj as SystemTestResultDetailResponse.Word
                val pos = word.wordId
                if (scoreMap == null) return@Handler true
                var componentId = -1
                val userId = UserDbModel.getUserId()
                val keySet = scoreMap!!.keys
                // Every entry is visited; if several sockets share the wordId, the last one in the
                // map's iteration order sets componentId.
                for (key in keySet) {
                    val socket = scoreMap!![key] ?: continue
                    if (socket.wordId == pos) {
                        componentId = socket.componentsId
                        val modelEssayType: String = socket.modelEssayType
                    }
                }
                if (componentId != -1)
                    // The word's wordId is passed on as the step index for the model essay
                    // request.
                    submitAnswer(word, componentId, pos)
            }
            true
        })
        binding.rcWords.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rcWords.adapter = adapter
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeResult(viewModel: SystemTestResultViewModel) {
        viewModel.systemTestResult.observe(this) {
            it?.let { it1 ->
                detailResponse = it1
                runOnUiThread {
                    binding.tvMeanScore.text = it1.score.toString()
                    // Score bands are 0–59, 60–89 and 90–100, so 75 picks the middle tip; a
                    // negative score or one above 100 clears the tip.
                    if (it1.score in 0..59) {
                        binding.tvScoreTip.text = "还需要再多练习哦"
                    } else if (it1.score in 60..89) {
                        binding.tvScoreTip.text = "掌握得不错哦，再继续努力"
                    } else if (it1.score in 90..100) {
                        binding.tvScoreTip.text = "掌握得很好，要继续保持"
                    } else {
                        binding.tvScoreTip.text = ""
                    }

                    // Each emission replaces the whole word list in the adapter.
                    adapter?.replaceResults(it1.quizResultList)
                }

            }
        }
    }
}
