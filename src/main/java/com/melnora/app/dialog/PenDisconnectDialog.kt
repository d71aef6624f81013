/*
 * Shows a pen-disconnected dialog that plays the disconnect sound when it sets up its data. It
 * stops that sound when it stops or is destroyed. On confirm it sends the user back to the host
 * activity's connect screen. The host is kept as a BasePenStateActivity from onAttach so that the
 * confirm handler can reach it.
 */
package com.melnora.app.dialog

import android.content.Context
import android.view.View
import android.widget.Button

import com.zenlenix.dialog.BaseCustomDialog
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import com.melnora.app.BasePenStateActivity
import com.dalrivan.basewrite.SoundConstants
import com.melnora.app.utils.WriteSoundUtil

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class PenDisconnectDialog : BaseCustomDialog<Int>() {
    override fun getContentResId(): Int = R.layout.layout_dialog_pen_disconnect
    private var mActivity: BasePenStateActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the dialog is attached to any other kind of context, so it can only
        // be shown from a BasePenStateActivity.
        mActivity = context as BasePenStateActivity
    }

    override fun initData() {
        // The sound is skipped while mIsStoped is set.
        if (!mIsStoped) {
            WriteSoundUtil.instance?.play(SoundConstants.WRITE.DISCONNECT)
        }
        view?.findViewById<Button>(R.id.button_confirm)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Fast repeated taps return before anything happens; otherwise the dialog is
                // cancelled first and then the connect fragment is shown.
                if (CustomUtils.isFastClick()) {
                    return
                }
                cancel()
                //重试
                mActivity?.showConnectFragment()
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // The sound is stopped in both onStop and onDestroy, so it ends whichever way the dialog
        // goes away.
        WriteSoundUtil.instance?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        WriteSoundUtil.instance?.stop()
    }

    class Builder {
        fun build(): PenDisconnectDialog {
            return PenDisconnectDialog()
        }
    }

    companion object {
        fun with(): Builder {
            return Builder()
        }

        fun builder(): Builder = with()
    }
}
