/*
 * Supplies BaseWrongBookDialog with layout_dialog_write_wrong_book_3 as its content layout;
 * newInstance simply constructs the dialog without setting any arguments.
 */
package com.dalrivan.basewrite.dialog

import com.dalrivan.basewrite.R

class WriteWrongBookDialog3 : BaseWrongBookDialog() {
    override fun getContentResId(): Int {
        return R.layout.layout_dialog_write_wrong_book_3
    }

    companion object {
        fun newInstance(): WriteWrongBookDialog3 {
            return WriteWrongBookDialog3()
        }
    }
}
