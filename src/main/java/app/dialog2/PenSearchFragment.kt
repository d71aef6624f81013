/*
 * Shows a dialog that lists Bluetooth pens found by the host activity's scan and lets the user
 * pick one to connect. The host must be a BasePenStateActivity: it is kept from onAttach until
 * onDetach or onDestroy, and it runs the scan, the connection and UI-thread posting. initData
 * wires the back button and then setupViews, which builds the list adapter and registers a
 * pen-state callback. Devices come in through addDevice/onDeviceFound, and onScanFinished or the
 * callback switches the view to a not-found state with guide and rescan actions. The caller gets
 * an Int result: 0 from the back button, -1 from restartScan.
 */
package app.dialog2

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppConfig
import app.dialog.BaseDialogFragment
import com.zenlenix.dialog.ResultCallback
import app.practice.SearchPenAdapter
import app.routing.intent.IntentRouter
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.BasePenStateActivity
import com.melnora.app.R
import com.melnora.app.home.ScanGuideActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class PenSearchFragment : BaseDialogFragment<Int>() {

    companion object {
        const val REQUEST_CODE = 10001

        /** The builder form the older home and letter screens create it in. */
        fun newBuilder() = Builder()
    }

    /**
     * Carries no settings: build() only returns a new fragment.
     */
    class Builder {
        fun build() = PenSearchFragment()
    }

    private var activity: BasePenStateActivity? = null
    /**
     * Created in setupViews only when the host activity is known; each later use is null-safe, so
     * before that it does nothing.
     */
    private var adapter: SearchPenAdapter? = null
    @JvmField
    var state = 0

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_search_pen
    }

    override fun initData() {
        // Runs after the view exists, since every lookup goes through the fragment's view.
        view?.findViewById<ImageView>(R.id.iv_back)
            ?.setOnClickListener(DotOnclickListener.getDotOnclickListener { view -> goBack(view) })
        setupViews()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host is not a BasePenStateActivity, so the dialog can only be
        // shown from such an activity.
        activity = context as BasePenStateActivity
    }

    override fun onDestroy() {
        super.onDestroy()
        activity = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The host is still attached here, because onDetach runs later, so the scan can still be
        // stopped through it.
        WriteSoundUtil.getInstance()?.stop()
        adapter?.clear()
        activity?.setScanning(false)
        activity?.stopScanning()
    }

    override fun onDetach() {
        super.onDetach()
        activity = null
    }

    override fun onPause() {
        super.onPause()
        // Pausing empties the list, so devices shown after resuming come only from later addDevice
        // calls.
        adapter?.clear()
    }

    override fun onStart() {
        super.onStart()
        WriteSoundUtil.getInstance()?.stop()
    }

    private fun goBack(view: View?) {
        WriteSoundUtil.getInstance()?.playClickButton()
        // Reports 0 before dismissing, so the listener sees the result while the dialog is still
        // alive.
        notifyResult(0)
        dismissDialog()
    }

    private fun setupViews() {
        view?.findViewById<ConstraintLayout>(R.id.connectView)?.visibility = View.VISIBLE
        activity?.let { activity ->
            adapter = SearchPenAdapter(activity)
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
                LinearLayoutManager(activity).apply { orientation = RecyclerView.VERTICAL }
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        }
        // Only takes effect if the adapter was created above.
        adapter?.setItemClickListener { item, position ->
            onDeviceClick(item, position)
        }

        WriteSoundUtil.getInstance()?.playStartUp(AppConfig.Sounds.INSTANCE.startUpSound())
        activity?.requestStoragePermission()
        activity?.setStateCallback(object : BasePenStateActivity.StateCallback {
            override fun onPenStateChanged() {
                adapter?.let {
                    // When the pen state changes and no device has been listed yet, the dialog
                    // shows its not-found state.
                    if (it.items.isNullOrEmpty()) {
                        postScanState(false)
                    }
                }
            }
        })
    }

    private fun onDeviceClick(item: BluetoothDeviceInfo?, position: Int) {
        if (CustomUtils.isFastClick()) {
            // Ignores taps that come too quickly one after another.
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()
        // Any exception from the host's connect path is printed and not rethrown, so one failed
        // selection does not crash the dialog.
        try {
            activity?.onDeviceFound(item)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun restartScan() {
        this.notifyResult(-1)
        dismissDialog()
    }

    /** The names the write-task/detail screens call this dialog's close, result listener and show by (setResultCallback and show are BaseDialogFragment's). */
    fun dismiss() = dismissDialog()

    fun setOnResultListener(callback: ResultCallback<in Int>): PenSearchFragment = setCallback(callback)

    fun setCallback(callback: ResultCallback<in Int>): PenSearchFragment {
        // Wraps the given callback into the base class's result listener and returns this fragment
        // so calls can be chained.
        setResultListener { callback.onResult(it) }
        return this
    }

    fun showInContainer(containerId: Int, manager: FragmentManager) = showIn(containerId, manager)

    fun addDevice(device: BluetoothDevice) {
        // A device with no name is listed with an empty string.
        adapter?.addDevice(device, device.name ?: "")
    }

    private fun postScanState(state: Boolean) {
        // Posts through the host's UI thread, so the views are only changed on the main thread;
        // nothing happens once the host is cleared.
        activity?.runOnUiThread { updateScanState(state, this) }
    }

    /**
     * Every lookup is asserted with !!, so the view and each of these ids must exist when this
     * runs. The only caller passes this fragment.
     */
    private fun updateScanState(state: Boolean, searchFragment: PenSearchFragment) {
        if (state) {
            // True shows the searching texts and the list and hides the action area.
            searchFragment.view?.findViewById<TextView>(R.id.tv_title)!!.text = "正在搜索智能笔..."
            searchFragment.view?.findViewById<TextView>(R.id.tv_sub_title)!!.text = "请开启智能笔并靠近"
            searchFragment.view?.findViewById<RecyclerView>(R.id.recyclerView)!!.visibility = View.VISIBLE
            searchFragment.view?.findViewById<ConstraintLayout>(R.id.cl_opr)!!.visibility = View.GONE
        } else {
            // False hides the list and shows the action area, then binds the guide and rescan
            // buttons to openScanGuide and rescan.
            searchFragment.view?.findViewById<TextView>(R.id.tv_title)!!.text = "暂未扫描到智能笔"
            searchFragment.view?.findViewById<TextView>(R.id.tv_sub_title)!!.text = "请查看连接指南后重新扫描"
            searchFragment.view?.findViewById<RecyclerView>(R.id.recyclerView)!!.visibility = View.GONE
            searchFragment.view?.findViewById<ConstraintLayout>(R.id.cl_opr)!!.visibility = View.VISIBLE
            searchFragment.view?.findViewById<TextView>(R.id.tv_guide)!!.setOnClickListener(
                DotOnclickListener.getDotOnclickListener(searchFragment::openScanGuide)
            )
            searchFragment.view?.findViewById<TextView>(R.id.tv_rescan)!!
                .setOnClickListener(DotOnclickListener.getDotOnclickListener(searchFragment::rescan))
        }
    }

    private fun openScanGuide(view: View?) {
        IntentRouter.forSupportFragment(this)
            .target(ScanGuideActivity::class.java)
            .start()
    }

    private fun rescan(view: View?) {
        // Empties the old list, asks the host to reconnect, and then switches back to the
        // searching state.
        adapter?.clear()
        activity?.reconnectPen()
        postScanState(true)
    }

    /** The names the older home and letter screens call: a found pen, the end of a scan, a reset pen. */
    fun onDeviceFound(device: BluetoothDevice) = addDevice(device)

    fun onScanFinished() {
        // If the adapter was never created, items is null and counts as empty, so this also shows
        // the not-found state.
        if (adapter?.items.isNullOrEmpty()) {
            postScanState(false)
        }
    }

    /**
     * Same as rescan without the reconnect: it clears the list and shows the searching state.
     */
    fun reset() {
        adapter?.clear()
        postScanState(true)
    }

}
