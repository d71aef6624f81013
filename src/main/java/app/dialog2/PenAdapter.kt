/*
 * Lists nearby Bluetooth pens, one row per distinct device address, and tracks a single selected
 * address. addDevice filters duplicates through the addresses list before appending, and clear
 * empties both the items and that list. When a row is bound, its device address is compared with
 * selectedAddress to choose the checked or unchecked icon and the row's selected state.
 */
package app.dialog2

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.melnora.app.R

import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import app.log.Logger

class PenAdapter constructor(context: Context):
    BaseListAdapter<BluetoothDeviceInfo>(context) {
    private var addresses = mutableListOf<String>()
    /**
     * An empty value means nothing is selected. clear does not reset it, so a device added again
     * with the same address shows as selected again.
     */
    private var selectedAddress = ""
    fun clear() {
        items?.clear()
        notifyDataSetChanged()
        addresses.clear()
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_pen, parent, false))
    }

    fun addDevice(device: BluetoothDevice, name: String) {
        val address = device.address
        // Duplicates are compared by address string. A second scan result for the same device is
        // ignored even if it has another name, and the stored name is not updated.
        if (addresses.contains(address)) {
            return
        }
        addresses.add(address)
        val info = BluetoothDeviceInfo()
        info.setDevice(device)
        info.setName(name)
        append2(info)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            val item: BluetoothDeviceInfo = getItem(position)
            Logger.log("PenAdapter position $position")
            itemView?.findViewById<TextView>(R.id.tv_name)?.let {
                it.text = "墨言智能笔 ${item.getDevice()?.address}"
            }
            itemView?.findViewById<TextView>(R.id.tv_name)?.let {
                it.isSelected = true
            }
            // A device whose address is null never matches, because null is not equal to the empty
            // string.
            val selected = item.getDevice()?.address == selectedAddress
            itemView?.findViewById<ConstraintLayout>(R.id.root_view)?.let {
                it.isSelected = selected
            }
            if (selected) {
                itemView?.findViewById<ImageView>(R.id.iv_state)?.let {
                    it.setImageResource(com.zenlenix.R.drawable.icon_check_1)
                }
            } else {
                itemView?.findViewById<ImageView>(R.id.iv_state)?.let {
                    it.setImageResource(com.zenlenix.R.drawable.icon_check_0)
                }
            }
        }

        override fun onViewClick(view: View?, position: Int) {
            super.onViewClick(view, position)
            // A null address stores the empty string, which is the same value as having no
            // selection.
            val item = getItem(position)
            // The new selection shows only after rows are rebound. The tap is reported through
            // itemLongClickListener's onItemLongClick, and nothing is reported when that listener is
            // unset.
            selectedAddress = item.getDevice()?.address ?: ""
            itemLongClickListener?.onItemLongClick(item, position)
        }
    }
}
