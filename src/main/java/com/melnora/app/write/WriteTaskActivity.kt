/*
 * Shows one day of a calligraphy task and starts its video lessons and writing exercises. onCreate
 * reads the day and task id, wires WriteTaskViewModel's taskDay to populateList, then calls
 * getData. populateList fills the header word views and the RecyclerView, and stores dayResponse,
 * which launchWriting later searches to find a tapped word. Writing needs a connected pen or an
 * emulator; otherwise connectPen shows a scan dialog that onDeviceFound feeds with devices. Child
 * screens that return -1 (Activity.RESULT_OK) trigger a reload, and this activity's own result is
 * set to -1.
 */
package com.melnora.app.write

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import android.bluetooth.BluetoothDevice
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.response.CalligraphyTaskDayResponse
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.course.VideoActivity
import com.melnora.app.offline.OffLineTaskActivity
import com.dalrivan.basewrite.utils.CustomUtils

import com.zenlenix.dialog.BaseCustomEmotionDialog as DialogHelper
import com.zenlenix.dialog.ResultCallback
import app.device.DensityUtil as DensityUtils
import common.base.adapter.BaseRecyclerAdapter
import pen.agent.PenDot
import com.melnora.app.write.WriteTaskAdapter
import com.melnora.app.write.WriteTask as WriteTaskItem
import app.dialog2.PenSearchFragment as BluetoothConnectDialog
import com.image.select.utils.AppUtils
import app.ui.provider.ViewModelFactoryProvider as ViewModelFactoryHelper
import app.routing.intent.IntentRouter as ActivityRouter
import activity.result.ActivityResultInfo as RouteResult
import activity.result.ActivityResultObserver as RouteResultObserver

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

@ExperimentalCoroutinesApi
class WriteTaskActivity : XCStateActivity() {
    /**
     * Created on the first writing attempt in launchWriting and reused after that.
     */
    private var apiService: AsyncApiService? = null
    /**
     * Scan dialog built by connectPen. It stays null until a pen is needed and is set back to null
     * by dismissLoadingDialog.
     */
    private var loadingDialog: BluetoothConnectDialog? = null
    private var adapter: WriteTaskAdapter? = null
    private var viewModel: WriteTaskViewModel? = null
    /**
     * Set only by populateList. Until the first load arrives, launchWriting finds nothing here and
     * returns without doing anything.
     */
    private var dayResponse: CalligraphyTaskDayResponse? = null
    /**
     * Both stay -1 when the intent lacks the extra, and are passed to loadTaskDay and the child
     * screens unchanged.
     */
    private var day: Int = -1
    private var taskId: Int = -1

