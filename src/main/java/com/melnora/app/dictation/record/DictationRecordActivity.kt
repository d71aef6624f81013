/*
 * Shows a paged list of dictation practice results. onCreate builds the view model, registers the
 * result observer, sets up the refresh layout and list, then requests page 1. Each response either
 * replaces or extends the adapter's items, depending on the shared page counter, and switches
 * load-more on or off from the response's page totals. An OK result from the statistics screen
 * resets to page 1, reloads and passes OK back to this screen's caller.
 */
package com.melnora.app.dictation.record

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.dictation.DictationStatisticActivity
import com.melnora.app.utils.WriteSoundUtil
import app.dictation.DictationQuizViewModel
import app.dictation.record.RecordAdapter
import app.routing.intent.IntentRouter
import app.ui.binding.ActivityDictationRecordBinding
import app.ui.provider.ViewModelFactoryProvider
import activity.result.ActivityResultInfo
import activity.result.ActivityResultObserver
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 听写记录列表（数据由 [DictationQuizViewModel.loadResultList] 拉去）。
 */
@ExperimentalCoroutinesApi
class DictationRecordActivity : XCStateActivity() {

    private lateinit var binding: ActivityDictationRecordBinding

    @JvmField
    var recordCount = 0
    private var viewModel: DictationQuizViewModel? = null
    private var adapter: RecordAdapter? = null
    /**
     * The 1-based page to request next. Load-more increments it, an OK result from the statistics
     * screen resets it to 1, and the observer reads it to decide between replacing and appending.
     */
    private var page = 1

    @SuppressLint("NotifyDataSetChanged")
    private fun observeRecords(model: DictationQuizViewModel) {
        model.resultListData.observe(this) { response ->
            dismissLoadingDialog()
            binding.smartRefreshLayout.finishLoadMore()
            if (response != null) {
                // Load-more stays on only while pages remain: with pages = 3 and currentPage = 2
                // it is enabled, and at currentPage = 3 it is turned off.
                if (response.pages > response.currentPage) {
                    binding.smartRefreshLayout.setEnableLoadMore(true)
                } else {
                    binding.smartRefreshLayout.setEnableLoadMore(false)
                }
                // Page 1, the first load or a reload, replaces the list; later pages are added
                // after the existing rows.
                if (page == 1) {
                    adapter?.setItems(response.list)
                } else {
                    adapter?.appendAll(response.list)
                }

                adapter?.notifyDataSetChanged()

                val items = adapter?.items
                // The empty check covers the adapter's whole list, so an empty later page still
                // leaves the earlier rows shown.
                if (items == null || items.isEmpty()) {
                    showStatus("暂无练习记录", Color.BLACK)
                } else {
                    onCancel()
                }
            } else {
                // A null response shows a message through sendText instead of the empty-status
                // view.
                sendText("暂无练习记录")
            }
        }
    }

    private fun initLoadingViews() {
        adapter = RecordAdapter(this)
        val manager = LinearLayoutManager(this)
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        binding.recyclerViewRecord.layoutManager = manager
        binding.recyclerViewRecord.adapter = adapter

        // A long press opens the statistics screen for the pressed record and passes its id under
        // result_id.
        adapter?.setItemLongClickListener { response, _ ->
            WriteSoundUtil.getInstance()?.playClickButton()
            IntentRouter.instance.forAppCompatActivity(this)
                    .setTargetClass(DictationStatisticActivity::class.java)
                    .putInt("result_id", response.id)
                    .observeResult()
                    .subscribe(object : ActivityResultObserver() {
                        override fun onNext(result: ActivityResultInfo) {
                            // Only an OK result reloads. It restarts at page 1 so the observer
                            // replaces the list rather than appending, and it forwards OK to
                            // whoever opened this screen.
                            if (result.resultCode == Activity.RESULT_OK) {
                                page = 1
                                onContentCreated()
                                setResult(Activity.RESULT_OK)
                            }
                        }
                    })
        }

        binding.imageView.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            WriteSoundUtil.getInstance()?.playClickButton()
            finish()
        })
    }

    private fun initRefresh() {
        attachPresenter(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        // Refresh and auto load-more stay off, and the observer enables load-more only when more
        // pages exist.
        binding.smartRefreshLayout.setEnableLoadMore(false)
        binding.smartRefreshLayout.setEnableRefresh(false)
        binding.smartRefreshLayout.setEnableAutoLoadMore(false)
        binding.smartRefreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request so that the observer appends this response.
            page++
            showLoadingDialog()
            onContentCreated()
        }
    }

    override fun onContentCreated() {
        super.onContentCreated()
        viewModel?.loadResultList(page)
    }

    override fun getFrameContainerId(): Int {
        return binding.dictationRecordContainer.id
    }

    override fun initViews() {
        // nothing to do here
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDictationRecordBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        val factory = ViewModelFactoryProvider.getInstance(application)
        val model = factory.create(DictationQuizViewModel::class.java)
        viewModel = model
        // The observer and the adapter are both set up before the first load below is started.
        observeRecords(model)

        initRefresh()
        initLoadingViews()
        showLoadingDialog()
        onContentCreated()
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    // devices method
    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {

    }

    override fun startScanAndConnect() {

    }

    override fun onScanStopped() {

    }

    override fun disconnectPen() {

    }

    override fun onResume() {
        super.onResume()
        enterImmersiveMode()
    }
}
