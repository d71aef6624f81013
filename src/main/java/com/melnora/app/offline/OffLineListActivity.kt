/*
 * Shows a list of offline handwriting records, merging pages of works from OfflineViewModel with
 * completed local pen files, and uploads those local files in the background. onCreate reads the
 * intent extras, creates and observes the view model, sets up the refresh layout and adapter,
 * loads local files only when not in free-write mode, and then requests the first server page.
 * Server pages and local files both land in the shared items list that backs the adapter. Each
 * local file is queued once through queuedFiles, read and parsed on a pool of three threads, and
 * uploaded in an IO coroutine. A successful upload deletes the file and updates its row on the
 * main thread.
 */
package com.melnora.app.offline

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.ChoiceDialog
import app.dialog2.PenSearchFragment
import app.offline.OffLinePageItem
import app.offline.OfflineFileManager
import app.offline.OfflinePageAdapter
import app.offline.OfflineViewModel
import app.routing.intent.IntentRouter
import app.ui.binding.ActivityOfflineListBinding
import app.ui.provider.ViewModelFactoryProvider
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.ListResponse
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.bean.MyWorksItem
import com.zenlenix.net.request.OffLineHandWriting
import com.zenlenix.net.response.Calligraphy
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.XCStateActivity
import com.melnora.app.request.ReqGetPageWord
import com.melnora.app.request.offline.ReqUploadOffline
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch

/**
 * 离线书写记录页
 */
@ExperimentalCoroutinesApi
class OffLineListActivity : XCStateActivity() {

    /**
     * Set in onCreate; getFrameContainerId reads it, so dialogs must not be shown before onCreate.
     */
    private lateinit var mBinding: ActivityOfflineListBinding

    private var adapter: OfflinePageAdapter? = null          //适配器
    @JvmField
    var unusedCounter = 0
    /**
     * Stays -1 until onCreate reads it from UserDbModel; it is sent with every upload.
     */
    private var userId: Int = -1                            //用户 ID
    /**
     * Local files whose name contains this marker are flagged as new; while it is empty, no file
     * is flagged. Set from the launching intent and from a successful sync result.
     */
    private var batchId: String = ""                        //同步批次标记
    /**
     * Starts at 1 and is incremented by the load-more listener before each further request.
     */
    private var pageNo: Int = 1                             //页码

    /**
     * Updated from each server response and checked by onContentCreated, so no request is sent
     * once the last page has loaded.
     */
    private var hasMorePages: Boolean = true                //是否有更多数据

    /**
     * 是否为课文摘抄
     */
    private var isFreeWrite = true

    /**
     * Requests page pageNo with 20 items per page, using type "3" in free-write mode and "0,1,2"
     * otherwise; the result arrives through the myWorksList observer.
     */
    override fun onContentCreated() {
        super.onContentCreated()
        if (!hasMorePages) return
        showLoadingDialog()
        var types = "3"
        if (isFreeWrite) types = "3" else types = "0,1,2"
        viewModel?.loadMyWorks(pageNo, 20, types)
    }

    /**
     * 打开页面目标
     */
    override fun showPageWordDialog(
        pageWordData: ReqGetPageWord.PageWordData,
        calligraphy: Calligraphy?
    ) {

        // The flag stays set until the dialog reports a result, so a second dialog cannot open on
        // top; 1001 opens the target, 1002 clears pen memory, and any other result only clears the
        // flag.
        if (processing) return

        processing = true

        ChoiceDialog().setResultListener {
            processing = false
            if (it == 1001) {
                openPageWordTarget(pageWordData, calligraphy)
            }

            if (it == 1002) {
                clearPenMemory()
            }
        }.showIn(getFrameContainerId(), supportFragmentManager)
    }

    /**
     * 跳转离线同步页
     */
    @android.annotation.SuppressLint("CheckResult")
    override fun gotoOffLineSync(isManual: Boolean, totalSize: Int) {
        // The sync screen's result is handled in the subscribe block: RESULT_OK stores its
        // batch_id, or an empty string if it is missing.
        super.gotoOffLineSync(isManual, totalSize)
        IntentRouter.instance.forAppCompatActivity(this)
            .to(OffLineSyncActivity::class.java)
            .putBoolean("isManual", isManual)
            .putInt("totalSize", totalSize)
            .putBoolean("fromList", true)
            .startForResult().subscribe {
                if (it.resultCode == RESULT_OK) {        //同步成功，记录批次标记
                    batchId = it.data?.getStringExtra("batch_id") ?: ""
                }
                // Runs for every result, including cancel; files already in items are skipped by
                // name, so repeated calls add no duplicates.
                loadLocalItems()      //刷新离线列表
            }
    }

