/*
 * Shared base of the pen dialogs: the no-op addDevice lets a host push scan results to any pen
 * dialog without knowing its type, and dismiss always goes through cancel.
 */
package com.melnora.app.dialog

import android.bluetooth.BluetoothDevice
import com.zenlenix.dialog.BaseCustomDialog

/**
 * Base of the pen-connection dialogs a pen screen lays over its frame container (attach/show): the
 * screen hands it each pen its scan finds and dismisses it once a pen is connected.
 */
abstract class BasePenDialog : BaseCustomDialog<Int>() {

    /** A pen the host's scan found; dialogs that list no pens ignore it. */
    open fun addDevice(device: BluetoothDevice) {}

    /** Closes the dialog, also after the host's state is saved. */
    override fun dismiss() {
        cancel()
    }
}
