/*
 * Shows a tip with an OK button and a check box row. Tapping the row flips mIsCheck and swaps the
 * check icon to match. Tapping OK always cancels the dialog, and when the box is ticked at that
 * moment it first reports OK_AND_CLOSE through onResult. The caller therefore gets a result only
 * when the box was ticked.
 */
package com.melnora.app.dialog

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zenlenix.dialog.BaseCustomDialog
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WriteProTipDialog : BaseCustomDialog<Int>() {
    override fun getContentResId(): Int = R.layout.layout_dialog_write_pro_tip

    override fun initData() {
        requireView().findViewById<TextView>(R.id.tv_ok)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (CustomUtils.isFastClick()) {
                    return
                }
                // Example: tick, then OK, gives onResult(OK_AND_CLOSE) and then cancel; tick
                // twice, then OK, gives only cancel.
                if (mIsCheck) {
                    onResult(OK_AND_CLOSE)
                }
                cancel()
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_check_box)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (CustomUtils.isFastClick()) {
                    return
                }
                // Each tap, apart from fast repeats dropped by CustomUtils.isFastClick, flips the
                // flag. The icon is set from the new value, so it always matches what OK will
                // read.
                mIsCheck = !mIsCheck
                if (mIsCheck) {
                    requireView().findViewById<ImageView>(R.id.iv_check_state)?.setImageResource(R.drawable.icon_done_small)
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_check_state)?.setImageResource(R.drawable.icon_login_check_0)
                }
            }
        })
    }

    /**
     * Starts unticked on each new instance; the value is set at construction, before initData
     * attaches the handlers.
     */
    private var mIsCheck = false

    class Builder {
        fun build(): WriteProTipDialog {
            return WriteProTipDialog()
        }
    }

    companion object {
        fun with(): Builder {
            return Builder()
        }

        fun builder(): Builder = with()

        /**
         * Result codes for this dialog; OK_AND_CLOSE is the only one the code here sends.
         */
        const val MORE_AND_CLOSE = 1
        const val MORE = 2
        const val OK_AND_CLOSE = 3
        const val OK = 4
    }
}
