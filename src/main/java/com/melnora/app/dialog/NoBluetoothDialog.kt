/*
 * Shows a fixed no-Bluetooth notice whose confirm button closes it; the Builder takes no options.
 */
package com.melnora.app.dialog

import android.widget.Button
import com.zenlenix.dialog.BaseCustomDialog
import com.melnora.app.R

class NoBluetoothDialog : BaseCustomDialog<Int>() {

    companion object {
        fun with(): Builder {
            return Builder()
        }
    }

    class Builder {

        fun build(): NoBluetoothDialog {
            return NoBluetoothDialog()
        }

    }

    override fun getContentResId(): Int {
        return R.layout.layout_dialog_no_bluetooth
    }

    override fun initData() {
        // Closes through cancel without calling onResult, so no value is reported.
        view!!.findViewById<Button>(R.id.button_confirm)?.setOnClickListener {
            cancel()
        }
    }

}
