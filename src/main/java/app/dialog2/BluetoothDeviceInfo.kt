/*
 * Holds a Bluetooth device with its display name and a type code, and setting a name can switch
 * that type between "1" and "2".
 */
package app.dialog2

import android.bluetooth.BluetoothDevice
import android.text.TextUtils

class BluetoothDeviceInfo {
    private var device: BluetoothDevice? = null
    private var name = ""
    private var type = "1"

    fun getDevice(): BluetoothDevice? {
        return device
    }

    fun setDevice(device: BluetoothDevice?) {
        this.device = device
    }

    fun getName(): String {
        return name
    }

    // Derives the type from the device name
    fun setName(name: String) {
        this.name = name
        if (!TextUtils.isEmpty(name)) {
            if (name.contains("SPP", true)) type = "2"
            // This test runs after the SPP test and ignores case, so a name containing both words
            // ends up as "1".
            if (name.contains("smart", true)) type = "1"
        }
    }

    fun getType(): String {
        return type
    }

    fun setType(type: String) {
        this.type = type
    }
}
