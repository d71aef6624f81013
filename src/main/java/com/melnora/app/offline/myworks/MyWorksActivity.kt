/*
 * Shows the user's offline works as a horizontally scrolling list that loads one page at a time.
 * getData requests the next page from the view model, and the worksList observer appends or
 * replaces items, tracks whether more pages exist and toggles the empty view. The adapter's
 * load-more callback calls getData again. Tapping a work opens its detail screen and records its
 * id, which is handed to the adapter on resume. Pen events from the base activity drive a tip
 * dialog and a connect dialog, both shown in frameContainer.
 */
package com.melnora.app.offline.myworks

import android.bluetooth.BluetoothDevice
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.Observer

import com.zenlenix.net.ListResponse
import com.zenlenix.net.bean.MyWorksItem
import com.melnora.app.R
import com.melnora.app.offline.OffLineTaskActivity
import com.melnora.app.offline.OffLineViewModel
import com.melnora.app.BasePenStateActivity

import kotlinx.android.synthetic.main.activity_my_works.*

import common.base.adapter.BaseRecyclerAdapter
import app.ui.widget.LoadMoreAdapter
import com.zenlenix.dialog.ResultCallback
import pen.agent.PenDot
import app.log.Logger
import app.routing.intent.IntentRouter as ActivityRouter
import com.melnora.app.dialog.PenTipDialog
import app.ui.dimension.DimensionView
import com.melnora.app.dialog.BasePenDialog
import com.melnora.app.dialog.PenConnectDialog
import app.ui.provider.ViewModelFactoryProvider as ViewModelFactoryHelper
import e.p.a.mywork.MyWorksAdapter
import com.image.select.utils.AppUtils

import kotlinx.coroutines.ExperimentalCoroutinesApi

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

@ExperimentalCoroutinesApi
class MyWorksActivity : BasePenStateActivity() {

    /**
     * The adapter is created in setupAdapter, which initView calls from onCreate.
     */
    private var worksAdapter: MyWorksAdapter? = null
    private var viewModel: OffLineViewModel? = null
    /**
     * This holds the connect dialog only while a connection is pending. It is created in
     * checkPenAvailable and cleared on connect success.
     */
    private var loadingDialog: BasePenDialog? = null
    /**
     * This flag guards against stacking pen tip dialogs while one is open.
     */
    private var dialogShown = false
    /**
     * This is the next page to request. It starts at 1 and advances only after a non-empty page
     * arrives.
     */
    private var pageNumber = 1
    private var hasMore = true
    /**
     * These are the ids of works opened from this list. Reopening the same work adds its id again.
     */
    private var selectedIds: MutableList<Int> = ArrayList()

    private fun hideEmptyView() {
        view_empty?.visibility = View.GONE
    }

