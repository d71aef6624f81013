/*
 * Lists MyDeviceBean rows, each showing the device number, a device name parsed from the row's
 * deviceInfo JSON, and a state marker. The marker is visible only on the row whose deviceNo equals
 * the value given to setMyDevice. setMyDevice only stores that value, so rows show the change when
 * they are bound again.
 */
package com.melnora.app.setting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenlenix.bean.DeviceInfo
import com.zenlenix.net.response.MyDeviceBean
import com.zenlenix.widgets.BaseListAdapter
import com.zenlenix.widgets.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnora.app.R

class MyDeviceAdapter(context: Context) : BaseListAdapter<MyDeviceBean>(context) {

    /**
     * Stays empty until setMyDevice is called; each row compares its deviceNo with it.
     */
    private var mMyDevice: String = ""

    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_item_my_device, parent, false)
        return MyViewHolder(view)
    }

    fun setMyDevice(device: String) {
        mMyDevice = device
    }

    inner class MyViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun onBindViewHolder(position: Int) {
            val item = getItem(position)
            itemView.findViewById<TextView>(R.id.tv_device)?.let { it.text = item.deviceNo }
            // Clearing the name first stops a reused row from keeping an earlier name when parsing
            // fails or gives null.
            itemView.findViewById<TextView>(R.id.tv_name)?.text = ""
            try {
                val type = object : TypeToken<DeviceInfo?>() {}.type
                // Gson returns null for a null or empty deviceInfo string, so the name stays
                // blank.
                val deviceInfo: DeviceInfo? = Gson().fromJson(item.deviceInfo, type)
                if (deviceInfo != null) {
                    itemView.findViewById<TextView>(R.id.tv_name)?.let {
                        it.text = deviceInfo.device_name ?: ""
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Visibility is set in both branches because reused rows may still carry the previous
            // row's state.
            if (item.deviceNo == mMyDevice)
                itemView.findViewById<TextView>(R.id.tv_state)?.visibility = View.VISIBLE
            else
                itemView.findViewById<TextView>(R.id.tv_state)?.visibility = View.GONE
        }
    }
}
