/*
 * Runs a handwriting test. Quizzes are shown one per page in a pager that the user cannot swipe,
 * and pens are connected through a scan dialog when the base connection fails. After the loaded
 * response arrives and the loading views are set up, each "next" tap scores every write view on
 * the visible page and advances. Each box's score, handwriting, stroke dots and quiz word go into
 * four maps that share one key. On the last page the tap scores once more and then submits:
 * submitAnswers builds one averaged request from the four maps, and onSubmitResult opens the
 * result screen and finishes.
 */
package com.melnora.app.systemcourse

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.zenlenix.db.model.DotStrokeDbModel
import com.zenlenix.net.bean.Socket
import com.zenlenix.net.request.SubmitSystemTestRequest
import com.zenlenix.net.response.QuizWord
import com.zenlenix.net.response.SubmitSystemTestResponse
import com.zenlenix.net.response.SystemTestResponse
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.Events
import com.melnora.app.utils.WriteSoundUtil
import com.melnora.app.widget.SystemTestWriteView

import app.ui.binding.SystemTestBinding as ActivitySystemTestBinding
import app.dialog2.PenSearchFragment as PenScanDialog
import app.dialog2.SystemExitDialogFragment
import app.systemtest.QuizListAdapter as SystemTestPagerAdapter
import app.systemtest.SystemTestSubmitViewModel as SystemTestViewModel

import app.routing.intent.IntentRouter
import activity.result.ActivityResultInfo

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch

import kotlin.math.roundToInt

@ExperimentalCoroutinesApi
class SystemTestActivity : SystemTestBaseWriteActivity() {

    /**
     * Assigned first in onCreate, before super.onCreate; getFrameContainerId and every view access
     * rely on it being set.
     */
    private lateinit var mBinding: ActivitySystemTestBinding
    /**
     * Null until initListeners runs; collectScores dereferences it with !!, so initListeners must
     * run before any scoring.
     */
    private var adapter: SystemTestPagerAdapter? = null
    /**
     * Null until the view model delivers a test; submitAnswers returns without sending anything
     * while it is null.
     */
    private var systemTestResponse: SystemTestResponse? = null
    /**
     * Becomes true once the pager reaches the last page, which switches the next button from
     * advancing to scoring and submitting.
     */
    private var allDone = false
    @JvmField
    var sessionIndex = 0
    /**
     * Read from the intent extra; when empty, getSessionId falls back to "5".
     */
    private var bookType: String = ""

    // 当前显示的题目下标
    private var currentIndex = -1

    // 保存每道题对应的 SystemTestWriteView 列表
    private var writeViewsMap = HashMap<Int, ArrayList<SystemTestWriteView>>()

    // 保存每道题对应的 score 数据
    private var scoreMap = HashMap<Int, Socket>()

    // 保存手写文字和点位
    private var handWritingsMap = HashMap<Int, List<String>>()
    /**
     * Each entry is a list of strokes, each stroke a list of dots, serialized per axis in
     * submitAnswers.
     */
    private var strokeDotsMap = HashMap<Int, List<ArrayList<Events.ReceiveDot>>>()
    /**
     * Lets onSubmitResult re-key scores by quizId and lets submitAnswers fill in the word fields.
     */
    private var quizWordMap = HashMap<Int, QuizWord>()