    private fun setupAdapter() {
        worksAdapter = MyWorksAdapter(this).apply {
            setItems(mutableListOf())
            setHasMore(true)
            setItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<MyWorksItem> {
                override fun onItemClick(item: MyWorksItem, position: Int) {
                    if (AppUtils.isFastClick()) {
                        return
                    }
                    // Remember opened works so the adapter can mark them on resume
                    selectedIds.add(item.id)
                    // For a work of the white-write type the title is just its name, or "" if
                    // there is none. Otherwise the page is appended, so name "A" with pageNum 3
                    // becomes "A 第3页".
                    val name = if (item.isWhiteWriteType() ) item.name?:"" else  item.name + " 第" + item.pageNum + "页"
                    ActivityRouter.with(this@MyWorksActivity)
                            .to(WorksDetailActivity::class.java)
                            .withInt("customer_page_id", item.id)
                            .withBoolean("need_do_score", item.isNeedScore())
                            .withInt("page_id", item.pageId)
                            .withBoolean("table_type", item.isWhiteWriteType())
                            .withString("my_works_name", name)
                            .withString("my_works_time", item.lastWriteTime.toString())
                            .start()
                }
            })

            setLoadingView(R.layout.layout_loading_view)
            setLoadMoreListener(object : LoadMoreAdapter.LoadMoreListener {
                override fun onLoadMore(needLoadAll: Boolean) {
                    Logger.trace()
                    this@MyWorksActivity.getData()
                }
            })
        }
        val manager = LinearLayoutManager(this)
        // Horizontal orientation makes the list scroll sideways.
        manager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView?.setLayoutManager(manager)
        recyclerView?.adapter = worksAdapter
        // The adapter is given the same manager so it can detect when scrolling reaches the end
        // and fire onLoadMore.
        worksAdapter?.attachToRecyclerView(recyclerView, manager)
    }

    private fun observeViewModel(model: OffLineViewModel) {
        model.worksList.observe(this, object : Observer<ListResponse<MyWorksItem>> {
            override fun onChanged(response: ListResponse<MyWorksItem>?) {
                // The progress dialog is dismissed before any branch, so every response closes the
                // dialog that getData opened.
                dismissProgressDialog()

                // A null response stops further paging but leaves the current items and the empty
                // view unchanged.
                if (response == null) {
                    hasMore = false
                    return
                }
                val list = response.list
                // An empty or missing list shows the empty view and stops paging, whichever page
                // was requested.
                if (list.isNullOrEmpty()) {
                    showEmptyView()
                    hasMore = false
                    worksAdapter?.setHasMore(false)
                    return
                }
                hideEmptyView()
                // For example, with total 25 and pageSize 10, page 2 gives 25 > 20, so more pages
                // remain. Page 3 gives 25 > 30, which is false, so paging stops.
                hasMore = response.total > response.currentPage * response.pageSize
                worksAdapter?.setHasMore(hasMore)
                // The first page replaces the adapter items, and later pages append to them.
                if (pageNumber == 1) {
                    worksAdapter?.setItems(response.list)
                } else
                    worksAdapter?.addData(response.list)

                pageNumber++
                worksAdapter?.notifyDataSetChanged()
            }
        })

        model.voidLiveData.observe(this, object : Observer<Void> {
            override fun onChanged(t: Void?) {
                AppUtils.handleEvent(this@MyWorksActivity)
            }
        })
    }

    private fun showEmptyView() {
        view_empty?.visibility = View.VISIBLE
    }

    private fun initView() {
        setupAdapter()
        iv_back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtils.isFastClick()) {
                    return
                }
                finish()
            }
        })
    }

    override fun gotoOffLineSync(isManual: Boolean, totalSize: Int) {
        ActivityRouter.with(this)
                .to(OffLineTaskActivity::class.java)
                .withBoolean("isManual", isManual)
                .withInt("totalSize", totalSize)
                .start()
        // A manual sync keeps this screen on the back stack, while an automatic one closes it.
        if (!isManual) finish()
    }

    override fun onConnectSuccess() {
        loadingDialog?.dismiss()
        // Clearing the reference means devices found after connecting are no longer added to a
        // dialog.
        loadingDialog = null
    }

    override fun getData() {
        // The base implementation runs even when no further page is needed.
        super.getData()
        if (!hasMore) {
            return
        }
        showProgressDialog()
        // The page size is fixed at 10, which is also the pageSize used in the hasMore
        // calculation.
        viewModel?.loadWorks(pageNumber, 10)
    }

    override fun getResources(): Resources {
        // Density is adjusted only on the main thread. Calls from other threads get the resources
        // without conversion, based on width when the screen is taller than it is wide.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensity(
                    super.getResources(),
                    getSizeInDp(),
                    AutoSizeConfig.getInstance().screenWidth < AutoSizeConfig.getInstance().screenHeight
            )
        }

        return super.getResources()
    }

    override fun refreshContent() {
    }

    override fun onDisconnect() {
    }

    override fun onPenDown(dot: PenDot?) {
        // The flag is set before posting to the UI thread, so a burst of pen-down dots opens only
        // one dialog.
        if (dialogShown) return
        dialogShown = true
        runOnUiThread(object : Runnable {
            override fun run() {

                PenTipDialog.builder().build().setResultCallback(object : ResultCallback<Int> {
                    override fun onResult(result: Int?) {
                        // A result of -1 closes the tip and reconnects the pen, and 0 just closes
                        // it. Any other result leaves dialogShown true, so no further tip dialogs
                        // appear.
                        when (result) {
                            -1 -> {
                                dialogShown = false
                                reconnectPen()
                            }
                            0 -> {
                                dialogShown = false
                            }
                        }
                    }

                }).show(R.id.frameContainer, supportFragmentManager)
            }
        })
    }

    override fun onDeviceFound(device: BluetoothDevice, scanRecord: ByteArray) {
        runOnUiThread(object : Runnable {
            override fun run() {
                // If no connect dialog is open, the found device is dropped.
                loadingDialog?.addDevice(device)
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Density is based on width unless the new orientation is landscape.
        AutoSize.autoConvertDensity(this, getSizeInDp(), newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_works)
        setFitSystemWindow(true)
        enterImmersiveMode()
        viewModel = ViewModelFactoryHelper.getInstance(application).create(OffLineViewModel::class.java)
        // The observer is attached before getData below, so the first page's result is received.
        observeViewModel(viewModel!!)
        val batteryPanel = findViewById<View>(R.id.penstateConstraint) as DimensionView
        setPenType(1)
        disableOffsetEdit()
        val frameContainer: View = findViewById(R.id.frameContainer)
        // The dialog container must be bound before either dialog can be shown into
        // frameContainer.
        bindDialogContainer(frameContainer as FrameLayout)
        bindBatteryView(batteryPanel)

        initView()
        getData()
    }

    override fun onResume() {
        super.onResume()
        hideNavigateBar()
        // If no work has been opened, the adapter keeps its current marks and is not refreshed.
        if (selectedIds.isEmpty()) return
        worksAdapter?.setScoredIds(selectedIds)
        worksAdapter?.notifyDataSetChanged()
    }

    override fun onPermissionDenied() {
        super.onPermissionDenied()
        loadingDialog?.dismiss()
    }

    override fun checkPenAvailable(): Boolean {
        // If the base check fails, the connect dialog is shown and stored so that onDeviceFound,
        // onConnectSuccess and onPermissionDenied can reach it. Storage permission is then
        // requested, and false is returned.
        if (super.checkPenAvailable()) return true
        val dialog = PenConnectDialog.builder().build()
        loadingDialog = dialog
        dialog!!.show(R.id.frameContainer, supportFragmentManager)
        checkStoragePermission()

        return false
    }
}
