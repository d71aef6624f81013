/*
 * Pairs a display name with a Bluetooth device that is null until assigned.
 */
package com.dalrivan.basewrite.dialog

import android.bluetooth.BluetoothDevice

class CustomWriteDevice {
    /**
     * 名称
     */
    var name = ""

    /**
     * 蓝牙设备信息
     */
    var bluetoothDevice: BluetoothDevice? = null
}
