/*
 * Two-button dialog whose title, message and button labels come from a Builder. build stores the
 * four strings in the arguments bundle, and initData reads them back into fields, then shows or
 * hides each view. An empty string hides its view, so any text left unset stays out of the layout.
 * The left button reports 0 and the right reports -1; each plays a click sound and closes the
 * dialog.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.dialog.BaseDialogFragment
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class SystemExitDialogFragment : BaseDialogFragment<Int>() {

    companion object Factory {
        val factory get() = this
        fun builder() = Builder()

        fun newBuilder(): Builder {
            return Builder()
        }
    }

    var result = 0

    private var title: String = ""
    private var content: String = ""
    private var rightText: String = ""
    private var leftText: String = ""

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_system_test_exit
    }

    override fun initData() {
        // getString with a default yields "" when a key is absent, so a fragment made without the
        // Builder shows none of the four views.
        arguments?.let { bundle ->
            title = bundle.getString("title", "")
            leftText = bundle.getString("left", "")
            rightText = bundle.getString("right", "")
            content = bundle.getString("content", "")
        }
        // The views are set up only when view is non-null at the time initData runs. Otherwise the
        // fields are filled, but nothing is shown and no listeners are attached.
        view?.apply {
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            if (title.isEmpty()) {
                tvTitle?.visibility = View.GONE
            } else {
                tvTitle?.visibility = View.VISIBLE
                tvTitle?.text = title
            }
            val messageView = findViewById<TextView>(R.id.tv_dialog_message)
            if (content.isEmpty()) {
                messageView?.visibility = View.GONE
            } else {
                messageView?.visibility = View.VISIBLE
                messageView?.text = content
            }
            val rightButton = findViewById<Button>(R.id.btn_right)
            // For example, setTexts("Quit?", "", "No", "Yes") hides the message, labels the left
            // button "No" and the right "Yes"; tapping left then reports 0.
            if (rightText == "") {
                rightButton?.visibility = View.GONE
            } else {
                rightButton?.visibility = View.VISIBLE
                rightButton?.text = rightText
            }
            val leftButton = findViewById<TextView>(R.id.btn_left)
            if (leftText == "") {
                leftButton?.visibility = View.GONE
            } else {
                leftButton?.visibility = View.VISIBLE
                leftButton?.text = leftText
            }
            // The result is sent before the click sound plays and before the dismiss.
            leftButton?.setOnClickListener(DotOnclickListener.getDotOnclickListener{
                notifyResult(0)
                WriteSoundUtil.getInstance()?.playClickButton()
                dismissDialog()
            })
            rightButton?.setOnClickListener(DotOnclickListener.getDotOnclickListener{
                notifyResult(-1)
                WriteSoundUtil.getInstance()?.playClickButton()
                dismissDialog()
            })
        }
    }

    fun onDismissed() {
    }

    /**
     * The internal constructor limits creation to this module, where the companion's builder and
     * newBuilder each return a fresh instance.
     */
    class Builder internal constructor() {

        private var title: String = ""
        private var leftText: String = ""
        private var rightText: String = ""
        private var content: String = ""

        /**
         * The parameter order is title, content, left, right, which differs from the key order
         * used in build. Every field starts as "", so skipping this call yields a dialog with all
         * four views hidden.
         */
        fun setTexts(
            title: String,
            content: String,
            leftText: String,
            rightText: String
        ): Builder {
            this.title = title
            this.leftText = leftText
            this.rightText = rightText
            this.content = content
            return this
        }


        fun build(): SystemExitDialogFragment {
            return SystemExitDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("left", leftText)
                    putString("right", rightText)
                    putString("content", content)
                }
            }
        }
    }

}
