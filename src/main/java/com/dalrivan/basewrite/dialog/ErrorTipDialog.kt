/*
 * Shows an error tip with one OK button; its title and content come from the arguments Bundle set
 * by Builder.build. The OK button reports -1 to onResult and closes the dialog.
 */
package com.dalrivan.basewrite.dialog

import android.os.Bundle
import android.widget.TextView

import com.zenlenix.dialog.BaseCustomDialog as BaseCustomDialog1
import com.dalrivan.basewrite.R
import com.dalrivan.basewrite.utils.CustomUtils

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class ErrorTipDialog : BaseCustomDialog1<Int>() {

    override fun initData() {

        // Without arguments the two text views keep whatever the layout gives them; a missing key
        // yields an empty string.
        arguments?.let {
            val title = it.getString("title", "")
            val content = it.getString("content", "")

            view?.findViewById<TextView>(R.id.tv_content)?.text = content
            view?.findViewById<TextView>(R.id.tv_title)?.text = title

        }

        view?.findViewById<TextView>(R.id.button_ok)?.setOnClickListener {
            // Taps for which CustomUtils.isFastClick() returns true do nothing, neither reporting
            // a result nor closing.
            if (!CustomUtils.isFastClick()) {
                onResult(-1)
                cancel()
            }
        }
    }

    override fun getContentResId(): Int {
        return R.layout.layout_dialog_error_tip
    }

    class Builder {
        private var mTitle = ""
        private var mContent = ""

        fun setData(title: String, content: String): Builder {
            mTitle = title
            mContent = content
            return this
        }

        /**
         * Each call returns a new dialog carrying the strings from setData, or empty ones if
         * setData was never called.
         */
        fun build() = ErrorTipDialog().apply {
            arguments = Bundle().apply {
                putString("title", mTitle)
                putString("content", mContent)
            }
        }
    }

    companion object {
        fun with() = Builder()
    }
}
