/*
 * Shows a two-pane study list: levels on the left, word groups for the chosen level on the right,
 * with All and Unfinished tabs and a keyword search. onCreate registers ViewModel observers,
 * builds both adapters and requests the data. onDataLoaded flattens the response into allItems and
 * levelItems and restores the last level and word saved with SpUtil. Tab clicks, level picks and
 * searches all go through refreshList, which rebuilds the word adapter from selectedLevelId,
 * tabMode and searchKeyword. Opening a word saves it as the latest selection, and an OK result
 * marks it studied in place.
 */
package com.melnora.app.preprimary

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.device.DensityUtil
import app.device.KeyboardUtils as KeyboardUtil
import app.device.SpUtil
import app.ui.binding.PrePrimaryStudyListBinding
import e.p.a.precourse.PreCourseAdapter
import e.p.a.precourse.PreLevelAdapter
import app.ui.provider.ViewModelFactoryProvider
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
import app.log.Logger
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class PrePrimaryStudyListActivity : XCStateActivity() {
    private lateinit var mBinding: PrePrimaryStudyListBinding

    private var levelAdapter: PreLevelAdapter? = null
    private var wordAdapter: PreCourseAdapter? = null
    private var viewModel: WritingViewModel? = null

    /**
     * Pixel sizes of a normal and a pinyin word cell; -1 means not yet converted, and
     * computeSpanCount fills them on first use.
     */
    private var mNormalComponentSize = -1
    private var mPinyinComponentSize = -1
    private var mRecyclerViewWidth: Int = 0

    var pendingCount = 0

    /**
     * A non-blank keyword puts refreshList into search mode; blank means the normal tab and level
     * view.
     */
    private var searchKeyword = ""

    /**
     * -1 means no level is chosen. Outside search, refreshList then picks the first level; in
     * search mode it forces the results to be rebuilt.
     */
    private var selectedLevelId: Int = -1

    /**
     * Every label group across all levels; callers filter by levelId when reading.
     */
    private var allItems = mutableListOf<WhiteWriteListItemBean>()
    private var levelItems = mutableListOf<WriteLevelItem>()

    /**
     * Search caches built by refreshList and cleared by resetAndReload. They are reused only while
     * selectedLevelId is not -1.
     */
    private var searchResultItems = mutableListOf<WhiteWriteListItemBean>()
    private var searchLevelItems = mutableListOf<WriteLevelItem>()

    private var title: String = ""

    private var tabMode: Int = TAB_ALL_MODE // All = 1001

    private fun initLoadingViews() {
        mBinding.allTab.setOnClickListener(DotOnclickListener.getDotOnclickListener {  onClick(it)  })
        mBinding.unfinishedTab.setOnClickListener(DotOnclickListener.getDotOnclickListener {  onClick(it)  })
        mBinding.backButton.setOnClickListener(DotOnclickListener.getDotOnclickListener {  onClick(it)  })

        mBinding.titleText.text = title

        levelAdapter = PreLevelAdapter(this)
        wordAdapter = PreCourseAdapter(this)

        val leftLayoutManager = LinearLayoutManager(this)
        leftLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mBinding.wordRecyclerView.layoutManager = layoutManager

        mBinding.levelRecyclerView.layoutManager = leftLayoutManager
        mBinding.levelRecyclerView.adapter = levelAdapter
        mBinding.wordRecyclerView.adapter = wordAdapter

        // Selection happens on a long press. Repeat picks of the current level are ignored so the
        // list does not reload and scroll for nothing.
        levelAdapter?.setItemLongClickListener { item, _ ->
            if (CustomUtils.isFastClick()) return@setItemLongClickListener
            if (selectedLevelId == item.id) return@setItemLongClickListener // 已选中则不刷新
            WriteSoundUtil.getInstance()?.playClickTab()

            // Set before refreshList, because refreshList reads it to filter. In search mode it
            // also takes the cached-results branch.
            selectedLevelId = item.id
            levelAdapter?.updateSelectedLevel(item.id, true)
            refreshList()

            mBinding.wordRecyclerView.smoothScrollToPosition(0)
        }

        wordAdapter?.setClickListener(object : PreCourseAdapter.CalligraphyClickListener {
            @SuppressLint("CheckResult", "NotifyDataSetChanged")
            override fun onItemClick(item: Calligraphy) {
                if (CustomUtils.isFastClick()) return
                WriteSoundUtil.getInstance()?.playClickButton()
                // Missing ids become -1, which onDataLoaded also treats as nothing saved.
                val wid = item.wordId ?: -1
                val lid = selectedLevelId
                val tid = item.tableId ?: -1
                // The saved level is the current selectedLevelId, which during a search is the
                // level of the search results.
                saveLatestSelection(wid, lid, tid)
                CommonWordDetailActivity.start(this@PrePrimaryStudyListActivity, item, "2", item.id, { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // Marks the opened word as studied by matching both wordId and tableId
                        // across the groups the adapter currently shows, without reloading from
                        // the ViewModel.
                        var observableAdapterData = wordAdapter?.items
                        observableAdapterData?.forEach {
                            for (i in it.wordList.indices) {
                                val word = it.wordList[i]
                                if (word.wordId == item.wordId && word.tableId == item.tableId) {
                                    word.isStudy = "1"
                                }
                            }
                        }
                        // In the Unfinished tab, groups are filtered again, keeping only those
                        // where some word reports isFinished().
                        if (tabMode == TAB_UNFINISHED_MODE) {
                            observableAdapterData = observableAdapterData?.filter { bean -> bean.wordList.any { it.isFinished() } }
                            wordAdapter?.setItems(observableAdapterData)
                        } else {
                            wordAdapter?.setItems(observableAdapterData)
                        }
                        wordAdapter?.notifyDataSetChanged()
                    }
                })
            }
        })

        // Until this posted block runs after layout, mRecyclerViewWidth stays 0, so
        // computeSpanCount yields 0 columns, which the adapter ignores. Lists built later use the
        // measured width.
        mBinding.wordRecyclerView.post {
            mRecyclerViewWidth = mBinding.wordRecyclerView.measuredWidth
        }
    }

    private fun onDataLoaded(list: List<CalligraphyDefaultResponse>?) {
        // A null list leaves the screen unchanged; the observer has already dismissed the loading
        // dialog.
        if (list == null) return
        val levels = mutableListOf<WriteLevelItem>()
        val globalCalls = mutableListOf<Calligraphy>()
        var mLevelId = SpUtil.get(this, "latest_pre_primary_level_id", -1)
        list.forEach { lvl ->
            levels.add(WriteLevelItem(lvl.id, lvl.name, lvl.image))
            // Each word is tagged with its level's id so the grouping below can split words by
            // level.
            lvl.wordList?.forEach { call ->
                call.levelId = lvl.id
                globalCalls.add(call)
            }
        }
        // 先按 levelId -> label 分组
        val grouped = globalCalls.groupBy { it.levelId }.mapValues { (_, calsInLevel) ->
            calsInLevel.groupBy { it.label }
        }

        // groupBy keeps first-occurrence order. For example, level 5 with words labelled L1, L2,
        // L1 yields two groups in that order: (L1, 2 words, 5) and (L2, 1 word, 5).
        grouped.forEach { (lid, labelMap) ->
            labelMap.forEach { (label, calls) ->
                allItems.add(WhiteWriteListItemBean(label, calls.toMutableList(), lid))
            }
        }

        // A saved level that is missing from the response falls back to the first level, or to -1
        // if there are no levels.
        if (mLevelId == -1 || levels.none { it.id == mLevelId }) {
            mLevelId = levels.firstOrNull()?.id ?: -1
        }
        selectedLevelId = mLevelId
        levelItems = levels
        levelAdapter?.updateSelectedLevel(mLevelId, false)
        levelAdapter?.setItems(levels)
        levelAdapter?.notifyDataSetChanged()

        // After the fallback above, this can only be reached when the response has no levels, so
        // selectedLevelId stays -1.
        if (selectedLevelId == -1) {
            selectedLevelId = levelItems.firstOrNull()?.id ?: -1
            levelAdapter?.setItems(levelItems)
            levelAdapter?.updateSelectedLevel(selectedLevelId, false)
            levelAdapter?.notifyDataSetChanged()
        }

        // Only the selected level's groups are shown. The column count may be 0 if the view width
        // has not been measured yet.
        val displayItems = allItems.filter { it.levelId == selectedLevelId }
        val newSpanCount = computeSpanCount(displayItems)
        wordAdapter?.setColumns(newSpanCount)
        wordAdapter?.items = displayItems
        wordAdapter?.notifyDataSetChanged()
        // 记录最近选中并可定位滚动 mWordId 代表某一个字的 id
        var mWordId = SpUtil.get(this, "latest_pre_primary_word_id", -1)
        var mTableId = SpUtil.get(this, "latest_pre_primary_table_id", -1)
        Logger.info("mLevelId.. $selectedLevelId $mWordId $mTableId")
        if (selectedLevelId != -1) {
            if (mWordId != -1) {
                // Scrolls to the first group holding the saved word. For example, if it sits in
                // the third group of this level, the list scrolls to position 2. A word from
                // another level gives -1, so the list does not scroll.
                val position = displayItems.indexOfFirst { group ->
                    group.wordList.any { it.wordId == mWordId && it.tableId == mTableId }
                }
                if (position != -1) {
                    mBinding.wordRecyclerView.smoothScrollToPosition(position)
                }
            }
        }
    }

    private fun hideKeyboard() {
        // Any exception from hiding the keyboard is printed and swallowed, so a search still
        // completes.
        try {
            KeyboardUtil.hideKeyboard(mBinding.confirmSearchButton)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 搜索关闭函数
    private fun clearSearch(showAll: Boolean = false) {
        // 清除搜索框
        mBinding.searchInput.setText("")
        // 隐藏搜索输入框
        mBinding.searchBar.visibility = View.GONE
        // Clearing the keyword alone does not refresh the list; only showAll = true rebuilds it
        // through resetAndReload.
        searchKeyword = ""
        if (showAll) {
            resetAndReload()
        }
    }

    // 显示搜索框
    private fun showSearchBar() {
        mBinding.searchBar.visibility = View.VISIBLE
        mBinding.searchInput.requestFocus()
        // 显示软键盘
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is requested first so the soft keyboard attaches to the search input.
        inputMethodManager.showSoftInput(mBinding.searchInput, 0)

        // These listeners are set again each time the bar is shown; setOnClickListener replaces
        // the earlier ones.
        mBinding.cancelSearchButton.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            WriteSoundUtil.getInstance()?.playClickButton()
            // 清除搜索状态
            clearSearch(true)
        })

        mBinding.confirmSearchButton.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (CustomUtils.isFastClick()) {
                return@getDotOnclickListener
            }
            WriteSoundUtil.getInstance()?.playClickButton()
            // A null text becomes an empty keyword, which resetAndReload treats as leaving search
            // mode.
            searchKeyword = mBinding.searchInput.text?.toString() ?: ""
            resetAndReload()
            hideKeyboard()
        })
    }

    /**
     * Clearing the level and both search caches makes refreshList rebuild search results, or start
     * again from the first level.
     */
    private fun resetAndReload() {
        selectedLevelId = -1
        searchLevelItems.clear()
        searchResultItems.clear()
        // During a search, the Unfinished tab is hidden and All is forced, since search results
        // ignore finished status.
        if (searchKeyword.isNotBlank()) {
            mBinding.unfinishedTab.visibility = View.GONE
            selectAllTab(true)
        } else {
            mBinding.unfinishedTab.visibility = View.VISIBLE
            selectAllTab()
        }
        refreshList()
    }

    /**
     * isSearch only changes the tab background; in both cases tabMode becomes TAB_ALL_MODE.
     */
    private fun selectAllTab(isSearch: Boolean = false) {
        if (isSearch) {
            mBinding.tabBackground.setBackgroundResource(R.drawable.bg_pre_primary_tab_all_search)
        }else{
            mBinding.tabBackground.setBackgroundResource(R.drawable.bg_pre_primary_tab_all)
        }
        mBinding.allTab.setTextColor(Color.parseColor("#333333"))
        mBinding.unfinishedTab.setTextColor(Color.WHITE)
        tabMode = TAB_ALL_MODE
    }

    private fun selectUnfinishedTab() {
        mBinding.tabBackground.setBackgroundResource(R.drawable.bg_pre_primary_tab_unfinish)
        mBinding.unfinishedTab.setTextColor(Color.parseColor("#333333"))
        mBinding.allTab.setTextColor(Color.WHITE)
        tabMode = TAB_UNFINISHED_MODE
    }

    private fun bindSearchButton() {
        mBinding.searchButton.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            WriteSoundUtil.getInstance()?.playClickButton()
            showSearchBar()
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshList() {
        val isSearchMode = searchKeyword.isNotBlank()

        if (isSearchMode) {
            // 搜索模式：需要按层级来显示字
            tabMode = TAB_ALL_MODE
            // A set level means results were already built for this keyword, so a level pick just
            // filters the cache.
            if (this.selectedLevelId != -1) {
                // 已有搜索结果，直接按 level 过滤
                val filterList= searchResultItems.filter { it.levelId == selectedLevelId }
                this.wordAdapter?.setItems(filterList)
                this.wordAdapter?.setFinishedOnly(false)
                this.wordAdapter?.notifyDataSetChanged()
                return
            }
            // Matching is a plain substring test on each word's text. Words with a null text never
            // match.
            for (group in allItems) {
                val matchedWords = group.wordList.filter {
                    it.word?.contains(searchKeyword) == true
                }
                matchedWords.forEach { word ->
                    // 创建搜索结果项，包含层级信息
                    val levelId = group.levelId ?: -1
                    // The level name comes from the full level list, falling back to an empty
                    // name. Levels are added to searchLevelItems in order of their first match.
                    val levelName =  levelItems.find { it.id == levelId }?.name ?: ""
                    var searchLevelItem = searchLevelItems.find { it.id == levelId }
                    if (searchLevelItem == null) { // 插入左侧列表数据
                        searchLevelItem = WriteLevelItem(levelId, levelName)
                        searchLevelItems.add(searchLevelItem)
                    }
                    // Each matched word becomes its own one-word group under its original label.
                    // For example, two matches under label L1 give two separate groups.
                    val searchResultItem = WhiteWriteListItemBean(group.label, arrayListOf(word), levelId)
                    searchResultItems.add(searchResultItem)
                }
            }
            levelAdapter?.setItems(searchLevelItems)
            if (searchLevelItems.isNotEmpty()) {
                mBinding.emptyHint.visibility = View.GONE
                // 设置第一个level为active
                this.selectedLevelId = searchLevelItems[0].id
                this.levelAdapter?.updateSelectedLevel(selectedLevelId, false)
                val filterList= searchResultItems.filter { it.levelId == selectedLevelId }
                this.wordAdapter?.setItems(filterList)
            }else{
                this.wordAdapter?.setItems(mutableListOf())
                mBinding.emptyHint.visibility = View.VISIBLE
                mBinding.emptyHint.text = NO_RESULT_HINT
            }

            // 重新计算列数（搜索模式下可能数据量变化）
            val newSpanCount = computeSpanCount(wordAdapter?.items)
            this.wordAdapter?.setColumns(newSpanCount)
            this.wordAdapter?.setFinishedOnly(false)
            this.wordAdapter?.notifyDataSetChanged()
            this.levelAdapter?.notifyDataSetChanged()
            return
        }
        // 非搜索模式：列表模式(全部/未完成) + 层级过滤
        if (selectedLevelId == -1) {
            selectedLevelId = levelItems.firstOrNull()?.id ?: -1
            levelAdapter?.setItems(levelItems)
            levelAdapter?.updateSelectedLevel(selectedLevelId, false)
            levelAdapter?.notifyDataSetChanged()
        }

        // The Unfinished tab keeps groups of the selected level where at least one word reports
        // isFinished(). The label grouping is unchanged.
        val filtered = if (tabMode == TAB_UNFINISHED_MODE) {
            // 按层级过滤含已完成字的分组，同时保持 label 分组
            allItems.filter { it.levelId == selectedLevelId }
                .filter { g -> g.wordList.any { it.isFinished() } }
        } else {
            allItems.filter { it.levelId == selectedLevelId }
        }
        wordAdapter?.setItems(filtered)

        // 空数据提示
        val isEmpty = wordAdapter?.items?.isEmpty() == true
        if (isEmpty) {
            mBinding.emptyHint.visibility = View.VISIBLE
            mBinding.emptyHint.text = NOT_STARTED_HINT
        }else{
            // INVISIBLE keeps the hint's layout space, unlike the GONE used in search mode.
            mBinding.emptyHint.visibility = View.INVISIBLE
        }
        // 重新计算列数（所有模式都需要）
        val newSpanCount = computeSpanCount(wordAdapter?.items)
        this.wordAdapter?.setColumns(newSpanCount)
        // 仅在未完成模式下设置 finishedOnly 标志
        this.wordAdapter?.setFinishedOnly(tabMode == TAB_UNFINISHED_MODE)
        this.wordAdapter?.notifyDataSetChanged()
    }

    /**
     * Columns are the usable width divided by the cell width, using integer division. For example,
     * if 66 dp converts to 132 px and 93 dp to 186 px, a width of 1080 gives (1080 - 66) / 132 = 7
     * normal columns or 1014 / 186 = 5 pinyin columns.
     */
    private fun computeSpanCount(list: List<WhiteWriteListItemBean>?): Int {
        if (mNormalComponentSize == -1) {
            val sizeDpPt = 66f
            mNormalComponentSize = DensityUtil.dpToPx(this, sizeDpPt)
        }
        if (mPinyinComponentSize == -1) {
            val sizeDpPt = 93f
            mPinyinComponentSize = DensityUtil.dpToPx(this, sizeDpPt)
        }
        val mSpace = (mNormalComponentSize / 2)
        // The cell kind is chosen from the first word of the first group only. An empty or null
        // list counts as normal.
        val pinyinState = list?.getOrNull(0)?.wordList?.getOrNull(0)?.isPinyinComponent()
        Logger.debug("mRecyclerViewWidth... $mRecyclerViewWidth \n mPinyinComponentSize " +
                "$mPinyinComponentSize \n mNormalComponentSize: $mNormalComponentSize")
        return if (pinyinState == true) (mRecyclerViewWidth-mSpace)/mPinyinComponentSize
        else (mRecyclerViewWidth-mSpace)/mNormalComponentSize
    }

    private fun observeViewModel(vm: WritingViewModel) {
        // Each emission dismisses the loading dialog started in onContentCreated, then rebuilds
        // the lists.
        vm.getPrePrimaryList().observe(this) { list ->
            dismissLoadingDialog()
            onDataLoaded(list)
        }

        // Any value posted to loginRequired sends the user to login; the value itself is not read.
        vm.loginRequired.observe(this, Observer {
            CustomUtils.gotoLogin(this)
        })
    }

    /**
     * 持久化最近练习的字
     */
    fun saveLatestSelection(wordId: Int, levelId: Int, tableId: Int) {
        // These three keys are read back by onDataLoaded to restore the level and scroll to the
        // word.
        SpUtil.put(this, "latest_pre_primary_word_id", wordId)
        SpUtil.put(this, "latest_pre_primary_level_id", levelId)
        SpUtil.put(this, "latest_pre_primary_table_id", tableId)
    }

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
    }
    override fun disconnectPen() {
    }
    override fun getContainerId(): Int {
       return  findViewById<FrameLayout>(R.id.frameDialogContainer).id
    }
    override fun initViews() {
    }
    fun onRetry() {
    }
    override fun startScanAndConnect() {
    }

    override fun onContentCreated() {
        // The dialog shown here is dismissed by the getPrePrimaryList observer.
        showLoadingDialog()
        this.viewModel?.loadPrePrimaryList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initLoadingViews and any observer callback touch its
        // views.
        mBinding = PrePrimaryStudyListBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.getRoot())

        // 使用 intent 中传递的标题
        val mTitle = intent.getStringExtra("title")
        title = mTitle ?: ""

        // 获取 ViewModel 实例
        viewModel = ViewModelFactoryProvider.getInstance(application).get(WritingViewModel::class.java)
        // Observers are registered with this activity as lifecycle owner, so LiveData delivers
        // nothing until the activity is started. The adapters built just below therefore exist
        // before onDataLoaded runs.
        observeViewModel(viewModel!!)

        initLoadingViews()

        // 绑定搜索按钮
        bindSearchButton()

        // Runs last, once observers and adapters are ready for the response.
        onContentCreated()
    }

    fun onClick(view: View) {
        // Shares the fast-click guard with the other handlers, so a rapid second tap does nothing.
        if (CustomUtils.isFastClick()) {
            return
        }
        // The first id closes the screen. The two ids below switch tabs and rebuild the list for
        // the same selected level.
        val id = view.id
        // 返回按钮
        if (id == 2131362135) {
            WriteSoundUtil.getInstance()?.playClickButton()
            finish()
        }else{
            when (view.id) {
                // 全部
                2131362537 -> {
                    WriteSoundUtil.getInstance()?.playClickTab()
                    selectAllTab()
                    refreshList()
                }
                // 未完成
                2131362708 -> {
                    WriteSoundUtil.getInstance()?.playClickTab()
                    selectUnfinishedTab()
                    refreshList()
                }
            }
        }
    }

    /**
     * TAB_ALL_MODE and TAB_UNFINISHED_MODE are the only values tabMode takes. The two hints fill
     * emptyHint for an empty search result and for an empty normal list.
     */
    companion object {
        const val TAB_ALL_MODE: Int = 1001
        const val TAB_UNFINISHED_MODE: Int = 1002

        const val NO_RESULT_HINT: String = "没有搜索结果"
        const val NOT_STARTED_HINT: String = "还没有开始练习，加油哦！"

    }
}
