/*
 * Builds a dialog that shows an image, an optional message and up to two buttons. A Builder
 * collects the image resource, message and button labels, and build() stores them as arguments on
 * a new dialog. initData reads those arguments back, hides any view whose text is empty, and wires
 * each button to pass a result code to onResult before cancelling.
 */
package com.zenlenix.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.zenlenix.R

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class BaseCustomEmotionDialog : BaseCustomDialog<Int>() {

    private var mContent = ""
    /**
     * Holds a drawable resource id, not a string; initData passes it to setImageResource on
     * iv_main.
     */
    private var mTitle = -1
    private var mLeftText = ""
    private var mRightText = ""

    class Builder {

        private var mTitle = -1
        private var mLeft = ""
        private var mRight = ""
        private var mContent = ""

        fun setData(
            title: Int,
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

        /** setData under the names the write-task/detail screens call it by. */
        fun configure(title: Int, content: String, left: String, right: String): Builder = setData(title, content, left, right)

        fun setContent(title: Int, content: String, left: String, right: String): Builder = setData(title, content, left, right)

        fun build(): BaseCustomEmotionDialog {
            return BaseCustomEmotionDialog().apply {
                // Inside these nested apply blocks the dialog's own mTitle and mContent shadow the
                // Builder's, so this@Builder is needed for those two; mLeft and mRight exist only
                // on the Builder.
                Bundle().apply {
                    putInt("title", this@Builder.mTitle)
                    putString("left", mLeft)
                    putString("right", mRight)
                    putString("content", this@Builder.mContent)

                    // Here this is the Bundle, while arguments resolves to the new dialog, so the
                    // bundle becomes that dialog's arguments.
                    arguments = this
                }
            }
        }
    }

    companion object {
        fun with(): Builder {
            return Builder()
        }

        fun newBuilder(): Builder = with()

        fun builder(): Builder = with()
    }

    override fun getContentResId(): Int {
        return R.layout.baselib_layout_dialog_base_custom_emotion
    }

    override fun initData() {
        arguments?.let {
            // getInt returns 0 when the key is absent, unlike the -1 the Builder writes by
            // default.
            mTitle = it.getInt("title")
            mLeftText = it.getString("left", "")
            mRightText = it.getString("right", "")
            mContent = it.getString("content", "")
        }
        // Every lookup below uses view!!, so initData must run only after the dialog's view
        // exists.
        view!!.findViewById<ImageView>(R.id.iv_main)?.setImageResource(mTitle)
        if ("".equals(mContent)) {
            view!!.findViewById<TextView>(R.id.tv_dialog_message)?.visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tv_dialog_message)?.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_dialog_message)?.text = mContent
        }
        // An empty label hides its button; for example right "" and left "OK" leaves only btn_left
        // visible.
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
        // Left reports 0 and right reports DialogInterface.BUTTON_POSITIVE, so callers can tell
        // the two buttons apart.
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
