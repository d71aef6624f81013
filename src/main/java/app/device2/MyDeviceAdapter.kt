/*
 * Lists the user's devices, binding each row's device number, a name read from the device's JSON
 * info, and a state label. The label's visibility follows the keyword set through setKeyword,
 * which is matched against the device number each time a row binds.
 */
package app.device2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.bean.DeviceInfo
import com.zenlenix.net.response.MyDeviceBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnora.app.R

class MyDeviceAdapter(context: Context) : BaseListAdapter<MyDeviceBean>(context) {

    /**
     * Matched case-sensitively against the device number. For example, with keyword "A1", number
     * "XA12" shows the state label and "xa12" hides it.
     */
    private var keyword = ""

    override fun createItemViewHolder(group: ViewGroup?, i: Int): BaseViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_item_my_device, group, false)
        return DeviceHolder(view)
    }

    /**
     * Only stores the value. Rows already on screen change only when they are bound again.
     */
    fun setKeyword(device: String) {
        keyword = device
    }

    inner class DeviceHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun bindItem(i: Int) {
            val device = getItem(i)
            itemView.findViewById<TextView>(R.id.tv_device)?.let {
                it.text = device.deviceNo ?: ""
            }
            // Cleared first, so a missing or unparsable info string leaves the name blank instead
            // of keeping text from an earlier bind of this view.
            itemView.findViewById<TextView>(R.id.tv_name)?.text = ""
            try {
                val type = object : TypeToken<DeviceInfo>() {}.type
                // Gson returns null for a null JSON string and throws on malformed JSON. Both
                // cases leave the name blank, and the exception is only printed.
                val deviceInfo: DeviceInfo? = Gson().fromJson(device.deviceInfo, type)
                if (deviceInfo != null) {
                    itemView.findViewById<TextView>(R.id.tv_name)?.let {
                        it.text = deviceInfo.device_name
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // the state label is shown only for devices whose number contains the keyword
            if (device.deviceNo?.contains(keyword, false) == true) {
                itemView.findViewById<TextView>(R.id.tv_state)?.let {
                    it.visibility = View.VISIBLE
                }
            } else {
                itemView.findViewById<TextView>(R.id.tv_state)?.let {
                    it.visibility = View.GONE
                }
            }
        }
    }
}
