/*
 * Shows a two-pane picker for words to practise: a vertical list of levels and, for the selected
 * level, the words grouped by label and laid out in columns. onCreate wires the views and
 * adapters, then starts a load through WritingViewModel. The observed response goes to
 * populateLevels, which builds allWordItems and restores the last saved level and word from
 * SpUtil. Tab switches, level taps, search and closing search all update selectedLevelId, tabIndex
 * and searchText, then call refreshFilteredList, which picks the adapter contents from that shared
 * state. Tapping a word saves its position, opens CommonWordDetailActivity and marks the word
 * studied when that screen returns RESULT_OK.
 */
package com.melnora.app.write

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.graphics.Color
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
import com.zenlenix.net.response.CalligraphyDefaultResponse
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.XCStateActivity
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil

import app.device.DensityUtil
import app.device.SpUtil
import app.device.KeyboardUtils
import app.routing.intent.IntentRouter
import activity.result.ActivityResultInfo
import app.log.Logger
import app.wordmodel.WhiteLevelAdapter
import app.wordmodel.WordCourseAdapter
import app.wordmodel.WriteLevelItem
import app.ui.provider.ViewModelFactoryProvider
import app.writing.viewmodel.WritingViewModel

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WhiteWriteListActivity : XCStateActivity() {


    private var levelAdapter: WhiteLevelAdapter? = null
    private var wordAdapter: WordCourseAdapter? = null
    private var viewModel: WritingViewModel? = null
    @JvmField
    var position = 0
    /**
     * Holds the submitted query; while it is not blank, refreshFilteredList shows search results
     * instead of the level's words.
     */
    private var searchText = ""
    /**
     * Holds the id of the level whose words are shown, or -1 when none is chosen; reloadData
     * resets it to -1 so refreshFilteredList recomputes the selection.
     */
    private var selectedLevelId = -1
    /**
     * Holds one bean per (level, label) pair built by populateLevels; the normal, non-search views
     * are all filtered from this list.
     */
    private var allWordItems = mutableListOf<WhiteWriteListItemBean>()
    private var levelBeans = mutableListOf<WriteLevelItem>()
    /**
     * Holds the search hits, one bean per matching word, kept until reloadData clears them, so
     * tapping another level during a search only refilters this list.
     */
    private var searchResultItems = mutableListOf<WhiteWriteListItemBean>()
    private var searchLevels = mutableListOf<WriteLevelItem>()
    /**
     * Holds TAB_ALL or TAB_UNFINISHED; searching forces TAB_ALL.
     */
    private var tabIndex = TAB_ALL
    private var title = ""
    private var bookType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_white_write_list)

        title = intent.getStringExtra("title") ?: ""
        bookType = intent.getStringExtra("bookType") ?: ""
        viewModel = ViewModelFactoryProvider.getInstance(application).get(WritingViewModel::class.java)
        // The observers and adapters are set up before onContentCreated starts the load, so the
        // response finds the adapters in place; populateLevels skips its adapter calls while they
        // are null.
        observeViewModel(viewModel!!)
        initLoadingViews()
        initSearchButton()
        onContentCreated()
    }

    override fun onContentCreated() {
        showLoadingDialog()
        // Book type "4" loads through loadSystemCourse and every other type through
        // loadDefaultList; the loading dialog is dismissed when the observed list arrives.
        if (bookType == "4") {
            viewModel?.loadSystemCourse(bookType)
        } else {
            viewModel?.loadDefaultList()
        }
    }

    private fun initLoadingViews() {
        // The tab and back clicks all end in onClick, which applies the fast-click guard once for
        // all three.
        findViewById<TextView>(R.id.tv_all)?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onAllTabClicked(it)
        })
        findViewById<TextView>(R.id.tv_un_finish)?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onUnfinishedTabClicked(it)
        })
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onBackClicked(it)
        })
        findViewById<TextView>(R.id.tv_title)?.text = title

        levelAdapter = WhiteLevelAdapter(this)
        wordAdapter = WordCourseAdapter(this)
        // A long press on a level row selects that level.
        levelAdapter?.setItemLongClickListener { item, position ->
            onLevelSelected(item, position)
        }
        wordAdapter?.setListener(object : WordCourseAdapter.CalligraphyClickListener {
            @SuppressLint("CheckResult", "NotifyDataSetChanged")
            override fun onItemClick(item: Calligraphy) {
                // Ignores a rapid repeated tap so that only one detail screen is opened.
                if (CustomUtils.isFastClick()) return

                // Saves the tapped word and the current level under keys suffixed with bookType; a
                // null wordId is saved as -1, and populateLevels skips the scroll restore for -1.
                saveLastPosition(item.wordId ?: -1, selectedLevelId)
                WriteSoundUtil.getInstance()?.playClickButton()

                // The detail screen gets "5" when this list was opened with book type "4", and "1"
                // otherwise.
                val bookType = if ("4" == bookType) "5" else "1"
                IntentRouter.forAppCompatActivity(this@WhiteWriteListActivity)
                    .target(CommonWordDetailActivity::class.java)
                    .putObject("calligraphy", item)
                    .putString("bookType", bookType)
                    .putNumber("id", item.id)
                    .startForResult()
                    .subscribe { result: ActivityResultInfo ->
                        if (result.resultCode == RESULT_OK) {
                            // On RESULT_OK, every word in the shown items with the same wordId
                            // gets isStudy set to "1", including repeats under other labels.
                            val items = wordAdapter?.items
                            items?.forEach { bean ->
                                bean.wordList.forEach { word ->
                                    if (word.wordId == item.wordId) {
                                        word.isStudy = "1"
                                    }
                                }
                            }
                            // On the unfinished tab, the shown list is refiltered to beans that
                            // still have a word passing isFinished(), so the change is applied
                            // without a reload.
                            if (tabIndex == TAB_UNFINISHED) {
                                wordAdapter?.setItems(items?.filter { bean ->
                                    bean.wordList.any { it.isFinished() }
                                })
                            } else {
                                wordAdapter?.setItems(items)
                            }
                            wordAdapter?.notifyDataSetChanged()
                        }
                    }
            }
        })
        val levelLayoutManager = LinearLayoutManager(this).apply {
            // Orientation 1 is LinearLayoutManager.VERTICAL.
            setOrientation(1)
        }
        val wordLayoutManager = LinearLayoutManager(this).apply {
            setOrientation(1)
        }
        findViewById<RecyclerView>(R.id.recyclerViewWord)?.layoutManager = wordLayoutManager
        findViewById<RecyclerView>(R.id.recyclerViewLevel)?.layoutManager = levelLayoutManager
        findViewById<RecyclerView>(R.id.recyclerViewLevel)?.adapter = levelAdapter
        findViewById<RecyclerView>(R.id.recyclerViewWord)?.adapter = wordAdapter

        val itemWidth = DensityUtil.dpToPx(this, 66f)
        val left = itemWidth / 2
        // Runs after layout so that measuredWidth is known; before layout it is 0.
        findViewById<RecyclerView>(R.id.recyclerViewWord)?.post { applyWordSpanCount(left, itemWidth) }
    }

    private fun initSearchButton() {
        findViewById<ImageView>(R.id.iv_search)?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onSearchIconClicked(it)
        })
    }

    private fun onAllTabClicked(view: View) = onClick(view)

    private fun onUnfinishedTabClicked(view: View) = onClick(view)

    private fun onBackClicked(view: View) = onClick(view)

    // Derives the column count of the word list from its measured width.
    private fun applyWordSpanCount(left: Int, itemWidth: Int) {
        val width = findViewById<RecyclerView>(R.id.recyclerViewWord)?.measuredWidth ?: 0
        val spanCount = (width - left) / itemWidth
        wordAdapter?.setSpanCount(spanCount)
    }

    private fun observeViewModel(viewModel: WritingViewModel) {
        // Each delivered list dismisses the loading dialog and rebuilds the lists; a null list
        // only dismisses the dialog.
        viewModel.getDefaultList().observe(this) { response ->
            dismissLoadingDialog()
            populateLevels(response)
        }
        // Any loginRequired event sends the user to the login screen.
        viewModel.loginRequired.observe(this) {
            CustomUtils.gotoLogin(this)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun populateLevels(levels: List<CalligraphyDefaultResponse>?) {
        // A null response leaves both lists unchanged.
        if (levels == null) {
            return
        }
        val levelList = mutableListOf<WriteLevelItem>()
        val wordList = mutableListOf<Calligraphy>()
        // The saved level id is read per bookType, so each book type restores its own last
        // position.
        var levelId = SpUtil.get(this, "latest_word_level_id$bookType", -1)
        levels.forEach { item ->
            levelList.add(WriteLevelItem(item.id, item.name, item.image))
            // Each word is tagged with its level's id so it can be grouped by level below; a null
            // or empty wordList adds no words, but the level is still listed.
            item.wordList?.takeIf { it.isNotEmpty() }?.forEach { word ->
                word.levelId = item.id
                wordList.add(word)
            }
        }
        // groupBy keeps the order of first appearance; for example, level 7 with labels A, A, B
        // gives two beans: A with two words, then B with one.
        wordList.groupBy { it.levelId }.forEach { (itemLevelId, list) ->
            list.groupBy { it.label }.forEach { (label, words) ->
                allWordItems.add(WhiteWriteListItemBean(label, words.toMutableList(), itemLevelId))
            }
        }
        // Falls back to the first level, also for a saved level not in this list; it stays -1 only
        // when the response has no levels.
        if (levelId == -1 || levelList.none { it.id == levelId }) {
            levelId = levelList.getOrNull(0)?.id ?: -1
        }
        selectedLevelId = levelId
        levelBeans = levelList
        // The level adapter gets the selection before its items, then one full refresh draws both.
        levelAdapter?.setSelectedLevel(levelId, false)
        levelAdapter?.setItems(levelList)
        levelAdapter?.notifyDataSetChanged()
        if (selectedLevelId == -1) {
            selectedLevelId = levelBeans.getOrNull(0)?.id ?: -1
            levelAdapter?.setItems(levelBeans)
            levelAdapter?.setSelectedLevel(selectedLevelId, false)
            levelAdapter?.notifyDataSetChanged()
        }
        // Only the beans of the selected level are shown; for -1 this is empty.
        val filteredWords = allWordItems.filter { it.levelId == selectedLevelId }
        wordAdapter?.setItems(filteredWords)
        wordAdapter?.notifyDataSetChanged()
        val wordId = SpUtil.get(this, "latest_word_word_id$bookType", -1)
        Logger.log("mLevelId.. $selectedLevelId $wordId")
        if (selectedLevelId != -1 && wordId != -1) {
            // Finds the first bean holding the saved word, so the list scrolls to that label's row
            // rather than to the word itself.
            val wordIndex = filteredWords.indexOfFirst { item ->
                item.wordList.any { it.wordId == wordId }
            }
            if (wordIndex != -1) {
                findViewById<RecyclerView>(R.id.recyclerViewWord)?.smoothScrollToPosition(wordIndex)
            }
            val levelIndex = levelBeans.indexOfFirst { it.id == selectedLevelId }
            if (levelIndex != -1) {
                findViewById<RecyclerView>(R.id.recyclerViewLevel)?.smoothScrollToPosition(levelIndex)
            }
        }
    }

    private fun onLevelSelected(level: WriteLevelItem, position: Int) {
        // Ignores rapid taps and taps on the level that is already selected, so the list is not
        // rebuilt or scrolled for no change.
        if (CustomUtils.isFastClick() || selectedLevelId == level.id) {
            return
        }
        WriteSoundUtil.getInstance()?.playClickTab()
        selectedLevelId = level.id
        levelAdapter?.setSelectedLevel(level.id, true)
        // refreshFilteredList keeps the current tab and any active search, showing only the new
        // level's part of it.
        refreshFilteredList()
        findViewById<RecyclerView>(R.id.recyclerViewWord)?.smoothScrollToPosition(0)
    }

    private fun onSearchIconClicked(view: View) {
        WriteSoundUtil.getInstance()?.playClickButton()
        showSearchBar()
    }

    private fun onSearchCloseClicked(view: View) {
        WriteSoundUtil.getInstance()?.playClickButton()
        closeSearch(true)
    }

    private fun onSearchSubmitted(view: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()
        // A missing field counts as an empty query, which reloads the normal list.
        searchText = findViewById<EditText>(R.id.et_search)?.text?.toString() ?: ""
        reloadData()
        // Only hides the keyboard; the search bar stays open until it is closed.
        resetSearchView()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshFilteredList() {
        // A query that is only spaces counts as no search.
        if (searchText.isNotBlank()) {

            tabIndex = TAB_ALL

            // With a level already chosen, the earlier results are refiltered; reloadData sets -1
            // first, so a new query always runs the full search below.
            if (selectedLevelId != -1) {
                wordAdapter?.setItems(searchResultItems.filter { it.levelId == selectedLevelId })
                wordAdapter?.setFinishedOnly(false)
                wordAdapter?.notifyDataSetChanged()
                return
            }else{
                allWordItems.forEach { item ->
                    item.wordList.forEach { word ->
                        if (word.word == searchText) {

                            val levelId = item.levelId ?: -1
                            // A hit whose level is missing from levelBeans is listed with an empty
                            // name.
                            val levelName = levelBeans.find { it.id == levelId }?.name?:""

                            // Levels are listed once each, in the order of their first hit.
                            if (!searchLevels.any { it.id == levelId }) {
                                searchLevels.add(WriteLevelItem(levelId, levelName))
                            }
                            // Each hit becomes its own one-word bean under its original label, so
                            // two hits under one label give two rows.
                            searchResultItems.add(
                                WhiteWriteListItemBean(
                                    item.label,
                                    arrayListOf(word),
                                    levelId
                                )
                            )
                        }
                    }
                }
                levelAdapter?.setItems(searchLevels)
                if (searchLevels.isNotEmpty()){
                    findViewById<TextView>(R.id.tv_empty)?.visibility = View.GONE
                    // The first level with a hit becomes selected, and only its hits are shown.
                    selectedLevelId = searchLevels[0].id
                    levelAdapter?.setSelectedLevel(selectedLevelId, false)
                    wordAdapter?.setItems(searchResultItems.filter { it.levelId == selectedLevelId })
                }else{
                    wordAdapter?.setItems(mutableListOf<WhiteWriteListItemBean>())
                    findViewById<TextView>(R.id.tv_empty)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_empty)?.text = EMPTY_SEARCH_MESSAGE
                }

            }
            wordAdapter?.setFinishedOnly(false)
            wordAdapter?.notifyDataSetChanged()
            levelAdapter?.notifyDataSetChanged()

        } else {

            // Falls back to the first loaded level when none is selected, as after reloadData.
            if (selectedLevelId == -1) {
                selectedLevelId = levelBeans.getOrNull(0)?.id ?: -1
                levelAdapter?.setItems(levelBeans)
                levelAdapter?.setSelectedLevel(selectedLevelId, false)
                levelAdapter?.notifyDataSetChanged()
            }
            val filteredItems = if (tabIndex == TAB_UNFINISHED) {
                // On the unfinished tab, a bean stays if any one of its words passes isFinished().
                allWordItems.filter { it.levelId == selectedLevelId && it.wordList.any { word -> word.isFinished() } }
            } else {
                allWordItems.filter { it.levelId == selectedLevelId }
            }
            wordAdapter?.setItems(filteredItems)
            // The message is chosen from what the adapter holds after setItems.
            val isEmpty = wordAdapter?.items?.isEmpty() == true
            if (isEmpty){
                findViewById<TextView>(R.id.tv_empty)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_empty)?.text = EMPTY_UNSTARTED_MESSAGE
            }else{
                // Uses INVISIBLE here, while a search with hits uses GONE.
                findViewById<TextView>(R.id.tv_empty)?.visibility = View.INVISIBLE
            }
            // Tells the adapter whether the unfinished tab is active; search always passes false.
            wordAdapter?.setFinishedOnly(tabIndex == TAB_UNFINISHED)
            wordAdapter?.notifyDataSetChanged()

        }
    }

    /**
     * Resets the level choice and the old search results so refreshFilteredList recomputes both
     * from searchText.
     */
    private fun reloadData() {
        selectedLevelId = -1
        searchLevels.clear()
        searchResultItems.clear()
        if (searchText.isBlank()) {
            findViewById<TextView>(R.id.tv_un_finish)?.visibility = View.VISIBLE
            switchToAllTab()
        } else {
            // The unfinished tab is hidden while a search is active.
            findViewById<TextView>(R.id.tv_un_finish)?.visibility = View.GONE
            switchToAllTab(true)
        }
        refreshFilteredList()
    }

    /**
     * The search state only changes which background drawable the all tab uses.
     */
    private fun switchToAllTab(isSearching: Boolean = false) {
        if (isSearching) {
            findViewById<ImageView>(R.id.iv_bg_tab)?.setBackgroundResource(R.drawable.bg_white_list_tab_all_search)
        } else {
            findViewById<ImageView>(R.id.iv_bg_tab)?.setBackgroundResource(R.drawable.bg_white_list_tab_all)
        }
        findViewById<TextView>(R.id.tv_all)?.setTextColor(Color.parseColor("#333333"))
        findViewById<TextView>(R.id.tv_un_finish)?.setTextColor(Color.WHITE)
        tabIndex = TAB_ALL
    }

    private fun switchToUnfinishedTab() {
        findViewById<ImageView>(R.id.iv_bg_tab)?.setBackgroundResource(R.drawable.bg_white_list_tab_un_finish)
        findViewById<TextView>(R.id.tv_un_finish)?.setTextColor(Color.parseColor("#333333"))
        findViewById<TextView>(R.id.tv_all)?.setTextColor(Color.WHITE)
        tabIndex = TAB_UNFINISHED
    }

    /**
     * The close and submit listeners are set each time the bar opens; each call replaces the
     * earlier listener.
     */
    private fun showSearchBar() {
        findViewById<LinearLayout>(R.id.ll_search)?.visibility = View.VISIBLE
        findViewById<EditText>(R.id.et_search)?.requestFocus()
        val imeManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imeManager.showSoftInput(findViewById<EditText>(R.id.et_search), 0)
        findViewById<ImageView>(R.id.iv_search_close)?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onSearchCloseClicked(it)
        })
        findViewById<TextView>(R.id.tv_search)?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onSearchSubmitted(it)
        })
    }

    /**
     * searchText is cleared before the reload so that reloadData takes the non-search path.
     */
    private fun closeSearch(shouldReload: Boolean = false) {
        findViewById<EditText>(R.id.et_search)?.setText("")
        findViewById<LinearLayout>(R.id.ll_search)?.visibility = View.GONE
        searchText = ""
        if (shouldReload) {
            reloadData()
        }
    }

    private fun resetSearchView() {
        // An exception while hiding the keyboard is printed and ignored, so submitting still
        // completes.
        try {
            KeyboardUtils.hideKeyboard(findViewById<TextView>(R.id.tv_search))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Overwrites both keys for the current bookType; the next populateLevels reads them to restore
     * the selection and scroll.
     */
    fun saveLastPosition(wordId: Int, levelId: Int) {
        SpUtil.put(this, "latest_word_word_id$bookType", wordId)
        SpUtil.put(this, "latest_word_level_id$bookType", levelId)
    }

    /**
     * Returns the id of the frameDialogContainer view in this layout.
     */
    override fun getContainerId(): Int = findViewById<FrameLayout>(R.id.frameDialogContainer).id

    /**
     * Handles the all tab, unfinished tab and back button; other view ids do nothing.
     */
    fun onClick(view: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        when (view.id) {
            R.id.tv_all -> {
                WriteSoundUtil.getInstance()?.playClickTab()
                switchToAllTab()
                // After a tab change, the current level is refiltered for that tab.
                refreshFilteredList()
            }
            R.id.tv_un_finish -> {
                WriteSoundUtil.getInstance()?.playClickTab()
                switchToUnfinishedTab()
                refreshFilteredList()
            }
            R.id.iv_back -> {
                WriteSoundUtil.getInstance()?.playClickButton()
                finish()
            }
        }
    }

    companion object {
        /**
         * The two tab values only need to differ; they are compared with tabIndex.
         */
        const val TAB_ALL = 1001
        const val TAB_UNFINISHED = 1002
        /**
         * Text shown in tv_empty when a search finds no word.
         */
        const val EMPTY_SEARCH_MESSAGE = "没有搜索结果"
        /**
         * Text shown in tv_empty when the selected level has nothing to show outside a search.
         */
        const val EMPTY_UNSTARTED_MESSAGE = "还没有开始练习，加油哦！"
    }

    override fun initViews() = Unit

    override fun onResume() {
        super.onResume()
        // Immersive mode is re-entered on every resume, not only on the first start.
        enterImmersiveMode()
    }

    /**
     * The scan, connect and disconnect hooks are empty here, so this screen does no Bluetooth pen
     * work.
     */
    override fun startScanAndConnect() = Unit

    fun onRetry() = Unit

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) = Unit

    override fun disconnectPen() = Unit
}
