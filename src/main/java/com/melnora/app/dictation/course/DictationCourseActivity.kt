/*
 * Shows the dictation course screen, with a vertical list of levels beside a list of quiz
 * exercises for the selected level. onCreate builds the adapters, observes the view model's quiz
 * list and starts a load through onContentCreated. Each delivered list rebuilds the levels, picks
 * the level that holds the stored last quiz id and redraws through refreshList. currentLevelId and
 * currentTab are the shared state that refreshList reads, and level taps, tab taps and the
 * observer change them before calling it. Starting a quiz needs a connected pen, and an accepted
 * result from the quiz or record screens reloads the list.
 */
package com.melnora.app.dictation.course

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.SpUtil
import app.ui.widget.BaseListAdapter
import app.log.Logger
import app.routing.intent.IntentRouter
import activity.result.ActivityResultInfo
import activity.result.ActivityResultObserver
import activity.result.ResultOkPredicate
import app.ui.binding.DictationCourseBinding
import app.dialog2.PenSearchFragment
import app.dictation.DictationQuizViewModel
import app.dictation.course.CourseAdapter
import app.ui.provider.ViewModelFactoryProvider
import app.wordmodel.WhiteLevelAdapter
import app.wordmodel.WriteLevelItem
import com.zenlenix.net.response.DictationQuizListResponse
import com.zenlenix.net.response.DictationQuizListResponse.QuizItem
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.dictation.DictationActivity
import com.melnora.app.dictation.record.DictationRecordActivity
import com.melnora.app.offline.OffLineSyncActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope

/**
 * Acts as its own CoroutineScope by delegating to the MainScope held in scope.
 */
@ExperimentalCoroutinesApi
class DictationCourseActivity : XCStateActivity(), CoroutineScope {

    private lateinit var binding: DictationCourseBinding
    /**
     * Search fragment that connectPen creates when the superclass does not handle the connection;
     * startScanAndConnect nulls it, so later ?. calls do nothing until connectPen creates another.
     */
    private var deviceScanner: PenSearchFragment? = null
    private var title: String = ""
    private var levelAdapter: WhiteLevelAdapter? = null
    private var quizAdapter :CourseAdapter? = null
    private var viewModel: DictationQuizViewModel?= null
    private var quizList = listOf<DictationQuizListResponse>()
    /**
     * Id of the last exercise launched, persisted under last_dictation_quiz_id; -1 means none and
     * skips the restore search in the observer.
     */
    private var lastQuizId = -1
    /**
     * Stays -1 until the first non-empty list arrives; while it is -1, refreshList finds no level
     * and passes null to the adapter.
     */
    private var currentLevelId = -1
    /**
     * Either PAGE_FIRST_TAB_ID, which shows all exercises, or PAGE_SECOND_TAB_ID, which shows only
     * those with a maxScore.
     */
    private var currentTab = PAGE_FIRST_TAB_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DictationCourseBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        title = intent.getStringExtra("title") ?: ""
        viewModel = ViewModelFactoryProvider.of(application).get(DictationQuizViewModel::class.java)
        observeViewModel(viewModel !!)
        // Read before any list arrives so that the first observer call can restore the position.
        lastQuizId = SpUtil.get(this, "last_dictation_quiz_id", -1)
        // Creates the adapters that the observer uses through ?.; if they were still null,
        // setItems and setSelectedLevel would be skipped without error.
        initLoadingViews()
        onContentCreated()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeViewModel(viewModel: DictationQuizViewModel) {
        // A null emission only dismisses the loading dialog; otherwise the new list replaces
        // quizList entirely.
        viewModel.quizListData.observe(this, Observer {
            dismissLoadingDialog()
            if (it == null) return@Observer
            quizList = it
            val levelList = ArrayList<WriteLevelItem>()
            for (quizResponse in quizList) {
                levelList.add(
                    WriteLevelItem(
                    quizResponse.id, quizResponse.name ?: "")
                )
            }
            // Both default to 0, so with no stored id or no match the first level and the top of
            // its list are shown. Example: lastQuizId 57 found at exercise 3 of level index 1
            // gives firstLevelPos 1 and firstQuizPos 3.
            var firstLevelPos = 0
            var firstQuizPos = 0
            if (lastQuizId != -1) {
                // the first match inside each level counts; a later level overrides an earlier one
                quizList.forEachIndexed { index, quizResponse ->
                    val exercises = quizResponse.quizExerciseList ?: return@forEachIndexed
                    for ((quizPos, item) in exercises.withIndex()) {
                        if (item.id == lastQuizId) {
                            firstLevelPos = index
                            firstQuizPos = quizPos
                            break
                        }
                    }
                }
            }
            // Checked after the search, so an empty response leaves the previous level, the
            // adapter items and currentLevelId untouched.
            if (levelList.isEmpty()) return@Observer
            currentLevelId = levelList[firstLevelPos].id
            levelAdapter?.setItems(levelList)
            levelAdapter?.setSelectedLevel(levelList[firstLevelPos].id, false)
            levelAdapter?.notifyDataSetChanged()
            // refreshList looks up the exercise list of the level just selected by currentLevelId
            // and applies the active tab; the list may be null when that level has no exercises.
            refreshList()
            // Runs after refreshList, which has already scrolled to 0, so position 0 needs no
            // second scroll.
            if (firstQuizPos != 0) {
                binding.recyclerViewCourse.smoothScrollToPosition(firstQuizPos)
            }
        })
    }