    /**
     * The content view and bookType are set before super.onCreate. observeViewModel runs
     * afterwards and asserts model is non-null, so model must exist by then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mBinding = ActivitySystemTestBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)

        bookType = intent.getStringExtra("bookType") ?: ""
        setBatteryView(mBinding.batteryView)
        super.onCreate(savedInstanceState)
        observeViewModel(model!!)
    }

    override fun initViews() {}

    /**
     * Each pager page reports its write views with its position and quiz id through onSubmit, and
     * those lists are kept in writeViewsMap so a page can be bound later when selected.
     */
    private fun initListeners() {
        adapter = SystemTestPagerAdapter(this).apply {
            moduleInfo?.let { setModuleInfo(it) }
            setListener(object : SystemTestPagerAdapter.Listener {
                override fun onSubmit(vwWrites: ArrayList<SystemTestWriteView>, num: Int, id: Int) {
                    writeViewsMap[id] = vwWrites
                    // The write views of the page shown are bound at once; other pages are bound
                    // when the pager settles on them.
                    if (num == mBinding.wordsPager.currentItem) initCustomWriteViews(vwWrites)
                }
            })
        }
        mBinding.wordsPager.adapter = adapter
        // With swiping off, pages change only through setCurrentItem in collectScores, so every
        // page change follows a scoring pass.
        mBinding.wordsPager.isUserInputEnabled = false

        mBinding.wordsPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(value: Int) {
                super.onPageSelected(value)
                // The write views stored for the quiz now shown are bound, so writing and scoring
                // use the visible page.
                if (value >= 0) {
                    val quiz = adapter?.getQuiz(mBinding.wordsPager.currentItem)
                    if (quiz != null) {
                        // Null when the page has not reported its views yet; onSubmit then binds
                        // them itself, because num equals the current item.
                        var list = writeViewsMap[quiz.id]
                        initCustomWriteViews(list)
                    }
                }
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeViewModel(viewModel: SystemTestViewModel) {
        viewModel.systemTestResult.observe(this) { onSystemTestLoaded(it) }
        viewModel.submitResult.observe(this) {
            onSubmitResult(it)
        }

    }

    /**
     * A null response only dismisses the loading dialog and leaves the screen as it is.
     */
    private fun onSystemTestLoaded(response: SystemTestResponse?) {
        dismissLoadingDialog()
        if (response != null) {
            systemTestResponse = response
            loadTable(response.tableId)
        }
    }

    /**
     * On a non-null response the activity finishes even when moduleInfo is null; in that case no
     * result screen opens.
     */
    private fun onSubmitResult(response: SubmitSystemTestResponse?) {
        if (response != null) {
            val quizExerciseResultId = response.quizExerciseResultId
            moduleInfo?.let { info ->
                SystemTestResultActivity.launch(
                    this,
                    info,
                    quizExerciseResultId,
                    // the result screen looks scores up by quiz id
                    HashMap(scoreMap.mapKeys { quizWordMap[it.key]?.quizId ?: it.key }),
                    {}
                )
            }
            finish()
        }
    }

    override fun disconnectPen() {}

    /**
     * Found devices are handed to the scan dialog on the UI thread, since the dialog works with
     * views.
     */
    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
        runOnUiThread {
            notifyDeviceFound(device)
        }
    }

    private fun notifyDeviceFound(device: BluetoothDevice) {
        // Does nothing while no scan dialog is held, e.g. after startScanAndConnect has cleared
        // it.
        loadingDialog3?.addDevice(device)
    }

    /**
     * If the base connection succeeds, returns true at once. Otherwise opens a new scan dialog in
     * the frame container and returns false, so callers see the pen as not yet connected.
     */
    override fun connectPen(): Boolean {
        if (super.connectPen()) return true
        loadingDialog3 = PenScanDialog()
        loadingDialog3!!.setResultListener { result: Int? ->
            onRetryRequested(result)
        }!!.showIn(getFrameContainerId(), supportFragmentManager)
        return false
    }

    /**
     * The book name comes from moduleInfo.formName, falling back to "练习册" when it is absent.
     */
    override fun getBookName(): String =
        "请使用封面是左边的图片的《${moduleInfo?.formName ?: "练习册"}》田字格本进行书写练习哦"

    /**
     * Only result 10001 triggers onFinishGuide; any other value, null included, is ignored.
     */
    private fun onRetryRequested(result: Int?) {
        if (result != null && result == 10001) {
            onFinishGuide()
        }
    }

    override fun onPermissionDenied() {
        super.onPermissionDenied()
        // After a denied permission, the held scan dialog, if any, restarts scanning.
        loadingDialog3?.restartScan()
    }

    fun onBackHook() {}

    /**
     * Also used as the request type in submitAnswers.
     */
    override fun getSessionId(): String =
        if (bookType.isNotEmpty()) bookType else "5"

    override fun getFrameContainerId(): Int = mBinding.frameContainer.id

    /**
     * Both clickable views route to onClick. Resetting currentIndex to -1 and calling
     * collectScores moves the pager to page 0; with 5 quizzes the label then reads "1 / 5".
     */
    override fun initLoadingViews() {
        mBinding.imageView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onClick))
        mBinding.nextWordLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onClick))
        initListeners()
        systemTestResponse?.quizList?.let { quizList ->
            adapter?.setQuizzes(quizList)
            adapter?.notifyDataSetChanged()
            currentIndex = -1
            collectScores()
        }
    }

    override fun startScanAndConnect() {
        loadingDialog3?.restartScan()
        // Dropping the reference makes later notifyDeviceFound and onPermissionDenied calls no-ops
        // until connectPen creates a new dialog.
        loadingDialog3 = null
    }

    // 收集当前页各书写格的评分，然后翻到下一题
    fun collectScores() {
        // Every bound write view is asked for its score inside the coroutine. Only the first entry
        // of each reply's data is kept, and the page move is posted to the UI thread once all
        // views have answered.
        scope?.launch {
            customWriteViews?.forEach { writeView ->
                writeView?.requestScore()?.apply {
                    val socket = data[0]
                    // Scores are keyed by the box's quiz word id; a page scored again overwrites its earlier
                    // entry rather than adding one.
                    val quizId = writeView?.quizWord?.id ?: systemTestResponse?.quizList?.get(currentIndex)?.id ?: socket.componentsId
                    scoreMap[quizId] = socket
                    writeView?.handWritings?.let { handWritingsMap[quizId] = it }
                    writeView?.strokeDots?.let { strokeDotsMap[quizId] = it }
                    writeView?.quizWord?.let { quizWordMap[quizId] = it }
                }
            }
            runOnUiThread {
                currentIndex++
                val size = adapter!!.itemCount
                // With 5 pages, reaching index 4 labels the button "完成" and sets allDone, so the
                // next tap takes the submit path in onClick.
                if (currentIndex == size - 1) {
                    mBinding.nextText.text = "完成"
                    allDone = true
                }
                mBinding.wordsPager.setCurrentItem(currentIndex, true)
                mBinding.pageTagText.text = "${currentIndex + 1} / $size"
            }
        }
    }

    override fun onTimestampUpdated(time: Long) {
        // Stored dot strokes with this timestamp are deleted from the database.
        DotStrokeDbModel.removeDotStrokeByTimeStamp(time)
    }

    override fun onRetry() {
        finish()
    }

    /**
     * Builds one request from the collected maps and hands it to the view model; the reply arrives
     * through submitResult and onSubmitResult.
     */
    fun submitAnswers() {
        val response = systemTestResponse ?: return
        val request = SubmitSystemTestRequest().apply {
            quizExerciseId = response.id
            doMistakes = false
            lastQuizExerciseResultId = -1
            type = getSessionId()
            score = 0
            bleMac = getPenMac()
        }

        val list = mutableListOf<SubmitSystemTestRequest.QuizWord>()
        var totalScore = 0f
        // One request entry is made per scored key; each of the other maps adds its fields only
        // when it holds the same key.
        scoreMap.keys.forEach { quizId ->

            val quizWord = SubmitSystemTestRequest.QuizWord()
            if (scoreMap.containsKey(quizId)) {
                val socket = scoreMap[quizId]
                if (socket != null) {
                    quizWord.score = socket.score
                    quizWord.wordId = socket.wordId
                    quizWord.componentsId = socket.componentsId
                    quizWord.wordHandwritingImage = socket.wordImgUrl
                    totalScore += socket.score
                }
            }

            if (quizWordMap.containsKey(quizId)) {
                val word = quizWordMap[quizId]
                if (word != null) {
                    quizWord.quizWordId = word.id
                    quizWord.quizId = word.quizId
                    quizWord.word = word.wordRes?.word
                }
            }

            if (handWritingsMap.containsKey(quizId)) {
                val handWritings = handWritingsMap[quizId]
                val stringBuilder = StringBuffer()
                // The handwritings are joined with a trailing comma kept, so "a" and "b" become
                // "[a,b,]".
                stringBuilder.append("[")
                handWritings?.forEach {
                    stringBuilder.append(it).append(",")
                }
                stringBuilder.append("]")
                quizWord.wordHandwriting = stringBuilder.toString()
            }

            if (strokeDotsMap.containsKey(quizId)) {
                val strokeDots = strokeDotsMap[quizId]
                if (strokeDots != null) {
                    val penDataList = mutableListOf<SubmitSystemTestRequest.StrDot>()
                    // Each stroke becomes one StrDot with comma-separated coordinates per axis;
                    // dots (1,2) and (3,4) give x "1,3," and y "2,4,".
                    strokeDots.forEach { stroke ->
                        val strDot = SubmitSystemTestRequest.StrDot()
                        val strDotX = StringBuffer()
                        val strDotY = StringBuffer()
                        stroke.forEach {
                            strDotX.append(it.x).append(",")
                            strDotY.append(it.y).append(",")
                        }
                        strDot.x = strDotX.toString()
                        strDot.y = strDotY.toString()
                        penDataList.add(strDot)
                    }
                    quizWord.penData = penDataList.toTypedArray()
                }
            }
            list.add(quizWord)
        }
        val w_size = scoreMap.keys.size
        // The score is the rounded mean: 80, 90 and 95 give 265 / 3 = 88.33, sent as 88. With no
        // entries the divisor is 1, so the score is 0.
        request.score = (totalScore / (if (w_size == 0) 1 else w_size)).roundToInt()
        request.quizWordList = list

        // submitAnswers is called from a coroutine in onClick, so the dialog is posted to the UI
        // thread.
        runOnUiThread { showSubmitting() }
        model?.submitSystemTest2(request)
    }

    fun onClick(view: View) {
        // Rapid repeat taps are dropped before any sound or action.
        if (CustomUtils.isFastClick()) {
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()
        if (view.id == mBinding.imageView.id) {
            showExitDialog()
        } else if (view.id == mBinding.nextWordLayout.id) {
            if (!allDone) {
                collectScores()
            } else {
                // The last page is scored the same way as in collectScores, without moving the
                // pager, so its boxes are in the maps before submitAnswers reads them.
                scope?.launch {

                        customWriteViews?.forEach { writeView ->
                            writeView?.requestScore()?.apply {
                                val socket = data[0]
                                val quizId = writeView?.quizWord?.id ?: systemTestResponse?.quizList?.get(currentIndex)?.id ?: socket.componentsId
                                scoreMap[quizId] = socket
                                writeView?.handWritings?.let { handWritingsMap[quizId] = it }
                                writeView?.strokeDots?.let { strokeDotsMap[quizId] = it }
                                writeView?.quizWord?.let { quizWordMap[quizId] = it }
                            }
                        }

                    submitAnswers()
                }
            }
        }
    }

    /**
     * The cancel text is passed as the positive label and the exit text as the negative one.
     * onExitDialogResult finishes the activity only on RESULT_OK.
     */
    private fun showExitDialog() {
        val title = getString(R.string.system_test_exit_dialog_title)
        val positive = getString(R.string.system_test_exit_dialog_cancel)
        val negative = getString(R.string.system_test_exit_dialog_exit)
        val content = getString(R.string.system_test_exit_dialog_content)
        SystemExitDialogFragment.factory.builder().setTexts(title, content, positive, negative).build()
            .setResultListener { result: Int? -> onExitDialogResult(result) }
            .showIn(R.id.frameContainer, supportFragmentManager)
    }

    private fun onExitDialogResult(result: Int?) {
        if (result != null && result == RESULT_OK) {
            finish()
        }
    }

    private fun showSubmitting() {
        showCancelableMessageDialog("正在提交数据...", false)
    }

    companion object {
        @SuppressLint("CheckResult")
        fun start(
            context: Context,
            bookId: Int,
            label: String,
            bookType: String,
            callback: (ActivityResultInfo) -> Unit
        ) {
            // Starts the activity with the id, title and bookType extras. The callback is invoked
            // with each result the subscription emits.
            IntentRouter
                .forContext(context)
                .to(SystemTestActivity::class.java)
                .putInt("id", bookId)
                .putString("title", label)
                .putString("bookType", bookType)
                .startForResult()
                .subscribe {
                    notifyCallback(callback, it)
                }
        }

        private fun notifyCallback(callback: (ActivityResultInfo) -> Unit, result: ActivityResultInfo) {
            callback(result)
        }
    }
}
