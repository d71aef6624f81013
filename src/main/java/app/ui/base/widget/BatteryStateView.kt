/*
 * Contract for a device status view: name, address, connection, battery level and whether it
 * shows, plus one click callback.
 */
package app.ui.base.widget

interface BatteryStateView {
    fun setDeviceInfo(name: String, address: String)
    fun updateBatteryState(connected: Boolean, batteryVisible: Boolean, level: Int)
    fun setOnClickListener(listener: ClickListener)

    interface ClickListener {
        fun onClick()
    }
}
