/*
 * Plays a finish sound when its content is set up and offers cancel (-1) and confirm (1) buttons,
 * each reporting and then closing the dialog. The sound is stopped both in onStop and in
 * onDestroyView, so it is cut off when the dialog leaves the screen as well as when its view is
 * torn down.
 */
package com.dalrivan.basewrite.dialog

import android.widget.TextView

import com.zenlenix.dialog.BaseCustomDialog as BaseCustomDialog1
import com.dalrivan.basewrite.R
import com.dalrivan.basewrite.SoundConstants
import com.dalrivan.basewrite.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WriteLibraryFinishDialog : BaseCustomDialog1<Int>() {

    override fun getContentResId(): Int {
        return R.layout.layout_dialog_write_library_finish
    }

    override fun initData() {
        // getInstance() may return null, in which case no sound plays.
        WriteSoundUtil.getInstance()?.play(SoundConstants.WRITE.WRITE_LIBRARY_FINISH)
        view?.findViewById<TextView>(R.id.button_cancel)?.setOnClickListener {
            if (!CustomUtils.isFastClick()) {
                onResult(-1)
                this.cancel()
            }
        }
        view?.findViewById<TextView>(R.id.button_confirm)?.setOnClickListener {
            if (!CustomUtils.isFastClick()) {
                onResult(1)
                this.cancel()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        WriteSoundUtil.getInstance()?.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        WriteSoundUtil.getInstance()?.stop()
    }

    class Builder {


        /**
         * build takes no data; the dialog needs no arguments.
         */
        fun build() =
            WriteLibraryFinishDialog().apply {
            }
    }

    companion object {
        fun with() = Builder()
    }
}
