/*
 * Lists discovered Bluetooth pens, one row per device address, and marks the row whose address was
 * last clicked. addDevice wraps each new BluetoothDevice and its name in a CustomWriteDevice and
 * appends it. mDeviceList remembers the addresses already added, so repeats are dropped, and clear
 * empties it together with the items. Each bound row compares its device address with
 * mCurrentAddress, which onItemClick sets before passing the click on to mListener.
 */
package com.melnora.app.dialog

import android.bluetooth.BluetoothDevice
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zenlenix.widgets.BaseListAdapter
import com.zenlenix.widgets.BaseViewHolder
import com.melnora.app.R
import com.dalrivan.basewrite.dialog.CustomWriteDevice
import com.yuri.xlog.XLog

class PenAdapter(context: Context) : BaseListAdapter<CustomWriteDevice>(context) {

    /**
     * Addresses already added, kept beside the adapter's items so that duplicate scan results are
     * skipped; it must be cleared whenever the items are.
     */
    private val mDeviceList = arrayListOf<String>()
    private var mCurrentAddress = ""//记录当前设备id

    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_pen, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Example: two scan callbacks for the same address add one row, and only the name from the
     * first call is kept.
     */
    fun addDevice(device: BluetoothDevice, name: String) {
        val address = device.address
        if (!mDeviceList.contains(address)) {
            mDeviceList.add(address)
            val customWriteDevice = CustomWriteDevice()
            customWriteDevice.bluetoothDevice = device
            customWriteDevice.name = name
            addItem(customWriteDevice)
        }
    }

    /**
     * Resets the items and the address list together, so a device seen before can be added again
     * on the next scan.
     */
    fun clear() {
        mDataList?.clear()
        notifyDataSetChanged()
        mDeviceList.clear()
    }

    inner class MyViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun onBindViewHolder(position: Int) {
            val bean = getItem(position)
            XLog.d("PenAdapter position $position")
            // Any name containing "SP" gets the pen_name_spl label and every other name gets
            // pen_name_ever; the raw name itself is not shown in this row.
            if (bean.name.contains("SP")) {
                itemView.findViewById<TextView>(R.id.tv_pen_name)?.text = mContext.getString(R.string.pen_name_spl)
            } else {
                itemView.findViewById<TextView>(R.id.tv_pen_name)?.text = mContext.getString(R.string.pen_name_ever)
            }
            itemView.findViewById<TextView>(R.id.tv_name)?.text = bean.bluetoothDevice?.address
            itemView.findViewById<TextView>(R.id.tv_name)?.isSelected = true
            // A device with no BluetoothDevice gives a null address, which never equals the
            // non-null mCurrentAddress, so such a row is never marked current.
            val isCurrent = bean.bluetoothDevice?.address == mCurrentAddress
            itemView.findViewById<ConstraintLayout>(R.id.root_view)?.isSelected = isCurrent
            if (isCurrent) {
                itemView.findViewById<ImageView>(R.id.iv_state)?.setImageResource(R.drawable.icon_check_1)
            } else {
                itemView.findViewById<ImageView>(R.id.iv_state)?.setImageResource(R.drawable.icon_check_0)
            }
        }

        override fun onItemClick(view: View?, position: Int) {
            super.onItemClick(view, position)
            val bean = getItem(position)
            // The address is stored before the listener runs, so the listener already sees the new
            // selection; a null address is stored as the empty string.
            mCurrentAddress = bean.bluetoothDevice?.address ?: ""
            mListener?.onItemClick(bean, position)
        }
    }
}
