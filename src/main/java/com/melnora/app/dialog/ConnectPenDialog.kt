/*
 * Shows nearby Bluetooth pens in a list inside a dialog and asks the hosting activity to connect
 * to the one the user picks. The Builder packs an optional MAC string and an optional starting
 * device into the fragment arguments. initData wires the list and buttons, then seeds the list
 * with that device. Later devices come in through the addDevice override. Tapping a row sets the
 * current selection, and the confirm button sends its address to the activity's connectPen. The
 * list is emptied on pause, and the startup sound and the activity's scan are stopped as the view
 * goes away.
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
 *      连接笔dialog
 * </p>
 */
@ExperimentalCoroutinesApi
class ConnectPenDialog : BasePenDialog() {

    /**
     * Null until a row is tapped; bindDevice refuses to connect while it is null.
     */
    private var mCurrentSelectedDevice: BluetoothDevice? = null

    private var mAdapter: PenAdapter? = null

    private var mCacheMac: String = ""

    private var mActivity: BasePenStateActivity? = null

    /**
     * Empties the list whenever the dialog leaves the foreground, so rows must be added again
     * through addDevice after it resumes.
     */
    override fun onPause() {
        super.onPause()
        mAdapter?.clear()
    }

    companion object {
        /**
         * with and builder both return a fresh Builder, so each dialog gets its own argument
         * values.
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
         * A null device is stored as a null parcelable, and initData then adds no starting row.
         */
        fun build(): ConnectPenDialog {
            val dialog = ConnectPenDialog()
            val args = Bundle()
            args.putString("mac", mMac)
            args.putParcelable("device", mDevice)
            dialog.arguments = args
            return dialog
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a BasePenStateActivity can host this dialog; any other context makes this cast
        // throw ClassCastException.
        mActivity = context as BasePenStateActivity
    }

    override fun getContentResId(): Int {
        return R.layout.layout_dialog_connect_pen
    }

    /**
     * The adapter must exist before the argument device is passed to addDevice, because addDevice
     * goes through mAdapter?. and would silently drop the device if the adapter were still null.
     */
    override fun initData() {
        WriteSoundUtil.getInstance()?.playStartUp(SoundConstants.WRITE.START_UP_2)

        view!!.findViewById<Button>(R.id.button_confirm)?.setOnClickListener {
            bindDevice()
        }

        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(this@ConnectPenDialog.context)
        }

        mAdapter = PenAdapter(context!!)
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            adapter = mAdapter
        }

        // Every row is redrawn after the selection changes, not just the tapped one.
        mAdapter?.setOnItemClickListener { item, _ ->
            mCurrentSelectedDevice = item.bluetoothDevice
            mAdapter?.notifyDataSetChanged()
        }

        // Reads back the device that Builder.build stored under the same "device" key.
        val device = arguments?.getParcelable<BluetoothDevice>("device")


        if (device != null) {
            addDevice(device)
        }

        view!!.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            cancel()
        }

    }

    /**
     * Ignores rapid repeat taps, shows a toast when nothing is selected, and otherwise hands the
     * address to the activity; the dialog stays open either way.
     */
    private fun bindDevice() {

        if (CustomUtils.isFastClick()) {
            return
        }

        if (mCurrentSelectedDevice == null) {
            ToastUtil.showToast("请选择笔连接")
            return
        }

        // Any exception from connectPen is logged and swallowed, so a failed request leaves the
        // dialog showing.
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
     * Sends every dismiss through cancel, the same path the close icon uses.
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

    /**
     * BluetoothDevice.name can be null when the remote name is not yet known, so the adapter may
     * receive a null label.
     */
    override fun addDevice(device: BluetoothDevice) {

        mAdapter?.addDevice(device, device.name)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        WriteSoundUtil.getInstance()?.stop()
        // Stops discovery once the list that shows its results is gone.
        mActivity?.stopScan()
    }


}
