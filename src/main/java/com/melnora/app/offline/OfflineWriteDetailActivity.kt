/*
 * Shows one saved page of written work. The page item arrives as a Serializable extra, and its id
 * is sent to OfflineViewModel. The detail that myWorksDetail delivers goes to showWork. showWork
 * takes the table of the first handwriting and fetches that table's layout on the IO dispatcher.
 * Back on the UI thread it hands the layout, the box count and all strokes to the write view.
 * Every exit from showWork closes the loading dialog that onCreate opened, and the pen callbacks
 * do nothing on this screen.
 */
package com.melnora.app.offline

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.Observer
import com.tendcloud.dot.DotOnclickListener
import com.zenlenix.net.bean.MyWorksDetail
import com.melnora.app.XCStateActivity
import com.melnora.app.preprimary.CustomWriteView
import com.melnora.app.request.ModelEssayStoke
import com.melnora.app.request.ReqFromTable
import com.melnora.app.request.pro.ProReqWriteHistory
import com.melnora.app.utils.WriteSoundUtil
import app.offline.OfflineViewModel
import app.offline.OffLinePageItem
import app.ui.binding.ActivityOfflineWriteDetailBinding
import app.ui.provider.ViewModelFactoryProvider
import pen.agent.PenDot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch

/**
 * 作品详情: one uploaded page of "my works" (getMyWorksDetail), its strokes drawn on the page's
 * layout.
 */
@ExperimentalCoroutinesApi
class OfflineWriteDetailActivity : XCStateActivity() {

    companion object {
        const val EXTRA_ITEM = "item"

        fun start(context: Context, item: OffLinePageItem) {
            context.startActivity(Intent(context, OfflineWriteDetailActivity::class.java).putExtra(EXTRA_ITEM, item))
        }
    }

    private lateinit var binding: ActivityOfflineWriteDetailBinding
    private var viewModel: OfflineViewModel? = null
    private var item: OffLinePageItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOfflineWriteDetailBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // A missing extra leaves item null; the title then shows empty and the detail is requested
        // with id -1.
        item = intent.getSerializableExtra(EXTRA_ITEM) as OffLinePageItem?
        binding.tvWorksTitle.text = item?.displayTitle() ?: ""
        binding.imageView.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            WriteSoundUtil.getInstance()?.playClickButton()
            finish()
        })
        viewModel = ViewModelFactoryProvider.getInstance(application).create(OfflineViewModel::class.java)
        viewModel!!.myWorksDetail.observe(this, Observer { showWork(it) })
        showLoadingDialog()
        viewModel!!.loadMyWorksDetail(item?.id ?: -1)
    }

    /** The page layout comes from the table the strokes were written in. */
    private fun showWork(detail: MyWorksDetail?) {
        if (detail == null) {
            dismissLoadingDialog()
            return
        }
        if (!detail.name.isNullOrEmpty()) binding.tvWorksTitle.text = detail.name
        val writings = detail.handWritings.orEmpty()
        // All strokes are drawn on the table of the first handwriting. With no handwriting the id
        // stays -1 and the page reports that it has no strokes.
        val tableId = writings.firstOrNull()?.tableId ?: -1
        if (tableId == -1) {
            dismissLoadingDialog()
            showToast("这一页还没有笔迹")
            return
        }
        // The layout request runs off the main thread, and its result and all view work go back
        // through runOnUiThread.
        CoroutineScope(Dispatchers.IO).launch {
            val info = try {
                ReqFromTable(ReqFromTable.Params(tableId, "sign"), null, null).requestAsync()?.data
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            runOnUiThread {
                dismissLoadingDialog()
                if (info == null) {
                    showToast("数据异常")
                    return@runOnUiThread
                }
                // tableList[0] requires the layout to hold at least one table; only its components
                // of type 2 are counted as writing boxes for setupWriting.
                val components = info.tableList[0].tableComponentsList.filter { it.componentsType == 2 }
                binding.writeView.setPageInfo(info)
                binding.writeView.setupWriting(components.size, CustomWriteView.TYPE_TWO, detail.type ?: "0")
                val history = ProReqWriteHistory.Data()
                // The history is a list holding a single list: every handwriting of the page, each
                // as its component id paired with its stroke data.
                history.data = listOf(writings.map { ModelEssayStoke(it.componentsId, it.handwriting) })
                binding.writeView.loadHistory(history, false)
            }
        }
    }

    override fun onPenDown(dot: PenDot) {}

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {}

    override fun startScanAndConnect() {}

    override fun disconnectPen() {}

    override fun getFrameContainerId(): Int = binding.frameContainer.id

    override fun onDestroy() {
        super.onDestroy()
        // The write view is released only after the activity's own teardown has run.
        binding.writeView.destroy()
    }
}
