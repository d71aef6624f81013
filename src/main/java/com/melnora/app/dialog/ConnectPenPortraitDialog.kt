/*
 * Shows the same pen picker as the landscape connect dialog but inflates a portrait layout. The
 * Builder stores an optional MAC string and starting device in the arguments. initData builds the
 * list, adds that device if present, and hooks up the confirm and close controls. A row tap
 * records the selected device, and confirm passes its address to the hosting activity's
 * connectPen. Pausing clears the list, while stop and view teardown silence the startup sound and
 * end the activity's scan.
 */
package com.melnora.app.dialog

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.Button
import android.widget.ImageView
import com.zenlenix.dialog.BaseCustomDialog
import app.device.ToastUtil
import com.melnora.app.R
import com.melnora.app.BasePenStateActivity
import com.dalrivan.basewrite.SoundConstants
import com.dalrivan.basewrite.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import com.yuri.xlog.XLog
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * <p>
 *      连接笔dialog  竖屏
 * </p>
 */
@ExperimentalCoroutinesApi
class ConnectPenPortraitDialog : BasePenDialog() {

    /**
     * Set only by the row click listener; a null value makes bindDevice show a toast instead of
     * connecting.
     */
    private var mCurrentSelectedDevice: BluetoothDevice? = null

    private var mAdapter: PenAdapter? = null

    private var mCacheMac: String = ""

    private var mActivity: BasePenStateActivity? = null

    /**
     * The list is cleared on every pause, so the host has to call addDevice again after the dialog
     * returns.
     */
    override fun onPause() {
        super.onPause()
        mAdapter?.clear()
    }

    companion object {
        /**
         * with and builder are two names for creating a new Builder.
         */
        fun with(): Builder {
            return Builder()
        }

        fun builder(): Builder = with()
    }

    class Builder {

        private var mMac: String = ""

        private var mDevice: BluetoothDevice? = null

        fun setMacAddress(mac: String) : Builder {
            mMac = mac
            return this
        }

        fun setDevice(device: BluetoothDevice?) : Builder{
            mDevice = device
            return this
        }

        /**
         * Writes both values under the keys "mac" and "device"; initData reads only "device".
         */
        fun build(): ConnectPenPortraitDialog {
            val dialog = ConnectPenPortraitDialog()
            val args = Bundle()
            args.putString("mac", mMac)
            args.putParcelable("device", mDevice)
            dialog.arguments = args
            return dialog
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not a BasePenStateActivity.
        mActivity = context as BasePenStateActivity
    }

    override fun getContentResId(): Int {
        return R.layout.layout_dialog_connect_pen_portrait
    }

    /**
     * The adapter is created and attached before the argument device is added, since addDevice
     * relies on mAdapter being set.
     */
    override fun initData() {
        WriteSoundUtil.getInstance()?.playStartUp(SoundConstants.WRITE.START_UP_2)

        view!!.findViewById<Button>(R.id.button_confirm)?.setOnClickListener {
            bindDevice()
        }

        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(this@ConnectPenPortraitDialog.context)
        }

        mAdapter = PenAdapter(context!!)
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            adapter = mAdapter
        }

        // Stores the tapped device and redraws all rows.
        mAdapter?.setOnItemClickListener { item, _ ->
            mCurrentSelectedDevice = item.bluetoothDevice
            mAdapter?.notifyDataSetChanged()
        }

        val device = arguments?.getParcelable<BluetoothDevice>("device")


        if (device != null) {
            addDevice(device)
        }

        view!!.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            cancel()
        }
    }

    /**
     * isFastClick drops taps that come too close together, so a double tap sends only one connect
     * request.
     */
    private fun bindDevice() {

        if (CustomUtils.isFastClick()) {
            return
        }

        if (mCurrentSelectedDevice == null) {
            ToastUtil.showToast("请选择笔连接")
            return
        }

        // Errors from connectPen are only logged, and the dialog remains open for another try.
        try {
            if (mCurrentSelectedDevice != null) {
                mActivity?.connectPen(mCurrentSelectedDevice!!.address)
            }


        } catch (e: Exception) {
            XLog.e()
            e.printStackTrace()
        }

    }

    /**
     * Every dismiss goes through cancel, just like the close icon.
     */
    override fun dismiss() {
        cancel()
    }

    /**
     * @功能 清空数据
     *
     */
    fun clearDevice() {
        mAdapter?.clear()
    }

    override fun onStop() {
        super.onStop()
        WriteSoundUtil.getInstance()?.stop()
    }

    override fun addDevice(device: BluetoothDevice) {

        // The device's name can be null for a pen whose name has not been read yet.
        mAdapter?.addDevice(device, device.name)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        WriteSoundUtil.getInstance()?.stop()
        // Ends the activity's Bluetooth scan together with the view that lists its results.
        mActivity?.stopScan()
    }


}
