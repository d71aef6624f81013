/*
 * Builder keeps the two texts, and build copies them into the dialog's arguments Bundle. initData
 * reads them back into tv_message and tv_hint. Confirm reports -1 through onResult, then cancel
 * closes the dialog.
 */
package com.dalrivan.basewrite.dialog

import android.os.Bundle
import android.widget.TextView
import com.dalrivan.basewrite.R
import com.zenlenix.dialog.BaseCustomDialog

/**
 * Tells that the pen could not be connected (or activated), with a hint line such as the
 * activation limit; the button closes it.
 */
class ConnectFailedDialog : BaseCustomDialog<Int>() {

    companion object {
        fun newBuilder() = Builder()
    }

    class Builder {
        /**
         * Both default to empty, so an unset text shows blank.
         */
        private var message = ""
        private var hint = ""

        fun setContent(message: String, hint: String): Builder {
            this.message = message
            this.hint = hint
            return this
        }

        fun build(): ConnectFailedDialog {
            val dialog = ConnectFailedDialog()
            val args = Bundle()
            args.putString("message", message)
            args.putString("hint", hint)
            dialog.arguments = args
            return dialog
        }
    }

    override fun getContentResId() = R.layout.layout_dialog_connect_failed

    override fun initData() {
        // The ?. calls make these lines do nothing while view is null; the default argument covers
        // a missing key.
        view?.findViewById<TextView>(R.id.tv_message)?.text = arguments?.getString("message", "")
        view?.findViewById<TextView>(R.id.tv_hint)?.text = arguments?.getString("hint", "")
        view?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            onResult(-1)
            cancel()
        }
    }
}
