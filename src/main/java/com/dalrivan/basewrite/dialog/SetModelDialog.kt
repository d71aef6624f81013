package com.dalrivan.basewrite.dialog

import android.widget.Button
import android.widget.ImageView

import com.zenlenix.dialog.BaseCustomDialog as BaseCustomDialog1
import com.dalrivan.basewrite.R
import com.dalrivan.basewrite.utils.CustomUtils

/**
 * Offers cancel and retry buttons plus a close icon; cancel reports 0 and retry reports 1 before
 * closing the dialog.
 */
class SetModelDialog : BaseCustomDialog1<Int>() {

    override fun getContentResId(): Int {
        return R.layout.layout_dialog_write_set_model
    }

    override fun initData() {
        view?.findViewById<Button>(R.id.btn_cancel)?.setOnClickListener {
            // Only the cancel button checks CustomUtils.isFastClick(); retry runs on every tap.
            if (!CustomUtils.isFastClick()) {
                onResult(0)
                this.cancel()
            }
        }
        view?.findViewById<Button>(R.id.btn_retry)?.setOnClickListener {
            onResult(1)
            this.cancel()
        }
        view?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            // The close icon cancels without calling onResult.
            this.cancel()
        }

    }

    companion object {
        fun with() = SetModelDialog()
    }
}
