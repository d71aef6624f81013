/*
 * Shows a two-level course picker: a horizontal row of teaching levels above a grid of word cards,
 * both filled from WriteTaskViewModel's courseTeaches result. onCreate builds the view model and
 * registers its observers before initView wires the lists and getData starts the load, so the
 * first result has an observer when it arrives. bindTeachList flattens every level's wordList into
 * the shared words list, tagging each card with its level id, and filterWordsByTeach puts only the
 * matching cards into the grid. Tapping a level changes that filter, and tapping a card opens
 * VideoActivity. getResources and onConfigurationChanged reapply AutoSize density for the current
 * orientation.
 */
package com.melnora.app.course

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View

import androidx.lifecycle.Observer

import com.zenlenix.net.response.WritingCourseTeach
import com.zenlenix.widgets.BaseWriteTitleActivity
import com.melnora.app.R
import com.melnora.app.write.WriteTaskViewModel

import common.base.adapter.BaseRecyclerAdapter
import app.device.DensityUtil as DensityUtils
import app.device.SpUtil as SharedPreferencesUtil
import app.device.ToastUtil as ToastUtils
import app.routing.intent.IntentRouter as ActivityRouter
import app.wordmodel.LevelAdapter
import com.melnora.app.writepro.WordAdapter
import com.zenlenix.net.response.Calligraphy as WordItem
import app.wordmodel.WriteLevelItem as TeachItem
import com.image.select.utils.AppUtils
import app.ui.provider.ViewModelFactoryProvider as ViewModelFactoryHelper

import kotlinx.android.synthetic.main.activity_course_list.*
import kotlinx.coroutines.ExperimentalCoroutinesApi

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

@ExperimentalCoroutinesApi
class CourseListActivity : BaseWriteTitleActivity() {

