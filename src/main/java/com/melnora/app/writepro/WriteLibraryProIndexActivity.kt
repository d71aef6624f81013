/*
 * Shows a picker of calligraphy words grouped into levels, with a horizontal level strip and a
 * word grid. On start it reads the stored material type, asks the view model for the default list,
 * and flattens the reply into one word list where each word is tagged with its level id; the grid
 * always shows a filtered slice of that list. Tapping a word sets selectedWord as a busy flag,
 * connects the pen if needed, asks the server through canWrite, and opens the writing screen for a
 * result. When that screen returns OK, the word is saved as the latest word and the first-load
 * jump runs again to land on it. Typing in the search box jumps to the level holding that word,
 * and rotation resizes both lists.
 */
package com.melnora.app.writepro

import androidx.lifecycle.Observer
import android.bluetooth.BluetoothDevice
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.bean.CalligraphyArrange
import com.zenlenix.net.response.Calligraphy
import com.zenlenix.net.response.CalligraphyDefaultResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnora.app.R
import com.melnora.app.offline.OffLineTaskActivity
import com.melnora.app.BasePenStateActivity
import com.dalrivan.basewrite.utils.CustomUtils

import kotlinx.android.synthetic.main.activity_write_library_pro_index.*

import com.melnora.app.dialog.BasePenDialog as PenScanDialog
import com.melnora.app.dialog.ConnectPenPortraitDialog as ProScanDialogHost
import com.melnora.app.dialog.ConnectPenDialog as ScanDialogHost
import com.melnora.app.dialog.WriteProTipDialog as TipDialogHost
import app.wordmodel.LevelAdapter
import app.wordmodel.WriteLevelItem as LevelItem
import com.image.select.utils.AppUtils
import app.ui.provider.ViewModelFactoryProvider as ViewModelFactoryHelper
import com.melnora.app.writepro.WordWithCourseAdapter as ProWordAdapter
import com.melnora.app.writepro.WordAdapter
import common.base.adapter.BaseRecyclerAdapter
import com.zenlenix.dialog.BaseCustomEmotionDialog as DialogHelper
import com.zenlenix.dialog.ResultCallback
import app.device.DensityUtil as DensityUtils
import app.device.KeyboardUtils
import app.device.SpUtil as SharedPreferencesUtil
import pen.agent.PenDot
import app.log.Logger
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
class WriteLibraryProIndexActivity : BasePenStateActivity() {

    /**
     * Created in onCreate and observed there before getData asks it to load.
     */
    private var viewModel: WriteLibraryProViewModel? = null

    private var levelAdapter: LevelAdapter? = null

    private var wordAdapter: WordAdapter? = null

    private var proWordAdapter: ProWordAdapter? = null

    /**
     * The open pen-scan dialog; set in connectPen, dropped on connect success, and dismissed on
     * rotation or when permission is denied.
     */
    private var dialog: PenScanDialog? = null

    /**
     * Busy flag: while non-null, word taps are ignored. It is cleared when the canWrite check
     * ends, on connect success, on scan dialog result 0, and before offline sync.
     */
    private var selectedWord: Calligraphy? = null

    private var material = ""

    /**
     * "2" marks the pro stage, which picks the preference key for the latest word; onCreate
     * overwrites it from the intent.
     */
    private var stage = "2"

    /**
     * "1" means default material, which decides which adapter selectWord clears; getData
     * overwrites it from the stored material list.
     */
    private var materialType = "1"

    /**
     * Word last returned from the writing screen with RESULT_OK; used to highlight it and for the
     * first-load jump.
     */
    private var latestWord = ""

    /**
     * Pairs with latestWord; -1 means none, so an empty-keyword search then finds no level.
     */
    private var latestWordId = -1

    /**
     * False until the first updateWordList; it sets setText's last argument and makes
     * toggleShowFinished jump to the latest word. Reset after each OK return.
     */
    private var hasLoadedWords = false

    /**
     * Flipped before each refresh, so callers set it to true first: true flips to false and
     * filterWords then keeps unfinished words too.
     */
    private var showFinishedOnly = true

