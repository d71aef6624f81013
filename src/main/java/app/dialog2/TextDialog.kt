/*
 * Shows a plain-text dialog with an optional title, an optional message and up to two buttons,
 * built from four strings that the Builder stores in the fragment arguments. initData reads them
 * back with empty defaults and hides each view whose string is empty. It makes the left button
 * report 0 and the right report -1 before dismissing. Callers attach the result listener through
 * setOnButtonClickListener, which forwards to the base class's setResultListener.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import app.dialog.BaseDialogFragment
import app.dialog.Callback
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.android.synthetic.main.layout_dialog_xc_text.*
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class TextDialog : BaseDialogFragment<Int>() {
    override fun getLayoutId() = R.layout.layout_dialog_xc_text
    private var title = ""
    private var content = ""
    private var leftText = ""
    private var rightText = ""
    var resultCode = 0

    override fun initData() {
        arguments?.let {
            title = it.getString("title", "")
            leftText = it.getString("left", "")
            rightText = it.getString("right", "")
            content = it.getString("content", "")
        }
        // Each view is hidden when its string is empty and made visible otherwise, so the layout's
        // default visibility never decides what shows.
        if (title.isEmpty()) {
            tv_title?.visibility = View.GONE
        } else {
            tv_title?.visibility = View.VISIBLE
            tv_title?.text = title
        }
        if (content.isEmpty()) {
            tv_dialog_message?.visibility = View.GONE
        } else {
            tv_dialog_message?.visibility = View.VISIBLE
            // The message is set as plain text, with no placeholder or link handling.
            tv_dialog_message?.text = content
        }

        if (rightText == "") {
            btn_right?.visibility = View.GONE
        } else {
            btn_right?.visibility = View.VISIBLE
            btn_right?.text = rightText
        }
        if (leftText == "") {
            btn_left?.visibility = View.GONE
        } else {
            btn_left?.visibility = View.VISIBLE
            btn_left?.text = leftText
        }

        btn_left?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            notifyResult(0)
            WriteSoundUtil.instance?.playClickButton()
            dismissDialog()
        })
        btn_right?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            notifyResult(-1)
            WriteSoundUtil.instance?.playClickButton()
            dismissDialog()
        })
    }

    /**
     * Thin alias for the base class's setResultListener, typed to this dialog's Int result.
     */
    fun setOnButtonClickListener(listener: Callback<Int>) = setResultListener(listener)

    companion object {
        fun newBuilder() =
            Builder()
        fun builder() = newBuilder()
        // newBuilder, builder and create all return a fresh Builder, so no state is carried
        // between calls.
        fun create() = newBuilder()
    }


    class Builder() {

        private var title = ""
        private var leftText = ""
        private var rightText = ""
        private var content = ""

        fun build(): TextDialog {
            val fragment = TextDialog()
            val args = Bundle()
            args.putString("title", title)
            args.putString("left", leftText)
            args.putString("right", rightText)
            args.putString("content", content)
            fragment.arguments = args
            return fragment
        }

        /**
         * Any label left empty here hides the matching view in initData. Passing "" for left gives
         * a single-button dialog.
         */
        fun setTexts(title: String, content: String, left: String, right: String): Builder {
            this.title = title
            this.leftText = left
            this.rightText = right
            this.content = content
            return this
        }

    }
}