    override fun onStop() {
        super.onStop()
        // Marks the list for a single redraw on the next onResume, so item changes made while the
        // screen was hidden, such as isNew being cleared before the detail screen opens, are
        // drawn.
        needsRefresh = true
    }

    private var needsRefresh = false

    @android.annotation.SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            adapter?.notifyDataSetChanged()
            needsRefresh = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityOfflineListBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)

        batchId = intent.getStringExtra("batch_id") ?: ""
        // Defaults to false, which selects the offline-practice mode with local files and types
        // "0,1,2".
        isFreeWrite = intent.getBooleanExtra("is_free_write", false)    //是否为课文摘抄

        //观察者
        viewModel =
            ViewModelFactoryProvider.getInstance(application).create(OfflineViewModel::class.java)
        // Must run after viewModel is assigned; the observers drive all of the server-list
        // handling.
        observeViewModel(viewModel!!)
        bindBatteryView(mBinding.batteryView)
        userId = UserDbModel.getUserId()
        //上拉刷新/加载更多
        initRefreshLoadMore()
        //列表适配器
        initLoadingViews()
        //加载本地数据
        if (!isFreeWrite) loadLocalItems()
        //网络数据
        onContentCreated()
    }

    /**
     * Replaced on each startSyncWorkers call; the previous pool is shut down first.
     */
    private var executor: ExecutorService? = null
    /**
     * Synchronized because pool threads and IO coroutines remove names from it. A name stays in
     * the set while its file is queued or uploaded, and is removed on failure so that a later
     * startSyncWorkers call retries it.
     */
    private val queuedFiles: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())
    private var asyncApi: AsyncApiService? = null
    /**
     * Built in startSyncWorkers before any task is submitted, and read by each task to parse the
     * file JSON.
     */
    private var handWritingType: Type? = null

    override fun initViews() {}

    /**
     * 连接笔
     *
     * @return 检测是否连接笔
     */
    override fun connectPen(): Boolean {
        // Returns true at once if the base class reports a connection; otherwise it shows the
        // search fragment and returns false, and a result of 10001 finishes the guide.
        if (super.connectPen()) return true
        syncPresenter = PenSearchFragment()
        syncPresenter!!.setResultListener { result ->
            if (result == 10001) {
                onFinishGuide()
            }
        }!!.showIn(getFrameContainerId(), supportFragmentManager)
        return false
    }

    //扫描到设备
    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
        // Scan callbacks may arrive off the main thread, so the fragment is updated through
        // runOnUiThread.
        runOnUiThread {
            syncPresenter?.addDevice(device)
        }
    }

    override fun onPermissionDenied() {
        super.onPermissionDenied()
        // Dropping the reference after restarting the scan makes the next connectPen call create a
        // new fragment.
        syncPresenter?.restartScan()
        syncPresenter = null
    }

    override fun startScanAndConnect() {
        syncPresenter?.restartScan()
        syncPresenter = null
    }

    //======================================================================================
    // ViewModel
    //======================================================================================

    private var viewModel: OfflineViewModel? = null

    /**
     * 观察ViewModel
     *
     * @param vm OfflineViewModel
     */
    private fun observeViewModel(vm: OfflineViewModel) {
        vm.myWorksList.observe(this) { onListResponse(it) }
        // Any auth-required signal sends the user to login.
        vm.authRequired.observe(this) { CustomUtils.gotoLogin(this) }
    }

    private fun onListResponse(response: ListResponse<MyWorksItem>?) {
        // Loading and the load-more animation are stopped before the response is read, including
        // when it is null.
        dismissLoadingDialog()
        mBinding.refreshLayout.finishLoadMore()
        onWorksLoaded(response)
    }

    @android.annotation.SuppressLint("NotifyDataSetChanged")
    private fun onWorksLoaded(response: ListResponse<MyWorksItem>?) {
        // A null response is treated as the end of the list, so load-more is switched off.
        if (response == null) {
            hasMorePages = false
            mBinding.refreshLayout.setEnableLoadMore(false)
            return
        }

        //处理加载更多
        if (response.pages > response.currentPage) {
            // For example, pages 3 with currentPage 1 keeps load-more on, while pages 3 with
            // currentPage 3 turns it off.
            hasMorePages = true
            mBinding.refreshLayout.setEnableLoadMore(true)
        } else {
            hasMorePages = false
            mBinding.refreshLayout.setEnableLoadMore(false)
        }

        // Server works become online items (isOffLine false); in free-write mode every title is
        // the fixed excerpt label instead of the work name.
        val worksList: MutableList<OffLinePageItem> = mutableListOf()
        // A null list is handled as an empty page.
        val dataList = response.list ?: emptyList()
        for (item in dataList) {
            val title = if (isFreeWrite) "课文摘抄" else item.name
            worksList.add(
                OffLinePageItem(
                    title, item.lastWriteTime, item.id,
                    isOffLine = false,
                    isFreeWrite = isFreeWrite,
                    pageId = item.pageId,
                    type = item.type,
                    pageNum = item.pageNum
                )
            )
        }

        // 添加到集合items中
        items.addAll(worksList)
        // Each page is appended to items after any local files and is not re-sorted; items is not
        // cleared in this screen.
        adapter?.setItems(items)
        adapter?.notifyDataSetChanged()
        // The empty state is decided from what the adapter holds after this page is added; in
        // free-write mode the empty layout is left unchanged.
        if (this.adapter?.items.isNullOrEmpty()) {
            showEmptyView()
        } else {
            hideEmptyView()
        }

    }

    //上拉刷新/加载更多
    private fun initRefreshLoadMore() {
        // Load-more stays off until a response reports further pages; pull-to-refresh is never
        // enabled.
        mBinding.refreshLayout.setEnableLoadMore(false)
        mBinding.refreshLayout.setEnableRefresh(false)
        mBinding.refreshLayout.setEnableAutoLoadMore(false)
        // Each pull advances pageNo before requesting, so pages are fetched in order 2, 3 and so
        // on.
        mBinding.refreshLayout.setOnLoadMoreListener { layout ->
            pageNo++
            showLoadingDialog()
            onContentCreated()
        }
    }

    //记录列表
    private val items = mutableListOf<OffLinePageItem>()

    //============================================================================================
    // 初始化列表
    //============================================================================================
    @android.annotation.SuppressLint("NotifyDataSetChanged")
    private fun initLoadingViews() {

        if (isFreeWrite) mBinding.titleText.text = "课文摘抄记录" else mBinding.titleText.text = "离线练习"

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        adapter = OfflinePageAdapter(this)
        mBinding.recyclerView.layoutManager = layoutManager
        mBinding.recyclerView.adapter = adapter
        adapter?.setItemLongClickListener { item, position ->
            if (CustomUtils.isFastClick()) return@setItemLongClickListener
            // Items with an id of 0 or less have no server id yet, either because the file is not
            // uploaded or because the returned id was empty, so the detail screen is not opened.
            if (item.id <= 0) {
                showToast("此页数据正在同步")
                return@setItemLongClickListener
            }
            // The new flag is cleared before navigating; the row is redrawn in onResume through
            // needsRefresh.
            item.isNew = false
            OfflineWriteDetailActivity.start(this, item)
        }

        //返回
        mBinding.imageView.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            WriteSoundUtil.getInstance()?.playClickButton()
            finish()
        })

    }

    /**
     * Limits the failure toast to at most one per activity instance, however many uploads fail.
     */
    private var syncErrorShown = false
    private fun showSyncError() {
        if (syncErrorShown) return
        syncErrorShown = true
        showToast("同步数据失败，请稍后重试")
    }

    /**
     * 隐藏空布局显示
     */
    private fun hideEmptyView() {
        if (isFreeWrite) return
        mBinding.emptyLayout.visibility = View.GONE
    }

    /**
     * 显示空布局
     */
    private fun showEmptyView() {
        if (isFreeWrite) return
        mBinding.emptyLayout.visibility = View.VISIBLE
    }

    private var syncPresenter: PenSearchFragment? = null

    //加载本地文件
    @SuppressLint("NotifyDataSetChanged")
    private fun loadLocalItems() {
        // Only completed files are listed; names that parseFileName cannot turn into an item are
        // skipped.
        val files = OfflineFileManager.listCompletedFiles(this)
        for (filename in files) {
            val item = OfflineFileManager.parseFileName(filename) ?: continue
            if (items.any { it.fileName == item.fileName }) continue
            if (batchId.isNotEmpty() && item.fileName.contains(batchId)) {
                item.isNew = true
            }
            items.add(item)
        }
        // Sorts newest first using ItemTimeComparator.
        if (items.size > 1) items.sortWith(ItemTimeComparator())

        adapter?.setItems(items)
        adapter?.notifyDataSetChanged()
        // Only hides the empty view; an empty result leaves it as it was.
        if (!this.adapter?.items.isNullOrEmpty()) {
            hideEmptyView()
        }
        //多线程上传本地数据
        startSyncWorkers()
    }

    //上传本地文件
    private fun startSyncWorkers() {
        // With nothing listed, no pool is created and no API client is built.
        if (items.isEmpty()) return
        // shutdown stops new submissions to the old pool but still lets its queued tasks finish.
        executor?.shutdown()
        executor = Executors.newFixedThreadPool(3)
        asyncApi = RetrofitClient.getInstance().create(AsyncApiService::class.java)
        handWritingType = object : TypeToken<List<OffLineHandWriting>>() {}.type
        for (item in items) {
            // add returns false for a name that is already queued, so each file is submitted once
            // until a failure removes it.
            if (!queuedFiles.add(item.fileName)) continue
            executor?.execute(createUploadTask(item))
        }
    }

    //上传 ---------------------------------------------------------------------------------------

    /**
     * 读取本地文件并上传
     */
    private fun createUploadTask(localItem: OffLinePageItem): Runnable {
        // An empty name or a missing file ends the task with no upload, and the name stays in
        // queuedFiles.
        return Runnable {
            try {
                val file = File(OfflineFileManager.getFilePath(this, localItem.fileName))
                if (localItem.fileName.isEmpty() || !file.exists()) {
                    // 文件不存在或不可用，忽略该任务
                    return@Runnable
                }
                val fIn = FileInputStream(file)
                val isr = InputStreamReader(fIn)
                val bufReader = BufferedReader(isr)
                var line: String?
                val buffer = StringBuffer("")
                // Lines are joined with no separator, which keeps the JSON content intact while
                // dropping its line breaks.
                while ((bufReader.readLine().also { line = it }) != null) {
                    buffer.append(line)
                }
                val result = buffer.toString()
                val handWritingList = Gson().fromJson<List<OffLineHandWriting>>(
                    result, handWritingType
                )
                // The pool thread returns right after launch, so the pool of three bounds only
                // reading and parsing, not the number of concurrent uploads.
                CoroutineScope(Dispatchers.IO).launch {

                    val uploadParam = ReqUploadOffline.Params(userId, localItem.pageId, "", handWritingList)
                    "---params: $uploadParam"
                    val res = ReqUploadOffline(uploadParam).requestAsync()

                    // Success means a non-null data field; the local file is deleted first, and
                    // data is then passed on as the new item id.
                    if (res?.data != null) {
                        OfflineFileManager.deleteOfflineFile(this@OffLineListActivity, localItem.fileName)
                        "---res.data: ${res.data}"
                        // This is called from the IO coroutine. updateItem changes the item and
                        // redraws the list on the main thread through runOnUiThread.
                        this@OffLineListActivity.updateItem(localItem.fileName, res.data)
                    } else {
                        // On failure the name is released for retry, and the single error toast
                        // may be shown.
                        queuedFiles.remove(localItem.fileName)
                        this@OffLineListActivity.showSyncError()
                    }
                }
            } catch (e: Exception) {
                // Covers reading and parsing errors only; failures inside the launched coroutine
                // are not caught by this try block.
                queuedFiles.remove(localItem.fileName)
                e.printStackTrace()
            }
        }
    }

    //====================================================================================
    // 更新单个 item
    //====================================================================================

    /**
     * 上传完成后更新对应文件的列表项
     */
    @android.annotation.SuppressLint("NotifyDataSetChanged")
    private fun updateItem(fileName: String, aid: String?) = runOnUiThread {
        // Updates the first item with the matching name: "42" gives id 42, an empty or "null"
        // value gives -1, and a non-numeric value leaves the id unchanged after printing the
        // exception.
        for (item in items) {
            if (item.fileName == fileName) {
                item.isOffLine = false
                try {
                    item.id = if (!aid.isNullOrEmpty() && aid != "null") aid.toInt() else -1
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                break
            }
        }
        // The whole list is redrawn, even when no item matched.
        adapter?.setItems(items)
        adapter?.notifyDataSetChanged()
    }

    private class ItemTimeComparator : Comparator<OffLinePageItem> {
        /**
         * Compares b with a, so later dates sort first.
         */
        override fun compare(a: OffLinePageItem, b: OffLinePageItem): Int = compareValues(b.date, a.date)
    }

    override fun disconnectPen() {}
    fun refreshPenState() {}

    /**
     * All dialogs and fragments in this screen are shown in this container.
     */
    override fun getFrameContainerId(): Int = mBinding.frameContainer.id

    override fun onDestroy() {
        super.onDestroy()
        // Shutdown lets already-submitted tasks finish, and upload coroutines run in their own
        // scopes, so they are not cancelled here.
        executor?.shutdown()
    }
}
