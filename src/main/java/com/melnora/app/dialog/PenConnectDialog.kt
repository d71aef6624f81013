/*
 * Lists found pens and connects the chosen one. The host pushes each scan result through addDevice
 * into the adapter, a list tap remembers that pen, and confirm asks the host activity to connect
 * to its address. When the view is destroyed, the host's scan stops. The dialog must be attached
 * to a BasePenStateActivity, because onAttach casts its context to one.
 */
package com.melnora.app.dialog

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.ToastUtil
import com.melnora.app.BasePenStateActivity
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Connect a pen when none is bound yet: lists the pens the host's scan finds; confirm connects the
 * picked one through the host.
 */
@ExperimentalCoroutinesApi
class PenConnectDialog : BasePenDialog() {

    /**
     * Created in initData; pens reported before that are lost, because addDevice calls it
     * null-safely.
     */
    private var mAdapter: PenAdapter? = null
    private var mSelected: BluetoothDevice? = null
    private var mActivity: BasePenStateActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as BasePenStateActivity
    }

    override fun getContentResId(): Int = R.layout.layout_dialog_connect_pen

    override fun initData() {
        mAdapter = PenAdapter(requireContext())
        mAdapter?.setOnItemClickListener { item, _ ->
            mSelected = item.bluetoothDevice
            mAdapter?.notifyDataSetChanged()
        }
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        view?.findViewById<Button>(R.id.button_confirm)?.setOnClickListener {
            if (CustomUtils.isFastClick()) return@setOnClickListener
            val device = mSelected
            // If no pen has been picked yet, a toast asks for a choice and no connection is
            // attempted.
            if (device == null) {
                ToastUtil.showToast("请选择笔连接")
                return@setOnClickListener
            }
            mActivity?.connectPen(device.address)
        }
        view?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { cancel() }
    }

    override fun addDevice(device: BluetoothDevice) {
        // A pen with no name is listed under its address.
        mAdapter?.addDevice(device, device.name ?: device.address)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the host's scan whenever the view goes, whether through confirm, close or the
        // host.
        mActivity?.stopScan()
    }

    class Builder {
        fun build(): PenConnectDialog = PenConnectDialog()
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()

        /**
         * Same builder as builder(), kept under both names for callers.
         */
        @JvmStatic
        fun newBuilder(): Builder = builder()
    }
}
