/*
 * Shows a paged list of reports for the signed-in user, or for another user passed in through the
 * launch intent. onCreate reads the extras, picks the title and user id, subscribes to the view
 * model's report list, builds the list and refresh layout, then requests page 1. Each result from
 * the view model closes the loading dialog, decides whether load-more stays enabled, and either
 * replaces or appends adapter rows. A load-more gesture bumps page and calls loadContent again,
 * which does nothing once hasMore is false.
 */
package com.melnora.app.report

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.TimeUtils
import app.ui.binding.ActivityReportListBinding
import app.ui.provider.ViewModelFactoryProvider
import app.report.ReportListAdapter
import app.report.ReportViewModel
import app.routing.intent.IntentRouter
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.response.ReportListResponse
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.XCStateActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class ReportListActivity : XCStateActivity() {

    /**
     * Assigned by inflate in onCreate, so it must not be read before then.
     */
    private lateinit var mBinding: ActivityReportListBinding

    private var viewModel: ReportViewModel? = null
    private var adapter: ReportListAdapter? = null

    /**
     * When true, page 1 gets an extra leading row for today that has no real report id.
     */
    private var hasTodayReport: Boolean = false
    /**
     * 1-based page number sent to loadReportList; only the load-more listener increments it, and
     * nothing resets it.
     */
    private var page: Int = 1
    /**
     * Guards loadContent; each response sets it by comparing pages with currentPage, and a null
     * response clears it so no later page is requested.
     */
    private var hasMore: Boolean = true
    private var fromUserName: String = ""
    /**
     * -1 means the signed-in user's own reports; any value is forwarded unchanged to the detail
     * screen.
     */
    private var fromUserId: Int = -1
    /**
     * Id whose reports are loaded: fromUserId when given, otherwise the stored id from
     * UserDbModel.
     */
    private var userId: Int = -1

    private var title: String = ""

    override fun initViews() {

    }

    fun onLoadEnd() {
    }

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
    }

    override fun startScanAndConnect() {
    }

    override fun disconnectPen() {
    }

    override fun getFrameContainerId(): Int {
        // Relies on mBinding, so it only works after onCreate has inflated the layout.
        return mBinding.frameContainer.id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityReportListBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)

        // The defaults match start()'s defaults, so a missing extra behaves like viewing one's own
        // reports with no today row.
        hasTodayReport = intent.getBooleanExtra(EXTRA_HAS_TODAY_REPORT, false)
        fromUserId = intent.getIntExtra(EXTRA_FROM_USER_ID, -1)
        fromUserName = intent.getStringExtra(EXTRA_FROM_USER_NAME) ?: ""

        // The -1 sentinel selects the plain title and the stored user id; otherwise fromUserName
        // prefixes the title and fromUserId is loaded.
        if (fromUserId == -1) {
            title = "练习报告"
            userId = UserDbModel.getUserId()
        } else {
            title = "${fromUserName}的练习报告"
            userId = fromUserId
        }

        viewModel = ViewModelFactoryProvider.from(application).create(ReportViewModel::class.java)
        // Subscribes before loadContent, so the handler is in place when the page-1 result
        // arrives.
        observeReports(viewModel!!)

        // Builds the adapter before the first request; the observer reaches the adapter only
        // through ?. calls, so rows arriving earlier would be dropped.
        initLoadingViews()
        loadContent()
    }

    /**
     * Refresh and load-more start disabled; the observer turns load-more on only when a response
     * reports further pages.
     */
    private fun setupRefresh() {
        mBinding.refreshLayout.setEnableLoadMore(false)
        mBinding.refreshLayout.setEnableRefresh(false)
        mBinding.refreshLayout.setEnableAutoLoadMore(false)

        // Advances page before fetching, so the request asks for the next page.
        mBinding.refreshLayout.setOnLoadMoreListener {
            page++
            loadContent()
        }

        attachPresenter(mBinding.refreshLayout)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeReports(vm: ReportViewModel) {
        // Handles every list result, both the first page and appended pages.
        vm.getReportListData().observe(this) { data ->
            dismissLoadingDialog()

            // A null result is treated as the end of the data: load-more is switched off and the
            // rows already shown stay.
            if (data == null) {
                hasMore = false
                mBinding.refreshLayout.setEnableLoadMore(false)
                return@observe
            }

            // 上拉刷新功能是否启用
            if (data.pages > data.currentPage) {
                // For example, pages=3 with currentPage=2 keeps load-more on, while currentPage=3
                // turns it off.
                hasMore = true
                mBinding.refreshLayout.setEnableLoadMore(true)
            } else {
                hasMore = false
                mBinding.refreshLayout.setEnableLoadMore(false)
            }

            // Page 1 is copied into a mutable list so a synthetic today row, with id -1 and
            // isToday set, can be put at index 0; later pages pass through unchanged.
            val rows = if (data.currentPage == 1) {
                val list = data.list?.toMutableList()
                if (hasTodayReport && list != null) {
                    // The today row's date is the current device time formatted as yyyy.MM.dd.
                    val dateStr = TimeUtils.format(
                        System.currentTimeMillis(),
                        "yyyy.MM.dd"
                    )
                    list.add(0, ReportListResponse(-1, dateStr, isToday = true))
                }

                list
            } else {
                data.list
            }

            // Page 1 replaces the adapter contents, so reloading it does not duplicate rows; later
            // pages are appended.
            if (data.currentPage == 1) {
                adapter?.setItems(rows)
            } else {
                adapter?.appendAll(rows)
            }

            // Rebinds the whole list after either path, which is why the lint warning is
            // suppressed.
            adapter?.notifyDataSetChanged()

            // Shows the empty-state text when no rows remain after the update; otherwise onReset
            // is called.
            if (adapter?.items?.isEmpty() == true) {
                showStatus("暂无练习报告", Color.BLACK)
            } else {
                onReset()
            }
        }
    }

    private fun initLoadingViews() {
        mBinding.title.text = title
        // Clicks are wrapped by DotOnclickListener before they reach onClick.
        mBinding.image.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })

        initRecycler()
        setupRefresh()
    }

    private fun onClick(v: View) {
        // isFastClick drops rapid repeated taps before the sound plays or the screen closes.
        if (CustomUtils.isFastClick()) return

        val writeSound = WriteSoundUtil.getInstance()
        writeSound?.playClickButton()

        when (v.id) {
            mBinding.image.id -> {
                finish()
            }
        }
    }

    private fun initRecycler() {
        adapter = ReportListAdapter(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(RecyclerView.VERTICAL)

        mBinding.recyclerView.layoutManager = layoutManager
        mBinding.recyclerView.adapter = adapter
        // The today row is skipped because it has no report to open; other rows open
        // ReportDetailActivity with their id plus fromUserId and fromUserName, so the detail
        // screen shows the same user.
        adapter?.setItemLongClickListener { item, _ ->
            if (CustomUtils.isFastClick()) {
                return@setItemLongClickListener
            }

            if (item?.isToday == true) return@setItemLongClickListener

            val writeSound = WriteSoundUtil.getInstance()
            writeSound?.playClickButton()

            ReportDetailActivity.start(this, item.id!!, fromUserId, fromUserName)
        }
    }

    /**
     * Shows the loading dialog and requests the current page for userId; the result comes back
     * through the observer, which dismisses the dialog.
     */
    fun loadContent() {

        // Once the last page or a null result has cleared hasMore, no request is made and no
        // dialog appears.
        if (!hasMore) return

        showLoadingDialog()
        viewModel?.loadReportList(userId, page)
    }

    companion object {
        private const val EXTRA_HAS_TODAY_REPORT = "has_today_report"
        private const val EXTRA_FROM_USER_ID = "from_user_id"
        private const val EXTRA_FROM_USER_NAME = "from_user_name"

        /**
         * Leaving fromUserId at -1 opens the caller's own reports.
         */
        fun start(
            context: Context, hasTodayReport: Boolean,
            fromUserId: Int = -1, fromUserName: String = ""
        ) {
            IntentRouter.instance.forContext(context)
                .target(ReportListActivity::class.java)
                .withBoolean(EXTRA_HAS_TODAY_REPORT, hasTodayReport)
                .withInt(EXTRA_FROM_USER_ID, fromUserId)
                .withString(EXTRA_FROM_USER_NAME, fromUserName)
                .start()
        }
    }

    @JvmField
    var extraIndex: Int = 0

}