    /**
     * Stays -1 until applyLevels picks the first level.
     */
    private var currentLevelId = -1

    /**
     * Every word of every level in reply order, each with levelId set by applyLevels; search and
     * filtering read only this list.
     */
    private var allWords: MutableList<Calligraphy> = mutableListOf()

    /**
     * Same order as the level adapter, so an index here is a row in recyclerViewLevel.
     */
    private var levelList: MutableList<LevelItem> = mutableListOf()

    /**
     * Built on the first canWrite check, then reused.
     */
    private var apiService: AsyncApiService? = null

    private var searchText: String = ""


    /**
     * Finds the stored material entry whose id equals the current material and copies its type; a
     * parse error is logged and the type keeps its value. The progress dialog shown here is
     * dismissed by the defaultList or loading observer.
     */
    override fun getData() {
        super.getData()

        val json = SharedPreferencesUtil.get(mContext, "write_material_list", "")

        if (json != "") {
            val curMaterial = SharedPreferencesUtil.get(mContext, "write_material", "1")

            try {
                val type = object: TypeToken<List<CalligraphyArrange>>() {}.type
                val list = Gson().fromJson<List<CalligraphyArrange>>(json, type)

                for (cal in list) {
                    // The material id pref is a string, so the entry id is converted before
                    // comparing.
                    if (curMaterial == cal.id.toString()) {
                        materialType = cal.type
                        break
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        showProgressDialog()

        viewModel?.loadDefaultList()
    }

    /**
     * On the main thread only, reapplies AutoSize density before handing out resources, basing it
     * on width when the screen is narrower than tall; calls from other threads get resources
     * unchanged.
     */
    override fun getResources(): Resources {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), getDesignSize(), AutoSizeConfig.getInstance().screenWidth < AutoSizeConfig.getInstance().screenHeight)
        }
        return super.getResources()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Density is recomputed for the new orientation, based on width unless landscape.
        AutoSize.autoConvertDensity(this, getDesignSize(), newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)

        // connectPen picks the scan dialog variant by orientation, so the open one is dropped
        // on rotation.
        dialog?.dismiss()

        updateLayoutSizes(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    /**
     * Worked numbers: landscape gives the level list 7.5×40dp = 300dp, the word list 2×317dp =
     * 634dp, and 8 columns; portrait gives 6×40dp = 240dp, 317dp and 4 columns. It also clears
     * latestWord in memory only, so the saved preference is kept.
     */
    private fun updateLayoutSizes(isLandscape: Boolean) {
        latestWord = ""

        val unitWidth = DensityUtils.dpToPx(this, 317f)
        val textHeight = DensityUtils.dpToPx(this, 40f)

        val levelParams = recyclerViewLevel?.layoutParams
        val wordParams = recyclerViewWord?.layoutParams

        val spanCount: Int
        if (isLandscape) {
            levelParams?.width = (textHeight * 7.5f).toInt()
            wordParams?.width = unitWidth * 2
            spanCount = 8
        } else {
            levelParams?.width = textHeight * 6
            wordParams?.width = unitWidth
            spanCount = 4
        }

        // A new manager is needed because the span count changes; assigning it replaces the old
        // one.
        val gridLayoutManager = GridLayoutManager(this, spanCount)

        // Setting the params back is what makes the views lay out again with the new widths.
        recyclerViewLevel?.layoutParams = levelParams
        recyclerViewWord?.layoutParams = wordParams
        recyclerViewWord?.layoutManager = gridLayoutManager
    }



    override fun refreshContent() {

    }


    /**
     * Order matters: the content view must exist before views are used, observers are attached
     * before getData starts the load, and initView creates the adapters that the results fill.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_library_pro_index)

        setFitSystemWindow(true)

        showPenInfo(true)

        setPenType(1)

        bindDialogContainer(findViewById<FrameLayout>(R.id.frameContainer))

        material = SharedPreferencesUtil.get(this, "write_material", "1")

        // With no extra the stage is "1", so not the pro stage.
        stage = intent.getStringExtra("write_stage") ?: "1"

        // The key depends on stage, so stage must be read first.
        latestWord = SharedPreferencesUtil.get(this, getLatestWordKey(), "")
        latestWordId = SharedPreferencesUtil.get(this, "latest_word_word_id", -1)

        viewModel = ViewModelFactoryHelper.getInstance(application).create(WriteLibraryProViewModel::class.java)
        // Assigned on the line above, so it is non-null here.
        observeViewModel(viewModel!!)


        initView()

        getData()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops any pen scan still running when the screen goes away.
        pauseScanning()
    }

    override fun onPermissionDenied() {
        super.onPermissionDenied()

        dialog?.dismiss()
    }

    /**
     * Returns true when the base call reports the pen handled and clears the selection. Otherwise
     * it shows the scan dialog matching the orientation, checks storage permission, and returns
     * false; selectWord stops after calling it.
     */
    override fun connectPen(): Boolean {

        if (super.connectPen()) {
            selectedWord = null
            return true
        }

        dialog = if (AppUtils.isPortrait(this, false)) {
            ProScanDialogHost.builder().build()
        } else {
            ScanDialogHost.builder().build()
        }


        // Result 0 clears the selection so word taps work again.
        dialog!!.setResultCallback(object: ResultCallback<Int> {
            override fun onResult(value: Int?) {
                if (value == 0) {
                    selectedWord = null
                }
            }
        })!!.show(R.id.frameContainer, supportFragmentManager)

        // If permission is denied, onPermissionDenied dismisses the dialog shown above.
        checkStoragePermission()

        return false
    }

    override fun onPenHintChanged(type: Int) {

    }

    override fun onDeviceFound(device: BluetoothDevice, scanRecord: ByteArray) {
        // Scan results are posted to the UI thread before they touch the dialog.
        runOnUiThread {
            dialog?.addDevice(device)
        }
    }

    /**
     * The selection is cleared rather than resumed, so the user taps the word again after
     * connecting.
     */
    override fun onConnectSuccess() {
        dialog?.dismiss()
        dialog = null
        selectedWord = null
    }

    override fun onDisconnected() {

    }

    override fun onDotReceived(dot: PenDot) {

    }

    private fun initView() {
        val isPortrait = AppUtils.isPortrait(this, false)

        tv_search?.setText("")

        tv_search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Any non-empty text searches at once, so each keystroke searches with the text so far
            // and pasted text is searched as one string. Clearing the box runs this again with
            // empty text, which only resets searchText.
            override fun afterTextChanged(s: Editable?) {

                val text = s.toString()
                searchText = text
                Logger.d("afterTextChanged " + text)
                if (text.isNotEmpty()) {

                    tv_search?.setText("")

                    searchWord(text)

                    hideKeyboard()
                }
            }
        })


        val recyclerViewLevel = findViewById<RecyclerView>(R.id.recyclerViewLevel)
        val recyclerViewWord = findViewById<RecyclerView>(R.id.recyclerViewWord)

        levelAdapter = LevelAdapter(this@WriteLibraryProIndexActivity)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        recyclerViewLevel?.layoutManager = layoutManager
        recyclerViewLevel?.adapter = levelAdapter

        levelAdapter?.setOnItemClickListener(object: BaseRecyclerAdapter.ItemClickListener<LevelItem>{
            override fun onItemClick(data: LevelItem?, position: Int) {

                if (AppUtils.isFastClick()) return

                // Tapping the level already shown does nothing.
                if (currentLevelId != data!!.id) {

                    currentLevelId = data!!.id
                    levelAdapter?.setSelectedLevel(currentLevelId, true)

                    // Set to true so the toggle turns it to false and the level's full word list
                    // is shown.
                    showFinishedOnly = true
                    toggleShowFinished()
                }
            }
        })


        wordAdapter = WordAdapter(this)

        // Spans match updateLayoutSizes (4 portrait, 8 landscape); widths are only set on a
        // configuration change.
        val gridLayoutManager = if (isPortrait) {
            GridLayoutManager(this, 4)
        } else
            GridLayoutManager(this, 8)

        recyclerViewWord?.layoutManager = gridLayoutManager
        recyclerViewWord?.adapter = wordAdapter

        wordAdapter?.setOnItemClickListener(object: BaseRecyclerAdapter.ItemClickListener<Calligraphy>{
            override fun onItemClick(data: Calligraphy?, position: Int) {

                if (AppUtils.isFastClick()) return

                Logger.d("mGotoItem.. " + selectedWord)

                // A tap during a pending pen connect or canWrite check is dropped.
                if (selectedWord != null) {
                    return
                }

                selectWord(data!!)
            }
        })


        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { onClick(it) }
    }


    private fun observeViewModel(viewModel: WriteLibraryProViewModel) {

        viewModel.defaultList.observe(this, object : Observer<List<CalligraphyDefaultResponse>> {
            override fun onChanged(data: List<CalligraphyDefaultResponse>?) {

                dismissProgressDialog()

                applyLevels(data)
            }
        })

        viewModel.loading.observe(this, object : Observer<Boolean> {
            override fun onChanged(data: Boolean?) {

                // Any loading value ends the progress dialog and shows the empty view.
                dismissProgressDialog()

                showEmptyView()
            }
        })

        viewModel.voidLiveData.observe(this, object : Observer<Void> {
            override fun onChanged(data: Void?) {
                AppUtils.handleEvent(this@WriteLibraryProIndexActivity)
            }
        })
    }

    /**
     * Null keeps the current data. Example: levels A(id 5, words x, y) and B(id 7, word z) give
     * levels [5, 7], allWords [x(5), y(5), z(7)] and current level 5. A level with a null word
     * list still shows in the strip with no words. With no levels, allWords is replaced but the
     * adapters are left as they are.
     */
    private fun applyLevels(response: List<CalligraphyDefaultResponse>?) {
        if (response == null) return
        allWords.clear()

        val levels = mutableListOf<LevelItem>()
        val flat = mutableListOf<Calligraphy>()

        response.forEach { item ->
            levels.add(LevelItem(item.id, item.shortName, item.image))
            item.wordList?.forEach { w ->
                w.levelId = item.id
                flat.add(w)
            }
        }

        allWords = flat

        if (levels.isNotEmpty()) {

            currentLevelId = levels[0].id
            this.levelList = levels
            // False here, while user-driven selections pass true.
            levelAdapter?.setSelectedLevel(currentLevelId, false)
            levelAdapter?.setData(levels)
            levelAdapter?.notifyDataSetChanged()

            toggleShowFinished()

        }
    }

    /**
     * Linear scan; an unknown id maps to position 0.
     */
    private fun findLevelPosition(levelId: Int): Int {
        for ((index, lvl) in levelList.withIndex()) {
            if (lvl.id == levelId) return index
        }

        return 0
    }

    private fun showEmptyView() {
        runOnUiThread {
            ll_empty?.visibility = View.VISIBLE
        }
    }


    private fun hideEmptyView() {
        runOnUiThread {
            ll_empty?.visibility = View.GONE
        }
    }

    /**
     * An empty keyword looks for the word matching both latestWord and latestWordId; otherwise it
     * takes the first word equal to the keyword. A keyword not found shows a toast. With an empty
     * keyword and no match, it falls back to the first word's level. The chosen level is selected
     * and scrolled to, and its full list is shown with the word highlighted. Example: keyword "y"
     * with the data above goes to level 5, row 1.
     */
    private fun searchWord(keyword: String="") {
        var targetLevelId = -1

        if (keyword.isEmpty()) {
            for (word in allWords) {
                if (word.word==latestWord && latestWordId != -1 &&  word.wordId == latestWordId) {
                    targetLevelId = word.levelId!!
                    break
                }
            }
        } else {
            for (word in allWords) {
                if (word.word == keyword) {
                    targetLevelId = word.levelId!!
                    break
                }
            }
        }

        Logger.d("targetLevelId:  " + targetLevelId)

        if (targetLevelId == -1 && keyword.length > 0) {
            if (keyword.length > 0)
                showToast("列表中没有这个字")
            else
                updateWordList(targetLevelId, false, "")
        } else {

            if (targetLevelId == -1) {
                targetLevelId = allWords[0].levelId ?: -1
            }


            currentLevelId = targetLevelId
            val levelPosition = findLevelPosition(targetLevelId)

            levelAdapter?.setSelectedLevel(targetLevelId, true)
            recyclerViewLevel?.scrollToPosition(levelPosition)

            if (keyword.length > 0) {
                updateWordList(targetLevelId, false, keyword)
            } else {
                updateWordList(targetLevelId, false, latestWord)
            }

        }

    }

    private fun hideKeyboard() {
        try {
            KeyboardUtils.hideSoftInput(tv_search)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onClick(view: View) {

        if (AppUtils.isFastClick()) return

        when (view.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    /**
     * Scrolls to the last row whose word equals word, since the loop does not stop at a match;
     * with no match it scrolls to row 0. It also stores showFinished, so the flag matches what is
     * on screen.
     */
    private fun updateWordList(targetLevelId: Int, showFinished: Boolean, word: String) {
        var targetWordIndex = 0
        val data = filterWords(targetLevelId, showFinished)

        data.forEachIndexed { index, element ->
            if (element.isFinished()) {

            }
            if (element.word == word) {
                targetWordIndex = index

            }
        }

        // setText gets false only on the first load after startup or after an OK return; later
        // calls get true.
        if (!hasLoadedWords) {
            wordAdapter?.setText(word, latestWord, false)
            hasLoadedWords = true
        } else {
            wordAdapter?.setText(word, latestWord, true)
        }

        wordAdapter?.setData(data)
        wordAdapter?.notifyDataSetChanged()

        recyclerViewWord?.scrollToPosition(targetWordIndex)

        if (data.isEmpty()) {
            showEmptyView()
        } else {
            hideEmptyView()
        }

        showFinishedOnly = showFinished
    }

    /**
     * Flips the flag, then on the first load with a saved latest word runs an empty-keyword
     * search, which always shows the full list. Otherwise it refreshes the current level using the
     * flipped flag.
     */
    private fun toggleShowFinished() {
        showFinishedOnly = !showFinishedOnly

        // On first load, jump to the last practised word
        if (!hasLoadedWords && !latestWord.isNullOrEmpty()) {
            searchWord()
        } else {
            updateWordList(currentLevelId, showFinishedOnly, "")
        }
    }

    /**
     * Keeps allWords order; true keeps only finished words of the level, false keeps every word of
     * it.
     */
    private fun filterWords(levelId: Int, showFinished: Boolean): List<Calligraphy> {
        val result = mutableListOf<Calligraphy>()

        if (showFinished) {
            allWords.forEach {
                if (it.isFinished() && (it.levelId == levelId)) {
                    result.add(it)
                }
            }

        } else {

            allWords.forEach {
                if (it.levelId == levelId) {
                    result.add(it)
                }
            }
        }

        return result
    }

    /**
     * The selection is set first so further taps are ignored. On an emulator the pen step is
     * skipped. Without a connected pen it starts connecting and leaves the selection in place
     * until the dialog or the connection clears it.
     */
    private fun selectWord(word: Calligraphy) {
        selectedWord = word

        if (CustomUtils.isEmulator()) {
            checkCanWrite(word)
            return
        }

        if (!isPenConnected()) {
            connectPen()
            return
        }


        // Clears the highlighted text in the adapter for the current material type before the
        // check starts.
        if (isDefaultMaterial()) {
            wordAdapter?.setText("", latestWord, false)
            wordAdapter?.notifyDataSetChanged()
        } else {
            proWordAdapter?.setText("", latestWord, false)
            proWordAdapter?.notifyDataSetChanged()
        }

        checkCanWrite(word)

    }

    /**
     * A null word just clears the selection. The request runs in a coroutine on the main
     * dispatcher, sending -1 for a missing table or word id; an exception clears the selection and
     * ends it. Any non-true reply shows a dialog with the server message or a fixed fallback. Both
     * reply paths clear the selection right after opening the screen or the dialog, not when the
     * writing screen returns.
     */
    private fun checkCanWrite(word: Calligraphy?) {
        runOnUiThread {
            dismissProgressDialog()
        }

        if (word == null) {
            selectedWord = null
            return
        }

        if (apiService == null) {
            apiService = RetrofitClient.getInstance().create(AsyncApiService::class.java)
        }
        CoroutineScope(Dispatchers.Main).launch {
            val response = try {
                apiService?.canWrite(word.tableId ?: -1, word.wordId ?: -1)
            } catch (e: Exception) {
                e.printStackTrace()
                selectedWord = null
                return@launch
            }

            if (response != null && response.data == true) {
                runOnUiThread {
                    ActivityRouter.from(this@WriteLibraryProIndexActivity)
                            .to(WriteLibraryProActivity::class.java)
                            .putSerializable("calligraphy", word)
                            .startForResult()
                            .subscribe(object: RouteResultObserver() {
                                override fun onNext(result: RouteResult) {
                                    val resultCode = result.resultCode
                                    // Saves the word and its id to prefs and memory, then resets
                                    // hasLoadedWords and sets the flag to true. The toggle then
                                    // reruns the first-load jump to this word. If the word text is
                                    // null, latestWord becomes empty and the current level is
                                    // shown in full.
                                    if (resultCode == RESULT_OK) {
                                        hasLoadedWords = false
                                        showFinishedOnly = true
                                        SharedPreferencesUtil.put(this@WriteLibraryProIndexActivity, getLatestWordKey(), word.word)
                                        latestWord = word.word ?: ""

                                        latestWordId = word.wordId ?: -1
                                        SharedPreferencesUtil.put(this@WriteLibraryProIndexActivity, "latest_word_word_id", latestWordId)

                                        toggleShowFinished()

                                    }
                                }
                            })
                }
            } else {
                val msg = response?.errmsg?:"最近五分钟在其他设备登陆过，暂不支持多设备同时练习"
                val emotionDialog = DialogHelper.builder()
                                    .setContent(R.drawable.icon_emotion_curious, msg,
                                            "",
                                            "好的")

                val emotionRequest = emotionDialog.build()
                emotionRequest.show(R.id.frameContainer, supportFragmentManager)
            }

            selectedWord = null
        }


    }

    /**
     * Clears the selection and opens the offline task screen with the task count.
     */
    override fun gotoOffLineSync(isManual: Boolean, totalTaskCnt: Int) {
        selectedWord = null

        ActivityRouter.from(this@WriteLibraryProIndexActivity)
                .to(OffLineTaskActivity::class.java)
                .putInt("totalSize", totalTaskCnt)
                .start()
    }

    /**
     * Pro and non-pro stages keep their latest word under separate keys.
     */
    private fun getLatestWordKey(): String {
        return if (isProStage())
            "latest_word_pro"
        else
            "latest_word"
    }

    private fun isProStage(): Boolean {
        return stage == "2"
    }

    private fun isDefaultMaterial(): Boolean {
        return materialType == "1"
    }

    /**
     * Only in the pro stage, and only while "write_pro_tip" is still 1 (its default).
     */
    private fun maybeShowTip() {
        if (!isProStage()) return
        val showTip = SharedPreferencesUtil.get(this, "write_pro_tip", 1)
        if (showTip == 1) {
            showTipDialog()
        }
    }

    private fun showTipDialog() {
        TipDialogHost.builder().build().setResultCallback(object: ResultCallback<Int> {
            override fun onResult(result: Int?) {
                // Results 1 and 3 store 0 so maybeShowTip stops showing it; other results leave
                // the pref unchanged.
                if (result == 3 || result == 1)
                    SharedPreferencesUtil.put(this@WriteLibraryProIndexActivity, "write_pro_tip", 0)
            }
        }).show(R.id.frameContainer, supportFragmentManager)
    }

}
