/*
 * Supplies the layout_dialog_write_play_model layout to BasePlayModelDialog; newInstance returns a
 * fresh instance with no arguments.
 */
package com.dalrivan.basewrite.dialog

import com.dalrivan.basewrite.R

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WritePlayModelDialog : BasePlayModelDialog() {

    override fun getContentResId(): Int {
        return R.layout.layout_dialog_write_play_model
    }

    companion object {
        fun newInstance(): WritePlayModelDialog {
            return WritePlayModelDialog()
        }
    }
}
