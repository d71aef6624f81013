/*
 * Shows a connect prompt where 连接 gives 10001 and 取消 gives 0. onDeviceFound collects pen names in
 * first-seen order without duplicates, and refreshes the list once the view exists.
 */
package ext.pen.app.dialog

import android.bluetooth.BluetoothDevice
import android.widget.LinearLayout
import android.widget.TextView

/** "Connect the pen first": result 10001 starts connecting; pens found meanwhile are listed. */
class ConnectPenDialog : PenDialog<Int?>() {
    private var found: TextView? = null
    private val names = LinkedHashSet<String>()

    override fun content(panel: LinearLayout) {
        panel.text("请先连接智能笔")
        found = panel.text(names.joinToString("\n"))
        panel.button("连接") { notifyResult(10001) }
        panel.button("取消") { notifyResult(0) }
    }

    fun onDeviceFound(device: BluetoothDevice) {
        // A pen with no name is listed by its address.
        names.add(device.name ?: device.address)
        found?.text = names.joinToString("\n")
    }
}
