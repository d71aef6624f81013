/*
 * Lists the writing groups that the view model loads and lets a long press open a group's detail
 * screen. onCreate registers the groups observer, sets up the list and back button, then
 * onContentCreated shows the loading dialog and requests the groups. The observer closes the
 * dialog and replaces the adapter's items with the response. An empty result switches to a status
 * message, and any other result calls onReset.
 */
package com.melnora.app.group

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.XCStateActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import app.group.WriteGroupAdapter
import app.home.HomeViewModel
import app.routing.intent.IntentRouter
import app.ui.binding.ActivityGroupListBinding
import app.ui.provider.ViewModelFactoryProvider
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class GroupListActivity : XCStateActivity() {

    private lateinit var binding: ActivityGroupListBinding

    @JvmField
    var groupCount = 0
    private var adapter: WriteGroupAdapter? = null
    private var viewModel: HomeViewModel? = null

    @SuppressLint("NotifyDataSetChanged")
    private fun observeGroups(model: HomeViewModel) {
        model.writeGroups.observe(this) { response ->
            dismissLoadingDialog()
            adapter?.setItems(response)
            adapter?.notifyDataSetChanged()
            val items = adapter?.items
            // The adapter's list is checked after replacement, so the status matches this
            // response.
            if (items != null && items.isEmpty()) {
                showStatus("暂无小组", Color.BLACK)
            } else {
                onReset()
            }
        }
    }

    private fun initLoadingViews() {

        adapter = WriteGroupAdapter(this)
        val manager = LinearLayoutManager(this)
        manager.setOrientation(LinearLayoutManager.VERTICAL)

        // The whole group object is passed as a serializable extra under data, and
        // GroupDetailActivity reads it back to get its id and title.
        adapter?.setItemLongClickListener { group, _ ->
            if (CustomUtils.isFastClick()) {
                return@setItemLongClickListener
            }
            WriteSoundUtil.getInstance()?.playClickButton()
            IntentRouter.instance.forAppCompatActivity(this)
                    .setTargetClass(GroupDetailActivity::class.java)
                    .putSerializable("data", group)
                    .start()
        }

        binding.recyclerView.layoutManager = manager
        binding.recyclerView.adapter = adapter
        // attachPresenter receives the list view after its layout manager and adapter are set.
        attachPresenter(binding.recyclerView)
        binding.image.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
    }

    private fun onClick(view: View) {
        // Clicks that CustomUtils.isFastClick flags are ignored before the sound plays.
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
        // The dialog is shown before the request, and the groups observer dismisses it when data
        // arrives.
        showLoadingDialog()
        viewModel?.loadWriteGroups()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGroupListBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        val factory = ViewModelFactoryProvider.getInstance(application)
        val model = factory.create(HomeViewModel::class.java)
        viewModel = model
        // The observer and adapter are both set up before the first request below.
        observeGroups(model)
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
