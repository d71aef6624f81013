/*
 * Shows the detailed result of one dictation quiz. It reads the result id from the launching
 * intent and fetches the result on the main coroutine scope. It then fills the star icons, counts,
 * score, an evaluation line and a list of per-question results. Long-pressing a list item plays
 * that item's audio through a single reused MediaPlayer and highlights the item while it plays.
 * The retry buttons need a loaded response and a connected pen; without a pen, connectPen opens a
 * search dialog, which is kept in bluetoothPresenter so that scan callbacks can add devices to it.
 * onDestroy cancels the scope and releases the player.
 */
package com.melnora.app.dictation

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.ToastUtil
import app.dialog2.PenSearchFragment
import app.dictation.DictationResultAdapter
import app.routing.intent.IntentRouter
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.response.DictationResultDetailResponse
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.offline.OffLineSyncActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.android.synthetic.main.fragment_dictation_statistic.*
import kotlin.concurrent.thread
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import pen.agent.PenDot

@ExperimentalCoroutinesApi
class DictationStatisticActivity : XCStateActivity(), CoroutineScope {
    /**
     * The device is added to the search dialog on the UI thread; if no dialog is held in
     * bluetoothPresenter, the call does nothing.
     */
    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
        runOnUiThread { bluetoothPresenter?.addDevice(device) }
    }

    /**
     * 父类返回 false 时弹出搜索对话框
     */
    override fun connectPen(): Boolean {
        // When the parent already handles the connection, this returns true; otherwise it shows a
        // new search dialog in frameContainer and returns false, and onClick returns after this
        // call either way.
        if (super.connectPen()) {
            return true
        }

        bluetoothPresenter = PenSearchFragment()
        bluetoothPresenter!!.setResultListener { result: Int? ->
            if (result == 10001) {
                onFinishGuide();
            }
        }!!.showIn(R.id.frameContainer, supportFragmentManager)
        return false
    }

    override fun onPermissionDenied() {
        super.onPermissionDenied()
        bluetoothPresenter?.restartScan()
    }

    /**
     * Restarts scanning in the open dialog, then drops the reference, so later connectDevice calls
     * do nothing until connectPen builds a new dialog.
     */
    override fun startScanAndConnect() {
        bluetoothPresenter?.restartScan()
        bluetoothPresenter = null
    }

    /**
     * Opens the offline sync screen with totalSize and closes this one; justSetup is only passed
     * on to the parent.
     */
    override fun gotoOffLineSync(justSetup: Boolean, totalSize: Int) {
        super.gotoOffLineSync(justSetup, totalSize)
        IntentRouter.from(this)
                .target(OffLineSyncActivity::class.java)
                .putInt("totalSize", totalSize)
                .start()

        finish()
    }

    /**
     * MainScope dispatches on the main thread, so the launch in onContentCreated can touch views
     * directly; coroutineContext exposes this scope so that this activity's own launch uses it.
     */
    private val scope = MainScope()

    private var response: DictationResultDetailResponse? = null
    private var resultAdapter: DictationResultAdapter? = null

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Stays -1 when the intent carries no "result_id", and that value is still sent with the
     * request.
     */
    private var resultId: Int = -1
    @JvmField
    var selectedIndex: Int = 0
    private var mediaPlayer3: MediaPlayer? = null
    private var bluetoothPresenter: PenSearchFragment? = null
    private fun updateResultViews() {
        // Returns without changes until a response has loaded.
        val result = response ?: return
        updateStars(result.credit)

        tv_quizErrorNum?.text = result.quizErrorNum.toString()
        tv_quizRightNum?.text = result.quizRightNum.toString()
        tv_wordErrorNum?.text = result.wordErrorNum.toString()
        tv_wordRightNum?.text = result.wordRightNum.toString()

        tv_score?.text = result.score.toString()
        // A score of exactly 100 gets the first message, 80 to 99 the second, and anything below
        // 80 the third.
        tv_evaluation?.text =
            when {
                result.score == 100 -> {
                    "答得很棒哦，继续努力"
                }
                result.score >= 80 -> {
                    "答得不错哦，仔细检查错题，下次争取更高分哦"
                }
                else -> {
                    "还需提高哦，仔细检查错题，重练一次吧"
                }
            }

        // With wrong answers, the retry-errors button is activated with opaque text; with none, it
        // is deactivated and its text drawn at half alpha (0x80).
        if (result.quizErrorNum != 0) {
            tv_reQuizError?.isActivated = true
            tv_reQuizError?.setTextColor(Color.parseColor("#333333"))
        } else {
            tv_reQuizError?.isActivated = false
            tv_reQuizError?.setTextColor(Color.parseColor("#80333333"))
        }

        // Item ids are overwritten with 1-based positions, so the third item gets id 3; these ids
        // are what the long-click passes to playAudio and then to setSelected.
        result.quizResultList.forEachIndexed { index, dictationResultDetail ->
            dictationResultDetail.id = (index + 1)
        }
        resultAdapter?.setItems(result.quizResultList)
        resultAdapter?.notifyDataSetChanged()
    }

    /**
     * Stars fill cumulatively, so a credit of 2 fills stars 1 and 2 and empties star 3. Only the
     * first star past the count is set empty: a credit of 0 resets star 1 only and leaves stars 2
     * and 3 with their current image.
     */
    private fun updateStars(count: Int) {
        if (count >= 1) {
            iv_star_1?.setImageResource(R.drawable.icon_star_1)
            if (count >= 2) {
                iv_star_2?.setImageResource(R.drawable.icon_star_1)
                if (count >= 3) {
                    iv_star_3?.setImageResource(R.drawable.icon_star_1)
                } else {
                    iv_star_3?.setImageResource(R.drawable.icon_star_0)
                }
            } else {
                iv_star_2?.setImageResource(R.drawable.icon_star_0)
            }
        } else {
            iv_star_1?.setImageResource(R.drawable.icon_star_0)
        }
    }

    /**
     * Called on a worker thread from the long-click. A null or empty URL returns without touching
     * the current playback. Otherwise the player is prepared asynchronously; once prepared it
     * starts and marks (id, index) as selected, and on completion it clears the selection with -1.
     */
    private fun playAudio(id: Int, audio: String?, index: Int) {
        if (audio.isNullOrEmpty()) return
        try {
            if (mediaPlayer3 == null) {
                mediaPlayer3 = MediaPlayer()
            }
            // reset returns the reused player to its idle state so a new data source can be set
            // even while a previous clip is loaded or playing.
            mediaPlayer3?.reset()
            mediaPlayer3?.setDataSource(audio)
            mediaPlayer3?.prepareAsync()
            mediaPlayer3?.setOnCompletionListener {
                runOnUiThread {
                    resultAdapter?.setSelected(-1, index)
                }
            }
            mediaPlayer3?.setOnPreparedListener {
                mediaPlayer3?.start()
                runOnUiThread {
                    resultAdapter?.setSelected(id, index)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViews() {

    }

    override fun onContentCreated() {
        // The loading dialog is shown before the request and dismissed after it, whether the
        // request succeeded or threw.
        val service = RetrofitClient.getInstance().create(AsyncApiService::class.java)
        showLoadingDialog()
        launch {
            try {
                // A null body leaves response null, so updateResultViews returns early and onClick
                // ignores all buttons.
                response = service.getDictationResultDetail(resultId)?.data
                updateResultViews()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            runOnUiThread {
                dismissLoadingDialog()
            }
        }
    }

    override fun disconnectPen() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_dictation_statistic)

        resultId = intent.getIntExtra("result_id", -1)
        // The adapter must exist before onContentCreated starts the request, or the loaded results
        // would have no list to fill.
        initLoadingViews()

        onContentCreated()
    }

    override fun onScanStopped() {

    }

    override fun getFrameContainerId(): Int {
        return R.id.frameDialogContainer
    }

    override fun onPenDown(dot: PenDot) {

    }

    private fun initLoadingViews() {
        resultAdapter = DictationResultAdapter(this)
        val llm = LinearLayoutManager(this)
        llm.orientation = RecyclerView.VERTICAL

        recyclerViewResult?.layoutManager = llm
        recyclerViewResult?.adapter = resultAdapter
        recyclerViewResult?.itemAnimator = null
        // Rapid repeated long-presses are dropped. The audio URL is then resolved and played on a
        // new thread, so setDataSource does not run on the UI thread.
        resultAdapter?.setItemLongClickListener { item, index ->
            if (CustomUtils.isFastClick()) { // 快速点击过滤
                return@setItemLongClickListener
            }

            thread {
                playAudio(item.id, CustomUtils.getAudioUrl(item.audio), index)
            }
        }

        tv_reQuiz?.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
            onClick(v)
        })
        tv_reQuizError?.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
            onClick(v)
        })
        tv_completeQuiz?.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
            onClick(v)
        })
    }

    /**
     * Shared by all three buttons; it ignores rapid repeat clicks and any click made before a
     * response has loaded.
     */
    private fun onClick(v: View) {
        if (CustomUtils.isFastClick()) { // 快速点击过滤
            return
        }
        if (response == null) {
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()
        when (v.id) {
            R.id.tv_completeQuiz -> {
                finish()
            }
            // The full retry passes only the quiz exercise id and sets RESULT_OK before finishing.
            R.id.tv_reQuiz -> {
                if (!isPenConnected()) {
                    connectPen()
                    return
                }
                IntentRouter.from(this)
                        .target(DictationActivity::class.java)
                        .putInt("quiz_id", response!!.quizExerciseId)
                        .start()
                setResult(Activity.RESULT_OK)
                finish()
            }
            R.id.tv_reQuizError -> {
                // A full score shows a toast instead of retrying, whatever the error counts say.
                if (response!!.score == 100) {
                    ToastUtil.showGlobal("暂无错题")
                    return
                }
                if (!isPenConnected()) {
                    connectPen()
                    return
                }
                IntentRouter.from(this)
                        .target(DictationActivity::class.java)
                        .putInt("quiz_id", response!!.quizExerciseId)
                        .putInt("last_quiz_id", response!!.id)
                        .start()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Cancelling the scope first keeps a pending request from updating views after
        // destruction. The player is then stopped and released, and any exception from stop is
        // caught.
        scope.cancel()
        super.onDestroy()
        try {
            mediaPlayer3?.stop()
            mediaPlayer3?.release()
            mediaPlayer3 = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
