/*
 * Runs a dictation exercise. onCreate shows a loading fragment and asks the view model for the
 * quiz; once a non-empty quiz arrives, the fragment's start button calls resetQuiz, which shows
 * the first question. Pen dots go through onPenDown, which looks up the paper page by the dot's
 * address and then hands the dots to DictationView. The view's callbacks file each finished
 * stroke, and the box it was written in, under the current question and cell. On the last question
 * the next button submits: handwriting images upload first, then the answers go to the view model,
 * whose result opens the statistics page.
 */
package com.melnora.app.dictation

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSON
import com.tendcloud.dot.DotOnclickListener
import com.zenlenix.BaseApplication
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.request.SubmitDictationAnswerRequest
import com.zenlenix.net.response.DictationQuizDetail
import com.melnora.app.XCStateActivity
import com.melnora.app.request.ModuleInfo
import com.melnora.app.request.ReqFromTable
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.Events
import com.melnora.app.utils.GzipUtils
import com.melnora.app.utils.WriteSoundUtil
import com.melnora.app.widget.DictationView
import app.dialog2.PenSearchFragment
import app.dictation.DictationLoadingFragment
import app.dictation.DictationQuizViewModel
import app.routing.intent.IntentRouter
import app.ui.MockDictation
import app.ui.binding.ActivityDictationBinding
import app.ui.provider.ViewModelFactoryProvider
import app.upload.OssUploader
import app.upload.UploadWriteTaskItem
import pen.agent.PenDot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import java.util.Date

/**
 * 听写: plays each question's audio, takes the child's writing with the pen on a dotted page and
 * submits the strokes of every word. Extras: "quiz_id" (the exercise), "last_quiz_id" (an earlier
 * result whose wrong words are asked again).
 */
@ExperimentalCoroutinesApi
class DictationActivity : XCStateActivity(), DictationView.DictationListener {

    private lateinit var binding: ActivityDictationBinding
    private var viewModel: DictationQuizViewModel? = null
    private var loadingFragment: DictationLoadingFragment? = null
    private var deviceScanner: PenSearchFragment? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * -1 when the intent carries no id; both ids are sent unchanged in the submit request.
     */
    private var quizId = -1
    private var lastQuizId = -1
    private var detail: DictationQuizDetail? = null
    /**
     * -1 until resetQuiz shows the first question; pen input and the next button are ignored while
     * it is negative.
     */
    private var itemIndex = -1
    private var showPinyin = false
    /**
     * Set by submit and cleared by either submit observer; while it is set, pen dots are dropped
     * and a second submit is refused.
     */
    private var submitting = false

    // the page the child writes on, looked up by the address of the first dot
    private var pageInfo: ModuleInfo? = null
    /**
     * True while a page lookup runs. Dots that arrive meanwhile wait in pendingDots, even those of
     * the current page, so their order is kept.
     */
    private var pageLoading = false
    private val pendingDots = ArrayList<PenDot>()
    /**
     * The list passed with every dot of the current stroke; deliver replaces it on each pen-down,
     * so two strokes never share a list.
     */
    private var stroke = ArrayList<String>()