    // 列表适配器
    private var adapter: WordAdapter? = null
    /**
     * Holds the cards of all levels at once, each tagged through levelId; the grid only ever
     * receives filtered copies, so this list stays complete while the user switches levels.
     */
    private var words: MutableList<WordItem> = mutableListOf()
    /**
     * -1 means no level has been picked yet, and bindTeachList then falls back to the first level;
     * any other value survives a reload and is reused as the selection.
     */
    private var selectedTeachId: Int = -1
    private var levelAdapter: LevelAdapter? = null
    private var taskViewModel: WriteTaskViewModel? = null
    private var writeMaterial: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_list)
        setFitSystemWindow(true)
        setLightStatusBar(true)
        writeMaterial = SharedPreferencesUtil.get(this, "write_material", "1")
        taskViewModel = ViewModelFactoryHelper.getFactory(application).create(WriteTaskViewModel::class.java)
        // The non-null assertion depends on the assignment on the line above.
        observeViewModel(taskViewModel!!)
        initView()
        getData()
    }

    override fun getData() {
        super.getData()
        // The dialog is closed by the courseTeaches observer when a result is posted.
        showProgressDialog()
        taskViewModel?.loadCourseTeaches()
    }

    /**
     * 按屏幕方向重新适配密度
     * */
    override fun getResources(): Resources {
        // Density is only converted on the main thread, since getResources can also be called from
        // other threads. The last argument is true when the screen is narrower than it is tall, so
        // portrait bases density on width.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensity(
                super.getResources(),
                getScale(),
                AutoSizeConfig.getInstance().screenWidth < AutoSizeConfig.getInstance().screenHeight
            )
        }
        return super.getResources();
    }

    /**
     * 按屏幕方向重新适配密度和列表布局
     * */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AutoSize.autoConvertDensity(this, getScale(), newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
        // The landscape flag is passed in as isPad. Landscape gives a 2 × 317dp list with 8
        // columns, and any other orientation gives 317dp with 4. This is the reverse of initView,
        // which gives tablets 4 columns and phones 8.
        updateGridLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }




    private fun initView() {
        val isPad = AppUtils.instance.isTablet(this, false)
        adapter = WordAdapter(this)
        if (isPad) {
            val layoutManager = GridLayoutManager(this, 4)
            recyclerView?.layoutManager = layoutManager
        } else {
            val layoutManager = GridLayoutManager(this, 8)
            recyclerView?.layoutManager = layoutManager
        }
        recyclerView?.adapter = adapter
        levelAdapter = LevelAdapter(this)
        val layoutManagerHorizon = LinearLayoutManager(this)
        layoutManagerHorizon.orientation = LinearLayoutManager.HORIZONTAL
        recyclerViewLevel?.layoutManager = layoutManagerHorizon
        recyclerViewLevel?.adapter = levelAdapter
        levelAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<TeachItem> {
            override fun onItemClick(item: TeachItem, position: Int) {
                if (AppUtils.instance.isFastClick()) return
                // Tapping the level that is already selected does nothing, which keeps the grid's
                // scroll position instead of refiltering and jumping back to the top.
                if (selectedTeachId == item.id) return
                tv_desc?.text = item.name
                selectedTeachId = item.id
                levelAdapter?.setSelectedLevel(selectedTeachId, true)
                filterWordsByTeach(selectedTeachId)
            }
        })
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<WordItem> {
            override fun onItemClick(item: WordItem, position: Int) {
                if (AppUtils.instance.isFastClick()) return
                // Cards with a null or empty teachVideoId show a toast instead of starting
                // VideoActivity.
                if (item.teachVideoId.isNullOrEmpty()) {
                    ToastUtils.show("暂无视频")
                    return
                }
                ActivityRouter.instance.from(this@CourseListActivity)
                    .to(VideoActivity::class.java)
                    .put("video_id", item.teachVideoId)
                    .start()
            }
        })
        iv_back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtils.instance.isFastClick()) return
                finish()
            }
        })
    }

    private fun updateGridLayout(isPad: Boolean) {
        // At a density of 2.0, 317dp becomes 634px, so the landscape width is 1268px.
        val cardWidth = DensityUtils.dp2px(this, 317f)
        val layoutParams = recyclerView?.layoutParams
        val layoutManager: RecyclerView.LayoutManager
        if (isPad) {
            layoutParams?.width = cardWidth * 2
            layoutManager = GridLayoutManager(this, 8)
        } else {
            layoutParams?.width = cardWidth
            layoutManager = GridLayoutManager(this, 4)
        }
        recyclerView?.layoutParams = layoutParams
        recyclerView?.layoutManager = layoutManager
    }

    private fun filterWordsByTeach(teachId: Int) {
        // Filtering creates a new list, so words itself is untouched and switching back to a level
        // brings its cards back.
        adapter?.setData(words.filter { item -> item.levelId == teachId })
        adapter?.notifyDataSetChanged()
        recyclerView?.scrollToPosition(0)
        // 处理空数据情况
        if (adapter?.itemCount == 0) {
            showEmptyView()
        } else {
            hideEmptyView()
        }
    }

    private fun observeViewModel(viewModel: WriteTaskViewModel) {
        viewModel.courseTeaches.observe(this, object : Observer<List<WritingCourseTeach>> {
            override fun onChanged(data: List<WritingCourseTeach>?) {
                dismissProgressDialog()
                bindTeachList(data)
            }
        })
        // An emission here shows the login dialog; its value is ignored.
        viewModel.voidLiveData.observe(this, object : Observer<Void> {
            override fun onChanged(t: Void?) {
                AppUtils.instance.showLoginDialog(this@CourseListActivity)
            }
        })
    }

    private fun bindTeachList(teaches: List<WritingCourseTeach>?) {
        // A null result leaves the screen as it is. The progress dialog has already been dismissed
        // by the observer.
        if (teaches == null) return
        val result = mutableListOf<TeachItem>()
        var defaultSelectedId = selectedTeachId
        // words is cleared only for a non-empty response, so an empty one keeps the previous
        // cards. The early return below then leaves the level row and grid as they were.
        if (teaches.isNotEmpty()) words.clear()
        teaches.forEach { data ->
            val title = data.id
            val shortName = data.shortName
            val image = data.image
            val description = data.description
            result.add(TeachItem(title, shortName, image, description))
            // 字卡列表数据，外加对应id
            data.wordList.forEach {
                val wordItem = WordItem(
                    wordImage = it.wordImage,
                    levelId = data.id,

                    teachVideo = it.teachVideo,
                    teachVideoId = it.teachVideoId,
                    teachImage = it.teachImage,

                    guideVideo = it.guideVideo,
                    guideVideoId = it.guideVideoId,
                    guideImage = it.guideImage,

                    phoneticize = it.phoneticize,
                    word = it.word
                )
                words.add(wordItem)
            }
        }
        if (result.isEmpty()) {
            return
        }
        // Example: on the first load with levels 3 and 5, level 3 is selected. On a later reload
        // with 5 selected, 5 is kept. If the kept id is missing from the new list, tv_desc gets ""
        // and the grid shows the empty view.
        if (defaultSelectedId == -1) {
            defaultSelectedId = result.get(0).id
        }
        selectedTeachId = defaultSelectedId
        tv_desc?.text = result.find { item -> item.id == defaultSelectedId }?.name ?: ""

        levelAdapter?.setSelectedLevel(selectedTeachId, false)
        levelAdapter?.setData(result)
        levelAdapter?.notifyDataSetChanged()
        // This runs last, once words has been rebuilt and the selection is settled, so the grid is
        // filtered against the fresh data.
        filterWordsByTeach(selectedTeachId)
    }

    private fun hideEmptyView() {
        ll_empty?.visibility = View.GONE
    }

    private fun showEmptyView() {
        ll_empty?.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any request still in flight is cancelled when the screen is destroyed.
        taskViewModel?.cancelRequest()
    }
}