    /**
     * Matches the item by id, searching new words before review words, so an id present in both
     * lists resolves to the new word. The server is then asked whether writing is allowed, with -1
     * sent for a null tableId or wordId.
     */
    private fun launchWriting(item: WriteTaskItem) {
        val writeItem = dayResponse?.newWordList?.firstOrNull { it.id == item.id }
            ?: dayResponse?.reviewWordList?.firstOrNull { it.id == item.id }
            ?: return

        if (apiService == null) {
            apiService = RetrofitClient.getInstance().create(AsyncApiService::class.java)
        }

        // The network call runs on the IO dispatcher. Navigation and dialogs are posted back with
        // runOnUiThread because views and fragments must be touched on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            // A thrown exception becomes null, which leads to the refusal dialog below.
            val canWriteResponse = try {
                apiService?.canWrite(writeItem.tableId ?: -1, writeItem.wordId ?: -1)
            } catch (e: Exception) {
                null
            }
            // Only an explicit true opens the writer. False, null data or a failed call all show
            // the dialog instead.
            if (canWriteResponse?.data == true) {
                runOnUiThread {
                    // write_area_index is item.index + 1, so review items, built with index 1,
                    // pass 2.
                    ActivityRouter.with(this@WriteTaskActivity).to(WriteLibraryActivity::class.java)
                        .put("id", item.id)
                        .put("write_area_index", item.index + 1)
                        .put("word_id", item.wordId)
                        .put("day", day)
                        .put("direction_id", taskId)
                        .putBoolean("is_finish", item.isFinish)
                        .putObject("calligraphy", writeItem)
                        .navigate()
                        .subscribe(object : RouteResultObserver() {
                            override fun onNext(result: RouteResult) {
                                // On RESULT_OK, reload the day so scores and finish marks refresh,
                                // and mark this screen's result OK so its caller refreshes too.
                                if (result.resultCode == -1) {
                                    getData()
                                    setResult(-1)
                                }
                            }
                        })
                }
            } else {
                // The server's errmsg is preferred. The fixed text about a recent login on another
                // device is used when the response or its errmsg is null.
                val errmsg = canWriteResponse?.errmsg ?: "最近五分钟在其他设备登陆过，暂不支持多设备同时练习"
                runOnUiThread {
                    DialogHelper.newBuilder()
                        .configure(R.drawable.icon_emotion_curious, errmsg, "", "好的")
                        .build()
                        .show(R.id.frameContainer, supportFragmentManager)
                }
            }
        }
    }

    /**
     * Builds the list in display order. Each new word adds an optional video item (type 1) and
     * then a practice item (type 2); review items (type 3) come last. Example: two new words, only
     * the first with a guide video, plus one review word gives four rows: video, practice,
     * practice, review.
     */
    private fun populateList(response: CalligraphyTaskDayResponse?) {
        if (response == null) return
        updateWordViews(response)

        val list = mutableListOf<WriteTaskItem>()
        // Word ids in skipWordIds set isTryToUse on their rows; a missing list counts as empty.
        val blacks = response.skipWordIds ?: arrayListOf()

        response.newWordList?.takeIf { it.isNotEmpty() }?.forEach { word ->
            word.guideVideoId?.let {
                // Video rows carry no word id; launchWriting is never reached for them because
                // clicks on videos open VideoActivity.
                list.add(WriteTaskItem(guideVideo = it, index = 0, type = 1, writeName = "视频写字课:  " + word.word, isFinish = word.isFinishVideo))
            }
            list.add(WriteTaskItem(
                id = word.id,
                type = 2,
                writeName = "书写练习:  " + word.word,
                accuracy = word.score ?: 0f,
                wordId = word.wordId ?: -1,
                isFinish = word.isFinished(),
                isTryToUse = blacks.contains(word.wordId)
            ))
        }

        response.reviewWordList?.forEach { word ->
            list.add(WriteTaskItem(
                id = word.id,
                index = 1,
                type = 3,
                writeName = "书写复习:  " + word.word,
                accuracy = word.score ?: 0f,
                wordId = word.wordId ?: -1,
                isFinish = word.isFinished(),
                isTryToUse = blacks.contains(word.wordId)
            ))
        }

        // Stored before the adapter refreshes, so any row the user can tap resolves against this
        // same response.
        dayResponse = response
        adapter?.setData(list)
        adapter?.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    private fun updateWordViews(response: CalligraphyTaskDayResponse) {
        val newWords = response.newWordList
        val singleNewWord = !newWords.isNullOrEmpty()

        if (singleNewWord) {
            val size = newWords!!.size
            if (size >= 1) {
                findViewById<RelativeLayout>(R.id.rl_word_1)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_write)?.text = newWords[0].word
                findViewById<TextView>(R.id.tv_pinyin)?.text = newWords[0]?.phoneticize.toString()
                findViewById<TextView>(R.id.tv_bihua)?.text = "${newWords[0]?.stroke} 画"
            }
            if (size >= 2) {
                findViewById<RelativeLayout>(R.id.rl_word_2)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_write_2)?.text = newWords[1].word
                findViewById<TextView>(R.id.tv_pinyin_2)?.text = newWords[1]?.phoneticize.toString()
                findViewById<TextView>(R.id.tv_bihua_2)?.text = "${newWords[1]?.stroke} 画"
            }
        }

        // True when there are no new words. In that case the review tiles are resized to 65dp
        // squares to fill the header.
        val singleReviewWord = response.newWordList.isNullOrEmpty()
        val reviewWords = response.reviewWordList
        if (!reviewWords.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_review_word)?.visibility = View.VISIBLE
            val sizePx = DensityUtils.dp2px(this, 65f)
            val size = reviewWords.size

            if (size >= 2) {
                findViewById<TextView>(R.id.tv_review_2)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_review_2)?.text = reviewWords[1].word
                if (singleReviewWord) {
                    findViewById<TextView>(R.id.tv_review_2)?.layoutParams?.apply {
                        width = sizePx
                        height = sizePx
                    }
                    // Reassigning the same layoutParams object makes the view apply the changed
                    // width and height.
                    findViewById<TextView>(R.id.tv_review_2)?.layoutParams = findViewById<TextView>(R.id.tv_review_2)?.layoutParams
                }
            }

            if (size >= 1) {
                findViewById<TextView>(R.id.tv_review_1)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_review_1)?.text = reviewWords[0].word
                if (singleReviewWord) {
                    findViewById<TextView>(R.id.tv_review_1)?.layoutParams?.apply {
                        width = sizePx
                        height = sizePx
                    }
                    findViewById<TextView>(R.id.tv_review_1)?.layoutParams = findViewById<TextView>(R.id.tv_review_1)?.layoutParams
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        findViewById<TextView>(R.id.tv_title_name)?.text = "Day $day"
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            if (AppUtils.isFastClick()) return@setOnClickListener
            finish()
        }

        val layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        adapter = WriteTaskAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

        adapter?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<WriteTaskItem> {
            override fun onItemClick(item: WriteTaskItem, position: Int) {
                if (AppUtils.isFastClick()) return

                // -9 marks an item that stays locked until the previous task is finished
                if (position == -9) {
                    DialogHelper.newBuilder()
                        .configure(R.drawable.icon_emotion_curious, "完成上一个任务才能开始哦～", "", "知道了")
                        .build()
                        .show(R.id.frameContainer, supportFragmentManager)
                } else if (item.isVideo()) {
                    // Video rows open VideoActivity with need_submit set. On RESULT_OK it does the
                    // same refresh as the writing flow.
                    ActivityRouter.with(this@WriteTaskActivity).to(VideoActivity::class.java)
                        .putString("video_id", item.videoId)
                        .putBoolean("need_submit", true)
                        .put("day", day)
                        .put("direction_id", taskId)
                        .navigate()
                        .subscribe(object : RouteResultObserver() {
                            override fun onNext(result: RouteResult) {
                                if (result.resultCode == -1) {
                                    setResult(-1)
                                    getData()
                                }
                            }
                        })
                } else {
                    // Practice and review rows need a pen unless running on an emulator. When no
                    // pen is connected, connectPen only starts pairing; the user has to tap the
                    // row again afterwards.
                    if (CustomUtils.isEmulator()) {
                        launchWriting(item)
                    } else if (this@WriteTaskActivity.isPenConnected()) {
                        launchWriting(item)
                    } else {
                        this@WriteTaskActivity.connectPen()
                    }
                }
            }
        })
    }

    /**
     * Opens the offline task screen. For an automatic sync (isManual false), this screen also
     * closes.
     */
    override fun gotoOffLineSync(isManual: Boolean, totalSize: Int) {
        super.gotoOffLineSync(isManual, totalSize)
        ActivityRouter.with(this)
            .to(OffLineTaskActivity::class.java)
            .putBoolean("isManual", isManual)
            .put("totalSize", totalSize)
            .start()
        if (!isManual) finish()
    }

    override fun dismissLoadingDialog() {
        // Nulled so that connectPen builds a fresh dialog next time. onStop and
        // onPause only dismiss it and keep the reference.
        super.dismissLoadingDialog()
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * The observer is tied to this activity's lifecycle. Each new taskDay value rebuilds the whole
     * list.
     */
    fun observeViewModel(viewModel: WriteTaskViewModel) {
        viewModel.taskDay.observe(this, object : Observer<CalligraphyTaskDayResponse> {
            override fun onChanged(response: CalligraphyTaskDayResponse?) {
                populateList(response)
            }
        })
    }

    /**
     * The result arrives through the taskDay observer, not as a return value.
     */
    override fun getData() {
        super.getData()
        viewModel?.loadTaskDay(taskId, day)
    }

    override fun getResources(): Resources {
        // Only on the main thread, AutoSize adjusts density before the resources are returned;
        // portrait mode is assumed when screen width is less than height. Other threads get
        // unadjusted resources.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            val resources = super.getResources()
            AutoSizeCompat.autoConvertDensity(resources, getDesignSize(), AutoSizeConfig.getInstance().screenWidth < AutoSizeConfig.getInstance().screenHeight)
        }
        return super.getResources()
    }

    override fun onDeviceFound(device: BluetoothDevice, scanRecord: ByteArray) {
        // Scan callbacks are moved to the UI thread before they touch the dialog. A found device
        // is ignored when no dialog is open.
        runOnUiThread {
            loadingDialog?.addDevice(device)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the density adjustment after rotation, based on width unless the new
        // orientation is landscape.
        AutoSize.autoConvertDensity(this, getDesignSize(), newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before bindDialogContainer and before any findViewById call.
        setContentView(R.layout.activity_write_task)
        setFitSystemWindow(true)
        setLightStatusBar(true)
        bindDialogContainer(findViewById<FrameLayout>(R.id.frameContainer))
        setPenType(1)

        day = intent.getIntExtra("day", -1)
        taskId = intent.getIntExtra("id", -1)
        viewModel = ViewModelFactoryHelper.getFactory(application).create(WriteTaskViewModel::class.java)

        // The observer is registered before getData so the first load is not missed.
        observeViewModel(viewModel!!)
        initView()
        getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any pen scan when the screen is destroyed.
        pauseScanning()
    }

    override fun onStop() {
        super.onStop()
        // onStop and onPause only dismiss the dialog and keep the reference, as
        // dismissLoadingDialog explains.
        loadingDialog?.dismiss()
    }

    override fun onPause() {
        super.onPause()
        loadingDialog?.dismiss()
    }

    /**
     * When the base class does not connect, a new scan dialog is shown. Its callback triggers
     * onPenStateChanged only for result 10001, and any other value is ignored.
     */
    override fun connectPen(): Boolean {
        if (!super.connectPen()) {
            loadingDialog = BluetoothConnectDialog()
            loadingDialog!!.setResultCallback(object : ResultCallback<Int> {
                override fun onResult(result: Int?) {
                    if (result != null && result == 10001) {
                        onPenStateChanged()
                    }
                }
            })!!.show(R.id.frameContainer, supportFragmentManager)
            return true
        }
        return true
    }

    /**
     * Empty, so connection success, pen errors and session start change nothing on this screen.
     */
    override fun onConnectSuccess() {
    }

    override fun onErrorHandled(error: PenDot?) {
    }

    override fun onSessionStarted() {
    }
}