    /**
     * Marks the first tab as active by swapping the tab background and exchanging the two label
     * colors; highlightUnfinishedTab is its mirror image.
     */
    private fun highlightAllTab() {
        binding.rightImage.setBackgroundResource(R.drawable.bg_white_list_tab_all)
        binding.courseText.setTextColor(Color.parseColor("#333333"))
        binding.subtitleText.setTextColor(Color.WHITE)
    }

    private fun highlightUnfinishedTab() {
        binding.rightImage.setBackgroundResource(R.drawable.bg_white_list_tab_un_finish)
        binding.subtitleText.setTextColor(Color.parseColor("#333333"))
        binding.courseText.setTextColor(Color.WHITE)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshList() {
        Logger.log("showList  mCurrentLevelId $currentLevelId")
        if (currentTab == PAGE_FIRST_TAB_ID) {
            highlightAllTab()
            // A level that is not found, or one with a null exercise list, passes null to
            // setItems.
            quizAdapter?.setItems(quizList.firstOrNull { it.id == currentLevelId }?.quizExerciseList)
        } else {
            highlightUnfinishedTab()
            // The second tab keeps only exercises whose maxScore is set.
            quizAdapter?.setItems(quizList.firstOrNull { it.id == currentLevelId }?.quizExerciseList?.filter {
                it.maxScore != null
            })
        }
        quizAdapter?.notifyDataSetChanged()
        binding.recyclerViewCourse.smoothScrollToPosition(0)
        Logger.log("dataList size ${quizAdapter?.getItems()?.size}")
        val items = quizAdapter?.getItems()
        // The hint shows only when the adapter reports a non-null empty list; a null items list
        // hides it, the same as a non-empty one.
        if (quizAdapter != null && items != null && items.isEmpty()) {
            binding.tvEmpty.visibility = View.VISIBLE
            binding.tvEmpty.text = "还没有开始练习，加油哦！"
        } else {
            binding.tvEmpty.visibility = View.INVISIBLE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initLoadingViews() {
        levelAdapter = WhiteLevelAdapter(this)
        quizAdapter = CourseAdapter(this)
        val mCourseListLayoutManager = LinearLayoutManager(this)
        mCourseListLayoutManager.setOrientation(RecyclerView.VERTICAL)
        val mLevelListLayoutManager = LinearLayoutManager(this)
        mLevelListLayoutManager.setOrientation(RecyclerView.VERTICAL)
        with(binding) {
            rightList.layoutManager = mLevelListLayoutManager
            rightList.adapter = levelAdapter
            recyclerViewCourse.layoutManager = mCourseListLayoutManager
            recyclerViewCourse.adapter = quizAdapter
            tvTitle.text = title
        }
        // Levels respond to long clicks; selecting one sets currentLevelId before refreshList
        // reads it, and the current tab is kept.
        levelAdapter?.setItemLongClickListener(object : BaseListAdapter.ItemLongClickListener<WriteLevelItem> {
            override fun onItemLongClick(model: WriteLevelItem, position: Int) {
                // isFastClick gates repeated taps in every handler here except leftImage.
                if (CustomUtils.isFastClick()) return
                WriteSoundUtil.getInstance()?.playClickTab()
                currentLevelId = model.id
                levelAdapter?.setSelectedLevel(model.id, false)
                levelAdapter?.notifyDataSetChanged()
                refreshList()
            }
        })
        quizAdapter?.setItemLongClickListener(object : BaseListAdapter.ItemLongClickListener<QuizItem> {
            override fun onItemLongClick(model: QuizItem, position: Int) {
                if (CustomUtils.isFastClick()) return
                WriteSoundUtil.getInstance()?.playClickButton()
                // Without a pen, the tap only opens the pen search and does not start the
                // exercise, so the user has to tap again after connecting.
                if (!isPenConnected()) {
                    connectPen()
                    return
                }
                // Stored before launching so that the next list load, including the reload after
                // an accepted result, scrolls back to this exercise.
                SpUtil.put(this@DictationCourseActivity, "last_dictation_quiz_id", model.id)
                // 记录最近一次练习
                lastQuizId = model.id
                IntentRouter
                        .forActivity(this@DictationCourseActivity)
                        .to(DictationActivity::class.java)
                        .withExtra("quiz_id", model.id)
                        .forResult()
                        .filter(ResultOkPredicate())
                        .subscribe(object : ActivityResultObserver() {
                            override fun onNext(t: ActivityResultInfo) {
                                onContentCreated()
                            }
                        })
            }
        })
        // Opens the record screen, and an accepted result reloads the list in the same way as a
        // finished quiz.
        binding.recordText.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (CustomUtils.isFastClick()) return@getDotOnclickListener
            WriteSoundUtil.getInstance()?.playClickButton()
            IntentRouter
                    .forActivity(this)
                    .to(DictationRecordActivity::class.java)
                    .forResult()
                    .filter(ResultOkPredicate())
                    .subscribe(object : ActivityResultObserver() {
                        override fun onNext(t: ActivityResultInfo) {
                            onContentCreated()
                        }
                    })
        })
        binding.leftImage.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            WriteSoundUtil.getInstance()?.playClickButton()
            finish()
        })
        binding.courseText.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (CustomUtils.isFastClick()) return@getDotOnclickListener
            // Tapping the tab that is already active returns early, so there is no sound, no
            // rebuild and no scroll reset.
            if (currentTab == PAGE_FIRST_TAB_ID) return@getDotOnclickListener
            currentTab = PAGE_FIRST_TAB_ID
            WriteSoundUtil.getInstance()?.playClickTab()
            refreshList()
        })
        binding.subtitleText.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (CustomUtils.isFastClick()) return@getDotOnclickListener
            if (currentTab == PAGE_SECOND_TAB_ID) return@getDotOnclickListener
            WriteSoundUtil.getInstance()?.playClickTab()
            currentTab = PAGE_SECOND_TAB_ID
            refreshList()
        })
    }

    /**
     * Hands each scanned device to the search fragment on the UI thread; when no fragment is held,
     * the device is dropped.
     */
    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
        runOnUiThread { deviceScanner?.addDevice(device) }
    }

    /**
     * Returns true both when the superclass handles the connection and after showing a new
     * PenSearchFragment in frameContainer; its result listener calls onFinishGuide only for code
     * 10001.
     */
    override fun connectPen(): Boolean {
        if (super.connectPen()) return true
        deviceScanner = PenSearchFragment()
        deviceScanner!!
            .setResultListener { if (it == 10001) onFinishGuide() }!!
            .showIn(
                R.id.frameContainer,
                supportFragmentManager
            )
        return true
    }

    fun onPenStatusUpdated() {}

    /**
     * After the superclass handles the denial, restarts scanning in the search fragment if one is
     * held.
     */
    override fun onPermissionDenied() {
        super.onPermissionDenied()
        deviceScanner?.restartScan()
    }

    /**
     * Called at creation and after each accepted result; it shows the loading dialog that the
     * quizListData observer dismisses on every emission, null included.
     */
    override fun onContentCreated() {
        super.onContentCreated()
        showLoadingDialog()
        viewModel?.loadQuizList()
    }

    /**
     * Restarts the held fragment's scan and then drops the reference, so connectDevice ignores
     * devices until connectPen creates a new fragment.
     */
    override fun startScanAndConnect() {
        deviceScanner?.restartScan()
        deviceScanner = null
    }

    /**
     * Looks up the view only to return its id, which equals R.id.frameContainer when the view
     * exists.
     */
    override fun getFrameContainerId() = findViewById<FrameLayout>(R.id.frameContainer).id

    override fun initViews() {}

    /**
     * Opens OffLineSyncActivity with totalSize after the superclass runs; flag is only passed on
     * to the superclass.
     */
    override fun gotoOffLineSync(flag: Boolean, totalSize: Int) {
        super.gotoOffLineSync(flag, totalSize)
        IntentRouter.forActivity(this)
            .to(OffLineSyncActivity::class.java)
            .withExtra("totalSize", totalSize)
            .start()
    }

    override fun disconnectPen() {}

    @JvmField
    var retryCount = 0

    @ExperimentalCoroutinesApi
    private val scope = MainScope()

    /**
     * Coroutines launched on this activity run in scope's context, which uses the main dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    companion object {
        /**
         * The two tab ids only need to differ, since the code compares them with currentTab only
         * for equality.
         */
        const val PAGE_FIRST_TAB_ID = 1001
        const val PAGE_SECOND_TAB_ID = 1002
        const val EMPTY_HINT = "还没有开始练习，加油哦！"
    }
}
