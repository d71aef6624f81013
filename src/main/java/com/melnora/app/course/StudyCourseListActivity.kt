/*
 * Shows a two-pane course browser: a vertical list of levels and a grid of word groups for the
 * selected level, filled from the course list that the view model loads for the intent's book
 * type. When the observed list arrives, bindCourseData flattens each level's words, groups them
 * first by level and then by label into allWordGroups, and restores and scrolls to the level and
 * word saved in preferences. updateCourseDisplay refilters the word grid from the shared fields
 * selectedLevelId, tabMode and searchKeyword, so callers set those fields before calling it. A
 * search swaps the level list for only the levels holding an exact word match, and opening a word
 * saves it as the latest study and marks it studied when the detail screen returns OK.
 */
package com.melnora.app.course

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.CourseLevelAdapter
import app.device.DensityUtil
import app.device.SpUtil
import app.device.KeyboardUtils
import app.ui.binding.StudyCourseListBinding
import app.ui.provider.ViewModelFactoryProvider
import app.wordmodel.WordCourseAdapter
import app.wordmodel.WriteLevelItem
import app.writing.viewmodel.WritingViewModel
import com.zenlenix.bean.WhiteWriteListItemBean
import com.zenlenix.net.response.Calligraphy
import com.zenlenix.net.response.CalligraphyDefaultResponse
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import com.melnora.app.write.CommonWordDetailActivity
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class StudyCourseListActivity : XCStateActivity() {
    /**
     * Assigned in onCreate and released in onDestroy; other code reaches it through safe calls.
     */
    private var viewModel: WritingViewModel? = null
    private lateinit var mBinding: StudyCourseListBinding

    /**
     * Rebuilt on each bindCourseData call; during a search the level adapter shows searchLevels
     * instead, but this full list is kept so clearing the search can restore it.
     */
    private var levels: MutableList<WriteLevelItem> = mutableListOf()

    /**
     * A level id, not a list index; -1 means no level is chosen yet, which makes
     * updateCourseDisplay pick a default.
     */
    private var selectedLevelId = -1
    /**
     * Holds TAB_ALL or TAB_FINISHED; any search forces it back to TAB_ALL.
     */
    private var tabMode = TAB_ALL

    private var title: String = ""
    private var bookType: String = ""

    @JvmField
    var pendingRequestCode: Int = 0
    /**
     * The adapters are created in initLoadingViews before onContentCreated starts the load,
     * because bindCourseData reaches them through safe calls and would leave them unfilled without
     * error if they were still null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = StudyCourseListBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)

        title = intent.getStringExtra("title") ?: ""
        // A missing extra falls back to book type "2", which is what loadWritingCourse then
        // receives.
        bookType = intent.getStringExtra("bookType") ?: "2"
        viewModel = ViewModelFactoryProvider.getInstance(application).get(WritingViewModel::class.java)
        observeViewModel(viewModel!!)
        initLoadingViews()
        bindSearchClick()
        onContentCreated()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.release()
    }

    /**
     * mBinding is lateinit, so this is only valid once onCreate has inflated the binding.
     */
    fun getStateViewId(): Int {
        return mBinding.dialogContainer.id
    }

    override fun initViews() {}

    override fun onResume() {
        super.onResume()
        enterImmersiveMode()
    }

    /**
     * The loading dialog stays up until the course list observer fires and dismisses it.
     */
    override fun onContentCreated() {
        showLoadingDialog()
        viewModel?.loadWritingCourse(bookType)
    }

    /**
     * Pen scanning and connection callbacks demanded by the base class do nothing on this screen.
     */
    override fun startScanAndConnect() {
    }

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
    }

    override fun disconnectPen() {
    }

    fun onScanStarted() {
    }

    private var levelAdapter: CourseLevelAdapter? = null
    private var wordAdapter: WordCourseAdapter? = null

    /**
     * Each entry is one label within one level; bindCourseData appends to it and the tab and
     * search filters read from it.
     */
    private var allWordGroups: MutableList<WhiteWriteListItemBean> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    private fun bindCourseData(courseList: List<CalligraphyDefaultResponse>?) {
        if (courseList == null) return
        levels = mutableListOf()

        val tempWordList = mutableListOf<Calligraphy>()

        // 读取上次选中的等级id
        var latestLevelId = SpUtil.getInt(this, "latest_course_level_id", -1)

        // 展开所有 bean
        courseList.forEach { bean ->
            levels.add(WriteLevelItem(bean.id, bean.name, bean.image))

            // Each word's levelId is overwritten with its parent level's id, so the later grouping
            // lines up with the ids in levels.
            val wordList = bean.wordList
            if (!wordList.isNullOrEmpty()) {
                wordList.forEach { word ->
                    word.levelId = bean.id
                    tempWordList.add(word)
                }
            }
        }

        // ✅ 先按 levelId 分组
        val levelGroups = tempWordList.groupBy { it.levelId }

        // groupBy keeps first-appearance order; for example a level whose words carry labels A, A,
        // B yields two groups, A with two words and B with one.
        levelGroups.forEach { (levelId, levelWords) ->

            // ✅ 再按 label 分组
            val wordGroups = levelWords.groupBy { it.label }

            wordGroups.forEach { (word, words) ->
                allWordGroups.add(
                    WhiteWriteListItemBean(
                        word,
                        words.toMutableList(),
                        levelId
                    )
                )
            }
        }

        // With nothing saved, or a saved level not in this list, the first level is chosen. If there are no levels, it stays -1.
        if(latestLevelId == -1 || levels.none { it.id == latestLevelId }) {
            latestLevelId = levels.getOrNull(0)?.id ?: -1
        }

        // 选中上次的等级，没有则选中第一个
        selectedLevelId = latestLevelId
        // A level id is passed here, as in every setSelectedPosition call in this activity.
        levelAdapter?.setSelectedPosition(latestLevelId, false)
        levelAdapter?.setItems(levels)
        levelAdapter?.notifyDataSetChanged()

        if (selectedLevelId == -1) {
            selectedLevelId = levels.getOrNull(0)?.id ?: -1
            levelAdapter?.setItems(levels)
            levelAdapter?.setSelectedPosition(selectedLevelId, false)
            levelAdapter?.notifyDataSetChanged()
        }

        // 展示分组
        wordAdapter?.setItems(allWordGroups.filter { it.levelId == selectedLevelId })
        wordAdapter?.notifyDataSetChanged()
        // Written by saveLatestStudy when a word was opened; -1 means nothing saved.
        val latestWordId = SpUtil.getInt(this, "latest_course_word_id", -1)

        if (selectedLevelId != -1 && latestWordId != -1) {

            // 1️⃣ 定位二级列表到分组
            val levelGroups = allWordGroups.filter { it.levelId == selectedLevelId }

            // The index is taken from the same level filter used to fill the word adapter, so it
            // matches adapter positions; with groups A, B, C and the saved word in B it scrolls to
            // 1.
            val groupIndex = levelGroups.indexOfFirst { group ->
                group.wordList.any { it.wordId == latestWordId }
            }

            if (groupIndex != -1) {
                mBinding.secondListView.smoothScrollToPosition(groupIndex)
            }

            // 2️⃣ 定位一级列表
            val levelIndex = levels.indexOfFirst { it.id == selectedLevelId }

            if (levelIndex != -1) {
                mBinding.listView.smoothScrollToPosition(levelIndex)
            }
        }
    }

    companion object {
        /**
         * The tab values only ever live in tabMode; the two messages are shown in emptyText for an
         * empty search and an empty practice list.
         */
        const val TAB_ALL: Int = 1001
        const val TAB_FINISHED: Int = 1002
        const val EMPTY_SEARCH_MESSAGE: String = "没有搜索结果"
        const val EMPTY_PRACTICE_MESSAGE: String = "还没有开始练习，加油哦！"
    }

    /**
     * A blank keyword means no search is active; only the search confirm button sets it and
     * clearSearch resets it.
     */
    private var searchKeyword: String = ""

    /**
     * Rebuilt from allWordGroups on each new search, holding one single-word group per exact
     * match.
     */
    private var searchResultGroups = mutableListOf<WhiteWriteListItemBean>()

    private var searchLevels = mutableListOf<WriteLevelItem>()

    private fun bindSearchClick() {
        mBinding.imageThird.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
            WriteSoundUtil.instance?.playClickButton()
            showSearchInput() // 显示搜索框
        })
    }

    /**
     * The clear and confirm listeners are set again each time the box opens; setOnClickListener
     * replaces the previous ones.
     */
    private fun showSearchInput() {
        // 显示搜索框
        mBinding.contentLayout.visibility = View.VISIBLE
        mBinding.inputText.requestFocus()

        // 弹出键盘
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is requested first so the soft keyboard attaches to the input field.
        imm.showSoftInput(mBinding.inputText, 0)
        mBinding.imageFourth.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
            WriteSoundUtil.instance?.playClickButton()
            clearSearch(true)
        })
        // isFastClick drops rapid repeats before the keyword is read, stored and applied.
        mBinding.thirdText.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
            if (CustomUtils.isFastClick()) return@getDotOnclickListener
            WriteSoundUtil.instance?.playClickButton()
            val keyword = mBinding.inputText.getText()?.toString() ?: ""
            searchKeyword = keyword
            applySearchState()
            hideSearchClear()
        })
    }

    /**
     * applySearch is true only from the clear button, which then also redraws the lists without
     * the search filter.
     */
    private fun clearSearch(applySearch: Boolean = false) {
        // 隐藏搜索框
        mBinding.inputText.setText("")
        mBinding.contentLayout.visibility = View.GONE
        searchKeyword = ""
        if (applySearch) {
            applySearchState()
        }
    }

    private fun hideSearchClear() {
        // A failure to hide the keyboard is printed and ignored so the search result already
        // applied still stands.
        try {
            KeyboardUtils.hideKeyboard(mBinding.thirdText)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun applySearchState() {
        // Resetting to -1 makes updateCourseDisplay either rebuild search results from scratch or,
        // with no keyword, fall back to the first full level.
        selectedLevelId = -1

        // These lists are appended to by updateCourseDisplay, so they must be emptied before it
        // runs.
        searchLevels.clear()
        searchResultGroups.clear()
        if (searchKeyword.isBlank()) {
            // The finished tab button is hidden while a search is active and shown again when the
            // keyword is blank.
            mBinding.fourthText.visibility = View.VISIBLE
            setAllTabSelected()
        } else {
            mBinding.fourthText.visibility = View.GONE
            setAllTabSelected(true)
        }

        updateCourseDisplay()
    }

    private fun observeViewModel(viewModel: WritingViewModel) {
        // The dialog is dismissed even for a null list, which bindCourseData then ignores.
        viewModel.getWritingCourseList().observe(this, { courseList: List<CalligraphyDefaultResponse>? ->
            dismissLoadingDialog()
            bindCourseData(courseList)
        })
        // Any emission of loginRequired sends the user to login, whatever its value.
        viewModel.loginRequired.observe(this) {
            CustomUtils.gotoLogin(this)
        }
    }

    private fun initLoadingViews() {
        mBinding.titleText.setText(title)
        mBinding.firstText.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        mBinding.fourthText.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        mBinding.imageFirst.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })


        levelAdapter = CourseLevelAdapter(this)
        wordAdapter = WordCourseAdapter(this)
        // Level selection uses the long-click hook; a fast repeat or a tap on the already selected
        // level returns without sound or redraw.
        levelAdapter?.setItemLongClickListener { item, position ->
            if (CustomUtils.isFastClick()) return@setItemLongClickListener

            if (selectedLevelId == item.id) return@setItemLongClickListener

            WriteSoundUtil.instance?.playClickTab()
            selectedLevelId = item.id
            levelAdapter?.setSelectedPosition(item.id, true)

            updateCourseDisplay()
            // The word grid returns to its top because its contents now belong to another level.
            mBinding.secondListView.smoothScrollToPosition(0)
        }

        wordAdapter?.setListener(object : WordCourseAdapter.CalligraphyClickListener {
            @SuppressLint("CheckResult", "NotifyDataSetChanged")
            override fun onItemClick(item: Calligraphy) {
                if (CustomUtils.isFastClick()) return

                // A null wordId is stored as -1, which bindCourseData reads as no saved word.
                saveLatestStudy(item.wordId?:-1, selectedLevelId)

                WriteSoundUtil.instance?.playClickButton()
                CommonWordDetailActivity.start(
                    this@StudyCourseListActivity,
                    item,
                    "0",
                    item.id
                ) { info ->
                    if (info.resultCode == RESULT_OK) {
                        // Every copy of the returned word in the current adapter items is marked
                        // studied, including copies in other groups.
                        val items = wordAdapter?.getItems()

                        items?.forEach { group ->
                            group.wordList.forEach { word ->
                                if (word.wordId == item.wordId) {
                                    word.isStudy = "1"
                                }
                            }
                        }
                        // In the finished tab the current items are filtered again by isFinished,
                        // so groups can drop out here but none are added.
                        if (tabMode == TAB_FINISHED) {
                            val filtered = items?.filter { group ->
                                group.wordList.any { word -> word.isFinished() }
                            }
                            wordAdapter?.setItems(filtered)
                        } else {
                            wordAdapter?.setItems(items)
                        }

                        wordAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        )
        val levelLayoutManager = LinearLayoutManager(this)
        levelLayoutManager.setOrientation(RecyclerView.VERTICAL)
        val wordLayoutManager = LinearLayoutManager(this)
        wordLayoutManager.setOrientation(RecyclerView.VERTICAL)
        mBinding.secondListView.setLayoutManager(wordLayoutManager)
        mBinding.listView.setLayoutManager(levelLayoutManager)
        mBinding.listView.setAdapter(levelAdapter)
        mBinding.secondListView.setAdapter(wordAdapter)
        // For example, at 2 px per dp itemWidth is 132 and horizontalSpace 66, so a 1000 px list
        // gives (1000 - 66) / 132 = 7 columns after integer division.
        val itemWidth = DensityUtil.dpToPx(this, 66f)
        val horizontalSpace = itemWidth / 2
        val recyclerView = mBinding.secondListView
        // 按列表宽度计算每行可放的列数
        recyclerView.post {
            val available = recyclerView.getMeasuredWidth()
            val spanCount = (available - horizontalSpace) / itemWidth
            wordAdapter?.setSpanCount(spanCount)
        }
    }

    /**
     * Both tabs share the imageSecond background; isSearch only picks the search variant of the
     * all-tab drawable.
     */
    private fun setAllTabSelected(isSearch: Boolean = false) {
        if (isSearch) {
            mBinding.imageSecond.setBackgroundResource(R.drawable.bg_study_course_all_search)
        } else {
            mBinding.imageSecond.setBackgroundResource(R.drawable.bg_study_course_tab_all)
        }
        tabMode = TAB_ALL
    }

    private fun setFinishTabSelected() {
        mBinding.imageSecond.setBackgroundResource(R.drawable.bg_study_course_tab_finish)
        tabMode = TAB_FINISHED
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateCourseDisplay() {
        val isSearching = !searchKeyword.isBlank()

        if (isSearching) {
            tabMode = TAB_ALL
            // A level picked during a search filters the cached results; otherwise the results are
            // built here.
            if (selectedLevelId != -1) {
                // ✅ 有搜索 + 有选中
                val filtered = searchResultGroups.filter {
                    it.levelId == selectedLevelId
                }
                wordAdapter?.setItems(filtered)
                wordAdapter?.setFinishedOnly(false)
                wordAdapter?.notifyDataSetChanged()
            } else {
                // ✅ 只有搜索，初始化结果
                allWordGroups.forEach { group ->
                    group.wordList.forEach { word ->
                        if (word.word == searchKeyword) {
                            val levelId = group.levelId ?: -1
                            val levelName = levels.find { it.id == levelId }?.name ?: ""

                            if (!searchLevels.any { it.id == levelId }) {
                                searchLevels.add(
                                    WriteLevelItem(levelId, levelName)
                                )
                            }

                            searchResultGroups.add(
                                WhiteWriteListItemBean(
                                    group.label,
                                    arrayListOf(word),
                                    levelId
                                )
                            )
                        }
                    }
                }

                // The level list now shows only levels with matches, and the first of them is
                // selected.
                levelAdapter?.setItems(searchLevels)
                if (searchLevels.isNotEmpty()) {
                    mBinding.emptyText.visibility = View.GONE
                    selectedLevelId = searchLevels[0].id
                    levelAdapter?.setSelectedPosition(selectedLevelId, false)
                    wordAdapter?.setItems(
                        searchResultGroups.filter { it.levelId == selectedLevelId }
                    )
                } else {
                    wordAdapter?.setItems(mutableListOf())
                    mBinding.emptyText.visibility = View.VISIBLE
                    mBinding.emptyText.setText(EMPTY_SEARCH_MESSAGE)
                }
                wordAdapter?.setFinishedOnly(false)
                wordAdapter?.notifyDataSetChanged()
                levelAdapter?.notifyDataSetChanged()
            }

            // Returning here skips the finished-tab filter, since a search always shows all words.
            return
        }

        // After a search is cleared selectedLevelId is -1, so this restores the full level list
        // and selects its first level.
        if (selectedLevelId == -1) {
            selectedLevelId = levels.getOrNull(0)?.id ?: -1

            levelAdapter?.setItems(levels)
            levelAdapter?.setSelectedPosition(selectedLevelId, false)
            levelAdapter?.notifyDataSetChanged()
        }

        if (tabMode == TAB_FINISHED) {
            // A group stays when it belongs to the selected level and at least one of its words is
            // finished.
            val filtered = allWordGroups.filter { group ->
                val isLevelMatch = group.levelId == selectedLevelId

                val hasFinished = group.wordList.any { it.isFinished() }

                isLevelMatch && hasFinished
            }

            wordAdapter?.setItems(filtered)
        } else {
            val filtered = allWordGroups.filter { it.levelId == selectedLevelId }
            wordAdapter?.setItems(filtered)
        }

        // Empty practice hides text with INVISIBLE, while the search branch uses GONE when results
        // exist.
        val isEmpty = wordAdapter?.getItems()?.isEmpty() == true

        if (isEmpty) {
            mBinding.emptyText.visibility = View.VISIBLE
            mBinding.emptyText.setText(EMPTY_PRACTICE_MESSAGE)
        } else {
            mBinding.emptyText.visibility = View.INVISIBLE
        }

        wordAdapter?.setFinishedOnly(tabMode == TAB_FINISHED)
        wordAdapter?.notifyDataSetChanged()
    }

    /**
     * This pair is what bindCourseData reads on the next load to restore selection and scrolling.
     */
    fun saveLatestStudy(wordId: Int, levelId: Int) {
        SpUtil.putInt(this, "latest_course_word_id", wordId)
        SpUtil.putInt(this, "latest_course_level_id", levelId)
    }

    /**
     * firstText selects the all tab, fourthText the finished tab and imageFirst closes the screen;
     * fast repeats are ignored first.
     */
    fun onClick(view: View) {
        if (CustomUtils.isFastClick()) return
        val id = view.id
        if (id == mBinding.firstText.id) {
            WriteSoundUtil.instance?.playClickTab()
            setAllTabSelected()
            updateCourseDisplay()
        } else if (id == mBinding.fourthText.id) {
            WriteSoundUtil.instance?.playClickTab()
            setFinishTabSelected()
            updateCourseDisplay()
        } else if (id == mBinding.imageFirst.id) {
            WriteSoundUtil.instance?.playClickButton()
            finish()
        }
    }
}
