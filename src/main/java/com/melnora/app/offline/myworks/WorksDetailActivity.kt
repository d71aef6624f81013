/*
 * Shows one saved work page and lets the user inspect and rescore its characters. On create it
 * reads ids and flags from the intent, fetches the page layout, draws it in the OfflineView, and
 * then asks the view model for the work detail; bindDetail handles that detail when the LiveData
 * fires. The per-component scores built there live in sockets, next to the raw handWritings. Both
 * are shared by the click and component-pair flows, which fetch comparison data and open score
 * dialogs. From the pair dialog the user can send feedback or retype the recognized character; a
 * rescore replaces the entry in sockets and reopens the pair dialog. Coroutines run in mainScope,
 * with network calls on the IO dispatcher.
 */
package com.melnora.app.offline.myworks

import android.bluetooth.BluetoothDevice
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import compat.lifecycle.livedata.LiveDataObserver

import com.alibaba.fastjson.JSON
import com.zenlenix.BaseApplication
import com.zenlenix.bean.WriteScoreFeedbackBean
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.bean.MyWorksDetail
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.melnora.app.R
import com.melnora.app.offline.OffLineViewModel
import com.melnora.app.BasePenStateActivity
import com.dalrivan.basewrite.request.ModelEssayStoke
import com.melnora.app.request.ReqFromTable
import com.melnora.app.request.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.Table
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.request.ReqReDoScoreOfflinePage
import com.zenlenix.net.bean.Socket
import com.dalrivan.basewrite.request.pro.ProReqGetModelEssay
import com.dalrivan.basewrite.utils.GzipUtils
import com.melnora.app.utils.WriteUtils
import com.melnora.app.widget.OfflineView

import com.melnora.app.dialog.RegWordInputFragment
import com.image.select.utils.AppUtils
import app.ui.provider.ViewModelFactoryProvider as ViewModelFactoryHelper
import com.zenlenix.dialog.ResultCallback
import app.device.BitmapUtils as BitmapUtil
import app.device.TimeUtils
import app.device.ToastUtil as ToastUtils
import app.log.Logger
import pen.agent.PenDot
import app.dialog2.ScoreFeedbackDialog as FeedbackDialogFactory
import com.melnora.app.dialog.PenTipDialog as SELConnectFragment
import com.dalrivan.basewrite.dialog.BaseSingleScoreDialog as ScoreDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

import kotlin.coroutines.CoroutineContext

/**
 * Screen controller that also receives the OfflineView review callbacks. Most pen and table
 * callbacks from the base class are left empty here.
 */
