/*
 * Lists the user's devices in a vertical RecyclerView. onCreate gets a MainViewModel from
 * ViewModelFactoryProvider and observes its devices and loginEvent LiveData. It then sets up the
 * adapter and calls onContentCreated, which asks the view model to loadMyDevices. The loaded list
 * comes back through the devices observer into showDevices. A null or empty list shows the llEmpty
 * layout; any other list is stored, handed to the adapter and redrawn in full. A login event sends
 * the user to the login flow through CustomUtils.gotoLogin.
 */
package com.melnora.app.setting

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.DeviceIdUtils
import app.device.SpUtil
import app.ui.binding.MyDeviceBinding
import app.device2.MainViewModel
import app.device2.MyDeviceAdapter
import app.ui.provider.ViewModelFactoryProvider
import com.zenlenix.net.response.MyDeviceBean
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.XCStateActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class MyDeviceActivity : XCStateActivity() {
    /**
     * Starts at 2. onCreate overwrites it with the stored "pen_limit_count" value from SpUtil,
     * which also falls back to 2.
     */
    private var penLimitCount = 2
    private lateinit var mBinding: MyDeviceBinding
    override fun getFrameContainerId(): Int {
        return mBinding.frameContainer.id
    }

    private var viewModel: MainViewModel? = null

    /**
     * Keeps the last non-empty list shown. It starts empty, so the first showDevices call displays
     * the empty state.
     */
    private var devices: List<MyDeviceBean> = ArrayList()

    private var deviceAdapter: MyDeviceAdapter? = null

    override fun onContentCreated() {
        super.onContentCreated()
        // A safe call: if viewModel is still null here, no load is requested.
        viewModel?.loadMyDevices()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = MyDeviceBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        viewModel = ViewModelFactoryProvider.get(application).create(MainViewModel::class.java)
        // Observers are attached before onContentCreated triggers the load, so the device list and
        // login events are routed from the start.
        bindViewModel(viewModel!!)
        penLimitCount = SpUtil.get(this, "pen_limit_count", 2)
        initLoadingViews()
        onContentCreated()
    }

    private fun initLoadingViews() {
        deviceAdapter = MyDeviceAdapter(this)
        deviceAdapter!!.setKeyword(DeviceIdUtils.getUniqueId(this))
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        mBinding.recyclerView.layoutManager=linearLayoutManager
        mBinding.recyclerView.adapter=deviceAdapter
        mBinding.imageView.setOnClickListener(DotOnclickListener.getDotOnclickListener(View.OnClickListener { v: View -> forwardBackClick(v) }))
        // devices is still the initial empty list at this point, so llEmpty stays visible until
        // the observer delivers data.
        showDevices(devices)
    }

    private fun bindViewModel(r: MainViewModel) {
        r.devices.observe(this) { s: List<MyDeviceBean>? -> forwardDeviceList(s) }
        r.loginEvent.observe(this) { v: Void? -> forwardLoginRequired(v) }
    }

    private fun forwardDeviceList(s: List<MyDeviceBean>?) {
        showDevices(s)
    }

    private fun forwardLoginRequired(v: Void?) {
        CustomUtils.gotoLogin(this)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showDevices(s: List<MyDeviceBean>?) {
        // An empty result only makes llEmpty visible. devices and the adapter's items keep their
        // previous contents.
        if (null == s || s.isEmpty()) {
            showEmptyState()
        } else {
            devices = s
            deviceAdapter?.setItems(s)
            // Redraws every row, because setItems replaces the whole list. The lint warning for
            // this is suppressed by the annotation above.
            deviceAdapter?.notifyDataSetChanged()
            hideEmptyState()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-applied on each resume, so immersive mode holds after returning from another screen.
        enterImmersiveMode()
    }

    private fun showEmptyState() {
        mBinding.llEmpty.visibility = View.VISIBLE
    }

    private fun hideEmptyState() {
        mBinding.llEmpty.visibility = View.GONE
    }

    private fun forwardBackClick(v: View?) {
        // A rapid repeat tap is ignored entirely: no sound plays and the screen stays open.
        if (CustomUtils.isFastClick()) return
        val instance = WriteSoundUtil.getInstance()
        instance?.playClickButton()
        finish()
    }

    override fun shouldFinish(): Boolean {
        return true
    }

    override fun initViews() {

    }

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {

    }

    override fun disconnectPen() {

    }

    override fun startScanAndConnect() {

    }

    fun onStopScan() {

    }
}
