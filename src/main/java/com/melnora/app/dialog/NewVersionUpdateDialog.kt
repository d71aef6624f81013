/*
 * Shows a new-version notice whose title and description travel through the fragment arguments.
 * The Builder writes them under the TITLE and DESCRIPTION keys, and initData reads them back into
 * the text views. A tap on the download text reports -1 to the caller through onResult and then
 * closes the dialog.
 */
package com.melnora.app.dialog

import android.os.Bundle
import android.widget.TextView
import com.zenlenix.dialog.BaseCustomDialog
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * <p>
 *      新版本更新dialog
 * </p>
 */
@ExperimentalCoroutinesApi
class NewVersionUpdateDialog : BaseCustomDialog<Int>() {

    private var mTitle = ""

    private var mDescription = ""

    companion object {

        fun with(): Builder {
            return Builder()
        }

        fun newBuilder(): Builder = with()

        /**
         * Argument keys shared by Builder.build and initData; both sides must use the same names.
         */
        const val TITLE = "title"

        const val DESCRIPTION = "description"
    }

    class Builder {

        private var mTitle = ""

        private var mDescription = ""

        private var mForcedUpdate = false //是否是强制更新

        /**
         * Another name for setData.
         */
        fun setContent(title: String, description: String): Builder = setData(title, description)

        fun setData(title: String, description: String): Builder {
            mTitle = title
            mDescription = description
            return this
        }


        fun build(): NewVersionUpdateDialog {
            val dialog = NewVersionUpdateDialog()
            val args = Bundle()
            args.putString(TITLE, mTitle)
            args.putString(DESCRIPTION, mDescription)
            dialog.arguments = args
            return dialog
        }

    }

    override fun getContentResId(): Int {
        return R.layout.layout_dialog_version_update
    }

    /**
     * Answers true to the base dialog's touch-close query.
     */
    override fun canTouchClose(): Boolean {
        return true
    }

    override fun initData() {
        arguments?.let {
            // A missing key falls back to an empty string, so the views show blank text instead of
            // null.
            mTitle = it.getString(TITLE, "")
            mDescription = it.getString(DESCRIPTION, "")
            view!!.findViewById<TextView>(R.id.tv_title)?.text = mTitle
            view!!.findViewById<TextView>(R.id.tv_update_desc)?.text = mDescription

        }

        view!!.findViewById<TextView>(R.id.tv_version_download)?.setOnClickListener{
            // Ignores rapid repeat taps so the result is not reported twice.
            if (CustomUtils.isFastClick()) {
                return@setOnClickListener
            }
            // The result is sent before cancel, so the caller receives -1 while the dialog is
            // still open.
            onResult(-1)
            cancel()
        }
    }
}
