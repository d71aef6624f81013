/*
 * Shows the members of one writing group in a grid. onCreate reads the group passed under the data
 * extra, takes its id, builds the list and requests the group detail. The member observer replaces
 * the adapter's items on each response. The column count is computed after layout from the
 * measured width. A long press on a member opens that member's report list, and the back image
 * closes the screen.
 */
package com.melnora.app.group

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.zenlenix.net.response.WriteGroupResponse
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.XCStateActivity
import com.melnora.app.report.ReportListActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import app.device.DensityUtil
import app.group.WriteGroupMemberAdapter
import app.home.HomeViewModel
import app.ui.binding.ActivityGroupDetailBinding
import app.ui.provider.ViewModelFactoryProvider
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class GroupDetailActivity : XCStateActivity() {
    private lateinit var binding: ActivityGroupDetailBinding

    @JvmField
    var memberCount = 0
    private var adapter: WriteGroupMemberAdapter? = null
    private var group: WriteGroupResponse? = null
    /**
     * Stays -1 when no group was passed, and in that case -1 is still sent to
     * loadWriteGroupDetail.
     */
    private var groupId = -1
    private var viewModel: HomeViewModel? = null

    @SuppressLint("NotifyDataSetChanged")
    private fun observeMembers(model: HomeViewModel) {
        model.writeGroupMembers.observe(this) { response ->
            dismissLoadingDialog()
            // Each response replaces the whole list; there is no paging here.
            adapter?.setItems(response)
            adapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun initLoadingViews() {
        binding.image.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        // Built once from the passed group, so the count shown is memberNum from the extra, not
        // the size of the loaded member list.
        binding.title.text = group?.groupName + " ( " + group?.memberNum + " 人)"
        adapter = WriteGroupMemberAdapter(this)
        adapter?.setItemLongClickListener { member, _ ->
            if (CustomUtils.isFastClick()) {
                return@setItemLongClickListener
            }
            WriteSoundUtil.getInstance()?.playClickButton()
            val launcher = ReportListActivity.Companion
            // A missing id falls back to -1 and a missing name to an empty string before the
            // report list is launched.
            val customerId = member.customerId ?: -1
            val name = member.customerRes?.name ?: ""
            launcher.start(this, false, customerId, name)
        }

        val itemWidth = DensityUtil.dp2px(this, 140f)
        // Posted so it runs after layout, when measuredWidth is known. Integer division gives the
        // column count: for example, a 1080 px width with items of 140 dp = 420 px gives 2
        // columns.
        binding.recyclerView.post {
            val width = binding.recyclerView.measuredWidth
            val spanCount = width / itemWidth
            val manager = GridLayoutManager(this, spanCount)
            binding.recyclerView.layoutManager = manager
        }

        binding.recyclerView.adapter = adapter
    }

    private fun onClick(view: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()
        val id = view.id
        if (id == binding.image.id) {
            finish()
        }
    }

    override fun getFrameContainerId(): Int {
        return binding.frameContainer.id
    }

    override fun initViews() {
        // nothing to do here
    }

    override fun onContentCreated() {
        super.onContentCreated()
        // The member observer closes this dialog when data arrives.
        showLoadingDialog()
        viewModel?.loadWriteGroupDetail(groupId)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGroupDetailBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        val factory = ViewModelFactoryProvider.getInstance(application)
        val model = factory.create(HomeViewModel::class.java)
        viewModel = model
        observeMembers(model)

        // The group is read before initLoadingViews, which uses it for the title.
        val data = intent.getSerializableExtra("data") as WriteGroupResponse?
        group = data
        groupId = data?.id ?: -1
        initLoadingViews()
        onContentCreated()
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
}
