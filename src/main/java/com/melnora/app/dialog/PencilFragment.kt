/*
 * Tip page asking the child to write with the pen. Its single OK button reports -1 through
 * notifyResult and then dismisses, so the host learns of the close before the dialog goes.
 */
package com.melnora.app.dialog

import android.widget.TextView
import app.dialog.BaseDialogFragment
import com.melnora.app.R

/**
 * The pen tip page of the older letter screens (WriteCharacterList, WriteCharacter): asks the
 * child to write with the smart pen; the button closes it.
 */
class PencilFragment : BaseDialogFragment<Int>() {

    companion object {
        fun newBuilder() = Builder()
    }

    class Builder {
        fun build() = PencilFragment()
    }

    override fun getLayoutId() = R.layout.layout_dialog_pencil_tip

    override fun initData() {
        view?.findViewById<TextView>(R.id.tv_ok)?.setOnClickListener {
            notifyResult(-1)
            dismissDialog()
        }
    }
}
