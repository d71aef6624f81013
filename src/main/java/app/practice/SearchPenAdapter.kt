/*
 * Lists pens found by a Bluetooth scan, one row per device address. addDevice drops addresses
 * already seen, wraps each new device with its name and a type code, and appends it. Rows show a
 * label picked by that code together with the MAC address, and taps are forwarded to
 * itemClickListener.
 */
package app.practice

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog2.BluetoothDeviceInfo
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.melnora.app.R
import com.melnora.app.utils.BleUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class SearchPenAdapter(context: Context) : BaseListAdapter<BluetoothDeviceInfo>(context) {

    val adapterContext: Context = context

    /**
     * Addresses already listed, kept in step with the items so each pen appears once.
     */
    private var addresses: MutableList<String> = mutableListOf()

    override fun createItemViewHolder(group: ViewGroup?, i: Int): BaseViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_item_search_pen, group, false)
        return SearchPenHolder(view)
    }

    inner class SearchPenHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun bindItem(i: Int) {
            val device = getItem(i)
            // Type "1" selects the first label. Any other type, including the "2" set by
            // addDevice, selects the 2.0 label.
            val name = when (device.getType()) {
                "1" -> "示例智能笔"
                else -> "示例智能笔2.0"
            }
            itemView.findViewById<TextView>(R.id.tv_name)?.let {
                it.text = name
            }
            itemView.findViewById<TextView>(R.id.tv_mac)?.let {
                it.text = device.getDevice()?.address ?: ""
            }
        }

        override fun onViewClick(view: View?, position: Int) {
            super.onViewClick(view, position)
            val device = getItem(position)
            itemClickListener?.onItemClick(device, position)
        }
    }

    fun clear() {
        items?.clear()
        notifyDataSetChanged()
        // Resetting the seen addresses along with the items lets the same pens be added again on
        // the next scan; otherwise every repeat would be skipped.
        addresses.clear()
    }

    /** Drops the listed pens when the screen showing them pauses. */
    fun release() = clear()

    fun addDevice(device: BluetoothDevice, name: String) {
        val address = device.address
        if (addresses.contains(address)) {
            return
        }
        addresses.add(address)
        val n = BluetoothDeviceInfo().apply {
            setDevice(device)
            setName(name)
            // The type code comes from the name: "1" when BleUtils recognises it as a G1 pen,
            // otherwise "2".
            setType(if (BleUtils.getInstance().isG1Pen(name)) "1" else "2")
        }
        append2(n)
    }

}
