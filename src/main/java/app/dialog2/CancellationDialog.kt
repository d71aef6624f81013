/*
 * Builds a two-button confirmation dialog whose title, message and button labels travel from
 * Builder to the fragment through its arguments Bundle, under the keys title, content, left and
 * right. initData reads them back, hides each view whose text is empty and shows the others with
 * their text. Each button click reports a fixed Int through notifyResult, plays the click sound
 * and then closes the dialog.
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
class CancellationDialog : BaseDialogFragment<Int?>() {

    companion object {
        fun newBuilder(): Builder {
            return Builder()
        }

    }


    /**
     * These start empty, so initData hides every text view if the dialog was created without
     * arguments.
     */
    private var title = ""
    private var content = ""
    private var left = ""
    private var right = ""
    override fun initData() {
        if (arguments != null) {
            // The empty fallback covers a missing key, so a Bundle without a title hides the title
            // just as an empty title would.
            title = arguments!!.getString("title", "")
            left = arguments!!.getString("left", "")
            right = arguments!!.getString("right", "")
            content = arguments!!.getString("content", "")
        }
        // The views are reached through the nullable view, so if it is null every lookup here
        // yields null and the safe calls skip the change.
        if (title.isEmpty()) {
            (view?.findViewById<View>(R.id.tv_title) as TextView?)?.visibility = View.GONE
        } else {
            (view?.findViewById<View>(R.id.tv_title) as TextView?)?.visibility = View.VISIBLE
            (view?.findViewById<View>(R.id.tv_title) as TextView?)?.text = title
        }
        if (content.isEmpty()) {
            (view?.findViewById<View>(R.id.tv_dialog_message) as TextView?)?.visibility =
                View.GONE
        } else {
            (view?.findViewById<View>(R.id.tv_dialog_message) as TextView?)?.visibility =
                View.VISIBLE
            (view?.findViewById<View>(R.id.tv_dialog_message) as TextView?)?.text = content
        }
        if ("" == right) {
            (view?.findViewById<View>(R.id.btn_right) as Button?)?.visibility = View.GONE
        } else {
            (view?.findViewById<View>(R.id.btn_right) as Button?)?.visibility = View.VISIBLE
            (view?.findViewById<View>(R.id.btn_right) as Button?)?.text = right
        }
        if ("" == left) {
            (view?.findViewById<View>(R.id.btn_left) as TextView?)?.visibility = View.GONE
        } else {
            (view?.findViewById<View>(R.id.btn_left) as TextView?)?.visibility = View.VISIBLE
            (view?.findViewById<View>(R.id.btn_left) as TextView?)?.text = left
        }
        // left button reports 0, right button reports -1
        (view?.findViewById<View>(R.id.btn_left) as TextView?)?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            notifyResult(0)
            WriteSoundUtil.getInstance()?.playClickButton()
            dismissDialog()
        })
        (view?.findViewById<View>(R.id.btn_right) as Button?)?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            notifyResult(-1)
            WriteSoundUtil.getInstance()?.playClickButton()
            dismissDialog()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_cancellation
    }

    fun onDismissed() {}


    class Builder {
        private var title = ""
        private var left = ""
        private var right = ""
        private var content = ""

        //设置文本
        fun setTexts(title: String, content: String, left: String, right: String): Builder {
            // Parameters arrive in the order title, content, left, right; the left text labels the
            // button that reports 0, and the right text labels the one that reports -1.
            this.title = title
            this.left = left
            this.right = right
            this.content = content
            return this
        }

        /**
         * Each call makes a new dialog with a new Bundle, so one Builder can produce several
         * dialogs with the same texts.
         */
        fun build(): CancellationDialog {
            val cancellationDialog = CancellationDialog()
            //创建文本信息
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("left", left)
            bundle.putString("right", right)
            bundle.putString("content", content)
            // Fragment arguments are kept when the system recreates the fragment, so the texts are
            // still there for initData afterwards.
            cancellationDialog.arguments = bundle
            return cancellationDialog
        }
    }

}
