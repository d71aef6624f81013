/*
 * Runs an idiom fill-in-the-blank game in which the player writes the missing characters with a
 * smart pen on a printed grid page, and a server grades the strokes. onCreate reads an optional
 * JSON idiom list from the intent, then loadPageCodes fetches the page's module info and the first
 * idiom batch, and loadIdioms turns idiomList into the rows the adapter shows. Pen dots that match
 * the loaded page codes go to singleWriteView, whose onStrokeFinished callback collects strokes
 * per cell into answers. submitAnswers then uploads stroke images, posts the result and marks the
 * row before calling nextIdiom. nextIdiom deducts a heart on a wrong or skipped idiom and scrolls
 * to the next row, or ends the game once chances reach zero or the list is empty.
 */
package com.melnora.app.idom

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.zenlenix.BaseApplication
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.request.IdiomWordResult
import com.zenlenix.net.request.SubmitIdiomGameRequest
import com.zenlenix.net.response.IdiomListResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.request.ModuleInfo
import com.melnora.app.request.ReqFromTable
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.Events
import com.melnora.app.utils.GzipUtils
import com.melnora.app.utils.WriteSoundUtil
import com.melnora.app.utils.WechatUtil
import com.melnora.app.widget.SingleWordWriteView
import app.device.DensityUtil
import app.base.device.MediaSaver
import app.device.SpUtil
import app.dialog2.DataTextDialog
import app.dialog2.PenSearchFragment
import app.dialog2.TextFixDialogData
import app.dialog2.WriteBookDialog
import app.idiom.IdiomGameAdapter
import app.idiom.IdiomGameItemData
import app.idiom.IdiomGameOverFragment
import app.idiom.IdiomStatisticItem
import app.idiom.IdiomStroke
import app.idiom.IdiomViewModel
import app.idiom.ShareFragment
import app.idiom.StatisticFragment
import app.routing.intent.IntentRouter
import app.ui.binding.ActivityIdiomGameBinding
import app.ui.provider.ViewModelFactoryProvider
import app.upload.OssUploader
import app.upload.UploadWriteTaskItem
import app.wordmodel.LoadingCallback
import app.wordmodel.LoadingFragment
import pen.agent.PenDot
import app.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Game screen that implements LoadingCallback, whose onLoadFinished removes the loader and starts
 * the game, and SingleWordWriteView.OnWriteListener, which is registered in loadPageCodes so
 * finished strokes arrive in onStrokeFinished.
 */
