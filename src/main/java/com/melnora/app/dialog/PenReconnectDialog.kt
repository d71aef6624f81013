/*
 * Offers a retry for the pen whose MAC the host already keeps: confirm asks the host activity to
 * connect to getPenMac(). The dialog must be attached to a BasePenStateActivity, because onAttach
 * casts its context to one.
 */
package com.melnora.app.dialog

import android.content.Context
import android.widget.Button
import com.melnora.app.BasePenStateActivity
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Reconnect the pen already bound to this device (its MAC is stored): retry connects to that MAC
 * through the host.
 */
@ExperimentalCoroutinesApi
class PenReconnectDialog : BasePenDialog() {

    private var mActivity: BasePenStateActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as BasePenStateActivity
    }

    override fun getContentResId(): Int = R.layout.layout_dialog_pen_disconnect

    override fun initData() {
        view?.findViewById<Button>(R.id.button_confirm)?.setOnClickListener {
            if (CustomUtils.isFastClick()) return@setOnClickListener
            // Fast repeated taps are ignored, so only one connect request goes out per tap burst.
            mActivity?.let { it.connectPen(it.getPenMac()) }
        }
    }

    class Builder {
        fun build(): PenReconnectDialog = PenReconnectDialog()
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