@ExperimentalCoroutinesApi
class WorksDetailActivity : BasePenStateActivity(), CoroutineScope,
    OfflineView.ReviewListener {
    /**
     * Created on the first share and reused after that.
     */
    private var wxApi: IWXAPI? = null
    /**
     * When true, loadScores asks the server to score customerPageId before the work detail is
     * requested.
     */
    private var needDoScore = false
    /**
     * Passed to the view as the white-write flag, and it makes updateBackground pick the default
     * background whatever the name is.
     */
    private var tableType = false
    private lateinit var mApi: AsyncApiService
    private var offLineViewModel: OffLineViewModel? = null
    private var offlineView: OfflineView? = null
    /**
     * Guards onPenDown so that only one pen tip dialog is shown at a time.
     */
    private var isFragmentShown = false
    private val mainScope = MainScope()
    /**
     * Delegating to mainScope makes a bare launch run on the main thread, and lets onDestroy
     * cancel every job at once.
     */
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext
    private var wxAppId = ""
    /**
     * A value of -1 means the intent did not supply it. This id identifies the saved work in the
     * score, detail and rescore requests.
     */
    private var customerPageId = -1
    /**
     * Starts as the intent value; loadScores replaces it with the formPageId returned for the
     * layout.
     */
    private var pageId = -1
    /**
     * Set by scoreWord and rescoreSocket before their request. It is read later by the feedback
     * callbacks and by rescoreWord, so it always holds the table of the last dialog that was
     * opened.
     */
    private var currentTableId = -1
    private var worksName = ""
    private var worksTime = ""
    private var userId = -1
    /**
     * One Socket per distinct component that has handwriting, appended in bindDetail. rescoreWord
     * replaces an entry in place, and lookups by componentsId take the first match.
     */
    private var sockets = mutableListOf<Socket>()
    /**
     * Handwriting records from the last bound detail. Every lookup by componentsId uses the first
     * matching record.
     */
    private var handWritings = listOf<MyWorksDetail.HandWriting>()

    /**
     * The order matters. mApi and the observer must exist before loadScores, because loadScores
     * uses mApi and ends by calling loadWorksDetail, whose result reaches bindDetail only through
     * that observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_works_detail)
        setFitSystemWindow(true)
        enterImmersiveMode()
        mApi = RetrofitClient.getInstance().create(AsyncApiService::class.java)
        customerPageId = intent.getIntExtra("customer_page_id", -1)
        needDoScore = intent.getBooleanExtra("need_do_score", false)
        pageId = intent.getIntExtra("page_id", -1)
        tableType = intent.getBooleanExtra("table_type", false)
        worksName = intent.getStringExtra("my_works_name") ?: ""
        worksTime = intent.getStringExtra("my_works_time") ?: ""

        offLineViewModel =
            ViewModelFactoryHelper.getFactory(application).create(OffLineViewModel::class.java)
        // Registered before loadScores, so the detail that loadScores requests is delivered to
        // bindDetail.
        observeViewModel(offLineViewModel!!)
        offlineView = findViewById(R.id.offline_view)
        offlineView?.setOnReviewListener(this)
        // This id is given to the view and is later sent as a string in the model essay request.
        userId = UserDbModel.getUserId()
        offlineView?.setUserId(userId)
        initView()
        loadScores()
    }

    private fun initView() {
        // 返回按钮
        val backBtn = findViewById<ImageView>(R.id.iv_back)
        backBtn?.setOnClickListener {
            // Taps that come too quickly are ignored, so the activity is not finished twice.
            if (AppUtils.isFastClick()) {
                return@setOnClickListener
            }
            finish()
        }
        // 作品标题
        val worksTitle = findViewById<TextView>(R.id.tv_works_title)
        worksTitle?.text = worksName
        // 日期
        if (worksTime.isNotBlank()) {
            // worksTime must be a numeric string. toLong throws on anything else; the exception is
            // caught and the date view keeps its default text.
            try {
                val dataStr = TimeUtils.formatTime(worksTime.toLong(), "yyyy.MM.dd HH:mm")
                val dateTv = findViewById<TextView>(R.id.tv_date)
                dateTv?.text = dataStr
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows a progress dialog and fetches the layout on IO. If needed it triggers server scoring,
     * then draws the page and requests the detail. On success the progress dialog stays up until
     * the worksDetail observer dismisses it.
     */
    private fun loadScores() {
        launch {
            // launch already runs on the main thread, so runOnUiThread executes this immediately.
            runOnUiThread { showProgressDialog("加载中...", false) }
            try {
                val data = withContext(Dispatchers.IO) {
                    ReqFromTable(pageId).requestAsync()
                }
                // A missing response or missing layout data ends the activity.
                if (data?.data == null) {
                    runOnUiThread { ToastUtils.show("数据获取异常") }
                    finish()
                    return@launch
                }
                if (needDoScore) {
                    // The returned value is not read. The call finishes before loadWorksDetail is
                    // issued, and it passes the negated screen offsets.
                    withContext(Dispatchers.IO) {
                        mApi.getMyWorksScore(
                            customerPageId, -BaseApplication.getScreenOffsetX(), -BaseApplication.getScreenOffsetY()
                        )
                    }
                }
                if (data == null) {
                    ToastUtils.show("数据异常")
                    runOnUiThread { dismissProgressDialog() }
                    return@launch
                }
                val moduleInfo = data.data ?: return@launch

                pageId = moduleInfo.formPageId
                val tableList = moduleInfo.tableList
                // Centers the view on the first table's rectangle. A null or empty table list
                // gives 0,0.
                val moveX =
                    if (tableList != null && tableList.size > 0) tableList[0].rectF.centerX() else 0f
                val moveY =
                    if (tableList != null && tableList.size > 0) tableList[0].rectF.centerY() else 0f
                offlineView?.setIsWhiteWriteType(tableType)
                // No strokes are passed here. They arrive later through loadStrokes in bindDetail.
                offlineView?.loadPage(moduleInfo, ArrayList(), moveX, moveY)
                offLineViewModel?.loadWorksDetail(customerPageId)
            } catch (e: Exception) {
                // Cancellation is rethrown so that cancelling the scope in onDestroy is not shown
                // as a load error and does not call finish.
                if (e is CancellationException) throw e
                e.printStackTrace()
                dismissProgressDialog()
                ToastUtils.show("数据获取异常")
                finish()
            }
        }
    }

    /**
     * Draws all handwriting, then builds one Socket per component, marking components without a
     * server score as noScore. Each Socket is shown on the view and appended to sockets.
     */
    private fun bindDetail(data: MyWorksDetail?) {
        if (data == null) return
        // Stored so that rescoreWord can send it through currentModelEssayType.
        BaseApplication.saveModelEssayType(data.modelEssayType)
        updateBackground(data.name ?: "")
        handWritings = data.handWritings
        // 先将全部组件的书写数据加载和绘制，若没有组件评分数据，则表示该组件未被评分
        val componentIdSet = mutableSetOf<Int>()
        // Records with componentsId -1 are dropped. For example, records for components 5, 5 and 7
        // become the groups [[5,5],[7]], since groupBy keeps first-appearance order, and the set
        // becomes {5,7}.
        val handwritings = data.handWritings.mapNotNull {
            if (it.componentsId == -1) return@mapNotNull null
            componentIdSet.add(it.componentsId)
            com.melnora.app.request.ModelEssayStoke(it.componentsId, it.handwriting)
        }.groupBy { it.componentsId }.map { mapEntry -> mapEntry.value }
        runOnUiThread { offlineView?.loadStrokes(handwritings) }
        val componentScores = data.writingScores ?: ArrayList()
        // The set keeps insertion order, so scores are shown and appended in the order components
        // first appear.
        componentIdSet.forEach { componentId ->
            val scoreItem = componentScores.find { it.componentsId == componentId }
            val score = Socket()
            // 取汉字和编码，用于可能的的重新评分
            val handWriting = handWritings.find { it.componentsId == componentId }
            val regWord = handWriting?.word ?: ""
            val regWordId = handWriting?.wordId ?: -1
            // With no score record only the id, word and wordId are set; every other field keeps
            // its Socket default.
            if (scoreItem == null) {
                score.componentsId = componentId
                score.regWord = regWord
                score.wordId = regWordId
                score.noScore = true
            } else {
                val res = scoreItem.wordScoreRes
                score.id = scoreItem.id
                score.componentsId = scoreItem.componentsId
                score.strokeCountDiff = res.strokeCountDiff
                score.strokeUserCount = res.strokeUserCount
                score.strokeOrderDiff = res.strokeOrderDiff
                score.strokeOffsetResult = res.strokeOffsetResult
                score.strokeLengthDiffResult = res.strokeLengthDiffResult
                score.totalScore = res.totalScore
                score.tableId = scoreItem.tableId
                score.regScore = res.regScore
                score.wordId = scoreItem.wordId
                score.strokeLengthPunish = res.strokeLengthPunish
                score.strokeOffsetPunish = res.strokeOffsetPunish
                score.serialNumber = res.serialNumber
                score.difficulty = res.difficulty
                score.spellCode = scoreItem.wordRes?.spellCode ?: ""
                score.spellName = scoreItem.wordRes?.spellName ?: ""
                score.regWord = regWord
                score.noScore = false
            }
            offlineView?.showScore(score)
            sockets.add(score)
        }
    }

    /**
     * Opens the single-component score dialog. It needs a Socket with wordId above 0 and
     * totalScore of at least 0, plus a handwriting record whose tableId is not -1. For example, a
     * component whose only Socket has wordId -1 shows the toast and makes no request.
     */
    private fun scoreWord(moduleInfo: ModuleInfo, component: TableComponent) {
        val score = sockets.find { it.componentsId == component.componentsId && it.wordId > 0 }
        if (score == null || score.totalScore < 0) {
            ToastUtils.show("暂无评分")
            return
        }
        val handWriting = handWritings.find { it.componentsId == score.componentsId }
        val tableId = handWriting?.tableId ?: -1
        if (tableId == -1) {
            ToastUtils.show("暂无评分")
            return
        }
        // Kept in a field because the feedback callback runs later and reads it instead of the
        // local value.
        currentTableId = tableId
        runOnUiThread { showProgressDialog("正在获取评分...", false) }
        launch {
            val compareInfo = withContext(Dispatchers.IO) {
                ProReqGetModelEssay(
                    ProReqGetModelEssay.Params(
                        userId.toString(),
                        tableId,
                        score.wordId,
                        score.componentsId,
                        "sign"
                    )
                ).requestAsync()
            }?.data
            // A failed request or a null data field just closes the progress dialog; no message is
            // shown.
            if (compareInfo == null) {
                runOnUiThread {
                    dismissProgressDialog()
                }
                return@launch
            }
            // Every handwriting record of this component, kept in handWritings order.
            val hwList = handWritings.mapNotNull {
                if (it.componentsId == score.componentsId) {
                    ModelEssayStoke(it.componentsId, it.handwriting)
                } else {
                    null
                }
            }.toMutableList()
            compareInfo.userHwList = hwList
            Logger.debug("score.componentsId ${score.componentsId} $hwList")
            val dialog = ScoreDialog.newBuilder().forComponent(
                moduleInfo,
                WriteUtils.tableComponentSerializable(component),
                compareInfo,
                score,
                3
            )
            dialog.setSpell(score.spellName, score.spellCode).build(3)
                .setResultCallback(object : ResultCallback<Int> {
                    override fun onResult(result: Int?) {
                        // A result of -3 opens the feedback dialog. Each stroke string is
                        // compressed with GzipUtils, and the list and the score are sent as JSON
                        // with the flag "0"; rescoreSocket sends "1". Errors while building it are
                        // only printed.
                        if (result == -3) {
                            try {
                                val hw = ArrayList<String>()
                                for (uhw in compareInfo.userHwList) {
                                    hw.add(
                                        GzipUtils.compress(
                                            uhw.handwriting ?: ""
                                        )
                                    )
                                }
                                val scoreFeedbackBean = WriteScoreFeedbackBean(
                                    currentTableId,
                                    score.wordId,
                                    component.componentsId,
                                    "0",
                                    JSON.toJSONString(hw),
                                    "",
                                    JSON.toJSONString(score)
                                )
                                FeedbackDialogFactory.createLauncher().setData(scoreFeedbackBean).create()
                                    .showIn(R.id.frameContainer, supportFragmentManager)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                })
                .show(R.id.frameContainer, supportFragmentManager)
            // Runs after show returns, so the progress dialog closes once the score dialog is
            // added.
            runOnUiThread { dismissProgressDialog() }
        }
    }

    /**
     * Opens the two-component score dialog. The checks run in order: no Socket; a recognized word
     * whose wordId is 0 or less, which gets a message naming the character; noScore or a negative
     * total; and a missing tableId. The first check that fails shows a toast and stops.
     */
    private fun rescoreSocket(comA: TableComponent, comB: TableComponent) {
        val score = sockets.find { it.componentsId == comA.componentsId }
        if (score == null) {
            ToastUtils.show("暂无评分")
            return
        }
        if (!score.regWord.isNullOrEmpty() && score.wordId <= 0) {
            ToastUtils.show("该汉字 [${score.regWord}] 暂不支持评分，因该字未在字库中")
            return
        }
        if (score.noScore || score.totalScore < 0) {
            ToastUtils.show("暂无评分")
            return
        }
        val handWriting = handWritings.find { it.componentsId == score.componentsId }
        val tableId = handWriting?.tableId ?: -1
        if (tableId == -1) {
            ToastUtils.show("暂无评分")
            return
        }
        currentTableId = tableId
        runOnUiThread { showProgressDialog("正在获取评分...", false) }
        launch {
            val compareInfo = withContext(Dispatchers.IO) {
                ProReqGetModelEssay(
                    ProReqGetModelEssay.Params(
                        userId.toString(),
                        tableId,
                        score.wordId,
                        score.componentsId,
                        "sign"
                    )
                ).requestAsync()
            }?.data
            if (compareInfo == null) {
                runOnUiThread { dismissProgressDialog() }
                return@launch
            }
            // The same component filter as scoreWord, but the list is left immutable here.
            val hwList = handWritings.mapNotNull {
                if (it.componentsId == score.componentsId) {
                    ModelEssayStoke(it.componentsId, it.handwriting)
                } else {
                    null
                }
            }
            compareInfo.userHwList = hwList
            val dialog = ScoreDialog.newBuilder()
                .forComponentPair(
                    WriteUtils.tableComponentSerializable(comA),
                    WriteUtils.tableComponentSerializable(comB),
                    compareInfo,
                    score,
                    3
                )
            dialog.setSpell(score.spellName, score.spellCode)
                .build(3)
                .setResultCallback(object : ResultCallback<Int> {
                    override fun onResult(result: Int?) {
                        // 评分反馈
                        if (result == -3) {
                            try {
                                val hw = ArrayList<String>()
                                for (uhw in compareInfo.userHwList) {
                                    hw.add(
                                        GzipUtils.compress(
                                            uhw.handwriting ?: ""
                                        )
                                    )
                                }
                                val scoreFeedbackBean = WriteScoreFeedbackBean(
                                    currentTableId,
                                    score.wordId,
                                    comA.componentsId,
                                    "1",
                                    JSON.toJSONString(hw),
                                    "",
                                    JSON.toJSONString(score)
                                )
                                FeedbackDialogFactory.createLauncher().setData(scoreFeedbackBean).create()
                                    .showIn(R.id.frameContainer, supportFragmentManager)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // 重写字
                        if (result == -2) {
                            RegWordInputFragment.newBuilder().setWord(score.componentsId, score.regWord)
                                .build().setResultCallback(object : ResultCallback<String> {
                                    override fun onResult(result: String?) {
                                        if (!result.isNullOrEmpty()) {
                                            rescoreWord(
                                                result,
                                                score.componentsId,
                                                comA,
                                                comB
                                            )
                                        }
                                    }
                                })
                                .show(R.id.frameContainer, supportFragmentManager)
                        }
                    }
                }).show(R.id.frameContainer, supportFragmentManager)
            runOnUiThread { dismissProgressDialog() }
        }
    }

    /**
     * Called from a dialog callback, so showProgressDialog runs on the main thread. The request
     * uses the saved work, the table from the last dialog and the stored model essay type. On
     * success it rebuilds that component's Socket and reopens the pair dialog.
     */
    private fun rescoreWord(word: String, componentId: Int, comA: TableComponent, comB: TableComponent) {
        showProgressDialog("正在重新评分", false)
        val params = ReqReDoScoreOfflinePage.Params(
            word, componentId, customerPageId, currentTableId, -1, "", BaseApplication.currentModelEssayType()
        )
        // The request runs on the IO dispatcher within the activity scope. The socket update and
        // the follow-up rescoreSocket call run on the main thread from this coroutine.
        launch {
            val data = withContext(Dispatchers.IO) { ReqReDoScoreOfflinePage(params).requestAsync() }
            runOnUiThread { dismissProgressDialog() }
            val result = data?.data
            // The failure toast uses the server message when one is present, otherwise a default
            // retry message.
            if (result == null) {
                Logger.logObject(data)
                val msg = data?.message ?: "评分失败，请稍后重试"
                showToast(msg)
                return@launch
            }
            // A component with no existing entry gets nothing: the result is discarded silently.
            val scoreIndex = sockets.indexOfFirst { it.componentsId == componentId }
            if (scoreIndex == -1) return@launch
            // 更新本地数据
            val score = Socket()
            score.id = result.id
            score.componentsId = componentId
            val res = result.wordScoreRes
            score.strokeCountDiff = res.strokeCountDiff
            score.strokeUserCount = res.strokeUserCount
            score.strokeOrderDiff = res.strokeOrderDiff
            score.strokeOffsetResult = res.strokeOffsetResult
            score.strokeLengthDiffResult = res.strokeLengthDiffResult
            score.totalScore = res.totalScore
            score.regScore = res.regScore
            score.wordId = result.wordId
            score.tableId = result.tableId
            score.regWord = word
            score.strokeLengthPunish = res.strokeLengthPunish
            score.strokeOffsetPunish = res.strokeOffsetPunish
            score.serialNumber = res.serialNumber
            score.difficulty = res.difficulty
            score.spellCode = result.wordRes?.spellCode ?: ""
            score.spellName = result.wordRes?.spellName ?: ""
            sockets[scoreIndex] = score
            // 更新界面和重新评分
            offlineView?.showScore(score)
            // rescoreSocket reads the updated entry and runs all of its checks again. For example,
            // a typed character that comes back with wordId 0 gets the not-in-library toast
            // instead of a dialog.
            rescoreSocket(comA, comB)
        }
    }

    /**
     * The first matching branch wins, and tableType overrides the name. For example, a name
     * containing "L12" also contains "L1", so it gets bg_write_book_1.
     */
    private fun updateBackground(name: String) {
        val llBackground = findViewById<LinearLayout>(R.id.ll_background)
        val resId = when {
            tableType -> R.drawable.bg_write_book_0
            name.contains("L1") -> R.drawable.bg_write_book_1
            name.contains("L2") -> R.drawable.bg_write_book_2
            name.contains("L3") -> R.drawable.bg_write_book_3
            name.contains("L4") -> R.drawable.bg_write_book_4
            else -> R.drawable.bg_write_book_0
        }
        llBackground?.setBackgroundResource(resId)
    }

    /**
     * Creates and registers the API object on first use and stops with a toast if the app is not
     * installed. The bitmap is sent as both the image and the thumbnail bytes.
     */
    private fun shareImageToWeChat(toTimeline: Boolean, bitmap: Bitmap) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true)
            wxApi!!.registerApp(wxAppId)
        }
        if (!wxApi!!.isWXAppInstalled) {
            ToastUtils.show("请先安装微信")
            return
        }
        val imageObject = WXImageObject(bitmap)
        val message = WXMediaMessage()
        message.mediaObject = imageObject
        message.thumbData = BitmapUtil.toByteArray(bitmap)
        val req = SendMessageToWX.Req()
        // The current time makes each request's transaction string distinct.
        req.transaction = "img" + System.currentTimeMillis()
        req.message = message
        // 1: 朋友圈, 0: 会话
        req.scene = if (toTimeline) 1 else 0
        Logger.debug("sendResult " + wxApi?.sendReq(req).toString())
    }

    /**
     * worksDetail closes the progress dialog that loadScores opened before binding, including when
     * the detail is null. voidLiveData just forwards to AppUtils.handleEvent.
     */
    private fun observeViewModel(viewModel: OffLineViewModel) {
        viewModel.worksDetail.observe(this, object : LiveDataObserver<MyWorksDetail?>() {
            override fun onChanged(data: MyWorksDetail?) {
                dismissProgressDialog()
                bindDetail(data)
            }
        })
        viewModel.voidLiveData.observe(this, object : LiveDataObserver<Void?>() {
            override fun onChanged(data: Void?) {
                AppUtils.handleEvent(this@WorksDetailActivity)
            }
        })
    }

    /**
     * This and the following empty overrides ignore these pen and table events on this screen.
     */
    override fun refreshContent() {

    }

    override fun onDeviceFound(device: BluetoothDevice, scanRecord: ByteArray) {

    }

    override fun onConnectSuccess() {

    }

    override fun onDisconnect() {

    }

    override fun onTableNotFound() {

    }

    override fun onPageMismatch() {

    }

    override fun onStrokeFinished(pointNum: Int, jsonws: String?, lineNum: Int, id: Long) {

    }

    override fun onComponentStrokeFinished(
        tableId: Int,
        componentId: Int,
        handWriting: String?,
        spaces: Int,
        id: Long
    ) {

    }

    /**
     * Entry point for a single-component tap from the view; null arguments are ignored.
     */
    override fun onComponentClicked(tableInfo: ModuleInfo?, component: TableComponent?) {
        if (tableInfo == null || component == null) {
            return
        }
        scoreWord(tableInfo, component)
    }

    /**
     * Entry point for the two-component flow; it does nothing unless both components are non-null.
     */
    fun onComponentPair(comA: TableComponent?, comB: TableComponent?) {
        if (comA == null || comB == null) {
            return
        }
        rescoreSocket(comA, comB)
    }

    override fun onComponentTouched(
        currentComponent: TableComponent?,
        centerX: Float,
        centerY: Float
    ) {

    }

    override fun onTableSelected(table: Table?) {

    }

    override fun onTableFound(currentTable: Table?) {

    }

    override fun onReviewReady() {

    }

    fun clearViewCache() {

    }

    /**
     * On the main thread, AutoSize density is reapplied each time resources are requested,
     * treating the screen as portrait when the configured width is less than the height. Calls
     * from other threads get the resources unchanged.
     */
    override fun getResources(): Resources {
        val mainTheadId = Looper.getMainLooper().thread.id
        val currentThreadId = Thread.currentThread().id
        if (mainTheadId == currentThreadId) {
            val res = super.getResources()
            val dp = getSizeInDp()
            AutoSizeCompat.autoConvertDensity(
                res, dp,
                AutoSizeConfig.getInstance().screenWidth <
                        AutoSizeConfig.getInstance().screenHeight
            )
        }
        return super.getResources()
    }

    /**
     * Returns the stroke strings of one component in handWritings order. A null id or -1 returns
     * an empty list.
     */
    fun getHandWritingsByComponent(componentId: Int?): List<String> {
        if (componentId == null || componentId == -1) return emptyList()
        val strokes = mutableListOf<String>()
        handWritings.forEach{
            if (componentId == it.componentsId) {
                strokes.add(it.handwriting)
            }
        }
        return strokes
    }

    /**
     * Reapplies the density after a rotation; landscape passes false and any other orientation
     * passes true.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val dp = getSizeInDp()
        AutoSize.autoConvertDensity(this, dp,
            !(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        )
    }

    override fun onResume() {
        super.onResume()
        // Hidden on every resume, because returning to the screen can show the navigation bar
        // again.
        hideNavigateBar()
    }

    override fun onDestroy() {
        // Cancelling before super stops coroutines that are still waiting on requests, so their
        // later steps do not run after destroy.
        mainScope.cancel()
        super.onDestroy()
    }

    /**
     * Shows the pen tip dialog once per pen-down burst. A result of -1 resets the guard and
     * reconnects, and 0 just resets it. Any other result leaves the flag set, so later pen-downs
     * show nothing.
     */
    override fun onPenDown(dot: PenDot?) {
        if (isFragmentShown) return
        isFragmentShown = true
        runOnUiThread {
            SELConnectFragment.newBuilder().build()
                .setResultCallback(object : ResultCallback<Int> {
                    override fun onResult(result: Int?) {
                        when (result) {
                            -1 -> {
                                isFragmentShown = false
                                reconnectPen()
                            }
                            0 -> {
                                isFragmentShown = false
                            }
                        }
                    }
                }).show(R.id.frameContainer, supportFragmentManager)
        }
    }
}