@ExperimentalCoroutinesApi
class IdiomGameActivity : XCStateActivity(), LoadingCallback,
    SingleWordWriteView.OnWriteListener {


    /**
     * Inflated in onCreate, and every other method reads views through it, so nothing here may run
     * before onCreate has set it.
     */
    private lateinit var binding: ActivityIdiomGameBinding

    /**
     * Set from the template response in loadPageCodes and null until then; supplies the start
     * dialog's cover and the table components whose x0/y0 place stroke images in submitAnswers.
     */
    private var moduleInfo: ModuleInfo? = null
    /**
     * Loading fragment created by attachEffectFragment; its target progress is raised to 100 after
     * module info arrives and to 200 after idioms arrive, and resetEffect removes it.
     */
    private var effectFragment: LoadingFragment? = null
    /**
     * Share overlay; non-null means it is showing, which makes a second showShare call a no-op
     * until closeShare clears it.
     */
    private var helpFragment: ShareFragment? = null
    /**
     * Pen search fragment opened by connectPen only when the base connection fails;
     * startScanAndConnect restarts its scan and then drops the reference.
     */
    private var bluetoothHelper: PenSearchFragment? = null


    /**
     * Pixel width of one writing cell (120dp, set in onCreate); updateWordLayout multiplies it by
     * 1 or 2, so it must be set before the first layout update.
     */
    private var cellWidth = -1
    /**
     * Created in onCreate and used from IO coroutines for both getIdiomList and submitIdiomResult.
     */
    private lateinit var apiService2: AsyncApiService


    /**
     * Created lazily by playBgm, resumed in onResume, paused in onStop and released and nulled in
     * onDestroy.
     */
    private var bgmPlayer: MediaPlayer? = null

    @SuppressLint("ClickableViewAccessibility")
    private fun initLoadingViews() {
        binding.idiomViewActive.isSelected = true
        // Hearts start full at 3 of 3, the same value as MAX_ATTEMPTS that remainingChances starts
        // from.
        binding.heartView.setHearts(3, 3)
        adapter = IdiomGameAdapter(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        // Consumes every touch so the player cannot drag the list; rows move only through the
        // programmatic scrolls in animateRows.
        binding.idiomRecyclerView.setOnTouchListener { _, _ ->

            true
        }
        binding.idiomRecyclerView.setLayoutManager(layoutManager)
        binding.idiomRecyclerView.setAdapter(adapter)
        // All three buttons share onClick, which tells them apart by view identity, and each
        // listener is wrapped by DotOnclickListener.
        binding.ivIdiomIcon.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onClick))
        binding.tvSubmit.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onClick))
        binding.ivNext.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onClick))
    }

    var pendingCode = 0
    /**
     * Called from onLoadFinished: removes the loading fragment if one exists, then opens the start
     * dialog over the game.
     */
    private fun resetEffect() {
        if (effectFragment != null) {
            supportFragmentManager.beginTransaction().remove(effectFragment!!).commit()
        }
        showStartDialog()
    }


    companion object {
        /**
         * Subclass that captures the generic List<IdiomListResponse> type so Gson can rebuild the
         * list from the intent extra in onCreate.
         */
        class IdiomListTypeToken : TypeToken<List<IdiomListResponse>>()

        /**
         * Set as the activity result by restartGame.
         */
        const val RESULT_CODE_DONE = 10033
        /**
         * Extra key under which start2 stores the JSON list and onCreate reads it back.
         */
        const val EXTRA_QUESTION = "question"
        /**
         * Number of hearts per game; remainingChances resets to it, and nextIdiom ends the game
         * when it reaches zero.
         */
        const val MAX_ATTEMPTS = 3

        /**
         * 启动成语游戏页面
         * @param data 成语列表
         */
        fun start2(context: Context, data: List<IdiomListResponse>) {
            // Serializes the list with Gson into EXTRA_QUESTION; onCreate parses it and prepends
            // an empty placeholder.
            IntentRouter.forContext(context)
                .setTargetClass(IdiomGameActivity::class.java)
                .putString(EXTRA_QUESTION, Gson().toJson(data))
                .start()
        }

    }

    /**
     * 退出对话框可见性
     */
    private var exitDialogShowing = false

    /**
     * 返回按钮点击
     */
    override fun onBackPressed() {
        // The system back press goes through the same confirmation dialog as the back icon instead
        // of closing at once.
        confirmExit()
    }

    /**
     * 页面按钮点击事件
     */
    private fun onClick(view: View) {
        // Rapid repeat taps are dropped before any other check.
        if (CustomUtils.isFastClick()) {
            return
        }
        // inputLocked is set by showIntroSequence, so the buttons stop responding once the
        // game-over sequence starts; restartGame clears it.
        if (inputLocked) {
            return
        }
        if (view === binding.ivIdiomIcon) {
            // 返回按钮
            WriteSoundUtil.getInstance()?.playClickButton()
            confirmExit()
        } else if (view === binding.tvSubmit) {
            submitAnswers()
        } else if (view === binding.ivNext) {
            giveUp()
        }
    }

    /**
     * 显示退出对话框
     */
    private fun confirmExit() {
        // The flag keeps the back icon and the back key from stacking a second dialog;
        // onExitConfirmed clears it when the player cancels.
        if (exitDialogShowing) {
            return
        }
        exitDialogShowing = true
        DataTextDialog.builder()
            .setData(TextFixDialogData("是否要退出成语游戏", "取消", "确定"))
            .build()
            .setResultListener(this::onExitConfirmed)
            .showIn(binding.frameContainer.id, supportFragmentManager)
    }

    /**
     * 处理退出对话框结果
     */
    private fun onExitConfirmed(result: Int?) {
        // Only the positive button finishes; null or any other result clears the flag so the
        // dialog can be opened again.
        if (result != null && result == DialogInterface.BUTTON_POSITIVE) {
            // 调用 finish()，直接关闭当前 Activity
            finish()
        } else {
            exitDialogShowing = false
        }
    }

    // 成语列表
    private var idiomList: MutableList<IdiomListResponse> = ArrayList()

    // 当前显示的成语数据
    private var displayItems = listOf<IdiomGameItemData>()

    // 预加载的成语列表
    private var pendingIdioms: MutableList<IdiomListResponse> = ArrayList()

    // 作答机会次数
    private var remainingChances = MAX_ATTEMPTS


    /**
     * Created in initLoadingViews; it is given displayItems after each rebuild of the rows.
     */
    private var adapter: IdiomGameAdapter? = null
    /**
     * One IdiomStroke per written cell, keyed by componentId and filled by onStrokeFinished;
     * clearWordBoard, nextIdiom and restartGame empty it.
     */
    private var answers = mutableListOf<IdiomStroke>()
    /**
     * True while a submission is in flight: onPenDown ignores dots and submitAnswers returns
     * early; failure paths or nextIdiom clear it.
     */
    private var submitting = false
    /**
     * Sent with every submission so the server can group one session's results; restartGame
     * regenerates it.
     */
    private var gameId = ""
    /**
     * Builds "android_<userId>_<epoch millis>", e.g. user 42 at 123456 ms gives
     * "android_42_123456"; if getUserId throws, the user part is empty, giving "android__123456".
     */
    private fun generateGameId(): String {
        var userId: String
        userId = try {
            UserDbModel.getUserId().toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        return "android_$userId" + "_" + Date().time
    }

    // 当前操作的成语id
    private var currentIdiomId = -1

    /**
     * Obtained in onCreate; its loadIdiomList results reach pendingIdioms through observeIdioms.
     */
    private var idiomViewModel: IdiomViewModel? = null

    // 成语是否等待作答
    private var answerable = true

    /**
     * Restarts the open search fragment's scan, if any, and then forgets it, so a later connectPen
     * builds a fresh one.
     */
    override fun startScanAndConnect() {
        bluetoothHelper?.restartScan()
        bluetoothHelper = null
    }

    /**
     * All overlays (dialogs, loader, share, statistics) are placed in this container.
     */
    override fun getFrameContainerId(): Int {
        return binding.frameContainer.id
    }

    /**
     * 扫描到蓝牙设备
     * @param device 设备信息
     * @param scanRecord 扫描设备记录
     */
    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
        // Adds the device to the open search fragment on the UI thread; when no search fragment is
        // open the call does nothing.
        runOnUiThread { bluetoothHelper?.addDevice(device) }
    }

    /**
     * 连接笔
     */
    override fun connectPen(): Boolean {
        // If the base class connects, no search UI is shown and true is returned; otherwise a
        // PenSearchFragment opens and false is returned.
        if (super.connectPen()) {
            return true
        }
        bluetoothHelper = PenSearchFragment()
        // Only result code 10001 from the search fragment leads to onFinishGuide; any other result
        // is ignored.
        bluetoothHelper!!.setResultListener { result ->
            if (result != null && result == 10001) {
                onFinishGuide()
            }
        }
            .showIn(binding.frameContainer.id, supportFragmentManager)
        return false
    }

    /**
     * 游戏结束：先显示结束动画，随后展示统计页
     */
    private fun showIntroSequence() {
        // Locks the buttons before the overlays appear so they stay inactive behind them.
        inputLocked = true
        // Each replace swaps whatever fills frameContainer: first the game-over fragment, then
        // after 1.5 seconds the statistics fragment.
        CoroutineScope(Dispatchers.Main).launch {
            supportFragmentManager.beginTransaction()
                .replace(binding.frameContainer.id, IdiomGameOverFragment()).commit()
            kotlinx.coroutines.delay(1500)
            supportFragmentManager.beginTransaction()
                .replace(binding.frameContainer.id, StatisticFragment.create()).commit()
        }
    }

    /**
     * score counts idioms answered right and is shown in tvIdiomCount; history gets one entry per
     * idiom that was submitted with a result or skipped, holding the joined words and whether it
     * was right.
     */
    var score = 0
    var history: MutableList<IdiomStatisticItem> = mutableListOf()

    /**
     * 展示分享界面
     */
    fun showShare() {
        // A second call while the overlay is open is ignored.
        if (helpFragment != null) {
            return
        }
        helpFragment = ShareFragment()
        supportFragmentManager.beginTransaction()
            .add(binding.frameContainer.id, helpFragment!!)
            .commit()
    }

    /**
     * 隐藏分享界面
     */
    fun closeShare() {
        // Removes the fragment only if it is open, but clears the reference either way so
        // showShare can open a new one.
        if (helpFragment != null)
            supportFragmentManager.beginTransaction().remove(helpFragment!!).commit();
        helpFragment = null;
    }

    /**
     * 重新开始游戏
     */
    fun restartGame() {
        // Resets every piece of per-game state, shows the loader again and refetches idioms, in
        // the same order as the first start.
        setResult(RESULT_CODE_DONE)
        idiomList.clear()
        // 在首位添加一个空的成语占位
        idiomList.add(0, IdiomListResponse())
        answers.clear()
        displayItems = emptyList()
        history.clear()
        gameId = generateGameId()
        attachEffectFragment()
        binding.heartView.setHearts(3, 3)
        remainingChances = MAX_ATTEMPTS
        submitting = false
        answerable = true
        inputLocked = false
        score = 0
        binding.tvIdiomCount.text = "0"
        binding.tvRightIdiom.setText("")
        // 重新获取成语列表并展示
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = apiService2.getIdiomList(false, 20)
                val list = response?.data
                if (list != null) {
                    pendingIdioms = list.toMutableList()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (pendingIdioms.isEmpty()) {
                showToast("初始化失败")
                return@launch
            }
            // 200 is the same progress level that loadPageCodes sets after its idiom fetch.
            effectFragment?.setTargetProgress(200f)
            loadIdioms(true)
            // The coroutine runs on IO, so the adapter update is posted to the UI thread.
            runOnUiThread {
                adapter?.setItems(displayItems)
                adapter?.notifyDataSetChanged()
            }
            updateWordLayout()
        }
    }

    /**
     * 书写事件
     * @param cellIndex 元素id
     * @param handWriting 点阵信息
     * @param timestamp 事件时间戳
     */
    override fun onStrokeFinished(cellIndex: Int, handWriting: String, timestamp: Long) {
        // Groups strokes by cell: the first stroke in a cell creates an entry, and later ones
        // append to it. E.g. strokes a, b in cell 3 and c in cell 5 give [{3:[a,b]}, {5:[c]}].
        var orDefault = answers.find { it.componentId == cellIndex }
        if (orDefault == null) {
            answers.add(IdiomStroke(mutableListOf(handWriting), cellIndex))
        } else {
            orDefault.strokes.add(handWriting)
        }
    }

    /**
     * 点阵事件
     */
    override fun onPenDown(dot: PenDot) {
        // Dots are ignored while a result is pending or the current idiom is not accepting
        // answers.
        if (!answerable || submitting) {
            return
        }
        // The dot must match all four page codes from the module info: codeS against sectionId,
        // codeP against pageId, codeN against bookId and codeO against ownerId. Any mismatch drops
        // the dot, and while the codes are still -1 every dot is dropped.
        val pageId = codeN
        val bookId = codeO
        val sectionId = codeS
        val localPageId = codeP
        if (sectionId != dot.sectionId ||
            localPageId != dot.pageId || pageId != dot.bookId || bookId != dot.ownerId
        ) return

        val x: Float
        val y: Float
        // When the platform equals "1", coordinates are converted with getDotX/getDotY; otherwise
        // the dot's own screen coordinates are used.
        if (BaseApplication.getPlatform() == "1") {
            x = getDotX(dot)
            y = getDotY(dot)
        } else {
            x = dot.screenX
            y = dot.screenY
        }
        // The same mutablelistof instance goes with every dot.
        binding.singleWriteView.setEvent(Events.ReceiveDot(x, y, dot, mutablelistof))
    }

    /**
     * Each emission replaces pendingIdioms, with null becoming an empty list; loadIdioms merges it
     * into idiomList on its next call.
     */
    private fun observeIdioms(viewModel: IdiomViewModel) {
        viewModel.idiomListLiveData.observe(this) { idiomResponses ->
            pendingIdioms = idiomResponses?.toMutableList() ?: mutableListOf()
        }
    }

    /**
     * Loads the looping background track from assets and starts it once it is prepared.
     */
    private fun playBgm() {
        try {
            val afd = assets.openFd("idiom_bgm.mp3")
            if (bgmPlayer == null) {
                bgmPlayer = MediaPlayer()
            }
            // prepareAsync returns before the player is ready, so start is deferred to the
            // prepared callback.
            bgmPlayer?.setOnPreparedListener {
                bgmPlayer?.start()
            }
            // reset puts a reused player back in the idle state, where setDataSource is allowed.
            bgmPlayer?.reset()

            bgmPlayer?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            bgmPlayer?.prepareAsync()
            bgmPlayer?.isLooping = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @ExperimentalCoroutinesApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIdiomGameBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // 获取异步接口
        apiService2 = RetrofitClient.getInstance().create(
            AsyncApiService::class.java
        )

        // Taken from the application-level factory rather than created directly.
        idiomViewModel = ViewModelFactoryProvider.of(application).get(
            IdiomViewModel::class.java
        )

        // Observed before any request, so idioms loaded later land in pendingIdioms.
        observeIdioms(idiomViewModel!!)

        // 屏幕常亮
        keepScreenOn()
        bindBatteryView(binding.batteryView)
        // 获取显示格子宽度
        cellWidth = DensityUtil.dp(this, 120f)
        // 获取参数
        val question = intent.getStringExtra(EXTRA_QUESTION)?:""
        // Without the extra, idiomList stays empty and no placeholder is added; the server fetch
        // in loadPageCodes fills it.
        if (question.isNotEmpty()) {
            // 获取成语列表
            idiomList = Gson().fromJson(question, IdiomListTypeToken().type)
            // 在首位添加一个空的成语占位
            idiomList.add(0, IdiomListResponse())
        }
        // Used in the upload keys that submitAnswers builds.
        userId = UserDbModel.getUserId()
        gameId = generateGameId()
        // The loader goes up before the page request starts, so its progress updates have a
        // target.
        attachEffectFragment()
        // 初始化页面
        initLoadingViews()
        // 加载页面数据
        loadPageCodes()
    }

    /**
     * Holds -1 until onCreate reads the logged-in user.
     */
    private var userId = -1
    /**
     * codeS, codeO and later codeN and codeP hold the page codes from module info; they stay -1
     * until loadPageCodes receives a response.
     */
    private var codeS = -1
    private var codeO = -1
    /**
     * Reads the saved page codes (with defaults) and asks for the matching template on IO. Missing
     * data gives a toast and closes the screen. Otherwise it stores the codes, wires the writing
     * view, moves progress to 100, fetches the first idioms, moves progress to 200 and builds the
     * rows.
     */
    private fun loadPageCodes() {
        val pageCodeN = SpUtil.getSharedPreference(this, "pro_page_code_n", 1)
        val pageCodeP = SpUtil.getSharedPreference(this, "pro_page_code_p", 0)
        val pageCodeO = SpUtil.getSharedPreference(this, "pro_page_code_o", 0)
        val pageCodeS = SpUtil.getSharedPreference(this, "pro_page_code_s", 85)
        CoroutineScope(Dispatchers.IO).launch {
            // 请求模板
            val tableFromTable =
                ReqFromTable(ReqFromTable.Params(1, ""), pageCodeP, pageCodeN, pageCodeO, pageCodeS)
                    .requestAsync()
            // 获取模块信息
            val info = tableFromTable?.data
            // Without module info the screen closes and no idioms are requested.
            if (info == null) {
                showToast("数据异常")
                finish()
                return@launch
            }
            codeS = info.codeS
            codeO = info.codeO
            codeN = info.codeN
            codeP = info.codeP
            // The view gets the page layout and this activity as its listener, which routes
            // finished strokes to onStrokeFinished.
            binding.singleWriteView.setPageInfo(info)
            binding.singleWriteView.setListener(this@IdiomGameActivity)
            moduleInfo = info
            effectFragment?.setTargetProgress(100f)
            updateWordLayout()
            // 获取首批成语
            try {
                // A failed fetch is only logged: progress then stays at 100 and loadIdioms builds
                // rows from whatever idiomList already holds.
                var response = apiService2.getIdiomList(false, 20)
                val list = response?.data
                if (list != null)
                    pendingIdioms = list.toMutableList()
                effectFragment?.setTargetProgress(200f)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Rows are built here on IO, and only the adapter refresh is posted to the UI thread.
            loadIdioms(true)
            runOnUiThread {
                adapter?.setItems(displayItems)
                adapter?.notifyDataSetChanged()
            }
            updateWordLayout()
        }

    }

    /**
     * Releases the writing view, cancels pending uploads and frees the player; an exception from
     * stopping the player is only logged.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.singleWriteView.destroy()
        OssUploader.cancelAll()
        try {
            bgmPlayer?.stop()
            bgmPlayer?.release()
            bgmPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 更新卡片布局
     */
    private fun updateWordLayout() {
        // Finds the current row and counts its blanks that need writing: exactly 2 gives a
        // double-width board (2 × cellWidth) with the two-cell background, and any other count
        // gives one cell.
        CoroutineScope(Dispatchers.Main).launch {
            val find = displayItems.find { it.idiomId == currentIdiomId }
            // When no row matches currentIdiomId the count falls back to 1, which means a single
            // cell.
            val wordCount = find?.idiomList?.count { it.needWrite() == true } ?: 1
            val lp = binding.singleWriteView.layoutParams
            if (wordCount == 2) {
                lp.width = cellWidth * 2
                binding.singleWriteView.setLayoutParams(lp)
                binding.singleWriteView.setWordNum(2)
                binding.singleWriteView.setBackgroundResource(R.drawable.bg_image_idiom_write_2)
            } else {
                lp.width = cellWidth * 1
                binding.singleWriteView.setLayoutParams(lp)
                binding.singleWriteView.setWordNum(1)
                binding.singleWriteView.setBackgroundResource(R.drawable.bg_image_idiom_write)
            }
        }
    }

    /**
     * Set by showIntroSequence and cleared by restartGame; onClick ignores every button while it
     * is true.
     */
    private var inputLocked = false

    /**
     * 加载下一批成语
     * @param first true: 游戏开始涌入
     *              false: 下一批数据载入
     */
    private fun loadIdioms(first: Boolean) {
        // Moves pending idioms into idiomList, then rebuilds all rows. On the first call index 1
        // is current; later calls first drop index 0, then mark the new index 0 with the fourth
        // flag and index 1 as current. E.g. [P, A, B] first makes A current; the next call leaves
        // [A, B] with B current.
        val newItems = mutableListOf<IdiomGameItemData>()
        if (pendingIdioms.isNotEmpty()) {
            idiomList.addAll(pendingIdioms)
            pendingIdioms.clear()
        } else if (idiomList.size < 10) {
            // The request is asynchronous: its result reaches pendingIdioms through the observer
            // and is merged on a later call, not this one.
            requestMoreIdioms()
        }
        if (first) {
            idiomList.forEachIndexed { index, item ->
                newItems.add(
                    IdiomGameItemData(
                        item.idiomId,
                        false,
                        index == 1,
                        false,
                        item.idiomWordResList ?: emptyList()
                    )
                )
                if (index == 1) {
                    currentIdiomId = item.idiomId
                }
            }
        } else {
            // 移除展示完毕的条目
            idiomList.removeAt(0)
            idiomList.forEachIndexed { index, item ->
                if (index == 1) {
                    currentIdiomId = item.idiomId
                }
                // isRight is written by submitAnswers after grading, so rows already answered show
                // as complete.
                val complete = item.isRight == true
                newItems.add(
                    IdiomGameItemData(
                        item.idiomId,
                        complete,
                        index == 1,
                        index == 0,
                        item.idiomWordResList ?: emptyList()
                    )
                )
            }
        }
        // The whole list is replaced; callers push it to the adapter themselves.
        displayItems = newItems
    }

    /**
     * 显示开始对话框
     */
    private fun showStartDialog() {
        // Uses the module's cover image, or an empty string before it loads; the dialog's result
        // is ignored.
        WriteBookDialog.builder()
            .setData(
                moduleInfo?.formCover ?: "",
                "成语填空游戏要开始了\n",
                "请使用封面时左边的图片的一字一练田字格本进行游戏哦",
                "准备好了"
            )
            .build()
            .setResultListener { }
            .showIn(binding.frameContainer.id, supportFragmentManager)
    }

    /**
     * 下移动画
     */
    private var rowWidth = 0
    /**
     * Scrolls down by one row height (120dp, computed once) and waits 300 ms. It then advances the
     * rows, relays out the board, refreshes the adapter, clears the old strokes and scrolls back
     * to the top of the rebuilt list.
     */
    private fun animateRows() {
        if (rowWidth == 0) {
            rowWidth = DensityUtil.dp(this, 120f)
        }
        CoroutineScope(Dispatchers.Main).launch {
            binding.idiomRecyclerView.smoothScrollBy(0, rowWidth)
            kotlinx.coroutines.delay(300)
            loadIdioms(false)
            updateWordLayout()
            adapter?.setItems(displayItems)
            adapter?.notifyDataSetChanged()
            clearWordBoard()
            binding.idiomRecyclerView.smoothScrollToPosition(0)
        }
    }

    /**
     * 请求成语
     */
    private fun requestMoreIdioms() {
        // Uses the same arguments as the direct fetches in loadPageCodes and restartGame.
        idiomViewModel?.loadIdiomList(false, 20)
    }

    /**
     * 显示结果对号
     * @param flag null:不展示 false:正确结果 true:错误结果
     */
    private fun showResultIcon(flag: Boolean?) {
        // Posted to the UI thread because submitAnswers calls it from its IO coroutine.
        runOnUiThread {
            if (flag == null) {
                binding.ivIdiomState.visibility = View.INVISIBLE
            } else {
                binding.ivIdiomState.visibility = View.VISIBLE
                if (flag)
                    binding.ivIdiomState.setImageResource(R.drawable.icon_single_score_error)
                else
                    binding.ivIdiomState.setImageResource(R.drawable.icon_single_score_right)
            }
        }
    }

    /**
     * 点击提交按钮
     */
    private fun submitAnswers() {
        // Pairs each blank with an answer and uploads stroke images. It then submits the result on
        // IO and updates the row from the server's verdict before moving on after a second.
        if (submitting) {
            return
        }
        // Nothing has been written yet, so the submission stops and the player is told to write
        // first.
        if (answers.isEmpty()) {
            showToast("请先书写答案")
            return
        }
        submitting = true
        // If the current idiom or its words are missing, the flag is released and nothing is sent.
        val idiomResponse = idiomList.firstOrNull { it.idiomId == currentIdiomId }
        if (idiomResponse == null || idiomResponse.idiomWordResList.isNullOrEmpty()) {
            submitting = false
            return
        }
        // The dialog is dismissed on every path of the coroutine below.
        showCancelableMessageDialog("正在提交", false)
        val allWords = concatWords(idiomResponse)
        val wordResults = mutableListOf<IdiomWordResult>()
        val tasks = mutableListOf<UploadWriteTaskItem>()
        // index counts only blanks that need writing. The nth blank is paired with the nth answer
        // when answers are ordered by componentId.
        var index = 0
        // E.g. blanks at word positions 1 and 3 with answers in cells 7 and 4 are sorted to [4,
        // 7], so blank 1 gets cell 4's strokes and blank 3 gets cell 7's.
        val orderedAnswers = answers.sortedBy { answer -> answer.componentId }
        idiomResponse.idiomWordResList!!.forEach {
            if (it.needWrite()) {
                // With fewer answers than blanks, the extra blank gets no strokes and componentId
                // -1, so no component matches and its key stays empty.
                val writeIndex = orderedAnswers.getOrNull(index)
                val strokes: List<String> = writeIndex?.strokes ?: emptyList()
                val componentId = writeIndex?.componentId ?: -1
                // Only the first table of the module info is searched.
                val component = moduleInfo?.tableList?.get(0)?.tableComponentsList?.find { tableComponent ->
                    tableComponent.componentsId == componentId
                }

                val compress = mutableListOf<String>()

                var key = ""
                // 只有找到对应格子时才生成笔迹图片并上传
                if (component != null) {
                    // The image is drawn at the component's origin; if rendering returns null,
                    // nothing is uploaded but the key is still sent.
                    val bytes = getStrokeImageBytes(
                        174,
                        component.x0,
                        component.y0,
                        strokes
                    )
                    // The key combines the user id, the exercise id and the current millis.
                    key = CustomUtils.buildUploadImageKey(
                        "a_idiom_" + userId + "_" + it.idiomExerciseId + "_" + Date().time + ".png"
                    )
                    if (bytes != null) {
                        tasks.add(UploadWriteTaskItem(bytes, key))
                    }
                }

                // Each stroke is gzip-compressed on its own, and the results are sent as a JSON
                // array.
                strokes.forEach { stroke ->
                    compress.add(GzipUtils.compress(stroke))
                }

                wordResults.add(
                    IdiomWordResult(
                        it.idiomExerciseId,
                        it.id,
                        it.word ?: "",
                        JSON.toJSONString(compress),
                        key,
                        it.wordId?.toInt() ?: -1
                    )
                )
                // The index advances only for blanks, which keeps the pairing described above.
                index++
            }
        }

        // Uploads run before the submit call within the same IO coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                OssUploader.uploadItems(this@IdiomGameActivity, tasks)
                val response =
                    apiService2.submitIdiomResult(
                        SubmitIdiomGameRequest(
                            getPenMac(),
                            allWords,
                            idiomResponse.id,
                            gameId,
                            wordResults
                        )
                    )
                if (response != null && response.isSuccess()) {
                    response.data?.let {
                        // res has the inverted sense, true meaning wrong, while the sound and
                        // history take !res, meaning right.
                        val res = !(it.isRight == true)
                        WriteSoundUtil.getInstance()?.playIdiomSound(!res)
                        showResultIcon(res)
                        history.add(IdiomStatisticItem(allWords, !res))

                        // Row state and the adapter are changed on the main thread.
                        CoroutineScope(Dispatchers.Main).launch {

                            val list = idiomList.find { source ->
                                source.idiomId == idiomResponse.idiomId
                            }
                            // loadIdioms reads this flag as the row's complete state.
                            list?.isRight = !res
                            // Fixed words are cleared. A blank whose result is found gets the
                            // first comma-separated OCR entry (e.g. "a,b" gives "a") and the
                            // server's verdict, an empty OCR clears the blank, and a blank with no
                            // result is left unchanged.
                            list?.idiomWordResList?.forEach { item ->
                                if (!item.needWrite()) {
                                    item.isRight = false
                                    item.writeWord = ""
                                    return@forEach
                                }

                                val idiomWordResult = it.idiomWordResultResList?.find {
                                    item.id == it.idiomWordId
                                }
                                if (idiomWordResult == null) return@forEach
                                val split = idiomWordResult.ocrWord?.split(",")
                                if (split.isNullOrEmpty()){
                                    item.writeWord = ""
                                    item.isRight = false
                                    return@forEach
                                }
                                item.writeWord = split[0]
                                item.isRight = idiomWordResult.isRight == true
                            }


                            // Only row 1 is refreshed, since it is always the current row.
                            adapter?.notifyItemChanged(1)
                            showResultIcon(res)
                            dismissLoadingDialog()

                            // After one second a wrong answer goes to nextIdiom(true), which shows
                            // the answer and costs a heart, and a right one goes to nextIdiom(),
                            // which adds a point.
                            if (res) {
                                delay(1000)
                                nextIdiom(true)
                            } else {
                                delay(1000)
                                nextIdiom()
                            }
                        }
                        // Ends the IO coroutine; submitting stays true until nextIdiom clears it.
                        return@launch
                    }
                    // A success without data releases the flag and closes the dialog, and the same
                    // idiom stays current.
                    submitting = false
                    runOnUiThread {
                        dismissLoadingDialog()
                    }
                } else {
                    // A server error shows its message, or an empty toast when none is given.
                    val errmsg = response?.errmsg ?: ""
                    submitting = false
                    showToast(errmsg)
                    runOnUiThread {
                        dismissLoadingDialog()
                    }
                }
            } catch (e: Exception) {
                // On an exception the idiom also becomes answerable again, so the player can
                // resubmit.
                e.printStackTrace()
                submitting = false
                answerable = true
                runOnUiThread {
                    dismissLoadingDialog()
                }
            }
        }

    }

    /**
     * 点击下一个
     * 显示正确答案
     * 扣除心
     * 加入统计
     * 展示下一个
     */
    private fun giveUp() {
        // Skipping makes no server call: it records the idiom as wrong, plays the wrong sound and
        // moves on at the cost of a heart.
        val idiomResponse = idiomList.find { it.idiomId == currentIdiomId }
        val allWords = concatWords(idiomResponse)
        history.add(IdiomStatisticItem(allWords, false))
        WriteSoundUtil.getInstance()?.playIdiomSound(false)
        nextIdiom(true)
    }

    /**
     * 展示下一个
     */
    private fun nextIdiom(wrong: Boolean = false) {
        // Shows the correct idiom only for a wrong or skipped answer; a right one increments score
        // and updates its label instead.
        showAnswer(wrong)
        if (wrong) {
            decrementChances()
        } else {
            score++
            runOnUiThread {
                binding.tvIdiomCount.text = score.toString()
            }
        }
        clearWordBoard()
        answers.clear()
        answerable = true
        submitting = false
        showResultIcon(null)
        // 心的次数=0 或者成语列表为空 结束游戏
        if (remainingChances != 0 && idiomList.isNotEmpty()) {
            animateRows()
        } else {
            showIntroSequence()
        }
    }

    /**
     * 清除填空卡的笔迹
     */
    private fun clearWordBoard() {
        // Clears both the stored strokes and the writing view so the next idiom starts blank.
        answers.clear()
        binding.singleWriteView.clear()
    }

    /**
     * 获取拼接的成语
     */
    private fun concatWords(idiomResponse: IdiomListResponse?): String {
        // A missing idiom yields an empty string.
        if (idiomResponse == null) {
            return ""
        }
        var sb = ""
        // Words are joined in list order with no separator, so four words give one four-character
        // string.
        idiomResponse.idiomWordResList?.forEach {
            sb += it.word
        }
        return sb
    }

    /**
     * 减次数
     */
    private fun decrementChances() {
        // The heart view always has 3 slots, and remainingChances of them are filled.
        remainingChances -= 1
        binding.heartView.setHearts(3, remainingChances)
    }

    /**
     * 显示正确结果
     * @param flag true: 结果显示
     *             false: 隐藏结果
     */
    private fun showAnswer(flag: Boolean) {
        // Shows the current idiom's full text when flag is true, and clears the label otherwise.
        if (flag) {
            val find = idiomList.find { it.idiomId == currentIdiomId }
            var concatWords = concatWords(find)
            binding.tvRightIdiom.setText("正确答案：" + concatWords)
        } else {
            binding.tvRightIdiom.setText("")
        }
    }

    private var codeN = -1
    private var codeP = -1

    /**
     * LoadingCallback hook: removes the loader, shows the start dialog and starts the music.
     */
    override fun onLoadFinished() {
        resetEffect()
        playBgm()
    }

    private fun attachEffectFragment() {
        // A new loader replaces whatever fills the container, including the statistics page after
        // a restart.
        effectFragment = LoadingFragment.FACTORY.create()
        supportFragmentManager.beginTransaction()
            .replace(binding.frameContainer.id, effectFragment!!)
            .commit()
    }

    override fun onResume() {
        super.onResume()
        try {
            // Resumes only a player that playBgm has already created; before the game starts
            // nothing plays.
            if (bgmPlayer != null) {
                bgmPlayer?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses only when music is actually playing.
        if (bgmPlayer != null && bgmPlayer!!.isPlaying) {
            bgmPlayer?.pause()
        }
    }

    /**
     * Shows a progress dialog. Only when save is true does it write the bitmap under a
     * millis-based file name, then dismiss the dialog on the UI thread and toast the outcome.
     */
    fun saveBitmap(finalBitmap: Bitmap, isShow: Boolean, save: Boolean = false) {
        showCancelableMessageDialog("正在生成海报", false)
        if (save) {
            val save: Boolean
            val fileName = Date().time.toString() + ".png"
            Logger.e("Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT)
            // Android 11 (API 30) and later use the gallery path, and older versions use the file
            // path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                save = MediaSaver.saveToGallery(
                    this,
                    finalBitmap,
                    fileName
                )
            } else {
                save = MediaSaver.saveToFile(
                    this,
                    finalBitmap,
                    fileName
                )
            }
            this@IdiomGameActivity.runOnUiThread {
                dismissLoadingDialog()
            }
            if (save) {
                showToast("保存成功")
            } else {
                showToast("保存失败")
            }
        }
    }

    /**
     * 分享海报: save puts the poster in the gallery; otherwise it goes to WeChat chat or moments
     * through the WeChat SDK, whose answer is what the user is told.
     */
    fun sharePoster(bitmap: Bitmap, timeline: Boolean, save: Boolean) {
        // Saving skips WeChat entirely.
        if (save) {
            saveBitmap(bitmap, true, true)
            return
        }
        WechatUtil.shareImage(this, timeline, bitmap) { sent, notInstalled ->
            runOnUiThread {
                // The toast is shown on the UI thread. "Not installed" takes precedence, and a
                // successful send shows nothing.
                if (notInstalled) showToast("未安装微信") else if (!sent) showToast("分享失败")
            }
        }
    }

    fun penMac() {

    }

    fun onPenStopped() {

    }

    override fun onPenConnected() {

    }

    fun onPenReady() {

    }

    override fun disconnectPen() {

    }

    override fun onTableNotFound() {}

    override fun onCellLimitExceeded() {}

    override fun onInvalidArea() {}

    /**
     * Retrying closes the game screen.
     */
    override fun onRetry() {
        finish()
    }

    override fun initViews() {

    }

    /**
     * Passed along with every dot event that onPenDown forwards to the writing view.
     */
    private var mutablelistof: ArrayList<String> = ArrayList()
}