    // strokes by question index, then by cell (logicId)
    private val answers = HashMap<Int, HashMap<Int, MutableList<String>>>()
    // the paper box each cell was written in, by question index and cell, for its handwriting image
    private val boxes = HashMap<Int, HashMap<Int, TableComponent>>()
    /**
     * The box last reported by onComponentStarted, read by onStrokeFinished to remember where a
     * cell was written.
     */
    private var startedBox: TableComponent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDictationBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        quizId = intent.getIntExtra("quiz_id", -1)
        lastQuizId = intent.getIntExtra("last_quiz_id", -1)
        keepScreenOn()
        bindBatteryView(binding.batteryView)
        binding.dictationView.setUserId(UserDbModel.getUserId())
        binding.dictationView.setOnListener(this)
        binding.backImage.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            WriteSoundUtil.getInstance()?.playClickButton()
            finish()
        })
        binding.rightContainer.setOnClickListener(DotOnclickListener.getDotOnclickListener { onNextClicked() })
        binding.leftContainer.setOnClickListener(DotOnclickListener.getDotOnclickListener { playCurrentAudio() })
        binding.eyeImage.setOnClickListener(DotOnclickListener.getDotOnclickListener { togglePinyin() })

        viewModel = ViewModelFactoryProvider.of(application).get(DictationQuizViewModel::class.java)
        // Only a non-empty quiz is kept. On failure detail stays null, so the start button does
        // nothing and the loading fragment shows the error text.
        viewModel!!.quizDetailData.observe(this, Observer {
            if (it == null || it.quizList.isNullOrEmpty()) {
                loadingFragment?.setLoadingText("加载失败，请重试")
                return@Observer
            }
            detail = it
            loadingFragment?.setProgressTarget(200f)
        })
        viewModel!!.submitResultData.observe(this, Observer {
            dismissLoadingDialog()
            submitting = false
            // A null result leaves the child on this page with the answers intact, so the answers
            // can be submitted again.
            if (it == null) return@Observer
            IntentRouter.from(this)
                .target(DictationStatisticActivity::class.java)
                .putInt("result_id", it.quizExerciseResultId)
                .start()
            setResult(Activity.RESULT_OK)
            finish()
        })
        viewModel!!.submitFailedData.observe(this, Observer {
            dismissLoadingDialog()
            submitting = false
        })

        // The loading fragment fills the frame container until resetQuiz removes it; the load
        // starts only after the fragment is placed, so the observer always has a fragment to
        // update.
        loadingFragment = DictationLoadingFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(binding.dictationFrameContainer.id, loadingFragment!!)
            .commit()
        viewModel!!.loadQuizDetail(quizId, lastQuizId)
    }

    /** Called by DictationLoadingFragment's start button: starts at the first question. */
    fun resetQuiz() {
        // The start button does nothing until the quiz has loaded.
        if (detail == null) return
        loadingFragment?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
        loadingFragment = null
        // Earlier writing is discarded, so starting again begins with no answers or boxes.
        answers.clear()
        boxes.clear()
        showQuestion(0)
    }

    private fun showQuestion(index: Int) {
        val quiz = detail ?: return
        // The index must be in range: callers pass either 0, which the observer's non-empty check
        // allows, or the next index, which onNextClicked bounds.
        val item = quiz.quizList[index]
        itemIndex = index
        binding.titleText.text = quiz.name
        binding.subtitleText.text = item.name
        binding.dotNavigation.setLength(quiz.quizList.size)
        binding.dotNavigation.setSelected(index)
        // With three questions, index 2 shows the submit label, and indexes 0 and 1 show the next
        // label.
        binding.nextText.text = if (index == quiz.quizList.size - 1) "提交" else "下一题"
        val list = item.quizWordList.orEmpty().map {
            // the pinyin is the prompt of a write-word question; in dictation the child only hears the word
            MockDictation(
                it.wordRes?.word ?: "",
                if (item.isWriteWord()) it.wordRes?.phoneticize ?: "" else "",
                it.needWrite()
            )
        }
        binding.dictationView.setQuestion(list)
        // Audio starts by itself only for dictation questions; other questions play it only from
        // the left button.
        if (item.isDictation()) playCurrentAudio()
    }

    private fun togglePinyin() {
        val item = detail?.quizList?.getOrNull(itemIndex) ?: return
        showPinyin = !showPinyin
        // Shows the pinyin of all the question's words joined by spaces, so "shū" and "běn" give
        // "shū běn"; toggling again restores the question name.
        binding.subtitleText.text = if (showPinyin) {
            item.quizWordList.orEmpty().joinToString(" ") { it.wordRes?.phoneticize ?: "" }
        } else {
            item.name
        }
    }

    private fun playCurrentAudio() {
        val item = detail?.quizList?.getOrNull(itemIndex) ?: return
        val audio = CustomUtils.getAudioUrl(item.audio)
        // An empty address returns before the player is touched.
        if (audio.isEmpty()) return
        try {
            // One player is reused: reset drops any playback in progress, so pressing play again
            // restarts the audio instead of overlapping it.
            if (mediaPlayer == null) mediaPlayer = MediaPlayer()
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(audio)
            mediaPlayer?.setOnPreparedListener {
                binding.voiceView.startAnimation()
                it.start()
            }
            mediaPlayer?.setOnCompletionListener { binding.voiceView.stopAnimation() }
            // Preparing asynchronously keeps the UI thread free while the source loads; playback
            // and the voice animation start only once it is prepared.
            mediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onNextClicked() {
        if (CustomUtils.isFastClick()) return
        val quiz = detail ?: return
        // Before the first question is shown, the button does nothing.
        if (itemIndex < 0) return
        WriteSoundUtil.getInstance()?.playClickButton()
        // With three questions, index 0 or 1 advances and index 2 submits; the pinyin view is
        // switched off for the new question.
        if (itemIndex < quiz.quizList.size - 1) {
            showPinyin = false
            showQuestion(itemIndex + 1)
        } else {
            submit()
        }
    }

    private fun submit() {
        if (submitting) return
        val quiz = detail ?: return
        // With nothing written, the map is empty, so all() returns true and the toast shows
        // without a request. A question whose cells were all rewritten away also counts as empty.
        if (answers.values.all { it.isEmpty() }) {
            showToast("请先书写答案")
            return
        }
        submitting = true
        val request = SubmitDictationAnswerRequest()
        request.quizExerciseId = quizId
        request.lastQuizExerciseResultId = lastQuizId
        request.bleMac = getPenMac()
        request.quizWordList = ArrayList()
        val tasks = mutableListOf<UploadWriteTaskItem>()
        // Every word that needs writing gets an entry, even one with no strokes, which sends an
        // empty array. Strokes are looked up by the word's position in its question, so the view's
        // cell ids must match those positions.
        quiz.quizList.forEachIndexed { index, item ->
            item.quizWordList.orEmpty().forEachIndexed { cell, word ->
                if (!word.needWrite()) return@forEachIndexed
                val strokes = answers[index]?.get(cell).orEmpty()
                val answer = SubmitDictationAnswerRequest.QuizWord()
                answer.quizId = word.quizId
                answer.quizWordId = word.id
                answer.wordId = word.wordId
                // each stroke is compressed on its own and the list goes as a JSON array string
                answer.wordHandwriting = JSON.toJSONString(strokes.map { GzipUtils.compress(it) })
                // the cell's strokes drawn as a picture of its paper box, uploaded before the answer is sent
                val box = boxes[index]?.get(cell)
                // Without a recorded box no image is drawn, and the answer is sent with an empty
                // image key.
                val bytes = if (box == null) null else getStrokeImageBytes(174, box.x0, box.y0, strokes)
                answer.wordHandwritingImage = ""
                if (bytes != null) {
                    // The key carries the user id, the word id and the current time, so images
                    // from repeated submissions do not share a name.
                    answer.wordHandwritingImage = CustomUtils.buildUploadImageKey(
                        "a_dictation_" + UserDbModel.getUserId() + "_" + word.id + "_" + Date().time + ".png"
                    )
                    tasks.add(UploadWriteTaskItem(bytes, answer.wordHandwritingImage))
                }
                request.quizWordList.add(answer)
            }
        }
        showCancelableMessageDialog("正在提交", false)
        // Uploads run off the UI thread. The view model is called on the UI thread only after
        // uploadItems returns, so the answers name images that were already sent.
        CoroutineScope(Dispatchers.IO).launch {
            OssUploader.uploadItems(this@DictationActivity, tasks)
            runOnUiThread { viewModel?.submitDictation2(request) }
        }
    }

    override fun onPenDown(dot: PenDot) {
        // Dots that arrive before the first question or during a submit are dropped.
        if (itemIndex < 0 || submitting) return
        val info = pageInfo
        // Dots on the known page go straight to the view, unless a lookup is still running.
        if (info != null && info.codeN == dot.bookId && info.codeP == dot.pageId && !pageLoading) {
            deliver(dot)
            return
        }
        // a new page: its layout is looked up by the dot's address, the dots wait for it
        if (!pageLoading && dot.type != PenDot.DotType.PEN_DOWN) return
        pendingDots.add(dot)
        if (pageLoading) return
        pageLoading = true
        CoroutineScope(Dispatchers.IO).launch {
            // Any failure of the request counts as no data.
            val data = try {
                ReqFromTable(ReqFromTable.Params(1, ""), dot.pageId, dot.bookId, dot.ownerId, dot.sectionId)
                    .requestAsync()?.data
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            runOnUiThread {
                pageLoading = false
                // An unknown page drops the queued dots and keeps the previous page, so writing
                // there again starts a new lookup.
                if (data == null) {
                    pendingDots.clear()
                    showToast("未识别的纸张")
                    return@runOnUiThread
                }
                pageInfo = data
                binding.dictationView.setPageInfo(data)
                // The queue is copied and emptied before delivery; since pageInfo now matches,
                // later dots go straight through.
                val dots = ArrayList(pendingDots)
                pendingDots.clear()
                dots.forEach { deliver(it) }
            }
        }
    }

    private fun deliver(dot: PenDot) {
        // A pen-down opens a fresh stroke list for itself and the dots that follow.
        if (dot.type == PenDot.DotType.PEN_DOWN) stroke = ArrayList()
        val x: Float
        val y: Float
        // Platform "1" takes coordinates from getDotX and getDotY; any other platform uses the
        // dot's screen coordinates.
        if (BaseApplication.getPlatform() == "1") {
            x = getDotX(dot)
            y = getDotY(dot)
        } else {
            x = dot.screenX
            y = dot.screenY
        }
        binding.dictationView.setEvent(Events.ReceiveDot(x, y, dot, stroke))
    }

    override fun onNoComponentAtPoint() {}

    override fun onComponentStarted(component: TableComponent?, x: Float, y: Float) {
        startedBox = component
    }

    /** The "重写" box of a cell: its strokes are dropped and it can be written again. */
    override fun onComponentTapped(componentId: Int) {
        // Drops the cell's strokes and box for the current question only; other questions keep
        // theirs, and the view marks the cell as writable again.
        answers[itemIndex]?.remove(componentId)
        boxes[itemIndex]?.remove(componentId)
        binding.dictationView.updateRewriteBox(componentId, true)
    }

    override fun onStrokeFinished(componentId: Int, content: String?, currTime: Long) {
        if (content == null) return
        // The question index and box are read now, before the post, so a stroke is filed under the
        // question and box it was written in, even if the question changes before the UI thread
        // runs the post.
        val index = itemIndex
        val box = startedBox
        runOnUiThread {
            answers.getOrPut(index) { HashMap() }.getOrPut(componentId) { mutableListOf() }.add(content)
            // Each stroke overwrites the cell's box, so the cell's image uses the box of its last
            // stroke.
            if (box != null) boxes.getOrPut(index) { HashMap() }[componentId] = box
            binding.dictationView.updateRewriteBox(componentId, false)
        }
    }

    override fun onStrokeRejected() {}

    override fun onAllWritten() {
        runOnUiThread { showToast("本题已写完") }
    }

    override fun connectPen(): Boolean {
        // If the base class handles the connect, this returns true. Otherwise a pen search
        // fragment opens in the frame container, and its result 10001 calls onFinishGuide.
        if (super.connectPen()) return true
        deviceScanner = PenSearchFragment()
        deviceScanner!!.setResultListener { if (it == 10001) onFinishGuide() }
            .showIn(binding.dictationFrameContainer.id, supportFragmentManager)
        return false
    }

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
        // Found pens are forwarded to the search fragment on the UI thread.
        runOnUiThread { deviceScanner?.addDevice(device) }
    }

    override fun startScanAndConnect() {
        // The scanner is dropped after restarting, so pens found later are no longer forwarded to
        // it.
        deviceScanner?.restartScan()
        deviceScanner = null
    }

    override fun disconnectPen() {}

    override fun getFrameContainerId(): Int = binding.dictationFrameContainer.id

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The player is released and then cleared, so a later play call builds a new player
            // rather than reusing the released one.
            mediaPlayer?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mediaPlayer = null
    }
}
