/*
 * Two-button tip for a pen screen: each button reports its code through the result callback and
 * then cancels, so the callback always runs before the dialog closes.
 */
package com.melnora.app.dialog

import android.view.View
import com.zenlenix.dialog.BaseCustomDialog
import com.melnora.app.R

/**
 * The tip a pen screen lays over its frame container when the pen writes where nothing takes the
 * strokes: the right button reports -1 (the host reconnects the pen), the left one 0; both close it.
 */
class PenTipDialog : BaseCustomDialog<Int>() {

    override fun getContentResId(): Int = R.layout.layout_dialog_xc_text

    override fun initData() {
        view?.findViewById<View>(R.id.btn_left)?.setOnClickListener {
            // Reporting comes first, so the host has the answer before cancel tears the dialog
            // down.
            onResult(0)
            cancel()
        }
        view?.findViewById<View>(R.id.btn_right)?.setOnClickListener {
            onResult(-1)
            cancel()
        }
    }

    class Builder {
        fun build(): PenTipDialog = PenTipDialog()
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()

        @JvmStatic
        fun newBuilder(): Builder = builder()
    }
}
