/*
 * Shows writing-course levels beside a grid of word groups, brings back the last studied level and
 * word, and filters words by an exact search. onCreate attaches the view model observer, then
 * onContentCreated asks for the courses, and each course list it emits goes through loadWordData.
 * loadWordData groups the words by level and then by label into allWordItems and picks the level
 * to show. Level taps and searches both end in refreshLists, which reads the shared fields
 * currentLevelId, searchText and searchMode to decide what the two adapters show. Tapping a word
 * stores its id and the current level id in SpUtil, and the next load reads them back to select
 * that level and scroll to the word's group.
 */
package com.melnora.app.course

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.bean.WhiteWriteListItemBean
import com.zenlenix.net.response.Calligraphy
import com.zenlenix.net.response.WritingCourseTeach
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil

import app.device.DensityUtil
import app.device.SpUtil
import app.device.ToastUtil
import app.base.util.ViewUtil
import app.log.Logger
import app.routing.intent.IntentRouter
import app.wordmodel.WordCourseAdapter
import app.wordmodel.WordLevelAdapter
import app.wordmodel.WriteLevelItem
import app.wordmodel.WritingCourseViewModel
import app.ui.provider.ViewModelFactoryProvider

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class StudyWordActivity : XCStateActivity() {

    /**
     * Both values are used only as settings of searchMode; refreshLists treats REQUEST_WORD_ALL as
     * the mode that keeps only groups with unfinished words.
     */
    companion object {
        const val REQUEST_LEVEL_ALL = 1001
        const val REQUEST_WORD_ALL = 1002
    }

    private var levelAdapter: WordLevelAdapter? = null
    private var wordAdapter: WordCourseAdapter? = null
    private var viewModel: WritingCourseViewModel? = null

    /**
     * Text of the last submitted search; a blank value makes refreshLists show the unfiltered
     * lists.
     */
    private var searchText: String = ""
    /**
     * Id of the selected level, or -1 for none; resetSearch sets -1 so that refreshLists runs a
     * fresh search or falls back to the first level.
     */
    private var currentLevelId: Int = -1

    /**
     * One entry for each level and label pair, in the order levels and labels first appear in the
     * course list.
     */
    private var allWordItems = mutableListOf<WhiteWriteListItemBean>()   // 所有单词（供搜索）
    private var allLevels = mutableListOf<WriteLevelItem>()             // 所有等级（供搜索）
    /**
     * Search results: each level holding a matching word, listed once, plus one single-word entry
     * per match; resetSearch empties both before a new search fills them.
     */
    private var filteredWordItems = mutableListOf<WhiteWriteListItemBean>()
    private var filteredLevels = mutableListOf<WriteLevelItem>()

    private var title: String = ""

    private var searchMode = REQUEST_LEVEL_ALL

    var pageIndex = 0

    override fun onContentCreated() {
        showLoadingDialog()
        viewModel?.loadWritingCourses("")
    }

    override fun initViews() {}

    override fun getFrameContainerId(): Int = findViewById<FrameLayout>(R.id.frameDialogContainer).id

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {}
    override fun disconnectPen() {}
    override fun startScanAndConnect() {}
    fun onPenReady() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_word)

        viewModel = ViewModelFactoryProvider.of(application).get(WritingCourseViewModel::class.java)
        observeViewModel(viewModel!!)

        // A missing title extra leaves the header empty.
        title = intent.getStringExtra("title") ?: ""

        initLoadingViews()
        bindSearchIcon()
        onContentCreated()
    }

    private fun observeViewModel(courseViewModel: WritingCourseViewModel) {

        // Each emission first dismisses the loading dialog shown by onContentCreated, even when
        // the list is null and loadWordData does nothing with it.
        courseViewModel.writingCourses.observe(this) {
            dismissLoadingDialog()
            loadWordData(it)
        }

    }

    fun onClick(view: View) {
        // A tap that isFastClick rejects does nothing.
        if (CustomUtils.isFastClick()) return

        when (view.id) {
            R.id.iv_back -> {
                WriteSoundUtil.getInstance()?.playClickButton()
                finish()
            }
        }
    }

    private fun initLoadingViews() {
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        findViewById<TextView>(R.id.tv_title)?.text = title

        // Levels are chosen through the adapter's long-click listener, which forwards the level to
        // onLevelSelected.
        levelAdapter = WordLevelAdapter(this).apply {
            setItemLongClickListener { level, position -> onLevelSelected(level, position) }
        }
        wordAdapter = WordCourseAdapter(this).apply {
            setListener(object : WordCourseAdapter.CalligraphyClickListener {
                @SuppressLint("CheckResult")
                override fun onItemClick(item: Calligraphy) {
                    if (CustomUtils.isFastClick()) return
                    // The word and level are saved before the video check, so a word without a
                    // video still becomes the last studied one; a null word id is stored as -1,
                    // which the next load treats as no saved word.
                    saveLatestStudy(item.wordId ?: -1, currentLevelId)
                    WriteSoundUtil.getInstance()?.playClickButton()
                    // A null or empty video id shows the no-video toast and stops here.
                    if (item.teachVideoId.isNullOrEmpty()) {
                        ToastUtil.showGlobal("暂无视频")
                        return
                    }
                    IntentRouter
                        .forAppCompatActivity(this@StudyWordActivity)
                        .setTargetClass(VideoActivity::class.java)
                        .putString("video_id", item.teachVideoId?.toString() ?: "")
                        .start()
                }
            })
        }

        // Both lists use vertical linear managers; the number of word columns comes from the span
        // count the adapter is given below.
        val ll = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        val lm = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        findViewById<RecyclerView>(R.id.recyclerViewWord)?.layoutManager = lm
        findViewById<RecyclerView>(R.id.recyclerViewLevel)?.layoutManager = ll
        findViewById<RecyclerView>(R.id.recyclerViewLevel)?.adapter = levelAdapter
        findViewById<RecyclerView>(R.id.recyclerViewWord)?.adapter = wordAdapter

        // Holds one column's width: 66dp converted to pixels.
        val screenWidth = DensityUtil.dp2px(this, 66f)
        // column count from the measured width, leaving half an item width as margin
        findViewById<RecyclerView>(R.id.recyclerViewWord)?.post {
            // Example: a 1000px list with 198px columns gives (1000 - 99) / 198 = 4 columns after
            // integer division; post waits for layout so that measuredWidth is set.
            val spanCount = ((findViewById<RecyclerView>(R.id.recyclerViewWord)?.measuredWidth ?: 0) - (screenWidth / 2)) / screenWidth
            wordAdapter?.setSpanCount(spanCount)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadWordData(list: List<WritingCourseTeach>?) {
        // A null list leaves the screen as it was; the observer has already dismissed the loading
        // dialog.
        if (list == null) return
        var levels = mutableListOf<WriteLevelItem>()
        val wordList = mutableListOf<Calligraphy>()

        // Level id saved by saveLatestStudy, or -1 when nothing was saved.
        var mLevelId = SpUtil.get(this, "latest_study_word_level_id", -1)

        // Each course becomes one level, even with no words, and its words are tagged with the
        // course id so they can be grouped by level below.
        list.forEach {
            levels.add(WriteLevelItem(it.id, it.name, it.image))
            if (!it.wordList.isNullOrEmpty())
                it.wordList?.forEach { c ->
                    c.levelId = it.id
                    wordList.add(c)
                }
        }

        // groupBy keeps first-appearance order, so groups follow course order and, within a level,
        // the order in which labels first appear.
        val levelToLabelToList = wordList.groupBy { it.levelId }
            .mapValues { (_, items) ->
                items.groupBy { it.label }
                    .mapValues { (_, labelItems) -> labelItems.toMutableList() }
            }

        // Each level and label pair becomes one WhiteWriteListItemBean that holds every word with
        // that label.
        levelToLabelToList.forEach { (levelIdKey, labelToItemsMap) ->
            labelToItemsMap.forEach { (label, items) ->
                allWordItems.add(WhiteWriteListItemBean(label, items, levelIdKey))
            }
        }

        // The level of the last tapped word wins; with none saved, or one not in this list, the first level is shown.
        currentLevelId = if (mLevelId == -1 || levels.none { it.id == mLevelId }) {levels.getOrNull(0)?.id ?: -1} else { mLevelId }

        allLevels = levels
        // The selection is set before the items are handed over, and then the whole level list is
        // redrawn.
        levelAdapter?.setSelectedLevel(currentLevelId, false)
        levelAdapter?.items = levels
        levelAdapter?.notifyDataSetChanged()
        // Reached only when the course list had no levels, because otherwise the choice above
        // picks one.
        if (currentLevelId == -1) {
            currentLevelId = allLevels.getOrNull(0)?.id ?: -1
            levelAdapter?.items = allLevels
            levelAdapter?.setSelectedLevel(currentLevelId, false)
            levelAdapter?.notifyDataSetChanged()
        }

        // Only the chosen level's groups are shown.
        val words = allWordItems.filter { it.levelId == currentLevelId }
        wordAdapter?.items = words
        wordAdapter?.notifyDataSetChanged()

        // Word id from the last word tap; -1 means none, and then no scroll takes place.
        var mWordId: Int? = SpUtil.get(this, "latest_study_word_id", -1)
        Logger.d("mLevelId.. $currentLevelId $mWordId")
        if (currentLevelId == -1 || mWordId == -1) {
            return
        }

        var index = -1
        // Finds the first group of the shown level that holds the saved word; for example, saved
        // id 42 in the third group gives index 2, and the list scrolls there. A word from another
        // level gives no scroll.
        for ((idx, wordData) in words.withIndex()) {
            if (wordData.wordList.any { it.wordId == mWordId }) {
                index = idx
                break
            }
        }

        if (index == -1) {
            return
        }

        findViewById<RecyclerView>(R.id.recyclerViewWord)?.scrollToPosition(index)
    }

    /**
     * loadWordData reads both ids back on the next course load.
     */
    fun saveLatestStudy(wordId: Int, levelId: Int) {
        SpUtil.put(this, "latest_study_word_id", wordId)
        SpUtil.put(this, "latest_study_word_level_id", levelId)
    }

    private fun bindSearchIcon() {
        findViewById<ImageView>(R.id.iv_search)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { view ->
            WriteSoundUtil.getInstance()?.playClickButton()
            showSearchBar()
        })
    }

    private fun showSearchBar() {
        findViewById<LinearLayout>(R.id.ll_search)?.visibility = View.VISIBLE
        // the search button a finished search hid comes back with the bar
        findViewById<TextView>(R.id.tv_search)?.visibility = View.VISIBLE
        findViewById<EditText>(R.id.et_search)?.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(findViewById<EditText>(R.id.et_search), 0)

        // These listeners are set again each time the bar is shown and replace the earlier ones.
        findViewById<ImageView>(R.id.iv_search_close)?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            WriteSoundUtil.getInstance()?.playClickButton()
            // Closing clears the text, hides the bar and goes back to the full lists.
            clearSearch(true)
        })
        findViewById<TextView>(R.id.tv_search)?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (CustomUtils.isFastClick()) return@getDotOnclickListener
            WriteSoundUtil.getInstance()?.playClickButton()
            // The text is taken exactly as typed; a blank entry makes the reset below show the
            // full lists rather than results, and the search button is still hidden.
            searchText = findViewById<EditText>(R.id.et_search)?.text?.toString() ?: ""
            resetSearch()
            hideSearchButton()
        })
    }

    /**
     * With isHandle false, only the input and the bar are cleared, and the lists keep what they
     * show.
     */
    private fun clearSearch(isHandle: Boolean = false) {
        findViewById<EditText>(R.id.et_search)?.setText("")
        findViewById<LinearLayout>(R.id.ll_search)?.visibility = View.GONE
        searchText = ""
        if (isHandle) resetSearch()
    }

    private fun resetSearch() {
        // Clearing the level and both result lists makes refreshLists run a fresh search or, with
        // no search text, select the first level again.
        currentLevelId = -1
        filteredLevels.clear()
        filteredWordItems.clear()
        refreshLists()
    }

    private fun hideSearchButton() {
        // A failure in ViewUtil.hide is printed and does not leave the click handler.
        try {
            ViewUtil.hide(findViewById<TextView>(R.id.tv_search))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshLists() {
        // Search path: results come from filteredLevels and filteredWordItems instead of the full
        // lists.
        if (searchText.isNotBlank()) {
            searchMode = REQUEST_LEVEL_ALL
            // A level already chosen during an active search, as onLevelSelected sets it, only
            // narrows the existing results, and no new search runs.
            if (currentLevelId != -1) {
                wordAdapter?.items = filteredWordItems.filter { it.levelId == currentLevelId }
                wordAdapter?.setFinishedOnly(false)
                wordAdapter?.notifyDataSetChanged()
                return
            }
            allWordItems.forEach { bean ->
                bean.wordList.forEach { c ->
                    if (c.word == searchText) {
                        val levelId = bean.levelId ?: -1
                        val name = allLevels.find { it.id == levelId }?.name ?: ""
                        // Each level is added to the results once, with its name taken from
                        // allLevels and no image; every matching word gets its own single-word
                        // entry under its original label.
                        filteredLevels.find { it.id == levelId } ?: run {
                            filteredLevels.add(WriteLevelItem(levelId, name))
                        }
                        filteredWordItems.add(WhiteWriteListItemBean(bean.label, arrayListOf(c), levelId))
                    }
                }
            }
            levelAdapter?.items = filteredLevels
            // The first result level is selected; with no results, the word list is emptied and
            // the empty notice is shown.
            if (filteredLevels.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_empty)?.visibility = View.GONE
                currentLevelId = filteredLevels.get(0).id
                levelAdapter?.setSelectedLevel(currentLevelId, false)
                wordAdapter?.items = filteredWordItems.filter { it.levelId == currentLevelId }
            } else {
                wordAdapter?.items = mutableListOf()
                findViewById<TextView>(R.id.tv_empty)?.visibility = View.VISIBLE
            }
            wordAdapter?.setFinishedOnly(false)
            wordAdapter?.notifyDataSetChanged()
            levelAdapter?.notifyDataSetChanged()
            return
        }

        // Outside a search, the empty notice is always hidden.
        findViewById<TextView>(R.id.tv_empty)?.visibility = View.GONE

        // After a reset, the first level is selected again and the full level list replaces any
        // search results.
        if (currentLevelId == -1) {
            currentLevelId = allLevels.getOrNull(0)?.id ?: -1
            levelAdapter?.items = allLevels
            levelAdapter?.setSelectedLevel(currentLevelId, false)
            levelAdapter?.notifyDataSetChanged()
        }

        // In REQUEST_WORD_ALL mode, only groups with at least one unfinished word are kept, and
        // the adapter gets setFinishedOnly(true).
        if (searchMode == REQUEST_WORD_ALL) {
            wordAdapter?.items = allWordItems.filter {
                it.levelId == currentLevelId && it.wordList.any { c -> c.isUnfinished() }
            }
        } else {
            wordAdapter?.items = allWordItems.filter { it.levelId == currentLevelId }
        }

        wordAdapter?.setFinishedOnly(searchMode == REQUEST_WORD_ALL)
        wordAdapter?.notifyDataSetChanged()
    }

    private fun onLevelSelected(level: WriteLevelItem, position: Int) {
        if (CustomUtils.isFastClick()) return
        // Tapping the level that is already selected does nothing, not even the sound.
        if (currentLevelId == level.id) return
        WriteSoundUtil.getInstance()?.playClickTab()
        currentLevelId = level.id
        levelAdapter?.setSelectedLevel(level.id, true)
        // During a search, this narrows the results to the new level; otherwise it shows that
        // level's full groups. Either way, the word list then goes back to the top.
        refreshLists()
        findViewById<RecyclerView>(R.id.recyclerViewWord)?.scrollToPosition(0)
    }
}
