/*
 * Builds a text dialog with an optional title, message and up to two buttons. The Builder gathers
 * the four strings, and build() places them in the new dialog's arguments. initData reads them
 * back with empty-string defaults, logs them, hides each view whose text is empty, and wires the
 * buttons to pass a result code to onResult before cancelling.
 */
package com.zenlenix.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.zenlenix.R
import com.yuri.xlog.XLog

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class BaseCustomTextDialog : BaseCustomDialog<Int>() {

    private var mContent = ""
    /**
     * The title is text for tv_title; an empty title hides that view.
     */
    private var mTitle = ""
    private var mLeftText = ""
    private var mRightText = ""

    class Builder {

        private var mTitle = ""
        private var mLeft = ""
        private var mRight = ""
        private var mContent = ""

        fun setData(
            title: String,
            content: String,
            left: String,
            right: String
        ): Builder {
            mTitle = title
            mLeft = left
            mRight = right
            mContent = content

            return this
        }

        fun setContent(title: String, content: String, left: String, right: String): Builder =
            setData(title, content, left, right)

        fun build(): BaseCustomTextDialog {
            return BaseCustomTextDialog().apply {
                // The dialog's own mTitle and mContent shadow the Builder's inside apply, hence
                // this@Builder for those two keys.
                val bundle = Bundle().apply {
                    putString("title", this@Builder.mTitle)
                    putString("left", mLeft)
                    putString("right", mRight)
                    putString("content", this@Builder.mContent)
                }

                // Assigned inside the dialog's apply, so arguments is the dialog's property.
                arguments = bundle
            }
        }
    }

    companion object {
        fun with(): Builder {
            return Builder()
        }

        fun newBuilder(): Builder = with()
    }

    override fun getContentResId(): Int {
        return R.layout.layout_dialog_base_custom_text
    }

    override fun initData() {
        arguments?.let {
            // Defaults of "" mean a missing key behaves like an empty field and hides its view.
            mTitle = it.getString("title", "")
            mLeftText = it.getString("left", "")
            mRightText = it.getString("right", "")
            mContent = it.getString("content", "")
        }
        XLog.d("mTitle $mTitle")
        XLog.d("mLeftText $mLeftText")
        XLog.d("mRightText $mRightText")
        XLog.d("mContent $mContent")

        // Visibility is set in both branches, so the outcome depends only on the current text;
        // every lookup uses view!!, so the view must already exist.
        if ("".equals(mTitle)) {
            view!!.findViewById<TextView>(R.id.tv_title)?.visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tv_title)?.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_title)?.text = mTitle
        }
        if ("".equals(mContent)) {
            view!!.findViewById<TextView>(R.id.tv_dialog_message)?.visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tv_dialog_message)?.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_dialog_message)?.text = mContent
        }
        // Example: setData("Tip", "", "Cancel", "") shows the title and btn_left only, since the
        // message and right label are empty.
        if ("" == mRightText) {
            view!!.findViewById<Button>(R.id.btn_right)?.visibility = View.GONE
        } else {
            view!!.findViewById<Button>(R.id.btn_right)?.visibility = View.VISIBLE
            view!!.findViewById<Button>(R.id.btn_right)?.text = mRightText

        }
        if ("" == mLeftText) {
            view!!.findViewById<TextView>(R.id.btn_left)?.visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.btn_left)?.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.btn_left)?.text = mLeftText

        }
        // The left button reports 0 and the right reports DialogInterface.BUTTON_POSITIVE; both
        // then call cancel().
        view!!.findViewById<TextView>(R.id.btn_left)?.setOnClickListener {
            onResult(0)
            cancel()
        }
        view!!.findViewById<Button>(R.id.btn_right)?.setOnClickListener {
            onResult(DialogInterface.BUTTON_POSITIVE)
            cancel()
        }
    }
}
