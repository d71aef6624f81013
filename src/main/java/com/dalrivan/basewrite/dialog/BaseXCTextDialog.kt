/*
 * Shows a text dialog with an optional title, message and two optional buttons, hiding each view
 * whose string is empty. The Builder packs the four strings into the fragment's arguments Bundle,
 * and initData reads them back and fills the views. A tap on either button passes a code to
 * onResult and then cancels the dialog.
 */
package com.dalrivan.basewrite.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.zenlenix.dialog.BaseCustomDialog
import com.dalrivan.basewrite.R
import com.yuri.xlog.XLog

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class BaseXCTextDialog : BaseCustomDialog<Int>() {
    /**
     * Each string stays empty when arguments are null, and also when its key is missing, because
     * getString falls back to the given default.
     */
    private var mTitle = ""
    private var mContent = ""
    private var mLeftText: String = ""
    private var mRightText: String = ""

    override fun getContentResId(): Int {
        return R.layout.layout_dialog_xc_text
    }

    override fun initData() {
        arguments?.let {
            mTitle = it.getString("title", "")
            mLeftText = it.getString("left", "")
            mRightText = it.getString("right", "")
            mContent = it.getString("content", "")
        }
        XLog.d("mTitle $mTitle")
        XLog.d("mLeftText $mLeftText")
        XLog.d("mRightText $mRightText")
        XLog.d("mContent $mContent")
        // An empty string sets a view to GONE so it takes no space; for example setData("Tip",
        // "Saved", "", "OK") hides the left button and shows the title, message and right button.
        if (mTitle.isEmpty()) {
            view?.findViewById<TextView>(R.id.tv_title)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.tv_title)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_title)?.text = mTitle
        }
        if (mContent.isEmpty()) {
            view?.findViewById<TextView>(R.id.tv_dialog_message)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.tv_dialog_message)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_dialog_message)?.text = mContent
        }

        if (mRightText == "") {
            view?.findViewById<Button>(R.id.btn_right)?.visibility = View.GONE
        } else {
            view?.findViewById<Button>(R.id.btn_right)?.visibility = View.VISIBLE
            view?.findViewById<Button>(R.id.btn_right)?.text = mRightText
        }

        if (mLeftText == "") {
            view?.findViewById<TextView>(R.id.btn_left)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.btn_left)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.btn_left)?.text = mLeftText
        }
        // The left button reports 0 and the right one reports -1, so callers tell them apart by
        // that code.
        view?.findViewById<TextView>(R.id.btn_left)?.setOnClickListener {
            onResult(0)
            //点击后直接关闭
            cancel()
        }
        view?.findViewById<Button>(R.id.btn_right)?.setOnClickListener {
            onResult(-1)
            //点击后直接关闭
            cancel()
        }

    }


    class Builder {
        private var mTitle = ""
        private var mLeft = ""
        private var mRight = ""
        private var mContent = ""


        fun setData(title: String, content: String, left: String, right: String): Builder {
            mTitle = title
            mLeft = left
            mRight = right
            mContent = content
            return this
        }

        /**
         * Inside the nested apply blocks an unqualified mTitle or mContent would resolve to the
         * dialog's own private field, so this@Builder picks the builder's value; mLeft and mRight
         * have no such clash.
         */
        fun build() =
            BaseXCTextDialog().apply {
                arguments = Bundle().apply {
                    putString("title", this@Builder.mTitle)
                    putString("left", mLeft)
                    putString("right", mRight)
                    putString("content", this@Builder.mContent)
                }
            }
    }

    companion object {
        /**
         * Use as with().setData(...).build() to get a dialog whose arguments are already set.
         */
        fun with() = Builder()
    }
}
